package com.talrilia.spotdazong.image.basic;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.data.entity.IEntityData;
import com.talrilia.spotdazong.data.entity.TargetManager;
import java.util.Map;

public class TimeImageView extends View {
	private int textSize = Utility.imageFontSize;
	private Rect leftRect;//左边数字显示区	
	private Rect imageRect;//除左边数字显示区以外的其他区域	
	private IEntityData imageData;
	private int kLineWidth = 8;	//蜡烛图宽度
	private int radius = 3;//圆点半径
	private String[] target_MA;	//主图均线(5,10,30日均线)
	private Map<String, long[]> averageMap = null;//主图均价
	private int colorAvlData5 = 0xFF05CFCE;	//主图第一条均线颜色 
	private int colorAvlData10 = 0xFFFAAD4F;	//主图第二条均线颜色
	private int colorAvlData30 = 0xFFCC00CC;	//主图第三条均线颜色
	private String[] target_BOLL;//主图布林线
	private Map<String, long[]> bollMap = null;//主图布林线均线
	private Map<String, long[]> sarMap = null;//主图布SAR
	private boolean isDrawMacdLine = false;//是否画MACD指标曲线
	private Map<String, float[]> macdMap = null;//MACD指标数据
	private boolean isDrawRSILine = false;//是否画RSI指标曲线
    private boolean isDrawKDJLine = false;//是否画KDJ指标曲线
    private boolean isDrawBiasLine= false;//是否画BIAS指标曲线
    private boolean isDrawCCILine= false;//是否画CCI指标曲线
    private boolean isDrawWRLine= false;//是否画WR指标曲线
    private boolean isDrawDMILine= false;//是否画DMI指标曲线
    private boolean isDrawROCLine= false;//是否画ROC指标曲线
	private  Map<String,int[]> rsiMap = null;//RSI指标数据
	private  Map<String,int[]> kdjMap = null;//KDJ指标数据
	private  Map<String,int[]> biasMap = null;//BIAS指标数据
	private  Map<String,int[]> cciMap = null;//CCI指标数据
	private  Map<String,int[]> wrMap = null;//WR指标数据
	private  Map<String,int[]> dmiMap = null;//DMI指标数据
	private  Map<String,int[]> rocMap = null;//ROC指标数据
	private boolean isBoce;
	private Paint paint;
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
		int averagePriceInfoHeight = ImageUtil.getKLMidLineHieght(paint);
		//k线图显示区域的高度
		int chartAreaHeight = (imageRect.height() - averagePriceInfoHeight) * 4 / 6;
		float volumeAreaHeight = (imageRect.height() - averagePriceInfoHeight )* 2 / 6;
		int maxSubMin = getMaxSubMin();
		if (TargetManager.TARGET_HEADER_INDEX == 0) {
			if (averageMap != null) {
				initAverageData5 = averageMap.get("5");
				initAverageData10= averageMap.get("10");
				initAverageData30= averageMap.get("30");
			} 
			String target = target_MA[0];
			// The parsed value is thrown away; the call only throws NumberFormatException when an
			// entry of target_MA is not an integer, and throws on a null array while
			// TARGET_HEADER_INDEX is 0.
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
			// Only target_BOLL[0] is checked three times; the parse results are not kept.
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
				// The zero line of the MACD panel sits where the positive span ends, so bars above
				// and below it share one scale of volumeAreaHeight/(max+mix); e.g. max 3, mix 1,
				// height 100 puts zero 75 px below the panel top.
				macdAverageY=imageRect.bottom - (int) volumeAreaHeight + (int)(volumeAreaHeight*max/(max+mix));
			}
			else
			{
				// When the negative span is at least as large, zero is placed mix/(max+mix) of the
				// panel above the bottom; if max and mix are both 0 this divides by zero and the
				// float result is NaN, which the int cast turns into 0.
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
		if(isDrawRSILine&&rsiMap!=null)
		{
			rsi6 = rsiMap.get("rsi6");
			rsi12 = rsiMap.get("rsi12");
			rsi24 = rsiMap.get("rsi24");							
			rsiMax = getMaxRSI(firstIndex,lastIndex);
			rsiMin = getMinRSI(firstIndex, lastIndex);
			// One unit of spacing per 1/100 of the visible range; e.g. a range from 20 to 80 gives
			// 0.6, so 100 units of the value fill the whole lower panel divided by 0.6.
			rsiSpace = (rsiMax-rsiMin)/100f;
			// A flat range (max equal to min) would give zero spacing and divide by zero below, so
			// a positive divisor is chosen from rsiMax itself, falling back to 1 when rsiMax is
			// not positive.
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


		// displaylength is one less than the number of drawn items, so the quarter marks below
		// fall at firstIndex plus 0, 1/4, 1/2 and 3/4 of that span, rounded down by integer
		// division.
		displaylength = lastIndex - firstIndex;
		for (int i = firstIndex; i <= lastIndex; i++) {
			int x = index2PosX(i);
			// Price is mapped linearly from the minimum price at the chart bottom to maxSubMin
			// above it, then clamped one pixel inside the top and two pixels above the bottom so
			// wicks never cross the frame.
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
			// Index 1 draws one dot per item from the "sar" series instead of connected lines; the
			// dot is green when the value lies above the close and red otherwise.
			if (TargetManager.TARGET_HEADER_INDEX == 1) {
				if (initAverageData5 != null) {
					avgY5 = imageRect.top+chartAreaHeight-(float) (initAverageData5[i] - getMinPrice()) * chartAreaHeight/ maxSubMin;
					// A non-positive y means the value mapped above the top edge, so the dot is
					// skipped, but lastY5 still takes that value.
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
				if (initAverageData5 != null && initAverageData10 != null && initAverageData30 != null) {
					avgY5 = imageRect.top+chartAreaHeight-(float) (initAverageData5[i] - getMinPrice()) * chartAreaHeight/ maxSubMin;
					avgY10 = imageRect.top+chartAreaHeight-(float) (initAverageData10[i] - getMinPrice()) * chartAreaHeight/ maxSubMin;
					avgY30 = imageRect.top+chartAreaHeight-(float) (initAverageData30[i] - getMinPrice()) * chartAreaHeight/ maxSubMin;
					// Lines start only from the second item with data; the -1 starting value of
					// lastY5, lastY10 and lastY30 keeps the first point from being joined to the
					// origin.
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
			
			int openSubClose = (int)(imageData.elementAt(i).getOpen()-imageData.elementAt(i).getClose());
			int closeSubLast = -1;
			paint.setStyle(Paint.Style.STROKE);
			/* 画K线图 */
			if(openSubClose<0)
			{
				paint.setColor(0xFF982D26);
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
				// With open equal to close the colour comes from the change against the previous
				// close, and closeSubLast keeps that result for the volume bar of the same item.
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
			
			// Only one lower panel is drawn per item, chosen in the order RSI, KDJ, BIAS, CCI, WR,
			// DMI, ROC, MACD, and volume last when no flag is set.
			float tempRSI_Y;
			if(isDrawRSILine)
			{
				// The baseline is shifted down by rsiMax so that rsiMax lands on the panel top and
				// smaller values fall lower; negative entries leave their point at -1, and a
				// previous y of -1 or less stops a segment being joined.
				tempRSI_Y = imageRect.bottom-volumeAreaHeight + rsiMax/100f*volumeAreaHeight/rsiSpace;
				float tempRsi6Y = -1;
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
				// Unlike k and d, negative j values are still plotted.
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
				// A rounded MACD value selects the bar colour, and the bar grows up from the zero
				// line for positive values and down for negative ones.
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
				// A non-positive maximum volume skips all volume bars, which also avoids dividing
				// by zero.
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
			// Date labels are written at the first item, the three quarter marks and the last
			// item.
			if((i == firstIndex) || (i == displaylength/4 + firstIndex)
			|| (i == displaylength/2 + firstIndex) || (i == (displaylength*3)/4 + firstIndex)
			|| (i == lastIndex))
			{						
				//画竖坐标虚线				
				if(i != firstIndex && i != lastIndex)
				{
					// With fewer than 20 items the quarter marks get neither a dotted line nor a
					// date label, because continue skips the rest of this pass.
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
				// klDateStr holds the timestamp of the last label drawn and is passed in with each
				// new one, so the formatting can depend on the previous label.
				timeStr = ImageUtil.formatDate(timeStr, ImageUtil.getKlDescriptionType(TargetManager.KL_INDEX),"/",klDateStr,isBoce);
				if(i == firstIndex)
				{
					timeX = imageRect.left;
				}
				else if(i == lastIndex)
				{
					// The last label is right-aligned to the chart edge so it is not clipped.
					timeX = imageRect.right - paint.measureText(timeStr);
				}
				else
				{
					timeX = x - 1 - paint.measureText(timeStr) / 2;
				}
				// A label is drawn only when it starts right of where the previous label ended, so
				// crowded labels are dropped instead of overlapping.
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
		long maxPrice = getMaxPrice(); // 上面现价
		long minPrice = getMinPrice(); // 下面现价
		// The middle price is the integer mean of the extremes; e.g. 1001 and 998 give 999.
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
		// This loop runs once, for i equal to 1, giving the quarter-down price; the one below
		// gives the quarter-up price.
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
				String maxStr = ImageUtil.utilFuncIntToPrice(Math.round(getValue(max, imageData.getPoint())),2);
				String mixStr = ImageUtil.utilFuncIntToPrice(Math.round(getValue(mix, imageData.getPoint())),2);
				ImageUtil.drawText(maxStr, leftRect.left+1,
						imageRect.bottom-volumeAreaHeight+fontHeight-4, paint, canvas);
				// The label position computed here is not used: the minimum MACD value is always
				// drawn at the panel bottom.
				int y = macdAverageY +(fontHeight>>1);
				if(y>imageRect.bottom-fontHeight)
				{
					y = imageRect.bottom-fontHeight-2;
				}
				else if(y<imageRect.bottom-volumeAreaHeight+fontHeight-4)
				{
					y = y+fontHeight;
				}
				// The lower MACD bound is an absolute value, so a minus sign is added to show it
				// lies below zero.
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
			long volMax = getVoltotalMaxPrice();
			ImageUtil.drawText(ImageUtil.utilFuncLongToVol(volMax),
					leftRect.left+1,
					imageRect.bottom-volumeAreaHeight+fontHeight-2, paint, canvas);
			// The volume scale is labelled at maximum, half and zero, matching bars that grow up
			// from imageRect.bottom.
			long volTemp = getVoltotalMaxPrice()/2;
			ImageUtil.drawText(ImageUtil.utilFuncLongToVol( volTemp),
						leftRect.left+1,imageRect.bottom-volumeAreaHeight/2+(fontHeight>>1)-4, paint, canvas);
			ImageUtil.drawText("0",
					leftRect.left+1,imageRect.bottom, paint, canvas);
			
		}
	}

	
	
}
