// A stand-in for a library that no registry serves: the share SDK's TencentWeibo platform (its NAME; its
// ShareParams is the inherited Platform.ShareParams).
package cn.sharesdk.tencent.weibo;

import cn.sharesdk.framework.Platform;

public class TencentWeibo extends Platform {

	public static final String NAME = "TencentWeibo";

	public TencentWeibo() {
		super(NAME);
	}
}
