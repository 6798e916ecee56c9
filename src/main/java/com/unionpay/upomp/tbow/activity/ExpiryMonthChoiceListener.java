/*
 * Dialog choice handler: it stores the chosen index in the owner's pendingIndex, shows "**" on
 * btnYear, and keeps the last two characters of YEARS[item], e.g. "2031" becomes "31".
 */
package com.unionpay.upomp.tbow.activity;

import android.content.DialogInterface;

final class ExpiryMonthChoiceListener implements DialogInterface.OnClickListener {
	private YearPickerListener	holder;
	
	ExpiryMonthChoiceListener(YearPickerListener yearPickerListener) {
		holder = yearPickerListener;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int item) {
		holder.owner.pendingIndex = item;
		holder.owner.btnYear.setText("**");
		holder.owner.tempCode = PayInputActivity.YEARS[item].substring(2, 4);
		dialog.dismiss();
	}
}
