/*
 * Wraps the WeChat SDK so the app can share screen captures. regToWeiXin creates and registers the
 * shared static IWXAPI once, and every send, response and intent call then goes through it.
 * sendToWx (to a chat) and sendToPYQ (to the timeline) first check that the client is installed.
 * They then capture a view's drawing cache, shrink it to a square PNG thumbnail and post a
 * request. The responseToWx variants instead answer a request that came from WeChat, echoing the
 * transaction read from its Bundle. Helpers format the stock text carried in these messages, and a
 * static activity list lets activities be finished together.
 */
package com.talrilia.spotdazong.wx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.talrilia.spotdazong.KLImageActivity;
import com.talrilia.spotdazong.StockRTImageActivity;
import com.talrilia.spotdazong.activity.basic.SystemBasicActivity;
import com.talrilia.spotdazong.activity.basic.SystemTimeImageBasicActivity;
import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.util.Util;
import com.tencent.mm.sdk.openapi.GetMessageFromWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class WxUtil {

	public static final String action = "com.talrilia.weixin";
	public static final String APP_ID = "";
	/**
	 * Width and height in pixels of every thumbnail; captures are scaled to 150x150 whatever their
	 * aspect ratio.
	 */
	private static final int THUMB_SIZE = 150;
	
	/**
	 * Null until regToWeiXin runs; handleIntent and the responseToWx methods dereference it
	 * without a check, so registration must come first.
	 */
	public static IWXAPI api;
	public static Bundle wxbundle;
	private static final String noInstallStr = "您还没有安装微信";
	private static final String lowVersionStr = "您的微信版本太低,无法分享";
	/**
	 * One toast reused for every message, built from the first activity that shows one.
	 */
	private static Toast shareToast;
	/**
	 * 记录从微信过来的activity的退出状态
	 * */
	public static boolean 			 isBackWeiXinBoo = false;
	/**
	 * Static list holding references to the added activities until clearWxActivityData empties it.
	 */
	private static List<Activity>	 wxFxActivityList = new ArrayList<Activity>();
	private static WxUtil instance = null;
	
	/**
	 * Lazily creates the single instance under the class lock; every other member is static and
	 * does not need it.
	 */
	public static synchronized WxUtil getInstance() {
		if (instance == null) {
			instance = new WxUtil();
		}

		return instance;
	}
	
	private static void showToast(Activity activity,String str) {
		// Errors from building or showing the toast are logged and swallowed.
		try{
			if(shareToast == null){
				shareToast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);
			}
			Util.toastCancel(shareToast);
			shareToast.setText(str);
			shareToast.show();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Creates and registers the API only while api is null, so later calls with another activity
	 * keep the first registration.
	 */
	public static void regToWeiXin(Activity activity) {
		 if(api == null){
		    api = WXAPIFactory.createWXAPI(activity, APP_ID, true);
		    api.registerApp(APP_ID);

		 }
	}
	
	public static void regToWeiXin(Context context) {
		 if(api == null){
		    api = WXAPIFactory.createWXAPI(context, APP_ID, true);
		    api.registerApp(APP_ID);

		 }
	}
	
	public static void handleIntent(Intent intent, IWXAPIEventHandler eventHandler) {
		api.handleIntent(intent, eventHandler);
	}
	
	/**
	 * Also reports false when api is null, so a caller that never registered gets the
	 * not-installed toast.
	 */
	private static boolean isInstallWeiXin() {
		boolean isInstallBoo = false;
	    if(api != null){
	    	if(api.isWXAppInstalled())
	    		isInstallBoo = true;
	    	else
	    		isInstallBoo = false;
	    }
		return isInstallBoo;
	}
	
	/**
	 * Parses the installed client's versionName with its dots dropped: "4.0.2" gives 402 and
	 * passes, "3.9" gives 39 and fails; a missing package or a non-numeric name is logged and
	 * yields false.
	 */
	private static boolean isSupport(Activity activity) {
		boolean isSupport = false;
        try {
        	PackageManager m = activity.getPackageManager();
            PackageInfo p =	m.getPackageInfo("com.tencent.mm", 0);
            if(p != null){
                String v = p.versionName;
                // version name with dots removed, e.g. "4.0" -> 40
                if(Integer.parseInt(v.replace(".", ""))>39){
                	isSupport = true;
                }
            }
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSupport;
	}
	
	/**
	 * Answers a WeChat request with a capture of the whole window, then finishes the activity; on
	 * any exception it only logs, and the activity stays open.
	 */
	public static void responseToWx(Activity activity, 
			Bundle wxbundle) {
		try {
			Bitmap bmp = getActivityBimap(activity);
			WXImageObject imgObj = new WXImageObject(bmp);
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;
			
			// The thumbnail has to be scaled before the full capture is recycled; bmpToByteArray
			// then recycles the thumbnail itself.
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
			bmp.recycle();
			msg.thumbData = bmpToByteArray(thumbBmp, true);
			
			GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
			// Reuses the transaction of the incoming request so WeChat can match this response to
			// it.
			resp.transaction = getTransaction(wxbundle);
			resp.message = msg;
			
			api.sendResp(resp);
            activity.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same flow as the two-argument form; the message is constructed around a webpage for wxUrl
	 * and its mediaObject is then set to the window capture.
	 */
	public static void responseToWx(Activity activity,Bundle wxbundle,String wxUrl) {
		try {
			Bitmap bmp = getActivityBimap(activity);
			WXImageObject imgObj = new WXImageObject(bmp);
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = wxUrl;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.mediaObject = imgObj;
			
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
			bmp.recycle();
			msg.thumbData = bmpToByteArray(thumbBmp, true);
			
			GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
			resp.transaction = getTransaction(wxbundle);
			resp.message = msg;
			
			api.sendResp(resp);
			activity.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Answers a WeChat request with app data in extInfo plus a thumbnail of the given view; unlike
	 * the activity forms it finishes nothing.
	 */
	public static void responseToWx(View view, 
			Bundle wxbundle,String extInfo,String title,String description) {
		try {
			Bitmap cache = getActivityBimap(view);
			// Copies the drawing cache so the recycle below frees the copy rather than the bitmap
			// the view keeps as its cache.
			Bitmap bmp = cache.copy(Bitmap.Config.ARGB_8888, false);
			WXAppExtendObject appdata = new WXAppExtendObject();
			appdata.extInfo = extInfo;
			
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = appdata;
			msg.title = title;
			msg.description = description;
			
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
			bmp.recycle();
			msg.thumbData = bmpToByteArray(thumbBmp, true);
			

			GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
			resp.transaction = getTransaction(wxbundle);
			resp.message = msg;
			
			api.sendResp(resp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shares extInfo, title and description plus a thumbnail of view to a chat session; returns
	 * early with a toast when the client is not installed.
	 */
	public static void sendToWx(Activity activity, View view,String extInfo,String title,String description) {
		try {
			if(!isInstallWeiXin()){
				showToast(activity,noInstallStr);
				return;
			}
			
			if(!isSupport(activity)){
				showToast(activity,lowVersionStr);
			}
			
			Bitmap bmp = getActivityBimap(view);
			WXAppExtendObject appdata = new WXAppExtendObject();
			appdata.extInfo = extInfo;
			
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = appdata;
			msg.title = title;
			msg.description = description;
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
			msg.thumbData = bmpToByteArray(thumbBmp, true);
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("appData");
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneSession;
			
			api.sendReq(req);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts a link built from the fixed prefix and innerCode to the timeline, with title,
	 * description and a thumbnail of view.
	 */
	public static void sendToPYQ(Activity activity, View view,String innerCode,String title,String description) {
		try {
			if(!isInstallWeiXin()){
				showToast(activity,noInstallStr);
				return;
			}
			
			// minimum API level that supports sharing to the timeline
			if (api.getWXAppSupportAPI() < 0x21020001) {
				showToast(activity,lowVersionStr);
			}
			
			Bitmap bmp = getActivityBimap(view);
            String wxSharePrefix = "http://m.stockshare.example/stock.php?code=";
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = wxSharePrefix + innerCode;
			
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			msg.description = description;
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
			msg.thumbData = bmpToByteArray(thumbBmp, true);
			
	        SendMessageToWX.Req req = new SendMessageToWX.Req();
	        req.transaction = buildTransaction("web");
	        req.message = msg;
	        req.scene = SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A null type yields just the millisecond timestamp; otherwise the type is prefixed, e.g.
	 * "web" at 1234 ms gives "web1234", keeping transactions distinct per send.
	 */
	private static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	/**
	 * Enables and builds the view's drawing cache and returns that cached bitmap.
	 */
	private static Bitmap getActivityBimap(View view) {
		view.setDrawingCacheEnabled(true);  
		view.buildDrawingCache();  
		return view.getDrawingCache();
	}
	
	private static Bitmap getActivityBimap(Activity activity) {
		// The decor view covers the whole window, so the capture includes everything the activity
		// draws.
		View view = activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);  
		view.buildDrawingCache();  
		return view.getDrawingCache();
	}
	
	private static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
	    ByteArrayOutputStream output = new ByteArrayOutputStream();
	    // Recycling right after compress is fine because the PNG bytes are already in the stream.
	    bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
	    if (needRecycle) {
	        bmp.recycle();
	    }
	    
	    byte[] result = output.toByteArray();
	    try {
	        output.close();
	    } catch (Exception e) {
	        e.printStackTrace();
	        
	    }

	    return result;
	}
	
	private static String getTransaction(Bundle wxbundle) {
		// Rebuilds the incoming request from the Bundle only to read its transaction.
		GetMessageFromWX.Req req = new GetMessageFromWX.Req(wxbundle);
		return req.transaction;
	}
	
	public static String getExtInfo(String stockName,String stockCode,
			String innerCode,String isbuy) {
		// Joins the four values with commas, e.g. ("A","600000","7","1") gives "A,600000,7,1"; a
		// null value is appended as the text null.
		StringBuffer buffer = new StringBuffer();
		buffer.append(stockName).append(",");
		buffer.append(stockCode).append(",");
		buffer.append(innerCode).append(",");
		buffer.append(isbuy);
		return buffer.toString();
	}
	
	public static String getTitle(String stockName,String stockCode) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(stockName).append(" ");
		buffer.append(stockCode);
		return buffer.toString();
	}
	
	public static String getContent(String newPrice,String rise,String markup) {
		// Three label lines separated by newlines; any value CommonUtils.isNull accepts is shown
		// as "--".
		StringBuffer buffer = new StringBuffer();
		buffer.append("最新价").append(" : ").append(getValue(newPrice)).append("\n");
		buffer.append("涨跌额").append(" : ").append(getValue(rise)).append("\n");
		buffer.append("涨跌幅").append(" : ").append(getValue(markup));
		return buffer.toString();
	}
	
	private static String getValue(String value) {
		
		return CommonUtils.isNull(value) ? "--" :  value;
	}
	
	
	/**
	 * 结束其他对于wx有引用的类
	 * */
	public static void finishWxActiviyList() {
		// Finishes each listed activity that is not already finishing; the list keeps its entries
		// until clearWxActivityData is called.
		for (int i = 0; i < wxFxActivityList.size(); i++) {
			Activity activity = wxFxActivityList.get(i);
			if(!activity.isFinishing()){
				activity.finish();
			}
		}
	}
	
	public static void clearWxActivityData() {
		wxFxActivityList.clear();
	}
	
	public static void addWxActiviy(Activity activity,boolean isAdd) {
		// Adds only when isAdd is true; the same activity can be added more than once.
		if(isAdd){
			wxFxActivityList.add(activity);
		}
	}
	
	public static boolean isShowShareLayout(SystemBasicActivity activity) {
		boolean showBoo = false;
		// True only for StockRTImageActivity and KLImageActivity, where the answer comes from
		// SystemTimeImageBasicActivity.isShowShareLayout; any other activity gives false.
		if(activity instanceof StockRTImageActivity ||
				activity instanceof KLImageActivity){
			showBoo = ((SystemTimeImageBasicActivity)activity).isShowShareLayout();
		}
		return showBoo;
	}
}
