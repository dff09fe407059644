// A stand-in for a library that no registry serves: the push SDK's interface class
// (cn.jpush.android.b.f, scrambled names kept). It keeps what it is given in static fields.
package cn.jpush.android.b;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class f {

	/** ACTION_NOTIFICATION_OPENED */
	public static final String h_2 = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	/** EXTRA_MSG_ID */
	public static final String r = "cn.jpush.android.MSG_ID";
	/** EXTRA_EXTRA */
	public static final String x = "cn.jpush.android.EXTRA";

	/** The last alias and tags set. */
	public static String alias;
	public static Set<String> tags;
	/** Message ids reported as opened. */
	public static final List<String> openedIds = new ArrayList<String>();

	/** setAliasAndTags(Context, String alias, Set<String> tags) */
	public static void a(Context context, String alias, Set<String> tags) {
		f.alias = alias;
		f.tags = tags;
	}

	/** reportNotificationOpened(Context, String msgId) */
	public static void a(Context context, String msgId) {
		openedIds.add(msgId);
	}
}
