/*
 * Lists expert reminders for the current baby, ten per page, shown through AdviseAdapter. initData
 * fixes today's date, reads the entry type from the "data" extra and loads the first page. Each
 * answer that has rows stores the server's lastid and reqdate, and the next request sends them
 * back as its cursor. Back closes the screen and, unless the entry type is "1", opens
 * LoadingActivity first.
 */
package com.jalrilin.pocketbaby.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrilin.pocketbaby.BaseHttpActivity;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.adapter.AdviseAdapter;
import com.jalrilin.pocketbaby.http.HttpTask;
import com.jalrilin.pocketbaby.obj.AdviseObj;
import com.jalrilin.pocketbaby.obj.BabyListObj;
import com.jalrilin.pocketbaby.obj.BaseModel;
import com.jalrilin.pocketbaby.obj.HomeDataListObj;
import com.jalrilin.pocketbaby.util.BabyDateUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 专家提醒列表
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class ExpertsAdviseActivity extends BaseHttpActivity
{

	/** listview */
	private PullToRefreshListView listView;
	/** 适配器 */
	private AdviseAdapter adapter;
	/** 数据集合 */
	private ArrayList<HomeDataListObj> advises;
	/** 分页 */
	int page = 1;
	/** 请求时间 */
	String reqDate = "";
	/** 分页用的最后一条id */
	String lastId = "";
	/** 页面打开来源 */
	String entryType = "1";

	public ExpertsAdviseActivity()
	{
		super(R.layout.act_ecperts_advise);
	}

	@Override
	protected void initData()
	{
		// 获取当前时间
		reqDate = BabyDateUtils.formatTimestamp(System.currentTimeMillis(), "yyyy-MM-dd");

		Bundle bundle = getIntent().getExtras();
		// getString gives null when the extra is missing, and null counts as not "1" when back is
		// pressed.
		entryType = bundle.getString("data");

		loadAdvise();
	}

	@Override
	protected void initViews()
	{
		listView = (PullToRefreshListView) findViewById(R.id.lv_advise);
		advises = new ArrayList<HomeDataListObj>();
		adapter = new AdviseAdapter(this, advises);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new ExpertsRefreshListener(this));

	}

	@Override
	protected void initLogic()
	{
		leftText.setText("返回");
		leftText.setOnClickListener(new ExpertsBackClickListener(this));
		titleText.setText("专家提醒");
	}

	@Override
	public void onSuccess(BaseModel obj)
	{
		onRequestFinished(obj);

		switch (obj.getInfCode())
		{
		case 20:
			AdviseObj object = (AdviseObj) obj.getResult();
			// Page 1 replaces the list; later pages append to it.
			if (page == 1)
			{
				advises.clear();
			}
			if (object != null)
			{
				// The cursor moves only on a non-empty page. An empty or null answer keeps the old
				// cursor and shows the none message.
				if (object.getDataList() != null && !object.getDataList().isEmpty())
				{
					lastId = object.getLastid();
					reqDate = object.getReqdate();
					advises.addAll(object.getDataList());
				}else
				{
					showToast(getString(R.string.err_none));
				}
			} else
			{
				showToast(getString(R.string.err_none));
			}
			adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}

	}

	/**
	 * 返回键处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flag = false;
		// Only the down action of back is handled here, and it consumes the key; every other key
		// goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			if (!"1".equals(entryType))
			{
				openActivity(LoadingActivity.class);
			} 
			finish();
			flag = true;
		} else
		{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * 专家提醒
	 */
	public void loadAdvise()
	{
		BabyListObj obj = getBaby();
		HttpTask<AdviseObj> task = new HttpTask<AdviseObj>(this, AdviseObj.class, 20, false);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("page", "" + page);
		map.put("pagesize", "10");

		map.put("beanName", "zhangyreadhttpservice");
		map.put("methodName", "getRemindList");

		// The baby's date and sex go with each request, and tagids is always sent empty.
		map.put("babydate", obj.getBabydate());
		map.put("babysex", obj.getBabysex());
		map.put("reqdate", reqDate);
		map.put("tagids", "");
		if (getCurrentUser() != null)
		{
			map.put("userid", getCurrentUser().getUserid());
		}
		if (getBaby() != null)
		{
			map.put("babyid", obj.getBabyid());
		}
		// Empty on the first request. After that it holds the id from the last non-empty page.
		map.put("lastid", lastId);

		task.execute(map);
	}

	@Override
	public void onFailure(BaseModel obj)
	{
		// The superclass handles the failure first, then the refresh indicator stops.
		super.onFailure(obj);
		onRequestFinished(obj);
	}

	@Override
	public void onRequestFinished(BaseModel obj)
	{
		listView.onRefreshComplete();
	}
}
