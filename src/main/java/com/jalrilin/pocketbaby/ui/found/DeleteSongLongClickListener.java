/*
 * Shows a confirm dialog on a long press in DownloadedSongListActivyt and passes the row position
 * to DeleteConfirmListener for the positive button; the negative button has no listener and only
 * closes the dialog.
 */
package com.jalrilin.pocketbaby.ui.found;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class DeleteSongLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {

    final DownloadedSongListActivyt activity;


    DeleteSongLongClickListener(DownloadedSongListActivyt activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        (new AlertDialog.Builder(activity)).setTitle("\u63D0\u793A").setMessage("\u786E\u8BA4\u5220\u9664\uFF1F").setPositiveButton("\u786E\u5B9A", new DeleteConfirmListener(this, position)).setNegativeButton("\u53D6\u6D88", null).create().show();
        // Returning true consumes the long press.
        return true;
    }
}
