/*
 * Handles the OK and cancel buttons of a shared dialog, taking the owning SystemBasicActivity from
 * the map's "activity" entry. On the splash screen, OK finishes the activity and opens the
 * wireless settings when Splash.isCheckNetwork is false. On GridActivity or ShakingStockActivity
 * it only dismisses the dialog; on any other screen it moves to GridActivity. Cancel dismisses the
 * dialog, loads stored login data, updates the first-use and version preferences, then moves on to
 * either the newbie guide or the ranking home screen.
 */
package com.talrilia.spotdazong.event.impl;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.talrilia.spotdazong.GridActivity;
import com.talrilia.spotdazong.NewbieGuideActivity;
import com.talrilia.spotdazong.ShakingStockActivity;
import com.talrilia.spotdazong.Splash;
import com.talrilia.spotdazong.StockRankingHomeActivity;
import com.talrilia.spotdazong.activity.basic.SharedPreferencesManager;
import com.talrilia.spotdazong.activity.basic.StatInfo;
import com.talrilia.spotdazong.activity.basic.SystemBasicActivity;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.util.Util;

import java.util.HashMap;

/**
 * <p/>
 * Description: 公用class对话框事件处理<br>
 * <p/>
 */
public class DialogEventImpl {

    /**
     * Filled by readSharedPreferences from the "user_info" preferences on each cancel click.
     */
    private String editName;
    private String editPassword;
    private boolean autoLogin;

    /**
     * onClickOK event handle
     *
     * @param dialog      对话框
     * @param viewHashMap map
     */
    public void onClickOK(DialogInterface dialog, HashMap<String, Object> viewHashMap) {
        SystemBasicActivity activity = (SystemBasicActivity) viewHashMap.get("activity");
        if (activity instanceof Splash) {
            activity.finish();
            // finish is called first, so the settings screen is started from an activity that is
            // already finishing.
            if (!Splash.isCheckNetwork) {
                // 未联网时打开无线网络设置
                Intent intent = new Intent(
                        Settings.ACTION_WIRELESS_SETTINGS);
                activity.startActivity(intent);
            }
        } else {
            // These two screens stay where they are; only the dialog closes.
            if (activity instanceof GridActivity) {
                dialog.dismiss();
            } else if (activity instanceof ShakingStockActivity) {
                dialog.dismiss();
            } else {
                activity.moveNextActivity(GridActivity.class, null, Utility.DEFAULT_MOVETYEP);
            }
        }
    }

    /**
     * onClickNO event handle
     *
     * @param dialog      对话框
     * @param viewHashMap map
     */
    public void onClickNO(DialogInterface dialog, HashMap<String, Object> viewHashMap) {
        SystemBasicActivity activity = (SystemBasicActivity) viewHashMap.get("activity");
        dialog.dismiss();
        moveToGrid(activity);
    }

    /**
     * @return void 返回类型
     * @Title: readSharedPreferences
     * @Description: 读取用户的登陆数据, 和 用户是否希望程序每次打开都自动登录 的值
     */
    private void readSharedPreferences() {
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager();
        sharedPreferencesManager.readSharedPreferences("user_info");
        editName = sharedPreferencesManager
                .getUserName().toString().trim();
        editPassword = sharedPreferencesManager.getPassword()
                .toString().trim();
        autoLogin = sharedPreferencesManager.isAutoLogin();
    }

    /**
     * Routes to NewbieGuideActivity or StockRankingHomeActivity and finishes the current activity
     * in both cases.
     */
    private void moveToGrid(SystemBasicActivity activity) {
        readSharedPreferences();
        int firstUse = SharedPreferencesManager.readPreferencesFirstUse(activity);
        // collectPushState runs when the stored first-use value is below 1, and the first-use
        // preference is written right after.
        if (firstUse < 1) {
            StatInfo.collectPushState();
            SharedPreferencesManager.writePreferencesFirstUse(activity);
        }

        // The stored version is read before writePreferencesNewVersion runs, so the comparison
        // uses the value saved on an earlier run; reordering these lines changes what is compared.
        String version = SharedPreferencesManager.readPreferencesNewVersion(activity);
        SharedPreferencesManager.writePreferencesNewVersion(activity);
        if (Util.isNewVersion(version, Utility.VERSIONNAME)) {// 新版首次进入
            activity.moveNextActivity(NewbieGuideActivity.class, true, Utility.DEFAULT_MOVETYEP);
            activity.finish();
        } else {
            activity.moveNextActivity(
                    StockRankingHomeActivity.class, null, Utility.DEFAULT_MOVETYEP);
            activity.finish();
        }
    }
}
