/*
 * Renders the detail body of a stock news item, a fund notice or a bond notice into the shared
 * news-content layout. onDataRefeshHandle caches the activity, parses the first record with the
 * parser that matches the command, and passes it to setContent. setContent appends the record's
 * content to the activity's string buffer and gives the accumulated text to the base setContent.
 * The buffer is cleared before appending for stock news and bond notices, but for fund notices
 * only when the item id changes, so successive fund-notice pages build up one body. curId
 * remembers the last item handled so that the toast appears once for each new item.
 */
package com.talrilia.spotdazong.event.impl;

import android.view.View;
import android.widget.ImageView;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.SingleGoodsNewsContentActivity;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.data.resolver.impl.FundNoticeContentDataContextParseUtil;
import com.talrilia.spotdazong.data.resolver.impl.NewsContentDataContext;
import com.talrilia.spotdazong.data.resolver.impl.NewsContentDataContextParseUtil;
import com.talrilia.spotdazong.util.PushStatistics;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 个股信息新闻详细内容事件实现类
 * 
 *
 */
public class SingleGoodsNewsContentEventImpl extends SystemNewsContentBasicEventImpl {

	/** 图片旁边按钮 */
	private ImageView newsLogoBtn;
	/**
	 * Compared with activity.getCurId() so that the toast is shown only when the item id changes;
	 * it is updated on both the empty path and the success path.
	 */
	private String curId="";
	

	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		if (activity == null) {
			activity = (SingleGoodsNewsContentActivity) viewHashMap
					.get("activity");
		}
		if (requestID == R.string.COMMAND_STOCK_NEWSCONTENT || requestID==R.string.COMMAND_FUND_NOTICECONTENT || requestID==R.string.COMMAND_BOND_NOTICECONTENT) {
			try {
				// An empty result shows the error view, and it still records the id, so another
				// empty reply for the same item does not toast again.
				if (dataList == null || dataList.size() == 0) {
					activity.showError();
					activity.closeDialog(0);
					if(!curId.equals(activity.getCurId())){
	    				activity.showToast();
	    			}
	    			curId = activity.getCurId();
					return;
				}
				NewsContentDataContext ncdc=null;
				if(requestID == R.string.COMMAND_STOCK_NEWSCONTENT){
					ncdc=(NewsContentDataContext) NewsContentDataContextParseUtil.getNewsContentList(dataList).get(0);
					((SingleGoodsNewsContentActivity)activity).clearStringBuffer();
				}else if(requestID==R.string.COMMAND_FUND_NOTICECONTENT){
					// totalPage is parsed with Integer.valueOf; a non-numeric value throws and is
					// caught below, so nothing is rendered.
					ncdc=(NewsContentDataContext) FundNoticeContentDataContextParseUtil.getNewsContentList(dataList).get(0);
					((SingleGoodsNewsContentActivity)activity).setTotalPage(Integer.valueOf(ncdc.getTotalPage()));
					// A new item resets the page to 1 and clears the buffer; for the same item,
					// the newly fetched page is appended to the text already buffered.
					if(!curId.equals(activity.getCurId())){
						((SingleGoodsNewsContentActivity)activity).setCurPage(1);
						((SingleGoodsNewsContentActivity)activity).clearStringBuffer();
					}
				}else if(requestID==R.string.COMMAND_BOND_NOTICECONTENT){
					// Bond notices use the parser overload that takes the requestID.
					ncdc=(NewsContentDataContext) NewsContentDataContextParseUtil.getNewsContentList(dataList, requestID).get(0);
					((SingleGoodsNewsContentActivity)activity).clearStringBuffer();
				}
				activity.showContent();
				setContent(viewHashMap, ncdc);
				if(!curId.equals(activity.getCurId())){
    				activity.showToast();
    			}
    			curId = activity.getCurId();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// Runs for unhandled commands and after a caught exception too, so the dialog never stays
		// open after a callback.
		activity.closeDialog(0);
	}

	/**
	 * 刷新新闻内容
	 * 
	 * @param viewHashMap
	 * @param ncdc
	 *            数据上下文
	 */
	private void setContent(HashMap<String, Object> viewHashMap,NewsContentDataContext ncdc) {
		SingleGoodsNewsContentActivity tempActivity = (SingleGoodsNewsContentActivity) activity;
		// The whole buffer, not only this record, becomes the body, so the view shows every page
		// loaded so far.
		tempActivity.getStringBuffer().append(ncdc.getContent());
		super.setContent(viewHashMap, ncdc.getTitle(), ncdc.getNewsTime(),
				ncdc.getMedia(), tempActivity.getStringBuffer().toString(),
				ncdc.getPicUrl());
		newsLogoBtn = (ImageView) viewHashMap.get("newsLogoBtn");
		// The button beside the image is hidden for every item shown here.
		newsLogoBtn.setVisibility(View.GONE);
		// The "more" view appears only while pages remain, which lets the user load the next
		// fund-notice page into the buffer.
		if(tempActivity.isLastPage()){
			tempActivity.getMoreContentView().setVisibility(View.GONE);
		}else{
			tempActivity.getMoreContentView().setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void sendData(){
		// Records a statistics event with a fixed event code, the device fields from Utility, the
		// current time and a fixed screen name.
		PushStatistics.getInstance().addStatistiscs("AT0007", Utility.PRODUCTID,
				Utility.DEVICEID, Utility.DEVICE, Utility.OS,
				Utility.DEVICEVERSION, Utility.getCurrentTime(), "NewsInfoContentActivity", activity);
	
	}
}
