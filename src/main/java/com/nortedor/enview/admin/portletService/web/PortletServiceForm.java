/*
 * Carries a portlet service's fields, paging and sort settings, search filter, result counts and
 * delete keys between the web layer and the service layer. Callers fill it through setters and
 * then read one of three outputs. getPrimaryKey gives the key for one record, getUpdateObject
 * gives a PortletServiceVO holding every service field, and getSearchCondition gives a map of
 * paging and filter values. For bulk deletion, callers read getRemoveKeyList after setPks. Most
 * string setters ignore null or empty input, so such a field keeps its prior value instead of
 * being cleared.
 */
package com.nortedor.enview.admin.portletService.web;

import com.nortedor.enview.admin.portletService.service.PortletServicePK;
import com.nortedor.enview.admin.portletService.service.PortletServiceVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PortletServiceForm {

	// PortletService

	/** 서비스ID */
	private String serviceId = null;

	/** 서비스명 */
	private String serviceName = null;

	/** 서비스종류 */
	private String serviceType = null;

	/** 서비스 Data Type */
	private String dataType = null;

	/** 컬럼 구분자 */
	private String colDel = null;

	/** 로우 구분자 */
	private String rowDel = null;

	/** Grid 시 Title 유무 */
	private Boolean titleYn = false;

	/** 서비스Url */
	private String dataUrl = null;

	/** JNDI Name */
	private String jndiName = null;

	/** 사용자 파라미터 */
	private String userParam = null;

	/** 포틀릿 파라미터 */
	private String portletParam = null;

	/** SQL */
	private String dbSql = null;

	/** max cache time */
	private String maxCacheTime = null;

	/** max cache size */
	private String maxCacheSize = null;

	public String getServiceId() {
		return serviceId;
	}

	/**
	 * Null or empty input is ignored and the old value kept. The setters for serviceName,
	 * serviceType, dataType, colDel, rowDel, dataUrl, jndiName, userParam, dbSql and sortColumn
	 * follow the same rule, so none of those fields can be cleared through its setter.
	 */
	public void setServiceId(String serviceId) {
		if (serviceId != null && serviceId.length() > 0) {
			this.serviceId = serviceId;
		}
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		if (serviceName != null && serviceName.length() > 0) {
			this.serviceName = serviceName;
		}
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		if (serviceType != null && serviceType.length() > 0) {
			this.serviceType = serviceType;
		}
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		if (dataType != null && dataType.length() > 0) {
			this.dataType = dataType;
		}
	}

	public String getColDel() {
		return colDel;
	}

	public void setColDel(String colDel) {
		if (colDel != null && colDel.length() > 0) {
			this.colDel = colDel;
		}
	}

	public String getRowDel() {
		return rowDel;
	}

	public void setRowDel(String rowDel) {
		if (rowDel != null && rowDel.length() > 0) {
			this.rowDel = rowDel;
		}
	}

	public Boolean getTitleYn() {
		return titleYn;
	}

	/**
	 * Unlike the string setters, this stores whatever is passed, including null, which replaces
	 * the false default.
	 */
	public void setTitleYn(Boolean titleYn) {
		this.titleYn = titleYn;
	}

	public String getDataUrl() {
		return dataUrl;
	}

	public void setDataUrl(String dataUrl) {
		if (dataUrl != null && dataUrl.length() > 0) {
			this.dataUrl = dataUrl;
		}
	}

	public String getJndiName() {
		return jndiName;
	}

	public void setJndiName(String jndiName) {
		if (jndiName != null && jndiName.length() > 0) {
			this.jndiName = jndiName;
		}
	}

	public String getUserParam() {
		return userParam;
	}

	public void setUserParam(String userParam) {
		if (userParam != null && userParam.length() > 0) {
			this.userParam = userParam;
		}
	}

	public String getPortletParam() {
		return portletParam;
	}

	/**
	 * Stores the value as given, so null or empty input does clear this field.
	 */
	public void setPortletParam(String portletParam) {
		this.portletParam = portletParam;
	}

	public String getDbSql() {
		return dbSql;
	}

	public void setDbSql(String dbSql) {
		if (dbSql != null && dbSql.length() > 0) {
			this.dbSql = dbSql;
		}
	}

	/** primary key set*/
	private String[] pks;

	/** 현재 페이지 번호 */
	private int pageNo = 1;

	/** 페이지 당 레코드 수 */
	private int pageSize = 10;

	/** 정렬항목 */
	private String sortColumn = null;

	/** 정렬방향 */
	private String sortMethod = "ASC";

	/** 검색항목 */
	private String searchField = null;

	/**
	 * The int field is boxed on return and starts at 1.
	 */
	public Integer getPageNo() {
		return pageNo;
	}

	/**
	 * A null page number leaves the current value (default 1); zero or negative numbers are stored
	 * as given.
	 */
	public void setPageNo(Integer pageNo) {
		if (pageNo != null) {
			this.pageNo = pageNo.intValue();
		}
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		if (pageSize != null) {
			this.pageSize = pageSize.intValue();
		}
	}

	public String getSortColumn() {
		return sortColumn;
	}

	public void setSortColumn(String sortColumn) {
		if (sortColumn != null && sortColumn.length() > 0) {
			this.sortColumn = sortColumn;
		}
	}

	public String getSortMethod() {
		return sortMethod;
	}

	/**
	 * Stored as given, so null replaces the ASC default.
	 */
	public void setSortMethod(String sortMethod) {
		this.sortMethod = sortMethod;
	}

	/**
	 * First row of the page, counting from 1: pageNo 3 and pageSize 10 give (2*10)+1 = 21.
	 */
	public int getStartRow() {
		return ((pageNo - 1) * pageSize) + 1;
	}

	/**
	 * Last row of the page, inclusive: pageNo 3 and pageSize 10 give 30.
	 */
	public int getEndRow() {
		return (pageNo * pageSize);
	}

	public String getSearchField() {
		return searchField;
	}

	public void setSearchField(String searchField) {
		this.searchField = searchField;
	}

	/** Service 수행결과 */
	private String resultStatus = null;

	/** Service 수행실패 사유 */
	private String failureReason = null;

	/** 검색조건에 해당하는 전체 레코드 수 */
	private int totalSize = 0;

	/** 검색조건에 해당하여 조회된 페이지 사이즈 */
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

	public PortletServicePK getPrimaryKey() {
		return new PortletServicePK(serviceId);
	}

	/**
	 * Builds a new map on each call from the current paging, sort and filter fields. It offers the
	 * same page in both a row-range form and a limit/offset form.
	 */
	public Map getSearchCondition() {
		Map condition = new HashMap();

		// pageNo and pageSize go in as strings, while the row, limit and offset values below go in
		// as boxed Integers.
		condition.put("pageNo", String.valueOf(pageNo));
		condition.put("pageSize", String.valueOf(pageSize));
		condition.put("sortColumn", sortColumn);
		condition.put("sortMethod", sortMethod);

		condition.put("startRow", ((pageNo - 1) * pageSize) + 1);
		condition.put("endRow", (pageNo * pageSize));

		// With pageNo 3 and pageSize 10 this gives limit 10 and offset 20, the zero-based index of
		// row 21.
		condition.put("limit", pageSize);
		condition.put("offset", (pageNo - 1) * pageSize);

		// The searchField key is present only when a non-empty filter is set, whereas sortColumn
		// and sortMethod are put even when null.
		if (searchField != null && searchField.length() > 0) {
			condition.put("searchField", searchField);
		}
		return condition;
	}

	/**
	 * Copies every service field, including the cache settings, into a new PortletServiceVO;
	 * paging, search and result fields are left out.
	 */
	public PortletServiceVO getUpdateObject() {
		PortletServiceVO PortletServiceVO = new PortletServiceVO();
		PortletServiceVO.setServiceId(serviceId);
		PortletServiceVO.setServiceName(serviceName);
		PortletServiceVO.setServiceType(serviceType);
		PortletServiceVO.setDataType(dataType);
		PortletServiceVO.setColDel(colDel);
		PortletServiceVO.setRowDel(rowDel);
		PortletServiceVO.setTitleYn(titleYn);
		PortletServiceVO.setDataUrl(dataUrl);
		PortletServiceVO.setJndiName(jndiName);
		PortletServiceVO.setUserParam(userParam);
		PortletServiceVO.setPortletParam(portletParam);
		PortletServiceVO.setDbSql(dbSql);
		PortletServiceVO.setMaxCacheTime(maxCacheTime);
		PortletServiceVO.setMaxCacheSize(maxCacheSize);
		return PortletServiceVO;
	}

	/**삭제할 Primary Key 목록*/
	private List removeKeyList = null;

	/**
	 * When setPks has not stored a list, each call returns a new empty list, so items added to it
	 * are not kept.
	 */
	public List getRemoveKeyList() {
		return (removeKeyList != null) ? removeKeyList : new ArrayList();
	}

	/**
	 * Null or empty arrays are ignored and leave any earlier key list in place; otherwise the list
	 * is rebuilt from scratch.
	 */
	public void setPks(String[] pks) {

		if (pks != null && pks.length > 0) {
			this.pks = pks;

			this.removeKeyList = new ArrayList();
			PortletServicePK PortletServicePK;
			for (int i = 0; i < pks.length; i++) {
				// Null or empty entries are skipped, so the list can be shorter than pks.
				if (pks[i] != null && pks[i].length() > 0) {
					// Only the part before the first colon becomes the key: "svc01:x" yields a key
					// for "svc01".
					String[] pk = pks[i].split(":");
					PortletServicePK = new PortletServicePK(pk[0]);
					removeKeyList.add(PortletServicePK);
				}
			}
		}
	}

	/**
	 * Lists the service fields for logging; the cache settings are not included.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("[PortletService] ");
		buffer.append(" ServiceId=\"").append(serviceId).append("\"");
		buffer.append(" ServiceName=\"").append(serviceName).append("\"");
		buffer.append(" ServiceType=\"").append(serviceType).append("\"");
		buffer.append(" DataType=\"").append(dataType).append("\"");
		buffer.append(" ColDel=\"").append(colDel).append("\"");
		buffer.append(" RowDel=\"").append(rowDel).append("\"");
		buffer.append(" TitleYn=\"").append(titleYn).append("\"");
		buffer.append(" DataUrl=\"").append(dataUrl).append("\"");
		buffer.append(" JndiName=\"").append(jndiName).append("\"");
		buffer.append(" UserParam=\"").append(userParam).append("\"");
		buffer.append(" PortletParam=\"").append(portletParam).append("\"");
		buffer.append(" DbSql=\"").append(dbSql).append("\"");
		return buffer.toString();
	}

	public String getMaxCacheTime() {
		return maxCacheTime;
	}

	public void setMaxCacheTime(String maxCacheTime) {
		this.maxCacheTime = maxCacheTime;
	}

	public String getMaxCacheSize() {
		return maxCacheSize;
	}

	public void setMaxCacheSize(String maxCacheSize) {
		this.maxCacheSize = maxCacheSize;
	}

}
