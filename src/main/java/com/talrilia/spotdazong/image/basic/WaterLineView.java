/*
 * Draws the empty chart grid behind a market chart. Nothing is drawn until setDrawRect supplies
 * the areas, and setDrawType chooses which layout to draw. Each frame, drawWaterLine fills the
 * center rectangle and hands off to one layout method. Each layout method splits the center area
 * into a main chart part and a lower part, with a filled band between them. It then draws solid
 * and dashed grid lines and writes trade-time labels in that band. All steps share one Paint
 * field, whose style, color and text size each step sets again before it draws.
 */
package com.talrilia.spotdazong.image.basic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.talrilia.spotdazong.activity.basic.Utility;

public class WaterLineView extends View {
	
	/**
	 * Screen areas from setDrawRect. Only rightRect and centerRect are read when drawing, and
	 * drawing stops unless both are set.
	 */
	private Rect rightRect;
	private Rect leftRect;
	private Rect centerRect;//中间矩形画的分时图...
	private Rect bottomRect;
	
	//分时图的drawType从0开始
	private Boolean bIsinit=false;
	/**
	 * Chooses the layout in drawWaterLine. 0 and 20 draw the standard intraday grid, 1 the K-line
	 * grid, 18 the gold/silver grid and 19 the index-futures grid. Any other value, including the
	 * -1 set by resetDrawState, draws only the background fill.
	 */
	private int drawType=-1;
	private int mbgColor = 0xffe8e8e8;
	private int bgColor = 0xffffffff;
	private int borderColor =0xdd313544;//设置边框颜色
	private int midborderColor = 0x60313544;//设置边框颜色
	private int horizontalLineColor =0xff313544;//设置横大线条颜色
	private int verticalLineColor =0xff313544;//设置竖大线条颜色
	private int tradeTimeColor =0xff383838;//设置显示时间颜色
	/**
	 * Label sets are read from first to last. The first is drawn left-aligned at the left edge,
	 * the last right-aligned at the right edge, and each middle one near its vertical grid line.
	 */
	private String[] tradeTimes_Normal={"9:00","11:30/13:30","15:00"};//正常显示的交易时间
	private String[] tradeTimes_GoldSilver={"21:00","9:00","11:30","15:00"};//金银交易时间
	private String[] tradeTimes_IndexFutures={"9:15","11:30/13:00","15:15"};//股指期货显示时间
	private String [] tradeTimes_boce={"19:00","03:00","16:00"};//博策交易时间
	/**
	 * Read while the fields are set up, which is before the constructor body runs. That is why the
	 * constructors assign it again after changing the shared font size.
	 */
	private int textSize=Utility.imageFontSize;//设置字体大小
	/**
	 * Worked out once per instance. It picks the pixel adjustments for the band height in each
	 * layout method.
	 */
	private int screenType=ImageUtil.screenType();
	/**
	 * Read only by the gold/silver layout. With 2, the label at its second vertical line is
	 * centered on the line; with any other value it ends at the line.
	 */
	private int screenOrientation=2;
	/**
	 * Scratch buffer reused by getMinImageWeight, which clears it on each call.
	 */
	StringBuffer sb = new StringBuffer();
    protected Paint paint =new Paint();
    //设置超大分辨率的字体大小
    public WaterLineView(Context context) {
		// When screenType is 5, the shared Utility.imageFontSize is raised to 20 for every later
		// reader, and this view's textSize is updated to match.
		super(context);
		if(screenType==5){
			Utility.imageFontSize=20;
			this.textSize=Utility.imageFontSize;
		}
	}
    
	public WaterLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(screenType==5){
			Utility.imageFontSize=20;
			this.textSize=Utility.imageFontSize;
		}
	}
	
	/**
	 * All drawing goes through drawWaterLine. It draws nothing until setDrawRect has given it both
	 * a right and a center rectangle.
	 */
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		drawWaterLine(canvas);
	}

	/**
	 * Takes effect on the next onDraw, because nothing here forces a redraw.
	 */
	public void setScreenOrientation(int so)
	{
		screenOrientation = so;
	}
	
	private void drawWaterLine(Canvas canvas)
	{
		if(rightRect==null || this.centerRect ==null)
        {
        	return;
        }
		// Clears anti-aliasing, text size and any style left on the shared paint by the previous
		// frame, so each layout starts from a known state.
		paint.reset();
		paint.setStyle(Paint.Style.FILL);
		//画主图的背景
		paint.setColor(bgColor);
		// The whole center area gets bgColor first. The layout method then paints only its middle
		// band with mbgColor on top.
		canvas.drawRect(this.centerRect , paint);
		paint.setColor(this.borderColor);//设置边框颜色
		paint.setStyle(Paint.Style.STROKE);
		switch(drawType)
		{
			// 0 and 20 share one method, which picks its label array by checking drawType again.
			case 0:
			case 20:
			{
				drawRTWaterLine(canvas);
				break;
			}
			case 1:
			{
				drawKLWaterLine(canvas);
				break;
			}
			case 19:
			{
				drawIndexFuturesRTWaterLine(canvas);
				break;
			}
			case 18:
			{
				drawGoldSilverRTWaterLine(canvas);
				break;
			}
			default:
				break;
		}
	}
	/**
	 * Works out the band between the main area (above) and the volume area (below) from the grid
	 * height h. For example, with centerRect top 0, bottom 300 and h 270: top is 0+216+2 = 218 and
	 * bottom is 300-54-2 = 244, a 26 px band. Its height is roughly centerRect.height() - h - 4,
	 * so a smaller h gives a wider band.
	 */
	private Rect initRect(int height){
		Rect tempRect=new Rect();
        tempRect.left=centerRect.left;
        tempRect.right=centerRect.right;
        tempRect.top=centerRect.top+height*4/5+2;
        tempRect.bottom=centerRect.bottom-height*1/5-2;
        return tempRect;
	}
	  //绘制分时图背景
	private void drawRTWaterLine(Canvas canvas)
	{
		//画主图的背景
		paint.setStyle(Paint.Style.FILL);;//设置填充
        paint.setColor(mbgColor);//设置颜色
        
        // The grid height is the center height minus the mid-band height from ImageUtil. Lowering
        // it for screenTypes 5 and 4 widens the band by about that many pixels: 22 px and 4 px
        // here.
        int height=centerRect.height()-ImageUtil.getRTMidLineHieght(paint);
        if(screenType==5){
			height=height-22;//画中线的高度
		}
        else if(screenType==4){
        	height=height-4;//画中线的高度
		}
       Rect tempRect=initRect(height);
        canvas.drawRect(tempRect, paint);
        //画主图的边框
        paint.setAntiAlias(true);//设置抗锯齿
        paint.setStyle(Paint.Style.STROKE);//设置描边
        paint.setColor(this.borderColor);//设置边框颜色
        paint.setTextSize(textSize);//设置字体大小
        //主图的边框
        int mainImgHieght= tempRect.top;
        // When systemHeight is 320, the main frame's bottom edge moves down one pixel.
        if(Utility.systemHeight ==320){
			mainImgHieght=tempRect.top+1;
		}
        canvas.drawRect(centerRect.left, centerRect.top,centerRect.right, mainImgHieght, paint);
        //交易量边框
        canvas.drawRect(centerRect.left, tempRect.bottom,centerRect.right, centerRect.bottom, paint);
        
        //画横线
		paint.setAntiAlias(false);
		// Draws three lines across the main area at height*i/5. With height 270 they fall at
		// top+54, top+108 and top+162. The middle one is solid in midborderColor; the others are
		// dashed.
		for(int i=1;i<4;i++){
		    if(i==2)
		    {
		    	paint.setColor(midborderColor);//设置中间的边框颜色
		    	canvas.drawLine(centerRect.left, centerRect.top+height*i/5, centerRect.right, centerRect.top+height*i/5, paint);
		    }
		    else
		    {
		        paint.setColor(borderColor);//设置边框颜色
			    drawDottedLine(centerRect.left, centerRect.top+height*i/5, centerRect.right, centerRect.top+height*i/5, canvas);
		    }
	    }
		paint.setColor(borderColor);//设置边框颜色
		//画交易量区域的横线
	    for(int a=1;a<=1;a++){
	    	// One dashed line halfway down the volume area, which is about height/5 tall. With
	    	// height 270 it sits at bottom-27.
	    	drawDottedLine(centerRect.left, centerRect.bottom-height/5/2*a,centerRect.right,centerRect.bottom-height/5/2*a,canvas);
	    }
      //画竖线
	    String [] tempTimes=null;
	    if(drawType==0){
	    	tempTimes=tradeTimes_Normal;
	    }else if(drawType==20){
	    	tempTimes=tradeTimes_boce;
	    }
	    if(tempTimes!=null){
			// Only the middle labels get their own vertical line. With the three-entry arrays used
			// here, the loop runs once with i=1, placing the line at 5/8 of the width; a 400 px
			// wide area puts it at left+250.
			int indexNums=tempTimes.length-1;
			// Puts the label baseline two-thirds of the way down the band. With the band from 218
			// to 244, that gives 218+17 = 235.
			int timeY=tempRect.top+tempRect.height()*2/3;
			for(int i=1;i<indexNums;i++){
		    	/*
		    	 * 绘制竖线开始
		    	 */
		    	paint.setAntiAlias(false);
		    	if(i==2)
		    	{
		    		paint.setColor(midborderColor);//设置中间的竖线边框颜色
		    		// The solid lines run one pixel further toward the band than the dashed ones.
		    		canvas.drawLine(centerRect.left+centerRect.width()*i*5/8, centerRect.top, centerRect.left+centerRect.width()*i*5/8, centerRect.top+height*4/5+1, paint);
		    		canvas.drawLine(centerRect.left+centerRect.width()*i*5/8, centerRect.bottom-height*1/5-1, centerRect.left+centerRect.width()*i*5/8, centerRect.bottom, paint);
		    	}
		    	else
		    	{
		    		paint.setColor(borderColor);//设置竖线的边框颜色
		    		// Vertical lines cover the main area (top to top+height*4/5) and the volume
		    		// area (bottom-height/5 to bottom), skipping the band where the labels sit.
		    		drawDottedLine(centerRect.left+centerRect.width()*i*5/8, centerRect.top, centerRect.left+centerRect.width()*i*5/8, centerRect.top+height*4/5, canvas);
		    		drawDottedLine(centerRect.left+centerRect.width()*i*5/8, centerRect.bottom-height*1/5, centerRect.left+centerRect.width()*i*5/8, centerRect.bottom, canvas);
		    	}
			/*
			 * 绘制竖线结束
			 */
		    	
			  /*
		    	 * 绘制时间开始
		    	 */
			  if(i%2==0 || centerRect.width()>=this.getMinImageWeight()){
			    // Reached when i is even, or when the area is at least as wide as
			    // getMinImageWeight. For odd i this drops the label on narrow screens.
			    paint.setColor(tradeTimeColor);//设置显示时间的颜色
				paint.setAntiAlias(true);//设置抗锯齿
				paint.setTextSize(textSize);//设置字体大小
				String time=tempTimes[i];
				// Subtracting half the measured text width centers the label on its grid line.
				ImageUtil.drawText(time, centerRect.left+centerRect.width()*i*5/8-paint.measureText(time)/2+0, timeY, paint, canvas);
			  }
			/*
			 * 绘制时间结束
			 */
			}
			paint.setColor(tradeTimeColor);//设置显示时间的颜色
			paint.setAntiAlias(true);//设置抗锯齿
			paint.setTextSize(textSize);//设置字体大小
		    String timeStart=tempTimes[0];
		    String timeEnd=tempTimes[tempTimes.length-1];
		    ImageUtil.drawText(timeStart, centerRect.left+0, timeY, paint, canvas);
		    // Subtracting the measured width right-aligns the last label so it ends at the right
		    // edge.
		    ImageUtil.drawText(timeEnd, centerRect.right-paint.measureText(timeEnd)-0, timeY, paint, canvas);
		}  
	}
	  //画金银走势
	private void drawGoldSilverRTWaterLine(Canvas canvas)
	{

		//画主图的背景
		paint.setStyle(Paint.Style.FILL);;//设置填充
        paint.setColor(mbgColor);//设置颜色
       
        // Same band set-up as the standard intraday layout, except that screenType 4 removes 8 px
        // here instead of 4.
        int height=centerRect.height()-ImageUtil.getRTMidLineHieght(paint);
        if(screenType==5){
			height=height-22;//画中线的高度
		}
        else if(screenType==4){
        	height=height-8;//画中线的高度
		}
       Rect tempRect=initRect(height);
        canvas.drawRect(tempRect, paint);
        //画主图的边框
        paint.setAntiAlias(true);//设置抗锯齿
        paint.setStyle(Paint.Style.STROKE);//设置描边
        paint.setColor(this.borderColor);//设置边框颜色
        paint.setTextSize(textSize);//设置字体大小
        //主图的边框
        int mainImgHieght= tempRect.top;
        if(Utility.systemHeight ==320){
			mainImgHieght=tempRect.top+1;
		}
        canvas.drawRect(centerRect.left, centerRect.top,centerRect.right, mainImgHieght, paint);
        //交易量边框
        canvas.drawRect(centerRect.left, tempRect.bottom,centerRect.right, centerRect.bottom, paint);
		paint.setAntiAlias(false);
		for(int i=1;i<4;i++)
		{
		    if(i==2)
		    {
		    	paint.setColor(midborderColor);
		    	canvas.drawLine(centerRect.left, centerRect.top+height*i/5, centerRect.right, centerRect.top+height*i/5, paint);
		    }
		    else
		    {
		        paint.setColor(borderColor);
			    drawDottedLine(centerRect.left, centerRect.top+height*i/5, centerRect.right, centerRect.top+height*i/5, canvas);
		    }
		    	
	    }
		paint.setColor(borderColor);//设置边框颜色
	    for(int a=1;a<=1;a++){
	    	drawDottedLine(centerRect.left, centerRect.bottom-height/5/2*a,centerRect.right,centerRect.bottom-height/5/2*a,canvas);
	    }
	    String [] tempTimes=this.tradeTimes_GoldSilver;;
	    if(tempTimes!=null){
			// Four labels give indexNums 3, so the loop runs for i=1 and i=2. Each gets a vertical
			// line at a fixed fraction of the width, not at i*5/8.
			int indexNums=tempTimes.length-1;//默认是3，分别绘制4个点
			int timeY=tempRect.top+tempRect.height()*2/3;
			for(int i=1;i<indexNums;i++){
		    	paint.setAntiAlias(false);
		    	// The second line sits at 16/19 of the width; a 380 px wide area puts it at
		    	// left+320. Its label is drawn only when the width check passes.
		    	if(i==2)
		    	{
		    		paint.setColor(midborderColor);
		    		drawDottedLine(centerRect.left+centerRect.width()*16/19,centerRect.top, centerRect.left+centerRect.width()*16/19, centerRect.top+height*4/5+1, canvas);
		    		drawDottedLine(centerRect.left+centerRect.width()*16/19, centerRect.bottom-height*1/5-1, centerRect.left+centerRect.width()*16/19, centerRect.bottom, canvas);
		    		if(i%2==0 || centerRect.width()>=this.getMinImageWeight()){
					    paint.setColor(this.tradeTimeColor);//设置显示时间的颜色
						paint.setAntiAlias(true);//设置抗锯齿
						paint.setTextSize(this.textSize);//设置字体大小
						String time=tempTimes[i];
						// Centered when screenOrientation is 2. Otherwise the label is
						// right-aligned so it ends at the line, which keeps it clear of the end
						// label near the right edge.
						if(this.screenOrientation==2){
						    ImageUtil.drawText(time, centerRect.left+centerRect.width()*16/19-paint.measureText(time)/2+0, timeY, paint, canvas);
						}
						else
						{
							ImageUtil.drawText(time, centerRect.left+centerRect.width()*16/19-paint.measureText(time), timeY, paint, canvas);
						}
					  }
		    	}
		    	else
		    	{
		    		paint.setColor(borderColor);
		    		// The first line sits at 11/19 of the width (left+220 when 380 px wide). Its
		    		// label is always drawn, centered on the line.
		    		drawDottedLine(centerRect.left+centerRect.width()*11/19, centerRect.top, centerRect.left+centerRect.width()*11/19, centerRect.top+height*4/5, canvas);
		    		drawDottedLine(centerRect.left+centerRect.width()*11/19, centerRect.bottom-height*1/5, centerRect.left+centerRect.width()*11/19, centerRect.bottom, canvas);
		    		paint.setColor(this.tradeTimeColor);//设置显示时间的颜色
					paint.setAntiAlias(true);//设置抗锯齿
					paint.setTextSize(this.textSize);//设置字体大小
					String time=tempTimes[i];
					ImageUtil.drawText(time, centerRect.left+centerRect.width()*11/19-paint.measureText(time)/2+0, timeY, paint, canvas);
		    	}
			}
			paint.setColor(this.tradeTimeColor);//设置显示时间的颜色
			paint.setAntiAlias(true);//设置抗锯齿
			paint.setTextSize(this.textSize);//设置字体大小
		    String timeStart=tempTimes[0];
		    String timeEnd=tempTimes[tempTimes.length-1];
		    ImageUtil.drawText(timeStart, centerRect.left+0, timeY, paint, canvas);
		    ImageUtil.drawText(timeEnd, centerRect.right-paint.measureText(timeEnd)-0, timeY, paint, canvas);		
		}
	}
	
	//画股指期货走势
	private void drawIndexFuturesRTWaterLine(Canvas canvas)
	{
		//画主图的背景
		paint.setStyle(Paint.Style.FILL);;//设置填充
        paint.setColor(mbgColor);//设置颜色
       
        // Same band set-up as the gold/silver layout, with 22 px removed for screenType 5 and 8 px
        // for screenType 4.
        int height=centerRect.height()-ImageUtil.getRTMidLineHieght(paint);
        if(screenType==5){
			height=height-22;//画中线的高度
		}
		else if(screenType==4){
			height=height-8;//画中线的高度
		}
        Rect tempRect=initRect(height);
        canvas.drawRect(tempRect, paint);
        //画主图的边框
        paint.setAntiAlias(true);//设置抗锯齿
        paint.setStyle(Paint.Style.STROKE);//设置描边
        paint.setColor(this.borderColor);//设置边框颜色
        paint.setTextSize(textSize);//设置字体大小
        //主图的边框
        int mainImgHieght= tempRect.top;
        if(Utility.systemHeight ==320){
			mainImgHieght=tempRect.top+1;
		}
        canvas.drawRect(centerRect.left, centerRect.top,centerRect.right, mainImgHieght, paint);
        //交易量边框
        canvas.drawRect(centerRect.left, tempRect.bottom,centerRect.right, centerRect.bottom, paint);
		paint.setAntiAlias(false);
		for(int i=1;i<4;i++)
		{
		    if(i==2)
		    {
		    	paint.setColor(midborderColor);
		    	canvas.drawLine(centerRect.left, centerRect.top+height*i/5, centerRect.right, centerRect.top+height*i/5, paint);
		    }
		    else
		    {
		        paint.setColor(borderColor);
			    drawDottedLine(centerRect.left, centerRect.top+height*i/5, centerRect.right, centerRect.top+height*i/5, canvas);
		    }
		    	
	    }
		paint.setColor(borderColor);//设置边框颜色
	    for(int a=1;a<=1;a++){
	    	drawDottedLine(centerRect.left, centerRect.bottom-height/5/2*a,centerRect.right,centerRect.bottom-height/5/2*a,canvas);
	    }
	    String [] tempTimes=this.tradeTimes_IndexFutures;
	    if(tempTimes!=null){
			int indexNums=tempTimes.length-1;
			int timeY=tempRect.top+tempRect.height()*2/3;
			// The three-entry array makes this loop run once. It draws a single dashed line
			// through the horizontal center, skipping the band, with its label centered below it.
			for(int i=1;i<indexNums;i++){
		    	/*
		    	 * 绘制竖线开始
		    	 */
		    	paint.setAntiAlias(false);
		    	paint.setColor(borderColor);//设置竖线的边框颜色
	    		drawDottedLine(centerRect.left+centerRect.width()/2, centerRect.top, centerRect.left+centerRect.width()/2, centerRect.top+height*4/5, canvas);
	    		drawDottedLine(centerRect.left+centerRect.width()/2, centerRect.bottom-height*1/5, centerRect.left+centerRect.width()/2, centerRect.bottom, canvas);
		    	
			/*
			 * 绘制竖线结束
			 */
				 /*
			    	 * 绘制时间开始
			    	 */
					    paint.setColor(this.tradeTimeColor);//设置显示时间的颜色
						paint.setAntiAlias(true);//设置抗锯齿
						paint.setTextSize(this.textSize);//设置字体大小
						String time=tempTimes[i];
				    ImageUtil.drawText(time, centerRect.left+centerRect.width()/2-paint.measureText(time)/2.0f, timeY, paint, canvas);
			/*
			 * 绘制时间结束
			 */
			}
			paint.setColor(this.tradeTimeColor);//设置显示时间的颜色
			paint.setAntiAlias(true);//设置抗锯齿
			paint.setTextSize(this.textSize);//设置字体大小
		    String timeStart=tempTimes[0];
		    String timeEnd=tempTimes[tempTimes.length-1];
		    ImageUtil.drawText(timeStart, centerRect.left+0, timeY, paint, canvas);
		    ImageUtil.drawText(timeEnd, centerRect.right-paint.measureText(timeEnd)-0, timeY, paint, canvas);		
		}
	}

	/**
	 * 将hhmm格式的时间转为hh:mm字符串
	 */
	 private String tradeTime2Str(int time) {
	        // Builds a zero-padded hh:mm string from an hhmm integer. 930 splits into hour 9 and
	        // minute 30, giving "09:30"; 1505 gives "15:05".
	        StringBuffer sbf = new StringBuffer();
	        int hour = time/100;
	        if(hour<10) {
	        	sbf.append('0');
	        }
	        sbf.append(hour);
	        sbf.append(':');
	        int min = time%100;
	        if(min<10) {
	        	sbf.append("0");
	        }
	        sbf.append(min);
	        return sbf.toString();
	    }
	 
	 /**
	   * K线图下方区域的矩形
	   */
	  private Rect initKLRect(int height)
	  {
		  // K-line version of the band, using sixths of h instead of fifths. With h 270 the band
		  // runs from top+182 to bottom-92, leaving a lower area about h/3 tall instead of h/5.
		  Rect tempRect=new Rect();
		  tempRect.left=centerRect.left;
	      tempRect.right=centerRect.right;
	      tempRect.top=centerRect.top+height*4/6+2;
	      tempRect.bottom=centerRect.bottom-height*2/6-2;
	      return tempRect;
	  }
	  
	/**
	 * K线走势图
	 * 
	 */
	private void drawKLWaterLine(Canvas canvas)
	{
		
		//画主图的背景
		paint.setStyle(Paint.Style.FILL);;//设置填充
        paint.setColor(mbgColor);//设置颜色
        
        
        // The systemHeight check comes first, so at 854 px it wins over any screenType adjustment.
        // screenType 1 is the only case that adds height.
        int height=centerRect.height()-ImageUtil.getKLMidLineHieght(paint);
       
        if(Utility.systemHeight == 854){
			height=height-6;
		}
        else if(screenType==5){
			height=height-12;
		}
		else if(screenType==4){
			height=height-4;
		}
		else if(screenType==3){
			height=height-2;
		}
		else if(screenType==1){
			height=height+2;
		}
       Rect tempRect=initKLRect(height);
        canvas.drawRect(tempRect, paint);
        //画主图的边框
        paint.setAntiAlias(true);//设置抗锯齿
        paint.setStyle(Paint.Style.STROKE);//设置描边
        paint.setColor(borderColor);//设置边框颜色
        paint.setTextSize(this.textSize);//设置字体大小
        //主图的边框
        int mainImgHeight= tempRect.top;
        if(Utility.systemHeight ==320){
			mainImgHeight=tempRect.top+1;
		}
        canvas.drawRect(centerRect.left, centerRect.top,centerRect.right, mainImgHeight, paint);
        
        //下方区域的边框
        canvas.drawRect(centerRect.left, tempRect.bottom,centerRect.right, centerRect.bottom, paint);
        //画横线
		paint.setAntiAlias(false);
		// Draws three lines in the main area at height*i/6. With height 270 they fall at top+45,
		// top+90 (solid) and top+135.
		for(int i=1;i<4;i++){
		    	   if(i==2)
	               {
	            	   paint.setColor(midborderColor);
	            	   canvas.drawLine(centerRect.left, centerRect.top+height*i/6, centerRect.right, centerRect.top+height*i/6, paint);
	               }
	               else
	               {
	            	   paint.setColor(borderColor);
	            	   drawDottedLine(centerRect.left,centerRect.top+height*i/6,centerRect.right,centerRect.top+height*i/6, canvas);
	               }
		    }
		paint.setColor(borderColor);//设置边框颜色
		//画下方区域的横线
	    for(int a=1;a<=1;a++){
	    	// height/6*2 is the lower area's height, and halving it centers the line there. With
	    	// height 270 that is 90/2 = 45, so the line sits at bottom-45.
	    	drawDottedLine(centerRect.left, centerRect.bottom-height/6*2/2,centerRect.right,centerRect.bottom-height/6*2/2,canvas);
	    }
	}

	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
	}
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Takes the sizes from the specs whatever their mode, so the view claims all the space the
		// parent offers.
		int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		int measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
		super.setMeasuredDimension(measuredWidth, measuredHeight);
	}
	

	
	/**
	* 各绘图区域信息
	*/
	public void setDrawRect(Rect left,Rect right,Rect center,Rect bottom)
	{
		// Only references are stored. A caller that later changes one of these Rect objects
		// changes what the next onDraw uses.
		this.rightRect = right;
		this.leftRect = left;
		this.centerRect = center;
		this.bottomRect = bottom;
	}
	
	public void setDrawType(int drawType)
	{
		this.drawType=drawType;
	}
	
	/**
	* 重置绘图状态
	*/
	public void resetDrawState()
	{
		// Also clears the shared paint. After this, drawWaterLine only fills the background until
		// a new draw type is set.
		paint.reset();
		drawType=-1;
	}
	
	 public void setTextSize(int fontSize)
	 {
		 this.textSize=fontSize;
	 }

	 private int getMinImageWeight()
		{
			// Measures the standard label strings joined together plus four spaces at the current
			// textSize. The draw methods compare the center width with this value before writing
			// odd-indexed labels.
			sb.delete(0, sb.length());
			for (int index=0;index<this.tradeTimes_Normal.length;index++)
				sb.append(this.tradeTimes_Normal[index]);
			sb.append(" ");
			sb.append(" ");
			sb.append(" ");
			sb.append(" ");
			return ImageUtil.getStringWeight(sb.toString(), textSize);
		}
		
		private void drawDottedLine(int x1, int y1, int x2, int y2,Canvas canvas2)
		{
		    // Builds a fresh Paint on each call, so the dash is always in borderColor and without
		    // anti-aliasing, whatever color was set on the shared paint just before.
		    Paint tempPaint=new Paint();
		    tempPaint.setStyle(Paint.Style.STROKE);
		    tempPaint.setColor(borderColor);
	        Path path = new Path();

	        path.moveTo(x1, y1);
	        path.lineTo(x2, y2);

	        // Dashes of 3 px with 3 px gaps, starting one pixel into the pattern.
	        PathEffect effects = new DashPathEffect(new float[]{3,3,3,3}, 1);
	        tempPaint.setPathEffect(effects);
	        canvas2.drawPath(path, tempPaint);
		}
		
		 /**
	     * 夜间模式
	     */
		public void nightModeScene() {
			// Makes both background fills fully transparent, so whatever lies behind the view
			// shows through at night. The grid and labels switch to grays.
			mbgColor = 0x00000000;
			bgColor= 0x00000000;
			borderColor = 0xff5b5b5b;//设置边框颜色
			midborderColor = 0xff5b5b5b;//设置边框颜色
			horizontalLineColor =0xff5b5b5b;//设置横大线条颜色
			verticalLineColor =0xff5b5b5b;//设置竖大线条颜色
			tradeTimeColor =0xff999999;//设置显示时间颜色
		}
		
		public void dayModeScene() {
			 // Restores the same colors the fields start with.
			 mbgColor = 0xffe8e8e8;
			 bgColor= 0xffffffff;
			 borderColor =0xdd313544;//设置边框颜色
			 midborderColor = 0x60313544;//设置边框颜色
			 horizontalLineColor =0xff313544;//设置横大线条颜色
			 verticalLineColor =0xff313544;//设置竖大线条颜色
			 tradeTimeColor =0xff383838;//设置显示时间颜色
		}
}
