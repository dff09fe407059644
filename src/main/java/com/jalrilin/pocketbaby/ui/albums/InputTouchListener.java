/*
 * Brings the keyboard back when the comment box is touched while the emoji panel, or no input at
 * all, is showing.
 */
package com.jalrilin.pocketbaby.ui.albums;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class InputTouchListener implements View.OnTouchListener {

    final CommentInputFragment fragment;

    InputTouchListener(final CommentInputFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        if (!this.fragment.keyboardVisible) {
            this.fragment.showKeyboard();
        }
        // Returning false leaves the event unconsumed, so the text field still handles the touch
        // normally, for example by placing the cursor.
        return false;
    }
}
