/*
 * Service layer over DomainPortletDAO that resolves key lists into DomainPortletVO records and
 * turns failures into BaseException. Finder methods query keys first and then call detail once per
 * key. findByPage adds the count query, so the ResultSetList holds one page along with the full
 * total. The list insert hands off to the DAO's batched insert, which skips VOs already present.
 * The constructor pulls the IdGenerator from the global component manager, so that manager must be
 * ready before this class is built, and the DAO must be injected before any method runs.
 */
package com.nortedor.enview.admin.domain.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.domain.service.DomainPortletPK;
import com.nortedor.enview.admin.domain.service.DomainPortletService;
import com.nortedor.enview.admin.domain.service.DomainPortletVO;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.idgenerator.IdGenerator;
import com.nortedor.enview.util.ResultSetList;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;

public class DomainPortletServiceImpl implements
		DomainPortletService {
	/**
	 * Written to by insert(List), which logs DAO and SQL failures with their stack traces.
	 */
	private final Log log = LogFactory.getLog( getClass() );
	private IdGenerator idGenerator = null;

	private DomainPortletDAO domainPortletDAO ;

	public DomainPortletServiceImpl(){
		 // Looked up once per instance by the component name "IdGenerator"; the cast throws
		 // ClassCastException if that component is of another type.
		 idGenerator = (IdGenerator)Enview.getComponentManager().getComponent("IdGenerator");
	}

	public void setDomainPortletDAO(DomainPortletDAO domainPortletDAO){
		this.domainPortletDAO = domainPortletDAO;
	}

	public Collection findByMaster(Map paramMap, boolean lazyRetrieve) throws BaseException{
		List results = new ArrayList() ;

		try {
			List keys = domainPortletDAO.findByMaster(paramMap) ;
			// Each key is cast to DomainPortletPK and loaded with its own detail query, so n keys
			// cost n+1 queries; an exception from any of them discards the partial list.
			for (Iterator it = keys.iterator(); it.hasNext(); ) {
				DomainPortletVO domainPortletVO = domainPortletDAO.detail((DomainPortletPK) it.next()) ;
				results.add(domainPortletVO) ;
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
			// Count and page query share paramMap; for example 25 matches with a page size of 10
			// gives a ResultSetList of 10 records and totalCount 25.
			totalCount = domainPortletDAO.getTotalCount(paramMap) ;
			List keys = domainPortletDAO.findByPage(paramMap) ;
			for (Iterator it = keys.iterator(); it.hasNext(); ) {
				resultList.add(domainPortletDAO.detail((DomainPortletPK)it.next()));
			}

			resultList.setTotalCount(totalCount) ;
		} catch (Exception e) {
			throw new BaseException(e);
		}

		return resultList ;
	}

	public DomainPortletVO detail(DomainPortletPK domainPortletPK, boolean lazyRetrieve)  throws BaseException{
		DomainPortletVO domainPortletVO = null ;
		try {
			domainPortletVO =  domainPortletDAO.detail(domainPortletPK) ;
		} catch (Exception e) {
			throw new BaseException(e);
		}

		return domainPortletVO ;
	}

	public boolean exist(DomainPortletVO domainPortletVO) throws BaseException{
		// Outside any try, so a DataAccessException reaches the caller unwrapped.
		return domainPortletDAO.exist(domainPortletVO) ;
	}

	public void insert(DomainPortletVO domainPortletVO) throws BaseException{
		try {
			domainPortletDAO.insert(domainPortletVO) ;
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	public void update(DomainPortletVO domainPortletVO) throws BaseException{
		try {
			domainPortletDAO.update(domainPortletVO) ;

		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	public void delete(DomainPortletVO domainPortletVO) throws BaseException{
		try {
			// Deletes by the VO's primary key alone.
			domainPortletDAO.delete(domainPortletVO.getPrimaryKey()) ;
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	public void delete(DomainPortletPK domainPortletPK, boolean cascade) throws BaseException{
		try {
			domainPortletDAO.delete(domainPortletPK) ;
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	public void delete(List removeKeys, boolean cascade) throws BaseException {
		try {
			// Routed to the DAO's batched delete; the 0 it returns is not used.
			domainPortletDAO.delete(removeKeys) ;
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	public void deleteChildren(Map paramMap, boolean cascade) throws BaseException{
		try {
			// Removes all matching rows in a single statement.
			domainPortletDAO.deleteChildren(paramMap) ;
		} catch (Exception e) {
			throw new BaseException(e);
		}

	}

	/**
	 * Failures here are logged and then rethrown to the caller as BaseException.
	 */
	public void insert(List updateList) throws BaseException{
		try {
			// Only DataAccessException and SQLException are caught, so any other runtime
			// exception, such as a ClassCastException for a list element that is not a
			// DomainPortletVO, leaves this method unlogged and unwrapped.
			domainPortletDAO.insert(updateList) ;
		} catch (DataAccessException e) {
			log.error(e.getMessage(), e) ;
			throw new BaseException(e);
		} catch (SQLException e) {
			log.error(e.getMessage(), e) ;
			throw new BaseException(e);
		}
	}

}
