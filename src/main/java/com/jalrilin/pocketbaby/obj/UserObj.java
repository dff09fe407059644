/*
 * Holds the logged-in user as strings, with the list of babies. BaseActivity and BaseFragment
 * store it under the preference key "user".
 */
package com.jalrilin.pocketbaby.obj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 当前登录用户（存于偏好 "user"）
 */
public class UserObj implements Serializable {
    protected String userid;
    protected String username;
    protected String mobile;
    protected String integral;
    protected String ishy;
    protected String invitecode;
    protected String nowdate;
    protected String stopdate;
    /**
     * BaseActivity.selectedBaby scans this list for the first baby whose isselect is "1"; a null
     * list means no baby is selected.
     */
    protected ArrayList<BabyListObj> babyList;

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getMobile() {
        return mobile;
    }

    public String getIntegral() {
        return integral;
    }

    public String getIshy() {
        return ishy;
    }

    public String getInvitecode() {
        return invitecode;
    }

    public String getNowdate() {
        return nowdate;
    }

    public String getStopdate() {
        return stopdate;
    }

    /**
     * The list itself is returned, not a copy, so changes to it alter the stored user object in
     * memory.
     */
    public ArrayList<BabyListObj> getBabyList() {
        return babyList;
    }
}
