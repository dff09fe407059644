package com.jalrilin.pocketbaby.ui.albums;

import android.content.DialogInterface;

/**
 * Runs the confirmed delete; a dismissed dialog sends no request and leaves the pending markers
 * set.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
	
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
		if (action == 1) {
			this.fragment.deleteAlbum(position);
		} else if(action == 2) {
			// deleteComment takes the album index first, which is the reverse of this listener's
			// field order.
			this.fragment.deleteComment(albumPosition, position);
		}
	}
}
