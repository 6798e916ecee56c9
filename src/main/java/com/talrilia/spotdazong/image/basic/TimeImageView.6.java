package com.talrilia.spotdazong.image.basic;

import android.graphics.Rect;
import android.view.View;
import com.talrilia.spotdazong.data.entity.IElementData;
import com.talrilia.spotdazong.data.entity.IEntityData;
import java.util.HashMap;
import java.util.Map;

public class TimeImageView extends View {
    private String[] target_MA;
    private String[] target_BOLL;
    private String[] target_MACD;
    private String[] target_RSI;
    // 可显示的K线数
    private int kLineNum;

    // 上次滚动的起点和已滚动的蜡烛数
    private int lastScrollKLineNum;
    private int lastScrollStartX;

    // 画图矩形
    private Rect leftRect;
    private Rect rightRect;
    private Rect imageRect;
    private Rect bottomRect;

    private IEntityData imageData;

    // 图标类型：0为分时图，1为K线图
    private int drawType = 0;
    private boolean isDrawIndexLine = false;
    // K线移动偏移量
    private int kLineIndexOffset;
    private int indexPosi;
    // 是否显示均线,用户手动设置是否显示
    private boolean isShowAverageLine = false;

    // 蜡烛宽度
    private int kLineWidth = 8;
    // 紧缩蜡烛宽度比
    private int radius = 3;
    private Map<String, long[]> averageMap = null;
    private Map<String, long[]> bollMap = null;
    private Map<String, long[]> sarMap = null;
    private Map<String, float[]> macdMap = null;
    private Map<String, int[]> rsiMap = null;

    // 0:未到宽度边界 1:已到最小宽度 2:已到最大宽度
    private int klStep = 0;

    public void onScroll(int startX, int startY, int moveX, int moveY) {
        if (drawType == 1 && !isDrawIndexLine()) {
            // When every candle already fits on screen, there is nothing to scroll.
            if (imageData == null || imageData.size() <= kLineNum) {
                return;
            }
            // A changed startX marks a new gesture. The count of candles already applied is reset
            // so the previous drag is not subtracted again.
            if (lastScrollStartX != startX) {
                lastScrollStartX = startX;
                lastScrollKLineNum = 0;
            }
            // 计算移动多少根蜡烛
            int currentScrollKLineNum = (moveX - startX) / kLineWidth;
            if (currentScrollKLineNum != lastScrollKLineNum) {
                // Only the change since the last call is applied. A drag that grows from 2 to 3
                // candles shifts the offset by 1, not 3.
                int delta = currentScrollKLineNum - lastScrollKLineNum;
                // Dragging right (positive delta) lowers the offset and so shows earlier candles.
                kLineIndexOffset = kLineIndexOffset - delta;
                lastScrollKLineNum = currentScrollKLineNum;
                // The upper clamp runs before the lower one, so the offset always ends in
                // 0..size-kLineNum. The early return above guarantees size > kLineNum, so this
                // range is non-empty.
                if (kLineIndexOffset > imageData.size() - kLineNum) {
                    kLineIndexOffset = imageData.size() - kLineNum;
                }
                if (kLineIndexOffset < 0) {
                    kLineIndexOffset = 0;
                }
                calcKLineCurrentMax();
                // After any scroll, the selected index jumps to the newest candle.
                if (imageData != null && imageData.size() >= 1) {
                    indexPosi = imageData.size() - 1;
                }
                invalidate();
            }

        } else {
            // In the time-sharing chart, or while the index line is shown, a drag moves the
            // selection instead of scrolling. A negative index means the point maps to no data.
            int index = this.pos2Index(moveX, moveY);
            if (index > -1) {
                this.moveIndex(index);
            }
        }
    }

    public void setDrawRect(Rect left, Rect right, Rect center, Rect bottom) {
        this.rightRect = right;
        this.leftRect = left;
        this.imageRect = center;
        this.bottomRect = bottom;
    }

    public int getDrawType() {
        return drawType;
    }

    public void setDrawType(int drawType) {
        this.drawType = drawType;
    }

    public boolean isShowAverageLine() {
        return isShowAverageLine;
    }

    // 设置均线显示类型
    public void setIsShowAverageLine(boolean isShowAverageLine) {
        // The field ends up equal to the argument in every case; the only skipped assignment is
        // true over true, which changes nothing.
        if (!this.isShowAverageLine || !isShowAverageLine) {
            this.isShowAverageLine = isShowAverageLine;
        }

    }

    // 改变蜡烛宽度,开启zoom in/out功能
    public void changeKLineWidth(int rate) {
        if (imageData == null) {
            return;
        }
        if (drawType != 1) {
            return;
        }
        // 蜡烛范围限制
        if ((kLineWidth + rate * 2) < 4 || (kLineWidth + rate * 2) > 16) {
            return;
        }
        // klStep records whether the new width sits exactly on the lower (1) or upper (2) bound,
        // or neither (0).
        if (kLineWidth + rate * 2 == 4) {
            this.klStep = 1;
        } else if (kLineWidth + rate * 2 == 16) {
            this.klStep = 2;
        } else {
            this.klStep = 0;
        }
        kLineWidth = kLineWidth + rate * 2;
        // The radius moves by one step per rate unit while the width moves by two, and it never
        // goes below 0.
        radius = radius + rate;
        if (radius <= 0) {
            radius = 0;
        }
        kLineNum = imageRect.width() / kLineWidth;
        // The window is re-centred on indexPosi. With a 400px rect and width 10, kLineNum is 40;
        // indexPosi 99 gives offset 99 - 20 + 1 = 80, which is then clamped to the data.
        kLineIndexOffset = indexPosi - kLineNum / 2 + 1;
        if (kLineIndexOffset > imageData.size() - kLineNum) {
            kLineIndexOffset = imageData.size() - kLineNum;
        }
        if (kLineIndexOffset < 0) {
            kLineIndexOffset = 0;
        }
        calcKLineCurrentMax();
        this.invalidate();
    }

    public void scaleKLineWidth(int centerIndex, float propotion) {
        if (imageData == null) {
            return;
        }
        if (drawType != 1) {
            return;
        }
        // -1 means the caller gave no focus point, so the candle under the horizontal centre of
        // the chart is used.
        if (centerIndex == -1) {
            centerIndex = posX2Index(imageRect.centerX());
        }
        // An index past the last candle falls back to the current selection.
        if (centerIndex > (imageData.size() - 1)) {
            centerIndex = indexPosi;
        }
        // 按比例计算新的蜡烛宽度
        int nWidth = (int) (kLineWidth * propotion);
        if (nWidth < 4) {
            nWidth = 4;
        }
        // This cap keeps at least 15 candles visible. It is applied after the floor of 4, so on a
        // narrow rect the cap wins.
        if (nWidth > imageRect.width() / 15) {
            nWidth = imageRect.width() / 15;
        }
        // Layout and redraw happen only when the truncated width actually changes, so small
        // pinches that round to the same width do nothing.
        if (kLineWidth != nWidth) {
            kLineWidth = nWidth;
            kLineNum = imageRect.width() / kLineWidth;
            kLineIndexOffset = centerIndex - kLineNum / 2 + 1;
            if (kLineIndexOffset > imageData.size() - kLineNum) {
                kLineIndexOffset = imageData.size() - kLineNum;
            }
            if (kLineIndexOffset < 0) {
                kLineIndexOffset = 0;
            }
            calcKLineCurrentMax();
            this.invalidate();
        }
    }

    private Map<String, long[]> getInitAverageData() {
        Map<String, long[]> data = null;
        if (imageData == null || imageData.size() == 0) {
            return null;
        }
        // The map is built once from closing prices. A non-null averageMap is returned as is.
        if (averageMap == null) {
            int size = imageData.size();
            long[] closeData = new long[size];
            for (int i = 0; i < size; i++) {
                closeData[i] = imageData.elementAt(i).getClose();
            }
            data = new HashMap<String, long[]>();
            // The keys stay "5", "10" and "30" whatever periods target_MA holds, so readers must
            // look up these fixed keys.
            data.put("5", this.calcAverageData(closeData, Integer.parseInt(target_MA[0])));
            data.put("10", this.calcAverageData(closeData, Integer.parseInt(target_MA[1])));
            data.put("30", this.calcAverageData(closeData, Integer.parseInt(target_MA[2])));
        } else {
            data = averageMap;
        }
        return data;
    }

    private Map<String, long[]> getBollData() {
        Map<String, long[]> bollData = null;
        if (imageData == null || imageData.size() == 0) {
            return null;
        }
        if (bollMap == null) {
            int size = imageData.size();
            long[] closeData = new long[size];
            for (int i = 0; i < size; i++) {
                closeData[i] = imageData.elementAt(i).getClose();
            }
            bollData = new HashMap<String, long[]>();
            int N = Integer.parseInt(target_BOLL[0]);
            int P = Integer.parseInt(target_BOLL[1]);
            // N日均线
            long[] midBoll = this.calcAverageData(closeData, N);
            // 标准差数组（标准差的公式就忽略了）
            double[] MD = this.getMDValue(closeData, midBoll, N);
            // 中界线
            long[] midMa = this.calcAverageData(closeData, N - 1);
            // 上轨线和下轨线
            long[] upBoll = new long[MD.length];
            long[] lowBoll = new long[MD.length];
            for (int i = 0; i < MD.length; i++) {
                // The bands sit P deviations either side, rounded to long. For example, with mid
                // 1000, MD 12.4 and P 2, they are 1025 and 975.
                upBoll[i] = midMa[i] + Math.round(P * MD[i]);
                lowBoll[i] = midMa[i] - Math.round(P * MD[i]);
            }
            bollData.put("midBoll", midMa);
            bollData.put("upBoll", upBoll);
            bollData.put("lowBoll", lowBoll);
        } else {
            bollData = bollMap;
        }
        return bollData;
    }

    private Map<String, long[]> getSarData() {
        Map<String, long[]> sarData = null;
        if (imageData == null || imageData.size() == 0) {
            return null;
        }
        if (sarMap != null) {
            sarData = sarMap;
        } else {
            // 获取近10天的最高和最低价
            int n = 10;
            // 初始af
            double initAf = 0.02;
            // 最大af
            double maxAf = 0.2;
            // af递增幅度
            double addAf = 0.02;
            long[] sarDatas = new long[imageData.size()];
            double af = initAf;
            double hp = 0;
            double lp = 0;
            double temSAR = 0;
            // 提取所有的收盘价
            long[] closeDatas = new long[imageData.size()];
            long[] tem10MinDatas = new long[imageData.size()];// 存取10天的最小值
            long[] tem10MaxDatas = new long[imageData.size()];// 存取10天的最大值
            // -1 is a sentinel for "no value yet", which relies on prices never being negative.
            long tempMin = -1;
            long tempMax = -1;

            for (int i = 0; i < imageData.size(); i++) {
                closeDatas[i] = imageData.elementAt(i).getClose();
                long lowPrice = imageData.elementAt(i).getLow();
                long highPrice = imageData.elementAt(i).getHigh();
                // During the first n candles the extremes accumulate from index 0. After that,
                // each index rescans the last n candles, i-n+1..i inclusive.
                if (i < n) {
                    if (tempMin < 0) {
                        tempMin = lowPrice;
                        tempMax = highPrice;
                    } else {
                        if (lowPrice < tempMin) {
                            tempMin = lowPrice;
                        }
                        if (highPrice > tempMax) {
                            tempMax = highPrice;
                        }
                    }

                } else {
                    tempMin = -1;
                    tempMax = -1;
                    // 重新计算新的十日最低价和最高价
                    for (int m = i - n + 1; m <= i; m++) {
                        lowPrice = imageData.elementAt(m).getLow();
                        highPrice = imageData.elementAt(m).getHigh();
                        if (tempMin < 0) {
                            tempMin = lowPrice;
                            tempMax = highPrice;
                        } else {
                            if (lowPrice < tempMin) {
                                tempMin = lowPrice;
                            }
                            if (highPrice > tempMax) {
                                tempMax = highPrice;
                            }
                        }
                    }
                }
                tem10MinDatas[i] = tempMin;
                tem10MaxDatas[i] = tempMax;
            }
            boolean isAscending = true;
            for (int i = 0; i < imageData.size(); i++) {
                IElementData tempEd = imageData.elementAt(i);
                // The first candle sets the direction from its own body: a close above the open
                // counts as rising. SAR starts at the low when rising and at the high when
                // falling.
                if (i == 0) {
                    // 处理基数日sar
                    // 判定升序或者降序
                    if (tempEd.getClose() > tempEd.getOpen()) {
                        // 升序
                        isAscending = true;
                    } else {
                        // 降序
                        isAscending = false;
                    }
                    hp = tempEd.getHigh();
                    lp = tempEd.getLow();
                    if (isAscending) {
                        temSAR = lp;
                    } else {
                        temSAR = hp;
                    }
                } else {
                    // 计算sar
                    if (isAscending) {
                        // SAR moves toward the extreme price by af of the remaining gap. For
                        // example, with SAR 100, hp 110 and af 0.02, it becomes 100.2.
                        temSAR = temSAR + af * (hp - temSAR);
                    } else {
                        temSAR = temSAR + af * (lp - temSAR);
                    }
                    boolean isChanged = false;
                    // 剔除基数日后sar的计算公式
                    // 首先判定当前趋势和今日价格的关系
                    if (isAscending) {
                        // If price crosses SAR, the trend flips. SAR jumps to the previous
                        // extreme, the opposite extreme is taken from the 10-candle window, and af
                        // resets to 0.02.
                        if (tempEd.getLow() < temSAR) {
                            isChanged = true;
                            // 趋势反转
                            isAscending = false;
                            temSAR = hp;
                            lp = tem10MinDatas[i];
                            // 初始化数值
                            af = initAf;
                        }
                    } else {
                        if (tempEd.getHigh() > temSAR) {
                            isChanged = true;
                            // 趋势反转
                            isAscending = true;
                            temSAR = lp;
                            hp = tem10MaxDatas[i];
                            // 初始化数值
                            af = initAf;
                        }
                    }

                    if (!isChanged) {
                        if (isAscending) {
                            // Each new extreme adds 0.02 to af, capped at 0.2, so SAR accelerates
                            // as a trend extends.
                            if (tempEd.getHigh() > hp) {
                                hp = tempEd.getHigh();
                                af = af + addAf;
                                if (af > maxAf) {
                                    af = maxAf;
                                }
                            }
                            // 选前一日的最低价和sar的较小者
                            if (imageData.elementAt(i - 1).getLow() < temSAR) {
                                temSAR = imageData.elementAt(i - 1).getLow();
                            }
                            // 选前两天的最低价和sar的较小者
                            if (i >= 2) {
                                if (imageData.elementAt(i - 2).getLow() < temSAR) {
                                    temSAR = imageData.elementAt(i - 2).getLow();
                                }
                            }
                        } else {
                            if (tempEd.getLow() < lp) {
                                lp = tempEd.getLow();
                                af = af + addAf;
                                if (af > maxAf) {
                                    af = maxAf;
                                }
                            }
                            // 选前一日的最高价和sar的较大者
                            if (imageData.elementAt(i - 1).getHigh() > temSAR) {
                                temSAR = imageData.elementAt(i - 1).getHigh();
                            }
                            // 选前两天的最高价和sar的较大者
                            if (i >= 2) {
                                if (imageData.elementAt(i - 2).getHigh() > temSAR) {
                                    temSAR = imageData.elementAt(i - 2).getHigh();
                                }
                            }
                        }
                    }
                }
                sarDatas[i] = Math.round(temSAR);
            }
            sarData = new HashMap<String, long[]>();
            sarData.put("sar", sarDatas);
        }
        return sarData;
    }

    private double[] getMDValue(long[] closeData, long[] midBoll, int N) {
        int size = closeData.length;
        double[] MDValue = new double[size];
        for (int i = 0; i < size; i++) {
            double temMD = 0;
            // This is the population standard deviation of the window around midBoll[i]. The first
            // N-1 points use all i+1 values so far instead of N.
            if (i < N - 1) {
                for (int j = i; j >= 0; j--) {
                    temMD = temMD + Math.pow(closeData[j] - midBoll[i], 2);
                }
                temMD = Math.sqrt(temMD / (i + 1));
            } else {
                for (int m = i; m >= (i - N + 1); m--) {
                    temMD = temMD + Math.pow(closeData[m] - midBoll[i], 2);
                }
                temMD = Math.sqrt(temMD / N);
            }
            MDValue[i] = temMD;
        }
        return MDValue;
    }

    private double[] MA(double[] data, int N) {
        double[] ma = new double[data.length];
        for (int i = 0; i < data.length; i++) {
            double sum = 0;
            if (i < N - 1) {
                for (int j = 0; j <= i; j++) {
                    sum += data[j];
                }
                ma[i] = sum / (i + 1);
            } else {
                sum = 0;
                for (int k = i - N + 1; k <= i; k++) {
                    sum += data[k];
                }
                ma[i] = sum / N;
            }
        }
        return ma;
    }

    private double[] avgdev(double[] tp, double[] ma2, int N) {
        double[] ad = new double[tp.length];
        double sumadPart = 0;
        for (int i = 0; i < tp.length; i++) {
            double mean = ma2[i];
            double sumad = 0;
            // Inside a full window the sum is rebuilt from scratch. Before that, sumadPart carries
            // over between iterations and grows with each point.
            if (i >= N - 1) {
                sumadPart = 0;
                for (int j = i - N + 1; j <= i; j++) {
                    sumadPart += Math.abs(tp[j] - mean);
                }
                sumad = sumadPart / N;
            } else {
                sumadPart += Math.abs(tp[i] - mean);
                sumad = sumadPart / (i + 1);
            }
            ad[i] = sumad;
        }
        return ad;
    }

    private long[] calcAverageData(long[] closeData, int n) {
        long[] data = new long[closeData.length];
        for (int i = 0; i < closeData.length; i++) {
            double sum = 0;
            // Before n points exist, the mean covers every point so far. With n = 5, index 2
            // averages closes 0..2. No leading entries are left empty.
            if (i < n - 1) {
                for (int j = 0; j <= i; j++) {
                    sum += closeData[j];
                }
                data[i] = Math.round(sum / (i + 1));
            } else {
                sum = 0;
                for (int k = i - n + 1; k <= i; k++) {
                    sum += closeData[k];
                }
                data[i] = Math.round(sum / n);
            }
        }
        return data;
    }

    private Map<String, float[]> getInitMacdData() {
        Map<String, float[]> data = null;
        if (imageData == null || imageData.size() == 0) {
            return null;
        }
        if (macdMap == null) {
            long[] closeData = new long[imageData.size()];
            for (int i = 0; i < imageData.size(); i++) {
                closeData[i] = imageData.elementAt(i).getClose();
            }
            float[] diffData = new float[closeData.length];
            float[] deaData = new float[closeData.length];
            float[] macdData = new float[closeData.length];
            float[] ema1Data = new float[closeData.length];
            float[] ema2Data = new float[closeData.length];
            data = new HashMap<String, float[]>();
            // 数据初始化
            ema1Data[0] = closeData[0];
            ema2Data[0] = closeData[0];
            float w1 = Float.parseFloat(target_MACD[0]);
            // Smoothing factor 2/(w+1). For example, w = 12 gives about 0.154.
            float a1 = (float) 2 / ((float) 1 + w1);
            float w2 = Float.parseFloat(target_MACD[1]);
            float a2 = (float) 2 / ((float) 1 + w2);
            for (int i = 1; i < closeData.length; i++) {
                // This sum reduces to closeData[i], so the update is skipped only when that close
                // is 0, and the entry keeps its default of 0.
                if (ema1Data[i - 1] + (closeData[i] - ema1Data[i - 1]) != 0) {
                    ema1Data[i] = a1 * (closeData[i]) + (1 - a1) * ema1Data[i - 1];
                }
                if (ema2Data[i - 1] + (closeData[i] - ema2Data[i - 1]) != 0) {
                    ema2Data[i] = a2 * (closeData[i]) + (1 - a2) * ema2Data[i - 1];
                }
            }
            for (int j = 0; j < closeData.length; j++) {
                if (ema1Data[j] - ema2Data[j] != 0) {
                    diffData[j] = ema1Data[j] - ema2Data[j];
                }
            }
            if (diffData[0] != 0) {
                deaData[0] = diffData[0];
            }
            int dt1 = Integer.parseInt(target_MACD[2]);
            for (int k = 1; k < closeData.length; k++) {
                if (deaData[k - 1] + (diffData[k] - deaData[k - 1]) != 0) {
                    // DEA is an EMA of DIFF with factor 2/(dt1+1), seeded with DIFF[0].
                    deaData[k] = (float) (deaData[k - 1] + (diffData[k] - deaData[k - 1]) * 2.0 / (dt1 + 1));
                }
            }
            for (int l = 0; l < closeData.length; l++) {
                if (diffData[l] - deaData[l] != 0) {
                    // The histogram is twice DIFF minus DEA. For example, DIFF 0.5 and DEA 0.3
                    // give 0.4.
                    macdData[l] = (float) ((diffData[l] - deaData[l]) * 2.0);
                }
            }
            data.put("diff", diffData);
            data.put("dea", deaData);
            data.put("macd", macdData);
        } else {
            data = macdMap;
        }
        return data;
    }

    private float[] getMaxMix(float[] floatData, int startIndex, int endIndex) {
        float[] floatDatas = null;
        if (floatData == null || floatData.length == 0) {
            return null;
        } else {
            // The result is [max, min] over startIndex..endIndex inclusive. Both indices must be
            // within the array.
            floatDatas = new float[] { floatData[startIndex], floatData[startIndex] };
            for (int i = startIndex + 1; i <= endIndex; i++) {
                floatDatas[0] = Math.max(floatDatas[0], floatData[i]);
                floatDatas[1] = Math.min(floatDatas[1], floatData[i]);
            }
            return floatDatas;
        }
    }

    private Map<String, int[]> getRSIData() {
        Map<String, int[]> rsiDatas = null;
        if (imageData == null || imageData.size() == 0) {
            return null;
        }
        if (rsiMap != null) {
            rsiDatas = rsiMap;
        } else {
            rsiDatas = new HashMap<String, int[]>();
            rsiDatas.put("rsi6", this.getRSI(Integer.parseInt(target_RSI[0])));
            rsiDatas.put("rsi12", this.getRSI(Integer.parseInt(target_RSI[1])));
            rsiDatas.put("rsi24", this.getRSI(Integer.parseInt(target_RSI[2])));
        }
        return rsiDatas;
    }

    /**
     * 获得RSI的值
     *
     * @param N
     *            周期
     * @return 每个数据点的RSI值（放大100倍）
     */
    private int[] getRSI(int N) {
        int dataSize = imageData.size();
        int[] rsiData = new int[dataSize];
        double temSMA_Tmax = 0;
        double temSMA_Tabs = 0;
        for (int i = 0; i < dataSize; i++) {
            // 实时计算RSI值
            double tmax = imageData.elementAt(i).getClose() - imageData.elementAt(i).getPreClose();
            // These are Wilder-style running sums: each step keeps (N-1)/N of the old value and
            // adds the new move. Both sums carry the same scale, so their ratio is the RSI.
            temSMA_Tmax = Math.max(tmax, 0) + (N - 1) * temSMA_Tmax / N;
            temSMA_Tabs = Math.abs(tmax) + (N - 1) * temSMA_Tabs / N;
            // With no movement at all, RSI is reported as 0 rather than dividing by zero.
            if (temSMA_Tabs == 0) {
                // 没有涨也没有跌
                rsiData[i] = 0;
            } else {
                double RSI = (temSMA_Tmax / temSMA_Tabs) * 100;
                // The ratio is multiplied by 100 and then by 100 again, so 50% is stored as 5000.
                rsiData[i] = (int) Math.round(100D * RSI);
            }
        }
        return rsiData;
    }

    /**
     * 获得RSI的极值
     *
     * @param startIndex
     *            起始值
     * @param endIndex
     *            结束值
     * @return 三条RSI线在区间内的最大值，没有RSI数据时为-1
     */
    private int getMaxRSI(int startIndex, int endIndex) {
        // The result is the highest of the three lines over startIndex..endIndex inclusive. It
        // reads only rsiMap, so it returns -1 until that field is set.
        if (rsiMap != null) {
            int[] rsi6 = rsiMap.get("rsi6");
            int tempMaxRSI6 = rsi6[startIndex];
            for (int m = startIndex + 1; m <= endIndex; m++) {
                if (rsi6[m] > tempMaxRSI6) {
                    tempMaxRSI6 = rsi6[m];
                }
            }
            int[] rsi12 = rsiMap.get("rsi12");
            int tempMaxRSI12 = rsi12[startIndex];
            for (int m = startIndex + 1; m <= endIndex; m++) {
                if (rsi12[m] > tempMaxRSI12) {
                    tempMaxRSI12 = rsi12[m];
                }
            }
            int[] rsi24 = rsiMap.get("rsi24");
            int tempMaxRSI24 = rsi24[startIndex];
            for (int m = startIndex + 1; m <= endIndex; m++) {
                if (rsi24[m] > tempMaxRSI24) {
                    tempMaxRSI24 = rsi24[m];
                }
            }
            int maxVal = Math.max(tempMaxRSI6, Math.max(tempMaxRSI12, tempMaxRSI24));
            return maxVal;
        } else {
            // 异常值
            return -1;
        }
    }

}
