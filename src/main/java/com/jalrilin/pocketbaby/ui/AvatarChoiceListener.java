package com.jalrilin.pocketbaby.ui;

import android.content.DialogInterface;

/**
 * Handles the two items of the avatar dialog: 0 takes a photo, 1 picks from the gallery.
 */
class AvatarChoiceListener implements DialogInterface.OnClickListener {

    final PersonalCenterActivity activity;

    AvatarChoiceListener(PersonalCenterActivity activity_param) {
        activity = activity_param;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 清空图片路径名称
        activity.photoName = "";
        switch (which) {
            case 0:
                activity.takePhoto();
                break;

            case 1:
                activity.pickPhoto();
                break;

            default:
                break;
        }
    }

}
