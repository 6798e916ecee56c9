/*
 * Holds chart indicator settings as static shared state: parameter defaults, live values, allowed
 * ranges and labels keyed by the TARGET_* constants, plus the selected K-line, header, footer and
 * adjustment indexes. initTargetData must run before readTargetData, because reading parses saved
 * comma-separated strings into the arrays that initialisation puts in target_value. saveTargetData
 * joins each live array back into such a string and writes it, with the selection indexes, to the
 * "target_save" preferences. A save followed by init and then read therefore restores the same
 * state.
 */
package com.talrilia.spotdazong.data.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrilia.spotdazong.data.resolver.impl.StockFQDataContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TargetManager {
	public static final int TARGET_MA = 0; //均线
	public static final int TARGET_BOLL = 1; //布林通道
	public static final int TARGET_VOL = 2; //成交量
	public static final int TARGET_MACD = 3; //指数平滑异同平均线
	public static final int TARGET_KDJ = 4; //随机指标
	public static final int TARGET_RSI = 5; //相对强弱指数
	public static final int TARGET_BIAS = 6; //乖离率
	public static final int TARGET_CCI = 7; //顺势指标
	public static int KL_INDEX = 4;  //记录k线默认显示的是那个一条k线
	public static int TARGET_FOOTER_INDEX = 0;  //footer上，指标所选择的哪条指标index
	public static int TARGET_HEADER_INDEX;  //header上，指标所选择的哪条指标index
	public static int CFQ_INDEX = 2;  //全局设置岑前复权
	public static int TARGET_SET_INDEX;  //指标设置页面选择的指标
	public static Map<String, ArrayList<StockFQDataContext>> fqMap = new HashMap<String, ArrayList<StockFQDataContext>>();  //前复权数据Map
	
	/**
	 * Labels are ordered to match the TARGET_* constants 0 to 7, so TARGET_STR[TARGET_KDJ] is the
	 * KDJ label.
	 */
	public static final String[] TARGET_STR = {"MA(均线)","BOLL(布林通道)","VOL(成交量)","MACD(移动平均线)","KDJ(随机指标)"
		,"RSI(相对强弱指标)","BIAS(乖离率)","CCI(顺势指标)"};
	
	private static final String TARGET_SAVE = "target_save"; //保存指标数据
	
	/**
	 * These maps are keyed by the TARGET_* constants. initTargetData puts no TARGET_VOL entry in
	 * any of them, so get(TARGET_VOL) returns null from each.
	 */
	public static Map<Integer,String[][]> target_maxmin = new HashMap<Integer,String[][]>(); //保存指标参数，最大值，最小值
	public static Map<Integer,String[]> target_default = new HashMap<Integer,String[]>(); //保存指标参数默认值
	public static Map<Integer,String[]> target_value = new HashMap<Integer,String[]>(); //保存指标参数实时值
	public static Map<Integer,String[]> target_info = new HashMap<Integer,String[]>(); //保存指标参数解释
	
	/**
	 * Rebuilds every map from scratch and discards any values read from storage, so calling it
	 * after readTargetData resets the live parameters to defaults. target_default and target_value
	 * get separate arrays from two getDefaultValue calls, so editing a live value leaves the
	 * default untouched.
	 */
	public static void initTargetData(){
		if(target_default==null){
			target_default = new HashMap<Integer,String[]>();
		}
		target_default.clear();
		getDefaultValue(target_default);
		
		if(target_value==null){
			target_value = new HashMap<Integer,String[]>();
		}
		target_value.clear();
		getDefaultValue(target_value);
		
		if(target_maxmin==null){
			target_maxmin = new HashMap<Integer,String[][]>();
		}
		target_maxmin.clear();
		//最大值最小值 二维，最小值，最大值
		String[][] ma = {{"1","240"},{"1","240"},{"1","240"}};
		String[][] boll = {{"5","100"},{"1"," 10"}};
		String[][] macd = {{"5 ","40"},{"10","100"},{"2 ","40"}};
		String[][] kdj = {{"1","100"},{"2"," 40"},{"2"," 40"}};
		String[][] rsi = {{"2","100"},{"2","100"},{"2","100"}};
		String[][] bias = {{"2","100"},{"2","100"},{"2","100"}};
		String[][] cci = {{"2","100"}};
		target_maxmin.put(TARGET_MA, ma);
		target_maxmin.put(TARGET_BOLL, boll);
		target_maxmin.put(TARGET_MACD, macd);
		target_maxmin.put(TARGET_KDJ, kdj);
		target_maxmin.put(TARGET_RSI, rsi);
		target_maxmin.put(TARGET_BIAS, bias);
		target_maxmin.put(TARGET_CCI, cci);
		
		if(target_info==null){
			target_info = new HashMap<Integer,String[]>();
		}
		target_info.clear();
		// Only BOLL, MACD and CCI get explanation labels, matching the indexes for which
		// isShowInfo returns true.
		String[] target_info_boll = {"标准差","宽度    "};
		String[] target_info_macd = {"短期","长期","  M   "};
		String[] target_info_cci = {"N "};
		target_info.put(TARGET_BOLL, target_info_boll);
		target_info.put(TARGET_MACD, target_info_macd);
		target_info.put(TARGET_CCI, target_info_cci);
	}
	
	
	
	
	/**
	 * True only for BOLL, MACD and CCI, the three keys that have entries in target_info.
	 */
	public static boolean isShowInfo(int target_index){
		boolean bool = false;
		if(target_index==TARGET_BOLL||target_index==TARGET_MACD||target_index==TARGET_CCI){
			bool = true;
		}
		return bool;
		
	}
	
	/**
	 * 获取所有指标初始值
	 */
	private static void getDefaultValue(Map<Integer,String[]> tempValue){
		String[] _ma = {"5","10","20"};
		String[] boll = {"26","2"};
		String[] macd = {"12","26","9"};
		String[] kdj = {"9","3","3"};
		String[] rsi = {"6","12","24"};
		String[] bias = {"6","12","24"};
		String[] cci = {"14"};
		tempValue.put(TARGET_MA, _ma);
		tempValue.put(TARGET_BOLL, boll);
		tempValue.put(TARGET_MACD, macd);
		tempValue.put(TARGET_KDJ, kdj);
		tempValue.put(TARGET_RSI, rsi);
		tempValue.put(TARGET_BIAS, bias);
		tempValue.put(TARGET_CCI, cci);
	}
	
	/**
	 * Joins the array with commas and no trailing separator, so {"5","10","20"} becomes "5,10,20".
	 * Returns null for a null array and "" for an empty one.
	 */
	private static String getTargetStr(String[] temp){
		if(temp==null){
			return null;
		}
		StringBuffer buff = new StringBuffer();
		try{
			int count = temp.length;
			for(int i=0;i<count;i++){
				buff.append(temp[i]);
				if(i<count-1){
					buff.append(",");
				}
			}
		}catch(Exception e){
		}
		return buff.toString();
	}
	
	/**
	 * 按逗号拆分字符串，写入指标参数实时值
	 * @param temp
	 * @param key
	 */
	public static void splitTargetStr(String temp,int key){
		// Null or empty input, such as a key that was never saved, leaves the current values as
		// they are.
		if(temp==null||"".equals(temp)){
			return;
		}
		try{
			String[] vals = temp.split(",");
			String[] tempTargets = target_value.get(key);
			
			for(int i=0;i<vals.length;i++){
				tempTargets[i]=vals[i];
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Keys are the indicator numbers as strings ("0", "1", "3" and so on) plus named keys for the
	 * four indexes; commit writes synchronously on the calling thread.
	 */
	public static void saveTargetData(Context context){
		SharedPreferences saving = context.getSharedPreferences(TARGET_SAVE, 0);
		SharedPreferences.Editor editor = saving.edit();
		editor.putString(TARGET_MA+"", getTargetStr(target_value.get(TARGET_MA)));
		editor.putString(TARGET_BOLL+"", getTargetStr(target_value.get(TARGET_BOLL)));
		editor.putString(TARGET_MACD+"", getTargetStr(target_value.get(TARGET_MACD)));
		editor.putString(TARGET_KDJ+"", getTargetStr(target_value.get(TARGET_KDJ)));
		editor.putString(TARGET_RSI+"", getTargetStr(target_value.get(TARGET_RSI)));
		editor.putString(TARGET_BIAS+"", getTargetStr(target_value.get(TARGET_BIAS)));
		editor.putString(TARGET_CCI+"", getTargetStr(target_value.get(TARGET_CCI)));
		editor.putInt("targetKL", KL_INDEX);
		editor.putInt("targetFooter", TARGET_FOOTER_INDEX);
		editor.putInt("targetHeader", TARGET_HEADER_INDEX);
		editor.putInt("targetCFQ", CFQ_INDEX);
		editor.commit();
	}
	
	public static void readTargetData(Context context){
		SharedPreferences saving = context.getSharedPreferences(TARGET_SAVE, 0);
		String ma = saving.getString(TARGET_MA+"", "");
		String boll = saving.getString(TARGET_BOLL+"", "");
		String macd = saving.getString(TARGET_MACD+"", "");
		String kdj = saving.getString(TARGET_KDJ+"", "");
		String rsi = saving.getString(TARGET_RSI+"", "");
		String bias = saving.getString(TARGET_BIAS+"", "");
		String cci = saving.getString(TARGET_CCI+"", "");
		// The -1 default marks a missing key; the >= 0 checks below keep the current static index
		// when nothing was saved.
		int targetKL = saving.getInt("targetKL", -1);
		int targetFooter = saving.getInt("targetFooter", -1);
		int targetHeader = saving.getInt("targetHeader", -1);
		int cfqIndex = saving.getInt("targetCFQ", -1);
		if(targetKL>=0){
			KL_INDEX = targetKL;
		}
		if(targetFooter>=0){
			TARGET_FOOTER_INDEX = targetFooter;
		}
		if(targetHeader>=0){
			TARGET_HEADER_INDEX = targetHeader;
		}
		if(cfqIndex>=0){
			CFQ_INDEX = cfqIndex;
		}
		// Parsing relies on target_value already holding arrays from initTargetData; otherwise
		// each call fails inside splitTargetStr and the failure is only logged.
		splitTargetStr(ma, TARGET_MA);
		splitTargetStr(boll, TARGET_BOLL);
		splitTargetStr(macd, TARGET_MACD);
		splitTargetStr(kdj, TARGET_KDJ);
		splitTargetStr(rsi, TARGET_RSI);
		splitTargetStr(bias, TARGET_BIAS);
		splitTargetStr(cci, TARGET_CCI);
	}
}
