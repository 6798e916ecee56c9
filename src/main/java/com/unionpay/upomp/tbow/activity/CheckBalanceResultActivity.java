/*
 * Shows the result of the balance inquiry started in CardActivity, choosing a success or a failure
 * layout from the static CardActivity.isGetBanlance flag. Both texts are filled from mUPay_User,
 * the balance and the cardError message, although only one layout is visible.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CheckBalanceResultActivity extends BaseTabActivity
{

	private RelativeLayout successLayout;
	private RelativeLayout failureLayout;
	private Button backButton;
	private TextView balanceText;
	private TextView failureReasonText;

	public CheckBalanceResultActivity()
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(getResourceId("layout", "upomp_tbow_bankcard_balance_result"));
		successLayout = (RelativeLayout)findViewById(getResourceId("id", "rl_check_success"));
		failureLayout = (RelativeLayout)findViewById(getResourceId("id", "rl_check_failure"));
		backButton = (Button)findViewById(getResourceId("id", "btn_back"));
		balanceText = (TextView)findViewById(getResourceId("id", "tv_user_balance"));
		failureReasonText = (TextView)findViewById(getResourceId("id", "tv_check_failure_reason"));
		backButton.setOnClickListener(new HomeClickListener(this));
		// 8 is View.GONE and 0 is View.VISIBLE, so exactly one of the two layouts ends up visible.
		int successVisibility = 8;
		if (CardActivity.isGetBanlance)
			successVisibility = 0;
		int failureVisibility = 8;
		if (!CardActivity.isGetBanlance)
		{
			failureVisibility = 0;
		}
		successLayout.setVisibility(successVisibility);
		failureLayout.setVisibility(failureVisibility);
		balanceText.setText((new StringBuilder("\u60A8\u7684\u94F6\u884C\u5361\u4F59\u989D\u662F")).append(mUPay_User.balance).append("\u5143").toString());
		failureReasonText.setText((new StringBuilder("\u5931\u8D25\u539F\u56E0:")).append(mUPay_User.cardError).toString());
	}

	@Override
	public void onMyBackPressed()
	{
		// Back reopens CardActivity, whose onCreate resets isGetBanlance.
		Intent intent = new Intent(this, com.unionpay.upomp.tbow.activity.CardActivity.class);
		startActivity(intent);
		super.onMyBackPressed();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		setImageButtonState(2);
		titleBar_name.setText(getTitleName(11));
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
