/*
 * Requests pages from the running portal over HTTP and checks the rendered HTML, the redirects and
 * the recorded state. Requests go through the get, post and login helpers inherited from
 * PortalServer. Those helpers leave the response status and redirect location in fields that the
 * tests read right after each call. They also carry the login session into the later requests of
 * the same test. Some tests insert page rows, change configuration values, or read the session
 * manager and the statistics tables directly, so results are checked from inside the server as
 * well as through HTTP.
 */
package com.nortedor.enview.engine;

import static com.nortedor.enview.test.support.TestDatabase.queryInt;
import static com.nortedor.enview.test.support.TestDatabase.update;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nortedor.enview.Enview;
import com.nortedor.enview.security.UserInfo;
import com.nortedor.enview.session.SessionManager;
import com.nortedor.enview.session.SessionUserData;
import com.nortedor.enview.test.support.PortalServer;
import com.nortedor.statistics.impl.EnviewLogToDB;

import java.sql.Timestamp;
import java.util.Iterator;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web application in an in-process Jetty (src/main/webapp, the start listener, the portal
 * servlet) on the test database with the shipped seed, driven by HTTP.
 */
public class PortalWebTest extends PortalServer {

	/**
	 * Runs before the first test, so one server instance serves every test in the class.
	 */
	@BeforeClass
	public static void start() throws Exception {
		startServer();
	}

	@Test
	public void guestSeesHomePageWithEachPortletsOutputAndSiteMenu() throws Exception {
		// The root path answers the home page itself with 200 rather than a redirect.
		String page = get("/portal/");
		assertEquals(200, status);
		assertTrue(page.contains("Welcome to the portal."));
		assertTrue(page.contains("This text comes from the static content file"));
		// Both the static content portlet's decorated title and the iframe of window 5 must
		// appear, so each portlet of the home layout is rendered.
		assertTrue(page.contains("<span class=\"portlet-title-content\">Static content</span>"));
		assertTrue(page.contains("<iframe name='IframePortlet_5'"));
		assertTrue(page.contains("href=\"/portal/second.page"));
		assertTrue(page.contains("href=\"/user/login.face\">로그인</a>"));
		// The home entry is marked selected because home is the page being shown.
		assertTrue(page.contains("<li class=\"selected\"><a href=\"/portal/home.page"));
		assertTrue(page.contains("<div class=\"portal-notice\">포털 공지</div>"));
		assertTrue(page.contains("<strong>점검 안내</strong> 일요일"));
		// The footer text must sit on its own line between a closing div and the footer block, so
		// this check depends on the exact newlines.
		assertTrue(page.contains("</div>\nEnview portal\n<div id=\"portal-footer\">"));
	}

	@Test
	public void titleBarActionsMaximizeAWindowAndOfferEditToEditorsOnly() throws Exception {
		String page = get("/portal/home.page");
		// As a guest, the title bar of window 5 offers the maximize link but no edit mode link.
		assertTrue(page.contains("<a href=\"/portal/home.page?_window=5&_state=maximized\""));
		assertFalse(page.contains("_mode=edit"));
		// The maximized view renders window 5 alone with a link back to the normal state and
		// leaves out the other portlets' text.
		String max = get("/portal/home.page?_window=5&_state=maximized");
		assertTrue(max.contains("<iframe name='IframePortlet_5'"));
		assertTrue(max.contains("<a href=\"/portal/home.page?_window=5&_state=normal\""));
		assertFalse(max.contains("Welcome to the portal."));
		// Logged in as admin, the same page offers edit mode for window 5.
		login("admin", "admin");
		assertTrue(get("/portal/home.page").contains("<a href=\"/portal/home.page?_window=5&_mode=edit\""));
	}

	@Test
	public void secondPageRendersByItsUrlAndContentOnlyWithoutDecoration() throws Exception {
		assertTrue(get("/portal/second.page").contains("The second page."));
		assertTrue(get("/portal/second.page").contains("This text comes from the static content file"));
		assertTrue(get("/portal/second.page").contains("id=\"portal-header\""));
		// The ViewPage11 parameter names /WEB-INF/web.xml; the answer must contain no
		// servlet-class element from it and still shows the portlet's configured static content.
		String configuration = get("/portal/second.page?ViewPage11=/WEB-INF/web.xml");
		assertFalse(configuration.contains("<servlet-class>"));
		assertTrue(configuration.contains("This text comes from the static content file"));
		// The contentonly path renders the same page body without the header decoration.
		String content = get("/contentonly/second.page");
		assertTrue(content.contains("The second page."));
		assertFalse(content.contains("id=\"portal-header\""));
	}

	@Test
	public void ajaxCallToAPageShowingAUrlAnswersTheIncludedContentAlone() throws Exception {
		// Adds page 901 at /welcome, open to guests and unprotected, whose URL column points at a
		// static HTML file; the next statement gives it a one-column layout fragment so that it
		// can render.
		update("INSERT INTO page (PAGE_ID, PATH, PARENT_ID, SYSTEM_CODE, DEPTH, NAME, TYPE, PAGE_TYPE, TITLE, SHORT_TITLE, SORT_ORDER, IS_HIDDEN, IS_QUICK_MENU,"
				+ " IS_ALLOW_GUEST, IS_PROTECTED, USE_THEME, USE_IFRAME, URL, DEFAULT_LAYOUT_DECORATOR, DEFAULT_PORTLET_DECORATOR)"
				+ " VALUES (901, '/welcome', 1, 'PT', 1, 'welcome', 'page', 'P', 'Welcome', 'Welcome', 9, '1', '0', '1', '0', '1', '0', '/WEB-INF/static/welcome.html', 'enview', 'enview')");
		update("INSERT INTO fragment (FRAGMENT_ID, PAGE_ID, NAME, TYPE, ACTION_MASK, LAYOUT_ROW, LAYOUT_COLUMN, LAYOUT_SIZES)"
				+ " VALUES (901, 901, 'enview-layouts::VelocityOneColumn', 'layout', 7999, 0, 0, '100%')");
		assertTrue(get("/portal/welcome.page").contains("id=\"portal-header\""));
		// With __ajax_call__=true the answer is still 200 but holds only the included file's
		// content, without the portal header.
		String content = get("/portal/welcome.page?__ajax_call__=true");
		assertEquals(200, status);
		assertTrue(content, content.contains("This text comes from the static content file"));
		assertFalse(content.contains("id=\"portal-header\""));
	}

	@Test
	public void protectedPageSendsGuestToLogin() throws Exception {
		get("/portal/member.page");
		// A guest asking for the protected member page is redirected to login with the requested
		// path URL-encoded as the destination.
		assertEquals(302, status);
		assertTrue(location, location.endsWith("/user/login.face?destination=%2Fportal%2Fmember.page"));
		// The login page writes that destination back into a form value, so the post that follows
		// returns there.
		assertTrue(get("/user/login.face?destination=/portal/member.page").contains("value=\"/portal/member.page\""));
	}

	@Test
	public void guestIsSentToLoginWhereGuestAccessIsOff() throws Exception {
		// With guest access off, even an unprotected page redirects guests, and the expected
		// destination is not URL-encoded here. The finally block restores true so the later tests
		// still render pages as a guest.
		Enview.getConfiguration().setString("permission.access.guest", "false");
		try {
			get("/portal/second.page");
			assertEquals(302, status);
			assertTrue(location, location.endsWith("/user/login.face?destination=/portal/second.page"));
		} finally {
			Enview.getConfiguration().setString("permission.access.guest", "true");
		}
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		// A wrong password answers 200 with the login error on the form instead of redirecting,
		// and the next page is still the guest view.
		String page = post("/user/login.face", "userId=user&password=wrong&destination=/portal/member.page");
		assertEquals(200, status);
		assertTrue(page.contains("class=\"login-error\""));
		assertTrue(get("/portal/").contains("href=\"/user/login.face\""));
	}

	@Test
	public void userLogsInSeesProtectedPageIsListedAndLogsOut() throws Exception {
		post("/user/login.face", "userId=user&password=user&destination=/portal/member.page");
		// A correct login redirects to the posted destination.
		assertEquals(302, status);
		assertTrue(location, location.endsWith("/portal/member.page"));
		String page = get("/portal/member.page");
		assertEquals(200, status);
		assertTrue(page.contains("Members only."));
		assertTrue(page.contains("<span id=\"portal-user-name\">사용자</span>"));
		assertTrue(page.contains(">로그아웃</a>"));
		// The login must have registered an entry for the user in the session manager's table.
		assertTrue(isSessionListed("user"));
		// Once other.example is an allowed SSO link host, /sso/link redirects there, and all text
		// after ?sid= is taken as the sid, which must be a key of the session table.
		Enview.getConfiguration().setString("sso.link.hosts", "other.example");
		get("/sso/link?target=http://other.example/app");
		String sid = location.substring(location.indexOf("?sid=") + 5);
		assertTrue(sessionManager().getTotalSession().containsKey(sid));

		get("/user/logout.face");
		assertEquals(302, status);
		assertTrue(get("/portal/").contains("href=\"/user/login.face\""));
		// Logout removes that sid from the session table, so validating it afterwards reports
		// no_session.
		assertFalse(sessionManager().getTotalSession().containsKey(sid));
		assertTrue(get("/sso/validate?sid=" + sid).contains("\"reason\":\"no_session\""));
	}

	@Test
	public void loginPageVisitAndLogoutAreLoadedIntoTheStatisticsTables() throws Exception {
		// Truncated to whole seconds, so that records stamped during this test still compare as
		// not earlier than since; for example 12:00:05.730 becomes 12:00:05.000.
		Timestamp since = new Timestamp(System.currentTimeMillis() / 1000 * 1000);
		login("user", "user");
		get("/portal/second.page");
		get("/user/logout.face");
		// the records reach the statistics log within two 10 s batch periods; the scheduled job loads it
		long deadline = System.currentTimeMillis() + 30000;
		// Polls once a second and runs the statistics loader each time, until both a visit to
		// /second and a status 1 user record since the start exist, or until 30 s have passed; the
		// assertions below then show which one was missing.
		do {
			Thread.sleep(1000);
			new EnviewLogToDB().test();
		} while ((queryInt("SELECT COUNT(*) FROM PAGE_STATISTICS WHERE USER_ID = ? AND PAGE_PATH = ? AND TIME_STAMP >= ?", "user", "/second", since) == 0
				|| queryInt("SELECT COUNT(*) FROM USER_STATISTICS WHERE USER_ID = ? AND STATUS = ? AND TIME_STAMP >= ?", "user", 1, since) == 0)
				&& System.currentTimeMillis() < deadline);
		// The status 0 record must carry the user's display name and a positive principal id.
		assertTrue(queryInt("SELECT COUNT(*) FROM USER_STATISTICS WHERE USER_ID = ? AND STATUS = ? AND USER_NAME = ? AND PRINCIPAL_ID > 0 AND TIME_STAMP >= ?",
				"user", 0, "사용자", since) > 0);
		// The status 1 record must have a non-negative elapsed time.
		assertTrue(queryInt("SELECT COUNT(*) FROM USER_STATISTICS WHERE USER_ID = ? AND STATUS = ? AND ELAPSED_TIME >= 0 AND TIME_STAMP >= ?", "user", 1, since) > 0);
		// The visit row must store the page title, domain 1 and the loopback address the test
		// client connects from.
		assertTrue(queryInt("SELECT COUNT(*) FROM PAGE_STATISTICS WHERE USER_ID = ? AND PAGE_PATH = ? AND PAGE_TITLE = ? AND DOMAIN_ID = ? AND USER_IP = ? AND TIME_STAMP >= ?",
				"user", "/second", "두번째 페이지", 1, "127.0.0.1", since) > 0);
	}

	private SessionManager sessionManager() {
		// The live session manager, looked up by its class name in the component manager the
		// server started.
		return (SessionManager) Enview.getComponentManager().getComponent(SessionManager.class.getName());
	}

	private boolean isSessionListed(String userId) {
		// Walks each session's user data and returns true at the first matching user id; with no
		// match, or with no sessions at all, the result is false.
		for (Iterator it = sessionManager().getTotalSession().values().iterator(); it.hasNext();) {
			UserInfo userInfo = ((SessionUserData) it.next()).getUserData();
			if (userId.equals(userInfo.getUserId())) return true;
		}
		return false;
	}
}
