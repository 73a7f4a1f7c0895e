/*
 * Collects, for one client, the capabilities, media types and mime types added to it, plus one
 * preferred media type. Each add call appends to an ArrayList created with the object, so the
 * lists are never null, keep insertion order and accept duplicates.
 */
package com.nortedor.enview.capabilities.impl;

import com.nortedor.enview.capabilities.Capability;
import com.nortedor.enview.capabilities.CapabilityMap;
import com.nortedor.enview.capabilities.Client;
import com.nortedor.enview.capabilities.MediaType;
import com.nortedor.enview.capabilities.MimeType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 한 클라이언트의 capability, media type, mime type 목록.
 */
public class CapabilityMapImpl implements CapabilityMap, Serializable {

	private Client client;
	private List capabilities = new ArrayList();
	private List mediaTypes = new ArrayList();
	private List mimetypes = new ArrayList();
	private MediaType preferredMediaType;

	public Client getClient() { return client; }
	public void setClient(Client client) { this.client = client; }
	public void addCapability(Capability capability) { capabilities.add(capability); }
	public void addMediaType(MediaType mediaType) { mediaTypes.add(mediaType); }
	public void addMimetype(MimeType mimeType) { mimetypes.add(mimeType); }
	/**
	 * Returns the live list, not a copy, so a caller that changes it changes this map's contents.
	 */
	public List getMediaTypes() { return mediaTypes; }
	public void setPreferredMediaType(MediaType mediaType) { this.preferredMediaType = mediaType; }
}
