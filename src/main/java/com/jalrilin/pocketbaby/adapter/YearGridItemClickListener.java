/*
 * Forwards a tap on a grid cell in AlbumGroupAdapter to its listener, passing the grid as the
 * view, the group row captured at bind time and the cell index.
 */
package com.jalrilin.pocketbaby.adapter;

import android.view.View;
import android.widget.AdapterView;

class YearGridItemClickListener implements AdapterView.OnItemClickListener {
    final AlbumGroupAdapter outer;
    final int position;

    YearGridItemClickListener(AlbumGroupAdapter albumGroupAdapter, int position) {
        outer = albumGroupAdapter;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long l)
    {
        if (outer.listener != null)
        {
            outer.listener.onNestedItemClick(parent, position, i);
        }
    }
}
