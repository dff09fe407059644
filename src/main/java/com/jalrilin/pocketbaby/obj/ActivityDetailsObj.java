/*
 * Serializable holder for one activity banner image: its key, the big image's name, site and
 * combined URL, a show flag, a link URL and a caption. Every field is a String with a plain getter
 * and setter and no validation, so an unset field reads back as null.
 */
package com.jalrilin.pocketbaby.obj;

import java.io.Serializable;

/**
 * 活动详情对象
 */ 
public class ActivityDetailsObj implements Serializable{
	
	protected String acskey;//活动图片的主键用于链接
		
	protected String bpicname;//大图片名字
		
	protected String bpicsite;//大图片地址
	
	protected String bpicurl;//大图片地址及名称
	
	protected String isshow;//是否显示 0：不显示，2：显示
	
	protected String linkurl;//图片链接的url
	
	protected String title;//图片描述

	public String getAcskey() {
		return acskey;
	}

	public void setAcskey(String acskey) {
		this.acskey = acskey;
	}


	public String getBpicname() {
		return bpicname;
	}


	public void setBpicname(String bpicname) {
		this.bpicname = bpicname;
	}


	public String getBpicsite() {
		return bpicsite;
	}


	public void setBpicsite(String bpicsite) {
		this.bpicsite = bpicsite;
	}


	public String getBpicurl() {
		return bpicurl;
	}


	public void setBpicurl(String bpicurl) {
		this.bpicurl = bpicurl;
	}


	public String getIsshow() {
		return isshow;
	}


	public void setIsshow(String isshow) {
		this.isshow = isshow;
	}


	public String getLinkurl() {
		return linkurl;
	}


	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}


	public String getTitle() {
		return title;
	}


	public void setTitle(String title) {
		this.title = title;
	}
	
	

}
