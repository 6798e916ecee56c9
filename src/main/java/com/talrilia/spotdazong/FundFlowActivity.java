/*
 * Shows a two-level fund-flow screen: a menu list built from string-array resources, and a paged
 * sub list that replaces it once a menu entry is tapped. Tapping an entry stores its template and
 * rank type, swaps the two layouts, empties the sub list and passes the tap to the fund-flow event
 * interface. Scroll callbacks copy the sub list's position into static fields. When the last row
 * is visible, addFundFlowRequest queues the next page of REQUEST_COUNT rows. isFirstView tells
 * which level is showing; the back key, message 4 on mHandler, paging, retry and error display all
 * check it.
 */
package com.talrilia.spotdazong;

import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemListViewMenuAdapter;
import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.data.entity.ChangeStockTool;
import com.talrilia.spotdazong.data.resolver.impl.FundFlowDataContext;
import com.talrilia.spotdazong.data.resolver.impl.FundFlowMenu;
import com.talrilia.spotdazong.data.resolver.impl.StockDataContext;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.ui.component.SlidableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 资金流向
 **/
public class FundFlowActivity extends SystemMenuBasicActivity implements GestureDetector.OnGestureListener, View.OnTouchListener,
        AdapterView.OnItemClickListener {
    public static boolean isListViewScrollStop = true;  //listview是否滚动停止
    /**
     * Last scroll state from onScrollStateChanged; -1, set by initListViewItem, means no scroll
     * event has arrived yet.
     */
    public static int state = -1;
    /**
     * firstItem, ItemCount and totalCount mirror the latest onScroll arguments; addFundFlowRequest
     * and setToast read them to find the end of the list and the visible range.
     */
    public static int firstItem = 0;
    public static int ItemCount = 29;
    public static int totalCount = 0;
    /**
     * Set to REQUEST_COUNT + page * REQUEST_COUNT on each page request, e.g. 30 + 2 * 30 = 90 when
     * page 2 is requested.
     */
    public static int totalItemCountNow = 30;                   //当前请求包含的数据数
    public static int REQUEST_COUNT = 30;                   //单次请求个数
    public static int totalItemCount = REQUEST_COUNT;           //第一次请求的初始值
    private ArrayList<FundFlowMenu> fundFlow = new ArrayList<FundFlowMenu>();
    private SystemListViewMenuAdapter adapter;
    private ListView listview;
    public SlidableListView sublist;
    public ArrayList<FundFlowDataContext> subData;
    public FundFlowListAdapter subListAdapter;
    public Button personBtn;
    private LinearLayout subLayout = null;
    private LinearLayout mainLayout = null;
    /**
     * True while the menu is shown and false while the sub list is shown.
     */
    public boolean isFirstView;
    public Button bussinesBtn;
    private Toast toast;
    /**
     * One-based number of the latest sub-list page requested; addFundFlowRequest stops asking once
     * page reaches pageCount.
     */
    public int page = 1;
    public int pageCount;
    private GestureDetector mGestureDetector;
    /**
     * templetType and rankType come from the tapped menu entry and are sent with every page
     * request and retry.
     */
    private int templetType;
    private int rankType;
    private RelativeLayout back;
    private TextView toptext;
    private RelativeLayout errorLayout;

    @Override
    public String setLayoutName() {
        // Puts "fundflow_layout" in front of the parent's comma-separated layout names.
        isshowpmd = 1;
        return "fundflow_layout," + super.setLayoutName();
    }

    /**
     * 通过键值对象，设置控件属性
     */
    public void setViewsProperty() {
        isneedchangemenubg = true;
        isneedgetnewtype = 0;
        super.setViewsProperty();
        // A single Toast is made here and reused by setToast through setText, so repeated scrolls
        // update one toast instead of creating new ones.
        toast = Toast.makeText(this, "", 0);
        isFirstView = true;
        back = (RelativeLayout) viewHashMapObj.get("back");
        mainLayout = (LinearLayout) viewHashMapObj.get("mainLayout");
        subLayout = (LinearLayout) viewHashMapObj.get("subLayout");
        toptext = (TextView) viewHashMapObj.get("toptext");
        toptext.setText(R.string.fundflow);

        // Hidden at start and shown by showError; clicking it runs btnLintener, which asks for the
        // current page again.
        errorLayout =(RelativeLayout) viewHashMapObj.get("errorLayout");
        errorLayout.setVisibility(View.GONE);
        errorLayout.setOnClickListener(btnLintener);

        // Uses this activity as the gesture listener; all of its gesture callbacks below return
        // false.
        mGestureDetector = new GestureDetector(this);
        personBtn = (Button) viewHashMapObj.get("personBtn");
        personBtn.setSelected(true);
        personBtn.setFocusable(true);
        bussinesBtn = (Button) viewHashMapObj.get("bussinesBtn");
        listview = (ListView) viewHashMapObj.get("fundflowlist");
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listview.getLayoutParams();
        listview.setOnItemClickListener(listviewListener);
        // Must come after listview is assigned above, because initMenu builds its adapter around
        // listview; initListViewItem then resets the static paging values.
        initMenu(0);
        initSubMenu();
        initListViewItem();
    }


    /**
     * Button添加监听
     */
    public String SetViewOnClickListener() {
        // Adds personBtn and bussinesBtn to the parent's comma-separated list of view names that
        // get click handling.
        return super.SetViewOnClickListener() + "," + "personBtn,"
                + "bussinesBtn";
    }


    public Object setEventHandlerInterface() throws ApplicationException {
        super.setEventHandlerInterface();
        // Returns the fund-flow interface from the factory, which the item-click handlers below
        // pass to eventHandlerProxy through getEventHandlerInterface.
        return EventInterfaceFactory.getFundFlowInterface();
    }


    public boolean isRegisterReceiver() {
        return true;
    }


    public boolean isNeedBindService() {
        return true;
    }

    @Override
    public boolean isMainActivity() {
        return false;
    }

    /**
     * 资金流向菜单项
     *
     * @param type 0 个人排序 1 行业排序
     */
    public void initMenu(int type) {
        // Clears the list instead of replacing it, so switching between personal and business
        // ordering refills the same list.
        if (fundFlow == null) {
            fundFlow = new ArrayList<FundFlowMenu>();
        } else {
            fundFlow.clear();
        }
        String[] fundFlowItems = null;
        switch (type) {
            case 0:
                fundFlowItems = getResources().getStringArray(R.array.personal_order);
                break;
            case 1:
                fundFlowItems = getResources().getStringArray(R.array.business_order);
                break;
            default:
                break;
        }
        int itemsLen = fundFlowItems.length;

        for (int i = 0; i < itemsLen; i++) {
            try {
                // Each resource entry is a comma-separated record: title, template type, rank
                // type, color type and arrow index.
                String[] itemArr = fundFlowItems[i].split(",");
                // Entries without exactly five fields, or with a non-numeric field (caught below),
                // are skipped. The id is still the array index, so ids can have gaps, e.g. 0, 2, 3
                // if entry 1 is malformed.
                if (itemArr != null && itemArr.length == 5) {
                    FundFlowMenu fundFlowMenu = new FundFlowMenu();
                    fundFlowMenu.setId(i);
                    fundFlowMenu.setTitle(itemArr[0]);
                    fundFlowMenu.setTempletType(Integer.parseInt(itemArr[1]));
                    fundFlowMenu.setRankType(Integer.parseInt(itemArr[2]));
                    fundFlowMenu.setColorType(Integer.parseInt(itemArr[3]));
                    fundFlowMenu.setArrowIndex(Integer.parseInt(itemArr[4]));
                    fundFlow.add(fundFlowMenu);
                }

            } catch (NumberFormatException ex) {
            }

        }
        // A new adapter is built on every call and bound to the menu list.
        adapter = new SystemListViewMenuAdapter(FundFlowActivity.this, fundFlow, listview);
        adapter.gravitytype = 1;
        listview.setAdapter(adapter);
    }

    /**
     * 资金流向菜单项展示
     */
    private void initSubMenu() {
        // The sub list reports touches to onTouch, scrolling to listViewOnScrollListener and taps
        // to this activity's onItemClick; its adapter is built over subData.
        sublist = (SlidableListView) viewHashMapObj.get("sublist");
        sublist.setOnTouchListener(this);
        sublist.setOnScrollListener(listViewOnScrollListener);
        sublist.setOnItemClickListener(this);
        if (subData == null) {
            subData = new ArrayList<FundFlowDataContext>();
        } else {
            subData.clear();
        }
        subListAdapter = new FundFlowListAdapter(this, subData);
        sublist.setAdapter(subListAdapter);
        subListAdapter.setSlidableListView(sublist);
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        ChangeStockTool.getInstance().FinishActivitys();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // On the sub list, the back key restores the menu and is consumed. On the menu, it
        // finishes the activity and still passes the key to the parent.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isFirstView) {
                mainLayout.setVisibility(View.VISIBLE);
                subLayout.setVisibility(View.GONE);
                toptext.setText(R.string.fundflow);
                if (back != null) {
                    back.setVisibility(View.GONE);
                }

                isFirstView = true;
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }


    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }


    @Override
    public void onShowPress(MotionEvent e) {

    }


    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Y position of the last ACTION_DOWN on the sub list, compared on ACTION_UP.
     */
    private int touchy;
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The detector's callbacks here all return false, so this branch normally runs and the
        // event also goes to the activity's own onTouchEvent.
        if (!mGestureDetector.onTouchEvent(event)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchy = (int) event.getY();
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int currentY = (int) event.getY();
                // A vertical drag of more than 5 pixels on the sub list counts as a scroll, e.g.
                // down at y=400 and up at y=380 gives 20 > 5, so the next-page check and the
                // position toast run.
                if (Math.abs(touchy - currentY) > 5 && !isFirstView) {
                    addFundFlowRequest();
                    setToast();
                }
            }
            return super.onTouchEvent(event);
        }
        return true;
    }

    /**
     * 划动时间
     */
    private void setToast() {
        // Runs the check after a 10 ms delay on a Handler created on the calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Shows a one-based visible range, e.g. firstItem 0 and ItemCount 10 gives "1~10".
                // The toast appears only when lastindex - firstindex > 3, here 9.
                int firstindex = firstItem + 1;
                int lastindex = firstItem + ItemCount;
                isListViewScrollStop = false;
                // State 2 is AbsListView's fling state, so nothing happens while the list is still
                // flinging.
                if (state != 2 && !isFirstView) {
                    addFundFlowRequest();
                    if ((lastindex - firstindex) > 3) {
                        toast.setText("总共" + Utility.FundFlowCount + "条  当前显示"
                                + firstindex + "~" + lastindex + "条");
                        toast.show();
                    }
                    isListViewScrollStop = true;
                }
            }

        }, 10L);

    }

    /**
     * listView滑动监听
     */
    private AbsListView.OnScrollListener listViewOnScrollListener = new AbsListView.OnScrollListener() {

        /**
         * 计算当前listview显示的firstItem(第一个item的位置)
         * 计算当前listview显示的ItemCount(比如Listview总共三个item那么ItemCount就是3)
         * 计算listview的totalCount(总共包含item的数量)
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            firstItem = firstVisibleItem;
            ItemCount = visibleItemCount;
            totalCount = totalItemCount;
        }

        /**
         * 计算状态 0表示停止
         * 1表示滚动
         * 或有弹簧效果的2
         */
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // On the idle state (0) in the sub list, dialog 0 is shown if the adapter has data,
            // then setToast checks for a next page and shows the range.
            state = scrollState;
            if (!isFirstView) {
                if (state == 0) {
                    if (!subListAdapter.isDataNull) {
                        showDialog(0);
                    }
                    setToast();
                }
            }
        }

    };


    private void addFundFlowRequest() {
        // True when the last row is visible, e.g. 30 rows with first 22 and 8 visible gives 30 <=
        // 30.
        if (totalCount <= firstItem + ItemCount && totalCount > 0) {
            if (page + 1 <= pageCount) {
                int size = subData.size();
                // Requests the next page only once the current page has fully arrived. With page 1
                // and 30 rows, 30 / 30 = 1 == page, so page 2 is requested. While page 2 is still
                // loading, size stays 30, 30 / 30 = 1 != 2, and no duplicate request is made. A
                // short last page (45 rows) also stops further requests.
                if (size / REQUEST_COUNT == page) {
                    page = page + 1;
                    showDialog(0);
                    ActivityRequestContext request = SystemRequestCommand.getFundFlowRequestContext(R.string.COMMAND_LAYOUT_FUNDFLOWCONTENT,
                            templetType, rankType, page, REQUEST_COUNT);
                    totalItemCountNow = REQUEST_COUNT + page * REQUEST_COUNT;
                    if (request != null) {
                        request.setNeedRefresh(false);
                        addRequestToRequestCache(request);

                    }


                }
            }
        } else {
            // When the list end is not visible, page is recomputed from the last visible position
            // in pages of 30 rows, rounding up: 45 gives 1 remainder 15, so 2; 60 gives exactly 2.
            int tempIndex = firstItem + ItemCount;

            if (tempIndex > 0) {
                page = tempIndex / 30;
                if (tempIndex % 30 != 0) {
                    page += 1;
                }


            }
        }
    }

    /**
     * listView初始化
     */
    public void initListViewItem() {
        // These fields are static and outlive any one instance, so they are reset to first-page
        // values on every setup.
        totalCount = 0;
        firstItem = 0;
        ItemCount = 29;
        state = -1;
        totalItemCount = 30;
        totalItemCountNow = 30;
        page = 1;
    }

    /**
     * Gives the adapter a new empty list and refreshes it, then empties subData, so size checks in
     * addFundFlowRequest and showError start at zero.
     */
    public void clearDataSource() {
        if (subListAdapter != null) {
            ArrayList tempList = new ArrayList<StockDataContext>();
            subListAdapter.setitems(tempList);
            subListAdapter.notifyDataSetChanged();
        }
        if (subData != null) {
            if (subData.size() > 0) {
                subData.clear();
            }
        }
    }

    public AdapterView.OnItemClickListener listviewListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reads the entry by list position, which matches the adapter built from fundFlow.
            FundFlowMenu menuItem = fundFlow.get(position);
            if (menuItem != null) {
                templetType = menuItem.getTempletType();
                rankType = menuItem.getRankType();
                // Each new category starts again at page 1. The sub list is cleared before
                // isFirstView turns false and before the handler is called with the entry's types,
                // color, arrow index and this activity.
                page = 1;
                mainLayout.setVisibility(View.GONE);
                subLayout.setVisibility(View.VISIBLE);
                if (back != null) {
                    back.setVisibility(View.VISIBLE);
                }

                String methodName = "OnItemClick";
                HashMap<String, Object> param = new HashMap<String, Object>();
                param.put("position", position);
                param.put("templetType", templetType);
                param.put("rankType", rankType);
                param.put("colorType", menuItem.getColorType());
                param.put("arrowIndex", menuItem.getArrowIndex());
                param.put("activity", FundFlowActivity.this);
                toptext.setText(menuItem.getTitle());
                clearDataSource();
                isFirstView = false;
                // Exceptions from dispatch are caught and dropped, so the screen stays on the now
                // empty sub list.
                try {
                    eventHandlerProxy(view, methodName, param, getEventHandlerInterface());
                } catch (Exception e) {
                }

            }
        }
    };


    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 4 mirrors the back key: the sub list goes back to the menu, and the menu
                // finishes the activity. Other message codes are ignored.
                case 4://返回按钮事件
                    if (!isFirstView) {
                        mainLayout.setVisibility(View.VISIBLE);
                        subLayout.setVisibility(View.GONE);
                        if (back != null) {
                            back.setVisibility(View.GONE);
                        }

                        toptext.setText(R.string.fundflow);
                        isFirstView = true;
                    } else {
                        finish();
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Taps on sub-list rows are passed on as "onSubItemClick" with the row position and this
     * activity; errors are dropped.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        String methodName = "onSubItemClick";
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("position", position);
        param.put("activity", this);
        try {
            eventHandlerProxy(view, methodName, param, getEventHandlerInterface());
        } catch (Exception e) {
        }
    }

    View.OnClickListener btnLintener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A retry happens only while the sub list is shown, and it asks again for the current
            // page with the same types and page size.
            if (!isFirstView) {
                showDialog(0);
                ActivityRequestContext request = SystemRequestCommand.getFundFlowRequestContext(
                        R.string.COMMAND_LAYOUT_FUNDFLOWCONTENT, templetType, rankType, page,
                        FundFlowActivity.REQUEST_COUNT);
                request.setNeedRefresh(false);
                addRequestToRequestCache(request);
            }

        }
    };

    @Override
    public void showError() {
        // The error view replaces the list only when the sub list is shown and holds no rows; a
        // failure after some pages have loaded leaves the list as it is.
        if (!isFirstView) {
            if (subData != null) {
                if (subData.size() <= 0) {
                    sublist.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void showListView() {
        // Reverses showError, and likewise only while the sub list is shown.
        if (!isFirstView) {
            sublist.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        }
    }
}
