package com.nortedor.enview.admin.configuration.service.impl;

import com.nortedor.enview.admin.configuration.service.ConfigurationPK;
import com.nortedor.enview.admin.configuration.service.ConfigurationVO;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * 시스템 기본 설정 DAO
 */
public class ConfigurationDAO extends SqlMapClientDaoSupport {

	 /**
     * totalCount 가져옴.
     * 
     * @return int
     * @throws DataAccessException
     */
    public int getTotalCount(Map paramMap) throws DataAccessException {
        // Unboxes the query result, so a null count from the statement fails with
        // NullPointerException.
        return (Integer) getSqlMapClientTemplate().queryForObject("configuration.totalCount", paramMap);
    }
    
    /**
     * 시스템 기본 설정 목록을 조회한다.
     * 
     * @return List
     * @throws DataAccessException
     */
    public List findAll() throws DataAccessException {
        return getSqlMapClientTemplate().queryForList("configuration.findAll");
    }

    /**
     * ConfigurationVO 검색조건에 맞는 LIST (paginatedList).
     * 
     * @return List
     * @throws DataAccessException
     */
    public List findByPage(Map paramMap) throws DataAccessException {
        return getSqlMapClientTemplate().queryForList("configuration.findByPage", paramMap);
    }

    /**
     * 시스템 기본 설정 한 건을 가져온다.
     * 
     * @return ConfigurationVO
     * @throws DataAccessException
     */
    public ConfigurationVO detail(ConfigurationPK configurationPK) throws DataAccessException {
        // Returns null when no row matches the key.
        return (ConfigurationVO) getSqlMapClientTemplate().queryForObject("configuration.detail", configurationPK);
    }

    /**
     * 시스템 기본 설정 조재하는지 여부를 확인한다.
     * 
     * @return boolean
     * @throws DataAccessException
     */
    public boolean exist(ConfigurationVO configurationVO) throws DataAccessException {
        // A null count from the statement fails with NullPointerException; any nonzero count, even
        // more than one, means the key exists.
        Integer cnt = (Integer) getSqlMapClientTemplate().queryForObject("configuration.exist", configurationVO);
        return cnt.intValue() != 0;
    }

    /**
     * 시스템 기본 설정 신규 등록.
     * 
     * @param configurationVO
     *            ConfigurationVO
     * @throws DataAccessException
     */
    public void insert(ConfigurationVO configurationVO) throws DataAccessException {
        getSqlMapClientTemplate().insert("configuration.insert", configurationVO);
    }

    /**
     * 시스템 기본 설정 갱신.
     * 
     * @param configurationVO
     *            ConfigurationVO
     * @throws DataAccessException
     */
    public void update(ConfigurationVO configurationVO) throws DataAccessException {
        getSqlMapClientTemplate().update("configuration.update", configurationVO);
    }

    /**
     * 시스템 기본 설정 삭제.
     * 
     * @param configurationPK
     *            ConfigurationPK
     * @throws DataAccessException
     */
    public int delete(ConfigurationPK configurationPK) throws DataAccessException {
        // Returns the number of rows the statement deleted, which can be 0 when the key does not
        // exist.
        return getSqlMapClientTemplate().delete("configuration.delete", configurationPK);
    }

    /**
     * 시스템 기본 설정 삭제.
     * 
     * @param removeKeys
     *            List
     * @throws DataAccessException
     * @throws SQLException
     */
    public int delete(List removeKeys) throws DataAccessException, SQLException {
        // Deletes are queued in one iBATIS batch and sent together by executeBatch; an empty list
        // still starts and executes an empty batch.
        getSqlMapClientTemplate().getSqlMapClient().startBatch();
        Iterator it = removeKeys.iterator();
        while (it.hasNext()) {
            // Each element must be a ConfigurationPK, otherwise ClassCastException stops the loop
            // before executeBatch.
            ConfigurationPK configurationPK = (ConfigurationPK) it.next();
            getSqlMapClientTemplate().delete("configuration.delete", configurationPK);
        }
        getSqlMapClientTemplate().getSqlMapClient().executeBatch();
        // Always returns 0 whatever executeBatch reports, so callers cannot learn how many rows
        // were removed.
        return 0;
    }
    
}
