/*
 * Serializable record of five String values with plain accessors. Every field, including the two
 * update indicators, is text, so deciding whether to update means comparing strings in the calling
 * code.
 */
package com.jalrilin.pocketbaby.obj;

import java.io.Serializable;

/**
 * 获取最新版本
 */
public class NewVersionObj implements Serializable {
    protected String descr;
    /**
     * Kept as a String, not a boolean, so an unset value is null rather than false, and callers
     * must compare its text.
     */
    protected String isupdate;
    /**
     * Has the same String form as isupdate; nothing in this class links the two or checks that
     * they agree.
     */
    protected String qzupdate;
    protected String updateurl;
    protected String versioncode;

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getIsupdate() {
        return isupdate;
    }

    public void setIsupdate(String isupdate) {
        this.isupdate = isupdate;
    }

    public String getQzupdate() {
        return qzupdate;
    }

    public void setQzupdate(String qzupdate) {
        this.qzupdate = qzupdate;
    }

    public String getUpdateurl() {
        return updateurl;
    }

    public void setUpdateurl(String updateurl) {
        this.updateurl = updateurl;
    }

    public String getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(String versioncode) {
        this.versioncode = versioncode;
    }
}
