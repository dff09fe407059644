/*
 * Lists message threads, one MessageObj per row, showing an avatar, name, last content, an unread
 * dot and a relative time. Rows reuse recycled views through a ViewHolder. The avatar URL is built
 * from the server base, and the time text is derived from the add date's distance from now.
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
import com.jalrilin.pocketbaby.config.AppConstants;
import com.jalrilin.pocketbaby.obj.MessageObj;
import com.jalrilin.pocketbaby.util.BabyDateUtils;

import java.util.ArrayList;

public class MessageListAdapter extends BaseListAdapter<MessageObj> {

	public MessageListAdapter(Context ctx, ArrayList<MessageObj> items) {
		super(ctx, items,R.drawable.def_ordinary_users);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.lv_item_message_list, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.unreadDot = (ImageView) convertView
					.findViewById(R.id.iv_point);
			holder.picView = (ImageView) convertView.findViewById(R.id.iv_pic);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MessageObj parameter = items.get(position);
		// The dot is hidden only when the unread count is exactly "0". INVISIBLE keeps its space,
		// so the row layout does not shift between read and unread.
		if ("0".equals(parameter.getUnreadcount())) {
			holder.unreadDot.setVisibility(View.INVISIBLE);
		} else {
			holder.unreadDot.setVisibility(View.VISIBLE);
		}
		
		ImageLoader.getInstance().displayImage(AppConstants.SERVER + "/files" + parameter.getSpicurl(), holder.picView, imageOptions);

		holder.nameText.setText(parameter.getBabyname());
		holder.contentText.setText(parameter.getContent());
		// Dividing by -1000 flips the sign and turns milliseconds into seconds. The thresholds
		// below treat the result as seconds elapsed since adddate.
		long interval = BabyDateUtils.millisUntil(parameter.getAdddate(),"yyyy-MM-dd HH:mm:ss")/-1000;
		// Under 60 seconds, including any negative value, the row reads "刚刚" (just now). After
		// that it shows whole minutes, hours or days, each rounded down. 7,500 seconds is at least
		// 3,600 but under 86,400, so it gives 7500/60/60 = 2 and "2小时前".
		if(interval<60){
			holder.timeText.setText("刚刚");
		}else if(interval<60*60){
			holder.timeText.setText((int) (interval/60) + "分钟前");
		}else if(interval<60*60*24){
			holder.timeText.setText((int) (interval/60/60) + "小时前");
		}else{
			holder.timeText.setText((int) (interval/60/60/24) + "天前");
		}
		
		return convertView;
	}

	private class  ViewHolder {
		private TextView nameText;
		private TextView contentText;
		private TextView timeText;
		private ImageView unreadDot;
		private ImageView picView;
	}
}
