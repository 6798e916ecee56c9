/*
 * Turns a raw push payload into a system notification. showNotify parses the text with PushEntity
 * and stops if parsing fails or the news-push preference is off; it then branches on the message
 * type. Type 41 is news, deduplicated against a list of up to ten shown IDs; types 42 and 92 are
 * strategy pushes whose tap opens GridActivity. The manager and Notification objects are created
 * lazily and kept in static fields, so each push changes and reposts the same object under a fixed
 * notify ID, replacing the previous one. The shown-ID list is the static pushNewsIDS vector,
 * persisted through SharedPreferencesManager as a comma-separated string.
 */
package com.talrilia.spotdazong.pushHuaWei;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import com.talrilia.spotdazong.GridActivity;
import com.talrilia.spotdazong.NewsPushContentActivity;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.activity.basic.SharedPreferencesManager;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.data.resolver.impl.PushEntity;
import com.talrilia.spotdazong.util.LogUtils;
import com.talrilia.spotdazong.util.PushStatistics;
import com.talrilia.spotdazong.util.Util;

import java.util.Vector;

public class NotificationUtil
{
    /**
     * Set by whichever of the three getters runs first; showNotify calls notify on it only after
     * one of them has returned.
     */
    private static NotificationManager mNotificationManager;
    
    /**
     * One news notification reused for every news push: its layout and tap intent are built once,
     * and only its time and ticker change afterwards.
     */
    private static Notification mNotification;
    
    /**
     * Shared by message types 42 and 92, so a push of either type overwrites the tap target and
     * text left by the other.
     */
    private static Notification clhNotification;
    
    /**
     * Holds the first context passed to any getter; later calls never replace it.
     */
    private static Context mContext;
    
    /**
     * 消息notifyid
     */
    private static final int notifyid = 110022;
    
    /**
     * 策略海推送
     */
    private final static int notifyidClh = 110023;
    
    public NotificationUtil()
    {
        
    }
    
    /**
     * 新闻推送
     */
    public static Notification getNewsNotification(Context context, String message)
    {
        if (mContext == null)
        {
            mContext = context;
        }
        if (mNotificationManager == null)
        {
            mNotificationManager = (NotificationManager)context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        }
        // The layout, icon and tap intent are built only on the first call. Later calls return
        // this same object with a fresh timestamp and ticker, and showNotify fills in the text
        // fields each time.
        if (mNotification == null)
        {
            mNotification = new Notification();
            mNotification.icon = context.getApplicationInfo().icon;
            String packageName = context.getPackageName();
            RemoteViews remoteViews = new RemoteViews(packageName, R.layout.my_notification);
            remoteViews.setImageViewResource(R.id.noticationImage, context.getApplicationInfo().icon);
            mNotification.contentView = remoteViews;
            
            Intent intent = new Intent(context, NewsPushContentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("intentType", "pushNews");
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            
            // Request code 0 keeps this PendingIntent apart from the strategy ones, which use 1.
            // FLAG_UPDATE_CURRENT makes a repeat call update the extras of the existing
            // PendingIntent.
            mNotification.contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            
            // Auto-cancel removes the notification once the user taps it.
            mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
            mNotification.defaults |= Notification.DEFAULT_SOUND;
        }
        mNotification.when = System.currentTimeMillis();
        mNotification.tickerText = message;
        return mNotification;
    }
    
    /**
     * 策略海推送
     */
    public static Notification getCLHNotification(Context context, PushEntity pushEntity)
    {
        if (mContext == null)
        {
            mContext = context;
        }
        if (mNotificationManager == null)
        {
            mNotificationManager = (NotificationManager)context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        }
        if (clhNotification == null)
        {
            clhNotification = new Notification();
            clhNotification.icon = context.getApplicationInfo().icon;
            String packageName = context.getPackageName();
            RemoteViews remoteViews = new RemoteViews(packageName, R.layout.my_notification_clh);
            remoteViews.setImageViewResource(R.id.noticationImage, context.getApplicationInfo().icon);
            clhNotification.contentView = remoteViews;
            
            clhNotification.flags |= Notification.FLAG_AUTO_CANCEL;
            clhNotification.defaults |= Notification.DEFAULT_SOUND;
            
        }
        
        // Unlike the layout, the tap intent is rebuilt on every call, because the stock fields
        // differ from one push to the next.
        Intent defaultIntent = new Intent(context, GridActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("intentType", "pushCLH");
        bundle.putString("innerCode", pushEntity.getInnerCode());
        bundle.putString("stockCode", pushEntity.getStockCode());
        bundle.putString("stockName", pushEntity.getStockName());
        // 默认跳转市场
        bundle.putString("stockMark", "1");
        defaultIntent.putExtras(bundle);
        defaultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        // Request code 1 with FLAG_UPDATE_CURRENT means the newest push's extras replace those of
        // the pending strategy tap intent, including one made by getCLHJYNotification.
        clhNotification.contentIntent = PendingIntent.getActivity(context, 1, defaultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        
        clhNotification.when = System.currentTimeMillis();
        clhNotification.tickerText = pushEntity.getAlert();
        return clhNotification;
    }
    
    /**
     * Handles the payload as one string. The two-argument overload below follows the same steps.
     */
    public static void showNotify(Context context, String message)
    {
        PushEntity pushEntity = PushEntity.createIntance(message);
        if (pushEntity == null)
        {
            return;
        }
        
        // The preference is reread on every push and also written to the global Util.isOpenPush,
        // so a switch the user just changed takes effect at once.
        Util.isOpenPush = SharedPreferencesManager.readNewsPushFlag(context);
        
        // 已经关闭
        if (!Util.isOpenPush)
        {
            return;
        }
        
        // 41 is news, 42 and 92 are strategy pushes; any other type posts nothing.
        if (pushEntity.getMsg() == 41)
        {
            final Context pushContext = context;
            // 初始化
            if (pushNewsIDS == null || pushNewsIDS.isEmpty())
            {
                // This reloads the saved IDs only while the in-memory list is empty, for example
                // on the first push after process start.
                initNewsPushIDS(context, pushNewsIDS);
            }
            // A null or empty pid, or one already in the list, ends here and nothing is shown.
            if (!isNeedShowNewsPush(pushEntity.getPid(), pushNewsIDS))
            {
                LogUtils.i("newspushmt", "已推送，不需要显示");
                return;
            }
            else
            {
                // The news tap intent carries only intentType, so the pushed ID is published
                // through this static field instead.
                NewsPushContentActivity.pushNewsID = String.valueOf(pushEntity.getPid());
                // The ID is added to the list before the whole list is written back, so the saved
                // string includes this push.
                addNewsPushID(NewsPushContentActivity.pushNewsID, pushNewsIDS);
                SharedPreferencesManager.writeNewsPushIDS(context, getNewsPushIDS(pushNewsIDS));
                
                // 增加推送统计
                new Thread(new Runnable()
                {
                    public void run()
                    {
                        // Looper.prepare lets a Handler be built on this worker thread.
                        // dispatchMessage calls handleMessage directly instead of queuing, so no
                        // loop is needed and the thread ends after the statistics call.
                        Looper.prepare();
                        MyHandler han = new MyHandler(Looper.myLooper(), pushContext);
                        Message msg = Message.obtain();
                        msg.what = 0;
                        han.dispatchMessage(msg);
                    }
                }).start();
            }
            
            // This call also initialises mNotificationManager, which the notify call below depends
            // on.
            Notification notification = getNewsNotification(context, pushEntity.getAlert());
            if (null != notification)
            {
                // Title, text and time are written onto the shared RemoteViews each time, because
                // the object is reused.
                notification.defaults |= Notification.DEFAULT_SOUND;
                notification.contentView.setTextViewText(R.id.notificationTitle, "示例现货");
                notification.contentView.setTextViewText(R.id.notificationText, pushEntity.getAlert());
                notification.contentView.setTextViewText(R.id.notificationTime, pushEntity.getShowTime());
                // The fixed notifyid makes each news push replace the previous one instead of
                // stacking.
                mNotificationManager.notify(notifyid, notification);
            }
        }
        // 策略海推送
        else if (pushEntity.getMsg() == 42)
        {
            // Title, text and time go onto the shared strategy layout, under notifyidClh.
            Notification notification = getCLHNotification(context, pushEntity);
            if (null != notification)
            {
                notification.defaults |= Notification.DEFAULT_SOUND;
                notification.contentView.setTextViewText(R.id.notificationTitle, "策略海推送");
                notification.contentView.setTextViewText(R.id.notificationText, pushEntity.getAlert());
                notification.contentView.setTextViewText(R.id.notificationTime, pushEntity.getShowTime());
                mNotificationManager.notify(notifyidClh, notification);
            }
        }
        else if (pushEntity.getMsg() == 92)
        {
            // Type 92 posts under the same notifyidClh as type 42, so the two types replace each
            // other on screen.
            Notification notification = getCLHJYNotification(context, pushEntity);
            if (null != notification)
            {
                notification.defaults |= Notification.DEFAULT_SOUND;
                notification.contentView.setTextViewText(R.id.notificationTitle, "策略海推送");
                notification.contentView.setTextViewText(R.id.notificationText, pushEntity.getAlert());
                notification.contentView.setTextViewText(R.id.notificationTime, pushEntity.getShowTime());
                mNotificationManager.notify(notifyidClh, notification);
            }
        }
    }
    
    /**
     * A Handler bound to the looper and context given at construction. what 0 records one
     * push-received statistics event through PushStatistics; other values do nothing.
     */
    static class MyHandler extends Handler
    {
        private Context context;
        
        public MyHandler(Looper looper, Context c)
        {
            super(looper);
            context = c;
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 0:
                    PushStatistics.addStatistiscs("AT0003", Utility.PRODUCTID, Utility.DEVICEID, Utility.DEVICE, Utility.OS, Utility.DEVICEVERSION, Utility.getCurrentTime(), "PushService", context);
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * Same flow as the one-argument showNotify, except that the payload is parsed with
     * createIntance(message, substring). Both share the static notifications, the ID list and the
     * notify IDs.
     */
    public static void showNotify(Context context, String message, String substring)
    {
        PushEntity pushEntity = PushEntity.createIntance(message, substring);
        if (pushEntity == null)
        {
            return;
        }
        
        Util.isOpenPush = SharedPreferencesManager.readNewsPushFlag(context);
        
        // 已经关闭
        if (!Util.isOpenPush)
        {
            return;
        }
        
        if (pushEntity.getMsg() == 41)
        {
            final Context pushContext = context;
            // 初始化
            if (pushNewsIDS == null || pushNewsIDS.isEmpty())
            {
                initNewsPushIDS(context, pushNewsIDS);
            }
            // The duplicate check and the ID list are shared with the other overload, so a news ID
            // shown through either path is not shown again.
            if (!isNeedShowNewsPush(pushEntity.getPid(), pushNewsIDS))
            {
                LogUtils.i("newspushmt", "已推送，不需要显示");
                return;
            }
            else
            {
                NewsPushContentActivity.pushNewsID = String.valueOf(pushEntity.getPid());
                addNewsPushID(NewsPushContentActivity.pushNewsID, pushNewsIDS);
                SharedPreferencesManager.writeNewsPushIDS(context, getNewsPushIDS(pushNewsIDS));
                
                // 增加推送统计
                new Thread(new Runnable()
                {
                    public void run()
                    {
                        Looper.prepare();
                        MyHandler han = new MyHandler(Looper.myLooper(), pushContext);
                        Message msg = Message.obtain();
                        msg.what = 0;
                        han.dispatchMessage(msg);
                    }
                }).start();
            }
            
            // Fills in and reposts the shared news notification exactly as the other overload
            // does.
            Notification notification = getNewsNotification(context, pushEntity.getAlert());
            if (null != notification)
            {
                notification.defaults |= Notification.DEFAULT_SOUND;
                notification.contentView.setTextViewText(R.id.notificationTitle, "示例现货");
                notification.contentView.setTextViewText(R.id.notificationText, pushEntity.getAlert());
                notification.contentView.setTextViewText(R.id.notificationTime, pushEntity.getShowTime());
                mNotificationManager.notify(notifyid, notification);
            }
        }
        // 策略海推送
        else if (pushEntity.getMsg() == 42)
        {
            Notification notification = getCLHNotification(context, pushEntity);
            if (null != notification)
            {
                notification.defaults |= Notification.DEFAULT_SOUND;
                notification.contentView.setTextViewText(R.id.notificationTitle, "策略海推送");
                notification.contentView.setTextViewText(R.id.notificationText, pushEntity.getAlert());
                notification.contentView.setTextViewText(R.id.notificationTime, pushEntity.getShowTime());
                mNotificationManager.notify(notifyidClh, notification);
            }
        }
        else if (pushEntity.getMsg() == 92)
        {
            Notification notification = getCLHJYNotification(context, pushEntity);
            if (null != notification)
            {
                notification.defaults |= Notification.DEFAULT_SOUND;
                notification.contentView.setTextViewText(R.id.notificationTitle, "策略海推送");
                notification.contentView.setTextViewText(R.id.notificationText, pushEntity.getAlert());
                notification.contentView.setTextViewText(R.id.notificationTime, pushEntity.getShowTime());
                mNotificationManager.notify(notifyidClh, notification);
            }
        }
    }
    
    /**
     * Like getCLHNotification, but the tap intent carries only intentType "pushCLHJY" and no stock
     * fields. It builds clhNotification if neither getter has done so yet.
     */
    private static Notification getCLHJYNotification(Context context, PushEntity pushEntity)
    {
        if (mContext == null)
        {
            mContext = context;
        }
        if (mNotificationManager == null)
        {
            mNotificationManager = (NotificationManager)context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        }
        if (clhNotification == null)
        {
            clhNotification = new Notification();
            clhNotification.icon = context.getApplicationInfo().icon;
            String packageName = context.getPackageName();
            RemoteViews remoteViews = new RemoteViews(packageName, R.layout.my_notification_clh);
            remoteViews.setImageViewResource(R.id.noticationImage, context.getApplicationInfo().icon);
            clhNotification.contentView = remoteViews;
            
            clhNotification.flags |= Notification.FLAG_AUTO_CANCEL;
            clhNotification.defaults |= Notification.DEFAULT_SOUND;
            
        }
        
        Intent defaultIntent = new Intent(context, GridActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("intentType", "pushCLHJY");
        defaultIntent.putExtras(bundle);
        defaultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        // Same request code 1 as getCLHNotification, so whichever ran last decides what a tap on
        // the strategy notification opens.
        clhNotification.contentIntent = PendingIntent.getActivity(context, 1, defaultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        
        clhNotification.when = System.currentTimeMillis();
        clhNotification.tickerText = pushEntity.getAlert();
        return clhNotification;
    }
    
    // 已推送新闻ID数组
    public static Vector<String> pushNewsIDS = new Vector<String>();
    
    /**
     * 判断是否显示新闻推送
     * 
     * @param id
     * @param pushNewsIDS
     * @return
     */
    public static boolean isNeedShowNewsPush(String id, Vector<String> pushNewsIDS)
    {
        // An invalid ID is never shown.
        if (id == null || "".equals(id))
        {
            // ID不合法
            return false;
        }
        
        // With no list at all, every valid ID counts as new.
        if (pushNewsIDS == null)
        {
            return true;
        }
        else
        {
            String temp;
            // A linear scan for an exact string match; the list holds at most ten entries once
            // addNewsPushID has capped it.
            for (int ii = 0; ii < pushNewsIDS.size(); ii++)
            {
                temp = pushNewsIDS.elementAt(ii);
                if (id.equals(temp))
                {
                    return false;
                }
            }
            // 没有匹配上，需要推送
            return true;
        }
    }
    
    /**
     * 初始化已经推送过的推送Id
     * 
     * @param context
     * @param pushNewsIDS
     */
    public static void initNewsPushIDS(Context context, Vector<String> pushNewsIDS)
    {
        // The new Vector is local to this method; the caller's reference is unchanged.
        if (pushNewsIDS == null)
        {
            pushNewsIDS = new Vector<String>();
        }
        try
        {
            // The saved string is split on commas, and empty tokens are skipped below.
            String savePushStr = SharedPreferencesManager.readNewsPushIDS(context);
            String[] browseStrs = savePushStr.split(",");
            if (browseStrs == null || browseStrs.length == 0)
            {
                return;
            }
            // The list is cleared only after the saved data has been read and split, and any
            // exception is swallowed, which leaves the list as it was at that point.
            pushNewsIDS.removeAllElements();
            // Tokens are added last to first, which undoes the reversal in getNewsPushIDS: the
            // vector ["a","b","c"] is saved as "c,b,a" and reloads as ["a","b","c"].
            for (int ii = browseStrs.length - 1; ii >= 0; ii--)
            {
                if (browseStrs[ii] == null || "".equals(browseStrs[ii]))
                {
                    continue;
                }
                else
                {
                    pushNewsIDS.addElement(browseStrs[ii]);
                }
            }
        }
        catch (Exception ex)
        {
        }
    }
    
    /**
     * 获取已经推送过的新闻ID
     */
    public static String getNewsPushIDS(Vector<String> pushNewsIDS)
    {
        // Returns null for an empty list, otherwise the IDs newest-first, joined by commas.
        StringBuffer idsTempSb = new StringBuffer();
        if (pushNewsIDS.size() > 0)
        {
            String elementStr;
            for (int ii = pushNewsIDS.size() - 1; ii >= 0; ii--)
            {
                elementStr = pushNewsIDS.elementAt(ii);
                if (!"".equals(elementStr))
                {
                    // Everything up to and including the first underscore is dropped, so "x_5" is
                    // saved as "5".
                    if (elementStr.contains("_"))
                    {
                        elementStr = elementStr.substring(elementStr.indexOf("_") + 1);
                    }
                    idsTempSb.append(elementStr);
                    // No comma follows the element at index 0, the last one written.
                    if (ii != 0)
                    {
                        idsTempSb.append(",");
                    }
                }
            }
            return idsTempSb.toString();
        }
        return null;
    }
    
    /**
     * 增加一个推送新闻ID
     */
    public static String addNewsPushID(String id, Vector<String> pushNewsIDS)
    {
        try
        {
            // 传入的是空，则直接返回
            if (id == null || "".equals(id))
            {
                // Null, empty and duplicate IDs return a status text and leave the list untouched.
                return "--";
            }
            
            if (pushNewsIDS == null)
            {
                return "--";
            }
            else
            {
                String temp;
                for (int ii = 0; ii < pushNewsIDS.size(); ii++)
                {
                    temp = pushNewsIDS.elementAt(ii);
                    if (id.equals(temp))
                    {
                        return "已推送此新闻，不再显示";
                    }
                }
                
                // Below ten entries, the ID is simply appended.
                if (pushNewsIDS.size() < 10)
                {
                    pushNewsIDS.addElement(id);
                    return "推送此新闻";
                }
                else if (pushNewsIDS.size() == 10)
                {
                    // When the list is full, each entry moves one slot toward index 0, dropping
                    // the oldest. With "1".."10" stored, adding "11" gives "2".."11".
                    for (int ii = 0; ii < pushNewsIDS.size() - 1; ii++)
                    {
                        pushNewsIDS.setElementAt(pushNewsIDS.elementAt(ii + 1), ii);
                    }
                    pushNewsIDS.setElementAt(id, pushNewsIDS.size() - 1);
                    
                    return "推送此新闻";
                }
                else
                {
                    // More than ten entries can only come from the saved string, which
                    // initNewsPushIDS loads without a limit; the ID is then reported as new but is
                    // not added.
                    return "推送此新闻";
                }
            }
        }
        catch (Exception ex)
        {
            return "--";
        }
    }
    
}
