/*
 * Send action of the comment panel: submits the text with its target indexes through
 * AlbumsFragment, then hides the panel at once without waiting for the response.
 */
package com.jalrilin.pocketbaby.ui.albums;

class FeedCommentSubmitListener implements CommentInputFragment.OnCommentSendListener {
    final AlbumsFragment fragment;

    FeedCommentSubmitListener(AlbumsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSend(String text, int position, int commentPosition) {
        fragment.submitComment(text, position, commentPosition);
        fragment.hideCommentPanel();
    }
}
