/*
 * Serializable holder for one listing entry: acskey, module, isnew, newisshow and newmoduletype
 * markers, plus optional nested content made of song and story lists, a DoctorObj, a
 * FoundBuyInfoObj, a question list and a photo list. Each getter returns exactly what the matching
 * setter stored, so any part that was never set reads as null.
 */
package com.jalrilin.pocketbaby.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class FoundListObj implements Serializable {
    protected String acskey;
    protected String isnew;
    protected String module;

    /**
     * songList and storyList share the element type SongsListObj, so the compiler cannot stop a
     * caller from putting items into the wrong list.
     */
    protected ArrayList<SongsListObj> songList;
    protected ArrayList<SongsListObj> storyList;
    /**
     * doctorInfo and buyInfo have no access modifier and are therefore package-private: subclasses
     * outside this package can reach them only through the accessors, unlike the protected fields
     * around them.
     */
    DoctorObj doctorInfo;
    FoundBuyInfoObj buyInfo;
    protected ArrayList<QuestionListObj> questionList;
    protected ArrayList<AlbumsyearObj> photoList;


    protected String newisshow;
    protected String newmoduletype;

    public String getAcskey() {
        return acskey;
    }

    public void setAcskey(String acskey) {
        this.acskey = acskey;
    }

    public String getIsnew() {
        return isnew;
    }

    public void setIsnew(String isnew) {
        this.isnew = isnew;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public ArrayList<SongsListObj> getSongList() {
        return songList;
    }

    public void setSongList(ArrayList<SongsListObj> songList) {
        this.songList = songList;
    }

    public ArrayList<SongsListObj> getStoryList() {
        return storyList;
    }

    public void setStoryList(ArrayList<SongsListObj> storyList) {
        this.storyList = storyList;
    }

    public DoctorObj getDoctorInfo() {
        return doctorInfo;
    }

    public void setDoctorInfo(DoctorObj doctorInfo) {
        this.doctorInfo = doctorInfo;
    }

    public FoundBuyInfoObj getBuyInfo() {
        return buyInfo;
    }

    public void setBuyInfo(FoundBuyInfoObj buyInfo) {
        this.buyInfo = buyInfo;
    }

    public ArrayList<QuestionListObj> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(ArrayList<QuestionListObj> questionList) {
        this.questionList = questionList;
    }

    public ArrayList<AlbumsyearObj> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(ArrayList<AlbumsyearObj> photoList) {
        this.photoList = photoList;
    }

    public String getNewmoduletype() {
        return newmoduletype;
    }

    public void setNewmoduletype(String newmoduletype) {
        this.newmoduletype = newmoduletype;
    }

    public String getNewisshow() {
        return newisshow;
    }

    public void setNewisshow(String newisshow) {
        this.newisshow = newisshow;
    }
}
