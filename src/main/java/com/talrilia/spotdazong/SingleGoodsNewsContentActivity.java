/*
 * Shows one news item's content page by page, with a "more" text view that asks for the next page.
 * totalPage is set from outside, while curPage starts at 1 and moves forward on each "more" click.
 * A request goes out only while curPage stays within totalPage. Page text gathers in sb, which
 * refresh clears along with resetting curPage.
 */
package com.talrilia.spotdazong;

import android.view.View;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemNewsContentBasicActivity;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.spotdazong.util.Util;
import com.umeng.analytics.MobclickAgent;

public class SingleGoodsNewsContentActivity extends SystemNewsContentBasicActivity{
	
	private int totalPage, curPage=1;
	private TextView moreContentView;
	/**
	 * Buffer for the loaded page text, exposed through getStringBuffer and emptied by
	 * clearStringBuffer.
	 */
	private StringBuffer sb = new StringBuffer();
	
	@Override
	public String setLayoutName() {
		return super.setLayoutName();
	}
	
	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		moreContentView = (TextView) viewHashMapObj.get("moreContent");
		moreContentView.setOnClickListener(btnListener);
		moreContentView.setVisibility(View.GONE);
	}
	
	@Override
	public String SetViewOnClickListener() {
		// Only newsLogoBtn is listed, without the base class's ids.
		StringBuffer sbViewIds = new StringBuffer("newsLogoBtn");
		return sbViewIds.toString();
	}
	
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getSingleGoodsNewsContentInterface();
	}	
	
	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Cancels any toast still showing when the screen pauses.
		Util.toastCancel(toast);
	}
	
	public int getTotalPage() {
		return totalPage;
	}
	
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
	
	public int getCurPage() {
		return curPage;
	}
	
	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}
	
	public TextView getMoreContentView() {
		return moreContentView;
	}
	
	public boolean isLastPage() {
		// Also true once a click has pushed curPage past totalPage.
		return curPage >= totalPage;
	}
	
	@Override
	protected void requestData() {
		// The "more" view stays hidden until a response shows it again.
		moreContentView.setVisibility(View.GONE);
		super.requestData();
	}
	
	/**
	 * 刷新数据
	 */
	protected void refresh(){
		// Resets to page 1 and empties the buffer before reloading, so old pages are not mixed
		// into the new content.
		curPage = 1;
		clearStringBuffer();
		super.refresh();
	}

	View.OnClickListener btnListener = new View.OnClickListener() {
		public void onClick(View v) {
			// curPage is increased before the check. For example, with totalPage 3, a click at
			// page 3 makes it 4 and sends nothing.
			curPage++;
			if (curPage <= totalPage) {
				moreContentView.setVisibility(View.GONE);
				showDialog(0);
				ActivityRequestContext actContext = SystemRequestCommand.getNewsContentRequestContext(requestID, curId, curPage);
				// Carries src with the request, as the list screen set it for bond notices.
				actContext.setSrc(src);
				addRequestToRequestCache(actContext);
			}
		}
	};
	
	public StringBuffer getStringBuffer() {
		return sb;
	}
	
	public void clearStringBuffer() {
		if (sb.length() > 0) {
			sb.delete(0, sb.length());
		}
	}
}
