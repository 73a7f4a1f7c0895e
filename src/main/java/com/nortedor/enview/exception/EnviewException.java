package com.nortedor.enview.exception;

/**
 * Checked exception of the portal engine (aggregation and rendering).
 */
public class EnviewException extends Exception {

	public EnviewException() {
		super();
	}

	public EnviewException(String message) {
		super(message);
	}

	public EnviewException(Throwable cause) {
		super(cause);
	}

	public EnviewException(String message, Throwable cause) {
		super(message, cause);
	}
}
