/*
 * Holds, for one MIME type, the portlet modes and window states a portlet supports. Each add
 * appends in call order, duplicates included, and the getters return the live lists, so callers
 * share them and can change them.
 */
package com.nortedor.enview.om.portlet.impl;

import com.nortedor.enview.om.portlet.Supports;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * mime type별로 portlet이 지원하는 mode와 window state.
 */
public class SupportsImpl implements Supports, Serializable {

	private String mimeType;
	private List<String> portletModes = new ArrayList<String>();
	private List<String> windowStates = new ArrayList<String>();

	public SupportsImpl(String mimeType) {
		this.mimeType = mimeType;
	}

	public String getMimeType() { return mimeType; }
	public List<String> getPortletModes() { return portletModes; }
	public void addPortletMode(String mode) { portletModes.add(mode); }
	public List<String> getWindowStates() { return windowStates; }
	public void addWindowState(String state) { windowStates.add(state); }
}
