/*
 * Orders StockImageElement items by comparing their timestamp strings lexicographically.
 */
package com.talrilia.spotdazong.data.entity;

import java.util.Comparator;

public class KlDateComparator implements Comparator<StockImageElement> {

	@Override
	public int compare(StockImageElement lhs, StockImageElement rhs) {
		
		int flag = lhs.getTimestamp().compareTo(rhs.getTimestamp());
		
		return flag;
	}
	
}
