/*
 * Shows a grid of local image files, one file path per cell. An empty path marks the add-photo
 * cell and gets a fixed placeholder. Each cell view keeps its ViewHolder in its tag, so a recycled
 * view skips the lookup.
 */
package com.jalrilin.pocketbaby.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrilin.pocketbaby.R;

import java.util.ArrayList;

public class AlbumAddAdapter extends BaseListAdapter<String> {

	public AlbumAddAdapter(Context ctx, ArrayList<String> items) {
		super(ctx, items, -1);
		
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.gv_add_album, null);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.iv_grid_alnum);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
			
		}
		ImageLoader.getInstance().displayImage("file://" + items.get(position), holder.thumbnail, imageOptions);
		// For an empty entry the load above is still requested with the bare scheme, and then the
		// add-photo drawable is set directly on the same view.
		if (TextUtils.isEmpty(items.get(position))) {
			holder.thumbnail.setImageResource(R.drawable.iv_add_photo);
		}
	
		return convertView;
	}
	
	private class ViewHolder {
		ImageView thumbnail;
	}

}
