package com.nortedor.enview.administration;

import com.nortedor.enview.exception.BaseException;

import java.util.Map;

/**
 * Data access for stored settings (implemented by the admin ConfigurationService).
 */
public interface ConfigurationServiceDAC {

	/**
	 * Returns all stored settings in one Map. The insert and update methods each take a single
	 * setting as a Map.
	 */
	public Map findAll() throws BaseException;

	public void insertConfig(Map config) throws BaseException;

	public void updateConfig(Map config) throws BaseException;
}
