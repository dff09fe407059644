/*
 * Serializable record of one comment on an album photo, with two sides. The "a" fields describe
 * the poster: baby id, baby name and user id. The "b" fields describe the baby and parent being
 * replied to, along with that baby's avatar name, site and URL. All fields are private Strings
 * with plain getters and setters, and an unset field reads back as null.
 */
package com.jalrilin.pocketbaby.obj;

import java.io.Serializable;

public class AlbumsCommentObj implements Serializable{
	private String acskey;
	private String huancun;//缓存
	/**
	 * Kept as a String; nothing here parses it into a date type.
	 */
	private String adddate;//发表时间
	
	private String babyaid;//发表着的宝宝的ID
	
	private String babyaname;//发表着的宝宝的姓名
	
	private String babybid;//被回复评论的宝宝的ID
	
	private String babybname;//被回复评论的宝宝的姓名
	
	private String commentid;//评论的id
	/**
	 * Stored as a String, so the codes "0" and "1" are compared as text, not numbers.
	 */
	private String commenttype;//评论{0：一般1：热门
	/**
	 * Matches the photonewsid in AlbumsyearObj, which that class describes as the photo key that
	 * comments point to.
	 */
	private String photonewsid;//照片的id
	
	private String recontent;//评论内容
	private String spicname;//被回复评论的宝宝大头像
	
	private String spicsite;//被回复评论的宝宝大头像的地址
	private String spicurl;//被回复评论的宝宝大头像地址和名称
	
	private String useraid;//发表着的头像上ID
	
	private String userbid;//被回复评论的宝宝的家长的ID
	
	
	public String getHuancun() {
		return huancun;
	}
	public void setHuancun(String huancun) {
		this.huancun = huancun;
	}
	public String getAcskey() {
		return acskey;
	}
	public void setAcskey(String acskey) {
		this.acskey = acskey;
	}
	public String getAdddate() {
		return adddate;
	}
	public void setAdddate(String adddate) {
		this.adddate = adddate;
	}
	public String getBabyaid() {
		return babyaid;
	}
	public void setBabyaid(String babyaid) {
		this.babyaid = babyaid;
	}
	public String getBabyaname() {
		return babyaname;
	}
	public void setBabyaname(String babyaname) {
		this.babyaname = babyaname;
	}
	public String getBabybid() {
		return babybid;
	}
	public void setBabybid(String babybid) {
		this.babybid = babybid;
	}
	public String getBabybname() {
		return babybname;
	}
	public void setBabybname(String babybname) {
		this.babybname = babybname;
	}
	public String getCommentid() {
		return commentid;
	}
	public void setCommentid(String commentid) {
		this.commentid = commentid;
	}
	public String getCommenttype() {
		return commenttype;
	}
	public void setCommenttype(String commenttype) {
		this.commenttype = commenttype;
	}
	public String getPhotonewsid() {
		return photonewsid;
	}
	public void setPhotonewsid(String photonewsid) {
		this.photonewsid = photonewsid;
	}
	public String getRecontent() {
		return recontent;
	}
	public void setRecontent(String recontent) {
		this.recontent = recontent;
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
	public String getUseraid() {
		return useraid;
	}
	public void setUseraid(String useraid) {
		this.useraid = useraid;
	}
	public String getUserbid() {
		return userbid;
	}
	public void setUserbid(String userbid) {
		this.userbid = userbid;
	}
	
	
	

}
