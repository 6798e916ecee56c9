package com.unionpay.upomp.tbow.activity;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * @func 信用卡添加和维护页面点击选择信用卡截至期月份事件监听器
 */
final class MonthPickerListener implements OnClickListener {

    final CardInfoActivity owner;

    MonthPickerListener( CardInfoActivity activity ){

        this.owner = activity;

    }

    /**
     * Opens a single-choice month dialog; the choice is handled by QuestionDialogListener.
     */
    @Override
    public final void onClick(View view) {

        /*------------------------------------------------------------------弹出对话框选择月份------------------------------------------------------------------*/
        AlertDialog.Builder builder = new AlertDialog.Builder(owner);
        builder.setTitle("选择月份");

        // monthIndex must be a valid index into months, or -1 for no preselection.
        builder.setSingleChoiceItems(owner.months, owner.monthIndex, new QuestionDialogListener(this));
        builder.create().show();

    }

}
