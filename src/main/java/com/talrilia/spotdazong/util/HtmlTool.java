/*
 * Builds HTML strings for data tables: two-column title/value tables, grids with several
 * title/value pairs per row, a title bar, fund manager blocks, and multi-row lists whose numeric
 * columns can be colored by sign. The bordered tables share one style in which the grey table
 * background, showing through one-pixel cell spacing, draws the grid lines. Missing values are
 * filled with empty strings through getValue, so short or null value arrays yield empty cells.
 * Text is inserted as given.
 */
package com.talrilia.spotdazong.util;

import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.data.resolver.impl.BondDataContext;
import com.talrilia.spotdazong.data.resolver.impl.FundDividentDataContext;
import com.talrilia.spotdazong.data.resolver.impl.FundGainsDataContext;
import com.talrilia.spotdazong.data.resolver.impl.FundManagerDataContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 基金、债券 F10 页面的 HTML 表格，结果交给 WebView.loadDataWithBaseURL 显示
 */
public class HtmlTool {

	/** 表格样式：0 数值列按涨跌着色（红涨绿跌），其他为普通文本 */
	public static final int TYPE_RISE = 0;

	private static final String TABLE_START = "<table width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"4\" style=\"background:#cccccc;font-size:14px\">";
	private static final String TABLE_END = "</table>";
	private static final String TITLE_TD = "<td style=\"background:#eeeeee;color:#333333\">";
	private static final String TD = "<td style=\"background:#ffffff\">";
	private static final String TD_END = "</td>";

	/**
	 * 两列表格：每行一个标题和对应的内容
	 */
	public static String getHtmlTable(String[] titles, String[] contents) {
		StringBuffer sb = new StringBuffer(TABLE_START);
		// The row count follows titles: with 3 titles and 2 contents, the third row gets an empty
		// value cell.
		for (int i = 0; i < titles.length; i++) {
			sb.append("<tr>").append(TITLE_TD).append(titles[i]).append(TD_END)
					.append(TD).append(getValue(contents, i)).append(TD_END).append("</tr>");
		}
		return sb.append(TABLE_END).toString();
	}

	/**
	 * 标题加正文
	 */
	public static String getHtmlTable(String title, String content) {
		StringBuffer sb = new StringBuffer(TABLE_START);
		sb.append("<tr>").append(TITLE_TD).append("<b>").append(CommonUtils.getStr(title)).append("</b>").append(TD_END).append("</tr>");
		sb.append("<tr>").append(TD).append(CommonUtils.getStr(content)).append(TD_END).append("</tr>");
		return sb.append(TABLE_END).toString();
	}

	/**
	 * 表头：左边标题，右边说明（如数据日期）
	 */
	public static String getHtmlHeaderTable(String title, String info) {
		// This header uses no cell spacing or background, so unlike TABLE_START it shows no grid
		// lines.
		StringBuffer sb = new StringBuffer("<table width=\"100%\" border=\"0\" cellpadding=\"4\" style=\"font-size:14px\"><tr>");
		sb.append("<td align=\"left\"><b>").append(CommonUtils.getStr(title)).append("</b></td>");
		sb.append("<td align=\"right\">").append(CommonUtils.getStr(info)).append("</td>");
		return sb.append("</tr>").append(TABLE_END).toString();
	}

	/**
	 * 把数组按每行 count 项分组，如 getTitle(a, 2) 得到 {a0,a1},{a2,a3}...；数组为空时返回空列表
	 */
	public static List<String[]> getTitle(String[] strs, int count) {
		List<String[]> list = new ArrayList<String[]>();
		// A count below 1 also returns the empty list, which keeps the loop below from never
		// advancing when count is 0.
		if (strs == null || count < 1) {
			return list;
		}
		// The last row is padded: 5 items with count 2 give {a0,a1}, {a2,a3}, {a4,""}.
		for (int i = 0; i < strs.length; i += count) {
			String[] row = new String[count];
			for (int j = 0; j < count; j++) {
				row[j] = getValue(strs, i + j);
			}
			list.add(row);
		}
		return list;
	}

	/**
	 * 每行 count 组"标题 内容"，标题和内容由 getTitle 按同样的 count 分组
	 */
	public static String getHtmlTable(List<String[]> titleList, List<String[]> dataList, int count) {
		StringBuffer sb = new StringBuffer(TABLE_START);
		// Rows follow titleList. A row with no matching data row gets empty value cells, and extra
		// data rows are ignored.
		for (int i = 0; i < titleList.size(); i++) {
			String[] titles = titleList.get(i);
			String[] datas = i < dataList.size() ? dataList.get(i) : null;
			sb.append("<tr>");
			for (int j = 0; j < count; j++) {
				sb.append(TITLE_TD).append(getValue(titles, j)).append(TD_END)
						.append(TD).append(getValue(datas, j)).append(TD_END);
			}
			sb.append("</tr>");
		}
		return sb.append(TABLE_END).toString();
	}

	/**
	 * 基金经理：每人一段，姓名、学历、任职起止日期和简介
	 */
	public static String getHtmlTable(ArrayList<FundManagerDataContext> list) {
		// Each manager gets a table of its own followed by a line break; an empty list yields an
		// empty string.
		StringBuffer sb = new StringBuffer();
		for (FundManagerDataContext fmdc : list) {
			sb.append(TABLE_START);
			sb.append("<tr>").append(TITLE_TD).append("<b>").append(CommonUtils.getStr(fmdc.getManagerName())).append("</b> ")
					.append(CommonUtils.getStr(fmdc.getManagerSchool())).append(TD_END).append("</tr>");
			sb.append("<tr>").append(TD).append("任职日期：").append(CommonUtils.getStr(fmdc.getStartDate()))
					.append(" 至 ").append(CommonUtils.getStr(fmdc.getEndDate())).append(TD_END).append("</tr>");
			sb.append("<tr>").append(TD).append(CommonUtils.getStr(fmdc.getManagerIntroduction())).append(TD_END).append("</tr>");
			sb.append(TABLE_END).append("<br/>");
		}
		return sb.toString();
	}

	/**
	 * 多行表格：首行为标题，其后每条数据一行（基金收益、基金分红、债券基金持仓），
	 * type 为 TYPE_RISE 时数值列按涨跌着色
	 */
	public static String getHtmlTable(String[] titles, ArrayList<?> list, int type) {
		StringBuffer sb = new StringBuffer(TABLE_START);
		sb.append("<tr>");
		for (String title : titles) {
			sb.append(TITLE_TD).append(title).append(TD_END);
		}
		sb.append("</tr>");
		for (Object item : list) {
			// An item of an unknown type gives null, which getValue turns into a row of empty
			// cells.
			String[] values = getRow(item);
			sb.append("<tr>");
			for (int i = 0; i < titles.length; i++) {
				String value = getValue(values, i);
				// The first column is never colored.
				if (type == TYPE_RISE && i > 0) {
					sb.append("<td style=\"background:#ffffff;color:").append(getRiseColor(value)).append("\">");
				} else {
					sb.append(TD);
				}
				sb.append(value).append(TD_END);
			}
			sb.append("</tr>");
		}
		return sb.append(TABLE_END).toString();
	}

	/**
	 * Column order must match the titles passed in: gains give the name and four rise figures,
	 * dividends give three fields, and bonds give name, market value and ratio.
	 */
	private static String[] getRow(Object item) {
		if (item instanceof FundGainsDataContext) {
			FundGainsDataContext fgdc = (FundGainsDataContext) item;
			return new String[] { fgdc.getFundName(), fgdc.getWeekRise(), fgdc.getMonthRise(),
					fgdc.getSeasonRise(), fgdc.getToYearRise() };
		} else if (item instanceof FundDividentDataContext) {
			FundDividentDataContext fddc = (FundDividentDataContext) item;
			return new String[] { fddc.getXrgiveDate(), fddc.getMatchDate(), fddc.getDistplan() };
		} else if (item instanceof BondDataContext) {
			BondDataContext bdc = (BondDataContext) item;
			return new String[] { bdc.getFundName(), bdc.getMarketValue(), bdc.getNetvalrate() };
		}
		return null;
	}

	/**
	 * 红涨绿跌
	 */
	private static String getRiseColor(String value) {
		try {
			// Percent signs are stripped before parsing: "1.5%" is red and "-0.3%" is green, while
			// "0" or a non-number such as "--" falls through to grey.
			double d = Double.parseDouble(value.replace("%", "").trim());
			if (d > 0) {
				return "#ff0000";
			} else if (d < 0) {
				return "#009900";
			}
		} catch (Exception e) {
		}
		return "#333333";
	}

	private static String getValue(String[] strs, int index) {
		// Null arrays, indexes past the end and null entries all give an empty string.
		if (strs == null || index >= strs.length || strs[index] == null) {
			return "";
		}
		return strs[index];
	}
}
