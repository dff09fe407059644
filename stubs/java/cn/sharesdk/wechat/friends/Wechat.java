// A stand-in for a library that no registry serves: the share SDK's Wechat platform (its NAME; its
// ShareParams is the inherited Platform.ShareParams).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	public Wechat() {
		super(NAME);
	}
}
