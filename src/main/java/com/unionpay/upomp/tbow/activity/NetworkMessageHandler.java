/*
 * Handles network results by message code: 2 finishes the request, 3 handles a connection error
 * and 4 a timeout. Both failure codes cancel the progress display and zero the shared countdown.
 * They then show toast text 37, or, when the failed request was "PluginInit.Req", a dialog whose
 * OK exits the app.
 */
package com.unionpay.upomp.tbow.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.unionpay.upomp.tbow.utils.TextAll;

/**
 * 网络连接请求Handler声明器。
 * 用于定义网络连接请求调用后的回调处理Handler。
 */
final class NetworkMessageHandler extends Handler {
	final BaseNetActivity netPage;
	
	NetworkMessageHandler(BaseNetActivity netPage) {
		this.netPage = netPage;
	}
	
	/**
	 * 网络通讯处理完成后更新UI以及向用户通知消息。
	 * 成功返回，失败返回均采用Message走到此方法中。
	 */
	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 2) {
            /** 网络通讯处理完成 **/
			netPage.netConnectFinish();
        }else if (msg.what == 3) {
            /** 网络通讯发生错误 **/
            netPage.connectErrorManage();
            netPage.netConnectProgressCancel();
            // Zeroing countTime makes any countdown task that reads it post 0 at its next run,
            // which restores the SMS buttons.
            BaseNetActivity.countTime = 0;
            // Only a failed "PluginInit.Req" request gets the blocking dialog.
            // setCancelable(false) means back cannot close it, so OK and exit is the only way out.
            if(netPage.myUPayObject.getApplication().equals("PluginInit.Req")){
            	new AlertDialog.Builder(netPage)
        		.setTitle("提示")
        		.setMessage("无法连接到网络，请检查网络设置，稍后再试～")
        		.setPositiveButton("确定", new ExitSystemDialogListener(this))
        		.setCancelable(false)
        		.show();
            }else{
            	netPage.ToastInfoDES3(TextAll.ToastInfoText[37]);
            }
        }else if(msg.what == 4){
            /** 网络通讯超时 **/
        	netPage.timeoutManage();
            netPage.netConnectProgressCancel();
            BaseNetActivity.countTime = 0;
            if(netPage.myUPayObject.getApplication().equals("PluginInit.Req")){
            	new AlertDialog.Builder(netPage)
        		.setTitle("提示")
        		.setMessage("无法连接到网络，请检查网络设置，稍后再试～")
        		.setPositiveButton("确定", new ExitSystemConfirmListener(this))
        		.setCancelable(false)
        		.show();
            }else{
            	netPage.ToastInfoDES3(TextAll.ToastInfoText[37]);
            }
        }
		// Codes other than 2, 3 and 4 do nothing here, and the base Handler's handleMessage is
		// empty.
		super.handleMessage(msg);
	}
}
