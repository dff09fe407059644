/*
 * Builds each row of a feed list in which every FoundListObj shows at most one of six sections
 * (buy info, songs, stories, doctor, photos or questions), chosen by its module type string and
 * shown only when its show flag equals "1". Every other section in the row is set to GONE. Views
 * are looked up once per inflated row and cached in a ViewHolder kept as the row's tag. Images
 * load through Universal Image Loader from AppConstants.SERVER + "/app" + a relative path. Each
 * tappable view gets a PositionClickListener that carries the row position to the adapter's
 * clickListener, so the receiver tells taps apart by the View passed in and the position.
 */
package com.jalrilin.pocketbaby.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.config.AppConstants;
import com.jalrilin.pocketbaby.obj.AlbumsyearObj;
import com.jalrilin.pocketbaby.obj.DoctorObj;
import com.jalrilin.pocketbaby.obj.FoundBuyInfoObj;
import com.jalrilin.pocketbaby.obj.FoundListObj;
import com.jalrilin.pocketbaby.obj.QuestionListObj;
import com.jalrilin.pocketbaby.obj.SongsListObj;

import java.util.ArrayList;

public class FoundAdapter extends BaseListAdapter<FoundListObj> {

	/**
	 * Used only for the photo thumbnails; every other image in the row uses imageOptions.
	 * resetViewBeforeLoading clears a recycled thumbnail before the new image arrives. RGB_565
	 * stores 2 bytes per pixel instead of the 4 of ARGB_8888, so it halves bitmap memory and drops
	 * alpha. default_found is shown while loading, on failure and for an empty URI.
	 * considerExifParams applies the EXIF orientation.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.resetViewBeforeLoading(true).cacheOnDisk(true).cacheInMemory(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageForEmptyUri(R.drawable.default_found).showImageOnFail(R.drawable.default_found).showImageOnLoading(R.drawable.default_found).build();

	public FoundAdapter(Context context, ArrayList<FoundListObj> items) {
		super(context, items, -1);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating with a null root drops the layout-root LayoutParams, and the list supplies
			// default ones instead; the SuppressLint annotation silences the lint warning for this
			// call.
			convertView = this.inflater.inflate(R.layout.lv_item_found, null);

			viewHolder.oldPriceText = (TextView) convertView.findViewById(R.id.tv_old_price);

			viewHolder.flashSalesLayout = (LinearLayout) convertView.findViewById(R.id.ll_flash_sales);
			viewHolder.shanGouLayout = (LinearLayout) convertView.findViewById(R.id.ll_shangou);
			viewHolder.priceLayout = (LinearLayout) convertView.findViewById(R.id.ll_price);
			
			viewHolder.songsLayout = (LinearLayout) convertView.findViewById(R.id.ll_songs);
			viewHolder.storyLayout = (LinearLayout) convertView.findViewById(R.id.ll_story);
			viewHolder.privateDoctorsLayout = (LinearLayout) convertView.findViewById(R.id.ll_private_doctors);
			viewHolder.doctorLayout = (LinearLayout) convertView.findViewById(R.id.ll_doctor);
			viewHolder.albumLayout = (LinearLayout) convertView.findViewById(R.id.ll_album);
			viewHolder.questionsLayout = (LinearLayout) convertView.findViewById(R.id.ll_questions_answers);

			viewHolder.songsLayoutOne = (LinearLayout) convertView.findViewById(R.id.ll_songs_o);
			viewHolder.songsLayoutTwo = (LinearLayout) convertView.findViewById(R.id.ll_songs_t);
			viewHolder.songsLayoutThree = (LinearLayout) convertView.findViewById(R.id.ll_songs_h);

			viewHolder.storyLayoutOne = (LinearLayout) convertView.findViewById(R.id.ll_story_o);
			viewHolder.storyLayoutTwo = (LinearLayout) convertView.findViewById(R.id.ll_story_t);
			viewHolder.storyLayoutThree = (LinearLayout) convertView.findViewById(R.id.ll_story_h);

			viewHolder.salesImageOne = (ImageView) convertView.findViewById(R.id.iv_sales_one);
			viewHolder.salesImageTwo = (ImageView) convertView.findViewById(R.id.iv_sales_two);

			viewHolder.songsImageOne = (ImageView) convertView.findViewById(R.id.iv_songs_one);
			viewHolder.songsImageTwo = (ImageView) convertView.findViewById(R.id.iv_songs_two);

			viewHolder.albumImageOne = (ImageView) convertView.findViewById(R.id.iv_album_one);
			viewHolder.albumImageTwo = (ImageView) convertView.findViewById(R.id.iv_album_two);

			viewHolder.storyImageOne = (ImageView) convertView.findViewById(R.id.iv_story_one);
			viewHolder.storyImageTwo = (ImageView) convertView.findViewById(R.id.iv_story_two);

			viewHolder.doctorImageOne = (ImageView) convertView.findViewById(R.id.iv_doctors_one);
			viewHolder.doctorImageTwo = (ImageView) convertView.findViewById(R.id.iv_doctors_two);

			viewHolder.songsThumbOne = (ImageView) convertView.findViewById(R.id.iv_songs_o);
			viewHolder.songsThumbTwo = (ImageView) convertView.findViewById(R.id.iv_songs_t);
			viewHolder.songsThumbThree = (ImageView) convertView.findViewById(R.id.iv_songs_h);

			viewHolder.storyThumbOne = (ImageView) convertView.findViewById(R.id.iv_story_o);
			viewHolder.storyThumbTwo = (ImageView) convertView.findViewById(R.id.iv_story_t);
			viewHolder.storyThumbThree = (ImageView) convertView.findViewById(R.id.iv_story_h);

			viewHolder.doctorBuyText = (TextView) convertView.findViewById(R.id.tv_doctor_buy);
			viewHolder.questionTextOne = (TextView) convertView.findViewById(R.id.tv_question_o);
			viewHolder.questionTextTwo = (TextView) convertView.findViewById(R.id.tv_question_t);
			viewHolder.questionTextThree = (TextView) convertView.findViewById(R.id.tv_question_h);

			viewHolder.doctorHeadImage = (ImageView) convertView.findViewById(R.id.iv_doctor_head);

			viewHolder.salesImage = (ImageView) convertView.findViewById(R.id.iv_sales);

			viewHolder.songDetailImage = (ImageView) convertView.findViewById(R.id.iv_song_detail);
			viewHolder.albumDetailImage = (ImageView) convertView.findViewById(R.id.iv_album_detail);
			
			viewHolder.albumThumbOne = (ImageView) convertView.findViewById(R.id.iv_album_o);
			viewHolder.albumThumbTwo = (ImageView) convertView.findViewById(R.id.iv_album_t);
			viewHolder.albumThumbThree = (ImageView) convertView.findViewById(R.id.iv_album_h);

			viewHolder.questionDetailImage = (ImageView) convertView.findViewById(R.id.iv_question_detail);
			viewHolder.storyDetailImage = (ImageView) convertView.findViewById(R.id.iv_story_detail);
			viewHolder.doctorDetailImage = (ImageView) convertView.findViewById(R.id.iv_doctor_detail);
			viewHolder.salesDetailImage = (ImageView) convertView.findViewById(R.id.iv_sales_detail);
			
			viewHolder.nameOneText = (TextView) convertView.findViewById(R.id.tv_name_o);
			viewHolder.nameTwoText = (TextView) convertView.findViewById(R.id.tv_name_t);
			viewHolder.nameThreeText = (TextView) convertView.findViewById(R.id.tv_name_h);

			viewHolder.storyTextOne = (TextView) convertView.findViewById(R.id.tv_story_o);
			viewHolder.storyTextTwo = (TextView) convertView.findViewById(R.id.tv_story_t);
			viewHolder.storyTextThree = (TextView) convertView.findViewById(R.id.tv_story_h);

			viewHolder.introductionText = (TextView) convertView.findViewById(R.id.tv_introduction);
			viewHolder.newPriceText = (TextView) convertView.findViewById(R.id.tv_new_price);
			viewHolder.unitText = (TextView) convertView.findViewById(R.id.tv_unit);
			
			// Storing the holder as the tag lets recycled rows skip every findViewById. The cast
			// in the else branch relies on convertView having been created by this same branch
			// earlier.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The first row hides each section's "One" image and the last row hides each "Two" image.
		// Both else branches restore them, because a recycled view may have come from an edge row.
		// With a single item, position 0 is also itemCount - 1, so both sets are hidden.
		if (position == 0) {
			viewHolder.salesImageOne.setVisibility(View.INVISIBLE);
			viewHolder.songsImageOne.setVisibility(View.INVISIBLE);
			viewHolder.storyImageOne.setVisibility(View.INVISIBLE);
			viewHolder.doctorImageOne.setVisibility(View.INVISIBLE);
			viewHolder.albumImageOne.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.salesImageOne.setVisibility(View.VISIBLE);
			viewHolder.songsImageOne.setVisibility(View.VISIBLE);
			viewHolder.storyImageOne.setVisibility(View.VISIBLE);
			viewHolder.doctorImageOne.setVisibility(View.VISIBLE);
			viewHolder.albumImageOne.setVisibility(View.VISIBLE);
		}

		// For example, with 5 items the last position is 4, so only the row at position 4 hides
		// the "Two" images.
		int itemCount = items.size();
		if (position == itemCount - 1) {
			viewHolder.salesImageTwo.setVisibility(View.INVISIBLE);
			viewHolder.songsImageTwo.setVisibility(View.INVISIBLE);
			viewHolder.storyImageTwo.setVisibility(View.INVISIBLE);
			viewHolder.doctorImageTwo.setVisibility(View.INVISIBLE);
			viewHolder.albumImageTwo.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.salesImageTwo.setVisibility(View.VISIBLE);
			viewHolder.songsImageTwo.setVisibility(View.VISIBLE);
			viewHolder.storyImageTwo.setVisibility(View.VISIBLE);
			viewHolder.doctorImageTwo.setVisibility(View.VISIBLE);
			viewHolder.albumImageTwo.setVisibility(View.VISIBLE);
		}

		// The six blocks below are independent checks on the same type string. Since one string
		// matches at most one literal, at most one section ends up visible.
		FoundListObj item = items.get(position);
		// The section is visible only for type "buyInfo" with show flag "1"; any other type, or
		// flag value including null, hides it.
		if ("buyInfo".equals(item.getNewmoduletype()) && "1".equals(item.getNewisshow())) {
			viewHolder.flashSalesLayout.setVisibility(View.VISIBLE);
			FoundBuyInfoObj itemObj = item.getBuyInfo();	
			if (itemObj != null) {
				// An empty or null acskey shows only the name; the image and price are hidden, and
				// an item with a key shows them again.
				if (TextUtils.isEmpty(itemObj.getAcskey())) {
					viewHolder.introductionText.setText(itemObj.getName());
					viewHolder.salesImage.setVisibility(View.GONE);
					viewHolder.priceLayout.setVisibility(View.INVISIBLE);
				} else {
					viewHolder.salesImage.setVisibility(View.VISIBLE);
					viewHolder.priceLayout.setVisibility(View.VISIBLE);
					// The URL is plain string concatenation, so getSpicurl is expected to be a
					// path that follows the "/app" prefix.
					ImageLoader.getInstance().displayImage(AppConstants.SERVER + "/app"+itemObj.getSpicurl(),
							viewHolder.salesImage, imageOptions);
					viewHolder.introductionText.setText(itemObj.getName());
					// The old price gets a "元" suffix and is struck through, while the new price
					// is shown as given.
					viewHolder.oldPriceText.setText(itemObj.getOldprice()+"元");
					viewHolder.oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
					viewHolder.newPriceText.setText(itemObj.getNowprice());
					String unit = itemObj.getUnit();
					// The unit becomes a suffix, so unit "box" displays as "元/box" beside the new
					// price.
					viewHolder.unitText.setText("元/"+unit);
				}

				// Both the detail image and the whole flash-sale layout report the same position;
				// the clicked View is the only thing that separates them.
				viewHolder.salesDetailImage.setOnClickListener(new PositionClickListener(this, position));

				viewHolder.shanGouLayout.setOnClickListener(new PositionClickListener(this, position));
			}
		} else {
			viewHolder.flashSalesLayout.setVisibility(View.GONE);
		}

		// For type "songList" with show flag "1", this block fills up to three song slots from
		// getSongList.
		if ("songList".equals(item.getNewmoduletype()) && "1".equals(item.getNewisshow())) {
			viewHolder.songsLayout.setVisibility(View.VISIBLE);

			ArrayList<SongsListObj> songList = item.getSongList();
			// Slots without an entry are hidden, so a recycled row shows nothing of its previous
			// item there.
			viewHolder.songsLayoutOne.setVisibility(songList != null && songList.size() > 0 ? View.VISIBLE : View.INVISIBLE);
			viewHolder.songsLayoutTwo.setVisibility(songList != null && songList.size() > 1 ? View.VISIBLE : View.INVISIBLE);
			viewHolder.songsLayoutThree.setVisibility(songList != null && songList.size() > 2 ? View.VISIBLE : View.INVISIBLE);
			if (songList != null && !songList.isEmpty()) {
				if (songList.size() > 0) {
					// Index 0 goes to the "One" views, index 1 to "Two" and index 2 to "Three".
					// Any entries after the third are not shown.
					ImageLoader.getInstance().displayImage(AppConstants.SERVER + "/app" + songList.get(0).getSpicurl(), viewHolder.songsThumbOne, imageOptions);
					viewHolder.nameOneText.setText(songList.get(0).getTitle());
					
					viewHolder.songsLayoutOne.setOnClickListener(new PositionClickListener(this, position));
				}

				if (songList.size() > 1) {
					ImageLoader.getInstance().displayImage(AppConstants.SERVER + "/app" + songList.get(1).getSpicurl(), viewHolder.songsThumbTwo, imageOptions);
					viewHolder.nameTwoText.setText(songList.get(1).getTitle());
					
					viewHolder.songsLayoutTwo.setOnClickListener(new PositionClickListener(this, position));
				}

				if (songList.size() > 2) {
					ImageLoader.getInstance().displayImage(AppConstants.SERVER + "/app" + songList.get(2).getSpicurl(), viewHolder.songsThumbThree, imageOptions);
					viewHolder.nameThreeText.setText(songList.get(2).getTitle());
					
					viewHolder.songsLayoutThree.setOnClickListener(new PositionClickListener(this, position));
				}
				// The detail arrow gets a listener only when the list has at least one song.
				viewHolder.songDetailImage.setOnClickListener(new PositionClickListener(this, position));
			}
		} else {
			viewHolder.songsLayout.setVisibility(View.GONE);
		}

		// Mirrors the song block, with its own slot views and the same up-to-three limit. Story
		// entries are also SongsListObj, read through the same getSpicurl and getTitle getters.
		if ("storyList".equals(item.getNewmoduletype()) && "1".equals(item.getNewisshow())) {
			viewHolder.storyLayout.setVisibility(View.VISIBLE);

			ArrayList<SongsListObj> storyList = item.getStoryList();
			viewHolder.storyLayoutOne.setVisibility(storyList != null && storyList.size() > 0 ? View.VISIBLE : View.INVISIBLE);
			viewHolder.storyLayoutTwo.setVisibility(storyList != null && storyList.size() > 1 ? View.VISIBLE : View.INVISIBLE);
			viewHolder.storyLayoutThree.setVisibility(storyList != null && storyList.size() > 2 ? View.VISIBLE : View.INVISIBLE);
			if (storyList != null && !storyList.isEmpty()) {
				if (storyList.size() > 0) {
					ImageLoader.getInstance().displayImage(AppConstants.SERVER + "/app" + storyList.get(0).getSpicurl(), viewHolder.storyThumbOne, imageOptions);
					viewHolder.storyTextOne.setText(storyList.get(0).getTitle());
					
					viewHolder.storyLayoutOne.setOnClickListener(new PositionClickListener(this, position));
				}

				if (storyList.size() > 1) {
					ImageLoader.getInstance().displayImage(AppConstants.SERVER + "/app" + storyList.get(1).getSpicurl(), viewHolder.storyThumbTwo, imageOptions);
					viewHolder.storyTextTwo.setText(storyList.get(1).getTitle());
					
					viewHolder.storyLayoutTwo.setOnClickListener(new PositionClickListener(this, position));
				}

				if (storyList.size() > 2) {
					ImageLoader.getInstance().displayImage(AppConstants.SERVER + "/app" + storyList.get(2).getSpicurl(), viewHolder.storyThumbThree, imageOptions);
					viewHolder.storyTextThree.setText(storyList.get(2).getTitle());
					
					viewHolder.storyLayoutThree.setOnClickListener(new PositionClickListener(this, position));
				}
				// As with songs, the story detail arrow is wired only for a non-empty list.
				viewHolder.storyDetailImage.setOnClickListener(new PositionClickListener(this, position));
			}
		} else {
			viewHolder.storyLayout.setVisibility(View.GONE);
		}

		// For type "doctorInfo" with show flag "1", this block binds the doctor head image and the
		// buy label.
		if ("doctorInfo".equals(item.getNewmoduletype()) && "1".equals(item.getNewisshow())) {
			viewHolder.privateDoctorsLayout.setVisibility(View.VISIBLE);

			DoctorObj doctor = item.getDoctorInfo();
			if (doctor != null) {
				// The buy label shows only when isbuy equals "1"; any other value, including null,
				// hides it.
				if ("1".equals(doctor.getIsbuy())) {
					viewHolder.doctorBuyText.setVisibility(View.VISIBLE);
				} else {
					viewHolder.doctorBuyText.setVisibility(View.GONE);
				}
				ImageLoader.getInstance().displayImage(AppConstants.SERVER + "/app" + doctor.getSpicurl(), viewHolder.doctorHeadImage, imageOptions);
			}

			// These two listeners are set whether or not getDoctorInfo returned null.
			viewHolder.doctorDetailImage.setOnClickListener(new PositionClickListener(this, position));
			viewHolder.doctorLayout.setOnClickListener(new PositionClickListener(this, position));
		} else {
			viewHolder.privateDoctorsLayout.setVisibility(View.GONE);
		}

		// For type "photoList" with show flag "1", this block fills up to three photo thumbnails
		// from getPhotoList.
		if ("photoList".equals(item.getNewmoduletype()) && "1".equals(item.getNewisshow())) {
			viewHolder.albumLayout.setVisibility(View.VISIBLE);

			ArrayList<AlbumsyearObj> albumList = item.getPhotoList();
			// Unlike the song and story sections, visibility here is set on the thumbnails
			// themselves, since photos have no wrapper layouts. Empty slots stay INVISIBLE,
			// keeping their space.
			viewHolder.albumThumbOne.setVisibility(albumList != null && albumList.size() > 0 ? View.VISIBLE : View.INVISIBLE);
			viewHolder.albumThumbTwo.setVisibility(albumList != null && albumList.size() > 1 ? View.VISIBLE : View.INVISIBLE);
			viewHolder.albumThumbThree.setVisibility(albumList != null && albumList.size() > 2 ? View.VISIBLE : View.INVISIBLE);
			if (albumList != null && !albumList.isEmpty()) {
				if (albumList.size() > 0) {
					// Photos load from getBpicurl with displayOptions, unlike the other sections,
					// which use getSpicurl and imageOptions.
					ImageLoader.getInstance().displayImage(AppConstants.SERVER + "/app" + albumList.get(0).getBpicurl(), viewHolder.albumThumbOne, displayOptions);
					viewHolder.albumThumbOne.setOnClickListener(new PositionClickListener(this, position));
				}

				if (albumList.size() > 1) {
					ImageLoader.getInstance().displayImage(AppConstants.SERVER + "/app" + albumList.get(1).getBpicurl(), viewHolder.albumThumbTwo, displayOptions);
					viewHolder.albumThumbTwo.setOnClickListener(new PositionClickListener(this, position));
				}

				if (albumList.size() > 2) {
					ImageLoader.getInstance().displayImage(AppConstants.SERVER + "/app" + albumList.get(2).getBpicurl(), viewHolder.albumThumbThree, displayOptions);
					viewHolder.albumThumbThree.setOnClickListener(new PositionClickListener(this, position));
				}
			}

			// The album detail arrow is wired even when the photo list is null or empty.
			viewHolder.albumDetailImage.setOnClickListener(new PositionClickListener(this, position));
		} else {
			viewHolder.albumLayout.setVisibility(View.GONE);
		}

		// For type "questionList" with show flag "1", this block fills up to three question titles
		// from getQuestionList.
		if ("questionList".equals(item.getNewmoduletype()) && "1".equals(item.getNewisshow())) {
			viewHolder.questionsLayout.setVisibility(View.VISIBLE);

			ArrayList<QuestionListObj> questionList = item.getQuestionList();
			// Question rows carry text only, with no images. Slots beyond the list size are hidden
			// in the same way.
			viewHolder.questionTextOne.setVisibility(questionList != null && questionList.size() > 0 ? View.VISIBLE : View.INVISIBLE);
			viewHolder.questionTextTwo.setVisibility(questionList != null && questionList.size() > 1 ? View.VISIBLE : View.INVISIBLE);
			viewHolder.questionTextThree.setVisibility(questionList != null && questionList.size() > 2 ? View.VISIBLE : View.INVISIBLE);
			// Each title TextView is itself the tap target, reporting the same row position as the
			// detail image below.
			if (questionList != null && !questionList.isEmpty()) {	
				if (questionList.size()>0) {
					viewHolder.questionTextOne.setText(questionList.get(0).getTitle());
					viewHolder.questionTextOne.setOnClickListener(new PositionClickListener(this, position));
				}

				if (questionList.size()>1) {
					viewHolder.questionTextTwo.setText(questionList.get(1).getTitle());
					viewHolder.questionTextTwo.setOnClickListener(new PositionClickListener(this, position));
				}

				if (questionList.size()>2) {
					viewHolder.questionTextThree.setText(questionList.get(2).getTitle());
					viewHolder.questionTextThree.setOnClickListener(new PositionClickListener(this, position));
				}
				// The question detail arrow is wired only for a non-empty list.
				viewHolder.questionDetailImage.setOnClickListener(new PositionClickListener(this, position));
			}
		} else {
			viewHolder.questionsLayout.setVisibility(View.GONE);
		}

		// The same view is returned whether it was inflated or reused, and its tag still holds the
		// holder for the next bind.
		return convertView;
	}

	/**
	 * Caches every child view of one row so that binding does only lookups on fields. It is an
	 * inner class, and one instance lives in each inflated row's tag.
	 */
	private class ViewHolder {

		/**
		 * These three views belong to the buy-info section; priceLayout is made INVISIBLE, not
		 * GONE, when the item has no acskey.
		 */
		LinearLayout flashSalesLayout;
		LinearLayout shanGouLayout;
		LinearLayout priceLayout;

		/**
		 * These are the section containers that getView switches between VISIBLE and GONE.
		 */
		LinearLayout songsLayout;
		LinearLayout storyLayout;
		LinearLayout privateDoctorsLayout;
		LinearLayout doctorLayout;
		LinearLayout albumLayout;
		LinearLayout questionsLayout;

		/**
		 * Song and story slot containers; "One", "Two" and "Three" hold list indices 0, 1 and 2.
		 */
		LinearLayout songsLayoutOne;
		LinearLayout songsLayoutTwo;
		LinearLayout songsLayoutThree;

		LinearLayout storyLayoutOne;
		LinearLayout storyLayoutTwo;
		LinearLayout storyLayoutThree;

		/**
		 * Each section's "One" image is hidden on the first row and its "Two" image on the last
		 * row.
		 */
		ImageView salesImageOne;
		ImageView salesImageTwo;

		ImageView songsImageOne;
		ImageView songsImageTwo;

		ImageView albumImageOne;
		ImageView albumImageTwo;

		ImageView storyImageOne;
		ImageView storyImageTwo;

		ImageView doctorImageOne;
		ImageView doctorImageTwo;

		/**
		 * Image targets for the first three entries of the song, album and story lists.
		 */
		ImageView songsThumbOne;
		ImageView songsThumbTwo;
		ImageView songsThumbThree;

		ImageView albumThumbOne;
		ImageView albumThumbTwo;
		ImageView albumThumbThree;

		ImageView storyThumbOne;
		ImageView storyThumbTwo;
		ImageView storyThumbThree;

		TextView doctorBuyText;

		/**
		 * Question titles, used as both the text and the tap target for indices 0 to 2.
		 */
		TextView questionTextOne;
		TextView questionTextTwo;
		TextView questionTextThree;

		ImageView doctorHeadImage;

		ImageView salesImage;

		/**
		 * Detail images, each given a listener that reports the row position.
		 */
		ImageView songDetailImage;
		ImageView albumDetailImage;

		ImageView questionDetailImage;
		ImageView storyDetailImage;
		ImageView doctorDetailImage;
		ImageView salesDetailImage;

		TextView nameOneText;
		TextView nameTwoText;
		TextView nameThreeText;

		TextView storyTextOne;
		TextView storyTextTwo;
		TextView storyTextThree;

		/**
		 * Buy-info text views; oldPriceText is the one drawn struck through.
		 */
		TextView introductionText;
		TextView oldPriceText;
		TextView newPriceText;
		TextView unitText;
	}
}
