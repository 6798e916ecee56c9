/*
 * Registration screen that collects a user name, two password entries, a phone number with an SMS
 * code, an email, welcome text, a security question and answer, and an image verify code.
 * Passwords are typed on PasswordKeyboardActivity and picked up in onResume through that class's
 * static fields, and passwordState says which password button asked for one. checkRegisterInput
 * validates the form and checkUserNameRepeated starts the name check. netConnectFinish then builds
 * and sends the register request only when the server reports the name as free, and on success it
 * opens LoginActivity.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.unionpay.upomp.tbow.network.upay.UPay_5_1_Register;
import com.unionpay.upomp.tbow.network.upay.UPay_5_8_UserName_Repeated_Checkout;
import com.unionpay.upomp.tbow.utils.TextAll;
import com.unionpay.upomp.tbow.utils.UPay_Config;
import com.unionpay.upomp.tbow.utils.UPay_User;

import java.util.ArrayList;

public class UserRegisterActivity extends BaseTabActivity{
	private ImageButton agreementImageButton;
	private CheckBox agreementCheckBox;
	EditText usernameInput,phoneInput,shortMessageInput,emailInput,welcomeTextInput,userDefinedQuestionInput;
	RelativeLayout securityTextLayout;
	private Button registerButton,loginButton,passwordButton,passwordConfirmButton;//账号、密码
	Button getShortMessageButton,securityTextButton;//验证码、预留文字问题
	private EditText answerInput;//预留文字答案
	String[] securityQuestions;
	/**
	 * 0 routes the next keyboard result to the password button and 1 routes it to the confirm
	 * button; any other value leaves the result unread.
	 */
	byte passwordState=0;//选择密码的状态
	char[] password=null;//密码char数组
	char[] passwordAgain=null;//确认密码char数组
	private UPay_5_1_Register registerRequest;
	protected ImageVerifyCodeView mImageVerifyCode1;
	{
		new ArrayList<>();
	}
	boolean returnedFromPasswordPicker = false;//是否由密码键盘返回
	private int[] verifyCodeViewIds = {getResourceId("id", "et_verify_num"),getResourceId("id", "img_verify_num"),getResourceId("id", "progressbar_verify_num")};//这是图形验证码的三个id
	public Handler myBtnMessageHandler = new CardVerifyCountdownHandler(this);          //发验证码倒计时
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResourceId("layout", "upomp_tbow_user_register"));
		registerButton = (Button)findViewById(getResourceId("id", "button_user_register"));//注册按钮
		securityTextLayout = (RelativeLayout)findViewById(getResourceId("id", "layout_userdefined_Security_text"));
		loginButton = (Button)findViewById(getResourceId("id", "button_login"));//已有账号，登录按钮
		usernameInput = (EditText)findViewById(getResourceId("id", "et_username"));//用户名
		passwordButton = (Button)findViewById(getResourceId("id", "button_pw"));//密码
		passwordConfirmButton = (Button)findViewById(getResourceId("id", "button_pw_confirm"));//确认密码
		phoneInput = (EditText)findViewById(getResourceId("id", "et_phonenum"));//手机号
		shortMessageInput = (EditText)findViewById(getResourceId("id", "et_shortmessage_verify"));//短信验证
		getShortMessageButton = (Button)findViewById(getResourceId("id", "button_get_shortmessage_verifynum"));//发送验证短信
		emailInput = (EditText)findViewById(getResourceId("id", "et_mailadress"));//电子邮箱
		welcomeTextInput = (EditText)findViewById(getResourceId("id", "tv_welcome_text"));//欢迎文字
		securityTextButton = (Button)findViewById(getResourceId("id", "button_Security_text"));//保护问题
		userDefinedQuestionInput = (EditText)findViewById(getResourceId("id", "et_userdefined_Security_text"));//自定义预留问题
		answerInput = (EditText)findViewById(getResourceId("id", "et_Security_text_answer"));//保护问题答案
		agreementImageButton = (ImageButton)findViewById(getResourceId("id", "imgbutton_user_agreement"));//同意条款
		agreementCheckBox = (CheckBox)findViewById(getResourceId("id", "checkbox_user_agreement"));//同意条款
		mImageVerifyCode1 = new ImageVerifyCodeView(this, verifyCodeViewIds);//获取图形验证码
		// Each creation makes a fresh user object whose password fields start as null until the
		// keyboard returns one.
		userInfo = new UPay_User();
		userInfo.newPass = null;//新密码置空
		userInfo.Password = null;//旧密码置空
		agreementImageButton.setOnClickListener(new CardVerifyToBankListener(this));
		loginButton.setOnClickListener(new CardVerifyToLoginListener(this));
		registerButton.setOnClickListener(new CardVerifySubmitListener(this));//提交资料
		securityTextButton.setOnClickListener(new SecurityTextClickListener(this));//点击预留文字
		passwordButton.setOnClickListener(new CardVerifyPasswordListener2(this));
		passwordConfirmButton.setOnClickListener(new CardVerifyPasswordListener(this));//点击密码按钮
		getShortMessageButton.setOnClickListener(new CardVerifySendSmsListener(this));//获取短信验证码
		// The custom-question entry is added to the shared default list only once; the contains
		// check stops later creations from adding it again.
		if(!UPay_Config.arrayList_default_question.contains("自定义问题")){
			UPay_Config.arrayList_default_question.add("自定义问题");
		}
		int numIndex = UPay_Config.arrayList_default_question.size(); 
		// A copy of the question list, including the custom entry, used as the security question
		// choices.
		securityQuestions = (String[])UPay_Config.arrayList_default_question.toArray(new String[numIndex]);
		// Reset on each creation, so a success from an earlier registration does not carry over.
		registSuccess = false;
	}
	
	/**
	 * Static flag that netConnectFinish sets to true when the register request succeeds, just
	 * before it opens LoginActivity.
	 */
	public static boolean registSuccess = false;
	@Override
	public void onMyBackPressed() {
		// When the user came from the login screen, back goes to LoginActivity directly instead of
		// the default handling.
		if(LoginActivity.fromLogin){
			Intent intent = new Intent(UserRegisterActivity.this,LoginActivity.class);
			startActivity(intent);
			finish();
			return;
		}
		else{
			super.onMyBackPressed();
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		LoginActivity.Tab2UserMainIsLive = false;
		setImageButtonState(1);
		titleBar_name.setText(getTitleName(8));
		// The image verify code reloads on resume unless a keyboard result is waiting or
		// returnedFromPasswordPicker is set.
		if(PasswordKeyboardActivity.isChangePasswordOk==false&&!returnedFromPasswordPicker)
		{
			mImageVerifyCode1.onStart();
		}
		// Cleared on every resume, so it holds off at most one reload.
		returnedFromPasswordPicker=false;
		if(PasswordKeyboardActivity.isChangePasswordOk)
		{
			if(passwordState==0)//表示紧接着密码按钮点击事件
			{
				// The result is copied out of the static buffer, sized by passwordCharLength, and
				// each char becomes one "*" on the button; for example, 6 chars show "******".
				password=new char[PasswordKeyboardActivity.passwordCharLength];
				PasswordKeyboardActivity.isChangePasswordOk=false;
				String mask = "";int i=0;
				while(i<password.length)
				{
					password[i] = PasswordKeyboardActivity.passwordChar[i];
					mask += "*";
					i++;
				}
				userInfo.newPass = password;
				passwordButton.setText(mask);
			}
			else if(passwordState==1)//表示紧接着确认密码按钮点击事件
			{
				passwordAgain=new char[PasswordKeyboardActivity.passwordCharLength];
				PasswordKeyboardActivity.isChangePasswordOk=false;
				String mask = "";int i=0;
				while(i<passwordAgain.length)
				{
					passwordAgain[i] = PasswordKeyboardActivity.passwordChar[i];
					mask += "*";
					i++;
				}
				userInfo.newPassAgain = passwordAgain;
				passwordConfirmButton.setText(mask);
			}
			// Cleared again so that a later resume does not read the same result, whatever
			// passwordState held.
			PasswordKeyboardActivity.isChangePasswordOk=false;
		}
		this.btnCountDown(myBtnMessageHandler);
	}
	
   /**
    * 验证注册部分数据是否合法.
    */
	final boolean validateRegisterForm(){
		boolean validate = false;
		// The answer is checked with the same rule as the welcome text, then the image code, then
		// the agreement box; a failed image-code check shows no toast from this method.
		if(isGoodWelcomeText(answerInput.getText().toString())){
			if(viableVerifyCode(mImageVerifyCode1.getEnterVerifyCode())){
				if(this.agreementCheckBox.isChecked()){
					validate = true;
				}
				else{
					ToastInfoDES3(TextAll.ToastInfoText[16]);
				}
			}
		}
		else{
			ToastInfoDES3(TextAll.ToastInfoText[14]);
		}
		
		return validate;
	}
	
	/**
	 * 验证全部注册资料是否合法.
	 */
	boolean checkRegisterInput(){
		// The checks run in form order and stop at the first failure. Most failures show one
		// toast, but a failed username check or a failed phone, SMS or email check shows none
		// here; validateRegisterForm runs last.
		if(viableRegisteUsername(usernameInput.getText().toString())){
			if(viableUserPW(userInfo.newPass)){
				if(viableUserPW(userInfo.newPassAgain)){
					// String.valueOf on a char array gives its text, so this compares the contents
					// of the two passwords.
					if(String.valueOf(userInfo.newPass).equals(String.valueOf(userInfo.newPassAgain))){
						if(viablePhoneNum(phoneInput.getText().toString())
								&& viableShortMessage(shortMessageInput.getText().toString())
								&& viableEmail(emailInput.getText().toString())){
							if(isGoodWelcomeText(welcomeTextInput.getText().toString())){
								if(isGoodWelcomeText(securityTextButton.getText().toString())){
									// A visible custom-question layout means the custom entry was
									// chosen, so the typed question must pass as well.
									if(securityTextLayout.getVisibility() == View.VISIBLE){//自定义问题
										if(isGoodWelcomeText(userDefinedQuestionInput.getText().toString())){
											if(validateRegisterForm()){
												return true;
											}
										}
										else{
											ToastInfoDES3(TextAll.ToastInfoText[13]);
										}
									}
									else if(validateRegisterForm()){
										return true;
									}
								}
								else{
									ToastInfoDES3(TextAll.ToastInfoText[49]);
								}
							}
							else{
								ToastInfoDES3(TextAll.ToastInfoText[12]);
							}
						}
					}
					else{
						ToastInfoDES3(TextAll.ToastInfoText[28]);
					}
				}
				else{
					ToastInfoDES3(TextAll.ToastInfoText[27]);
				}
			}
			else{
				ToastInfoDES3(TextAll.ToastInfoText[55]);
			}
		}
		return false;
	}
	
	/**
	 * 检查用户名是否已存在.
	 */
	void checkUserNameRepeated(){
		// The name is put on userInfo before the request is built from it; if startNetConnect
		// returns false, the request is dropped so netConnectFinish skips it.
		userInfo.Name = usernameInput.getText().toString();
		checkUserNameRequest = new UPay_5_8_UserName_Repeated_Checkout(userInfo);
		if(!startNetConnect(checkUserNameRequest)){
			checkUserNameRequest = null;
		}
	}
	
	/**
	 * The tab actions do nothing on this screen.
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
	/**
	 * Copied into userInfo.SecureQuestion when the register request is built.
	 */
	String securityQuestion = "";
	
	UPay_5_8_UserName_Repeated_Checkout checkUserNameRequest;
	UPay_User userInfo;
	@Override
	protected void netConnectFinish() {
		// When timeoutExitDialog returns true, nothing more is handled and the request fields keep
		// their values.
		if(timeoutExitDialog())
		{
			return;
		}
		if(mImageVerifyCode1.isFinishURL()){
			mImageVerifyCode1.setFinishURL();
		}
		// Each non-null request field marks a call that is waiting for its result. Each block
		// handles that result and sets the field to null, so a later finish skips it.
		if(registerRequest != null){
			if (registerRequest.getIsRequestOk()) {
				registSuccess = true;//标记register成功
				Intent intent = new Intent(UserRegisterActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
				registerRequest = null;
				netConnectProgressCancel();
			}
			else {
				// A register call cancelled by the user shows no error; on any failure the image
				// code reloads for another try.
				if (!registerRequest.isMyCancel)ToastInfo(registerRequest.getRespDesc());
				registerRequest = null;
				netConnectProgressCancel();
				mImageVerifyCode1.onStart();
			}
		}
		if(getShortMessage != null){
			if(getShortMessage.getIsRequestOk()){
				getShortMessage = null;
			}
			else{
				ToastInfo(getShortMessage.getRespDesc());
				getShortMessage = null;
			}
		}
		if(checkUserNameRequest != null){
			if(checkUserNameRequest.getIsRequestOk()){
				// An empty str_IsExist leaves nothing to act on. "0" means the name is free, so
				// the register request is built from the current form and started next without
				// calling netConnectProgressCancel.
				if(!checkUserNameRequest.str_IsExist.equals("")){
					if (checkUserNameRequest.str_IsExist.equals("0")) {
						userInfo.Name = usernameInput.getText().toString();
						userInfo.Password = userInfo.newPass;
						userInfo.MobileNumber = phoneInput.getText().toString();
						userInfo.Email = emailInput.getText().toString();
						userInfo.Welcome = welcomeTextInput.getText().toString();
						userInfo.SecureQuestion = securityQuestion;
						userInfo.Answer = answerInput.getText().toString();
						userInfo.MobileMac = shortMessageInput.getText().toString();
						userInfo.ValidateCode = mImageVerifyCode1.getEnterVerifyCode();
						registerRequest = new UPay_5_1_Register(userInfo);
						if(!startNetConnect(registerRequest))
						{
							registerRequest = null;
						}
					}
					else
					{
						// Any other value is shown as error alert 21 and the progress is
						// cancelled.
						LoginActivity.showErrorAlert(UserRegisterActivity.this, (byte)0, (byte)21);
						this.netConnectProgressCancel();
					}
					checkUserNameRequest.str_IsExist = "";
				}
				checkUserNameRequest = null;
			}
			else{
				ToastInfo(checkUserNameRequest.getRespDesc());
				checkUserNameRequest = null;
				netConnectProgressCancel();
			}
		}
	}

	@Override
	protected void timeoutManage_NetVerifyCode() {
		// On verify-code timeout, error and finish, setFinishURL is called only when isFinishURL
		// reports true.
		if(mImageVerifyCode1.isFinishURL()){
			mImageVerifyCode1.setFinishURL();
		}
	}
	@Override
	protected void connectErrorManage_NetVerifyCode() {
		if(mImageVerifyCode1.isFinishURL()){
			mImageVerifyCode1.setFinishURL();
		}
	}
	@Override
	protected void netConnectFinish_NetVerifyCode() {
		// Like the timeout path, except that a timeout dialog ends the handling first.
		if(timeoutExitDialog_NetVerifyCode()){
			return;
		}
		if(mImageVerifyCode1.isFinishURL()){
			mImageVerifyCode1.setFinishURL();
		}
	}
}
