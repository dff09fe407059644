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
        ((SongsListActivity)activity).page = 1;
        ((SongsListActivity)activity).searchContent = ((SongsListActivity)activity).searchEdit.getText().toString().trim();
        ((SongsListActivity)activity).loadSongList();
        ((SongsListActivity)activity).hideKeyboard();
        return false;
    }
}
