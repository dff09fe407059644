/*
 * Forwards a click, with the position captured at creation, to the owning adapter's child-click
 * listener, doing nothing when none is set.
 */
package com.jalrilin.pocketbaby.adapter;

import android.view.View;

class HeaderClickListener implements View.OnClickListener {
  final AlbumCommentAdapter owner;
  final int position;

  HeaderClickListener(AlbumCommentAdapter owner, int position) {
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
