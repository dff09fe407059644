/*
 * Relays a tap in one page's tag grid as onNestedItemClick(view, page, index within page). The
 * overall tag index is page*16+index, so page 1, index 3 is tag 19.
 */
package com.jalrilin.pocketbaby.adapter;

import android.view.View;
import android.widget.AdapterView;

/**
 * 标签Grid item监听
 */
class PageItemClickListener implements AdapterView.OnItemClickListener {
	final TagPagerAdapter owner;
	final int position;

	PageItemClickListener(TagPagerAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int p,
			long arg3) {
		if (owner.onItemClickListener != null) {
			owner.onItemClickListener.onNestedItemClick(view, position, p);
		}
	}
}
