/*
 * Toggles the ischoose flag of a tag picked from the paged tag grid and caps the selection, then
 * refreshes the pager adapter after any change.
 */
package com.jalrilin.pocketbaby.ui;

import android.view.View;

import com.jalrilin.pocketbaby.adapter.OnNestedItemClickListener;

class TagChooseListener implements OnNestedItemClickListener {
    final DiscoverFragment host;

    TagChooseListener(DiscoverFragment host) {
        this.host = host;
    }

    @Override
    public void onNestedItemClick(View view, int position,
                                  int subPosition) {
        // 16 tags per page
        int p = position * 16 + subPosition;
        int chooseSize = 0;
        for (int i = 0; i < host.tagList.size(); i++) {
            if ("1".equals(host.tagList.get(i).getIschoose())) {
                chooseSize++;
            }
        }
        // With ten or more tags already chosen, only unchoosing is allowed. With nine chosen, a
        // tenth can still be added, because 9 > 9 is false.
        if (chooseSize > 9 && !"1".equals(host.tagList.get(p).getIschoose())) {
            host.showToast("\u6700\u591a\u53ef\u8bbe\u7f6e10\u4e2a\u6807\u7b7e");
        } else {
            if ("1".equals(host.tagList.get(p).getIschoose())) {
                host.tagList.get(p).setIschoose("0");
            } else {
                host.tagList.get(p).setIschoose("1");
            }
            host.tagPagerAdapter.notifyDataSetChanged();
        }
    }
}
