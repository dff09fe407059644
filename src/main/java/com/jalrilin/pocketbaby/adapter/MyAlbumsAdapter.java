/*
 * Binds each post of a baby-circle feed into a row: baby name, content with expression spans, an
 * age text built from the baby's date and the post date, post time, praise and comment counts,
 * avatar, praise state, a delete view, a nested photo grid and a nested comment list. Taps on the
 * row's own controls go to the base class clickListener through small listener classes that hold
 * the row position. Taps inside the nested grid and list, and inside each comment row, go to
 * listener as onNestedItemClick(view, post position, inner position).
 */
package com.jalrilin.pocketbaby.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.config.AppConstants;
import com.jalrilin.pocketbaby.obj.BabyListObj;
import com.jalrilin.pocketbaby.obj.MyAlbumsObj;
import com.jalrilin.pocketbaby.obj.UserObj;
import com.jalrilin.pocketbaby.util.BabyDateUtils;
import com.jalrilin.pocketbaby.util.NumberUtils;
import com.jalrilin.pocketbaby.widget.EmojiTextHelper;
import com.jalrilin.pocketbaby.widget.ExpandableHeightListView;
import com.jalrilin.pocketbaby.widget.NoScrollGridView;

import java.util.ArrayList;

/**
 * 宝宝圈适配器
 *
 */
public class MyAlbumsAdapter extends BaseListAdapter<MyAlbumsObj>
{

    /**
     * Field initializers run after the base constructor, so the current baby and user are read
     * once at that point; the delete rule uses these values for the adapter's whole life, even if
     * the current baby changes.
     */
    private BabyListObj baby = getCurrentBaby();

    // 管理员权限，大于0时显示删除
    private int mjRole = NumberUtils.toInt(baby.getIsmj());

    private UserObj user = getCurrentUser();

    public MyAlbumsAdapter(Context context, ArrayList<MyAlbumsObj> items)
    {
        super(context, items, R.drawable.def_big_ordinary_users, 10);
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        AlbumViewHolder albumViewHolder;
        if (convertView == null)
        {
            albumViewHolder = new AlbumViewHolder();
            // Inflated without a parent, which the InflateParams suppression covers.
            convertView = inflater.inflate(R.layout.lv_item_post, null);

            albumViewHolder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_name);
            albumViewHolder.contentView = (TextView) convertView
                    .findViewById(R.id.tv_content);
            albumViewHolder.ageView = (TextView) convertView
                    .findViewById(R.id.tv_age);
            albumViewHolder.timeView = (TextView) convertView
                    .findViewById(R.id.tv_time);
            albumViewHolder.deleteView = (TextView) convertView
                    .findViewById(R.id.tv_delete);
            albumViewHolder.goodNumView = (TextView) convertView
                    .findViewById(R.id.tv_good_num);
            albumViewHolder.commentNumView = (TextView) convertView
                    .findViewById(R.id.tv_comment_num);
            albumViewHolder.avatarView = (ImageView) convertView
                    .findViewById(R.id.iv_touxiang);
            albumViewHolder.zanIcon = (ImageView) convertView
                    .findViewById(R.id.iv_zan);
            albumViewHolder.photoGrid = (NoScrollGridView) convertView
                    .findViewById(R.id.gv_photoview);
            albumViewHolder.commentList = (ExpandableHeightListView) convertView
                    .findViewById(R.id.lv_comment);
            albumViewHolder.commentLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_comment);
            albumViewHolder.zanLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_zan);
            albumViewHolder.shareView = (ImageView) convertView
                    .findViewById(R.id.iv_share);
            convertView.setTag(albumViewHolder);
        }
        else
        {
            albumViewHolder = (AlbumViewHolder) convertView.getTag();
        }

        MyAlbumsObj albumObj = items.get(position);
        albumViewHolder.nameView.setText(albumObj.getBabyname());// 宝宝圈列表返回的是 宝宝姓名
        // Babycontent
        try
        {
            // Same bracket token pattern as AlbumCommentAdapter; if building the spans throws, the
            // raw content is shown, so a recycled row still loses its old text.
            SpannableString str = EmojiTextHelper.getExpressionString(context,
                    albumObj.getContent(),
                    "\\[[a-zA-Z0-9\\u4e00-\\u9fa5]+\\]",
                    albumViewHolder.contentView);

            albumViewHolder.contentView.setText(str);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            albumViewHolder.contentView.setText(albumObj.getContent());
        }

        // The age needs both dates; otherwise the text is cleared so a recycled row does not keep
        // another post's age.
        if (!TextUtils.isEmpty(albumObj.getAdddate())
                && !TextUtils.isEmpty(albumObj.getBabydate()))
        {
            CharSequence age = BabyDateUtils.buildAgeText(albumObj.getBabydate(),
                    albumObj.getAdddate(), 1);

            albumViewHolder.ageView.setText(age);
        }
        else
        {
            albumViewHolder.ageView.setText("");
        }

        albumViewHolder.timeView.setText(albumObj.getAdddate());
        albumViewHolder.goodNumView.setText(" " + albumObj.getPraisecount());
        albumViewHolder.commentNumView.setText(" " + albumObj.getCommentcount());
        // The avatar URL is built from AppConstants.SERVER, "/app" and the post's spicurl, and the
        // image is loaded with the base class's imageOptions.
        ImageLoader.getInstance().displayImage(AppConstants.SERVER + "/app" + albumObj.getSpicurl(),
                albumViewHolder.avatarView, imageOptions);

        // Both branches set the state, since a recycled icon may still be selected from a praised
        // post.
        if ("1".equals(albumObj.getIspraise()))
        {
            albumViewHolder.zanIcon.setSelected(true);
        }
        else
        {
            albumViewHolder.zanIcon.setSelected(false);
        }

        // Shown when the current baby's ismj converts to a number above 0, or when the current
        // user made the post for the current baby. Example: with ismj "0", a post whose userid
        // matches but whose babyid differs stays hidden.
        if ((albumObj != null && mjRole > 0)
                || (albumObj != null && baby != null && user != null
                && albumObj.getUserid().equals(user.getUserid()) && albumObj
                .getBabyid().equals(baby.getBabyid())))
        {
            albumViewHolder.deleteView.setVisibility(View.VISIBLE);
        }
        else
        {
            // INVISIBLE keeps the view's space in the layout, unlike GONE.
            albumViewHolder.deleteView.setVisibility(View.INVISIBLE);
        }

        AlbumGridAdapter gridAdapter = new AlbumGridAdapter(context,
                albumObj.getPhotoList());
        albumViewHolder.photoGrid.setAdapter(gridAdapter);

        albumViewHolder.photoGrid
                .setOnItemClickListener(new PhotoItemClickListener(this, albumViewHolder, position));

        // A new comment adapter is built on every bind; its own delete views follow the current
        // baby's ismj being "1", separately from the rule above.
        AlbumCommentAdapter commentAdapter = new AlbumCommentAdapter(context,
                albumObj.getCommentList());
        albumViewHolder.commentList.setAdapter(commentAdapter);
        albumViewHolder.commentList.setOnItemClickListener(
                new CommentItemClickListener(this, albumViewHolder, position));

        // 回复的列表点击处理 （同评论区点击略有不同）
        commentAdapter.setClickListener(new CommentChildClickListener(this, position));

        /******************* 防误差处理 *********************/
        if (albumObj.getCommentList() == null
                || albumObj.getCommentList().isEmpty())
        {
            // Both states are set because a recycled row may carry the other one.
            albumViewHolder.commentList.setVisibility(View.GONE);
        }
        else
        {
            albumViewHolder.commentList.setVisibility(View.VISIBLE);
        }

        // 评论处理
        albumViewHolder.commentLayout.setOnClickListener(new CommentLayoutClickListener(this, position));

        // 赞处理
        albumViewHolder.zanLayout.setOnClickListener(new ZanLayoutClickListener(this, position));

        // 分享处理
        albumViewHolder.shareView.setOnClickListener(new ShareClickListener(this, position));

        // 删除处理
        albumViewHolder.deleteView.setOnClickListener(new DeleteClickListener(this, position));
        // 头像处理
        albumViewHolder.avatarView.setOnClickListener(new AvatarClickListener(this, position));
        // 姓名处理
        albumViewHolder.nameView.setOnClickListener(new NameClickListener(this, position));
        // Every listener above was replaced during this bind, so a recycled row never reports the
        // position of the post it showed before.
        return convertView;
    }

    /**
     * Package-private so PhotoItemClickListener, CommentItemClickListener and
     * CommentChildClickListener can read it.
     */
    OnNestedItemClickListener listener;

    public void setListener(OnNestedItemClickListener listener)
    {
        this.listener = listener;
    }

    /**
     * Package-private, unlike the other holders, so the listener classes can take the holder and
     * reach photoGrid and commentList; the private constructor is still reachable from the
     * enclosing adapter.
     */
    class AlbumViewHolder
    {

        private TextView nameView;
        private TextView contentView;
        private TextView ageView;
        private TextView timeView;
        private TextView deleteView;
        private TextView goodNumView;
        private TextView commentNumView;
        private ImageView avatarView;
        private ImageView zanIcon;
        private ImageView shareView;
        private LinearLayout commentLayout;
        private LinearLayout zanLayout;
        NoScrollGridView photoGrid;
        ExpandableHeightListView commentList;

        private AlbumViewHolder()
        {
        }

    }
}
