/*
 * On click hides the soft keyboard and closes the bind screen without binding anything.
 */
package com.jalrilin.pocketbaby.ui.signin;

import android.view.View;

class BindUserSkipListener implements View.OnClickListener {

	final BindUserActivity activity;

	BindUserSkipListener(BindUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.hideKeyboard();
		activity.finish();
	}
}
