package com.nortedor.enview.admin.page.service.impl;

import com.nortedor.enview.admin.page.service.PagePK;
import com.nortedor.enview.admin.page.service.PageVO;
import com.nortedor.enview.exception.BaseException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * 페이지관리를 위한 DAO
 */
public class PageDAO extends SqlMapClientDaoSupport {

    /**
     * 페이지 정보 수를 반환한다.
     */
    public int getTotalCount(Map paramMap) throws DataAccessException {
        // Throws NullPointerException if the count query returns no row.
        return ((Integer)getSqlMapClientTemplate().queryForObject("page.totalCount", paramMap)).intValue();
    }

    /**
     * 모든 페이지 정보를 반환한다.
     */
    public List findAll() throws DataAccessException {
        return getSqlMapClientTemplate().queryForList("page.findAll");
    }

    /**
     * 페이지 경로에 해당하는 페이지 정보를 반환한다.
     *
     * @param path 페이지 경로
     */
    public PageVO findByPath(String path) throws DataAccessException {
        return (PageVO)getSqlMapClientTemplate().queryForObject("page.findByPath", path);
    }

    /**
     * PagePK가 an instance of collection that contains the matching key fields of children
     * associated with the PagePK plus the summary information가 되는 페이지 정보를 반환한다.
     *
     * @param pagePK 페이지키
     * @return List
     */
    public List findByMaster(PagePK pagePK) throws DataAccessException {
        return getSqlMapClientTemplate().queryForList("page.findByMaster", pagePK);
    }

    /**
     * 조건에 맞는 페이지 목록을 페이지 단위로 반환한다.
     *
     * @param paramMap 검색 조건
     * @return List
     */
    public List findByPage(Map paramMap) throws DataAccessException {
        return getSqlMapClientTemplate().queryForList("page.findByPage", paramMap);
    }

    /**
     * 조건에 맞는 페이지 목록을 반환한다.
     */
    public List findByCondition(Map paramMap) throws DataAccessException {
        return getSqlMapClientTemplate().queryForList("page.findByCondition", paramMap);
    }

    /**
     * PagePK와 일치하는 페이지 상세 정보를 반환한다.
     *
     * @param pagePK 페이지키
     */
    public PageVO detail(PagePK pagePK) throws DataAccessException {
        return (PageVO)getSqlMapClientTemplate().queryForObject("page.detail", pagePK);
    }

    /**
     * PageVO 생성 가능 여부를 판단한다.
     * 상위 페이지가 없으면 생성할 수 없다.
     */
    public void validateInsertable(PageVO pageVO) throws DataAccessException, SQLException, BaseException {
        // A zero count means the parent page does not exist, so the insert is refused with
        // mm.error.invalid.insert.
        Integer hasParent = (Integer)getSqlMapClientTemplate().queryForObject("page.validateInsertable", pageVO);
        if(hasParent.intValue() == 0)
            throw new BaseException("mm.error.invalid.insert");
    }

    /**
     * Page를 생성한다.
     */
    public void insert(PageVO pageVO) throws DataAccessException {
        getSqlMapClientTemplate().insert("page.insert", pageVO);
    }

    /**
     * PageVO 수정 가능 여부를 판단한다.
     * <pre>
     * 최상위 Root 페이지(아이디 1)는 수정할 수 없다.
     * Root 바로 아래의 페이지는 페이지명을 바꿀 수 없다.
     * 기본 페이지로 자기 자신을 지정할 수 없다.
     * Map으로 전달된 경우 Root 바로 아래의 페이지는 수정할 수 없다.
     * </pre>
     */
    public void validateUpdatable(Object pageVoObj) throws DataAccessException, SQLException, BaseException {
        // A Map argument is checked only for its parent; a PageVO also gets the root, rename and
        // default-page checks below.
        if (pageVoObj instanceof Map) {
            Map pageVO = (Map) pageVoObj;
            Map resultMap = (Map) getSqlMapClientTemplate().queryForObject("page.validateUpdateable", pageVO);
            // The validation row must hold PARENT_ID, PAGE_ID and NAME; a missing row or column
            // throws NullPointerException, not BaseException.
            String parentId = resultMap.get("PARENT_ID").toString();
            if("1".equals(parentId)) {
                throw new BaseException("mm.error.invalid.update");
            }
        } else if (pageVoObj instanceof PageVO) {
            PageVO pageVO = (PageVO) pageVoObj;
            Map resultMap = (Map)getSqlMapClientTemplate().queryForObject("page.validateUpdateable", pageVO);
            String pageId = resultMap.get("PAGE_ID").toString();
            // Page id "1" is the root and can never be updated.
            if("1".equals(pageId)) {
                throw new BaseException("mm.error.invalid.update");
            }
            String parentId = resultMap.get("PARENT_ID").toString();
            // A page directly under the root may be updated only if its name stays the same.
            if("1".equals(parentId)) {
                String name = resultMap.get("NAME").toString();
                if(!pageVO.getName().equals(name)) {
                    throw new BaseException("mm.error.invalid.update");
                }
            }
            if ( pageVO.getDefaultPageName() != null ) {
                // The default page name is compared with this page's own id, so a page cannot name
                // itself as its default.
                if ( pageId.equals(pageVO.getDefaultPageName()) ) {
                    throw new BaseException("ev.error.invalid.defaultPage.self");
                }
            }
        }
    }

    /**
     * PageVO를 수정한다.
     *
     * @param pageVO 페이지VO
     */
    public void update(PageVO pageVO) throws DataAccessException {
        getSqlMapClientTemplate().update("page.update", pageVO);
        // A non-null old path means the path changed, so the permission rows keyed by path are
        // rewritten along with the page.
        if ( pageVO.getOldPath() != null ) {
            getSqlMapClientTemplate().update("page.updateSecurityPsermission", pageVO);
        }
    }

    /**
     * 페이지 타이틀을 수정한다.
     *
     * @param pageVO 페이지VO
     */
    public void updateTitle(PageVO pageVO) throws DataAccessException, SQLException {
        getSqlMapClientTemplate().update("page.updateTitle", pageVO);
    }

    /**
     * 페이지 경로를 한 번에 수정한다.
     *
     * @param pageVO 페이지VO
     */
    public void updatePath(PageVO pageVO) throws DataAccessException, SQLException {
        getSqlMapClientTemplate().update("page.updatePath", pageVO);
    }

    /**
     * 페이지 경로 리스트를 일괄 수정한다.
     *
     * @param updateList 업데이트리스트
     */
    public void updatePath(List updateList) throws DataAccessException, SQLException {
        // Both statements per page are queued in one batch and sent together at executeBatch.
        getSqlMapClientTemplate().getSqlMapClient().startBatch();
        Iterator it = updateList.iterator();
        while(it.hasNext()) {
            PageVO pageVO = (PageVO) it.next();
            // Both path-update statements are issued through delete(); inside a batch the mapped
            // statement decides what runs.
            getSqlMapClientTemplate().delete("page.updatePath", pageVO);
            getSqlMapClientTemplate().delete("page.updateSecurityPsermission", pageVO);
        }
        getSqlMapClientTemplate().getSqlMapClient().executeBatch();
    }

    /**
     * PagePK key에 해당하는 PageVo를 삭제한다.
     */
    public int delete(PagePK pagePK) throws DataAccessException {
        return getSqlMapClientTemplate().delete("page.delete", pagePK);
    }

    /**
     * PageVO 삭제 가능 여부를 판단한다.
     * 삭제할 수 없는 페이지가 하나라도 있으면 예외를 던진다.
     *
     * @param removeKeys 삭제할 Key List
     */
    public void validateDeletable(List removeKeys) throws DataAccessException, SQLException, BaseException {
        Map paramMap = new HashMap();
        Iterator it = removeKeys.iterator();
        while(it.hasNext()) {
            PagePK pagePK = (PagePK)it.next();
            // The same map is reused, and only pageId is overwritten for each key.
            paramMap.put("pageId", pagePK.getPageId());
            Integer hasDomain = (Integer)getSqlMapClientTemplate().queryForObject("page.validateDeletable", paramMap);

            // A positive count stops the whole check at the first page that cannot be deleted;
            // earlier keys have no effect because nothing is deleted here.
            if(hasDomain.intValue() > 0) {
                throw new BaseException("mm.error.invalid.delete");
            }
        }
    }

    /**
     * PagePK key를 일괄 삭제한다.
     */
    public int delete(List removeKeys) throws DataAccessException, SQLException {
        getSqlMapClientTemplate().getSqlMapClient().startBatch();
        Iterator it = removeKeys.iterator();
        while(it.hasNext()) {
            PagePK pagePK = (PagePK)it.next();
            // Permission rows are removed before the page row for each key, and the whole list
            // runs as one batch.
            getSqlMapClientTemplate().delete("page.deleteSecurityPsermission", pagePK);
            getSqlMapClientTemplate().delete("page.delete", pagePK);
        }
        getSqlMapClientTemplate().getSqlMapClient().executeBatch();
        // Always returns 0; the batch row counts are not reported.
        return 0;
    }

    /**
     * 해당 Parent에 속해있는 Children 정보들을 삭제한다.
     *
     * @param pagePK 페이지키
     */
    public int deleteChildren(PagePK pagePK) throws DataAccessException {
        return getSqlMapClientTemplate().delete("page.deleteChildren", pagePK);
    }

    /**
     * PagePK key에 해당하는 PageVo가 참조하는 부모 object를 검색한다.
     */
    public PageVO detailParent(PagePK pagePK) throws DataAccessException {
        return (PageVO)getSqlMapClientTemplate().queryForObject("page.detailParent", pagePK);
    }

    /**
     * 페이지 트리 구성을 위한 current node의 하위 children을 검색한다.
     */
    public List findChildren(Map paramMap) throws DataAccessException {
        return getSqlMapClientTemplate().queryForList("page.findChildren", paramMap);
    }

    /**
     * 경로 정보를 이용하여 하위 page 정보를 검색한다.
     */
    public List findChildrenByPath(Map paramMap) throws DataAccessException {
        return getSqlMapClientTemplate().queryForList("page.findChildrenByPath", paramMap);
    }

    /**
     * 페이지 트리 구성을 위한 Current Node의 하위 children 리스트를 검색한다.
     */
    public List findTreeChildren(Map paramMap) throws DataAccessException {
        return getSqlMapClientTemplate().queryForList("page.findTreeChildren", paramMap);
    }

    /**
     * 페이지 트리 구성을 위한 Current Node의 형제 노드 리스트를 검색한다.
     */
    public List findTreeSibling(Map paramMap) throws DataAccessException {
        return getSqlMapClientTemplate().queryForList("page.findTreeSibling", paramMap);
    }

    /**
     * 페이지 트리 이동 시, Child 정보의 Parent 정보와 보안 권한 정보를 변경한다.
     */
    public void changeTreeParent(Map paramMap) throws DataAccessException {
        getSqlMapClientTemplate().update("page.changeTreeParent", paramMap);
        getSqlMapClientTemplate().update("page.changeTreeParentupdateSecurityPsermission", paramMap);
    }

    /**
     * 리스트 순서대로 페이지들의 정렬 순서(SORT_ORDER)를 일괄 수정한다.
     */
    public void changeTreeOrder(List paramList) throws DataAccessException, SQLException {
        getSqlMapClientTemplate().getSqlMapClient().startBatch();
        Iterator it = paramList.iterator();
        // The index drives SORT_ORDER and the iterator supplies the map, so list position becomes
        // sort order: the first map gets "0", the third "2".
        for ( int i=0; i<paramList.size(); i++ ) {
            Map pageMap = (Map)it.next();
            // The caller's maps are modified in place, and SORT_ORDER is stored as a string.
            pageMap.put("SORT_ORDER", String.valueOf(i));
            getSqlMapClientTemplate().update("page.changeTreeOrder", pageMap);
        }
        getSqlMapClientTemplate().getSqlMapClient().executeBatch();
    }

    /** PageVO의 중복 존재 여부를 판단한다. */
    public boolean exist(PageVO pageVO) throws DataAccessException {
        Integer cnt = (Integer)getSqlMapClientTemplate().queryForObject("page.exist", pageVO);
        // Any count greater than zero counts as existing.
        return cnt.intValue() == 0 ? false : true;
    }

    /** 홈페이지를 설정한다. */
    public void setHomepage(Map paramMap) throws DataAccessException {
        getSqlMapClientTemplate().update("page.setHomepage", paramMap);
    }

    /** 페이지 일괄 등록 */
    public List upload(List pageList) throws DataAccessException, SQLException, Exception{
        // Exists checks run inside the open batch, so statements queued earlier in this call may
        // not be visible yet.
        getSqlMapClientTemplate().getSqlMapClient().startBatch();
        List failList = new ArrayList();
        Iterator it = pageList.iterator();
        while ( it.hasNext() ) {
            PageVO pageVO = null;
            try {
                pageVO = (PageVO)it.next();
                Integer cnt = (Integer)getSqlMapClientTemplate().queryForObject("page.exist", pageVO);
                // Existing pages are updated and new ones inserted, so uploading the same list
                // twice does not add duplicates.
                if ( cnt.intValue() > 0 ) {
                    getSqlMapClientTemplate().update("page.update", pageVO);
                } else {
                    getSqlMapClientTemplate().insert("page.insert", pageVO);
                }
            } catch ( Exception e) {
                // A failing item is recorded and the loop continues. A failure in executeBatch
                // itself is not caught here, so it throws instead of filling failList.
                failList.add(pageVO);
            }
        }
        getSqlMapClientTemplate().getSqlMapClient().executeBatch();
        return failList;
    }
}
