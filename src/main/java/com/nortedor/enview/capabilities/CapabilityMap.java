package com.nortedor.enview.capabilities;

/**
 * 한 클라이언트의 capability, media type, mime type.
 */
public interface CapabilityMap {

	/**
	 * Must not be null for maps given to CapabilitiesImpl, which reads it without a check.
	 */
	Client getClient();
	void setClient(Client client);
	void addCapability(Capability capability);
	void addMediaType(MediaType mediaType);
	void addMimetype(MimeType mimeType);
	void setPreferredMediaType(MediaType mediaType);
}
