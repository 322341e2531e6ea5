/*
 * Lists each category from the R.array.categories string array next to its current default app.
 * The activity adds CategoryHomeFragment only when there is no saved state. The fragment loads in
 * HomeActivityAsync: the background step asks the handler for each category's default and builds
 * the adapter, then the UI-thread step attaches it and swaps the ViewSwitcher back. The static
 * shouldRefersh flag, raised by CategoryDetailsActivity, makes onResume run the load again and is
 * cleared after each load.
 */
package com.dorvolia.defaultappmanager.categorywise;

import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.dorvolia.defaultappmanager.R;
import com.dorvolia.defaultappmanager.adapters.CategoriesListAdapter;
import com.dorvolia.defaultappmanager.common.BaseActivity;
import com.dorvolia.defaultappmanager.common.BaseFragment;

import java.util.ArrayList;

public class CategoryHomeActivity extends BaseActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_category_home);

    if (savedInstanceState == null) {
      Fragment newFragment = CategoryHomeFragment.newInstance();
      initWithFragment(newFragment, R.id.activity_category_home_simple_fragment);
    }
  }

  public static class CategoryHomeFragment extends BaseFragment {
    private ListView categoriesListView;
    private ViewSwitcher viewSwitcher;
    private CategoriesListAdapter categoriesListAdapter;
    /**
     * Static, so CategoryDetailsActivity can set it without a reference to this fragment; it stays
     * true until a load finishes.
     */
    public static boolean shouldRefersh = false;

    static CategoryHomeFragment newInstance() {
      CategoryHomeFragment f = new CategoryHomeFragment();
      Bundle args = new Bundle();
      f.setArguments(args);
      return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View v = inflater.inflate(R.layout.fragment_category_home, container, false);
      viewSwitcher = v.findViewById(R.id.fragment_category_home_viewSwitcher);
      categoriesListView = v.findViewById(R.id.fragment_category_home_listView);
      HomeActivityAsync task = new HomeActivityAsync();
      task.execute();
      return v;
    }

    @Override
    public void onResume() {
      super.onResume();

      if (shouldRefersh) {
        HomeActivityAsync task = new HomeActivityAsync();
        task.execute();
      }
    }

    class HomeActivityAsync extends AsyncTask<Void, Void, Void> {
      @Override
      protected void onPreExecute() {
        // Child 1 of the ViewSwitcher is shown while loading, and onPostExecute returns to child 0
        // once the adapter is attached.
        viewSwitcher.setDisplayedChild(1);
      }

      @Override
      protected void onPostExecute(Void result) {
        categoriesListView.setAdapter(categoriesListAdapter);
        viewSwitcher.setDisplayedChild(0);
        shouldRefersh = false;
      }

      @Override
      protected Void doInBackground(Void... params) {
        // Index i matches in both arrays, so the adapter pairs name i with default i; for
        // categories ["Browser", "Camera"] the list holds the Browser default and then the Camera
        // default.
        String[] categoriesList = activity.getResources().getStringArray(R.array.categories);
        ArrayList<ResolveInfo> resolveInfoList = new ArrayList<ResolveInfo>();
        for (int i = 0; i < categoriesList.length; i++) {
          resolveInfoList.add(defaultAppHandler.getCurrentDefaultAppForFunction(categoriesList[i]));
        }

        // The adapter is built off the UI thread but only set on the ListView in onPostExecute,
        // which runs on the UI thread.
        categoriesListAdapter = new CategoriesListAdapter(CategoryHomeFragment.this, R.layout.fragment_category_home_list_item, R.id.categoryName, categoriesList, resolveInfoList);
        return null;
      }

    }
  }
}
