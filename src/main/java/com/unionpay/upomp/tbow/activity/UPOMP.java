package com.unionpay.upomp.tbow.activity;

/**
 * <pre>
 *	<article>
 *	<insection>
 *		<title>类型：</title>
 *		<para>(共通)</para>
 *	</insection>
 *	<insection>
 *		<title>功能：</title>
 *		<para>调用该类接收插件支付返回结果</para>
 *	</insection>
 *	</article>
 * </pre>
 */
public class UPOMP {
	/**
	 * 获取移动支付插件完成支付后返回给手机应用的结果
	 */
	public static String getPayResult(){
		// PayResult is read once: it is cleared after reading, so a second call returns "0" until
		// a new result is set.
		String result=BaseNetActivity.PayResult;
		result=result.equals("")?"0":result;//如果返回的内容为空，返回"0"
		BaseNetActivity.PayResult="";
		return result;
	}
}
