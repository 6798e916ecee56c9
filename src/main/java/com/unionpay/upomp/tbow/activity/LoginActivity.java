/*
 * Logs the user in with a name picked from an autocomplete list of earlier names, a password typed
 * in PasswordKeyboardActivity, and an image verify code. onResume copies the keyboard's shared
 * buffer into loginPassChars and masks it on the button. It also refreshes the verify code unless
 * the screen is returning from the keyboard. netConnectFinish handles the login result; on failure
 * it shows the reason unless the request was cancelled, then fetches a new verify code.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.unionpay.upomp.tbow.network.upay.UPay_5_2_Login;
import com.unionpay.upomp.tbow.utils.MyBaseActivity;

/**
 * Login screen; after a successful login it opens CardMainActivity when entered from tab 3 and ChangeUserInfoActivity otherwise.
 */
public class LoginActivity extends BaseTabActivity {
	protected static boolean fromLogin = false;
	/**
	 * Set by whoever opens this screen and reset after a successful login, so later logins go to
	 * ChangeUserInfoActivity again.
	 */
	protected static boolean fromTab3CardMain = false;			// 是否来自tab3
	
	/**
	 * Set to true in onCreate and reset to false by GetPasswordActivity.onResume.
	 */
	protected static boolean Tab2UserMainIsLive = false;
	
	private Button btnRegister;
	private Button btnForgetPw;
	private Button btnLoginPw; // 登录密码，在密码键盘返回后更新内容
	private Button btnLogin;
	
	char[] loginPassChars = null;

	AutoCompleteTextView etLoginName;
	protected ImageVerifyCodeView mImageVerifyCode1;

	private int[] verifyCodeIds = {
			MyBaseActivity.getResourceId("id", "edittext_verify_num"),
			MyBaseActivity.getResourceId("id", "login_verify_num_img"),
			MyBaseActivity.getResourceId("id", "login_verify_num_progress") };

	/**
	 * 获取验证码连接超时
	 */
	@Override
	protected void timeoutManage_NetVerifyCode() {
		// Each verify-code callback marks the fetch finished through setFinishURL when isFinishURL
		// reports true.
		if ( mImageVerifyCode1.isFinishURL() ) {
			mImageVerifyCode1.setFinishURL();
		}
	}

	/**
	 * 获取验证码连接的错误时，做的动作
	 */
	@Override
	protected void connectErrorManage_NetVerifyCode() {
		if ( mImageVerifyCode1.isFinishURL() ) {
			mImageVerifyCode1.setFinishURL();
		}
	}

	@Override
	protected void netConnectFinish_NetVerifyCode() {
		// The finish callback first returns if timeoutExitDialog_NetVerifyCode reports true.
		if ( timeoutExitDialog_NetVerifyCode() ) {
			return;
		}
		
		if ( mImageVerifyCode1.isFinishURL() ) {
			mImageVerifyCode1.setFinishURL();
		}
	}
	
	
	/**
	 * netConnectFinish acts only while this is non-null and nulls it on both outcomes.
	 */
	public UPay_5_2_Login mLogin;

	@Override
	protected void netConnectFinish() {
		if ( timeoutExitDialog() ) {
			return;
		}
		
		if (mLogin != null) {
			if (mLogin.getIsRequestOk()) {	
				if ( fromTab3CardMain ) {	// 判断是否来自tab3
					startActivity(new Intent(LoginActivity.this, CardMainActivity.class));
				} else {
					startActivity(new Intent(LoginActivity.this, ChangeUserInfoActivity.class));
				}
				fromTab3CardMain = false;
				
				// The user is marked as logged in and this screen finishes right after the next
				// activity is started.
				setUserIsLogin(true); 
				finish(); 
				mLogin = null;
				netConnectProgressCancel();
			} else {
				if ( !mLogin.isMyCancel ) {
					ToastInfo(mLogin.getRespDesc()); 
				}
				mLogin = null;
				netConnectProgressCancel();
				
				// A failed attempt fetches a new verify code, so the retry shows a fresh image.
				mImageVerifyCode1.onStart();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MyBaseActivity.getResourceId("layout", "upomp_tbow_user_login")); 

		btnRegister = (Button) findViewById(MyBaseActivity.getResourceId("id", "button_register"));
		btnForgetPw = (Button) findViewById(MyBaseActivity.getResourceId("id", "button_forgetpw"));
		btnLoginPw = (Button) findViewById(MyBaseActivity.getResourceId("id", "button__loginpw"));
		btnLogin = (Button) findViewById(MyBaseActivity.getResourceId("id", "button_login"));
		
		mImageVerifyCode1 = new ImageVerifyCodeView(this, verifyCodeIds);
		
		/*<事件响应>*/
		// 点击注册按钮 
		btnRegister.setOnClickListener(new LoginToCardVerifyListener(LoginActivity.this));  
		// 登录密码输入
		btnLoginPw.setOnClickListener(new LoginPasswordListener(LoginActivity.this));
		// 点击“登录”登录按钮
		btnLogin.setOnClickListener(new LoginSubmitListener(LoginActivity.this));
		// 点击忘记登录密码事件
		btnForgetPw.setOnClickListener(new LoginToUserMainListener(LoginActivity.this));  
		 
		// The flag is left by the register screen; the alert is shown once here and the flag is
		// reset so it does not repeat.
		if ( UserRegisterActivity.registSuccess ) {		// 用户注册成功后，提示框显示一段文字
			LoginActivity.showErrorAlert(LoginActivity.this, (byte) 1, (byte) 15);
			UserRegisterActivity.registSuccess = false;
		}
		
		/* 自动补全文本框：
		 * 用户输入时从已登录过的用户名中给出下拉建议。
		 */ 
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(LoginActivity.this,
				android.R.layout.simple_dropdown_item_1line, oldUserName);
		etLoginName = (AutoCompleteTextView) findViewById(MyBaseActivity.getResourceId("id", "edittext_loginname"));
		etLoginName.setAdapter(adapter);	// 下拉菜单
		
		Tab2UserMainIsLive = true;
	}

	/* 
	* 监听返回按键按下事件
	*/
	@Override
	public void onMyBackPressed() {  
		exitDialog();
	}

	/**
	 * 更新数据 
	 */
	@Override
	public void onResume() { 
		super.onResume();

		setImageButtonState(1);
		
		titleBar_name.setText(getTitleName(9));
		
		/*
		 * 输入登录密码返回时不用更新验证码
		 */
		if (!PasswordKeyboardActivity.isChangePasswordOk) {
			//更新验证码
			mImageVerifyCode1.onStart();
		}

		/*
		 * 输入登录密码返回后，处理
		 */
		if (PasswordKeyboardActivity.isChangePasswordOk) {
			// One '*' per copied character: a 6-character entry gives a 6-element array and the
			// label '******'.
			loginPassChars = new char[PasswordKeyboardActivity.passwordCharLength];
			PasswordKeyboardActivity.isChangePasswordOk = false;
			String loginPassword = "";
			for (int j = 0; j < loginPassChars.length; j++) {
				loginPassChars[j] = PasswordKeyboardActivity.passwordChar[j];
				loginPassword = loginPassword + "*";
			}
			// 设置密码的星号
			btnLoginPw.setText(loginPassword);
		}
		
		// 清空虚拟键盘数据
		for (int i = 0; i < PasswordKeyboardActivity.passwordChar.length; i++) {
			// Overwritten on every resume, whether or not a password was just copied.
			PasswordKeyboardActivity.passwordChar[i] = '9';
		} 	 
		// 虚拟键盘密码长度清零
		PasswordKeyboardActivity.passwordCharLength = 0;
	}
	 
	/**
	 * Empty tab callbacks, so tab presses do nothing on this screen.
	 */
	public void tab1Button() {
	}

	public void tab2Button() {
	}

	public void tab3Button() {
	}
}
