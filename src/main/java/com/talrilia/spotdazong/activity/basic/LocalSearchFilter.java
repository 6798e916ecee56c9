/*
 * Matches a typed query against in-memory lists and appends the hits to a caller-supplied list,
 * which is returned and never cleared first. Raw stock lines match case-insensitively on their
 * quoted tail or, failing that, on one comma field; security and zone objects match on their
 * pinyin-named getters. filterStock instead groups raw lines by market mark into a sorted list
 * cached in a map.
 */
package com.talrilia.spotdazong.activity.basic;

import android.text.Editable;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.data.entity.StockComparator;
import com.talrilia.spotdazong.data.resolver.impl.StockDataContext;
import com.talrilia.spotdazong.security.SecurityList;
import com.talrilia.spotdazong.security.SecurityZone;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class LocalSearchFilter {
	
	/**
	 * An empty or blank query matches every entry, since contains("") is true; each entry must
	 * hold a double quote, or substring(-1) throws.
	 */
	public static List<String> filter(List<String> org,List<String> dest,Editable s){
		String str = s.toString().trim();
		str=str.toUpperCase();
		int s1 = org.size();
		for (int i = 0; i < s1; i++) {
			String stockBaseInfo=org.get(i).toString();
			String tempstockBaseInfo=stockBaseInfo.substring(stockBaseInfo.indexOf("\""));
			tempstockBaseInfo=tempstockBaseInfo.toUpperCase();
			if(tempstockBaseInfo.contains(str)){
				dest.add(stockBaseInfo);
			}else{
				String[] data=stockBaseInfo.split(",");
				// Second chance: the field at FUTURES_RESOLVED_CODE_INDEX is checked against the
				// upper-cased query without upper-casing the field, and only when the line has
				// that many fields.
				if(data.length>Utility.FUTURES_RESOLVED_CODE_INDEX&&data[Utility.FUTURES_RESOLVED_CODE_INDEX].contains(str)){
					dest.add(stockBaseInfo);
				}
			}  
		}
		return dest;
	}
	
	public static ArrayList<SecurityList> securityfilter(ArrayList<SecurityList> org,ArrayList<SecurityList> dest,Editable s){
		String str = s.toString().toLowerCase().trim();
		int s1 = org.size();
		for (int i = 0; i < s1; i++) {
			if(org.get(i).getSecurityPY().contains(str)){
				dest.add(org.get(i));
			}  
		}
		return dest;
	}
	public static ArrayList<SecurityZone> securityzonefilter(ArrayList<SecurityZone> org,ArrayList<SecurityZone> dest,Editable s){
		String str = s.toString().toLowerCase().trim();
		int s1 = org.size();
		for (int i = 0; i < s1; i++) {
			if(org.get(i).getSecurityZonePY().contains(str)){
				dest.add(org.get(i));
			}  
		}
		return dest;
	}

	
	public static void filterStock(List<String> of,Map<String,List<StockDataContext>> map, String str){
		if(map==null){
			return;
		}
		
		// A non-empty list already stored for this mark is reused; an empty one causes a rescan.
		boolean boo = map.containsKey(str);
		if(boo){
			int mapSize = map.get(str).size();
			if(mapSize>0){
				return;
			}
		}
   		
			int s1 = of.size();
			List<StockDataContext> dest1 = new ArrayList<StockDataContext>();
			for (int i = 0; i < s1; i++) {
				// After dropping the first two characters each line needs at least five comma
				// fields; e.g. "..1001,600000,x,Bank,SH" yields inner code 1001, code 600000, name
				// Bank and mark SH.
				String org=of.get(i).substring(2);
				String[] orgStrs=org.split(",");
				String innerCode=orgStrs[0];
				String stockCode=orgStrs[1];
				String stockName=orgStrs[3];
				String stockMark = orgStrs[4];
				if(stockMark.equals(str)){
					StockDataContext newStock = new StockDataContext(R.string.COMMAND_LAYOUT_ZXG);
					newStock.setAttributeByID(1, innerCode);
					newStock.setAttributeByID(2, stockCode);
					newStock.setAttributeByID(3, stockName);
					newStock.setAttributeByID(23, stockMark);
					dest1.add(newStock);
				}
			}
			StockComparator comparator = new StockComparator();
			Collections.sort(dest1, comparator);
			map.put(str, dest1);
	}
}
