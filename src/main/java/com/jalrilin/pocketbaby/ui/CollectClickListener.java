/*
 * Toggles the collect state of the item shown in DetailsTodayActivity when the view is clicked,
 * choosing between collect() and cancelCollect() from the host's isCollected flag. With no current
 * user it instead shows a toast and opens LogModifyActivity.
 */
package com.jalrilin.pocketbaby.ui;

import android.view.View;

import com.jalrilin.pocketbaby.ui.signin.LogModifyActivity;

class CollectClickListener implements View.OnClickListener {
    final DetailsTodayActivity host;

    CollectClickListener(DetailsTodayActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (host.getCurrentUser() != null) {
            if (!host.isCollected) {
                host.collect();
            } else {
                host.cancelCollect();
            }
        } else {
            host.showToast("\u8bf7\u5148\u767b\u5f55");
            host.openActivity(LogModifyActivity.class);
        }
    }
}
