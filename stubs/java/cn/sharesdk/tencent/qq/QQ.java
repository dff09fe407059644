// A stand-in for a library that no registry serves: the share SDK's QQ platform (its NAME; its
// ShareParams is the inherited Platform.ShareParams).
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

	public static final String NAME = "QQ";

	public QQ() {
		super(NAME);
	}
}
