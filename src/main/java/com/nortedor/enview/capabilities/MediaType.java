/*
 * Media type record in which only the name is readable; every other property can only be set.
 */
package com.nortedor.enview.capabilities;

import java.util.Collection;

/**
 * media type(예: html).
 */
public interface MediaType {

	void setMediatypeId(Integer mediatypeId);
	String getName();
	void setName(String name);
	void setCharacterSet(String characterSet);
	void setTitle(String title);
	void setDescription(String description);
	void setCapabilities(Collection capabilities);
	void setMimetypes(Collection mimetypes);
}
