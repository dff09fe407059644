/*
 * Shows a grid of album images, where each item string is a server-relative path loaded into the
 * cell's ImageView through Universal Image Loader with the base adapter's imageOptions. Cells are
 * recycled through a ViewHolder kept in the view's tag.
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

import java.util.ArrayList;

public class AlbumCollectAdapter extends BaseListAdapter<String> {

	public AlbumCollectAdapter(Context context, ArrayList<String> items) {
		super(context, items, -1);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A view is inflated and looked up only when no recycled view is passed in; otherwise the
		// holder already sits in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.gv_item_albumcollect, null);

			holder.image = (ImageView) convertView.findViewById(R.id.iv_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The item path is appended to the server's /files prefix, so an item "/x.jpg" loads from
		// SERVER + "/files/x.jpg".
		ImageLoader.getInstance().displayImage(AppConstants.SERVER + "/files" + items.get(position), holder.image, imageOptions);

		return convertView;
	}

	private class ViewHolder {
		private ImageView image;
	}

}
