package com.jalrilin.pocketbaby.ui.albums;

import android.content.DialogInterface;

/**
 * Runs the confirmed delete; 取消, back or an outside touch clears the pending markers and sends no
 * request.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
	
	final AlbumDetailFragment fragment;
	final int action;
	final int position;
	final int albumPosition;
	
	DeleteConfirmListener(AlbumDetailFragment fragment, int action, int position, int albumPosition) {
		this.fragment = fragment;
		this.action = action;
		this.position = position;
		this.albumPosition = albumPosition;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 1: 删除动态, 2: 删除评论
		if (which == DialogInterface.BUTTON_NEGATIVE) {
			// 取消: clears the pending marker of this action, so the delete can be tapped again
			if (action == 1) {
				this.fragment.pendingDeletePosition = -1;
			} else {
				this.fragment.pendingCommentAlbumPosition = -1;
				this.fragment.pendingCommentPosition = -1;
			}
		} else if (action == 1) {
			this.fragment.deleteAlbum(position);
		} else if(action == 2) {
			// deleteComment takes the album index first, which is the reverse of this listener's
			// field order.
			this.fragment.deleteComment(albumPosition, position);
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
	}
}
