package com.nortedor.enboard.exception;

/**
 * 관리자 기능에서 발생한 예외.
 */
public class AdminException extends BaseException {

	/**
	 * Only wraps a cause, so the message is the cause's text rather than a bundle key.
	 */
	public AdminException(Throwable cause) {
		super(cause);
	}
}
