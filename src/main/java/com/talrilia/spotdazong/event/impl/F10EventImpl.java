/*
 * Handles the F10 screen's tab buttons. A click maps the button's tag to a URL suffix, builds the
 * page URL for the current code and passes the selection and URL to the activity. Data refresh and
 * menu-return handling go straight to the base class.
 */
package com.talrilia.spotdazong.event.impl;

import android.view.View;

import com.talrilia.spotdazong.F10Activity;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * F10 event impl
 *
 */
public class F10EventImpl extends SystemMenuBasicEventImpl {
    private F10Activity activity;

    @Override
    public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
                                   int requestID, int state, ArrayList<?> dataList,
                                   boolean isRefresh) {
        super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
    }

    /**
     * 点击事件
     *
     * @param view  视图
     * @param param 实体
     */
    public void onClickButton(View view, HashMap<String, Object> param) {
        // Re-read from the map on every click.
        activity = (F10Activity) param.get("activity");
        String stockCode = activity.getStockCode();
        // With no code set, the click changes nothing.
        if (stockCode == null || "".equals(stockCode)) {
            return;
        }

        // The tag must be a numeric string that indexes getSuffixStrs; otherwise parsing or
        // indexing throws.
        int tag = Integer.parseInt(view.getTag().toString());
        String[] suffixStrs = activity.getSuffixStrs();
        String tempUrl = activity.getUrl(stockCode, suffixStrs[tag]);
        // Codes starting with "IF" use getTempUrl instead, replacing the URL built just above.
        if (stockCode.startsWith("IF")) {
            tempUrl = activity.getTempUrl(suffixStrs[tag]);
        }
        activity.selected(tag);
        activity.setTempUrl(tempUrl);

    }

    @Override
    public void setMenuBgReturn(View view, HashMap<String, Object> param) {
        super.setMenuBgReturn(view, param);
    }

}
