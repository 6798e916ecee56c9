package com.talrilia.spotdazong.com.data.request;

/**
 * News list package; the response is split by requestSplit using the separators set in the
 * constructor.
 */
public class NewsListPackage extends DataPackage{
	private String newsSort;
	
	public NewsListPackage(int requestID, String newsSort) {
		
		this.requestID=requestID;
		this.newsSort=newsSort;
		// These separators must be set before getData runs, since requestSplit depends on them.
		COMPARTA="|*";
		COMPARTB="$*";
	}
	@Override
	public int headerSize() {
		return 0;
	}

	public String getNewsSort() {
		return newsSort;
	}

	@Override
	public String getRequestData() {
		
		return null;
	}

	@Override
	public Object getData() throws Exception {
		return requestSplit();
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

}
