/*
 * Shows the outcome of a payment order. onCreate fills the order id, time and amount from
 * mMerchantOrder, adds a result line chosen by respCode, and then sets LockImageButton. The result
 * texts sit in static fields and are worked out only while LockImageButton is false; otherwise the
 * texts stored earlier are shown again. The tab buttons do nothing here, and back calls
 * exitSystem.
 */
package com.unionpay.upomp.tbow.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

//payment result screen
public class LockScreenActivity extends BaseTabActivity {
	
	//order info
    protected static final String Order_ID = "order_ID";
    protected static final String Order_Time = "order_time";
    protected static final String Order_Money = "order_money";
    protected static final String Order_Result = "order_result";
    protected static final String Pay_Liushui = "pay_liushui";
       
    //result nodes
    private TextView orderIdView;
    private TextView orderTimeView;
    private TextView payAmountView;
    private TextView resultView;
    private TextView resultInfoView;
    private TextView liushuiView;
    
    /**
     * Static, so the texts outlive this instance and a later onCreate can show them again.
     */
    private static String resultText = "";
    private static String resultInfoText = "";
    private static String liushuiText = "";
    
    private Button returnButton;
        
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		//pay result
    	setContentView(getResourceId("layout", "upomp_tbow_pay_result"));
    	titleBar_name.setText(getTitleName(3));
        orderIdView = (TextView)findViewById(getResourceId("id", "textView_tbow_result_order_ID"));
        orderTimeView = (TextView)findViewById(getResourceId("id", "textView_tbow_result_order_time"));
        payAmountView = (TextView)findViewById(getResourceId("id", "textView_tbow_result_order_pay_money"));
        
        resultView = (TextView)findViewById(getResourceId("id", "textView_tbow_result_order_result"));
        resultInfoView = (TextView)findViewById(getResourceId("id", "tbow_pay_result_info"));
        liushuiView = (TextView)findViewById(getResourceId("id", "textView_tbow_result_pay_liushui"));
              
        //retrieve info
        orderIdView.setText(mMerchantOrder.OrderId);
        orderTimeView.setText(mMerchantOrder.OrderTime_Show);
        payAmountView.setText(mMerchantOrder.OrderAmt_Show);     
              
        //notification
        if(!this.LockImageButton)
        {
	        // respCode "0000" shows one result text with cupsQid as the detail; any other code
	        // shows the other text with respDesc as the detail. respCode must be non-null.
	        if(mMerchantOrder.respCode.equals("0000"))
	        {
	            resultText = "\u652f\u4ed8\u6210\u529f";
	            resultInfoText = "\u4ea4\u6613\u6d41\u6c34";
	            liushuiText = mMerchantOrder.cupsQid;
	        }
	        else
	        {
	            resultText = "\u652f\u4ed8\u5931\u8d25";
	            resultInfoText = "\u5931\u8d25\u539f\u56e0";
	            liushuiText = mMerchantOrder.respDesc;
	        }
        }        
        this.resultView.setText(resultText);
        this.resultInfoView.setText(resultInfoText);
        this.liushuiView.setText(liushuiText);
        
        // Set after the texts are shown, so a later onCreate that finds it true reuses the stored
        // static texts.
        this.LockImageButton = true;
        
        returnButton = (Button)findViewById(getResourceId("id", "btn_tbow_result_return"));
        returnButton.setOnClickListener(new ExitPayCompleteClickListener(this));
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		this.setImageButtonState(0);
		
		//tag
		LoginActivity.Tab2UserMainIsLive = false;
	}
	
	/**
	 * Empty overrides, so none of the three tab buttons has an action on this screen.
	 */
	@Override
	public void tab1Button() {
	}

	@Override
	public void tab2Button() {
	}

	@Override
	public void tab3Button() {
	}

	@Override
	public void onMyBackPressed() {
		this.exitSystem();
	}    
}
