/*
 * Shows a grid of baby photos from the server, one AlbumsyearObj per cell, reusing recycled cell
 * views through a ViewHolder kept in the view's tag. Each bind rebuilds the image URL from the
 * object's picture path and hands it to the shared ImageLoader with the base adapter's image
 * options.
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

public class AlbumYearAdapter extends BaseListAdapter<AlbumsyearObj>{

	public AlbumYearAdapter(Context ctx, ArrayList<AlbumsyearObj> items) {
		super(ctx, items, -1);
		
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.gv_item_baby, null);
			holder.babyImage = (ImageView) convertView.findViewById(R.id.iv_baby);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
			
		}
		AlbumsyearObj data = items.get(position);
		// The URL is the server base plus "/files" plus the stored path, so a path of /img/a.jpg
		// loads SERVER + "/files/img/a.jpg"; nothing adds a separator.
		ImageLoader.getInstance().displayImage(AppConstants.SERVER + "/files" + data.getBpicurl(), holder.babyImage, imageOptions);

		return convertView;
	}
	
	private class ViewHolder {
		ImageView babyImage;
	}

}
