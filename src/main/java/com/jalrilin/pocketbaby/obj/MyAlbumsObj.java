/*
 * Serializable record of nineteen String fields plus two lists, one of AlbumsCommentObj and one of
 * AlbumsyearObj. The String accessors store and return values unchanged. The two list getters
 * create and store an empty list when the field is null, so callers can add to the result without
 * a null check. Counts such as praisecount, commentcount and collectioncount are kept as text, and
 * any arithmetic on them happens elsewhere after parsing.
 */
package com.jalrilin.pocketbaby.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class MyAlbumsObj implements Serializable {
    protected String acskey;
    protected String adddate;
    protected String babyid;
    protected String babyname;
    /**
     * Like commentcount and praisecount, this count is a String, so incrementing it means parsing,
     * adding and writing a new string back with the setter.
     */
    protected String collectioncount;
    protected String commentcount;
    protected String content;
    protected String iscollection;
    protected String ispraise;
    protected String isreco;
    protected String babydate;
    protected String praisecount;
    protected String spicname;
    protected String spicsite;
    protected String spicurl;
    protected String status;
    protected String shareurl;
    protected String useage;
    protected String userid;
    /**
     * Starts null and is replaced by an empty list on the first call to getCommentList.
     */
    protected ArrayList<AlbumsCommentObj> commentList;

    /**
     * Follows the same lazy rule as commentList, through getPhotoList.
     */
    protected ArrayList<AlbumsyearObj> photoList;

    public String getBabydate() {
        return babydate;
    }

    public void setBabydate(String babydate) {
        this.babydate = babydate;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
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

    public String getBabyid() {
        return babyid;
    }

    public void setBabyid(String babyid) {
        this.babyid = babyid;
    }

    public String getBabyname() {
        return babyname;
    }

    public void setBabyname(String babyname) {
        this.babyname = babyname;
    }

    public String getCollectioncount() {
        return collectioncount;
    }

    public void setCollectioncount(String collectioncount) {
        this.collectioncount = collectioncount;
    }

    public ArrayList<AlbumsCommentObj> getCommentList() {
        // The new list is stored in the field, not just returned, so items a caller adds to it
        // stay in this object and later calls return the same list.
        if(commentList == null){
            commentList = new ArrayList<AlbumsCommentObj>();
        }
        return commentList;
    }

    /**
     * Passing null here is allowed; the next getCommentList call then replaces it with a fresh
     * empty list instead of returning null.
     */
    public void setCommentList(ArrayList<AlbumsCommentObj> commentList) {
        this.commentList = commentList;
    }

    public String getCommentcount() {
        return commentcount;
    }

    public void setCommentcount(String commentcount) {
        this.commentcount = commentcount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIscollection() {
        return iscollection;
    }

    public void setIscollection(String iscollection) {
        this.iscollection = iscollection;
    }

    public String getIspraise() {
        return ispraise;
    }

    public void setIspraise(String ispraise) {
        this.ispraise = ispraise;
    }

    public String getIsreco() {
        return isreco;
    }

    public void setIsreco(String isreco) {
        this.isreco = isreco;
    }

    public ArrayList<AlbumsyearObj> getPhotoList() {
        // Same on-demand creation as getCommentList: for example, after setPhotoList(null), this
        // call stores and returns a new empty list, and repeated calls keep returning that one
        // instance.
        if(photoList == null){
            photoList = new ArrayList<AlbumsyearObj>();
        }

        return photoList;
    }

    public void setPhotoList(ArrayList<AlbumsyearObj> photoList) {
        this.photoList = photoList;
    }

    public String getPraisecount() {
        return praisecount;
    }

    public void setPraisecount(String praisecount) {
        this.praisecount = praisecount;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUseage() {
        return useage;
    }

    public void setUseage(String useage) {
        this.useage = useage;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
