package com.nortedor.enview.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nortedor.enview.Enview;
import com.nortedor.enview.administration.PortalConfigurationImpl;
import com.nortedor.enview.security.UserInfo;
import com.nortedor.enview.session.SessionManager;
import com.nortedor.enview.session.SessionUserData;
import com.nortedor.enview.test.support.TestDatabase;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web application in an in-process Jetty (src/main/webapp, the start listener, the portal
 * servlet) on the test database with the shipped seed, driven by HTTP.
 */
public class PortalWebTest {

	private static Server server;
	private static String base;

	private int status;
	private String location;

	@BeforeClass
	public static void start() throws Exception {
		TestDatabase.recreate();
		Enview.setConfiguration(new PortalConfigurationImpl(TestDatabase.configuration(), null));
		server = new Server(0);
		Configuration.ClassList.setServerDefault(server).addBefore("org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
				"org.eclipse.jetty.annotations.AnnotationConfiguration");
		WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
		webapp.setParentLoaderPriority(true);
		webapp.setThrowUnavailableOnStartupException(true);
		server.setHandler(webapp);
		server.start();
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
		Enview.setConfiguration(null);
	}

	@Before
	public void newBrowser() {
		CookieHandler.setDefault(new CookieManager());
	}

	@Test
	public void guestSeesHomePageWithEachPortletsOutputAndSiteMenu() throws Exception {
		String page = get("/portal/");
		assertEquals(200, status);
		assertTrue(page.contains("Welcome to the portal."));
		assertTrue(page.contains("This text comes from the static content file"));
		assertTrue(page.contains("<span class=\"portlet-title-content\">Static content</span>"));
		assertTrue(page.contains("<iframe name='IframePortlet_5'"));
		assertTrue(page.contains("href=\"/portal/second.page"));
		assertTrue(page.contains("href=\"/user/login.face\">로그인</a>"));
	}

	@Test
	public void secondPageRendersByItsUrlAndContentOnlyWithoutDecoration() throws Exception {
		assertTrue(get("/portal/second.page").contains("The second page."));
		assertTrue(get("/portal/second.page").contains("id=\"portal-header\""));
		String content = get("/contentonly/second.page");
		assertTrue(content.contains("The second page."));
		assertFalse(content.contains("id=\"portal-header\""));
	}

	@Test
	public void protectedPageSendsGuestToLogin() throws Exception {
		get("/portal/member.page");
		assertEquals(302, status);
		assertTrue(location, location.endsWith("/user/login.face?destination=%2Fportal%2Fmember.page"));
		assertTrue(get("/user/login.face?destination=/portal/member.page").contains("value=\"/portal/member.page\""));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		String page = post("/user/login.face", "userId=user&password=wrong&destination=/portal/member.page");
		assertEquals(200, status);
		assertTrue(page.contains("class=\"login-error\""));
		assertTrue(get("/portal/").contains("href=\"/user/login.face\""));
	}

	@Test
	public void userLogsInSeesProtectedPageIsListedAndLogsOut() throws Exception {
		post("/user/login.face", "userId=user&password=user&destination=/portal/member.page");
		assertEquals(302, status);
		assertTrue(location, location.endsWith("/portal/member.page"));
		String page = get("/portal/member.page");
		assertEquals(200, status);
		assertTrue(page.contains("Members only."));
		assertTrue(page.contains("<span id=\"portal-user-name\">사용자</span>"));
		assertTrue(page.contains(">로그아웃</a>"));
		assertTrue(isSessionListed("user"));

		get("/user/logout.face");
		assertEquals(302, status);
		assertTrue(get("/portal/").contains("href=\"/user/login.face\""));
	}

	private boolean isSessionListed(String userId) {
		SessionManager sessionManager = (SessionManager) Enview.getComponentManager().getComponent(SessionManager.class.getName());
		for (Iterator it = sessionManager.getTotalSession().values().iterator(); it.hasNext();) {
			UserInfo userInfo = ((SessionUserData) it.next()).getUserData();
			if (userId.equals(userInfo.getUserId())) return true;
		}
		return false;
	}

	private String get(String path) throws Exception {
		return read((HttpURLConnection) new URL(base + path).openConnection());
	}

	private String post(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
		c.setRequestMethod("POST");
		c.setInstanceFollowRedirects(false);
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = c.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();
		return read(c);
	}

	private String read(HttpURLConnection c) throws Exception {
		c.setInstanceFollowRedirects(false);
		status = c.getResponseCode();
		location = c.getHeaderField("Location");
		InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; in != null && (n = in.read(b)) > 0;) buf.write(b, 0, n);
		return buf.toString("UTF-8");
	}
}
