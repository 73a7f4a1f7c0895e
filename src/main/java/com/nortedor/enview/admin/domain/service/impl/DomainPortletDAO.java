/*
 * Runs the "domainPortlet" SQL-map statements for the portlet rows of a domain, one statement per
 * method except for the list forms of insert and delete. DomainPortletServiceImpl resolves the key
 * lists from the finders record by record through detail, and getTotalCount supplies the total for
 * paging. The list insert checks each VO with the exist statement and inserts only those it does
 * not find. The list delete issues one delete per key. Both list forms run between startBatch and
 * executeBatch and return 0.
 */
package com.nortedor.enview.admin.domain.service.impl;

import com.nortedor.enview.admin.domain.service.DomainPortletPK;
import com.nortedor.enview.admin.domain.service.DomainPortletVO;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class DomainPortletDAO extends  SqlMapClientDaoSupport {

	public int getTotalCount(Map paramMap)  throws DataAccessException {
		return (Integer) getSqlMapClientTemplate().queryForObject("domainPortlet.totalCount", paramMap);
	}

	public List findAll() throws DataAccessException{
		return  getSqlMapClientTemplate().queryForList("domainPortlet.findAll");
	}

	public List findByMaster(Map paramMap) throws DataAccessException{
		return getSqlMapClientTemplate().queryForList("domainPortlet.findByMaster", paramMap) ;
	}

	public List findByPage(Map paramMap) throws DataAccessException{
		return getSqlMapClientTemplate().queryForList("domainPortlet.findByPage", paramMap) ;
	}

	public DomainPortletVO detail(DomainPortletPK domainPortletPK) throws DataAccessException{
		return (DomainPortletVO)getSqlMapClientTemplate().queryForObject("domainPortlet.detail", domainPortletPK) ;
	}

	public boolean exist(DomainPortletVO domainPortletVO) throws DataAccessException{
		Integer cnt = (Integer)getSqlMapClientTemplate().queryForObject("domainPortlet.exist", domainPortletVO) ;
		// Any nonzero count means the row is present.
		return cnt.intValue() != 0 ;
	}

	public void insert(DomainPortletVO domainPortletVO) throws DataAccessException{
		getSqlMapClientTemplate().insert("domainPortlet.insert", domainPortletVO) ;
	}

	public int insert(List updateList)  throws DataAccessException, SQLException{
		getSqlMapClientTemplate().getSqlMapClient().startBatch();
		for (Iterator it = updateList.iterator(); it.hasNext(); ) {
			DomainPortletVO domainPortletVO =(DomainPortletVO) it.next() ;
			// Each VO is checked with the same exist statement as exist(), and only a count of 0
			// leads to an insert, so rows already present are skipped without error; a list of
			// three where one exists yields two inserts.
			Integer cnt = (Integer)getSqlMapClientTemplate().queryForObject("domainPortlet.exist", domainPortletVO) ;
			if (cnt.intValue() == 0){
				getSqlMapClientTemplate().insert("domainPortlet.insert", domainPortletVO) ;
			}
		}
		getSqlMapClientTemplate().getSqlMapClient().executeBatch() ;

		// Returns 0 rather than the number of rows inserted.
		return 0 ;
	}

	public void update(DomainPortletVO domainPortletVO) throws DataAccessException{
		getSqlMapClientTemplate().update("domainPortlet.update", domainPortletVO) ;
	}

	public int delete(DomainPortletPK domainPortletPK) throws DataAccessException{
		// Returns the row count the delete statement reports.
		return (Integer)getSqlMapClientTemplate().delete("domainPortlet.delete", domainPortletPK) ;
	}

	public int delete(List removeKeys) throws DataAccessException, SQLException{
		getSqlMapClientTemplate().getSqlMapClient().startBatch();
		for (Iterator it = removeKeys.iterator(); it.hasNext(); ) {
			DomainPortletPK domainPortletPK= (DomainPortletPK)it.next() ;
			// One delete per DomainPortletPK in list order; every element must be a
			// DomainPortletPK or the cast throws before executeBatch runs.
			getSqlMapClientTemplate().delete("domainPortlet.delete", domainPortletPK) ;
		}
		getSqlMapClientTemplate().getSqlMapClient().executeBatch() ;

		// Returns 0 rather than the number of rows removed.
		return 0 ;
	}

	public int deleteChildren(Map paramMap) throws DataAccessException {
		// Removes every row matched by the map in one statement, unlike the per-key list delete.
		return (Integer)getSqlMapClientTemplate().delete("domainPortlet.deleteChildren", paramMap) ;
	}


}
