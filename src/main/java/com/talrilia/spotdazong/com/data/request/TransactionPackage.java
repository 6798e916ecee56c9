/*
 * Builds the GET query for a page of records tied to a stratid, adding a login ID taken from
 * shared static user state, and decodes the response in tempData as UTF-8. Setters let page, size
 * and stratid change after construction, and getRequestData reads their current values each time
 * it is called.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.CommonUtils;

/**
 * 获取策略交易数据信息
 * 
 */
public class TransactionPackage extends DataPackage {
	private static final String TAG_PAGE = "page";
	/**
	 * The size field goes into the query under the name count, not size.
	 */
	private static final String TAG_SIZE = "count";
	private static final String TAG_STRATID = "stratid";
	private int page;
	private int size;
	private String stratid;

	public TransactionPackage(int requestId, String stratid, int page, int size) {
		requestID = requestId;
		this.page = page;
		this.size = size;
		this.stratid = stratid;
	}

	/**
	 * 实现数据包的头部描述
	 */
	@Override
	public int headerSize() {
		return 0;
	}

	/**
	 * 请求方式
	 */
	@Override
	public String getRequestMethod() {
		return "GET";
	}

	/**
	 * 实现数据包的请求内容
	 */
	@Override
	public String getRequestData() {
		
		StringBuffer param = new StringBuffer();
		// Utility.userinfo is shared static state read when the query is built; if it is null,
		// loginid is sent as the literal 0, e.g. stratid S1, page 1 and size 20 give
		// stratid=S1&page=1&count=20&loginid=0.
		if(Utility.userinfo!=null)
		{
			param.append(TAG_STRATID).append("=").append(stratid).append("&")
			.append(TAG_PAGE).append("=").append(page).append("&")
			.append(TAG_SIZE).append("=").append(size).append("&")
			.append("loginid").append("=").append(Utility.userinfo.getUserid());

		}else
		{
			param.append(TAG_STRATID).append("=").append(stratid).append("&")
			.append(TAG_PAGE).append("=").append(page).append("&")
			.append(TAG_SIZE).append("=").append(size).append("&")
			.append("loginid").append("=").append("0");
		}
		return param.toString().trim();

	}

	/**
	 * 实现自己的解包方法
	 */
	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getStratid() {
		return stratid;
	}

	public void setStratid(String stratid) {
		this.stratid = stratid;
	}

}
