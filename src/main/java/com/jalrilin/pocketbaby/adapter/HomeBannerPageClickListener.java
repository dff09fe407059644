/*
 * Relays a banner tap to the owner's child-click listener with the page image and the position
 * reduced modulo the item count, so page 7 with 3 banners reports 1.
 */
package com.jalrilin.pocketbaby.adapter;

import android.view.View;
import android.widget.ImageView;

class HomeBannerPageClickListener implements View.OnClickListener{
  
  final HomeBannerPagerAdapter owner;
  final ImageView imageView;
  final int position;
  
  HomeBannerPageClickListener(HomeBannerPagerAdapter owner, ImageView imageView, int position) {
    this.owner = owner;
    this.imageView = imageView;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    if (owner.clickListener != null) {
      owner.clickListener.onChildClick(imageView, position % owner.items.size());
    }
  }

}
