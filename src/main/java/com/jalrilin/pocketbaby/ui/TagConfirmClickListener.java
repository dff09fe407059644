/*
 * Saves the chosen tags. Every tag whose ischoose is "1" is copied into the baby's tag list and
 * the baby is saved. For a signed-in user the tags then go through saveTags; without one, the page
 * is refreshed.
 */
package com.jalrilin.pocketbaby.ui;

import android.view.View;

import com.jalrilin.pocketbaby.obj.BabyListObj;

import java.util.ArrayList;

class TagConfirmClickListener implements View.OnClickListener {
    final DiscoverFragment host;

    TagConfirmClickListener(DiscoverFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        ArrayList tempList = new ArrayList<>();
        for (int i = 0; i < host.tagList.size(); i++) {
            if ("1".equals(host.tagList.get(i).getIschoose())) {
                tempList.add(host.tagList.get(i));
            }
        }
        BabyListObj babyObj = host.getBaby();
        babyObj.setTagList(tempList);
        host.saveBaby(babyObj);
        if (host.getCurrentUser() != null) {
            host.saveTags();
        } else {
            // On this path the confirm text is made clickable again before the page is refreshed.
            host.confirmText.setClickable(true);
            host.refreshPage();
        }
    }
}
