/*
 * Download screen for one broker app. On open it shows dialog 0, queues the incoming request, and
 * keeps the download, disclaimer and error areas hidden until showContent or showError is called.
 * init(Broker) fills the name, the highlighted notice and the disclaimer, and stores the link the
 * download button uses. The download button starts a progress download only when the link is
 * non-empty and the static TradeTool.isStartDownBoo flag is clear; it sets that flag, and onResume
 * and onDestroy clear it. The agreement checkbox turns the button on and off, and tapping the
 * error area hides everything and queues the same request again.
 */
package com.talrilia.spotdazong;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.com.ApplicationDialogUtils;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.data.entity.Broker;
import com.talrilia.spotdazong.data.entity.TradeTool;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.umeng.analytics.MobclickAgent;

/**
 * 开户下载Activity
 *
 */
public class TradeDownActivity extends SystemMenuBasicActivity {

	private String tradeTypeName;
	private RelativeLayout backBtn;
	private RelativeLayout errorLayout;
	private TextView toptext;
	private ScrollView mzxyContentLayout;
	private LinearLayout downContentLayout;
	private TextView brokerNameView;
	private TextView tradeDownStrView;
	private TextView mzxyContentView;
	private TextView tradeDecBtn;
	private Button backBrokerBtn;
	private Button downBrokerBtn;
	private CheckBox tradeCheckBtn;
	
	/**
	 * Comes from the request and is shown before init runs. init uses a local variable of the same
	 * name, so this field, which is also passed to the download dialog, keeps the request's value.
	 */
	private String brokerName;
	/**
	 * Set only through setDownUrl, for example by init. While it is null or empty, the download
	 * button does nothing.
	 */
	private String downUrl;
	
	@Override
	public String setLayoutName() {
		isshowpmd = -1;
		return "tradedown_layout";
	}
	@Override
	public void getInitBundle() {
		Intent intent = getIntent();
		if (intent != null){
			Bundle bundle = intent.getExtras();
			if (bundle != null){
				initRequest = (ActivityRequestContext) bundle.getSerializable("initRequest");
				if (initRequest != null){
					brokerName = initRequest.getBrokerName(); 
					tradeTypeName = initRequest.getTradeTypeName() ;
					if (!isFinishing()){
						super.showDialog(0);
					}
					addRequestToRequestCache(initRequest);
				}
			}
		}
	}
	
	@Override
	public void setViewsProperty() {
		isneedchangemenubg = false;
		isneedgetnewtype = 0;
		toptext = (TextView) viewHashMapObj.get("tradeTitle");
		toptext.setText(tradeTypeName);
		backBtn = (RelativeLayout) viewHashMapObj.get("back");
		backBtn.setOnClickListener(btnListener);
		//错误页面
		errorLayout = (RelativeLayout) viewHashMapObj.get("errorLayout");
		errorLayout.setOnClickListener(btnListener);
		//免责声明内容布局
		mzxyContentLayout = (ScrollView) viewHashMapObj.get("mzxyContentLayout");
		mzxyContentLayout.setVisibility(View.GONE);
		//下载页面布局
		downContentLayout = (LinearLayout) viewHashMapObj.get("downContentLayout");
		downContentLayout.setVisibility(View.GONE);
		brokerNameView = (TextView) viewHashMapObj.get("brokerName");
		tradeDownStrView = (TextView) viewHashMapObj.get("tradeDownStr");
		mzxyContentView = (TextView) viewHashMapObj.get("mzxyContent");
		brokerNameView.setText(brokerName);
		//文字下划线
		tradeDecBtn = (TextView)viewHashMapObj.get("tradeDecBtn");
		// setFlags replaces every paint flag, so after this the text carries only the underline
		// flag.
		tradeDecBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tradeDecBtn.setTextColor(0xff000e50);
		backBrokerBtn = (Button) viewHashMapObj.get("backBrokerBtn");
		downBrokerBtn = (Button) viewHashMapObj.get("downBrokerBtn");
		tradeDecBtn.setOnClickListener(btnListener);
		backBrokerBtn.setOnClickListener(btnListener);
		downBrokerBtn.setOnClickListener(btnListener);
		tradeCheckBtn =  (CheckBox) viewHashMapObj.get("tradeCheckBtn");
		tradeCheckBtn.setOnCheckedChangeListener(changeListener);
		// The listener is registered before this call, so if the box changes to checked here, the
		// listener enables the download button and gives it its active background.
		tradeCheckBtn.setChecked(true);
		// Hides the error area as well, leaving all three areas hidden while the request is
		// loading.
		hideContent();
	}
	
	public void init(Broker broker){
		// Any null broker field or failed span call is caught and printed. The views set before
		// the failure keep their new values, and the rest stay as they were.
		try {
			String brokerName = broker.getBrokerName(); 
			String brokerApkSize = broker.getBrokerApkSize();
			String brokerLink = broker.getBrokerLink();
			String brokerWxts = broker.getBrokerWxts(); 
			setDownUrl(brokerLink);
			brokerNameView.setText(brokerName);
			// Example: for the notice "Download X (12MB)" with name "X" and size "12MB", ii is 9
			// and i is 12, so spans [9,10) and [12,16) are colored. If either text is missing,
			// indexOf returns -1 and setSpan throws, which the catch handles.
			int i = brokerWxts.indexOf(brokerApkSize);
			int ii = brokerWxts.indexOf(brokerName);
			//文字颜色
			SpannableStringBuilder style=new SpannableStringBuilder(brokerWxts);
			style.setSpan(new ForegroundColorSpan(Color.rgb(0x74, 0x00, 0x00)),ii,ii+brokerName.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			style.setSpan(new ForegroundColorSpan(Color.rgb(0x74, 0x00, 0x00)),i,i+brokerApkSize.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			tradeDownStrView.setText(style);
			mzxyContentView.setText(broker.getBrokerWaiver());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
		// The flag is static and shared, so returning to this screen allows a new download to
		// start even if an earlier one set the flag.
		TradeTool.isStartDownBoo = false;
	}
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		//系统收到内存不足 finish(),或者系统自动重启 finish()………的情况下，就会调用这个方法。
		super.onDestroy();
		// Also cleared on destroy, so a later download screen is not blocked.
		TradeTool.isStartDownBoo = false;
	}
	@Override
	public String SetViewOnClickListener() {
		return null;
	}
	
	View.OnClickListener btnListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.back){
				finish();
			} else if (id == R.id.backBrokerBtn){
				finish();
			} else if (id == R.id.tradeDecBtn){
				
			} else if (id == R.id.downBrokerBtn){
				try {
					if(downUrl != null && downUrl.length() > 0 && !TradeTool.isStartDownBoo){
						//启动一个进度框，下载apk
						TradeTool.isStartDownBoo = true;
						ApplicationDialogUtils dialogUtils = new ApplicationDialogUtils();
						dialogUtils.showDownLoadProgressDialog(TradeDownActivity.this, downUrl,brokerName);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (id == R.id.errorLayout){
				// Retry: the error area hides itself and the saved initRequest is queued again.
				hideContent();
				addRequestToRequestCache(initRequest);
			}
		}
	};
	
	CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener(){
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The checked state controls both the enabled state and the background drawable of the
            // download button.
            if(isChecked){
            	//可以有下载
            	downBrokerBtn.setEnabled(true);
            	downBrokerBtn.setBackgroundResource(R.drawable.tradedecbtn);
            }else{
            	downBrokerBtn.setEnabled(false);
            	downBrokerBtn.setBackgroundResource(R.drawable.tradedecbtn_no);
            }
        }};
	
	
	
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		Object obj = EventInterfaceFactory.getTradeDownInterface();
		return obj;
	}
	@Override
	public boolean isRegisterReceiver() {
		return true;
	}
	@Override
	public boolean isNeedBindService() {
		return true;
	}
	@Override
	public boolean isMainActivity() {
		return false;
	}
	public String getDownUrl() {
		return downUrl;
	}
	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}
	
	public void showContent(){
		downContentLayout.setVisibility(View.VISIBLE);
		mzxyContentLayout.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
	}
	
	@Override
	public void showError(){
		downContentLayout.setVisibility(View.GONE);
		mzxyContentLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}
	
	public void hideContent(){
		downContentLayout.setVisibility(View.GONE);
		mzxyContentLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
	}
}
