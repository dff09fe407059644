/*
 * Pairs an area id with its display name, both as strings.
 */
package com.jalrilin.pocketbaby.obj;

import java.io.Serializable;

/**
 * 省/市
 */
public class ProvinceObj implements Serializable {
    protected String areaid;
    protected String areaname;

    public String getAreaid() {
        return areaid;
    }

    public String getAreaname() {
        return areaname;
    }
}
