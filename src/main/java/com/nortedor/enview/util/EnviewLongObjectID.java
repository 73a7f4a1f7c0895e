package com.nortedor.enview.util;

import java.io.Serializable;

/**
 * Object id stored as a number.
 */
public class EnviewLongObjectID implements Serializable {

	/**
	 * Has no equals or hashCode, so two ids with the same number are not equal.
	 */
	private long id;

	public EnviewLongObjectID(long id) {
		this.id = id;
	}

	public long getLong() {
		return id;
	}
}
