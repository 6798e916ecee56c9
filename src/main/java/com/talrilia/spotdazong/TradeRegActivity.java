/*
 * Registration form for simulated trading. setViewsProperty looks up the phone field, the SMS code
 * field and two buttons in viewHashMapObj by name and attaches one shared click listener to them
 * and to the back view. Event handling comes from the object that
 * EventInterfaceFactory.getTradeRegInterface() returns, and resume and pause are reported to
 * MobclickAgent.
 */
package com.talrilia.spotdazong;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.umeng.analytics.MobclickAgent;

/**
 * 注册模拟交易Activity
 * 
 */
public class TradeRegActivity extends SystemMenuBasicActivity {

	private EditText phoneViwe;
	private EditText verifyCodeView;
	private Button verifyBtn;
	private Button sendCodeBtn;
	private RelativeLayout backBtn;

	@Override
	public String setLayoutName() {
		isshowpmd = -1;
		return "tradereg_layout";
	}

	@Override
	public void setViewsProperty() {
		isneedchangemenubg = false;
		isneedgetnewtype = 0;
		phoneViwe = (EditText) viewHashMapObj.get("trade_phone_ed");
		verifyCodeView = (EditText) viewHashMapObj.get("trade_msm_code_ed");
		verifyBtn = (Button) viewHashMapObj.get("trade_verify_btn");
		sendCodeBtn = (Button) viewHashMapObj.get("trade_getcode_btn");
		backBtn = (RelativeLayout) viewHashMapObj.get("back");

		verifyBtn.setOnClickListener(btnListener);
		sendCodeBtn.setOnClickListener(btnListener);
		backBtn.setOnClickListener(btnListener);
	}

	@Override
	public String SetViewOnClickListener() {
		return "";
	}

	View.OnClickListener btnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the back id is matched in this listener.
			int id = v.getId();
			if (id == R.id.back) {
				finish();
			}
		}
	};

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		// The base call runs first, but its return value is dropped in favour of the factory's
		// interface.
		super.setEventHandlerInterface();
		Object obj = EventInterfaceFactory.getTradeRegInterface();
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

	@Override
	protected void onDestroy() {
		// 系统收到内存不足 finish(),或者系统自动重启 finish()………的情况下，就会调用这个方法。
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
