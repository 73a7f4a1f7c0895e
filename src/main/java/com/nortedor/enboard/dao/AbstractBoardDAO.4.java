package com.nortedor.enboard.dao;

import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enview.components.dao.ConnectionContext;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractBoardDAO extends BaseDAO implements BoardDAO {

	private Log logger = LogFactory.getLog(this.getClass());

	@Override
	public List getRealChildBoardList(List childBoardList, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::BoardDAO.getRealChildBoardList()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		List realList = new ArrayList();
		List boardIdBatch = new ArrayList();
		try {
			if (childBoardList.size() > 0) conn = connCtxt.getConnection();
			logger.info("childBoardList=[" + childBoardList + "]");
			// Board ids are queried in batches to keep the IN clause short
			for (int i=0; i<childBoardList.size(); i++) {
				boardIdBatch.add((String)childBoardList.get(i));
				if (i%100 == 0) {
					pstmt = conn.prepareStatement("SELECT board_rid, board_active, board_type FROM board WHERE board_id IN (" + placeholders(boardIdBatch.size()) + ")");
					for (int j=0; j<boardIdBatch.size(); j++) pstmt.setString(j+1, (String)boardIdBatch.get(j));
					result = pstmt.executeQuery();
					while (result.next()) {
						if (!"F".equals(result.getString("board_type")) && "Y".equals(result.getString("board_active")))
							realList.add(result.getString("board_rid"));
					}
					result.close();
					pstmt.close();

					boardIdBatch.clear();
				}
			}
			if (boardIdBatch.size() > 0) {
				pstmt = conn.prepareStatement("SELECT board_rid, board_active, board_type FROM board WHERE board_id IN (" + placeholders(boardIdBatch.size()) + ")");
				for (int j=0; j<boardIdBatch.size(); j++) pstmt.setString(j+1, (String)boardIdBatch.get(j));
				result = pstmt.executeQuery();
				while (result.next()) {
					if (!"F".equals(result.getString("board_type")) && "Y".equals(result.getString("board_active")))
						realList.add(result.getString("board_rid"));
				}
				result.close();
				pstmt.close();
			}
		} catch (Exception e) {
			logger.error("BoardDAO.getRealChildBoardList()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(result);
			close(pstmt);
		}
		logger.info("END::BoardDAO.getRealChildBoardList()");

		return realList;
	}

	private static String placeholders(int count) {
		StringBuffer sb = new StringBuffer();
		for (int k=0; k<count; k++) {
			if (k > 0) sb.append(',');
			sb.append('?');
		}
		return sb.toString();
	}

	public String getListBoardInStr(BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rslt = null;
		StringBuffer sb = new StringBuffer();
		String boardIdInStr = "";
		try	{
			conn = connCtxt.getConnection();

			if (secPmsnVO.getIsLogin()) {
				sb.append("SELECT principal_id FROM security_principal WHERE principal_type='U' and short_path=?");
				pstmt = conn.prepareStatement(sb.toString());
				pstmt.setString(1, String.valueOf(secPmsnVO.getLoginId()));
				rslt = pstmt.executeQuery();
				long prinId = 0;
				if (rslt.next()) prinId = rslt.getLong(1);
				rslt.close();
				pstmt.close();

				sb.setLength(0);
				sb.append("SELECT b.board_rid FROM security_permission a");
				sb.append("  JOIN board b ON b.board_rid=a.res_url");
				sb.append(" WHERE a.res_type IN (5, 50, 51)");
				sb.append(" AND a.res_url IN (" + brdVO.getChildListInStr() + ")");
				sb.append(" AND (a.principal_id=" + prinId + " OR a.principal_id=0 OR a.principal_id IN (");
				sb.append(" SELECT group_id FROM security_user_group WHERE user_id=" + prinId);
				sb.append(" UNION SELECT role_id FROM security_user_role WHERE user_id=" + prinId);
				sb.append(" UNION SELECT grade_id FROM security_grade_user WHERE user_id=" + prinId);
				sb.append(" UNION SELECT grade_id FROM security_grade_group WHERE group_id IN (SELECT group_id FROM security_user_group WHERE user_id=" + prinId + ")");
				sb.append(" UNION SELECT grade_id FROM security_grade_role WHERE role_id IN (SELECT role_id FROM security_user_role WHERE user_id=" + prinId + ")");
				sb.append(" )");
				sb.append(" OR a.principal_id IN (");
				sb.append(" SELECT principal_id FROM security_principal WHERE principal_type='g' AND SUBSTR(short_path,LENGTH(short_path),1) = 'B'");
				sb.append(" )");
				sb.append(" )");
				sb.append(" AND a.action_mask & 2");
				sb.append(" AND b.board_active='Y' AND b.board_type!='F'");

				logger.info(sb.toString());
				pstmt = conn.prepareStatement(sb.toString());
				rslt = pstmt.executeQuery();
				while (rslt.next()) boardIdInStr += ",'" + rslt.getString(1) + "'";
				rslt.close();
				pstmt.close();
				if (boardIdInStr.length() > 0) boardIdInStr = boardIdInStr.substring(1);

				return boardIdInStr;
			}
			else {
				sb.append("SELECT b.board_rid FROM security_permission a");
				sb.append(" JOIN board b ON b.board_rid=a.res_url");
				sb.append(" WHERE a.res_type=50");
				sb.append(" AND a.res_url IN (" + brdVO.getChildListInStr() + ")");
				sb.append(" AND ( a.principal_id=0");
				sb.append(" OR a.principal_id IN (");
				sb.append(" SELECT principal_id FROM security_principal WHERE principal_type='g' AND SUBSTR(short_path,LENGTH(short_path),1) = 'B'"); 
				sb.append(" )");
				sb.append(" )");
				sb.append(" AND a.action_mask & 2");
				sb.append(" AND b.board_active='Y' AND b.board_type!='F'");

				pstmt = conn.prepareStatement(sb.toString());
				rslt = pstmt.executeQuery();
				while (rslt.next()) boardIdInStr += ",'" + rslt.getString(1) + "'";
		  	rslt.close();
		  	pstmt.close();
		  	if (boardIdInStr.length() > 0) boardIdInStr = boardIdInStr.substring(1);

		  	return boardIdInStr;
		 	}
		} catch(Exception e) {
			logger.error("BoardDAO.getListBoardInStr()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally	{
			close(rslt);
			close(pstmt);
		}
	}
}
