/*
 * Send handler for the comment input: the text goes to submitCustomerMessage when type is "1" and
 * to sendMessage otherwise, then the input panels are hidden; messageType and position are
 * ignored.
 */
package com.jalrilin.pocketbaby.ui.setting;

import com.jalrilin.pocketbaby.ui.albums.CommentInputFragment;

class FeedbackUploadListener implements CommentInputFragment.OnCommentSendListener {

    final FeedbackActivity activity;

    FeedbackUploadListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSend(String content, int messageType, int position) {
        if ("1".equals(activity.type)) {
            activity.submitCustomerMessage(content);
        } else {
            activity.sendMessage(content);
        }
        activity.commentFragment.hidePanels();
    }
}
