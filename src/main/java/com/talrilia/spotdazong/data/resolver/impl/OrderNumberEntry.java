/*
 * Serializable result of a placing call holding an order id, a status and an error text, each null
 * until set.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import java.io.Serializable;

/**
 * 下单结果：订单号、状态和错误信息
 */
public class OrderNumberEntry implements Serializable {

	private String orderid;
	private String status;
	/**
	 * Protected so FreeOrderEntry can expose it through its own getter.
	 */
	protected String error;

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setError(String error) {
		this.error = error;
	}
}
