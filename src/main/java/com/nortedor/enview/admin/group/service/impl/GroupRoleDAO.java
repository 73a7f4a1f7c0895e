/*
 * Runs the groupRole statements of an iBATIS SQL map through Spring's SqlMapClientTemplate,
 * passing a GroupRolePK, GroupRoleVO or Map to each mapped statement. The list insert and the list
 * delete open a batch, queue one statement per key and execute the batch at the end. The list
 * insert first checks each key with a count query and queues the key only when that count is 0.
 * The single-key deletes return the row count reported by the template.
 */
package com.nortedor.enview.admin.group.service.impl;

import com.nortedor.enview.admin.group.service.GroupRolePK;
import com.nortedor.enview.admin.group.service.GroupRoleVO;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class GroupRoleDAO extends SqlMapClientDaoSupport {
	/** 
	 * get total count
	 * @param aMap
	 * @throws DataAccessException
	 */
	public int getTotalCount(Map aMap) throws DataAccessException {
	    // As in GroupDAO, the Integer count is unboxed, so a null result throws
	    // NullPointerException.
	    return ((Integer) getSqlMapClientTemplate()
		      .queryForObject("groupRole.totalCount", aMap)).intValue();
	} 
    /** 
      * find All
      */	
	public List findAll() throws DataAccessException {        
	    return getSqlMapClientTemplate()
	      .queryForList("groupRole.findAll");
	}

    /** 
      * find by master
      */
       public List findByMaster(GroupRolePK masterKey) throws DataAccessException {        
           return getSqlMapClientTemplate()
             .queryForList("groupRole.findByMaster", masterKey);
       }	    

    /** 
      * find by page
      */	    
    public List findByPage(Map aMap) throws DataAccessException {        
        return getSqlMapClientTemplate()
          .queryForList("groupRole.findByPage", aMap);
    }
	
	/** 
	  * detail
	  */
	public GroupRoleVO detail(GroupRolePK theGroupRolePK) throws DataAccessException {
	    return (GroupRoleVO) getSqlMapClientTemplate()
	      .queryForObject("groupRole.detail", theGroupRolePK);
	}
    
    /** 
    * insert
    */
    public void insert(GroupRoleVO groupRoleVO) throws DataAccessException {    
        // Unlike insert(List), this writes without first checking for an existing key.
        getSqlMapClientTemplate().insert("groupRole.insert", groupRoleVO);
    }
    
    /** 
     * insert, skipping keys that already exist
     */
	public void insert(List rows) throws DataAccessException, SQLException {        
	    getSqlMapClientTemplate().getSqlMapClient().startBatch();
	    
	    Iterator it = rows.iterator();
	    while(it.hasNext()) {
	    	// Elements must be GroupRolePK; any other type fails the cast with ClassCastException.
	    	GroupRolePK groupRolePK = (GroupRolePK) it.next();	        
	        Integer counter = (Integer) getSqlMapClientTemplate().queryForObject("groupRole.exist", groupRolePK);
		    
		    // Only keys with a count of 0 are written, so keys already present are skipped without
		    // an error.
		    if(counter.intValue() == 0) {
		    	getSqlMapClientTemplate().delete("groupRole.insert", groupRolePK);
	        }
	    }
      
	    getSqlMapClientTemplate().getSqlMapClient().executeBatch();	    
	}
   
    /** 
      * update
      */
    public void update(GroupRoleVO groupRoleVO) throws DataAccessException {    
          getSqlMapClientTemplate().update("groupRole.update", groupRoleVO);	    
    }
  
    /** 
      * delete
      */
    public int delete(GroupRolePK theGroupRolePK) throws DataAccessException {
        return getSqlMapClientTemplate().delete("groupRole.delete", theGroupRolePK);
    }
    
    /** 
     * delete
     */
    public int delete(List rows) throws DataAccessException, SQLException {
        // As in the list insert, the deletes run together at executeBatch. The return value is 0,
        // not the number of rows removed.
        getSqlMapClientTemplate().getSqlMapClient().startBatch();
        
        Iterator it = rows.iterator();
        while(it.hasNext()) {
        	GroupRolePK groupRolePK = (GroupRolePK) it.next();	        
        	getSqlMapClientTemplate().delete("groupRole.delete", groupRolePK);
        }
        
        getSqlMapClientTemplate().getSqlMapClient().executeBatch();        
        return 0;
    }
    
    /** 
      * deleteGroupChildren
      */
    public int deleteGroupChildren(GroupRolePK theGroupRolePK) throws DataAccessException {
        return getSqlMapClientTemplate().delete("groupRole.deleteGroupChildren", theGroupRolePK);
    }
    
    /** 
     * deleteRoleChildren
     */
   public int deleteRoleChildren(GroupRolePK theGroupRolePK) throws DataAccessException {
       return getSqlMapClientTemplate().delete("groupRole.deleteRoleChildren", theGroupRolePK);
   }   

}
