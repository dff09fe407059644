/*
 * Shows album photos as groups of AlbumsyearObj in a pull-to-refresh list, with the album type
 * taken from the "flag" argument. Type 1 loads photos by the baby's age and shows a header with
 * the baby's avatar and name. Type 2 loads recommended photos and shows an empty view when there
 * are none. loadData and AlbumsRefreshListener set page and call loadByMode. The response arrives
 * in onSuccess, which replaces the list for page 1 and appends otherwise; onFailure steps page
 * back. setSelectMode, getSelectedKeys and refreshList work together to select photos, collect
 * their keys and then drop them from the list.
 */
package com.jalrilin.pocketbaby.ui.albums;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.internal.$Gson$Types;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrilin.pocketbaby.BaseFragment;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.config.AppConstants;
import com.jalrilin.pocketbaby.adapter.AlbumGroupAdapter;
import com.jalrilin.pocketbaby.http.HttpTask;
import com.jalrilin.pocketbaby.obj.AlbumsyearObj;
import com.jalrilin.pocketbaby.obj.BabyListObj;
import com.jalrilin.pocketbaby.obj.BaseModel;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;

public class AlbumsListFragment extends BaseFragment {
	
	private PullToRefreshListView listView;
	private LinearLayout emptyView;
	private View headerView;
	private ImageView headerAvatar;
	private TextView headerName;
	
	/**
	 * This is the list given to AlbumGroupAdapter at construction. refreshList and setSelectMode
	 * change it in place and then notify the adapter.
	 */
	ArrayList<ArrayList<AlbumsyearObj>> albumGroups;
    AlbumGroupAdapter adapter;
	int albumType;
	/**
	 * Starts at 1. A pull-up adds one, and a failed request takes one away, but never below 1.
	 */
	int page = 1;
	// 1为编辑（勾选）模式，2为普通模式
	int selectMode = 2;

	public AlbumsListFragment() {
		super(R.layout.frag_albums_chose);
	}

	public static AlbumsListFragment newInstance(int flag) {
		AlbumsListFragment frag = new AlbumsListFragment();
		Bundle args = new Bundle();
		args.putInt("flag", flag);
		frag.setArguments(args);
		return frag;
	}
	
	@Override
	protected void onInit() {
		// This relies on newInstance having set the "flag" argument.
		albumType = getArguments().getInt("flag");
	}
	
	@SuppressLint("InflateParams")
	@Override
	protected void initViews(View v) {
		emptyView = (LinearLayout) v.findViewById(R.id.ll_none);
		listView = (PullToRefreshListView) v.findViewById(R.id.lv_ablums);
		albumGroups = new ArrayList<ArrayList<AlbumsyearObj>>();
		// albumGroups was just created empty, so the header starts off the list. onSuccess
		// attaches it once items arrive.
		if (albumType == 1) {
			headerView = activity.getLayoutInflater().inflate(R.layout.v_albums_age_title, null);
			headerAvatar = (ImageView) headerView.findViewById(R.id.iv_portrait);
			headerName = (TextView) headerView.findViewById(R.id.tv_name);
			if (albumGroups == null || albumGroups.isEmpty()) {
		    	listView.getRefreshableView().removeHeaderView(headerView);
		    } else {
		    	listView.getRefreshableView().addHeaderView(headerView);
		    }
			adapter = new AlbumGroupAdapter(activity, albumGroups, getBaby().getBabydate(), 1);
		} else {
			adapter = new AlbumGroupAdapter(activity, albumGroups, getBaby().getBabydate(), 2);
		}
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new AlbumsRefreshListener(this));
        adapter.setListener(new AlbumItemClickListener(this));
	}
	
	/**
	 * Leaving select mode (1 to 2) clears every selected flag, so old checks don't show up in the
	 * next selection. Any other change only stores the mode.
	 */
	public void setSelectMode(int mode) {
		if (selectMode == 1) {
			if (mode == 2) {
				for (int i = 0; i < albumGroups.size(); i++) {
					ArrayList<AlbumsyearObj> yearList = albumGroups.get(i);
					for (int j = 0; j < yearList.size(); j++) {
						yearList.get(j).setSelected(false);
					}
				}
				adapter.notifyDataSetChanged();
			}
		}
		selectMode = mode;
	}
	
	public void refreshList() {
		if (albumGroups.isEmpty()) {
	    	if (albumType == 1) {
	    		listView.getRefreshableView().removeHeaderView(headerView);
	    	}
	    } else {
	    	if (albumType == 1) {
	    		listView.getRefreshableView().removeHeaderView(headerView);
	    	}
	    	// The groups are copied so that albumGroups can be cleared and refilled while staying
	    	// the same list object given to the adapter.
	    	ArrayList<ArrayList<AlbumsyearObj>> originalGroups = new ArrayList<ArrayList<AlbumsyearObj>>();
	    	originalGroups.addAll(albumGroups);
	    	albumGroups.clear();
			for (int i = 0; i < originalGroups.size(); i++) {
				ArrayList<AlbumsyearObj> yearList = originalGroups.get(i);
				ArrayList<AlbumsyearObj> filteredYearList = new ArrayList<AlbumsyearObj>();
				for (int j = 0; j < yearList.size(); j++) {
					if (yearList.get(j).isSelected() == false) {
						filteredYearList.add(yearList.get(j));
					}
				}
				// A group whose photos were all selected disappears entirely. For example, [a, b*]
				// and [c*] become [a].
				if (!filteredYearList.isEmpty()) {
					albumGroups.add(filteredYearList);
				}
			}
			if (albumType == 1) {
		    	if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
		    		listView.getRefreshableView().removeHeaderView(headerView);
		    	} else {
		    		// The header is removed before it is added, so repeated loads never attach it
		    		// twice.
		    		listView.getRefreshableView().removeHeaderView(headerView);
		    		listView.getRefreshableView().addHeaderView(headerView);
		    	}
		    }
	    	adapter.notifyDataSetChanged();
			updateEmptyView();
		}
	}
	
	/**
	 * Returns each selected photo's acskey followed by a comma, such as "k1,k2,", or an empty
	 * string when nothing is selected.
	 */
	public String getSelectedKeys() {
		String keys = "";
		for (int i = 0; i < albumGroups.size(); i++) {
			ArrayList<AlbumsyearObj> yearList = albumGroups.get(i);
			for (int j = 0; j < yearList.size(); j++) {
				if (yearList.get(j).isSelected() == true) {
					keys +=  yearList.get(j).getAcskey() + ",";
				}
			}
		}
		return keys;
	}

	@Override
	protected void loadData() {
		page = 1;
		loadByMode();
		if (albumType == 1) {
			BabyListObj baby = getBaby();
			if (baby != null) {
				// The avatar URL is SERVER + "/zhangy" + the baby's spicurl.
				ImageLoader.getInstance().displayImage(AppConstants.SERVER + "/zhangy" + baby.getSpicurl(), headerAvatar);
				headerName.setText(baby.getBabyname());
			}
		}
	}

	@Override
	public void onSuccess(BaseModel model) {
		// 52 is the info code of requestAlbumsByAge and 55 that of requestGoodPhotos.
		switch (model.getInfCode()) {
		case 52:
		case 55:
			listView.onRefreshComplete();
			ArrayList<AlbumsyearObj> modelList = (ArrayList<AlbumsyearObj>) model.getResult();
			// Page 1 replaces the items, and later pages append. An empty or null later page
			// leaves the items unchanged.
			if (page == 1) {
				adapter.clearItems();
			}
			if (modelList != null && !modelList.isEmpty()) {
				adapter.addItems(modelList);
			}
			if (albumType == 1) {
		    	if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
		    		listView.getRefreshableView().removeHeaderView(headerView);
		    	} else {
		    		listView.getRefreshableView().removeHeaderView(headerView);
		    		listView.getRefreshableView().addHeaderView(headerView);
		    	}
		    }
			adapter.notifyDataSetChanged();
			updateEmptyView();
			break;
		}
	}

	private void updateEmptyView() {
		// Only type 2 shows the empty view. An empty type 1 list just has no header.
		if (adapter.isEmpty() && 2 == albumType) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFailure(BaseModel model) {
		super.onFailure(model);
		switch (model.getInfCode()) {
		case 52:
		case 55:
			listView.onRefreshComplete();
			// Pre-decrement, then clamp. A failed page 3 goes back to 2; a failed page 1 gives 0,
			// which is clamped to 1.
			page = --page < 1 ? 1 : page;
			break;
		}
	}

	final void loadByMode() {
		// Types other than 1 and 2 send no request, so the list stays empty.
		if (albumType == 1) {
			requestAlbumsByAge();
		} else if (albumType == 2) {
			requestGoodPhotos();
		}
	}
	
	public void requestAlbumsByAge() {
		// Each response is a flat ArrayList<AlbumsyearObj>; the adapter groups it by age.
		ParameterizedType albumYearType = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, AlbumsyearObj.class);
	    // Age pages hold 16 items, while good-photo pages hold 10.
	    HttpTask<ArrayList<AlbumsyearObj>> httpTask = new HttpTask<ArrayList<AlbumsyearObj>>(activity, albumYearType, 52);
	    httpTask.setCallback(this);
	    HashMap<String, String> httpParams = new HashMap<String, String>();
		httpParams.put("page", page + "");
		httpParams.put("pagesize", "16");
		httpParams.put("beanName", "zhangyphotohttpservice");
		httpParams.put("methodName", "getPhotoListByAge");
		// userid and babyid are sent only for a logged-in user. getBaby() is then expected to be
		// non-null.
		if (getCurrentUser() != null) {
			httpParams.put("userid", getCurrentUser().getUserid());
			httpParams.put("babyid", getBaby().getBabyid());
		}
	    httpTask.execute(httpParams);
	}
	
	public void requestGoodPhotos() {
		ParameterizedType albumYearType = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, AlbumsyearObj.class);
	    HttpTask<ArrayList<AlbumsyearObj>> httpTask = new HttpTask<ArrayList<AlbumsyearObj>>(activity, albumYearType, 55);
	    httpTask.setCallback(this);
	    HashMap<String, String> httpParams = new HashMap<String, String>();
		httpParams.put("page", page + "");
		httpParams.put("pagesize", "10");
		httpParams.put("beanName", "zhangyphotohttpservice");
		httpParams.put("methodName", "getGoodPhotoList");
		if (getCurrentUser() != null) {
			httpParams.put("userid", getCurrentUser().getUserid());
			httpParams.put("babyid", getBaby().getBabyid());
		}
	    httpTask.execute(httpParams);
	}
	
}
