/*
 * Base activity for screens that talk to the payment server over HTTPS. startNetConnect allows
 * only one request at a time, using isMessageRuning: it stores the MyUPayObject, optionally shows
 * a progress dialog, hands the object to HttpsUtils and starts an HttpsStatePoller thread.
 * netConnectProgressCancel clears that state and closes the connection, and that is what lets the
 * next request start. netConnectFinish first checks the response for session timeout or login from
 * another phone, and shows a blocking exit dialog in either case. The class also builds the XML
 * result returned to the merchant, decrypts display texts with DES3, and caches user info in
 * SharedPreferences and private files.
 */
package com.unionpay.upomp.tbow.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.unionpay.upomp.tbow.network.HttpsUtils;
import com.unionpay.upomp.tbow.network.MyUPayObject;
import com.unionpay.upomp.tbow.network.UPayCrypto;
import com.unionpay.upomp.tbow.utils.Common;
import com.unionpay.upomp.tbow.utils.DES3;
import com.unionpay.upomp.tbow.utils.MerchantOrder;
import com.unionpay.upomp.tbow.utils.MyBaseActivity;
import com.unionpay.upomp.tbow.utils.TextAll;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;


// 网络连接基类
public class BaseNetActivity extends MyBaseActivity
{

	/**************************** 参数设置 *********************************************/
	// 系统所用密钥
	protected static String MyKey = "";
	/**
	 * The keys are static, so every activity built on this class shares them; MyKey3 decrypts
	 * display texts in getTitleName and ToastInfoDES3, and MyKey9 encodes the cached user info.
	 */
	protected static String MyKey1 = "";
	protected static String MyKey2 = "";
	protected static String MyKey3 = "";
	protected static String MyKey4 = "";
	protected static String MyKey5 = "";
	protected static String MyKey6 = "";
	protected static String MyKey7 = "";
	protected static String MyKey8 = "";
	protected static String MyKey9 = "";
	// 缓存使用的密钥
	protected static String MySaveKey = "CACHE_KEY_PLACEHOLDER";
	// 是否使用回调接口返回商户
	protected static boolean IsPayCompleteReturn = false;
	// 回调接口返回商户结果
	protected static String PayResult = "";
	/**
	 * Static and shared across activities; retrunMerchant reads its fields into the result XML and
	 * creates an empty order if none was set.
	 */
	protected static MerchantOrder mMerchantOrder;
	protected static int countTime = 0;
	protected static final String configFileName = "data";
	// 缓存信息
	protected static SharedPreferences share;
	protected static String[] oldUserName;
	protected static String[] oldUserMobile;
	protected MyUPayObject myUPayObject;
	/**
	 * Copied from MyUPayObject.isProgressDialog in startNetConnect; netConnectProgressStart builds
	 * the dialog only when this is true.
	 */
	public boolean isProgressDialog = false;
	// 是否开始连接网络标志
	public boolean isMessageRuning = false;
	/**
	 * Non-null only while a progress dialog is shown. netConnectProgressCancel sets it back to
	 * null, so the next start can create a fresh one.
	 */
	private AlertDialog progressDialog;
	/**
	 * Created on the first startNetConnect and reused for later requests.
	 */
	HttpsUtils httpsUtils;
	/**
	 * Created while the activity is being constructed, so it is bound to the main thread's looper,
	 * and toasts posted from worker threads run on the UI thread.
	 */
	private Handler toastHandler = new Handler();
	protected Handler myUI_Handler = new NetworkMessageHandler(this);
	
	public String TAB = "NetConnect_Activity";
	/**
	 * 返回商户系统
	 */
	protected void retrunMerchant()
	{

		// Without this, the field reads below would throw on a null order; a fresh order
		// contributes its default field values.
		if (mMerchantOrder == null)
		{
			mMerchantOrder = new MerchantOrder();
		}

		StringBuffer returnXMLData = new StringBuffer();
		// Values are concatenated as they are, so a null field appears as the text "null" inside
		// its element.
		returnXMLData
				.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		// xml handle
		returnXMLData.append("<upomp>");
		returnXMLData.append("<application>" + "UpPay.Rsp"
				+ "</application>");
		returnXMLData.append("<merchantId>" + mMerchantOrder.Id + "</merchantId>");
		returnXMLData.append("<merchantOrderId>" + mMerchantOrder.OrderId
				+ "</merchantOrderId>");
		returnXMLData.append("<merchantOrderTime>" + mMerchantOrder.OrderTime
				+ "</merchantOrderTime>");
		returnXMLData.append("<merchantOrderAmt>" + mMerchantOrder.OrderAmt
				+ "</merchantOrderAmt>");
		returnXMLData.append("<cupsQid>" + mMerchantOrder.cupsQid
				+ "</cupsQid>");
		returnXMLData.append("<cupsTraceNum>" + mMerchantOrder.cupsTraceNum
				+ "</cupsTraceNum>");
		returnXMLData.append("<cupsTraceTime>" + mMerchantOrder.cupsTraceTime
				+ "</cupsTraceTime>");
		returnXMLData.append("<cupsRespCode>" + mMerchantOrder.cupsRespCode
				+ "</cupsRespCode>");
		returnXMLData.append("<respCode>" + mMerchantOrder.respCode
				+ "</respCode>");
		returnXMLData.append("<respDesc>" + mMerchantOrder.respDesc
				+ "</respDesc>");
		returnXMLData.append("</upomp>");
		// packageName is treated as a fully qualified class name for an explicit Intent that
		// carries the XML under the key "xml". If the class is not found, the intent stays null
		// and nothing is started.
		if (packageName != null)
		{
			Common.logE("packageName", packageName);
			Intent intent = null;
			try
			{
				intent = new Intent(this, Class.forName(packageName));
			} catch (ClassNotFoundException e1)
			{
				e1.printStackTrace();
			}
			Bundle bundle = new Bundle();
			bundle.putString("xml", returnXMLData.toString());
			if (intent != null)
			{
				intent.putExtras(bundle);
				startActivity(intent);
			}
		} else
		{
			// With no target class, the XML is kept in the static PayResult for the caller to
			// read.
			PayResult = returnXMLData.toString();
			Common.logE("retrunMerchant -- >> PayResult", "" + PayResult);
		}
	}
	/**
	 * The merchant result is sent before finish(), and the static flags on LoginActivity and
	 * LockScreenActivity are reset so those screens do not act as still active.
	 */
	protected void exitSystem()
	{
		this.retrunMerchant();
		LoginActivity.Tab2UserMainIsLive = false;
		LockScreenActivity.LockImageButton = false;
		this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	/************************************************************************************************************************************************/
	/********************************************************* 网络连接代码段 ***********************************************************************/
	/************************************************************************************************************************************************/

	protected static String getTitleName(int mType)
	{
		// On any failure, including an mType outside Text_TitleName, the exception is caught and
		// an empty title is returned.
		String mTitleName = "";
		try
		{
			mTitleName = DES3.decryptDES(TextAll.Text_TitleName[mType], MyKey3);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return mTitleName;
	}

	public void ToastInfo(String mText)
	{
		// Empty text is ignored; mText must not be null, because equals is called on it.
		if (!mText.equals(""))
		{
			try
			{
				toastHandler.post(new ShowToastTask(this, mText));
			} catch (Exception e)
			{

				e.printStackTrace();
			}
		}
	}

	public void ToastInfoDES3(String mText)
	{
		if (!mText.equals(""))
		{
			try
			{
				// The text is decrypted before posting, so if decryption fails nothing is shown.
				String mS1 = DES3.decryptDES(mText, MyKey3);
				toastHandler.post(new ShowToastTask2(this, mS1));
			} catch (Exception e)
			{

				e.printStackTrace();
			}
		}
	}
	
	// 开启线程 （自己重写）
	// 启动网络连接， 需要传入MyUPayObject对象
	protected boolean startNetConnect(MyUPayObject myUPayObject)
	{
		boolean isOpenHttpUtils = true;
		// While a request is in flight, a second call returns false and shows a toast instead of
		// starting; the flag is cleared only by netConnectProgressCancel.
		if (isMessageRuning) // 判断是否开启网络连接
		{
			isOpenHttpUtils = false;
			ToastInfoDES3(TextAll.ToastInfoText[38]);
		} else
		{
			// The object must be stored before netConnectProgressStart, because that method reads
			// myUPayObject.isSupportCancel.
			this.myUPayObject = myUPayObject;
			// 开启httpsUtils处理线程
			if (httpsUtils == null)
			{
				httpsUtils = new HttpsUtils();
			}
			Common.logD("startNetConnect", "start");
			// 设置消息正在发送
			isMessageRuning = true;
			if (this.myUPayObject.isProgressDialog) // 判断是否显示进度对话框
			{
				isProgressDialog = true;
			} else
			{
				isProgressDialog = false;
			}
			netConnectProgressStart();// 开启进度对话框，用来显示网络连接
										// ，可通过设置MyUPayObject对象中的isProgressDialog
			try
			{
				// 启动线程连接网络
				httpsUtils.connection(this.myUPayObject);
			} catch (Exception e)
			{

				e.printStackTrace();
			}
			// The poller thread is started even if connection threw, since the exception above is
			// only printed.
			new Thread(new HttpsStatePoller(this)).start();
		}
		return isOpenHttpUtils;
	}
	
	
	// 封装异常处理
	protected void netConnectFinish()
	{
		// When timeoutExitDialog shows a dialog, it has already cancelled the progress dialog and
		// connection, so this cancel runs only in the normal case.
		if (!timeoutExitDialog())
		{
			netConnectProgressCancel();
		}
	}
	/**
	 * 
	 * 查询是否有异常情况， 若有则会自动提示，然后退出服务
	 */
	protected boolean timeoutExitDialog()
	{
		// Returns true when an exit dialog was shown. Session timeout is checked first, so if both
		// flags are set only the timeout dialog appears. Both dialogs cannot be cancelled, so the
		// user must press the button, and myUPayObject must already be set by startNetConnect.
		boolean b = true;
		if (myUPayObject.isSessionId) // 判断sessionid是否超时
		{
			netConnectProgressCancel();
			AlertDialog timeoutExitDialog = new AlertDialog.Builder(this)
					.setTitle("提示").setMessage("您的操作已经超时，为保证交易安全，请退出后重新操作")
					.setPositiveButton("确定", new NaExitDialogListener(this))
					.setCancelable(false).show();
		} else if (myUPayObject.isOtherPhoneLogin)
		{
			netConnectProgressCancel();
			AlertDialog timeoutExitDialog = new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage(
							myUPayObject.getRespDesc() + "，将退出支付~")
					.setPositiveButton("确定", new NaExitDialogListener2(this))
					.setCancelable(false).show();
		} else
		{
			b = false;
		}
		return b;

	}
	/**
	 * 超时处理
	 */
	protected void timeoutManage()
	{

	}
	/**
	 * 停止进度对话框并关闭网络连接
	 */
	public void netConnectProgressCancel()
	{
		// Resets the dialog, both flags and the HttpsUtils state, so the next startNetConnect
		// passes its guard; calling it again when idle is harmless.
		if (progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
		isMessageRuning = false;
		isProgressDialog = false;

		if (httpsUtils != null)
		{
			httpsUtils.restartHttpsState();
			httpsUtils.closedConnection();
		}
	}


	@Override
	public void onMyBackPressed()
	{
		super.onMyBackPressed();
	}
	/**
	 * 连接异常处理，由子类重写
	 */
	protected void connectErrorManage()
	{

	}
	protected void netConnectProgressStart()
	{

		// The progressDialog null check stops repeated calls from stacking dialogs.
		if ((isProgressDialog) && (progressDialog == null))
		{
			progressDialog = new AlertDialog.Builder(this).create();
			// The custom layout is set after show(), because an AlertDialog installs its own
			// content when it is first shown.
			progressDialog.show();
			int id = getResourceId("layout", "upomp_tbow_loading_dialog");
			progressDialog.getWindow().setContentView(id);
			// 设置点击取消按钮响应
			int id_loading = getResourceId("id", "btn_progressBar_dialog");
			Button cancelButton = (Button) progressDialog
					.findViewById(id_loading);
			// Only requests that support cancelling let the back key and the button reach the
			// cancel listeners; otherwise the button is hidden and the dialog cannot be dismissed
			// by the user.
			if (myUPayObject.isSupportCancel)
			{
				progressDialog.setCancelable(true);
				progressDialog
						.setOnCancelListener(new NetCancelListener(this));
				cancelButton.setOnClickListener(new NaNetCancelListener(this));

			} else
			{
				cancelButton.setVisibility(View.GONE);
				progressDialog.setCancelable(false);
			}
		}
	}

	/************************************************************************************************************************************************/
	/********************************************************* 网络连接代码段 end *******************************************************************/
	/************************************************************************************************************************************************/

	/************************************************************************************************************************************************/
	/********************************************************* 缓存代码段 ***************************************************************************/
	/************************************************************************************************************************************************/
	/**
	 * 获取缓存上次登录用户的信息
	 * 
	 * @param type
	 *            表示 "userName"信息或者"userMobile"信息
	 * @return 返回存放值的数组
	 */
	protected String[] getUserOldInfo(String type)
	{
		// Values are stored as space-separated encoded entries; for example a stored value "A B "
		// splits into ["A","B"], because String.split drops trailing empty strings, and each entry
		// is then decoded with MyKey9.
		String saved = "";
		if (share.getString(type, "") != null)
		{
			saved = share.getString(type, "");
			String arr[] = saved.split(" ");
			for (int i = 0; i < arr.length; i++)
			{
				arr[i] = UPayCrypto.decodeMemoryDate(arr[i], MyKey9);
			}
			return arr;
		} else
		{
			return null;
		}
	}
	/**
	 * 用来缓存用户每次登陆的用户信息
	 * 
	 * @param info
	 *            缓存的信息，ID或账号
	 * @param type
	 *            缓存的键
	 */
	protected void saveUserName(String info, String type)
	{
		// Appends rather than replaces, so repeated logins add duplicate entries. Each entry ends
		// with the space that getUserOldInfo splits on, so an encoded value must not contain a
		// space.
		if (info != null)
		{
			String userName = share.getString(type, "");
			userName += (UPayCrypto.encodeMemoryDate(info, MyKey9) + " "); // 存放缓存值
			// 调用edit修改SharedPreferences
			share.edit().putString(type, userName).commit();
		}
	}
	/**
	 * 将信息写入应用私有文件
	 * 
	 * @param fileName
	 *            文件名
	 * @param message
	 *            写入的内容
	 */
	public void writeFileData(String fileName, String message)
	{
		try
		{ // 打开该文件的输出流
			// MODE_PRIVATE replaces any existing file of that name. Failures are only printed, and
			// the message is logged either way.
			FileOutputStream fout = openFileOutput(fileName, MODE_PRIVATE);
			byte[] bytes = message.getBytes();
			fout.write(bytes);
			fout.close();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		Common.logD("writeFileData", message);
	}
	/**
	 * 从应用私有文件中读出信息
	 * 
	 * @return 文件内容，读取失败时返回空字符串
	 */
	public String readFileData(String fileName)
	{
		// Returns "" on any failure, such as a missing file. The whole content is read into a
		// buffer sized by available().
		String res = "";
		try
		{ // 打开该文件的输入流
			FileInputStream fin = openFileInput(fileName);
			int length = fin.available(); // 文件长度
			byte[] buffer = new byte[length]; // 新建一个缓冲区
			fin.read(buffer);
			res = new String(buffer, "UTF-8");
			fin.close();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return res;
	}
	
	

}
