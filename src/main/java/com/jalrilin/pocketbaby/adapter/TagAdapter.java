/*
 * Binds tag entries to gv_exclusive_custom grid cells. Each cell shows the tag name, and its text
 * view is marked selected when ischoose is "1". Views are cached through a TagHolder in the tag,
 * and the selection is reset on every bind.
 */
package com.jalrilin.pocketbaby.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.obj.DetailsTagObj;

import java.util.ArrayList;

/**
 * 标签Grid item适配器
 */
public class TagAdapter extends BaseListAdapter<DetailsTagObj> {

	private class TagHolder {

		TextView tagView;
	}

	public TagAdapter(Context context, ArrayList<DetailsTagObj> items) {
		super(context, items, 0);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TagHolder holder;
		// Inflates and caches the cell's text view only when there is no recycled cell.
		if (convertView == null) {
			holder = new TagHolder();
			convertView = inflater.inflate(R.layout.gv_exclusive_custom, null);
			holder.tagView = (TextView) convertView
					.findViewById(R.id.tv_biaoqian);

			convertView.setTag(holder);
		} else {
			holder = (TagHolder) convertView.getTag();
		}
		DetailsTagObj item = items.get(position);
		holder.tagView.setText(item.getTagname());
		// Both branches set the state so that a recycled cell drops the previous tag's selection.
		// A null or any other ischoose value counts as not chosen.
		if("1".equals(item.getIschoose())){
			holder.tagView.setSelected(true);
		}else{
			holder.tagView.setSelected(false);
		}

		return convertView;
	}

}
