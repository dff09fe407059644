/*
 * Splits a flat tag list into ViewPager pages of up to 16 tags. Each page is a GridView backed by
 * its own TagAdapter over a copy of that page's slice. getCount and instantiateItem share the
 * 16-per-page arithmetic, and grid taps reach onItemClickListener with both the page and the
 * in-page index.
 */
package com.jalrilin.pocketbaby.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.obj.DetailsTagObj;

import java.util.ArrayList;

public class TagPagerAdapter extends BasePagerAdapter<DetailsTagObj> {

	private class PageHolder {
		GridView gridView;

	}

	/**
	 * Read by PageItemClickListener on each grid tap. While it is null, taps are ignored.
	 */
	OnNestedItemClickListener onItemClickListener;
	/**
	 * Replaced each time a page is built, so it refers to the most recently instantiated page,
	 * which may be a neighbour rather than the visible one.
	 */
	private TagAdapter tagAdapter;

	public TagPagerAdapter(Context context, ArrayList<DetailsTagObj> items) {
		super(items, context, 0);
	}

	@SuppressLint("InflateParams")
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		View convertView = inflater.inflate(R.layout.vp_custom, null);
		PageHolder holder = new PageHolder();
		holder.gridView = (GridView) convertView.findViewById(R.id.gv_custom);
		// 新建一个数组集合，将当前页需要的数据取出
		ArrayList<DetailsTagObj> datas = new ArrayList<DetailsTagObj>();
		int length = (position + 1) * 16 < items.size() ? (position + 1) * 16// 每页最多16个，最后一页取到末尾
				: items.size();
		// Copies indices from position*16 up to length-1. With 20 tags, page 1 copies indices 16
		// to 19.
		for (int i = position * 16; i < length; i++)
			datas.add(items.get(i));

		tagAdapter = new TagAdapter(context, datas);

		holder.gridView.setAdapter(tagAdapter);

		holder.gridView.setOnItemClickListener(new PageItemClickListener(this,
				position));

		// The page must be added to the container here, and the returned view is the page's key
		// object.
		container.addView(convertView);
		return convertView;
	}

	@Override
	public int getItemPosition(Object object) {

		// -2 is PagerAdapter.POSITION_NONE. It makes ViewPager treat every page as removed after
		// notifyDataSetChanged, so all pages are rebuilt from the current items.
		return -2;
	}

	@Override
	public int getCount() {
		// A null list gives zero pages. Otherwise size/16 rounded up, so 20 tags give 2
		// pages and 16 give 1.
		return items == null ? 0 : (items.size() + 15) / 16;
	}

	/**
	 * Can be set at any time, because the page listeners read this field at tap time.
	 */
	public void setOnItemClickListener(
			OnNestedItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

}
