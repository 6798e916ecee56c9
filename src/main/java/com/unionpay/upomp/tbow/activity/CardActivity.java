/*
 * Shows the current card number masked and lets the user enter a card password and ask for the
 * card balance. Button clicks go to separate listener classes that receive this activity. When the
 * network call ends, netConnectFinish stores the server text in the shared user object, sets the
 * static isGetBanlance flag on success and opens CheckBalanceResultActivity, which reads both.
 * onResume picks up a password typed in PasswordKeyboardActivity through that activity's static
 * buffer.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.unionpay.upomp.tbow.network.upay.UPay_7_5_Inquires_Balance;

public class CardActivity extends BaseTabActivity
{

	private Button cardPassButton;
	private Button backButton;
	private Button checkBalanceButton;
	private TextView cardNumText;
	UPay_7_5_Inquires_Balance balanceRequest;
	/**
	 * Static so CheckBalanceResultActivity can read the outcome; onCreate resets it to false, so a
	 * true left by an earlier inquiry does not carry over.
	 */
	public static boolean isGetBanlance = false;
	char cardPass[] = null;

	private void openResultActivity()
	{
		Intent intent = new Intent(this, com.unionpay.upomp.tbow.activity.CheckBalanceResultActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void netConnectFinish()
	{
		// On a timeout the exit dialog takes over and nothing else here runs.
		if (timeoutExitDialog())
		{
			return;
		}
		if (balanceRequest != null)
		{
			// Stored for both outcomes, because the result screen shows it as the failure reason.
			mUPay_User.cardError = balanceRequest.getRespDesc();
			if (balanceRequest.getIsRequestOk())
			{
				isGetBanlance = true;
				openResultActivity();
				balanceRequest = null;
			} else
			{
				openResultActivity();
			}
			netConnectProgressCancel();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(getResourceId("layout", "upomp_tbow_bankcard_check_balance"));
		cardPassButton = (Button)findViewById(getResourceId("id", "btn_card_pass"));
		cardNumText = (TextView)findViewById(getResourceId("id", "tv_real_card_num"));
		checkBalanceButton = (Button)findViewById(getResourceId("id", "btn_check_balance"));
		backButton = (Button)findViewById(getResourceId("id", "rl_btn_back"));
		// Shows the first four and last four characters with four asterisks between them; pan must
		// hold at least four characters or String.valueOf throws.
		char cardNum[] = mUPay_User.pan;
		int allLength = cardNum.length;
		String header = String.valueOf(cardNum, 0, 4);
		String footer = String.valueOf(cardNum, allLength - 4, 4);
		String br = (new StringBuilder(String.valueOf(header))).append("****").append(footer).toString();
		cardNumText.setText(br);
		cardPassButton.setOnClickListener(new OpenPasswordKeyboardListener(this));
		checkBalanceButton.setOnClickListener(new BalanceInquiryClickListener(this));
		backButton.setOnClickListener(new LaunchAndFinishListener(this));
		isGetBanlance = false;
	}

	@Override
	public void onMyBackPressed()
	{
		Intent intent = new Intent(this, com.unionpay.upomp.tbow.activity.BankCardActivity.class);
		startActivity(intent);
		super.onMyBackPressed();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		setImageButtonState(2);
		titleBar_name.setText(getTitleName(11));
		if (com.unionpay.upomp.tbow.activity.PasswordKeyboardActivity.isChangePasswordOk)
		{
			// Copies only passwordCharLength characters and shows one asterisk per character on
			// the button.
			cardPass = new char[com.unionpay.upomp.tbow.activity.PasswordKeyboardActivity.passwordCharLength];
			com.unionpay.upomp.tbow.activity.PasswordKeyboardActivity.isChangePasswordOk = false;
			String cardPassHiddenString = "";
			for (int i = 0; i < cardPass.length; i++)
			{
				cardPass[i] = com.unionpay.upomp.tbow.activity.PasswordKeyboardActivity.passwordChar[i];
				cardPassHiddenString = (new StringBuilder(String.valueOf(cardPassHiddenString))).append("*").toString();
			}

			cardPassButton.setText(cardPassHiddenString);
		}
		// The shared static buffer is overwritten and its length reset on every resume, whether or
		// not a new password was taken, so entered characters do not stay in
		// PasswordKeyboardActivity.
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
