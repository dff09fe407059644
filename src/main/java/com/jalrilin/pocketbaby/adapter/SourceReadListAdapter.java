/*
 * Home feed adapter that gives each article one of four row layouts and fills it. getView picks
 * the type: read type "3" becomes an expert row, otherwise the size of the picture list chooses a
 * no-photo, one-photo or three-photo row. setLayoutType hides every section, shows the ones for
 * that type and calls fillItem, which loads pictures and sets the source, the favorite state and a
 * title with trailing icon spans. All rows share one layout, so every pass must reset each section
 * it could show.
 */
package com.jalrilin.pocketbaby.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.config.AppConstants;
import com.jalrilin.pocketbaby.obj.SourceReadObj;

import java.util.ArrayList;

/**
 * 首页list适配器
 */
public class SourceReadListAdapter extends BaseListAdapter<SourceReadObj> {

  public SourceReadListAdapter(Context context, ArrayList<SourceReadObj> sourceReadObjs) {
    // -1 means no placeholders and no rounded corners.
    super(context, sourceReadObjs, -1);
  }

  @SuppressLint("InflateParams")
  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    HomeViewHolder holder = null;
    // A null convertView means a fresh inflate whose many child views are cached once in a holder;
    // otherwise the holder comes from the tag.
    if (convertView == null) {
      holder = new HomeViewHolder();
      convertView = inflater.inflate(R.layout.lv_item_home, null);

      holder.headLayout = (LinearLayout) convertView.findViewById(R.id.ll_home_head);

      holder.threePhotosLayout = (LinearLayout) convertView.findViewById(R.id.ll_three_photos);
      holder.detailsLayout = (LinearLayout) convertView.findViewById(R.id.ll_details);
      holder.noPhotosLayout = (LinearLayout) convertView.findViewById(R.id.ll_no_photos);
      holder.onePhotoView = (ImageView) convertView.findViewById(R.id.iv_one_photo);
      holder.favoriteView = (ImageView) convertView.findViewById(R.id.iv_favorites);
      holder.phoneOneView = (ImageView) convertView.findViewById(R.id.iv_phone_one);
      holder.phoneTwoView = (ImageView) convertView.findViewById(R.id.iv_phone_two);
      holder.phoneThreeView = (ImageView) convertView.findViewById(R.id.iv_phone_three);

      holder.expertLayout = (LinearLayout) convertView.findViewById(R.id.ll_expert);
      holder.readLayout = (RelativeLayout) convertView.findViewById(R.id.rl_read);
      holder.expertView = (TextView) convertView.findViewById(R.id.tv_expert);
      holder.sourceView = (TextView) convertView.findViewById(R.id.tv_from);
      holder.titlesView = (TextView) convertView.findViewById(R.id.tv_titles);

      convertView.setTag(holder);
    } else {
      holder = (HomeViewHolder) convertView.getTag();
    }
    SourceReadObj sourceReadObj = items.get(position);
    // Read type "3" is always an expert row, and its picture list is never read.
    if ("3".equals(sourceReadObj.getReadtype())) {
      setLayoutType(holder, sourceReadObj, 2, position);
    } else {
      // For other types getPicList must be non-null. For example 0 pictures gives type 0, 2
      // pictures gives type 1 showing only the first, and 5 gives type 3 showing the first three.
      int photoSize = sourceReadObj.getPicList().size();
      if (photoSize == 0) {
        setLayoutType(holder, sourceReadObj, 0, position);
      } else if (photoSize > 0 && photoSize <= 2) {
        setLayoutType(holder, sourceReadObj, 1, position);
      } else {
        setLayoutType(holder, sourceReadObj, 3, position);
      }
    }
    return convertView;
  }

  /**
   * 调整布局
   * 
   * @param type
   *          0:他是一个没有图片的文章; 1:他只有一张图片; 2:专家详情; 3:三张图片;
   */
  public void setLayoutType(final HomeViewHolder holder, final SourceReadObj sourceReadObj, int type, final int position) {
    // Everything is hidden first because rows are recycled: a row that was a three-photo row would
    // otherwise keep its photo strip when reused as an expert row. headLayout and readLayout are
    // hidden here and no type shows them again.
    holder.headLayout.setVisibility(View.GONE);
    holder.readLayout.setVisibility(View.GONE);
    holder.expertLayout.setVisibility(View.GONE);

    holder.threePhotosLayout.setVisibility(View.GONE);
    holder.detailsLayout.setVisibility(View.GONE);
    holder.noPhotosLayout.setVisibility(View.GONE);
    holder.onePhotoView.setVisibility(View.GONE);

    // Types 0, 1 and 3 all show noPhotosLayout and detailsLayout; type 1 adds the single image and
    // type 3 adds the three-image strip.
    if (type == 0) {
      holder.noPhotosLayout.setVisibility(View.VISIBLE);
      holder.detailsLayout.setVisibility(View.VISIBLE);
      fillItem(holder, sourceReadObj, 0, position);
    } else if (type == 1) {
      holder.noPhotosLayout.setVisibility(View.VISIBLE);
      holder.onePhotoView.setVisibility(View.VISIBLE);
      holder.detailsLayout.setVisibility(View.VISIBLE);
      fillItem(holder, sourceReadObj, 1, position);
    } else if (type == 2) {
      holder.expertLayout.setVisibility(View.VISIBLE);
      holder.expertView.setText(sourceReadObj.getSubject());
    } else if (type == 3) {
      holder.noPhotosLayout.setVisibility(View.VISIBLE);
      holder.detailsLayout.setVisibility(View.VISIBLE);
      holder.threePhotosLayout.setVisibility(View.VISIBLE);
      fillItem(holder, sourceReadObj, 3, position);
    }

  }

  /**
   * 填充数据
   * 
   * @param photoCount
   *          0,1,3
   */
  public void fillItem(final HomeViewHolder holder, final SourceReadObj sourceReadObj, int photoCount, final int position) {
    // photoCount 0 loads no image, 1 loads picture 0, and 3 loads pictures 0 to 2, which needs at
    // least three entries; getView sends only lists of three or more here.
    if (1 == photoCount) {
      ImageLoader.getInstance().displayImage(AppConstants.SERVER + "/pics" + sourceReadObj.getPicList().get(0), holder.onePhotoView, imageOptions);
    } else if (3 == photoCount) {
      ImageLoader.getInstance().displayImage(AppConstants.SERVER + "/pics" + sourceReadObj.getPicList().get(0), holder.phoneOneView, imageOptions);
      ImageLoader.getInstance().displayImage(AppConstants.SERVER + "/pics" + sourceReadObj.getPicList().get(1), holder.phoneTwoView, imageOptions);
      ImageLoader.getInstance().displayImage(AppConstants.SERVER + "/pics" + sourceReadObj.getPicList().get(2), holder.phoneThreeView, imageOptions);
    }

    holder.sourceView.setText(sourceReadObj.getSourcename());

    // Only "0" means not collected; any other value, null included, shows the favorite as
    // selected.
    if ("0".equals(sourceReadObj.getIscollect())) {
      holder.favoriteView.setSelected(false);
    } else {
      holder.favoriteView.setSelected(true);
    }

    // 设置标题
    SpannableStringBuilder titles = new SpannableStringBuilder(sourceReadObj.getSubject());

    // 最热
    if ("1".equals(sourceReadObj.getIshot())) {
      // Each flag appends one space and covers just that last character, the range from length
      // minus 1 to length, with an ImageSpan so the icon draws in its place. For example "Tips"
      // with hot and new becomes "Tips" plus two spaces, with the heat icon at index 4 and the new
      // icon at index 5, always in the order hot, promotion, new.
      titles.append(" ");
      titles.setSpan(new ImageSpan(context, R.drawable.ic_heat), titles.length() - 1, titles.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }
    // 推广
    if ("1".equals(sourceReadObj.getIsreco())) {
      titles.append(" ");
      titles.setSpan(new ImageSpan(context, R.drawable.ic_promotion), titles.length() - 1, titles.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }
    // 最新
    if ("1".equals(sourceReadObj.getIsnew())) {
      titles.append(" ");
      titles.setSpan(new ImageSpan(context, R.drawable.ic_new), titles.length() - 1, titles.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }
    
    holder.titlesView.setText(titles);
  }

  /**
   * Caches every child view of lv_item_home so recycled rows skip findViewById.
   */
  private class HomeViewHolder {
    LinearLayout headLayout;
    RelativeLayout readLayout;
    LinearLayout threePhotosLayout;
    LinearLayout detailsLayout;
    LinearLayout noPhotosLayout;
    ImageView onePhotoView;
    ImageView phoneOneView;
    ImageView phoneTwoView;
    ImageView phoneThreeView;
    ImageView favoriteView;
    LinearLayout expertLayout;
    TextView expertView;
    TextView sourceView;
    TextView titlesView;
  }

}
