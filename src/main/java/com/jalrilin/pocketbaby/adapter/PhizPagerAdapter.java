/*
 * Splits a flat list of expression strings into pages of 24. Each page is a newly inflated
 * GridView, backed by a PhizAdapter over that slice and added to the pager container. Cell taps
 * reach listener through PhizPageItemClickListener with the page and the in-page index.
 */
package com.jalrilin.pocketbaby.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.jalrilin.pocketbaby.R;

import java.util.ArrayList;

public class PhizPagerAdapter extends BasePagerAdapter<String> {

    public PhizPagerAdapter(Context context, ArrayList<String> items) {
        super(items, context, 0);
    }

    @SuppressLint("InflateParams")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View vpPhiz = inflater.inflate(R.layout.vp_phiz, null);
        PhizPageViewHolder phizPageViewHolder = new PhizPageViewHolder();
        phizPageViewHolder.gridView = (GridView) vpPhiz
                .findViewById(R.id.gv_custom);

        ArrayList<String> subList = new ArrayList<String>();
        // The end is clamped to the list size, so with 50 items page 2 holds indexes 48 and 49.
        int end = ((position + 1) * 24 < items.size()) ? (position + 1) * 24
                : items.size();
        for (int i = position * 24; i < end; i++) {
            subList.add(items.get(i));
        }

        // The field is overwritten for each page built, so it holds only the grid adapter created
        // last.
        gridAdapter = new PhizAdapter(context, subList, position);
        phizPageViewHolder.gridView.setAdapter(gridAdapter);
        phizPageViewHolder.gridView
                .setOnItemClickListener(new PhizPageItemClickListener(this, position));
        container.addView(vpPhiz);
        return vpPhiz;
    }

    private class PhizPageViewHolder {
        GridView gridView;
    }

    private PhizAdapter gridAdapter;

    @Override
    public int getCount() {
        // Rounded up to whole pages of 24, so 48 gives 2 pages and 49 gives 3.
        return items == null ? 0 : (items.size() + 23) / 24;
    }

    /**
     * Package-private so PhizPageItemClickListener can read it.
     */
    OnNestedItemClickListener listener;

    public void setListener(OnNestedItemClickListener listener) {
        this.listener = listener;
    }

}
