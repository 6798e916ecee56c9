/*
 * Drives the fund-flow list screen. OnItemClick resets scroll state, styles the adapter and queues
 * a paged COMMAND_LAYOUT_FUNDFLOWCONTENT request. The response reaches onDataRefeshHandle, and
 * setDataList merges it into activity.subData: a page that starts exactly at the list's end is
 * appended, otherwise rows replace existing rows by their index. After the merge, a message to
 * msgHandler pushes subData into the adapter and closes the dialog. flowListType, set by the
 * person and business buttons, chooses which code field is used when registering stocks and when
 * opening a row's detail.
 */
package com.talrilia.spotdazong.event.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talrilia.spotdazong.FundFlowActivity;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.data.entity.ChangeStockTool;
import com.talrilia.spotdazong.data.resolver.impl.FundFlowDataContext;
import com.talrilia.spotdazong.data.resolver.impl.StockDataContext;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;
import com.talrilia.spotdazong.util.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Description: FundFlowActivity页面的事件类<br>
 */
public class FundFlowEventImpl extends SystemMenuBasicEventImpl {
    /**
     * Reassigned from the param map by the data callback and by sub-item clicks; the button
     * handlers set it only while it is still null.
     */
    FundFlowActivity activity;
    /**
     * 日志当前第一条
     */
    private int logCrrentFirstIndex;
    /**
     * 日志当前最后一条
     */
    private int logCrrentLastIndex;
    /**
     * 刷新冲突的时候，需要跳过N条数据
     */
    private int deletesum;

    /**
     * 每次刷新前第一个item的索引
     */
    private int dataListFirstIndexBeforeScroll;
    /**
     * 每次刷新前最后一个item的索引
     */
    private int dataListLastIndexBeforeScroll;

    // 0 是个人１是机构,默认是个人
    private int flowListType = 0;

    /**
     * Built with the no-argument Handler constructor, so its messages run on the looper of the
     * thread that created this object.
     */
    private Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtils.d("行情中心", "更新");
            try {
                // Only a visible sublist receives the new items; the dialog closes either way, and
                // any exception is printed so the message is still consumed.
                if (activity.sublist.getVisibility() == View.VISIBLE) {
                    activity.subListAdapter.setitems(activity.subData);
                    activity.subListAdapter.notifyDataSetChanged();
                }
                activity.closeDialog(0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onDataRefeshHandle(
            HashMap<String, Object> viewHashMap, int requestID,
            int state, ArrayList<?> dataList, boolean isRefresh) {
        activity = ((FundFlowActivity) viewHashMap.get("activity"));
        // A state of -1 on a non-refresh response only closes the dialog; with isRefresh true it
        // falls through to the branches below.
        if (state == -1 && isRefresh == false) {
            activity.closeDialog(0);
        } else if (dataList == null) {
            if (requestID == R.string.COMMAND_LAYOUT_FUNDFLOWCONTENT) {
                activity.showError();
            }
            activity.closeDialog(0);
        } else {
            if (requestID == R.string.COMMAND_LAYOUT_FUNDFLOWCONTENT) {
                if (dataList.size() <= 0) {
                    activity.showError();
                } else {
                    activity.showListView();
                }
                // For an empty page, showError runs first, then setDataList closes the dialog and
                // returns, so the list keeps its old rows.
                setDataList(dataList);
            }
            // The base handler sees every non-null response, including responses for other request
            // IDs.
            super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
        }
    }

    /**
     * 对于刷新来的数据，我们这里应该进行数据拼接
     *
     * @param dataList
     * @Title: setDataList
     * @Description: 设置新的数据
     */

    @SuppressWarnings("unchecked")
    private void setDataList(ArrayList<?> dataList) {
        // 如果数据源长度为0
        if (dataList.size() == 0) {
            activity.closeDialog(0);
            return;
        }

        // 数据源第一行的索引

        int dataListFirstIndex = ((FundFlowDataContext) dataList.get(0))
                .getIndex();
        // Stored one-based: a page whose first element has index 20 gives 21.
        logCrrentFirstIndex = dataListFirstIndex + 1;
        activity.pageCount = ((FundFlowDataContext) dataList.get(0))
                .getPageCount();
        // 数据源中最后一行的索引
        int dataListLastIndex = ((FundFlowDataContext) dataList.get(dataList
                .size() - 1)).getIndex();
        logCrrentLastIndex = dataListLastIndex + 1;
        // 数据源中最第一行的索引比可显示范围内的最后一行还大的时候，及数据源最后一行比可显示范围内第一行还小的时候,只记录日志

        if (FundFlowActivity.firstItem > dataListLastIndex + 5
                || FundFlowActivity.ItemCount + FundFlowActivity.firstItem < dataListFirstIndex - 5) {
            // This check only writes a log entry; the merge below runs regardless. Example:
            // firstItem 0 and ItemCount 10 against a page starting at index 30 gives 10 < 25, so
            // it logs.
            LogUtils.d("行情中心", "停止刷新");
        }

        LogUtils.d("行情中心", "刷新...");

        // Written to a static field, so the most recent response sets the total for every reader.
        Utility.FundFlowCount = ((FundFlowDataContext) dataList.get(0))
                .getTotal();


        // Each element's getIndex is used directly as its slot in subData, so pages must carry
        // indices that line up with the list's positions.
        int currentDatalistLength = activity.subData.size();
        // 如果当前mData长度刚好等于新增数据的截取数据,执行添加操作
        if (currentDatalistLength == dataListFirstIndex) {
            // Appends only when the page starts exactly at the end: size 20 with a page starting
            // at index 20 grows the list to 40.
            activity.subData.addAll((Collection<? extends FundFlowDataContext>) dataList);
            LogUtils.d("行情中心", "添加更多dataListFirstIndex"
                    + dataListFirstIndex + "currentDatalistLength"
                    + currentDatalistLength);
            // After an append, every entry of subData, old and new, is rebuilt into a
            // StockDataContext and added to ChangeStockTool's list.
            ChangeStockTool.getInstance().setFromActivityTag(4);
            for (int i = 0; i < activity.subData.size(); i++) {
                FundFlowDataContext fdc = activity.subData.get(i);
                String innerCode = fdc.getSymbol();
                String stockCode = fdc.getHxsymbol();
                // flowListType 0 uses getCode and any other value keeps getHxsymbol;
                // onSubItemClick makes the matching choice for 0 and 1.
                if (flowListType == 0) {
                    stockCode = fdc.getCode();
                }
                String stockName = fdc.getStockName();
                StockDataContext sdc = ChangeStockTool.getInstance()
                        .getStock(innerCode, stockCode, stockName, "");
                ChangeStockTool.getInstance().addStockList(sdc);
            }
        } else {
            /************************************************************
             * 从数据源循环索引为0的数据开始考察,并且查看是否小于当前列表的数据长度,
             * 如果小于当前列表的数据长度,则进行替换,对于新增的数据不进行操作
             *
             ************************************************************
             */
            ArrayList<FundFlowDataContext> tempData = (ArrayList<FundFlowDataContext>) dataList;
            for (int i = 0; i < tempData.size(); i++) {
                FundFlowDataContext tempDataContext = tempData.get(i);
                int tempIndex = tempDataContext.getIndex();
                // Indices at or past the current length are dropped, so a page that starts beyond
                // the end (size 20, first index 30) changes nothing; overlapping rows replace old
                // ones in place.
                if (tempIndex < currentDatalistLength) {
                    activity.subData.set(tempIndex, tempDataContext);
                }
            }
        }

        // 发送消息，通知列表刷新
        Message m = new Message();
        Bundle data = new Bundle();
        data.putInt("dataListFirstIndexBeforeScroll",
                dataListFirstIndexBeforeScroll);
        data.putInt("dataListLastIndexBeforeScroll",
                dataListLastIndexBeforeScroll + 1);
        m.setData(data);
        // The adapter update is handed to msgHandler, so it runs on that handler's looper after
        // this method returns.
        msgHandler.sendMessage(m);
    }

    /**
     * @param view
     * @param param
     * @return void
     * @Title: OnItemClick
     * @Description: 请求所选菜单项的资金流列表
     */
    public void OnItemClick(View view, HashMap<String, Object> param) {
        FundFlowActivity activity = ((FundFlowActivity) param.get("activity"));
        // This local shadows the field, which keeps whatever the last callback stored.
        activity.showDialog(0);

        // 点击 每页item数值清零
        dataListFirstIndexBeforeScroll = 0;
        dataListLastIndexBeforeScroll = 0;
        activity.initListViewItem();

        // Each key must be present with an Integer value; a missing key fails when it is unboxed.
        int position = (Integer) param.get("position");
        int templetType = (Integer) param.get("templetType");
        int rankType = (Integer) param.get("rankType");
        int colorType = (Integer) param.get("colorType");
        int arrowIndex = (Integer) param.get("arrowIndex");

        // 模板类型3显示天数
        if (templetType == 3) {
            activity.subListAdapter.setShowDays(true);
        } else {
            activity.subListAdapter.setShowDays(false);
        }
        activity.subListAdapter.setListStyle(colorType, arrowIndex, flowListType, position);
        // 按页请求数据
        ActivityRequestContext context = SystemRequestCommand.getFundFlowRequestContext(
                R.string.COMMAND_LAYOUT_FUNDFLOWCONTENT, templetType,
                rankType, activity.page, FundFlowActivity.REQUEST_COUNT);
        // Marked not to refresh, unlike the detail request built in onSubItemClick.
        context.setNeedRefresh(false);
        activity.addRequestToRequestCache(context);
    }

    /**
     * 点击个人资金流
     *
     * @param view
     * @param param
     * @return void
     * @Title: onClickPersonBtn
     */
    public void onClickPersonBtn(View view, HashMap<String, Object> param) {
        if (activity == null) {
            activity = (FundFlowActivity) param.get("activity");
        }
        // Selection and focus of the two buttons are set as a pair so only one reads as active;
        // initMenu then rebuilds the menu for the new type.
        activity.personBtn.setSelected(true);
        activity.personBtn.setFocusable(true);
        activity.bussinesBtn.setSelected(false);
        activity.bussinesBtn.setFocusable(false);
        flowListType = 0;

        // 初始化不同状体的股票列表
        activity.initMenu(flowListType);

    }

    /**
     * 点击机构资金流
     *
     * @param view
     * @param param
     * @return void
     * @Title: onClickBussinesBtn
     */
    public void onClickBussinesBtn(View view, HashMap<String, Object> param) {
        if (activity == null) {
            activity = (FundFlowActivity) param.get("activity");
        }
        activity.bussinesBtn.setSelected(true);
        activity.bussinesBtn.setFocusable(true);
        activity.personBtn.setSelected(false);
        activity.personBtn.setFocusable(false);
        flowListType = 1;

        // 初始化不同状体的股票列表
        activity.initMenu(flowListType);

    }

    public void onSubItemClick(View linearlayout, HashMap<String, Object> param) {

        activity = ((FundFlowActivity) param.get("activity"));
        // The position can arrive as any object and is converted through its string form; a null
        // subData or an out-of-range position does nothing.
        int position = Integer.valueOf(param.get("position").toString());
        if (activity.subData != null && activity.subData.size() > position) {
            String innerCode = activity.subData.get(position).getSymbol();
            String stockCode = "";
            String name = activity.subData.get(position).getStockName();
            // A flowListType other than 0 or 1 leaves stockCode empty.
            if (flowListType == 0) {
                stockCode = activity.subData.get(position).getCode();
            } else if (flowListType == 1) {
                stockCode = activity.subData.get(position).getHxsymbol();
            }
            activity.setRequestParams(stockCode, name, innerCode);
            ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(activity.getRequestCommand(), innerCode, stockCode, name, "");

            // Marked to refresh, unlike the list request built in OnItemClick.
            contxt.setNeedRefresh(true);

            // The target screen comes from getRequestClass and receives the context built just
            // above.
            activity.moveNextActivity(activity.getRequestClass(), contxt, Utility.DEFAULT_MOVETYEP);
        }
    }
}
