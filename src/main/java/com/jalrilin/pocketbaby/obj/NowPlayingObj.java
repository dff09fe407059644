/*
 * Serializable holder for a list of SongsListObj plus an int position and two String values. The
 * position and the list are set independently, so nothing here keeps the position within the
 * list's bounds. Getters return the stored references unchanged.
 */
package com.jalrilin.pocketbaby.obj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 当前播放数据
 */
public class NowPlayingObj implements Serializable {

    /**
     * As an int this reads 0 until set, never null, so a fresh object cannot be told apart from
     * one explicitly set to 0.
     */
    protected int PlayLocation;//播放位置
    protected String PlayType;//播放类型
    /**
     * Returned as is by getSongsStorysObj, so it is null until setSongsStorysObj runs.
     */
    protected ArrayList<SongsListObj> SongsStorysObj;
    /**
     * A separate copy from the musictype in each SongsListObj; nothing here keeps the two in step.
     */
    protected String musictype;


    public int getPlayLocation() {
        return PlayLocation;
    }

    public void setPlayLocation(int playLocation) {
        PlayLocation = playLocation;
    }

    public ArrayList<SongsListObj> getSongsStorysObj() {
        return SongsStorysObj;
    }

    public void setSongsStorysObj(ArrayList<SongsListObj> songsList) {
        this.SongsStorysObj = songsList;
    }

    public String getPlayType() {
        return PlayType;
    }

    public void setPlayType(String playType) {
        PlayType = playType;
    }

    public String getMusictype() {
        return musictype;
    }

    public void setMusictype(String musictype) {
        this.musictype = musictype;
    }
}
