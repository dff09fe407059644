package com.jalrilin.pocketbaby.util;

import android.annotation.SuppressLint;

import java.util.HashMap;

/**
 * Process-wide map from integer keys to strings, shared by all callers through static methods;
 * entries stay until clearCache empties the map.
 */
public class StringCache {
	
	@SuppressLint("UseSparseArrays")
	private static HashMap<Integer, String> cache = new HashMap<Integer, String>();
	
	/**
	 * Returns defValue only when the key is absent; a key stored with a null value returns null.
	 */
	public static String getCachedString(int key, String defValue) {
		String resultString = defValue;
		
		if (cache != null && cache.containsKey(key)) {
			resultString = cache.get(key);
		}
		
		return resultString;
	}
	
	public static void putCachedString(Integer key, String value) {
		cache.put(key, value);
	}
	
	public static void clearCache() {
		cache.clear();
	}

}
