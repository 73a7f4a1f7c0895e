package com.nortedor.enview.admin.page.web;

import com.nortedor.enview.admin.page.service.PagePK;
import com.nortedor.enview.admin.page.service.PageVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.web.multipart.MultipartFile;

/**
 * PageForm.java는 Page개체에 대하여 사용자(user interface)와 
 *   주고 받는 정보를 담고 있는 class이다.
 * 
 */
public class PageForm {
	
	/** 고유번호 */
	private Integer pageId         = 0;
			
	/** 부모 페이지 고유번호 */
	private Integer parentId       = 0;

	/** 배포시스템 코드 **/
	private String systemCode = null;
	
	/** Page path */
	private String path            = null;

	/** 메뉴단계 */
	private Integer depth          = 0;

	/** 페이지명 */
	private String name            = null;

	/** 메뉴유형 
	 * 	L : 부모 Menu Item을 갖고 있는 Leaf
	 *  S : 그밖의 시스템 Menu Item
	 * */
	private String type            = null;

	/** 페이지유형 */
	private String pageType        = null;

	/** 페이지 제목 */
	private String title           = null;

	/** 페이지 약칭 */
	private String shortTitle      = null;

	/** 정렬순서 */
	private Integer sortOrder      = 0;

	/** 권한있는 사용자에게 Hidden 유지
	 * 		true=권한있는 사용자에게 Menu가 있으면 서비스 메뉴에 보여주지 않음.
	 * 		false=일반적경우 모든 사용자에게 해당하는 Menu를 서비스 메뉴에 보여줌. */
	private Boolean isHidden        = false;

	/** 즐겨찾기 유지
	 * 		true=해당하는 Menu를 즐겨찾기 메뉴에 보여줌. */
	private Boolean isQuickMenu     = false;

	/** 비로그인 페이지 유지
	 * 		true=해당하는 Menu를 비로그인(Gest) 사용자에게 보여줌. */
	private Boolean isAllowGuest    = false;

	/** 보호권 설정
	 * 		true=보호권이 설정된 Menu는 해당하는 권한자에 관한 Group, Role의 리스트를 갖고 있음. */
	private Boolean isProtected     = false;

	/** 테마중 유지
	 * 		true=테마를 이용(SUB Menu에 대하여 GNB Menu와 동일한 테마 유지)함. */
	private Boolean useTheme        = true;

	/** IFRAME 여부
	 * 		true=IFRAME이용하여 내용을 보여줌. */
	private Boolean useIframe        = true;

	/** Menu Position 기본 Page명 **/
	private String defaultPageName  = null;

	/** url Target */
	private String target          = null;

	/** url */
	private String url             = null;

	/** URL Parameter */
	private String parameter       = null;

	/** Skin파일명 */
	private String skin            = null;

	/** Layout Decorator명 */
	private String defaultLayoutDecorator= null;

	/** portlet Decorator명 */
	private String defaultPortletDecorator= null;

	/** 소유자 */
    private String owner           = null;

    /** 메뉴에서 사용할 마스터 페이지 경로 */
    private String masterPagePath  = null;
    
    /** 페이지 확장속성 01 */
    private String pageInfo01      = null;

    /** 페이지 확장속성 02 */
    private String pageInfo02      = null;
    
    /** 페이지 확장속성 03 */
    private String pageInfo03      = null;    
    
    /** 도메인 관련 정보 */
    private String domain = null;
    private int domainId = 0;    
    private String showPublic = null;    
    private Integer hideIfSelfId = 0;    
       
    /**
	 * @return the domain
	 */
	public String getDomain() {
		return domain;
	}
	/**
	 * @param domain the domain to set
	 */
	public void setDomain(String domain) {
		this.domain = domain;
	}
	/**
	 * @return the domainId
	 */
	public int getDomainId() {
		return domainId;
	}
	/**
	 * @param domainId the domainId to set
	 */
	public void setDomainId(int domainId) {
		this.domainId = domainId;
	}
	
	/**
	 * This String overload sits beside setDomainId(int), so text from the request can set domainId
	 * directly.
	 */
	public void setDomainId(String domainId) {
		// A null or empty string maps to 0. Any other non-numeric text throws
		// NumberFormatException. Surrounding spaces are not trimmed, so " 3" also throws.
		setDomainId(domainId != null && !"".equals(domainId) ? Integer.parseInt(domainId) : 0);
	}  
	/**
	 * @return the showPublic
	 */
	public String getShowPublic() {
		return showPublic;
	}
	/**
	 * @param showPublic the showPublic to set
	 */
	public void setShowPublic(String showPublic) {
		this.showPublic = showPublic;
	}
	/**
	 * @return the hideIfSelfId
	 */
	public Integer getHideIfSelfId() {
		return hideIfSelfId;
	}
	/**
	 * @param hideIfSelfId the hideIfSelfId to set
	 */
	public void setHideIfSelfId(Integer hideIfSelfId) {
		this.hideIfSelfId = hideIfSelfId;
	}
	/** 업로드 파일 **/
	private MultipartFile file;
	
    /** 페이지 고유번호 Getter */
	public Integer getPageId() {
		return this.pageId;
	}
	/** 페이지 고유번호  Setter */
	public void setPageId(Integer pageId) {
		this.pageId = pageId;
	}
	
    /** 부모 페이지 고유번호 Getter */
	public Integer getParentId() {
		return this.parentId;
	}
	/** 부모 페이지 고유번호 Setter */
	public void setParentId(Integer parentId) {
        this.parentId = parentId;
	}
	
    /** 배포시스템 코드 **/
	public String getSystemCode() {
		return this.systemCode;
	}

	/** 배포시스템 코드 **/
	public void setSystemCode(String systemCode) {
        // Like most string setters in this class, this ignores null and empty input so the field
        // keeps its previous value. A form field cannot be cleared to null through this setter.
        if (systemCode != null && systemCode.length() > 0) {
        	this.systemCode = systemCode;
        }		
	}
		
    /** Page path Getter */
	public String getPath() {
		return this.path;
	}
	/** Page path Setter */
	public void setPath(String path) {
        if (path != null && path.length() > 0) {
        	this.path = path;
        }
	}
	
    /** 메뉴단계 Getter */
	public Integer getDepth() {
		return this.depth;
	}
	/** 메뉴단계 Setter */
	public void setDepth(Integer depth) {
        this.depth = depth;
	}
	
    /** 페이지명 Getter */
	public String getName() {
		return this.name;
	}
	/** 페이지명 Setter */
	public void setName(String name) {
        if (name != null && name.length() > 0) {
        	this.name = name;
        }
	}

    /** 메뉴 유형 Getter */
	public String getType() {
		return this.type;
	}
	/** 메뉴 유형 Setter */
	public void setType(String type) {
        if (type != null && type.length() > 0) {
        	this.type = type;
        }
	}

    /** 페이지 유형 Getter */
	public String getPageType() {
		return this.pageType;
	}
	/** 페이지 유형 Setter */
	public void setPageType(String pageType) {
        if (pageType != null && pageType.length() > 0) {
        	this.pageType = pageType;
        }
	}

    /** 페이지 제목 Getter */
	public String getTitle() {
		return this.title;
	}
	/** 페이지 제목 Setter */
	public void setTitle(String title) {
        if ((title != null) && (title.length() > 0)) {
        	this.title = title;
        }
	}
	
    /** 페이지 약칭 Getter */
	public String getShortTitle() {
		return this.shortTitle;
	}
	/** 페이지 약칭 Setter */
	public void setShortTitle(String shortTitle) {
        if ((shortTitle != null) && (shortTitle.length() > 0)) {
        	this.shortTitle = shortTitle;
        }
	}
	
    /** 정렬순서 Getter */
	public Integer getSortOrder() {
		return this.sortOrder;
	}
	/** 정렬순서 Setter */
	public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
	}

    /** Menu Item Hidden/Visible 여부 Getter */
	public Boolean getIsHidden() {
		return this.isHidden;
	}
	/** Menu Item Hidden/Visible 여부 Setter */
	public void setIsHidden(Boolean isHidden) {
        // Boolean setters accept null without any check. A null stored here is copied as null into
        // the PageVO by getUpdateObject.
        this.isHidden = isHidden;
	}

    /** 즐겨찾기 Menu Item 여부 Getter */
	public Boolean getIsQuickMenu() {
		return this.isQuickMenu;
	}
	/** 즐겨찾기 Menu Item 여부 Setter */
	public void setIsQuickMenu(Boolean isQuickMenu) {
        this.isQuickMenu = isQuickMenu;
	}

	/** 비로그인 사용여부 Getter */
	public Boolean getIsAllowGuest() {
		return this.isAllowGuest;
	}
	/** 비로그인 사용여부 Setter */
	public void setIsAllowGuest(Boolean isAllowGuest) {
        this.isAllowGuest = isAllowGuest;
	}
	
    /** 권한설정 여부 Getter */
	public Boolean getIsProtected() {
		return this.isProtected;
	}
	/** 권한설정 여부 Setter */
	public void setIsProtected(Boolean isProtected) {
        this.isProtected = isProtected;
	}

    /** 로그인한 사용자의 테마사용 여부 Getter */
	public Boolean getUseTheme() {
		return this.useTheme;
	}
	/** 로그인한 사용자의 테마사용 여부 Setter */
	public void setUseTheme(Boolean useTheme) {
        this.useTheme = useTheme;
	}

    /** IFRAME 사용여부 Getter */
	public Boolean getUseIframe() {
		return this.useIframe;
	}
	/** IFRAME 사용여부 Setter */
	public void setUseIframe(Boolean useIframe) {
        this.useIframe = useIframe;
	}
	
    /** Menu Position 기본 page명 Getter */
	public String getDefaultPageName() {
		return this.defaultPageName;
	}
	/** Menu Position 기본 page명 Setter */
	public void setDefaultPageName(String defaultPageName) {
        if ((defaultPageName != null) && (defaultPageName.length() > 0)) {
        	this.defaultPageName = defaultPageName;
        }
	}
	
    /** url target Getter */
	public String getTarget() {
		return this.target;
	}
	/** url target Setter */
	public void setTarget(String target) {
        if ((target != null) && (target.length() > 0)) {
        	this.target = target;
        }
	}

    /** url Getter */
	public String getUrl() {
		return this.url;
	}
	/** url Setter */
	public void setUrl(String url) {
        if ((url != null) && (url.length() > 0)) {
        	this.url = url;
        }
	}

    /** URL Parameter Getter */
	public String getParameter() {
		return this.parameter;
	}
	/** URL Parameter Setter */
	public void setParameter(String parameter) {
        if ((parameter != null) && (parameter.length() > 0)) {
        	this.parameter = parameter;
        }
	}

    /** Skin파일명 Getter */
	public String getSkin() {
		return this.skin;
	}
	/** Skin파일명 Setter */
	public void setSkin(String skin) {
        if ((skin != null) && (skin.length() > 0)) {
        	this.skin = skin;
        }
	}
	
	/** 테마가 없는 페이지를 위한 Layout Decorator명 Getter */
	public String getDefaultLayoutDecorator() {
		return this.defaultLayoutDecorator;
	}
	/** 테마가 없는 페이지를 위한 Layout Decorator명 Setter */
	public void setDefaultLayoutDecorator(String defaultLayoutDecorator) {
        if ((defaultLayoutDecorator != null) && (defaultLayoutDecorator.length() > 0)) {
        	this.defaultLayoutDecorator = defaultLayoutDecorator;
        }
	}
	
	/** 테마가 없는 페이지를 위한 porlet Decorator명 Getter */
	public String getDefaultPortletDecorator() {
		return this.defaultPortletDecorator;
	}
	/** 테마가 없는 페이지를 위한 porlet Decorator명 Setter */
	public void setDefaultPortletDecorator(String defaultPortletDecorator) {
        if ((defaultPortletDecorator != null) && (defaultPortletDecorator.length() > 0)) {
        	this.defaultPortletDecorator = defaultPortletDecorator;
        }
	}
	
    /** 소유자 Getter */
	public String getOwner() {
		return this.owner;
	}
    /** 소유자  Setter */
	public void setOwner(String owner) {
        if (owner != null && owner.length() > 0) {
        	this.owner = owner;
        }
	}

    /** 메뉴에서 사용할 마스터 페이지 경로 Getter */
	public String getMasterPagePath() {
		return this.masterPagePath;
	}
    /** 마스터 페이지 경로 Setter */
	public void setMasterPagePath(String masterPagePath) {
        if (masterPagePath != null && masterPagePath.length() > 0) {
        	this.masterPagePath = masterPagePath;
        }
	}

    /** 페이지 확장속성 01 Getter */
	public String getPageInfo01() {
		return this.pageInfo01;
	}
    /** 페이지 확장속성 01 Setter  */
	public void setPageInfo01(String pageInfo01) {
        if (pageInfo01 != null && pageInfo01.length() > 0) {
            this.pageInfo01 = pageInfo01;
        }
	}

    /** 페이지 확장속성 02 Getter */
	public String getPageInfo02() {
		return this.pageInfo02;
	}
    /** 페이지 확장속성 02 Setter  */
	public void setPageInfo02(String pageInfo02) {
        if (pageInfo02 != null && pageInfo02.length() > 0) {
            this.pageInfo02 = pageInfo02;
        }
	}
	
	  /** 페이지 확장속성 03 Getter */
	public String getPageInfo03() {
		return this.pageInfo03;
	}
    /** 페이지 확장속성 03 Setter  */
	public void setPageInfo03(String pageInfo03) {
        if (pageInfo03 != null && pageInfo03.length() > 0) {
            this.pageInfo03 = pageInfo03;
        }
	}  
    /** 업로드 파일 Getter **/
	public MultipartFile getFile() {
		return this.file;
	}

	/** 업로드 파일 Setter **/
	public void setFile(MultipartFile file) {
		this.file = file;
	}    	
	
//---------------------------------------------------------------
//   Search관련 Properties
//---------------------------------------------------------------
	/** 요청페이지 번호 */
	private int pageNo             = 1;
	/** 한페이지당 Data 개수 */
	private int pageSize           = 10;      
	/** 정렬할 Column명 */
	private String sortColumn      = null;
	/** 정렬할 방법: ASC or DESC */
	private String sortMethod      = "ASC";
	
	/** 페이지요청 번호 Getter */
	public Integer getPageNo() {
		return this.pageNo;
	}
	/** 페이지요청 번호 Setter */
	public void setPageNo(Integer pageNo) {
        // A null pageNo keeps the current value, which starts at 1. No lower bound is checked, so
        // 0 gives startRow 1 - pageSize.
        if (pageNo != null) {
        	this.pageNo = pageNo.intValue();
        }
	}
	
	/** 한페이지당 Data 개수 Getter */
	public Integer getPageSize() {
		return this.pageSize;
	}
	/** 한페이지당 Data 개수 Setter */
	public void setPageSize(Integer pageSize) {
        // A null pageSize keeps the current value, which starts at 10.
        if (pageSize != null) {
        	this.pageSize = pageSize.intValue();
        }
	}
	
	/** 정렬할 Column명 Getter */
	public String getSortColumn() {
		return this.sortColumn;
	}
	/** 정렬할 Column명  Setter */
	public void setSortColumn(String sortColumn) {
        if (sortColumn != null && sortColumn.length() > 0) {
        	this.sortColumn = sortColumn;
        }
	}
	
	/** 정렬할 방법 Getter */
	public String getSortMethod() {
		return this.sortMethod;
	}
	/** 정렬할 방법  Setter */
	public void setSortMethod(String sortMethod) {
        	// Unlike the other string setters, this one accepts null or empty values. A null here
        	// replaces the "ASC" default, and the null is passed on as sortMethod in
        	// getSearchCondition.
        	this.sortMethod = sortMethod;
	}

	/** 시작 row 번호 Getter */
	public int getStartRow() {
		// This uses the same 1-based inclusive formula as startRow in getSearchCondition. With
		// pageNo 2 and pageSize 10 it returns 11.
		return (this.pageNo - 1) * this.pageSize + 1;
	}
	
	/** 끝 row 번호 Getter */
	public int getEndRow() {
		// With pageNo 2 and pageSize 10 this returns 20, the last row of that page, inclusive.
		return this.pageNo * this.pageSize;
	}
	
//---------------------------------------------------------------
//   Search Modal 관련 Properties
//---------------------------------------------------------------
	/** Page path 검색조건 */
	private String pathCond          = null;
	    
	/** Page path 검색조건 Getter */
	public String getPathCond() {
		return this.pathCond;
	}
	/** Page path 검색조건 Setter */
	public void setPathCond(String pathCond) {
	    // 와일드카드(*)가 포함된 값은 무시
	    if(pathCond != null && pathCond.length() > 0) {
	        if(pathCond.indexOf("*") == -1) {
	            this.pathCond = pathCond;
	        }
	    }
	}
	
	/** title (다국어)값 */
	private String title0Cond = null;
	
	/** title (다국어)값  Getter */
	public String getTitle0Cond() {
	    return this.title0Cond;
	}
	/** title (다국어)값  Setter */
	public void setTitle0Cond(String title0Cond) {
	    this.title0Cond = title0Cond;
	}
	
	/** portlet type값 */
    private String portletCategory  = null;
    
    /** portlet type값  Getter */
    public String getPortletCategory() {
        return this.portletCategory;
    }
    /** portlet type값  Setter */
    public void setPortletCategory(String portletCategory) {
        this.portletCategory = portletCategory;
    }
    
	
//--------------------------------------------------------------
//    Collection형태의 Property Holder
//--------------------------------------------------------------	
	/** Metadata List */
	private Collection aPageMetadataList = null;
	/** PageComponent List */
	private Collection aPageComponentList = null;

	/** Metadata List Getter */
	public Collection getPageMetadata() {
		return this.aPageMetadataList;
	}
	/** Metadata List Setter */
	public void setPageMetadata(Collection aPageMetadataList) {
        	this.aPageMetadataList = aPageMetadataList;
	}

	/** PageComponent List Getter */
	public Collection getPageComponent() {
		return this.aPageComponentList;
	}
	/** PageComponent List Setter */
	public void setPageComponent(Collection aPageComponentList) {
        	this.aPageComponentList = aPageComponentList;
	}
//---------------------------------------------------------------
//   처리결과관련 Properties
//---------------------------------------------------------------
	/** Process 결과 Status */
	private String resultStatus           = null;
	/** 미성공사유 */
	private String failureReason          = null;
	/** 처리 전체 개수 */
	private int totalSize                 = 0;    
	/** 처리 개수 */
	private int resultSize                = 0;
	    
	/** Process 결과 Status Getter */
	public String getResultStatus() {
		return this.resultStatus;
	}
	/** Process 결과 Status Setter */
	public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
	}
	
	/** 미성공사유 Getter */
	public String getFailureReason() {
		return this.failureReason;
	}
	/** 미성공사유  Setter */
	public void setFailureReason(String failureReason) {
        this.failureReason = failureReason;
	}	
	
	/** 처리전체개수 Getter */
	public int getTotalSize() {
		return this.totalSize;
	}
	/** 처리전체개수  Setter */
	public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
	}
	
	/** 처리성공개수 Getter */
	public int getResultSize() {
		return this.resultSize;
	}
	/** 처리성공개수  Setter */
	public void setResultSize(int resultSize) {
        this.resultSize = resultSize;
	}
	
//--------------------------------------------------------------------
//    편의메소드 : 대외 Interface에서 사용되는 데이터형으로 수정.
//--------------------------------------------------------------------
	/**
	 * PageForm값으로 PagePK를 생성하여 반환한다.
	 *   
	 * @return PagePK    PK형으로 변경된 객체
	 */	
	public PagePK getPrimaryKey()
	{
		// The key carries only pageId. Path is not set here, unlike the keys that setPks builds.
		PagePK result = new PagePK(this.pageId);

		return result;
	}

	/**
	 * PageForm값으로 해당하는 Map으로 반환한다.
	 *   
	 */
	public Map getSearchCondition() {
    	// String values are stored for pageNo and pageSize, while startRow, endRow, limit, offset,
    	// parentId, domainId and hideIfSelfId are stored as boxed numbers. Code reading this map
    	// must expect both kinds of value.
    	Map condition = new HashMap();
    	condition.put("pageNo"     , String.valueOf(pageNo));
    	condition.put("pageSize"   , String.valueOf(pageSize));
    	condition.put("sortColumn" , sortColumn);
    	condition.put("sortMethod" , sortMethod);
    	
    	// startRow and endRow are 1-based and inclusive, while offset and limit are 0-based. With
    	// pageNo 3 and pageSize 10 this gives startRow 21, endRow 30, offset 20 and limit 10, so
    	// either style of paging query selects the same ten rows.
    	condition.put("startRow"   , (this.pageNo - 1) * this.pageSize + 1);
    	condition.put("endRow"     , this.pageNo * pageSize);

    	condition.put("limit", this.pageSize);
    	condition.put("offset", (this.pageNo - 1) * this.pageSize);
    	
    	if (pathCond != null ) {
    	    // This prefixes a leading slash, so "menu/a" becomes "/menu/a". It writes the result
    	    // back into pathCond, which means later getPathCond calls return the prefixed value
    	    // too. A value that already starts with "/" is left unchanged.
    	    if(!pathCond.startsWith("/")) {
    	        pathCond = "/" + pathCond;
    	    }
    	    
	        condition.put("pathCond", pathCond);
	    }
    	// parentId defaults to 0 and has no null check in its setter. This key is present unless a
    	// caller explicitly sets parentId to null.
    	if (this.parentId != null ) {
            condition.put("parentId", this.parentId);
        }    	
    	// portletCategory, title0Cond and showPublic are added only when they are non-empty. An
    	// empty string is treated the same as an absent value.
    	if (this.portletCategory != null && this.portletCategory.length() > 0) {
    	    condition.put("portletCategory", this.portletCategory);
    	}        	
    	if (this.title0Cond != null && this.title0Cond.length() > 0) {
    	    condition.put("title0Cond", this.title0Cond);
    	}
    	// domainId is always put into the map, even at its default of 0. The condition map
    	// therefore never lacks this key.
    	condition.put("domainId", this.domainId);
    	if (this.showPublic != null && this.showPublic.length() > 0) {
    	    condition.put("showPublic", this.showPublic);
    	}
    	// hideIfSelfId is added only when it is above 1. The default 0 and the value 1 both leave
    	// the key out of the map.
    	if (this.hideIfSelfId != null && hideIfSelfId.intValue() > 1) {
    	    condition.put("hideIfSelfId", this.hideIfSelfId);
    	}
        		
        return condition;
	}
	
	/**
	 * PageForm값으로 PageVO를 생성하여 반환한다.
	 * WEB업무상 PageForm객체의 property값들이 null이 아닌경우에만 설정이 가능하므로,
	 * 수동적으로 객체생성한다.
	 *   
	 * @return PageVO    Value객체형으로 변경된 객체
	 */	
	public PageVO getUpdateObject()
	{
		// Only this form's fields are copied. Search, paging and result properties do not reach
		// the PageVO. Of the domain fields, only domainId is set; domain, showPublic and
		// hideIfSelfId are not passed on.
		PageVO result = new PageVO();
		result.setPageId(this.pageId);
		result.setParentId(this.parentId);
		result.setSystemCode(this.systemCode);
		result.setPath(this.path);
		result.setDepth(this.depth);
		result.setName(this.name);
		result.setType(this.type);
		result.setPageType(this.pageType);
		result.setTitle(this.title);
		result.setShortTitle(this.shortTitle);
		result.setSortOrder(this.sortOrder);
	    result.setIsHidden(this.isHidden);
		result.setIsQuickMenu(this.isQuickMenu);
		result.setIsAllowGuest(this.isAllowGuest);
		result.setIsProtected(this.isProtected);
		result.setUseTheme(this.useTheme);
		// useTheme and useIframe default to true. If the form never sets them, the PageVO receives
		// true for both.
		result.setUseIframe(this.useIframe);		
		result.setDefaultPageName(this.defaultPageName);		
		result.setTarget(this.target);		
		// url is trimmed only here. The value returned by getUrl and shown by toString keeps its
		// spaces.
		if (this.url != null) {
			result.setUrl(this.url.trim()); // 앞뒤 공백 제거
		}
		result.setParameter(this.parameter);
		result.setSkin(this.skin);
		result.setDefaultLayoutDecorator(this.defaultLayoutDecorator);		
		result.setDefaultPortletDecorator(this.defaultPortletDecorator);		
		result.setOwner(this.owner);
		result.setMasterPagePath(this.masterPagePath);				
		result.setPageInfo01(this.pageInfo01);
		result.setPageInfo02(this.pageInfo02);		
		result.setPageInfo03(this.pageInfo03);
		result.setFile(this.file);
		result.setDomainId(this.domainId);
		
	    return result;
	}
	
	/** 삭제할 PagePK List */
	private List	removeKeyList	= null;

	/** 삭제할 PagePK List Getter */
	public List getRemoveKeyList() {
		// This returns a new empty list when setPks has never received entries. Items added to
		// that empty list are not kept by the form.
		return (removeKeyList != null) ? removeKeyList : new ArrayList();
	}
	
	/** 
	 * pks값으로 removeKeyList를 설정한다.
	 *   각 pks 항목 형식: pageId:path
	 */
	private String[] pks;
	public void setPks(String[] pks) {
		if ((pks != null) && (pks.length > 0)) {
			this.pks = pks;
			// A non-empty array replaces removeKeyList entirely. A null or empty array leaves both
			// pks and the previous list unchanged. Null or empty entries inside the array are
			// skipped.
			removeKeyList = new ArrayList();
			for (int i = 0; i < pks.length; i++) {
				if ((pks[i] != null) && (pks[i].length() > 0)) {
					// Each entry must have the form "pageId:path". If there is no colon, pk[1]
					// throws ArrayIndexOutOfBoundsException. If the id part is not numeric,
					// Integer.valueOf throws NumberFormatException. Text after a second colon is
					// dropped by split, so "5:/a:b" gives the path "/a".
					String[] pk = pks[i].split(":");					
					PagePK pagePK = new PagePK();
					pagePK.setPageId(Integer.valueOf(pk[0]));
					pagePK.setPath(pk[1]);
					removeKeyList.add(pagePK);
				}
			}
		}
	}	
	
	/**
	 * PageForm의 내용을 string형식으로 출력한다.
	 * 
	 * @return String
	 */
	public String toString() {
		// useTheme, useIframe, file, the domain fields and the search properties are not included
		// in this text.
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("[Page] ");
		buffer.append(" PageId=" + "\"").append(this.pageId).append("\"");
		buffer.append(" ParentId=" + "\"").append(this.parentId).append("\"");
		buffer.append(" SystemCode=" + "\"").append(this.systemCode).append("\"");
		
		buffer.append(" Path=" + "\"").append(this.path).append("\"");
		buffer.append(" Depth=" + "\"").append(this.depth).append("\"");		
		buffer.append(" Name=" + "\"").append(this.name).append("\"");
		buffer.append(" Type=" + "\"").append(this.type).append("\"");		
		buffer.append(" PageType=" + "\"").append(this.pageType).append("\"");
		
		buffer.append(" Title=" + "\"").append(this.title).append("\"");
		buffer.append(" ShortTitle=" + "\"").append(this.shortTitle).append("\"");		
		buffer.append(" SortOrder=" + "\"").append(this.sortOrder).append("\"");				
		
		buffer.append(" IsHidden=" + "\"").append(this.isHidden).append("\"");
		buffer.append(" IsQuickMenu=" + "\"").append(this.isQuickMenu).append("\"");		
		buffer.append(" IsAllowGuest=" + "\"").append(this.isAllowGuest).append("\"");				
		buffer.append(" IsProtected=" + "\"").append(this.isProtected).append("\"");				

		buffer.append(" DefaultPageName=" + "\"").append(this.defaultPageName).append("\"");
		buffer.append(" Target=" + "\"").append(this.target).append("\"");		
		buffer.append(" Url=" + "\"").append(this.url).append("\"");
		buffer.append(" Parameter=" + "\"").append(this.parameter).append("\"");		
		buffer.append(" Skin=" + "\"").append(this.skin).append("\"");				
		
		buffer.append(" DefaultLayoutDecorator=" + "\"").append(this.defaultLayoutDecorator).append("\"");
		buffer.append(" DefaultPortletDecorator=" + "\"").append(this.defaultPortletDecorator).append("\"");
		buffer.append(" Owner=" + "\"").append(this.owner).append("\"");		
		buffer.append(" MasterPagePath=" + "\"").append(this.masterPagePath).append("\"");				
		
		buffer.append(" PageInfo01=" + "\"").append(this.pageInfo01).append("\"");
		buffer.append(" PageInfo02=" + "\"").append(this.pageInfo02).append("\"");
		buffer.append(" PageInfo03=" + "\"").append(this.pageInfo03).append("\"");		

        return buffer.toString();
	}

}
