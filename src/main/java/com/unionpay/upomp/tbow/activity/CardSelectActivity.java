/*
 * Shows the outcome of the card binding tried in CardInfoActivity, reading isBindCardSuccess,
 * panTypeName, pan, bindcardMobileNum and cardError from the shared mUPay_User object. On success
 * it hides the failure layout and shows the card type, the masked card number and the masked phone
 * number. On failure it shows only the failure reason. Its two buttons are handled by separate
 * listener classes.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CardSelectActivity extends BaseTabActivity
{

	private RelativeLayout successLayout;
	private RelativeLayout failureLayout;
	private RelativeLayout bankNameLayout;
	private TextView cardTypeText;
	private TextView cardNumText;
	private TextView phoneNumText;
	private TextView failureReasonText;
	private Button backToListButton;
	private Button bindCardButton;

	public CardSelectActivity()
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(getResourceId("layout", "upomp_tbow_bankcard_add_card_result"));
		successLayout = (RelativeLayout)findViewById(getResourceId("id", "layout_add_success"));
		failureLayout = (RelativeLayout)findViewById(getResourceId("id", "rl_add_card_failure"));
		bankNameLayout = (RelativeLayout)findViewById(getResourceId("id", "layout_bank_name"));
		cardTypeText = (TextView)findViewById(getResourceId("id", "tv_real_card_type"));
		findViewById(getResourceId("id", "tv_real_bank_name"));
		cardNumText = (TextView)findViewById(getResourceId("id", "tv_real_card_num"));
		phoneNumText = (TextView)findViewById(getResourceId("id", "tv_real_phone_num"));
		failureReasonText = (TextView)findViewById(getResourceId("id", "tv_failure_reason"));
		backToListButton = (Button)findViewById(getResourceId("id", "btn_back_card_list"));
		bindCardButton = (Button)findViewById(getResourceId("id", "btn_binding_card"));
		// 8 is View.GONE, so the bank name row is hidden for both outcomes.
		bankNameLayout.setVisibility(8);
		backToListButton.setOnClickListener(new CarToCmListener(this));
		bindCardButton.setOnClickListener(new CarToCaListener(this));
		if (mUPay_User.isBindCardSuccess)
		{
			failureLayout.setVisibility(8);
			cardTypeText.setText(mUPay_User.panTypeName);
			// First four and last four characters with four asterisks between them; pan needs at
			// least four characters.
			int allLength = mUPay_User.pan.length;
			String header = String.valueOf(mUPay_User.pan, 0, 4);
			String footer = String.valueOf(mUPay_User.pan, allLength - 4, 4);
			String br = (new StringBuilder(String.valueOf(header))).append("****").append(footer).toString();
			cardNumText.setText(br);
			char phoneTemp[] = mUPay_User.bindcardMobileNum.toCharArray();
			// Replaces positions 3 to 6, so an eleven-digit number shows three digits, four
			// asterisks and four digits; it needs at least seven characters.
			for (int i = 3; i < 7; i++)
			{
				phoneTemp[i] = (char)42;
			}

			br = new String(phoneTemp);
			phoneNumText.setText(br);
		} else
		{
			failureReasonText.setText(mUPay_User.cardError);
			successLayout.setVisibility(8);
		}
	}

	@Override
	public void onMyBackPressed()
	{
		// Back goes to CardMainActivity, not to the entry form.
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
