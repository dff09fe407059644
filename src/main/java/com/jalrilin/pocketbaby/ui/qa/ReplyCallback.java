/*
 * Send handler for the detail screen's input fragment. Without a logged-in user it sends the user
 * to login. Otherwise it posts the text with position as the reply index, where a negative index
 * answers the question, and hides the input panels.
 */
package com.jalrilin.pocketbaby.ui.qa;

import com.jalrilin.pocketbaby.ui.albums.CommentInputFragment;
import com.jalrilin.pocketbaby.ui.signin.LogModifyActivity;

class ReplyCallback implements CommentInputFragment.OnCommentSendListener {
	private final QuestionDetailActivity activity;

	ReplyCallback(QuestionDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSend(String content, int messageType, int position) {
		if (activity.getCurrentUser() == null) {
			activity.showToast("请先登录");
			activity.openActivity(LogModifyActivity.class);
			return;
		}
		activity.replyQuestion(content,position);
		activity.commentFragment.hidePanels();
	}
}
