/*
 * Handles the confirm button of the delete-question dialog: it asks the detail activity to send
 * the delete request, then makes its delete view unclickable so it cannot be pressed again while
 * that request runs.
 */
package com.jalrilin.pocketbaby.ui.qa;

import android.content.DialogInterface;

class DeleteQuestionListener implements DialogInterface.OnClickListener {
	private final QuestionDetailActivity activity;

	DeleteQuestionListener(QuestionDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.deleteQuestion();
		activity.deleteView.setClickable(false);
	}

}
