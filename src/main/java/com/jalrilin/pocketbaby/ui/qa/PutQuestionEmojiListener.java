/*
 * Appends an emoji span to the end of the question text box when an emoji in the paged emoji panel
 * is tapped.
 */
package com.jalrilin.pocketbaby.ui.qa;

import android.view.View;

import com.jalrilin.pocketbaby.adapter.OnNestedItemClickListener;
import com.jalrilin.pocketbaby.util.EmojiSpanFactory;

class PutQuestionEmojiListener implements OnNestedItemClickListener {
	
	final PutQuestionActivity activity;
	
	PutQuestionEmojiListener(PutQuestionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onNestedItemClick(View view, int position, int nestedPosition) {
		// Each page holds 24 emojis, so the page and in-page slot flatten to one index. Page 1,
		// slot 3 gives 27.
		activity.contentEdit.append(EmojiSpanFactory.createEmojiSpan(activity, position * 24 + nestedPosition,
		                                                             activity.contentEdit));
	}
}
