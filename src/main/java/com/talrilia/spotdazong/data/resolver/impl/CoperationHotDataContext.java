/*
 * Holds the XML parser that turns a ranking response into a list of CoperationHot entries. The
 * four header tags may appear anywhere. Their latest text is held in local variables and copied
 * into each entry when its "rankinglist" element opens. Child tags of an open entry fill its
 * fields, and the closing "rankinglist" tag appends the entry and clears it. An exception ends
 * parsing and returns the list gathered so far, and a null input returns null.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class CoperationHotDataContext
{
	private static final String DATA = "result";
	/**
	 * "rankinglist" marks one entry in this response, and each one becomes one CoperationHot.
	 */
	private static final String DATAT = "rankinglist";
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
	private static final String URL = "strategistlogo_url";

	/**
	 * Returns entries in document order. The list is created on the first event, so a readable
	 * document with no "rankinglist" gives an empty list.
	 */
	public static ArrayList<CoperationHot> parse(String xml)
	{
		StringReader reader = null;
		ArrayList<CoperationHot> coperationList = null;
		CoperationHot coper = null;
		try
		{
			// These values are copied into an entry, not linked to it, so a header tag read after
			// an entry opens affects only later entries. For example, is_success "1" placed before
			// two rankinglist elements gives both entries "1". Placed between them, it gives the
			// first entry null and the second "1".
			String isSusccess = null;
			String hasRecord = null;
			String statusCode = null;
			String recordCount = null;
			reader = new StringReader(xml);
			final XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = pullFactory.newPullParser();
			xmlPullParser.setInput(reader);
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				String name;
				switch (eventType)
				{
				case XmlPullParser.START_DOCUMENT:
					coperationList = new ArrayList<CoperationHot>();
					break;
				case XmlPullParser.START_TAG:
					name = xmlPullParser.getName();
					
					// header fields are copied into every ranking entry
					if(ISSUCCESS.equals(name)){
						
						isSusccess=xmlPullParser.nextText();
					}else if(RECORD.equals(name)){
						
						hasRecord=xmlPullParser.nextText();
					}else if(STATUS.equals(name)){
						
						statusCode=xmlPullParser.nextText();
					}else if(COUNT.equals(name)){
						
						recordCount=xmlPullParser.nextText();
					}
					// This is a separate if rather than an else-if. Header tag names match neither
					// "rankinglist" nor any entry field, so once stored they pass through the
					// branches below with no further effect.
					if (DATAT.equals(name))
					{
						// Header values are stamped in at creation, before any child field is
						// read.
						coper = new CoperationHot();
						coper.setIs_success(isSusccess);
						coper.setHas_record(hasRecord);
						coper.setStatus_code(statusCode);
						coper.setRecord_count(recordCount);
					}else if(coper != null){
						if (ID.equals(name))
						{
							if (coper != null)
							{
								// As in the other parser, nextText() leaves the parser on the
								// field's END_TAG, so the following next() moves past it and the
								// END_TAG branch never sees field names.
								coper.setStrategy_id(xmlPullParser.nextText());
							}
						}
						else if (NAME.equals(name))
						{
							if (coper != null)
							{
								coper.setStrategy_name(xmlPullParser.nextText());
							}
						}
						else if (ASSETS.equals(name))
						{
							if (coper != null)
							{
								coper.setTotal_assets(xmlPullParser.nextText());
							}
						}
						else if (TITAL.equals(name))
						{
							if (coper != null)
							{
								coper.setTotal_yield(xmlPullParser.nextText());
							}
						}
						else if (MONTH.equals(name))
						{
							coper.setMonth_yield(xmlPullParser.nextText());
						}
						else if (WEEK.equals(name))
						{
							if (coper != null)
							{
								coper.setWeek_yield(xmlPullParser.nextText());
							}
						}
						else if (WINNING.equals(name))
						{
							if (coper != null)
							{
								coper.setWinning(xmlPullParser.nextText());
							}
						}
						else if (DURATION.equals(name))
						{
							if (coper != null)
							{
								coper.setDuration(xmlPullParser.nextText());
							}
						}
						else if (URL.equals(name))
						{
							if (coper != null)
							{
								coper.setStrategistlogo_url(xmlPullParser.nextText());
							}
						}
						else if (TIMES.equals(name))
						{
							if (coper != null)
							{
								coper.setDeal_times(xmlPullParser.nextText());
							}
						}
						else if (DESCRIPTION.equals(name))
						{
							if (coper != null)
							{
								coper.setRanking_description(xmlPullParser.nextText());
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					name = xmlPullParser.getName();
					// The closing "rankinglist" tag is the only place an entry is added. Resetting
					// coper afterwards keeps later tags from writing into an entry that is already
					// in the list.
					if (DATAT.equals(name) && (coperationList != null))
					{
						coperationList.add(coper);
						coper = null;
					}
					break;
				default:
					break;
				}
				// Events other than document start, tag start and tag end fall into the default
				// branch and are passed over.
				eventType = xmlPullParser.next();
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
			// Runs on every exit path, including after a swallowed exception, so the reader is
			// closed before the list is returned.
			if (reader != null)
			{
				reader.close();
			}
		}
		return coperationList;
	}
}
