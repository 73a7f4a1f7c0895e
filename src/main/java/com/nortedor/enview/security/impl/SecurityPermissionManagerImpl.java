package com.nortedor.enview.security.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.menu.SiteMenuManager;
import com.nortedor.enview.security.SecurityException;
import com.nortedor.enview.security.SecurityPermission;
import com.nortedor.enview.security.SecurityPermissionManager;
import com.nortedor.enview.security.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 사용자의 역할(사용자 정보의 "roles": 역할 short path 목록)별 권한(SiteMenuManager)으로 페이지 접근을 검사한다.
 * 시스템 관리자는 모든 페이지에 접근할 수 있고, 그 밖의 사용자는 역할 중 하나라도 허용하면 접근할 수 있다.
 */
public class SecurityPermissionManagerImpl implements SecurityPermissionManager {

	public void checkPage(String path, int action, Map userInfoMap) throws SecurityException {
		List roles = (userInfoMap == null) ? null : (List) userInfoMap.get("roles");
		// Missing user info or an empty role list is denied before any lookup.
		if (roles == null || roles.isEmpty()) {
			throw new SecurityException("no role: " + path);
		}
		// A system manager skips the menu permission lookup.
		if (roles.contains(UserInfo.ROLE_SYSTEM_MANAGER)) {
			return;
		}
		List roleMaps = new ArrayList();
		// Each role goes in as a map with its short path under "short_path".
		for (Iterator it = roles.iterator(); it.hasNext();) {
			Map roleMap = new HashMap();
			roleMap.put("short_path", it.next());
			roleMaps.add(roleMap);
		}
		SiteMenuManager siteMenuManager = (SiteMenuManager) Enview.getComponentManager().getComponent(
				"com.nortedor.enview.menu.SiteMenuManager");
		List permissions = siteMenuManager.getMenuListForRole((String) userInfoMap.get("domainId"), roleMaps);
		// One permission that allows is enough; a denial only moves on to the next.
		for (Iterator it = permissions.iterator(); it.hasNext();) {
			try {
				((SecurityPermission) it.next()).checkPage(path, action);
				return;
			} catch (SecurityException denied) {
				// 다음 역할의 권한을 본다
			}
		}
		// Also reached when no permission is returned at all.
		throw new SecurityException("access denied: " + path);
	}
}
