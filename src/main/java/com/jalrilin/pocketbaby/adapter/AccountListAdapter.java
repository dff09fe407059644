/*
 * Binds each BabyListObj to a row showing the baby's name, an age text and a check mark, and
 * reuses rows through a holder kept in the view tag. Today's date string is computed once in the
 * constructor and used for every row's age text, so it stays fixed for as long as the adapter
 * lives.
 */
package com.jalrilin.pocketbaby.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.obj.BabyListObj;
import com.jalrilin.pocketbaby.util.BabyDateUtils;

import java.util.ArrayList;

/**
 * 账户列表适配器
 */
public class AccountListAdapter extends BaseListAdapter<BabyListObj> {
  
  private String today;

  public AccountListAdapter(Context context, ArrayList<BabyListObj> items) {
    // -1 asks the base for no placeholder images, and this short constructor passes radius 0, so
    // there are no rounded corners either.
    super(context, items, -1);
    today = BabyDateUtils.formatTimestamp(System.currentTimeMillis(), "yyyy-MM-dd");
  }

  @SuppressLint("InflateParams")
  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    AccountViewHolder holder = null;
    // A null convertView means there is no row to recycle, so the row is inflated and its child
    // views cached in a new holder; otherwise the cached holder comes back from the tag.
    if (convertView == null) {
      holder = new AccountViewHolder();
      convertView = inflater.inflate(R.layout.lv_item_account, null);
      holder.chooseView = (ImageView) convertView.findViewById(R.id.iv_choose);
      holder.nameView = (TextView) convertView.findViewById(R.id.tv_switch_name);
      holder.ageView = (TextView) convertView.findViewById(R.id.tv_switch_age);
      convertView.setTag(holder);
    } else {
      holder = (AccountViewHolder) convertView.getTag();
    }

    BabyListObj baby = items.get(position);
    holder.nameView.setText(baby.getBabyname());
    holder.ageView.setText(BabyDateUtils.buildAgeText(baby.getBabydate(), today, 1));
    
    // Only the exact string "1" marks the selected baby; any other value, null included, hides the
    // check. INVISIBLE keeps the check's space so names stay aligned, and both branches set every
    // property so a recycled row never keeps the last item's state.
    if ("1".equals(baby.getIsselect())) {
      holder.chooseView.setVisibility(View.VISIBLE);
      holder.nameView.setSelected(true);
      holder.ageView.setSelected(true);
    } else {
      holder.chooseView.setVisibility(View.INVISIBLE);
      holder.nameView.setSelected(false);
      holder.ageView.setSelected(false);
    }

    return convertView;
  }

  private class AccountViewHolder {
    ImageView chooseView;
    TextView nameView;
    TextView ageView;
  }
}
