/*
 * Lists QuestionCategory folders as rows with a cover image, the category's description and a
 * bracketed count of its items. The image URI comes from StringCache.getCachedString, called with
 * the category's type and name, and is shown through Universal Image Loader with the base
 * adapter's imageOptions. Rows reuse their ViewHolder from the view tag.
 */
package com.jalrilin.pocketbaby.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.ui.qa.QuestionCategory;
import com.jalrilin.pocketbaby.util.StringCache;

import java.util.ArrayList;

public class PhotoFolderAdapter extends BaseListAdapter<QuestionCategory> {

	public PhotoFolderAdapter(Context context, ArrayList<QuestionCategory> items) {
		super(context, items, R.drawable.def_big_ordinary_users);
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// New rows are inflated and their three child views looked up once; recycled rows take the
		// cached holder from their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_photofolder, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_local_head);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_local_name);
			holder.countText = (TextView) convertView.findViewById(R.id.tv_local_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		QuestionCategory info = items.get(position);
		ImageLoader.getInstance().displayImage(StringCache.getCachedString(info.getType(), info.getName()), holder.avatar, imageOptions);
		
		holder.nameText.setText(info.getDescription());
		// The count is the size of the category's items list, so a category with three items shows
		// "(3)".
		holder.countText.setText("(" + items.get(position).getItems().size() + ")");

		return convertView;
	}

	public class ViewHolder {
		public ImageView avatar;
		public TextView nameText;
		public TextView countText;
	}

}
