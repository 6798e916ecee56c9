/*
 * Cleans a stock list in place in two passes: first it drops null entries and those with an empty
 * code or market, then it drops later duplicates of the same upper-cased market code.
 */
package com.talrilia.spotdazong.data.entity;

import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.data.resolver.impl.LocalStockData;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * 自选股、最近浏览列表的整理：读入或与云端合并后调用
 */
public class ZJHTool {

	/**
	 * 在原列表上去掉无法请求行情的条目（代码或市场为空）和重复的条目（市场+代码相同，不分大小写，保留先出现的）
	 */
	public static void filterZJHData(Vector<LocalStockData> vector) {
		if (vector == null) {
			return;
		}
		Set<String> marketCodes = new HashSet<String>();
		// Walking backwards keeps the indexes of not yet visited elements valid after each
		// removal.
		for (int i = vector.size() - 1; i >= 0; i--) {
			LocalStockData sd = vector.elementAt(i);
			if (sd == null || CommonUtils.isNull(sd.getCode()) || CommonUtils.isNull(sd.getMarket())) {
				vector.removeElementAt(i);
			}
		}
		for (int i = 0; i < vector.size(); i++) {
			// After the first pass no element here is null. A key seen before makes add return
			// false, and i-- revisits the element shifted into slot i, so "sh600000" after
			// "SH600000" is removed.
			if (!marketCodes.add(vector.elementAt(i).getMarketCode().toUpperCase())) {
				vector.removeElementAt(i);
				i--;
			}
		}
	}
}
