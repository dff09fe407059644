/*
 * Handles taps on the home reading list. The first tap on an entry raises the read count for its
 * date and remembers the entry's id in the "haveread" preference list. It then opens
 * ExpertsAdviseActivity or DetailsTodayActivity and refreshes the adapter.
 */
package com.jalrilin.pocketbaby.ui;

import android.view.View;
import android.widget.AdapterView;

import com.jalrilin.pocketbaby.obj.HomeCountObj;
import com.jalrilin.pocketbaby.obj.HomeDataListObj;
import com.jalrilin.pocketbaby.util.NumberUtils;
import com.jalrilin.pocketbaby.util.PreferenceUtils;

import java.util.ArrayList;

class HomeItemClickListener implements AdapterView.OnItemClickListener {
    final DiscoverFragment host;

    HomeItemClickListener(DiscoverFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 点击列表阅读
        if (position < 2) {
            return;
        }
        ArrayList<String> list = (ArrayList<String>) PreferenceUtils.getObject(host.activity, "haveread");
        // A missing or empty stored list is replaced by a fresh one, and that list is written back
        // at the end.
        if (list == null || list.isEmpty()) {
            list = new ArrayList<>();
        }
        boolean isHave = false;
        String dataid = host.homeDataList.get(position - 2).getAcskey();
        // Scans every stored id instead of stopping at the first match.
        for (int i = 0; i < list.size(); i++) {
            if (dataid.equals(list.get(i))) {
                isHave = true;
            }
        }
        if (!isHave) {
            String reqdate = host.homeDataList.get(position - 2).getReqdate();
            // Looks for count entries with the same reqdate. A count of "4" becomes "5", and the
            // dataid is recorded only when such an entry exists.
            for (int i = 0; i < host.homeData.getCountList().size(); i++) {
                HomeCountObj cObj = host.homeData.getCountList().get(i);
                if (reqdate.equals(cObj.getReqdate())) {
                    Long count = NumberUtils.toLong(cObj.getCount());
                    count += 1;
                    host.homeData.getCountList().get(i).setCount(count + "");
                    // The rows show their own copy of the count (appendHomeData), so it is set there too.
                    for (HomeDataListObj row : host.homeDataList) {
                        if (reqdate.equals(row.getReqdate())) {
                            row.setCount(count + "");
                        }
                    }
                    list.add(dataid);
                }
            }
        }
        // Written back on every tap, even when nothing changed.
        PreferenceUtils.putObject(host.activity, "haveread", list);
        HomeDataListObj listObj = host.homeDataList.get(position - 2);
        // selectedPosition holds the homeDataList index, not the list position.
        host.selectedPosition = position - 2;
        if ("3".equals(listObj.getReadtype())) {
            host.openActivity(ExpertsAdviseActivity.class, "1");
        } else {
            // Started with request code 2, so the host receives the details screen's result.
            host.openActivityForResult(DetailsTodayActivity.class, listObj, 2);// 雨露详情
        }
        // Redraws the rows so that any updated counts appear.
        host.homeAdapter.notifyDataSetChanged();
    }
}
