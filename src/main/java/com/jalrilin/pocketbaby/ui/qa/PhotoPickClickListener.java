/*
 * Toggles the selection of a tapped photo in LocalPhotosActivity's grid, then updates the counter
 * and the confirm controls. viewState is the selected count plus one, so 1 means nothing is
 * selected; maxCount caps how many photos can be chosen.
 */
package com.jalrilin.pocketbaby.ui.qa;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class PhotoPickClickListener implements OnItemClickListener {
    final LocalPhotosActivity activity;

    PhotoPickClickListener( LocalPhotosActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // viewState 比已选图片数多 1
        if (!activity.displayedPhotos
                .get(position).isSelected()
                || activity.viewState <= 1) {
            // With maxCount 3, a viewState of 4 means three photos are chosen; 4 <= 3 fails, so
            // the toast shows instead.
            if (activity.viewState <= activity.maxCount) {
                activity.displayedPhotos
                        .get(position).setSelected(true);
                activity.viewState++;
            } else {
                activity.showToast("最多选择" + activity.maxCount + "张图片！");
            }
        } else {
            activity.displayedPhotos
                    .get(position).setSelected(false);
            activity.viewState--;
        }
        activity.photoAdapter.notifyDataSetChanged();
        // Shows the real count, which is viewState minus one.
        activity.selectCountText.setText((activity.viewState - 1) + "");
        // Below 2 means no photo is selected, so the confirm button and the check layout are
        // switched off.
        if (activity.viewState < 2) {
            activity.selectButton.setSelected(false);
            activity.selectCheckLayout.setVisibility(View.INVISIBLE);
        } else {
            activity.selectButton.setSelected(true);
            activity.selectCheckLayout.setVisibility(View.VISIBLE);
        }
    }
}
