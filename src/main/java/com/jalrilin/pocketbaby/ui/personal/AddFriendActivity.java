/*
 * Screen for finding friends: it shows a list of recommended babies and a search box. initViews
 * binds the list to an adapter over babyList, and initData requests the first ten recommended
 * babies. onSuccess refills babyList when the result with code 58 arrives. A search is not run
 * here; it hands the trimmed keyword to FindResultsActivity, and the back text closes the screen.
 */
package com.jalrilin.pocketbaby.ui.personal;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.internal.$Gson$Types;
import com.jalrilin.pocketbaby.BaseHttpActivity;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.adapter.BabyListAdapter;
import com.jalrilin.pocketbaby.http.HttpTask;
import com.jalrilin.pocketbaby.obj.BabyListObj;
import com.jalrilin.pocketbaby.obj.BaseModel;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;

public class AddFriendActivity extends BaseHttpActivity
		implements View.OnClickListener {

	// ----------------------------控件----------------------------------------
	private ImageView searchIcon;
	private ListView listView;
	private EditText searchInput;
	private TextView searchButton;
	private BabyListAdapter adapter;

	// ----------------------------数据----------------------------------------
	private String keyword = "";
	/**
	 * Shared with the adapter; onSuccess clears and refills this same list object, so the adapter
	 * never needs a new list.
	 */
	ArrayList<BabyListObj> babyList;

	public AddFriendActivity() {
		super(R.layout.act_add_friend);
	}

	@Override
	protected void initData() {
		loadRecommendedFriends();
	}

	@Override
	protected void initViews() {
		searchIcon = (ImageView) findViewById(R.id.iv_search_light);
		listView = (ListView) findViewById(R.id.lv_add_friend);
		babyList = new ArrayList<>();
		adapter = new BabyListAdapter(this, babyList, "0");
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AddFriendItemClickListener(this));
		searchInput = (EditText) findViewById(R.id.et_search);
		searchButton = (TextView) findViewById(R.id.tv_search);
		searchButton.setOnClickListener(this);
	}

	@Override
	protected void initLogic() {
		leftText.setText("返回");
		leftText.setOnClickListener(this);
		titleText.setText("添加好友");
		searchInput.setHint("请输入手机号/昵称/关键词");
		searchIcon.setVisibility(View.GONE);
	}

	@Override
	public void onSuccess(BaseModel result) {
		switch (result.getInfCode()) {
		case 58:
			ArrayList<BabyListObj> list = (ArrayList<BabyListObj>) result.getResult();
			// The list is cleared first, so a null or empty result leaves it empty and shows a
			// toast.
			babyList.clear();
			if (list == null || list.isEmpty()) {
				showToast("还没有相关记录哦");
				adapter.notifyDataSetChanged();
			} else {
				babyList.addAll(list);
			}
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取推荐好友列表
	 */
	public void loadRecommendedFriends() {
		BabyListObj babyInfo = getBaby();

		// Builds the type ArrayList<BabyListObj> for parsing, since a class literal cannot carry
		// the element type.
		ParameterizedType type = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class,
				BabyListObj.class);

		// The 58 passed here is the code onSuccess checks before using the result.
		HttpTask<ArrayList<BabyListObj>> task = new HttpTask<ArrayList<BabyListObj>>(
				this, type, 58, false);
		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("page", "1");
		parameter.put("pagesize", "10");
		parameter.put("beanName", "appuserinfohttpservice");
		parameter.put("methodName", "getAttentionBabyList");
		// Without a signed-in user, only the paging and service fields are sent. With one, the
		// user id and their baby's id, city and birth date are added.
		if (getCurrentUser() != null) {
			parameter.put("userid", getCurrentUser().getUserid());
			parameter.put("babyid", babyInfo.getBabyid());
			parameter.put("city", babyInfo.getCity());
			parameter.put("babydate", babyInfo.getBabydate());
		}
		task.execute(parameter);
	}

	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the search box's window token to close the keyboard.
		imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			hideKeyboard();
			break;
		case R.id.tv_search:
			keyword = searchInput.getText().toString().trim();
			// FindResultsActivity reads this keyword back from its "data" extra.
			openActivity(FindResultsActivity.class, keyword);
			hideKeyboard();
			break;
		default:
			break;
		}
	}


}
