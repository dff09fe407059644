/*
 * Pages full-size photos: each page is a new ImageView that loads its photo, with taps and long
 * presses relayed by helper listener classes. A single ProgressDialog serves all pages;
 * PhotoLoadListener shows it when a load starts and cancels it when the load ends.
 */
package com.jalrilin.pocketbaby.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrilin.pocketbaby.config.AppConstants;
import com.jalrilin.pocketbaby.obj.AlbumsyearObj;

import java.util.ArrayList;

/**
 * 大图
 */
public class BigPhotoPagerAdapter extends BasePagerAdapter<AlbumsyearObj> {
  
  ProgressDialog progressDialog;

  public BigPhotoPagerAdapter(ArrayList<AlbumsyearObj> items, Context context) {
    // -1 gives caching options with no placeholder images.
    super(items, context, -1);
    progressDialog = new ProgressDialog(context);
  }

  @SuppressWarnings("deprecation")
  @Override
  public Object instantiateItem(ViewGroup container, final int position) {
    ImageView imageView = new ImageView(context);
    // Width fills the pager and height wraps; with adjustViewBounds the image keeps its aspect
    // ratio.
    ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    imageView.setLayoutParams(param);
    imageView.setAdjustViewBounds(true);

    imageView.setOnLongClickListener(new PhotoLongClickListener(this, position));
    imageView.setOnClickListener(new PhotoClickListener(this, position));
    
    // The load listener gets this adapter to reach the shared dialog and context, and the image
    // view to set the bitmap.
    ImageLoader.getInstance().displayImage(AppConstants.SERVER + "/pics" + items.get(position).getBpicurl(), imageView, imageOptions, new PhotoLoadListener(this, imageView));
    // Back and outside touches cannot close the dialog, so only the load listener's cancel closes
    // it.
    progressDialog.setCancelable(false);
    progressDialog.setCanceledOnTouchOutside(false);
    container.addView(imageView);
    return imageView;
  }

  /**
   * Set through setPageListener; while null, long presses do nothing.
   */
  PhotoLongClickCallback pageListener;

  public interface PhotoLongClickCallback {
    public void onPhotoLongClick(View v, int pos);
  }

  public void setPageListener(PhotoLongClickCallback pageListener) {
    this.pageListener = pageListener;
  }

  /**
   * The View-form overload; it casts the container to ViewPager and removes the page, as the
   * ViewGroup form inherited from the base does.
   */
  @Override
  public void destroyItem(View v, int position, Object obj) {
    ((ViewPager) v).removeView((View) obj);
  }
}
