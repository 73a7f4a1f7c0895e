package com.nortedor.enview.admin.role.service;

import com.nortedor.enview.exception.BaseException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Role Service Interface
 *
 */

public interface RoleService {


	/**
     * Returns the Role(s) by master key
     * @param keyObject
     * @return Collection
     */
    public Collection findByMaster(RolePK keyObject, boolean isDainCenter) throws BaseException;

    /**
     * Returns the Role List by SearchCondition(Map)
     * @param condition
     * @return Collection
     */
    public Collection findByPage(Map condition) throws BaseException;

    /**
     * Returns this Role VO Objects
     * @param keyObject
     * @return RoleVO
     */
	public RoleVO detail(RolePK keyObject, boolean isDainCenter) throws BaseException;

	/**
     * Creates the Role.
     * @param insertObject
     * @throws BaseException
     */
    public RoleVO insert(RoleVO insertObject, boolean isDainCenter) throws BaseException;

    /**
     * Updates the Role.
     * @param updateObject
     * @throws BaseException
     */
    public void update(RoleVO updateObject) throws BaseException;

    /**
     * Deletes the Role.
     * @param deleteObject
     * @throws BaseException
     */
    public void delete(RoleVO deleteObject) throws BaseException;

    /**
     * Deletes the Role by Role Primary Key.
     * @param keyObject
     * @throws BaseException
     */
    public void delete(RolePK keyObject, boolean isDainCenter) throws BaseException;


    /**
     * Deletes several roles in one domain by id; roleIds holds the ids to remove.
     */
    public void delete(int domainId, List roleIds, boolean isDainCenter) throws BaseException;



    /**
     * Deletes a RoleVO(s) by Parent RolePK.
     * @param keyObject
     * @throws BaseException
     */
    public void deleteChildren(RolePK keyObject, boolean isDainCenter) throws BaseException;

    /**
	 * Returns the Role(s) by parent RolePK
     * @param keyMap
     * @return Collection
     */
    public Collection findChildren(Map keyMap) throws BaseException;

    /**
     * Returns role data selected by the keys in keyMap.
     */
    public List getRoleInfo(Map keyMap);

    /**
     * Returns nothing; results come back only through the list that is passed in.
     */
    public void findChildrenRole(Map keyMap, List list);

    /**
	 * Change the Role(s) by parent
     * @param keyMap
     */
    public void changeParent(Map keyMap) throws BaseException;

    /**
	 * Change the Role(s) by Order
     * @param keyMap
     */
    public void changeOrder(Map keyMap) throws BaseException;

    /**
     * Returns true when a role matching checkObject already exists, for use before insert.
     */
    public boolean exist(RoleVO checkObject) throws BaseException;


    /**
     * Gets this All Role list
     * @return all Role List
     */
    public List findAll() throws BaseException;

}
