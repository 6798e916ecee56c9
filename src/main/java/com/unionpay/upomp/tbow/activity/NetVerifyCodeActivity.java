/*
 * Adds a second request channel for verify-code calls. It has its own MyUPayObject, running flag,
 * HttpsUtils and handler, so it does not block on or reset the base channel's isMessageRuning.
 * startNetConnect_NetVerifyCode follows the base start sequence without a progress dialog and
 * starts a VerifyCodeStatePoller thread. netConnectFinish_NetVerifyCode checks the verify-code
 * response for session timeout or login from another phone before resetting the channel.
 */
package com.unionpay.upomp.tbow.activity;

import android.app.AlertDialog;
import android.os.Handler;

import com.unionpay.upomp.tbow.network.HttpsUtils;
import com.unionpay.upomp.tbow.network.MyUPayObject;
import com.unionpay.upomp.tbow.utils.Common;
import com.unionpay.upomp.tbow.utils.TextAll;

import java.io.IOException;

public class NetVerifyCodeActivity extends BaseNetActivity
{
	/**
	 * Holds the request for the in-flight verify-code call; the timeout check and the reset read
	 * it.
	 */
	protected MyUPayObject myUPayObject_NetVerifyCode;
	/**
	 * Guards the verify-code channel only; cleared by netConnectProgressCancel_NetVerifyCode.
	 */
	public boolean isMessageRuning_NetVerifyCode = false;
	/************************************************************************************************************************************************/
	/********************************************************* 网络连接代码段 ***********************************************************************/
	/************************************************************************************************************************************************/
	HttpsUtils verifyHttpsUtils;
	/**
	 * Handler bound to this activity for the verify-code channel, kept apart from the base
	 * myUI_Handler.
	 */
	protected Handler myUI_Handler_NetVerifyCode = new VerifyCodeNetHandler(
			this);
	// 开启线程（自己重写） 启动网络连接， 需要传入MyUPayObject对象
	protected boolean startNetConnect_NetVerifyCode(
			MyUPayObject myUPayObject_NetVerifyCode)
	{
		boolean isOpenHttpUtils = true;
		// A second verify-code request while one is running returns false with a toast instead of
		// starting.
		if (isMessageRuning_NetVerifyCode) // 判断是否开启网络连接
		{
			isOpenHttpUtils = false;
			ToastInfoDES3(TextAll.ToastInfoText[38]);
		} else
		{
			this.myUPayObject_NetVerifyCode = myUPayObject_NetVerifyCode;
			// 开启httpsUtils处理线程
			if (verifyHttpsUtils == null)
			{
				verifyHttpsUtils = new HttpsUtils();
			}
			Common.logD("startNetConnect", "start");
			// 设置消息正在发送
			isMessageRuning_NetVerifyCode = true;
			// No progress dialog is shown for this channel, so the user can keep interacting while
			// the code is fetched.
			try
			{
				// 启动线程连接网络
				verifyHttpsUtils.connection(this.myUPayObject_NetVerifyCode);
			} catch (Exception e)
			{

				e.printStackTrace();
			}
			// Started even if connection threw, since that exception is only printed.
			new Thread(new VerifyCodeStatePoller(this)).start();
		}
		return isOpenHttpUtils;
	}
	/**
	 * 超时处理
	 */
	protected void timeoutManage_NetVerifyCode()
	{

	}
	/**
	 * 
	 * 查询是否有异常情况， 若有则会自动提示，然后退出服务
	 */
	protected boolean timeoutExitDialog_NetVerifyCode()
	{
		// Requires a verify-code request to have been started, or the field read throws. When a
		// dialog is shown, it cancels the base channel's progress dialog and connection, and the
		// verify-code channel's flag is left as it is.
		boolean b = true;
		if (myUPayObject_NetVerifyCode.isSessionId) // 判断sessionid是否超时
		{
			netConnectProgressCancel();
			AlertDialog timeoutExitDialog = new AlertDialog.Builder(this)
					.setTitle("提示").setMessage("您的操作已经超时，为保证交易安全，请退出后重新操作")
					.setPositiveButton("确定", new ExitSystemOnClickListener(this))
					.setCancelable(false).show();
		} else if (myUPayObject_NetVerifyCode.isOtherPhoneLogin)
		{
			netConnectProgressCancel();
			AlertDialog timeoutExitDialog = new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage(
							myUPayObject_NetVerifyCode.getRespDesc()
									+ "，将退出支付~")
					.setPositiveButton("确定", new ExitSystemConfirmListener2(this))
					.setCancelable(false).show();
		} else
		{
			b = false;
		}
		return b;
	}
	// 封装异常处理
	protected void netConnectFinish_NetVerifyCode()
	{
		// The verify-code channel is reset only when no exit dialog was shown.
		if (!timeoutExitDialog_NetVerifyCode())
		{
			netConnectProgressCancel_NetVerifyCode();
		}
	}

	/**
	 * 连接异常处理，由子类重写
	 */
	protected void connectErrorManage_NetVerifyCode()
	{

	}
	/**
	 * 重置验证码网络连接状态并关闭连接
	 */
	public void netConnectProgressCancel_NetVerifyCode()
	{
		// Safe to call before any request: a null object is only logged.
		if (myUPayObject_NetVerifyCode == null)
		{
			Common.logI("netConnectProgressCancel", "myUPayObject = null");
		} else
		{
			if (myUPayObject_NetVerifyCode.getApplication().equals(
					"GetBankList.Req"))
			{

			}
			Common.logI("netConnectProgressCancel",
					myUPayObject_NetVerifyCode.getApplication());
		}

		// Clearing the flag lets the next startNetConnect_NetVerifyCode through; the HttpsUtils
		// state is reset before the connection is closed.
		isMessageRuning_NetVerifyCode = false;

		if (verifyHttpsUtils != null)
		{
			verifyHttpsUtils.restartHttpsState();
			verifyHttpsUtils.closedConnection();
		}
	}

	/************************************************************************************************************************************************/
	/********************************************************* 网络连接代码段 end *******************************************************************/
	/************************************************************************************************************************************************/
}
