/*
 * Forwards a tap on a feed row's layout 3 to the owning adapter's clickListener, with the bound
 * position. Does nothing when no listener is set.
 */
package com.jalrilin.pocketbaby.adapter;

import android.view.View;

/**
 * 动态列表Item 3
 */
class Type3ClickListener implements View.OnClickListener {
	final DynamicAdapter owner;
	final int position;

	Type3ClickListener(DynamicAdapter owner, int position) {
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
