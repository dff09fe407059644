/*
 * Handles clicks on a post's own buttons: delete, praise toggle, comment, author avatar or name,
 * and share. Every action except share needs a logged-in user and otherwise opens the login
 * screen. Before dispatching, it records the post index in the fragment's position, which the
 * praise and comment callbacks read.
 */
package com.jalrilin.pocketbaby.ui.albums;

import android.view.View;

import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.config.AppConstants;
import com.jalrilin.pocketbaby.adapter.OnChildClickListener;
import com.jalrilin.pocketbaby.obj.BabyListObj;
import com.jalrilin.pocketbaby.obj.MyAlbumsObj;
import com.jalrilin.pocketbaby.obj.ShareObj;
import com.jalrilin.pocketbaby.ui.personal.HisInformationActivity;
import com.jalrilin.pocketbaby.ui.share.ShareOptionDialog;
import com.jalrilin.pocketbaby.ui.signin.LogModifyActivity;

class FeedActionListener implements OnChildClickListener {
    final AlbumsFragment fragment;

    FeedActionListener(AlbumsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChildClick(View view, final int position) {
        // Any click other than the comment button closes an open comment panel.
        if (view.getId() != R.id.ll_comment) {
            fragment.hideCommentPanel();
        }
        // 除分享外的操作都需要先登录
        if (view.getId() != R.id.iv_share) {
            if (fragment.getCurrentUser() == null) {
                fragment.showToast("请先登录");
                fragment.openActivity(LogModifyActivity.class);
                return;
            }
        }
        fragment.position = position;
        final MyAlbumsObj album = fragment.albums.get(position);
        String name;
        switch (view.getId()) {
            case R.id.tv_delete:
                // 删除图片
                if (fragment.deletePosition == -1) {
                    fragment.deletePosition = position;
                    fragment.showDeleteConfirm(1, position, 0);
                }
                break;
            case R.id.ll_zan:
                // 赞或取消赞
                if ("0".equals(album.getIspraise())) {
                    fragment.praisePhoto(position);
                } else {
                    fragment.cancelPraisePhoto(position);
                }
                break;
            case R.id.ll_comment:
                // 评论
                if (fragment.isCommentPanelShown()) {
                    // A comment index of -1 makes submitComment send a top-level comment with
                    // commenttype "1".
                    fragment.commentFragment.setReplyTarget("我想说", position, -1);
                } else {
                    fragment.showCommentPanel("我想说", position, -1);
                }
                break;
            case R.id.iv_touxiang:
            case R.id.tv_name:
                // 点击头像和昵称事件
                BabyListObj obj = new BabyListObj();
                obj.setBabyid(album.getBabyid());
                obj.setUserid(album.getUserid());
                obj.setBabyname(album.getBabyname());
                obj.setIsapp("1");
                fragment.openActivity(HisInformationActivity.class, obj);
                break;
            case R.id.iv_share:
                // 分享这篇日志到好友圈
                name = album.getContent();
                ShareObj share = new ShareObj();
                share.setContent(name);
                // The image URL and fenxiangtype "1" are set only when the post has photos, using
                // the first photo's bpicurl under the server's /pics path; a post without photos
                // shares content, URL and title only.
                if (album.getPhotoList() != null && !album.getPhotoList().isEmpty()) {
                    share.setImageUrl(AppConstants.SERVER + "/pics" + album.getPhotoList().get(0).getBpicurl());
                    share.setFenxiangtype("1");
                }
                share.setUrl(album.getShareurl());
                share.setTitle("掌上育儿");
                fragment.openActivity(ShareOptionDialog.class, share);
                break;
        }
    }
}
