/*
 * Starts a purchase for the tapped membership package by passing its type and price to
 * submitOrder.
 */
package com.jalrilin.pocketbaby.ui.personal;

import android.view.View;

import com.jalrilin.pocketbaby.adapter.OnChildClickListener;

class MemberBenefitsItemClickListener implements OnChildClickListener {
	
	final MemberBenefitsActivity activity;
	
	MemberBenefitsItemClickListener(MemberBenefitsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChildClick(View view, int position) {
		activity.submitOrder(activity.packages.get(position).getBuyvipType(),
				activity.packages.get(position).getBuyvipPrice());
		// totalFee is written only after submitOrder returns, so submitOrder itself still sees the
		// previous value.
		activity.totalFee = activity.packages.get(position).getBuyvipPrice();
	}

}
