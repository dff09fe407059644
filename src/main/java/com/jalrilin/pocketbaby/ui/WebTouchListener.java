package com.jalrilin.pocketbaby.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the article closes the keyboard and the emoji panel of the comment input; the touch
 * itself goes on to the WebView.
 */
class WebTouchListener implements View.OnTouchListener {
    final DetailsTodayActivity host;

    WebTouchListener(DetailsTodayActivity host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // This runs on every touch event, including moves, not only on the first press.
        host.commentFragment.hidePanels();
        return false;
    }
}
