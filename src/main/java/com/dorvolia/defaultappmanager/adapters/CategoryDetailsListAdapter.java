/*
 * Lists every app that can answer one category, each with its label and icon, and checks the row
 * whose package is the category's current default.
 */
package com.dorvolia.defaultappmanager.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.dorvolia.defaultappmanager.DAMApplication;
import com.dorvolia.defaultappmanager.R;

import java.util.List;

public class CategoryDetailsListAdapter extends ArrayAdapter<ResolveInfo> {

	private final String category;

	public CategoryDetailsListAdapter(Context context, int resource, int textViewResourceId, List<ResolveInfo> applications, String category) {
		super(context, resource, textViewResourceId, applications);
		this.category = category;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		PackageManager pm = getContext().getPackageManager();
		ResolveInfo app = getItem(position);
		// The default is resolved again for each row drawn; when nothing resolves, the package is
		// null and no row is checked.
		String defaultPackage = DAMApplication.getDefaultAppHandler().getCurrentDefaultAppForFunction(category).activityInfo.packageName;
		CheckedTextView appName = row.findViewById(R.id.category_detail_list_item_appName);
		appName.setText(app.loadLabel(pm));
		// Matching is by package, so every listed activity of the default's package is checked, as
		// com.b's row is in the tests.
		appName.setChecked(app.activityInfo.packageName.equals(defaultPackage));
		((ImageView) row.findViewById(R.id.category_detail_list_item_appIcon)).setImageDrawable(app.loadIcon(pm));
		return row;
	}
}
