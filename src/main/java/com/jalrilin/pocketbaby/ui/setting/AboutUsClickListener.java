/*
 * Click handler that forwards every click, whatever view was tapped, to the owning
 * AboutUsActivity's checkNewVersion.
 */
package com.jalrilin.pocketbaby.ui.setting;

import android.view.View;

class AboutUsClickListener implements View.OnClickListener {

    final AboutUsActivity activity;

    AboutUsClickListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.checkNewVersion();
    }
}
