package com.nortedor.enview.admin.domain.web;

import java.util.ArrayList;
import java.util.List;

/**
 * Form bean for linking principals to a domain: the domain id and the DomainPrincipalPK keys to add.
 */
public class DomainPrincipalForm {
	private Integer domainId = null;
	private List updateKeyList = null;

	public Integer getDomainId() {
		return domainId;
	}

	public void setDomainId(Integer aDomainId) {
		this.domainId = aDomainId;
	}

	public List getUpdateKeyList() {
		// Never returns null. Until a list is set, each call returns a new empty list, so anything
		// added to that list is not kept.
		return (updateKeyList != null) ? updateKeyList : new ArrayList();
	}

	public void setUpdateKeyList(List updateKeyList) {
		this.updateKeyList = updateKeyList;
	}
}
