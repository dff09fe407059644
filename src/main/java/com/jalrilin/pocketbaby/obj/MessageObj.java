/*
 * Serializable record of nine String fields with plain getters and setters and no checks. A caller
 * fills it field by field and reads the values back unchanged. No serialVersionUID is declared, so
 * the runtime derives one from the class shape, and adding or removing a field changes it.
 */
package com.jalrilin.pocketbaby.obj;

import java.io.Serializable;

public class MessageObj implements Serializable {
    protected String adddate;
    protected String babyid;
    protected String babyname;
    protected String content;
    protected String spicname;
    protected String spicsite;
    protected String spicurl;
    /**
     * Held as a String rather than a number, so any caller that compares or adds to it must parse
     * it first and handle null or non-numeric text itself.
     */
    protected String unreadcount;
    protected String userid;

    public String getAdddate() {
        return adddate;
    }

    public void setAdddate(String adddate) {
        this.adddate = adddate;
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

    public String getBabyid() {
        return babyid;
    }

    public void setBabyid(String babyid) {
        this.babyid = babyid;
    }

    public String getUnreadcount() {
        return unreadcount;
    }

    public void setUnreadcount(String unreadcount) {
        this.unreadcount = unreadcount;
    }
}
