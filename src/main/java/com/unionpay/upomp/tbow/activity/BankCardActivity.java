/*
 * Shows one bound bank card and offers set-default, unbind and balance-check actions on it.
 * onCreate takes the card from the intent's "Bank" extra, or keeps the one already held in the
 * static field, then fills the masked card views and copies pan, bindId and default flag into
 * mUPay_User. The click listeners and the confirm dialog start the network requests held in
 * setDefaultCardRequest and removeCardRequest. netConnectFinish reports their results through
 * showMessageDialog. Back and the finish path both return to CardMainActivity.
 */
package com.unionpay.upomp.tbow.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.unionpay.upomp.tbow.network.upay.UPay_6_3_Default_Bank_Card;
import com.unionpay.upomp.tbow.network.upay.UPay_6_4_Remove_Bank_Card;
import com.unionpay.upomp.tbow.utils.MyBaseActivity;
import com.unionpay.upomp.tbow.utils.UPay_BankCard;

public class BankCardActivity extends BaseTabActivity {
	/**
	 * Static, so a later launch without a "Bank" extra shows the card from the previous launch; if
	 * no launch ever supplied one, onCreate fails on the first bankCard call.
	 */
	static UPay_BankCard			bankCard;

	private Button					backButton, setDefaultButton, removeCardButton, checkBalanceButton;
	private TextView				tipView, bankNameView, cardTypeView, cardNumView;

	UPay_6_3_Default_Bank_Card		setDefaultCardRequest;
	UPay_6_4_Remove_Bank_Card		removeCardRequest;
	
	// 确认对话框，确定后按 action 执行对应操作
	static void showConfirmDialog(BankCardActivity activity, String title, String message, byte action) {
		// The labels are crossed: "取消" on the positive button does nothing through
		// NoOpDialogListener, while "确定" on the negative button runs the action.
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message).
				setPositiveButton("取消", new NoOpDialogListener(activity)).
				setNegativeButton("确定", new BankCardActionListener(activity, action)).show();
	}
	
	final void returnToCardList() {
		Intent intent = new Intent(this, CardMainActivity.class);
		startActivity(intent);
		// finish() removes this screen, so going back from the card list doesn't reopen it.
		finish();
	}
	
	@Override
	protected void netConnectFinish() {
		// Both requests are checked in turn. Each one is set to null only when it succeeds, so a
		// failed request is reported again on the next callback.
		if (!super.timeoutExitDialog()) {
			if ((setDefaultCardRequest != null)) {
				if (setDefaultCardRequest.getIsRequestOk()) {
					showMessageDialog("设置默认卡", "设置默认卡成功！");
					setDefaultCardRequest = null;
				} else {
					// A failed set-default caused by the user's own cancel shows no dialog. A
					// failed unbind shows its dialog whether or not the user cancelled.
					if (!setDefaultCardRequest.isMyCancel)
						showMessageDialog("设置默认卡", "设置默认卡失败！\n失败原因：" + setDefaultCardRequest.getRespDesc());
				}
				netConnectProgressCancel();
			}
			if ((removeCardRequest != null)) {
				if (removeCardRequest.getIsRequestOk()) {
					showMessageDialog("银行卡解除关联", "银行卡解除关联成功！");
					removeCardRequest = null;
				} else {
					showMessageDialog("银行卡解除关联", "银行卡解除关联失败！\n失败原因：" + removeCardRequest.getRespDesc());
				}
				netConnectProgressCancel();
			}
		}
	}

	private void showMessageDialog(String titleMessage, String message) {
		new AlertDialog.Builder(this).setTitle(titleMessage).setMessage(message).
				setPositiveButton("确定", new CardDialogOkListener(this)).show();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(MyBaseActivity.getResourceId("layout", "upomp_tbow_bankcard_info"));

		bankNameView = (TextView) findViewById(MyBaseActivity.getResourceId("id", "tv_real_bankname"));
		cardTypeView = (TextView) findViewById(MyBaseActivity.getResourceId("id", "tv_real_card_type"));
		cardNumView = (TextView) findViewById(MyBaseActivity.getResourceId("id", "tv_real_card_num"));
		setDefaultButton = (Button) findViewById(MyBaseActivity.getResourceId("id", "btn_set_default_card"));
		backButton = (Button) findViewById(MyBaseActivity.getResourceId("id", "btn_back"));
		removeCardButton = (Button) findViewById(MyBaseActivity.getResourceId("id", "btn_remove_card"));
		checkBalanceButton = (Button) findViewById(MyBaseActivity.getResourceId("id", "btn_check_balance"));
		tipView = (TextView) findViewById(MyBaseActivity.getResourceId("id", "tv_tip"));

		if (getIntent().hasExtra("Bank"))
			bankCard = (UPay_BankCard) getIntent().getSerializableExtra("Bank");
		// The mask keeps the first and last four digits, e.g. "6222021234567890" shows as
		// "6222****7890". The pan therefore needs at least four digits, or String.valueOf throws.
		bankNameView.setText(bankCard.getPanBank());
		// Pan type "00" is shown as debit; every other value is shown as credit.
		cardTypeText = bankCard.getPanType().equals("00") ? "借记卡" : "信用卡";
		char[] cardNumArray = bankCard.getPan();
		int len = cardNumArray.length;
		String card_num1 = String.valueOf(cardNumArray, 0, 4);
		lastFourDigits = String.valueOf(cardNumArray, len - 4, 4);
		String cardNumString = card_num1 + "****" + lastFourDigits;
		cardTypeView.setText(cardTypeText);
		cardNumView.setText(cardNumString);

		mUPay_User.pan = bankCard.getPan();
		mUPay_User.bindId = bankCard.getBindId();
		mUPay_User.isDefault = bankCard.getIsDefault();

		setDefaultButton.setOnClickListener(new SetDefaultCardClickListener(this));
		backButton.setOnClickListener(new CardActionClickListener(this));
		removeCardButton.setOnClickListener(new UnbindCardClickListener(this));
		checkBalanceButton.setOnClickListener(new OpenCardManageListener(this));
		
		// The set-default button stays enabled only when the card's flag is "0". Balance check
		// stays enabled only for type "00". Any other value greys the button to rgb(179,190,206)
		// and makes it unclickable.
		isDefaultCard = bankCard.getIsDefault().equals("0");
		canCheckBalance = bankCard.getPanType().equals("00");
		if (!isDefaultCard) {
			setDefaultButton.setTextColor(Color.rgb(179, 190, 206));
			setDefaultButton.setClickable(false);
		}
		if (!canCheckBalance) {
			checkBalanceButton.setTextColor(Color.rgb(179, 190, 206));
			checkBalanceButton.setClickable(false);
		}
		// The tip lists only the enabled actions. For flag "0" and type "00" both entries appear
		// before "解除关联".
		String funcs = (isDefaultCard ? "默认卡设置，" : "") + (canCheckBalance ? "余额查询，" : "");
		String strTip = "您可以对该银行卡进行以下操作：" + funcs + "解除关联。";
		tipView.setText(strTip);
	}

	private boolean	isDefaultCard	= false;
	private boolean	canCheckBalance	= false;
	String			lastFourDigits, cardTypeText = "";
	
	@Override
	public void onResume() {
		super.onResume();
		super.setImageButtonState(2);
		titleBar_name.setText(super.getTitleName(11));
	}

	@Override
	public void onMyBackPressed() {
		returnToCardList();
	}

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
