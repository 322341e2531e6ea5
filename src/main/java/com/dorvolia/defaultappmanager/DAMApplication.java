/*
 * Builds one DefaultAppHandler when the process starts and hands it out statically, so every
 * adapter and fragment shares it.
 */
package com.dorvolia.defaultappmanager;

import android.app.Application;

import com.dorvolia.defaultappmanager.handler.DefaultAppHandler;

public class DAMApplication extends Application {

	private static DefaultAppHandler defaultAppHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		defaultAppHandler = new DefaultAppHandler(this);
	}

	public static DefaultAppHandler getDefaultAppHandler() {
		return defaultAppHandler;
	}
}
