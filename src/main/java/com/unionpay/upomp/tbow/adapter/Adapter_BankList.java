/*
 * Shows a list of bank cards as one-line labels built from the bank name, the card type, the last
 * four pan elements and a default marker. Rows are looked up in a position-keyed cache before
 * being built from the adapter's card list.
 */
package com.unionpay.upomp.tbow.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.unionpay.upomp.tbow.utils.MyBaseActivity;
import com.unionpay.upomp.tbow.utils.UPay_BankCard;

import java.util.HashMap;
import java.util.List;

public class Adapter_BankList extends ArrayAdapter<UPay_BankCard> {

	/**
	 * Keyed by list position; a hit returns the stored view as-is, without binding it again.
	 */
	private HashMap<Integer, View> cache = new HashMap<Integer, View>();

	public Adapter_BankList(Activity context, List<UPay_BankCard> cards,
			String bankPan) {
		super(context, 0, cards);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (cache.containsKey(position)) {
			convertView = cache.get(position);
		} else {
			UPay_BankCard uf = getItem(position);
			if (convertView == null) {
				convertView = ((Activity) getContext()).getLayoutInflater()
						.inflate(MyBaseActivity.getResourceId("layout","upomp_tbow_card_list_item"), null);
			}
			TextView tv_1 = (TextView) convertView.findViewById(MyBaseActivity.getResourceId("id", "tv_1"));
			String pan = "";
			String panBank = "";
			String panType = "";
			String defaultFlg = "";
			// Takes the last four elements: a pan of length 16 gives offset 12 and count 4, and a
			// pan shorter than four throws.
			pan = new String(uf.pan, uf.pan.length - 4, 4);
			if (uf.isDefault.equals("1")) {
				defaultFlg = " （默认）";
			}
			// Only "00" gives the debit label; any other value, including an empty one, gives the
			// credit label.
			if (uf.panType.equals("00")) {
				panType = "借记卡";
			} else {
				panType = "信用卡";
			}
			panBank = uf.panBank;
			tv_1.setText(panBank + panType + pan + " " + defaultFlg);
		}
		return convertView;
	}

}
