/*
 * Builds the home feed list, where each HomeDataListObj row is drawn as one of four layouts:
 * expert text, no photo, one photo or three photos. getView reloads the current baby's birth date
 * and the read-article keys, then decides whether this row starts a new date group. It picks a
 * layout type from readtype and the picture count and passes it to bindRow. bindRow hides every
 * section, shows the ones for that type plus the optional date header, and calls bindPhotos for
 * all types except expert. bindPhotos fills images, counters, age-of-post text, badge icons and
 * the read/unread colour.
 */
package com.jalrilin.pocketbaby.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.config.AppConstants;
import com.jalrilin.pocketbaby.obj.HomeDataListObj;
import com.jalrilin.pocketbaby.util.BabyDateUtils;
import com.jalrilin.pocketbaby.util.PreferenceUtils;

import java.util.ArrayList;

public class HomeListAdapter extends BaseListAdapter<HomeDataListObj> {

	/**
	 * Reread from the current baby on every getView call, so the age text in headers follows a
	 * baby switch on the next redraw.
	 */
	private String babyDate;
	/**
	 * Computed once when the adapter is built, so it does not change if the adapter outlives
	 * midnight. It is compared as a plain yyyy-MM-dd string against each row's reqdate.
	 */
	private String today = BabyDateUtils.formatTimestamp(System.currentTimeMillis(),
			"yyyy-MM-dd");
	/**
	 * Keys of articles already read, matched against each row's acskey. getView replaces the list
	 * with whatever is stored under "haveread", which may be null, so every use checks for null.
	 */
	private ArrayList<String> readKeys;

	public HomeListAdapter(Context ctx, ArrayList<HomeDataListObj> items) {
		super(ctx, items, -1);
		// Until the first getView call the list stays empty, because getView then overwrites it
		// from preferences.
		if (readKeys == null || readKeys.isEmpty()) {
			readKeys = new ArrayList<String>();
		}

	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Both values are fetched per row so changes made elsewhere, such as marking an article
		// read, appear as soon as the row is rebound.
		babyDate = getCurrentBaby().getBabydate();
		readKeys = (ArrayList<String>)PreferenceUtils.getObject(context, "haveread");
		
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.lv_item_home, null);
			holder.headLayout = (LinearLayout) convertView.findViewById(R.id.ll_home_head);
			holder.threePhotosLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_three_photos);
			holder.detailsLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_details);
			holder.noPhotosLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_no_photos);
			holder.onePhotoView = (ImageView) convertView
					.findViewById(R.id.iv_one_photo);
			holder.favoriteView = (ImageView) convertView
					.findViewById(R.id.iv_favorites);
			holder.photoOneView = (ImageView) convertView
					.findViewById(R.id.iv_phone_one);
			holder.photoTwoView = (ImageView) convertView
					.findViewById(R.id.iv_phone_two);
			holder.photoThreeView = (ImageView) convertView
					.findViewById(R.id.iv_phone_three);
			holder.expertLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_expert);

			holder.readLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_read);
			holder.readCountText = (TextView) convertView
					.findViewById(R.id.tv_read);

			holder.expertText = (TextView) convertView
					.findViewById(R.id.tv_expert);
			holder.sourceText = (TextView) convertView
					.findViewById(R.id.tv_from);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.tv_titles);
			holder.favoriteCountText = (TextView) convertView
					.findViewById(R.id.tv_favorites_num);
			holder.viewCountText = (TextView) convertView
					.findViewById(R.id.tv_eyes);
			holder.commentCountText = (TextView) convertView
					.findViewById(R.id.tv_text);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.mustReadText = (TextView) convertView
					.findViewById(R.id.tv_must_read);
			holder.weekText = (TextView) convertView.findViewById(R.id.tv_week);
			holder.currentSizeText = (TextView) convertView.findViewById(R.id.tv_current_size);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HomeDataListObj homeData = items.get(position);
		// The previous row's date decides grouping. Row 0 has no predecessor, so it is compared
		// with today instead.
		String dateTemp = today;
		if (position > 0) {
			dateTemp =  items.get(position - 1).getReqdate();
		}
		boolean isShowHead = false;
		// A header is shown unless count is "-1", and only on the first row or where the date
		// changes. Dates A, A, B give headers on rows 0 and 2. Rows without a header leave the
		// count and must-read views untouched, but bindRow hides their container.
		if(!"-1".equals(homeData.getCount()) && ( position == 0 || !dateTemp.equals(homeData.getReqdate())  ) ){	
			isShowHead = true;
			holder.readCountText.setText(homeData.getCount() + "条");
			
			// The must-read label appears only on the very first row, and only when that row's
			// date is today.
			if(position == 0 && dateTemp.equals(homeData.getReqdate())){
				holder.mustReadText.setVisibility(View.VISIBLE);
			}else{
				holder.mustReadText.setVisibility(View.GONE);
			}
		}
		
		// Expert rows (readtype "3") always use layout 2, whatever their pictures.
		if ("3".equals(homeData.getReadtype())) {//专家文章
			bindRow(holder, homeData, 2,isShowHead,position);
		} else {
			// With 0 pictures the row uses layout 0. With 1 or 2 it uses layout 1 and shows only
			// the first. With 3 or more it uses layout 3 and shows the first three, since
			// bindPhotos reads indexes 0 to 2.
			int plcSize = homeData.getPicList().size();
			if (plcSize == 0) {
				bindRow(holder, homeData, 0, isShowHead,position);
			} else if (plcSize > 2) {
				bindRow(holder, homeData, 3, isShowHead,position);
			} else {
				bindRow(holder, homeData, 1, isShowHead,position);
			}
			
		}

		return convertView;
	}

	/**
	 * Type codes: 0 no photo, 1 one photo, 2 expert, 3 three photos. isShowHead comes from
	 * getView's date grouping.
	 */
	public void bindRow(ViewHolder holder, HomeDataListObj homeData, int type,
			boolean isShowHead,int position) {
		// Everything is hidden first because a recycled view may still show sections from the row
		// it last held. Only the sections this type needs are turned back on.
		holder.headLayout.setVisibility(View.GONE);
		holder.readLayout.setVisibility(View.GONE);
		holder.expertLayout.setVisibility(View.GONE);
		holder.threePhotosLayout.setVisibility(View.GONE);
		holder.detailsLayout.setVisibility(View.GONE);
		holder.noPhotosLayout.setVisibility(View.GONE);
		holder.onePhotoView.setVisibility(View.GONE);
		if (type == 0) {
			holder.noPhotosLayout.setVisibility(View.VISIBLE);
			holder.detailsLayout.setVisibility(View.VISIBLE);
			bindPhotos(holder, homeData, 0,position);
		} else if (type == 1) {
			holder.noPhotosLayout.setVisibility(View.VISIBLE);
			holder.onePhotoView.setVisibility(View.VISIBLE);
			holder.detailsLayout.setVisibility(View.VISIBLE);
			bindPhotos(holder, homeData, 1,position);
		} else if (type == 2) {// 专家文章
			holder.expertLayout.setVisibility(View.VISIBLE);

			holder.expertText.setText(homeData.getContent());
			// Expert rows skip bindPhotos, so their read colour is set here.
			holder.expertText.setTextColor(context.getResources().getColor(readKeys != null && readKeys.contains(homeData.getAcskey()) ? R.color.tc9c9c9 : R.color.t565656));
		} else {
			holder.noPhotosLayout.setVisibility(View.VISIBLE);
			holder.detailsLayout.setVisibility(View.VISIBLE);
			holder.threePhotosLayout.setVisibility(View.VISIBLE);
			bindPhotos(holder, homeData, 3,position);
		}
		// The header shows the row date with its Chinese weekday and the baby's age on that date,
		// built from babyDate with mode 1.
		if (isShowHead) {
			holder.headLayout.setVisibility(View.VISIBLE);
			holder.readLayout.setVisibility(View.VISIBLE);
			
			holder.weekText.setText(homeData.getReqdate() + "  "
					+ BabyDateUtils.getChineseWeekday(homeData.getReqdate()));
			holder.currentSizeText.setText("宝宝" + BabyDateUtils.buildAgeText(babyDate, homeData.getReqdate(), 1));
		}

	}

	/**
	 * Type 0 loads no image, type 1 loads picture 0, and type 3 loads pictures 0 to 2. All other
	 * fields are filled the same way for every type.
	 */
	public void bindPhotos(ViewHolder holder, HomeDataListObj homeData,
			int type ,int position) {
		boolean isRead = false;
		if (1 == type) {
			ImageLoader.getInstance().displayImage(
					AppConstants.SERVER + "/files" + homeData.getPicList().get(0),
					holder.onePhotoView, imageOptions);

		} else if (3 == type) {
			ImageLoader.getInstance().displayImage(
					AppConstants.SERVER + "/files" + homeData.getPicList().get(0),
					holder.photoOneView, imageOptions);

			ImageLoader.getInstance().displayImage(
					AppConstants.SERVER + "/files" + homeData.getPicList().get(1),
					holder.photoTwoView, imageOptions);

			ImageLoader.getInstance().displayImage(
					AppConstants.SERVER + "/files" + homeData.getPicList().get(2),
					holder.photoThreeView, imageOptions);

		}
		
		holder.sourceText.setText(homeData.getSourcename());
		holder.favoriteCountText.setText(homeData.getCollectcount());
		holder.viewCountText.setText(homeData.getViewcount());
		holder.commentCountText.setText(homeData.getCommentcount());
		
		// Rows from today show a relative time from addminute. Older rows show whole days from
		// reqdate to today plus "天前" (days ago). A missing date clears the text so a recycled view
		// does not keep the old value.
		if (today.equals(homeData.getReqdate())) {
			holder.timeText.setText(BabyDateUtils.formatRelativeTime(homeData.getAddminute()));
		} else if (!TextUtils.isEmpty(homeData.getReqdate())) {
			holder.timeText.setText(BabyDateUtils.daysBetween(homeData.getReqdate(), today) + "天前");

		} else {
			holder.timeText.setText("");
		}
		// The favourite icon is selected for any iscollect value other than exactly "0", including
		// null.
		if ("0".equals(homeData.getIscollect())) {
			holder.favoriteView.setSelected(false);
		} else {
			holder.favoriteView.setSelected(true);
		}
		// Each set flag appends one space and puts an icon span over that last character. A
		// subject "abc" that is hot and new becomes "abc" + two spaces, with the heat icon at
		// index 3 and the new icon at index 4, in fixed order hot, promoted, new.
		SpannableStringBuilder builder = new SpannableStringBuilder(
				homeData.getSubject());
		if ("1".equals(homeData.getIshot())) {
			builder.append(" ");
			builder.setSpan(new ImageSpan(context, R.drawable.ic_heat),
					builder.length() - 1, builder.length(),
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}
		if ("1".equals(homeData.getIsreco())) {
			builder.append(" ");
			builder.setSpan(new ImageSpan(context, R.drawable.ic_promotion),
					builder.length() - 1, builder.length(),
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}
		if ("1".equals(homeData.getIsnew())) {
			builder.append(" ");
			builder.setSpan(new ImageSpan(context, R.drawable.ic_new),
					builder.length() - 1, builder.length(),
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}
		
		holder.titleText.setText(builder);
		// A linear scan that keeps going after a match, so the cost grows with the number of
		// stored keys.
		if(readKeys != null && !readKeys.isEmpty()){
			for (int i = 0; i < readKeys.size(); i++) {
				if(homeData.getAcskey().equals(readKeys.get(i))){
					isRead = true;
				}
			}
		}
		// Read rows get the grey colour and unread rows the dark one. Both branches set a colour
		// so a recycled view never keeps the previous row's colour.
		if(isRead){
			holder.expertText.setTextColor(context.getResources().getColor(R.color.tc9c9c9));
			holder.titleText.setTextColor(context.getResources().getColor(R.color.tc9c9c9));
		}else{
			holder.expertText.setTextColor(context.getResources().getColor(R.color.t565656));
			holder.titleText.setTextColor(context.getResources().getColor(R.color.t565656));
		}

	}

	/**
	 * Caches every view of lv_item_home, covering all four layouts, so bindRow can switch sections
	 * without repeated lookups.
	 */
	private class ViewHolder {
		LinearLayout headLayout;
		
		RelativeLayout readLayout;
		TextView readCountText;
		
		LinearLayout expertLayout;
		TextView expertText;

		LinearLayout noPhotosLayout;
		
		LinearLayout detailsLayout;
		TextView sourceText;
		TextView favoriteCountText;
		TextView viewCountText;
		TextView commentCountText;
		TextView timeText;
		TextView mustReadText;
		TextView weekText;
		TextView currentSizeText;

		ImageView onePhotoView;

		TextView titleText;

		LinearLayout threePhotosLayout;
		ImageView photoOneView;
		ImageView photoTwoView;
		ImageView photoThreeView;

		ImageView favoriteView;

	}
}
