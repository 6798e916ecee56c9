/*
 * Global configuration held in static fields and shared by the whole process; unassigned ints read
 * 0, and the string and array fields start as null.
 */
package com.unionpay.upomp.tbow.network;

public class UPay_Info {

	/**
	 *配置文件版本
	 */
	public static String configVersion = "20110822.0";
		
	public static int AllowUpdate;
	
	/**
	 *是否显示余额 
	 */
	public static int AllowBalance;

	public static String NoTradeTime;
	
	/**
	 *服务器连接等待时间
	 */
	public static int ServerTimeout;
	
	public static int BindCardCount;
	
	/**
	 *支持的支付方式 
	 */
	public static String[] PaymentMethod;
	
	/**
	 *安全问题列表 
	 */
	public static String[] SecureQuestion;
}
