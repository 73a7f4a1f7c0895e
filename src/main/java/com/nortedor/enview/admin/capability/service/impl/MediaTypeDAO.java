/*
 * Maps media type records to SQL map statements in the "mediaType" namespace, one statement per
 * call. It covers lookups by mime type, paging by parameter map, single-row detail and writes. The
 * list delete queues one delete per key between startBatch and executeBatch. The single-key and
 * children deletes run immediately and return the affected row count.
 */
package com.nortedor.enview.admin.capability.service.impl;

import com.nortedor.enview.admin.capability.service.MediaTypePK;
import com.nortedor.enview.admin.capability.service.MediaTypeVO;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class MediaTypeDAO extends SqlMapClientDaoSupport  {

	public int getTotalCount(Map paramMap) throws DataAccessException {
		// The count statement must yield an Integer, or the unboxing throws NullPointerException.
		return ((Integer)getSqlMapClientTemplate().queryForObject("mediaType.totalCount", paramMap)).intValue();
	}
	
	public List findAll() throws DataAccessException {
		return getSqlMapClientTemplate().queryForList("mediaType.findAll");
	}
	
	public List findByMimeTypes(String mimeTypes) throws DataAccessException {
		// The whole string goes to the statement as one parameter; how it is split or matched is
		// left to the SQL map.
		return getSqlMapClientTemplate().queryForList("mediaType.findByMimeTypes", mimeTypes);
	}
	
	public MediaTypeVO findByMimeType(String mimeType) throws DataAccessException {
		// Returns null when nothing matches and fails when more than one row does.
		return (MediaTypeVO)getSqlMapClientTemplate().queryForObject("mediaType.findByMimeType", mimeType);
	}
	
	public List findByPage(Map paramMap) throws DataAccessException {
		return getSqlMapClientTemplate().queryForList("mediaType.findByPage", paramMap);
	}

	public MediaTypeVO detail(MediaTypePK mediaTypePK) throws DataAccessException {
		return (MediaTypeVO)getSqlMapClientTemplate().queryForObject("mediaType.detail", mediaTypePK);
	}

	public void insert(MediaTypeVO mediaTypeVO) throws DataAccessException {
		getSqlMapClientTemplate().insert("mediaType.insert", mediaTypeVO);
	}

	public void update(MediaTypeVO mediaTypeVO) throws DataAccessException {
		getSqlMapClientTemplate().update("mediaType.update", mediaTypeVO);
	}


	public int delete(MediaTypePK mediaTypePK) throws DataAccessException {
		return getSqlMapClientTemplate().delete("mediaType.delete", mediaTypePK);
    }

    public int delete(List removeKeys) throws DataAccessException, SQLException {
	 	// Deletes issued between startBatch and executeBatch are queued and sent together.
	 	getSqlMapClientTemplate().getSqlMapClient().startBatch();
        for(Iterator it = removeKeys.iterator(); it.hasNext();) {
            MediaTypePK mediaTypePK = (MediaTypePK)it.next();
            getSqlMapClientTemplate().delete("mediaType.delete", mediaTypePK);
        }
		getSqlMapClientTemplate().getSqlMapClient().executeBatch();
		// Always 0, whatever the batch removed.
		return 0;
    }
    
	public int deleteChildren(MediaTypePK mediaTypePK) throws DataAccessException {
		return getSqlMapClientTemplate().delete("mediaType.deleteChildren", mediaTypePK);
    }
    

}
