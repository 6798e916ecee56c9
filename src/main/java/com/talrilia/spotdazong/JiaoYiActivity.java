/*
 * Shows one strategy's transactions a page at a time. setViewsProperty reads the strategy id and
 * name from the intent, wires the back and more buttons and queues the first page. Each request
 * shows dialog 0 and goes through the request cache, and the handler closes that dialog and then
 * binds or refreshes the list. The adapter is built once over the listtrans object, so later pages
 * must be added into that same list for notifyDataSetChanged to show them.
 */
package com.talrilia.spotdazong;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.spotdazong.acivity.adapter.TransactionAdapter;
import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.data.resolver.impl.TransactionEntry;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 策略的交易明细，分页载入。JiaoYiImpl 把每页数据并入 listtrans，
 * 再发 handler 2（少于总数）或 3（已达总数）。
 */
public class JiaoYiActivity extends SystemMenuBasicActivity {

	/**
	 * Nothing in this class assigns it; while it is null, the handler only closes the dialog and
	 * leaves the list unbound.
	 */
	public ArrayList<TransactionEntry> listtrans;
	/**
	 * Total number of records, compared with listtrans.size() to decide whether the more row
	 * shows; at 0 the row never shows.
	 */
	public int transRecort_count = 0;

	private String stragid;
	/**
	 * One-based and only ever incremented, so each more tap asks for the page after the last one
	 * asked for.
	 */
	private int page = 1;
	private static final int PAGE_SIZE = 20;

	private ImageView btback;
	private ListView listTransaction;
	private TransactionAdapter transAdapter;
	private View morelayout;

	@Override
	public String setLayoutName() {
		isshowpmd = 3;
		// Comma-separated layout names, this screen's own layout first and then those the base
		// class lists.
		return "jiaoyilist_layout," + super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();

		// getExtras() returns null for an intent without extras, so whoever opens this screen must
		// put stragid and strageName.
		Bundle bundle = getIntent().getExtras();
		stragid = bundle.getString("stragid");
		String strageName = bundle.getString("strageName");

		TextView titleName = (TextView) viewHashMapObj.get("topTitle");
		titleName.setText(strageName);

		btback = (ImageView) viewHashMapObj.get("btback");
		btback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JiaoYiActivity.this.finish();
				JiaoYiActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});

		listTransaction = (ListView) viewHashMapObj.get("listTransaction");
		morelayout = (View) viewHashMapObj.get("morelayout");
		// Hidden until an answer gives a total, so no second page can be asked for before the
		// first arrives.
		morelayout.setVisibility(View.GONE);
		View morebt = (View) viewHashMapObj.get("morebt");
		morebt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 下一页
				page++;
				requestTransaction();
			}
		});

		requestTransaction();
	}

	private void requestTransaction() {
		// Dialog 0 stays up until the handler gets any message, which closes it first thing.
		showDialog(0);
		ActivityRequestContext contxt = SystemRequestCommand.getTransiactionRequestContext(
				R.string.COMMAND_TRANSIACTION, stragid, page, PAGE_SIZE);
		addRequestToRequestCache(contxt);
	}

	@Override
	public String SetViewOnClickListener() {
		return super.SetViewOnClickListener();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getJiaoYiStragInterface();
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

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Message 2 means more records remain and message 3 means the last page has arrived; both
	 * rebind or refresh the list.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Closed before the switch, so even an unknown message ends the loading dialog.
			closeDialog(0);
			switch (msg.what) {
			case 2:
			case 3:
				if (listtrans == null) {
					break;
				}
				// Built on the first page only; later pages reuse it, because it already holds the
				// same list object.
				if (transAdapter == null) {
					transAdapter = new TransactionAdapter(listtrans, JiaoYiActivity.this, listTransaction);
					listTransaction.setAdapter(transAdapter);
				} else {
					transAdapter.notifyDataSetChanged();
				}
				// 还有未载入的记录时显示“更多”
				if (msg.what == 2 && listtrans.size() < transRecort_count) {
					// For example, message 2 with 40 rows loaded of 45 shows the row; the third
					// page brings 45 and message 3, which hides it.
					morelayout.setVisibility(View.VISIBLE);
				} else {
					morelayout.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
}
