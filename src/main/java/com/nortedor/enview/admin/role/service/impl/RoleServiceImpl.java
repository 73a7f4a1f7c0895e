/*
 * Applies role business rules on top of RoleDAO and turns failures into BaseException. It keeps
 * the role's grade link in step on insert, update and delete, and for cascading deletes it removes
 * dependent user-role, group-role and security-permission records through the other services. New
 * role ids come from an IdGenerator looked up in the Enview component manager at construction. The
 * DAO and services arrive by setters and must be set before any call. Tree operations read the
 * "id" entry of caller-supplied maps, and some of them overwrite it.
 */
package com.nortedor.enview.admin.role.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.group.service.GroupRolePK;
import com.nortedor.enview.admin.group.service.GroupRoleService;
import com.nortedor.enview.admin.role.service.RolePK;
import com.nortedor.enview.admin.role.service.RoleService;
import com.nortedor.enview.admin.role.service.RoleVO;
import com.nortedor.enview.admin.security.service.SecurityPermissionPK;
import com.nortedor.enview.admin.security.service.SecurityPermissionService;
import com.nortedor.enview.admin.security.service.SecurityPermissionVO;
import com.nortedor.enview.admin.user.service.UserRolePK;
import com.nortedor.enview.admin.user.service.UserRoleService;
import com.nortedor.enview.admin.user.service.UserRoleVO;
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

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RoleServiceImpl implements RoleService {
	private final Log log = LogFactory.getLog(getClass());

	/**
	 * Looked up once in the constructor, so the component manager must already hold "IdGenerator"
	 * when this class is built.
	 */
	private IdGenerator idGenerator = null;
	private RoleDAO roleDAO;
	private UserRoleService userRoleService;
	private GroupRoleService groupRoleService;
	private SecurityPermissionService securityPermissionService;

	public RoleServiceImpl() {		
		idGenerator =  (IdGenerator)Enview.getComponentManager().getComponent("IdGenerator");
	}
	
	public void setRoleDAO(RoleDAO roleDAO) {
		this.roleDAO = roleDAO;
	}

	public void setUserRoleService(UserRoleService userRoleService) {
		this.userRoleService = userRoleService;
	}

	public void setGroupRoleService(GroupRoleService groupRoleService) {
		this.groupRoleService = groupRoleService;
	}

	public void setSecurityPermissionService(SecurityPermissionService securityPermissionService) {
		this.securityPermissionService = securityPermissionService;
	}

	/**
	 * Returns a new empty list whatever the arguments, so the child-role loop in deleteChildren
	 * visits nothing.
	 */
	public Collection findByMaster(RolePK rolePK, boolean lazyRetrieve) throws BaseException
{
		List results = new ArrayList();

		return results;
	}

	/**
	 * The count and the keys come from two queries on the same filter map. Each key is then
	 * expanded by a detail query, so a page of n roles costs n+2 queries.
	 */
	public Collection findByPage(Map paramMap)
	throws BaseException
	{
		ResultSetList resultList = new ResultSetList();
	
		try 
		{
			int totalCount = roleDAO.getTotalCount(paramMap);	
			List keys = roleDAO.findByPage(paramMap);
			
			for(Iterator it = keys.iterator(); it.hasNext(); ) 
			{
				resultList.add(roleDAO.detail((RolePK)it.next()));
			}		
			resultList.setTotalCount(totalCount);
			
			return resultList;		
		} 
		catch (Exception e) 
		{				
			throw new BaseException(e);
		}
	}
	
	/**
	 * GRADE_ID arrives as a BigDecimal and is stored as its string form, for example 7 becomes
	 * "7". An empty domain is replaced by a display placeholder.
	 */
	public RoleVO detail(RolePK rolePK, boolean lazyRetrieve) throws BaseException
{
		RoleVO roleVO = null;
		
		try 
		{
			roleVO = roleDAO.detail(rolePK);
			
			Map gradeMap = roleDAO.detailGrade(rolePK); 
			if(gradeMap != null) 
			{
				roleVO.setGradeId(((BigDecimal)gradeMap.get("GRADE_ID")).toString());
				roleVO.setGradeName((String)gradeMap.get("GRADE_NAME"));
			}
			
			if(roleVO.getDomain().equals("")) 
			{
				roleVO.setDomain("Deleted or unmatched Domain");
			}
			
			return roleVO;		
		} 
		catch (Exception e) 
		{				
			throw new BaseException(e);
		}
	}

	/**
	 * isValidated lets a caller skip the parent check. The id is drawn from the
	 * "SECURITY_PRINCIPAL" sequence before the insert so the grade link can use it. A
	 * BaseException is rethrown as is, so the validation message key reaches the caller; other
	 * failures are wrapped.
	 */
	public RoleVO insert(RoleVO roleVO, boolean isValidated)
	throws BaseException
	{		
		try 
		{		
			if(!isValidated) 
			{		
				roleDAO.validateInsertable(roleVO);
			}
			
			roleVO.setPrincipalId(idGenerator.getNextIntegerId("SECURITY_PRINCIPAL"));	
			roleDAO.insert(roleVO);

			if(roleVO.getGradeId() != null && roleVO.getGradeId().length() > 0) 
			{
	  			Map paramMap = new HashMap();
	  			paramMap.put("gradeId", roleVO.getGradeId());
	  			paramMap.put("roleId", roleVO.getPrincipalId());
	  			roleDAO.insertGrade(paramMap);	  				
			}
			
			return roleVO;	
		} 
		catch (BaseException e) 
		{
			throw e;
		}
		catch (Exception e) 
		{
			throw new BaseException(e);
		}
	}

	public void update(RoleVO roleVO) throws BaseException{

		try 
		{
			// A parent id of 0 means no parent and is stored as null.
			if(roleVO.getParentId() == null || roleVO.getParentId().intValue() == 0)
			{
				roleVO.setParentId(null);				
			}
			
			roleDAO.update(roleVO);
			
			// Four cases: a link exists and gradeId is empty, so the old link is deleted using its
			// stored GRADE_ID; a link exists and gradeId is given, so it is updated; no link and
			// gradeId given, so one is inserted; neither, so nothing happens.
			Map resultMap = roleDAO.detailGrade(roleVO.getPrimaryKey());
			//gradeId값이 있을경우
			if(resultMap != null)
			{
				//gradeId값이 없을경우 이전 값을 삭제한다.
				if (roleVO.getGradeId() == null || roleVO.getGradeId().length() == 0)
				{
					Map paramMap = new HashMap();
					paramMap.put("gradeId", resultMap.get("GRADE_ID"));
					paramMap.put("roleId", roleVO.getPrincipalId());
					roleDAO.deleteGrade(paramMap);						
				} 
				// gradeId값이 변경외었을경우 update을 실행한다.
				else 
				{
					Map paramMap = new HashMap();
					paramMap.put("gradeId", roleVO.getGradeId());
					paramMap.put("roleId", roleVO.getPrincipalId());
					roleDAO.updateGrade(paramMap);					
				}
			} 
			else //없으면 신규
			{
				if(roleVO.getGradeId() != null && roleVO.getGradeId().length() > 0) 
				{
					Map paramMap = new HashMap();
					paramMap.put("gradeId", roleVO.getGradeId());
					paramMap.put("roleId", roleVO.getPrincipalId());
					roleDAO.insertGrade(paramMap);
				}	
			}
		}
		catch (Exception e)
		{
			log.error(e.getMessage(), e);
			throw new BaseException(e);
		}
	}

	/**
	 * The grade link is removed, keyed by its stored GRADE_ID, before the role row.
	 */
	public void delete(RoleVO roleVO) throws BaseException
{
		try 
		{
			Map resultMap = roleDAO.detailGrade(roleVO.getPrimaryKey());
			//dao호출
			if(resultMap != null)
			{
				Map paramMap = new HashMap();
				paramMap.put("gradeId", resultMap.get("GRADE_ID"));
				paramMap.put("roleId", roleVO.getPrincipalId());
				roleDAO.deleteGrade(paramMap);	
			}
			roleDAO.delete(roleVO.getPrimaryKey());
		} 
		catch (Exception e) 
		{				
			throw new BaseException(e);
		}
	}

	/**
	 * With cascade, child roles, user-role links and security permissions go before the role row.
	 * Group-role links are not touched here, unlike the list delete.
	 */
	public void delete(RolePK rolePK, boolean cascade) throws BaseException
	{
		try 
		{
			if(cascade)
			{
				RoleVO roleVO = roleDAO.detail(rolePK);
				deleteChildren(roleVO.getPrimaryKey(), cascade);
				
				// UserRole
				UserRolePK userRolePK = new UserRolePK();
				userRolePK.setRoleId(roleVO.getPrincipalId());  
				
				userRoleService.deleteUserChildren(userRolePK, cascade);
				
				// SecurityPermission
				SecurityPermissionPK securityPermissionPK = new SecurityPermissionPK();
				securityPermissionPK.setPrincipalId(roleVO.getPrincipalId());  
				
				securityPermissionService.deleteChildren(securityPermissionPK, cascade);
			}
			roleDAO.delete(rolePK);

		} 
		catch (Exception e) 
		{				
			throw new BaseException(e);
		}		
	}	

	/**
	 * Validation covers all keys first, so one undeletable key aborts before anything is removed.
	 * With cascade, each role's user roles, group roles, permissions and all grade links are
	 * cleared, and the batch delete follows. A BaseException is rethrown unwrapped so its
	 * validation key survives.
	 */
	public void delete(int domainId, List removeKeys, boolean cascade) throws BaseException
	{
		try 
		{
			// Validate deletable
			roleDAO.validateDeletable(domainId, removeKeys);
			
			if(cascade) {
				for(Iterator it = removeKeys.iterator(); it.hasNext(); ) {
					RoleVO roleVO = roleDAO.detail((RolePK)it.next());
					
					// UserRole
					UserRolePK userRolePK = new UserRolePK();
					userRolePK.setRoleId(roleVO.getPrincipalId());  
					
					userRoleService.deleteUserChildren(userRolePK, cascade);

					// GroupRole
					GroupRolePK groupRolePK = new GroupRolePK();
					groupRolePK.setRoleId(roleVO.getPrincipalId());  
					
					groupRoleService.deleteGroupChildren(groupRolePK, cascade);

					// SecurityPermission
					SecurityPermissionPK securityPermissionPK = new SecurityPermissionPK();
					securityPermissionPK.setPrincipalId(roleVO.getPrincipalId());  
					
					securityPermissionService.deleteChildren(securityPermissionPK, cascade);
		
		  			Map paramMap = new HashMap();
		  			paramMap.put("roleId", roleVO.getPrincipalId());
		  			
		  			roleDAO.deleteAllGrade(paramMap);	
					
				}
			}
			
			roleDAO.delete(removeKeys);
		}
		catch (BaseException e) 
		{
			throw e;
		}
		catch (Exception e) 
		{				
			throw new BaseException(e);
		}		
	}	

	/**
	 * With cascade, the method recurses into child roles from findByMaster, then deletes user
	 * roles and permissions one by one through their services. role.deleteChildren runs whether or
	 * not cascade is set.
	 */
	public void deleteChildren(RolePK rolePK, boolean cascade) throws BaseException
	{
		try 
		{
			if(cascade)
			{
				// Role
				Collection roleChildren = findByMaster(rolePK, true);
				for(Iterator role_it = roleChildren.iterator(); role_it.hasNext(); ) 
				{
					RoleVO roleVO = (RoleVO)role_it.next();
					deleteChildren(roleVO.getPrimaryKey(), cascade);
				}

			
				// UserRole
				UserRolePK userRolePK = new UserRolePK();
				userRolePK.setRoleId(rolePK.getPrincipalId());  

				Collection userRoleChildren = userRoleService.findByMaster(userRolePK, true);				
				for(Iterator userRole_it = userRoleChildren.iterator(); userRole_it.hasNext(); ) 
				{
					UserRoleVO userRoleVO = (UserRoleVO)userRole_it.next();
					userRoleService.delete(userRoleVO.getPrimaryKey(), cascade);
				}

				// SecurityPermission
				SecurityPermissionPK securityPermissionPK = new SecurityPermissionPK();
				securityPermissionPK.setPrincipalId(rolePK.getPrincipalId());  
				
				Collection securityPermissionChildren = securityPermissionService.findByMaster(securityPermissionPK, true);
				for(Iterator securityPermission_it = securityPermissionChildren.iterator(); securityPermission_it.hasNext(); ) 
				{
					SecurityPermissionVO securityPermissionVO = (SecurityPermissionVO)securityPermission_it.next();
					securityPermissionService.delete(securityPermissionVO.getPrimaryKey(), cascade);
				}
			}
			roleDAO.deleteChildren(rolePK);			
		} 
		catch (Exception e) 
		{				
			throw new BaseException(e);
		}
	}
	
	/**
	 * Each row is tagged existChild "true" or "false" by one more findChildren call with that
	 * row's PRINCIPAL_ID as "id". This overwrites the caller's "id", which ends holding the last
	 * row's id.
	 */
	public Collection findChildren(Map paramMap) 
		throws BaseException
	{
		Collection results = null;
		
		try {
			results = roleDAO.findChildren(paramMap);
			
			// add existChild key pair
			for(Iterator it = results.iterator(); it.hasNext(); ) {
				Map roleMap  = (Map)it.next();
				paramMap.put("id", roleMap.get("PRINCIPAL_ID").toString());

				List children = roleDAO.findChildren(paramMap);				
				
				if(children != null && children.size() > 0) {
					roleMap.put("existChild", "true"); 
				} else {
					roleMap.put("existChild", "false");
				}
			}
		}
		catch (Exception e) {				
			throw new BaseException(e);
		}
		return results;
	}

	/**
	 * Gives the root id followed by its descendants depth-first, all as strings: root 1 with
	 * children 2 (child 4) and 3 yields ["1","2","4","3"].
	 */
	public List getRoleInfo(Map paramMap) 
	{
		List roleIdList = new ArrayList();
		
		roleIdList.add(paramMap.get("id").toString());
		
		findChildrenRole(paramMap, roleIdList);

		return roleIdList;
	}
		
	public List findAll() 
	{
		return roleDAO.findAll();
	}	

	
	
	/**
	 * The recursive call reads the "id" just written into the shared map, so it lists that row's
	 * children. A node with children is queried twice: once for the check and once inside the
	 * recursion.
	 */
	public void findChildrenRole(Map paramMap, List roleIdList) 
	{
		Collection results = roleDAO.findChildren(paramMap);
		
		for(Iterator it = results.iterator(); it.hasNext(); ) 
		{
			Map roleMap  = (Map)it.next();
			
			roleIdList.add(roleMap.get("PRINCIPAL_ID").toString());
			
			paramMap.put("id", roleMap.get("PRINCIPAL_ID").toString());
				
			List children = roleDAO.findChildren(paramMap);				
				
			if(children != null && children.size() > 0) 
			{
				findChildrenRole(paramMap, roleIdList);
			}
		}
	}
	
	public void changeParent(Map paramMap)
	throws BaseException
	{
		try {
			roleDAO.changeParent(paramMap);
		}
		catch (Exception e) {				
			throw new BaseException(e);
		}		
	}
	
	public void changeOrder(Map paramMap)
	throws BaseException
	{
		try {
			List newList = new ArrayList(); 
			
			String id = (String)paramMap.get("id");
			String toDown = (String)paramMap.get("toDown");
			
			int currentIdx = 0; 
			RoleVO currentVO = null;
			List childList = roleDAO.findSibling(paramMap);
			
			Iterator it = childList.iterator();
			for(int i=0; i<childList.size(); i++) {
				RoleVO roleVO = (RoleVO)it.next();
				String key = roleVO.getPrincipalId().toString();
				
				if(key.equals(id)) {
					currentIdx = i; 
					currentVO = roleVO;
				} else {
					newList.add(roleVO);
				}
			}
			
			int childCount = childList.size();
			if("true".equals(toDown)) {
				if(currentIdx == childCount-1) {
					return;
				} else {
					newList.add(currentIdx+1, currentVO);
				}
			} else {
				if(currentIdx == 0) {
					return;
				} else {
					newList.add(currentIdx-1, currentVO);
				}
			}
			roleDAO.changeOrder(newList);
		}
		catch (Exception e) {				
			throw new BaseException(e);
		}		
	}
	
	/**
	 * Not wrapped: a DataAccessException from the DAO propagates unchanged.
	 */
	public boolean exist(RoleVO roleVO) throws BaseException 
	{
		return roleDAO.exist(roleVO);
	}
}
