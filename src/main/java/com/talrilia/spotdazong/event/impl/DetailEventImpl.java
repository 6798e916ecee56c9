/*
 * Fills a single-instrument detail screen from two kinds of responses passed to
 * onDataRefeshHandle. A COMMAND_LAYOUT_PRICE response carries a StockDataContext whose attributes
 * are formatted with StockCommonTool and written into TextViews that initView fetches once from
 * the view map. That response also stores the previous close in closePrice. A
 * COMMAND_LAYOUT_DETAIL response carries a StockOfferDataContext whose deal rows become six-column
 * string arrays for the activity; it needs closePrice, so a price response must arrive first. Each
 * path ends by closing the loading dialog.
 */
package com.talrilia.spotdazong.event.impl;

import android.widget.TextView;

import com.talrilia.spotdazong.DetailActivity;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.data.entity.StockCommonTool;
import com.talrilia.spotdazong.data.resolver.impl.StockDataContext;
import com.talrilia.spotdazong.data.resolver.impl.StockOfferDataContext;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;
import com.talrilia.spotdazong.image.basic.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * detail event impl
 *
 */
public class DetailEventImpl extends SystemMenuBasicEventImpl {
    /**
     * Taken from the view map on the first callback and kept for later ones, so a later map's
     * "activity" entry is ignored.
     */
    private DetailActivity activity;

    /**
     * View references filled by initView on the first price response; they stay null until then.
     */
    private TextView newPrice;
    private TextView riseFall;
    private TextView vol;
    private TextView turnove;
    private TextView open;
    private TextView lastsettle;
    private TextView high;
    private TextView low;
    private TextView avgPrice;
    private TextView zuoaveprice;
    private TextView sellPrice;
    private TextView sellVol;
    private TextView price;
    private TextView buyPrice;
    private TextView buyVol;
    private TextView entrustRatio;
    private TextView entrustDiff;
    private TextView volumeRatio;
    private TextView vibrationRatio;
    private TextView order;
    private TextView positionDiff;
    /**
     * Previous close from the latest price response, shared with the detail branch, which uses it
     * to format deal prices and will not run while it is null or empty.
     */
    private String closePrice;

    @Override
    public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
                                   int requestID, int state, ArrayList<?> dataList,
                                   boolean isRefresh) {
        // Any exception inside, such as a failed cast or a short deal row, is printed and control
        // falls through to the final closeDialog, so the dialog still closes.
        try{
            if (activity == null) {
                activity = (DetailActivity) viewHashMap.get("activity");
            }
            // An empty or null list closes the dialog and leaves every view and closePrice
            // unchanged.
            if (dataList == null || dataList.size() <= 0) {
                activity.closeDialog(0);
                return;
            }
            String stockCode = activity.getStockCode();
            if (requestID == R.string.COMMAND_LAYOUT_PRICE) {
                StockDataContext sdc = (StockDataContext) dataList.get(0);
                // Called before the null check, so the view references are resolved even when the
                // quote turns out to be null.
                initView(viewHashMap);

                if (sdc == null) {
                    activity.closeDialog(0);
                    return;
                }
                String priceWeight = sdc.getAttributeByID(38);
                String priceValue = sdc.getAttributeByID(4);
                String riseFallValue = sdc.getAttributeByID(5);
                String openPrice = sdc.getAttributeByID(17);
                String highPrice = sdc.getAttributeByID(19);
                String lowPrice = sdc.getAttributeByID(20);
                String avgValue = sdc.getAttributeByID(51);
                String zuoAvgValue = sdc.getAttributeByID(66);

                String sellValue = sdc.getAttributeByID(54);
                String buyValue = sdc.getAttributeByID(52);

                String entrustRatioValue = sdc.getAttributeByID(67);// 委比
                String entrustDiffValue = sdc.getAttributeByID(68);// 委差
                String volumeRatioValue = sdc.getAttributeByID(71);// 量比
                String vibrationRatioValue = sdc.getAttributeByID(69);// 振幅
                /*********************************************
                 * 昨日收盘报价，以后大多数产品报价的基础参数
				 ********************************************* 
				 */
                closePrice = sdc.getAttributeByID(18);

				/*********************************************
				 * 获取和设置:最新价、涨跌额、涨跌汇
				 *********************************************
				 */
                newPrice.setTextColor(StockCommonTool.getColor(riseFallValue));
                // The same priceWeight from this quote is passed to every getValue call below, so
                // all price fields share one weight.
                newPrice.setText(StockCommonTool.getValue(priceValue, priceWeight,
                        stockCode, 0));
                riseFall.setTextColor(StockCommonTool.getColor(riseFallValue));
                // getSignStr supplies the sign prefix, so the displayed change is the sign text
                // followed by the formatted amount.
                riseFall.setText(StockCommonTool.getSignStr(riseFallValue)
                        + StockCommonTool.getValue(riseFallValue, priceWeight,
                        stockCode, 1));
				/*********************************************
				 * 获取和设置:总手、金额,数据为long型
				 *********************************************
				 */
                String volume = sdc.getAttributeByID(16);
                String turnover = sdc.getAttributeByID(36);
                // Both parses share one try: if volume does not parse, turnover is never attempted
                // and both show 0; if only turnover fails, volume keeps its parsed value.
                long vollong = 0;
                long turlong = 0;
                try {
                    vollong = Long.parseLong(volume);
                    turlong = Long.parseLong(turnover);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The color getColor returns for "0", used below for fields shown without rise or
                // fall coloring.
                int levelColor = StockCommonTool.getColor("0");
                vol.setTextColor(levelColor);
                vol.setText(ImageUtil.utilFuncLongToVol(vollong));
                turnove.setTextColor(levelColor);
                turnove.setText(ImageUtil.utilFuncLongToVol(turlong));
				/*********************************************
				 * 获取和设置:今开、昨收。昨收为昨日的收盘报价
				 *********************************************
				 */
                open.setTextColor(StockCommonTool.getColor(openPrice, closePrice));
                // The color for open was picked with closePrice as getColor's second argument;
                // high, low, average and quote prices below follow the same pattern, while
                // change-type values such as riseFallValue use the one-argument form.
                open.setText(StockCommonTool.getValue(openPrice, priceWeight,
                        stockCode, 0));
                lastsettle.setTextColor(levelColor);
                lastsettle.setText(StockCommonTool.getValue(closePrice,
                        priceWeight, stockCode, 0));
				/*********************************************
				 * 获取和设置:最高、最低
				 *********************************************
				 */
                high.setTextColor(StockCommonTool.getColor(highPrice, closePrice));
                high.setText(StockCommonTool.getValue(highPrice, priceWeight,
                        stockCode, 0));
                low.setTextColor(StockCommonTool.getColor(lowPrice, closePrice));
                low.setText(StockCommonTool.getValue(lowPrice, priceWeight,
                        stockCode, 0));
				/*********************************************
				 * 获取和设置:均价。
				 *********************************************
				 */
                avgPrice.setTextColor(StockCommonTool.getColor(avgValue, closePrice));
                avgPrice.setText(StockCommonTool.getValue(avgValue, priceWeight,
                        stockCode, 0));
                zuoaveprice.setTextColor(StockCommonTool.getColor(zuoAvgValue, closePrice));
                zuoaveprice.setText(StockCommonTool.getValue(zuoAvgValue, priceWeight, stockCode, 0));

				/*********************************************
				 * 买卖盘数据
				 *********************************************
				 */
                sellPrice.setTextColor(StockCommonTool.getColor(sellValue, closePrice));
                sellPrice.setText(StockCommonTool.getValue(sellValue, priceWeight,
                        stockCode, 0));
                sellVol.setTextColor(levelColor);
                // Quote volumes are shown as delivered, with no getValue formatting.
                sellVol.setText(sdc.getAttributeByID(55));
                // Repeats the latest price shown in newPrice, colored by the change value rather
                // than against closePrice.
                price.setTextColor(StockCommonTool.getColor(riseFallValue));
                price.setText(StockCommonTool.getValue(priceValue, priceWeight,
                        stockCode, 0));
                buyPrice.setTextColor(StockCommonTool.getColor(buyValue, closePrice));
                buyPrice.setText(StockCommonTool.getValue(buyValue, priceWeight,
                        stockCode, 0));
                buyVol.setTextColor(levelColor);
                buyVol.setText(sdc.getAttributeByID(53));
                entrustRatio.setTextColor(StockCommonTool.getColor(entrustRatioValue));// 委比
                // Entrust ratio and difference get the same sign-prefixed format as the change
                // amount, including the final argument 1 to getValue.
                entrustRatio.setText(StockCommonTool.getSignStr(entrustRatioValue)
                        + StockCommonTool.getValue(entrustRatioValue, priceWeight, stockCode, 1));
                entrustDiff.setTextColor(StockCommonTool.getColor(entrustDiffValue));// 委差
                entrustDiff.setText(StockCommonTool.getSignStr(entrustDiffValue)
                        + StockCommonTool.getValue(entrustDiffValue, priceWeight, stockCode, 1));
                volumeRatio.setTextColor(StockCommonTool.getColor(volumeRatioValue));// 量比
                volumeRatio.setText(StockCommonTool.getValue(volumeRatioValue, priceWeight, stockCode, 0));
                vibrationRatio.setTextColor(levelColor);// 振幅
                vibrationRatio.setText(StockCommonTool.getValue(vibrationRatioValue, priceWeight, stockCode, 0));
                order.setTextColor(levelColor);
                // Order and position difference are copied raw into their views.
                order.setText(sdc.getAttributeByID(56));
                positionDiff.setTextColor(levelColor);
                positionDiff.setText(sdc.getAttributeByID(70));

            } else if (requestID == R.string.COMMAND_LAYOUT_DETAIL) {
                // A deal response that arrives before any price response closes the dialog without
                // touching the activity's deal list.
                if (closePrice == null || "".equals(closePrice)) {
                    activity.closeDialog(0);
                    return;
                }
                StockOfferDataContext sodc = (StockOfferDataContext) dataList.get(0);
                // Every row must hold at least ten entries because index 9 is read; a shorter row
                // throws, the outer catch prints it, and setDetailStrs is not called.
                String[][] detailDatas = sodc.getStockDeal();
                // The weight comes from the deal response, not from the earlier quote.
                String priceweight = sodc.getStrWeight();
                List<String[]> detailList = new ArrayList<String[]>();
                for (int index = 0; index < detailDatas.length; index++) {
                    String[] strs = new String[6];
                    // Columns 0 and 1 are reformatted (time through formatDate, price through
                    // getValue against closePrice); columns 3, 4, 8 and 9 are copied as-is and
                    // columns 2, 5, 6 and 7 are not used.
                    strs[0] = formatDate(detailDatas[index][0]);
                    strs[1] = StockCommonTool.getValue(detailDatas[index][1], closePrice, priceweight, stockCode, 0);
                    strs[2] = detailDatas[index][3];
                    strs[3] = detailDatas[index][4];
                    strs[4] = detailDatas[index][8];
                    strs[5] = detailDatas[index][9];
                    // Inserting at index 0 reverses the source order: source rows A, B, C end up
                    // as C, B, A.
                    detailList.add(0, strs);
                }
                // Hands the whole rebuilt list to the activity; an empty deal array gives an empty
                // list.
                activity.setDetailStrs(detailList);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        // Reached after both request branches; the null-quote and missing-close returns above close
        // it themselves.
        activity.closeDialog(0);
    }

    /**
     * 初始化视图
     *
     * @param viewHashMap 实体
     */
    private void initView(HashMap<String, Object> viewHashMap) {
        // Views are resolved only once: a non-null newPrice is taken to mean all are set, so later
        // maps are not read. Keys must match those the activity put in the map; note "aveprice"
        // feeds avgPrice.
        if (newPrice == null) {
            newPrice = (TextView) viewHashMap.get("newPrice");
            riseFall = (TextView) viewHashMap.get("riseFall");
            vol = (TextView) viewHashMap.get("vol");
            turnove = (TextView) viewHashMap.get("turnove");
            open = (TextView) viewHashMap.get("open");
            lastsettle = (TextView) viewHashMap.get("lastsettle");
            high = (TextView) viewHashMap.get("high");
            low = (TextView) viewHashMap.get("low");
            avgPrice = (TextView) viewHashMap.get("aveprice");
            zuoaveprice = (TextView) viewHashMap.get("zuoaveprice");

            sellPrice = (TextView) viewHashMap.get("sellPrice");
            sellVol = (TextView) viewHashMap.get("sellVol");
            price = (TextView) viewHashMap.get("price");
            buyPrice = (TextView) viewHashMap.get("buyPrice");
            buyVol = (TextView) viewHashMap.get("buyVol");

            entrustRatio = (TextView) viewHashMap.get("entrustRatio");
            entrustDiff = (TextView) viewHashMap.get("entrustDiff");
            volumeRatio = (TextView) viewHashMap.get("volumeRatio");
            vibrationRatio = (TextView) viewHashMap.get("vibrationRatio");
            order = (TextView) viewHashMap.get("order");
            positionDiff = (TextView) viewHashMap.get("positionDiff");
        }
    }

    /**
     * 将时间戳字符串转化为 时:分:秒 格式
     */
    public String formatDate(String timestamp) {
        String s;
        // Input that CommonUtils.isNull flags gives an empty string.
        if (CommonUtils.isNull(timestamp)) {
            s = "";
        } else {
            StringBuffer sbf = new StringBuffer(16);
            // Characters 8 to 13 are read as hour, minute and second pairs; a 14-character value
            // ending in 093005 becomes 09:30:05. Non-flagged input shorter than 14 characters
            // appends nothing and also returns an empty string.
            if (timestamp.length() >= 14) {
                sbf.append(timestamp.substring(8, 10)).append(":")
                        .append(timestamp.substring(10, 12)).append(":")
                        .append(timestamp.substring(12, 14));
            }
            s = sbf.toString().trim();
        }
        return s;
    }

}
