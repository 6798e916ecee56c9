/*
 * A stock list adapter whose sort state lives in static arrays of MyStockEventImpl, indexed by the
 * current tab. setZdf and setZd write mode 0 or 1 into column 1 of mystockflag_zdf and relabel the
 * zdf header from name_zdf. flagzdf reports whether mode 0 is set, and flaghs returns the matching
 * entry of mystockflag.
 */
package com.talrilia.spotdazong;

import android.content.Context;
import android.widget.ListView;

import com.talrilia.spotdazong.activity.basic.SystemStockAdapter;
import com.talrilia.spotdazong.event.impl.MyStockEventImpl;

import java.util.ArrayList;

public class MyStockAdapter extends SystemStockAdapter {

	public MyStockAdapter(Context context, ArrayList<?> objs, ListView listView) {
		super(context, objs, listView);
	}


	public void setZdf() {		
		MyStockEventImpl.mystockflag_zdf[MyStockEventImpl.currenttab][1] = 0;
		MyStockEventImpl.zdf.setText(MyStockEventImpl.name_zdf[MyStockEventImpl.mystockflag_zdf[MyStockEventImpl.currenttab][1]]);
	}
	
	public void setZd() {		
		MyStockEventImpl.mystockflag_zdf[MyStockEventImpl.currenttab][1] = 1;
		MyStockEventImpl.zdf.setText(MyStockEventImpl.name_zdf[MyStockEventImpl.mystockflag_zdf[MyStockEventImpl.currenttab][1]]);
	}


	@Override
	public String setlayoutname() {
		return "stockrankinglist_layout";
	}


	@Override
	public boolean flagzdf() {
		return MyStockEventImpl.mystockflag_zdf[MyStockEventImpl.currenttab][1]==0;
	}


	@Override
	public int flaghs() {
		return MyStockEventImpl.mystockflag[MyStockEventImpl.currenttab][1];
	}


}
