/*
 * Long-pressing a photo in BigPhotoActivity toggles its comment panel, but only when the album was
 * opened with click enabled. panelShown is flipped after each toggle and is the same flag
 * BigPhotoFinishListener reads, so a tap does not close the screen while the panel is open.
 */
package com.jalrilin.pocketbaby.ui.albums;

import android.view.View;

import com.jalrilin.pocketbaby.adapter.BigPhotoPagerAdapter.PhotoLongClickCallback;

class BigPhotoLongClickListener implements PhotoLongClickCallback {
    final BigPhotoActivity activity;

    BigPhotoLongClickListener(BigPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoLongClick(View view, int position) {
        if (activity.albumsObj.isClick()) {
            // Counts are refreshed only when the panel is being opened. Closing it hides it again.
            if (!activity.panelShown) {
                activity.commentPanel.setVisibility(View.VISIBLE);
                activity.refreshCounts();
            } else {
                activity.commentPanel.setVisibility(View.GONE);
            }
            activity.panelShown = !activity.panelShown;
        }
    }
}
