/*
 * Keeps the user ID in a SharedPreferences file whose file name and key come from the app's
 * manifest meta-data. Both names are looked up lazily into static fields on the first read or
 * write, and the built-in defaults are used, with warnings, when either is missing.
 */
package com.talrilia.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class CommonSharedPreferencesManager {
	
    /**
     * Cached after the first lookup, so later calls skip the PackageManager query until either
     * value fails CCommonUtils.isNull.
     */
    public static String MisUserAnalysis_UserkeyFileName;		//文件名
    public static String MisUserAnalysis_UserkeyFileName_Key;	//文件保存id的字段	
    
    /** FileName */
    private static final String DEFAULTFILENAME = "info_id";
    
    /** Key */
    private static final String DEFAULTFILENAME_KEY = "id";
    
    /***
     * 读取USERID
     * @param context
     * @return
     */
    public static String readPreferencesUserId(Context context)
    {
    	return readSharedPreferences1(context);
    }
    
    /**
     * 写USERID
     * @param context
     */
    public static void writePreferencesUserId(Context context)
    {
    	// Stores whatever CommonUtility.USERKEY holds at call time, so set that field before
    	// calling.
    	writeSharedPreferences1(context,CommonUtility.USERKEY);
    }
    
    /** 
     * 读取保存的ID,若取不到,则返回空 
     * @param context
     * @return
     */  
    private static String readSharedPreferences1(Context context) 
    {
    	
		// The lookup runs again only while either cached name is unresolved.
		if (CCommonUtils.isNull(MisUserAnalysis_UserkeyFileName) || CCommonUtils.isNull(MisUserAnalysis_UserkeyFileName_Key)) {
			getMisUserAnalysis_UserkeyFileName(context);
			// An empty branch means the manifest values are used; otherwise both names fall back
			// to the defaults together, never one alone.
			if (!(CCommonUtils.isNull(MisUserAnalysis_UserkeyFileName) || CCommonUtils.isNull(MisUserAnalysis_UserkeyFileName_Key))) {

			} else {
				MisUserAnalysis_UserkeyFileName = DEFAULTFILENAME;
				MisUserAnalysis_UserkeyFileName_Key = DEFAULTFILENAME_KEY;
				CommonLogUtils.w("", "警告未找到保存设备ID的文件,正在使用默认保存位置 " + MisUserAnalysis_UserkeyFileName + "文件" + MisUserAnalysis_UserkeyFileName_Key + "字段");
				CommonLogUtils.w("", "请在AndroidManifest.xml中加入保存设备ID文件名及字段");
			}
		}
    	// Mode 0 is Context.MODE_PRIVATE.
    	SharedPreferences user = context.getSharedPreferences(MisUserAnalysis_UserkeyFileName, 0);
		// Returns "" when no ID has been stored under the key.
		return user.getString(MisUserAnalysis_UserkeyFileName_Key, "");  //得到保存的ID
        
    }  

    /*** 
     * 更新文件内容 
     * @param context
     * @param key
     */
    private static void writeSharedPreferences1(Context context, String key) 
    {
		if (CCommonUtils.isNull(MisUserAnalysis_UserkeyFileName) || CCommonUtils.isNull(MisUserAnalysis_UserkeyFileName_Key)) {
			getMisUserAnalysis_UserkeyFileName(context);
			if (!(CCommonUtils.isNull(MisUserAnalysis_UserkeyFileName) || CCommonUtils.isNull(MisUserAnalysis_UserkeyFileName_Key))) {
				CommonLogUtils.d(CommonLogUtils.LOGTAG_MISUSERANALYSIS, "正在使用保存位置 " + MisUserAnalysis_UserkeyFileName + "文件" + MisUserAnalysis_UserkeyFileName_Key + "字段");
			} else {
				MisUserAnalysis_UserkeyFileName = DEFAULTFILENAME;
				MisUserAnalysis_UserkeyFileName_Key = DEFAULTFILENAME_KEY;
				CommonLogUtils.w(CommonLogUtils.LOGTAG_MISUSERANALYSIS, "警告未找到保存设备ID的文件,正在使用默认保存位置 " + MisUserAnalysis_UserkeyFileName + "文件" + MisUserAnalysis_UserkeyFileName_Key + "字段");
				CommonLogUtils.w(CommonLogUtils.LOGTAG_MISUSERANALYSIS, "请在AndroidManifest.xml中加入保存设备ID文件名及字段");
			}
		}

        SharedPreferences user = context.getSharedPreferences(MisUserAnalysis_UserkeyFileName, 0);
        SharedPreferences.Editor editor = user.edit();  
        editor.putString(MisUserAnalysis_UserkeyFileName_Key, key);  
        // commit writes to disk synchronously on the calling thread.
        editor.commit();  
    }
    
	/**
	 * 获取保存ID的文件名及字段
	 * @param context
	 */
	private static void getMisUserAnalysis_UserkeyFileName(Context context) {
		PackageManager manager = context.getPackageManager();
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// If the manifest has no meta-data, metaData is null and the resulting exception is
			// caught below, leaving the fields as they were, so the callers fall back to the
			// defaults.
			MisUserAnalysis_UserkeyFileName = appInfo.metaData.getString("MisUserAnalysis_UserkeyFileName");
			MisUserAnalysis_UserkeyFileName_Key = appInfo.metaData.getString("MisUserAnalysis_UserkeyFileName_Key");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
