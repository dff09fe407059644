/*
 * On any editor action in SongsListActivity's search box, paging is reset to 1, the trimmed text
 * is stored, the song list is reloaded and the keyboard is hidden.
 */
package com.jalrilin.pocketbaby.ui.found;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorListener implements TextView.OnEditorActionListener {

    final SongsListActivity activity;


    SearchEditorListener(SongsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        activity.page = 1;
        activity.searchContent = activity.searchEdit.getText().toString().trim();
        activity.loadSongList();
        activity.hideKeyboard();
        // Returning false leaves the action unconsumed.
        return false;
    }
}
