package com.unionpay.upomp.tbow.activity;

import android.content.DialogInterface;

/**
 * Stores the picked security question on CardActivity and masks the shown text as "**".
 */
final class QuestionDialogListener implements DialogInterface.OnClickListener {
    private MonthPickerListener dialogOwner;

    QuestionDialogListener(MonthPickerListener owner) {
        this.dialogOwner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CardActivity activity = this.dialogOwner.owner;
        activity.selectedQuestionIndex = which;
        activity.selectedQuestion = activity.questionItems[which];
        activity.questionText.setText("**");
        dialog.dismiss();
    }
}
