package com.nortedor.enview.admin.portletService.service.impl;

import com.nortedor.enview.admin.portletService.service.PortletServicePK;
import com.nortedor.enview.admin.portletService.service.PortletServiceVO;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * This class is a DAO (Data Access Object) component
 * we're calling the "PortletServiceDAO" DAO.
 */

public class PortletServiceDAO extends SqlMapClientDaoSupport
{
   
    /**
     * getTotalCount method
     * 
     * @param Map Parameter
     * @return int Total Count
     * @throws DataAccessException
     */
    public int getTotalCount ( Map paramMap ) throws DataAccessException
    {
         // A null query result throws NullPointerException when unboxed to int.
         return ( Integer ) getSqlMapClientTemplate().queryForObject( "portletService.totalCount",  paramMap );
    }
    
    /**
     * findAll method
     * 
     * @return List all portletService
     * @throws DataAccessException
     */    
	public List findAll() throws DataAccessException
	{
		return getSqlMapClientTemplate().queryForList("portletService.findAll");
	}
    
    /**
     * findByPage method
     * 
     * @param Map Parameter
     * @return List page involved portletService
     * @throws DataAccessException
     */      
    public List findByPage( Map paramMap ) throws DataAccessException
    {
        return getSqlMapClientTemplate().queryForList("portletService.findByPage", paramMap);
    }
    
	/**
	 * detail method
     * 
     * @param PortletServicePK
     * @return PortletService portletService
     * @throws DataAccessException
	 */
   
    public PortletServiceVO detail( PortletServicePK portletServicePK ) throws DataAccessException
    {
        return (PortletServiceVO) getSqlMapClientTemplate().queryForObject( "portletService.detail",  portletServicePK );
    }
 
	/**
	 * exist method
     * 
     * @param PortletService
     * @return boolean exist or not
     * @throws DataAccessException
	 */
    public boolean exist( PortletServiceVO portletServiceVO ) throws DataAccessException
    {
        Integer cnt = (Integer) getSqlMapClientTemplate().queryForObject( "portletService.exist",  portletServiceVO );
        
        // A null count throws NullPointerException at this comparison; a count above 1 still means
        // it exists.
        return (cnt != 0);
    }

        
	/**
	 * insert method
     * 
     * @param PortletService
     * @return void
     * @throws DataAccessException
	 */
    
    public void insert( PortletServiceVO portletServiceVO ) throws DataAccessException
    {
        getSqlMapClientTemplate().insert("portletService.insert", portletServiceVO );
    }

	/**
	 * update method
     * 
     * @param PortletService
     * @return void
     * @throws DataAccessException
	 */ 
    public void update( PortletServiceVO portletServiceVO ) throws DataAccessException
    {
        getSqlMapClientTemplate().update("portletService.update", portletServiceVO );
    }
    
	/**
	 * delete method
     * 
     * @param PortletServicePK
     * @return int number of deleted rows
     * @throws DataAccessException
	 */  
    public int delete( PortletServicePK portletServicePK ) throws DataAccessException
    {
        return getSqlMapClientTemplate().delete("portletService.delete", portletServicePK);
    }
    
    /**
     * delete method
     * 
     * @param List
     * @return int 
     * @throws DataAccessException
     */
     public int delete( List removeKeys ) throws DataAccessException, SQLException
     {
         PortletServicePK portletServicePK;
         
         // Statements between startBatch and executeBatch are queued and sent together, so the
         // delete calls in the loop return no real row counts.
         getSqlMapClientTemplate().getSqlMapClient().startBatch();
         
         Iterator it = removeKeys.iterator();
         while( it.hasNext() )
         {    
             // Each list element must be a PortletServicePK; any other type throws
             // ClassCastException part-way through the batch.
             portletServicePK = (PortletServicePK) it.next();
             
             getSqlMapClientTemplate().delete("portletService.delete", portletServicePK);
         }
         
         getSqlMapClientTemplate().getSqlMapClient().executeBatch();
         
         // Always returns 0, whatever number of rows was deleted.
         return 0;
     }  
}
