/*
 * A click handler fixed to one list position that forwards the click and that position to the
 * owning adapter's clickListener, and does nothing when none is set.
 */
package com.jalrilin.pocketbaby.adapter;

import android.view.View;

class MemberBuyClickListener implements View.OnClickListener {

	final MemberVipAdapter owner;
	final int position;

	MemberBuyClickListener(MemberVipAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (owner.clickListener != null) {
			owner.clickListener.onChildClick(v, position);
		}
	}
}
