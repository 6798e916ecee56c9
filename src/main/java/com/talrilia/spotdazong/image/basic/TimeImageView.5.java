package com.talrilia.spotdazong.image.basic;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.data.entity.IElementData;
import com.talrilia.spotdazong.data.entity.IEntityData;
import com.talrilia.spotdazong.data.entity.TargetManager;
import java.util.Map;

/**
 * Draws the index crosshair and maps between touch x, data index and screen position. drawType 1
 * lays the data out as fixed-width K-line bars with a scroll offset. Types 0, 18, 19 and 20 spread
 * imageData.capability() slots evenly across imageRect.
 */
public class TimeImageView extends View {
	
	private int drawType = 0;
	private IEntityData imageData;

	/** 画图数据范围 */
	private Rect imageRect;
	
	/** 画笔 */
	private Paint paint;

	
	/** 文字大小 */
	private int textSize = Utility.imageFontSize;

	/** 主指标 */
	private String[] target_MA, target_BOLL;
	private String[] target_MACD, target_KDJ, target_RSI, target_BIAS, target_CCI;
	
	/** 指标线开关 */
	private boolean isDrawIndexLine = false;

	
	/** 指标线位置 */
	private int indexPosi;
	/** 指标线颜色 */
	private int indexLineColor = 0xFF353535;

	/** K线图宽度 */
	private int kLineWidth = 8;
	/** K线图单页显示数 */
	private int kLineNum;
	/** K线图索引下标偏移量 */
	private int kLineIndexOffset;

	private boolean isBoce = false;

	/** MA均线值 */
	private Map<String, long[]> averageMap = null;
	/** Boll指标值 */
	private Map<String, long[]> bollMap = null;
	/** SAR指标值 */
	private Map<String, long[]> sarMap = null;

	/** MACD线开关及指标值 */
	private boolean isDrawMacdLine = false;
	private Map<String, float[]> macdMap = null;

	private boolean isDrawRSILine = false;
	private boolean isDrawKDJLine = false;
	private boolean isDrawBiasLine = false;
	private boolean isDrawCCILine = false;
	private boolean isDrawWRLine = false;
	private boolean isDrawDMILine = false;
	private boolean isDrawROCLine = false;
	
	/** RSI指标值 */
	private Map<String, int[]> rsiMap = null;
	/** KDJ指标值 */
	private Map<String, int[]> kdjMap = null;
	/** 乖离率指标值 */
	private Map<String, int[]> biasMap = null;
	/** CCI指标值 */
	private Map<String, int[]> cciMap = null;

	private Map<String, int[]> wrMap = null;
	private Map<String, int[]> dmiMap = null;
	private Map<String, int[]> rocMap = null;
	
	/**
	 * 画指标线
	 * @param canvas
	 */
	private void drawIndexLine(Canvas canvas){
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
		
		int tempBottom = 1;
		if(drawType == 1){
			tempBottom = 2;
		} 
		// 画竖指标线
		canvas.drawLine(indexX, imageRect.top, indexX, imageRect.top + (imageRect.height() - MidLineHieght) * 4 / (4 + tempBottom) + postion, paint);// 上半部竖线
		// The lower segment gets the remaining tempBottom shares, measured up from the bottom, so
		// the middle band stays clear.
		canvas.drawLine(indexX, imageRect.bottom, indexX, imageRect.bottom - (imageRect.height() - MidLineHieght) * tempBottom / (4 + tempBottom), paint);// 下半部竖线

		// 画横指标线
		canvas.drawLine(imageRect.left, indexY, imageRect.right, indexY, paint);
	}
	
	public int pos2Index(int x, int y) {
		if(imageData != null && imageRect.contains(x, y)){
			return posX2Index(x);
		}
		return -1;
	}

	public int getTouchArea(int startX, int startY) {
		int tempType = -1;
		if(drawType == 1){
			if(imageRect.contains(startX, startY)){
				// This split uses a fixed 25 px band and 4/6 and 2/6 shares, not the measured
				// MidLineHieght. With height 300 the upper area ends at top + 183. Touches inside
				// the band between the two areas return -1.
				if(imageRect.top < startY && startY < imageRect.top + (imageRect.height() - 25) * 4 / 6){
					tempType = 0;
				}else if(imageRect.bottom > startY && startY > imageRect.bottom - (imageRect.height() - 25) * 2 / 6){
					tempType = 1;
				}
			}
		}else{
			if(imageRect.contains(startX, startY)){
				// Non-K-line charts have a single touch area covering all of imageRect.
				tempType = 0;
			}
		}
		return tempType;
	}

	private int posX2Index(int x) {
		int index = -1;
		
		switch (drawType) {
		case 0:
			index = ((x - imageRect.left) * imageData.capability()) / imageRect.width();
			break;
		case 1:
			// Subtracting half a bar width rounds to the nearest bar centre. With kLineWidth 8 and
			// x - left = 20, this gives (20 - 4) / 8 = 2, plus kLineIndexOffset.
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

	private int index2PosX(int index) {
		if (drawType == 1) {
			// 添数据后，重新计算指标位置
			return imageRect.left + (index - kLineIndexOffset) * kLineWidth + kLineWidth / 2;
		}
		// Integer math multiplies before dividing so precision is kept. index2PosXAccurate does
		// the same in float.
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
		// The close price is scaled into tempHeight: (close - min) * tempHeight / (max - min).
		// This is then subtracted from the area bottom so that higher prices sit higher on screen.
		// The product is computed in long.
		long tempValue = ((imageData.elementAt(index).getClose() - getMinPrice()) * tempHeight) / subValue;
		return imageRect.top + tempHeight - (int) tempValue;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// The spec sizes are used as given, whatever the measure mode.
		super.setMeasuredDimension(width, height);
	}

	/**
	 * 设置绘图数据
	 * @param imageData_
	 * @param isSame
	 */
	public void setImageData(IEntityData imageData_, boolean isSame) {
		if (imageData_ == null) {
			return;
		}
		// Only a non-null imageData is stored. Passing null keeps the previous data and every
		// cached indicator map.
		imageData = imageData_;

		// For K-lines every cached indicator is dropped and rebuilt from the new data. Only the
		// main target selected by TARGET_HEADER_INDEX and the currently enabled sub-chart are
		// rebuilt.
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
				initKLine();
			}else {
				int dataLength = imageData.size();
				int tempCount = dataLength / imageData.capability();
				int mod = dataLength % imageData.capability();
				// 加载更多数据后重新定位
				if(tempCount > 0 && dataLength > imageData.capability()){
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
			// After a K-line reload the index line always moves to the last bar.
			if(imageData != null && imageData.size() >= 1){
				indexPosi = imageData.size() - 1;
			}
		}else{
			// 指标线关闭时定位在最后一条数据
			if(!isDrawIndexLine){
				indexPosi = imageData.size() - 1;
			}
		}
	}

	public boolean isDrawMacdLine() {
		return isDrawMacdLine;
	}

	public void setDrawMacdLine(boolean isDraw) {
		// Enabling an already enabled line returns early, so the indicator is not recomputed and
		// nothing is redrawn.
		if (this.isDrawMacdLine && isDraw) {
			return;
		}
		this.isDrawMacdLine = isDraw;
		// Indicator values are computed lazily, the first time the line is enabled.
		if (this.isDrawMacdLine && macdMap == null) {
			target_MACD = TargetManager.target_value.get(3);
			macdMap = getInitMacdData();
		}
		// The sub-chart lines are mutually exclusive. Enabling one clears all the others.
		// Disabling a line neither redraws nor frees its map.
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
	
	
	public void setDrawVolLine(boolean isDraw){
		// This only acts when some sub-chart line is on. Turning the volume chart on then switches
		// every sub-chart line off.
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
	
	public void setDrawMainTarget(int targetVal) {
		// In isBoce mode only targets 0 and 1 are built. Value 2 builds nothing here.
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
	
	private void initKLine(){
		// With the index line hidden, the view snaps to the last element.
		if (!isDrawIndexLine) {
			indexPosi = imageData.size() - 1;
		}

		if (indexPosi < 0) {
			indexPosi = 0;
		}
		
		int size = imageData.size() - 1;
		// kLineNum is how many bars fit on screen. For example, width 480 / 8 = 60.
		kLineNum = this.imageRect.width() / kLineWidth;
		int tempIndex = size - indexPosi;
		// If indexPosi lies left of the last page, it is pulled to that page's first bar.
		if(tempIndex >= kLineNum){
			indexPosi = size - kLineNum + 1;
		}
		// This offset makes the last bar end at the right edge. For example, size 100 and kLineNum
		// 60 give 99 - 60 + 1 = 40. It is clamped to 0 when the data fits on one page.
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

	public void setDrawIndexLine(boolean isDraw) {
		if (isDraw && this.isDrawIndexLine) {
			return;
		}
		this.isDrawIndexLine = isDraw;
		// Hiding the line resets the position to the last element so the next show starts there.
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
		// Indexes past the end are only clamped when isclose(stockCode) is false. Otherwise they
		// pass through unchanged.
		if (newIndex > imageData.size() - 1 && !isclose(imageData.stockCode())) {
			newIndex = imageData.size() - 1;
		} else if (newIndex < 0) {
			newIndex = 0;
		}

		// An unchanged index still shows the line and redraws.
		if (newIndex == indexPosi) {
			setDrawIndexLine(true);
			invalidate();
			return;
		}

		if (drawType == 1) {
			// Crossing either edge of the visible page scrolls by half a page. This is clamped so
			// the last page ends at the final bar and the offset never goes below 0.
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
			// On time charts, the line only moves onto elements that have a timestamp.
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
	
}
