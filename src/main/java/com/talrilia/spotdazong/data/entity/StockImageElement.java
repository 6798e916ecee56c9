/*
 * Wraps one intraday chart point as a table of values keyed by HisDataDecoder field constants.
 * Getters look up a key and fall back to a default when it is absent: -1 for prices, volume,
 * turnover and position, 0 for the running totals, and an empty string for the timestamp. Setters
 * write into the same table, so changes are seen by any other holder of that table. clone builds a
 * reduced copy carrying only the fields a chart point needs.
 */
package com.talrilia.spotdazong.data.entity;

import java.util.Hashtable;

/**
 * @Description:股票分时图个股数据元素类
 */
public class StockImageElement implements IElementData {

    /**
     * May be null; reads then return the getters' defaults and writes are dropped. Stored values
     * must be Long for the numeric keys, or the casts in the getters throw ClassCastException.
     */
    private Hashtable<Integer, Object> stockData = null;

    public StockImageElement(Hashtable<Integer, Object> stockData) {
        this.stockData = stockData;
    }

    @Override
    public long getPreClose() {
        // -1 marks "no value"; callers must tell it apart from a real price.
        long preClose = -1;
        Object obj = objectForKey(HisDataDecoder.PRECLOSE);
        if (obj != null)
            preClose = (Long) obj;
        return preClose;
    }

    @Override
    public long getAverage() {
        long average = -1;
        Object obj = objectForKey(HisDataDecoder.AVERAGE);
        if (obj != null)
            average = (Long) obj;
        return average;
    }

    @Override
    public long getClose() {
        long close = -1;
        Object obj = objectForKey(HisDataDecoder.CLOSE);
        if (obj != null)
            close = (Long) obj;
        return close;
    }

    @Override
    public long getHigh() {
        long high = -1;
        Object obj = objectForKey(HisDataDecoder.HIGH);
        if (obj != null)
            high = (Long) obj;
        return high;
    }

    @Override
    public long getLow() {
        long low = -1;
        Object obj = objectForKey(HisDataDecoder.LOW);
        if (obj != null)
            low = (Long) obj;
        return low;
    }

    @Override
    public long getOpen() {
        long open = -1;
        Object obj = objectForKey(HisDataDecoder.OPEN);
        if (obj != null)
            open = (Long) obj;
        return open;
    }

    @Override
    public String getTimestamp() {
        String time = "";
        Object obj = objectForKey(HisDataDecoder.TIMESTAMP);
        if (obj != null)
            time = String.valueOf(obj);
        return time;
    }

    @Override
    public long getVol() {
        long vol = -1;
        Object obj = objectForKey(HisDataDecoder.VOL);
        if (obj != null)
            vol = (Long) obj;
        return vol;
    }

    @Override
    public long getTurnover() {
        long turnover = -1;
        Object obj = objectForKey(HisDataDecoder.TURNOVER);
        if (obj != null)
            turnover = (Long) obj;
        return turnover;
    }

    @Override
    public long getPosition() {
        long position = -1;
        Object obj = objectForKey(HisDataDecoder.POSITION);
        if (obj != null)
            position = (Long) obj;
        return position;
    }

    /**
     * 成交量
     */

    public long getTotalVol() {
        // Totals default to 0 rather than -1, so a missing total can be summed without a check.
        long totalVol = 0;
        Object obj = objectForKey(HisDataDecoder.TOTALVOL);
        if (obj != null)
            totalVol = (Long) obj;
        return totalVol;
    }

    /**
     * 成交金额
     */
    public long getTotalTurnover() {
        long totalTurnover = 0;
        Object obj = objectForKey(HisDataDecoder.TOTALTURNOVER);
        if (obj != null)
            totalTurnover = (Long) obj;
        return totalTurnover;
    }

    public void setTotalVol(long totalVol) {
        // Only positive values are stored, so passing 0 or a negative never overwrites an existing
        // total.
        if (totalVol > 0)
            setValueToKey(HisDataDecoder.TOTALVOL, totalVol);
    }

    public void setTotalTurnover(long totalTurnover) {
        if (totalTurnover > 0)
            setValueToKey(HisDataDecoder.TOTALTURNOVER, totalTurnover);
    }

    public void setAverage(long average) {
        // Unlike the total setters, any value is stored, including 0 and negatives.
        setValueToKey(HisDataDecoder.AVERAGE, average);
    }

    /**
     * 提供hashtable功能
     *
     * @param key
     */

    private Object objectForKey(Integer key) {
        // Guards the null table so every getter reaches its default instead of throwing.
        return (stockData == null) ? null : stockData.get(key);
    }

    public void setValueToKey(Integer key, Object value) {
        if (stockData != null)
            stockData.put(key, value);
    }

    public DateTime getDateTime() {
        // A missing timestamp reaches here as an empty string, not null.
        return DateTime.getInstance(getTimestamp());
    }

    /**
     * 自身克隆一个对象
     */
    @Override
    public StockImageElement clone() {
        // Capacity 7 matches the seven entries put below. Values come from the getters, so absent
        // fields are stored as their defaults, for example -1 for a missing close and 0 for a
        // missing total. Volume and turnover are reset to 0. Open, high, low, preClose and
        // position are not copied, so on the clone those getters return -1.
        Hashtable<Integer, Object> temp = new Hashtable<Integer, Object>(7);
        temp.put(HisDataDecoder.TIMESTAMP, this.getTimestamp());
        temp.put(HisDataDecoder.CLOSE, this.getClose());
        temp.put(HisDataDecoder.AVERAGE, this.getAverage());
        temp.put(HisDataDecoder.TOTALVOL, this.getTotalVol());
        temp.put(HisDataDecoder.TOTALTURNOVER, this.getTotalTurnover());
        temp.put(HisDataDecoder.VOL, new Long(0));
        temp.put(HisDataDecoder.TURNOVER, new Long(0));
        return new StockImageElement(temp);

    }

}
