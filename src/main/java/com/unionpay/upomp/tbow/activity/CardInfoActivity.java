/*
 * Collects what is needed to bind a new bank card: the card number, then a card password for type
 * "00" or an expiry date and CVN2 otherwise, plus a mobile number and an SMS code. initViews binds
 * the views and click handling goes to separate listener classes. submitCardInfo validates the
 * fields, writes them into the shared mUPay_User object and sends a UPay_6_2_Bind_Bank_Card
 * request. netConnectFinish handles both the SMS request and the bind request, records the bind
 * result and server text in mUPay_User, and then moves to CardSelectActivity. Secret values arrive
 * through PasswordKeyboardActivity's static buffer and are picked up in onResume according to
 * passwordMode.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.upomp.tbow.network.upay.UPay_6_2_Bind_Bank_Card;
import com.unionpay.upomp.tbow.utils.Common;
import com.unionpay.upomp.tbow.utils.TextAll;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CardInfoActivity extends BaseTabActivity
{

	private Button cardPassButton;
	private Button cvn2Button;
	EditText cardNumEdit;
	EditText phoneNumEdit;
	EditText shortMessageEdit;
	Button validityMonthButton;
	Button validityYearButton;
	Button shortMessageButton;
	RelativeLayout cvn2Layout;
	RelativeLayout creditCardOptionLayout;
	private CheckBox setDefaultCheck;
	private Button confirmButton;
	private Button backButton;
	private TextView nameText;
	private RadioButton debitCardRadio;
	private RadioButton creditCardRadio;
	String months[] =
	{
			"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", 
			"11", "12"
	};
	/**
	 * Filled in onCreate with ten consecutive years, starting at the current one.
	 */
	String years[] = new String[10];
	int monthIndex;
	int yearIndex;
	String validityMonth;
	String validityYear;
	private UPay_6_2_Bind_Bank_Card bindCardRequest;
	/**
	 * Chooses which field onResume fills from the keyboard buffer: 0 for the card password, 1 for
	 * CVN2; onResume sets it to -1 afterwards.
	 */
	byte passwordMode = 0;
	char cardPass[] = null;
	char cvn2[] = null;
	/**
	 * The registered mobile number with positions 3 to 7 replaced by asterisks, as put into the
	 * phone field.
	 */
	private String maskedMobileNum = "";
	public Handler myBtnMessageHandler;

	/**
	 * Returns true and stores the number to bind in mUPay_User.bindcardMobileNum, or shows a toast
	 * and returns false.
	 */
	boolean validateMobileNum(String mobileNum)
	{
		boolean mobileNumSubmit = false;
		// Leaving the masked text untouched keeps the registered number.
		if (mobileNum.equals(maskedMobileNum))
		{
			mUPay_User.bindcardMobileNum = mUPay_User.MobileNumber;
			mobileNumSubmit = true;
		} else
		if (mobileNum == null || mobileNum.equals(""))
			ToastInfoDES3(TextAll.ToastInfoText[2]);
		else
		if (mobileNum.length() == 11 && mobileNum.startsWith("1"))
		{
			// Counts digits; if every character is a digit, the number is used as typed.
			int numCount = 0;
			for (int i = 0; i < mobileNum.length(); i++)
				if (mobileNum.charAt(i) >= '0' && mobileNum.charAt(i) <= '9')
					numCount++;

			if (numCount == mobileNum.length())
			{
				mobileNumSubmit = true;
				mUPay_User.bindcardMobileNum = mobileNum;
			} else
			{
				// Masked positions are filled from the user's registered mobile number
				String mobileNumTemp = "";
				// For example, with a registered "13812345678", the input "139***45678" becomes
				// "13912345678"; the registered number must be at least as long as the input, or
				// charAt throws.
				for (int i = 0; i < mobileNum.length(); i++)
					if (mobileNum.charAt(i) >= '0' && mobileNum.charAt(i) <= '9')
						mobileNumTemp = (new StringBuilder(String.valueOf(mobileNumTemp))).append(mobileNum.charAt(i)).toString();
					else
						mobileNumTemp = (new StringBuilder(String.valueOf(mobileNumTemp))).append(mUPay_User.MobileNumber.charAt(i)).toString();

				mobileNumSubmit = true;
				mUPay_User.bindcardMobileNum = mobileNumTemp;
			}
		} else
		{
			// Any other length or first character is rejected.
			ToastInfoDES3(TextAll.ToastInfoText[6]);
		}
		return mobileNumSubmit;
	}

	private void initViews()
	{
		creditCardOptionLayout = (RelativeLayout)findViewById(getResourceId("id", "rl_cvn2_main"));
		cvn2Layout = (RelativeLayout)findViewById(getResourceId("id", "rl_credit_card_option"));
		cardPassButton = (Button)findViewById(getResourceId("id", "btn_card_pass"));
		nameText = (TextView)findViewById(getResourceId("id", "tv_real_binding_user_name"));
		findViewById(getResourceId("id", "rg_two_types"));
		debitCardRadio = (RadioButton)findViewById(getResourceId("id", "rb_debit_card"));
		creditCardRadio = (RadioButton)findViewById(getResourceId("id", "rb_credit_card"));
		cardNumEdit = (EditText)findViewById(getResourceId("id", "et_card_num"));
		validityMonthButton = (Button)findViewById(getResourceId("id", "btn_validity_month"));
		validityYearButton = (Button)findViewById(getResourceId("id", "btn_validity_year"));
		cvn2Button = (Button)findViewById(getResourceId("id", "btn_cvn2"));
		phoneNumEdit = (EditText)findViewById(getResourceId("id", "et_phone_num"));
		shortMessageEdit = (EditText)findViewById(getResourceId("id", "et_short_message"));
		shortMessageButton = (Button)findViewById(getResourceId("id", "btn_short_message"));
		setDefaultCheck = (CheckBox)findViewById(getResourceId("id", "cb_set_default"));
		confirmButton = (Button)findViewById(getResourceId("id", "btn_confirm"));
		backButton = (Button)findViewById(getResourceId("id", "btn_back"));
		nameText.setText(mUPay_User.Name);
		debitCardRadio.setChecked(true);
		mUPay_User.panType = "00";
		setDefaultCheck.setChecked(true);
		maskedMobileNum = mUPay_User.MobileNumber;
		// Needs a registered number of at least eight characters; an eleven-digit number shows as
		// three digits, five asterisks and three digits.
		char maskedMobileChar[] = maskedMobileNum.toCharArray();
		for (int i = 3; i < 8; i++)
		{
			maskedMobileChar[i] = (char)42;
		}

		maskedMobileNum = new String(maskedMobileChar);
		phoneNumEdit.setText(maskedMobileNum);
		// Clears any card password or CVN2 left in the shared user object.
		mUPay_User.cardPass = null;
		mUPay_User.cvn2 = null;
		bankCardNumAddSpace(cardNumEdit);
	}

	final void submitBindCard()
	{
		// isDefault is sent as "1" or "0" to match the checkbox.
		if (setDefaultCheck.isChecked())
			mUPay_User.isDefault = "1";
		else
			mUPay_User.isDefault = "0";
		bindCardRequest = new UPay_6_2_Bind_Bank_Card(mUPay_User);
		// If the request does not start, the field is cleared, so netConnectFinish does not treat
		// it as pending.
		if (!startNetConnect(bindCardRequest))
			bindCardRequest = null;
	}

	// Validates the entered card data and submits the bind request
	static void submitCardInfo(CardInfoActivity activity)
	{
		// Spaces are stripped so that only the characters of the number are validated and sent.
		char cardNum[] = activity.cardNumEdit.getText().toString().replaceAll(" ", "").toCharArray();
		mUPay_User.MobileMac = activity.shortMessageEdit.getText().toString();
		// "00" is the type initViews sets along with the checked debit radio button. Each branch
		// clears the password and CVN2 first, so only the secret of the chosen type is sent.
		if (mUPay_User.panType.equals("00"))
		{
			mUPay_User.panTypeName = "\u501f\u8bb0\u5361";
			mUPay_User.panDate = "";
			mUPay_User.cvn2 = null;
			mUPay_User.cardPass = null;
			// The checks run left to right and stop at the first failure, so only one error is
			// reported, and validateMobileNum writes bindcardMobileNum only when the checks before
			// it passed.
			if (activity.viableBankCardNumber(cardNum) && activity.viableBankCardPassword(activity.cardPass)
					&& activity.validateMobileNum(activity.phoneNumEdit.getText().toString())
					&& activity.viableShortMessage(activity.shortMessageEdit.getText().toString()))
			{
				mUPay_User.pan = cardNum;
				mUPay_User.cardPass = activity.cardPass;
				activity.submitBindCard();
			}
		} else
		{
			// The expiry date is the month string followed by the year string. It is set before
			// validation, so it stays in mUPay_User even if a check fails.
			mUPay_User.panDate = (new StringBuilder(String.valueOf(activity.validityMonth))).append(activity.validityYear).toString();
			mUPay_User.panTypeName = "\u4fe1\u7528\u5361";
			mUPay_User.cardPass = null;
			mUPay_User.cvn2 = null;
			if (activity.viableBankCardNumber(cardNum) && activity.viableBankCardMonth(activity.validityMonth)
					&& activity.viableBankCardYear(activity.validityYear) && activity.viableBankCardCVN2(activity.cvn2)
					&& activity.validateMobileNum(activity.phoneNumEdit.getText().toString())
					&& activity.viableShortMessage(activity.shortMessageEdit.getText().toString()))
			{
				mUPay_User.pan = cardNum;
				mUPay_User.cvn2 = activity.cvn2;
				activity.submitBindCard();
			}
		}
	}

	@Override
	protected void netConnectFinish()
	{
		if (timeoutExitDialog())
			return;
		// getShortMessage is inherited. Both it and bindCardRequest are examined in the same call
		// and each is cleared once handled; a failed SMS request shows its server text as a toast.
		if (getShortMessage != null)
		{
			if (getShortMessage.getIsRequestOk())
				getShortMessage = null;
			else
			{
				ToastInfo(getShortMessage.getRespDesc());
				getShortMessage = null;
			}
			netConnectProgressCancel();
		}
		if (bindCardRequest != null)
		{
			// The result screen reads isBindCardSuccess and cardError from mUPay_User to choose
			// between its success and failure views.
			mUPay_User.cardError = bindCardRequest.getRespDesc();
			if (bindCardRequest.getIsRequestOk())
				mUPay_User.isBindCardSuccess = true;
			else
				mUPay_User.isBindCardSuccess = false;
			netConnectProgressCancel();
			bindCardRequest = null;
			// Goes to the result screen for both outcomes, then finishes this activity and calls
			// clearActivity.
			Intent intent = new Intent(this, com.unionpay.upomp.tbow.activity.CardSelectActivity.class);
			startActivity(intent);
			finish();
			clearActivity();
		}
	}

	public CardInfoActivity()
	{
		validityMonth = "";
		validityYear = "";
		yearIndex = -1;
		monthIndex = -1;
		// Each instance gets its own handler bound to this activity.
		myBtnMessageHandler = new CardInfoCountdownHandler(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(getResourceId("layout", "upomp_tbow_bankcard_add_card"));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		Date date = new Date();
		String nowDate = sdf.format(date);
		Common.log((new StringBuilder("date:")).append(nowDate).toString());
		// Only the four-digit year of the formatted date is used; the month part is ignored.
		int nowYear = Integer.valueOf(nowDate.substring(0, 4)).intValue();
		for (int i = nowYear; i < nowYear + 10; i++)
			years[i - nowYear] = (new StringBuilder()).append(i).toString();

		initViews();
		cardPassButton.setOnClickListener(new CardPasswordListener(this));
		validityMonthButton.setOnClickListener(new MonthPickerListener(this));
		validityYearButton.setOnClickListener(new YearPickerClickListener(this));
		cvn2Button.setOnClickListener(new Cvn2PasswordListener(this));
		shortMessageButton.setOnClickListener(new CardInfoSendSmsListener(this));
		confirmButton.setOnClickListener(new CardInfoRefreshListener(this));
		backButton.setOnClickListener(new CardInfoToCmListener(this));
		creditCardRadio.setOnClickListener(new ShowCardExpiryListener(this));
		debitCardRadio.setOnClickListener(new HideCardExpiryListener(this));
	}

	@Override
	public void onMyBackPressed()
	{
		Intent intent = new Intent(this, com.unionpay.upomp.tbow.activity.CardMainActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		setImageButtonState(2);
		titleBar_name.setText(getTitleName(10));
		// A finished keyboard entry is copied once, because the flag is cleared at the end of this
		// block.
		if (com.unionpay.upomp.tbow.activity.PasswordKeyboardActivity.isChangePasswordOk)
		{
			if (passwordMode == 0)
			{
				cardPass = new char[com.unionpay.upomp.tbow.activity.PasswordKeyboardActivity.passwordCharLength];
				String cardPassHiddenString = "";
				for (int i = 0; i < cardPass.length; i++)
				{
					cardPass[i] = com.unionpay.upomp.tbow.activity.PasswordKeyboardActivity.passwordChar[i];
					cardPassHiddenString = (new StringBuilder(String.valueOf(cardPassHiddenString))).append("*").toString();
				}

				cardPassButton.setText(cardPassHiddenString);
			} else
			if (passwordMode == 1)
			{
				cvn2 = new char[com.unionpay.upomp.tbow.activity.PasswordKeyboardActivity.passwordCharLength];
				String cvn2HiddenString = "";
				for (int i = 0; i < cvn2.length; i++)
				{
					cvn2[i] = com.unionpay.upomp.tbow.activity.PasswordKeyboardActivity.passwordChar[i];
					cvn2HiddenString = (new StringBuilder(String.valueOf(cvn2HiddenString))).append("*").toString();
				}

				cvn2Button.setText(cvn2HiddenString);
			}
			com.unionpay.upomp.tbow.activity.PasswordKeyboardActivity.isChangePasswordOk = false;
		}
		// With -1, neither branch copies anything until the mode is set to 0 or 1 again.
		passwordMode = -1;
		// The shared buffer is overwritten and its length reset on every resume, so entered
		// characters do not stay in PasswordKeyboardActivity.
		for (int i = 0; i < com.unionpay.upomp.tbow.activity.PasswordKeyboardActivity.passwordChar.length; i++)
		{
			com.unionpay.upomp.tbow.activity.PasswordKeyboardActivity.passwordChar[i] = 57;
		}

		com.unionpay.upomp.tbow.activity.PasswordKeyboardActivity.passwordCharLength = 0;
	}

	@Override
	public void tab1Button()
	{
	}

	@Override
	public void tab2Button()
	{
	}

	@Override
	public void tab3Button()
	{
	}


}
