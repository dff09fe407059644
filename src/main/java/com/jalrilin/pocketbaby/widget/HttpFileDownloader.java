/*
 * The constructor makes one request to learn the file size and throws unless the server answers
 * 200 with a positive length. download then sizes the file, starts one Part thread per block and
 * blocks until each part ends, reporting progress roughly every 900 ms. Each part writes a
 * separate byte range of the same file through its own RandomAccessFile and adds its bytes to the
 * shared downloadSize under the object's lock.
 */
package com.jalrilin.pocketbaby.widget;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

/**
 * 多线程 HTTP 文件下载：文件按线程数分段，各线程用 Range 请求写入同一文件的各自位置。
 * 文件保存在 saveDir 下，文件名为地址最后一段（URL 解码后）。
 */
public class HttpFileDownloader {

	private final URL url;
	private final File saveFile;
	private final int threadNum;
	private final int fileSize;
	/** 已下载的字节数 */
	private int downloadSize;

	/**
	 * 连接地址取得文件大小
	 */
	public HttpFileDownloader(Context context, String downloadUrl, File saveDir, int threadNum) throws Exception {
		this.url = new URL(downloadUrl);
		// Thread counts of zero or below become one.
		this.threadNum = Math.max(1, threadNum);
		String name = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
		this.saveFile = new File(saveDir, URLDecoder.decode(name, "UTF-8"));
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5000);
		// Requests the body without content encoding so that the length header counts the file's
		// own bytes.
		conn.setRequestProperty("Accept-Encoding", "identity");
		int code = conn.getResponseCode();
		fileSize = conn.getContentLength();
		conn.disconnect();
		if (code != HttpURLConnection.HTTP_OK || fileSize <= 0) {
			throw new RuntimeException("server no response or unknown file size: " + code);
		}
	}

	public int getFileSize() {
		return fileSize;
	}

	/**
	 * 下载文件，阻塞到完成；过程中及完成时以累计字节数回调 listener
	 *
	 * @return 已下载的字节数
	 */
	public int download(DownloadProgressListener listener) throws Exception {
		RandomAccessFile file = new RandomAccessFile(saveFile, "rw");
		file.setLength(fileSize);
		file.close();
		// Rounds the block size up so the blocks cover the whole file: 10 bytes over 3 threads
		// gives blocks of 4, with ranges 0-3, 4-7 and 8-9.
		int block = (fileSize + threadNum - 1) / threadNum;
		Part[] parts = new Part[threadNum];
		for (int i = 0; i < threadNum; i++) {
			parts[i] = new Part(i * block, Math.min(fileSize, (i + 1) * block) - 1);
			parts[i].start();
		}
		for (Part part : parts) {
			while (part.isAlive()) {
				part.join(900);
				// 完成的那一次只在最后回调一次
				if (listener != null && getDownloadSize() < fileSize) {
					listener.onProgress(getDownloadSize());
				}
			}
			// Parts are checked in array order; the first failure found is rethrown once that part
			// has ended, and the parts after it are not joined.
			if (part.error != null) {
				throw part.error;
			}
		}
		if (listener != null) {
			listener.onProgress(getDownloadSize());
		}
		return getDownloadSize();
	}

	private synchronized int getDownloadSize() {
		return downloadSize;
	}

	private synchronized void append(int size) {
		downloadSize += size;
	}

	/** 下载 [start, end] 一段的线程 */
	private class Part extends Thread {
		final int start;
		final int end;
		Exception error;

		Part(int start, int end) {
			this.start = start;
			this.end = end;
		}

		@Override
		public void run() {
			// Happens when there are more threads than bytes: 3 bytes over 4 threads gives the
			// fourth part the range 3 to 2, so it does nothing.
			if (start > end) {
				return;
			}
			try {
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(5000);
				conn.setRequestProperty("Accept-Encoding", "identity");
				conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
				InputStream in = conn.getInputStream();
				// 服务器不支持 Range 时返回整个文件，跳到本段开头
				if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
					// Discards the bytes before start; a skip that makes no progress counts as a
					// failed download.
					for (long skip = start; skip > 0; ) {
						long n = in.skip(skip);
						if (n <= 0) {
							throw new RuntimeException("short response");
						}
						skip -= n;
					}
				}
				RandomAccessFile file = new RandomAccessFile(saveFile, "rw");
				file.seek(start);
				byte[] buffer = new byte[8192];
				// Reads exactly the range's length, even from a full-file response, so each part
				// stops at its own end.
				int left = end - start + 1;
				while (left > 0) {
					int len = in.read(buffer, 0, Math.min(buffer.length, left));
					if (len == -1) {
						throw new RuntimeException("connection closed at " + (end - left + 1));
					}
					file.write(buffer, 0, len);
					left -= len;
					// Progress counts bytes as they are written, so the total includes bytes from
					// parts that later fail.
					append(len);
				}
				file.close();
				in.close();
				conn.disconnect();
			} catch (Exception e) {
				error = e;
			}
		}
	}
}
