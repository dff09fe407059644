/*
 * Holds album screen state: the clicked list position and index, two view flags, the photo grid as
 * lists of AlbumsyearObj, and a list of MyAlbumsObj.
 */
package com.jalrilin.pocketbaby.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class AlbumsObj implements Serializable{
	
	private int position;//点击时列表的位置
	private int index;//点击位置
	
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	private boolean isClick;//是否点击相同的对象进入详情
	
	public boolean isClick() {
		return isClick;
	}

	public void setClick(boolean isClick) {
		this.isClick = isClick;
	}

	private boolean isDetail;//是否显示详情
	

	public boolean isDetail() {
		return isDetail;
	}

	public void setDetail(boolean isDetail) {
		this.isDetail = isDetail;
	}
	
	public ArrayList<ArrayList<AlbumsyearObj>> getPptList() {
		// Neither list getter returns null, because a null or empty list is replaced by a new
		// empty one. After setPptList(a) with an empty a, getPptList() returns a different list b,
		// so items added to a later are not seen.
		if (pptList==null || pptList.isEmpty()) {
			pptList=new ArrayList<ArrayList<AlbumsyearObj>>();
		}
		return pptList;
	}

	public void setPptList(ArrayList<ArrayList<AlbumsyearObj>> pptList) {
		this.pptList = pptList;
	}

	private ArrayList<ArrayList<AlbumsyearObj>> pptList;//照片实体
	
	private ArrayList<MyAlbumsObj> Albumslist;//树杈实体

	public ArrayList<MyAlbumsObj> getAlbumslist() {
		if (Albumslist==null || Albumslist.isEmpty()) {
			Albumslist=new ArrayList<MyAlbumsObj>();
		}
		return Albumslist;
	}

	public void setAlbumslist(ArrayList<MyAlbumsObj> albumslist) {
		Albumslist = albumslist;
	}


	
	

}
