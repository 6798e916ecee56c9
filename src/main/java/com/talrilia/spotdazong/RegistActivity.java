/*
 * Collects a user name, mobile number and email for registration, checking each field live as the
 * user types and again when the register button is clicked, then passes the values on to an event
 * handler. setViewsProperty looks up the views by key in viewHashMapObj, attaches the watchers and
 * the click listener, and creates the one shared Toast. Each is* validator returns a boolean and,
 * when toast is non-null, shows its error on that Toast. The watchers set toast to null for the
 * duration of a check, so typing only updates the inline check labels. A click that passes all
 * checks sends an "onClickRegist" event through eventHandlerProxy.
 */
package com.talrilia.spotdazong;

import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.spotdazong.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegistActivity extends SystemMenuBasicActivity {
	public static String userValue;
	private TextView toptext, tname;
	private TextView nosmscontent;
	private EditText editname,editcellphone,editemail;
	private TextView editnamecheck,editcellphonecheck,editemailcheck;
	private Button regist;
	private LinearLayout registlayout;
	/**
	 * Single Toast reused by every validator so a new message replaces the previous one;
	 * validators treat null as a request to stay silent.
	 */
	private Toast toast;
	
	public String setLayoutName() {
		// This screen's layout name is prepended to the base class's names, joined by a comma.
		return "regist_layout,"+super.setLayoutName();
	};
	public void setViewsProperty() {
		super.setViewsProperty();
		// Clears the shared registration-success flag that RegistActivityWeb.RegDialog sets to 1.
		Utility.isToRegistSuccess=0;
		toptext=(TextView)viewHashMapObj.get("toptext");
		toptext.setVisibility(View.VISIBLE);
		toptext.setText(R.string.regist);
		nosmscontent=(TextView)viewHashMapObj.get("nosmscontent");
		String smscontent=nosmscontent.getText().toString();
		SpannableStringBuilder style=new SpannableStringBuilder(smscontent);
		// Every occurrence of the literal "zhmm" gets its own red span; SPAN_EXCLUSIVE_EXCLUSIVE
		// keeps the colour from spreading to text inserted at either edge.
		Pattern p = Pattern.compile("zhmm");
		Matcher m = p.matcher(smscontent);
		while (m.find()) {
			ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
			style.setSpan(redSpan, m.start(), m.end(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		nosmscontent.setText(style);
		editname=(EditText)viewHashMapObj.get("editname");
		editcellphone=(EditText)viewHashMapObj.get("editcellphone");
		editemail=(EditText)viewHashMapObj.get("editemail");
		editnamecheck=(TextView)viewHashMapObj.get("namecheck");
		editcellphonecheck=(TextView)viewHashMapObj.get("editcellphonecheck");
		editemailcheck=(TextView)viewHashMapObj.get("editemailcheck");
		editname.addTextChangedListener(nameWatcher);
		editcellphone.addTextChangedListener(cellphoneWatcher);
		editemail.addTextChangedListener(emailWatcher);
		regist=(Button)viewHashMapObj.get("regist");
		regist.setOnClickListener(registListener);
		registlayout=(LinearLayout)viewHashMapObj.get("itemregist");
		tname=(TextView)viewHashMapObj.get("tname");
		// Created once with empty text, so validators only change its text and show it again.
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
	}
	public String SetViewOnClickListener() {
		return super.SetViewOnClickListener();
	}
	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		// Supplies the handler object; the click listener passes getEventHandlerInterface() to
		// eventHandlerProxy.
		return EventInterfaceFactory.getRegistInterface();
	}
	public boolean isRegisterReceiver(){
	    	return true;
	    };
	    public boolean isNeedBindService(){
		    	return true;
		    };
		    public boolean isMainActivity(){
		    	return false;
		    };
	
	private View.OnClickListener registListener=new View.OnClickListener(){

		public void onClick(View v) {
			// The name is not trimmed, unlike phone and email, so surrounding spaces count toward
			// its 3–12 length.
			String name = editname.getText().toString();
			String cellphone = editcellphone.getText().toString().trim();
			String email = editemail.getText().toString().trim();
			// Checks run in order and stop at the first failure, so at most one error toast
			// appears per click.
			if (!isUserName(name))
				return;
			if (!isMobileNO(cellphone))
				return;
			if (!isEmail(email))
				return;
			// The method name and the parameter map are dispatched together by eventHandlerProxy.
			String eventKthod="onClickRegist";
			HashMap<String, Object> paraHashMapObj=new HashMap<String, Object>();
			paraHashMapObj.put("view", v);
			paraHashMapObj.put("name", name);
			paraHashMapObj.put("cellphone", cellphone);
			paraHashMapObj.put("email", email);
			paraHashMapObj.put("activity", RegistActivity.this);
			paraHashMapObj.put("viewHashMapObj", viewHashMapObj);
			// Any exception from the dispatch is caught and ignored, so nothing is reported from
			// here.
			try {
				eventHandlerProxy(v, eventKthod, paraHashMapObj, getEventHandlerInterface());
			} catch (Exception e) {
			}

		
		}
		
	};
	TextWatcher nameWatcher=new TextWatcher(){

		@Override
		public void afterTextChanged(Editable s) {

			// Applies only the length rule of isUserName and not its first-character rule, so
			// "1ab" clears the marker but fails on click.
			if (s.length() >= 3 && s.length() <= 12) {
				editnamecheck.setText("");
			} else {
				editnamecheck.setText("*");	
			}
		
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		
		}
		
	};
	TextWatcher passwordWatcher=new TextWatcher(){

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
		
	};
	TextWatcher passwordconfirmWatcher=new TextWatcher(){

		@Override
		public void afterTextChanged(Editable s) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
		
	};
	TextWatcher cellphoneWatcher = new TextWatcher() {
		public void afterTextChanged(Editable s) {
			// onTextChanged runs before afterTextChanged, so on an emptied field this 14-size "*"
			// replaces the 9-size error text just set.
			if(s.length()==0){
				editcellphonecheck.setText("*");
				editcellphonecheck.setTextSize(14);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String phoneNo=s.toString();
			// With toast null, isMobileNO skips its toast branch; the saved Toast is restored
			// right after the check.
			Toast savedToast = toast;
			toast = null;
			boolean valid = isMobileNO(phoneNo);
			toast = savedToast;
			if(valid){
				editcellphonecheck.setText("");
			}else{
				editcellphonecheck.setText("输入规范号码");
				editcellphonecheck.setTextSize(9);
			}
		}
	};
	TextWatcher emailWatcher = new TextWatcher() {
		public void afterTextChanged(Editable s) {
			if(s.length()==0){
				editemailcheck.setText("*");
				editemailcheck.setTextSize(14);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Uses the same toast suppression as the cellphone watcher, so only the label changes
			// while typing.
			String nameNo=s.toString();
			Toast savedToast = toast;
			toast = null;
			boolean valid = isEmail(nameNo);
			toast = savedToast;
			if(valid){
				editemailcheck.setText("");
			}else{
				editemailcheck.setText("输入规范邮箱");
				editemailcheck.setTextSize(9);
			}
		}
	}; 
	/**
	 * Fails on an empty name, a length outside 3–12, or a leading digit: "abc" passes, while "ab"
	 * and "9abc" fail.
	 */
	public boolean isUserName(String username) {
		boolean b = true;
		String errMsg = null;
		if (TextUtils.isEmpty(username)) {
			errMsg = "用户名为空！";
			b = false;
		} else {
			if (username.length() >= 3 && username.length() <= 12) {
				// Reached only when the length is at least 3, so charAt(0) in isFirstNum cannot go
				// out of range.
				if (isFirstNum(username)) {
					errMsg = "用户名第一位不能是数字！";
					b = false;
				}
			} else {
				errMsg = "请输入3-12个字符的用户名！";
				b = false;
			}
		}
		if (!b) {
			// A null toast means the caller wants the result without any message.
			if (toast == null)
				return b;
			Util.toastCancel(toast);
			toast.setText(errMsg);
			toast.show();
			}
		return b;
	}
		private boolean isFirstNum(String username) {
			char firstNum = username.charAt(0);
			return TextUtils.isDigitsOnly(String.valueOf(firstNum));
		}
	/**
	 * Accepts 4 to 20 characters of any kind; an empty string gets its own message.
	 */
	public boolean isPassword(String password) {
		boolean b = true;
		String errMsg = null;
		if (TextUtils.isEmpty(password)) {
			errMsg = "密码为空！";
			b = false;
		} else {
			if (!(password.length() >= 4 && password.length() <= 20)) {
				errMsg = "请输入4－20个字符的密码！";
				b = false;
			}
		}
		if (!b) {
			if (toast == null)
				return b;
			Util.toastCancel(toast);
			toast.setText(errMsg);
			toast.show();
		}
		return b;
	}
	public boolean isConfirmPassword(String confirmPassword,
			String originallyPassword) {
		boolean b = true;
		String errMsg = null;
		if (TextUtils.isEmpty(confirmPassword)) {
			errMsg = "确认密码为空";
			b = false;
		} else {
			// equals makes this an exact, case-sensitive match; an empty confirmation is rejected
			// before the comparison.
			if (!confirmPassword.equals(originallyPassword)) {
				errMsg = "两次输入的密码不一致，请重新输入！";
				b = false;
			}
		}
		if (!b) {
			if (toast == null)
				return b;
			Util.toastCancel(toast);
			toast.setText(errMsg);
			toast.show();
		}
		return b;
	}

	/**
	 * Checks run in order: empty, then pattern, then length over 60, so an overlong but
	 * well-formed address gets the "too long" message.
	 */
	public boolean isEmail(String email) {
		boolean b = true;
		String errMsg = null;
		String str = "^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$";
		if (TextUtils.isEmpty(email)) {
			errMsg = "邮箱为空！";
			b = false;
		} else {
			if (!email.matches(str)) {
				errMsg = "请输入有效邮箱！";
				b = false;
			} else {
				if (email.length() > 60) {
					errMsg = "邮件地址过长！";
					b = false;
				}
			}
		}
		if (!b) {
			if (toast == null)
				return b;
			Util.toastCancel(toast);
			toast.setText(errMsg);
			toast.show();
		}
		return b;
	}

	/**
	 * Checks run in order: empty, then exactly 11 characters, then the prefix pattern;
	 * "1381234567" (10 digits) fails the length check.
	 */
	public boolean isMobileNO(String mobiles) {
		boolean b = true;
		String errMsg = null;
		// For "13812345678": "138" matches 13[0-9], then \d{8} takes "12345678".
		String str = "^((13[0-9])|(15[^4,\\D])|(18[0,2,5-9]))\\d{8}$";
		if (TextUtils.isEmpty(mobiles)) {
			errMsg = "手机号码为空！";
			b = false;
		} else {
			if (mobiles.length() != 11) {
				errMsg = "请输入11位手机号码！";
				b = false;
			} else {
				if (!mobiles.matches(str)) {
					errMsg = "请输入有效的手机号码！";
					b = false;
				}
			}
		}
		if (!b) {
			if (toast == null)
				return b;
			Util.toastCancel(toast);
			toast.setText(errMsg);
			toast.show();

		}
		return b;
	}
	
	@Override
	public void onResume() {	
		super.onResume();
		// Analytics session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);		
	}
	
	@Override
	public void onPause() {		
		super.onPause();
		MobclickAgent.onPause(this);		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any toast still showing so it does not outlive the activity.
		if (toast != null)
			toast.cancel();
	}
	
}
