/*
 * Reuses OrderNumberEntry's fields and adds read access to the inherited protected error.
 */
package com.talrilia.spotdazong.data.resolver.impl;

/**
 * 免费订阅的下单结果，与付费下单的返回相同
 */
public class FreeOrderEntry extends OrderNumberEntry {

	public String getError() {
		return error;
	}
}
