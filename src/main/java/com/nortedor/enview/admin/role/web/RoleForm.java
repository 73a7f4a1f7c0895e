/*
 * Carries role data between the admin web layer and the role service. Request values arrive
 * through JavaBean setters, and three methods turn the stored state into service inputs. Most
 * String setters and the two name-condition setters ignore null, empty or disallowed values, so a
 * field keeps its earlier value or default instead of being cleared. getSearchCondition builds a
 * query map whose paging bounds come from pageNo and pageSize, and getUpdateObject copies the role
 * fields into a RoleVO. setPks parses posted key strings into the RolePK list that
 * getRemoveKeyList returns; each instance holds mutable state with no synchronization.
 */
package com.nortedor.enview.admin.role.web;

import com.nortedor.enview.admin.role.service.RolePK;
import com.nortedor.enview.admin.role.service.RoleVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ### 권한(접근권한) 정보를 전송하기 위한 Form (액션폼 사용시 사용되는 클래스임.)
 * 
 */
public class RoleForm {

    // [1]. 기본정보
    private Integer     principalId     = 0;            // (PK) 형태로 관리되는 항목
    /**
     * parentId defaults to 0 rather than null, so getSearchCondition sends it as a filter unless
     * setParentId is given null.
     */
    private Integer     parentId        = 0;
    private String      shortPath       = null;         // (PK) 형태로 관리되는 항목
    private String      principalName   = null;
    private String      theme           = null;
    private String      defaultPage     = null;
    private String      principalType   = null;
    private Integer     principalOrder  = 0;
	/**
	 * Both dates default to the moment the form is constructed, so getUpdateObject carries those
	 * times unless the timestamp setters replace them.
	 */
	private Date        creationDate    = new Date(System.currentTimeMillis());
    private Date        modifiedDate    = new Date(System.currentTimeMillis());
    private String      principalInfo01 = null;
    private String      principalInfo02 = null;
    private String      principalInfo03 = null;
    private String      principalDesc   = null;
    private String      gradeId         = null;
    private int         domainId        = 0;
    private String      domain          = null;
    
    public Integer getPrincipalId() {
		return principalId;
	}
	public void setPrincipalId(Integer principalId) {
		this.principalId = principalId;
	}
	public Integer getParentId() {
		return parentId;
	}
	public void setParentId(Integer parentId) {
		this.parentId = parentId;
	}
	public String getShortPath() {
    	return shortPath;
    }
    /**
     * Null or empty input is ignored and the previous value stays, so a blank request field cannot
     * clear shortPath; the other guarded String setters below follow the same rule.
     */
    public void setShortPath(String shortPath) {
        if (shortPath != null && shortPath.length() > 0) {
            this.shortPath = shortPath;
        }
    }
    public String getPrincipalName() {
        return principalName;
    }
    public void setPrincipalName(String principalName) {
        if (principalName != null && principalName.length() > 0) {
            this.principalName = principalName;
        }
    }
    public String getTheme() {
        return theme;
    }
    public void setTheme(String theme) {
        if (theme != null && theme.length() > 0) {
            this.theme = theme;
        }
    }
    public String getDefaultPage() {
        return defaultPage;
    }
    public void setDefaultPage(String defaultPage) {
        if (defaultPage != null && defaultPage.length() > 0) {
            this.defaultPage = defaultPage;
        }
    }
    public String getPrincipalType() {
        return principalType;
    }
    public void setPrincipalType(String principalType) {
        if (principalType != null && principalType.length() > 0) {
            this.principalType = principalType;
        }
    }
    public Integer getPrincipalOrder() {
        return principalOrder;
    }
    public void setPrincipalOrder(Integer principalOrder) {
        this.principalOrder = principalOrder;
    }
    /**
     * Returns the Date's toString text for display, or an empty string when null; the 4Timestamp
     * accessors expose the Date itself.
     */
    public String getCreationDate() {
    	return creationDate != null ? creationDate.toString() : ""; 
    }
    public Date getCreationDate4Timestamp() {
        return creationDate;
    }
    public void setCreationDate4Timestamp(Date creationDate) {
        this.creationDate = creationDate;
    }
    public String getModifiedDate() {
    	return modifiedDate != null ? modifiedDate.toString() : ""; 
    }
    public Date getModifiedDate4Timestamp() {
        return modifiedDate;
    }
    public void setModifiedDate4Timestamp(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }
    public String getPrincipalInfo01() {
        return principalInfo01;
    }
    public void setPrincipalInfo01(String principalInfo01) {
        if (principalInfo01 != null && principalInfo01.length() > 0) {
            this.principalInfo01 = principalInfo01;
        }
    }
    public String getPrincipalInfo02() {
        return principalInfo02;
    }
    public void setPrincipalInfo02(String principalInfo02) {
        if (principalInfo02 != null && principalInfo02.length() > 0) {
            this.principalInfo02 = principalInfo02;
        }
    }
    public String getPrincipalInfo03() {
        return principalInfo03;
    }
    public void setPrincipalInfo03(String principalInfo03) {
        if (principalInfo03 != null && principalInfo03.length() > 0) {
            this.principalInfo03 = principalInfo03;
        }
    }
    public String getPrincipalDesc() {
        return principalDesc;
    }
    public void setPrincipalDesc(String principalDesc) {
        if (principalDesc != null && principalDesc.length() > 0) {
            this.principalDesc = principalDesc;
        }
    }
    /**
     * domainId is a primitive defaulting to 0 and is passed to both the search map and the RoleVO,
     * whereas domain is not passed on by either conversion method.
     */
    public int getDomainId() {
    	return domainId;
    }
    public void setDomainId(int domainId) {
		this.domainId = domainId;
	}
    public String getDomain() {
	    return domain;
    }
    public void setDomain(String domain) {
	    this.domain = domain;
    }
    public String getGradeId() {
		return gradeId;
	}
	public void setGradeId(String gradeId) {
		this.gradeId = gradeId;
	}
    
    // [2]. 검색조건 정보 및 페이지 정보
    private int        pageNo       = 1;
    private int        pageSize     = 10;
    private String     sortColumn   = null;
    private String     sortMethod   = "ASC";
    private String     byGroup      = null;
    private String     existsGroup  = null;          // 권한 그룹에 포함되어 있는 사용자 여부에 따른 조회.
                                                     // Y:포함, N:미포함, null:포함구분 무시
    private int        groupId      = 0;
    /**
     * pageNo and pageSize are int fields boxed on the way out; the setters skip null so the
     * defaults 1 and 10 survive a missing parameter, and any non-null value, including zero or
     * negatives, feeds the row arithmetic directly.
     */
    public Integer getPageNo() {
        return pageNo;
    }
    public void setPageNo(Integer pageNo) {
        if (pageNo != null) {
            this.pageNo = pageNo;
        }
    }
    public Integer getPageSize() {
        return pageSize;
    }
    public void setPageSize(Integer pageSize) {
        if (pageSize != null) {
            this.pageSize = pageSize;
        }
    }
    public String getSortColumn() {
        return sortColumn;
    }
    public void setSortColumn(String sortColumn) {
        // Only letters, digits, underscore and dot pass; any other value is dropped and the prior
        // column, null by default, is kept, so getSearchCondition never receives other characters
        // in sortColumn.
        if (sortColumn != null && sortColumn.length() > 0 && sortColumn.matches("[A-Za-z0-9_.]+")) {
            this.sortColumn = sortColumn;
        }
    }
    public String getSortMethod() {
        return sortMethod;
    }
    public void setSortMethod(String sortMethod) {
        // Null, and ASC or DESC in any letter case, are stored exactly as given, so "desc" stays
        // lowercase; any other word is ignored and the previous method is kept.
        if (sortMethod == null || "ASC".equalsIgnoreCase(sortMethod) || "DESC".equalsIgnoreCase(sortMethod)) {
            this.sortMethod = sortMethod;
        }
    }
    /**
     * First and last 1-based row of the current page; for pageNo 3 and pageSize 10 this gives rows
     * 21 to 30.
     */
    public int getStartRow() {
        return (pageNo - 1) * pageSize + 1;
    }
    public int getEndRow() {
        return pageNo * pageSize;
    }
    public String getByGroup() {
        return byGroup;
    }
    /**
     * byGroup and existsGroup are stored without checks; getSearchCondition adds each one only
     * when it is non-null.
     */
    public void setByGroup(String byGroup) {
        this.byGroup = byGroup;
    }
    public String getExistsGroup() {
        return existsGroup;
    }
    public void setExistsGroup(String existsGroup) {
        this.existsGroup = existsGroup;
    }
    public int getGroupId() {
    	return groupId;
    }
    public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

    // [3]. 검색조건 - 이름(name)에 특정값을 포함하는 사용자 검색
	private String     shortPathCond   = null; 
	private String     principalNameCond       = null; 
	
    public String getShortPathCond() {
        return shortPathCond;
    }
    public void setShortPathCond(String shortPathCond) {
        // Values containing an asterisk are rejected along with null and empty ones, leaving the
        // condition as it was.
        if (shortPathCond != null && shortPathCond.length() > 0 && shortPathCond.indexOf("*") == -1) {
            this.shortPathCond = shortPathCond;
        }
    }
    public String getPrincipalNameCond() {
        return principalNameCond;
    }
    public void setPrincipalNameCond(String principalNameCond) {
        if (principalNameCond != null && principalNameCond.length() > 0 && principalNameCond.indexOf("*") == -1) {
            this.principalNameCond = principalNameCond;
        }
    }
    
    // [4]. 권한 하위항목 : 사용자-역할정보 (Name Dynamic Form)
    private Collection  aRoleUserList = null;
    /**
     * The JavaBean property name is roleUser, not the field name, so binding must use that name;
     * the setter stores the passed Collection reference.
     */
    public Collection getRoleUser() {
        return aRoleUserList;
    }
    public void setRoleUser(Collection aRoleUserList) {
        this.aRoleUserList = aRoleUserList;
    }
    
    // [5]. 권한 하위항목 : 페이지 권한정보 (Name Dynamic Form)
    private Collection  aPagePermissionList = null;
    /**
     * Exposed as the pagePermission property; a raw Collection reference held as given.
     */
    public Collection getPagePermission() {
        return aPagePermissionList;
    }
    public void setPagePermission(Collection aPagePermissionList) {
        this.aPagePermissionList = aPagePermissionList;
    }

    // [6]. 권한 하위항목 : 포틀렛 권한정보 (Name Dynamic Form)
    private Collection  aPortletPermissionList = null;
    /**
     * Exposed as the portletPermission property; a raw Collection reference held as given.
     */
    public Collection getPortletPermission() {
        return aPortletPermissionList;
    }
    public void setPortletPermission(Collection aPortletPermissionList) {
        this.aPortletPermissionList = aPortletPermissionList;
    }
    
    // [7]. 오류 정보
    private String  resultStatus  = null;
    /**
     * Result fields are plain holders filled by callers; no method in this class reads them.
     */
    private String  failureReason = null;
    private int     totalSize     = 0;
    private int     resultSize    = 0;
    public String getResultStatus() {
        return resultStatus;
    }
    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }
    public String getFailureReason() {
        return failureReason;
    }
    public void setFailureReason(String failureReason) {
        this.failureReason = failureReason;
    }
    public int getTotalSize() {
        return totalSize;
    }
    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }
    public int getResultSize() {
        return resultSize;
    }
    public void setResultSize(int resultSize) {
        this.resultSize = resultSize;
    }

    // [9]. VO 변환 메소드
    public RolePK getPrimaryKey() {
        // The key is built from principalId alone; unlike the keys made in setPks, no shortPath is
        // set on it.
        return new RolePK(this.principalId);
    }

    /**
     * Types are mixed. pageNo and pageSize go in as Strings, while startRow, endRow, limit and
     * offset are Integers, which covers both row-range and limit/offset paging. For pageNo 3 and
     * pageSize 10 the map holds startRow 21, endRow 30, offset 20 and limit 10.
     */
    public Map getSearchCondition() {
        Map condition = new HashMap();
        
        // [1]. sortColumn, sortMethod는 setter에서 형식 검사됨.
        condition.put("pageNo",          String.valueOf(this.pageNo));
        condition.put("pageSize",        String.valueOf(this.pageSize));
        condition.put("sortColumn",      this.sortColumn);
        condition.put("sortMethod",      this.sortMethod);
        condition.put("startRow",        (this.pageNo - 1) * this.pageSize + 1);
        condition.put("endRow",          this.pageNo * this.pageSize);
        condition.put("limit",           this.pageSize);
        condition.put("offset",          (this.pageNo - 1) * this.pageSize);
        
        // [2]. 이름에 포함되어 있는 사용자 검색 조건
        if (shortPathCond != null) {
            condition.put("shortPathCond", this.shortPathCond);
        }
        if (principalNameCond != null) {
            condition.put("principalNameCond", this.principalNameCond);
        }
        
        // [3]. 기타 검색조건
        if (parentId != null) {
            condition.put("parentId", this.parentId);
        }
        if (byGroup != null) {
            condition.put("byGroup", this.byGroup);
        }
        if (existsGroup != null) {
            condition.put("existsGroup", this.existsGroup);
        }
        // groupId and domainId are always put, even at their default of 0, so consumers get 0
        // rather than a missing key.
        condition.put("groupId", this.groupId);
        
        // [4]. 권한 도메인(Domain) 
        condition.put("domainId", this.domainId);
        
        return condition;
    }

    /**
     * Copies the role fields and domainId into a new RoleVO; domain and the search, paging and
     * result fields are not carried over.
     */
    public RoleVO getUpdateObject() {
        RoleVO roleVO = new RoleVO();
        // [1]. 기본정보
        roleVO.setPrincipalId(this.principalId);
        roleVO.setParentId(this.parentId);
        roleVO.setShortPath(this.shortPath);
        roleVO.setPrincipalName(this.principalName);
        roleVO.setTheme(this.theme);
        roleVO.setDefaultPage(this.defaultPage);
        roleVO.setPrincipalType(this.principalType);
        roleVO.setPrincipalOrder(this.principalOrder);
        roleVO.setCreationDate(this.creationDate);
        roleVO.setModifiedDate(this.modifiedDate);
        roleVO.setPrincipalInfo01(this.principalInfo01);
        roleVO.setPrincipalInfo02(this.principalInfo02);
        roleVO.setPrincipalInfo03(this.principalInfo03);
        roleVO.setPrincipalDesc(this.principalDesc);
        roleVO.setGradeId(this.gradeId);
        // [2]. 권한 도메인(Domain) 
        roleVO.setDomainId(this.domainId);

        return roleVO;
    }


    // Remove List (Collection)
    private List removeKeyList = null;
    /**
     * When setPks has not built a list, each call returns a new empty list, so items added to it
     * are not kept by the form.
     */
    public List getRemoveKeyList() {
        return removeKeyList != null ? removeKeyList : new ArrayList();
    }
    
    /**
     * Raw key strings as last posted, held alongside the parsed removeKeyList.
     */
    private String[] pks;
    
    // 각 항목은 "principalId:shortPath" 형식
    public void setPks(String[] pks) {
		// A null or empty array returns early and leaves any earlier pks and removeKeyList in
		// place; otherwise the list is rebuilt from scratch.
		if(pks==null || pks.length<=0) return;
		
    	this.pks = pks;
		
    	removeKeyList = new ArrayList();
    	
    	for (int i = 0; i < pks.length; i++) {
			// Blank entries are skipped. Each other entry needs a numeric part before a colon and
			// text after it, and only the first two parts are used. "12:admin" yields RolePK(12)
			// with shortPath "admin". An entry without a colon makes pk[1] throw, and a
			// non-numeric prefix makes Integer.valueOf throw NumberFormatException.
			if(pks[i] != null && pks[i].length() > 0) {
				String[] pk = pks[i].split(":");
				RolePK rolePK = new RolePK(Integer.valueOf(pk[0]));
				rolePK.setShortPath(pk[1]);
				removeKeyList.add(rolePK);
			}
		}

    }
    
    /**
     * Lists only the role fields; null ones print as "null" and dates print through Date.toString.
     * gradeId, the domain fields and the search state are left out.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        
        buffer.append("[Role] ");
        buffer.append(" PrincipalId=\"").append(this.principalId).append("\"");
        buffer.append(" ParentId=\"").append(this.parentId).append("\"");
        buffer.append(" ShortPath=\"").append(this.shortPath).append("\"");
        buffer.append(" PrincipalName=\"").append(this.principalName).append("\"");
        buffer.append(" Theme=\"").append(this.theme).append("\"");
        buffer.append(" DefaultPage=\"").append(this.defaultPage).append("\"");
        buffer.append(" PrincipalType=\"").append(this.principalType).append("\"");
        buffer.append(" PrincipalOrder=\"").append(this.principalOrder).append("\"");
        buffer.append(" CreationDate=\"").append(this.creationDate).append("\"");
        buffer.append(" ModifiedDate=\"").append(this.modifiedDate).append("\"");
        buffer.append(" PrincipalInfo01=\"").append(this.principalInfo01).append("\"");
        buffer.append(" PrincipalInfo02=\"").append(this.principalInfo02).append("\"");
        buffer.append(" PrincipalInfo03=\"").append(this.principalInfo03).append("\"");
        buffer.append(" PrincipalDesc=\"").append(this.principalDesc).append("\"");
        return buffer.toString();
    }


}
