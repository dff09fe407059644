/*
 * Recursively walks dir and collects the bare names, not paths, of files whose name contains
 * fileName either as given or upper-cased in the default locale. The search runs only while
 * external storage is mounted; otherwise the list comes back empty. This check repeats on every
 * recursive call, and unreadable subdirectories are skipped.
 */
package com.jalrilin.pocketbaby.util;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class FileSearch {

	/**
	 * 通过文件名搜索目录下的全部文件
	 */
	public static ArrayList<String> findFilesByName(String fileName, File dir) {
		ArrayList<String> fileList = new ArrayList<String>();
		
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			// listFiles returns null for a non-directory or an I/O error, and that case simply
			// adds nothing.
			File[] files = dir.listFiles();
			if (files != null && files.length > 0) {
				for (File file : files) {
					if (file.isDirectory()) { // 目录
						if (file.canRead()) {
							fileList.addAll(findFilesByName(fileName, file)); // 递归
						}
					} else { // 文件
						try {
							if (file.getName().indexOf(fileName) > -1
									|| file.getName().indexOf(fileName.toUpperCase(Locale.getDefault())) > -1) {
								fileList.add(file.getName());
							}
						} catch (Exception e) {

						}
					}
				}
			}
		}
		return fileList;
	}
}
