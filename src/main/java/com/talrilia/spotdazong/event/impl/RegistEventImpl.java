/*
 * Handles the replies to login and registration requests, and the register button. onClickRegist
 * stores the entered name, shows dialog 0 and queues a COMMAND_REG request. Its reply returns to
 * onDataRefeshHandle, which keeps the parsed User in the shared Utility.userinfo and then either
 * moves on or shows the server message. The activity field is only set by onClickRegist, so any
 * reply must come after that call.
 */
package com.talrilia.spotdazong.event.impl;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.talrilia.spotdazong.AccountSetActivity;
import com.talrilia.spotdazong.BlogActivity;
import com.talrilia.spotdazong.GridActivity;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.RegistActivity;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.data.resolver.impl.User;
import com.talrilia.spotdazong.util.PushStatistics;
import com.talrilia.spotdazong.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

public class RegistEventImpl {

	private RegistActivity activity;

	private String name;

	private String cellphone;

	private String email;

	private String password;

	private String confirmpassword;

	private EditText editname;

	private EditText editcellphone;

	private EditText editemail;

	private EditText editpassword;

	private EditText editconfirmpassword;

	/**
	 * 处理登录和注册请求的返回数据
	 */
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {

		// A null list stands for a failed request. An empty list returns without any message.
		if (dataList == null) {// 网络错误
			activity.closeDialog(0);
		} else {// 网络正常

			// 登录
			if (requestID == R.string.COMMAND_LOGIN) {

				// 解析
				if (dataList.size() > 0) {
					Utility.userinfo = (User) dataList.get(0);
				} else {
					return;
				}

				// Only states 1 and -1 are acted on. After success the screen is finished whatever
				// loginType holds, even a value with no matching target.
				if (Utility.userinfo.getState() == 1) {// 登陆成功状态码为1

					// 按登录类型跳转
					if (Utility.loginType == 1) {
						activity.moveNextActivity(
								GridActivity.class,
								null,
								Utility.DEFAULT_MOVETYEP);

					} else if (Utility.loginType == 0) {
						// The blog screen is opened with a request built from the stock details
						// saved in Utility before login.
						activity.moveNextActivity(
								BlogActivity.class,
								SystemRequestCommand
										.getBlogRequestContext(
												R.string.COMMAND_BLOG,
												Utility.loginBlogStockCode,
												Utility.loginBlogStockInnerCode,
												Utility.loginBlogStockName,
												Utility.loginBolgStockMark),
								Utility.DEFAULT_MOVETYEP);

					} else if (Utility.loginType == 2) {
						activity.moveNextActivity(
								AccountSetActivity.class,
								null,
								Utility.DEFAULT_MOVETYEP);
					}

					activity.finish();

				} else if (Utility.userinfo.getState() == -1) {
					Toast.makeText(activity, "未知原因，登录失败",
							Toast.LENGTH_SHORT).show();
				}

			}

			// 注册用户名和密码
			if (requestID == R.string.COMMAND_REG) {// 注册

				// 取消加载界面
				activity.closeDialog(0);

				// 解析
				if (dataList.size() == 0) {
					return;
				}
				Utility.userinfo = (User) dataList.get(0);

				// Registration uses 200 as its success state, unlike the 1 checked for login.
				if (Utility.userinfo.getState() == 200) {// 注册成功状态码为200

					Utility.isToRegistSuccess = 1;

					// isToRegistSuccess was just set to 1, so the statistics record is sent only
					// when the product of the other two flags is positive, for example both 1. Any
					// exception from sending it is ignored.
					if (Utility.isToRegistSuccess * Utility.isToRegistBt
							* Utility.isCLHloginBt > 0) {
						try {
							// 统计
							PushStatistics.getInstance();
							PushStatistics.addStatistiscs(
									"AT0028",
									Utility.PRODUCTID,
									Utility.DEVICEID,
									Utility.DEVICEMODEL,
									Utility.OS,
									Utility.DEVICEVERSION,
									Utility.getCurrentTime(),
									"celuehai",
									activity);

						} catch (Exception e) {

						}
					}

					// 将注册的用户名保存到RegistActivity的变量中userValue
					RegistActivity.userValue = name;
					
					// 注册成功后将isRegist设为true
					Util.isRegist = true;

					Toast.makeText(activity, "注册成功，已经将密码发送到指定手机",
							Toast.LENGTH_LONG).show();
					
					activity.finish();

				} else {

					// On failure the server message is URL-decoded as UTF-8, so "a+b" shows as "a
					// b". If decoding throws, an empty toast is shown. Utility.userinfo is then
					// cleared, so no failed result stays in the shared user info.
					String msg = "";
					try {
						msg = URLDecoder.decode(Utility.userinfo
								.getMsg(), "UTF-8");
					} catch (UnsupportedEncodingException e) {

					}
					Toast.makeText(activity, msg, Toast.LENGTH_SHORT)
							.show();
					Utility.userinfo = null;

					Utility.isToRegistSuccess = 0;
				}

			}

		}

	}

	/**
	 * 点击确认注册按钮
	 */
	public void onClickRegist(View view, HashMap<String, Object> param) {
		// 为activity赋值
		activity = (RegistActivity) param.get("activity");

		((InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(activity.getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

		// 读取数据
		name = (String) param.get("name");
		// name is read with a cast, while cellphone and email are read with toString, so those two
		// keys must be present in param.
		cellphone = param.get("cellphone").toString();
		email = param.get("email").toString();
		
		HashMap<String, EditText> map = (HashMap<String, EditText>) param
				.get("viewHashMapObj");
		
		// 请求对话框
		activity.showDialog(0);
		
		// 注册
		activity.addRequestToRequestCache(SystemRequestCommand
					.getRegisterRequestContext(
							R.string.COMMAND_REG, 
							name, 
							email, 
							cellphone 
							));

	}

}
