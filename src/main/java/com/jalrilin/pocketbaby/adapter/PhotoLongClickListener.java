/*
 * Passes a long press on a full-size photo page to the adapter's page listener with the page
 * position; returning false leaves the press unconsumed.
 */
package com.jalrilin.pocketbaby.adapter;

import android.view.View;

class PhotoLongClickListener implements View.OnLongClickListener {
  final BigPhotoPagerAdapter owner;
  final int position;

  PhotoLongClickListener(BigPhotoPagerAdapter owner, int position) {
    this.owner = owner;
    this.position = position;
  }

  @Override
  public boolean onLongClick(View v) {
    if (owner.pageListener != null) {
      owner.pageListener.onPhotoLongClick(v, position);
    }
    return false;
  }

}
