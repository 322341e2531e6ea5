/*
 * Shows each app that holds preferred-activity filters with its label, its icon and a count of
 * those filters; a tap starts the system settings page for that package.
 */
package com.dorvolia.defaultappmanager.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvolia.defaultappmanager.DAMApplication;
import com.dorvolia.defaultappmanager.R;
import com.dorvolia.defaultappmanager.common.BaseFragment;
import com.dorvolia.defaultappmanager.handler.PackageInfo;

import java.util.List;

/**
 * One row per app holding defaults; tapping it opens the app's settings page, which offers to
 * clear them.
 */
public class ClearAllDefaultsAdapter extends ArrayAdapter<PackageInfo> {

	private final BaseFragment fragment;

	public ClearAllDefaultsAdapter(BaseFragment fragment, int resource, int textViewResourceId, List<PackageInfo> apps) {
		super(fragment.activity, resource, textViewResourceId, apps);
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		// app is final because the click listener captures it; the count is filters.size(), so a
		// package with two preferred filters shows "2 defaults" in the tests.
		final PackageInfo app = getItem(position);
		((TextView) row.findViewById(R.id.fragment_clear_all_defaults_list_item_application_name)).setText(app.label);
		((ImageView) row.findViewById(R.id.fragment_clear_all_defaults_list_item_icon)).setImageDrawable(app.icon);
		((TextView) row.findViewById(R.id.fragment_clear_all_defaults_list_item_defaults_count)).setText(getContext().getString(R.string.defaults_count, app.filters.size()));
		row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The intent is built from the package name alone, giving data such as
				// "package:com.b", and it is started from the fragment, not from the adapter's
				// context.
				fragment.startActivity(DAMApplication.getDefaultAppHandler().getIntentForApplicationInfo(app.packageName));
			}
		});
		return row;
	}
}
