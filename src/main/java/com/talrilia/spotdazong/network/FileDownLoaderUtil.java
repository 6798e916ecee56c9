/*
 * Downloads one file from a URL on a background thread into the external storage root under a
 * temporary name, reporting progress through a Handler, then renames it to its final name and
 * hands it to the installer. The rename belongs after the what=2 message, since before that the
 * temp file may still be being written. getFileSize makes a separate request and blocks its caller
 * until that request ends.
 */
package com.talrilia.spotdazong.network;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.talrilia.spotdazong.FileUtils;
import com.talrilia.spotdazong.util.LogUtils;
import com.talrilia.spotdazong.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件（升级安装包）下载类。下载到 SD 卡根目录的临时文件（名称加 _temp），
 * 完成后改为正式文件名。通过 handler 通知：
 * what=1 已下载字节数（Bundle "size"），what=2 下载完成，what=-1 下载失败
 */
public class FileDownLoaderUtil {

	private static final String TEMP_SUFFIX = "_temp";

	private Handler handler;
	private String url;
	private String fileName;
	/**
	 * Cached size; it stays -1 until a probe gets a 200 answer, so a failed probe is retried on
	 * the next call.
	 */
	private int fileSize = -1;

	/**
	 * 下载保存的文件，下载中为临时文件，changeTempName 后为正式文件
	 */
	public File saveFile;

	public FileDownLoaderUtil(Handler handler, String url) {
		this.handler = handler;
		this.url = url;
		this.fileName = Util.getFileNameFromUrl(url);
		// For example, a file name stock.apk gives stock_temp.apk.
		this.saveFile = new File(Environment.getExternalStorageDirectory(), getTempName(fileName));
	}

	public String getFileName() {
		return fileName;
	}

	/**
	 * 文件大小（字节），取不到时为 -1。联网在子线程中进行，调用方等待结果
	 */
	public int getFileSize() {
		if (fileSize < 0) {
			Thread thread = new Thread(new Runnable() {
				public void run() {
					HttpURLConnection conn = null;
					try {
						conn = openConnection();
						if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
							fileSize = conn.getContentLength();
						}
					} catch (Exception e) {
						LogUtils.e("FileDownLoaderUtil", "getFileSize " + e.getMessage());
					} finally {
						if (conn != null) {
							conn.disconnect();
						}
					}
				}
			});
			thread.start();
			try {
				// join makes this call wait for the probe thread, so the caller still gets the
				// size synchronously.
				thread.join();
			} catch (InterruptedException e) {
			}
		}
		return fileSize;
	}

	/**
	 * 在子线程中下载
	 */
	public void fileDownLoad() {
		new Thread(new Runnable() {
			public void run() {
				HttpURLConnection conn = null;
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					conn = openConnection();
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new Exception("response " + conn.getResponseCode());
					}
					is = conn.getInputStream();
					fos = new FileOutputStream(saveFile);
					byte[] buffer = new byte[8 * 1024];
					int size = 0;
					int read;
					while ((read = is.read(buffer)) != -1) {
						fos.write(buffer, 0, read);
						size += read;
						// Each chunk sends the running total, not the chunk size: after three full
						// 8 KB reads size is 24576.
						Message msg = handler.obtainMessage(1);
						Bundle data = new Bundle();
						data.putInt("size", size);
						msg.setData(data);
						handler.sendMessage(msg);
					}
					// Closing before what=2 makes sure the bytes are written when the receiver
					// acts. fos is set to null so the finally block does not close it twice.
					fos.close();
					fos = null;
					handler.sendEmptyMessage(2);
				} catch (Exception e) {
					LogUtils.e("FileDownLoaderUtil", "fileDownLoad " + e.getMessage());
					// The partial temp file is deleted so that a failed download does not leave it
					// behind to be renamed.
					saveFile.delete();
					handler.sendEmptyMessage(-1);
				} finally {
					try {
						if (fos != null) {
							fos.close();
						}
						if (is != null) {
							is.close();
						}
					} catch (Exception e) {
					}
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}

	/**
	 * 临时文件改为正式文件名，成功后 saveFile 指向正式文件
	 */
	public boolean changeTempName() {
		// If saveFile still has the temp name, the rename has not been done yet.
		if (!saveFile.getName().equals(getTempName(fileName))) {
			// 已经改过名
			return saveFile.exists();
		}
		File file = new File(saveFile.getParentFile(), fileName);
		if (file.exists()) {
			file.delete();
		}
		if (saveFile.renameTo(file)) {
			saveFile = file;
			return true;
		}
		return false;
	}

	/**
	 * 安装下载完成的安装包
	 */
	public void installUpdateApk(Activity activity) {
		if (changeTempName()) {
			FileUtils.installAPK(activity, saveFile);
		}
	}

	private HttpURLConnection openConnection() throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(Network.toServer(url)).openConnection();
		conn.setConnectTimeout(HttpClient.CONNECTION_TIMEOUT);
		conn.setReadTimeout(HttpClient.CONNECTION_TIMEOUT);
		conn.setInstanceFollowRedirects(true);
		return conn;
	}

	/**
	 * stock.apk 的临时文件为 stock_temp.apk
	 */
	private static String getTempName(String name) {
		int dot = name.lastIndexOf('.');
		if (dot < 0) {
			return name + TEMP_SUFFIX;
		}
		return name.substring(0, dot) + TEMP_SUFFIX + name.substring(dot);
	}
}
