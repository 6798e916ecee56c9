/*
 * Parses fund-flow XML into FundFlowDataContext records, one per data element, each built with the
 * caller's requestID. Values from the Total, PageCount and updatetime elements are kept in locals
 * and copied into each record when its data start tag is seen, so they must come before the data
 * elements to reach them. The symbol, code, hxsymbol, name, days, flow and rate children fill the
 * current record as text, and the data end tag appends it.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import android.text.TextUtils;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class FundFlowDataContextParseUtil {

	// 总记录数
	private static final String TOTAL = "Total";

	// 总页数
	private static final String PAGECOUNT = "PageCount";

	// 公布日期
	private static final String UPDATETIME = "updatetime";

	// 详情
	private static final String DATA = "data";

	// 股票代码
	private static final String SYMBOL = "symbol";

	// 股票代码
	private static final String CODE = "code";

	private static final String HXSYMBOL = "hxsymbol";

	// 股票名称
	private static final String NAME = "name";

	// 连续净流入天数
	private static final String DAYS = "days";

	// 连续净流入资金(万)
	private static final String FLOW = "flow";

	// 平均每天的流入资金
	private static final String RATE = "rate";

	/**
	 * Null content or a parser setup failure returns null. Any exception during parsing is
	 * swallowed, and the records finished so far are returned.
	 */
	public static ArrayList<FundFlowDataContext> parse(String content,
			int requestID) {
		ArrayList<FundFlowDataContext> items = null;

		FundFlowDataContext myFundFlowDataContext = null;

		StringReader reader = null;

		// 总记录数
		int Total = 0;

		// 总页数
		int PageCount = 0;

		// 更新时间
		String updatetime = null;
		try {
			reader = new StringReader(content);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(reader);

			int eventType = parser.getEventType();
			String tempTagName;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					items = new ArrayList<FundFlowDataContext>();
					break;
				case XmlPullParser.START_TAG:
					tempTagName = parser.getName();
					if (TOTAL.equals(tempTagName)) {
						String total = parser.nextText();
						// isDigitsOnly guards parseInt. For example, "120" sets Total to 120,
						// while "12a" is skipped and Total keeps its prior value, which is 0 if
						// none was read.
						if (TextUtils.isDigitsOnly(total)) {
							Total = Integer.parseInt(total);
						}
					} else if (PAGECOUNT.equals(tempTagName)) {
						String pageCount = parser.nextText();
						if (TextUtils.isDigitsOnly(pageCount)) {
							PageCount = Integer.parseInt(pageCount);
						}
					} else if (UPDATETIME.equals(tempTagName)) {
						updatetime = parser.nextText();
					} else if (DATA.equals(tempTagName)) {
						// Header values are copied at this point, so a data element that comes
						// before Total, PageCount or updatetime gets 0, 0 and null for them.
						myFundFlowDataContext = new FundFlowDataContext(
								requestID);
						myFundFlowDataContext.setTotal(Total);
						myFundFlowDataContext.setPageCount(PageCount);
						myFundFlowDataContext.setUpdateTime(updatetime);
					} else if (SYMBOL.equals(tempTagName)) {
						if (myFundFlowDataContext != null)
							myFundFlowDataContext.setSymbol(parser.nextText());
					} else if (CODE.equals(tempTagName)) {
						if (myFundFlowDataContext != null)
							myFundFlowDataContext.setCode(parser.nextText());
					} else if (HXSYMBOL.equals(tempTagName)) {
						if (myFundFlowDataContext != null)
							myFundFlowDataContext.setHxsymbol(parser.nextText());
					} else if (NAME.equals(tempTagName)) {
						if (myFundFlowDataContext != null)
							myFundFlowDataContext
									.setStockName(parser.nextText());
					} else if (DAYS.equals(tempTagName)) {
						if (myFundFlowDataContext != null)
							myFundFlowDataContext.setDays(parser.nextText());
					} else if (FLOW.equals(tempTagName)) {
						if (myFundFlowDataContext != null)
							myFundFlowDataContext.setFlow(parser.nextText());
					} else if (RATE.equals(tempTagName)) {
						if (myFundFlowDataContext != null)
							myFundFlowDataContext.setRate(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					tempTagName = parser.getName();
					// Appending on the end tag keeps a record out of the list until its children
					// are read. Clearing it makes child tags between records be skipped.
					if (DATA.equals(tempTagName) && items != null) {
						items.add(myFundFlowDataContext);
						myFundFlowDataContext = null;
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {

		} finally {
			if (reader != null)
				reader.close();
		}

		return items;
	}

}
