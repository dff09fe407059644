package com.jalrilin.pocketbaby.adapter;

import android.view.View;

/**
 * Forwards a click to the adapter's listener with the position captured at bind time.
 */
class ItemClickListener15 implements View.OnClickListener {

	final FoundAdapter adapter;
	final int position;
	ItemClickListener15(FoundAdapter adapter,int position) {		
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View view) {
		// With no listener set, the click does nothing, without error.
		if (adapter.clickListener != null) {
			adapter.clickListener.onChildClick(view, position);
		}
	}

}
