/*
 * Checked exception whose message is the message id passed to the constructor.
 */
package com.talrilia.common.exception;

public class CommonApplicationException extends Exception{
	
	private static final long serialVersionUID = 999788617835501445L;

	public CommonApplicationException(String messageId){
		super(messageId);
	}
	
}
