/*
 * Binds activity-feed items to lv_item_dynamic rows, each of which contains three alternative
 * layouts. Type "6" shows layout 2 with a question, its time and the user's answer, and type "7"
 * shows layout 3 with a friend request. Every other type shows layout 1, where types "1" to "5"
 * choose the comment line and fill the nested grid with an AlbumYearAdapter or a PhotoGridAdapter.
 * Because one row view is recycled across types, each branch also blanks the text of the layouts
 * it hides. All three layouts then receive position-carrying listeners that forward to
 * clickListener.
 */
package com.jalrilin.pocketbaby.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.config.AppConstants;
import com.jalrilin.pocketbaby.obj.DynamicObj;
import com.jalrilin.pocketbaby.util.BabyDateUtils;
import com.jalrilin.pocketbaby.widget.EmojiTextHelper;
import com.jalrilin.pocketbaby.widget.NoScrollGridView;

import java.util.ArrayList;

/**
 * 动态列表适配器
 */
public class DynamicAdapter extends BaseListAdapter<DynamicObj> {

	/**
	 * Holds the views of all three layouts together, because a row inflates every layout and shows
	 * only one of them.
	 */
	private class DynamicHolder {

		// 行为1布局数据
		private TextView name1View;
		/**
		 * Shows the item's content field, which goes through emoji parsing like the message line.
		 */
		private TextView zanView;
		private TextView time1View;
		/** 评论者+评论内容 */
		private TextView messageView;
		/** 动态说明 */
		private TextView commentView;
		private ImageView pic1View;

		// 行为2布局数据
		private TextView hint2View;
		private TextView answerView;
		private TextView time2View;

		// 行为3布局数据
		private TextView name3View;
		private TextView hint3View;
		private ImageView pic3View;

		/** 行为1 */
		private LinearLayout type1Layout;
		/*** 行为2 */
		private LinearLayout type2Layout;
		/** 行为3 */
		private LinearLayout type3Layout;
		/** 评论动态 */
		private LinearLayout commentLayout;
		/** 宝宝图片 */
		private NoScrollGridView babyGrid;
		/**
		 * Shown and hidden together with commentLayout.
		 */
		private TextView layoutView;
	}

	public DynamicAdapter(Context context, ArrayList<DynamicObj> items) {
		super(context, items, R.drawable.def_ordinary_users);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DynamicHolder holder;
		// Inflation and lookup of every layout's views happen once per new row. Recycled rows
		// reuse the holder from the tag.
		if (convertView == null) {
			holder = new DynamicHolder();
			convertView = inflater.inflate(R.layout.lv_item_dynamic, null);

			// 行为1布局数据
			holder.name1View = (TextView) convertView
					.findViewById(R.id.tv_name1);
			holder.time1View = (TextView) convertView
					.findViewById(R.id.tv_time1);
			holder.zanView = (TextView) convertView.findViewById(R.id.tv_zan);
			holder.commentView = (TextView) convertView
					.findViewById(R.id.tv_comment);
			holder.messageView = (TextView) convertView
					.findViewById(R.id.tv_message);
			// 行为2布局数据
			holder.hint2View = (TextView) convertView
					.findViewById(R.id.tv_hint2);
			holder.time2View = (TextView) convertView
					.findViewById(R.id.tv_time2);
			holder.answerView = (TextView) convertView
					.findViewById(R.id.tv_answer);

			// 行为3布局数据
			holder.name3View = (TextView) convertView
					.findViewById(R.id.tv_name3);
			holder.hint3View = (TextView) convertView
					.findViewById(R.id.tv_hint3);
			holder.layoutView = (TextView) convertView
					.findViewById(R.id.tv_layout);

			holder.pic1View = (ImageView) convertView
					.findViewById(R.id.iv_pic1);
			holder.pic3View = (ImageView) convertView
					.findViewById(R.id.iv_pic3);

			holder.commentLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_comment);
			holder.type1Layout = (LinearLayout) convertView
					.findViewById(R.id.ll_type1);
			holder.type2Layout = (LinearLayout) convertView
					.findViewById(R.id.ll_type2);
			holder.type3Layout = (LinearLayout) convertView
					.findViewById(R.id.ll_type3);
			holder.babyGrid = (NoScrollGridView) convertView
					.findViewById(R.id.gv_baby);

			convertView.setTag(holder);
		} else {
			holder = (DynamicHolder) convertView.getTag();
		}

		DynamicObj item = items.get(position);

		// Question-and-answer item: only layout 2 is visible, and the comment area and layoutView
		// are hidden.
		if ("6".equals(item.getType())) {// 问答
			holder.type1Layout.setVisibility(View.GONE);
			holder.type2Layout.setVisibility(View.VISIBLE);
			holder.type3Layout.setVisibility(View.GONE);

			holder.commentLayout.setVisibility(View.GONE);
			holder.layoutView.setVisibility(View.GONE);

			holder.hint2View.setText(item.getContent());
			// Re-formats the timestamp to drop seconds, so "08:15:42" is shown as "08:15".
			String itemDate = BabyDateUtils.convertDateFormat(
					item.getAdddate(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
			holder.time2View.setText(itemDate);
			holder.answerView.setText("我的回答：" + item.getContents());

			ImageLoader.getInstance().displayImage("", holder.pic1View,
					imageOptions);
			// Clears the text of layout 1 and layout 3 so no previous item's text remains in the
			// hidden views.
			holder.name1View.setText("");
			holder.time1View.setText("");
			holder.messageView.setText("");
			holder.zanView.setText("");
			holder.commentView.setText("");

			ImageLoader.getInstance().displayImage("", holder.pic3View,
					imageOptions);
			holder.name3View.setText("");
			holder.hint3View.setText("");
		} else if ("7".equals(item.getType())) {// 添加好友
			holder.type1Layout.setVisibility(View.GONE);
			holder.type2Layout.setVisibility(View.GONE);
			holder.type3Layout.setVisibility(View.VISIBLE);

			holder.commentLayout.setVisibility(View.GONE);
			holder.layoutView.setVisibility(View.GONE);

			// The avatar address is the server base, then "/app", then the picture path.
			String imge = AppConstants.SERVER + "/app"
					+ item.getSpicurl();
			ImageLoader.getInstance().displayImage(imge, holder.pic3View,
					imageOptions);
			holder.name3View.setText(item.getBabyaname());
			holder.hint3View.setText("添加你为好友，点击查看详情");

			// Clears the text of layouts 1 and 2, which stay hidden for this type.
			holder.hint2View.setText("");
			holder.time2View.setText("");
			holder.answerView.setText("");

			ImageLoader.getInstance().displayImage("", holder.pic1View,
					imageOptions);
			holder.name1View.setText("");
			holder.time1View.setText("");
			holder.messageView.setText("");
			holder.zanView.setText("");
			holder.commentView.setText("");
		} else {// 其他动态
			holder.type1Layout.setVisibility(View.VISIBLE);
			holder.type2Layout.setVisibility(View.GONE);
			holder.type3Layout.setVisibility(View.GONE);

			String imge = AppConstants.SERVER + "/app"
					+ item.getSpicurl();
			ImageLoader.getInstance().displayImage(imge, holder.pic1View,
					imageOptions);
			holder.name1View.setText(item.getBabyaname());
			String itemDate = BabyDateUtils.convertDateFormat(
					item.getAdddate(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
			holder.time1View.setText(itemDate);

			// The message line reads "commenter：content". Both it and the zan text go through
			// emoji parsing. Both show as plain text first, so a failed parse leaves this item's text.
			String message = item.getBabybname() + "：" + item.getContents();
			String zan = item.getContent();
			holder.messageView.setText(message);
			holder.zanView.setText(zan);
			// Both parses share one try block, so an exception in the message parse skips the zan
			// parse as well.
			try {

				SpannableString spannableString = EmojiTextHelper
						.getExpressionString(context, message,
								"\\[[a-zA-Z0-9\\u4e00-\\u9fa5]+\\]",
								holder.messageView);
				holder.messageView.setText(spannableString);
				SpannableString nameString = EmojiTextHelper
						.getExpressionString(context, zan,
								"\\[[a-zA-Z0-9\\u4e00-\\u9fa5]+\\]",
								holder.zanView);
				holder.zanView.setText(nameString);

			} catch (Exception e) {

				e.printStackTrace();
			}

			// Type "1" has no comment line, and its grid shows the item's photo list.
			if ("1".equals(item.getType())) {
				holder.commentView.setText("");
				holder.commentLayout.setVisibility(View.GONE);
				holder.layoutView.setVisibility(View.GONE);

				// A fresh grid adapter is created on every bind, so the nested grid always
				// reflects this item's list and never a recycled row's list.
				AlbumYearAdapter albumYearAdapter = new AlbumYearAdapter(
						context, item.getPhotoList());
				holder.babyGrid.setAdapter(albumYearAdapter);
			} else if ("2".equals(item.getType())) {// 例《某某宝宝》评论了你的照片
				holder.commentView.setText("评论了你的照片");
				holder.commentLayout.setVisibility(View.VISIBLE);
				holder.layoutView.setVisibility(View.VISIBLE);

				AlbumYearAdapter albumYearAdapter = new AlbumYearAdapter(
						context, item.getPhotoList());
				holder.babyGrid.setAdapter(albumYearAdapter);
			} else if ("3".equals(item.getType())) {// 例《某某宝宝》回复了你的评论：北京XX在哪里旅行
				// The reply text is prefixed and then parsed for emoji tokens. commentView
				// receives text here only when parsing succeeds.
				String show = "回复了你的评论：" + item.getReplay();
				try {

					SpannableString spannableString = EmojiTextHelper
							.getExpressionString(context, show,
									"\\[[a-zA-Z0-9\\u4e00-\\u9fa5]+\\]",
									holder.commentView);
					holder.commentView.setText(spannableString);
				} catch (Exception e) {

					e.printStackTrace();
				}
				holder.commentLayout.setVisibility(View.VISIBLE);
				holder.layoutView.setVisibility(View.VISIBLE);

				PhotoGridAdapter photoGridAdapter = new PhotoGridAdapter(
						context, item.getPicList());
				holder.babyGrid.setAdapter(photoGridAdapter);
			} else if ("4".equals(item.getType())) {// 例《某某宝宝》回复了你的回复：北京XX在哪里旅行
				String show = "回复了你的回复：" + item.getReplay();
				try {

					SpannableString spannableString = EmojiTextHelper
							.getExpressionString(context, show,
									"\\[[a-zA-Z0-9\\u4e00-\\u9fa5]+\\]",
									holder.commentView);
					holder.commentView.setText(spannableString);
				} catch (Exception e) {

					e.printStackTrace();
				}
				holder.commentLayout.setVisibility(View.VISIBLE);
				holder.layoutView.setVisibility(View.VISIBLE);

				AlbumYearAdapter albumYearAdapter = new AlbumYearAdapter(
						context, item.getPhotoList());
				holder.babyGrid.setAdapter(albumYearAdapter);
			} else if ("5".equals(item.getType())) {// 《宝宝》回复了你的提问
				holder.commentView.setText("回复了你的提问");
				holder.commentLayout.setVisibility(View.VISIBLE);
				holder.layoutView.setVisibility(View.VISIBLE);

				PhotoGridAdapter photoGridAdapter = new PhotoGridAdapter(
						context, item.getPicList());
				holder.babyGrid.setAdapter(photoGridAdapter);
			}

			// Clears the text of layouts 2 and 3, which are hidden in this branch.
			holder.hint2View.setText("");
			holder.time2View.setText("");
			holder.answerView.setText("");

			ImageLoader.getInstance()
					.displayImage("", holder.pic3View,
							imageOptions);
			holder.name3View.setText("");
			holder.hint3View.setText("");
		}
		// Listeners are attached to all three layouts on every bind, whichever one is visible, so
		// each tap reports the current position. The host distinguishes the layouts by the clicked
		// view.
		holder.type1Layout.setOnClickListener(new Type1ClickListener(this,
				position));
		holder.type2Layout.setOnClickListener(new Type2ClickListener(this,
				position));
		holder.type3Layout.setOnClickListener(new Type3ClickListener(this,
				position));
		return convertView;
	}

}
