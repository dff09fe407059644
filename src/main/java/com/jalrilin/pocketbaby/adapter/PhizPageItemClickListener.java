/*
 * Forwards a tap on an expression cell to PhizPagerAdapter's listener as (cell view, page, cell
 * index within the page); the full-list index is page times 24 plus the cell index.
 */
package com.jalrilin.pocketbaby.adapter;

import android.view.View;
import android.widget.AdapterView;

class PhizPageItemClickListener implements AdapterView.OnItemClickListener {
    final PhizPagerAdapter outer;
    final int page;

    PhizPageItemClickListener(PhizPagerAdapter phizPagerAdapter, int page) {
        outer = phizPagerAdapter;
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long l)
    {
        if (outer.listener != null)
        {
            outer.listener.onNestedItemClick(view, page, i);
        }
    }
}
