/*
 * Serializable pair of the spicurl and userid Strings, stored and returned unchanged by plain
 * getters and setters; unset values read as null.
 */
package com.jalrilin.pocketbaby.obj;

import java.io.Serializable;

public class HeadImageObj implements Serializable {
    protected String spicurl;
    protected String userid;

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
}
