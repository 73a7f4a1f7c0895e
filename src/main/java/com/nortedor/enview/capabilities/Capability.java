/*
 * Write-only contract: an id and a name can be set but not read.
 */
package com.nortedor.enview.capabilities;

/**
 * 클라이언트 기능(예: HTML_JAVASCRIPT).
 */
public interface Capability {

	void setCapabilityId(int capabilityId);
	void setName(String name);
}
