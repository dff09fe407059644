/*
 * Lists ProvinceObj entries as single text rows showing each entry's area name, and reuses
 * recycled rows through a ViewHolder stored in the view tag.
 */
package com.jalrilin.pocketbaby.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.obj.ProvinceObj;

import java.util.ArrayList;

public class CityAdapter extends BaseListAdapter<ProvinceObj> {

	public CityAdapter(Context context, ArrayList<ProvinceObj> items) {
		super(context, items, 0);
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflation and findViewById run only for new rows; a recycled row reuses the holder from
		// its tag and only has its text replaced.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.lv_item_city, null);
			holder.areaText = (TextView) convertView.findViewById(R.id.tv_city);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.areaText.setText(items.get(position).getAreaname());

		return convertView;
	}

	private class ViewHolder {
		TextView areaText;
	}

}
