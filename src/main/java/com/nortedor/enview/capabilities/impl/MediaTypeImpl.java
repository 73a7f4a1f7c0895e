/*
 * Serializable media type holding an id, name, character set, title and description, plus
 * collections of capabilities and mime types. Of these values, only the name has a getter here.
 */
package com.nortedor.enview.capabilities.impl;

import com.nortedor.enview.capabilities.MediaType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * media type 구현.
 */
public class MediaTypeImpl implements MediaType, Serializable {

	private Integer mediatypeId;
	private String name;
	private String characterSet;
	private String title;
	private String description;
	private Collection capabilities = new ArrayList();
	private Collection mimetypes = new ArrayList();

	public void setMediatypeId(Integer mediatypeId) { this.mediatypeId = mediatypeId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public void setCharacterSet(String characterSet) { this.characterSet = characterSet; }
	public void setTitle(String title) { this.title = title; }
	public void setDescription(String description) { this.description = description; }
	/**
	 * Replaces the collection reference, including the empty list created with the object; a null
	 * argument is stored as null.
	 */
	public void setCapabilities(Collection capabilities) { this.capabilities = capabilities; }
	public void setMimetypes(Collection mimetypes) { this.mimetypes = mimetypes; }
}
