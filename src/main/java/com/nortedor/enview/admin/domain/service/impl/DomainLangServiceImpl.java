/*
 * Service layer over DomainLangDAO that turns key lists into DomainLangVO records and wraps
 * failures in BaseException. Listing methods fetch keys first and then load each record with its
 * own detail call, so n keys cost n+1 queries. findByPage also runs the count query, so the
 * returned ResultSetList carries the full total. The DAO is injected through setDomainLangDAO and
 * must be set before any other method is called.
 */
package com.nortedor.enview.admin.domain.service.impl;

import com.nortedor.enview.admin.domain.service.DomainLangPK;
import com.nortedor.enview.admin.domain.service.DomainLangService;
import com.nortedor.enview.admin.domain.service.DomainLangVO;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.util.ResultSetList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DomainLangServiceImpl implements
		DomainLangService {

	private final Log log = LogFactory.getLog( getClass() );

	private DomainLangDAO domainLangDAO ;

	public void setDomainLangDAO(DomainLangDAO domainLangDAO){
		this.domainLangDAO = domainLangDAO;
	}

	public Collection findAll() throws BaseException{
		// Not inside try, so a DataAccessException from the DAO reaches the caller unwrapped, as
		// it is unchecked.
		return domainLangDAO.findAll() ;
	}

	public Collection findByMaster(Map paramMap, boolean lazyRetrieve) throws BaseException{
		List results = new ArrayList() ;

		try {
			// Keys come back in the statement's order and each is cast to DomainLangPK, so results
			// keep that order; any failure partway through discards the partial list and throws.
			List keys = domainLangDAO.findByMaster(paramMap) ;
			for (Iterator it = keys.iterator(); it.hasNext(); ) {
				DomainLangVO domainLangVO = domainLangDAO.detail((DomainLangPK) it.next()) ;
				results.add(domainLangVO) ;
			}

		} catch (Exception e) {
			throw new BaseException(e);
		}

		return results ;
	}

	public Collection findByPage(Map paramMap) throws BaseException {
		ResultSetList resultList = new ResultSetList() ;
		int totalCount = 0 ;

		try {
			// The count query and the page query share paramMap, so the total covers the whole
			// filtered set while the list holds one page, for example a total of 37 with 10
			// records loaded.
			totalCount = domainLangDAO.getTotalCount(paramMap) ;
			List keys = domainLangDAO.findByPage(paramMap) ;
			for (Iterator it = keys.iterator(); it.hasNext(); ) {
				resultList.add(domainLangDAO.detail((DomainLangPK)it.next()));
			}

			resultList.setTotalCount(totalCount) ;
		} catch (Exception e) {
			throw new BaseException(e);
		}

		return resultList ;
	}

	public DomainLangVO detail(DomainLangPK domainLangPK, boolean lazyRetrieve)  throws BaseException{
		DomainLangVO domainLangVO = null ;
		try {
			domainLangVO =  domainLangDAO.detail(domainLangPK) ;
		} catch (Exception e) {
			throw new BaseException(e);
		}

		return domainLangVO ;
	}

	public boolean exist(DomainLangVO domainLangVO) throws BaseException{
		// Like findAll, this call is outside any try, so DataAccessException passes through
		// unwrapped.
		return domainLangDAO.exist(domainLangVO) ;
	}

	public void insert(DomainLangVO domainLangVO) throws BaseException{
		try {
			domainLangDAO.insert(domainLangVO) ;
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	public void update(DomainLangVO domainLangVO) throws BaseException{
		try {
			domainLangDAO.update(domainLangVO) ;

		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	public void delete(DomainLangVO domainLangVO) throws BaseException{
		try {
			// Only the VO's primary key is used for the delete.
			domainLangDAO.delete(domainLangVO.getPrimaryKey()) ;
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	public void delete(DomainLangPK domainLangPK, boolean cascade) throws BaseException{
		try {
			domainLangDAO.delete(domainLangPK) ;
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	public void delete(List removeKeys, boolean cascade) throws BaseException {
		try {
			// Goes through the DAO's batched delete; the 0 it returns is not used here.
			domainLangDAO.delete(removeKeys) ;
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	public void deleteChildren(Map paramMap, boolean cascade) throws BaseException{
		try {
			// Removes all matching rows with a single statement instead of one delete per key.
			domainLangDAO.deleteChildren(paramMap) ;
		} catch (Exception e) {
			throw new BaseException(e);
		}

	}

}
