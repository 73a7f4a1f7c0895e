/*
 * Extends Spring's iBATIS template so each statement name is first mapped to a database-specific
 * variant when one exists. The database type comes from the Enview configuration key
 * enview.db.type, read at construction. Each overload overridden here passes its name through
 * getStatement. That method looks up name.dbType among the client's mapped statements and falls
 * back to the plain name. Resolved names are cached per template instance.
 */
package com.nortedor.enview.components.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.client.event.RowHandler;
import com.ibatis.sqlmap.engine.impl.SqlMapClientImpl;
import com.nortedor.enview.Enview;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.JdbcUpdateAffectedIncorrectNumberOfRowsException;
import org.springframework.orm.ibatis.SqlMapClientTemplate;

public class EnviewSqlMapClientTemplate extends SqlMapClientTemplate {
	private final Log log = LogFactory.getLog(getClass());
	
	/**
	 * This is the concrete client needed for getMappedStatement lookups. It is set by
	 * setSqlMapClient or the client-taking constructors, and the cast fails for any other
	 * SqlMapClient implementation.
	 */
	protected SqlMapClientImpl sqlMapClientImpl = null;
	protected String dbType = null;
	/**
	 * Created on first lookup, this maps each requested name to its resolved name. Entries are
	 * never removed, so a variant mapped later is not seen for an id already cached.
	 */
	protected Map statementMap = null;
	
	/**
	 * For setter injection: sqlMapClientImpl stays null until setSqlMapClient is called, and
	 * getStatement needs it for any uncached id.
	 */
	public EnviewSqlMapClientTemplate(){
		dbType = Enview.getConfiguration().getString("enview.db.type");
	}

	public void setSqlMapClient(SqlMapClient sqlMapClient) {
		super.setSqlMapClient(sqlMapClient);
		sqlMapClientImpl = (SqlMapClientImpl)sqlMapClient;
	}
	
	public EnviewSqlMapClientTemplate(SqlMapClient sqlMapClient) {
		super(sqlMapClient);
		sqlMapClientImpl = (SqlMapClientImpl)sqlMapClient;
		dbType = Enview.getConfiguration().getString("enview.db.type");
	}

	public EnviewSqlMapClientTemplate(DataSource dataSource, 
			SqlMapClient sqlMapClient) {
		super(dataSource,sqlMapClient);
		sqlMapClientImpl = (SqlMapClientImpl)sqlMapClient;
		dbType = Enview.getConfiguration().getString("enview.db.type");
	}	
	
	/**
	 * Example: with dbType oracle, id getUser resolves to getUser.oracle if that statement is
	 * mapped, else to getUser, and either answer is cached. A null id throws NullPointerException
	 * in the Hashtable lookup.
	 */
	protected String getStatement(String id){
		log.debug("** testing statement " + id);
		if(statementMap == null){ 
			statementMap = new Hashtable();
		}
		String resultId = (String)statementMap.get(id);
		if(resultId != null){
			return resultId;
		}

		String dbId = id +"."+dbType;
		// getMappedStatement throws when the id is not mapped, and any exception here is taken to
		// mean there is no database-specific variant.
		try{	
			sqlMapClientImpl.getMappedStatement(dbId);
		}catch(Exception e){
			log.debug("** "+dbId+" not exists");
			log.debug("** id = "+id);
			statementMap.put(id,id);
			return id;
		}
		log.debug("** id exist = "+dbId);
		statementMap.put(id, dbId);
		return dbId;
	}

	public Object queryForObject(String statementName, Object parameterObject) throws DataAccessException {
		return super.queryForObject(getStatement(statementName), parameterObject);
	}

	public Object queryForObject(String statementName, Object parameterObject, Object resultObject) throws DataAccessException { 
		return super.queryForObject(getStatement(statementName), parameterObject, resultObject);
	}

	public List queryForList(String statementName, Object parameterObject) throws DataAccessException {
		return super.queryForList(getStatement(statementName), parameterObject);
	}

	public List queryForList(String statementName, Object parameterObject, int skipResults, int maxResults) throws DataAccessException { 
		return super.queryForList(getStatement(statementName), parameterObject, skipResults, maxResults);   
	}

	public void queryWithRowHandler(String statementName, Object parameterObject, RowHandler rowHandler) throws DataAccessException { 
		super.queryWithRowHandler(getStatement(statementName), parameterObject, rowHandler);
	}

	public Map queryForMap(String statementName, Object parameterObject, String keyProperty) throws DataAccessException {
		return super.queryForMap(getStatement(statementName), parameterObject, keyProperty);
	}
	
	public Map queryForMap(String statementName, Object parameterObject, String keyProperty, String valueProperty) throws DataAccessException { 
		return super.queryForMap(getStatement(statementName), parameterObject, keyProperty, valueProperty);
	}

	public Object insert(String statementName, Object parameterObject) throws DataAccessException {
		return super.insert(getStatement(statementName), parameterObject);
	}

	public int update(String statementName, Object parameterObject) throws DataAccessException {
		return super.update(getStatement(statementName), parameterObject);
	}

	public void update(String statementName, Object parameterObject, int requiredRowsAffected) throws DataAccessException {
		// This goes through this class's update so the name is resolved there. The exception
		// reports the name as passed in, not the resolved one.
		int actualRowsAffected = update(statementName, parameterObject);
		if (actualRowsAffected != requiredRowsAffected) {
			throw new JdbcUpdateAffectedIncorrectNumberOfRowsException(statementName, requiredRowsAffected, actualRowsAffected);
		}
	}		

	public int delete(String statementName, Object parameterObject) throws DataAccessException {
		return super.delete(getStatement(statementName), parameterObject);   
	}

	public void delete(String statementName, Object parameterObject, int requiredRowsAffected) throws DataAccessException { 
		super.delete(getStatement(statementName), parameterObject, requiredRowsAffected);
	}	   
}
