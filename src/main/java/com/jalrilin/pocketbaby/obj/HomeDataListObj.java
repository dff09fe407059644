/*
 * Holds one home-list item. Every value, counts and flags included, is a string, so numeric use
 * needs parsing. Being Serializable lets it pass as the "data" extra.
 */
package com.jalrilin.pocketbaby.obj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页一条阅读数据
 */
public class HomeDataListObj implements Serializable {
    protected String acskey;
    protected String dataid;
    protected String reqdate;
    protected String readtype;
    protected String count;
    /**
     * Image strings for the item; null when absent.
     */
    protected ArrayList<String> picList;
    protected String content;
    protected String sourcename;
    protected String collectcount;
    protected String viewcount;
    protected String commentcount;
    protected String addminute;
    protected String iscollect;
    protected String subject;
    protected String ishot;
    protected String isreco;
    protected String isnew;
    protected String tagnames;

    public String getAcskey() {
        return acskey;
    }

    public String getDataid() {
        return dataid;
    }

    /**
     * dataid and count can be reset after parsing.
     */
    public void setDataid(String dataid) {
        this.dataid = dataid;
    }

    public String getReqdate() {
        return reqdate;
    }

    public String getReadtype() {
        return readtype;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public ArrayList<String> getPicList() {
        return picList;
    }

    public String getContent() {
        return content;
    }

    public String getSourcename() {
        return sourcename;
    }

    public String getCollectcount() {
        return collectcount;
    }

    /**
     * The collect, view and comment counts and iscollect have setters, so a list row can be
     * updated in place after a user action without reloading the list.
     */
    public void setCollectcount(String collectcount) {
        this.collectcount = collectcount;
    }

    public String getViewcount() {
        return viewcount;
    }

    public void setViewcount(String viewcount) {
        this.viewcount = viewcount;
    }

    public String getCommentcount() {
        return commentcount;
    }

    public void setCommentcount(String commentcount) {
        this.commentcount = commentcount;
    }

    /**
     * addminute, like the other fields without setters, can only be read once the object is
     * filled.
     */
    public String getAddminute() {
        return addminute;
    }

    public String getIscollect() {
        return iscollect;
    }

    public void setIscollect(String iscollect) {
        this.iscollect = iscollect;
    }

    public String getSubject() {
        return subject;
    }

    public String getIshot() {
        return ishot;
    }

    public String getIsreco() {
        return isreco;
    }

    public String getIsnew() {
        return isnew;
    }

    /**
     * tagnames is a single string, not a list like DetailsTodayObj's tagList.
     */
    public String getTagnames() {
        return tagnames;
    }
}
