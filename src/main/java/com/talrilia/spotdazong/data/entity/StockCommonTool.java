/*
 * Formats raw integer quote strings for display by dividing them by a scale passed as a string
 * (priceweight) and padding the decimals. It also maps price changes to a sign, a color or an
 * image through ImageUtil. getColorValue supplies price minus previous close to getColor and the
 * private getSignStr. The five-argument getValue joins that sign with the scaled value.
 */
package com.talrilia.spotdazong.data.entity;

import com.talrilia.spotdazong.image.basic.ImageUtil;

public class StockCommonTool {
	/**
	 * 根据权重求值
	 * @param value 要求权重的值
	 * @param priceweight 权重
	 * @return String
	 */
	public static String getValue(String value,String priceweight){
		if(priceweight!=null&&!"".equals(priceweight)){
			String result = "";
			boolean boo = false;
			try{
				// A trailing percent sign is removed for parsing and added back at the end, also
				// when parsing fails.
				if(value.indexOf("%")!=-1){
					value = value.substring(0, value.length()-1);
					boo = true;
				}
				// Pads the result to one fewer decimals than the weight has characters: "12300"
				// with weight "100" gives 123.0, which becomes "123.00". Longer fractions are
				// kept, not cut.
				float tempValue = Integer.valueOf(value);
				float width = Integer.valueOf(priceweight);
				float tempResult = tempValue/width;
				result = String.valueOf(tempResult);
				int weightLength = priceweight.length()-1;
				int index = result.indexOf(".");
				if(index>0){
					int pLength = result.length() - index -1;
					int length = weightLength-pLength;
					if(length>0){
						StringBuffer sb = new StringBuffer();
						sb.append(result);
						for(int ii=0;ii<length;ii++){
							sb.append(0);
						}
						result = sb.toString();
					}
				}
			}catch(Exception e){
				// Unparsable input is returned as given, minus any stripped "%", which is restored
				// below.
				result = value;
			}
			if(boo&&result.indexOf("%")==-1)
				result = result + "%";
			return result;
		}else
			return value;
	}
	
	/**
	 * 根据权重求值
	 * @param value 要求权重的值
	 * @param priceweight 权重
	 * @param stockCode
	 * @param type
	 * @return String
	 */
	public static String getValue(String value,String priceweight,String stockCode,int type){
		// Type 0 is for values that must be positive: null, empty, unparsable, zero or negative
		// input becomes "--". Integer parsing later fails on "--", so it is returned unchanged.
		if(type==0){
			//值无效或小于等于0时显示为“--”
			try{
				float fvalue = Float.parseFloat(value);
				if(value==null||"".equals(value)||fvalue<=0)
					value = "--";
			}catch (Exception e) {
				value = "--";
			}
		}
		String result = "";
		// A weight of "1" skips division entirely.
		if(priceweight!=null&&!"".equals(priceweight)&&!"1".equals(priceweight)){
			boolean boo = false;
			try{
				if(value.indexOf("%")!=-1){
					value = value.substring(0, value.length()-1);
					boo = true;
				}
				float tempValue = Integer.valueOf(value);
				// Codes starting with IF or if are divided by 100 and then by a forced weight of
				// 10, whatever weight was passed, so "350000" gives "350.0".
				if(stockCode.startsWith("IF")||stockCode.startsWith("if")){
					tempValue = tempValue / 100f;
					priceweight = "10";
				}
				float width = Integer.valueOf(priceweight);
				float tempResult = tempValue/width;
				result = String.valueOf(tempResult);
				int weightLength = priceweight.length()-1;
				int index = result.indexOf(".");
				if(index>0){
					int pLength = result.length() - index -1;
					int length = weightLength-pLength;
					if(length>0){
						StringBuffer sb = new StringBuffer();
						sb.append(result);
						for(int ii=0;ii<length;ii++){
							sb.append(0);
						}
						result = sb.toString();
					}
				}
				
			}catch(Exception e){
				result = value;
			}
			if(boo&&result.indexOf("%")==-1)
				result = result + "%";
			else if(type==0&&(result==null||"".equals(result)||"0".equals(result))){
				result = "--";
			}
			return result;
		}else{
			if(type==0&&(value==null||"".equals(value)||"0".equals(value))){
				value = "--";
			}
			return value;
		}
	}
	/**
	 * 根据现价和昨收价计算的差的值
	 * @param price
	 * @param closePrice
	 * @return
	 */
	public static long getColorValue(String price,String closePrice){
		// Returns price minus previous close as longs, or 0 if either string is empty or not a
		// whole number.
		long colorValue = 0;
		if(price == null||"".equals(price) || closePrice==null || "".equals(closePrice))
			return colorValue;
		try{
			long tempPrice = Long.valueOf(price);
			long tempClosePrice = Long.valueOf(closePrice);
			colorValue = tempPrice - tempClosePrice;
			return colorValue;
		}catch (Exception e) {
		}
		return colorValue;
	}
	/**
	 * 根据现价和昨收价来获取颜色
	 * @param price
	 * @param closePrice
	 * @return
	 */
	public static int getColor(String price,String closePrice){
		// The difference is narrowed to int before ImageUtil picks the color.
		int colorValue = (int)getColorValue(price, closePrice);
		return ImageUtil.utilFuncGetPriceColor(colorValue);
	}
	
	public static int getColor(String value){
		// Reduces the value to 1, -1 or 0, with 0 also for unparsable input, before mapping it.
		int colorValue = 0;
		try{
			double tempValue = Double.parseDouble(value);
			if(tempValue > 0){
				colorValue = 1;
			}else if(tempValue < 0){
				colorValue = -1;
			}else{
				colorValue = 0;
			}
		}catch (Exception e) {
		}
		return ImageUtil.utilFuncGetPriceColor(colorValue);
	}
	
	public static int getImage(String value){
		int colorValue = 0;
		try{
			double tempValue = Double.parseDouble(value);
			if(tempValue > 0){
				colorValue = 1;
			}else if(tempValue < 0){
				colorValue = -1;
			}else{
				colorValue = 0;
			}
		}catch (Exception e) {
		}
		return ImageUtil.utilFuncGetImage(colorValue);
	}
	/**
	 * 根据现价和昨收价计算正负符号
	 * @param price
	 * @param closePrice
	 * @return
	 */
	private static String getSignStr(String price,String closePrice){
		String tempSign = "";
		long value = getColorValue(price, closePrice);
		if(value > 0)
			tempSign = "+";
		else if(value < 0)
			tempSign = "-";
		return tempSign;
	}
	
	public static String getSignStr(String price){
		// Gives "+" only for positive values; a negative string already begins with "-", and zero
		// or unparsable input gets no sign.
		String tempSign = "";
		try{
			if(Double.parseDouble(price) > 0)
				tempSign = "+";
		}catch(Exception e){
			
		}
		return tempSign;
	}
	
	public static String getValue(String price,String closePrice,String priceweight,String stockCode,int type){
		// For example, price "10100", previous close "10000", weight "100" and type 1 give "+" and
		// "101.00", so the result is "+101.00".
		StringBuffer sb = new StringBuffer();
		sb.append(getSignStr(price, closePrice));
		sb.append(getValue(price, priceweight,stockCode,type));
		return sb.toString(); 
	}
}
