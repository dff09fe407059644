/*
 * Makes the banner pager look endless: with two or more items it reports Integer.MAX_VALUE pages
 * and maps each page position to an item by modulo, so swiping wraps around. Each page is a new
 * center-cropped ImageView that loads the banner picture from the server path. Taps go through
 * HomeBannerPageClickListener to the listener set here.
 */
package com.jalrilin.pocketbaby.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrilin.pocketbaby.config.AppConstants;
import com.jalrilin.pocketbaby.obj.ActivityDetailsObj;

import java.util.ArrayList;

/**
 * banner adapter
 */
public class HomeBannerPagerAdapter extends PagerAdapter {

  protected Context context;
  protected LayoutInflater inflater;
  protected ArrayList<ActivityDetailsObj> items;
  protected DisplayImageOptions imageOptions;
  protected OnChildClickListener clickListener;// 子item点击事件

  public HomeBannerPagerAdapter(Context context, ArrayList<ActivityDetailsObj> items) {
    this.context = context;
    this.items = items;
    this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).resetViewBeforeLoading(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
  }

  // 多于一张时返回极大值以便循环滑动
  @Override
  public int getCount() {
    // Null or empty gives 0 pages; a single item gives exactly 1 page, so it does not loop; two or
    // more give Integer.MAX_VALUE.
    return items == null || items.size() == 0 ? 0 : (items.size() == 1 ? 1 : Integer.MAX_VALUE);
  }

  @Override
  public boolean isViewFromObject(View arg0, Object arg1) {
    return arg0 == arg1;
  }

  @Override
  public Object instantiateItem(ViewGroup cont, final int position) {
    ImageView view = new ImageView(context);
    view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
    // The raw page position is passed on; the click listener reduces it modulo the item count
    // itself.
    view.setOnClickListener(new HomeBannerPageClickListener(this, view, position));

    // For example page 5 with 3 items shows item 2. When the list is empty getCount is 0, so no
    // page is created and the modulo never divides by zero.
    ActivityDetailsObj detailsObj = items.get(position % items.size());
    ImageLoader.getInstance().displayImage(AppConstants.SERVER + "/pics" + detailsObj.getBpicurl(), view, imageOptions);

    // The returned view is the page key: isViewFromObject compares it by identity and destroyItem
    // removes it.
    cont.addView(view);
    return view;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }
  
  /**
   * 设置子item的点击事件
   * @param listener
   */
  public void setClickListener(OnChildClickListener listener) {
    clickListener = listener;
  }
}
