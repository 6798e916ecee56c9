/*
 * Static builders that each create an ActivityRequestContext for one command id, fill in the
 * fields that command needs, and return it to the caller. Most methods only copy their arguments
 * into setters. A few do more. The news-content and report builders that take only a news id also
 * register that id through Util.addNewsId. The login builder formats the password through
 * SharedPreferencesManager.passwordFormat. getTimeContentRequestContext picks chart settings per
 * command from the current time and the shared TargetManager.CFQ_INDEX, and it clears the shared
 * ServiceImageDataContextParseUtil.tempInnerCode. The class keeps no state of its own.
 */
package com.talrilia.spotdazong.activity.basic;

import android.graphics.Bitmap;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.data.entity.TargetManager;
import com.talrilia.spotdazong.data.resolver.impl.LocalStockData;
import com.talrilia.spotdazong.data.resolver.impl.ServiceImageDataContextParseUtil;
import com.talrilia.spotdazong.util.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * Has no fields and no instance methods; every call constructs a new ActivityRequestContext, so
 * two calls never hand back the same context object.
 */
public class SystemRequestCommand {

	/**
	 * Sets only the stock name; every other field keeps whatever the ActivityRequestContext
	 * constructor gives it.
	 */
	public static ActivityRequestContext getAccountBookContext(int invokeCommandId, String stockName){
		ActivityRequestContext customCommand = new ActivityRequestContext(invokeCommandId);
		customCommand.setStockName(stockName);
		return customCommand;
	}
	/**
	 * Fills the same four identity fields as getDetailRequestContext, so only the command id tells
	 * the two requests apart. Unlike the six-argument overload, it leaves f10type at the
	 * constructor default.
	 */
	public static ActivityRequestContext getF10RequestContext(int invokeCommandId, String innerCode, String stockCode, String stockName,String stockMark){
		ActivityRequestContext customCommand = new ActivityRequestContext(invokeCommandId);
		customCommand.setInnerCode(innerCode);
		customCommand.setStockCode(stockCode);
		customCommand.setStockName(stockName);
		customCommand.setStockMark(stockMark);
		return customCommand;
	}
	/**
	 * Same body as the four-string getF10RequestContext; the caller's command id is the only
	 * difference.
	 */
	public static ActivityRequestContext getDetailRequestContext(int invokeCommandId,String innerCode,String stockCode,String stockName,String stockMark){
		ActivityRequestContext customCommand = new ActivityRequestContext(invokeCommandId);
		customCommand.setInnerCode(innerCode);
		customCommand.setStockCode(stockCode);
		customCommand.setStockName(stockName);
		customCommand.setStockMark(stockMark);
		return customCommand;
	}
	/**
	 * Identical to the shorter overload except that it also records which F10 section is wanted
	 * through setF10type.
	 */
	public static ActivityRequestContext getF10RequestContext(int invokeCommandId, String innerCode, String stockCode, String stockName,String stockMark, int f10type){
		ActivityRequestContext customCommand = new ActivityRequestContext(invokeCommandId);
		customCommand.setInnerCode(innerCode);
		customCommand.setStockCode(stockCode);
		customCommand.setStockName(stockName);
		customCommand.setStockMark(stockMark);
		customCommand.setF10type(f10type);
		return customCommand;
	}
	/**
	 * The codes arrive as a single string and go into the multi-code field unchanged. Page and
	 * count are passed through with no range check here.
	 */
	public static ActivityRequestContext getMystockInfoRequestContext(int invokeCommandId, String codesStr,
			int page, int count) {
		ActivityRequestContext customCommand = new ActivityRequestContext(invokeCommandId);
		customCommand.setMultiCode(codesStr);
		customCommand.setPage(page);
		customCommand.setCount(count);
		return customCommand;
	}
	/**
	 * The code argument is stored through setStockMark, not setStockCode, so whatever reads this
	 * command must look in the stock mark field for it.
	 */
	public static ActivityRequestContext getNewsRequestContext(int invokeCommandId, String newsType, String code) {
		ActivityRequestContext customCommand = new ActivityRequestContext(invokeCommandId);
		customCommand.setNewsType(newsType);
		customCommand.setStockMark(code);
		return customCommand;
	}
	/**
	 * The int id is stored as the page through setPage; there is no separate id field for this
	 * overload.
	 */
	public static ActivityRequestContext getNewsRequestContext(int invokeCommandId,String pid,int id) {
		ActivityRequestContext customCommand = new ActivityRequestContext(invokeCommandId);
		customCommand.setPid(pid);
		customCommand.setPage(id);
		return customCommand;
	}
	/**
	 * As in the two-string overload, the stock code goes into the stock mark field rather than the
	 * stock code field.
	 */
	public static ActivityRequestContext getNewsContentRequestContext(int invokeCommandId, String newsType, String date,
			String newsId, String stockCode) {
		ActivityRequestContext customCommand = new ActivityRequestContext(invokeCommandId);
		customCommand.setNewsType(newsType);
		customCommand.setDate(date);
		customCommand.setNewsId(newsId);
		customCommand.setStockMark(stockCode);
		return customCommand;
	}
	/**
	 * Besides storing the news id, this overload registers it through Util.addNewsId each time it
	 * is called, as part of building the context rather than when any request runs.
	 */
	public static ActivityRequestContext getNewsContentRequestContext(int invokeCommandId, String newsId) {
		ActivityRequestContext customCommand = new ActivityRequestContext(invokeCommandId);
		customCommand.setStockNewsId(newsId);
		
		Util.addNewsId(newsId);
		
		// Only the fund notice content command gets page 1 here; for every other command id the
		// page stays at the constructor default.
		if(invokeCommandId==R.string.COMMAND_FUND_NOTICECONTENT){
			customCommand.setPage(1);
		}
		
		return customCommand;
	}
	/**
	 * Takes the page from the caller, and unlike the two-argument overload it neither calls
	 * Util.addNewsId nor applies the fund notice page rule.
	 */
	public static ActivityRequestContext getNewsContentRequestContext(int invokeCommandId, String newsId, int p) {
		ActivityRequestContext customCommand = new ActivityRequestContext(invokeCommandId);
		customCommand.setStockNewsId(newsId);
		customCommand.setPage(p);
		return customCommand;
	}
	/**
	 * The chosen type string is passed straight to setWorldMarketType with no check.
	 */
	public static ActivityRequestContext getWorldMarketRequestContext(
			int invokeCommandId, String którTypeChoice) {
		ActivityRequestContext customCommand = new ActivityRequestContext(invokeCommandId);
		customCommand.setWorldMarketType(którTypeChoice);
		return customCommand;
	}
	/**
	 * Uses the report-specific setters for type, page and count rather than the generic setPage
	 * and setCount used by the list builders.
	 */
	public static ActivityRequestContext getReportRequestContext(int invokeCommandId, int choiceIndex, int page,
			int reportCount) {
		ActivityRequestContext customCommand = new ActivityRequestContext(invokeCommandId);
		customCommand.setReportType(choiceIndex);
		customCommand.setReportPage(page);
		customCommand.setReportCount(reportCount);
		return customCommand;
	}
	
	/**
	 * Like getNewsContentRequestContext(int, String), this records the id through Util.addNewsId
	 * on every call, but it sets no page.
	 */
	public static ActivityRequestContext getReportRequestContext(int invokeCommandId,String newsId) {
		ActivityRequestContext customCommand = new ActivityRequestContext(invokeCommandId);
		customCommand.setStockNewsId(newsId);
		
		Util.addNewsId(newsId);
		return customCommand;
	}
	
	/**
	 * The single string argument becomes the fund flow type.
	 */
	public static ActivityRequestContext getFundFlowRequestContext(int invokeCommandId, String codeTiem) {
		ActivityRequestContext customCommand = new ActivityRequestContext(invokeCommandId);
		customCommand.setFundFlowType(codeTiem);
		return customCommand;
	}
	/**
	 * This overload builds a ranked list request, so it uses the generic page and count setters
	 * alongside the template and rank type.
	 */
	public static ActivityRequestContext getFundFlowRequestContext(int invokeCommandId, int templetType,
			int rankType, int page, int count) {
		ActivityRequestContext customCommand = new ActivityRequestContext(invokeCommandId);
		customCommand.setTempletType(templetType);
		customCommand.setRankType(rankType);
		customCommand.setPage(page);
		customCommand.setCount(count);
		return customCommand;
	}
	/**
	 * Writes the same code and name twice, into the blog fields and into the general stock code
	 * and name fields, so readers of either pair see identical values.
	 */
	public static ActivityRequestContext getBlogRequestContext(int invokeCommandId, String blogStockCode, String innerCode, String blogStockName,String stockMark) {
		ActivityRequestContext customCommand = new ActivityRequestContext(invokeCommandId);
		customCommand.setBlogstockCode(blogStockCode);
		customCommand.setBlogstockName(blogStockName);
		customCommand.setStockCode(blogStockCode);
		customCommand.setInnerCode(innerCode);
		customCommand.setStockName(blogStockName);
		customCommand.setStockMark(stockMark);
		return customCommand;
	}
	/**
	 * numStart goes into the start index and number into the number field; together with block,
	 * sort title and direction they describe one page of a sorted block.
	 */
	public static ActivityRequestContext getMultiSnapShotRequestContext(
			int invokeCommandId,int block,int sortitle,int direction,int numStart,int number) {
		ActivityRequestContext customCommand = new ActivityRequestContext(invokeCommandId);
		customCommand.setBlock(block);
		customCommand.setSortitle(sortitle);
		customCommand.setDirection(direction);
		customCommand.setStartIndex(numStart);
		customCommand.setNumber(number);
		return customCommand;
	}
	/**
	 * Here the direction argument is stored through setType, not setDirection as in the overload
	 * above, and no block or start index is set.
	 */
	public static ActivityRequestContext getMultiSnapShotRequestContext(
			int invokeCommandId, String innerCodes,int sortitle,int direction) {
		ActivityRequestContext customCommand = new ActivityRequestContext(invokeCommandId);
		customCommand.setMultiCode(innerCodes);
		customCommand.setSortitle(sortitle);
		customCommand.setType(direction);
		return customCommand;
	}
	/**
	 * Start and end are stored as given; nothing here checks that start is not past end.
	 */
	public static ActivityRequestContext getSearchRequestContext(
			int invokeCommandId, String searchStr,int start,int end) {
		ActivityRequestContext customCommand = new ActivityRequestContext(invokeCommandId);
		customCommand.setSearchStr(searchStr);
		customCommand.setStartIndex(start);
		customCommand.setEndIndex(end);
		return customCommand;
	}
	/**
	 * getLocalSearchRequestContext, getZhuliheyueRequestContext and getBiShouRequestContext have
	 * identical bodies that store only the timestamp, so the command id is all that separates
	 * them.
	 */
	public static ActivityRequestContext getLocalSearchRequestContext(
			int invokeCommandId, long timestamp) {
		ActivityRequestContext customCommand = new ActivityRequestContext(invokeCommandId);
		customCommand.setTimeStamp(timestamp);
		return customCommand;
	}
	public static ActivityRequestContext getZhuliheyueRequestContext(
			int invokeCommandId, long timestamp) {
		ActivityRequestContext customCommand = new ActivityRequestContext(invokeCommandId);
		customCommand.setTimeStamp(timestamp);
		return customCommand;
	}
	public static ActivityRequestContext getBiShouRequestContext(
			int invokeCommandId,long timestamp) {
		ActivityRequestContext customCommand = new ActivityRequestContext(invokeCommandId);
		customCommand.setTimeStamp(timestamp);
		return customCommand;
	}
	/**
	 * Sets the four identity fields, then switches on the command id to choose a time type and
	 * capability, plus a K-line date or a start time and request number. A command id that matches
	 * no case returns with only the identity fields set.
	 */
	public static ActivityRequestContext getTimeContentRequestContext(int invokeCommandId, String innerCode,String stockCode,String stockName,String stockMark) {
		ActivityRequestContext customCommand = new ActivityRequestContext(invokeCommandId);
		customCommand.setInnerCode(innerCode);
		customCommand.setStockCode(stockCode);
		customCommand.setStockName(stockName);
		customCommand.setStockMark(stockMark);
		// One fixed value shared by every K-line case; the real-time cases never set it.
		String klDate = "25000101000000";
		
		// Cleared on every call before the switch, whatever the command id, so any other code
		// reading this shared static sees an empty string afterwards.
		ServiceImageDataContextParseUtil.tempInnerCode = "";
		switch(invokeCommandId){
		// Market real-time: the start time is today's date as yyyyMMdd in the device's default
		// time zone, and the request number is passed as the string "500".
		case R.string.COMMAND_LAYOUT_RT://市场
			customCommand.setTimeType(-1);
			customCommand.setCapability(240);
			Date date = new Date();
			// A new formatter is built on each call, so no SimpleDateFormat instance, which is not
			// thread-safe, is shared between callers.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
			String temp_str = format.format(date);
			customCommand.setStarttime(temp_str);
			customCommand.setReqnumber("500");
			break;
		// The K-line layout uses time type 5 with the same capability and fixed date as the
		// interval cases below.
		case R.string.COMMAND_LAYOUT_KLINE:
			customCommand.setTimeType(5);
			customCommand.setCapability(240);
			customCommand.setKlDate(klDate);
			break;
		// The intraday K-line intervals map in order to time types 0 to 4: minute, five minutes,
		// fifteen minutes, thirty minutes and hour. Each uses capability 240 and the fixed K-line
		// date.
		case R.string.COMMAND_KL_MIN:
			customCommand.setTimeType(0);
			customCommand.setCapability(240);
			customCommand.setKlDate(klDate);
			break;
		case R.string.COMMAND_KL_FIVE_MIN:
			customCommand.setTimeType(1);
			customCommand.setCapability(240);
			customCommand.setKlDate(klDate);
			break;
		case R.string.COMMAND_KL_FIFTEEN_MIN:
			customCommand.setTimeType(2);
			customCommand.setCapability(240);
			customCommand.setKlDate(klDate);
			break;
		case R.string.COMMAND_KL_THIRTY_MIN:
			customCommand.setTimeType(3);
			customCommand.setCapability(240);
			customCommand.setKlDate(klDate);
			break;
		case R.string.COMMAND_KL_HOUR:
			customCommand.setTimeType(4);
			customCommand.setCapability(240);
			customCommand.setKlDate(klDate);
			break;
		case R.string.COMMAND_KL_WEEK:
			// For stock marks "1" and "2", CFQ_INDEX picks the week type: 0 gives 7, 1 gives 8,
			// and anything else gives 6. Any other mark always gets 6. For example, mark "1" with
			// CFQ_INDEX 1 yields 8, while mark "3" yields 6 whatever CFQ_INDEX holds. A null
			// stockMark is harmless because "1".equals(null) is false.
			if("1".equals(stockMark)||"2".equals(stockMark)){
				if (TargetManager.CFQ_INDEX == 0)
					customCommand.setTimeType(7);
				else if (TargetManager.CFQ_INDEX == 1)
					customCommand.setTimeType(8);
				else
					customCommand.setTimeType(6);
			}else{
				customCommand.setTimeType(6);
			}
			customCommand.setCapability(240);
			customCommand.setKlDate(klDate);
			break;
		case R.string.COMMAND_KL_MONTH:
			// Same pattern as the week case, shifted up by three: 0 gives 10, 1 gives 11, and
			// anything else or another mark gives 9.
			if("1".equals(stockMark)||"2".equals(stockMark)){
				if (TargetManager.CFQ_INDEX == 0)
					customCommand.setTimeType(10);
				else if (TargetManager.CFQ_INDEX == 1)
					customCommand.setTimeType(11);
				else
					customCommand.setTimeType(9);
			}else{
				customCommand.setTimeType(9);
			}
			customCommand.setCapability(240);
			customCommand.setKlDate(klDate);
			break;
		case R.string.COMMAND_KL_SEASON:
			// Unlike week and month, season has no stock mark check, so CFQ_INDEX decides the type
			// for every mark: 0 gives 13, 1 gives 14, and otherwise 12.
			if (TargetManager.CFQ_INDEX == 0)
				customCommand.setTimeType(13);
			else if (TargetManager.CFQ_INDEX == 1)
				customCommand.setTimeType(14);
			else
				customCommand.setTimeType(12);
			customCommand.setCapability(240);
			customCommand.setKlDate(klDate);
			break;
		case R.string.COMMAND_KL_YEAR:
			// Year also skips the stock mark check: 0 gives 16, 1 gives 17, and otherwise 15.
			if (TargetManager.CFQ_INDEX == 0)
				customCommand.setTimeType(16);
			else if (TargetManager.CFQ_INDEX == 1)
				customCommand.setTimeType(17);
			else	
				customCommand.setTimeType(15);
			customCommand.setCapability(240);
			customCommand.setKlDate(klDate);
			break;
		// Gold and silver real-time uses type 18 and capability 570, and asks for "1000" points
		// starting at 21:00:00 of a session day computed below.
		case R.string.COMMAND_GOLD_SILVER_RT:
			customCommand.setTimeType(18);
			customCommand.setCapability(570);
			Date date1 = new Date();
			SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd");
			SimpleDateFormat format2 = new SimpleDateFormat("HHmmss");
			// Reads the current time of day as a six-digit number, so 21:30:05 becomes 213005 and
			// can be compared numerically against 210000.
			long currTime = Long.parseLong(format2.format(date1));
			String startTime = null;
			// At or after 21:00:00 the start is today's date followed by 210000. Earlier than
			// that, it is yesterday's date, so 20:59:59 still points at the previous evening.
			if (currTime >= 210000) {
				startTime = format1.format(date1);
				startTime += "210000";
			} else {
				GregorianCalendar calendar = new GregorianCalendar();
				calendar.setTime(date1);
				// GregorianCalendar normalises the subtraction, so on the first day of a month it
				// moves to the last day of the previous month, and across a year boundary as well.
				calendar.add(Calendar.DAY_OF_MONTH, -1);
				calendar.set(calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DATE));
				// Only the yyyyMMdd part of the calendar is formatted, so the time of day it still
				// holds never reaches the string.
				startTime = format1.format(calendar.getTime());
				startTime += "210000";
			}
			customCommand.setStarttime(startTime);
			customCommand.setReqnumber("1000");
			break;
		// Index futures real-time uses type 19 and capability 270, starting from today's date with
		// a request number of "500".
		case R.string.COMMAND_INDEX_FUTURES_RT:
			customCommand.setTimeType(19);
			customCommand.setCapability(270);
			Date date_zjs = new Date();
			SimpleDateFormat format_zjs = new SimpleDateFormat("yyyyMMdd");
			String s_temp_str_zjs = format_zjs.format(date_zjs);
			customCommand.setStarttime(s_temp_str_zjs);
			customCommand.setReqnumber("500");
			break;
		case R.string.COMMAND_LAYOUT_RT_QUOTE://行情
			// stockName must not be null here, or startsWith throws. Names beginning with 白银 or 黄金,
			// and AU/AG codes (whose minutes come as GOLD_SILVER_RT), take the gold and silver type 18
			// with capability 570. All others take the plain real-time type -1 with capability 240.
			if (stockName.startsWith("白银") || stockName.startsWith("黄金") || stockCode.startsWith("AU") || stockCode.startsWith("AG")) {
				customCommand.setTimeType(18);
				customCommand.setCapability(570);
			} else {
				customCommand.setTimeType(-1);
				customCommand.setCapability(240);
			}
			break;
		// Uses the same type and capability as the index futures real-time case but sets no start
		// time or request number.
		case R.string.COMMAND_LAYOUT_RT_QUOTE_ZJS:
			customCommand.setTimeType(19);
			customCommand.setCapability(270);
			break;
		// Shares type 20 and capability 780 with the real-time BOCE case below, but sets no start
		// time or request number.
		case R.string.COMMAND_LAYOUT_RT_QUOTE_BOCE:
			customCommand.setTimeType(20);
			customCommand.setCapability(780);
			break;
		// Same type and capability as the quote case above, plus today's date as the start and
		// "1000" as the request number.
		case R.string.COMMAND_LAYOUT_RT_BOCE:
			customCommand.setTimeType(20);
			customCommand.setCapability(780);
			Date date_boce = new Date();
			SimpleDateFormat format_boce = new SimpleDateFormat("yyyyMMdd");
			String temp_str_boce = format_boce.format(date_boce);
			customCommand.setStarttime(temp_str_boce);
			customCommand.setReqnumber("1000");
			break;
		}
		// Unmatched command ids reach here with the time fields at their constructor defaults.
		return customCommand;
	}
	
	/**
	 * Only the inner code is set; getStcokFQRequestContext has the same body and differs only by
	 * command id.
	 */
	public static ActivityRequestContext getSingleSnapshotRequestContext(int invokeCommandId, String innerCode) {
		ActivityRequestContext customCommand = new ActivityRequestContext(invokeCommandId);
		customCommand.setInnerCode(innerCode);
		return customCommand;
	}
	
	public static ActivityRequestContext getStcokFQRequestContext(
			int invokeCommandId, String innerCode) {
		ActivityRequestContext customCommand = new ActivityRequestContext(invokeCommandId);
		customCommand.setInnerCode(innerCode);
		return customCommand;
	}

	/**
	 * The goods name is stored as the stock code, since the context has no separate goods field in
	 * use here.
	 */
	public static ActivityRequestContext getSingleGoodsF10RequestContext(
			int invokeCommandId, String goodsName) {
		ActivityRequestContext customCommand = new ActivityRequestContext(invokeCommandId);
		customCommand.setStockCode(goodsName);
		return customCommand;
		
	}
	/**
	 * Same as the two-argument overload, with a page number added through setPage.
	 */
	public static ActivityRequestContext getSingleGoodsF10RequestContext(
			int invokeCommandId, String goodsName,int pageNum) {
		ActivityRequestContext customCommand = new ActivityRequestContext(invokeCommandId);
		customCommand.setStockCode(goodsName);
		customCommand.setPage(pageNum);
		return customCommand;
		
	}

	/**
	 * The password is not stored as given: it passes through
	 * SharedPreferencesManager.passwordFormat first, while the account name is stored unchanged.
	 */
	public static ActivityRequestContext getLoginRequestContext(
			int invokeCommandId, String account, String password) {
		ActivityRequestContext customCommand = new ActivityRequestContext(invokeCommandId);
		customCommand.setUsername(account);
		customCommand.setPassword(SharedPreferencesManager.passwordFormat(password));
		return customCommand;
	}
	/**
	 * The second string argument is stored as the email and the third as the mobile number.
	 */
	public static ActivityRequestContext getRegisterRequestContext(
			int invokeCommandId, String account, String sinaid, String phonecode) {
		ActivityRequestContext customCommand = new ActivityRequestContext(invokeCommandId);
		customCommand.setUsername(account);
		customCommand.setEmail(sinaid);
		customCommand.setMobile(phonecode);
		return customCommand;
	}
	/**
	 * The username argument goes into the email field, not a username field.
	 */
	public static ActivityRequestContext getFeedbackRequestContext(
			int invokeCommandId, String content, String username) {
		ActivityRequestContext customCommand = new ActivityRequestContext(invokeCommandId);
		customCommand.setContent(content);
		customCommand.setEmail(username);
		return customCommand;
	}
	
	/**
	 * The two cookie-like strings go to different setters: cookie becomes the snap cookie and
	 * token becomes the login state cookie, while userToken goes to setUsertoken. Swapping the
	 * arguments would silently swap these fields.
	 */
	public static ActivityRequestContext getMyGoodsListRequestContext(
			int invokeCommandId,String userId,String userName,String userToken,String cookie,String token) {
		ActivityRequestContext customCommand = new ActivityRequestContext(invokeCommandId);
		customCommand.setUserId(userId);
		customCommand.setUserName(userName);
		customCommand.setSnapCookie(cookie);
		customCommand.setUsertoken(userToken);
		customCommand.setLoginStateCookie(token);
		return customCommand;
	}
	
	/**
	 * Sets only the user token and the code list; the four-argument overload below adds a user id.
	 */
	public static ActivityRequestContext getMyGoodsManageRequestContext(
			int invokeCommandId,String innercodes,String usertoken) {
		ActivityRequestContext customCommand = new ActivityRequestContext(invokeCommandId);
		customCommand.setUsertoken(usertoken);
		customCommand.setMultiCode(innercodes);
		return customCommand;
	}
	/**
	 * Uses setUserid, a different setter from the setUserId that getMyGoodsListRequestContext
	 * calls.
	 */
	public static ActivityRequestContext getMyGoodsManageRequestContext(
			int invokeCommandId,String innercodes,String userId,String usertoken) {
		ActivityRequestContext customCommand = new ActivityRequestContext(invokeCommandId);
		customCommand.setUsertoken(usertoken);
		customCommand.setMultiCode(innercodes);
		customCommand.setUserid(userId);
		return customCommand;
	}
	
	/**
	 * The command id is fixed inside the method and no other field is set, so every call returns
	 * an equivalent bare context.
	 */
	public static ActivityRequestContext getYaoYaoGuRequestContext() {
		ActivityRequestContext customCommand = new ActivityRequestContext(R.string.COMMAND_LAYOUT_YYG);
		return customCommand;
	}
	/**
	 * Like getYaoYaoGuRequestContext, this builds a bare context for a command id chosen inside
	 * the method.
	 */
	public static ActivityRequestContext getSoftwareUpdateContext(){
		ActivityRequestContext customCommand = new ActivityRequestContext(R.string.COMMAND_SOFT_UPDATE);
		return customCommand;
	}

	/**
	 * Only the ranking type is stored, through the same setType used by the sorted snapshot
	 * builder.
	 */
	public static ActivityRequestContext getRankingRequestContext(
			int commandCopertionranking, int type) {
		ActivityRequestContext customCommand = new ActivityRequestContext(commandCopertionranking);
		customCommand.setType(type);
		return customCommand;
	}

	/**
	 * Uses builder-specific setters: tyle becomes the tyle id, lstuid the cluser id, and the
	 * paging values go to setPageCoper and setPageCount.
	 */
	public static ActivityRequestContext getCoperRequestContext(
			int commandCopertion, int tyle, String lstuid, int page, int pagecount) {
		ActivityRequestContext customCommand = new ActivityRequestContext(commandCopertion);
		customCommand.setTyleid(tyle);
		customCommand.setCluserid(lstuid);
		customCommand.setPageCoper(page);
		customCommand.setPageCount(pagecount);
		return customCommand;
	}
	
	/**
	 * The hxmt string is passed through unchanged; nothing else is set.
	 */
	public static ActivityRequestContext getPushNewsContext(int invokeCommandId,String hxmt) {
		ActivityRequestContext customCommand = new ActivityRequestContext(invokeCommandId);
		customCommand.setHxmt(hxmt);
			return customCommand;
	}

	/**
	 * Paging and user values go to order-specific setters such as setPageOrder and
	 * setOrderPageSize rather than the generic page and count.
	 */
	public static ActivityRequestContext getMyOrderRequestContext(
			int commandCopertionmyorder, int page, int size, String myuid, int source,int state) {
		ActivityRequestContext customCommand = new ActivityRequestContext(commandCopertionmyorder);
		customCommand.setSource(source);
		customCommand.setPageOrder(page);
		customCommand.setOrderPageSize(size);
		customCommand.setOrderUid(myuid);
		customCommand.setMyorderState(state);
		return customCommand;
	}

	/**
	 * Stores the user id and the strategy id through setUid and setStrategyid.
	 */
	public static ActivityRequestContext getCoperatinDetailRequestContext(
			int commandCopertionoperatiDetail, String myuid, String stragid) {
		ActivityRequestContext customCommand = new ActivityRequestContext(commandCopertionoperatiDetail);
		customCommand.setUid(myuid);
		customCommand.setStrategyid(stragid);
		return customCommand;
	}

	/**
	 * Only the strategy id is set, through setStragid.
	 */
	public static ActivityRequestContext getPositionRequestContext(
			int commandPosition, String stragid) {
		ActivityRequestContext customCommand = new ActivityRequestContext(commandPosition);
		customCommand.setStragid(stragid);
		return customCommand;
	}

	/**
	 * The strategy id, set through setStragid, names the strategy whose transactions are
	 * requested, alongside the paging values.
	 */
	public static ActivityRequestContext getTransiactionRequestContext(
			int commandTransiaction, String stragid, int page, int pageSize) {
		ActivityRequestContext customCommand = new ActivityRequestContext(commandTransiaction);
		customCommand.setStragid(stragid);
		customCommand.setSize(pageSize);
		customCommand.setPagesize(page);
		return customCommand;
	}

	/**
	 * Uses its own paging and user setters: setMyPage, setMyPageSize and setMyuserId, plus the
	 * order state filter.
	 */
	public static ActivityRequestContext getOrderManagerRequestContext(
			int commandOrdermanager, int page, int pagesize, String myuserid,int orderState) {
		ActivityRequestContext customCommand = new ActivityRequestContext(commandOrdermanager);
		customCommand.setMyPage(page);
		customCommand.setMyPageSize(pagesize);
		customCommand.setMyuserId(myuserid);
		customCommand.setOrderState(orderState);
		return customCommand;
	}
	
	/**
	 * getStrategyRequestContext and getLineRequestContext have the same body, both storing the id
	 * through setStrategyId.
	 */
	public static ActivityRequestContext getStrategyRequestContext(int commandStrategydetail, String stratid) {
		ActivityRequestContext customCommand = new ActivityRequestContext(commandStrategydetail);
		customCommand.setStrategyId(stratid);
		return customCommand;
	}
	
	public static ActivityRequestContext getLineRequestContext(
			int commandCopertionLineDetail, String stratid) {
		ActivityRequestContext customCommand = new ActivityRequestContext(commandCopertionLineDetail);
		customCommand.setStrategyId(stratid);
		return customCommand;
	}

	/**
	 * Rank page and rank type go to setRankMorePage and setRankeType, separate from the fields
	 * used by getRankingRequestContext.
	 */
	public static ActivityRequestContext getRankingMoreRequestContext(
			int commandCopertionmore, int rankPage, int rankType) {
		ActivityRequestContext customCommand = new ActivityRequestContext(commandCopertionmore);
		customCommand.setRankMorePage(rankPage);
		customCommand.setRankeType(rankType);
		return customCommand;
	}
	
	/**
	 * Only the push state string is stored.
	 */
	public static ActivityRequestContext getPushNewsCollectContext(int invokeCommandId,String pstate) {
		ActivityRequestContext customCommand = new ActivityRequestContext(invokeCommandId);
		customCommand.setPushState(pstate);
			return customCommand;
	}

	/**
	 * Several arguments land in fields with other names: tel becomes the mobile number, handid the
	 * username, trim the ptype, and ocode the code.
	 */
	public static ActivityRequestContext getOrderNumberRequestContext(
			int commandOrdernumber, String userid, String stratid, String price, String tel, String truename
			, String handid, String trim,String rcode,String ocode) {
		ActivityRequestContext customCommand = new ActivityRequestContext(commandOrdernumber);
		customCommand.setUserid(userid);
		customCommand.setStratid(stratid);
		customCommand.setPrice(price);
		customCommand.setMobileNumber(tel);
		customCommand.setTrueName(truename);
		customCommand.setUsername(handid);
		customCommand.setPtype(trim);
		customCommand.setRcode(rcode);
		customCommand.setCode(ocode);
		return customCommand;
	}

	/**
	 * Unlike getOrderNumberRequestContext, this sends tel to setMobile and handid to setUserName,
	 * and sets no price or strategy.
	 */
	public static ActivityRequestContext getFreeOrderRequestContext(
			int commandFreeorder, String userId, String tel, String truename
			, String handid,String rcode,String ocode) {
		ActivityRequestContext customCommand = new ActivityRequestContext(commandFreeorder);
		customCommand.setUserid(userId);
		customCommand.setMobile(tel);
		customCommand.setTrueName(truename);
		customCommand.setUserName(handid);
		customCommand.setRcode(rcode);
		customCommand.setCode(ocode);
		return customCommand;
	}

	/**
	 * The token argument is stored through setIsmd5code along with the user and strategy ids.
	 */
	public static ActivityRequestContext getIsOrderRequestContext(
			int commandIsorder, String uid, String stratid, String token) {
		ActivityRequestContext customCommand = new ActivityRequestContext(commandIsorder);
		customCommand.setIsuid(uid);
		customCommand.setIsstrid(stratid);
		customCommand.setIsmd5code(token);
		return customCommand;
	}

	/**
	 * getProfitRequestContext and getEvalRequestContext share this body and both store the id
	 * through setStrayId.
	 */
	public static ActivityRequestContext getProfitRequestContext(
			int commandProfit, String stratId) {
		ActivityRequestContext customCommand = new ActivityRequestContext(commandProfit);
		customCommand.setStrayId(stratId);
		return customCommand;
	}

	public static ActivityRequestContext getEvalRequestContext(
			int commandEvaluation, String stratId) {
		ActivityRequestContext customCommand = new ActivityRequestContext(commandEvaluation);
		customCommand.setStrayId(stratId);
		return customCommand;
	}
	
	/**
	 * The int argument is the command id despite its name, and the infoUrl string goes into the
	 * platform type field. The id becomes the broker id.
	 */
	public static ActivityRequestContext getTradeRequestContext(
			int PlatformType,String infoUrl, String id) {
		ActivityRequestContext customCommand = new ActivityRequestContext(PlatformType);
		customCommand.setBrokerId(id);
		customCommand.setPlatformType(infoUrl);
		return customCommand;
	}
	
	/**
	 * Same as the three-argument overload, without a broker id.
	 */
	public static ActivityRequestContext getTradeRequestContext(
			int PlatformType,String infoUrl) {
		ActivityRequestContext customCommand = new ActivityRequestContext(PlatformType);
		customCommand.setPlatformType(infoUrl);
		return customCommand;
	}
	
	/**
	 * The bitmap is handed to setBitmap together with the title and URL.
	 */
	public static ActivityRequestContext getShareNewsContext(int invokeCommandId,String title,Bitmap bitmap,String url) {
		ActivityRequestContext customCommand = new ActivityRequestContext(invokeCommandId);
		customCommand.setTitle(title);
		customCommand.setBitmap(bitmap);
		customCommand.setUrl(url);
		return customCommand;
	}
	
	/**
	 * Sets the same five user and cookie fields as getMyGoodsListRequestContext and adds the local
	 * stock list through setM_dataList.
	 */
	public static ActivityRequestContext getMyGoodesManageRequestContext(
			int invokeCommandId,String userId,String userName,String userToken,String snapCookie,String loginState,
			Vector<LocalStockData> m_dataList) {
		ActivityRequestContext customCommand = new ActivityRequestContext(invokeCommandId);
		customCommand.setUserId(userId);
		customCommand.setUserName(userName);
		customCommand.setSnapCookie(snapCookie);
		customCommand.setUsertoken(userToken);
		customCommand.setLoginStateCookie(loginState);
		customCommand.setM_dataList(m_dataList);
		return customCommand;
	}
	
	  /**
	   * Only the pid is set, as in the pid overload of getNewsRequestContext, minus the page.
	   */
	  public static ActivityRequestContext getGoldDataRequestContext(
		       int invokeCommandId, String pid) {
	    ActivityRequestContext customCommand = new ActivityRequestContext(
	        invokeCommandId);
	    customCommand.setPid(pid);
	    return customCommand;
	  }
	  
	  /**
	   * Builds a bare context carrying only the caller's command id.
	   */
	  public static ActivityRequestContext getRollingPicRequestContext(int invokeCommandId) {
		    ActivityRequestContext customCommand = new ActivityRequestContext(
		        invokeCommandId);
		    return customCommand;
		  }
	
}
