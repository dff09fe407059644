/*
 * Serializable holder for one chat or message entry: user and baby ids, content, adddate, the
 * spicname, spicsite and spicurl fields, and view, app and type markers, all as Strings behind
 * getter and setter pairs. No field is validated or defaulted, so anything not set reads back as
 * null.
 */
package com.jalrilin.pocketbaby.obj;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, changing the field list breaks deserialization of instances
 * written before the change; the protected fields also let subclasses bypass the accessors.
 */
public class ChatObj implements Serializable {
    protected String acskey;
    /**
     * The date is kept as raw text, so sorting by it only matches time order if the text has a
     * fixed-width, largest-unit-first layout, which this class does not enforce.
     */
    protected String adddate;
    protected String babyid;
    protected String content;
    /**
     * msgid and messageid are separate fields with separate accessors; setting one leaves the
     * other null, so callers must read the one their source fills.
     */
    protected String msgid;
    protected String spicname;
    protected String spicsite;
    protected String spicurl;
    protected String userid;
    protected String userrealname;
    /**
     * usertype, isview, isapp and type are free-form Strings; compare them with equals with the
     * constant first, since unset values are null.
     */
    protected String usertype;
    protected String babyaid;
    protected String babyname;
    protected String isview;
    protected String isapp;
    protected String messageid;
    protected String useraid;
    protected String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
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

    public String getUserrealname() {
        return userrealname;
    }

    public void setUserrealname(String userrealname) {
        this.userrealname = userrealname;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getBabyaid() {
        return babyaid;
    }

    public void setBabyaid(String babyaid) {
        this.babyaid = babyaid;
    }

    public String getBabyname() {
        return babyname;
    }

    public void setBabyname(String babyname) {
        this.babyname = babyname;
    }

    public String getIsview() {
        return isview;
    }

    public void setIsview(String isview) {
        this.isview = isview;
    }

    public String getMessageid() {
        return messageid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public String getUseraid() {
        return useraid;
    }

    public void setUseraid(String useraid) {
        this.useraid = useraid;
    }

    public String getIsapp() {
        return isapp;
    }

    public void setIsapp(String isapp) {
        this.isapp = isapp;
    }
}
