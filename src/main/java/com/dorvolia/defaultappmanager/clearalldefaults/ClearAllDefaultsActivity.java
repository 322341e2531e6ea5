/*
 * Lists every package that owns preferred activities, as reported by
 * PackageManager.getPreferredActivities, with the intent filters of each package grouped under one
 * entry. The activity adds ClearAllDefaultsFragment only when there is no saved state. The
 * fragment runs ClearAllDefaultsActivityAsync from onCreateView and again on every onResume, so
 * defaults cleared in another screen drop out when the user returns. The background step must run
 * loadDefaultApps before the adapter is built from defaultAppList, and the UI step then attaches
 * the adapter and swaps the ViewSwitcher back.
 */
package com.dorvolia.defaultappmanager.clearalldefaults;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.dorvolia.defaultappmanager.R;
import com.dorvolia.defaultappmanager.adapters.ClearAllDefaultsAdapter;
import com.dorvolia.defaultappmanager.common.BaseActivity;
import com.dorvolia.defaultappmanager.common.BaseFragment;
import com.dorvolia.defaultappmanager.handler.PackageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ClearAllDefaultsActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clear_all_defaults);

		if (savedInstanceState == null) {
			Fragment newFragment = ClearAllDefaultsFragment.newInstance();
			initWithFragment(newFragment, R.id.activity_clear_all_defaults_simple_fragment);
		}
	}

  public static class ClearAllDefaultsFragment extends BaseFragment {

    private ListView defaultListView;
    private ViewSwitcher viewSwitcher;
    private ClearAllDefaultsAdapter packageInfoListAdapter;
    /**
     * Replaced with a new list on each load and read by the adapter built right after it.
     */
    private List<PackageInfo> defaultAppList;

    static ClearAllDefaultsFragment newInstance() {
      ClearAllDefaultsFragment f = new ClearAllDefaultsFragment();
      Bundle args = new Bundle();
      f.setArguments(args);
      return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View v = inflater.inflate(R.layout.fragment_clear_all_defaults, container, false);
      defaultListView = v.findViewById(R.id.fragment_clear_all_defaults_listView);
      viewSwitcher = v.findViewById(R.id.fragment_clear_all_defaults_viewSwitcher);
      ClearAllDefaultsActivityAsync task = new ClearAllDefaultsActivityAsync();
      task.execute();
      return v;
    }

    @Override
    public void onResume() {
      super.onResume();
      // This reload happens on every resume, without a flag; on first display it runs right after
      // the load started in onCreateView.
      ClearAllDefaultsActivityAsync task = new ClearAllDefaultsActivityAsync();
      task.execute();
    }


    public void loadDefaultApps() {
      ArrayList<IntentFilter> filterList = new ArrayList<IntentFilter>();
      ArrayList<ComponentName> prefActList = new ArrayList<ComponentName>();
      PackageManager pm = activity.getApplicationContext().getPackageManager();

      // The two lists are filled in parallel, so filterList at index i is the filter for the
      // component at index i; a null package name asks for the preferred activities of all
      // packages.
      pm.getPreferredActivities(filterList, prefActList, null);
      // Group the preferred-activity filters by package name
      TreeMap<String, PackageInfo> apps = new TreeMap<String, PackageInfo>();

      // Example: entries (com.a, f1), (com.b, f2), (com.a, f3) give com.a with f1 and f3 added and
      // com.b with f2. The TreeMap orders entries by package name.
      for (int i = 0; i < prefActList.size(); i++) {
        ComponentName component = prefActList.get(i);
        IntentFilter filter = filterList.get(i);
        String packageName = component.getPackageName();
        PackageInfo pkgInfo = apps.get(packageName);
        if (pkgInfo == null) {
          pkgInfo = new PackageInfo();
          // init runs only for the first filter seen for a package; later filters of that package
          // just call add.
          pkgInfo.init(activity.getBaseContext(), packageName);
          pkgInfo.add(filter);
          apps.put(packageName, pkgInfo);
        } else {
          pkgInfo.add(filter);
        }

      }

      // Each load builds a new list, so the list shown is not changed under it.
      defaultAppList = new ArrayList<PackageInfo>(apps.values());
    }

    class ClearAllDefaultsActivityAsync extends AsyncTask<Void, Void, Void> {
      @Override
      protected void onPreExecute() {
        viewSwitcher.setDisplayedChild(1);
      }

      @Override
      protected Void doInBackground(Void... params) {
        loadDefaultApps();
        // The adapter is created here, after loadDefaultApps, so it receives the list from this
        // load.
        packageInfoListAdapter = new ClearAllDefaultsAdapter(ClearAllDefaultsFragment.this, R.layout.fragment_clear_all_defaults_list_item, R.id.fragment_clear_all_defaults_list_item_application_name, defaultAppList);
        return null;
      }

      @Override
      protected void onPostExecute(Void result) {
        // Runs on the UI thread, so the view can safely take the new adapter and switch back to
        // child 0.
        defaultListView.setAdapter(packageInfoListAdapter);
        viewSwitcher.setDisplayedChild(0);
      }
    }
  }
}
