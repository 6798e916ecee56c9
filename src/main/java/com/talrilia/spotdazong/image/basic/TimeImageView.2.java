package com.talrilia.spotdazong.image.basic;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.data.entity.IEntityData;
import com.talrilia.spotdazong.data.entity.StockImageEntity;

/**
 * Intraday (time-sharing) chart view; this part draws the info box for the long-pressed or
 * selected data point.
 */
public class TimeImageView extends View {
/********************************************   绘图相关变量  *********************************************/
	private Paint paint;	//绘图画笔
	private int textSize = Utility.imageFontSize;//字体大小

/****************************************** Activity界面相关变量******************************************/
	private int screenType;// 界面类型

/*********************************************  图形相关变量   *********************************************/
	private Rect imageRect;	// 当前图形的实际区域（绘图区域）

/********************************************   绘图数据相关变量    ******************************************/
	private IEntityData imageData;// 绘图数据类
	private int drawType = 0;// 绘图数据的具体信息
	private int indexPosi;//长按/选中点在整个数据中的下标

	/** 手指按压屏幕时，是否要画出当前 长按/选中 点所对应的信息框*/
	private boolean isDrawIndexLine = false;

	// 绘制长按/选中点的实时信息框
	private void drawRTInfo(Canvas canvas) {
		// These reads run before the isDrawIndexLine check, so indexPosi must be a valid index
		// into imageData even when no box is drawn.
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
			// With no formatted time there is no box at all; nothing below is drawn.
			if (timeNywy == null || "".equals(timeNywy)) {
				return;
			}
			// Keeps only the last 5 characters of the formatted date for the box header, so the
			// date string must be at least 5 characters long.
			timeNywy = timeNywy.substring(timeNywy.length() - 5);
			String stockCode=imageData.stockCode();
			String sCurPrice;// 当前价
			String sCurAvgPrice;// 均价
			String sZF_ZDJ;// 涨跌价
			String sVol;// 成交量
			String sTurnover;// 成交额
			String sZFB;// 涨跌幅
			String sOpenPrice;// 开盘价
			// drawType picks the price format. 19 formats with 3 decimals, then drops the last
			// character. 18 with an "AU" code uses 2 decimals. 20 uses the decimal setting from
			// attribute 38. Any other type shows the raw integer.
			if (19 == drawType) {
				sCurPrice = ImageUtil.utilFuncIntToPrice(curPrice, 3);
				sCurAvgPrice = ImageUtil.utilFuncIntToPrice(curAvgPrice, 3);
				sZF_ZDJ = ImageUtil.utilFuncIntToPrice(
						curPrice - yesClosePrice, 3);
				// Removes the final character of each 3-decimal string, so one fewer digit is
				// shown.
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
					// Attribute 38 is read only through StockImageEntity, so type 20 expects
					// imageData to be that class.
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
			// Change ratio scaled by 100*1000 before the integer division. Example: close 1050,
			// last settlement 1000 gives 50*100000/1000 = 5000 for int2Percentage. Fractions below
			// 1 are truncated.
			sZFB = ImageUtil.int2Percentage(((curPrice - yesClosePrice)*100*1000)/yesClosePrice);
			sOpenPrice=imageData.openPrice();
			String space="   ";
			// Screen type 5 uses a four-space gap inside the labels. The width below is measured
			// with the same spacer, so the box grows with it.
			if (screenType==5) {
				space="    ";
			}
			paint.setTextSize(textSize);
			paint.setAntiAlias(true);
			int maxWidth = (int)paint.measureText(timeNywy);
			maxWidth = Math.max(maxWidth, (int)paint.measureText(sCurPrice));
			maxWidth = Math.max(maxWidth, (int)paint.measureText(sOpenPrice));
			maxWidth = Math.max(maxWidth, (int)paint.measureText(sCurAvgPrice));
			maxWidth = Math.max(maxWidth, (int)paint.measureText(sZFB));
			maxWidth = Math.max(maxWidth, (int)paint.measureText(sVol));
			maxWidth = Math.max(maxWidth, (int)paint.measureText(sTurnover));
			// The box width is the widest value plus the width of a label built with the same
			// spacer, plus 1 so value and label do not touch.
			maxWidth += (int)paint.measureText("开"+space+"盘: ") + 1;

			Rect rectTime = new Rect();
			rectTime.top = imageRect.top;
			// The box goes on the half opposite the selected point so it does not cover the point.
			if (index2PosX(indexPosi) > imageRect.centerX()) {
				// 当长按/选择点在图形区域右半边的时候 居左
				rectTime.left = imageRect.left;
				rectTime.right = rectTime.left + maxWidth + 2;
			} else {
				// 当长按/选择点在图形区域左半边的时候 居右
				rectTime.left = imageRect.right - maxWidth - 2;
				rectTime.right = imageRect.right;
			}
			// Seven text lines: the time header plus six value rows.
			rectTime.bottom = imageRect.top + ImageUtil.getLineHeight(paint) * 7;
			
			// 绘制框
			if (Utility.DAYNIGHT_MODE==-1) {
				paint.setColor(0xFF888888);
			}
			else {
				paint.setColor(0xFF000000);
			}
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(rectTime, paint);
			
			// Shrink by 1 so the fill below leaves the 1-pixel border stroke visible.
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
			// Baseline of the header line. The header band and the separator sit 2 pixels below
			// it.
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
			// Centers the time text horizontally in the box.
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
			// The color comes from the sign of the change against last settlement; the long
			// difference is cast to int for the lookup.
			paint.setColor(ImageUtil.utilFuncGetPriceColor((int)(curPrice - yesClosePrice)));
			// Values are right-aligned to the box edge. Labels start at the left edge.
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
			// The average price is colored by its own difference from last settlement, not by the
			// latest price.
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

}
