/*
 * Shows one baby album post with its likes and comments, loaded by the id from the QuestionObj
 * argument, and sends like, unlike, comment, reply and delete requests for it. Each request is an
 * HttpTask with a numeric code that calls back into onSuccess, where the code decides how the
 * local list is patched before the adapter is refreshed. AlbumActionListener and
 * DetailCommentItemClickListener write the shared position and pending-delete fields,
 * DeleteConfirmListener clears them or acts on them, and onSuccess and onRequestFinished reset
 * them. The comment input is a child fragment placed once in initViews and retargeted for each
 * reply.
 */
package com.jalrilin.pocketbaby.ui.albums;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ListView;

import com.jalrilin.pocketbaby.BaseFragment;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.adapter.MyAlbumsAdapter;
import com.jalrilin.pocketbaby.http.HttpTask;
import com.jalrilin.pocketbaby.obj.AlbumsCommentObj;
import com.jalrilin.pocketbaby.obj.BaseModel;
import com.jalrilin.pocketbaby.obj.MyAlbumsObj;
import com.jalrilin.pocketbaby.obj.QuestionObj;
import com.jalrilin.pocketbaby.util.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 宝宝相册评论详情页面
 * 
 * 
 */
public class AlbumDetailFragment extends BaseFragment {

	private ListView listView;

	/**
	 * Holds at most one album: a fetch result replaces the contents, and a successful delete can
	 * leave the list empty.
	 */
	ArrayList<MyAlbumsObj> albumList;
	private MyAlbumsAdapter adapter;
	CommentInputFragment commentFragment;

	/**
	 * Row of an album delete waiting for confirmation or a server reply, or -1 when there is none.
	 * Case 77 in onSuccess removes this row.
	 */
	int pendingDeletePosition = -1;

	/**
	 * This field and pendingCommentPosition give the album row and comment index of a comment
	 * delete in progress. Both are -1 when none is pending, and case 91 removes that comment.
	 */
	int pendingCommentAlbumPosition = -1;

	int pendingCommentPosition = -1;

	/**
	 * Row of the last tap in either click listener. Results for codes 72, 73 and 47 are applied to
	 * this row.
	 */
	int position;

	private final int ACTION_DELETE_ALBUM = 1;

	private final int ACTION_DELETE_COMMENT = 2;

	public AlbumDetailFragment() {
		super(R.layout.frag_albums_detail);
	}

	public static AlbumDetailFragment newInstance(QuestionObj value) {
		AlbumDetailFragment f = new AlbumDetailFragment();
		Bundle args = new Bundle();
		args.putSerializable("detail", value);
		f.setArguments(args);
		return f;
	}

	@Override
	protected void initData() {
		QuestionObj obj = (QuestionObj) getArguments().getSerializable("detail");
		this.fetchAlbum(obj.getQuestionid());
	}

	@Override
	protected void initViews(View view) {
		listView = (ListView) view.findViewById(R.id.lv_albums);
		albumList = new ArrayList<MyAlbumsObj>();
		adapter = new MyAlbumsAdapter(activity, albumList);

		listView.setAdapter(adapter);

		adapter.setListener(new DetailCommentItemClickListener(this));

		adapter.setClickListener(new AlbumActionListener(this));
		// Creates the comment input up front as a top-level comment on row 0, so the listeners can
		// call setReplyTarget on commentFragment without a null check.
		this.showCommentInput("我想说", 0, -1);
	}

	@Override
	protected void refreshView() {
	}

	/**
	 * Action 1 deletes the album at position, and action 2 deletes comment position of the album
	 * at albumPosition. One listener class handles the delete button, the cancel button and
	 * dismissal, so a dismissed dialog also clears the pending markers.
	 */
	public void showDeleteConfirm(int action, int position, int albumPosition) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setTitle("提示").setMessage("确认删除吗？");
		builder.setPositiveButton("删除", new DeleteConfirmListener(this, action,
				position, albumPosition)).setNegativeButton("取消", new DeleteConfirmListener(this, action,
				position, albumPosition)).setOnCancelListener(new DeleteConfirmListener(this, action,
				position, albumPosition)).create()
				.show();
	}

	/**
	 * 返回结果
	 */
	@Override
	public void onSuccess(BaseModel result) {
		switch (result.getInfCode()) {
		case 76:
			MyAlbumsObj obj = (MyAlbumsObj) result.getResult();

			// The fetch replaces the list rather than appending to it, so fetching again never
			// shows the post twice.
			albumList.clear();
			albumList.add(obj);
			adapter.notifyDataSetChanged();
			break;
		case 77:
			this.showToast(result.getError_msg());
			// Relies on pendingDeletePosition still holding the row set by the delete tap. The
			// marker is cleared only after the removal.
			this.albumList.remove(pendingDeletePosition);
			this.adapter.notifyDataSetChanged();
			this.pendingDeletePosition = -1;
			break;
		case 72:// 点赞成功
			// 更新当前UI
			MyAlbumsObj temp = albumList.get(position);
			// 之前没赞过时才更新
			if ("0".equals(temp.getIspraise())) {
				temp.setPraisecount(NumberUtils.toInt(temp.getPraisecount()) + 1
						+ "");
				// 标记成已赞
				temp.setIspraise("1");
				adapter.notifyDataSetChanged();
			}
			break;
		case 73:// 取消赞成功
			MyAlbumsObj album = albumList.get(position);
			// Mirrors case 72: only a liked row is decremented, so "6" with ispraise "1" becomes
			// "5" with ispraise "0".
			if ("1".equals(album.getIspraise())) {
				album.setPraisecount(NumberUtils.toInt(album.getPraisecount()) - 1
						+ "");
				album.setIspraise("0");
				adapter.notifyDataSetChanged();
			}
			break;
		case 47:
			this.showToast(result.getError_msg());
			AlbumsCommentObj newComment = (AlbumsCommentObj) result.getResult();
			MyAlbumsObj updateTemp = albumList.get(position);
			updateTemp.setCommentcount(NumberUtils.toInt(updateTemp
					.getCommentcount()) + 1 + "");
			// The returned comment is appended to the end of the row's comment list, matching the
			// count just raised by one.
			updateTemp.getCommentList().add(newComment);
			adapter.notifyDataSetChanged();
			break;
		case 91:
			this.showToast(result.getError_msg());
			// Uses the markers set by the comment's delete tap rather than position, because any
			// later tap overwrites position.
			MyAlbumsObj updateComment = albumList
					.get(this.pendingCommentAlbumPosition);
			updateComment.setCommentcount(NumberUtils.toInt(updateComment
					.getCommentcount()) - 1 + "");
			updateComment.getCommentList().remove(this.pendingCommentPosition);
			adapter.notifyDataSetChanged();
			this.pendingCommentAlbumPosition = -1;
			this.pendingCommentPosition = -1;
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestFinished(BaseModel result) {
		super.onRequestFinished(result);
		// Resets the markers for codes 77 and 91 here as well, so a delete tap is accepted again
		// even when onSuccess did not clear them.
		switch (result.getInfCode()) {
		case 77:
			this.pendingDeletePosition = -1;
			break;
		case 91:
			this.pendingCommentAlbumPosition = -1;
			this.pendingCommentPosition = -1;
			break;
		default:
			break;
		}
	}

	/**
	 * 获取宝宝动态
	 */
	public void fetchAlbum(String albumId) {
		HttpTask task = new HttpTask<MyAlbumsObj>(this.activity, MyAlbumsObj.class,
				76, false);
		task.setCallback(this);

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("pagesize", "10");
		map.put("beanName", "zhangyphotohttpservice");
		map.put("methodName", "getNewsInfo");
		// Without a signed-in user, the post is requested with no userid or babyid.
		if (getCurrentUser() != null) {
			map.put("userid", getCurrentUser().getUserid());
			map.put("babyid", getBaby().getBabyid());
		}
		map.put("photonewsid", albumId);

		task.execute(new HashMap[] { map });
	}

	/**
	 * 删除宝宝动态
	 */
	public void deleteAlbum(int position) {
		HttpTask task = new HttpTask<Object>(this.activity, Object.class,
				77, false);
		task.setCallback(this);

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("pagesize", "10");
		map.put("beanName", "zhangyphotohttpservice");
		map.put("methodName", "removePhotoNews");
		map.put("userid", getCurrentUser().getUserid());
		map.put("babyid", getBaby().getBabyid());
		// The server id sent as photonewsid is the album's acskey, not its list index. The like,
		// unlike and comment requests use it the same way.
		MyAlbumsObj temp = albumList.get(position);
		map.put("photonewsid", temp.getAcskey());
		task.execute(new HashMap[] { map });
	}

	/**
	 * 点赞请求
	 */
	public void praiseAlbum(int position) {
		HttpTask task = new HttpTask<Object>(this.activity, Object.class,
				72, false);
		task.setCallback(this);

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("pagesize", "10");
		map.put("beanName", "zhangyphotohttpservice");
		map.put("methodName", "praisePhotoNews");
		map.put("userid", getCurrentUser().getUserid());
		map.put("babyid", getBaby().getBabyid());
		map.put("photonewsid", albumList.get(position).getAcskey());
		task.execute(new HashMap[] { map });
	}

	/**
	 * 取消点赞请求
	 */
	public void cancelPraiseAlbum(int position) {
		HttpTask task = new HttpTask<Object>(this.activity, Object.class,
				73, false);
		task.setCallback(this);

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("pagesize", "10");
		map.put("beanName", "zhangyphotohttpservice");
		map.put("methodName", "cancelPraisePhotoNews");
		map.put("userid", getCurrentUser().getUserid());
		map.put("babyid", getBaby().getBabyid());
		map.put("photonewsid", albumList.get(position).getAcskey());
		task.execute(new HashMap[] { map });
	}

	/**
	 * 删除评论请求
	 */
	public void deleteComment(int position, int comPosition) {
		HttpTask task = new HttpTask<Object>(this.activity, Object.class,
				91, false);
		task.setCallback(this);

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("pagesize", "10");
		map.put("beanName", "zhangyphotohttpservice");
		map.put("methodName", "deletePhotoComment");
		map.put("userid", getCurrentUser().getUserid());
		map.put("babyid", getBaby().getBabyid());
		MyAlbumsObj temp = albumList.get(position);
		AlbumsCommentObj tempComment = temp.getCommentList().get(comPosition);
		map.put("commentid", tempComment.getCommentid());
		task.execute(new HashMap[] { map });
	}

	/**
	 * 提交评论请求
	 */
	public void submitComment(String content, int position, int comPosition) {
		// A post that is gone, or was deleted here, leaves no album to comment on.
		if (albumList.isEmpty()) {
			return;
		}
		HttpTask task = new HttpTask<AlbumsCommentObj>(this.activity,
				AlbumsCommentObj.class, 47, false);
		task.setCallback(this);

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("pagesize", "10");
		map.put("beanName", "zhangyphotohttpservice");
		map.put("methodName", "submitComment");
		map.put("useraid", getCurrentUser().getUserid());
		map.put("babyaid", getBaby().getBabyid());
		map.put("recontent", content);
		// A comment index of 0 or more makes this a reply (commenttype "2") that names the replied
		// comment and its author's user and baby ids. An index of -1, as set by the 我想说 target,
		// posts a top-level comment (commenttype "1").
		if (comPosition >= 0) {
			MyAlbumsObj temp = albumList.get(position);
			AlbumsCommentObj comment = temp.getCommentList().get(comPosition);
			map.put("commentid", comment.getCommentid());
			map.put("userbid", comment.getUseraid());
			map.put("babybid", comment.getBabyaid());
			map.put("commenttype", "2");
		} else {
			map.put("commenttype", "1");
		}
		map.put("photonewsid", albumList.get(position).getAcskey());
		task.execute(new HashMap[] { map });
	}

	private void showCommentInput(String hint, int position, int commentPosition) {

		FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
		// The first call adds the input fragment into fl_comment. Later calls only retarget and
		// show that instance, so just one instance is kept.
		if (commentFragment == null) {
			commentFragment = CommentInputFragment.newInstance(hint, position,
					commentPosition);
			commentFragment.setOnSendListener(new CommentSubmitListener(this));
			transaction.add(R.id.fl_comment, commentFragment);
		} else {
			commentFragment.setReplyTarget(hint, position, commentPosition);
			transaction.show(commentFragment);
		}
		transaction.commit();
	}
}
