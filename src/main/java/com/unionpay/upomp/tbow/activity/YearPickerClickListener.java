/*
 * Shows a single-choice dialog listing the page's years with yearIndex preselected. The choice is
 * handled by ExpiryChoiceListener, which receives this listener and, through it, the page.
 */
package com.unionpay.upomp.tbow.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * 日期选择器回调监听类。
 * 用于选择银行卡的有效期年份。
 */
final class YearPickerClickListener implements View.OnClickListener {
	final CardInfoActivity datePage;

	YearPickerClickListener(CardInfoActivity datePage) {
		this.datePage = datePage;
	}

	/**
	 * 实现选择银行卡的有效期年份的逻辑
	 */
	@Override
	public final void onClick(View arg0) {
		AlertDialog.Builder builder = new AlertDialog.Builder(datePage);
	    builder.setTitle("选择年份");

	    // yearIndex must be a valid index into years, or -1 for no preselected item.
	    builder.setSingleChoiceItems(datePage.years, datePage.yearIndex,new ExpiryChoiceListener(this));
	    AlertDialog alert = builder.create();
	    alert.show();
	}
}
