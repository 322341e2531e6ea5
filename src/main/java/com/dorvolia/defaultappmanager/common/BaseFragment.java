/*
 * Base for fragments: hands each one the shared DefaultAppHandler and records the activity it
 * attaches to.
 */
package com.dorvolia.defaultappmanager.common;

import android.app.Activity;

import com.actionbarsherlock.app.SherlockFragment;
import com.dorvolia.defaultappmanager.DAMApplication;
import com.dorvolia.defaultappmanager.handler.DefaultAppHandler;

public class BaseFragment extends SherlockFragment {

	/**
	 * Read when the fragment is constructed, which comes after Application.onCreate, so the
	 * handler is already set.
	 */
	protected DefaultAppHandler defaultAppHandler = DAMApplication.getDefaultAppHandler();
	/** Kept after detach, for a load that still runs in the background. */
	public Activity activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
}
