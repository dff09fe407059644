package com.jalrilin.pocketbaby.ui.albums;

import android.support.v4.view.ViewPager;

/**
 * Tracks the current page of the big-photo pager and shows a toast when the user tries to scroll
 * past the end.
 */
class BigPhotoPageListener implements ViewPager.OnPageChangeListener {
    final BigPhotoActivity activity;

    BigPhotoPageListener(BigPhotoActivity activity) {
        this.activity = activity;
    }

    // 停在最后一张时提示
    @Override
    public void onPageScrollStateChanged(int state) {
        if (activity.currentIndex == activity.photoList.size() - 1) {
            // The toast appears only when the pager is idle, that is once
            // scrolling settles on the last photo.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                activity.showToast("已是最后一张");
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps currentIndex in step with the selected page, which the idle check above relies on.
        activity.currentIndex = position;
    }
}
