/*
 * Serializable record of one photo in a baby's album. It holds owner ids, the baby's birthday,
 * name/site/URL triples for the big and small image, the like flag, praise and comment counts, the
 * add date and the album key, plus a month field and a selection flag. Fields are protected, so
 * subclasses can read them directly. The getters and setters are plain, so unset Strings read back
 * as null.
 */
package com.jalrilin.pocketbaby.obj;

import java.io.Serializable;

public class AlbumsyearObj implements Serializable{
	/**
	 * Declared apart from the other fields; nothing in this class fills it, so it holds whatever a
	 * caller or parser sets.
	 */
	protected String month;
	
	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	protected String acskey;//活动图片的主键用于链接
	
	protected String babydate;//宝宝的生日
		
	protected String babyid;//宝宝的id
		
	protected String bpicname;//大图片名字
	
	protected String bpicsite;//大图片地址
	
	protected String bpicurl;//大图片地址及名称
	
	protected String isgood;//是否点赞  1：点赞  0：不点赞
	
	protected String photonewsid;//汇宝相册的照片表的主键，也是评论的外键
	
	protected String userid;//父亲或母亲主键

	protected String adddate;//添加日期
	
	protected String spicname;//小图片名字

	protected String spicsite;//小图片地址
	
	protected String spicurl;//小图片地址及名称
	
	protected String photoid;//相册主键
	
	/**
	 * Both counts are Strings, so displaying them needs no conversion, but arithmetic such as
	 * adding one after a like requires parsing first.
	 */
	protected String praisecount;
	
	protected String commentcount;
	
	/**
	 * The only boolean field; it starts false, and its accessors are named
	 * isSelected()/setSelected() rather than get/set.
	 */
	protected boolean isSelected;//是否被编辑
	
	
	
	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getCommentcount() {
		return commentcount;
	}

	public void setCommentcount(String commentcount) {
		this.commentcount = commentcount;
	}

	public String getPraisecount() {
		return praisecount;
	}

	public void setPraisecount(String praisecount) {
		this.praisecount = praisecount;
	}

	public String getPhotoid() {
		return photoid;
	}

	public void setPhotoid(String photoid) {
		this.photoid = photoid;
	}

	public String getSpicname() {
		return spicname;
	}

	public void setSpicname(String spicname) {
		this.spicname = spicname;
	}

	public String getSpicsite() {
		return spicsite;
	}

	public void setSpicsite(String spicsite) {
		this.spicsite = spicsite;
	}

	public String getSpicurl() {
		return spicurl;
	}

	public void setSpicurl(String spicurl) {
		this.spicurl = spicurl;
	}

	public String getAdddate() {
		return adddate;
	}

	public void setAdddate(String adddate) {
		this.adddate = adddate;
	}

	public String getAcskey() {
		return acskey;
	}

	public void setAcskey(String acskey) {
		this.acskey = acskey;
	}

	public String getBabydate() {
		return babydate;
	}

	public void setBabydate(String babydate) {
		this.babydate = babydate;
	}

	public String getBabyid() {
		return babyid;
	}

	public void setBabyid(String babyid) {
		this.babyid = babyid;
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

	public String getIsgood() {
		return isgood;
	}

	public void setIsgood(String isgood) {
		this.isgood = isgood;
	}

	public String getPhotonewsid() {
		return photonewsid;
	}

	public void setPhotonewsid(String photonewsid) {
		this.photonewsid = photonewsid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

}
