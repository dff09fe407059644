/*
 * Points the comment box at a reply when a reply row is tapped.
 */
package com.jalrilin.pocketbaby.ui.qa;

import android.view.View;
import android.widget.AdapterView;

class QuestionDetailReplyListener implements AdapterView.OnItemClickListener {
	
	final QuestionDetailActivity activity;
	
	QuestionDetailReplyListener(QuestionDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The first two list positions are not replies, so replies start at position 2. Tapping
		// position 4 targets replies index 2.
		if (position > 1) {
			String name = "回复" + activity.replies.get(position - 2).getBabyaname();
			activity.commentFragment.setReplyTarget(name, 0, position - 2);
		}
	}
}
