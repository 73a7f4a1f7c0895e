/*
 * Manages groups through an injected GroupDAO: paging, detail, insert, update, delete, tree
 * browsing and moving a group among its siblings. A group's optional grade is stored in a separate
 * record, and insert, update and delete each keep that record in step with the group. Cascading
 * deletes first use the injected user-group, group-role and security-permission services to remove
 * records keyed by the group's principal id, and only then delete the group row. New groups get
 * their principal id from the IdGenerator looked up at construction. Most methods wrap failures in
 * BaseException, but findByCondition and exist return the DAO's answer directly.
 */
package com.nortedor.enview.admin.group.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.group.service.GroupPK;
import com.nortedor.enview.admin.group.service.GroupRolePK;
import com.nortedor.enview.admin.group.service.GroupRoleService;
import com.nortedor.enview.admin.group.service.GroupRoleVO;
import com.nortedor.enview.admin.group.service.GroupService;
import com.nortedor.enview.admin.group.service.GroupVO;
import com.nortedor.enview.admin.security.service.SecurityPermissionPK;
import com.nortedor.enview.admin.security.service.SecurityPermissionService;
import com.nortedor.enview.admin.security.service.SecurityPermissionVO;
import com.nortedor.enview.admin.user.service.UserGroupPK;
import com.nortedor.enview.admin.user.service.UserGroupService;
import com.nortedor.enview.admin.user.service.UserGroupVO;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.idgenerator.IdGenerator;
import com.nortedor.enview.util.ResultSetList;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @see com.nortedor.enview.admin.group.service.GroupService
 */
public class GroupServiceImpl implements GroupService {
	private final org.apache.commons.logging.Log log = org.apache.commons.logging.LogFactory
			.getLog(this.getClass());
	/**
	 * Source of principal ids for insert, drawn from the "SECURITY_PRINCIPAL" sequence.
	 */
	private IdGenerator idGenerator = null;
	private GroupDAO			groupDAO;
	private UserGroupService	userGroupService;
	private GroupRoleService	groupRoleService;
	private SecurityPermissionService	securityPermissionService;

	public GroupServiceImpl() {
		idGenerator = (IdGenerator) Enview.getComponentManager().getComponent("IdGenerator");
	}

	public void setGroupDAO(GroupDAO dao) {
		this.groupDAO = dao;
	}
	public void setUserGroupService(UserGroupService service) {
		this.userGroupService = service;
	}

	public void setGroupRoleService(GroupRoleService service) {
		this.groupRoleService = service;
	}
	public void setSecurityPermissionService(SecurityPermissionService service) {
		this.securityPermissionService = service;
	}

	/**
	 * @see com.nortedor.enview.admin.group.service.GroupService#findByMaster(GroupPK, boolean)
	 */
	public Collection findByMaster(GroupPK pk, boolean lazyRetrieve) throws BaseException {
		// Returns a new empty list for every key, so the child-group loop in deleteChildren does
		// no iterations.
		List results = new ArrayList();
		return results;
	}

	/**
	 * @see com.nortedor.enview.admin.group.service.GroupService#findByPage(Map)
	 */
	public Collection findByPage(Map map) throws BaseException {
		ResultSetList results = new ResultSetList();
		try {
			// The total comes from a separate count call with the same map and is set on the
			// result after the page rows are loaded.
			int total = groupDAO.getTotalCount(map);

			List result_pks = groupDAO.findByPage(map);
			for (Iterator it = result_pks.iterator(); it.hasNext();) {
				GroupPK pk = (GroupPK)it.next();
				results.add(groupDAO.detail(pk));
			}
			results.setTotalCount(total);
			return results;
			
		} catch (Exception ex) {
			throw new BaseException(ex);
		}
	}

	/**
	 * @see com.nortedor.enview.admin.group.service.GroupService#findByCondition(Map)
	 */
	public Collection findByCondition(Map paramMap) throws BaseException {
		return groupDAO.findByCondition(paramMap);
	}

	/**
	 * @see com.nortedor.enview.admin.group.service.GroupService#detail(GroupPK, boolean)
	 */
	public GroupVO detail(GroupPK pk, boolean lazyRetrieve) throws BaseException {
		GroupVO vo = null;
		try {
			vo = groupDAO.detail(pk); 
			// A null map means the group has no grade. Otherwise GRADE_ID arrives as a BigDecimal
			// and is stored as text, so a grade id of 3 becomes "3".
			Map resultMap = groupDAO.detailGrade(pk);
			if (resultMap != null) {
				vo.setGradeId(((BigDecimal)resultMap.get("GRADE_ID")).toString());
				vo.setGradeName((String)resultMap.get("GRADE_NAME"));
			}
			if (vo.getDomain().equals("")) {
				// An empty domain is replaced by readable text so that callers always have
				// something to display.
				vo.setDomain("Deleted or unmatched Domain");
			}
			return vo;
			
		} catch (Exception ex) {
			throw new BaseException(ex);
		}
	}

	/**
	 * @see com.nortedor.enview.admin.group.service.GroupService#insert(GroupVO, boolean)
	 */
	public GroupVO insert(GroupVO vo, boolean validate) throws BaseException {
		try {
			// The DAO insert check runs only when validate is false; passing true skips it.
			if (!validate) {
				groupDAO.validateInsertable(vo);
			}
			// The id is assigned before the DAO insert and replaces any id the caller set. The
			// same id then keys the grade record, and the caller gets the same VO back with the id
			// filled in.
			vo.setPrincipalId(idGenerator.getNextIntegerId("SECURITY_PRINCIPAL"));
			groupDAO.insert(vo);
			
			// A grade record is written only for a non-empty grade id; null and "" both mean no
			// grade.
			if (vo.getGradeId() != null && vo.getGradeId().length() > 0) {
				Map map = new HashMap();
				map.put("gradeId", vo.getGradeId());
				map.put("groupId", vo.getPrincipalId());
				groupDAO.insertGrade(map);
			}
			
			return vo;
			
		} catch(BaseException ex) {
			// A BaseException from validation is rethrown unchanged so it keeps its own type and
			// message instead of being wrapped a second time.
			throw ex;
			
		} catch (Exception ex) {
			throw new BaseException(ex);
		}
	}

	/**
	 * @see com.nortedor.enview.admin.group.service.GroupService#update(GroupVO)
	 */
	public void update(GroupVO vo) throws BaseException {
		try {
			// A parent id of 0 is treated the same as none and stored as null, so a group with
			// parentId 0 is saved as top level.
			if (vo.getParentId() == null || vo.getParentId().intValue() == 0) {
				vo.setParentId(null);				
			}
			groupDAO.update(vo);
			
			// The grade is reconciled after the group row is saved. An existing grade with an
			// empty new id is deleted, an existing grade with a new id is updated, no grade with a
			// new id is inserted, and no grade with no id does nothing.
			Map resultMap = groupDAO.detailGrade(vo.getPrimaryKey());
			if (resultMap != null) {
				if (vo.getGradeId() == null || vo.getGradeId().length() == 0) {
					Map map = new HashMap();
					// The delete uses the stored GRADE_ID from the lookup, because the VO no
					// longer carries one.
					map.put("gradeId", resultMap.get("GRADE_ID"));
					map.put("groupId", vo.getPrincipalId());
					groupDAO.deleteGrade(map);
					
				} else {
					Map map = new HashMap();
					map.put("gradeId", vo.getGradeId());
					map.put("groupId", vo.getPrincipalId());
					groupDAO.updateGrade(map);
				}
				
			} else {
				if (vo.getGradeId() != null && vo.getGradeId().length() > 0) {
					Map map = new HashMap();
					map.put("gradeId", vo.getGradeId());
					map.put("groupId", vo.getPrincipalId());

					groupDAO.insertGrade(map);
				}
			}
		} catch (Exception ex) {
			throw new BaseException(ex);
		}
	}

	/**
	 * @see com.nortedor.enview.admin.group.service.GroupService#delete(GroupVO)
	 */
	public void delete( GroupVO vo ) throws BaseException {
		try {
			// The grade record is removed before the group row it refers to.
			Map resultMap = groupDAO.detailGrade(vo.getPrimaryKey());
			if (resultMap != null) {
				Map map = new HashMap();
				map.put("gradeId", resultMap.get("GRADE_ID"));
				map.put("groupId", vo.getPrincipalId());
				groupDAO.deleteGrade(map);
			}
			groupDAO.delete( vo.getPrimaryKey() );
			
		} catch (Exception ex) {
			throw new BaseException(ex);
		}
	}

	/**
	 * @see com.nortedor.enview.admin.group.service.GroupService#delete(GroupPK, boolean)
	 */
	public void delete( GroupPK pk, boolean byCascade ) throws BaseException {
		try {
			// Cascade order is: the group's child records, then user links, then role links, then
			// permissions, and finally the group row. The group is loaded first only to read its
			// principal id.
			if (byCascade) {
				GroupVO groupVO = groupDAO.detail(pk);
				this.deleteChildren(groupVO.getPrimaryKey(), byCascade);

				UserGroupPK userGroupPK = new UserGroupPK();
				userGroupPK.setGroupId(groupVO.getPrincipalId());
				userGroupService.deleteUserChildren(userGroupPK, byCascade);

				GroupRolePK groupRolePK = new GroupRolePK();
				groupRolePK.setGroupId(groupVO.getPrincipalId());
				groupRoleService.deleteGroupChildren(groupRolePK, byCascade);

				SecurityPermissionPK securityPermissionPK = new SecurityPermissionPK();
				securityPermissionPK.setPrincipalId(groupVO.getPrincipalId());
				securityPermissionService.deleteChildren(securityPermissionPK, byCascade);
			}
			// The group row is deleted whether or not the delete cascades.
			groupDAO.delete(pk);
			
		} catch (Exception ex) {
			throw new BaseException(ex);
		}
	}

	/**
	 * @see com.nortedor.enview.admin.group.service.GroupService#delete(List, boolean)
	 */
	public void delete(List removeKeys, boolean byCascade) throws BaseException {
		try {
			// The whole key list is checked before any cascade step runs.
			groupDAO.validateDeletable(removeKeys);
			
			if (byCascade) {
				Iterator iter = removeKeys.iterator();
				while (iter.hasNext()) {
					GroupPK pk = (GroupPK)iter.next();
					GroupVO groupVO = groupDAO.detail(pk);

					UserGroupPK userGroupPK = new UserGroupPK();
					userGroupPK.setGroupId(groupVO.getPrincipalId());
					userGroupService.deleteUserChildren(userGroupPK, byCascade);

					GroupRolePK groupRolePK = new GroupRolePK();
					groupRolePK.setGroupId(groupVO.getPrincipalId());
					groupRoleService.deleteRoleChildren(groupRolePK, byCascade);

					SecurityPermissionPK securityPermissionPK = new SecurityPermissionPK();
					securityPermissionPK.setPrincipalId(groupVO.getPrincipalId());
					securityPermissionService.deleteChildren(securityPermissionPK, byCascade);

					Map map = new HashMap();
					map.put("groupId", groupVO.getPrincipalId());
					// Every grade record of each group is removed here, whereas the single-VO
					// delete removes only the one grade it finds.
					groupDAO.deleteAllGrade(map);
				}
			}
			
			// All group rows go to the DAO in one call, after each group's cleanup has run.
			groupDAO.delete(removeKeys);

		} catch (BaseException ex) {
			throw ex;
			
		} catch (Exception ex) {
			throw new BaseException(ex);
		}
	}

	/**
	 * @see com.nortedor.enview.admin.group.service.GroupService#deleteChildren(GroupPK, boolean)
	 */
	public void deleteChildren(GroupPK pk, boolean byCascade) throws BaseException {
		try {
			// With cascade, each user-group, group-role and permission record of this principal is
			// found and deleted one at a time through its own service, with byCascade passed
			// along.
			if (byCascade) {
				Collection groupChildrenList = this.findByMaster(pk, true);
				Iterator group_it = groupChildrenList.iterator();
				while (group_it.hasNext()) {
					GroupVO vo = (GroupVO)group_it.next();
					this.deleteChildren(vo.getPrimaryKey(), byCascade);
				}

				UserGroupPK userGroupPK = new UserGroupPK();
				userGroupPK.setGroupId(pk.getPrincipalId());
				Collection userGroupChildrenList = userGroupService.findByMaster(userGroupPK, true);
				Iterator userGroup_it = userGroupChildrenList.iterator();
				while (userGroup_it.hasNext()) {
					UserGroupVO vo = (UserGroupVO)userGroup_it.next();
					userGroupService.delete(vo.getPrimaryKey(), byCascade);
				}

				GroupRolePK groupRolePK = new GroupRolePK();
				groupRolePK.setGroupId(pk.getPrincipalId());
				Collection groupRoleChildrenList = groupRoleService.findByMaster(groupRolePK, true);
				Iterator groupRole_it = groupRoleChildrenList.iterator();
				while (groupRole_it.hasNext()) {
					GroupRoleVO vo = (GroupRoleVO)groupRole_it.next();
					groupRoleService.delete(vo.getPrimaryKey(), byCascade);
				}

				SecurityPermissionPK securityPermissionPK = new SecurityPermissionPK();
				securityPermissionPK.setPrincipalId(pk.getPrincipalId());
				Collection securityPermissionChildrenList = securityPermissionService.findByMaster(securityPermissionPK, true);
				Iterator securityPermission_it = securityPermissionChildrenList.iterator();
				while (securityPermission_it.hasNext()) {
					SecurityPermissionVO vo = (SecurityPermissionVO)securityPermission_it.next();
					securityPermissionService.delete(vo.getPrimaryKey(), byCascade);
				}

			}

			// The DAO's own child delete runs whether or not the delete cascades.
			groupDAO.deleteChildren(pk);

		} catch (Exception ex) {
			throw new BaseException(ex);
		}
	}

	/**
	 * @see com.nortedor.enview.admin.group.service.GroupService#findChildren(Map)
	 */
	public Collection findChildren(Map map) throws BaseException {
		Collection result = null;
		try {
			result = groupDAO.findChildren(map);
			Iterator it = result.iterator();
			while (it.hasNext()) {
				Map m = (Map)it.next();
				// The caller's map is changed: "id" is overwritten with each child's PRINCIPAL_ID
				// so the same query can look one level deeper, and after the method returns it
				// holds the last child's id.
				map.put("id", m.get("PRINCIPAL_ID").toString());
				
				// This costs one extra query per child. Three children mean four queries, and each
				// row is marked existChild "true" or "false" by whether its own query returns
				// rows.
				List childlist = groupDAO.findChildren(map);
				if (childlist != null && childlist.size() > 0) {
					m.put("existChild", "true");
					
				}else {
					m.put("existChild", "false");
				}					
			}
			return result;

		} catch (Exception ex) {
			throw new BaseException(ex);
		}
	}
	/**
	 * @see com.nortedor.enview.admin.group.service.GroupService#changeParent(Map)
	 */
	public void changeParent(Map map) throws BaseException {
		try {
			this.groupDAO.changeParent(map);
			
		} catch (Exception ex) {
			throw new BaseException(ex);
		}
	}
	/**
	 * @see com.nortedor.enview.admin.group.service.GroupService#changeOrder(Map)
	 */
	public void changeOrder(Map map) throws BaseException {
		try {			
			String id = (String) map.get("id");
			String toDown = (String) map.get("toDown");

			List newGroupList = new ArrayList();
			int index = 0;
			int size = 0;
			GroupVO groupVO = null;
			
			List groupList = this.groupDAO.findSibling(map);			
			
			Iterator it = groupList.iterator();

			// This builds the sibling list without the target and remembers the target's position.
			for (int i = 0; i < groupList.size(); i++) {
				GroupVO group = (GroupVO) it.next();
				String pk = group.getPrincipalId().toString();
				
				if (pk.equals(id)) {
					index = i;
					groupVO = group;					
				} else {
					newGroupList.add(group);
				}
			}
			
			size = groupList.size();
			if ("true".equals(toDown)) {
				// The last sibling cannot move down and the first cannot move up, so the method
				// returns without any write.
				if (index == size - 1)
					return;
				
				// Example: siblings [A,B,C], moving B down: index 1, the list without B is [A,C],
				// and inserting at 2 gives [A,C,B]. Moving B up inserts at 0 instead, giving
				// [B,A,C].
				newGroupList.add(index + 1, groupVO);
				
			} else {
				if (index == 0)
					return;
						
				newGroupList.add(index - 1, groupVO);
			}
			
			// The whole reordered sibling list is sent to the DAO in one call.
			this.groupDAO.changeOrder(newGroupList);
			
		} catch (Exception ex) {
			throw new BaseException(ex);
		}
	}
	
	/**
	 * @see com.nortedor.enview.admin.group.service.GroupService#exist(GroupVO)
	 */
	public boolean exist( GroupVO vo ) throws BaseException {
		return groupDAO.exist( vo );
	}
	
}
