/*
 * Holds one article under a source as strings, plus its image list and the hot, recommended and
 * new flags.
 */
package com.jalrilin.pocketbaby.obj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 来源下的一篇文章
 */
public class SourceReadObj implements Serializable {
    /**
     * evereadid is the article's id; every other field can only be read.
     */
    protected String evereadid;
    protected String readtype;
    /**
     * Image strings in the source's order; null when absent.
     */
    protected ArrayList<String> picList;
    protected String subject;
    protected String sourcename;
    /**
     * iscollect and the three flags stay strings as received, so compare them as text, for example
     * "1".equals(...).
     */
    protected String iscollect;
    protected String ishot;
    protected String isreco;
    protected String isnew;

    public String getEvereadid() {
        return evereadid;
    }

    public String getReadtype() {
        return readtype;
    }

    public ArrayList<String> getPicList() {
        return picList;
    }

    public String getSubject() {
        return subject;
    }

    public String getSourcename() {
        return sourcename;
    }

    public String getIscollect() {
        return iscollect;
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
}
