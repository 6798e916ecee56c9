/*
 * Parses report XML into ReportContentDataContext objects, one per data element, each field taken
 * from the trimmed text of a child tag. Tag names are compared without regard to letter case.
 * getReportContentList unwraps the XML from the first element of a list and hands it to parse.
 * Parsing stops at the closing doc tag, so nothing after it is read.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import com.talrilia.spotdazong.com.CommonUtils;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ReportContentDataContextParseUtil {
	private static final String rootElementName = "doc";// 根节点名称
	private static final String itemElementName = "data";// 子节点名称
	private static final String idElementName = "id";// ID
	private static final String codeElementName = "code";// 代码
	private static final String nameElementName = "name";// 名称
	private static final String titleElementName = "title";// 标题
	private static final String institutionElementName = "institution";// 来源
	private static final String gradetypeElementName = "gradetype";// 类型
	private static final String gradechangeElementName = "gradechange";
	private static final String contentElementName = "content";// 内容
	private static final String gradetimeElementName = "gradetime";// 发布日期
	private static final String styleElementName ="style"; //风格
	/**
	 * The list must be non-empty and its first element an XmlDataContext, or else get or the cast
	 * throws. Null is returned when that element is null or CommonUtils.isNull rejects its XML.
	 */
	public static ArrayList<ReportContentDataContext> getReportContentList(ArrayList<?> contextArray){
		XmlDataContext data = (XmlDataContext)contextArray.get(0);
		ArrayList<ReportContentDataContext> ret = null;
		if(data != null && !CommonUtils.isNull(data.getXml())){
			ret = parse(data.getXml());
		}
		return ret;
	}
	public static ArrayList<ReportContentDataContext> parse(String contextXml) {
		ArrayList<ReportContentDataContext> result = null;
		StringReader sr = null;
		boolean isDone = false;
		try {
			sr = new StringReader(contextXml);
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser pullParser = pullParserFactory.newPullParser();
			pullParser.setInput(sr);
			int event = pullParser.getEventType();
			ReportContentDataContext dataContext = null;
			// True only between a data start tag and its end tag. Field tags outside that span are
			// ignored, so dataContext is never used while null.
			boolean startEntryElementFlag = false;
			while (event != XmlPullParser.END_DOCUMENT && !isDone) {
				String name = null;
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					result = new ArrayList<ReportContentDataContext>();
					break;
				case XmlPullParser.START_TAG:
					name = pullParser.getName();
					if (name.equalsIgnoreCase(itemElementName)) {
						dataContext = new ReportContentDataContext();
						startEntryElementFlag = true;
					} else if (startEntryElementFlag) {
						if (name.equalsIgnoreCase(idElementName)) {
							// Each value is trimmed, so whitespace and line breaks around the text
							// in the XML never reach the record.
							dataContext.setId(pullParser.nextText().trim());
						} else if (name.equalsIgnoreCase(styleElementName)) {
							dataContext
									.setStyle(pullParser.nextText().trim());
						} else if (name.equalsIgnoreCase(codeElementName)) {
							dataContext
									.setStockCode(pullParser.nextText().trim());
						} else if (name.equalsIgnoreCase(nameElementName)) {
							dataContext
									.setStockName(pullParser.nextText().trim());
						} else if (name.equalsIgnoreCase(titleElementName)) {
							dataContext.setTitle(pullParser.nextText().trim());
						} else if (name
								.equalsIgnoreCase(institutionElementName)) {
							dataContext.setInstitution(pullParser.nextText()
									.trim());
						} else if (name.equalsIgnoreCase(gradetypeElementName)) {
							dataContext.setGradetype(pullParser.nextText()
									.trim());
						} else if (name
								.equalsIgnoreCase(gradechangeElementName)) {
							dataContext.setGradechange(pullParser.nextText()
									.trim());
						} else if (name.equalsIgnoreCase(contentElementName)) {
							dataContext
									.setContent(pullParser.nextText().trim());
						} else if (name.equalsIgnoreCase(gradetimeElementName)) {
							dataContext.setGradetime(pullParser.nextText()
									.trim());
						}
					}

					break;
				case XmlPullParser.END_TAG:
					name = pullParser.getName();
					// A closing data tag is acted on only while a record is open. result is
					// already set here because the parser's first event is START_DOCUMENT.
					if (name.equalsIgnoreCase(itemElementName)
							&& startEntryElementFlag) {
						result.add(dataContext);
						dataContext = null;
						startEntryElementFlag = false;
					} else if (name.equalsIgnoreCase(rootElementName)
							&& !isDone) {
						// Setting the flag stops the loop at once, before anything after the
						// root's close is read.
						isDone = true;
					}
					break;
				}
				event = pullParser.next();
			}
		} catch (Exception e) {
		} finally {
			if (sr != null) {
				sr.close();
			}
		}
		// On any exception, the records finished so far are returned, or null if setup failed
		// first.
		return result;
	}
}
