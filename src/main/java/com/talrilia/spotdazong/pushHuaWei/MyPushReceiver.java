/*
 * Receives Huawei push agent callbacks and routes them on. onToken forwards a non-empty device
 * token to the home screen's handler. onPushMsg decodes the payload and hands it to
 * NotificationUtil.showNotify, which builds and posts the notification. A separate path goes
 * parseJson, then requestFenShi, then moveNextActivity: it reads stock fields from an "aps" JSON
 * object, finds the stock's market in StockBaseInfoTableUtil.stockList and opens an intraday chart
 * screen. setRequestParams is the only writer of requestCommand and requestClass, so it must run
 * before their getters are read.
 */
package com.talrilia.spotdazong.pushHuaWei;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.huawei.android.pushagent.api.PushEventReceiver;
import com.huawei.android.pushagent.api.PushManager;
import com.talrilia.spotdazong.DPRTImageActivity;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.StockRTImageActivity;
import com.talrilia.spotdazong.StockRankingHomeActivity;
import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.StockBaseInfoTableUtil;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 华为push接收器，在获取token和接收到推送时调用这里的处理
 * 
 */
public class MyPushReceiver extends PushEventReceiver
{
    private static final String TAG = MyPushReceiver.class.getSimpleName();
    
    /**
     * Stays -1, and requestClass stays null, until setRequestParams matches a market. Both fields
     * live on this receiver instance, so a later unmatched market keeps the earlier pair.
     */
    private int requestCommand = -1;
    
    private Class requestClass = null;
    
    public MyPushReceiver()
    {
    }
    
    public boolean canExit()
    {
        return false;
    }
    
    /**
     * A null or empty token is dropped. So is a token that arrives while
     * StockRankingHomeActivity.instance is null. Otherwise the token is sent as what 0 with the
     * token in obj.
     */
    public void onToken(Context context, String token)
    {
        // 接收到token后交给首页的handler处理
        if (token != null && token.length() > 0)
        {
            if (StockRankingHomeActivity.instance != null)
            {
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = token;
                StockRankingHomeActivity.instance.huaweiHandler.sendMessage(msg);
            }
        }
    }
    
    public void onPushMsg(Context context, byte[] msgBytes, String token)
    {
        // 接收到的推送交给NotificationUtil显示通知
        try
        {
            // Any failure while decoding or inside showNotify is swallowed, so a bad payload
            // simply shows nothing.
            String pushMsg = new String(msgBytes, "UTF-8");
            LogUtils.d(TAG, pushMsg);
            NotificationUtil.showNotify(context, pushMsg);
        }
        catch (Exception e)
        {
        }
    }
    
    /**
     * 
     * 推送解析
     * 
     * 
     */
    private void parseJson(Context context, String strResult)
    {
        JSONObject jsonObj;
        String stockName;
        String stockCode;
        String innerCode;
        String alert;
        String date;
        try
        {
            // All five keys must exist inside "aps"; a missing one throws JSONException, which is
            // caught below, and requestFenShi is then not reached. Only name, code and hid are
            // passed on.
            jsonObj = new JSONObject(strResult).getJSONObject("aps");
            stockName = jsonObj.getString("name");
            stockCode = jsonObj.getString("code");
            innerCode = jsonObj.getString("hid");
            alert = jsonObj.getString("alert");
            date = jsonObj.getString("time");
            requestFenShi(context, stockName, stockCode, innerCode);
        }
        catch (JSONException e)
        {
        }
    }
    
    /**
     * 
     * 根据innerCode查找市场并跳转到分时页面
     * 
     * 
     */
    private void requestFenShi(Context context, String stockName, String stockCode, String innerCode)
    {
        if (("".equals(stockName) && stockName.length() == 0) || ("".equals(stockCode) && stockCode.length() == 0) || ("".equals(innerCode) && innerCode.length() == 0))
        {
            return;
        }
        
        String market = null;
        // Each stockList row is comma-separated: field 1 (trimmed) is compared with innerCode and
        // field 5 is taken as the market. The loop never breaks, so the last matching row wins.
        // For example, the row "a, H1 ,b,c,d,11" with innerCode "H1" gives market "11".
        for (int i = 0; i < StockBaseInfoTableUtil.stockList.size(); i++)
        {
            String localStr = StockBaseInfoTableUtil.stockList.get(i);
            if (localStr != null && !localStr.equals(""))
            {
                if (localStr.split(",")[1].trim().equals(innerCode))
                {
                    market = localStr.split(",")[5];
                }
            }
        }
        
        // This must precede the two getter calls, which only read what setRequestParams stored.
        setRequestParams(market);
        ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(getRequestCommand(), innerCode, stockCode, stockName, market);
        contxt.setNeedRefresh(true);
        moveNextActivity(context, getRequestClass(), contxt, Utility.DEFAULT_MOVETYEP);
    }
    
    /**
     * 
     * 跳转
     * 
     */
    public void moveNextActivity(Context contexts, Class<?> targetActivityClass, ActivityRequestContext context, int moveType)
    {
        Intent intent = new Intent();
        if (context != null)
        {
            // A COMMAND_GET_MYGOODS request also raises the global Utility.isGetGoodsBoo flag.
            if (context.getRequestID() == R.string.COMMAND_GET_MYGOODS)
            {
                Utility.isGetGoodsBoo = true;
            }
            // The request context travels under the "initRequest" key; with a null context the
            // screen starts with no extras.
            Bundle bundle = new Bundle();
            bundle.putSerializable("initRequest", context);
            intent.putExtras(bundle);
        }
        intent.setClass(contexts, targetActivityClass);
        contexts.startActivity(intent);
    }
    
    /**
     * 
     * 
     * 根据市场来区分跳转的请求命令和页面
     * 
     */
    public void setRequestParams(String mark)
    {
        // Codes 3, 4 and 5 open DPRTImageActivity and every other matched code opens
        // StockRTImageActivity. Codes 3–5 and 11 share COMMAND_LAYOUT_RT_ZS, 1 and 2 use
        // COMMAND_LAYOUT_RT, and 12, 13 and 14 each get their own command. Any other code leaves
        // both fields unchanged.
        if (mark.equals("3") || mark.equals("4") || mark.equals("5"))
        {
            requestCommand = R.string.COMMAND_LAYOUT_RT_ZS;
            requestClass = DPRTImageActivity.class;
        }
        else if (mark.equals("11"))
        {
            requestCommand = R.string.COMMAND_LAYOUT_RT_ZS;
            requestClass = StockRTImageActivity.class;
        }
        // 股指期货
        else if (mark.equals("14"))
        {
            requestCommand = R.string.COMMAND_INDEX_FUTURES_RT;
            requestClass = StockRTImageActivity.class;
        }
        // 贵金属
        else if (mark.equals("12"))
        {
            requestCommand = R.string.COMMAND_GOLD_SILVER_RT;
            requestClass = StockRTImageActivity.class;
        }
        // 港股指数
        else if (mark.equals("13"))
        {
            requestCommand = R.string.COMMAND_HK_RT_ZS;
            requestClass = StockRTImageActivity.class;
        }
        
        else if (mark.equals("1") || mark.equals("2"))
        {
            requestCommand = R.string.COMMAND_LAYOUT_RT;
            requestClass = StockRTImageActivity.class;
        }
    }
    
    /**
     * 
     * 获取跳转页面
     * 
     * 
     */
    public Class getRequestClass()
    {
        return requestClass;
    }
    
    /**
     * 
     * 获取请求命令
     * 
     * 
     */
    public int getRequestCommand()
    {
        return requestCommand;
    }
    
    /**
     * 跳转
     * 
     * @param context
     * @param targetActivityClass
     */
    public void moveNextActivity(Context context, Class<?> targetActivityClass)
    {
        Intent intent = new Intent();
        // CLEAR_TOP with SINGLE_TOP reuses an existing GridActivity and closes the screens above
        // it; other classes get a plain intent.
        if (targetActivityClass.getSimpleName().toString().equals("GridActivity"))
        {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        
        intent.setClass(context, targetActivityClass);
        context.startActivity(intent);
    }
    
    public static void getToken(Context context)
    {
        // The token comes back later through onToken.
        PushManager.requestToken(context);
    }
}
