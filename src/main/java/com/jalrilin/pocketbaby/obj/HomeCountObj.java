/*
 * Pairs a reqdate with a count, both kept as strings as received.
 */
package com.jalrilin.pocketbaby.obj;

import java.io.Serializable;

/**
 * 首页某一天的条数
 */
public class HomeCountObj implements Serializable {
    protected String reqdate;
    protected String count;

    public String getReqdate() {
        return reqdate;
    }

    public String getCount() {
        return count;
    }

    /**
     * count is the only field that can be changed.
     */
    public void setCount(String count) {
        this.count = count;
    }
}
