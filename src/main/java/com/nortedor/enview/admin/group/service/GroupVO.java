/*
 * Holds one group: its principal id, its parent id, naming, theme and page settings, an order,
 * dates, free-text info fields, and detail collections for users, roles, and page and portlet
 * permissions. Most string getters turn null into an empty string and then pass the value through
 * forJSON, which returns it unchanged; siteName, subPage, domain and the grade fields come back
 * raw. getPrimaryKey and setMasterKey tie the object to GroupPK and to its parent, and the two
 * ByFormat getters render the dates through DateUtil.
 */
package com.nortedor.enview.admin.group.service;

import com.nortedor.enview.util.DateUtil;

import java.util.Collection;
import java.util.Date;

/**
 * @(#)GroupVO
 */
public class GroupVO {
    
    /**
     * Integer fields start at 0 and the rest at null, so a fresh object has ids and an order of 0
     * rather than null.
     */
    private Integer principalId = 0;
    private Integer parentId = 0;
    private String shortPath = null;
    private Integer domainId = 0;
    private String domain = null;
    private String principalName = null;
    private String theme = null;
    private String siteName = null;
    private String defaultPage = null;
    private String subPage = null;
    private String principalType = null;
    private Integer principalOrder = 0;
    private Date creationDate = null;
    private Date modifiedDate = null;
    private String principalInfo01 = null;
    private String principalInfo02 = null;
    private String principalInfo03 = null;
    private String principalDesc = null;
    
    /**
     * GroupVO
     */
    public GroupVO() { }

    /**
     * GroupVO
     */
    public GroupVO(Integer principalId) {
        this();
        this.principalId = principalId;
    }

    /**
     * GroupPK
     */
    public GroupPK getPrimaryKey() {
        // The key gets principalId through its constructor and parentId through the setter. A
        // fresh key is built on each call, so it reflects the ids at that moment.
        GroupPK groupPK = new GroupPK(this.principalId);
        groupPK.setParentId(this.parentId);
        return groupPK;
    }    

    /**
     * PrincipalId
     */
    public Integer getPrincipalId() {
        return this.principalId;
    }
    
    /**
     * PrincipalId
     */
    public void setPrincipalId(Integer principalId) {
        this.principalId = principalId;
    }    

    /**
     * ParentId
     */
    public Integer getParentId() {
        // Returns the Integer itself, unlike GroupPK.getParentId, which unboxes to int.
        return this.parentId;
    }
    
    /**
     * ParentId
     */
    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }    

    /**
     * ShortPath
     */
    public String getShortPath() {
        // Null becomes "" before forJSON runs, so callers always get a non-null string; for
        // example, a group with no short path yields "".
        String value = null;        
        if(this.shortPath != null) {
            value = this.forJSON(this.shortPath);
        } else {
            value = "";
        }        
        return value;
    }    

    /**
     * ShortPath
     */
   public void setShortPath(String shortPath) {
        this.shortPath = shortPath;
    }    

    /**
     * PrincipalName
     */
    public String getPrincipalName() {
        // Follows the same null-to-empty rule as getShortPath, while toString prints the raw field
        // and shows null.
        String value = null;        
        if(this.principalName != null) {
            value = this.forJSON(this.principalName);
        } else {
            value = "";
        }        
        return value;
    }    

    /**
     * PrincipalName
     */
   public void setPrincipalName(String principalName) {
        this.principalName = principalName;
    }    

    /**
     * Theme
     */
    public String getTheme() {
        String value = null;        
        if(this.theme != null) {
            value = this.forJSON(this.theme);
        } else {
            value = "";
        }        
        return value;
    }    

    /**
     * Theme
     */
   public void setTheme(String theme) {
        this.theme = theme;
    }    
    
    /**
     * SiteName
     */
    public String getSiteName() {
        // Returns the raw field, so an unset site name comes back as null rather than "".
        return this.siteName;
    }
    
    /**
     * SiteName
     */
   public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    /**
     * DefaultPage
     */
    public String getDefaultPage() {
        // Unlike subPage, this page value is not guarded when set, so an empty string can be
        // stored and returned.
        String value = null;        
        if(this.defaultPage != null) {
            value = this.forJSON(this.defaultPage);
        } else {
            value = "";
        }        
        return value;
    }
    
    /**
     * DefaultPage
     */
   public void setDefaultPage(String defaultPage) {
        this.defaultPage = defaultPage;
    }
    
    /**
     * SubPage
     */
    public String getSubPage() {
        // Returns the raw field with no null-to-empty mapping, so it stays null until a non-empty
        // value has been set.
        return this.subPage;
    }
    
    /**
     * SubPage
     */
   public void setSubPage(String subPage) {
       // Null and empty input are ignored and the old value is kept. For example, after
       // setSubPage("main"), a later setSubPage("") still leaves "main", so this setter cannot
       // clear the field.
       if(subPage != null && subPage.length() > 0) {
           this.subPage = subPage;
       }
    }    

    /**
     * PrincipalType
     */
    public String getPrincipalType() {
        String value = null;        
        if(this.principalType != null) {
            value = this.forJSON(this.principalType);
        } else {
            value = "";
        }        
        return value;
    }
    
    /**
     * PrincipalType
     */
   public void setPrincipalType(String principalType) {
        this.principalType = principalType;
    }

    /**
     * PrincipalOrder
     */
    public Integer getPrincipalOrder() {
        // GroupDAO.changeOrder overwrites this value with each row's list index before running its
        // update.
        return this.principalOrder;
    }
    
    /**
     * PrincipalOrder
     */
   public void setPrincipalOrder(Integer principalOrder) {
        this.principalOrder = principalOrder;
    }

    /**
     * CreationDate
     */
	public Date getCreationDate() {
		return creationDate;
	}

	/**
	 * CreationDate
	 */
	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

    /**
     * CreationDate - String with format
     */
	public String getCreationDateByFormat() {
		// Both date getters use this pattern, a 24-hour clock to the second, since HH is the hour
		// of day from 0 to 23.
		String formatString  = "yyyy-MM-dd HH:mm:ss";
		return DateUtil.toString(creationDate, formatString);
	}	

    /**
     * ModifiedDate
     */
	public Date getModifiedDate() {
		return modifiedDate;
	}

	/**
	 * ModifiedDate
	 */
	public void setModifiedDate(Date modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

    /**
     * ModifiedDate - String with format
     */
	public String getModifiedDateByFormat() {
		String formatString  = "yyyy-MM-dd HH:mm:ss";
		return DateUtil.toString(modifiedDate, formatString);
	}	

	/**
	 * PrincipalInfo01
	 */
	public String getPrincipalInfo01() {
		String value = null;        
        if(this.principalInfo01 != null) {
            value = this.forJSON(this.principalInfo01);
        } else {
            value = "";
        }        
        return value;
	}
	
	/**
	 * PrincipalInfo01
	 */	
	public void setPrincipalInfo01(String principalInfo01) {
		this.principalInfo01 = principalInfo01;
	}	
	
    /**
     * PrincipalInfo02
     */
	public String getPrincipalInfo02() {
		String value = null;        
        if(this.principalInfo02 != null) {
            value = this.forJSON(this.principalInfo02);
        } else {
            value = "";
        }        
        return value;
	}

	/**
	 * PrincipalInfo02
	 */	
	public void setPrincipalInfo02(String principalInfo02) {
		this.principalInfo02 = principalInfo02;
	}

    /**
     * PrincipalInfo03
     */
	public String getPrincipalInfo03() {
		String value = null;        
        if(this.principalInfo03 != null) {
            value = this.forJSON(this.principalInfo03);
        } else {
            value = "";
        }        
        return value;
	}

	/**
	 * PrincipalInfo03
	 */	
	public void setPrincipalInfo03(String principalInfo03) {
		this.principalInfo03 = principalInfo03;
	}	

    /**
     * PrincipalDesc
     */
	public String getPrincipalDesc() {
		String value = null;        
        if(this.principalDesc != null) {
            value = this.forJSON(this.principalDesc);
        } else {
            value = "";
        }        
        return value;
	}
	
	/**
	 * PrincipalDesc
	 */	
	public void setPrincipalDesc(String principalDesc) {
		this.principalDesc = principalDesc;
	}

    /**
     * DomainId
     */
    public Integer getDomainId() {
        // Defaults to 0, so an unset domain id reads as 0 rather than null unless null is set
        // explicitly.
        return this.domainId;
    }
    
    /**
     * DomainId
     */
    public void setDomainId(Integer domainId) {
        this.domainId = domainId;
    }
    
    /**
     * Domain
     */
    public String getDomain() {
        // Returns the raw field. domain and domainId are set independently, and nothing here keeps
        // them in step.
        return this.domain;
    }
    
    /**
     * Domain
     */
    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * Set a part of the Pk
     */
    public void setMasterKey(Integer masterKey) {
        // The master of a group is its parent, so this sets parentId, whereas
        // GroupRoleVO.setMasterKey sets the group id.
        this.parentId = masterKey;
    }
    
    /**
     * Detail information
     */
    private String gradeId = null;
    
    /**
     * The grade fields and the four collections below are left out of toString and are filled only
     * through their setters.
     */
    private String gradeName = null;
    
    /**
     * Stored by reference: the setter keeps the caller's collection and the getter hands back that
     * same object, so a change made through either side shows in both.
     */
    private Collection aGroupUserList = null;
    
    private Collection aGroupRoleList = null;
    
    private Collection aPagePermissionList = null;
    
    private Collection aPortletPermissionList = null;
    
    /**
     * GradeId
     */    
    public String getGradeId() {
        return this.gradeId;
    }
    
    /**
     * GradeId     
     */
   public void setGradeId(String gradeId) {
       this.gradeId = gradeId;
    }
    
    /**
     * GradeName
     */
    public String getGradeName() {
        return this.gradeName;
    }
    
    /**
     * GradeName     
     */
   public void setGradeName(String gradeName) {
       this.gradeName = gradeName;
    }
   
   /**
    * GroupUser
    */
   public Collection getGroupUser() {
       return this.aGroupUserList;
   }
   
   /**
    * GroupUser
    */
  public void setGroupUser(Collection groupUserList) {
      this.aGroupUserList = groupUserList;
  }
  
  /**
   * GroupRole
   */
  public Collection getGroupRole() {
      return this.aGroupRoleList;
  }
  
  /**
   * GroupRole
   */
 public void setGroupRole(Collection groupRoleList) {
     this.aGroupRoleList = groupRoleList;
 }
 
 /**
  * PagePermission
  */
 public Collection getPagePermission() {
     return this.aPagePermissionList;
 }
 
 /**
  * PagePermission
  */
public void setPagePermission(Collection pagePermissionList) {
    this.aPagePermissionList = pagePermissionList;
}
 
 /**
  * PortletPermission
  */
 public Collection getPortletPermission() {
     return this.aPortletPermissionList;
 }
 
 /**
  * PortletPermission
  */
public void setPortletPermission(Collection portletPermissionList) {
    this.aPortletPermissionList = portletPermissionList;
}   

    /**
     * Returns 'value' unchanged.
     */
    public String forJSON(String value) {
        
        // Nine getters route through this method, so any change here changes the output of all of
        // them at once.
        return value;        
    }
    
    
    /**
     * Report the entity in text format.
     */
    public String toString() {
        // Prints raw fields, so nulls appear as null. siteName, domain, domainId, the grade fields
        // and the collections are left out.
        StringBuffer buff = new StringBuffer();
        buff.append("[Group] ");
        buff.append(" PrincipalId=\"" + this.principalId + "\"");
        buff.append(" ParentId=\"" + this.parentId + "\"");
        buff.append(" ShortPath=\"" + this.shortPath + "\"");
        buff.append(" PrincipalName=\"" + this.principalName + "\"");
        buff.append(" Theme=\"" + this.theme + "\"");
        buff.append(" DefaultPage=\"" + this.defaultPage + "\"");
        buff.append(" SubPage=\"" + this.subPage + "\"");
        buff.append(" PrincipalType=\"" + this.principalType + "\"");
        buff.append(" PrincipalOrder=\"" + this.principalOrder + "\"");
        buff.append(" CreationDate=\"" + this.creationDate + "\"");
		buff.append(" ModifiedDate=\"" + this.modifiedDate + "\"");
		buff.append(" PrincipalInfo01=\"" + this.principalInfo01 + "\"");
		buff.append(" PrincipalInfo02=\"" + this.principalInfo02 + "\"");
		buff.append(" PrincipalInfo03=\"" + this.principalInfo03 + "\"");
		buff.append(" PrincipalDesc=\"" + this.principalDesc + "\"");
        return buff.toString();
    }
    
}
