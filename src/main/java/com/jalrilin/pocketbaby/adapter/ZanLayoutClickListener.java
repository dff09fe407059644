/*
 * Hands a tap on a post's praise area to MyAlbumsAdapter's clickListener with the post position
 * fixed at bind time; without a listener it does nothing.
 */
package com.jalrilin.pocketbaby.adapter;

import android.view.View;

class ZanLayoutClickListener implements View.OnClickListener {
    final MyAlbumsAdapter outer;
    final int position;

    ZanLayoutClickListener(MyAlbumsAdapter myAlbumsAdapter, int position) {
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
