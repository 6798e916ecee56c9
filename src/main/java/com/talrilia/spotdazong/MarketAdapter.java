/*
 * Adapts stock rows for market lists. Its hooks read and write per-tab flags in MarketEventImpl's
 * static arrays at row currenttab, column 1. flaghs reads NewBrowseEventImpl's array instead when
 * the adapter was built from the class named in the constructor.
 */
package com.talrilia.spotdazong;

import android.content.Context;
import android.widget.ListView;

import com.talrilia.spotdazong.activity.basic.SystemStockAdapter;
import com.talrilia.spotdazong.event.impl.MarketEventImpl;
import com.talrilia.spotdazong.event.impl.NewBrowseEventImpl;

import java.util.ArrayList;

public class MarketAdapter extends SystemStockAdapter {
	/** 自定义标志 */
	public boolean isNeedHs=false;

	/** 修改构造函数，初始化isNeed */
	public MarketAdapter(Context context, ArrayList<?> items, ListView listview) {
		super(context, items, listview);
		// The context's class name is compared as a full string, so isNeedHs is set only for that
		// exact class.
		if(context.getClass().getName().toString().trim().equals("com.talrilia.future.NewBrowseActivity")){
			isNeedHs=true;
		}
	}

	@Override
	public void setZdf() {
		// setZdf stores 0 and sets the zdf label from zdfname[0]; setZd stores 1 and uses
		// zdfname[1]. flagzdf reports whether 0 is stored.
		MarketEventImpl.marketzdfflag[MarketEventImpl.currenttab][1]=0;
		MarketEventImpl.zdf.setText(MarketEventImpl.zdfname[MarketEventImpl.marketzdfflag[MarketEventImpl.currenttab][1]]);
	}

	@Override
	public void setZd() {
		MarketEventImpl.marketzdfflag[MarketEventImpl.currenttab][1]=1;
		MarketEventImpl.zdf.setText(MarketEventImpl.zdfname[MarketEventImpl.marketzdfflag[MarketEventImpl.currenttab][1]]);
	}

	@Override
	public boolean flagzdf() {
		return MarketEventImpl.marketzdfflag[MarketEventImpl.currenttab][1]==0;
	}

	@Override
	public int flaghs() {
		// Both arrays are read at row currenttab, column 1.
		return isNeedHs?NewBrowseEventImpl.newbrowseflag[NewBrowseEventImpl.currenttab][1]:MarketEventImpl.marketflag[MarketEventImpl.currenttab][1];
	}

	public String setlayoutname() {
		return "stockrankinglist_layout";
	}
}
