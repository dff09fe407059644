/*
 * Forwards a tap on a reply row's replied-to name to the owning adapter's clickListener, with the
 * bound position. Does nothing when no listener is set.
 */
package com.jalrilin.pocketbaby.adapter;

import android.view.View;

/**
 * 评论列表Item回复点击监听
 */
class ReplyClickListener implements View.OnClickListener {
	final DetailCommentAdapter owner;
	final int position;

	ReplyClickListener(DetailCommentAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		if (owner.clickListener != null) {
			owner.clickListener.onChildClick(view, position);
		}
	}
}
