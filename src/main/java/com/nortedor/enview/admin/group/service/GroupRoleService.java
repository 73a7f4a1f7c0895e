/*
 * Declares the operations on links between groups and roles: lookups by a master key or a paging
 * map, a detail read, single and list inserts and deletes, an update, and removal of children on
 * the group side or the role side. Single keys are GroupRolePK values, records are GroupRoleVO
 * values, and every method can throw BaseException.
 */
package com.nortedor.enview.admin.group.service;

import com.nortedor.enview.exception.BaseException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface GroupRoleService {
  
    public Collection findByMaster(GroupRolePK masterKey, boolean isGroup) throws BaseException;
    
    public Collection findByPage(Map aMap) throws BaseException;
    
    public GroupRoleVO detail(GroupRolePK groupRolePK, boolean isGroup) throws BaseException;

    public void insert(GroupRoleVO groupRoleVO) throws BaseException;

    public void insert(List updateKeys) throws BaseException;

    public void update(GroupRoleVO groupRoleVO) throws BaseException;

    public void delete(GroupRoleVO groupRoleVO) throws BaseException;

    public void delete(GroupRolePK groupRolePK, boolean isGroup) throws BaseException;
    
    public void delete(List removeKeys, boolean isGroup) throws BaseException;
    
    public void deleteGroupChildren(GroupRolePK groupRolePK, boolean isGroup) throws BaseException;
    
    public void deleteRoleChildren(GroupRolePK groupRolePK, boolean isGroup) throws BaseException;    

}
