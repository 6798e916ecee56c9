package com.talrilia.spotdazong.image.basic;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.View;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.data.entity.IElementData;
import com.talrilia.spotdazong.data.entity.IEntityData;
import com.talrilia.spotdazong.data.entity.TargetManager;
import java.util.HashMap;
import java.util.Map;

public class TimeImageView extends View {
	// 分时划线
	
	
	private int drawType = 0; // 画图类型 0:分时图 1：K线图
	private Paint paint;
	private int textSize = Utility.imageFontSize; // 默认字体大小
	
	private IEntityData imageData;
	private int indexPosi;
	private boolean isHorizontalBoo;
	private int lastScrollKLineNum;
	private int lastScrollStartX;
	private Rect periodRect;
	private Rect targetRect;
	private Rect fqRect;
	private Rect zoomInRect;
	private Rect zoomOutRect;
	private Rect topTargetRect;
	private Rect bottomTargetRect;
	private String[] target_MA;
	private String[] target_BOLL;
	private String klDescription = "\u65e5\u7ebf";
	private String targetDescription = "VOL";
	private String fqDescription = "\u9664\u6743";
	private String klCycleDescription = "\u65e5\u7ebf";
	
	private boolean isDrawIndexLine = false; //是否画索引线
	private int borderColor = 0xdd313544; // 外边线的颜色
	
	
	
	private boolean isShowAverageLine = false; //是否画均线
	private int radius = 3;
	private Rect imageRect; // K线划线区域
	
	
	private Map<String, long[]> averageMap = null; //蜡烛图均线map
	private Map<String, long[]> bollMap = null; //蜡烛图BOLL线map
	private Map<String, long[]> sarMap = null; //蜡烛图SAR线map
	
	private long kMaxPrice; //蜡烛图 当前屏区间的最大值
	private long kMinPrice; //蜡烛图 当前屏区间的最小值
	private long kQuanMax; //蜡烛图 当前屏区间内的最大成交量
	private int kLineNum; //屏中K线个数
	private int kLineIndexOffset; //当前屏数据的起始index

	
	private Map<String, float[]> macdMap = null; //macd map
	private Map<String, int[]> rsiMap = null; //RSI map
	private Map<String, int[]> kdjMap = null; //kdj map
	private Map<String, int[]> biasMap = null; //bias map
	private Map<String, int[]> cciMap = null; //cci map
	private Map<String, int[]> dmiMap = null; //dmi map
	private Map<String, int[]> rocMap = null; //roc map
	
	
	private Map<String, int[]> getDMI(int n) {
		if (imageData == null || imageData.size() == 0) {
			return null;
		}
		if (dmiMap == null) {
			// getDMI builds a fresh map on every call while dmiMap stays null, since the result is
			// never stored in dmiMap; getMaxDMI and getMinDMI then return -1.
			int size = imageData.size();
			double[] tr = new double[size]; // 真实波幅
			double[] dm1 = new double[size]; // 当日和前一日的最高价的差值
			double[] dm2 = new double[size]; // 当日和前一日的最低价的差值
			double c, d1, d2;
			// 初始化 tr, dm1, dm2
			for (int i = 0; i < size; i++) {
				double high = imageData.elementAt(i).getHigh();
				double low = imageData.elementAt(i).getLow();
				double pclose = imageData.elementAt(i).getClose();

				c = high - low;
				c = Math.max(c, Math.abs(high - pclose));
				c = Math.max(c, Math.abs(low - pclose));
				tr[i] = c; // 真实波幅

				// The first bar has no previous bar, so both directional movements start at 0.
				if (i == 0) {
					d1 = 0;
					d2 = 0;
				} else {
					d1 = high - imageData.elementAt(i - 1).getHigh();
					d2 = imageData.elementAt(i - 1).getLow() - low;

					// Only the larger of the up move and the down move is kept, and only when it
					// is positive. Equal moves zero both of them.
					if (d1 > 0 && d1 > d2) {
					} else {
						d1 = 0;
					}
					if (d2 > 0 && d1 < d2) {
					} else {
						d2 = 0;
					}
				}
				dm1[i] = d1;
				dm2[i] = d2;
			}
			double dmp = 0;
			double dmm = 0;
			double trm = 0;
			int[] pdi = new int[size];
			int[] mdi = new int[size];
			double pdi1, mdi1;
			// 外面的循环为每日
			for (int i = 0; i < size; i++) {
				// 里面的循环为计算指定的近几天的dmp，dmm，trm
				if (i < n - 1) {// 如果指定的日期小于n天，dmp，dmm，trm为前几天的总和。
					dmp = dmp + (double) dm1[i];
					dmm = dmm + (double) dm2[i];
					trm = trm + (double) tr[i];
				} else {
					dmp = 0;
					dmm = 0;
					trm = 0;
					for (int s = i - n + 1; s <= i; s++) {
						dmp = dmp + (double) dm1[s];
						dmm = dmm + (double) dm2[s];
						trm = trm + (double) tr[s];
					}
				}
				// The ratio is scaled by 100 twice, so it is stored as an int with two implied
				// decimals. For example, dmp=3 and trm=12 gives 2500. If trm is 0, for instance
				// when every bar is flat with close equal to high and low, the division yields NaN
				// or Infinity, and Math.round turns that into 0 or Integer.MAX_VALUE.
				pdi1 = 100 * dmp / trm * 100;
				mdi1 = 100 * dmm / trm * 100;

				pdi[i] = (int) Math.round(pdi1);
				mdi[i] = (int) Math.round(mdi1);
			}
			int[] adx = new int[size];
			double adx1 = 0;
			double total = 0;
			for (int i = 0; i < size; i++) {
				// The switch to the windowed sum happens at i >= 5, not at n-1. When n > 6, the
				// first s is negative for some i and indexes outside the array. The inner loop
				// also adds the same term for bar i n times, so total/n equals that single term.
				if (i >= 5) {
					total = 0;
					for (int s = i - n + 1; s <= i; s++) {
						if (mdi[i] + pdi[i] != 0) {
							total = total
									+ ((double) ((Math.abs((mdi[i] - pdi[i])) * 100) / (mdi[i] + pdi[i])));
						}
					}
					adx1 = (total / n) * 100;
				} else {
					if (mdi[i] + pdi[i] != 0) {
						total = total
								+ ((double) ((Math.abs((mdi[i] - pdi[i])) * 100) / (mdi[i] + pdi[i])));
					}
					// Before bar 5, the value is the running mean of the terms seen so far.
					adx1 = (total / (i + 1)) * 100;
				}
				adx[i] = (int) Math.round(adx1);
			}
			// 结果不缓存到 dmiMap
			Map<String, int[]> map = new HashMap<String, int[]>();
			map.put("pdi", pdi);
			map.put("mdi", mdi);
			map.put("adx", adx);
			return map;
		}
		return dmiMap;
	}
	
	
	/**
	 * This scans pdi, mdi and adx across firstIndex..lastIndex inclusive and returns the largest
	 * value. It returns -1 when dmiMap is null, so the caller cannot tell that apart from a real
	 * -1.
	 */
	private int getMaxDMI(int firstIndex, int lastIndex) {
		if(dmiMap != null){
			int[] pdis =  dmiMap.get("pdi");
			int iTmpMax = pdis[firstIndex];
			for (int i = firstIndex + 1; i <= lastIndex; i++) {
				if(pdis[i] > iTmpMax){
					iTmpMax = pdis[i];
				}
			}
			int[] mdis =  dmiMap.get("mdi");
			int idTtmpMax = mdis[firstIndex];
			for (int i = firstIndex + 1; i <= lastIndex; i++) {
				if(mdis[i] > idTtmpMax){
					idTtmpMax = mdis[i];
				}
			}
			int[] adxs =  dmiMap.get("adx");
			int iadxMax = adxs[firstIndex];
			for (int i = firstIndex + 1; i <= lastIndex; i++) {
				if(adxs[i] > iadxMax){
					iadxMax = adxs[i];
				}
			}
			return Math.max(iTmpMax, Math.max(idTtmpMax, iadxMax));
		}
		return -1;
	}
	
	
	private int getMinDMI(int firstIndex, int lastIndex) {
		if(dmiMap != null){
			int[] pdis =  dmiMap.get("pdi");
			int iTmpMin = pdis[firstIndex];
			for (int i = firstIndex + 1; i <= lastIndex; i++) {
				if(pdis[i] < iTmpMin){
					iTmpMin = pdis[i];
				}
			}
			int[] mdis =  dmiMap.get("mdi");
			int idTtmpMin = mdis[firstIndex];
			for (int i = firstIndex + 1; i <= lastIndex; i++) {
				if(mdis[i] < idTtmpMin){
					idTtmpMin = mdis[i];
				}
			}
			int[] adxs =  dmiMap.get("adx");
			int iadxMin = adxs[firstIndex];
			for (int i = firstIndex + 1; i <= lastIndex; i++) {
				if(adxs[i] < iadxMin){
					iadxMin = adxs[i];
				}
			}
			return Math.min(iTmpMin, Math.min(idTtmpMin, iadxMin));
		}
		return -1;
	}
	
	
	/**
	 * ROC is the percentage change against the close n bars back, scaled by 100 twice. For
	 * example, going from 200 to 210 gives 500. Bars before n compare against bar 0 instead. A
	 * reference close of 0 makes the division non-finite.
	 */
	private Map<String, int[]> getRoc(int n) {
		if (imageData == null || imageData.size() == 0) {
			return null;
		}
		if (rocMap == null) {

			int size = imageData.size();
			int[] roc = new int[size]; // 变动率
			double c;
			for (int i = 0; i < size; i++) {
				double close = imageData.elementAt(i).getClose();
				if (i < n) {
					c = (double) (((close - imageData.elementAt(0).getClose()) * 100 / (double) imageData
							.elementAt(0).getClose()) * 100);
				} else {
					c = (double) (((close - imageData.elementAt(i - n)
							.getClose()) * 100 / (double) imageData.elementAt(
							i - n).getClose()) * 100);
				}
				roc[i] = (int) Math.round(c);
			}

			int[] rocm = new int[size]; // 变动率均线
			double total = 0;
			double crocm;
			for (int i = 0; i < size; i++) {
				// rocm is a 6-bar moving average of roc. The first 5 bars use the running mean
				// over i+1 values.
				if (i >= 5) {
					total = 0;
					for (int s = i - 6 + 1; s <= i; s++) {
						total = total + roc[s];
					}
					crocm = total / 6;
				} else {
					total = total + roc[i];
					crocm = total / (i + 1);
				}
				rocm[i] = (int) Math.round(crocm);
			}

			// 结果不缓存到 rocMap
			Map<String, int[]> map = new HashMap<String, int[]>();
			map.put("roc", roc);
			map.put("rocm", rocm);
			return map;
		}
		return rocMap;
	}
	
	
	private int getMaxROC(int firstIndex, int lastIndex) {
		if(rocMap != null){
			int[] rocs =  rocMap.get("roc");
			int iTmpMax = rocs[firstIndex];
			for (int i = firstIndex + 1; i <= lastIndex; i++) {
				if(rocs[i] > iTmpMax){
					iTmpMax = rocs[i];
				}
			}
			int[] rocms =  rocMap.get("rocm");
			int irocmMax = rocms[firstIndex];
			for (int i = firstIndex + 1; i <= lastIndex; i++) {
				if(rocms[i] > irocmMax){
					irocmMax = rocms[i];
				}
			}
			return Math.max(iTmpMax, irocmMax);
		}
		return -1;
	}
	
	
	private int getMinROC(int firstIndex, int lastIndex) {
		if(rocMap != null){
			int[] rocs =  rocMap.get("roc");
			int iTmpMin = rocs[firstIndex];
			for (int i = firstIndex + 1; i <= lastIndex; i++) {
				if(rocs[i] < iTmpMin){
					iTmpMin = rocs[i];
				}
			}
			int[] rocms =  rocMap.get("rocm");
			int irocmMin = rocms[firstIndex];
			for (int i = firstIndex + 1; i <= lastIndex; i++) {
				if(rocms[i] < irocmMin){
					irocmMin = rocms[i];
				}
			}
			return Math.min(iTmpMin, irocmMin);
		}
		return -1;
	}
	
	
	/**
	 * This puts the view back to a neutral state before it is reused: drawType -1 selects neither
	 * branch. isShowAverageLine is set to true, not false. The static gradient paints are dropped
	 * so they get rebuilt for the next imageRect.
	 */
	public void resetDrawState() {
		drawType = -1;
		paint.reset();
		indexPosi = -1;
		isDrawIndexLine = false;
		isShowAverageLine = true;
		kLineIndexOffset = 0;
		if(averageMap != null){
			averageMap.clear();
			averageMap = null;
		}
		if(bollMap != null){
			bollMap.clear();
			bollMap = null;
		}
		if(macdMap != null){
			macdMap.clear();
			macdMap = null;
		}
		if(rsiMap != null){
			rsiMap.clear();
			rsiMap = null;
		}
		if(kdjMap != null){
			kdjMap.clear();
			kdjMap = null;
		}
		if(biasMap != null){
			biasMap.clear();
			biasMap = null;
		}
		if(cciMap != null){
			cciMap.clear();
			cciMap = null;
		}
		if(imageData != null){
			imageData = null;
		}
		lastScrollKLineNum = 0;
		lastScrollStartX = -1;
		rtLinearPaint = null;
		fallVolLinearPaint = null;
		riseVolLinearPaint = null;
		System.gc();
	}
	
	
	/**
	 * The result is never 0, so callers can divide by it. A span that truncates to 0 becomes 1.
	 */
	private int getMaxSubMin() {
		int maxSubMin = (int) (getMaxPrice() - getMinPrice());
		if (maxSubMin == 0) {
			maxSubMin = 1;
		}
		return maxSubMin;
	}
	
	
	
	/**
	 * The lower bound is the first index visible in imageRect, but never below the start of the
	 * current screen.
	 */
	public int getFirstIndex() {
		return Math.max(posX2Index(imageRect.left), kLineIndexOffset);
	}

	/**
	 * The upper bound is capped by the last visible x, the screen's last bar and the data's last
	 * element, so it stays a valid index.
	 */
	private int getLastIndex() {
		return Math.min(posX2Index(imageRect.right), Math.min(kLineIndexOffset
				+ kLineNum - 1, imageData.size() - 1));
	}

	/**
	 * drawType 1 (K-line) uses the range computed for the visible window. Any other value uses the
	 * range of the whole data set.
	 */
	private long getMaxPrice() {
		return (drawType == 1 ? kMaxPrice : imageData
				.maxPrice());
	}

	private long getMinPrice() {
		return (drawType == 1 ? kMinPrice : imageData
				.minPrice());
	}

	private long getVoltotalMaxPrice() {
		return (drawType == 1 ? kQuanMax : imageData
				.maxVol());
	}
	
	
	/**
	 * Recomputes the vertical and volume ranges over the visible bars, widened to include the
	 * overlay lines for the selected header index. The overlays use 0 for MA, 2 for BOLL and 1 for
	 * SAR. The range must be computed before any price-to-y mapping that reads getMaxPrice or
	 * getMinPrice.
	 */
	private void calcKLineCurrentMax() {
		int firstIndex = getFirstIndex();
		int lastIndex = getLastIndex();
		IElementData element = imageData.elementAt(firstIndex);
		kMaxPrice = element.getHigh();
		kMinPrice = element.getLow();
		kQuanMax = element.getVol();

		long[] a5 = null;
		long[] a10 = null;
		long[] a30 = null;
		if(TargetManager.TARGET_HEADER_INDEX == 0){
			if(getInitAverageData() != null){
				a5 = averageMap.get("5");
				a10 = averageMap.get("10");
				a30 = averageMap.get("30");
			}
			// parseInt throws NumberFormatException on non-numeric target settings, even though
			// the parsed values go unused.
			int a5t = Integer.parseInt(target_MA[0]);
			int a10t = Integer.parseInt(target_MA[1]);
			int a30t = Integer.parseInt(target_MA[2]);
		}else if(TargetManager.TARGET_HEADER_INDEX == 2){
			if(getBollData() != null){
				a5 = bollMap.get("midBoll");
				a10 = bollMap.get("upBoll");
				a30 = bollMap.get("lowBoll");
			}
			int midt =  Integer.parseInt(target_BOLL[0]);
			int upt =  Integer.parseInt(target_BOLL[0]);
			int lowt =  Integer.parseInt(target_BOLL[0]);
		}else if(TargetManager.TARGET_HEADER_INDEX == 1){
			if(getSarData() != null){
				a5 = sarMap.get("sar");
			}
		}
		for (int i = firstIndex; i <= lastIndex; i++) {
			element = imageData.elementAt(i);
			kMaxPrice = Math.max(kMaxPrice, element.getHigh());
			kMinPrice = Math.min(kMinPrice, element.getLow());
			if (TargetManager.TARGET_HEADER_INDEX == 1) {
				 if (a5 != null) {
						// SAR points are widened by radius so the dots are not clipped at the
						// edges.
						kMaxPrice=Math.max(kMaxPrice, a5[i] + radius);
						kMinPrice=Math.min(kMinPrice, a5[i] - radius);
					}
			} else {
				if (a5 != null && a10 != null && a30 != null) {
						// Overlay lines get a margin of 2 price units on each side.
						kMaxPrice=Math.max(kMaxPrice,Math.max(Math.max(a5[i] + 2,a10[i] + 2),a30[i]+2));
						kMinPrice=Math.min(kMinPrice,a5[i] - 2);
						kMinPrice=Math.min(kMinPrice,a10[i] - 2);
						kMinPrice=Math.min(kMinPrice,a30[i] - 2);
					}

			}

			kQuanMax = Math.max(kQuanMax, element.getVol());
		}
		if (TargetManager.TARGET_HEADER_INDEX == 1) {
			// For SAR, extra headroom is added: 500 units once kMaxPrice reaches 10000, otherwise
			// 100.
			int tempSpace = 100;
			if (kMaxPrice / 10000 > 0) {
				tempSpace = 500;
			}
			kMaxPrice += tempSpace;
			kMinPrice -= tempSpace;
		}

	}
	
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/**
	 * These paints are static, so they are shared by every instance. Their gradient is fixed to
	 * the imageRect of whichever view created them first, until resetLinearPaint or resetDrawState
	 * clears them.
	 */
	private static Paint rtLinearPaint; // 分时面积线画笔
	private static Paint fallVolLinearPaint; // 下跌成交量画笔
	private static Paint riseVolLinearPaint; // 上涨成交量画笔
	
	private Paint getRTLinearPaint() {
		if (rtLinearPaint == null && imageRect != null) {
			rtLinearPaint = new Paint();
			// The gradient covers the top 6/9 of imageRect. All three stops use the same color, so
			// the fill looks flat.
			Shader mShader = new LinearGradient(0, imageRect.top, 0,
					imageRect.top + imageRect.height() * 6 / 9, new int[] {
							0x208d9db0, 0x208d9db0, 0x208d9db0 }, null,
					Shader.TileMode.CLAMP);
			rtLinearPaint.setShader(mShader);
			rtLinearPaint.setStyle(Paint.Style.FILL);
			rtLinearPaint.setAlpha(230);
		}
		return rtLinearPaint;
	}


	
	public void resetLinearPaint() {
		rtLinearPaint = null;
		fallVolLinearPaint = null;
		riseVolLinearPaint = null;
	}
	
	public Rect getPeriodRect(){
		return periodRect;
	}
	
	public Rect getTargetRect(){
		return targetRect;
	}
	
	public Rect getFqRect(){
		return fqRect;
	}
	
	public Rect getZoomInRect(){
		return zoomInRect;
	}
	
	public Rect getZoomOutRect(){
		return zoomOutRect;
	}
	
	public Rect getTopTargetRect(){
		return topTargetRect;
	}
	
	public Rect getBottomTargetRect(){
		return bottomTargetRect;
	}
	
	public void setKlDescription(String klDescription){
		this.klDescription = klDescription;
	}
	
	public void setKlCycleDescription(String klCycleDescription){
		this.klCycleDescription = klCycleDescription;
	}
	
	public void setTargetDescription(String targetDescription){
		this.targetDescription = targetDescription;
	}
	
	public void setFqDescription(String fqDescription){
		this.fqDescription = fqDescription;
	}
	
	public void setHorizontalBoo(boolean flag){
		this.isHorizontalBoo = flag;
	}
	
	private Path rtPath;
	/**
	 * One Path is reused for each draw and reset on every call, so a caller must finish with it
	 * before calling again.
	 */
	private Path getRtPath(){
		if(rtPath == null){
			rtPath = new Path();
		}else{
			rtPath.reset();
		}
		return rtPath;
	}
	
	private void drawDottedLine(int startX,int startY ,int stopX,int stopY, Canvas canvas){
		Paint tempPaint = new Paint();
		tempPaint.setStyle(Paint.Style.STROKE);
		tempPaint.setColor(borderColor);
		Path path = new Path();
		path.moveTo(startX, startY);
		path.lineTo(stopX, stopY);
		// This draws dashes 3px long with 3px gaps, starting 1px into the pattern.
		PathEffect effects = new DashPathEffect(new float[] { 3, 3, 3, 3 }, 1);
		tempPaint.setPathEffect(effects);
		canvas.drawPath(path, tempPaint);
	}
	

	public void nightModeScene() {
	}

	public void dayModeScene() {
	}
	
	private void drawNinepath(Canvas c,Bitmap bmp,Rect r1,Paint mPaint){
		NinePatch patch = new NinePatch(bmp,bmp.getNinePatchChunk(), null);
		patch.draw(c, r1, mPaint);
		
	}
	
	/**
	 * Rescales a value by its decimal-point count. Point 0 multiplies by 100, point 1 by 10 and
	 * point 3 divides by 10. Point 2 and any other value pass through unchanged. For example,
	 * getValue(5, 1) is 50.
	 */
	private float getValue(float value,int point){
		float tempValue = value;
		if(point == 0){
			tempValue = value * 100;
		}else if(point == 1){
			tempValue = value * 10;
		}else if(point == 3){
			tempValue =  value / 10;
		}
		return tempValue;
	}

	

	private boolean isBoce;
	public void setBoce(boolean isBoce){
		this.isBoce = isBoce;
	}
}
