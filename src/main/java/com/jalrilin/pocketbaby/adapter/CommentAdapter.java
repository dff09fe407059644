/*
 * Binds comments to lv_item_comment rows. Each row shows an avatar loaded from the server, the
 * baby name, the date, and the comment text with bracketed emoji tokens turned into spans by
 * EmojiTextHelper. The comment level string is mapped onto the RatingBar. Views are looked up once
 * per inflated row and then reused through a CommentHolder kept in the tag.
 */
package com.jalrilin.pocketbaby.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.config.AppConstants;
import com.jalrilin.pocketbaby.obj.CommentObj;
import com.jalrilin.pocketbaby.widget.EmojiTextHelper;

import java.util.ArrayList;

/**
 * 评论列表适配器
 */
public class CommentAdapter extends BaseListAdapter<CommentObj> {

	/**
	 * Holds the row's child views so a recycled convertView is rebound without further lookups.
	 */
	private class CommentHolder {
		private ImageView portrait;
		private TextView nameView;
		private TextView timeView;
		private TextView contentView;
		private RatingBar ratingBar;
	}

	public CommentAdapter(Context context, ArrayList<CommentObj> items) {
	    super(context, items,R.drawable.def_comment);
    }

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentHolder holder;
		// With no view to recycle, a row is inflated and its holder is attached as the tag.
		// Otherwise the stored holder is reused.
		if (convertView == null) {
			holder = new CommentHolder();
			convertView = inflater.inflate(R.layout.lv_item_comment, null);
			holder.portrait = (ImageView) convertView
					.findViewById(R.id.iv_portrait);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rb);
			convertView.setTag(holder);
		} else {
			holder = (CommentHolder) convertView.getTag();
		}

		CommentObj item = items.get(position);
	      // The avatar address is the server base, then "/app", then the picture path from the
	      // comment.
	      String imge =AppConstants.SERVER + "/app"+item.getSpicurl();
			ImageLoader.getInstance().displayImage(imge, holder.portrait,imageOptions);
		holder.nameView.setText(item.getBabyname());
		holder.timeView.setText(item.getAdddate());
		String  comment = item.getContent();
		
		// Turns bracketed tokens such as [smile] into emoji spans. If parsing fails, the exception
		// is printed and the plain text is shown.
		try {
			SpannableString spannableString = EmojiTextHelper
					.getExpressionString(context, comment,
							"\\[[a-zA-Z0-9\\u4e00-\\u9fa5]+\\]",holder.contentView);
			holder.contentView.setText(spannableString);
		} catch (Exception e) {
		
			e.printStackTrace();
			holder.contentView.setText(comment);
		}


		// Levels "0" through "5" set the same number of stars. The constant-first equals calls
		// keep a null level from throwing, and any other value leaves the bar's rating as it was.
		if ("1".equals(item.getCommentlevel())) {
			holder.ratingBar.setRating(1);
		}else if("2".equals(item.getCommentlevel())){
			holder.ratingBar.setRating(2);
		}else if("3".equals(item.getCommentlevel())){
			holder.ratingBar.setRating(3);
		}else if("4".equals(item.getCommentlevel())){
			holder.ratingBar.setRating(4);
		}else if("5".equals(item.getCommentlevel())){
			holder.ratingBar.setRating(5);
		}else if("0".equals(item.getCommentlevel())){
			holder.ratingBar.setRating(0);
		}
		return convertView;
	}
}
