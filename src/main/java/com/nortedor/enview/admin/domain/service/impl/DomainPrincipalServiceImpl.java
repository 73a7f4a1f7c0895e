/*
 * Service layer over the domain–principal records that forwards each call to DomainPrincipalDAO
 * and, in all methods except exist, rewraps any exception as BaseException. The list lookups first
 * get primary keys from the DAO and then load each record with a separate detail call, keeping the
 * DAO's key order. The menu update for a role principal gathers every descendant role through
 * RoleService, depth first, and hands them to the DAO as one comma-joined "roles" value. The DAO
 * must be injected through its setter before any call, while RoleService is looked up on first
 * use.
 */
package com.nortedor.enview.admin.domain.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.domain.service.DomainPrincipalPK;
import com.nortedor.enview.admin.domain.service.DomainPrincipalService;
import com.nortedor.enview.admin.domain.service.DomainPrincipalVO;
import com.nortedor.enview.admin.domain.web.DomainPrincipalForm;
import com.nortedor.enview.admin.role.service.RoleService;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.idgenerator.IdGenerator;
import com.nortedor.enview.util.ResultSetList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DomainPrincipalServiceImpl implements DomainPrincipalService {

    private final Log log = LogFactory.getLog(this.getClass());

    private IdGenerator idGenerator = null;

    /**
     * Null until setDomainPrincipalDAO runs, so any call made before injection fails with a
     * NullPointerException, which most methods rewrap as BaseException.
     */
    private DomainPrincipalDAO domainPrincipalDAO;

    /**
     * Stays null until getChildRoleIds first runs, then holds the component so later lookups are
     * skipped.
     */
    private RoleService roleService;

    /**
     * Needs the Enview component manager to be ready, because the "IdGenerator" component is
     * fetched here at construction time.
     */
    public DomainPrincipalServiceImpl() {
        idGenerator = (IdGenerator)Enview.getComponentManager().getComponent("IdGenerator");
    }

    public void setDomainPrincipalDAO(DomainPrincipalDAO domainPrincipalDAO) {
        this.domainPrincipalDAO = domainPrincipalDAO;
    }

    public Collection findByMaster(Map paramMap, boolean lazyRetrieve)
    throws com.nortedor.enview.exception.BaseException {
        Collection results = new ArrayList();
        try {
            // The DAO returns only keys here, so each record is then loaded on its own, which
            // costs one extra query per key; an empty key list gives an empty collection.
            List list = domainPrincipalDAO.findByMaster(paramMap);

            Iterator iter = list.iterator();
            DomainPrincipalVO domainPrincipalVO;
            while(iter.hasNext()) {
                // The cast requires the DAO list to hold DomainPrincipalPK items, and any other
                // type raises ClassCastException, which is rewrapped below.
                domainPrincipalVO = domainPrincipalDAO.detail((DomainPrincipalPK)iter.next());
                results.add(domainPrincipalVO);
            }

        } catch(Exception e) {
            throw new BaseException(e);
        }
        return results;
    }

    public Collection findByPage(Map paramMap) throws BaseException {
        ResultSetList resultList = new ResultSetList();
        try {
            // The count covers the whole filter and is fetched before the page, so the result can
            // carry the full total while holding only one page of rows; for example, 45 matches
            // with 10 on the page give 10 items and totalCount 45.
            int totalCount = domainPrincipalDAO.getTotalCount(paramMap);
            List list = domainPrincipalDAO.findByPage(paramMap);

            Iterator iter = list.iterator();
            DomainPrincipalVO domainPrincipalVO;
            while(iter.hasNext()) {
                domainPrincipalVO = domainPrincipalDAO.detail((DomainPrincipalPK)iter.next());
                resultList.add(domainPrincipalVO);
            }

            resultList.setTotalCount(totalCount);
        } catch(Exception e) {
            throw new BaseException(e);
        }
        return resultList;
    }

    public DomainPrincipalVO detail(DomainPrincipalPK domainPrincipalPK, boolean lazyRetrieve)
    throws com.nortedor.enview.exception.BaseException {
        DomainPrincipalVO domainPrincipalVO = null;
        try {
            domainPrincipalVO = domainPrincipalDAO.detail(domainPrincipalPK);
        } catch (Exception e) {
            throw new BaseException(e);
        }
        return domainPrincipalVO;
    }

    /**
     * Has no try/catch, so runtime exceptions from the DAO reach the caller unwrapped.
     */
    public boolean exist(DomainPrincipalVO domainPrincipalVO) throws BaseException {
        return domainPrincipalDAO.exist(domainPrincipalVO);
    }

    public void insert(DomainPrincipalVO domainPrincipalVO) throws BaseException {
        try {
            domainPrincipalDAO.insert(domainPrincipalVO);

        } catch(Exception e) {
            throw new BaseException(e);
        }
    }

    public void update(DomainPrincipalVO domainPrincipalVO) throws BaseException {
        try {
            domainPrincipalDAO.update(domainPrincipalVO);
        } catch(Exception e) {
            throw new BaseException(e);
        }
    }

    public void updateDefaultPage(Map defaultPage) throws BaseException {
        try {
            domainPrincipalDAO.updateDefaultPage(defaultPage);
        } catch(Exception e) {
            throw new BaseException(e);
        }
    }

    public void updateSubPage(Map subPage) throws BaseException {
        try {
            domainPrincipalDAO.updateSubPage(subPage);
        } catch(Exception e) {
            throw new BaseException(e);
        }
    }

    public void updateModifyMenu(DomainPrincipalVO domainPrincipalVO) throws BaseException {
        try {
            domainPrincipalDAO.updateModifyMenu(domainPrincipalVO);
        } catch(Exception e) {
            throw new BaseException(e);
        }
    }

    /**
     * Map <br>
     * {"domainId",Object,"principalId",Object,"principalType",String}
     */
    public void updateModifyMenu(Map paramMap) throws BaseException {
        try {
            // The caller's map is changed in place, since a "roles" entry is added to it before it
            // goes to the DAO.
            String principalType=(String)paramMap.get("principalType");
            // Only principal type "R" adds roles, and any other type passes the map to the DAO as
            // it came.
            if("R".equals(principalType)){
                List roleList = new ArrayList();
                // The list gets descendants only, so the given principalId itself is never part of
                // "roles".
                getChildRoleIds(paramMap.get("domainId"), paramMap.get("principalId"), roleList);
                StringBuffer roles=new StringBuffer();
                // Joins with commas and no trailing separator; for children 3 and 5, where 5 has
                // child 7, this gives "3,5,7", and a role with no children gives "".
                for(int i=0;i<roleList.size();i++){
                    if(i>0){roles.append(",");}
                    roles.append(roleList.get(i));
                }
                paramMap.put("roles",roles.toString());
            }
            domainPrincipalDAO.updateModifyMenu(paramMap);
        } catch(Exception e) {
            throw new BaseException(e);
        }
    }
    /**
     * 하위 자식 역활아이디들을 roleIdList에 재귀적으로 추가한다.
     * @param domainId
     * @param principalId
     * @param roleIdList
     * @throws BaseException
     */
    private void getChildRoleIds(Object domainId,Object principalId,List roleIdList)
    throws BaseException {

        log.debug("getChildRoleIds("+principalId+")");

        // Fetched lazily by interface name, unlike the DAO, which comes through its setter.
        if(roleService == null){
            roleService = (RoleService)Enview.getComponentManager().getComponent(
            "com.nortedor.enview.admin.role.service.RoleService");
        }

        // RoleService.findChildren reads the domain from "domainId" and the parent role from "id".
        Map param=new HashMap();
        param.put("domainId",domainId);
        param.put("id",principalId);

        //하위 역활 리스트
        Collection childList = roleService.findChildren(param);
        Iterator iter=childList.iterator();
        Object pid;
        Map map;
        while(iter.hasNext()){
            map=(Map)iter.next();
            log.debug(map);
            // Each child row is a Map whose role id is under the "PRINCIPAL_ID" key.
            pid = map.get("PRINCIPAL_ID");
            // The id is added before recursing, so each role comes right before its own
            // descendants, which gives a depth-first pre-order.
            roleIdList.add(pid);//현재 역활 아이디 추가함(리스트)
            //하위 역활의 자식들(하위하위들..) 찾아서 재귀호출-----
            getChildRoleIds(domainId,pid,roleIdList);
        }
    }

    public void delete(DomainPrincipalVO domainPrincipalVO) throws BaseException {
        try {
            // Deletes by the value object's primary key only, so no other fields take part.
            domainPrincipalDAO.delete(domainPrincipalVO.getPrimaryKey());

        } catch(Exception e) {
            throw new BaseException(e);
        }
    }

    public void delete(DomainPrincipalPK domainPrincipalPK, boolean cascade) throws BaseException {
        try {
            domainPrincipalDAO.delete(domainPrincipalPK);
        } catch(Exception e) {
            throw new BaseException(e);
        }
    }

    public void delete(int domainId, List removeKeys, boolean cascade)
    throws BaseException {
        try {
            // Removes all given keys within the one domainId in a single DAO call.
            domainPrincipalDAO.delete(domainId,removeKeys);
        } catch(Exception e) {
            throw new BaseException(e);
        }
    }

    public void deleteChildren(Map paramMap, boolean cascade)
    throws com.nortedor.enview.exception.BaseException {
        try {
            domainPrincipalDAO.deleteChildren(paramMap);
        } catch(Exception e) {
            throw new BaseException(e);
        }
    }

    public void insert(DomainPrincipalForm formData)
    throws com.nortedor.enview.exception.BaseException {
        try {
            // Unboxes the form's domainId, so a null domainId throws NullPointerException, which
            // is then rewrapped as BaseException.
            domainPrincipalDAO.insert(formData.getDomainId().intValue(), formData.getUpdateKeyList());
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }
}
