/*
 * A Scroller that ignores any requested duration and always scrolls over its own field: 250 ms
 * until setScrollDuration changes it.
 */
package com.jalrilin.pocketbaby.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 固定翻页时长的 Scroller（替换 ViewPager 的 mScroller）
 */
public class FixedSpeedScroller extends Scroller {

	private int duration = 250;

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public void setScrollDuration(int duration) {
		this.duration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
		super.startScroll(startX, startY, dx, dy, duration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, duration);
	}
}
