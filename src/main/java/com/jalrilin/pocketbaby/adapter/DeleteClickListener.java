/*
 * Reports a tap on a post's delete view to MyAlbumsAdapter's clickListener, along with the post
 * position captured when the row was bound, if a listener exists.
 */
package com.jalrilin.pocketbaby.adapter;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final MyAlbumsAdapter outer;
    final int position;

    DeleteClickListener(MyAlbumsAdapter myAlbumsAdapter, int position) {
        outer = myAlbumsAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        if (outer.clickListener != null)
        {
            outer.clickListener.onChildClick(v, position);
        }
    }
}
