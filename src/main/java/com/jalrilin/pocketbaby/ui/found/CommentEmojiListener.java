/*
 * Turns a tap in the paged emoji picker into an emoji span and appends it to the content editor of
 * the write-comment screen.
 */
package com.jalrilin.pocketbaby.ui.found;

import android.view.View;

import com.jalrilin.pocketbaby.adapter.OnNestedItemClickListener;
import com.jalrilin.pocketbaby.util.EmojiSpanFactory;

class CommentEmojiListener implements OnNestedItemClickListener {

	final WriteCommentActivity commentActivity;

	CommentEmojiListener(WriteCommentActivity commentActivity) {
		this.commentActivity = commentActivity;
	}

	/**
	 * The flat emoji index is the page times 24 plus the slot on that page, so page 2, slot 5
	 * gives index 53.
	 */
	@Override
	public void onNestedItemClick(View v, int position, int subPosition) {
		// 24 emoji per page
		commentActivity.contentEdit.append(EmojiSpanFactory.createEmojiSpan(commentActivity,
				(position * 24 + subPosition), commentActivity.contentEdit));

	}
}
