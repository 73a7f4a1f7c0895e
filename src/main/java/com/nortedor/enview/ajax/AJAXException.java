package com.nortedor.enview.ajax;

/**
 * Failure of an Ajax API request.
 */
public class AJAXException extends Exception {

	/**
	 * A fixed serial version, so the serialized form stays stable across builds.
	 */
	private static final long serialVersionUID = 1L;

	public AJAXException(String message) {
		super(message);
	}

	public AJAXException(Throwable cause) {
		super(cause);
	}
}
