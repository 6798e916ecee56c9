/*
 * Passes every data refresh for the news content screen straight to the base handler, with no
 * handling of its own.
 */
package com.talrilia.spotdazong.event.impl;

import com.talrilia.spotdazong.NewsContentActivity;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

/** 
 * @ClassName: NewsContentEventImpl 
 */
public class NewsContentEventImpl extends SystemMenuBasicEventImpl {
    NewsContentActivity activity;

    @Override
    public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID, int state, ArrayList<?> dataList,
                                   boolean isRefresh) {
        super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
    }
}
