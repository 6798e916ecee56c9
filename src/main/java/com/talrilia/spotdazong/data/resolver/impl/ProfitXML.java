/*
 * Turns an XML string of monthly figures into a list of ProfitEntry records by walking it with an
 * XmlPullParser. Each strategymonthyield element opens a record, and each known child element
 * copies its text into the matching setter. The closing strategymonthyield tag appends the record
 * to the list. The fields below hold the exact, case-sensitive tag names the loop compares
 * against: one year tag, twelve monthly yield tags and twelve monthly outperform tags. Tags with
 * other names are passed over.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ProfitXML {
	/**
	 * Compared with equals, so a tag in another letter case is not matched.
	 */
	private String KYEARElementName = "year_name";
	private String K1_MONTHElementName = "m1_month_yield";
	private String K2_MONTHElementName = "m2_month_yield";
	private String K3_MONTHElementName = "m3_month_yield";
	private String K4_MONTHElementName = "m4_month_yield";
	private String K5_MONTHElementName = "m5_month_yield";
	private String K6_MONTHElementName = "m6_month_yield";
	private String K7_MONTHElementName = "m7_month_yield";
	private String K8_MONTHElementName = "m8_month_yield";
	private String K9_MONTHElementName = "m9_month_yield";
	private String K10_MONTHElementName = "m10_month_yield";
	private String K11_MONTHElementName = "m11_month_yield";
	private String K12_MONTHElementName = "m12_month_yield";

	/**
	 * These follow the same m1 to m12 pattern as the yield tags above; each maps to the setter
	 * with the same month number.
	 */
	private String K1p_MONTHElementName = "m1_month_outperform";
	private String K2p_MONTHElementName = "m2_month_outperform";
	private String K3p_MONTHElementName = "m3_month_outperform";
	private String K4p_MONTHElementName = "m4_month_outperform";
	private String K5p_MONTHElementName = "m5_month_outperform";
	private String K6p_MONTHElementName = "m6_month_outperform";
	private String K7p_MONTHElementName = "m7_month_outperform";
	private String K8p_MONTHElementName = "m8_month_outperform";
	private String K9p_MONTHElementName = "m9_month_outperform";
	private String K10p_MONTHElementName = "m10_month_outperform";
	private String K11p_MONTHElementName = "m11_month_outperform";
	private String K12p_MONTHElementName = "m12_month_outperform";

	/**
	 * Returns one ProfitEntry per closed strategymonthyield element, in document order, with every
	 * value kept as raw text. For example, a record holding m1_month_yield 1.2 and
	 * m3_month_outperform -0.4 gives one entry with only those two fields set.
	 */
	public ArrayList<ProfitEntry> parse(String contextXml) {
		ArrayList<ProfitEntry> result = null;
		StringReader sr = null;
		try {
			sr = new StringReader(contextXml);
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser pullParser = pullParserFactory.newPullParser();
			pullParser.setInput(sr);
			// The first event is START_DOCUMENT, so the list is created on the first pass, and a
			// well-formed document with no records returns an empty list.
			int event = pullParser.getEventType();
			ProfitEntry entity = null;
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					result = new ArrayList<ProfitEntry>();
					break;
				case XmlPullParser.START_TAG:
					String name = pullParser.getName();
					if ("strategymonthyield".equals(name)) {
						// A new opening tag replaces any record still open, so a record that was
						// never closed is not added.
						entity = new ProfitEntry();
					} else if (KYEARElementName.equals(name)) {
						// Field tags met while no record is open are skipped without reading their
						// text.
						if (entity != null) {
							// nextText returns the element's text and leaves the parser on the
							// matching end tag, so next() then moves past the element. An element
							// with child tags inside makes nextText throw, which ends the whole
							// parse.
							entity.setYear_name(pullParser.nextText());
						}
					} else if (K1_MONTHElementName.equals(name)) {
						if (entity != null) {
							entity.setM1_month_yield(pullParser.nextText());
						}
					} else if (K2_MONTHElementName.equals(name)) {
						if (entity != null) {
							entity.setM2_month_yield(pullParser.nextText());
						}
					} else if (K3_MONTHElementName.equals(name)) {
						if (entity != null) {
							entity.setM3_month_yield(pullParser.nextText());
						}
					} else if (K4_MONTHElementName.equals(name)) {
						if (entity != null) {
							entity.setM4_month_yield(pullParser.nextText());
						}
					} else if (K5_MONTHElementName.equals(name)) {
						if (entity != null) {
							entity.setM5_month_yield(pullParser.nextText());
						}
					} else if (K6_MONTHElementName.equals(name)) {
						if (entity != null) {
							entity.setM6_month_yield(pullParser.nextText());
						}
					} else if (K7_MONTHElementName.equals(name)) {
						if (entity != null) {
							entity.setM7_month_yield(pullParser.nextText());
						}
					} else if (K8_MONTHElementName.equals(name)) {
						if (entity != null) {
							entity.setM8_month_yield(pullParser.nextText());
						}
					} else if (K9_MONTHElementName.equals(name)) {
						if (entity != null) {
							entity.setM9_month_yield(pullParser.nextText());
						}
					} else if (K10_MONTHElementName.equals(name)) {
						if (entity != null) {
							entity.setM10_month_yield(pullParser.nextText());
						}
					} else if (K11_MONTHElementName.equals(name)) {
						if (entity != null) {
							entity.setM11_month_yield(pullParser.nextText());
						}
					} else if (K12_MONTHElementName.equals(name)) {
						if (entity != null) {
							entity.setM12_month_yield(pullParser.nextText());
						}
					} else if (K1p_MONTHElementName.equals(name)) {
						if (entity != null) {
							entity.setM1_month_outperform(pullParser.nextText());
						}
					} else if (K2p_MONTHElementName.equals(name)) {
						if (entity != null) {
							entity.setM2_month_outperform(pullParser.nextText());
						}
					} else if (K3p_MONTHElementName.equals(name)) {
						if (entity != null) {
							entity.setM3_month_outperform(pullParser.nextText());
						}
					} else if (K4p_MONTHElementName.equals(name)) {
						if (entity != null) {
							entity.setM4_month_outperform(pullParser.nextText());
						}
					} else if (K5p_MONTHElementName.equals(name)) {
						if (entity != null) {
							entity.setM5_month_outperform(pullParser.nextText());
						}
					} else if (K6p_MONTHElementName.equals(name)) {
						if (entity != null) {
							entity.setM6_month_outperform(pullParser.nextText());
						}
					} else if (K7p_MONTHElementName.equals(name)) {
						if (entity != null) {
							entity.setM7_month_outperform(pullParser.nextText());
						}
					} else if (K8p_MONTHElementName.equals(name)) {
						if (entity != null) {
							entity.setM8_month_outperform(pullParser.nextText());
						}
					} else if (K9p_MONTHElementName.equals(name)) {
						if (entity != null) {
							entity.setM9_month_outperform(pullParser.nextText());
						}
					} else if (K10p_MONTHElementName.equals(name)) {
						if (entity != null) {
							entity.setM10_month_outperform(pullParser.nextText());
						}
					} else if (K11p_MONTHElementName.equals(name)) {
						if (entity != null) {
							entity.setM11_month_outperform(pullParser.nextText());
						}
					} else if (K12p_MONTHElementName.equals(name)) {
						if (entity != null) {
							entity.setM12_month_outperform(pullParser.nextText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					name = pullParser.getName();
					if ("strategymonthyield".equals(name)) {
						if (result != null) {
							result.add(entity);
							// Clearing the record means field tags after the close are ignored
							// until the next strategymonthyield opens.
							entity = null;
						}
					}
					break;
				}
				// TEXT and other event types match no case, so only start and end tags drive the
				// loop.
				event = pullParser.next();
			}
		} catch (Exception e) {
		} finally {
			if (sr != null) {
				sr.close();
			}
		}
		// Any exception, such as null input or malformed XML, is caught silently. The caller then
		// gets the records completed before the error, or null if the error came before the list
		// was made.
		return result;
	}

}
