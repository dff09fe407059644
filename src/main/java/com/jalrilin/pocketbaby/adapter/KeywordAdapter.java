/*
 * Lists KeywordObj entries as single text rows showing each entry's keyword, and reuses recycled
 * rows through a ViewHolder stored in the view tag.
 */
package com.jalrilin.pocketbaby.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.obj.KeywordObj;

import java.util.ArrayList;

public class KeywordAdapter extends BaseListAdapter<KeywordObj> {

	public KeywordAdapter(Context context, ArrayList<KeywordObj> items) {
		super(context, items, 0);
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflation and findViewById run only for new rows; a recycled row keeps its holder in the
		// tag and only has its keyword text replaced.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.tv_ques_item, null);
			holder.keywordText = (TextView) convertView.findViewById(R.id.tv_keyword);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.keywordText.setText(items.get(position).getKeyword());
		return convertView;
	}

	private class ViewHolder {
		TextView keywordText;
	}

}
