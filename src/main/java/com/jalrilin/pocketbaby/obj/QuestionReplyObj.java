/*
 * Serializable record of twenty-two String fields with plain getters and setters. Several fields
 * come in parallel a/b sets (babyaid/babybid, babyaname/babybname, useraid/userbid,
 * useratype/userbtype), and the class keeps no link between the members of a set. Each setter just
 * overwrites one field, so consistency across fields is up to the code that fills the object. No
 * serialVersionUID is declared, so the runtime derives it from the fields, and changing them
 * changes the identifier.
 */
package com.jalrilin.pocketbaby.obj;

import java.io.Serializable;

public class QuestionReplyObj implements Serializable {
    protected String acskey;
    protected String adddate;
    /**
     * This starts the a/b sets; setting one side never touches the other.
     */
    protected String babyaid;
    protected String babyaname;
    protected String babybid;
    protected String babybname;
    protected String ismj;
    protected String ispraise;
    protected String isreco;
    /**
     * A String count; adding to it needs parsing and then writing back through setPraisecount.
     */
    protected String praisecount;
    /**
     * Same name and type as QuestionObj.questionid; nothing here ties an instance to a
     * QuestionObj, so any matching is done by callers comparing the strings.
     */
    protected String questionid;
    protected String recontent;
    protected String recostatus;
    /**
     * The spelling relpyid runs through the field, getter and setter alike, so any mapping by
     * property name must use relpyid.
     */
    protected String relpyid;
    /**
     * Kept as text like the other numeric-looking fields, so comparing scores needs parsing.
     */
    protected String score;
    protected String spicname;
    protected String spicsite;
    protected String spicurl;
    /**
     * The user a/b sets below mirror the baby sets above with separate id and type fields for each
     * side.
     */
    protected String useraid;
    protected String useratype;
    protected String userbid;
    protected String userbtype;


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

    public String getIsmj() {
        return ismj;
    }

    public void setIsmj(String ismj) {
        this.ismj = ismj;
    }

    public String getIspraise() {
        return ispraise;
    }

    public void setIspraise(String ispraise) {
        this.ispraise = ispraise;
    }

    public String getIsreco() {
        return isreco;
    }

    public void setIsreco(String isreco) {
        this.isreco = isreco;
    }

    public String getPraisecount() {
        return praisecount;
    }

    public void setPraisecount(String praisecount) {
        this.praisecount = praisecount;
    }

    public String getQuestionid() {
        return questionid;
    }

    public void setQuestionid(String questionid) {
        this.questionid = questionid;
    }

    public String getRecontent() {
        return recontent;
    }

    public void setRecontent(String recontent) {
        this.recontent = recontent;
    }

    public String getRecostatus() {
        return recostatus;
    }

    public void setRecostatus(String recostatus) {
        this.recostatus = recostatus;
    }

    public String getRelpyid() {
        return relpyid;
    }

    public void setRelpyid(String relpyid) {
        this.relpyid = relpyid;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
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

    public String getUseratype() {
        return useratype;
    }

    public void setUseratype(String useratype) {
        this.useratype = useratype;
    }

    public String getUserbid() {
        return userbid;
    }

    public void setUserbid(String userbid) {
        this.userbid = userbid;
    }

    public String getUserbtype() {
        return userbtype;
    }

    public void setUserbtype(String userbtype) {
        this.userbtype = userbtype;
    }
}
