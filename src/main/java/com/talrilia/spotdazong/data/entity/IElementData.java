/*
 * One chart point: numeric price, volume and position values as longs, with a string timestamp.
 */
package com.talrilia.spotdazong.data.entity;

public interface IElementData {
	public long getClose();
	public long getOpen();
	public long getHigh();
	public long getLow();
	public long getAverage();
	public long getVol();
	public long getTurnover();
	public long getPreClose();
	public long getPosition();
	public String getTimestamp();
}
