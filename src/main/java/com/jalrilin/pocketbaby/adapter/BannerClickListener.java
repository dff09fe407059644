/*
 * Sends a banner tap to the pager adapter's listener with the ImageView captured at creation and
 * the virtual page reduced to an item index, so page 7 over 3 items reports 1.
 */
package com.jalrilin.pocketbaby.adapter;

import android.view.View;
import android.widget.ImageView;

class BannerClickListener implements View.OnClickListener {
    final BannerPagerAdapter outer;
    final ImageView view;
    final int position;

    BannerClickListener(BannerPagerAdapter bannerPagerAdapter, ImageView imageView, int position) {
        outer = bannerPagerAdapter;
        view = imageView;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        if (outer.listener != null)
        {
            outer.listener.onChildClick(view, position % outer.items.size());
        }
    }
}
