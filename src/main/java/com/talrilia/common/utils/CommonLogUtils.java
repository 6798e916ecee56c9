/*
 * Thin static wrappers over android.util.Log that drop calls with a null tag or message, add a
 * fixed prefix, and filter by the shared logMode threshold.
 */
package com.talrilia.common.utils;

import android.util.Log;

public class CommonLogUtils {

	/**
	 * 日志前缀
	 */
	public static final String TESTLOG = "MIS统计测试：";

	/**
	 * MIS统计分析LogTAG
	 */
	public static final String LOGTAG_MISUSERANALYSIS = "MisUserAnalysis";

	// 只输出级别不高于logMode的日志，0时不输出
	public static int logMode = 0;

	public static void e(String tag, String msg) {
		if (tag != null && msg != null) {
			// A level prints only when its Log constant is at most logMode: with logMode =
			// Log.WARN (5), d, i and w print but e (6) does not.
			if (Log.ERROR <= logMode)
				Log.e(tag, TESTLOG + msg);
		}
	}

	public static void w(String tag, String msg) {
		if (tag != null && msg != null) {
			if (Log.WARN <= logMode)
				Log.w(tag, TESTLOG + msg);
		}
	}

	public static void i(String tag, String msg) {
		if (tag != null && msg != null) {
			if (Log.INFO <= logMode)
				Log.i(tag, TESTLOG + msg);
		}
	}

	public static void d(String tag, String msg) {
		if (tag != null && msg != null) {
			if (Log.DEBUG <= logMode)
				Log.d(tag, TESTLOG + msg);
		}
	}
}
