/*
 * Serializable holder for one doctor entry: name, title, hospital, descr, the spicname, spicsite
 * and spicurl fields and an isbuy marker, all Strings set and read through accessors with no
 * checks or defaults.
 */
package com.jalrilin.pocketbaby.obj;

import java.io.Serializable;

/**
 * Instances are nested inside FoundObj and FoundListObj, so changing the fields here also changes
 * the serialized form of those classes.
 */
public class DoctorObj implements Serializable {
    protected String acskey;
    protected String descr;
    protected String hospital;
    protected String name;
    protected String spicname;
    protected String spicsite;
    protected String spicurl;
    protected String title;
    /**
     * isbuy is text rather than a boolean, so any check must compare string values, and an unset
     * value is null, not false.
     */
    protected String isbuy;

    public String getAcskey() {
        return acskey;
    }

    public void setAcskey(String acskey) {
        this.acskey = acskey;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIsbuy() {
        return isbuy;
    }

    public void setIsbuy(String isbuy) {
        this.isbuy = isbuy;
    }
}
