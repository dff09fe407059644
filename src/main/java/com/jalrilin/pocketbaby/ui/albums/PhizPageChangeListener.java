/*
 * Keeps the two page-indicator tabs under the emoji pager in step with the page being shown. Only
 * page selection is handled, and the scroll callbacks do nothing.
 */
package com.jalrilin.pocketbaby.ui.albums;

import android.support.v4.view.ViewPager;

class PhizPageChangeListener implements ViewPager.OnPageChangeListener {

    final CommentInputFragment fragment;

    PhizPageChangeListener(final CommentInputFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    }

    /**
     * Clears both tabs first so that exactly one ends up selected. Any page other than 0 marks the
     * second tab.
     */
    @Override
    public void onPageSelected(final int position) {
        this.fragment.firstPageTab.setSelected(false);
        this.fragment.secondPageTab.setSelected(false);
        if (position == 0) {
            this.fragment.firstPageTab.setSelected(true);
        } else {
            this.fragment.secondPageTab.setSelected(true);
        }
    }
}
