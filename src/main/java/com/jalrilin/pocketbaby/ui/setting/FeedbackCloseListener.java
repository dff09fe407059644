/*
 * Close handler for the feedback screen: unless isApp is "1" (a null isApp counts as not "1"), it
 * opens LoadingActivity before finishing the activity.
 */
package com.jalrilin.pocketbaby.ui.setting;

import android.view.View;

import com.jalrilin.pocketbaby.ui.LoadingActivity;

class FeedbackCloseListener implements View.OnClickListener {

	final FeedbackActivity activity;

	FeedbackCloseListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!"1".equals(activity.isApp)) {
			activity.openActivity(LoadingActivity.class);
		}
		activity.finish();
	}
}
