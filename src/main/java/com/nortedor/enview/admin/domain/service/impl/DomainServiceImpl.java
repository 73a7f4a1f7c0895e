/*
 * Manages portal domains and their child language, principal and portlet rows, using a DomainDAO
 * for the master row and three child services for the dependents. Creating a domain also
 * provisions a root group, a root role, a manager user with its group and role links, a root page
 * and two category rows, all tied to the id generated at the start of insert. findAll turns the
 * domain table into an in-memory lookup keyed by domain plus page path, with per-language names
 * attached. The id generator and admin DAO are fetched in the constructor; every other
 * collaborator comes in through a setter and stays null until that setter is called.
 */
package com.nortedor.enview.admin.domain.service.impl;

import com.nortedor.enboard.dao.AdminDAO;
import com.nortedor.enboard.vo.ParamMap;
import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.domain.service.DomainLangPK;
import com.nortedor.enview.admin.domain.service.DomainLangService;
import com.nortedor.enview.admin.domain.service.DomainLangVO;
import com.nortedor.enview.admin.domain.service.DomainPK;
import com.nortedor.enview.admin.domain.service.DomainPortletPK;
import com.nortedor.enview.admin.domain.service.DomainPortletService;
import com.nortedor.enview.admin.domain.service.DomainPortletVO;
import com.nortedor.enview.admin.domain.service.DomainPrincipalPK;
import com.nortedor.enview.admin.domain.service.DomainPrincipalService;
import com.nortedor.enview.admin.domain.service.DomainPrincipalVO;
import com.nortedor.enview.admin.domain.service.DomainService;
import com.nortedor.enview.admin.domain.service.DomainVO;
import com.nortedor.enview.admin.group.service.GroupRoleService;
import com.nortedor.enview.admin.group.service.GroupRoleVO;
import com.nortedor.enview.admin.group.service.GroupService;
import com.nortedor.enview.admin.group.service.GroupVO;
import com.nortedor.enview.admin.page.service.PageService;
import com.nortedor.enview.admin.page.service.PageVO;
import com.nortedor.enview.admin.role.service.RolePK;
import com.nortedor.enview.admin.role.service.RoleService;
import com.nortedor.enview.admin.role.service.RoleVO;
import com.nortedor.enview.admin.role.service.impl.RoleDAO;
import com.nortedor.enview.admin.user.service.CredentialVO;
import com.nortedor.enview.admin.user.service.UserGroupService;
import com.nortedor.enview.admin.user.service.UserGroupVO;
import com.nortedor.enview.admin.user.service.UserRoleService;
import com.nortedor.enview.admin.user.service.UserRoleVO;
import com.nortedor.enview.admin.user.service.UserService;
import com.nortedor.enview.admin.user.service.UserVO;
import com.nortedor.enview.code.EnviewCodeManager;
import com.nortedor.enview.codebase.CodeBundle;
import com.nortedor.enview.components.dao.ConnectionContext;
import com.nortedor.enview.components.dao.ConnectionContextForRdbms;
import com.nortedor.enview.components.dao.DAOFactory;
import com.nortedor.enview.domain.DomainInfo;
import com.nortedor.enview.domain.impl.DomainInfoImpl;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.idgenerator.IdGenerator;
import com.nortedor.enview.security.EVSubject;
import com.nortedor.enview.util.ResultSetList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DomainServiceImpl implements DomainService {
	
	private final Log log = LogFactory.getLog(getClass());
	
	private IdGenerator idGenerator = null;
	
	private AdminDAO adminDAO = null;

	private DomainDAO domainDAO;
	private RoleDAO  roleDAO;
	 

	private DomainLangService domainLangService;
	private DomainPrincipalService domainPrincipalService;
	private DomainPortletService domainPortletService;
	
	
	private GroupService groupService;
	private RoleService roleService;
	private UserService userService;
	private GroupRoleService groupRoleService;
	private UserGroupService userGroupService;
	private UserRoleService userRoleService;
	
	private PageService pageService; 
	
	public DomainServiceImpl() {
		super();
		// Both lookups go through global registries at construction time, so the component manager
		// and DAO factory must be initialised before this object is built.
		this.idGenerator = (IdGenerator)Enview.getComponentManager().getComponent("IdGenerator");
		this.adminDAO = (AdminDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Admin");
	}
	
	public void setDomainDAO(DomainDAO domainDAO) {
		this.domainDAO = domainDAO;
	}
	
	public void setRoleDAO(RoleDAO roleDAO) {
		this.roleDAO = roleDAO;
	}


	public void setDomainLangService(DomainLangService domainLangService) {
		this.domainLangService = domainLangService;
	}


	public void setDomainPrincipalService(
			DomainPrincipalService domainPrincipalService) {
		this.domainPrincipalService = domainPrincipalService;
	}


	public void setDomainPortletService(DomainPortletService domainPortletService) {
		this.domainPortletService = domainPortletService;
	}
	
	
	public void setGroupService(GroupService groupService) {
		this.groupService = groupService;
	}
	
	public void setRoleService(RoleService roleService) {
		this.roleService = roleService;
	}
	
	public void setUserService(UserService userService) {
		this.userService = userService;
	}
	
	public void setGroupRoleService(GroupRoleService groupRoleService) {
		this.groupRoleService = groupRoleService;
	}
	
	public void setUserGroupService(UserGroupService userGroupService) {
		this.userGroupService = userGroupService;
	}
	
	public void setUserRoleService(UserRoleService userRoleService) {
		this.userRoleService = userRoleService;
	}
	
	public void setPageService(PageService pageService) {
		this.pageService = pageService;
	}
	
	/**
	 * Builds the result in two passes: first one DomainInfo per domain row, then the language rows
	 * are attached to those same objects through a second map keyed by domain id.
	 */
	public Hashtable findAll() throws BaseException {
		Hashtable resultMap = new Hashtable();
		
		try{
			List domainList = domainDAO.findAll();
			Map domainMap = new HashMap();
			Iterator it = domainList.iterator();
			while(it.hasNext()){
				DomainVO domainVO = (DomainVO)it.next();
				
				DomainInfo domainInfo = new DomainInfoImpl();
				
				domainInfo.setDomainId(domainVO.getDomainId().toString());
				domainInfo.setDomainCode(domainVO.getDomainCode());
				domainInfo.setDomain(domainVO.getDomain());
				domainInfo.setPagePath(domainVO.getPagePath());
				domainInfo.setLoginPage(domainVO.getLoginPage());
				domainInfo.setUseYn(domainVO.getUseYn());
				
				// The lookup key is the plain concatenation of domain and page path, e.g.
				// "example.com" + "/portal" gives "example.com/portal"; two rows producing the
				// same key leave only the later one in the table.
				resultMap.put(domainInfo.getDomain()+domainInfo.getPagePath(),domainInfo);
				// Keyed by the id as a String, which is why the language loop converts its own
				// domain id with toString before looking it up.
				domainMap.put(domainInfo.getDomainId(),domainInfo);
			}
			
			List domainLangList = (List)domainLangService.findAll();
			it = domainLangList.iterator();
			while(it.hasNext()){
				DomainLangVO domainLangVO = (DomainLangVO)it.next();
				// Language rows whose domain id matches no loaded domain are skipped instead of
				// failing.
				if(domainMap.containsKey(domainLangVO.getDomainId().toString())){
					DomainInfo domainInfo = (DomainInfo)domainMap.get(domainLangVO.getDomainId().toString());
					domainInfo.addDomainNm(domainLangVO.getLangKnd(), domainLangVO.getDomainNm());
					domainInfo.addDomainDesc(domainLangVO.getLangKnd(), domainLangVO.getDomainDesc());
				}
			}
			
		} catch ( Exception e ) {
			throw new BaseException(e);
		}
		return resultMap;
	}
	
	/**
	 * Runs one count query, one key query and then one detail query per key, so a page of N
	 * domains costs N + 2 DAO calls.
	 */
	public Collection findByPage(Map paramMap) throws BaseException {
		ResultSetList resultList = new ResultSetList();

		try {
			// 전체 건수를 구한다.
			int totalCount = this.domainDAO.getTotalCount(paramMap);
			
			List keys = this.domainDAO.findByPage(paramMap);
			Iterator it = keys.iterator();
			
			while (it.hasNext()) {
				DomainPK removePK = (DomainPK)it.next();

				// Writes into the caller's map on every pass; after the loop it still holds the id
				// of the last key on the page.
				paramMap.put("domainId", removePK.getDomainId());
				
				DomainVO domainVo = this.domainDAO.detail(paramMap);
				resultList.add(domainVo);
			}
			
			resultList.setTotalCount(totalCount);
		} catch ( Exception e ) {
			throw new BaseException(e);
		}
		return resultList;
	}
	
	/**
	 * With lazyRetrieve false, the three child collections are loaded through the child services
	 * using the same paramMap, so that map must carry keys those services accept; with true, only
	 * the master row is returned.
	 */
	public DomainVO detail(Map paramMap, boolean lazyRetrieve) throws BaseException {
		DomainVO domainVO = null;
		
		try{
			domainVO = this.domainDAO.detail(paramMap);
			if(lazyRetrieve == false){
				
				// Collection 타입의 의존 객체를 검색한다.
				
				DomainLangPK domainLangPK = new DomainLangPK();
				domainLangPK.setDomainId(domainVO.getDomainId());
				// lazyRetrieve is always false here, so each child service is asked for a full
				// retrieve as well.
				domainVO.setDomainLang(domainLangService.findByMaster(paramMap, lazyRetrieve));
				
				DomainPrincipalPK domainPrincipalPK = new DomainPrincipalPK();
				domainPrincipalPK.setDomainId(domainVO.getDomainId());
				domainVO.setDomainPrincipal(domainPrincipalService.findByMaster(paramMap, lazyRetrieve));
				
				DomainPortletPK domainPortletPK = new DomainPortletPK();
				domainPortletPK.setDomainId(domainVO.getDomainId());
				domainVO.setDomainPortlet(domainPortletService.findByMaster(paramMap, lazyRetrieve));
				
			}
		} catch ( Exception e ) {
			throw new BaseException(e);
		}
		
		return domainVO;
	}	

	public boolean exist(DomainVO domainVO) throws BaseException {
		return this.domainDAO.exist(domainVO);
	}
	
	public void insert(DomainVO domainVO) throws BaseException {
		
		// 등록 가능 여부 확인
		this.domainDAO.validateInsertable(domainVO);
		
		try {
			
			
			
			// The id comes from the "DOMAIN" sequence and is set before the master insert, because
			// every later step copies it as the master key or domain id.
			domainVO.setDomainId(idGenerator.getNextIntegerId("DOMAIN"));
			this.domainDAO.insert(domainVO);
			
			if(domainVO.getDomainLang() != null){
				Iterator domainLang_it = domainVO.getDomainLang().iterator();
				while(domainLang_it.hasNext()){
					DomainLangVO domainLangVO = (DomainLangVO)domainLang_it.next();
					domainLangVO.setMasterKey(domainVO.getDomainId());
					domainLangService.insert(domainLangVO);
				}
			}
			
			// Only when the caller supplied a principal list, one more entry with principal id 21
			// and modifyMenu 1 is appended to it; the loop below then stamps the new domain id on
			// every entry, including that one, and inserts each.
			if(domainVO.getDomainPrincipal() != null){
				
				DomainPrincipalVO domainPrincipalVO = new DomainPrincipalVO();
				domainPrincipalVO.setMasterKey(domainVO.getDomainId());
				domainPrincipalVO.setPrincipalId(Integer.valueOf(21));
				domainPrincipalVO.setModifyMenu(Integer.valueOf(1));
				domainVO.getDomainPrincipal().add(domainPrincipalVO);
				
				Iterator domainPrincipal_it = domainVO.getDomainPrincipal().iterator();
				while(domainPrincipal_it.hasNext()){
					domainPrincipalVO = (DomainPrincipalVO)domainPrincipal_it.next();
					domainPrincipalVO.setMasterKey(domainVO.getDomainId());
					domainPrincipalService.insert(domainPrincipalVO);
				}
			}
			
			if(domainVO.getDomainPortlet() != null){
				Iterator domainPortlet_it = domainVO.getDomainPortlet().iterator();
				while(domainPortlet_it.hasNext()){
					DomainPortletVO domainPortletVO = (DomainPortletVO)domainPortlet_it.next();
					domainPortletVO.setMasterKey(domainVO.getDomainId());
					domainPortletService.insert(domainPortletVO);
				}
			}

			// 도메인 생성에 따른 루트 그룹,역할,관리자 정책 생성 추가
			
			CodeBundle enviewCodeBundle = EnviewCodeManager.getInstance().getBundle(domainVO.getLangknd());
			
			// Group, role and manager are created before the link rows because the three link
			// steps read the principal ids these calls leave on the returned objects.
			GroupVO groupVo = createGroupForDomain(domainVO, enviewCodeBundle);
			
			RoleVO roleVo = createRoleForDomain(domainVO, enviewCodeBundle);
			
			// 도메인관리자 계정 추가
			UserVO userVo = createManagerForDomain(domainVO, enviewCodeBundle);
			
			
			// 루트 그룹에 루트역할 추가
			createGroupRoleForDomain(groupVo.getPrincipalId(), roleVo.getPrincipalId());
			
			// 도메인 관리 그룹에 도메인 관리자 계정 추가
			createUserGroupForDomain(userVo.getPrincipalId(), groupVo.getPrincipalId());
			
			// 도메인 관리자에게 도메인 관리자 역할 추가
			createUserRoleForDomain(userVo.getPrincipalId());
			
			// 도메인 루트페이지 생성에 따른 권한 발생 로직 추가
			createPageForDomain(domainVO);
			
			// 도메인 루트 카테베이스 생성에 따른 도메인 ID 카테베이스 생성
			createCatebaseForDomain(domainVO);

			
			
			} catch ( Exception e ) {
				log.error(e.getMessage(), e);
				throw new BaseException(e);
			}
	}
	
	/**
	 * 도메인 생성에 따른 그룹 생성
	 * @return
	 */
	private GroupVO createGroupForDomain(DomainVO domainVO, CodeBundle enviewCodeBundle) throws BaseException {
		GroupVO groupVo = new GroupVO();
		
		groupVo.setDomainId(domainVO.getDomainId());
		// The parent is fixed at 100, so every domain root group is created under the same parent
		// group.
		groupVo.setParentId(100);
		
		String prepend = enviewCodeBundle.getCodeName("PT","026","GRP");
		
		// A domain code "sales" gives the short path "GRP_SALES_DROOT"; the code is upper-cased
		// before it is embedded.
		groupVo.setShortPath("GRP_"+domainVO.getDomainCode().toUpperCase() + "_DROOT");
		
		groupVo.setPrincipalName(domainVO.getDomainNm() + prepend);
		groupVo.setTheme("admin");
		groupVo.setSiteName("/admin");
		groupVo.setDefaultPage("/admin");
		groupVo.setPrincipalType("G");
		groupVo.setCreationDate(new Date(System.currentTimeMillis()));
		groupVo.setModifiedDate(new Date(System.currentTimeMillis()));
		
		// insert then reads getPrincipalId from this same object, so groupService.insert is relied
		// on to set it.
		this.groupService.insert(groupVo, true);
		
		return groupVo;
	}
	
	
	/**
	 * 도메인 생성에 따른 역할 생성
	 * @param domainVO
	 * @param enviewCodeBundle
	 * @return
	 * @throws BaseException
	 */
	private RoleVO createRoleForDomain(DomainVO domainVO, CodeBundle enviewCodeBundle) throws BaseException {
		RoleVO roleVo = new RoleVO();
		
		roleVo.setDomainId(domainVO.getDomainId());
		// The parent is fixed at 10; with domain code "sales" the short path becomes
		// "ROLE_SALES_DROOT", following the group's pattern.
		roleVo.setParentId(10);
		String prepend = enviewCodeBundle.getCodeName("PT","026","R");
		roleVo.setShortPath("ROLE_"+domainVO.getDomainCode().toUpperCase() + "_DROOT");
		roleVo.setPrincipalName(domainVO.getDomainNm() + prepend);
		roleVo.setPrincipalType("R");
		roleVo.setCreationDate(new Date(System.currentTimeMillis()));
		roleVo.setModifiedDate(new Date(System.currentTimeMillis()));
		
		this.roleService.insert(roleVo, true);
		
		return roleVo;
	}
	
	/**
	 * 도메인 관리자 계정 생성
	 * @param domainVO
	 * @param enviewCodeBundle
	 * @return
	 * @throws BaseException
	 */
	private UserVO createManagerForDomain(DomainVO domainVO, CodeBundle enviewCodeBundle) throws BaseException {
		// One timestamp is shared by the user's creation and modification dates and the credential
		// date, so all three match exactly.
		Date date = new Date(System.currentTimeMillis());
		
		UserVO userVO = new UserVO();
		{
			userVO.setDomainId(domainVO.getDomainId());
			// Unlike the group and role paths, the code is not upper-cased here: domain code
			// "sales" gives the login "salesAdmin".
			userVO.setShortPath(domainVO.getDomainCode() +"Admin");
			String manager = enviewCodeBundle.getCodeName("PT","032","1");
			userVO.setPrincipalName(domainVO.getDomainNm()+manager);
			userVO.setIsEnabled(true);
			userVO.setAuthMethod(1);
			userVO.setPrincipalType("U");
			userVO.setCreationDate( date );
			userVO.setModifiedDate( date );
			
			Collection aCredentialList = new ArrayList();
			CredentialVO credentialVO = new CredentialVO();

			credentialVO.setModifiedDate(date);
			// The credential value is the same string as the login name, and it is flagged as
			// requiring update.
			credentialVO.setUpdateRequired(true);
			credentialVO.setColumnValue(domainVO.getDomainCode()+"Admin");
			aCredentialList.add(credentialVO);
			
			userVO.setCredential(aCredentialList);
			
			this.userService.insert(userVO);
		}
		
		return userVO;
		
	}
	
	/**
	 * 그룹 역할 생성
	 * @param groupId
	 * @param roleId
	 * @throws BaseException
	 */
	private void createGroupRoleForDomain(Integer groupId, Integer roleId) throws BaseException {
		// Links the domain root group to the domain root role; both ids come from the objects
		// created earlier in insert.
		GroupRoleVO groupRoleVO = new GroupRoleVO();
		{
			groupRoleVO.setGroupId(groupId);
			groupRoleVO.setRoleId(roleId);
			
			this.groupRoleService.insert(groupRoleVO);
		}
		
	}
	
	
	/**
	 * 사용자 그룹 생성(관리자 그룸 생성)
	 * @param userId
	 * @param groupId
	 * @throws BaseException
	 */
	private void createUserGroupForDomain(Integer userId, Integer groupId) throws BaseException {
		UserGroupVO userGroupVO = new UserGroupVO();
		{
			userGroupVO.setGroupId(groupId);
			userGroupVO.setUserId(userId);
			// The membership gets mileage tag "N" and sort order 0.
			userGroupVO.setMileageTag("N");
			userGroupVO.setSortOrder(Integer.valueOf(0));
			this.userGroupService.insert(userGroupVO);
		}
		
	}

	/**
	 * 사용자 역할 생성(관리자 도메인 그룹 역할)
	 * @param userId
	 * @throws BaseException
	 */
	private void createUserRoleForDomain(Integer userId) throws BaseException {
		// The role granted is not the domain role created above but the shared role found by short
		// path "ROLE_DOMAIN_MANAGER", which must already exist before any domain is inserted.
		UserRoleVO userRoleVO = new UserRoleVO();
		{
			RolePK rolePK = new RolePK();
			rolePK.setShortPath("ROLE_DOMAIN_MANAGER");
			RoleVO roleVO = this.roleDAO.detail(rolePK);
			
			userRoleVO.setRoleId(roleVO.getPrincipalId());
			userRoleVO.setUserId(userId);
			this.userRoleService.insert(userRoleVO);
		}
		
	}
	
	/**
	 * 페이지 생성
	 * @param domainVO
	 * @throws BaseException
	 */
	private void createPageForDomain(DomainVO domainVO) throws BaseException {
		PageVO pageVo = new PageVO();
		
		// The page is placed under parent page 1 at the domain's own page path, and its name is
		// the domain code.
		pageVo.setParentId(1);
		pageVo.setSystemCode("PT");
		pageVo.setPath(domainVO.getPagePath());
		pageVo.setName(domainVO.getDomainCode());
		pageVo.setTitle("Root Page For ["+domainVO.getDomainCode()+"] Domain");
		pageVo.setShortTitle(domainVO.getDomainNm()+"RootPage");
		
		pageVo.setIsHidden(false);
		pageVo.setIsQuickMenu(false);
		pageVo.setIsProtected(false);
		pageVo.setUseTheme(true);
		pageVo.setUseIframe(true);
		pageVo.setTarget("_self");
		pageVo.setDomainId(domainVO.getDomainId().intValue());
		
		// The language comes from the logged-in user's locale through EVSubject, so insert needs
		// an active user context.
		pageVo.setLangKnd(EVSubject.getUserInfo().getLocale());
		
		this.pageService.insert(pageVo, true);
		
		
	}
	
	/**
	 * 카테베이스 생성(신규 도메인 ID 카테베이스 생성)
	 * @param domainVO
	 * @throws BaseException
	 */
	private void createCatebaseForDomain(DomainVO domainVO) throws BaseException {
		// Writes two category rows for the new domain in a single transaction on a connection
		// taken from the domain DAO.
		ConnectionContext connCtxt = null;
		
		try {
			// 트랜잭션과 연계 실행(rollback) 가능/불가능  여부 설정
			connCtxt = new ConnectionContextForRdbms(true);
			
			// 트랜잭션 객체 설정
			connCtxt.setConn(this.domainDAO.getIbtisConnection());
			
			// The same map is reused for both writes; only cateId changes, from "1" to "2", so
			// both rows share the name, language and updating user.
			ParamMap paramMap = new ParamMap();
			
			paramMap.putString("act"		,"ins");
			paramMap.putLong("domainId"		,domainVO.getDomainId().intValue());			     
			paramMap.putString("langKnd"	,EVSubject.getUserInfo().getLocale());  
			paramMap.putString("updUserId" 	,EVSubject.getUserId());              
			paramMap.putString("cateNm"		,domainVO.getDomainNm()+"RootCategory");         
			paramMap.putString("cateId"		,"1");             
			this.adminDAO.setCatebase(paramMap, connCtxt);
			paramMap.putString("cateId"		,"2");             
			this.adminDAO.setCatebase(paramMap, connCtxt);
			// A single commit covers both rows, so either both become visible or neither does.
			connCtxt.commit();
			
		} catch (Exception exception) {
			// On failure both category rows are rolled back and the exception is not rethrown, so
			// insert carries on as if this step had succeeded.
			connCtxt.rollback();
			
		} finally {
			if (connCtxt != null) {
				// Releases the connection on both the success and the failure path.
				connCtxt.release();
			}
		}
		
	}
	
	/**
	 * Updates the master row, then each child that is present; children are not given master keys
	 * here, so each child VO must already carry its own key.
	 */
	public void update(DomainVO domainVO) throws BaseException {
		try{
			this.domainDAO.update(domainVO);
			
			// A null child list means that kind of child is left unchanged.
			if(domainVO.getDomainLang() != null){
				Iterator domainLang_it = domainVO.getDomainLang().iterator();
				while(domainLang_it.hasNext()){
					DomainLangVO domainLangVO = (DomainLangVO)domainLang_it.next();
					domainLangService.update(domainLangVO);
				}
			}
			
			if(domainVO.getDomainPrincipal() != null){
				Iterator domainPrincipal_it = domainVO.getDomainPrincipal().iterator();
				while(domainPrincipal_it.hasNext()){
					DomainPrincipalVO domainPrincipalVO = (DomainPrincipalVO)domainPrincipal_it.next();
					domainPrincipalService.update(domainPrincipalVO);
				}
			}
			
			if(domainVO.getDomainPortlet() != null){
				Iterator domainPortlet_it = domainVO.getDomainPortlet().iterator();
				while(domainPortlet_it.hasNext()){
					DomainPortletVO domainPortletVO = (DomainPortletVO)domainPortlet_it.next();
					domainPortletService.update(domainPortletVO);
				}
			}
			
		} catch ( Exception e ) {
			throw new BaseException(e);
		}
	}
	
	/**
	 * Deletes the children listed on the VO first and the master row last, so no child row is left
	 * pointing at a removed domain; children not on the VO are not touched by these loops.
	 */
	public void delete(DomainVO domainVO) throws BaseException {
		try{
			
			if(domainVO.getDomainLang() != null){
				Iterator domainLang_it = domainVO.getDomainLang().iterator();
				while(domainLang_it.hasNext()){
					DomainLangVO domainLangVO = (DomainLangVO)domainLang_it.next();
					domainLangService.delete(domainLangVO);
				}
			}
			
			if(domainVO.getDomainPrincipal() != null){
				Iterator domainPrincipal_it = domainVO.getDomainPrincipal().iterator();
				while(domainPrincipal_it.hasNext()){
					DomainPrincipalVO domainPrincipalVO = (DomainPrincipalVO)domainPrincipal_it.next();
					domainPrincipalService.delete(domainPrincipalVO);
				}
			}
			
			if(domainVO.getDomainPortlet() != null){
				Iterator domainPortlet_it = domainVO.getDomainPortlet().iterator();
				while(domainPortlet_it.hasNext()){
					DomainPortletVO domainPortletVO = (DomainPortletVO)domainPortlet_it.next();
					domainPortletService.delete(domainPortletVO);
				}
			}
			
			Map paramMap = new HashMap();
			// The master row is deleted by the VO's primary key id, not by getDomainId on the VO
			// itself.
			paramMap.put("domainId", domainVO.getPrimaryKey().getDomainId());
			
			domainDAO.delete(paramMap);
			
		} catch ( Exception e ) {
			throw new BaseException(e);
		}	
			
	}
	
	/**
	 * With cascade true, all children matching paramMap are removed through deleteChildren before
	 * the master row; with false, only the master row is deleted.
	 */
	public void delete(Map paramMap, boolean cascade) throws BaseException {
		try{
			if(cascade == true){
				this.domainDAO.detail(paramMap);
				// The cascade flag is passed on, letting each child service cascade further in
				// turn.
				domainLangService.deleteChildren(paramMap, cascade);
				domainPrincipalService.deleteChildren(paramMap, cascade);
				domainPortletService.deleteChildren(paramMap, cascade);
				
			}
			
			this.domainDAO.delete(paramMap);
			
		} catch ( Exception e ) {
			throw new BaseException(e);
		}
	}
	
	/**
	 * Validates the whole key list before deleting anything, so a rejected list leaves every row
	 * in place.
	 */
	public void delete(List removeKeys, boolean cascade) throws BaseException {
		try{
			this.domainDAO.validateDeletable(removeKeys);
			
			if(cascade == true){
				// One map is shared by the loop, and its domainId is overwritten for each key
				// before the three child deletes run.
				Map paramMap = new HashMap();
				Iterator it = removeKeys.iterator();
				
				while(it.hasNext()){
					DomainPK domainpk = (DomainPK)it.next();
					paramMap.put("domainId", domainpk.getDomainId());
					
					domainLangService.deleteChildren(paramMap, cascade);
					domainPrincipalService.deleteChildren(paramMap, cascade);
					domainPortletService.deleteChildren(paramMap, cascade);
				}
			}
			// The master rows are deleted in one call for the whole key list, after the children
			// of every key.
			this.domainDAO.delete(removeKeys);
			
		} catch ( BaseException e ) {
			// A BaseException is rethrown as it is, so validation errors keep their original type
			// instead of being wrapped twice.
			throw e;
		} catch ( Exception e ) {
			throw new BaseException(e);
		}
	}
	
}
