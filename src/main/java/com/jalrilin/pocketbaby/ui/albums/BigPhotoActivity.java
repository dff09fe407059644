/*
 * Shows photos full-screen in a ViewPager. initData flattens the groups from the AlbumsObj extra
 * into photoList and works out the page of the tapped photo, and initViews opens the pager at that
 * page. currentIndex, panelShown, commentPanel, albumsObj and photoList are package-visible and
 * shared with the Big*Listener helpers, which are built with this activity. The bottom panel
 * collects or saves the current photo. The zan and comment areas either finish the activity or
 * open the post detail, depending on the detail flag.
 */
package com.jalrilin.pocketbaby.ui.albums;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrilin.pocketbaby.BaseHttpActivity;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.config.AppConstants;
import com.jalrilin.pocketbaby.adapter.BigPhotoPagerAdapter;
import com.jalrilin.pocketbaby.http.HttpTask;
import com.jalrilin.pocketbaby.obj.AlbumsObj;
import com.jalrilin.pocketbaby.obj.AlbumsyearObj;
import com.jalrilin.pocketbaby.obj.BaseModel;
import com.jalrilin.pocketbaby.obj.DynamicObj;
import com.jalrilin.pocketbaby.obj.MyAlbumsObj;
import com.jalrilin.pocketbaby.obj.QuestionObj;

import java.util.ArrayList;
import java.util.HashMap;

public class BigPhotoActivity extends BaseHttpActivity implements OnClickListener{
	
	private LinearLayout zanLayout;
	private LinearLayout commentLayout;
	private TextView addButton;
	private TextView saveButton;
	private TextView cancelButton;
	private TextView clickButton;
	private TextView zanNumView;
	private TextView commentNumView;
	private ViewPager viewPager;
	private BigPhotoPagerAdapter photoAdapter;
	AlbumsObj albumsObj;
	ArrayList<AlbumsyearObj> photoList;
	LinearLayout commentPanel;	
	boolean panelShown = false;
	int currentIndex = 0;

	public BigPhotoActivity() {
		super(R.layout.act_bigimage, false);
	}

	@Override
	protected void initData() {
		albumsObj = (AlbumsObj) getIntent().getSerializableExtra("data");
		int position = albumsObj.getPosition();
		int index = albumsObj.getIndex();
		photoList = new ArrayList<AlbumsyearObj>();
		if (albumsObj != null) {
			if (albumsObj.getAlbumslist() != null) {
				ArrayList<MyAlbumsObj> albumslist = albumsObj.getAlbumslist();
				for (int i = 0; i < albumslist.size(); i++) {
					photoList.addAll(albumslist.get(i).getPhotoList());
					// Sizes of the groups before the tapped one add up to the page offset. For
					// example, with group sizes 4 and 6, position 1 and index 2 give 4 + 2 = 6,
					// the seventh photo.
					if (i < position) {
						currentIndex += albumslist.get(i).getPhotoList().size();
					}
				}
				currentIndex += index;
			}
		}
	}

	/**
	 * 收藏
	 */
	private void collectPhoto(String photoid) {
		// Info code 53 routes the response to the case 53 branches of onSuccess and onFailure.
		HttpTask<DynamicObj> httpTask = new HttpTask<DynamicObj>(this, DynamicObj.class, 53, false);
		
		// page and pagesize are fixed values. userid and babyid go only with a logged-in user, and
		// photoid names the photo to collect.
		HashMap<String, String> httpParams = new HashMap<String, String>();
		httpParams.put("page", "1");
		httpParams.put("pagesize", "10");
		httpParams.put("beanName", "zhangyphotohttpservice");
		httpParams.put("methodName", "collectPhoto");
		if (getCurrentUser() != null) {
			httpParams.put("userid", getCurrentUser().getUserid());
			httpParams.put("babyid", getBaby().getBabyid());
		}
		httpParams.put("photoid", photoid);

		httpTask.execute(httpParams);
	}
	
	@Override
	protected void initViews() {
		
		zanNumView = (TextView) findViewById(R.id.tv_zan_num);
		commentNumView = (TextView) findViewById(R.id.tv_comment_num);
		
		addButton = (TextView) findViewById(R.id.tv_add);
		addButton.setOnClickListener(this);
		
		saveButton = (TextView) findViewById(R.id.tv_save);
		saveButton.setOnClickListener(this);
		
		cancelButton = (TextView) findViewById(R.id.tv_cancle);
		cancelButton.setOnClickListener(this);
		
		clickButton = (TextView) findViewById(R.id.tv_click);
		clickButton.setOnClickListener(this);
		
		zanLayout = (LinearLayout) findViewById(R.id.ll_zan);
		zanLayout.setOnClickListener(this);
		
		commentLayout = (LinearLayout) findViewById(R.id.ll_comment);
		commentLayout.setOnClickListener(this);
		
		commentPanel = (LinearLayout) findViewById(R.id.ll_coment);
				
		viewPager = (ViewPager) findViewById(R.id.vp);
		viewPager.setOnPageChangeListener(new BigPhotoPageListener(this));
		
		photoAdapter = new BigPhotoPagerAdapter(photoList, this);
		photoAdapter.setPageListener(new BigPhotoLongClickListener(this));
		photoAdapter.setClickListener(new BigPhotoFinishListener(this));
		viewPager.setAdapter(photoAdapter);
		// This runs after setAdapter, so the page is set on an adapter that already holds
		// photoList.
		viewPager.setCurrentItem(currentIndex);
	}

	@Override
	protected void initLogic() {
	}

	@Override
	public void onSuccess(BaseModel result) {
		switch (result.getInfCode()) {
		case 53:
			showToast("已加入精选集");
			// The panel is hidden after a collect request, whether it succeeds or fails.
			commentPanel.setVisibility(View.GONE);
			panelShown = !panelShown;
			break;
		}
	}

	@Override
	public void onFailure(BaseModel result) {
		super.onFailure(result);
		switch (result.getInfCode()) {
		case 53:
			commentPanel.setVisibility(View.GONE);
			panelShown = !panelShown;
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_click:
			commentPanel.setVisibility(View.GONE);
			panelShown = false;
			break;
		case R.id.tv_add:
			// Collects the photo on the page currently shown, as tracked by currentIndex.
			collectPhoto(photoList.get(currentIndex).getPhotoid());
			break;
		case R.id.ll_zan:
		case R.id.ll_comment:
			// With the detail flag set, finish returns to the caller. Otherwise the detail screen
			// opens for the current photo's post, keyed by its photonewsid.
			if (albumsObj.isDetail()) {
				finish();
			} else {
				QuestionObj qObj = new QuestionObj();
				qObj.setQuestionid(photoList.get(currentIndex).getPhotonewsid());
				qObj.setIsapp("1");
				openActivity(AlbumsDetialActivity.class, qObj);
			} 
			break;
		case R.id.tv_save:
			savePhoto(currentIndex);
			commentPanel.setVisibility(View.GONE);
			panelShown = false;
			break;
		case R.id.tv_cancle:
			commentPanel.setVisibility(View.GONE);
			panelShown = false;
			break;
		}
	}

	private void savePhoto(int idx) {
		// The full-size image URL is SERVER + "/pics" + bpicurl. The loaded bitmap is handled by
		// BigPhotoImageListener.
		String imgUrl = AppConstants.SERVER + "/pics" + photoList.get(idx).getBpicurl();
		//加载一个网络图片
		ImageLoader.getInstance().loadImage(imgUrl, new BigPhotoImageListener(this));
   }

	final void refreshCounts() {
		// Opened from a post, the counts are the post's; from the age list (groups wrapped without
		// counts) they are those of the current photo's post.
		String zan = albumsObj.isDetail() ? albumsObj.getAlbumslist().get(albumsObj.getPosition()).getPraisecount() : photoList.get(currentIndex).getPraisecount();
		// A null or empty count is shown as "0".
		if (TextUtils.isEmpty(zan)) {
			zanNumView.setText("0");
		} else {
			zanNumView.setText(zan);
		}
		String comment = albumsObj.isDetail() ? albumsObj.getAlbumslist().get(albumsObj.getPosition()).getCommentcount() : photoList.get(currentIndex).getCommentcount();
		if (TextUtils.isEmpty(comment)) {
			commentNumView.setText("0");
		} else {
			commentNumView.setText(comment);
		}
	}

}
