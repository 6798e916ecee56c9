/*
 * Holds the XML parser that turns a response string into a list of CoperationFree records. A pull
 * parser walks the events in order. Each "result" start tag creates a new record, and each
 * recognised child tag's text goes into the setter of the same name. The matching "result" end tag
 * appends the record to the list and clears it. The list is created on the start-document event,
 * so readable input gives a list, empty if there is no "result" element. A null input gives null,
 * and an exception stops parsing and returns whatever list exists at that point.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class CoperationDataContext {
	/**
	 * Tag names are compared exactly, case included, against getName(). "result" marks one record,
	 * and the others name its child fields.
	 */
	private static final String DATA = "result";
	private static final String ISSUCCESS = "is_success";
	private static final String RECORD = "has_record";
	private static final String STATUS = "status_code";
	private static final String COUNT = "record_count";
	private static final String ID = "strategy_id";
	private static final String NAME = "strategy_name";
	private static final String DESCRIPTION = "ranking_description";
	private static final String ASSETS = "total_assets";
	private static final String TITAL = "total_yield";
	private static final String MONTH = "month_yield";
	private static final String WEEK = "week_yield";
	private static final String WINNING = "winning";
	private static final String DURATION = "duration";
	private static final String TIMES = "deal_times";
	private static final String PRICE = "price";
	private static final String URL = "strategistlogo_url";
	private static final String CREATTIME = "create_time";
	private static final String STRADESCRIPTION = "strategy_description";
	private static final String PRICE3="price3";
	private static final String RATE3="rate3";
	/**
	 * Makes a single pass over the string and returns records in document order. A record whose
	 * XML lacks a tag keeps null for that field.
	 */
	public static ArrayList<CoperationFree> parse(String xml) {
		StringReader reader = null;
		ArrayList<CoperationFree> coperationList = null;
		CoperationFree coper = null;
		try {
			// A null xml makes this constructor throw, so the catch block runs and the method
			// returns null because the list was never created.
			reader = new StringReader(xml);
			final XmlPullParserFactory pullFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser xmlPullParser = pullFactory.newPullParser();
			xmlPullParser.setInput(reader);
			// A fresh parser first reports START_DOCUMENT, so the first loop pass creates the list
			// before any tag is handled.
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String name;
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					coperationList = new ArrayList<CoperationFree>();
					break;
				case XmlPullParser.START_TAG:
					name = xmlPullParser.getName();
					if (DATA.equals(name)) {
						// A new record replaces whatever record was being filled, without adding
						// it to the list.
						coper = new CoperationFree();
					} else if (ISSUCCESS.equals(name)) {
						// Guarded field tags that appear outside a "result" element are skipped,
						// because coper is null there.
						if (coper != null) {
							// nextText() returns the element's text and leaves the parser on that
							// element's END_TAG, so the following next() moves past it and the
							// switch never sees field end tags. For example,
							// <strategy_id>42</strategy_id> inside a result calls
							// setStrategy_id("42").
							coper.setIs_success(xmlPullParser.nextText());
						}
					} else if (RECORD.equals(name)) {
						if (coper != null) {
							coper.setHas_record(xmlPullParser.nextText());
						}
					} else if (STATUS.equals(name)) {
						if (coper != null) {
							coper.setStatus_code(xmlPullParser.nextText());
						}
					} else if (COUNT.equals(name)) {
						if (coper != null) {
							coper.setRecord_count(xmlPullParser.nextText());
						}
					} else if (ID.equals(name)) {
						if (coper != null) {
							coper.setStrategy_id(xmlPullParser.nextText());
						}
					} else if (NAME.equals(name)) {
						if (coper != null) {
							coper.setStrategy_name(xmlPullParser.nextText());
						}
					} else if (DESCRIPTION.equals(name)) {
						if (coper != null) {
							coper.setRanking_description(xmlPullParser
									.nextText());
						}
					} else if (ASSETS.equals(name)) {
						if (coper != null) {
							coper.setTotal_assets(xmlPullParser.nextText());
						}
					} else if (TITAL.equals(name)) {
						if (coper != null) {
							coper.setTotal_yield(xmlPullParser.nextText());
						}
					} else if (MONTH.equals(name)) {
						coper.setMonth_yield(xmlPullParser.nextText());
					} else if (WEEK.equals(name)) {
						if (coper != null) {
							coper.setWeek_yield(xmlPullParser.nextText());
						}
					} else if (WINNING.equals(name)) {
						if (coper != null) {
							coper.setWinning(xmlPullParser.nextText());
						}
					} else if (DURATION.equals(name)) {
						if (coper != null) {
							coper.setDuration(xmlPullParser.nextText());
						}
					} else if (TIMES.equals(name)) {
						if (coper != null) {
							coper.setDeal_times(xmlPullParser.nextText());
						}
					} else if (PRICE.equals(name)) {
						coper.setPrice(xmlPullParser.nextText());
					} else if (URL.equals(name)) {
						if (coper != null) {
							coper.setStrategistlogo_url(xmlPullParser
									.nextText());
						}
					} else if (CREATTIME.equals(name)) {
						if (coper != null) {
							coper.setCreate_time(xmlPullParser.nextText());
						}
					} else if (STRADESCRIPTION.equals(name)) {
						coper.setStrategy_description(xmlPullParser
								.nextText());
					} else if(PRICE3.equals(name)){
						coper.setPrice3(xmlPullParser.nextText());
					}else if(RATE3.equals(name)){
						coper.setRate3(xmlPullParser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					name = xmlPullParser.getName();
					// The closing "result" tag is the only place a record enters the list. Setting
					// coper back to null stops later field tags from writing into a finished
					// record.
					if (DATA.equals(name) && (coperationList != null)) {
						coperationList.add(coper);
						coper = null;
					}
					break;
				default:
					break;
				}
				// Text, whitespace and other non-tag events land in the default branch and are
				// passed over.
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
		} finally {
			// Runs on every exit path, including after a swallowed exception, so the reader is
			// always closed before returning.
			if (reader != null) {
				reader.close();
			}
		}
		return coperationList;
	}
}
