package com.jalrilin.pocketbaby.ui.found;

import android.content.Intent;
import android.widget.SeekBar;

import com.jalrilin.pocketbaby.filter.MusicService;

/**
 * When the user lets go of the seek bar, MusicService seeks ("changed") to that percent of the
 * duration, in milliseconds.
 */
class SeekProgressListener implements SeekBar.OnSeekBarChangeListener {

	final SongsStoryDetailsActivity storyDetails;

	SeekProgressListener(SongsStoryDetailsActivity storyDetails) {
		this.storyDetails = storyDetails;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Multiplying before dividing keeps integer precision. Progress 40 with duration 180000
		// gives 72000, while dividing first would floor to 0.
		storyDetails.startService(new Intent(storyDetails, MusicService.class).setAction("changed")
				.putExtra("seekbarprogress", seekBar.getProgress() * storyDetails.duration / 100));
	}
}
