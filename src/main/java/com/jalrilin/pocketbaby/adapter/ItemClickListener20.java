package com.jalrilin.pocketbaby.adapter;

import android.view.View;

/**
 * Sends the tapped view and position to the shared child click listener. The receiver tells
 * sources apart by the view.
 */
class ItemClickListener20 implements View.OnClickListener {
  final AlbumCommentAdapter owner;
  final int position;

  ItemClickListener20(AlbumCommentAdapter owner, int position) {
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
