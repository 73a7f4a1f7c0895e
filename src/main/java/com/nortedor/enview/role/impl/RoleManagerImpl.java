/*
 * Serves roles from an in-memory table that is filled lazily from RoleService and keyed twice, by
 * principal id and by short path, so both lookups return the same Role object. Either getRole
 * fills the table only when it is empty, and invalidateCache empties it so the next lookup reloads
 * every role. syncCache sends the invalidate-one code through SystemUtil when cluster auto-sync is
 * enabled.
 */
package com.nortedor.enview.role.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.role.service.RoleService;
import com.nortedor.enview.administration.PortalConfiguration;
import com.nortedor.enview.cache.CacheMngr;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.om.role.Role;
import com.nortedor.enview.page.impl.DatabasePageManager;
import com.nortedor.enview.role.RoleManager;
import com.nortedor.enview.util.SystemUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Default driver of RoleManager
 *
 */
public class RoleManagerImpl implements RoleManager, CacheMngr {
	
	private static final Log log = LogFactory.getLog(DatabasePageManager.class);	
	
	/**
	 * Shared by both getRole methods; Integer principal-id keys and String short-path keys never
	 * compare equal, so they cannot overwrite each other.
	 */
	private Hashtable roleCache = new Hashtable();
	private RoleService roleService;
	
	protected PortalConfiguration configuration = Enview.getConfiguration();

	public int getInvalidateCode() {
		return 32765;
	}

	public int getInvalidateOneCode() {
		return 332765;
	}

	public void invalidateCache() {
		log.info("invalidate Cache");
		roleCache.clear();
	}
	
	/**
	 * The key map is ignored; the whole table is cleared either way.
	 */
	public void invalidateCache(Map cachekeyMap) {
		invalidateCache();
	}
		
	private void loadCache() throws BaseException {
		log.info("load Cache");
		
		// Falls back to the component manager when nothing was injected through setRoleService,
		// and keeps the found service for later reloads.
		if (roleService == null) {
			roleService = (RoleService) Enview.getComponentManager().getComponent("com.nortedor.enview.admin.role.service.RoleService");
		}

		List roleList = roleService.findAll();    		    		
		for (int i = 0; i < roleList.size(); i++) {
			Role tmpRole = (Role)roleList.get(i);
			// Each role goes in under two keys; Hashtable throws NullPointerException if either
			// key is null.
			roleCache.put(tmpRole.getPrincipalId(), tmpRole);
			roleCache.put(tmpRole.getShortPath(), tmpRole);
		}

	}
	
	public Role getRole(String shortPath) throws BaseException {
		// Only an empty table triggers a reload, so an unknown short path returns null without
		// reloading.
		if (roleCache.size() == 0)
			loadCache();

		return (Role)roleCache.get(shortPath);
	}

	public Role getRole(Integer principalId) throws BaseException {
		if (roleCache.size() == 0)
			loadCache();
		
		return (Role)roleCache.get(principalId);
	}

	public RoleService getRoleService() {
		return roleService;
	}

	public void setRoleService(RoleService roleService) {
		this.roleService = roleService;
	}

	public void syncCache() {
		log.debug("sync Cache");
		
		Map paramMap = new HashMap();
		// Same value as getInvalidateOneCode.
		paramMap.put("action", String.valueOf(332765));

		// Unless portal.cluster.autoSync is true nothing is sent, and this method never clears the
		// local table itself.
		if (this.configuration.getBoolean("portal.cluster.autoSync", false)) {
			log.debug("*** syncCache method="+(String)paramMap.get("method"));
			
			List resultMapList = SystemUtil.getInstance().execute(paramMap);
			Iterator it = resultMapList.iterator();
			while (it.hasNext()) {
				Map resultMap = (Map)it.next();
				log.debug("*** system:ip="+(String)resultMap.get("systemKey")+", result="+(String)resultMap.get("result"));
			}
		}
	}

}
