/*
 * Holds one tag as plain strings. When Gson parses a response into this type, it fills the fields
 * by their names.
 */
package com.jalrilin.pocketbaby.obj;

import java.io.Serializable;

/**
 * 标签
 */
public class DetailsTagObj implements Serializable {
    protected String tagid;
    protected String tagdetailid;
    protected String tagname;
    protected String acskey;
    protected String ischoose;

    public String getTagid() {
        return tagid;
    }

    public String getTagdetailid() {
        return tagdetailid;
    }

    public String getTagname() {
        return tagname;
    }

    public String getAcskey() {
        return acskey;
    }

    public String getIschoose() {
        return ischoose;
    }

    /**
     * ischoose is the only field with a setter, so a screen can mark a tag chosen without
     * rebuilding it.
     */
    public void setIschoose(String ischoose) {
        this.ischoose = ischoose;
    }
}
