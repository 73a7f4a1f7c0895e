package com.nortedor.enview.capabilities;

/**
 * 클라이언트 기능(예: HTML_JAVASCRIPT).
 */
public interface Capability {

	int getCapabilityId();
	void setCapabilityId(int capabilityId);
	String getName();
	void setName(String name);
}
