/*
 * Serializable record of sixteen String fields with plain accessors. Sizes, lengths, counts and
 * yes/no markers are all held as text, so any numeric or true/false use needs parsing by the
 * caller. NowPlayingObj keeps a list of these.
 */
package com.jalrilin.pocketbaby.obj;

import java.io.Serializable;

public class SongsListObj  implements Serializable {
    protected String acskey;
    protected String content;
    /**
     * Kept as text like filesize, so formatting or summing either value needs parsing first.
     */
    protected String filelength;
    protected String filesize;
    /**
     * A String marker rather than a boolean, so null and any stored text remain distinct.
     */
    protected String isdownload;
    protected String ispraise;
    protected String musicname;
    protected String musicsite;
    /**
     * Independent of the musictype held by NowPlayingObj; changing one does not update the other.
     */
    protected String musictype;
    protected String musicurl;
    /**
     * A count stored as a String; updating it means parsing, adding and calling setPraisecount
     * with the new text.
     */
    protected String praisecount;
    protected String songtype;
    protected String spicname;
    protected String spicsite;
    protected String spicurl;
    protected String title;

    public String getAcskey() {
        return acskey;
    }

    public void setAcskey(String acskey) {
        this.acskey = acskey;
    }

    public String getFilelength() {
        return filelength;
    }

    public void setFilelength(String filelength) {
        this.filelength = filelength;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public String getMusicname() {
        return musicname;
    }

    public void setMusicname(String musicname) {
        this.musicname = musicname;
    }

    public String getMusicsite() {
        return musicsite;
    }

    public void setMusicsite(String musicsite) {
        this.musicsite = musicsite;
    }

    public String getMusicurl() {
        return musicurl;
    }

    public void setMusicurl(String musicurl) {
        this.musicurl = musicurl;
    }

    public String getPraisecount() {
        return praisecount;
    }

    public void setPraisecount(String praisecount) {
        this.praisecount = praisecount;
    }

    public String getSongtype() {
        return songtype;
    }

    public void setSongtype(String songtype) {
        this.songtype = songtype;
    }

    public String getSpicname() {
        return spicname;
    }

    public void setSpicname(String spicname) {
        this.spicname = spicname;
    }

    public String getSpicsite() {
        return spicsite;
    }

    public void setSpicsite(String spicsite) {
        this.spicsite = spicsite;
    }

    public String getSpicurl() {
        return spicurl;
    }

    public void setSpicurl(String spicurl) {
        this.spicurl = spicurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIsdownload() {
        return isdownload;
    }

    public void setIsdownload(String isdownload) {
        this.isdownload = isdownload;
    }

    public String getIspraise() {
        return ispraise;
    }

    public void setIspraise(String ispraise) {
        this.ispraise = ispraise;
    }

    public String getMusictype() {
        return musictype;
    }

    public void setMusictype(String musictype) {
        this.musictype = musictype;
    }
}
