/*
 * Drives the discover home screen: a pull-to-refresh list of dated content rows under a header
 * holding a banner pager, plus a tag picker dialog and an app update prompt. Every network call is
 * an HttpTask whose callback is this fragment, and onSuccess and onFailure branch on the integer
 * request code (4 home list, 23 banner, 24 tags, 25 save tags, 44 version). A valid home list page
 * is held in homeData and then triggers the banner request, whose success merges the per-date
 * counts into that page's rows and appends them. The page, lastId and reqDate fields form the
 * paging cursor, reset together whenever the list reloads from the first page.
 */
package com.jalrilin.pocketbaby.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.internal.$Gson$Types;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrilin.pocketbaby.BaseFragment;
import com.jalrilin.pocketbaby.DisplayConfig;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.adapter.HomeBannerPagerAdapter;
import com.jalrilin.pocketbaby.adapter.HomeListAdapter;
import com.jalrilin.pocketbaby.adapter.TagPagerAdapter;
import com.jalrilin.pocketbaby.http.HttpTask;
import com.jalrilin.pocketbaby.obj.ActivityDetailsObj;
import com.jalrilin.pocketbaby.obj.ActivityFindObj;
import com.jalrilin.pocketbaby.obj.ActivityListObj;
import com.jalrilin.pocketbaby.obj.BabyListObj;
import com.jalrilin.pocketbaby.obj.BaseModel;
import com.jalrilin.pocketbaby.obj.DetailsTagObj;
import com.jalrilin.pocketbaby.obj.HomeCountObj;
import com.jalrilin.pocketbaby.obj.HomeDataListObj;
import com.jalrilin.pocketbaby.obj.HomeDataObj;
import com.jalrilin.pocketbaby.obj.NewVersionObj;
import com.jalrilin.pocketbaby.ui.found.SongsStoryDetailsActivity;
import com.jalrilin.pocketbaby.ui.qa.QuickPostActivity;
import com.jalrilin.pocketbaby.ui.signin.LogModifyActivity;
import com.jalrilin.pocketbaby.util.BabyDateUtils;
import com.jalrilin.pocketbaby.util.NumberUtils;
import com.jalrilin.pocketbaby.util.PreferenceUtils;
import com.jalrilin.pocketbaby.widget.BannerPager;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint({ "ValidFragment", "InflateParams" })
@TargetApi(Build.VERSION_CODES.KITKAT)
public class DiscoverFragment extends BaseFragment implements View.OnClickListener {

	private TextView rightText;
	private TextView reminderText;
	private TextView unreadText;
	private PullToRefreshListView listView;
	private View headerView;
	private LinearLayout titleLayout;

	protected BannerPager bannerPager;
	private HomeBannerPagerAdapter bannerAdapter;
	private LinearLayout dotsLayout;

	private LinearLayout gridLayout;

	private String versionName;

	private Dialog tagDialog;
	private LinearLayout dialogLayout;
	private TextView cancelText;
	TextView confirmText;

	private ViewPager tagPager;
	TagPagerAdapter tagPagerAdapter;
	ArrayList<DetailsTagObj> tagList;

	// Rows shown by homeAdapter; this same list object is handed to the adapter in initViews, so
	// it is cleared and refilled in place rather than replaced.
	ArrayList<HomeDataListObj> homeDataList;
	// Banner items shared with bannerAdapter the same way, so it too is only cleared and refilled.
	ArrayList<ActivityDetailsObj> activityList;
	HomeListAdapter homeAdapter;
	// Paging cursor: lastId and reqDate come from the last valid home page and go out with the
	// next request; a page-1 reload sets lastId empty and reqDate to today.
	String lastId = null;
	private String reqDate = "";
	// Page number sent with the home request; the value 1 also makes a success clear the rows and
	// save the result under the "home" preference.
	int page = 1;
	private ImageView leftIcon;

	private ImageView playMusicIcon;

	private ImageView postIcon;

	// Index into homeDataList of the row that onActivityResult updates for request code 2.
	int selectedPosition = 0;

	private LinearLayout leftLayout;
	// Latest home page whose data and count lists were both non-empty, or the cached page;
	// appendHomeData reads it once the banner request succeeds.
	HomeDataObj homeData = null;
	// Page saved under the "home" preference by an earlier first-page success, shown by
	// refreshView before the fresh request returns.
	private HomeDataObj cachedHomeData = null;

	public DiscoverFragment() {
		super(R.layout.act_home_center);
		
	}

	@Override
	protected void loadData() {
		// Starts the date cursor at today in yyyy-MM-dd form.
		reqDate = BabyDateUtils.formatTimestamp(System.currentTimeMillis(),
				"yyyy-MM-dd");
		
		// If the package lookup throws, versionName stays null when requestVersion sends it.
		try {
			versionName = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		requestVersion();
	
		PreferenceUtils.putString(activity, "downsongs", null);

		cachedHomeData = (HomeDataObj) PreferenceUtils.getObject(activity,
				"home");
	}

	@Override
	protected void initViews(View parentView) {
		rightText = (TextView) parentView.findViewById(R.id.tv_right);
		rightText.setOnClickListener(this);

		leftIcon = (ImageView) parentView.findViewById(R.id.iv_left); // 左菜单

		playMusicIcon = (ImageView) parentView.findViewById(R.id.iv_play_music);
		playMusicIcon.setOnClickListener(this);

		postIcon = (ImageView) parentView.findViewById(R.id.iv_home_post); // 快速发帖
		postIcon.setOnClickListener(this);

		titleLayout = (LinearLayout) parentView.findViewById(R.id.ll_title);
		titleLayout.setOnClickListener(this);

		leftLayout = (LinearLayout) parentView.findViewById(R.id.ll_left);
		leftLayout.setOnClickListener(this);

		listView = (PullToRefreshListView) parentView
				.findViewById(R.id.lv_home);
		tagList = new ArrayList<DetailsTagObj>();

		homeDataList = new ArrayList<HomeDataListObj>();
		homeAdapter = new HomeListAdapter(activity, homeDataList);
		listView.setAdapter(homeAdapter);
		headerView = LayoutInflater.from(activity).inflate(
				R.layout.lv_head_home, null);
		listView.getRefreshableView().addHeaderView(headerView);
		listView.setOnRefreshListener(new HomeRefreshListener(this));
		listView.setOnItemClickListener(new HomeItemClickListener(this));
		

		reminderText = (TextView) parentView.findViewById(R.id.tv_reminder); // 提醒
		unreadText = (TextView) parentView.findViewById(R.id.tv_un_read); // 顶部未读消息提醒

		bannerPager = (BannerPager) headerView.findViewById(R.id.bp_home);

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bannerPager.getLayoutParams();
		// Keeps the banner at a 640:298 width-to-height ratio: a 1080-pixel screen gives 1080 /
		// 640 * 298 = 502.875, cast to 502. A width of 100 or less falls back to the dim335
		// dimension.
		if (DisplayConfig.screenWidth > 100) {
			lp.height = (int) (DisplayConfig.screenWidth * 1f / 640 * 298);
		} else {
			lp.height = (int) activity.getResources().getDimension(R.dimen.dim335);
		}
		bannerPager.setLayoutParams(lp);

		activityList = new ArrayList<ActivityDetailsObj>();
		bannerAdapter = new HomeBannerPagerAdapter(activity, activityList);
		bannerAdapter.setClickListener(new HomeBannerClickListener(this));

		bannerPager.setAdapter(bannerAdapter);
		dotsLayout = (LinearLayout) headerView.findViewById(R.id.ll_dots);

		gridLayout = (LinearLayout) parentView.findViewById(R.id.ll_grid);
		gridLayout.setOnClickListener(this);
	}

	public void updateMusicIcon() {
		// Shows the play button only while the "isplay" preference is exactly "1"; any other value
		// hides it.
		if ("1".equals(PreferenceUtils.getString2(activity, "isplay"))) {
			playMusicIcon.setVisibility(View.VISIBLE);
		} else {
			playMusicIcon.setVisibility(View.GONE);
		}
	}

	@Override
	protected void refreshView() {
	
		leftIcon.setImageResource(R.drawable.ic_left);

		rightText.setText("发现");

		// Cached rows appear at once; the page-1 request at the end replaces them, because a
		// first-page success clears homeDataList. Needs initViews to have created the list and
		// adapters first.
		if (cachedHomeData != null) {
			homeData = cachedHomeData;
			appendHomeData(cachedHomeData);
		}

		// The banner likewise starts from the list saved by the last successful banner request, if
		// any.
		ArrayList<ActivityDetailsObj> tmpList = (ArrayList<ActivityDetailsObj>) PreferenceUtils
				.getObject(activity, "activity");
		if (tmpList != null) {
			activityList.clear();
			activityList.addAll(tmpList);
			bannerAdapter.notifyDataSetChanged();
			bannerPager.initDots(activity, dotsLayout, activityList.size(),
					R.drawable.selector_dot);
			bannerPager.start(activity);

		}

		updateMusicIcon();
		updateUnreadVisibility();

		page = 1;
		lastId = "";
		requestHomeList(false);
	}

	public void updateUnreadVisibility() {
		// The unread count string is parsed, and the badge shows only for values above zero.
		if (NumberUtils.toInt(getBaby().getUnreadcount()) > 0) {
			unreadText.setVisibility(View.VISIBLE);
		} else {
			unreadText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onSuccess(BaseModel baseModel) {
		onRequestFinished(baseModel);
		switch (baseModel.getInfCode()) {
		case 4:

			HomeDataObj result = (HomeDataObj) baseModel.getResult();
			// A first page clears the rows even when the result turns out empty, so a reload never
			// keeps stale rows.
			if (page == 1) {
				homeDataList.clear();
			}
			// Only a page with both lists non-empty advances the cursor and becomes homeData; its
			// rows are not added here but in the banner branch, after the counts are merged.
			if (result != null && result.getDataList() != null
					&& result.getCountList() != null
					&& !result.getDataList().isEmpty()
					&& !result.getCountList().isEmpty()) {
				lastId = result.getLastid();
				reqDate = result.getReqdate();
				if (page == 1) {
					PreferenceUtils.putObject(activity, "home", result);
				}

				homeData = result;

			} else {
				showToast(baseModel.getError_msg());
				// An empty page adds no rows; the counts stay for the row taps.
				if (homeData != null) {
					homeData.setDataList(new ArrayList<HomeDataListObj>());
				}
				homeAdapter.notifyDataSetChanged();
			} 
			// The banner request follows every home list success, valid or not; this page's rows
			// reach the list only when that request succeeds.
			requestActivityList();
			break;
		case 25:
			// Tag save succeeded: reload from page 1 so the list reflects the new tags, then free
			// the confirm button and close the dialog.
			page = 1;
			lastId = "";
			requestHomeList(false);
			confirmText.setClickable(true);
			dismissTagDialog();
			break;
		case 44:

			NewVersionObj versionObj = (NewVersionObj) baseModel.getResult();
			if (versionObj != null) {
				String latestversion = PreferenceUtils.getString2(activity,
						"latestversion");

				// isupdate "1" means an update exists. qzupdate "1" forces it with a dialog that
				// has no cancel button; otherwise the optional dialog appears only when the stored
				// "latestversion" differs from the offered version code.
				if ("1".equals(versionObj.getIsupdate())) {
					if ("1".equals(versionObj.getQzupdate())) {
						showUpdateDialog(versionObj, false);
					} else if (!latestversion.equals(versionObj
							.getVersioncode())) {
						showUpdateDialog(versionObj, true);
					}

				}

			}
			break;
		case 23:
			// This local name shadows the activityList field, so the field is reached through
			// "this." below.
			ActivityListObj activityList = (ActivityListObj) baseModel
					.getResult();
			if (activityList != null && activityList.getActivityList() != null
					&& activityList.getFindList() != null
					&& !activityList.getActivityList().isEmpty()
					&& !activityList.getFindList().isEmpty()) {

				PreferenceUtils.putObject(activity, "activity",
						activityList.getActivityList());
				this.activityList.clear();
				this.activityList.addAll(activityList.getActivityList());
				bannerAdapter.notifyDataSetChanged();
				bannerPager.initDots(activity, dotsLayout,
						this.activityList.size(), R.drawable.selector_dot);
				bannerPager.start(activity);

				// A successful banner load clears the first-launch flag.
				if (this.isFirstLaunch()) {
					PreferenceUtils.putBoolean(activity, "isFirst", false);
				}
				// The reminder badge shows if any find entry has isnew "1"; the loop stops at the
				// first one.
				reminderText.setVisibility(View.GONE);
				ArrayList<ActivityFindObj> findList = activityList
						.getFindList();
				for (int i = 0; i < findList.size(); i++) {
					if ("1".equals(findList.get(i).getIsnew())) {
						reminderText.setVisibility(View.VISIBLE);
						break;
					}
				}

				// Appends the held home page, counts merged, to the list; this is where rows from
				// a home list success are added.
				appendHomeData(homeData);

			} else {
				showToast(baseModel.getError_msg());
			}
			break;
		case 24:

			ArrayList<DetailsTagObj> tags = (ArrayList<DetailsTagObj>) baseModel
					.getResult();
			tagList.clear();
			// A null result leaves the list empty, so it shows the no-tags toast.
			if (tags != null) {
				tagList.addAll(tags);
			}
			if (tagList != null && !tagList.isEmpty()) {
				showTagDialog();
			} else {
				showToast("没有标签可供选择");
				gridLayout.setClickable(true);
			}

		}
	}

	// 请求标签列表
	public void requestTagList() {
		// Gives the task the full generic type ArrayList<DetailsTagObj>, which a class literal
		// alone can't carry.
		ParameterizedType listType = $Gson$Types.newParameterizedTypeWithOwner(
				null, ArrayList.class, DetailsTagObj.class);
		HttpTask<ArrayList<DetailsTagObj>> task = new HttpTask<ArrayList<DetailsTagObj>>(
				activity, listType, 24, false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", "1");
		params.put("pagesize", "10");
		params.put("beanName", "zhangytaghttpservice");
		params.put("methodName", "getTagList");
		params.put("babydate", getBaby().getBabydate());
		// User and baby ids are sent only when someone is logged in; babydate is always sent.
		if (getCurrentUser() != null) {
			params.put("babyid", getBaby().getBabyid());
			params.put("userid", getCurrentUser().getUserid());
		}

		task.setCallback(this);
		task.execute(params);
	}

	// 请求首页 banner 数据
	public void requestActivityList() {
		BabyListObj baby = getBaby();
		HttpTask<ActivityListObj> task = new HttpTask<ActivityListObj>(
				activity, ActivityListObj.class,
				23, false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", "1");
		params.put("pagesize", "10");
		params.put("beanName", "zhangyreadhttpservice");
		params.put("methodName", "getActivityList");
		if (baby != null) {
			params.put("babydate", baby.getBabydate());
		}

		if (getCurrentUser() != null) {
			params.put("userid", getCurrentUser().getUserid());
			params.put("babyid", baby.getBabyid());
		}
		task.setCallback(this);
		task.execute(params);
	}

	// Copies each count onto the data rows with the same reqdate, then appends the rows. A row
	// with no matching date keeps the marker "-1", and when two count entries share a date the
	// later one wins: rows dated A and B with counts only for A leave B at "-1". A null result
	// appends nothing but still notifies the adapter.
	public void appendHomeData(HomeDataObj result) {
		ArrayList<HomeDataListObj> dataList = null;
		ArrayList<HomeCountObj> countList = null;

		if (result == null) {
			dataList = new ArrayList<HomeDataListObj>();
			countList = new ArrayList<HomeCountObj>();
		} else {
			dataList = result.getDataList();
			countList = result.getCountList();

			// Both lists must be non-null here; onSuccess only stores a result as homeData when
			// both lists are non-empty, but the cached "home" object is passed in unchecked.
			for (int i = 0; i < dataList.size(); i++) {
				dataList.get(i).setCount("-1");

				String reqDate = dataList.get(i).getReqdate();
				for (int j = 0; j < countList.size(); j++) {
					if (countList.get(j).getReqdate().equals(reqDate)) {
						dataList.get(i).setCount(countList.get(j).getCount());
					}
				}
			}
		}

		// Appends rather than replaces; clearing for page 1 happens in onSuccess.
		homeDataList.addAll(dataList);
		homeAdapter.notifyDataSetChanged();
	}

	// 请求首页数据
	public void requestHomeList(boolean isShowDialog) {

		// Joins the baby's chosen tag detail ids with commas: ids 3, 7 and 9 give "3,7,9"; an
		// empty or null list gives an empty string.
		String tagids = "";
		ArrayList<DetailsTagObj> tagList = getBaby().getTagList();
		if (tagList != null) {
			for (int i = 0; i < tagList.size(); i++) {
				if (i == 0) {
					tagids += tagList.get(i).getTagdetailid();
				} else {
					tagids += "," + tagList.get(i).getTagdetailid();
				}
			}
		}
		BabyListObj baby = getBaby();
		HttpTask<HomeDataObj> task = new HttpTask<HomeDataObj>(activity,
				HomeDataObj.class, 4, isShowDialog);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("beanName", "zhangyreadhttpservice");
		params.put("methodName", "getHomeList");
		if (baby != null) {
			params.put("babydate", baby.getBabydate());
			params.put("babysex", baby.getBabysex());
			params.put("babyid", baby.getBabyid());
		}
		if (getCurrentUser() != null) {
			params.put("userid", getCurrentUser().getUserid());
			params.put("ishy", getCurrentUser().getIshy());

			// Members whose ishy is "1" send the baby's advertise flag, other logged-in users send
			// "0", and requests with no user send no flag.
			if ("1".equals(getCurrentUser().getIshy())) {
				params.put("advertiseflag", baby.getAdvertiseflag());
			} else {
				params.put("advertiseflag", "0");
			}
		}

		params.put("page", page + "");
		params.put("pagesize", "10");
		// Page 1 restarts the date cursor at today; later pages reuse the reqdate returned with
		// the previous page.
		if (page == 1) {
			reqDate = BabyDateUtils.formatTimestamp(System.currentTimeMillis(),
					"yyyy-MM-dd");
		}
		params.put("reqdate", reqDate);
		params.put("tagids", tagids);
		params.put("lastid", lastId);

		task.setCallback(this);
		task.execute(params);
	}

	// Called from loadData, after versionName has been read there.
	public void requestVersion() {
		HttpTask<NewVersionObj> task = new HttpTask<NewVersionObj>(activity,
				NewVersionObj.class, 44, false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", "1");
		params.put("pagesize", "10");
		params.put("beanName", "appversionhttpservice");
		params.put("methodName", "updateNewVersion");
		params.put("versioncode", versionName);
		task.setCallback(this);
		task.execute(params);
	}

	// 保存标签
	public void saveTags() {

		// Builds the same comma-joined id string as requestHomeList from the baby's current tag
		// list.
		String tagids = "";
		ArrayList<DetailsTagObj> tagList = getBaby().getTagList();
		if (tagList != null) {
			for (int i = 0; i < tagList.size(); i++) {
				if (i == 0) {
					tagids += tagList.get(i).getTagdetailid();
				} else {
					tagids += "," + tagList.get(i).getTagdetailid();
				}
			}
		}
		HttpTask<Object> task = new HttpTask<Object>(activity, Object.class,
				25, false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", "1");
		params.put("pagesize", "10");
		params.put("beanName", "zhangytaghttpservice");
		params.put("methodName", "setTag");
		params.put("babydate", getBaby().getBabydate());
		if (getCurrentUser() != null) {
			params.put("babyid", getBaby().getBabyid());
			params.put("userid", getCurrentUser().getUserid());
		}
		params.put("tagdetailids", tagids);
		// tagid comes from the first tag fetched for the dialog; with no fetched tags it is left
		// out.
		if (this.tagList.size() != 0) {
			params.put("tagid", this.tagList.get(0).getTagid());
		}
		task.setCallback(this);
		task.execute(params);
		// Blocks repeat taps until the save returns; onSuccess and onFailure both make the button
		// clickable again.
		confirmText.setClickable(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_left:
			if (activity != null
					&& activity instanceof HomeActivity) {
				((HomeActivity) activity).showLeftMenu();
			}
			break;
		case R.id.ll_title:
			// Tapping the title reloads page 1 with a progress dialog, refreshes the right menu
			// and scrolls back to the top.
			page = 1;
			lastId = "";
			requestHomeList(true);
			if (activity != null
					&& activity instanceof HomeActivity) {
				((HomeActivity) activity).refreshRightMenu();
			}
			listView.getRefreshableView().setSelection(0);
			break;
		case R.id.ll_grid:
			requestTagList();
			// Re-enabled in dismissTagDialog, or when the tag list request fails or returns empty.
			gridLayout.setClickable(false);
			break;
		case R.id.tv_right:
			if (activity != null
					&& activity instanceof HomeActivity) {
				((HomeActivity) activity).toggleRightMenu();
			}
			break;
		case R.id.iv_play_music:
			openActivity(SongsStoryDetailsActivity.class, 0);
			break;
		case R.id.iv_home_post:
			// Posting needs a logged-in user; otherwise a toast shows and the login screen opens
			// instead.
			if (getCurrentUser() != null) {
				openActivity(QuickPostActivity.class);
			} else {
				showToast("请先登录");
				openActivity(LogModifyActivity.class);
			}
			break;
		default:
			break;
		}
	}

	// Clears tagDialog after dismissing, so repeat calls from cancel, save success or refreshPage
	// do nothing; the grid is re-enabled only when a dialog was open. Any exception is printed and
	// swallowed.
	final void dismissTagDialog() {
		try {
			if (tagDialog != null) {
				tagDialog.dismiss();
				tagDialog = null;
				gridLayout.setClickable(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 关闭标签对话框并重新加载第一页
	public void refreshPage() {
		dismissTagDialog();
		page = 1;
		lastId = "";
		requestHomeList(false);
	}

	private void showTagDialog() {

		// A new dialog and pager adapter are built for each fetch, bound to the freshly filled
		// tagList.
		tagDialog = new Dialog(activity, R.style.Theme_Translucent);
		LayoutInflater inflater = activity.getLayoutInflater();
		View v = inflater.inflate(R.layout.act_exclusive_custom, null);
		tagDialog.setContentView(v);
		tagDialog.setCancelable(true);
		tagDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dismissTagDialog();
			}
		});

		dialogLayout = (LinearLayout) v.findViewById(R.id.ll_dialog);

		Animation animation = AnimationUtils.loadAnimation(activity,
				R.anim.slide_bottom_to_top);
		dialogLayout.startAnimation(animation);

		// 标记宝宝已选中的标签
		ArrayList<DetailsTagObj> list = getBaby().getTagList();
		for (int i = 0; i < tagList.size(); i++) {
			if (list != null) {
				for (int k = 0; k < list.size(); k++) {
					if (list.get(k).getAcskey()
							.equals(tagList.get(i).getAcskey())) {
						tagList.get(i).setIschoose("1");
					}
				}
			}
		}

		tagPager = (ViewPager) tagDialog.findViewById(R.id.vp_newsHead);
		tagPagerAdapter = new TagPagerAdapter(activity, tagList);
		tagPager.setAdapter(tagPagerAdapter);
		tagPagerAdapter.setOnItemClickListener(new TagChooseListener(this));

		confirmText = (TextView) tagDialog.findViewById(R.id.tv_confirm);
		// Each new dialog's confirm button starts out clickable.
		confirmText.setClickable(true);
		confirmText.setOnClickListener(new TagConfirmClickListener(this));

		cancelText = (TextView) tagDialog.findViewById(R.id.tv_cancel);
		cancelText.setOnClickListener(new TagCancelClickListener(this));

		tagDialog.show();
	}

	@Override
	public void onFailure(BaseModel baseModel) {
		// Stops the refresh indicator, then re-enables the control that started a failed tag save
		// or tag fetch.
		super.onFailure(baseModel);
		onRequestFinished(baseModel);
		switch (baseModel.getInfCode()) {
		case 25:
			confirmText.setClickable(true);
			break;
		case 24:
			gridLayout.setClickable(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestFinished(BaseModel baseModel) {
		// Runs for every success and failure, so a pull-to-refresh spinner ends whenever its
		// request returns.
		listView.onRefreshComplete();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 2 updates the selected row from the returned extras: collect state, collect
		// and comment counts, and a view count raised by one, e.g. "41" becomes "42". Any other
		// request code reloads page 1.
		if (requestCode == 2) {
			String comments = data.getExtras().getString("comments");
			String collect = data.getExtras().getString("collect");
			String isCollect = data.getExtras().getString("iscollect");

			homeDataList.get(selectedPosition).setIscollect(isCollect);
			homeDataList.get(selectedPosition).setCollectcount(collect);
			homeDataList.get(selectedPosition).setCommentcount(comments);

			long viewCount = NumberUtils.toLong(homeDataList
					.get(selectedPosition).getViewcount());
			viewCount += 1;
			homeDataList.get(selectedPosition).setViewcount(viewCount + "");

			homeAdapter.notifyDataSetChanged();

		} else {

			page = 1;
			lastId = "";
			requestHomeList(false);
		}
	}

	public void showUpdateDialog(NewVersionObj versionObj, boolean showCancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		String desc = versionObj.getDescr();
		String descn = "";
		// A non-empty description goes on its own line under the version code.
		if (!TextUtils.isEmpty(desc)) {
			descn = "\n" + desc;
		}
		builder.setTitle("更新提示").setMessage(
				"新版本:" + versionObj.getVersioncode() + descn);
		builder.setPositiveButton("确认", new UpdateConfirmListener(this,
				versionObj));
		// Without a cancel button the dialog is also made non-cancelable, so a forced update can
		// only be confirmed.
		if (showCancel) {
			builder.setNegativeButton("取消", new VersionIgnoreListener(this,
					versionObj));
		} else {
			builder.setCancelable(false);
		}

		builder.create().show();

	}

	// A missing preference counts as a first launch; the banner success branch sets it false.
	private boolean isFirstLaunch() {
		return PreferenceUtils.getBoolean2(activity, "isFirst", true);
	}

	@Override
	public void onRestart() {
		updateMusicIcon();
		// Reads then resets the "switch" flag, so a "1" triggers one reload of page 1 and a
		// right-menu refresh rather than one on every restart.
		String switchStr = PreferenceUtils.getString2(activity, "switch");
		PreferenceUtils.putString(activity, "switch", "0");
		if ("1".equals(switchStr)) {
			page = 1;
			lastId = "";
			requestHomeList(false);
			if (activity != null
					&& activity instanceof HomeActivity) {
				((HomeActivity) activity).refreshRightMenu();
			}
		}

		updateUnreadVisibility();
		super.onRestart();
	}

	@Override
	public void onDestroy() {
		// Releases the banner pager before the base teardown.
		bannerPager.release();
		super.onDestroy();
	}
}
