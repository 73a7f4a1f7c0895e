package com.nortedor.enview.admin.portletService.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.portletService.service.PortletServicePK;
import com.nortedor.enview.admin.portletService.service.PortletServiceService;
import com.nortedor.enview.admin.portletService.service.PortletServiceVO;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.idgenerator.IdGenerator;
import com.nortedor.enview.util.ResultSetList;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is a implementation for PortletServiceService.
 * 
 * @see PortletServiceService
 *
 */
public class PortletServiceServiceImpl implements PortletServiceService
{
    /**
     * <code>log</code> :the log field
     */ 
    private final Log log = LogFactory.getLog(getClass());
    
    /**
     * <code>idGenerator</code> :Id Generator field
     */
    private IdGenerator idGenerator = null; 
    		    
	/**
	 * <code>portletServiceDAO</code> :PortletServiceDAO
	 */ 
	private PortletServiceDAO portletServiceDAO;
	
    /**
     * Constructor
     *
     */
    public PortletServiceServiceImpl()
    {
        // The generator comes from the component registry at construction time, so that registry
        // must already be set up when this bean is created.
        this.idGenerator = (IdGenerator) Enview.getComponentManager().getComponent( "IdGenerator" );
    }      
	    
    /**
     * setPortletServiceDAO method
     * 
     * @param portletServiceDAO
     */
	public void setPortletServiceDAO(PortletServiceDAO portletServiceDAO)
	{
		this.portletServiceDAO = portletServiceDAO;
	}

    
    /**
     * findAll method
     * 
     * @return Collection all portletService
     * @throws BaseException
     */
	@Override
	public Collection findAll() throws BaseException
	{
		List results = null;

		try
		{	
			results = this.portletServiceDAO.findAll();
		}
		catch (Exception e)
		{
			throw new BaseException(e);
		}

		return results;
	}

    /**
     * findByPage method
     * 
     * @param Map parameter
     * @return Collection page involved portletService
     * @throws BaseException
     */
    @Override
    public Collection findByPage(Map paramMap) throws BaseException
    {
        
        ResultSetList resultList = new ResultSetList();
        
        try
        {
            // The total is counted separately from the page query, so it can differ from the rows
            // fetched if data changes in between.
            int totalCount = portletServiceDAO.getTotalCount(paramMap);
               
            // The page query returns only keys; each one is loaded with its own detail call, so
            // one page costs one query plus one per row.
            List keys = portletServiceDAO.findByPage(paramMap);
            
            Iterator it = keys.iterator();
            PortletServicePK pk;
            while(it.hasNext())
            {
                pk = (PortletServicePK)it.next();
                // A key whose row is gone by now adds a null entry, since detail returns whatever
                // the query gives.
                resultList.add(portletServiceDAO.detail(pk));
            }
                
            resultList.setTotalCount(totalCount);
        }
        catch(Exception e)
        {
            throw new BaseException(e);
        }
        
        return resultList;
    }
   
	/**
	 * detail method
     * 
     * @param PortletServicePK
     * @return PortletService portletService
     * @throws BaseException
	 */
	@Override
	public PortletServiceVO detail( PortletServicePK portletServicePK,  boolean lazyRetrieve ) throws BaseException
	{
		PortletServiceVO portletServiceVO = null;
		
		try
		{
			// lazyRetrieve is ignored; the full record is always loaded.
			portletServiceVO = portletServiceDAO.detail(portletServicePK);
		}
		catch (Exception e)
		{
			throw new BaseException(e);
		}

		return portletServiceVO;
	}
	
	/**
	 * exist method
     * 
     * @param PortletService
     * @return boolean exist or not
     * @throws BaseException
	 */
    @Override
    public boolean exist( PortletServiceVO portletServiceVO ) throws BaseException
    {
        // Unlike the other methods, DAO errors here are not wrapped in BaseException and pass up
        // unchanged.
        return portletServiceDAO.exist( portletServiceVO );
    }
   
	/**
	 * insert method
     * 
     * @param PortletService
     * @return void
     * @throws BaseException
	 */
	@Override
	public void insert( PortletServiceVO portletServiceVO ) throws BaseException
	{
		try
		{
			portletServiceDAO.insert( portletServiceVO );
		}
		catch (Exception e)
		{
			throw new BaseException(e);
		}    
	}
   
	/**
	 * update method
     * 
     * @param PortletService
     * @return void
     * @throws BaseException
	 */
	@Override
	public void update( PortletServiceVO portletServiceVO ) throws BaseException
	{
		try
		{
			portletServiceDAO.update( portletServiceVO );
		}
		catch (Exception e)
		{
			throw new BaseException(e);
		}
	}
   
	/**
	 * delete method
     * 
     * @param PortletService
     * @return void
     * @throws BaseException
	 */  	
	@Override
	public void delete( PortletServiceVO portletServiceVO ) throws BaseException
	{
	    try
	    {
            portletServiceDAO.delete( portletServiceVO.getPrimaryKey() );
	    }
	    catch (Exception e)
	    {
	        throw new BaseException(e);
	    }
	}
    
	/**
	 * delete method
     * 
     * @param PortletServicePK, boolean
     * @return void
     * @throws BaseException
	 */  
    @Override
    public void delete(PortletServicePK portletServicePK, boolean lazyRemove) throws BaseException
    {
        try
        {
            // lazyRemove is ignored and the row is deleted at once; the returned count is dropped.
            portletServiceDAO.delete(portletServicePK);
        }
        catch (Exception e)
        {
            throw new BaseException(e);
        }
    }    
    
	/**
	 * delete method
     * 
     * @param List, boolean
     * @return void
     * @throws BaseException
	 */  
    @Override
    public void delete( List removeKeys, boolean lazyRemove) throws BaseException
    {
        try
        {
            // Keys must be PortletServicePK objects; the String-keyed maps built by the metadata
            // form's setPks would fail the cast in the DAO.
            portletServiceDAO.delete(removeKeys);
        }
        catch (Exception e)
        {
            throw new BaseException(e);
        }    
    }
}
