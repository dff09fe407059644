/*
 * Serializable holder for one offer: name, descr, buyurl, nowprice and oldprice, unit, maxcount,
 * startdate and enddate, and the spicname, spicsite and spicurl fields. All are Strings passed
 * through accessors unchanged.
 */
package com.jalrilin.pocketbaby.obj;

import java.io.Serializable;

public class FoundBuyInfoObj implements Serializable {
    protected String acskey;
    protected String buyurl;
    protected String descr;
    /**
     * Dates are raw text with no format enforced, so checking whether the current time lies
     * between startdate and enddate means parsing both with whatever format the text uses.
     */
    protected String enddate;
    /**
     * maxcount also needs parsing before any limit check; null or non-numeric text makes the parse
     * throw.
     */
    protected String maxcount;
    protected String name;
    /**
     * Prices are text, so computing a difference needs a parse first. For example, new
     * BigDecimal("12.50") minus new BigDecimal("9.90") gives exactly 2.60, while subtracting
     * doubles can leave a rounding residue. A null or non-numeric value makes the parse throw.
     */
    protected String nowprice;
    protected String oldprice;
    protected String spicname;
    protected String spicsite;
    protected String spicurl;
    protected String startdate;
    protected String unit;

    public String getAcskey() {
        return acskey;
    }

    public void setAcskey(String acskey) {
        this.acskey = acskey;
    }

    public String getBuyurl() {
        return buyurl;
    }

    public void setBuyurl(String buyurl) {
        this.buyurl = buyurl;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getMaxcount() {
        return maxcount;
    }

    public void setMaxcount(String maxcount) {
        this.maxcount = maxcount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNowprice() {
        return nowprice;
    }

    public void setNowprice(String nowprice) {
        this.nowprice = nowprice;
    }

    public String getOldprice() {
        return oldprice;
    }

    public void setOldprice(String oldprice) {
        this.oldprice = oldprice;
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

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
