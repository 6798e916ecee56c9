/*
 * Reads hour and minute as two-digit fields at character offsets 8 and 10 of a timestamp string;
 * for a 14-digit value whose characters 8 to 11 are "0930", hour is 9 and minute 30.
 */
package com.talrilia.spotdazong.data.entity;

/**
 * 由 yyyyMMddHHmmss 时间戳得到的时、分；时间戳不全或不是数字时对应部分为 0
 */
public class DateTime {

	private int hour;
	private int minute;

	private DateTime(int hour, int minute) {
		this.hour = hour;
		this.minute = minute;
	}

	public static DateTime getInstance(String datetime) {
		return new DateTime(getPart(datetime, 8), getPart(datetime, 10));
	}

	private static int getPart(String datetime, int start) {
		// A string of only 10 characters still yields the hour but gives minute 0.
		if (datetime == null || datetime.length() < start + 2) {
			return 0;
		}
		try {
			return Integer.parseInt(datetime.substring(start, start + 2));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}
}
