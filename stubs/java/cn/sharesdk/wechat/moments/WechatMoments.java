// A stand-in for a library that no registry serves: the share SDK's WechatMoments platform (its NAME; its
// ShareParams is the inherited Platform.ShareParams).
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

	public static final String NAME = "WechatMoments";

	public WechatMoments() {
		super(NAME);
	}
}
