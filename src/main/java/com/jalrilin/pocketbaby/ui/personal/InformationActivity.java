/*
 * Shows two pull-to-refresh lists on one screen, a dynamic feed and a private-message list, and
 * two tab labels switch between them. initViews gives each list its own ArrayList and adapter,
 * plus refresh and click listener classes that receive this activity. initData loads the feed at
 * once. The message list is fetched only the first time its tab is chosen. Each request carries a
 * page counter and a request code (71 for the feed, 70 for messages), and onSuccess, onFailure and
 * onRequestFinished branch on that code to fill the matching list and stop its refresh indicator.
 */
package com.jalrilin.pocketbaby.ui.personal;

import android.view.View;
import android.widget.TextView;

import com.google.gson.internal.$Gson$Types;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrilin.pocketbaby.BaseHttpActivity;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.adapter.DynamicAdapter;
import com.jalrilin.pocketbaby.adapter.MessageListAdapter;
import com.jalrilin.pocketbaby.http.HttpTask;
import com.jalrilin.pocketbaby.obj.BaseModel;
import com.jalrilin.pocketbaby.obj.DynamicObj;
import com.jalrilin.pocketbaby.obj.MessageObj;

import java.util.ArrayList;
import java.util.HashMap;

public class InformationActivity extends BaseHttpActivity implements
		View.OnClickListener {
	/**
	 * lineLeft and lineRight are the markers under the two tabs; onClick keeps exactly one of them
	 * visible.
	 */
	private TextView lineLeft, lineRight, messageTab, dynamicTab;
	PullToRefreshListView messageListView;
	private PullToRefreshListView dynamicListView;
	/**
	 * Starts false so the feed tab is the active one, matching the visibility that initLogic sets.
	 */
	private boolean messageSelected = false;
	/**
	 * Stays true until the first successful message reply, so later taps on the message tab do not
	 * fetch again.
	 */
	private boolean messageNotLoaded = true;
	/**
	 * Page counters start at 1. A reply for page 1 replaces the list contents, and a reply for any
	 * higher page is appended.
	 */
	int dynamicPage = 1;
	int messagePage = 1;
	private final int selectedColor = R.color.teb7caf;
	private final int unselectedColor = R.color.t909090;
	private DynamicAdapter dynamicAdapter;
	ArrayList<DynamicObj> dynamicList;
	ArrayList<MessageObj> messageList;
	MessageListAdapter messageAdapter;

	public InformationActivity() {
		super(R.layout.act_information);
	}

	@Override
	protected void initData() {
		loadDynamicList();
	}

	public void loadDynamicList() {
		// The request code 71 is how onSuccess and onFailure route the reply. The
		// parameterized type makes the result parse as ArrayList<DynamicObj>.
		HttpTask<ArrayList<DynamicObj>> task = new HttpTask<>(this,
				$Gson$Types.newParameterizedTypeWithOwner(null,
						ArrayList.class, DynamicObj.class), 71,false);

		HashMap<String, String> map = new HashMap<>();
		// The page is sent as a string and the page size is fixed at 10 rows.
		map.put("page", "" + dynamicPage);
		map.put("pagesize", "10");
		map.put("beanName", "zhangymessagehttpservice");
		map.put("methodName", "getDynamicList");
		// userid and babyid are sent only when a user is signed in, and getBaby() must then be
		// non-null; without a user the request goes without them.
		if(getCurrentUser()!=null){
			map.put("userid", getCurrentUser().getUserid());
			map.put("babyid", getBaby().getBabyid());
		}
		task.execute(map);
	}

	/**
	 * Same request shape as loadDynamicList, but with code 70, method getMyMessageList and paging
	 * by messagePage.
	 */
	public void loadMessageList() {
		HttpTask<ArrayList<MessageObj>> task = new HttpTask<>(this,
				$Gson$Types.newParameterizedTypeWithOwner(null,
						ArrayList.class, MessageObj.class), 70,false);

		HashMap<String, String> map = new HashMap<>();
		map.put("page", "" + messagePage);
		map.put("pagesize", "10");
		map.put("beanName", "zhangymessagehttpservice");
		map.put("methodName", "getMyMessageList");
		if(getCurrentUser()!=null){
			map.put("userid", getCurrentUser().getUserid());
			map.put("babyid", getBaby().getBabyid());
		}
		task.execute(map);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initViews() {
		leftText.setOnClickListener(new InformationBackClickListener(this));
		// 动态
		dynamicTab = (TextView) findViewById(R.id.tv_dynamic);
		dynamicTab.setOnClickListener(this);

		// 私信
		messageTab = (TextView) findViewById(R.id.tv_message);
		messageTab.setOnClickListener(this);

		lineLeft = (TextView) findViewById(R.id.tv_line_left);
		lineRight = (TextView) findViewById(R.id.tv_line_right);

		dynamicListView = (PullToRefreshListView) findViewById(R.id.lv_dynamic);
		dynamicList = new ArrayList<>();
		dynamicAdapter = new DynamicAdapter(this, dynamicList);
		dynamicListView.setAdapter(dynamicAdapter);
		dynamicListView.setOnRefreshListener(new InformationFeedRefreshListener(this));
		dynamicAdapter.setClickListener(new InformationDynamicClickListener(this));

		messageListView = (PullToRefreshListView) findViewById(R.id.lv_message);
		messageList = new ArrayList<>();
		messageAdapter = new MessageListAdapter(this, messageList);
		messageListView.setAdapter(messageAdapter);
		messageListView.setOnRefreshListener(new InformationMessageRefreshListener(this));
		messageListView.setOnItemClickListener(new InformationMessageItemClickListener(this));
	}

	@Override
	protected void initLogic() {
		leftText.setText("返回");
		titleText.setText("动态私信");
		
		// The feed list starts visible and the message list hidden, matching messageSelected being
		// false.
		dynamicListView.setVisibility(View.VISIBLE);
		messageListView.setVisibility(View.GONE);
	}

	@Override
	public void onSuccess(BaseModel m) {
		// The refresh indicator is stopped first, so it ends even when the reply is empty.
		onRequestFinished(m);
		switch (m.getInfCode()) {
		case 71: // 获取动态
			@SuppressWarnings("unchecked")
			ArrayList<DynamicObj> ds = (ArrayList<DynamicObj>) m.getResult();
			// Example: a pull-to-refresh at page 1 drops the current rows and shows the new 10. A
			// reply for page 2 adds its 10 rows, for 20 in all.
			if (dynamicPage == 1) {
				dynamicList.clear();
			}
			if (ds != null && !ds.isEmpty()) {
				dynamicList.addAll(ds);
			} else {
				// The toast appears for any empty reply, whether it is the first page or a later
				// one.
				showToast("还没有相关记录哦");
			}
			dynamicAdapter.notifyDataSetChanged();
			break;
		case 70: // 获取消息
			// Set before the result is read, so an empty reply also counts as loaded.
			messageNotLoaded = false;
			@SuppressWarnings("unchecked")
			ArrayList<MessageObj> ms = (ArrayList<MessageObj>) m.getResult();
			if (messagePage == 1) {
				messageList.clear();
			}
			if (ms != null && !ms.isEmpty()) {
				messageList.addAll(ms);
			} else {
				showToast("还没有相关记录哦");
			}
			messageAdapter.notifyDataSetChanged();
			break;
		}
	}
	@Override
	public void onFailure(BaseModel m) {
		if(m.getInfCode()==71){
			// Rolls the page counter back after a failed request, so the next refresh asks for the
			// same page. The check stops it going below 1.
			if(dynamicPage>1){
				dynamicPage--;
			}
			onRequestFinished(m);
		}else if(m.getInfCode()==70){
			if(messagePage>1){
				messagePage--;
			}
			onRequestFinished(m);
		}
		// The superclass handler runs after the page rollback for every request code, including
		// codes this class does not handle.
		super.onFailure(m);
	}
	@Override
	public void onRequestFinished(BaseModel m) {
		if(m.getInfCode()==71){
			dynamicListView.onRefreshComplete();
		}else if(m.getInfCode()==70){
			messageListView.onRefreshComplete();
		}
		super.onRequestFinished(m);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dynamic:
			// Acts only when switching; tapping the tab that is already active does nothing.
			if (messageSelected == true) {
				dynamicTab.setTextColor(getResources().getColor(selectedColor));
				messageTab.setTextColor(getResources()
						.getColor(unselectedColor));
				lineLeft.setVisibility(View.VISIBLE);
				lineRight.setVisibility(View.INVISIBLE);
				// 切换显示的列表内容
				dynamicListView.setVisibility(View.VISIBLE);
				messageListView.setVisibility(View.GONE);
				// Flips messageSelected from true back to false.
				messageSelected = messageSelected == true ? false : true;

			}
			break;
		case R.id.tv_message:
			if (messageSelected == false) {
				// 数据还未加载过，则进行首次加载
				if (messageNotLoaded) {
					loadMessageList();
				}
				dynamicTab
						.setTextColor(getResources().getColor(unselectedColor));
				messageTab.setTextColor(getResources().getColor(selectedColor));
				lineLeft.setVisibility(View.INVISIBLE);
				lineRight.setVisibility(View.VISIBLE);
				// 切换显示的列表内容
				dynamicListView.setVisibility(View.GONE);
				messageListView.setVisibility(View.VISIBLE);
				messageSelected = messageSelected == true ? false
						: true;
			}
			break;

		default:
			break;
		}

	}
}
