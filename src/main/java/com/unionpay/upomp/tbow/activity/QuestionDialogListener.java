/*
 * Handles a choice in the month list dialog that MonthPickerListener opens, writing the result
 * onto the owner's CardInfoActivity.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.DialogInterface;

/**
 * Stores the picked expiry month on CardInfoActivity and masks the shown text as "**".
 */
final class QuestionDialogListener implements DialogInterface.OnClickListener {
    private MonthPickerListener dialogOwner;

    QuestionDialogListener(MonthPickerListener owner) {
        this.dialogOwner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CardInfoActivity activity = this.dialogOwner.owner;
        // which is the tapped row; it is stored as the index and also used to look up the month
        // value in months.
        activity.monthIndex = which;
        activity.validityMonth = activity.months[which];
        activity.validityMonthButton.setText("**");
        // The dialog is closed after the choice has been stored.
        dialog.dismiss();
    }
}
