/*
 * Holds one package's name, label and icon together with the preferred-activity filters collected
 * for it; init fills the first three and add appends filters.
 */
package com.dorvolia.defaultappmanager.handler;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class PackageInfo {

	public String packageName;
	public CharSequence label;
	public Drawable icon;
	public final List<IntentFilter> filters = new ArrayList<IntentFilter>();

	public void init(Context context, String packageName) {
		this.packageName = packageName;
		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo app = pm.getApplicationInfo(packageName, 0);
			label = pm.getApplicationLabel(app);
			icon = pm.getApplicationIcon(app);
		} catch (PackageManager.NameNotFoundException e) {
			// A package the PackageManager cannot find still gets a row, with its name used as the
			// label and the generic activity icon.
			label = packageName;
			icon = pm.getDefaultActivityIcon();
		}
	}

	public void add(IntentFilter filter) {
		filters.add(filter);
	}
}
