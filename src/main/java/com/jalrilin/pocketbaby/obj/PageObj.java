package com.jalrilin.pocketbaby.obj;

import java.io.Serializable;

/**
 * 分页项
 */
public class PageObj implements Serializable {
}
