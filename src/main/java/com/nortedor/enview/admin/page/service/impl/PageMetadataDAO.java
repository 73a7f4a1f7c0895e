package com.nortedor.enview.admin.page.service.impl;

import com.nortedor.enview.admin.page.service.PageMetadataPK;
import com.nortedor.enview.admin.page.service.PageMetadataVO;
import com.nortedor.enview.admin.page.service.PagePK;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * PageMetadataDAO
 */
public class PageMetadataDAO extends SqlMapClientDaoSupport {

    /** 페이지 메타데이터 수를 반환한다. */
    public int getTotalCount(Map paramMap) throws DataAccessException {
        // Throws NullPointerException if the count query returns no row.
        return ((Integer)getSqlMapClientTemplate().queryForObject("pageMetadata.totalCount", paramMap)).intValue();
    }

    /** 모든 Metadata/Fields 정보를 반환한다. */
    public List findAll() throws DataAccessException {
        return getSqlMapClientTemplate().queryForList("pageMetadata.findAll");
    }

    /** PagePK가 an instance of collection that contains the matching key fields of children
     * associated with the PagePK plus the summary information가 되는 metadata/fields 정보를 반환한다.
     *
     * @param pagePK 페이지키
     * @return List
     */
    public List findByMaster(PagePK pagePK) throws DataAccessException {
        return getSqlMapClientTemplate().queryForList("pageMetadata.findByMaster", pagePK);
    }

    /** a paged summary of metadata instances
     * matching the condition of metadata/fields fields,
     * and not exceeding the total number of returned elements given maxResults가 되는 페이지 정보를 반환한다.
     *
     * @param paramMap 검색 조건
     * @return List
     */
    public List findByPage(Map paramMap) throws DataAccessException {
        return getSqlMapClientTemplate().queryForList("pageMetadata.findByPage", paramMap);
    }

    /** PageMetadataPK와 일치하는 메타데이터 상세 정보를 반환한다.
     *
     * @param pageMetadataPK 페이지 메타데이터 키
     */
    public PageMetadataVO detail(PageMetadataPK pageMetadataPK) throws DataAccessException {
        return (PageMetadataVO)getSqlMapClientTemplate().queryForObject("pageMetadata.detail", pageMetadataPK);
    }

    /** 페이지 메타데이터를 생성한다. */
    public void insert(PageMetadataVO pageMetadataVO) throws DataAccessException {
        getSqlMapClientTemplate().insert("pageMetadata.insert", pageMetadataVO);
    }

    /** 페이지 메타데이터를 수정한다. */
    public int update(PageMetadataVO pageMetadataVO) throws DataAccessException {
        return getSqlMapClientTemplate().update("pageMetadata.update", pageMetadataVO);
    }

    /** 페이지 메타데이터를 삭제한다. */
    public int delete(PageMetadataPK pageMetadataPK) throws DataAccessException {
        return getSqlMapClientTemplate().delete("pageMetadata.delete", pageMetadataPK);
    }

    /** PageMetadataPK key를 일괄 삭제한다.
     * @param removeKeys 삭제할 Key List
     * @return 항상 0
     */
    public int delete(List removeKeys) throws DataAccessException, SQLException {
        // All deletes are queued in one batch; individual row counts are dropped, hence the fixed
        // return value.
        getSqlMapClientTemplate().getSqlMapClient().startBatch();
        Iterator it = removeKeys.iterator();
        while(it.hasNext()) {
            PageMetadataPK pageMetadataPK = (PageMetadataPK)it.next();
            getSqlMapClientTemplate().delete("pageMetadata.delete", pageMetadataPK);
        }
        getSqlMapClientTemplate().getSqlMapClient().executeBatch();
        return 0;
    }

    /** 하위 페이지 메타데이터를 삭제한다. */
    public int deleteChildren(PageMetadataPK pageMetadataPK) throws DataAccessException {
        // Removes the metadata rows under the given key through a single statement.
        return getSqlMapClientTemplate().delete("pageMetadata.deleteChildren", pageMetadataPK);
    }

    /** 페이지 메타데이터/필드 존재 여부 체크 */
    public boolean exist(PageMetadataVO pageMetadataVO) throws DataAccessException {
        Integer cnt = (Integer)getSqlMapClientTemplate().queryForObject("pageMetadata.exist", pageMetadataVO);
        // Any count greater than zero counts as existing.
        return cnt.intValue() == 0 ? false : true;
    }
}
