/*
 * Shows a risk-alert web page with an agree button and a decline button, and routes the user from
 * here to order submission or login. setViewsProperty reads the strategy, order number, price and
 * goods name from the intent extras into fields. The agree listener reads those fields to pick a
 * path: forward to SubmitOrderActivity, send to LoginMobActivity, or ask the server through
 * requestIsOrderBoolean whether the strategy is already ordered. That server request is signed
 * with an uppercase MD5 hex string from getMD5Str. A free subscription is queued through
 * requestFreeOrder. Both buttons write the static Utility.isbackfromRiskPage flag before this page
 * closes.
 */
package com.talrilia.spotdazong;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SharedPreferencesManager;
import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.com.data.request.IsOrderPackage;
import com.talrilia.spotdazong.data.resolver.impl.FreeOrderEntry;
import com.talrilia.spotdazong.data.resolver.impl.StrategyDetailEntry;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.spotdazong.network.Network;
import com.talrilia.spotdazong.util.PushStatistics;
import com.talrilia.spotdazong.util.ToastBasic;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 风险提示页面Activtiy
 */
public class RiskTipDirectActivtiy extends SystemMenuBasicActivity {
	private ImageView agreebt, nobt;
	private WebView webview;
	/**
	 * A non-null order number sends the agree button straight to order submission, ahead of any
	 * user check.
	 */
	private String ordernum;
	/**
	 * Chooses between the free-subscription request and the paid path that first checks for an
	 * existing order.
	 */
	private boolean isfree;
	public StrategyDetailEntry dataEntry;
	private String price;
	private String goodsName;
	private String strategyId;
	/**
	 * Holds this activity for the analytics call inside the anonymous click listener.
	 */
	private Activity myActivity;

	@Override
	public String setLayoutName() {
		isshowpmd = 3;
		// Puts this page's layout name in front of the base class's comma-separated layout list.
		return "clhabout_layout," + super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		// Sets defaults before the extras are read. If the intent has no extras, getExtras returns
		// null, the first get throws, the catch swallows it and these defaults stay. strategyId is
		// then empty, so agree only closes the page.
		initdata();
		myActivity = this;
		webview = (WebView) viewHashMapObj.get("webview");
		Bundle bundle = this.getIntent().getExtras();
		try {
			// Bundle.getString returns null for a missing key, so an absent key replaces the
			// empty-string default with null.
			strategyId = bundle.getString("strateid");
			ordernum = bundle.getString("ordernum");
			isfree = bundle.getBoolean("isfree");
			price = bundle.getString("price");
			goodsName = bundle.getString("goodName");

		} catch (Exception e) {
			e.printStackTrace();
		}
		ToastBasic.initToast(this);

		agreebt = (ImageView) viewHashMapObj.get("agreebt");
		// The checks run in order: network, strategy id, passed order number, then user info. The
		// first match wins.
		agreebt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				MobclickAgent.onEvent(myActivity, getString(R.string.click_clh_agreePay));
				if (!Utility.isNetworkAvailable(RiskTipDirectActivtiy.this)) {
					ToastBasic.showToast("当前网络不稳定，请稍后再试");
				} else if (strategyId == null || strategyId.length() <= 0) {
					finish();
					Utility.isbackfromRiskPage = true;

				} else if (ordernum != null) {
					Intent intent = new Intent();
					intent.setClass(RiskTipDirectActivtiy.this, SubmitOrderActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("goodName", goodsName);
					bundle.putString("price", price);
					bundle.putString("ordernum", ordernum);
					bundle.putString("strateid", strategyId);
					intent.putExtras(bundle);
					RiskTipDirectActivtiy.this.startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					RiskTipDirectActivtiy.this.finish();
				} else if (Utility.userinfo != null) {
					// Only state 1 goes on to ordering. Any other state sets loginType to 50 and
					// opens LoginMobActivity, the same as having no user info.
					if (Utility.userinfo.getState() == 1) {
						if (ordernum == null) {
							Intent intent = new Intent();
							intent.setClass(RiskTipDirectActivtiy.this, SubmitOrderActivity.class);
							// Copies every extra from the incoming intent, then overwrites
							// goodName, price and strateid with the field values, so other keys
							// pass through unchanged.
							Bundle bundle = new Bundle(getIntent().getExtras());// 带上策略页的商品名和 6、12 个月价格
							bundle.putString("goodName", goodsName);
							bundle.putString("price", price);
							bundle.putString("strateid", strategyId);
							intent.putExtras(bundle);
							RiskTipDirectActivtiy.this.startActivity(intent);
							overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
							finish();
						} else {
							String userid = Utility.userinfo.getUserid();
							// An empty user id returns without a toast, and the page stays open.
							if (userid == null || userid.length() <= 0) {
								return;
							}
							try {
								if (isfree) {
									// --------对免费的请求验证码---
									String orderIdiscode = "HX" + userid.trim() + "CL" + strategyId + "SALT_PLACEHOLDER";// 参数过程：HX+userid+CL+有值的策略ID+盐值 MD5加密
									String codeisorder = getMD5Str(orderIdiscode);// 订单对外的验证码，MD5加密
									// Null means the check failed or gave no data, which is shown
									// as a network message. "1" and "0" are handled, and "-1"
									// falls to the error toast.
									String isover = requestIsOrderBoolean(userid,
											strategyId, codeisorder.toUpperCase());
									// --end

									if (isover != null && isover.length() > 0) {
										if (isover.equals("1")) {
											ToastBasic.showToast("该策略已经订阅过");
											finish();
										} else if (isover.equals("0")) {
											String mobile = "";
											String truename = "";
											SharedPreferencesManager spManager = new SharedPreferencesManager();
											spManager
													.readSharedPreferences("user_info");
											// The stored user name is sent as rcode, while mobile
											// and true name go out empty.
											String rcode = spManager.getUserName()
													.toString().trim();
											String code = userid;

											// --code是接口验证码---
											String codeisfreeOrder = userid
													.trim()
													+ "SALT_PLACEHOLDER";// 参数过程：userid+盐值 MD5加密
											// The free-order code hashes only the trimmed user id
											// plus a fixed suffix. Like the order check, it is
											// sent in uppercase.
											String codeisfree = getMD5Str(codeisfreeOrder);
											// --------------------
											requestFreeOrder(userid, mobile,
													truename, rcode, code,
													codeisfree.toUpperCase());
											// Closes right after queuing the request, without
											// waiting for its reply.
											finish();
										} else {
											ToastBasic.showToast("验证码或者其他错误");
											finish();
										}

									} else {
										ToastBasic.showToast("当前网络不稳定，请稍后再试");
										finish();
									}
								} else {

									
									// Logs statistics event AT0024 with the device fields and the
									// current time before the paid existing-order check.
									PushStatistics.getInstance();
									PushStatistics.addStatistiscs("AT0024", 
											Utility.PRODUCTID,
											Utility.DEVICEID, Utility.DEVICEMODEL,
											Utility.OS, Utility.DEVICEVERSION,
											Utility.getCurrentTime(),  "StrategyIntroductionActivity", RiskTipDirectActivtiy.this );
									

									String orderIdiscode = "HX" + userid.trim() + "CL" + strategyId + "SALT_PLACEHOLDER";// 参数过程：HX+userid+CL+ 有值的策略ID+盐值 MD5加密
									String codeisorder = getMD5Str(orderIdiscode);// 订单对外的验证码，MD5加密

									String isover = requestIsOrderBoolean(userid,
											strategyId, codeisorder.toUpperCase());
									if (isover != null && isover.length() > 0) {
										if (isover.equals("1")) {
											ToastBasic.showToast("该策略已经订阅过");
											finish();
										} else if (isover.equals("0")) {
											// "0" from the server means not yet ordered, so the
											// user goes on to order submission with name, price
											// and strategy id.
											Intent intent = new Intent();
											intent.setClass(RiskTipDirectActivtiy.this, SubmitOrderActivity.class);
											Bundle bundle = new Bundle();
											bundle.putString("goodName", goodsName);
											bundle.putString("price", price);
											bundle.putString("strateid", strategyId);
											intent.putExtras(bundle);
											RiskTipDirectActivtiy.this.startActivity(intent);
											overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
											finish();
										} else {
											ToastBasic.showToast("验证码或者其他错误");
											finish();
										}
									} else {
										ToastBasic.showToast("当前网络不稳定，请稍后再试");
										finish();
									}
								}
							} catch (Exception e) {
							}
						}
					} else {
						// Marks the login as started from this page, then opens the login screen.
						Utility.loginType = 50;
						moveNextActivity(LoginMobActivity.class, null,
								Utility.DEFAULT_MOVETYEP);
					}
				} else {
					Utility.loginType = 50;
					moveNextActivity(LoginMobActivity.class, null,
							Utility.DEFAULT_MOVETYEP);
				}

			}
		});
		nobt = (ImageView) viewHashMapObj.get("nobt");
		nobt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				finish();
				Utility.isbackfromRiskPage = false;
			}
		});
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);

		
		// 联网wap
		StringBuffer url = new StringBuffer();
		// Picks the WAP proxy host when the connection is the CMWAP proxy type, and the direct
		// host otherwise. Both lead to the same page path.
		if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
			// 代理wap
			url.append("http://").append("10.0.0.172");
		} else {
			// 非代理wap
			url.append("http://").append("news.example");
		}
		url.append("/risk_alert.html");
		
		// Loads every clicked link inside this WebView, so navigation never leaves the page.
		webview.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webview.loadUrl(url.toString());
	}

	@Override
	public void onResume() {
		super.onResume();
		// The analytics session opened here is closed in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Resets the fields read from extras so that a failed read leaves empty values, not stale
	 * ones.
	 */
	public void initdata() {
		strategyId = "";
		isfree = false;
		price = "";
		goodsName = "";
	}

	// 免费的弹出提示语
	public void freeOrderDailg(FreeOrderEntry freeentry) {
		new AlertDialog.Builder(this).setTitle("免费订阅")
				.setMessage(freeentry.getError())
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).show();
	}

	// 查询订单是否存在
	private String requestIsOrderBoolean(String userid, String strategyId,
			String code) {
		// Returns "1" or "0" for those trimmed replies, "-1" for any other non-null reply, and
		// null if the request throws or returns no data.
		String isover = null;
		IsOrderPackage isorderpackage = new IsOrderPackage(
				R.string.COMMAND_ISORDER, userid, strategyId, code);
		try {
			// The reply is read from the same package as soon as processPackage returns.
			Network.processPackage(isorderpackage);
			String bl = (String) isorderpackage.getData();
			if (bl != null) {
				if (bl.trim().equals("1")) {
					isover = "1";
				} else if (bl.trim().equals("0")) {
					isover = "0";
				} else {
					isover = "-1";
				}
			}
		} catch (Exception e) {
		}
		return isover;
	}

	// 请求免费订阅
	public void requestFreeOrder(String userid, String rmetel, String tname,
			String userName, String orderboolean, String code) {
		// Builds the free-order request from the given values, trimming only the user id, and
		// queues it on the activity's request cache.
		ActivityRequestContext context = SystemRequestCommand
				.getFreeOrderRequestContext(R.string.COMMAND_FREEORDER,
						userid.trim(), rmetel, tname, userName, orderboolean,
						code);
		addRequestToRequestCache(context);
	}

	
	/**
	 * Returns the MD5 digest as 32 lowercase hex characters. Each byte below 0x10 gets a leading
	 * zero, so byte 0x0A becomes "0a", not "a". If MD5 is unavailable, the process exits.
	 */
	private static String getMD5Str(String str) {

		MessageDigest messageDigest = null;

		try {
			messageDigest = MessageDigest.getInstance("MD5");

			messageDigest.reset();

			messageDigest.update(str.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			System.exit(-1);
		} catch (UnsupportedEncodingException e) {
		}

		byte[] byteArray = messageDigest.digest();

		StringBuffer md5StrBuff = new StringBuffer();

		for (int i = 0; i < byteArray.length; i++) {
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
				md5StrBuff.append("0").append(
						Integer.toHexString(0xFF & byteArray[i]));
			else
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
		}

		return md5StrBuff.toString();
	}

	@Override
	public String SetViewOnClickListener() {
		return super.SetViewOnClickListener();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		// Calls the base hook for its side effects, discards its value, and returns the risk-tip
		// event interface.
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getRiskTipInterface();
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

}
