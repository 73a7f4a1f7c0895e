/*
 * Holds one language entry: domain, kind, code, description, last update date and updater, plus a
 * domain name that the service fills in. Two sets of accessors read the same fields. The getLang*
 * getters turn null into "" and then pass the value through forJSON. The short-named ones
 * (getKind, getDesc, getUpdDate, getUpdId) return the raw fields. The domain id reads as "0" when
 * unset, and that value feeds the composite key text.
 */
package com.nortedor.enview.admin.lang.service;

import com.nortedor.enview.multiresource.MultiResource;
import com.nortedor.enview.util.DateUtil;

import java.util.Date;

/**
 * <pre>
 * 1.개요
 * 용어집 정보를 담는 객체
 * </pre>
 *
 */
public class LangVO implements MultiResource{
	/**
	 * Stored and returned only through isCreated and setCreated; nothing here sets it.
	 */
	private boolean isCreated			= false;
	
	private String domainId		= null;
	private String langKnd		= null;
	private String langCd		= null;
	private String langDesc		= null;

	private String domainNm 	= null;
	

	/*----------------------------------------------------------
	Master Info
	----------------------------------------------------------*/
	private Date   langUpdDate		= null;
	private String langUpdId		= null;


	/* ----------------------------------------------------------
	 * Constructors
	 * ---------------------------------------------------------- */
	public LangVO()
	{
	}
	
	
	public LangVO(String domainId,  String langKnd, String langCd) {
		this();
		this.domainId = domainId;
		this.langKnd = langKnd;
		this.langCd = langCd;
	}


	/**
	 * Builds a fresh key from the raw fields, so a null domainId stays null in the key rather than
	 * becoming the "0" that getDomainId reports.
	 */
	public LangPK getPrimaryKey() {
		LangPK langPK = new LangPK(domainId, langKnd, langCd);
		return langPK;
	}
	

	public String getDomainId() {
		// A null domain is reported as "0", and this value also reaches getKey, getCd and the
		// service's domain lookup and edit check.
		return domainId == null ? "0" : domainId;
	}


	public void setDomainId(String domainId) {
		this.domainId = domainId;
	}

	/**
	 * Stores the decimal text of the number, e.g. 12 becomes "12".
	 */
	public void setDomainId(int domainId) {
		this.domainId = Integer.toString(domainId);
	}

	public String getDomainNm() {
		return domainNm;
	}


	public void setDomainNm(String domainNm) {
		this.domainNm = domainNm;
	}


	public String getLangKnd() {
		// Null becomes the empty string, so callers of this getter never see null.
		return langKnd != null ? forJSON(langKnd) : "";
	}


	public void setLangKnd(String langKnd) {
		this.langKnd = langKnd;
	}


	public String getLangCd() {
		return langCd != null ? forJSON(langCd) : "";
	}


	public void setLangCd(String langCd) {
		this.langCd = langCd;
	}

	public String getLangDesc() {
		return langDesc != null ? forJSON(langDesc) : "";
	}

	public void setLangDesc(String langDesc) {
		this.langDesc = langDesc;
	}
	
	public Date getLangUpdDate() {
		return langUpdDate;
	}


	public void setLangUpdDate(Date updDate) {
		this.langUpdDate = updDate;
	}
	public String getLangUpdDateByFormat() {
		// Formats the update date with the pattern year-month-day hour:minute:second, e.g.
		// "2000-01-31 13:05:00".
		return DateUtil.toString(langUpdDate, "yyyy-MM-dd HH:mm:ss");
	}
	
	public String getLangUpdId() {
		return langUpdId != null ? forJSON(langUpdId) : "";
	}


	public void setLangUpdId(String updId) {
		this.langUpdId = updId;
	}

	public String getCacheKey() {
		return getKey();
	}
	
	public String getKey() {
		// The key is the code, a dot, then the domain id. With code "ko" and a null domain this
		// gives "ko.0", and a null code becomes the literal text "null" through String.valueOf.
		return new StringBuilder(String.valueOf(langCd)).append(".").append(getDomainId()).toString();
	}
	
	/**
	 * Returns the same composite text as getKey, not the raw code that setCd stores.
	 */
	public String getCd() {
		return new StringBuilder(String.valueOf(langCd)).append(".").append(getDomainId()).toString();
	}
	
	public void setCd(String cd) {
		langCd = cd;
	}
	
	public String getDesc() {
		return langDesc;
	}
	
	public void setDesc(String desc) {
		langDesc = desc;
	}
	
	/**
	 * The short-named getters skip the null-to-empty substitution done by the getLang* getters.
	 */
	public String getKind() {
		return langKnd;
	}
	
	public void setKind(String kind) {
		langKnd = kind;
	}
	
	public Date getUpdDate() {
		return langUpdDate;
	}
	
	public void setUpdDate(Date updDate) {
		langUpdDate = updDate;
	}
	
	public String getUpdId() {
		return langUpdId;
	}
	
	public void setUpdId(String updId) {
		langUpdId = updId;
	}
	
	public boolean isCreated() {
		return isCreated;
	}
	
	public void setCreated(boolean created) {
		isCreated = created;
	}

	public String forJSON(String value) {
		return value;
	}
	
	/**
	 * Unlike the getters, this prints the raw fields, so unset values appear as "null".
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("[Lang] ");
		buffer.append(" DomainId=\"").append(domainId).append("\"");
		buffer.append(" LangKnd=\"").append(langKnd).append("\"");
		buffer.append(" LangCd=\"").append(langCd).append("\"");
		buffer.append(" LangDesc=\"").append(langDesc).append("\"");
		buffer.append(" LangUpdDate=\"").append(langUpdDate).append("\"");
		buffer.append(" LangUpdId=\"").append(langUpdId).append("\"");
		return buffer.toString();
	}
	
}
