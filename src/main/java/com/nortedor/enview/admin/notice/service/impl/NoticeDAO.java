/*
 * Runs the iBATIS statements of the notice namespace through the SqlMapClientTemplate inherited
 * from EnviewSqlMapClientDaoSupport. Each method maps to one statement, passes its argument
 * through as the parameter object and casts the result. Lookups by string return Notice, while
 * detail by NoticePK returns NoticeVO. The list-taking delete overload works differently: it
 * starts a batch on the underlying SqlMapClient, issues one delete per key and then executes the
 * batch, so those two calls must stay around the loop.
 */
package com.nortedor.enview.admin.notice.service.impl;

import com.nortedor.enview.admin.notice.service.NoticePK;
import com.nortedor.enview.admin.notice.service.NoticeVO;
import com.nortedor.enview.components.dao.EnviewSqlMapClientDaoSupport;
import com.nortedor.enview.notice.Notice;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;

/**
 * <pre>
 * DAO, 공지사항
 * </pre>
 */
public class NoticeDAO extends EnviewSqlMapClientDaoSupport {

        /**
         * List 총데이터 Count
         */
        public int getTotalCount(Map paramMap) throws DataAccessException {
                // The count is unboxed from Integer, so a statement that yields no value makes
                // this throw NullPointerException instead of returning 0.
                return (Integer) getSqlMapClientTemplate().queryForObject("notice.totalCount", paramMap);
        }

        public Notice getNoticeInfo(String id) throws DataAccessException {
                return (Notice) getSqlMapClientTemplate().queryForObject("notice.NoticeInfo", id);
        }
        
        /**
         * 객체(행) 전체건수를 제한없이 조회한다.
         */
        public List findAll() throws DataAccessException {
                return getSqlMapClientTemplate().queryForList("notice.findAll");
        }

        public List findByActive() throws DataAccessException {
                return getSqlMapClientTemplate().queryForList("notice.findByActive");
        }
        
        
        /**
         * 객체(행) 전체건수를 페이지단위로 조회한다.
         */
        public List findByPage(Map paramMap) throws DataAccessException {
                return getSqlMapClientTemplate().queryForList("notice.findByPage", paramMap);
        }

        public NoticeVO detail(NoticePK keys) throws DataAccessException {
                return (NoticeVO) getSqlMapClientTemplate().queryForObject("notice.detail", keys);
        }

        /**
         * 객체를 입력한다.
         *
         * @param notice the object 
         */

        public void insert(NoticeVO notice) throws DataAccessException {
                getSqlMapClientTemplate().insert("notice.insert", notice);
        }

        /**
         * 객체를 갱신한다.
         *
         * @param notice the object 
         */
        public void update(NoticeVO notice) throws DataAccessException {
                getSqlMapClientTemplate().update("notice.update", notice);
        }


        /**
         * 객체를 제거한다.
         *
         * @param keys the key of the object 
         * @return result in int.
         */
        public int delete(NoticePK keys) throws DataAccessException {
                // Returns the row count reported by the delete statement, for example 0 when no
                // row matches the key.
                return getSqlMapClientTemplate().delete("notice.delete", keys);
        }
        
        public void copy(NoticeVO notice) throws DataAccessException {
                getSqlMapClientTemplate().insert("notice.copy", notice);
        }

        
        /**
         * 복수개의 객체를 제거한다.
         *
         * @param removeKeys list of object keys 
         * @return result in int.
         */
        public int delete(List removeKeys) throws DataAccessException, SQLException {

                // Every delete issued between here and executeBatch belongs to the same
                // SqlMapClient batch; an empty list still starts and executes an empty batch.
                getSqlMapClientTemplate().getSqlMapClient().startBatch();

                Iterator i = removeKeys.iterator();
                while (i.hasNext()) {
                    // Each element must be a NoticePK; any other type ends the loop with
                    // ClassCastException before executeBatch is reached.
                    NoticePK pk = (NoticePK) i.next();
                    getSqlMapClientTemplate().delete("notice.delete", pk);
                }

                getSqlMapClientTemplate().getSqlMapClient().executeBatch();

                // Always returns 0, whatever number of rows the batch removed, so callers cannot
                // use this value as a count.
                return 0;
        }

        public int deleteChildren(NoticePK keys) throws DataAccessException {
            
            // Removes the rows selected by the deleteChildren statement for this key and returns
            // how many were affected.
            return getSqlMapClientTemplate().delete("notice.deleteChildren", keys);
        }

        public Notice NoticeFormDB(String notice) throws DataAccessException {
                
                return (Notice) getSqlMapClientTemplate().queryForObject("notice.formDB", notice);
        }
}
