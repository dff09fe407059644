/*
 * Drives a three-step province, city, district picker in SelectCityActivity: the activity's level
 * says which list is shown, each tap records the tapped name in selectedArea, and the last tap
 * returns that map as the result.
 */
package com.jalrilin.pocketbaby.ui.signin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalrilin.pocketbaby.obj.ProvinceObj;

import java.util.HashMap;

class CityItemClickListener implements AdapterView.OnItemClickListener {

	final SelectCityActivity activity;

	CityItemClickListener(SelectCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ProvinceObj obj = activity.cityList.get(position);
		if ("1".equals(activity.level)) {
			// A fresh map at level 1 drops any earlier choice; levels 2 and 3 rely on it existing.
			activity.selectedArea = new HashMap<String, String>();
			activity.selectedArea.put("provice", obj.getAreaname());
			activity.areaId = obj.getAreaid();
			activity.level = "2";
			activity.requestCityList();
		} else if ("2".equals(activity.level)) {
			activity.selectedArea.put("city", obj.getAreaname());
			activity.areaId = obj.getAreaid();
			activity.level = "3";
			activity.requestAreaList();
		} else {
			activity.selectedArea.put("area", obj.getAreaname());
			Intent intent = new Intent();
			// The map now holds the keys provice, city and area, returned under "data" with
			// RESULT_OK.
			intent.putExtra("data", activity.selectedArea);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
}
