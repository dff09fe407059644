/*
 * Wraps one keyword string.
 */
package com.jalrilin.pocketbaby.obj;

import java.io.Serializable;

/**
 * 搜索关键字
 */
public class KeywordObj implements Serializable {
    protected String keyword;

    public String getKeyword() {
        return keyword;
    }
}
