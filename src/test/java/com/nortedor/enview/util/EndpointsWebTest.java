package com.nortedor.enview.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nortedor.enview.Enview;
import com.nortedor.enview.administration.PortalConfigurationImpl;
import com.nortedor.enview.menu.SiteMenuManager;
import com.nortedor.enview.test.support.TestDatabase;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The endpoints beside page rendering, through HTTP on the web application in an in-process Jetty:
 * the Ajax API, one portlet alone, the desktop and Jetui renderings, SSO, cluster control and the
 * JSP tags (src/test/webapp/tags.jsp); the menu permission cache.
 */
public class EndpointsWebTest {

	private static Server server;
	private static String base;

	private int status;
	private String location;
	private HttpURLConnection connection;

	@BeforeClass
	public static void start() throws Exception {
		TestDatabase.recreate();
		Enview.setConfiguration(new PortalConfigurationImpl(TestDatabase.configuration(), null));
		server = new Server(0);
		Configuration.ClassList.setServerDefault(server).addBefore("org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
				"org.eclipse.jetty.annotations.AnnotationConfiguration");
		WebAppContext webapp = new WebAppContext();
		webapp.setBaseResource(new ResourceCollection(new String[] { "src/main/webapp", "src/test/webapp" }));
		webapp.setContextPath("/");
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
	public void ajaxGetPortletContentNeedsALoginSession() throws Exception {
		String ajax = "/ajaxapi/?action=pageedit&method=getportletcontent&app_name=enview&portlet_name=TextPortlet";
		assertEquals("", get(ajax));
		assertEquals("/user/logout.face", connection.getHeaderField("enview.ajax.control"));

		login();
		String answer = get(ajax);
		assertEquals(200, status);
		assertTrue(answer, answer.contains("<status>success</status>"));
		assertTrue(answer, answer.contains("<portlet>enview::TextPortlet</portlet>"));
		assertTrue(answer, answer.contains("<content><![CDATA[Edit Text]]></content>"));

		answer = get("/ajaxapi/?action=pageedit&method=moveportlet");
		assertTrue(answer, answer.contains("<status>failure</status>"));
		assertTrue(answer, answer.contains("Unsupported Component Update method: moveportlet"));
	}

	@Test
	public void portletPathRendersOnePortletOfThePage() throws Exception {
		String portlet = get("/portlet/home.page?fragment=3");
		assertEquals(200, status);
		assertEquals("Welcome to the portal.", portlet.trim());
		get("/portlet/home.page?fragment=7");
		assertEquals(404, status);
	}

	@Test
	public void desktopAndJetuiRenderThePage() throws Exception {
		String page = get("/desktop/second.page");
		assertTrue(page, page.contains("The second page."));
		page = get("/jetui/second.page");
		assertTrue(page, page.contains("id=\"portal-header\""));
	}

	@Test
	public void ssoValidateAnswersTheEncryptedUserOfALiveSessionOnly() throws Exception {
		assertTrue(get("/sso/validate").contains("\"reason\":\"no_sid\""));
		login();
		get("/sso/link?target=http://other.example/app");
		assertEquals(302, status);
		String sid = location.substring(location.indexOf("?sid=") + 5);

		CookieHandler.setDefault(new CookieManager());
		JSONObject answer = new JSONObject(get("/sso/validate?sid=" + sid));
		assertEquals("success", answer.getString("status"));
		JSONObject user = new JSONObject(StringUtil.decrypt(answer.getString("userInfo"), sid));
		assertEquals("user", user.getString("userId"));
		assertTrue(get("/sso/validate?sid=x" + sid).contains("\"reason\":\"no_session\""));
	}

	@Test
	public void messageTagPrintsTheLocaleMessageAndPortletUrlTagTheViewUrl() throws Exception {
		String page = get("/tags.jsp?key=mm.error.invalid.insert");
		assertTrue(page, page.contains("message=등록할 수 없습니다."));
		assertTrue(page, page.contains("url=/portal/home.page?ViewPage3=/WEB-INF/view/list.jsp"));
	}

	@Test
	public void clusterControlCacheCommandReloadsTheMessages() throws Exception {
		Connection db = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/" + TestDatabase.NAME, "root", "");
		db.createStatement().executeUpdate("UPDATE lang SET LANG_DESC = 'changed' WHERE LANG_KND = 'ko' AND LANG_CD = 'mm.error.invalid.delete'");
		db.close();
		String page = get("/tags.jsp?key=mm.error.invalid.delete");
		assertTrue(page, page.contains("message=삭제할 수 없습니다."));
		Map cmd = new HashMap();
		cmd.put("action", "64");
		assertEquals("success", clusterControl(cmd).get("result"));
		page = get("/tags.jsp?key=mm.error.invalid.delete");
		assertTrue(page, page.contains("message=changed"));
	}

	@Test
	public void siteMenuPermissionsOfARoleAreDroppedByAClusterCommandForThatRole() throws Exception {
		SiteMenuManager menus = (SiteMenuManager) Enview.getComponentManager().getComponent("com.nortedor.enview.menu.SiteMenuManager");
		List roles = Collections.singletonList(Collections.singletonMap("short_path", "ROLE_USER"));
		assertEquals(1, menus.getMenuListForRole("1", roles).size());
		Map cmd = new HashMap();
		cmd.put("action", "332000");
		cmd.put("role", "ROLE_USER");
		cmd.put("method", "remove");
		assertEquals("success", clusterControl(cmd).get("result"));
		assertEquals(0, menus.getMenuListForRole("1", roles).size());
	}

	private Map clusterControl(Map cmd) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + "/system/clusterControl").openConnection();
		c.setDoOutput(true);
		ObjectOutputStream out = new ObjectOutputStream(c.getOutputStream());
		out.writeObject(cmd);
		out.close();
		return (Map) new ObjectInputStream(c.getInputStream()).readObject();
	}

	private void login() throws Exception {
		post("/user/login.face", "userId=user&password=user");
		assertEquals(302, status);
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
		connection = c;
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
