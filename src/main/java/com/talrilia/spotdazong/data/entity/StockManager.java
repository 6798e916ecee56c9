/*
 * Builds the key string for an instrument by prefixing its inner code according to its StockType
 * market code. Hong Kong stocks and indexes get HK_, boards plate_, index futures IF_, and closed
 * funds, open funds and bonds get Bond_Tag. A null or other type returns the code unchanged, so
 * type "12" with "123" gives "HK_123".
 */
package com.talrilia.spotdazong.data.entity;

public class StockManager {

    public static final String Bond_Tag = "bond_";

    /**
     * 根据类型新建对应的股票代码
     *
     * @param stockMark 类型
     * @param innerCode 标号
     * @return 股票代码
     */
    public static String getInnerCode(String stockMark, String innerCode) {
        String tempInnerCode = innerCode;

        if (stockMark != null) {
            if (StockType.HSTOCK.equals(stockMark) || StockType.HSTOCK_ZS.equals(stockMark)) {
                tempInnerCode = "HK_" + tempInnerCode;
            } else if (StockType.BOARD.equals(stockMark)) {
                tempInnerCode = "plate_" + innerCode;
            } else if (StockType.STOCKFUTURES.equals(stockMark)) {
                tempInnerCode = "IF_" + innerCode;
            } else if (StockType.CLOSEFUND.equals(stockMark) || StockType.OPENFUND.equals(stockMark) || StockType.LOAD.equals(stockMark)) {
                tempInnerCode = Bond_Tag + tempInnerCode;
            }
        }
        return tempInnerCode;
    }
}
