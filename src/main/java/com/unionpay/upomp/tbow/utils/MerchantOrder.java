/*
 * Serializable holder for one merchant order, all fields kept as strings with preset defaults; the
 * two get methods derive the display fields from OrderAmt and OrderTime, and must be called again
 * after those change, since nothing keeps them in sync.
 */
package com.unionpay.upomp.tbow.utils;

import java.io.Serializable;

public class MerchantOrder implements Serializable
{
	public String	Name			= "示例商户";
	public String	Id				= "";
	public String	OrderId			= "";
	public String	OrderTime		= "";
	public String	OrderAmt		= "1";
	public String	OrderDesc		= "测试商品霜之哀伤";
	public String	transTimeout	= "";
	public String	backEndUrl		= "http://localhost/";
	public String	sign			= "";

	public String	PublicCert		= "";

	public String	cupsQid			= "";

	public String	cupsTraceNum	= "";
	public String	cupsTraceTime	= "";
	public String	cupsRespCode	= "";

	public String	respCode		= "9001";
	public String	respDesc		= "用户退出插件";

	public String	OrderTime_Show	= "";
	public String	OrderAmt_Show	= "";

	/**
	 * OrderAmt is read as an amount with two implied decimal places: "12345" gives "123.45元", "45"
	 * gives "0.45元", "5" gives "0.05元", and an empty string gives "0.0元".
	 */
	public void getOrderAmt_Show()
	{
		if (OrderAmt.length() > 2)
		{
			OrderAmt_Show = OrderAmt.substring(0, OrderAmt.length() - 2);
			OrderAmt_Show += "." + OrderAmt.substring(OrderAmt.length() - 2);
		}
		else
		{
			if (OrderAmt.length() == 2)
			{
				OrderAmt_Show = "0." + OrderAmt;
			}
			else
			{
				// 1位
				OrderAmt_Show = "0.0" + OrderAmt;
			}
		}
		OrderAmt_Show += "元";
	}

	/**
	 * Expects OrderTime as at least 14 digits in YYYYMMDDhhmmss order and reformats it to
	 * "YYYY-MM-DD hh:mm:ss"; a shorter string throws StringIndexOutOfBoundsException.
	 */
	public void getOrderTime_Show()
	{
		OrderTime_Show = OrderTime.substring(0, 4) + "-";
		OrderTime_Show += OrderTime.substring(4, 6) + "-";
		OrderTime_Show += OrderTime.substring(6, 8) + " ";
		OrderTime_Show += OrderTime.substring(8, 10) + ":";
		OrderTime_Show += OrderTime.substring(10, 12) + ":";
		OrderTime_Show += OrderTime.substring(12, 14);
	}

}
