/*
 * Handles data-refresh callbacks for the F10 information screen of a single bond or fund, turning
 * parsed response rows into an HTML table string that the activity loads through setUrl.
 * onDataRefeshHandle caches the activity from the view map, lets the base class handle the
 * response, and then either shows the web view and calls setContent or hides it and closes dialog
 * 0 when no data came back. setContent chooses a parser for each command, fills a value array that
 * lines up index for index with one of the title arrays, and builds the table with HtmlTool. Any
 * exception while parsing or rendering also hides the web view and closes the dialog.
 */
package com.talrilia.spotdazong.event.impl;

import android.view.View;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.SingleGoodsF10Activity;
import com.talrilia.spotdazong.data.resolver.impl.BondDataContext;
import com.talrilia.spotdazong.data.resolver.impl.BondDataContextParseUtil;
import com.talrilia.spotdazong.data.resolver.impl.FundDividentDataContext;
import com.talrilia.spotdazong.data.resolver.impl.FundDividentDataContextParseUtil;
import com.talrilia.spotdazong.data.resolver.impl.FundGSDataContext;
import com.talrilia.spotdazong.data.resolver.impl.FundGSDataContextParseUtil;
import com.talrilia.spotdazong.data.resolver.impl.FundGainsDataContext;
import com.talrilia.spotdazong.data.resolver.impl.FundGainsDataContextParseUtil;
import com.talrilia.spotdazong.data.resolver.impl.FundManagerDataContext;
import com.talrilia.spotdazong.data.resolver.impl.FundManagerDataContextParseUtil;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;
import com.talrilia.spotdazong.util.HtmlTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 个股信息f10交互实现事件实现类
 *
 *
 */
public class SingleGoodsF10EventImpl extends SystemMenuBasicEventImpl {
	/**
	 * 上下文
	 */
	private SingleGoodsF10Activity activity;
	/**
	 * 基金公司标题
	 */
	private String[] gsTitles = new String[] { "基金名称", "基金代码", "投资类型", "投资风格",
			"首次规模(亿份)", "最新规模(亿份)", "成立日期", "基金经理", "托管人", "管理人", "投资目标" };
	/**
	 * 封闭式基金公司标题
	 */
	private String[] closeFundGsTitles = new String[] { "基金名称", "基金代码", "发行价(元)",
			"份额数量(亿份)", "基金类型", "基金经理", "发行日期", "上市日期", "存续年限(年)", "托管人", "管理人",
			"上市地点", "投资目标" };
	/**
	 * 历史收益标题
	 */
	private String[] gainsTitles = new String[] { "简称", "周涨幅", "月涨幅", "季涨幅",
			"今年以来" };
	/**
	 * 分红标题
	 */
	private String[] dividentTitles = new String[] { "除息日", "派现日", "分配方案" };
	/**
	 * 债券基本信息标题
	 */
	private String[] bondInfoTitles = new String[] { "公司名称", "债券代码", "代码简称",
			"发布时间", "上市日", "发行额(亿元)", "面额(元)", "发行价(元)", "期限(年)", "年利率(%)", "调整后年利率" };

	/**
	 * 债券基金持仓标题
	 */
	private String[] bondFundPositionTitles = new String[] { "基金名称", "市值(元)",
			"占基金资产净值比例" };

	/**
	 * Empty handler, so clicks routed here have no effect.
	 */
	public void onClickButton(View view, HashMap<String, Object> param) {
	}

	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		// The activity is read from the "activity" entry of the view map only on the first
		// callback and reused afterwards, so that entry must be present the first time.
		if (activity == null) {
			activity = (SingleGoodsF10Activity) viewHashMap.get("activity");
		}
		// The base handler runs before this class's own handling for every requestID, including
		// ones this class ignores.
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList,
				isRefresh);
		// Only these seven bond and fund commands are rendered here; any other requestID gets only
		// the base handling.
		if (requestID == R.string.COMMAND_BOND_INFO
				|| requestID == R.string.COMMAND_BOND_USE
				|| requestID == R.string.COMMAND_BOND_FUNDPOSITION
				|| requestID == R.string.COMMAND_FUND_GS
				|| requestID == R.string.COMMAND_FUND_MANAGER
				|| requestID == R.string.COMMAND_FUND_GAINS
				|| requestID == R.string.COMMAND_FUND_DIVIDENT) {
			// A null or empty result hides the web view and closes dialog 0 instead of rendering
			// an empty table.
			if (dataList != null && dataList.size() > 0) {
				activity.showWebView();
				setContent(viewHashMap, dataList, requestID);
			} else {
				activity.hideWebView();
				activity.closeDialog(0);
			}
		}
	}

	private void setContent(HashMap<String, Object> viewHashMap,
			ArrayList<?> dataList, int requestID) {
		try {
			if (requestID == R.string.COMMAND_BOND_INFO
					|| requestID == R.string.COMMAND_BOND_USE
					|| requestID == R.string.COMMAND_BOND_FUNDPOSITION) {
				// The three bond commands share one parser; info and use read only the first
				// parsed record, while fund position renders the whole list.
				ArrayList<BondDataContext> list = BondDataContextParseUtil
						.getContentList(dataList);
				if (requestID == R.string.COMMAND_BOND_INFO) {
					BondDataContext bdc = list.get(0);
					// contentStrs is sized from bondInfoTitles, so index i holds the value shown
					// under title i; for example, index 5 is the total issue shown under
					// "发行额(亿元)". Adding a title needs a matching assignment, or that cell stays
					// null.
					String[] contentStrs = new String[bondInfoTitles.length];
					contentStrs[0] = bdc.getCorpName();
					contentStrs[1] = bdc.getBondCode();
					contentStrs[2] = bdc.getBondName();
					contentStrs[3] = bdc.getReleaseDate();
					contentStrs[4] = bdc.getMarketDate();
					contentStrs[5] = bdc.getTotalIssue();
					contentStrs[6] = bdc.getPerValue();
					contentStrs[7] = bdc.getIssuePrice();
					contentStrs[8] = bdc.getTimeLimit();
					contentStrs[9] = bdc.getYrate();
					contentStrs[10] = bdc.getAdjustedyrate();
					String htmlStr = HtmlTool.getHtmlTable(bondInfoTitles,
							contentStrs);
					activity.setUrl(htmlStr);
				} else if (requestID == R.string.COMMAND_BOND_USE) {
					BondDataContext bdc = list.get(0);
					// For bond use, both the titles and the content come from the record itself,
					// and every "-" in the content becomes a space before rendering.
					String htmlStr = HtmlTool
							.getHtmlTable(bdc.getTitle(), bdc.getContent()
									.replace("-", " "));
					activity.setUrl(htmlStr);
				} else if (requestID == R.string.COMMAND_BOND_FUNDPOSITION) {
					BondDataContext bdc = list.get(0);
					String date = bdc.getReportDate();
					// The header shows the report date of the first row only, and it is prepended
					// to the position table built from all rows.
					String headerStr = HtmlTool.getHtmlHeaderTable("基金持仓",
							"数据日期:" + date);
					String htmlStr = HtmlTool.getHtmlTable(
							bondFundPositionTitles, list, 2);
					activity.setUrl(headerStr + htmlStr);
				}
			} else if (requestID == R.string.COMMAND_FUND_GS) {
				// 基金公司信息
				String mark = activity.getStockMark();

				ArrayList<FundGSDataContext> list = FundGSDataContextParseUtil
						.getContentList(dataList);
				FundGSDataContext fgdc = list.get(0);
				String[] tempTitles = gsTitles;
				String[] params = null;
				// Mark "7" fills 11 values to match gsTitles, and mark "6" switches to
				// closeFundGsTitles with 13 values; for any other mark the titles stay gsTitles
				// and params stays null.
				if ("7".equals(mark)) {
					params = new String[gsTitles.length];
					params[0] = fgdc.getFundName();
					params[1] = fgdc.getFundCode();
					params[2] = fgdc.getFundType();
					params[3] = fgdc.getInvestType();
					params[4] = fgdc.getTotalShare();
					params[5] = fgdc.getActualShare();
					params[6] = fgdc.getFundDate();
					params[7] = fgdc.getFundMannerName();
					params[8] = fgdc.getTrustee();
					params[9] = fgdc.getFundCompany();
					params[10] = fgdc.getInvestExplain();
				} else if ("6".equals(mark)) {
					tempTitles = closeFundGsTitles;
					params = new String[closeFundGsTitles.length];
					params[0] = fgdc.getFundName();
					params[1] = fgdc.getFundCode();
					params[2] = fgdc.getIssuePrice();
					params[3] = fgdc.getTotalShare();
					params[4] = fgdc.getCloseFundType();
					params[5] = fgdc.getFundMannerName();
					params[6] = fgdc.getIssueDate();
					params[7] = fgdc.getMarketDate();
					params[8] = fgdc.getSaveContinue();
					params[9] = fgdc.getTrustee();
					params[10] = fgdc.getFundCompany();
					params[11] = fgdc.getMarketPlace();
					params[12] = fgdc.getInvestExplain();
				}
				// Titles and values both pass through HtmlTool.getTitle with the same second
				// argument, so the two lists come out in the same shape before getHtmlTable
				// combines them.
				List<String[]> titleList = HtmlTool
						.getTitle(tempTitles, 1);
				List<String[]> datasList = HtmlTool.getTitle(params,
						1);
				String htmlStr = HtmlTool.getHtmlTable(titleList, datasList,
						1);
				activity.setUrl(htmlStr);
			} else if (requestID == R.string.COMMAND_FUND_MANAGER) {
				// 基金经理信息
				ArrayList<FundManagerDataContext> list = FundManagerDataContextParseUtil
						.getContentList(dataList);
				FundManagerDataContext fmdc = list.get(0);
				// The manager table is built straight from the parsed list, without a title array
				// from this class.
				String htmlStr = HtmlTool.getHtmlTable(list);
				activity.setUrl(htmlStr);
			} else if (requestID == R.string.COMMAND_FUND_GAINS) {
				// 基金历史收益
				ArrayList<FundGainsDataContext> list = FundGainsDataContextParseUtil
						.getContentList(dataList);
				FundGainsDataContext fgdc = list.get(0);
				// The gains and dividend tables pair a fixed title array with every parsed row;
				// only the final integer argument differs between them.
				String htmlStr = HtmlTool.getHtmlTable(gainsTitles, list,
						0);
				activity.setUrl(htmlStr);
			} else if (requestID == R.string.COMMAND_FUND_DIVIDENT) {
				// 基金分红
				ArrayList<FundDividentDataContext> list = FundDividentDataContextParseUtil
						.getContentList(dataList);
				FundDividentDataContext fddc = list.get(0);
				String htmlStr = HtmlTool.getHtmlTable(dividentTitles, list,
						1);
				activity.setUrl(htmlStr);
			}
		} catch (Exception ex) {
			// Reached on any failure, for example list.get(0) on a parsed list that came back
			// empty from non-empty raw data; the screen then behaves as if no data had arrived.
			activity.hideWebView();
			activity.closeDialog(0);
			ex.printStackTrace();
		}
	}

	@Override
	public void setMenuBgReturn(View view, HashMap<String, Object> param) {
		// Only delegates to the base class.
		super.setMenuBgReturn(view, param);
	}
}
