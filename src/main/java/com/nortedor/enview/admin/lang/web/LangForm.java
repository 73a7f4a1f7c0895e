/*
 * Holds the request data for the language admin screen: the fields of one language entry, paging
 * and sort settings, search filters, and result values set after a call. Most string setters
 * ignore null or empty input, so a blank request parameter keeps the earlier value, which is
 * usually null. getSearchCondition turns paging and filters into a query map. getUpdateObject
 * copies the entry fields into a LangVO, and getPrimaryKey builds a LangPK from three of them.
 * setPks parses colon-joined keys into the list that getRemoveKeyList returns.
 */
package com.nortedor.enview.admin.lang.web;

import com.nortedor.enview.admin.lang.service.LangPK;
import com.nortedor.enview.admin.lang.service.LangVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LangForm {

	private String domainId = null;
	private String langKnd = null;
	private String langCd = null;
	private String langDesc = null;
	/**
	 * Starts at the time the form is created, so getUpdateObject sends that time unless
	 * setLangUpdDate4Timestamp replaces it.
	 */
	private Date langUpdDate = new Date(System.currentTimeMillis());
	private String langUpdId = null;

	public String getDomainId() {
		return domainId;
	}
	public void setDomainId(String domainId) {
		// A null or empty value is skipped rather than stored, so the field can be set but not
		// cleared; the other string setters in this form follow the same rule.
		if (domainId != null && domainId.length() > 0)
			this.domainId = domainId;
	}
	public String getLangKnd() {
		return langKnd;
	}
	public void setLangKnd(String langKnd) {
		if (langKnd != null && langKnd.length() > 0)
			this.langKnd = langKnd;
	}
	public String getLangCd() {
		return langCd;
	}
	public void setLangCd(String langCd) {
		if (langCd != null && langCd.length() > 0)
			this.langCd = langCd;
	}
	public String getLangDesc() {
		return langDesc;
	}
	public void setLangDesc(String langDesc) {
		if (langDesc != null && langDesc.length() > 0)
			this.langDesc = langDesc;
	}
	/**
	 * Returns the Date's toString text, and "" only when setLangUpdDate4Timestamp has stored null.
	 */
	public String getLangUpdDate() {
		return langUpdDate != null ? langUpdDate.toString() : "";
	}
	public Date getLangUpdDate4Timestamp() {
		return langUpdDate;
	}
	/**
	 * Unlike the string setters, this one stores null as given.
	 */
	public void setLangUpdDate4Timestamp(Date langUpdDate) {
		this.langUpdDate = langUpdDate;
	}
	public String getLangUpdId() {
		return langUpdId;
	}
	public void setLangUpdId(String langUpdId) {
		if (langUpdId != null && langUpdId.length() > 0)
			this.langUpdId = langUpdId;
	}

	private int pageNo = 1;
	private int pageSize = 10;
	private String sortColumn = null;
	private String sortMethod = "ASC";

	public Integer getPageNo() {
		return pageNo;
	}
	/**
	 * A null value keeps the default of 1; zero or negative values are not checked, so pageNo 0
	 * with pageSize 10 gives startRow -9.
	 */
	public void setPageNo(Integer pageNo) {
		if (pageNo != null)
			this.pageNo = pageNo;
	}
	public Integer getPageSize() {
		return pageSize;
	}
	public void setPageSize(Integer pageSize) {
		if (pageSize != null)
			this.pageSize = pageSize;
	}
	public String getSortColumn() {
		return sortColumn;
	}
	public void setSortColumn(String sortColumn) {
		if (sortColumn != null && sortColumn.length() > 0)
			this.sortColumn = sortColumn;
	}
	public String getSortMethod() {
		return sortMethod;
	}
	/**
	 * Stores null or empty values too, unlike setSortColumn, so the "ASC" default can be lost.
	 */
	public void setSortMethod(String sortMethod) {
		this.sortMethod = sortMethod;
	}
	/**
	 * Rows are 1-based and inclusive: pageNo 3 and pageSize 10 give startRow 21 and endRow 30.
	 */
	public int getStartRow() {
		return (this.pageNo - 1) * this.pageSize + 1;
	}
	public int getEndRow() {
		return this.pageNo * this.pageSize;
	}



	private String domainIdCond = null;
	private String langCdCond = null;
	private String langDescCond = null;

	public String getDomainIdCond() {
		return domainIdCond;
	}
	public void setDomainIdCond(String domainIdCond) {
		if (domainIdCond != null && domainIdCond.length() > 0)
			this.domainIdCond = domainIdCond;
	}
	public String getLangCdCond() {
		return langCdCond;
	}
	public void setLangCdCond(String langCdCond) {
		// A value containing "*" is dropped, which leaves the filter unset; setLangDescCond
		// applies the same rule.
		if (langCdCond != null && langCdCond.length() > 0 && langCdCond.indexOf("*") == -1)
			this.langCdCond = langCdCond;
	}
	public String getLangDescCond() {
		return langDescCond;
	}
	public void setLangDescCond(String langDescCond) {
		if (langDescCond != null && langDescCond.length() > 0 && langDescCond.indexOf("*") == -1)
			this.langDescCond = langDescCond;
	}

	private String resultStatus = null;
	private String failureReason = null;
	private int totalSize = 0;
	private int resultSize = 0;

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

	public LangPK getPrimaryKey() {
		return new LangPK(domainId, langKnd, langCd);
	}


	@SuppressWarnings("unchecked")
  public Map getSearchCondition() {

    // The map gives both a row-range form and a limit/offset form, so a query can use either. With
    // pageNo 2 and pageSize 10 it holds startRow 11, endRow 20, limit 10 and offset 10. pageNo and
    // pageSize are stored as Strings, while the computed values are Integers.
    Map condition = new HashMap();

    condition.put("pageNo", String.valueOf(pageNo));
    condition.put("pageSize", String.valueOf(pageSize));
    condition.put("sortColumn", sortColumn);
    condition.put("sortMethod", sortMethod);
    condition.put("startRow", (pageNo - 1) * pageSize + 1);
    condition.put("endRow", pageNo * pageSize);
    condition.put("limit", pageSize);
    condition.put("offset", (pageNo - 1) * pageSize);
    // A filter key goes into the map only when it is set, so a missing key means no filter on that
    // column.
    if (this.domainIdCond != null) condition.put("domainIdCond", domainIdCond);
    if (this.langCdCond != null) condition.put("langCdCond", langCdCond);
    if (this.langDescCond != null) condition.put("langDescCond", langDescCond);
    if (this.domainId != null) condition.put("domainId", domainId);
    if (this.langCd != null) condition.put("langCd", langCd);

    return condition;
  }

	public LangVO getUpdateObject() {

		LangVO langVO = new LangVO();

		langVO.setDomainId(domainId);
		langVO.setLangKnd(langKnd);
		langVO.setLangCd(langCd);
		langVO.setLangDesc(langDesc);
		langVO.setLangUpdDate(langUpdDate);
		langVO.setLangUpdId(langUpdId);

		return langVO;
	}

	private List removeKeyList = null;

	public List getRemoveKeyList() {
		// When setPks was never called with a non-empty array, this returns a new empty list on
		// each call, and items added to it are not kept.
		return this.removeKeyList != null ? this.removeKeyList : new ArrayList();
	}

	public void setPks(String[] pks) {

		// A null or empty array leaves both pks and removeKeyList as they were.
		if (pks != null && pks.length > 0) {
			this.pks = pks;
			this.removeKeyList = new ArrayList();
			for (int i = 0; i < pks.length; i++) {
				if (pks[i] != null && pks[i].length() > 0) {
					// Each entry must look like "domainId:langKnd:langCd", so "a:b:c" gives
					// LangPK("a","b","c"). Parts after the third are ignored. An entry with fewer
					// than three parts throws ArrayIndexOutOfBoundsException, and empty entries
					// are skipped.
					String[] pk = pks[i].split(":");
					LangPK langPK = new LangPK(pk[0], pk[1], pk[2]);
					this.removeKeyList.add(langPK);
				}
			}
		}
	}

	private String[] pks;

	/**
	 * Lists only the entry fields; paging, filters and result values are left out.
	 */
	public String toString() {

		StringBuffer buffer = new StringBuffer();

		buffer.append("[Lang] ");

		buffer.append(" DomainId=\"").append(this.domainId).append("\"");
		buffer.append(" LangKnd=\"").append(this.langKnd).append("\"");
		buffer.append(" LangCd=\"").append(this.langCd).append("\"");
		buffer.append(" LangDesc=\"").append(this.langDesc).append("\"");
		buffer.append(" LangUpdDate=\"").append(this.langUpdDate).append("\"");
		buffer.append(" LangUpdId=\"").append(this.langUpdId).append("\"");

		return buffer.toString();
	}
}
