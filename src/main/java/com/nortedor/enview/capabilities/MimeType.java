/*
 * Mime type record; of its two properties, only the name can be read back.
 */
package com.nortedor.enview.capabilities;

/**
 * mime type(예: text/html).
 */
public interface MimeType {

	void setMimetypeId(Integer mimetypeId);
	String getName();
	void setName(String name);
}
