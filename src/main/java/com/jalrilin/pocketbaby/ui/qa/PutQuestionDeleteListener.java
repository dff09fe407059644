/*
 * Removes the photo at a fixed grid position when the album dialog's delete button is tapped. It
 * closes the dialog, drops the photo, then refreshes the photo grid adapter so the grid shows the
 * change.
 */
package com.jalrilin.pocketbaby.ui.qa;

import android.view.View;

class PutQuestionDeleteListener implements View.OnClickListener {
	
	final PutQuestionActivity activity;
	final int position;
	
	PutQuestionDeleteListener(PutQuestionActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}
	
	@Override
	public void onClick(View view) {
		activity.albumDialog.dismiss();
		activity.removePhoto(position);
		activity.photoAdapter.notifyDataSetChanged();
	}
}
