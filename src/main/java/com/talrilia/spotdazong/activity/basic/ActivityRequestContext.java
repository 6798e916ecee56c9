/*
 * A mutable, Serializable carrier of request parameters, tagged with the requestID given to its
 * only constructor, which also presets a few paging and sorting fields. Callers fill in only the
 * fields a given request needs through plain getters and setters. Every other field stays at its
 * Java default (0, false, null), except the two news lists, which start empty. Every instance
 * field except the transient bitmap goes through Java serialization. Several fields have
 * near-identical names but are separate, so a value set through one accessor is never seen through
 * another.
 */
package com.talrilia.spotdazong.activity.basic;

import android.graphics.Bitmap;

import com.talrilia.spotdazong.data.resolver.impl.LocalStockData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ActivityRequestContext implements Serializable {

	/**
	 * Default serialization compares this value, so changing it makes previously serialized
	 * instances fail with InvalidClassException. Adding fields does not, because fields missing
	 * from the stream take their Java defaults.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Set by the constructor and by setRequestID; no other code in this class reads or derives it.
	 */
	private int requestID;
	/**
	 * Reached through getSortitle and setSortitle, whose names differ from the field; the
	 * constructor starts it at 14.
	 */
	private int sorttitle;
	private int commodityid;
	/**
	 * Exposed only as getNumber and setNumber, not under its own name; the constructor starts it
	 * at 30.
	 */
	private int goodsnumber;
	private int startIndex;
	private int capability;
	private int endIndex;
	/**
	 * Read through isNeedRefresh() and written through setNeedRefresh, so the accessor names drop
	 * the field's prefix on the setter side.
	 */
	private boolean isNeedRefresh;
	private String newsType;
	private String searchStr;
	private String innerCode;
	private String reqnumber;
	private String starttime;
	/**
	 * stockColumn and stockCallback are reached only through getColumn/setColumn and
	 * getCallback/setCallback.
	 */
	private String stockColumn;
	private String stockCallback;
	private String stockCode;
	private String stockName;
	private String stockMark;
	private int block;
	/**
	 * username is a different field from userName, and userId from userid, MyuserId, uid and
	 * cluserid; each has its own accessor pair and none copies into another.
	 */
	private String username;
	private String userId;
	private String newsId;
	private int timeType;
	private String password;
	private String email;
	private String mobile;
	private String content;
	private String usertoken;
	private String snapCookie;
	private String loginStateCookie;
	private String stockversion;
	/**
	 * The explicit false matches the Java default; the accessors are getIsFromZXG and
	 * setIsFromZXG.
	 */
	private boolean isFromZXG = false;
	private String mobileNumber;
	private String trueName;

	public boolean getIsFromZXG() {
		return isFromZXG;
	}

	public void setIsFromZXG(boolean isFromZXG) {
		this.isFromZXG = isFromZXG;
	}

	/**
	 * Returns the held Vector itself, so changes made by the caller are seen by every holder of
	 * this object.
	 */
	public Vector<LocalStockData> getM_dataList() {
		return m_dataList;
	}

	public void setM_dataList(Vector<LocalStockData> m_dataList) {
		this.m_dataList = m_dataList;
	}

	public String getStockversion() {
		return stockversion;
	}

	public void setStockversion(String stockversion) {
		this.stockversion = stockversion;
	}

	public int getTimeType() {
		return timeType;
	}

	public void setTimeType(int timeType) {
		this.timeType = timeType;
	}

	public int getCapability() {
		return capability;
	}

	public void setCapability(int capability) {
		this.capability = capability;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUsertoken() {
		return usertoken;
	}

	public void setUsertoken(String usertoken) {
		this.usertoken = usertoken;
	}

	public String getSnapCookie() {
		return snapCookie;
	}

	public void setSnapCookie(String snapCookie) {
		this.snapCookie = snapCookie;
	}

	public String getLoginStateCookie() {
		return loginStateCookie;
	}

	public void setLoginStateCookie(String loginStateCookie) {
		this.loginStateCookie = loginStateCookie;
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	/**
	 * Serializing a non-null Vector writes each element, so every element's class must be
	 * Serializable or writeObject throws NotSerializableException.
	 */
	private  Vector<LocalStockData> m_dataList;
	
	private String date;
	private int type;
	
	/**
	 * Starts empty so getNewsIdList returns non-null until setNewsIdList is given null. On
	 * deserialization this initializer does not run; the stored list, possibly null, is restored
	 * instead.
	 */
	private List<String> newsIdList = new ArrayList<String>();
	/**
	 * Same rule as newsIdList: empty at construction, replaced wholesale by its setter, restored
	 * as-is on deserialization.
	 */
	private List<String> newsSrcList = new ArrayList<String>();
	private String multiCode;
	private String futureExchanges;
	private int tyleid;
	private int direction;

	private long timeStamp; // 时间戳

	private int reportType;
	private String pid;
	private int reportPage;
	private int reportCount;
	/**
	 * The paging counters page, count, pageCount, pageCoper, myPage, myPageSize, pageOrder,
	 * orderPageSize, size and pagesize are independent ints that start at 0; no accessor derives
	 * one from another.
	 */
	private int page;
	private int count;
	private int pageCount;
	private int pageCoper;
	private String stockNewsId;
	private int myPage;
	private int orderState;
	private String MyuserId;
	private int myPageSize;
	/**
	 * rankType and rankeType are two separate fields with separate accessors, as is rankMorePage.
	 */
	private int rankType;
	private int rankMorePage;
	private int rankeType;
	private int size;
	private int pagesize;
	private String userName;
	/**
	 * strategyId, strayId, and later strategyid, stratid and stragid are five distinct string
	 * fields; pick the accessor that matches the field the consuming request reads.
	 */
	private String strategyId;
	private String strayId;
	private String title;
	private String url;
	private int newsIndex;

	private String ptype;
	private String rcode;
	private String code;
	private String isuid;
	private String isstrid;
	private String ismd5code;

	private String userid;
	private String stratid;

	private String price;

	private String worldMarketType;

	private String fundFlowType;

	private int templetType;

	private String tabId;

	private String blogstockName;
	
	private String blogstockCode;

	/**
	 * A Bitmap is not Serializable, so this field is transient and is not carried through
	 * serialization.
	 */
	private transient Bitmap bitmap;

	private int f10type; // F10界面内的标示

	private String stragid;
	private String orderUid;

	private int source;

	private int pageOrder;

	private int orderPageSize;
	
	private String tradeTypeName;
	
	private String brokerId;// 券商id
	private String brokerName;// 券商名称
	private String platformType;
	

	public String getFutureExchanges() {
		return futureExchanges;
	}

	public void setFutureExchanges(String futureExchanges) {
		this.futureExchanges = futureExchanges;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getPageCoper() {
		return pageCoper;
	}

	public void setPageCoper(int pageCoper) {
		this.pageCoper = pageCoper;
	}

	public int getTyleid() {
		return tyleid;
	}

	public void setTyleid(int tyleid) {
		this.tyleid = tyleid;
	}

	public String getCluserid() {
		return cluserid;
	}

	public void setCluserid(String cluserid) {
		this.cluserid = cluserid;
	}

	/**
	 * Declared after its accessors; field placement has no effect on initialization here because
	 * it has no initializer.
	 */
	private String cluserid;

	public int getMyorderState() {
		return myorderState;
	}

	public void setMyorderState(int myorderState) {
		this.myorderState = myorderState;
	}

	/**
	 * A separate field from orderState; setting one leaves the other unchanged.
	 */
	private int myorderState;

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public int getPageOrder() {
		return pageOrder;
	}

	public void setPageOrder(int pageOrder) {
		this.pageOrder = pageOrder;
	}

	public int getOrderPageSize() {
		return orderPageSize;
	}

	public void setOrderPageSize(int orderPageSize) {
		this.orderPageSize = orderPageSize;
	}

	public String getOrderUid() {
		return orderUid;
	}

	public void setOrderUid(String orderUid) {
		this.orderUid = orderUid;
	}

	public String getStrategyid() {
		return strategyid;
	}

	public void setStrategyid(String strategyid) {
		this.strategyid = strategyid;
	}

	/**
	 * Returns uid, not userId or userid.
	 */
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	private String strategyid;
	private String uid;

	public String getStragid() {
		return stragid;
	}

	public void setStragid(String stragid) {
		this.stragid = stragid;
	}

	public int getF10type() {
		return f10type;
	}

	public void setF10type(int f10type) {
		this.f10type = f10type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTabId() {
		return tabId;
	}

	public void setTabId(String tabId) {
		this.tabId = tabId;
	}

	/**
	 * Returns null on an instance restored by deserialization, because the transient field is not
	 * written to the stream.
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Only the reference is held; the Bitmap is neither copied nor recycled by this class.
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getWorldMarketType() {
		return worldMarketType;
	}

	public void setWorldMarketType(String worldMarketType) {
		this.worldMarketType = worldMarketType;
	}

	public String getFundFlowType() {
		return fundFlowType;
	}

	public void setFundFlowType(String fundFlowType) {
		this.fundFlowType = fundFlowType;
	}

	public void setTempletType(int templetType) {
		this.templetType = templetType;
	}

	public void setRankType(int rankType) {
		this.rankType = rankType;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getTempletType() {
		return templetType;
	}

	public int getRankType() {
		return rankType;
	}

	public int getPage() {
		return page;
	}

	public int getCount() {
		return count;
	}

	public String getStrayId() {
		return strayId;
	}

	public void setStrayId(String strayId) {
		this.strayId = strayId;
	}

	public String getBlogstockName() {
		return blogstockName;
	}

	public void setBlogstockName(String blogstockName) {
		this.blogstockName = blogstockName;
	}
	
	public String getBlogstockCode() {
		return blogstockCode;
	}

	public void setBlogstockCode(String blogstockCode) {
		this.blogstockCode = blogstockCode;
	}

	public int getRankMorePage() {
		return rankMorePage;
	}

	public void setRankMorePage(int rankMorePage) {
		this.rankMorePage = rankMorePage;
	}

	public int getRankeType() {
		return rankeType;
	}

	public void setRankeType(int rankeType) {
		this.rankeType = rankeType;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getStrategyId() {
		return strategyId;
	}

	public void setStrategyId(String strategyId) {
		this.strategyId = strategyId;
	}

	public int getOrderState() {
		return orderState;
	}

	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}

	public String getMyuserId() {
		return MyuserId;
	}

	/**
	 * The field name starts with an uppercase letter, so the assignment needs no this qualifier to
	 * avoid the parameter.
	 */
	public void setMyuserId(String myuserId) {
		MyuserId = myuserId;
	}

	public int getMyPage() {
		return myPage;
	}

	public void setMyPage(int myPage) {
		this.myPage = myPage;
	}

	public int getMyPageSize() {
		return myPageSize;
	}

	public void setMyPageSize(int myPageSize) {
		this.myPageSize = myPageSize;
	}

	public int getRequestID() {
		return requestID;
	}

	public void setRequestID(int requestID) {
		this.requestID = requestID;
	}

	public boolean isNeedRefresh() {
		return isNeedRefresh;
	}

	public void setNeedRefresh(boolean isNeedRefresh) {
		this.isNeedRefresh = isNeedRefresh;
	}

	public int getBlock() {
		return block;
	}

	public void setBlock(int block) {
		this.block = block;
	}

	public int getCommodityid() {
		return commodityid;
	}

	/**
	 * The parameter named id is written into commodityid, which the constructor starts at 0.
	 */
	public void setCommodityid(int id) {
		this.commodityid = id;
	}

	/**
	 * Returns goodsnumber, 30 unless changed through setNumber.
	 */
	public int getNumber() {
		return goodsnumber;
	}

	public void setNumber(int goodsnumber) {
		this.goodsnumber = goodsnumber;
	}

	public int getSortitle() {
		return sorttitle;
	}

	public void setSortitle(int sorttitle) {
		this.sorttitle = sorttitle;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	public String getNewsType() {
		return newsType;
	}

	public void setNewsType(String newsType) {
		this.newsType = newsType;
	}

	public String getSearchStr() {
		return searchStr;
	}

	public void setSearchStr(String searchStr) {
		this.searchStr = searchStr;
	}

	public String getInnerCode() {
		return innerCode;
	}

	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
	}

	public String getReqnumber() {
		return reqnumber;
	}

	public void setReqnumber(String reqnumber) {
		this.reqnumber = reqnumber;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	/**
	 * Returns stockColumn; no field named column exists.
	 */
	public String getColumn() {
		return stockColumn;
	}

	public void setColumn(String column) {
		this.stockColumn = column;
	}

	public String getCallback() {
		return stockCallback;
	}

	public void setCallback(String callback) {
		this.stockCallback = callback;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getKlDate() {
		return klDate;
	}

	public void setKlDate(String klDate) {
		this.klDate = klDate;
	}

	private String klDate;

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public String getMultiCode() {
		return multiCode;
	}

	public void setMultiCode(String multiCode) {
		this.multiCode = multiCode;
	}

	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public String getStockName() {
		return stockName;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public String getStockMark() {
		return stockMark;
	}

	public void setStockMark(String stockMark) {
		this.stockMark = stockMark;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public int getReportType() {
		return reportType;
	}

	public void setReportType(int reportType) {
		this.reportType = reportType;
	}

	public int getReportPage() {
		return reportPage;
	}

	public void setReportPage(int reportPage) {
		this.reportPage = reportPage;
	}

	public int getReportCount() {
		return reportCount;
	}

	public void setReportCount(int reportCount) {
		this.reportCount = reportCount;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getStockNewsId() {
		return stockNewsId;
	}

	public void setStockNewsId(String stockNewsId) {
		this.stockNewsId = stockNewsId;
	}

	/**
	 * Returns the live list, so adding to it changes this object's state directly.
	 */
	public List<String> getNewsIdList() {
		return newsIdList;
	}

	/**
	 * Stores the reference as given; later edits by the caller show through getNewsIdList, and
	 * null is accepted.
	 */
	public void setNewsIdList(List<String> newsIdList) {
		this.newsIdList = newsIdList;
	}

	public List<String> getNewsSrcList() {
		return newsSrcList;
	}

	public void setNewsSrcList(List<String> newsSrcList) {
		this.newsSrcList = newsSrcList;
	}

	public int getNewsIndex() {
		return newsIndex;
	}

	public void setNewsIndex(int newsIndex) {
		this.newsIndex = newsIndex;
	}

	/**
	 * Returns src, which is declared further down with hxmt.
	 */
	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	private String groupId;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getDelCodes() {
		return delCodes;
	}

	public void setDelCodes(String delCodes) {
		this.delCodes = delCodes;
	}

	private String delCodes;

	public String getHxmt() {
		return hxmt;
	}

	public void setHxmt(String hxmt) {
		this.hxmt = hxmt;
	}

	private String hxmt;
	private String src;

	/**
	 * Returns pushState, a String, declared further down.
	 */
	public String getPushState() {
		return pushState;
	}

	public void setPushState(String pushState) {
		this.pushState = pushState;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getStratid() {
		return stratid;
	}

	public void setStratid(String stratid) {
		this.stratid = stratid;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	private String pushState;

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	/**
	 * Returns userName, not the username field behind getUsername.
	 */
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPtype() {
		return ptype;
	}

	public void setPtype(String ptype) {
		this.ptype = ptype;
	}

	public String getRcode() {
		return rcode;
	}

	public void setRcode(String rcode) {
		this.rcode = rcode;
	}


	/**
	 * code is separate from rcode, stockCode, innerCode and multiCode.
	 */
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * isuid, isstrid and ismd5code are plain String fields despite the "is" prefix, so their
	 * getters keep the get prefix.
	 */
	public String getIsuid() {
		return isuid;
	}

	public void setIsuid(String isuid) {
		this.isuid = isuid;
	}


	public String getIsstrid() {
		return isstrid;
	}

	public void setIsstrid(String isstrid) {
		this.isstrid = isstrid;
	}

	public String getIsmd5code() {
		return ismd5code;
	}

	public void setIsmd5code(String ismd5code) {
		this.ismd5code = ismd5code;
	}

	public String getTradeTypeName() {
		return tradeTypeName;
	}

	public void setTradeTypeName(String tradeTypeName) {
		this.tradeTypeName = tradeTypeName;
	}

	public String getBrokerId() {
		return brokerId;
	}

	public void setBrokerId(String brokerId) {
		this.brokerId = brokerId;
	}

	public String getPlatformType() {
		return platformType;
	}

	public void setPlatformType(String platformType) {
		this.platformType = platformType;
	}

	public String getBrokerName() {
		return brokerName;
	}
	public void setBrokerName(String brokerName) {
		this.brokerName = brokerName;
	}

	/**
	 * The only constructor, so every instance carries a requestID. Java deserialization does not
	 * call it, so a restored instance takes all values from the stream rather than these presets.
	 */
	public ActivityRequestContext(int requestID) {
		super();
		this.requestID = requestID;
		// Fixed starting values; the setters can override each of them afterwards. The three zero
		// assignments equal the Java defaults.
		sorttitle = 14;
		commodityid = 0;
		startIndex = 0;
		direction = 0;
		goodsnumber = 30;
	}
}
