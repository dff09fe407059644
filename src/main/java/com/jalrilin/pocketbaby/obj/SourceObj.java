/*
 * Groups one source name with its articles, each a SourceReadObj.
 */
package com.jalrilin.pocketbaby.obj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 来源及其文章列表
 */
public class SourceObj implements Serializable {
    protected String source;
    /**
     * Null when the source lists no articles.
     */
    protected ArrayList<SourceReadObj> readList;

    public String getSource() {
        return source;
    }

    public ArrayList<SourceReadObj> getReadList() {
        return readList;
    }
}
