/*
 * Groups one response: a list of ActivityDetailsObj banners, a list of ActivityFindObj entries and
 * the isdz flag. The getters return the stored lists as they are, so a list that was never set
 * comes back as null rather than empty.
 */
package com.jalrilin.pocketbaby.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivityListObj implements Serializable {
	
	protected ArrayList<ActivityDetailsObj> activityList;//活动列表信息
	
	protected ArrayList<ActivityFindObj> findList;//发布列表信息
	
	protected String isdz;//返回0是没有主题底色 返回1是有主题底色

	public ArrayList<ActivityDetailsObj> getActivityList() {
		return activityList;
	}

	public void setActivityList(ArrayList<ActivityDetailsObj> activityList) {
		this.activityList = activityList;
	}

	public ArrayList<ActivityFindObj> getFindList() {
		return findList;
	}

	public void setFindList(ArrayList<ActivityFindObj> findList) {
		this.findList = findList;
	}

	public String getIsdz() {
		return isdz;
	}

	public void setIsdz(String isdz) {
		this.isdz = isdz;
	}
	
	

}
