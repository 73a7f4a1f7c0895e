/*
 * Reads and writes role records through Spring's SqlMapClientTemplate, running each operation as a
 * named iBATIS statement in the "role" namespace. Lookups, inserts, updates and deletes return
 * whatever the mapped statement yields. The multi-key delete, the deletability check and
 * reordering wrap their statements between startBatch and executeBatch on the underlying
 * SqlMapClient. A role's grade is kept as a separate link row and handled through map parameters
 * carrying gradeId and roleId.
 */
package com.nortedor.enview.admin.role.service.impl;

import com.nortedor.enview.admin.role.service.RolePK;
import com.nortedor.enview.admin.role.service.RoleVO;
import com.nortedor.enview.exception.BaseException;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class RoleDAO extends SqlMapClientDaoSupport{
 	
    /**
     * Takes the same filter map as findByPage, so a pager can show the total beside one page of
     * keys; the statement must return a single integer, which is unboxed.
     */
    public int getTotalCount(Map paramMap)
    throws DataAccessException
	{
        return ((Integer)getSqlMapClientTemplate().queryForObject("role.totalCount", paramMap)).intValue();   		
	}    
    
	public List findAll()
	throws DataAccessException
	{
		return getSqlMapClientTemplate().queryForList("role.findAll");
	}	
	 
	
	public List findAll2()
	throws DataAccessException
	{
		return getSqlMapClientTemplate().queryForList("role.findAll2");
	}	

	public List findByMaster(RolePK rolePK)
		throws DataAccessException
	{
		return getSqlMapClientTemplate().queryForList("role.findByMaster", rolePK);
	}	

	public List findByPage(Map paramMap)
	throws DataAccessException
	{
		return getSqlMapClientTemplate().queryForList("role.findByPage", paramMap);
	}	

	public RoleVO detail(RolePK rolePK)
		throws DataAccessException
	{
		return (RoleVO)getSqlMapClientTemplate().queryForObject("role.detail", rolePK);
	}	

	/**
	 * Used by RoleServiceImpl.insert when the caller has not validated: a count of zero throws
	 * BaseException with key mm.error.invalid.insert before any row is written.
	 */
	public void validateInsertable(RoleVO roleVO)
		throws DataAccessException, SQLException, BaseException
	{		
		Integer hasParent = 
			(Integer)getSqlMapClientTemplate().queryForObject("role.validateInsertable", roleVO);
		
		if(hasParent.intValue() == 0) {
			throw new BaseException("mm.error.invalid.insert");
		}		
	}
	
	public void insert(RoleVO roleVO)
		throws DataAccessException
	{
		getSqlMapClientTemplate().insert("role.insert", roleVO);	
	}	
	
	public void update(RoleVO roleVO)
    throws DataAccessException
	{
		getSqlMapClientTemplate().update("role.update", roleVO);
	}

	public int delete(RolePK rolePK)
    throws DataAccessException
	{
		return getSqlMapClientTemplate().delete("role.delete", rolePK);		
	}
	
	/**
	 * Every key is checked by principalId alone. The first key whose count is above zero throws
	 * mm.error.invalid.delete, so the caller deletes nothing for any key in the list.
	 */
	public void validateDeletable(int domainId, List removeKeys)
		throws DataAccessException, SQLException, BaseException
	{		
		// A single map is reused and only principalId is overwritten on each pass.
		Map paramMap = new HashMap();
	    getSqlMapClientTemplate().getSqlMapClient().startBatch();
	    for(Iterator it = removeKeys.iterator(); it.hasNext(); ) {
	    	RolePK rolePK = (RolePK)it.next();
	    	paramMap.put("principalId", rolePK.getPrincipalId());
	    	Integer hasDomain = 
	    		(Integer)getSqlMapClientTemplate().queryForObject("role.validateDeletable", paramMap);
	    	
			if(hasDomain.intValue() > 0) {
				throw new BaseException("mm.error.invalid.delete");
			}					    	
	    }
	    getSqlMapClientTemplate().getSqlMapClient().executeBatch();
	}	
	
	/**
	 * Queues one role.delete per key so they are sent together at executeBatch; the return value
	 * is always 0, not a row count.
	 */
	public int delete(List removeKeys)
	throws DataAccessException, SQLException
	{
	    getSqlMapClientTemplate().getSqlMapClient().startBatch();
	    for(Iterator it = removeKeys.iterator(); it.hasNext(); ) {
	    	RolePK rolePK = (RolePK)it.next();
	    	getSqlMapClientTemplate().delete("role.delete", rolePK);					    	
	    }
	    getSqlMapClientTemplate().getSqlMapClient().executeBatch();		
		return 0;
	}	
	
	public int deleteChildren(RolePK rolePK)
	throws DataAccessException
	{
		return getSqlMapClientTemplate().delete("role.deleteChildren", rolePK);		
	}
	
	public RoleVO detailParent(RolePK rolePK)
		throws DataAccessException
	{
		return (RoleVO)getSqlMapClientTemplate().queryForObject("role.detailParent", rolePK);
	}	

	
	//*************************** UI operation ************************************
	public List findChildren(Map paramMap) 
		throws DataAccessException
	{
		return getSqlMapClientTemplate().queryForList("role.findChildren", paramMap);		
	}

	public List findSibling(Map paramMap) 
		throws DataAccessException
	{
		return getSqlMapClientTemplate().queryForList("role.findSibling", paramMap);		
	}
	
    public void changeParent(Map paramMap)
	throws DataAccessException
	{
    	getSqlMapClientTemplate().update("role.changeParent", paramMap);		
	}
    
    
    /**
     * List position becomes the stored order: the i-th entry gets principalOrder i, so [C, A, B]
     * stores C=0, A=1, B=2. The passed RoleVO objects are changed in place.
     */
    public void changeOrder(List paramList)
	throws DataAccessException, SQLException
	{
	    getSqlMapClientTemplate().getSqlMapClient().startBatch();
        RoleVO roleVO = null;
        Iterator it = paramList.iterator();
        
        // The index and the iterator advance together, one element per pass.
        for(int i=0; i<paramList.size(); i++) {
        	roleVO = (RoleVO)it.next();
        	roleVO.setPrincipalOrder(i);
        	
        	getSqlMapClientTemplate().update("role.changeOrder", roleVO);		
        }
	    getSqlMapClientTemplate().getSqlMapClient().executeBatch();		
	}
    
	/**
	 * True when the role.exist count is nonzero.
	 */
	public boolean exist(RoleVO roleVO)
		throws DataAccessException
	{
		Integer cnt = 
			(Integer)getSqlMapClientTemplate().queryForObject("role.exist", roleVO);
		
		return (cnt.intValue() != 0);
	}

	/**
	 * Returns a column map (RoleServiceImpl reads GRADE_ID and GRADE_NAME) or null when the role
	 * has no grade link.
	 */
	public Map detailGrade(RolePK rolePK)
		throws DataAccessException
	{
		return (Map)getSqlMapClientTemplate().queryForObject("role.detailGrade", rolePK);
	}
	
	public void insertGrade(Map paramMap)
		throws DataAccessException
	{
		getSqlMapClientTemplate().insert("role.insertGrade", paramMap);	
	}

	public void updateGrade(Map paramMap)
		throws DataAccessException
	{
		getSqlMapClientTemplate().update("role.updateGrade", paramMap);	
	}

	public void deleteGrade(Map paramMap)
		throws DataAccessException
	{
		getSqlMapClientTemplate().update("role.deleteGrade", paramMap);	
	}	

	public void deleteAllGrade(Map paramMap)
		throws DataAccessException
	{
		getSqlMapClientTemplate().update("role.deleteAllGrade", paramMap);	
	}
}
