/*
 * Turns news-list replies for the CLH screen into list updates and paging state on the activity. A
 * first page replaces the list, stamps the update time and takes its title from the first item,
 * while later pages are appended. When a reply is empty or parses to nothing, page one hides the
 * list, and a pending load-more is undone by stepping the page back by one and clearing its flag.
 * filterNewsList keeps only the news from the same day as the first dated item.
 */
package com.talrilia.spotdazong.event.impl;

import com.talrilia.spotdazong.NewsCLHActivity;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.data.resolver.impl.NewsDataContext;
import com.talrilia.spotdazong.data.resolver.impl.NewsDataContextParseUtil;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: NewsCLHEventImpl
 * @Description: 财联汇数据处理类
 */
public class NewsCLHEventImpl extends SystemMenuBasicEventImpl {

    /**
     * Taken from the view map on the first refresh and kept for every later call.
     */
    private NewsCLHActivity activity;
    private List<NewsDataContext> newsList = new ArrayList<NewsDataContext>();

    /**  
     * 当数据请求发起时，Activity收到消息后进行数据处理
     */
    @Override
    public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID, int state, ArrayList<?> dataList,
                                   boolean isRefresh) {
        // The base handler runs first, for every request ID, before the reply is examined here.
        super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
        if (activity == null) {
            activity = (NewsCLHActivity)viewHashMap.get("activity");
        }
        try {

            if (requestID == R.string.COMMAND_STOCK_NEWS) {
                if (dataList != null && dataList.size() > 0) {
                    newsList = NewsDataContextParseUtil.getNewsList(dataList);
                    if (newsList != null && newsList.size() > 0) {
                        if (activity.getCurPage() <= 1) {
                            // 联网成功，更新首次加载请求时间
                            activity.setUpdateTime(System.currentTimeMillis());
                            activity.setTimeTitle(newsList.get(0));
                            activity.setNewsList(newsList);
                            activity.showListView();
                        } else {
                            activity.addNewsList(newsList);
                        }
                    } else {
                        if (activity.getCurPage() <= 1) {
                            activity.hideListView();
                        }
                        // Stepping the page back makes the next load-more ask for the same page
                        // again; for example, an empty reply for page 3 leaves the page at 2.
                        if (activity.isMoreBoo()) {
                            activity.setCurPage(activity.getCurPage() - 1);
                            activity.setMoreBoo(false);
                        }
                    }
                    activity.closeDialog(0);
                } else {

                    if (activity.getCurPage() <= 1) {
                        activity.hideListView();
                    }
                    if (activity.isMoreBoo()) {
                        activity.setCurPage(activity.getCurPage() - 1);
                        activity.setMoreBoo(false);
                    }
                    activity.closeDialog(0);
                }
            }

        } catch (Exception e) {
            // Any exception still closes the dialog when the activity is known.
            e.printStackTrace();
            if (activity != null) {
                activity.closeDialog(0);
            }
        }
    }

    /**
     * @Title: filterNewsList
     * @Description: 过滤新闻，只保留与第一条有效新闻同一天的新闻
     */
    private List<NewsDataContext> filterNewsList(List<NewsDataContext> mNewsList) {
        // Returns null, not an empty list, for a null or empty input.
        List<NewsDataContext> ret = null;
        if (mNewsList != null && mNewsList.size() > 0) {
            ret = new ArrayList<NewsDataContext>();
            String updateDay = null;
            for (NewsDataContext news : mNewsList) {
                String time = news.getNewsTime();
                // The first usable time sets the day as its first 10 characters, and only items
                // whose time starts with those characters are kept. For example, if the first
                // item's time begins with D, a later item whose time begins with anything else is
                // dropped. Items with a null time or one shorter than 10 characters are always
                // dropped.
                if (!CommonUtils.isNull(time) && time.length() >= 10) {
                    if (CommonUtils.isNull(updateDay)) {
                        updateDay = time.substring(0, 10);
                    }
                    if (time.startsWith(updateDay)) {
                        ret.add(news);
                    }
                }
            }
        }
        return ret;
    }

}
