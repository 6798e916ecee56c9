/*
 * Static entry points that an activity calls on resume and on pause to report usage. Each method
 * stores the given connection value in CommonUtility.systemConnection, sets the test flag, and
 * hands off to MisUserAnalysisUtils.userAnalysis with switch value 1 for resume or 0 for pause.
 * The Test variants also set CommonLogUtils.logMode to 6 and the test flag to true before making
 * the same call.
 */
package com.talrilia.common;

import android.app.Activity;

import com.talrilia.common.misuseranalysis.MisUserAnalysisUtils;
import com.talrilia.common.utils.CommonLogUtils;
import com.talrilia.common.utils.CommonUtility;

/*===========================
 * 数据统计所需接口
===========================*/
public class MisUserAnalysis {
	
	// 数据统计必须调用的方法 onResume
	public static void onResume(Activity activity, int systemConnection,
			boolean isNeedUserKey) {
		CommonUtility.MisUserAnalysisTest = false;
		// Written before userAnalysis starts its background thread, so that thread reads the
		// caller's value from this shared static.
		CommonUtility.systemConnection = systemConnection;
		MisUserAnalysisUtils.userAnalysis(activity, 1, isNeedUserKey);
	}

	// 数据统计必须调用的方法 onPause
	public static void onPause(Activity activity, int systemConnection,
			boolean isNeedUserKey) {
		CommonUtility.MisUserAnalysisTest = false;
		CommonUtility.systemConnection = systemConnection;
		MisUserAnalysisUtils.userAnalysis(activity, 0, isNeedUserKey);
	}

	/* 测试时用方法分别为 onResume, onPause */
	public static void onResumeTest(Activity activity, int systemConnection,
			boolean isNeedUserKey) {
		CommonLogUtils.logMode = 6;
		CommonUtility.MisUserAnalysisTest = true;
		CommonUtility.systemConnection = systemConnection;
		MisUserAnalysisUtils.userAnalysis(activity, 1, isNeedUserKey);
	}

	/**
	 * Same as onResumeTest, but it reports with switch value 0, the pause case.
	 */
	public static void onPauseTest(Activity activity, int systemConnection,
			boolean isNeedUserKey) {
		CommonLogUtils.logMode = 6;
		CommonUtility.MisUserAnalysisTest = true;
		CommonUtility.systemConnection = systemConnection;
		MisUserAnalysisUtils.userAnalysis(activity, 0, isNeedUserKey);
	}

}
