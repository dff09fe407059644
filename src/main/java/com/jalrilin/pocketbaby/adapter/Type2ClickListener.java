/*
 * Forwards a tap on a feed row's layout 2 to the owning adapter's clickListener, with the bound
 * position. Does nothing when no listener is set.
 */
package com.jalrilin.pocketbaby.adapter;

import android.view.View;

/**
 * 动态列表Item 2
 */
class Type2ClickListener implements View.OnClickListener {
	final DynamicAdapter owner;
	final int position;

	Type2ClickListener(DynamicAdapter owner, int position) {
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
