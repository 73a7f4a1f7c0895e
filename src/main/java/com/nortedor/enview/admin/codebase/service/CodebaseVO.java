/*
 * Carries one code row between the codebase SQL statements and callers, and implements the
 * Codebase interface. Its key fields can be bundled into a CodebasePK through getPrimaryKey, and
 * CodebaseServiceImpl fills domainNm after a read. Every String getter except getDomainId routes
 * its field through forJSON, which returns its input unchanged, so values come back exactly as
 * stored. Sorting is configured per instance through setSortFlag and setSortItem before compareTo
 * is used.
 */
package com.nortedor.enview.admin.codebase.service;

import com.nortedor.enview.codebase.Codebase;

public class CodebaseVO implements Codebase {
	/*	소트 구분 (1: 오름차순, 2: 내림차순) */
	private int type = 0;
	/* 소트 필드 (0: code, 1: codeName, 2: codeTag1) */
	private int item = 0;	
	private boolean isCreated = false;
	
	private String systemCode = null;
	private String codeId = null;
	private String code = null;
	private String langKnd = null;
	private String domainId = null;
	private String domainNm = null; 
	private String codeName = null;
	private String codeName2 = null;
	private String codeTag1 = null;
	private String codeTag2 = null;
	private String remark = null;
	
	public CodebaseVO() {

	}
	
	public CodebaseVO(String systemCode, String codeId, String code, String langKnd, String domainId) {
		this();
		this.systemCode = systemCode;
		this.codeId = codeId;
		this.code = code;
		this.langKnd = langKnd;
		this.domainId = domainId;
	}
	
	public CodebasePK getPrimaryKey() {
		// Builds a new key on every call from the current fields, passing them in the PK
		// constructor's own argument order.
		CodebasePK primaryKey = new CodebasePK(systemCode, domainId, codeId, code, langKnd);
		
		return primaryKey;
	}

	/*
	 * @see com.nortedor.enview.codebase.Codebase#getSiteId()
	 */
	public String getSiteId() {
		
		// Site id is another name for systemCode: getSiteId and setSiteId read and write the same
		// field as getSystemCode and setSystemCode.
		return this.systemCode != null ? forJSON(this.systemCode) : null;
	}

	public void setSiteId(String systemCode) {
		this.systemCode = systemCode;
	}
	
	public String getSystemCode() {
		return this.systemCode != null ? forJSON(this.systemCode) : null;
	}

	public void setSystemCode(String systemCode) {
		this.systemCode = systemCode;
	}

	/*
	 * @see com.nortedor.enview.codebase.Codebase#getCodeId()
	 */
	public String getCodeId() {
		return this.codeId != null ? forJSON(this.codeId) : null;
	}

	public void setCodeId(String codeId) {
		this.codeId = codeId;
	}

	/*
	 * @see com.nortedor.enview.codebase.Codebase#getCode()
	 */
	public String getCode() {
		return this.code != null ? forJSON(this.code): null;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/*
	 * @see com.nortedor.enview.codebase.Codebase#getLangKnd()
	 */
	public String getLangKnd() {
		return this.langKnd != null ? forJSON(this.langKnd): null;
	}

	public void setLangKnd(String langKnd) {
		this.langKnd = langKnd;
	}
	
	/*
	 * @see com.nortedor.enview.codebase.Codebase#getCodeName()
	 */
	public String getCodeName() {
		return this.codeName != null ? forJSON(this.codeName): null;
	}

	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}

	public String getCodeName2() {
		return this.codeName2 != null ? forJSON(this.codeName2): null;
	}

	public void setCodeName2(String codeName2) {
		this.codeName2 = codeName2;
	}

	/*
	 * @see com.nortedor.enview.codebase.Codebase#getCodeTag()
	 */
	public String getCodeTag() {
		// getCodeTag and setCodeTag alias codeTag1, and compareTo relies on this when it sorts on
		// the tag.
		return this.codeTag1 != null ? forJSON(this.codeTag1): null;
	}

	public void setCodeTag(String codeTag) {
		this.codeTag1 = codeTag;
	}

	public String getCodeTag1() {
		return this.codeTag1 != null ? forJSON(this.codeTag1): null;
	}

	public void setCodeTag1(String codeTag1) {
		this.codeTag1 = codeTag1;
	}

	public String getCodeTag2() {
		return this.codeTag2 != null ? forJSON(this.codeTag2): null;
	}

	public void setCodeTag2(String codeTag2) {
		this.codeTag2 = codeTag2;
	}

	public String getRemark() {
		return this.remark != null ? forJSON(this.remark): null;
	}
	
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	/*
	 * @see com.nortedor.enview.codebase.Codebase#getDomainId()
	 */
	public String getDomainId() {
		return domainId;
	}

	public void setDomainId(String domainId) {
		this.domainId = domainId;
	}

	public String getDomainNm() {
		return this.domainNm != null ? forJSON(this.domainNm): null;
	}
	
	public void setDomainNm(String domainNm) {
		this.domainNm = domainNm;
	}

	public boolean isCreated() {
		return isCreated;
	}

	public void setCreated(boolean isCreated) {
		this.isCreated = isCreated;
	}

	/*
	 * @see com.nortedor.enview.codebase.Codebase#setSortFlag(int)
	 */
	public void setSortFlag(int type) {
		this.type = type;
	}

	/*
	 * @see com.nortedor.enview.codebase.Codebase#setSortItem(int)
	 */
	public void setSortItem(int item) {
		this.item = item;
	}
	
	public int compareTo(Object o) {
		Codebase codebase = (Codebase)o;
		int retInt = 0;
		
		// Only flag 1 and flag 2 order anything. Any other flag, including the default 0, or any
		// item outside 0 to 2, leaves the result at 0, so all elements compare equal and a stable
		// sort keeps their order.
		switch (type) {
		case 1:
			switch (item) {
			case 0:
				// Compares this object's raw field against the other object's getter value, and
				// both must be non-null.
				retInt = code.compareTo(codebase.getCode());
				break;
			case 1:
				retInt = codeName.compareTo(codebase.getCodeName());
				break;
			case 2:
				retInt = codeTag1.compareTo(codebase.getCodeTag());
				break;
			}
			break;
		case 2:
			switch (item) {
			case 0:
				// Negating reverses the order. With code "A" here and "B" in the other object,
				// compareTo gives -1, which is negated to 1, so B sorts before A.
				retInt = code.compareTo(codebase.getCode()) * -1;
				break;
			case 1:
				retInt = codeName.compareTo(codebase.getCodeName()) * -1;
				break;
			case 2:
				retInt = codeTag1.compareTo(codebase.getCodeTag()) * -1;
				break;
			}
			break;
		}
		return retInt;
	}
	
	/**
	 * Returns its input as is. Every String getter but getDomainId passes through here, so
	 * changing this changes what all of them return.
	 */
	public String forJSON(String in) {
		return in;
	}
	
	/**
	 * Lists the key and data fields but leaves out domainNm, isCreated and the sort settings.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("[Codebase] ");
		buffer.append(" SystemCode=\"").append(systemCode).append("\"");
		buffer.append(" CodeId=\"").append(codeId).append("\"");
		buffer.append(" Code=\"").append(code).append("\"");
		buffer.append(" LangKnd=\"").append(langKnd).append("\"");
		buffer.append(" CodeName=\"").append(codeName).append("\"");
		buffer.append(" CodeName2=\"").append(codeName2).append("\"");
		buffer.append(" CodeTag1=\"").append(codeTag1).append("\"");
		buffer.append(" CodeTag2=\"").append(codeTag2).append("\"");
		buffer.append(" Remark=\"").append(remark).append("\"");
		buffer.append(" DomainId=\"").append(domainId).append("\"");
		
		return buffer.toString();
	}
}
