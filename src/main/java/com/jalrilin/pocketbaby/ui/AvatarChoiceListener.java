/*
 * Turns the avatar dialog's chosen item into a capture path on the fragment, after clearing its
 * photo name. Index 0 starts the camera, index 1 the gallery picker, and any other index does
 * nothing.
 */
package com.jalrilin.pocketbaby.ui;

import android.content.DialogInterface;

class AvatarChoiceListener implements DialogInterface.OnClickListener {

    final PersonalCenterFragment fragment;

    AvatarChoiceListener(PersonalCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 清空图片路径名称
        fragment.photoName = "";
        switch (which) {
            case 0:
                fragment.takePhoto();
                break;

            case 1:
                fragment.pickPhoto();
                break;

            default:
                break;
        }
    }

}
