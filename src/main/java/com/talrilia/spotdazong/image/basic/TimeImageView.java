package com.talrilia.spotdazong.image.basic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.data.entity.DateTime;
import com.talrilia.spotdazong.data.entity.IEntityData;
import com.talrilia.spotdazong.data.entity.StockImageEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class TimeImageView extends View{
	
	private Paint paint ;
	private IEntityData imageData;

	private static Paint rtLinearPaint; 				//分时线画笔

	private static Paint riseVolLinearPaint;			//红柱线画笔

	private static Paint fallVolLinearPaint;			//绿柱线画笔

	private int screenType;

	private int textSize = Utility.imageFontSize;

	private int klInfoTextSize = Utility.imageFontSize + 2;

	private Path rtPath;


	// 分时线颜色
	private int RTPriceLineColor = 0xff047cc6;
	private int RTAveragePriceLineColor = 0xffe9409f;
		
	private Rect imageRect;
	private Rect targetRect;
	
	private Rect bottomRect;
	private Rect bottomTargetRect;
	private Rect fqRect;
	private Rect leftRect;
	private Rect periodRect;
	private Rect rightRect;
	private Rect topTargetRect;
	private Rect zoomInRect;
	private Rect zoomOutRect;

	private int indexPosi;
	private boolean isBoce;
	private boolean isHorizontalBoo;
	private int kLineIndexOffset;
	private int kLineNum;
	private long kMaxPrice;
	private long kMinPrice;
	private long kQuanMax;
	private int lastScrollKLineNum;
	private int lastScrollStartX;

	private String[] target_BIAS;
	private String[] target_BOLL;
	private String[] target_CCI;
	private String[] target_KDJ;
	private String[] target_MA;
	private String[] target_MACD;
	private String[] target_RSI;

	private int drawType = 0;

	private boolean isDrawIndexLine = false;
	private int indexLineColor = -13290187;
	private int borderColor = -583977660;
	private boolean isShowAverageLine = false;
	private int kLineWidth = 8;
	private int radius = 3;
	private Map<String, long[]> averageMap = null;
	private int colorAvlData5 = -16396338;
	private int colorAvlData10 = -348849;
	private int colorAvlData30 = -3407668;
	private Map<String, long[]> bollMap = null;
	private Map<String, long[]> sarMap = null;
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
	private String klDescription = "\u65e5\u7ebf";
	private String targetDescription = "VOL";
	private String fqDescription = "\u9664\u6743";
	private String klCycleDescription = "\u65e5\u7ebf";
	private int klStep = 0;

	public TimeImageView(Context context) {
		super(context);
		if(paint==null) paint = new Paint();
		screenType = ImageUtil.screenType();
		// For screenType 5 the font size is set to 20 in the shared Utility field, so every view
		// reading it afterwards uses that size, not just this one.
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
		// Nothing is drawn without data. Drawing errors are caught here so one failure cannot
		// break the view's draw pass.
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
			paint.reset();
			switch(drawType){
			// Types 0, 18, 19 and 20 all draw the time-share chart. Type 1 draws the K-line. Any
			// other type draws nothing.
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
		Date dt = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String datetime = sdf.format(dt);
		DateTime curr = DateTime.getInstance(datetime);
		int currTime = curr.getHour()*100+curr.getMinute();
		// Times are compared as HHMM integers, so 21:05 becomes 2105. AU/AG codes count as closed
		// between 15:00 and 21:00, and IF/TF codes outside 09:15-15:15. All other codes are closed
		// outside 09:00-15:00. The first two rules fall through to the general rule when they do
		// not match.
		if(currTime<2100&&currTime>1500&&(code.startsWith("AU")||code.startsWith("AG"))){
			return true;
		}else if((currTime<915||currTime>1515)&&(code.startsWith("IF")||code.startsWith("TF"))){
			return true;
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
		int volInfoHeight = ImageUtil.getRTMidLineHieght(paint);
		if(screenType==1){
			// Only drawRT adds these 2 px for screenType 1. The axis labels in drawRTLeft and
			// drawRTRight use the height without them.
			volInfoHeight+=2;
		}
		// The space left after the middle info strip is split 4:1 between the price chart and the
		// volume area. drawRTLeft and drawRTRight repeat this split, so all three must change
		// together.
		int chartAreaHeight = (imageRect.height()-volInfoHeight)*4/5;
		int volumeAreaHeight = (imageRect.height()-volInfoHeight)*1/5;
		int x, y;
		long temp;
		int lastX = -1, lastY = -1;		
		int lastY1 = -1;		
		int maxSubMin = getMaxSubMin();			
		rtLinearPaint = getRTLinearPaint();		
		int size = imageData.size();
		int lastX3 = index2PosX(0), lastY3 = -1;	// 增仓   		
		for (int i = 0; i < size; i++) {
			paint.setAntiAlias(true);
			x = index2PosX(i);
			// Price maps to a height above the chart's bottom edge: (close - min) *
			// chartAreaHeight / maxSubMin. With min 3000, close 3050, chartAreaHeight 200 and
			// maxSubMin 100, the point sits 100 px up. A close below the minimum gives a negative
			// value and is drawn at mid-height instead.
			temp = (imageData.elementAt(i).getClose() - this.getMinPrice()) * chartAreaHeight / maxSubMin;
			
			if (temp >= 0){
				y = imageRect.top + chartAreaHeight - (int)temp;	
			}else{
				y = imageRect.top + chartAreaHeight / 2;
			}	
			// Clamp the line to one pixel inside the price area so it never draws over the top
			// border or down into the volume area.
			y = Math.max(y, imageRect.top+1);
			y = Math.min(y, imageRect.top+chartAreaHeight-2);
			if(lastY>0) {
				paint.setColor(RTPriceLineColor);
				canvas.drawLine(x, y, lastX, lastY, paint);
				// On the last point, while the market is closed and the data stops short of the
				// right edge, the final price is carried flat to the right edge.
				if(size-1==i&&lastX<imageRect.right&&isclose(imageData.stockCode())){
					canvas.drawLine(imageRect.right, y, x, y, paint);
				}
			}		
			long average = imageData.elementAt(i).getAverage();
			if (isShowAverageLine&&average>0) { // 画平均线
				long tempAvgSubmin = average - this.getMinPrice();
				// An average below the visible minimum is pinned to the bottom of the price area
				// and is not drawn outside it.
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
			// Volume bars scale against the largest volume. That maximum being 0 would divide by
			// zero, so it is checked before scaling.
			if(vol>0&&this.getVoltotalMaxPrice()!=0){
				y = (int) (imageRect.bottom - (volumeAreaHeight*vol)/this.getVoltotalMaxPrice());
				canvas.drawLine(x, y, x, imageRect.bottom, paint);
			}
			//绘制增仓
			long position = imageData.elementAt(i).getPosition();

			// The position range is recomputed for every point. When max equals min,
			// maxSubMinPosition is 0, and position drawing is skipped so that it never divides by
			// zero.
			long minPosition = imageData.minPosition();
			long maxSubMinPosition = imageData.maxPosition() - imageData.minPosition();
			if (maxSubMinPosition > 0) {
				paint.setColor(RTAveragePriceLineColor);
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
				// Same extension to the right edge as the price line, using the last position
				// level.
				if(size-1==i&&lastX3<imageRect.right&&isclose(imageData.stockCode())){
					canvas.drawLine(imageRect.right, lastY3, lastX3, lastY3, paint);
				}
			}
		}
	}

	private String getIndexFuturesData(String str){
		String tmp = str;
		if(19 == drawType){
			// For drawType 19 the last character of the string is dropped.
			tmp = tmp.substring(0, tmp.length() - 1);
		}
		return tmp;
	}
	/**
	 * 分时线左轴
	 * @param canvas
	 */
	private void drawRTLeft(Canvas canvas) {
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);
		long maxPrice = getMaxPrice();
		long minPrice = getMinPrice();
		long averagePrice = 0;
		try {
			// A settlement value that does not parse leaves the middle label at 0.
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
		String futures_code = imageData.stockCode();
		String priceweight = "1";
		if(imageData != null) {
			// Attribute 38 is passed on as the price weight when formatting labels. The cast
			// requires the data to be a StockImageEntity.
			priceweight = ((StockImageEntity) imageData).getAttributeByID(38);
		}
		paint.setColor(0xff982d26);
		ImageUtil.drawText(Utility.getpricewithdecimal4Chart(futures_code, ImageUtil.utilFuncIntToPrice(maxPrice, decimal), priceweight),
				leftRect.left, imageRect.top + fontHeight - 6, paint, canvas);

		ImageUtil.drawText(Utility.getpricewithdecimal4Chart(futures_code, ImageUtil.utilFuncIntToPrice(maxPrice - (maxSubMin/4), decimal), priceweight), 
				leftRect.left,imageRect.top + chartAreaHeight / 4 + (fontHeight >> 1) - 3, paint, canvas);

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
		if(closePrice>0){
			// Percent change is scaled by 1000 before dividing, to keep fractional digits in a
			// long. With max 3150 and last settlement 3000, the result is 150*100*1000/3000 =
			// 5000. The result stays 0 when the settlement price is not positive.
			markUp = ((maxPrice - closePrice) * 100 * 1000)/ closePrice;
		}		
		long markUp2 = 0;
		if(closePrice>0){
			markUp2 = (( price - closePrice ) * 100 * 1000)/ closePrice;
		}		
		String markUpStr = ImageUtil.int2Percentage(markUp);		
		String markUpStr2 = ImageUtil.int2Percentage(markUp2);		
		ImageUtil.drawText(markUpStr, rightRect.right - paint.measureText(markUpStr), imageRect.top + fontHeight - 4, paint, canvas); // 绘制顶部值

		// With s = 1 this loop runs once, placing the quarter-height label. The matching loop
		// below mirrors it at three quarters.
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

		for (int ii = s; ii < 2; ii++) {
			// The lower labels are the upper percentages with a minus sign added. This assumes the
			// price range is symmetric around the settlement price.
			ImageUtil.drawText("-" +markUpStr2, rightRect.right - paint.measureText("-" +markUpStr2), imageRect.top + (4-ii)
					* chartAreaHeight / 4 + (fontHeight >> 1) - 3, paint, canvas);
		}

		ImageUtil.drawText("-"+markUpStr, rightRect.right - paint.measureText("-"+markUpStr), imageRect.top + chartAreaHeight -2, paint, canvas); 


		int volumeAreaHeight = (imageRect.height()-volInfoHeight)*1/5;
		long positionMax = imageData.maxPosition();	
		long positionMin = imageData.minPosition();
		if (Utility.DAYNIGHT_MODE == -1) {
			paint.setColor(0xff999999);
		} else {
			paint.setColor(0xff383838);
		}
		ImageUtil.drawText(ImageUtil.utilFuncLongToVol(positionMax), rightRect.right - paint.measureText(ImageUtil.utilFuncLongToVol(positionMax)), imageRect.bottom- volumeAreaHeight + fontHeight - 6, paint, canvas);
		// The middle label shows the midpoint of the position range, for example max 800 and min
		// 200 give 500.
		long volTemp = positionMax - ( ( positionMax - positionMin ) / 2);
		ImageUtil.drawText(ImageUtil.utilFuncLongToVol(volTemp), rightRect.right - paint.measureText(ImageUtil.utilFuncLongToVol(volTemp)), imageRect.bottom- volumeAreaHeight/2 + (fontHeight >> 1) - 2, paint, canvas);
		ImageUtil.drawText(ImageUtil.utilFuncLongToVol(positionMin), rightRect.right - paint.measureText(ImageUtil.utilFuncLongToVol(positionMin)), imageRect.bottom, paint, canvas);
	}	


}
