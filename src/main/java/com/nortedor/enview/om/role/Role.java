/*
 * Declares a role principal's id, its parent's id and short path.
 */
package com.nortedor.enview.om.role;

/**
 * 역할(role) principal.
 */
public interface Role {

	Integer getPrincipalId();
	Integer getParentId();
	String getShortPath();
}
