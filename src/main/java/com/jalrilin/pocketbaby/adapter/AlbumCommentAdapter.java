/*
 * Binds each comment of an album post into a row: author name, a reply target shown only for reply
 * comments, a delete view whose visibility follows the current baby's ismj flag, and content whose
 * bracketed expression tokens EmojiTextHelper turns into spans. The name, reply-target and delete
 * views all report to the same clickListener with the row position, so the receiver tells them
 * apart by the view it gets. Child views are looked up once per inflated layout and cached in a
 * CommentViewHolder kept in the view's tag.
 */
package com.jalrilin.pocketbaby.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.obj.AlbumsCommentObj;
import com.jalrilin.pocketbaby.widget.EmojiTextHelper;

import java.util.ArrayList;

/**
 * 评论列表适配器
 *
 */
public class AlbumCommentAdapter extends BaseListAdapter<AlbumsCommentObj>
{

    public AlbumCommentAdapter(Context context, ArrayList<AlbumsCommentObj> items)
    {
        super(context, items, R.drawable.def_big_ordinary_users);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        CommentViewHolder commentViewHolder = null;
        // Only a fresh layout needs its child views looked up; a recycled one already carries its
        // holder in the tag, which is set below.
        if (convertView == null)
        {
            commentViewHolder = new CommentViewHolder();
            // Inflated without a parent, which is what the InflateParams suppression covers.
            convertView = inflater.inflate(
                    R.layout.lv_item_albums_comment,
                    null);
            commentViewHolder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_name);
            commentViewHolder.customNameView = (TextView) convertView
                    .findViewById(R.id.tv_cus_name);
            commentViewHolder.contentView = (TextView) convertView
                    .findViewById(R.id.tv_commemt);
            commentViewHolder.answerLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_answer);
            commentViewHolder.deleteView = (TextView) convertView
                    .findViewById(R.id.tv_delete);
            convertView.setTag(commentViewHolder);
        }
        else
        {
            commentViewHolder = (CommentViewHolder) convertView.getTag();
        }

        AlbumsCommentObj albumsCommentObj = items.get(position);
        commentViewHolder.nameView.setText(albumsCommentObj.getBabyaname());

        // The constant is on the left, so a null comment type falls to the else branch instead of
        // throwing.
        if ("2".equals(albumsCommentObj.getCommenttype()))
        {
            commentViewHolder.answerLayout.setVisibility(View.VISIBLE);
            // 回复时显示被回复者的姓名
            commentViewHolder.customNameView.setText(albumsCommentObj.getBabybname());
        }
        else
        {
            // Hidden explicitly because a recycled row may still show the answer layout from an
            // earlier reply row.
            commentViewHolder.answerLayout.setVisibility(View.GONE);
        }

        // Depends on the current baby rather than on the comment, so every row in the list gets
        // the same delete visibility.
        if ("1".equals(getCurrentBaby().getIsmj()))
        {
            commentViewHolder.deleteView.setVisibility(View.VISIBLE);
        }
        else
        {
            commentViewHolder.deleteView.setVisibility(View.GONE);
        }

        // On parse failure the plain text is shown, so a recycled row does not keep earlier content.
        try
        {
            // Tokens are one or more ASCII letters, digits or CJK ideographs inside square
            // brackets, such as "[abc1]"; empty brackets do not match.
            SpannableString str = EmojiTextHelper.getExpressionString(
                    context,
                    albumsCommentObj.getRecontent(),
                    "\\[[a-zA-Z0-9\\u4e00-\\u9fa5]+\\]",
                    commentViewHolder.contentView);

            commentViewHolder.contentView.setText(str);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            commentViewHolder.contentView.setText(albumsCommentObj.getRecontent());
        }

        // Listeners are replaced on every bind, so the captured position is the row now shown, not
        // the one a recycled view held before.
        commentViewHolder.nameView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                if (clickListener != null)
                {
                    clickListener.onChildClick(v, position);
                }
            }
        });
        commentViewHolder.deleteView
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v)
                    {
                        if (clickListener != null)
                        {
                            clickListener.onChildClick(v, position);
                        }
                    }
                });
        commentViewHolder.customNameView
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v)
                    {
                        if (clickListener != null)
                        {
                            clickListener.onChildClick(v, position);
                        }
                    }
                });

        return convertView;
    }

    private class CommentViewHolder
    {

        private TextView nameView;
        private TextView customNameView;
        private TextView contentView;
        private TextView deleteView;
        LinearLayout answerLayout;
    }

}
