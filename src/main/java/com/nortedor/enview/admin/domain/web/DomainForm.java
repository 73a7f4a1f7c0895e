/*
 * Holds the request fields and the response data for a domain administration screen: the domain
 * record's fields, paging and sorting settings, a search condition, related collections, result
 * status and keys chosen for removal. Incoming values reach it through the setters, several of
 * which ignore null or empty input. It then gives its data out three ways: getSearchCondition
 * builds the query parameter map, getUpdateObject copies the record into a DomainVO, and setPks
 * turns the posted key strings into DomainPK objects for a delete.
 */
package com.nortedor.enview.admin.domain.web;

import com.nortedor.enview.admin.domain.service.DomainPK;
import com.nortedor.enview.admin.domain.service.DomainVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DomainForm {
	/**
	 * Starts at 0 and setDomainId accepts null; getPrimaryKey and getUpdateObject pass the value
	 * on unchanged.
	 */
	private Integer domainId = 0;
	private String domainCode = null;
	private String domain = null;
	private String domainNm = null;
	private String pagePath = null;
	private String useYn = null;
	private String updUserId = null;
	private String loginPage = null;
	/**
	 * Set to the moment the form is created, so getUpdateObject sends that time unless one of the
	 * updDatim setters replaces it.
	 */
	private java.util.Date updDatim = new java.util.Date(System.currentTimeMillis());

	public Integer getDomainId() {
		return domainId;
	}

	public void setDomainId(Integer aDomainId) {
		domainId = aDomainId;
	}

	public String getDomainCode() {
		return domainCode;
	}

	public void setDomainCode(String aDomainCode) {
		domainCode = aDomainCode;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String aDomain) {
		// A null or empty value is ignored and the earlier value is kept. The setters for
		// pagePath, useYn, updUserId and sortColumn follow the same rule.
		if (aDomain != null && aDomain.length() > 0) {
			domain = aDomain;
		}
	}

	public String getPagePath() {
		return pagePath;
	}

	public void setPagePath(String aPagePath) {
		if (aPagePath != null && aPagePath.length() > 0) {
			pagePath = aPagePath;
		}
	}

	public String getUseYn() {
		return useYn;
	}

	public void setUseYn(String aUseYn) {
		if (aUseYn != null && aUseYn.length() > 0) {
			useYn = aUseYn;
		}
	}

	public String getUpdUserId() {
		return updUserId;
	}

	public void setUpdUserId(String aUpdUserId) {
		if (aUpdUserId != null && aUpdUserId.length() > 0) {
			updUserId = aUpdUserId;
		}
	}

	public String getLoginPage() {
		return loginPage;
	}

	public void setLoginPage(String aLoginPage) {
		loginPage = aLoginPage;
	}

	public String getUpdDatim() {
		// Gives Date.toString text, or an empty string once a setter has stored null.
		return (updDatim != null) ? updDatim.toString() : "";
	}

	public java.util.Date getUpdDatim4Timestamp() {
		return updDatim;
	}

	/**
	 * This setter and setUpdDatim4Date write the same field, so the last call wins.
	 */
	public void setUpdDatim4Timestamp(java.util.Date aUpdDatim) {
		updDatim = aUpdDatim;
	}

	public java.util.Date getUpdDatim4Date() {
		return updDatim;
	}

	public void setUpdDatim4Date(java.util.Date aUpdDatim) {
		updDatim = aUpdDatim;
	}

	public String getDomainNm() {
		return domainNm;
	}

	public void setDomainNm(String aDomainNm) {
		domainNm = aDomainNm;
	}

	/**
	 * Paging starts at page 1 with 10 rows; page numbers count from 1 and are not range-checked.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	private String sortColumn = null;
	private String sortMethod = "ASC";

	public Integer getPageNo() {
		return pageNo;
	}

	/**
	 * A null argument keeps the current page; setPageSize behaves the same way.
	 */
	public void setPageNo(Integer aPageNo) {
		if (aPageNo != null) {
			pageNo = aPageNo.intValue();
		}
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer aPageSize) {
		if (aPageSize != null) {
			pageSize = aPageSize.intValue();
		}
	}

	public String getSortColumn() {
		return sortColumn;
	}

	public void setSortColumn(String aSortColumn) {
		if (aSortColumn != null && aSortColumn.length() > 0) {
			sortColumn = aSortColumn;
		}
	}

	public String getSortMethod() {
		return sortMethod;
	}

	public void setSortMethod(String aSortMethod) {
		// Unlike setSortColumn, this accepts null or empty, and that value then goes into the
		// search map as is.
		sortMethod = aSortMethod;
	}

	public int getStartRow() {
		// The row range is inclusive and counts from 1: page 3 with size 10 gives rows 21 to 30.
		return (this.pageNo - 1) * this.pageSize + 1;
	}

	public int getEndRow() {
		return this.pageNo * this.pageSize;
	}

	private String domainCond = null;

	public String getDomainCond() {
		return domainCond;
	}

	public void setDomainCond(String aDomainCond) {
		if (aDomainCond != null && aDomainCond.length() > 0) {
			// A value that contains '*' is dropped, and the earlier condition stays.
			if (aDomainCond.indexOf("*") == -1) {
				domainCond = aDomainCond;
			}
		}
	}

	private java.util.Collection aDomainLangList = null;
	private java.util.Collection aDomainPrincipalList = null;
	private java.util.Collection aDomainPortletList = null;

	public java.util.Collection getDomainLang() {
		return aDomainLangList;
	}

	public void setDomainLang(java.util.Collection aDomainLangList) {
		this.aDomainLangList = aDomainLangList;
	}

	public java.util.Collection getDomainPrincipal() {
		return aDomainPrincipalList;
	}

	public void setDomainPrincipal(java.util.Collection aDomainPrincipalList) {
		this.aDomainPrincipalList = aDomainPrincipalList;
	}

	public java.util.Collection getDomainPortlet() {
		return aDomainPortletList;
	}

	public void setDomainPortlet(java.util.Collection aDomainPortletList) {
		this.aDomainPortletList = aDomainPortletList;
	}

	private String resultStatus = null;
	private String failureReason = null;
	private int totalSize = 0;
	private int resultSize = 0;

	public String getResultStatus() {
		return resultStatus;
	}

	public void setResultStatus(String aResultStatus) {
		resultStatus = aResultStatus;
	}

	public String getFailureReason() {
		return failureReason;
	}

	public void setFailureReason(String aFailureReason) {
		failureReason = aFailureReason;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int aTotalSize) {
		totalSize = aTotalSize;
	}

	public int getResultSize() {
		return resultSize;
	}

	public void setResultSize(int aResultSize) {
		resultSize = aResultSize;
	}

	private String[] pks;

	public DomainPK getPrimaryKey() {
		return new DomainPK(domainId);
	}

	public Map getSearchCondition() {
		Map condition = new HashMap();
		// pageNo and pageSize are stored as Strings, while startRow, endRow, limit and offset are
		// stored as Integers. The offset counts from 0, so page 3 with size 10 gives offset 20 and
		// limit 10.
		condition.put("pageNo", String.valueOf(this.pageNo));
		condition.put("pageSize", String.valueOf(this.pageSize));
		condition.put("sortColumn", sortColumn);
		condition.put("sortMethod", sortMethod);
		condition.put("startRow", (this.pageNo - 1) * this.pageSize + 1);
		condition.put("endRow", this.pageNo * this.pageSize);
		condition.put("limit", this.pageSize);
		condition.put("offset", (this.pageNo - 1) * this.pageSize);
		// The key is left out when no condition has been set, so a query can test for whether it
		// is present.
		if (domainCond != null) {
			condition.put("domainCond", domainCond);
		}
		return condition;
	}

	public DomainVO getUpdateObject() {
		// Copies the record fields only; paging, the search condition and the collections are not
		// part of the VO.
		DomainVO domainVO = new DomainVO();
		domainVO.setDomainId(domainId);
		domainVO.setDomainCode(domainCode);
		domainVO.setDomain(domain);
		domainVO.setPagePath(pagePath);
		domainVO.setUseYn(useYn);
		domainVO.setLoginPage(loginPage);
		domainVO.setUpdUserId(updUserId);
		domainVO.setUpdDatim(updDatim);
		domainVO.setDomainNm(domainNm);
		return domainVO;
	}

	private List removeKeyList = null;

	public List getRemoveKeyList() {
		// With no keys set, each call returns a new empty list, so items added to it are not kept.
		return (removeKeyList != null) ? removeKeyList : new ArrayList();
	}

	// Each key has the form "domainId[:...]"; only the part before the first ':' is used.
	public void setPks(String[] pks) {
		// A null or empty array leaves the earlier list alone. Otherwise the list is rebuilt and
		// blank entries are skipped. For example, "12:x" yields DomainPK(12). A non-numeric first
		// part makes Integer.valueOf throw NumberFormatException.
		if (pks != null && pks.length > 0) {
			this.pks = pks;
			removeKeyList = new ArrayList();
			for (int i = 0; i < pks.length; i++) {
				if (pks[i] != null && pks[i].length() > 0) {
					String[] pk = pks[i].split(":");
					DomainPK domainPK = new DomainPK(Integer.valueOf(pk[0]));
					removeKeyList.add(domainPK);
				}
			}
		}
	}

	/**
	 * Lists only the id, domain, page path, use flag, updater and update time.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("[Domain] ");
		buffer.append(" DomainId=\"").append(domainId).append("\"");
		buffer.append(" Domain=\"").append(domain).append("\"");
		buffer.append(" PagePath=\"").append(pagePath).append("\"");
		buffer.append(" UseYn=\"").append(useYn).append("\"");
		buffer.append(" UpdUserId=\"").append(updUserId).append("\"");
		buffer.append(" UpdDatim=\"").append(updDatim).append("\"");
		return buffer.toString();
	}

}
