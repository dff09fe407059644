/*
 * Passes a tap on a package row's check image to PackageAdapter's clickListener with that row's
 * position, when a listener has been set.
 */
package com.jalrilin.pocketbaby.adapter;

import android.view.View;

class PackageCheckClickListener implements View.OnClickListener {
    final PackageAdapter outer;
    final int position;

    PackageCheckClickListener(PackageAdapter packageAdapter, int position) {
        outer = packageAdapter;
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
