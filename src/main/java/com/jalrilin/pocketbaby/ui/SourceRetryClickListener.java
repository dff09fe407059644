/*
 * Retries loading SourceActivity's read list without touching page. It uses the by-source request
 * for type "1" and the by-tag request otherwise.
 */
package com.jalrilin.pocketbaby.ui;

import android.view.View;

class SourceRetryClickListener implements View.OnClickListener {
    final SourceActivity host;

    SourceRetryClickListener(SourceActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if ("1".equals(host.sourceDetails.getType())) {
            host.loadReadListBySource();
        } else {
            host.loadReadListByTag();
        }
    }
}
