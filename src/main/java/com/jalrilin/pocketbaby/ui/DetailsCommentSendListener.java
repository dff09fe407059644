/*
 * Receives text sent from the comment input fragment. When a user is signed in, it submits the
 * text through the host with the list position; otherwise it shows a toast and opens
 * LogModifyActivity.
 */
package com.jalrilin.pocketbaby.ui;

import com.jalrilin.pocketbaby.ui.albums.CommentInputFragment;
import com.jalrilin.pocketbaby.ui.signin.LogModifyActivity;

class DetailsCommentSendListener implements CommentInputFragment.OnCommentSendListener {
    final DetailsTodayActivity host;

    DetailsCommentSendListener(DetailsTodayActivity host) {
        this.host = host;
    }

    @Override
    public void onSend(String content, int parentPos, int position) {
        if (host.getCurrentUser() != null) {
            // The parent position is not used.
            host.submitComment(content, position);
        } else {
            host.showToast("\u8bf7\u5148\u767b\u5f55");
            host.openActivity(LogModifyActivity.class);
        }
        // Runs after either branch, so the input panels close whether the comment was submitted or
        // the user was sent to sign in.
        host.commentFragment.hidePanels();
    }
}
