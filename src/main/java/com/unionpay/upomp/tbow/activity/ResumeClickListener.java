/*
 * Restarts the owning image verify code view by calling its onStart whenever the attached view is
 * clicked.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

/**
 * 重启监听器。
 *  用于实现重启动作的回调接口事件监听器。
 */
final class ResumeClickListener implements android.view.View.OnClickListener {
	private ImageVerifyCodeView itemView;//所在ImageVerifyCodeView类指针
	
	ResumeClickListener(ImageVerifyCodeView itemView) {
		this.itemView = itemView;
	}
	
	/**
	 * 实现重启动作处理的接口
	 */
	@Override
	public final void onClick(View arg0) {
		itemView.onStart();
	}
}
