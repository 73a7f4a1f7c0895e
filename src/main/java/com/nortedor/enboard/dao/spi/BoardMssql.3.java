package com.nortedor.enboard.dao.spi;

import com.nortedor.enboard.dao.AbstractBoardDAO2;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enview.components.dao.ConnectionContext;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BoardMssql extends AbstractBoardDAO2{

	/** 공통 로그 관리 유틸리티 */
	private Log logger = LogFactory.getLog(getClass());

	/**
	 * Builds a comma-separated, quoted list of the active, non-'F' board IDs among the
	 * child boards that the current user (or an anonymous visitor) may read.
	 */
	@Override
	public String getListBoardInStr(BoardVO brdVO, SecPmsnVO secPmsnVO,
			ConnectionContext connCtxt) throws BaseException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rslt = null;
		StringBuffer sb = new StringBuffer();
		String boardIdInStr = "";
		
		try {
			conn = connCtxt.getConnection();
			
			if(secPmsnVO.getIsLogin()) {

				long prinId = 0;
				
				sb.append("SELECT principal_id FROM security_principal WHERE principal_type='U' and short_path=?");
				pstmt = conn.prepareStatement(sb.toString());
				pstmt.setString(1, secPmsnVO.getLoginId());
				rslt = pstmt.executeQuery();
				
				if(rslt.next()) {
					prinId = rslt.getLong(1);
				}
				rslt.close();
				pstmt.close();
				// Clears the buffer so the second query is built from scratch.
				sb.setLength(0);

				sb.append("SELECT b.board_rid FROM security_permission a");
				sb.append("  JOIN board b ON b.board_rid=a.res_url");
				sb.append(" WHERE a.res_type IN (5, 50, 51)");
				sb.append(" AND a.res_url IN (");
				// The child list is inserted into the SQL as written, so it must already be a
				// comma-separated, quoted list; if it is empty, the IN () clause is invalid SQL.
				sb.append(brdVO.getChildListInStr());
				sb.append(")");
				// prinId stays 0 when the login ID has no user row, so the user then matches only
				// rows for principal 0 and the 'B' groups.
				sb.append(" AND (a.principal_id="+prinId +" OR a.principal_id=0 OR a.principal_id IN (");
				sb.append(" SELECT group_id FROM security_user_group WHERE user_id="+prinId);
				sb.append(" UNION SELECT role_id FROM security_user_role WHERE user_id="+prinId);
				sb.append(" UNION SELECT grade_id FROM security_grade_user WHERE user_id="+prinId);
				sb.append(" UNION SELECT grade_id FROM security_grade_group WHERE group_id IN (SELECT group_id FROM security_user_group WHERE user_id="+prinId+")");
				sb.append(" UNION SELECT grade_id FROM security_grade_role WHERE role_id IN (SELECT role_id FROM security_user_role WHERE user_id="+prinId+")");
				sb.append(" )");
				sb.append(" OR a.principal_id IN (");
				// Group principals whose short_path ends in 'B' also match here; the anonymous
				// branch uses 'A' instead.
				sb.append(" SELECT principal_id FROM security_principal WHERE principal_type='g' AND SUBSTRING(short_path,LEN(short_path),1) = 'B'");
				sb.append(" )");		
				sb.append(" )");	
				// Bit 2 of action_mask is the flag this method checks; the mask is converted to
				// INT first because the bitwise & needs an integer operand.
				sb.append(" AND (CONVERT(INT,a.action_mask) & 2) = 2");
				sb.append(" AND b.board_active='Y' AND b.board_type!='F'");
				
				pstmt = conn.prepareStatement(sb.toString());
				rslt = pstmt.executeQuery();
				
				while(rslt.next()) {
					boardIdInStr += "," + quoteLiteral(rslt.getString(1));
				}
				
				// Removes the leading comma; with no rows the result stays "", not null.
				if(boardIdInStr.length() > 0) {
					boardIdInStr = boardIdInStr.substring(1);
				}
				
			} else {

				sb.append("SELECT b.board_rid FROM security_permission a");
				sb.append(" JOIN board b ON b.board_rid=a.res_url");
				sb.append(" WHERE a.res_type=50");
				sb.append(" AND a.res_url IN (");
				sb.append(brdVO.getChildListInStr());
				sb.append(")");
				sb.append(" AND ( a.principal_id=0");
				sb.append(" OR a.principal_id IN (");		
				sb.append(" SELECT principal_id FROM security_principal WHERE principal_type='g' AND SUBSTRING(short_path,LEN(short_path),1) = 'A'");				
				sb.append(" )");
				sb.append(" )");	
				sb.append(" AND (CONVERT(INT,a.action_mask) & 2) = 2");
				sb.append(" AND b.board_active='Y' AND b.board_type!='F'");
				
				pstmt = conn.prepareStatement(sb.toString());
				rslt = pstmt.executeQuery();
				
				while(rslt.next()) {
					boardIdInStr += "," + quoteLiteral(rslt.getString(1));
				}
				
				if(boardIdInStr.length() > 0) {
					boardIdInStr = boardIdInStr.substring(1);
				}
				
			}

			return boardIdInStr;
		} catch (Exception e) {
			this.logger.error("BoardDAO.getListBoardInStr()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			// Only the statement and result set are closed; the connection belongs to connCtxt.
			this.close(rslt);
			this.close(pstmt);
		}
	}

	private static String quoteLiteral(String value) {
		if (value == null) {
			// A null ID becomes the quoted text 'null', so the list never has an empty gap between
			// commas.
			return "'null'";
		}
		// Doubles each single quote so a stored ID cannot end the SQL literal early; for example
		// O'B becomes 'O''B'.
		return "'" + value.replace("'", "''") + "'";
	}

}
