package com.jalrilin.pocketbaby.adapter;

import android.view.View;

/**
 * Reports taps inside a nested list: position is the outer row, innerPosition the inner item.
 */
public interface OnNestedItemClickListener {

    /**
     * 处理嵌套的Item点击事件
     *
     * @param view
     * @param position
     * @param innerPosition
     */
    void onNestedItemClick(View view, int position, int innerPosition);

}
