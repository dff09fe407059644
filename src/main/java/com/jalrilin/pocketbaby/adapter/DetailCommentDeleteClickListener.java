/*
 * Forwards a tap on a detail comment row's delete view to the owning adapter's clickListener, with
 * the row position fixed at bind time. Does nothing when no listener is set.
 */
package com.jalrilin.pocketbaby.adapter;

import android.view.View;

/**
 * 评论列表Item 删除监听
 */
class DetailCommentDeleteClickListener implements View.OnClickListener {
	final DetailCommentAdapter owner;
	final int position;

	DetailCommentDeleteClickListener(DetailCommentAdapter owner, int position) {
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
