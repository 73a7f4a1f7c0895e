package com.nortedor.enview.codebase.impl;

import com.nortedor.enview.codebase.Codebase;

public class CodebaseImpl implements Codebase {

	/**
	 * Read only by compareTo: 2 reverses the order, any other value keeps it ascending.
	 */
	private int sortFlag = 0;//정렬구분(0:정렬없음|1:오름차순|2:내림차순)
	/**
	 * Selects which field compareTo compares; any value other than 0, 1 or 2 leaves both items
	 * null, so every pair compares equal.
	 */
	private int sortItem = 0;//정렬기준(0:코드|1:코드명|2:코드태그)
	
    private boolean isCreated = false;
    
	private String siteId;
	private String codeId;
	private String code;
	private String langKnd;
    private String codeTag;
    private String codeTag2;
    private String codeName;
    private String codeName2;
    private String remark;
    private String domainId;
    
    private Integer ackOptLock;	// 버전관리용
    
	public String getDomainId() {
		return domainId;
	}
	public void setDomainId(String domainId) {
		this.domainId = domainId;
	}
	public void setSortFlag(int sortFlag) {
		this.sortFlag = sortFlag;
	}
	public void setSortItem(int sortItem) {
		this.sortItem = sortItem;
	}
	/**
     * Returns the code.
     * @return String
     */
    public String getCode() {
        return code;
    }

    /**
     * Sets the code.
     * @param code The code to set
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns the codeId.
     * @return String
     */
    public String getCodeId() {
        return codeId;
    }

    /**
     * Sets the codeId.
     * @param codeId The codeId to set
     */
    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    /**
     * Returns the codeName.
     * @return String
     */
    public String getCodeName() {
        return codeName;
    }

    /**
     * Sets the codeName.
     * @param codeName The codeName to set
     */
    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    /**
     * Returns the codeName2.
     * @return String
     */
    public String getCodeName2() {
        return codeName2;
    }

    /**
     * Sets the codeName2.
     * @param codeName2 The codeName2 to set
     */
    public void setCodeName2(String codeName2) {
        this.codeName2 = codeName2;
    }

    /**
     * Returns the codeTag.
     * @return String
     */
    public String getCodeTag() {
        return codeTag;
    }

    /**
     * Sets the codeTag.
     * @param codeTag The codeTag to set
     */
    public void setCodeTag(String codeTag) {
        this.codeTag = codeTag;
    }

    /**
     * Returns the codeTag2.
     * @return String
     */
    public String getCodeTag2() {
        return codeTag2;
    }

    /**
     * Sets the codeTag2.
     * @param codeTag2 The codeTag2 to set
     */
    public void setCodeTag2(String codeTag2) {
        this.codeTag2 = codeTag2;
    }

    /**
     * Returns the remark.
     * @return String
     */
    public String getRemark() {
        return remark;
    }

    /**
     * Sets the remark.
     * @param remark The remark to set
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns the siteId.
     * @return String
     */
    public String getSiteId() {
        return siteId;
    }

    /**
     * Sets the siteId.
     * @param siteId The siteId to set
     */
    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    /**
     * Returns the langKnd.
     * @return String
     */
    public String getLangKnd() {
        return langKnd;
    }

    /**
     * Sets the langKnd.
     * @param langKnd The langKnd to set
     */
    public void setLangKnd(String langKnd) {
        this.langKnd = langKnd;
    }
    
    /**
     * Returns the ackOptLock.
     * @return Integer
     */
    public Integer getAckOptLock() {
        return ackOptLock;
    }

    /**
     * Sets the ackOptLock.
     * @param ackOptLock The ackOptLock to set
     */
    public void setAckOptLock(Integer ackOptLock) {
        this.ackOptLock = ackOptLock;
    }
    
    public boolean isCreated() {
		return isCreated;
	}

	public void setCreated(boolean isCreated) {
		this.isCreated = isCreated;
	}
	
	/* (non-Javadoc)
	 * List 객체에 정렬기준을 넘겨준다.
	 */
	public int compareTo(Object object) {
		// Only this object's sortItem and sortFlag are used; the other object's settings are
		// ignored, so a list whose entries have different settings may sort inconsistently.
		Codebase otherStruct = (Codebase)object; //비교할 객체
		int retFlag = 0; //리턴플래그
		String item1 = null;
		String item2 = null;
		
		switch(sortItem) {
			case 0 : item1 = code; item2 = (String)otherStruct.getCode(); break;
			case 1 : item1 = codeName; item2 = (String)otherStruct.getCodeName(); break;
			case 2 : item1 = codeTag; item2 = (String)otherStruct.getCodeTag(); break;
			default: break;
		}
		
		//비교값이 null일 때 처리
		
		if(item1 == null && item2 == null) {
			return 0;
		}
		// A null value sorts after non-null ones in ascending order, e.g. [null, "B", "A"] sorts
		// to ["A", "B", null]; with sortFlag 2 nulls come first.
		if(item1 == null && item2 != null) {
			retFlag = 1;
		}
		else if(item1 != null && item2 == null) {
			retFlag = -1;
		}
		else {
			//정렬값 추출
			retFlag = item1.compareTo(item2);
		}
		
		if(sortFlag == 2) {
			return -retFlag;
		}else {
			return retFlag;
		}
	}
}
