package com.jalrilin.pocketbaby.ui.albums;

import android.content.DialogInterface;

/**
 * Clears the pending marker for the dialog's type, so a delete cancelled by 取消, back or an outside
 * touch can be tapped again.
 */
class CancelDeleteListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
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

    @Override
    public void onCancel(DialogInterface dialog) {
        onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
