package com.jalrilin.pocketbaby.adapter;

import android.view.View;

/**
 * Reports taps inside a nested list: position is the outer row, postion2 the inner item.
 */
public interface OnNestedItemClickListener {

    /**
     * 处理嵌套的Item点击事件
     *
     * @param view
     * @param position
     * @param postion2
     */
    void onNestedItemClick(View view, int position, int postion2);

}
