package com.nortedor.enview.capabilities;

import com.nortedor.enview.exception.BaseException;

import java.util.List;

/**
 * Data access for client capabilities (implemented by the admin CapabilityService).
 */
public interface CapabilitiesServiceDAC {

	/**
	 * Each element is a CapabilityMap, and CapabilitiesImpl casts them as such.
	 */
	public List findAll() throws BaseException;
}
