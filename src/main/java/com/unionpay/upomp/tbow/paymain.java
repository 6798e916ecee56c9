/*
 * Runs the splash screen that loads an encrypted configuration, checks its MD5 against an expected
 * value, and then drives a chain of network requests before opening the order screen. onCreate
 * gets keys from native calls and reads either the bundled asset config or a previously downloaded
 * saved copy. It parses that config into payConfig and sends a config request. netConnectFinish
 * handles every request's result: a response carrying a new config file stores it and asks for
 * config again, otherwise a checkout request is sent once, and its result either opens
 * PayOrderActivity or shows the error state.
 */
package com.unionpay.upomp.tbow;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.unionpay.upomp.tbow.activity.BaseNetActivity;
import com.unionpay.upomp.tbow.activity.PayOrderActivity;
import com.unionpay.upomp.tbow.network.MyJni;
import com.unionpay.upomp.tbow.network.MyUPayObject;
import com.unionpay.upomp.tbow.network.UPayCrypto;
import com.unionpay.upomp.tbow.network.upay.Merchant_Order_LanchPay;
import com.unionpay.upomp.tbow.network.upay.UPay_5_7_GetConfig;
import com.unionpay.upomp.tbow.network.upay.UPay_7_2_Merchant_Order_Checkout;
import com.unionpay.upomp.tbow.utils.Base64;
import com.unionpay.upomp.tbow.utils.Common;
import com.unionpay.upomp.tbow.utils.MD5;
import com.unionpay.upomp.tbow.utils.TextAll;
import com.unionpay.upomp.tbow.utils.UPay_Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

public class paymain extends BaseNetActivity {
	private ProgressBar loadingProgress;
	private TextView loadingText;

	/**
	 * Holds the parsed settings; it is filled only through initConfig.
	 */
	private UPay_Config payConfig = new UPay_Config();

	private String configText = "";
	private String decodedConfig = "";
	private String Md5_Config = "";

	private UPay_5_7_GetConfig configRequest;
	private UPay_7_2_Merchant_Order_Checkout checkoutRequest;

	/**
	 * Set only by showLoadError; onCreate checks it after loading the config and stops before any
	 * request is sent.
	 */
	private boolean loadFailed = false;
	
	/**
	 * Static and public so other classes can read it; onCreate fills it before any config is
	 * loaded.
	 */
	public static String Imei ; //取得手机的IMEI

	/**
	 * INVISIBLE hides the bar but keeps its layout space, so the error text does not shift.
	 */
	private void showLoadError() {
		loadingText.setText("加载出错");
		loadingProgress.setVisibility(View.INVISIBLE);
		loadFailed = true;
	}

	private void loadLocalConfig() {
		try {
			InputStream in = getAssets().open("upomp_tbow_config.xml");
			// length first sizes a 2024-byte buffer, then holds how many bytes each read returned,
			// so a short last chunk is written without stale bytes.
			int length = 2024;
			byte[] buffer = new byte[length];
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			while ((length = in.read(buffer)) != -1) {
				bos.write(buffer, 0, length);
			}
			 //从资源配置中取一个配置内容
			configText = new String(bos.toByteArray(), "UTF-8");
			// The hash is taken over the still-encrypted text, so it can be compared with a fixed
			// value from native code without decrypting first.
			Md5_Config=MD5.getMD5Str(configText.getBytes()); //读取配置文件并生成MD5
			Common.logE("Md5_Config:",Md5_Config);
			
			decodedConfig=UPayCrypto.decodeConfig3(configText, MyKey8);//使用DES3解密读取的配置文件

			bos.close();
			in.close();

			
		} catch (Exception e) {
			// On any failure the config fields keep their earlier values, "" on a first run, and
			// only a toast is shown.
			ToastInfoDES3(TextAll.ToastInfoText[43]);
		}
	}

	// 读取配置，进行匹配，完成初始化操作
	public void initConfig() {
		// decodedConfig must already be set; both onCreate and netConnectFinish call this after
		// filling it.
		payConfig.ReadConfig(decodedConfig);//解析和设置配置
	}

	@Override
	protected void netConnectFinish() {
		// A true result from timeoutExitDialog ends handling here.
		if (timeoutExitDialog()) {
			return;
		}
		// This is checked on every callback, including the checkout one; by then configRequest
		// still points at the last successful config request, so control reaches the checkout
		// branches.
		if (configRequest.getIsRequestOk()) {
			// 保存PluginSerialNo到手机
			if (share.getString(Common.SHARE_PLUGINSERIALNO, "").equals("")	&& configRequest.pluginSerialNo_config != null) {
				// The serial is saved only when none is stored yet and the response has one;
				// MyKey8 is the key onCreate uses to decode it.
				String getPluginSerialNo = UPayCrypto.encodeConfig(
						configRequest.pluginSerialNo_config, MyKey8);
				share.edit()
						.putString(Common.SHARE_PLUGINSERIALNO,
								getPluginSerialNo).commit();
				MyUPayObject
						.setpluginSerialNo(configRequest.pluginSerialNo_config);
			}
			// 判断是否有下载新的配置，使用新的配置进行匹配
			if (configRequest.configFile != null
					&& configRequest.configFile.length() > 0) {
				String Imei_Md5MD5=MD5.getMD5Str((configRequest.configFile+Imei).getBytes()); 
				// The downloaded file is only Base64 text, so it is decoded and parsed straight
				// away.
				decodedConfig = new String(Base64
						.decode(configRequest.configFile));//获得解配置
				

				initConfig();

				String saveRecordString2 = UPayCrypto.encodeConfig(decodedConfig,	MyKey7);//使用DES3加密配置文件
				// The MD5 of the encrypted text is stored so the next onCreate can compare it with
				// a hash of the saved file.
				String saveMd5 = MD5.getMD5Str(saveRecordString2.getBytes());
				Common.logD("saveMd5", "" + saveMd5);
				share.edit().putString(Common.SHARE_CONFIG_MD5, saveMd5)
						.commit();
				// With this flag set, the next start reads the saved file instead of the bundled
				// asset.
				share.edit().putBoolean(Common.SHARE_CONFIG_DOWNLOADED, true)
						.commit();
				writeFileData("data",UPayCrypto.encodeConfig(decodedConfig, MyKey7));
				// 再发起一个当前的配置重新请求，进行校验
				configRequest = new UPay_5_7_GetConfig(mMerchantOrder.Id);
				startNetConnect(configRequest);
			} else if (checkoutRequest == null) {
				Common.logD("sign", "" + mMerchantOrder.sign.length());
				checkoutRequest = new UPay_7_2_Merchant_Order_Checkout(
						mMerchantOrder);

				startNetConnect(checkoutRequest);
			} else {
				if (checkoutRequest.getIsRequestOk()) {
					// The order from the checkout response replaces the launch order before it is
					// passed on.
					mMerchantOrder = checkoutRequest
							.getMerchantOrder();

					Intent i = new Intent(paymain.this,PayOrderActivity.class);

					i.putExtra("myOrder", mMerchantOrder);
					startActivity(i);
					finish();
				}
				else {
					ToastInfo(checkoutRequest.getRespDesc());
					showLoadError();
				}
				// The progress is cancelled once the checkout result is handled, whether it
				// succeeded or failed.
				netConnectProgressCancel();
			}
		} else {
			ToastInfo(configRequest.getRespDesc());
			showLoadError();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResourceId("layout", "upomp_tbow_splash"));

		TextView textView_splash_version = (TextView) findViewById(getResourceId(
				"id", "textView_splash_version"));

		TextView textView_splash_time = (TextView) findViewById(getResourceId(
				"id", "textView_splash_time"));
		textView_splash_time.setText("©2002-2012");

		loadingText = (TextView) findViewById(getResourceId("id",
				"tv_loading_dialog"));
		loadingProgress = (ProgressBar) findViewById(getResourceId("id",
				"p_loading_dialog"));
		//初始化jni获得的KEY
		MyJni unionPayJni = new MyJni();
		// These keys must be set before any decode call below uses MyKey7 or MyKey8.
		int MyPin = unionPayJni.encodePin(1, 2);
		MyKey = unionPayJni.getKey(MyPin);
		MyKey1 = unionPayJni.getKey1(1);
		MyKey2 = unionPayJni.getKey2(2);
		MyKey3 = unionPayJni.getKey3(MyPin);
		MyKey4 = unionPayJni.getKey4(2);
		MyKey7 = unionPayJni.getKey7(1);
		MyKey8 = unionPayJni.getKey8(4);
		MyKey9 = unionPayJni.getKey9(1);
		MySaveKey = unionPayJni.getSaveKey(1);

		// Even if parsing fails, the order is still taken from the parser; the failure sets
		// loadFailed.
		if (this.getIntent().hasExtra("xml")) {
			Merchant_Order_LanchPay order_LanchPay = new Merchant_Order_LanchPay();
			if (order_LanchPay
					.LanchPay(this.getIntent().getStringExtra("xml"))) {

			} else {
				showLoadError();
			}
			mMerchantOrder = order_LanchPay.getMerchantOrder();
		}

		if (this.getIntent().hasExtra("packageName")) {
			packageName = this.getIntent().getStringExtra("packageName");
		}
		// 生成保存sharePreference的对象
		share = getSharedPreferences("SHARE_CONFIG_TAG", Context.MODE_PRIVATE);
		//先判断是否有存于本地的自动更新的文件
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		// Below API 29 this reads the TelephonyManager device ID; from 29 on it reads
		// Settings.Secure.ANDROID_ID.
		Imei = Build.VERSION.SDK_INT < 29 ? tm.getDeviceId() : Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		if (!share.getBoolean(Common.SHARE_CONFIG_DOWNLOADED, false)) {
			Common.log("readLocalConfig res data");
			loadLocalConfig();//读取配置并检查MD5
			MyJni unionPayJni1 = new MyJni();
			// On a mismatch the asset is not parsed and payConfig keeps its defaults; startup goes
			// on.
			String chkxx=unionPayJni1.getKey5(5);//获得出厂预置的MD5
			String chckxx2=unionPayJni1.getKey6(6);
			
			if(Md5_Config.equals(chkxx)){ //比较MD5，使用本地配置进行更新操作
			initConfig(); }
			else {
				ToastInfoDES3(TextAll.ToastInfoText[44]);}
		} else {
			Common.log("readLocalConfig my save data");
			configText = readFileData("data");
			// An empty string from readFileData is treated as a missing saved file.
			if (configText.equals("")) {

				ToastInfoDES3(TextAll.ToastInfoText[43]);
			} else {
				Md5_Config=MD5.getMD5Str(configText.getBytes()); 

				decodedConfig = UPayCrypto.decodeConfig3(configText,MyKey7);
				Common.logD("downloaded config", "" + decodedConfig);
				String readSaveMd5 = share.getString(Common.SHARE_CONFIG_MD5,
						"");
				Common.logD("readSaveMd5", "" + readSaveMd5);
				// The saved copy is used only if its MD5 matches the one stored at download time.
				if (Md5_Config.equals(readSaveMd5)) {//再次检查MD5
					initConfig();
				} else {
					ToastInfoDES3(TextAll.ToastInfoText[44]);
				}
			}
		}

		String version = "16-02-1.0.0";

		// "16-02-1.0.0" splits into "16", "02" and "1.0.0", so "版本1.0.0" is shown while the full
		// string is sent as the plugin version.
		String a[] = version.split("-");
		if (a == null || a[2] == null) {
			textView_splash_version.setText("版本错误");
		} else {
			textView_splash_version.setText("版本" + a[2]);
		}
		MyUPayObject.setpluginVersion(version);

		// 获取屏幕信息
		getScreenSize();

		// Stops here so no config request is built from mMerchantOrder.Id.
		if (loadFailed) {
			showLoadError();
			return;
		}

		// 读取pluginSerialNo
		if (share.getString(Common.SHARE_PLUGINSERIALNO, "") != null
				&& share.getString(Common.SHARE_PLUGINSERIALNO, "").length() > 0)
			MyUPayObject.setpluginSerialNo(UPayCrypto.decodeConfig3(share.getString(Common.SHARE_PLUGINSERIALNO,""), MyKey8));
		// 发起配置请求
		configRequest = new UPay_5_7_GetConfig(mMerchantOrder.Id);
		// The result comes back through netConnectFinish.
		startNetConnect(configRequest);

		// 读取用户资料
		oldUserName = getUserOldInfo(Common.SHARE_OLD_USER_NAME);
		oldUserMobile = getUserOldInfo(Common.SHARE_OLD_USER_MOBILE);
		
		
		//查看是否ROOT，ROOT时给出提示
		boolean iSRoot =(new File("/system/bin/su").exists());
		if (iSRoot)
			ToastInfoDES3(TextAll.ToastInfoText[54]);
	}

	@Override
	public void onMyBackPressed() {
		// Pending progress is cancelled before the app exits.
		netConnectProgressCancel();
		exitSystem();
	}
}
