/*
 * Routes taps on the buttons of an album row to the matching action: liking or unliking, opening
 * the comment input, sharing, opening the poster's profile, or asking to confirm a delete. Every
 * tap except share first needs a signed-in user, and otherwise opens the sign-in screen. The
 * tapped row is stored in the fragment's position field, which AlbumDetailFragment.onSuccess reads
 * later to update that row.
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

/**
 * 宝宝相册每一项的点击事件，包括点赞、评论、分享、删除等
 * 
 * 
 */
class AlbumActionListener implements OnChildClickListener {

	final AlbumDetailFragment fragment;

	AlbumActionListener(AlbumDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onChildClick(View v, int position) {
		if (v.getId() != R.id.iv_share && fragment.getCurrentUser() == null) {
			fragment.showToast("请先登录");
			fragment.openActivity(LogModifyActivity.class);
			return;
		}
		// This must be set before any request is sent, because like and comment results are
		// applied to whatever row this field holds when they arrive.
		fragment.position = position;
		MyAlbumsObj obj = fragment.albumList.get(position);
		switch (v.getId()) {
		case R.id.ll_zan:
			// 未赞过则点赞，已赞过则取消赞
			if ("0".equals(obj.getIspraise())) {
				fragment.praiseAlbum(position);
			} else {
				fragment.cancelPraiseAlbum(position);
			}
			break;
		/*
		 * 实现弹出评论输入对话框
		 */
		case R.id.ll_comment:
			fragment.commentFragment
					.setReplyTarget("我想说", position, -1);
			break;
		/*
		 * 分享
		 */
		case R.id.iv_share:
			ShareObj share = new ShareObj();
			share.setContent(obj.getContent());
			// Only a post with photos gets an image URL and share type "1". A text-only post is
			// shared with just its content, link and title.
			if (obj.getPhotoList() != null && !obj.getPhotoList().isEmpty()) {
				String url = AppConstants.SERVER + "/pics"
						+ obj.getPhotoList().get(0).getBpicurl();
				share.setImageUrl(url);
				share.setFenxiangtype("1");
			}
			share.setUrl(obj.getShareurl());
			share.setTitle("掌上育儿");
			fragment.openActivity(ShareOptionDialog.class, share);
			break;
		/*
		 * 跳封面人信息
		 */
		case R.id.iv_touxiang:
		case R.id.tv_name:
			BabyListObj babyObj = new BabyListObj();
			babyObj.setBabyid(obj.getBabyid());
			babyObj.setUserid(obj.getUserid());
			babyObj.setBabyname(obj.getBabyname());
			babyObj.setIsapp("1");
			fragment.openActivity(HisInformationActivity.class, babyObj);
			break;
		/*
		 * 删除相册
		 */
		case R.id.tv_delete:
			// A value other than -1 means an album delete is already waiting for confirmation or a
			// reply, so further delete taps are ignored until the marker is cleared.
			if (fragment.pendingDeletePosition == -1) {
				fragment.pendingDeletePosition = position;
				fragment.showDeleteConfirm(1, position, 0);
			}
			break;
		}
	}
}
