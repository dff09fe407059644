/*
 * Serializable container holding song and story lists, one doctor and one buy offer, question and
 * photo lists, and a findList of FoundListObj entries, each of which can carry the same kinds of
 * nested content. Getters return the stored references with no null checks and no copies.
 */
package com.jalrilin.pocketbaby.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class FoundObj implements Serializable {

    protected ArrayList<SongsListObj> songList;
    protected ArrayList<SongsListObj> storyList;
    protected DoctorObj doctorInfo;
    protected FoundBuyInfoObj buyInfo;
    /**
     * Serializing a FoundObj walks the whole nested graph, so every element type reachable through
     * findList and the other lists must be serializable, or writeObject throws
     * NotSerializableException.
     */
    protected ArrayList<FoundListObj> findList;
    protected ArrayList<QuestionListObj> questionList;
    protected ArrayList<AlbumsyearObj> photoList;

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

    public ArrayList<FoundListObj> getFindList() {
        return findList;
    }

    public void setFindList(ArrayList<FoundListObj> findList) {
        this.findList = findList;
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
}
