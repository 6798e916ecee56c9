/*
 * Drives the stock search screen. On-screen key presses build a query of at most six characters in
 * a buffer mirrored to a TextView. Confirming checks the query length and requests the first page
 * of 20 results. Tapping the row after the last result requests the next page, and tapping a
 * result opens its detail screen and clears the query. Response and add-stock outcomes appear in a
 * dialog whose buttons call onClickAddMore and onClickBack by name. The query buffer, its
 * last-searched snapshot, the page index and the total count are shared state across these
 * handlers.
 */
package com.talrilia.spotdazong.event.impl;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.spotdazong.MyStockActivity;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.SearchActivity;
import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.AlertCommonDialogConfig;
import com.talrilia.spotdazong.com.ApplicationDialogUtils;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.data.resolver.impl.LocalStockData;
import com.talrilia.spotdazong.data.resolver.impl.MyGoodsManageDataContext;
import com.talrilia.spotdazong.data.resolver.impl.StockDataContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchEventImpl {

	/**
	 * Typed query shared by the key, delete, search and item handlers. The close handler sets it
	 * to null, after which the handlers that check for null do nothing.
	 */
	private StringBuffer sb = new StringBuffer();
	private TextView searchTextView;

	/**
	 * Message 0 rewrites the text view from the buffer; it is sent from a background thread two
	 * seconds after a result is opened.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				searchTextView.setText(sb.toString());
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * 事件响应后的加载数据函数
	 */
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		SearchActivity activity = (SearchActivity) viewHashMap.get("activity");
		// For a search, an empty result shows a toast and turns off paging. The dialog is closed
		// for any request type.
		if (dataList == null || dataList.size() == 0) {
			if (R.string.COMMAND_LAYOUT_SEARCH == requestID) {
				Toast.makeText(activity, "无搜索结果", 0).show();
				activity.setIsHaveMore(false);
			}
			activity.closeDialog(0);
		} else {
			if (R.string.COMMAND_LAYOUT_SEARCH == requestID) {
				// searchBoo is true after a new search, so old results are cleared. It is false
				// after a page request, so rows are appended.
				if (searchBoo) {
					activity.getSearchList().clear();
				}
				// state is taken as the total match count; if it is no more than one page (20), no
				// further pages are offered.
				dataNum = state;
				if (dataNum <= pageShowNum) {
					activity.setIsHaveMore(false);
				}
				activity.addSearchList((List) dataList);
				activity.setKeyboardActive(false);
			} else if (R.string.COMMAND_ADD_MYGOODS == requestID) {
				// Only the first element is read; a state of 1 counts as success, and otherwise
				// the server message is shown.
				MyGoodsManageDataContext mmdc = (MyGoodsManageDataContext) dataList.get(0);
				if (mmdc.getState() == 1) {
					showCustomeDialog(viewHashMap, activity, "添加成功");
				} else {
					showCustomeDialog(viewHashMap, activity, mmdc.getMsg());
				}
			}
			activity.closeDialog(0);
		}
	}

	/**
	 * Target of the dialog's yes button by name; it only closes the dialog so the user can keep
	 * adding.
	 */
	public void onClickAddMore(DialogInterface dialog, HashMap<String, Object> viewHashMapObject) {
		dialog.dismiss();
	}

	/**
	 * Target of the dialog's no button: goes to MyStockActivity and finishes the search screen.
	 */
	public void onClickBack(DialogInterface dialog, HashMap<String, Object> viewHashMap) {
		SearchActivity activity = (SearchActivity) viewHashMap.get("activity");
		activity.moveNextActivity(MyStockActivity.class, null, Utility.DEFAULT_MOVETYEP);
		activity.finish();
	}

	private int dataNum = 0;

	public void onClickKeyborad(View view, HashMap<String, Object> param) {
		// Input is capped at six characters. A key label that overruns the cap is cut off, e.g.
		// "1234" plus "567" becomes "123456". The text view is taken from the parameters the first
		// time it is needed.
		if (sb.length() < 6) {
			if (this.searchTextView == null) {
				this.searchTextView = (TextView) param.get("searchTextView");
			}
			sb.append(((TextView) view).getText());
			if (sb.length() >= 6) {
				sb.delete(6, sb.length());
			}
			searchTextView.setText(sb.toString());
		}
	}

	public void onClickSearchTypeChange(View view, HashMap<String, Object> param) {
		SearchActivity activity = (SearchActivity) param.get("activity");
		activity.changeSearchType();
	}

	public void onClickSearchClose(View view, HashMap<String, Object> param) {
		((SearchActivity) param.get("activity")).setKeyboardActive(false);
	}

	private boolean searchBoo;
	private String tempSearchContent;

	public void onClickSearchImage(View view, HashMap<String, Object> param) {

		SearchActivity activity = (SearchActivity) param.get("activity");
		if (sb != null) {
			// An empty query with the keyboard hidden opens the keyboard; any other state runs the
			// search.
			if (sb.length() == 0 && !activity.isKeyboardActive()) {
				activity.setKeyboardActive(true);
			} else {
				onClickSearchOK(view, param);
			}
		}
	}

	public void onClickSearchTextView(View view, HashMap<String, Object> param) {
		((SearchActivity) param.get("activity")).setKeyboardActive(true);
	}

	public void onClickSearchCloseBtn(View view, HashMap<String, Object> param) {
		SearchActivity activity = (SearchActivity) param.get("activity");
		// Returning to MyStockActivity happens only when the add button is hidden; the screen is
		// finished either way and the buffer dropped.
		if (activity.isHideAddBtn()) {
			activity.moveNextActivity(MyStockActivity.class, null, Utility.DEFAULT_MOVETYEP);
		}
		activity.finish();
		sb = null;
	}

	public void onClickSearchDel(View view, HashMap<String, Object> param) {
		if (sb != null) {
			if (sb.length() != 0) {
				if (this.searchTextView == null) {
					this.searchTextView = (TextView) param.get("searchTextView");
				}
				sb.deleteCharAt(sb.length() - 1);
				searchTextView.setText(sb.toString());
			}
		}
	}

	/**
	 * Page size for every request. index counts the pages already requested for the current query.
	 */
	private int pageShowNum = 20;
	private int index = 1;

	public void onClickSearchOK(View view, HashMap<String, Object> param) {
		SearchActivity activity = (SearchActivity) param.get("activity");
		if (sb != null && sb.length() != 0) {
			// A query of one to six digits is treated as a code and needs at least four digits.
			// Anything else is treated as a name and needs at least two characters, so "60" is
			// rejected but "6001" passes.
			Pattern p = Pattern.compile("[0-9]{1,6}");
			Matcher m = p.matcher(sb.toString());
			if (m.matches()) {
				if (sb.toString().length() < 4) {
					Toast.makeText(activity, "请输入股票代码前四位", 0).show();
					return;
				}
			} else {
				if (sb.toString().length() < 2) {
					Toast.makeText(activity, "请输入股票名称前两位", 0).show();
					return;
				}
			}
			// The first page is requested as 0 to 20. The query is copied so that paging can
			// detect later edits, and the page index is reset.
			activity.addRequestToRequestCache(SystemRequestCommand.getSearchRequestContext(R.string.COMMAND_LAYOUT_SEARCH, sb.toString(), 0, pageShowNum));
			tempSearchContent = sb.substring(0);
			activity.setIsHaveMore(true);
			searchBoo = true;
			index = 1;
			activity.showDialog(0);
		} else {
			Toast.makeText(activity, "无搜索内容", 0).show();
		}
	}

	public void onClickSearchDelAll(View view, HashMap<String, Object> param) {
		if (sb != null) {
			if (sb.length() != 0) {
				if (this.searchTextView == null) {
					this.searchTextView = (TextView) param.get("searchTextView");
				}
				sb.delete(0, sb.length());
				searchTextView.setText(sb.toString());
			}
		}
	}

	public void onClickSearchItem(View view, HashMap<String, Object> param) {
		SearchActivity activity = (SearchActivity) param.get("activity");
		AdapterView<?> parent = (AdapterView<?>) param.get("adapterView");
		int position = Integer.valueOf(param.get("position").toString());
		// A position equal to the list size is the extra row after the last result, which loads
		// more.
		if (position == activity.getSearchList().size()) {
			// Paging is refused when no search has run or the query was edited since, so the next
			// page always matches the rows shown.
			if (tempSearchContent == null || "".equals(tempSearchContent) || !tempSearchContent.equals(sb.toString())) {
				Toast.makeText(activity, "搜索内容被修改,请重新搜索", 0).show();
			} else {
				// For index 1 this requests rows 21 to 40, and for index 2 rows 41 to 60. With 35
				// matches, 40 is at least 35, so paging is turned off.
				int startIndex = (index * pageShowNum + 1);
				int endIndex = (index * pageShowNum + pageShowNum);
				searchBoo = false;
				activity.addRequestToRequestCache(SystemRequestCommand.getSearchRequestContext(R.string.COMMAND_LAYOUT_SEARCH, sb.toString(), startIndex, endIndex));
				if (endIndex >= dataNum) {
					activity.setIsHaveMore(false);
				}
				index++;
			}
		} else {
			StockDataContext context = (StockDataContext) parent.getItemAtPosition(position);
			// Attributes 1, 2 and 3 are passed on as inner code, stock code and stock name, in the
			// order the request builder takes them.
			String innerCode = context.getAttributeByID(1);
			String stockName = context.getAttributeByID(3);
			String stockCode = context.getAttributeByID(2);
			String stockMark = "";
			activity.setRequestParams(stockMark);
			ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(activity.getRequestCommand(), innerCode, stockCode, stockName, stockMark);
			contxt.setNeedRefresh(true);
			activity.moveNextActivity(activity.getRequestClass(), contxt, Utility.IMAGE_MOVETYPE);
			// After opening the detail screen, the query and its snapshot are cleared. Two seconds
			// later message 0 refreshes the text view so it shows the emptied buffer.
			sb.delete(0, sb.length());
			tempSearchContent = null;
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(2 * 1000l);
					} catch (InterruptedException e) {
					}
					Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);
				}
			}).start();
		}
	}

	public void onClickAddStock(View view, HashMap<String, Object> param) {
		SearchActivity activity = (SearchActivity) param.get("activity");
		LocalStockData sd = (LocalStockData) view.getTag();
		// Success is detected by the returned message text; only then is the button switched to
		// the success image and disabled.
		String message = Utility.addStockRecent(sd, Utility.shareStockRecent, false);
		if ("添加成功".equals(message)) {
			((ImageButton) view).setBackgroundResource(R.drawable.addsuccess);
			view.setEnabled(false);
		}
		showCustomeDialog(param, activity, message);

	}

	/**
	 * 创建定制化提示对话框
	 * 
	 * @param viewHashMap
	 * @param activity
	 */
	public void showCustomeDialog(HashMap<String, Object> viewHashMap, SearchActivity activity, String message) {
		// Both buttons get the same parameter map. If the activity cannot supply its event
		// handler, the exception is swallowed and the dialog is built without one.
		ApplicationDialogUtils dialogUtils = new ApplicationDialogUtils();
		AlertCommonDialogConfig alertConfig = new AlertCommonDialogConfig();
		alertConfig.setTitle("提示信息");
		alertConfig.setMessage(message);
		alertConfig.setYesButton("继续添加");
		alertConfig.setYesButtonClickName("onClickAddMore");
		alertConfig.setYesButtonClickMethodParam(viewHashMap);
		alertConfig.setNoButton("返回自选");
		alertConfig.setNoButtonClickName("onClickBack");
		alertConfig.setNoButtonClickMethodParam(viewHashMap);
		try {
			alertConfig.setEventClickobj(activity.setEventHandlerInterface());
		} catch (ApplicationException e1) {
		}
		dialogUtils.createCustomDialog(alertConfig, activity);
	}

}
