/*
 * Holds a question's title and the user and baby it belongs to, plus acskey, all as strings.
 */
package com.jalrilin.pocketbaby.obj;

import java.io.Serializable;

/**
 * 发现页的问答
 */
public class QuestionListObj implements Serializable {
    protected String title;
    protected String acskey;
    protected String userid;
    protected String babyid;

    public String getTitle() {
        return title;
    }

    public String getAcskey() {
        return acskey;
    }

    public String getUserid() {
        return userid;
    }

    public String getBabyid() {
        return babyid;
    }
}
