/*
 * Fills each category row with the label and icon of the app that currently answers that category,
 * or the no-default text with no icon, and makes the row open that category's details screen.
 */
package com.dorvolia.defaultappmanager.adapters;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvolia.defaultappmanager.R;
import com.dorvolia.defaultappmanager.categorywise.CategoryDetailsActivity;
import com.dorvolia.defaultappmanager.common.BaseFragment;

import java.util.List;

/**
 * One row per category: its name and its current default app, paired by index.
 */
public class CategoriesListAdapter extends ArrayAdapter<String> {

	private final BaseFragment fragment;
	private final List<ResolveInfo> defaultApps;

	/**
	 * The super call reads fragment.activity, so the fragment must already be attached when the
	 * adapter is built.
	 */
	public CategoriesListAdapter(BaseFragment fragment, int resource, int textViewResourceId, String[] categories, List<ResolveInfo> defaultApps) {
		super(fragment.activity, resource, textViewResourceId, categories);
		this.fragment = fragment;
		this.defaultApps = defaultApps;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		PackageManager pm = getContext().getPackageManager();
		// defaultApps must hold at least as many entries as the categories array, or get throws
		// for the later rows.
		ResolveInfo defaultApp = defaultApps.get(position);
		String packageName = defaultApp.activityInfo.packageName;
		// A null package comes from the empty ResolveInfo returned when nothing resolves, and
		// "android" is the system chooser, so both read as no default.
		boolean noDefault = packageName == null || packageName.equals("android");
		((TextView) row.findViewById(R.id.defaultAppName)).setText(noDefault ? getContext().getString(R.string.no_default) : defaultApp.loadLabel(pm));
		((ImageView) row.findViewById(R.id.defaultAppIcon)).setImageDrawable(noDefault ? null : defaultApp.loadIcon(pm));

		final String category = getItem(position);
		row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(fragment.getActivity(), CategoryDetailsActivity.class);
				// The category name travels under the "Current Category" extra, the same key the
				// tests use to open the details screen directly.
				fragment.startActivity(intent.putExtra("Current Category", category));
			}
		});
		return row;
	}
}
