/*
 * Binds baby profiles to lv_item_results rows, loading each avatar from the server through the
 * shared ImageLoader with the base adapter's imageOptions. The mode string passed to the
 * constructor chooses what the detail lines show. In mode "0" they show a sex label, an age
 * computed against today's date, and same-city or same-age markers. In any other mode they show
 * the raw birthday and an empty marker field.
 */
package com.jalrilin.pocketbaby.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.config.AppConstants;
import com.jalrilin.pocketbaby.obj.BabyListObj;
import com.jalrilin.pocketbaby.util.BabyDateUtils;

import java.util.ArrayList;

/**
 * 宝宝列表适配器
 */
public class BabyListAdapter extends BaseListAdapter<BabyListObj> {

	/**
	 * Caches the row's child views and is stored in the row's tag for reuse.
	 */
	private class BabyHolder {

		ImageView headView;
		TextView nameView;
		TextView birthdayView;
		TextView fromView;
		TextView propertyView;
	}

	public BabyListAdapter(Context context, ArrayList<BabyListObj> items,
			String mode) {
		super(context, items, R.drawable.def_ordinary_users, 10);
		this.mode = mode;
	}

	/**
	 * Field initialisers run before the constructor body, so the constructor's argument replaces
	 * this value, even when that argument is null.
	 */
	protected String mode = "1";

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BabyHolder holder;
		if (convertView == null) {
			holder = new BabyHolder();
			convertView = inflater.inflate(R.layout.lv_item_results, null);
			holder.headView = (ImageView) convertView
					.findViewById(R.id.iv_my_head);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_my_name);
			holder.birthdayView = (TextView) convertView
					.findViewById(R.id.tv_my_birthday);
			holder.fromView = (TextView) convertView
					.findViewById(R.id.tv_my_from);
			holder.propertyView = (TextView) convertView
					.findViewById(R.id.tv_property);

			convertView.setTag(holder);
		} else {
			holder = (BabyHolder) convertView.getTag();
		}
		BabyListObj item = items.get(position);
		// The image address is AppConstants.SERVER, then "/app", then the item's picture path,
		// joined with nothing added between them.
		String imge = AppConstants.SERVER + "/app"
				+ item.getSpicurl();
		ImageLoader.getInstance().displayImage(imge, holder.headView,
				imageOptions);
		holder.nameView.setText(item.getBabyname());
		holder.fromView.setText("来自 " + item.getCity());
		// "0".equals(mode) is false for a null mode, so a null mode takes the birthday branch.
		if ("0".equals(mode)) {

			// Babysex "1" gives "王子", "0" gives "公主" and "2" gives "未知". Any other value,
			// including null, leaves the label empty.
			String sexString = "";
			if ("1".equals(item.getBabysex())) {
				sexString = "王子";
			} else if ("0".equals(item.getBabysex())) {
				sexString = "公主";
			} else if ("2".equals(item.getBabysex())) {
				sexString = "未知";

			}
			// Today's date is formatted as "yyyy-MM-dd" so that buildAgeText compares the birth
			// date against the current day.
			String nowDateText = BabyDateUtils.formatTimestamp(
					System.currentTimeMillis(), "yyyy-MM-dd");
			SpannableStringBuilder ageText = BabyDateUtils.buildAgeText(
					item.getBabydate(), nowDateText, 1);
			// String concatenation uses ageText's toString, so only its characters reach the view.
			holder.birthdayView.setText(sexString + "   " + ageText);
			// Each marker adds a leading space. Both flags set gives " 同城 同龄", and neither gives
			// an empty string.
			String property = "";
			if ("1".equals(item.getIscity())) {
				property += " 同城";
			}
			if ("1".equals(item.getIsage())) {
				property += " 同龄";
			}
			holder.propertyView.setText(property);
		} else {
			// The marker field is cleared explicitly because the row may be recycled from a
			// mode-"0" binding that set it.
			holder.birthdayView.setText("生日 " + item.getBabydate());
			holder.propertyView.setText("");
		}

		return convertView;
	}

}
