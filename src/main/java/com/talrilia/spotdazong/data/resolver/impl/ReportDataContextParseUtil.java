/*
 * Turns a research-report XML string into a list of ReportDataContext objects using one pass of a
 * streaming pull parser. getReportList takes the XML from the first element of its list and passes
 * it to parse. In parse, a PageCount element sets a count that is copied onto each report created
 * after it. Each data element opens a new report, its child elements fill that report's fields,
 * and its closing tag appends the report to the list. Parsing stops at the closing doc tag or at
 * the end of input.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import com.talrilia.spotdazong.com.CommonUtils;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ReportDataContextParseUtil {
	/**
	 * Kept in a static field, so it lasts from one parse call to the next. A document with no
	 * PageCount element reuses the previous document's count, and data elements that come before
	 * PageCount also get that older value.
	 */
	private static String pageCount;
	
	/**
	 * 投研报告属性
	 * rootElementName：文档标识
	 * pageElementName：页数标识
	 * itemElementName：数据块标识
	 * idElementName：报告id标识
	 * innerCodeElementName：innercode标识
	 * codeElementName：stockcode标识
	 * nameElementName：股票名称标识
	 * titleElementName：报告标题标识
	 * institutionElementName：研报机构标识
	 * gradetypeElementName：评级级别（一般买入，推荐等）
	 * gradechangeElementName：评级变化（维持，升级，降级等）
	 * gradetimeElementName：发表日期
	 * 
	 */
	private static final String rootElementName = "doc";
	private static final String pageElementName = "PageCount";
	private static final String itemElementName = "data";
	private static final String idElementName = "id";
	private static final String innerCodeElementName = "symbol";
	private static final String codeElementName = "code";
	private static final String nameElementName = "name";
	private static final String titleElementName = "title";
	private static final String institutionElementName = "institution";
	private static final String gradetypeElementName = "gradetype";
	private static final String gradechangeElementName = "gradechange";
	private static final String gradetimeElementName = "gradetime";
	/**
	 * 解析报告xml据，并返回报告列表
	 * @param dataList
	 * @return
	 */
	public static ArrayList<ReportDataContext> getReportList(ArrayList<?> dataList){
		ArrayList<ReportDataContext> result = null;
		// Only the first list element is read, and it is cast to XmlDataContext. Null is returned
		// when that element is null or its XML counts as empty under CommonUtils.isNull.
		XmlDataContext xmlDataContext = (XmlDataContext)dataList.get(0);
		if(xmlDataContext != null && !CommonUtils.isNull(xmlDataContext.getXml())){
			result = parse(xmlDataContext.getXml());
		}
		return result;
	}
	
	public static ArrayList<ReportDataContext> parse(String xmlStr){
		StringReader inStream = null;
		ArrayList<ReportDataContext> resReportList = null;
		ReportDataContext reportData = null;
		boolean isItemBegin = false;
		boolean isRootEnd = false;
		String tagName;
		String startTag;
		int type;
		// Tag names are compared ignoring case. Any exception thrown while reading ends the loop
		// and returns the list built so far, without the report still open at that point. It
		// returns null if the failure came before the first event.
		try {
			inStream = new StringReader(xmlStr);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();
			
			xpp.setInput(inStream);
			type = xpp.getEventType();
			while(type != XmlPullParser.END_DOCUMENT && !isRootEnd){
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					// The list is created on the first event, so a well-formed document with no
					// data elements yields an empty list rather than null.
					resReportList = new ArrayList<ReportDataContext>();
					break;

				case XmlPullParser.START_TAG:
					startTag = xpp.getName();
					if (startTag.equalsIgnoreCase(pageElementName)) {
						pageCount = xpp.nextText();
					}
					else if (startTag.equalsIgnoreCase(itemElementName)) {//数据标签
						reportData = new ReportDataContext();
						reportData.setPageCount(pageCount);
						isItemBegin = true;
					}
					else if(isItemBegin){//数据标签后逐个解析
						if(startTag.equalsIgnoreCase(idElementName)){
							reportData.setId(xpp.nextText().trim());
						}
						else if(startTag.equalsIgnoreCase(innerCodeElementName)){
							reportData.setInnerCode(xpp.nextText().trim());
						}
						else if(startTag.equalsIgnoreCase(codeElementName)){
							reportData.setStockCode(xpp.nextText().trim());
						}
						else if(startTag.equalsIgnoreCase(nameElementName)){
							reportData.setStockName(xpp.nextText().trim());
						}
						else if(startTag.equalsIgnoreCase(titleElementName)){
							reportData.setTitle(xpp.nextText().trim());
						}
						else if(startTag.equalsIgnoreCase(institutionElementName)){
							reportData.setInstitution(xpp.nextText().trim());
						}
						else if(startTag.equalsIgnoreCase(gradetypeElementName)){
							reportData.setGradetype(xpp.nextText().trim());
						}
						else if(startTag.equalsIgnoreCase(gradechangeElementName)){
							reportData.setGradechange(xpp.nextText().trim());
						}
						else if(startTag.equalsIgnoreCase(gradetimeElementName)){
							reportData.setGradetime(xpp.nextText().trim());
						}
					}
					break;

				case XmlPullParser.END_TAG:
					tagName = xpp.getName();
					if (tagName.equalsIgnoreCase(itemElementName) && isItemBegin) {
						resReportList.add(reportData);
						reportData = null;
						isItemBegin = false;
					}
					else if (tagName.equalsIgnoreCase(rootElementName) && !isRootEnd) {//root 闭合标签
						isRootEnd = true;
					}
					
					break;
				}
				type = xpp.next();
			}
		} catch (Exception e) {
		}
		finally{
			if (inStream != null) {
				inStream.close();
			}
		}
		return resReportList;
	}
}
