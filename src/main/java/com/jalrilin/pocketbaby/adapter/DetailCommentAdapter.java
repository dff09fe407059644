/*
 * Binds a detail screen's comment thread to lv_item_details rows. Each row shows the author's
 * avatar and name, and for commenttype "2" it also shows a reply marker and the replied-to name.
 * It then shows the date, a delete view that is visible only when getCurrentBaby().getIsmj() is
 * "1", and the recontent text with emoji spans. The reply name, the delete view and the material
 * layout each get a listener holding the row position, and each listener forwards to the adapter's
 * clickListener. The host tells these clicks apart by the clicked view.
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
import com.jalrilin.pocketbaby.obj.DetailCommentsObj;
import com.jalrilin.pocketbaby.widget.EmojiTextHelper;

import java.util.ArrayList;

/**
 * 详情评论列表适配器
 */
public class DetailCommentAdapter extends BaseListAdapter<DetailCommentsObj> {

	/**
	 * Caches the row's child views so reused rows skip findViewById.
	 */
	private class DetailCommentHolder {

		ImageView head;
		TextView replyView;
		TextView beReplyView;
		TextView huifuView;
		TextView timeView;
		TextView contentView;
		TextView deleteView;
		LinearLayout materialLayout;
	}

	public DetailCommentAdapter(Context context,
			ArrayList<DetailCommentsObj> items) {
		super(context, items, R.drawable.def_ordinary_users, 10);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DetailCommentHolder holder;
		// Inflates and caches views only when there is no recycled row to reuse.
		if (convertView == null) {
			holder = new DetailCommentHolder();
			convertView = inflater.inflate(R.layout.lv_item_details, null);
			holder.head = (ImageView) convertView
					.findViewById(R.id.iv_comment_head);
			holder.replyView = (TextView) convertView
					.findViewById(R.id.tv_reply);
			holder.beReplyView = (TextView) convertView
					.findViewById(R.id.tv_be_reply);
			holder.huifuView = (TextView) convertView
					.findViewById(R.id.tv_huifu);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.deleteView = (TextView) convertView
					.findViewById(R.id.tv_item_delete);
			holder.materialLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_material);
			convertView.setTag(holder);
		} else {
			holder = (DetailCommentHolder) convertView.getTag();
		}

		DetailCommentsObj item = items.get(position);

		// The avatar address is the server base, then "/app", then the picture path.
		String imge = AppConstants.SERVER + "/app" + item.getSpicurl();
		ImageLoader.getInstance().displayImage(imge, holder.head,
				imageOptions);
		holder.replyView.setText(item.getBabyaname());
		// Only commenttype "2" is a reply, which shows the marker and the second baby name. Every
		// other type, including null, hides both.
		if ("2".equals(item.getCommenttype())) {
			holder.huifuView.setVisibility(View.VISIBLE);
			holder.beReplyView.setText(item.getBabybname());
			holder.beReplyView.setVisibility(View.VISIBLE);
			// A new listener is attached on each bind so that a recycled row reports its current
			// position rather than the one it was first built for.
			holder.beReplyView.setOnClickListener(new ReplyClickListener(this,
					position));
		} else {
			holder.huifuView.setVisibility(View.GONE);
			holder.beReplyView.setVisibility(View.GONE);
			// The listener is removed on non-reply rows, so a recycled reply row cannot report a
			// stale reply click.
			holder.beReplyView.setOnClickListener(null);
		}
		holder.timeView.setText(item.getAdddate());
		// Visibility is recomputed for every row, since a recycled view may carry the previous
		// row's setting.
		if ("1".equals(getCurrentBaby().getIsmj())) {
			holder.deleteView.setVisibility(View.VISIBLE);
		} else {
			holder.deleteView.setVisibility(View.GONE);
		}
		// The delete listener is attached even when the view is GONE. A GONE view receives no
		// clicks, so it takes effect only when the view is shown.
		holder.deleteView.setOnClickListener(new DetailCommentDeleteClickListener(this,
				position));

		String comment = item.getRecontent();
		// Bracketed emoji tokens in recontent are converted to image spans. A failure is printed
		// and shows the plain text.
		try {

			// Uses the same bracketed-token pattern as the other comment lists. On an exception
			// the plain recontent is shown instead.
			SpannableString spannableString = EmojiTextHelper
					.getExpressionString(context, comment,
							"\\[[a-zA-Z0-9\\u4e00-\\u9fa5]+\\]",
							holder.contentView);
			holder.contentView.setText(spannableString);
		} catch (Exception e) {

			e.printStackTrace();
			holder.contentView.setText(comment);
		}
		// Taps on the material area go through the same clickListener, with the row position.
		holder.materialLayout.setOnClickListener(new MaterialClickListener(
				this, position));
		return convertView;
	}

}
