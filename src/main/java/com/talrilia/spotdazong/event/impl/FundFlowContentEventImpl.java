/*
 * Event handler for the fund-flow content screen. Its data-refresh callback only forwards every
 * argument unchanged to the SystemMenuBasicEventImpl handler and adds no behavior of its own.
 */
package com.talrilia.spotdazong.event.impl;

import com.talrilia.spotdazong.FundFlowContentActivity;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description: FundFlowContentActivity页面的事件类<br>
 */
public class FundFlowContentEventImpl extends SystemMenuBasicEventImpl {
    FundFlowContentActivity activity;

    @Override
    public void onDataRefeshHandle(
            HashMap<String, Object> viewHashMap, int requestID,
            int state, ArrayList<?> dataList, boolean isRefresh) {
        super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
    }
}
