/*
 * Same resume and pause reporting as MisUserAnalysis, but without a connection argument, plus
 * wrappers for initSystemInfo and clearSystemInfo, which start and stop the data-connection
 * listener in MisUserAnalysisUtils. The resume and pause calls leave
 * CommonUtility.systemConnection unchanged, so its value comes from the network check and listener
 * that initSystemInfo sets up. Call initSystemInfo before clearSystemInfo, because clearing
 * unregisters the listener that init creates.
 */
package com.talrilia.common;

import android.app.Activity;

import com.talrilia.common.misuseranalysis.MisUserAnalysisUtils;
import com.talrilia.common.utils.CommonLogUtils;
import com.talrilia.common.utils.CommonUtility;

/*===========================
 * 数据统计所需接口
===========================*/
public class MisUserAnalysis2 {
	// 数据统计必须调用的方法 initSystemInfo
	public static void initSystemInfo(Activity activity) {
		MisUserAnalysisUtils.initSystemInfo(activity);
	}

	// 数据统计必须调用的方法 clearSystemInfo
	public static void clearSystemInfo(Activity activity) {
		MisUserAnalysisUtils.clearSystemInfo(activity);
	}

	// 数据统计必须调用的方法 onResume
	public static void onResume(Activity activity, boolean isNeedUserKey) {
		CommonUtility.MisUserAnalysisTest = false;
		MisUserAnalysisUtils.userAnalysis(activity, 1, isNeedUserKey);
	}

	// 数据统计必须调用的方法 onPause
	public static void onPause(Activity activity, boolean isNeedUserKey) {
		CommonUtility.MisUserAnalysisTest = false;
		MisUserAnalysisUtils.userAnalysis(activity, 0, isNeedUserKey);
	}

	/* 测试时用方法分别为 onResume, onPause */
	public static void onResumeTest(Activity activity, boolean isNeedUserKey) {
		CommonLogUtils.logMode = 6;
		CommonUtility.MisUserAnalysisTest = true;
		MisUserAnalysisUtils.userAnalysis(activity, 1, isNeedUserKey);
	}

	/**
	 * Pause counterpart of onResumeTest: logging mode 6, test flag on, switch value 0.
	 */
	public static void onPauseTest(Activity activity, boolean isNeedUserKey) {
		CommonLogUtils.logMode = 6;
		CommonUtility.MisUserAnalysisTest = true;
		MisUserAnalysisUtils.userAnalysis(activity, 0, isNeedUserKey);
	}

}
