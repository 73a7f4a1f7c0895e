/*
 * Maps capability records to named SQL map statements in the "capability" namespace, one statement
 * per call, through the template inherited from the DAO support base class. Lookups return raw
 * lists or single value objects, and writes pass the value object or key straight to the
 * statement. The list delete queues one delete per key inside a batch. CapabilityServiceImpl calls
 * these methods and turns the DataAccessException they throw into BaseException.
 */
package com.nortedor.enview.admin.capability.service.impl;

import com.nortedor.enview.admin.capability.service.CapabilityPK;
import com.nortedor.enview.admin.capability.service.CapabilityVO;
import com.nortedor.enview.capabilities.Client;
import com.nortedor.enview.capabilities.MediaType;
import com.nortedor.enview.components.dao.EnviewSqlMapClientDaoSupport;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;

public class CapabilityDAO extends EnviewSqlMapClientDaoSupport  {

	public int getTotalCount(Map paramMap) throws DataAccessException {
		// The count statement must yield an Integer; a null result fails in the unboxing with a
		// NullPointerException.
		return ((Integer)getSqlMapClientTemplate().queryForObject("capability.totalCount", paramMap)).intValue();
	}

	public List findAll() throws DataAccessException {
		return getSqlMapClientTemplate().queryForList("capability.findAll");
	}

	public List findByClient(Client client) throws DataAccessException {
		return getSqlMapClientTemplate().queryForList("capability.findByClient", client);
	}

	public List findByMediaType(MediaType mediaType) throws DataAccessException {
		return getSqlMapClientTemplate().queryForList("capability.findByMediaType", mediaType);
	}

	public List findByPage(Map paramMap) throws DataAccessException {
		return getSqlMapClientTemplate().queryForList("capability.findByPage", paramMap);
	}

	public CapabilityVO detail(CapabilityPK capabilityPK) throws DataAccessException {
		// Returns null when no row matches the key.
		return (CapabilityVO)getSqlMapClientTemplate().queryForObject("capability.detail", capabilityPK);
	}

	public void insert(CapabilityVO capabilityVO) throws DataAccessException {
		getSqlMapClientTemplate().insert("capability.insert", capabilityVO);
	}

	public void update(CapabilityVO capabilityVO) throws DataAccessException {
		getSqlMapClientTemplate().update("capability.update", capabilityVO);
	}

	public int delete(CapabilityPK capabilityPK) throws DataAccessException {
		return getSqlMapClientTemplate().delete("capability.delete", capabilityPK);
	}
	
    public int delete(List removeKeys) throws DataAccessException, SQLException {
	 	// Statements issued between startBatch and executeBatch are queued and sent together, so
	 	// removing three keys sends three deletes in one batch.
	 	getSqlMapClientTemplate().getSqlMapClient().startBatch();
        for(Iterator it = removeKeys.iterator(); it.hasNext();) {
            CapabilityPK capabilityPK = (CapabilityPK)it.next();
            getSqlMapClientTemplate().delete("capability.delete", capabilityPK);
        }
		getSqlMapClientTemplate().getSqlMapClient().executeBatch();
		// Always 0, whatever number of rows the batch removed.
		return 0;
    }
	
	public int deleteChildren(CapabilityPK capabilityPK) throws DataAccessException {
		return getSqlMapClientTemplate().delete("capability.deleteChildren", capabilityPK);
	}

}
