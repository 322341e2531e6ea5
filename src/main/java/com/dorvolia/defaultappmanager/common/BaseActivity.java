/*
 * Lets subclasses place a fragment into a container view through one add transaction, committed
 * with commit().
 */
package com.dorvolia.defaultappmanager.common;

import android.support.v4.app.Fragment;

import com.actionbarsherlock.app.SherlockFragmentActivity;

public class BaseActivity extends SherlockFragmentActivity {

	protected void initWithFragment(Fragment fragment, int containerId) {
		getSupportFragmentManager().beginTransaction().add(containerId, fragment).commit();
	}
}
