/*
 * Paged response holder with the request time, a lastid cursor and a list of HomeDataListObj
 * items.
 */
package com.jalrilin.pocketbaby.obj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 返回数据对象
 */
public class AdviseObj implements Serializable {

	protected String reqdate;// 返回当前时间

	protected String lastid;// 返回lastid 如果condition为0 则lastid为记录的开始值
							// 如果condition为1 则lastid为记录的结束值

	protected ArrayList<HomeDataListObj> dataList;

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

	public ArrayList<HomeDataListObj> getDataList() {
		return dataList;
	}

	public void setDataList(ArrayList<HomeDataListObj> dataList) {
		this.dataList = dataList;
	}

}
