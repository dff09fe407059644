/*
 * Opens DetailsTodayActivity for a tapped read entry of SourceActivity. It passes a new
 * HomeDataListObj whose only field set here is dataid, taken from the entry's evereadid.
 */
package com.jalrilin.pocketbaby.ui;

import android.view.View;
import android.widget.AdapterView;

import com.jalrilin.pocketbaby.obj.HomeDataListObj;
import com.jalrilin.pocketbaby.obj.SourceReadObj;

class SourceItemClickListener implements AdapterView.OnItemClickListener {
    final SourceActivity host;

    SourceItemClickListener(SourceActivity host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 点击列表阅读
        if (position > 1) {
            SourceReadObj readObj = host.readList.get(position - 2);
            HomeDataListObj dataListObj = new HomeDataListObj();
            dataListObj.setDataid(readObj.getEvereadid());
            host.openActivity(DetailsTodayActivity.class, dataListObj);
        }
    }
}
