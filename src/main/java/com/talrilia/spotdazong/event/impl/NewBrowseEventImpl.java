/*
 * Handles replies for two list requests on the browse screen, and opens a detail screen when a row
 * is tapped. On every call, onDataRefeshHandle takes the activity and the buttons out of the view
 * map. A ZJLL reply is then reordered by each item's own index, and a ZLHY reply is taken as it
 * is; either way the result lands in the activity's newBrowseDataList. Message 2 is then posted to
 * msgHandler, which pushes that list into the activity's adapter. onItemClick reads rows from the
 * same list, so the list must be filled before a row can be tapped.
 */
package com.talrilia.spotdazong.event.impl;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.talrilia.spotdazong.NewBrowseActivity;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.data.entity.ChangeStockTool;
import com.talrilia.spotdazong.data.resolver.impl.StockDataContext;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

/** 
 * @ClassName: NewBrowseEventImpl 
 * @Description: 主力净流数据处理类
 */
public class NewBrowseEventImpl extends SystemMenuBasicEventImpl {
    public static int[][] newbrowseflag = { { 0, 0 }, { 1, 0 }, { 2, 0 }, { 3, 0 }, { 4, 0 } };
    public static String[] name = { "涨  跌", "换  手", "成交量", "成交额", "量  比", "涨  速", "震  幅", "昨  收" };
    public static String[] zdfname = { "涨跌", "涨跌幅" };
    public static int[][] marketzdfflag = { { 0, 1 } };
    public static int[][] MYSTOCKDEFAULTFLAG = { { 0, 0 }, { 1, 0 }, { 2, 0 }, { 3, 0 }, { 4, 0 } };
    public static int[][] MARKETDEFAULTFLAG = { { 0, 0 }, { 1, 0 }, { 2, 0 }, { 3, 0 }, { 4, 0 } };
    public static int currenttab = 0;
    public static Button zdf;
    private Button hs;
    /**
     * Set from the view map on each refresh and on each item click; arrangeDataList and msgHandler
     * read it, so they depend on one of those having run first.
     */
    NewBrowseActivity activity;

    /**
    * 当数据请求发起时，Activity收到消息后进行数据处理
    */
    @Override
    public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID, int state,
                                   ArrayList<?> dataList, boolean isRefresh) {
        zdf = (Button)viewHashMap.get("zdf");
        hs = (Button)viewHashMap.get("hs");
        activity = (NewBrowseActivity)viewHashMap.get("activity");
        // A null list means no reply. Only the ZJLL request shows the error view, but the dialog
        // is closed for any request.
        if (dataList == null) {
            if (requestID == R.string.COMMAND_LAYOUT_ZJLL) {
                activity.showError();
            }
            activity.closeDialog(0);
        } else {
            if (requestID == R.string.COMMAND_LAYOUT_ZLHY
                || requestID == R.string.COMMAND_LAYOUT_ZJLL) {
                if (requestID == R.string.COMMAND_LAYOUT_ZJLL) {// 判断请求是否来自主力净流Activity
                    if (dataList.size() <= 0) {
                        activity.showError();
                    } else {
                        activity.showListView();
                        if (activity.isReStartRequestBoo()) { // 重新请求后获取到数据，提示更新
                            activity.showUpdateToast(true);
                            activity.setReStartRequestBoo(false);
                        }
                    }
                    // The reply is copied into newBrowseDataList in index order, while
                    // ChangeStockTool receives this same list object in the order it arrived.
                    ArrayList<StockDataContext> tempList = (ArrayList<StockDataContext>)dataList;
                    arrangeDataList(tempList); // 整理请求数据将数据按照索引存入集合
                    // 设置ChangeStockTool数据
                    ChangeStockTool.getInstance().setFromActivityTag(5);
                    ChangeStockTool.getInstance().setStockList(tempList);
                } else {
                    activity.newBrowseDataList = (ArrayList<StockDataContext>)dataList;
                }

                // The adapter is updated through msgHandler rather than here, so the change runs
                // on the thread whose looper the handler took when this object was built.
                Message m = new Message();
                m.what = 2;
                msgHandler.sendMessage(m);
            }
            super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
            activity.closeDialog(0);
        }
    }

    /** 
     * @Title: arrangeDataList 
     * @Description: 主力净流数据处理
     */
    private void arrangeDataList(ArrayList<StockDataContext> tempList) {
        if (tempList != null) {
            int tempSize = tempList.size();
            // Old rows are removed from the existing list object, which is refilled below rather
            // than replaced.
            if (activity.newBrowseDataList != null) {
                activity.newBrowseDataList.clear();
            }
            // Each item goes to the slot given by its own getIndex(), so a reply in any order
            // comes out sorted by index. For example, items with indexes 2, 0 and 1 fill slots 0,
            // 1 and 2. Items that are null, or whose index is not below the list size, are
            // skipped, and an unfilled slot is added as null. The list therefore always ends with
            // tempSize entries.
            StockDataContext[] tempArray = new StockDataContext[tempSize];
            StockDataContext sd;
            int index;
            for (int j = 0; j < tempSize; j++) {
                sd = tempList.get(j);
                if (sd != null) {
                    index = sd.getIndex();
                    if (index < tempSize) {
                        tempArray[index] = sd;
                    }
                }
            }
            for (int j = 0; j < tempSize; j++) {
                activity.newBrowseDataList.add(tempArray[j]);
            }
        }
    }

    /**
    * 当点击ListView某列时，Activity收到消息后的处理
    */
    public void onItemClick(View viewCurrent, HashMap<String, Object> param) {
        activity = ((NewBrowseActivity)param.get("activity"));
        // position arrives as an Object and is parsed from its string form, so it must be the text
        // of an int within newBrowseDataList's bounds.
        int position = Integer.valueOf(param.get("position").toString());
        String stockMark = "";
        // Attribute ids 23, 3 and 2 supply the request key, name and stock code that the detail
        // request needs.
        String innerCode = activity.newBrowseDataList.get(position).getAttributeByID(23);
        String name = activity.newBrowseDataList.get(position).getAttributeByID(3);
        String stockCode = activity.newBrowseDataList.get(position).getAttributeByID(2);
        // stockMark stays empty, so both the activity and the request context get an empty mark.
        activity.setRequestParams(stockMark);
        ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(activity
            .getRequestCommand(), innerCode, stockCode, name, stockMark);
        contxt.setNeedRefresh(true);
        activity.moveNextActivity(activity.getRequestClass(), contxt, Utility.IMAGE_MOVETYPE);
    }

    /**
    * 主力净流数据显示的更新
    */
    Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any exception here is caught and ignored, and the dialog close after the switch is
            // then skipped.
            try {
                switch (msg.what) {
                    case 2:
                        activity.newBrowseAdapter.setitems(activity.newBrowseDataList);
                        activity.newBrowseAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
                activity.closeDialog(0);
            } catch (Exception e) {

            }
            super.handleMessage(msg);
        }
    };

}
