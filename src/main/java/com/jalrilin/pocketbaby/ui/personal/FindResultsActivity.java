/*
 * Shows babies matching a search keyword, ten at a time, in a pull-to-refresh list. initData reads
 * the keyword from the "data" extra and loads the current page. onSuccess replaces the rows on
 * page 1 and appends them on later pages, while onFailure steps page back. Both outcomes end the
 * refresh animation through onRequestFinished.
 */
package com.jalrilin.pocketbaby.ui.personal;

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

public class FindResultsActivity extends BaseHttpActivity {

	// ----------------------------控件----------------------------------------
	private PullToRefreshListView listView;
	private BabyListAdapter adapter;

	// ----------------------------数据----------------------------------------
	private String keyword = "";
	ArrayList<BabyListObj> results;
	/**
	 * Starts at 1; loadResults sends it, and onSuccess reads it to choose between replacing and
	 * appending.
	 */
	int page = 1;

	public FindResultsActivity() {
		super(R.layout.act_find_results);
	}

	@Override
	protected void initData() {
		keyword = this.getIntent().getStringExtra("data");
		loadResults();
	}

	@Override
	protected void initViews() {
		leftText.setText("返回");
		titleText.setText("查找结果");
		listView = (PullToRefreshListView) findViewById(R.id.lv_results);
		results = new ArrayList<>();
		adapter = new BabyListAdapter(this, results, "1");
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new FindResultsRefreshListener(this));
		listView.setOnItemClickListener(new FindResultsItemClickListener(this));
	}

	@Override
	protected void initLogic() {
	}

	@Override
	public void onSuccess(BaseModel result) {
		// The refresh indicator stops before the code check, so even unhandled codes end it.
		onRequestFinished(result);
		switch (result.getInfCode()) {
			case 59:
				ArrayList<BabyListObj> list = (ArrayList<BabyListObj>) result.getResult();
				// For example, after page 1 has filled 10 rows, a page 2 result adds 10 more for
				// 20.
				if (page == 1) {
					results.clear();
				}
				// An empty later page keeps the rows already shown and only shows the toast.
				if (list == null || list.isEmpty()) {
					showToast("还没有相关记录哦");
					adapter.notifyDataSetChanged();
				} else {
					results.addAll(list);
				}
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
		}
	}

	/**
	 * 获取查询列表
	 */
	public void loadResults() {
		BabyListObj babyInfo = getBaby();

		ParameterizedType type = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class,
				BabyListObj.class);

		HttpTask<ArrayList<BabyListObj>> task = new HttpTask<ArrayList<BabyListObj>>(
				this, type, 59, false);
		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("page", page + "");
		parameter.put("pagesize", "10");
		parameter.put("beanName", "appuserinfohttpservice");
		parameter.put("methodName", "searchBabyList");
		// The keyword is sent as received, with no trimming here.
		parameter.put("searchcontent", keyword);
		if (getCurrentUser() != null) {
			parameter.put("userid", getCurrentUser().getUserid());
			parameter.put("babyid", babyInfo.getBabyid());
			parameter.put("city", babyInfo.getCity());
			parameter.put("babydate", babyInfo.getBabydate());
		}
		task.execute(parameter);
	}

	@Override
	public void onFailure(BaseModel result) {
		super.onFailure(result);
		// A failed page is asked for again on the next pull up.
		if (page > 1) {
			// For example, a failed page 3 sets page back to 2; page 1 never drops below 1.
			page--;
		}
		onRequestFinished(result);
	}

	@Override
	public void onRequestFinished(BaseModel result) {
		listView.onRefreshComplete();
	}
}
