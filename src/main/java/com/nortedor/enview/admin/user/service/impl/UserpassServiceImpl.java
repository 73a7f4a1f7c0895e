/*
 * Offers the userpass operations by delegating each to UserpassDAO and wrapping any exception in
 * BaseException, so callers see one checked exception type. The list queries fetch keys through
 * the DAO first and then call detail once per key to build full UserpassVO objects, so a page of n
 * rows costs n+2 queries (count, key page, n details) and a master lookup n+1. setUserpassDAO must
 * run before any service method, and the constructor only looks up the IdGenerator component.
 */
package com.nortedor.enview.admin.user.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.user.service.UserpassPK;
import com.nortedor.enview.admin.user.service.UserpassService;
import com.nortedor.enview.admin.user.service.UserpassVO;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.idgenerator.IdGenerator;
import com.nortedor.enview.util.ResultSetList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 사용자암호 서비스 구현
 */
public class UserpassServiceImpl implements UserpassService {
    /**
     * Logger
     */
    private final Log log = LogFactory.getLog(getClass());

    /**
     * IdGenerator idGenerator
     */
    private IdGenerator idGenerator = null;


    /**
     * UserpassDAO userpassDAO
     */
    private UserpassDAO userpassDAO;
    /**
     * IDGenerator
     */
    public UserpassServiceImpl() {
        // The lookup happens at construction, so Enview's component manager must be available
        // before this object is created.
        this.idGenerator = (IdGenerator) Enview.getComponentManager().getComponent("IdGenerator");
    }

    /**
     * userpassDAO 설정
     */
    public void setUserpassDAO(UserpassDAO userpassDAO) {
        this.userpassDAO = userpassDAO;
    }

    /**
     * 사용자조건을 이용하여 사용자암호 목록 조회
     */
    @Override
    public Collection findByMaster(UserpassPK pk, boolean bLazy)
            throws BaseException {
        // Items keep the order of the keys returned by the master query.
        List deptList = new ArrayList();

        try {
            List list = this.userpassDAO.findByMaster(pk);
            Iterator iter = list.iterator();
            while (iter.hasNext()) {
                // Each key costs a separate detail query; a key with no detail row adds null to
                // the result.
                UserpassVO vo = this.userpassDAO.detail((UserpassPK) iter.next());

                deptList.add(vo);
            }
        } catch (Exception e) {
            // Catching Exception also wraps runtime failures, such as a ClassCastException from a
            // non-key element, into BaseException.
            throw new BaseException(e);
        }
        return deptList;
    }

    /**
     * 사용자조건을 이용하여 사용자암호 Page 조회 결과를 반환
     */
    @Override
    public Collection findByPage(Map hshCond) throws BaseException {
        ResultSetList list = new ResultSetList();

        try {
            // The count uses the same condition map as the page query but counts every match, not
            // only the current page, so callers can work out how many pages exist.
            int totalCount = this.userpassDAO.getTotalCount(hshCond);
            List keyList = this.userpassDAO.findByPage(hshCond);
            Iterator iter = keyList.iterator();
            while (iter.hasNext()) {
                // Rows are added in the order of the page query's keys, so sorting set in the
                // condition map carries through.
                list.add(this.userpassDAO.detail((UserpassPK) iter.next()));
            }
            // The total is set after the rows are added; on failure the partly filled list is
            // never returned.
            list.setTotalCount(totalCount);
        } catch (Exception e) {
            throw new BaseException(e);
        }
        return list;
    }

    /**
     * 사용자암호 key로 사용자암호 상세정보 조회
     */
    @Override
    public UserpassVO detail(UserpassPK pk, boolean bLazy) throws BaseException {
        UserpassVO vo = null;

        try {
            // Returns null when no row matches the key.
            vo = this.userpassDAO.detail(pk);
        } catch (Exception e) {
            throw new BaseException(e);
        }

        return vo;
    }

    /**
     * 사용자암호 상세정보 생성
     */
    @Override
    public void insert(UserpassVO vo) throws BaseException {
        try {
            this.userpassDAO.insert(vo);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /**
     * 사용자암호 상세정보 변경
     */
    @Override
    public void update(UserpassVO vo) throws BaseException {
        try {
            this.userpassDAO.update(vo);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /**
     * 사용자암호 상세정보 삭제
     */
    @Override
    public void delete(UserpassVO vo) throws BaseException {
        try {
            // Only the value object's primary key is used for the delete.
            this.userpassDAO.delete(vo.getPrimaryKey());
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /**
     * 사용자암호 상세정보 삭제
     */
    @Override
    public void delete(UserpassPK pk, boolean bCascade) throws BaseException {
        try {
            // Runs only userpass.delete for the key; child rows go through deleteChildren as a
            // separate call.
            this.userpassDAO.delete(pk);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /**
     * 사용자암호 목록삭제
     */
    @Override
    public void delete(List list, boolean bCascade) throws BaseException {
        try {
            // Every element of the list must be a UserpassPK, as the DAO casts each one.
            this.userpassDAO.delete(list);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /**
     * 사용자암호 DETAIL Table의 사용자암호 key로 상세정보 삭제
     */
    @Override
    public void deleteChildren(UserpassPK pk, boolean bCascade)
            throws BaseException {
        try {
            this.userpassDAO.deleteChildren(pk);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

}
