/*
 * Keeps broker list data and update timestamps for three trade types, identified by the codes "0",
 * "2" and "3", in two preference stores, mapping each code to a fixed key name. Callers record the
 * latest server time with setTradeUpdateTime and then call isUpdateBoo, which compares that time
 * with the stored one and stores the new time when they differ. startUpdate fetches the phone
 * broker data on a new background thread and saves the response string under the phone key.
 * Unknown type codes fall through every branch: reads return null and writes do nothing.
 */
package com.talrilia.spotdazong.data.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.com.data.request.TradePackage;
import com.talrilia.spotdazong.data.resolver.factory.DataResolveInterfaceFactory;
import com.talrilia.spotdazong.data.resolver.impl.DataResolveInterfaceImpl;
import com.talrilia.spotdazong.data.resolver.impl.XmlDataContext;
import com.talrilia.spotdazong.network.Network;

import java.util.ArrayList;

public class TradeTool {
	public static final String Trade_IE = "0";
	public static final String Trade_NET = "2";
	public static final String Trade_PHONE = "3";
	
	/**
	 * Both stores use these key names: the same name holds the broker data in trade_broker_save
	 * and its time in trade_update_time.
	 */
	public static final String SaveName_TradeNet = "TradeNet";
	public static final String SaveName_TradeIE = "TradeIE";
	public static final String SaveName_TradePhone = "TradePhone";
	
	public static final int Type_Trade = 1;
	public static final int Type_Broker = 0;
	public static final int Type_Treaty= 2;
	
	public static boolean isStartDownBoo = false;
	
	private static final String TradeBrokerSave = "trade_broker_save";
	private static final String TradeUpdateTime = "trade_update_time";
	
	/**
	 * Latest times, held in memory and set by setTradeUpdateTime. They start empty, so isUpdateBoo
	 * returns false until one is set.
	 */
	private static String UpdateTime_TradeNet = "";
	private static String UpdateTime_TradeIE = "";
	private static String UpdateTime_TradePhone = "";
	
	/**
	 * Set by startUpdate so the background thread can reach it; a second startUpdate replaces the
	 * value that any earlier thread will read.
	 */
	private static Context context;
	
	/**
	 * Returns null when the key was never written, because null is the default passed to
	 * getString.
	 */
	private static String readTradeBroker_(Context context,String name){
		String xmlStr = null;
		SharedPreferences save = context.getSharedPreferences(TradeBrokerSave, 0);
		xmlStr = save.getString(name, xmlStr);
		return xmlStr;
	}
	
	private static void writeTradeBroker(Context context,String name,String xmlStr){
		SharedPreferences save = context.getSharedPreferences(TradeBrokerSave, 0);
		SharedPreferences.Editor editor = save.edit();
		editor.putString(name, xmlStr);
		editor.commit();
	}
	
	private static String readTradeUpdateTime_(Context context,String name){
		String xmlStr = null;
		SharedPreferences save = context.getSharedPreferences(TradeUpdateTime, 0);
		xmlStr = save.getString(name, xmlStr);
		return xmlStr;
	}
	
	private static void writeTradeUpdateTime_(Context context,String name,String time){
		SharedPreferences save = context.getSharedPreferences(TradeUpdateTime, 0);
		SharedPreferences.Editor editor = save.edit();
		editor.putString(name, time);
		editor.commit();
	}
	
	/**
	 * 写入券商数据
	 * @param context
	 * @param list
	 * @param tradeType
	 */
	public static void writeTradeBroker(Context context,ArrayList<?> list,String tradeType){
		// Reads the first list element before any check, so the list must be non-empty and hold an
		// XmlDataContext at index 0. Only the net and IE codes are stored here; the phone code is
		// ignored.
		XmlDataContext tempXmlData = (XmlDataContext) list.get(0);
		if(context==null||CommonUtils.isNull(tempXmlData.getXml())){
			return;
		}
		String xmlStr = tempXmlData.getXml();
		if(Trade_NET.equals(tradeType)){
			writeTradeBroker(context,SaveName_TradeNet,xmlStr);
		}else if(Trade_IE.equals(tradeType)){
			writeTradeBroker(context,SaveName_TradeIE,xmlStr);
		}
	}
	
	/**
	 * 写入券商数据
	 * @param context
	 * @param xmlStr
	 * @param tradeType
	 */
	public static void writeTradeBroker_phone(Context context,String xmlStr,String tradeType){
		// Unlike the list variant, this accepts the phone code too; strings rejected by
		// CommonUtils.isNull are not written.
		if(xmlStr==null||CommonUtils.isNull(xmlStr)){
			return;
		}
		if(Trade_NET.equals(tradeType)){
			writeTradeBroker(context,SaveName_TradeNet,xmlStr);
		}else if(Trade_IE.equals(tradeType)){
			writeTradeBroker(context,SaveName_TradeIE,xmlStr);
		}else if(Trade_PHONE.equals(tradeType)){
			writeTradeBroker(context,SaveName_TradePhone,xmlStr);
		}
	}
	
	public static String readTradeBroker(Context context,String tradeType){
		String xmlStr = null;
		if(Trade_NET.equals(tradeType)){
			xmlStr = readTradeBroker_(context,SaveName_TradeNet);
		}else if(Trade_IE.equals(tradeType)){
			xmlStr = readTradeBroker_(context,SaveName_TradeIE);
		}else if(Trade_PHONE.equals(tradeType)){
			xmlStr = readTradeBroker_(context,SaveName_TradePhone);
		}
		return xmlStr;
	}
	
	public static String readTradeUpdateTime(Context context,String tradeType){
		String temp = null;
		if(Trade_NET.equals(tradeType)){
			temp = readTradeUpdateTime_(context,SaveName_TradeNet);
		}else if(Trade_IE.equals(tradeType)){
			temp = readTradeUpdateTime_(context,SaveName_TradeIE);
		}else if(Trade_PHONE.equals(tradeType)){
			temp = readTradeUpdateTime_(context,SaveName_TradePhone);
		}
		return temp;
	}
	
	public static void writeTradeUpdateTime(Context context,String tradeType,String updateTime){
		if(Trade_NET.equals(tradeType)){
			writeTradeUpdateTime_(context,SaveName_TradeNet,updateTime);
		}else if(Trade_IE.equals(tradeType)){
			writeTradeUpdateTime_(context,SaveName_TradeIE,updateTime);
		}else if(Trade_PHONE.equals(tradeType)){
			writeTradeUpdateTime_(context,SaveName_TradePhone,updateTime);
		}
	}
	
	public static void setTradeUpdateTime(String tradeType,String updateTime){
		if(Trade_NET.equals(tradeType)){
			UpdateTime_TradeNet = updateTime;
		}else if(Trade_IE.equals(tradeType)){
			UpdateTime_TradeIE = updateTime;
		}else if(Trade_PHONE.equals(tradeType)){
			UpdateTime_TradePhone = updateTime;
		}
	}
	
	/**
	 * Returns true when the in-memory time for the type differs from the stored one, and stores
	 * it, so the next call with the same time returns false. For example, memory "A" with empty
	 * storage gives true and stores "A"; a repeat call finds "A" equal and gives false; setting
	 * "B" gives true again. An empty in-memory time returns false without touching storage.
	 */
	public static boolean isUpdateBoo(Context context,String tradeType){
		boolean bool = false;
		String temp = null;
		if(Trade_NET.equals(tradeType)){
			temp = UpdateTime_TradeNet;
		}else if(Trade_IE.equals(tradeType)){
			temp = UpdateTime_TradeIE;
		}else if(Trade_PHONE.equals(tradeType)){
			temp = UpdateTime_TradePhone;
		}
		if(temp==null||"".equals(temp)){
			return bool;
		}
		String temp_old = TradeTool.readTradeUpdateTime(context,tradeType);
		if(temp_old==null||"".equals(temp_old)){
			//保存的时间为空，写入新时间并提示更新
			writeTradeUpdateTime(context,tradeType,temp);
			bool = true;
			return bool;
		}
		if(temp_old.equals(temp)){
			bool = false;
		}else{
			//修改保存的时间
			writeTradeUpdateTime(context,tradeType,temp);
			bool = true;
		}
		return bool;
	}
	
	/**
	 * Returns at once; the fetch and the write run on a new thread, so callers cannot tell when or
	 * whether the data was saved.
	 */
	public static void startUpdate(Context context){
		TradeTool.context = context;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				updateTradePhoneData(TradeTool.context);
			}
		}).start();
	}
	
	private static void updateTradePhoneData(Context context){
		DataResolveInterfaceImpl converter = null;
		try{
			converter = (DataResolveInterfaceImpl) DataResolveInterfaceFactory.getConverterInterface();
		}catch (Exception e) {
			e.printStackTrace();
			return;
		}
		String json = null;
		try{
			// Asks for the phone command with the broker type "0". Any failure while building,
			// sending or reading the request is swallowed and leaves json null, so nothing is
			// written.
			TradePackage request = (TradePackage) converter.getRequestPackage(SystemRequestCommand.getTradeRequestContext(R.string.COMMAND_TRADE_PHONE, Type_Broker+""));
			Network.processPackage(request);
			json = (String) request.getData();
		}catch (Exception e) {
		}
		try{
			// A response containing "html" or ".txt" is treated as an error page rather than
			// broker data and is dropped, which keeps the previously saved data.
			if(json!=null&&!"".equals(json)&&!isHtmlStr(json)){
				TradeTool.writeTradeBroker_phone(context, json, Trade_PHONE);
			}
		}catch(Exception e){
			try{
				TradeTool.writeTradeBroker_phone(context, "", Trade_PHONE);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * 判断字符串是否为html
	 * @param htmlStr
	 * @return
	 */
	private static boolean isHtmlStr(String htmlStr){
		// indexOf is case-sensitive, so only the lowercase forms match; a response containing only
		// "HTML" would pass as data.
		if(htmlStr.indexOf("html")!=-1||htmlStr.indexOf(".txt")!=-1){
			return true;
		}else{
			return false;
		}
	}
	
}
