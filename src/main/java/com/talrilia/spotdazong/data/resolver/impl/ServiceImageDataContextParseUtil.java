/*
 * Builds StockImageEntity chart data from the string records held in a ServiceImageDataContext.
 * setQuote4RT creates an entity, fills its attributes from quote fields and keeps it in a static
 * field. getImageEntity(list) later clears that same entity and refills it with points, computing
 * running totals and averages. getImageEntity(list, symbol) instead builds a new entity from
 * K-line records. Every record is split on commas, and its fields are mapped by position to the
 * key IDs that HisDataDecoder.RETURN_IMAGE_DATA gives for the request id.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.data.entity.HisDataDecoder;
import com.talrilia.spotdazong.data.entity.IEntityData;
import com.talrilia.spotdazong.data.entity.StockImageElement;
import com.talrilia.spotdazong.data.entity.StockImageEntity;
import com.talrilia.spotdazong.image.basic.ImageUtil;

import java.util.ArrayList;
import java.util.Hashtable;

public class ServiceImageDataContextParseUtil {
	/**
	 * Static state shared by every call: the time type and inner code last passed to
	 * getImageEntity(list, symbol), and the entity that setQuote4RT built most recently.
	 */
	private static int tempTimeType=-1;
	private static StockImageEntity imageQuoteEntity;
	public static String tempInnerCode;
	public static void setInnercode(String symbol){
		tempInnerCode = symbol;
	}
	public static StockImageEntity setQuote4RT(ArrayList<?> dataList){
		if(dataList==null||dataList.size()==0){
			return null;
		}
		ServiceImageDataContext sidc = (ServiceImageDataContext)dataList.get(0);
		int  requestID=sidc.getRequestID();
		// Each call replaces the shared entity, so later getImageEntity(list) calls fill the
		// entity from the latest quote.
		imageQuoteEntity = null;
		imageQuoteEntity = new  StockImageEntity(sidc.getTimetype());
		setImageEntityInfo(requestID, sidc.getTempData(), imageQuoteEntity);
		return imageQuoteEntity;
	}
	
	public static IEntityData getImageEntity(ArrayList<?> dataList,String symbol){
		StockImageEntity image=null;
		if(dataList==null||dataList.size()==0){
			return null;
		}
		ServiceImageDataContext sidc = (ServiceImageDataContext)dataList.get(0);
		int requestID=sidc.getRequestID();
		int timetype = sidc.getTimetype();
		image = new StockImageEntity(timetype,sidc.getPriceWidth());
		image.setAttributeByID(2, sidc.getStockCode());
		tempInnerCode=symbol;
		tempTimeType = timetype;
		setImageEntityBytesKL(requestID, sidc.getBytesTempData(), image);
		return image;
	}
	
	public static IEntityData getImageEntity(ArrayList<?> dataList){
		StockImageEntity image=null;
		if(dataList==null||dataList.size()==0){
			return null;
		}
		ServiceImageDataContext sidc = (ServiceImageDataContext)dataList.get(0);
		int requestID=sidc.getRequestID();
		// Requires setQuote4RT to have run first. Points are written into the entity stored there
		// after its earlier points are cleared, so every call returns that same instance.
		image = imageQuoteEntity;
		image.clear();
		setImageEntityBytes(requestID, sidc.getBytesTempData(), image);
		return image;
	}
	
	private static void setImageEntityInfo(int requestID,String[] tempData,StockImageEntity imageEntity){
		if(tempData==null){
			return ;
		}
		// Values are matched to attribute IDs by position. If the key list is missing or its
		// length differs from the record's, no attribute is set. Otherwise attribute 23 is set to
		// "14" after the values are copied.
		int[] RETURN_KEY_=StockDataContextParseUtil.RETURN_KEY_MAP.get(requestID);
			if( RETURN_KEY_== null || tempData.length != RETURN_KEY_.length ){
				return;
			}
			for(int ii = 0 ; ii < RETURN_KEY_.length ; ii++){
				imageEntity.setAttributeByID(RETURN_KEY_[ii], tempData[ii]);
			}
			imageEntity.setAttributeByID(23, "14");
	}
	
	private static void setImageEntityBytes(int requestID,String[] bytesTempData,StockImageEntity imageEntity){
		if(bytesTempData==null){
			return ;
		}
		int[] RETURN_KEY = HisDataDecoder.RETURN_IMAGE_DATA.get(requestID);
		if( RETURN_KEY == null){
			return;
		}
		int dataLength = bytesTempData.length;		
		// For K-line data, a batch shorter than the entity's capacity sets the shared ImageUtil
		// end flag. If the batch's first record equals the entity's last point, the whole batch is
		// dropped.
		if (imageEntity.isKLTimeType()){
			if (dataLength < imageEntity.capability()) 
				ImageUtil.isKLDataEndBoo = true;
			else ImageUtil.isKLDataEndBoo = false;
			// As in the loop below, the first record is split after stripping its first and
			// last characters.
			String[] singleString=CommonUtils.split(bytesTempData[0].substring(1,bytesTempData[0].length()-1), ",");
			StockImageElement tempElement = arrayToImageElement(requestID, RETURN_KEY, singleString);
			if (tempElement != null && imageEntity.isElement(tempElement,imageEntity.size()-1)) return;
		}
		imageEntity.stockCode();
		for(int ii=0;ii<dataLength;ii++){
			String strItem = bytesTempData[ii];
			//去掉首尾字符后按逗号拆分
			String[] singleString=CommonUtils.split(strItem.substring(1,strItem.length()-1), ",");
			StockImageElement tempElement = arrayToImageElement(requestID, RETURN_KEY, singleString);
			if (tempElement != null){
				// For these requests the running volume, turnover and average are computed from
				// points already in the entity. The index passed is the current size, which is the
				// slot this element is about to fill, so the previous point is the last one added.
				if (requestID == R.string.COMMAND_LAYOUT_RT
						|| requestID == R.string.COMMAND_GOLD_SILVER_RT
						|| requestID == R.string.COMMAND_INDEX_FUTURES_RT
						|| requestID == R.string.COMMAND_FUND_RT
						|| requestID == R.string.COMMAND_LAYOUT_RT_BOCE)
				{
					calcAverage(imageEntity.size(), imageEntity, tempElement);
				}
				else if (requestID == R.string.COMMAND_LAYOUT_RT_ZS
						|| requestID == R.string.COMMAND_HK_RT_ZS)
				{
						// For these two requests the record's own average is kept but multiplied
						// by 10, so 3125 becomes 31250.
						tempElement.setAverage(tempElement.getAverage()*10);
				}

				//K线的第一个点与已有第一个点相同时不重复添加
				if (!imageEntity.isKLTimeType() || ii != 0 || !imageEntity.isElement(tempElement, 0)) imageEntity.addElement(tempElement);
			}
		}
	}
	
	private static void setImageEntityBytesKL(int requestID,String[] bytesTempData,StockImageEntity imageEntity){
		if(bytesTempData==null){
			return ;
		}
		try{		
			int[] RETURN_KEY = HisDataDecoder.RETURN_IMAGE_DATA.get(requestID);
			if( RETURN_KEY == null){
				return;
			}
			int dataLength = bytesTempData.length;
			String stockCode = imageEntity.stockCode();
			for(int ii=0;ii<dataLength;ii++){
				// Unlike setImageEntityBytes, each record is split as it is, without stripping its
				// first and last characters. A field that is not a number throws from
				// arrayToImageElementKL. The catch below then ends the loop, and the points added
				// before the bad record are kept.
				String[] singleString=CommonUtils.split(bytesTempData[ii], ",");
				StockImageElement tempElement = arrayToImageElementKL(requestID, RETURN_KEY, singleString, stockCode);
				if (tempElement != null) imageEntity.addElement(tempElement);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The first point's totals are its own volume and volume × close × unit; each later point adds
	 * its values to the previous point's totals. With unit 100, a first point of volume 200 at
	 * close 1000 gives turnover 20,000,000 and average 20,000,000 / (200 × 100) = 1000. A second
	 * point of volume 100 at 1030 then gives totals of 300 and 30,300,000, so its average is 1010.
	 */
	private static void calcAverage(int index, StockImageEntity image, StockImageElement stockImageElement) {
		long totalVolume = -1;
		long totalTurnover = -1;	
		long avrage = -1;
		long curVolume = -1;
		long curTurnover = -1;
		long unit = Utility.getBSUnit(image.stockRequestKey());
		if (index == 0) {
			curVolume = stockImageElement.getVol();
			curTurnover = stockImageElement.getVol() * stockImageElement.getClose() * unit;
			totalVolume = curVolume;
			totalTurnover = curTurnover;
		} else {
			//在前一个点的累计成交量、成交额上累加
			StockImageElement preElement = image.elementAt(index - 1);
			if(preElement!=null ){
				curVolume = stockImageElement.getVol();
				curTurnover = stockImageElement.getVol() * stockImageElement.getClose() * unit;
				totalVolume = curVolume + preElement.getTotalVol();
				totalTurnover = curTurnover +  preElement.getTotalTurnover();
			}
			
		}
		// The average stays -1 unless both totals are positive, for example when a first point has
		// zero volume or the previous point is missing. For markets "12", "13" and "14" it then
		// falls back to the last close price.
		if (totalVolume > 0 && totalTurnover > 0) 
			avrage = totalTurnover / (totalVolume * unit);
		
		if (avrage == -1) {
			String idString = image.stockMarkt();
			if( "12".equals(idString)  || "13".equals(idString)  || "14".equals(idString)  )
				avrage = image.lastClosePrice();
		}
		
		stockImageElement.setTotalVol(totalVolume);
		stockImageElement.setTotalTurnover(totalTurnover);
		stockImageElement.setAverage(avrage);
	}

	/**
	 * Returns null when the record has fewer fields than there are keys; fields beyond the key
	 * count are ignored. A field that fails to parse as a long is logged, and its key is left out
	 * of the element.
	 */
	private static StockImageElement arrayToImageElement(int ServiceRequestID,int[] RETURN_KEY,String[] singleStringRecord){
		if(RETURN_KEY==null){
			return null;
		}
		if(singleStringRecord==null){
			return null;
		}
		if( singleStringRecord.length < RETURN_KEY.length )
			return null;
		Hashtable<Integer, Object> stockData = new Hashtable<Integer, Object>(RETURN_KEY.length);		
		for(int ii = 0; ii < RETURN_KEY.length; ii++){
			/**
			 * 如果图片数据为空，则认为为图片数据未初始化，将该点数据置空
			 */
			if( CommonUtils.isNull(singleStringRecord[ii]) ){
				stockData.put(RETURN_KEY[ii], null);
				continue;
			}
			try{
				stockData.put(RETURN_KEY[ii], Long.parseLong(singleStringRecord[ii]));
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return new StockImageElement(stockData);
	}
	
	/**
	 * Same positional mapping as arrayToImageElement, except that a field that is not a number
	 * throws to the caller instead of being skipped.
	 */
	private static StockImageElement arrayToImageElementKL(int ServiceRequestID, int[] RETURN_KEY, String[] singleStringRecord, String stockCode){
		if(RETURN_KEY==null){
			return null;
		}
		if(singleStringRecord==null){
			return null;
		}
		if(singleStringRecord.length < RETURN_KEY.length ){
			return null;
		}
		Hashtable<Integer, Object> stockData = new Hashtable<Integer, Object>(RETURN_KEY.length);		
		for(int ii = 0; ii < RETURN_KEY.length; ii++){
			/**
			 * 如果图片数据为空，则认为为图片数据未初始化，将该点数据置空
			 */
			if( CommonUtils.isNull(singleStringRecord[ii]) ){
				stockData.put(RETURN_KEY[ii], null);
				continue;
			}
			//IF 合约的价格字段除以100
			if(stockCode.startsWith("IF") || stockCode.startsWith("if")){
				if(RETURN_KEY[ii]==HisDataDecoder.PRECLOSE || RETURN_KEY[ii]==HisDataDecoder.HIGH || RETURN_KEY[ii]==HisDataDecoder.LOW ||RETURN_KEY[ii]==HisDataDecoder.OPEN  ||RETURN_KEY[ii]==HisDataDecoder.CLOSE ){
					
					// Integer division truncates, so 345678 becomes 3456.
					stockData.put(RETURN_KEY[ii], Long.parseLong(singleStringRecord[ii])/100);
				}else{
					stockData.put(RETURN_KEY[ii], Long.parseLong(singleStringRecord[ii]));
				}
			}else{
				
				stockData.put(RETURN_KEY[ii], Long.parseLong(singleStringRecord[ii]));
			}
		}		
		return new StockImageElement(stockData);
	}
	
	
	
	/**
	 * Appends one new element to tempImageEntity for each point of oldImageEntity. Each new
	 * element has its own data table, and the price, volume, turnover, average and timestamp
	 * values are copied into it one by one.
	 */
	private static void copyImageEntity(StockImageEntity tempImageEntity, StockImageEntity oldImageEntity){
		StockImageElement oldElement = null;
		StockImageElement tempElement = null;
		Hashtable<Integer, Object> tempStockData = null ; 
		for( int index = 0; index < oldImageEntity.size(); index++ ){
			oldElement = oldImageEntity.elementAt(index);
			tempStockData = new Hashtable<Integer, Object>();
			tempElement = new StockImageElement(tempStockData);
			tempElement.setValueToKey(HisDataDecoder.HIGH, oldElement.getHigh());
			tempElement.setValueToKey(HisDataDecoder.OPEN, oldElement.getOpen());
			tempElement.setValueToKey(HisDataDecoder.LOW, oldElement.getLow());
			tempElement.setValueToKey(HisDataDecoder.CLOSE, oldElement.getClose());
			tempElement.setValueToKey(HisDataDecoder.PRECLOSE, oldElement.getPreClose());
			tempElement.setValueToKey(HisDataDecoder.VOL, oldElement.getVol());
			tempElement.setValueToKey(HisDataDecoder.TOTALVOL, oldElement.getTotalVol());
			tempElement.setValueToKey(HisDataDecoder.TOTALTURNOVER, oldElement.getTotalTurnover());
			tempElement.setValueToKey(HisDataDecoder.TURNOVER, oldElement.getTurnover());
			tempElement.setValueToKey(HisDataDecoder.AVERAGE, oldElement.getAverage());
			tempElement.setValueToKey(HisDataDecoder.TIMESTAMP, oldElement.getTimestamp());
			tempImageEntity.addElement(tempElement);
		}
	}

	/**
	 * Forward adjustment of one price: (price + kdata) / fqDivid × 100, rounded and stored in
	 * hundredths. A price of 10.00 with kdata 0.5 and fqDivid 1.1 gives 10.5 / 1.1 × 100 ≈ 954.5,
	 * stored as 955.
	 */
	private static void fq(double fqh, double kdata, double fqDivid, StockImageElement oldElement, int type){
		double high = fqh + kdata;
		high = high / fqDivid * 100;
		oldElement.setValueToKey(type, (long) Math.round(high));
	}
	
	/**
	 * Backward adjustment: (price × hfqDivid − kdata) × 100, rounded. For 10.00 with hfqDivid 1.1
	 * and kdata 0.5 this gives (11.0 − 0.5) × 100 = 1050.
	 */
	private static void hfq(double hfqh, double kdata, double hfqDivid, StockImageElement oldElement, int type){
		double high = hfqh * hfqDivid - kdata;
		high = high * 100;
		oldElement.setValueToKey(type, (long) Math.round(high));
	}

	/**
	 * 复权计算：fq_type 为0时前复权，为1时后复权
	 */
	 private static void kdata_divid(StockImageEntity tempKdata_main, int fq_type, ArrayList<StockFQDataContext> tempFQData){
		 StockImageElement oldElement = null;
		 StockFQDataContext fqItem = null;
		 if (fq_type == 0) {
			 for (int j = 0; j < tempFQData.size(); j++) {
				 fqItem = tempFQData.get(j);
				 for (int i = 0; i < tempKdata_main.size(); i++) {
					 oldElement = tempKdata_main.elementAt(i);
					 double time1 = Double.parseDouble(oldElement.getTimestamp().substring(0, 8));
					 double time2 = fqItem.getExDate();
					 double oldHigh = (double) oldElement.getHigh() / 100;
					 double oldOpen = (double) oldElement.getOpen() / 100;
					 double oldLow = (double) oldElement.getLow() / 100;
					 double oldClose = (double) oldElement.getClose() / 100;
					 double oldPreClose = (double) oldElement.getPreClose() / 100;

					 if (time1 < time2) {
						 fq(oldHigh, fqItem.getParam1(), fqItem.getParam2(), oldElement, HisDataDecoder.HIGH);
						 fq(oldOpen, fqItem.getParam1(), fqItem.getParam2(), oldElement, HisDataDecoder.OPEN);
						 fq(oldLow, fqItem.getParam1(), fqItem.getParam2(), oldElement, HisDataDecoder.LOW);
						 fq(oldClose, fqItem.getParam1(), fqItem.getParam2(), oldElement, HisDataDecoder.CLOSE);
						 fq(oldPreClose, fqItem.getParam1(), fqItem.getParam2(), oldElement, HisDataDecoder.PRECLOSE);
					 } else {
						 break;
					 }
				 }
		 }
		 } else if (fq_type == 1) {
			 for (int j = tempFQData.size() - 1; j >= 0; j--) {
				 fqItem = tempFQData.get(j);
				 for (int i = tempKdata_main.size() - 1; i >= 0; i--) {
					 oldElement = tempKdata_main.elementAt(i);
					 double time1 = Double.parseDouble(oldElement.getTimestamp().substring(0, 8));
					 double time2 = fqItem.getExDate();
					 double oldHigh = (double) oldElement.getHigh() / 100;
					 double oldOpen = (double) oldElement.getOpen() / 100;
					 double oldLow = (double) oldElement.getLow() / 100;
					 double oldClose = (double) oldElement.getClose() / 100;
					 double oldPreClose = (double) oldElement.getPreClose() / 100;
					 if (time1 >= time2) {
						 hfq(oldHigh, fqItem.getParam1(), fqItem.getParam2(), oldElement, HisDataDecoder.HIGH);
						 hfq(oldOpen, fqItem.getParam1(), fqItem.getParam2(), oldElement, HisDataDecoder.OPEN);
						 hfq(oldLow, fqItem.getParam1(), fqItem.getParam2(), oldElement, HisDataDecoder.LOW);
						 hfq(oldClose, fqItem.getParam1(), fqItem.getParam2(), oldElement, HisDataDecoder.CLOSE);
						 hfq(oldPreClose, fqItem.getParam1(), fqItem.getParam2(), oldElement, HisDataDecoder.PRECLOSE);
					 } else {
						 break;
					 }
				 }
		 }
		 }
	 }
	
	/**
	 * Picks a unit from markers in the string. For dce: 5 when the fourth character is L or V, 60
	 * when the fourth and fifth are JM, 100 when the fourth is J or I. For czce: 10 when
	 * characters five and six are TC, else 1. For shfe: 50 when they are FU. For CFFEX: 10000 when
	 * characters six and seven are TF, else 300. Other dce and shfe strings get 10, and strings
	 * with none of the markers get 1.
	 */
	private static long getVolumeUnit(String exchangeandcode){
		
		long volumeUnit =10;
		  
		//大连交易所
		if(exchangeandcode.contains("dce")){
			
			 String returnJmSymbols = exchangeandcode.substring(3, 4); // dcem dcej
			 String returnJmSymbol = exchangeandcode.substring(3, 5);//dcejm
			 
			 if(returnJmSymbols.equals("L")||returnJmSymbols.equals("V")){ //dcel 和dcev单位是5
				 return 5;
			 }else if(returnJmSymbol.equals("JM")){  //dcejm 焦煤单位是60
				 return 60;
			 }else if(returnJmSymbols.equals("J")||returnJmSymbols.equals("I")){//除dcejm的焦炭和铁矿石是100
				 return 100;
			 }
			 
			
		}else if(exchangeandcode.contains("czce")){
             String returnSugar = exchangeandcode.substring(4, 6);
			 
			 if(returnSugar.equals("TC")){
				 return volumeUnit;
			 }
			 return 1;
			
		}else if(exchangeandcode.contains("shfe")){//上海交易所
			String returnSymbol = exchangeandcode.substring(4,6);
		    if(returnSymbol.equals("FU")){
		    	return 50;
		    }
		}else if(exchangeandcode.contains("shfe2")){
			String returnSymbol = exchangeandcode.substring(5,7);
			if(returnSymbol.equals("AU")){
				return volumeUnit=1000;
			}else{
				return volumeUnit=15;
			}
		}else if(exchangeandcode.contains("shfe3")){
		   return volumeUnit=5;
		}else if(exchangeandcode.contains("CFFEX")){

			String returnSymbols = exchangeandcode.substring(5,7);
			if(returnSymbols.equals("TF")){
				volumeUnit = 10000;
			}else{
				volumeUnit = 300;
			}
		}else{
			return Long.valueOf(1);
		}
		
		return volumeUnit;
		
	}
	
}
