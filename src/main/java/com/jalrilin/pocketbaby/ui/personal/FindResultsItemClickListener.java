/*
 * Opens the tapped search result's profile in HisInformationActivity after marking that result
 * with isapp "1".
 */
package com.jalrilin.pocketbaby.ui.personal;

import android.view.View;
import android.widget.AdapterView;

import com.jalrilin.pocketbaby.obj.BabyListObj;

class FindResultsItemClickListener implements AdapterView.OnItemClickListener {
	
	final FindResultsActivity activity;
	
	FindResultsItemClickListener(FindResultsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The offset of one maps the list rows onto results, so tapped row 1 reads results.get(0).
		BabyListObj baby = activity.results.get(position - 1);
		baby.setIsapp("1");
		activity.openActivity(HisInformationActivity.class, baby);
	}

}
