/*
 * Shows a paged list of songs from the server, with three category tabs, a board tab and a search
 * box. loadSongList and loadBoardSongs build the request from the shared fields page, songType and
 * searchContent and send it with code 26 or 36. onSuccess either replaces or appends rows
 * depending on page, and onFailure swaps the content for a retry layout. Separately,
 * syncLocalSongs trims the "songs" list kept in preferences down to names found on disk. It runs
 * on start and on each resume.
 */
package com.jalrilin.pocketbaby.ui.found;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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

/**
 * 发现-儿歌列表界面
 */

@SuppressLint("HandlerLeak")
public class SongsListActivity extends BaseHttpActivity implements View.OnClickListener {

	/**
	 * Holds the screen most recently set up; assigned in initViews.
	 */
	public static SongsListActivity	instance;										// 单例

	private LinearLayout			smileLayout;
	private LinearLayout			zhongLayout;
	private LinearLayout			yingLayout;
	private LinearLayout			boardLayout;
	private LinearLayout			searchLayout;
	private LinearLayout			allContentsLayout;
	private LinearLayout			failedLayout;
	private TextView				reloadText;
	private TextView				searchText;

	EditText						searchEdit;										// 搜索输入框

	private PullToRefreshListView	listView;

	/**
	 * Sent as the "page" parameter. When it is 1, onSuccess clears the rows before adding the
	 * result.
	 */
	int								page			= 1;							// 请求页数
	/**
	 * Backing list handed to the adapter in initViews. It is only cleared and refilled in place,
	 * so the adapter keeps seeing the same list.
	 */
	ArrayList<SongsListObj>			songs;											// 列表类
	ArrayList<SongsListObj>			cachedSongs;

	/**
	 * Sent as "searchcontent" by loadSongList only. updateCategoryTabs(3) resets it to empty.
	 */
	String							searchContent	= "";							// 搜索内容
	/**
	 * Set to "0" by loadSongList and "1" by loadBoardSongs.
	 */
	String							requestType		= "0";
	String							sortType		= "1";
	/**
	 * Sent as "songtype" by loadSongList; loadBoardSongs does not send it.
	 */
	private String					songType		= "1";							// 1、2、3 对应三个分类标签
	/**
	 * File names returned by FileSearch for AppConstants.audioPath, refreshed on each sync.
	 */
	private ArrayList<String>		localSongNames;

	private ImageView				playIcon;

	SongsListAdapter				adapter;

	public SongsListActivity() {
		super(R.layout.act_songs_list);
	}

	@Override
	protected void initData() {
		loadSongList();

		syncLocalSongs();// 同步本地已有的歌曲列表
	}

	// 同步本地已有的歌曲列表
	public void syncLocalSongs() {
		// Each sync reads the directory again, so a file deleted since the last sync drops out of
		// the stored list.
		localSongNames = FileSearch.findFilesByName("", new File(
				AppConstants.audioPath));
		ArrayList<SongsListObj> localSongs = (ArrayList<SongsListObj>) PreferenceUtils
				.getObject(this, "songs");
		// A missing or empty stored list becomes a new empty list, so the loop is skipped and an
		// empty list is written back.
		if (localSongs == null || localSongs.isEmpty()) {
			localSongs = new ArrayList<SongsListObj>();
		}
		// Keeps only entries whose music name equals one of the file names. After remove(i), i--
		// makes the shifted element be checked next. For [A, B, C] with B missing: at i=1 B is
		// removed, i becomes 0, then 1 checks C.
		for (int i = 0; i < localSongs.size(); i++) {
			boolean isContain = false;
			for (int j = 0; j < localSongNames.size(); j++) {
				if (localSongs.get(i).getMusicname()
						.equals(localSongNames.get(j))) {
					isContain = true;
				}
			}
			if (!isContain) {
				localSongs.remove(i);
				i--;
			}
		}
		// Writes the pruned list back under "songs", the same key the details screen reads to
		// decide the download icon.
		PreferenceUtils.putObject(this, "songs", localSongs);

	}

	@Override
	protected void initViews() {
		instance = this;

		leftText.setText("返回");
		leftText.setOnClickListener(this);

		titleText.setText("儿歌");

		rightText.setVisibility(View.GONE);
		rightImage.setImageResource(R.drawable.ic_download_list);
		rightImage.setVisibility(View.VISIBLE);
		rightImage.setOnClickListener(this);

		searchEdit = (EditText) findViewById(R.id.et_search);
		playIcon = (ImageView) findViewById(R.id.iv_play_music);
		playIcon.setOnClickListener(this);
		smileLayout = (LinearLayout) findViewById(R.id.ll_smile);
		smileLayout.setOnClickListener(this);
		zhongLayout = (LinearLayout) findViewById(R.id.ll_zhong);
		zhongLayout.setOnClickListener(this);
		yingLayout = (LinearLayout) findViewById(R.id.ll_ying);
		yingLayout.setOnClickListener(this);
		boardLayout = (LinearLayout) findViewById(R.id.ll_board);
		boardLayout.setOnClickListener(this);

		searchLayout = (LinearLayout) findViewById(R.id.ll_search);

		allContentsLayout = (LinearLayout) findViewById(R.id.ll_all_contents);
		failedLayout = (LinearLayout) findViewById(R.id.ll_failed);
		reloadText = (TextView) findViewById(R.id.tv_reload);
		searchText = (TextView) findViewById(R.id.tv_search);
		searchText.setOnClickListener(this);

		searchEdit.setOnEditorActionListener(new SearchEditorListener(this));// 软键盘搜索按钮
		listView = (PullToRefreshListView) findViewById(R.id.lv_songs);

		// The list is created before the adapter so the adapter and onSuccess share this one
		// instance.
		songs = new ArrayList<>();
		adapter = new SongsListAdapter(this, songs, "0");
		listView.setAdapter(adapter);
		adapter.setClickListener(new DownloadSongItemListener(this));
		listView.setOnRefreshListener(new SongRefreshListener(this));
		listView.setOnItemClickListener(new SongItemClickListener(this));
		// Marks the first tab selected, matching the default songType "1".
		updateCategoryTabs(0);
	}
	
	@Override
	protected void initLogic() {
		updatePlayIcon();
	}

	public void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}

	public void updatePlayIcon(){
		
		// The play icon, which opens the playing screen, shows only while the stored "isplay" flag
		// is "1".
		if ("1".equals(PreferenceUtils.getString2(this, "isplay"))) {
			playIcon.setVisibility(View.VISIBLE);
		} else {
			playIcon.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onSuccess(BaseModel response) {
		// Stops the pull-to-refresh spinner for every response, before the code is checked.
		onRequestFinished(response);
		switch (response.getInfCode()) {
			case 26:
			case 36:
				ArrayList<SongsListObj> result = (ArrayList<SongsListObj>) response
						.getResult();
				// Page 1 replaces the rows; any other page appends to them.
				if (page == 1) {// 第一页刷新操作
					songs.clear();
				}
				// An empty or null result only shows a toast, so on page 1 the list is left empty.
				if ((result == null) || result.isEmpty()) {
					showToast(getString(R.string.err_none));
				} else {
					songs.addAll(result);
				}
				allContentsLayout.setVisibility(View.VISIBLE);
				failedLayout.setVisibility(View.GONE);
				// Drops the retry listener that onFailure set.
				reloadText.setOnClickListener(null);

				adapter.notifyDataSetChanged();
				break;
		}
	}

	@Override
	public void onFailure(BaseModel response) {
		onRequestFinished(response);
		switch (response.getInfCode()) {
			case 26:
			case 36:
			// Code 0 also shows the failure layout, and any other code changes nothing.
			case 0:
				allContentsLayout.setVisibility(View.GONE);
				failedLayout.setVisibility(View.VISIBLE);
				// The retry listener is attached only while the failure layout is shown.
				reloadText.setOnClickListener(new SongRetryClickListener(this));
				break;
		}
	}
	/**
	 * Requests the top-song list, 10 per page, without category or search text. The user and baby
	 * ids are added only when a user is logged in, but babydate is always read from getBaby().
	 */
	public void loadBoardSongs(){
		requestType = "1";
		// Gives HttpTask the type ArrayList<SongsListObj>, so onSuccess can cast getResult() to
		// that list.
		ParameterizedType type = $Gson$Types.newParameterizedTypeWithOwner(null,
				ArrayList.class, SongsListObj.class);
		HttpTask<Object> task = new HttpTask<Object>(this, type,
				36);
		HashMap<String, String> inParams = new HashMap<String, String>();
		inParams.put("page", page + "");
		inParams.put("pagesize",
				"10");
		inParams.put("beanName",
				"zhangysonghttpservice");
		inParams.put("methodName",
				"getTopSongList");
		inParams.put("babydate", getBaby()
				.getBabydate());

		if (getCurrentUser() != null) {
			inParams.put("userid",
					getCurrentUser().getUserid());
			inParams.put("babyid",
					getBaby().getBabyid());
		}
		task.execute(inParams);
	}
	
	/**
	 * Requests the category list for songType and searchContent, 10 per page. Callers set page
	 * first; page 1 makes onSuccess replace the rows.
	 */
	public void loadSongList() {
		requestType = "0";
		ParameterizedType type = $Gson$Types.newParameterizedTypeWithOwner(null,
				ArrayList.class, SongsListObj.class);
		HttpTask<Object> task = new HttpTask<Object>(this, type,
				26);
		HashMap<String, String> inParams = new HashMap<String, String>();
		inParams.put("page", page + "");
		inParams.put("pagesize",
				"10");
		inParams.put("beanName",
				"zhangysonghttpservice");
		inParams.put("methodName",
				"getSongList");
		inParams.put("songtype", songType);
		inParams.put("searchcontent",
				searchContent);
		inParams.put("babydate", getBaby()
				.getBabydate());

		if (getCurrentUser() != null) {
			inParams.put("userid",
					getCurrentUser().getUserid());
			inParams.put("babyid",
					getBaby().getBabyid());
		}
		task.execute(inParams);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_left:
				// Hides the keyboard before finishing so it does not stay open over the previous
				// screen.
				hideKeyboard();
				finish();
				break;
			case R.id.iv_play_music:
				// Opens the playing screen for a result; its return is handled in
				// onActivityResult.
				openActivityForResult(SongsStoryDetailsActivity.class, 0, 1);
				break;
			case R.id.ll_smile:
				// Each category tab resets page to 1 so that onSuccess clears the old rows
				// before adding the new category's songs.
				sortType="1";
				songType="1";
				page=1;
				loadSongList();
				updateCategoryTabs(0);
				break;	
			case R.id.ll_zhong:
				sortType="1";
				songType="2";
				page = 1;
				loadSongList();
				updateCategoryTabs(1);
				break;
			case R.id.ll_ying:
				sortType="1";
				songType="3";
				page = 1;
				loadSongList();
				updateCategoryTabs(2);
				break;
			case R.id.ll_board:
				// Clearing the tab first empties searchContent before the board request.
				sortType="2";
				updateCategoryTabs(3);
				page=1;
				loadBoardSongs();
	
				break;
			case R.id.tv_search:
				// The search keeps the current category and starts again at page 1.
				page=1;
				// Trimmed text, so spaces alone search with an empty string.
				searchContent=searchEdit.getText().toString().trim();
				loadSongList();
				hideKeyboard();
				break;
				
			case R.id.iv_right:// 已下载列表

				// Opens the downloaded-songs screen, passing "0".
				openActivity(DownloadedSongListActivyt.class, "0");
				break;

		}

	}

	/**
	 * Deselects all four tabs, then selects the one given: 0 to 2 are the categories and 3 is the
	 * board. The board also hides the search row and empties the search text. Any other value
	 * leaves every tab deselected and search visible.
	 */
	public void updateCategoryTabs(int categoryType) {
		searchLayout.setVisibility(View.VISIBLE);
		smileLayout.setSelected(false);
		zhongLayout.setSelected(false);
		yingLayout.setSelected(false);
		boardLayout.setSelected(false);
		switch (categoryType) {
			case 0:
				smileLayout.setSelected(true);
				break;
			case 1:
				zhongLayout.setSelected(true);
				break;
			case 2:
				yingLayout.setSelected(true);
				break;
			case 3:
				boardLayout.setSelected(true);
				searchLayout.setVisibility(View.GONE);
				searchContent = "";
				searchEdit.setText(searchContent);
				break;
		}
	}

	@Override
	public void onRequestFinished(BaseModel response) {
		// Called first by both onSuccess and onFailure, so the spinner stops whatever the outcome.
		listView.onRefreshComplete();
	}

	@Override
	protected void onResume() {
		// Returning from other screens re-reads the play flag, prunes the stored list against disk
		// and redraws the rows.
		updatePlayIcon();
		syncLocalSongs();
		adapter.notifyDataSetChanged();
		super.onResume();
	}

	// 从播放详情页返回时，用当前播放列表刷新界面
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the launch of the playing screen in onClick; the stored
		// "playedlist" then replaces the visible rows when it holds songs.
		if (RESULT_OK == resultCode && 1 == requestCode && "0".equals(((NowPlayingObj) PreferenceUtils.getObject(this, "playedlist")).getMusictype())) {
			// Copies the now-playing list into the rows in place, which keeps the adapter bound to
			// the same list.
			NowPlayingObj nowPlaying = (NowPlayingObj) PreferenceUtils
					.getObject(this, "playedlist");
			songs.clear();
			songs.addAll(nowPlaying.getSongsStorysObj());
			adapter.notifyDataSetChanged();
		}
	}

	public void hideKeyboard() {

		// Uses the search box's window token, so it only closes a keyboard opened for that window.
		InputMethodManager inputManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager
				.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);

	}

}
