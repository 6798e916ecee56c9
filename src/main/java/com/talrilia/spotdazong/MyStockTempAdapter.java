/*
 * Stock list adapter whose change-column state lives in MyStockTempEventImpl's static arrays,
 * indexed by currenttab, slot 1. setZdf stores 0 and setZd stores 1, then each sets the zdf header
 * text from name_zdf at that value; flagzdf reports whether the value is 0.
 */
package com.talrilia.spotdazong;

import android.content.Context;
import android.widget.ListView;

import com.talrilia.spotdazong.activity.basic.SystemStockAdapter;
import com.talrilia.spotdazong.event.impl.MyStockTempEventImpl;

import java.util.ArrayList;

public class MyStockTempAdapter extends SystemStockAdapter
{
	
    public MyStockTempAdapter(Context context, ArrayList<?> it, ListView lv)
    {
        super(context, it, lv);
    }

    @Override
    public void setZdf()
    {
    	MyStockTempEventImpl.mystockflag_zdf[MyStockTempEventImpl. currenttab][1] = 0;
    	MyStockTempEventImpl.zdf.setText(MyStockTempEventImpl.name_zdf[MyStockTempEventImpl.mystockflag_zdf[MyStockTempEventImpl.currenttab][1]]);
    }
    
    @Override
    public void setZd() {
        MyStockTempEventImpl.mystockflag_zdf[MyStockTempEventImpl. currenttab][1] = 1;
        MyStockTempEventImpl.zdf.setText(MyStockTempEventImpl.name_zdf[MyStockTempEventImpl.mystockflag_zdf[MyStockTempEventImpl.currenttab][1]]);
    }
    

    @Override
    public String setlayoutname()
    {
        return "stockrankinglist_layout";
    }

    @Override
    public boolean flagzdf()
    {
        return MyStockTempEventImpl.mystockflag_zdf[MyStockTempEventImpl.currenttab][1] == 0;
    }

    @Override
    public int flaghs()
    {
        // Returns the stored turnover column mode for the current tab unchanged.
        return MyStockTempEventImpl.mystockflag[MyStockTempEventImpl.currenttab][1];
    }
    
}
