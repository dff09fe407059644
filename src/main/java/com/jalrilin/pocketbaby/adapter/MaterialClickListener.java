/*
 * Forwards a tap on a detail comment row's material area to the owning adapter's clickListener,
 * with the bound position. Does nothing when no listener is set.
 */
package com.jalrilin.pocketbaby.adapter;

import android.view.View;

/**
 * 评论列表Item 素材监听
 */
class MaterialClickListener implements View.OnClickListener {
	final DetailCommentAdapter owner;
	final int position;

	MaterialClickListener(DetailCommentAdapter owner, int position) {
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
