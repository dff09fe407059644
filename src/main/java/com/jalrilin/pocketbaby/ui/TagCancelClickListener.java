/*
 * Handles the cancel button by calling refreshPage on the host fragment, which is the same call
 * TagConfirmClickListener makes when no user is signed in.
 */
package com.jalrilin.pocketbaby.ui;

import android.view.View;

class TagCancelClickListener implements View.OnClickListener {
    final DiscoverFragment host;

    TagCancelClickListener(DiscoverFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.refreshPage();
    }
}
