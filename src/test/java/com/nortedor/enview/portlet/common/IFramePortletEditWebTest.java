/*
 * Drives the web application over HTTP against window 5 of the home page, an iframe portlet. An
 * administrator opens its edit mode, posts new preferences to its action URL, and sees them stored
 * in fragment_preference and rendered. A guest's post is refused and changes nothing. The server
 * and database are shared by all tests, and cookies reset before each one.
 */
package com.nortedor.enview.portlet.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nortedor.enview.test.support.PortalServer;
import com.nortedor.enview.test.support.TestDatabase;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The iframe portlet of the home page (window 5) in edit mode and its action phase.
 */
public class IFramePortletEditWebTest extends PortalServer {

	@BeforeClass
	public static void start() throws Exception {
		// With no roots given, this serves src/main/webapp after reloading enview_test.
		startServer();
	}

	@Test
	public void adminEditsThePreferencesAndTheNextViewShowsThem() throws Exception {
		login("admin", "admin");
		String edit = get("/portal/home.page?_window=5&_mode=edit");
		assertEquals(200, status);
		assertTrue(edit, edit.contains("action=\"/portal/home.page?_action=5\""));
		assertTrue(edit, edit.contains("name=\"HEIGHT\" value=\"300\""));

		// The form values are URL-encoded by post, which also sends the page itself as Referer.
		// The action phase is expected to answer with a 302 redirect.
		post("/portal/home.page?_action=5", "SRC=/portal/second.page&HEIGHT=480");
		assertEquals(302, status);
		assertEquals("480", TestDatabase.queryString("SELECT VALUE FROM fragment_preference WHERE FRAGMENT_ID = ? AND NAME = ?", 5, "HEIGHT"));
		String page = get("/portal/home.page");
		assertTrue(page, page.contains("height='480'"));
		assertTrue(page, page.contains("src='/portal/second.page"));
	}

	@Test
	public void requestParameterNamesAreEncodedInTheFrameSource() throws Exception {
		// The space arrives as %20 and is expected back in the frame source encoded as '+'.
		String page = get("/portal/home.page?first%20name=Kim");
		assertTrue(page, page.contains("first+name=Kim&"));
	}

	@Test
	public void guestsPostIsRefused() throws Exception {
		// No login happens in this test and the cookies were reset, so this request comes from a
		// guest.
		post("/portal/home.page?_action=5", "HEIGHT=10");
		assertEquals(403, status);
		String page = get("/portal/home.page");
		assertEquals(200, status);
		assertFalse(page.contains("height='10'"));
	}
}
