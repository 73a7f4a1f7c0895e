/*
 * Runs the group statements of an iBATIS SQL map through Spring's SqlMapClientTemplate. Each
 * method names one mapped statement under the group prefix and passes a GroupPK, GroupVO or Map as
 * its parameter. The validation methods run a count query and throw BaseException with a message
 * key when the count rules the change out. The list delete and changeOrder open a batch, queue one
 * statement per row and then execute the batch, and the grade methods use their own statements,
 * keyed by a Map.
 */
package com.nortedor.enview.admin.group.service.impl;

import com.nortedor.enview.admin.group.service.GroupPK;
import com.nortedor.enview.admin.group.service.GroupVO;
import com.nortedor.enview.exception.BaseException;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class GroupDAO extends SqlMapClientDaoSupport {
	/** 
	 * get total count
	 * @param aMap
	 * @throws DataAccessException
	 */
	public int getTotalCount(Map aMap) throws DataAccessException {
	    // The count comes back as an Integer and is unboxed, so a query that returns no value
	    // makes this throw NullPointerException.
	    return ((Integer) getSqlMapClientTemplate()
		      .queryForObject("group.totalCount", aMap)).intValue();
	} 
    /** 
      * find All
      */	
	public List findAll() throws DataAccessException {        
	    return getSqlMapClientTemplate()
	      .queryForList("group.findAll");
	}

    /** 
      * find By Master
      */
       public List findByMaster(GroupPK masterPK) throws DataAccessException {        
           return getSqlMapClientTemplate()
             .queryForList("group.findByMaster", masterPK);
       }

    /** 
      * find By Page
      */	    
    public List findByPage(Map aMap) throws DataAccessException {        
        return getSqlMapClientTemplate()
          .queryForList("group.findByPage", aMap);
    }
   
    /** 
     * findByCondition
     */  
   public List findByCondition(Map aMap) throws DataAccessException {     
       return getSqlMapClientTemplate()
         .queryForList("group.findByCondition", aMap);
   }
	
	/** 
	  * detail
	  */
	public GroupVO detail(GroupPK theGroupPK) throws DataAccessException {
	    return (GroupVO) getSqlMapClientTemplate()
	      .queryForObject("group.detail", theGroupPK);
	}
	
    /** 
      * validateInsertable
      */
	public void validateInsertable(GroupVO groupVO) throws DataAccessException, SQLException, BaseException {	    
	    // A count of 0 rejects the insert with the key mm.error.invalid.insert. Any positive count
	    // lets it through, and nothing is written by this method.
	    Integer hasParent = (Integer) getSqlMapClientTemplate().queryForObject("group.validateInsertable", groupVO);	    
	    if(hasParent.intValue() == 0) {
            throw new BaseException("mm.error.invalid.insert");
        }	    
	}
    
    /** 
      * insert
      */
    public void insert(GroupVO groupVO) throws DataAccessException {    
          getSqlMapClientTemplate().insert("group.insert", groupVO);        
    }
    
    /** 
      * update
      */
    public void update(GroupVO groupVO) throws DataAccessException {    
          getSqlMapClientTemplate().update("group.update", groupVO);	    
    }
    
    /** 
      * delete
      */
    public int delete(GroupPK theGroupPK) throws DataAccessException {
        return getSqlMapClientTemplate().delete("group.delete", theGroupPK);
    }
    
    /** 
     * validateDeletable
     */
    public void validateDeletable(List removeKeys) throws DataAccessException, SQLException, BaseException {    	
        // One map is reused across the loop, and principalId is overwritten on each pass before
        // its query runs.
        Map aMap = new HashMap();
        
        for (Iterator iter = removeKeys.iterator() ; iter.hasNext() ; ) {
            GroupPK groupPK = (GroupPK)iter.next();            
            aMap.put("principalId", groupPK.getPrincipalId());
            
            Integer hasDomain = (Integer)getSqlMapClientTemplate().queryForObject("group.validateDeletable", aMap);
            // Stops at the first key whose count is positive: keys before it have passed, later
            // keys are not checked, and nothing is deleted by this method.
            if(hasDomain.intValue() > 0) {
                throw new BaseException("mm.error.invalid.delete");
            }
        }
    }
    
    /** 
      * delete
      */
    public int delete(List removeKeys) throws DataAccessException, SQLException {
        // Deletes are queued between startBatch and executeBatch and run together. The method
        // returns 0 rather than the number of rows removed.
        getSqlMapClientTemplate().getSqlMapClient().startBatch();
        
        for (Iterator iter = removeKeys.iterator() ; iter.hasNext() ; ) {
            GroupPK groupPK = (GroupPK)iter.next();
            getSqlMapClientTemplate().delete("group.delete", groupPK);
        }
        
        getSqlMapClientTemplate().getSqlMapClient().executeBatch();        
        return 0;
    }
    
    /** 
      * deleteChildren
      */
    public int deleteChildren(GroupPK theGroupPK) throws DataAccessException {
        // Returns the row count that the template reports for the deleteChildren statement.
        return getSqlMapClientTemplate().delete("group.deleteChildren", theGroupPK);
    }
    
    /** 
      * detailParent
      */
    public GroupVO detailParent(GroupPK theGroupPK) throws DataAccessException {
        return (GroupVO) getSqlMapClientTemplate().queryForObject("group.detailParent", theGroupPK);
    }
    
    /** 
     * findChildren
     */
   public List findChildren(Map aMap) throws DataAccessException {
       return getSqlMapClientTemplate().queryForList("group.findChildren", aMap);
   }   
    
    /** 
     * findSibling
     */
   public List findSibling(Map aMap) throws DataAccessException {
       return getSqlMapClientTemplate().queryForList("group.findSibling", aMap);
   }   
    
    /** 
      * changeParent
      */
    public void changeParent(Map aMap) throws DataAccessException {
        getSqlMapClientTemplate().update("group.changeParent", aMap);
    }
    
    /** 
      * changeOrder
      */
    public void changeOrder(List rows) throws DataAccessException, SQLException {
        getSqlMapClientTemplate().getSqlMapClient().startBatch();
        
        Iterator it = rows.iterator();
        // The iterator and the index move together, so each row's new order is its position in the
        // list; rows [A, B, C] get orders 0, 1 and 2.
        for(int i=0; i<rows.size(); i++) {
             GroupVO groupVO = (GroupVO) it.next();
             groupVO.setPrincipalOrder(i);
             getSqlMapClientTemplate().update("group.changeOrder", groupVO);
         }
            
        getSqlMapClientTemplate().getSqlMapClient().executeBatch();
    }    
    

    /** 
      * exist
      */
    public boolean exist(GroupVO groupVO) throws DataAccessException {
        Integer cnt = (Integer) getSqlMapClientTemplate().queryForObject("group.exist", groupVO);
        // True whenever the count is non-zero, including counts above 1.
        return (cnt.intValue() == 0) ? false : true;
    }
    
    
    /**
     * detailGrade
     */
    public Map detailGrade(GroupPK theGroupPK) throws DataAccessException {
        // Returns the row as a Map rather than a GroupVO, so callers read grade values by key.
        return (Map) getSqlMapClientTemplate().queryForObject("group.detailGrade", theGroupPK);
    }   
    
    /**
     * insertGrade
     */
    public void insertGrade(Map aMap) throws DataAccessException {
        getSqlMapClientTemplate().insert("group.insertGrade", aMap);
    }   

    /**
     * updateGrade
     */
    public void updateGrade(Map aMap) throws DataAccessException {
        getSqlMapClientTemplate().update("group.updateGrade", aMap);
    }   
    
    /**
     * deleteGrade
     */
    public void deleteGrade(Map aMap) throws DataAccessException {
        getSqlMapClientTemplate().update("group.deleteGrade", aMap);
    }
    
    /**
     * deleteAllGrade
     */
    public void deleteAllGrade(Map aMap) throws DataAccessException {
        getSqlMapClientTemplate().update("group.deleteAllGrade", aMap);
    }
}
