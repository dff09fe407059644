/*
 * Handles back for ExpertsAdviseActivity. Unless entryType is "1" (null counts as not "1"), it
 * opens LoadingActivity before finishing.
 */
package com.jalrilin.pocketbaby.ui;

import android.view.View;

class ExpertsBackClickListener implements View.OnClickListener {
    final ExpertsAdviseActivity host;

    ExpertsBackClickListener(ExpertsAdviseActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (!"1".equals(host.entryType)) {
            host.openActivity(LoadingActivity.class);
        }
        host.finish();
    }
}
