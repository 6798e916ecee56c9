/*
 * Lists the user's bound bank cards. onCreate starts UPay_6_5_Bind_Bank_Card_List at once, and
 * netConnectFinish uses its result to show either the card list layout or the empty layout.
 * BankCardItemClickListener handles taps on list rows, and BindCardCountClickListener handles the
 * add button. Back goes to the base class's exit dialog rather than to a previous screen.
 */
package com.unionpay.upomp.tbow.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.upomp.tbow.adapter.Adapter_BankList;
import com.unionpay.upomp.tbow.network.upay.UPay_6_5_Bind_Bank_Card_List;
import com.unionpay.upomp.tbow.utils.MyBaseActivity;

public class CardMainActivity extends BaseTabActivity {
	private RelativeLayout	hasCardLayout, noCardLayout;
	private TextView		hasCardTip, noCardTip;
	private Button			addCardButton;
	ListView				cardListView;
	private Adapter_BankList		cardListAdapter;

	/**
	 * 网络请求模块
	 */
	private UPay_6_5_Bind_Bank_Card_List bindCardListRequest;
	
	/**
	 * Set from the size of the latest successful list, for use by the click listeners.
	 */
	int cardCount = 0;

	@Override
	protected void netConnectFinish() {
		// The null check ignores callbacks that arrive after this request has already been
		// handled. That happens because the request is cleared on both success and failure below.
		if (!super.timeoutExitDialog() && bindCardListRequest != null) {
			if (bindCardListRequest.getIsRequestOk()) {
				cardCount = bindCardListRequest.arrayBindBankCardList.size();
				// Exactly one tip and one layout are visible: an empty list shows noCardTip and
				// noCardLayout and hides the card views.
				if (bindCardListRequest.arrayBindBankCardList.size() > 0) {
					hasCardTip.setVisibility(View.VISIBLE);
					noCardTip.setVisibility(View.GONE);
					hasCardLayout.setVisibility(View.VISIBLE);
					noCardLayout.setVisibility(View.GONE);
				} else {
					hasCardTip.setVisibility(View.GONE);
					noCardTip.setVisibility(View.VISIBLE);
					noCardLayout.setVisibility(View.VISIBLE);
					hasCardLayout.setVisibility(View.GONE);
				}
				// The adapter is built from the first successful list and then reused. Later
				// results don't replace the list it was given.
				cardListView.setAdapter(cardListAdapter == null ? (cardListAdapter = new Adapter_BankList(this, bindCardListRequest.arrayBindBankCardList, MyKey4)) : cardListAdapter);
				cardListView.setOnItemClickListener(new BankCardItemClickListener(this));
			} else {
				// A failure the user cancelled stays silent; any other failure shows its
				// description as a toast.
				if (!bindCardListRequest.isMyCancel)
					ToastInfo(bindCardListRequest.getRespDesc());
			}
			bindCardListRequest = null;
			netConnectProgressCancel();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(MyBaseActivity.getResourceId("layout", "upomp_tbow_bankcard_main"));
		
		hasCardLayout = (RelativeLayout) super.findViewById(MyBaseActivity.getResourceId("id", "layout_bankcard_main_hadcard"));
		noCardLayout = (RelativeLayout) super.findViewById(MyBaseActivity.getResourceId("id", "layout_tv_nocardlist_title"));
		addCardButton = (Button) super.findViewById(MyBaseActivity.getResourceId("id", "btn_addcard"));
		hasCardTip = (TextView) super.findViewById(MyBaseActivity.getResourceId("id", "tv_hadcardlist_tip"));
		noCardTip = (TextView) super.findViewById(MyBaseActivity.getResourceId("id", "tv_nocard_tip"));
		cardListView = (ListView) super.findViewById(MyBaseActivity.getResourceId("id", "listview_user_cardlist"));
		
		/**
		 * 获取绑定银行卡列表
		 */
		bindCardListRequest = new UPay_6_5_Bind_Bank_Card_List(mUPay_User, MyKey4);
		// The request is started before the button listener is set, and its result arrives later
		// in netConnectFinish.
		super.startNetConnect(bindCardListRequest);
		
		addCardButton.setOnClickListener(new BindCardCountClickListener(this));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		super.setImageButtonState(2);
		titleBar_name.setText(super.getTitleName(11));
	}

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
		super.exitDialog();
	}
}
