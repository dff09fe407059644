/*
 * Shows a grid of selectable QuestionInfo images, each with a check mark whose selected state
 * mirrors the item's isSelected flag. The image URI comes from StringCache.getCachedString, called
 * with the item's questionId and title, and loads through Universal Image Loader. Cells reuse
 * their ViewHolder from the view tag.
 */
package com.jalrilin.pocketbaby.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.ui.qa.QuestionInfo;
import com.jalrilin.pocketbaby.util.StringCache;

import java.util.ArrayList;

public class SelectPhotoAdapter extends BaseListAdapter<QuestionInfo> {

	public SelectPhotoAdapter(Context context, ArrayList<QuestionInfo> datas) {
		super(context, datas, R.drawable.def_big_ordinary_users);
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a new cell is inflated and has its two image views looked up; a recycled cell takes
		// the holder from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_selectphoto, null);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_select_src);
			holder.checkMark = (ImageView) convertView.findViewById(R.id.iv_select_gou);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		QuestionInfo obj = items.get(position);
		
		// The mark is set on every bind, so a recycled cell never keeps the previous item's check
		// state. Changing an item's flag shows only after the adapter redraws that cell.
		holder.checkMark.setSelected(obj.isSelected());
		
		ImageLoader.getInstance().displayImage(StringCache.getCachedString(obj.getQuestionId(), obj.getTitle()), holder.image, imageOptions);

		return convertView;
	}

	public class ViewHolder {
		public ImageView image;
		public ImageView checkMark;
	}

}
