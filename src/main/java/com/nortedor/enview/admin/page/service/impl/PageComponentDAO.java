/*
 * Maps each page component operation to one named iBATIS statement in the "pageComponent"
 * namespace, run through Spring's SqlMapClientTemplate, which turns SQL errors into
 * DataAccessException. Reads return PageComponentVO objects or lists. Writes take a VO or a
 * PageComponentPK. Deletes by key list are sent as one JDBC batch.
 */
package com.nortedor.enview.admin.page.service.impl;

import com.nortedor.enview.admin.page.service.PageComponentPK;
import com.nortedor.enview.admin.page.service.PageComponentVO;
import com.nortedor.enview.admin.page.service.PagePK;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 *  {페이지 구성 요소} DAO 구현 클래스.
 * <pre>
 * % 설명:
 *   {페이지 구성 요소}의 데이터 처리를 담당하는 DAO 구현 클래스.
 * </pre>
 */
public class PageComponentDAO extends SqlMapClientDaoSupport {
	
	public int getTotalCount(Map paramMap) throws DataAccessException {
		// The cast unboxes the count, so a null result from the statement would throw
		// NullPointerException.
		return (Integer)getSqlMapClientTemplate().queryForObject(
				"pageComponent.totalCount", paramMap);
	}

	public List findAll() throws DataAccessException {
		return getSqlMapClientTemplate().queryForList("pageComponent.findAll");
	}

	public List findByMaster(PagePK pagePK) throws DataAccessException {
		return getSqlMapClientTemplate().queryForList(
				"pageComponent.findByMaster", pagePK);
	}

	public List findByPage(Map paramMap) throws DataAccessException {
		return getSqlMapClientTemplate().queryForList(
				"pageComponent.findByPage", paramMap);
	}

	public PageComponentVO detail(PageComponentPK pageComponentPK)
			throws DataAccessException {
		// iBATIS returns null when no row matches the key.
		return (PageComponentVO) getSqlMapClientTemplate().queryForObject(
				"pageComponent.detail", pageComponentPK);
	}

	public void insert(PageComponentVO pageComponentVO)
			throws DataAccessException {
		getSqlMapClientTemplate().insert("pageComponent.insert", pageComponentVO);
	}

	public void update(PageComponentVO pageComponentVO)
			throws DataAccessException {
		getSqlMapClientTemplate().update("pageComponent.update", pageComponentVO);
	}

	public int delete(PageComponentPK pageComponentPK)
			throws DataAccessException {
		return getSqlMapClientTemplate().delete("pageComponent.delete",
				pageComponentPK);
	}

	public int delete(List removeKeys) throws DataAccessException, SQLException {

		// Deletes issued between startBatch and executeBatch are queued and sent together. An
		// empty list runs an empty batch.
		getSqlMapClientTemplate().getSqlMapClient().startBatch();
		Iterator it = removeKeys.iterator();
		while (it.hasNext()) {
			PageComponentPK pageComponentPK = (PageComponentPK)it.next();
			getSqlMapClientTemplate().delete("pageComponent.delete", pageComponentPK);
		}
		getSqlMapClientTemplate().getSqlMapClient().executeBatch();
		// Always returns 0, not the number of rows deleted, so callers cannot use it as a count.
		return 0;
	}

	/**
	 * Uses its own statement, keyed by the same PageComponentPK type as delete.
	 */
	public int deleteChildren(PageComponentPK pageComponentPK) throws DataAccessException {
		return getSqlMapClientTemplate().delete("pageComponent.deleteChildren",
			 pageComponentPK);
	}
}
