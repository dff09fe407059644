/*
 * Passes text sent from the comment input to AlbumDetailFragment.submitComment with the reply
 * target the input holds, then hides the input's panels.
 */
package com.jalrilin.pocketbaby.ui.albums;

class CommentSubmitListener implements CommentInputFragment.OnCommentSendListener {
	
	final AlbumDetailFragment fragment;
	
	CommentSubmitListener(AlbumDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSend(String content, int position,
			int commentPosition) {
		fragment.submitComment(content, position,
				commentPosition);
		fragment.commentFragment.hidePanels();
	}
}
