// A stand-in for a library that no registry serves: the share SDK's SinaWeibo platform (its NAME; its
// ShareParams is the inherited Platform.ShareParams).
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

	public static final String NAME = "SinaWeibo";

	public SinaWeibo() {
		super(NAME);
	}
}
