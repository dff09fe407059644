/*
 * Holds the extra values of a push message as strings: a type and the ids and name it refers to.
 */
package com.jalrilin.pocketbaby.obj;

import java.io.Serializable;

/**
 * 推送消息的附加数据
 */
public class PushMsgObj implements Serializable {
    protected String type;
    protected String questionid;
    protected String userid;
    protected String babyid;
    protected String photonewsid;
    protected String babyname;

    /**
     * type decides which of the other ids matter; the fields it does not use stay null.
     */
    public String getType() {
        return type;
    }

    public String getQuestionid() {
        return questionid;
    }

    public String getUserid() {
        return userid;
    }

    public String getBabyid() {
        return babyid;
    }

    public String getPhotonewsid() {
        return photonewsid;
    }

    public String getBabyname() {
        return babyname;
    }
}
