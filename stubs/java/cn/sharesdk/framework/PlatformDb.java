// A stand-in for a library that no registry serves: the share SDK's store of a platform login.
package cn.sharesdk.framework;

public class PlatformDb {

	String userId;

	public String getUserId() {
		return userId;
	}
}
