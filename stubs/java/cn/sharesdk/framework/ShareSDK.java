// A stand-in for a library that no registry serves: the share/third-party login SDK's entry class.
// Nothing leaves the device: authorisations and shares complete locally (see Platform).
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {

	private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

	public static void initSDK(Context context) {
	}

	/** One Platform per name, so an authorisation stays until removeAccount(). */
	public static synchronized Platform getPlatform(String name) {
		Platform platform = platforms.get(name);
		if (platform == null) {
			platform = new Platform(name);
			platforms.put(name, platform);
		}
		return platform;
	}

	public static Platform getPlatform(Context context, String name) {
		return getPlatform(name);
	}

	public static void removeCookieOnAuthorize(boolean remove) {
	}

	public static void logDemoEvent(int type, Platform platform) {
	}
}
