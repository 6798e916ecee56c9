/*
 * Static helpers that store, read and delete app data under a hidden folder on external storage,
 * and load images from it. Nearly every method first checks that the storage state is "mounted".
 * It then joins the storage root, a fixed subfolder and the caller's file name, creates any
 * missing folders, and copies the data. Errors are caught and turned into false, an empty string
 * or null. Offline pages live in the offline/detail, offline/spid and offline/pid subfolders.
 * Images are looked up by a file name that getOfflinefileNameFromUrl derives from their address.
 */
package com.talrilia.spotdazong;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.talrilia.spotdazong.util.LogUtils;
import com.talrilia.spotdazong.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件处理类
 */
public class FileUtils {
	//把数据流写入本地文件
	public static boolean writeFile(String fileName, InputStream writestr) {
		// Declared outside the try so the finally block can close it on every path, including a
		// throw partway through the copy.
		FileOutputStream outputStream = null;
		try {
			// 判断外部存储是否可用
			if ("mounted".equals(Environment.getExternalStorageState())) {
				// fileName is appended directly after the trailing slash, so it is read as a name
				// relative to this folder.
				String path = Environment.getExternalStorageDirectory().toString() + "/.com.talrilia.news/";
				
				File filepath = new File(path);												//在外部存储开辟一个新目录
				File writefile = new File(path + fileName);									//在路径中建立一个新文件
				
				if (!filepath.exists()) {													//准备地址路径
					// The result of mkdirs is not checked; if the folder cannot be made, opening
					// the stream throws and the catch returns false.
					filepath.mkdirs();
				}
				
				if (!writefile.exists()) {													//准备地址路径
					writefile.createNewFile();
				}
				
				// Without the append flag the stream truncates the file, so afterwards it holds
				// only the bytes read from writestr.
				outputStream = new FileOutputStream(writefile);		
				
				byte[] readByte = new byte[1024];											//读文件buffer  1024字节
				int readLen;
				// Copies in 1024-byte chunks until read returns -1. Writing only readLen bytes
				// keeps the last, partly filled chunk from adding leftover bytes. The input stream
				// is left open for the caller.
				while((readLen = writestr.read(readByte)) != -1)
				{
					outputStream.write(readByte, 0, readLen);
					Log.v("SDCARD:","looper");
				}
				
				outputStream.flush();

				Log.v("SDCARD:", "write success");
				Log.v("SDCARD:", "str len" + writestr.toString().length());

				// The finally block still runs after this return; a failed close is only printed
				// and does not change the true result.
				return true;
			} else {
				Log.v("SDCARD:", "write failed");
				Log.v("SDCARD:", "str len" + writestr.toString().length());
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	//把字符串str写入文件 
	public static boolean writeFile(String fileName, String writestr) {
		FileWriter writer = null;
		try {
			// 判断外部存储是否可用
			if ("mounted".equals(Environment.getExternalStorageState())) {
				String path = Environment.getExternalStorageDirectory().toString() + "/.com.talrilia.news/";

				File filepath = new File(path); 											//在外部存储开辟一个新目录
				File writefile = new File(path + fileName); 								//在路径中建立一个新文件

				if (!filepath.exists()) {
					filepath.mkdirs(); 														//准备地址路径
				}

				if (!writefile.exists()) {
					writefile.createNewFile();
				}

				// Append mode false replaces the whole content, so the file ends up holding
				// exactly writestr.
				writer = new FileWriter(path + fileName, false);
				writer.write(writestr);
				writer.flush();

				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (writer != null) {
					writer.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	//把以逗号分隔的各项追加写入文件，文件中已有的项不再写入
	public static boolean writeFileAppends(String fileName, String writestr) {
		// Treats the file as a comma-separated list. A new file gets writestr as given. An
		// existing file gets only the items it does not already hold, each followed by a comma.
		FileWriter writer = null;
		try {
			// 判断外部存储是否可用
			if ("mounted".equals(Environment.getExternalStorageState())) {
				String path = Environment.getExternalStorageDirectory().toString() + "/.com.talrilia.news/";
				File filepath = new File(path);												//在外部存储开辟一个新目录
				File writefile = new File(path + fileName);									//在路径中建立一个新文件
				if (!filepath.exists()) {													//准备地址路径
					filepath.mkdirs();
				}
				if (!writefile.exists()) {													//准备地址路径
					writefile.createNewFile();
					writer = new FileWriter(path + fileName, true);
					writer.write(writestr);
					writer.flush();
				} else {
					// Reads from the same folder under the same name, because readInStream builds
					// the identical path.
					String str = readInStream(fileName);									//读取创建的文件
					String[] items = writestr.split(",");
					for (int i = 0; i < items.length; i++) {
						// Wrapping both sides in commas matches whole items only. For a file
						// "a,b," and writestr "b,c", the text ",a,b,," contains ",b," but not
						// ",c,", so only "c," is appended. A name like "ab" does not match item
						// "a". str is read once before the loop, so an item repeated inside
						// writestr itself is appended once per repeat.
						if (!("," + str + ",").contains("," + items[i] + ",")) {			//检查文件中是否已含有该项
							// Each missing item gets its own writer in append mode.
							writer = new FileWriter(path + fileName, true);
							writer.write(items[i] + ",");
							writer.flush();
						}
					}
				}
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (writer != null) {
					writer.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	//把字符串追加写入文件，文件中已有该内容时不再写入
	public static boolean writeFileAppend(String fileName, String writestr) {
		FileWriter writer = null;
		try {
			// 判断外部存储是否可用
			if ("mounted".equals(Environment.getExternalStorageState())) {
				String path = Environment.getExternalStorageDirectory().toString() + "/.com.talrilia.news/";
				File filepath = new File(path); //在外部存储开辟一个新目录
				File writefile = new File(path + fileName); //在路径中建立一个新文件
		        if (!filepath.exists()) {
		        	//准备地址路径
		        	filepath.mkdirs();
		        }
		        if (!writefile.exists()) {
		        	//准备地址路径
					writefile.createNewFile();
					writer = new FileWriter(path + fileName, true);
			        writer.write(writestr);
			        writer.flush();
		        }else{
		        	String str = readInStream(fileName);
		        	if(str.indexOf(writestr)>-1){
		        		return true;
		        	}else{
		        		writer = new FileWriter(path + fileName, true);
				        writer.write(writestr);
				        writer.flush();	
		        	}
                  
		        	return true;
				}
			}else{
				 return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (writer != null) {
					writer.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Reached only when the file was newly created and writestr was written to it.
		return true;
	}
    
	//读取文件中的字符串
	public static String readInStream(String fileName) {
		// The empty string is returned when storage is not mounted, the file is missing or reading
		// fails, so callers cannot tell these cases from an empty file.
		String outStr = "";
		ByteArrayOutputStream outStream = null;
		try {
			if ("mounted".equals(Environment.getExternalStorageState())) {
				String path = Environment.getExternalStorageDirectory().toString() + "/.com.talrilia.news/";	//新建一个路径
				File readfile = new File(path + fileName);													//新建一个要读的文件
				if (!readfile.exists()) {
					return outStr;
				}
				FileInputStream inStream = new FileInputStream(readfile);									//新建文件流
				outStream = new ByteArrayOutputStream();												//新建一个输出流
				int length = 0 ;
				byte[] buffer = new byte[1024];
				while ((length = inStream.read(buffer)) != -1) {
					outStream.write(buffer, 0, length);
				}
				outStream.close();
				inStream.close();
				// Bytes are turned into text with the platform default charset.
				outStr = outStream.toString();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return outStr;
	}

	/**
	 * 获取安装包在SD卡中的文件
	 */
	public static File isStockInSDK(Context context) {
		// Builds a file in the storage root, named from the last part of the app download address
		// string resource. The file is not checked for existence, so callers must test exists()
		// themselves.
		String path = Environment.getExternalStorageDirectory().toString();
		String apkname = Util.getFileNameFromUrl(context.getResources().getString(R.string.futures_app_url));

		File file = new File(path, apkname);// 保存的路径

		return file;
	}

	/**
	 * @return boolean 是否挂载
	 */
	public static boolean isSDCardMounted() {
		// Any exception while querying the state leaves the result false.
		boolean isMounted = false;
		try {
			if ("mounted".equals(Environment.getExternalStorageState())) {
				isMounted = true;
			} else {
				isMounted = false;
			}
		} catch (Exception e) {

		}
		return isMounted;
	}
	
	//把列表写入文件 
	public static boolean writeOfflineSpecialNewsListFile(String fileName, String writestr) {
		FileWriter writer = null;
		try {
			if ("mounted".equals(Environment.getExternalStorageState())) {
				// readOfflineNewsListFile reads from this same folder when its style is "-1".
				String path = Environment.getExternalStorageDirectory().toString() + "/.com.talrilia.news/offline/spid/";			
				File filepath = new File(path); //在外部存储开辟一个新目录
				// The ".xml" suffix is added here, so callers pass the bare list id.
				File writefile = new File(path + fileName+".xml"); //在路径中建立一个新文件
		        if (!filepath.exists()) {
		        	//准备地址路径
		        	filepath.mkdirs();
		        }
		        if (!writefile.exists()) {
		        	//准备地址路径
					writefile.createNewFile();
		        }
				writer = new FileWriter(path + fileName+".xml", false);
			    writer.write(writestr);
			    // The writer is closed inside the try, right after writing.
			    writer.close();
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	//把文本写入文件 
	public static boolean writeOfflineDetailFile(String fileName, String writestr) {
		FileWriter writer = null;
		try {
			if ("mounted".equals(Environment.getExternalStorageState())) {
				String path = Environment.getExternalStorageDirectory().toString() + "/.com.talrilia.news/offline/detail/";			
				File filepath = new File(path); //在外部存储开辟一个新目录
				// Unlike readOfflineDetailFile, no ".xml" is added when writing. A caller must
				// pass the suffix in fileName for the reader to find the file.
				File writefile = new File(path + fileName); //在路径中建立一个新文件
		        if (!filepath.exists()) {
		        	//准备地址路径
		        	filepath.mkdirs();
		        }
		        if (!writefile.exists()) {
		        	//准备地址路径
					writefile.createNewFile();
		        }
				writer = new FileWriter(path + fileName, false);
			    writer.write(writestr);
			    writer.close();
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	//读取离线文本
	public static String readOfflineDetailFile(String fileName) {
		String outStr = "";
		ByteArrayOutputStream outStream = null;
		try {
			if ("mounted".equals(Environment.getExternalStorageState())) {
				String path = Environment.getExternalStorageDirectory().toString() + "/.com.talrilia.news/offline/detail/";			
				// The reader adds ".xml" to the given name.
				File readfile = new File(path + fileName+".xml");
				if (!readfile.exists()) {
					return outStr;
				}
				FileInputStream inStream = new FileInputStream(readfile);
				outStream = new ByteArrayOutputStream();
				int length = 0 ;
				byte[] buffer = new byte[1024];
				while ((length = inStream.read(buffer)) != -1) {
					outStream.write(buffer, 0, length);
				}
				outStream.close();
				inStream.close();
				outStr = outStream.toString();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return outStr;
	}
	
	//读取离线文本
	public static InputStream readOfflineDetailFile1(String fileName) {
		// Returns an open stream that the caller must close. The result is null when storage is
		// not mounted, the file is missing or opening fails.
		InputStream inStream = null;
		try {
			if ("mounted".equals(Environment.getExternalStorageState())) {
				String path = Environment.getExternalStorageDirectory().toString() + "/.com.talrilia.news/offline/detail/";			
				File readfile = new File(path + fileName+".xml");
				if (!readfile.exists()) {
					return null;
				}
				inStream = new FileInputStream(readfile);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return inStream;
	}
	
	/**
	 * Same chunked stream copy as writeFile(String, InputStream), but into offline/detail and with
	 * fileName used unchanged.
	 */
	public static boolean writeOfflineDetailFile(String fileName, InputStream writestr) {
		FileOutputStream outputStream = null;
		try {
			// 判断外部存储是否可用
			if ("mounted".equals(Environment.getExternalStorageState())) {
				String path = Environment.getExternalStorageDirectory().toString()
						+ "/.com.talrilia.news/offline/detail/";
				File filepath = new File(path); //在外部存储开辟一个新目录
				File writefile = new File(path + fileName); //在路径中建立一个新文件

				if (!filepath.exists()) {
					filepath.mkdirs(); //准备地址路径
				}
				if (!writefile.exists()) {
					writefile.createNewFile();
				}

				outputStream = new FileOutputStream(writefile);

				byte[] readByte = new byte[1024]; //读文件buffer  1024字节
				int readLen;
				while ((readLen = writestr.read(readByte)) != -1) {
					outputStream.write(readByte, 0, readLen);
					Log.v("SDCARD:","looper");
				}
				outputStream.flush();

				Log.v("SDCARD:", "write success");
				Log.v("SDCARD:", "str len" + writestr.toString().length());

				return true;
			} else {
				Log.v("SDCARD:", "write failed");
				Log.v("SDCARD:", "str len" + writestr.toString().length());
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 获取文件夹大小
	 * @param file File实例
	 * @return long 单位为字节
	 * @throws Exception
	 */
	public static long getFileSize(File file) throws Exception {
	    // Sums file lengths in bytes, recursing into subfolders. For a plain file, listFiles
	    // returns null, so the result is 0, not that file's length.
	    long size = 0;
	    if (file.exists()) {
			File[] fileList = file.listFiles();
			if (fileList != null) {
				for (int i = 0; i < fileList.length; i++) {
					if (fileList[i].isDirectory()) {
						size = size + getFileSize(fileList[i]);
					} else {
						size = size + fileList[i].length();
					}
				}
			}
		}
		return size;
    }
    
	/**
	 * 删除指定目录下的文件（递归处理子目录，目录本身保留）
	 * @param file 目录
	 * @return 是否成功
	 */
  public static boolean delSDFile(File file) {
     // Deletes every file in the tree but keeps the folders themselves. The result is true
     // whenever storage is mounted, whatever each delete returned.
     boolean isSuccess = false;
		try {
			
			if ("mounted".equals(Environment.getExternalStorageState())) {
				if (file.exists()) {
					File files[] = file.listFiles();
					for (int i = 0; i < files.length; i++) {
						if (files[i].isDirectory()) {
							// The result of the recursive call is ignored.
							delSDFile(files[i]);// 递归删除目录中的子目录下
						} else {
							files[i].delete();
							LogUtils.d("filepath", files[i].getPath() + "删除！");
						}
					}
				}
				isSuccess = true;
			}
		} catch (Exception e) {
		
		}
		
		return isSuccess;
	}
  
  //读取文本
  																						//新闻列表id，新闻列表的跳转方式
	public static String readOfflineNewsListFile(String fileName, String style) {
		// fileName is the news list id and style is the list's jump type. Style "-1" selects the
		// special-list folder spid; any other value selects pid.
		String outStr = "";
		ByteArrayOutputStream outStream = null;
		try {
			if ("mounted".equals(Environment.getExternalStorageState())) {
				String path ;
				
				if("-1".equals(style)){
					path = Environment.getExternalStorageDirectory().toString() + "/.com.talrilia.news/offline/spid/";							//如果跳转类型是-1，是特殊列表的离线方式
				}else{
					path = Environment.getExternalStorageDirectory().toString() + "/.com.talrilia.news/offline/pid/";				//大类新闻列表离线方式
				}
				
				// 离线数据文件路径一般为：pid+t+编号+.xml  可能存在单纯pid+.xml的情况
				File readfile ;
				// For fileName "12" and style "3" the file read is pid/12t3.xml. With style "-1"
				// it is spid/12.xml. The id 100234721 is also read without the style suffix.
				if("100234721".equals(fileName) || "-1".equals(style)){
					readfile = new File(path + fileName+".xml");
				}else{
					readfile = new File(path + fileName+"t"+style+".xml");
				}
				
				if (!readfile.exists()) {
					return outStr;
				}
				FileInputStream inStream = new FileInputStream(readfile);
				outStream = new ByteArrayOutputStream();
				int length = 0 ;
				byte[] buffer = new byte[1024];
				while ((length = inStream.read(buffer)) != -1) {
					outStream.write(buffer, 0, length);
				}
				outStream.close();
				inStream.close();
				outStr = outStream.toString();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return outStr;
	}
	
	
	
  /************离线***********/
  
	public static Bitmap getBitmapFile(String imgurl, int imgheight) {
		// Checks mysave/newsimg first and falls back to offline/newsimg. path keeps whichever
		// folder was chosen, so the later decodes read that same file.
		Bitmap bitmap = null;
		if ("mounted".equals(Environment.getExternalStorageState())) {
			String path = Environment.getExternalStorageDirectory().toString() + "/.com.talrilia.news/mysave/newsimg/";
			File file = new File(path+ getOfflinefileNameFromUrl(imgurl));
			if (!file.exists()) {
				path = Environment.getExternalStorageDirectory().toString()+ "/.com.talrilia.news/offline/newsimg/";
				file = new File(path+ getOfflinefileNameFromUrl(imgurl));
			}
			if (!file.exists())
				return bitmap;
			try {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// The first decode only fills outHeight and outWidth without allocating pixels, so
				// the sample size can be picked before the real load.
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path+ getOfflinefileNameFromUrl(imgurl), opts);
				opts.inJustDecodeBounds = false;
				// The sample size is the floor of the source height over the target height. For a
				// source 1000 high and imgheight 300, 3.33 becomes 3. A source shorter than the
				// target gives 0, which is raised to 1 so the image decodes at full size.
				int be = (int) (opts.outHeight / (float) imgheight);
				LogUtils.d("recycle", "options.outHeight="+opts.outHeight+"be="+be+"imageHeight="+imgheight);
				if (be <= 0) {
					be = 1;
				}
				opts.inSampleSize = be;
				bitmap = BitmapFactory.decodeFile(path+ getOfflinefileNameFromUrl(imgurl), opts);
			} catch (OutOfMemoryError e) {
				bitmap = null;
			} catch (Exception e){
				bitmap = null;
			}
		}
		return bitmap;
	}
 	
 	
	/**
	 * Picks the sample size from the longer side: width against widthpx for landscape, height
	 * against imgheight otherwise. The decoded image is then scaled so that side matches its
	 * target.
	 */
	public static Bitmap getFixedWidthBitmapFile(String imgurl, int imgheight, int widthpx) {
		Bitmap bitmap = null;
		if ("mounted".equals(Environment.getExternalStorageState())) {
			String path = Environment.getExternalStorageDirectory().toString() + "/.com.talrilia.news/mysave/newsimg/";
			File file = new File(path+ getOfflinefileNameFromUrl(imgurl));
			if (!file.exists()) {
				path = Environment.getExternalStorageDirectory().toString()+ "/.com.talrilia.news/offline/newsimg/";
				file = new File(path+ getOfflinefileNameFromUrl(imgurl));
			}
			if (!file.exists())
				return bitmap;
			try {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path+ getOfflinefileNameFromUrl(imgurl), opts);
				opts.inJustDecodeBounds = false;
				int be;
				if(opts.outWidth>opts.outHeight){
					be = (int) (opts.outWidth / (float) widthpx);
				}else{
					be = (int) (opts.outHeight / (float) imgheight);
				}
				LogUtils.d("recycle", "options.outWidth="+opts.outWidth+"be="+be+"imageWidth="+widthpx);
				if (be <= 0) {
					be = 1;
				}
				opts.inSampleSize = be;
				Bitmap b = BitmapFactory.decodeFile(path+ getOfflinefileNameFromUrl(imgurl), opts);
				float scalenum;
				// The scale factor is the target over the longer side as reported in opts. A
				// reported 1000 by 600 with widthpx 250 gives 0.25 on both axes, which keeps the
				// aspect ratio.
				if (opts.outWidth > opts.outHeight) {
					scalenum = (float) widthpx / opts.outWidth;
				} else {
					scalenum = (float) imgheight / opts.outHeight;
				}
				Matrix matrix = new Matrix();
				matrix.postScale(scalenum, scalenum);
				// Uses the width and height from opts as the source region and applies the uniform
				// scale with filtering.
				bitmap = Bitmap.createBitmap(b,0,0,opts.outWidth,opts.outHeight,matrix,true);
				
			} catch (OutOfMemoryError e) {
				bitmap = null;
			} catch (Exception e){
				bitmap = null;
			}
		}
		return bitmap;
	}
 	
	/**
	 * Same height-based sampling as getBitmapFile, but reads a caller-supplied full path instead
	 * of searching the image folders.
	 */
	public static Bitmap getBitmapFileFromPath(String picpath,int imgheight) {
		Bitmap bitmap = null;
		if ("mounted".equals(Environment.getExternalStorageState())) {
			File file = new File(picpath);
			if (!file.exists())
				return bitmap;
			try {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(picpath, opts);
				opts.inJustDecodeBounds = false;
				int be = (int) (opts.outHeight / (float) imgheight);
				LogUtils.d("recycle", "options.outHeight="+opts.outHeight+"be="+be+"imageHeight="+imgheight);
				if (be <= 0) {
					be = 1;
				}
				opts.inSampleSize = be;
				bitmap = BitmapFactory.decodeFile(picpath, opts);
			} catch (Exception e){
				bitmap = null;
			}
		}
		return bitmap;
	}
 	
 	/**
 	 * Keeps only the text before the first "|", then takes what follows the last "/". For example
 	 * "x/y/b.jpg|123" gives "b.jpg". Null or empty input gives "".
 	 */
 	public static String getOfflinefileNameFromUrl(String imageurl){
		if(TextUtils.isEmpty(imageurl)){
			return "";                                                     
		}
		String[] imgdata = imageurl.split("\\|");
		String fileName = imgdata[0].substring(imgdata[0].lastIndexOf("/") + 1)
		.replace("|", "");                                                     //没有id，imgdata是 imgurl  ,  有id  imgdata是 imgurl id
		return fileName;
    }	
 	
 	
	/**
	 * Same deletion as the one-argument version, which handles the subfolders.
	 */
	public static boolean delSDFile(Context ctx ,File file) {
	     boolean isSuccess = false;
			try {
				
				if ("mounted".equals(Environment.getExternalStorageState())) {
					if (file.exists()) {
						File files[] = file.listFiles();
						for (int i = 0; i < files.length; i++) {
							if (files[i].isDirectory()) {
								delSDFile(files[i]);// 递归删除目录中的子目录下
							} else {
								files[i].delete();
								LogUtils.d("filepath", files[i].getPath() + "删除！");
							}
						}
					}
					isSuccess = true;
				}
			} catch (Exception e) {
			}
			
			return isSuccess;
	}
	
	
	/**
	 * Uses ACTION_VIEW with the Android package MIME type to open the system installer on a file
	 * URI. The new-task flag lets a Context that is not an Activity start it.
	 */
	public static void installAPK(Context ct, File file){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		ct.startActivity(intent);
	}
	
	/**
	 * For a bitmap at least 92 pixels high, returns its top-left corner, 84 pixels high and at
	 * most 125 wide. For example, 200x100 becomes 125x84 and 100x100 becomes 100x84. A shorter
	 * bitmap is returned unchanged, and null is returned if the crop fails.
	 */
	public static Bitmap getFixedHeightBitmap(Bitmap bitmap) {
		Bitmap re = bitmap;
		if (bitmap.getHeight() >= 92) {
			try {

				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				if (bitmap.getWidth() > 125) {
					re = Bitmap.createBitmap(bitmap, 0, 0, 125, 84);
				} else {
					re = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), 84);
				}

			} catch (OutOfMemoryError e) {
				re = null;
			} catch (Exception ex) {
				ex.printStackTrace();
				re = null;
			}
		}
		return re;
	}
    	
}
