/*
 * Looks up portal domains: the current one, the one for a request, one by id, or the whole list.
 * setModifyMenu records a menu change for a principal in a domain.
 */
package com.nortedor.enview.domain;

import com.nortedor.enview.exception.BaseException;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * The portal's domains, cached.
 */
public interface EnviewDomainManager {

	public DomainInfo getDomain();

	public DomainInfo getDomain(HttpServletRequest request);

	public DomainInfo getDomain(String domainId);

	public List getDomainList();

	public void setModifyMenu(int domainId, int principalId, boolean isModify, String principalType) throws BaseException;
}
