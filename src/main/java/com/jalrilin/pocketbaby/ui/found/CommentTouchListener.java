/*
 * Closes the emoji pager when the comment screen is touched while the pager is open, and returns
 * false so the touched view still handles the touch normally.
 */
package com.jalrilin.pocketbaby.ui.found;

import android.view.MotionEvent;
import android.view.View;

class CommentTouchListener implements View.OnTouchListener {

	final WriteCommentActivity commentActivity;

	CommentTouchListener(WriteCommentActivity commentActivity) {
		this.commentActivity = commentActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (commentActivity.phizShown) {
			commentActivity.phizPager.setVisibility(View.GONE);
			// Inside this branch the flag is true, so the toggle always sets it to false.
			commentActivity.phizShown = !commentActivity.phizShown;
		}
		return false;
	}
}
