/*
 * Forwards a click on a reply's adopt view to the QuestionReplyAdapter's clickListener with the
 * stored row position, and does nothing while that listener is null.
 */
package com.jalrilin.pocketbaby.adapter;

import android.view.View;

class AdoptClickListener implements View.OnClickListener{
	final QuestionReplyAdapter adapter;
	final int position;
	AdoptClickListener(QuestionReplyAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.clickListener != null) {
			adapter.clickListener.onChildClick(v, position);
		}
	}

}
