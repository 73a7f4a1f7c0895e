/*
 * The exception that SimpleRegistry.register declares. It adds no state of its own, and each
 * constructor passes its message, its cause or both straight to EnviewException.
 */
package com.nortedor.enview.deployment.simpleregistry;

import com.nortedor.enview.exception.EnviewException;

public class SimpleRegistryException extends EnviewException {

	public SimpleRegistryException() {
		super();
	}

	public SimpleRegistryException(String msg) {
		super(msg);
	}
	
	public SimpleRegistryException(Throwable nested) {
		super(nested);
	}

	public SimpleRegistryException(String msg, Throwable nested) {
		super(msg, nested);
	}
	
}
