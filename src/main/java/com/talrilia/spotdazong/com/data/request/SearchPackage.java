/*
 * Builds a POST search request whose body is a query string of the search text and an index range,
 * and leaves parsing of the reply to the inherited requestSplit. The total field is never sent;
 * callers store a count with setTotal and read it back with getTotal.
 */
package com.talrilia.spotdazong.com.data.request;

/**
 * 搜索接口
 *
 */
public class SearchPackage extends DataPackage {
	private static final String SEARCH_STR_TAG = "q";
	private static final String START_TAG = "start";
	private static final String END_TAG = "end";
	private String searchStr;
	private int startIndex;
	private int endIndex;
	private int total;

	public SearchPackage(int requestID, String searchStr, int startIndex, int endIndex) {
		this.requestID = requestID;
		this.searchStr = searchStr;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
	}

	/**
	 * 实现数据包的头部描述,头部单元的个数
	 */
	@Override
	public int headerSize() {
		return 2;
	}

	/**
	 * 实现数据包的请求内容
	 */
	@Override
	public String getRequestData() {
		// For searchStr "gold", startIndex 0 and endIndex 20 this yields q=gold&start=0&end=20;
		// the text is appended as given, with no URL encoding.
		StringBuffer param = new StringBuffer();
		param.append(SEARCH_STR_TAG).append("=").append(searchStr).append("&").append(START_TAG).append("=")
				.append(startIndex).append("&").append(END_TAG).append("=").append(endIndex);
		return param.toString();
	}

	/**
	 * 获取数据包的数据对象
	 */
	@Override
	public Object getData() throws Exception {
		return requestSplit();
	}
	

	/**
	 * @return the startIndex
	 */
	public int getStartIndex() {
		return startIndex;
	}
	
	/**
	 * @return the total
	 */
	public int getTotal() {
		return total;
	}

	/**
	 * @param total the total to set
	 */
	public void setTotal(int total) {
		// Only stores the value; it is not part of any request this package builds.
		this.total = total;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

}
