/*
 * Turns a click inside a comment row, reported as (view, comment index), into a nested click on
 * MyAlbumsAdapter's listener with the post position as the outer index; it is ignored when no
 * listener is set.
 */
package com.jalrilin.pocketbaby.adapter;

import android.view.View;

class CommentChildClickListener implements OnChildClickListener {
    final MyAlbumsAdapter outer;
    final int position;

    CommentChildClickListener(MyAlbumsAdapter myAlbumsAdapter, int position) {
        outer = myAlbumsAdapter;
        this.position = position;
    }

    @Override
    public void onChildClick(View view, int position2)
    {
        if (outer.listener != null)
        {
            outer.listener.onNestedItemClick(view, position, position2);
        }

    }
}
