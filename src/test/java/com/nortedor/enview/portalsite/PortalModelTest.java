/*
 * Starts the portal's Spring context from every assembly XML on a freshly loaded test database,
 * once for the whole class, and looks its beans up by name through the portal's component manager.
 * The tests check page permissions for users' login information, a wildcard permission added at
 * run time, and client detection from user-agent strings. The database is loaded only once for the
 * class, so the permission rows written by the wildcard test stay in place for any test that runs
 * after it.
 */
package com.nortedor.enview.portalsite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.nortedor.enview.Enview;
import com.nortedor.enview.cache.CacheMngr;
import com.nortedor.enview.capabilities.Capabilities;
import com.nortedor.enview.security.CommonUserManager;
import com.nortedor.enview.security.SecurityException;
import com.nortedor.enview.security.SecurityPermissionManager;
import com.nortedor.enview.security.UserInfo;
import com.nortedor.enview.test.support.TestDatabase;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Capability matching and page permissions through the portal's Spring
 * context on enview_test loaded from the shipped schema and seed.
 */
public class PortalModelTest {

	/**
	 * Before the first test, the rule reloads enview_test and starts the context; after the last
	 * test, it closes the context. The classpath*: prefix loads every matching assembly file on
	 * all class path roots.
	 */
	@ClassRule
	public static final TestDatabase portal = new TestDatabase("classpath*:assembly/*.xml");

	private static Object bean(String id) {
		return Enview.getComponentManager().getComponent(id);
	}

	/**
	 * Builds the login information directly, with no password involved, so the permission checks
	 * can be given a user's roles.
	 */
	private static UserInfo login(String userId) throws Exception {
		return ((CommonUserManager) bean("com.nortedor.enface.user.service.UserManager")).getUserInfo(userId, null, "ko", false);
	}

	@Test
	public void pagePermissionFollowsTheUsersRoles() throws Exception {
		SecurityPermissionManager permissions = (SecurityPermissionManager) bean("com.nortedor.enview.security.SecurityPermissionManager");
		// checkPage returns normally when the user may use the page and throws SecurityException
		// when not. The 1 here is the same value the wildcard test writes as ACTION_MASK.
		permissions.checkPage("/home", 1, login("user"));
		permissions.checkPage("/common", 1, login("admin"));
		try {
			permissions.checkPage("/common", 1, login("user"));
			// Reached only if the check above did not throw. The catch swallows the expected
			// refusal, so only that outcome passes.
			fail("no permission row gives /common to ROLE_USER");
		} catch (SecurityException expected) {
		}
	}

	@Test
	public void aWildcardMenuGrantedToTwoRolesOpensItsPagesToBoth() throws Exception {
		String row = "INSERT INTO security_permission (PERMISSION_ID, PRINCIPAL_ID, TITLE, RES_URL, RES_TYPE, ACTION_MASK, IS_ALLOW) VALUES (?, ?, ?, ?, ?, ?, ?)";
		// Two rows with the same wildcard URL and title, one for principal 2 and one for principal
		// 4.
		TestDatabase.update(row, 901, 2, "Second", "/second/*", 0, 1, "1");
		TestDatabase.update(row, 902, 4, "Second", "/second/*", 0, 1, "1");
		((CacheMngr) bean("com.nortedor.enview.menu.SiteMenuManager")).invalidateCache();
		SecurityPermissionManager permissions = (SecurityPermissionManager) bean("com.nortedor.enview.security.SecurityPermissionManager");
		// Passes only if a page below /second matches one of the new wildcard rows for this user's
		// roles. Clearing the menu manager's cache just before lets the check see rows written
		// after startup.
		permissions.checkPage("/second/news", 1, login("user"));
	}

	@Test
	public void userAgentPicksTheFirstMatchingClientInEvalOrder() {
		Capabilities capabilities = (Capabilities) bean("com.nortedor.enview.capabilities.Capabilities");
		assertEquals("mozilla", capabilities.getCapabilityMap("Mozilla/5.0 (X11; Linux x86_64) Firefox/115.0").getClient().getName());
		// A user agent the test expects to match no named client gets the short agent "default".
		assertEquals("default", capabilities.getShortAgent("curl/8.0"));
	}

}
