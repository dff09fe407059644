package com.jalrilin.pocketbaby.util;

import android.view.View;

import com.jalrilin.pocketbaby.widget.GifDrawable;

/**
 * Lets a GifDrawable request a redraw of the view it was built with; postInvalidate may be called
 * from any thread, not only the UI thread.
 */
final class InvalidateCallback implements GifDrawable.GifFrameListener {
	
    final View view;

    InvalidateCallback(final View view) {
        this.view = view;
    }

    @Override
    public void invalidateView() {
    	view.postInvalidate();
    }
}
