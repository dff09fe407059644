/*
 * Lists songs or stories with a cover, title, size and duration, and shows each row's download
 * state. On every getView call it reloads two lists from PreferenceUtils into songs and
 * downloaded, choosing the keys by kind. A row that DataUtils.containsSong finds in songs shows an
 * unselected download icon with no action. A row whose acskey appears in downloaded shows the
 * downloading icon. Any other row shows a selected download icon wired to
 * SongDownloadClickListener.
 */
package com.jalrilin.pocketbaby.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.config.AppConstants;
import com.jalrilin.pocketbaby.obj.SongsListObj;
import com.jalrilin.pocketbaby.util.DataUtils;
import com.jalrilin.pocketbaby.util.PreferenceUtils;

import java.util.ArrayList;

public class SongsListAdapter extends BaseListAdapter<SongsListObj> {

	/**
	 * Both lists are reloaded from preferences at the start of each getView, so changes saved
	 * elsewhere appear on the next redraw without rebuilding the adapter.
	 */
	protected ArrayList<SongsListObj> songs;
	/**
	 * Kind "0" selects the "songs" and "downsongs" preference keys; any other value selects
	 * "storys" and "downstorys".
	 */
	protected String kind = "0";
	protected ArrayList<SongsListObj> downloaded;

	public SongsListAdapter(Context context, ArrayList<SongsListObj> items, String kind) {
		super(context, items, -1, 10);
		this.kind = kind;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {
		if ("0".equals(kind)) {
			songs = (ArrayList<SongsListObj>) PreferenceUtils.getObject(context, "songs");
			downloaded = (ArrayList<SongsListObj>) PreferenceUtils.getObject(context, "downsongs");
		} else {
			songs = (ArrayList<SongsListObj>) PreferenceUtils.getObject(context, "storys");
			downloaded = (ArrayList<SongsListObj>) PreferenceUtils.getObject(context, "downstorys");
		}
		// A missing or empty downloaded list is replaced with a new empty list, so the acskey loop
		// below runs without a null check.
		if (downloaded == null || downloaded.isEmpty()) {
			downloaded = new ArrayList<SongsListObj>();
		}
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.lv_item_songs, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_song_head);
			holder.downloadIcon = (ImageView) convertView.findViewById(R.id.iv_download);
			holder.downloadingIcon = (ImageView) convertView.findViewById(R.id.iv_downloading);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_song_name);
			holder.sizeText = (TextView) convertView.findViewById(R.id.tv_filesize);
			holder.lengthText = (TextView) convertView.findViewById(R.id.tv_filelength);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SongsListObj item = items.get(position);

		ImageLoader.getInstance().displayImage(AppConstants.SERVER + "/files" + item.getSpicurl(), holder.avatar, imageOptions);

		holder.nameText.setText(item.getTitle());
		holder.sizeText.setText("大小：" + item.getFilesize());
		holder.lengthText.setText("时长：" + item.getFilelength());

		// A row found in songs clears the download listener, because a recycled icon may still
		// carry one from an earlier row.
		if (DataUtils.containsSong(songs, items.get(position))) {
			holder.downloadIcon.setVisibility(View.VISIBLE);
			holder.downloadingIcon.setVisibility(View.GONE);
			holder.downloadIcon.setSelected(false);
			holder.downloadIcon.setOnClickListener(null);
		} else {
			// Scans every downloaded entry. A matching acskey sets the flag to "1", and later
			// mismatches keep that value. For example, keys [a, b] checked against item b give
			// "0", then "1".
			String downloadstate = "0";
			for (int i = 0; i < downloaded.size(); i++) {
				downloadstate = items.get(position).getAcskey().equals(downloaded.get(i).getAcskey()) ? "1" : downloadstate;
			}
			// Both icons are hidden first, and exactly one of them is made visible again below.
			holder.downloadIcon.setVisibility(View.GONE);
			holder.downloadingIcon.setVisibility(View.GONE);
			if ("0".equals(downloadstate)) {
				holder.downloadIcon.setVisibility(View.VISIBLE);
				holder.downloadIcon.setSelected(true);
				// Only not-yet-queued items get a download click listener.
				holder.downloadIcon.setOnClickListener(new SongDownloadClickListener(this, position));
			} else {
				holder.downloadingIcon.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

	private class ViewHolder {
		ImageView avatar;
		ImageView downloadIcon;
		ImageView downloadingIcon;
		TextView nameText;
		TextView sizeText;
		TextView lengthText;
	}

}
