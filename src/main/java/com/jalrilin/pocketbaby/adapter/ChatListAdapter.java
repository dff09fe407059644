/*
 * Renders chat messages as either an own bubble or an other-party bubble, chosen per message by
 * the chat mode. Mode "1" decides by the sender's user type; any other mode compares the message's
 * user and baby ids with the current baby read from preferences. Message text goes through
 * EmojiTextHelper, which turns bracketed tokens into spans for the target TextView. Own avatars,
 * and other-party avatars outside mode "1", load from the message's picture path with the base's
 * rounded options, while mode-1 other-party avatars always show a fixed icon.
 */
package com.jalrilin.pocketbaby.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.config.AppConstants;
import com.jalrilin.pocketbaby.obj.BabyListObj;
import com.jalrilin.pocketbaby.obj.ChatObj;
import com.jalrilin.pocketbaby.widget.EmojiTextHelper;

import java.util.ArrayList;

/**
 * 聊天信息适配器
 */
public class ChatListAdapter extends BaseListAdapter<ChatObj> {
  
  /**
   * Holds the same context as the base field; this is the one handed to the emoji helper.
   */
  protected Context context2;
  
  /**
   * The constructor replaces this default, so a null mode sends every message down the non-"1"
   * branch.
   */
  protected String chatMode = "1";  //聊天模式
  
  /**
   * Used only for the other party in mode "1": ic_customer while loading, for an empty URI and on
   * failure, rounded with radius 10.
   */
  protected DisplayImageOptions avatarOptions;
  
  public ChatListAdapter(Context context,ArrayList<ChatObj> chat, String chatMode) {
    // Base options: def_ordinary_users as placeholder and radius 10 rounded corners.
    super(context, chat, R.drawable.def_ordinary_users, 10);
    this.context2 = context;
    this.chatMode = chatMode;
    
    avatarOptions = new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnLoading(R.drawable.ic_customer).resetViewBeforeLoading(true).considerExifParams(true)
        .showImageForEmptyUri(R.drawable.ic_customer).showImageOnFail(R.drawable.ic_customer).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(10)).build();
  }

  @SuppressLint("InflateParams")
  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ChatViewHolder holder = null;
    // A null convertView means a fresh inflate whose child views are cached in a holder; otherwise
    // the holder comes from the tag.
    if (convertView == null) {
      holder = new ChatViewHolder();
      convertView = inflater.inflate(R.layout.lv_item_chat, null);
      holder.othersLayout = (LinearLayout) convertView.findViewById(R.id.ll_others);
      holder.ownLayout = (LinearLayout) convertView.findViewById(R.id.ll_own);
      holder.otherHeadView = (ImageView) convertView.findViewById(R.id.iv_other_head);
      holder.ownHeadView = (ImageView) convertView.findViewById(R.id.iv_own_head);
      holder.otherContentView = (TextView) convertView.findViewById(R.id.tv_other_content);
      holder.ownContentView = (TextView) convertView.findViewById(R.id.tv_own_content);
      holder.feedTimeView = (TextView) convertView.findViewById(R.id.tv_feed_time);
      convertView.setTag(holder);
    } else {
      holder = (ChatViewHolder) convertView.getTag();
    }
    ChatObj chat = items.get(position);
    // Read for every row, though only the non-"1" branch uses it.
    BabyListObj baby = getCurrentBaby();
    holder.feedTimeView.setText(chat.getAdddate());
    String content = chat.getContent();
    if("1".equals(chatMode)){
      // In mode "1", user type "2" is shown as own; any other value, null included, as the other
      // party's.
      if ("2".equals(chat.getUsertype())) {
        holder.othersLayout.setVisibility(View.GONE);
        holder.ownLayout.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(AppConstants.SERVER + "/pics" + chat.getSpicurl(), holder.ownHeadView, imageOptions, null);
        // Each branch shows one layout and hides the other, so a recycled row switches sides
        // cleanly.
        try {
          // The pattern matches one or more ASCII letters, digits or CJK ideographs inside square
          // brackets, such as "[ok1]". If conversion throws, the error is only logged and the view
          // keeps its earlier text, which on a recycled row is the previous message.
          SpannableString ss = EmojiTextHelper.getExpressionString(context2,content ,"\\[[a-zA-Z0-9\\u4e00-\\u9fa5]+\\]",holder.ownContentView);
          holder.ownContentView.setText(ss);
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else {
        holder.othersLayout.setVisibility(View.VISIBLE);
        holder.ownLayout.setVisibility(View.GONE);
        // A null URI makes the loader show avatarOptions' empty-URI image, so in mode "1" the
        // other party always gets the ic_customer icon.
        ImageLoader.getInstance().displayImage(null, holder.otherHeadView, avatarOptions, null);
        try {
          SpannableString ss = EmojiTextHelper.getExpressionString(context2,content ,"\\[[a-zA-Z0-9\\u4e00-\\u9fa5]+\\]",holder.otherContentView);
          holder.otherContentView.setText(ss);
        } catch (Exception e) {
          e.printStackTrace();
        }
      } 
    }else{
      // A message counts as own only when both the user id and the baby id match; equals is called
      // on the stored baby's values, so that baby and both its ids must be non-null here.
      if (baby.getUserid().equals(chat.getUseraid()) && baby.getBabyid().equals(chat.getBabyaid())) {
        holder.othersLayout.setVisibility(View.GONE);
        holder.ownLayout.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(AppConstants.SERVER + "/pics" + chat.getSpicurl(), holder.ownHeadView, imageOptions, null);
        try {
          SpannableString ss = EmojiTextHelper.getExpressionString(context2,content ,"\\[[a-zA-Z0-9\\u4e00-\\u9fa5]+\\]",holder.ownContentView);
          holder.ownContentView.setText(ss);
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else {
        holder.othersLayout.setVisibility(View.VISIBLE);
        holder.ownLayout.setVisibility(View.GONE);
        // Outside mode "1" the other party's avatar comes from the message's picture path with the
        // base options.
        ImageLoader.getInstance().displayImage(AppConstants.SERVER + "/pics" + chat.getSpicurl(), holder.otherHeadView, imageOptions, null);
        try {
          SpannableString ss = EmojiTextHelper.getExpressionString(context2,content ,"\\[[a-zA-Z0-9\\u4e00-\\u9fa5]+\\]",holder.otherContentView);
          holder.otherContentView.setText(ss);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    
    return convertView;
  }

  private class ChatViewHolder {
    LinearLayout ownLayout;
    LinearLayout othersLayout;
    ImageView otherHeadView;
    ImageView ownHeadView;
    TextView otherContentView;
    TextView ownContentView;
    TextView feedTimeView;
  }

}
