/*
 * Maps each operation on notice metadata rows to one statement of the noticeMetadata iBATIS
 * namespace, using the plain Spring SqlMapClientDaoSupport template. Rows are addressed by
 * NoticeMetadataPK and written from NoticeMetadataVO. Paging works in two steps: totalCount counts
 * the matches, then findByPage fetches one page of keys. The two list-based deletes share one
 * pattern: start a batch on the underlying SqlMapClient, issue one statement per key, execute the
 * batch and return 0.
 */
package com.nortedor.enview.admin.notice.service.impl;

import com.nortedor.enview.admin.notice.service.NoticeMetadataPK;
import com.nortedor.enview.admin.notice.service.NoticeMetadataVO;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * <pre>
 * NoticeMetadataDAO
 * </pre>
 *
 */
public class NoticeMetadataDAO extends SqlMapClientDaoSupport {

        /**
         * List 총데이터 Count
         */
        public int getTotalCount(Map paramMap) throws DataAccessException {
                // Unboxing the Integer result means a statement returning no value throws
                // NullPointerException here.
                return (Integer) getSqlMapClientTemplate().queryForObject("noticeMetadata.totalCount", paramMap);
        }

        /**
         * 객체(행) 전체건수를 제한없이 조회한다.
         */
        public List findAll() throws DataAccessException {
                return getSqlMapClientTemplate().queryForList("noticeMetadata.findAll");
        }

        /**
         * 객체(행) 전체건수를 종속 Key를 이용해서 조회한다.
         */
        public List findByMaster(NoticeMetadataPK masterKeys) throws DataAccessException {
                // The master key selects every metadata row of one parent;
                // NoticeMetadataServiceImpl turns these into one map entry per language kind.
                return getSqlMapClientTemplate().queryForList("noticeMetadata.findByMaster", masterKeys);
        }

        /**
         * 객체(행) 전체건수를 페이지단위로 조회한다.
         */
        public List findByPage(Map paramMap) throws DataAccessException {
                // Returns only the keys for the requested page; NoticeMetadataServiceImpl loads
                // each full row afterwards with detail.
                return getSqlMapClientTemplate().queryForList("noticeMetadata.findByPage", paramMap);
        }

        public NoticeMetadataVO detail(NoticeMetadataPK keys) throws DataAccessException {
                return (NoticeMetadataVO) getSqlMapClientTemplate().queryForObject("noticeMetadata.detail", keys);
        }

        /**
         * 객체를 입력한다.
         *
         * @param noticeMetadata the object 
         */
        public void insert(NoticeMetadataVO noticeMetadata) throws DataAccessException {
                getSqlMapClientTemplate().insert("noticeMetadata.insert", noticeMetadata);
        }

        /**
         * 객체를 갱신한다.
         *
         * @param noticeMetadata the object 
         */
        public void update(NoticeMetadataVO noticeMetadata) throws DataAccessException {
                getSqlMapClientTemplate().update("noticeMetadata.update", noticeMetadata);
        }

        /**
         * 객체를 제거한다.
         *
         * @param keys the key of the object 
         * @return result in int.
         */
        public int delete(NoticeMetadataPK keys) throws DataAccessException {
                return getSqlMapClientTemplate().delete("noticeMetadata.delete", keys);
        }

        /**
         * 복수개의 객체를 제거한다.
         *
         * @param removeKeys list of object keys 
         * @return result in int.
         */
        public int delete(List removeKeys) throws DataAccessException, SQLException {

                // The deletes in the loop below are issued between startBatch and executeBatch, so
                // the two calls must stay paired around it.
                getSqlMapClientTemplate().getSqlMapClient().startBatch();

                Iterator i = removeKeys.iterator();
                while (i.hasNext()) {
                    // Any element that is not a NoticeMetadataPK throws ClassCastException and
                    // leaves the batch unexecuted.
                    NoticeMetadataPK pk = (NoticeMetadataPK) i.next();
                    getSqlMapClientTemplate().delete("noticeMetadata.delete", pk);
                }

                getSqlMapClientTemplate().getSqlMapClient().executeBatch();

                // Returns 0 regardless of how many rows were deleted.
                return 0;
        }

        /**
         * 복수개의 종속데이타를 제거한다.
         *
         * @param removeKeys list of object keys 
         * @return result in int.
         */
        public int deleteChildren(List removeKeys) throws DataAccessException, SQLException {

                getSqlMapClientTemplate().getSqlMapClient().startBatch();

                Iterator i = removeKeys.iterator();
                while (i.hasNext()) {
                    NoticeMetadataPK pk = (NoticeMetadataPK) i.next();
                    // Same batched pattern as the list delete, but each key runs the
                    // deleteChildren statement instead.
                    getSqlMapClientTemplate().delete("noticeMetadata.deleteChildren", pk);
                }

                getSqlMapClientTemplate().getSqlMapClient().executeBatch();

                return 0;
        }

        public boolean exist(NoticeMetadataVO noticeMetadata) throws DataAccessException {
            
            // A null count would make the comparison below throw NullPointerException when it is
            // unboxed.
            Integer cnt = (Integer) getSqlMapClientTemplate().queryForObject("noticeMetadata.exist", noticeMetadata);

            // Any nonzero count means a match: a count of 2 gives true, and 0 gives false.
            return (cnt != 0 ? true : false);
        }
        
        public void copy(NoticeMetadataVO noticeMetadata) throws DataAccessException {
                // Called by the service after it has set newId on the object from the
                // NOTICE_METADATA id sequence.
                getSqlMapClientTemplate().insert("noticeMetadata.copy", noticeMetadata);
        }
}
