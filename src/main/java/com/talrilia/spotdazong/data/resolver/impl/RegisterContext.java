/*
 * Parses an XML string into User objects, one per UserInfo element, with a pull-parser loop. Field
 * tags fill the open User, and the closing UserInfo tag adds it to the list. Field tags outside a
 * UserInfo element are skipped.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class RegisterContext {
	private static final String USERINFO = "UserInfo";
	private static final String USERID = "userid";
	private static final String USERTOKEN = "usertoken";
	private static final String STATUS = "state";
	private static final String MSG = "msg";

	public static ArrayList<User> parse(String contextXml) {
		ArrayList<User> result = null;
		StringReader sr = null;
		try {
			sr = new StringReader(contextXml);
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser pullParser = pullParserFactory.newPullParser();
			pullParser.setInput(sr);
			int event = pullParser.getEventType();
			User dataContext = null;
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					result = new ArrayList<User>();
					break;
				case XmlPullParser.START_TAG:
					String tag = pullParser.getName();
					if (USERINFO.equals(tag)) {
						dataContext = new User();
					} else if (USERID.equals(tag)) {
						if (dataContext != null)
							dataContext.setUserid(pullParser.nextText());
					} else if (USERTOKEN.equals(tag)) {
						if (dataContext != null)
							dataContext.setUsertoken(pullParser.nextText());
					} else if (STATUS.equals(tag)) {
						// state must be an integer. Any other text makes parseInt throw, and the
						// outer catch ends parsing so that only Users closed earlier are returned.
						if (dataContext != null)
							dataContext.setState(Integer.parseInt(pullParser
									.nextText()));
					} else if (MSG.equals(tag)) {
						if (dataContext != null)
							dataContext.setMsg(pullParser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					tag = pullParser.getName();
					if (USERINFO.equals(tag)) {
						if (result != null) {
							result.add(dataContext);
							dataContext = null;
						}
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
		// Null is returned when the input is null or the parser cannot be set up.
		return result;
	}
}
