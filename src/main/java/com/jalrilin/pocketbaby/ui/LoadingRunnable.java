/*
 * Chooses where the loading screen leads and then closes it: the home screen when a user is
 * stored, otherwise the logged-out information screen with the extra "1".
 */
package com.jalrilin.pocketbaby.ui;

import com.jalrilin.pocketbaby.ui.signin.InformationUnLogActivity;

class LoadingRunnable implements Runnable {

    final LoadingActivity activity;

    LoadingRunnable(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 判断是否登录
        if (activity.getCurrentUser() != null) {
            activity.openActivity(HomeActivity.class);
        } else {
            activity.openActivity(InformationUnLogActivity.class, "1");
        }
        activity.finish();
    }

}
