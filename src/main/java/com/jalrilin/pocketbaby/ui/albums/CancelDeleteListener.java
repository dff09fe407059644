package com.jalrilin.pocketbaby.ui.albums;

import android.content.DialogInterface;

/**
 * Clears the pending marker for the dialog's type, so a cancelled delete can be tapped again.
 */
class CancelDeleteListener implements DialogInterface.OnClickListener {
    final AlbumsFragment fragment;
    final int type;

    CancelDeleteListener(AlbumsFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (type == 2) {
            fragment.commentParentPosition = -1;
            fragment.commentPosition = -1;
        } else {
            fragment.deletePosition = -1;
        }
    }
}
