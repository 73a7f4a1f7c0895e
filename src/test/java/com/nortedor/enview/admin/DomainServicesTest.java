/*
 * Exercises the domain service against a test database built once for the class from every
 * assembly file matched on the classpath. The tests list domains, search them by page, read one in
 * two languages, update it and reject an insert that repeats a host and path. The expected names
 * and counts all come from the seeded rows.
 */
package com.nortedor.enview.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.nortedor.enview.admin.domain.service.DomainService;
import com.nortedor.enview.admin.domain.service.DomainVO;
import com.nortedor.enview.domain.DomainInfo;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.test.support.TestDatabase;
import com.nortedor.enview.util.ResultSetList;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Domains with their names and principals through the registered domain service.
 */
public class DomainServicesTest {

	/**
	 * Being static, the rule sets up the database and its context once for the whole class.
	 */
	@ClassRule
	public static final TestDatabase portal = new TestDatabase("classpath*:assembly/*.xml");

	@Test
	public void domainsAreListedSearchedAndChanged() throws Exception {
		DomainService service = TestDatabase.service(DomainService.class);
		// findAll keys each domain by host plus page path, which is why the default portal is
		// found under "localhost/".
		Hashtable all = service.findAll();
		assertEquals(2, all.size());
		DomainInfo portal = (DomainInfo) all.get("localhost/");
		assertEquals("1", portal.getDomainId());
		assertEquals("Default portal", portal.getDomainNm("en"));

		Map search = new HashMap();
		search.put("domainCond", "local");
		search.put("langKnd", "en");
		// "local" matches both seeded domains, and "Common" comes first on the page.
		ResultSetList page = (ResultSetList) service.findByPage(search);
		assertEquals(2, page.getTotalCount());
		assertEquals("Common", ((DomainVO) page.get(0)).getDomainNm());

		Map key = new HashMap();
		key.put("domainId", 1);
		key.put("langKnd", "ko");
		// The Korean name comes back for language "ko". The same detail carries two languages and
		// five principals.
		DomainVO domain = service.detail(key, false);
		assertEquals("기본 포털", domain.getDomainNm());
		assertEquals(2, domain.getDomainLang().size());
		assertEquals(5, domain.getDomainPrincipal().size());

		domain.setLoginPage("/signin");
		// The three lists are cleared before the update, and afterwards only the login page is
		// checked.
		domain.setDomainLang(null);
		domain.setDomainPrincipal(null);
		domain.setDomainPortlet(null);
		service.update(domain);
		assertEquals("/signin", service.detail(key, true).getLoginPage());
	}

	@Test
	public void aSecondDomainOnTheSameAddressIsRefused() throws Exception {
		// The twin repeats the seeded portal's host "localhost" and path "/", so the insert fails
		// with the insert error key.
		DomainVO twin = new DomainVO();
		twin.setDomain("localhost");
		twin.setPagePath("/");
		twin.setDomainCode("twin");
		try {
			TestDatabase.service(DomainService.class).insert(twin);
			fail();
		} catch (BaseException e) {
			assertEquals("mm.error.invalid.insert", e.getMessageKey());
		}
	}
}
