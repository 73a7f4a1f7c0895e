/*
 * Carries one principal record between data access and views: its numeric ID, type, class name,
 * short and full paths, name, theme, description, three free info slots, integer flags, display
 * order and timestamps. Every member is a plain getter or setter except the two F getters, which
 * hand a timestamp to the inherited getDatePF to get display text.
 */
package com.nortedor.enboard.vo;

/**
 * 확장 서블릿 확장 VO
 */
public class SpVO extends BaseVO
{
    /**
	 * row 번호(out)
	 */
	private String rnum;
    
    /**
	 * 아이디
	 */
	private int principalId;
    
    /**
	 * 유형
	 */
	private String principalType;
    
    /**
	 * 클래스명
	 */
	private String classname;
    
    /**
	 * 매핑 전용 여부
	 */
	private int isMappingOnly;
    
    /**
	 * 사용여부
	 */
	private int isEnabled;
    
    /**
	 * 출력 순서
	 */
	private int principalOrder;

    /**
	 * 약어 경로
	 */
	private String shortPath;
    
    /**
	 * 전체 경로
	 */
	private String fullPath;
    
    /**
	 * 이름
	 */
	private String principalName;
    
    /**
	 * 룩앤필
	 */
	private String theme;
    
    /**
	 * 세부 설명
	 */
	private String principalDesc;
    
    /**
	 * 추가 정보 1
	 */
	private String principalInfo01;
    
    /**
	 * 추가 정보 2
	 */
	private String principalInfo02;
    
    /**
	 * 추가 정보 3
	 */
	private String principalInfo03;
    
    /**
	 * 등록일
	 */
	private java.sql.Timestamp creationDate;
    
    /**
	 * 수정일
	 */
	private java.sql.Timestamp modifiedDate;


    /**
     * rnum is a row number that is filled on output as a string; it is separate from the
     * principal's own data.
     */
    public String getRnum()
    {
        return rnum;
    }
    public void setRnum(String rnum)
    {
        this.rnum = rnum;
    }

	/**
	 * Unlike the string principal ID in SecPmsnVO, this ID is an int, so a record whose setter was
	 * never called reads as 0.
	 */
	public int getPrincipalId()
	{
		return principalId;
	}
	public String getPrincipalType()
	{
		return principalType;
	}

	public String getClassname()
	{
		return classname;
	}
	/**
	 * isMappingOnly and isEnabled are ints rather than booleans and are stored exactly as given,
	 * with no check that they are 0 or 1.
	 */
	public int getIsMappingOnly()
	{
		return isMappingOnly;
	}
	public int getIsEnabled()
	{
		return isEnabled;
	}
	public int getPrincipalOrder()
	{
		return principalOrder;
	}
	
	public String getShortPath()
	{
		return shortPath;
	}
	public String getFullPath()
	{
		return fullPath;
	}
	public String getPrincipalName()
	{
		return principalName;
	}
	public String getTheme()
	{
		return theme;
	}
	public String getPrincipalDesc()
	{
		return principalDesc;
	}

	/**
	 * The three info slots are untyped extra strings, and nothing in this class gives them a
	 * meaning.
	 */
	public String getPrincipalInfo01()
	{
		return principalInfo01;
	}
	public String getPrincipalInfo02()
	{
		return principalInfo02;
	}
	public String getPrincipalInfo03()
	{
		return principalInfo03;
	}

	public java.sql.Timestamp getCreationDate()
	{
		return creationDate;
	}
	/**
	 * Returns the creation time as text through the inherited getDatePF, while getCreationDate
	 * still gives the raw Timestamp.
	 */
	public String getCreationDateF() {
		return getDatePF(this.creationDate);
	}

	public java.sql.Timestamp getModifiedDate()
	{
		return modifiedDate;
	}
	/**
	 * Same formatting path as getCreationDateF, applied to the modification time.
	 */
	public String getModifiedDateF() {
		return getDatePF(this.modifiedDate);
	}

    public void setPrincipalId(int principalId)
    {
        this.principalId = principalId;
    }

    public void setPrincipalType(String principalType)
    {
        this.principalType = principalType;
    }

    public void setClassname(String classname)
    {
        this.classname = classname;
    }

    public void setIsMappingOnly(int isMappingOnly)
    {
        this.isMappingOnly = isMappingOnly;
    }

    public void setIsEnabled(int isEnabled)
    {
        this.isEnabled = isEnabled;
    }

    public void setPrincipalOrder(int principalOrder)
    {
        this.principalOrder = principalOrder;
    }

    public void setShortPath(String shortPath)
    {
        this.shortPath = shortPath;
    }

    public void setFullPath(String fullPath)
    {
        this.fullPath = fullPath;
    }

    public void setPrincipalName(String principalName)
    {
        this.principalName = principalName;
    }

    public void setTheme(String theme)
    {
        this.theme = theme;
    }

    public void setPrincipalDesc(String principalDesc)
    {
        this.principalDesc = principalDesc;
    }

    public void setPrincipalInfo01(String principalInfo01)
    {
        this.principalInfo01 = principalInfo01;
    }

    public void setPrincipalInfo02(String principalInfo02)
    {
        this.principalInfo02 = principalInfo02;
    }

    public void setPrincipalInfo03(String principalInfo03)
    {
        this.principalInfo03 = principalInfo03;
    }

    /**
     * The Timestamp reference is stored as passed, so a caller who later mutates that same object
     * also changes the value held here.
     */
    public void setCreationDate(java.sql.Timestamp creationDate)
    {
        this.creationDate = creationDate;
    }

    public void setModifiedDate(java.sql.Timestamp modifiedDate)
    {
        this.modifiedDate = modifiedDate;
    }
}
