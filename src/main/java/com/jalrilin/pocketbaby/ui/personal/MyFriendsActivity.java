/*
 * Shows the current user's friends as a paged pull-to-refresh list with a nickname search.
 * loadFriends sends request code 57 with pageIndex and searchContent. onSuccess replaces the rows
 * on page 1 and appends them on later pages. onFailure and onRequestFinished end the refresh
 * animation. The refresh, item-click and editor listeners receive this activity, and the search
 * button resets paging before reloading.
 */
package com.jalrilin.pocketbaby.ui.personal;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.internal.$Gson$Types;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrilin.pocketbaby.BaseHttpActivity;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.adapter.BabyListAdapter;
import com.jalrilin.pocketbaby.http.HttpTask;
import com.jalrilin.pocketbaby.obj.BabyListObj;
import com.jalrilin.pocketbaby.obj.BaseModel;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的好友
 * 
 */
public class MyFriendsActivity extends BaseHttpActivity implements View.OnClickListener
{
	private PullToRefreshListView friendsList;
	private BabyListAdapter friendsAdapter;
	private TextView searchButton;
	private ImageView searchIcon;
	EditText searchInput;

	/**
	 * Backing list shared with friendsAdapter; rows change only by editing this list and calling
	 * notifyDataSetChanged.
	 */
	ArrayList<BabyListObj> friends;

	/**
	 * Page to request next; reset to 1 for a new search so that the next success clears old rows.
	 */
	int pageIndex = 1;
	String searchContent = "";

	public MyFriendsActivity()
	{
		super(R.layout.act_my_friends);
	}

	@Override
	protected void initData()
	{
		loadFriends();
	}

	@Override
	protected void initViews()
	{
		searchIcon = (ImageView) findViewById(R.id.iv_search_light);
		friendsList = (PullToRefreshListView) findViewById(R.id.lv_my_friends);
		friends = new ArrayList<BabyListObj>();
		friendsAdapter = new BabyListAdapter(this, friends, "1");
		friendsList.setAdapter(friendsAdapter);
		friendsList.setOnRefreshListener(new MyFriendsRefreshListener(this));
		friendsList.setOnItemClickListener(new MyFriendsItemClickListener(this));

		searchInput = (EditText) findViewById(R.id.et_search);
		searchButton = (TextView) findViewById(R.id.tv_search);
		searchButton.setOnClickListener(this);
		searchInput.setOnEditorActionListener(new MyFriendsEditorActionListener(this));
	}

	@Override
	protected void initLogic()
	{
		leftText.setText("返回");
		titleText.setText("我的好友");
		rightText.setVisibility(View.GONE);
		rightImage.setImageResource(R.drawable.ic_add_friend);
		rightImage.setOnClickListener(this);
		rightImage.setVisibility(View.VISIBLE);
		searchInput.setHint("输入昵称");
		searchIcon.setVisibility(View.GONE);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(BaseModel result)
	{
		onRequestFinished(result);
		switch (result.getInfCode())
		{
		case 57:
			ArrayList<BabyListObj> list = (ArrayList<BabyListObj>) result.getResult();
			if (pageIndex == 1)
			{
				// Page 1 means a fresh load or search, so earlier rows are dropped before new ones
				// are added.
				friends.clear();
			}
			if (list == null || list.isEmpty())
			{
				// An empty result leaves the existing rows in place and shows a toast; on page 1
				// the list is then empty.
				showToast("还没有相关记录哦");
				friendsAdapter.notifyDataSetChanged();
			} else
			{
				friends.addAll(list);
			}
			friendsAdapter.notifyDataSetChanged();
			break;
		}
	}

	public void loadFriends()
	{
		BabyListObj babyObj = getBaby();
		// Builds the runtime type ArrayList<BabyListObj> so that the response is parsed as a typed
		// list, which a class literal alone cannot express.
		ParameterizedType type = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class,
				BabyListObj.class);
		HttpTask<ArrayList<BabyListObj>> task = new HttpTask<ArrayList<BabyListObj>>(this, type,
				57, false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", "" + pageIndex);
		params.put("pagesize", "10");
		params.put("beanName", "appuserinfohttpservice");
		params.put("methodName", "myFriendList");
		params.put("searchcontent", searchContent);
		// userid and babyid are sent only when a user is logged in.
		if (getCurrentUser() != null)
		{
			params.put("userid", getCurrentUser().getUserid());
			params.put("babyid", babyObj.getBabyid());
		}
		task.execute(params);
	}

	@Override
	public void onFailure(BaseModel result)
	{
		super.onFailure(result);
		// A failed page is asked for again on the next pull up.
		if (pageIndex > 1)
		{
			pageIndex--;
		}
		onRequestFinished(result);
	}

	@Override
	public void onRequestFinished(BaseModel result)
	{
		// Stops the pull-to-refresh indicator; reached after both success and failure.
		friendsList.onRefreshComplete();
	};

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_search:
			// The search uses the trimmed text and starts again from page 1.
			searchContent = searchInput.getText().toString().trim();
			pageIndex = 1;
			loadFriends();
			hideKeyboard();
			break;
		case R.id.iv_right: // 添加好友
			openActivity(AddFriendActivity.class);
			break;
		}

	}

	// 隐藏键盘
	public void hideKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
	}
}
