package com.talrilia.spotdazong.image.basic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.view.View;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.data.entity.IEntityData;
import com.talrilia.spotdazong.data.entity.TargetManager;
import java.util.Map;

/**
 * Chart view that paints the K-line header: period, index and adjustment selectors, zoom buttons,
 * the crosshair data box and the per-index value labels. The rects kept as fields are recomputed
 * on every draw, so their bounds always match the last painted frame.
 */
public class TimeImageView extends View{
	private Rect imageRect;//画图的区域
	private int screenType;
	private Paint paint;
	
	private Rect topTargetRect;//K线上的指标区域
	private Rect periodRect;//K线周期选择框区域
	private Rect zoomInRect;//K线放大按钮区域
	private Rect zoomOutRect;//K线缩小按钮区域
	private Rect targetRect;//K线指标选择框区域
	private Rect bottomTargetRect;//K线下的指标区域
	private Rect fqRect;//K线复权框区域
	private boolean isDrawIndexLine=false;  //是否绘制单体K线数据表
	
	private Map<String, long[]> averageMap = null;//K线均线
	private int colorAvlData5 = 0xFF05CFCE;
	private int colorAvlData10 = 0xFFFAAD4F;
	private int colorAvlData30 = 0xFFCC00CC;
	
	private Map<String, long[]> bollMap = null;//K线上的布林带指标值
	private Map<String, long[]> sarMap = null;//K线上的停损转向指标值
	private boolean isDrawMacdLine = false;//是否绘制MACD指标线
	private Map<String, float[]> macdMap = null;//MACD指标
	private boolean isDrawRSILine = false;//是否绘制RSI指标线
	private boolean isDrawKDJLine = false;//是否绘制KDJ指标线
	private boolean isDrawBiasLine = false;//是否绘制BIAS指标线
	private boolean isDrawCCILine = false;//是否绘制CCI指标线
	private boolean isDrawWRLine = false;//是否绘制威廉 %R指标线
	private boolean isDrawDMILine = false;//是否绘制DMI指标线
	private boolean isDrawROCLine = false;//是否绘制变动率指标线
	private Map<String, int[]> rsiMap = null;//RSI指标
	private Map<String, int[]> kdjMap = null;//KDJ指标
	private Map<String, int[]> biasMap = null;//BIAS指标
	private Map<String, int[]> cciMap = null;//CCI指标
	private Map<String, int[]> wrMap = null;//WR指标
	private Map<String, int[]> dmiMap = null;//DMI指标
	private Map<String, int[]> rocMap = null;//ROC指标
	
	private int textSize = Utility.imageFontSize;//线型数据区的文字大小
	private int klInfoTextSize = Utility.imageFontSize + 2;//K线信息区的文字大小
	private int indexPosi;//十字线索引号
	private boolean isHorizontalBoo;
	private String klDescription = "日线";//K线周期
	private String targetDescription = "VOL";//指标类型
	private String fqDescription = "除权";//复权方式
	private String[] target_MA;
	private String[] target_BIAS;
	private String[] target_RSI;
	private IEntityData imageData;
	private int klStep = 0;
	
	/*
	 * 绘制K线上的信息数据：包括K线周期、指标类型、图标参照、十字线数据
	 */
	private void drawKLineInfo(Canvas canvas){
		// The decoded bitmap is discarded; both branches below decode their own button background.
		BitmapFactory.decodeResource(getResources(),
				R.drawable.pullselect_bg);
		Bitmap upbutton = null;
		Bitmap zoomIn = null;
		Bitmap zoomOut = null;
		Bitmap sepabg = null;
		// DAYNIGHT_MODE == -1 selects the dark theme resources; any other value uses the light
		// set. The same test picks text colours throughout this method.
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
		// Height left for the chart once the middle time row is removed; the index bar position
		// below is taken as fractions of it.
		int rangeHeight = imageRect.height()  - ImageUtil.getKLMidLineHieght(paint);	
		int fontHeight = ImageUtil.getFontHeight(paint.getFontMetrics());
		int interval_height=3;
		Rect topRect = new Rect();
		topRect.top = 3;
		topRect.left = 3;
		// The top bar ends 3 px above imageRect, so imageRect.top must exceed 6 or the bar has
		// zero or negative height.
		topRect.bottom = imageRect.top-interval_height;
		topRect.right = imageRect.right;
		// Buttons sit inset by a tenth of the bar height on each side, e.g. a 30 px bar gives a 3
		// px inset.
		int inset = topRect.height() * 1 / 10;
		
		if (periodRect == null) {
			periodRect = new Rect();
		}
        periodRect.top = topRect.top + inset;
        periodRect.left = topRect.left + inset;
        periodRect.bottom = topRect.bottom - inset;
        
        // In horizontal mode the period selector is collapsed to a zero right edge, so it takes no
        // width, and its label is not drawn further down.
        if(isHorizontalBoo){
        	periodRect.right=0;	        	
        }else{
        	// Selector width is three times the bar height, e.g. 90 px for a 30 px bar.
        	periodRect.right = periodRect.left + topRect.height()*3;
        }
        
		if (fqRect == null) {
			fqRect = new Rect();
		}
		fqRect.top = topRect.top;
		fqRect.bottom = topRect.bottom;
		// The adjustment box reaches 6 px past imageRect's right edge and is as wide as the period
		// selector.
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
        // The MA, BOLL or SAR labels fit between the period selector and the adjustment box, with
        // a 5 px gap before the box.
        topTargetRect.right = fqRect.left - 5;
        if(isHorizontalBoo){
        	topTargetRect.left = imageRect.left;
        }else{
        	topTargetRect.left = periodRect.right + 2;
        }	
		
		if ("1".equals(tempStockMark) || "2".equals(tempStockMark)) {
					
		} 
		
		Rect midRect = new Rect();
		midRect.left = 0;
		midRect.right = imageRect.right;		
		// The index bar band runs from 4/6 of rangeHeight below the chart top to 2/6 above the
		// bottom.
		midRect.top = imageRect.top+rangeHeight*4/6;
		midRect.bottom = imageRect.bottom-rangeHeight * 2 / 6;
		Rect rect1 = new Rect();
		rect1.left = imageRect.left;
		rect1.right = imageRect.right ;
		rect1.top = midRect.top;
		
		rect1.bottom = rect1.top + fontHeight;
		Rect temp = new Rect();
		int midBgHeight = topRect.height();
		//指标栏在时间行下方的剩余空间中垂直居中
		if (midRect.bottom - rect1.bottom > midBgHeight) {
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
        	// Measured from midRect.left (0), not temp.left, so this width does not include the 3
        	// px and inset offsets.
        	targetRect.right = midRect.left + temp.height()*3;
        }
        
        
        drawNinepath(canvas, sepabg, temp, paint);
		drawNinepath(canvas, upbutton, targetRect, paint);	

		// Zoom buttons are square at three quarters of the bar height, centred vertically, e.g. a
		// 40 px bar gives 30 px buttons offset 5 px.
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
        // Zoom-in sits left of zoom-out with a gap of half the bar height.
        zoomInRect.right = zoomOutRect.left - temp.height()/2;
        zoomInRect.left = zoomInRect.right - zoomWidth;
        zoomInRect.top = temp.top + zoomInOffY;
        zoomInRect.bottom = zoomInRect.top + zoomWidth;
        
        // The alpha is saved so that dimming one zoom button at 160 does not carry over to the
        // next draw.
        int alp = paint.getAlpha();

		// klStep 1 dims zoom-out and klStep 2 dims zoom-in; every other value draws both at full
		// alpha.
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
        // The lower index labels stop 5 px before the zoom-in button.
        bottomTargetRect.right = zoomInRect.left - 5;
        if(isHorizontalBoo){
        	bottomTargetRect.left = imageRect.left;
        }else{
        	bottomTargetRect.left = targetRect.right + 2;
        }	
		
		int off1 = 3;
		int off2 = 0;
		// screenType picks the font size and text offsets per screen class; off1 is the left
		// padding and off2 lifts the text. Types 1 to 3 also change fontS, which sizes the MA,
		// BOLL and SAR labels.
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
			
			// Narrow screens up to 580 px use the smaller font and offsets for type 5.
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
		
		// The adjustment label is drawn only when the stock mark is "1" or "2".
		if ("1".equals(tempStockMark) || "2".equals(tempStockMark)) {
			ImageUtil.drawText(fqDescription, fqRect.left + off1 , (ImageUtil.getInRectMidY(fqRect, fontHeight)) - off2, paint,canvas);
		}
		int point = imageData.getPoint();
		int left = imageRect.left;
		// textSize is set back here so the crosshair box does not inherit the selector font.
		paint.setTextSize(textSize);
		paint.setAntiAlias(true);
		paint.setStyle(Style.FILL);
		
		// Crosshair data box. indexPosi must be a valid element index, and also a valid index into
		// every index array read below.
		if(isDrawIndexLine){
			String strTime = "";		
			boolean bolTime = false;
			String strDate="";
			strTime = ImageUtil.formatDate(imageData.elementAt(indexPosi).getTimestamp());		
			int sot = imageData.imageType();
			// Image types 0 to 4 count as time-based periods; for these the year is cut off at the
			// first '-' in the timestamp.
			if (sot == 0 || sot==1 || sot==2 || sot==3 || sot==4){
				bolTime = true;
			}
			
			String time_all = strTime;
			int p = time_all != null ? time_all.indexOf(" ") : -1;
			if (p > 0) {
				strDate = time_all.substring(0, p);
				time_all.substring(p + 1);
			}		
			
			// strDate is never null at this point, so for those types the substring is taken from
			// the whole timestamp, even when it has no space.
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
					// The box width is the widest of the date and all value rows so that every
					// value fits right-aligned.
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
					// The box goes on the side away from the crosshair: to the left when the
					// crosshair is right of centre, otherwise to the right.
					if(index2PosX(indexPosi)>imageRect.centerX()){
						temp.left = imageRect.left;
						temp.right = temp.left+leftW+2;
					}else{
						temp.left = imageRect.right - leftW - 2;
						temp.right = imageRect.right;
					}
					// The height covers six text lines: the date header plus five value rows.
					temp.bottom = imageRect.top + ImageUtil.getLineHeight(paint)*6;
					if (Utility.DAYNIGHT_MODE == -1) {
						paint.setColor(0xFF888888);
					} else {
						paint.setColor(0xFF000000);
					}
					paint.setStyle(Style.STROKE);
					canvas.drawRect(temp, paint);

					// The border is drawn first, then the fill is inset 1 px so it leaves the
					// stroke visible.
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
					// A header strip behind the date, closed by a separator line 1 px below it.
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
					ImageUtil.drawText(strDate, temp.right - (int)paint.measureText(strDate), topY, paint,canvas);
					int topTemp = topY + ImageUtil.getLineHeight(paint);

					if (Utility.DAYNIGHT_MODE == -1) {
						paint.setColor(0xFF999999);
					} else {
						paint.setColor(0xFF383838);
					}
					ImageUtil.drawText("开盘:", divideX, topTemp, paint,canvas);
					// Price colour follows the sign of the price minus the previous close; the
					// long difference is cast to int before the colour lookup.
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

		// The header labels share one baseline centred in topRect.
		int offY = ImageUtil.getInRectMidY(topRect, fontHeight) - off2;
		// TARGET_HEADER_INDEX selects the chart overlay: 0 MA, 1 SAR, 2 BOLL. Any other value
		// draws no header labels.
		if (TargetManager.TARGET_HEADER_INDEX == 0) {
			if (averageMap != null
					&& averageMap.size() > 0) {//K线标识和线条对应所用
				
				if(isHorizontalBoo){
		        	left=imageRect.left;		        	
		        }else{
		        	left = periodRect.right + 2;
		        }
				
				// target_MA must hold at least three numeric strings; these label the MA values
				// stored under the keys "5", "10" and "30".
				int len1 = Integer.parseInt(target_MA[0]);
				int len2 = Integer.parseInt(target_MA[1]);
				int len3 = Integer.parseInt(target_MA[2]);
				paint.setTextSize(fontS);
				paint.setColor(colorAvlData5);
				String str  = "MA"+len1+":"+ImageUtil.utilFuncIntToPrice(averageMap.get("5")[indexPosi],point);
				ImageUtil.drawText(str, left, offY, paint,canvas);
				// Each label advances the pen by its own width plus 5 px.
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
		
		int targetOffY = ImageUtil.getInRectMidY(targetRect, fontHeight)  - off2;
		if(isHorizontalBoo){
        	left=imageRect.left;
        }else{
        	left = targetRect.right + 5;
        }	
		
		// Only one lower index is labelled, checked in this order: RSI, KDJ, BIAS, CCI, WR, DMI,
		// ROC, MACD. If no flag is set, volume is shown.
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
				// A negative value, or a missing series, shows "--" instead of a number; values
				// carry two implied decimals.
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
				// J can be negative, so unlike K and D it skips the negative check and prints any
				// value from a present series.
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
				// A missing series keeps the value -1, which is formatted as a number rather than
				// shown as "--".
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
				// MACD values are floats; getValue scales them with the price precision and the
				// result is rounded to two implied decimals.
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
				// The MACD value is drawn only in horizontal mode, which leaves room for the third
				// label.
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
			// Volume is divided by 100 for every code except "IF" codes and 5-character codes;
			// getOver adds an adjustment based on vol/10.
			if(!stockCode.startsWith("IF")&&stockCode.length()!=5){
				vol=vol/100+ImageUtil.getOver(vol/10);
			}
			String str = "量 : "+ImageUtil.utilFuncLongToVol(vol);
			ImageUtil.drawText(str, left, targetOffY, paint,canvas);				
		}
	}
}
