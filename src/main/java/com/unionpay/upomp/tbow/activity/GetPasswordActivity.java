/*
 * Resets a forgotten login password in two steps on one screen. The first layout collects a user
 * name, phone number, SMS code and image verify code. A successful security-question request hides
 * that layout and shows the second, which displays the returned question, takes the answer and
 * takes the new password twice through PasswordKeyboardActivity. onResume copies the keyboard's
 * shared buffer into newPassChars or newPassAgainChars by passwordStep and stores it on the local
 * userInfo. netConnectFinish handles the question, SMS and reset results; after a reset it clears
 * the form and shows a success dialog.
 */
package com.unionpay.upomp.tbow.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.upomp.tbow.network.upay.UPay_5_3_Get_Security_Question;
import com.unionpay.upomp.tbow.network.upay.UPay_5_4_Reset_Password;
import com.unionpay.upomp.tbow.utils.DES3;
import com.unionpay.upomp.tbow.utils.MyBaseActivity;
import com.unionpay.upomp.tbow.utils.TextAll;
import com.unionpay.upomp.tbow.utils.UPay_User;

public class GetPasswordActivity extends BaseTabActivity {
	private RelativeLayout layoutGetPassword;// 忘记密码的界面布局1
	private RelativeLayout layoutQuestionNewPassword;// 忘记密码的界面布局2
	/**
	 * When true, pressing Back from the first layout also opens LoginActivity before this screen
	 * finishes.
	 */
	protected static boolean isFormTab2UserMain = false;// 从登录界面进入忘记密码界面的开关

	UPay_5_3_Get_Security_Question securityQuestionRequest;
	UPay_5_4_Reset_Password resetPasswordRequest;

	// back login, back register, next step
	private Button btnBackLogin, btnBackRegister, btnNext;

	EditText etUsername, etPhoneNum, etShortMessageVerify;
	Button btnShortMessageVerify;

	/**
	 * Resource ids for the verify-code input, image and progress views, resolved at field
	 * initialisation and passed together to ImageVerifyCodeView in onCreate.
	 */
	private int[] verifyCodeIds = {
			MyBaseActivity.getResourceId("id", "et_verify_num"),
			MyBaseActivity.getResourceId("id", "img_verify_num"),
			MyBaseActivity.getResourceId("id", "verify_num_progress") };
	protected ImageVerifyCodeView mImageVerifyCode1;

	private TextView tvQuestionText;
	EditText etQuestionAnswer; 
 
	private Button btnNewPassword, btnNewPasswordAgain, btnConfirm;
	byte passwordStep = 0; // 0:newPass; 1:newPassAgain;
	char[] newPassChars = null;
	char[] newPassAgainChars = null;
	
	/**
	 * A fresh UPay_User created in onCreate that holds only this flow's new password pair, not the
	 * logged-in user.
	 */
	UPay_User userInfo; 

	public Handler myBtnMessageHandler = new UserMainCountdownHandler(this);
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MyBaseActivity.getResourceId("layout", "upomp_tbow_user_getpassword"));

		layoutGetPassword = (RelativeLayout) findViewById(MyBaseActivity.getResourceId(
				"id", "layout_getpassword"));
		layoutQuestionNewPassword = (RelativeLayout) findViewById(MyBaseActivity.getResourceId(
				"id", "layout_getpassword_question_newpassword"));

		btnBackLogin = (Button) findViewById(MyBaseActivity.getResourceId("id",
				"btn_back_login"));
		btnBackRegister = (Button) findViewById(MyBaseActivity.getResourceId("id",
				"btn_back_register"));

		etUsername = (EditText) findViewById(MyBaseActivity.getResourceId("id", "et_username"));
		etPhoneNum= (EditText) findViewById(MyBaseActivity.getResourceId("id", "et_phonenum"));
		etShortMessageVerify= (EditText) findViewById(MyBaseActivity.getResourceId("id", "et_shortmessage_verify"));
		btnShortMessageVerify= (Button) findViewById(MyBaseActivity.getResourceId("id", "btn_shortmessage_verify"));

		btnNext= (Button) findViewById(MyBaseActivity.getResourceId("id", "btn_next"));

		tvQuestionText = (TextView) findViewById(MyBaseActivity.getResourceId("id",
				"tv_getpassword_question_text"));
		etQuestionAnswer= (EditText) findViewById(MyBaseActivity.getResourceId("id", "et_getpassword_question_answer"));

		btnNewPassword= (Button) findViewById(MyBaseActivity.getResourceId("id", "btn_newpassword"));
		btnNewPasswordAgain= (Button) findViewById(MyBaseActivity.getResourceId("id", "btn_newpassword_again"));
		btnConfirm= (Button) findViewById(MyBaseActivity.getResourceId("id", "btn_confirm"));

		mImageVerifyCode1 = new ImageVerifyCodeView(GetPasswordActivity.this,
				verifyCodeIds);
	
		// 清空密码输入键盘内容
		PasswordKeyboardActivity.passwordCharLength = 0;

		userInfo = new UPay_User();
		
		userInfo.newPass = null;
		
		btnBackLogin.setOnClickListener(new UserMainToLoginListener(GetPasswordActivity.this));
		btnBackRegister.setOnClickListener(new UserMainToCardVerifyListener(GetPasswordActivity.this));

		// 获取短信按钮
		btnShortMessageVerify.setOnClickListener(new UserMainSendSmsListener(GetPasswordActivity.this));

		// 确认提交
		btnNext.setOnClickListener(new GetPasswordNextClickListener(GetPasswordActivity.this));

		// 新密码输入
		btnNewPassword.setOnClickListener(new GetPasswordNewPassClickListener(GetPasswordActivity.this));
		// 新密码二次输入
		btnNewPasswordAgain.setOnClickListener(new GetPasswordNewPassAgainClickListener(GetPasswordActivity.this));
		// 确认提交按钮
		btnConfirm.setOnClickListener(new GetPasswordConfirmClickListener(GetPasswordActivity.this));
	}

	@Override
	public void onMyBackPressed() {
		// layoutQuestionNewPassword 可见时，切换回第一个页面 layoutGetPassword
		if (layoutQuestionNewPassword.getVisibility() == View.VISIBLE) {
			// Back on the second layout returns to the first without finishing. The check needs
			// VISIBLE, which is the state netConnectFinish gives the second layout.
			layoutGetPassword.setVisibility(View.VISIBLE);
			layoutQuestionNewPassword.setVisibility(View.GONE);
		} else {
			if ( isFormTab2UserMain ) {
				startActivity(new Intent(GetPasswordActivity.this, LoginActivity.class));
			}
			finish();
		}
	}

	/**
	 * 获取验证码连接超时
	 */
	@Override
	protected void timeoutManage_NetVerifyCode() {
		// All three verify-code callbacks share this step: setFinishURL runs only when isFinishURL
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
		// Skips the verify-code handling when timeoutExitDialog_NetVerifyCode returns true.
		if ( timeoutExitDialog_NetVerifyCode() ) {
			return;
		}
		
		if ( mImageVerifyCode1.isFinishURL() ) {
			mImageVerifyCode1.setFinishURL();
		}
	}
	
	/*
	 * called when the network request is complete
	 */
	@Override
	protected void netConnectFinish() {
		// The three request checks below are independent ifs, so one call can handle more than one
		// non-null result.
		if ( timeoutExitDialog() ) {
			return;
		}
		
		if (securityQuestionRequest != null) {
			if (securityQuestionRequest.getIsRequestOk()) {
				// INVISIBLE keeps the first layout's space, and onMyBackPressed later sets it back
				// to VISIBLE. The name, phone and SMS inputs are cleared once the question is
				// shown.
				layoutGetPassword.setVisibility(View.INVISIBLE);
				layoutQuestionNewPassword.setVisibility(View.VISIBLE);
				// The question text is read from a static field of the request class, not from the
				// request instance.
				tvQuestionText.setText(UPay_5_3_Get_Security_Question.str_Question);
				etUsername.setText("");
				etPhoneNum.setText("");
				etShortMessageVerify.setText("");
			} else {
				if ( !securityQuestionRequest.isMyCancel ) {
					ToastInfo(securityQuestionRequest.getRespDesc());
				}
			}
			securityQuestionRequest = null;
			netConnectProgressCancel();
		}
		
		if (getShortMessage != null) {
			if (getShortMessage.getIsRequestOk()) {
				getShortMessage = null;
			} else {
				ToastInfo(getShortMessage.getRespDesc());
				getShortMessage = null;
			}
			netConnectProgressCancel();
		}
		
		if (resetPasswordRequest != null) {
			if (resetPasswordRequest.getIsRequestOk()) {
				// On success, both the userInfo values and the local arrays and labels are cleared
				// before the dialog opens.
				userInfo.newPass = null;
				userInfo.newPassAgain = null;
				
				newPassChars = null;
				newPassAgainChars = null;
				
				btnNewPassword.setText("");
				btnNewPasswordAgain.setText("");
				etQuestionAnswer.setText("");
				
				resetPasswordRequest = null;
 	 
				// Falls back to the raw TextAll entry when decryptDES throws, so the dialog still
				// gets a message.
				String str02 = TextAll.ToastInfoText[10];
				try {
					str02 = DES3.decryptDES(TextAll.ToastInfoText[10], MyKey3);
				} catch (Exception e) {
					e.printStackTrace();
				}
							
				new AlertDialog.Builder(GetPasswordActivity.this).setTitle("成功").setMessage(str02)
						.setPositiveButton("确定", new GetPasswordDialogOkListener(GetPasswordActivity.this)).show();
			} else {
				ToastInfo(resetPasswordRequest.getRespDesc());
				resetPasswordRequest = null;
			}
			netConnectProgressCancel();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Cleared each time this screen resumes; LoginActivity sets it to true in its onCreate.
		LoginActivity.Tab2UserMainIsLive = false; 

		setImageButtonState(1);
		
		titleBar_name.setText(getTitleName(4)); 

		/*
		 * 获取验证码
		 */ 
		if ( layoutGetPassword.getVisibility() == View.VISIBLE ) {
			// The verify code is fetched only while the first layout shows and the screen is not
			// returning from the password keyboard, so entering a password does not replace the
			// image.
			if ( !PasswordKeyboardActivity.isChangePasswordOk ) {
				mImageVerifyCode1.onStart();
			}
		}

		/*
		 * 输入新密码返回后，处理
		 */
		if (PasswordKeyboardActivity.isChangePasswordOk) {
			// Copies passwordCharLength characters into a new array for the field chosen by
			// passwordStep. Any other step value copies nothing, and the flag is still cleared
			// below.
			if (passwordStep == 0) { // 新密码
				newPassChars = new char[PasswordKeyboardActivity.passwordCharLength];
				PasswordKeyboardActivity.isChangePasswordOk = false;
				String password = "";
				for (int j = 0; j < newPassChars.length; j++) {
					newPassChars[j] = PasswordKeyboardActivity.passwordChar[j];
					password = password + "*";
				}
				btnNewPassword.setText(password);
			} else if (passwordStep == 1) { // 再次输入新密码
				newPassAgainChars = new char[PasswordKeyboardActivity.passwordCharLength];
				PasswordKeyboardActivity.isChangePasswordOk = false;
				String password = "";
				for (int j = 0; j < newPassAgainChars.length; j++) {
					newPassAgainChars[j] = PasswordKeyboardActivity.passwordChar[j];
					password = password + "*";
				}
				btnNewPasswordAgain.setText(password);
			}

			// 虚拟键盘置标志位为false
			PasswordKeyboardActivity.isChangePasswordOk = false;
		}

		/*
		 * 把密码保存到临时用户对象
		 */
		if (passwordStep == 0) { // 新密码
			// Runs on every resume, not only after keyboard input, so userInfo mirrors the array
			// for the current step, which stays null if nothing was entered.
			userInfo.newPass = newPassChars;
		} else if (passwordStep == 1) { // 再次输入新密码
			userInfo.newPassAgain = newPassAgainChars;
		}

		/*
		 * 清空密码键盘传来的数据
		 */
		for (int i = 0; i < PasswordKeyboardActivity.passwordChar.length; i++) {
			// The keyboard buffer is overwritten and its length zeroed on every resume, whether or
			// not an entry was just copied.
			PasswordKeyboardActivity.passwordChar[i] = '9';
		} 	
		// 虚拟键盘密码长度清零
		PasswordKeyboardActivity.passwordCharLength = 0;
	}

	/**
	 * Empty tab callbacks, so tab presses have no effect on this screen.
	 */
	public void tab1Button() {
	}

	public void tab2Button() {
	}

	public void tab3Button() {
	}
}
