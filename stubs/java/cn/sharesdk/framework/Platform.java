// A stand-in for a library that no registry serves: the share SDK's Platform. An authorisation
// (showUser) gives a local identity derived from the platform name, a share is recorded; both
// then call the listener's onComplete on a worker thread, as the SDK does.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;

public class Platform {

	public static final int SHARE_TEXT = 1;
	public static final int SHARE_IMAGE = 2;
	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	public static class ShareParams {
		public String text;
		public String title;
		public String url;
		public String titleUrl;
		public String site;
		public String siteUrl;
		public String imagePath;
		public String imageUrl;
		public Bitmap imageData;
		public int shareType;

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}
	}

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;
	/** The last share sent through this platform. */
	public ShareParams lastShare;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	/** Authorised (a user id is held). */
	public boolean isValid() {
		return db.userId != null;
	}

	public void removeAccount() {
		db.userId = null;
	}

	public void SSOSetting(boolean disable) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Authorises and reads the user: the local identity is "local_" + the platform name. */
	public void showUser(String account) {
		db.userId = "local_" + name.toLowerCase();
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("id", db.userId);
		complete(ACTION_USER_INFOR, res);
	}

	public void share(ShareParams params) {
		lastShare = params;
		complete(ACTION_SHARE, new HashMap<String, Object>());
	}

	private void complete(final int action, final HashMap<String, Object> res) {
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		Thread thread = new Thread() {
			@Override
			public void run() {
				l.onComplete(Platform.this, action, res);
			}
		};
		thread.setDaemon(true);
		thread.start();
	}
}
