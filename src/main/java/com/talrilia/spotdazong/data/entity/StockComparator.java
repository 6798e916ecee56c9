/*
 * Orders stock data contexts in ascending order by their attribute with ID 2, using that value's
 * compareTo.
 */
package com.talrilia.spotdazong.data.entity;

import com.talrilia.spotdazong.data.resolver.impl.StockDataContext;

import java.util.Comparator;

public class StockComparator implements Comparator<StockDataContext> {
	@Override
	public int compare(StockDataContext obj1, StockDataContext obj2) {
		int flag = obj1.getAttributeByID(2).compareTo(
				obj2.getAttributeByID(2));
		return flag;
	}
}
