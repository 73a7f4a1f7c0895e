/*
 * Serializable description of one client: its identity, evaluation order, user-agent pattern,
 * device details, preferred mime type id, a theme flag, and a collection of capabilities that
 * starts empty.
 */
package com.nortedor.enview.capabilities.impl;

import com.nortedor.enview.capabilities.Client;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * 클라이언트 구현.
 */
public class ClientImpl implements Client, Serializable {

	private Integer clientId;
	private Integer evalOrder;
	private String name;
	/**
	 * Stored and returned as given; this class does no matching against it.
	 */
	private String userAgentPattern;
	private String manufacturer;
	private String model;
	private String version;
	private Integer preferredMimeTypeId;
	private boolean useTheme;
	/**
	 * Created empty with the object, and getCapabilities returns this same instance, so callers
	 * add capabilities to it in place.
	 */
	private Collection capabilities = new ArrayList();

	public void setClientId(Integer clientId) { this.clientId = clientId; }
	public Integer getEvalOrder() { return evalOrder; }
	public void setEvalOrder(Integer evalOrder) { this.evalOrder = evalOrder; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getUserAgentPattern() { return userAgentPattern; }
	public void setUserAgentPattern(String userAgentPattern) { this.userAgentPattern = userAgentPattern; }
	public String getManufacturer() { return manufacturer; }
	public void setManufacturer(String manufacturer) { this.manufacturer = manufacturer; }
	public String getModel() { return model; }
	public void setModel(String model) { this.model = model; }
	public String getVersion() { return version; }
	public void setVersion(String version) { this.version = version; }
	public void setPreferredMimeTypeId(Integer preferredMimeTypeId) { this.preferredMimeTypeId = preferredMimeTypeId; }
	public boolean isUseTheme() { return useTheme; }
	/**
	 * A null Boolean counts as false, so setUseTheme(null) leaves isUseTheme() false instead of
	 * throwing a NullPointerException on unboxing.
	 */
	public void setUseTheme(Boolean useTheme) { this.useTheme = (useTheme != null) && useTheme.booleanValue(); }
	public Collection getCapabilities() { return capabilities; }
}
