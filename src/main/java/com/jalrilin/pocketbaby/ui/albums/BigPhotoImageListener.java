/*
 * Saves the large photo: once the image loader delivers the bitmap, it is written under
 * AppConstants.imagePath as a JPEG named by the current time in milliseconds, after creating the
 * folder, and the path is shown in a toast. A load failure shows a failure toast instead, and
 * start and cancel do nothing.
 */
package com.jalrilin.pocketbaby.ui.albums;

import android.graphics.Bitmap;
import android.view.View;

import com.jalrilin.pocketbaby.config.AppConstants;
import com.jalrilin.pocketbaby.util.ImageUtils;

class BigPhotoImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final BigPhotoActivity activity;

    BigPhotoImageListener(BigPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason reason) {
        activity.showToast("存储图片失败");
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        String path = AppConstants.imagePath + System.currentTimeMillis() + ".jpg";
        new java.io.File(AppConstants.imagePath).mkdirs();
        ImageUtils.saveBitmap(loadedImage, path);
        activity.showToast("图片保存成功,路径:" + path);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
