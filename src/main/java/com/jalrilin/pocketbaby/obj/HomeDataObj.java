/*
 * Serializable holder that pairs two lists, one of HomeCountObj and one of HomeDataListObj, with
 * two String values, lastid and reqdate. Each getter hands back the stored reference itself, so
 * changes a caller makes to a returned list show up in this object. Every field stays null until
 * its setter runs.
 */
package com.jalrilin.pocketbaby.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeDataObj implements Serializable {
    protected ArrayList<HomeCountObj> countList;
    protected ArrayList<HomeDataListObj> dataList;
    protected String lastid;
    protected String reqdate;

    public String getReqdate() {
        return reqdate;
    }

    public void setReqdate(String reqdate) {
        this.reqdate = reqdate;
    }

    public String getLastid() {
        return lastid;
    }

    public void setLastid(String lastid) {
        this.lastid = lastid;
    }

    /**
     * Unlike MyAlbumsObj, nothing here creates an empty list on demand, so this returns null when
     * setDataList was never called.
     */
    public ArrayList<HomeDataListObj> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<HomeDataListObj> dataList) {
        this.dataList = dataList;
    }

    public ArrayList<HomeCountObj> getCountList() {
        return countList;
    }

    public void setCountList(ArrayList<HomeCountObj> countList) {
        this.countList = countList;
    }
}
