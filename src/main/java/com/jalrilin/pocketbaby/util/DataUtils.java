/*
 * Small checks on plain data: whether a string consists only of ASCII digits, and whether a song
 * list already holds a song with the same acskey.
 */
package com.jalrilin.pocketbaby.util;

import android.text.TextUtils;

import com.jalrilin.pocketbaby.obj.SongsListObj;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class DataUtils {

	/**
	 * 判断是否是数字
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isNumeric(String str) {
		// "*" also matches the empty string, so "" counts as numeric, while "-1" and "1.5" do not.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}
	
	/**
	 * 判断列表中是否含有与此歌曲acskey相同的歌曲
	 */
	public static boolean containsSong(ArrayList<SongsListObj> list, SongsListObj song) {
		boolean contains = false;
		
		// Songs are matched by acskey alone. A null or empty list, or a song with an empty key,
		// gives false.
		if (list != null && !list.isEmpty() && !TextUtils.isEmpty(song.getAcskey())) {
			for (int index = 0; index < list.size(); index++) {
				if (song.getAcskey().equals(list.get(index).getAcskey())) {
					contains = true;
					break;
				}
			}
		}
		
		return contains;
	}
}
