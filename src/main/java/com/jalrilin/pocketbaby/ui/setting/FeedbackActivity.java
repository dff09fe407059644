/*
 * Runs a paged chat screen that talks either to customer service, when the chat's type is "1", or
 * to another user. The ChatObj passed in the "data" extra picks the mode, the title and the ids
 * sent with each request. Loads ask for a page of messages with request codes 63 or 85, and sends
 * use 64 or 86; every reply comes back through onSuccess, which merges it into three lists and
 * refreshes the adapter built over displayList. pageNo and lastDate form the paging cursor, reset
 * by onNewIntent, while the comment fragment and refresh listener are given this activity.
 */
package com.jalrilin.pocketbaby.ui.setting;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.google.gson.internal.$Gson$Types;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrilin.pocketbaby.BaseHttpActivity;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.adapter.ChatListAdapter;
import com.jalrilin.pocketbaby.http.HttpTask;
import com.jalrilin.pocketbaby.obj.BabyListObj;
import com.jalrilin.pocketbaby.obj.BaseModel;
import com.jalrilin.pocketbaby.obj.ChatObj;
import com.jalrilin.pocketbaby.ui.LoadingActivity;
import com.jalrilin.pocketbaby.ui.albums.CommentInputFragment;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;

public class FeedbackActivity extends BaseHttpActivity {

	private ChatObj currentChat;
	private PullToRefreshListView listView;
	private ChatListAdapter adapter;

	/**
	 * allChats holds the messages in display order (fetched order reversed), displayList is the
	 * list the adapter shows, and fetchedList keeps messages in server order, appended page by
	 * page.
	 */
	private ArrayList<ChatObj> allChats;
	private ArrayList<ChatObj> displayList;
	private ArrayList<ChatObj> fetchedList;

	int pageNo = 1;// 页码
	/**
	 * adddate of the last message in fetchedList, sent as "adddate" with the next load; empty
	 * before the first page.
	 */
	private String lastDate = "";

	String type = "1";
	String isApp = "1";

	public FeedbackActivity() {
		super(R.layout.act_feed_back);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Resets the cursor so the reload starts from the first page and clears fetchedList when
		// its reply arrives.
		pageNo = 1;
		lastDate = "";
		if ("1".equals(type)) {
			loadCustomerServiceChats();
		} else {
			loadUserChats();
		}
		super.onNewIntent(intent);
	}

	@Override
	protected void initData() {
		// Expects the "data" extra to be present; the chat's type and isapp replace the field
		// defaults.
		currentChat = (ChatObj) getIntent().getSerializableExtra("data");
		type = currentChat.getType();
		isApp = currentChat.getIsapp();
		if ("1".equals(type)) {// 客服
			loadCustomerServiceChats();
		} else {
			loadUserChats();
		}
	}

	@Override
	protected void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.lv_feed_back);
		displayList = new ArrayList<ChatObj>();
		fetchedList = new ArrayList<ChatObj>();
		allChats = new ArrayList<ChatObj>();
		// The adapter keeps this displayList reference, so the list is cleared and refilled in
		// place rather than replaced.
		adapter = new ChatListAdapter(this, displayList, type);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new FeedbackRefreshListener(this));
		// Type 0 and position -1 are passed to the input fragment unchanged.
		showCommentFragment("我想说", 0, -1);
	}

	@Override
	protected void initLogic() {
		leftText.setText("返回");
		leftText.setOnClickListener(new FeedbackCloseListener(this));
		if ("1".equals(type)) {
			titleText.setText("意见反馈");
		} else {
			titleText.setText(currentChat.getBabyname());
		}
	}

	@Override
	public void onSuccess(BaseModel model) {
		stopRefreshing(model);
		switch (model.getInfCode()) {
		case 63:
		case 85:
			ArrayList<ChatObj> result = (ArrayList<ChatObj>) model.getResult();
			// A first-page reply replaces earlier messages; later pages append to fetchedList.
			if (pageNo == 1) {// 第一页
				fetchedList.clear();
			}
			if (result != null && !result.isEmpty()) {
				fetchedList.addAll(result);
				sortMessages();
			}
			adapter.notifyDataSetChanged();
			// Only a first-page reply scrolls the list toward its end; older pages leave the
			// position alone.
			if (pageNo == 1) {
				listView.getRefreshableView().setSelection(displayList.size() + 2);
			}
			break;
		case 64:
		case 86:
			ChatObj chat = (ChatObj) model.getResult();
			// A new message goes to the front of fetchedList and the end of the display lists, so
			// a later sortMessages, which reverses fetchedList, still shows it last.
			fetchedList.add(0, chat);
			allChats.add(chat);
			displayList.add(chat);
			adapter.notifyDataSetChanged();
			listView.getRefreshableView().setSelection(displayList.size() + 2);
			break;
		}
	}

	/**
	 * Requires a non-empty fetchedList. Rebuilds allChats as fetchedList reversed and copies it
	 * into displayList: fetched [c, b, a] is shown as a, b, c, and lastDate becomes a's adddate.
	 */
	public void sortMessages() {
		lastDate = fetchedList.get(fetchedList.size() - 1).getAdddate();
		allChats.clear();
		for (int i = fetchedList.size() - 1; i >= 0; i--) {
			allChats.add(fetchedList.get(i));
		}
		displayList.clear();
		displayList.addAll(allChats);
	}

	public void sendMessage(String message) {
		BabyListObj baby = getBaby();
		// The reply comes back through onSuccess as code 86.
		HttpTask<ChatObj> task = new HttpTask<ChatObj>(this, ChatObj.class, 86, false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", "1");
		params.put("pagesize", "10");
		params.put("beanName", "zhangymessagehttpservice");
		params.put("methodName", "sendMessage");
		// Without a current user the sender ids are left out; with one, getBaby() must return a
		// baby.
		if (getCurrentUser() != null) {
			params.put("useraid", getCurrentUser().getUserid());
			params.put("babyaid", baby.getBabyid());
		}
		params.put("userbid", currentChat.getUseraid());
		// "userbid" and "babybid" name the other party: the chat's useraid and babyaid.
		params.put("babybid", currentChat.getBabyaid());
		params.put("content", message);
		task.execute(params);
	}

	public void loadUserChats() {
		BabyListObj baby = getBaby();
		// Builds the ArrayList<ChatObj> type so the HttpTask can parse a list; the reply arrives
		// as code 85.
		ParameterizedType datatype = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, ChatObj.class);
		HttpTask<ArrayList> task = new HttpTask<ArrayList>(this, datatype, 85, false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", "" + pageNo);
		params.put("pagesize", "10");
		params.put("beanName", "zhangymessagehttpservice");
		params.put("methodName", "getMessageListByUser");
		params.put("adddate", lastDate);
		if (getCurrentUser() != null) {
			params.put("userid", getCurrentUser().getUserid());
			params.put("babyid", baby.getBabyid());
		}
		// Limits the list to the other party named by the chat passed in.
		params.put("useraid", currentChat.getUseraid());
		params.put("babyaid", currentChat.getBabyaid());
		task.execute(params);
	}

	public void loadCustomerServiceChats() {
		BabyListObj baby = getBaby();
		ParameterizedType datatype = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, ChatObj.class);
		// Same paging as loadUserChats but for customer service, with reply code 63 and no
		// other-party ids.
		HttpTask<ArrayList> task = new HttpTask<ArrayList>(this, datatype, 63, false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", "" + pageNo);
		params.put("pagesize", "10");
		params.put("beanName", "zhangycustomerhttpservice");
		params.put("methodName", "getLatestCustomerServiceList");
		params.put("adddate", lastDate);
		if (getCurrentUser() != null) {
			params.put("userid", getCurrentUser().getUserid());
			params.put("babyid", baby.getBabyid());
		}
		task.execute(params);
	}

	public void submitCustomerMessage(String message) {
		BabyListObj baby = getBaby();
		// The reply arrives as code 64 and is added like a sent user message.
		HttpTask<ChatObj> task = new HttpTask<ChatObj>(this, ChatObj.class, 64, false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", "1");
		params.put("pagesize", "10");
		params.put("beanName", "zhangycustomerhttpservice");
		params.put("methodName", "commitCustomerService");
		if (getCurrentUser() != null) {
			params.put("userid", getCurrentUser().getUserid());
			params.put("babyid", baby.getBabyid());
		}
		params.put("content", message);
		task.execute(params);
	}

	@Override
	public void onRequestFinished(BaseModel model) {
		super.onRequestFinished(model);
		// Refreshing also stops when a request finishes, not only on success; stopRefreshing
		// ignores the model.
		stopRefreshing(model);
	}

	public void stopRefreshing(BaseModel model) {
		listView.onRefreshComplete();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// When isApp is not "1", back opens LoadingActivity before closing this screen; either
			// way the key is consumed.
			if (!"1".equals(isApp)) {
				openActivity(LoadingActivity.class);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	CommentInputFragment commentFragment;

	private void showCommentFragment(String hint, int type, int position) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// The first call creates the fragment in fl_comment and attaches FeedbackUploadListener;
		// later calls reuse it, retarget it and show it again.
		if (commentFragment == null) {
			commentFragment = CommentInputFragment.newInstance(hint, type, position);
			commentFragment.setOnSendListener(new FeedbackUploadListener(this));
			ft.add(R.id.fl_comment, commentFragment);
		} else {
			commentFragment.setReplyTarget(hint, type, position);
			ft.show(commentFragment);
		}
		ft.commit();
	}
}
