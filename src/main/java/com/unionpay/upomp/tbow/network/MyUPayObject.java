/*
 * Base for messages exchanged with the payment server. getOutputXML builds a request from a shared
 * header, a subclass body and a closing tag. encodeMessage and decodeMessage hand the object to
 * UPayCrypto, and parseInputXML feeds pull-parser events to the subclass handlers. codeResult
 * stores reply text according to the isRespCode, isRespDesc and isMsgExt flags. The session ID,
 * timeout, plugin version and serial number are static, so every message object shares them.
 */
package com.unionpay.upomp.tbow.network;

import android.os.Build;
import android.util.Xml;

import com.unionpay.upomp.tbow.paymain;
import com.unionpay.upomp.tbow.utils.MyBufferChar;

import java.io.InputStream;
import java.io.Reader;

import org.xmlpull.v1.XmlPullParser;

public abstract class MyUPayObject 
{
	protected static String sessionID = "";
	
	/**
	 * Milliseconds, used by DelayedHttpsRequest as both connect and read timeout; a value of 0
	 * there means 30000.
	 */
	protected static int serverTimeout = 30000;
	
	protected static String pluginVersion = "";
	
	protected static String pluginSerialNo = "";
	
	protected String httpsUrl = "http://gateway.example";
	
	protected String httpsUrlEnd = "/qzjy/GateWay/deal.action";

	protected String httpsUrl_merchantTest = "http://203.0.113.10";

	protected String httpsUrlEnd_merchantTest = "/qzjy/GateWay/deal.action";
	
	protected String KEY_RAN_UPay = "<DEFAULT_SESSION_KEY>";
	
	protected String application = "PluginInit.Req"; // 数据帧对应的操作类型
	
	protected String version = "1.0.0";
	
	protected String terminalModel = "";

	protected String terminalOs = "Android";
	
	/**
	 * Copied from paymain.Imei when each instance is created.
	 */
	protected String terminalPhysicalNo = paymain.Imei;
	
	protected UPayCrypto mCrypto = new UPayCrypto();
	
	// 关闭标签
	private String closingTag = "</upomp>";
	
	/**
	 * Holds the request being built; create_XML_Title recreates it when clearOutputXML has set it
	 * to null.
	 */
	protected MyBufferChar outputXML = new MyBufferChar();
	
	/**
	 * 返回错误描述标记
	 */
	protected boolean isRespDesc = false;

	// 需要建立会话
	public boolean isSessionId = false;

	// 其他端登录
	public boolean isOtherPhoneLogin = false;

	/**
	 * 返回错误码标记
	 */
	protected boolean isRespCode = false;

	/**
	 * 扩展信息标记
	 */
	protected boolean isMsgExt = false;

	protected boolean isMisc = false;

	//是否操作成功
	protected boolean isRequestOk = false;

	// 是否可以取消
	public boolean isSupportCancel = true;

	// 是否自己取消
	public boolean isMyCancel = false;
	
	// 是否使用等待进度条
	public boolean isProgressDialog = true;

	// 相应的错误代码
	public String respCode = "-1";

	// 错误描述
	protected String respDesc = "";

	//扩展信息
	public String msgExt = "";

	public MyUPayObject()
	{
		//获取手机型号
		if(terminalModel.equals(""))
		{
			String str = Build.MODEL;
			// Models up to 20 characters are kept. Longer ones are cut to 18, then back to the
			// last space, and ".." is added. Example: "ABCD EFGH IJKL MNOP QRST U" becomes "ABCD
			// EFGH IJKL..", while 25 letters without spaces become the first 18 plus "..", 20
			// characters in all.
			if(str.length() <= 20)
	        {
				terminalModel = str;
	        }else
			{
				str = str.substring(0,18);
				if(!str.contains(" ")) 
				{
					terminalModel = str + "..";
				}else
				{
					str = str.substring(0,str.lastIndexOf(" "));
					terminalModel = str + "..";
				}
			}
		}
		
	}

	public static void setServerTimeout(int paramInt)
	{
	}

	public static void setpluginSerialNo(String str)
	{
		pluginSerialNo = str;
	}

	public static void setpluginVersion(String str)
	{
		pluginVersion = str;
	}
	
	public final void clearOutputXML()
	{
		outputXML = null;
	}
	
	/**
	 * 解析返回错误码以及扩展信息
	 */
	protected void codeResult(String str)
	{
		// Only the first set flag, in the order code, description, extension, receives the text.
		// "0000" marks success, "3022" sets isSessionId and "5309" sets isOtherPhoneLogin. Other
		// codes are only stored, and none of these flags are cleared here.
		if (isRespCode)
		{
			respCode = str;
			if (respCode.equals("0000"))
			{
				isRequestOk = true;
			} else if (respCode.equals("3022"))
			{
				isSessionId = true;
			} else if (respCode.equals("5309"))
			{
				isOtherPhoneLogin = true;
			}
		}
		else if (isRespDesc)
		{
			respDesc = str;
		}
		// 扩展信息复制给msgExt
		else if (isMsgExt == true)
		{
			msgExt = str;
		}
	}

	// 创建xml
	public abstract void create_XML_Mid();

	protected void create_XML_Title()
	{
		// Cleared on each build so a reused object cannot report an earlier success; only
		// codeResult sets it back to true.
		isRequestOk = false;
		String strLoginInfo = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
		// Attribute values are inserted as-is, without escaping.
		strLoginInfo = strLoginInfo + "<upomp application=" + "\"" + application;
		strLoginInfo = strLoginInfo + "\" pluginSerialNo=" + "\"" + pluginSerialNo;
		strLoginInfo = strLoginInfo + "\" terminalPhysicalNo=" + "\"" + terminalPhysicalNo;
		strLoginInfo = strLoginInfo + "\" pluginVersion=" + "\"" + pluginVersion;
		strLoginInfo = strLoginInfo + "\" terminalModel=" + "\"" + terminalModel;
		strLoginInfo = strLoginInfo + "\" terminalOs=" + "\"" + terminalOs;
		strLoginInfo = strLoginInfo + "\" version=" + "\"" + version;
		strLoginInfo = strLoginInfo + "\">";
		if(outputXML == null)
			outputXML = new MyBufferChar();
		outputXML.append(strLoginInfo);
	}

	public void decodeMessage(InputStream paramInputStream)
	{
		mCrypto.decodeMessage(this, paramInputStream);
	}

	public String encodeMessage()
	{
		return mCrypto.encodeMessage(this);
	}

	public abstract void endElement(XmlPullParser parser);

	public String getApplication()
	{
		return application;
	}
	
	/**
	 * 服务器地址
	 * 
	 */
	public String getHttpsUrl()
	{
		 return getUrl() + httpsUrlEnd;
	}

	public boolean getIsRequestOk()
	{
		return isRequestOk;
	}

	public final MyBufferChar getOutputXML()
	{
		// 提交到服务器报文
		this.create_XML_Title();
		// The title opens the root element and the closing tag ends it, so the subclass body must
		// only append. The buffer is not cleared here, so clearOutputXML must run between builds,
		// or the new request follows the old one in the same buffer.
		this.create_XML_Mid();
		outputXML.append(closingTag);
		return outputXML;
	}

	public String getRespDesc()
	{
		return respDesc;
	}

	public String getUrl()
	{
		return com.talrilia.spotdazong.network.Network.toServer(httpsUrl);
	}

	protected void parseInputErrorInfo(String str)
	{
	}

	protected boolean parseInputXML(Reader reader)
	{
		boolean result = false;
		try
		{
			// True is set first; any exception during parsing or in a handler returns false,
			// though the handlers may already have changed fields.
			result = true;
			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(reader);
			// 启动事件循环
			boolean isRun = true;
			while (isRun)
			{
				// Other event types are skipped.
				switch (xmlPullParser.next())
				{
				case XmlPullParser.END_DOCUMENT:
					isRun = false;
					break;
				case XmlPullParser.START_TAG:
					startElement(xmlPullParser);
					break;
				case XmlPullParser.END_TAG:
					endElement(xmlPullParser);
					break;
				case XmlPullParser.TEXT:
					textElement(xmlPullParser);
					break;
				}
			}
		} catch (Exception localException)
		{
			localException.printStackTrace();
			result = false;
		}
		return result;
	}

	public abstract void startElement(XmlPullParser parser);

	public abstract void textElement(XmlPullParser parser);
}
