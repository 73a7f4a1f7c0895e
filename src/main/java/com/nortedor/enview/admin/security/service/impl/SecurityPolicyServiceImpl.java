/*
 * Serves security policies by delegating to SecurityPolicyDAO, which is injected through its
 * setter and must be set before use. findAll turns each stored policy into a SecurityPolicy with a
 * URL-prefix pattern flag. findByPage loads a page of keys and then each full record. insert draws
 * a new id from the IdGenerator fetched from the component manager at construction, and every
 * method wraps any exception in a BaseException.
 */
package com.nortedor.enview.admin.security.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.security.service.SecurityPolicyPK;
import com.nortedor.enview.admin.security.service.SecurityPolicyService;
import com.nortedor.enview.admin.security.service.SecurityPolicyVO;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.idgenerator.IdGenerator;
import com.nortedor.enview.security.SecurityPolicy;
import com.nortedor.enview.security.impl.SecurityPolicyImpl;
import com.nortedor.enview.util.ResultSetList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SecurityPolicyServiceImpl implements SecurityPolicyService {

    private final Log log = LogFactory.getLog(getClass());

    private IdGenerator idGenerator = null;

    private SecurityPolicyDAO securityPolicyDAO;

    public SecurityPolicyServiceImpl() {
        // Looks up the IdGenerator once per instance, so the component manager must already hold
        // it when this class is constructed.
        idGenerator = (IdGenerator) Enview.getComponentManager().getComponent("IdGenerator");
    }

    public void setSecurityPolicyDAO(SecurityPolicyDAO securityPolicyDAO) {
        this.securityPolicyDAO = securityPolicyDAO;
    }

    public List findAll() throws BaseException {
        List resultList = new ArrayList();
        try {
            List result = securityPolicyDAO.findAll();
            
            Iterator it = result.iterator();
            while (it.hasNext()) {
	            SecurityPolicyVO securityPolicyVO = (SecurityPolicyVO) it.next(); 
	            SecurityPolicy securityPolicy = new SecurityPolicyImpl();
	            securityPolicy.setPolicyId(String.valueOf(securityPolicyVO.getPolicyId()));
	            securityPolicy.setIpAddress(securityPolicyVO.getIpaddress());
	            securityPolicy.setAuthMethod(securityPolicyVO.getAuthMethod());
	            securityPolicy.setAllow(securityPolicyVO.getIsAllow());

				securityPolicy.setEnabled(securityPolicyVO.getIsEnabled());
	            securityPolicy.setStartDate(securityPolicyVO.getStartDate());
	            securityPolicy.setEndDate(securityPolicyVO.getEndDate());
	            // resUrl must not be null here, or lastIndexOf throws and the whole call fails as
	            // a BaseException.
	            String resUrl = securityPolicyVO.getResUrl();
	            // A '*' in the URL makes the part before the last '*' a pattern
	            if (resUrl.lastIndexOf("*") > -1) {
	                securityPolicy.setResUrl(resUrl.substring(0, resUrl.lastIndexOf("*")));
	                securityPolicy.setPattern(true);
	            } else {
	                securityPolicy.setResUrl(resUrl);
	                securityPolicy.setPattern(false);
	            }
	            resultList.add(securityPolicy);
            }
            return resultList;
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }
    
    /**
     * Counts all matching policies first, then fetches one page of keys and loads each policy with
     * its own detail query, so a page of n rows costs n + 2 queries. The total count is stored on
     * the ResultSetList next to the page.
     */
    public Collection findByPage(Map paramMap) throws BaseException {
        ResultSetList resultList = new ResultSetList();
        try {
            int totalCount = securityPolicyDAO.getTotalCount(paramMap);
            List keys = securityPolicyDAO.findByPage(paramMap);
            Iterator it = keys.iterator();
            while (it.hasNext()) {
                resultList.add(securityPolicyDAO.detail((SecurityPolicyPK) it.next()));
            }
            resultList.setTotalCount(totalCount);
            return resultList;
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /**
     * Returns null when no row has this key, as the DAO's queryForObject does.
     */
    public SecurityPolicyVO detail(SecurityPolicyPK securityPolicyPK, boolean lazyGet) throws BaseException {
        SecurityPolicyVO securityPolicyVO = null;
        try {
            securityPolicyVO = securityPolicyDAO.detail(securityPolicyPK);
            return securityPolicyVO;
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }    

    public void insert(SecurityPolicyVO securityPolicyVO) throws BaseException {
        try {
            // Replaces any policy id already on the value object with the generator's next integer
            // id for SECURITY_POLICY, so the caller sees the assigned id on the same object.
            securityPolicyVO.setPolicyId(idGenerator.getNextIntegerId("SECURITY_POLICY"));
            securityPolicyDAO.insert(securityPolicyVO);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    public void update(SecurityPolicyVO securityPolicyVO) throws BaseException {
        try {
            securityPolicyDAO.update(securityPolicyVO);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    public void delete(SecurityPolicyVO securityPolicyVO) throws BaseException {
        try {
            // Deletes by the key built from the object's policy id; the other fields play no part.
            securityPolicyDAO.delete(securityPolicyVO.getPrimaryKey());
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    public void delete(SecurityPolicyPK securityPolicyPK, boolean lazyRemove) throws BaseException {
        try {
            securityPolicyDAO.delete(securityPolicyPK);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    public void delete(List removeKeys, boolean lazyRemove) throws BaseException {
        try {
            // Hands the whole list to the DAO's batched delete, so all keys go out in one batch.
            securityPolicyDAO.delete(removeKeys);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

}
