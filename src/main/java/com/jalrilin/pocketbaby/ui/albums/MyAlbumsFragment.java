/*
 * Shows three tabs of the user's photos. Each tab is backed by a child fragment that is created on
 * first selection and afterwards only shown or hidden inside the content frame, and currentType
 * records the open tab. An edit mode, toggled through a button found in the host activity, turns
 * on selection in the two list tabs and reveals a delete bar. deleteSelected sends the selected
 * ids with a method chosen by the visible tab, and onSuccess refreshes that list and leaves edit
 * mode. The host activity must be an AlbumsActivity, because edit mode casts to it.
 */
package com.jalrilin.pocketbaby.ui.albums;

import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrilin.pocketbaby.BaseFragment;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.http.HttpTask;
import com.jalrilin.pocketbaby.obj.BaseModel;

import java.util.HashMap;

public class MyAlbumsFragment extends BaseFragment implements View.OnClickListener {

    private TextView ageTab;
    private TextView postingTab;
    private TextView featuredTab;
    private TextView editButton;
    private LinearLayout deleteLayout;
    private AlbumsFragment postingFragment;
    /**
     * These are the values recorded in currentType for each tab.
     */
    public final int ageType = 6;
    public final int postingType = 7;
    public final int featuredType = 8;

    private int currentType;//6:我的年龄段 7:我帖的图片 8:我收藏的图片

    private AlbumsListFragment ageFragment;
    private AlbumsListFragment featuredFragment;

    /**
     * Starts on the age tab; initViews then opens that tab through onClick.
     */
    public MyAlbumsFragment() {
        super(R.layout.frag_my_albums);
        currentType = ageType;
    }

    public static MyAlbumsFragment newInstance() {
        return new MyAlbumsFragment();
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void initViews(View rootView) {
        // Looked up in the activity rather than in this fragment's layout, so the button belongs
        // to the host's title area.
        editButton = (TextView) activity.findViewById(R.id.tv_right);
        ageTab = (TextView) rootView.findViewById(R.id.tv_age);
        ageTab.setOnClickListener(this);
        postingTab = (TextView) rootView.findViewById(R.id.tv_posting);
        postingTab.setOnClickListener(this);
        featuredTab = (TextView) rootView.findViewById(R.id.tv_featured);
        featuredTab.setOnClickListener(this);
        deleteLayout = (LinearLayout) rootView.findViewById(R.id.ll_detele);
        deleteLayout.setOnClickListener(this);
        // Simulates a tap on the age tab so that its child fragment is created and edit mode is
        // reset on first display.
        onClick(ageTab);
    }

    @Override
    protected void initData(){
        if (ageFragment != null && ageFragment.isVisible()) {
            ageFragment.loadData();
        }
        if (postingFragment != null && postingFragment.isVisible()) {
            postingFragment.reload();
        }
        if (featuredFragment != null && featuredFragment.isVisible()) {
            featuredFragment.loadData();
        }
    }

    private void clearTabSelection() {
        ageTab.setSelected(false);
        postingTab.setSelected(false);
        featuredTab.setSelected(false);
    }

    /**
     * Hides every child created so far within the given transaction, so the caller can then add or
     * show just one.
     */
    private void hideFragments(FragmentTransaction t) {
        if (ageFragment != null) {
            t.hide(ageFragment);
        }
        if (postingFragment != null) {
            t.hide(postingFragment);
        }
        if (featuredFragment != null) {
            t.hide(featuredFragment);
        }
    }

    public AlbumsFragment getPostingFragment() {
        return postingFragment;
    }

    /**
     * The button's text serves as the edit-mode flag. When it reads the cancel label, edit mode is
     * left; otherwise it is entered.
     */
    public void toggleEditMode() {
        if ("取消".equals(editButton.getText().toString())) {
            exitEditMode();
        } else {
            editButton.setText("取消");
            ((AlbumsActivity) activity).setMenuVisibility(View.GONE);
            deleteLayout.setVisibility(View.VISIBLE);
            // Select mode 1 is set on both list children whether or not they are visible. The
            // posting child is not affected.
            if (ageFragment != null) {
                ageFragment.setSelectMode(1);
            }
            if (featuredFragment != null) {
                featuredFragment.setSelectMode(1);
            }
        }
    }

    /**
     * Always restores the edit label and the menu, then hides the button again on the posting tab,
     * since edit mode only affects the two list children.
     */
    public void exitEditMode() {
        editButton.setText("编辑");
        editButton.setVisibility(View.VISIBLE);
        ((AlbumsActivity) activity).setMenuVisibility(View.VISIBLE);
        deleteLayout.setVisibility(View.GONE);
        if (ageFragment != null) {
            ageFragment.setSelectMode(2);
        }
        if (featuredFragment != null) {
            featuredFragment.setSelectMode(2);
        }
        if (currentType == postingType) {
            // INVISIBLE rather than GONE keeps the button's space in the title layout.
            editButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        switch (view.getId()) {
            case R.id.tv_age:
                clearTabSelection();
                ageTab.setSelected(true);
                // Closes any open comment panel on the posting tab before that tab is hidden. The
                // posting case skips this because its tab is the one being shown.
                hidePostingCommentPanel();
                hideFragments(transaction);
                if (ageFragment == null) {
                    // The child is created once and reused, and later taps only show it, so its
                    // state survives tab switches.
                    ageFragment = AlbumsListFragment.newInstance(1);
                    transaction.add(R.id.fl_albums_content, ageFragment);
                } else {
                    transaction.show(ageFragment);
                }
                transaction.commit();
                currentType = ageType;
                // Each tab switch ends edit mode after currentType is updated, so exitEditMode
                // sees the new tab.
                exitEditMode();
                break;
            case R.id.tv_featured:
                clearTabSelection();
                featuredTab.setSelected(true);
                hidePostingCommentPanel();
                hideFragments(transaction);
                if (featuredFragment == null) {
                    featuredFragment = AlbumsListFragment.newInstance(2);
                    transaction.add(R.id.fl_albums_content, featuredFragment);
                } else {
                    transaction.show(featuredFragment);
                }
                transaction.commit();
                currentType = featuredType;
                exitEditMode();
                break;
            case R.id.tv_posting:
                clearTabSelection();
                postingTab.setSelected(true);
                hideFragments(transaction);
                if (postingFragment == null) {
                    postingFragment = AlbumsFragment.newInstance(4);
                    transaction.add(R.id.fl_albums_content, postingFragment);
                } else {
                    transaction.show(postingFragment);
                }
                transaction.commit();
                currentType = postingType;
                exitEditMode();
                break;
            case R.id.ll_detele:
                deleteSelected();
                break;
        }
    }

    private void hidePostingCommentPanel() {
        if (postingFragment != null && postingFragment.isVisible()) {
            postingFragment.hideCommentPanel();
        }
    }

    @Override
    public void onSuccess(BaseModel resultObj) {
        // Only the delete request's code is handled. The list that gets refreshed is whichever
        // child is visible when the response arrives.
        switch (resultObj.getInfCode()) {
            case 78:
                if (ageFragment.isVisible()) {
                    ageFragment.refreshList();
                } else if (featuredFragment.isVisible()) {
                    featuredFragment.refreshList();
                }
                exitEditMode();
                break;
            default:
                break;
        }
    }

    /**
     * Picks the request method from the visible list tab. On the posting tab, or when nothing is
     * selected, selectedKey stays empty and only a toast is shown.
     */
    public void deleteSelected() {
        String selectedKey = "";
        String method = "";
        if (ageFragment != null && ageFragment.isVisible()) {
            selectedKey = ageFragment.getSelectedKeys();
            method = "removePhotos";
        } else if (featuredFragment != null && featuredFragment.isVisible()) {
            selectedKey = featuredFragment.getSelectedKeys();
            method = "cancelCollectPhoto";
        }
        if (TextUtils.isEmpty(selectedKey)) {
            showToast("请先选择图片！");
            return;
        }
        // Request code 78 is the one onSuccess matches to refresh the list and leave edit mode.
        HttpTask httpTask = new HttpTask(activity, Object.class, 78, false);
        httpTask.setCallback(this);
        HashMap<String, Object> map = new HashMap<>();
        map.put("pagesize", "10");
        map.put("beanName", "zhangyphotohttpservice");
        map.put("methodName", method);
        map.put("userid", getCurrentUser().getUserid());
        map.put("babyid", getBaby().getBabyid());
        map.put("photoid", selectedKey);
        // Results come back through onSuccess because this fragment was set as the callback.
        httpTask.execute(new HashMap[]{map});

    }



}
