package com.jalrilin.pocketbaby.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalrilin.pocketbaby.R;

/**
 * Shows progress on the shared dialog and puts the bitmap into this page's view.
 */
class PhotoLoadListener implements com.a.a.b.f.a_2 {
  final BigPhotoPagerAdapter owner;
  final ImageView imageView;

  PhotoLoadListener(BigPhotoPagerAdapter owner, ImageView imageView) {
    this.owner = owner;
    this.imageView = imageView;
  }

  // 开始加载
  @Override
  public void a(String imageUri, View view) {
    // The dialog is shown before its content view is replaced with the custom layout.
    owner.progressDialog.show();
    owner.progressDialog.setContentView(R.layout.dia_progress_bigphoto);
  }

  // 加载失败
  @Override
  public void a(String imageUri, View view, com.a.a.b.a.b failReason) {
    owner.progressDialog.cancel();
    Toast.makeText(owner.context, "加载图片失败", Toast.LENGTH_SHORT).show();
  }

  // 加载完成
  @Override
  public void a(String imageUri, View view, Bitmap loadedImage) {
    owner.progressDialog.cancel();
    imageView.setImageBitmap(loadedImage);
  }

  // 加载取消
  @Override
  public void b(String imageUri, View view) {
    // A cancelled load shows the same message as a failure.
    owner.progressDialog.cancel();
    Toast.makeText(owner.context, "加载图片失败", Toast.LENGTH_SHORT).show();
  }

}
