/*
 * Checked exception for a connection timeout, carrying the given message id as its detail message.
 */
package com.talrilia.spotdazong.com;

public class ApplicationTimeOutException extends Exception {

	private static final long serialVersionUID = -1774325754914387942L;

	/**
	 * 连接超时
	 * @param messageId messageId
	 */
	public ApplicationTimeOutException(String messageId){
		super(messageId);
	}

}
