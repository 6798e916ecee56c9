/*
 * Shows the order summary: merchant name, order number, amount and trade time, plus fixed currency
 * and trade-type labels. The order is taken from the inherited mMerchantOrder, or from the intent
 * extra "myOrder" when that field is null. The next and cancel buttons hand control to listener
 * classes, and Back opens an exit dialog.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.unionpay.upomp.tbow.utils.MerchantOrder;

// 主界面的类，设置和处理第一层的所有东西
public class PayOrderActivity extends BaseTabActivity
{

	private Button nextButton;// 下一步按钮
	/**
	 * No request is handled here; unless a timeout occurred, it only dismisses the progress
	 * indicator.
	 */
	@Override
	protected void netConnectFinish()// 网络连接完成处理
	{
		if (timeoutExitDialog())
		{
			return;// 如果超时就直接返回，之后的代码不执行
		}
		netConnectProgressCancel();
	}

	private Button cancelButton;// 取消按钮

	private TextView businessNameView;// 商户名文本框
	private TextView orderNumberView;// 商品订单号文本框
	TextView payMoneyView;// 支付金额文本框
	private TextView tradingTimeView;// 交易时间
	private TextView tradingCurrencyView;// 交易币种
	private TextView tradingTypeView;// 交易类型

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(getResourceId("layout", "upomp_tbow_pay_main"));// 设置布局文件。

		// An order already held is reused, so the intent is read only when no order is present.
		if (mMerchantOrder == null)
		{
			Intent intent = getIntent();
			// 获取订单信息

			mMerchantOrder = (MerchantOrder) intent.getSerializableExtra("myOrder");
		}

		// The return values are not used; both calls run before the OrderTime_Show and
		// OrderAmt_Show fields are displayed below.
		mMerchantOrder.getOrderTime_Show();// 获取订单时间
		mMerchantOrder.getOrderAmt_Show();// 获取支付金额

		// 获取控件
		businessNameView = (TextView) findViewById(getResourceId("id", "text_tbow_main_Business_Name"));
		orderNumberView = (TextView) findViewById(getResourceId("id", "text_tbow_main_Order_Number"));
		payMoneyView = (TextView) findViewById(getResourceId("id", "text_tbow_main_pay_money"));
		tradingTimeView = (TextView) findViewById(getResourceId("id", "text_tbow_main_Trading_Time"));
		tradingCurrencyView = (TextView) findViewById(getResourceId("id", "text_tbow_main_Trading_Currency"));
		tradingTypeView = (TextView) findViewById(getResourceId("id", "text_tbow_main_Trading_Type"));

		nextButton = (Button) findViewById(getResourceId("id", "btn_tbow_order_next"));
		cancelButton = (Button) findViewById(getResourceId("id", "btn_tbow_order_cancel"));

		// 显示订单信息
		businessNameView.setText(mMerchantOrder.Name);
		orderNumberView.setText(mMerchantOrder.OrderId);
		payMoneyView.setText(mMerchantOrder.OrderAmt_Show);
		tradingTimeView.setText(mMerchantOrder.OrderTime_Show);
		// Currency and trade type are fixed text, not taken from the order.
		tradingCurrencyView.setText("人民币");
		tradingTypeView.setText("直接消费");

		// 设置按钮监听事件
		nextButton.setOnClickListener(new ShowPayAmountClickListener(this));// 跳转
		cancelButton.setOnClickListener(new CancelPaymentClickListener(this));

	}

	@Override
	public void onResume()
	{
		super.onResume();
		// 设置第一个标签按钮被选中
		setImageButtonState(0);
		// This static LoginActivity flag is reset each time the summary screen resumes.
		LoginActivity.Tab2UserMainIsLive = false;
		
	}
	
	// 退出提示
	@Override
	public void onMyBackPressed()// 重写返回键
	{
		// Back shows the exit dialog instead of closing the screen directly.
		exitDialog();// 退出界面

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

}
