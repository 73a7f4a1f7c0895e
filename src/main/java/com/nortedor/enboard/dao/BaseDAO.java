package com.nortedor.enboard.dao;

import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.util.ResultMap;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enview.Enview;
import com.nortedor.enview.cache.CacheMngr;
import com.nortedor.enview.components.dao.ConnectionContext;
import com.nortedor.enview.components.dao.ConnectionContextForRdbms;
import com.nortedor.enview.idgenerator.IdGenerator;
import com.nortedor.enview.om.role.Role;
import com.nortedor.enview.role.RoleManager;

import java.io.CharArrayReader;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <B>Base DAO Class</B> 모든 DAO Class 의 조상 클래스
 *
 */
public class BaseDAO
{
	protected Log log = LogFactory.getLog(this.getClass());
	
	/**
	 * 배열 지원 DB 여부
	 */
	protected boolean supportsArray = false;

	protected void close(PreparedStatement pstmt)
	{
		if (pstmt != null)
		{
			try
			{
				pstmt.close();
			}
			catch (SQLException e)
			{
				log.error(e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Statement 반환
	 * @param stmt
	 */
	public void close(Statement stmt)
	{
		if(stmt != null){
			try
			{
				stmt.close();
			}
			catch (SQLException e)
			{
			}
		}
	}

	protected void close(ResultSet result)
	{
		if (result != null)
		{
			try
			{
				result.close();
			}
			catch (SQLException e)
			{
				log.error(e.getMessage(), e);
			}
		}
	}

	/**
	 * getNextKey
	 * @param entNm
	 * @return long
	 * @exception BaseException
	 */
	protected long getNextKey(String entNm) throws BaseException
	{
		try
		{
			IdGenerator gn = (IdGenerator) Enview.getComponentManager()
					.getComponent("IdGenerator");
			return gn.getNextKey(entNm);
		}
		catch (com.nortedor.enview.exception.BaseException e)
		{
			throw new BaseException(e);
		}
	}

	protected CacheMngr getCacheMngr(String systemId)
	{
		CacheMngr cacheMngr = null;
		// Only "EB" and "CO" are mapped. Any other id, including null, returns null.
		if ("EB".equals(systemId))
		{
			cacheMngr = (CacheMngr) Enview.getComponentManager().getComponent(
					"com.nortedor.enboard.cache.CacheMngr");
		}
		else if ("CO".equals(systemId))
		{
			cacheMngr = (CacheMngr) Enview.getComponentManager().getComponent(
					"com.nortedor.encola.common.cache.CacheMngr");
		}
		return cacheMngr;
	}

	/**
	 * Clob에 문자열을 저장
	 * @param clob
	 * @param str
	 * @exception SQLException
	 * @exception IOException 
	 */
	public void writeClob(Clob clob, String str) throws SQLException, IOException
	{
		Writer writer = null;
		Reader reader = null;
		try
		{
			// Writing starts at position 1. JDBC Clob positions are 1-based.
			writer = clob.setCharacterStream(1L);
			reader = new CharArrayReader(str.toCharArray());
			char[] c = new char[1024];
			int l = 0;
			while ((l = reader.read(c, 0, 1024)) != -1)
			{
				writer.write(c, 0, l);
			}
		}
		finally
		{
			if (reader != null)
			{
				try
				{
					reader.close();
				}
				catch (IOException e)
				{
				}
			}
			if (writer != null)
			{
				try
				{
					writer.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}
	
	/**
	 * 입력된 파일명으로 부터 확장자를 리턴한다.
	 * @param fileName
	 * @return String
	 * @throws BaseException
	 */
	public String getFileExtend(String fileName) throws BaseException
	{
		String sExtend = null;

		// Rejects names with no dot or with any path separator. Example: "a/b.txt" is rejected,
		// while "report.tar.gz" gives "gz".
		if (fileName.indexOf(".") == -1
				|| fileName.indexOf("/") > -1 || fileName.indexOf("\\") > -1)
		{
			throw new BaseException("eb.error.fileNm.invalid");
		}

		if (fileName.lastIndexOf(".") > -1)
		{
			sExtend = fileName.substring(fileName.lastIndexOf(".") + 1);
		}

		// This rejects names ending in a dot, such as "file.", which give an empty extension.
		if (ValidateUtil.isEmpty(sExtend) || sExtend.indexOf(".") > -1)
		{
			throw new BaseException("eb.error.extension.invalid");
		}

		return sExtend;
	}

	/**
	 * 해당 Table의 Max gn를 return 한다.
	 * @param tableName
	 * @return long
	 * @exception BaseException 
	 */
	public long getMaxGn(String tableName) throws BaseException
	{
		String insert_sql = "INSERT INTO KEYGEN VALUES( ?, 1)";
		String update_sql = "UPDATE KEYGEN SET SEQ = SEQ+1 WHERE ENTITY_NAME=? AND SEQ=?";
		String select_sql = "SELECT SEQ FROM KEYGEN WHERE ENTITY_NAME=?";
		PreparedStatement ps = null;
		PreparedStatement update_ps = null;
		PreparedStatement insert_ps = null;
		ResultSet rs = null;
		// The key row is per table, for example "board" becomes "BOARD.BLTN_GN".
		String entNm = tableName.toUpperCase() + ".BLTN_GN";

		ConnectionContext ctx = null;
		long seq = 0;

		try
		{

			// The ConnectionContextForRdbms is opened here and committed or rolled back only
			// inside this method, so the counter change does not depend on any caller transaction.
			ctx = new ConnectionContextForRdbms(true);
			Connection con = ctx.getConnection();

			ps = con.prepareStatement(select_sql);
			update_ps = con.prepareStatement(update_sql);
			insert_ps = con.prepareStatement(insert_sql);

			// Optimistic increment. The UPDATE only succeeds if SEQ still holds the value just
			// read. If another session moved it first, zero rows change and the loop retries, up
			// to 10 times before the final exception.
			for (int i = 0; i < 10; i++)
			{
				ps.clearParameters();
				ps.setString(1, entNm);
				rs = ps.executeQuery();

				if (rs.next())
				{
					seq = rs.getLong(1);
					close(rs);
					update_ps.clearParameters();
					update_ps.setString(1, entNm);
					update_ps.setLong(2, seq);
					if (update_ps.executeUpdate() > 0)
					{
						ctx.commit();
						return seq + 1L;
					}
				}
				else
				{
					insert_ps.clearParameters();
					insert_ps.setString(1, entNm);
					if (insert_ps.executeUpdate() > 0)
					{
						ctx.commit();
						return 1;
					}
				}
			}
		}
		catch (SQLException sqle)
		{
			ctx.rollback();
			throw new BaseException(sqle);
		}
		finally
		{
			close(rs);
			close(ps);
			close(insert_ps);
			close(update_ps);
			ctx.release();
		}
		throw new BaseException("Failed to generate bltn_gn");
	}

	/**
	 * 특수문자를 Escape문자로 치환
	 * @param value
	 * @return String
	 */
	public String escapeLikeValue(String value)
	{
		String escpeChar = "`";
		String[] specialChars =
		{ escpeChar, "%", "_" };
		for (int ii = 0; ii < specialChars.length; ii++)
		{
			// The escape character itself is escaped first; otherwise the escapes added for % and
			// _ would be doubled. replaceAll takes regex patterns, but these three characters have
			// no special regex meaning.
			value = value.replaceAll(specialChars[ii], escpeChar
					+ specialChars[ii]);
		}
		// Quotes are doubled because the value is inlined as an SQL literal, not bound. The
		// returned fragment already includes the surrounding '%...%' and the ESCAPE clause.
		value = value.replace("'", "''");
		return " '%" + value + "%' ESCAPE '" + escpeChar + "' ";
	}

	/**
	 * Like문에서 사용되는 특수문자를 Escape문자로 치환
	 * @param value
	 * @return String
	 */
	public String escapeLikeCharChange(String value)
	{
		if (value == null)
		{
			return "";
		}
		// Unlike escapeLikeValue, this one escapes the quote with ` instead of doubling it, and
		// adds no % or ESCAPE clause, so the caller must supply both.
		String escpeChar = "`";
		String[] specialChars =
		{ escpeChar, "%", "_", "'" };
		for (int ii = 0; ii < specialChars.length; ii++)
		{
			value = value.replaceAll(specialChars[ii], escpeChar
					+ specialChars[ii]);
		}
		return value;
	}

	/**
	 * Insert , Update, Delete Sql update
	 * @param ctx
	 * @param sql
	 * @param param
	 * @return int - update건수
	 * @throws SQLException
	 */
	public int update(ConnectionContext ctx, String sql, Object[] param)
			throws SQLException
	{
		PreparedStatement ps = null;
		int rsCount = 0;
		try
		{
			ps = ctx.getConnection().prepareStatement(sql);
			if (param != null)
			{
				for (int ii = 0; ii < param.length; ii++)
				{
					ps.setObject(ii + 1, param[ii]);
				}
			}
			rsCount = ps.executeUpdate();
			// The second close in finally is harmless, since close tolerates an already closed
			// statement here and the reference is not cleared.
			close(ps);
		}
		finally
		{
			close(ps);
		}
		return rsCount;
	}

	public int update(ConnectionContext ctx, String sql) throws Exception
	{
		return update(ctx, sql, null);
	}

	/**
	 * The caller owns ps and must close it. Parameters are cleared first so that values from a
	 * previous call cannot leak into a shorter parameter list.
	 */
	public int update(PreparedStatement ps, Object[] param) throws Exception
	{
		int rsCount = 0;
		ps.clearParameters();
		if (param != null)
		{
			for (int ii = 0; ii < param.length; ii++)
			{
				ps.setObject(ii + 1, param[ii]);
			}
		}
		rsCount = ps.executeUpdate();
		return rsCount;
	}

	/**
	 * PreparedStatment를 사용하여 Sql문장을 실행
	 * @param ctx
	 * @param sql
	 * @param param
	 * @return List
	 * @throws SQLException
	 */
	public List queryForList(ConnectionContext ctx, String sql, Object param)
			throws SQLException
	{
		PreparedStatement ps = null;
		ResultSet rs = null;
		ResultSetMetaData rsmd = null;

		List resultList = new ArrayList();
		try
		{
			ps = createPs(ctx, sql, param);

			rs = ps.executeQuery();
			rsmd = rs.getMetaData();

			while (rs.next())
			{
				ResultMap resultMap = new ResultMap();
				ResultSetMetaData meta = rs.getMetaData();
				for (int ii = 1; ii <= rsmd.getColumnCount(); ii++)
				{
					// CLOB columns are read as Strings so the map holds plain text rather than a
					// driver Clob object.
					if (meta.getColumnType(ii) == Types.CLOB)// clob처리
					{
						// Keys are column names as the driver reports them. Duplicate names in one
						// SELECT overwrite each other in the map.
						resultMap.put(rsmd.getColumnName(ii), rs.getString(ii));
					}
					else
					{
						resultMap.put(rsmd.getColumnName(ii), rs.getObject(ii));
					}
				}
				resultList.add(resultMap);
			}
			close(rs);
			close(ps);
		}
		finally
		{
			close(rs);
			close(ps);
		}
		return resultList;
	}
	
	/**
	 * 단건 query
	 * @param ctx
	 * @param sql
	 * @param param
	 * @return Map
	 * @throws SQLException
	 */
	public Map queryForMap(ConnectionContext ctx, String sql, Object param)
	throws SQLException
	{
		PreparedStatement ps = null;
		ResultSet rs = null;
		ResultSetMetaData rsmd = null;
		// Stays null when there is no row. Only the first row is read.
		ResultMap resultMap = null;
		try
		{
			ps = createPs(ctx, sql, param);
			rs = ps.executeQuery();
			rsmd = rs.getMetaData();
			if (rs.next())
			{
				resultMap = new ResultMap();
				ResultSetMetaData meta = rs.getMetaData();
				for (int ii = 1; ii <= rsmd.getColumnCount(); ii++)
				{
					if (meta.getColumnType(ii) == Types.CLOB)// clob처리
					{
						resultMap.put(rsmd.getColumnName(ii), rs.getString(ii));
					}
					else
					{
						resultMap.put(rsmd.getColumnName(ii), rs.getObject(ii));
					}
				}
			}
			close(rs);
			close(ps);
		}
		finally
		{
			close(rs);
			close(ps);
		}
		return resultMap;
	}

	/**
	 * 단건조회
	 * @param ctx
	 * @param sql
	 * @param param
	 * @return Object
	 */
	public Object queryForObject(ConnectionContext ctx, String sql, Object param)
			throws SQLException
	{
		PreparedStatement ps = null;
		ResultSet rs = null;
		Object result = null;
		long startTime = System.currentTimeMillis();
		try
		{
			ps = createPs(ctx, sql, param);
			rs = ps.executeQuery();
			if (rs.next())
			{
				ResultSetMetaData meta = rs.getMetaData();
				// Only the first column of the first row is returned, and null if there is no row.
				if (meta.getColumnType(1) == Types.CLOB)
				{
					result = rs.getString(1);
				}
				else
				{
					result = rs.getObject(1);
				}
			}

		}
		finally
		{
			close(rs);
			close(ps);
			if (this.log.isDebugEnabled())
			{
				this.log.debug("query time is "
						+ (System.currentTimeMillis() - startTime) + " ms ");
			}
		}
		return result;
	}

	/**
	 * convert
	 * @param obj
	 * @return int
	 */
	protected int toInt(Object obj)
	{
		// Null, such as from an empty result, becomes 0. Non-numeric text throws
		// NumberFormatException.
		if (obj == null)
		{
			return 0;
		}
		if (obj instanceof Number)
		{
			return ((Number) obj).intValue();
		}
		return Integer.parseInt(obj.toString());
	}

	/**
	 * convert
	 * @param obj
	 * @return long
	 */
	protected long toLong(Object obj)
	{
		if (obj == null)
		{
			return 0L;
		}
		if (obj instanceof Number)
		{
			return ((Number) obj).longValue();
		}
		return Long.parseLong(obj.toString());
	}

	/**
	 * SimpleDateFormat yyyy-MM-dd
	 */
	protected SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * SimpleDateFormat yyyy-MM-dd HH:mm:ss
	 */
	protected SimpleDateFormat tsFormat = new SimpleDateFormat(
	"yyyy-MM-dd HH:mm:ss");

	/**
	 * convert
	 * @param obj
	 * @return String
	 */
	protected String toString(Object obj)
	{
		if (obj == null)
		{
			return null;
		}
		// Timestamp is checked before Date because it is a subclass of Date and would otherwise
		// lose its time part. The shared SimpleDateFormat fields are not thread-safe.
		if (obj instanceof Timestamp)
		{
			return tsFormat.format((Timestamp) obj);
		}
		if (obj instanceof Date)
		{
			return dateFormat.format((Date) obj);
		}
		return obj.toString();
	}

	/**
	 * int Type리턴
	 * @param ctx
	 * @param sql
	 * @return int
	 * @throws SQLException
	 */
	public int queryForInt(ConnectionContext ctx, String sql)
			throws SQLException
	{
		Object obj = queryForObject(ctx, sql, (Object) null);
		return toInt(obj);
	}

	/**
	 * int Type리턴
	 * @param ctx
	 * @param sql
	 * @param param
	 * @return int
	 * @throws SQLException
	 */
	public int queryForInt(ConnectionContext ctx, String sql, Object param)
			throws SQLException
	{
		Object obj = queryForObject(ctx, sql, param);
		return toInt(obj);
	}
	
	/**
	 * Long Type리턴
	 * @param ctx
	 * @param sql
	 * @param param
	 * @return Long
	 * @throws SQLException
	 */
	public Long queryForLong(ConnectionContext ctx, String sql, Object param)
	throws SQLException
	{
		Long n = toLong(queryForObject(ctx, sql, param));
		return n;
	}

	/**
	 * String Type리턴
	 * @param ctx
	 * @param sql
	 * @param param
	 * @return String
	 * @throws SQLException
	 */
	public String queryForString(ConnectionContext ctx, String sql, Object param)
			throws SQLException
	{
		Object obj = queryForObject(ctx, sql, param);
		return toString(obj);
	}

	/**
	 * 현재 시간에 대한 sql문 생성
	 * @param ctx
	 * @return String
	 * @throws SQLException
	 */
	public String getSysdateSql(ConnectionContext ctx) throws SQLException
	{
		String productName = ctx.getConnection().getMetaData()
				.getDatabaseProductName().toLowerCase();
		// The database is detected by product name: DB2 gets CURRENT forms, and everything else
		// gets Oracle-style keywords.
		if (productName.indexOf("db2") != -1)
		{
			return "CURRENT DATE";
		}
		return "SYSDATE";
	}

	/**
	 * 현재 시간(time포함)에 대한 sql 문 생성
	 * @param ctx
	 * @return String
	 * @throws SQLException
	 */
	public String getSystimestampSql(ConnectionContext ctx) throws SQLException
	{
		String productName = ctx.getConnection().getMetaData()
				.getDatabaseProductName().toLowerCase();
		if (productName.indexOf("db2") != -1)
		{
			return "CURRENT TIMESTAMP";
		}
		return "SYSTIMESTAMP";
	}

	/**
	 * DB별 DUAL table Query 대응
	 * @param ctx
	 * @return String
	 * @throws SQLException
	 */
	public String getFromDualSql(ConnectionContext ctx) throws SQLException
	{
		String productName = ctx.getConnection().getMetaData()
				.getDatabaseProductName().toLowerCase();
		if (productName.indexOf("db2") != -1)
		{
			return "FROM SYSIBM.SYSDUMMY1";
		}
		else if (productName.indexOf("ms") != -1)
		{
			return "";
		}
		return "FROM DUAL";
	}

	/**
	 * 해당 page의 쿼리만 return한다.
	 * @param ctx
	 * @param sql
	 * @param param
	 * @param pageNo
	 * @param pageSize
	 * @return List
	 * @throws SQLException
	 */
	public List queryForList(ConnectionContext ctx, String sql,
			Object[] param, int pageNo, int pageSize) throws SQLException
	{
		// Pages are 1-based. Example: pageNo 3 with pageSize 10 gives rows 21 to 30. The wrapper
		// uses ROWNUM, so it only works on databases that support it.
		int fromIndex = (pageNo - 1) * pageSize + 1;
		int toIndex = pageNo * pageSize;

		StringBuilder wrapper = new StringBuilder();
		wrapper.append(" SELECT * FROM ( ")
		.append(" SELECT ROWNUM AS RNUM, A.* FROM ( ").append(sql)
				.append(" ) A WHERE ROWNUM <=  ? ")
				.append(" ) WHERE RNUM >= ? ");

		if (param == null){
			return this.queryForList(ctx, wrapper.toString(), new Object[]{
				Integer.valueOf(toIndex), Integer.valueOf(fromIndex)});
		}

		// The two paging bounds go after the caller's own parameters because the wrapper's two "?"
		// come after the inner SQL. The order is toIndex then fromIndex, matching "ROWNUM <= ?"
		// then "RNUM >= ?".
		Object[] newParam = new Object[param.length + 2];
		System.arraycopy(param, 0, newParam, 0, param.length);
		newParam[param.length] = toIndex;
		newParam[param.length + 1] = fromIndex;

		return this.queryForList(ctx, wrapper.toString(), newParam);
	}

	/**
	 * queryForObjectList
	 * @param ctx
	 * @param sql
	 * @param param
	 * @return List
	 * @throws SQLException
	 */
	public List queryForObjectList(ConnectionContext ctx, String sql,
			Object param) throws SQLException
	{
		PreparedStatement ps = null;
		ResultSet rs = null;
		ResultSetMetaData rsmd = null;

		List resultList = new ArrayList();
		try
		{
			ps = createPs(ctx, sql, param);

			rs = ps.executeQuery();
			rsmd = rs.getMetaData();

			while (rs.next())
			{
				if (rsmd.getColumnType(1) == Types.CLOB){ // clob처리
					resultList.add(rs.getString(1));
				}else{
					resultList.add(rs.getObject(1));
				}
			}
			close(rs);
			close(ps);
		}
		finally{
			close(rs);
			close(ps);
		}
		return resultList;
	}
	
	/**
	 * queryForIntList
	 * @param ctx
	 * @param sql
	 * @param param
	 * @return List
	 * @throws SQLException
	 */
	public List queryForIntList(ConnectionContext ctx, String sql,
			Object param) throws SQLException
	{
		PreparedStatement ps = null;
		ResultSet rs = null;
		ResultSetMetaData rsmd = null;

		List resultList = new ArrayList();
		try
		{
			ps = createPs(ctx, sql, param);

			rs = ps.executeQuery();
			rsmd = rs.getMetaData();

			while (rs.next())
			{
				// getInt turns a NULL value into 0.
				resultList.add(rs.getInt(1));
			}
			close(rs);
			close(ps);
		}
		finally{
			close(rs);
			close(ps);
		}
		return resultList;
	}
	
	/**
	 * 게시판에 대한 role_id 리스트를 가져온다
	 * @param sTableNm
	 * @param ctx
	 * @return List
	 * @throws SQLException
	 */
	protected List getRoleIdList(String sTableNm , ConnectionContext ctx) throws SQLException
	{
		// Finds roles granted to the grade whose short_path is '/PT' + table name + '/D'.
		String sql = " SELECT role_id FROM security_grade_role WHERE grade_id= (SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path='/PT'" +
		" || ? || '/D')";
		List roleIdList = this.queryForIntList(ctx, sql, new String[] {sTableNm});
		if(roleIdList == null){
			return new ArrayList();
		}
		return getParentRoleIdList(ctx, roleIdList);
	}

	/**
	 * 게시판에 대한 role_id 리스트 를 ','로 concate해서 리턴
	 * @param sTableNm
	 * @param ctx
	 * @return
	 * @throws Exception
	 */
	protected String getRoleInStr(String sTableNm , ConnectionContext ctx) throws Exception
	{
		StringBuffer sb = new StringBuffer();
		List roleIdList = getRoleIdList(sTableNm,ctx);
		for(int i=0; i<roleIdList.size(); i++)
		{
			if(sb.length() > 0)
			{
				sb.append(", ");
			}
			sb.append(roleIdList.get(i));
		}
		// "-1" keeps an "IN ( ... )" clause syntactically valid when no roles are found, so it
		// matches nothing instead of failing.
		if(sb.length() == 0){
			sb.append("-1");
		}
		return sb.toString();
	}

	/**
	 * 해당 role의 상위 role_id 리턴
	 * @param ctx
	 * @param roleId
	 * @return Integer
	 * @throws SQLException
	 */
	public Integer getParentRoleId(ConnectionContext ctx, Integer roleId)
	throws SQLException
	{
		String sql = "select parent_id from security_principal where principal_id = ?";
		
		return queryForInt(ctx, sql, new Object[]{roleId});
	}

	/**
	 * 해당 role의 상위 role id 를 모두 가져온다
	 * @param ctx
	 * @param roleIdList
	 * @return List
	 */
	public List getParentRoleIdList(ConnectionContext ctx, List roleIdList)
	{
		// Prefers RoleManager lookups. A lookup failure is ignored and falls back to walking
		// parent_id in the database.
		RoleManager roleManager = null;
		try{
			roleManager = (RoleManager)Enview.getComponentManager().getComponent("com.nortedor.enview.role.RoleManager");
		}catch(Exception ex){};

		if(roleManager != null){
			return getParentRoleIdList(roleManager, roleIdList);
		}
		// RoleManager 를 사용할 수 없으면 parent_id 를 DB에서 추적한다.
		List parentIdList = new ArrayList();
		try
		{
			for (int ii = 0; ii < roleIdList.size(); ii++)
			{
				Integer iRoleId = (Integer)roleIdList.get(ii);
				// Stops when a role id is already in the list, which guards against cycles in
				// parent links and avoids repeating shared ancestors. The result holds the given
				// roles plus all their ancestors, without duplicates.
				while(!parentIdList.contains(iRoleId))
				{
					parentIdList.add(iRoleId);
					// queryForInt maps a missing row or a NULL parent to 0 rather than null. In
					// that case 0 is added once as an id, and then the contains check ends the
					// walk.
					iRoleId = this.getParentRoleId(ctx, iRoleId);
					if(iRoleId == null)
					{
						break;
					}
				}
		   }
		}
		catch(Exception ex)
		{
			log.error(ex,ex);
		}
		return parentIdList;
	}

	public List getParentRoleIdList(RoleManager roleManager, List roleIdList)
	{
		List parentIdList = new ArrayList();
		try
		{
			for (int ii = 0; ii < roleIdList.size(); ii++)
			{
				Integer iRoleId = (Integer)roleIdList.get(ii);
				// Same ancestor walk as the database version. A role the manager does not know
				// ends that chain.
				while(true)
				{
					if(parentIdList.contains(iRoleId))
					{
						break;
					}
					parentIdList.add(iRoleId);
					Role role = roleManager.getRole(iRoleId);
					iRoleId = (role == null) ? null : role.getParentId();
					if(iRoleId == null)
					{
						break;
					}
				}
		   }
		}
		catch(Exception ex)
		{
			log.error(ex,ex);
		}
		return parentIdList;
	}

	/**
	 * PreparedStatement을 생성
	 * @param ctx
	 * @param sql
	 * @param paramObj
	 * @return PreparedStatement
	 * @throws SQLException
	 */
	public PreparedStatement createPs(ConnectionContext ctx, String sql, Object paramObj)
			throws SQLException
	{
		PreparedStatement ps = null;
		// A Map means #key# SQL. Any other object goes to setParam as an array, a List, or a
		// single value bound to the first "?".
		if (paramObj instanceof Map){
			ps = createPsByMap(ctx, sql, (Map) paramObj);
		}else{
			ps = ctx.getConnection().prepareStatement(sql);
			setParam(ps, paramObj);
		}
		return ps;
	}
	
	/**
	 * PreparedStatement을 생성
	 * @param ctx
	 * @param sql
	 * @param paramObjArray
	 * @return PreparedStatement
	 * @throws SQLException
	 */
	public PreparedStatement createPsByList(ConnectionContext ctx, String sql, Object[] paramObjArray)
	throws SQLException
	{
		PreparedStatement ps = null;
		try
		{
			ps = ctx.getConnection().prepareStatement(sql);
			if(paramObjArray != null){
				for (int ii = 0; ii < paramObjArray.length; ii++){
					ps.setObject(ii + 1, paramObjArray[ii]);
				}
			}
		}
		catch (SQLException e)
		{
			// Closes the statement if binding fails, so a half-built statement is not leaked. On
			// success the caller owns it and must close it.
			close(ps);
			throw e;
		}
		return ps;
	}
	
	/**
	 * PreparedStatement을 생성
	 * @param ctx
	 * @param sql
	 * @param paramObj
	 * @return PreparedStatement
	 * @throws SQLException
	 */
	public PreparedStatement createPsByMap(ConnectionContext ctx, String sql, Map paramObj)
	throws SQLException
	{
		// Rewrites named placeholders into JDBC ones. Each #key# becomes "?" and paramObj.get(key)
		// is bound in order of appearance, so a key used twice is bound twice. A key absent from
		// the map binds null. A lone '#' with no closing '#' drops the rest of the SQL text after
		// the "?". Example: "WHERE A=#a# AND B=#b#" becomes "WHERE A=? AND B=?" with values [a,
		// b].
		char[] sqlArray = sql.toCharArray();
		String key = "";
		StringBuffer keySb = new StringBuffer();
		StringBuffer sqlSb = new StringBuffer();
		ArrayList keyList = new ArrayList();
		boolean isKey = false;
		log.debug(sql);
		for (int ii = 0; ii < sqlArray.length; ii++){
			if (isKey){
				if (sqlArray[ii] == '#'){
					key = keySb.toString();
					log.debug(new StringBuilder("\t").append(keyList.size() + 1).append(":").append(key).append("=[").append(paramObj.get(key)).append("]").toString());
					keyList.add(paramObj.get(key));
					isKey = false;
				}else{
					keySb.append(sqlArray[ii]);
				}
			}else{
				if (sqlArray[ii] == '#'){
					keySb.setLength(0);// clear StringBuffer;
					isKey = true;
					sqlSb.append("?");
				}else{
					sqlSb.append(sqlArray[ii]);
				}
			}
		}
		log.debug(sqlSb.toString());
		PreparedStatement ps = null;
		ps = ctx.getConnection().prepareStatement(sqlSb.toString());
		for (int ii = 0; ii < keyList.size(); ii++){
			log.debug(ii + 1 + ":" + keyList.get(ii));
			ps.setObject(ii + 1, keyList.get(ii));
		}
		return ps;
	}

	/**
	 * PreparedStatement을 생성
	 * @param ctx
	 * @param sql
	 * @return PreparedStatement
	 * @throws SQLException
	 */
	public PreparedStatement createPs(ConnectionContext ctx, String sql) throws SQLException
	{
		// Same #key# to "?" rewrite as createPsByMap, but no values are bound. The key names it
		// collects are discarded, so callers pair this with createKeyList and setParam(ps,
		// keyList, map) to bind later.
		char[] sqlArray = sql.toCharArray();
		String key = "";
		StringBuffer keySb = new StringBuffer();
		StringBuffer sqlSb = new StringBuffer();
		ArrayList keyList = new ArrayList();
		boolean isKey = false;
		log.debug(sql);
		for (int ii = 0; ii < sqlArray.length; ii++)
		{
			if (isKey)
			{
				if (sqlArray[ii] == '#')
				{
					key = keySb.toString();
					log.debug("\t" + (keyList.size() + 1) + ":" + key);
					keyList.add(key);
					isKey = false;
				}
				else
				{
					keySb.append(sqlArray[ii]);
				}
			}
			else
			{
				if (sqlArray[ii] == '#')
				{
					keySb.setLength(0);
					isKey = true;
					sqlSb.append("?");
				}
				else
				{
					sqlSb.append(sqlArray[ii]);
				}
			}
		}
		log.debug(sqlSb.toString());
		PreparedStatement ps = null;
		ps = ctx.getConnection().prepareStatement(sqlSb.toString());
		return ps;
	}

	/**
	 * 주어진 sql 구문에서 key가 저장된 list를 생성한다.
	 * @param sql
	 * @return List
	 * @throws SQLException
	 */
	public List createKeyList(String sql) throws SQLException
	{
		// Returns the #key# names in order of appearance, matching the "?" positions that
		// createPs(ctx, sql) produces for the same SQL. Both scans must stay identical or
		// positions will misalign.
		char[] sqlArray = sql.toCharArray();
		String key = "";
		StringBuffer keySb = new StringBuffer();
		StringBuffer sqlSb = new StringBuffer();
		ArrayList keyList = new ArrayList();
		boolean isKey = false;
		log.debug(sql);
		for (int ii = 0; ii < sqlArray.length; ii++)
		{
			if (isKey)
			{
				if (sqlArray[ii] == '#')
				{
					key = keySb.toString();
					log.debug("\t" + (keyList.size() + 1) + ":" + key);
					keyList.add(key);
					isKey = false;
				}
				else
				{
					keySb.append(sqlArray[ii]);
				}
			}
			else
			{
				if (sqlArray[ii] == '#')
				{
					keySb.setLength(0);
					isKey = true;
					sqlSb.append("?");
				}
				else
				{
					sqlSb.append(sqlArray[ii]);
				}
			}
		}
		return keyList;
	}

	/**
	 * PreparedStatement and Map Object(Query에 특정한 Key를 ? 로 해석하며
	 * Parameter 순서는 sql 구문 순서와 일치함)
	 * @param ps
	 * @param keyList
	 * @param paramObj
	 * @throws SQLException
	 */
	public void setParam(PreparedStatement ps, List keyList, Map paramObj) throws SQLException
	{
		ps.clearParameters();
		// A null keyList leaves all parameters cleared.
		if (keyList != null){
			for (int ii = 0; ii < keyList.size(); ii++){
				log.debug(keyList.get(ii) + ":" + paramObj.get(keyList.get(ii)));
				ps.setObject(ii + 1, paramObj.get(keyList.get(ii)));
			}
		}else{
			return;
		}
	}

	/**
	 * PreparedStatement and paramObj
	 * @param ps
	 * @param paramObj
	 * @throws SQLException
	 */
	public void setParam(PreparedStatement ps, Object paramObj)
			throws SQLException
	{
		ps.clearParameters();
		if (paramObj != null)
		{
			if (paramObj instanceof Object[])
			{
				Object[] objArray = (Object[]) paramObj;
				for (int ii = 0; ii < objArray.length; ii++){
					ps.setObject(ii + 1, objArray[ii]);
				}
				return;
			}
			// The Object[] check comes first. A List binds its elements in order. Any other
			// non-null object is treated as one parameter.
			if (paramObj instanceof List)
			{
				List listObj = (List) paramObj;
				for (int ii = 0; ii < listObj.size(); ii++){
					ps.setObject(ii + 1, listObj.get(ii));
				}
				return;
			}
			ps.setObject(1, paramObj);
		}
	}

	/**
	 * PreparedStatement and Map Object(Query에 특정한 Key를 ? 로 해석하며
	 * Parameter를 순서는 sql 구문 순서와 일치함)
	 * @param ps
	 * @param keyList
	 * @param paramObj
	 * @return ResultSet
	 * @throws SQLException
	 */
	public ResultSet executeQuery(PreparedStatement ps, List keyList,
			Map paramObj) throws SQLException
	{
		setParam(ps, keyList, paramObj);
		return ps.executeQuery();
	}
	
	/**
	 * Map 파라미터로 단건조회
	 * @param ctx
	 * @param sql
	 * @param paramObj
	 * @return Object
	 * @throws SQLException
	 */
	public Object queryForObject(ConnectionContext ctx, String sql, Map paramObj)
	throws SQLException
	{
		PreparedStatement ps = null;
		ResultSet rs = null;
		Object result = null;
		
		try
		{
			ps = createPs(ctx, sql, paramObj);
			rs = ps.executeQuery();
			if (rs.next()){
				ResultSetMetaData meta = rs.getMetaData();
				if (meta.getColumnType(1) == Types.CLOB){
					result = rs.getString(1);
				}else{
					result = rs.getObject(1);
				}
			}
			close(rs);
			close(ps);
		}finally{
			close(rs);
			close(ps);
		}
		return result;
	}
}
