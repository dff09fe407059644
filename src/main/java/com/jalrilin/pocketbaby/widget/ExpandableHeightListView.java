/*
 * Measures with a huge AT_MOST height so the ListView lays out every row and takes their full
 * height, leaving the scrolling to its parent.
 */
package com.jalrilin.pocketbaby.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 按全部条目撑开高度的 ListView（用于 ScrollView 或列表项中）
 */
public class ExpandableHeightListView extends ListView {

	public ExpandableHeightListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 keeps the size inside the bits a MeasureSpec leaves after its two
		// mode bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
