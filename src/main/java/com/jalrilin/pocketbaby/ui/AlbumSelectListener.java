package com.jalrilin.pocketbaby.ui;

import com.jalrilin.pocketbaby.ui.albums.CommentInputFragment;
import com.jalrilin.pocketbaby.ui.signin.LogModifyActivity;

/**
 * Sends a comment when the user is logged in and sends a guest to login. The input panels close in
 * both cases.
 */
class AlbumSelectListener implements CommentInputFragment.OnCommentSendListener {
    final DetailsTodayActivity host;

    AlbumSelectListener(DetailsTodayActivity host) {
        this.host = host;
    }

    @Override
    public void onSend(String picName, int albumId, int uploadMode) {
        if (host.getCurrentUser() != null) {
            // The album id is not used.
            host.submitComment(picName, uploadMode);
        } else {
            host.showToast("\u8bf7\u5148\u767b\u5f55");
            host.openActivity(LogModifyActivity.class);
        }
        host.commentFragment.hidePanels();
    }
}
