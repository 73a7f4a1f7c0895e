/*
 * Covers configuration rows, codes and messages through the services the portal registers, on a
 * test database built once for the class. Configuration rows are added, listed, searched, changed
 * and removed. A row without a value must not stop the others from loading. The seeded codes and
 * messages are read by language.
 */
package com.nortedor.enview.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nortedor.enview.admin.codebase.service.CodebaseService;
import com.nortedor.enview.admin.codebase.service.CodebaseVO;
import com.nortedor.enview.admin.configuration.service.ConfigurationPK;
import com.nortedor.enview.admin.configuration.service.ConfigurationService;
import com.nortedor.enview.admin.configuration.service.ConfigurationVO;
import com.nortedor.enview.admin.lang.service.LangService;
import com.nortedor.enview.admin.lang.service.LangVO;
import com.nortedor.enview.test.support.TestDatabase;
import com.nortedor.enview.util.ResultSetList;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Configuration rows, codes and messages through the services the portal registers.
 */
public class PortalSettingsServicesTest {

	@ClassRule
	public static final TestDatabase portal = new TestDatabase("classpath*:assembly/*.xml");

	/**
	 * The builder fixes system code PT and updating user admin; the code, type and value vary, and
	 * the value may be null.
	 */
	private static ConfigurationVO config(String cd, String type, String value) {
		ConfigurationVO vo = new ConfigurationVO(cd);
		vo.setConfigType(type);
		vo.setSystemCode("PT");
		vo.setConfigValue(value);
		vo.setUpdUserId("admin");
		return vo;
	}

	@Test
	public void configurationRowsAreListedSearchedChangedAndRemoved() throws Exception {
		ConfigurationService service = TestDatabase.service(ConfigurationService.class);
		service.insert(config("test.a", "01", "x,y"));
		service.insert(config("test.b", "01", "plain"));
		service.insert(config("other.c", "02", "z"));

		Map all = service.findAll();
		// findAll splits "x,y" into a list at the comma but returns "plain" as a string.
		assertEquals(Arrays.asList("x", "y"), all.get("test.a"));
		assertEquals("plain", all.get("test.b"));

		Map search = new HashMap();
		// "test." matches test.a and test.b but not other.c, and limit 10 with offset 0 gives the
		// first page.
		search.put("configCdCond", "test.");
		search.put("limit", 10);
		search.put("offset", 0);
		ResultSetList page = (ResultSetList) service.findByPage(search);
		assertEquals(2, page.getTotalCount());
		assertEquals("test.a", ((ConfigurationVO) page.get(0)).getConfigCd());

		ConfigurationVO b = service.detail(new ConfigurationPK("test.b"), true);
		b.setConfigValue("changed");
		service.update(b);
		assertEquals("changed", service.detail(new ConfigurationPK("test.b"), true).getConfigValue());
		assertTrue(service.exist(b));

		service.delete(b);
		assertFalse(service.exist(b));
		// After the delete, exist reports false and detail returns null instead of throwing.
		assertNull(service.detail(new ConfigurationPK("test.b"), true));
	}

	@Test
	public void aSettingWithoutAValueDoesNotStopTheLoad() throws Exception {
		ConfigurationService service = TestDatabase.service(ConfigurationService.class);
		// The row without a value goes in before a normal one, so the load has to carry on past it
		// to reach "kept".
		service.insert(config("test.empty", "01", null));
		service.insert(config("test.kept", "01", "kept"));

		Map all = service.findAll();
		assertTrue(all.containsKey("test.empty"));
		assertEquals("kept", all.get("test.kept"));
	}

	@Test
	public void codesOfTheSeedAreLoadedPerLanguage() throws Exception {
		CodebaseService service = TestDatabase.service(CodebaseService.class);
		List all = ((com.nortedor.enview.codebase.CodebaseServiceDAC) service).getAllCodes();
		// The seed holds at least eight codes.
		assertTrue(all.size() >= 8);

		Map param = new HashMap();
		param.put("systemCode", "PT");
		param.put("codeId", "026");
		param.put("langKnd", "en");
		param.put("domainId", "0");
		// Code 026 of system PT has three subcodes in English for domain "0", and the second one
		// is named "Group".
		List sub = service.getSubcodes(param);
		assertEquals(3, sub.size());
		assertEquals("Group", ((CodebaseVO) sub.get(1)).getCodeName());
	}

	@Test
	public void messagesAreFoundByDomainLanguageAndKey() throws Exception {
		LangService service = TestDatabase.service(LangService.class);
		LangVO message = (LangVO) service.getMultiResource("0", "en", "mm.error.invalid.insert");
		assertEquals("It cannot be added.", message.getLangDesc());
		// A key that is not there gives null instead of an exception.
		assertNull(service.getMultiResource("0", "en", "no.such.key"));
		// Korean and English hold the same number of messages.
		assertEquals(service.findByLangKnd("ko").size(), service.findByLangKnd("en").size());
	}
}
