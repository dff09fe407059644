/*
 * Saves the chosen song to a persisted download list, starts its download from the details screen,
 * then switches the download button off. The list is picked by the type of the now-playing item,
 * not by the song's own type.
 */
package com.jalrilin.pocketbaby.ui.found;

import android.view.View;

import com.jalrilin.pocketbaby.http.SongDownloader;
import com.jalrilin.pocketbaby.obj.SongsListObj;
import com.jalrilin.pocketbaby.util.PreferenceUtils;

import java.util.ArrayList;

class DownloadSongListener implements View.OnClickListener {

	final SongsStoryDetailsActivity storyDetails;
	final SongsListObj song;

	DownloadSongListener(SongsStoryDetailsActivity storyDetails, SongsListObj song) {
		this.storyDetails = storyDetails;
		this.song = song;
	}

	@Override
	public void onClick(View v) {
		// Type "0" goes to "downsongs" and is tagged "0"; any other type goes to "downstorys" and
		// is tagged "1", so the stored tag always matches its list.
		if ("0".equals(this.storyDetails.mNowPlaying.getMusictype())) {
			this.storyDetails.cachedSongs = (ArrayList<SongsListObj>) PreferenceUtils
					.getObject(this.storyDetails, "downsongs");
			// A missing or empty stored list is replaced by a new one, and the whole list is
			// written back after the add.
			if (this.storyDetails.cachedSongs == null
					|| this.storyDetails.cachedSongs.isEmpty())
				this.storyDetails.cachedSongs = new ArrayList<SongsListObj>();
			song.setMusictype("0");
			this.storyDetails.cachedSongs.add(song);
			PreferenceUtils.putObject(this.storyDetails, "downsongs",
					this.storyDetails.cachedSongs);
		} else {
			this.storyDetails.cachedSongs = (ArrayList<SongsListObj>) PreferenceUtils
					.getObject(this.storyDetails, "downstorys");
			if (this.storyDetails.cachedSongs == null
					|| this.storyDetails.cachedSongs.isEmpty())
				this.storyDetails.cachedSongs = new ArrayList<SongsListObj>();
			song.setMusictype("1");
			this.storyDetails.cachedSongs.add(song);
			PreferenceUtils.putObject(this.storyDetails, "downstorys",
					this.storyDetails.cachedSongs);
		}
		SongDownloader.start(this.storyDetails, song);
		// Deselecting the button and dropping its listener keeps a second tap from queuing the
		// same song again.
		this.storyDetails.downloadImage.setSelected(false);
		this.storyDetails.downloadImage.setOnClickListener(null);
	}
}
