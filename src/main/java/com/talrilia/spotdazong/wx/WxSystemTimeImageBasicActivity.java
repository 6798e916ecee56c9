/*
 * Base activity for a chart screen that shows a water line view and a time image view side by
 * side, sizes both from the display, and lets the user go back, close every activity in the WxUtil
 * list, or send the chart frame with price text through WxUtil.responseToWx. setViewsProperty runs
 * first: it looks up views in viewHashMapObj, picks font sizes from Utility.systemHeight, and lays
 * out empty draw areas through initWaterLineView. Later, setImageEntity delivers data. A new stock
 * or image type resets state and recomputes the layout, while the same one only refreshes the time
 * image. calcViewRect splits the cached rect from getBodyRect into four areas that both views
 * share.
 */
package com.talrilia.spotdazong.wx;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.activity.basic.PmdTextView;
import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.data.entity.IEntityData;
import com.talrilia.spotdazong.image.basic.ImageUtil;
import com.talrilia.spotdazong.image.basic.TimeImageView;
import com.talrilia.spotdazong.image.basic.WaterLineView;

/**
 * 分时图基类
 */
public abstract class WxSystemTimeImageBasicActivity extends
		SystemMenuBasicActivity {

	protected WaterLineView waterLineView;

	protected TimeImageView timeImageView;

	private Button cancelBtn;

	private RelativeLayout backBtn;

	private ImageView fxbtn;

	protected TextView topTextView;

	/**
	 * Current chart data, or null when nothing is drawn. setImageEntity sets it, and
	 * resetDrawState and clearDrawState clear it; getMarkRectWidth reads it to size the left label
	 * column.
	 */
	protected IEntityData imageEntity;

	// 文字大小
	private int textSize = Utility.imageFontSize;

	/**
	 * Cached by getBodyRect, so the display is measured once. resetDrawState nulls it so the next
	 * calcViewRect measures again.
	 */
	private Rect bodyLayoutRect;

	protected TextView topStockTextView;

	protected DisplayMetrics displayMetrics;
	// 所有的图是否绘制在一个rect
	protected boolean allImageRectBoo = false;

	protected int infoFontSize = 11;

	protected int fiveDishFontSize = 11;

	protected boolean isHorizontalBoo = false;

	protected int offerCommand = R.string.COMMAND_STOCK_OFFER;
	

	/**
	 * When this is "stockRT" and allImageRectBoo is false, getBodyRect narrows the chart to leave
	 * room for the five-dish quote column.
	 */
	protected String classType;

	/**
	 * priceStr, riseStr and markupStr are only read when the share button builds its content, so
	 * they must be set before that click.
	 */
	private String priceStr;

	private String riseStr;

	private String markupStr;

	@Override
	public void setViewsProperty() {
		try {
			// 功能菜单标识,true为启用
			isneedchangemenubg = false;
			isneedgetnewtype = 0;
			// Registers this activity so that cancel or share, through finishWxActiviyList, closes
			// it together with the others in the list.
			WxUtil.addWxActiviy(this, true);
			initcommonpmd();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					Utility.screenWidth, PmdTextView.heightPmdText);
			pmd.setLayoutParams(params);
			// ===========================================控件加载处
			if (Utility.systemHeight <= 400) {
				this.fiveDishFontSize = 10;
			}
			// 只有在最大的分辨率情况下才去设置屏幕基本自适应，这里根据项目实际情况设置
			if (Utility.systemHeight >= 960) {
				// 屏幕高度不小于960时图形字体变大，否则不变
				Utility.imageFontSize = 20;
				this.textSize = Utility.imageFontSize;
			}
			waterLineView = (WaterLineView) viewHashMapObj.get("waterLineView");
			timeImageView = (TimeImageView) viewHashMapObj.get("timeImageView");
			// Must follow the two view lookups. No entity exists yet, so the left column is sized
			// from "0000.00".
			initWaterLineView();
			backBtn = (RelativeLayout) viewHashMapObj.get("backBtn");
			cancelBtn = (Button) viewHashMapObj.get("cancelBtn");
			fxbtn = (ImageView) viewHashMapObj.get("wxfxBtn");
			backBtn.setOnClickListener(btnListener);
			cancelBtn.setOnClickListener(btnListener);
			fxbtn.setOnClickListener(btnListener);
			topStockTextView = (TextView) viewHashMapObj.get("topstocktext");
			topTextView = (TextView) viewHashMapObj.get("toptext");
			setStockName();
			topTextView.setText(stockName.trim());
			topStockTextView.setText(stockCode);
			topTextView.setTextSize(14f);
			topStockTextView.setTextSize(12f);
			// Text sizes by height: up to 380 gives 11/11, 381–499 gives 12/11, and 500 or more
			// keeps 14/12.
			if (Utility.systemHeight <= 380) {
				topTextView.setTextSize(11f);
				topStockTextView.setTextSize(11f);
			} else if (Utility.systemHeight < 500 && Utility.systemHeight > 380) {
				topTextView.setTextSize(12f);
				topStockTextView.setTextSize(11f);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	@Override
	public void initcommonpmd() {
		pmd = (RelativeLayout) viewHashMapObj.get("pmd");
		pmdLeftLayout = (RelativeLayout) viewHashMapObj.get("pmdLeftLayout");
		pmdRightLayout = (RelativeLayout) viewHashMapObj.get("pmdRightLayout");
		pmd.setVisibility(View.GONE);
	}

	/**
	 * Back closes only this screen. Cancel also sets isBackWeiXinBoo and closes the whole list.
	 * Share first builds ext info, title and content from the stock fields and price strings, then
	 * sends the imageFrameLayout view, then closes the same way as cancel.
	 */
	View.OnClickListener btnListener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				int id = v.getId();
				if (id == R.id.backBtn) {
					finish();
				} else if (id == R.id.cancelBtn) {
					finish();
					WxUtil.isBackWeiXinBoo=true;
					WxUtil.finishWxActiviyList();
				} else if (id == R.id.wxfxBtn) {
					String extInfo=WxUtil.getExtInfo(stockName,stockCode,innerCode,stockMark);
					String title=WxUtil.getTitle(stockName, stockCode);
					String content=WxUtil.getContent(priceStr, riseStr,markupStr);
					WxUtil.responseToWx(findViewById(R.id.imageFrameLayout),WxUtil.wxbundle,extInfo,title,content);
					finish();
					WxUtil.isBackWeiXinBoo=true;
					WxUtil.finishWxActiviyList();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Runs only when initRequest exists; the draw type comes from the request's time type rather
	 * than from an entity.
	 */
	private void initWaterLineView() {
		try {
			if (initRequest != null) {
				int timeType = ImageUtil.getDrawType(initRequest.getTimeType());
				waterLineView.setDrawType(timeType);
				calcViewRect(timeType);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * A null entity is ignored. On a change of stock or type, resetDrawState runs before the new
	 * entity is stored. The entity must be stored before updateView, because getMarkRectWidth
	 * reads it to size the layout.
	 */
	public void setImageEntity(IEntityData imageEntity) {
		if (imageEntity != null) {
			boolean isSameTab = (this.imageEntity == null) ? false
					: imageEntityEquals(this.imageEntity, imageEntity);
			if (!isSameTab)
				resetDrawState();
			this.imageEntity = imageEntity;
			if (isSameTab) {
				updateView(true);
			} else {
				updateView(false);
			}
		}
	}

	/**
	 * The full path sets the draw type on both views, rebuilds the rects and calls invalidate. The
	 * same-tab path only swaps data and uses postInvalidate, which also works off the UI thread.
	 */
	private void updateView(boolean isSameTab) {
		if (!isSameTab) {
			int timeType = ImageUtil.getDrawType(imageEntity.imageType());
			waterLineView.setDrawType(timeType);
			timeImageView.setDrawType(timeType);
			calcViewRect(timeType);
			timeImageView.setImageData(imageEntity, isSameTab);
			timeImageView.invalidate();
		} else {
			// 实时更新
			timeImageView.setImageData(imageEntity, isSameTab);
			timeImageView.postInvalidate();

		}
	}

	/**
	 * Two entities match when their stock codes and image types are equal. An empty dest never
	 * matches a non-empty src, so the first real data after an empty load goes through the full
	 * reset path.
	 */
	public static boolean imageEntityEquals(IEntityData dest, IEntityData src) {
		boolean result = false;
		if ((dest == null) || (src == null))
			return result;
		if ((dest.size() == 0) && (src.size() != 0))
			return result;
		if (dest.stockCode().equals(src.stockCode())
				&& dest.imageType() == src.imageType())
			result = true;
		return result;
	}

	/**
	 * Does nothing if no entity is held. Otherwise it drops the cached body rect, so the next
	 * layout measures the screen again.
	 */
	private void resetDrawState() {
		if (imageEntity != null) {
			imageEntity = null;
			bodyLayoutRect = null;
			waterLineView.resetDrawState();
			timeImageView.resetDrawState();
		}
	}

	/**
	 * Unlike resetDrawState, this keeps the body rect and the water line state, clearing and
	 * redrawing only the time image.
	 */
	public void clearDrawState() {
		if (imageEntity != null) {
			imageEntity = null;
			timeImageView.resetDrawState();
			timeImageView.invalidate();
		}
	}

	/**
	 * All four rects start as copies of the body rect. The bottom rect keeps the body's bottom
	 * edge while its top moves to that edge, so its height is zero, and the center area ends at
	 * the body's bottom. Types 0, 18 and 19 start the center one text line down; other types start
	 * it below the periodbtn bitmap plus 5, and their right rect begins 5 pixels closer.
	 */
	private void calcViewRect(int timeType) {
		bodyLayoutRect = getBodyRect();
		Paint textPaint = new Paint();
		textPaint.setTextSize(textSize);

		Rect leftRect = new Rect(bodyLayoutRect);
		Rect rightRect = new Rect(bodyLayoutRect);
		Rect centerRect = new Rect(bodyLayoutRect); // 不用减边
		Rect bottomRect = new Rect(bodyLayoutRect);

		if (timeType == 0
				|| timeType == 18
				|| timeType == 19) {
			leftRect.right = getMarkRectWidth();
			// 调整水晶线到日k线的距离
			rightRect.left = bodyLayoutRect.right + 5;

			// 移到centerRect前，因为bottomRect要参与cenetrRect的設置
			bottomRect.left = leftRect.right;
			bottomRect.top = bodyLayoutRect.bottom;
			bottomRect.right = bodyLayoutRect.right;

			centerRect.left = leftRect.right;
			centerRect.right = bodyLayoutRect.right;
			centerRect.top = ImageUtil.getLineHeight(textPaint); // 去除顶部标题
			centerRect.bottom = bottomRect.top;
		} else {
			leftRect.right = getMarkRectWidth();
			rightRect.left = bodyLayoutRect.right;

			// 移到centerRect前，因为bottomRect要参与cenetrRect的設置
			bottomRect.left = leftRect.right;
			bottomRect.top = bodyLayoutRect.bottom;
			bottomRect.right = bodyLayoutRect.right;

			centerRect.left = leftRect.right;
			centerRect.right = bodyLayoutRect.right;
			centerRect.top = ImageUtil.getBitmap(R.drawable.periodbtn)
					.getHeight() + 5; // 去除顶部标题
			centerRect.bottom = bottomRect.top;
		}
		waterLineView.setDrawRect(leftRect, rightRect, centerRect, bottomRect);
		timeImageView.setDrawRect(leftRect, rightRect, centerRect, bottomRect);
	}

	/**
	 * Returns the widest of the price label, which has a leading "0", and the volume labels at the
	 * maximum, a third, two thirds and a quarter of maxVol, plus 2. Volumes are divided by 100
	 * except for image type 18. The steps use integer division, so maxVol 1000 gives 333*2 = 666
	 * for two thirds, then 6 after dividing by 100.
	 */
	private int getMarkRectWidth() {
		int price2Vol;
		if (imageEntity == null)
			price2Vol = stringWidth("0000.00");
		else {
			String tempPrice = null;
			String tempVol = null;
			String price2;
			String price3;
			String price4;
			// 得到文字显示宽度，在此处减少运算，不致于在onDraw里面进行运算
			tempPrice = "0"+ImageUtil.utilFuncIntToPrice(
					imageEntity.maxPrice(), imageEntity.getPoint());
			tempVol = ImageUtil.utilFuncLongToVol(imageEntity.maxVol() / 100);
			price2 = ImageUtil.utilFuncLongToVol(imageEntity.maxVol() / 3 / 100);
			price3 = ImageUtil.utilFuncLongToVol(imageEntity.maxVol() / 3 * 2
					/ 100);
			price4 = ImageUtil.utilFuncLongToVol(imageEntity.maxVol() / 4 / 100);
			if (imageEntity.imageType() == 18) {
				tempVol = ImageUtil.utilFuncLongToVol(imageEntity.maxVol());
				price2 = ImageUtil.utilFuncLongToVol(imageEntity.maxVol() / 3);
				price3 = ImageUtil.utilFuncLongToVol(imageEntity.maxVol() / 3
						* 2);
				price4 = ImageUtil.utilFuncLongToVol(imageEntity.maxVol() / 4);
			}
			price2Vol = Math.max(stringWidth(tempVol),
					Math.max(stringWidth(price2), stringWidth(price3)));
			price2Vol = Math.max(price2Vol, stringWidth(price4));
			price2Vol = Math.max(stringWidth(tempPrice), price2Vol) + 2;
		}
		return price2Vol;
	}

	/**
	 * 设置股票名称，将股票名称截断
	 * 
	 */
	private void setStockName() {
		// For a stockMark that is null, empty, "11", "12", "13", "6" or "7", a name longer than 4
		// characters keeps only its first 4. Other marks keep the full name.
		if (((stockMark == null)
				|| ("".equals(stockMark))
				|| ("11".equals(stockMark)) || ("12".equals(stockMark)) || ("13"
				.equals(stockMark)) || ("6".equals(stockMark)) || ("7"
				.equals(stockMark)))
				&& (stockName != null) && (stockName.length() > 4)) {
			stockName = stockName.substring(0, 4);
		}
	}

	/**
	 * Height is the display height minus the info bitmap, a 25dp status bar, a 40dp bottom bar,
	 * the topbar and Utility.heightPMD; at density 2 those two bars are 50 and 80 px. A width of
	 * 480 gives a rect right edge of 475 and a frame width of 480, and after the 1-pixel inset the
	 * right edge is 474.
	 */
	private Rect getBodyRect() {
		if (bodyLayoutRect == null) {
			// 屏幕密度
			displayMetrics = getResources().getDisplayMetrics(); 
			int statusBarHeight = (int) Math.ceil(25 * displayMetrics.density);
			int bottomHeight = (int) Math.ceil(40 * displayMetrics.density);
			RelativeLayout topBarLayout = (RelativeLayout) findViewById(R.id.topbar);
			int heightTopbar = topBarLayout.getLayoutParams().height;
			Drawable drawable = getResources().getDrawable(R.drawable.exponent_bg);
			Bitmap bitmap = ImageUtil.drawable2Bitmap(drawable);
			int infoHeight = bitmap.getHeight();
			Display display = getWindowManager().getDefaultDisplay();
			int width1 = display.getWidth();
			int hight = display.getHeight();			
			if ("stockRT".equals(classType)
					&& !allImageRectBoo) {
				// 实时图留出右侧五档报价的宽度
				width1 = width1 - getRightRect(this.fiveDishFontSize);
			}
			hight = hight-infoHeight-statusBarHeight-heightTopbar-bottomHeight-Utility.heightPMD;
			bodyLayoutRect = new Rect(0, 0, width1 - 5, hight);
			findViewById(R.id.imageFrameLayout)
					.getLayoutParams().height = bodyLayoutRect.height() + 5;
			findViewById(R.id.imageFrameLayout)
					.getLayoutParams().width = bodyLayoutRect.width() + 5;
			bodyLayoutRect.inset(1, 1);
		}
		return bodyLayoutRect;
	}

	/**
	 * setTextSize takes scaled units and getTextSize returns pixels, so the reserved width follows
	 * screen density and font scale for this fixed sample string.
	 */
	protected int getRightRect(int fiveDishFontSize) {
		TextView textView=new TextView(this);
		textView.setTextSize(fiveDishFontSize);
		StringBuffer buffer = new StringBuffer();
		buffer.append(" \u5356\u24600000.00 000000000 ");
		return ImageUtil.getStringWeight(buffer.toString(), (int)textView.getTextSize()) ;
	}

	/**
	 * Measures at the current textSize and adds 2 pixels of padding; null or empty text yields
	 * just 2.
	 */
	private int stringWidth(String info) {
		if (info != null && !"".equals(info)) {
			Paint paint = new Paint();
			paint.setTextSize(textSize);
			return (int) paint.measureText(info) + 2;
		}
		return 2;
	}

	/**
	 * Empty by default; subclasses can override it.
	 */
	protected void hideTradeLayout() {
		
	}

	
	
	
	public int getInfoFontSize() {
		return infoFontSize;
	}

	public int getFiveDishFontSize() {
		return fiveDishFontSize;
	}

	public boolean isHorizontalBoo() {
		return isHorizontalBoo;
	}

	public String getPriceStr() {
		return priceStr;
	}

	public void setPriceStr(String priceStr) {
		this.priceStr = priceStr;
	}

	public String getRiseStr() {
		return riseStr;
	}

	public void setRiseStr(String riseStr) {
		this.riseStr = riseStr;
	}

	public String getMarkupStr() {
		return markupStr;
	}

	public void setMarkupStr(String markupStr) {
		this.markupStr = markupStr;
	}
}
