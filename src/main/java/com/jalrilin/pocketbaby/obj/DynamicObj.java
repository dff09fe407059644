/*
 * Serializable holder for one item with paired a/b user and baby fields, content text, question
 * and reply ids, status, type, adddate and the spicname, spicsite and spicurl fields, plus a photo
 * list and a list of picture Strings. The String fields pass straight through their accessors; the
 * two list getters differ in that they never return null.
 */
package com.jalrilin.pocketbaby.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class DynamicObj implements Serializable {
    protected String acskey;
    protected String adddate;
    protected String babyaid;
    protected String babyaname;
    protected String babybid;
    /**
     * content and contents are separate fields with separate accessors; setting one does not fill
     * the other.
     */
    protected String content;
    protected String contents;
    protected String isview;
    /**
     * Serializing a non-empty photoList requires every AlbumsyearObj in it to be serializable.
     */
    protected ArrayList<AlbumsyearObj> photoList;
    protected String photonewsid;
    protected ArrayList<String> picList;
    protected String questionid;
    protected String replay;
    protected String replyid;
    protected String spicname;
    protected String spicsite;
    protected String spicurl;
    protected String status;
    protected String type;
    protected String useraid;
    protected String userbid;
    protected String babybname;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getIsview() {
        return isview;
    }

    public void setIsview(String isview) {
        this.isview = isview;
    }

    public ArrayList<AlbumsyearObj> getPhotoList() {
        // A null or empty list is replaced by a new empty ArrayList that is also stored in the
        // field, so the getter never returns null and repeated calls on an unset list return the
        // same instance. Because the empty case also swaps lists, an empty list passed to
        // setPhotoList is dropped on the first get, and items added later through the caller's
        // original reference do not appear here.
        if(photoList== null || photoList.isEmpty())
            photoList=new ArrayList<AlbumsyearObj>();
        return photoList;
    }

    /**
     * Stores the reference exactly as given, including null; the empty-list default comes from the
     * getter, not from this setter.
     */
    public void setPhotoList(ArrayList<AlbumsyearObj> photoList) {
        this.photoList = photoList;
    }

    public String getPhotonewsid() {
        return photonewsid;
    }

    public void setPhotonewsid(String photonewsid) {
        this.photonewsid = photonewsid;
    }

    public ArrayList<String> getPicList() {
        // Same null-or-empty replacement as in getPhotoList: after setPicList(new ArrayList<>()),
        // getPicList returns a different, fresh list, while a non-empty list comes back as the
        // same reference.
        if(picList== null|| picList.isEmpty())
            picList=new ArrayList<String>();
        return picList;
    }

    public void setPicList(ArrayList<String> picList) {
        this.picList = picList;
    }

    public String getQuestionid() {
        return questionid;
    }

    public void setQuestionid(String questionid) {
        this.questionid = questionid;
    }

    public String getReplay() {
        return replay;
    }

    public void setReplay(String replay) {
        this.replay = replay;
    }

    public String getReplyid() {
        return replyid;
    }

    public void setReplyid(String replyid) {
        this.replyid = replyid;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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
