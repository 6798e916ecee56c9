/*
 * Holds four payment fields, set in the constructor or through the setters, and turns them into a
 * POST body for the payment request, with a fixed merchant_url pair at the end. The reply is
 * returned as UTF-8 text. getRequestData reads the fields when it is called, so a setter call made
 * before sending changes the body.
 */
package com.talrilia.spotdazong.com.data.request;

import com.talrilia.spotdazong.com.CommonUtils;

/**
 * 支付产品介绍
 *
 */
public class ZhiFuPackage extends DataPackage {

	private static final String TAG_SUBJECT = "subject";
	private static final String TAG_OUT_USER = "out_user";
	private static final String TAG_OUT_TRADE_NO = "out_trade_no";
	private static final String TAG_TOTAL_FEE = "total_fee";
	/**产品type特权**/
	private String subject;
	/**ouser用户信息**/
	private String out_user;
	/**支付宝交易号**/
	private String out_trade_no;
	/**价格**/
	private String total_fee;
	
	/**
	 * Arguments come in the order subject, out_user, out_trade_no, total_fee, which matches the
	 * order of keys in the body. The assignments below use a different order, but each goes to its
	 * own field.
	 */
	public ZhiFuPackage(int requestId,String subject,String out_user,String out_trade_no,String total_fee) {
		this.requestID = requestId;
		this.subject = subject;
		this.out_trade_no = out_trade_no;
		this.out_user = out_user;
		this.total_fee = total_fee;
	}
	
	@Override
	public int headerSize() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.talrilia.spotdazong.com.data.request.DataPackage#getRequestMethod()
	 */
	@Override
	public String getRequestMethod() {
		return "POST";
	}

	/* (non-Javadoc)
	 * @see com.talrilia.spotdazong.com.data.request.DataPackage#getRequestData()
	 */
	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		// total_fee is kept as a string and sent exactly as given; the amount is not formatted
		// here.
		param.append(TAG_SUBJECT).append("=").append(subject).append("&")
				.append(TAG_OUT_USER).append("=").append(out_user).append("&")
				.append(TAG_OUT_TRADE_NO).append("=").append(out_trade_no).append("&")
				.append(TAG_TOTAL_FEE).append("=").append(total_fee).append("&")
				.append("merchant_url").append("=").append("http://wap.merchant.example");
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getOut_user() {
		return out_user;
	}

	public void setOut_user(String out_user) {
		this.out_user = out_user;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

}
