/*
 * Shows a paged list of comments in a pull-to-refresh list and lets a signed-in user write a new
 * one. loadComments sends a request for the current page. The response comes back through
 * onSuccess or onFailure, and both call onRequestFinished to end the refresh animation. Results go
 * into the same list object the adapter holds, and then the adapter is notified. Returning from
 * the writing screen with RESULT_OK resets to page 1 and reloads.
 */
package com.jalrilin.pocketbaby.ui.found;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.internal.$Gson$Types;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrilin.pocketbaby.BaseHttpActivity;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.adapter.CommentAdapter;
import com.jalrilin.pocketbaby.http.HttpTask;
import com.jalrilin.pocketbaby.obj.BaseModel;
import com.jalrilin.pocketbaby.obj.CommentObj;
import com.jalrilin.pocketbaby.ui.signin.LogModifyActivity;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;

public class CommentActivity extends BaseHttpActivity implements
		View.OnClickListener {
	private PullToRefreshListView listView;
	private CommentAdapter adapter;
	/**
	 * Backing list handed to the adapter; it is cleared and appended in place rather than
	 * replaced, so the adapter keeps showing this same object.
	 */
	private ArrayList<CommentObj> comments;
	/**
	 * Page sent with each request; a response while this is 1 replaces the list, and any other
	 * page appends to it.
	 */
	int page = 1;
	private TextView commentButton;

	public CommentActivity() {
		super(R.layout.act_comment_list);
	}

	@Override
	protected void initData() {
		loadComments();
	}

	@Override
	protected void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.lv_comment);
		commentButton = (TextView) findViewById(R.id.tv_comment);
		commentButton.setOnClickListener(this);
		comments = new ArrayList<CommentObj>();
		adapter = new CommentAdapter(this, comments);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new CommentRefreshListener(this));

	}

	@Override
	protected void initLogic() {

		titleText.setText("评论");
		leftText.setText("返回");
	}

	public void loadComments() {
		// Builds the ArrayList<CommentObj> type at runtime so the response can be parsed into a
		// typed list.
		ParameterizedType type = $Gson$Types.newParameterizedTypeWithOwner(
				null, ArrayList.class, CommentObj.class);
		// Interface code 28 is the value onSuccess switches on to recognise this response.
		HttpTask<ArrayList<CommentObj>> httpTask = new HttpTask<ArrayList<CommentObj>>(
				this, type, 28, false);
		HashMap<String, String> paraMap = new HashMap<String, String>();
		paraMap.put("page", page + "");
		paraMap.put("pagesize", "10");
		paraMap.put("beanName", "zhangydoctorhttpservice");
		paraMap.put("methodName", "getCommentList");
		// User and baby ids are sent only when someone is signed in; otherwise the request carries
		// paging and method fields alone.
		if (getCurrentUser() != null) {
			paraMap.put("userid", getCurrentUser().getUserid());
			paraMap.put("babyid", getBaby().getBabyid());
		}
		httpTask.execute(paraMap);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(BaseModel model) {
		onRequestFinished(model);
		switch (model.getInfCode()) {
		case 28:
			ArrayList<CommentObj> result = (ArrayList<CommentObj>) model
					.getResult();
			if (page == 1) {
				comments.clear();
			}
			// An empty result on page 1 still ends in notifyDataSetChanged, so the list shows as
			// empty while the toast reports no data.
			if (result == null || result.isEmpty()) {
				showToast(getString(R.string.err_none));
			} else {
				comments.addAll(result);
			}
			adapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onFailure(BaseModel model) {
		super.onFailure(model);
		onRequestFinished(model);
	}

	@Override
	public void onRequestFinished(BaseModel model) {
		// Stops the pull-to-refresh indicator; onSuccess and onFailure both call this, so a failed
		// request does not leave it spinning.
		listView.onRefreshComplete();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code with RESULT_OK reloads from page 1; the only screen opened for a result
		// here is the write-comment screen, with request code 1.
		if (resultCode == RESULT_OK)
		{
			page = 1;
			loadComments();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_comment:
			// A user who is not signed in is sent to the sign-in screen and must tap again
			// afterwards.
			if (getCurrentUser() != null) {
				openActivityForResult(WriteCommentActivity.class, null, 1);
			} else {
				showToast("请先登录");
				openActivity(LogModifyActivity.class);
			}
			break;

		default:
			break;
		}
	}
}
