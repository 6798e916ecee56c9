/*
 * An error type that carries only a message, for failures inside the authorization dialog.
 */
package com.talrilia.spotdazong.sina;

/**
 * 授权弹出框内发生的错误，如页面加载失败。
 */
public class DialogError extends Throwable {

	private static final long serialVersionUID = 1L;

	public DialogError(String message) {
		super(message);
	}
}
