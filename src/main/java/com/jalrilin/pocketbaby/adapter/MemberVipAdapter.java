/*
 * Lists VIP purchase options, one TempObj per row, showing its description and price. The adapter
 * reuses recycled rows through a ViewHolder and wires each row's buy button to the adapter's
 * shared child-click listener.
 */
package com.jalrilin.pocketbaby.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.obj.TempObj;

import java.util.ArrayList;

public class MemberVipAdapter extends BaseListAdapter<TempObj> {

	public MemberVipAdapter(Context ctx, ArrayList<TempObj> items) {
		super(ctx, items, 0);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.lv_item_member, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.moneyText = (TextView) convertView.findViewById(R.id.tv_money);
			holder.buyText = (TextView) convertView.findViewById(R.id.tv_buy_one);
			
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TempObj temp = items.get(position);
		holder.nameText.setText(temp.getBuyvipInfo());
		// The price is shown as given with a currency prefix and suffix, so a price of 30 reads
		// "RMB 30元".
		holder.moneyText.setText("RMB " + temp.getBuyvipPrice() + "元");
		// A new listener is attached on every bind. A recycled row therefore reports its current
		// position, not the position it was first created for.
		holder.buyText.setOnClickListener(new MemberBuyClickListener(this, position));
		return convertView;
	}

	private class ViewHolder {
		private TextView nameText;
		private TextView moneyText;
		private TextView buyText;

	}
}
