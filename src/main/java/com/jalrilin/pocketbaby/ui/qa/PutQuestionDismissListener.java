/*
 * Closes the activity's album dialog without changing any photo when its dismiss button is tapped.
 */
package com.jalrilin.pocketbaby.ui.qa;

import android.view.View;

class PutQuestionDismissListener implements View.OnClickListener {
	
	final PutQuestionActivity activity;
	
	PutQuestionDismissListener(PutQuestionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.albumDialog.dismiss();
	}
}
