/*
 * Shows the private doctor landing screen with a row of doctor portraits and the latest comments,
 * loaded by two requests (codes 27 and 28) started from initData. Ten empty placeholder portraits
 * fill the row until the doctor list arrives. A failure swaps the content for a reload panel and
 * records which request failed in failedRequest, so reload repeats only that one, or both. Buying
 * needs a logged-in user; it fetches the user's previous order (code 30) and opens
 * PersonDocInformation with it.
 */
package com.jalrilin.pocketbaby.ui.found;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.google.gson.internal.$Gson$Types;
import com.jalrilin.pocketbaby.BaseHttpActivity;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.config.AppConstants;
import com.jalrilin.pocketbaby.adapter.CommentAdapter;
import com.jalrilin.pocketbaby.http.HttpTask;
import com.jalrilin.pocketbaby.obj.BaseModel;
import com.jalrilin.pocketbaby.obj.CommentObj;
import com.jalrilin.pocketbaby.obj.DoctorObj;
import com.jalrilin.pocketbaby.obj.OrderObj;
import com.jalrilin.pocketbaby.obj.TempObj;
import com.jalrilin.pocketbaby.ui.signin.LogModifyActivity;
import com.jalrilin.pocketbaby.widget.ExpandableHeightListView;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 私人医生
 */
public class PersonalDoctorActivity extends BaseHttpActivity implements
		View.OnClickListener {

	private LinearLayout expertsLayout, commentLinkLayout, tempLayout;
	private TextView introText, buyText, reloadText;
	/**
	 * contentScroll and tempLayout are shown one at a time: the content after a successful
	 * response and the reload panel after a failure.
	 */
	private ScrollView contentScroll;

	private ArrayList<CommentObj> comments;
	private CommentAdapter commentAdapter;
	private ExpandableHeightListView commentList;

	/**
	 * Null until the doctor response arrives; DoctorClickListener reads it at tap time.
	 */
	private ArrayList<DoctorObj> doctors;
	private DisplayImageOptions displayOptions;
	/**
	 * Only fetchDoctorList shows it, and dismissProgress nulls it, so calls from later responses
	 * do nothing.
	 */
	protected ProgressDialog progressDialog;

	/**
	 * Records which request failed, so the reload button repeats only that request, or both when both
	 * failed.
	 */
	private int failedRequest = 0; // 0.重新请求全部 1.重新请求专家list，2.重新请求评论list

	public PersonalDoctorActivity() {
		super(R.layout.act_personal_doctor);
	}

	@Override
	protected void initData() {
		// Both requests start together. Their responses can arrive in either order, and onSuccess
		// handles each one on its own.
		fetchDoctorList();
		fetchCommentList();
	}

	@Override
	protected void initViews() {
		// This configures image loading for the
		// doctor avatars, with def_avatar as the fallback.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.resetViewBeforeLoading(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.def_avatar).showImageForEmptyUri(R.drawable.def_avatar)
				.showImageOnFail(R.drawable.def_avatar).considerExifParams(true)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(1000)).build();

		titleText.setText("私人医生");

		leftText.setText("返回");

		reloadText = (TextView) findViewById(R.id.tv_reload);
		reloadText.setOnClickListener(this);

		contentScroll = (ScrollView) findViewById(R.id.sl_all);

		tempLayout = (LinearLayout) findViewById(R.id.ll_temp);

		expertsLayout = (LinearLayout) findViewById(R.id.ll_experts);
		
		/* placeholder entries until the doctor list is loaded */
		ArrayList<DoctorObj> dFakes = new ArrayList<DoctorObj>();
		// The placeholders have no name, title or picture path, so they render as blank portraits
		// that fall back to def_avatar through displayOptions.
		for(int i = 0; i < 10; i++){
			dFakes.add(new DoctorObj());
		}
		
		renderDoctors(dFakes);

		comments = new ArrayList<CommentObj>();
		commentAdapter = new CommentAdapter(getApplicationContext(), comments);
		commentList = (ExpandableHeightListView) findViewById(R.id.ehlv);
		commentList.setAdapter(commentAdapter);
		commentList.setOnItemClickListener(new CommentOpenListener(this));

		introText = (TextView) findViewById(R.id.tv_intro_detail);
		introText.setOnClickListener(this);

		commentLinkLayout = (LinearLayout) findViewById(R.id.ll_comment_link);
		commentLinkLayout.setOnClickListener(this);

		buyText = (TextView) findViewById(R.id.tv_buy);
		buyText.setOnClickListener(this);

	}

	@Override
	protected void initLogic() {

	}

	@Override
	public void onSuccess(BaseModel baseModel) {
		switch (baseModel.getInfCode()) {
		
		/*** 请求医生列表的回调函数 ***/
		case 27:
			// The cast matches the ArrayList<DoctorObj> type the task was built with. An empty or
			// null list keeps the placeholders and shows a toast instead.
			doctors = (ArrayList<DoctorObj>) baseModel.getResult();
			if (doctors != null && !doctors.isEmpty()) {
				renderDoctors(doctors);
			} else {
				showToast(getString(R.string.err_none));
			}
			// Once no request has failed, the content replaces the reload panel.
			if (failedRequest == 0) {
				contentScroll.setVisibility(View.VISIBLE);
				tempLayout.setVisibility(View.GONE);
			}

			/* 取消进度条 */
			dismissProgress();
			break;
		
		/*** 请求最新评论列表的回调函数 ***/
		case 28:
			// A comment response, even an empty one, hides the reload panel and shows the content,
			// unless the doctor list failed. It replaces the comments shown.
			if (failedRequest == 0) {
				contentScroll.setVisibility(View.VISIBLE);
				tempLayout.setVisibility(View.GONE);
			}
			ArrayList<CommentObj> getComments = (ArrayList<CommentObj>) baseModel
					.getResult();

			comments.clear();
			if (getComments != null && !getComments.isEmpty()) {
				comments.addAll(getComments);

			} else {
				showToast(getString(R.string.err_none));

			}
			// Notifying even when the list is empty makes the emptied list show no rows.
			commentAdapter.notifyDataSetChanged();
			
			/* 取消进度条 */
			dismissProgress();
			break;

		case 30:
			OrderObj orderObj = (OrderObj) baseModel.getResult();
			
			// The returned order's status decides which step PersonDocInformation opens on.
			openActivity(PersonDocInformation.class, orderObj);

			break;

		default:
			break;
		}
	}

	/**
	 * 请求医生列表
	 */
	public void fetchDoctorList() {

		// Gson needs the full ArrayList<DoctorObj> type here, because a class literal cannot carry
		// the element type.
		ParameterizedType type = $Gson$Types.newParameterizedTypeWithOwner(
				null, ArrayList.class, DoctorObj.class);
		HttpTask<DoctorObj> doctorTask = new HttpTask<DoctorObj>(this, type,
				27);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", "1");
		params.put("pagesize", "10");
		params.put("beanName", "zhangydoctorhttpservice");
		params.put("methodName", "getDoctorList");
		doctorTask.execute(params);

		// 展现进度条示意
		showProgress();
	}

	/**
	 * Fetch previous order information
	 */
	public void fetchOrderInfo() {
		HttpTask<OrderObj> orderTask = new HttpTask<OrderObj>(this,
				OrderObj.class, 30, false);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", "1");
		params.put("pagesize", "10");
		params.put("beanName", "zhangydoctorhttpservice");
		params.put("methodName", "getOrderInfo");
		params.put("userid", getCurrentUser().getUserid());

		orderTask.execute(params);
	}

	/**
	 * 请求最新评论列表
	 */
	public void fetchCommentList() {

		ParameterizedType type = $Gson$Types.newParameterizedTypeWithOwner(
				null, ArrayList.class, CommentObj.class);
		HttpTask<CommentObj> commentTask = new HttpTask<CommentObj>(this, type,
				28, false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", "1");
		params.put("pagesize", "3");
		params.put("beanName", "zhangydoctorhttpservice");
		params.put("methodName", "getCommentList");

		// userid and babyid go out only for a logged-in user, and getBaby must then return a baby
		// because it is read without a check.
		if (getCurrentUser() != null) {
			params.put("userid", getCurrentUser().getUserid());
			params.put("babyid", getBaby().getBabyid());
		}

		commentTask.execute(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_intro_detail:
			TempObj deTemp = new TempObj();
			deTemp.setType("1");
			openActivity(DetailActivity.class, deTemp);
			break;
		case R.id.ll_comment_link:
			openActivity(CommentActivity.class);
			break;
		case R.id.tv_buy:
			if (getCurrentUser() == null) {
				// Not logged in
				openActivity(LogModifyActivity.class);
			} else {
				fetchOrderInfo();
			}
			break;
		case R.id.tv_reload:
			// failedRequest 1 repeats only the doctors and 2 repeats only the comments; 0, which
			// also covers both having failed, repeats both.
			if (failedRequest == 1) {
				fetchDoctorList();
			} else if (failedRequest == 2) {
				fetchCommentList();
			} else {
				fetchDoctorList();
				fetchCommentList();
			}
			// Reset after retrying. A new failure sets the value again in showLoadFailure.
			failedRequest = 0;
			break;

		default:
			break;
		}
	}

	@SuppressLint("InflateParams")
	private void renderDoctors(ArrayList<DoctorObj> doctors) {
		// A null list leaves the current portraits as they are.
		if (doctors != null) {
			// Clearing first lets the loaded doctors replace the placeholders instead of being
			// appended after them.
			if (expertsLayout.getChildCount() > 0) {
				expertsLayout.removeAllViews();
			}

			for (int i = 0; i < doctors.size(); i++) {
				LinearLayout child = (LinearLayout) getLayoutInflater()
						.inflate(R.layout.view_doctor_portrait, null);
				
				ImageView headPortrait = (ImageView) child
						.findViewById(R.id.iv_doctor_head);

				TextView name = (TextView) child.findViewById(R.id.tv_doctor_name);
				TextView specialty = (TextView) child.findViewById(R.id.tv_doctor_subject);
				name.setText(doctors.get(i).getName());
				specialty.setText(doctors.get(i).getTitle());

				com.nostra13.universalimageloader.core.ImageLoader.getInstance()
						.displayImage(AppConstants.SERVER + "/zhangy" + doctors.get(i).getSpicurl(),
								headPortrait, displayOptions, null);

				// Each portrait keeps its index, which is looked up in doctors when it is tapped.
				child.setOnClickListener(new DoctorClickListener(i));
				expertsLayout.addView(child);
			}
		}
	}

	@Override
	public void onFailure(BaseModel baseModel) {
		showLoadFailure(baseModel);
	}

	public void showLoadFailure(BaseModel baseModel) {
		// Any failure, whatever its code, hides the content and shows the reload panel.
		contentScroll.setVisibility(View.GONE);
		tempLayout.setVisibility(View.VISIBLE);

		switch (baseModel.getInfCode()) {
		case 27:
			// If the comment request already failed (2), a doctor failure means both failed; that
			// is stored as 0 so reload repeats both. Otherwise it becomes 1.
			failedRequest = failedRequest == 2 ? 0 : 1;
			break;
		case 28:

			// Mirrors the doctor case: a prior doctor failure (1) turns into 0 for both, and
			// otherwise this becomes 2.
			failedRequest = failedRequest == 1 ? 0 : 2;
			break;
		default:

			break;
		}

		/* 取消进度条 */
		dismissProgress();
	}

	/**
	 * 进度条
	 */
	public void showProgress() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		// Called after show, once the dialog exists, and replaces its default content with
		// dia_progress.
		progressDialog.setContentView(R.layout.dia_progress);
	}

	/**
	 * 关闭进度条
	 */
	private void dismissProgress() {
		// The catch keeps any exception thrown by dismiss, such as one for a window already gone,
		// out of the response callbacks.
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the outer doctors field when tapped, so it sees the list loaded after its portrait
	 * view was built.
	 */
	private class DoctorClickListener implements View.OnClickListener {

		private int position;

		public DoctorClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// placeholder entries have no loaded doctor behind them
			if (doctors != null && position < doctors.size()) {
				openActivity(DoctorDetailActivity.class, doctors.get(position));
			}
		}

	}

}
