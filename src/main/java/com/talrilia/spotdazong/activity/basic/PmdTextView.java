/*
 * Scrolls news headlines from Utility.pmdList right to left across the view, one at a time,
 * cycling through the list. initView picks a random first headline, init measures the current text
 * and resets the start position, and onDraw advances the offset by Utility.pmdspeed each frame.
 * Once a headline has left the view, onDraw loads the next one. isStarting decides whether onDraw
 * keeps scrolling or resets every frame; startScroll and stopScroll toggle it.
 */
package com.talrilia.spotdazong.activity.basic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import com.talrilia.spotdazong.util.LogUtils;

import java.util.Random;

public class PmdTextView extends TextView {

	public static final String TAG = PmdTextView.class.getSimpleName();

	private float textLength = 0f;// 文本长度
	private float viewWidth = 0f;
	private float step = 0f;// 文字的横坐标
	private float y = 0f;// 文字的纵坐标
	private float temp_view_plus_text_length = 0.0f;// 用于计算的临时变量
	private float temp_view_plus_two_text_length = 0.0f;
	public boolean isStarting = false;// 是否开始滚动
	private Paint paint = null;// 画笔
	private String text = "";// 文本内容
	int pmddatan = 0;
	public static int fontSizePmdText;
	public static int heightPmdText;
	public static int pmddatatotal;// 跑马灯内新闻总数
	public int index;
	public String newsid;
	public String date;
	
	WindowManager windowManager1;
	private Context context;

	public PmdTextView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public PmdTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public PmdTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	private void initView() {
		this.setHeight(heightPmdText);
		if (Utility.pmdList != null) {
			Random random = new Random();
			// pmddatatotal must be positive here; pmddatan is left pointing at the headline after
			// the one shown, wrapping to 0 past the end.
			pmddatan = Math.abs(random.nextInt()) % pmddatatotal;
			index = pmddatan;
			setText(Utility.pmdList.get(index).getNewstitle());
			newsid = Utility.pmdList.get(index).getNewsid();
			date = Utility.pmdList.get(index).getTime();
			LogUtils.d("跑马灯", "initView随机获取第一条新闻的序号：" + pmddatan
					+ ",新闻ID：" + newsid + "，新闻日期：" + date);
			pmddatan++;
			pmddatan = pmddatan % pmddatatotal;
		}else{
			setText("");
		}
	}

	public void init(WindowManager windowManager) {
		paint = getPaint();
		paint.setColor(0xffffffff);
		text = getText().toString();
		newsid = Utility.pmdList.get(index).getNewsid();
		date = Utility.pmdList.get(index).getTime();
		LogUtils.d("跑马灯", "init每次更改文本内容时新闻的序号：" + index
				+ ",新闻ID：" + newsid + "，新闻日期：" + date);
		textLength = paint.measureText(text);
		// Before layout getWidth is 0, so the display width stands in; with a null manager it
		// stays 0.
		viewWidth = getWidth();
		if (viewWidth == 0) {
			if (windowManager != null) {
				Display display = windowManager.getDefaultDisplay();
				viewWidth = display.getWidth();
			}
		}
		// With step equal to textLength the draw x of viewWidth+textLength-step starts at the
		// right edge; e.g. width 480 and text 200 draw first at 480 and finish once step passes
		// 880, at x below -200, fully off the left.
		step = textLength;
		temp_view_plus_text_length = viewWidth + textLength;
		temp_view_plus_two_text_length = viewWidth + textLength * 2;
		y = getTextSize() + getPaddingTop();
	}

	public void startScroll() {
		isStarting = true;
		invalidate();
		LogUtils.d("跑马灯", context.toString()+"startScroll()");
	}

	public void stopScroll() {
		isStarting = false;
		invalidate();
		LogUtils.d("跑马灯", context.toString()+"stopScroll()");
	}

	@Override
	public void onDraw(Canvas canvas) {
		if(Utility.pmdList != null){
			// While not scrolling every frame resets the scroll position; a random headline is
			// loaded only before the first init.
			if (!isStarting) {
				if (paint == null) {
					initView();
				}
				init(windowManager1);
			}
			canvas.drawText(text, temp_view_plus_text_length - step, y, paint);
			step += Utility.pmdspeed;
			if (step > temp_view_plus_two_text_length) {
				step = textLength;
				index = pmddatan;
				setText(Utility.pmdList.get(pmddatan).getNewstitle());
				init(windowManager1);
				pmddatan++;
				pmddatan = pmddatan % pmddatatotal;
			}
		}
		// Requesting another frame unconditionally keeps the animation running.
		invalidate();
	}

	@Override
	public void setHeight(int pixels) {
		// The argument is ignored so every instance uses the shared static height; setTextSize
		// likewise forces fontSizePmdText.
		super.setHeight(heightPmdText);
	}

	@Override
	public void setTextSize(float size) {
		super.setTextSize(fontSizePmdText);
	}
}
