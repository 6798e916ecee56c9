/*
 * Shows the user's details and two forms, one to change the login password and one to change the
 * mobile number, as three RelativeLayouts toggled by title buttons. Passwords are typed in
 * PasswordKeyboardActivity. On return, onResume copies its shared static buffer into the array
 * chosen by passwordStep, shows one '*' per character, then overwrites the buffer.
 * netConnectFinish acts on whichever request field is non-null, updates mUPay_User, resets the
 * form and nulls the field. The masked phone number is redrawn on every resume and after a number
 * change.
 */
package com.unionpay.upomp.tbow.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.upomp.tbow.network.upay.UPay_5_5_Change_Password;
import com.unionpay.upomp.tbow.network.upay.UPay_5_6_Change_Mobile_Number;
import com.unionpay.upomp.tbow.utils.MyBaseActivity;

public class ChangeUserInfoActivity extends BaseTabActivity {
	RelativeLayout layoutUserInfo;// 个人信息界面布局
	RelativeLayout layoutUserChangePass;// 修改密码界面布局
	RelativeLayout layoutChangePhone;// 修改手机号界面布局

	Button btnTitleMyInfo, btnTitleChangePass, btnTitleChangePhone;// 布局切换按钮

	private TextView tvWelcomeText;// 页面欢迎语文字内容
	private TextView tvRealUsername;// 交易账户
	private TextView tvRealPhoneNum;// 手机号
	private TextView tvRealMail;// 绑定邮箱

	private TextView tvRealUsernamePhoneNum;
	private TextView tvRealOldPhoneNum;

	// 修改登录密码
	private TextView tvPhoneNumChangePass;
	// change password request
	UPay_5_5_Change_Password changePasswordRequest;
	// change phone number request
	UPay_5_6_Change_Mobile_Number changeMobileRequest;
	// input fields of change password and change phone number
	EditText etShortMessageChangePass, etOldPhoneNum, etNewPhoneNum, etShortMessageChangePhone;
	// the step of inputing password
	byte passwordStep = 0;// 0:oldPass; 1:newPass; 2:newPassAgain; others: change phone password
	
	/**
	 * Characters copied from the keyboard buffer for the three password fields. Each stays null
	 * until its field is entered, and clearPasswordFields resets it to null.
	 */
	char[] oldPassChars = null;
	char[] newPassChars = null;
	char[] newPassAgainChars = null;
	
	private Button btnOldPass, btnNewPass, btnNewPassAgain, btnConfirmChangePass,
			btnConfirmPhone, btnPassChangePhone;
	Button btnGetShortMessageChangePass, btnGetShortMessagePhoneNum;
	
	/**
	 * Filled in onResume when passwordStep is anything other than 0, 1 or 2, and reset to null by
	 * clearPhoneFields.
	 */
	char[] changePhonePassChars = null;

	/**
	 * Separate copy of the login password made in onCreate. After a successful password change it
	 * points at the same array as mUPay_User.Password instead of holding a copy.
	 */
	private char[] passwordChars = null;

	public Handler myBtnMessageHandler = new SecondaryCountdownHandler(this);
	public Handler myBtnMessageHandler2 = new PrimaryCountdownHandler(this);

	/**
	 * 显示手机号（中间几位显示为*）
	 */
	private void showMaskedPhoneNumber() {
		// Assumes MobileNumber has at least eight characters. Indexes 3 to 7 become '*', so
		// 12345678901 shows as 123*****901, and the same text goes to the info, change-password
		// and change-phone views.
		char[] phonenumChar = mUPay_User.MobileNumber.toCharArray();
		for (int i = 3; i < 8; i++) {
			phonenumChar[i] = '*';
		}
		String phonenumStringMasked = new String(phonenumChar);
		tvRealPhoneNum.setText(phonenumStringMasked);
		tvPhoneNumChangePass.setText("  手机号码：" + phonenumStringMasked);
		tvRealOldPhoneNum.setText(phonenumStringMasked);
	}

	/**
	 * clear all filed when change password successful
	 */
	final void clearPasswordFields() {
		// Clears the pending values on mUPay_User as well as the local arrays and the masked
		// button labels, so the next attempt starts from empty fields.
		mUPay_User.oldPass = null;
		mUPay_User.newPass = null;
		mUPay_User.newPassAgain = null;
		
		oldPassChars = null;
		newPassChars = null;
		newPassAgainChars = null;

		btnOldPass.setText("");
		btnNewPass.setText("");
		btnNewPassAgain.setText("");
		// 短信校验码
		etShortMessageChangePass.setText("");
	}

	/**
	 * clear all field when change phone number successful
	 */
	final void clearPhoneFields() {
		// Empties the change-phone inputs, so a caller that needs the new number or SMS code must
		// read it before calling this.
		changePhonePassChars = null;
		
		btnPassChangePhone.setText("");
		etOldPhoneNum.setText("");
		etNewPhoneNum.setText("");
		etShortMessageChangePhone.setText("");
	}

	/**
	 * True only for a non-null array of 6 to 12 characters inclusive. A length of 5 gives false, 6
	 * or 12 gives true, and 13 gives false.
	 */
	protected boolean viableOldUserPW(char[] oldUserPW) {
		if (oldUserPW == null) {
			return false;
		} else if ((oldUserPW.length >= 6) && (oldUserPW.length <= 12)) {// 必须在6~12位之间
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void netConnectFinish() {
		// Returns early when timeoutExitDialog reports true, leaving every request field
		// untouched.
		if ( timeoutExitDialog() ) {
			return;
		}

		// The password and mobile results are checked independently. getShortMessage is handled
		// only when no mobile request is set, because it sits in the else branch of the mobile
		// check.
		if (changePasswordRequest != null) {
			if (changePasswordRequest.getIsRequestOk()) {
				 
				// Must run before clearPasswordFields, which nulls newPass. The user's Password
				// keeps the new array, and passwordChars now shares it.
				mUPay_User.Password = mUPay_User.newPass;
				passwordChars = mUPay_User.Password; 
				
				layoutUserInfo.setVisibility(View.VISIBLE);
				layoutUserChangePass.setVisibility(View.GONE);
				layoutChangePhone.setVisibility(View.GONE);

				btnTitleMyInfo.setSelected(true);
				btnTitleChangePass.setSelected(false);
				btnTitleChangePhone.setSelected(false); 
				LoginActivity.showErrorAlert(ChangeUserInfoActivity.this, (byte) 1, (byte) 7);
				clearPasswordFields();
			} else {
				// change password fail
				if (!changePasswordRequest.isMyCancel) {
					// A cancelled request ends silently, while any other failure shows the
					// server's description.
					ToastInfo(changePasswordRequest.getRespDesc());
				}
			}
			// Nulled on both outcomes, so a later callback does not handle the same password
			// result again.
			changePasswordRequest = null;
			netConnectProgressCancel();
		}

		if (changeMobileRequest != null) {
			if (changeMobileRequest.getIsRequestOk()) {
				// change phone number ok
				// jump to main
				layoutUserInfo.setVisibility(View.VISIBLE);
				layoutUserChangePass.setVisibility(View.GONE);
				layoutChangePhone.setVisibility(View.GONE);

				btnTitleMyInfo.setSelected(true);
				btnTitleChangePass.setSelected(false);
				btnTitleChangePhone.setSelected(false);
				LoginActivity.showErrorAlert(ChangeUserInfoActivity.this, (byte) 1, (byte) 8);
				// save the new phone number
				mUPay_User.MobileNumber = etNewPhoneNum.getText().toString();
				mUPay_User.MobileMac = etShortMessageChangePhone.getText().toString();
				// clear the input file
				clearPhoneFields(); 
				showMaskedPhoneNumber();
				changeMobileRequest = null;
			} else {
				ToastInfo(changeMobileRequest.getRespDesc());
				changeMobileRequest = null;
			}
			netConnectProgressCancel();
		} else if (getShortMessage != null) {
			if (getShortMessage.getIsRequestOk()) {
				getShortMessage = null;
			} else {
				ToastInfo(getShortMessage.getRespDesc());
				getShortMessage = null;
			}
			netConnectProgressCancel();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and every view id are looked up by name through MyBaseActivity.getResourceId.
		setContentView(MyBaseActivity.getResourceId("layout", "upomp_tbow_user_info_main"));

		tvWelcomeText = (TextView) findViewById(MyBaseActivity.getResourceId("id",
				"tv_welcome_text"));
		tvRealUsername = (TextView) findViewById(MyBaseActivity.getResourceId("id",
				"tv_real_username"));
		tvRealPhoneNum = (TextView) findViewById(MyBaseActivity.getResourceId("id",
				"tv_real_phonenum"));
		tvRealMail = (TextView) findViewById(MyBaseActivity.getResourceId("id",
				"tv_real_mail"));

		layoutUserInfo = (RelativeLayout) findViewById(MyBaseActivity.getResourceId("id",
				"layout_userinfo"));
		layoutUserChangePass = (RelativeLayout) findViewById(MyBaseActivity.getResourceId("id",
				"layout_userchangepass"));
		layoutChangePhone = (RelativeLayout) findViewById(MyBaseActivity.getResourceId("id",
				"layout_changephone"));

		btnTitleMyInfo = (Button) findViewById(MyBaseActivity.getResourceId("id",
				"btn_title_myinfo"));
		btnTitleChangePass = (Button) findViewById(MyBaseActivity.getResourceId("id",
				"btn_title_changepass"));
		btnTitleChangePhone = (Button) findViewById(MyBaseActivity.getResourceId("id",
				"btn_title_change_phone_num"));

		// 页面欢迎语文字赋值
		tvWelcomeText.setText("页面欢迎语：" + mUPay_User.Welcome);

		// 交易账户名
		tvRealUsername.setText(mUPay_User.Name);

		// 绑定邮箱
		tvRealMail.setText(mUPay_User.Email);

		etShortMessageChangePass = (EditText) findViewById(MyBaseActivity.getResourceId("id",
				"et_shortmessage_changepass"));
		tvPhoneNumChangePass = (TextView) findViewById(MyBaseActivity.getResourceId("id",
				"tv_phonenum_changepass"));
		btnOldPass = (Button) findViewById(MyBaseActivity.getResourceId("id", "btn_oldpass"));
		btnNewPass = (Button) findViewById(MyBaseActivity.getResourceId("id",
				"btn_newpass"));
		btnNewPassAgain = (Button) findViewById(MyBaseActivity.getResourceId("id",
				"btn_newpass_again"));
		btnConfirmChangePass = (Button) findViewById(MyBaseActivity.getResourceId("id",
				"btn_confirm_changepass"));
		// 获取短信按钮
		btnGetShortMessageChangePass = (Button) findViewById(MyBaseActivity.getResourceId("id",
				"btn_getshortmessage_changepass"));
		// 旧手机号码布局
		// 旧手机号码界面 交易账户名
		tvRealUsernamePhoneNum = (TextView) findViewById(MyBaseActivity.getResourceId("id",
				"tv_real_username_phonenum"));
		tvRealOldPhoneNum = (TextView) findViewById(MyBaseActivity.getResourceId("id",
				"tv_real_oldphone_num"));
		etOldPhoneNum = (EditText) findViewById(MyBaseActivity.getResourceId("id",
				"et_oldphone_num"));
		
		// 修改手机号码界面
		etNewPhoneNum = (EditText) findViewById(MyBaseActivity.getResourceId("id",
				"et_newphone_num"));
		etShortMessageChangePhone = (EditText) findViewById(MyBaseActivity.getResourceId("id",
				"et_shortmessage_changephonenum"));
		btnGetShortMessagePhoneNum = (Button) findViewById(MyBaseActivity.getResourceId("id",
				"btn_getshortmessage_phonenum"));
		btnConfirmPhone = (Button) findViewById(MyBaseActivity.getResourceId("id",
				"btn_confirm_phonenum"));
		btnPassChangePhone = (Button) findViewById(MyBaseActivity.getResourceId("id",
				"btn_pass_changephonemum"));

		tvRealUsernamePhoneNum.setText(mUPay_User.Name);

		// tab按钮的点击
		btnTitleMyInfo.setOnClickListener(new HomeTabClickListener(this));
		btnTitleChangePass.setOnClickListener(new ChangeMobileSecondTabListener(this));
		btnTitleChangePhone.setOnClickListener(new ChangeMobileFirstTabListener(this));
		// 获取短信按钮
		btnGetShortMessageChangePass.setOnClickListener(new ChangeMobileSendSmsListener(this));
		// 旧密码输入
		btnOldPass.setOnClickListener(new OldPassClickListener(this));
		// 新密码输入
		btnNewPass.setOnClickListener(new NewPassClickListener(this));
		// 重复新密码输入
		btnNewPassAgain.setOnClickListener(new NewPassAgainClickListener(this));
		// 确认修改登录密码
		btnConfirmChangePass.setOnClickListener(new ChangePassConfirmClickListener(this));
		// 旧机手机验证，输入交易密码
		btnPassChangePhone.setOnClickListener(new PasswordInputNavListener(this));
		btnGetShortMessagePhoneNum.setOnClickListener(new ResendShortMessageClickListener(this));
		// 确认修改手机号
		btnConfirmPhone.setOnClickListener(new ChangeMobileSubmitListener(this));
		
		// The info page starts as the selected tab, and the title comes from getTitleName(5).
		btnTitleMyInfo.setSelected(true);
		titleBar_name.setText(getTitleName(5));

		// 保存登录密码副本
		passwordChars = new char[mUPay_User.Password.length];
		for (int i = 0; i < passwordChars.length; i++) {
			passwordChars[i] = mUPay_User.Password[i];
		}
	}

	/*
	 * this function is the back key's down event monitor.
	 */
	public void onMyBackPressed() {
		// Back always goes through exitDialog, whichever layout is showing.
		exitDialog();
	}
	
	@Override
	public void onResume() {
		super.onResume();

		setImageButtonState(1);

		// PasswordKeyboardActivity sets this flag when the password keyboard returns; passwordStep chooses the field
		// that receives the typed characters.
		if (PasswordKeyboardActivity.isChangePasswordOk) {
			// Each branch sizes its array to passwordCharLength and copies that many characters.
			// An 8-character entry gives an 8-element array and the label '********'.
			if (passwordStep == 0) {							// 旧密码
				oldPassChars = new char[PasswordKeyboardActivity.passwordCharLength];
				PasswordKeyboardActivity.isChangePasswordOk = false;
				String password = "";
				for (int j = 0; j < oldPassChars.length; j++) {
					oldPassChars[j] = PasswordKeyboardActivity.passwordChar[j];
					password = password + "*";
				}
				btnOldPass.setText(password);
			} else if (passwordStep == 1) {						// 新密码
				newPassChars = new char[PasswordKeyboardActivity.passwordCharLength];
				PasswordKeyboardActivity.isChangePasswordOk = false;
				String password = "";
				for (int j = 0; j < newPassChars.length; j++) {
					newPassChars[j] = PasswordKeyboardActivity.passwordChar[j];
					password = password + "*";
				}
				btnNewPass.setText(password);
			} else if (passwordStep == 2) {						// 重复新密码
				newPassAgainChars = new char[PasswordKeyboardActivity.passwordCharLength];
				PasswordKeyboardActivity.isChangePasswordOk = false;
				String password = "";
				for (int j = 0; j < newPassAgainChars.length; j++) {
					newPassAgainChars[j] = PasswordKeyboardActivity.passwordChar[j];
					password = password + "*";
				}
				btnNewPassAgain.setText(password);
			} else {										// 修改手机号，输入交易密码
				// Any passwordStep value other than 0, 1 or 2 sends the entry to the change-phone
				// password.
				changePhonePassChars = new char[PasswordKeyboardActivity.passwordCharLength];
				PasswordKeyboardActivity.isChangePasswordOk = false;
				String password = "";
				for (int j = 0; j < changePhonePassChars.length; j++) {
					changePhonePassChars[j] = PasswordKeyboardActivity.passwordChar[j];
					password = password + "*";
				}
				btnPassChangePhone.setText(password);
			}
			
			// 清空虚拟键盘数据
			PasswordKeyboardActivity.isChangePasswordOk = false;
			// Overwrites the shared keyboard buffer and resets the length so the entry is not left
			// in PasswordKeyboardActivity or copied again on a later resume.
			for (int i = 0; i < PasswordKeyboardActivity.passwordChar.length; i++) {
				PasswordKeyboardActivity.passwordChar[i] = '9';
			}
			PasswordKeyboardActivity.passwordCharLength = 0;
		}

		// Both handlers are passed to btnCountDown on every resume, including returns from the
		// password keyboard.
		btnCountDown(myBtnMessageHandler);
		btnCountDown(myBtnMessageHandler2);
		
		// Runs on each resume, so the phone views follow mUPay_User.MobileNumber even if it
		// changed while the screen was hidden.
		showMaskedPhoneNumber();
	}

	/**
	 * The tab callbacks are overridden with empty bodies, so they do nothing on this screen.
	 */
	@Override
	public void tab1Button() {
	}

	@Override
	public void tab2Button() {
	}

	@Override
	public void tab3Button() {
	}
}
