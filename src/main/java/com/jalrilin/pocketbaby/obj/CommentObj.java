/*
 * Serializable holder for one comment: userid, babyid, babyname, commentlevel, content, adddate
 * and the spicname, spicsite and spicurl fields, all Strings read and written through getters and
 * setters with no checks.
 */
package com.jalrilin.pocketbaby.obj;

import java.io.Serializable;

/**
 * Fields are private here, unlike the protected fields of the other holders in this package, so
 * subclasses must go through the accessors. With no declared serialVersionUID, any field change
 * invalidates instances serialized earlier.
 */
public class CommentObj implements Serializable {
    private String acskey;
    private String adddate;
    private String babyid;
    private String babyname;
    /**
     * The level is text, so a numeric comparison needs a parse that fails on null or non-numeric
     * values; an unset level reads as null.
     */
    private String commentlevel;
    private String content;
    private String spicname;
    private String spicsite;
    private String spicurl;
    private String userid;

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

    public String getCommentlevel() {
        return commentlevel;
    }

    public void setCommentlevel(String commentlevel) {
        this.commentlevel = commentlevel;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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
}
