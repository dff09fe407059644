/*
 * Serializable holder for a single String, orderno, with a plain getter and setter.
 */
package com.jalrilin.pocketbaby.obj;

import java.io.Serializable;

/**
 * 生成orderno
 */
public class OrderNoObj implements Serializable {
    protected String orderno;

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }
}
