/*
 * Serializable mime type holding an Integer id and a name, both set after construction; only the
 * name can be read back.
 */
package com.nortedor.enview.capabilities.impl;

import com.nortedor.enview.capabilities.MimeType;

import java.io.Serializable;

/**
 * mime type 구현.
 */
public class MimeTypeImpl implements MimeType, Serializable {

	private Integer mimetypeId;
	private String name;

	public void setMimetypeId(Integer mimetypeId) { this.mimetypeId = mimetypeId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
