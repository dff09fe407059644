package com.jalrilin.pocketbaby.ui.qa;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import java.util.Iterator;

class AlbumItemClickListener implements OnItemClickListener {
    final LocalPhotosActivity activity;

    AlbumItemClickListener( LocalPhotosActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.allPhotos.clear();
        // albums is offset by one, so position n maps to album n-1. Position 0 is not valid here
        // because it would give index -1.
        activity.allPhotos.addAll(activity.albums.get(position - 1)
                .getItems());
        // Every photo in the chosen album is unselected before the view switches to mode 1.
        for (Iterator<QuestionInfo> iterator = activity.allPhotos
                .iterator(); iterator.hasNext(); iterator.next()
                .setSelected(false))
            ;
        activity.mode = 1;
        activity.refreshView();
    }
}
