package com.nortedor.enview.portalsite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mockrunner.mock.web.MockHttpServletRequest;
import com.mockrunner.mock.web.MockHttpServletResponse;
import com.mockrunner.mock.web.MockHttpSession;
import com.nortedor.enview.Enview;
import com.nortedor.enview.capabilities.Capabilities;
import com.nortedor.enview.request.impl.RequestContextImpl;
import com.nortedor.enview.security.CommonUserManager;
import com.nortedor.enview.security.SecurityException;
import com.nortedor.enview.security.SecurityPermissionManager;
import com.nortedor.enview.security.UserInfo;
import com.nortedor.enview.session.SessionManager;
import com.nortedor.enview.test.support.TestDatabase;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Capability matching, page permissions and the session repository through the portal's Spring
 * context on enview_test loaded from the shipped schema and seed.
 */
public class PortalModelTest {

	@ClassRule
	public static final TestDatabase portal = new TestDatabase("classpath*:assembly/*.xml");

	private static Object bean(String id) {
		return Enview.getComponentManager().getComponent(id);
	}

	private static RequestContextImpl request(String pathInfo) {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setServletPath("/portal");
		request.setPathInfo(pathInfo);
		request.setSession(new MockHttpSession());
		return new RequestContextImpl(request, new MockHttpServletResponse());
	}

	private static UserInfo login(String userId) throws Exception {
		return ((CommonUserManager) bean("com.nortedor.enface.user.service.UserManager")).getUserInfo(userId, null, "ko", false);
	}

	@Test
	public void pagePermissionFollowsTheUsersRoles() throws Exception {
		SecurityPermissionManager permissions = (SecurityPermissionManager) bean("com.nortedor.enview.security.SecurityPermissionManager");
		permissions.checkPage("/home", 1, login("user"));
		permissions.checkPage("/common", 1, login("admin"));
		try {
			permissions.checkPage("/common", 1, login("user"));
			fail("no permission row gives /common to ROLE_USER");
		} catch (SecurityException expected) {
		}
	}

	@Test
	public void userAgentPicksTheFirstMatchingClientInEvalOrder() {
		Capabilities capabilities = (Capabilities) bean("com.nortedor.enview.capabilities.Capabilities");
		assertEquals("mozilla", capabilities.getCapabilityMap("Mozilla/5.0 (X11; Linux x86_64) Firefox/115.0").getClient().getName());
		assertEquals("default", capabilities.getShortAgent("curl/8.0"));
	}

	@Test
	public void loggedInUserIsListedOnceBySessionManager() throws Exception {
		SessionManager sessions = (SessionManager) bean("com.nortedor.enview.session.SessionManager");
		RequestContextImpl first = request("/home.page");
		RequestContextImpl second = request("/home.page");
		sessions.setUserData(first.getRequest(), login("user"));
		sessions.setUserData(second.getRequest(), login("user"));

		UserInfo userInfo = sessions.getUserData(first.getRequest());
		assertEquals("user", userInfo.getUserId());
		assertTrue(userInfo.getRoles().contains("ROLE_USER"));
		assertFalse(userInfo.getHasAdminRole());
		String sid = first.getRequest().getSession().getId();
		assertSame(userInfo, sessions.getUserData(sid));
		assertTrue(sessions.getTotalSession().containsKey(sid));
		assertEquals(1, sessions.getTotalSessionCount(Integer.valueOf(1)));
	}
}
