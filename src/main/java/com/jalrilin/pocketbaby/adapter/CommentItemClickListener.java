/*
 * Forwards a tap on a comment row of a post to MyAlbumsAdapter's listener, with the post position
 * captured at bind time as the outer index and the tapped comment as the inner one.
 */
package com.jalrilin.pocketbaby.adapter;

import android.view.View;
import android.widget.AdapterView;

class CommentItemClickListener implements AdapterView.OnItemClickListener {
    final MyAlbumsAdapter outer;
    final MyAlbumsAdapter.AlbumViewHolder albumViewHolder;
    final int position;

    CommentItemClickListener(MyAlbumsAdapter myAlbumsAdapter, MyAlbumsAdapter.AlbumViewHolder albumViewHolder, int position) {
        outer = myAlbumsAdapter;
        this.albumViewHolder = albumViewHolder;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position1, long id)
    {
        if (outer.listener != null)
        {
            // Reports the whole comment list view, not the tapped row view.
            outer.listener.onNestedItemClick(albumViewHolder.commentList,
                    position,
                    position1);
        }
    }
}
