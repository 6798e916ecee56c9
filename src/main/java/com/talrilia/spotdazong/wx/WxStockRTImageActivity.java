/*
 * Activity for a single stock's time-share chart, tagged with classType "stockRT". It sets up a
 * two-button bar, a trade panel and a quote table, then queues a refreshing snapshot request
 * chosen from the stock code and mark. requestRTImage queues one time-share request per loaded
 * stock, guarded by isRequestRTImage. onNewIntent clears draw state, resets that guard, reloads
 * the bundle and reruns setViewsProperty. In that run isOnNewIntent limits
 * StockImageEventImpl.initTable to the first setup only.
 */
package com.talrilia.spotdazong.wx;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.spotdazong.event.impl.StockImageEventImpl;
import com.talrilia.spotdazong.util.Util;
import com.umeng.analytics.MobclickAgent;

public class WxStockRTImageActivity extends WxSystemTimeImageBasicActivity{
	private LinearLayout btnLayout;
	private TextView fiveDishBtn;
	private RelativeLayout fiveDishBtnLayout;
	private TextView detailBtn;
	private RelativeLayout detailBtnLayout;
	/**
	 * Starts true, matching the five-dish button drawn as selected in setViewsProperty;
	 * onNewIntent restores it to true.
	 */
	private boolean isShowFiveDish=true;
	private LinearLayout tradeLayout;
	Toast mystockToast;
	private boolean isOnNewIntent;
	/**
	 * Guards requestRTImage so the time-share request is queued at most once until onNewIntent
	 * clears it.
	 */
	private boolean isRequestRTImage;
	@Override
	public String setLayoutName() {
		this.isshowpmd = -1;
		return "wxstockimage_layout,pmdcommon_layout";
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public void setViewsProperty() {
		// Any exception, such as a missing view key or a null stockCode, stops the remaining
		// steps, including the snapshot request, and is only printed.
		try{
		classType="stockRT";
		super.setViewsProperty();
		timeImageView.setIsShowAverageLine(true);
		if(Utility.isHaveStock(innerCode, Utility.shareStockRecent)){
			((ImageView) findViewById(R.id.addStock)).setBackgroundResource(R.drawable.deletestock);
		}else{
			((ImageView) findViewById(R.id.addStock)).setBackgroundResource(R.drawable.addstock);
		}
		
		// Sizes are in pixels: height is 30 dp times display density, and each button is half of
		// getRightRect's width. With density 2.0 and a width of 300, each half is 150x60 and its
		// inner TextView 146x56.
		int btnHeight = (int)(displayMetrics.density*30);
		int btnLayoutWidth =getRightRect(fiveDishFontSize);
		int btnWidth=btnLayoutWidth/2;
		btnLayout =(LinearLayout)viewHashMapObj.get("btnLayout");
		btnLayout.getLayoutParams().width =btnLayoutWidth ;
		btnLayout.getLayoutParams().height =btnHeight ;
		
		fiveDishBtnLayout =(RelativeLayout)viewHashMapObj.get("fiveDishBtnLayout");
		detailBtnLayout =(RelativeLayout)viewHashMapObj.get("detailBtnLayout");
		fiveDishBtnLayout.getLayoutParams().width=btnWidth;
		fiveDishBtnLayout.getLayoutParams().height=btnHeight;
		detailBtnLayout.getLayoutParams().width=btnWidth;
		detailBtnLayout.getLayoutParams().height=btnHeight;
		fiveDishBtn = (TextView)viewHashMapObj.get("fiveDishBtn");
		detailBtn = (TextView)viewHashMapObj.get("detailBtn");
		fiveDishBtn.getLayoutParams().width=btnWidth-4;
		fiveDishBtn.getLayoutParams().height=btnHeight-4;
		detailBtn.getLayoutParams().width=btnWidth-4;
		detailBtn.getLayoutParams().height=btnHeight-4;
		
		fiveDishBtn.setBackgroundResource(R.drawable.rtbtnselected2);
		detailBtn.setBackgroundDrawable(null);
		fiveDishBtn.setTextColor(0xffffffff);
		detailBtn.setTextColor(Color.BLACK);
		tradeLayout=(LinearLayout)viewHashMapObj.get("tradeLayout");
		hideTradeLayout();
		// 8 is the value of View.GONE.
		findViewById(R.id.spaceView).setVisibility(8);
		if(!isOnNewIntent){
			StockImageEventImpl.initTable(this, viewHashMapObj, infoFontSize);
		}
		
		// Codes starting with "IF" use the futures offer command. Otherwise a code of five
		// characters or fewer, such as "00700", uses the HK command, and a six-character one such
		// as "600000" the stock command. A mark of "6", "7" or "8" then overrides any of these
		// with the fund command.
		if (this.stockCode.startsWith("IF")) {
			this.offerCommand = R.string.COMMAND_STOCKFUTURES_OFFER;
		} else {
			if(stockCode.length()<=5){
				this.offerCommand = R.string.COMMAND_HK_STOCK_OFFER;
			}else{
				this.offerCommand = R.string.COMMAND_STOCK_OFFER;
			}
		}
		if (this.stockMark != null) {
			if (this.stockMark.equals("6") || this.stockMark.equals("7") || this.stockMark.equals("8")) {
				this.offerCommand = R.string.COMMAND_FUND_OFFER;
			}
		}
		ActivityRequestContext contxt = SystemRequestCommand
				.getSingleSnapshotRequestContext(this.offerCommand, this.innerCode);
		contxt.setNeedRefresh(true);
			addRequestToRequestCache(contxt);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	/**
	 * 第一条行情到后请求一次分时走势，命令同 StockRTImageActivity.requestRTImage
	 */
	public void requestRTImage() {
		if (isRequestRTImage) {
			return;
		}
		isRequestRTImage = true;
		int command = R.string.COMMAND_LAYOUT_RT;
		// innerCode is tested first and case-insensitively, so a BOCE inner code wins over any
		// stockCode prefix. After that, AU or AG codes take the gold/silver command, IF or TF the
		// index-futures command, and anything else keeps COMMAND_LAYOUT_RT.
		if (innerCode.toUpperCase().startsWith("BOCE")) {
			command = R.string.COMMAND_LAYOUT_RT_BOCE;
		} else if (stockCode.startsWith("AU") || stockCode.startsWith("AG")) {
			command = R.string.COMMAND_GOLD_SILVER_RT;
		} else if (stockCode.startsWith("IF") || stockCode.startsWith("TF")) {
			command = R.string.COMMAND_INDEX_FUTURES_RT;
		}
		ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(command,
				innerCode, stockCode, stockName, stockMark);
		contxt.setNeedRefresh(true);
		addRequestToRequestCache(contxt);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getWxStockImageInterface();
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		clearDrawState();
		this.isOnNewIntent=true;
		// Cleared so the newly loaded stock can queue its own time-share request; isShowFiveDish
		// is reset only after setViewsProperty has run.
		this.isRequestRTImage=false;
		super.getInitBundle(intent);
		setViewsProperty();
		isShowFiveDish=true;
	}
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
	public void showMystockInfo(){
		if (mystockToast == null) {
			mystockToast = Toast.makeText(this, getText(R.string.networkInfo).toString(), Toast.LENGTH_SHORT);
		}
		Util.toastCancel(mystockToast);
		mystockToast.show();
	}
	
	public boolean isShowFiveDish() {
		return isShowFiveDish;
	}
	public void setShowFiveDish(boolean isShowFiveDish) {
		this.isShowFiveDish = isShowFiveDish;
	}
	@Override
	protected void hideTradeLayout(){
		// The panel is hidden for any non-empty mark other than "1" or "2". For a null, empty, "1"
		// or "2" mark it is hidden only when stockCode starts with "H", so mark "1" with "600000"
		// shows it. tradeLayout must be assigned first, as setViewsProperty does just before
		// calling this.
		if (this.stockMark != null && !"".equals(this.stockMark)
                    && !"1".equals(this.stockMark) && !"2".equals(this.stockMark)) {
				tradeLayout.setVisibility(View.GONE);
		} else {
			if(this.stockCode.startsWith("H")){
				tradeLayout.setVisibility(View.GONE);
			}else{
				tradeLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
