/*
 * A progress dialog whose number line shows byte counts as sizes. setDMax should come first,
 * because each text refresh prints dMax as the total.
 */
package com.talrilia.spotdazong.com;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.Locale;

/**
 * 下载进度框，进度数字显示为文件大小（K/M），如 "1.25M/3.40M"
 */
public class ProgressFormatDialog extends ProgressDialog {

	private static final int K = 1024;
	private static final int M = 1048576;

	private int dMax;

	public ProgressFormatDialog(Context context) {
		super(context);
	}

	/**
	 * 设置文件大小（字节）
	 */
	public void setDMax(int max) {
		dMax = max;
		// A negative size keeps the bar's maximum at 0, while the text shows "--" for the total.
		setMax(Math.max(max, 0));
		setSizeFormat(0);
	}

	/**
	 * 设置已下载大小（字节）
	 */
	public void setDProgress(int progress) {
		setSizeFormat(progress);
		setProgress(progress);
	}

	private void setSizeFormat(int progress) {
		// 格式串中不含 %，按原样显示
		setProgressNumberFormat(formatSize(progress) + "/" + formatSize(dMax));
	}

	private static String formatSize(int size) {
		if (size < 0) {
			return "--";
		}
		// Example: 1,310,720 bytes shows as 1.25M, and 512,000 bytes shows as 500.00K. Locale.US
		// keeps the decimal separator a dot.
		if (size >= M) {
			return String.format(Locale.US, "%.2fM", (double) size / M);
		}
		return String.format(Locale.US, "%.2fK", (double) size / K);
	}
}
