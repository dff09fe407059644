/*
 * Runs the reply delete after the user confirms in the dialog opened by
 * QuestionDetailReplyActionListener. It reaches the activity through that listener.
 */
package com.jalrilin.pocketbaby.ui.qa;

import android.content.DialogInterface;
import android.view.View;

class QuestionDetailDeleteConfirmListener implements DialogInterface.OnClickListener {
	
	final QuestionDetailReplyActionListener outer;
	final View view;
    final int position;
	
	QuestionDetailDeleteConfirmListener(QuestionDetailReplyActionListener outer,
	                                    View view, int position) {
		this.outer = outer;
		this.view = view;
        this.position = position;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The delete view is made unclickable so a repeat tap cannot start a second delete. The
		// row position is stored in deleteIndex for the activity.
		view.setClickable(false);
        outer.activity.deleteReply(outer.activity.replies.get(position).getRelpyid());
        outer.activity.deleteIndex = position;
	}
}
