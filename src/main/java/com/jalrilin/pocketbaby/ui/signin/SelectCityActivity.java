/*
 * Lets the user pick a place by moving from a province list to a city list to an area list fetched
 * from the server. All three requests use infCode 15, so onSuccess refreshes the one shared list
 * in place and notifies the adapter. Loading starts with provinces in initData. areaId is the
 * parent id sent for city and area lists, and item clicks are handled by CityItemClickListener.
 */
package com.jalrilin.pocketbaby.ui.signin;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.internal.$Gson$Types;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.adapter.CityAdapter;
import com.jalrilin.pocketbaby.BaseHttpActivity;
import com.jalrilin.pocketbaby.http.HttpTask;
import com.jalrilin.pocketbaby.obj.BaseModel;
import com.jalrilin.pocketbaby.obj.ProvinceObj;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SelectCityActivity extends BaseHttpActivity {
	private ListView cityListView;// 城市列表

	/**
	 * The adapter holds this same list, so it is cleared and refilled, never replaced.
	 */
	ArrayList<ProvinceObj> cityList;
	private CityAdapter cityAdapter;
	/**
	 * Starts empty and is sent as the parent id by requestCityList and requestAreaList.
	 */
	String areaId = "";
	String level = "1";
	HashMap<String, String> selectedArea;

	public SelectCityActivity() {
		super(R.layout.act_select_city);
	}

	@Override
	protected void initData() {
		requestProvinceList();
	}

	@Override
	protected void initViews() {
		leftText.setText("返回");
		titleText.setText("选择城市");
		cityListView = (ListView) findViewById(R.id.lv_select_city);
		cityList = new ArrayList<ProvinceObj>();
		cityAdapter = new CityAdapter(this, cityList);
		cityListView.setAdapter(cityAdapter);

		cityListView.setOnItemClickListener(new CityItemClickListener(this));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The flags must equal FLAG_ACTIVITY_CLEAR_TOP exactly; an intent with any other flag
		// added does not finish this screen.
		if (intent.getFlags() == Intent.FLAG_ACTIVITY_CLEAR_TOP) {
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void initLogic() {
		
	}

	@Override
	public void onSuccess(BaseModel successData) {
		switch (successData.getInfCode()) {
		case 15:
			@SuppressWarnings("unchecked") ArrayList<ProvinceObj> list = (ArrayList<ProvinceObj>) successData.getResult();
			// A null or empty reply keeps the current entries and shows a toast; the adapter is
			// notified either way.
			if (list == null || list.isEmpty()) {
				showToast(getString(R.string.err_none));
			} else {
				cityList.clear();
				cityList.addAll(list);
			}
			cityAdapter.notifyDataSetChanged();
			break;
		}
	}

	/** 根据城市ID获取区列表 */
	public void requestAreaList() {
		// Gson needs a ParameterizedType for ArrayList<ProvinceObj>, because a class literal
		// cannot carry the element type.
		ParameterizedType returnType = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, ProvinceObj.class);
		HttpTask<ArrayList<ProvinceObj>> httpTask = new HttpTask<ArrayList<ProvinceObj>>(this, returnType, 15, false);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("page", "1");
		map.put("pagesize", "10");
		map.put("beanName", "zhangysettinghttpservice");
		map.put("methodName", "getAreaList");
		map.put("areaid", areaId);
		httpTask.execute(map);
	}

	/** 根据省份ID获取市列表 */
	public void requestCityList() {
		ParameterizedType returnType = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, ProvinceObj.class);
		HttpTask<ArrayList<ProvinceObj>> httpTask = new HttpTask<ArrayList<ProvinceObj>>(this, returnType, 15);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("page", "1");
		map.put("pagesize", "10");
		map.put("beanName", "zhangysettinghttpservice");
		map.put("methodName", "getCityList");
		map.put("areaid", areaId);
		httpTask.execute(map);
	}

	/** 获取省列表 */
	public void requestProvinceList() {
		ParameterizedType returnType = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, ProvinceObj.class);
		HttpTask<ArrayList<ProvinceObj>> httpTask = new HttpTask<ArrayList<ProvinceObj>>(this, returnType, 15);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("page", "1");
		map.put("pagesize", "10");
		map.put("beanName", "zhangysettinghttpservice");
		// Provinces are the top level, so this request is the only one that sends no areaid.
		map.put("methodName", "getProviceList");
		httpTask.execute(map);
	}
}
