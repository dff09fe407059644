/*
 * Serializable record of six String fields: two identifiers, userid and babyid, and four flags.
 * Each flag is text, not a boolean, so a null flag, meaning one that was never set, stays distinct
 * from any value a caller writes. The accessors only store and return values.
 */
package com.jalrilin.pocketbaby.obj;

import java.io.Serializable;

public class SettingObj implements Serializable {
    /**
     * A String flag; callers decide what text means on or off, and the class does not check what
     * is stored.
     */
    protected String advertiseflag;
    protected String babyid;
    protected String messageflag;
    protected String remindflag;
    protected String userid;
    /**
     * Declared last but treated the same as the other three flags, with its accessors at the end
     * of the class.
     */
    protected String dynamicflag;
    public String getAdvertiseflag() {
        return advertiseflag;
    }

    public void setAdvertiseflag(String advertiseflag) {
        this.advertiseflag = advertiseflag;
    }

    public String getBabyid() {
        return babyid;
    }

    public void setBabyid(String babyid) {
        this.babyid = babyid;
    }

    public String getMessageflag() {
        return messageflag;
    }

    public void setMessageflag(String messageflag) {
        this.messageflag = messageflag;
    }

    public String getRemindflag() {
        return remindflag;
    }

    public void setRemindflag(String remindflag) {
        this.remindflag = remindflag;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getDynamicflag() {
        return dynamicflag;
    }

    public void setDynamicflag(String dynamicflag) {
        this.dynamicflag = dynamicflag;
    }
}
