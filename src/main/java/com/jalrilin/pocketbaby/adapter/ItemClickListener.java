/*
 * Forwards a click to the AlbumCommentAdapter's clickListener with the stored row position, and
 * does nothing while that listener is null.
 */
package com.jalrilin.pocketbaby.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final AlbumCommentAdapter adapter;
	final int position;

	ItemClickListener(AlbumCommentAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.clickListener != null) {
			adapter.clickListener.onChildClick(v, position);
		}
	}
}
