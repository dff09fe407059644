/*
 * Shows the user's collections in two tabs: collected reading items and selected album photos.
 * Each tab has its own request (code 75 for items, 55 for photos), page counter, pull-to-refresh
 * list and adapter. onSuccess fills the matching list, calls initLogic to show the list for the
 * current tabType, then toggles the shared empty view from that tab's data. onFailure rolls the
 * page back and ends the refresh. Tab clicks switch tabType, reset the page and reload, and
 * albumTabActive makes a tap on the tab already shown do nothing.
 */
package com.jalrilin.pocketbaby.ui.personal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.internal.$Gson$Types;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrilin.pocketbaby.BaseHttpActivity;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.adapter.AlbumGroupAdapter;
import com.jalrilin.pocketbaby.adapter.SourceReadListAdapter;
import com.jalrilin.pocketbaby.http.HttpTask;
import com.jalrilin.pocketbaby.obj.AlbumsyearObj;
import com.jalrilin.pocketbaby.obj.BaseModel;
import com.jalrilin.pocketbaby.obj.SourceReadObj;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的收藏
 * 
 */
public class PersonalCollectActivity extends BaseHttpActivity implements View.OnClickListener
{

	private LinearLayout emptyView;

	private TextView mustReadTab, lineReadTab;
	private TextView smartAlbumTab, lineAlbumTab;

	PullToRefreshListView todayList;
	private PullToRefreshListView photoList;

	private AlbumGroupAdapter photoAdapter;
	private SourceReadListAdapter collectAdapter;

	/**
	 * Grouped photo pages, filled through photoAdapter.addItems and clearItems. The empty check in
	 * onSuccess reads this list.
	 */
	ArrayList<ArrayList<AlbumsyearObj>> photoGroups;

	/**
	 * Backing list for collectAdapter; it is cleared on page 1, and the empty view checks it when
	 * tabType is "1".
	 */
	ArrayList<SourceReadObj> collects;

	/**
	 * Next page for each tab; the two counters advance and roll back independently.
	 */
	int collectPage = 1;
	int photoPage = 1;
	/**
	 * "1" shows the must-read list and "2" shows the album list. initLogic and the empty-view
	 * check branch on this value.
	 */
	private String tabType = "1";// 1必读，2精选集

	/**
	 * True while the album tab is shown; onClick reads it to ignore taps on the active tab and
	 * flips it after switching.
	 */
	private boolean albumTabActive = false;// 精选集是否激活

	public PersonalCollectActivity()
	{
		super(R.layout.act_collect_smart_album);
	}

	@Override
	protected void initData()
	{
		loadCollects();
	}

	public void loadCollects()
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pagesize", "10");
		params.put("beanName", "appuserinfohttpservice");
		params.put("methodName", "MyCollections");
		if (getCurrentUser() != null)
		{
			params.put("userid", getCurrentUser().getUserid());
			params.put("babyid", getBaby().getBabyid());
		}
		params.put("datatype", "1");
		params.put("page", "" + collectPage);
		ParameterizedType type = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class,
				SourceReadObj.class);
		HttpTask<ArrayList<SourceReadObj>> task = new HttpTask<ArrayList<SourceReadObj>>(this,
				type, 75, false);
		task.execute(params);
	}

	/**
	 * 获取照片
	 */
	public void loadPhotos()
	{
		ParameterizedType type = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class,
				AlbumsyearObj.class);
		HttpTask<ArrayList<AlbumsyearObj>> httpTask = new HttpTask<ArrayList<AlbumsyearObj>>(this,
				type, 55, false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", "" + photoPage);
		params.put("pagesize", "10");
		params.put("beanName", "zhangyphotohttpservice");
		params.put("methodName", "getGoodPhotoList");
		if (getCurrentUser() != null)
		{
			params.put("userid", getCurrentUser().getUserid());
			params.put("babyid", getBaby().getBabyid());
		}
		httpTask.execute(params);
	}

	@Override
	protected void initViews()
	{
		emptyView = (LinearLayout) findViewById(R.id.ll_none);
		mustReadTab = (TextView) findViewById(R.id.tv_must_read);
		mustReadTab.setOnClickListener(this);
		smartAlbumTab = (TextView) findViewById(R.id.tv_smart_album);
		smartAlbumTab.setOnClickListener(this);
		lineReadTab = (TextView) findViewById(R.id.tv_line_read);
		lineAlbumTab = (TextView) findViewById(R.id.tv_line_album);

		todayList = (PullToRefreshListView) findViewById(R.id.lv_today);

		collects = new ArrayList<SourceReadObj>();
		collectAdapter = new SourceReadListAdapter(this, collects);
		todayList.setAdapter(collectAdapter);
		todayList.setOnRefreshListener(new PersonalCollectRefreshListener(this));
		todayList.setOnItemClickListener(new PersonalCollectItemClickListener(this));

		photoList = (PullToRefreshListView) findViewById(R.id.lv_photo);

		photoGroups = new ArrayList<ArrayList<AlbumsyearObj>>();

		photoAdapter = new AlbumGroupAdapter(this, photoGroups, getBaby().getBabydate(), 2);
		photoList.setAdapter(photoAdapter);
		photoList.setOnRefreshListener(new PersonalCollectPhotoRefreshListener(this));
		photoAdapter.setListener(new PersonalCollectPptClickListener(this));
		// Marks the reading tab at start, matching the default tabType "1" and albumTabActive
		// false.
		selectTab(0);
	}

	@Override
	protected void initLogic()
	{
		leftText.setText("返回");
		titleText.setText("收藏");
		if ("1".equals(tabType))
		{
			photoList.setVisibility(View.GONE);
			todayList.setVisibility(View.VISIBLE);
		} else if ("2".equals(tabType))
		{
			photoList.setVisibility(View.VISIBLE);
			todayList.setVisibility(View.GONE);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(BaseModel result)
	{
		onRequestFinished(result);
		switch (result.getInfCode())
		{
		case 55:
			ArrayList<AlbumsyearObj> list = (ArrayList<AlbumsyearObj>) result.getResult();
			// Page 1 replaces the grouped photos and later pages append; an empty result adds
			// nothing, but the adapter is still refreshed.
			if (photoPage == 1)
			{
				photoAdapter.clearItems();
			}
			if (list == null || list.isEmpty())
			{
			} else
			{
				photoAdapter.addItems(list);
			}
			photoAdapter.notifyDataSetChanged();
			// Re-applies which list is visible for the current tabType after each load.
			initLogic();
			break;
		case 75:
			ArrayList<SourceReadObj> collectList = (ArrayList<SourceReadObj>) result.getResult();
			if (collectPage == 1)
			{
				collects.clear();
			}
			if (collectList == null || collectList.isEmpty())
			{
			} else
			{
				collects.addAll(collectList);
			}
			collectAdapter.notifyDataSetChanged();
			initLogic();
			break;
		}
		// The empty view follows the tab on screen, not the request that just finished, so a reply
		// for the hidden tab still rechecks the visible tab's data.
		if ("1".equals(tabType))
		{
			if (collects == null || collects.isEmpty())
			{
				emptyView.setVisibility(View.VISIBLE);
			} else
			{
				emptyView.setVisibility(View.GONE);
			}
		} else if ("2".equals(tabType))
		{
			if (photoGroups == null || photoGroups.isEmpty())
			{
				emptyView.setVisibility(View.VISIBLE);
			} else
			{
				emptyView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onFailure(BaseModel result)
	{
		if (result.getInfCode() == 75)
		{
			// Rolls the page back one step so the next load retries it, never going below 1.
			collectPage = collectPage > 1 ? collectPage - 1 : 1;
			onRequestFinished(result);
		} else if (result.getInfCode() == 55)
		{
			photoPage = photoPage > 1 ? photoPage - 1 : 1;
			onRequestFinished(result);
		}
		super.onFailure(result);
	}

	@Override
	public void onRequestFinished(BaseModel result)
	{
		// Only the list that sent the request stops its refresh indicator; other codes go straight
		// to the base class.
		if (result.getInfCode() == 75)
		{
			todayList.onRefreshComplete();
		} else if (result.getInfCode() == 55)
		{
			photoList.onRefreshComplete();
		}
		super.onRequestFinished(result);
	}

	public void selectTab(int i)
	{
		// All four views are cleared first so that only one pair is selected; 0 selects the
		// reading pair and any other value selects the album pair.
		this.mustReadTab.setSelected(false);
		this.lineReadTab.setSelected(false);
		this.smartAlbumTab.setSelected(false);
		this.lineAlbumTab.setSelected(false);
		switch (i)
		{
		case 0:
			this.mustReadTab.setSelected(true);
			this.lineReadTab.setSelected(true);
			break;
		default:
			this.smartAlbumTab.setSelected(true);
			this.lineAlbumTab.setSelected(true);
			break;
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_must_read:
			// Acts only while the album tab is active, then flips the flag; collectPage resets to
			// 1 so that the reply clears old items.
			if (albumTabActive == true)
			{
				selectTab(0);
				tabType = "1";
				collectPage = 1;
				loadCollects();
				albumTabActive = albumTabActive ? false : true;
			}
			break;
		case R.id.tv_smart_album:
			// Acts only while the reading tab is active; photoPage resets to 1 so that the reply
			// replaces old groups.
			if (albumTabActive == false)
			{
				selectTab(1);
				tabType = "2";
				photoPage = 1;
				loadPhotos();
				albumTabActive = albumTabActive ? false : true;
			}
			break;
		}

	}
}
