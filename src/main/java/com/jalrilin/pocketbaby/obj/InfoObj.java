/*
 * Serializable wrapper around one list of PageObj; getPage returns the held list itself, or null
 * if setPage was never called.
 */
package com.jalrilin.pocketbaby.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class InfoObj implements Serializable {
    protected ArrayList<PageObj> page;

    public ArrayList<PageObj> getPage() {
        return page;
    }

    public void setPage(ArrayList<PageObj> page) {
        this.page = page;
    }

}
