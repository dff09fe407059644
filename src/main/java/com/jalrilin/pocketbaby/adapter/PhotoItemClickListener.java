/*
 * Forwards a tap on a photo in a post's grid to MyAlbumsAdapter's listener, passing the holder's
 * photo grid rather than the tapped cell, the post position from bind time and the photo index.
 */
package com.jalrilin.pocketbaby.adapter;

import android.view.View;
import android.widget.AdapterView;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    final MyAlbumsAdapter outer;
    final MyAlbumsAdapter.AlbumViewHolder holder;
    final int position;

    PhotoItemClickListener(MyAlbumsAdapter myAlbumsAdapter, MyAlbumsAdapter.AlbumViewHolder holder, int position) {
        outer = myAlbumsAdapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position1, long id)
    {
        if (outer.listener != null)
        {
            outer.listener.onNestedItemClick(holder.photoGrid,
                    position,
                    position1);
        }
    }
}
