/*
 * Stores and reads app files in a hidden folder under external storage, and reads offline news
 * lists and images from subfolders of it. Nearly every method first checks that storage reports
 * "mounted" and otherwise gives up with false, an empty string or null. The writers create the
 * folder and file as needed. The two append writers read the current text through readInStream to
 * skip data already stored, so they rely on its path rule. I/O failures are caught and reported
 * only as a false, empty or null result.
 */
package com.talrilia.spotdazong.acivity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
	/**
	 * 写文件
	 */
	public static boolean writeFile(String saveFileName, InputStream data) {
		FileOutputStream out = null;
		try {
			// Once storage is mounted, the state variable is reused to hold the folder path.
			String sdcardRootPath = Environment.getExternalStorageState();
			if ("mounted".equals(sdcardRootPath)) {// 如果有SD卡
				sdcardRootPath = Environment.getExternalStorageDirectory()
						.toString()
						+ "/.com.talrilia.news/";
				File f = new File(sdcardRootPath);
				File f2 = new File(sdcardRootPath + saveFileName);
				// mkdirs also creates missing parents; its result is not checked, so a failure
				// shows up later as an exception that the catch turns into false.
				if (!f.exists()) {
					f.mkdirs();
				}
				if (!f2.exists()) {
					f2.createNewFile();
				}
				// Opened without append, so an existing file is truncated before the copy.
				out = new FileOutputStream(f2);
			} else {// 没有SD卡
				return false;
			}
			byte[] buff = new byte[1024];
			int len = 1024;
			int readlen = 0;
			// Copies in 1024-byte chunks until read returns -1; the input stream stays open for
			// the caller to close.
			while ((readlen = data.read(buff, 0, len)) != -1) {
				out.write(buff, 0, readlen);
			}
			out.flush();
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}

	}

	/**
	 * 写文件
	 */
	public static boolean writeFile(String saveFileName, String data) {
		FileWriter out = null;
		try {
			String sdcardRootPath = Environment.getExternalStorageState();
			if ("mounted".equals(sdcardRootPath)) {// 如果有SD卡
				sdcardRootPath = Environment.getExternalStorageDirectory()
						.toString()
						+ "/.com.talrilia.news/";
				File f = new File(sdcardRootPath);
				File f2 = new File(sdcardRootPath + saveFileName);
				if (!f.exists()) {
					f.mkdirs();
				}
				if (!f2.exists()) {
					f2.createNewFile();
				}
			} else {// 没有SD卡
				return false;
			}
			// Passing false means overwrite: the old contents are replaced by data.
			out = new FileWriter(sdcardRootPath + saveFileName, false);
			out.write(data);
			out.flush();
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 写文件追加模式
	 */
	public static boolean writeFileAppend(String saveFileName, String data) {
		FileWriter out = null;
		try {
			String sdcardRootPath = Environment.getExternalStorageState();
			if ("mounted".equals(sdcardRootPath)) {// 如果有SD卡
				sdcardRootPath = Environment.getExternalStorageDirectory()
						.toString()
						+ "/.com.talrilia.news/";
				File f = new File(sdcardRootPath);
				File f2 = new File(sdcardRootPath + saveFileName);
				if (!f.exists()) {
					f.mkdirs();
				}
				// A new file gets data as is; an existing one gets data only if the whole string
				// is not already somewhere in its text. Example: file holds "abc" and data is
				// "bc", so nothing is written and the result is still true.
				if (!f2.exists()) {
					f2.createNewFile();
					out = new FileWriter(sdcardRootPath + saveFileName, true);
					out.write(data);
					out.flush();
				}else {
					String content=FileUtils.readInStream(saveFileName);
					if (content.indexOf(data)<=-1) {
						out = new FileWriter(sdcardRootPath + saveFileName,
								true);
						out.write(data);
						out.flush();
					}
				}
			} else {// 没有SD卡
				return false;
			}
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	//追加写入逗号分隔的各项，文件中已有的项跳过。
	public static boolean writeFileAppends(String saveFileName, String data) {
		FileWriter out = null;
		try {
			String sdcardRootPath = Environment.getExternalStorageState();
			if ("mounted".equals(sdcardRootPath)) {// 如果有SD卡
				sdcardRootPath = Environment.getExternalStorageDirectory()
						.toString()
						+ "/.com.talrilia.news/";
				File f = new File(sdcardRootPath);
				File f2 = new File(sdcardRootPath + saveFileName);
				if (!f.exists()) {
					f.mkdirs();
				}
				if (!f2.exists()) {
					// A new file takes data unchanged, with no trailing comma added.
					f2.createNewFile();
					out = new FileWriter(sdcardRootPath + saveFileName, true);
					out.write(data);
					out.flush();
				}else {
					String content=FileUtils.readInStream(saveFileName);
					// Example: file holds "a,b," and data is "b,c"; b is found, so only "c," is
					// appended. Presence is a substring test on the whole file text.
					String[] newsids=data.split(",");
					for (String id : newsids) {
						if (!content.contains(id)) {
							out = new FileWriter(sdcardRootPath + saveFileName,
									true);
							out.write(id+",");
							out.flush();
						}
					}
				}
			} else {// 没有SD卡
				return false;
			}
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}


	/**
	 * 读一个文件
	 */
	public static String readInStream(String saveFileName) {
		// Returns "" when storage is not mounted, the file is missing or reading fails; the bytes
		// are decoded with the platform default charset.
		String result = "";
		try {
			String sdcardRootPath = Environment.getExternalStorageState();
			if ("mounted".equals(sdcardRootPath)) {// 如果有SD卡
				sdcardRootPath = Environment.getExternalStorageDirectory()
						.toString()
						+ "/.com.talrilia.news/";
				File f = new File(sdcardRootPath + saveFileName);
				if (f.exists()) {
					FileInputStream inStream = new FileInputStream(f);
					ByteArrayOutputStream outStream = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int length = -1;
					while ((length = inStream.read(buffer)) != -1) {
						outStream.write(buffer, 0, length);
					}
					outStream.close();
					inStream.close();
					return outStream.toString();
				}
			}
		} catch (IOException e) {
		}
		return result;
	}

	public static boolean isSDCardMounted() {
		boolean r = false;
		try {
			// Any exception from the state query reads as not mounted.
			String s = Environment.getExternalStorageState();
			if ("mounted".equals(s)) {
				r = true;
			} else {
				r = false;
			}
		} catch (Exception e) {
			r = false;
		}

		return r;
	}

	/**
	 * Deletes every plain file under f, descending into subfolders, but leaves the folders
	 * themselves. Returns true once storage is mounted, even when f does not exist or single
	 * deletes fail; if f is not a folder, listFiles gives null, the loop throws and the result is
	 * false.
	 */
	public static boolean delSDFile(File f) {
		boolean isdeleted = false;
		try {
			String sdcardRootPath = Environment.getExternalStorageState();
			if ("mounted".equals(sdcardRootPath)) {// 如果有SD卡
				if (f.exists()) {
					File[] files = f.listFiles();
					for (File file : files) {
						if (file.isDirectory()) {
							delSDFile(file);
						} else {
							file.delete();
						}
					}
				}
				isdeleted = true;
			}
		} catch (Exception e) {
		}
		return isdeleted;
	}

	// 读取离线下载的新闻列表文件
		public static String readOfflineNewsListFile(String typeid,String mSuperId) {
			String result = "";
			try {
				String sdcardRootPath = Environment.getExternalStorageState();
				if ("mounted".equals(sdcardRootPath)) {// 如果有SD卡
					// Offline lists sit in offline/pid/. One typeid value maps to typeid.xml.
					// Every other value maps to typeid + "t" + mSuperId + ".xml", so typeid 5 with
					// superId 7 gives 5t7.xml.
					sdcardRootPath = Environment.getExternalStorageDirectory().toString() + "/.com.talrilia.news/offline/pid/";
					File f;
					if ("100234721".equals(typeid)) {
						f = new File(sdcardRootPath + typeid +".xml");
					}else{
						f = new File(sdcardRootPath + typeid + "t" + mSuperId + ".xml");
					}
					if (f.exists()) {
						FileInputStream inStream = new FileInputStream(f);
						ByteArrayOutputStream outStream = new ByteArrayOutputStream();
						byte[] buffer = new byte[1024];
						int length = -1;
						while ((length = inStream.read(buffer)) != -1) {
							outStream.write(buffer, 0, length);
						}
						outStream.close();
						inStream.close();
						return outStream.toString();
					}
				}
			} catch (IOException e) {
			}
			return result;
		}

	// 读取离线下载的新闻图片
	public static Bitmap getBitmapFile(String imgUrl, int imageHeight) {
		Bitmap mapNone = null;
		String sdcardRootPath = Environment.getExternalStorageState();
		if ("mounted".equals(sdcardRootPath)) {// 如果有SD卡
			sdcardRootPath = Environment.getExternalStorageDirectory()
					.toString() + "/.com.talrilia.news/offline/newsimg/";
			File f = new File(
					sdcardRootPath + getOfflinefileNameFromUrl(imgUrl));
			if (!f.exists()) {
				return mapNone;
			}
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first decode only fills outWidth and outHeight; no pixels are loaded and the
				// returned bitmap is null.
				options.inJustDecodeBounds = true;
				Bitmap bitmap = BitmapFactory.decodeFile(sdcardRootPath
						+ getOfflinefileNameFromUrl(imgUrl), options);
				options.inJustDecodeBounds = false;
				// Sample size is the stored height over the wanted height, truncated: 800 over 200
				// gives 4, a quarter-size decode; 150 over 200 gives 0, raised to 1 so the image
				// decodes at full size.
				int be = (int) (options.outHeight / (float) imageHeight);
				if (be <= 0)
					be = 1;
				options.inSampleSize = be;

				bitmap = BitmapFactory.decodeFile(sdcardRootPath
						+ getOfflinefileNameFromUrl(imgUrl), options);
				return bitmap;
			} catch (Exception e) {
			}
		}

		return mapNone;
	}

	public static String getOfflinefileNameFromUrl(String imgUrl) {
		if (TextUtils.isEmpty(imgUrl)) {
			return "";
		}
		// Drops everything from the first '|' on, then keeps the text after the last '/'. For
		// example, "img/a/b.jpg|300" gives "b.jpg".
		String[] imgdata = imgUrl.split("\\|");
		String fname = imgdata[0].substring(imgdata[0].lastIndexOf("/") + 1)
				.replace("|", "");
		return fname;
	}

	/**
	 * Same walk as delSDFile(File); subfolders recurse through the one-argument form.
	 */
	public static boolean delSDFile(Context context, File f) {
		boolean isdeleted = false;
		try {
			String sdcardRootPath = Environment.getExternalStorageState();
			if ("mounted".equals(sdcardRootPath)) {// 如果有SD卡
				if (f.exists()) {
					File[] files = f.listFiles();
					for (File file : files) {
						if (file.isDirectory()) {
							delSDFile(file);
						} else {
							file.delete();
						}
					}
				}
				isdeleted = true;
			}
		} catch (Exception e) {
		}
		return isdeleted;
	}

}
