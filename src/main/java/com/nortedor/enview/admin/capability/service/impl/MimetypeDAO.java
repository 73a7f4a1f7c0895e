/*
 * Runs the iBATIS mapped statements of the "mimetype" namespace through Spring's
 * SqlMapClientTemplate, which converts SQL errors into DataAccessException. Queries pass their
 * argument object (a Map, Client, MediaType or primary key) straight to the named statement.
 */
package com.nortedor.enview.admin.capability.service.impl;

import com.nortedor.enview.admin.capability.service.MimetypePK;
import com.nortedor.enview.admin.capability.service.MimetypeVO;
import com.nortedor.enview.capabilities.Client;
import com.nortedor.enview.capabilities.MediaType;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class MimetypeDAO extends SqlMapClientDaoSupport {

    /**
     * Expects mimetype.totalCount to return a single Integer; a null result would fail with
     * NullPointerException when unboxed.
     */
    public int getTotalCount(Map paramMap) throws DataAccessException {
        Integer totalCountObj = (Integer) getSqlMapClientTemplate()
                .queryForObject("mimetype.totalCount", paramMap);
        return totalCountObj.intValue();
    }

    public List findAll() throws DataAccessException {
        return getSqlMapClientTemplate().queryForList("mimetype.findAll");
    }

    public List findByClient(Client client) throws DataAccessException {
        return getSqlMapClientTemplate().queryForList("mimetype.findByClient", client);
    }

    public List findByMediaType(MediaType mediaType) throws DataAccessException {
        return getSqlMapClientTemplate().queryForList("mimetype.findByMediaType", mediaType);
    }

    /**
     * 해당 MimeType 리스트를 조회한다.
     * 
     * @param paramMap 조회조건
     * @return 조건 MimeType 리스트
     */
    public List findByPage(Map paramMap) throws DataAccessException {
        return getSqlMapClientTemplate().queryForList(
                "mimetype.findByPage", paramMap);
    }

    /**
     * MimeType 정보를 조회한다.
     * 
     * @param mimetypePK 조회조건
     * @return MimeType 정보
     */
    public MimetypeVO detail(MimetypePK mimetypePK)
            throws DataAccessException {
        // Returns null when no row matches the key; the cast assumes the statement maps its row to
        // a MimetypeVO.
        return (MimetypeVO) getSqlMapClientTemplate().queryForObject(
                "mimetype.detail", mimetypePK);
    }

    public void insert(MimetypeVO mimetypeVO) throws DataAccessException {
        getSqlMapClientTemplate().insert("mimetype.insert", mimetypeVO);
    }

    public void update(MimetypeVO mimetypeVO) throws DataAccessException {
        getSqlMapClientTemplate().update("mimetype.update", mimetypeVO);
    }

    /**
     * Returns the number of rows that the delete statement reports as affected.
     */
    public int delete(MimetypePK mimetypePK) throws DataAccessException {
        return getSqlMapClientTemplate().delete("mimetype.delete",
                mimetypePK);
    }

    public int delete(List removeKeys) throws DataAccessException,
            SQLException {
        // The batch queues each mimetype.delete call on the underlying SqlMapClient and sends the
        // calls together at executeBatch instead of one at a time. An empty list starts and
        // executes an empty batch.
        getSqlMapClientTemplate().getSqlMapClient().startBatch();

        MimetypePK mimetypePK = null;
        Iterator iter1 = removeKeys.iterator();
        while (iter1.hasNext()) {
            mimetypePK = (MimetypePK) iter1.next();
            getSqlMapClientTemplate()
                    .delete("mimetype.delete", mimetypePK);
        }
        getSqlMapClientTemplate().getSqlMapClient().executeBatch();
        return 0;
    }

    /**
     * Runs the separate mimetype.deleteChildren statement for one key and returns the affected row
     * count reported by the template.
     */
    public int deleteChildren(MimetypePK mimetypePK)
            throws DataAccessException {
        return getSqlMapClientTemplate().delete("mimetype.deleteChildren",
                mimetypePK);
    }

}
