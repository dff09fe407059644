// A stand-in for a library that no registry serves: the share SDK's QZone platform (its NAME; its
// ShareParams is the inherited Platform.ShareParams).
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

	public static final String NAME = "QZone";

	public QZone() {
		super(NAME);
	}
}
