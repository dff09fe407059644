/*
 * Serializable data holder for one baby record: babyid, babyname, babysex and babydate, city, area
 * and provice, the spicname, spicsite and spicurl fields, many is-/flag-style markers, a tag list
 * and a photo list, each behind a plain getter and setter pair. Every value except state is a
 * String or an ArrayList, so nothing is parsed, checked or defaulted here, and callers convert
 * numbers and flags themselves. Lists are stored and returned by reference, so whoever fills them
 * shares them with this object.
 */
package com.jalrilin.pocketbaby.obj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it, and instances serialized before the change then fail to
 * deserialize. Fields are protected, so subclasses can read and write them directly without going
 * through the accessors.
 */
public class BabyListObj implements Serializable {
    protected String acskey;
    protected String babydate;
    protected String babyid;
    protected String babyname;
    protected String babysex;
    protected String city;
    protected String isage;
    protected String iscity;
    protected String ismj;
    protected String isselect;
    protected String spicname;
    protected String spicsite;
    protected String spicurl;
    protected String userid;
    protected String useridentity;
    protected String area;
    protected String provice;
    /**
     * The only primitive field: it starts as false and stays false until setState is called,
     * whereas every String and list field starts as null.
     */
    protected boolean state;
    /**
     * Serializing this object with a non-null tagList works only if every DetailsTagObj in it is
     * itself serializable; a null list is simply written as null.
     */
    protected ArrayList<DetailsTagObj> tagList;
    protected String remindflag;
    /**
     * Held as text, so any arithmetic needs a parse by the caller, and Integer.parseInt fails with
     * NumberFormatException on null or non-numeric text.
     */
    protected String integral;//积分
    protected String isfriend;
    protected String questionid;
    protected String registerdate;
    protected String title;
    protected String advertiseflag;
    protected String dynamicflag;
    protected String messageflag;
    /**
     * A count kept as a String must be parsed before it is compared: as text "10" sorts before
     * "9", but as numbers 10 is greater.
     */
    protected String unreadcount;
    /**
     * The same serialization rule as for tagList applies here to every AlbumsyearObj element.
     */
    protected ArrayList<AlbumsyearObj> photoList;
    protected String isapp;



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

    public String getBabyname() {
        return babyname;
    }

    public void setBabyname(String babyname) {
        this.babyname = babyname;
    }

    public String getBabysex() {
        return babysex;
    }

    public void setBabysex(String babysex) {
        this.babysex = babysex;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getIsage() {
        return isage;
    }

    public void setIsage(String isage) {
        this.isage = isage;
    }

    public String getIscity() {
        return iscity;
    }

    public void setIscity(String iscity) {
        this.iscity = iscity;
    }

    public String getIsmj() {
        return ismj;
    }

    public void setIsmj(String ismj) {
        this.ismj = ismj;
    }

    public String getIsselect() {
        return isselect;
    }

    public void setIsselect(String isselect) {
        this.isselect = isselect;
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

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUseridentity() {
        return useridentity;
    }

    public void setUseridentity(String useridentity) {
        this.useridentity = useridentity;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getProvice() {
        return provice;
    }

    public void setProvice(String provice) {
        this.provice = provice;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    /**
     * Returns the live list, not a copy, and returns null when no list was set, so check for null
     * before iterating.
     */
    public ArrayList<DetailsTagObj> getTagList() {
        return tagList;
    }

    /**
     * Keeps the caller's reference, so later changes made to that list show through getTagList.
     */
    public void setTagList(ArrayList<DetailsTagObj> tagList) {
        this.tagList = tagList;
    }

    public String getRemindflag() {
        return remindflag;
    }

    public void setRemindflag(String remindflag) {
        this.remindflag = remindflag;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getIsfriend() {
        return isfriend;
    }

    public void setIsfriend(String isfriend) {
        this.isfriend = isfriend;
    }

    public String getQuestionid() {
        return questionid;
    }

    public void setQuestionid(String questionid) {
        this.questionid = questionid;
    }

    public String getRegisterdate() {
        return registerdate;
    }

    public void setRegisterdate(String registerdate) {
        this.registerdate = registerdate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdvertiseflag() {
        return advertiseflag;
    }

    public void setAdvertiseflag(String advertiseflag) {
        this.advertiseflag = advertiseflag;
    }

    public String getDynamicflag() {
        return dynamicflag;
    }

    public void setDynamicflag(String dynamicflag) {
        this.dynamicflag = dynamicflag;
    }

    public String getMessageflag() {
        return messageflag;
    }

    public void setMessageflag(String messageflag) {
        this.messageflag = messageflag;
    }

    public String getUnreadcount() {
        return unreadcount;
    }

    public void setUnreadcount(String unreadcount) {
        this.unreadcount = unreadcount;
    }

    /**
     * Unlike DynamicObj.getPhotoList, this getter does no null replacement, so an unset list comes
     * back as null.
     */
    public ArrayList<AlbumsyearObj> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(ArrayList<AlbumsyearObj> photoList) {
        this.photoList = photoList;
    }

    public String getIsapp() {
        return isapp;
    }

    public void setIsapp(String isapp) {
        this.isapp = isapp;
    }
}
