package com.jalrilin.pocketbaby.widget;

/**
 * 下载进度回调
 */
public interface DownloadProgressListener {

	/**
	 * @param size 已下载的字节数（累计），下载完成时等于文件大小
	 */
	void onProgress(int size);
}
