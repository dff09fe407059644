/*
 * Plays one song or story from the "playedlist" NowPlayingObj kept in preferences, shows its
 * details, and handles praise, previous and next. Playback runs in MusicService, driven by
 * startService intents whose actions are "play", "pause" and "setplay", while a broadcast receiver
 * is registered for the service's progress actions. Each switch of item saves the new play
 * position back to "playedlist" before playing. Praise results also update that stored entry, and
 * leaving sets RESULT_OK so the list screen reloads from it.
 */
package com.jalrilin.pocketbaby.ui.found;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jalrilin.pocketbaby.BaseHttpActivity;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.config.AppConstants;
import com.jalrilin.pocketbaby.filter.MusicService;
import com.jalrilin.pocketbaby.http.HttpTask;
import com.jalrilin.pocketbaby.obj.BaseModel;
import com.jalrilin.pocketbaby.obj.NowPlayingObj;
import com.jalrilin.pocketbaby.obj.SongsListObj;
import com.jalrilin.pocketbaby.ui.signin.LogModifyActivity;
import com.jalrilin.pocketbaby.util.DataUtils;
import com.jalrilin.pocketbaby.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SongsStoryDetailsActivity extends BaseHttpActivity implements View.OnClickListener{
	/**
	 * Holds the screen most recently set up; assigned in initViews.
	 */
	public static SongsStoryDetailsActivity instance;// 单例
	
	/**
	 * Null until registerPlaybackReceiver runs. Being non-null then prevents a second
	 * registration, and stopPlayback uses it to stop the service.
	 */
	private Intent serviceIntent;
	/**
	 * Registered for the actions listed in registerPlaybackReceiver and unregistered in
	 * stopPlayback.
	 */
	private BroadcastReceiver playbackReceiver = new PlaybackProgressReceiver(this);// 广播
	private SongsListObj currentSong;// 当前播放歌曲
	private ArrayList<SongsListObj> songs;
	NowPlayingObj mNowPlaying;
	ArrayList<SongsListObj> cachedSongs;
	/**
	 * Read from the item's ispraise field. "1" makes a click cancel the praise; anything else
	 * makes it save one.
	 */
	private String praiseState="0";								// 点赞状态，0未点赞，1点赞了
	private boolean paused = false; // 播放暂停状态
	
	private TextView songNameText;								// 歌曲名称
	private TextView fileSizeText;								// 文件大小
	private TextView fileLengthText;							// 文件时长
	private TextView praiseCountText;							// 点赞数量
	private TextView lyricsText;								// 歌词
	private ImageView songHeadImage;							// 封面
	private ImageView praiseImage;								// 点赞图标
	ImageView downloadImage;
	private ImageView previousButton;
	private ImageView playButton;
	private ImageView nextButton;
	SeekBar progressBar;										// 进度条
	TextView startTimeText;										// 开始时间
	TextView endTimeText;										// 结束时间
	int duration;												// 时长（毫秒），随进度广播更新

	private LinearLayout praiseLayout;							// 点赞区域
	/**
	 * Parsed from the item's praise count and raised or lowered by one after each praise response.
	 */
	private int praiseCount = 0;								// 点赞数
	/**
	 * Index into the now-playing list; skipSong wraps it at both ends.
	 */
	private int playPosition = 0;								// 当前播放位置
	/**
	 * "1" starts playback of currentSong in playCurrent. Any other value, including null when the
	 * "data" extra is absent, only shows the details.
	 */
	private String dataFlag = "1";      						// 是否重新播放

	protected DisplayImageOptions imageOptions;

	public SongsStoryDetailsActivity() {
		super(R.layout.act_songsstorydetails);
	}

	@Override
	protected void initData() {
		dataFlag = getIntent().getStringExtra("data");
		mNowPlaying = (NowPlayingObj) PreferenceUtils.getObject(this,
				"playedlist");
		// The stored play location must be a valid index, because it selects currentSong directly.
		playPosition = mNowPlaying.getPlayLocation();
		currentSong = mNowPlaying.getSongsStorysObj().get(playPosition);
		// The downloaded list for this kind of item, "songs" or "storys", is what decides the
		// download icon in showSongInfo.
		songs = (ArrayList<SongsListObj>) PreferenceUtils.getObject(this,
				"0".equals(mNowPlaying.getMusictype()) ? "songs" : "storys");
		// Cover images are cached in memory and on disk, decoded as RGB_565, and drawn with
		// corners of radius 10.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).resetViewBeforeLoading(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10)).build();
	}

	@Override
	protected void initViews() {
		instance = this;
		leftText.setText("返回");
		if ("0".equals(mNowPlaying.getMusictype())) {// 0儿歌，其他为故事
			titleText.setText("儿歌");
		} else {
			titleText.setText("故事");
		}

		leftText.setOnClickListener(this);
		playButton = (ImageView) findViewById(R.id.iv_play);
		playButton.setOnClickListener(this);
		previousButton=(ImageView) findViewById(R.id.iv_previous);
		previousButton.setOnClickListener(this);
		nextButton=(ImageView) findViewById(R.id.iv_next);
		nextButton.setOnClickListener(this);
		
		progressBar = (SeekBar) findViewById(R.id.sb_seekbar);
		progressBar.setOnSeekBarChangeListener(new SeekProgressListener(this));
		startTimeText = (TextView) findViewById(R.id.tv_start);
		endTimeText = (TextView) findViewById(R.id.tv_end);

		songNameText = (TextView) findViewById(R.id.tv_song_name);
		fileSizeText = (TextView) findViewById(R.id.tv_filesize);
		fileLengthText = (TextView) findViewById(R.id.tv_filelength);
		praiseCountText = (TextView) findViewById(R.id.tv_praisecount);
		lyricsText = (TextView) findViewById(R.id.tv_lyrics);
		songHeadImage = (ImageView) findViewById(R.id.iv_song_head);

		praiseImage = (ImageView) findViewById(R.id.iv_praise);
		downloadImage = (ImageView) findViewById(R.id.iv_downLoad);

		praiseLayout = (LinearLayout) findViewById(R.id.ll_praise);
		praiseLayout.setOnClickListener(this);
	}

	// 检查网络状态
	public boolean isNetworkAvailable() {
		boolean status = false;
		if (this != null) {
			ConnectivityManager cm = (ConnectivityManager) this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// With no active network this is null and the method returns false.
			NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
			if (netWorkInfo != null) {
				status = netWorkInfo.isAvailable();
			}
		}
		return status;
	}
	@Override
	protected void initLogic() {
		
		// Saves the position before playing, so the list screen and a later launch read the
		// current item. skipSong also comes through here.
		mNowPlaying.setPlayLocation(playPosition);
		PreferenceUtils.putObject(this,
				"playedlist", mNowPlaying);
		playCurrent();
	}

	/**
	 * Turns the download icon to its downloaded state only when the given item has the same acskey
	 * as currentSong.
	 */
	public void markDownloaded(SongsListObj recentSong) {
		if (recentSong.getAcskey().equals(currentSong.getAcskey())) {
			downloadImage.setSelected(false);
			downloadImage.setOnClickListener(null);
		}
	}
	public void playCurrent(){
		// Streaming needs play type "0" and a network. Local play does not check the network.
		boolean canStream=("0".equals(mNowPlaying.getPlayType()) && (isNetworkAvailable()));
		// On the first call this registers the receiver and sets serviceIntent, so later calls
		// skip it.
		if (serviceIntent == null) {// 如果未播放歌曲，则注册广播接收器
			registerPlaybackReceiver();
		} 
		showSongInfo(currentSong);
		// 如果数据更新
		if ("1".equals(dataFlag)) {// 需要重新播放
			if ("0".equals(mNowPlaying.getPlayType())) {// 在线播放网络链接
				if(canStream){
				// The stream address is the server base, then "/app", then the item's music URL.
				playUrl(AppConstants.SERVER + "/app" + currentSong.getMusicurl());
				}
				else{
					showToast("无网络链接");
				}

			} else {// 播放本地文件
				// Local files are looked up by music name in the audio directory.
				playUrl(AppConstants.audioPath+currentSong.getMusicname()); 
			}
			progressBar.setProgress(0);// 进度从头开始
		}
		// The button is shown as playing even when dataFlag kept playback from being restarted.
		playButton.setSelected(true);
		paused = false;
		
	}
	public void showSongInfo(SongsListObj currentSong){
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(AppConstants.SERVER + "/app" + currentSong.getSpicurl(), songHeadImage, imageOptions);
		songNameText.setText(currentSong.getTitle());
		fileSizeText.setText("文件：" + currentSong.getFilesize());
		fileLengthText.setText("时长：" + currentSong.getFilelength());
		// Reset first, so an empty count shows 0 instead of the previous item's value.
		praiseCount = 0;
		if (!TextUtils.isEmpty(currentSong.getPraisecount())) {
			praiseCount = Integer.valueOf(currentSong.getPraisecount());
		}
		praiseCountText.setText(praiseCount + "");
		if ("1".equals(currentSong.getIspraise())) {
			praiseImage.setSelected(true);
		} else {
			praiseImage.setSelected(false);
		}
		praiseState=currentSong.getIspraise();
		lyricsText.setText(currentSong.getContent());
		// Already downloaded items lose the click listener; others get a DownloadSongListener for
		// this item.
		if (DataUtils.containsSong(songs, currentSong)) {
			downloadImage.setSelected(false);
			downloadImage.setOnClickListener(null);
		} else {// 未下载图标，可以下载
			downloadImage.setSelected(true);
			downloadImage.setOnClickListener(new DownloadSongListener(this,
					currentSong));
		}
		startTimeText.setText("00:00");
		endTimeText.setText(currentSong.getFilelength());

	
	}
	
	@Override
	public void onSuccess(BaseModel response) {
		// Code 34 stores "1" and code 35 stores "2" on the item. Only "1" counts as praised in
		// showSongInfo, so "2" shows as not praised.
		String isParised="1";
		switch (response.getInfCode()) {
			case 34:// 点赞
				praiseLayout.setClickable(true);
				praiseState="1";
				showToast(response.getError_msg());
				praiseImage.setSelected(true);
				praiseCount++;
				isParised="1";
				praiseCountText.setText(praiseCount+"");
				break;
			case 35:// 取消点赞
				praiseLayout.setClickable(true);
				praiseState="0";
				showToast(response.getError_msg());
				praiseImage.setSelected(false);
				praiseCount--;
				isParised="2";
				praiseCountText.setText(praiseCount+"");
				break;
		}
		
		// 歌曲或故事是否点赞状态同步更新
		mNowPlaying.getSongsStorysObj().get(playPosition).setIspraise(isParised);
		mNowPlaying.getSongsStorysObj().get(playPosition).setPraisecount(praiseCount+"");
		PreferenceUtils.putObject(this,
				"playedlist", mNowPlaying);
	}
	@Override
	public void onFailure(BaseModel response) {
		switch (response.getInfCode()) {
			case 34:
			case 35:
				// Re-enables the praise area that savePraise or cancelPraise disabled.
				praiseLayout.setClickable(true);
				break;
		
		}
		super.onFailure(response);
	}
	/**
	 * 取消点赞
	 */
	public void cancelPraise() {
		// The praise area stays unclickable until onSuccess or onFailure gets code 34/35,
		// which blocks duplicate requests.
		praiseLayout.setClickable(false);

		HttpTask<Object> task = new HttpTask<Object>(this, Object.class,
				35, false);

		HashMap<String, String> inParams = new HashMap<String, String>();
		inParams.put("page", "1");
		inParams.put("pagesize",
				"10");
		inParams.put("beanName",
				"zhangysonghttpservice");
		inParams.put("methodName",
				"cancelSavePraise");
		// The server type is "1" for songs (music type "0") and "2" for stories.
		if ("0".equals(mNowPlaying.getMusictype())) {
			inParams.put("type", "1");
		} else {
			inParams.put("type", "2");
		}
		if (getCurrentUser() != null) {
			inParams.put("userid",
					getCurrentUser().getUserid());
			inParams.put("babyid",
					getBaby().getBabyid());
		}

		// The item is identified by its acskey; the request is the same as savePraise apart from
		// the method name and the code 35.
		inParams.put("acskey",
				currentSong.getAcskey());

		task.execute(inParams);
	}
	/**
	 * 点赞
	 */
	public void savePraise() {
		praiseLayout.setClickable(false);

		HttpTask<Object> task = new HttpTask<Object>(this, Object.class,
				34, false);

		HashMap<String, String> inParams = new HashMap<String, String>();
		inParams.put("page", "1");
		inParams.put("pagesize",
				"10");
		inParams.put("beanName",
				"zhangysonghttpservice");
		inParams.put("methodName",
				"savePraise");
		if ("0".equals(mNowPlaying.getMusictype())) {
			inParams.put("type", "1");
		} else {
			inParams.put("type", "2");
		}
		if (getCurrentUser() != null) {
			inParams.put("userid",
					getCurrentUser().getUserid());
			inParams.put("babyid",
					getBaby().getBabyid());
		}

		inParams.put("acskey",
				currentSong.getAcskey());

		task.execute(inParams);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_left:
				// RESULT_OK makes the list screen reload its rows from "playedlist".
				setResult(RESULT_OK);
				finish();
				stopPlayback();
				break;
			case R.id.ll_praise:
				if (getCurrentUser() != null) {
					if ("1".equals(praiseState)) {// 点赞状态
						cancelPraise();
					} else {
						savePraise();
					}
				} else {
					showToast("请先登录");
					openActivity(LogModifyActivity.class);
				}
				break;
			case R.id.iv_previous:
				PreferenceUtils.putString(this,
						"isplay", "0");
				// Clearing "isplay" before switching lets stopPlayback stop the service if the
				// screen is then left.
				skipSong(0);
				break;
			case R.id.iv_play:
				// Toggles pause by sending "pause" or "setplay" to MusicService, and records the
				// matching playing state.
				if (!paused) {
					paused = true;
					startService(new Intent(this, MusicService.class).setAction("pause"));
					playButton.setSelected(false);
					saveMusicStatus(false);
				} else {
					paused = false;
					playButton.setSelected(true);
					startService(new Intent(this, MusicService.class).setAction("setplay"));
					saveMusicStatus(true);
				}
				
				break;
			case R.id.iv_next:
				PreferenceUtils.putString(this,
						"isplay", "0");
				// Same path as previous, but moves forward.
				skipSong(1);
				break;
		}
	}

	// 销毁广播接收器和服务
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key leaves the same way as the return button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			finish();
			stopPlayback();
			return false;
		}
		return false;
	}
	
	// 聽書播放廣播接收器     
	private void registerPlaybackReceiver() {
		if (serviceIntent==null) {
			serviceIntent = new Intent(this, MusicService.class);		//歌曲播放服務
		} 
		
		// The receiver only gets the service broadcasts named here.
		IntentFilter filter = new IntentFilter();
		filter.addAction("seekbarmaxprogress");
		filter.addAction("updateprogress");
		filter.addAction("seekbarprogress");
		filter.addAction("playNextSong");
		filter.addAction("pause");

		filter.addAction("setplay");
		filter.addAction("clickplay");
		filter.addAction("play");
		filter.addAction("stop");
		filter.addAction("stoploop");
		filter.addAction("startloop");
		filter.addAction("stopnotification");

		registerReceiver(playbackReceiver, filter);
	}
	
	//切换播放歌曲
    public void skipSong(int number) {
		// Moves one step and wraps around. With 3 items, previous from 0 gives -1, which becomes
		// 2. Next from 2 gives 3, which becomes 0.
		if (number == 0) {
			playPosition--;
			if (playPosition < 0) {
				playPosition = (mNowPlaying.getSongsStorysObj()
						.size()) - 1;
			}
		} else {
			playPosition++;
			if (playPosition >= mNowPlaying
					.getSongsStorysObj().size()) {
				playPosition = 0;
			}
		}
		
		currentSong = mNowPlaying.getSongsStorysObj().get(playPosition);
		// Forces playCurrent to start the newly chosen item.
		dataFlag = "1";		//初始化歌曲信息
		initLogic();
	}
    
	@Override
	protected void onResume() {
		super.onResume();
		// Registers again only if serviceIntent is still null, which avoids a duplicate
		// registration.
		if (serviceIntent == null) {
			registerPlaybackReceiver();
		}
	}
	
	public void stopPlayback() {
		// The service is stopped only when "isplay" is "0"; in any other case playback continues
		// after the screen closes.
		if ("0".equals(PreferenceUtils.getString2(this,
				"isplay"))) {
			stopService(serviceIntent);
		}
		// The receiver is always unregistered here, so the screen must have registered it first.
		unregisterReceiver(playbackReceiver);
		saveMusicStatus(false);
	}
	
	public void playUrl(String url) {
		//开始播放歌曲
		if (!"".equals(url)) {// 网络或本地播放链接
			Intent intent = new Intent(this, MusicService.class).setAction("play");
			intent.putExtra("musicUrl", url);
			startService(intent);
		}
		//保存播放状态
		saveMusicStatus(true);
	}
	
	/**
	 * Percent of max, or 0 once progress reaches max. For max 200 and progress 50: 5000 / 200 =
	 * 25. For progress 200 the result is 0.
	 */
	int percent(int max, int progress) {
		return (max - progress > 0) ? (progress * 100) / max : 0;
	}
	
    /**
     * Stored under "musicstatus": true after play or resume, false after pause or leaving.
     */
    public void	saveMusicStatus(boolean isPlaying){
    	PreferenceUtils.putBoolean(this, "musicstatus", isPlaying);
    }
}
