/*
 * Maps each language operation to a named iBATIS statement under the "lang." prefix through
 * Spring's SqlMapClientTemplate, so the SQL itself lives in the mapping. Reads return lists or a
 * single row. Writes pass a LangVO or LangPK as the statement parameter. The two bulk deletes run
 * one statement per key between startBatch and executeBatch on the underlying SqlMapClient.
 * Failures surface as Spring's unchecked DataAccessException, and the bulk paths also declare
 * SQLException.
 */
package com.nortedor.enview.admin.lang.service.impl;

import com.ibatis.sqlmap.client.SqlMapExecutor;
import com.nortedor.enview.admin.lang.service.LangPK;
import com.nortedor.enview.admin.lang.service.LangVO;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class LangDAO extends SqlMapClientDaoSupport {

    /* ----------------------------------------------------------
     * Query Methods
     * ---------------------------------------------------------- */
    public int getTotalCount( Map paramMap ) throws DataAccessException {
        // The count statement is expected to yield an Integer, which is then unboxed to an int.
        return ((Integer) this.getSqlMapClientTemplate().queryForObject( "lang.totalCount", paramMap )).intValue();
    }
    
    public List findAll() throws DataAccessException {
        return getSqlMapClientTemplate().queryForList( "lang.findAll" );
    }
    
    public List findByPage( Map paramMap ) throws DataAccessException {
        return getSqlMapClientTemplate().queryForList( "lang.findByPage", paramMap );
    }
    
    public List findLang( Map paramMap ) throws DataAccessException {
        return getSqlMapClientTemplate().queryForList( "lang.findLang", paramMap );
    }
    
    public List findByLangKnd( String langKnd ) throws DataAccessException {
        return getSqlMapClientTemplate().queryForList( "lang.findByLangKnd", langKnd );
    }
    
    public LangVO detail( LangPK langPK ) throws DataAccessException {
        // queryForObject returns null when no row matches, and the service passes that null on.
        return (LangVO) getSqlMapClientTemplate().queryForObject( "lang.detail", langPK );
    }
    

    /* ----------------------------------------------------------
     * Insert/Update/Delete Methods
     * ---------------------------------------------------------- */
    
    public void insert( LangVO Lang ) throws DataAccessException {
        getSqlMapClientTemplate().insert( "lang.insert", Lang );
    }

    public void update( LangVO LangVO ) throws DataAccessException {
        getSqlMapClientTemplate().update( "lang.update", LangVO );
    }

    public int delete( LangPK langPK ) throws DataAccessException {
        // Returns the number of rows the delete statement reports as affected.
        return getSqlMapClientTemplate().delete( "lang.delete", langPK );
    }
    
    public int delete(List removeKeys) throws DataAccessException, SQLException {
        // Each per-key delete runs between startBatch here and executeBatch below. With an empty
        // list the batch is started and executed with nothing in it.
        getSqlMapClientTemplate().getSqlMapClient().startBatch();
    
        Iterator iterator = removeKeys.iterator();
        LangPK langPK;
        while ( iterator.hasNext() ) {
        	// Elements must be LangPK, or the cast throws ClassCastException partway through the
        	// loop.
        	langPK = (LangPK) iterator.next();
            getSqlMapClientTemplate().delete("lang.delete", langPK);
        }
    
        getSqlMapClientTemplate().getSqlMapClient().executeBatch();
        return 0;
    }
    
    public int deleteMaster(List removeKeys) throws DataAccessException, SQLException {
        SqlMapExecutor sqlMapExecutor = getSqlMapClientTemplate().getSqlMapClient();
        sqlMapExecutor.startBatch();
    
        Iterator iterator = removeKeys.iterator();
        LangPK LangPK = null;
        while ( iterator.hasNext() ) {
        	LangPK = (LangPK) iterator.next();
            // Same loop as delete(List), but it runs the "lang.deleteMaster" statement for each
            // key.
            getSqlMapClientTemplate().delete("lang.deleteMaster", LangPK);
        }

        sqlMapExecutor.executeBatch();
        return 0;
    }


    public int deleteChildren( LangPK langPK ) throws DataAccessException {
        // Deletes by a single key with its own statement and returns the affected row count.
        return getSqlMapClientTemplate().delete( "lang.deleteChildren", langPK );
    }


    public boolean exist(LangVO Lang) throws DataAccessException {
        Integer cnt = (Integer) getSqlMapClientTemplate().queryForObject( "lang.exist", Lang );
        // Any non-zero count means the entry exists, e.g. a count of 2 gives true.
        return (cnt.intValue() == 0) ? false : true;
    }
}
