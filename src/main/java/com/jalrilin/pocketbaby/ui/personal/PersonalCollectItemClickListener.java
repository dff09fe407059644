/*
 * Maps a tap in the collected-articles list to its entry in collects, after removing the header
 * offset. It then opens either the expert advice page or DetailsTodayActivity.
 */
package com.jalrilin.pocketbaby.ui.personal;

import android.view.View;
import android.widget.AdapterView;

import com.jalrilin.pocketbaby.obj.HomeDataListObj;
import com.jalrilin.pocketbaby.ui.DetailsTodayActivity;
import com.jalrilin.pocketbaby.ui.ExpertsAdviseActivity;

/**
 * Opens a collected article. Read type "3" goes to the expert advice page with data "1".
 */
class PersonalCollectItemClickListener implements AdapterView.OnItemClickListener {
	
	final PersonalCollectActivity activity;
	
	PersonalCollectItemClickListener(PersonalCollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Header rows shift positions, so with one header view, tapped row 1 becomes collects
		// index 0.
		position = position
				- activity.todayList.getRefreshableView()
						.getHeaderViewsCount();
		// The object carries the entry's evereadid as its dataid and is used only on the
		// DetailsTodayActivity branch.
		HomeDataListObj homeDataListObj = new HomeDataListObj();
		homeDataListObj.setDataid(activity.collects.get(position)
				.getEvereadid());
		if ("3".equals(activity.collects.get(position).getReadtype())) {
			activity.openActivity(ExpertsAdviseActivity.class, "1");
		} else {
			activity.openActivity(DetailsTodayActivity.class, homeDataListObj);
		}
	}

}
