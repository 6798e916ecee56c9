/*
 * Fills the news detail screen from a news-content reply and reports a view statistic. The
 * activity comes from the view map on first use. A COMMAND_STOCK_NEWSCONTENT reply shows its first
 * parsed item through the base class's setContent, while an empty reply shows the error view.
 * sendData overrides a base hook to record the view along with the product and device fields from
 * Utility.
 */
package com.talrilia.spotdazong.event.impl;

import com.talrilia.spotdazong.NewsInfoContentActivity;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.data.resolver.impl.NewsContentDataContext;
import com.talrilia.spotdazong.data.resolver.impl.NewsContentDataContextParseUtil;
import com.talrilia.spotdazong.util.PushStatistics;

import java.util.ArrayList;
import java.util.HashMap;

/** 
 * @ClassName: NewsInfoContentEventImpl 
 * @Description: 个股资讯详情页面
 */
public class NewsInfoContentEventImpl extends SystemNewsContentBasicEventImpl {

    /**
    * 当数据请求发起时，Activity收到消息后进行数据处理
    */
    public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID, int state,
                                   ArrayList<?> dataList, boolean isRefresh) {
        if (activity == null) {
            activity = (NewsInfoContentActivity)viewHashMap.get("activity");
        }
        if (requestID == R.string.COMMAND_STOCK_NEWSCONTENT) {
            try {
                // A null or empty reply shows the error view and returns early, closing the dialog
                // itself because the close at the end of the method is skipped.
                if (dataList == null || dataList.size() == 0) {
                    
                    activity.showError();
                    activity.closeDialog(0);
                    activity.showToast();
                    return;
                }
                
                // Only the first parsed item is shown. An empty parse result makes get(0) throw;
                // the exception is printed, and the dialog is still closed below.
                NewsContentDataContext ncdc = (NewsContentDataContext)NewsContentDataContextParseUtil
                    .getNewsContentList(dataList).get(0);
                activity.showContent();
                setContent(viewHashMap, ncdc);
                activity.showToast();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        
        activity.closeDialog(0);
    }

    /** 
     * @Title: setContent 
     * @Description: 设置消息文本内容
     */
    private void setContent(HashMap<String, Object> viewHashMap, NewsContentDataContext ncdc) {
        super.setContent(viewHashMap, ncdc.getTitle(), ncdc.getNewsTime(), ncdc.getMedia(), ncdc.getContent(),
            ncdc.getPicUrl());
    }

    /**
     * 数据上传
     */
    @Override
    protected void sendData() {
        PushStatistics.getInstance();
        PushStatistics.addStatistiscs("AT0007",
            Utility.PRODUCTID, Utility.DEVICEID, Utility.DEVICE, Utility.OS,
            Utility.DEVICEVERSION, Utility.getCurrentTime(),
            "NewsInfoContentActivity", activity);
    }

}
