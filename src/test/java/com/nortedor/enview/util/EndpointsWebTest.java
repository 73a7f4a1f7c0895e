/*
 * Calls the portal's endpoints other than plain page rendering over HTTP and checks what they
 * return. These are XML from the Ajax API, single-portlet and alternative renderings, JSON from
 * SSO validation, text from a test JSP, and serialized maps from cluster control. The server
 * serves both the main and the test web roots, so tags.jsp can be reached beside the application.
 * clusterControl sends each cluster command as a Java-serialized map. The command's effect is then
 * checked through message lookups and the site menu manager.
 */
package com.nortedor.enview.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nortedor.enview.Enview;
import com.nortedor.enview.menu.SiteMenuManager;
import com.nortedor.enview.test.support.PortalServer;
import com.nortedor.enview.test.support.TestDatabase;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The endpoints beside page rendering, through HTTP on the web application in an in-process Jetty:
 * the Ajax API, one portlet alone, the desktop and Jetui renderings, SSO, cluster control and the
 * JSP tags (src/test/webapp/tags.jsp); the menu permission cache.
 */
public class EndpointsWebTest extends PortalServer {

	@BeforeClass
	public static void start() throws Exception {
		// Serves the test web root next to the main one, which makes the tag test page reachable.
		startServer("src/main/webapp", "src/test/webapp");
	}

	@Test
	public void ajaxGetPortletContentNeedsALoginSession() throws Exception {
		String ajax = "/ajaxapi/?action=pageedit&method=getportletcontent&app_name=enview&portlet_name=TextPortlet";
		// Without a login the Ajax API answers an empty body, plus a header that points the client
		// to the logout page.
		assertEquals("", get(ajax));
		assertEquals("/user/logout.face", connection.getHeaderField("enview.ajax.control"));

		login("user", "user");
		String answer = get(ajax);
		assertEquals(200, status);
		// Once logged in, getportletcontent answers success with the TextPortlet's output inside
		// CDATA.
		assertTrue(answer, answer.contains("<status>success</status>"));
		assertTrue(answer, answer.contains("<portlet>enview::TextPortlet</portlet>"));
		assertTrue(answer, answer.contains("<content><![CDATA[Enview portal]]></content>"));

		// An unsupported method name is answered as a failure that names the method.
		answer = get("/ajaxapi/?action=pageedit&method=moveportlet");
		assertTrue(answer, answer.contains("<status>failure</status>"));
		assertTrue(answer, answer.contains("Unsupported Component Update method: moveportlet"));
		// A ViewPage parameter on the Ajax call reaches the static content portlet, which renders
		// the named file.
		answer = get("/ajaxapi/?action=pageedit&method=getportletcontent&app_name=enview&portlet_name=StaticContentPortlet&ViewPage=/WEB-INF/static/welcome.html");
		assertTrue(answer, answer.contains("<content><![CDATA[<p class=\"welcome\">"));
		// With no method at all, the failure reason is the generic Unknown error.
		assertTrue(get("/ajaxapi/?action=pageedit").contains("<reason><![CDATA[Unknown error]]></reason>"));
	}

	@Test
	public void portletPathRendersOnePortletOfThePage() throws Exception {
		// The fragment parameter picks one fragment of the page: fragment 3 renders only the
		// welcome text, while fragment 7 answers 404.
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
		// Without a sid parameter, validation reports no_sid.
		assertTrue(get("/sso/validate").contains("\"reason\":\"no_sid\""));
		login("user", "user");
		get("/sso/link?target=http://other.example/app");
		// Before other.example is configured as a link host, linking to it is refused with 403;
		// afterwards it redirects with the sid.
		assertEquals(403, status);
		Enview.getConfiguration().setString("sso.link.hosts", "other.example");
		get("/sso/link?target=http://other.example/app");
		assertEquals(302, status);
		String sid = location.substring(location.indexOf("?sid=") + 5);

		// From a fresh client, validation works from the sid alone, and the userInfo value
		// decrypted with the sid as key holds the user's id and name.
		newBrowser();
		JSONObject answer = new JSONObject(get("/sso/validate?sid=" + sid));
		assertEquals("success", answer.getString("status"));
		JSONObject user = new JSONObject(StringUtil.decrypt(answer.getString("userInfo"), sid));
		assertEquals("user", user.getString("userId"));
		assertEquals("사용자", user.getString("userName"));
		// Any sid that is not in the session table, here the real one with a prefix, gives
		// no_session.
		assertTrue(get("/sso/validate?sid=x" + sid).contains("\"reason\":\"no_session\""));
	}

	@Test
	public void messageTagPrintsTheLocaleMessageAndPortletUrlTagTheViewUrl() throws Exception {
		// The JSP prints the message for the requested key and the view URL that the portlet URL
		// tag builds with ViewPage3.
		String page = get("/tags.jsp?key=mm.error.invalid.insert");
		assertTrue(page, page.contains("message=등록할 수 없습니다."));
		assertTrue(page, page.contains("url=/portal/home.page?ViewPage3=/WEB-INF/view/list.jsp"));
	}

	@Test
	public void clusterControlCacheCommandReloadsTheMessages() throws Exception {
		// The row is changed first, yet the tag still prints the old text, which shows that
		// messages are served from a cache.
		TestDatabase.update("UPDATE lang SET LANG_DESC = 'changed' WHERE LANG_KND = 'ko' AND LANG_CD = 'mm.error.invalid.delete'");
		String page = get("/tags.jsp?key=mm.error.invalid.delete");
		assertTrue(page, page.contains("message=삭제할 수 없습니다."));
		Map cmd = new HashMap();
		cmd.put("action", "64");
		// Only after the command with action 64 succeeds does the tag print the changed text.
		assertEquals("success", clusterControl(cmd).get("result"));
		page = get("/tags.jsp?key=mm.error.invalid.delete");
		assertTrue(page, page.contains("message=changed"));
	}

	@Test
	public void siteMenuPermissionsOfARoleAreDroppedByAClusterCommandForThatRole() throws Exception {
		SiteMenuManager menus = (SiteMenuManager) Enview.getComponentManager().getComponent("com.nortedor.enview.menu.SiteMenuManager");
		// ROLE_USER, given as a map under short_path, has one menu entry for id 1 before the
		// command.
		List roles = Collections.singletonList(Collections.singletonMap("short_path", "ROLE_USER"));
		assertEquals(1, menus.getMenuListForRole("1", roles).size());
		Map cmd = new HashMap();
		// The command names the role and the remove method, and afterwards the same lookup returns
		// nothing.
		cmd.put("action", "332000");
		cmd.put("role", "ROLE_USER");
		cmd.put("method", "remove");
		assertEquals("success", clusterControl(cmd).get("result"));
		assertEquals(0, menus.getMenuListForRole("1", roles).size());
	}

	private Map clusterControl(Map cmd) throws Exception {
		// Posts the command as a Java-serialized Map in the request body and reads a serialized
		// Map back; closing the output ends the body before getInputStream sends the request and
		// waits for the answer.
		HttpURLConnection c = open("/system/clusterControl");
		c.setDoOutput(true);
		ObjectOutputStream out = new ObjectOutputStream(c.getOutputStream());
		out.writeObject(cmd);
		out.close();
		return (Map) new ObjectInputStream(c.getInputStream()).readObject();
	}
}
