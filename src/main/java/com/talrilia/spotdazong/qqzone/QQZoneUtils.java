/*
 * Static helpers for QQ login and sharing. ready checks the shared Tencent session. getContent
 * strips HTML from a news body and trims it to a short summary. getParam turns a Bundle into a
 * URL-encoded query string. getLoginUrl uses getParam and GetIpAddress to build the mobile OAuth
 * authorize URL.
 */
package com.talrilia.spotdazong.qqzone;

import android.os.Build;
import android.os.Bundle;

import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.xmlpullhandler.Filter;
import com.talrilia.spotdazong.util.LogUtils;
import com.tencent.tauth.Tencent;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Enumeration;

public class QQZoneUtils
{
	public static String qqzone_name = "";
	/**
	 * Must be assigned before ready is called, since ready reads it without a null check.
	 */
	public static Tencent mTencent;
	public static String QQZONEAPPID = "YOUR_QQ_APP_ID";

	/**
	 * True only when the session is valid and an openId is present; otherwise it logs a hint and
	 * returns false.
	 */
	public static boolean ready()
	{
		boolean ready = mTencent.isSessionValid() && mTencent.getOpenId() != null;
		if (!ready)
		{
			LogUtils.d("qqzone","login and get openId first, please!");
		}
		return ready;
	}

	public static String GetIpAddress()
	{
		try
		{
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();)
			{
				NetworkInterface intf = en.nextElement();
				System.out.println("DisplayName:" + intf.getDisplayName());
				System.out.println("Name:" + intf.getName());
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();)
				{
					InetAddress inetAddress = enumIpAddr.nextElement();

					if (!inetAddress.isLoopbackAddress())
					{

						return inetAddress.getHostAddress();
					}
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return "127.0.0.1";
	}

	/**
	 * 获取去掉html标签的摘要
	 */
	public static String getContent(String newscontent)
	{
		String content;
		content = "";
		if (!CommonUtils.isNull(newscontent))
		{

			String htmlFilterContent = Filter.htmlFilter(newscontent);
			// Texts over 75 characters keep their first 74 plus "...", so a 100-character body
			// gives 77 characters; a text of exactly 75 is kept whole.
			if (htmlFilterContent.length() > 75)
			{

				content = Filter.WeiXinFilter(htmlFilterContent.substring(0, 74)) + "...";
			}
			else
			{
				content = Filter.WeiXinFilter(htmlFilterContent);
			}
		}
		return content;
	}

	/**
	 * Like getContent(String), but the cut is set by count: with count 10, a 20-character text
	 * becomes 9 characters plus "...". A count below 1 always yields "".
	 */
	public static String getContent(String newscontent, int count)
	{
		String content;
		content = "";
		if (!CommonUtils.isNull(newscontent))
		{

			String htmlFilterContent = Filter.htmlFilter(newscontent);
			if (count >= 1)
			{
				if (htmlFilterContent.length() > count)
				{

					content = Filter.WeiXinFilter(htmlFilterContent.substring(0, count - 1)) + "...";
				}
				else
				{
					content = Filter.WeiXinFilter(htmlFilterContent);
				}
			}

		}
		return content;
	}

	/**
	 * Values that are neither String nor String[] are skipped, keys follow keySet order, and a
	 * null Bundle gives "".
	 */
	public static String getParam(Bundle params)
	{
		if (params != null)
		{
			// 有参调用接口
			StringBuilder url = new StringBuilder();
			boolean first = true;
			for (String key : params.keySet())
			{
				Object value = params.get(key);
				if (value instanceof String || value instanceof String[])
				{
					if (value instanceof String[])
					{
						if (!first)
							url.append("&");
						first = false;
						url.append(URLEncoder.encode(key) + "=");
						String[] values = params.getStringArray(key);
						for (int i = 0; i < values.length; i++)
						{
							if (i == 0)
							{
								url.append(URLEncoder.encode(values[i]));
							}
							else
							{
								// The comma is encoded together with each later value, so
								// {"a","b"} becomes a%2Cb.
								url.append(URLEncoder.encode("," + values[i]));
							}
						}
					}
					else
					{
						if (!first)
							url.append("&");
						first = false;
						url.append(URLEncoder.encode(key) + "=" + URLEncoder.encode(params.getString(key)));
					}
				}
			}

			return url.toString();
		}
		else
		{
			return "";
		}
	}

	/**
	 * Fills the request parameters, including device IP, OS release, model and SDK level, and
	 * appends them through getParam.
	 */
	public static String getLoginUrl()
	{
		Bundle bundle = new Bundle();
		bundle.putString("display", "mobile");
		bundle.putString("response_type", "token");
		bundle.putString("scope", "get_simple_userinfo,add_share");
		bundle.putString("redirect_uri", "auth://tauth.qq.com/");
		bundle.putString("status_userip", GetIpAddress());
		bundle.putString("status_os", android.os.Build.VERSION.RELEASE);
		bundle.putString("status_machine", android.os.Build.MODEL);
		bundle.putString("status_version", android.os.Build.VERSION.SDK);
		bundle.putString("switch", "1");
		bundle.putString("sdkv", "1.4");
		bundle.putString("client_id", "YOUR_QQ_APP_ID");
		bundle.putString("sdkp", "a");

		return "https://openmobile.qq.com/oauth2.0/m_authorize?" + getParam(bundle);
	}

	
}
