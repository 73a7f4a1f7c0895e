/*
 * Serializable value object for one client capability: a numeric id and a name, both filled in
 * through setters after construction.
 */
package com.nortedor.enview.capabilities.impl;

import com.nortedor.enview.capabilities.Capability;

import java.io.Serializable;

/**
 * 클라이언트 기능 구현.
 */
public class CapabilityImpl implements Capability, Serializable {

	private int capabilityId;
	private String name;

	public void setCapabilityId(int capabilityId) { this.capabilityId = capabilityId; }
	public void setName(String name) { this.name = name; }
}
