/*
 * When the progress dialog is cancelled, this stops the network progress and marks the current
 * request object as cancelled by the user, so handlers that test isMyCancel can skip their error
 * message.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.DialogInterface;

final class NetCancelListener implements DialogInterface.OnCancelListener {
	private BaseNetActivity netActivity;
	
	NetCancelListener(BaseNetActivity netActivity){
		this.netActivity = netActivity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// 取消网络连接进度并标记为用户取消
		netActivity.netConnectProgressCancel();
		netActivity.myUPayObject.isMyCancel = true;
	}
	
}
