/*
 * Holds what to share as strings: title, text, link, image URL or local image path, and platform
 * name.
 */
package com.jalrilin.pocketbaby.obj;

import java.io.Serializable;

/**
 * 分享内容
 */
public class ShareObj implements Serializable {
    protected String title;
    protected String content;
    protected String url;
    protected String imageUrl;
    /**
     * imagePath has no setter, unlike the other fields, so it only comes from deserialization or a
     * subclass.
     */
    protected String imagePath;
    protected String platName;
    protected String fenxiangtype;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getPlatName() {
        return platName;
    }

    /**
     * platName and fenxiangtype are set on the same object as the content, so the finished object
     * carries everything a share call needs.
     */
    public void setPlatName(String platName) {
        this.platName = platName;
    }

    public String getFenxiangtype() {
        return fenxiangtype;
    }

    public void setFenxiangtype(String fenxiangtype) {
        this.fenxiangtype = fenxiangtype;
    }
}
