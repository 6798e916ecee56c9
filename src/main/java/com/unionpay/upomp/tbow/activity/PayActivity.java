/*
 * Runs the payment screen, which has three tab pages: phone authentication, quick pay and
 * stored-value card. onCreate builds the pages and wires the tab buttons to them. Every lifecycle,
 * timeout, connection-error and network-finished callback is passed on to all three pages. The
 * activity then handles its own requests. create_Order_Pay and create_mGet_BankInfo each put a
 * request in a field and clear it if the connection cannot start. netConnectFinish treats each
 * non-null request field as a completed reply, handles it, and clears it where needed. A
 * dispatched order saves any new user, then replaces this screen with LockScreenActivity.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.upomp.tbow.network.upay.UPay_6_1_Get_Bank_List;
import com.unionpay.upomp.tbow.network.upay.UPay_7_4_Order_Pay;
import com.unionpay.upomp.tbow.network.upay.Upay_8_1_Get_BankInfo;
import com.unionpay.upomp.tbow.utils.Common;
import com.unionpay.upomp.tbow.utils.MerchantOrder;
import com.unionpay.upomp.tbow.utils.MyBaseActivity;
import com.unionpay.upomp.tbow.utils.UPay_User;

// 程序支付主窗口
public class PayActivity extends BaseTabActivity
{
	/**
	 * Set to this activity in onCreate.
	 */
	public Context mContext;// 本activity的指针

	protected Button m_Button_auth;// 手机认证页切换按钮
	protected Button m_Button_quick;// 快速支付页切换按钮
	protected Button m_Button_cashcard;// 储值卡页切换按钮

	protected RelativeLayout layout_tbow_pay_title_info1;// 信息条显示图形，欢迎
	protected RelativeLayout layout_tbow_pay_title_info2;// 信息条显示图形
	protected ImageView imageView_tbow_pay_tips_title_youqingtishi;// 图片--温馨提示
	protected TextView text_tbow_pay_title_info_text1;// 信息文本框
	protected TextView text_tbow_pay_title_info_text2;// 信息文本框
	protected TextView text_tbow_pay_title_welcome_word;// 信息条显示图形，欢迎
	private TextView payMoneyView;// 显示支付金额

	/**
	 * The three page objects are created in onCreate, before the forwarding methods below can
	 * reach them.
	 */
	protected PayInputActivity payItAuth;// 手机认证标签页指针
	protected ExitDialogActivity payItQuick;// 快速支付(除手机认证)标签页指针
	protected CashcardPage payItCashcard;// 储值卡支付标签页指针

	protected UPay_6_1_Get_Bank_List mGet_Bank_List;// 获取银行列表
	protected Upay_8_1_Get_BankInfo mGet_BankInfo;// 获取支付通道和支持的银行卡
	/**
	 * Non-null while an order-dispatch request has been started; netConnectFinish reads it to
	 * recognise that reply.
	 */
	protected UPay_7_4_Order_Pay mOrder_Pay;// 派单请求包

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 倒计时处理
	public Handler myBtnMessageHandler_auth = new AuthNoteCountdownHandler(this);
	public Handler myBtnMessageHandler_quick = new PayItQuickCountdownHandler(this);

	// 超时处理
	@Override
	protected void timeoutManage()
	{
		// Clearing the pending bank-info request stops a later netConnectFinish from handling it
		// as a finished reply.
		mGet_BankInfo = null;
		payItAuth.timeoutManage();
		payItQuick.timeoutManage();
		payItCashcard.timeoutManage();
	}

	@Override
	protected void timeoutManage_NetVerifyCode()
	{
		payItAuth.timeoutManage_NetVerifyCode();
		payItQuick.timeoutManage_NetVerifyCode();
		payItCashcard.timeoutManage_NetVerifyCode();
	}

	// 连接错误处理
	@Override
	protected void connectErrorManage()
	{
		mGet_BankInfo = null;
		payItAuth.connectErrorManage();
		payItQuick.connectErrorManage();
		payItCashcard.connectErrorManage();
	}

	@Override
	protected void connectErrorManage_NetVerifyCode()
	{
		payItAuth.connectErrorManage_NetVerifyCode();
		payItQuick.connectErrorManage_NetVerifyCode();
		payItCashcard.connectErrorManage_NetVerifyCode();
	}

	// 网络连接处理完成接口，通过这个接口来进行一层一层的网络处理
	@Override
	public void netConnectFinish()
	{
		// A timeout ends handling here, so neither the pages nor this activity see the reply.
		if (timeoutExitDialog())
		{
			return;// 如果超时就直接返回，之后的代码不执行
		}
		// Each page checks its own pending requests first; the activity's own requests are checked
		// after that.
		payItAuth.netConnectFinish();
		payItQuick.netConnectFinish();
		payItCashcard.netConnectFinish();
		if (mOrder_Pay != null)
		{
			netConnectProgressCancel();

			Intent intent = new Intent(PayActivity.this, LockScreenActivity.class);
			// Only a successful dispatch saves the user, but the lock screen opens whether the
			// dispatch succeeded or failed.
			if (mOrder_Pay.getIsRequestOk())
			{
				// 派单成功后保存用户名

				// 记录旧用户信息
				if (mOrder_Pay.getPayType().equals("1"))
				{
					boolean isNewUser = true;// ture表示是新用户，false表示旧用户
					// 查询是否新用户
					for (int i = 0; i < oldUserMobile.length; i++)
					{
						if (oldUserMobile[i].equals(mOrder_Pay.getUPay_User().MobileNumber))
						{
							isNewUser = false;
							break;
						}
					}
					if (isNewUser == true)// 说明是新用户
					{
						// 若没找到相同的 则保存该用户名
						saveUserName(mOrder_Pay.getUPay_User().MobileNumber, Common.SHARE_OLD_USER_MOBILE);
					}
				}
				else if (mOrder_Pay.getPayType().equals("2"))
				{
					boolean isNewUser = true;// ture表示是新用户，false表示旧用户
					// 查询是否新用户
					for (int i = 0; i < oldUserName.length; i++)
					{
						if (oldUserName[i].equals(mOrder_Pay.getUPay_User().Name))
						{
							isNewUser = false;
							break;
						}
					}
					if (isNewUser == true)// 说明是新用户
					{
						// 若没找到相同的 则保存该用户名
						saveUserName(mOrder_Pay.getUPay_User().Name, Common.SHARE_OLD_USER_NAME);
					}
				}
			}
			// The lock-screen flag and the order copied from the request are both set before the
			// lock screen starts.
			LockScreenActivity.LockImageButton = false;
			mMerchantOrder = mOrder_Pay.getMerchantOrder();
			startActivity(intent);
			// After finish() the method keeps running, so the checks for the SMS and bank-info
			// replies below still happen.
			finish();
		}
		// The SMS request is cleared after handling, so the next network callback does not process
		// it again.
		if (getShortMessage != null)
		{
			if (getShortMessage.getIsRequestOk())// 获取短信成功
			{
				payItAuth.show();
			}
			else
			{
				ToastInfo(getShortMessage.getRespDesc());// 获取哪个信息失败就提示，成功就下一步
			}
			getShortMessage = null;
			netConnectProgressCancel();
		}
		if (mGet_BankInfo != null)
		{
			if (mGet_BankInfo.getIsRequestOk())// 获取支持银行卡成功
			{
				payItAuth.getResult();
			}
			else
			{
				ToastInfo(mGet_BankInfo.getRespDesc());// 获取哪个信息失败就提示，成功就下一步
				// After a failed bank-info reply, a new image verification code is started.
				payItAuth.mImageVerifyCode1.onStart();// 启动图片验证码
			}
			mGet_BankInfo = null;
			netConnectProgressCancel();
		}
	}

	@Override
	public void netConnectFinish_NetVerifyCode()
	{
		// The verification-code channel has its own timeout check, separate from the main request
		// channel.
		if (timeoutExitDialog_NetVerifyCode())
		{
			return;// 如果超时就直接返回，之后的代码不执行
		}
		payItAuth.netConnectFinish_NetVerifyCode();
		payItQuick.netConnectFinish_NetVerifyCode();
		payItCashcard.netConnectFinish_NetVerifyCode();
	}

	// 功能按钮点击跳转
	@Override
	public void onMyBackPressed()// 重写返回键
	{
		// Back goes to the order summary screen and closes this one.
		startActivity(new Intent(PayActivity.this, PayOrderActivity.class));// 返回订单界面

		finish();
	}

	// 标签按钮
	protected void titleButton()
	{
		// Each listener receives this activity, so the buttons can switch pages through it.
		m_Button_auth.setOnClickListener(new PayItAuthClickListener(this));

		m_Button_quick.setOnClickListener(new QuickPayStartClickListener(this));

		m_Button_cashcard.setOnClickListener(new CashcardStartClickListener(this));
	}

	// 告诉底层。某一按钮被选中了
	@Override
	public void tab1Button()
	{

	}

	@Override
	public void tab2Button()
	{

	}

	@Override
	public void tab3Button()
	{

	}

	// 入口设置
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		super.setContentView(getResourceId("layout", "upomp_tbow_pay_it"));// 设置布局文件。
		mContext = PayActivity.this;
		mGet_Bank_List = null;
		// The amount arrives as text from the starting intent and is shown unchanged.
		String pay_money_value = getIntent().getStringExtra("pay_money");

		// 获取标签按钮
		m_Button_auth = (Button) findViewById(getResourceId("id", "btn_tbow_auth"));
		m_Button_quick = (Button) findViewById(getResourceId("id", "btn_tbow_quick"));
		m_Button_cashcard = (Button) findViewById(getResourceId("id", "btn_tbow_cashcard"));

		// 静态界面标题文本框
		layout_tbow_pay_title_info1 = (RelativeLayout) findViewById(MyBaseActivity.getResourceId("id", "layout_tbow_pay_title_info1"));
		text_tbow_pay_title_welcome_word = (TextView) findViewById(MyBaseActivity.getResourceId("id", "text_tbow_pay_title_welcome_word"));

		layout_tbow_pay_title_info2 = (RelativeLayout) findViewById(MyBaseActivity.getResourceId("id", "layout_tbow_pay_title_info2"));
		imageView_tbow_pay_tips_title_youqingtishi = (ImageView) findViewById(MyBaseActivity.getResourceId("id", "imageView_tbow_pay_tips_title_youqingtishi"));
		text_tbow_pay_title_info_text1 = (TextView) findViewById(MyBaseActivity.getResourceId("id", "text_tbow_pay_title_info_text1"));
		text_tbow_pay_title_info_text2 = (TextView) findViewById(MyBaseActivity.getResourceId("id", "text_tbow_pay_title_info_text2"));

		// 获取各支付标签页实例
		payItAuth = new PayInputActivity(this);
		payItQuick = new ExitDialogActivity(this);
		payItCashcard = new CashcardPage(this);
		titleButton();

		// 显示支付金额
		payMoneyView = (TextView) findViewById(getResourceId("id", "text_tbow_it_pay_money"));
		payMoneyView.setText(pay_money_value);

		// The phone-authentication page is the first one shown.
		payItAuth.onStart();// 初始化界面
	}

	@Override
	public void onResume()
	{
		super.onResume();
		payItAuth.onResume();
		payItQuick.onResume();
		payItCashcard.onResume();
		// Selects the first bottom tab each time the screen resumes.
		setImageButtonState(0);
	}

	/**
	 * 设置第二层title栏信息
	 * @param show_type
	 *            类型，0表示是普通信息、系统信息等提示，其他值表示是要用户改正的信息，同时显示温馨提示图片
	 * @param show_content
	 *            显示内容
	 */
	protected void setTitle_info2(int show_type, String show_content)
	{
		// Swaps the welcome bar for the information bar; in both cases the second text view is
		// hidden.
		layout_tbow_pay_title_info2.setVisibility(View.VISIBLE);
		layout_tbow_pay_title_info1.setVisibility(View.GONE);
		if (show_type == 0)
		{
			imageView_tbow_pay_tips_title_youqingtishi.setVisibility(View.GONE);
			text_tbow_pay_title_info_text1.setText(show_content);
			// Type 0 shows opaque black text with no tip image; any other type shows grey text
			// (0xff666666) with the tip image.
			text_tbow_pay_title_info_text1.setTextColor(0xff000000);

			text_tbow_pay_title_info_text2.setVisibility(View.GONE);
		}
		else
		{
			imageView_tbow_pay_tips_title_youqingtishi.setVisibility(View.VISIBLE);
			text_tbow_pay_title_info_text1.setTextColor(0xff666666);
			text_tbow_pay_title_info_text1.setText(show_content);
			text_tbow_pay_title_info_text2.setVisibility(View.GONE);
		}
	}

	/**
	 * 创建派单请求包
	 * @param pay_type
	 *            支付类型
	 */
	public void create_Order_Pay(String pay_type, UPay_User mUPay_User, MerchantOrder _mMerchantOrder)
	{
		// The request stays in mOrder_Pay so netConnectFinish can recognise its reply.
		mOrder_Pay = new UPay_7_4_Order_Pay(pay_type, mUPay_User, _mMerchantOrder);
		// If the connection cannot start, the field is cleared so no reply is waited for.
		if (!startNetConnect(mOrder_Pay))// 开启一个网络联系
		{
			mOrder_Pay = null;
		}
	}

	/**
	 * 创建8.1获取支持的银行卡列表请求包
	 * @param mUPay_User
	 *            用户信息
	 */
	public void create_mGet_BankInfo(UPay_User mUPay_User)
	{
		mGet_BankInfo = new Upay_8_1_Get_BankInfo(mUPay_User);
		// Same rule as create_Order_Pay: a null field means no bank-info reply is pending.
		if (!startNetConnect(mGet_BankInfo))// 开启一个网络联系
		{
			mGet_BankInfo = null;
		}
	}

	// 内存回收
	protected void onClose()
	{
		// Clears both request channels and their progress indicators after the pages have released
		// their own state.
		getShortMessage = null;
		payItAuth.onClose();
		payItQuick.onClose();
		payItCashcard.onClose();
		netConnectProgressCancel();
		netConnectProgressCancel_NetVerifyCode();
		if (myUPayObject != null)
		{
			myUPayObject = null;
		}
		if (myUPayObject_NetVerifyCode != null)
		{
			myUPayObject_NetVerifyCode = null;
		}
	}

	/**
	 * Passes this activity to saveActivity.
	 */
	protected void saveThisActivity()
	{
		// 保存当前的界面
		saveActivity(this);
	}

}
