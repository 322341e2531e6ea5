/*
 * Shows the apps that can handle one category, named by the "Current Category" intent extra, and
 * lets the user set or clear that category's default. onCreate gets the shared DefaultAppHandler,
 * builds the list adapter over categoryResolveList and wires the two text buttons.
 * updateUIOnResume, called from both onCreate and onResume, refills the list and decides which
 * button is active, so the screen is rebuilt whenever the user returns from a settings screen.
 * Clicks go to setDefault or clearDefault, which act only when the flags allow, mark the category
 * home list for reload and start an intent from the handler.
 */
package com.dorvolia.defaultappmanager.categorywise;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.dorvolia.defaultappmanager.DAMApplication;
import com.dorvolia.defaultappmanager.R;
import com.dorvolia.defaultappmanager.adapters.CategoryDetailsListAdapter;
import com.dorvolia.defaultappmanager.common.BaseActivity;
import com.dorvolia.defaultappmanager.handler.DefaultAppHandler;

import java.util.List;

public class CategoryDetailsActivity extends BaseActivity {

	private ListView categoryApplicationsListView;
	private TextView clearDefaultsButton;
	private TextView setDefaultsButton;
	/**
	 * Category name from the launching intent; every handler call on this screen uses it as the
	 * key.
	 */
	String categorySelected = null;
	private CategoryDetailsListAdapter applicationsListAdapter;
	private List<ResolveInfo> categoryResolveList;
	private DefaultAppHandler defaultAppHandler;
	/**
	 * Only updateUIOnResume sets these two flags, which gate the click handlers; they are false
	 * until the first update runs.
	 */
	private boolean isClearDefaultsClickable = false;
	private boolean isSetDefaultsClickable = false;

	@Override
	public void onResume() {
		super.onResume();
		updateUIOnResume();
	}

	@Override
	public void onBackPressed() {

		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The theme is set before super.onCreate and setContentView so the layout is inflated with
		// it.
		setTheme(R.style.Theme_Sherlock_Light_DarkActionBar);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.category_detail);

		defaultAppHandler = DAMApplication.getDefaultAppHandler();
		categorySelected = getIntent().getStringExtra("Current Category");

		categoryApplicationsListView = (ListView) findViewById(R.id.category_details_applications_ListView);
		clearDefaultsButton = (TextView) findViewById(R.id.category_details_clear_defaults_Button);
		setDefaultsButton = (TextView) findViewById(R.id.category_details_set_defaults_Button);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(this.categorySelected);
		getSupportActionBar().setIcon(defaultAppHandler.getIconForFunction(categorySelected));
		categoryResolveList = defaultAppHandler.getApplicationsForFunction(this.categorySelected);
		applicationsListAdapter = new CategoryDetailsListAdapter(this, R.layout.category_detail_list_item, R.id.category_detail_list_item_appName, categoryResolveList, categorySelected);
		categoryApplicationsListView.setAdapter(applicationsListAdapter);

		clearDefaultsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clearDefault();

			}

		});

		setDefaultsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setDefault();
			}
		});

    updateUIOnResume();
	}

  private void updateUIOnResume() {
    // The same list object is cleared and refilled in place rather than replaced, and then the
    // adapter is notified to redraw.
    categoryResolveList.clear();
    categoryResolveList.addAll(defaultAppHandler.getApplicationsForFunction(this.categorySelected));
    applicationsListAdapter.notifyDataSetChanged();

    // A current default from the package "android" is handled as no default chosen: clear is
    // greyed and disabled, and set is enabled.
    if ("android".equals(defaultAppHandler.getCurrentDefaultAppForFunction(categorySelected).activityInfo.packageName)) {
      clearDefaultsButton.setTextColor(getResources().getColor(R.color.medium_grey));
      setDefaultsButton.setTextColor(getResources().getColor(R.color.black));
      isClearDefaultsClickable = false;
      isSetDefaultsClickable = true;
    } else {
      // A real default is set here; clear is enabled only when more than one app handles the
      // category. For example, with three browsers clear turns black, but with a single browser
      // both buttons stay disabled and clear is drawn in a lighter grey.
      if (categoryResolveList.size() > 1) {
        clearDefaultsButton.setTextColor(getResources().getColor(R.color.black));
        setDefaultsButton.setTextColor(getResources().getColor(R.color.medium_grey));
        isClearDefaultsClickable = true;
        isSetDefaultsClickable = false;
      } else {
        clearDefaultsButton.setTextColor(getResources().getColor(R.color.light_grey));
        setDefaultsButton.setTextColor(getResources().getColor(R.color.medium_grey));
        isClearDefaultsClickable = false;
        isSetDefaultsClickable = false;
      }
    }
  }

  private void setDefault() {
		if (isSetDefaultsClickable) {
			// The launched screen may change the default, so the category home list is told to
			// reload on its next resume.
			CategoryHomeActivity.CategoryHomeFragment.shouldRefersh = true;
			Intent setDefaultIntent = defaultAppHandler.getIntentForFunction(categorySelected);
			startActivity(setDefaultIntent);
		}
	}

	private void clearDefault() {
		if (isClearDefaultsClickable) {
			CategoryHomeActivity.CategoryHomeFragment.shouldRefersh = true;
			// The intent is built from the package of the app that currently resolves for this
			// category, so that app's defaults are the ones cleared.
			Intent clearDefaultIntent = defaultAppHandler.getIntentForApplicationInfo(defaultAppHandler.getCurrentDefaultAppForFunction(categorySelected).activityInfo.applicationInfo.packageName);
			startActivity(clearDefaultIntent);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		// The action bar's up button closes this screen, the same as back.
		if (item.getItemId() == android.R.id.home) {
			finish();
		} else {
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}
}
