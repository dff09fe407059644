/*
 * Lists songs or stories saved earlier in preferences, chosen by the "data" extra, and hands item
 * clicks and long clicks to separate listener classes. removeDeletedSongs trims that same list
 * down to entries whose music name matches a file in the audio folder.
 */
package com.jalrilin.pocketbaby.ui.found;

import android.widget.ListView;

import com.jalrilin.pocketbaby.BaseActivity;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.adapter.SongsListAdapter;
import com.jalrilin.pocketbaby.config.AppConstants;
import com.jalrilin.pocketbaby.obj.SongsListObj;
import com.jalrilin.pocketbaby.util.FileSearch;
import com.jalrilin.pocketbaby.util.PreferenceUtils;

import java.io.File;
import java.util.ArrayList;

public class DownloadedSongListActivyt extends BaseActivity {
	private ListView listView;
	SongsListAdapter adapter;
	ArrayList<SongsListObj> songs;
	String type = "0";
	private ArrayList<String> localFileNames;

	public DownloadedSongListActivyt() {
		super(R.layout.act_downloaded);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initData() {
		// "0" selects the "songs" key; any other value, including a missing extra, selects
		// "storys", and initLogic sets the title by the same test.
		type = getIntent().getStringExtra("data");
		if ("0".equals(type)) {
			songs = (ArrayList<SongsListObj>) PreferenceUtils
					.getObject(this, "songs");
		} else {
			songs = (ArrayList<SongsListObj>) PreferenceUtils.getObject(this,
					"storys");
		}
	}

	@Override
	protected void initViews() {
		listView = (ListView) findViewById(R.id.lv_local_songs);
		// A missing or empty stored list becomes a new empty list, so the adapter is never given
		// null.
		if (songs == null || songs.isEmpty()) {
			songs = new ArrayList<SongsListObj>();
		}
		adapter = new SongsListAdapter(this, songs, type);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new DownloadedSongClickListener(this));
		listView.setOnItemLongClickListener(new DeleteSongLongClickListener(
				this));
	}

	// Drops entries whose audio file is no longer present in the local folder.
	public void removeDeletedSongs() {
		localFileNames = FileSearch.findFilesByName("", new File(
				AppConstants.audioPath));
		if (songs == null || songs.isEmpty()) {
			songs = new ArrayList<SongsListObj>();
		}
		// Removing at i shifts the next entry into i, and i-- makes sure it is checked next: with
		// songs [a, b, c] and files [a, c], b is removed and c is then tested at index 1. The list
		// changes in place with no adapter notification.
		for (int i = 0; i < songs.size(); i++) {
			boolean hasSong = false;
			for (int j = 0; j < localFileNames.size(); j++) {
				// Exact string equality between the music name and each found file name.
				if (songs.get(i).getMusicname().equals(localFileNames.get(j))) {
					hasSong = true;
				}
			}
			if (!hasSong) {
				songs.remove(i);
				i--;
			}
		}
	}

	@Override
	protected void initLogic() {
		leftText.setText("返回");
		if ("0".equals(type)) {
			titleText.setText("本地儿歌");
		} else {
			titleText.setText("本地故事");
		}
	}
}
