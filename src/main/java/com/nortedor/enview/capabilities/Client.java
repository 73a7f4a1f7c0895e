/*
 * Client record with getters and setters for eval order, name, user agent pattern and device
 * details. The client id and preferred mime type id are write-only here. isUseTheme returns a
 * primitive while its setter takes a Boolean.
 */
package com.nortedor.enview.capabilities;

import java.util.Collection;

/**
 * 브라우저 등 클라이언트. userAgentPattern(정규식)으로 User-Agent를 판별한다.
 */
public interface Client {

	void setClientId(Integer clientId);
	Integer getEvalOrder();
	void setEvalOrder(Integer evalOrder);
	String getName();
	void setName(String name);
	String getUserAgentPattern();
	void setUserAgentPattern(String userAgentPattern);
	String getManufacturer();
	void setManufacturer(String manufacturer);
	String getModel();
	void setModel(String model);
	String getVersion();
	void setVersion(String version);
	void setPreferredMimeTypeId(Integer preferredMimeTypeId);
	boolean isUseTheme();
	void setUseTheme(Boolean useTheme);
	Collection getCapabilities();
}
