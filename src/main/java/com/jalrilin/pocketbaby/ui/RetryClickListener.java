package com.jalrilin.pocketbaby.ui;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final DiscoverFragment host;

    RetryClickListener(DiscoverFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Reloads the whole page, not a single list page.
        host.refreshPage();
    }
}
