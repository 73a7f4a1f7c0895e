package com.nortedor.enview.administration;

/**
 * Keeps the portal configuration in step with the stored settings.
 */
public interface ConfigurationManager {

	/**
	 * The method string tells the implementation what kind of change configVal represents for
	 * configKey.
	 */
	public void syncCache(String configKey, Object configVal, String method);
}
