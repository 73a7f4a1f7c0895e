/*
 * Checks the page service and its related services against a database loaded from every assembly
 * file. Services are looked up through TestDatabase.service. PageService is also cast to
 * PageServiceDAC to read single pages by path, and the results are checked both as page objects
 * and as table rows. Some tests insert fragment rows directly to build the tree they need.
 */
package com.nortedor.enview.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nortedor.enview.admin.page.service.FragmentPreferenceService;
import com.nortedor.enview.admin.page.service.FragmentPreferenceVO;
import com.nortedor.enview.admin.page.service.PagePK;
import com.nortedor.enview.admin.page.service.PageService;
import com.nortedor.enview.admin.page.service.PageVO;
import com.nortedor.enview.cache.EnviewCacheManager;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.om.page.Fragment;
import com.nortedor.enview.om.page.Page;
import com.nortedor.enview.page.PageManager;
import com.nortedor.enview.page.PageServiceDAC;
import com.nortedor.enview.test.support.TestDatabase;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Pages with their fragments, preferences and metadata through the registered page service.
 */
public class PageServicesTest {

	@ClassRule
	public static final TestDatabase portal = new TestDatabase("classpath*:assembly/*.xml");

	@Test
	public void thePageTreeIsLoadedWithFragmentsAndPreferences() throws Exception {
		// findAll returns the pages keyed by path.
		Hashtable pages = TestDatabase.service(PageService.class).findAll();
		Page home = (Page) pages.get("/home");
		assertEquals("/", ((Page) pages.get("/")).getPath());
		assertEquals(home.getParentId(), ((Page) pages.get("/")).getId());

		Fragment layout = home.getRootFragment();
		assertEquals("layout", layout.getType());
		List portlets = layout.getFragments();
		// The home page's layout fragment holds three portlets, and the first carries the seeded
		// TEXT preference.
		assertEquals(3, portlets.size());
		assertEquals("Welcome to the portal.", ((Fragment) portlets.get(0)).getPreferenceValue("TEXT"));
	}

	@Test
	public void aPreferenceIsWrittenOncePerName() throws Exception {
		FragmentPreferenceVO title = new FragmentPreferenceVO();
		title.setFragmentId(10);
		title.setName("TITLE");
		title.setValue("Members");
		TestDatabase.service(FragmentPreferenceService.class).insert(title);
		// Inserting the same fragment and name twice leaves one row, not two.
		TestDatabase.service(FragmentPreferenceService.class).insert(title);
		assertEquals(1, TestDatabase.queryInt("SELECT COUNT(*) FROM fragment_preference WHERE FRAGMENT_ID = ? AND NAME = ?", 10, "TITLE"));
	}

	@Test
	public void pagesAreAddedRenamedAndRemoved() throws Exception {
		PageService service = TestDatabase.service(PageService.class);
		PageVO news = new PageVO();
		news.setParentId(2);
		news.setPath("/home/news");
		news.setName("news");
		news.setTitle("News");
		news.setShortTitle("News");
		news.setLangKnd("en");
		news.setSortOrder(9);
		service.insert(news, false);

		PageServiceDAC pages = (PageServiceDAC) service;
		Page page = pages.getPage("/home/news");
		// A page inserted without a fragment gets a one-column layout as its root fragment.
		assertEquals("enview-layouts::VelocityOneColumn", page.getRootFragment().getName());

		PageVO stored = service.detail(new PagePK(news.getPageId()), true);
		stored.setName("latest");
		stored.setTitle("Latest");
		stored.setLangKnd("en");
		service.update(stored);
		// Renaming changes the last path segment, so /home/news becomes /home/latest.
		assertEquals("/home/latest", service.detail(new PagePK(news.getPageId()), true).getPath());

		service.delete(stored);
		assertNull(pages.getPage("/home/latest"));
	}

	@Test
	public void removingAPortletKeepsThePreferencesOfTheOthers() throws Exception {
		PageService service = TestDatabase.service(PageService.class);
		Map remove = new HashMap();
		remove.put("pageId", "3");
		remove.put("fragmentId", "11");
		// Fragment 11 is removed from page 3, and fragment 7's TEXT preference is still there
		// afterwards.
		service.removePortlet(((PageServiceDAC) service).getPage("/second"), remove);

		assertEquals(0, TestDatabase.queryInt("SELECT COUNT(*) FROM fragment WHERE FRAGMENT_ID = ?", 11));
		assertEquals("The second page.", TestDatabase.queryString("SELECT VALUE FROM fragment_preference WHERE FRAGMENT_ID = ? AND NAME = ?", 7, "TEXT"));
	}

	@Test
	public void removingALayoutFragmentKeepsItsSiblingAndTheSiblingsPreferences() throws Exception {
		// Builds layout 20 under fragment 8 with portlet 21 inside it, and portlet 22 beside it
		// under 8; each portlet gets a TEXT preference.
		TestDatabase.update("INSERT INTO fragment (FRAGMENT_ID, PARENT_ID, PAGE_ID, NAME, TYPE, ACTION_MASK, LAYOUT_ROW, LAYOUT_COLUMN) VALUES"
				+ " (20, 8, 4, 'enview-layouts::VelocityOneColumn', 'layout', 0, 0, 0), (21, 20, 4, 'enview::TextPortlet', 'portlet', 0, 0, 0),"
				+ " (22, 8, 4, 'enview::TextPortlet', 'portlet', 0, 1, 0)");
		TestDatabase.update("INSERT INTO fragment_preference (ID, FRAGMENT_ID, NAME, VALUE) VALUES (30, 21, 'TEXT', 'Inside'), (31, 22, 'TEXT', 'Beside')");
		PageService service = TestDatabase.service(PageService.class);
		Map remove = new HashMap();
		remove.put("pageId", "4");
		remove.put("fragmentId", "20");
		service.removeFragment(((PageServiceDAC) service).getPage("/common"), remove);

		assertEquals(0, TestDatabase.queryInt("SELECT COUNT(*) FROM fragment WHERE FRAGMENT_ID IN (20, 21)"));
		assertEquals(0, TestDatabase.queryInt("SELECT COUNT(*) FROM fragment_preference WHERE FRAGMENT_ID = ?", 21));
		// Removing layout 20 takes its child 21 and 21's preference with it, while parent 8,
		// sibling 22 and 22's preference stay.
		assertEquals(2, TestDatabase.queryInt("SELECT COUNT(*) FROM fragment WHERE FRAGMENT_ID IN (8, 22)"));
		assertEquals("Beside", TestDatabase.queryString("SELECT VALUE FROM fragment_preference WHERE FRAGMENT_ID = ?", 22));
	}

	@Test
	public void aPageInsertedOnAnotherNodeIsListedUnderItsParentAfterTheInsertCommand() throws Exception {
		PageManager pageManager = TestDatabase.service(PageManager.class);
		// Reading the root's children first caches the list before the new page is inserted.
		pageManager.getPages("/");
		PageVO links = new PageVO();
		links.setParentId(1);
		links.setPath("/links");
		links.setName("links");
		links.setTitle("Links");
		links.setShortTitle("Links");
		links.setLangKnd("en");
		links.setSortOrder(9);
		TestDatabase.service(PageService.class).insert(links, false);

		Map cmd = new HashMap();
		cmd.put("action", "300001");
		cmd.put("path", "/links");
		cmd.put("method", "insert");
		// The insert command for /links, which a node receives when another node inserts a page,
		// must add the page to the cached child list of its parent.
		TestDatabase.service(EnviewCacheManager.class).invalidateOne(cmd);
		boolean listed = false;
		for (Iterator it = pageManager.getPages("/").iterator(); it.hasNext();) {
			listed |= "/links".equals(((Page) it.next()).getPath());
		}
		assertTrue(listed);
	}

	@Test
	public void theRootPageIsNotChanged() throws Exception {
		PageService service = TestDatabase.service(PageService.class);
		PageVO root = service.detail(new PagePK(1), true);
		try {
			// Updating the root page (id 1) is refused with the mm.error.invalid.update message
			// key.
			service.update(root);
			fail();
		} catch (BaseException e) {
			assertEquals("mm.error.invalid.update", e.getMessageKey());
		}
	}
}
