/*
 * Maps a wall-clock time onto a minute slot of a trading day made of one or more sessions. It also
 * records, for each chart command, which data columns its rows carry and in what order. findIndex
 * walks the sessions in order, adding up the lengths of earlier sessions until the current time
 * falls inside one. The column table is filled once, when the class loads.
 */
package com.talrilia.spotdazong.data.entity;

import com.talrilia.spotdazong.R;

import java.util.HashMap;

public class HisDataDecoder {
	/**
	 * Column positions within one row of historical data; RETURN_IMAGE_DATA lists them in order
	 * per command.
	 */
	public static final Integer  TIMESTAMP =new Integer(0);
	public static final Integer OPEN  =new Integer(1);
	public static final Integer HIGH  =new Integer(2);
	public static final Integer LOW  =new Integer(3);
	public static final Integer CLOSE  =new Integer(4);
	public static final Integer PRECLOSE  =new Integer(5);
	public static final Integer VOL  =new Integer(6);
	public static final Integer AVERAGE  =new Integer(7);
	public static final Integer TURNOVER  =new Integer(8);
	public static final Integer TOTALVOL  =new Integer(9);
	public static final Integer TOTALTURNOVER  =new Integer(10);
	public static final Integer LEAD  =new Integer(11);
	public static final Integer POSITION  =new Integer(12);
	
	/**
	 * Key is a command string-resource id; value is the ordered column positions its rows hold.
	 */
	public static final HashMap<Integer,int[]> RETURN_IMAGE_DATA =new HashMap<Integer,int[]>();
	
	/**
	 * tradeTimes holds sessions as {startHHMM, endHHMM}. With sessions {930,1130},{1300,1500} and
	 * time 13:05, the first session is skipped and adds 120 minutes. The second matches with
	 * offset 785-780=5, giving 125.
	 */
	public static int findIndex(int[][] tradeTimes,DateTime curr){
		int result=0,currTime=curr.getHour()*100+curr.getMinute();
		for(int spantime=0,i=0;i<tradeTimes.length;i++){
			int[] timespan = tradeTimes[i];
			if(inTimeSpan(currTime,timespan)){
				int minNum=getMinNum(curr);
				// Adding 1440 and taking the remainder keeps the offset positive when the time is
				// past midnight in a session that began the day before. For {2100,230} at 01:00
				// this gives (60-1260+1440)%1440=240.
				result=(minNum-((timespan[0]/100)*60+(timespan[0]%100))+24*60)%(24*60)+spantime;
				break;
			}
			spantime+=getTimeSpanLenght(timespan);
		}
		// A time outside every session returns 0, the same as the first minute of the first
		// session.
		return result;
	}
	
	/**
	 * Start is inclusive and end exclusive; a session whose start equals its end never matches.
	 */
	private static boolean inTimeSpan(int time,int[] timespan){
		// A session that crosses midnight (end < start) matches from its start until
		// midnight and from midnight until its end.
		if((timespan[1]>timespan[0]&&time>=timespan[0]&&time<timespan[1])
				||(timespan[1]<timespan[0]&&(time>=timespan[0]||time<timespan[1]))){
			return true;
		}
		else {
			return false;
		}
	}
	private static int getMinNum(DateTime currTime){
		return currTime.getHour()*60+currTime.getMinute();
	}
	private static int getTimeSpanLenght(int[] timespan){
		// Minutes between start and end. For {2100,230} this gives (2-21)*60+30-0=-1110, which the
		// correction below turns into 330, i.e. 21:00 to 02:30.
		int rtnValue=(timespan[1]/100-timespan[0]/100)*60+timespan[1]%100-timespan[0]%100;
		if(timespan[1]<timespan[0]){
			rtnValue+=24*60;
		}
		return rtnValue;
	}
	
	static {
		// Realtime commands carry six columns; the two index commands (HK_RT_ZS, LAYOUT_RT_ZS) put
		// AVERAGE where the others put TURNOVER.
		RETURN_IMAGE_DATA.put(R.string.COMMAND_FUND_RT, new int[]{TIMESTAMP,CLOSE,TURNOVER,VOL,LEAD,POSITION});
		RETURN_IMAGE_DATA.put(R.string.COMMAND_INDEX_FUTURES_RT, new int[]{TIMESTAMP,CLOSE,TURNOVER,VOL,LEAD,POSITION});
		RETURN_IMAGE_DATA.put(R.string.COMMAND_GOLD_SILVER_RT, new int[]{TIMESTAMP,CLOSE,TURNOVER,VOL,LEAD,POSITION});
		RETURN_IMAGE_DATA.put(R.string.COMMAND_HK_RT_ZS, new int[]{TIMESTAMP,CLOSE,AVERAGE,VOL,LEAD,POSITION});
		RETURN_IMAGE_DATA.put(R.string.COMMAND_LAYOUT_RT, new int[]{TIMESTAMP,CLOSE,TURNOVER,VOL,LEAD,POSITION});
		RETURN_IMAGE_DATA.put(R.string.COMMAND_LAYOUT_RT_BOCE, new int[]{TIMESTAMP,CLOSE,TURNOVER,VOL,LEAD,POSITION});
		RETURN_IMAGE_DATA.put(R.string.COMMAND_LAYOUT_RT_ZS, new int[]{TIMESTAMP,CLOSE,AVERAGE,VOL,LEAD,POSITION});
		
		// Every K-line period, from one minute to a year, uses the same eight-column layout.
		RETURN_IMAGE_DATA.put(R.string.COMMAND_LAYOUT_KLINE, new int[]{TIMESTAMP,PRECLOSE,OPEN,CLOSE,HIGH,LOW,VOL,TURNOVER});
		RETURN_IMAGE_DATA.put(R.string.COMMAND_KL_MIN, new int[]{TIMESTAMP,PRECLOSE,OPEN,CLOSE,HIGH,LOW,VOL,TURNOVER});
		RETURN_IMAGE_DATA.put(R.string.COMMAND_KL_FIVE_MIN, new int[]{TIMESTAMP,PRECLOSE,OPEN,CLOSE,HIGH,LOW,VOL,TURNOVER});
		RETURN_IMAGE_DATA.put(R.string.COMMAND_KL_FIFTEEN_MIN, new int[]{TIMESTAMP,PRECLOSE,OPEN,CLOSE,HIGH,LOW,VOL,TURNOVER});
		RETURN_IMAGE_DATA.put(R.string.COMMAND_KL_THIRTY_MIN, new int[]{TIMESTAMP,PRECLOSE,OPEN,CLOSE,HIGH,LOW,VOL,TURNOVER});
		RETURN_IMAGE_DATA.put(R.string.COMMAND_KL_HOUR, new int[]{TIMESTAMP,PRECLOSE,OPEN,CLOSE,HIGH,LOW,VOL,TURNOVER});
		RETURN_IMAGE_DATA.put(R.string.COMMAND_KL_WEEK, new int[]{TIMESTAMP,PRECLOSE,OPEN,CLOSE,HIGH,LOW,VOL,TURNOVER});
		RETURN_IMAGE_DATA.put(R.string.COMMAND_KL_MONTH, new int[]{TIMESTAMP,PRECLOSE,OPEN,CLOSE,HIGH,LOW,VOL,TURNOVER});
		RETURN_IMAGE_DATA.put(R.string.COMMAND_KL_SEASON, new int[]{TIMESTAMP,PRECLOSE,OPEN,CLOSE,HIGH,LOW,VOL,TURNOVER});
		RETURN_IMAGE_DATA.put(R.string.COMMAND_KL_YEAR, new int[]{TIMESTAMP,PRECLOSE,OPEN,CLOSE,HIGH,LOW,VOL,TURNOVER});
	}
}
