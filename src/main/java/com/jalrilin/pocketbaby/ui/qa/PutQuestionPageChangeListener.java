/*
 * Keeps the two page labels of the emoji pager in step with the page the ViewPager selects.
 */
package com.jalrilin.pocketbaby.ui.qa;

import android.support.v4.view.ViewPager;

class PutQuestionPageChangeListener implements ViewPager.OnPageChangeListener {
	
	final PutQuestionActivity activity;
	
	PutQuestionPageChangeListener(PutQuestionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
	
	@Override
	public void onPageSelected(int position) {
		// Both labels are cleared first so exactly one ends up selected. Page 0 selects the first
		// label, and any other page selects the second.
		activity.firstPageText.setSelected(false);
		activity.secondPageText.setSelected(false);
		if (position == 0) {
			activity.firstPageText.setSelected(true);
		} else {
			activity.secondPageText.setSelected(true);
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int position) {}
}
