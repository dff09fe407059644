/*
 * Lists package options, each row showing a duration label, a price and a check image whose
 * selected state mirrors the item's clicked flag. A tap on the check goes through
 * PackageCheckClickListener to clickListener with the row position. The adapter never changes the
 * flag, so the check only changes when the item is updated and the row is bound again.
 */
package com.jalrilin.pocketbaby.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.obj.TempObj;

import java.util.ArrayList;

public class PackageAdapter extends BaseListAdapter<TempObj> {

    public PackageAdapter(Context context, ArrayList<TempObj> items) {
        super(context, items, 0);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PackageViewHolder packageViewHolder;
        if (convertView == null) {
            packageViewHolder = new PackageViewHolder();
            convertView = inflater.inflate(R.layout.lv_item_package, null);
            packageViewHolder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
            packageViewHolder.priceView = (TextView) convertView.findViewById(R.id.tv_three);
            packageViewHolder.checkView = (ImageView) convertView.findViewById(R.id.cb_three);
            convertView.setTag(packageViewHolder);
        } else {
            packageViewHolder = (PackageViewHolder) convertView.getTag();
        }

        TempObj item = items.get(position);
        // The doctor type is shown as a count of months, so "3" gives "3个月".
        packageViewHolder.dateView.setText(item.getDoctorType() + "个月");
        packageViewHolder.priceView.setText(item.getDoctorPrice());
        // Set in both branches because a recycled check may still be selected.
        if (item.isClicked()) {
            packageViewHolder.checkView.setSelected(true);
        } else {
            packageViewHolder.checkView.setSelected(false);
        }

        packageViewHolder.checkView.setOnClickListener(new PackageCheckClickListener(this, position));

        return convertView;
    }

    private class PackageViewHolder {
        private TextView dateView;
        private TextView priceView;
        private ImageView checkView;
    }
}
