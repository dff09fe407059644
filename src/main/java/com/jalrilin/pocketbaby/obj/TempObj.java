/*
 * Serializable record of twenty-one String fields and one boolean, isClicked, with plain
 * accessors. Prices and fees are stored as text, so arithmetic on them needs parsing first. The
 * boolean starts false and, unlike the Strings, never reads as null. Accessors are spread out of
 * field order, for example getStatus and setStatus sit far apart, which has no effect on behavior.
 */
package com.jalrilin.pocketbaby.obj;

import java.io.Serializable;

public class TempObj implements Serializable {
    protected String acskey;
    protected String applydate;
    protected String babydate;
    protected String babysex;
    protected String birthday;
    protected String enddate;
    /**
     * A separate field from tel; setting one leaves the other unchanged.
     */
    protected String mobile;
    protected String paydate;
    protected String startdate;
    protected String status;

     protected String type;

     protected String tel;

     /**
      * The underscore carries into getTotal_fee and setTotal_fee, so tools that map by property
      * name see total_fee.
      */
     protected String total_fee;
    protected String orderid;
    protected String doctorType;
    protected String loginType;
    protected String payno;
    protected String buyvipType;//vip购买类型
    /**
     * Text rather than a number, so a price such as "30" must be parsed before any calculation.
     */
    protected String buyvipPrice;//vip购买价格
    protected String buyvipInfo;//VIP购买提示信息
    /**
     * Defaults to false; the accessors isClicked and setClicked follow the JavaBeans boolean
     * pattern, so bean tools see a property named clicked.
     */
    protected boolean isClicked;

    /**
     * A String like buyvipPrice, so arithmetic needs parsing first.
     */
    protected String doctorPrice;

    public String getBuyvipPrice() {
        return buyvipPrice;
    }

    public void setBuyvipPrice(String buyvipPrice) {
        this.buyvipPrice = buyvipPrice;
    }

    public String getBuyvipType() {
        return buyvipType;
    }

    public void setBuyvipType(String buyvipType) {
        this.buyvipType = buyvipType;
    }

    public String getBuyvipInfo() {
        return buyvipInfo;
    }

    public void setBuyvipInfo(String buyvipInfo) {
        this.buyvipInfo = buyvipInfo;
    }

    public String getPayno() {
        return payno;
    }

    public void setPayno(String payno) {
        this.payno = payno;
    }

    public String getDoctorType() {
        return doctorType;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setDoctorType(String doctorType) {
        this.doctorType = doctorType;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }

    /**
     * Its setter, setStatus, comes later in the class; both work on the same field.
     */
    public String getStatus() {
        return status;
    }

    public String getAcskey() {
        return acskey;
    }

    public void setAcskey(String acskey) {
        this.acskey = acskey;
    }

    public String getApplydate() {
        return applydate;
    }

    public void setApplydate(String applydate) {
        this.applydate = applydate;
    }

    public String getBabydate() {
        return babydate;
    }

    public void setBabydate(String babydate) {
        this.babydate = babydate;
    }

    public String getBabysex() {
        return babysex;
    }

    public void setBabysex(String babysex) {
        this.babysex = babysex;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPaydate() {
        return paydate;
    }

    public void setPaydate(String paydate) {
        this.paydate = paydate;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getDoctorPrice() {
        return doctorPrice;
    }

    public void setDoctorPrice(String doctorPrice) {
        this.doctorPrice = doctorPrice;
    }

    /**
     * Pairs with getStatus above and overwrites the value with no check.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Returns the stored text unchanged, or null if setTotal_fee was never called.
     */
    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }
}
