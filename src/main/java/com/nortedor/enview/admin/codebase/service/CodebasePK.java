/*
 * Holds the key fields that pick out one code row (system code, domain id, code id, code and
 * langKnd). The DAO key lookups and deletes take it as their parameter object, and
 * CodebaseVO.getPrimaryKey builds one from a VO's current fields.
 */
package com.nortedor.enview.admin.codebase.service;

public class CodebasePK {
	private String systemCode = null;
	private String codeId = null;
	private String code = null;
	private String langKnd = null;
	private String domainId = null;

	public CodebasePK() {

	}
	
	/**
	 * Argument order puts domainId second, unlike the CodebaseVO constructor, where it comes last.
	 */
	public CodebasePK(String systemCode, String domainId, String codeId, String code, String langKnd) {
		this();
		this.systemCode = systemCode;
		this.codeId = codeId;
		this.code = code;
		this.langKnd = langKnd;
		this.domainId = domainId;
	}
	
	public String getSystemCode() {
		return systemCode;
	}

	public void setSystemCode(String systemCode) {
		this.systemCode = systemCode;
	}

	public String getCodeId() {
		return codeId;
	}

	public void setCodeId(String codeId) {
		// Null or empty input is ignored and the previous value is kept. The other guarded setters
		// below behave the same way, but setSystemCode has no guard, and the constructor assigns
		// all five fields exactly as given.
		if (codeId != null && codeId.length() > 0) this.codeId = codeId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		if (code != null && code.length() > 0) this.code = code;
	}

	public String getLangKnd() {
		return langKnd;
	}

	public void setLangKnd(String langKnd) {
		if (langKnd != null && langKnd.length() > 0) this.langKnd = langKnd;
	}
	
	public String getDomainId() {
		return domainId;
	}

	public void setDomainId(String domainId) {
		if (domainId != null && domainId.length() > 0) this.domainId = domainId;
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("[Codebase] ");
		buffer.append(" SystemCode=\"").append(systemCode).append("\"");
		buffer.append(" DomainId=\"").append(domainId).append("\"");
		buffer.append(" CodeId=\"").append(codeId).append("\"");
		buffer.append(" Code=\"").append(code).append("\"");
		buffer.append(" LangKnd=\"").append(langKnd).append("\"");
		
		return buffer.toString();
	}
}
