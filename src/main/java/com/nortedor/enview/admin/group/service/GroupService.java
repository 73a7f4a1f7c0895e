/*
 * Declares the group operations: lookups by master key, page map or condition map, a detail read,
 * insert, update, single and list deletes, child listing and deletion, moves to a new parent,
 * reordering, and an existence check. Keys are GroupPK values, records are GroupVO values, and
 * every method can throw BaseException.
 */
package com.nortedor.enview.admin.group.service;

import com.nortedor.enview.exception.BaseException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface GroupService {
  
    public Collection findByMaster(GroupPK masterKey, boolean isGroup) throws BaseException;
    
    public Collection findByPage(Map aMap) throws BaseException;
    
    public Collection findByCondition(Map aMap) throws BaseException;
     
    public GroupVO detail(GroupPK groupPK, boolean isGroup) throws BaseException;

    public GroupVO insert(GroupVO groupVO, boolean isGroup) throws BaseException;

    public void update(GroupVO groupVO) throws BaseException;

    public void delete(GroupVO groupVO) throws BaseException;

    public void delete(GroupPK groupPK, boolean isGroup) throws BaseException;
    
    public void delete(List removeKeys, boolean isGroup) throws BaseException;
  
    public void deleteChildren(GroupPK groupPK, boolean isGroup) throws BaseException;
    
    public Collection findChildren(Map aMap) throws BaseException;
    
    public void changeParent(Map aMap) throws BaseException;
    
    public void changeOrder(Map aMap) throws BaseException;
    
    public boolean exist(GroupVO groupVO) throws BaseException;
}
