/*
 * Holds one detail item as strings, plus its tags and a list of image strings. Being Serializable
 * lets it travel as the "data" intent extra.
 */
package com.jalrilin.pocketbaby.obj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 今日必读详情
 */
public class DetailsTodayObj implements Serializable {
    protected String subject;
    protected String content;
    protected String sourcename;
    protected String sourceid;
    protected String type;
    protected String readtype;
    protected String iscollect;
    protected String collectcount;
    protected String commentcount;
    protected String shareurl;
    /**
     * Each entry is a DetailsTagObj; the list is null when the source gave none, so check it
     * before looping.
     */
    protected ArrayList<DetailsTagObj> tagList;
    /**
     * Image addresses kept as raw strings, in the source's order.
     */
    protected ArrayList<String> bigPicList;

    public String getSubject() {
        return subject;
    }

    public String getContent() {
        return content;
    }

    public String getSourcename() {
        return sourcename;
    }

    /**
     * sourcename, sourceid and type can be changed after parsing; the other fields can only be
     * read.
     */
    public void setSourcename(String sourcename) {
        this.sourcename = sourcename;
    }

    public String getSourceid() {
        return sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReadtype() {
        return readtype;
    }

    public String getIscollect() {
        return iscollect;
    }

    public String getCollectcount() {
        return collectcount;
    }

    public String getCommentcount() {
        return commentcount;
    }

    public String getShareurl() {
        return shareurl;
    }

    public ArrayList<DetailsTagObj> getTagList() {
        return tagList;
    }

    public ArrayList<String> getBigPicList() {
        return bigPicList;
    }
}
