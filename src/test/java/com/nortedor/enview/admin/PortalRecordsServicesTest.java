/*
 * Checks that rows written through the admin services come back the way the portal's loaders read
 * them at startup. Notices are filtered by their date window. Batch schedules carry their action
 * name and record results. Theme mappings, security policies, capabilities and permissions load as
 * portal objects, and a page permission can be deleted. Every test uses one test database built
 * once for the class, together with its seeded rows.
 */
package com.nortedor.enview.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.batchSchedule.service.BatchActionService;
import com.nortedor.enview.admin.batchSchedule.service.BatchActionVO;
import com.nortedor.enview.admin.batchSchedule.service.BatchScheduleService;
import com.nortedor.enview.admin.batchSchedule.service.BatchScheduleVO;
import com.nortedor.enview.admin.capability.service.CapabilityService;
import com.nortedor.enview.admin.capability.service.ClientService;
import com.nortedor.enview.admin.capability.service.ClientVO;
import com.nortedor.enview.admin.notice.service.NoticeService;
import com.nortedor.enview.admin.notice.service.NoticeVO;
import com.nortedor.enview.admin.security.service.SecurityPermissionPK;
import com.nortedor.enview.admin.security.service.SecurityPermissionService;
import com.nortedor.enview.admin.security.service.SecurityPermissionVO;
import com.nortedor.enview.admin.security.service.SecurityPolicyService;
import com.nortedor.enview.admin.security.service.SecurityPolicyVO;
import com.nortedor.enview.admin.themeMapping.service.ThemeMappingService;
import com.nortedor.enview.admin.themeMapping.service.ThemeMappingVO;
import com.nortedor.enview.capabilities.CapabilityMap;
import com.nortedor.enview.notice.Notice;
import com.nortedor.enview.security.SecurityPolicy;
import com.nortedor.enview.test.support.TestDatabase;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * The rows the portal reads when it starts (notices, batch schedules, theme mappings, security
 * policies, capabilities, permissions) through the registered services.
 */
public class PortalRecordsServicesTest {

	/**
	 * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	@ClassRule
	public static final TestDatabase portal = new TestDatabase("classpath*:assembly/*.xml");

	/**
	 * Each notice started a day ago and ends endOffset from now, so DAY keeps it running and -DAY
	 * / 2 ended it twelve hours ago. Both belong to GROUP_ALL, the page /home, Korean and domain
	 * 1.
	 */
	private static NoticeVO notice(String title, long endOffset) {
		NoticeVO notice = new NoticeVO();
		notice.setTitle(title);
		notice.setIsEmergency(Boolean.FALSE);
		notice.setStartDate(new Date(System.currentTimeMillis() - DAY));
		notice.setEndDate(new Date(System.currentTimeMillis() + endOffset));
		notice.setGroups("GROUP_ALL");
		notice.setPages("/home");
		notice.setLangKnd("ko");
		notice.setDomainId(1);
		return notice;
	}

	@Test
	public void onlyNoticesStillRunningAreActive() throws Exception {
		NoticeService service = TestDatabase.service(NoticeService.class);
		service.insert(notice("running", DAY));
		service.insert(notice("over", -DAY / 2));

		// getNoticesByActive belongs to NoticeServiceDAC, so the registered service is cast to
		// that type.
		Collection active = ((com.nortedor.enview.notice.NoticeServiceDAC) service).getNoticesByActive();
		// this one (newest first) and the two seeded notices of the home page
		assertEquals(3, active.size());
		// The first active notice is the newest, the "running" one just inserted.
		Notice running = (Notice) active.iterator().next();
		assertEquals("running", running.getTitle());
		// Its single group and single page are the GROUP_ALL and /home set by the builder.
		assertEquals(1, running.getGroupInfoList().size());
		assertEquals(1, running.getPageInfoList().size());
	}

	@Test
	public void batchSchedulesAreReadWithTheirActionAndRunsAreLogged() throws Exception {
		BatchActionVO action = new BatchActionVO();
		action.setName("cleanup");
		action.setActionType("01");
		action.setProgram("com.example.Cleanup");
		action.setUseYn(Boolean.TRUE);
		TestDatabase.service(BatchActionService.class).insert(action);

		BatchScheduleService service = TestDatabase.service(BatchScheduleService.class);
		// The seeded schedules are counted first, so only the one added below is asserted.
		int seeded = service.findAll().size();
		BatchScheduleVO schedule = new BatchScheduleVO();
		// The action's id is set by its insert above, which is why the action is inserted first.
		schedule.setActionId(action.getActionId());
		schedule.setExecuteCycle("D");
		schedule.setExecuteHour("03");
		schedule.setIsLogging(Boolean.TRUE);
		service.insert(schedule);

		String id = schedule.getScheduleId().toString();
		assertEquals("cleanup", service.getBatchSchedule(id).getActionName());
		assertEquals(seeded + 1, service.findAll().size());

		Map run = new HashMap();
		run.put("batchScheduleId", id);
		run.put("batchActionId", action.getActionId().toString());
		run.put("status", "03");
		run.put("executStart", new Date());
		// A result with status "03" is recorded, and checkBatchResult reports true for it.
		String resultId = service.insertBatchResult(run);
		assertTrue(service.checkBatchResult(run));

		run.put("batchResultId", resultId);
		run.put("status", "01");
		run.put("executEnd", new Date());
		// After the same result is updated to status "01" with an end time, checkBatchResult
		// reports false.
		service.updateBatchResult(run);
		assertFalse(service.checkBatchResult(run));

		// Once the action's USE_YN is "0", getBatchSchedule still returns an object, but one
		// without a schedule id.
		TestDatabase.update("UPDATE batch_action SET USE_YN = ? WHERE ACTION_ID = ?", "0", action.getActionId());
		assertNull(service.getBatchSchedule(id).getScheduleId());
	}

	@Test
	public void themesPoliciesCapabilitiesAndPermissionsLoadAsPortalObjects() throws Exception {
		ThemeMappingVO theme = new ThemeMappingVO();
		theme.setPrincipalId(5);
		theme.setSeasonType("S");
		theme.setPageType("P");
		theme.setThemeName("summer");
		ThemeMappingService themes = TestDatabase.service(ThemeMappingService.class);
		themes.insert(theme);
		// The lookup lives on ThemeMappingServiceDAC and takes principal, season type and page
		// type as strings.
		assertEquals("summer", ((com.nortedor.enview.decoration.ThemeMappingServiceDAC) themes).getThemeMapping("5", "S", "P").getThemeName());

		SecurityPolicyVO policy = new SecurityPolicyVO();
		policy.setIpaddress("10.0.0.1");
		policy.setResUrl("/admin*");
		policy.setIsAllow(Boolean.FALSE);
		policy.setIsEnabled(Boolean.TRUE);
		SecurityPolicyService policies = TestDatabase.service(SecurityPolicyService.class);
		policies.insert(policy);
		SecurityPolicy loaded = (SecurityPolicy) policies.findAll().get(0);
		// The stored "/admin*" is loaded as "/admin", without its trailing asterisk.
		assertEquals("/admin", loaded.getResUrl());
		assertEquals(Boolean.FALSE, loaded.getAllow());

		List maps = TestDatabase.service(CapabilityService.class).findAll();
		// The seeded capability maps load with mozilla first and default second.
		assertEquals("mozilla", ((CapabilityMap) maps.get(0)).getClient().getName());
		assertEquals("default", ((CapabilityMap) maps.get(1)).getClient().getName());
		ClientVO lynx = new ClientVO();
		lynx.setName("lynx");
		lynx.setPreferredMimetypeId(1);
		TestDatabase.service(ClientService.class).insert(lynx);
		// Inserting the client links it to capabilities 1 and 2, read back here comma-joined in id
		// order.
		assertEquals("1,2", TestDatabase.queryString("SELECT GROUP_CONCAT(CAPABILITY_ID ORDER BY CAPABILITY_ID) FROM client_to_capability WHERE CLIENT_ID = ?", lynx.getClientId()));

		// Role 4's first permission is the /home page, held through ROLE_USER.
		List permissions = TestDatabase.service(SecurityPermissionService.class).findByRole("4");
		SecurityPermissionVO home = (SecurityPermissionVO) permissions.get(0);
		assertEquals("/home", home.getResUrl());
		assertEquals("ROLE_USER", home.getShortPath());
	}

	@Test
	public void aPagePermissionIsRemovedAlsoWhenThePageHoldsAnIframePortlet() throws Exception {
		// the home page's IFramePortlet has SRC "about:blank"
		TestDatabase.update("INSERT INTO security_permission (PERMISSION_ID, PRINCIPAL_ID, DOMAIN_ID, TITLE, RES_URL, RES_TYPE, ACTION_MASK, IS_ALLOW) VALUES (?, 5, 1, 'Home', '/home', 0, 1, '1')", 90);
		// Permission 90 is inserted straight into the table for principal 5 on /home, and the
		// delete through the service must remove it.
		TestDatabase.service(SecurityPermissionService.class).delete(1, Collections.singletonList(new SecurityPermissionPK(90, 1)), true, true, "", "G", false);
		assertEquals(0, TestDatabase.queryInt("SELECT COUNT(*) FROM security_permission WHERE PERMISSION_ID = ?", 90));
	}
}
