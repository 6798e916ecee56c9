/*
 * Drives a stock ranking screen with five tabs, each backed by its own row list and adapter on the
 * activity. Tab switches and sort-header clicks clear a tab's list and queue a snapshot request
 * built from the static block, sort and type values. onDataRefeshHandle passes a response to
 * setDataList only when its command id fits the current tab. setDataList merges the rows into the
 * list by row index, blanks rows outside a window that has moved, or appends them and queues a
 * follow-up request. It then posts a message to msgHandler, which rebinds the adapter and closes
 * the loading dialog.
 */
package com.talrilia.spotdazong.event.impl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.StockRankingActivity;
import com.talrilia.spotdazong.StockRankingAdapter;
import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.SystemTabHostBasicActivity;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.data.resolver.impl.StockDataContext;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;
import com.talrilia.spotdazong.util.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class StockRankingEventImpl extends SystemMenuBasicEventImpl
{
	/**
	 * Overwritten from every incoming map (data callback, tab change, fling, item click), so
	 * setDataList, msgHandler and the dialog code all use whichever activity was stored last.
	 */
	private StockRankingActivity activity;
	public static Button zdf;
	private Button hs;
	
	/**
	 * One-based copies of the current batch's first and last row index, used only to build log
	 * text; the first one is lowered by one before the log line for the leading slots that were
	 * blanked.
	 */
	private int logCrrentFirstIndex,logCrrentLastIndex;

	/**
	 * Header arrow views, fetched again from the view map on every tab change and header click, so
	 * each handler works on the views of the layout that sent the event.
	 */
	private ImageView arrowprice, arrowzhangdie, arrowbuyprice, arrowbuyvol,
			arrowsellprice, arrowsellvol, arrowvol, arrowjinkaipan,
			arrowzuojiesuan, arrowzuigaojia, arrowzuidijia, arrowchicangliang,
			arrowzengcang;

	/**
	 * Row i belongs to tab i; element 1 is the index into name_zdf that onTabChange uses for the
	 * zdf button label, and initColumn resets it to 1.
	 */
	public static int[][] stockrankingflag_zdf = { { 0, 1 },{ 1, 1 }, { 2, 1 },{ 3, 1 }, { 4, 1 } };

	/**
	 * Row i belongs to tab i; element 1 is the detail column shown for that tab, used both as an
	 * index into name and as the column id passed to the adapter's getTextList. flingcolumn keeps
	 * it within 0..7, which matches the eight labels in name.
	 */
	public static int[][] stockrankingflag = { { 0, 0 },{ 1, 0 }, { 2, 0 }, { 3, 0 }, { 4, 0 } };
	public static String[] name={ "涨  跌", "换  手", "成交量" ,"成交额","量  比","涨  速","震  幅", "昨  收"};
	public static String[] name_zdf={"涨跌", "涨跌幅"};
	/**
	 * Set to 1 when a null result arrives. It is cleared by the next non-null result or when the
	 * exit dialog's button is pressed.
	 */
	private int isdialogshow = 0;
	/**
	 * Static, so the selected tab and the request parameters below are shared by every instance
	 * and last beyond a single screen; setDataList, msgHandler and the header handlers all branch
	 * on it.
	 */
	public static int currenttab;
	/**
	 * Block id sent with every snapshot request. onTabChange sets it from the tab tag, and
	 * changeRankingType and the follow-up request in setDataList reuse it.
	 */
	public static int requestBlock;
	public static int requestType; 
	public static int requestSort; 

	/**
	 * Set by changeRankingType. While true, the merge branch of setDataList skips slot writes for
	 * tabs 0 and 1. Only the append branch clears it again.
	 */
	private boolean isLockSetData = false;

	/**
	 * Forces msgHandler to rebind once even when the visible rows lie outside the stored window.
	 * It is set on tab change and header click, and cleared by the first rebind that follows.
	 */
	private boolean isChangeTab = false;

	/**
	 * Bounds of the batch that last caused a trim. They start at 0, are compared against each new
	 * batch to decide whether to trim again, and are sent to msgHandler as the window it accepts.
	 */
	private int dataListFirstIndexBeforeScroll;
	private int dataListLastIndexBeforeScroll;

	/**
	 * Running count used only in log lines: slots written in the merge loop, then slots blanked in
	 * each trim loop.
	 */
	private int deletesum = 0;

	static {
		currenttab = 0;
		requestBlock = 431;
		requestType = 1; 
		requestSort = 14; 
	}

	/**
	 * Reads the header buttons and the activity from the map on every call, so later handlers rely
	 * on them being set here. A null dataList only closes dialog 0 and marks isdialogshow; it does
	 * not reach setDataList or the superclass. A non-null list is merged only when the command
	 * matches the current tab: tab 0 expects COMMAND_LAYOUT_ZDPH and tabs 1 to 4 expect
	 * COMMAND_LAYOUT_DSS. The superclass handler runs for every non-null list, whether or not it
	 * matched.
	 */
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList,
			boolean isRefresh)
	{
		zdf = (Button) viewHashMap.get("zdf");
		hs = (Button) viewHashMap.get("hs");
		activity = (StockRankingActivity) viewHashMap.get("activity");
		
		HashMap listViewHashMap = activity.listViewHashMap;
		// Local copy of the tab index, taken once so that every check in the chain below compares
		// against the same value.
		int currenttabcheck = currenttab;
		if (dataList == null)
		{
			activity.closeDialog(0);
			if (isdialogshow != 1)
			{
				isdialogshow = 1;
			}
		} else
		{
			isdialogshow = 0;
			if (requestID == R.string.COMMAND_LAYOUT_ZDPH
					&& currenttabcheck == 0)
			{
				setDataList(currenttabcheck, dataList);
			} else if (requestID == R.string.COMMAND_LAYOUT_DSS
					&& currenttabcheck == 1)
			{
				setDataList(currenttabcheck, dataList);
			} else if (requestID == R.string.COMMAND_LAYOUT_DSS
					&& currenttabcheck == 2)
			{
				setDataList(currenttabcheck, dataList);
			} else if (requestID == R.string.COMMAND_LAYOUT_DSS
					&& currenttabcheck == 3)
			{
				setDataList(currenttabcheck, dataList);
			} else if (requestID == R.string.COMMAND_LAYOUT_DSS
					&& currenttabcheck == 4)
			{
				setDataList(currenttabcheck, dataList);
			}
			// Called after setDataList, so the superclass sees the tab lists in their already
			// merged state.
			super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);

		}
	}

	/**
	 * hs is assigned only in onDataRefeshHandle, so a data callback must have run before the first
	 * tab change. Steps run in a fixed order: clear the tab that was current before the switch,
	 * read the new tab index, restore that tab's column labels, pick the block and command from
	 * the tag, then queue a request for the first rows. Type and sort go back to 1 and 14, so a
	 * new tab always starts in the default order.
	 */
	public void onTabChange(View view, HashMap<String, Object> param) {
		isChangeTab = true;
		HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) param
				.get("viewHashMapObj");
		arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
		arrowzhangdie = (ImageView) viewHashMapObj.get("arrowzhangdie");
		arrowbuyprice = (ImageView) viewHashMapObj.get("arrowbuyprice");
		arrowbuyvol = (ImageView) viewHashMapObj.get("arrowbuyvol");
		arrowsellprice = (ImageView) viewHashMapObj.get("arrowsellprice");
		arrowsellvol = (ImageView) viewHashMapObj.get("arrowsellvol");
		arrowvol = (ImageView) viewHashMapObj.get("arrowvol");
		arrowjinkaipan = (ImageView) viewHashMapObj.get("arrowjinkaipan");
		arrowzuojiesuan = (ImageView) viewHashMapObj.get("arrowzuojiesuan");
		arrowzuigaojia = (ImageView) viewHashMapObj.get("arrowzuigaojia");
		arrowzuidijia = (ImageView) viewHashMapObj.get("arrowzuidijia");
		arrowchicangliang = (ImageView) viewHashMapObj
				.get("arrowchicangliang");
		arrowzengcang = (ImageView) viewHashMapObj.get("arrowzengcang");
		requestType = 1; 
		requestSort = 14; 
		// The activity is taken from param first, so a switch before any data callback has one.
		activity = (StockRankingActivity) param.get("activity");
		// Shown before the lists are touched; msgHandler or a null result closes it again.
		activity.showDialog(0);
		String tagString = param.get("tagString").toString();
		TabHost tabhost = (TabHost) view;
		// currenttab still holds the previous tab here, so it is the list being left that gets
		// emptied.
		switch (currenttab)
		{
		case 0:
			// removeAll with the list itself empties it in place, and the adapter is reset and
			// notified so the old rows disappear at once instead of waiting for the response.
			activity.datalist_hsa.removeAll(activity.datalist_hsa);
			activity.adapter_hsa.setitems(activity.datalist_hsa);
			activity.adapter_hsa.notifyDataSetChanged();
			break;
		case 1:
			activity.datalist_ha.removeAll(activity.datalist_ha);
			activity.adapter_ha.setitems(activity.datalist_ha);
			activity.adapter_ha.notifyDataSetChanged();
			break;
		case 2:
			activity.datalist_sa.removeAll(activity.datalist_sa);
			activity.adapter_sa.setitems(activity.datalist_sa);
			activity.adapter_sa.notifyDataSetChanged();
			break;
		case 3:
			activity.datalist_zx.removeAll(activity.datalist_zx);
			activity.adapter_zx.setitems(activity.datalist_zx);
			activity.adapter_zx.notifyDataSetChanged();
			break;
		case 4:
			activity.datalist_cy.removeAll(activity.datalist_cy);
			activity.adapter_cy.setitems(activity.datalist_cy);
			activity.adapter_cy.notifyDataSetChanged();
			break;
		}
		LogUtils.d("涨跌排行", "清空前一Tab页的数据项沪深A:" + activity.datalist_hsa.size()
				+ "沪A:" + activity.datalist_ha.size() + "深A:"
				+ activity.datalist_sa.size() + "中小:"
				+ activity.datalist_zx.size() + "创业:"
				+ activity.datalist_cy.size());
		// From here on currenttab names the new tab, and setDataList and msgHandler route incoming
		// rows with it.
		currenttab = tabhost.getCurrentTab();
		// Labels come from the new tab's own flags, so each tab keeps the column it showed last.
		hs.setText(name[(stockrankingflag[currenttab][1])]);
		zdf.setText(name_zdf[(stockrankingflag_zdf[currenttab][1])]);
		int commandid = 0;
		SystemTabHostBasicActivity.initListViewItem();
		// An unrecognised tag leaves commandid at 0 and requestBlock at its previous value.
		if (tagString.equals("stockrankinglist_hsa"))
		{
			requestBlock = 431;
			commandid = R.string.COMMAND_LAYOUT_ZDPH;
		} else if (tagString.equals("stockrankinglist_ha"))
		{
			requestBlock = 445;
			commandid = R.string.COMMAND_LAYOUT_DSS;
		} else if (tagString.equals("stockrankinglist_sa"))
		{
			requestBlock = 446;
			commandid = R.string.COMMAND_LAYOUT_DSS;
		} else if (tagString.equals("stockrankinglist_zx"))
		{
			requestBlock = 447;
			commandid = R.string.COMMAND_LAYOUT_DSS;
		} else if (tagString.equals("stockrankinglist_cy"))
		{
			requestBlock = 448;
			commandid = R.string.COMMAND_LAYOUT_DSS;
		}
		// Asks for the list from row 0, with the same 0 and 30 bounds changeRankingType uses, so
		// the first response after a switch starts at index 0 and takes the append branch of
		// setDataList.
		ActivityRequestContext request = SystemRequestCommand
				.getMultiSnapShotRequestContext(commandid, requestBlock,
						requestSort, requestType, 0, 30);
		request.setNeedRefresh(true);
		activity.addRequestToRequestCache(request);
		setArrow();
	}

	/**
	 * @param param
	 *            含 velocityX、velocityY（字符串形式的速度）、viewHashMapObj、activity
	 */
	public void onFling(View view, HashMap<String, Object> param)
	{
		// Velocities arrive as strings. Float.parseFloat throws on null or non-numeric text, and
		// the gesture is then lost.
		float velocityX = Float.parseFloat((String) param.get("velocityX"));
		float velocityY = Float.parseFloat((String) param.get("velocityY"));
		HashMap map = (HashMap) param.get("viewHashMapObj");
		activity = (StockRankingActivity) param.get("activity");
		// Only mostly horizontal flings count. For example, vx -800 and vy 200 gives type 0, a
		// step to the next column. vx 300 and vy 500, or a vx of exactly 0, does nothing.
		if (velocityX < 0 && (Math.abs(velocityX) > Math.abs(velocityY)))
		{
			int type = 0;
			flingcolumn(type);
		} else if (velocityX > 0 && (Math.abs(velocityX) > Math.abs(velocityY)))
		{
			int type = 1;
			flingcolumn(type);
		}
	}

	/**
	 * Builds a time-content request for the tapped row of the current tab and opens the next
	 * screen with it. The local name hides the static column-label array inside this method.
	 */
	public void onItemClick(View viewCurrent, HashMap<String, Object> param)
	{

		activity = (StockRankingActivity) param.get("activity");
		// position is used directly as an index into the current tab's list. It must be within
		// that list's size, or get throws.
		int position = Integer.valueOf(param.get("position").toString());
		String innerCode = "";
		String stockCode = "";
		String stockMark = "";
		String name = "";
		switch (currenttab)
		{
		case 0:
			// Attribute 23 holds the request key, 2 the stock code and 3 the name, and each is
			// passed on to the detail request in that role.
			innerCode = activity.datalist_hsa.get(position).getAttributeByID(23);
			name = activity.datalist_hsa.get(position).getAttributeByID(3);
			stockCode = activity.datalist_hsa.get(position).getAttributeByID(2);
			break;
		case 1:
			innerCode = activity.datalist_ha.get(position).getAttributeByID(23);
			name = activity.datalist_ha.get(position).getAttributeByID(3);
			stockCode = activity.datalist_ha.get(position).getAttributeByID(2);
			break;
		case 2:
			innerCode = activity.datalist_sa.get(position).getAttributeByID(23);
			name = activity.datalist_sa.get(position).getAttributeByID(3);
			stockCode = activity.datalist_sa.get(position).getAttributeByID(2);
			break;
		case 3:
			innerCode = activity.datalist_zx.get(position).getAttributeByID(23);
			name = activity.datalist_zx.get(position).getAttributeByID(3);
			stockCode = activity.datalist_zx.get(position).getAttributeByID(2);
			break;
		case 4:
			innerCode = activity.datalist_cy.get(position).getAttributeByID(23);
			name = activity.datalist_cy.get(position).getAttributeByID(3);
			stockCode = activity.datalist_cy.get(position).getAttributeByID(2);
			break;
		}
		// stockMark keeps its initial value, because no branch above assigns it, and is passed
		// unchanged both here and to the request.
		activity.setRequestParams(stockMark);
		ActivityRequestContext contxt = SystemRequestCommand
				.getTimeContentRequestContext(
						activity.getRequestCommand(), 
						innerCode, 
						stockCode, 
						name,
						stockMark);
		// Marked for refresh like every request this class builds, before the activity moves on
		// with it.
		contxt.setNeedRefresh(true);
		activity.moveNextActivity(activity.getRequestClass(), contxt,
				Utility.DEFAULT_MOVETYEP);
	}

	/**
	 * 切换排序方向：显示对应列的箭头，清空当前列表并重新请求数据
	 */
	public void onClickBtnprice(View view, HashMap<String, Object> param)
	{
		// Clicks are ignored while the list is still scrolling, so no re-sort starts mid-scroll.
		if (SystemTabHostBasicActivity.isListViewScrollStop)
		{
			HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) param
					.get("viewHashMapObj");
			arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
			arrowzhangdie = (ImageView) viewHashMapObj.get("arrowzhangdie");
			arrowbuyprice = (ImageView) viewHashMapObj.get("arrowbuyprice");
			arrowbuyvol = (ImageView) viewHashMapObj.get("arrowbuyvol");
			arrowsellprice = (ImageView) viewHashMapObj.get("arrowsellprice");
			arrowsellvol = (ImageView) viewHashMapObj.get("arrowsellvol");
			arrowvol = (ImageView) viewHashMapObj.get("arrowvol");
			arrowjinkaipan = (ImageView) viewHashMapObj.get("arrowjinkaipan");
			arrowzuojiesuan = (ImageView) viewHashMapObj.get("arrowzuojiesuan");
			arrowzuigaojia = (ImageView) viewHashMapObj.get("arrowzuigaojia");
			arrowzuidijia = (ImageView) viewHashMapObj.get("arrowzuidijia");
			arrowchicangliang = (ImageView) viewHashMapObj
					.get("arrowchicangliang");
			arrowzengcang = (ImageView) viewHashMapObj.get("arrowzengcang");

			// Every arrow is hidden first, then only this header's arrow is shown, so exactly one
			// arrow is visible after any header click.
			arrowprice.setVisibility(View.INVISIBLE);
			arrowzhangdie.setVisibility(View.INVISIBLE);
			arrowbuyprice.setVisibility(View.INVISIBLE);
			arrowbuyvol.setVisibility(View.INVISIBLE);
			arrowsellprice.setVisibility(View.INVISIBLE);
			arrowsellvol.setVisibility(View.INVISIBLE);
			arrowvol.setVisibility(View.INVISIBLE);
			arrowjinkaipan.setVisibility(View.INVISIBLE);
			arrowzuojiesuan.setVisibility(View.INVISIBLE);
			arrowzuigaojia.setVisibility(View.INVISIBLE);
			arrowzuidijia.setVisibility(View.INVISIBLE);
			arrowchicangliang.setVisibility(View.INVISIBLE);
			arrowzengcang.setVisibility(View.INVISIBLE);
			arrowprice.setVisibility(View.VISIBLE);
			isChangeTab = true;
			// Every header handler here sets the same sort code, 4, so the headers differ only in
			// which arrow they show.
			requestSort = 4; 
			activity.showDialog(0);
			// changeRankingType flips requestType before the arrow is chosen, so the image shows
			// the new direction. Starting from type 1, the first click makes it 0 and picks
			// arrow_grise; a second click returns to 1 and picks arrow_rfall.
			changeRankingType();
			if (requestType == 1)
			{
				arrowprice.setBackgroundResource(R.drawable.arrow_rfall);
			} else
			{
				arrowprice.setBackgroundResource(R.drawable.arrow_grise);
			}
		}
	}

	/**
	 * Same steps as onClickBtnprice, with arrowzhangdie as the one arrow left visible. Here
	 * isChangeTab is set after the request is queued, which is still before any response can be
	 * handled.
	 */
	public void onClickBtnzhangdie(View view, HashMap<String, Object> param)
	{
		if (SystemTabHostBasicActivity.isListViewScrollStop)
		{
			HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) param
					.get("viewHashMapObj");
			arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
			arrowzhangdie = (ImageView) viewHashMapObj.get("arrowzhangdie");
			arrowbuyprice = (ImageView) viewHashMapObj.get("arrowbuyprice");
			arrowbuyvol = (ImageView) viewHashMapObj.get("arrowbuyvol");
			arrowsellprice = (ImageView) viewHashMapObj.get("arrowsellprice");
			arrowsellvol = (ImageView) viewHashMapObj.get("arrowsellvol");
			arrowvol = (ImageView) viewHashMapObj.get("arrowvol");
			arrowjinkaipan = (ImageView) viewHashMapObj.get("arrowjinkaipan");
			arrowzuojiesuan = (ImageView) viewHashMapObj.get("arrowzuojiesuan");
			arrowzuigaojia = (ImageView) viewHashMapObj.get("arrowzuigaojia");
			arrowzuidijia = (ImageView) viewHashMapObj.get("arrowzuidijia");
			arrowchicangliang = (ImageView) viewHashMapObj
					.get("arrowchicangliang");
			arrowzengcang = (ImageView) viewHashMapObj.get("arrowzengcang");

			arrowprice.setVisibility(View.INVISIBLE);
			arrowzhangdie.setVisibility(View.INVISIBLE);
			arrowbuyprice.setVisibility(View.INVISIBLE);
			arrowbuyvol.setVisibility(View.INVISIBLE);
			arrowsellprice.setVisibility(View.INVISIBLE);
			arrowsellvol.setVisibility(View.INVISIBLE);
			arrowvol.setVisibility(View.INVISIBLE);
			arrowjinkaipan.setVisibility(View.INVISIBLE);
			arrowzuojiesuan.setVisibility(View.INVISIBLE);
			arrowzuigaojia.setVisibility(View.INVISIBLE);
			arrowzuidijia.setVisibility(View.INVISIBLE);
			arrowchicangliang.setVisibility(View.INVISIBLE);
			arrowzengcang.setVisibility(View.INVISIBLE);
			arrowzhangdie.setVisibility(View.VISIBLE);
			requestSort = 4; 
			activity.showDialog(0);
			changeRankingType();
			isChangeTab = true;
			if (requestType == 1)
			{
				arrowzhangdie.setBackgroundResource(R.drawable.arrow_rfall);
			} else
			{
				arrowzhangdie.setBackgroundResource(R.drawable.arrow_grise);
			}
		}
	}

	/**
	 * Same sort toggle as onClickBtnprice, showing only arrowbuyprice. The arrow image is chosen
	 * from requestType after the flip.
	 */
	public void onClickBtnbuyprice(View view, HashMap<String, Object> param)
	{
		if (SystemTabHostBasicActivity.isListViewScrollStop)
		{
			HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) param
					.get("viewHashMapObj");
			arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
			arrowzhangdie = (ImageView) viewHashMapObj.get("arrowzhangdie");
			arrowbuyprice = (ImageView) viewHashMapObj.get("arrowbuyprice");
			arrowbuyvol = (ImageView) viewHashMapObj.get("arrowbuyvol");
			arrowsellprice = (ImageView) viewHashMapObj.get("arrowsellprice");
			arrowsellvol = (ImageView) viewHashMapObj.get("arrowsellvol");
			arrowvol = (ImageView) viewHashMapObj.get("arrowvol");
			arrowjinkaipan = (ImageView) viewHashMapObj.get("arrowjinkaipan");
			arrowzuojiesuan = (ImageView) viewHashMapObj.get("arrowzuojiesuan");
			arrowzuigaojia = (ImageView) viewHashMapObj.get("arrowzuigaojia");
			arrowzuidijia = (ImageView) viewHashMapObj.get("arrowzuidijia");
			arrowchicangliang = (ImageView) viewHashMapObj
					.get("arrowchicangliang");
			arrowzengcang = (ImageView) viewHashMapObj.get("arrowzengcang");

			arrowprice.setVisibility(View.INVISIBLE);
			arrowzhangdie.setVisibility(View.INVISIBLE);
			arrowbuyprice.setVisibility(View.INVISIBLE);
			arrowbuyvol.setVisibility(View.INVISIBLE);
			arrowsellprice.setVisibility(View.INVISIBLE);
			arrowsellvol.setVisibility(View.INVISIBLE);
			arrowvol.setVisibility(View.INVISIBLE);
			arrowjinkaipan.setVisibility(View.INVISIBLE);
			arrowzuojiesuan.setVisibility(View.INVISIBLE);
			arrowzuigaojia.setVisibility(View.INVISIBLE);
			arrowzuidijia.setVisibility(View.INVISIBLE);
			arrowchicangliang.setVisibility(View.INVISIBLE);
			arrowzengcang.setVisibility(View.INVISIBLE);
			arrowbuyprice.setVisibility(View.VISIBLE);
			requestSort = 4; 
			activity.showDialog(0);
			changeRankingType();
			isChangeTab = true;
			if (requestType == 1)
			{
				arrowbuyprice.setBackgroundResource(R.drawable.arrow_rfall);
			} else
			{
				arrowbuyprice.setBackgroundResource(R.drawable.arrow_grise);
			}
		}
	}

	/**
	 * Same sort toggle as onClickBtnprice, showing only arrowbuyvol. Like the other header
	 * handlers, it does nothing while the list is scrolling.
	 */
	public void onClickBtnbuyvol(View view, HashMap<String, Object> param)
	{
		if (SystemTabHostBasicActivity.isListViewScrollStop)
		{
			HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) param
					.get("viewHashMapObj");
			arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
			arrowzhangdie = (ImageView) viewHashMapObj.get("arrowzhangdie");
			arrowbuyprice = (ImageView) viewHashMapObj.get("arrowbuyprice");
			arrowbuyvol = (ImageView) viewHashMapObj.get("arrowbuyvol");
			arrowsellprice = (ImageView) viewHashMapObj.get("arrowsellprice");
			arrowsellvol = (ImageView) viewHashMapObj.get("arrowsellvol");
			arrowvol = (ImageView) viewHashMapObj.get("arrowvol");
			arrowjinkaipan = (ImageView) viewHashMapObj.get("arrowjinkaipan");
			arrowzuojiesuan = (ImageView) viewHashMapObj.get("arrowzuojiesuan");
			arrowzuigaojia = (ImageView) viewHashMapObj.get("arrowzuigaojia");
			arrowzuidijia = (ImageView) viewHashMapObj.get("arrowzuidijia");
			arrowchicangliang = (ImageView) viewHashMapObj
					.get("arrowchicangliang");
			arrowzengcang = (ImageView) viewHashMapObj.get("arrowzengcang");

			arrowprice.setVisibility(View.INVISIBLE);
			arrowzhangdie.setVisibility(View.INVISIBLE);
			arrowbuyprice.setVisibility(View.INVISIBLE);
			arrowbuyvol.setVisibility(View.INVISIBLE);
			arrowsellprice.setVisibility(View.INVISIBLE);
			arrowsellvol.setVisibility(View.INVISIBLE);
			arrowvol.setVisibility(View.INVISIBLE);
			arrowjinkaipan.setVisibility(View.INVISIBLE);
			arrowzuojiesuan.setVisibility(View.INVISIBLE);
			arrowzuigaojia.setVisibility(View.INVISIBLE);
			arrowzuidijia.setVisibility(View.INVISIBLE);
			arrowchicangliang.setVisibility(View.INVISIBLE);
			arrowzengcang.setVisibility(View.INVISIBLE);
			arrowbuyvol.setVisibility(View.VISIBLE);
			requestSort = 4; 
			activity.showDialog(0);
			changeRankingType();
			isChangeTab = true;
			if (requestType == 1)
			{
				arrowbuyvol.setBackgroundResource(R.drawable.arrow_rfall);
			} else
			{
				arrowbuyvol.setBackgroundResource(R.drawable.arrow_grise);
			}
		}
	}

	/**
	 * Same sort toggle as onClickBtnprice, showing only arrowsellprice.
	 */
	public void onClickBtnsellprice(View view, HashMap<String, Object> param)
	{
		if (SystemTabHostBasicActivity.isListViewScrollStop)
		{
			HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) param
					.get("viewHashMapObj");
			arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
			arrowzhangdie = (ImageView) viewHashMapObj.get("arrowzhangdie");
			arrowbuyprice = (ImageView) viewHashMapObj.get("arrowbuyprice");
			arrowbuyvol = (ImageView) viewHashMapObj.get("arrowbuyvol");
			arrowsellprice = (ImageView) viewHashMapObj.get("arrowsellprice");
			arrowsellvol = (ImageView) viewHashMapObj.get("arrowsellvol");
			arrowvol = (ImageView) viewHashMapObj.get("arrowvol");
			arrowjinkaipan = (ImageView) viewHashMapObj.get("arrowjinkaipan");
			arrowzuojiesuan = (ImageView) viewHashMapObj.get("arrowzuojiesuan");
			arrowzuigaojia = (ImageView) viewHashMapObj.get("arrowzuigaojia");
			arrowzuidijia = (ImageView) viewHashMapObj.get("arrowzuidijia");
			arrowchicangliang = (ImageView) viewHashMapObj
					.get("arrowchicangliang");
			arrowzengcang = (ImageView) viewHashMapObj.get("arrowzengcang");

			arrowprice.setVisibility(View.INVISIBLE);
			arrowzhangdie.setVisibility(View.INVISIBLE);
			arrowbuyprice.setVisibility(View.INVISIBLE);
			arrowbuyvol.setVisibility(View.INVISIBLE);
			arrowsellprice.setVisibility(View.INVISIBLE);
			arrowsellvol.setVisibility(View.INVISIBLE);
			arrowvol.setVisibility(View.INVISIBLE);
			arrowjinkaipan.setVisibility(View.INVISIBLE);
			arrowzuojiesuan.setVisibility(View.INVISIBLE);
			arrowzuigaojia.setVisibility(View.INVISIBLE);
			arrowzuidijia.setVisibility(View.INVISIBLE);
			arrowchicangliang.setVisibility(View.INVISIBLE);
			arrowzengcang.setVisibility(View.INVISIBLE);
			arrowsellprice.setVisibility(View.VISIBLE);
			requestSort = 4; 
			activity.showDialog(0);
			changeRankingType();
			isChangeTab = true;
			if (requestType == 1)
			{
				arrowsellprice.setBackgroundResource(R.drawable.arrow_rfall);
			} else
			{
				arrowsellprice.setBackgroundResource(R.drawable.arrow_grise);
			}
		}
	}

	/**
	 * Same sort toggle as onClickBtnprice, showing only arrowsellvol.
	 */
	public void onClickBtnsellvol(View view, HashMap<String, Object> param)
	{
		if (SystemTabHostBasicActivity.isListViewScrollStop)
		{
			HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) param
					.get("viewHashMapObj");
			arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
			arrowzhangdie = (ImageView) viewHashMapObj.get("arrowzhangdie");
			arrowbuyprice = (ImageView) viewHashMapObj.get("arrowbuyprice");
			arrowbuyvol = (ImageView) viewHashMapObj.get("arrowbuyvol");
			arrowsellprice = (ImageView) viewHashMapObj.get("arrowsellprice");
			arrowsellvol = (ImageView) viewHashMapObj.get("arrowsellvol");
			arrowvol = (ImageView) viewHashMapObj.get("arrowvol");
			arrowjinkaipan = (ImageView) viewHashMapObj.get("arrowjinkaipan");
			arrowzuojiesuan = (ImageView) viewHashMapObj.get("arrowzuojiesuan");
			arrowzuigaojia = (ImageView) viewHashMapObj.get("arrowzuigaojia");
			arrowzuidijia = (ImageView) viewHashMapObj.get("arrowzuidijia");
			arrowchicangliang = (ImageView) viewHashMapObj
					.get("arrowchicangliang");
			arrowzengcang = (ImageView) viewHashMapObj.get("arrowzengcang");

			arrowprice.setVisibility(View.INVISIBLE);
			arrowzhangdie.setVisibility(View.INVISIBLE);
			arrowbuyprice.setVisibility(View.INVISIBLE);
			arrowbuyvol.setVisibility(View.INVISIBLE);
			arrowsellprice.setVisibility(View.INVISIBLE);
			arrowsellvol.setVisibility(View.INVISIBLE);
			arrowvol.setVisibility(View.INVISIBLE);
			arrowjinkaipan.setVisibility(View.INVISIBLE);
			arrowzuojiesuan.setVisibility(View.INVISIBLE);
			arrowzuigaojia.setVisibility(View.INVISIBLE);
			arrowzuidijia.setVisibility(View.INVISIBLE);
			arrowchicangliang.setVisibility(View.INVISIBLE);
			arrowzengcang.setVisibility(View.INVISIBLE);
			arrowsellvol.setVisibility(View.VISIBLE);
			requestSort = 4; 
			activity.showDialog(0);
			changeRankingType();
			isChangeTab = true;
			if (requestType == 1)
			{
				arrowsellvol.setBackgroundResource(R.drawable.arrow_rfall);
			} else
			{
				arrowsellvol.setBackgroundResource(R.drawable.arrow_grise);
			}
		}
	}

	/**
	 * Same sort toggle as onClickBtnprice, showing only arrowvol.
	 */
	public void onClickBtnvol(View view, HashMap<String, Object> param)
	{
		if (SystemTabHostBasicActivity.isListViewScrollStop)
		{
			HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) param
					.get("viewHashMapObj");
			arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
			arrowzhangdie = (ImageView) viewHashMapObj.get("arrowzhangdie");
			arrowbuyprice = (ImageView) viewHashMapObj.get("arrowbuyprice");
			arrowbuyvol = (ImageView) viewHashMapObj.get("arrowbuyvol");
			arrowsellprice = (ImageView) viewHashMapObj.get("arrowsellprice");
			arrowsellvol = (ImageView) viewHashMapObj.get("arrowsellvol");
			arrowvol = (ImageView) viewHashMapObj.get("arrowvol");
			arrowjinkaipan = (ImageView) viewHashMapObj.get("arrowjinkaipan");
			arrowzuojiesuan = (ImageView) viewHashMapObj.get("arrowzuojiesuan");
			arrowzuigaojia = (ImageView) viewHashMapObj.get("arrowzuigaojia");
			arrowzuidijia = (ImageView) viewHashMapObj.get("arrowzuidijia");
			arrowchicangliang = (ImageView) viewHashMapObj
					.get("arrowchicangliang");
			arrowzengcang = (ImageView) viewHashMapObj.get("arrowzengcang");

			arrowprice.setVisibility(View.INVISIBLE);
			arrowzhangdie.setVisibility(View.INVISIBLE);
			arrowbuyprice.setVisibility(View.INVISIBLE);
			arrowbuyvol.setVisibility(View.INVISIBLE);
			arrowsellprice.setVisibility(View.INVISIBLE);
			arrowsellvol.setVisibility(View.INVISIBLE);
			arrowvol.setVisibility(View.INVISIBLE);
			arrowjinkaipan.setVisibility(View.INVISIBLE);
			arrowzuojiesuan.setVisibility(View.INVISIBLE);
			arrowzuigaojia.setVisibility(View.INVISIBLE);
			arrowzuidijia.setVisibility(View.INVISIBLE);
			arrowchicangliang.setVisibility(View.INVISIBLE);
			arrowzengcang.setVisibility(View.INVISIBLE);
			arrowvol.setVisibility(View.VISIBLE);
			requestSort = 4; 
			activity.showDialog(0);
			changeRankingType();
			isChangeTab = true;
			if (requestType == 1)
			{
				arrowvol.setBackgroundResource(R.drawable.arrow_rfall);
			} else
			{
				arrowvol.setBackgroundResource(R.drawable.arrow_grise);
			}
		}
	}

	/**
	 * Same sort toggle as onClickBtnprice, showing only arrowjinkaipan.
	 */
	public void onClickBtnjinkaipan(View view, HashMap<String, Object> param)
	{
		if (SystemTabHostBasicActivity.isListViewScrollStop)
		{
			HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) param
					.get("viewHashMapObj");
			arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
			arrowzhangdie = (ImageView) viewHashMapObj.get("arrowzhangdie");
			arrowbuyprice = (ImageView) viewHashMapObj.get("arrowbuyprice");
			arrowbuyvol = (ImageView) viewHashMapObj.get("arrowbuyvol");
			arrowsellprice = (ImageView) viewHashMapObj.get("arrowsellprice");
			arrowsellvol = (ImageView) viewHashMapObj.get("arrowsellvol");
			arrowvol = (ImageView) viewHashMapObj.get("arrowvol");
			arrowjinkaipan = (ImageView) viewHashMapObj.get("arrowjinkaipan");
			arrowzuojiesuan = (ImageView) viewHashMapObj.get("arrowzuojiesuan");
			arrowzuigaojia = (ImageView) viewHashMapObj.get("arrowzuigaojia");
			arrowzuidijia = (ImageView) viewHashMapObj.get("arrowzuidijia");
			arrowchicangliang = (ImageView) viewHashMapObj
					.get("arrowchicangliang");
			arrowzengcang = (ImageView) viewHashMapObj.get("arrowzengcang");

			arrowprice.setVisibility(View.INVISIBLE);
			arrowzhangdie.setVisibility(View.INVISIBLE);
			arrowbuyprice.setVisibility(View.INVISIBLE);
			arrowbuyvol.setVisibility(View.INVISIBLE);
			arrowsellprice.setVisibility(View.INVISIBLE);
			arrowsellvol.setVisibility(View.INVISIBLE);
			arrowvol.setVisibility(View.INVISIBLE);
			arrowjinkaipan.setVisibility(View.INVISIBLE);
			arrowzuojiesuan.setVisibility(View.INVISIBLE);
			arrowzuigaojia.setVisibility(View.INVISIBLE);
			arrowzuidijia.setVisibility(View.INVISIBLE);
			arrowchicangliang.setVisibility(View.INVISIBLE);
			arrowzengcang.setVisibility(View.INVISIBLE);
			arrowjinkaipan.setVisibility(View.VISIBLE);
			requestSort = 4; 
			activity.showDialog(0);
			changeRankingType();
			isChangeTab = true;
			if (requestType == 1)
			{
				arrowjinkaipan.setBackgroundResource(R.drawable.arrow_rfall);
			} else
			{
				arrowjinkaipan.setBackgroundResource(R.drawable.arrow_grise);
			}
		}
	}

	/**
	 * Same sort toggle as onClickBtnprice, showing only arrowzuojiesuan.
	 */
	public void onClickBtnzuojiesuan(View view, HashMap<String, Object> param)
	{
		if (SystemTabHostBasicActivity.isListViewScrollStop)
		{
			HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) param
					.get("viewHashMapObj");
			arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
			arrowzhangdie = (ImageView) viewHashMapObj.get("arrowzhangdie");
			arrowbuyprice = (ImageView) viewHashMapObj.get("arrowbuyprice");
			arrowbuyvol = (ImageView) viewHashMapObj.get("arrowbuyvol");
			arrowsellprice = (ImageView) viewHashMapObj.get("arrowsellprice");
			arrowsellvol = (ImageView) viewHashMapObj.get("arrowsellvol");
			arrowvol = (ImageView) viewHashMapObj.get("arrowvol");
			arrowjinkaipan = (ImageView) viewHashMapObj.get("arrowjinkaipan");
			arrowzuojiesuan = (ImageView) viewHashMapObj.get("arrowzuojiesuan");
			arrowzuigaojia = (ImageView) viewHashMapObj.get("arrowzuigaojia");
			arrowzuidijia = (ImageView) viewHashMapObj.get("arrowzuidijia");
			arrowchicangliang = (ImageView) viewHashMapObj
					.get("arrowchicangliang");
			arrowzengcang = (ImageView) viewHashMapObj.get("arrowzengcang");

			arrowprice.setVisibility(View.INVISIBLE);
			arrowzhangdie.setVisibility(View.INVISIBLE);
			arrowbuyprice.setVisibility(View.INVISIBLE);
			arrowbuyvol.setVisibility(View.INVISIBLE);
			arrowsellprice.setVisibility(View.INVISIBLE);
			arrowsellvol.setVisibility(View.INVISIBLE);
			arrowvol.setVisibility(View.INVISIBLE);
			arrowjinkaipan.setVisibility(View.INVISIBLE);
			arrowzuojiesuan.setVisibility(View.INVISIBLE);
			arrowzuigaojia.setVisibility(View.INVISIBLE);
			arrowzuidijia.setVisibility(View.INVISIBLE);
			arrowchicangliang.setVisibility(View.INVISIBLE);
			arrowzengcang.setVisibility(View.INVISIBLE);
			arrowzuojiesuan.setVisibility(View.VISIBLE);
			requestSort = 4; 
			activity.showDialog(0);
			changeRankingType();
			isChangeTab = true;
			if (requestType == 1)
			{
				arrowzuojiesuan.setBackgroundResource(R.drawable.arrow_rfall);
			} else
			{
				arrowzuojiesuan.setBackgroundResource(R.drawable.arrow_grise);
			}
		}
	}

	/**
	 * Same sort toggle as onClickBtnprice, showing only arrowzuigaojia.
	 */
	public void onClickBtnzuigaojia(View view, HashMap<String, Object> param)
	{
		if (SystemTabHostBasicActivity.isListViewScrollStop)
		{
			HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) param
					.get("viewHashMapObj");
			arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
			arrowzhangdie = (ImageView) viewHashMapObj.get("arrowzhangdie");
			arrowbuyprice = (ImageView) viewHashMapObj.get("arrowbuyprice");
			arrowbuyvol = (ImageView) viewHashMapObj.get("arrowbuyvol");
			arrowsellprice = (ImageView) viewHashMapObj.get("arrowsellprice");
			arrowsellvol = (ImageView) viewHashMapObj.get("arrowsellvol");
			arrowvol = (ImageView) viewHashMapObj.get("arrowvol");
			arrowjinkaipan = (ImageView) viewHashMapObj.get("arrowjinkaipan");
			arrowzuojiesuan = (ImageView) viewHashMapObj.get("arrowzuojiesuan");
			arrowzuigaojia = (ImageView) viewHashMapObj.get("arrowzuigaojia");
			arrowzuidijia = (ImageView) viewHashMapObj.get("arrowzuidijia");
			arrowchicangliang = (ImageView) viewHashMapObj
					.get("arrowchicangliang");
			arrowzengcang = (ImageView) viewHashMapObj.get("arrowzengcang");

			arrowprice.setVisibility(View.INVISIBLE);
			arrowzhangdie.setVisibility(View.INVISIBLE);
			arrowbuyprice.setVisibility(View.INVISIBLE);
			arrowbuyvol.setVisibility(View.INVISIBLE);
			arrowsellprice.setVisibility(View.INVISIBLE);
			arrowsellvol.setVisibility(View.INVISIBLE);
			arrowvol.setVisibility(View.INVISIBLE);
			arrowjinkaipan.setVisibility(View.INVISIBLE);
			arrowzuojiesuan.setVisibility(View.INVISIBLE);
			arrowzuigaojia.setVisibility(View.INVISIBLE);
			arrowzuidijia.setVisibility(View.INVISIBLE);
			arrowchicangliang.setVisibility(View.INVISIBLE);
			arrowzengcang.setVisibility(View.INVISIBLE);
			arrowzuigaojia.setVisibility(View.VISIBLE);
			requestSort = 4; 
			activity.showDialog(0);
			changeRankingType();
			isChangeTab = true;
			if (requestType == 1)
			{
				arrowzuigaojia.setBackgroundResource(R.drawable.arrow_rfall);
			} else
			{
				arrowzuigaojia.setBackgroundResource(R.drawable.arrow_grise);
			}
		}
	}

	/**
	 * Same sort toggle as onClickBtnprice, showing only arrowzuidijia.
	 */
	public void onClickBtnzuidijia(View view, HashMap<String, Object> param)
	{
		if (SystemTabHostBasicActivity.isListViewScrollStop)
		{
			HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) param
					.get("viewHashMapObj");
			arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
			arrowzhangdie = (ImageView) viewHashMapObj.get("arrowzhangdie");
			arrowbuyprice = (ImageView) viewHashMapObj.get("arrowbuyprice");
			arrowbuyvol = (ImageView) viewHashMapObj.get("arrowbuyvol");
			arrowsellprice = (ImageView) viewHashMapObj.get("arrowsellprice");
			arrowsellvol = (ImageView) viewHashMapObj.get("arrowsellvol");
			arrowvol = (ImageView) viewHashMapObj.get("arrowvol");
			arrowjinkaipan = (ImageView) viewHashMapObj.get("arrowjinkaipan");
			arrowzuojiesuan = (ImageView) viewHashMapObj.get("arrowzuojiesuan");
			arrowzuigaojia = (ImageView) viewHashMapObj.get("arrowzuigaojia");
			arrowzuidijia = (ImageView) viewHashMapObj.get("arrowzuidijia");
			arrowchicangliang = (ImageView) viewHashMapObj.get("arrowchicangliang");
			arrowzengcang = (ImageView) viewHashMapObj.get("arrowzengcang");

			arrowprice.setVisibility(View.INVISIBLE);
			arrowzhangdie.setVisibility(View.INVISIBLE);
			arrowbuyprice.setVisibility(View.INVISIBLE);
			arrowbuyvol.setVisibility(View.INVISIBLE);
			arrowsellprice.setVisibility(View.INVISIBLE);
			arrowsellvol.setVisibility(View.INVISIBLE);
			arrowvol.setVisibility(View.INVISIBLE);
			arrowjinkaipan.setVisibility(View.INVISIBLE);
			arrowzuojiesuan.setVisibility(View.INVISIBLE);
			arrowzuigaojia.setVisibility(View.INVISIBLE);
			arrowzuidijia.setVisibility(View.INVISIBLE);
			arrowchicangliang.setVisibility(View.INVISIBLE);
			arrowzengcang.setVisibility(View.INVISIBLE);
			arrowzuidijia.setVisibility(View.VISIBLE);
			requestSort = 4; 
			activity.showDialog(0);
			changeRankingType();
			isChangeTab = true;
			if (requestType == 1)
			{
				arrowzuidijia.setBackgroundResource(R.drawable.arrow_rfall);
			} else
			{
				arrowzuidijia.setBackgroundResource(R.drawable.arrow_grise);
			}
		}
	}

	/**
	 * Same sort toggle as onClickBtnprice, showing only arrowchicangliang.
	 */
	public void onClickBtnchicangliang(View view, HashMap<String, Object> param)
	{
		if (SystemTabHostBasicActivity.isListViewScrollStop)
		{
			HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) param
					.get("viewHashMapObj");
			arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
			arrowzhangdie = (ImageView) viewHashMapObj.get("arrowzhangdie");
			arrowbuyprice = (ImageView) viewHashMapObj.get("arrowbuyprice");
			arrowbuyvol = (ImageView) viewHashMapObj.get("arrowbuyvol");
			arrowsellprice = (ImageView) viewHashMapObj.get("arrowsellprice");
			arrowsellvol = (ImageView) viewHashMapObj.get("arrowsellvol");
			arrowvol = (ImageView) viewHashMapObj.get("arrowvol");
			arrowjinkaipan = (ImageView) viewHashMapObj.get("arrowjinkaipan");
			arrowzuojiesuan = (ImageView) viewHashMapObj.get("arrowzuojiesuan");
			arrowzuigaojia = (ImageView) viewHashMapObj.get("arrowzuigaojia");
			arrowzuidijia = (ImageView) viewHashMapObj.get("arrowzuidijia");
			arrowchicangliang = (ImageView) viewHashMapObj
					.get("arrowchicangliang");
			arrowzengcang = (ImageView) viewHashMapObj.get("arrowzengcang");

			arrowprice.setVisibility(View.INVISIBLE);
			arrowzhangdie.setVisibility(View.INVISIBLE);
			arrowbuyprice.setVisibility(View.INVISIBLE);
			arrowbuyvol.setVisibility(View.INVISIBLE);
			arrowsellprice.setVisibility(View.INVISIBLE);
			arrowsellvol.setVisibility(View.INVISIBLE);
			arrowvol.setVisibility(View.INVISIBLE);
			arrowjinkaipan.setVisibility(View.INVISIBLE);
			arrowzuojiesuan.setVisibility(View.INVISIBLE);
			arrowzuigaojia.setVisibility(View.INVISIBLE);
			arrowzuidijia.setVisibility(View.INVISIBLE);
			arrowchicangliang.setVisibility(View.INVISIBLE);
			arrowzengcang.setVisibility(View.INVISIBLE);
			arrowchicangliang.setVisibility(View.VISIBLE);
			requestSort = 4; 
			activity.showDialog(0);
			changeRankingType();
			isChangeTab = true;
			if (requestType == 1)
			{
				arrowchicangliang.setBackgroundResource(R.drawable.arrow_rfall);
			} else
			{
				arrowchicangliang.setBackgroundResource(R.drawable.arrow_grise);
			}
		}
	}

	/**
	 * Same sort toggle as onClickBtnprice, showing only arrowzengcang.
	 */
	public void onClickBtnzengcang(View view, HashMap<String, Object> param)
	{
		if (SystemTabHostBasicActivity.isListViewScrollStop)
		{
			HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) param
					.get("viewHashMapObj");
			arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
			arrowzhangdie = (ImageView) viewHashMapObj.get("arrowzhangdie");
			arrowbuyprice = (ImageView) viewHashMapObj.get("arrowbuyprice");
			arrowbuyvol = (ImageView) viewHashMapObj.get("arrowbuyvol");
			arrowsellprice = (ImageView) viewHashMapObj.get("arrowsellprice");
			arrowsellvol = (ImageView) viewHashMapObj.get("arrowsellvol");
			arrowvol = (ImageView) viewHashMapObj.get("arrowvol");
			arrowjinkaipan = (ImageView) viewHashMapObj.get("arrowjinkaipan");
			arrowzuojiesuan = (ImageView) viewHashMapObj.get("arrowzuojiesuan");
			arrowzuigaojia = (ImageView) viewHashMapObj.get("arrowzuigaojia");
			arrowzuidijia = (ImageView) viewHashMapObj.get("arrowzuidijia");
			arrowchicangliang = (ImageView) viewHashMapObj
					.get("arrowchicangliang");
			arrowzengcang = (ImageView) viewHashMapObj.get("arrowzengcang");

			arrowprice.setVisibility(View.INVISIBLE);
			arrowzhangdie.setVisibility(View.INVISIBLE);
			arrowbuyprice.setVisibility(View.INVISIBLE);
			arrowbuyvol.setVisibility(View.INVISIBLE);
			arrowsellprice.setVisibility(View.INVISIBLE);
			arrowsellvol.setVisibility(View.INVISIBLE);
			arrowvol.setVisibility(View.INVISIBLE);
			arrowjinkaipan.setVisibility(View.INVISIBLE);
			arrowzuojiesuan.setVisibility(View.INVISIBLE);
			arrowzuigaojia.setVisibility(View.INVISIBLE);
			arrowzuidijia.setVisibility(View.INVISIBLE);
			arrowchicangliang.setVisibility(View.INVISIBLE);
			arrowzengcang.setVisibility(View.INVISIBLE);
			arrowzengcang.setVisibility(View.VISIBLE);
			requestSort = 4; 
			activity.showDialog(0);
			changeRankingType();
			isChangeTab = true;
			if (requestType == 1)
			{
				arrowzengcang.setBackgroundResource(R.drawable.arrow_rfall);
			} else
			{
				arrowzengcang.setBackgroundResource(R.drawable.arrow_grise);
			}
		}
	}

	/**
	 * 收到网络数据后，先用其覆盖本地列表中对应位置的数据，再清掉可见区间以外的数据；本地数据不足时追加
	 * 
	 * @param currenttab
	 * @param dataList
	 */
	private void setDataList(int currenttab, ArrayList<?> dataList)
	{
		// The batch's row range comes from the index of its first and last elements. An empty
		// dataList throws here from get(0), and it must hold StockDataContext elements.
		int dataListFirstIndex = Integer.valueOf((((StockDataContext) dataList
				.get(0)).getIndex()));
		logCrrentFirstIndex=dataListFirstIndex+1;
		int dataListLastIndex = Integer
				.valueOf((((StockDataContext) dataList.get(dataList.size() - 1))
						.getIndex()));
		logCrrentLastIndex=dataListLastIndex+1;
		int currentDatalistLength = 0;
		// Drops a batch whose rows lie more than 5 away from the visible window. With firstItem 0
		// and ItemCount 10, a batch 30..59 is dropped because 10 < 25. With firstItem 70, the same
		// batch is dropped because 70 > 64. A dropped batch changes no list and posts no message.
		if (SystemTabHostBasicActivity.firstItem > (dataListLastIndex + 5)
				|| (SystemTabHostBasicActivity.ItemCount + SystemTabHostBasicActivity.firstItem) < (dataListFirstIndex - 5))
		{
			LogUtils.d("涨跌排行", "停止刷新");
			return;
		} else
		{
			LogUtils.d("涨跌排行", "刷新...");
		}

		// The total count from the first row is stored in the shared static Utility.StockAccount
		// before the rows themselves are merged.
		Utility.StockAccount = Integer.valueOf((((StockDataContext) dataList.get(0))
				.getTotal()));
		switch (currenttab)
		{
		case 0:
			currentDatalistLength = activity.datalist_hsa.size();
			break;
		case 1:
			currentDatalistLength = activity.datalist_ha.size();
			break;
		case 2:
			currentDatalistLength = activity.datalist_sa.size();
			break;
		case 3:
			currentDatalistLength = activity.datalist_zx.size();
			break;
		case 4:
			currentDatalistLength = activity.datalist_cy.size();
			break;
		}
		// Example: with 60 rows held, batch 30..59 takes the merge branch. With 30 rows held, the
		// same batch fails the test, 30 > 30, and is appended.
		if (currentDatalistLength > dataListFirstIndex)// 列表中已有的数据覆盖到新数据的起始位置
		{
			deletesum=0;
			// Slot index maps to dataList[index - dataListFirstIndex]. For example, a batch 30..59
			// writes dataList[0] into slot 30. Slots past the current list size are appended.
			for (int index = dataListFirstIndex; index <= dataListLastIndex; index++)
			{
				// An exception on one slot is swallowed and the loop moves on, so one bad row does
				// not stop the rest of the batch.
				try
				{
					switch (currenttab)
					{
					case 0:
						// The lock from changeRankingType applies only to tabs 0 and 1; tabs 2 to
						// 4 are always written.
						if (!isLockSetData)
						{
							setOrAdd(activity.datalist_hsa, index, (StockDataContext) dataList
									.get(index - dataListFirstIndex));
						}
						break;
					case 1:
						if (!isLockSetData)
						{
							setOrAdd(activity.datalist_ha, index, (StockDataContext) dataList
									.get(index - dataListFirstIndex));
						}
						break;
					case 2:
						setOrAdd(activity.datalist_sa, index, (StockDataContext) dataList
								.get(index - dataListFirstIndex));
						break;
					case 3:
						setOrAdd(activity.datalist_zx, index, (StockDataContext) dataList
								.get(index - dataListFirstIndex));
						break;
					case 4:
						setOrAdd(activity.datalist_cy, index, (StockDataContext) dataList
								.get(index - dataListFirstIndex));
						break;
					}
					// Counted for every index that did not throw, including indexes the lock
					// skipped.
					deletesum++;
				} catch (Exception e)
				{
				}
			}			
			LogUtils.d("涨跌排行","刷新：currenttab：" + currenttab + "dataListFirstIndex:"+logCrrentFirstIndex+
					"dataListLastIndex：" + logCrrentLastIndex+"个数："+deletesum);
			// Trims when either bound moves more than 3 rows from the stored window. With the
			// stored window 0..29, a batch 30..59 differs by 30 and triggers a trim. A batch 2..31
			// differs by 2 and does not.
			if (Math.abs((dataListFirstIndexBeforeScroll - dataListFirstIndex)) > 3
					|| Math.abs((dataListLastIndexBeforeScroll - dataListLastIndex)) > 3)
			{// 数据区间移动超过3条时，清空区间以外的数据
				dataListFirstIndexBeforeScroll = dataListFirstIndex;
				dataListLastIndexBeforeScroll = dataListLastIndex;
				deletesum = 0;
				// Leading slots are set to null rather than removed, so the list keeps its size
				// and later row indexes still address the right positions.
				for (int index = 0; index < dataListFirstIndexBeforeScroll; index++)
				{
					try
					{
						switch (currenttab)
						{
						case 0:
							activity.datalist_hsa.set(index, null);
							break;
						case 1:
							activity.datalist_ha.set(index, null);
							break;
						case 2:
							activity.datalist_sa.set(index, null);
							break;
						case 3:
							activity.datalist_zx.set(index, null);
							break;
						case 4:
							activity.datalist_cy.set(index, null);
							break;
						}
						deletesum++;
					} catch (Exception e)
					{
					}
				}
				// The blanked slots 0..first-1 are positions 1..first in one-based terms, so the
				// log shows first as the last one cleared.
				logCrrentFirstIndex--;
				LogUtils.d("涨跌排行","清空小于上限的数据：currenttab：" + currenttab + "起始：1终止:"+logCrrentFirstIndex+
						"个数："+deletesum);
				deletesum = 0;

				// Length is read again before the trailing loop blanks every slot after the new
				// last index.
				switch (currenttab)
				{
				case 0:
					currentDatalistLength = activity.datalist_hsa.size();
					break;
				case 1:
					currentDatalistLength = activity.datalist_ha.size();
					break;
				case 2:
					currentDatalistLength = activity.datalist_sa.size();
					break;
				case 3:
					currentDatalistLength = activity.datalist_zx.size();
					break;
				case 4:
					currentDatalistLength = activity.datalist_cy.size();
					break;
				}
				// Example: with 90 rows held and a new window 30..59, slots 60..89 become null,
				// and together with the leading loop only rows 30..59 keep data.
				for (int index = dataListLastIndexBeforeScroll + 1; index < currentDatalistLength; index++)
				{
					try
					{
						switch (currenttab)
						{
						case 0:
							activity.datalist_hsa.set(index, null);
							break;
						case 1:
							activity.datalist_ha.set(index, null);
							break;
						case 2:
							activity.datalist_sa.set(index, null);
							break;
						case 3:
							activity.datalist_zx.set(index, null);
							break;
						case 4:
							activity.datalist_cy.set(index, null);
							break;
						}
						deletesum++;
					} catch (Exception e)
					{
					}
				}
				int logindex=logCrrentLastIndex+1;
				LogUtils.d("涨跌排行","清空大于下限的数据：currenttab：" + currenttab + "起始："+logindex+
						"终止:"+currentDatalistLength+"个数："+deletesum);
			}
		} else
		{
			// Reached when the list ends at or before the batch's first index, for instance right
			// after a tab change or re-sort emptied it. Clearing the lock here is what lets tabs 0
			// and 1 accept merged rows again.
			isLockSetData = false;
			switch (currenttab)
			{
			case 0:
				// addAll always appends the whole batch at the end. Positions match row indexes
				// when the batch starts exactly at the current size, for example 30 rows held and
				// batch 30..59 landing in slots 30..59.
				activity.datalist_hsa.addAll((Collection<? extends StockDataContext>) dataList);
				break;
			case 1:
				activity.datalist_ha.addAll((Collection<? extends StockDataContext>) dataList);
				break;
			case 2:
				activity.datalist_sa.addAll((Collection<? extends StockDataContext>) dataList);
				break;
			case 3:
				activity.datalist_zx.addAll((Collection<? extends StockDataContext>) dataList);
				break;
			case 4:
				activity.datalist_cy.addAll((Collection<? extends StockDataContext>) dataList);
				break;
			}
			LogUtils.d("涨跌排行", "添加更多currenttab:" + currenttab + "dataListFirstIndex"
					+ dataListFirstIndex + "currentDatalistLength"
					+ currentDatalistLength);
			// When the list is no longer at the top, a second request is queued for the rows
			// around the visible window. The bounds come from the activity's helpers applied to
			// firstItem and firstItem+ItemCount, with 1 added to the upper bound. At firstItem 0
			// nothing extra is requested.
			if(SystemTabHostBasicActivity.firstItem!=0){
				int commandid = 0;
				switch (currenttab)
				{
				case 0:
					commandid = R.string.COMMAND_LAYOUT_ZDPH;
					break;
				case 1:
					commandid = R.string.COMMAND_LAYOUT_DSS;
					break;
				case 2:
					commandid = R.string.COMMAND_LAYOUT_DSS;
					break;
				case 3:
					commandid = R.string.COMMAND_LAYOUT_DSS;
					break;
				case 4:
					commandid = R.string.COMMAND_LAYOUT_DSS;
					break;
				}
				ActivityRequestContext request = SystemRequestCommand
						.getMultiSnapShotRequestContext(commandid, requestBlock,
								requestSort, requestType,SystemTabHostBasicActivity.setFirstRefreshItem(SystemTabHostBasicActivity.firstItem),
								SystemTabHostBasicActivity.setLastRefreshItem(SystemTabHostBasicActivity.firstItem
										+ SystemTabHostBasicActivity.ItemCount)+1);
				LogUtils.d("stockranking", "添加更多之后请求的刷新"+"firstVItem:"+SystemTabHostBasicActivity.firstItem
						+"lastVItem:"+SystemTabHostBasicActivity.firstItem+SystemTabHostBasicActivity.ItemCount+"刷新上限："+SystemTabHostBasicActivity.setFirstRefreshItem(SystemTabHostBasicActivity.firstItem)
						+"刷新下限："+SystemTabHostBasicActivity.setLastRefreshItem(SystemTabHostBasicActivity.firstItem
								+ SystemTabHostBasicActivity.ItemCount)+"1");
				request.setNeedRefresh(true);
				activity.addRequestToRequestCache(request);
			}
		}
		// The what code names the tab as (tab+1)*10+1, so tab 0 gives 11 and tab 4 gives 51,
		// matching the cases in msgHandler. The message is sent for every batch that passes the
		// distance check, whichever branch ran.
		Message m = new Message();
		switch (currenttab)
		{
		case 0:
			m.what = 11;
			break;
		case 1:
			m.what = 21;
			break;
		case 2:
			m.what = 31;
			break;
		case 3:
			m.what = 41;
			break;
		case 4:
			m.what = 51;
			break;
		}
		Bundle data = new Bundle();
		data.putInt("dataListFirstIndexBeforeScroll",
				dataListFirstIndexBeforeScroll);
		// The upper bound is sent one past the last row, so msgHandler compares the visible end
		// against an exclusive limit.
		data.putInt("dataListLastIndexBeforeScroll",
				dataListLastIndexBeforeScroll + 1);
		m.setData(data);
		msgHandler.sendMessage(m);
	}

	/**
	 * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
	 * that builds this object. Adapter updates then run on that thread, after setDataList has
	 * returned.
	 */
	Handler msgHandler = new Handler() {

		@Override
		public void handleMessage(Message msg)
		{
			Bundle data = msg.getData();
			int dataListFirstIndexBeforeScroll = data
					.getInt("dataListFirstIndexBeforeScroll");
			int dataListLastIndexBeforeScroll = data
					.getInt("dataListLastIndexBeforeScroll");
			// && binds tighter than ||, so isChangeTab alone is enough to rebind. Otherwise the
			// visible rows must sit inside the sent window: with 30 and 60 sent, firstItem 32 and
			// ItemCount 10 pass. Before any trim the window is sent as 0 and 1, so the first batch
			// after a reset is shown only because isChangeTab is set.
			if (SystemTabHostBasicActivity.firstItem >= dataListFirstIndexBeforeScroll
					&& (SystemTabHostBasicActivity.firstItem
							+ SystemTabHostBasicActivity.ItemCount) <= dataListLastIndexBeforeScroll
					|| isChangeTab == true)
			{
				// Cleared before rebinding, so only the first message after a tab change or
				// re-sort bypasses the window check.
				isChangeTab = false;
				LogUtils.d("涨跌排行", "更新");
				try
				{
					switch (msg.what)
					{
					case 11:
						activity.adapter_hsa
								.setitems(activity.datalist_hsa);
						activity.adapter_hsa.notifyDataSetChanged();
						break;
					case 21:
						activity.adapter_ha
								.setitems(activity.datalist_ha);
						activity.adapter_ha.notifyDataSetChanged();
						break;
					case 31:
						activity.adapter_sa
								.setitems(activity.datalist_sa);
						activity.adapter_sa.notifyDataSetChanged();
						break;
					case 41:
						activity.adapter_zx
								.setitems(activity.datalist_zx);
						activity.adapter_zx.notifyDataSetChanged();
						break;
					case 51:
						activity.adapter_cy
								.setitems(activity.datalist_cy);
						activity.adapter_cy.notifyDataSetChanged();
						break;
					}
					// Inside the try and after the switch, so the dialog is closed only when the
					// rebind did not throw.
					activity.closeDialog(0);
				} catch (Exception e)
				{

				}
				super.handleMessage(msg);
			} else
			{
				LogUtils.d("涨跌排行", "更新异常返回");
			}
		}

	};

	private void setArrow()
	{
	}

	/**
	 * 左右滑动切换显示的列
	 * 
	 * @param type
	 *            0 左滑（下一列），1 右滑（上一列）
	 */
	private void flingcolumn(int type)
	{

		int listViewLength = 0;
		// Reads the current tab's visible column. Left flings stop at 7 and right flings stop at
		// 0: column 7 with type 0 leaves everything unchanged, while column 3 with type 1 moves to
		// 2.
		int columnid = stockrankingflag[currenttab][1];
		if ((columnid < 7 && type == 0) || (columnid > 0 && type == 1))
		{
			StockRankingAdapter adapter = null;
			switch (currenttab)
			{
			case 0:
				adapter = activity.adapter_hsa;
				break;
			case 1:
				adapter = activity.adapter_ha;
				break;
			case 2:
				adapter = activity.adapter_sa;
				break;
			case 3:
				adapter = activity.adapter_zx;
				break;
			case 4:
				adapter = activity.adapter_cy;
				break;
			}
			// The same length, taken from the old column's list, is used for both loops, so the
			// new column's list must hold at least as many views.
			listViewLength = adapter.getTextList(columnid).size();
			for (int index = 0; index < listViewLength; index++)
			{
				((TextView) adapter.getTextList(columnid).get(index))
						.setVisibility(View.GONE);
			}
			if (type == 0)
			{
				// The step is written back to the per-tab flag, so onTabChange restores this
				// column when the tab is shown again.
				stockrankingflag[currenttab][1] = ++columnid;
			} else if (type == 1)
			{
				stockrankingflag[currenttab][1] = --columnid;
			}
			for (int index = 0; index < listViewLength; index++)
			{
				((TextView) adapter.getTextList(columnid).get(index))
						.setVisibility(View.VISIBLE);
			}
			// Only the hs label follows the column; the zdf label is not changed by a fling.
			hs.setText(name[(stockrankingflag[currenttab][1])]);
			setArrow();
		}
	}

	/**
	 * Resets the visible column and the zdf label index of all five tabs, plus the request type
	 * and sort. It leaves currenttab and requestBlock as they are.
	 */
	public static void initColumn()
	{
		for (int index = 0; index < 5; index++)
		{
			stockrankingflag_zdf[index][1] = 1;
			stockrankingflag[index][1] = 0;
		}
		requestType = 1;
		requestSort = 14;
	}

	/**
	 * 排行类型的改变
	 */
	public void changeRankingType()
	{
		
		// Set before the list is emptied below. The next batch, which starts at row 0 against an
		// empty list, takes the append branch of setDataList, and that branch releases the lock.
		isLockSetData = true;
		// Only 0 maps to 1; any other value, including 1, becomes 0. The shown code only ever
		// stores 0 or 1.
		if (requestType == 0)
		{
			requestType = 1;
		}
		else
		{
			requestType = 0;
		}
		ActivityRequestContext request = null;
		// Called before the lists are cleared, the same order onTabChange uses before building its
		// request.
		SystemTabHostBasicActivity.initListViewItem();
		switch (currenttab)
		{
		case 0:
			// Each case empties and redraws the current tab, then requests from row 0 with the
			// flipped type. Tab 0 uses COMMAND_LAYOUT_ZDPH and the other tabs use
			// COMMAND_LAYOUT_DSS, the same ids onDataRefeshHandle expects for each tab.
			activity.datalist_hsa.removeAll(activity.datalist_hsa);
			activity.adapter_hsa.setitems(activity.datalist_hsa);
			activity.adapter_hsa.notifyDataSetChanged();
			request = SystemRequestCommand
					.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZDPH,
							requestBlock, requestSort, requestType,
							0, 30);
			break;
		case 1:
			activity.datalist_ha.removeAll(activity.datalist_ha);
			activity.adapter_ha.setitems(activity.datalist_ha);
			activity.adapter_ha.notifyDataSetChanged();
			request = SystemRequestCommand
					.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_DSS,
							requestBlock, requestSort, requestType,
							0, 30);
			break;
		case 2:
			activity.datalist_sa.removeAll(activity.datalist_sa);
			activity.adapter_sa.setitems(activity.datalist_sa);
			activity.adapter_sa.notifyDataSetChanged();
			request = SystemRequestCommand
					.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_DSS,
							requestBlock, requestSort, requestType,
							0, 30);
			break;
		case 3:
			activity.datalist_zx.removeAll(activity.datalist_zx);
			activity.adapter_zx.setitems(activity.datalist_zx);
			activity.adapter_zx.notifyDataSetChanged();
			request = SystemRequestCommand
					.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_DSS,
							requestBlock, requestSort, requestType,
							0, 30);
			break;
		case 4:
			activity.datalist_cy.removeAll(activity.datalist_cy);
			activity.adapter_cy.setitems(activity.datalist_cy);
			activity.adapter_cy.notifyDataSetChanged();
			request = SystemRequestCommand
					.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_DSS,
							requestBlock, requestSort, requestType,
							0, 30);
			break;
		}
		// Every path above that matches a tab has assigned request, so it is queued with refresh
		// on for the current tab.
		request.setNeedRefresh(true);
		activity.addRequestToRequestCache(request);
	}

	/**
	 * Shared listener used as the positive button in dialog(). Besides closing the screen, it
	 * clears isdialogshow so a later null result can mark it again.
	 */
	public DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener()
	{
		// 点击确定后关闭排行界面
		public void onClick(DialogInterface dialog, int which)
		{
			dialog.dismiss();
			isdialogshow = 0;
			activity.finish();
		}
	};

	protected void dialog()
	{
		// Built on the activity field, so an event or data callback must have stored an activity
		// first.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("网络异常，退出排行界面 ");
		builder.setTitle("提示");
		// 设置确定按钮，并给按钮设置一个点击侦听，注意这个OnClickListener使用的是DialogInterface类里的一个内部接口
		builder.setPositiveButton("确 定", positiveButtonListener);

		builder.create().show();
	}

	/** Writes the row into its slot inside the list, or appends it past the list's end. */
	private static void setOrAdd(ArrayList<StockDataContext> list, int index, StockDataContext row)
	{
		// Example: with 45 rows held and batch 30..59, slots 30..44 are overwritten and rows
		// 45..59 are appended. Because each add grows the size by one and indexes rise in order,
		// every appended row still lands at its own index.
		if (index < list.size())
		{
			list.set(index, row);
		} else
		{
			list.add(row);
		}
	}
}
