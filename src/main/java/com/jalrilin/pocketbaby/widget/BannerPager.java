/*
 * Pages a ViewPager forward on a timer and shows the current page in a row of dot images. start or
 * startAutoScroll posts scrollTask, which moves one page on and posts itself again every
 * mScrollTime ms. It stops on stopAutoScroll or release, or once the bound activity is finishing.
 * Page changes reach selectDot through the listener set in the constructor, and initDots must run
 * before any dots show.
 */
package com.jalrilin.pocketbaby.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 广告轮播：自动翻页，并用一排圆点标出当前页（页码对圆点个数取余）
 */
public class BannerPager extends ViewPager {

	/** 自动翻页的间隔（毫秒） */
	private int mScrollTime = 4000;
	private boolean autoScroll;
	/** 绑定的界面，界面关闭后不再翻页 */
	private Activity activity;
	private LinearLayout dotsLayout;
	private int dotCount;

	/**
	 * The task posts itself again at the end of each run, so one post keeps the loop going; the
	 * autoScroll and finishing checks are its only exits.
	 */
	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			if (!autoScroll || (activity != null && activity.isFinishing())) {
				return;
			}
			// With one page or none the pager stays put but the loop keeps ticking, so a later
			// adapter with more pages starts scrolling without another start call.
			if (getAdapter() != null && getAdapter().getCount() > 1) {
				setCurrentItem(getCurrentItem() + 1, true);
			}
			postDelayed(this, mScrollTime);
		}
	};

	public BannerPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
	}

	/**
	 * 生成 count 个圆点，当前页的圆点为选中状态
	 */
	public void initDots(Context context, LinearLayout dots, int count, int dotRes) {
		dotsLayout = dots;
		dotCount = count;
		dots.removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(context);
			dot.setImageResource(dotRes);
			dot.setPadding(4, 0, 4, 0);
			dots.addView(dot);
		}
		// Marks the dot for the page already showing, since onPageSelected fires only on later
		// changes.
		selectDot(getCurrentItem());
	}

	/** 绑定界面并开始自动翻页 */
	public void start(Context context) {
		if (context instanceof Activity) {
			bindActivity((Activity) context);
		}
		startAutoScroll();
	}

	public void bindActivity(Activity activity) {
		this.activity = activity;
	}

	public void startAutoScroll() {
		// Removing the task first keeps repeated calls from running several loops at once, which
		// would page faster than mScrollTime.
		removeCallbacks(scrollTask);
		autoScroll = true;
		postDelayed(scrollTask, mScrollTime);
	}

	public void stopAutoScroll() {
		autoScroll = false;
		removeCallbacks(scrollTask);
	}

	/** 停止翻页并解除与界面的绑定 */
	public void release() {
		stopAutoScroll();
		activity = null;
	}

	public void setCurrentPage(int page, boolean smoothScroll) {
		setCurrentItem(page, smoothScroll);
	}

	public void setmScrollTime(int scrollTime) {
		mScrollTime = scrollTime;
	}

	private void selectDot(int position) {
		for (int i = 0; dotsLayout != null && i < dotsLayout.getChildCount(); i++) {
			// The page index is taken modulo the dot count, so an adapter with more pages than
			// dots still lights one: with 3 dots, page 7 selects dot 1. A dotCount of 0 clears
			// them all.
			dotsLayout.getChildAt(i).setSelected(dotCount > 0 && i == position % dotCount);
		}
	}
}
