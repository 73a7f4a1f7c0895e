/*
 * Declares role lookups by short path or by principal id, plus access to the RoleService it is
 * given and a cache sync hook.
 */
package com.nortedor.enview.role;

import com.nortedor.enview.admin.role.service.RoleService;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.om.role.Role;

/**
 * 역할 캐시.
 */
public interface RoleManager {

	Role getRole(String shortPath) throws BaseException;

	Role getRole(Integer principalId) throws BaseException;

	RoleService getRoleService();

	void setRoleService(RoleService roleService);

	void syncCache();
}
