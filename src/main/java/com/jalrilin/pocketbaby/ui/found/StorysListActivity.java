/*
 * Shows a paged story list with an all/ranked tab pair, a search box, a download-list button and a
 * now-playing icon. loadStories (code 42, filtered by searchContent) and loadTopStories (code 43)
 * both send the shared page counter. onSuccess and onFailure route replies by those codes into the
 * songs list or the failure view. The preferences list under "storys" is pruned of entries without
 * an audio file at start and on each resume.
 */
package com.jalrilin.pocketbaby.ui.found;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.internal.$Gson$Types;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrilin.pocketbaby.BaseHttpActivity;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.adapter.SongsListAdapter;
import com.jalrilin.pocketbaby.config.AppConstants;
import com.jalrilin.pocketbaby.http.HttpTask;
import com.jalrilin.pocketbaby.obj.BaseModel;
import com.jalrilin.pocketbaby.obj.NowPlayingObj;
import com.jalrilin.pocketbaby.obj.SongsListObj;
import com.jalrilin.pocketbaby.util.FileSearch;
import com.jalrilin.pocketbaby.util.PreferenceUtils;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;

public class StorysListActivity extends BaseHttpActivity implements View.OnClickListener{

    private PullToRefreshListView listView;

    /**
     * 搜索控件
     */
    EditText searchEdit;
    /**
     * 正在播放图标
     */
    private ImageView playImage;

    /**
     * 歌曲数据集合
     */
    ArrayList<SongsListObj> songs;
    ArrayList<SongsListObj> cachedSongs;
    /**
     * 适配器
     */
    SongsListAdapter adapter;
    /**
     * 标签
     */
    private LinearLayout allLayout, boardLayout;
    private LinearLayout searchLayout;
    private TextView searchText;

    private LinearLayout contentsLayout,failedLayout;
    private TextView reloadText;
    /**
     * Names found in the audio directory, refreshed by each removeMissingStorys call.
     */
    private ArrayList<String> fileNames;

    /**
     * 当前页
     */
    int page = 1;
    /**
     * 搜索内容
     */
    String searchContent = "";
    /**
     * 请求方式
     * 0：  所有歌曲  1：排行榜
     */
    String mode = "0";

    /**
     * Static handle to the live screen, set in initViews and cleared when that screen is destroyed.
     */
    public static StorysListActivity instance;


    /**
     * Loads page 1 of all stories with an empty search, then prunes the saved story list against
     * the files on disk.
     */
    @Override
    protected void initData() {
        loadStories();
        removeMissingStorys();
    }

    /**
     * Keeps only saved stories whose music name exactly equals a found file name and writes the
     * result back under "storys"; a missing or empty list is written back empty. The shown list
     * songs is not changed.
     */
    public void removeMissingStorys(){
        fileNames= FileSearch.findFilesByName("",new File(AppConstants.audioPath));
        ArrayList<SongsListObj> storysListObjs=(ArrayList<SongsListObj>) PreferenceUtils.getObject(this,"storys");
        if(storysListObjs==null||storysListObjs.isEmpty()){
            storysListObjs=new ArrayList<SongsListObj>();
        }
        // Removal shifts later items left, so j steps back to recheck the index: with A, B, C and
        // B missing, B goes at index 1, j returns to 0, and the loop next checks C at index 1.
        for(int j=0;j<storysListObjs.size();j++){
            boolean found=false;
            for(int i=0;i<fileNames.size();i++){
                if (storysListObjs.get(j).getMusicname().equals(fileNames.get(i))){
                    found=true;
                }
            }
            if(!found){
                storysListObjs.remove(j);
                j--;
            }
        }
        PreferenceUtils.putObject(this,"storys",storysListObjs);


    }

    /**
     * Hands the story layout resource to the BaseHttpActivity constructor.
     */
    public StorysListActivity() {
            super(R.layout.act_storys);
        }
    /**
     * Wires the title bar, tabs, search box, play icon and list; selectTab, updatePlayIcon and the
     * reply handlers all use these views.
     */
    @Override
    protected void initViews() {
        instance=this;
        // 设置标题
        leftText.setText("返回");
        leftText.setOnClickListener(this);
        titleText.setText("故事");
        rightText.setVisibility(View.GONE);
        rightImage.setImageResource(R.drawable.ic_download_list);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setOnClickListener(this);

        playImage=(ImageView) findViewById(R.id.iv_play_music);
        playImage.setOnClickListener(this);

        allLayout = (LinearLayout) findViewById(R.id.ll_all);
        allLayout.setOnClickListener(this);
        boardLayout = (LinearLayout) findViewById(R.id.ll_board);
        boardLayout.setOnClickListener(this);
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        searchLayout.setOnClickListener(this);

        contentsLayout=(LinearLayout) findViewById(R.id.ll_all_contents);
        failedLayout=(LinearLayout) findViewById(R.id.ll_failed);
        searchEdit = (EditText) findViewById(R.id.et_search);
        searchEdit.setOnEditorActionListener(new StorySearchEditorListener(this));
        searchText = (TextView) findViewById(R.id.tv_search);
        searchText.setOnClickListener(this);

        reloadText=(TextView) findViewById(R.id.tv_reload);

        listView = (PullToRefreshListView) findViewById(R.id.lv_storys);

        // songs is created once and shared with the adapter, so later updates clear and refill
        // this same list, and each change needs notifyDataSetChanged.
        songs = new ArrayList<SongsListObj>();
        adapter = new SongsListAdapter(this, songs,"1");
        listView.setAdapter(adapter);
        adapter.setClickListener(new DownloadStoryListener(this));


        listView.setOnRefreshListener(new StoryRefreshListener(this));
        listView.setOnItemClickListener(new StoryItemClickListener(this));
        // Tab 0 at start matches the all-stories load made by initData.
        selectTab(0);

    }

    @Override
    protected void initLogic() {
        updatePlayIcon();
    }

    public void refreshAdapter(){
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the play icon only when the saved "isplay" string equals "1".
     */
    public void updatePlayIcon(){
        if("1".equals(PreferenceUtils.getString2(this, "isplay"))){
            playImage.setVisibility(View.VISIBLE);
        }else{
            playImage.setVisibility(View.GONE);
        }
    }

    /**
     * Codes 42 and 43 are handled alike; other codes only stop the refresh spinner.
     */
    @Override
    public void onSuccess(BaseModel baseModel) {
        this.onRequestFinished(baseModel);
        switch (baseModel.getInfCode()) {
        case 42:
        case 43:
            ArrayList<SongsListObj> result = (ArrayList<SongsListObj>) baseModel.getResult();
            // A first-page reply replaces the rows and later pages are appended, so page must
            // match what is already shown.
            if (page == 1)
                songs.clear();
            // An empty or null page keeps the current rows and shows a toast, as happens when
            // paging past the end.
            if (result != null && !result.isEmpty()) {
                songs.addAll(result);
            } else {

                showToast(getString(R.string.err_none));
            }
            contentsLayout.setVisibility(View.VISIBLE);
            failedLayout.setVisibility(View.GONE);
            // The retry text is unhooked while the list is shown.
            reloadText.setOnClickListener(null);
            adapter.notifyDataSetChanged();
            break;
        default:
            break;
        }
    }

    /**
     * Asks for ten ranked stories of the current page; no search text is sent.
     */
    public void loadTopStories() {
        mode = "1";
        ParameterizedType type = $Gson$Types.newParameterizedTypeWithOwner(null,
                ArrayList.class, SongsListObj.class);
        HttpTask<ArrayList<SongsListObj>> task = new HttpTask<ArrayList<SongsListObj>>(this, type,
                43);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", page + "");
        params.put("pagesize", 10 + "");
        params.put("beanName", "zhangysonghttpservice");
        params.put("methodName", "getTopStoryList");
        // User and baby ids are sent only when getCurrentUser returns a user, but babydate is
        // always sent, so getBaby must not return null here.
        if (getCurrentUser() != null) {
            params.put("userid", getCurrentUser().getUserid());
            params.put("babyid", getBaby().getBabyid());
        }
        params.put("babydate", getBaby().getBabydate());
        task.execute(params);
    }

    /**
     * Asks for ten stories of the current page, filtered by searchContent.
     */
    public void loadStories() {
        mode = "0";
        ParameterizedType type = $Gson$Types.newParameterizedTypeWithOwner(null,
                ArrayList.class, SongsListObj.class);
        HttpTask<ArrayList<SongsListObj>> task = new HttpTask<ArrayList<SongsListObj>>(this, type,
                42);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", page + "");
        params.put("pagesize", 10 + "");
        params.put("beanName", "zhangysonghttpservice");
        params.put("methodName", "getStoryList");
        params.put("searchcontent", searchContent);
        if (getCurrentUser() != null) {
            params.put("userid", getCurrentUser().getUserid());
            params.put("babyid", getBaby().getBabyid());
        }
        params.put("babydate", getBaby().getBabydate());
        task.execute(params);
    }

    /**
     * Codes 0, 42 and 43 swap the list for the failure view and attach a retry listener; other
     * codes only stop the spinner.
     */
    @Override
    public void onFailure(BaseModel baseModel) {
        this.onRequestFinished(baseModel);
        switch (baseModel.getInfCode()) {
            case 0:
            case 42:
            case 43:
                contentsLayout.setVisibility(View.GONE);
                failedLayout.setVisibility(View.VISIBLE);
                reloadText.setOnClickListener(new StoryActionListener(this));
                break;
        }
    }

    /**
     * Called first by both onSuccess and onFailure, so the pull-to-refresh animation ends whatever
     * the result.
     */
    @Override
    public void onRequestFinished(BaseModel baseModel) {
        listView.onRefreshComplete();
    }

    /**
     * Rechecks the play flag and prunes missing files each time the screen returns, then redraws.
     */
    @Override
    protected void onResume() {
        updatePlayIcon();
        removeMissingStorys();
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    /**
     * instance is cleared only if it still points here, so destroying an older screen does not
     * wipe a newer one.
     */
    @Override
    protected void onDestroy() {
        if (instance == this)
            instance = null;
        super.onDestroy();
    }

    /**
     * 选中指定标签
     *
     * @param i 0--所有歌曲    1--排行榜
     */
    public void selectTab(int i) {
        // Both tabs are reset and the search bar shown before the choice applies; a value other
        // than 0 or 1 leaves neither tab selected.
        searchLayout.setVisibility(View.VISIBLE);
        allLayout.setSelected(false);
        boardLayout.setSelected(false);
        switch (i) {
            case 0:
                allLayout.setSelected(true);
                break;
            case 1:
                boardLayout.setSelected(true);
                searchLayout.setVisibility(View.GONE);
                // Clearing the search on tab 1 keeps old text from filtering a later all-stories
                // load.
                searchContent = "";
                searchEdit.setText(searchContent);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                hideKeyboard();
                finish();
                break;
            case R.id.iv_play_music:
                openActivityForResult(SongsStoryDetailsActivity.class,0,1);
                break;

            // The all tab loads before selectTab(0), which leaves searchContent alone, so a search
            // made in that tab stays in force while one cleared by tab 1 stays empty.
            case R.id.ll_board:
                selectTab(1);
                page = 1;
                loadTopStories();
                break;
            case R.id.ll_all:
                page = 1;
                loadStories();
                selectTab(0);
                break;
            case R.id.tv_search:
                hideKeyboard();
                // A search starts again at page 1.
                page = 1;
                searchContent = searchEdit.getText().toString().trim();
                loadStories();
                break;
            case R.id.iv_right:
                openActivity(DownloadedSongListActivyt.class,"1");
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // On return from request code 1, the list is replaced with the saved play
        // list, when it holds stories, so changes made in the player show here.
        if(resultCode==RESULT_OK&&requestCode==1&&"1".equals(((NowPlayingObj) PreferenceUtils.getObject(this,"playedlist")).getMusictype())){
            NowPlayingObj nowPlayingObj=(NowPlayingObj) PreferenceUtils.getObject(this,"playedlist");
            // Index 1 is logged only when at least two items exist.
            if (nowPlayingObj.getSongsStorysObj().size() > 1) {
                Log.d("small", nowPlayingObj.getSongsStorysObj().get(1).getIspraise());
            }
            // Refilled in place because the adapter holds this same list object.
            songs.clear();
            songs.addAll(nowPlayingObj.getSongsStorysObj());
            if (songs.size() > 1) {
                Log.d("small",songs.get(1).getIspraise());
            }
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Hides the soft keyboard through the search box's window token.
     */
    public void hideKeyboard(){
        InputMethodManager inputManager =(InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

}
