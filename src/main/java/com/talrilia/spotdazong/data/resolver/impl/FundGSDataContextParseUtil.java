/*
 * Turns a fund-profile XML string into a list of FundGSDataContext beans using an XmlPull
 * streaming parser. getContentList takes the first XmlDataContext from a list and passes its XML
 * to parse. parse walks the parser events: it opens a new bean at each data start tag, fills
 * fields from known child elements, and appends the bean at the matching end tag. The loop stops
 * at the doc end tag or at the end of input. Failures are printed, and the list built up to that
 * point is returned.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import com.talrilia.spotdazong.com.CommonUtils;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class FundGSDataContextParseUtil {

	/**
	 * Closing this element ends the loop, so any content after it is never read.
	 */
	private static final String rootElementName = "doc";

	private static final String codeElementName = "code";
	private static final String actualshareElementName = "actualshare";
	private static final String marketdateElementName = "marketdate";
	/**
	 * Maps to fundMannerName. The manager element is a different tag and maps to fundCompany.
	 */
	private static final String managernameElementName = "managername";
	private static final String issuedateElementName = "issuedate";
	private static final String totalshareElementName = "totalshare";
	private static final String updatedateElementName = "updatedate";
	private static final String trusteeElementName = "trustee";
	private static final String investaimElementName = "investaim";
	private static final String nameElementName = "name";
	private static final String managerElementName = "manager";
	private static final String savecontinueElementName = "savecontinue";
	private static final String signdateElementName = "signdate";
	private static final String marketplaceElementName = "marketplace";
	private static final String investmannerElementName = "investmanner";
	private static final String issuepriceElementName = "issueprice";
	private static final String investtypeElementName = "investtype";
	private static final String fundtypeElementName = "fundtype";

	/**
	 * Each element with this name, in any letter case, produces one bean.
	 */
	private static final String itemElementName = "data";

	/**
	 * Reads only list element 0. An empty list throws IndexOutOfBoundsException, and an item that
	 * is not an XmlDataContext throws ClassCastException. Returns null when that item is null or
	 * when CommonUtils.isNull reports its XML as null.
	 */
	public static ArrayList<FundGSDataContext> getContentList(ArrayList<?> list) {
		XmlDataContext context = (XmlDataContext) list.get(0);
		if (context != null && !CommonUtils.isNull(context.getXml())) {
			return parse(context.getXml());
		} else {
			return null;
		}
	}

	public static ArrayList<FundGSDataContext> parse(String xml) {
		// Stays null until the START_DOCUMENT event is handled. A freshly set input reports that
		// event first, so the list is normally created on the first loop pass.
		ArrayList<FundGSDataContext> contexts = null;
		StringReader reader = null;
		try {
			FundGSDataContext dataContext = null;
			reader = new StringReader(xml);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(reader);
			int eventType = xmlPullParser.getEventType();
			boolean isEndDocument = false;
			boolean startEntryElementFlag = false;

			// Two exits: the parser reaching END_DOCUMENT, or isEndDocument being set when the doc
			// element closes.
			while (eventType != XmlPullParser.END_DOCUMENT && !isEndDocument) {
				String elementName = null;
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					contexts = new ArrayList<FundGSDataContext>();
					break;
				case XmlPullParser.START_TAG:
					elementName = xmlPullParser.getName();
					// A second data start tag before the first one closes replaces the current
					// bean, and the unfinished one is lost.
					if (elementName.equalsIgnoreCase(itemElementName)) {
						dataContext = new FundGSDataContext();
						startEntryElementFlag = true;
					} else if (startEntryElementFlag) {
						if (elementName.equalsIgnoreCase(codeElementName)) {
							// nextText reads the element's text and leaves the parser on its end
							// tag, so the next() call at the bottom of the loop moves past it. An
							// element that contains child elements makes nextText throw, which
							// ends parsing through the catch block.
							dataContext.setFundCode(xmlPullParser.nextText()
									.trim());
						} else if (elementName
								.equalsIgnoreCase(investtypeElementName)) {
							dataContext.setInvestType(xmlPullParser
									.nextText().trim());
						} else if (elementName
								.equalsIgnoreCase(nameElementName)) {
							dataContext.setFundName(xmlPullParser
									.nextText().trim());
						} else if (elementName
								.equalsIgnoreCase(investmannerElementName)) {
							// The investmanner text is stored as fundType.
							dataContext.setFundType(xmlPullParser
									.nextText().trim());
						} else if (elementName
								.equalsIgnoreCase(totalshareElementName)) {
							dataContext.setTotalShare(xmlPullParser
									.nextText().trim());
						} else if (elementName
								.equalsIgnoreCase(actualshareElementName)) {
							dataContext.setActualShare(xmlPullParser
									.nextText().trim());
						} else if (elementName
								.equalsIgnoreCase(signdateElementName)) {
							dataContext.setFundDate(xmlPullParser
									.nextText().trim());
						} else if (elementName
								.equalsIgnoreCase(managernameElementName)) {
							dataContext.setFundMannerName(xmlPullParser
									.nextText().trim());
						} else if (elementName
								.equalsIgnoreCase(managerElementName)) {
							// The manager element is stored as fundCompany, not as a person's
							// name.
							dataContext.setFundCompany(xmlPullParser
									.nextText().trim());
						} else if (elementName
								.equalsIgnoreCase(trusteeElementName)) {
							dataContext.setTrustee(xmlPullParser
									.nextText().trim());
						} else if (elementName
								.equalsIgnoreCase(investaimElementName)) {
							dataContext.setInvestExplain(xmlPullParser
									.nextText().trim());
						} else if (elementName
								.equalsIgnoreCase(updatedateElementName)) {
							dataContext.setUpdateDate(xmlPullParser
									.nextText().trim());
						} else if (elementName
								.equalsIgnoreCase(issuepriceElementName)) {
							dataContext.setIssuePrice(xmlPullParser
									.nextText().trim());
						} else if (elementName
								.equalsIgnoreCase(issuedateElementName)) {
							dataContext.setIssueDate(xmlPullParser
									.nextText().trim());
						} else if (elementName
								.equalsIgnoreCase(marketdateElementName)) {
							dataContext.setMarketDate(xmlPullParser
									.nextText().trim());
						} else if (elementName
								.equalsIgnoreCase(savecontinueElementName)) {
							dataContext.setSaveContinue(xmlPullParser.nextText()
									.trim());
						} else if (elementName
								.equalsIgnoreCase(marketplaceElementName)) {
							dataContext.setMarketPlace(xmlPullParser.nextText()
									.trim());
						} else if (elementName
								.equalsIgnoreCase(fundtypeElementName)) {
							// The fundtype element is stored as closeFundType. For an empty
							// element nextText gives "", so the field becomes an empty string.
							dataContext.setCloseFundType(xmlPullParser.nextText()
									.trim());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					elementName = xmlPullParser.getName();
					if (elementName.equalsIgnoreCase(itemElementName)
							&& startEntryElementFlag) {
						// Beans are added only here. A data element still open when the loop stops
						// is dropped.
						contexts.add(dataContext);
						dataContext = null;
						startEntryElementFlag = false;
					} else if (elementName.equalsIgnoreCase(rootElementName)
							&& !isEndDocument) {
						// The loop condition checks this flag, so parsing ends right after the doc
						// element closes.
						isEndDocument = true;
					}
					break;
				}
				// Moves to the next event. Text and other non-tag events fall through the switch
				// untouched.
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			// Any exception, such as malformed XML or a factory failure, is only printed. The
			// method still returns the beans completed so far, or null if the failure came before
			// START_DOCUMENT was handled.
			e.printStackTrace();
		} finally {
			if (reader != null) {
				// Runs on both the normal and the failure path.
				reader.close();
			}
		}
		return contexts;
	}
}
