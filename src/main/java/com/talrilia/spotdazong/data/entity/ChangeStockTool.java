/*
 * Keeps one shared record of the stocks that a stock-detail screen can step through: the list, the
 * current position in it, the tag of the screen that opened it, and the Activities opened along
 * the way. Every accessor checks the static cfBoo when it is called and then reads or writes one
 * of two parallel sets of fields. Set that flag before a run of calls and leave it alone during
 * the run. A typical run fills the list, finds a position with getIndex, stores it with
 * setListIndex and reads entries back with getValue.
 */
package com.talrilia.spotdazong.data.entity;

import android.app.Activity;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.data.resolver.impl.StockDataContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 保存进入股票详情的来源、股票列表及相关 Activity,
 * cfBoo 为 true 时使用另一套数据
 */
public class ChangeStockTool {
    /**
     * Codes for the screen that opened the stock details; isChanageStock tests fromActivityTag
     * against them.
     */
    public static final int MYSTOCK_TAG = 0;
    public static final int SEARCH_TAG = 1;
    public static final int STOCKLIST_TAG = 2;
    public static final int REPORT_TAG = 3;
    public static final int FUNDFLOW_TAG = 4;
    public static final int NEWBROWSER_TAG = 5;
    public static final int STOCKCHENGFEN_TAG = 6;
    public static final int SHAKESTOCK_TAG = 7;
    public static final int PMD_TAG = 8;
    public static final int CLH_TAG = 9;
    public static final int WIDGET_TAG = 10;
    public static final int NEWSCLIENT_TAG = 11;
    public static final int WEIXIN_TAG = 12;//微信
    public static Map<String ,List<StockDataContext>> stockMap = new HashMap<String, List<StockDataContext>>() ;
    /**
     * Static and shared by all callers. While it is true, every instance method below uses the _CF
     * fields and lists instead of the normal ones.
     */
    public static boolean cfBoo = false ;
    private List<StockDataContext> stockList = new ArrayList<StockDataContext>();
    private List<StockDataContext> stockCFList = new ArrayList<StockDataContext>();

    private int listIndex ;

    private int fromActivityTag ;

    private int listIndex_CF ;

    private static ChangeStockTool changeStockTool = null ;

    private List<Activity> activityList = new ArrayList<Activity>();
    private List<Activity> activityCFList = new ArrayList<Activity>();

    private boolean isDestroyKL = false ;
    private boolean isDestroyKL_CF = false ;

    private ChangeStockTool() {}

    /**
     * Creates the single instance the first time it is called and returns that same instance on
     * every later call.
     */
    public static ChangeStockTool getInstance(){
        if(changeStockTool == null){
            changeStockTool = new ChangeStockTool() ;
        }
        return changeStockTool ;
    }

    public int getFromActivityTag() {
        return fromActivityTag;
    }

    /**
     * Returns false for six tags (report, shake, PMD, CLH, news client, WeChat) and true for every
     * other value. That includes 0 (MYSTOCK_TAG), the value before any tag is set.
     */
    public boolean isChanageStock(){
        if(fromActivityTag == REPORT_TAG || fromActivityTag == SHAKESTOCK_TAG || fromActivityTag == PMD_TAG
                || fromActivityTag == CLH_TAG || fromActivityTag == NEWSCLIENT_TAG || fromActivityTag == WEIXIN_TAG){
            return false ;
        }else {
            return true ;
        }
    }

    /**
     * The tag is stored only when cfBoo is false. Both branches null the normal-mode stockList, so
     * in normal mode getStockList returns null until setStockList or addStockList supplies a list
     * again.
     */
    public void setFromActivityTag(int fromActivityTag) {
        if(!cfBoo){
            this.fromActivityTag = fromActivityTag;
            stockList = null ;
        }else {
            stockList = null ;
        }

    }

    /**
     * isDestroyKL and isDestroyKL_CF are kept apart, so a flag set in one mode does not show in
     * the other.
     */
    public boolean isDestroyKL() {
        if(!cfBoo){
            return isDestroyKL ;
        }else {
            return isDestroyKL_CF ;
        }

    }

    public void setDestroyKL(boolean isDestroyKL) {
        if(!cfBoo){
            this.isDestroyKL = isDestroyKL;
        }else {
            this.isDestroyKL_CF =isDestroyKL;
        }

    }

    public List<StockDataContext> getStockList() {
        if(!cfBoo){
            return stockList;
        }else {
            return stockCFList;
        }
    }

    /**
     * Size of whichever list cfBoo selects; throws if that list is null.
     */
    public int myStockListSize(){
        return getStockList().size() ;
    }

    /**
     * Keeps the caller's list object itself, so later changes made by the caller show through
     * getStockList.
     */
    public void setStockList(List<StockDataContext> stockList) {
        if(!cfBoo){
            this.stockList = stockList;
        }else {
            stockCFList = stockList ;
        }

    }

    /**
     * Throws on a null argument. Like the single-item overload below, it rebuilds a nulled list.
     */
    public void addStockList(List<StockDataContext> stockList) {
        // The null test looks at the normal-mode list even when cfBoo sends the items into
        // stockCFList.
        if(this.stockList == null){
            this.stockList = new ArrayList<StockDataContext>() ;
        }
        if(!cfBoo){
            this.stockList.addAll(stockList);
        }else {
            stockCFList.addAll(stockList) ;
        }

    }

    /**
     * Attributes 1, 2 and 3 hold inner code, stock code and name, which getValue reads back with
     * tags 0, 1 and 2; stockMark is not stored.
     */
    public StockDataContext getStock(String innerCode,String stockCode,String stockName,String stockMark){
        StockDataContext sdc = new StockDataContext(R.string.COMMAND_LAYOUT_ZXG);
        sdc.setAttributeByID(1, innerCode);
        sdc.setAttributeByID(2, stockCode);
        sdc.setAttributeByID(3, stockName);
        return sdc ;
    }

    public void addStockList(StockDataContext sdc){
        if(stockList == null){
            stockList = new ArrayList<StockDataContext>() ;
        }
        if(!cfBoo){
            stockList.add(sdc);
        }else {
            stockCFList.add(sdc) ;
        }
    }
    /**获取对应得下标
     * */
    public int getIndex(String innerCode,int fromTag){
        // Linear search of the active list comparing attribute 23 of each entry with innerCode. It
        // returns the first matching position, or -1 when innerCode is null or empty or nothing
        // matches.
        List<StockDataContext> tempList = getStockList() ;
        if(innerCode == null || "".equals(innerCode)){
            return -1 ;
        }else {
            for(int index = 0 ; index < tempList.size() ; index ++){
                StockDataContext sdc = tempList.get(index) ;
                String tempcode = sdc
                        .getAttributeByID(2);
                String tempInnercode = sdc
                        .getAttributeByID(23);
                // For codes starting with IF or TF the compared value becomes "CFFEX" plus the
                // code, so code "IF1506" matches innerCode "CFFEXIF1506" whatever attribute 23
                // holds.
                if (tempcode.startsWith("IF") || tempcode.startsWith("TF")) {
                    tempInnercode = "CFFEX"+tempcode ;
                }
                if(tempInnercode.equals(innerCode)){
                    return index ;
                }
            }
            return -1 ;
        }
    }

    public int getListIndex() {
        if(!cfBoo){
            return listIndex;
        }else {
            return listIndex_CF ;
        }

    }

    public void setListIndex(int listIndex) {
        if(!cfBoo){
            this.listIndex = listIndex;
        }else {
            listIndex_CF = listIndex ;
        }

    }

    /**获取列表对应的产品信息
     * tag :0innercode;1代码2股票名称*/
    public String getValue(int index ,int tag){
        // Tag 0 reads attribute 1, tag 1 attribute 2, tag 2 attribute 3 and tag 3 attribute 23;
        // any other tag returns null. An index outside the active list throws.
        List<StockDataContext> tempList = getStockList() ;
        StockDataContext sdc = tempList.get(index) ;
        String tempstr = null ;
        switch (tag){
            case 0 :
                tempstr = sdc.getAttributeByID(1);
                break ;

            case 1 :
                tempstr = sdc.getAttributeByID(2);
                break ;

            case 2 :
                tempstr = sdc.getAttributeByID(3);
                break ;

            case 3 :
                tempstr = sdc.getAttributeByID(23);
                break ;
        }
        return tempstr ;
    }

    public List<Activity> getActivityList() {
        if(!cfBoo){
            return activityList;
        }else{
            return activityCFList ;
        }

    }
    /**finish所有Activity*/
    public void FinishActivitys(){
        // Finishes each Activity of the active set that is not already finishing, then empties
        // that set.
        if(!cfBoo){
            for (int i = 0; i < activityList.size(); i++) {
                Activity activity = activityList.get(i);
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
        else{
            for (int i = 0; i < activityCFList.size(); i++) {
                Activity activity = activityCFList.get(i);
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }


        clearActivityList();
    }
    /**finish所有Activity
     * className:要排除的Activity*/
    public void FinishActivitys(String className){
        // Same as the method above, except an Activity whose simple class name equals className is
        // left running. It is still removed from the list by clearActivityList, so it is no longer
        // tracked.
        if(!cfBoo){
            for (int i = 0; i < activityList.size(); i++) {
                Activity activity = activityList.get(i);
                String tempName = activity.getClass().getSimpleName();
                if (!activity.isFinishing() && !tempName.equals(className)) {
                    activity.finish();
                }
            }
        }else {
            for (int i = 0; i < activityCFList.size(); i++) {
                Activity activity = activityCFList.get(i);
                String tempName = activity.getClass().getSimpleName();
                if (!activity.isFinishing() && !tempName.equals(className)) {
                    activity.finish();
                }
            }
        }


        clearActivityList();
    }

    /**清空列表*/
    public void clearActivityList(){
        if(!cfBoo){
            activityList.clear();
        }else {
            activityCFList.clear();
        }

    }

    /**
     * Keeps registration order and does not check for duplicates.
     */
    public void addActivityList(Activity activity) {
        if(!cfBoo){
            activityList.add(activity);
        }else {
            activityCFList.add(activity);
        }
    }

}
