/*
 * Maps client records to SQL map statements in the "client" namespace. Inserts and list deletes
 * run the client statement together with the capability and mime type link statements inside one
 * batch. The existence check works as a guard that throws on duplicates, and changeOrder rewrites
 * the evaluation order of a whole list in one batch. ClientServiceImpl calls these methods and
 * wraps their exceptions.
 */
package com.nortedor.enview.admin.capability.service.impl;

import com.nortedor.enview.admin.capability.service.ClientPK;
import com.nortedor.enview.admin.capability.service.ClientVO;
import com.nortedor.enview.exception.BaseException;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class ClientDAO extends SqlMapClientDaoSupport  {

	public int getTotalCount(Map paramMap) throws DataAccessException {
		// The count statement must yield an Integer, or the unboxing throws NullPointerException.
		return ((Integer)getSqlMapClientTemplate().queryForObject("client.totalCount", paramMap)).intValue();
	}
	
	public List findAll() throws DataAccessException {
		return getSqlMapClientTemplate().queryForList("client.findAll");
	}

	public List findByPage(Map paramMap) throws DataAccessException {
		return getSqlMapClientTemplate().queryForList("client.findByPage", paramMap);
	}

	public ClientVO detail(ClientPK clientPK) throws DataAccessException {
		return (ClientVO)getSqlMapClientTemplate().queryForObject("client.detail", clientPK);
	}

	public boolean exist(ClientVO clientVO) throws DataAccessException, BaseException {
		// Never returns true: a count of 0 gives false and any other count throws BaseException
		// with the "ev.error.duplicated" key, so callers use it as a guard.
		Integer cnt = (Integer)getSqlMapClientTemplate().queryForObject("client.exist", clientVO);
		if (cnt.intValue() == 0) {
			return false;
		}

		throw new BaseException("ev.error.duplicated");

	}

	public void insert(ClientVO clientVO) throws DataAccessException, SQLException {
		getSqlMapClientTemplate().getSqlMapClient().startBatch();
		// All three statements take the same ClientVO, so its client id must already be set; the
		// client row is queued before its link rows.
		getSqlMapClientTemplate().insert("client.insert", clientVO);
		getSqlMapClientTemplate().insert("client.insertToCapability", clientVO);
		getSqlMapClientTemplate().insert("client.insertToMimetype", clientVO);
		getSqlMapClientTemplate().getSqlMapClient().executeBatch();
	}

	public void update(ClientVO clientVO) throws DataAccessException {
		getSqlMapClientTemplate().update("client.update", clientVO);
	}

	public int delete(ClientPK clientPK) throws DataAccessException {
		return getSqlMapClientTemplate().delete("client.delete", clientPK);
    }

    public int delete(List removeKeys) throws DataAccessException, SQLException {
	 	getSqlMapClientTemplate().getSqlMapClient().startBatch();
        for(Iterator it = removeKeys.iterator(); it.hasNext();) {
            ClientPK clientPK = (ClientPK)it.next();
			// For each key, the capability and mime type links are removed before the client row
			// itself.
			getSqlMapClientTemplate().insert("client.deleteToCapability", clientPK);
			getSqlMapClientTemplate().insert("client.deleteToMimetype", clientPK);
            getSqlMapClientTemplate().delete("client.delete", clientPK);
        }
		getSqlMapClientTemplate().getSqlMapClient().executeBatch();
		// Always 0, whatever was removed.
		return 0;
    }
	
	public int deleteChildren(ClientPK clientPK) throws DataAccessException {
		return getSqlMapClientTemplate().delete("client.deleteChildren", clientPK);
    }

    
	public int changeOrder(List changeList) throws DataAccessException, SQLException {
	 	getSqlMapClientTemplate().getSqlMapClient().startBatch();

		int i = 0;

        for(Iterator it = changeList.iterator(); it.hasNext();) {
            ClientVO clientVO = (ClientVO)it.next();

            // Evaluation order follows list position from 0, so a list [A, B, C] gets 0, 1 and 2;
            // the value objects passed in are changed.
            clientVO.setEvalOrder(i++);

            getSqlMapClientTemplate().delete("client.changeOrder", clientVO);
        }
		getSqlMapClientTemplate().getSqlMapClient().executeBatch();
		return 0;
    }

}
