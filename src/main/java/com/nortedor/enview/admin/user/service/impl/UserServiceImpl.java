/*
 * Administers portal user accounts: reading, creating, changing and removing a user together with
 * its attached records, namely password data, credentials, group and role links, grade, security
 * permissions and domain membership. Collaborators arrive in two ways: the constructor looks some
 * up by name from the Enview component manager, and the rest are injected through setters, which
 * must run before any method that uses them. Write methods handle the user row and its child
 * records in a fixed order and, except initializePassword, wrap failures in BaseException so
 * callers see one exception type. Removal either disables the account or deletes rows, depending
 * on the user.deleteFlag setting.
 */
package com.nortedor.enview.admin.user.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.domain.service.DomainPrincipalPK;
import com.nortedor.enview.admin.domain.service.DomainPrincipalService;
import com.nortedor.enview.admin.domain.service.DomainPrincipalVO;
import com.nortedor.enview.admin.security.service.SecurityPermissionPK;
import com.nortedor.enview.admin.security.service.SecurityPermissionService;
import com.nortedor.enview.admin.statistics.service.UserStatisticsService;
import com.nortedor.enview.admin.user.service.CredentialPK;
import com.nortedor.enview.admin.user.service.CredentialService;
import com.nortedor.enview.admin.user.service.CredentialVO;
import com.nortedor.enview.admin.user.service.TotalPagePermissionService;
import com.nortedor.enview.admin.user.service.UserGroupPK;
import com.nortedor.enview.admin.user.service.UserGroupService;
import com.nortedor.enview.admin.user.service.UserGroupVO;
import com.nortedor.enview.admin.user.service.UserPK;
import com.nortedor.enview.admin.user.service.UserRolePK;
import com.nortedor.enview.admin.user.service.UserRoleService;
import com.nortedor.enview.admin.user.service.UserRoleVO;
import com.nortedor.enview.admin.user.service.UserService;
import com.nortedor.enview.admin.user.service.UserVO;
import com.nortedor.enview.admin.user.service.UserpassPK;
import com.nortedor.enview.admin.user.service.UserpassService;
import com.nortedor.enview.admin.user.service.UserpassVO;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.idgenerator.IdGenerator;
import com.nortedor.enview.page.PageManager;
import com.nortedor.enview.security.CommonUserManager;
import com.nortedor.enview.security.CommonUserMenu;
import com.nortedor.enview.security.EVSubject;
import com.nortedor.enview.security.UserInfo;
import com.nortedor.enview.util.ResultSetList;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@SuppressWarnings("unchecked")
public class UserServiceImpl implements UserService {
    
    /**
     * Only the batch delete logs before rethrowing; the other methods wrap and rethrow without
     * logging.
     */
    private final Log log = LogFactory.getLog(this.getClass());

    /**
     * Supplies new principal ids in insert; fetched once per instance in the constructor.
     */
    private IdGenerator idGenerator = null;
	
	/**
	 * Not set by the constructor; generateUserMenu looks it up on its first call.
	 */
	private PageManager pageManager;
	private CommonUserManager siteUserManager;
	private CommonUserMenu userMenuService;
	private DomainPrincipalService domainPrincipalService;
	
    /**
     * Four components are fetched by name here, so the Enview component manager must already be
     * available whenever an instance is created.
     */
    public UserServiceImpl() {
        idGenerator = (IdGenerator)Enview.getComponentManager().getComponent("IdGenerator");
        siteUserManager = (CommonUserManager)Enview.getComponentManager().getComponent("com.nortedor.enface.user.service.UserManager");
        userMenuService = (CommonUserMenu)Enview.getComponentManager().getComponent("com.nortedor.enface.userMenu.service.UserMenuService");
        domainPrincipalService = (DomainPrincipalService) Enview.getComponentManager().getComponent("com.nortedor.enview.admin.domain.service.DomainPrincipalService");
    }
    
    /* dao 및 서비스 */
    private UserDAO userDAO;
    /**
     * These services are set through setters after construction, and detail, insert, update and
     * delete call them without null checks, so wiring must finish before those methods run.
     */
    private UserpassService userpassService;
    private CredentialService credentialService;
    private UserGroupService userGroupService;
    private UserRoleService userRoleService;
    private SecurityPermissionService securityPermissionService;
    private TotalPagePermissionService totalPagePermissionService;
    private UserStatisticsService userStatisticsService;
    
    public void setUserDAO(UserDAO userDAO) {
        this.userDAO = userDAO;
    }
    
    public void setUserpassService(UserpassService userpassService) {
        this.userpassService = userpassService;
    }
    
    public void setCredentialService(CredentialService credentialService) {
        this.credentialService = credentialService;
    }
    
    public void setUserGroupService(UserGroupService userGroupService) {
        this.userGroupService = userGroupService;
    }
    
    public void setUserRoleService(UserRoleService userRoleService) {
        this.userRoleService = userRoleService;
    }
    
    /**
    * 주어진 SecurityPermissionService 설정한다.
    * 
    * @param SecurityPermissionService
    */
    public void setSecurityPermissionService(SecurityPermissionService securityPermissionService) {
        this.securityPermissionService = securityPermissionService;
    }
    
    /**
    * 주어진 TotalPagePermissionService 설정한다.
    * 
    * @param TotalPagePermissionService
    */
    public void setTotalPagePermissionService(TotalPagePermissionService totalPagePermissionService) {
        this.totalPagePermissionService = totalPagePermissionService;
    }
    
    /**
    * 주어진 UserStatisticsService 설정한다.
    * 
    * @param UserStatisticsService
    */
    public void setUserStatisticsService(UserStatisticsService userStatisticsService) {
        this.userStatisticsService = userStatisticsService;
    }

   /**
    * 주어진 조건에 해당하는 사용자들을 모두 찾는다.
    *
    * @param paramMap 조회 조건
    * @return 리스트 
    * @throws BaseException 배치 검색 에러시
    */
	public List findByOwner(Map paramMap) throws BaseException {
		// Passes straight through to the DAO; failures are not wrapped in BaseException here.
		return userDAO.findByOwner(paramMap);
	}

   /**
    * 사용자 목록을 페이지로 나누어 가져옵니다.
    *
    * @param Map 주어진 사용자의 키 및 이름
    * @return Collection(com.nortedor.enview.admin.user.service.UserVO) row 의 범위 
    * @throws BaseException 배치 검색 에러시
    */
	public Collection findByPage(Map paramMap) throws BaseException {

		// ResultSetList carries both the rows of the current page and the overall total count
		// needed for paging.
		ResultSetList resultList = new ResultSetList();
		
		try {
			
			//전체 사용자수를 검색한다.	
			int totalCount = userDAO.getTotalCount(paramMap);
			
	    	//사용자 리스트 가져오기
	    	List keys = userDAO.findByPage(paramMap);
	    	
	    	// Each key costs one detail query, so a page of 20 keys means one count query, one key
	    	// query and 20 detail queries.
	    	for (Iterator it = keys.iterator(); it.hasNext();) {
	    		UserPK userPK = (UserPK)it.next();
	    		// Writes into the caller's map, so after the loop it still holds the principalId
	    		// of the last row on the page.
	    		paramMap.put("principalId", userPK.getPrincipalId());
	    		resultList.add(userDAO.detail(paramMap));
	    	}
	    	
	    	//전체 건수 저장
	    	resultList.setTotalCount(totalCount);
	    	
		} catch (Exception e) {
			throw new BaseException(e);
		}
		
		return resultList;
	}

   /**
    * 주어진 키 값에 해당하는 유일한 객체를 찾는다.
    *
    * @param userPK 키 값
    * @param boolean <code>false</code>
    * @return UserVO 사용자 정보 
    * @throws BaseException 단일 객체 검색 에러시
    */
	public UserVO detail(UserPK userPK, boolean lazyRetrieve) throws BaseException {
		UserVO userVO = null;
		
		try {

			userVO = userDAO.detail(userPK);
			
			// A grade is optional; when the DAO finds none, the grade fields keep whatever the
			// user lookup set.
			Map gradeMap = userDAO.detailGrade(userPK);
			if (gradeMap != null) {
				// GRADE_ID is read as a BigDecimal and stored in its string form, so a value of 3
				// becomes "3".
				userVO.setGradeId(((BigDecimal)gradeMap.get("GRADE_ID")).toString());
				userVO.setGradeName((String)gradeMap.get("GRADE_NAME"));
			}
			
			// With lazyRetrieve false, four more lookups fill in the password record, credentials,
			// groups and roles; with true only the user row and grade are returned.
			if (!lazyRetrieve) {
				
				UserpassPK userpassPK = new UserpassPK();
				// Password records are keyed by the short path, while credentials, groups and
				// roles are keyed by the principal id.
				userpassPK.setUserId(userVO.getShortPath());
				userVO.setUserpassVO(userpassService.detail(userpassPK, lazyRetrieve));
				
				CredentialPK credentialPK = new CredentialPK();
				credentialPK.setPrincipalId(userVO.getPrincipalId());
				userVO.setCredential(credentialService.findByMaster(credentialPK, lazyRetrieve));
				
				UserGroupPK userGroupPK = new UserGroupPK(); 
				userGroupPK.setUserId(userVO.getPrincipalId());
				userVO.setUserGroup(userGroupService.findByMaster(userGroupPK, lazyRetrieve));
				
				UserRolePK userRolePK = new UserRolePK();
				userRolePK.setUserId(userVO.getPrincipalId());
				userVO.setUserRole(userRoleService.findByMaster(userRolePK, lazyRetrieve));
			}
			
		} catch (Exception e) {
			throw new BaseException(e);
		}
		return userVO;
	}
	
   /**
    * 주어진 UserVO을 저장한다.
    *
    * @param userVO 입력 객체
    * @throws BaseException 단일 객체 등록 에러시
    */
	public UserVO insert(UserVO userVO) throws BaseException {
		try {
			
			// The id must be assigned before the DAO insert and before any child record, because
			// every child below takes it as its master key.
			userVO.setPrincipalId(idGenerator.getNextIntegerId("SECURITY_PRINCIPAL"));
			userDAO.insert(userVO);
			
			UserpassVO userpassVO = new UserpassVO(); 
			// A password row is always created for a new user, keyed by the short path and copying
			// the name and creation date.
			userpassVO.setMasterKey(userVO.getShortPath());
			userpassVO.setNmKor(userVO.getPrincipalName());
			userpassVO.setRegDatim(userVO.getCreationDate());
			userpassService.insert(userpassVO);
			
			// A null collection is skipped and an empty one inserts nothing, so a user can be
			// created without credentials, groups or roles.
			if(userVO.getCredential() != null){
				Iterator credential_it =  userVO.getCredential().iterator();
				while (credential_it.hasNext()) {
					CredentialVO credentialVO = (CredentialVO)credential_it.next();
					credentialVO.setMasterKey(userVO.getPrincipalId());
					credentialVO.setUserId(userVO.getShortPath());
					credentialService.insert(credentialVO);
				}
			}
			
			if(userVO.getUserGroup() != null){
				Iterator userGroup_it =  userVO.getUserGroup().iterator();
				while (userGroup_it.hasNext()) {
					UserGroupVO userGroupVO = (UserGroupVO)userGroup_it.next();
					userGroupVO.setMasterKey(userVO.getPrincipalId());
					userGroupService.insert(userGroupVO);
				}
			}
			
			if(userVO.getUserRole() != null){
				Iterator userRole_it =  userVO.getUserRole().iterator();
				while (userRole_it.hasNext()) {
					UserRoleVO userRoleVO = (UserRoleVO)userRole_it.next();
					userRoleVO.setMasterKey(userVO.getPrincipalId());
					userRoleService.insert(userRoleVO);
				}
			}
			
			// Domain membership is written only for a positive domain id; zero or a negative value
			// means the user joins no domain.
			if (userVO.getDomainId() > 0) {
				DomainPrincipalVO domainPrincipalVO = new DomainPrincipalVO();
				domainPrincipalVO.setDomainId(userVO.getDomainId());
				domainPrincipalVO.setPrincipalId(userVO.getPrincipalId());
				domainPrincipalVO.setTheme(userVO.getTheme());
				domainPrincipalVO.setDefaultPage(userVO.getDefaultPage());
				
				domainPrincipalVO.setModifyMenu(1);
				
				domainPrincipalService.insert(domainPrincipalVO);
			}			
			
		} catch (Exception e) {
			throw new BaseException(e);
		}
		
		// The same object is returned, now carrying the generated principal id.
		return userVO;
	}

   /**
    * 주어진 UserVO을 갱신한다.
    *
    * @param userVO 객체
    * @throws BaseException 단일 갱신 에러시
    */
	public void update(UserVO userVO) throws BaseException {
		
		try {
			
			// The user row is updated first, then each attached part only when present; unlike
			// insert, group and role objects are passed on as they are, so they must already carry
			// their keys.
			userDAO.update(userVO);
			
            if (userVO.getUserpassVO() != null) {
				userpassService.update(userVO.getUserpassVO());
			} 
			
            if(userVO.getCredential() != null){
				Iterator credential_it =  userVO.getCredential().iterator();
				while (credential_it.hasNext()) {
					CredentialVO credentialVO = (CredentialVO)credential_it.next();
					// Copies the current short path onto each credential so a changed short path
					// reaches the credential rows too.
					credentialVO.setUserId(userVO.getShortPath());
					credentialService.update(credentialVO);
				}
			}
			
			if(userVO.getUserGroup() != null){
				Iterator userGroup_it =  userVO.getUserGroup().iterator();
				while (userGroup_it.hasNext()) {
					UserGroupVO userGroupVO = (UserGroupVO)userGroup_it.next();
					userGroupService.update(userGroupVO);
				}
			}
			
			if(userVO.getUserRole() != null){
				Iterator userRole_it =  userVO.getUserRole().iterator();
				while (userRole_it.hasNext()) {
					UserRoleVO userRoleVO = (UserRoleVO)userRole_it.next();
					userRoleService.update(userRoleVO);
				}
			}
			
			
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}
	
   /**
    * 주어진 UserVO을 삭제한다.
    *
    * @param userVO 삭제 객체
    * @throws BaseException 단일 삭제 에러시
    */
	public void delete(UserVO userVO) throws BaseException {

		try {
			
			// Child records go first and the user row last, so a failure part way leaves the user
			// row still in place.
			if(userVO.getUserpassVO() != null){
				userpassService.delete(userVO.getUserpassVO());
			}
	
			if(userVO.getCredential() != null){
				Iterator credential_it =  userVO.getCredential().iterator();
				while (credential_it.hasNext()) {
					CredentialVO credentialVO = (CredentialVO)credential_it.next();
					credentialService.delete(credentialVO);
				}
			}
	
			if(userVO.getUserGroup() != null){
				Iterator userGroup_it =  userVO.getUserGroup().iterator();
				while (userGroup_it.hasNext()) {
					UserGroupVO userGroupVO = (UserGroupVO)userGroup_it.next();
					userGroupService.delete(userGroupVO);
				}
			}
			
			if(userVO.getUserRole() != null){
				Iterator userRole_it =  userVO.getUserRole().iterator();
				while (userRole_it.hasNext()) {
					UserRoleVO userRoleVO = (UserRoleVO)userRole_it.next();
					userRoleService.delete(userRoleVO);
				}
			}
			
			// The grade link is looked up by primary key and removed only when one exists, using
			// the found GRADE_ID together with the principal id.
			Map resultMap = userDAO.detailGrade(userVO.getPrimaryKey());
			
			if (resultMap != null) {
				Map paramMap = new HashMap();
				paramMap.put("gradeId", resultMap.get("GRADE_ID"));
				paramMap.put("userId", userVO.getPrincipalId());
				userDAO.deleteGrade(paramMap);
			}
			
			userDAO.delete(userVO.getPrimaryKey());	
			
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

   /**
    * 주어진 UserPK를 삭제한다.
    * 삭제 사용자의 삭제 여부를 체크한다. 삭제가 가능한 경우 자식 객체들을 모두 삭제한다.
    *
    * @param UserPK 삭제할 아이디
    * @param boolean cascade
    * @throws BaseException 키 값으로 삭제시 에러시
    */
	public void delete(UserPK userPK, boolean cascade) throws BaseException {
		
		try {
			
			// When user.deleteFlag is true (default false) the account is only disabled through an
			// update; no rows are removed and cascade is ignored.
			boolean deleteFlag = Enview.getConfiguration().getBoolean("user.deleteFlag", false);
			
			if (deleteFlag) {
				// 사용자 삭제 여부에 대한 설정을 체크하고 삭제 여부를 업데이트 query를 실행한다.
				UserVO userVO = userDAO.detail(userPK);
				userVO.setIsEnabled(false);
				userDAO.update(userVO);
				
			} else {
				
				// Without cascade only userDAO.delete runs; the service-level child deletions
				// below are skipped.
				if (cascade) {
					UserVO userVO = userDAO.detail(userPK);
					
					// 비밀번호정보 삭제
					UserpassPK userpassPK = new UserpassPK();
					userpassPK.setUserId(userVO.getShortPath());
					// Child records are removed before the user row: password data by short path,
					// the others by principal id.
					userpassService.deleteChildren(userpassPK, cascade);	
				
					CredentialPK credentialPK = new CredentialPK();
					credentialPK.setPrincipalId(userVO.getPrincipalId());
					credentialService.deleteChildren(credentialPK, cascade);

					// 사용자-그룹 정보 삭제
					UserGroupPK userGroupPK = new UserGroupPK(); 
					userGroupPK.setUserId(userVO.getPrincipalId());
					userGroupService.deleteGroupChildren(userGroupPK, cascade);
				
					// 사용자-역할 정보 삭제
					UserRolePK userRolePK = new UserRolePK();
					userRolePK.setUserId(userVO.getPrincipalId());
					userRoleService.deleteRoleChildren(userRolePK, cascade);
				
					// 사용자에 대한 부여 권한 정보 삭제
					SecurityPermissionPK securityPermissionPK = new SecurityPermissionPK();
					securityPermissionPK.setPrincipalId(userVO.getPrincipalId());
					securityPermissionService.deleteChildren(securityPermissionPK, cascade);
				}

				userDAO.delete(userPK);
			}
		
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}
	
   /**
    * 주어진 removeKeys를 삭제한다.
    *
    * @param Integer 도메인 아이디
    * @param List 삭제할 사용자
    * @param boolean cascade
    * @throws BaseException 배치 삭제 에러시
    */
	public void delete(Integer domainId, List removeKeys, boolean cascade) throws BaseException {
		
		try {
			
			// Same setting as the single-key delete: true disables each listed user instead of
			// removing rows.
			boolean deleteFlag = Enview.getConfiguration().getBoolean("user.deleteFlag", false);
			
			if (deleteFlag) {
			
				for (Iterator it = removeKeys.iterator(); it.hasNext();) {
					UserPK userPK = (UserPK)it.next();
					// setDomainId writes into the caller's key objects, so the passed list comes
					// back changed.
					userPK.setDomainId(domainId);
					UserVO userVO = userDAO.detail(userPK);
					userVO.setIsEnabled(false);
					userDAO.update(userVO);
				}
			} else {
				
				// Only set in the cascade branch; with cascade false the protected-user list is
				// never read and no protected-user exception is thrown.
				boolean isFindInvalidUser = false;
				if (cascade) {
					// 삭제가 금지된 사용자 목록
					List invalidUserList = Enview.getConfiguration().getList("security.delete.invaild.user");
					
					// security_permission, user_role, user_group 삭제 대상 사용자의 모든 정보를 삭제한다.
					for (Iterator it = removeKeys.iterator(); it.hasNext();) {
						boolean isContinue = false;
						UserPK userPK = (UserPK)it.next();
						userPK.setDomainId(domainId);
						UserVO userVO = userDAO.detail(userPK);
						
						Iterator it2 = invalidUserList.iterator();
						while(it2.hasNext()) {
							String invalidUser = (String)it2.next();
							// Matching is exact and case-sensitive: with keys for users a and
							// admin and a protected list holding admin, a loses its child records,
							// admin is skipped and the flag is set.
							if (userVO.getShortPath().equals(invalidUser)) {
								isContinue = true;
								break;
							} 
						}

						if (isContinue) {
							isFindInvalidUser = true;
							continue;
						} else {
							// 비밀번호정보 삭제
							UserpassPK userpassPK = new UserpassPK();
							userpassPK.setUserId(userVO.getShortPath());
							userpassService.deleteChildren(userpassPK, cascade);
							
							CredentialPK credentialPK = new CredentialPK();
							credentialPK.setPrincipalId(userVO.getPrincipalId());
							credentialService.deleteChildren(credentialPK, cascade);
		
							// 사용자-그룹 정보 삭제
							UserGroupPK userGroupPK = new UserGroupPK(); 
							userGroupPK.setUserId(userVO.getPrincipalId());
							userGroupService.deleteGroupChildren(userGroupPK, cascade);
						
							// 사용자-역할 정보 삭제
							UserRolePK userRolePK = new UserRolePK();
							userRolePK.setUserId(userVO.getPrincipalId());
							userRoleService.deleteRoleChildren(userRolePK, cascade);
						
							// 사용자에 대한 부여 권한 정보 삭제
							SecurityPermissionPK securityPermissionPK = new SecurityPermissionPK();
							securityPermissionPK.setPrincipalId(userVO.getPrincipalId());
							securityPermissionService.deleteChildren(securityPermissionPK, cascade);
							
							// Domain membership is removed only for the given domain, while the
							// grade call below removes every grade link of the user.
							domainPrincipalService.delete(new DomainPrincipalPK(domainId, userVO.getPrincipalId()), true);
							
							Map paramMap = new HashMap();
							paramMap.put("userId", userVO.getPrincipalId());
							userDAO.deleteAllGrade(paramMap);
						}
					}
				}

				// Receives the full key list, protected users included; the DAO decides which rows
				// it actually deletes.
				userDAO.deleteCheckWithInvalidUser(removeKeys);
				
				if (isFindInvalidUser) {
					// This is thrown only after the other users have been deleted; the catch
					// below logs it and passes it on to the caller.
					throw new BaseException("ev.info.forbiden.deleteAdmin");
				}
			}		
			
		} catch (Exception e) {
			// All failures in this method are logged and passed on to the caller, including the
			// protected-user message.
			log.error(e.getMessage(), e);
			// A BaseException, such as the protected-user message, is rethrown unchanged so its
			// message key is not wrapped again.
			if (e instanceof BaseException) {
				throw (BaseException) e;
			}
			throw new BaseException(e);
		}
	}
	
   /**
    * 주어진 UserpassVO로 secret을 변경하고, 비밀번호를 초기화한다.
    *
    * @param UserVO
    * @throws BaseException secret 변경에 대한 오류발생시
    */
	public void initializePassword(UserVO userVO) throws BaseException {
		
		// This method has no try block, so service exceptions reach the caller as they are.
		UserpassPK userpassPK = new UserpassPK();
		userpassPK.setUserId(userVO.getShortPath());
		
		// The lazy lookup loads only the password record; the principal id is copied onto it
		// because that record is keyed by short path.
		UserpassVO userpassVO = userpassService.detail(userpassPK, true);
		userpassVO.setPrincipalId(userVO.getPrincipalId());
		
		credentialService.initializePassword(userpassVO);
	}
    
    /**
     * Insert UserMenu.
     * [설명]
     * 인터넷 사용자기준으로 등록된 메뉴를 한번씩 등록한다.
     * 
     * @param userIds
     * @throws BaseException
     */
    public void generateUserMenu(List userIds) throws BaseException {
    	
    	try {
    		
    		// Looked up on the first call and kept for later calls.
    		if (pageManager == null) 
    			pageManager = (PageManager)Enview.getComponentManager().getComponent("com.nortedor.enview.page.PageManager");
    		
            // Each user id must be a String; menus are written once for every domain the user
            // manager returns for that user.
            for (Iterator it = userIds.iterator(); it.hasNext();) {
            	String userId = (String)it.next();
            	List domainIds = siteUserManager.getDomainIds(userId);
            	
            	for (Iterator it2 = domainIds.iterator(); it2.hasNext();) {
            		String domainId = (String)it2.next();
            		
            		// The locale comes from the current subject, so a user context must be present
            		// when this runs.
            		UserInfo userInfo = siteUserManager.getUserInfo(userId, domainId, EVSubject.getUserInfo().getLocale(), false);
            		
            		Map paramMap = new HashMap();
            		// The principal id is stored under both key spellings, with "0" when the user
            		// info has no value.
            		paramMap.put("principal_id", userInfo.getString("principal_id", "0"));
            		paramMap.put("principalId", userInfo.getString("principal_id", "0"));
            		// A non-numeric domain id throws NumberFormatException, which the catch wraps,
            		// ending the run; menus already inserted for earlier users are not undone
            		// here.
            		paramMap.put("domainId", Integer.parseInt(domainId));
            		paramMap.put("group_principal_id", userInfo.getString("group_principal_id", "0"));
            		
            		List menuList = siteUserManager.getAccessableMenu(userInfo.getUserInfoMap());
            		userMenuService.insert(paramMap, menuList);
            	}
           }
    	} catch (Exception e) {
    		throw new BaseException(e);
    	}
    }
	
	/**
    * 주어진 사용자가 존재하는지 체크한다.
    *
    * @param userVO 사용자 정보
    * @return boolean 사용자 존재 유무
    * @throws BaseException 사용자존재시 에러시
    */
	public boolean exist(UserVO userVO) throws BaseException {
		// Passes straight through to the DAO without wrapping failures.
		return userDAO.exist(userVO);
	}
	
	/**
	 * 
	 * 그레이드를 가져온다.
	 * 
	 * @return
	 * @throws BaseException
	 */
	public List findAllGrade() throws BaseException {
		return userDAO.findAllGrade();
	}
	
	/**
	 * 패스워드를 조회한다.
	 * [설명]
	 * 주어진 사용자의 페스워드를 가져온다.
	 * 
	 * @param paramMap
	 * @return List 사용자 패스워드 목록
	 * @throws BaseException
	 */
	public List findUserPassByPage(Map paramMap) throws BaseException {
		// Reuses the user page query and maps each key to its password record; unlike findByPage,
		// no total count is set on the result.
		ResultSetList resultList = new ResultSetList();
		
		try {
	    	// 페스워드 리스트 가져오기
	    	List keys = userDAO.findByPage(paramMap);
	    	
	    	for (Iterator it = keys.iterator(); it.hasNext();) {
	    		UserpassPK userpassPK = new UserpassPK();
	    		userpassPK.setUserId(((UserPK)it.next()).getShortPath());

	    		resultList.add(userpassService.detail(userpassPK, true));
	    	}
	    	
		} catch (Exception e) {
			throw new BaseException(e);
		}
		
		return resultList;
	}
}
