/*
 * Binds advice entries to lv_item_advise rows, reusing each inflated row through an AdviseHolder
 * kept in the view's tag. Each row shows the month and day taken from the request date, the tag
 * names and the content. The connecting line image is hidden on the first row, and the tag layout
 * is always hidden.
 */
package com.jalrilin.pocketbaby.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.obj.HomeDataListObj;

import java.util.ArrayList;

/**
 * 建议列表适配器
 */
public class AdviseAdapter extends BaseListAdapter<HomeDataListObj> {

	/**
	 * Caches the row's child views so a recycled row needs no further findViewById lookups.
	 */
	private class AdviseHolder {
		ImageView lineView;
		TextView timeView;
		TextView tagView;
		TextView contentView;
		LinearLayout tagLayout;
	}

	public AdviseAdapter(Context context, ArrayList<HomeDataListObj> items) {
		super(context, items, -1);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdviseHolder holder;
		// A null convertView means the list has no row to recycle, so one is inflated and its
		// holder is attached. Otherwise the holder stored earlier is read back.
		if (convertView == null) {
			holder = new AdviseHolder();
			convertView = inflater.inflate(R.layout.lv_item_advise, null);
			holder.lineView = (ImageView) convertView.findViewById(R.id.iv_line);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tagView = (TextView) convertView.findViewById(R.id.tv_biaoqian);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tagLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_biaoqian);
			convertView.setTag(holder);
		} else {
			holder = (AdviseHolder) convertView.getTag();
		}

		// INVISIBLE keeps the line's space in the layout, so the first row stays aligned with the
		// others while showing no line above it. Every other row has to reset it to VISIBLE
		// because the view may be recycled from position 0.
		if (position == 0) {
			holder.lineView.setVisibility(View.INVISIBLE);
		} else {
			holder.lineView.setVisibility(View.VISIBLE);
		}
		HomeDataListObj item = items.get(position);
		// Characters 5 to 9 of a "yyyy-MM-dd…" string are the "MM-dd" part. Reqdate must have at
		// least 10 characters, or substring throws StringIndexOutOfBoundsException.
		String time = item.getReqdate().substring(5, 10);// 显示月-日
		holder.timeView.setText(time);
		holder.tagView.setText(item.getTagnames());
		holder.contentView.setText(item.getContent());
		holder.tagLayout.setVisibility(View.GONE);
		return convertView;
	}

}
