/*
 * Base screen for the quote-chart activities: it wires the chart views (WaterLineView and
 * TimeImageView), a share panel and the indicator and period buttons, and turns taps, flings,
 * pinches and D-pad keys into chart actions. Data arrives through setImageEntity, which picks a
 * full relayout or a light redraw, and calcViewRect splits the cached body rectangle from
 * getBodyRect into the four drawing areas handed to both views. getBodyRect also sets absoluteY,
 * the vertical offset every touch handler subtracts to reach chart coordinates, so touches are
 * handled in chart space only after a layout pass. setViewsProperty must run chooseTargetTables
 * before the first layout, because the spot-versus-futures choice changes both the indicator
 * tables and the reserved button heights. Switching instruments goes through changeStock and
 * requestData, which either queues fresh requests in place or opens another activity when the
 * market mark changes.
 */
package com.talrilia.spotdazong.activity.basic;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.Display;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.spotdazong.BlogActivity;
import com.talrilia.spotdazong.KLImageActivity;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.data.entity.ChangeStockTool;
import com.talrilia.spotdazong.data.entity.IEntityData;
import com.talrilia.spotdazong.data.entity.TargetManager;
import com.talrilia.spotdazong.image.basic.ImageUtil;
import com.talrilia.spotdazong.image.basic.TimeImageView;
import com.talrilia.spotdazong.image.basic.WaterLineView;
import com.talrilia.spotdazong.util.Util;
import com.talrilia.spotdazong.wx.WxUtil;

/*
 * 系统级图片Activity基类
 */
public abstract class SystemTimeImageBasicActivity extends SystemMenuBasicActivity {

	/**
	 * Previous and next stock arrows. Their clicks reach btnLintener, which for these two ids only
	 * hides the share panel, and setViewsProperty hides them again at its end.
	 */
	private ImageView leftView, rightView;
	
	private RelativeLayout shareLayout;
	private Button cancelShareBtn;
	private LinearLayout hxShareBtn, pyqShareBtn, wxShareBtn;
	/**
	 * Quote texts used in the share message; they stay null until setPriceStr, setRiseStr and
	 * setMarkupStr are called.
	 */
	private String priceStr, riseStr, markupStr;

	private AlertDialog.Builder builder;

	protected static final String STOCK_APP_PACKAGE_NAME = "com.talrilia.futures";
	protected static final String STOCK_APP_STOCK_ACTIVITY_NAME = "com.talrilia.futures.Splash";
	protected static final String STOCK_APP_DPAN_ACTIVITY_NAME = "com.talrilia.futures.Splash";

	protected FrameLayout bodyLayout;
	protected RelativeLayout imageTitleLayout;
	// 制图视图
	protected WaterLineView waterLineView;

	/**
	 * Chart view that receives the data entity, the drawing rectangles, the crosshair index moves
	 * and the candle width changes.
	 */
	protected TimeImageView timeImageView;

	/**
	 * Assigned only inside getBodyRect; dispatchTouchEvent reads its density in landscape and
	 * relies on its own try block if no layout has been computed yet.
	 */
	protected DisplayMetrics displayMetrics;

	/**
	 * Built in setViewsProperty; onTouchEvent passes every event to it first, so touches must not
	 * reach this activity before that setup.
	 */
	private GestureDetector mGestureDetector;// 手势

	/**
	 * Compared with "stockKL" (hot zones and an extra title row) and "stockRT" (double-tap
	 * full-image toggle); set by subclasses.
	 */
	protected String classType;
	/**
	 * Only its simple name is compared with getRequestClass() to decide whether requestRTData
	 * finishes this activity.
	 */
	protected Class curClass;
	/**
	 * Market mark of the last request; requestKLData and requestRTData compare it with stockMark
	 * to choose an in-place refresh or an activity switch, so it must be non-null before they run.
	 */
	protected String curStockMark;
	/**
	 * Position in the ChangeStockTool list; changeStock wraps it within 0 to totalCount - 1.
	 */
	protected int stockIndex;
	int totalCount;

	// 交易状态
	protected boolean isBoce;

	/**
	 * Lets the chart views and callers ask whether the spot tables chosen by chooseTargetTables
	 * are in use.
	 */
	public boolean isBoce() {
		return isBoce;
	}

	// 图片数据
	protected IEntityData imageEntity;

	// 文字大小
	private int textSize = Utility.imageFontSize;

	// 上一次选择的菜单
	private int currentMenuItemId = -1;

	/**
	 * Finger distance seen at the last pinch step; onMultiTouch compares each new distance against
	 * it and then replaces it.
	 */
	private float oldDist = 1.f;
	/**
	 * Only reset to 1 by resetDrawState and clearDrawState.
	 */
	private float oldScale = 1.f;

	// 中間點
	private Point midPoint = new Point();
	// 直收時此狀態為1，橫收時此狀態為2
	protected int screenType = 1;
	// 是否是全屏閱覽圖片的狀態,false為現在的狀態，true為全屏閱覽狀態
	protected boolean allImageRectBoo = false;
	// klimage_layout是對應中小盤佈局，dapanimage_layout對應大盤，stockimage_layout對應股票
	public int LayoutNameId = 0;

	/**
	 * Font sizes exposed through getters; fiveDishFontSize drops to 10 on screens at most 400
	 * high.
	 */
	protected int infoFontSize = 11;
	protected int fiveDishFontSize = 11;

	/**
	 * When true, single taps skip the period and indicator hot zones on the chart.
	 */
	protected boolean isHorizontalBoo = false;

	/**
	 * -1 means no period button chosen yet; selected with type 0 and setPeriodIndex2 write it.
	 */
	protected int periodIndex = -1;
	protected int targetIndex = 0;
	protected int topTargetIndex = 0;
	protected int fqIndex = 2;

	/**
	 * Command sent for the kline request; the default is the same id that commandIds gives the day
	 * button at index 7.
	 */
	protected int curCommand = R.string.COMMAND_LAYOUT_KLINE;
	protected int offerCommand = R.string.COMMAND_STOCK_OFFER;

	/**
	 * Puts the layout name picked by LayoutNameId, joined with a comma, ahead of the parent's
	 * names; for example 2 gives "dapanimage_layout," followed by the parent string, and any value
	 * other than 1, 2 or 3 returns the parent string unchanged.
	 */
	@Override
	public String setLayoutName() {
		if (LayoutNameId == 1) {
			return "klimage_layout," + super.setLayoutName();
		} else if (LayoutNameId == 2) {
			return "dapanimage_layout," + super.setLayoutName();
		} else if (LayoutNameId == 3) {
			return "stockimage_layout," + super.setLayoutName();
		} else {
			return super.setLayoutName();
		}
	}

	/**
	 * Second-level menu; while it is shown, single and double taps are consumed without touching
	 * the chart.
	 */
	protected LinearLayout submenu;

	protected TextView targetBtn;
	/**
	 * These four values are the type codes selected(int, int) branches on: 0 period, 1 indicator,
	 * 2 top indicator, 3 top period.
	 */
	protected final int periodBtnType = 0;
	protected final int targetBtnType = 1;
	protected final int topTargetBtnType = 2;
	protected final int topPeriodBtnType = 3;
	// 分时，日，周，月
	protected int[] topPeriodBtnIds = {
        R.id.topBtnRT, R.id.topBtnDayKL, R.id.topBtnWeekKL, R.id.topBtnMonthKL};
	// 1分钟，5分钟，15分钟，30分钟，60分钟，季，年，日，周，月
	protected int[] periodBtnIds = {
        R.id.minBtn, R.id.m5Btn, R.id.m15Btn, R.id.m30Btn, R.id.m60Btn,
        R.id.seasonBtn, R.id.yearBtn, R.id.dayBtn, R.id.weekBtn, R.id.monthBtn};
	// 指标按钮
	protected int[] targetBtnIds = null;

	/**
	 * Futures indicator buttons. Index i here, in targetStrs_future and in targetIds_future all
	 * name the same indicator, so the three lists must keep the same order.
	 */
	protected final int[] targetBtnIds_future = {
        R.id.volBtn, R.id.macdBtn, R.id.dmiBtn,
        R.id.rsiBtn, R.id.kdjBtn, R.id.wrBtn,
        R.id.biasBtn, R.id.cciBtn, R.id.rocBtn};
	/**
	 * Spot indicator buttons, kept in the same order as targetStrs_spot and targetIds_spot.
	 */
	protected final int[] targetBtnIds_spot = {
        R.id.volBtn, R.id.macdBtn, R.id.kdjBtn,
        R.id.dmiBtn, R.id.rsiBtn, R.id.biasBtn};
	/**
	 * Parallel to periodBtnIds and commandIds by index; for example index 7 is the day line, whose
	 * command is COMMAND_LAYOUT_KLINE.
	 */
	protected String[] periodStrs = { "1分钟", "5分钟", "15分钟", "30分钟", "60分钟", "季线",
			"年线", "日线", "周线", "月线" };
	/**
	 * Null until chooseTargetTables points it at the spot or futures list.
	 */
	protected String[] targetStrs = null;
	protected final String[] targetStrs_future = new String[] { "VOL", "MACD",
			"DMI", "RSI", "KDJ", "W%R", "BIAS", "CCI", "ROC" };
	protected final String[] targetStrs_spot = new String[] { "VOL", "MACD",
			"KDJ", "DMI", "RSI", "BIAS" };
	protected String[] targetFirstStrs = null;
	protected final String[] targetFirstStrs_future = new String[] { "MA", "SAR",
			"BOLL" };
	protected final String[] targetFirstStrs_spot = new String[] { "MA", "SAR" };
	protected int[] commandIds = { R.string.COMMAND_KL_MIN,
			R.string.COMMAND_KL_FIVE_MIN, R.string.COMMAND_KL_FIFTEEN_MIN,
			R.string.COMMAND_KL_THIRTY_MIN, R.string.COMMAND_KL_HOUR,
			R.string.COMMAND_KL_SEASON, R.string.COMMAND_KL_YEAR,
			R.string.COMMAND_LAYOUT_KLINE, R.string.COMMAND_KL_WEEK,
			R.string.COMMAND_KL_MONTH };

	/**
	 * Starts as the futures list; chooseTargetTables replaces it with one of the final lists.
	 */
	protected int[] targetIds = { R.string.COMMAND_KL_VOL,
			R.string.COMMAND_KL_MACD, R.string.COMMAND_KL_DMI,
			R.string.COMMAND_KL_RSI, R.string.COMMAND_KL_KDJ,
			R.string.COMMAND_KL_WR, R.string.COMMAND_KL_BIAS,
			R.string.COMMAND_KL_CCI, R.string.COMMAND_KL_ROC };
	protected final int[] targetIds_future = new int[] { R.string.COMMAND_KL_VOL,
			R.string.COMMAND_KL_MACD, R.string.COMMAND_KL_DMI,
			R.string.COMMAND_KL_RSI, R.string.COMMAND_KL_KDJ,
			R.string.COMMAND_KL_WR, R.string.COMMAND_KL_BIAS,
			R.string.COMMAND_KL_CCI, R.string.COMMAND_KL_ROC };
	protected final int[] targetIds_spot = new int[] { R.string.COMMAND_KL_VOL,
			R.string.COMMAND_KL_MACD, R.string.COMMAND_KL_KDJ,
			R.string.COMMAND_KL_DMI, R.string.COMMAND_KL_RSI,
			R.string.COMMAND_KL_BIAS };

	/**
	 * Instruments whose inner code starts with BOCE use the shorter spot indicator lists; everything
	 * else uses the futures lists.
	 */
	protected void chooseTargetTables() {
		// Needs innerCode to be non-null. Upper-casing makes a lower-case prefix match as well,
		// and the isBoce flag set here also changes the heights getBodyRect reserves for button
		// rows.
		if (innerCode.toUpperCase().startsWith("BOCE")) {
			isBoce = true;
			targetFirstStrs = targetFirstStrs_spot;
			targetStrs = targetStrs_spot;
			targetIds = targetIds_spot;
			targetBtnIds = targetBtnIds_spot;
		} else {
			isBoce = false;
			targetFirstStrs = targetFirstStrs_future;
			targetStrs = targetStrs_future;
			targetIds = targetIds_future;
			targetBtnIds = targetBtnIds_future;
		}
	}

	// MA SAR BOLL
	protected int[] topTargetBtnIds = {R.id.maBtn, R.id.sarBtn, R.id.bollBtn};
	protected TextView topTextView;

	// 周期和指标按钮
	protected int[] analyseIds = {R.id.periodBtn, R.id.targetBtn};
	/**
	 * Time type from the initial request; screenChange reuses it to rebuild the layout.
	 */
	protected int curTimetype = 0;
	/**
	 * One-shot flag: the next confirmed single tap clears it and does nothing else.
	 */
	protected boolean isClickMoreBoo = false;

	@Override
	public void setViewsProperty() {
		// Set before super.setViewsProperty so the parent call already sees it; the view lookups
		// below run after that call.
		isneedchangemenubg = true;
		super.setViewsProperty();
		Util.isFromWidgetBoo = false;
		Util.isFromWeiXinFXBoo = false;

		submenu = (LinearLayout) viewHashMapObj.get("submenu");

		if (Utility.systemHeight <= 400) {
			fiveDishFontSize = 10;
		}

		// Utility.imageFontSize is written through the class, so the larger size also applies
		// wherever else it is read; textSize was copied from it at construction and has to be
		// re-copied here.
		if (Utility.systemHeight >= 960) {
			Utility.imageFontSize = 20;
			textSize = Utility.imageFontSize;
		}

		waterLineView = (WaterLineView) viewHashMapObj.get("waterLineView");
		timeImageView = (TimeImageView) viewHashMapObj.get("timeImageView");

		// Keeps the bottom menu row at least as tall as the height getBodyRect subtracts for it.
		findViewById(R.id.menuBtnLayout).setMinimumHeight(
				Utility.heightBottomMenuButton);

		topStockTextView.setVisibility(View.VISIBLE);
		topTextView = (TextView) viewHashMapObj.get("toptext");

		leftView = (ImageView) viewHashMapObj.get("stockLeft");
		leftView.setVisibility(View.VISIBLE);
		leftView.setOnClickListener(btnLintener);

		rightView = (ImageView) viewHashMapObj.get("stockRight");
		rightView.setVisibility(View.VISIBLE);
		rightView.setOnClickListener(btnLintener);

		// The share panel starts hidden; showShareLayout opens it and btnLintener closes it after
		// any handled click.
		shareLayout = (RelativeLayout) viewHashMapObj.get("shareLayout");
		shareLayout.setVisibility(View.GONE);
		wxShareBtn = (LinearLayout) viewHashMapObj.get("wxShare");
		pyqShareBtn = (LinearLayout) viewHashMapObj.get("pyqShare");
		hxShareBtn = (LinearLayout) viewHashMapObj.get("hxShare");
		cancelShareBtn = (Button) viewHashMapObj.get("cancelShare");
		WxUtil.regToWeiXin(this); // 分享面板发往微信前先向微信注册

		wxShareBtn.setOnClickListener(btnLintener);
		pyqShareBtn.setOnClickListener(btnLintener);
		hxShareBtn.setOnClickListener(btnLintener);
		cancelShareBtn.setOnClickListener(btnLintener);

		// Runs before the name is shown so the four-character cut in setStockName applies to the
		// title.
		setStockName();
		topTextView.setText(stockName.trim());

		topStockTextView.setText(stockCode);
		topTextView.setTextSize(14);
		topStockTextView.setTextSize(12);
		// Title text sizes by screen height: up to 380 gives 11 and 11, 381 to 499 gives 12 and
		// 11, and taller screens keep 14 and 12.
		if (Utility.systemHeight <= 380) {
			topTextView.setTextSize(11);
			topStockTextView.setTextSize(11);

		} else if (Utility.systemHeight < 500 && Utility.systemHeight > 380) {
			topTextView.setTextSize(12);
			topStockTextView.setTextSize(11);
		}
		// Must come before initWaterLineView, whose layout pass reads isBoce to size the button
		// rows.
		chooseTargetTables();
		initWaterLineView();
		targetBtn = (TextView) viewHashMapObj.get("targetBtn");

		mGestureDetector = new GestureDetector(getApplicationContext(),
				new GestureListener());

		// The arrows are hidden after being wired, so they stay off unless a subclass shows them.
		rightView.setVisibility(View.GONE);
		leftView.setVisibility(View.GONE);

		stockNameView = (TextView) viewHashMapObj.get("stockNameView");

	}

	// 分享按钮的点击处理，点击后总是关闭分享层
	View.OnClickListener btnLintener = new View.OnClickListener() {
		// Clicks from the trade button or the two arrows skip the share branches but still reach
		// the hide call below.
		@Override
		public void onClick(View view) {
			try {
				int id = view.getId();
				if (id != R.id.trade && id != R.id.stockLeft
						&& id != R.id.stockRight) {
					if (id == R.id.wxShare) {

						// The friend share packs name, code, inner code and mark into extra info
						// and sends a capture of imageFrameLayout with the quote texts.
						String innerCode_share = WxUtil.getExtInfo(stockName,
								stockCode, innerCode, stockMark);
						String title = WxUtil.getTitle(stockName, stockCode);
						String content = WxUtil.getContent(priceStr, riseStr,
								markupStr);
						WxUtil.sendToWx(SystemTimeImageBasicActivity.this,
								findViewById(R.id.imageFrameLayout),
								innerCode_share, title, content);

					} else if (id == R.id.pyqShare) {
						String title = WxUtil.getTitle(stockName, stockCode);
						String content = WxUtil.getContent(priceStr, riseStr,
								markupStr);
						// The moments share sends the same title and content but passes the raw
						// innerCode instead of the packed extra info.
						WxUtil.sendToPYQ(SystemTimeImageBasicActivity.this,
								findViewById(R.id.imageFrameLayout), innerCode,
								title, content);
					} else if (id == R.id.hxShare) {
						// The blog screen takes the stock identity from these Utility fields as
						// well as from the request context built below.
						Utility.loginBlogStockCode = stockCode;
						Utility.loginBlogStockInnerCode = innerCode;
						Utility.loginBlogStockName = stockName;
						Utility.loginBolgStockMark = stockMark;
						moveNextActivity(BlogActivity.class,
								SystemRequestCommand.getBlogRequestContext(
										R.string.COMMAND_BLOG, stockCode,
										innerCode, stockName, stockMark),
								Utility.DEFAULT_MOVETYEP);

					} else if (id == R.id.cancelShare) {
						hideShareLayout();
					}
				}
				// Runs after every branch, so any click that does not throw leaves the share panel
				// hidden.
				hideShareLayout();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Moves through the ChangeStockTool list with wrap-around: with totalCount 5, left from 0
	 * gives 4 and right from 4 gives 0. Any other id keeps the index and just reloads the current
	 * entry.
	 */
	protected void changeStock(int id) {
		if (id == R.id.stockLeft) {
			stockIndex--;
			if (stockIndex < 0) {
				stockIndex = totalCount - 1;
			}
		} else if (id == R.id.stockRight) {
			stockIndex++;
			if (stockIndex >= totalCount) {
				stockIndex = 0;
			}
		}

		// Writes the new position back so the shared tool follows the list position shown here.
		ChangeStockTool.getInstance().setListIndex(stockIndex);

		// Columns read from the tool: 1 is the code, 2 the name, 3 the inner code.
		stockCode = ChangeStockTool.getInstance().getValue(stockIndex, 1);

		// Codes starting with IF or TF build the inner code from the code itself, for example
		// "IF01" becomes "CFFEXIF01"; other codes take column 3.
		if (stockCode.startsWith("IF") || stockCode.startsWith("TF")) {
			innerCode = "CFFEX" + stockCode;
		} else {
			innerCode = ChangeStockTool.getInstance().getValue(stockIndex, 3);
		}

		stockName = ChangeStockTool.getInstance().getValue(stockIndex, 2);
		// Every switched entry gets mark "14", so requestData compares this fixed mark with
		// curStockMark.
		stockMark = "14";
		setStockName();
		hideTradeLayout();
		topTextView.setText(stockName.trim());
		topStockTextView.setText(stockCode);
		setStockState(innerCode);
		requestData();

	}

	protected void refresh() {

	}

	/**
	 * The kline screen requests kline data; every other screen requests the real-time chart.
	 */
	private void requestData() {
		if (this instanceof KLImageActivity) {
			requestKLData();
		} else {
			requestRTData();
		}
	}

	/**
	 * Same market mark as last time: the kline request is queued on this screen, with an extra FQ
	 * request for marks "1" and "2". Otherwise KLImageActivity is opened with the request. Both
	 * paths then record the new mark.
	 */
	private void requestKLData() {
		if (curStockMark.equals(stockMark)) {
			ActivityRequestContext contxt = SystemRequestCommand
					.getTimeContentRequestContext(curCommand, innerCode,
							stockCode, stockName, stockMark);
			addRequestToRequestCache(contxt);
			if ("1".equals(stockMark) || "2".equals(stockMark)) {
				ActivityRequestContext contxt1 = SystemRequestCommand
						.getStcokFQRequestContext(R.string.COMMAND_STOCK_FQ,
								innerCode);
				addRequestToRequestCache(contxt1);
			}
		} else {
			Class<KLImageActivity> c = KLImageActivity.class;
			ActivityRequestContext contxt = SystemRequestCommand
					.getTimeContentRequestContext(curCommand, innerCode,
							stockCode, stockName, stockMark);
			moveSwitchActivity(c, contxt);
		}
		curStockMark = stockMark;
	}

	/**
	 * setRequestParams runs first, before getRequestCommand and getRequestClass are read. Same
	 * mark: the chart and snapshot requests are queued with refresh on. A different mark moves to
	 * the screen for that mark, and if its class differs from curClass this activity animates out
	 * and finishes.
	 */
	private void requestRTData() {
		setRequestParams(stockCode, stockMark);
		if (curStockMark.equals(stockMark)) {
			ActivityRequestContext contxt = SystemRequestCommand
					.getTimeContentRequestContext(getRequestCommand(),
							innerCode, stockCode, stockName, stockMark);
			contxt.setNeedRefresh(true);
			addRequestToRequestCache(contxt);
			ActivityRequestContext contxt1 = SystemRequestCommand
					.getSingleSnapshotRequestContext(offerCommand, innerCode);
			contxt1.setNeedRefresh(true);
			addRequestToRequestCache(contxt1);
		} else {
			ActivityRequestContext contxt = SystemRequestCommand
					.getTimeContentRequestContext(getRequestCommand(),
							innerCode, stockCode, stockName, stockMark);
			contxt.setNeedRefresh(true);

			moveSwitchActivity(getRequestClass(), contxt);

			if (!curClass.getSimpleName().equals(
					getRequestClass().getSimpleName())) {
				overridePendingTransition(R.anim.switchstockin,
						R.anim.switchstockout);
				finish();
			}
		}
		curStockMark = stockMark;

	}

	/**
	 * 设置画线矩形
	 */
	protected void initWaterLineView() {
		// Takes the time type from initRequest, records it in curTimetype and lays out the
		// rectangles. Does nothing without initRequest, and any exception is dropped, leaving the
		// rectangles as they were.
		try {
			if (null != initRequest) {
				int drawType = ImageUtil.getDrawType(initRequest.getTimeType());
				curTimetype = initRequest.getTimeType();
				waterLineView.setDrawType(drawType);
				calcViewRect(drawType);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Clears the cached body rectangle so calcViewRect measures again, and unlike the no-argument
	 * form also sets the draw type on timeImageView.
	 */
	protected void initWaterLineView(int timetype) {

		bodyLayoutRect = null;
		try {
			int drawType = ImageUtil.getDrawType(timetype);
			waterLineView.setDrawType(drawType);
			timeImageView.setDrawType(drawType);
			calcViewRect(drawType);
		} catch (Exception e) {

		}
	}

	/**
	 * 控制横竖屏时重新加载矩形
	 */
	protected void screenChange() {
		// Rebuilds the layout for the current time type, hides the crosshair and reloads the same
		// entity with isSame false so the view redraws from scratch.
		bodyLayoutRect = null;
		initWaterLineView(curTimetype);
		timeImageView.setDrawIndexLine(false);
		timeImageView.setImageData(imageEntity, false);
		timeImageView.invalidate();
	}

	/**
	 * 设置图上文字大小
	 */
	public void setFontSize(int fontSize) {
		// The null checks let this run before setViewsProperty; the rectangles use the new size at
		// the next calcViewRect.
		textSize = fontSize;
		if (null != waterLineView) {
			waterLineView.setTextSize(textSize);
		}
		if (null != timeImageView) {
			timeImageView.setTextSize(textSize);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only in landscape (screenType 2) do left and right move the crosshair one bar; other
		// keys, and every key in portrait, go to the parent.
		if (screenType == 1) {
			return super.onKeyDown(keyCode, event);
		} else {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				timeImageView.moveIndex(timeImageView.getIndexPosi() - 1);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				timeImageView.moveIndex(timeImageView.getIndexPosi() + 1);
				break;

			default:
				return super.onKeyDown(keyCode, event);
			}
			return true;
		}
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		// Runs in either orientation and moves by repeatCount bars, for example index 10 with
		// three right repeats goes to 13.
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			timeImageView.moveIndex(timeImageView.getIndexPosi() - repeatCount);
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			timeImageView.moveIndex(timeImageView.getIndexPosi() + repeatCount);
			break;
		default:
			return super.onKeyMultiple(keyCode, repeatCount, event);
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// In landscape, releasing up widens the candles one step and releasing down narrows them.
		if (screenType == 1) {
			return super.onKeyUp(keyCode, event);
		} else {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				timeImageView.changeKLineWidth(1);
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				timeImageView.changeKLineWidth(-1);
				break;

			default:
				return super.onKeyUp(keyCode, event);
			}

			return true;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// In landscape, touches within 30 dp of the display bottom skip gesture handling; at
		// density 2 on a 720-high display, touches below y = 660 go straight to the views.
		if (screenType == 2) {
			try {
				Display display = getWindowManager().getDefaultDisplay();

				// 获取矩形高度
				int rectHeight = display.getHeight();
				int btnHeight = (int) Math.ceil(30 * displayMetrics.density);
				if (ev.getY() > rectHeight - btnHeight) {
					return super.dispatchTouchEvent(ev);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Gestures run only on screens at least 480 high with no menu shown; when onTouchEvent
		// consumes the event, child views never get it.
		if (Utility.screenHeight >= 480 && !isShowMenu() && onTouchEvent(ev)) {
			return true;
		} else {
			return super.dispatchTouchEvent(ev);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The gesture detector gets the first chance. Otherwise a second finger down records the
		// start distance, a move with two or more fingers resizes candles, and other actions go to
		// the parent.
		if (mGestureDetector.onTouchEvent(event)) {
			return true;
		} else {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_POINTER_DOWN: // 有非主要点按下
				// 當兩點接觸時取得距離
				oldDist = spacing(event);
				// The cast applies to the sum before the division, so x values of 100.6 and 201.0
				// give (int) 301.6 = 301 and then 150.
				midPoint.set(
						(int) (event.getX(0) + event.getX(1)) / 2,
						(int) (event.getY(0) + event.getY(1)) / 2);
				break;
			case MotionEvent.ACTION_POINTER_UP: // 有非主要点松开
				break;
			case MotionEvent.ACTION_MOVE:
				if (event.getPointerCount() > 1)
					onMultiTouch(event);
				break;
			default:
				return super.onTouchEvent(event);
			}
			return true;
		}

	}

	/**
	 * 多指触摸缩放放大与缩小事件
	 * @param multiTouchUp 多指触控事件
	 */
	private void onMultiTouch(MotionEvent multiTouchUp) {
		// 移动时取得两点之间距离
		float newDist = spacing(multiTouchUp);
		// Each move event changes the width by a single step whatever the distance change; since
		// oldDist is replaced each time, 200 to 210 widens and a following 210 to 205 narrows.
		if (newDist > oldDist) {
			timeImageView.changeKLineWidth(1);
		} else if (newDist < oldDist) {
			timeImageView.changeKLineWidth(-1);
		}
		oldDist = newDist;
	}

	/**
	 * 取得两个触点之间的距离
	 */
	private float spacing(MotionEvent event) {
		// Straight-line distance between the first two pointers, for example offsets of 3 and 4
		// give 5; the event must carry at least two pointers.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * 手势监听器
	 */
	private class GestureListener extends GestureDetector.SimpleOnGestureListener {

		/**
		 * The order of checks matters: share panel, submenu or menu-click flag (reset here), the
		 * one-shot more flag, an open menu, then the kline hot zones. Only after those does a tap
		 * hide a shown crosshair or move it to the tapped bar.
		 */
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (e == null) {
				return false;
			}
			if (isShowShareLayout())
				return true;
			if (submenu.isShown() || Utility.isClickMenu) {
				Utility.isClickMenu = false;
				return true;
			}
			if (isClickMoreBoo) {
				isClickMoreBoo = false;
				return true;
			} else {
				if (isShowMenu()) {
					hideMenu();
					return true;
				}
				// Zoom hot zones change candle width; outside horizontal mode the period zone
				// calls exchangeLineType(2) and the indicator zone exchangeLineType(1).
				if (classType.equals("stockKL")) {
					if (isInRect(timeImageView.getZoomInRect(), (int) e.getX(),
							(int) e.getY())) {
						timeImageView.changeKLineWidth(1);
						return true;
					}
					if (isInRect(timeImageView.getZoomOutRect(),
							(int) e.getX(), (int) e.getY())) {
						timeImageView.changeKLineWidth(-1);
						return true;
					}

					if (!isHorizontalBoo) {
						// 周期精度
						if (isInRect(timeImageView.getPeriodRect(),
								(int) e.getX(), (int) e.getY())) {
							exchangeLineType(2);
							return true;
						}
						// 指标精度
						if (isInRect(timeImageView.getTargetRect(),
								(int) e.getX(), (int) e.getY())) {
							exchangeLineType(1);
							return true;
						}
					}
				}
				// While the crosshair is shown, every remaining tap is consumed; only a tap inside
				// the body rectangle turns it off.
				if (timeImageView.isDrawIndexLine()) {
					if (bodyLayoutRect.contains((int) e.getX(),
							(int) e.getY() - absoluteY)) {
						timeImageView.setDrawIndexLine(false);
						timeImageView.invalidate();
					}
					return true;
				}
				// Touch y minus absoluteY gives chart coordinates; a negative area means the tap
				// is outside every chart region.
				int index = touchAreaCheck((int) e.getX(), (int) e.getY() - absoluteY);
				if (index < 0) {
					return true;
				}
				if (e.getPointerCount() != 1) {
					return false;
				}
				int x = (int) e.getX();
				int y = (int) e.getY() - absoluteY;
				touchMoveIndex(x, y);

			}
			return true;
		}

		/**
		 * Scrolls are ignored under the share panel or menu, multi-finger scrolls are consumed
		 * without action because pinching is handled in onTouchEvent, and only a scroll ending
		 * inside a chart area is forwarded with both points in chart coordinates.
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {

			if (isShowShareLayout() || isShowMenu())
				return true;
			if (e1 == null || e2 == null) {
				return false;
			}
			if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) {
				return true;
			}

			int index = touchAreaCheck((int) e2.getX(), (int) e2.getY()
					- absoluteY);

			if (index >= 0) {
				onScrollEvent((int) e1.getX(), (int) e1.getY() - absoluteY,
						(int) e2.getX(), (int) e2.getY() - absoluteY);
			}

			return true;
		}

		/**
		 * Double taps on the zoom or indicator hot zones are swallowed so they do nothing beyond
		 * the single-tap action.
		 */
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (e == null) {
				return false;
			}
			if (isShowShareLayout())
				return true;
			if (submenu.isShown() || Utility.isClickMenu) {
				Utility.isClickMenu = false;
				return true;
			}

			if (isInRect(timeImageView.getZoomInRect(), (int) e.getX(),
					(int) e.getY())) {
				return true;
			}
			if (isInRect(timeImageView.getZoomOutRect(), (int) e.getX(),
					(int) e.getY())) {
				return true;
			}
			if (isInRect(timeImageView.getTopTargetRect(), (int) e.getX(),
					(int) e.getY())) {
				return true;
			}
			if (isInRect(timeImageView.getBottomTargetRect(), (int) e.getX(),
					(int) e.getY())) {
				return true;
			}

			// In portrait on the real-time screen, a double tap on the body toggles full-image
			// mode by hiding or showing fiveShareLayout and recomputing the layout; elsewhere it
			// only hides the crosshair.
			if (screenType == 1) {
				if ("stockRT".equals(classType)) {
					if (bodyLayoutRect.contains((int) e.getX(),
							(int) e.getY() - absoluteY)) {
						if (allImageRectBoo) {

							findViewById(R.id.fiveShareLayout).setVisibility(
									View.VISIBLE);
							allImageRectBoo = false;
						} else {

							findViewById(R.id.fiveShareLayout).setVisibility(
									View.GONE);
							allImageRectBoo = true;
						}
						screenChange();
						waterLineView.invalidate();
					}
				} else {
					if (bodyLayoutRect.contains((int) e.getX(),
							(int) e.getY() - absoluteY)) {
						timeImageView.setDrawIndexLine(false);
						timeImageView.invalidate();
					}
				}
			} else {
				if (bodyLayoutRect.contains((int) e.getX(),
						(int) e.getY() - absoluteY)) {
					timeImageView.setDrawIndexLine(false);
					timeImageView.invalidate();
				}
			}

			return true;
		}

		/**
		 * In portrait, flings are consumed while the share panel is shown or the crosshair is off;
		 * in landscape they are never consumed.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			if (screenType != 2) {
				if (isShowShareLayout())
					return true;
				if (!timeImageView.isDrawIndexLine()) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * 给定矩形，点是否在矩形内
	 */
	private boolean isInRect(Rect rect, int x, int y) {
		if (null == rect) {
			return false;
		} else {
			return rect.contains(x, y - absoluteY);
		}
	}

	private int touchAreaCheck(int x, int y) {
		return timeImageView.getTouchArea(x, y);
	}

	/**
	 * pos2Index returns -1 when no bar is at the point, and the crosshair then stays where it is.
	 */
	private void touchMoveIndex(int x, int y) {
		int index = timeImageView.pos2Index(x, y);
		if (index > -1) {
			timeImageView.moveIndex(index);
		}
	}

	private void onScrollEvent(int x1, int y1, int x2, int y2) {
		timeImageView.onScroll(x1, y1, x2, y2);
	}

	/**
	 * A null entity is ignored. The first entity, or one with a different code or image type,
	 * resets zoom and crosshair state before the full relayout; a matching one keeps that state
	 * and only refreshes the data.
	 */
	public void setImageEntity(IEntityData newImageEntity) {
		if (null == newImageEntity) {
			return;
		}
		boolean isSame;
		if (imageEntity == null) {
			isSame = false;
		} else {
			isSame = imageEntityEquals(imageEntity, newImageEntity);
		}
		if (isSame == false)
			resetDrawState();
		imageEntity = newImageEntity;
		updateView(isSame);
	}

	/**
	 * A new entity recomputes draw type and rectangles, and the mark width depends on the entity's
	 * prices, before redrawing; the matching path uses postInvalidate, which unlike invalidate may
	 * be called from any thread.
	 */
	private void updateView(boolean isSame) {
		if (isSame == false) {
			int imageType = ImageUtil.getDrawType(imageEntity.imageType());
			waterLineView.setDrawType(imageType);
			timeImageView.setDrawType(imageType);
			calcViewRect(imageType);
			timeImageView.setImageData(imageEntity, isSame);

			timeImageView.invalidate();
		} else {
			timeImageView.setImageData(imageEntity, isSame);
			timeImageView.postInvalidate();
		}

	}

	/**
	 * Same stock code and image type count as the same entity, except that going from an empty old
	 * set to a non-empty new one counts as different, so the first real data forces a full layout.
	 * For example old size 0 and new size 120 give false.
	 */
	public static boolean imageEntityEquals(IEntityData oldData,
			IEntityData newData) {

		if (oldData == null || newData == null)
			return false;

		if (oldData.size() == 0 && newData.size() != 0)
			return false;

		if (oldData.stockCode().equals(newData.stockCode())
				&& oldData.imageType() == newData.imageType())
			return true;
		else
			return false;
	}

	/**
	 * Does nothing when no entity is held. It clears the cached body rectangle and both views'
	 * drawing state, and setImageEntity then stores the new entity in place of the null set here.
	 */
	private void resetDrawState() {
		if (imageEntity != null) {
			imageEntity = null;
			currentMenuItemId = -1;
			oldDist = 1.f;
			oldScale = 1.f;
			bodyLayoutRect = null;
			waterLineView.resetDrawState();
			timeImageView.resetDrawState();
		}
	}

	/**
	 * Unlike resetDrawState, it keeps the cached body rectangle and the water line state, and
	 * redraws the chart at once.
	 */
	public void clearDrawState() {
		if (imageEntity != null) {
			imageEntity = null;
			currentMenuItemId = -1;
			oldDist = 1.f;
			oldScale = 1.f;
			timeImageView.resetDrawState();
			timeImageView.invalidate();
		}
	}

	/**
	 * Cached body rectangle; null means getBodyRect must measure again, which also refreshes
	 * absoluteY.
	 */
	private Rect bodyLayoutRect;

	/**
	 * A null or empty title or subtitle leaves that view's text as it was; postInvalid picks
	 * postInvalidate over invalidate.
	 */
	public void setLeftTitle(String title, String subTitle, boolean postInvalid) {
		if (null != title && !"".equals(title)) {
			stockNameView.setTextSize(20);
			stockNameView.setText(title);
			if (postInvalid) {
				stockNameView.postInvalidate();
			} else {
				stockNameView.invalidate();
			}
		}
		if (null != subTitle && !"".equals(subTitle)) {
			innerCodeView.setTextColor(Color.WHITE);
			innerCodeView.setGravity(Gravity.BOTTOM);
			innerCodeView.setTextSize(15);
			innerCodeView.setText(subTitle);
			if (postInvalid) {
				innerCodeView.postInvalidate();
			} else {
				innerCodeView.invalidate();
			}
		}
	}

	/**
	 * 分割四个矩形，左右为价格和量，中间为线,最下面为数据栏
	 */
	private void calcViewRect(int timetype) {
		// Both branches start every rectangle from the body rectangle. Left holds the scale
		// labels, bottom is zero height along the body's base, and center starts at the scale's
		// right edge. Types 0, 18, 19 and 20 put the right area 5 px past the body and leave one
		// text line at the top; for example body right 715 and scale width 60 give a center from
		// 60 to 655. Other types start the center below the period button image plus 5 px.
		bodyLayoutRect = getBodyRect();

		Paint paint = new Paint();
		paint.setTextSize(textSize);

		Rect leftRect = new Rect(bodyLayoutRect);
		Rect rightRect = new Rect(bodyLayoutRect);
		Rect centerRect = new Rect(bodyLayoutRect);
		// 指标框
		Rect bottomRect = new Rect(bodyLayoutRect);
		if (timetype == 0 || timetype == 18 || timetype == 19
				|| timetype == 20) {

			leftRect.right = getMarkRectWidth();
			rightRect.left = bodyLayoutRect.right + 5;
			bottomRect.left = leftRect.right;

			bottomRect.top = bodyLayoutRect.bottom;
			bottomRect.right = bodyLayoutRect.right;

			centerRect.left = leftRect.right;
			centerRect.right = bodyLayoutRect.right - centerRect.left;
			centerRect.top = ImageUtil.getLineHeight(paint);
			centerRect.bottom = bottomRect.top;
			
		} else {
			leftRect.right = getMarkRectWidth();
			rightRect.left = bodyLayoutRect.right;
			bottomRect.left = leftRect.right;
			bottomRect.top = bodyLayoutRect.bottom;
			bottomRect.right = bodyLayoutRect.right;

			centerRect.left = leftRect.right;
			centerRect.right = bodyLayoutRect.right;
			centerRect.top = ImageUtil.getBitmap(R.drawable.periodbtn)
					.getHeight() + 5;
			centerRect.bottom = bottomRect.top;

		}

		waterLineView.setDrawRect(leftRect, rightRect, centerRect, bottomRect);
		timeImageView.setDrawRect(leftRect, rightRect, centerRect, bottomRect);
	}

	/**
	 * 取得左侧刻度矩形的宽度，取价格和成交量刻度文字中最宽者
	 */
	private int getMarkRectWidth() {
		// Without data the width of "0000.00" is used. Otherwise it takes the widest of the top
		// price (with a leading "0") and four volume labels at the maximum, 1/3, 2/3 and 1/4 of
		// it, plus 10. maxVol 90000 gives labels from 900, 300, 600 and 225 after dividing by 100;
		// type 18 skips the division and uses 90000, 30000, 60000 and 22500.
		int mark_width;
		if (imageEntity == null) {
			mark_width = stringWidth("0000.00");
		} else {
			String maxPrice = "0"
					+ ImageUtil.utilFuncIntToPrice(imageEntity.maxPrice(),
							imageEntity.getPoint());
			String maxQuan = ImageUtil.utilFuncLongToVol(imageEntity.maxVol() / 100);
			String Quan1 = ImageUtil.utilFuncLongToVol(imageEntity.maxVol() / 3
					/ 100);
			String Quan2 = ImageUtil.utilFuncLongToVol((imageEntity.maxVol() / 3 * 2) / 100);
			String Quan3 = ImageUtil.utilFuncLongToVol((imageEntity.maxVol() / 4) / 100);
			if (imageEntity.imageType() == 18) {
				maxQuan = ImageUtil.utilFuncLongToVol(imageEntity.maxVol());
				Quan1 = ImageUtil.utilFuncLongToVol(imageEntity.maxVol() / 3);
				Quan2 = ImageUtil.utilFuncLongToVol(imageEntity.maxVol() / 3 * 2);
				Quan3 = ImageUtil.utilFuncLongToVol(imageEntity.maxVol() / 4);
			}
			int tmpQuan = Math.max(stringWidth(maxQuan), Math.max(
					stringWidth(Quan1), stringWidth(Quan2)));
			tmpQuan = Math.max(tmpQuan, stringWidth(Quan3));
			mark_width = Math.max(stringWidth(maxPrice), tmpQuan) + 10;
		}
		return mark_width;
	}

	/**
	 * Distance from the screen top to the chart body, set only in getBodyRect and 0 before that;
	 * touch handlers subtract it from raw y.
	 */
	private int absoluteY;

	/**
	 * 获取基础矩形
	 */
	private Rect getBodyRect() {
		// Runs only while the cache is empty. Height lost to the status bar (25 dp), top bar,
		// index strip and button rows is taken off the display height, and the same parts above
		// the chart sum to absoluteY.
		if (bodyLayoutRect == null) {
			// 获取每个像素单位
			displayMetrics = this.getResources().getDisplayMetrics();
			// 状态栏高度
			int statusbarHeight = (int) Math.ceil(25 * displayMetrics.density);
			LinearLayout mainWin = (LinearLayout) findViewById(R.id.topbar);
			int topBarHeight = mainWin.getLayoutParams().height;
			Drawable tempDrawable = getResources().getDrawable(
					R.drawable.exponent_bg);
			Bitmap exponentBitmap = ImageUtil.drawable2Bitmap(tempDrawable);
			// 指数条高度
			int exponentHeight = exponentBitmap.getHeight();
			Display d = getWindowManager().getDefaultDisplay();
			int maxx = d.getWidth();
			int maxy = d.getHeight();

			// 标题栏高度
			int targetBtnHeight = 0;
			// 底部期货按钮2排高度
			int goFutureBtns = 0;
			// 底部多个菜单高度
			int menuHeight = Utility.heightBottomMenuButton;

			if ("stockKL".equals(classType)) {
				targetBtnHeight = (int) Math.ceil(30 * displayMetrics.density);
			}
			// Non-BOCE instruments reserve a 30 dp title row and 60 dp for two button rows, and
			// drop the bottom menu height.
			if (!isBoce) {
				targetBtnHeight = (int) Math.ceil(30 * displayMetrics.density);
				goFutureBtns = (int) Math.ceil(60 * displayMetrics.density);
				menuHeight = 0;
			}

			int bottomBarHeight = (int) Math.ceil(30 * displayMetrics.density);
			// Landscape example at density 2 with a 720-high display: 720 - 60 - 60 - 4 gives 596
			// and absoluteY is 61; portrait subtracts and adds the other bars instead.
			if (screenType == 2) {
				targetBtnHeight = (int) Math.ceil(30 * displayMetrics.density);

				maxy = maxy - targetBtnHeight - bottomBarHeight - 4;
				absoluteY = targetBtnHeight + 1;

			} else {

				maxy = maxy - exponentHeight - statusbarHeight - topBarHeight
						- menuHeight - targetBtnHeight - goFutureBtns;
				absoluteY = statusbarHeight + exponentHeight + 1 + topBarHeight
						+ targetBtnHeight;
			}

			// The body loses 5 px on the right and bottom, imageFrameLayout is resized to match
			// (its width gets the 5 px back), and inset(1, 1) then trims a pixel on each side for
			// the border.
			bodyLayoutRect = new Rect(0, 0, maxx - 5, maxy - 5);
			// 按计算出的矩形重新设置imageFrameLayout的宽高
			findViewById(R.id.imageFrameLayout).getLayoutParams().height = bodyLayoutRect
					.height();
			findViewById(R.id.imageFrameLayout).getLayoutParams().width = bodyLayoutRect
					.width() + 5;
			// 把边界去掉
			bodyLayoutRect.inset(1, 1);
		}
		return bodyLayoutRect;
	}

	/**
	 * Measures a fixed sample label at the given text size, using the pixel size the throwaway
	 * TextView derives from it.
	 */
	protected int getRightRect(int textSize) {
		TextView textView = new TextView(this);
		textView.setTextSize(textSize);
		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append(" \u5356\u24600000.00 000000000 ");
		return ImageUtil.getStringWeight(sbBuffer.toString(),
				(int) textView.getTextSize());
	}

	/**
	 * With data present, it forces a fresh body measurement and a full relayout each time the menu
	 * visibility changes.
	 */
	public void menuStateListener(boolean isCurMenuShow) {
		if (imageEntity != null) {
			bodyLayoutRect = null;
			timeImageView.resetLinearPaint();
			updateView(false);
		}
	}

	/**
	 * 取得字串长度
	 */
	private int stringWidth(String mString) {
		// A null or empty string counts as 2 px; other strings are their measured width at
		// textSize plus 2, so a 40 px label returns 42.
		if (mString == null || "".equals(mString)) {
			return 2;
		}
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		return (int) paint.measureText(mString) + 2;
	}

	protected TextView innerCodeView;
	protected TextView stockNameView;

	/**
	 * 根据选择的菜单条目设置副图指标
	 */
	public void onKLineAnalyse(int menuItemId) {
		// Repeating the current item does nothing until currentMenuItemId is reset to -1 by a
		// draw-state reset or changed by setCurrentMenuItemId; ids outside the switch are recorded
		// but change nothing.
		if (menuItemId != currentMenuItemId) {
			currentMenuItemId = menuItemId;
			switch (currentMenuItemId) {

			case R.string.COMMAND_KL_VOL:
				timeImageView.setDrawVolLine(true);
				break;
			case R.string.COMMAND_KL_KDJ:
				timeImageView.setDrawKDJLine(true);
				break;
			case R.string.COMMAND_KL_MACD:
				timeImageView.setDrawMacdLine(true);

				break;

			case R.string.COMMAND_KL_RSI:
				timeImageView.setDrawRSILine(true);

				break;
			case R.string.COMMAND_KL_BIAS:
				timeImageView.setDrawBiasLine(true);
				break;

			case R.string.COMMAND_KL_CCI:
				timeImageView.setDrawCCILine(true);
				break;

			case R.string.COMMAND_KL_WR:
				timeImageView.setDrawWRLine(true);
				break;

			case R.string.COMMAND_KL_DMI:
				timeImageView.setDrawDMILine(true);
				break;
			case R.string.COMMAND_KL_ROC:
				timeImageView.setDrawROCLine(true);
				break;
			}

		}

	}

	public void onKLineMainTarget(int menuItemId) {

		timeImageView.setDrawMainTarget(menuItemId);
	}

	private void exchangeKLineTarget() {

	}

	/**
	 * Called by single taps with 2 for the period zone and 1 for the indicator zone; does nothing
	 * here.
	 */
	protected void exchangeLineType(int index) {

	}

	/**
	 * Returns false here, so menu checks in the touch and gesture code pass unless a subclass
	 * overrides it.
	 */
	protected boolean isShowMenu() {

		return false;
	}

	protected void hideMenu() {

	}

	public int getScreenType() {
		return screenType;
	}

	/**
	 * Only stores the value; getBodyRect reads it at its next measurement, which needs the cache
	 * cleared, as screenChange does.
	 */
	public void setScreenType(int screenType) {
		this.screenType = screenType;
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

	public void setKlDescription(String klDescription) {
		timeImageView.setKlDescription(klDescription);

	}

	public void setTargetDescription(String targetDescription) {
		timeImageView.setTargetDescription(targetDescription);
	}

	public int getCurCommand() {
		return curCommand;
	}

	public void setCurCommand(int curCommand) {
		this.curCommand = curCommand;
	}

	protected void setCurrentMenuItemId(int menuId) {
		this.currentMenuItemId = menuId;
	}

	public int getPeriodBtnType() {
		return periodBtnType;
	}

	public int getTargetBtnType() {
		return targetBtnType;
	}

	public int getTopTargetBtnType() {
		return topTargetBtnType;
	}

	public int getTopPeriodBtnType() {
		return topPeriodBtnType;
	}

	/**
	 * Writes the button's position to the shared TargetManager.KL_INDEX without touching
	 * periodIndex, for example dayBtn gives 7; an unknown id leaves it unchanged.
	 */
	public void setPeriodIndex(int id) {
		for (int i = 0; i < periodBtnIds.length; i++) {
			if (periodBtnIds[i] == id) {
				TargetManager.KL_INDEX = i;

				break;
			}
		}
	}

	public void setPeriodIndex2(int index) {
		periodIndex = index;
	}

	/**
	 * 根据按钮id设置选中状态，并记录选中按钮的index
	 */
	public void selected(int viewId, int type) {

		// Type must be 0 to 3, otherwise the array stays null; type 1 also needs
		// chooseTargetTables to have filled targetBtnIds.
		int[] tempBtnIds = null;
		if (type == 0) {
			tempBtnIds = periodBtnIds;
		} else if (type == 1) {
			tempBtnIds = targetBtnIds;
		} else if (type == 2) {
			tempBtnIds = topTargetBtnIds;
		} else if (type == 3) {
			tempBtnIds = topPeriodBtnIds;
		}
		for (int i = 0; i < tempBtnIds.length; i++) {
			if (tempBtnIds[i] == viewId) {
				// Mode -1 uses the yj_ resources and grey text; type 3 buttons get a flat
				// background colour instead of a drawable.
				if (Utility.DAYNIGHT_MODE == -1) {
					((TextView) findViewById(viewId))
							.setTextColor(0xff999999);
					if (type == 3) {
						findViewById(viewId).setBackgroundColor(0xff616161);
					} else {
						findViewById(viewId).setBackgroundResource(
								R.drawable.yj_targetbtnselected);
					}
				} else {
					((TextView) findViewById(viewId))
							.setTextColor(0xffffffff);
					if (type == 3) {
						findViewById(viewId).setBackgroundColor(0xff616161);
					} else {
						findViewById(viewId).setBackgroundResource(
								R.drawable.targetbtnselected);
					}

				}
				// The chosen position is stored locally and in TargetManager for types 0 to 2;
				// type 3 only changes the look.
				if (type == 0) {
					periodIndex = i;
					TargetManager.KL_INDEX = i;
				} else if (type == 1) {
					targetIndex = i;
					TargetManager.TARGET_FOOTER_INDEX = i;
				} else if (type == 2) {
					topTargetIndex = i;
					TargetManager.TARGET_HEADER_INDEX = i;
				}
			} else {
				// Every other button in the group loses its background and gets the unselected
				// text colour for the current mode.
				findViewById(tempBtnIds[i]).setBackgroundDrawable(null);
				if (Utility.DAYNIGHT_MODE == -1) {
					((TextView) findViewById(tempBtnIds[i]))
							.setTextColor(0xff999999);
				} else {
					((TextView) findViewById(tempBtnIds[i]))
							.setTextColor(0xff383838);
				}
			}
		}

	}

	public void selected(int viewId) {
		// Styles the two tab buttons the same way, and both are set to bold whichever one is
		// chosen.
		for (int m = 0; m < analyseIds.length; m++) {
			if (analyseIds[m] == viewId) {
				if (Utility.DAYNIGHT_MODE == -1) {
					findViewById(viewId).setBackgroundResource(
							R.drawable.yj_rtbtnselected);
					((TextView) findViewById(viewId))
							.setTextColor(0xff999999);
				} else {
					findViewById(viewId).setBackgroundResource(
							R.drawable.rtbtnselected2);
					((TextView) findViewById(viewId))
							.setTextColor(0xffffffff);
				}

			} else {
				findViewById(analyseIds[m]).setBackgroundDrawable(null);
				if (Utility.DAYNIGHT_MODE == -1) {
					((TextView) findViewById(analyseIds[m]))
							.setTextColor(0xff999999);
				} else {
					((TextView) findViewById(analyseIds[m]))
							.setTextColor(0xff383838);
				}
			}
			((TextView) findViewById(analyseIds[m])).getPaint()
					.setFakeBoldText(true);

		}

	}

	private void setStockName() {
		// For these marks, or a null or empty mark, names longer than four characters are cut, so
		// "ABCDEFG" becomes "ABCD".
		if (null == stockMark || "".equals(stockMark) || "11".equals(stockMark)
				|| "12".equals(stockMark) || "13".equals(stockMark)
				|| "6".equals(stockMark) || "7".equals(stockMark)) {
			if (null != stockName && stockName.length() > 4) {
				stockName = stockName.substring(0, 4);
			}
		}

	}

	protected void setStockState(String code) {

	}

	protected void clickTarget(int type) {

	}

	// 切换股票时调用，由子类实现
	protected void hideTradeLayout() {

	}

	/**
	 * isShown is also false when an ancestor is hidden, not only the panel itself.
	 */
	public boolean isShowShareLayout() {
		return shareLayout.isShown();
	}

	public void showShareLayout() {
		shareLayout.setVisibility(View.VISIBLE);

	}

	public void hideShareLayout() {
		shareLayout.setVisibility(View.GONE);

	}

	public void setPriceStr(String priceStr) {
		this.priceStr = priceStr;
	}

	public void setRiseStr(String riseStr) {
		this.riseStr = riseStr;
	}

	public void setMarkupStr(String markupStr) {
		this.markupStr = markupStr;
	}

	public String getClassType() {
		return classType;
	}

	@Override
	public void nightModeScene() {

		// Every id here must exist in the layout that was loaded; the chart views then switch
		// their own colours.
		findViewById(R.id.topLinearLayout).setBackgroundResource(
				R.color.yj_color_image_head);
		findViewById(R.id.topBtnLayout).setBackgroundResource(
				R.color.yj_color_nav_bg);
		findViewById(R.id.dividinglineleft).setBackgroundResource(
				R.color.color_yj_divider);
		findViewById(R.id.dividinglineright).setBackgroundResource(
				R.color.color_yj_divider);
		findViewById(R.id.imageFrameLayout).setBackgroundResource(
				R.color.color_yj_bg);
		findViewById(R.id.linearlayout01).setBackgroundResource(
				R.color.yj_color_nav_underilne_bg);

		findViewById(R.id.topTable).setBackgroundResource(R.color.yj_color_nav_bg);
		findViewById(R.id.analyseLayout).setBackgroundResource(R.color.yj_color_listview_title_bg);
		findViewById(R.id.dividinglineverticalscreen).setBackgroundResource(R.drawable.yj_divider);
		findViewById(R.id.dividinglineverticalscreenleft).setBackgroundResource(R.drawable.yj_divider);
		findViewById(R.id.dividinglineverticalscreenright).setBackgroundResource(R.drawable.yj_divider);	
		findViewById(R.id.divider01).setBackgroundResource(R.color.color_yj_divider);
		findViewById(R.id.divider02).setBackgroundResource(R.color.color_yj_divider);
		findViewById(R.id.divider03).setBackgroundResource(R.color.color_yj_divider);
		
		stockNameView.setTextColor(0xff999999);
		
		timeImageView.nightModeScene();
		waterLineView.nightModeScene();

	}

	@Override
	public void dayModeScene() {
		// Sets the day colours on the top bars, dividers and chart frame, then lets both chart
		// views switch as well.
		findViewById(R.id.topLinearLayout).setBackgroundResource(
				R.color.color_nav_bg);
		findViewById(R.id.topBtnLayout).setBackgroundResource(
				R.color.color_listview_title_bg);
		findViewById(R.id.dividinglineleft).setBackgroundResource(
				R.drawable.toppartline);
		findViewById(R.id.dividinglineright).setBackgroundResource(
				R.drawable.toppartline);
		findViewById(R.id.imageFrameLayout).setBackgroundResource(
				R.color.color_normal_bg);

		findViewById(R.id.topTable).setBackgroundResource(R.color.color_nav_bg);
		findViewById(R.id.analyseLayout).setBackgroundResource(R.color.color_listview_title_bg);		
		findViewById(R.id.divider01).setBackgroundResource(R.drawable.toppartline);
		findViewById(R.id.divider02).setBackgroundResource(R.drawable.toppartline);
		findViewById(R.id.divider03).setBackgroundResource(R.drawable.toppartline);
		
		
		stockNameView.setTextColor(0xff000000);
		timeImageView.dayModeScene();
		waterLineView.dayModeScene();
	}
}
