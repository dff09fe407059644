package com.jalrilin.pocketbaby.ui.found;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorListener implements TextView.OnEditorActionListener {

    final SongsListActivity activity;


    SearchEditorListener(SongsListActivity songslistactivity) {
        activity = songslistactivity;
    }

    @Override
    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        activity.page = 1;
        activity.searchContent = activity.searchEdit.getText().toString().trim();
        activity.loadSongList();
        activity.hideKeyboard();
        return false;
    }
}
