/*
 * Drives the tabbed news list screen. Six tab click handlers each switch the news type and request
 * page one, and onDataRefeshHandle puts the reply into the list. A tap on the tab already shown is
 * ignored; otherwise the handler highlights its tab through selected, stores its type id on the
 * activity, resets the page to 1, shows the loading dialog and queues a COMMAND_STOCK_NEWS request
 * for that type. A reply replaces the list on page one and is appended on later pages. An empty
 * reply hides the list on page one and undoes a pending load-more page step.
 */
package com.talrilia.spotdazong.event.impl;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.talrilia.spotdazong.NewsActivity;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.data.resolver.impl.NewsDataContext;
import com.talrilia.spotdazong.data.resolver.impl.NewsDataContextParseUtil;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: NewsEventImpl
 * @Description: 新闻数据处理类
 */
public class NewsEventImpl extends SystemMenuBasicEventImpl {

    /**
     * Set from whichever map arrives first, the refresh's view map or a click's param map, and
     * reused afterwards.
     */
    private NewsActivity activity;
    private List<NewsDataContext> newsList = new ArrayList<NewsDataContext>();
    /**
     * The six tab views, in the same order as the click handlers. selected walks this array, so a
     * tab must be listed here to be highlighted or cleared.
     */
    private int[] ids = {R.id.zq, R.id.industry, R.id.company, R.id.broadcast, R.id.hkStock, R.id.world};

    /**
     * 当数据请求发起时，Activity收到消息后进行数据处理
     */
    @Override
    public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID, int state, ArrayList<?> dataList,
                                   boolean isRefresh) {
        // Base handling runs for every reply before the news-specific checks.
        super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
        if (activity == null) {
            activity = (NewsActivity)viewHashMap.get("activity");
        }
        try {

            // Only news-list replies are handled here; other request IDs get the base handling
            // alone.
            if (requestID == R.string.COMMAND_STOCK_NEWS) {
                if (dataList != null && dataList.size() > 0) {
                    newsList = NewsDataContextParseUtil.getNewsList(dataList);
                    if (newsList != null && newsList.size() > 0) {
                        if (activity.getCurPage() <= 1) {
                            // 联网成功，更新首次加载请求时间
                            activity.setUpdateTime(System.currentTimeMillis());
                            activity.setNewsList(newsList);
                            activity.showListView();
                        } else {
                            activity.addNewsList(newsList);
                        }
                    } else {
                        if (activity.getCurPage() <= 1) {
                            activity.hideListView();
                        }
                        // A load-more that brought nothing moves the page back by one, so the same
                        // page is asked for next time; for example, page 4 returns to 3.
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
            // On any exception the dialog is still closed, provided the activity is known.
            e.printStackTrace();
            if (activity != null) {
                activity.closeDialog(0);
            }
        }
    }

    /**
     * 
     * <p>
     * Title: onClickZqLayout
     * </p>
     * <p>
     * Description: 证券头条触发事件
     * </p>
     * 
     * @param view
     * @param param
     */
    public void onClickZqLayout(View view, HashMap<String, Object> param) {
        if (activity == null) {
            activity = (NewsActivity)param.get("activity");
        }
        // The literal comes first in the compare, so a null news type on the activity counts as a
        // different tab and triggers the request.
        if (!"100235808".equals(activity.getNewsType())) {
            selected(R.id.zq);
            activity.setNewsType("100235808");
            // Paging restarts at 1 before the request goes out, so the reply is treated as a first
            // page and replaces the list rather than being appended.
            activity.setCurPage(1);
            activity.showDialog(0);
            ActivityRequestContext contxt = SystemRequestCommand.getNewsRequestContext(R.string.COMMAND_STOCK_NEWS,
                "100235808", 1);
            activity.addRequestToRequestCache(contxt);
        }
    }

    /**
     * 
     * <p>
     * Title: onClickIndustryLayout
     * </p>
     * <p>
     * Description: 行业要闻触发事件
     * </p>
     * 
     * @param view
     * @param param
     */
    public void onClickIndustryLayout(View view, HashMap<String, Object> param) {
        // Same steps as onClickZqLayout, with the industry tab view and its own type id.
        if (activity == null) {
            activity = (NewsActivity)param.get("activity");
        }
        if (!"100018983".equals(activity.getNewsType())) {
            selected(R.id.industry);
            activity.setNewsType("100018983");
            activity.setCurPage(1);
            activity.showDialog(0);
            ActivityRequestContext contxt = SystemRequestCommand.getNewsRequestContext(R.string.COMMAND_STOCK_NEWS,
                "100018983", 1);
            activity.addRequestToRequestCache(contxt);
        }
    }

    /**
     * 
     * <p>
     * Title: onClickCompanyLayout
     * </p>
     * <p>
     * Description: 公司新闻触发事件
     * </p>
     * 
     * @param view
     * @param param
     */
    public void onClickCompanyLayout(View view, HashMap<String, Object> param) {
        // Same steps as the other tab handlers, with the company tab view and its own type id.
        if (activity == null) {
            activity = (NewsActivity)param.get("activity");
        }
        if (!"100235849".equals(activity.getNewsType())) {
            selected(R.id.company);
            activity.setNewsType("100235849");
            activity.setCurPage(1);
            activity.showDialog(0);
            ActivityRequestContext contxt = SystemRequestCommand.getNewsRequestContext(R.string.COMMAND_STOCK_NEWS,
                "100235849", 1);
            activity.addRequestToRequestCache(contxt);
        }
    }

    /**
     * 
     * <p>
     * Title: onClickBroadcastLayout
     * </p>
     * <p>
     * Description: 财经广播触发事件
     * </p>
     * 
     * @param view
     * @param param
     */
    public void onClickBroadcastLayout(View view, HashMap<String, Object> param) {
        // Same steps as the other tab handlers, with the broadcast tab view and its own type id.
        if (activity == null) {
            activity = (NewsActivity)param.get("activity");
        }
        if (!"111158142".equals(activity.getNewsType())) {
            selected(R.id.broadcast);
            activity.setNewsType("111158142");
            activity.setCurPage(1);
            activity.showDialog(0);
            ActivityRequestContext contxt = SystemRequestCommand.getNewsRequestContext(R.string.COMMAND_STOCK_NEWS,
                "111158142", 1);
            activity.addRequestToRequestCache(contxt);
        }
    }

    /**
     * 
     * <p>
     * Title: onClickHkStockLayout
     * </p>
     * <p>
     * Description: 港股要闻触发事件
     * </p>
     * 
     * @param view
     * @param param
     */
    public void onClickHkStockLayout(View view, HashMap<String, Object> param) {
        // Same steps as the other tab handlers, with the hkStock tab view and its own type id.
        if (activity == null) {
            activity = (NewsActivity)param.get("activity");
        }
        if (!"100852160".equals(activity.getNewsType())) {
            selected(R.id.hkStock);
            activity.setNewsType("100852160");
            activity.setCurPage(1);
            activity.showDialog(0);
            ActivityRequestContext contxt = SystemRequestCommand.getNewsRequestContext(R.string.COMMAND_STOCK_NEWS,
                "100852160", 1);
            activity.addRequestToRequestCache(contxt);
        }
    }

    /**
     * 
     * <p>
     * Title: onClickWorldLayout
     * </p>
     * <p>
     * Description: 全球要闻触发事件
     * </p>
     * 
     * @param view
     * @param param
     */
    public void onClickWorldLayout(View view, HashMap<String, Object> param) {
        // Same steps as the other tab handlers, with the world tab view and its own type id.
        if (activity == null) {
            activity = (NewsActivity)param.get("activity");
        }
        if (!"108532775".equals(activity.getNewsType())) {
            selected(R.id.world);
            activity.setNewsType("108532775");
            activity.setCurPage(1);
            activity.showDialog(0);
            ActivityRequestContext contxt = SystemRequestCommand.getNewsRequestContext(R.string.COMMAND_STOCK_NEWS,
                "108532775", 1);
            activity.addRequestToRequestCache(contxt);
        }
    }

    /**
     * Walks ids once. The matching view gets the selected background and white text, and every
     * other tab loses its background and gets black text. A viewId that is not in ids leaves all
     * six tabs cleared. Each id must name a TextView, or the cast fails.
     */
    public void selected(int viewId) {

        for (int ii = 0; ii < ids.length; ii++) {

            if (ids[ii] == viewId) {
                activity.findViewById(viewId).setBackgroundResource(R.drawable.rtbtnselected);
                ((TextView)activity.findViewById(viewId)).setTextColor(Color.WHITE);
            } else {
                // Passing null removes the background drawable entirely.
                activity.findViewById(ids[ii]).setBackgroundDrawable(null);
                ((TextView)activity.findViewById(ids[ii])).setTextColor(Color.BLACK);
            }
        }
    }

}
