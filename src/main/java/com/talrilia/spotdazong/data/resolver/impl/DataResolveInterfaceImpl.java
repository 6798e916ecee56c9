/*
 * Turns screen requests into request packages and turns the response data those packages later
 * carry back into typed result lists. getRequestPackage reads the request id from an
 * ActivityRequestContext and builds the matching DataPackage. getData later reads the same id from
 * that package and sends its payload to a parser for the format that id receives. The formats are
 * delimited text, String arrays and String[][] rows, JSON wrapped in parentheses, and XML that is
 * either parsed or kept raw. The only shared state is the pair of ZJS fields, which are reset each
 * time a COMMAND_LAYOUT_ZJS request package is built.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import com.talrilia.spotdazong.FundFlowActivity;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.com.data.request.CLCSPackage;
import com.talrilia.spotdazong.com.data.request.CRankingMorePackage;
import com.talrilia.spotdazong.com.data.request.CRankingPackage;
import com.talrilia.spotdazong.com.data.request.CoperPackage;
import com.talrilia.spotdazong.com.data.request.CoperationDetaiPackage;
import com.talrilia.spotdazong.com.data.request.DataPackage;
import com.talrilia.spotdazong.com.data.request.DetailPackage;
import com.talrilia.spotdazong.com.data.request.EvaPackage;
import com.talrilia.spotdazong.com.data.request.FeedbackPackage;
import com.talrilia.spotdazong.com.data.request.FreeOrderPackage;
import com.talrilia.spotdazong.com.data.request.FundFlowPackage;
import com.talrilia.spotdazong.com.data.request.GoldDataPackage;
import com.talrilia.spotdazong.com.data.request.IsOrderPackage;
import com.talrilia.spotdazong.com.data.request.LocalSearchPackage;
import com.talrilia.spotdazong.com.data.request.LoginPackage;
import com.talrilia.spotdazong.com.data.request.MultiSnapShotPackage;
import com.talrilia.spotdazong.com.data.request.MyGoodsListPackage;
import com.talrilia.spotdazong.com.data.request.MyGoodsManage;
import com.talrilia.spotdazong.com.data.request.MyOrderPackage;
import com.talrilia.spotdazong.com.data.request.MystockInfoPackage;
import com.talrilia.spotdazong.com.data.request.NewsHuaweiPushPackage;
import com.talrilia.spotdazong.com.data.request.NewsListPackage;
import com.talrilia.spotdazong.com.data.request.NewsPackage;
import com.talrilia.spotdazong.com.data.request.NewsPushCollectPackage;
import com.talrilia.spotdazong.com.data.request.NewsPushPackage;
import com.talrilia.spotdazong.com.data.request.OrderManagerPackage;
import com.talrilia.spotdazong.com.data.request.OrderNumberPackage;
import com.talrilia.spotdazong.com.data.request.PositonPackage;
import com.talrilia.spotdazong.com.data.request.ProfitPackage;
import com.talrilia.spotdazong.com.data.request.RegisterPackage;
import com.talrilia.spotdazong.com.data.request.ReportPackage;
import com.talrilia.spotdazong.com.data.request.RollingPicPackage;
import com.talrilia.spotdazong.com.data.request.SearchPackage;
import com.talrilia.spotdazong.com.data.request.ShareNewsPackage;
import com.talrilia.spotdazong.com.data.request.SingleGoodsF10Package;
import com.talrilia.spotdazong.com.data.request.SingleSnapshotPackage;
import com.talrilia.spotdazong.com.data.request.SoftwareUpdate;
import com.talrilia.spotdazong.com.data.request.StockFqPackage;
import com.talrilia.spotdazong.com.data.request.StrategyDetailPackage;
import com.talrilia.spotdazong.com.data.request.StrategyLinePackage;
import com.talrilia.spotdazong.com.data.request.TimeContentJsonPackage;
import com.talrilia.spotdazong.com.data.request.TimeContentPackage;
import com.talrilia.spotdazong.com.data.request.TradePackage;
import com.talrilia.spotdazong.com.data.request.TransactionPackage;
import com.talrilia.spotdazong.com.data.request.YaoYaoGuPackage;
import com.talrilia.spotdazong.data.resolver.DataResolveInterface;
import com.talrilia.spotdazong.util.LogUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataResolveInterfaceImpl implements DataResolveInterface {

	/**
	 * Separator for the text formats. In the plain time-share text it ends the header and then
	 * separates records. In getFQDataContext it separates records, and the JSON branches use it to
	 * join and re-split values.
	 */
	public static final String COMPARTA = ";";

	/**
	 * Field separator inside one record, used for the header part of time-share text and for each
	 * FQ record.
	 */
	public static final String COMPARTB = ",";

	/**
	 * Holds ZJS snapshot rows; in this class it is only emptied, by clearZhongjinsuoData, together
	 * with zhongjinsuototal.
	 */
	private ArrayList<StockDataContext> zhongjinsuodatalist = new ArrayList<StockDataContext>();

	/**
	 * Count paired with zhongjinsuodatalist, set back to 0 by clearZhongjinsuoData when a ZJS
	 * request is built.
	 */
	private int zhongjinsuototal = 0;

	/**
	 * Maps the request id to a package type and copies the fields that type needs from the
	 * context. The package keeps the same id, so getData can later pick the parser that matches.
	 * It returns null when the context is null or when no case matches the id.
	 */
	public DataPackage getRequestPackage(ActivityRequestContext requestParam) {
		DataPackage dp = null;
		if (requestParam != null) {
			int requestID = requestParam.getRequestID();

			// The cases are R.string resource ints used as command codes. Stacked cases share one
			// constructor, so adding an id to a group gives it that group's package and arguments.
			switch (requestID) {
			case R.string.COMMAND_LOGIN:
				dp = new LoginPackage(requestID, requestParam.getUsername(),
						requestParam.getPassword());
				break;
			case R.string.COMMAND_REG:
				dp = new RegisterPackage(requestID, requestParam.getUsername(),
						requestParam.getEmail(), requestParam.getMobile());
				break;
			// Paged snapshot form: block, sort column, direction, start index, row count and
			// commodity id. arrayToStockBeanList later reads the start index and total back from
			// this package to number the rows.
			case R.string.COMMAND_LAYOUT_ZDPH:
			case R.string.COMMAND_LAYOUT_DSS:
			case R.string.COMMAND_LAYOUT_WAIPAN:
			case R.string.COMMAND_LAYOUT_SQS:
			case R.string.COMMAND_LAYOUT_HSB:
			case R.string.COMMAND_LAYOUT_HB:
			case R.string.COMMAND_LAYOUT_SB:
			case R.string.COMMAND_LAYOUT_ZSS:
			case R.string.COMMAND_LAYOUT_CHENGFEN:
			case R.string.COMMAND_FUND_OPEN:
			case R.string.COMMAND_FUND_CLOSE:
			case R.string.COMMAND_BOND_COUNTRY:
			case R.string.COMMAND_BOND_ENTERPRISE:
			case R.string.COMMAND_BOND_FINANCE:
			case R.string.COMMAND_BOND_CONVERT:
			case R.string.COMMAND_LAYOUT_BOHAIXIANHUO:
				dp = new MultiSnapShotPackage(requestID,
						requestParam.getBlock(), requestParam.getSortitle(),
						requestParam.getDirection(),
						requestParam.getStartIndex(), requestParam.getNumber(),
						requestParam.getCommodityid());
				break;
			case R.string.COMMAND_LAYOUT_YYG:
				dp = new YaoYaoGuPackage(requestID);
				break;
			// Code-list snapshot form: rows come from an explicit multi-code list plus exchanges,
			// sort title and type, rather than from a block and a page.
			case R.string.COMMAND_LAYOUT_ZLHY:
			case R.string.COMMAND_LAYOUT_ZXG:
			case R.string.COMMAND_LAYOUT_ZJLL:
			case R.string.COMMAND_PMD_MARK:
			case R.string.COMMAND_LAYOUT_QUANQIUGUZHI:
			case R.string.COMMAND_LAYOUT_WAIHUI:
			case R.string.COMMAND_LAYOUT_BOCE_ZXG:
				dp = new MultiSnapShotPackage(requestID, requestParam.getMultiCode(),
						requestParam.getFutureExchanges(), requestParam.getSortitle(), requestParam.getType());
				break;
			case R.string.COMMAND_LAYOUT_SEARCH:
				dp = new SearchPackage(requestID, requestParam.getSearchStr(), requestParam.getStartIndex(),
						requestParam.getEndIndex());
				break;
			// K-line requests go out as the JSON variant of the time-content package. Its time
			// type and stock code are read back in jsonToStockImageBeanList.
			case R.string.COMMAND_LAYOUT_KLINE:
			case R.string.COMMAND_KL_MIN:
			case R.string.COMMAND_KL_FIVE_MIN:
			case R.string.COMMAND_KL_FIFTEEN_MIN:
			case R.string.COMMAND_KL_THIRTY_MIN:
			case R.string.COMMAND_KL_HOUR:
			case R.string.COMMAND_KL_YEAR:
			case R.string.COMMAND_KL_MONTH:
			case R.string.COMMAND_KL_WEEK:
			case R.string.COMMAND_KL_SEASON:
				dp = new TimeContentJsonPackage(requestID, requestParam.getInnerCode(), requestParam.getStockCode(),
						requestParam.getStockMark(), requestParam.getTimeType(), requestParam.getKlDate(), 240);
				break;
			// Gets the same TimeContentPackage arguments as the real-time group below, but is kept
			// as its own case.
			case R.string.COMMAND_FUND_RT:
				dp = new TimeContentPackage(requestID, requestParam.getInnerCode(), requestParam.getStockCode(),
						requestParam.getTimeType(), requestParam.getCapability(), requestParam.getReqnumber(),
						requestParam.getStarttime());
				break;
			case R.string.COMMAND_LAYOUT_RT:
			case R.string.COMMAND_LAYOUT_RT_ZS:
			case R.string.COMMAND_GOLD_SILVER_RT:
			case R.string.COMMAND_HK_RT_ZS:
			case R.string.COMMAND_INDEX_FUTURES_RT:
			case R.string.COMMAND_LAYOUT_RT_BOCE:
				dp = new TimeContentPackage(requestID, requestParam.getInnerCode(),
						requestParam.getStockCode(), requestParam.getTimeType(), requestParam.getCapability(),
						requestParam.getReqnumber(), requestParam.getStarttime());
				break;
			case R.string.COMMAND_STOCK_OFFER:
			case R.string.COMMAND_HK_STOCK_OFFER:
			case R.string.COMMAND_STOCKFUTURES_OFFER:
			case R.string.COMMAND_FUND_OFFER:
				dp = new SingleSnapshotPackage(requestID,
						requestParam.getInnerCode());
				break;
			case R.string.COMMAND_GET_MYGOODS:
				dp = new MyGoodsListPackage(requestID,
						requestParam.getUserId(), requestParam.getUserName(),
						requestParam.getUsertoken(), requestParam.getSnapCookie(),
						requestParam.getLoginStateCookie());
				break;
			case R.string.COMMAND_ADD_MYGOODS:
			case R.string.COMMAND_DEL_MYGOODS:
				dp = new MyGoodsManage(requestID, requestParam.getUserId(),
						requestParam.getUserName(), requestParam.getUsertoken(),
						requestParam.getSnapCookie(),
						requestParam.getLoginStateCookie(),
						requestParam.getM_dataList());
				break;
			case R.string.COMMAND_ADD_MYGOODS_:
			case R.string.COMMAND_DEL_MYGOODS_:
			case R.string.COMMAND_DELALL_MYGOODS:
				dp = new FeedbackPackage(requestID,
						requestParam.getContent(), requestParam.getEmail());
				break;
			case R.string.COMMAND_FEEDBACK:
				dp = new FeedbackPackage(requestID,
						requestParam.getContent(), requestParam.getEmail());
				break;
			case R.string.COMMAND_SOFT_UPDATE:
				dp = new SoftwareUpdate(requestID);
				break;
			case R.string.COMMAND_LAYOUT_FUNDFLOWCONTENT:
				dp = new FundFlowPackage(requestID,
						requestParam.getTempletType(),
						requestParam.getRankType(), requestParam.getPage(),
						requestParam.getCount());
				break;
			case R.string.COMMAND_LAYOUT_REPORTCONTENT:
				dp = new ReportPackage(requestID,
						requestParam.getStockNewsId());
				break;
			case R.string.COMMAND_LAYOUT_LOCALSEARCH:
			case R.string.COMMAND_LOCALSEARCH_ORIGINAL:
			case R.string.COMMAND_ZHULIHEYUE:
			case R.string.COMMAND_BISHOU:
			case R.string.COMMAND_LOCALSEARCH_SPOT_ORIGINAL:
			case R.string.COMMAND_LAYOUT_SPOT_LOCALSEARCH:
				dp = new LocalSearchPackage(requestID, requestParam.getTimeStamp());
				break;
			// The ZJS fields are reset here, when the request is built, before the snapshot
			// package is created. Any rows held from an earlier ZJS request are dropped before a
			// new one goes out.
			case R.string.COMMAND_LAYOUT_ZJS:
				clearZhongjinsuoData();
				dp = new MultiSnapShotPackage(requestID,
						requestParam.getBlock(), requestParam.getSortitle(),
						requestParam.getDirection(),
						requestParam.getStartIndex(), requestParam.getNumber(),
						requestParam.getCommodityid());
				break;
			case R.string.COMMAND_LAYOUT_REPORT:
				dp = new ReportPackage(requestID,
						requestParam.getReportType(),
						requestParam.getReportPage(),
						requestParam.getReportCount());
				break;
			// The list request carries a pid and page; the content request below carries only the
			// article id.
			case R.string.COMMAND_STOCK_NEWS:
				dp = new NewsPackage(requestID, requestParam.getPid(), requestParam.getPage());
				break;
			case R.string.COMMAND_STOCK_NEWSCONTENT:
				dp = new NewsPackage(requestID, requestParam.getStockNewsId());
				break;

			// All three news list ids send only the news type. Their replies come back as
			// String[][] rows for arrayToNewsTitleList.
			case R.string.COMMAND_NEWS:
			case R.string.COMMAND_NEWS_JP:
			case R.string.COMMAND_NEWS_PMD:
				dp = new NewsListPackage(requestID, requestParam.getNewsType());
				break;

			case R.string.COMMAND_MYSTOCK_NEWS:
			case R.string.COMMAND_MYSTOCK_NOTICE:
			case R.string.COMMAND_MYSTOCK_REPORT:
			case R.string.COMMAND_FUND_NEWS:
			case R.string.COMMAND_FUND_NOTICE:
			case R.string.COMMAND_BOND_NOTICE:
				dp = new MystockInfoPackage(requestID, requestParam.getMultiCode(), requestParam.getPage(),
						requestParam.getCount());
				break;

			// The three content ids build identical packages that differ only in request id, so
			// getData can still tell them apart.
			case R.string.COMMAND_MYSTOCK_NEWSCONTENT:
				dp = new MystockInfoPackage(requestID,
						requestParam.getStockNewsId());
				break;
			case R.string.COMMAND_MYSTOCK_NOTICECONTENT:
				dp = new MystockInfoPackage(requestID,
						requestParam.getStockNewsId());
				break;
			case R.string.COMMAND_MYSTOCK_REPORTCONTENT:
				dp = new MystockInfoPackage(requestID,
						requestParam.getStockNewsId());
				break;
			case R.string.COMMAND_LAYOUT_DETAIL:
			case R.string.COMMAND_LAYOUT_PRICE:
				dp = new DetailPackage(requestID, requestParam.getInnerCode(), requestParam.getStockCode(), requestParam.getStockMark());
				break;
			// The reply is the ';' and ',' delimited text that getFQDataContext splits into
			// records.
			case R.string.COMMAND_STOCK_FQ:
				dp = new StockFqPackage(requestID, requestParam.getInnerCode());
				break;

			case R.string.COMMAND_NEWS_PUSH:
				dp = new NewsPushPackage(requestID, requestParam.getHxmt());
				break;
				
			case R.string.COMMAND_PUSH_COLLECT:
				dp = new NewsPushCollectPackage(requestID, requestParam.getPushState());
				break;
			case R.string.COMMAND_NEWS_HUAWEI_REGISTER:
				dp = new NewsHuaweiPushPackage(requestID, requestParam.getPushState());
				break;
			case R.string.COMMAND_COPERTION:
			case R.string.COMMAND_COPERTION_OP:
				dp = new CRankingPackage(requestID, requestParam.getType());
				break;
			case R.string.COMMAND_COPERTIONHOT:
				dp = new CLCSPackage(requestID, requestParam.getType());
				break;
			case R.string.COMMAND_COPERTIONMORE:
				dp = new CRankingMorePackage(requestID, requestParam.getRankeType(), requestParam.getRankMorePage());
				break;
			// The blank lines between these cases are plain fall-through, so all three ids build
			// the same CoperPackage.
			case R.string.COMMAND_COPERTIONAll:

			case R.string.COMMAND_COPERTIONAll_ST:

			case R.string.COMMAND_COPERTIONAll_ST_TT:

				dp = new CoperPackage(requestID, requestParam.getTyleid(),
						requestParam.getCluserid(),
						requestParam.getPageCoper(),
						requestParam.getPageCount());
				break;
			case R.string.COMMAND_MYORDER:
			case R.string.COMMAND_MYORDER_OR:
				dp = new MyOrderPackage(requestID,
						requestParam.getPageOrder(),
						requestParam.getOrderPageSize(),
						requestParam.getOrderUid(), requestParam.getSource(),
						requestParam.getMyorderState());
				break;
			case R.string.COMMAND_DETAIL:
				dp = new CoperationDetaiPackage(requestID,
						requestParam.getUid(), requestParam.getStrategyid());
				break;
			case R.string.COMMAND_POSITION:
				dp = new PositonPackage(requestID, requestParam.getStragid());
				break;
			case R.string.COMMAND_TRANSIACTION:
				dp = new TransactionPackage(requestID,
						requestParam.getStragid(),
						requestParam.getPagesize(), requestParam.getSize());
				break;
			case R.string.COMMAND_ORDERMANAGER:
			case R.string.COMMAND_ORDERMANAGER_MA:
				dp = new OrderManagerPackage(requestID,
						requestParam.getMyPage(),
						requestParam.getMyPageSize(),
						requestParam.getMyuserId(), requestParam.getOrderState());
				break;
			case R.string.COMMAND_STRATEGYDETAIL:
				dp = new StrategyDetailPackage(requestID,
						requestParam.getStrategyId());
				break;
			case R.string.COMMAND_STRATEGYDLINE:
				dp = new StrategyLinePackage(requestID,
						requestParam.getStrategyId());
				break;
			case R.string.COMMAND_ORDERNUMBER:
				dp = new OrderNumberPackage(requestID,
						requestParam.getUserid(),
						requestParam.getStratid(), requestParam.getPrice(),
						requestParam.getMobileNumber(),
						requestParam.getTrueName(), requestParam.getUsername(),
						requestParam.getPtype(), requestParam.getRcode(),
						requestParam.getCode());
				break;
			case R.string.COMMAND_FREEORDER:
				dp = new FreeOrderPackage(requestID,
						requestParam.getUserid(), requestParam.getMobile(),
						requestParam.getTrueName(), requestParam.getUserName(),
						requestParam.getRcode(), requestParam.getCode());
				break;
			case R.string.COMMAND_ISORDER:
				dp=new IsOrderPackage(requestID, requestParam.getIsuid(), requestParam.getIsstrid(), requestParam.getIsmd5code());
				break;
			case R.string.COMMAND_PROFIT:
			case R.string.COMMAND_LASTMOTH:
				dp = new ProfitPackage(requestID, requestParam.getStrayId());
				break;
			case R.string.COMMAND_EVALUATION:
				dp = new EvaPackage(requestID, requestParam.getStrayId());
				break;

			case R.string.NEWS_COMMAND_SHARE_NEWS:
				dp = new ShareNewsPackage(requestID,
						requestParam.getTitle(),
						requestParam.getBitmap(), requestParam.getUrl());
				break;

			// These quote ids build a TimeContentPackage. Its getReqKey value is appended as the
			// last token when the quote reply is parsed.
			case R.string.COMMAND_LAYOUT_RT_QUOTE:
			case R.string.COMMAND_LAYOUT_RT_QUOTE_ZJS:
			case R.string.COMMAND_LAYOUT_RT_QUOTE_BOCE:
				dp = new TimeContentPackage(requestID,
						requestParam.getInnerCode(),
						requestParam.getStockCode(), requestParam.getTimeType(), requestParam.getCapability(),
						requestParam.getReqnumber(), requestParam.getStarttime());
				break;
			case R.string.COMMAND_GOLD_REQUEST:
				dp = new GoldDataPackage(requestID, requestParam.getPid());
				break;

			case R.string.COMMAND_ROLLING_PIC:
				dp = new RollingPicPackage(requestID);
				break;

			case R.string.COMMAND_FUND_NOTICECONTENT:
				dp = new NewsPackage(requestID, requestParam.getStockNewsId(), requestParam.getPage());
				break;
			case R.string.COMMAND_FUND_GS:
			case R.string.COMMAND_FUND_MANAGER:
			case R.string.COMMAND_FUND_GAINS:
			case R.string.COMMAND_FUND_DIVIDENT:
			case R.string.COMMAND_BOND_INFO:
			case R.string.COMMAND_BOND_USE:
			case R.string.COMMAND_BOND_FUNDPOSITION:
				dp = new SingleGoodsF10Package(requestID, requestParam.getStockCode());
				break;
			case R.string.COMMAND_BOND_NOTICECONTENT:
				dp = new MystockInfoPackage(requestID, requestParam.getStockNewsId(), requestParam.getSrc());
				break;
			// Trade requests differ only in arguments: broker list and update time need the
			// platform, download and package info also need a broker id, and phone needs neither.
			case R.string.COMMAND_TRADE_BROKER:
			case R.string.COMMAND_TRADE_UPDATETIME:
				dp = new TradePackage(requestID, requestParam.getPlatformType());
				break;
			case R.string.COMMAND_TRADE_DOWN:
			case R.string.COMMAND_TRADE_PKGINFO:
				dp = new TradePackage(requestID, requestParam.getBrokerId(), requestParam.getPlatformType());
				break;
			case R.string.COMMAND_TRADE_PHONE:
				dp = new TradePackage(requestID);
				break;

			// Unknown ids fall through here and leave dp null, which is what the caller receives.
			default:
				break;

			}
		}
		return dp;
	}

	/**
	 * Chooses a parser by the package's request id and returns its list. It returns null for a
	 * null package, for an id with no case, and for any exception thrown while parsing.
	 */
	public ArrayList<?> getData(DataPackage dataPackage) {
		ArrayList<?> list = null;
		if (dataPackage != null) {
			int requestID = dataPackage.getRequestID();
			// One try covers every parser. A ClassCastException from a payload of the wrong type,
			// or a JSON or index error, is logged and leaves list null, because list is only
			// assigned after a parser returns.
			try {
				switch (requestID) {
				case R.string.COMMAND_LOGIN:
					list = getLoginResult(requestID, dataPackage);
					break;
				case R.string.COMMAND_REG:
					list = getRegisterResult(requestID, dataPackage);
					break;
				
				// These ids and the large group below call the same parser. The parser itself
				// branches on WAIPAN and on the exchange-specific ids.
				case R.string.COMMAND_LAYOUT_WAIPAN:
				case R.string.COMMAND_LAYOUT_DSS:
				case R.string.COMMAND_LAYOUT_ZXG:
					list = arrayToStockBeanList(requestID, dataPackage);
					break;
					
				case R.string.COMMAND_LAYOUT_ZLHY:
				case R.string.COMMAND_LAYOUT_ZDPH:
				case R.string.COMMAND_LAYOUT_ZJLL:
				case R.string.COMMAND_LAYOUT_SQS:
				case R.string.COMMAND_LAYOUT_HSB:
				case R.string.COMMAND_LAYOUT_HB:
				case R.string.COMMAND_LAYOUT_SB:
				case R.string.COMMAND_LAYOUT_ZSS:
				case R.string.COMMAND_LAYOUT_CHENGFEN:
				case R.string.COMMAND_LAYOUT_ZJS:
				case R.string.COMMAND_PMD_MARK:
				case R.string.COMMAND_FUND_OPEN:
				case R.string.COMMAND_FUND_CLOSE:
				case R.string.COMMAND_BOND_COUNTRY:
				case R.string.COMMAND_BOND_ENTERPRISE:
				case R.string.COMMAND_BOND_FINANCE:
				case R.string.COMMAND_BOND_CONVERT:
				case R.string.COMMAND_LAYOUT_QUANQIUGUZHI:
				case R.string.COMMAND_LAYOUT_WAIHUI:
				case R.string.COMMAND_LAYOUT_BOHAIXIANHUO:
				case R.string.COMMAND_LAYOUT_BOCE_ZXG:
					list = arrayToStockBeanList(requestID, dataPackage);
					break;
				// Search and local-search delegate to arrayToStockBeanList, which also reads the
				// start index and total from a SearchPackage.
				case R.string.COMMAND_LAYOUT_SEARCH:
					list = arrayToSearchBeanList(requestID, dataPackage);
					break;
				case R.string.COMMAND_LAYOUT_YYG:
					list = arrayToYYGList(requestID, dataPackage);
					break;
				// Every real-time id lands here. arrayToStockImageBeanList then picks a JSON or a
				// delimited-text branch by id.
				case R.string.COMMAND_LAYOUT_RT:
				case R.string.COMMAND_LAYOUT_RT_ZS:
				case R.string.COMMAND_GOLD_SILVER_RT:
				case R.string.COMMAND_HK_RT_ZS:
				case R.string.COMMAND_INDEX_FUTURES_RT:
				case R.string.COMMAND_LAYOUT_RT_BOCE:
				case R.string.COMMAND_FUND_RT:
				case R.string.COMMAND_LAYOUT_RT_QUOTE:
				case R.string.COMMAND_LAYOUT_RT_QUOTE_ZJS:
				case R.string.COMMAND_LAYOUT_RT_QUOTE_BOCE:
					list = arrayToStockImageBeanList(requestID, dataPackage);
					break;
				case R.string.COMMAND_LAYOUT_KLINE:
				case R.string.COMMAND_KL_MIN:
				case R.string.COMMAND_KL_FIVE_MIN:
				case R.string.COMMAND_KL_FIFTEEN_MIN:
				case R.string.COMMAND_KL_THIRTY_MIN:
				case R.string.COMMAND_KL_HOUR:
				case R.string.COMMAND_KL_YEAR:
				case R.string.COMMAND_KL_MONTH:
				case R.string.COMMAND_KL_WEEK:
				case R.string.COMMAND_KL_SEASON:
					list = jsonToStockImageBeanList(requestID, dataPackage);
					break;
				case R.string.COMMAND_STOCK_OFFER:
				case R.string.COMMAND_HK_STOCK_OFFER:
				case R.string.COMMAND_STOCKFUTURES_OFFER:
				case R.string.COMMAND_FUND_OFFER:
					list = arrayToStockOfferBeanList(requestID, dataPackage);
					break;
				case R.string.COMMAND_LAYOUT_LOCALSEARCH:
				case R.string.COMMAND_LOCALSEARCH_ORIGINAL:
				case R.string.COMMAND_LOCALSEARCH_SPOT_ORIGINAL:
				case R.string.COMMAND_LAYOUT_SPOT_LOCALSEARCH:
					list = arrayToLocalSearchBeanList(requestID, dataPackage);
					break;
				case R.string.COMMAND_LAYOUT_FUNDFLOWCONTENT:
					list = arrayToFundFlowList(requestID, dataPackage);
					break;
				case R.string.COMMAND_GET_MYGOODS:
					list = arrayToMyGoodsList(requestID, dataPackage);
					break;
				case R.string.COMMAND_ADD_MYGOODS:
				case R.string.COMMAND_DEL_MYGOODS:
				case R.string.COMMAND_DELALL_MYGOODS:
					list = getMyGoodsManageResult(requestID, dataPackage);
					break;
				case R.string.COMMAND_FEEDBACK:
					list = getFeedbackResult(requestID, dataPackage);
					break;
				case R.string.COMMAND_SOFT_UPDATE:
					list = getSoftUpdateResult(requestID, dataPackage);
					break;
				// These ids need no parsing at this layer. The raw text is wrapped in an
				// XmlDataContext for the screen to read.
				case R.string.COMMAND_LAYOUT_REPORTCONTENT:
				case R.string.COMMAND_LAYOUT_REPORT:
				case R.string.COMMAND_STOCK_NEWS:
				case R.string.COMMAND_STOCK_NEWSCONTENT:
				case R.string.COMMAND_MYSTOCK_NEWS:
				case R.string.COMMAND_MYSTOCK_NOTICE:
				case R.string.COMMAND_MYSTOCK_REPORT:
				case R.string.COMMAND_MYSTOCK_NEWSCONTENT:
				case R.string.COMMAND_MYSTOCK_NOTICECONTENT:
				case R.string.COMMAND_MYSTOCK_REPORTCONTENT:
				case R.string.COMMAND_NEWS_PUSH:
				case R.string.COMMAND_FUND_NEWS:
				case R.string.COMMAND_FUND_NOTICE:
				case R.string.COMMAND_FUND_NOTICECONTENT:
				case R.string.COMMAND_FUND_GS:
				case R.string.COMMAND_FUND_MANAGER:
				case R.string.COMMAND_FUND_GAINS:
				case R.string.COMMAND_FUND_DIVIDENT:
				case R.string.COMMAND_BOND_INFO:
				case R.string.COMMAND_BOND_USE:
				case R.string.COMMAND_BOND_FUNDPOSITION:
				case R.string.COMMAND_BOND_NOTICE:
				case R.string.COMMAND_BOND_NOTICECONTENT:
					list = getXmlDataContext(requestID, dataPackage);
					break;
				// The "more" ranking and the hot list share CLCSXml, and both strip whitespace
				// first.
				case R.string.COMMAND_COPERTIONMORE:
					list = rankeListhot(requestID, dataPackage);
					break;
				case R.string.COMMAND_COPERTIONHOT:
					list = rankeListCLCS(requestID, dataPackage);
					break;
				case R.string.COMMAND_STOCK_FQ:
					list = getFQDataContext(requestID, dataPackage);
					break;
				case R.string.COMMAND_COPERTION:
				case R.string.COMMAND_COPERTION_OP:
					list = freeRankeList(requestID, dataPackage);
					break;
				case R.string.COMMAND_COPERTIONAll:
				case R.string.COMMAND_COPERTIONAll_ST:
				case R.string.COMMAND_COPERTIONAll_ST_TT:
					list = coperList(requestID, dataPackage);
					break;
				case R.string.COMMAND_MYORDER:
				case R.string.COMMAND_MYORDER_OR:
					list = myOrderList(requestID, dataPackage);
					break;
				case R.string.COMMAND_DETAIL:
					list = copertionDetailList(requestID, dataPackage);
					break;
				case R.string.COMMAND_POSITION:
					list = positionList(requestID, dataPackage);
					break;
				case R.string.COMMAND_TRANSIACTION:
					list = transationList(requestID, dataPackage);
					break;
				case R.string.COMMAND_ORDERMANAGER:
				case R.string.COMMAND_ORDERMANAGER_MA:
					list = orderManagerList(requestID, dataPackage);
					break;
				case R.string.COMMAND_STRATEGYDETAIL:
					list = strategyDetailList(requestID, dataPackage);
					break;
				case R.string.COMMAND_STRATEGYDLINE:
					list = strategyLineList(requestID, dataPackage);
					break;
				case R.string.COMMAND_ORDERNUMBER:
					list = orderNumber(requestID, dataPackage);
					break;
				case R.string.COMMAND_FREEORDER:
					list = freeOrderList(requestID, dataPackage);
					break;
				case R.string.COMMAND_PROFIT:
					list = arrayToProfitList(requestID, dataPackage);
					break;
				case R.string.COMMAND_EVALUATION:
					list = arrayToEvalList(requestID, dataPackage);
					break;
				case R.string.COMMAND_LASTMOTH:
					list = arrayToLastProfitList(requestID, dataPackage);
					break;
				case R.string.COMMAND_GET_MYGOODS_:
					list = arrayToMyGoodsList2(requestID, dataPackage);
					break;
				case R.string.COMMAND_ADD_MYGOODS_:
				case R.string.COMMAND_DEL_MYGOODS_:
					list = getMyGoodsManageResult2(requestID, dataPackage);
					break;
				case R.string.COMMAND_NEWS:
				case R.string.COMMAND_NEWS_JP:
				case R.string.COMMAND_NEWS_PMD:
					list = arrayToNewsTitleList(requestID, dataPackage);
					break;
				// DETAIL and PRICE build the same DetailPackage but are parsed differently: DETAIL
				// gives one offer context built from JSON, PRICE gives one stock context per row.
				case R.string.COMMAND_LAYOUT_DETAIL:
					list = JsonToStockOfferBeanList(requestID, dataPackage);
					break;
				case R.string.COMMAND_LAYOUT_PRICE:
					list = jsonToStockBeanList(requestID, dataPackage);
					break;
				case R.string.COMMAND_GOLD_REQUEST:
					list = getGoldDataList(requestID, dataPackage);
					break;
				case R.string.COMMAND_ROLLING_PIC:
					list = getRollingPics(requestID, dataPackage);
					break;
				// Trade replies are also handed back as raw text in an XmlDataContext.
				case R.string.COMMAND_TRADE_BROKER:
				case R.string.COMMAND_TRADE_UPDATETIME:
				case R.string.COMMAND_TRADE_DOWN:
				case R.string.COMMAND_TRADE_PKGINFO:
				case R.string.COMMAND_TRADE_PHONE:
					list = getXmlDataContext(requestID, dataPackage);
					break;
				default:break;
				}
			} catch (Exception e) {
				LogUtils.e("getData erro", e.getMessage());
			}
		}
		return list;
	}
	
	/**
	 * Parses a JSON object with a count and a data array of {pictUrl, href} into one
	 * RollingPicContext holding every picture entry.
	 */
	public ArrayList<?> getRollingPics(int requestID, DataPackage dataPackage) throws Exception{
		String value = String.valueOf(dataPackage.getData());
		ArrayList<RollingPicContext> rollingPicContexts = null;
		if (value != null) {
			rollingPicContexts = new ArrayList<RollingPicContext>();
			RollingPicContext context = new RollingPicContext();
			JSONObject jsonObject = new JSONObject(value);
			// getInt and getJSONArray throw when their key is missing. The exception reaches
			// getData, which then returns null.
			int totalCount = jsonObject.getInt("count");
			context.setTotalCount(totalCount);
			JSONArray array = jsonObject.getJSONArray("data");
			// When the data array is empty the returned list is empty, with no context in it, so
			// the parsed count is not delivered.
			if (array != null && array.length() != 0) {
				ArrayList<RollingPicEntity> picEntities = new ArrayList<RollingPicEntity>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject2 = array.getJSONObject(i);
					String imageUrl = jsonObject2.getString("pictUrl");
					String contentUrl = jsonObject2.getString("href");
					RollingPicEntity rollingPicEntity = new RollingPicEntity();
					rollingPicEntity.setImageUrl(imageUrl);
					rollingPicEntity.setContentUrl(contentUrl);
					picEntities.add(rollingPicEntity);
				}
				context.setEntities(picEntities);
				rollingPicContexts.add(context);
			}

		}
		return rollingPicContexts;
	}
	
	
	/**
	 * Delegates to GoldDataContext.parseData with the pid taken back from the package. The cast
	 * means only a GoldDataPackage may reach this parser.
	 */
	private ArrayList<?> getGoldDataList(int requestID,DataPackage dataPackage)  throws Exception{
		String responseData = String.valueOf(dataPackage.getData());
		return CommonUtils.isNull(responseData) ? null : GoldDataContext.parseData(responseData,((GoldDataPackage) dataPackage).getPid());
	}

	/**
	 * Hands the text to the LastProfitXML pull parser. Any parse exception is swallowed here and
	 * becomes a null result, never an exception seen by getData.
	 */
	private ArrayList<?> arrayToLastProfitList(int requestID,
			DataPackage dataPackage) {
		try {
			String result = String.valueOf(dataPackage.getData());
			if (result != null) {
				LastProfitXML pullHandler = new LastProfitXML();
				return pullHandler.parse(result);
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Removes every whitespace character with replaceBlank before parsing with CLCSXml. A parse
	 * failure returns null.
	 */
	private ArrayList<?> rankeListCLCS(int requestID,
			DataPackage dataPackage) {
		try {
			String result = String.valueOf(dataPackage.getData());
			result=replaceBlank(result);
			if (result != null) {
				CLCSXml pullHandler = new CLCSXml();
				return pullHandler.parse(result);
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Parses evaluation XML with EvaluXML; failures are swallowed and give null.
	 */
	private ArrayList<?> arrayToEvalList(int requestID, DataPackage dataPackage) {
		try {
			String result = String.valueOf(dataPackage.getData());
			if (result != null) {
				EvaluXML pullHandler = new EvaluXML();
				return pullHandler.parse(result);
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Parses profit XML with ProfitXML; failures are swallowed and give null.
	 */
	private ArrayList<?> arrayToProfitList(int requestID, DataPackage dataPackage) {
		try {
			String result = String.valueOf(dataPackage.getData());
			if (result != null) {
				ProfitXML pullHandler = new ProfitXML();
				return pullHandler.parse(result);
			}
		} catch (Exception e) {
		}
		return null;
	}
	/**
	 * Parses the free-order reply with FreeOrderXML; exceptions give null.
	 */
	private ArrayList<?> freeOrderList(int requestID, DataPackage dataPackage) {
		try {
			String result = String.valueOf(dataPackage.getData());
			if (result != null) {
				FreeOrderXML pullHandler = new FreeOrderXML();
				return pullHandler.parse(result);
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Parses the order-number reply with OrderNumberXML; exceptions give null.
	 */
	private ArrayList<?> orderNumber(int requestID, DataPackage dataPackage) {
		try {
			String result = String.valueOf(dataPackage.getData());
			if (result != null) {
				OrderNumberXML pullHandler = new OrderNumberXML();
				return pullHandler.parse(result);
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Parses strategy line data with StrategyLineXML; exceptions give null.
	 */
	private ArrayList<?> strategyLineList(int requestID, DataPackage dataPackage) {
		try {
			String result = String.valueOf(dataPackage.getData());
			if (result != null) {
				StrategyLineXML pullHandler = new StrategyLineXML();
				return pullHandler.parse(result);
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Parses strategy detail with StrategyDetailXML; exceptions give null.
	 */
	private ArrayList<?> strategyDetailList(int requestID,
			DataPackage dataPackage) {
		try {
			String result = String.valueOf(dataPackage.getData());
			if (result != null) {
				StrategyDetailXML pullHandler = new StrategyDetailXML();
				return pullHandler.parse(result);
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Parses order management pages with OrderManagerXML; exceptions give null.
	 */
	private ArrayList<?> orderManagerList(int requestID,
			DataPackage dataPackage) {
		try {
			String result = String.valueOf(dataPackage.getData());
			if (result != null) {
				OrderManagerXML pullHandler = new OrderManagerXML();
				return pullHandler.parse(result);
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Parses transaction pages with TransactionXML; exceptions give null.
	 */
	private ArrayList<?> transationList(int requestID, DataPackage dataPackage) {
		try {
			String result = String.valueOf(dataPackage.getData());
			if (result != null) {
				TransactionXML pullHandler = new TransactionXML();
				return pullHandler.parse(result);
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Parses position data with PositonXML; exceptions give null.
	 */
	private ArrayList<?> positionList(int requestID, DataPackage dataPackage) {
		try {
			String result = String.valueOf(dataPackage.getData());
			if (result != null) {
				PositonXML pullHandler = new PositonXML();
				return pullHandler.parse(result);
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Parses cooperation detail with CoperDetailXML; exceptions give null.
	 */
	private ArrayList<?> copertionDetailList(int requestID,
			DataPackage dataPackage) {
		try {
			String result = String.valueOf(dataPackage.getData());
			if (result != null) {
				CoperDetailXML pullHandler = new CoperDetailXML();
				return pullHandler.parse(result);
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Parses the user's order pages with MyOrderXML; exceptions give null.
	 */
	private ArrayList<?> myOrderList(int requestID, DataPackage dataPackage) {
		try {
			String result = String.valueOf(dataPackage.getData());
			if (result != null) {
				MyOrderXML pullHandler = new MyOrderXML();
				return pullHandler.parse(result);
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Parses the three COPERTIONAll variants with CoperationXML; exceptions give null.
	 */
	private ArrayList<?> coperList(int requestID, DataPackage dataPackage) {
		try {
			String result = String.valueOf(dataPackage.getData());
			if (result != null) {
				CoperationXML pullHandler = new CoperationXML();
				return pullHandler.parse(result);
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Same steps as rankeListCLCS: whitespace is stripped and the text goes to CLCSXml, with
	 * failures giving null.
	 */
	private ArrayList<?> rankeListhot(int requestID, DataPackage dataPackage) {
		try {
			String result = String.valueOf(dataPackage.getData());
			result = replaceBlank(result);
			if (result != null) {
				CLCSXml pullHandler = new CLCSXml();
				return pullHandler.parse(result);
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Returns the string with all whitespace removed, for example " a b\n" becomes "ab". A null
	 * input gives the empty string rather than null.
	 */
	public static String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	/**
	 * Parses with CoperationDataContext. Although it declares throws, it swallows every exception
	 * and returns null instead.
	 */
	private ArrayList<?> freeRankeList(int requestID, DataPackage dataPackage)  throws Exception{
		try {
			String result = String.valueOf(dataPackage.getData());
			if (result != null) {
				CoperationDataContext pullHandler = new CoperationDataContext();
				return pullHandler.parse(result);
			}
		} catch (Exception e) {
		}
		return null;
	}
	
	/**
	 * Empties the ZJS rows and zeroes their count. getRequestPackage calls it before each ZJS
	 * snapshot request is built.
	 */
	private void clearZhongjinsuoData(){
		zhongjinsuototal = 0;
		zhongjinsuodatalist.clear();
	}
	
	/**
	 * Converts String[][] snapshot rows into StockDataContext beans. Each bean gets the reply
	 * total, a running index and, for some exchanges, a market-prefixed key in attribute 48. A
	 * null or empty payload gives null, and a payload that is not String[][] throws through to
	 * getData.
	 */
	private ArrayList<StockDataContext> arrayToStockBeanList(int requestID, DataPackage dataPackage) throws Exception{
		String[][] tempData = (String[][]) dataPackage.getData();
		if (null == tempData || tempData.length == 0) {
			return null;
		}

		// The WAIPAN path builds beans with only total and index, and does not set attribute 48.
		if(R.string.COMMAND_LAYOUT_WAIPAN == requestID){
			int size = tempData.length;
			ArrayList<StockDataContext> list = new ArrayList<StockDataContext>();
			// The total stays -1 unless the package is a paged snapshot package that carries one.
			int totalNum = -1;
			int startIndex = 0;

			if (dataPackage instanceof MultiSnapShotPackage) {
				startIndex = ((MultiSnapShotPackage) dataPackage).getStartIndex();
				totalNum = ((MultiSnapShotPackage) dataPackage).getTotal();
			} 

			// Empty rows are skipped but ii still advances. With startIndex 20, the fourth row is
			// indexed 23 even if an earlier row was empty.
			for (int ii = 0; ii < size; ii++) {
				if (isEmptyArray(tempData[ii])) {
					continue;
				}
				StockDataContext stock = StockDataContextParseUtil.arrayToBean(requestID, tempData[ii]);
				if (stock != null) {
					stock.setTotal(totalNum);
					if (requestID != R.string.COMMAND_LAYOUT_ZXG && requestID != R.string.COMMAND_LAYOUT_BOCE_ZXG && requestID != R.string.COMMAND_LAYOUT_ZJLL && requestID != R.string.COMMAND_PMD_MARK) {
						stock.setIndex(startIndex + ii);
					}
					// Logs the absolute row position beside attribute 4 for each kept bean.
					LogUtils.d(String.valueOf(startIndex + ii), stock.getAttributeByID(4));
					list.add(stock);
				}
			}
			return list;
		} else {
			// All other snapshot, search and local-search ids use this path.
			int size = tempData.length;
			ArrayList<StockDataContext> list = new ArrayList<StockDataContext>();
			int totalNum = -1;
			int startIndex = 0;

			if (dataPackage instanceof MultiSnapShotPackage) {
				startIndex = ((MultiSnapShotPackage) dataPackage).getStartIndex();
				totalNum = ((MultiSnapShotPackage) dataPackage).getTotal();
			} else if (dataPackage instanceof SearchPackage) {
				startIndex = ((SearchPackage) dataPackage).getStartIndex();
				totalNum = ((SearchPackage) dataPackage).getTotal();
			}

			for (int ii = 0; ii < size; ii++) {
				if (isEmptyArray(tempData[ii])) {
					continue;
				}
				StockDataContext stock = StockDataContextParseUtil.arrayToBean(requestID, tempData[ii]);
				if (stock != null) {
					stock.setTotal(totalNum);
					// Attribute 2 is read as the code and attribute 23 as the mark. The chain
					// below uses them to fill attribute 48.
					String code = stock.getAttributeByID(2);
					String mark = stock.getAttributeByID(23);
					// Only the first matching branch runs. ZXG and ZLHY copy the mark unchanged,
					// and BOHAIXIANHUO and BOCE_ZXG need a non-null mark but build "BOCE" plus the
					// code. DSS, ZSS and ZJS prefix the code with "dce", "czce" and "CFFEX".
					if (R.string.COMMAND_LAYOUT_ZXG == requestID && null != mark) {
						stock.setAttributeByID(48, mark);
					} else if (R.string.COMMAND_LAYOUT_ZLHY == requestID && null != mark) {
						stock.setAttributeByID(48, mark);
					} else if ((R.string.COMMAND_LAYOUT_BOHAIXIANHUO == requestID || R.string.COMMAND_LAYOUT_BOCE_ZXG == requestID) && null != mark) {
						stock.setAttributeByID(48, "BOCE" + code);
					} else if (R.string.COMMAND_LAYOUT_DSS == requestID && null != code) {
						stock.setAttributeByID(48, "dce" + code);
					} else if (R.string.COMMAND_LAYOUT_ZSS == requestID && null != code) {
						stock.setAttributeByID(48, "czce" + code);
					} else if (R.string.COMMAND_LAYOUT_SQS == requestID && null != code) {
						// SQS chooses the prefix from the code's start: "AG1" becomes "shfe2AG1",
						// "CU1" becomes "shfe3CU1", and any other code, such as "RB1", becomes
						// "shfeRB1".
						if (code.startsWith("AU") || code.startsWith("AG")) {
							stock.setAttributeByID(48, "shfe2" + code);
						} else if (code.startsWith("CU") || code.startsWith("AL") || code.startsWith("ZN") || code.startsWith("PB")) {
							stock.setAttributeByID(48, "shfe3" + code);
						} else {
							stock.setAttributeByID(48, "shfe" + code);
						}
					} else if (R.string.COMMAND_LAYOUT_ZJS == requestID && null != code) {
						stock.setAttributeByID(48, "CFFEX" + code);
					}

					// This exclusion list lacks BOCE_ZXG and ZJLL, so their rows are indexed in reply
					// order in this branch but not in the WAIPAN branch.
					if (requestID != R.string.COMMAND_LAYOUT_ZXG && requestID != R.string.COMMAND_PMD_MARK) {
						stock.setIndex(startIndex + ii);
					}
					LogUtils.d(String.valueOf(startIndex + ii), stock.getAttributeByID(4));
					list.add(stock);
				}
			}
			return list;
		}
	}
	
	/**
	 * Uses the snapshot parser unchanged. The paging values come from the SearchPackage branch in
	 * arrayToStockBeanList.
	 */
	private ArrayList<?> arrayToSearchBeanList(int requestID, DataPackage dataPackage) throws Exception{
		return arrayToStockBeanList(requestID, dataPackage);
	}
	
	/**
	 * Local search replies are also String[][] rows, so the snapshot parser handles them.
	 */
	private ArrayList<?> arrayToLocalSearchBeanList(int requestID, DataPackage dataPackage) throws Exception{
		return arrayToStockBeanList(requestID, dataPackage);
	}
	
	/**
	 * Builds a single ServiceImageDataContext from a real-time reply. The RT ids and the quote ids
	 * use JSON, and every other id uses plain delimited text. A null or empty reply gives null.
	 * Otherwise a one-element list is returned even when parsing inside fails, carrying whatever
	 * was set before the failure.
	 */
	private ArrayList<ServiceImageDataContext> arrayToStockImageBeanList(int requestID, DataPackage dataPackage) throws Exception{
		String responseData = String.valueOf(dataPackage.getData());
		ArrayList<ServiceImageDataContext> list = null;
		if(CommonUtils.isNull(responseData)){
			return list;
		}
		int colonIndex = 0;
		int totalLength = responseData.length();
		// The first ';' splits the plain-text reply into a ','-separated header and ';'-separated
		// records.
		int stockInfoIndex = responseData.indexOf(DataResolveInterfaceImpl.COMPARTA);
		ServiceImageDataContext stockImageData = new ServiceImageDataContext(requestID);
		try {
			// The time type comes from a TimeContentPackage. A SearchPackage forces 0, and other
			// package types leave the context's own default.
			if (dataPackage instanceof TimeContentPackage) {
				stockImageData.setTimetype(((TimeContentPackage) dataPackage).getTimeType());
			} else if (dataPackage instanceof SearchPackage) {
				stockImageData.setTimetype(0);
			}
			
			if ((R.string.COMMAND_LAYOUT_RT == requestID ||R.string.COMMAND_INDEX_FUTURES_RT == requestID|| R.string.COMMAND_GOLD_SILVER_RT == requestID || R.string.COMMAND_LAYOUT_RT_BOCE == requestID)) {
				// Drops the first character and the last two. For a reply of the form (json); the
				// opening parenthesis and the closing ");" are removed, leaving the JSON object.
				String strjson=responseData.substring(1,responseData.length()-2);
			    try {
					JSONObject jsonObjs = new JSONObject(strjson);
				    JSONArray jsonArray0 = jsonObjs.getJSONArray("Data");
				    JSONArray jsonArray = jsonArray0.getJSONArray(0);
				    StringBuffer  sb=new StringBuffer();
				    // Every entry of Data[0] is joined with ';' and then split again, so each
				    // entry becomes one bytes-data token.
				    for(int k=0; k<jsonArray.length(); k++){
				    	sb.append(jsonArray.opt(k).toString());
				    	sb.append(";");
				    }
				    
				    String strArray = sb.toString();
				    // Removes the trailing ';'. An empty Data[0] makes this substring(0, -1),
				    // which throws StringIndexOutOfBoundsException. That is not a JSONException,
				    // so the outer catch takes it and no bytes data is set.
				    strArray=strArray.substring(0, strArray.length()-1);
					String[] tempSplit = CommonUtils.split(strArray,DataResolveInterfaceImpl.COMPARTA);
					stockImageData.setBytesTempData(tempSplit);
					
				} catch (JSONException e) {
					System.out.println("Jsons parse error !");
					e.printStackTrace();
				}				
			} else if(R.string.COMMAND_LAYOUT_RT_QUOTE == requestID || R.string.COMMAND_LAYOUT_RT_QUOTE_ZJS == requestID || R.string.COMMAND_LAYOUT_RT_QUOTE_BOCE == requestID){
				String strjson=responseData.substring(1,responseData.length()-2);
				// The cast means a quote id must arrive in a TimeContentPackage. Any other type
				// throws here and is caught by the outer catch.
				String strFuturesMark = ((TimeContentPackage) dataPackage).getReqKey();
			    try {
					JSONObject jsonObjs = new JSONObject(strjson);
				    JSONArray jsonArray0 = jsonObjs.getJSONArray("Data");
				    // If Data or its first entry is empty, no temp data is set, but the context is
				    // still returned.
				    if(jsonArray0.length()>0){
				    	JSONArray jsonArray1 = jsonArray0.getJSONArray(0);
				    	if(jsonArray1.length()>0){
						    JSONArray jsonArray2 = jsonArray1.getJSONArray(0);					    
						    StringBuffer  sb=new StringBuffer();
						    for(int j=0; j<jsonArray2.length(); j++){
						    	sb.append(jsonArray2.opt(j).toString());
						    	sb.append(DataResolveInterfaceImpl.COMPARTA);
						    }
						    // The request key is appended as the last token. Values a, b with key
						    // K give "a;b;K", which splits into a, b, K.
						    sb.append(strFuturesMark);
						    
						    String strArray = sb.toString();
							String[] tempSplit = CommonUtils.split(strArray,DataResolveInterfaceImpl.COMPARTA);
							stockImageData.setTempData(tempSplit);
				    	}
				    }				    
				} catch (JSONException e) {
					System.out.println("Jsons parse error !");
					e.printStackTrace();
				}				
			} else {
				// Plain text: "x,y;p;q" sets temp data [x, y] and bytes data [p, q]. "x,y;" sets
				// only [x, y], because nothing follows the ';'. Text without ';' is split on ','
				// in full.
				if (stockInfoIndex != -1) {
					if (stockInfoIndex != -1) {
						stockImageData.setTempData(CommonUtils.split(responseData.substring(colonIndex, stockInfoIndex), DataResolveInterfaceImpl.COMPARTB));
					}
					if ((stockInfoIndex + 1) < totalLength) {
						stockImageData.setBytesTempData(CommonUtils.split(responseData.substring(stockInfoIndex + 1), DataResolveInterfaceImpl.COMPARTA));
					}
				} else {
					stockImageData.setTempData(CommonUtils.split(responseData, DataResolveInterfaceImpl.COMPARTB));
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Capacity 1 because every path yields exactly one context.
		list = new ArrayList<ServiceImageDataContext>(1);
		list.add(stockImageData);
		return list;
	}
	
	
	/**
	 * Only checks that the reply is non-empty. The returned offer context carries just the request
	 * id, and the reply text is not stored in it.
	 */
	private ArrayList<StockOfferDataContext> arrayToStockOfferBeanList(int requestID, DataPackage dataPackage) throws Exception{
		String responseData = String.valueOf(dataPackage.getData());
		ArrayList<StockOfferDataContext> list = null;
		if(CommonUtils.isNull(responseData)){
			return list;
		}
		StockOfferDataContext stockOffer = new StockOfferDataContext(requestID);
		list = new ArrayList<StockOfferDataContext>(1);
		list.add(stockOffer);
		return list;
	}
	
	
	/**
	 * Wraps the raw reply text unparsed in one XmlDataContext tagged with the request id. The
	 * screen for each id reads the XML itself.
	 */
	private ArrayList<XmlDataContext> getXmlDataContext(int requestID, DataPackage dataPackage) throws Exception{
		ArrayList<XmlDataContext> imageData = new ArrayList<XmlDataContext>(1);
		XmlDataContext context = new XmlDataContext(requestID);
		context.setXml(String.valueOf(dataPackage.getData()));
		imageData.add(context);
		return imageData;
	}
	
	
	/**
	 * Splits FQ text into ';' records of ',' fields. Each field is stored under the attribute id
	 * at the same position in RETURN_KEY_MAP's array for this request id.
	 */
	private ArrayList<StockFQDataContext> getFQDataContext(int requestID, DataPackage dataPackage) throws Exception{
		ArrayList<StockFQDataContext> stockFqList = new ArrayList<StockFQDataContext>();
		String requestData = String.valueOf(dataPackage.getData());
		// A record with more fields than this array has throws ArrayIndexOutOfBoundsException,
		// which getData turns into a null result.
		int ids[] = StockDataContextParseUtil.RETURN_KEY_MAP.get(requestID);
		// String.split drops trailing empty strings, so a trailing ';' does not produce an empty
		// record.
		String[] tempDatas = requestData.split(DataResolveInterfaceImpl.COMPARTA);
		for (int ii = 0; ii < tempDatas.length; ii++) {
			StockFQDataContext sfdc = new StockFQDataContext(requestID);
			String[] itemStrs = tempDatas[ii].split(DataResolveInterfaceImpl.COMPARTB);
			for (int index = 0; index < itemStrs.length; index++) {
				sfdc.setAttributeByID(ids[index], itemStrs[index]);
			}
			// Example: a rationed-share price of 10, rationed shares of 0.1 and dividends of 0.5
			// give param1 = 10*0.1 - 0.5 = 0.5. Sent shares of 0.2 and converted shares of 0.1
			// then give param2 = 1 + 0.2 + 0.1 + 0.1 = 1.4.
			double param1 = sfdc.getRationedSharesPrice() * sfdc.getRationedShares() - sfdc.getDividends();
			double param2 = 1 + sfdc.getSentShares() + sfdc.getIntoShares() + sfdc.getRationedShares();
			sfdc.setParam1(param1);
			sfdc.setParam2(param2);

			stockFqList.add(sfdc);
		}
		return stockFqList;
	}
	
	/**
	 * Builds one news context per non-empty row of String[][] as title, time, id. A null or empty
	 * payload gives null.
	 */
	private ArrayList<ServiceNewsDataContext> arrayToNewsTitleList(int requestID, DataPackage dataPackage) throws Exception{
		String[][] tempData = (String[][]) dataPackage.getData();
		if (null == tempData || tempData.length == 0) {
			return null;
		}
		int size = tempData.length;
		ArrayList<ServiceNewsDataContext> list = new ArrayList<ServiceNewsDataContext>();
		for (int ii = 0; ii < size; ii++) {
			if (isEmptyArray(tempData[ii])) {
				continue;
			}
			ServiceNewsDataContext sndc = new ServiceNewsDataContext(requestID);
			// Each non-empty row must have at least three entries. A shorter row throws, and
			// getData then returns null for the whole list.
			sndc.setNewstitle(tempData[ii][0]);
			sndc.setTime(tempData[ii][1]);
			sndc.setNewsid(tempData[ii][2]);
			list.add(sndc);
		}
		return list;
	}
	
	/**
	 * Reads login fields from the XML reply by plain text search instead of an XML parser. A
	 * non-empty reply always yields one User. Its state is -1 when the <error> or <userid> tag is
	 * missing.
	 */
	private ArrayList<User> getLoginResult(int requestID, DataPackage dataPackage) throws Exception{
		String responseData = String.valueOf(dataPackage.getData());
		
		ArrayList<User> list = null;
		if (!CommonUtils.isNull(responseData)) {
			User user = new User(dataPackage.getRequestID());
			list = new ArrayList<User>(1);

			int subIndex_1;
			int subIndex_2;

			// Each value runs from the end of the opening tag to the next '<'. For example,
			// "<error>0</error>" gives "0", and state 0.
			subIndex_1 = responseData.indexOf("<error>");
			if (subIndex_1 != -1) {
				subIndex_2 = responseData.indexOf('<', subIndex_1
						+ "<error>".length());
				if (subIndex_2 != -1) {
					// A value that is not an integer throws NumberFormatException. It is not
					// caught here, so getData returns null instead of a User.
					user.setState(Integer.parseInt(responseData.substring(
							subIndex_1 + "<error>".length(), subIndex_2)));
				}
				LogUtils.d("getLoginInfo", "error:" + user.getState());

				// The other fields are read only when <userid> exists. Without it the branch below
				// overwrites any parsed error code with -1.
				subIndex_1 = responseData.indexOf("<userid>");
				if (subIndex_1 != -1) {
					subIndex_2 = responseData.indexOf('<', subIndex_1
							+ "<userid>".length());
					if (subIndex_2 != -1) {
						user.setUserid(responseData.substring(subIndex_1
								+ "<userid>".length(), subIndex_2));
					}
					LogUtils.d("getLoginInfo", "userid:" + user.getUserid());
					subIndex_1 = responseData.indexOf("<username>");
					if (subIndex_1 != -1) {
						subIndex_2 = responseData.indexOf('<', subIndex_1
								+ "<username>".length());
						if (subIndex_2 != -1) {
							String name = responseData.substring(subIndex_1
									+ "<username>".length(), subIndex_2);
							if (name != null) {
								try {
									// The user name is URL-decoded as GBK. If decoding fails the
									// raw encoded text is kept.
									name = URLDecoder.decode(name, "GBK");
								} catch (Exception e) {
									LogUtils.d("getLoginInfo",
											"username:decode failed！");
								}
								user.setUsername(name);
							}

						}
						LogUtils
								.d("getLoginInfo", "username:" + user.getUsername());
					}
					subIndex_1 = responseData.indexOf("<cookie>");
					if (subIndex_1 != -1) {
						subIndex_2 = responseData.indexOf('<', subIndex_1
								+ "<cookie>".length());
						if (subIndex_2 != -1) {
							user.setUsertoken(responseData.substring(subIndex_1
									+ "<cookie>".length(), subIndex_2));
						}
						// Only the presence of the token is logged, not its value, and the same
						// holds for the two cookies below.
						LogUtils.d("getLoginInfo", "usertoken set:" + (user.getUsertoken() != null));
					}

					subIndex_1 = responseData.indexOf("<loginStateCookie>");    
					if(subIndex_1 != -1) {    
						subIndex_2 = responseData.indexOf('<', subIndex_1 + "<loginStateCookie>".length());    
						if(subIndex_2 != -1) {    
							user.setLoginStateCookie(responseData.substring(    
									subIndex_1 + "<loginStateCookie>".length(), subIndex_2));    
						}    
						LogUtils.d("getLoginInfo", "loginStateCookie set:" + (user.getLoginStateCookie() != null));    
					}   
					
					subIndex_1 = responseData.indexOf("<snapCookie>");    
					if(subIndex_1 != -1) {    
						subIndex_2 = responseData.indexOf('<', subIndex_1 + "<snapCookie>".length());    
						if(subIndex_2 != -1) {    
							user.setSnapCookie    (responseData.substring(    
									subIndex_1 + "<snapCookie>".length(), subIndex_2));    
						}    
						LogUtils.d("getLoginInfo", "snapCookie set:" + (user.getSnapCookie() != null));    
					}   
					
					// Missing username, cookie or snapCookie tags leave those fields unset but
					// still return the user.
					list.add(user);
				} else {
					user.setState(-1);
					list.add(user);
				}
			} else {
				// A reply without an <error> tag is treated as a failure with state -1.
				user.setState(-1);
				list.add(user);
			}
		}
		return list;
	}
	
	/**
	 * Parses the registration reply with RegisterContext. An empty reply or any parse exception
	 * leaves the result null.
	 */
	private ArrayList<User> getRegisterResult(int requestID, DataPackage dataPackage) throws Exception{
		String responseData = String.valueOf(dataPackage.getData());
		ArrayList<User> list = null;
		if (!CommonUtils.isNull(responseData)) {
			try {
				String result = String.valueOf(dataPackage.getData());
				if (result != null) {
					RegisterContext pullHandler = new RegisterContext();
					list = pullHandler.parse(result);
				}
			} catch (Exception e) {
			}
		}
		return list;
	}
	
	/**
	 * Reads the "message" and "list" strings from a JSON reply into one MyGoodsDataContext. An
	 * empty reply gives null.
	 */
	private ArrayList<MyGoodsDataContext> arrayToMyGoodsList(int requestID, DataPackage dataPackage) throws Exception{
		String responseData = String.valueOf(dataPackage.getData());
		LogUtils.d("geturl", "result=======" + responseData.toString());
		ArrayList<MyGoodsDataContext> list = null;
		if (CommonUtils.isNull(responseData)) {
			return list;
		}
		
		String message_data = "";
		String list_data = "";
		try {
			JSONObject json = new JSONObject(responseData);
			// If "message" is read but "list" is missing, the message is kept and the list stays
			// "". Invalid JSON leaves both as "".
			message_data = json.getString("message");
			list_data = json.getString("list");
		} catch (Exception ex) {

		}

		// A non-empty reply always returns one context, even when the JSON could not be read.
		list = new ArrayList<MyGoodsDataContext>(1);
		MyGoodsDataContext myGoods = new MyGoodsDataContext(requestID);
		myGoods.setMessage(message_data);
		myGoods.setList(list_data);
		list.add(myGoods);
		return list;
	}
	
	/**
	 * Returns null for an empty reply and otherwise an empty list. The reply content is not read.
	 */
	private ArrayList<MyGoodsDataContext> arrayToMyGoodsList2(int requestID, DataPackage dataPackage)  throws Exception{
		String responseData = String.valueOf(dataPackage.getData());
		ArrayList<MyGoodsDataContext> list = null;
		if (CommonUtils.isNull(responseData)) {
			return list;
		}
		list = new ArrayList<MyGoodsDataContext>(1);
		return list;
	}

	
	/**
	 * Same JSON reading as arrayToMyGoodsList: "message" and "list" default to "", and a non-empty
	 * reply always yields one context.
	 */
	private ArrayList<MyGoodsManageDataContext> getMyGoodsManageResult(int requestID, DataPackage dataPackage) throws Exception{
		String responseData = String.valueOf(dataPackage.getData());
		LogUtils.d("geturl", "result=======" + responseData.toString());
		ArrayList<MyGoodsManageDataContext> list = null;
		if (CommonUtils.isNull(responseData)) {
			return list;
		}
		String message_data = "";
		String list_data = "";
		try {
			JSONObject json = new JSONObject(responseData);
			message_data = json.getString("message");
			list_data = json.getString("list");
		} catch (Exception ex) {

		}
		list = new ArrayList<MyGoodsManageDataContext>(1);
		MyGoodsManageDataContext manageResult = new MyGoodsManageDataContext(requestID);
		manageResult.setMessage(message_data);
		manageResult.setList(list_data);
		list.add(manageResult);
		return list;
	}
	
	/**
	 * Stores the trimmed raw reply as msg; no JSON is parsed for these ids.
	 */
	private ArrayList<MyGoodsManageDataContext> getMyGoodsManageResult2(int requestID, DataPackage dataPackage) throws Exception{
		String responseData = String.valueOf(dataPackage.getData());
		ArrayList<MyGoodsManageDataContext> list = null;
		if (CommonUtils.isNull(responseData)) {
			return list;
		}
		String msg = responseData.trim();
		list = new ArrayList<MyGoodsManageDataContext>(1);
		MyGoodsManageDataContext manageResult = new MyGoodsManageDataContext(requestID);
		manageResult.setMsg(msg);
		list.add(manageResult);
		return list;
	}
	
	/**
	 * Always returns one feedback context. A null or empty reply is recorded as the text "failed".
	 */
	private ArrayList<FeedbackDataContext> getFeedbackResult(int requestID, DataPackage dataPackage) throws Exception{
		// A direct cast, so a payload that is not a String throws ClassCastException and getData
		// returns null.
		String responseData = (String)dataPackage.getData();
		ArrayList<FeedbackDataContext> list = new ArrayList<FeedbackDataContext>(1);
		FeedbackDataContext feedback = new FeedbackDataContext(requestID);
		if (CommonUtils.isNull(responseData)) {
			responseData = "failed";
		}
		feedback.setFeedBackResult(responseData);
		list.add(feedback);
		return list;
	}
	
	/**
	 * Reads version name, version code and download URL from the first three array entries. An
	 * array shorter than three throws, and getData returns null.
	 */
	private ArrayList<SoftwareUpdateDataContext> getSoftUpdateResult(int requestID, DataPackage dataPackage) throws Exception{
		String[] responseData = (String[])dataPackage.getData();
		ArrayList<SoftwareUpdateDataContext> list = null;
		if (isEmptyArray(responseData)) {
			return list;
		}
		list = new ArrayList<SoftwareUpdateDataContext>(1);
		SoftwareUpdateDataContext update = new SoftwareUpdateDataContext(requestID);
		update.setVersionName(responseData[0]);
		update.setVersionCode(responseData[1]);
		update.setSofturl(responseData[2]);
		list.add(update);
		return list;
	}
	
	/**
	 * Maps the four array entries in order to date, stock code, inner code and name. A null or
	 * empty array gives null.
	 */
	private ArrayList<YaoYaoGuDataContext> arrayToYYGList(int requestID, DataPackage dataPackage) throws Exception{
		String[] responseData = (String[])dataPackage.getData();
		ArrayList<YaoYaoGuDataContext> list = null;
		if (isEmptyArray(responseData)) {
			return list;
		}
		list = new ArrayList<YaoYaoGuDataContext>(1);
		YaoYaoGuDataContext yyg = new YaoYaoGuDataContext(requestID);
		yyg.setDate(responseData[0]);
		yyg.setStockCode(responseData[1]);
		yyg.setInnerCode(responseData[2]);
		yyg.setStockName(responseData[3]);
		list.add(yyg);
		return list;
	}
	
	/**
	 * Parses fund-flow text with FundFlowDataContextParseUtil and numbers each row across pages. A
	 * null payload throws NullPointerException at toString, which getData turns into null.
	 */
	private ArrayList<FundFlowDataContext> arrayToFundFlowList(int requestID, DataPackage dataPackage)throws Exception {
		String response = dataPackage.getData().toString();
		if(response == null || "".equals(response)){
			return null;
		}
		ArrayList<FundFlowDataContext> list = FundFlowDataContextParseUtil.parse(response, requestID);
		if (dataPackage instanceof FundFlowPackage) {
			FundFlowPackage fPackage = (FundFlowPackage) dataPackage;
			int page = fPackage.getPage();
			if (list != null) {
				int size = list.size();
				for (int i = 0; i < size; i++) {
					FundFlowDataContext fc = list.get(i);
					// Pages count from 1. With a REQUEST_COUNT of 20, the first row of page 3 gets
					// index (3 - 1) * 20 + 0 = 40.
					int index = (page - 1) * FundFlowActivity.REQUEST_COUNT + i;
					fc.setIndex(index);
				}
			}

		}
		return list;
	}
	
	/**
	 * Parses world-market text with WorldMarketDataContextParseUtil. Rows are returned without any
	 * index numbering.
	 */
	private ArrayList<WorldMarketDataContext> arrayToWorldMarketList(int requestID, DataPackage dataPackage)throws Exception {
		String response = dataPackage.getData().toString();
		if(response == null || "".equals(response)){
			return null;
		}
		ArrayList<WorldMarketDataContext> list = WorldMarketDataContextParseUtil.parse(response, requestID);
		
		return list;
	}
	
	/**
	 * Parses K-line JSON wrapped in parentheses. Data[0] becomes the bytes data, and the stock
	 * code and the fifth Data entry are stored as well. An empty reply gives null.
	 */
	private ArrayList<ServiceImageDataContext> jsonToStockImageBeanList(int requestID,
			DataPackage dataPackage) throws Exception{
		String responseData = String.valueOf(dataPackage.getData());
		ArrayList<ServiceImageDataContext> list = null;
		if(CommonUtils.isNull(responseData)){
			return list;
		}
		// If the JSON is invalid, strToJson returns null. The next line then throws
		// NullPointerException outside the try, and getData returns null.
		JSONObject json = strToJson(responseData);
		JSONArray jsonArray = json.getJSONArray("Data");
		JSONArray array = jsonArray.getJSONArray(0);
		ServiceImageDataContext stockImageData = new ServiceImageDataContext(requestID);
		try {
			stockImageData.setTimetype(((TimeContentJsonPackage) dataPackage).getTimeType());
			if (array != null && array.length() >= 0) {
				String[] str = new String[array.length()];
				for (int i = 0; i < array.length(); i++) {
					if (!array.isNull(i)) {
						String tempStr = array.getString(i);
						// Each non-null entry's text loses its first and last character, so the
						// text [a,b] becomes a,b. JSON null entries stay null in the array.
						str[i] = tempStr.substring(1, tempStr.length() - 1);
					}
				}
				stockImageData.setBytesTempData(str);
			}

			stockImageData.setStockCode(((TimeContentJsonPackage) dataPackage).getStockCode());
			// The fifth entry of Data is stored as the price width. A shorter Data array throws,
			// and the outer catch leaves that field unset.
			stockImageData.setPriceWidth(jsonArray.getString(4));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		list = new ArrayList<ServiceImageDataContext>(1);
		list.add(stockImageData);
		return list;
	}
	
	
	/**
	 * Parses a detail reply wrapped in parentheses. Data[0] becomes the bytes data, and the last
	 * two Data entries become the close price and the weight.
	 */
	private ArrayList<StockOfferDataContext> JsonToStockOfferBeanList(int requestID, DataPackage dataPackage) throws Exception{
		String responseData = String.valueOf(dataPackage.getData());
		ArrayList<StockOfferDataContext> list = null;
		if(CommonUtils.isNull(responseData)){
			return list;
		}
		JSONObject json = strToJson(responseData);
		JSONArray jsonArray = json.getJSONArray("Data");
		JSONArray array = jsonArray.getJSONArray(0);
		StockOfferDataContext stockOffer = new StockOfferDataContext(requestID);
		try {
			if (array != null && array.length() >= 0) {
				String[] str = new String[array.length()];
				for (int i = 0; i < array.length(); i++) {
					if (!array.isNull(i)) {
						String tempStr = array.getString(i);
						str[i] = tempStr.substring(1, tempStr.length() - 1);
					}
				}
				stockOffer.setBytesTempData(str);
			}
			// Positions are counted from the end, so any number of entries may sit before these
			// two.
			stockOffer.setClosePrice(jsonArray.getString(jsonArray.length() - 2));
			stockOffer.setStrWeight(jsonArray.getString(jsonArray.length() - 1));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		list = new ArrayList<StockOfferDataContext>(1);
		list.add(stockOffer);
		return list;
	}
	
	/**
	 * Turns each JSONArray row of Data[0] into a StockDataContext. Any failure, or an empty reply,
	 * returns null.
	 */
	private ArrayList<StockDataContext> jsonToStockBeanList(int requestID, DataPackage dataPackage) throws Exception {
		try {
			String responseData = String.valueOf(dataPackage.getData());
			if (CommonUtils.isNull(responseData)) {
				return null;
			}
			// Unlike strToJson, the slice ends at the last ')', so a ')' inside the JSON body does
			// not cut it short.
			int startIndex = responseData.indexOf("(");
			int endIndex = responseData.lastIndexOf(")");
			String data = responseData.substring(startIndex + 1, endIndex);
			JSONArray array = new JSONObject(data).getJSONArray("Data").getJSONArray(0);
			if (array != null && array.length() >= 0) {
				ArrayList<StockDataContext> list = new ArrayList<StockDataContext>();
				for (int index = 0; index < array.length(); index++) {
					if (!array.isNull(index)) {
						JSONArray tempArray = array.getJSONArray(index);
						// The JSONArray overload of arrayToBean is used, and rows for which it
						// returns null are dropped.
						StockDataContext stock = StockDataContextParseUtil.arrayToBean(requestID, tempArray);
						if (stock != null) {
							list.add(stock);
						}
					}
				}
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	
	/**
	 * Returns the JSON object found between the first '(' and the first ')', so the body must
	 * contain no ')' of its own. Invalid JSON returns null. Text without ')' makes substring throw
	 * StringIndexOutOfBoundsException.
	 */
	private static JSONObject strToJson(String responseData) {
		int startIndex = responseData.indexOf("(");
		int endIndex = responseData.indexOf(")");
		String data = responseData.substring(startIndex + 1, endIndex);
		JSONObject json = null;
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * True for a null or zero-length array. The row and array parsers use it to skip rows or
	 * return null.
	 */
	private static final boolean isEmptyArray(String[] array) {
		return (null == array) || (array.length == 0);
	}
}
