/*
 * Opens SourceActivity for the details object currently shown.
 */
package com.jalrilin.pocketbaby.ui;

import android.view.View;

class DetailsSourceClickListener implements View.OnClickListener {
    final DetailsTodayActivity host;

    DetailsSourceClickListener(DetailsTodayActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // SourceRefreshListener and SourceRetryClickListener choose loadReadListBySource over
        // loadReadListByTag when their sourceDetails type is "1".
        host.detailObj.setType("1");
        host.openActivity(SourceActivity.class, host.detailObj);
    }
}
