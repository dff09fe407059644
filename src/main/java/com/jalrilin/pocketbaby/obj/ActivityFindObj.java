/*
 * Serializable String holder for one entry in the find area: an image key, a newness flag, a show
 * flag and a module code, each with a plain getter and setter; unset fields read back as null.
 */
package com.jalrilin.pocketbaby.obj;

import java.io.Serializable;

/**
 * 发现区的对象
 */ 
public class ActivityFindObj implements Serializable {
	
	protected String acskey;//图片主键
	
	protected String isnew;//是否是最新内容
	
	protected String isshow;//是否显示
	
	protected String module;//第三方为2

	public String getAcskey() {
		return acskey;
	}

	public void setAcskey(String acskey) {
		this.acskey = acskey;
	}


	public String getIsnew() {
		return isnew;
	}

	public void setIsnew(String isnew) {
		this.isnew = isnew;
	}

	public String getIsshow() {
		return isshow;
	}

	public void setIsshow(String isshow) {
		this.isshow = isshow;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}
	
	
}
