package com.jalrilin.pocketbaby.adapter;

import android.view.View;

/**
 * Reports a tap on a child view inside a row; the view tells which control was tapped.
 */
public interface OnChildClickListener {

    /**
     * 处理内部的子控件的点击事件
     *
     * @param view
     * @param position
     */
    void onChildClick(View view, int position);

}
