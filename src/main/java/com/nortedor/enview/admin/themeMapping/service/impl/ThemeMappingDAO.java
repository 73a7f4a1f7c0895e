package com.nortedor.enview.admin.themeMapping.service.impl;

import com.nortedor.enview.admin.themeMapping.service.ThemeMappingPK;
import com.nortedor.enview.admin.themeMapping.service.ThemeMappingVO;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * Data Access Object (DAO) for ThemeMapping.
 *
 */
public class ThemeMappingDAO extends SqlMapClientDaoSupport {

	public int getTotalCount(Map criteria) throws DataAccessException {
		// The count query must return an Integer; a null result would throw a NullPointerException
		// on unboxing.
		return ((Integer)getSqlMapClientTemplate().queryForObject("themeMapping.totalCount", criteria)).intValue();
	}

	/**
	 * Retrieve all ThemeMappings from the data source.
	 *
	 * @return  List of ThemeMappingVO.
	 * @throws  DataAccessException
	 */
	public List findAll() throws DataAccessException {
		return getSqlMapClientTemplate().queryForList("themeMapping.findAll");
	}

	/**
	 * Retrieve the primary keys of ThemeMapping for the page in the specified criteria.
	 *
	 * @param   criteria    criteria
	 * @return  List.
	 * @throws  DataAccessException
	 */
	public List findByPage(Map criteria) throws DataAccessException {
		return getSqlMapClientTemplate().queryForList("themeMapping.findByPage", criteria);
	}

	/**
	 * Retrieve a ThemeMapping from the data source for the specified primary key.
	 *
	 * @param   themeMappingPK Primary-Key of the Object.
	 * @return  Return the serialized format of ThemeMapping.
	 * @throws  DataAccessException
	 */
	public ThemeMappingVO detail(ThemeMappingPK themeMappingPK) throws DataAccessException {
		return (ThemeMappingVO)getSqlMapClientTemplate().queryForObject("themeMapping.detail", themeMappingPK);
	}

	/**
	 * Insert the ThemeMapping in the data source.
	 *
	 * @param   themeMappingVO   An object of type 'ThemeMappingVO'.
	 * @throws  DataAccessException
	 */
	public void insert(ThemeMappingVO themeMappingVO) throws DataAccessException {
		getSqlMapClientTemplate().insert("themeMapping.insert", themeMappingVO);
	}

	/**
	 * Update the ThemeMapping in the data source.
	 *
	 * @param   themeMappingVO   An object of type 'ThemeMappingVO'.
	 * @throws  DataAccessException
	 */
	public void update(ThemeMappingVO themeMappingVO) throws DataAccessException {
		getSqlMapClientTemplate().update("themeMapping.update", themeMappingVO);
	}

	/**
	 * Remove the ThemeMapping object in the data source.
	 *
	 * @param   themeMappingPK   Primary-Key of the Object.
	 * @throws  DataAccessException
	 */
	public int delete(ThemeMappingPK themeMappingPK) throws DataAccessException {
		return getSqlMapClientTemplate().delete("themeMapping.delete", themeMappingPK);
	}
	
	/**
	 * Remove the ThemeMapping object in the data source.
	 *
	 * @param   removeKeys   List of <code>ThemeMapping</code> objects primary key.
	 * @throws  DataAccessException
	 * @throws  SQLException
	 */
	public int delete(List removeKeys) throws DataAccessException, SQLException {
		// All deletes are queued and sent together; the single-row counts inside the loop are not
		// used and the method always returns 0 whatever was removed.
		getSqlMapClientTemplate().getSqlMapClient().startBatch();
		for(Iterator it = removeKeys.iterator(); it.hasNext();) {
			// Every element must be a ThemeMappingPK, or the cast fails partway after earlier
			// deletes were queued.
			ThemeMappingPK themeMappingPK = (ThemeMappingPK)it.next();
			getSqlMapClientTemplate().delete("themeMapping.delete", themeMappingPK);
		}
		getSqlMapClientTemplate().getSqlMapClient().executeBatch();
		return 0;
	}

	public int deleteChildren(ThemeMappingPK themeMappingPK) throws DataAccessException {
		return getSqlMapClientTemplate().delete("themeMapping.deleteChildren", themeMappingPK);
	}

	/**
	 * Verify the ThemeMapping in the data source.
	 *
	 * @param   themeMappingVO   An object of type 'ThemeMappingVO'.
	 * @return  An object of type boolean.
	 * @throws  DataAccessException
	 */
	public boolean exist(ThemeMappingVO themeMappingVO) throws DataAccessException {
		Integer cnt = (Integer)getSqlMapClientTemplate().queryForObject("themeMapping.exist", themeMappingVO);
		// Any non-zero count means the mapping exists; a null count would throw here.
		return cnt.intValue() != 0;
	}

}
