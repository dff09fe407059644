/*
 * Positive button of the delete dialog: type 1 deletes the photo post at position, and type 2
 * deletes a comment.
 */
package com.jalrilin.pocketbaby.ui.albums;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final AlbumsFragment fragment;
    final int type;
    final int position;
    final int commentPosition;

    ConfirmDeleteListener(AlbumsFragment fragment, int type, int position, int commentPosition) {
        this.fragment = fragment;
        this.type = type;
        this.position = position;
        this.commentPosition = commentPosition;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (type == 1) {
            fragment.deletePhoto(position);
        } else if (type == 2) {
            // The comment dialog was built with the two indexes swapped, so swapping again here
            // passes the post index and then the comment index.
            fragment.deleteComment(commentPosition, position);
        }
    }
}
