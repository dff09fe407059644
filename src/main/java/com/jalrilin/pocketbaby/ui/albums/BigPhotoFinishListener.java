/*
 * A tap on a photo closes BigPhotoActivity, except while the comment panel is open as tracked by
 * panelShown.
 */
package com.jalrilin.pocketbaby.ui.albums;

import android.view.View;

import com.jalrilin.pocketbaby.adapter.OnChildClickListener;

class BigPhotoFinishListener implements OnChildClickListener {
    final BigPhotoActivity activity;

    BigPhotoFinishListener(BigPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChildClick(View v, int position) {
        if (!activity.panelShown) {
            activity.finish();
        }
    }
}
