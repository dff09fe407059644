/*
 * Serializable record of twenty-one String fields and two lists. All fields have default (package)
 * access rather than protected, so only classes in this package can read them directly. Everything
 * else goes through the getters and setters. None of the accessors validate or copy anything, and
 * both list getters return null until their setters run.
 */
package com.jalrilin.pocketbaby.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class QuestionObj implements Serializable {
    /**
     * Without an access modifier, this and the fields below can be read directly only from
     * com.jalrilin.pocketbaby.obj, and subclasses in other packages cannot read them. The same
     * holds for isapp.
     */
    String acskey;
    String adddate;
    String babyid;
    String babyname;
    String babysex;

    String babydate;
    String commentcount;
    String content;
    String isanswer;
    String questionid;
    /**
     * Stored as text, so ranking or summing scores means parsing this string first.
     */
    String score;
    String spicname;
    String spicsite;
    String spicurl;
    String status;
    String useage;
    String userid;
    String title;
    String useratype;
    String userbtype;

    /**
     * Holds plain String elements; getPicList returns the list itself, so edits through the
     * returned reference change this object.
     */
    ArrayList<String> picList;
    /**
     * Typed with Object elements, so the compiler checks nothing about what goes in, and each
     * reader must cast items to whatever type it expects.
     */
    ArrayList<Object> reList;

    public String getBabydate() {
        return babydate;
    }

    public void setBabydate(String babydate) {
        this.babydate = babydate;
    }

    /**
     * Declared between the methods, but it is an ordinary instance field like the others, with
     * accessors at the end of the class.
     */
    String isapp;

    public String getBabysex() {
        return babysex;
    }

    public void setBabysex(String babysex) {
        this.babysex = babysex;
    }

    public String getCommentcount() {
        return commentcount;
    }

    public void setCommentcount(String commentcount) {
        this.commentcount = commentcount;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIsanswer() {
        return isanswer;
    }

    public void setIsanswer(String isanswer) {
        this.isanswer = isanswer;
    }

    public String getQuestionid() {
        return questionid;
    }

    public void setQuestionid(String questionid) {
        this.questionid = questionid;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getUseratype() {
        return useratype;
    }

    public void setUseratype(String useratype) {
        this.useratype = useratype;
    }

    public String getUserbtype() {
        return userbtype;
    }

    public void setUserbtype(String userbtype) {
        this.userbtype = userbtype;
    }

    public ArrayList<String> getPicList() {
        return picList;
    }

    public void setPicList(ArrayList<String> picList) {
        this.picList = picList;
    }

    /**
     * Returns the raw Object list, or null if setReList was never called.
     */
    public ArrayList<Object> getReList() {
        return reList;
    }

    public void setReList(ArrayList<Object> reList) {
        this.reList = reList;
    }

    public String getIsapp() {
        return isapp;
    }

    public void setIsapp(String isapp) {
        this.isapp = isapp;
    }
}
