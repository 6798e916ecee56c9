/*
 * Handles network messages for the verify-code screen, where 2 means finished, 3 means error and 4
 * means timeout. On an error or a timeout it runs the matching handling, closes the progress
 * display and shows a toast. The toast is skipped when the request's application is
 * PluginInit.Req.
 */
package com.unionpay.upomp.tbow.activity;

import android.os.Handler;
import android.os.Message;

import com.unionpay.upomp.tbow.utils.TextAll;

/*
 * 网络连接消息处理
 */
final class VerifyCodeNetHandler extends Handler {

	private NetVerifyCodeActivity owner = null;
	
	VerifyCodeNetHandler( NetVerifyCodeActivity netVerifyCodeActivity) {
		owner = netVerifyCodeActivity;
	}

	@Override
	public final void handleMessage( Message msg )
	{
		if ( msg.what == 2 )
		{
			owner.netConnectFinish_NetVerifyCode();
		}
		else if ( msg.what == 3 )// 连接返回错误
		{
			owner.connectErrorManage_NetVerifyCode();

			owner.netConnectProgressCancel_NetVerifyCode();

			// Compares the current request's application name, so a failed plugin init request
			// ends without a toast.
			if ( !owner.myUPayObject_NetVerifyCode.getApplication().equals( "PluginInit.Req" ) )
				owner.ToastInfoDES3( TextAll.ToastInfoText[37] );
		}
		else if ( msg.what == 4 )
		{
			owner.timeoutManage_NetVerifyCode();

			owner.netConnectProgressCancel_NetVerifyCode();

			if ( !owner.myUPayObject_NetVerifyCode.getApplication().equals( "PluginInit.Req" ) )
				owner.ToastInfoDES3( TextAll.ToastInfoText[37] );
		}

		super.handleMessage( msg );
	}
}
