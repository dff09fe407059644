/*
 * Splits album items into runs that share a month label (mode 1) or an add date (mode 2), and
 * shows each run as one list row: a header taken from the run's first item above a nested grid of
 * its items. addItems appends and merges an item only into the last run, so items must arrive
 * sorted by that key to get one row per month or day. Taps in a nested grid reach listener through
 * YearGridItemClickListener as the group index plus the cell index.
 */
package com.jalrilin.pocketbaby.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.obj.AlbumsyearObj;
import com.jalrilin.pocketbaby.util.BabyDateUtils;
import com.jalrilin.pocketbaby.widget.NoScrollGridView;

import java.util.ArrayList;

/**
 * 按月或按日分组显示相册图片的适配器
 *
 */
public class AlbumGroupAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ArrayList<AlbumsyearObj>> groups;
    /**
     * Computed once in the constructor, so the "今天" header compares against the day the adapter
     * was created.
     */
    private String today;
    private String pattern;
    /**
     * getView treats any value other than 1 as day mode, but addItems merges only for 1 or 2, so
     * another value puts every item in its own group.
     */
    private int mode; // 1: 按月  2: 按单日

    public AlbumGroupAdapter(Context context, ArrayList<ArrayList<AlbumsyearObj>> items,
                             String pattern, int mode) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Kept by reference: clearItems and addItems change the caller's list.
        this.groups = items;
        this.context = context;
        today = BabyDateUtils.formatTimestamp(
                System.currentTimeMillis(), "yyyy-MM-dd");
        this.pattern = pattern;
        this.mode = mode;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        AlbumYearViewHolder albumYearViewHolder;

        if (convertView == null) {
            albumYearViewHolder = new AlbumYearViewHolder();
            convertView = inflater.inflate(R.layout.lv_item_album_year, null);
            albumYearViewHolder.monthView = (TextView) convertView.findViewById(R.id.tv_year);
            albumYearViewHolder.gridView = (NoScrollGridView) convertView.findViewById(
                    R.id.ngv_albums_year);
            convertView.setTag(albumYearViewHolder);
        } else {
            albumYearViewHolder = (AlbumYearViewHolder) convertView.getTag();
        }

        ArrayList<AlbumsyearObj> group = groups.get(position);
        if (mode == 1) {
            // Groups are always created holding one item, so index 0 exists.
            albumYearViewHolder.monthView.setText(group.get(0).getMonth());
        } else {
            if (today.equals(group.get(0).getAdddate()) ) {
                albumYearViewHolder.monthView.setText("今天");
            } else {
                albumYearViewHolder.monthView.setText(BabyDateUtils.convertDateFormat(
                        group.get(0).getAdddate(), "yyyy-MM-dd", "MM月dd日"));
            }
        }

        // A new grid adapter is built on every bind, since a recycled row may have shown another
        // group.
        AlbumGridAdapter gridAdapter = new AlbumGridAdapter(context, group);
        albumYearViewHolder.gridView.setAdapter(gridAdapter);

        albumYearViewHolder.gridView.setOnItemClickListener(new YearGridItemClickListener(this, position));

        return convertView;
    }

    public void clearItems() {
        if (groups != null) {
            groups.clear();
        }
    }

    @Override
    public boolean isEmpty() {
        return groups.isEmpty();
    }

    /**
     * 集合添加
     *
     * @param items
     */
    public void addItems(ArrayList<AlbumsyearObj> items) {
        if (items != null && !items.isEmpty()) {

            for (int i = 0; i < items.size(); i++) {
                ArrayList<AlbumsyearObj> group = null;
                // Re-read on each pass because groups grows as new runs are opened.
                int n = groups.size();
                AlbumsyearObj obj = items.get(i);
                if (mode == 1) {
                    // The month label is computed from pattern and the add date and written back
                    // onto the item, replacing any earlier value, before it is compared.
                    obj.setMonth(BabyDateUtils.formatBabyAge(pattern,
                            obj.getAdddate(), "yyyy-MM-dd", "yyyy-MM-dd"));
                }
                if (n == 0) {
                    group = new ArrayList<>();
                    group.add(obj);
                    groups.add(group);
                } else {
                    ArrayList<AlbumsyearObj> group2 = groups.get(n - 1);
                    // Compared only with the first item of the last group. Example in mode 2 with
                    // add dates A, A, B, A: the groups become [A, A], [B], [A].
                    if ((mode == 1 && group2.get(0).getMonth().equals(obj.getMonth()))
                            || (mode == 2 && group2.get(0).getAdddate().equals(obj.getAdddate()))) {
                        group2.add(obj);
                    } else {
                        group = new ArrayList<>();
                        group.add(obj);
                        groups.add(group);
                    }
                }
            }
        }
    }

    /**
     * 获取lv所有Items
     *
     * @return
     */
    public ArrayList<ArrayList<AlbumsyearObj>> getItems() {
        return groups;
    }

    @Override
    public int getCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole group list for that row, not a single item.
        return groups == null ? null : groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    OnNestedItemClickListener listener;

    public void setListener(OnNestedItemClickListener listener) {
        this.listener = listener;
    }

    private class AlbumYearViewHolder {
        private TextView monthView;
        private NoScrollGridView gridView;
    }

}
