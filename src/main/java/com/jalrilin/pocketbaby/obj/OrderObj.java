/*
 * Holds one order as strings, with separate doctor and VIP price and type fields, plus the baby's
 * sex and date and a mobile number.
 */
package com.jalrilin.pocketbaby.obj;

import java.io.Serializable;

/**
 * 订单（私人医生 / 会员）
 */
public class OrderObj implements Serializable {
    protected String orderid;
    protected String status;
    protected String babysex;
    protected String babydate;
    protected String mobile;
    protected String doctorPrice;
    protected String doctorType;
    protected String vipPrice;
    protected String vipInfo;
    protected String vipType;

    public String getOrderid() {
        return orderid;
    }

    public String getStatus() {
        return status;
    }

    /**
     * status is the only field that can change, so an order's state can be updated locally after
     * an action.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getBabysex() {
        return babysex;
    }

    public String getBabydate() {
        return babydate;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Prices are kept as strings as received and need parsing before any arithmetic.
     */
    public String getDoctorPrice() {
        return doctorPrice;
    }

    public String getDoctorType() {
        return doctorType;
    }

    public String getVipPrice() {
        return vipPrice;
    }

    public String getVipInfo() {
        return vipInfo;
    }

    public String getVipType() {
        return vipType;
    }
}
