/*
 * Serializable holder for one comment or reply record with paired a/b fields (useraid and userbid,
 * babyaid and babybid, babyaname and babybname), plus recontent, commenttype, evereadid, adddate
 * and the spicname, spicsite and spicurl fields. All values are Strings passed through getters and
 * setters unchanged and without validation, so unset fields read as null.
 */
package com.jalrilin.pocketbaby.obj;

import java.io.Serializable;

/**
 * The setters never check that the a and b sides agree, so a record can hold a babyaid with no
 * useraid, and consumers must handle partly filled pairs. Without a declared serialVersionUID,
 * field changes break deserialization of older serialized data.
 */
public class DetailCommentsObj implements Serializable{
    protected String acskey;
    protected String adddate;
    protected String babyaid;
    protected String babyaname;
    protected String babybid;
    protected String babybname;
    /**
     * commenttype is a plain String; code that branches on it should use equals with the constant
     * first, so that a null value does not throw.
     */
    protected String commenttype;
    protected String evereadid;
    protected String recontent;
    protected String spicname;
    protected String spicsite;
    protected String spicurl;
    protected String useraid;
    protected String userbid;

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

    public String getCommenttype() {
        return commenttype;
    }

    public void setCommenttype(String commenttype) {
        this.commenttype = commenttype;
    }

    public String getEvereadid() {
        return evereadid;
    }

    public void setEvereadid(String evereadid) {
        this.evereadid = evereadid;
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
