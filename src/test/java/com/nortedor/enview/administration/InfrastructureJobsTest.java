/*
 * Starts the whole portal context from every assembly file on a recreated test database, after
 * seeding rows for configuration, batch actions and schedules, codes, a message and notices, then
 * checks what the started managers do with them. All tests share that one context, the files under
 * target that the shell actions touch, and JVM-wide state such as the Quartz default scheduler and
 * a system property. Two tests poll batch_result for up to 75 seconds, because the schedules fire
 * on their own timing rather than on request.
 */
package com.nortedor.enview.administration;

import static com.nortedor.enview.test.support.TestDatabase.queryInt;
import static com.nortedor.enview.test.support.TestDatabase.update;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.statistics.service.PageStatisticsService;
import com.nortedor.enview.cache.EnviewCacheManager;
import com.nortedor.enview.code.EnviewCodeManager;
import com.nortedor.enview.codebase.Codebase;
import com.nortedor.enview.multiresource.EnviewMultiResourceManager;
import com.nortedor.enview.multiresource.MultiResourceBundle;
import com.nortedor.enview.notice.Notice;
import com.nortedor.enview.notice.NoticeManagement;
import com.nortedor.enview.test.support.TestDatabase;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * The infrastructure managers as the portal starts them (every assembly file) on enview_test.
 */
public class InfrastructureJobsTest {

	/**
	 * The context is kept so that stop can close it once every test has run.
	 */
	private static ConfigurableApplicationContext context;
	/**
	 * These are the files the two shell actions touch; startPortal deletes them first, so a file
	 * left over from an earlier run cannot satisfy the checks.
	 */
	private static File ranFile = new File("target/infra-batch-ran");
	private static File disabledFile = new File("target/infra-batch-disabled");

	@BeforeClass
	public static void startPortal() throws Exception {
		// The database is recreated and seeded before the context starts, so the managers read
		// these rows when they come up.
		TestDatabase.recreate();
		ranFile.delete();
		disabledFile.delete();
		long now = System.currentTimeMillis();
		update("INSERT INTO configuration (CONFIG_CD, SYSTEM_CODE, CONFIG_TYPE, CONFIG_VALUE) VALUES (?, ?, ?, ?)", "infra.test.stored", "PT", "01", "fromTable");
		update("INSERT INTO configuration (CONFIG_CD, SYSTEM_CODE, CONFIG_TYPE, CONFIG_VALUE) VALUES (?, ?, ?, ?)", "infra.test.overridden", "PT", "01", "fromTable");
		// The same key is also stored in the table above, so the test can see which of the two
		// values the configuration ends up with.
		System.setProperty("infra.test.overridden", "fromSystem");
		// shell actions every minute: one that runs, the same switched off, one that fails
		update("INSERT INTO batch_action (ACTION_ID, NAME, ACTION_TYPE, PROGRAM, PARAMETER, USE_YN) VALUES (?, ?, ?, ?, ?, ?)", 901, "touch", "01", "/usr/bin/touch", ranFile.getAbsolutePath(), "1");
		update("INSERT INTO batch_action (ACTION_ID, NAME, ACTION_TYPE, PROGRAM, PARAMETER, USE_YN) VALUES (?, ?, ?, ?, ?, ?)", 902, "touch off", "01", "/usr/bin/touch", disabledFile.getAbsolutePath(), "0");
		update("INSERT INTO batch_schedule (SCHEDULE_ID, ACTION_ID, EXECUTE_CYCLE, EXECUTE_MIN, IS_LOGGING) VALUES (?, ?, ?, ?, ?)", 901, 901, "07", "1", "1");
		update("INSERT INTO batch_schedule (SCHEDULE_ID, ACTION_ID, EXECUTE_CYCLE, EXECUTE_MIN, IS_LOGGING) VALUES (?, ?, ?, ?, ?)", 902, 902, "07", "1", "1");
		// Action 903 runs /bin/false with no parameter, which gives the failed result checked
		// later.
		update("INSERT INTO batch_action (ACTION_ID, NAME, ACTION_TYPE, PROGRAM, USE_YN) VALUES (?, ?, ?, ?, ?)", 903, "fails", "01", "/bin/false", "1");
		update("INSERT INTO batch_schedule (SCHEDULE_ID, ACTION_ID, EXECUTE_CYCLE, EXECUTE_MIN, IS_LOGGING) VALUES (?, ?, ?, ?, ?)", 903, 903, "07", "1", "1");
		// a class job whose class is not there, read before the others
		update("INSERT INTO batch_action (ACTION_ID, NAME, ACTION_TYPE, PROGRAM, USE_YN) VALUES (?, ?, ?, ?, ?)", 900, "gone", "02", "com.nortedor.enview.administration.RemovedJob", "1");
		update("INSERT INTO batch_schedule (SCHEDULE_ID, ACTION_ID, EXECUTE_CYCLE, EXECUTE_MIN, IS_LOGGING) VALUES (?, ?, ?, ?, ?)", 900, 900, "07", "1", "1");
		update("INSERT INTO codebase (SYSTEM_CODE, CODE_ID, CODE, LANG_KND, DOMAIN_ID, CODE_NAME) VALUES (?, ?, ?, ?, ?, ?)", "PT", "INFRA", "01", "ko", "0", "첫째");
		update("INSERT INTO codebase (SYSTEM_CODE, CODE_ID, CODE, LANG_KND, DOMAIN_ID, CODE_NAME) VALUES (?, ?, ?, ?, ?, ?)", "PT", "INFRA", "01", "en", "0", "first");
		// The English code list for INFRA starts with this row's name, framed as the code test
		// below expects.
		update("INSERT INTO codebase (SYSTEM_CODE, CODE_ID, CODE, LANG_KND, DOMAIN_ID, CODE_NAME) VALUES (?, ?, ?, ?, ?, ?)", "PT", "INFRA", "0000000000", "en", "0", "Infra");
		// The {0} placeholder is filled by getMessage, which turns "Hello {0}" into "Hello you".
		update("INSERT INTO lang (DOMAIN_ID, LANG_KND, LANG_CD, LANG_DESC) VALUES (?, ?, ?, ?)", 0, "en", "ev.infra.hello", "Hello {0}");
		// Both notices run from an hour ago to an hour ahead and differ only in their domain, 1 or
		// 2.
		update("INSERT INTO notice (NOTICE_ID, TITLE, IS_EMERGENCY, START_DATE, END_DATE, DOMAIN_ID) VALUES (?, ?, ?, ?, ?, ?)", 901, "for domain 1", "0", new Timestamp(now - 3600000), new Timestamp(now + 3600000), 1);
		update("INSERT INTO notice (NOTICE_ID, TITLE, IS_EMERGENCY, START_DATE, END_DATE, DOMAIN_ID) VALUES (?, ?, ?, ?, ?, ?)", 902, "for domain 2", "0", new Timestamp(now - 3600000), new Timestamp(now + 3600000), 2);
		context = TestDatabase.start("classpath*:assembly/*.xml");
	}

	@AfterClass
	public static void stop() {
		// The system property is cleared, so later classes in the same JVM see only the table
		// values.
		System.clearProperty("infra.test.overridden");
		if (context != null) {
			context.close();
		}
	}

	@Test
	public void storedSettingIsTheConfigurationAndASystemPropertyOverridesIt() {
		assertEquals("fromTable", Enview.getConfiguration().getString("infra.test.stored"));
		// The table holds "fromTable" for this key, yet the system property set before startup
		// wins.
		assertEquals("fromSystem", Enview.getConfiguration().getString("infra.test.overridden"));
	}

	@Test
	public void masterCheckMakesThisNodeTheMasterBatchServer() throws Exception {
		// The job is run directly instead of waiting for its schedule, and it stores the local
		// host address both in the configuration and in the table.
		EnviewMemoryJob job = (EnviewMemoryJob) Enview.getComponentManager().getComponent("com.nortedor.enview.administration.MasterBatchServerCheckJob");
		job.executeJob(new HashMap());
		String ip = InetAddress.getLocalHost().getHostAddress();
		assertEquals(ip, Enview.getConfiguration().getString("portal.masterBatch.ip"));
		assertEquals(1, queryInt("SELECT COUNT(*) FROM configuration WHERE CONFIG_CD = ? AND CONFIG_VALUE = ?", "portal.masterBatch.ip", ip));
	}

	@Test
	public void storedScheduleRunsItsShellActionAndWritesAResult() throws Exception {
		// the schedule fires once a minute, at this node's random second
		long deadline = System.currentTimeMillis() + 75000;
		while (queryInt("SELECT COUNT(*) FROM batch_result WHERE SCHEDULE_ID = ? AND STATUS = ?", 901, "01") == 0
				&& System.currentTimeMillis() < deadline) {
			Thread.sleep(1000);
		}
		assertTrue(queryInt("SELECT COUNT(*) FROM batch_result WHERE SCHEDULE_ID = ? AND STATUS = ?"
				+ " AND EXECUT_START IS NOT NULL AND EXECUT_END IS NOT NULL AND EXECUT_END >= EXECUT_START", 901, "01") > 0);
		assertTrue(ranFile.exists());
		// Action 902 is switched off, so it leaves neither a result row nor its file.
		assertEquals(0, queryInt("SELECT COUNT(*) FROM batch_result WHERE SCHEDULE_ID = ?", 902));
		assertFalse(disabledFile.exists());
	}

	@Test
	public void aScheduleWhoseJobClassIsGoneLeavesTheOthersScheduled() throws Exception {
		// StdSchedulerFactory returns the default scheduler that already exists in this JVM, the
		// one the portal started.
		Scheduler scheduler = new StdSchedulerFactory().getScheduler();
		assertTrue(scheduler.isStarted());
		// Jobs are named by schedule id; 901 and 903 are registered even though job 900's class
		// cannot be found.
		assertNotNull(scheduler.getJobDetail("901", Scheduler.DEFAULT_GROUP));
		assertNotNull(scheduler.getJobDetail("903", Scheduler.DEFAULT_GROUP));
	}

	@Test
	public void statisticsLogLoadSkipsALineItCannotReadAndLoadsTheRest() throws Exception {
		File log = new File(Files.createTempDirectory("statistics").toFile(), "statistics.log");
		String now = String.valueOf(System.currentTimeMillis());
		// Fields are joined by "@@". The second line carries "guest" where the others carry the
		// numeric id 11, and the third differs from the first only in the second-to-last field.
		// Only the first and third lines are expected to load.
		Files.write(log.toPath(), Arrays.asList(
				"0@@127.0.0.1@@11@@loader@@Loader@@@@@@" + now + "@@@@@@@@@@@@Firefox@@0@@9",
				"0@@127.0.0.1@@guest@@loader@@Loader@@@@@@" + now + "@@@@@@@@@@@@Firefox@@0@@9",
				"0@@127.0.0.1@@11@@loader@@Loader@@@@@@" + now + "@@@@@@@@@@@@Firefox@@1@@9"));
		PageStatisticsService service = (PageStatisticsService) Enview.getComponentManager().getComponent(PageStatisticsService.class.getName());
		// The directory and the full path of the log file are passed as separate arguments.
		service.writeLogToDB(log.getParent(), log.getPath());
		assertEquals(2, queryInt("SELECT COUNT(*) FROM USER_STATISTICS WHERE USER_ID = ?", "loader"));
	}

	@Test
	public void failingShellActionLeavesAFailedResultNamingTheProgram() throws Exception {
		long deadline = System.currentTimeMillis() + 75000;
		// The loop waits until some result for 903 has a status other than "03", then expects
		// status "02" with an error that names the program in brackets.
		while (queryInt("SELECT COUNT(*) FROM batch_result WHERE SCHEDULE_ID = ? AND STATUS <> ?", 903, "03") == 0
				&& System.currentTimeMillis() < deadline) {
			Thread.sleep(1000);
		}
		assertTrue(queryInt("SELECT COUNT(*) FROM batch_result WHERE SCHEDULE_ID = ? AND STATUS = ? AND ERROR_INFO LIKE ?", 903, "02", "%[/bin/false]%") > 0);
	}

	@Test
	public void codesAndMessagesOfTheLocale() throws Exception {
		assertEquals("first", EnviewCodeManager.getInstance().getBundle("en").getCodeName("PT", "INFRA", "01"));
		assertEquals("첫째", EnviewCodeManager.getInstance().getBundle("ko").getCodeName("PT", "INFRA", "01"));
		List codes = EnviewCodeManager.getInstance().getBundle("en").getCodes("PT", "INFRA", 0, true);
		assertEquals(2, codes.size());
		assertEquals("▒▒ Infra ▒▒", ((Codebase) codes.get(0)).getCodeName());
		MultiResourceBundle messages = EnviewMultiResourceManager.getInstance().getBundle("en");
		assertEquals("Hello you", messages.getMessage("ev.infra.hello", "you"));
		// A title that is not found comes back as the language and key joined by a colon.
		assertEquals("en:ev.infra.missing", messages.getTitle("ev.infra.missing"));
	}

	@Test
	public void codeInsertCommandForANewLanguageLeavesTheDefaultLanguageCodes() throws Exception {
		// The Japanese code row is added after startup, so only the cache command below can bring
		// it into the "ja" bundle.
		update("INSERT INTO codebase (SYSTEM_CODE, CODE_ID, CODE, LANG_KND, DOMAIN_ID, CODE_NAME) VALUES (?, ?, ?, ?, ?, ?)", "PT", "026", "GRP", "ja", "0", "グループ");
		HashMap cmd = new HashMap();
		cmd.put("action", "300032");
		cmd.put("langKnd", "ja");
		cmd.put("systemCode", "PT");
		cmd.put("codeId", "026");
		cmd.put("domainId", "0");
		cmd.put("method", "insert");
		((EnviewCacheManager) Enview.getComponentManager().getComponent("com.nortedor.enview.cache.EnviewCacheManager")).invalidateOne(cmd);
		assertEquals("グループ", EnviewCodeManager.getInstance().getBundle("ja").getCodeName("PT", "026", "GRP"));
		// Reloading Japanese leaves the Korean code name for the same code in place.
		assertEquals("그룹", EnviewCodeManager.getInstance().getBundle("ko").getCodeName("PT", "026", "GRP"));
	}

	@Test
	public void noticeManagerReturnsTheNoticesOfTheDomain() throws Exception {
		((EnviewCacheManager) Enview.getComponentManager().getComponent("com.nortedor.enview.cache.EnviewCacheManager")).invalidate(4);
		NoticeManagement notices = (NoticeManagement) Enview.getComponentManager().getComponent("com.nortedor.enview.notice.NoticeManagement");
		List list = notices.getNoticeList("/infra/home", (List) null, "1");
		// For domain "1" only notice 901 is listed, while getNotice still finds 902 by its id.
		assertEquals(1, list.size());
		assertEquals(901, ((Notice) list.get(0)).getNoticeId());
		assertNotNull(notices.getNotice("902"));
	}
}
