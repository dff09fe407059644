/*
 * Renders the replies to one question, and keeps that QuestionObj to decide whether the viewer may
 * adopt a reply. Each clickable part of a row gets its own listener class that forwards the
 * clicked view and the row position to the base adapter's clickListener: avatar, name, adopt,
 * like, quoted-reply layout and delete. The hosting screen therefore tells the actions apart by
 * the view it receives. Listeners are attached again on every getView call, so a recycled row
 * reports its current position.
 */
package com.jalrilin.pocketbaby.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.config.AppConstants;
import com.jalrilin.pocketbaby.obj.QuestionObj;
import com.jalrilin.pocketbaby.obj.QuestionReplyObj;
import com.jalrilin.pocketbaby.widget.EmojiTextHelper;

import java.util.ArrayList;

public class QuestionReplyAdapter extends BaseListAdapter<QuestionReplyObj> {
	/**
	 * The question being answered. Its userid and babyid are compared with the current user's and
	 * baby's ids to decide whether the adopt button appears.
	 */
	protected QuestionObj question;

	public QuestionReplyAdapter(Context context, ArrayList<QuestionReplyObj> items, QuestionObj question) {
		super(context, items, R.drawable.def_ordinary_users, 10);
		this.question = question;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.lv_item_question_item, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_item_head);
			holder.expertIcon = (ImageView) convertView.findViewById(R.id.tv_reply_expert);
			holder.likeIcon = (ImageView) convertView.findViewById(R.id.iv_reply_like);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_reply_name);
			holder.adoptText = (TextView) convertView.findViewById(R.id.tv_reply_adopt);
			holder.praiseCount = (TextView) convertView.findViewById(R.id.tv_reply_number);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_reply_time);
			holder.beReplyText = (TextView) convertView.findViewById(R.id.tv_be_reply);
			holder.contentText = (TextView) convertView.findViewById(R.id.tv_reply_content);
			holder.deleteText = (TextView) convertView.findViewById(R.id.tv_item_delete);
			holder.replyLayout = (LinearLayout) convertView.findViewById(R.id.ll_reply);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		QuestionReplyObj item = items.get(position);

		ImageLoader.getInstance().displayImage(AppConstants.SERVER + "/files" + item.getSpicurl(), holder.avatar, imageOptions);

		holder.avatar.setOnClickListener(new ReplyAvatarClickListener(this, position));
		holder.nameText.setText(item.getBabyaname());
		holder.nameText.setOnClickListener(new ReplyNameClickListener(this, position));
		// Usertype "2" shows the expert badge; any other value hides it.
		if ("2".equals(item.getUseratype())) {
			holder.expertIcon.setVisibility(View.VISIBLE);
		} else {
			holder.expertIcon.setVisibility(View.GONE);
		}

		// When recostatus is "1", the adopt view loses any listener a recycled row carried, and
		// only a reply whose isreco is "1" shows 已采纳 (adopted). Otherwise 采纳 (adopt) shows only
		// for a logged-in user whose id, and whose current baby's id, equal the question's
		// non-empty userid and babyid.
		if ("1".equals(item.getRecostatus())) {
			holder.adoptText.setOnClickListener(null);
			if ("1".equals(item.getIsreco())) {
				holder.adoptText.setVisibility(View.VISIBLE);
				holder.adoptText.setText("已采纳");
			} else {
				holder.adoptText.setVisibility(View.GONE);
			}
		} else if (getCurrentUser() != null) {
			if (TextUtils.isEmpty(question.getUserid()) || !question.getUserid().equals(getCurrentUser().getUserid()) || TextUtils.isEmpty(question.getBabyid()) || !question.getBabyid().equals(getCurrentBaby().getBabyid())) {
				holder.adoptText.setVisibility(View.GONE);
			} else {
				holder.adoptText.setText("采纳");
				holder.adoptText.setVisibility(View.VISIBLE);
				holder.adoptText.setOnClickListener(new AdoptClickListener(this, position));
			}
		} else {
			holder.adoptText.setVisibility(View.GONE);
		}
		// The like icon's selected state mirrors ispraise "1". It is set on both branches so a
		// recycled row does not keep the previous reply's state.
		if ("1".equals(item.getIspraise())) {
			holder.likeIcon.setSelected(true);
		} else {
			holder.likeIcon.setSelected(false);
		}
		holder.likeIcon.setOnClickListener(new LikeClickListener(this, position));
		holder.praiseCount.setText(item.getPraisecount());
		holder.timeText.setText(item.getAdddate());

		// The quoted-reply line, showing babybname, appears only when both userbid and babybid are
		// non-empty. Its click listener is attached even while the line is hidden.
		if (!TextUtils.isEmpty(item.getUserbid()) && !TextUtils.isEmpty(item.getBabybid())) {
			holder.replyLayout.setVisibility(View.VISIBLE);
			holder.beReplyText.setText(item.getBabybname());
		} else {
			holder.replyLayout.setVisibility(View.GONE);
		}

		holder.replyLayout.setOnClickListener(new ReplyLayoutClickListener(this, position));

		// Delete is shown only when the current baby's ismj flag is "1".
		if (getCurrentBaby() != null && "1".equals(getCurrentBaby().getIsmj())) {
			holder.deleteText.setVisibility(View.VISIBLE);
		} else {
			holder.deleteText.setVisibility(View.GONE);
		}

		holder.deleteText.setOnClickListener(new ReplyDeleteClickListener(this, position));

		// Bracketed expression tokens in the reply text become spans. On an exception the error is
		// only printed and the text view is left unchanged.
		String content = item.getRecontent();
		try {
			SpannableString sp = EmojiTextHelper.getExpressionString(context, content, "\\[[a-zA-Z0-9\\u4e00-\\u9fa5]+\\]", holder.contentText);
			holder.contentText.setText(sp);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	private class ViewHolder {
		ImageView avatar;
		ImageView expertIcon;
		ImageView likeIcon;
		TextView nameText;
		TextView adoptText;
		TextView praiseCount;
		TextView timeText;
		TextView beReplyText;
		TextView contentText;
		TextView deleteText;
		LinearLayout replyLayout;
	}
}
