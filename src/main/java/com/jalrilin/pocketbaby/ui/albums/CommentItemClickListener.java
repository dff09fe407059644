/*
 * Handles clicks inside a post's nested views, told apart by the clicked view's id, with position
 * as the post index and commentPosition as the nested index. Comment rows open or retarget the
 * reply panel, names open the commenter's profile, the photo grid opens the large-photo screen,
 * and delete starts a confirmed comment delete. Replying and opening profiles need a logged-in
 * user.
 */
package com.jalrilin.pocketbaby.ui.albums;

import android.view.View;

import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.adapter.OnNestedItemClickListener;
import com.jalrilin.pocketbaby.obj.AlbumsCommentObj;
import com.jalrilin.pocketbaby.obj.AlbumsObj;
import com.jalrilin.pocketbaby.obj.BabyListObj;
import com.jalrilin.pocketbaby.obj.MyAlbumsObj;
import com.jalrilin.pocketbaby.ui.personal.HisInformationActivity;
import com.jalrilin.pocketbaby.ui.signin.LogModifyActivity;

import java.util.ArrayList;

class CommentItemClickListener implements OnNestedItemClickListener {
    final AlbumsFragment fragment;

    CommentItemClickListener(AlbumsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNestedItemClick(View clickView, final int position, final int commentPosition) {
        // 只要点击不是对评论内容的点击，都隐藏评论版
        if (clickView.getId() != R.id.lv_comment) {
            fragment.hideCommentPanel();
        }
        // Set on every click, so the success of a reply (code 47) updates this post.
        fragment.position = position;
        switch (clickView.getId()) {
            case R.id.lv_comment:
                if (fragment.getCurrentUser() != null) {
                    String text = "回复"
                            + fragment.albums.get(position).getCommentList().get(commentPosition).getBabyaname();
                    // A visible panel is only retargeted to this comment; otherwise the panel is
                    // shown with the reply label.
                    if (fragment.isCommentPanelShown()) {
                        fragment.commentFragment.setReplyTarget(text, position, commentPosition);
                    } else {
                        fragment.showCommentPanel(text, position, commentPosition);
                    }
                } else {
                    fragment.showToast("请先登录");
                    fragment.openActivity(LogModifyActivity.class);
                }
                break;
            case R.id.tv_name:
                // 评论者名字点击事件
                if (fragment.getCurrentUser() != null) {
                    // The profile target is built from the commenter's baby and user ids, with
                    // isapp "1" as FeedActionListener uses for post authors.
                    BabyListObj obj = new BabyListObj();
                    AlbumsCommentObj commentObj = fragment.albums.get(position).getCommentList()
                            .get(commentPosition);
                    obj.setBabyid(commentObj.getBabyaid());
                    obj.setUserid(commentObj.getUseraid());
                    obj.setBabyname(commentObj.getBabyaname());
                    obj.setIsapp("1");
                    fragment.openActivity(HisInformationActivity.class, obj);
                } else {
                    fragment.showToast("请先登录");
                    fragment.openActivity(LogModifyActivity.class);
                }
                break;
            case R.id.gv_photoview:
                // 放大照片
                AlbumsObj albums = new AlbumsObj();
                albums.setDetail(true);
                albums.setPosition(0);
                albums.setIndex(commentPosition);
                ArrayList<MyAlbumsObj> objs = new ArrayList<MyAlbumsObj>();
                objs.add(fragment.albums.get(position));
                albums.setAlbumslist(objs);
                albums.setClick(true);
                fragment.openActivity(BigPhotoActivity.class, albums);
                break;
            case R.id.tv_delete:
                // 删除评论
                if (fragment.commentParentPosition == -1) {
                    fragment.commentParentPosition = position;
                    fragment.commentPosition = commentPosition;
                    fragment.showDeleteConfirm(2, commentPosition, position);
                }
                break;
        }
    }
}
