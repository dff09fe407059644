/*
 * Updates the song and story details screen from playback broadcasts, which are told apart by
 * their action. Progress broadcasts refresh the bar and both time labels, and "updateprogress"
 * shows a toast and moves on to the next track.
 */
package com.jalrilin.pocketbaby.ui.found;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalrilin.pocketbaby.util.BabyDateUtils;

class PlaybackProgressReceiver extends BroadcastReceiver {

	final SongsStoryDetailsActivity storyDetails;

	PlaybackProgressReceiver(SongsStoryDetailsActivity storyDetails) {
		this.storyDetails = storyDetails;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("seekbarmaxprogress")) {
		} else if (intent.getAction().equals("seekbarprogress")) {
			// A missing extra reads as 0.
			int duration = intent.getIntExtra("seekbarduration", 0);
			this.storyDetails.duration = duration;
			int progress = intent.getIntExtra("seekbarprogress", 0);
			// percent turns position and duration into the bar value, and the duration is also
			// kept on the activity.
			this.storyDetails.progressBar.setProgress(this.storyDetails
					.percent(duration, progress));
			this.storyDetails.endTimeText.setText(BabyDateUtils.formatDuration(duration));
			this.storyDetails.startTimeText.setText(BabyDateUtils.formatDuration(progress));
		} else if (intent.getAction().equals("updateprogress")) {
			this.storyDetails.showToast("下一首");
			this.storyDetails.skipSong(1);
		}
	}
}
