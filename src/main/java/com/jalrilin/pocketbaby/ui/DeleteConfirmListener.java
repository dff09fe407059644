/*
 * Runs when the delete dialog is confirmed. It asks the host to delete the comment at the captured
 * position by its acskey, then records that position in commentPosition.
 */
package com.jalrilin.pocketbaby.ui;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final CommentActionListener parent;
    final int position;

    DeleteConfirmListener(CommentActionListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.host.deleteComment(parent.host.comments.get(position).getAcskey());
        // The position is stored after deleteComment has been called, and it is the index into
        // comments of the comment being removed.
        parent.host.commentPosition = position;
    }
}
