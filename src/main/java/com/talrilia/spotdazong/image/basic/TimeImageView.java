/*
 * Draws a market chart into a custom Android View. When drawType is 0, 18, 19 or 20 it draws an
 * intraday chart with price, average, volume and position lines; when drawType is 1 it draws a
 * candlestick chart with a main overlay and one lower indicator panel. A caller supplies the
 * layout through setDrawRect, the mode through setDrawType and the series through setImageData.
 * onDraw then runs drawImage, drawIndexLine and drawInfo in that order, all on one shared Paint.
 * Indicator series (MA, BOLL, SAR, MACD, RSI, KDJ, BIAS, CCI, WR, DMI, ROC) are computed over the
 * whole series into keyed maps held in fields, and are reused until those fields are cleared. In
 * candlestick mode kLineIndexOffset and kLineNum choose the visible window and calcKLineCurrentMax
 * rescales to it; onScroll, moveIndex, changeKLineWidth and scaleKLineWidth move that window or
 * the selected index.
 */
package com.talrilia.spotdazong.image.basic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.data.entity.DateTime;
import com.talrilia.spotdazong.data.entity.IElementData;
import com.talrilia.spotdazong.data.entity.IEntityData;
import com.talrilia.spotdazong.data.entity.StockImageEntity;
import com.talrilia.spotdazong.data.entity.TargetManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TimeImageView extends View{
	
	/**
	 * The one Paint that every drawing step reuses. drawImage and drawInfo reset it, but the
	 * methods in between only overwrite color, size, style and alpha, so settings left by one step
	 * carry into the next.
	 */
	private Paint paint ;
	/**
	 * The series being drawn; null until setImageData is given a non-null value, and nulled again
	 * by resetDrawState. onDraw draws nothing while it is null or empty.
	 */
	private IEntityData imageData;

	/**
	 * Static, so it is shared by every instance. getRTLinearPaint builds it lazily from the
	 * imageRect of whichever view asks first, and resetLinearPaint and resetDrawState set it back
	 * to null.
	 */
	private static Paint rtLinearPaint; 				//分时线画笔

	private static Paint riseVolLinearPaint;			//红柱线画笔

	private static Paint fallVolLinearPaint;			//绿柱线画笔

	/**
	 * Read once per instance from ImageUtil.screenType(). It picks font sizes and text offsets in
	 * drawRT, drawRTInfo and drawKLineInfo; the value 5 also raises the font size in the
	 * constructors.
	 */
	private int screenType;

	/**
	 * Copies the static Utility.imageFontSize when the instance is created. klInfoTextSize is
	 * fixed two points larger, and a later setTextSize changes only textSize.
	 */
	private int textSize = Utility.imageFontSize;

	private int klInfoTextSize = Utility.imageFontSize + 2;

	private Path rtPath;


	// 分时线颜色
	private int RTPriceLineColor = 0xff047cc6;
	/**
	 * The price line is drawn in RTPriceLineColor. The average-price line and the position line in
	 * the volume band share RTAveragePriceLineColor.
	 */
	private int RTAveragePriceLineColor = 0xffe9409f;
		
	/**
	 * The chart area that every coordinate is derived from. setDrawRect must supply it before the
	 * first onDraw or touch call, because none of the methods check it for null.
	 */
	private Rect imageRect;
	private Rect targetRect;
	
	/**
	 * bottomRect, leftRect and rightRect come from setDrawRect. fqRect, periodRect, targetRect,
	 * topTargetRect, bottomTargetRect and the zoom rects are rebuilt on each drawKLineInfo pass
	 * and handed out through the getters, which return null until that first pass.
	 */
	private Rect bottomRect;
	private Rect bottomTargetRect;
	private Rect fqRect;
	private Rect leftRect;
	private Rect periodRect;
	private Rect rightRect;
	private Rect topTargetRect;
	private Rect zoomInRect;
	private Rect zoomOutRect;

	/**
	 * Index of the selected element, used by the cross-hair and the info boxes. Several paths
	 * reset it to the last element whenever the index line is not being shown.
	 */
	private int indexPosi;
	private boolean isBoce;
	private boolean isHorizontalBoo;
	/**
	 * kLineIndexOffset is the index of the first visible candle, and kLineNum is imageRect.width()
	 * / kLineWidth. For example, a width of 400 with kLineWidth 8 gives 50 candles, so with 120
	 * elements an offset of 70 shows elements 70 to 119.
	 */
	private int kLineIndexOffset;
	private int kLineNum;
	/**
	 * These hold the highest price, lowest price and largest volume of the visible candle window,
	 * computed by calcKLineCurrentMax. getMaxPrice, getMinPrice and getVoltotalMaxPrice return
	 * them only when drawType is 1.
	 */
	private long kMaxPrice;
	private long kMinPrice;
	private long kQuanMax;
	/**
	 * Scroll bookkeeping for onScroll. lastScrollStartX identifies the current gesture, and
	 * lastScrollKLineNum is how many candle widths that gesture has already applied.
	 */
	private int lastScrollKLineNum;
	private int lastScrollStartX;

	/**
	 * Indicator parameter strings taken from fixed slots of TargetManager.target_value and parsed
	 * with Integer.parseInt where they are used, so a non-numeric entry throws
	 * NumberFormatException.
	 */
	private String[] target_BIAS;
	private String[] target_BOLL;
	private String[] target_CCI;
	private String[] target_KDJ;
	private String[] target_MA;
	private String[] target_MACD;
	private String[] target_RSI;

	/**
	 * Selects the chart: 0, 18, 19 and 20 draw the intraday chart and 1 draws candlesticks.
	 * resetDrawState sets -1, and for that value the switches in drawImage and drawInfo match no
	 * case.
	 */
	private int drawType = 0;

	private boolean isDrawIndexLine = false;
	private int indexLineColor = -13290187;
	private int borderColor = -583977660;
	private boolean isShowAverageLine = false;
	/**
	 * Candle slot width in pixels. changeKLineWidth keeps it between 4 and 16. scaleKLineWidth
	 * allows from 4 up to imageRect.width() / 15.
	 */
	private int kLineWidth = 8;
	/**
	 * Radius of the SAR dots. calcKLineCurrentMax also uses it as padding around the SAR values,
	 * and changeKLineWidth changes it by rate, never below 0.
	 */
	private int radius = 3;
	/**
	 * The MA arrays are stored under the fixed keys "5", "10" and "30" whatever periods target_MA
	 * holds. The BOLL map uses "midBoll", "upBoll" and "lowBoll", and the SAR map uses "sar".
	 */
	private Map<String, long[]> averageMap = null;
	private int colorAvlData5 = -16396338;
	private int colorAvlData10 = -348849;
	private int colorAvlData30 = -3407668;
	private Map<String, long[]> bollMap = null;
	private Map<String, long[]> sarMap = null;
	/**
	 * The sub-panel flags. Each setDraw*Line(true) clears all the others, so through the setters
	 * at most one is true at a time. When all are false, drawKLine shows volume bars in the lower
	 * panel.
	 */
	private boolean isDrawMacdLine = false;
	private Map<String, float[]> macdMap = null;
	private boolean isDrawRSILine = false;
	private boolean isDrawKDJLine = false;
	private boolean isDrawBiasLine = false;
	private boolean isDrawCCILine = false;
	private boolean isDrawWRLine = false;
	private boolean isDrawDMILine = false;
	private boolean isDrawROCLine = false;
	private Map<String, int[]> rsiMap = null;
	private Map<String, int[]> kdjMap = null;
	private Map<String, int[]> biasMap = null;
	private Map<String, int[]> cciMap = null;
	private Map<String, int[]> wrMap = null;
	private Map<String, int[]> dmiMap = null;
	private Map<String, int[]> rocMap = null;
	/**
	 * Default texts. klDescription is drawn in periodRect and targetDescription in targetRect.
	 * fqDescription is drawn in fqRect only when stockMarkt() returns "1" or "2".
	 */
	private String klDescription = "\u65e5\u7ebf";
	private String targetDescription = "VOL";
	private String fqDescription = "\u9664\u6743";
	private String klCycleDescription = "\u65e5\u7ebf";
	/**
	 * Set by changeKLineWidth: 1 when the width reaches its minimum of 4, 2 when it reaches its
	 * maximum of 16, otherwise 0. drawKLineInfo draws the matching zoom bitmap at alpha 160.
	 */
	private int klStep = 0;

	public TimeImageView(Context context) {
		super(context);
		if(paint==null) paint = new Paint();
		// On screen type 5 this overwrites the static Utility.imageFontSize, so every view created
		// later starts from 20. klInfoTextSize was already set from the old value by its field
		// initializer and does not change.
		screenType = ImageUtil.screenType();
		if(screenType==5){
			Utility.imageFontSize = 20;
			textSize = Utility.imageFontSize;
		}
	}

	public TimeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(paint==null) paint = new Paint();
		screenType = ImageUtil.screenType();
		if(screenType==5){
			Utility.imageFontSize = 20;
			textSize = Utility.imageFontSize;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(imageData!=null&&imageData.size()>0){
			try{
				drawImage(canvas);
				drawIndexLine(canvas);
				drawInfo(canvas);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	/**
	 * 按绘图类型绘制图形
	 * @param canvas
	 */
	private void drawImage(Canvas canvas) {
		try{
			// Clears color, style and alpha left over from the previous frame. drawType values
			// other than the listed ones leave the chart empty.
			paint.reset();
			switch(drawType){
			case 0:
			case 18:
			case 19:
			case 20:
				drawRT(canvas);
				drawRTLeft(canvas);
				drawRTRight(canvas);
				break;
			case 1:
				drawKLine(canvas);
				break;
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	// 绘制图片的一些说明文字
	private void drawInfo(Canvas canvas) {
		paint.reset();
		switch (drawType) {
		case 0:
		case 18:
		case 19:
		case 20:
			drawRTInfo(canvas);
			break;
		case 1:
			drawKLineInfo(canvas);
			break;	
		}		
	}

	/**
	 * 判断当前是否处于闭市时段
	 * @return true -闭市  false -交易时段
	 */
	private Boolean isclose(String code){
		// The device clock is formatted and reparsed through DateTime only to get the hour and the
		// minute.
		Date dt = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String datetime = sdf.format(dt);
		DateTime curr = DateTime.getInstance(datetime);
		int currTime = curr.getHour()*100+curr.getMinute();
		// Times are compared as HHMM integers, so 21:05 becomes 2105. AU/AG codes count as closed
		// before 09:00 and between 15:00 and 21:00, and IF/TF codes outside 09:15-15:15. All other
		// codes are closed outside 09:00-15:00. AU/AG and IF/TF codes are decided by their own
		// rules only.
		if(code.startsWith("AU")||code.startsWith("AG")){
			return currTime<900||(currTime<2100&&currTime>1500);
		}else if(code.startsWith("IF")||code.startsWith("TF")){
			return currTime<915||currTime>1515;
	    }else if(currTime<900||currTime>1500){
			return true;
	    }else {
			return false;
		}
	}
	/**
	 * 画分时线
	 * @param canvas
	 */
	private void drawRT(Canvas canvas) {
		paint.setAntiAlias(true);
		paint.setColor(RTPriceLineColor);
		paint.setTextSize(textSize);
		// volInfoHeight is the gap band between the price area and the volume area; screen type 1
		// adds 2 pixels to it. What remains of the height is split 4:1, so a height of 500 with a
		// 20-pixel band gives a 384-pixel price area and a 96-pixel volume area.
		int volInfoHeight = ImageUtil.getRTMidLineHieght(paint);
		if(screenType==1){
			volInfoHeight+=2;
		}
		int chartAreaHeight = (imageRect.height()-volInfoHeight)*4/5;
		int volumeAreaHeight = (imageRect.height()-volInfoHeight)*1/5;
		int x, y;
		long temp;
		int lastX = -1, lastY = -1;		
		int lastY1 = -1;		
		// The price range, never zero, because every price-to-y conversion divides by it.
		int maxSubMin = getMaxSubMin();			
		rtLinearPaint = getRTLinearPaint();		
		int size = imageData.size();
		// lastX3 and lastY3 hold the previous point of the position line. lastY3 = -1 means no
		// point has been placed yet, and lastX3 starts at the x of element 0.
		int lastX3 = index2PosX(0), lastY3 = -1;	// 增仓   		
		for (int i = 0; i < size; i++) {
			paint.setAntiAlias(true);
			x = index2PosX(i);
			// A price becomes a height above the price-area floor. With min 1000, range 200 and a
			// 384-pixel area, a close of 1100 gives temp 192, so y = top + 192.
			temp = (imageData.elementAt(i).getClose() - this.getMinPrice()) * chartAreaHeight / maxSubMin;
			
			// A close below the minimum, such as 0, would give a negative height; such a point is
			// placed in the middle of the area instead.
			if (temp >= 0){
				y = imageRect.top + chartAreaHeight - (int)temp;	
			}else{
				y = imageRect.top + chartAreaHeight / 2;
			}	
			// Points are clamped to top + 1 through top + chartAreaHeight - 2, so the line never
			// touches the area edges.
			y = Math.max(y, imageRect.top+1);
			y = Math.min(y, imageRect.top+chartAreaHeight-2);
			// The first element only records its point. Each later element draws a segment back to
			// the previous one.
			if(lastY>0) {
				paint.setColor(RTPriceLineColor);
				canvas.drawLine(x, y, lastX, lastY, paint);
				// On the last element, if the data stops short of the right edge and isclose
				// reports the session as closed, the last price is extended flat to the right
				// edge.
				if(size-1==i&&lastX<imageRect.right&&isclose(imageData.stockCode())){
					canvas.drawLine(imageRect.right, y, x, y, paint);
				}
			}		
			long average = imageData.elementAt(i).getAverage();
			// The average line is drawn only when enabled and only for positive averages. lastY1
			// keeps the last average drawn, so a skipped element leaves the next segment starting
			// from that height at the previous x.
			if (isShowAverageLine&&average>0) { // 画平均线
				long tempAvgSubmin = average - this.getMinPrice();
				// An average below the minimum is pinned to 0, which the branch below turns into
				// the floor of the price area.
				if (tempAvgSubmin < 0 && average > 0)
					tempAvgSubmin = 0;
				long tempAverage = tempAvgSubmin * chartAreaHeight / maxSubMin;
				int tempAvgSpace = 0;
				if(tempAverage>0){
					tempAvgSpace = (int) (chartAreaHeight - tempAverage);
				}else if (tempAverage == 0) {
					tempAvgSpace = chartAreaHeight;
				}else{
					tempAvgSpace = chartAreaHeight/2;

				}
				int y1 = (int) (imageRect.top + tempAvgSpace);
				y1 = Math.max(y1, imageRect.top+1);
				y1 = Math.min(y1, imageRect.top+chartAreaHeight-2);
				if (lastY1 > 0) {
					if(y1>0 && y1 < imageRect.top ){
						y1 = imageRect.top;
					}
					if(lastY1>0 && lastY1 < imageRect.top ){
						lastY1 = imageRect.top;
					}
					paint.setColor(RTAveragePriceLineColor);
					canvas.drawLine(x, y1, lastX, lastY1, paint);
					if(size-1==i&&lastX<imageRect.right&&isclose(imageData.stockCode())){
						canvas.drawLine(imageRect.right, y1, x, y1, paint);
					}
				}
				lastY1 = y1;
			}
			lastX = x;
			lastY = y;
			//绘制成交量柱形图
			paint.setColor(RTPriceLineColor);
			long vol = imageData.elementAt(i).getVol();
			// Bar height is proportional to volume over the largest volume. With vol 50, a maximum
			// of 200 and a 96-pixel band, the bar rises 24 pixels from the bottom. Zero volume or
			// a zero maximum draws no bar.
			if(vol>0&&this.getVoltotalMaxPrice()!=0){
				y = (int) (imageRect.bottom - (volumeAreaHeight*vol)/this.getVoltotalMaxPrice());
				canvas.drawLine(x, y, x, imageRect.bottom, paint);
			}
			//绘制增仓
			long position = imageData.elementAt(i).getPosition();

			// The position line is scaled into the volume band over the position range. When all
			// positions are equal the range is 0 and the line is skipped for every element.
			long minPosition = imageData.minPosition();
			long maxSubMinPosition = imageData.maxPosition() - imageData.minPosition();
			if (maxSubMinPosition > 0) {
				paint.setColor(RTAveragePriceLineColor);
				// A non-negative position is plotted. The first such point only sets lastY3, so
				// the line starts at the second one.
				if (position >= 0) {
					temp = (position - minPosition) * volumeAreaHeight / maxSubMinPosition;
					y = (int) (imageRect.bottom - temp);
					if (lastY3 > 0) {
						canvas.drawLine(x, y, lastX3, lastY3, paint);
						lastX3 = x;
						lastY3 = y;
					} else {
						lastY3 = y;
					}
				} else if (position < 0 && lastY3 < 0&&x!=lastX3) {
					canvas.drawLine(x, imageRect.bottom, lastX3, imageRect.bottom, paint);
					lastX3 = x;
					lastY3 = imageRect.bottom;						
				} else if (position < 0 && lastY3 >= 0&&x!=lastX3){
					canvas.drawLine(x, lastY3, lastX3, lastY3, paint);
					lastX3 = x;														
				}
				// Same closing-session extension as the price line, applied to the position line.
				if(size-1==i&&lastX3<imageRect.right&&isclose(imageData.stockCode())){
					canvas.drawLine(imageRect.right, lastY3, lastX3, lastY3, paint);
				}
			}
		}
	}

	private String getIndexFuturesData(String str){
		String tmp = str;
		if(19 == drawType){
			tmp = tmp.substring(0, tmp.length() - 1);
		}
		return tmp;
	}
	/**
	 * 分时线左轴
	 * @param canvas
	 */
	private void drawRTLeft(Canvas canvas) {
		// Five price labels on the left axis, from top to bottom: the maximum, max - range/4, the
		// closeSettlement value, min + range/4 and the minimum. Below them come volume labels for
		// the maximum, half of it and 0.
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);
		long maxPrice = getMaxPrice();
		long minPrice = getMinPrice();
		long averagePrice = 0;
		// A closeSettlement string that is not numeric leaves 0 as the middle label.
		try {
			averagePrice = Long.parseLong(imageData.closeSettlement());
		} catch (NumberFormatException e) {
		}
		int maxSubMin = getMaxSubMin();
		int volInfoHeight = ImageUtil.getRTMidLineHieght(paint);	
		int chartAreaHeight = (imageRect.height()-volInfoHeight)*4/5;
		int volumeAreaHeight = (imageRect.height()-volInfoHeight)*1/5;
		int fontHeight = ImageUtil.getFontHeight(paint.getFontMetrics());	
		//小数位数
		int decimal = 0;
		// Each label is an integer price formatted through Utility.getpricewithdecimal4Chart using
		// the stock code and attribute 38. The decimal count passed to utilFuncIntToPrice is 0.
		String futures_code = imageData.stockCode();
		String priceweight = "1";
		if(imageData != null) {
			// The cast requires imageData to be a StockImageEntity; any other type throws here,
			// and drawImage catches it, leaving the axes unlabeled.
			priceweight = ((StockImageEntity) imageData).getAttributeByID(38);
		}
		paint.setColor(0xff982d26);
		ImageUtil.drawText(Utility.getpricewithdecimal4Chart(futures_code, ImageUtil.utilFuncIntToPrice(maxPrice, decimal), priceweight),
				leftRect.left, imageRect.top + fontHeight - 6, paint, canvas);

		// With max 1200 and range 200 this label reads as 1150 and sits a quarter of the way down
		// the price area.
		ImageUtil.drawText(Utility.getpricewithdecimal4Chart(futures_code, ImageUtil.utilFuncIntToPrice(maxPrice - (maxSubMin/4), decimal), priceweight), 
				leftRect.left,imageRect.top + chartAreaHeight / 4 + (fontHeight >> 1) - 3, paint, canvas);

		// When Utility.DAYNIGHT_MODE is -1 the neutral text is 0xff999999, otherwise 0xff383838.
		// The same switch recurs through the file.
		if (Utility.DAYNIGHT_MODE == -1) {
			paint.setColor(0xff999999);
		} else {
			paint.setColor(0xff383838);
		}
		ImageUtil.drawText(Utility.getpricewithdecimal4Chart(futures_code, ImageUtil.utilFuncIntToPrice(averagePrice, decimal), priceweight),
				leftRect.left, imageRect.top + (chartAreaHeight >> 1) + (fontHeight >> 1) - 3, paint, canvas);

		paint.setColor(0xff1e6a0c);
		ImageUtil.drawText(Utility.getpricewithdecimal4Chart(futures_code, ImageUtil.utilFuncIntToPrice(minPrice + (maxSubMin/4), decimal), priceweight), 
				leftRect.left, imageRect.top  + chartAreaHeight * 3 / 4 + (fontHeight >> 1) - 3, paint, canvas);
		ImageUtil.drawText(Utility.getpricewithdecimal4Chart(futures_code, ImageUtil.utilFuncIntToPrice(minPrice, decimal), priceweight), 
				leftRect.left, imageRect.top + chartAreaHeight , paint, canvas);

		if (Utility.DAYNIGHT_MODE == -1) {
			paint.setColor(0xff999999);
		} else {
			paint.setColor(0xff383838);
		}
		long volMax = this.getVoltotalMaxPrice();

		ImageUtil.drawText(ImageUtil.utilFuncLongToVol(volMax), leftRect.left, imageRect.bottom- volumeAreaHeight  + fontHeight - 6, paint, canvas);

		// The middle volume label is the integer half of the maximum, so a maximum of 201 shows
		// 100.
		long volTemp = volMax / 2;
		ImageUtil.drawText(ImageUtil.utilFuncLongToVol(volTemp), leftRect.left, imageRect.bottom- volumeAreaHeight/2 + (fontHeight >> 1) - 2, paint, canvas);


		ImageUtil.drawText("0", leftRect.left, imageRect.bottom, paint, canvas);


	}

	/**
	 * 分时线右轴百分比
	 * @param canvas
	 */
	private void drawRTRight(Canvas canvas) {
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);

		// The right-axis percentages are measured against lastSettlementPrice, not against the
		// price shown in the middle of the left axis.
		long maxPrice = getMaxPrice();
		int maxSubMin = getMaxSubMin();
		long price = maxPrice-(maxSubMin/4);
		long closePrice =  imageData.lastSettlementPrice();
		int volInfoHeight = ImageUtil.getRTMidLineHieght(paint);
		int chartAreaHeight = (imageRect.height()-volInfoHeight)*4/5;
		int fontHeight = ImageUtil.getFontHeight(paint.getFontMetrics());

		paint.setColor(0xff982d26);
		int s = 1;	
		long markUp = 0;
		// The percentage is scaled by 100 * 1000, so a rise from 1000 to 1050 gives 5000, which
		// ImageUtil.int2Percentage formats. A settlement price of 0 or less leaves both values at
		// 0.
		if(closePrice>0){
			markUp = ((maxPrice - closePrice) * 100 * 1000)/ closePrice;
		}		
		long markUp2 = 0;
		if(closePrice>0){
			markUp2 = (( price - closePrice ) * 100 * 1000)/ closePrice;
		}		
		String markUpStr = ImageUtil.int2Percentage(markUp);		
		String markUpStr2 = ImageUtil.int2Percentage(markUp2);		
		ImageUtil.drawText(markUpStr, rightRect.right - paint.measureText(markUpStr), imageRect.top + fontHeight - 4, paint, canvas); // 绘制顶部值

		// The loop runs only for ii = 1, which places one label at a quarter of the price-area
		// height.
		for (int ii = s; ii < 2; ii++) {
			ImageUtil.drawText(markUpStr2, rightRect.right - paint.measureText(markUpStr2), imageRect.top + ii
					* chartAreaHeight / 4 + (fontHeight >> 1) - 3, paint, canvas);
		}

		if (Utility.DAYNIGHT_MODE == -1) {
			paint.setColor(0xff999999);
		} else {
			paint.setColor(0xff383838);
		}

		ImageUtil.drawText("0.00%", rightRect.right - paint.measureText("0.00%"), imageRect.top + (chartAreaHeight >> 1)  + (fontHeight >> 1) - 3, paint, canvas);
		paint.setColor(0xff1e6a0c);

		// The lower labels reuse the upper magnitudes with "-" in front rather than computing them
		// from the minimum price.
		for (int ii = s; ii < 2; ii++) {
			ImageUtil.drawText("-" +markUpStr2, rightRect.right - paint.measureText("-" +markUpStr2), imageRect.top + (4-ii)
					* chartAreaHeight / 4 + (fontHeight >> 1) - 3, paint, canvas);
		}

		ImageUtil.drawText("-"+markUpStr, rightRect.right - paint.measureText("-"+markUpStr), imageRect.top + chartAreaHeight -2, paint, canvas); 


		// Position labels on the right of the volume band: the maximum at the top, max - (max -
		// min) / 2 in the middle and the minimum at the bottom. With max 800 and min 200 the
		// middle label shows 500.
		int volumeAreaHeight = (imageRect.height()-volInfoHeight)*1/5;
		long positionMax = imageData.maxPosition();	
		long positionMin = imageData.minPosition();
		if (Utility.DAYNIGHT_MODE == -1) {
			paint.setColor(0xff999999);
		} else {
			paint.setColor(0xff383838);
		}
		ImageUtil.drawText(ImageUtil.utilFuncLongToVol(positionMax), rightRect.right - paint.measureText(ImageUtil.utilFuncLongToVol(positionMax)), imageRect.bottom- volumeAreaHeight + fontHeight - 6, paint, canvas);
		long volTemp = positionMax - ( ( positionMax - positionMin ) / 2);
		ImageUtil.drawText(ImageUtil.utilFuncLongToVol(volTemp), rightRect.right - paint.measureText(ImageUtil.utilFuncLongToVol(volTemp)), imageRect.bottom- volumeAreaHeight/2 + (fontHeight >> 1) - 2, paint, canvas);
		ImageUtil.drawText(ImageUtil.utilFuncLongToVol(positionMin), rightRect.right - paint.measureText(ImageUtil.utilFuncLongToVol(positionMin)), imageRect.bottom, paint, canvas);
	}	


	// 绘制长按/选中点的实时信息框
	private void drawRTInfo(Canvas canvas) {
		// The box describes the element at indexPosi, so indexPosi must be a valid index. Nothing
		// is drawn unless the index line is on.
		long curPrice = imageData.elementAt(indexPosi).getClose();
		long curAvgPrice = imageData.elementAt(indexPosi).getAverage();
		long yesClosePrice = imageData.lastSettlementPrice();
		int left = imageRect.left;
		paint.setTextSize(textSize);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		if (isDrawIndexLine) {
			String timeNywy = ImageUtil.formatDate(imageData.elementAt(indexPosi)
					.getTimestamp());// 时间
			// A time that formats to null or empty string skips the whole box.
			if (timeNywy == null || "".equals(timeNywy)) {
				return;
			}
			// Keeps only the last five characters of the formatted time for the header.
			timeNywy = timeNywy.substring(timeNywy.length() - 5);
			String stockCode=imageData.stockCode();
			String sCurPrice;// 当前价
			String sCurAvgPrice;// 均价
			String sZF_ZDJ;// 涨跌价
			String sVol;// 成交量
			String sTurnover;// 成交额
			String sZFB;// 涨跌幅
			String sOpenPrice;// 开盘价
			// How prices are formatted depends on the chart type. Type 19 formats with 3 decimals
			// and drops the last character; type 18 with an "AU" code uses 2 decimals; type 20
			// formats through attribute 38; all other cases print the raw integer.
			if (19 == drawType) {
				sCurPrice = ImageUtil.utilFuncIntToPrice(curPrice, 3);
				sCurAvgPrice = ImageUtil.utilFuncIntToPrice(curAvgPrice, 3);
				sZF_ZDJ = ImageUtil.utilFuncIntToPrice(
						curPrice - yesClosePrice, 3);
				sCurPrice=sCurPrice.substring(0,sCurPrice.length()-1);
				sCurAvgPrice=sCurAvgPrice.substring(0,sCurAvgPrice.length()-1);
				sZF_ZDJ=sZF_ZDJ.substring(0,sZF_ZDJ.length()-1);
			} 
			else if (18 == drawType && stockCode.startsWith("AU")) {//贵金属保留两位小数
				sCurPrice = ImageUtil.utilFuncIntToPrice(curPrice, 2);// 当前价
				sCurAvgPrice = ImageUtil.utilFuncIntToPrice(curAvgPrice, 2);// 均价
				sZF_ZDJ = ImageUtil.utilFuncIntToPrice(curPrice - yesClosePrice, 2);// 涨跌价
			}
			else if(20==drawType){
				String decimalStr="1";
				if (imageData!=null){
					decimalStr=((StockImageEntity)imageData).getAttributeByID(38);
				}
				sCurPrice = Utility.getpricewithdecimal4Chart(stockCode, Long.toString(curPrice),decimalStr);
				sCurAvgPrice = Utility.getpricewithdecimal4Chart(stockCode, Long.toString(curAvgPrice),decimalStr); 
				sZF_ZDJ = Utility.getpricewithdecimal4Chart(stockCode, Long.toString(curPrice - yesClosePrice),decimalStr);
			}
			else {
				sCurPrice = Long.toString(curPrice);
				sCurAvgPrice = Long.toString(curAvgPrice);
				sZF_ZDJ = Long.toString(curPrice - yesClosePrice);
			}
			sVol = ImageUtil.utilFuncLongToVol(imageData.elementAt(indexPosi).getVol());
			sTurnover = ImageUtil.utilFuncLongToVol(imageData.elementAt(indexPosi).getTurnover());
			sZFB = ImageUtil.int2Percentage(((curPrice - yesClosePrice)*100*1000)/yesClosePrice);
			sOpenPrice=imageData.openPrice();
			String space="   ";
			if (screenType==5) {
				space="    ";
			}
			paint.setTextSize(textSize);
			paint.setAntiAlias(true);
			// The box is as wide as the widest value plus the width of the widest label and 1
			// pixel. sOpenPrice is measured here but has no row of its own.
			int maxWidth = (int)paint.measureText(timeNywy);
			maxWidth = Math.max(maxWidth, (int)paint.measureText(sCurPrice));
			maxWidth = Math.max(maxWidth, (int)paint.measureText(sOpenPrice));
			maxWidth = Math.max(maxWidth, (int)paint.measureText(sCurAvgPrice));
			maxWidth = Math.max(maxWidth, (int)paint.measureText(sZFB));
			maxWidth = Math.max(maxWidth, (int)paint.measureText(sVol));
			maxWidth = Math.max(maxWidth, (int)paint.measureText(sTurnover));
			maxWidth += (int)paint.measureText("开"+space+"盘: ") + 1;

			Rect rectTime = new Rect();
			rectTime.top = imageRect.top;
			// The box goes to the side away from the selection, so it does not cover the selected
			// point.
			if (index2PosX(indexPosi) > imageRect.centerX()) {
				// 当长按/选择点在图形区域右半边的时候 居左
				rectTime.left = imageRect.left;
				rectTime.right = rectTime.left + maxWidth + 2;
			} else {
				// 当长按/选择点在图形区域左半边的时候 居右
				rectTime.left = imageRect.right - maxWidth - 2;
				rectTime.right = imageRect.right;
			}
			// Seven text lines tall: the time header plus six value rows.
			rectTime.bottom = imageRect.top + ImageUtil.getLineHeight(paint) * 7;
			
			// 绘制框
			if (Utility.DAYNIGHT_MODE==-1) {
				paint.setColor(0xFF888888);
			}
			else {
				paint.setColor(0xFF000000);
			}
			// The border is stroked first, then the rect is inset by 1 and filled, so the fill
			// leaves the border visible.
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(rectTime, paint);
			
			rectTime.inset(1, 1);
			if (Utility.DAYNIGHT_MODE==-1) {
				paint.setColor(0xFF000000);
			}
			else {
				paint.setColor(0xEEFFFFFF);
			}
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(rectTime, paint);

			int iXPosi = rectTime.left;
			// iYPosi starts as the baseline of the header and grows by one line height after each
			// row.
			int iYPosi = rectTime.top + ImageUtil.getFontHeight(paint.getFontMetrics()) - 2;
			// 绘制头
			if (Utility.DAYNIGHT_MODE==-1) {
				paint.setColor(0xFF000000);
			}
			else {
				paint.setColor(0xFFE8E8E8);
			}
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(rectTime.left, rectTime.top, rectTime.right, iYPosi + 2, paint);

			if (Utility.DAYNIGHT_MODE==-1) {
				paint.setColor(0xFF888888);
			}
			else {
				paint.setColor(0xFF000000);
			}
			// 在头与内容间画分隔线
			canvas.drawLine(rectTime.left, iYPosi + 2, rectTime.right, iYPosi + 2, paint);
			paint.setStyle(Paint.Style.STROKE);

			if (Utility.DAYNIGHT_MODE==-1) {
				paint.setColor(0xFF999999);
			}
			else {
				paint.setColor(0xFF383838);
			}
			//绘制时间
			int tempTimeWidth= rectTime.width();
			int timeWidth=(int)paint.measureText(timeNywy);
			int timeleft=(tempTimeWidth-timeWidth)/2;
			ImageUtil.drawText(timeNywy, rectTime.left+timeleft, iYPosi, paint, canvas);
			iYPosi += ImageUtil.getLineHeight(paint);

			//绘制 最新价
			if (Utility.DAYNIGHT_MODE==-1) {
				paint.setColor(0xFF999999);
			}
			else {
				paint.setColor(0xFF383838);
			}
			ImageUtil.drawText("最新价:", iXPosi, iYPosi, paint, canvas);
			// Value colors come from ImageUtil.utilFuncGetPriceColor, which is given the change
			// against the settlement price cast to int.
			paint.setColor(ImageUtil.utilFuncGetPriceColor((int)(curPrice - yesClosePrice)));
			ImageUtil.drawText(sCurPrice, rectTime.right - (int)paint.measureText(sCurPrice), iYPosi, paint, canvas);
			iYPosi += ImageUtil.getLineHeight(paint);

			//绘制 均价
			if (Utility.DAYNIGHT_MODE==-1) {
				paint.setColor(0xFF999999);
			}
			else {
				paint.setColor(0xFF383838);
			}
			ImageUtil.drawText("均"+space+"价:",
					iXPosi, iYPosi, paint, canvas);
			paint.setColor(ImageUtil.utilFuncGetPriceColor((int)(curAvgPrice - yesClosePrice)));
			ImageUtil.drawText(sCurAvgPrice, rectTime.right - (int)paint.measureText(sCurAvgPrice), iYPosi, paint, canvas);
			iYPosi += ImageUtil.getLineHeight(paint);
			
			// 绘制涨跌
			if (Utility.DAYNIGHT_MODE==-1) {
				paint.setColor(0xFF999999);
			}
			else {
				paint.setColor(0xFF383838);
			}
			ImageUtil.drawText("涨"+space+"跌:", iXPosi, iYPosi, paint, canvas);
			paint.setColor(ImageUtil.utilFuncGetPriceColor((int)(curPrice - yesClosePrice)));
			ImageUtil.drawText(sZF_ZDJ, rectTime.right - (int)paint.measureText(sZF_ZDJ), iYPosi, paint, canvas);
			iYPosi += ImageUtil.getLineHeight(paint);

			// 绘制涨幅
			if (Utility.DAYNIGHT_MODE==-1) {
				paint.setColor(0xFF999999);
			}
			else {
				paint.setColor(0xFF383838);
			}
			ImageUtil.drawText("涨"+space+"幅:", iXPosi, iYPosi, paint, canvas);
			paint.setColor(ImageUtil.utilFuncGetPriceColor((int)(curPrice - yesClosePrice)));
			ImageUtil.drawText(sZFB, rectTime.right - (int)paint.measureText(sZFB), iYPosi, paint, canvas);
			iYPosi += ImageUtil.getLineHeight(paint);

			// 绘制成交量
			if (Utility.DAYNIGHT_MODE==-1) {
				paint.setColor(0xFF999999);
			}
			else {
				paint.setColor(0xFF383838);
			}
			ImageUtil.drawText("成交量:", iXPosi, iYPosi, paint, canvas);
			ImageUtil.drawText(sVol, rectTime.right - (int)paint.measureText(sVol), iYPosi, paint, canvas);
			iYPosi += ImageUtil.getLineHeight(paint);

			// 绘制成交额
			if (Utility.DAYNIGHT_MODE==-1) {
				paint.setColor(0xFF999999);
			}
			else {
				paint.setColor(0xFF383838);
			}
			ImageUtil.drawText("成交额:", iXPosi, iYPosi, paint, canvas);
			ImageUtil.drawText(sTurnover, rectTime.right - (int)paint.measureText(sTurnover), iYPosi, paint, canvas);
		}
	}

	/**
	 * description：绘制K线图
	 * @param canvas
	 */
	private void drawKLine(Canvas canvas)
	{
		int lastX = -1;	//上一天X坐标
		float lastY5 = -1;//上一天y坐标
		float lastY10 = -1;
		float lastY30 = -1;
		int displaylength;	//显示天数
		long[] initAverageData5 = null;		//当前第一个显示数据项_均线
		long[] initAverageData10 = null;
		long[] initAverageData30 = null;
		// The visible window, firstIndex through lastIndex inclusive. Every per-candle array below
		// is indexed within it.
		int firstIndex = getFirstIndex();	//当前第一个显示数据项_下标
		int lastIndex = getLastIndex();//当前最后一个显示数据项_下标
		int KLineWidthDiv2 = kLineWidth / 2;
		float timeLastX = -1, timeX ;
		int timeY;
		String timeStr;
		int dataLength = imageData.size();
		String klDateStr= null;
		paint.setTextSize(textSize);
		paint.setAntiAlias(true);
		// What remains of the height after the middle band is split 4:2 between the candle area
		// and the lower panel. A height of 600 with a 30-pixel band gives 380 and 190 pixels.
		int averagePriceInfoHeight = ImageUtil.getKLMidLineHieght(paint);
		//k线图显示区域的高度
		int chartAreaHeight = (imageRect.height() - averagePriceInfoHeight) * 4 / 6;
		float volumeAreaHeight = (imageRect.height() - averagePriceInfoHeight )* 2 / 6;
		int maxSubMin = getMaxSubMin();
		// TargetManager.TARGET_HEADER_INDEX picks the overlay: 0 for MA, 2 for BOLL, 1 for SAR.
		// The arrays always go into initAverageData5/10/30, with SAR using only the first.
		if (TargetManager.TARGET_HEADER_INDEX == 0) {
			if (averageMap != null) {
				initAverageData5 = averageMap.get("5");
				initAverageData10= averageMap.get("10");
				initAverageData30= averageMap.get("30");
			} 
			String target = target_MA[0];
			Integer.parseInt(target);
			target = target_MA[1];
			Integer.parseInt(target);
			target = target_MA[2];
			Integer.parseInt(target);
		}
		else if(TargetManager.TARGET_HEADER_INDEX == 2)
		{
			if (bollMap != null) {
				initAverageData5 = bollMap.get("midBoll");
				initAverageData10= bollMap.get("upBoll");
				initAverageData30= bollMap.get("lowBoll");
			}
			String target = target_BOLL[0];
			Integer.parseInt(target);
			target = target_BOLL[0];
			Integer.parseInt(target);
			target = target_BOLL[0];
			Integer.parseInt(target);
		}
		else if(TargetManager.TARGET_HEADER_INDEX == 1)
		{
			if (sarMap != null) {
				initAverageData5 = sarMap.get("sar");
			}
		}
		float[] dea=null;
		float[] diff=null;
		float[] macd=null;
		float[] macdMaxMix =null;
		float max=0,mix=0;
		int macdAverageY=0;
		int deaX = -1;
		int deaY = -1;
		int diffX = -1;
		int diffY = -1;
		if(isDrawMacdLine&&macdMap!=null)
		{
			dea = macdMap.get("dea");
			diff = macdMap.get("diff");
			macd = macdMap.get("macd");				
			macdMaxMix = getMaxMix(macd, firstIndex, lastIndex);							
			
			float[] deaMaxMix = getMaxMix(dea, firstIndex, lastIndex);
			float[] diffMaxMix = getMaxMix(diff, firstIndex, lastIndex);
			max = macdMaxMix[0];
			mix = macdMaxMix[1];							
			if(max<deaMaxMix[0])
			{
				max = deaMaxMix[0];
			}
			if(mix>deaMaxMix[1])
			{
				mix = deaMaxMix[1];
			}
			if(max<diffMaxMix[0])
			{
				max = diffMaxMix[0];
			}
			if(mix>diffMaxMix[1])
			{
				mix = diffMaxMix[1];
			}
			max = Math.abs(max);
			mix = Math.abs(mix);
			if(max>mix)
			{
				macdAverageY=imageRect.bottom - (int) volumeAreaHeight + (int)(volumeAreaHeight*max/(max+mix));
			}
			else
			{
				macdAverageY=imageRect.bottom-(int)((volumeAreaHeight*mix)/(max+mix));
			}											
		}
		int rsiX = -1;
		float rsi6Y = -1;
		float rsi12Y = -1;
		float rsi24Y = -1;
		int[] rsi6 = null;
		int[] rsi12 = null;
		int[] rsi24 = null;
		int rsiMax = 0;
		int rsiMin = 0;
		float rsiSpace = 1;
		// The panel range is (max - min) / 100. When max equals min, it becomes max when max is
		// below 100 (or 1 when that is not positive), otherwise max / 100. This ensures the
		// divisions below never divide by zero.
		if(isDrawRSILine&&rsiMap!=null)
		{
			rsi6 = rsiMap.get("rsi6");
			rsi12 = rsiMap.get("rsi12");
			rsi24 = rsiMap.get("rsi24");							
			rsiMax = getMaxRSI(firstIndex,lastIndex);
			rsiMin = getMinRSI(firstIndex, lastIndex);
			// With this scale the panel maximum lands at the panel top and the minimum at the
			// bottom. For example, max 7000, min 3000 and a 190-pixel panel give space 40, and a
			// value of 5000 sits 95 pixels below the top.
			rsiSpace = (rsiMax-rsiMin)/100f;
			if(rsiSpace<=0){
				if(rsiMax<100){
					rsiSpace = rsiMax;
					if(rsiSpace<=0){
						rsiSpace = 1;
					}
				}else{
					rsiSpace = rsiMax / 100f;
				}
			}
		}
		int kdjX = -1;
		float kY = -1;
		float dY = -1;
		float jY = -1;
		int k[] = null;
		int d[] = null;
		int j[] = null;
		int kdjMax = 0;
		int kdjMin = 0;
		float kdjSpace = 1;
		// KDJ uses the same range rule as RSI above.
		if(isDrawKDJLine&&kdjMap!=null)
		{
			k = kdjMap.get("k");
			d = kdjMap.get("d");
			j = kdjMap.get("j");
			kdjMax = getMaxKDJ(firstIndex, lastIndex);
			kdjMin = getMinKDJ(firstIndex, lastIndex);
			kdjSpace = (kdjMax-kdjMin)/100f;
			if(kdjSpace<=0){
				if(kdjMax<100){
					kdjSpace = kdjMax;
					if(kdjSpace<=0){
						kdjSpace = 1;
					}
				}else{
					kdjSpace = kdjMax / 100f;
				}
			}
		}
		int biasX = -1;
		float bias6Y = -1;
		float bias12Y = -1;
		float bias24Y = -1;
		int bias6[] = null;
		int bias12[] = null;
		int bias24[] = null;
		int biasMax = 0;
		int biasMin = 0;
		float biasSpace = 1;
		// BIAS uses the same range rule as RSI above.
		if(isDrawBiasLine&&biasMap!=null)
		{
			bias6 = biasMap.get("bias6");
			bias12 = biasMap.get("bias12");
			bias24 = biasMap.get("bias24");
			biasMax = getMaxBias(firstIndex, lastIndex);
			biasMin = getMinBias(firstIndex,lastIndex);
			biasSpace = (biasMax-biasMin)/100f;
			if(biasSpace<=0){
				if(biasMax<100){
					biasSpace = biasMax;
					if(biasSpace <=0){
						biasSpace = 1;
					}
				}else{
					biasSpace = biasMax / 100f;
				}
			}
		}
		int cciX = -1;
		float cciY = -1;
		int cci[] = null;
		int cciMax = 0;
		int cciMin = 0;
		float cciSpace = 1;
		// CCI uses the same range rule.
		if(isDrawCCILine&&cciMap!=null)
		{
			cci = cciMap.get("cci");
			cciMax = getMaxCCI(firstIndex, lastIndex);
			cciMin = getMinCCI(firstIndex, lastIndex);
			cciSpace = (cciMax-cciMin)/100f;
			if(cciSpace<=0){
				if(cciMax<100){
					cciSpace = cciMax;
					if(cciSpace <=0){
						cciSpace = 1;
					}
				}else{
					cciSpace = cciMax / 100f;
				}
			}
		}
		int wrX = -1;
		float wrY = -1;
		int wr[] = null;
		int wrMax = 0;
		int wrMin = 0;
		float wrSpace = 1;
		// WR uses the same range rule.
		if(isDrawWRLine&&wrMap!=null)
		{
			wr = wrMap.get("wr");
			wrMax = getMaxWR(firstIndex, lastIndex);
			wrMin = getMinWR(firstIndex, lastIndex);
			wrSpace = (wrMax-wrMin)/100f;
			if(wrSpace<=0){
				if(wrMax<100){
					wrSpace = wrMax;
					if(wrSpace <=0){
						wrSpace = 1;
					}
				}else{
					wrSpace = wrMax / 100f;
				}
			}
		}
		int dmiX = -1;
		float pdiY = -1;
		float mdiY = -1;
		float adxY = -1;
		int pdi[] = null;
		int mdi[] = null;
		int adx[] = null;
		int dmiMax = 0;
		int dmiMin = 0;
		float dmiSpace = 1;
		// DMI uses the same range rule over PDI, MDI and ADX together.
		if(isDrawDMILine&&dmiMap!=null)
		{
			pdi = dmiMap.get("pdi");
			mdi = dmiMap.get("mdi");
			adx = dmiMap.get("adx");
			dmiMax = getMaxDMI(firstIndex, lastIndex);
			dmiMin = getMinDMI(firstIndex, lastIndex);
			dmiSpace = (dmiMax-dmiMin)/100f;
			if(dmiSpace<=0){
				if(dmiMax<100){
					dmiSpace = dmiMax;
					if(dmiSpace <=0){
						dmiSpace = 1;
					}
				}else{
					dmiSpace = dmiMax / 100f;
				}
			}
		}
		int rocX = -1;
		float rocY = -1;
		float rocmY = -1;
		int roc[] = null;
		int rocm[] = null;
		int rocMax = 0;
		int rocMin = 0;
		float rocSpace = 1;
		// ROC uses the same range rule over ROC and its average.
		if(isDrawROCLine&&rocMap!=null)
		{
			roc = rocMap.get("roc");
			rocm = rocMap.get("rocm");
			rocMax = getMaxROC(firstIndex, lastIndex);
			rocMin = getMinROC(firstIndex, lastIndex);
			rocSpace = (rocMax-rocMin)/100f;
			if(rocSpace<=0){
				if(rocMax<100){
					rocSpace = rocMax;
					if(rocSpace <=0){
						rocSpace = 1;
					}
				}else{
					rocSpace = rocMax / 100f;
				}
			}
		}


		// One less than the number of visible candles. It places the quarter, half and
		// three-quarter date labels.
		displaylength = lastIndex - firstIndex;
		for (int i = firstIndex; i <= lastIndex; i++) {
			int x = index2PosX(i);
			// High, open, low and close are mapped to y exactly as in drawRT and clamped inside
			// the candle area.
			int highY = imageRect.top+chartAreaHeight- (int) ((imageData.elementAt(i).getHigh() - getMinPrice()) * chartAreaHeight / maxSubMin);
			highY=Math.max(highY, imageRect.top + 1);
			highY=Math.min(highY, imageRect.top + chartAreaHeight - 2);
			
			int openY = imageRect.top+chartAreaHeight- (int) ((imageData.elementAt(i).getOpen() - getMinPrice()) * chartAreaHeight / maxSubMin);
			openY=Math.max(openY, imageRect.top + 1);
			openY=Math.min(openY, imageRect.top + chartAreaHeight - 2);
			
			int lowY = imageRect.top+chartAreaHeight- (int) ((imageData.elementAt(i).getLow() - getMinPrice()) * chartAreaHeight / maxSubMin);
			lowY=Math.max(lowY, imageRect.top + 1);
			lowY=Math.min(lowY, imageRect.top + chartAreaHeight - 2);
			
			int closeY = imageRect.top+chartAreaHeight- (int) ((imageData.elementAt(i).getClose() - getMinPrice()) * chartAreaHeight / maxSubMin);
			closeY=Math.max(closeY, imageRect.top + 1);
			closeY=Math.min(closeY, imageRect.top + chartAreaHeight - 2);
			
			float avgY5, avgY10, avgY30;		//当前均线y坐标
			avgY5 = avgY10 = avgY30 = -1;
			// SAR is drawn as one dot per candle. A SAR above the close uses the falling-candle
			// color, otherwise the rising-candle color.
			if (TargetManager.TARGET_HEADER_INDEX == 1) {
				if (initAverageData5 != null) {
					avgY5 = imageRect.top+chartAreaHeight-(float) (initAverageData5[i] - getMinPrice()) * chartAreaHeight/ maxSubMin;
					if(avgY5>0)
					{
						int subClose = (int)(initAverageData5[i]-imageData.elementAt(i).getClose());
						paint.setStyle(Paint.Style.FILL);
						if(subClose>0)
						{
							paint.setColor(0xFF1E6A0C);
						}
						else
						{
							paint.setColor(0xFF982D26);
						}
						avgY5=Math.max(avgY5, imageRect.top + 1);
						avgY5=Math.min(avgY5, imageRect.top + chartAreaHeight-1);
						canvas.drawCircle(x, avgY5, radius, paint);					
					}
					lastX = x;
					lastY5 = avgY5;
				}
			}
			else {
				// The MA and BOLL lines need all three arrays. The first visible candle only
				// records its points, because each segment joins to the previous candle.
				if (initAverageData5 != null && initAverageData10 != null && initAverageData30 != null) {
					avgY5 = imageRect.top+chartAreaHeight-(float) (initAverageData5[i] - getMinPrice()) * chartAreaHeight/ maxSubMin;
					avgY10 = imageRect.top+chartAreaHeight-(float) (initAverageData10[i] - getMinPrice()) * chartAreaHeight/ maxSubMin;
					avgY30 = imageRect.top+chartAreaHeight-(float) (initAverageData30[i] - getMinPrice()) * chartAreaHeight/ maxSubMin;
					if(lastY5>0)
					{
						avgY5=Math.max(avgY5, imageRect.top+1);
						avgY5=Math.min(avgY5, imageRect.top + chartAreaHeight-1);
						paint.setColor(colorAvlData5);
						canvas.drawLine(x, avgY5, lastX, lastY5, paint);
					}
					if(lastY10>0)
					{
						avgY10=Math.max(avgY10, imageRect.top+1);
						avgY10=Math.min(avgY10, imageRect.top + chartAreaHeight-1);
						paint.setColor(colorAvlData10);
						canvas.drawLine(x, avgY10, lastX, lastY10, paint);
					}
					if(lastY30>0)
					{
						avgY30=Math.max(avgY30, imageRect.top+1);
						avgY30=Math.min(avgY30, imageRect.top + chartAreaHeight-1);
						paint.setColor(colorAvlData30);
						canvas.drawLine(x, avgY30, lastX, lastY30, paint);
					}
					lastX = x;
					lastY5 = avgY5;
					lastY10 = avgY10;
					lastY30 = avgY30;
				}
			}
			
			// The sign of open minus close picks the candle. Close above open gives a hollow body
			// in the rising color, close below open a filled body in the falling color. When they
			// are equal a flat tick is drawn, colored by close against preClose.
			int openSubClose = (int)(imageData.elementAt(i).getOpen()-imageData.elementAt(i).getClose());
			int closeSubLast = -1;
			paint.setStyle(Paint.Style.STROKE);
			/* 画K线图 */
			if(openSubClose<0)
			{
				paint.setColor(0xFF982D26);
				// The body is at least 1 pixel tall, so a body that rounds to zero height still
				// shows.
				canvas.drawRect(x - KLineWidthDiv2+1, closeY +1, x - KLineWidthDiv2+1 + kLineWidth - 2, closeY + ((openY-closeY)==0?1 : (openY-closeY)), paint);	
				canvas.drawLine(x, highY, x, closeY, paint);
				canvas.drawLine(x, lowY, x,openY, paint);
			}
			else if(openSubClose>0)
			{
				paint.setColor(0xFF1E6A0C);
				canvas.drawRect(x - KLineWidthDiv2+1, openY +1, x - KLineWidthDiv2+1 + kLineWidth - 2, openY + ((closeY-openY)==0? 1: (closeY-openY)), paint);	
				paint.setStyle(Paint.Style.FILL);
				canvas.drawRect(x - KLineWidthDiv2 +1, openY, x - KLineWidthDiv2+1 + kLineWidth - 2, openY + ((closeY-openY)==0? 1: (closeY-openY)), paint);	
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawLine(x, highY, x, openY, paint);
				canvas.drawLine(x, lowY, x,closeY, paint);
			}
			else
			{
				// closeSubLast stays -1 unless open equals close. It is only read again by the
				// volume bar of an equal candle.
				closeSubLast = (int)(imageData.elementAt(i).getClose()-imageData.elementAt(i).getPreClose());
				if(closeSubLast>=0)
				{
					paint.setColor(0xFF982D26);
				}
				else
				{
					paint.setColor(0xFF1E6A0C);
				}
				canvas.drawLine(x - KLineWidthDiv2+1, openY+1, x + KLineWidthDiv2-1, openY+1, paint);
				canvas.drawLine(x, highY, x, lowY, paint);
			}
			
			float tempRSI_Y;
			// Only one lower panel is drawn. The checks run in the order RSI, KDJ, BIAS, CCI, WR,
			// DMI, ROC, MACD, and when none is on the panel shows volume.
			if(isDrawRSILine)
			{
				// The panel top shifted down by the maximum in panel units. Subtracting a value in
				// the same units gives its height in the panel.
				tempRSI_Y = imageRect.bottom-volumeAreaHeight + rsiMax/100f*volumeAreaHeight/rsiSpace;
				float tempRsi6Y = -1;
				// A negative RSI leaves this point at -1, and the next candle then draws no
				// segment because the stored previous y is not positive.
				if(rsi6!=null&&rsi6[i]>=0){
					tempRsi6Y = tempRSI_Y - rsi6[i]/100f*volumeAreaHeight/rsiSpace; 
				}
				if(rsi6Y>0)
				{
					paint.setColor(0xFF05CFCE);
					canvas.drawLine(x, tempRsi6Y, rsiX, rsi6Y, paint);
				}
				float tempRsi12Y = -1;
				if(rsi12!=null&&rsi12[i]>=0){
					tempRsi12Y = tempRSI_Y - rsi12[i]/100f*volumeAreaHeight/rsiSpace; 
				}
				if(rsi12Y>0)
				{
					paint.setColor(0xFFFAAD4F);
					canvas.drawLine(x, tempRsi12Y, rsiX, rsi12Y, paint);
				}
				float tempRsi24Y = -1;
				if(rsi24!=null&&rsi24[i]>=0){
					tempRsi24Y = tempRSI_Y - rsi24[i]/100f*volumeAreaHeight/rsiSpace; 
				}
				if(rsi24Y>0)
				{
					paint.setColor(0xFFCC00CC);
					canvas.drawLine(x, tempRsi24Y, rsiX, rsi24Y, paint);
				}
				rsiX = x;
				rsi6Y = tempRsi6Y;
				rsi12Y = tempRsi12Y;
				rsi24Y = tempRsi24Y;				
			}			
			else if(isDrawKDJLine)
			{				
				float tempKDJ_Y = imageRect.bottom-volumeAreaHeight + kdjMax/100f*volumeAreaHeight/kdjSpace;
				float tempkY = -1;
				if(k!=null&&k[i]>=0){
					tempkY = tempKDJ_Y - k[i]/100f*volumeAreaHeight/kdjSpace; 
				}
				// With no previous point a one-pixel mark is drawn just below the value instead of
				// a segment. The BIAS, CCI, WR, DMI and ROC branches do the same.
				if(kY>0)
				{
					paint.setColor(0xFF05CFCE);
					canvas.drawLine(x, tempkY, kdjX, kY, paint);
				}
				else{
					paint.setColor(0xFF05CFCE);
					canvas.drawLine(x, tempkY+2, x, tempkY+3, paint);
				}
				float tempdY = -1;
				if(d!=null&&d[i]>=0){
					tempdY = tempKDJ_Y- d[i]/100f*volumeAreaHeight/kdjSpace; 
				}
				if(dY>0)
				{
					paint.setColor(0xFFFAAD4F);
					canvas.drawLine(x, tempdY, kdjX, dY, paint);
				}
				else{
					paint.setColor(0xFFFAAD4F);
					canvas.drawLine(x, tempdY+2, x, tempdY+3, paint);
				}
				float tempjY = -1;
				// J values are plotted even when negative.
				if(j!=null){
					tempjY = tempKDJ_Y -j[i]/100f*volumeAreaHeight/kdjSpace; 
				}
				if(jY>0)
				{
					paint.setColor(0xFFCC00CC);
					canvas.drawLine(x, tempjY, kdjX, jY, paint);
				}
				else{
					paint.setColor(0xFFCC00CC);
					canvas.drawLine(x, tempjY+2, x, tempjY+3, paint);
				}
				kdjX = x;
				kY = tempkY;
				dY= tempdY;
				jY= tempjY;
			}
			else if(isDrawBiasLine){
				float tempBias_Y = imageRect.bottom-volumeAreaHeight + biasMax/100f*volumeAreaHeight/biasSpace;
				float tempBias6Y = -1;
				if(bias6!=null){
					tempBias6Y = tempBias_Y - bias6[i]/100f*volumeAreaHeight/biasSpace; 
				}
				if(bias6Y>0)
				{
					paint.setColor(0xFF05CFCE);
					canvas.drawLine(x, tempBias6Y, biasX, bias6Y, paint);
				}
				else{
					paint.setColor(0xFF05CFCE);
					canvas.drawLine(x, tempBias6Y+2, x, tempBias6Y+3, paint);
				}
				float tempBias12Y = -1;
				if(bias12!=null){
					tempBias12Y = tempBias_Y- bias12[i]/100f*volumeAreaHeight/biasSpace; 
				}
				if(bias12Y>0)
				{
					paint.setColor(0xFFFAAD4F);
					canvas.drawLine(x, tempBias12Y, biasX, bias12Y, paint);
				}
				else{
					paint.setColor(0xFFFAAD4F);
					canvas.drawLine(x, tempBias12Y+2, x, tempBias12Y+3, paint);
				}
				float tempBias24Y = -1;
				if(bias24!=null){
					tempBias24Y = tempBias_Y -bias24[i]/100f*volumeAreaHeight/biasSpace; 
				}
				if(bias24Y>0)
				{
					paint.setColor(0xFFCC00CC);
					canvas.drawLine(x, tempBias24Y, biasX, bias24Y, paint);
				}
				else{
					paint.setColor(0xFFCC00CC);
					canvas.drawLine(x, tempBias24Y+2, x, tempBias24Y+3, paint);
				}
				biasX = x;
				bias6Y = tempBias6Y;
				bias12Y= tempBias12Y;
				bias24Y= tempBias24Y;
			}else if(isDrawCCILine)
			{
				float tempCCI_Y = imageRect.bottom-volumeAreaHeight + cciMax/100f*volumeAreaHeight/cciSpace;
				float tempCCIY = -1;
				if(cci!=null){
					tempCCIY = tempCCI_Y - cci[i]/100f*volumeAreaHeight/cciSpace; 
				}
				if(cciY>0)
				{
					paint.setColor(0xFF05CFCE);
					canvas.drawLine(x, tempCCIY, cciX, cciY, paint);
				}
				else{
					paint.setColor(0xFF05CFCE);
					canvas.drawLine(x, tempCCIY+2, x, tempCCIY+3, paint);
				}
				cciX = x;
				cciY = tempCCIY;
			}else if(isDrawWRLine)
			{
				float tempWR_Y = imageRect.bottom-volumeAreaHeight + wrMax/100f*volumeAreaHeight/wrSpace;
				float tempWRY = -1;
				if(wr!=null){
					tempWRY = tempWR_Y - wr[i]/100f*volumeAreaHeight/wrSpace; 
				}
				if(wrY>0)
				{
					paint.setColor(0xFF05CFCE);
					canvas.drawLine(x, tempWRY, wrX, wrY, paint);
				}
				else{
					paint.setColor(0xFF05CFCE);
					canvas.drawLine(x, tempWRY+2, x, tempWRY+3, paint);
				}
				wrX = x;
				wrY = tempWRY;
			}else if(isDrawDMILine)
			{
				float tempDMI_Y = imageRect.bottom-volumeAreaHeight + dmiMax/100f*volumeAreaHeight/dmiSpace;
				float tempPDIY = -1;
				if(pdi!=null){
					tempPDIY = tempDMI_Y - pdi[i]/100f*volumeAreaHeight/dmiSpace; 
				}
				if(pdiY>0)
				{
					paint.setColor(0xFF05CFCE);
					canvas.drawLine(x, tempPDIY, dmiX, pdiY, paint);
				}
				else{
					paint.setColor(0xFF05CFCE);
					canvas.drawLine(x, tempPDIY+2, x, tempPDIY+3, paint);
				}
				float tempMDIY = -1;
				if(mdi!=null){
					tempMDIY = tempDMI_Y - mdi[i]/100f*volumeAreaHeight/dmiSpace; 
				}
				if(mdiY>0)
				{
					paint.setColor(0xFFFAAD4F);
					canvas.drawLine(x, tempMDIY, dmiX, mdiY, paint);
				}
				else{
					paint.setColor(0xFFFAAD4F);
					canvas.drawLine(x, tempMDIY+2, x, tempMDIY+3, paint);
				}
				float tempADXY = -1;
				if(adx!=null){
					tempADXY = tempDMI_Y -adx[i]/100f*volumeAreaHeight/dmiSpace; 
				}
				if(adxY>0)
				{
					paint.setColor(0xFFCC00CC);
					canvas.drawLine(x, tempADXY, dmiX, adxY, paint);
				}
				else{
					paint.setColor(0xFFCC00CC);
					canvas.drawLine(x, tempADXY+2, x, tempADXY+3, paint);
				}
				dmiX = x;
				pdiY= tempPDIY;
				mdiY= tempMDIY;
				adxY= tempADXY;
			}else if(isDrawROCLine)
			{
				float tempROC_Y = imageRect.bottom-volumeAreaHeight + rocMax/100f*volumeAreaHeight/rocSpace;
				float tempROCY = -1;
				if(roc!=null){
				tempROCY = tempROC_Y - roc[i]/100f*volumeAreaHeight/rocSpace; 
				}
				if(rocY>0)
				{
					paint.setColor(0xFF05CFCE);
					canvas.drawLine(x, tempROCY, rocX, rocY, paint);
				}
				else{
					paint.setColor(0xFF05CFCE);
					canvas.drawLine(x, tempROCY+2, x, tempROCY+3, paint);
				}
				float tempROCMY = -1;
				if(rocm!=null){
					tempROCMY = tempROC_Y - rocm[i]/100f*volumeAreaHeight/rocSpace; 
				}
				if(rocmY>0)
				{
					paint.setColor(0xFFFAAD4F);
					canvas.drawLine(x, tempROCMY, rocX, rocmY, paint);
				}
				else{
					paint.setColor(0xFFFAAD4F);
					canvas.drawLine(x, tempROCMY+2, x, tempROCMY+3, paint);
				}
				rocX = x;
				rocY = tempROCY;
				rocmY= tempROCMY;
			}
			else if(isDrawMacdLine){
				// The histogram bar runs from the zero line, colored by the sign of the rounded
				// MACD value. DEA uses colorAvlData10 and DIFF uses colorAvlData30.
				paint.setColor(ImageUtil.utilFuncGetPriceColor(Math.round(macd[i])));
				canvas.drawLine(x,macdAverageY,x,macdAverageY-(int)(macd[i]*volumeAreaHeight/(max+mix)),paint);
				int tempDeaY = macdAverageY - (int)(dea[i]*volumeAreaHeight/(max+mix)); 
				if(deaY>0)
				{
					paint.setColor(colorAvlData10);
					canvas.drawLine(x, tempDeaY, deaX, deaY, paint);
				}												
				deaX=x;
				deaY=tempDeaY;
				int tempDiffY = macdAverageY - (int)(diff[i]*volumeAreaHeight/(max+mix));
				if(diffY>0)
				{
					paint.setColor(colorAvlData30);
					canvas.drawLine(x, tempDiffY, diffX, diffY, paint);
				}
				diffX=x;
				diffY=tempDiffY;
			}
			else
			{
				/* 画成交量柱图 */
				long tempVol = getVoltotalMaxPrice();
				// Volume bars take the candle's color and fill style. They are skipped when the
				// largest visible volume is not positive.
				if (tempVol<=0)
				    tempVol = 0;
				    
				if(tempVol>0)
				{
					int volY = imageRect.bottom - (int) (imageData.elementAt(i).getVol() * volumeAreaHeight / tempVol);				
					if(openSubClose>0)
					{
						paint.setColor(0xFF1E6A0C);
						paint.setStyle(Paint.Style.FILL);
						canvas.drawRect(x - KLineWidthDiv2, volY, x - KLineWidthDiv2 +1 + kLineWidth-2, imageRect.bottom, paint);//实心矩形
								
					}
					else if(openSubClose<0)
					{
						paint.setColor(0xFF982D26);
						paint.setStyle(Paint.Style.STROKE);
						canvas.drawRect(x - KLineWidthDiv2 +1 , volY +1, x - KLineWidthDiv2 +1 + kLineWidth-3, imageRect.bottom, paint);//空心矩形							
					}
					else
					{
						if(closeSubLast>=0)
						{
							paint.setColor(0xFF982D26);
							paint.setStyle(Paint.Style.STROKE);
						}
						else
						{
							paint.setColor(0xFF1E6A0C);
							paint.setStyle(Paint.Style.FILL);
						}
						canvas.drawRect(x - KLineWidthDiv2 + 1, volY, x - KLineWidthDiv2 +1 + kLineWidth-2, imageRect.bottom, paint);
					}
				}
					
			}
			// Date labels go at the first, quarter, half, three-quarter and last visible candles.
			// The inner ones also get a dotted vertical line through the candle area.
			if((i == firstIndex) || (i == displaylength/4 + firstIndex)
			|| (i == displaylength/2 + firstIndex) || (i == (displaylength*3)/4 + firstIndex)
			|| (i == lastIndex))
			{						
				//画竖坐标虚线				
				if(i != firstIndex && i != lastIndex)
				{
					// With fewer than 20 elements the inner positions are skipped, line and label
					// both, so only the two ends are labeled.
					if(dataLength < 20)
					{
						continue;
					}
					drawDottedLine(x-1, imageRect.top, x-1, imageRect.top + chartAreaHeight, canvas);
				}
				if(Utility.DAYNIGHT_MODE == -1)
				{
					paint.setColor(0xFF999999);
				}
				else
				{
					paint.setColor(0xFF383838);
				}
				
				timeX = imageRect.left;	
				timeY = imageRect.top+chartAreaHeight+ImageUtil.getFontHeight(paint.getFontMetrics())-2;//时间在两条横线中间（时间Y坐标）
				timeStr = imageData.elementAt(i).getTimestamp();
				// formatDate also gets the timestamp of the last label actually drawn (null for
				// the first) and the isBoce flag.
				timeStr = ImageUtil.formatDate(timeStr, ImageUtil.getKlDescriptionType(TargetManager.KL_INDEX),"/",klDateStr,isBoce);
				if(i == firstIndex)
				{
					timeX = imageRect.left;
				}
				else if(i == lastIndex)
				{
					timeX = imageRect.right - paint.measureText(timeStr);
				}
				else
				{
					timeX = x - 1 - paint.measureText(timeStr) / 2;
				}
				// A label is drawn only if it starts right of where the previous one ended, so
				// overlapping labels are dropped.
				if(timeX > timeLastX)
				{
					ImageUtil.drawText(timeStr, timeX, timeY, paint, canvas);
					klDateStr = imageData.elementAt(i).getTimestamp();
					timeLastX = timeX + paint.measureText(timeStr);
				}
			}
		}
		
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);
		// Left-axis prices, formatted with imageData.getPoint(): the maximum, max - range/4, the
		// midpoint, min + range/4 and the minimum. With max 2000 and min 1000 the midpoint label
		// is 1500.
		long maxPrice = getMaxPrice(); // 上面现价
		long minPrice = getMinPrice(); // 下面现价
		long averagePrice = (maxPrice + minPrice) >> 1; // 中间现价
		
		int fontHeight = ImageUtil.getFontHeight(paint.getFontMetrics());
		if(Utility.DAYNIGHT_MODE == -1)
		{
			paint.setColor(0xFF999999);
		}
		else
		{
			paint.setColor(0xFF383838);
		}
		
		ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(maxPrice, imageData.getPoint()),leftRect.left+1, imageRect.top +fontHeight-6 , paint, canvas);
		int i = 1;
		// Each of these loops runs once, for i = 1.
		for(i = 1;i<2;i++)
		{
			ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(maxPrice - (maxSubMin / 4 * i), imageData.getPoint()),leftRect.left+1, imageRect.top + i*chartAreaHeight/4 + (fontHeight>>1)-3, paint, canvas);
		}
		
		ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(averagePrice, imageData.getPoint()),leftRect.left+1,imageRect.top+(chartAreaHeight>>1)+(fontHeight>>1)-3, paint, canvas);
		for(i = 1;i<2;i++)
		{
			ImageUtil.drawText(ImageUtil.utilFuncIntToPrice((((maxSubMin / 4) * i + minPrice)),
					imageData.getPoint()),leftRect.left+1,
					imageRect.top + (4-i)*chartAreaHeight/4 + (fontHeight>>1)-3,
			paint, canvas);
		}
		
		ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(minPrice, imageData.getPoint()), leftRect.left+1,imageRect.top+chartAreaHeight , paint, canvas);
		
		// The active panel's maximum is labeled at its top and its minimum at the bottom. The
		// minimum is left out when the two are equal.
		if(isDrawRSILine)
		{			
			ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(rsiMax,2), leftRect.left+1,
					imageRect.bottom-volumeAreaHeight+fontHeight-4, paint, canvas);
			if(rsiMax!=rsiMin){
				ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(rsiMin,2), leftRect.left+1,
						imageRect.bottom, paint, canvas);
			}
		}
		else if(isDrawKDJLine){

			ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(kdjMax,2), leftRect.left+1,
					imageRect.bottom-volumeAreaHeight+fontHeight-4, paint, canvas);
			if(kdjMax!=kdjMin){
				ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(kdjMin,2), leftRect.left+1,
						imageRect.bottom, paint, canvas);
			}
		}else if(isDrawBiasLine){

			ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(biasMax,2), leftRect.left+1,
					imageRect.bottom-volumeAreaHeight+fontHeight-4, paint, canvas);
			if(biasMax!=biasMin){
				ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(biasMin,2), leftRect.left+1,
						imageRect.bottom, paint, canvas);
			}
		}else if(isDrawCCILine){

			ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(cciMax,2), leftRect.left+1,
					imageRect.bottom-volumeAreaHeight+fontHeight-4, paint, canvas);
			if(cciMax!=cciMin){
				ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(cciMin,2), leftRect.left+1,
						imageRect.bottom, paint, canvas);
			}
		}else if(isDrawWRLine){

			ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(wrMax,2), leftRect.left+1,
					imageRect.bottom-volumeAreaHeight+fontHeight-4, paint, canvas);
			if(wrMax!=wrMin){
				ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(wrMin,2), leftRect.left+1,
						imageRect.bottom, paint, canvas);
			}
		}else if(isDrawDMILine){

			ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(dmiMax,2), leftRect.left+1,
					imageRect.bottom-volumeAreaHeight+fontHeight-4, paint, canvas);
			if(dmiMax!=dmiMin){
				ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(dmiMin,2), leftRect.left+1,
						imageRect.bottom, paint, canvas);
			}
		}else if(isDrawROCLine){

			ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(rocMax,2), leftRect.left+1,
					imageRect.bottom-volumeAreaHeight+fontHeight-4, paint, canvas);
			if(rocMax!=rocMin){
				ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(rocMin,2), leftRect.left+1,
						imageRect.bottom, paint, canvas);
			}
		}
		else if(isDrawMacdLine)
		{
			if(macdMaxMix!=null)
			{
				// The MACD bounds are shown as magnitudes scaled by getValue. The lower one is
				// always given a leading "-".
				String maxStr = ImageUtil.utilFuncIntToPrice(Math.round(getValue(max, imageData.getPoint())),2);
				String mixStr = ImageUtil.utilFuncIntToPrice(Math.round(getValue(mix, imageData.getPoint())),2);
				ImageUtil.drawText(maxStr, leftRect.left+1,
						imageRect.bottom-volumeAreaHeight+fontHeight-4, paint, canvas);
				int y = macdAverageY +(fontHeight>>1);
				if(y>imageRect.bottom-fontHeight)
				{
					y = imageRect.bottom-fontHeight-2;
				}
				else if(y<imageRect.bottom-volumeAreaHeight+fontHeight-4)
				{
					y = y+fontHeight;
				}
				if(!mixStr.startsWith("-"))
				{
					mixStr = "-"+mixStr;
				}				
				ImageUtil.drawText(mixStr, leftRect.left+1,
						imageRect.bottom, paint, canvas);
			}			
		}
		else
		{
			if(Utility.DAYNIGHT_MODE == -1)
			{
				paint.setColor(0xFF999999);
			}
			else
			{
				paint.setColor(0xFF383838);
			}
			// Without a lower indicator the panel axis shows the largest visible volume, half of
			// it and 0.
			long volMax = getVoltotalMaxPrice();
			ImageUtil.drawText(ImageUtil.utilFuncLongToVol(volMax),
					leftRect.left+1,
					imageRect.bottom-volumeAreaHeight+fontHeight-2, paint, canvas);
			long volTemp = getVoltotalMaxPrice()/2;
			ImageUtil.drawText(ImageUtil.utilFuncLongToVol( volTemp),
						leftRect.left+1,imageRect.bottom-volumeAreaHeight/2+(fontHeight>>1)-4, paint, canvas);
			ImageUtil.drawText("0",
					leftRect.left+1,imageRect.bottom, paint, canvas);
			
		}
	}

	/*
	 * 绘制K线上的信息数据：包括K线周期、指标类型、图标参照、十字线数据
	 */
	private void drawKLineInfo(Canvas canvas){
		BitmapFactory.decodeResource(getResources(),
				R.drawable.pullselect_bg);
		Bitmap upbutton = null;
		Bitmap zoomIn = null;
		Bitmap zoomOut = null;
		Bitmap sepabg = null;
		// The button and separator bitmaps are decoded from resources on every pass, with a
		// separate set chosen when Utility.DAYNIGHT_MODE is -1.
		if (Utility.DAYNIGHT_MODE == -1) {
			upbutton = BitmapFactory.decodeResource(getResources(),
					R.drawable.yj_pullselect_bg);
			zoomIn = BitmapFactory.decodeResource(getResources(),
					R.drawable.yj_zoomin);
			zoomOut = BitmapFactory.decodeResource(getResources(),
					R.drawable.yj_zoomout);
			sepabg = BitmapFactory.decodeResource(getResources(),
					R.drawable.yj_sepa_bg);
		} else {
			upbutton = BitmapFactory.decodeResource(getResources(),
					R.drawable.pullselect_bg);
			zoomIn = BitmapFactory.decodeResource(getResources(),
					R.drawable.zoomin);
			zoomOut = BitmapFactory.decodeResource(getResources(),
					R.drawable.zoomout);
			sepabg = BitmapFactory.decodeResource(getResources(),
					R.drawable.sepa_bg);
		}
		String tempStockMark = imageData.stockMarkt();
		int fontS = klInfoTextSize;
		int rangeHeight = imageRect.height()  - ImageUtil.getKLMidLineHieght(paint);	
		int fontHeight = ImageUtil.getFontHeight(paint.getFontMetrics());
		int interval_height=3;
		// topRect is the strip above the chart, from y = 3 down to 3 pixels above imageRect.top.
		// The period and fq buttons are sized from its height.
		Rect topRect = new Rect();
		topRect.top = 3;
		topRect.left = 3;
		topRect.bottom = imageRect.top-interval_height;
		topRect.right = imageRect.right;
		int inset = topRect.height() * 1 / 10;
		
		if (periodRect == null) {
			periodRect = new Rect();
		}
        periodRect.top = topRect.top + inset;
        periodRect.left = topRect.left + inset;
        periodRect.bottom = topRect.bottom - inset;
        
        // In horizontal mode the period button rect gets right = 0 and its label is not drawn.
        // Legend text then starts at imageRect.left instead of after the button.
        if(isHorizontalBoo){
        	periodRect.right=0;	        	
        }else{
        	periodRect.right = periodRect.left + topRect.height()*3;
        }
        
		if (fqRect == null) {
			fqRect = new Rect();
		}
		fqRect.top = topRect.top;
		fqRect.bottom = topRect.bottom;
		// fqRect reaches 6 pixels past the chart's right edge and is three strip-heights wide.
		fqRect.right  = imageRect.right + 6;
		fqRect.left = fqRect.right - topRect.height()*3;
		
        if(!isHorizontalBoo){
        	drawNinepath(canvas, sepabg, topRect, paint);
        }               		 
		drawNinepath(canvas, upbutton, periodRect, paint);
		
		if (topTargetRect == null) {
			topTargetRect = new Rect();
		}
		topTargetRect.top = topRect.top;
        topTargetRect.bottom = topRect.bottom; 
        // topTargetRect fills the space between the period button and the fq button, with gaps of
        // 2 and 5 pixels.
        topTargetRect.right = fqRect.left - 5;
        if(isHorizontalBoo){
        	topTargetRect.left = imageRect.left;
        }else{
        	topTargetRect.left = periodRect.right + 2;
        }	
		
		if ("1".equals(tempStockMark) || "2".equals(tempStockMark)) {
					
		} 
		
		// midRect is the band between the candle area and the lower panel, matching the 4/6 and
		// 2/6 split in drawKLine. rangeHeight is measured with the paint as drawInfo reset it.
		Rect midRect = new Rect();
		midRect.left = 0;
		midRect.right = imageRect.right;		
		midRect.top = imageRect.top+rangeHeight*4/6;
		midRect.bottom = imageRect.bottom-rangeHeight * 2 / 6;
		Rect rect1 = new Rect();
		rect1.left = imageRect.left;
		rect1.right = imageRect.right ;
		rect1.top = midRect.top;
		
		// rect1 is the date row at the top of the band. temp below is the indicator bar in the
		// remaining space.
		rect1.bottom = rect1.top + fontHeight;
		Rect temp = new Rect();
		int midBgHeight = topRect.height();
		//指标栏在时间行下方的剩余空间中垂直居中
		if (midRect.bottom - rect1.bottom > midBgHeight) {
			// The bar is centered vertically when space allows. For example, 40 pixels of room
			// with a 20-pixel bar gives a 10-pixel margin above and below.
			interval_height = (midRect.bottom - rect1.bottom - midBgHeight) / 2;
		}
		
		temp.left = midRect.left + 3;
        temp.right = imageRect.right;
        temp.top = rect1.bottom+interval_height;
        temp.bottom = midRect.bottom-interval_height;
        
        inset = temp.height() * 1 / 10;
        if (targetRect == null) {
			targetRect = new Rect();
		}
        targetRect.left = temp.left + inset;
        targetRect.top = temp.top + inset;
        targetRect.bottom = temp.bottom - inset; 
        if(isHorizontalBoo){
        	targetRect.right=0;
        }else{
        	targetRect.right = midRect.left + temp.height()*3;
        }
        
        
        drawNinepath(canvas, sepabg, temp, paint);
		drawNinepath(canvas, upbutton, targetRect, paint);	

		// The zoom buttons are squares three quarters of the bar's height, centered vertically.
		// zoomOut sits at the right edge and zoomIn to its left, half a bar height apart.
		int zoomWidth = temp.height()*3 /4;
		int zoomInOffY = (temp.height()-zoomWidth)/2;
		if (zoomOutRect == null) {
			zoomOutRect = new Rect();
		}
        zoomOutRect.right = midRect.right - 3;
        zoomOutRect.left = midRect.right - zoomWidth;
        zoomOutRect.top = temp.top + zoomInOffY;
        zoomOutRect.bottom = zoomOutRect.top + zoomWidth;

        if (zoomInRect == null) {
			zoomInRect = new Rect();
		}
        zoomInRect.right = zoomOutRect.left - temp.height()/2;
        zoomInRect.left = zoomInRect.right - zoomWidth;
        zoomInRect.top = temp.top + zoomInOffY;
        zoomInRect.bottom = zoomInRect.top + zoomWidth;
        
        // The current alpha is saved and restored around each zoom bitmap, so the dimmed alpha of
        // 160 does not leak into the text drawn later.
        int alp = paint.getAlpha();

		if (klStep == 1) {
			paint.setAlpha(160);
			drawNinepath(canvas, zoomOut, zoomOutRect, paint);
		} else {
			drawNinepath(canvas, zoomOut, zoomOutRect, paint);
		}
		paint.setAlpha(alp);
		if (klStep == 2) {
			paint.setAlpha(160);
			drawNinepath(canvas, zoomIn, zoomInRect, paint);
		} else {
			drawNinepath(canvas, zoomIn, zoomInRect, paint);
		}
		paint.setAlpha(alp);
		
		if (bottomTargetRect == null) {
			bottomTargetRect = new Rect();
		}
		bottomTargetRect.top = targetRect.top;
        bottomTargetRect.bottom = targetRect.bottom; 
        bottomTargetRect.right = zoomInRect.left - 5;
        if(isHorizontalBoo){
        	bottomTargetRect.left = imageRect.left;
        }else{
        	bottomTargetRect.left = targetRect.right + 2;
        }	
		
		// off1 and off2 shift the button labels right and up. They and the paint text size depend
		// on screenType, and for type 5 also on Utility.systemWidth.
		int off1 = 3;
		int off2 = 0;
		if (screenType == 1) {
			paint.setTextSize(8);
			off2 = 4;
			fontS = Utility.imageFontSize+1;
		}else if (screenType == 2) {
			off2 = 2;
			fontS = Utility.imageFontSize+1;
		}else if (screenType == 3) {
			off2 = 2;
			paint.setTextSize(12);
			fontS = Utility.imageFontSize;
		}else if (screenType == 4) {
			off1 = 7;
			paint.setTextSize(18);
		}else if (screenType == 5) {
			off1 = 10;
			
			if (Utility.systemWidth <= 580) {
				off1 = 4;
				off2 = 2;
				paint.setTextSize(18);
			}else {
				paint.setTextSize(22);
			}
		}
		if (Utility.DAYNIGHT_MODE == -1) {
			paint.setColor(0xFF999999);
		} else {
			paint.setColor(0xFF383838);
		}
		paint.setAntiAlias(true);
		//K线周期，成交量方式
		if(!isHorizontalBoo){
			ImageUtil.drawText(klDescription, periodRect.left + off1, (ImageUtil.getInRectMidY(periodRect, fontHeight)) - off2, paint,canvas);
			ImageUtil.drawText(targetDescription, targetRect.left + off1 , (ImageUtil.getInRectMidY(targetRect, fontHeight)) - off2, paint,canvas);
		}
		
		if ("1".equals(tempStockMark) || "2".equals(tempStockMark)) {
			ImageUtil.drawText(fqDescription, fqRect.left + off1 , (ImageUtil.getInRectMidY(fqRect, fontHeight)) - off2, paint,canvas);
		}
		int point = imageData.getPoint();
		int left = imageRect.left;
		paint.setTextSize(textSize);
		paint.setAntiAlias(true);
		paint.setStyle(Style.FILL);
		
		// The K-line info box has a date header and five rows (open, high, low, volume, turnover),
		// sized to the widest row and placed away from the selection like the intraday box.
		if(isDrawIndexLine){
			String strTime = "";		
			boolean bolTime = false;
			String strDate="";
			strTime = ImageUtil.formatDate(imageData.elementAt(indexPosi).getTimestamp());		
			int sot = imageData.imageType();
			// For image types 0 to 4 the header becomes everything after the first "-" of the
			// formatted time. For other types it is the part before the first space, or empty when
			// there is no space.
			if (sot == 0 || sot==1 || sot==2 || sot==3 || sot==4){
				bolTime = true;
			}
			
			String time_all = strTime;
			int p = time_all != null ? time_all.indexOf(" ") : -1;
			if (p > 0) {
				strDate = time_all.substring(0, p);
				time_all.substring(p + 1);
			}		
			
			if (bolTime && strDate!= null) {
				strDate = time_all.substring(time_all.indexOf("-") + 1);
			}
			long heightPrice = imageData.elementAt(indexPosi).getHigh();
			long closePrice = imageData.elementAt(indexPosi).getClose();
			long openPrice = imageData.elementAt(indexPosi).getOpen();
			long lowPrice = imageData.elementAt(indexPosi).getLow();
			long yesterDataClose = imageData.elementAt(indexPosi).getPreClose();
			long utLong = imageData.elementAt(indexPosi).getVol();
			long v = imageData.elementAt(indexPosi).getTurnover();
			paint.setTextSize(textSize);
			paint.setAntiAlias(true);
			
			int leftW = 0;
		
					String upperprice_fur = ImageUtil.utilFuncIntToPrice(heightPrice,point);
					ImageUtil.utilFuncIntToPrice(closePrice,point);
					String openprice_fur = ImageUtil.utilFuncIntToPrice(openPrice,point);
					String lowerprice_fur = ImageUtil.utilFuncIntToPrice(lowPrice, point);
					leftW = (int)paint.measureText(strDate);
					leftW = Math.max(leftW,
							(int)(paint.measureText("最高:" + upperprice_fur)));				
					leftW = Math.max(leftW,
							(int)(paint.measureText("成交额:" + v)));
					leftW = Math.max(leftW,
							(int)(paint.measureText("开盘:" + openprice_fur)));
					leftW = Math.max(leftW, (int)(paint.measureText("最低:" + lowerprice_fur)));				
					leftW = Math.max(leftW, (int)(paint.measureText("成交量:" + utLong)));
					
					temp = new Rect();
					temp.top = imageRect.top;
					if(index2PosX(indexPosi)>imageRect.centerX()){
						temp.left = imageRect.left;
						temp.right = temp.left+leftW+2;
					}else{
						temp.left = imageRect.right - leftW - 2;
						temp.right = imageRect.right;
					}
					// Six line heights tall, one for the header and one for each row.
					temp.bottom = imageRect.top + ImageUtil.getLineHeight(paint)*6;
					if (Utility.DAYNIGHT_MODE == -1) {
						paint.setColor(0xFF888888);
					} else {
						paint.setColor(0xFF000000);
					}
					paint.setStyle(Style.STROKE);
					canvas.drawRect(temp, paint);

					temp.inset(1, 1);
					
					if (Utility.DAYNIGHT_MODE == -1) {
						paint.setColor(0xEF000000);
					} else {
						paint.setColor(0xEFFFFFFF);
					}
					paint.setStyle(Style.FILL);
				
					
					canvas.drawRect(temp, paint);
					int divideX = temp.left;
					int topY = temp.top
							+ ImageUtil.getFontHeight(paint.getFontMetrics())
							- 2;
					if (Utility.DAYNIGHT_MODE == -1) {
						paint.setColor(0xEF000000);
					} else {
						paint.setColor(0xFFE8E8E8);
					}
					canvas.drawRect(temp.left, temp.top, temp.right, topY + 2,
							paint);

					if (Utility.DAYNIGHT_MODE == -1) {
						paint.setColor(0xFF888888);
					} else {
						paint.setColor(0xFF000000);
					}
					canvas.drawLine(temp.left, topY + 3, temp.right, topY + 3,
							paint);
					paint.setStyle(Style.STROKE);

					if (Utility.DAYNIGHT_MODE == -1) {
						paint.setColor(0xFF999999);
					} else {
						paint.setColor(0xFF383838);
					}
					// The date is right-aligned in the header. Each row's label sits at the left
					// edge and its value at the right.
					ImageUtil.drawText(strDate, temp.right - (int)paint.measureText(strDate), topY, paint,canvas);
					int topTemp = topY + ImageUtil.getLineHeight(paint);

					if (Utility.DAYNIGHT_MODE == -1) {
						paint.setColor(0xFF999999);
					} else {
						paint.setColor(0xFF383838);
					}
					ImageUtil.drawText("开盘:", divideX, topTemp, paint,canvas);
					paint.setColor(ImageUtil
							.utilFuncGetPriceColor((int) (openPrice - yesterDataClose)));
					ImageUtil.drawText(openprice_fur, temp.right - (int)paint.measureText(openprice_fur), topTemp, paint,canvas);
					topTemp += ImageUtil.getLineHeight(paint);

					if (Utility.DAYNIGHT_MODE == -1) {
						paint.setColor(0xFF999999);
					} else {
						paint.setColor(0xFF383838);
					}
					ImageUtil.drawText("最高:", divideX, topTemp, paint,canvas);
					paint.setColor(ImageUtil
							.utilFuncGetPriceColor((int) (heightPrice - yesterDataClose)));					
					ImageUtil.drawText(upperprice_fur, temp.right - (int)paint.measureText(upperprice_fur), topTemp, paint,canvas);
					topTemp += ImageUtil.getLineHeight(paint);

					if (Utility.DAYNIGHT_MODE == -1) {
						paint.setColor(0xFF999999);
					} else {
						paint.setColor(0xFF383838);
					}
					ImageUtil.drawText("最低:", divideX, topTemp, paint,canvas);
					paint.setColor(ImageUtil.utilFuncGetPriceColor((int) (lowPrice - yesterDataClose)));
					ImageUtil.drawText( lowerprice_fur, temp.right - (int)paint.measureText(lowerprice_fur), topTemp, paint,canvas);
					topTemp += ImageUtil.getLineHeight(paint);

					if (Utility.DAYNIGHT_MODE == -1) {
						paint.setColor(0xFF999999);
					} else {
						paint.setColor(0xFF383838);
					}
					ImageUtil.drawText("成交量:", divideX, topTemp, paint,canvas);
					if (Utility.DAYNIGHT_MODE == -1) {
						paint.setColor(0xFF999999);
					} else {
						paint.setColor(0xFF383838);
					}
					ImageUtil.drawText(utLong+"",
							temp.right - (int)paint.measureText(utLong+""),	topTemp, paint,canvas);
					topTemp += ImageUtil.getLineHeight(paint);	

					if (Utility.DAYNIGHT_MODE == -1) {
						paint.setColor(0xFF999999);
					} else {
						paint.setColor(0xFF383838);
					}
					ImageUtil.drawText("成交额:", divideX, topTemp, paint,canvas);
					if (Utility.DAYNIGHT_MODE == -1) {
						paint.setColor(0xFF999999);
					} else {
						paint.setColor(0xFF383838);
					}					
					 String vStr = ImageUtil.utilFuncLongToVol(v);
					ImageUtil.drawText(vStr, temp.right - (int)paint.measureText(vStr), topTemp, paint,canvas);
		}

		// The overlay legend in the top strip shows values at indexPosi. The three MA labels take
		// their periods from target_MA while reading the fixed keys.
		int offY = ImageUtil.getInRectMidY(topRect, fontHeight) - off2;
		if (TargetManager.TARGET_HEADER_INDEX == 0) {
			if (averageMap != null
					&& averageMap.size() > 0) {//K线标识和线条对应所用
				
				if(isHorizontalBoo){
		        	left=imageRect.left;		        	
		        }else{
		        	left = periodRect.right + 2;
		        }
				
				int len1 = Integer.parseInt(target_MA[0]);
				int len2 = Integer.parseInt(target_MA[1]);
				int len3 = Integer.parseInt(target_MA[2]);
				paint.setTextSize(fontS);
				paint.setColor(colorAvlData5);
				// With target_MA {"5","10","20"}, the third label reads "MA20:" and its value
				// comes from averageMap.get("30").
				String str  = "MA"+len1+":"+ImageUtil.utilFuncIntToPrice(averageMap.get("5")[indexPosi],point);
				ImageUtil.drawText(str, left, offY, paint,canvas);
				left += (paint.measureText(str) + 5);
				paint.setTextSize(fontS);
				paint.setColor(colorAvlData10);
				str = "MA"+len2+":"+ImageUtil.utilFuncIntToPrice(averageMap.get("10")[indexPosi],point);
				ImageUtil.drawText(str, left, offY, paint,canvas);
				left += (paint.measureText(str) + 5);
				paint.setTextSize(fontS);
				paint.setColor(colorAvlData30);
				str = "MA"+len3+":"+ImageUtil.utilFuncIntToPrice(averageMap.get("30")[indexPosi],point);
				ImageUtil.drawText(str, left, offY, paint,canvas);				
			}
		} else if (TargetManager.TARGET_HEADER_INDEX == 2) {
			if (bollMap != null
					&& bollMap.size() > 0) {//K线标识和线条对应所用
				
				if(isHorizontalBoo){
		        	left=imageRect.left;
		        }else{
		        	left = periodRect.right + 2;
		        }
				
				paint.setTextSize(fontS);
				paint.setColor(colorAvlData5);
				String str = "MB:" + ImageUtil.utilFuncIntToPrice(bollMap.get("midBoll")[indexPosi], point);
				ImageUtil.drawText(str, left, offY, paint,canvas);
				left += (paint.measureText(str) + 5);
				paint.setTextSize(fontS);
				paint.setColor(colorAvlData10);
				str = "UP:" + ImageUtil.utilFuncIntToPrice(bollMap.get("upBoll")[indexPosi], point);
				ImageUtil.drawText(str, left, offY, paint,canvas);
				left += (paint.measureText(str) + 5);
				paint.setTextSize(fontS);
				paint.setColor(colorAvlData30);
				str = "DN:" + ImageUtil.utilFuncIntToPrice(bollMap.get("lowBoll")[indexPosi], point);
				ImageUtil.drawText(str , left, offY, paint,canvas);				
			}
		} else if (TargetManager.TARGET_HEADER_INDEX == 1) {
			if (sarMap != null
					&& sarMap.size() > 0) {//K线标识和线条对应所用
				if(isHorizontalBoo){
		        	left=imageRect.left;		        	
		        }else{
		        	left = periodRect.right + 2;
		        }
				paint.setTextSize(fontS);
				paint.setColor(colorAvlData5);
				String str = "SAR:" + ImageUtil.utilFuncIntToPrice(sarMap.get("sar")[indexPosi], point);
				ImageUtil.drawText(str, left, offY, paint,canvas);
			}
		}
		
		// The lower-panel legend is vertically centered in targetRect and starts right of it, or
		// at imageRect.left in horizontal mode.
		int targetOffY = ImageUtil.getInRectMidY(targetRect, fontHeight)  - off2;
		if(isHorizontalBoo){
        	left=imageRect.left;
        }else{
        	left = targetRect.right + 5;
        }	
		
		if(isDrawRSILine){
			if(rsiMap==null){
				
			}else{
				paint.setTextSize(klInfoTextSize);
				paint.setColor(colorAvlData5);
				String str="";
				int rsiNum=-1;
				if(rsiMap.get("rsi6")!=null){
					rsiNum=rsiMap.get("rsi6")[indexPosi];//6日
				}				
				// A negative RSI, including the -1 used when the array is missing, is shown as
				// "--".
				if(rsiNum>=0){
					str =target_RSI[0]+":"+ ImageUtil.utilFuncIntToPrice(rsiNum, 2);
				}else{
					str =target_RSI[0]+":--";
				}				
				
				ImageUtil.drawText(str, left, targetOffY, paint,canvas);
				left += (paint.measureText(str) + 5);
				paint.setTextSize(klInfoTextSize);
				paint.setColor(colorAvlData10);				
				rsiNum=-1;
				if(rsiMap.get("rsi12")!=null){
					rsiNum=rsiMap.get("rsi12")[indexPosi];//12日
				}
				if(rsiNum>=0){
					str =target_RSI[1]+":"+ ImageUtil.utilFuncIntToPrice(rsiNum, 2);
				}else{
					str =target_RSI[1]+":--";
				}
				
				ImageUtil.drawText(str, left, targetOffY, paint,canvas);
				left += (paint.measureText(str) + 5);
				paint.setTextSize(klInfoTextSize);
				paint.setColor(colorAvlData30);				
				rsiNum=-1;
				if(rsiMap.get("rsi24")!=null){
					rsiNum=rsiMap.get("rsi24")[indexPosi];//24日
				}
				if(rsiNum>=0){
					str =target_RSI[2]+":"+ ImageUtil.utilFuncIntToPrice(rsiNum, 2);
				}else{
					str =target_RSI[2]+":--";
				}				
				
				ImageUtil.drawText(str, left, targetOffY, paint,canvas);				
			}
		}else if(isDrawKDJLine){
			if(kdjMap==null){
				
			}else{
				paint.setTextSize(klInfoTextSize);
				paint.setColor(colorAvlData5);
				String str="";
				int kdjNum=-1;
				if(kdjMap.get("k")!=null){
					kdjNum=kdjMap.get("k")[indexPosi];//K值
				}
				if(kdjNum>=0){
					str ="k"+":"+ ImageUtil.utilFuncIntToPrice(kdjNum, 2);
				}else{
					str = "k"+":--";
				}				
				
				ImageUtil.drawText(str, left, targetOffY, paint,canvas);
				left += (paint.measureText(str) + 5);
				paint.setTextSize(klInfoTextSize);
				paint.setColor(colorAvlData10);				
				kdjNum=-1;
				if(kdjMap.get("d")!=null){
					kdjNum=kdjMap.get("d")[indexPosi];//D值
				}
				if(kdjNum>=0){
					str ="D"+":"+ ImageUtil.utilFuncIntToPrice(kdjNum, 2);
				}else{
					str = "D"+":--";
				}				
				
				ImageUtil.drawText(str, left, targetOffY, paint,canvas);
				left += (paint.measureText(str) + 5);
				paint.setTextSize(klInfoTextSize);
				paint.setColor(colorAvlData30);				
				if(kdjMap.get("j")!=null){
					kdjNum=kdjMap.get("j")[indexPosi];//J值
					str ="J"+":"+ ImageUtil.utilFuncIntToPrice(kdjNum, 2);
				}else{
					str = "J"+":--";
				}
					
				
				ImageUtil.drawText(str, left, targetOffY, paint,canvas);
			}
		}else if(isDrawBiasLine){
			if(biasMap==null){
				
			}else{
				paint.setTextSize(klInfoTextSize);
				paint.setColor(colorAvlData5);				
				int biasNum=-1;
				if(biasMap.get("bias6")!=null){
					biasNum=biasMap.get("bias6")[indexPosi];//6日					
				}
				int len1 = Integer.valueOf(target_BIAS[0]);
				String str ="B" +len1+ ":"+ ImageUtil.utilFuncIntToPrice(biasNum, 2);				
				ImageUtil.drawText(str, left, targetOffY, paint,canvas);
				left += (paint.measureText(str) + 5);
				paint.setTextSize(klInfoTextSize);
				paint.setColor(colorAvlData10);				
				biasNum=-1;
				if(biasMap.get("bias12")!=null){
					biasNum=biasMap.get("bias12")[indexPosi];//12日
				}
				int len2 = Integer.valueOf(target_BIAS[1]);
				str = "B" +len2+ ":"+ ImageUtil.utilFuncIntToPrice(biasNum, 2);				
				ImageUtil.drawText(str, left, targetOffY, paint,canvas);
				left += (paint.measureText(str) + 5);
				paint.setTextSize(klInfoTextSize);
				paint.setColor(colorAvlData30);				
				biasNum=-1;
				if(biasMap.get("bias24")!=null){
					biasNum=biasMap.get("bias24")[indexPosi];//24日
				}
				int len3 = Integer.valueOf(target_BIAS[2]);
				str = "B" +len3+ ":"+ ImageUtil.utilFuncIntToPrice(biasNum, 2);				
				
				ImageUtil.drawText(str, left, targetOffY, paint,canvas);				
			}
		}else if(isDrawCCILine){
			if(cciMap==null){
				
			}else{
				paint.setTextSize(klInfoTextSize);
				paint.setColor(colorAvlData5);
				String str="";
				int cciNum=-1;
				if(cciMap.get("cci")!=null){
					cciNum=cciMap.get("cci")[indexPosi];//cci
				}
				str ="CCI"+":"+ ImageUtil.utilFuncIntToPrice(cciNum, 2);		
				
				ImageUtil.drawText(str, left, targetOffY, paint,canvas);
			}
		}else if(isDrawWRLine){
			if(wrMap==null){
				
			}else{
				paint.setTextSize(klInfoTextSize);
				paint.setColor(colorAvlData5);
				String str="";
				int wrNum=-1;
				if(wrMap.get("wr")!=null){
					wrNum=wrMap.get("wr")[indexPosi];//wr值
				}
				str ="K"+":"+ ImageUtil.utilFuncIntToPrice(wrNum, 2);		
				
				ImageUtil.drawText(str, left, targetOffY, paint,canvas);
			}
		}else if(isDrawDMILine){
			if(dmiMap==null){
				
			}else{
				paint.setTextSize(klInfoTextSize);
				paint.setColor(colorAvlData5);				
				int DmiNum=-1;
				if(dmiMap.get("pdi")!=null){
					DmiNum=dmiMap.get("pdi")[indexPosi];//pdi
				}
				String str ="DI+" +":"+ ImageUtil.utilFuncIntToPrice(DmiNum, 2);				
				ImageUtil.drawText(str, left, targetOffY, paint,canvas);
				left += (paint.measureText(str) + 5);
				paint.setTextSize(klInfoTextSize);
				paint.setColor(colorAvlData10);				
				DmiNum=-1;
				if(dmiMap.get("mdi")!=null){
					DmiNum=dmiMap.get("mdi")[indexPosi];//mdi
				}
				str = "DI-" +":"+ ImageUtil.utilFuncIntToPrice(DmiNum, 2);				
				ImageUtil.drawText(str, left, targetOffY, paint,canvas);
				left += (paint.measureText(str) + 5);
				paint.setTextSize(klInfoTextSize);
				paint.setColor(colorAvlData30);				
				DmiNum=-1;
				if(dmiMap.get("adx")!=null){
					DmiNum=dmiMap.get("adx")[indexPosi];//adx
				}
				str = "ADX" +":"+ ImageUtil.utilFuncIntToPrice(DmiNum, 2);				
				ImageUtil.drawText(str, left, targetOffY, paint,canvas);				
			}
		}else if(isDrawROCLine){
			if(rocMap==null){
				
			}else{
				paint.setTextSize(klInfoTextSize);
				paint.setColor(colorAvlData5);				
				int rocNum=-1;
				if(rocMap.get("roc")!=null){
					rocNum=rocMap.get("roc")[indexPosi];//roc
				}
				String str ="ROC" +":"+ ImageUtil.utilFuncIntToPrice(rocNum, 2);				
				ImageUtil.drawText(str, left, targetOffY, paint,canvas);
				left += (paint.measureText(str) + 5);
				paint.setTextSize(klInfoTextSize);
				paint.setColor(colorAvlData10);				
				rocNum=-1;
				if(rocMap.get("rocm")!=null){
					rocNum=rocMap.get("rocm")[indexPosi];//roc_ma
				}
				str = "ROCMA" +":"+ ImageUtil.utilFuncIntToPrice(rocNum, 2);				
				ImageUtil.drawText(str, left, targetOffY, paint,canvas);				
			}
		}else if(isDrawMacdLine){		
			if(macdMap==null){
				
			}else{
				paint.setTextSize(klInfoTextSize);
				paint.setColor(colorAvlData30);
				// The MACD values are rescaled by getValue for the price point count and rounded
				// before formatting. The MACD text itself is drawn only in horizontal mode.
				String diff = "DIFF : "+ImageUtil.utilFuncIntToPrice(Math.round(getValue(macdMap.get("diff")[indexPosi], imageData.getPoint())), 2);
				ImageUtil.drawText(diff, left , targetOffY, paint,canvas);
				left += paint.measureText(diff);
				paint.setTextSize(klInfoTextSize);
				paint.setColor(colorAvlData10);
				String dea = " DEA : "+ImageUtil.utilFuncIntToPrice(Math.round(getValue(macdMap.get("dea")[indexPosi], imageData.getPoint())), 2);
				ImageUtil.drawText(dea, left , targetOffY, paint,canvas);
				left += paint.measureText(dea);
				paint.setTextSize(klInfoTextSize);
				paint.setColor(colorAvlData5);
				String macd = " MACD : "+ImageUtil.utilFuncIntToPrice(Math.round( getValue(macdMap.get("macd")[indexPosi], imageData.getPoint())), 2);
				if(isHorizontalBoo){
					ImageUtil.drawText(macd, left , targetOffY, paint,canvas);				
				}
			}
		}else{
			paint.setTextSize(klInfoTextSize);
			if (Utility.DAYNIGHT_MODE == -1) {
				paint.setColor(0xFF999999);
			} else {
				paint.setColor(0xFF383838);
			}
			String stockCode = imageData.stockCode();
			long vol=imageData.elementAt(indexPosi).getVol();
			// For codes that do not start with "IF" and are not five characters long, the volume
			// is shown as vol / 100 plus ImageUtil.getOver(vol / 10). For 12345 that is 123 +
			// getOver(1234).
			if(!stockCode.startsWith("IF")&&stockCode.length()!=5){
				vol=vol/100+ImageUtil.getOver(vol/10);
			}
			String str = "量 : "+ImageUtil.utilFuncLongToVol(vol);
			ImageUtil.drawText(str, left, targetOffY, paint,canvas);				
		}
	}

	/**
	 * 画指标线
	 * @param canvas
	 */
	private void drawIndexLine(Canvas canvas){
		// Draws the cross-hair at indexPosi: a vertical line through the candle or price area and
		// the lower panel, skipping the middle band, and a horizontal line at the selected close.
		if (imageData == null || imageData.size() == 0 
				|| !isDrawIndexLine || getIndexPosi() < 0){
			return;
		}
		
		int postion = 0;
		int MidLineHieght = ImageUtil.getRTMidLineHieght(paint);
		
		if(drawType == 1){
			MidLineHieght = ImageUtil.getKLMidLineHieght(paint);
		}
		
		int indexX = index2PosX(getIndexPosi());
		int indexY = index2PosY(getIndexPosi(), MidLineHieght);
		
		if (Utility.DAYNIGHT_MODE == -1) {
			paint.setColor(0xFF999999);
		}else{
			paint.setColor(indexLineColor);
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(textSize);
		
		// tempBottom is the lower share of the 4:tempBottom split. For K-lines a height of 600
		// with a 30-pixel band gives an upper segment of 380 pixels and a lower one of 190;
		// intraday uses 4/5 and 1/5.
		int tempBottom = 1;
		if(drawType == 1){
			tempBottom = 2;
		} 
		// 画竖指标线
		canvas.drawLine(indexX, imageRect.top, indexX, imageRect.top + (imageRect.height() - MidLineHieght) * 4 / (4 + tempBottom) + postion, paint);// 上半部竖线
		canvas.drawLine(indexX, imageRect.bottom, indexX, imageRect.bottom - (imageRect.height() - MidLineHieght) * tempBottom / (4 + tempBottom), paint);// 下半部竖线

		// 画横指标线
		canvas.drawLine(imageRect.left, indexY, imageRect.right, indexY, paint);
	}

/**
 * Returns -1 when there is no data or when the point lies outside imageRect.
 */
public int pos2Index(int x, int y) {
		if(imageData != null && imageRect.contains(x, y)){
			return posX2Index(x);
		}
		return -1;
	}

/**
 * For K-lines, returns 0 in the candle area and 1 in the lower panel, using a fixed 25-pixel band
 * height; the band and points outside give -1. In the other modes any point in the chart gives 0.
 */
public int getTouchArea(int startX, int startY) {
		int tempType = -1;
		if(drawType == 1){
			if(imageRect.contains(startX, startY)){
				if(imageRect.top < startY && startY < imageRect.top + (imageRect.height() - 25) * 4 / 6){
					tempType = 0;
				}else if(imageRect.bottom > startY && startY > imageRect.bottom - (imageRect.height() - 25) * 2 / 6){
					tempType = 1;
				}
			}
		}else{
			if(imageRect.contains(startX, startY)){
				tempType = 0;
			}
		}
		return tempType;
	}

/**
 * Intraday x maps to a slot in proportion to capability(); a 400-pixel width, capability 240 and x
 * = left + 100 give 60. For K-lines x = left + 20 with width 8 gives (20 - 4) / 8 = 2, plus the
 * offset. Other drawType values give -1.
 */
private int posX2Index(int x) {
		int index = -1;
		
		switch (drawType) {
		case 0:
			index = ((x - imageRect.left) * imageData.capability()) / imageRect.width();
			break;
		case 1:
			index = (x - imageRect.left - kLineWidth / 2) / kLineWidth + kLineIndexOffset;
			break;
		case 18:
		case 19:
		case 20:
			index = ((x - imageRect.left) * imageData.capability()) / imageRect.width();
			break;
		default:
			break;
		}
		return index;	
	}

/**
 * The inverse of posX2Index. A K-line index maps to the center of its slot; an intraday index maps
 * proportionally, so index 60 of 240 on a 400-pixel width lands at left + 100.
 */
private int index2PosX(int index) {
		if (drawType == 1) {
			// 添数据后，重新计算指标位置
			return imageRect.left + (index - kLineIndexOffset) * kLineWidth + kLineWidth / 2;
		}
		return imageRect.left + (imageRect.width()) * index / imageData.capability();
	}

private int index2PosXAccurate(int index) {
		return (int) (imageRect.left + index * (float) imageRect.width() / (float) imageData.capability());
	}

	/**
	 * 计算价格坐标位置 
	 * @param index
	 * @param MidLineHieght
	 * @return y坐标值
	 */
	private int index2PosY(int index, int MidLineHieght) {
		int subValue = getMaxSubMin();
		int tempHeight = 0;
		if (drawType == 1) {
			tempHeight = (imageRect.height() - MidLineHieght) * 4 / 6;
		} else {
			tempHeight = (imageRect.height() - MidLineHieght) * 4 / 5;
		}
		long tempValue = ((imageData.elementAt(index).getClose() - getMinPrice()) * tempHeight) / subValue;
		return imageRect.top + tempHeight - (int) tempValue;
	}

@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		super.setMeasuredDimension(width, height);
	}

	/**
	 * 设置绘图数据
	 * @param imageData_
	 * @param isSame
	 */
	public void setImageData(IEntityData imageData_, boolean isSame) {
		// A null series is ignored. This method does not call invalidate, so the view is not
		// redrawn by it.
		if (imageData_ == null) {
			return;
		}
		imageData = imageData_;

		// For K-lines every cached map is set to null before rebuilding. Each get* builder returns
		// the cached field while it is non-null, so without this the old values would be kept.
		// Only the current overlay and the active panel are rebuilt.
		if (drawType == 1) {
			if (averageMap != null) {
				averageMap.clear();
				averageMap = null;
			}
			if (bollMap != null) {
				bollMap.clear();
				bollMap = null;
			}
			if (sarMap != null) {
				sarMap.clear();
				sarMap = null;
			}
			// The parameter slots read from TargetManager.target_value are 0 for MA, 1 for BOLL, 3
			// for MACD, 4 for KDJ, 5 for RSI, 6 for BIAS and 7 for CCI. WR, DMI and ROC use the
			// fixed periods 14, 14 and 12.
			if(TargetManager.TARGET_HEADER_INDEX == 0){
				target_MA = TargetManager.target_value.get(0);
				averageMap = getInitAverageData();
			}else if(TargetManager.TARGET_HEADER_INDEX == 2){
				target_BOLL = TargetManager.target_value.get(1);
				bollMap = getBollData();
			}else if(TargetManager.TARGET_HEADER_INDEX == 1){
				sarMap = getSarData();
			}

			if (macdMap != null) {
				macdMap.clear();
				macdMap = null;
			}
			if (isDrawMacdLine) {
				target_MACD = TargetManager.target_value.get(3);
				macdMap = getInitMacdData();
			}
			if (rsiMap != null) {
				rsiMap.clear();
				rsiMap = null;
			}
			if (kdjMap != null) {
				kdjMap.clear();
				kdjMap = null;
			}
			if (biasMap != null) {
				biasMap.clear();
				biasMap = null;
			}
			if (cciMap != null) {
				cciMap.clear();
				cciMap = null;
			}
			if (wrMap != null) {
				wrMap.clear();
				wrMap = null;
			}
			if (dmiMap != null) {
				dmiMap.clear();
				dmiMap = null;
			}
			if (rocMap != null) {
				rocMap.clear();
				rocMap = null;
			}
			
			if (isDrawRSILine) {
				target_RSI = TargetManager.target_value.get(5);
				rsiMap = getRSIData();
			}
			if (isDrawKDJLine) {
				target_KDJ = TargetManager.target_value.get(4);
				kdjMap = getKDJ(Integer.parseInt(target_KDJ[0]));
			}
			if (isDrawBiasLine) {
				target_BIAS = TargetManager.target_value.get(6);
				biasMap = getBias();
			}
			if (isDrawCCILine) {
				target_CCI = TargetManager.target_value.get(7);
				cciMap = getCCI(Integer.parseInt(target_CCI[0]));
			}
			if (isDrawWRLine) {
				wrMap = getWR(14);
			}
			if (isDrawDMILine) {
				dmiMap = getDMI(14);
			}
			if (isDrawROCLine) {
				rocMap = getRoc(12);
			}
			// 添加当个或多个新数据后定位
			if(!isSame){
				// Without isSame the window jumps to the newest data through initKLine.
				initKLine();
			}else {
				int dataLength = imageData.size();
				int tempCount = dataLength / imageData.capability();
				int mod = dataLength % imageData.capability();
				// 加载更多数据后重新定位
				if(tempCount > 0 && dataLength > imageData.capability()){
					// After more data is added, the offset is set from capability(). With
					// capability 100 and 250 elements the remainder is 50, so the offset is 250 -
					// 200 = 50; with 300 elements the remainder is 0 and the offset becomes 300 -
					// 100 * 2 = 100.
					if(mod == 0){
						kLineIndexOffset = dataLength - imageData.capability() * (tempCount -1);
					}else{
						kLineIndexOffset = dataLength - imageData.capability() * tempCount;
					}
					if(kLineIndexOffset < 0){
						kLineIndexOffset = 0;
					}
					calcKLineCurrentMax();
				}else if(ImageUtil.isKLDataEndBoo && mod == 0){
					kLineIndexOffset = 0;
					calcKLineCurrentMax();
				}else{
					initKLine();
				}
			}
			// The selection always moves to the last element here, whatever the index line state.
			if(imageData != null && imageData.size() >= 1){
				indexPosi = imageData.size() - 1;
			}
		}else{
			// 指标线关闭时定位在最后一条数据
			if(!isDrawIndexLine){
				// Intraday data keeps the current selection while the index line is shown.
				indexPosi = imageData.size() - 1;
			}
		}
	}

public boolean isDrawMacdLine() {
		return isDrawMacdLine;
	}

/**
 * Turning the panel on when it is already on returns early. Turning it on builds the map if
 * needed, clears every other panel flag and redraws; turning it off only clears the flag and does
 * not redraw.
 */
public void setDrawMacdLine(boolean isDraw) {
		if (this.isDrawMacdLine && isDraw) {
			return;
		}
		this.isDrawMacdLine = isDraw;
		if (this.isDrawMacdLine && macdMap == null) {
			target_MACD = TargetManager.target_value.get(3);
			macdMap = getInitMacdData();
		}
		if(this.isDrawMacdLine){
			isDrawRSILine = false;
			isDrawKDJLine = false;
			isDrawBiasLine = false;
			isDrawCCILine = false;
			isDrawWRLine = false;
			isDrawDMILine = false;
			isDrawROCLine = false;
			invalidate();
		}
	}

public boolean isDrawRSILine() {
		return isDrawRSILine;
	}

/**
 * Same on/off rules as setDrawMacdLine, with RSI periods from slot 5.
 */
public void setDrawRSILine(boolean isDraw) {
		if (this.isDrawRSILine && isDraw) {
			return;
		}
		this.isDrawRSILine = isDraw;
		if (this.isDrawRSILine && rsiMap == null) {
			target_RSI = TargetManager.target_value.get(5);
			rsiMap = getRSIData();
		}
		if(this.isDrawRSILine) {
			isDrawMacdLine = false;
			isDrawKDJLine = false;
			isDrawBiasLine = false;
			isDrawCCILine = false;
			isDrawWRLine = false;
			isDrawDMILine = false;
			isDrawROCLine = false;
			invalidate();
		}
	}

public boolean isDrawKDJLine() {
		return isDrawKDJLine;
	}

/**
 * Same on/off rules, with target_KDJ[0] as the window length and target_KDJ[1] and [2] as the
 * smoothing factors read inside getKDJ.
 */
public void setDrawKDJLine(boolean isDraw) {
		if (this.isDrawKDJLine && isDraw) {
			return;
		}
		this.isDrawKDJLine = isDraw;
		if (this.isDrawKDJLine && kdjMap == null) {
			target_KDJ = TargetManager.target_value.get(4);
			kdjMap = getKDJ(Integer.parseInt(target_KDJ[0]));
		}
		if(this.isDrawKDJLine) {
			isDrawMacdLine = false;
			isDrawRSILine = false;
			isDrawBiasLine = false;
			isDrawCCILine = false;
			isDrawWRLine = false;
			isDrawDMILine = false;
			isDrawROCLine = false;
			invalidate();
		}
	}

public boolean isDrawBiasLine() {
		return isDrawBiasLine;
	}

/**
 * Same on/off rules, with the three BIAS periods from slot 6.
 */
public void setDrawBiasLine(boolean isDraw) {
		if (this.isDrawBiasLine && isDraw) {
			return;
		}
		this.isDrawBiasLine = isDraw;
		if (this.isDrawBiasLine && biasMap == null) {
			target_BIAS = TargetManager.target_value.get(6);
			biasMap = getBias();
		}
		if(this.isDrawBiasLine) {
			isDrawMacdLine = false;
			isDrawRSILine = false;
			isDrawKDJLine = false;
			isDrawCCILine = false;
			isDrawWRLine = false;
			isDrawDMILine = false;
			isDrawROCLine = false;
			invalidate();
		}
	}

public boolean isDrawCCILine() {
		return isDrawCCILine;
	}

/**
 * Same on/off rules, with target_CCI[0] as the CCI period.
 */
public void setDrawCCILine(boolean isDraw) {
		if (this.isDrawCCILine && isDraw) {
			return;
		}
		this.isDrawCCILine = isDraw;
		if (this.isDrawCCILine && cciMap == null) {
			target_CCI = TargetManager.target_value.get(7);
			cciMap = getCCI(Integer.parseInt(target_CCI[0]));
		}
		if(this.isDrawCCILine) {
			isDrawMacdLine = false;
			isDrawRSILine = false;
			isDrawKDJLine = false;
			isDrawBiasLine = false;
			isDrawWRLine = false;
			isDrawDMILine = false;
			isDrawROCLine = false;
			invalidate();
		}
	}

public boolean isDrawWRLine() {
		return isDrawWRLine;
	}

/**
 * Same on/off rules, with a fixed 14-bar window.
 */
public void setDrawWRLine(boolean isDraw) {
		if (this.isDrawWRLine && isDraw) {
			return;
		}
		this.isDrawWRLine = isDraw;
		if (this.isDrawWRLine && wrMap == null) {
			wrMap = getWR(14);
		}
		if(this.isDrawWRLine) {
			isDrawMacdLine = false;
			isDrawRSILine = false;
			isDrawKDJLine = false;
			isDrawBiasLine = false;
			isDrawCCILine = false;
			isDrawDMILine = false;
			isDrawROCLine = false;
			invalidate();
		}
	}

public boolean isDrawDMILine() {
		return isDrawDMILine;
	}

/**
 * Same on/off rules, with a fixed 14-bar period.
 */
public void setDrawDMILine(boolean isDraw) {
		if (this.isDrawDMILine && isDraw) {
			return;
		}
		this.isDrawDMILine = isDraw;
		if (this.isDrawDMILine && dmiMap == null) {
			dmiMap = getDMI(14);
		}
		if(this.isDrawDMILine) {
			isDrawMacdLine = false;
			isDrawRSILine = false;
			isDrawKDJLine = false;
			isDrawBiasLine = false;
			isDrawCCILine = false;
			isDrawWRLine = false;
			isDrawROCLine = false;
			invalidate();
		}
	}

public boolean isDrawROCLine() {
		return isDrawROCLine;
	}

/**
 * Same on/off rules, with a fixed 12-bar lookback.
 */
public void setDrawROCLine(boolean isDraw) {
		if (this.isDrawROCLine && isDraw) {
			return;
		}
		this.isDrawROCLine = isDraw;
		if (this.isDrawROCLine && rocMap == null) {
			rocMap = getRoc(12);
		}
		if(this.isDrawROCLine) {
			isDrawMacdLine = false;
			isDrawRSILine = false;
			isDrawKDJLine = false;
			isDrawBiasLine = false;
			isDrawCCILine = false;
			isDrawWRLine = false;
			isDrawDMILine = false;
			invalidate();
		}
	}

/**
 * Does nothing when volume is already shown or when isDraw is false. Otherwise it clears every
 * indicator flag so drawKLine falls back to volume bars.
 */
public void setDrawVolLine(boolean isDraw){
		if(!(isDrawMacdLine || isDrawRSILine || isDrawKDJLine || isDrawBiasLine || isDrawCCILine || isDrawWRLine || isDrawDMILine || isDrawROCLine)){
			return;
		}
		if(isDraw) {
			isDrawMacdLine = false;
			isDrawRSILine = false;
			isDrawKDJLine = false;
			isDrawCCILine = false;
			isDrawBiasLine = false;
			isDrawWRLine = false;
			isDrawDMILine = false;
			isDrawROCLine = false;
			invalidate();
		}
	}

/**
 * Builds the overlay map for targetVal if it is missing; in isBoce mode only MA (0) and SAR (1)
 * are handled. The overlay actually drawn still follows TargetManager.TARGET_HEADER_INDEX. The
 * window is then reset to the newest data.
 */
public void setDrawMainTarget(int targetVal) {
		if (isBoce) {
			if (targetVal == 0) {
				if (averageMap == null) {
					target_MA = TargetManager.target_value.get(0);
					averageMap = getInitAverageData();
				}
			} else if (targetVal == 1) {
				if (sarMap == null) {
					sarMap = getSarData();
				}
			}
		} else {
			if(targetVal == 0){
				if (averageMap == null) {
					target_MA = TargetManager.target_value.get(0);
					averageMap = getInitAverageData();
				}
			}else if(targetVal == 2){
				if (bollMap == null) {
					target_BOLL = TargetManager.target_value.get(1);
					bollMap = getBollData();
				}
			}else if(targetVal == 1){
				if (sarMap == null) {
					sarMap = getSarData();
				}
			}
		}
		initKLine();
		invalidate();
	}

/**
 * Puts the window at the end of the data, offset = size - kLineNum floored at 0. For 120 elements
 * and 50 visible candles the offset is 70. A selection left of the window is moved to the window's
 * first candle.
 */
private void initKLine(){
		if (!isDrawIndexLine) {
			indexPosi = imageData.size() - 1;
		}

		if (indexPosi < 0) {
			indexPosi = 0;
		}
		
		int size = imageData.size() - 1;
		kLineNum = this.imageRect.width() / kLineWidth;
		int tempIndex = size - indexPosi;
		if(tempIndex >= kLineNum){
			indexPosi = size - kLineNum + 1;
		}
		kLineIndexOffset = size - kLineNum + 1;
		if(kLineIndexOffset < 0){
			kLineIndexOffset = 0;
		}
		calcKLineCurrentMax();
	}

public int getIndexPosi() {
		return indexPosi;
	}

public void setIndexPosi(int indexPosi) {
		this.indexPosi = indexPosi;
	}

public boolean isDrawIndexLine() {
		return isDrawIndexLine;
	}

/**
 * Turning the index line off puts the selection back on the last element.
 */
public void setDrawIndexLine(boolean isDraw) {
		if (isDraw && this.isDrawIndexLine) {
			return;
		}
		this.isDrawIndexLine = isDraw;
		if (!this.isDrawIndexLine && imageData != null && imageData.size() >= 1) {
			indexPosi = imageData.size() - 1;
		}
	}

	/**
	 * 移动指标线
	 */
	public void moveIndex(int newIndex) {
		if (imageData == null) {
			return;
		}
		// Indexes past the end are clamped to the last element.
		if (newIndex > imageData.size() - 1) {
			newIndex = imageData.size() - 1;
		} else if (newIndex < 0) {
			newIndex = 0;
		}

		// Selecting the same index only turns the index line on and redraws.
		if (newIndex == indexPosi) {
			setDrawIndexLine(true);
			invalidate();
			return;
		}

		if (drawType == 1) {
			// A selection past the right edge shifts the window right by half its length, capped
			// at size - kLineNum. A selection before the left edge shifts it left by half, floored
			// at 0.
			if (newIndex - kLineNum + 1 > kLineIndexOffset) {
				kLineIndexOffset += kLineNum / 2;
				if(kLineIndexOffset > imageData.size() - kLineNum){
					kLineIndexOffset = imageData.size() - kLineNum;
				}
				calcKLineCurrentMax();
			} else if (newIndex < kLineIndexOffset) {
				kLineIndexOffset -= kLineNum / 2;
				if (kLineIndexOffset < 0) {
					kLineIndexOffset = 0;
				}
				calcKLineCurrentMax();
			}
			indexPosi = newIndex;
		}else{
			// An intraday selection is accepted only for an element with a non-null timestamp.
			if(imageData.elementAt(newIndex).getTimestamp() != null){
				IElementData ie = imageData.elementAt(newIndex);
				if(ie != null){
					indexPosi = newIndex;
				}
			}
		}
		setDrawIndexLine(true);
		invalidate();
	}

public void onScroll(int startX, int startY, int moveX, int moveY) {
        // For K-lines without the index line, dragging pans the window; in every other case the
        // finger moves the selection. Panning needs more elements than fit on screen.
        if (drawType == 1 && !isDrawIndexLine()) {
            if (imageData == null || imageData.size() <= kLineNum) {
                return;
            }
            // A new startX means a new gesture, so the count of candles already applied starts
            // again from 0.
            if (lastScrollStartX != startX) {
                lastScrollStartX = startX;
                lastScrollKLineNum = 0;
            }
            // 计算移动多少根蜡烛
            int currentScrollKLineNum = (moveX - startX) / kLineWidth;
            // Only the change in whole candle widths since the last event is applied. With width
            // 8, a 35-pixel drag gives 4 candles and a move to 41 pixels adds 1 more. Dragging
            // right lowers the offset and shows earlier candles.
            if (currentScrollKLineNum != lastScrollKLineNum) {
                int delta = currentScrollKLineNum - lastScrollKLineNum;
                kLineIndexOffset = kLineIndexOffset - delta;
                lastScrollKLineNum = currentScrollKLineNum;
                if (kLineIndexOffset > imageData.size() - kLineNum) {
                    kLineIndexOffset = imageData.size() - kLineNum;
                }
                if (kLineIndexOffset < 0) {
                    kLineIndexOffset = 0;
                }
                calcKLineCurrentMax();
                if (imageData != null && imageData.size() >= 1) {
                    indexPosi = imageData.size() - 1;
                }
                invalidate();
            }

        } else {
            int index = this.pos2Index(moveX, moveY);
            if (index > -1) {
                this.moveIndex(index);
            }
        }
    }

/**
 * Must be called before any drawing or touch handling. center becomes imageRect, from which every
 * coordinate is computed.
 */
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
        if (!this.isShowAverageLine || !isShowAverageLine) {
            this.isShowAverageLine = isShowAverageLine;
        }

    }

    // 改变蜡烛宽度,开启zoom in/out功能
    public void changeKLineWidth(int rate) {
        // rate moves the width by two pixels per step, so rate 1 turns width 8 into 10.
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
        // klStep records whether the new width sits at either limit, which the zoom buttons show
        // by dimming.
        if (kLineWidth + rate * 2 == 4) {
            this.klStep = 1;
        } else if (kLineWidth + rate * 2 == 16) {
            this.klStep = 2;
        } else {
            this.klStep = 0;
        }
        kLineWidth = kLineWidth + rate * 2;
        radius = radius + rate;
        if (radius <= 0) {
            radius = 0;
        }
        kLineNum = imageRect.width() / kLineWidth;
        // The window is recentered on the selection. A 400-pixel width at width 10 gives 40
        // candles, so with indexPosi 100 the offset becomes 81 before clamping.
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
        // -1 means zoom around the candle at the chart center. An index beyond the data falls back
        // to the selection.
        if (centerIndex == -1) {
            centerIndex = posX2Index(imageRect.centerX());
        }
        if (centerIndex > (imageData.size() - 1)) {
            centerIndex = indexPosi;
        }
        // 按比例计算新的蜡烛宽度
        int nWidth = (int) (kLineWidth * propotion);
        // The new width is truncated to an int, so proportion 1.1 on width 8 gives 8 and nothing
        // changes. The result is kept between 4 and imageRect.width() / 15.
        if (nWidth < 4) {
            nWidth = 4;
        }
        if (nWidth > imageRect.width() / 15) {
            nWidth = imageRect.width() / 15;
        }
        // The window is recentered on centerIndex only when the width actually changed.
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

/**
 * Returns the cached averageMap when present, so a caller must set the field to null to force a
 * rebuild.
 */
private Map<String, long[]> getInitAverageData() {
        Map<String, long[]> data = null;
        if (imageData == null || imageData.size() == 0) {
            return null;
        }
        if (averageMap == null) {
            int size = imageData.size();
            long[] closeData = new long[size];
            for (int i = 0; i < size; i++) {
                closeData[i] = imageData.elementAt(i).getClose();
            }
            data = new HashMap<String, long[]>();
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
            // N is the average period and P the band width multiplier, both from target_BOLL.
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
            // The bands are midMa plus and minus P times the deviation. midMa is an average over N
            // - 1 bars and is stored under "midBoll"; the N-bar average only feeds the deviation.
            // For example, with P 2 and deviation 5 the bands sit 10 above and below.
            for (int i = 0; i < MD.length; i++) {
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
            // The SAR starts from the first bar with af at 0.02, rising by 0.02 up to 0.2. After a
            // reversal the new extreme is reset from a 10-bar high or low.
            long[] sarDatas = new long[imageData.size()];
            double af = initAf;
            double hp = 0;
            double lp = 0;
            double temSAR = 0;
            // 提取所有的收盘价
            long[] closeDatas = new long[imageData.size()];
            long[] tem10MinDatas = new long[imageData.size()];// 存取10天的最小值
            long[] tem10MaxDatas = new long[imageData.size()];// 存取10天的最大值
            long tempMin = -1;
            long tempMax = -1;

            for (int i = 0; i < imageData.size(); i++) {
                closeDatas[i] = imageData.elementAt(i).getClose();
                long lowPrice = imageData.elementAt(i).getLow();
                long highPrice = imageData.elementAt(i).getHigh();
                // The first 10 bars keep running extremes; after that each bar rescans its last 10
                // bars.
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
                // The first bar sets the trend: up when it closed above its open, and SAR then
                // starts at its low, otherwise at its high.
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
                        // SAR moves toward the current extreme by af of the gap. For example, SAR
                        // 100, extreme 110 and af 0.02 give 100.2.
                        temSAR = temSAR + af * (hp - temSAR);
                    } else {
                        temSAR = temSAR + af * (lp - temSAR);
                    }
                    boolean isChanged = false;
                    // 剔除基数日后sar的计算公式
                    // 首先判定当前趋势和今日价格的关系
                    if (isAscending) {
                        // In an uptrend a low under SAR reverses the trend, and SAR jumps to the
                        // prior high. The downtrend case mirrors this using the high.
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
                            // A new extreme raises af by one step, capped at 0.2. SAR is then kept
                            // at or below the lows of the previous two bars, or at or above their
                            // highs in a downtrend.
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
                // Stored rounded to the nearest integer price.
                sarDatas[i] = Math.round(temSAR);
            }
            sarData = new HashMap<String, long[]>();
            sarData.put("sar", sarDatas);
        }
        return sarData;
    }

private double[] getMDValue(long[] closeData, long[] midBoll, int N) {
        // The population standard deviation around midBoll[i]. Before N - 1 bars it uses all i + 1
        // values available so far.
        int size = closeData.length;
        double[] MDValue = new double[size];
        for (int i = 0; i < size; i++) {
            double temMD = 0;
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
        // A simple average whose window grows until it reaches N. Data 2, 4, 6 with N 5 gives 2,
        // 3, 4.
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
            // From bar N - 1 on, all N deviations are measured from the current mean. Before that
            // the running sum carries over, and each earlier term keeps the mean of its own bar.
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
        // The same growing-window average as MA, rounded to long. Closes 10, 11, 13 with n 2 give
        // 10, 11 (10.5 rounds up) and 12.
        long[] data = new long[closeData.length];
        for (int i = 0; i < closeData.length; i++) {
            double sum = 0;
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
            // Both EMAs start at the first close. The smoothing factors are 2 / (1 + w), so w 12
            // gives about 0.1538.
            ema2Data[0] = closeData[0];
            float w1 = Float.parseFloat(target_MACD[0]);
            float a1 = (float) 2 / ((float) 1 + w1);
            float w2 = Float.parseFloat(target_MACD[1]);
            float a2 = (float) 2 / ((float) 1 + w2);
            for (int i = 1; i < closeData.length; i++) {
                // The condition reduces to closeData[i] != 0, so a zero close leaves that EMA
                // entry at 0.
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
            // DEA is an EMA of DIFF using target_MACD[2]. The bar value is twice DIFF minus DEA.
            int dt1 = Integer.parseInt(target_MACD[2]);
            for (int k = 1; k < closeData.length; k++) {
                if (deaData[k - 1] + (diffData[k] - deaData[k - 1]) != 0) {
                    deaData[k] = (float) (deaData[k - 1] + (diffData[k] - deaData[k - 1]) * 2.0 / (dt1 + 1));
                }
            }
            for (int l = 0; l < closeData.length; l++) {
                if (diffData[l] - deaData[l] != 0) {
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
            // Returns {max, min} over startIndex..endIndex inclusive, or null for a missing or
            // empty array.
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
            // Periods come from target_RSI while the keys stay "rsi6", "rsi12" and "rsi24".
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
            // Each sum keeps (N - 1)/N of its previous value and adds the new move without
            // dividing by N. Both sums are scaled alike, so their ratio is unaffected. The move is
            // measured against preClose.
            temSMA_Tmax = Math.max(tmax, 0) + (N - 1) * temSMA_Tmax / N;
            temSMA_Tabs = Math.abs(tmax) + (N - 1) * temSMA_Tabs / N;
            // No movement at all yields 0 rather than a division by zero.
            if (temSMA_Tabs == 0) {
                // 没有涨也没有跌
                rsiData[i] = 0;
            } else {
                // For example, with N 6 a first move of +3 gives 10000. A following -1 makes the
                // sums 2.5 and 3.5, which gives 7143.
                double RSI = (temSMA_Tmax / temSMA_Tabs) * 100;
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
        // Returns the largest of the three RSI lines over the inclusive range, or -1 when no map
        // exists.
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

/**
 * The lowest of the three RSI lines over the inclusive range, or -1 without a map.
 */
private int getMinRSI(int firstIndex,int lastIndex){
    	if(rsiMap!=null){
    		int tempRSI6=0;
    		int tempRSI12=0;
    		int tempRSI24=0;
    		int[] tempRSI6s=rsiMap.get("rsi6");
    		tempRSI6=tempRSI6s[firstIndex];
    		for(int index=firstIndex+1;index<=lastIndex;index++){
    			if(tempRSI6s[index]<tempRSI6){
    				tempRSI6=tempRSI6s[index];
    			}
    		}
    		int[] tempRSI12s=rsiMap.get("rsi12");
    		tempRSI12=tempRSI12s[firstIndex];
    		for(int index=firstIndex+1;index<=lastIndex;index++){
    			if(tempRSI12s[index]<tempRSI12){
    				tempRSI12=tempRSI12s[index];
    			}
    		}
    		int[] tempRSI24s=rsiMap.get("rsi24");
    		tempRSI24=tempRSI24s[firstIndex];
    		for(int index=firstIndex+1;index<=lastIndex;index++){
    			if(tempRSI24s[index]<tempRSI24){
    				tempRSI24=tempRSI24s[index];
    			}
    		}
    		int tempRSI=Math.min(tempRSI6, Math.min(tempRSI12, tempRSI24));
    		return tempRSI;
    	}
    	return -1;
    }

    /**
	 * 得到一段时间之内上升的幅度之和
	 */
	private static int getA(int n, int index, long[] datas) {
		int value = 0;
		for (int i = 0; i < n; i++) {
			long data = datas[index - i];
			long preData = datas[index - i - 1];
			int temp=(int)(data - preData);
			if (temp>0) {
				value += temp;
			}
		}
		return value;
	}

	/**
	 * 得到一段时间之内下降的幅度之和
	 */
	private static int getB(int n, int index, long[] datas) {
		int value = 0;
		for (int i = 0; i < n; i++) {
			long data = datas[index - i];
			long preData = datas[index - i - 1];
			int temp=(int)(data - preData);
			if (temp<0) {
				value += temp;
			}
		}
		return -value;
	}

	/**
	 * 通用算法(n日)获取RSI指标
	 */
	private static int[] getLongResult(int n, long[] closePrices) {
		if(closePrices!=null){
			int[] data=new int[closePrices.length];
			if(n>closePrices.length){
				n=closePrices.length;
			}
			int tempA=0;
			int tempB=0;
			for (int i = 0; i < n - 1; i++) {
				if(i==0){
					data[i]=0;
				} else {
					tempA=getA(i, i, closePrices);
					tempB=getB(i, i, closePrices);
					if(tempA+tempB==0){
						data[i]=0;
					} else {
						data[i] =(int) (tempA*100L*100L / (tempA + tempB));
					}
				}
			}
			for (int i = n - 1; i < closePrices.length; i++) {
				tempA=getA(n - 1, i, closePrices);
				tempB=getB(n - 1, i, closePrices);
				if(tempA+tempB==0){
					data[i]=0;
				} else {
					data[i] =(int)(tempA*100L*100L / (tempA + tempB));
				}
			}
			return data;
		}
		return null;
	}

/**
 * Returns the cached kdjMap when set. Otherwise it builds K, D and J from a window of days bars,
 * with highs and lows taken as running extremes until that many bars exist.
 */
public Map<String,int[]> getKDJ(int days){
		if(imageData!=null && imageData.size()!=0){
    		if(kdjMap==null){
    			long[] closeDatas=new long[imageData.size()];
    			long[] minDatas=new long[imageData.size()];
    			long[] maxDatas=new long[imageData.size()];
    			long minTemp=-1;
    			long maxTemp=-1;
    			for(int ii=0;ii<imageData.size();ii++){
    				closeDatas[ii]=imageData.elementAt(ii).getClose();
    				long tempMin=imageData.elementAt(ii).getLow();
    				long tempMax=imageData.elementAt(ii).getHigh();
    				if(ii<days){
    					if(minTemp<0){
    						minTemp=tempMin;
    						maxTemp=tempMax;
    					} else {
	    					if(tempMin<minTemp){
	    						minTemp=tempMin;
	    					}
	    					if(tempMax>maxTemp){
	    						maxTemp=tempMax;
	    					}
    					}
    				} else{
    					minTemp=-1;
    					maxTemp=-1;
    					for(int index=ii-days+1;index<=ii;index++){
    						tempMin=imageData.elementAt(index).getLow();
    						tempMax=imageData.elementAt(index).getHigh();
	    					if(minTemp<0){
	    						minTemp=tempMin;
	    						maxTemp=tempMax;
	    					} else {
		    					if(tempMin<minTemp){
		    						minTemp=tempMin;
		    					}
		    					if(tempMax>maxTemp){
		    						maxTemp=tempMax;
		    					}
	    					}
    					}
    				}
    				minDatas[ii]=minTemp;
    				maxDatas[ii]=maxTemp;
    			}
    			
    			long[] rsv=new long[imageData.size()];
    			int[] k=new int[imageData.size()];
    			int[] d=new int[imageData.size()];
    			int[] j=new int[imageData.size()];
    			// kValue and dValue are the smoothing lengths for K and D, read from target_KDJ[1]
    			// and [2].
    			int kValue=Integer.valueOf(target_KDJ[1]);
    			int dValue=Integer.valueOf(target_KDJ[2]);
    			for(int ii=0;ii<imageData.size();ii++){
    				// An empty high-low range becomes 1 so the RSV division cannot fail.
    				long tempValue=maxDatas[ii]-minDatas[ii];
    				if(tempValue==0){
    					tempValue=1;
    				}
    				// RSV is computed ten times finer and then reduced with ImageUtil.getOver.
    				// With low 90, high 110 and close 105 the raw value is 75000, giving 7500 plus
    				// getOver(75000).
    				long tempRsv=(closeDatas[ii]-minDatas[ii])*100L*100L*10L/tempValue;
    				rsv[ii]=tempRsv/10+ImageUtil.getOver(tempRsv);
    				if(ii>0){
    					// K keeps (kValue - 1)/kValue of the previous K and adds RSV / kValue. D
    					// does the same with K, and J = 3K - 2D. The first bar sets all three to
    					// RSV.
    					int beginNum=(kValue-1)*k[ii-1]*10/kValue;
    					int endNum=(int)(rsv[ii]*10/kValue);
        				k[ii]=beginNum/10+ImageUtil.getOver(beginNum)+(endNum/10+ImageUtil.getOver(endNum));
        				beginNum=(dValue-1)*d[ii-1]*10/dValue;
        				endNum=k[ii]*10/dValue;
        				d[ii]=beginNum/10+ImageUtil.getOver(beginNum)+(endNum/10+ImageUtil.getOver(endNum));
        				j[ii]=3*k[ii]-2*d[ii];
    				} else{
    					k[ii]=(int)rsv[ii];
    					d[ii]=(int)rsv[ii];
    					j[ii]=(int)rsv[ii];
    				}
    			}
    			Map<String,int[]> map=new HashMap<String,int[]> ();
    			map.put("k", k);
    			map.put("d", d);
    			map.put("j", j);
    			return map;
    		}
    		return kdjMap;
    	}
    	return null;
	}

/**
 * The largest of K, D and J over the inclusive range, or -1 without a map.
 */
private int getMaxKDJ(int firstIndex,int lastIndex){
    	if(kdjMap!=null){
    		int tempK=0;
    		int tempD=0;
    		int tempJ=0;
    		int[] tempKs=kdjMap.get("k");
    		tempK=tempKs[firstIndex];
    		for(int index=firstIndex+1;index<=lastIndex;index++){
    			if(tempKs[index]>tempK){
    				tempK=tempKs[index];
    			}
    		}
    		int[] tempDs=kdjMap.get("d");
    		tempD=tempDs[firstIndex];
    		for(int index=firstIndex+1;index<=lastIndex;index++){
    			if(tempDs[index]>tempD){
    				tempD=tempDs[index];
    			}
    		}
    		int[] tempJs=kdjMap.get("j");
    		tempJ=tempJs[firstIndex];
    		for(int index=firstIndex+1;index<=lastIndex;index++){
    			if(tempJs[index]>tempJ){
    				tempJ=tempJs[index];
    			}
    		}
    		int tempKDJ=Math.max(tempK, Math.max(tempD, tempJ));
    		return tempKDJ;
    	}
    	return -1;
    }

/**
 * The smallest of K, D and J over the inclusive range, or -1 without a map.
 */
private int getMinKDJ(int firstIndex,int lastIndex){
    	if(kdjMap!=null){
    		int tempK=0;
    		int tempD=0;
    		int tempJ=0;
    		int[] tempKs=kdjMap.get("k");
    		tempK=tempKs[firstIndex];
    		for(int index=firstIndex+1;index<=lastIndex;index++){
    			if(tempKs[index]<tempK){
    				tempK=tempKs[index];
    			}
    		}
    		int[] tempDs=kdjMap.get("d");
    		tempD=tempDs[firstIndex];
    		for(int index=firstIndex+1;index<=lastIndex;index++){
    			if(tempDs[index]<tempD){
    				tempD=tempDs[index];
    			}
    		}
    		int[] tempJs=kdjMap.get("j");
    		tempJ=tempJs[firstIndex];
    		for(int index=firstIndex+1;index<=lastIndex;index++){
    			if(tempJs[index]<tempJ){
    				tempJ=tempJs[index];
    			}
    		}
    		int tempKDJ=Math.min(tempK, Math.min(tempD, tempJ));
    		return tempKDJ;
    	}
    	return -1;
    }

/**
 * Returns the cached biasMap when set; otherwise builds the three BIAS lines from target_BIAS
 * periods under fixed keys.
 */
private Map<String,int[]> getBias(){
    	if(imageData!=null && imageData.size()!=0){
    		if(biasMap==null){
    			int size=imageData.size();
    			double[] allClosePrice=new double[size];
    			for(int ii=0;ii<size;ii++){
    				allClosePrice[ii]=imageData.elementAt(ii).getClose();
    			}
    			int day1=Integer.parseInt(target_BIAS[0]);
        		int day2=Integer.parseInt(target_BIAS[1]);
        		int day3=Integer.parseInt(target_BIAS[2]);
        		double[] avg6=MA(allClosePrice,day1);
        		double[] avg12=MA(allClosePrice,day2);
        		double[] avg24=MA(allClosePrice,day3);
    			Map<String,int[]> map=new HashMap<String,int[]> ();
    			map.put("bias6", getBiasValue(allClosePrice,avg6,day1));
    			map.put("bias12", getBiasValue(allClosePrice,avg12,day2));
    			map.put("bias24", getBiasValue(allClosePrice,avg24,day3));
    			return map;
    		}
    		return biasMap;
    	}
    	return null;
    }

private int[] getBiasValue(double[] allClosePrice,double[] avg,int days){
    	int size=allClosePrice.length;
    	int[] bias=new int[size];
    	double result=0;
    	for(int ii=0;ii<size;ii++){
    		// The deviation from the average in hundredths of a percent: close 105 against an
    		// average of 100 gives 500.
    		result=((allClosePrice[ii]-avg[ii])/avg[ii]*100*100);
			bias[ii]=(int) Math.round(result);
    	}
		return bias;
    }

/**
 * The largest of the three BIAS lines over the inclusive range, or -1 without a map.
 */
private int getMaxBias(int firstIndex,int lastIndex){
    	if(biasMap!=null){
    		int temp6=0;
    		int temp12=0;
    		int temp24=0;
    		int[] temp6s=biasMap.get("bias6");
    		temp6=temp6s[firstIndex];
    		for(int index=firstIndex+1;index<=lastIndex;index++){
    			if(temp6s[index]>temp6){
    				temp6=temp6s[index];
    			}
    		}
    		int[] temp12s=biasMap.get("bias12");
    		temp12=temp12s[firstIndex];
    		for(int index=firstIndex+1;index<=lastIndex;index++){
    			if(temp12s[index]>temp12){
    				temp12=temp12s[index];
    			}
    		}
    		int[] temp24s=biasMap.get("bias24");
    		temp24=temp24s[firstIndex];
    		for(int index=firstIndex+1;index<=lastIndex;index++){
    			if(temp24s[index]>temp24){
    				temp24=temp24s[index];
    			}
    		}
    		int tempRSI=Math.max(temp6, Math.max(temp12, temp24));
    		return tempRSI;
    	}
    	return -1;
    }

/**
 * The smallest of the three BIAS lines over the inclusive range, or -1 without a map.
 */
private int getMinBias(int firstIndex,int lastIndex){
    	if(biasMap!=null){
    		int temp6=0;
    		int temp12=0;
    		int temp24=0;
    		int[] temp6s=biasMap.get("bias6");
    		temp6=temp6s[firstIndex];
    		for(int index=firstIndex+1;index<=lastIndex;index++){
    			if(temp6s[index]<temp6){
    				temp6=temp6s[index];
    			}
    		}
    		int[] temp12s=biasMap.get("bias12");
    		temp12=temp12s[firstIndex];
    		for(int index=firstIndex+1;index<=lastIndex;index++){
    			if(temp12s[index]<temp12){
    				temp12=temp12s[index];
    			}
    		}
    		int[] temp24s=biasMap.get("bias24");
    		temp24=temp24s[firstIndex];
    		for(int index=firstIndex+1;index<=lastIndex;index++){
    			if(temp24s[index]<temp24){
    				temp24=temp24s[index];
    			}
    		}
    		int tempRSI=Math.min(temp6, Math.min(temp12, temp24));
    		return tempRSI;
    	}
    	return -1;
    }

private Map<String,int[]> getCCI(int days){
		if(imageData!=null && imageData.size()!=0){
    		if(cciMap==null){
    			int size=imageData.size();
    			long[] allClosePrice=new long[size];
    			double[] ds=new double[size];
    			double[] tp=new double[size];
    			for(int ii=0;ii<size;ii++){
    				allClosePrice[ii]=imageData.elementAt(ii).getClose();
    				double high=imageData.elementAt(ii).getHigh();
    				double low=imageData.elementAt(ii).getLow();
    				double close=imageData.elementAt(ii).getClose();
    				// The typical price is the mean of high, low and close.
    				tp[ii]=(high+low+close)/3;
    			}
    			double[] avg14=MA(tp,days);
    			double[] avgMD=avgdev(tp,avg14,days);
    			Map<String,int[]> map=new HashMap<String,int[]> ();
    			map.put("cci",getCCIValue(tp,avg14,avgMD,days));
    			return map;
    		}
    		return cciMap;
    	}
    	return null;
	}

private int[] getCCIValue(double[] tp,double[] avg14,double[] avgMD,int days){
    	int size=tp.length;
    	int[] cci=new int[size];
		double result=0;
    	for(int ii=0;ii<size;ii++){
			// CCI scaled by 100. Typical price 110, average 100 and mean deviation 5 give 10 /
			// 0.075 = 133.3, stored as 13333.
			result=((tp[ii]-avg14[ii])/(0.015*avgMD[ii])*100);
			cci[ii]=(int) Math.round(result);
    	}
		return cci;
    }

/**
 * The largest CCI over the inclusive range; -1 without a map.
 */
private int getMaxCCI(int firstIndex,int lastIndex){
    	int tempCCI=-1;
    	if(cciMap!=null){
    		int[] tempCCIs=cciMap.get("cci");
    		tempCCI=tempCCIs[firstIndex];
    		for(int index=firstIndex+1;index<=lastIndex;index++){
    			if(tempCCIs[index]>tempCCI){
    				tempCCI=tempCCIs[index];
    			}
    		}
    	}
    	return tempCCI;
    }

/**
 * The smallest CCI over the inclusive range; -1 without a map.
 */
private int getMinCCI(int firstIndex,int lastIndex){
    	int tempCCI=-1;
    	if(cciMap!=null){
    		int[] tempCCIs=cciMap.get("cci");
    		tempCCI=tempCCIs[firstIndex];
    		for(int index=firstIndex+1;index<=lastIndex;index++){
    			if(tempCCIs[index]<tempCCI){
    				tempCCI=tempCCIs[index];
    			}
    		}
    	}
    	return tempCCI;
    }

private Map<String,int[]> getWR(int days){
		if(imageData!=null && imageData.size()!=0){
    		if(wrMap==null){
    			int size=imageData.size();
    			int[] wr=new int[size];
    			double tempMax=-1;
    			double tempMin=-1;
    			double max=0;
    			double min=0;
    			double close=0;
    			double tempWr=0;
    			for(int ii=0;ii<size;ii++){
    				max=imageData.elementAt(ii).getHigh();
    				min=imageData.elementAt(ii).getLow();
    				close=imageData.elementAt(ii).getClose();
    				// From bar days - 1 on, the high and low are rescanned over the last days
    				// bars. Before that they are running extremes carried across iterations.
    				if(ii>=days-1){
    					tempMax=-1;
    					tempMin=-1;
    					for(int index=ii;index>=ii-(days-1);index--){
    	    				max=imageData.elementAt(index).getHigh();
    	    				min=imageData.elementAt(index).getLow();
        					if(tempMax<0){
        						tempMax=max;
        						tempMin=min;
    						} else {
    							if(min<tempMin){
    								tempMin=min;
    							}
    							if(max>tempMax){
    								tempMax=max;
    							}
    						}
    					}
    				} else{
    					if(tempMax<0){
							tempMax=max;
							tempMin=min;
						} else {
							if(min<tempMin){
								tempMin=min;
							}
							if(max>tempMax){
								tempMax=max;
							}
						}
    				}
    				// WR in hundredths of a percent. High 110, low 90 and close 95 give 75
    				// percent, stored as 7500.
    				tempWr=100*(tempMax-close)/(tempMax-tempMin)*100;
    				wr[ii]=(int)Math.round(tempWr);
    			}
    			Map<String,int[]> map=new HashMap<String,int[]> ();
    			map.put("wr",wr);
    			return map;
    		}
    		return wrMap;
    	}
    	return null;
	}

/**
 * The largest WR over the inclusive range; -1 without a map.
 */
private int getMaxWR(int firstIndex,int lastIndex){
    	int tempWR=-1;
    	if(wrMap!=null){
    		int[] tempWRs=wrMap.get("wr");
    		tempWR=tempWRs[firstIndex];
    		for(int index=firstIndex+1;index<=lastIndex;index++){
    			if(tempWRs[index]>tempWR){
    				tempWR=tempWRs[index];
    			}
    		}
    	}
    	return tempWR;
    }

/**
 * The smallest WR over the inclusive range; -1 without a map.
 */
private int getMinWR(int firstIndex,int lastIndex){
    	int tempWR=-1;
    	if(wrMap!=null){
    		int[] tempWRs=wrMap.get("wr");
    		tempWR=tempWRs[firstIndex];
    		for(int index=firstIndex+1;index<=lastIndex;index++){
    			if(tempWRs[index]<tempWR){
    				tempWR=tempWRs[index];
    			}
    		}
    	}
    	return tempWR;
    }

private Map<String, int[]> getDMI(int n) {
		if (imageData == null || imageData.size() == 0) {
			return null;
		}
		if (dmiMap == null) {
			int size = imageData.size();
			double[] tr = new double[size]; // 真实波幅
			double[] dm1 = new double[size]; // 当日和前一日的最高价的差值
			double[] dm2 = new double[size]; // 当日和前一日的最低价的差值
			double c, d1, d2;
			// 初始化 tr, dm1, dm2
			for (int i = 0; i < size; i++) {
				double high = imageData.elementAt(i).getHigh();
				double low = imageData.elementAt(i).getLow();
				double pclose = imageData.elementAt(i).getPreClose();

				// The true range is the largest of high minus low and the distances of high and
				// low from preClose.
				c = high - low;
				c = Math.max(c, Math.abs(high - pclose));
				c = Math.max(c, Math.abs(low - pclose));
				tr[i] = c; // 真实波幅

				if (i == 0) {
					d1 = 0;
					d2 = 0;
				} else {
					d1 = high - imageData.elementAt(i - 1).getHigh();
					d2 = imageData.elementAt(i - 1).getLow() - low;

					// Only the larger of the up move and the down move is kept, and only if
					// positive; the other becomes 0. Equal moves zero both.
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
					// Before n - 1 bars the sums run over every bar so far. After that they cover
					// exactly the last n bars.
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
				// DI in hundredths of a percent. Directional movement 30 over a true range of 100
				// gives 3000.
				pdi1 = 100 * dmp / trm * 100;
				mdi1 = 100 * dmm / trm * 100;

				pdi[i] = (int) Math.round(pdi1);
				mdi[i] = (int) Math.round(mdi1);
			}
			int[] adx = new int[size];
			double adx1 = 0;
			double total = 0;
			for (int i = 0; i < size; i++) {
				// The switch to the windowed sum happens at i >= n-1, matching the DI sums above.
				// The inner loop adds the term of each of the last n bars, so total/n is their
				// mean.
				if (i >= n - 1) {
					total = 0;
					for (int s = i - n + 1; s <= i; s++) {
						// Each term is integer-divided before the cast. PDI 3000 and MDI 1000 give
						// 2000 * 100 / 4000 = 50, so ADX = mean * 100.
						if (mdi[s] + pdi[s] != 0) {
							total = total
									+ ((double) ((Math.abs((mdi[s] - pdi[s])) * 100) / (mdi[s] + pdi[s])));
						}
					}
					adx1 = (total / n) * 100;
				} else {
					if (mdi[i] + pdi[i] != 0) {
						total = total
								+ ((double) ((Math.abs((mdi[i] - pdi[i])) * 100) / (mdi[i] + pdi[i])));
					}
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
	 * The largest of PDI, MDI and ADX over the inclusive range, or -1 without a map.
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

/**
 * The smallest of PDI, MDI and ADX over the inclusive range, or -1 without a map.
 */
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
				// For the first n bars the reference is the first close instead of the close n
				// bars back. A close of 110 against 100 gives 1000, that is 10 percent scaled by
				// 100.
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
				// The ROC average uses the last six values from bar 5 on. Before that it averages
				// all values so far.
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

/**
 * The larger of ROC and its average over the inclusive range, or -1 without a map.
 */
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

/**
 * The smaller of ROC and its average over the inclusive range, or -1 without a map.
 */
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

	public void resetDrawState() {
		// Puts the view back to an empty state: drawType -1 draws nothing, the data reference is
		// dropped, the selection and window offset are reset, and the MA, BOLL, MACD, RSI, KDJ,
		// BIAS and CCI caches are cleared.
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
	 * The price range as an int, never zero. Max 1200 and min 1000 give 200, and equal prices give
	 * 1.
	 */
	private int getMaxSubMin() {
		int maxSubMin = (int) (getMaxPrice() - getMinPrice());
		if (maxSubMin == 0) {
			maxSubMin = 1;
		}
		return maxSubMin;
	}

	/**
	 * For K-lines the index at the left edge truncates to kLineIndexOffset, because (-w/2)/w is 0
	 * in integer division.
	 */
	public int getFirstIndex() {
		return Math.max(posX2Index(imageRect.left), kLineIndexOffset);
	}

	/**
	 * The smallest of the index at the right edge, the window end and the last element. For 120
	 * elements, offset 70 and 50 candles this gives 119.
	 */
	private int getLastIndex() {
		return Math.min(posX2Index(imageRect.right), Math.min(kLineIndexOffset
				+ kLineNum - 1, imageData.size() - 1));
	}

	/**
	 * Candlestick mode uses the visible-window extremes from calcKLineCurrentMax. The other modes
	 * use the series-wide values from imageData.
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
	 * Rescans the visible window for the highest high, the lowest low and the largest volume,
	 * widened to fit the active overlay. It must run again after any change to the offset, the
	 * width or the data.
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
		// Overlay values widen the range: SAR by radius on either side, MA and BOLL lines by 2
		// each way.
		for (int i = firstIndex; i <= lastIndex; i++) {
			element = imageData.elementAt(i);
			kMaxPrice = Math.max(kMaxPrice, element.getHigh());
			kMinPrice = Math.min(kMinPrice, element.getLow());
			if (TargetManager.TARGET_HEADER_INDEX == 1) {
				 if (a5 != null) {
						kMaxPrice=Math.max(kMaxPrice, a5[i] + radius);
						kMinPrice=Math.min(kMinPrice, a5[i] - radius);
					}
			} else {
				if (a5 != null && a10 != null && a30 != null) {
						kMaxPrice=Math.max(kMaxPrice,Math.max(Math.max(a5[i] + 2,a10[i] + 2),a30[i]+2));
						kMinPrice=Math.min(kMinPrice,a5[i] - 2);
						kMinPrice=Math.min(kMinPrice,a10[i] - 2);
						kMinPrice=Math.min(kMinPrice,a30[i] - 2);
					}

			}

			kQuanMax = Math.max(kQuanMax, element.getVol());
		}
		// SAR mode adds 100 above and below, or 500 once the maximum reaches 10000.
		if (TargetManager.TARGET_HEADER_INDEX == 1) {
			int tempSpace = 100;
			if (kMaxPrice / 10000 > 0) {
				tempSpace = 500;
			}
			kMaxPrice += tempSpace;
			kMinPrice -= tempSpace;
		}

	}

/**
 * Affects only this instance; the size is applied on the next draw.
 */
public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

/**
 * Built only once imageRect is set; returns null before that.
 */
private Paint getRTLinearPaint() {
		if (rtLinearPaint == null && imageRect != null) {
			rtLinearPaint = new Paint();
			// The gradient covers the top 6/9 of the chart with one translucent color at all three
			// stops.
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

/**
 * Drops the static gradient paints so they are rebuilt for the current layout.
 */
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

/**
 * Horizontal mode hides the period and target button labels and starts the legends at
 * imageRect.left.
 */
public void setHorizontalBoo(boolean flag){
		this.isHorizontalBoo = flag;
	}

	private Path getRtPath(){
		if(rtPath == null){
			rtPath = new Path();
		}else{
			rtPath.reset();
		}
		return rtPath;
	}

/**
 * A new Paint and Path are created on each call. Dashes are 3 pixels on and 3 off with phase 1, in
 * borderColor.
 */
private void drawDottedLine(int startX,int startY ,int stopX,int stopY, Canvas canvas){
		Paint tempPaint = new Paint();
		tempPaint.setStyle(Paint.Style.STROKE);
		tempPaint.setColor(borderColor);
		Path path = new Path();
		path.moveTo(startX, startY);
		path.lineTo(stopX, stopY);
		PathEffect effects = new DashPathEffect(new float[] { 3, 3, 3, 3 }, 1);
		tempPaint.setPathEffect(effects);
		canvas.drawPath(path, tempPaint);
	}

public void nightModeScene() {
	}

public void dayModeScene() {
	}

/**
 * Stretches the bitmap into the rect as a nine-patch using its own chunk.
 */
private void drawNinepath(Canvas c,Bitmap bmp,Rect r1,Paint mPaint){
		NinePatch patch = new NinePatch(bmp,bmp.getNinePatchChunk(), null);
		patch.draw(c, r1, mPaint);
		
	}

	/**
	 * Rescales a MACD value by the price point count: 0 multiplies by 100, 1 by 10, 3 divides by
	 * 10, and other counts leave it unchanged. Point 0 turns 1.5 into 150.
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

/**
 * Read by setDrawMainTarget, where it leaves out BOLL, and passed to date formatting in drawKLine.
 */
public void setBoce(boolean isBoce){
		this.isBoce = isBoce;
	}
}
