/*
 * Opens HomeWebActivity with the link url of the clicked banner entry. It does nothing while
 * activityList is null or empty.
 */
package com.jalrilin.pocketbaby.ui;

import android.view.View;

import com.jalrilin.pocketbaby.adapter.OnChildClickListener;

class HomeBannerClickListener implements OnChildClickListener {
    final DiscoverFragment host;

    HomeBannerClickListener(DiscoverFragment host) {
        this.host = host;
    }

    @Override
    public void onChildClick(View view, int position) {
        if (host.activityList != null && !host.activityList.isEmpty()) {
            // The position is taken modulo the list size, so with 3 entries position 7 opens entry
            // 1.
            host.openActivity(HomeWebActivity.class, host.activityList.get(position % host.activityList.size()).getLinkurl()); // 活动详情
        }
    }
}
