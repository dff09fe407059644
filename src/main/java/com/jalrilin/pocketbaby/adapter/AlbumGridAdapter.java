/*
 * Shows album photos in grid cells, loading each from a server path through the image loader and
 * overlaying a check mark on selected items. Cells are recycled through a holder stored in the
 * view tag.
 */
package com.jalrilin.pocketbaby.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.config.AppConstants;
import com.jalrilin.pocketbaby.obj.AlbumsyearObj;

import java.util.ArrayList;

/**
 * Album界面 grid adapter
 */
public class AlbumGridAdapter extends BaseListAdapter<AlbumsyearObj> {

  public AlbumGridAdapter(Context context, ArrayList<AlbumsyearObj> albumsyears) {
    // -1 means no placeholder images and no rounded corners.
    super(context, albumsyears, -1);
  }

  @SuppressLint("InflateParams")
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    AlbumViewHolder holder = null;

    if (convertView == null) {
      holder = new AlbumViewHolder();
      convertView = inflater.inflate(R.layout.gv_album, null);
      holder.gridImageView = (ImageView) convertView.findViewById(R.id.iv_grid_alnum);
      holder.checkView = (ImageView) convertView.findViewById(R.id.iv_hook_a);
      convertView.setTag(holder);
    } else {
      holder = (AlbumViewHolder) convertView.getTag();
    }
    AlbumsyearObj albumsyear = items.get(position);
    // The stored path is appended as is, so "/a/b.jpg" gives SERVER + "/pics/a/b.jpg".
    ImageLoader.getInstance().displayImage(AppConstants.SERVER + "/pics" + albumsyear.getBpicurl(), holder.gridImageView, imageOptions);
    // The GONE branch matters: a recycled cell would otherwise keep the previous item's check
    // mark.
    if(albumsyear.isSelected()){
      holder.checkView.setVisibility(View.VISIBLE);
    }else{
      holder.checkView.setVisibility(View.GONE);
    }

    return convertView;
  }

  private class AlbumViewHolder {
    ImageView gridImageView;
    ImageView checkView;
  }

}
