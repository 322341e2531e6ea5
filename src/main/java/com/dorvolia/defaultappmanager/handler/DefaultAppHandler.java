/*
 * Maps each category name to an intent, then asks the PackageManager which activities answer it
 * and which one would be picked now. The category screens use these results, and a settings intent
 * lets the user clear a package's defaults.
 */
package com.dorvolia.defaultappmanager.handler;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import java.util.List;

/**
 * Each category of R.array.categories is the intent that apps made for it answer.
 */
public class DefaultAppHandler {

	private final PackageManager packageManager;

	public DefaultAppHandler(Context context) {
		packageManager = context.getPackageManager();
	}

	public Intent getIntentForFunction(String function) {
		// A switch on a string throws NullPointerException for a null name.
		switch (function) {
			case "Browser": return intent(Intent.ACTION_VIEW, "http://", null);
			case "Email": return intent(Intent.ACTION_SENDTO, "mailto:", null);
			case "Messaging": return intent(Intent.ACTION_SENDTO, "smsto:", null);
			case "Phone": return intent(Intent.ACTION_DIAL, "tel:", null);
			case "Camera": return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			case "Music": return intent(Intent.ACTION_VIEW, "content://media", "audio/*");
			case "Video": return intent(Intent.ACTION_VIEW, "content://media", "video/*");
			case "Gallery": return intent(Intent.ACTION_VIEW, "content://media", "image/*");
			case "Maps": return intent(Intent.ACTION_VIEW, "geo:0,0", null);
			// Any name not listed above, a misspelled one included, falls here and gets the
			// home-screen intent.
			default: // Home
				return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		}
	}

	private static Intent intent(String action, String uri, String type) {
		return new Intent(action).setDataAndType(Uri.parse(uri), type);
	}

	public List<ResolveInfo> getApplicationsForFunction(String function) {
		// MATCH_DEFAULT_ONLY keeps only activities whose filters carry CATEGORY_DEFAULT, which is
		// why the test browsers add that category.
		return packageManager.queryIntentActivities(getIntentForFunction(function), PackageManager.MATCH_DEFAULT_ONLY);
	}

	/**
	 * Package "android" is the system's chooser: several apps match and none is chosen.
	 */
	public ResolveInfo getCurrentDefaultAppForFunction(String function) {
		ResolveInfo info = packageManager.resolveActivity(getIntentForFunction(function), PackageManager.MATCH_DEFAULT_ONLY);
		// A null result is replaced by an empty ActivityInfo, so callers can read packageName
		// without a null check and get null.
		if (info == null) {
			info = new ResolveInfo();
			info.activityInfo = new ActivityInfo();
		}
		return info;
	}

	public Drawable getIconForFunction(String function) {
		ResolveInfo info = getCurrentDefaultAppForFunction(function);
		return info.activityInfo.packageName == null ? packageManager.getDefaultActivityIcon() : info.loadIcon(packageManager);
	}

	public Intent getIntentForApplicationInfo(String packageName) {
		return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
	}
}
