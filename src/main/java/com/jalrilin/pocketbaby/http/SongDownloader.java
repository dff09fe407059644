/*
 * Downloads one song or story audio file at a time from the app server into the audio folder,
 * working through two queues kept in preferences. start checks a static gate, builds the URL and
 * runs a DownloadTask on a new thread. The task reports size and progress to a DownloadHandler.
 * When progress reaches the expected size, the handler records the item in the downloaded list for
 * its type, drops it from its queue, refreshes any open screens, clears the gate and starts the
 * next queued item. Musictype "0" selects "songs" and "downsongs"; any other value selects
 * "storys" and "downstorys".
 */
package com.jalrilin.pocketbaby.http;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.jalrilin.pocketbaby.config.AppConstants;
import com.jalrilin.pocketbaby.util.DataUtils;
import com.jalrilin.pocketbaby.util.PreferenceUtils;
import com.jalrilin.pocketbaby.obj.SongsListObj;
import com.jalrilin.pocketbaby.ui.found.SongsListActivity;
import com.jalrilin.pocketbaby.ui.found.SongsStoryDetailsActivity;
import com.jalrilin.pocketbaby.ui.found.StorysListActivity;
import com.jalrilin.pocketbaby.widget.DownloadProgressListener;
import com.jalrilin.pocketbaby.widget.HttpFileDownloader;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SongDownloader {

	/**
	 * Created on demand in start, along with any missing parent folders.
	 */
	private static File downloadDir = new File(AppConstants.audioPath);
	/**
	 * Gate checked by start; cleared when a download succeeds or fails, so the next start can
	 * begin another.
	 */
	private static boolean isDownloading = false;
	private static DownloadTask currentTask;
	/**
	 * Scratch list shared by nextDownload and removeCurrent; each of them reloads it from
	 * preferences before use.
	 */
	private static ArrayList<SongsListObj> pendingSongs = null;

	/**
	 * Replaced by each accepted start. The worker uses it for HttpFileDownloader, and the handler
	 * uses it for toasts and preferences.
	 */
	private static Context appContext;

	/**
	 * Runs on a worker thread; the handler is created along with the task, so start must be
	 * called on a thread with a Looper for messages to reach the UI.
	 */
	static class DownloadTask implements Runnable {
		private String url;

		private File targetDir;

		private HttpFileDownloader downloader;

		/**
		 * Each task gets its own handler, so expectedSize and currentSong belong to one download.
		 */
		Handler handler = new DownloadHandler();

		DownloadProgressListener progressListener = new ProgressListener(this);

		private SongsListObj song;

		public DownloadTask(SongsListObj song, String url, File targetDir) {
			this.url = url;
			this.targetDir = targetDir;
			this.song = song;
		}

		@Override
		public void run() {
			try {
				// The file is fetched in three parts, one thread each.
				downloader = new HttpFileDownloader(appContext.getApplicationContext(), url, targetDir, 3);
				((DownloadHandler) handler).setExpectedSize(downloader.getFileSize());
				((DownloadHandler) handler).setSong(song);
				downloader.download(progressListener);
			} catch (Exception e) {
				e.printStackTrace();
				((DownloadHandler) handler).setSong(song);
				handler.sendMessage(handler.obtainMessage(-1));
			}
		}

	}

	private static class DownloadHandler extends Handler {
		/**
		 * Stays 0 until the worker sets it.
		 */
		int expectedSize = 0;
		SongsListObj currentSong = null;

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Download failed
			case -1:
				// Unlike completion, failure drops the item from its queue without starting the
				// next queued one.
				removeCurrent();
				isDownloading = false;
				Toast.makeText(appContext, "下载出错", Toast.LENGTH_SHORT).show();
				if ("0".equals(currentSong.getMusictype()) && SongsListActivity.instance != null)
					SongsListActivity.instance.refreshAdapter();
				else if (!"0".equals(currentSong.getMusictype()) && StorysListActivity.instance != null)
					StorysListActivity.instance.refreshAdapter();
				if (SongsStoryDetailsActivity.instance != null)
					SongsStoryDetailsActivity.instance.markDownloaded(currentSong);
				break;
			// Progress update; finished once the full size has arrived
			case 1:
				int size = msg.getData().getInt("size");
				// Completion is seen only when a reported count equals the size exactly. With
				// expectedSize 5000, reports of 3000 and 4999 do nothing, while 5000 finishes.
				if (size == expectedSize) {
					Toast.makeText(appContext, currentSong.getTitle() + "下载完成", Toast.LENGTH_SHORT).show();
					Log.d("small", "111");
					if ("0".equals(currentSong.getMusictype())) {
						ArrayList<SongsListObj> allDownLoadedSongs = (ArrayList<SongsListObj>) PreferenceUtils.getObject(appContext, "songs");
						if (allDownLoadedSongs == null)
							allDownLoadedSongs = new ArrayList<SongsListObj>();
						if (currentSong != null) {
							// The item is added only when DataUtils.containsSong finds no match in
							// the stored list. The whole list is then written back.
							if (!DataUtils.containsSong(allDownLoadedSongs, currentSong))
								allDownLoadedSongs.add(currentSong);
						}
						PreferenceUtils.putObject(appContext, "songs", allDownLoadedSongs);
					} else {
						ArrayList<SongsListObj> allDownLoadedStorys = (ArrayList<SongsListObj>) PreferenceUtils.getObject(appContext, "storys");
						if (allDownLoadedStorys == null)
							allDownLoadedStorys = new ArrayList<SongsListObj>();
						if (currentSong != null) {
							if (!DataUtils.containsSong(allDownLoadedStorys, currentSong))
								allDownLoadedStorys.add(currentSong);
						}
						PreferenceUtils.putObject(appContext, "storys", allDownLoadedStorys);
					}
					removeCurrent();
					if ("0".equals(currentSong.getMusictype()) && SongsListActivity.instance != null)
						SongsListActivity.instance.refreshAdapter();
					else if (!"0".equals(currentSong.getMusictype()) && StorysListActivity.instance != null)
						StorysListActivity.instance.refreshAdapter();
					if (SongsStoryDetailsActivity.instance != null)
						SongsStoryDetailsActivity.instance.markDownloaded(currentSong);
					// Must be cleared before start, which otherwise ignores the next queued item.
					isDownloading = false;
					// The returned item stays in its queue until its own download ends, when
					// removeCurrent drops it.
					SongsListObj song = nextDownload();
					if (song != null)
						start(appContext, song);
				}
				break;
			}
		}

		// Picks the next queued item, preferring the same type as the current one
		public SongsListObj nextDownload() {
			// A finished song checks "downsongs" first and falls back to "downstorys"; a finished
			// story does the reverse. Only the head entry is returned, and the stored list is not
			// changed.
			if ("0".equals(currentSong.getMusictype())) {
				pendingSongs = (ArrayList<SongsListObj>) PreferenceUtils.getObject(appContext, "downsongs");
				if (pendingSongs == null || pendingSongs.isEmpty()) {
					pendingSongs = (ArrayList<SongsListObj>) PreferenceUtils.getObject(appContext, "downstorys");
					if (pendingSongs == null || pendingSongs.isEmpty())
						return null;
					else
						return pendingSongs.get(0);
				} else
					return pendingSongs.get(0);
			} else {
				pendingSongs = (ArrayList<SongsListObj>) PreferenceUtils.getObject(appContext, "downstorys");
				if (pendingSongs == null || pendingSongs.isEmpty()) {
					pendingSongs = (ArrayList<SongsListObj>) PreferenceUtils.getObject(appContext, "downsongs");
					if (pendingSongs == null || pendingSongs.isEmpty())
						return null;
					else
						return pendingSongs.get(0);
				} else
					return pendingSongs.get(0);
			}
		}

		public void removeCurrent() {
			if ("0".equals(currentSong.getMusictype())) {
				pendingSongs = (ArrayList<SongsListObj>) PreferenceUtils.getObject(appContext, "downsongs");
				if (pendingSongs != null && !pendingSongs.isEmpty()) {
					for (int i = 0; i < pendingSongs.size(); i++) {
						// Entries are matched by acskey rather than by object identity.
						if (currentSong.getAcskey().equals(pendingSongs.get(i).getAcskey())) {
							pendingSongs.remove(i);
						}
					}
				}
				// The list is written back under the same key even when nothing matched.
				PreferenceUtils.putObject(appContext, "downsongs", pendingSongs);
			} else {
				pendingSongs = (ArrayList<SongsListObj>) PreferenceUtils.getObject(appContext, "downstorys");
				if (pendingSongs != null && !pendingSongs.isEmpty()) {
					for (int i = 0; i < pendingSongs.size(); i++) {
						if (currentSong.getAcskey().equals(pendingSongs.get(i).getAcskey())) {
							pendingSongs.remove(i);
						}
					}
				}
				PreferenceUtils.putObject(appContext, "downstorys", pendingSongs);
			}
		}

		public void setExpectedSize(int expectedSize) {
			this.expectedSize = expectedSize;
		}

		public void setSong(SongsListObj song) {
			this.currentSong = song;
		}
	}

	public static void start(Context context, SongsListObj song) {
		// A call while a download runs is ignored. The song is picked up later only if it sits in
		// the "downsongs" or "downstorys" queue.
		if (!isDownloading) {
			isDownloading = true;
			appContext = context;
			String url = AppConstants.SERVER + "/zhangy" + song.getMusicurl();
			// Only the file name part of the URL gets encoded
			String oldfilename = url.substring(url.lastIndexOf('/') + 1);
			String newName;
			try {
				newName = URLEncoder.encode(oldfilename, "UTF-8");
				url = url.substring(0, url.lastIndexOf("/") + 1) + newName;
			} catch (UnsupportedEncodingException e) {
				// If encoding fails, the URL keeps its raw file name.
				e.printStackTrace();
			}
			// Without mounted storage no task starts, the gate is opened again and the item leaves
			// its queue.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				if (!downloadDir.exists())
					downloadDir.mkdirs();
				currentTask = new DownloadTask(song, url, downloadDir);
				new Thread(currentTask).start();
			} else {
				isDownloading = false;
				Toast.makeText(appContext, "没有SD卡", Toast.LENGTH_SHORT).show();
				// This handler is used only to run removeCurrent for this song's type; it never
				// receives messages.
				DownloadHandler queue = new DownloadHandler();
				queue.setSong(song);
				queue.removeCurrent();
			}
		}
	}
}
