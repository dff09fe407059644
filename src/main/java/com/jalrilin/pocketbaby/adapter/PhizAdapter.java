/*
 * Fills one page of the expression grid: each cell shows the span EmojiSpanFactory builds for the
 * full-list index page times 24 plus position, and the item strings are not read when binding.
 */
package com.jalrilin.pocketbaby.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.util.EmojiSpanFactory;

import java.util.ArrayList;

/**
 * 表情列表适配器
 *
 */
public class PhizAdapter extends BaseListAdapter<String> {
    /**
     * Page number of this grid, used to offset cell positions into the full list.
     */
    private int page;

    public PhizAdapter(Context context, ArrayList<String> items, int page) {
        super(context, items, -1);
        this.page = page;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PhizViewHolder phizViewHolder;
        if (convertView == null) {
            phizViewHolder = new PhizViewHolder();
            convertView = inflater.inflate(R.layout.gv_phiz, null);

            phizViewHolder.phizView = (TextView) convertView
                    .findViewById(R.id.tv_item_phiz);
            convertView.setTag(phizViewHolder);
        } else {
            phizViewHolder = (PhizViewHolder) convertView.getTag();
        }

        // Example: page 2, cell 5 gives index 53.
        int current_page = page * 24;
        int idx = current_page + position;
        // Cleared before appending, since a recycled cell would otherwise add a second span after
        // its old one.
        phizViewHolder.phizView.setText(null);
        phizViewHolder.phizView.append(EmojiSpanFactory.createEmojiSpan(context, idx, phizViewHolder.phizView));
        return convertView;
    }

    private class PhizViewHolder {

        TextView phizView;

    }

}
