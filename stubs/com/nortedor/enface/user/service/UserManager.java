/*
 * Stand-in for com.nortedor.enface.user.service.UserManager of the maker's user-management
 * product, which is not available: the portal's CommonUserManager (bean
 * "com.nortedor.enface.user.service.UserManager"). It authenticates against the portal's own
 * principal and credential tables with the "passwordEncoder" bean and builds the login UserInfo
 * from the principal, its domain settings, groups and roles.
 */
package com.nortedor.enface.user.service;

import com.nortedor.enview.Enview;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.om.page.Page;
import com.nortedor.enview.page.PageManager;
import com.nortedor.enview.security.CommonUserManager;
import com.nortedor.enview.security.EnviewSecurityPermission;
import com.nortedor.enview.security.PasswordEncoder;
import com.nortedor.enview.security.SecurityException;
import com.nortedor.enview.security.SecurityPermissionManager;
import com.nortedor.enview.security.UserInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

public class UserManager implements CommonUserManager {

	private JdbcTemplate jdbc;

	private JdbcTemplate jdbc() {
		if (jdbc == null) {
			jdbc = new JdbcTemplate((DataSource) Enview.getComponentManager().getComponent("dataSource"));
		}
		return jdbc;
	}

	private Map findUser(String userId) {
		List rows = jdbc().queryForList("SELECT PRINCIPAL_ID, DOMAIN_ID, PRINCIPAL_NAME, THEME, DEFAULT_PAGE, SUB_PAGE, SITE_NAME, AUTH_METHOD, IS_ENABLED"
				+ " FROM security_principal WHERE SHORT_PATH = ? AND PRINCIPAL_TYPE = 'U'", userId);
		return rows.isEmpty() ? null : (Map) rows.get(0);
	}

	public void authenticate(String userId, String password) throws SecurityException {
		Map user = (userId == null || password == null) ? null : findUser(userId);
		if (user == null || "0".equals(String.valueOf(user.get("IS_ENABLED")))) {
			throw new SecurityException("unknown user: " + userId);
		}
		List stored = jdbc().queryForList("SELECT COLUMN_VALUE FROM security_credential WHERE PRINCIPAL_ID = ?",
				String.class, user.get("PRINCIPAL_ID"));
		PasswordEncoder encoder = (PasswordEncoder) Enview.getComponentManager().getComponent("passwordEncoder");
		if (stored.isEmpty() || !encoder.encode(userId, password).equals(stored.get(0))) {
			throw new SecurityException("password mismatch: " + userId);
		}
	}

	public List getDomainIds(String userId) throws BaseException {
		Map user = findUser(userId);
		if (user == null) throw new BaseException("unknown user: " + userId);
		List result = new ArrayList();
		result.add(String.valueOf(user.get("DOMAIN_ID")));
		for (Iterator it = jdbc().queryForList("SELECT DOMAIN_ID FROM domain_principal WHERE PRINCIPAL_ID = ?",
				String.class, user.get("PRINCIPAL_ID")).iterator(); it.hasNext();) {
			Object domainId = it.next();
			if (!result.contains(domainId)) result.add(domainId);
		}
		return result;
	}

	public UserInfo getUserInfo(String userId, String domainId, String locale, boolean isSingleLogin) throws BaseException {
		Map user = findUser(userId);
		if (user == null) throw new BaseException("unknown user: " + userId);
		Object principalId = user.get("PRINCIPAL_ID");
		if (domainId == null) domainId = String.valueOf(user.get("DOMAIN_ID"));

		UserInfo userInfo = new UserInfo();
		userInfo.put("userId", userId);
		userInfo.put("user_id", userId);
		userInfo.put("principal_id", String.valueOf(principalId));
		userInfo.put("user_name", user.get("PRINCIPAL_NAME"));
		userInfo.put("userName", user.get("PRINCIPAL_NAME"));
		userInfo.put("domainId", domainId);
		userInfo.put("lang_knd", (locale == null) ? "ko" : locale);
		userInfo.put("theme", user.get("THEME"));
		userInfo.put("default_page", user.get("DEFAULT_PAGE"));
		userInfo.put("sub_page", user.get("SUB_PAGE"));
		userInfo.put("site_name", user.get("SITE_NAME"));
		userInfo.put("auth_method", String.valueOf(user.get("AUTH_METHOD")));
		for (Iterator it = jdbc().queryForList("SELECT THEME, DEFAULT_PAGE, SUB_PAGE FROM domain_principal WHERE DOMAIN_ID = ? AND PRINCIPAL_ID = ?",
				domainId, principalId).iterator(); it.hasNext();) {
			Map domainPrincipal = (Map) it.next();
			if (domainPrincipal.get("THEME") != null) userInfo.put("theme", domainPrincipal.get("THEME"));
			if (domainPrincipal.get("DEFAULT_PAGE") != null) userInfo.put("default_page", domainPrincipal.get("DEFAULT_PAGE"));
			if (domainPrincipal.get("SUB_PAGE") != null) userInfo.put("sub_page", domainPrincipal.get("SUB_PAGE"));
		}
		List credential = jdbc().queryForList("SELECT UPDATE_REQUIRED FROM security_credential WHERE PRINCIPAL_ID = ?", String.class, principalId);
		userInfo.put("update_required", new BigDecimal("1".equals(credential.isEmpty() ? null : credential.get(0)) ? 1 : 0));
		List names = jdbc().queryForList("SELECT NM_KOR, NM_NIC FROM userpass WHERE USER_ID = ?", userId);
		if (!names.isEmpty()) {
			userInfo.put("nm_kor", ((Map) names.get(0)).get("NM_KOR"));
			userInfo.put("nm_nic", ((Map) names.get(0)).get("NM_NIC"));
		}

		List groups = jdbc().queryForList("SELECT g.PRINCIPAL_ID, g.SHORT_PATH FROM security_user_group ug JOIN security_principal g ON g.PRINCIPAL_ID = ug.GROUP_ID"
				+ " WHERE ug.USER_ID = ? ORDER BY ug.SORT_ORDER", principalId);
		if (!groups.isEmpty()) {
			Map group = (Map) groups.get(0);
			userInfo.put("groupId", group.get("SHORT_PATH"));
			userInfo.put("groupPrincipalId", String.valueOf(group.get("PRINCIPAL_ID")));
			userInfo.put("group_principal_id", String.valueOf(group.get("PRINCIPAL_ID")));
		}

		List roles = new ArrayList();
		List roleIdList = new ArrayList();
		for (Iterator it = jdbc().queryForList("SELECT r.PRINCIPAL_ID, r.SHORT_PATH FROM security_user_role ur JOIN security_principal r ON r.PRINCIPAL_ID = ur.ROLE_ID WHERE ur.USER_ID = ?"
				+ " UNION SELECT r.PRINCIPAL_ID, r.SHORT_PATH FROM security_user_group ug JOIN security_group_role gr ON gr.GROUP_ID = ug.GROUP_ID"
				+ " JOIN security_principal r ON r.PRINCIPAL_ID = gr.ROLE_ID WHERE ug.USER_ID = ?", principalId, principalId).iterator(); it.hasNext();) {
			Map role = (Map) it.next();
			roles.add(role.get("SHORT_PATH"));
			Map roleId = new HashMap();
			roleId.put("id", String.valueOf(role.get("PRINCIPAL_ID")));
			roleIdList.add(roleId);
		}
		userInfo.put("roles", roles);
		userInfo.put("roleIdList", roleIdList);
		userInfo.put("enviewSecurityPermission", new EnviewSecurityPermission());
		return userInfo;
	}

	/** 사용자가 볼 수 있는 페이지 경로 목록 */
	public List getAccessableMenu(Map userInfoMap) throws BaseException {
		PageManager pageManager = (PageManager) Enview.getComponentManager().getComponent("com.nortedor.enview.page.PageManager");
		SecurityPermissionManager permissionManager = (SecurityPermissionManager) Enview.getComponentManager()
				.getComponent("com.nortedor.enview.security.SecurityPermissionManager");
		List result = new ArrayList();
		List pending = new ArrayList(pageManager.getPages("/"));
		while (!pending.isEmpty()) {
			Page page = (Page) pending.remove(0);
			try {
				if (page.isProtected()) permissionManager.checkPage(page.getCheckPath(), 8, userInfoMap);
			} catch (SecurityException denied) {
				continue;
			}
			result.add(page.getPath());
			if (page.getChildren() != null) pending.addAll(page.getChildren());
		}
		return result;
	}
}
