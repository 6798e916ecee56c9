/*
 * Static string and text helpers: null or empty checks, null-to-empty conversion, changing one
 * character to upper case, decoding bytes with a charset, splitting on a literal separator, and
 * measuring text width.
 */
package com.talrilia.spotdazong.com;

import android.graphics.Paint;

import com.talrilia.spotdazong.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class CommonUtils {
	/*
	 * 
	 * 判断字符串是否为空, 若为空, 则返回True 
	 * 反之返回False
	 * 
	 */
	public static boolean isNull(String checkStr) {

		// Whitespace such as " " is not treated as empty.
		boolean result = false;

		if (null == checkStr) {

			result = true;

		} else if (checkStr.length() == 0) {

			result = true;
		}
		return result;
	}
	
	
	public static String getStr(String checkStr)
	{
		String result;
		if (null == checkStr) {

			result = "";

		} else {

			result = checkStr;
		}
		return result;
	}

	/**
	 * 将字符串指定位置的小写字母转换为大写
	 * @param scr
	 * @param index
	 * @return
	 */
	public static String upperCaseString(String scr, int index){
		String EA_1001 ="超出边界";
		// An index at or past the end is only logged; the array access below still throws for any
		// index outside 0 to length-1.
		if(index >= scr.length()){
			LogUtils.d("upperCaseString", EA_1001);
		}
		char[] charStr = scr.toCharArray();
		charStr[index] = Character.toUpperCase(charStr[index]);
		return String.valueOf(charStr);
	}
	/**
	 * Http 请求获得的byte数据中通常为UTF8编玛,
	 * 需要进行处理,使之转为一个UTF8字符串
	 *
	 * @param source source
	 *
	 * @return string
	 *
	 * @throws Exception e
	 */
	public static String toUTF8Str(byte[] source) throws Exception {
		try {
			String result;

			// A null array gives null, not an exception; an unknown encoding is rethrown as a
			// plain Exception.
			if (source == null) {
				result = null;
			} else {
				result = new String(source,"UTF-8");
			}

			return result;
		} catch (UnsupportedEncodingException e) {
			throw new Exception("Unsupported UTF8 Encoding Exception" + e);
		}
	}
	public static String toStr(byte[] source,String encoding) throws Exception {
		try {
			String result;

			if (source == null) {
				result = null;
			} else {
				result = new String(source,encoding);
			}

			return result;
		} catch (UnsupportedEncodingException e) {
			throw new Exception("Unsupported Encoding Exception" + e);
		}
	}

	/**
	 * The separator is matched as a literal, not a regex, and empty pieces are kept. Example:
	 * "a,,b," with "," gives "a", "", "b", "". A null or empty source gives null, and an empty
	 * separator gives the whole source in one element.
	 */
	public static String[] split(String source,String split)
	{
		String ret[] = null;
		 if(isNull(source))
			 return ret;
		 if(isNull(split))
			 return new String[]{source};
		 Vector<String> tList=new Vector<String>();
		 int i=0;
		 do{
			 int t=source.indexOf(split,i);
			 if(t==-1)
				break;
			 String tmp=source.substring(i,t);
			 tList.add(tmp);
			 i=t+split.length();
		 }while(true);
		 // After the loop, i is at most the length, so the remainder, possibly "", is always
		 // appended.
		 if(i<=source.length())
		 {
			 String tmp=source.substring(i);
			 tList.add(tmp);
		 }
		ret=tList.toArray(new String[tList.size()]);
		return ret;

	}
	
	public static int getStringWeight(String str,int fontSize)
	{
		Paint temp1=new Paint();
		temp1.setTextSize(fontSize);
		// Width in pixels at the given text size, with the fraction cut off.
		return (int)temp1.measureText(str);
	}
	

}
