/*
 * Generic base for list adapters, holding the item list, an inflater taken from the context and
 * image-loader display options that subclasses pass when loading pictures in getView. The
 * constructors turn a placeholder resource and a corner radius into one DisplayImageOptions object
 * shared by all rows. It also reads the current user and baby from preferences and stores the
 * child-click listener that subclasses and helper listeners fire.
 */
package com.jalrilin.pocketbaby.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.jalrilin.pocketbaby.obj.BabyListObj;
import com.jalrilin.pocketbaby.obj.UserObj;
import com.jalrilin.pocketbaby.util.PreferenceUtils;

import java.util.ArrayList;

/**
 * adapter基类
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

  protected Context context;
  protected LayoutInflater inflater;
  protected DisplayImageOptions imageOptions;
  protected ArrayList<T> items;
  protected OnChildClickListener clickListener;// 子item点击事件

  protected BaseListAdapter(Context context, ArrayList<T> items, int imgType) {
    // Passes radius 0, so adapters built with this form never get rounded images.
    this(context, items, imgType, 0);
  }

  /**
   * 构造器
   * 
   * @param context
   * @param items
   *          数据
   * @param imgType
   *          占位图资源, 0 或 -1 表示不设置
   * @param cacheMemory
   *          大于0时使用圆角显示
   */
  protected BaseListAdapter(Context context, ArrayList<T> items, int imgType, int cacheMemory) {
    this.context = context;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.items = items;
    DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
    // Every list adapter caches in memory and on disk, and decodes as RGB_565, which uses half the
    // memory of ARGB_8888 but drops transparency.
    builder.resetViewBeforeLoading(true).cacheOnDisk(true).cacheInMemory(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565);
    // 0 and -1 both mean no placeholder; any other value is used as a drawable id shown while
    // loading, for an empty URI and on failure.
    if (imgType != 0 && imgType != -1) {
      builder.showImageForEmptyUri(imgType).showImageOnFail(imgType).showImageOnLoading(imgType);
    }
    // The value named cacheMemory is used as the corner radius in pixels; for example 10 rounds
    // every image with radius 10.
    if (cacheMemory > 0) {
      builder.displayer(new RoundedBitmapDisplayer(cacheMemory));
    }
    imageOptions = builder.build();
  }

  @Override
  public int getCount() {
    // A null list counts as empty.
    return items == null ? 0 : items.size();
  }

  @Override
  public Object getItem(int position) {
    // A null list gives null, but a position outside a non-null list still throws from
    // ArrayList.get.
    return items == null ? null : items.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Ids are positions, so they do not stay with an item when the list changes.
    return position;
  }
  
  /**
   * 获取当前User
   * @return
   */
  protected UserObj getCurrentUser(){
    // Casts whatever is stored under "user"; the cast throws if that object is not a UserObj.
    return (UserObj) PreferenceUtils.getObject(context, "user");
  }
  
  /**
   * 获取当前Baby
   * @return
   */
  protected BabyListObj getCurrentBaby(){
    return (BabyListObj) PreferenceUtils.getObject(context, "baby");
  }
  
  /**
   * 设置子item的点击事件
   * @param listener
   */
  public void setClickListener(OnChildClickListener listener) {
    clickListener = listener;
  }
}
