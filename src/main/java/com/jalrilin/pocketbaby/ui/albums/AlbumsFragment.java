/*
 * Shows a paged list of photo posts and lets the user praise, comment on, reply to and delete
 * them. Each request is built as a string map with page size 10 and sent through HttpTask with the
 * fragment as its callback. The listener classes in this package write the fragment's
 * package-visible fields (position, deletePosition, commentParentPosition, commentPosition) before
 * a request is sent. The response callbacks then read those fields back to know which post or
 * comment to change, so a field must be set before its request goes out. page counts from 1 and is
 * rewound when a list request fails.
 */
package com.jalrilin.pocketbaby.ui.albums;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.google.gson.internal.$Gson$Types;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrilin.pocketbaby.BaseFragment;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.adapter.MyAlbumsAdapter;
import com.jalrilin.pocketbaby.http.HttpTask;
import com.jalrilin.pocketbaby.obj.AlbumsCommentObj;
import com.jalrilin.pocketbaby.obj.BabyListObj;
import com.jalrilin.pocketbaby.obj.BaseModel;
import com.jalrilin.pocketbaby.obj.MyAlbumsObj;
import com.jalrilin.pocketbaby.util.NumberUtils;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Feed of photo posts for one list type. Each request carries an interface code, and
 * onSuccess/onFailure dispatch on that code to update the shared albums list.
 */
public class AlbumsFragment extends BaseFragment {
    /**
     * Page requested next by loadData; while it is 1, the next list response replaces the list
     * instead of appending to it.
     */
    int page = 1;
    /**
     * Index in albums of the post last acted on; the listeners set it before a comment, praise or
     * unpraise request, and onSuccess for codes 47, 72 and 73 reads it to find the post to update.
     */
    int position;
    /**
     * Created by showCommentPanel on first use and then kept, so later uses hide and show it
     * instead of adding it again.
     */
    CommentInputFragment commentFragment;
    private PullToRefreshListView listView;
    /**
     * The same list object is handed to the adapter in initViews, so onSuccess edits it in place
     * and calls notifyDataSetChanged rather than replacing it.
     */
    ArrayList<MyAlbumsObj> albums;
    private MyAlbumsAdapter adapter;
    /**
     * Read from the "flag" argument; picks which of the four feeds loadData requests.
     */
    private int listType;
    /**
     * Present only when built with the two-argument newInstance; when non-null, loadOtherNews
     * requests that baby's feed.
     */
    private BabyListObj baby;
    // 用于删除时提示弹框
    int deletePosition = -1;
    /**
     * Post index and comment index of a comment awaiting delete; -1 means none pending, which
     * CommentItemClickListener checks so a second tap does not open another dialog. They are
     * cleared on success, failure or cancel.
     */
    int commentParentPosition = -1;
    int commentPosition = -1;
    private final int deletePhotoType;
    private final int deleteCommentType;

    public AlbumsFragment() {
        super(R.layout.frag_albums);
        deletePhotoType = 1;
        deleteCommentType = 2;
    }

    /**
     * The app makes its instances here (the public constructor is for the system's re-creation).
     * The "flag" argument picks which feed loadData requests (1 to 4).
     */
    public static AlbumsFragment newInstance(int listType) {
        AlbumsFragment frag = new AlbumsFragment();
        Bundle args = new Bundle();
        args.putInt("flag", listType);
        frag.setArguments(args);

        return frag;
    }

    /**
     * Same as the one-argument form but also stores baby under "baby"; the one-argument form
     * leaves that key absent, so onInit reads null there.
     */
    public static AlbumsFragment newInstance(int listType, BabyListObj baby) {
        AlbumsFragment frag = new AlbumsFragment();
        Bundle args = new Bundle();
        args.putInt("flag", listType);
        args.putSerializable("baby", baby);
        frag.setArguments(args);

        return frag;
    }

    @Override
    protected void onInit() {
        listType = getArguments().getInt("flag");
        baby = (BabyListObj) getArguments().getSerializable("baby");
    }

    @Override
    protected void initViews(View view) {
        listView = (PullToRefreshListView) view.findViewById(R.id.lv_ablums);
        albums = new ArrayList<MyAlbumsObj>();
        adapter = new MyAlbumsAdapter(activity, albums);
        listView.setAdapter(adapter);
        // Pull-down resets to page 1 and pull-up advances page, both then calling loadData.
        listView.setOnRefreshListener(new PullRefreshListener(this));
        adapter.setListener(new CommentItemClickListener(this));
        adapter.setClickListener(new FeedActionListener(this));
    }

    /**
     * Resetting page first makes the response clear the list before adding the first page.
     */
    protected void reload() {
        page = 1;
        loadData();
    }

    // 加载数据
    protected final void loadData() {
        // Any listType other than 1 to 4 sends no request.
        if (listType == 1) {
            loadNews();
        } else if (listType == 2) {
            loadRecommendNews();
        } else if (listType == 3) {
            loadFriendNews();
        } else if (listType == 4) {
            loadOtherNews();
        }
    }

    /**
     * Adds the input fragment on first use. If it exists, it is retargeted, and shown again if it
     * was hidden. In every case the activity menu is hidden while the panel is up.
     */
    void showCommentPanel(String text, int position, int commentPosition) {
        android.support.v4.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Three cases: never created, so add it; created but hidden, so retarget and show it;
        // already visible, so only retarget the reply text and indexes.
        if (commentFragment == null || !commentFragment.isVisible()) {
            if (commentFragment == null) {
                commentFragment = CommentInputFragment.newInstance(text, position, commentPosition);
                commentFragment.setOnSendListener(new FeedCommentSubmitListener(this));
                transaction.add(R.id.fl_comment, commentFragment);
            } else {
                commentFragment.setReplyTarget(text, position, commentPosition);
                transaction.show(commentFragment);
            }
        } else {
            commentFragment.setReplyTarget(text, position, commentPosition);
        }
        transaction.commit();
        if (activity instanceof AlbumsActivity) {
            ((AlbumsActivity) activity).setMenuVisibility(View.GONE);
        }
    }

    /**
     * False until the panel has been created; after that it follows the fragment's visibility, so
     * a hidden panel counts as not shown.
     */
    final boolean isCommentPanelShown() {
        return commentFragment == null ? false : commentFragment.isVisible();
    }

    public void hideCommentPanel() {
        if (isCommentPanelShown()) {
            android.support.v4.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.hide(commentFragment);
            // commitAllowingStateLoss does not throw if the activity's state has already been
            // saved, as plain commit would; showing uses plain commit.
            transaction.commitAllowingStateLoss();
            if (activity instanceof AlbumsActivity) {
                ((AlbumsActivity) activity).setMenuVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * type 1 deletes a photo and type 2 deletes a comment. Cancel (or back) clears the matching
     * pending marker, so another delete can be started.
     */
    public void showDeleteConfirm(final int type, final int position, final int commentPosition) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示").setMessage("确认删除吗？");
        // The positive button sends the delete; one CancelDeleteListener type serves both the
        // negative button and the cancel path, so either clears the pending marker.
        builder.setPositiveButton("删除", new ConfirmDeleteListener(this, type, position, commentPosition)).
                setNegativeButton("取消", new CancelDeleteListener(this, type)).
                setOnCancelListener(new CancelDeleteListener(this, type)).create().show();

    }

    @Override
    public void onSuccess(BaseModel model) {
        // Stopped for every response, including ones not started by a pull, so a pending pull
        // indicator ends.
        listView.onRefreshComplete();
        switch (model.getInfCode()) {
            case 47:
                showToast(model.getError_msg());
                // The returned comment is appended to the post at the position field, not at the
                // arguments given to submitComment, and the string count goes up by one, e.g. "3"
                // becomes "4".
                AlbumsCommentObj comment = (AlbumsCommentObj) model.getResult();
                int count = NumberUtils.toInt(albums.get(position).getCommentcount());
                count++;
                albums.get(position).setCommentcount(count + "");
                albums.get(position).getCommentList().add(comment);
                adapter.notifyDataSetChanged();
                break;
            case 48:
            case 49:
                ArrayList<MyAlbumsObj> obj = (ArrayList<MyAlbumsObj>) model.getResult();
                // Page 1 replaces the list and later pages append; an empty or null page leaves
                // the list as it is and only shows a toast.
                if (page == 1) {
                    albums.clear();
                }
                if (obj != null && !obj.isEmpty()) {
                    albums.addAll(obj);
                } else {
                    showToast(getString(R.string.err_none));
                }
                adapter.notifyDataSetChanged();
                break;
            // Same handling as 48 and 49 with a different empty message.
            case 50:
            case 51:
                ArrayList<MyAlbumsObj> objs = (ArrayList<MyAlbumsObj>) model.getResult();
                if (page == 1) {
                    albums.clear();
                }
                if (objs != null && !objs.isEmpty()) {
                    albums.addAll(objs);
                } else {
                    showToast("还没有相关记录哦");
                }
                adapter.notifyDataSetChanged();
                break;
            case 72:
                // 赞照片
                MyAlbumsObj albumObj = albums.get(position);
                // Applied only while ispraise is still "0", so a repeated success cannot count
                // twice; e.g. praisecount "5" becomes "6" and ispraise becomes "1".
                if ("0".equals(albumObj.getIspraise())) {
                    int praise = NumberUtils.toInt(albumObj.getPraisecount());
                    praise++;
                    albumObj.setPraisecount(praise + "");
                    albumObj.setIspraise("1");
                    adapter.notifyDataSetChanged();
                }
                break;
            case 73:
                // 取消赞照片
                MyAlbumsObj aObj = albums.get(position);
                // Mirror of 72: applied only while "1", e.g. "6" becomes "5" and ispraise returns
                // to "0".
                if ("1".equals(aObj.getIspraise())) {
                    int praise = NumberUtils.toInt(aObj.getPraisecount());
                    praise--;
                    aObj.setPraisecount(praise + "");
                    aObj.setIspraise("0");
                    adapter.notifyDataSetChanged();
                }
                break;
            case 77:
                showToast(model.getError_msg());
                // Removes by the index stored when the dialog opened, then clears it so another
                // delete can start.
                albums.remove(deletePosition);
                adapter.notifyDataSetChanged();
                deletePosition = -1;
                break;
            case 91:
                showToast(model.getError_msg());
                // Uses the two indexes stored when the comment's delete dialog opened: the count
                // drops by one, e.g. "4" to "3", and the comment at commentPosition is removed
                // from that post.
                MyAlbumsObj parentObj = albums.get(commentParentPosition);
                int pCount = NumberUtils.toInt(parentObj.getCommentcount());
                pCount--;
                parentObj.setCommentcount(pCount + "");
                parentObj.getCommentList().remove(commentPosition);
                adapter.notifyDataSetChanged();
                commentParentPosition = -1;
                commentPosition = -1;
                break;
        }
    }

    @Override
    public void onFailure(BaseModel model) {
        listView.onRefreshComplete();
        super.onFailure(model);
        switch (model.getInfCode()) {
            case 48:
            case 49:
            case 50:
            case 51:
                // Undoes the page++ of a pull-up so the next pull-up asks for the same page again;
                // the clamp keeps a failed page-1 load at 1, e.g. 1 becomes 0 and is reset to 1.
                page--;
                if (page < 1) {
                    page = 1;
                }
                break;
            case 77:
                // Clearing the pending marker lets the delete button start a new attempt.
                deletePosition = -1;
                break;
            case 91:
                commentParentPosition = -1;
                commentPosition = -1;
                break;
        }
    }

    public void loadFriendNews() {
        // Gson needs the full generic type ArrayList<MyAlbumsObj> to parse the list; 50 is the
        // code that onSuccess and onFailure match.
        ParameterizedType type = $Gson$Types.newParameterizedTypeWithOwner(null,
                ArrayList.class, MyAlbumsObj.class);
        HttpTask<ArrayList<MyAlbumsObj>> task = new HttpTask<ArrayList<MyAlbumsObj>>(activity, type, 50);
        task.setCallback(this);
        HashMap<String, String> jmap = new HashMap<String, String>();
        // Every feed request carries page, pagesize 10, the service bean and a method name; user
        // and baby ids are added only when a user is logged in.
        jmap.put("page", page + "");
        jmap.put("pagesize", 10 + "");
        jmap.put("beanName", "zhangyphotohttpservice");
        jmap.put("methodName", "getFriendNewsList");
        if (getCurrentUser() != null) {
            jmap.put("userid", getCurrentUser().getUserid());
            jmap.put("babyid", getBaby().getBabyid());
        }
        task.execute(jmap);
    }

    public void loadNews() {
        ParameterizedType type = $Gson$Types.newParameterizedTypeWithOwner(null,
                ArrayList.class, MyAlbumsObj.class);
        // Code 48; the request has the same shape as loadFriendNews but calls getNewsList.
        HttpTask<ArrayList<MyAlbumsObj>> task = new HttpTask<ArrayList<MyAlbumsObj>>(activity, type, 48);
        task.setCallback(this);
        HashMap<String, String> jmap = new HashMap<String, String>();
        jmap.put("page", page + "");
        jmap.put("pagesize", 10 + "");
        jmap.put("beanName", "zhangyphotohttpservice");
        jmap.put("methodName", "getNewsList");
        if (getCurrentUser() != null) {
            jmap.put("userid", getCurrentUser().getUserid());
            jmap.put("babyid", getBaby().getBabyid());
        }
        task.execute(jmap);

    }

    public void loadRecommendNews() {
        ParameterizedType type = $Gson$Types.newParameterizedTypeWithOwner(null,
                ArrayList.class, MyAlbumsObj.class);
        // Code 49; calls getRecoNewsList.
        HttpTask<ArrayList<MyAlbumsObj>> task = new HttpTask<ArrayList<MyAlbumsObj>>(activity, type, 49);
        task.setCallback(this);
        HashMap<String, String> jmap = new HashMap<String, String>();
        jmap.put("page", page + "");
        jmap.put("pagesize", 10 + "");
        jmap.put("beanName", "zhangyphotohttpservice");
        jmap.put("methodName", "getRecoNewsList");
        if (getCurrentUser() != null) {
            jmap.put("userid", getCurrentUser().getUserid());
            jmap.put("babyid", getBaby().getBabyid());
        }
        task.execute(jmap);
    }

    public void loadOtherNews() {
        ParameterizedType type = $Gson$Types.newParameterizedTypeWithOwner(null,
                ArrayList.class, MyAlbumsObj.class);
        HttpTask<ArrayList<MyAlbumsObj>> task = new HttpTask<ArrayList<MyAlbumsObj>>(activity, type, 51);
        task.setCallback(this);
        HashMap<String, String> jmap = new HashMap<String, String>();
        jmap.put("page", page + "");
        jmap.put("pagesize", 10 + "");
        jmap.put("beanName", "zhangyphotohttpservice");
        jmap.put("methodName", "getOtherNewsList");
        // With a baby argument, the feed belongs to that baby's user and baby, and the current
        // baby, when getBaby returns one, is sent as babybid. Without it, the request falls back
        // to the logged-in user as the other feeds do.
        if (baby != null) {
            jmap.put("userid", baby.getUserid());
            jmap.put("babyid", baby.getBabyid());
            BabyListObj obj = getBaby();
            if (obj != null) {
                jmap.put("babybid", obj.getBabyid());
            }
        } else {
            if (getCurrentUser() != null) {
                jmap.put("userid", getCurrentUser().getUserid());
                jmap.put("babyid", getBaby().getBabyid());
            }
        }
        task.execute(jmap);
    }

    public void deletePhoto(int position) {
        // Code 77; the post is identified by its acskey sent as photonewsid, and the user id is
        // read without a null check, which FeedActionListener's login check covers on its path.
        HttpTask<Object> task = new HttpTask<Object>(activity, Object.class, 77, false);
        task.setCallback(this);
        HashMap<String, String> jmap = new HashMap<String, String>();
        jmap.put("pagesize", 10 + "");
        jmap.put("beanName", "zhangyphotohttpservice");
        jmap.put("methodName", "removePhotoNews");
        jmap.put("userid", getCurrentUser().getUserid());
        jmap.put("babyid", getBaby().getBabyid());
        jmap.put("photonewsid", albums.get(position).getAcskey());

        task.execute(jmap);
    }

    /**
     * Code 72; FeedActionListener calls this when ispraise is "0" and calls cancelPraisePhoto
     * otherwise.
     */
    public void praisePhoto(int position) {
        // 赞照片
        HttpTask<Object> task = new HttpTask<Object>(activity, Object.class, 72, false);
        task.setCallback(this);
        HashMap<String, String> jmap = new HashMap<String, String>();
        jmap.put("pagesize", 10 + "");
        jmap.put("beanName", "zhangyphotohttpservice");
        jmap.put("methodName", "praisePhotoNews");
        jmap.put("userid", getCurrentUser().getUserid());
        jmap.put("babyid", getBaby().getBabyid());
        jmap.put("photonewsid", albums.get(position).getAcskey());

        task.execute(jmap);
    }

    /**
     * Code 73; same request as praisePhoto but with the cancel method.
     */
    public void cancelPraisePhoto(int position) {
        // 取消赞照片
        HttpTask<Object> task = new HttpTask<Object>(activity, Object.class, 73, false);
        task.setCallback(this);
        HashMap<String, String> jmap = new HashMap<String, String>();
        jmap.put("pagesize", 10 + "");
        jmap.put("beanName", "zhangyphotohttpservice");
        jmap.put("methodName", "cancelPraisePhotoNews");
        jmap.put("userid", getCurrentUser().getUserid());
        jmap.put("babyid", getBaby().getBabyid());
        jmap.put("photonewsid", albums.get(position).getAcskey());

        task.execute(jmap);
    }

    /**
     * Code 91; the comment id is looked up from the nested comment list, so both indexes must
     * still be valid when the user confirms.
     */
    public void deleteComment(int whichPosition, int whichCommentPosition) {
        // 删除评论
        HttpTask<Object> task = new HttpTask<Object>(activity, Object.class, 91, false);
        task.setCallback(this);
        HashMap<String, String> jmap = new HashMap<String, String>();
        jmap.put("pagesize", 10 + "");
        jmap.put("beanName", "zhangyphotohttpservice");
        jmap.put("methodName", "deletePhotoComment");
        jmap.put("userid", getCurrentUser().getUserid());
        jmap.put("babyid", getBaby().getBabyid());
        String commentId = albums.get(whichPosition).getCommentList().get(whichCommentPosition).getCommentid();
        jmap.put("commentid", commentId);

        task.execute(jmap);
    }

    public void submitComment(String text, int position, int commentPosition) {
        HttpTask<AlbumsCommentObj> task = new HttpTask<AlbumsCommentObj>(activity, AlbumsCommentObj.class, 47, false);
        task.setCallback(this);
        HashMap<String, String> jmap = new HashMap<String, String>();
        jmap.put("pagesize", 10 + "");
        jmap.put("beanName", "zhangyphotohttpservice");
        jmap.put("methodName", "submitComment");
        // 加几个接口参数
        jmap.put("useraid", getCurrentUser().getUserid());
        jmap.put("babyaid", getBaby().getBabyid());
        jmap.put("recontent", text);
        // A non-negative commentPosition makes this a reply (commenttype "2") carrying the target
        // comment's id and its author's user and baby ids. -1, as sent by the comment button,
        // makes a top-level comment (commenttype "1").
        if (commentPosition >= 0) {
            AlbumsCommentObj obj = albums.get(position).getCommentList().get(commentPosition);
            jmap.put("commentid", obj.getCommentid());
            jmap.put("userbid", obj.getUseraid());
            jmap.put("babybid", obj.getBabyaid());
            jmap.put("commenttype", "2");
        } else {
            jmap.put("commenttype", "1");
        }
        jmap.put("photonewsid", albums.get(position).getAcskey());

        task.execute(jmap);
    }
}
