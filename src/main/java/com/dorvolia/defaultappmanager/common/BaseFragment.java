package com.dorvolia.defaultappmanager.common;

import com.actionbarsherlock.app.SherlockFragment;
import com.dorvolia.defaultappmanager.DAMApplication;
import com.dorvolia.defaultappmanager.handler.DefaultAppHandler;

public class BaseFragment extends SherlockFragment {

	protected DefaultAppHandler defaultAppHandler = DAMApplication.getDefaultAppHandler();
}
