/*
 * Forwards a tap on a full-size photo page, with the page position captured at creation, to the
 * owning adapter's child-click listener when one is set.
 */
package com.jalrilin.pocketbaby.adapter;

import android.view.View;

class PhotoClickListener implements View.OnClickListener {
  final BigPhotoPagerAdapter owner;
  final int position;

  PhotoClickListener(BigPhotoPagerAdapter owner, int position) {
    this.owner = owner;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    if (owner.clickListener != null) {
      owner.clickListener.onChildClick(v, position);
    }
  }

}
