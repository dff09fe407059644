/*
 * Runs when the user confirms deleting a row in DownloadedSongListActivyt. It deletes the row's
 * audio file and updates the activity's list, saves that list back to preferences under a key
 * chosen by the activity's type, and then redraws the adapter.
 */
package com.jalrilin.pocketbaby.ui.found;

import android.content.DialogInterface;

import com.jalrilin.pocketbaby.config.AppConstants;
import com.jalrilin.pocketbaby.util.PreferenceUtils;

import java.io.File;

class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {

    final DeleteSongLongClickListener parent;
    final int position;

    DeleteConfirmListener(DeleteSongLongClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The path is the audio directory joined directly to the music name, so the name has to be
        // a bare file name.
        File file = new File(AppConstants.audioPath + parent.activity.songs.get(position).getMusicname());
        if (file.exists()) {
            file.delete();
            parent.activity.showToast("\u5220\u9664\u6210\u529F");
            parent.activity.songs.remove(position);
        } else {
            // When the file is already gone, the row is not removed by position;
            // removeDeletedSongs is called instead.
            parent.activity.showToast("\u4F60\u8981\u7684\u6587\u4EF6\u6CA1\u627E\u5230\u54E6");
            parent.activity.removeDeletedSongs();
        }
        // Type "0" saves under "songs", and any other type saves under "storys", the key
        // StorysListActivity prunes and rewrites.
        if ("0".equals(parent.activity.type)) {
            PreferenceUtils.putObject(parent.activity, "songs", parent.activity.songs);
        } else {
            PreferenceUtils.putObject(parent.activity, "storys", parent.activity.songs);
        }
        parent.activity.adapter.notifyDataSetChanged();
    }
}
