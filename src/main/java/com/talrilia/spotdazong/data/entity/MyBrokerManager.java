/*
 * Keeps one process-wide, ordered list of "my broker" entries of three kinds: trading-app brokers,
 * web brokers opened in a browser, and phone-contact brokers built from SecurityInfo. Callers add
 * entries through addMyBroker, which converts the source object and skips duplicates. Other
 * methods reorder, remove or pick a default in place. saveMyBrokerData flattens the list into one
 * string in SharedPreferences, and readMyBrokerData clears the list before rebuilding it from that
 * string. onSelectBroker acts on a chosen entry by launching an installed app, opening a download
 * screen or opening a web page.
 */
package com.talrilia.spotdazong.data.entity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.TradeDownActivity;
import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemBasicActivity;
import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.security.SecurityInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyBrokerManager {

	/**
	 * Name of the SharedPreferences file; the list itself is stored inside it under the key
	 * "histroy_myBroker".
	 */
	private static final String HISTROY_MYBROKER_SAVE = "histroy_mybroker_save";
	public static final int MyBrokerType_NET = 1; // 交易商开户
	public static final  int MyBrokerType_IE=2;//互联网开户交易所 目前使用浏览器实现
	public static final int MyBrokerType_PHONE=3;//通过手机号码开户
	/**
	 * Separates whole entries in the saved string. Fields inside an entry are split on ",", so
	 * neither character may appear in a stored field or the parser will misalign.
	 */
	private static final String signStr=";";
	
	/**
	 * The single shared list every method reads and changes. New entries go to index 0, and the
	 * add, remove and set-default paths keep the isDefault flag of 1 on one entry.
	 */
	private static List<MyBroker> myBrokerList = new ArrayList<MyBroker>();
	
	/**
	 * 添加到我的期货公司
	 * @param myBroker
	 */
	private static void addMyBrokerList(MyBroker myBroker) {
		try {
			// Null input, or an entry whose toString is empty, is ignored; any exception, for
			// example a stored entry with a null name, ends the add with nothing inserted.
			if (myBroker != null && !"".equals(myBroker.toString())) {
				int listSize = myBrokerList.size();
				int brokerType=myBroker.getMyBrokerType();
				String brokerName=myBroker.getBrokerName();
				String brokerDeptName=myBroker.getBrokerDeptName();
				
				for (int ii = 0; ii < listSize; ii++) {
					
					MyBroker mb = myBrokerList.get(ii);
					int typeEndCur=mb.getMyBrokerType();
					// Trading-app and web entries count as duplicates when type and broker name
					// both match, so the same name may appear once under each type.
					if(brokerType==MyBrokerType_NET||brokerType==MyBrokerType_IE){ 
				     	if(typeEndCur==brokerType){
				     		String brokerName1=mb.getBrokerName();//期货公司名称
				     		if(brokerName1.equals(brokerName)){
				     			return;
				     		}
				     	}
					}
					else if(brokerType==MyBrokerType_PHONE){
			     		// Phone entries also need a matching department name, so one company can
			     		// appear once per department.
			     		if(typeEndCur==brokerType){
		     				String brokerName1=mb.getBrokerName();
		     				if(brokerName1.equals(brokerName)){
		     					String brokerDeptName1=mb.getBrokerDeptName();
		     					if(brokerDeptName1!=null&&brokerDeptName1.equals(brokerDeptName))
		     						return;
		     				}
			     		}
					}
				}
				// The first entry added to an empty list becomes the default; later ones get 0
				// here. For example, adding A and then B gives [B(0), A(1)].
				if(listSize==0)
					myBroker.setIsDefault(1);
				else
					myBroker.setIsDefault(0);
				
				myBrokerList.add(0, myBroker);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * 返回我的期货公司对象
	 */
	private static MyBroker getMyBroker(Object broker,int myBrokerType){
		// Converts a Broker (types 1 and 2) or a SecurityInfo (type 3) into a new MyBroker. An
		// unknown type yields an empty MyBroker, and a failed cast is caught and returns the
		// partly filled object.
		if(broker==null)
			return null;
		MyBroker myBroker=new MyBroker();
		try {
			switch(myBrokerType){
				case MyBrokerType_NET:{//交易商开户
					Broker tempBrokerNet=(Broker)broker;
					myBroker.setMyBrokerType(MyBrokerType_NET);
					myBroker.setBrokerId(tempBrokerNet.getBrokerId());
					myBroker.setBrokerName(tempBrokerNet.getBrokerName());
					myBroker.setBrokerPackage(tempBrokerNet.getBrokerPackage());
					myBroker.setBrokerLaunch(tempBrokerNet.getBrokerLaunch());
					break;
				}
				case MyBrokerType_IE:{//互联网开户浏览器
					Broker tempBrokerIE=(Broker)broker;
					myBroker.setMyBrokerType(MyBrokerType_IE);
					myBroker.setBrokerName(tempBrokerIE.getBrokerName());
					myBroker.setBrokerWebUrl(tempBrokerIE.getBrokerWeb());
					break;
				}
				case MyBrokerType_PHONE:{//手机号码开户
					SecurityInfo tempBrokerPhone=(SecurityInfo)broker;
					myBroker.setMyBrokerType(MyBrokerType_PHONE);
					myBroker.setBrokerId(tempBrokerPhone.getSecurityId()+"");
					myBroker.setBrokerName(tempBrokerPhone.getSecurity());
					myBroker.setBrokerDeptName(tempBrokerPhone.getSecurityName());
					// Only the phone number is trimmed; the other copied fields keep their
					// spacing.
					myBroker.setBrokerPhone(tempBrokerPhone.getSecurityPhone().trim());
					break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return myBroker;
	}
	/**
	 * 添加我的期货公司
	 * @param broker
	 * @param myBrokerType
	 */
	public static void addMyBroker(Object broker,int myBrokerType) {
		MyBroker myBroker=getMyBroker(broker,myBrokerType);
		addMyBrokerList(myBroker);
	}
	
	public static List<MyBroker> getMyBrokerList(){
		return myBrokerList;
	}
	/**
	 * Out-of-range indexes are ignored. If the removed entry was the default, the entry now at
	 * index 0 takes the flag, so removing default A from [A,B,C] makes B the default.
	 */
	public static void remove(int index){
		if(index>=0&&index<myBrokerList.size()){
			MyBroker delMb=myBrokerList.remove(index);
			if(delMb!=null&&delMb.getIsDefault()==1){
				if(myBrokerList!=null&&!myBrokerList.isEmpty()){
					MyBroker firstMb=myBrokerList.get(0);
					if(firstMb!=null){
						firstMb.setIsDefault(1);
					}
				}
			}
		}
	}
	public static void clear() {
		if (myBrokerList != null) {
			myBrokerList.clear();
		}
	}
	
	/**
	 * 将我的期货公司拼接为保存用的字符串
	 * @return
	 */
	private static String getMyBrokerStr() {
		// Joins entry strings with ";" and adds no trailing separator, or returns "" for an empty
		// list. Each entry's text comes from MyBroker.toString and must match the field order the
		// parser below reads.
		String stockSave = "";
		if (myBrokerList != null && myBrokerList.size() > 0) {
			StringBuffer sb = new StringBuffer();
			try {
				int listSize = myBrokerList.size();

				for (int ii = 0; ii < listSize; ii++) {
					MyBroker myBroker = myBrokerList.get(ii);
					sb.append(myBroker.toString());
					if (ii != (listSize - 1))
						sb.append(MyBrokerManager.signStr);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			stockSave = sb.toString();
		}
		return stockSave;
	}
	
	/**
	 * 解析保存的字符串到我的期货公司
	 * @param str
	 */
	private static List<MyBroker> getMyBrokerList(String str) {
		// Appends parsed entries to the current list without clearing it; an empty or null string
		// leaves the list as it is.
		if (str == null || "".equals(str))
			return myBrokerList;
		try {
			String[] tempStrs = str.split(MyBrokerManager.signStr);
			for (int ii = 0; ii < tempStrs.length; ii++) {
				String tempStr = tempStrs[ii];
				String[] brokers = tempStr.split(",");
				MyBroker myBroker = new MyBroker();
				// The first character picks the type, and the following comma fields are read by
				// position. For example, "2,Name,Url,1" becomes a web entry named Name with
				// default flag 1. An entry starting with any other character is still added,
				// holding only default values.
				if (tempStr.startsWith("1")) {//代表交易商开户
					myBroker.setMyBrokerType(1);
					myBroker.setBrokerId(brokers[1]);
					myBroker.setBrokerName(brokers[2]);
					myBroker.setBrokerPackage(brokers[3]);
					myBroker.setBrokerLaunch(brokers[4]);
					// Entries saved without the default flag keep their default value.
					if(brokers.length>5)
						myBroker.setIsDefault(Integer.parseInt(brokers[5]));
				}
				else if(tempStr.startsWith("2")){//代表互联网开户
					myBroker.setMyBrokerType(2);
					myBroker.setBrokerName(brokers[1]);
					myBroker.setBrokerWebUrl(brokers[2]);
					if(brokers.length>3)
						myBroker.setIsDefault(Integer.parseInt(brokers[3]));
				}
				else if(tempStr.startsWith("3")){//代表电话开户
					myBroker.setMyBrokerType(3);
					myBroker.setBrokerName(brokers[1]);
					myBroker.setBrokerDeptName(brokers[2]);
					// A phone entry with fewer than five fields throws on brokers[4]. The catch
					// then stops parsing, which drops that entry and all later ones and keeps
					// those already added.
					myBroker.setBrokerPhone(brokers[3]);
					// The default flag is the entry's last field.
					if(!CommonUtils.isNull(brokers[4]))
						myBroker.setIsDefault(Integer.parseInt(brokers[4]));
				}
				myBrokerList.add(myBroker);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return myBrokerList;
	}
	/**
	 * 保持我的期货公司信息
	 */
	public static void saveMyBrokerData(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				HISTROY_MYBROKER_SAVE, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("histroy_myBroker", getMyBrokerStr());
		// commit writes synchronously and returns only after the value is stored.
		editor.commit();
	}

	/**
	 * 读取我的期货公司信息
	 */
	public static List<MyBroker> readMyBrokerData(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				HISTROY_MYBROKER_SAVE, context.MODE_PRIVATE);
		String historyStockStr = sp.getString("histroy_myBroker", "");
		// Clearing first stops a second read from doubling every entry, because the parser only
		// appends.
		clear();
		return getMyBrokerList(historyStockStr);
	}
	
	/**
	 * Returns the phone number of the first default entry only when that entry is of phone type. A
	 * default of another type, or no default at all, gives "".
	 */
	public static String getDefaultCallNumber(){
		MyBroker curMyBroker=null;
		String callNumber="";
		for(int ii=0;ii<myBrokerList.size();ii++){
			curMyBroker=myBrokerList.get(ii);
			if(1==curMyBroker.getIsDefault()){
				if(curMyBroker.getMyBrokerType()==MyBrokerType_PHONE)
					callNumber=curMyBroker.getBrokerPhone();
				break;
			}
		}
		return callNumber;
	}
	public static String getDefaultBrokerName(){
		MyBroker curMyBroker=null;
		String brokerName="";
		for(int ii=0;ii<myBrokerList.size();ii++){
			curMyBroker=myBrokerList.get(ii);
			if(1==curMyBroker.getIsDefault()){
				brokerName=curMyBroker.getBrokerName();
				break;
			}
		}
		return brokerName;
	}
	/**
	 * 根据选择的交易对象，进行交易：目前分为另开窗口和非另开窗口
	 */
	public static void onSelectBroker(MyBroker myBroker,SystemBasicActivity activity){
		// Each branch logs its own analytics event before acting on the entry.
		int brokerType = myBroker.getMyBrokerType();
		if(brokerType==MyBrokerType_NET){//代表交易商开户
			MobclickAgent.onEvent(activity, "trade_myBroker_net");
			String brokerPgk=myBroker.getBrokerPackage();
			String brokerLaunch=myBroker.getBrokerLaunch();
			myBroker.getBrokerName();
			PackageInfo packInfo = null;
			try {
				// A package that is not installed throws NameNotFoundException, which leaves
				// packInfo null and routes to the download screen below.
				packInfo = activity.getPackageManager().getPackageInfo(brokerPgk, 0);
			} catch (PackageManager.NameNotFoundException e) {
			}
			if (packInfo!=null) {//安装
				try{
					Intent intent = new Intent();
					// Starts the stored launch activity of the installed app by explicit package
					// and class name; a bad class name is caught and only logged.
					ComponentName cn = new ComponentName(brokerPgk,brokerLaunch);
					intent.setComponent(cn);
					activity.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else{//未安装--进入期货公司买去下单
				try{
					// Opens TradeDownActivity with the broker id and name, for the case where the
					// broker's app is absent.
					ActivityRequestContext requestContext = new ActivityRequestContext(
							R.string.COMMAND_TRADE_PKGINFO);
					requestContext.setBrokerId(myBroker.getBrokerId());//期货公司Id
					requestContext.setBrokerName(myBroker.getBrokerName());
					requestContext.setTradeTypeName("在线委托");
					activity.moveNextActivity(TradeDownActivity.class, requestContext);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		else if(brokerType==MyBrokerType_IE){//互联网开户浏览器
			try{
				MobclickAgent.onEvent(activity, "trade_myBroker_ie");
				String brokerUrl = myBroker.getBrokerWebUrl();
				Intent intent = new Intent();
				// Hands the stored URL to whichever app handles VIEW, normally a browser; failures
				// are caught and logged.
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(brokerUrl);
				intent.setData(content_url);
				activity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
				
		}
	}
	/**
	 * 拨打电话
	 * @param phoneNumber
	 * @param activity
	 */
	private static void callEvent(String phoneNumber,SystemBasicActivity activity){
		String callNumber=phoneNumber;
		// Keeps only the part before the first "/", so "12345/67890" dials 12345.
		if(phoneNumber.contains("/")){
			callNumber=phoneNumber.subSequence(0, phoneNumber.indexOf("/")).toString();
		}
		// DIAL only opens the dialer with the number filled in; the user still places the call.
		Intent intent = new Intent("android.intent.action.DIAL",Uri.parse("tel:" +callNumber));
		activity.startActivity(intent);
		MobclickAgent.onEvent(activity, activity.getString(R.string.hx_futures_dial));
	}
	//  交换
	public static void swapMyBrokerItem(int srcPos, int destPos) {
		if(myBrokerList != null && myBrokerList.size() > 0){
			// Moves rather than swaps: the item is removed first, so destPos counts positions in
			// the shortened list. For example, [A,B,C] with 0→2 gives [B,C,A]. Positions are not
			// range-checked, and default flags stay with their items.
			MyBroker fromObj = myBrokerList.remove(srcPos);
			myBrokerList.add(destPos, fromObj);
		}
	}

	public static void setMyBrokerDefault(int pos) {
		// With a valid pos, exactly one entry ends up as the default. A negative pos passes this
		// check, matches no index and clears every flag.
		if(myBrokerList != null && myBrokerList.size() > 0 && myBrokerList.size() > pos){
			for(int i=0;i<myBrokerList.size();i++){
				if(i==pos)
					myBrokerList.get(i).setIsDefault(1);
				else
					myBrokerList.get(i).setIsDefault(0);
			}
		}
	}
	
	/**
	  * 判断是否包含当前期货公司
	  * @param mbArg
	  * @return
	  */
	 public static boolean isInMyBrokerInfo(Object mbArg){
		 if(myBrokerList==null||myBrokerList.size()==0)
			 return false;
		 int mySecurityInfoLength = myBrokerList.size();
		 // A SecurityInfo is first converted to a phone-type MyBroker so it can be compared with
		 // stored entries through MyBroker.equals; any other argument is compared as given.
		 if(mbArg instanceof SecurityInfo){
			 mbArg=getMyBroker(mbArg, MyBrokerType_PHONE);
		 }
		 for(int ii = 0; ii < mySecurityInfoLength;ii++){
			 MyBroker mb = myBrokerList.get(ii);
			 if(mb.equals(mbArg))
				 return true;
		 }
		return false;
	 }
}
