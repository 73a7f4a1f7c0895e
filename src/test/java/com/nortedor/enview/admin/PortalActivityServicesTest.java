/*
 * Exercises the session data, user statistics, attachment and user preference services against the
 * test database that the class rule prepares from the assembly files. The session data component
 * comes from the portal's component manager through bean, and the statistics, attachment and
 * preference services come from TestDatabase.service. The session cleaner check builds its own
 * Spring context instead of using the portal's components. The session, attachment and preference
 * tests remove what they wrote before they end.
 */
package com.nortedor.enview.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.attachfile.service.AttachFileService;
import com.nortedor.enview.admin.attachfile.service.AttachFileVO;
import com.nortedor.enview.admin.statistics.service.UserStatisticsService;
import com.nortedor.enview.admin.statistics.web.UserStatisticsForm;
import com.nortedor.enview.security.UserInfo;
import com.nortedor.enview.session.SessionDataServiceDAC;
import com.nortedor.enview.session.SessionManagerImpl;
import com.nortedor.enview.test.support.TestDatabase;
import com.nortedor.enview.userpreference.service.UserPreferencePK;
import com.nortedor.enview.userpreference.service.UserPreferenceService;
import com.nortedor.enview.userpreference.service.UserPreferenceVO;
import com.nortedor.enview.util.ResultSetList;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.ClassRule;
import org.junit.Test;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.context.support.GenericApplicationContext;

/**
 * What the running portal writes: session data, attachments and user
 * preferences, through the registered services.
 */
public class PortalActivityServicesTest {

	/**
	 * As a class rule it wraps the whole test class, so every test here shares one database and
	 * one set of components built from the assembly files the pattern matches.
	 */
	@ClassRule
	public static final TestDatabase portal = new TestDatabase("classpath*:assembly/*.xml");

	/**
	 * Looks a component up by id in the component manager, which works only once the class rule
	 * has started the portal; callers cast the result to the type they expect.
	 */
	private static Object bean(String id) {
		return Enview.getComponentManager().getComponent(id);
	}

	@Test
	public void sessionsAreStoredReadAndRemovedBySid() throws Exception {
		SessionDataServiceDAC sessions = (SessionDataServiceDAC) bean("com.nortedor.enview.admin.sessionData.service.SessionDataService");
		UserInfo info = new UserInfo();
		info.setString("remote_address", "10.0.0.7");
		// Updating the same sid twice must still leave a single entry, as the total count of 1
		// below checks, so an update on a known sid replaces its data rather than adding a row.
		sessions.update("sid-1", "user", info);
		sessions.update("sid-1", "user", info);

		assertTrue(sessions.validate("sid-1"));
		assertEquals(1, sessions.getTotalCount());
		assertEquals("10.0.0.7", sessions.findBySid("sid-1").getString("remote_address", null));
		sessions.delete("sid-1");
		assertFalse(sessions.validate("sid-1"));
	}

	@Test
	public void theSessionCleanerEndsWithItsContext() throws Exception {
		// Snapshots the live threads so the threads the context starts can be told apart
		// afterward.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		GenericApplicationContext context = new GenericApplicationContext();
		// A fresh context holding only a SessionManagerImpl built with the constructor argument
		// "mysql", apart from the portal's own components.
		context.registerBeanDefinition("sessions", BeanDefinitionBuilder.genericBeanDefinition(SessionManagerImpl.class)
				.addConstructorArgValue("mysql").getBeanDefinition());
		context.refresh();
		// The threads present now but absent before refresh are the ones the context start-up
		// created, including any cleaner thread.
		Set<Thread> started = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		started.removeAll(before);
		context.close();
		// Each new thread gets up to 5 s to end after close, and the check fails only for a thread
		// named enview session cleaner that is still alive; other new threads may keep running.
		for (Thread thread : started) {
			thread.join(5000);
			assertFalse(thread.getName(), thread.getName().equals("enview session cleaner") && thread.isAlive());
		}
	}

	@Test
	public void accessRecordsAreSearchedByTheUsersRole() throws Exception {
		// One access record for principal 11 and user "user", stamped now, for the role searches
		// below to count.
		TestDatabase.update("INSERT INTO USER_STATISTICS (PRINCIPAL_ID, USER_ID, TIME_STAMP) VALUES (?, ?, ?)", 11, "user",
				new Timestamp(System.currentTimeMillis()));
		UserStatisticsService statistics = TestDatabase.service(UserStatisticsService.class);
		UserStatisticsForm search = new UserStatisticsForm();
		search.setPrincipalId(11);
		// the user holds role 4 only
		search.setRoleIdCond("4");
		// The same principal is searched under two role conditions: role 4 counts the record and
		// role 1 counts none, so the condition filters by the roles the principal holds.
		assertEquals(1, ((ResultSetList) statistics.findByPage(search.getSearchCondition())).getTotalCount());
		search.setRoleIdCond("1");
		assertEquals(0, ((ResultSetList) statistics.findByPage(search.getSearchCondition())).getTotalCount());
	}

	@Test
	public void attachmentsFollowTheListSaved() throws Exception {
		AttachFileService files = TestDatabase.service(AttachFileService.class);
		// Stored names, display names and sizes are pipe-separated lists matched by position, so
		// two files are saved here and the second entry carries file sequence 2.
		files.save("notice", "7", "A202601a.txt|A202601b.txt", "a.txt|b.txt", "3|4");
		List saved = files.find("notice", "7");
		assertEquals(2, saved.size());
		assertEquals(2, ((AttachFileVO) saved.get(1)).getFileSeq());

		// Saving again for the same owner with a one-item list leaves b.txt as the first entry
		// found, so the new list takes the place of the earlier pair.
		files.save("notice", "7", "A202601b.txt", "b.txt", "4");
		assertEquals("b.txt", ((AttachFileVO) files.find("notice", "7").get(0)).getFileName());
		files.delete("notice", "7");
		assertTrue(files.find("notice", "7").isEmpty());
	}

	@Test
	public void preferencesAreSavedOverwrittenAndClearedPerSystem() throws Exception {
		UserPreferenceService preferences = TestDatabase.service(UserPreferenceService.class);
		UserPreferenceVO theme = new UserPreferenceVO();
		theme.setUserId("user");
		theme.setDomainId(1);
		theme.setSystemCode("PT");
		theme.setName("theme");
		theme.setValue("blue");
		// The second save with the same key overwrites the value, and the search below expects one
		// row holding green.
		preferences.save(theme);
		theme.setValue("green");
		preferences.save(theme);

		// The search map gives only user and domain, and it must still find just the single
		// overwritten preference.
		Map key = new HashMap();
		key.put("userId", "user");
		key.put("domainId", 1L);
		List found = preferences.find(key);
		assertEquals(1, found.size());
		assertEquals("green", ((UserPreferenceVO) found.get(0)).getValue());

		// deleteAll gets a key with user, domain and system but no name, and afterwards the
		// theme's full primary key finds nothing.
		UserPreferencePK all = new UserPreferencePK();
		all.setUserId("user");
		all.setDomainId(1);
		all.setSystemCode("PT");
		preferences.deleteAll(all);
		assertNull(preferences.detail(theme.getPrimaryKey()));
	}
}
