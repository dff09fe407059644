/*
 * Handles taps inside an album row's nested views, where subPosition is the comment or photo index
 * within the row at position. The actions are replying to a comment, opening a commenter's
 * profile, confirming a comment delete, or opening the photo viewer.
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

class DetailCommentItemClickListener implements OnNestedItemClickListener {

	final AlbumDetailFragment fragment;

	DetailCommentItemClickListener(AlbumDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onNestedItemClick(View v, int position, int subPosition) {
		// Stored before the switch for every tap, so the next comment result is applied to this
		// row.
		fragment.position = position;
		switch (v.getId()) {
		case R.id.lv_comment:
			MyAlbumsObj temp = fragment.albumList.get(position);
			AlbumsCommentObj tempObj = temp.getCommentList().get(subPosition);

			// Retargets the input so the next send is a reply to this comment, with its index
			// passed on to submitComment.
			this.fragment.commentFragment.setReplyTarget("回复" + tempObj.getBabyaname(), position,
					subPosition);
			break;
		/*
		 * 点击名字处理
		 */
		case R.id.tv_name:// 如果没有登录
			if (fragment.getCurrentUser() == null) {
				fragment.showToast("请先登录");
				fragment.openActivity(LogModifyActivity.class);
				break;
			}
			BabyListObj obj = new BabyListObj();
			AlbumsCommentObj commentTemp = fragment.albumList.get(position)
					.getCommentList().get(subPosition);
			obj.setBabyid(commentTemp.getBabyaid());
			obj.setUserid(commentTemp.getUseraid());
			obj.setBabyname(commentTemp.getBabyaname());
			obj.setIsapp("1");
			fragment.openActivity(HisInformationActivity.class, obj);
			break;
		/*
		 * 以下为评论列表中的删除按钮
		 */
		case R.id.tv_delete:
			// Both markers are set before the dialog opens, so only one comment delete can be
			// pending at a time. The arguments go in the order action 2, comment index, album row.
			if (fragment.pendingCommentAlbumPosition == -1) {
				fragment.pendingCommentAlbumPosition = position;
				fragment.pendingCommentPosition = subPosition;
				fragment.showDeleteConfirm(2, subPosition, position);
			}
			break;
		/*
		 * 进入图片详情页
		 */
		case R.id.gv_photoview:
			AlbumsObj photoList = new AlbumsObj();
			photoList.setDetail(true);

			// The viewer gets a list holding only this album, so album index 0 is this row and
			// subPosition selects the tapped photo.
			photoList.setPosition(0);
			photoList.setIndex(subPosition);
			ArrayList<MyAlbumsObj> tempList = new ArrayList<MyAlbumsObj>();
			tempList.add(fragment.albumList.get(position));
			photoList.setAlbumslist(tempList);
			photoList.setClick(true);
			fragment.openActivity(BigPhotoActivity.class, photoList);
			break;
		default:
			break;
		}
	}

}
