/*
 * Renders rows of a question list: a sex and age line, the title with emoji expressions, the post
 * time, reward coins, the resolved state and the comment count. The mode passed at construction
 * decides whether a separate portrait and name are shown or the baby name is folded into the info
 * line. Views are cached in a ViewHolder held in the view tag. The reply flag, coin and status
 * views have their visibility set on both branches, so a recycled row never keeps an earlier row's
 * state.
 */
package com.jalrilin.pocketbaby.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.config.AppConstants;
import com.jalrilin.pocketbaby.obj.QuestionObj;
import com.jalrilin.pocketbaby.util.BabyDateUtils;
import com.jalrilin.pocketbaby.widget.EmojiTextHelper;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class QuestionAdapter extends BaseListAdapter<QuestionObj> {
	/**
	 * Layout mode: only "1" shows the portrait and name views, and any other value hides them.
	 */
	private String mode = "0";

	public QuestionAdapter(Context context, ArrayList<QuestionObj> items, String mode) {
		super(context, items, R.drawable.def_big_ordinary_users, 10);
		this.mode = mode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.lv_item_qa, null);

			holder.portrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
			holder.info = (TextView) convertView.findViewById(R.id.tv_info);
			holder.replyFlag = (TextView) convertView.findViewById(R.id.tv_reply_flag);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.coinIcon = (ImageView) convertView.findViewById(R.id.iv_coin);
			holder.coinText = (TextView) convertView.findViewById(R.id.tv_coin);
			holder.unresolvedText = (TextView) convertView.findViewById(R.id.tv_unresolved);
			holder.resolvedText = (TextView) convertView.findViewById(R.id.tv_resolved);
			holder.chatNum = (TextView) convertView.findViewById(R.id.tv_chat_num);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		QuestionObj item = items.get(position);

		String info = "";

		// Babysex "1" gives 王子 (prince), "0" gives 公主 (princess), and any other value, null
		// included, gives 未知 (unknown). Each word is followed by two spaces before the age text.
		if ("1".equals(item.getBabysex())) {
			info = info + "王子  ";
		} else if ("0".equals(item.getBabysex())) {
			info = info + "公主  ";
		} else {
			info = info + "未知  ";
		}

		// The age text is built by BabyDateUtils.buildAgeText from the baby's birth date and the
		// question's add date, with option 1.
		info = info + BabyDateUtils.buildAgeText(item.getBabydate(), item.getAdddate(), 1);

		// In mode "1" the portrait loads from the server's /files prefix plus the item's spicurl.
		// Otherwise portrait and name are hidden and the info line starts with the baby name, as
		// in "<name> 王子  <age>".
		if ("1".equals(mode)) {
			holder.name.setText("" + item.getBabyname());
			ImageLoader.getInstance().displayImage(AppConstants.SERVER + "/files" + item.getSpicurl(), holder.portrait, imageOptions);
			holder.info.setText(info);
		} else {
			holder.portrait.setVisibility(View.GONE);
			holder.name.setVisibility(View.GONE);
			holder.info.setText(item.getBabyname() + " " + info);
		}

		// 0 未回答 1已回答
		if ("1".equals(item.getIsanswer())) {
			holder.replyFlag.setVisibility(View.VISIBLE);
		} else {
			holder.replyFlag.setVisibility(View.GONE);
		}

		// The pattern turns bracketed tokens of ASCII letters, digits or CJK characters, such as
		// "[smile]", into expression spans. On an exception the error is only printed and setText
		// is skipped.
		try {
			SpannableString sp = EmojiTextHelper.getExpressionString(context, item.getTitle(), "\\[[a-zA-Z0-9\\u4e00-\\u9fa5]+\\]", holder.content);
			holder.content.setText(sp);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The add date is read as "yyyy-MM-dd HH:mm:ss" and shown without the seconds field.
		holder.time.setText(BabyDateUtils.convertDateFormat(item.getAdddate(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
		// A score of exactly "0" hides the coin icon and text with INVISIBLE, which keeps their
		// layout space. Any other value, null included, is shown as text.
		if ("0".equals(item.getScore())) {
			holder.coinIcon.setVisibility(View.INVISIBLE);
			holder.coinText.setVisibility(View.INVISIBLE);
		} else {
			holder.coinIcon.setVisibility(View.VISIBLE);
			holder.coinText.setVisibility(View.VISIBLE);
			holder.coinText.setText("" + item.getScore());
		}
		// Status "0" shows the unresolved label; every other value shows the resolved label
		// instead.
		if ("0".equals(item.getStatus())) {
			holder.unresolvedText.setVisibility(View.VISIBLE);
			holder.resolvedText.setVisibility(View.GONE);
		} else {
			holder.unresolvedText.setVisibility(View.GONE);
			holder.resolvedText.setVisibility(View.VISIBLE);
		}
		holder.chatNum.setText("" + item.getCommentcount());

		return convertView;
	}

	private class ViewHolder {
		ImageView portrait;
		TextView info;
		TextView replyFlag;
		TextView content;
		TextView time;
		ImageView coinIcon;
		TextView coinText;
		TextView unresolvedText;
		TextView resolvedText;
		TextView chatNum;
		TextView name;
	}

}
