/*
 * Drives the two-step card authentication panel of PayActivity. Step one (layoutAuth) takes card
 * number, mobile number and an SMS code. getResult reads BaseTabActivity.mUPay_User.panType and
 * either stays on step one or switches to step two (layoutSelectCard). Step two shows either the
 * debit sub-layout with a PIN button or the credit sub-layout with expiry and CVN2 buttons. Each
 * of these three views owns an ImageVerifyCodeView that is started when it appears and closed in
 * onClose. Keyboard input returns through PasswordKeyboardActivity's static fields and is copied
 * in onResume. Each network, timeout and resume callback returns early unless onStart has set
 * isVisibleThis.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.upomp.tbow.utils.Common;
import com.unionpay.upomp.tbow.utils.DES3;
import com.unionpay.upomp.tbow.utils.EditText_CardNumber;
import com.unionpay.upomp.tbow.utils.MyBaseActivity;
import com.unionpay.upomp.tbow.utils.TextAll;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PayInputActivity {
	PayActivity activity;

	RelativeLayout layoutAuth;
	RelativeLayout layoutSelectCard;

	private Button btnNext;

	private Button btnCancel;

	EditText_CardNumber editCardNumber;
	AutoCompleteTextView editMobile;
	EditText editCheckoutCode;
	protected Button btn_tbow_auth_note_checkout;

	private RelativeLayout layoutDebitCard;

	private RelativeLayout layoutCreditCard;

	private TextView textCardNumber;

	CheckBox checkBoxSaveCard;

	private TextView textSecureInfo;

	private TextView textBankName;

	private Button btnPassword;
	Button btnMonth;
	Button btnYear;
	private Button btnCvn2;

	private Button btnOkSaved;

	private Button btnCancelSaved;

	private Button btnOkCredit;

	private Button btnCancelCredit;

	protected ImageVerifyCodeView mImageVerifyCode1;

	protected ImageVerifyCodeView mImageVerifyCode2;

	protected ImageVerifyCodeView mImageVerifyCode3;

	/**
	 * Debit-layout PIN copied from the keyboard buffer in onResume and shown as asterisks on
	 * btnPassword.
	 */
	char[] password;

	/**
	 * Filled from the same keyboard buffer when the credit layout is visible, and shown as
	 * asterisks on btnCvn2.
	 */
	char[] creditPassword;

	static final String[] MONTHS = new String[] { "01", "02", "03", "04", "05",
			"06", "07", "08", "09", "10", "11", "12" };

	/**
	 * Static, so it is shared by every instance; each constructor call refills all ten slots, and
	 * every page sees the latest fill.
	 */
	static String[] YEARS = new String[10];

	boolean isLoading = false;

	protected boolean isVisibleThis = false;

	String tempCardNumber = "";

	String tempCode = "";

	/**
	 * Each array lists the edit field, image and progress bar ids for one ImageVerifyCodeView: 1
	 * for step one, 2 for the debit layout, 3 for the credit layout.
	 */
	private int[] verifyCodeIds1 = new int[] {
			MyBaseActivity.getResourceId("id", "editText_verify_code1"),
			MyBaseActivity.getResourceId("id", "imageView_verify_code1"),
			MyBaseActivity.getResourceId("id", "progressBar_verify_code1") };

	private int[] verifyCodeIds2 = new int[] {
			MyBaseActivity.getResourceId("id", "editText_verify_code2"),
			MyBaseActivity.getResourceId("id", "imageView_verify_code2"),
			MyBaseActivity.getResourceId("id", "progressBar_verify_code2") };

	private int[] verifyCodeIds3 = new int[] {
			MyBaseActivity.getResourceId("id", "editText_verify_code3"),
			MyBaseActivity.getResourceId("id", "imageView_verify_code3"),
			MyBaseActivity.getResourceId("id", "progressBar_verify_code3") };

	int lastSelectedIndex = -1;
	int pendingIndex = -1;
	/**
	 * Each title starts as its raw TextAll entry and is replaced by its DES3-decrypted text in the
	 * constructor.
	 */
	String authTitle = TextAll.Text_Pay_Info[0];
	private String creditTitle = TextAll.Text_Pay_Info[4];
	private String debitTitle = TextAll.Text_Pay_Info[5];

	public PayInputActivity(PayActivity ac) {
		activity = ac;
		try {
			// One try covers all three decrypts, so a failure leaves that title and every later
			// one at its raw value. If the credit title throws, the debit title stays raw as well.
			authTitle = DES3.decryptDES(TextAll.Text_Pay_Info[0],
					PayActivity.MyKey3);
			creditTitle = DES3.decryptDES(TextAll.Text_Pay_Info[4],
					PayActivity.MyKey3);
			debitTitle = DES3.decryptDES(TextAll.Text_Pay_Info[5],
					PayActivity.MyKey3);
		} catch (Exception e) {
			e.printStackTrace();
		}
		layoutAuth = (RelativeLayout) activity
				.findViewById(MyBaseActivity.getResourceId("id",
						"layout_tbow_auth1"));
		layoutSelectCard = (RelativeLayout) activity.findViewById(MyBaseActivity
				.getResourceId("id", "layout_tbow_select_card"));
		btnNext = (Button) activity.findViewById(MyBaseActivity.getResourceId(
				"id", "btn_tbow_auth1_next"));
		btnCancel = (Button) activity.findViewById(MyBaseActivity.getResourceId(
				"id", "btn_tbow_auth1_cancel1"));

		editCardNumber = (EditText_CardNumber) activity
				.findViewById(MyBaseActivity.getResourceId("id",
						"editText_tbow_auth_bankCard_number"));
		activity.bankCardNumAddSpace(editCardNumber);
		editMobile = (AutoCompleteTextView) activity
				.findViewById(MyBaseActivity.getResourceId("id",
						"editText_tbow_auth_bank_moblie"));

		editCheckoutCode = (EditText) activity
				.findViewById(MyBaseActivity.getResourceId("id",
						"editText_tbow_auth_note_checkout"));
		btn_tbow_auth_note_checkout = (Button) activity
				.findViewById(MyBaseActivity.getResourceId("id",
						"btn_tbow_auth_note_checkout"));

		layoutDebitCard = (RelativeLayout) activity
				.findViewById(MyBaseActivity.getResourceId("id",
						"layout_auth_select_chuxuka"));
		layoutCreditCard = (RelativeLayout) activity
				.findViewById(MyBaseActivity.getResourceId("id",
						"layout_auth_select_xinyongka"));
		textCardNumber = (TextView) activity.findViewById(MyBaseActivity
				.getResourceId("id", "text_tbow_NEW7"));

		checkBoxSaveCard = (CheckBox) activity.findViewById(MyBaseActivity
				.getResourceId("id", "tbow_pay_NEW20"));

		textSecureInfo = (TextView) activity.findViewById(MyBaseActivity
				.getResourceId("id", "text_tbow_NEW22"));

		textBankName = (TextView) activity.findViewById(MyBaseActivity
				.getResourceId("id", "tbow_pay_NEW14"));

		btnPassword = (Button) activity.findViewById(MyBaseActivity
				.getResourceId("id", "btn_editText_tbow_auth_bankCard_password"));
		btnMonth = (Button) activity.findViewById(MyBaseActivity
				.getResourceId("id", "btn_tbow_auth_xinyongka_youxiaoqi_month"));
		btnYear = (Button) activity
				.findViewById(MyBaseActivity.getResourceId("id",
						"btn_tbow_auth_xinyongka_youxiaoqi_year"));
		btnCvn2 = (Button) activity.findViewById(MyBaseActivity.getResourceId(
				"id", "btn_tbow_auth_xinyongka_CVN2"));

		// expiry years offered: the current year and the nine after it
		String date = new SimpleDateFormat("yyyy-MM").format(new Date());
		Common.log("date:" + date);
		// The first four chars of the "yyyy-MM" text give the year, and slot i holds that year
		// plus i.
		int ye = Integer.valueOf(date.substring(0, 4));
		for (int i = ye; i < ye + 10; i++) {
			YEARS[i - ye] = i + "";
		}

		btnMonth.setOnClickListener(new ExpiryMonthClickListener(this));
		btnYear.setOnClickListener(new YearPickerListener(this));

		btnOkSaved = (Button) activity.findViewById(MyBaseActivity
				.getResourceId("id", "btn_tbow_auth_ok_cunchuka"));

		btnCancelSaved = (Button) activity.findViewById(MyBaseActivity
				.getResourceId("id", "btn_tbow_auth_cancel_cunchuka"));

		btnOkCredit = (Button) activity.findViewById(MyBaseActivity
				.getResourceId("id", "btn_tbow_auth_ok_xinyongka"));

		btnCancelCredit = (Button) activity.findViewById(MyBaseActivity
				.getResourceId("id", "btn_tbow_auth_cancel_xinyongka"));

		mImageVerifyCode1 = new ImageVerifyCodeView(activity, verifyCodeIds1);
		mImageVerifyCode2 = new ImageVerifyCodeView(activity, verifyCodeIds2);
		mImageVerifyCode3 = new ImageVerifyCodeView(activity, verifyCodeIds3);

		btn_tbow_auth_note_checkout
				.setOnClickListener(new SendAuthCodeClickListener(this));

		btnNext.setOnClickListener(new BankInfoQueryClickListener(this));
		btnCancel.setOnClickListener(new BackPressClickListener(this));
		btnPassword.setOnClickListener(new CardPwdInputNavListener(this));
		btnOkSaved.setOnClickListener(new CardPasswordPayClickListener(this));
		btnCancelSaved.setOnClickListener(new PayResetClickListener(this));
		btnCvn2.setOnClickListener(new CvnInputNavListener(this));
		btnOkCredit.setOnClickListener(new CardPayOrderClickListener(this));
		btnCancelCredit.setOnClickListener(new PayRetryClickListener(this));

		// The listener is created with this page.
		checkBoxSaveCard.setOnCheckedChangeListener(new AgreementCheckedListener(this));

		// The mobile field offers completions from BaseTabActivity.oldUserMobile.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				activity.mContext, android.R.layout.simple_dropdown_item_1line,
				BaseTabActivity.oldUserMobile);
		editMobile.setAdapter(adapter);
	}

	/**
	 * Index 0 shows the debit layout and starts view 2; any other index shows the credit layout
	 * and starts view 3. Only one sub-layout is visible afterwards, and onResume uses that to
	 * route a keyboard result.
	 */
	private void showCardLayout(int index) {
		if (index == 0) {
			layoutDebitCard.setVisibility(View.VISIBLE);
			layoutCreditCard.setVisibility(View.GONE);
			mImageVerifyCode2.onStart();
		} else {
			layoutDebitCard.setVisibility(View.GONE);
			layoutCreditCard.setVisibility(View.VISIBLE);
			mImageVerifyCode3.onStart();
		}

	}

	// returns from the card step to the first authentication step
	static void showAuthLayout(PayInputActivity page) {
		// Only the two step layouts change here. Sub-layout visibility and the step-two verify
		// views are left as they were, and view 1 is restarted for step one.
		page.layoutAuth.setVisibility(View.VISIBLE);
		page.layoutSelectCard.setVisibility(View.GONE);
		page.mImageVerifyCode1.onStart();
		page.activity.setTitle_info2(0, page.authTitle);
	}

	public void connectErrorManage() {
		if (!isVisibleThis) {
			return;
		}
	}

	/**
	 * The three views are checked independently, so any of them may be finished in one call,
	 * whether or not its layout is showing.
	 */
	public void connectErrorManage_NetVerifyCode() {
		if (!isVisibleThis) {
			return;
		}
		if (mImageVerifyCode1.isFinishURL()) {
			mImageVerifyCode1.setFinishURL();
		}
		if (mImageVerifyCode2.isFinishURL()) {
			mImageVerifyCode2.setFinishURL();
		}
		if (mImageVerifyCode3.isFinishURL()) {
			mImageVerifyCode3.setFinishURL();
		}
	}

	/**
	 * panType "02" shows a toast and restarts verify view 1, leaving step one in place. "01" (credit)
	 * opens step two with layout index 1, "00" (debit) with index 0. Any other value changes nothing.
	 */
	protected void getResult() {
		// The three checks are separate ifs, but panType can equal only one value, so at most one
		// branch runs.
		if (BaseTabActivity.mUPay_User.panType.equals("02")) {
			activity.ToastInfoDES3(TextAll.ToastInfoText[60]);
			mImageVerifyCode1.onStart();
		}
		if (BaseTabActivity.mUPay_User.panType.equals("01")) {
			showCardLayout(1);
			activity.setTitle_info2(1, debitTitle);
			layoutAuth.setVisibility(View.GONE);
			layoutSelectCard.setVisibility(View.VISIBLE);

			char[] temp = BaseTabActivity.mUPay_User.pan;
			
			int length = temp.length;
			// Keeps the first and last four chars, so a 16-char pan shows chars 0-3, then ****,
			// then chars 12-15. A pan shorter than four chars makes String.valueOf throw
			// IndexOutOfBoundsException.
			String cardNumber =	String.valueOf(temp, 0, 4)+"****"+ 
							String.valueOf(temp, length - 4, 4);
			
			textCardNumber.setText(cardNumber);
			textBankName.setText(BaseTabActivity.mUPay_User.panBank + "（信用卡）");
		}
		if (BaseTabActivity.mUPay_User.panType.equals("00")) {
			showCardLayout(0);
			activity.setTitle_info2(1, creditTitle);
			layoutAuth.setVisibility(View.GONE);
			layoutSelectCard.setVisibility(View.VISIBLE);
			char[] temp = BaseTabActivity.mUPay_User.pan;
			int length = temp.length;
			String cardNumber =	String.valueOf(temp, 0, 4)+"****"+ 
							String.valueOf(temp, length - 4, 4);
			
			textCardNumber.setText(cardNumber);
			textBankName.setText(BaseTabActivity.mUPay_User.panBank + "（借记卡）");
		}
	}

	protected void netConnectFinish() {
		if (!isVisibleThis) {
			return;
		}
	}

	protected void netConnectFinish_NetVerifyCode() {
		if (!isVisibleThis) {
			return;
		}
		if (mImageVerifyCode1.isFinishURL()) {
			mImageVerifyCode1.setFinishURL();
		}
		if (mImageVerifyCode2.isFinishURL()) {
			mImageVerifyCode2.setFinishURL();
		}
		if (mImageVerifyCode3.isFinishURL()) {
			mImageVerifyCode3.setFinishURL();
		}
	}

	/**
	 * Hides both steps and both sub-layouts. The next onStart then begins at step one, and no
	 * sub-layout shows until getResult picks one.
	 */
	protected void onClose() {
		layoutAuth.setVisibility(View.GONE);
		layoutSelectCard.setVisibility(View.GONE);

		layoutDebitCard.setVisibility(View.GONE);
		layoutCreditCard.setVisibility(View.GONE);

		isVisibleThis = false;
		mImageVerifyCode1.onClosed();
		mImageVerifyCode2.onClosed();
		mImageVerifyCode3.onClosed();
	}

	protected void onResume() {
		if (!isVisibleThis) {
			return;
		}
		activity.titleBar_name.setText(PayActivity.getTitleName(0));

		Common.logD("onResume2", layoutSelectCard.getVisibility() + "");
		// A keyboard result is consumed only while step two is showing. It goes to password when
		// the debit layout is visible or to creditPassword when the credit layout is visible. Each
		// branch clears isChangePasswordOk first, and a length of 3 shows "***".
		if (layoutSelectCard.getVisibility() == View.VISIBLE) {

			if (layoutDebitCard.getVisibility() == View.VISIBLE) {
				if (PasswordKeyboardActivity.isChangePasswordOk) {
					password = new char[PasswordKeyboardActivity.passwordCharLength];
					PasswordKeyboardActivity.isChangePasswordOk = false;
					String showPassword = "";
					for (int i = 0; i < password.length; i++) {
						password[i] = PasswordKeyboardActivity.passwordChar[i];
						showPassword += "*";
					}
					btnPassword.setText(showPassword);
				}
			}
			if (layoutCreditCard.getVisibility() == View.VISIBLE) {
				if (PasswordKeyboardActivity.isChangePasswordOk) {
					creditPassword = new char[PasswordKeyboardActivity.passwordCharLength];
					PasswordKeyboardActivity.isChangePasswordOk = false;
					String showCredit = "";
					for (int i = 0; i < creditPassword.length; i++) {
						creditPassword[i] = PasswordKeyboardActivity.passwordChar[i];
						showCredit += "*";
					}
					btnCvn2.setText(showCredit);
				}
			}

			// The buffer is wiped with '9' and its length reset only on step two; while step one
			// is showing, the static buffer is left unchanged.
			for (int i = 0; i < PasswordKeyboardActivity.passwordChar.length; i++) {
				PasswordKeyboardActivity.passwordChar[i] = '9';
			}
			PasswordKeyboardActivity.passwordCharLength = 0;
		}

	}

	protected void onStart() {
		// Same order as the cash-card page: activity.onClose() runs before isVisibleThis is set.
		// Only the auth tab is selected, step one is shown, and only verify view 1 is started.
		activity.onClose();
		isVisibleThis = true;
		activity.titleBar_name.setText(PayActivity.getTitleName(0));

		layoutAuth.setVisibility(View.VISIBLE);
		layoutSelectCard.setVisibility(View.GONE);
		activity.m_Button_auth.setSelected(true);

		activity.m_Button_quick.setSelected(false);
		activity.m_Button_cashcard.setSelected(false);

		activity.setTitle_info2(0, authTitle);

		mImageVerifyCode1.onStart();

	}

	protected void show() {
		// Reads activity.getShortMessage, which must be non-null by the time this is called.
		textSecureInfo.setText(activity.getShortMessage.getSecureInfo);
	}

	public void timeoutManage() {
		if (!isVisibleThis) {
			return;
		}
	}

	public void timeoutManage_NetVerifyCode() {
		if (!isVisibleThis) {
			return;
		}
		// Mirrors the error and finish handlers: each of the three views is checked on its own.
		if (mImageVerifyCode1.isFinishURL()) {
			mImageVerifyCode1.setFinishURL();
		}
		if (mImageVerifyCode2.isFinishURL()) {
			mImageVerifyCode2.setFinishURL();
		}
		if (mImageVerifyCode3.isFinishURL()) {
			mImageVerifyCode3.setFinishURL();
		}
	}
}
