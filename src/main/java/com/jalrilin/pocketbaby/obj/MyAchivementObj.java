/*
 * Holds achievement counts as strings: logins, reads, questions, and one value for each numbered
 * period t1 to t24.
 */
package com.jalrilin.pocketbaby.obj;

import java.io.Serializable;

/**
 * 我的成就统计；t1..t24 为各时段的次数
 */
public class MyAchivementObj implements Serializable {
    /**
     * None of the fields has a setter, so values come from deserialization or a subclass.
     */
    protected String logincount;
    protected String readcount;
    protected String questioncount;
    /**
     * t1 to t24 are separate fields rather than an array, so code that walks all periods must call
     * each getter in turn.
     */
    protected String t1;
    protected String t2;
    protected String t3;
    protected String t4;
    protected String t5;
    protected String t6;
    protected String t7;
    protected String t8;
    protected String t9;
    protected String t10;
    protected String t11;
    protected String t12;
    protected String t13;
    protected String t14;
    protected String t15;
    protected String t16;
    protected String t17;
    protected String t18;
    protected String t19;
    protected String t20;
    protected String t21;
    protected String t22;
    protected String t23;
    protected String t24;

    public String getLogincount() {
        return logincount;
    }

    public String getReadcount() {
        return readcount;
    }

    public String getQuestioncount() {
        return questioncount;
    }

    /**
     * Returns the string as received, which may be null if the source left it out; parse it before
     * any arithmetic.
     */
    public String getT1() {
        return t1;
    }

    public String getT2() {
        return t2;
    }

    public String getT3() {
        return t3;
    }

    public String getT4() {
        return t4;
    }

    public String getT5() {
        return t5;
    }

    public String getT6() {
        return t6;
    }

    public String getT7() {
        return t7;
    }

    public String getT8() {
        return t8;
    }

    public String getT9() {
        return t9;
    }

    public String getT10() {
        return t10;
    }

    public String getT11() {
        return t11;
    }

    public String getT12() {
        return t12;
    }

    public String getT13() {
        return t13;
    }

    public String getT14() {
        return t14;
    }

    public String getT15() {
        return t15;
    }

    public String getT16() {
        return t16;
    }

    public String getT17() {
        return t17;
    }

    public String getT18() {
        return t18;
    }

    public String getT19() {
        return t19;
    }

    public String getT20() {
        return t20;
    }

    public String getT21() {
        return t21;
    }

    public String getT22() {
        return t22;
    }

    public String getT23() {
        return t23;
    }

    /**
     * getT24 is the last period getter; there is no method that returns all 24 at once.
     */
    public String getT24() {
        return t24;
    }
}
