/*
 * Static helpers for a market-quote charting screen: they pick rise or fall colors and arrow
 * drawables from a value's sign, turn scaled integers, percentages, volumes and timestamps into
 * display strings, and map chart type codes to draw types and titles. loadImages reads an image
 * from a local file first. Otherwise it downloads and decodes it, and when external storage is
 * mounted it writes a JPEG copy back to that path through bitmap2Bytes and saveImage.
 * Trading-session helpers treat times as HHMM integers to count minute slots and to find a time's
 * slot. Layout helpers combine the screen height held in Utility with a Paint's font metrics, and
 * getStringWeight works through one shared static Paint whose text size each call resets.
 */
package com.talrilia.spotdazong.image.basic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Environment;
import android.util.Log;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.com.ResourceManagerUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;

public class ImageUtil {
	public static boolean isStartRequestMoreBoo = false;
	public static boolean isKLDataEndBoo = false;         //k线数据是否请求完毕
	public final static int RT_BOTTOM  = 0x01;
	public final static int RT_HEAD    = 0x04;
	public final static int KL_BOTTOM  = 0x02;
	public final static int KL_HEAD    = 0x04;
	/**
	 * Gray that utilFuncGetPriceColor(int) returns for a zero value when Utility.DAYNIGHT_MODE is
	 * -1.
	 */
	public final static int colorYeJianFont = 0xff999999;
	public final static int colorLevel = 0xff383838;//行情缺省色
	public final static int newsColorLevel= 0xff838383;//新闻页面缺省色
	public final static int colorLevel_ = 0xff383838;
	public final static int colorRise = 0xff982d26;//上涨
	public final static int colorFall = 0xff1e6a0c;//下跌
	public final static int colorFall_ = 0xff1e6a0c;//下跌
	public static final String STOCKRT="stockRT";
	public static final String DPRT="dpRT";
	public static final String STOCKKL="stockKL";
	/**
	 * Computed once, when the class loads, from the external storage directory; getCacheImgPath
	 * returns it only while ExistSDCard is true.
	 */
	public static final String SDCARD_CACHE_IMG_PATH = Environment.getExternalStorageDirectory()
	.getPath() + "/spot/images/";

	/**
	 * The sign picks the color: positive gives colorRise, negative gives colorFall, and zero gives
	 * colorYeJianFont when DAYNIGHT_MODE is -1 and colorLevel_ otherwise.
	 */
	public static int utilFuncGetPriceColor(int value) {
		if (value > 0) {
			return colorRise;
		} else if (value < 0) {
			return colorFall;
		}else{
			if(Utility.DAYNIGHT_MODE == -1){
				return colorYeJianFont;
			}else{
				return colorLevel_;
			}
		}
	}
	
	/**
	 * Same sign rule as utilFuncGetPriceColor(int), but zero always gives colorLevel_ whatever the
	 * day/night mode.
	 */
	public static int utilFuncGetPriceColor2(int value) {
		if (value > 0) {
			return colorRise;
		} else if (value < 0) {
			return colorFall_;
		}else{
			return colorLevel_;
		}
	}
	
	/**
	 * Only the first character is checked, so "+0.00" still gets colorRise and an unsigned "1.5"
	 * keeps colorLevel, as does any value CommonUtils.isNull accepts.
	 */
	public static int utilFuncGetPriceColor(String value) {
		int intcolorLevel =colorLevel;//如果是空，或者没有正负 显示为正常颜色
		if (!CommonUtils.isNull(value)) {
			if (value.startsWith("+")) {
				intcolorLevel = colorRise;
			} else if (value.startsWith("-")) {
				intcolorLevel = colorFall;
			}
		}
		return intcolorLevel;
	}
	
	/**
	 * Inner class holding the draw-type codes that getDrawType returns; its constants are read
	 * statically as DrawType.X.
	 */
	public class DrawType{
		public static final int RT_DEFAULT=0;
		public static final int KL_DEFAULT=1;
		public static final int GOLD_SILVER_RT=18;
		public static final int INDEX_FUTURES_RT=19;
		public static final int BOCE_RT=20;
	}
	
	/**
	 * Without mounted external storage it falls back to the app's cache directory with the same
	 * subpath; both results end in a slash, so a file name can be appended directly.
	 */
	public static String getCacheImgPath(Context context) {
		return ExistSDCard() ? SDCARD_CACHE_IMG_PATH : context
				.getApplicationContext().getCacheDir().getAbsolutePath()
				+ "/spot/images/";
	}

	/**
	 * 判断是否有外部存储设备sdcard
	 * 
	 * @return true | false
	 */
	public static boolean ExistSDCard() {
		// Only the MEDIA_MOUNTED state counts, so storage mounted read-only also gives false.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}

	/**
	 * MD5加密
	 */
	public static String md5(String inStr) {
		// The result is the 16-byte digest as 32 uppercase hex characters; getBytes uses the
		// platform default charset, and on any exception the input comes back unchanged.
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			byte[] byteArray = inStr.getBytes();
			byte[] md5Bytes = md5.digest(byteArray);
			return byteToHexString(md5Bytes);
		} catch (Exception e) {
			return inStr;
		}
	}

	public static String byteToHexString(byte[] bytes) {
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xff maps negative bytes into 0–255, e.g. byte -1 becomes 255, which
			// prints as "FF" rather than a sign-extended value.
			int val = ((int) bytes[i]) & 0xff;

			String temp = Integer.toHexString(val);
			// Single-digit values are padded to two characters, so byte 10 prints as "0A" and
			// every byte adds exactly two characters.
			if (temp.length() == 1) {
				temp = '0' + temp;
			}
			hexValue.append(temp.toUpperCase());
		}
		return hexValue.toString();
	}
	/**
	 * 加载图片：优先读取本地缓存，没有则从网络下载，有sdcard时保存到本地
	 * @param imgUrl 图片地址
	 * @param imagePath 本地缓存路径
	 * @return 图片，出错时为null
     */
	public static Bitmap loadImages(String imgUrl,String imagePath) {
		try{
			// A cached file short-circuits the download; getImageFromLocal also refreshes that
			// file's modification time.
			Bitmap drawable=getImageFromLocal(imagePath);
			if(drawable==null){
			// The address passes through Network.toServer before the connection is opened.
			URL url = new URL(com.talrilia.spotdazong.network.Network.toServer(imgUrl));
			Log.e("图片加载",imgUrl);
			URLConnection conn = url.openConnection();
			// Connect and read each time out after 5 seconds; a timeout throws into the outer
			// catch, so the method returns null.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.connect();
			BufferedInputStream bis = new BufferedInputStream(conn.getInputStream(), 8192);
			Bitmap bitmap = null;
			// An OutOfMemoryError while decoding is caught and leaves bitmap null; decodeStream
			// also yields null for data it cannot decode.
			try {
				bitmap = BitmapFactory.decodeStream(bis);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} finally {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The copy is written only when external storage is mounted, even if imagePath points
			// into the internal cache directory, and it is always re-encoded as JPEG.
			if(ExistSDCard()){
					saveImage(imagePath, bitmap2Bytes(bitmap));
			}
				return bitmap;
			}else{
				return drawable;
			}
		}catch(Exception e){
			e.printStackTrace();
			Log.e(ImageUtil.class.getName(), "下载图片出错！");
		}
		
		return null;
	}

	
	/**
	 * Writes only when no file exists yet, so an existing cache file is never overwritten; missing
	 * parent directories are created first, and errors while creating or writing are printed and
	 * swallowed.
	 */
	public static void saveImage(String path,byte[] img)throws IOException {
		File f = new File(path);
		if(!f.exists()){
			File t = f.getParentFile();
			if (!t.exists()) t.mkdirs();
			try {
			f.createNewFile();
			FileOutputStream fos=new FileOutputStream(path);
			fos.write(img);
			fos.flush();
			fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns null for a null bitmap or a failed compression; JPEG at quality 100 drops any alpha
	 * channel.
	 */
	public static byte[] bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] bs =null;
		if(bm!=null){
			try{
			bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			bs = baos.toByteArray();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return bs;
	}
	/**
	 * Returns null when the file is missing or cannot be decoded; when it exists, its modification
	 * time is set to now on every read.
	 */
	public static Bitmap getImageFromLocal(String imagePath) {
		File file = new File(imagePath);
		Bitmap bitmap = null;
		if(file.exists()){
			try {
				try {
					bitmap = BitmapFactory.decodeFile(imagePath);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
				file.setLastModified(System.currentTimeMillis());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * 根据涨跌对图片进行切换
	 * @param value
	 * @return 图片标识
	 */
	public static int utilFuncGetImage(String value){
		int i = 0;
		if (!CommonUtils.isNull(value)) {
			if (value.startsWith("+")) {
				
				i = R.drawable.arrow_rise;
			} else if (value.startsWith("-")) {
				i = R.drawable.arrow_fall;
			}
		}
		return i;
	}
	/**
	 * Positive gives the rise arrow, negative the fall arrow, and zero gives 0, meaning no image.
	 */
	public static int utilFuncGetImage(int value){
		if (value > 0) {
			
			return R.drawable.arrow_rise;
		} else if (value < 0) {
			return R.drawable.arrow_fall;
		}
		return 0;
	}
	/**
	 * 对涨跌中的正负符号进行处理，非数字或0值时显示--
	 * @param value
	 * @return
	 */
	public static String utilFuncGetPriceValue(String value) {
		try {
			// 判断字符串是否都是数字组合
			float fvalue = Float.parseFloat(value);
			if (0.0f == fvalue) {
				value = "--";// 0值时显示 --
			}else if(CommonUtils.isNull(value)){
				value = "--";
			}else if(value.startsWith("+")){
				value = value.substring(1);
			}else if(value.startsWith("-")){
				value = value.substring(1);
			}
		} catch (Exception e) {
			value = "--";
		}
		return value;
	}
	
	/**
	 * No numeric check here: only a null or empty value yields defaultValue; anything else is
	 * returned with one leading sign removed.
	 */
	public static String utilFuncGetPriceValue(String value,String defaultValue) {
		if(!CommonUtils.isNull(value)){
			if(value.startsWith("+")){
				defaultValue = value.substring(1);
			}else if(value.startsWith("-")){
				defaultValue = value.substring(1);
			} else defaultValue = value;
		}
		return defaultValue;
	}
	
	public static String utilFuncGetValue(String value) {
		if(CommonUtils.isNull(value))
			value = "--";
		return value;
	}
	
	/**
	 * 市盈率为空、为负数或为0时显示--
	 * @param
	 * @return
	 */
	public static String getPeratioStr(String peratio){
		if(CommonUtils.isNull(peratio)){
			return "--";
		}else if(peratio.startsWith("-")){
			return "--";
		}else {
			float fvalue = 0;
			try{
				fvalue = Float.parseFloat(peratio);
			}catch(Exception e){
				return utilFuncGetPriceValue(peratio);
			}
			if(fvalue ==0){
				return "--";
			}else{
				return utilFuncGetPriceValue(peratio);
			}			
		}
	}
	

	/**
	 * 
	 * @param intValue
	 * @param numOfdecimalFraction
	 *            0:不负责处理 <br>
	 *            >0:小数尾数的位数 <br>
	 *            <0:按照整理处理
	 * @return
	 */
	public static String utilFuncIntToPrice(long intValue,
			int numOfdecimalFraction) {
		String strValue = "";

		// Zero decimals skips all formatting and returns the plain long digits.
		if (numOfdecimalFraction != 0) {
			if (numOfdecimalFraction < 0)
				numOfdecimalFraction = 0;

			// 取得10的指定指数次方乘积
			int fixValue;

			fixValue = 1;
			StringBuffer part1 = new StringBuffer();
			for (int i = 0; i < numOfdecimalFraction; i++)
				fixValue *= 10;
			// Negative values are formatted by magnitude with a leading "-", so the integer part
			// never carries its own sign.
			if (intValue >= 0) {
				part1.append(intValue / fixValue);
				part1.append('.');
			} else {
				part1.append("-");
				part1.append(-intValue / fixValue);
				part1.append('.');

			}

			StringBuffer part2 = new StringBuffer();
			fixValue = 1;
			for (int i = 0; i < numOfdecimalFraction; i++)
				fixValue *= 10;
			part2.append(Math.abs(intValue) % fixValue);
			// Left-pads the fraction so 5 with two decimals shows as "05", not "5".
			while (part2.length() < numOfdecimalFraction) {
				part2.insert(0, '0');
			}

			strValue = part1.toString() + part2.toString();
		} else {// 将intValue值直接返回
			return Long.toString(intValue);

		}
		return strValue;
	}

	/**
	 * Input is scaled so 1000 means 1%: 12345 gives pointBefore 12, pointBehind 1234 - 1200 = 34,
	 * and last digit 5 rounds up to "12.35%"; 99995 rounds 99 up to 100 and carries, giving
	 * "100.00%"; -500 gives "-0.50%".
	 */
	public static String int2Percentage(long result) {
		String strdata = null;
		long data = result;
		int pointBefore = (int) (Math.abs(data) / 1000); // 得到小数点前的值
		int pointBehind = (int) (Math.abs(data) / 10
				- pointBefore * 1000 / 10); // 得到小数点后的值
		int gewei = (int) (Math.abs(data)) % 10;
		StringBuffer sbf = new StringBuffer(10);
		if (data < 0) {
			sbf.append("-");
		}
		if (gewei >= 5)
			pointBehind++;
		if (pointBehind >= 100) {
			pointBefore += 1;
			sbf.append(pointBefore).append(".");
			sbf.append("00");
		} else {
			sbf.append(pointBefore).append(".");
			if (pointBehind < 10)
				sbf.append('0');
			sbf.append(pointBehind);
		}
		sbf.append("%");
		strdata = sbf.toString();
		return strdata;

	}

	/**
	 * 如果大于万/亿等单位，小数点后保留两位
	 * 
	 * @param intValue
	 * @return
	 */
	public static String utilFuncLongToVol(long intValue) {
		int intWAN = 10000;
		int intYI = 100000000;

		char chUnit = ' ';
		long intPart = 0;
		long decimalPart = 0;

		if (intValue >= intYI) {
			intPart = intValue / intYI;
			decimalPart = intValue / 1000000 % 100
					+ getOver(intValue / 100000);
			chUnit = '亿';
		} else if (intValue >= intWAN) {
			intPart = intValue / intWAN;
			decimalPart = intValue / 100 % 100 + getOver(intValue / 10);
			chUnit = '万';
		} else {
			intPart = intValue;
			decimalPart = 0;
			chUnit = ' ';
		}
		StringBuffer sb = new StringBuffer(32);
		if (decimalPart >= 100) {
			intPart += 1;
			decimalPart = 0;
		}
		sb.append(intPart);
		// Decimals are dropped once the integer part reaches 100, so 1234567 shows as "123万";
		// values under 10000, and negatives, print as plain numbers.
		if (intPart < 100 && decimalPart > 0)
			sb.append('.').append((decimalPart < 10) ? "0" : "")
					.append(decimalPart);
		// 添加单位
		if (chUnit != ' ')
			sb.append(chUnit);

		return sb.toString();
	}

	/**
	 * 对字符串进行判断
	 */
	public static String utilFuncString(String value) {
		if (CommonUtils.isNull(value))
			return "0";
		return value;
	}
	
	/**
	 * Null or empty text is skipped rather than drawn.
	 */
	public static void drawText(String text, float x, float y, Paint paint, Canvas canvas) {
		if  (text != null && !"".equals(text)) canvas.drawText(text, x, y, paint);
	}

	//计算行高
	public static int getLineHeight(Paint p) {
		Paint.FontMetrics fontMetrics = p.getFontMetrics();
		int fontHeight = getFontHeight(fontMetrics);
		return fontHeight + 2;
	}

	/**
	 * Ascent is negative, so descent minus ascent is the full glyph height; e.g. ascent -11.2 and
	 * descent 2.9 give 14.1, rounded up to 15.
	 */
	public static int getFontHeight(Paint.FontMetrics fontMetrics) {
		return (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
	}

	/**
	 * Each row is {start, end} in HHMM; e.g. with {{930,1130},{1300,1500}} and time 1305, the
	 * first span adds 120 minutes, then the offset is (13-13)*60 + 5, so the index is 125. A time
	 * inside no span gives 0.
	 */
	public static int findIndex(int[][] tradeTimes, int time){
		int index = 0;
		int lastSpanTime = 0;
		for(int spanIndex = 0; spanIndex < tradeTimes.length; spanIndex++){
			int[] timespan = tradeTimes[spanIndex];
			if(inTimeSpan(time, timespan)){
				int offset = (time % 100) - (timespan[0] % 100);
				index = ((time / 100) - (timespan[0] / 100)) * 60 + offset + lastSpanTime;							
				break;
			}
			lastSpanTime += getTimeSpanLenght(timespan);
		}
		return index;
	}
	
	/**
	 * Spans whose end is not after their start, such as ones crossing midnight, never match,
	 * though findIndex still adds their length.
	 */
	private static boolean inTimeSpan(int time, int[] timespan){
		return timespan[1] > timespan[0] && time >= timespan[0] && time <= timespan[1];
	}
	
	/**
	 * 计算分时线某个个股的分时长度，设定时间区段时，注意：前一段区间的结束时间和后一段区间的起始时间不能相同
	 * 
	 * @return
	 */
	public static int calcTimeLineNums(int[][] tradeTimes) {
		int num = 0;
		for(int i = 0; i < tradeTimes.length; i++){
			int[] timespan = tradeTimes[i];				
			//分时线数据的横坐标的个数只跟交易时间有关		
			num += getTimeSpanLenght(timespan);
		}
		return num;
	}
	
	/**
	 * Minutes between two HHMM values: 930 to 1130 gives (30-30) + (11-9)*60 = 120; 2100 to 230
	 * gives 30 + (2-21)*60 = -1110, and adding 1440 for the midnight wrap gives 330.
	 */
	private static int getTimeSpanLenght(int[] timespan){
		int rtnValue = 0;
		rtnValue = (timespan[1] % 100) - (timespan[0] % 100) + 
				((timespan[1] / 100) - (timespan[0] / 100)) * 60;
		//cross 24 hour
		if(timespan[1] < timespan[0])
			rtnValue = rtnValue + 24 * 60;
		return rtnValue;
	}
	
	/**
	 * 根据k线的类型获取k线画面的绘制类型
	 * @param timeType k线类型
	 */
	public static int getDrawType(int timeType) {
		int drawType = DrawType.RT_DEFAULT;
		switch (timeType) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 15:
			drawType = DrawType.KL_DEFAULT;
			break;
		case 18:
			drawType = DrawType.GOLD_SILVER_RT;
			break;
		case 19:
			drawType = DrawType.INDEX_FUTURES_RT;
			break;
		case 20:
			drawType = DrawType.BOCE_RT;
			break;
		default:
			break;
		}
		return drawType;		
	}
	
	/**
	 * 根据k线的类型获取k线画面的标题
	 * @param timeType k线类型
	 * @return 画面的标题
	 */
	public static String getImageTitle(int timeType) {
		String title = "";
		switch (timeType) {
		case 6:
			title = "60分";
			break;
		case 1:
			title = "1分";
			break;
		case 4:
			title = "5分";
			break;
		case 2:
			title = "15分";
			break;
		case 3: 
			title = "日K";
			break;
		case 7:
			title = "周K";
			break;
		case 8:
			title = "月K";
			break;
		case 9:
			title = "分时走势";
			break;

		default:
			break;
		}
		return title;
	}
	
	/**
	 * 获取指定字符串的宽度
	 * @param str：指定字符串
	 * @param size：设置字体大小
	 * @return 字符串的宽度
	 */
	private static Paint paint = new Paint();
	/**
	 * Uses the shared static paint, so each call overwrites its text size; the measured width is
	 * truncated to an int.
	 */
	public static int getStringWeight(String str, int size){
		paint.setTextSize(size);
		return (int) paint.measureText(str);
	}
	
	/**
	 * 将日期格式为：20120329103025转换为稍微好看的格式：2012-03-29 10:30
	 * @param timestamp
	 * @return 2012-03-29 10:30
	 */
	public static String formatDate(String timestamp){
		if(CommonUtils.isNull(timestamp)) return "";
		StringBuffer sbf = new StringBuffer(16);
		if(timestamp.length() >= 12){
			sbf.append(timestamp.substring(0, 4)).append("-").
				append(timestamp.substring(4, 6)).append("-").
				append(timestamp.substring(6, 8)).append(" ").
				append(timestamp.substring(8, 10)).append(":").
				append(timestamp.substring(10,12));
		}else if(timestamp.length() >= 6 && timestamp.length() < 12){
			//不足12位时取末四位，以:分隔
			int len = timestamp.length();
			sbf.append(timestamp.substring(len - 4, len - 2)).append(":").append(timestamp.substring(len - 2,len));
		}
		return sbf.toString().trim();
	}
	
	/**
	 * 将日期格式为：20120329103025转换为稍微好看的格式：2012-03-29或10:30
	 * @param timestamp
	 * @param timeType：显示的时间类型
	 * @return 2012-03-29或10:30
	 */
	public static String formatDate(String timestamp, int timeType){
		if(CommonUtils.isNull(timestamp)) return "";
		StringBuffer sbf = new StringBuffer(16);
		if(timestamp.length() >= 12){
			if(timeType == 0){//如果是显示日期
				sbf.append(timestamp.substring(0, 4)).append("-").
					append(timestamp.substring(4, 6)).append("-").
					append(timestamp.substring(6, 8));
			}else if (timeType == 1){//显示时分
				sbf.append(timestamp.substring(8, 10)).append(":").append(timestamp.substring(10,12));
			}else if (timeType == 2){//显示时分
				sbf.append(timestamp.substring(8, 10)).append(":").append(timestamp.substring(10,12));
			}	
		}
		return sbf.toString().trim();
	}
	
	/**
	 * 根据k线的类型的不同，返回不同的时间显示格式
	 * @param timestamp：实际的时间戳可能比klDateStr还多
	 * @param timeType
	 * @param symbolStr
	 * @param klDateStr
	 * @param isBoce
	 * @return
	 */
	public static String formatDate(String timestamp, int timeType, String symbolStr, String klDateStr, boolean isBoce){
		if(CommonUtils.isNull(timestamp)) return "";
		StringBuffer sbf = new StringBuffer();
		if(timestamp.length() >= 12){
			switch (timeType) {
			case 0: // 显示：2012×03×26
				if(isEqual(timestamp, klDateStr, 4)){
					sbf.append(timestamp.substring(4, 6)).append(symbolStr).
					append(timestamp.substring(6, 8));
				}else{
					sbf.append(timestamp.substring(0, 4)).append(symbolStr).
					append(timestamp.substring(4, 6)).append(symbolStr).
					append(timestamp.substring(6, 8));
				}
				break;
			case 1: // 显示：2012×03
				if(isEqual(timestamp, klDateStr, 4)){
					sbf.append(timestamp.substring(4, 6));
				}else{
					sbf.append(timestamp.substring(0, 4)).append(symbolStr).
					append(timestamp.substring(4, 6));
				}

				// The day is appended after the month only for this flag, so type 1 then gives
				// "03/26" or "2012/03/26".
				if(isBoce){//如果是波册k线，则需要显示日期
					sbf.append(symbolStr).
					append(timestamp.substring(6, 8));
				}
				break;
			case 2: // 显示：03×26 10:30 或 10:30
				if(isEqual(timestamp, klDateStr, 8)){
					sbf.append(timestamp.substring(8, 10)).append(":")
					.append(timestamp.substring(10,12));
				}else{
					sbf.append(timestamp.substring(4, 6)).append(symbolStr).
						append(timestamp.substring(6, 8)).append(" ").
						append(timestamp.substring(8, 10)).append(":").
						append(timestamp.substring(10,12));
				}
				break;

			default:
				break;
			}
		}
		return sbf.toString().trim();
	}
	
	/**
	 * 判断指定字符串是否匹配，endIndex如：4、8、6
	 * @param timestamp
	 * @param equalStr
	 * @param endIndex
	 * @return
	 */
	private static boolean isEqual(String timestamp, String equalStr, int endIndex){
		boolean isEqual = false;
		if(timestamp != null && equalStr != null && timestamp.length() >= endIndex && equalStr.length() >= endIndex){
			String tempTimeStr = timestamp.substring(0,endIndex);
			String tempDateStr = equalStr.substring(0,endIndex);
			if(tempTimeStr.equals(tempDateStr)){
				isEqual = true;
			}
		}		
		return isEqual;
	}
	
	/**
	 * 将形如001.25的形式转成整型数据
	 */
	public static long getFloatToLong(String priceStr){
		long result = -1;		
		if(!CommonUtils.isNull(priceStr)){
			String s = null;
			int index = priceStr.indexOf(".");
			if( index != -1){
				String pointAfterStr = priceStr.substring(index + 1);
				s = priceStr.substring(0,index) + pointAfterStr;				
			}else{
				s = priceStr;
			}
			try {
				result = Long.parseLong(s);
			} catch (NumberFormatException e) {
			}
		}
		return result;
		}
		
	/**
	 * 末位数字大于等于5时进1，否则舍去
	 * @param number 此值为纯数字
	 * @return 1或0
	 */
	public static int getOver(long number){
		return 5 <= (int)number % 10 ? 1/**进1*/:0;/**舍去*/
	}
	
	/**
	 * 根据不同手机分辨率调整分时绘制实现位置
	 * @param paint
	 * @return
	 */
	public static int getRTMidLineHieght(Paint paint){
		int height;
		 switch(screenType()){
		 case screenH320:
			 height = getLineHeight(paint);
			 break;
		 case screenH400:
			 height = getLineHeight(paint)+4;
			 break;
		 case screenH480:
			 height = getLineHeight(paint)*2;
			 break;
		 case screenH800:
			 height = getLineHeight(paint)*2;
			 break;
		 case screenH960:
			 height = getLineHeight(paint)*2;
			 break;
		 default:
			 height = getLineHeight(paint);
			 break;
		 }
		return height;
	}
	/**
	 * 根据不同手机分辨率调整K线绘制实现位置
	 * @param paint
	 * @return
	 */
	public static int getKLMidLineHieght(Paint paint){
		 int height = getLineHeight(paint)+getBitmap(R.drawable.periodbtn).getHeight();
		 switch(screenType()){
		 case screenH320:
			 height+= 0;
			 break;
		 case screenH400:
			 height+= 5;
			 break;
		 case screenH480:
			 height+= 15;
			 break;
		 case screenH800:
			 height+= 15;
			 break;
		 case screenH960:
			 height+= 15;
			 break;
		 default:
			 height+= 0;
			 break;
		 }
		return height;
	}
	
	/**
	 * drawable 2 bitmap
	 * @param id
	 * @return
	 */
	public static Bitmap getBitmap(int id) {
		Drawable d = ResourceManagerUtils.getAppContext().getResources().getDrawable(id);
		Bitmap b = drawable2Bitmap(d);
		return b;
	}
	
	/**
	 * 
	 * <br>
	 * 函数作用：        计算文字在指定矩形中垂直居中时的Y坐标 <br>
	 */
	public static int getInRectMidY(Rect rect, int fontHeight) {
		return rect.bottom - (rect.height() - fontHeight) / 2;
	}
	public static final int screenH320 = 1;
	public static final int screenH400 = 2;
	public static final int screenH480 = 3;
	public static final int screenH800 = 4;
	public static final int screenH960 = 5;
	
	/**
	 * Classifies Utility.systemHeight into the screenH constants; a height from 760 to 799 falls
	 * into no range and returns -1, which both mid-line methods handle in their default branch.
	 */
	public static int screenType(){
		if (Utility.systemHeight <= 380) {
			return screenH320;
		}else if (Utility.systemHeight > 380 && Utility.systemHeight <= 460) {
			return screenH400;
		}  else if (Utility.systemHeight > 460&& Utility.systemHeight < 760) {
			return screenH480;
		} else if (Utility.systemHeight >= 800
				&& Utility.screenHeight <= 900) {
			return screenH800;
		} else if(Utility.systemHeight > 900){
			return screenH960;
		}
		return -1;
	}

	/**
	 * 返回Bitmap
	 * 只支持BitmapDrawable/NinePatchDrawable
	 * @param drawable
	 * @return 其他类型返回null
	 */
	public static Bitmap drawable2Bitmap(Drawable drawable) {
		Bitmap bitmap = null;
		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bd = (BitmapDrawable) drawable;
			bitmap = bd.getBitmap();
		} else if (drawable instanceof NinePatchDrawable) {
			bitmap = Bitmap
			.createBitmap(
			drawable.getIntrinsicWidth(),
			drawable.getIntrinsicHeight(),
			drawable.getOpacity() != PixelFormat.OPAQUE ?
			Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
			drawable.getIntrinsicHeight());
			drawable.draw(canvas);
		}
			return bitmap;
	}
	
	/**
	 * Compares resource IDs, not string contents, and returns true only for the listed IDs.
	 */
	public static boolean isKLCommand(int requestID){
		boolean result = false;
		if(requestID == R.string.COMMAND_LAYOUT_KLINE
				|| requestID == R.string.COMMAND_KL_MIN
				|| requestID == R.string.COMMAND_KL_FIVE_MIN
				|| requestID == R.string.COMMAND_KL_FIFTEEN_MIN
				|| requestID == R.string.COMMAND_KL_THIRTY_MIN
				|| requestID == R.string.COMMAND_KL_HOUR
				|| requestID == R.string.COMMAND_KL_WEEK
				|| requestID == R.string.COMMAND_KL_MONTH
				|| requestID == R.string.COMMAND_KL_SEASON
				|| requestID == R.string.COMMAND_KL_YEAR){
			result = true;
		}
		return result;
	}
	
	/**
	 * 根据k线的类型描述信息获取此k线的类型
	 * @param klDescription
	 * 0日线、周线及其他；1月线；2分钟线
	 * @return
	 */
	public static int getKlDescriptionType(String klDescription){
		int result = 0;
		if(klDescription!=null){
			if("日线".equals(klDescription)||"周线".equals(klDescription)){
				result = 0;
			}else if("月线".equals(klDescription)){
				result = 1;
			}else if("5分钟".equals(klDescription)||"15分钟".equals(klDescription)
					||"30分钟".equals(klDescription)||"60分钟".equals(klDescription)){
				result = 2;
			}
		}
		return result;
	}
	
	/**
	 * 根据k线的类型获取此k线的类型
	 * @param klIndex
	 * 5、6及其他返回0；7返回1；0到4返回2
	 * @return
	 */
	public static int getKlDescriptionType(int klIndex){
		int result = 0;
		switch (klIndex) {
		case 5:
		case 6:
			result = 0;
			break;
		case 7:
			result = 1;
			break;
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			result = 2;
			break;
		}
		return result;
	}
}
