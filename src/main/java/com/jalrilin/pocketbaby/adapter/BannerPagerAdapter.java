/*
 * Shows album images in a pager that wraps around: with two or more items the page count is
 * Integer.MAX_VALUE, and each page shows the item at position modulo the item count. Every page
 * gets a new ImageView that Universal Image Loader fills from AppConstants.SERVER plus "/app" plus
 * the item's bpicurl; destroyItem removes it again. Taps go through BannerClickListener to
 * listener.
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
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.config.AppConstants;
import com.jalrilin.pocketbaby.obj.AlbumsyearObj;

import java.util.ArrayList;

public class BannerPagerAdapter extends PagerAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected DisplayImageOptions options;
    protected ArrayList<AlbumsyearObj> items;

    public BannerPagerAdapter(Context context, ArrayList<AlbumsyearObj> items) {
        this.context = context;
        this.items = items;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Cached in memory and on disk, view reset before loading, EXIF honoured; RGB_565 is 2
        // bytes per pixel.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .resetViewBeforeLoading(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        // Null or empty gives 0 pages and one item gives exactly 1, so a single image cannot be
        // swiped; 3 items give Integer.MAX_VALUE pages, where page 5 shows item 2.
        return items == null || items.size() == 0 ? 0 : (items.size() != 1 ? Integer.MAX_VALUE : 1);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so identity is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        imageView.setBackgroundColor(context.getResources().getColor(R.color.black));
        imageView.setOnClickListener(new BannerClickListener(this, imageView, position));
        AlbumsyearObj item = items.get(position % items.size());
        ImageLoader.getInstance().displayImage(AppConstants.SERVER + "/app" + item.getBpicurl(),
                imageView, options);
        container.addView(imageView);
        return imageView;
    }

    /**
     * Protected with no setter here; BannerClickListener in the same package reads it.
     */
    protected OnChildClickListener listener;

}
