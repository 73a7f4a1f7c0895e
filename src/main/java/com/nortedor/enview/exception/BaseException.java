package com.nortedor.enview.exception;

/**
 * Checked exception of the portal services. A message key given to the constructor is kept for
 * lookup in the message bundle; an exception built from a cause has no key.
 */
public class BaseException extends Exception {

	private String messageKey;

	public BaseException(String messageKey) {
		super(messageKey);
		this.messageKey = messageKey;
	}

	public BaseException(Throwable cause) {
		// The message comes from the cause, and messageKey stays null.
		super(cause);
	}

	public String getMessageKey() {
		return messageKey;
	}
}
