/*
 * Plays a full-screen slideshow of album pages with optional background music. initData flattens
 * the album's nested page groups into one list and works out the starting page from the group
 * position and page index. initViews builds the pager, swaps in a fixed-duration scroller and
 * starts the music. The MediaPlayer is paused in onPause, restarted in onResume when autoPlay is
 * set, and released in onDestroy.
 */
package com.jalrilin.pocketbaby.ui.personal;

import android.annotation.SuppressLint;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.animation.LinearInterpolator;

import com.jalrilin.pocketbaby.BaseActivity;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.adapter.BannerPagerAdapter;
import com.jalrilin.pocketbaby.config.AppConstants;
import com.jalrilin.pocketbaby.obj.AlbumsObj;
import com.jalrilin.pocketbaby.obj.AlbumsyearObj;
import com.jalrilin.pocketbaby.util.PreferenceUtils;
import com.jalrilin.pocketbaby.widget.BannerPager;
import com.jalrilin.pocketbaby.widget.FixedSpeedScroller;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * PPT播放界面
 * 
 */
public class PPTActivity extends BaseActivity
{
	protected BannerPager bannerPager;
	private BannerPagerAdapter pagerAdapter;
	private AlbumsObj albums;
	private int position;// 时间段的索引
	private int index;// 第几张ppt
	private ArrayList<AlbumsyearObj> pages;
	/**
	 * Flat index of the first page shown; it is built in initData and used by initViews, so
	 * initData must run first.
	 */
	private int startPage;// 开始的索引
	MediaPlayer mediaPlayer;
	private String bgmName = "";
	private boolean autoPlay;

	public PPTActivity()
	{
		super(R.layout.act_ppt);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initData()
	{
		albums = (AlbumsObj) getIntent().getSerializableExtra("data");
		position = albums.getPosition();
		index = albums.getIndex();
		autoPlay = PreferenceUtils.getBoolean2(this, "isPlay", true);
		bgmName = PreferenceUtils.getString2(this, "bgmname");
		if (TextUtils.isEmpty(bgmName))
		{
			bgmName = AppConstants.defaultSong[0];
		}
		pages = new ArrayList<AlbumsyearObj>();
		// Adds every group in order and sums the sizes of the groups before position: sizes 3, 5
		// and 4 with position 2 and index 1 give startPage 3 + 5 + 1 = 9.
		for (int i = 0; i < albums.getPptList().size(); i++)
		{
			pages.addAll(albums.getPptList().get(i));
			if (i < position)
			{
				startPage += albums.getPptList().get(i).size();
			}
		}
		startPage += index;
	}

	@SuppressLint("NewApi")
	@Override
	protected void initViews()
	{
		bannerPager = (BannerPager) findViewById(R.id.bp_ad);
		bannerPager.stopAutoScroll();
		pagerAdapter = new BannerPagerAdapter(this, pages);
		bannerPager.setAdapter(pagerAdapter);
		bannerPager.setCurrentPage(startPage, false);
		bannerPager.setmScrollTime(3300);
		try
		{
			// ViewPager 的滚动器字段
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(bannerPager.getContext(),
					new LinearInterpolator());
			scroller.setScrollDuration(300);
			field.set(bannerPager, scroller);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		bannerPager.startAutoScroll();
		bannerPager.bindActivity(this);
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(new PPTCompletionListener(this));
		if (!TextUtils.isEmpty(bgmName))
		{
			playBgm();
		}
	}

	@Override
	protected void initLogic()
	{
		leftText.setText("返回");
		titleText.setText("精选集");
	}

	/**
	 * 开始播放音乐
	 */
	final void playBgm()
	{
		if (autoPlay)
		{
			try
			{
				// reset returns the player to its idle state, so a new data source can be set even
				// after earlier playback.
				mediaPlayer.reset();
				AssetFileDescriptor afd = getAssets().openFd(bgmName);
				mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
						afd.getLength());
				// prepare runs synchronously; an IOException from opening or preparing the asset
				// skips playback.
				mediaPlayer.prepare();
				mediaPlayer.start();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPause()
	{
		if (mediaPlayer.isPlaying())
		{
			mediaPlayer.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		if (autoPlay)
		{
			mediaPlayer.start(); // 恢复播放
		}
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		mediaPlayer.release(); // 释放资源
		super.onDestroy();
	}
}
