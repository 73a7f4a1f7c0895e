package com.nortedor.enview.capabilities;

import java.util.Collection;

/**
 * media type(예: html).
 */
public interface MediaType {

	Integer getMediatypeId();
	void setMediatypeId(Integer mediatypeId);
	String getName();
	void setName(String name);
	String getCharacterSet();
	void setCharacterSet(String characterSet);
	String getTitle();
	void setTitle(String title);
	String getDescription();
	void setDescription(String description);
	Collection getCapabilities();
	void setCapabilities(Collection capabilities);
	Collection getMimetypes();
	void setMimetypes(Collection mimetypes);
}
