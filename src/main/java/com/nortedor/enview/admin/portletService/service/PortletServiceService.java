package com.nortedor.enview.admin.portletService.service;

import com.nortedor.enview.exception.BaseException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * This interface declares the API for a business logic service component
 * we're calling the "PortletServiceService" service.
 *
 * This service handles functions involving creating, updating and removing
 * PortletService object,
 */

public interface PortletServiceService {        

    /**
     * findAll method
     * 
     * @return Collection all portletService
     * @throws BaseException
     */
    public Collection findAll() throws BaseException;  

    /**
     * findByPage method
     * 
     * @param Map Parameter
     * @return Collection Page involved portletService
     * @throws BaseException
     */
    public Collection findByPage(Map paramMap) throws BaseException;  
   
    /**
     * detail method
     * 
     * @param PortletServicePK
     * @return PortletService portletService
     * @throws BaseException
     */
    public PortletServiceVO detail( PortletServicePK portletServicePK,  boolean lazyRetrieve ) throws BaseException;
    
    /**
     * exist method
     * 
     * @param PortletService
     * @return boolean exist or not
     * @throws BaseException
     */
   public boolean exist( PortletServiceVO portletServiceVO ) throws BaseException;
    
    /**
     * insert method
     * 
     * @param PortletService
     * @throws BaseException
     */
    public void insert( PortletServiceVO portletServiceVO ) throws BaseException;
 
    /**
     * update method
     * 
     * @param PortletService
     * @throws BaseException
     */
    public void update( PortletServiceVO portletServiceVO ) throws BaseException;
    
 
    /**
     * delete method
     * 
     * @param PortletService
     * @throws BaseException
     */    
    public void delete( PortletServiceVO portletServiceVO ) throws BaseException;
 
     
    /**
     * delete method
     * 
     * @param PortletServicePK, boolean
     * @throws BaseException
     */ 
    public void delete(PortletServicePK portletServicePK, boolean lazyRemove) throws BaseException;

     
    /**
     * delete method
     * 
     * @param List, boolean
     * @throws BaseException
     */
    public void delete( List removeKeys, boolean lazyRemove) throws BaseException;
}
