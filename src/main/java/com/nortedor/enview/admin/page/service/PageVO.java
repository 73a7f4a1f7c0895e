/*
 * Holds one page's settings as a mutable bean that the admin page service fills through setters
 * and reads through getters, plus an uploaded MultipartFile and collections of metadata and
 * components. Most string getters route the stored value through forJSON, which returns its
 * argument unchanged, so they give back exactly what was set or null. getUrl and getSortOrder
 * substitute an empty string and 0 for null. getPrimaryKey combines pageId with parentId, and
 * setMasterKey also writes parentId, so either setter changes the key it builds. toString reads
 * fields directly for a log-style dump.
 */
package com.nortedor.enview.admin.page.service;

import java.util.Collection;
import java.util.List;

import org.springframework.web.multipart.MultipartFile;

public class PageVO {

	//Fields    

	private Integer pageId = null;
	private String path = null;
	/**
	 * Defaults to 0 rather than null, so a key built from a fresh object carries parentId 0.
	 */
	private Integer parentId = 0;
	private String systemCode = null;
	private Integer depth = 0;
	private String name = null;
	private String type = null;
	private String pageType = null;
	private String title = null;
	private String shortTitle = null;
	private Integer sortOrder = 0;
	private Boolean isHidden = false;
	private Boolean isQuickMenu = false;
	private Boolean isAllowGuest = false;
	private Boolean isProtected = false;
	/**
	 * The only flag that starts as true; the other Boolean flags start as false.
	 */
	private Boolean useTheme = true;
	private Boolean useIframe = false;
	private String defaultPageName = null;
	private String defaultPagePath = null;
	private String target = null;
	private String url = null;
	private String parameter = null;
	private String skin = null;
	private String defaultLayoutDecorator = null;
	private String defaultPortletDecorator = null;
	private String owner = null;
	private String masterPagePath = null;
	private String pageInfo01 = null;
	private String pageInfo02 = null;
	private String pageInfo03 = null;
	@SuppressWarnings("unchecked")
	private List ownerInfoList = null;
	/**
	 * Starts as "ko" and is returned as stored, without passing through forJSON.
	 */
	private String langKnd = "ko";
	private String domain = null;
	/**
	 * Primitive int, so it can never be null; the String overload of setDomainId maps null or
	 * empty input to this same 0.
	 */
	private int domainId = 0;
	private String domainCode = null;
	/**
	 * Not included in toString, so logging this object never touches the upload.
	 */
	private MultipartFile file;

	@SuppressWarnings("unchecked")
	private Collection aPageMetadataList = null;
	@SuppressWarnings("unchecked")
	private Collection aPageComponentList = null;	
	
	public PageVO() {
	}

	/**
	 * Field initializers run before this body, so every default stays in place and only pageId
	 * changes.
	 */
	public PageVO( Integer inPageId) {
		this();
		this.pageId = inPageId;
	}

	/**
	 * Method for <code>PagePK</code> field generation. 
	 * 
	 * @return the generated <code>PagePK</code> key.
	 */
	public PagePK getPrimaryKey() {
		// Builds a new PagePK on every call from the current pageId and parentId; after the
		// no-argument constructor, pageId is null and parentId is 0.
		PagePK  comp_id = new PagePK( pageId);
		comp_id.setParentId(parentId);
		return comp_id ;
	}

	

	public String getPath() {
		// forJSON is a pass-through, so this returns the stored path or null, and the same holds
		// for the other getters written this way.
		return path != null ? forJSON(path) : null;
	}

	public void setPath(String val) {
		this.path = val;
	}

	public Integer getPageId() {
		return pageId;
	}

	public void setPageId(Integer val) {
		this.pageId = val;
	}

	public Integer getParentId() {
		return parentId;
	}

	public void setParentId(Integer val) {
		this.parentId = val;
	}

	public String getSystemCode() {
		return systemCode != null ? forJSON(systemCode) : null;
	}

	public void setSystemCode(String val) {
		this.systemCode = val;
	}

	public Integer getDepth() {
		return depth;
	}

	public void setDepth(Integer val) {
		this.depth = val;
	}

	public String getName() {
		return name != null ? forJSON(name) : null;
	}

	public void setName(String val) {
		this.name = val;
	}

	public String getType() {
		return type != null ? forJSON(type) : null;
	}

	public void setType(String val) {
		this.type = val;
	}

	public String getPageType() {
		return pageType != null ? forJSON(pageType) : null;
	}

	public void setPageType(String val) {
		this.pageType = val;
	}

	public String getTitle() {
		return title != null ? forJSON(title) : null;
	}

	public void setTitle(String val) {
		this.title = val;
	}

	public String getShortTitle() {
		return shortTitle != null ? forJSON(shortTitle) : null;
	}

	public void setShortTitle(String val) {
		this.shortTitle = val;
	}

	public Integer getSortOrder() {
		// A null passed to setSortOrder reads back as 0 here, while toString still prints "null"
		// because it reads the field directly.
		return sortOrder != null ? sortOrder : 0;
	}

	public void setSortOrder(Integer val) {
		this.sortOrder = val;
	}

	public Boolean getIsHidden() {
		return isHidden;
	}

	public void setIsHidden(Boolean val) {
		this.isHidden = val;
	}

	public Boolean getIsQuickMenu() {
		return isQuickMenu;
	}

	public void setIsQuickMenu(Boolean val) {
		this.isQuickMenu = val;
	}

	public Boolean getIsAllowGuest() {
		return isAllowGuest;
	}

	public void setIsAllowGuest(Boolean val) {
		this.isAllowGuest = val;
	}

	public Boolean getIsProtected() {
		return isProtected;
	}

	public void setIsProtected(Boolean val) {
		this.isProtected = val;
	}

	public Boolean getUseTheme() {
		return useTheme;
	}

	public void setUseTheme(Boolean val) {
		this.useTheme = val;
	}
	
	public Boolean getUseIframe() {
		return useIframe;
	}

	public void setUseIframe(Boolean val) {
		this.useIframe = val;
	}

	public String getDefaultPageName() {
		return defaultPageName != null ? forJSON(defaultPageName) : null;
	}

	public void setDefaultPageName(String val) {
		this.defaultPageName = val;
	}

	public String getDefaultPagePath() {
		// Returns the raw field and does not go through forJSON as defaultPageName does, so a
		// later change to forJSON would not reach this value.
		return defaultPagePath;
	}

	public void setDefaultPagePath(String val) {
		this.defaultPagePath = val;
	}

	public String getTarget() {
		return target != null ? forJSON(target) : null;
	}

	public void setTarget(String val) {
		this.target = val;
	}

	public String getUrl() {
		// Unlike the other string getters, an unset url comes back as an empty string, not null.
		return url != null ? forJSON(url) : "";
	}

	public void setUrl(String val) {
		this.url = val;
	}

	public String getParameter() {
		return parameter != null ? forJSON(parameter) : null;
	}

	public void setParameter(String val) {
		this.parameter = val;
	}

	public String getSkin() {
		return skin != null ? forJSON(skin) : null;
	}

	public void setSkin(String val) {
		this.skin = val;
	}

	public String getDefaultLayoutDecorator() {
		return defaultLayoutDecorator != null ? forJSON(defaultLayoutDecorator) : null;
	}

	public void setDefaultLayoutDecorator(String val) {
		this.defaultLayoutDecorator = val;
	}

	public String getDefaultPortletDecorator() {
		return defaultPortletDecorator != null ? forJSON(defaultPortletDecorator) : null;
	}

	public void setDefaultPortletDecorator(String val) {
		this.defaultPortletDecorator = val;
	}

	public String getOwner() {
		return owner != null ? forJSON(owner) : null;
	}

	public void setOwner(String val) {
		this.owner = val;
	}

	public String getMasterPagePath() {
		return masterPagePath != null ? forJSON(masterPagePath) : null;
	}

	public void setMasterPagePath(String val) {
		this.masterPagePath = val;
	}


	public String getPageInfo01() {
		return pageInfo01 != null ? forJSON(pageInfo01) : null;
	}

	public void setPageInfo01(String val) {
		this.pageInfo01 = val;
	}

	public String getPageInfo02() {
		return pageInfo02 != null ? forJSON(pageInfo02) : null;
	}

	public void setPageInfo02(String val) {
		this.pageInfo02 = val;
	}

	public String getPageInfo03() {
		return pageInfo03 != null ? forJSON(pageInfo03) : null;
	}

	public void setPageInfo03(String val) {
		this.pageInfo03 = val;
	}

	@SuppressWarnings("unchecked")
	public List getOwnerInfoList() {
		return ownerInfoList;
	}

	@SuppressWarnings("unchecked")
	public void setOwnerInfoList(List val) {
		this.ownerInfoList = val;
	}

	public String getLangKnd() {
		return langKnd;
	}

	public void setLangKnd(String val) {
		this.langKnd = val;
	}

	public MultipartFile getFile() {
		return file;
	}

	public void setFile(MultipartFile file) {
		this.file = file;
	}

	public int getDomainId() {
		return domainId;
	}

	public void setDomainId(int domainId) {
		this.domainId = domainId;
	}
	
	public void setDomainId(String domainId) {
		// Parses the text and passes the result to the int setter; for example "12" gives 12 and
		// null or "" gives 0, while "ab" or " 5" makes Integer.parseInt throw
		// NumberFormatException.
		this.setDomainId(domainId != null && !"".equals(domainId) ? Integer.parseInt(domainId) : 0);
	}

	public String getDomain() {
		return domain;
	}


	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getDomainCode() {
		return domainCode;
	}

	public void setDomainCode(String domainCode) {
		this.domainCode = domainCode;
	}

	public void setMasterKey(Integer key) {
		// Writes the same field as setParentId, so the next getPrimaryKey call carries this key as
		// its parentId.
		this.parentId = key;
	}

	@SuppressWarnings("unchecked")
	public Collection getPageMetadata() {
		return aPageMetadataList;
	}

	@SuppressWarnings("unchecked")
	public void setPageMetadata(Collection val) {
		this.aPageMetadataList = val;
	}

	@SuppressWarnings("unchecked")
	public Collection getPageComponent() {
		return aPageComponentList;
	}

	@SuppressWarnings("unchecked")
	public void setPageComponent(Collection val) {
		this.aPageComponentList = val;
	}
	
	public String forJSON(String s) {
		// Returns its input unchanged, and every getter that calls it depends on that; because the
		// method is public and not final, changing its body or overriding it alters all of those
		// getters at once.
		return s;
	}

	/**
	 * Not part of toString's output.
	 */
	private String oldPath = null;
	
	public String getOldPath() {
		return oldPath;
	}

	public void setOldPath(String oldPath) {
		this.oldPath = oldPath;
	}	
	
	public String toString() {

		// Reads fields directly rather than through the getters, so a null url or sortOrder prints
		// as "null" here; useIframe, defaultPagePath, the domain fields, the lists, the file and
		// oldPath are not printed.
		StringBuffer sb = new StringBuffer();

		sb.append("[Page] ");
		sb.append(" Path=\"").append(this.path).append("\"");

		sb.append(" PageId=\"").append(this.pageId).append("\"");

		sb.append(" ParentId=\"").append(this.parentId).append("\"");

		sb.append(" SystemCode=\"").append(this.systemCode).append("\"");

		sb.append(" Depth=\"").append(this.depth).append("\"");

		sb.append(" Name=\"").append(this.name).append("\"");

		sb.append(" Type=\"").append(this.type).append("\"");

		sb.append(" PageType=\"").append(this.pageType).append("\"");

		sb.append(" Title=\"").append(this.title).append("\"");

		sb.append(" ShortTitle=\"").append(this.shortTitle).append("\"");

		sb.append(" SortOrder=\"").append(this.sortOrder).append("\"");

		sb.append(" IsHidden=\"").append(this.isHidden).append("\"");

		sb.append(" IsQuickMenu=\"").append(this.isQuickMenu).append("\"");

		sb.append(" IsAllowGuest=\"").append(this.isAllowGuest).append("\"");

		sb.append(" IsProtected=\"").append(this.isProtected).append("\"");

		sb.append(" UseTheme=\"").append(this.useTheme).append("\"");

		sb.append(" DefaultPageName=\"").append(this.defaultPageName).append("\"");

		sb.append(" Target=\"").append(this.target).append("\"");

		sb.append(" Url=\"").append(this.url).append("\"");

		sb.append(" Parameter=\"").append(this.parameter).append("\"");

		sb.append(" Skin=\"").append(this.skin).append("\"");

		sb.append(" DefaultLayoutDecorator=\"").append(this.defaultLayoutDecorator).append("\"");

		sb.append(" DefaultPortletDecorator=\"").append(this.defaultPortletDecorator).append("\"");

		sb.append(" Owner=\"").append(this.owner).append("\"");

		sb.append(" MasterPagePath=\"").append(this.masterPagePath).append("\"");

		sb.append(" PageInfo01=\"").append(this.pageInfo01).append("\"");

		sb.append(" PageInfo02=\"").append(this.pageInfo02).append("\"");

		sb.append(" PageInfo03=\"").append(this.pageInfo03).append("\"");

		return sb.toString();
	}
}
