/*
 * Works the group and role services against a test database built once for the class. Groups are
 * added under parent 5, searched by name, moved down, renamed and deleted. A group whose short
 * path already exists is refused, and a new child role shows up among role 4's descendants. The
 * counts and orders asserted here assume parent 5 and role 4 have no other children in the seed.
 */
package com.nortedor.enview.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.nortedor.enview.admin.group.service.GroupPK;
import com.nortedor.enview.admin.group.service.GroupService;
import com.nortedor.enview.admin.group.service.GroupVO;
import com.nortedor.enview.admin.role.service.RolePK;
import com.nortedor.enview.admin.role.service.RoleService;
import com.nortedor.enview.admin.role.service.RoleVO;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.test.support.TestDatabase;
import com.nortedor.enview.util.ResultSetList;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * The group and role trees through the registered services.
 */
public class GroupRoleServicesTest {

	@ClassRule
	public static final TestDatabase portal = new TestDatabase("classpath*:assembly/*.xml");

	/**
	 * Every group built here sits under parent 5 in domain 1; only the short path and name vary.
	 */
	private static GroupVO group(String path, String name) {
		GroupVO group = new GroupVO();
		group.setShortPath(path);
		group.setPrincipalName(name);
		group.setParentId(5);
		group.setDomainId(1);
		return group;
	}

	@Test
	public void groupsAreAddedUnderAParentListedReorderedAndRemoved() throws Exception {
		GroupService service = TestDatabase.service(GroupService.class);
		GroupVO sales = service.insert(group("GROUP_SALES", "Sales"), false);
		GroupVO staff = service.insert(group("GROUP_STAFF", "Staff"), false);

		Map search = new HashMap();
		search.put("parentId", 5);
		// "a" matches both "Sales" and "Staff", and Sales comes first on the page.
		search.put("principalNameCond", "a");
		ResultSetList page = (ResultSetList) service.findByPage(search);
		assertEquals(2, page.getTotalCount());
		assertEquals("Sales", ((GroupVO) page.get(0)).getPrincipalName());

		Map move = new HashMap();
		move.put("id", sales.getPrincipalId().toString());
		move.put("toDown", "true");
		// Moving Sales down puts Staff first among the children of group 5, as the next lookup
		// shows.
		service.changeOrder(move);
		Map children = new HashMap();
		children.put("id", "5");
		List rows = (List) service.findChildren(children);
		assertEquals("GROUP_STAFF", ((Map) rows.get(0)).get("SHORT_PATH"));
		// existChild is the string "false", not a boolean, because Staff has no children of its
		// own.
		assertEquals("false", ((Map) rows.get(0)).get("existChild"));

		staff.setPrincipalName("All staff");
		service.update(staff);
		assertEquals("All staff", service.detail(new GroupPK(staff.getPrincipalId()), true).getPrincipalName());

		// delete takes the reloaded group value rather than only its key.
		service.delete(service.detail(new GroupPK(sales.getPrincipalId()), true));
		search.remove("principalNameCond");
		// Without the name filter, parent 5 is left with a single child, Staff.
		assertEquals(1, ((ResultSetList) service.findByPage(search)).getTotalCount());
	}

	@Test
	public void aGroupWhosePathIsTakenIsRefused() throws Exception {
		try {
			// GROUP_ALL is already taken in the seed, so the insert fails with the insert error
			// key.
			TestDatabase.service(GroupService.class).insert(group("GROUP_ALL", "Twice"), false);
			fail();
		} catch (BaseException e) {
			assertEquals("mm.error.invalid.insert", e.getMessageKey());
		}
	}

	@Test
	public void rolesAreListedWithTheirDescendants() throws Exception {
		RoleService service = TestDatabase.service(RoleService.class);
		// The count is taken before the insert, so the later check works whatever number of roles
		// the seed holds.
		int roles = service.findAll().size();
		RoleVO child = new RoleVO();
		child.setShortPath("ROLE_USER_TRAINEE");
		child.setPrincipalName("Trainee");
		child.setParentId(4);
		child.setDomainId(1);
		service.insert(child, false);

		assertEquals(roles + 1, service.findAll().size());
		Map key = new HashMap();
		key.put("id", "4");
		// getRoleInfo returns string ids, role 4 first and then its new child, which means role 4
		// had no other descendants before.
		assertEquals(Arrays.asList("4", child.getPrincipalId().toString()), service.getRoleInfo(key));
		assertEquals("Trainee", service.detail(new RolePK(child.getPrincipalId()), true).getPrincipalName());
	}
}
