package com.nortedor.enview.administration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nortedor.enview.Enview;
import com.nortedor.enview.cache.EnviewCacheManager;
import com.nortedor.enview.code.EnviewCodeManager;
import com.nortedor.enview.codebase.Codebase;
import com.nortedor.enview.multiresource.EnviewMultiResourceManager;
import com.nortedor.enview.multiresource.MultiResourceBundle;
import com.nortedor.enview.notice.Notice;
import com.nortedor.enview.notice.NoticeManagement;
import com.nortedor.enview.statistics.PageLogRecord;
import com.nortedor.enview.statistics.PortalStatistics;
import com.nortedor.enview.statistics.UserLogRecord;
import com.nortedor.enview.statistics.UserStats;
import com.nortedor.enview.test.support.TestDatabase;
import com.nortedor.statistics.impl.EnviewLogToDB;

import java.io.File;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * The infrastructure managers as the portal starts them (every assembly file) on enview_test.
 */
public class InfrastructureJobsTest {

	private static ConfigurableApplicationContext context;
	private static File ranFile = new File("target/infra-batch-ran");
	private static File disabledFile = new File("target/infra-batch-disabled");

	@BeforeClass
	public static void startPortal() throws Exception {
		TestDatabase.recreate();
		ranFile.delete();
		disabledFile.delete();
		long now = System.currentTimeMillis();
		update("INSERT INTO configuration (CONFIG_CD, SYSTEM_CODE, CONFIG_TYPE, CONFIG_VALUE) VALUES (?, ?, ?, ?)", "infra.test.stored", "PT", "01", "fromTable");
		update("INSERT INTO configuration (CONFIG_CD, SYSTEM_CODE, CONFIG_TYPE, CONFIG_VALUE) VALUES (?, ?, ?, ?)", "infra.test.overridden", "PT", "01", "fromTable");
		System.setProperty("infra.test.overridden", "fromSystem");
		// shell actions every minute: one that runs, the same switched off, one that fails
		update("INSERT INTO batch_action (ACTION_ID, NAME, ACTION_TYPE, PROGRAM, PARAMETER, USE_YN) VALUES (?, ?, ?, ?, ?, ?)", 901, "touch", "01", "/usr/bin/touch", ranFile.getAbsolutePath(), "1");
		update("INSERT INTO batch_action (ACTION_ID, NAME, ACTION_TYPE, PROGRAM, PARAMETER, USE_YN) VALUES (?, ?, ?, ?, ?, ?)", 902, "touch off", "01", "/usr/bin/touch", disabledFile.getAbsolutePath(), "0");
		update("INSERT INTO batch_schedule (SCHEDULE_ID, ACTION_ID, EXECUTE_CYCLE, EXECUTE_MIN, IS_LOGGING) VALUES (?, ?, ?, ?, ?)", 901, 901, "07", "1", "1");
		update("INSERT INTO batch_schedule (SCHEDULE_ID, ACTION_ID, EXECUTE_CYCLE, EXECUTE_MIN, IS_LOGGING) VALUES (?, ?, ?, ?, ?)", 902, 902, "07", "1", "1");
		update("INSERT INTO batch_action (ACTION_ID, NAME, ACTION_TYPE, PROGRAM, USE_YN) VALUES (?, ?, ?, ?, ?)", 903, "fails", "01", "/bin/false", "1");
		update("INSERT INTO batch_schedule (SCHEDULE_ID, ACTION_ID, EXECUTE_CYCLE, EXECUTE_MIN, IS_LOGGING) VALUES (?, ?, ?, ?, ?)", 903, 903, "07", "1", "1");
		update("INSERT INTO codebase (SYSTEM_CODE, CODE_ID, CODE, LANG_KND, DOMAIN_ID, CODE_NAME) VALUES (?, ?, ?, ?, ?, ?)", "PT", "INFRA", "01", "ko", "0", "첫째");
		update("INSERT INTO codebase (SYSTEM_CODE, CODE_ID, CODE, LANG_KND, DOMAIN_ID, CODE_NAME) VALUES (?, ?, ?, ?, ?, ?)", "PT", "INFRA", "01", "en", "0", "first");
		update("INSERT INTO codebase (SYSTEM_CODE, CODE_ID, CODE, LANG_KND, DOMAIN_ID, CODE_NAME) VALUES (?, ?, ?, ?, ?, ?)", "PT", "INFRA", "0000000000", "en", "0", "Infra");
		update("INSERT INTO lang (DOMAIN_ID, LANG_KND, LANG_CD, LANG_DESC) VALUES (?, ?, ?, ?)", 0, "en", "ev.infra.hello", "Hello {0}");
		update("INSERT INTO notice (NOTICE_ID, TITLE, IS_EMERGENCY, START_DATE, END_DATE, DOMAIN_ID) VALUES (?, ?, ?, ?, ?, ?)", 901, "for domain 1", "0", new Timestamp(now - 3600000), new Timestamp(now + 3600000), 1);
		update("INSERT INTO notice (NOTICE_ID, TITLE, IS_EMERGENCY, START_DATE, END_DATE, DOMAIN_ID) VALUES (?, ?, ?, ?, ?, ?)", 902, "for domain 2", "0", new Timestamp(now - 3600000), new Timestamp(now + 3600000), 2);
		context = TestDatabase.start("classpath*:assembly/*.xml");
	}

	@AfterClass
	public static void stop() {
		System.clearProperty("infra.test.overridden");
		if (context != null) {
			context.close();
		}
	}

	@Test
	public void storedSettingIsTheConfigurationAndASystemPropertyOverridesIt() {
		assertEquals("fromTable", Enview.getConfiguration().getString("infra.test.stored"));
		assertEquals("fromSystem", Enview.getConfiguration().getString("infra.test.overridden"));
	}

	@Test
	public void masterCheckMakesThisNodeTheMasterBatchServer() throws Exception {
		EnviewMemoryJob job = (EnviewMemoryJob) Enview.getComponentManager().getComponent("com.nortedor.enview.administration.MasterBatchServerCheckJob");
		job.executeJob(new HashMap());
		String ip = InetAddress.getLocalHost().getHostAddress();
		assertEquals(ip, Enview.getConfiguration().getString("portal.masterBatch.ip"));
		assertEquals(1, count("SELECT COUNT(*) FROM configuration WHERE CONFIG_CD = ? AND CONFIG_VALUE = ?", "portal.masterBatch.ip", ip));
	}

	@Test
	public void storedScheduleRunsItsShellActionAndWritesAResult() throws Exception {
		// the schedule fires once a minute, at this node's random second
		long deadline = System.currentTimeMillis() + 75000;
		while (count("SELECT COUNT(*) FROM batch_result WHERE SCHEDULE_ID = ? AND STATUS = ?", 901, "01") == 0
				&& System.currentTimeMillis() < deadline) {
			Thread.sleep(1000);
		}
		assertTrue(count("SELECT COUNT(*) FROM batch_result WHERE SCHEDULE_ID = ? AND STATUS = ?"
				+ " AND EXECUT_START IS NOT NULL AND EXECUT_END IS NOT NULL AND EXECUT_END >= EXECUT_START", 901, "01") > 0);
		assertTrue(ranFile.exists());
		assertEquals(0, count("SELECT COUNT(*) FROM batch_result WHERE SCHEDULE_ID = ?", 902));
		assertFalse(disabledFile.exists());
	}

	@Test
	public void failingShellActionLeavesAFailedResultNamingTheProgram() throws Exception {
		long deadline = System.currentTimeMillis() + 75000;
		while (count("SELECT COUNT(*) FROM batch_result WHERE SCHEDULE_ID = ? AND STATUS <> ?", 903, "03") == 0
				&& System.currentTimeMillis() < deadline) {
			Thread.sleep(1000);
		}
		assertTrue(count("SELECT COUNT(*) FROM batch_result WHERE SCHEDULE_ID = ? AND STATUS = ? AND ERROR_INFO LIKE ?", 903, "02", "%[/bin/false]%") > 0);
	}

	@Test
	public void visitsGoThroughTheStatisticsLogIntoTheTables() throws Exception {
		PortalStatistics statistics = (PortalStatistics) Enview.getComponentManager().getComponent("PortalStatistics");
		UserLogRecord login = new UserLogRecord();
		login.setIpAddress("127.0.0.1");
		login.setUserId("infra-user");
		login.setUserName("Infra User");
		login.setUserBrowser("JUnit");
		statistics.logUserLogin(login);
		PageLogRecord visit = new PageLogRecord();
		visit.setIpAddress("127.0.0.1");
		visit.setUserId("infra-user");
		visit.setDomainId(1);
		visit.setPagePath("/infra/home");
		visit.setPageTitle("Home");
		visit.setMsElapsedTime(12);
		statistics.logPageAccess(visit);
		statistics.forceFlush();

		new EnviewLogToDB().test();

		assertEquals(1, count("SELECT COUNT(*) FROM USER_STATISTICS WHERE USER_ID = ? AND ACCESS_BROWSER = ?", "infra-user", "JUnit"));
		assertEquals(1, count("SELECT COUNT(*) FROM PAGE_STATISTICS WHERE USER_ID = ? AND PAGE_PATH = ? AND DOMAIN_ID = ? AND ELAPSED_TIME = ?", "infra-user", "/infra/home", 1, 12));
		List users = statistics.getListOfLoggedInUsers();
		assertEquals(1, users.size());
		assertEquals("infra-user", ((UserStats) users.get(0)).getUserid());
		assertEquals(1, ((UserStats) users.get(0)).getNumberOfSessions());
	}

	@Test
	public void codesAndMessagesOfTheLocaleAndTheCacheCommandReloadsMessages() throws Exception {
		assertEquals("first", EnviewCodeManager.getInstance().getBundle("en").getCodeName("PT", "INFRA", "01"));
		assertEquals("첫째", EnviewCodeManager.getInstance().getBundle("ko").getCodeName("PT", "INFRA", "01"));
		List codes = EnviewCodeManager.getInstance().getBundle("en").getCodes("PT", "INFRA", 0, true);
		assertEquals(2, codes.size());
		assertEquals("▒▒ Infra ▒▒", ((Codebase) codes.get(0)).getCodeName());
		MultiResourceBundle messages = EnviewMultiResourceManager.getInstance().getBundle("en");
		assertEquals("Hello you", messages.getMessage("ev.infra.hello", "you"));

		update("INSERT INTO lang (DOMAIN_ID, LANG_KND, LANG_CD, LANG_DESC) VALUES (?, ?, ?, ?)", 0, "en", "ev.infra.later", "Later");
		assertEquals("en:ev.infra.later", messages.getTitle("ev.infra.later"));
		((EnviewCacheManager) Enview.getComponentManager().getComponent("com.nortedor.enview.cache.EnviewCacheManager")).invalidate(64);
		assertEquals("Later", messages.getTitle("ev.infra.later"));
	}

	@Test
	public void noticeManagerReturnsTheNoticesOfTheDomain() throws Exception {
		((EnviewCacheManager) Enview.getComponentManager().getComponent("com.nortedor.enview.cache.EnviewCacheManager")).invalidate(4);
		NoticeManagement notices = (NoticeManagement) Enview.getComponentManager().getComponent("com.nortedor.enview.notice.NoticeManagement");
		List list = notices.getNoticeList("/infra/home", (List) null, "1");
		assertEquals(1, list.size());
		assertEquals(901, ((Notice) list.get(0)).getNoticeId());
		assertNotNull(notices.getNotice("902"));
	}

	private static Connection connect() throws Exception {
		PropertiesConfiguration conf = TestDatabase.configuration();
		return DriverManager.getConnection(conf.getString("jdbc.url"), conf.getString("jdbc.username"), conf.getString("jdbc.password"));
	}

	private static PreparedStatement prepare(Connection con, String sql, Object... values) throws Exception {
		PreparedStatement ps = con.prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			ps.setObject(i + 1, values[i]);
		}
		return ps;
	}

	private static void update(String sql, Object... values) throws Exception {
		Connection con = connect();
		try {
			prepare(con, sql, values).executeUpdate();
		} finally {
			con.close();
		}
	}

	private static int count(String sql, Object... values) throws Exception {
		Connection con = connect();
		try {
			ResultSet rs = prepare(con, sql, values).executeQuery();
			rs.next();
			return rs.getInt(1);
		} finally {
			con.close();
		}
	}
}
