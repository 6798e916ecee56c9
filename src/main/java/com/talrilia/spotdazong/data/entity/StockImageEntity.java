/*
 * Holds one instrument's chart series together with its quote fields. Elements arrive through
 * addElement, which first folds each one into running price, volume and position extremes for the
 * chart kind. For intraday kinds it then pads the list so each element sits at the slot index
 * HisDataDecoder.findIndex gives for its time in that kind's trading-session table. Chart code
 * reads the series through elementAt, size and capability and scales axes with maxPrice and
 * minPrice. Once a positive previous settlement is set, those two are widened for intraday kinds
 * to stay symmetric around it. Quote text is written and read by numeric attribute IDs through
 * setQuote2Entity, setAttributeByID and getAttributeByID.
 */
package com.talrilia.spotdazong.data.entity;

import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.image.basic.ImageUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;

/**
 * 实体类-图形实体类
 */
public class StockImageEntity implements IEntityData {

    /**
     * Chart kind codes passed to the constructor; -1, 18, 19 and 20 are the intraday kinds and the
     * rest are K-line kinds, the split used by isKLTimeType, disposeData and fillTime.
     */
    public static final int DATA_TYPE_RT = -1;// 实时
    public static final int DATA_TYPE_KL_1 = 0;// 1分钟
    public static final int DATA_TYPE_KL_5 = 1;// 5分钟
    public static final int DATA_TYPE_KL_15 = 2;// 15分钟
    public static final int DATA_TYPE_KL_30 = 3;// 30分钟
    public static final int DATA_TYPE_KL_60 = 4;// 60分钟
    public static final int DATA_TYPE_KL = 5;
    public static final int DATA_TYPE_KL_WEEK = 6;// 周线
    public static final int DATA_TYPE_KL_WEEK_FQ = 7;// 周线前复权
    public static final int DATA_TYPE_KL_WEEK_HFQ = 8;// 周线后复权
    public static final int DATA_TYPE_KL_MONTH = 9;// 月线
    public static final int DATA_TYPE_KL_MONTH_FQ = 10;// 月线前复权
    public static final int DATA_TYPE_KL_MONTH_HFQ = 11;// 月线后复权
    public static final int DATA_TYPE_KL_SEARSON = 12;// 季线
    public static final int DATA_TYPE_KL_YEAR = 15;// 年线
    public static final int DATA_TYPE_GOLD_SILVER_RT = 18;//黄金白银分时
    public static final int DATA_TYPE_INDEX_FUTURES_RT = 19;//股指期货分时

    public static final int DATA_TYPE_POCE = 20;// 纸白银实时

    // 开盘时间
    // 股指期货
    private static final int INDEX_FUTURES_TRADETIMES[][] = { { 915, 1130 }, { 1300, 1515 } };
    // 黄金白银期货
    private static final int GOLD_SLIVER_FUTURES_TRADETIMES[][] = { { 2100, 2400 }, { 0, 230 }, { 900, 1130 },
            { 1330, 1500 } };
    /**
     * Session tables hold HHMM integers as {start, end} pairs; fillTime picks one by chart kind,
     * with this domestic table used for DATA_TYPE_RT.
     */
    private static final int[][] FUTURES_TRADETIMES = { { 900, 1130 }, { 1330, 1500 } };//国内期货
    /**
     * The night session crossing midnight is split into 1900 to 2400 and 0 to 300; the four ranges
     * add up to 300 + 180 + 150 + 150 = 780 minutes, the value capability returns for this kind.
     */
    private static final int[][] POCE_TRADETIMES = { { 1900, 2400 }, { 0, 300 }, { 900, 1130 },
            { 1330, 1600 } };//纸白银

    /**
     * Fixed at construction; decides how addElement updates the extremes and whether fillTime
     * pads.
     */
    private int imageType;// 图形数据类型
    private ArrayList<StockImageElement> imageEntity = null;// 保存的列表数据
    /**
     * Running extremes kept by addElement: for intraday kinds the price range covers both close
     * and average, for K-line kinds it covers high and low.
     */
    private long maxPrice;// 最大值
    private long minPrice;// 最小值
    private long maxVol;// 最大量
    /**
     * Position extremes are only updated for intraday kinds; K-line elements leave them as they
     * were.
     */
    private long maxPosition;// 最大仓数
    private long minPosition;// 最小仓数
    /**
     * Only its length matters: getPointLength returns that length minus one as the decimal count.
     */
    private String priceWidth;// 保存数据的宽度信息

    /**
     * Quote fields are stored as text as received, apart from the formatting setAttributeByID
     * applies to some IDs.
     */
    private String code;// 期货合约代码
    private String name;// 合约名称
    private String newPrice;// 最新价
    private String zhangdie;// 涨跌
    private String buyprice;//买一价
    private String buyvolume;//买一量
    private String sellprice;//卖一价
    private String sellvolume;//卖一量
    private String vol;//成交量
    private String chengjiaoe;//成交额
    private String zuoshoupan;//昨收盘
    private String zhangdiefu;//涨跌幅
    private String zuojiesuan;//昨结算
    private String jinkaipan;//今开盘
    private String zuigaojia;//最高价
    private String zuidijia;//最低价
    private String jiagebeishu;//价格倍数
    private String exchange;//交易所
    private String dateTime;
    private String market;//市场
    private String opentime;
    private String closetime;
    private String innerCode;
    private String chicangliang;//持仓量
    private String priceTax;//税后价格
    private String priceTaxAverage;//税后均价
    private String reqkey;
    private String volumeRate;
    private String totalVol;
    private String totalTurnover;
    private String peratio;
    private String circulation;
    private String unchange;
    private String bullish;
    private String bearish;
    private String turnoverRatio;
    /**
     * -1 marks a price not yet set through setAttributeByID; maxPrice and minPrice ignore the
     * settlement unless it is positive.
     */
    private long lastClosePrice = -1;
    private long lastSettlementPrice = -1;
    /**
     * Open price as a long; getLastImageElement copies it into the close and average of padding
     * elements.
     */
    private long jinkaipanPrice = -1;

    /**
     * Placeholder built on first use and then reused, so later changes to jinkaipanPrice don't
     * reach it.
     */
    private StockImageElement lastImageElement;

    public StockImageEntity(int type) {
        imageType = type;
        imageEntity = new ArrayList<StockImageElement>();
    }

    /**
     * Without a width string, getPoint yields 0 decimals unless the code starts with IF.
     */
    public StockImageEntity(int type, String priceWidth) {
        imageType = type;
        this.priceWidth = priceWidth;
        imageEntity = new ArrayList<StockImageElement>();
    }

    /**
     * disposeData must run before fillTime: the extremes code seeds itself from the first element
     * by testing whether the list is empty, and padding would make it non-empty first. The element
     * itself is appended last, after any padding or replacement.
     */
    public void addElement(StockImageElement data) {
        disposeData(data);
        fillTime(data);
        imageEntity.add(data);
    }

    /**
     * Returns false on an empty list; otherwise index must be in range or ArrayList.get throws.
     * Matching is by timestamp only.
     */
    public boolean isElement(StockImageElement data, int index) {
        if (imageEntity.size() <= 0)
            return false;
        StockImageElement temp = imageEntity.get(index);
        return temp.getTimestamp().equals(data.getTimestamp());
    }

    /**
     * Reorders the stored elements in place with KlDateComparator; the running extremes don't
     * depend on order, so they stay valid.
     */
    public void sort() {
        KlDateComparator comparator = new KlDateComparator();

        Collections.sort(imageEntity, comparator);
    }

    /**
     * True for every kind other than the four intraday ones, including codes not declared above.
     */
    public boolean isKLTimeType() {
        return imageType != DATA_TYPE_RT && imageType != DATA_TYPE_GOLD_SILVER_RT && imageType != DATA_TYPE_INDEX_FUTURES_RT && imageType != DATA_TYPE_POCE;
    }

    /**
     * 分时数据按交易时段补齐缺失的分钟
     */
    private void fillTime(StockImageElement elem) {
        // Only intraday series are padded; each time is turned into a slot index by
        // HisDataDecoder.findIndex against the session table for the kind.
        if (imageType != DATA_TYPE_RT && imageType != DATA_TYPE_GOLD_SILVER_RT && imageType != DATA_TYPE_INDEX_FUTURES_RT && imageType != DATA_TYPE_POCE) {
            return;
        }
        int currTime = 0;
        if (imageType == DATA_TYPE_GOLD_SILVER_RT) {
            currTime = HisDataDecoder.findIndex(GOLD_SLIVER_FUTURES_TRADETIMES, elem.getDateTime());
        } else if (imageType == DATA_TYPE_INDEX_FUTURES_RT) {
            currTime = HisDataDecoder.findIndex(INDEX_FUTURES_TRADETIMES, elem.getDateTime());
        } else if (imageType == DATA_TYPE_POCE) {
            currTime = HisDataDecoder.findIndex(POCE_TRADETIMES, elem.getDateTime());
        } else {
            currTime = HisDataDecoder.findIndex(FUTURES_TRADETIMES, elem.getDateTime());
        }
        // On an empty list a new slot of 3 adds three placeholders from getLastImageElement, so
        // the appended element sits at index 3.
        if (this.size() == 0) {
            if (currTime > 0) {
                for (int i = 0; i < currTime; i++) {
                    imageEntity.add(getLastImageElement());
                }
            }
        } else {
            StockImageElement lastElem = imageEntity.get(size() - 1);
            int lastTime = 0;
            if (imageType == DATA_TYPE_GOLD_SILVER_RT) {
                lastTime = HisDataDecoder.findIndex(GOLD_SLIVER_FUTURES_TRADETIMES,
                        lastElem.getDateTime());
            } else if (imageType == DATA_TYPE_INDEX_FUTURES_RT) {
                lastTime = HisDataDecoder.findIndex(INDEX_FUTURES_TRADETIMES,
                        lastElem.getDateTime());
            } else if (imageType == DATA_TYPE_POCE) {
                lastTime = HisDataDecoder.findIndex(POCE_TRADETIMES,
                        lastElem.getDateTime());
            } else {
                lastTime = HisDataDecoder.findIndex(FUTURES_TRADETIMES,
                        lastElem.getDateTime());
            }
            // With the last stored slot 5 and the new slot 8, space is 3: two copies fill slots 6
            // and 7 and addElement's append takes 8. Space 0 drops the last element so the new one
            // replaces it in the same slot; a negative space adds nothing.
            int space = currTime - lastTime;
            if (space >= 0) {
                if (space == 0) {
                    imageEntity.remove(size() - 1);
                } else if (space >= 1) {
                    // One clone is made and that same object is added for every gap slot.
                    StockImageElement temp = lastElem.clone();
                    for (int i = 0; i < space - 1; i++) {
                        imageEntity.add(temp);
                    }
                }
            }
        }
    }

    /**
     * Formats the current time as yyyyMMddHHmmss and takes HHMM from it. For gold/silver, a time
     * after 1500 and before 2100, such as 1742, is replaced by 150000 on the same date.
     */
    private DateTime getCurrentDateTime(int nRTtype) {
        Date dt = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String datetime = sdf.format(dt);

        DateTime curr = DateTime.getInstance(datetime);
        int currTime = curr.getHour() * 100 + curr.getMinute();
        if (currTime < 2100 && currTime > 1500 && nRTtype == DATA_TYPE_GOLD_SILVER_RT) {
            datetime = datetime.substring(0, 8) + "150000";
        }
        if (currTime < 915 && currTime > 1515 && nRTtype == DATA_TYPE_INDEX_FUTURES_RT) {
            datetime = datetime.substring(0, 8) + "151500";
        }
        if (currTime < 900 && currTime > 1500 && nRTtype == DATA_TYPE_RT) {
            datetime = datetime.substring(0, 8) + "150000";
        }
        return DateTime.getInstance(datetime);
    }

    /**
     * Kinds in neither group leave the extremes unchanged.
     */
    private void disposeData(IElementData data) {
        switch (imageType) {
            case DATA_TYPE_RT:
            case DATA_TYPE_GOLD_SILVER_RT:
            case DATA_TYPE_INDEX_FUTURES_RT:
            case DATA_TYPE_POCE:
                disposeRTData(data);
                break;
            case DATA_TYPE_KL_1:// K线分析数据
            case DATA_TYPE_KL_5:
            case DATA_TYPE_KL_15:
            case DATA_TYPE_KL_30:
            case DATA_TYPE_KL_60:
            case DATA_TYPE_KL:
            case DATA_TYPE_KL_WEEK:
            case DATA_TYPE_KL_WEEK_FQ:
            case DATA_TYPE_KL_WEEK_HFQ:
            case DATA_TYPE_KL_MONTH:
            case DATA_TYPE_KL_MONTH_FQ:
            case DATA_TYPE_KL_MONTH_HFQ:
            case DATA_TYPE_KL_SEARSON:
            case DATA_TYPE_KL_YEAR:
                disposeKLData(data);
                break;
        }
    }

    /**
     * The first element seeds every extreme; minPrice starts at close even when close is 0 and
     * only takes the average if it is positive. maxPrice always takes the larger of close and
     * average.
     */
    private void disposeRTData(IElementData data) {
        long close = data.getClose();
        long average = data.getAverage();
        long vol = data.getVol();
        long position = data.getPosition();
        if (imageEntity.isEmpty()) {
            maxPrice = Math.max(close, average);
            minPrice = close;
            if (average > 0)
                minPrice = Math.min(minPrice, average);
            maxVol = vol;
            maxPosition = position;
            minPosition = position;
        }
        // Also runs for the first element, re-applying the seeded values. Closes, averages and
        // positions of 0 or less are skipped for the minima, while the maxima take every value.
        maxPrice = Math.max(maxPrice, Math.max(close, average));
        if (close > 0)
            minPrice = Math.min(minPrice, close);
        if (average > 0)
            minPrice = Math.min(minPrice, average);
        if (position > 0)
            minPosition = Math.min(minPosition, position);
        maxVol = Math.max(maxVol, vol);
        maxPosition = Math.max(maxPosition, position);
    }

    /**
     * The first element seeds high, low and volume; later ones widen the range with no check for
     * zero values.
     */
    private void disposeKLData(IElementData data) {
        //KL
        if (imageEntity.isEmpty()) {
            maxPrice = data.getHigh();
            minPrice = data.getLow();
            maxVol = data.getVol();
        }
        maxPrice = Math.max(maxPrice, data.getHigh());
        minPrice = Math.min(minPrice, data.getLow());
        maxVol = Math.max(maxVol, data.getVol());
    }

    /**
     * Returns null on an empty list and clamps an index past the end to the last element; a
     * negative index still throws.
     */
    @Override
    public StockImageElement elementAt(int index) {
        if (imageEntity.isEmpty())
            return null;
        if (index >= imageEntity.size())
            index = imageEntity.size() - 1;
        return imageEntity.get(index);
    }

    @Override
    public int imageType() {
        return imageType;
    }

    /**
     * For intraday kinds with a positive previous settlement S, the range is mirrored around S.
     * With S 100, max 102 and min 95, 2S is 200 > 197, so 105 is returned and the axis runs 95 to
     * 105.
     */
    @Override
    public long maxPrice() {
        if ((imageType == DATA_TYPE_RT || imageType == DATA_TYPE_INDEX_FUTURES_RT || imageType == DATA_TYPE_GOLD_SILVER_RT || imageType == DATA_TYPE_POCE)
                && lastSettlementPrice > 0 && (lastSettlementPrice * 2 > maxPrice + minPrice))
            return lastSettlementPrice * 2 - minPrice;
        return maxPrice;
    }

    @Override
    public long maxVol() {
        return maxVol;
    }

    @Override
    public long maxPosition() {
        return maxPosition;
    }

    @Override
    public long minPosition() {
        return minPosition;
    }

    /**
     * Counterpart of maxPrice: with S 100, max 108 and min 99, 200 < 207, so 92 is returned and
     * the axis runs 92 to 108. When 2S equals max + min, both return the raw values.
     */
    @Override
    public long minPrice() {
        if ((imageType == DATA_TYPE_RT || imageType == DATA_TYPE_INDEX_FUTURES_RT || imageType == DATA_TYPE_GOLD_SILVER_RT || imageType == DATA_TYPE_POCE)
                && lastSettlementPrice > 0 && (lastSettlementPrice * 2 < maxPrice + minPrice))
            return lastSettlementPrice * 2 - maxPrice;
        return minPrice;
    }

    /**
     * 设置各个参数对应的key和value
     */
    public void setQuote2Entity(int attribID, String rs) {
        // Stores each attribute as raw text, except bid/ask IDs 52 to 55, which keep the first
        // entry of a bracketed list; unknown IDs are ignored. Unlike setAttributeByID it leaves
        // the long prices untouched and doesn't format the change fields.
        switch (attribID) {
            case 1:
                innerCode = rs;
                break;
            case 23:
                market = rs;
                break;
            case 48:
                reqkey = rs;
                break;
            case 2:
                code = rs;
                break;
            case 3:
                name = rs;
                break;
            case 4:
                newPrice = rs;
                break;
            case 5:
                zhangdie = rs;
                break;
            case 37:
                zuoshoupan = rs;
                break;
            case 32:
                zhangdiefu = rs;
                break;
            case 18:
                zuojiesuan = rs;
                break;
            case 17:
                jinkaipan = rs;
                break;
            case 19:
                zuigaojia = rs;
                break;
            case 20:
                zuidijia = rs;
                break;
            case 16:
                vol = rs;
                break;
            case 36:
                chengjiaoe = rs;
                break;
            case 21:
                chicangliang = rs;
                break;
            case 52: //买一价
                // Brackets are removed and the text split on commas, so "[3.51,3.50]" keeps
                // "3.51"; a null split result gives "--". rs must not be null here.
                String[] tempSplit = CommonUtils.split(rs.replace("[", "").replace("]", ""), ",");
                if (tempSplit != null) {
                    buyprice = tempSplit[0];
                } else {
                    buyprice = "--";
                }
                break;
            case 53: //买一量
                tempSplit = CommonUtils.split(rs.replace("[", "").replace("]", ""), ",");
                if (tempSplit != null) {
                    buyvolume = tempSplit[0];
                } else {
                    buyvolume = "--";
                }
                break;
            case 54: //卖一价
                tempSplit = CommonUtils.split(rs.replace("[", "").replace("]", ""), ",");
                if (tempSplit != null) {
                    sellprice = tempSplit[0];
                } else {
                    sellprice = "--";
                }
                break;
            case 55://卖一量
                tempSplit = CommonUtils.split(rs.replace("[", "").replace("]", ""), ",");
                if (tempSplit != null) {
                    sellvolume = tempSplit[0];
                } else {
                    sellvolume = "--";
                }
                break;
            case 64://税后价格
                priceTax = rs;
                break;
            case 65://税后均价
                priceTaxAverage = rs;
                break;
            case 39:
                opentime = rs;
                break;
            case 40:
                closetime = rs;
                break;
            case 33:
                dateTime = rs;
                break;
            case 38:
                jiagebeishu = rs;
                break;
            default:
                break;
        }
    }

    /**
     * Bid/ask values are read back under IDs 6 to 9, although they are written under 52 to 55; any
     * ID not listed returns null.
     */
    public String getAttributeByID(int attribID) {
        switch (attribID) {
            case 6:
                return buyprice;
            case 7:
                return buyvolume;
            case 8:
                return sellprice;
            case 9:
                return sellvolume;
            case 1:
                return innerCode;
            case 23:
                return market;
            case 48:
                return reqkey;
            case 2:
                return code;
            case 3:
                return name;
            case 4:
                return newPrice;
            case 17:
                return jinkaipan;
            case 37:
                return zuoshoupan;
            case 5:
                return zhangdie;
            case 32:
                return zhangdiefu;
            case 18:
                return zuojiesuan;
            case 19:
                return zuigaojia;
            case 20:
                return zuidijia;
            case 21:
                return chicangliang;
            case 16:
                return vol;
            case 36:
                return chengjiaoe;
            case 64://税后价格
                return priceTax;
            case 65://税后均价
                return priceTaxAverage;
            case 39:
                return opentime;
            case 40:
                return closetime;
            case 33:
                return dateTime;
            case 38:
                return jiagebeishu;
            default:
                return null;
        }
    }

    /**
     * Like setQuote2Entity, but IDs 37, 18 and 17 also fill the long previous close, previous
     * settlement and open prices through ImageUtil.getFloatToLong. IDs 5 and 32 are reformatted
     * for display.
     */
    public void setAttributeByID(int attribID, String rs) {
        String[] tempSplit = null;
        switch (attribID) {
            case 1:
                innerCode = rs;
                break;
            case 23:
                market = rs;
                break;
            case 48:
                reqkey = rs;
                break;
            case 2:
                code = rs;
                break;
            case 3:
                name = rs;
                break;
            case 4:
                newPrice = rs;
                break;
            case 5:
                // rs must parse as a number; a positive change gets a leading plus, so "1.5"
                // becomes "+1.5".
                double fZhangdie = Double.parseDouble(rs);
                if (fZhangdie > 0) {
                    zhangdie = "+" + rs;
                } else {
                    zhangdie = rs;
                }
                break;
            case 37:
                lastClosePrice = ImageUtil.getFloatToLong(rs);
                zuoshoupan = rs;
                break;
            case 32:
                if (rs != null) {
                    // The value is divided by 100 before the percent sign is added: "125" becomes
                    // "+1.25%", "-50" becomes "-0.5%", and zero becomes "0.00%". A null rs keeps
                    // the old text.
                    double fZhangdiefu = Double.parseDouble(rs);
                    if (fZhangdiefu == 0) {
                        zhangdiefu = "0.00%";
                    } else {
                        fZhangdiefu /= 100;
                        zhangdiefu = Double.toString(fZhangdiefu) + "%";
                        if (fZhangdiefu > 0)
                            zhangdiefu = "+" + zhangdiefu;
                    }
                }
                break;
            case 18:
                // Once this is positive, maxPrice and minPrice switch to the range centred on the
                // settlement.
                lastSettlementPrice = ImageUtil.getFloatToLong(rs);
                zuojiesuan = rs;
                break;
            case 17:
                jinkaipan = rs;
                // getLastImageElement caches its placeholder on first use, so this must be set
                // before the first padding for placeholders to carry it.
                jinkaipanPrice = ImageUtil.getFloatToLong(rs);
                break;
            case 19:
                zuigaojia = rs;
                break;
            case 20:
                zuidijia = rs;
                break;
            case 21:
                chicangliang = rs;
                break;
            case 16:
                vol = rs;
                break;
            case 36:
                chengjiaoe = rs;
                break;
            case 64://税后价格
                priceTax = rs;
                break;
            case 65://税后均价
                priceTaxAverage = rs;
                break;
            case 52: //买一价
                // Same bracket-list handling as in setQuote2Entity.
                tempSplit = CommonUtils.split(rs.replace("[", "").replace("]", ""), ",");
                if (tempSplit != null) {
                    buyprice = tempSplit[0];
                } else {
                    buyprice = "--";
                }
                break;
            case 53: //买一量
                tempSplit = CommonUtils.split(rs.replace("[", "").replace("]", ""), ",");
                if (tempSplit != null) {
                    buyvolume = tempSplit[0];
                } else {
                    buyvolume = "--";
                }
                break;
            case 54: //卖一价
                tempSplit = CommonUtils.split(rs.replace("[", "").replace("]", ""), ",");
                if (tempSplit != null) {
                    sellprice = tempSplit[0];
                } else {
                    sellprice = "--";
                }
                break;
            case 55://卖一量
                tempSplit = CommonUtils.split(rs.replace("[", "").replace("]", ""), ",");
                if (tempSplit != null) {
                    sellvolume = tempSplit[0];
                } else {
                    sellvolume = "--";
                }
                break;
            case 33:
                dateTime = rs;
                break;
            case 38:
                jiagebeishu = rs;
                break;
            case 39:
                opentime = rs;
                break;
            case 40:
                closetime = rs;
                break;
            default:
                break;
        }
    }

    @Override
    public int size() {
        return imageEntity.size();
    }

    /**
     * Slot counts match the minutes in each session table: 180 + 150 + 150 + 90 = 570 for
     * gold/silver, 135 + 135 = 270 for index futures, 780 for POCE. Every other kind gets 240, the
     * 150 + 90 of the domestic table, K-line kinds included.
     */
    @Override
    public int capability() {
        if (imageType == DATA_TYPE_GOLD_SILVER_RT) return 570;
        if (imageType == DATA_TYPE_INDEX_FUTURES_RT) return 270;
        if (imageType == DATA_TYPE_POCE) return 780;
        return 240;
    }


    /**
     * Codes starting with IF or if always use one decimal; others use the width string. code must
     * be set first, or startsWith throws on null.
     */
    @Override
    public int getPoint() {
        if (code.startsWith("IF") || code.startsWith("if")) {
            return 1;
        }
        return getPointLength();
    }


    /**
     * A width string of four characters gives 3; null or empty gives 0.
     */
    private int getPointLength() {
        int length = 0;
        if (priceWidth == null || "".equals(priceWidth))
            return length;
        length = priceWidth.length();
        return length - 1;
    }

    @Override
    public String innerCode() {
        return innerCode;
    }

    @Override
    public String stockMarkt() {
        return market;
    }

    public String stockRequestKey() {
        return reqkey;
    }

    public String stockExchange() {
        return exchange;
    }

    @Override
    public String stockCode() {
        return code;
    }

    @Override
    public String stockName() {
        return name;
    }

    @Override
    public String newPrice() {
        return newPrice;
    }

    @Override
    public String rise() {
        return zhangdie;
    }

    @Override
    public String markUp() {
        return zhangdiefu;
    }

    @Override
    public String dateTime() {
        return dateTime;
    }

    @Override
    public String highPrice() {
        return zuigaojia;
    }

    @Override
    public String openPrice() {
        return jinkaipan;
    }

    @Override
    public String lowPrice() {
        return zuidijia;
    }

    @Override
    public long lastClosePrice() {
        return lastClosePrice;
    }

    public long jinkaipanPrice() {
        return jinkaipanPrice;
    }

    @Override
    public long lastSettlementPrice() {
        return lastSettlementPrice;
    }

    @Override
    public String vol() {
        return vol;
    }

    @Override
    public String turnover() {
        return chengjiaoe;
    }

    @Override
    public String volumeRate() {
        return volumeRate;
    }

    @Override
    public String totalVol() {
        return totalVol;
    }

    @Override
    public String totalTurnover() {
        return totalTurnover;
    }

    @Override
    public String peratio() {
        return peratio;
    }

    @Override
    public String circulation() {
        return circulation;
    }

    @Override
    public String unchange() {
        return unchange;
    }

    @Override
    public String bullish() {
        return bullish;
    }

    @Override
    public String bearish() {
        return bearish;
    }

    @Override
    public String lastClosePriceStr() {
        return zuoshoupan;
    }

    @Override
    public String turnoverRatio() {
        return turnoverRatio;
    }

    @Override
    public String openInterestVol() {
        return chicangliang;
    }

    @Override
    public String closeSettlement() {
        return zuojiesuan;
    }

    @Override
    public String buyPrice() {
        return buyprice;
    }

    @Override
    public String buyvolume() {
        return buyvolume;
    }

    @Override
    public String sellPrice() {
        return sellprice;
    }

    @Override
    public String sellvolume() {
        return sellvolume;
    }

    @Override
    public String priceTax() {
        return priceTax;
    }

    @Override
    public String priceTaxAverage() {
        return priceTaxAverage;
    }

    /**
     * Previous settlement times 1.1, cut (not rounded) to one decimal: "2.5" gives about 2.75 and
     * returns "2.7". A product with no fraction prints as a whole number. Returns "--" when no
     * settlement is set; non-numeric text throws.
     */
    @Override
    public String getlimitup() {
        String limitup = "--";
        if (zuojiesuan == null) return limitup;
        double flimit = Double.parseDouble(zuojiesuan) * 1.1;
        long nlimit = new Double(flimit).longValue();
        String strLimit = (flimit == nlimit) ? Long.toString(nlimit) : Double.toString(flimit);
        int searchpos = strLimit.indexOf(".");
        if (searchpos != -1) {
            limitup = strLimit.substring(0, searchpos + 2);
        } else {
            limitup = strLimit;
        }
        return limitup;
    }

    /**
     * Same truncation with factor 0.9: "2.5" gives about 2.25 and returns "2.2".
     */
    @Override
    public String getlimitdown() {
        String limitdown = "--";
        if (zuojiesuan == null) return limitdown;
        double flimit = Double.parseDouble(zuojiesuan) * 0.9;
        long nlimit = new Double(flimit).longValue();
        String strLimit = (flimit == nlimit) ? Long.toString(nlimit) : Double.toString(flimit);
        int searchpos = strLimit.indexOf(".");
        if (searchpos != -1) {
            limitdown = strLimit.substring(0, searchpos + 2);
        } else {
            limitdown = strLimit;
        }
        return limitdown;
    }

    /**
     * Builds the padding element once from an attribute table, with close and average set to
     * jinkaipanPrice and volume and position 0. Every later call returns the same instance, so
     * leading padding in fillTime adds one shared object many times.
     */
    public StockImageElement getLastImageElement() {
        if (lastImageElement == null) {
            Hashtable<Integer, Object> temp = new Hashtable<Integer, Object>();
            temp.put(new Integer(HisDataDecoder.CLOSE), new Long(jinkaipanPrice));
            temp.put(new Integer(HisDataDecoder.AVERAGE), new Long(jinkaipanPrice));
            temp.put(new Integer(HisDataDecoder.VOL), new Long(0));
            temp.put(new Integer(HisDataDecoder.POSITION), new Long(0));
            lastImageElement = new StockImageElement(temp);

        }
        return lastImageElement;
    }

    /**
     * Empties the series only; the extremes, cached placeholder and quote fields keep their
     * values. Because the extremes reseed on an empty list, the next element restarts them.
     */
    @Override
    public void clear() {
        imageEntity.clear();
    }

}
