/*
 * Exercises the user services on a test database built once for the class. Users are inserted with
 * a credential and a role, found by page, read, renamed and deleted. The group links of a seeded
 * user are removed, and a batch delete meets a protected user. Location history is counted across
 * pages, and a password is reset. The tests rely on the seeded users 10 ("admin") and 11 ("user")
 * and on group 5.
 */
package com.nortedor.enview.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.user.service.CredentialVO;
import com.nortedor.enview.admin.user.service.GpsManagerService;
import com.nortedor.enview.admin.user.service.GpsManagerVO;
import com.nortedor.enview.admin.user.service.UserGroupPK;
import com.nortedor.enview.admin.user.service.UserGroupService;
import com.nortedor.enview.admin.user.service.UserGroupVO;
import com.nortedor.enview.admin.user.service.UserPK;
import com.nortedor.enview.admin.user.service.UserRoleVO;
import com.nortedor.enview.admin.user.service.UserService;
import com.nortedor.enview.admin.user.service.UserVO;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.security.PasswordEncoder;
import com.nortedor.enview.test.support.TestDatabase;
import com.nortedor.enview.util.ResultSetList;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Users with their personal data, credential, roles and groups through the registered services.
 */
public class UserServicesTest {

	@ClassRule
	public static final TestDatabase portal = new TestDatabase("classpath*:assembly/*.xml");

	/**
	 * Each new user is enabled in domain 1 and has one credential whose raw value is "secret" and
	 * one role, 4.
	 */
	private static UserVO newUser(String id, String name) {
		UserVO user = new UserVO();
		user.setShortPath(id);
		user.setPrincipalName(name);
		user.setDomainId(1);
		user.setIsEnabled(Boolean.TRUE);
		user.setCreationDate(new Date());
		CredentialVO credential = new CredentialVO();
		credential.setColumnValue("secret");
		user.setCredential(Collections.singletonList(credential));
		UserRoleVO role = new UserRoleVO();
		role.setRoleId(4);
		user.setUserRole(Collections.singletonList(role));
		return user;
	}

	@Test
	public void usersAreAddedFoundChangedAndRemoved() throws Exception {
		UserService service = TestDatabase.service(UserService.class);
		UserVO first = service.insert(newUser("tester1", "Tester One"));
		service.insert(newUser("tester2", "Tester Two"));

		Map search = new HashMap();
		search.put("shortPathCond", "tester");
		// limit 1 with offset 1 gives the second of the two matches, while the total count still
		// reports 2.
		search.put("limit", 1);
		search.put("offset", 1);
		ResultSetList page = (ResultSetList) service.findByPage(search);
		assertEquals(2, page.getTotalCount());
		assertEquals(1, page.size());
		assertEquals("tester2", ((UserVO) page.get(0)).getShortPath());

		UserVO detail = service.detail(new UserPK(first.getPrincipalId()), false);
		assertEquals("Tester One", detail.getPrincipalName());
		// The Korean name in the personal data is filled from the principal name given on insert.
		assertEquals("Tester One", detail.getUserpassVO().getNmKor());
		PasswordEncoder encoder = (PasswordEncoder) Enview.getComponentManager().getComponent("passwordEncoder");
		// The stored credential is the encoder's result for the user id and the raw password,
		// "tester1" with "secret".
		assertEquals(encoder.encode("tester1", "secret"), detail.getColumnValue0());
		assertEquals(1, detail.getCredential().size());
		assertTrue(service.exist(detail));

		detail.setPrincipalName("Renamed");
		// The credential list is cleared before the update, and afterwards only the new name is
		// checked.
		detail.setCredential(null);
		service.update(detail);
		assertEquals("Renamed", service.detail(new UserPK(first.getPrincipalId()), true).getPrincipalName());

		service.delete(new UserPK(first.getPrincipalId()), true);
		assertNull(service.detail(new UserPK(first.getPrincipalId()), true));
		// exist reports false once the user has been deleted, even though it is given the earlier
		// detail value.
		assertFalse(service.exist(detail));
	}

	@Test
	public void groupMembersAreListedAndTheirLinksRemovedWithTheUser() throws Exception {
		UserGroupService userGroups = TestDatabase.service(UserGroupService.class);
		Map search = new HashMap();
		search.put("groupId", 5);
		ResultSetList members = (ResultSetList) userGroups.findUserByPage(search);
		// Group 5 has two seeded members, and admin is listed first.
		assertEquals(2, members.getTotalCount());
		assertEquals("admin", ((UserGroupVO) members.get(0)).getShortPath());

		assertEquals("전체", userGroups.detailGroup(new UserGroupPK(11, 5), true).getPrincipalName0());
		// The key carries only user id 11, and deleteGroupChildren removes that user's group
		// links, so group 5 falls to one member.
		UserGroupPK pk = new UserGroupPK();
		pk.setUserId(11);
		userGroups.deleteGroupChildren(pk, true);
		assertEquals(1, ((ResultSetList) userGroups.findUserByPage(search)).getTotalCount());
	}

	@Test
	public void aBatchDeleteSkipsAProtectedUserAndSaysSo() throws Exception {
		UserService service = TestDatabase.service(UserService.class);
		UserVO temp = service.insert(newUser("guest3", "Guest Three"));
		// Naming admin under this key makes the batch delete of users 10 and the temporary user
		// throw the forbidden-delete key. The temporary user is still removed and admin stays.
		Enview.getConfiguration().setObject("security.delete.invaild.user", "admin");
		try {
			service.delete(Integer.valueOf(1), Arrays.asList(new UserPK(10), new UserPK(temp.getPrincipalId())), true);
			fail();
		} catch (BaseException e) {
			assertEquals("ev.info.forbiden.deleteAdmin", e.getMessageKey());
		} finally {
			// The key is reset in finally, so the protection does not outlive this test even when
			// the assertion fails.
			Enview.getConfiguration().setObject("security.delete.invaild.user", null);
		}
		assertNull(service.detail(new UserPK(temp.getPrincipalId()), true));
		assertEquals("admin", service.detail(new UserPK(10), true).getShortPath());
	}

	@Test
	public void aPageOfLocationHistoryCountsAllItsRecords() throws Exception {
		GpsManagerService gps = TestDatabase.service(GpsManagerService.class);
		for (int i = 0; i < 3; i++) {
			GpsManagerVO location = new GpsManagerVO();
			location.setUserId("walker");
			// The three records have latitudes 37.50, 37.51 and 37.52.
			location.setLatiTude("37.5" + i);
			location.setLongiTude("127.0");
			gps.insert(location);
		}
		Map search = new HashMap();
		search.put("userIdCond", "walker");
		// With limit 2 the page holds two records, while the total count covers all three.
		search.put("limit", 2);
		ResultSetList page = (ResultSetList) gps.findByPage(search);
		assertEquals(2, page.size());
		assertEquals(3, page.getTotalCount());
	}

	@Test
	public void aPasswordResetMakesTheUserIdThePassword() throws Exception {
		// The credential is first overwritten with a raw value, so the check below can only pass
		// after the reset writes the encoded user id.
		TestDatabase.update("UPDATE security_credential SET COLUMN_VALUE = ? WHERE PRINCIPAL_ID = ?", "forgotten", 11);
		UserVO user = new UserVO(11);
		user.setShortPath("user");
		TestDatabase.service(UserService.class).initializePassword(user);
		PasswordEncoder encoder = (PasswordEncoder) Enview.getComponentManager().getComponent("passwordEncoder");
		assertEquals(encoder.encode("user", "user"), TestDatabase.queryString("SELECT COLUMN_VALUE FROM security_credential WHERE PRINCIPAL_ID = ?", 11));
	}
}
