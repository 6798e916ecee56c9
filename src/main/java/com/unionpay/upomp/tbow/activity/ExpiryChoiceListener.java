/*
 * Choice handler for the year dialog. It stores the chosen index and characters 2 to 3 of the year
 * entry, masks the button text and closes the dialog.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.DialogInterface;

/**
 * @func 信用卡截止期年份选择对话框监听器
 */
final class ExpiryChoiceListener implements DialogInterface.OnClickListener {

    private YearPickerClickListener owner;

    ExpiryChoiceListener(YearPickerClickListener listener) {

        this.owner = listener;

    }

    @Override
    public final void onClick(DialogInterface dialog, int item) {

        owner.datePage.yearIndex = item;

        // substring(2, 4) needs an entry of at least four characters; for example, "abcd" gives
        // "cd".
        owner.datePage.validityYear = owner.datePage.years[item].substring(2, 4);
        owner.datePage.validityYearButton.setText( "**" );

        dialog.dismiss();

    }

};
