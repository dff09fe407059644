/*
 * Image-loading callbacks for one full-size photo page. The owning adapter's shared progress
 * dialog is shown when the load starts and cancelled on completion, failure or cancellation.
 * Failure and cancellation also show a short error toast, and completion puts the bitmap on the
 * page's image view.
 */
package com.jalrilin.pocketbaby.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalrilin.pocketbaby.R;

class PhotoLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
  final BigPhotoPagerAdapter owner;
  final ImageView imageView;

  PhotoLoadListener(BigPhotoPagerAdapter owner, ImageView imageView) {
    this.owner = owner;
    this.imageView = imageView;
  }

  // 开始加载
  @Override
  public void onLoadingStarted(String imageUri, View view) {
    owner.progressDialog.show();
    // Puts the custom progress layout in the dialog's content each time it is shown.
    owner.progressDialog.setContentView(R.layout.dia_progress_bigphoto);
  }

  // 加载失败
  @Override
  public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
    owner.progressDialog.cancel();
    Toast.makeText(owner.context, "加载图片失败", Toast.LENGTH_SHORT).show();
  }

  // 加载完成
  @Override
  public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    owner.progressDialog.cancel();
    // Sets the bitmap on the image view captured at creation.
    imageView.setImageBitmap(loadedImage);
  }

  // 加载取消
  @Override
  public void onLoadingCancelled(String imageUri, View view) {
    owner.progressDialog.cancel();
    Toast.makeText(owner.context, "加载图片失败", Toast.LENGTH_SHORT).show();
  }

}
