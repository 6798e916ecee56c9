/*
 * Handles data refreshes and the add/remove watchlist ("自选") button for a real-time index chart
 * screen. onDataRefeshHandle takes parsed results for the COMMAND_LAYOUT_RT_ZS request and passes
 * price, rise and markup strings to the activity. It also fills two groups of views that
 * updateView and updateView_ look up from the view map on first use. A click on the add-stock
 * button opens a confirm dialog through showCustomeDialog, whose buttons call onClickOK or
 * onClickNo by name on the handler from EventInterfaceFactory. The static isShowDialogBoo flag
 * blocks a second dialog until one of those paths clears it.
 */
package com.talrilia.spotdazong.event.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.AlertCommonDialogConfig;
import com.talrilia.spotdazong.com.ApplicationDialogUtils;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.data.entity.IEntityData;
import com.talrilia.spotdazong.data.entity.MyStockManager;
import com.talrilia.spotdazong.data.entity.StockManager;
import com.talrilia.spotdazong.data.entity.WidgetStockManager;
import com.talrilia.spotdazong.data.resolver.impl.LocalStockData;
import com.talrilia.spotdazong.data.resolver.impl.ServiceImageDataContextParseUtil;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;
import com.talrilia.spotdazong.image.basic.ImageUtil;
import com.talrilia.spotdazong.util.Util;
import com.talrilia.spotdazong.wx.WxDPRTImageActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The view fields below start null and are cached from the map passed to the refresh callback, so
 * later refreshes only rewrite text and colours.
 */
public class WxDaPanImageEventImpl extends SystemMenuBasicEventImpl {

	private TextView newPriceView,unchangeView,unchangeTitle;
	private TextView riseView,riseView_;
	private TextView markUpView,markUpView_;
	private TextView totalTurnoverView;
	private TextView bullishView;
	private TextView volumeRateView;
	private TextView circulationView;
	private TextView bearishView;
	private ImageView arrowView,arrowView_;
	private Toast toast;
	/**
	 * Static, so it is shared by every instance; it is set when the click path starts and cleared
	 * by onClickOK, onClickNo or the 200-stock limit branch.
	 */
	public static boolean isShowDialogBoo = false;
	
	private TextView stockNameView;
	private TextView stockCodeView;
	private TextView newPriceView_;
	
	private TextView totalTurnoverTitle,bullishTitle,volumeRateTitle,circulationTitle,bearishTitle;
	
	/**
	 * Read from the map key "activity" by the first refresh or click that finds it null, then
	 * reused.
	 */
	private WxDPRTImageActivity activity;
	@Override
	@SuppressWarnings("deprecation")
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		if (activity == null) {
			activity = (WxDPRTImageActivity) viewHashMap.get("activity");
		}
		// A null list only closes the dialog; the superclass handler is not called in that case.
		if(dataList==null){
			activity.closeDialog(0);
		}
		else {
			// Only a non-empty result for the real-time index request changes this screen; other
			// request IDs still reach the superclass call below.
			if (dataList != null && dataList.size() != 0 && R.string.COMMAND_LAYOUT_RT_ZS==requestID) {
				IEntityData mImageEntity = ServiceImageDataContextParseUtil.getImageEntity(dataList);
				String stockMark = activity.getStockMark();
				// The entity's market mark is copied only when the activity has none yet, so an
				// existing mark is kept.
				if (stockMark == null || "".equals(stockMark)) {
					activity.setStockMark(mImageEntity.stockMarkt());
				}
				// When the entity reports size 0, the activity's drawing state is cleared and only
				// the text strings are set. The views and the activity's entity are left
				// untouched.
				if (mImageEntity != null && mImageEntity.size() == 0) {
					activity.clearDrawState();
					activity.setPriceStr(mImageEntity.newPrice());
					activity.setRiseStr(mImageEntity.rise());
					activity.setMarkupStr(mImageEntity.markUp());
				} else {
					if (newPriceView == null) {
						updateView(viewHashMap, mImageEntity);
						updateView_(viewHashMap, mImageEntity);
					} else {
						updateView(viewHashMap, mImageEntity);
						updateView_(viewHashMap, mImageEntity);
					}
					// The strings are pushed after the views are filled, and the entity is handed
					// to the activity last.
					activity.setPriceStr(mImageEntity.newPrice());
					activity.setRiseStr(mImageEntity.rise());
					activity.setMarkupStr(mImageEntity.markUp());
					activity.setImageEntity(mImageEntity);
				}
			}
			super.onDataRefeshHandle(viewHashMap, requestID, state, dataList,
					isRefresh);
			activity.closeDialog(0);
		}
	}
	
	@SuppressWarnings("deprecation")
	private void updateView(HashMap<String, Object> viewHashMap, IEntityData mImageEntity) {
		// A null newPriceView means this is the first call, so views are fetched and the font
		// sizes and title colours are applied once; later calls skip this block.
		if (newPriceView == null) {
			newPriceView = (TextView) viewHashMap.get("newPriceView");
			riseView = (TextView) viewHashMap.get("riseView");
			markUpView = (TextView) viewHashMap.get("markUpView");
			totalTurnoverView = (TextView) viewHashMap.get("totalTurnoverView");
			bullishView = (TextView) viewHashMap.get("bullishView");
			volumeRateView = (TextView) viewHashMap.get("volumeRateView");
			unchangeView = (TextView) viewHashMap.get("unchangeView");
			circulationView = (TextView) viewHashMap.get("circulationView");
			bearishView = (TextView) viewHashMap.get("bearishView");
			arrowView = (ImageView) viewHashMap.get("arrowView");
			
			totalTurnoverView.setTextSize(activity.getInfoFontSize());
			bullishView.setTextSize(activity.getInfoFontSize());
			volumeRateView.setTextSize(activity.getInfoFontSize());
			unchangeView.setTextSize(activity.getInfoFontSize());
			circulationView.setTextSize(activity.getInfoFontSize());
			bearishView.setTextSize(activity.getInfoFontSize());
			
			totalTurnoverTitle = (TextView) viewHashMap.get("totalTurnoverTitle");
			bullishTitle = (TextView) viewHashMap.get("bullishTitle");
			volumeRateTitle = (TextView) viewHashMap.get("volumeRateTitle");
			unchangeTitle = (TextView) viewHashMap.get("unchangeTitle");
			circulationTitle = (TextView) viewHashMap.get("circulationTitle");
			bearishTitle = (TextView) viewHashMap.get("bearishTitle");
			
			totalTurnoverTitle.setTextSize(activity.getInfoFontSize());
			bullishTitle.setTextSize(activity.getInfoFontSize());
			volumeRateTitle.setTextSize(activity.getInfoFontSize());
			unchangeTitle.setTextSize(activity.getInfoFontSize());
			circulationTitle.setTextSize(activity.getInfoFontSize());
			bearishTitle.setTextSize(activity.getInfoFontSize());
			
			totalTurnoverTitle.setTextColor(0xFF383838);
			bullishTitle.setTextColor(0xFF383838);
			volumeRateTitle.setTextColor(0xFF383838);
			unchangeTitle.setTextColor(0xFF383838);
			circulationTitle.setTextColor(0xFF383838);
			bearishTitle.setTextColor(0xFF383838);
		}
		// One colour, chosen from the rise value, is shared by the price, rise and markup texts,
		// and the arrow image is also picked from rise.
		int fontColor = ImageUtil.utilFuncGetPriceColor(mImageEntity.rise());
		newPriceView.setTextColor(fontColor);
		newPriceView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.newPrice()));
		arrowView.setImageResource(ImageUtil.utilFuncGetImage(mImageEntity.rise()));
		riseView.setTextColor(fontColor);
		riseView.setText(ImageUtil.utilFuncGetValue(mImageEntity.rise()));
		markUpView.setTextColor(fontColor);
		markUpView.setText(ImageUtil.utilFuncGetValue(mImageEntity.markUp()));
		// These fixed ARGB colours are reapplied on every refresh; bullish and bearish each get
		// their own constant, and the rest share one.
		totalTurnoverView.setTextColor(0xFF383838);
		bullishView.setTextColor(0xFF982D26);
		volumeRateView.setTextColor(0xFF383838);
		unchangeView.setTextColor(0xFF383838);
		circulationView.setTextColor(0xFF383838);
		bearishView.setTextColor(0xFF1E6A0C);
		totalTurnoverView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.turnover()));
		bullishView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.bullish()));
		volumeRateView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.vol()));
		unchangeView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.unchange()));
		circulationView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.circulation()));
		bearishView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.bearish()));
	}
	
	@SuppressWarnings("deprecation")
	private void updateView_(HashMap<String, Object> viewHashMap, IEntityData mImageEntity) {
		// The header views are looked up once; on screens at most 320 pixels tall
		// (Utility.screenHeight), the name and code are set to size 18.
		if(stockNameView==null){
			stockNameView = (TextView) viewHashMap.get("stockNameView");
			stockCodeView = (TextView) viewHashMap.get("stockCodeView");
			newPriceView_ = (TextView) viewHashMap.get("newPriceView_");
			riseView_ = (TextView) viewHashMap.get("riseView_");
			markUpView_ = (TextView) viewHashMap.get("markUpView_");
			arrowView_ = (ImageView) viewHashMap.get("arrowView_");
			if(Utility.screenHeight<=320){
				stockNameView.setTextSize(18);
				stockCodeView.setTextSize(18);
			}
		}
		String tempName = activity.getStockName();
		String stockCode = activity.getStockCode();
		// Names are cut to 10 characters only for codes starting with "H". For example, a
		// 12-character name with code "H1" shows its first 10 characters followed by "(H1)".
		if(tempName!=null && stockCode.startsWith("H") && tempName.length()>10){
			tempName=tempName.substring(0,10);
		}
		stockNameView.setText(tempName+"("+stockCode+")");
		stockCodeView.setText(activity.getStockCode());
		int fontColor = ImageUtil.utilFuncGetPriceColor(mImageEntity.rise());
		newPriceView_.setTextColor(fontColor);
		newPriceView_.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.newPrice()));
		arrowView_.setImageResource(ImageUtil.utilFuncGetImage(mImageEntity.rise()));
		riseView_.setTextColor(fontColor);
		riseView_.setText(ImageUtil.utilFuncGetValue(mImageEntity.rise()));
		markUpView_.setTextColor(fontColor);
		markUpView_.setText(ImageUtil.utilFuncGetValue(mImageEntity.markUp()));
	}
	
	@Override
	public void setMenuBgReturn(View view, HashMap<String, Object> param) {
		super.setMenuBgReturn(view, param);
	}
	
	/**
	 * 点击加入自选
	 */
	public void onClickAddStockLayout(View view, HashMap<String, Object> viewHashMap){
		if (activity == null) {
			activity = (WxDPRTImageActivity) viewHashMap.get("activity");
		}
		// Without a network connection, the activity's own watchlist message is shown and no
		// dialog opens.
		if(!Util.isNetworkConnected()){
			activity.showMystockInfo();
		}else{
			// While the flag is set, further clicks do nothing until a dialog button or the limit
			// branch clears it.
			if(!isShowDialogBoo){
				// A single toast is created and reused; Util.toastCancel is called before its text
				// is replaced.
				if(toast==null){
					toast=Toast.makeText(activity, "", Toast.LENGTH_SHORT);
				}
				isShowDialogBoo = true;
				String stockCode = activity.getStockCode();
				String stockName = activity.getStockName();
				String innerCode = activity.getInnerCode();
				// A stock not yet in the shared list goes to the add path, capped at 200. With 200
				// entries stored, the limit toast shows and the flag is cleared; with 199, the
				// "加入" dialog opens. A stock already in the list gets the "删除" dialog.
				if(!Utility.isHaveStock(innerCode, Utility.shareStockRecent)){
					if(Utility.shareStockRecent.size()>=200){
						Util.toastCancel(toast);
						toast.setText("自选股已超过200只,请删除后再添加");
						toast.show();
						isShowDialogBoo = false;
					}else{
						showCustomeDialog(activity, "加入自选股",stockName + "  "+stockCode, "加入");
					}
					
				}else{
					showCustomeDialog(activity, "删除自选股",stockName + "  " +stockCode, "删除");
				}
			}
		}
	}
	
	public void onClickOK(DialogInterface dialog, HashMap<String, Object> viewHashMap) {
		// The map holds the activity showCustomeDialog was given: this handler's own screen.
		WxDPRTImageActivity activity = (WxDPRTImageActivity) viewHashMap.get("activity");
		isShowDialogBoo = false;
		String stockName = activity.getStockName();
		String tempInnerCode=null,innerCode=activity.getInnerCode();
		tempInnerCode=innerCode;
		String stockCode = activity.getStockCode();
		String stockMark=activity.getStockMark();
		String futuresId = activity.getFuturesId();
		String futuresMaket = activity.getFuturesMaket();
		// The button label stored by showCustomeDialog selects the add or delete branch.
		String yesBtnName = viewHashMap.get("yesBtnName").toString();
		// tempInnerCode keeps the raw inner code for WidgetStockManager. innerCode is rewritten
		// with the market mark and used for lookups in the shared recent list.
		innerCode = StockManager.getInnerCode(stockMark, innerCode);
		if("加入".equals(yesBtnName)){
			// The saved record takes futuresId as its inner code and futuresMaket as its market.
			// The button icon changes only when addStockRecent returns "添加成功". The remote sync
			// runs only for a user whose state is 1.
			LocalStockData sd = new LocalStockData();
			sd.setCode(stockCode);
			sd.setMarket(futuresMaket);
			sd.setInnerCode(futuresId);
			sd.setName(stockName);
			String str = Utility.addStockRecent(sd, Utility.shareStockRecent, false);
			WidgetStockManager.addStock(stockName, tempInnerCode, stockCode, stockMark);
			if("添加成功".equals(str)){
				((ImageView)activity.findViewById(R.id.addStock)).setBackgroundResource(R.drawable.deletestock);
				if(Utility.userinfo!=null && Utility.userinfo.getState()== 1)
					MyStockManager.synMyStock(activity, sd);
			}
		}else if("删除".equals(yesBtnName)){
			// The entry is fetched before it is deleted so it can still be passed to delMyStock.
			// On success, GridEventImpl.isClearZXG is set and the icon goes back to "add".
			LocalStockData sd = Utility.getLocalStockInRecent(innerCode, Utility.shareStockRecent);
			boolean boo = Utility.deleteStockRecent(innerCode, Utility.shareStockRecent);
			WidgetStockManager.delStock(tempInnerCode);
			if(boo){
				GridEventImpl.isClearZXG=true;
				((ImageView)activity.findViewById(R.id.addStock)).setBackgroundResource(R.drawable.addstock);
				if(Utility.userinfo!=null && Utility.userinfo.getState()== 1)
					MyStockManager.delMyStock(activity, sd);
			}
		}
	}
	
	/**
	 * The flag is cleared and the dialog is closed here; onClickOK clears the flag but does not
	 * dismiss the dialog itself.
	 */
	public void onClickNo(DialogInterface dialog, HashMap<String, Object> viewHashMap) {
		isShowDialogBoo = false;
		dialog.dismiss();
	}
	
	/**
	 * The same map, holding the activity and the yes-button label, is passed to both buttons. The
	 * handlers are named as strings, so renaming onClickOK or onClickNo breaks the dialog.
	 */
	public static void showCustomeDialog(Activity activity,String titleStr,String message, String yesBtnName) {
		ApplicationDialogUtils dialogUtils = new ApplicationDialogUtils();
		AlertCommonDialogConfig alertConfig = new AlertCommonDialogConfig();
		alertConfig.setTitle(titleStr);
		alertConfig.setMessage(message);
		alertConfig.setYesButton(yesBtnName);
		alertConfig.setYesButtonClickName("onClickOK");
		HashMap<String, Object> viewHashMapObj = new HashMap<String, Object>();
		viewHashMapObj.put("activity", activity);
		viewHashMapObj.put("yesBtnName", yesBtnName);
		alertConfig.setYesButtonClickMethodParam(viewHashMapObj);
		alertConfig.setNoButton("取消");
		alertConfig.setNoButtonClickName("onClickNo");
		alertConfig.setNoButtonClickMethodParam(viewHashMapObj);
		// If the factory throws ApplicationException, no click target is set, but the dialog is
		// still created.
		try {
			alertConfig.setEventClickobj(EventInterfaceFactory.getWxDaPanImageInterface());
		} catch (ApplicationException e) {
		}
		dialogUtils.createCustomDialog(alertConfig, activity);
	}
	
}
