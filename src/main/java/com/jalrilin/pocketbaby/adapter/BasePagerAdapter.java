/*
 * Generic base for ViewPager adapters, holding the items, an inflater, image-loader options and a
 * child-click listener. Subclasses add a view to the container in instantiateItem and return that
 * same view as the page key, which isViewFromObject compares by identity and destroyItem removes.
 */
package com.jalrilin.pocketbaby.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * pager adapter基类
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {

  protected Context context;
  protected LayoutInflater inflater;
  protected DisplayImageOptions imageOptions;
  protected ArrayList<T> items;
  protected OnChildClickListener clickListener;// 子item点击事件

  protected BasePagerAdapter(ArrayList<T> items, Context context, int imgType) {
    this.context = context;
    this.items = items;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Unlike the list base, 0 and -1 differ here: 0 leaves imageOptions null, -1 builds caching
    // options without placeholders, and any other value is a drawable shown while loading, for an
    // empty URI and on failure.
    if (imgType != 0) {
      if (imgType == -1) {
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).resetViewBeforeLoading(true).cacheOnDisk(true).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
      } else {
        imageOptions = new DisplayImageOptions.Builder().considerExifParams(true).resetViewBeforeLoading(true).showImageOnLoading(imgType).showImageForEmptyUri(imgType).showImageOnFail(imgType)
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
      }
    }
  }

  @Override
  public int getCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // Identity holds because instantiateItem returns the page view itself as the key.
    return view == object;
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
