/*
 * Wraps an object id as text. Instances come only from createFromString, and toString gives back
 * the same text.
 */
package com.nortedor.enview.util;

import java.io.Serializable;

/**
 * Object id stored as text.
 */
public class EnviewObjectID implements Serializable {

	private String id;

	private EnviewObjectID(String id) {
		this.id = id;
	}

	public static EnviewObjectID createFromString(String id) {
		return new EnviewObjectID(id);
	}

	public String toString() {
		return id;
	}
}
