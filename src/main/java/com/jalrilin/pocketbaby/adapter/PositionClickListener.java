package com.jalrilin.pocketbaby.adapter;

import android.view.View;

/**
 * Passes a tap on any view of a found row to the adapter's item click callback, along with the row
 * position captured when the view was bound.
 */
class PositionClickListener implements View.OnClickListener {
	final FoundAdapter adapter;
	final int position;

	PositionClickListener(final FoundAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(final View v) {
		// When no callback is registered, the click does nothing.
		if (this.adapter.clickListener != null) {
			this.adapter.clickListener.onChildClick(v, this.position);
		}
	}
}
