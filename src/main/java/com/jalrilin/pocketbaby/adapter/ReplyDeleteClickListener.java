/*
 * Forwards a click on a reply's delete view to the QuestionReplyAdapter's clickListener with the
 * stored row position, and does nothing while that listener is null.
 */
package com.jalrilin.pocketbaby.adapter;

import android.view.View;

class ReplyDeleteClickListener implements View.OnClickListener {
	final QuestionReplyAdapter adapter;
	final int position;

	ReplyDeleteClickListener(QuestionReplyAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View arg0) {
		if (adapter.clickListener != null) {
			adapter.clickListener.onChildClick(arg0, position);
		}
	}

}
