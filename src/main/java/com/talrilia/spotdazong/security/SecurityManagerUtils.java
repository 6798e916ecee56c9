/*
 * Holds the parsed broker list in static state for the screens that pick a broker and branch.
 * pullXml fills securityList, preferring locally saved broker XML and falling back to the bundled
 * raw resource. getSecurityZoneList remembers the chosen broker index in tempSecurityIndex, and
 * getSecurityInfoList then reads that broker's zones. Call getSecurityZoneList before
 * getSecurityInfoList, or the second call reads broker 0 or a stale index.
 */
package com.talrilia.spotdazong.security;

import android.content.Context;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.data.entity.TradeTool;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class SecurityManagerUtils
{
	/**
	 * Written only by getSecurityZoneList and read by getSecurityInfoList.
	 */
	public static int tempSecurityIndex = 0;

	public static boolean isHavingSecurity = false;

	public static ArrayList<SecurityList> securityList = new ArrayList<SecurityList>();

	public static ArrayList<SecurityZone> getSecurityZoneList(int securityIndex)
	{

		tempSecurityIndex = securityIndex;
		return securityList.get(securityIndex).getSecurityZoneList();
	}

	public static ArrayList<SecurityInfo>  getSecurityInfoList(int securityZoneIndex)
	{
		ArrayList<SecurityInfo> securityInfoList = securityList.get(tempSecurityIndex)
				.getSecurityZoneList().get(securityZoneIndex)
				.getSecurityInfoList();
		return securityInfoList;
	}

	public static void pullXml(Context activity)
	{
		SecurityPullHandler pullHandler = new SecurityPullHandler();
		// 优先读取本地保存的券商数据，没有时使用内置资源
		String tradeStr = TradeTool.readTradeBroker(activity, "3");
		InputStream input = null;
		if (tradeStr != null && !"".equals(tradeStr))
		{
			try
			{
				input = new ByteArrayInputStream(tradeStr.getBytes());
			}
			catch (Exception e)
			{
			}

		}

		// input is set only when tradeStr is non-empty, so this branch means saved data exists.
		if (tradeStr != null && input != null)
		{
			try
			{
				securityList = pullHandler.parse(input);
				
			}
			catch (Exception e)
			{
				// If the saved XML fails to parse, the bundled copy is used instead; should that
				// also fail, parse's RuntimeException reaches the caller.
				securityList.clear();
				securityList = pullHandler.parse(activity.getResources().openRawResource(R.raw.security));
			}
		}
		else
		{
			securityList = pullHandler.parse(activity.getResources().openRawResource(R.raw.security));
		}
	}

}
