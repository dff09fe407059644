/*
 * Shows a grid of server photos, one relative path per cell. It uses the same cell layout as the
 * album-year grid and reuses recycled cells through a ViewHolder kept in the view's tag.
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

public class PhotoGridAdapter extends BaseListAdapter<String> {
	
	public PhotoGridAdapter(Context ctx, ArrayList<String> items) {
		super(ctx, items, -1);
		
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.gv_item_baby, null);
			holder.photoImage = (ImageView) convertView.findViewById(R.id.iv_baby);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
			
		}
		// The path is appended to the server base and "/files" with no separator added, so
		// "/img/b.jpg" loads SERVER + "/files/img/b.jpg".
		ImageLoader.getInstance().displayImage(AppConstants.SERVER + "/files" + items.get(position), holder.photoImage, imageOptions);

		
		return convertView;
	}
	
	
	private class ViewHolder {
		ImageView photoImage;
	}
}
