/*
 * Adds paged listing, lookup by key, insert, update, and single or bulk delete of security
 * policies to the operations inherited from SecurityPolicyServiceDAC. Each method throws
 * BaseException on failure.
 */
package com.nortedor.enview.admin.security.service;

import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.security.SecurityPolicyServiceDAC;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface SecurityPolicyService extends SecurityPolicyServiceDAC {
    public Collection findByPage(Map secondaryQuery) throws BaseException;

    public SecurityPolicyVO detail(SecurityPolicyPK securityPolicyPK, boolean lazyGet) throws BaseException;

    public void insert(SecurityPolicyVO securityPolicyVO) throws BaseException;

    public void update(SecurityPolicyVO securityPolicyVO) throws BaseException;

    public void delete(SecurityPolicyVO securityPolicyVO) throws BaseException;

    public void delete(SecurityPolicyPK securityPolicyPK, boolean lazyRemove) throws BaseException;

    /**
     * Takes a list of policy keys and removes them together.
     */
    public void delete(List removeKeys, boolean lazyRemove) throws BaseException;
}
