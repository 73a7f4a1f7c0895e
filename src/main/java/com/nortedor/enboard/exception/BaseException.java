/*
 * Base unchecked board exception whose message is a message-bundle key; only the
 * message-and-arguments constructor sets arguments, and passing it null keeps the empty default.
 */
package com.nortedor.enboard.exception;

/**
 * 게시판 공통 예외(unchecked). 메시지는 메시지 번들의 키이고, 인자는 없으면 빈 배열이다.
 */
public class BaseException extends RuntimeException {

	/**
	 * Starts as an empty array, so getMsgArgs never returns null, whichever constructor was used.
	 */
	private Object[] msgArgs = new Object[0];

	public BaseException() {
		super();
	}

	public BaseException(String message) {
		super(message);
	}

	public BaseException(String message, Throwable cause) {
		super(message, cause);
	}

	public BaseException(Throwable cause) {
		super(cause);
	}

	public BaseException(String message, Object[] msgArgs) {
		super(message);
		if (msgArgs != null) {
			this.msgArgs = msgArgs;
		}
	}

	public Object[] getMsgArgs() {
		return msgArgs;
	}
}
