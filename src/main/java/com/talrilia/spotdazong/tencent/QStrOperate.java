package com.talrilia.spotdazong.tencent;

/**
 * 字符串判断工具。
 */
public class QStrOperate {

	/**
	 * 非 null 且去掉首尾空白后不为空时返回 true。
	 */
	public static boolean hasValue(String str) {
		// Whitespace-only input such as "   " counts as having no value, the same as null.
		return str != null && str.trim().length() > 0;
	}
}
