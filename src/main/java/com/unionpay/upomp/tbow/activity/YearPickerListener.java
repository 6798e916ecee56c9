package com.unionpay.upomp.tbow.activity;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.unionpay.upomp.tbow.utils.TextAll;

/**
 * @func 认证支付页面信用卡截止期年份监听器
 */
final class YearPickerListener implements OnClickListener {

    final PayInputActivity owner;

    YearPickerListener(PayInputActivity activity){

        this.owner = activity;

    }

    /**
     * Year selection only opens while isLoading is set; otherwise a toast explains why.
     */
    @Override
    public final void onClick(View view) {

        if( owner.isLoading ){

            /*------------------------------------------------------------------弹出对话框选择年份------------------------------------------------------------------*/
            AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity.mContext);
            builder.setTitle("选择年份");

            // The dialog starts on the stored pendingIndex, so it must be a valid index into
            // YEARS.
            builder.setSingleChoiceItems(PayInputActivity.YEARS, owner.pendingIndex, new ExpiryMonthChoiceListener(this));
            builder.create().show();

        }else{

            // Message index 59 of the shared toast text table is shown when the year picker is
            // disabled.
            owner.activity.ToastInfoDES3( TextAll.ToastInfoText[59] );

        }

    }

}
