package com.nortedor.enview.portlet.service.config;

/**
 * Settings of a portlet data service (its source, delimiters, parameters and cache limits).
 */
public interface PortletServiceConfig {

	String getServiceId();

	String getServiceType();

	String getDataType();

	String getColDel();

	String getRowDel();

	Boolean getTitleYn();

	String getDataUrl();

	String getJndiName();

	String getUserParam();

	String getPortletParam();

	String getDbSql();

	/**
	 * The cache limits are Strings, so callers must parse them.
	 */
	String getMaxCacheSize();

	String getMaxCacheTime();
}
