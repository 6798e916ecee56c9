/*
 * Handles a pick in the bank-card chooser dialog: it closes the dialog, stores the checked radio
 * id on the owning ExitDialogActivity as the selected index, and shows the card at that index.
 */
package com.unionpay.upomp.tbow.activity;

import android.app.AlertDialog;
import android.widget.RadioGroup;

import com.unionpay.upomp.tbow.utils.UPay_BankCard;

// 元素点击事件
final class BankCardCheckListener implements
		android.widget.RadioGroup.OnCheckedChangeListener
{
	// AlertDialog
	private final AlertDialog dialog;
	private ExitDialogActivity owner;

	BankCardCheckListener(ExitDialogActivity owner, AlertDialog alertDialog)
	{
		this.owner = owner;
		dialog = alertDialog;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId)
	{
		dialog.dismiss();
		// 当点击其中一张卡时，通过id对照获取点击的卡的位置
		// 显示给用户真实选择的卡
		owner.selectedCardIndex = checkedId;
		// The checked id is used directly as a list index, so each radio button id must equal its
		// card's position in arrayBindBankCardList (0, 1, 2, ...).
		owner.showSelectedCard((UPay_BankCard) owner.bindCardListRequest.arrayBindBankCardList
				.get(owner.selectedCardIndex));
	}
}
