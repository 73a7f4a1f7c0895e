/*
 * Reads and maintains board security data over JDBC. It covers grade principals
 * (security_principal rows of type 'g' whose short_path ends in a letter), their links to users,
 * groups and roles, and per-board permission rows (security_permission, res_type 5) whose
 * action_mask bits are ORed into effective rights. Every method takes a caller-supplied
 * ConnectionContext, builds SQL in a StringBuffer and binds parameters through a running index. It
 * closes only its own statements and result sets and leaves the connection to the caller. Database
 * failures are logged and rethrown as BaseException with key mm.error.sql.problem.
 */
package com.nortedor.enboard.dao;

import com.nortedor.enboard.cache.CacheMngr;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.AdminAuxilForm;
import com.nortedor.enboard.form.AdminPollForm;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BltnAuthVO;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.CodebaseVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enview.components.dao.ConnectionContext;
import com.nortedor.enview.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 게시판관련 보안 기능을 위한 DAO
 */
public abstract class AbstractSecurityDAO extends BaseDAO implements SecurityDAO {

	/**
	 * Built per instance from getClass(), so a concrete subclass logs under its own class name and
	 * not under this abstract one.
	 */
	private final Log logger = LogFactory.getLog(getClass());

	public AbstractSecurityDAO() {
	}

	/**
	 * Collects the board ids (res_url) on which the user holds a res_type 5 permission through any
	 * grade whose short_path ends in 'X', whether reached directly, through a group, or through a
	 * role. The login id is first resolved to a principal id. An unknown id leaves it at 0, and
	 * the second query then runs with 0 instead of failing. Board ids reached by several routes
	 * collapse into one entry of the returned HashSet.
	 */
	public Set getSysopBoardSet(String userId, ConnectionContext connCtxt) throws BaseException {

        if (logger.isInfoEnabled()) {
            logger.info("BEGIN::SecurityDAO.getSysopBoardSet()");
        }

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rslt = null;
        StringBuffer sb = new StringBuffer();
        Set boardIdSet = new HashSet();

        try {
            long userPrinId = 0;
            conn = connCtxt.getConnection();

            // Resolves the login id (short_path of a type 'U' principal) to its numeric principal
            // id; only the first matching row is read.
            sb.append("SELECT principal_id FROM security_principal WHERE principal_type='U' AND short_path=?");
            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1, userId);
            rslt = pstmt.executeQuery();
            if (rslt.next()) {
                userPrinId = rslt.getLong("principal_id");
            }
            // Both the result set and the statement are closed here because the same variables are
            // reassigned for the second query, and the finally block would otherwise close only
            // the later pair.
            rslt.close();
            pstmt.close();

            sb.setLength(0);
            sb.append("/* AbstractSecurityDAO.getSysopBoardSet */ ");
            sb.append("SELECT res_url FROM security_permission");
            sb.append(" WHERE res_type=5");
            sb.append(" AND principal_id");
            // The three UNION branches find the user's grade ids by direct grade membership, by
            // group membership and by role membership. Each branch keeps only grades whose last
            // short_path character is 'X'. All three take the same principal id, bound at
            // positions 1 to 3 below.
            sb.append(" IN ( SELECT g1.grade_id FROM security_grade_user g1 JOIN security_principal s1 ON s1.principal_id=g1.grade_id");
            sb.append(" WHERE g1.user_id = ? AND s1.principal_type='g' AND SUBSTR(s1.short_path,LENGTH(s1.short_path),1)='X'");
            sb.append(" UNION SELECT g2.grade_id FROM security_user_group p2 JOIN security_grade_group g2 ON g2.group_id=p2.group_id JOIN security_principal s2 ON s2.principal_id=g2.grade_id");
            sb.append(" WHERE p2.user_id = ? AND s2.principal_type='g' AND SUBSTR(s2.short_path,LENGTH(s2.short_path),1)='X'");
            sb.append(" UNION SELECT g3.grade_id FROM security_user_role p3 JOIN security_grade_role g3 ON g3.role_id=p3.role_id JOIN security_principal s3 ON s3.principal_id=g3.grade_id");
            sb.append(" WHERE p3.user_id = ? AND s3.principal_type='g' AND SUBSTR(s3.short_path,LENGTH(s3.short_path),1)='X'");
            sb.append(" )");
            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setLong(1, userPrinId);
            pstmt.setLong(2, userPrinId);
            pstmt.setLong(3, userPrinId);
            rslt = pstmt.executeQuery();

            // Each row's res_url is a board id; the set discards repeats.
            while (rslt.next()) {
                boardIdSet.add(rslt.getString("res_url"));
            }
        } catch (Exception e) {
            logger.error("SecurityDAO.getSysopBoardSet()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(rslt);
            close(pstmt);
        }

        if (logger.isInfoEnabled()) {
            logger.info("END::SecurityDAO.getSysopBoardSet()");
        }

		return boardIdSet;
	}

	/**
	 * Returns true when the user holds the role whose short_path is ROLE_SYSTEM_MANAGER, counted
	 * in security_user_role after the login id is resolved to a principal id inside the query
	 * itself.
	 */
	public boolean getIsAdmin(String userId, ConnectionContext connCtxt) throws BaseException {

        if (logger.isInfoEnabled()) {
            logger.info("BEGIN::SecurityDAO.getIsAdmin()");
        }

		// The literal id "admin" returns true at once, with no query and without the END log line.
		if ("admin".equals(userId))
			return true;

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rslt = null;
        StringBuffer sb = new StringBuffer();
        int rsltCnt = 0;

        try {
            conn = connCtxt.getConnection();

            sb.append("/* AbstractSecurityDAO.getIsAdmin */ ");
            sb.append("SELECT COUNT(user_id) FROM security_user_role");
            sb.append(" WHERE user_id=(SELECT principal_id FROM security_principal WHERE principal_type='U' AND short_path=?)");
            sb.append(" AND role_id=(SELECT principal_id FROM security_principal WHERE principal_type='R' AND short_path='ROLE_SYSTEM_MANAGER')");
            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1, userId);
            rslt = pstmt.executeQuery();
            if (rslt.next()) {
                rsltCnt = rslt.getInt(1);
            }
        } catch (Exception e) {
            logger.error("SecurityDAO.getIsAdmin()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(rslt);
            close(pstmt);
        }

        if (logger.isInfoEnabled()) {
            logger.info("END::SecurityDAO.getIsAdmin()");
        }

        // Any positive count means the role is held. An unknown user or role makes its subquery
        // yield null, the equality then matches nothing, and the count stays 0, so the result is
        // false.
        if (rsltCnt > 0) {
            return true;
        } else {
            return false;
        }
	}

	/**
	 * Same check as getIsAdmin, but against the role whose short_path is 'manager', and with no
	 * shortcut for any literal user id.
	 */
	public boolean getIsMidAdmin(String userId, ConnectionContext connCtxt) throws BaseException {

        if (logger.isInfoEnabled()) {
            logger.info("BEGIN::SecurityDAO.getIsMidAdmin()");
        }

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rslt = null;
        StringBuffer sb = new StringBuffer();
        int rsltCnt = 0;

        try {
            conn = connCtxt.getConnection();

            sb.append("/* AbstractSecurityDAO.getIsMidAdmin */ ");
            sb.append("SELECT COUNT(user_id) FROM security_user_role");
            sb.append(" WHERE user_id=(SELECT principal_id FROM security_principal WHERE principal_type='U' AND short_path=?)");
            sb.append(" AND role_id=(SELECT principal_id FROM security_principal WHERE principal_type='R' AND short_path='manager')");
            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1, userId);
            rslt = pstmt.executeQuery();
            if (rslt.next()) {
                rsltCnt = rslt.getInt(1);
            }
        } catch (Exception e) {
            logger.error("SecurityDAO.getIsMidAdmin()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(rslt);
            close(pstmt);
        }

        if (logger.isInfoEnabled()) {
            logger.info("END::SecurityDAO.getIsMidAdmin()");
        }

        if (rsltCnt > 0) {
            return true;
        } else {
            return false;
        }
	}

	/**
	 * Builds the effective rights of a logged-in user as a map from board id to action mask held
	 * as a decimal string. Users that SecurityMngr.isAdmin accepts get every board with the fixed
	 * value "2047". Others get the OR of masks from grades reached through the user, group or
	 * roles, the group itself, each role and the user principal. loginInfo must hold the principal
	 * id under SecurityMngr.KEY_PRINCIPAL_ID as a numeric string, "groupPrincipalId", and
	 * "roleIdList" as a List of Maps whose "id" is a numeric string.
	 */
	public Map getBoardPmsnMap(Map loginInfo, ConnectionContext connCtxt) throws BaseException {

        if (logger.isInfoEnabled()) {
            logger.info("BEGIN::SecurityDAO.getBoardPmsnMap()");
        }

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rslt = null;
        StringBuffer sb = new StringBuffer();
        Map pmsnMap = new HashMap();

        try {
            long userPrinId = 0;
            conn = connCtxt.getConnection();

			// The early return still runs the finally block, so the statement and result are
			// closed, but it skips the END log line.
			if( SecurityMngr.getInst().isAdmin( loginInfo ) ) {
	            pstmt = conn.prepareStatement("SELECT board_id FROM board");
	            rslt = pstmt.executeQuery();

	            while (rslt.next()) {
	                pmsnMap.put(rslt.getString(1), "2047"); // MasterAdmin Auth
	            }

				return pmsnMap;
			}

			// A missing or non-numeric principal id throws here, and the generic catch reports it
			// as mm.error.sql.problem.
			userPrinId =Long.parseLong( (String)loginInfo.get( SecurityMngr.KEY_PRINCIPAL_ID ));

			sb.setLength(0);
			String groupId = (String)loginInfo.get("groupPrincipalId");
			List roleIdList = (List)loginInfo.get("roleIdList");

			// Builds one placeholder per role id, comma separated; two roles give "?,?". With no
			// roles a single "?" is used so that IN ( ) is never empty, and -1 is bound to it
			// further down.
			String pstmtLit = "";
			for (int i = 0; i < roleIdList.size(); i++ ) {
				pstmtLit += pstmtLit.length() == 0 ? "" : ",";
				pstmtLit += "?";
			}
			if( roleIdList.size() == 0 )
				pstmtLit = "?";

            // 사용자가 속한 멤버쉽인 그룹과 롤에 대한 경우 res_url이 동일할 수 있으므로...
            sb.append(" /* AbstractSecurityDAO.getBoardPmsnMap */ ");
			sb.append(" SELECT res_url, action_mask ");
			sb.append(" FROM security_permission");
			sb.append(" WHERE res_type=5");
			// The first block gathers permissions of grades the user reaches directly, through the
			// group (cast from the string id to DECIMAL) and through any of the roles; the IN
			// subquery is a UNION, so a grade reached twice is read once.
			sb.append(" AND principal_id IN ( SELECT g1.grade_id FROM security_grade_user g1 WHERE g1.user_id= ? ");
            sb.append(" UNION SELECT g2.grade_id FROM security_grade_group g2 WHERE g2.group_id= CAST(? AS DECIMAL) ");
            sb.append(" UNION SELECT g3.grade_id FROM security_grade_role g3 WHERE g3.role_id IN (").append(pstmtLit).append(")");
            sb.append(" )");
			sb.append(" UNION ALL ");    // 그룹에 부여된 권한의 지위와 롤에 부여된 권한의 지위가 다를 수 있으므로...
			sb.append(" SELECT res_url, action_mask ");
			sb.append(" FROM security_permission");
			sb.append(" WHERE res_type=5");
			// The group id is bound as a string and cast to DECIMAL in SQL, both here and in the
			// grade-group branch above, so loginInfo may carry it as text.
			sb.append(" AND principal_id = CAST(? AS DECIMAL) ");
            sb.append(" UNION ALL ");
			sb.append(" SELECT res_url, action_mask ");
			sb.append(" FROM security_permission");
			sb.append(" WHERE res_type=5");
			sb.append(" AND principal_id IN (").append(pstmtLit).append(")");
            sb.append(" UNION ALL ");
            sb.append(" SELECT res_url, action_mask ");
            sb.append(" FROM security_permission");
            sb.append(" WHERE res_type=5");
            sb.append(" AND principal_id = ? "); // Login User
			pstmt = conn.prepareStatement(sb.toString());

			// Parameters must be bound in SQL placeholder order: user id, group id, role ids,
			// group id again, role ids again, then user id again. With two roles that is eight
			// parameters at positions 1 to 8. With no roles it is six, and both role slots hold
			// -1.
			int idx = 0;
			pstmt.setLong(++idx, userPrinId);
			pstmt.setString(++idx, groupId);
			for( int i = 0; i < roleIdList.size(); i++ ) {
				pstmt.setLong(++idx, Long.parseLong( (String)((Map)roleIdList.get(i)).get("id") ));
			}
			if( roleIdList.size() == 0 ) {
				pstmt.setLong(++idx, -1);
			}
			pstmt.setString(++idx, groupId);
			for( int i = 0; i < roleIdList.size(); i++ ) {
				pstmt.setLong(++idx, Long.parseLong( (String)((Map)roleIdList.get(i)).get("id") ));
			}
			if( roleIdList.size() == 0 ) {
				pstmt.setLong(++idx, -1);
			}
			pstmt.setLong(++idx, userPrinId);

			rslt = pstmt.executeQuery();
            String boardId = null;
            int actionMask = 0;
            int existActionMask = 0;
            while( rslt.next() ) {
                boardId = rslt.getString(1);
                actionMask = rslt.getInt(2);
                // 기존 권한값이 있으면 OR 연산하여 큰 권한의 값을 취하도록...
	            existActionMask = Integer.parseInt((pmsnMap.get(boardId) == null) ? "0" : (String)pmsnMap.get(boardId));
                // For example, rows with masks 3 and 5 for the same board first store "3", then
                // parse it back and store "7". Values stay strings, so every reader of this map
                // has to parse them.
                pmsnMap.put(boardId, String.valueOf((actionMask | existActionMask))); 
            }
        } catch (Exception e) {
            logger.error("SecurityDAO.getBoardPmsnMap()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(rslt);
            close(pstmt);
        }

        if (logger.isInfoEnabled()) {
            logger.info("END::SecurityDAO.getBoardPmsnMap()");
        }

		return pmsnMap;
	}

	/**
	 * Returns board id to mask for anonymous visitors. It merges res_type 5 permissions of grades
	 * whose short_path ends in 'A' with res_type 50 rows held by principal 0. Only positive masks
	 * are kept, and masks for the same board are ORed as in getBoardPmsnMap. The plain UNION drops
	 * identical (board, mask) pairs first, which leaves the OR result unchanged.
	 */
	public Map getGuestBoardPmsnMap(ConnectionContext connCtxt) throws BaseException {

        if (logger.isInfoEnabled()) {
            logger.info("BEGIN::SecurityDAO.getGuestBoardPmsnMap()");
        }

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rslt = null;
        StringBuffer sb = new StringBuffer();
        Map pmsnMap = new HashMap();

        try {
            conn = connCtxt.getConnection();

            sb.append("/* AbstractSecurityDAO.getGuestBoardPmsnMap */ ");
			// The WHERE conditions on b require a matching principal row, so this LEFT JOIN keeps
			// only permissions whose principal exists and is such a grade.
			sb.append("SELECT a.res_url, a.action_mask FROM security_permission a LEFT JOIN security_principal b ON a.principal_id=b.principal_id");
			sb.append(" WHERE b.principal_type='g' AND SUBSTR(b.short_path,LENGTH(b.short_path),1) = 'A'");
			sb.append(" AND a.res_type = 5 AND a.action_mask > 0");
			sb.append(" UNION ");
			sb.append("SELECT res_url, action_mask FROM security_permission");
			sb.append(" WHERE res_type = 50 AND principal_id = 0 AND action_mask > 0");
			pstmt = conn.prepareStatement(sb.toString());

			rslt = pstmt.executeQuery();
            String boardId = null;
            int actionMask = 0;
            int existActionMask = 0;
            while( rslt.next() ) {
                boardId = rslt.getString(1);
                actionMask = rslt.getInt(2);
                // Repeats in Java the SQL filter action_mask > 0, so a zero mask never creates a
                // map entry.
                if( actionMask > 0 ) {
    	            existActionMask = Integer.parseInt((pmsnMap.get(boardId) == null) ? "0" : (String)pmsnMap.get(boardId));
                    pmsnMap.put(boardId, String.valueOf((actionMask | existActionMask))); 
                }
            }
        } catch (Exception e) {
            logger.error("SecurityDAO.getGuestBoardPmsnMap()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(rslt);
            close(pstmt);
        }

        if (logger.isInfoEnabled()) {
            logger.info("END::SecurityDAO.getGuestBoardPmsnMap()");
        }

		return pmsnMap;
	}

	/**
	 * Counterpart of getGuestBoardPmsnMap for any logged-in user: grades ending in 'B' plus the
	 * principal 0 rows of res_type 51, merged by OR into board id to mask strings.
	 */
	public Map getLoginBoardPmsnMap(ConnectionContext connCtxt) throws BaseException {

        if (logger.isInfoEnabled()) {
            logger.info("BEGIN::SecurityDAO.getLoginBoardPmsnMap()");
        }

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rslt = null;
        StringBuffer sb = new StringBuffer();
        Map pmsnMap = new HashMap();

        try {
            conn = connCtxt.getConnection();

            sb.append("/* AbstractSecurityDAO.getLoginBoardPmsnMap */ ");
			sb.append("SELECT a.res_url, a.action_mask FROM security_permission a LEFT JOIN security_principal b ON a.principal_id=b.principal_id");
			sb.append(" WHERE b.principal_type='g' AND SUBSTR(b.short_path,LENGTH(b.short_path),1) = 'B'");
			sb.append(" AND a.res_type = 5 AND a.action_mask > 0");
			sb.append(" UNION ");
			sb.append("SELECT res_url, action_mask FROM security_permission");
			// res_type 51 with principal 0 is the same row that getBoardPmsn4Prin reads for the
			// pseudo id "everyAfter".
			sb.append(" WHERE res_type = 51 AND principal_id = 0 AND action_mask > 0");
			pstmt = conn.prepareStatement(sb.toString());

			rslt = pstmt.executeQuery();
            String boardId = null;
            int actionMask = 0;
            int existActionMask = 0;
            while( rslt.next() ) {
                boardId = rslt.getString(1);
                actionMask = rslt.getInt(2);
                if( actionMask > 0 ) {
    	            existActionMask = Integer.parseInt((pmsnMap.get(boardId) == null) ? "0" : (String)pmsnMap.get(boardId));
                    pmsnMap.put(boardId, String.valueOf((actionMask | existActionMask))); 
                }
            }
        } catch (Exception e) {
            logger.error("SecurityDAO.getLoginBoardPmsnMap()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(rslt);
            close(pstmt);
        }

        if (logger.isInfoEnabled()) {
            logger.info("END::SecurityDAO.getLoginBoardPmsnMap()");
        }

		return pmsnMap;
	}

	/**
	 * Returns column_value from security_credential for the type 'U' principal with this login id,
	 * or null when no row matches; with several credential rows, the first one the database
	 * returns wins.
	 */
	public String getColumnValue(String userId, ConnectionContext connCtxt) throws BaseException {

        if (logger.isInfoEnabled()) {
            logger.info("BEGIN::SecurityDAO.getColumnValue()");
        }

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet result = null;
        StringBuffer sb = new StringBuffer();
        String columnValue = null;

        try {
            conn = connCtxt.getConnection();

            sb.append("/* AbstractSecurityDAO.getColumnValue */ ");
			sb.append("SELECT column_value FROM security_credential a, security_principal b");
			sb.append(" WHERE b.principal_type='U' AND b.short_path=? AND a.principal_id=b.principal_id");
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, userId);

			result = pstmt.executeQuery();

			// Only the first row is read.
			if( result.next() ) {
				columnValue = result.getString(1);
			}
        } catch (Exception e) {
            logger.error("SecurityDAO.getColumnValue()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(result);
            close(pstmt);
        }

        if (logger.isInfoEnabled()) {
            logger.info("END::SecurityDAO.getColumnValue()");
        }

		return columnValue;
	}

	/**
	 * 시스템별 기본그레이드 조회
	 * @param systemCode : 'PT' 포스팅, 'BS' 기본, ...
	 * @param connCtxt : 커넥션 콘텍스트
	 * @return
	 * @throws BaseException
	 */
	public List getDefaultGradeList(String systemCode, String langKnd, ConnectionContext connCtxt) throws BaseException {
		// Reads the default grade templates for a system code and language from codebase group
		// '950': rows with code_tag1 'Y', except code '0000000000', ordered by code. makeEachGrade
		// uses each code as the grade letter and code_tag2 as the grade's principal_info01, which
		// makeDefaultPermission later parses as the default mask.
		logger.info("BEGIN::SecurityDAO.getDefaultGradeList()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		List defaultGradeList = new ArrayList();

		try {
			conn = connCtxt.getConnection();

            sb.append("/* AbstractSecurityDAO.getDefaultGradeList */ ");
			sb.append("SELECT code, code_tag2, code_name FROM codebase");
			sb.append(" WHERE system_code=? AND code_id='950' AND lang_knd=? ");
			sb.append(" AND code_tag1='Y' AND code!='0000000000'");
			sb.append(" ORDER BY code");
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, systemCode);
			pstmt.setString(2, langKnd);

			result = pstmt.executeQuery();

			while (result.next()) {
				CodebaseVO cdVO = new CodebaseVO();
				cdVO.setCode(result.getString("code"));
				cdVO.setCodeTag2(result.getString("code_tag2"));
				cdVO.setCodeName(result.getString("code_name"));
				defaultGradeList.add(cdVO);
			}
		} catch (Exception e) {
			logger.error("SecurityDAO.getDefaultGradeList()", e);
			throw new BaseException("mm.error.sql.problem");

		} finally {
			close(result);
			close(pstmt);
		}
		logger.info("END::SecurityDAO.getDefaultGradeList()");
		return defaultGradeList;
	}

	/**
	 * 특정 그레이드 이하 그레이드 가져오기(Public Board 권한 설정 시)
	 * @param gradePrefix : 'PT' = Posting Board 경우
	 * @param connCtxt : 커넥션콘텍스트
	 * @return 해당되는 그레이드 리스트
	 * @throws BaseException
	 */
	public List getCommonGradeList(String gradePrefix, ConnectionContext connCtxt) throws BaseException {
		// Lists every grade principal under "/" + gradePrefix + "/" in short_path order. Each VO
		// gets principal_id as codeId, the last short_path character as code, the name,
		// principal_desc as remark and principal_info01 as codeTag2. The prefix goes into a LIKE
		// pattern, so a '%' or '_' inside it acts as a wildcard.
		logger.info("BEGIN::SecurityDAO.getCommonGradeList()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		List gradeList = new ArrayList();

		try {
			conn = connCtxt.getConnection();

            sb.append("/* AbstractSecurityDAO.getCommonGradeList */ ");
			sb.append("SELECT principal_id, SUBSTR(short_path, LENGTH(short_path), 1) grade, principal_name, principal_desc, principal_info01");
			sb.append(" FROM security_principal");
			sb.append(" WHERE principal_type='g' AND short_path LIKE ?");
			sb.append(" ORDER BY short_path");
			pstmt = conn.prepareStatement(sb.toString());
			// For prefix "PT" the pattern is "/PT/%", which matches "/PT/C" but not the root grade
			// "PT" itself.
			pstmt.setString(1, "/" + gradePrefix + "/%");

			result = pstmt.executeQuery();

			while (result.next()) {
				CodebaseVO cdVO = new CodebaseVO();
				cdVO.setCodeId(result.getString("principal_id"));
				cdVO.setCode(result.getString("grade"));
				cdVO.setCodeName(result.getString("principal_name"));
				cdVO.setRemark(result.getString("principal_desc"));
				cdVO.setCodeTag2(result.getString("principal_info01"));
				gradeList.add(cdVO);
			}
		} catch (Exception e) {
			logger.error("SecurityDAO.getCommonGradeList()", e);
			throw new BaseException("mm.error.sql.problem");

		} finally {
			close(result);
			close(pstmt);
		}
		logger.info("END::SecurityDAO.getCommonGradeList()");
		return gradeList;
	}

	/**
	 * 특정 그레이드 이하 그레이드 가져오기(Public Board 권한 설정 시)
	 * 
	 * @param gradePrefix : 'PT' = Posting Board 경우
	 * @param connCtxt : 커넥션콘텍스트
	 * @return 해당되는 그레이드 리스트
	 * @throws BaseException
	 */
	public List getGradeList(String gradePrefix, ConnectionContext connCtxt) throws BaseException {

		// pageNo -1 tells the form-based overload to skip counting and paging and to return every
		// grade under the prefix.
		AdminAuxilForm aaForm = new AdminAuxilForm();
		aaForm.setGradePrefix(gradePrefix);
		aaForm.setPageNo(-1);
		return getGradeList(aaForm, connCtxt);
	}

	/**
	 * AdminAuxilForm를 인자로 하여 그레이드 리스트를 반환
	 * 
	 * @param aaForm
	 * @param connCtxt : 커넥션콘텍스트
	 * @return 해당되는 그레이드 리스트
	 * @throws BaseException
	 */
	public List getGradeList(AdminAuxilForm aaForm, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::SecurityDAO.getGradeList()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rslt = null;
		// -1 is the marker for unpaged use; any other pageNo turns on counting and row ranges, and
		// the form is then changed in place.
		boolean isNavi = aaForm.getPageNo() != -1;
		List ownGradeList = new ArrayList();

		try {
			conn = connCtxt.getConnection();
			int srnum = 0, ernum = 0, idx;

			if (isNavi) {
				if (aaForm.getPageNo() == 0) {
					aaForm.setPageNo(1);
				}
				if (aaForm.getPageSize() == 0) {
					aaForm.setPageSize(5);
				}
				// Page 1 covers rows 1 to pageSize. Otherwise rows start at pageNo*pageSize -
				// pageSize + 1; page 3 of size 5 gives 11 to 15.
				srnum = aaForm.getPageNo() == 1 ? 1 : (aaForm.getPageNo() * aaForm.getPageSize()) - aaForm.getPageSize() + 1;
				ernum = srnum + aaForm.getPageSize() - 1;

				// The total count is written back into the form's totalSize before the page itself
				// is read.
				pstmt = conn.prepareStatement("SELECT COUNT(principal_id) FROM security_principal WHERE principal_type='g' AND short_path LIKE ?");
				pstmt.setString(1, "/" + aaForm.getGradePrefix() + "/%");
				rslt = pstmt.executeQuery();
				if (rslt.next()) {
					aaForm.setTotalSize(rslt.getInt(1));
				}

				rslt.close();
				pstmt.close();
			}

			StringBuffer sb = new StringBuffer();
            sb.append("/* AbstractSecurityDAO.getGradeList */ ");
			if (isNavi) {
				sb.append("SELECT r1.* FROM");
				sb.append(" ( ");
			}

			// The row number follows the short_path order.
			sb.append("SELECT ROW_NUMBER() OVER (ORDER BY short_path) rnum, principal_id, SUBSTR(short_path, LENGTH(short_path)) grade, principal_name, principal_desc, principal_info01");
			// SUBSTR with only a start position returns from the last character to the end, which
			// is that single letter, the same value getCommonGradeList reads.
			sb.append(" FROM security_principal");
			sb.append(" WHERE principal_type='g' AND short_path LIKE ? ORDER BY short_path");

			if (isNavi) {
				// This wrapper is needed because a row number range cannot be filtered directly in
				// the same block.
				sb.append(" ) r1 WHERE r1.rnum BETWEEN ? AND ?");
			}
			pstmt = conn.prepareStatement(sb.toString());

			// The LIKE pattern is always parameter 1; in paged mode the row range follows as
			// parameters 2 and 3.
			idx = 0;
			pstmt.setString(++idx, "/" + aaForm.getGradePrefix() + "/%");
			if (isNavi) {
				pstmt.setInt(++idx, srnum);
				pstmt.setInt(++idx, ernum);
			}

			rslt = pstmt.executeQuery();

			while (rslt.next()) {
				CodebaseVO cdVO = new CodebaseVO();
				cdVO.setCodeId(rslt.getString("principal_id"));
				cdVO.setCode(rslt.getString("grade"));
				cdVO.setCodeName(rslt.getString("principal_name"));
				cdVO.setRemark(rslt.getString("principal_desc"));
				cdVO.setCodeTag2(rslt.getString("principal_info01"));
				ownGradeList.add(cdVO);
			}
		} catch (Exception e) {
			logger.error("SecurityDAO.getGradeList()", e);
			throw new BaseException("mm.error.sql.problem");

		} finally {
			close(rslt);
			close(pstmt);
		}
		logger.info("END::SecurityDAO.getGradeList()");
		return ownGradeList;
	}

	/**
	 * SecPmsnVO 가져오기
	 * 
	 * @param resType : 권한 타입
	 * @param resUrl : 'PT' = Posting Board 경우
	 * @param connCtxt : 커넥션콘텍스트
	 * @return SecPmsnVO
	 * @throws BaseException
	 */
	public SecPmsnVO getSecurityPermission(int resType, String resUrl, ConnectionContext connCtxt) throws BaseException {
		// Fetches the first permission row with the given res_type and res_url into a new
		// SecPmsnVO. When nothing matches, the VO is still returned with its fields unset, so
		// callers have to test a field; comparing the result with null does not detect the miss.
		logger.info("BEGIN::SecurityDAO.getSecurityPermission()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		SecPmsnVO secPmsnVO = new SecPmsnVO();

		try {
			conn = connCtxt.getConnection();

            sb.append("/* AbstractSecurityDAO.getSecurityPermission */ ");
			sb.append("SELECT permission_id, principal_id, title, res_url, res_type, action_mask, is_allow, creation_date, modified_date");
			sb.append("  FROM security_permission WHERE res_type=? AND res_url=?");
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setInt(1, resType);
			pstmt.setString(2, resUrl);

			result = pstmt.executeQuery();

			if (result.next()) {
				secPmsnVO.setPermissionId(result.getString("permission_id"));
				secPmsnVO.setPrincipalId(result.getString("principal_id"));
				secPmsnVO.setTitle(result.getString("title"));
				secPmsnVO.setResUrl(result.getString("res_url"));
				secPmsnVO.setResType(result.getString("res_type"));
				secPmsnVO.setActionMask(result.getString("action_mask"));
				secPmsnVO.setIsAllow(result.getString("is_allow"));
				secPmsnVO.setCreationDate(result.getTimestamp("creation_date"));
				secPmsnVO.setModifiedDate(result.getTimestamp("modified_date"));
			}
		} catch (Exception e) {
			logger.error("SecurityDAO.getSecurityPermission()", e);
			throw new BaseException("mm.error.sql.problem");

		} finally {
			close(result);
			close(pstmt);
		}
		logger.info("END::SecurityDAO.getSecurityPermission()");
		return secPmsnVO;
	}

	/**
	 * 권한값 가져오기
	 * 
	 * @param boardId : 게시판 아이디
	 * @param gradeShortPath
	 * @param connCtxt : 커넥션콘텍스트
	 * @return action_mask
	 * @throws BaseException
	 */
	public int getActionMask(String boardId, String gradeShortPath, ConnectionContext connCtxt) throws BaseException {
		// Returns the res_type 5 mask on one board held by the grade whose short_path equals
		// gradeShortPath exactly, or 0 when the grade or its permission does not exist. Only
		// SQLException is converted to BaseException; other runtime exceptions leave the method
		// unchanged.
		logger.info("BEGIN::SecurityDAO.getActionMask(grade)");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		int actionMask = 0;

		try {
			conn = connCtxt.getConnection();

            sb.append("/* AbstractSecurityDAO.getActionMask */ ");
			sb.append("SELECT action_mask FROM security_permission");
			sb.append(" WHERE res_type=5");
			// The subquery must find at most one grade for the short_path; if it finds none, the
			// comparison with null matches nothing and the mask stays 0.
			sb.append(" AND principal_id = ( SELECT principal_id FROM security_principal");
			sb.append(" WHERE principal_type='g' AND short_path=? )");
			sb.append(" AND res_url=?");
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, gradeShortPath);
			pstmt.setString(2, boardId);

			result = pstmt.executeQuery();

			if (result.next()) {
				actionMask = result.getInt("action_mask");
			}
		} catch (SQLException e) {
			logger.error("SecurityDAO.getActionMask(grade)", e);
			throw new BaseException("mm.error.sql.problem");

		} finally {
			close(result);
			close(pstmt);
		}
		logger.info("END::SecurityDAO.getActionMask(grade)");
		return actionMask;
	}

	/**
	 * (권한설정시)각각의 그레이드를 만든다.
	 * 
	 * @param gradePrefix : 'PT' = Posting Board 경우
	 * @param domainId : 도메인아이디
	 * @param langKnd : 메세지언어로 기본그레이드를 얻기 위해..
	 * @param connCtxt : 커넥션콘테스트
	 * @throws BaseException
	 */
	public void makeEachGrade(String gradePrefix, long domainId, String langKnd, ConnectionContext connCtxt) throws BaseException {
		// Creates one grade principal per default template of the system code formed by the first
		// two characters of gradePrefix. For "PT12" and template code "C", the row gets short_path
		// and full_path "/PT12/C", the root grade "PT" as parent, the template name, description
		// "GRADE OF 'PT12'" and the template's code_tag2 in principal_info01. gradePrefix must
		// have at least two characters.
		logger.info("BEGIN::SecurityDAO.makeEachGrade()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		StringBuffer sb = new StringBuffer();

		try {
			conn = connCtxt.getConnection();

			// Resolved before any insert, so a missing root grade aborts with eb.error.not.exist,
			// which the BaseException catch passes on as is, and no row is written.
			long topGradeId = getTopGradeId(gradePrefix.substring(0, 2), connCtxt);

            sb.append("/* AbstractSecurityDAO.makeEachGrade */ ");
			sb.append("INSERT INTO security_principal( principal_id, domain_id, parent_id, principal_type, classname, is_mapping_only, is_enabled, principal_order, short_path, full_path, principal_name, theme, site_name, default_page, auth_method, principal_desc, principal_info01, principal_info02, principal_info03, creation_date, modified_date)");
			sb.append(" SELECT ?, ?, ?, 'g', 'com.nortedor.enview.security.internalGradePrincipalImpl', 0, 1, 0,");
			sb.append(" ?, ?, ?, '', '', '', 0, ?, ?, '', '', SYSDATE, SYSDATE");
			sb.append(" FROM DUAL");
			// The insert is prepared once and reused: idx is reset for every template and all
			// seven parameters are bound again.
			pstmt = conn.prepareStatement(sb.toString());

			List defaultGradeList = getDefaultGradeList(gradePrefix.substring(0, 2), langKnd, connCtxt);

			int idx = 0;
			Iterator it = defaultGradeList.iterator();
			while (it.hasNext()) {
				CodebaseVO cdVO = (CodebaseVO) it.next();
				idx = 0;

				// getNextKey supplies a fresh principal id for each row, one call per template.
				pstmt.setLong(++idx, getNextKey("SECURITY_PRINCIPAL"));
				pstmt.setLong(++idx, domainId);
				pstmt.setLong(++idx, topGradeId);
				pstmt.setString(++idx, "/" + gradePrefix + "/" + cdVO.getCode());
				pstmt.setString(++idx, "/" + gradePrefix + "/" + cdVO.getCode());
				pstmt.setString(++idx, cdVO.getCodeName());
				pstmt.setString(++idx, "GRADE OF '"+gradePrefix+"'");
				pstmt.setString(++idx, cdVO.getCodeTag2());

				pstmt.executeUpdate();
			}
		} catch (BaseException be) {
			logger.error("SecurityDAO.makeEachGrade()", be);
			throw be;

		} catch (Exception e) {
			logger.error("SecurityDAO.makeEachGrade()", e);
			throw new BaseException("mm.error.sql.problem");

		} finally {
			close(pstmt);
		}
		logger.info("END::SecurityDAO.makeEachGrade()");
	}

	/**
	 * (권한설정시)각각의 그레이드에 대한 권한값을 만든다.
	 * 
	 * @param gradePrefix : 'PT' = Posting Board 경우
	 * @param domainId : 도메인아이디
	 * @param boardId : 게시판아이디
	 * @param langKnd : 게시판 명칭의 언어
	 * @param connCtxt : 커넥션콘테스트
	 * @throws BaseException
	 */
	public void makeDefaultPermission(String gradePrefix, long domainId, String boardId, String langKnd, ConnectionContext connCtxt)
			throws BaseException {
		// For every grade under "/" + gradePrefix + "/", inserts a res_type 5 permission on
		// boardId whose mask is that grade's principal_info01 parsed as an integer. The title is
		// board_lang.board_nm in the given language, obtained through INSERT ... SELECT. A board
		// with no row in that language therefore gets no permission rows, and no error is raised.
		logger.info("BEGIN::SecurityDAO.makeDefaultPermission()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		PreparedStatement insPstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();

		try {
			conn = connCtxt.getConnection();

			// 게시판 명칭을 가져오기 위해서
			sb.setLength(0);
            sb.append("/* AbstractSecurityDAO.makeDefaultPermission */ ");
			sb.append("INSERT INTO security_permission");
			// Values are positional, so they follow the table's column order: the key, the grade
			// id, the domain id, board_nm, the board id, res_type 5, the mask, is_allow 1 and two
			// timestamps.
			sb.append(" SELECT ?, ?, ?, board_nm, ?, 5, ?, 1, SYSDATE, SYSDATE FROM board_lang");
			sb.append(" WHERE board_id=? AND lang_knd=?");
			insPstmt = conn.prepareStatement(sb.toString());

			// The String overload passes pageNo -1, so every grade under the prefix is returned,
			// not just one page.
			List gradeList = getGradeList(gradePrefix, connCtxt);

			int idx = 0;
			Iterator it = gradeList.iterator();
			while (it.hasNext()) {
				CodebaseVO cdVO = (CodebaseVO) it.next();
				idx = 0;
				insPstmt.setLong(++idx, getNextKey("SECURITY_PERMISSION"));
				insPstmt.setLong(++idx, Long.parseLong(cdVO.getCodeId()));
				insPstmt.setLong(++idx, domainId);
				insPstmt.setString(++idx, boardId);
				// A null or non-numeric principal_info01 throws NumberFormatException, which the
				// generic catch turns into mm.error.sql.problem. Rows already inserted for earlier
				// grades are not removed by this method.
				insPstmt.setInt(++idx, Integer.parseInt(cdVO.getCodeTag2()));
				insPstmt.setString(++idx, boardId);
				insPstmt.setString(++idx, langKnd);
				insPstmt.executeUpdate();
			}
		} catch (BaseException be) {
			logger.error("SecurityDAO.makeDefaultPermission()", be);
			throw be;

		} catch (Exception e) {
			logger.error("SecurityDAO.makeDefaultPermission()", e);
			throw new BaseException("mm.error.sql.problem");

		} finally {
			close(result);
			close(pstmt);
			close(insPstmt);
		}
		logger.info("END::SecurityDAO.makeDefaultPermission()");
	}

	/**
	 * 그레이드 삭제 (시스템이용권한 제거시)
	 * 
	 * @param gradePrefix :
	 * @param connCtxt : 커넥션콘테스트
	 * @throws BaseException
	 */
	public void removeEachGrade(String gradePrefix, ConnectionContext connCtxt) throws BaseException {
		// Deletes every grade under "/" + gradePrefix + "/" together with its user, group and role
		// links. The three link tables are cleared first because their subqueries find grade ids
		// through security_principal; deleting the principals first would leave the links behind.
		// Permission rows are left untouched here.
		logger.info("BEGIN::SecurityDAO.removeEachGrade()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		StringBuffer sb = new StringBuffer();

		try {
			conn = connCtxt.getConnection();
			// The same LIKE pattern is bound to all four statements, so all four act on the same
			// set of grades.
			String shortPathLike = "/" + gradePrefix + "/%";

            sb.append("/* AbstractSecurityDAO.removeEachGrade.deleteSGU */ ");
			sb.append("DELETE FROM security_grade_user");
			sb.append(" WHERE grade_id IN ( SELECT principal_id FROM security_principal");
			sb.append(" WHERE principal_type='g' AND short_path LIKE ? )");
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, shortPathLike);
			pstmt.executeUpdate();
			pstmt.close();

			sb.setLength(0);
            sb.append("/* AbstractSecurityDAO.removeEachGrade.deleteSGG */ ");
			sb.append("DELETE FROM security_grade_group");
			sb.append(" WHERE grade_id IN ( SELECT principal_id FROM security_principal");
			sb.append(" WHERE principal_type='g' AND short_path LIKE ? )");
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, shortPathLike);
			pstmt.executeUpdate();
			pstmt.close();

			sb.setLength(0);
            sb.append("/* AbstractSecurityDAO.removeEachGrade.deleteSGR */ ");
			sb.append("DELETE FROM security_grade_role");
			sb.append(" WHERE grade_id IN ( SELECT principal_id FROM security_principal");
			sb.append(" WHERE principal_type='g' AND short_path LIKE ? )");
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, shortPathLike);
			pstmt.executeUpdate();
			pstmt.close();

			sb.setLength(0);
            sb.append("/* AbstractSecurityDAO.removeEachGrade.deleteG */ ");
			// Runs last, after the link deletes have used these rows to resolve grade ids.
			sb.append("DELETE FROM security_principal WHERE principal_type='g' AND short_path LIKE ?");
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, shortPathLike);
			pstmt.executeUpdate();
			pstmt.close();

		} catch (Exception e) {
			logger.error("SecurityDAO.removeEachGrade()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(pstmt);
		}
		logger.info("END::SecurityDAO.removeEachGrade()");
	}

	/**
	 * 권한 삭제 (시스템이용권한 제거시)
	 * 
	 * @param gradePrefix :
	 * @param connCtxt : 커넥션콘테스트
	 * @throws BaseException
	 */
	public void removePermission(String gradePrefix, String boardId, ConnectionContext connCtxt) throws BaseException {
		// Deletes the res_type 5 permissions on one board held by any grade under the prefix. It
		// has to run before removeEachGrade for the same prefix, because after that the subquery
		// can no longer find those grades.
		logger.info("BEGIN::SecurityDAO.removePermission()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		StringBuffer sb = new StringBuffer();

		try {
			conn = connCtxt.getConnection();
			String shortPathLike = "/" + gradePrefix + "/%";

			sb.setLength(0);
            sb.append("/* AbstractSecurityDAO.removePermission */ ");
			sb.append("DELETE FROM security_permission");
			sb.append(" WHERE res_type=5");
			sb.append(" AND principal_id IN ( SELECT principal_id FROM security_principal");
			sb.append(" WHERE principal_type='g' AND short_path LIKE ? )");
			sb.append(" AND res_url=?");
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, shortPathLike);
			pstmt.setString(2, boardId);
			pstmt.executeUpdate();
			pstmt.close();
		} catch (Exception e) {
			logger.error("SecurityDAO.removePermission()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(pstmt);
		}
		logger.info("END::SecurityDAO.removePermission()");
	}

	/**
	 * 가장 기본(최상위)그레이드의 아이디를 가져온다
	 * 
	 * @param systemCode : 'PT' = Posting Board 경우
	 * @param connCtxt : 커넥션콘텍스트
	 * @return :'/PT' 같은 맨 왼쪽 그레이드의 principal_id
	 * @throws BaseException
	 */
	public long getTopGradeId(String systemCode, ConnectionContext connCtxt) throws BaseException {
		// Returns the id of the root grade: the type 'g' principal whose short_path equals
		// systemCode exactly (for example "PT", with no slash) and whose parent_id is 0.
		logger.info("BEGIN::securityDAO.getTopGradeId()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		long topGradeId = 0;

		try {
			conn = connCtxt.getConnection();

			sb.append("/* AbstractSecurityDAO.getTopGradeId */ ");
			sb.append("SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=? AND parent_id=0");
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, systemCode);

			result = pstmt.executeQuery();

			// Absence is reported as eb.error.not.exist with the lookup spelled out as its
			// argument, and the BaseException catch passes it on unchanged.
			if (!result.next()) {
				throw new BaseException("eb.error.not.exist", new Object[] { "SECURITY_PRINCIPAL" + "(PRINCIPAL_TYPE='g',SHORT_PATH="
						+ systemCode+",PARENT_ID=0)" });
			}
			topGradeId = result.getLong(1);

		} catch (BaseException be) {
			logger.error("securityDAO.getTopGradeId()", be);
			throw be;
		} catch (Exception e) {
			logger.error("securityDAO.getTopGradeId()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(result);
			close(pstmt);
		}
		logger.info("END::securityDAO.getTopGradeId()");

		return topGradeId;
	}

	/**
	 * 소유자관리에서 기본멤버쉽 설정
	 * 
	 * @param aaForm : 'PT' = Posting Board 경우
	 * @param connCtxt : 커넥션콘텍스트
	 * @throws BaseException
	 */
	public void setBoardDefaultGrade(AdminAuxilForm aaForm, ConnectionContext connCtxt) throws BaseException {
		// Edits the shared grade set under the fixed prefix "PT", copying code, name and remark
		// from the form and passing the form's act as the setBoardGrade action.
		logger.info("BEGIN::SecurityDAO.setBoardDefaultGrade()");

		String gradePrefix = "PT";

		CodebaseVO cdVO = new CodebaseVO();
		cdVO.setCode(aaForm.getCode());
		cdVO.setCodeName(aaForm.getCodeName());
		cdVO.setRemark(aaForm.getRemark());

		setBoardGrade(gradePrefix, cdVO, aaForm.getAct(), connCtxt);

		logger.info("END::SecurityDAO.setBoardDefaultGrade()");
	}

	/**
	 * 기타관리에서 기타공유권한 설정
	 * 
	 * @param aaForm : 'PT' = Posting Board 경우
	 * @param connCtxt : 커넥션콘텍스트
	 * @throws BaseException
	 */
	public void setBoardOwnGrade(AdminAuxilForm aaForm, ConnectionContext connCtxt) throws BaseException {

		logger.info("BEGIN::SecurityDAO.setBoardOwnGrade()");

		// A board's own grade set sits under "PT" plus the board id; for board "B01" the grades
		// are "/PTB01/C" and so on, while the root grade is still "PT" because setBoardGrade uses
		// the first two characters.
		String gradePrefix = "PT" + aaForm.getBoardId();

		CodebaseVO cdVO = new CodebaseVO();
		cdVO.setCode(aaForm.getCode());
		cdVO.setCodeName(aaForm.getCodeName());
		cdVO.setRemark(aaForm.getRemark());

		setBoardGrade(gradePrefix, cdVO, aaForm.getAct(), connCtxt);

		logger.info("END::SecurityDAO.setBoardOwnGrade()");
	}

	/**
	 * 그레이드를 넣어야하거나 업데이트해야할 때, 그레이드부모아이디와 CodebaseVO를 인자로 한다. 옵션으로 insert, update, delete,
	 * 등급 올림/내림 작업을 구분한다.
	 * 
	 * @param gradePrefix : /PT 최상위 그레이드 맨 왼쪽
	 * @param cdVO
	 * @param action : 작업옵션. ins, upd, del, up, down
	 * @param connCtxt : 커넥션콘텍스트
	 * @throws BaseException
	 */
	public void setBoardGrade(String gradePrefix, CodebaseVO cdVO, String action, ConnectionContext connCtxt) throws BaseException {
		// Dispatches on action. "ins" adds the letter after the highest grade, "upd" renames a
		// grade, "del" removes an unused grade and closes the gap, and "up"/"down" swap a grade
		// with its neighbouring letter. A grade is identified by short_path "/" + gradePrefix +
		// "/" + letter, compared character by character. Any other action changes nothing.
		logger.info("BEGIN::SecurityDAO.setBoardGrade()");

		PreparedStatement pstmt = null;
		PreparedStatement updPstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		int idx = 0;
		long domainId = 0L;

		try {
			Connection conn = connCtxt.getConnection();

			if ("ins".equals(action)) {
				String gradeStr = "B";
				char grade = 'B';

				sb.setLength(0);
	            sb.append("/* AbstractSecurityDAO.setBoardGrade.selectGrade */ ");
				// Only letters strictly between 'B' and 'X' count, so 'A', 'B' and 'X' are never
				// renumbered. With grades C and D, MAX gives "D" and the new grade is E. With
				// none, the 'B' default gives C, and the null MAX(domain_id) is read by getLong as
				// 0.
				sb.append("SELECT MAX( SUBSTR( short_path, LENGTH( short_path ), 1 )), MAX(domain_id) FROM security_principal");
				sb.append(" WHERE principal_type = 'g' AND short_path LIKE ?");
				sb.append(" AND SUBSTR( short_path, LENGTH( short_path ), 1 ) > 'B'");
				sb.append(" AND SUBSTR( short_path, LENGTH( short_path ), 1 ) < 'X'");
				pstmt = conn.prepareStatement(sb.toString());
				pstmt.setString(1, "/" + gradePrefix + "/%");

				result = pstmt.executeQuery();
				if (result.next()) {
					// MAX with no GROUP BY returns exactly one row. A non-null value overwrites
					// the 'B' default.
					String maxGrade = result.getString(1);
					if (maxGrade != null) {
						gradeStr = maxGrade;
					}
					domainId = result.getLong(2);
				}

				grade = gradeStr.charAt(0);
				grade++;

				result.close();
				pstmt.close();

				sb.setLength(0);
	            sb.append("/* AbstractSecurityDAO.setBoardGrade.insertGrade */ ");
				sb.append("INSERT INTO security_principal( principal_id, domain_id, parent_id, principal_type, classname, is_mapping_only, is_enabled, principal_order, short_path, full_path, principal_name, theme, site_name, default_page, auth_method, principal_desc, principal_info01, principal_info02, principal_info03, creation_date, modified_date)");
				sb.append(" SELECT ?, ?, ?, 'g', 'com.nortedor.enview.security.internalGradePrincipalImpl', 0, 1, 0,");
				sb.append(" ?, ?, ?, '', '', '', 0, ?, '', '', '', SYSDATE, SYSDATE");
				sb.append(" FROM DUAL");

				pstmt = conn.prepareStatement(sb.toString());
				idx = 0;

                idx = 0;
				pstmt.setLong(++idx, getNextKey("SECURITY_PRINCIPAL"));
				pstmt.setLong(++idx, domainId);
				// The parent is always the root grade named by the first two prefix characters,
				// for board-specific prefixes too.
				pstmt.setLong(++idx, getTopGradeId(gradePrefix.substring(0, 2), connCtxt));
				pstmt.setString(++idx, "/" + gradePrefix + "/" + grade);
				pstmt.setString(++idx, "/" + gradePrefix + "/" + grade);
				pstmt.setString(++idx, cdVO.getCodeName());
				// The remark goes into principal_desc; principal_info01 is written as an empty
				// string here, unlike in makeEachGrade.
				pstmt.setString(++idx, cdVO.getRemark());

				pstmt.executeUpdate();

			} else if ("upd".equals(action)) {

				// Only the name, description and modified_date change. The short_path built from
				// cdVO's code selects the row, and nothing is updated when no such grade exists.
				sb.setLength(0);
	            sb.append("/* AbstractSecurityDAO.setBoardGrade.updateGrade */ ");
				sb.append("UPDATE security_principal");
				sb.append(" SET principal_name=?, principal_desc=?, modified_date=?");
				sb.append(" WHERE principal_type='g' AND short_path=?");

				pstmt = conn.prepareStatement(sb.toString());
				idx = 0;
				pstmt.setString(++idx, cdVO.getCodeName());
				pstmt.setString(++idx, cdVO.getRemark());
				pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));
				pstmt.setString(++idx, "/" + gradePrefix + "/" + cdVO.getCode());

				pstmt.executeUpdate();

			} else if ("del".equals(action)) {
				// The UNION merges identical grade ids from the three link tables, so the count is
				// 0 when the grade has no user, group or role link and 1 when it has any.
				int resident = 0;
				String shortPath = "/" + gradePrefix + "/" + cdVO.getCode();

				sb.setLength(0);
	            sb.append("/* AbstractSecurityDAO.setBoardGrade.countGRU */ ");
				sb.append("SELECT COUNT(grade_id) FROM (");
				sb.append(" SELECT grade_id FROM security_grade_group WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?)");
				sb.append(" UNION");
				sb.append(" SELECT grade_id FROM security_grade_role WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?)");
				sb.append(" UNION");
				sb.append(" SELECT grade_id FROM security_grade_user WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?)");
				sb.append(")");
				pstmt = conn.prepareStatement(sb.toString());
				idx = 0;
				pstmt.setString(++idx, shortPath);
				pstmt.setString(++idx, shortPath);
				pstmt.setString(++idx, shortPath);

				result = pstmt.executeQuery();
				if (result.next()) {
					resident = result.getInt(1);
				}
				result.close();
				pstmt.close();

				// A grade that still has members or links is refused, and nothing has been deleted
				// at this point.
				if (resident > 0) {
					throw new BaseException("eb.error.grade.userExist");
				}

	            // The permission delete that follows looks grades up by short_path. It runs before
	            // the principal row is removed.
				sb.setLength(0);
	            sb.append("/* AbstractSecurityDAO.setBoardGrade.deletePermission */ ");
				sb.append("DELETE FROM security_permission");
				sb.append(" WHERE res_type=5");
				sb.append(" AND principal_id IN (SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?)");
				pstmt = conn.prepareStatement(sb.toString());
				pstmt.setString(1, shortPath);
				pstmt.executeUpdate();
				pstmt.close();

	            pstmt = conn.prepareStatement("/* AbstractSecurityDAO.setBoardGrade.deleteGrade */ DELETE FROM security_principal WHERE principal_type='g' AND short_path=?");
				pstmt.setString(1, shortPath);
				pstmt.executeUpdate();
				pstmt.close();

	            // Every grade above the removed letter and below X then moves down one letter.
	            // They go in ascending order, so each target letter is already free. Removing D
	            // from C, D, E, F renames E to D first, then F to E; both short_path and full_path
	            // are rewritten.
	            updPstmt = conn.prepareStatement(" /* AbstractSecurityDAO.setBoardGrade.updateGrade1 */ UPDATE security_principal SET short_path=?, full_path=? WHERE principal_type='g' AND short_path=?");
	            // Both bounds are string comparisons on the whole short_path, strictly above the
	            // deleted grade and strictly below "/prefix/X", so the top grade keeps its letter.
	            pstmt = conn.prepareStatement(" /* AbstractSecurityDAO.setBoardGrade.selectGradeList */SELECT short_path FROM security_principal WHERE principal_type='g' AND short_path > ? AND short_path < ? ORDER BY short_path");
				pstmt.setString(1, shortPath);
				pstmt.setString(2, "/" + gradePrefix + "/X"); // X가 가장 큰 그레이드임

				result = pstmt.executeQuery();
				while (result.next()) {
					String gradeStr = result.getString(1);
					char grade = gradeStr.charAt(gradeStr.length() - 1);

					// --grade produces the new letter used for both paths, and ++grade restores
					// the original for the WHERE clause; for "/PT/E" the binds are "/PT/D",
					// "/PT/D", "/PT/E".
					updPstmt.setString(1, "/" + gradePrefix + "/" + --grade);
					updPstmt.setString(2, "/" + gradePrefix + "/" + grade);
					updPstmt.setString(3, "/" + gradePrefix + "/" + ++grade);
					updPstmt.executeUpdate();
				}

			} else if ("up".equals(action)) {

				// Swaps the grade with the next higher letter in three updates. The neighbour is
				// parked on a temporary path made from the current time in milliseconds. The
				// chosen grade then takes the neighbour's letter, and the parked row, found by its
				// id, takes the old letter. Parking keeps two rows from sharing a short_path
				// during the swap; for C going up, D parks, C becomes D and the parked row becomes
				// C.
				char grade = cdVO.getCode().charAt(0);
				char gradeUp = grade;
				gradeUp++;

				// W cannot move up, because its upper neighbour would be X, the top grade.
				if (grade == 'W') {
					throw new BaseException("eb.error.cant.up.grade");
				}

				long prinId = 0;

	            pstmt = conn.prepareStatement("SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?");
				pstmt.setString(1, "/" + gradePrefix + "/" + gradeUp);

				result = pstmt.executeQuery();
				if (result.next()) {
					prinId = result.getLong(1);
				} else {
					// A missing neighbour letter gets the same refusal, before any row is changed.
					throw new BaseException("eb.error.cant.up.grade");
				}

				result.close();
				pstmt.close();

				sb.setLength(0);
				sb.append("UPDATE security_principal SET short_path=?, full_path=?");
				sb.append(" WHERE principal_id=?");
				pstmt = conn.prepareStatement(sb.toString());
				idx = 0;
				pstmt.setString(++idx, System.currentTimeMillis() + "");
				pstmt.setString(++idx, System.currentTimeMillis() + "");
				pstmt.setLong(++idx, prinId);
				pstmt.executeUpdate();
				pstmt.close();

				sb.setLength(0);
				sb.append("UPDATE security_principal SET short_path=?, full_path=?");
				sb.append(" WHERE principal_type='g' AND short_path=?");
				pstmt = conn.prepareStatement(sb.toString());
				idx = 0;
				pstmt.setString(++idx, "/" + gradePrefix + "/" + gradeUp);
				pstmt.setString(++idx, "/" + gradePrefix + "/" + gradeUp);
				pstmt.setString(++idx, "/" + gradePrefix + "/" + grade);
				pstmt.executeUpdate();
				pstmt.close();

				sb.setLength(0);
				sb.append("UPDATE security_principal SET short_path=?, full_path=?");
				sb.append(" WHERE principal_id=?");
				pstmt = conn.prepareStatement(sb.toString());
				idx = 0;
				pstmt.setString(++idx, "/" + gradePrefix + "/" + grade);
				pstmt.setString(++idx, "/" + gradePrefix + "/" + grade);
				pstmt.setLong(++idx, prinId);
				pstmt.executeUpdate();

			} else if ("down".equals(action)) {

				// Mirror of "up": the lower neighbour is parked, the chosen grade takes its
				// letter, and the parked row takes the old one; moving E down, D is parked, E
				// becomes D and the parked row becomes E.
				char grade = cdVO.getCode().charAt(0);
				char gradeDown = grade;
				gradeDown--;

				// C cannot move down, because B below it lies outside the renumbered range.
				if (grade == 'C') {
					throw new BaseException("eb.error.cant.down.grade");
				}

				long prinId = 0;

				pstmt = conn.prepareStatement("SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?");
				pstmt.setString(1, "/" + gradePrefix + "/" + gradeDown);

				result = pstmt.executeQuery();
				if (result.next()) {
					prinId = result.getLong(1);
				} else {
					// Refused when no grade exists one letter below, before any update runs.
					throw new BaseException("eb.error.cant.down.grade");
				}

				result.close();
				pstmt.close();

				sb.setLength(0);
				sb.append("UPDATE security_principal SET short_path=?, full_path=?");
				sb.append(" WHERE principal_id=?");
				pstmt = conn.prepareStatement(sb.toString());
				idx = 0;
				pstmt.setString(++idx, System.currentTimeMillis() + "");
				pstmt.setString(++idx, System.currentTimeMillis() + "");
				pstmt.setLong(++idx, prinId);
				pstmt.executeUpdate();
				pstmt.close();

				sb.setLength(0);
				sb.append("UPDATE security_principal SET short_path=?, full_path=?");
				sb.append(" WHERE principal_type='g' AND short_path=?");
				pstmt = conn.prepareStatement(sb.toString());
				idx = 0;
				pstmt.setString(++idx, "/" + gradePrefix + "/" + gradeDown);
				pstmt.setString(++idx, "/" + gradePrefix + "/" + gradeDown);
				pstmt.setString(++idx, "/" + gradePrefix + "/" + grade);
				pstmt.executeUpdate();
				pstmt.close();

				sb.setLength(0);
				sb.append("UPDATE security_principal SET short_path=?, full_path=?");
				sb.append(" WHERE principal_id=?");
				pstmt = conn.prepareStatement(sb.toString());
				idx = 0;
				pstmt.setString(++idx, "/" + gradePrefix + "/" + grade);
				pstmt.setString(++idx, "/" + gradePrefix + "/" + grade);
				pstmt.setLong(++idx, prinId);
				pstmt.executeUpdate();
			}
		} catch (BaseException be) {
			logger.error("SecurityDAO.setBoardGrade()", be);
			throw be;
		} catch (Exception e) {
			logger.error("SecurityDAO.setBoardGrade", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(result);
			close(updPstmt);
			close(pstmt);
		}
		logger.info("END::SecurityDAO.setBoardGrade()");
	}

	/**
	 * 그레이드 별 롤목록 조회
	 * 
	 * @param aaForm : 검색 파라미터들
	 * @param connCtxt : 커넥션콘텍스트
	 * @return : 롤리스트
	 * @throws BaseException
	 */
	public List getGradeRoleList(AdminAuxilForm aaForm, ConnectionContext connCtxt) throws BaseException {
		// Returns one page of roles for the grade in selGradeId. View "existList" gives roles
		// already linked to it. "chooseList" gives roles not yet linked, optionally filtered by
		// short_path and name substrings, and by domain when domainId is not -1. The count fills
		// totalSize, then the same FROM/WHERE, built a second time, is wrapped in ROW_NUMBER
		// paging, so the two copies must be changed together.
		logger.info("BEGIN::SecurityDAO.getGradeRoleList()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		List roleList = new ArrayList();
		int idx = 0;
 
		int srnum = 0, ernum = 0;
		if (aaForm.getPageNo() == 0)
			aaForm.setPageNo(1);
		if (aaForm.getPageSize() == 0)
			aaForm.setPageSize(5);
		// pageNo 0 and pageSize 0 were turned into 1 and 5 on the form itself; page 3 of size 5
		// gives rows 11 to 15, and page 1 always starts at row 1.
		srnum =	aaForm.getPageNo() == 1 ? 1 : (aaForm.getPageNo() * aaForm.getPageSize()) - aaForm.getPageSize() + 1;
		ernum = srnum + aaForm.getPageSize() - 1;
		
		try {
			conn = connCtxt.getConnection();

			sb.append("SELECT COUNT(b.principal_id)");
			if ("existList".equals(aaForm.getView())) {
				sb.append(" FROM security_grade_role a JOIN security_principal b ON a.role_id=b.principal_id");
				sb.append(" WHERE a.grade_id=?");
			}
			if ("chooseList".equals(aaForm.getView())) {
                sb.append(" FROM security_principal b");
                sb.append(" WHERE b.principal_type='R'");
	            if (aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0) {
		            sb.append(" AND b.short_path LIKE '%' || ? || '%'");
                }
	            if (aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0) {
		            sb.append(" AND b.principal_name LIKE '%' || ? || '%'");
                }
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_grade_role a WHERE a.grade_id=? AND a.role_id=b.principal_id)");
                if (aaForm.getDomainId() != -1)
                    sb.append(" AND b.domain_id=?");
			}
			pstmt = conn.prepareStatement(sb.toString());
			// Parameters are bound in SQL order: search texts first (chooseList only), then the
			// grade id, which chooseList places inside NOT EXISTS, and the domain id last.
			idx = 0;
			if ("chooseList".equals(aaForm.getView())) {
				if (aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0)
					pstmt.setString(++idx, aaForm.getSrchShortPath());
				if (aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0)
					pstmt.setString(++idx, aaForm.getSrchPrincipalName());
			}
			pstmt.setLong(++idx, Long.parseLong(aaForm.getSelGradeId()));
                // The domain placeholder only exists in chooseList with a domainId other than -1,
                // so the bind uses exactly the same condition as the SQL.
                if ("chooseList".equals(aaForm.getView()) && aaForm.getDomainId() != -1)
                    pstmt.setLong(++idx, aaForm.getDomainId());
			result = pstmt.executeQuery();
			if (result.next())
				aaForm.setTotalSize(result.getInt(1));
			result.close();
			pstmt.close();

			sb.setLength(0);
			sb.append("SELECT r1.* FROM (");
			sb.append("      SELECT ROW_NUMBER() OVER (ORDER BY b.short_path, b.principal_id) rnum, b.principal_id, b.short_path, b.principal_name");
			if ("existList".equals(aaForm.getView())) {
				sb.append(" FROM security_grade_role a JOIN security_principal b ON a.role_id=b.principal_id");
				sb.append(" WHERE a.grade_id=?");
			}
			if ("chooseList".equals(aaForm.getView())) {
                sb.append(" FROM security_principal b");
                sb.append(" WHERE b.principal_type='R'");
	            if (aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0) {
		            sb.append(" AND b.short_path LIKE '%' || ? || '%'");
                }
	            if (aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0) {
		            sb.append(" AND b.principal_name LIKE '%' || ? || '%'");
                }
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_grade_role a WHERE a.grade_id=? AND a.role_id=b.principal_id)");
                if (aaForm.getDomainId() != -1)
                    sb.append(" AND b.domain_id=?");
			}
			sb.append(" ORDER BY b.short_path");
			// The row range goes into the SQL text as the integers computed above; it does not add
			// placeholders.
			sb.append(" ) r1 WHERE rnum BETWEEN "+ srnum +" AND " + ernum);

			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			if ("chooseList".equals(aaForm.getView())) {
				if (aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0)
					pstmt.setString(++idx, aaForm.getSrchShortPath());
				if (aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0)
					pstmt.setString(++idx, aaForm.getSrchPrincipalName());
			}
			pstmt.setLong(++idx, Long.parseLong(aaForm.getSelGradeId()));
                if ("chooseList".equals(aaForm.getView()) && aaForm.getDomainId() != -1)
                    pstmt.setLong(++idx, aaForm.getDomainId());
			result = pstmt.executeQuery();

			while (result.next()) {
				CodebaseVO cdVO = new CodebaseVO();
				idx = 1; // 첫 컬럼(rnum)은 건너뜀
				cdVO.setCodeId(result.getString(++idx));
				cdVO.setCode(result.getString(++idx));
				cdVO.setCodeName(result.getString(++idx));
				roleList.add(cdVO);
			}
		} catch (Exception e) {
			logger.error("SecurityDAO.getGradeRoleList", e);
			throw new BaseException("mm.error.sql.problem");

		} finally {
			close(result);
			close(pstmt);
		}
		logger.info("END::SecurityDAO.getGradeRoleList()");
		return roleList;
	}

	/**
	 * 그레이드 별 그룹목록 조회
	 * 
	 * @param aaForm : 검색 파라미터들
	 * @param connCtxt : 커넥션콘텍스트
	 * @return :그룹리스트
	 * @throws BaseException
	 */
	public List getGradeGroupList(AdminAuxilForm aaForm, ConnectionContext connCtxt) throws BaseException {
		// Same pattern as getGradeRoleList, for groups (principal type 'G') linked through
		// security_grade_group; empty search texts are detected with ValidateUtil.isEmpty instead
		// of explicit null and length checks.
		logger.info("BEGIN::SecurityDAO.getGradeGroupList()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		List groupList = new ArrayList();
		int idx = 0;

		int srnum = 0, ernum = 0;
		if (aaForm.getPageNo() == 0)
			aaForm.setPageNo(1);
		if (aaForm.getPageSize() == 0)
			aaForm.setPageSize(5);
		srnum =	aaForm.getPageNo() == 1 ? 1 : (aaForm.getPageNo() * aaForm.getPageSize()) - aaForm.getPageSize() + 1;
		ernum = srnum + aaForm.getPageSize() - 1;
		
		try {
			conn = connCtxt.getConnection();

			sb.append("SELECT COUNT(b.principal_id)");
			if ("existList".equals(aaForm.getView())) {
				sb.append(" FROM security_grade_group a JOIN security_principal b ON a.group_id=b.principal_id");
				sb.append(" WHERE a.grade_id=?");
			}
			if ("chooseList".equals(aaForm.getView())) {
                sb.append(" FROM security_principal b");
                sb.append(" WHERE b.principal_type='G'");
                if( !ValidateUtil.isEmpty(aaForm.getSrchShortPath()) )
		            sb.append(" AND b.short_path LIKE '%' || ? || '%'");
                if( !ValidateUtil.isEmpty(aaForm.getSrchPrincipalName()) )
		            sb.append(" AND b.principal_name LIKE '%' || ? || '%'");
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_grade_group a WHERE a.grade_id=? AND a.group_id=b.principal_id)");
                if (aaForm.getDomainId() != -1)
                    sb.append(" AND b.domain_id=?");
			}
			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			if ("chooseList".equals(aaForm.getView())) {
				if( !ValidateUtil.isEmpty(aaForm.getSrchShortPath()) )
					pstmt.setString(++idx, aaForm.getSrchShortPath());
				if( !ValidateUtil.isEmpty(aaForm.getSrchPrincipalName()) )
					pstmt.setString(++idx, aaForm.getSrchPrincipalName());
			}
			// The grade id is always bound after the optional search texts, matching its place in
			// both the existList and chooseList SQL.
			pstmt.setLong(++idx, Long.parseLong(aaForm.getSelGradeId()));
                if ("chooseList".equals(aaForm.getView()) && aaForm.getDomainId() != -1)
                    pstmt.setLong(++idx, aaForm.getDomainId());

			result = pstmt.executeQuery();

			if (result.next())
				aaForm.setTotalSize(result.getInt(1));
			result.close();
			pstmt.close();

			sb.setLength(0);
			sb.append("SELECT r1.* FROM (");
			sb.append(" SELECT ROW_NUMBER() OVER (ORDER BY b.short_path, b.principal_id) rnum, b.principal_id, b.short_path, b.principal_name");
			if ("existList".equals(aaForm.getView())) {
				sb.append(" FROM security_grade_group a JOIN security_principal b");
				sb.append(" ON a.group_id=b.principal_id");
				sb.append(" WHERE a.grade_id=?");
			}
			if ("chooseList".equals(aaForm.getView())) {
                sb.append(" FROM security_principal b");
                sb.append(" WHERE b.principal_type='G'");
                if( !ValidateUtil.isEmpty(aaForm.getSrchShortPath()) )
		            sb.append(" AND b.short_path LIKE '%' || ? || '%'");
                if( !ValidateUtil.isEmpty(aaForm.getSrchPrincipalName()) )
		            sb.append(" AND b.principal_name LIKE '%' || ? || '%'");
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_grade_group a WHERE a.grade_id=? AND a.group_id=b.principal_id)");
                if (aaForm.getDomainId() != -1)
                    sb.append(" AND b.domain_id=?");
			}
			sb.append(" ORDER BY b.short_path");
			sb.append(" ) r1 WHERE rnum BETWEEN "+ srnum +" AND " + ernum);

			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			if ("chooseList".equals(aaForm.getView())) {
				if( !ValidateUtil.isEmpty(aaForm.getSrchShortPath()) )
					pstmt.setString(++idx, aaForm.getSrchShortPath());
				if( !ValidateUtil.isEmpty(aaForm.getSrchPrincipalName()) )
					pstmt.setString(++idx, aaForm.getSrchPrincipalName());
			}
			pstmt.setLong(++idx, Long.parseLong(aaForm.getSelGradeId()));
                if ("chooseList".equals(aaForm.getView()) && aaForm.getDomainId() != -1)
                    pstmt.setLong(++idx, aaForm.getDomainId());
			result = pstmt.executeQuery();

			while (result.next()) {
				CodebaseVO cdVO = new CodebaseVO();
				idx = 1; // 첫 컬럼(rnum)은 건너뜀
				cdVO.setCodeId(result.getString(++idx));
				cdVO.setCode(result.getString(++idx));
				cdVO.setCodeName(result.getString(++idx));
				groupList.add(cdVO);
			}
		} catch (Exception e) {
			logger.error("SecurityDAO.getGradeGroupList", e);
			throw new BaseException("mm.error.sql.problem");

		} finally {
			close(result);
			close(pstmt);
		}
		logger.info("END::SecurityDAO.getGradeGroupList()");
		return groupList;
	}

	/**
	 * 그레이드 별 사용자목록 조회
	 * 
	 * @param aaForm: 검색 파라미터들
	 * @param connCtxt: 커넥션콘텍스트
	 * @return: 사용자리스트
	 * @throws BaseException
	 */
	public List getGradeUserList(AdminAuxilForm aaForm, ConnectionContext connCtxt) throws BaseException {
		// Same pattern for users: type 'U' principals joined to userpass by login id, so a user
		// without a userpass row is neither counted nor listed. Searches match short_path and the
		// Korean name nm_kor, and each VO's third field is nm_kor, not principal_name.
		logger.info("BEGIN::SecurityDAO.getGradeUserList()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		List userList = new ArrayList();
		int idx = 0;

		int srnum = 0, ernum = 0;
		if (aaForm.getPageNo() == 0)
			aaForm.setPageNo(1);
		if (aaForm.getPageSize() == 0)
			aaForm.setPageSize(5);
		srnum =	aaForm.getPageNo() == 1 ? 1 : (aaForm.getPageNo() * aaForm.getPageSize()) - aaForm.getPageSize() + 1;
		ernum = srnum + aaForm.getPageSize() - 1;
		
		try {
			conn = connCtxt.getConnection();

			sb.append("SELECT COUNT(b.principal_id)");
			if ("existList".equals(aaForm.getView())) {
				sb.append(" FROM ( security_grade_user a JOIN security_principal b ON a.user_id=b.principal_id )");
				sb.append(" JOIN userpass u ON b.short_path=u.user_id");
				sb.append(" WHERE a.grade_id=?");
			}
			if ("chooseList".equals(aaForm.getView())) {
                sb.append(" FROM security_principal b JOIN userpass u ON b.short_path=u.user_id");
                sb.append(" WHERE b.principal_type='U'");
                if( !ValidateUtil.isEmpty(aaForm.getSrchUserId()) )
		            sb.append(" AND b.short_path LIKE '%' || ? || '%'");
                if( !ValidateUtil.isEmpty(aaForm.getSrchNmKor()) )
		            sb.append(" AND u.nm_kor LIKE '%' || ? || '%'");
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_grade_user a WHERE a.grade_id=? AND a.user_id=b.principal_id)");
                if (aaForm.getDomainId() != -1)
                    sb.append(" AND b.domain_id=?");
			}
			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			if ("chooseList".equals(aaForm.getView())) {
				if( !ValidateUtil.isEmpty(aaForm.getSrchUserId()) )
					pstmt.setString(++idx, aaForm.getSrchUserId());
				if( !ValidateUtil.isEmpty(aaForm.getSrchNmKor()) )
					pstmt.setString(++idx, aaForm.getSrchNmKor());
			}
			pstmt.setLong(++idx, Long.parseLong(aaForm.getSelGradeId()));
                if ("chooseList".equals(aaForm.getView()) && aaForm.getDomainId() != -1)
                    pstmt.setLong(++idx, aaForm.getDomainId());

			result = pstmt.executeQuery();

			if (result.next())
				aaForm.setTotalSize(result.getInt(1));
			result.close();
			pstmt.close();

			sb.setLength(0);
			sb.append("SELECT r1.* FROM (");
			sb.append(" SELECT ROW_NUMBER() OVER (ORDER BY b.short_path, b.principal_id) rnum, b.principal_id, b.short_path, u.nm_kor");
			if ("existList".equals(aaForm.getView())) {
				sb.append(" FROM ( security_grade_user a JOIN security_principal b ON a.user_id=b.principal_id )");
				sb.append(" JOIN userpass u ON b.short_path=u.user_id");
				sb.append(" WHERE a.grade_id=?");
			}
			if ("chooseList".equals(aaForm.getView())) {
                sb.append(" FROM security_principal b JOIN userpass u ON b.short_path=u.user_id");
                sb.append(" WHERE b.principal_type='U'");
                if( !ValidateUtil.isEmpty(aaForm.getSrchUserId()) )
		            sb.append(" AND b.short_path LIKE '%' || ? || '%'");
                if( !ValidateUtil.isEmpty(aaForm.getSrchNmKor()) )
		            sb.append(" AND u.nm_kor LIKE '%' || ? || '%'");
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_grade_user a WHERE a.grade_id=? AND a.user_id=b.principal_id)");
                if (aaForm.getDomainId() != -1)
                    sb.append(" AND b.domain_id=?");
			}
			sb.append(" ORDER BY b.short_path");
			sb.append(" ) r1 WHERE rnum BETWEEN "+ srnum +" AND " + ernum);

			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			if ("chooseList".equals(aaForm.getView())) {
				if( !ValidateUtil.isEmpty(aaForm.getSrchUserId()) )
					pstmt.setString(++idx, aaForm.getSrchUserId());
				if( !ValidateUtil.isEmpty(aaForm.getSrchNmKor()) )
					pstmt.setString(++idx, aaForm.getSrchNmKor());
			}
			pstmt.setLong(++idx, Long.parseLong(aaForm.getSelGradeId()));
                if ("chooseList".equals(aaForm.getView()) && aaForm.getDomainId() != -1)
                    pstmt.setLong(++idx, aaForm.getDomainId());
			result = pstmt.executeQuery();

			while (result.next()) {
				CodebaseVO cdVO = new CodebaseVO();
				idx = 1; // 첫 컬럼(rnum)은 건너뜀
				cdVO.setCodeId(result.getString(++idx));
				cdVO.setCode(result.getString(++idx));
				cdVO.setCodeName(result.getString(++idx));
				userList.add(cdVO);
			}
		} catch (Exception e) {
			logger.error("SecurityDAO.getGradeUserList", e);
			throw new BaseException("mm.error.sql.problem");

		} finally {
			close(result);
			close(pstmt);
		}
		logger.info("END::SecurityDAO.getGradeUserList()");
		return userList;
	}

	/**
	 * 선택된 그레이드 하위에 롤, 그룹, 사용자들을 추가, 삭제 (rguIds : 쉼표로 구분된 principal id 목록)
	 * 
	 * @param aaForm : 파라미터들
	 * @param connCtxt :
	 * @throws BaseException
	 */
	public void setGradeRGUList(AdminAuxilForm aaForm, ConnectionContext connCtxt) 
			throws BaseException {
		// With cmd "add", links each principal id in the comma-separated rguIds to the selected
		// grade, in the table chosen by act ("role", "group" or "user"), and skips ids already
		// linked. With cmd "rem", it deletes those links instead. Empty rguIds changes nothing. A
		// parse failure stops the loop midway, leaves earlier tokens applied, and is reported as
		// mm.error.sql.problem.
		logger.info("BEGIN::SecurityDAO.setGradeRGUList()");

		Connection conn = null;
		
		PreparedStatement spstmt = null;
		PreparedStatement pstmt = null;
		ResultSet srslt = null;
		int srsltCnt = 0;
		long principalId = 0L;

		try {
			conn = connCtxt.getConnection();

			if ("add".equals(aaForm.getCmd())) {

				if (!ValidateUtil.isEmpty(aaForm.getRguIds())) {
					if ("role".equals(aaForm.getAct())) {
				        spstmt = conn.prepareStatement( "SELECT COUNT(*) FROM security_grade_role WHERE GRADE_ID = ? AND ROLE_ID = ? " );
						pstmt = conn.prepareStatement("INSERT INTO security_grade_role ( grade_id, role_id ) VALUES ( ?, ? )" );
					} else if ("group".equals(aaForm.getAct())) {
				        spstmt = conn.prepareStatement( "SELECT COUNT(*) FROM security_grade_group WHERE GRADE_ID = ? AND GROUP_ID = ? " );
						pstmt = conn.prepareStatement("INSERT INTO security_grade_group ( grade_id, group_id ) VALUES ( ?, ? )" );
					} else if ("user".equals(aaForm.getAct())) {
				        spstmt = conn.prepareStatement( "SELECT COUNT(*) FROM security_grade_user WHERE GRADE_ID = ? AND USER_ID = ? " );
						pstmt = conn.prepareStatement("INSERT INTO security_grade_user ( grade_id, user_id ) VALUES ( ?, ? )" );
					}
					StringTokenizer stnz = new StringTokenizer(aaForm.getRguIds(), ",");
					while (stnz.hasMoreTokens()) {
		                // Tokens are not trimmed, so "3, 4" fails on " 4"; the list must be plain
		                // comma-separated digits.
		                principalId = Long.parseLong(stnz.nextToken());

		                // 선(先)조회 후(後)입력 : 입력이 안될 경우에만  insert 작업 처리 
		                spstmt.setLong(1, Long.parseLong(aaForm.getSelGradeId()));
		                spstmt.setLong(2, principalId);
		                // COUNT(*) always returns one row, so srsltCnt is refreshed for every
		                // token before the check; the result set is closed each pass because the
		                // query runs again.
		                srslt = spstmt.executeQuery();
		                if (srslt.next() ) 
		                    srsltCnt = srslt.getInt(1);
		                close(srslt);

						if ( srsltCnt == 0 ) { 
					    	pstmt.setLong(1, Long.parseLong(aaForm.getSelGradeId()));
							pstmt.setLong(2, principalId);
							pstmt.executeUpdate();
						}
					}
				}
			} else if ("rem".equals(aaForm.getCmd()) && !ValidateUtil.isEmpty(aaForm.getRguIds())) {

				if ("role".equals(aaForm.getAct())) {
					pstmt = conn.prepareStatement("DELETE FROM security_grade_role WHERE grade_id=? AND role_id=?");
				} else if ("group".equals(aaForm.getAct())) {
					pstmt = conn.prepareStatement("DELETE FROM security_grade_group WHERE grade_id=? AND group_id=?");
				} else if ("user".equals(aaForm.getAct())) {
					pstmt = conn.prepareStatement("DELETE FROM security_grade_user WHERE grade_id=? AND user_id=?");
				}
				StringTokenizer stnz = new StringTokenizer(aaForm.getRguIds(), ",");
				while (stnz.hasMoreTokens()) {
					// Each token removes at most its own link row; ids that are not linked are
					// skipped silently.
					pstmt.setLong(1, Long.parseLong(aaForm.getSelGradeId()));
					pstmt.setLong(2, Long.parseLong(stnz.nextToken()));
					pstmt.executeUpdate();
				}
			}

		} catch (Exception e) {
			logger.error("SecurityDAO.setGradeRGUList", e);
			BaseException be = new BaseException("mm.error.sql.problem");
			throw be;

		} finally {
			close(srslt);
			close(spstmt);
			close(pstmt);
		}
		logger.info("END::SecurityDAO.setGradeRGUList()");
	}

	/**
	 * 선택된 멤버쉽의 게시판 권한값 조회
	 * 
	 * @param boardId: 게시판 아이디
	 * @param prinId: 멤버쉽 아이디
	 * @param connCtxt: 커넥션 콘텍스트
	 * @return authVO: code_tag2에 권한값
	 * @throws BaseException
	 */
	public CodebaseVO getBoardPmsn4Prin(String boardId, String prinId, ConnectionContext connCtxt) throws BaseException {
		// Looks up one board mask for a principal and returns it in codeTag2 of a new CodebaseVO,
		// which stays null when no row exists. The pseudo ids "everyBefore" and "everyAfter"
		// select the principal 0 rows of res_type 50 and 51, the same rows the guest and login
		// maps merge in. Any other value must be a numeric principal id for a res_type 5 row.
		logger.info("BEGIN::SecurityDAO.getBoardPmsn4Prin()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		CodebaseVO authVO = new CodebaseVO();

		try {
			conn = connCtxt.getConnection();

			if ("everyBefore".equals(prinId)) {
				pstmt = conn.prepareStatement("SELECT action_mask FROM security_permission WHERE principal_id=0 AND res_type=50 AND res_url=?");
				pstmt.setString(1, boardId);
			} else if ("everyAfter".equals(prinId)) {
				pstmt = conn.prepareStatement("SELECT action_mask FROM security_permission WHERE principal_id=0 AND res_type=51 AND res_url=?");
				pstmt.setString(1, boardId);
			} else {
				pstmt = conn.prepareStatement("SELECT action_mask FROM security_permission WHERE principal_id=? AND res_type=5 AND res_url=?");
				pstmt.setLong(1, Long.parseLong(prinId));
				pstmt.setString(2, boardId);
			}
			result = pstmt.executeQuery();

			if (result.next()) {
				authVO.setCodeTag2(result.getString(1));
			}
		} catch (Exception e) {
			logger.error("SecurityDAO.getBoardPmsn4Prin", e);
			throw new BaseException("mm.error.sql.problem");

		} finally {
			close(result);
			close(pstmt);
		}
		logger.info("END::SecurityDAO.getBoardPmsn4Prin()");

		return authVO;
	}

	/**
	 * 게시판 별 롤 목록 조회
	 * 
	 * @param aaForm: 파라미터들
	 * @param connCtxt: 커넥션콘텍스트
	 * @throws BaseException
	 */
	public List getBoardRoleList(AdminAuxilForm aaForm, ConnectionContext connCtxt) throws BaseException {
		// Pages through roles for a board. "existList" gives roles holding a res_type 5 permission
		// on boardId; "chooseList" gives roles holding none, with optional substring and domain
		// filters. The board id takes the slot that the grade id takes in getGradeRoleList. Each
		// VO also gets codeName2 from principal_desc, which NVL replaces with principal_name when
		// it is null.
		logger.info("BEGIN::SecurityDAO.getBoardRoleList()");
		logger.info("aaForm.getBoardId()=["+aaForm.getBoardId()+"]");
		logger.info("aaForm.getDomainId()=["+aaForm.getDomainId()+"]");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		List roleList = new ArrayList();
		int idx = 0;

		int srnum = 0, ernum = 0;
		if (aaForm.getPageNo() == 0)
			aaForm.setPageNo(1);
		if (aaForm.getPageSize() == 0)
			aaForm.setPageSize(5);
		srnum =	aaForm.getPageNo() == 1 ? 1 : (aaForm.getPageNo() * aaForm.getPageSize()) - aaForm.getPageSize() + 1;
		ernum = srnum + aaForm.getPageSize() - 1;
		
		try {
			conn = connCtxt.getConnection();

			sb.append("SELECT COUNT(b.principal_id)");
			if ("existList".equals(aaForm.getView())) {
				sb.append(" FROM security_permission a JOIN security_principal b ON b.principal_type='R' AND b.principal_id=a.principal_id");
				sb.append(" WHERE a.res_type=5 AND a.res_url=?");
			}
			if ("chooseList".equals(aaForm.getView())) {
                sb.append(" FROM security_principal b");
                sb.append(" WHERE b.principal_type='R'");
	            if (aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0) {
		            sb.append(" AND b.short_path LIKE '%' || ? || '%'");
                }
	            if (aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0) {
		            sb.append(" AND b.principal_name LIKE '%' || ? || '%'");
                }
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_permission a WHERE a.principal_id=b.principal_id AND a.res_type=5 AND res_url=?)");
                if (aaForm.getDomainId() != -1)
                    sb.append(" AND b.domain_id=?");
			}
			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			if ("chooseList".equals(aaForm.getView())) {
				if (aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0)
					pstmt.setString(++idx, aaForm.getSrchShortPath());
				if (aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0)
					pstmt.setString(++idx, aaForm.getSrchPrincipalName());
			}
			// The board id is bound after the optional search texts, matching both the existList
			// WHERE and the chooseList NOT EXISTS.
			pstmt.setString(++idx, aaForm.getBoardId());
                if ("chooseList".equals(aaForm.getView()) && aaForm.getDomainId() != -1)
                    pstmt.setLong(++idx, aaForm.getDomainId());
			result = pstmt.executeQuery();

			if (result.next())
				aaForm.setTotalSize(result.getInt(1));
			result.close();
			pstmt.close();

			sb.setLength(0);
			sb.append("SELECT r1.* FROM (");
			sb.append(" SELECT ROW_NUMBER() OVER (ORDER BY b.short_path, b.principal_id) rnum, b.principal_id, b.short_path, b.principal_name, nvl( b.principal_desc, b.principal_name) principal_desc");
			if ("existList".equals(aaForm.getView())) {
				sb.append(" FROM security_permission a JOIN security_principal b ON b.principal_type='R' AND b.principal_id=a.principal_id");
				sb.append(" WHERE a.res_type=5 AND a.res_url=?");
			}
			if ("chooseList".equals(aaForm.getView())) {
                sb.append(" FROM security_principal b");
                sb.append(" WHERE b.principal_type='R'");
	            if (aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0) {
		            sb.append(" AND b.short_path LIKE '%' || ? || '%'");
                }
	            if (aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0) {
		            sb.append(" AND b.principal_name LIKE '%' || ? || '%'");
                }
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_permission a WHERE a.principal_id=b.principal_id AND a.res_type=5 AND res_url=?)");
                if (aaForm.getDomainId() != -1)
                    sb.append(" AND b.domain_id=?");
			}
			sb.append(" ORDER BY b.short_path");
			sb.append(" ) r1 WHERE rnum BETWEEN "+ srnum +" AND " + ernum);

			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			if ("chooseList".equals(aaForm.getView())) {
				if (aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0)
					pstmt.setString(++idx, aaForm.getSrchShortPath());
				if (aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0)
					pstmt.setString(++idx, aaForm.getSrchPrincipalName());
			}
			pstmt.setString(++idx, aaForm.getBoardId());
                if ("chooseList".equals(aaForm.getView()) && aaForm.getDomainId() != -1)
                    pstmt.setLong(++idx, aaForm.getDomainId());
			result = pstmt.executeQuery();

			while (result.next()) {
				CodebaseVO cdVO = new CodebaseVO();
				idx = 1; // 첫 컬럼(rnum)은 건너뜀
				cdVO.setCodeId(result.getString(++idx));
				cdVO.setCode(result.getString(++idx));
				cdVO.setCodeName(result.getString(++idx));
				cdVO.setCodeName2(result.getString(++idx));
				roleList.add(cdVO);
			}
		} catch (Exception e) {
			logger.error("SecurityDAO.getBoardRoleList", e);
			throw new BaseException("mm.error.sql.problem");

		} finally {
			close(result);
			close(pstmt);
		}
		logger.info("END::SecurityDAO.getBoardRoleList()");
		return roleList;
	}

	/**
	 * 게시판 별 그룹 목록 조회
	 * 
	 * @param aaForm : 파라미터들
	 * @param connCtxt : 커넥션콘텍스트
	 * @throws BaseException
	 */
	public List getBoardGroupList(AdminAuxilForm aaForm, ConnectionContext connCtxt) throws BaseException {
		// Same as getBoardRoleList for groups (principal type 'G'), without the description field,
		// so each VO carries id, short_path and name only.
		logger.info("BEGIN::SecurityDAO.getBoardGroupList()");
		logger.info("aaForm.getBoardId()=["+aaForm.getBoardId()+"]");
		logger.info("aaForm.getDomainId()=["+aaForm.getDomainId()+"]");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		List groupList = new ArrayList();
		int idx = 0;

		int srnum = 0, ernum = 0;
		if (aaForm.getPageNo() == 0)
			aaForm.setPageNo(1);
		if (aaForm.getPageSize() == 0)
			aaForm.setPageSize(5);
		srnum =	aaForm.getPageNo() == 1 ? 1 : (aaForm.getPageNo() * aaForm.getPageSize()) - aaForm.getPageSize() + 1;
		ernum = srnum + aaForm.getPageSize() - 1;
		
		try {
			conn = connCtxt.getConnection();

			sb.append("SELECT COUNT(b.principal_id)");
			if ("existList".equals(aaForm.getView())) {
				sb.append(" FROM security_permission a JOIN security_principal b ON b.principal_type='G' AND b.principal_id=a.principal_id");
				sb.append(" WHERE a.res_type=5 AND a.res_url=?");
			}
			if ("chooseList".equals(aaForm.getView())) {
                sb.append(" FROM security_principal b");
                sb.append(" WHERE b.principal_type='G'");
	            if (aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0) {
		            sb.append(" AND b.short_path LIKE '%' || ? || '%'");
                }
	            if (aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0) {
		            sb.append(" AND b.principal_name LIKE '%' || ? || '%'");
                }
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_permission a WHERE a.principal_id=b.principal_id AND a.res_type=5 AND a.res_url=?)");
                if (aaForm.getDomainId() != -1)
                    sb.append(" AND b.domain_id=?");
			}
			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			if ("chooseList".equals(aaForm.getView())) {
				if (aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0)
					pstmt.setString(++idx, aaForm.getSrchShortPath());
				if (aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0)
					pstmt.setString(++idx, aaForm.getSrchPrincipalName());
			}
			pstmt.setString(++idx, aaForm.getBoardId());
                if ("chooseList".equals(aaForm.getView()) && aaForm.getDomainId() != -1)
                    pstmt.setLong(++idx, aaForm.getDomainId());
			result = pstmt.executeQuery();

			if (result.next())
				aaForm.setTotalSize(result.getInt(1));
			result.close();
			pstmt.close();

			sb.setLength(0);
			sb.append("SELECT r1.* FROM (");
			sb.append(" SELECT ROW_NUMBER() OVER (ORDER BY b.short_path, b.principal_id) rnum, b.principal_id, b.short_path, b.principal_name");
			if ("existList".equals(aaForm.getView())) {
				sb.append(" FROM security_permission a JOIN security_principal b ON b.principal_type='G' AND b.principal_id=a.principal_id");
				sb.append(" WHERE a.res_type=5 AND a.res_url=?");
			}
			if ("chooseList".equals(aaForm.getView())) {
                sb.append(" FROM security_principal b");
                sb.append(" WHERE b.principal_type='G'");
	            if (aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0) {
		            sb.append(" AND b.short_path LIKE '%' || ? || '%'");
                }
	            if (aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0) {
		            sb.append(" AND b.principal_name LIKE '%' || ? || '%'");
                }
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_permission a WHERE a.principal_id=b.principal_id AND a.res_type=5 AND a.res_url=?)");
                if (aaForm.getDomainId() != -1)
                    sb.append(" AND b.domain_id=?");
			}
			sb.append(" ORDER BY b.short_path");
			sb.append(" ) r1 WHERE rnum BETWEEN "+ srnum +" AND " + ernum);

			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			if ("chooseList".equals(aaForm.getView())) {
				if (aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0)
					pstmt.setString(++idx, aaForm.getSrchShortPath());
				if (aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0)
					pstmt.setString(++idx, aaForm.getSrchPrincipalName());
			}
			pstmt.setString(++idx, aaForm.getBoardId());
                if ("chooseList".equals(aaForm.getView()) && aaForm.getDomainId() != -1)
                    pstmt.setLong(++idx, aaForm.getDomainId());
			result = pstmt.executeQuery();

			while (result.next()) {
				CodebaseVO cdVO = new CodebaseVO();
				idx = 1; // 첫 컬럼(rnum)은 건너뜀
				cdVO.setCodeId(result.getString(++idx));
				cdVO.setCode(result.getString(++idx));
				cdVO.setCodeName(result.getString(++idx));
				groupList.add(cdVO);
			}
		} catch (Exception e) {
			logger.error("SecurityDAO.getBoardGroupList", e);
			throw new BaseException("mm.error.sql.problem");

		} finally {
			close(result);
			close(pstmt);
		}
		logger.info("END::SecurityDAO.getBoardGroupList()");
		return groupList;
	}

	/**
	 * 게시판 별 사용자 목록 조회
	 * 
	 * @param aaForm : 파라미터들
	 * @param connCtxt : 커넥션콘텍스트
	 * @throws BaseException
	 */
	public List getBoardUserList(AdminAuxilForm aaForm, ConnectionContext connCtxt) throws BaseException {
		// Users with (existList) or without (chooseList) a res_type 5 permission on the board,
		// joined to userpass by login id. In chooseList with a domainId other than -1, the domain
		// filter goes through domain_principal membership (c.domain_id), not the principal's own
		// domain_id. The domain_principal join is added only in that case, together with the
		// c.domain_id condition appended later.
		logger.info("BEGIN::SecurityDAO.getBoardUserList()");
		logger.info("aaForm.getBoardId()=["+aaForm.getBoardId()+"]");
		logger.info("aaForm.getDomainId()=["+aaForm.getDomainId()+"]");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		List userList = new ArrayList();
		int idx = 0;

		int srnum = 0, ernum = 0;
		if (aaForm.getPageNo() == 0)
			aaForm.setPageNo(1);
		if (aaForm.getPageSize() == 0)
			aaForm.setPageSize(5);
		srnum =	aaForm.getPageNo() == 1 ? 1 : (aaForm.getPageNo() * aaForm.getPageSize()) - aaForm.getPageSize() + 1;
		ernum = srnum + aaForm.getPageSize() - 1;
		
		try {
			conn = connCtxt.getConnection();

			sb.append("SELECT COUNT(b.principal_id)");
			if ("existList".equals(aaForm.getView())) {
				sb.append(" FROM (security_permission a");
				sb.append(" JOIN security_principal b ON b.principal_type='U' AND b.principal_id=a.principal_id)");
				sb.append(" JOIN userpass u ON u.user_id=b.short_path");
				sb.append(" WHERE a.res_type=5 AND a.res_url=?");
			}
			if ("chooseList".equals(aaForm.getView())) {
                sb.append(" FROM (security_principal b");
                sb.append(" JOIN userpass u ON b.short_path=u.user_id)");
                if (aaForm.getDomainId() != -1)
    				sb.append(" JOIN domain_principal c ON c.principal_id=b.principal_id");
                sb.append(" WHERE b.principal_type='U'");
                if( !ValidateUtil.isEmpty(aaForm.getSrchUserId()) )
		            sb.append(" AND b.short_path LIKE '%' || ? || '%'");
                if( !ValidateUtil.isEmpty(aaForm.getSrchNmKor()) )
		            sb.append(" AND u.nm_kor LIKE '%' || ? || '%'");
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_permission a WHERE a.principal_id=b.principal_id AND a.res_type=5 AND a.res_url=?)");
                if (aaForm.getDomainId() != -1)
                    sb.append(" AND c.domain_id=?");
			}
			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			if ("chooseList".equals(aaForm.getView())) {
				if( !ValidateUtil.isEmpty(aaForm.getSrchUserId()) )
					pstmt.setString(++idx, aaForm.getSrchUserId());
				if( !ValidateUtil.isEmpty(aaForm.getSrchNmKor()) )
					pstmt.setString(++idx, aaForm.getSrchNmKor());
			}
			// The board id is bound after the optional user id and name texts and before the
			// optional domain id, in SQL order.
			pstmt.setString(++idx, aaForm.getBoardId());
                if ("chooseList".equals(aaForm.getView()) && aaForm.getDomainId() != -1)
                    pstmt.setLong(++idx, aaForm.getDomainId());
			result = pstmt.executeQuery();

			if (result.next())
				aaForm.setTotalSize(result.getInt(1));
			result.close();
			pstmt.close();

			sb.setLength(0);
			sb.append("SELECT r1.* FROM (");
			sb.append(" SELECT ROW_NUMBER() OVER (ORDER BY b.short_path, b.principal_id) rnum, b.principal_id, b.short_path, u.nm_kor");
			if ("existList".equals(aaForm.getView())) {
				sb.append(" FROM (security_permission a");
				sb.append(" JOIN security_principal b ON b.principal_type='U' AND b.principal_id=a.principal_id)");
				sb.append(" JOIN userpass u ON u.user_id=b.short_path");
				sb.append(" WHERE a.res_type=5 AND a.res_url=?");
			}
			if ("chooseList".equals(aaForm.getView())) {
                sb.append(" FROM (security_principal b");
                sb.append(" JOIN userpass u ON b.short_path=u.user_id)");
                if (aaForm.getDomainId() != -1)
    				sb.append(" JOIN domain_principal c ON c.principal_id=b.principal_id");
                sb.append(" WHERE b.principal_type='U'");
                if( !ValidateUtil.isEmpty(aaForm.getSrchUserId()) )
		            sb.append(" AND b.short_path LIKE '%' || ? || '%'");
                if( !ValidateUtil.isEmpty(aaForm.getSrchNmKor()) )
		            sb.append(" AND u.nm_kor LIKE '%' || ? || '%'");
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_permission a WHERE a.principal_id=b.principal_id AND a.res_type=5 AND a.res_url=?)");
                if (aaForm.getDomainId() != -1)
                    sb.append(" AND c.domain_id=?");
			}
			sb.append(" ORDER BY b.short_path");
			sb.append(" ) r1 WHERE rnum BETWEEN "+ srnum +" AND " + ernum);

			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			if ("chooseList".equals(aaForm.getView())) {
				if( !ValidateUtil.isEmpty(aaForm.getSrchUserId()) )
					pstmt.setString(++idx, aaForm.getSrchUserId());
				if( !ValidateUtil.isEmpty(aaForm.getSrchNmKor()) )
					pstmt.setString(++idx, aaForm.getSrchNmKor());
			}
			pstmt.setString(++idx, aaForm.getBoardId());
                if ("chooseList".equals(aaForm.getView()) && aaForm.getDomainId() != -1)
                    pstmt.setLong(++idx, aaForm.getDomainId());
			result = pstmt.executeQuery();

			while (result.next()) {
				CodebaseVO cdVO = new CodebaseVO();
				idx = 1; // 첫 컬럼(rnum)은 건너뜀
				cdVO.setCodeId(result.getString(++idx));
				cdVO.setCode(result.getString(++idx));
				cdVO.setCodeName(result.getString(++idx));
				userList.add(cdVO);
			}
		} catch (Exception e) {
			logger.error("SecurityDAO.getBoardUserList", e);
			throw new BaseException("mm.error.sql.problem");

		} finally {
			close(result);
			close(pstmt);
		}
		logger.info("END::SecurityDAO.getBoardUserList()");
		return userList;
	}

	/**
	 * 게시판에 하위의 롤, 그룹, 사용자추가,삭제 (rguIds : 쉼표로 구분된 principal id 목록)
	 * 
	 * @param aaForm: 파라미터들
	 * @param connCtxt:
	 * @throws BaseException
	 */
	public void setBoardRGUList(AdminAuxilForm aaForm, ConnectionContext connCtxt) throws BaseException {
		// With cmd "add", inserts a res_type 5 permission on the board for each principal id in
		// rguIds, with mask 0 and is_allow 1, titled with the board name that the "EB" cache holds
		// for the form's language. With cmd "rem", it deletes that board's res_type 5 permission
		// row for each id.
		logger.info("BEGIN::SecurityDAO.setBoardRGUList()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		StringBuffer sb = new StringBuffer();
		int idx = 0;

		try {
			conn = connCtxt.getConnection();

			if ("add".equals(aaForm.getCmd())) {
				// The board is read from the cache before rguIds is checked; its name becomes the
				// title of every inserted row.
				CacheMngr cacheMngr = (CacheMngr)getCacheMngr("EB");

	            BoardVO boardVO = cacheMngr.getBoard(aaForm.getBoardId(), aaForm.getLangKnd());

	            if (!ValidateUtil.isEmpty(aaForm.getRguIds())) {
					sb.append("INSERT INTO security_permission");
					sb.append(" (permission_id, principal_id, title, res_url, res_type, action_mask, is_allow, creation_date, modified_date)");
					sb.append(" VALUES (?,?,?,?,5,0,1,?,?)");
					pstmt = conn.prepareStatement(sb.toString());

					StringTokenizer stnz = new StringTokenizer(aaForm.getRguIds(), ",");
					while (stnz.hasMoreTokens()) {
						idx = 0;
						// getNextKey supplies a new permission id for every token.
						pstmt.setLong(++idx, getNextKey("SECURITY_PERMISSION"));
						pstmt.setLong(++idx, Long.parseLong(stnz.nextToken()));
						pstmt.setString(++idx, boardVO.getBoardNm());
						pstmt.setString(++idx, aaForm.getBoardId());
						// Creation and modification times are both set to the current time, read
						// separately for each row.
						pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));
						pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));

						pstmt.executeUpdate();
					}
	            }
			} else if ("rem".equals(aaForm.getCmd()) && !ValidateUtil.isEmpty(aaForm.getRguIds())) {

				pstmt = conn.prepareStatement("DELETE FROM security_permission WHERE res_type=5 AND res_url=? AND principal_id=?");

				StringTokenizer stnz = new StringTokenizer(aaForm.getRguIds(), ",");
				while (stnz.hasMoreTokens()) {
					pstmt.setString(1, aaForm.getBoardId());
					pstmt.setLong(2, Long.parseLong(stnz.nextToken()));

					pstmt.executeUpdate();
				}
			}
		} catch (Exception e) {
			logger.error("SecurityDAO.setBoardRGUList", e);
			BaseException be = new BaseException("mm.error.sql.problem");
			throw be;
		} finally {
			close(pstmt);
		}
		logger.info("END::SecurityDAO.setBoardRGUList()");
	}

	/**
	 * 롤, 그룹, 사용자에 게시판의 action_mask값을 조회
	 * 
	 * @param boardId: 게시판 아이디
	 * @param resType: 5
	 * @param prinId: 롤, 그룹, 사용자 principalId
	 * @param connCtxt: 커넥션콘텍스트
	 * @throws BaseException
	 */
	public int getActionMask(String boardId, String resType, String prinId, ConnectionContext connCtxt) throws BaseException {
		// Returns the mask that one principal holds on a board for the given res_type, passed as a
		// numeric string (5 for board rights), or 0 when no row exists. Only SQLException is
		// converted to BaseException; a non-numeric resType or prinId escapes as
		// NumberFormatException.
		logger.info("BEGIN::SecurityDAO.getActionMask(prinId)");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		int actionMask = 0;

		try {
			conn = connCtxt.getConnection();

			sb.append("SELECT action_mask FROM security_permission");
			sb.append(" WHERE res_type=? AND principal_id=? AND res_url=?");
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setInt(1, Integer.parseInt(resType));
			pstmt.setLong(2, Long.parseLong(prinId));
			pstmt.setString(3, boardId);
			result = pstmt.executeQuery();

			if (result.next()) {
				actionMask = result.getInt("action_mask");
			}
		} catch (SQLException e) {
			logger.error("SecurityDAO.getActionMask(prinId)", e);
			throw new BaseException("mm.error.sql.problem");

		} finally {
			close(result);
			close(pstmt);
		}
		logger.info("END::SecurityDAO.getActionMask(prinId)");
		return actionMask;
	}

	/**
	 * 상세보기에서 열람권한 가져오기
	 * 
	 * @param boardId: 게시판 아이디
	 * @param bltnNo:
	 * @param connCtxt:
	 * @throws BaseException
	 */
	public List getBltnAuthList(String boardId, String bltnNo, ConnectionContext connCtxt) throws BaseException {
		// Lists per-post access rows from bltn_auth for one board and post, joined to
		// security_principal to add each principal's type, short_path and name. Columns are read
		// by position, so the SELECT list order must match the setter order below. The inner join
		// drops a bltn_auth row whose principal no longer exists.
		logger.info("BEGIN::SecurityDAO.getBltnAuthList()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rslt = null;
		StringBuffer sb = new StringBuffer();
		BltnAuthVO bltnAuthVO = null;
		List bltnAuthList = new ArrayList();

		try {
			conn = connCtxt.getConnection();

			sb.append("SELECT a.board_id, a.bltn_no, a.prin_id, a.bltn_list, a.bltn_read, a.file_down, a.bltn_reply, a.memo_write, a.memo_reply,");
			sb.append(" b.principal_type, b.short_path, b.principal_name");
			sb.append(" FROM bltn_auth a JOIN security_principal b ON b.principal_id=a.prin_id");
			sb.append(" WHERE a.board_id=? AND a.bltn_no=?");
			pstmt = conn.prepareStatement(sb.toString());

			int idx = 0;
			pstmt.setString(++idx, boardId);
			pstmt.setString(++idx, bltnNo);
			rslt = pstmt.executeQuery();

			while (rslt.next()) {
				bltnAuthVO = new BltnAuthVO();
				idx = 0;

				bltnAuthVO.setBoardId(rslt.getString(++idx));
				bltnAuthVO.setBltnNo(rslt.getString(++idx));
				bltnAuthVO.setPrinId(rslt.getLong(++idx));
				bltnAuthVO.setBltnList(rslt.getString(++idx));
				bltnAuthVO.setBltnRead(rslt.getString(++idx));
				bltnAuthVO.setFileDown(rslt.getString(++idx));
				bltnAuthVO.setBltnReply(rslt.getString(++idx));
				bltnAuthVO.setMemoWrite(rslt.getString(++idx));
				bltnAuthVO.setMemoReply(rslt.getString(++idx));
				bltnAuthVO.setPrinType(rslt.getString(++idx));
				bltnAuthVO.setShortPath(rslt.getString(++idx));
				bltnAuthVO.setPrinNm(rslt.getString(++idx));

				bltnAuthList.add(bltnAuthVO);
			}
		} catch (Exception e) {
			logger.error("SecurityDAO.getBltnAuthList", e);
			BaseException be = new BaseException("mm.error.sql.problem");
			throw be;

		} finally {
			close(rslt);
			close(pstmt);
		}

		logger.info("END::SecurityDAO.getBltnAuthList()");
		return bltnAuthList;
	}

	/**
	 * 사용자가 최종글을 선택,쓴 후 현재까지 소요시간
	 * 
	 * @param userId : user의 userId
	 * @param userIp : user의 userIp
	 * @param connCtxt:
	 * @return :초단위
	 * @throws BaseException
	 */
	public int getDurationLastWrite(String boardId, String userId, String userIp, ConnectionContext connCtxt) throws BaseException {
		// Returns the seconds since the latest action_hist entry whose action_cd starts with '0'
		// or '1'. An anonymous caller (null userId) is matched by IP alone, any other caller by IP
		// or user id. Both times come from the database clock in one row, SYSDATE against
		// MAX(reg_datim). With no matching history the MAX is null and the result stays 0.
		logger.info("BEGIN::SecurityDAO.getDurationLastWrite()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		int duration = 0;

		try {
			conn = connCtxt.getConnection();

			sb.setLength(0);
			// The full date and time are compared, in seconds. For example, a current time of
			// 10:00:05 against a last action at 09:59:50 on the same day gives 15.
			sb.append("SELECT cur_datim, reg_datim");
		    sb.append("  FROM ( SELECT SYSDATE cur_datim, MAX(reg_datim) reg_datim FROM action_hist");
		    if (userId == null)
		    	sb.append(" WHERE user_ip=?");
		    else
			    sb.append(" WHERE (user_ip=? OR user_id=?)");
		    sb.append(" AND (action_cd LIKE '0%' OR action_cd LIKE '1%')");
		    sb.append(" ) a ");

			// The SQL text and the bind count both depend on whether userId is null: one parameter
			// for IP only, two for IP or user id.
			if (userId == null) {
				pstmt = conn.prepareStatement(sb.toString());
				pstmt.setString(1, userIp);
			} else {
				pstmt = conn.prepareStatement(sb.toString());
				pstmt.setString(1, userIp);
				pstmt.setString(2, userId);
			}
			result = pstmt.executeQuery();

			if (result.next() && result.getTimestamp(2) != null) {
				duration = (int) ((result.getTimestamp(1).getTime() - result.getTimestamp(2).getTime()) / 1000);
			}

			close(result);
			close(pstmt);

		} catch (Exception e) {
			logger.error("SecurityDAO.getDurationLastWrite", e);
			BaseException be = new BaseException("mm.error.sql.problem");
			throw be;

		} finally {
			close(result);
			close(pstmt);
		}
		logger.info("END::SecurityDAO.getDurationLastWrite()");
		return duration;
	}

	/**
	 * Child목록에서 알고있는 게시판들만 추출
	 * 
	 * @param childListInStr: in 조건절에 들어갈 board_id list
	 * @param connCtxt:
	 * @throws BaseException
	 */
	public List getKnowBoardListInChild(String childListInStr, ConnectionContext connCtxt) throws BaseException {
		// Filters a comma-separated list of board ids, quoted or bare, down to those present in
		// board with board_type 'C', and returns their ids. splitInList splits the list and each
		// id gets its own bound placeholder; "'B1','B2'" becomes IN (?,?) with B1 and B2 bound.
		logger.info("BEGIN::SecurityDAO.getKnowBoardListInChild()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		List boardList = new ArrayList();

		try {
			conn = connCtxt.getConnection();

			List childIdList = splitInList(childListInStr);
			String pstmtLit = "";
			for (int i = 0; i < childIdList.size(); i++) {
				pstmtLit += pstmtLit.length() == 0 ? "" : ",";
				pstmtLit += "?";
			}
			// A null or empty list uses a single placeholder, bound to an empty string below, so
			// the IN list is never empty.
			if (childIdList.size() == 0)
				pstmtLit = "?";

			sb.append("SELECT board_id FROM board");
			sb.append(" WHERE board_id IN (").append(pstmtLit).append(") AND board_type='C'");
			pstmt = conn.prepareStatement(sb.toString());
			int idx = 0;
			for (int i = 0; i < childIdList.size(); i++) {
				pstmt.setString(++idx, (String) childIdList.get(i));
			}
			if (childIdList.size() == 0) {
				pstmt.setString(++idx, "");
			}
			result = pstmt.executeQuery();

			while (result.next()) {
				boardList.add(result.getString(1));
			}
		} catch (Exception e) {
			logger.error("SecurityDAO.getKnowBoardListInChild", e);
			BaseException be = new BaseException("mm.error.sql.problem");
			throw be;

		} finally {
			close(result);
			close(pstmt);
		}
		logger.info("END::SecurityDAO.getKnowBoardListInChild()");
		return boardList;
	}

	/**
	 * Splits on commas and trims each token. A token wrapped in single quotes loses them and has
	 * doubled quotes collapsed, so "'A', 'B''C', D" yields A, B'C and D. Null input gives an empty
	 * list. StringTokenizer skips empty tokens between adjacent commas, and a single quote
	 * character on its own is kept unchanged.
	 */
	private List splitInList(String inStr) {
		List idList = new ArrayList();
		if (inStr == null) {
			return idList;
		}
		StringTokenizer stnz = new StringTokenizer(inStr, ",");
		while (stnz.hasMoreTokens()) {
			String id = stnz.nextToken().trim();
			if (id.length() >= 2 && id.startsWith("'") && id.endsWith("'")) {
				id = id.substring(1, id.length() - 1).replace("''", "'");
			}
			idList.add(id);
		}
		return idList;
	}

	/**
	 * 사용자의 그레이드목록을 HashMap에 담아서 가져옴
	 * 
	 * @param userId : user의 userId
	 * @param connCtxt:
	 * @return :그레이드 HashMap
	 * @throws BaseException
	 */
	public Map getMyGradeMap(String userId, ConnectionContext connCtxt) throws BaseException {
		// Maps "grade/" + short_path to a small map of principal_id and short_path for every grade
		// the user reaches directly, through a group or through a role. The login id is resolved
		// first, and an unknown user leaves id 0 for the second query. The UNION keeps each grade
		// id once even when several routes reach it.
		logger.info("BEGIN::SecurityDAO.getMyGradeMap()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		Map gradeMap = new HashMap();

		try {
			conn = connCtxt.getConnection();
			long userPrinId = 0;

            sb.append("SELECT principal_id FROM security_principal WHERE principal_type='U' and short_path = ?");
            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1, userId);
            result = pstmt.executeQuery();
            if (result.next()) {
                userPrinId = result.getLong(1);
            }
            result.close();
            pstmt.close();

			sb.setLength(0);
			sb.append("SELECT principal_id, short_path");
			sb.append(" FROM security_principal t1,");
            sb.append(" ( SELECT grade_id FROM security_grade_user WHERE user_id=?");
            sb.append(" UNION SELECT grade_id FROM security_grade_group g1, security_user_group u1 WHERE u1.user_id=? AND g1.group_id = u1.group_id");
            sb.append(" UNION SELECT grade_id FROM security_grade_role  g2, security_user_role  u2 WHERE u2.user_id=? AND g2.role_id  = u2.role_id");
            sb.append(" ) t2");
            sb.append(" WHERE t1.principal_id = t2.grade_id");
            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setLong(1, userPrinId);
            pstmt.setLong(2, userPrinId);
            pstmt.setLong(3, userPrinId);

			result = pstmt.executeQuery();

			while (result.next()) {
				Map grd = new HashMap();
				grd.put("principal_id", result.getString(1));
				grd.put("short_path", result.getString(2));
				// Keys carry the short_path, so a second grade with the same short_path would
				// replace the first entry.
				gradeMap.put("grade/" + result.getString(2), grd);
			}
		} catch (Exception e) {
			logger.error("SecurityDAO.getMyGradeMap", e);
			BaseException be = new BaseException("mm.error.sql.problem");
			throw be;
		} finally {
			close(result);
			close(pstmt);
		}
		logger.info("END::SecurityDAO.getMyGradeMap()");
		return gradeMap;
	}

	/**
	 * 사용자 그룹목록을 HashMap에 담아서 가져옴
	 * 
	 * @param userId : user의 userId
	 * @param connCtxt:
	 * @return :그룹 HashMap
	 * @throws BaseException
	 */
	public Map getMyGroupMap(String userId, ConnectionContext connCtxt) throws BaseException {
		// Maps "group/" + short_path to principal_id and short_path for every group the user
		// belongs to; an unknown login id leaves principal id 0, so the second query uses 0.
		logger.info("BEGIN::SecurityDAO.getMyGroupMap()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		Map groupMap = new HashMap();

		try {
			conn = connCtxt.getConnection();
			long userPrinId = 0;

            sb.append("SELECT principal_id FROM security_principal WHERE principal_type='U' and short_path = ?");
            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1, userId);
            result = pstmt.executeQuery();
            if (result.next()) {
                userPrinId = result.getLong(1);
            }
            result.close();
            pstmt.close();

			sb.setLength(0);
			sb.append("SELECT t2.principal_id, t2.short_path");
			sb.append(" FROM security_user_group t1");
			sb.append(" JOIN security_principal t2 ON t2.principal_id = t1.group_id");
			sb.append(" WHERE t1.user_id=?");
            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setLong(1, userPrinId);
			result = pstmt.executeQuery();

			while (result.next()) {
				Map grp = new HashMap();
				grp.put("principal_id", result.getString(1));
				grp.put("short_path", result.getString(2));
				groupMap.put("group/" + result.getString(2), grp);
			}
		} catch (Exception e) {
			logger.error("SecurityDAO.getMyGroupMap", e);
			BaseException be = new BaseException("mm.error.sql.problem");
			throw be;
		} finally {
			close(result);
			close(pstmt);
		}
		logger.info("END::SecurityDAO.getMyGroupMap()");
		return groupMap;
	}

	/**
	 * 사용자 롤을 HashMap에 담아서 가져옴
	 * 
	 * @param userId : user의 userId
	 * @param connCtxt:
	 * @return :롤 HashMap
	 * @throws BaseException
	 */
	public Map getMyRoleMap(String userId, ConnectionContext connCtxt) throws BaseException {
		// Maps "role/" + short_path to principal_id and short_path for every role the user holds
		// directly through security_user_role; roles reached only through a group are not
		// included.
		logger.info("BEGIN::SecurityDAO.getMyRoleMap()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		Map roleMap = new HashMap();

		try {
			conn = connCtxt.getConnection();
			long userPrinId = 0;

            sb.append("SELECT principal_id FROM security_principal WHERE principal_type='U' and short_path = ?");
            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1, userId);
            result = pstmt.executeQuery();
            if (result.next()) {
                userPrinId = result.getLong(1);
            }
            result.close();
            pstmt.close();

			sb.setLength(0);
			sb.append("SELECT t2.principal_id, t2.short_path");
			sb.append(" FROM security_user_role t1");
			sb.append(" JOIN security_principal t2 ON t2.principal_id=t1.role_id");
			sb.append(" WHERE t1.user_id=?");
            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setLong(1, userPrinId);
			result = pstmt.executeQuery();

			while (result.next()) {
				Map rol = new HashMap();
				rol.put("principal_id", result.getString(1));
				rol.put("short_path", result.getString(2));
				roleMap.put("role/" + result.getString(2), rol);
			}
		} catch (Exception e) {
			logger.error("SecurityDAO.getMyRoleMap", e);
			BaseException be = new BaseException("mm.error.sql.problem");
			throw be;
		} finally {
			close(result);
			close(pstmt);
		}
		logger.info("END::SecurityDAO.getMyRoleMap()");
		return roleMap;
	}

	/**
	 * 사용자 추가정보를 가져옴 (닉네임,마일리지)
	 * 
	 * @param userId
	 * @param connCtxt
	 * @return :사용자 추가정보 Map
	 * @throws BaseException
	 */
	public Map getAdditionalUserInfo(String userId, ConnectionContext connCtxt) throws BaseException {
		// Returns the user's nickname and mile_tot total from userpass, both read as strings,
		// under their column names; the map is empty when no row matches the login id.
		logger.info("BEGIN::SecurityDAO.AdditionalUserInfo()");

		PreparedStatement pstmt = null;
		ResultSet result = null;
		Map userInfoMap = new HashMap();

		try {
			pstmt = connCtxt.getConnection().prepareStatement("SELECT nm_nic, mile_tot FROM userpass WHERE user_id=?");
			pstmt.setString(1, userId);
			result = pstmt.executeQuery();

			if (result.next()) {
				userInfoMap.put("nm_nic", result.getString("nm_nic"));
				userInfoMap.put("mile_tot", result.getString("mile_tot"));
			}

			close(result);
			close(pstmt);
		} catch (Exception e) {
			logger.error("SecurityDAO.AdditionalUserInfo", e);
			BaseException be = new BaseException("mm.error.sql.problem");
			throw be;
		} finally {
			close(result);
			close(pstmt);
		}
		logger.info("END::SecurityDAO.AdditionalUserInfo()");
		return userInfoMap;
	}

	/**
	 * 타입(G:그룹,R:롤,U:user)에 해당하는 목록 가져오기
	 * 
	 * @param type
	 * @param connCtxt
	 * @return
	 * @throws BaseException
	 */
	public List getPrincipalNameList(String type, ConnectionContext connCtxt) throws BaseException {
		
		// pageNo -1 makes the form-based overload skip the count and return every principal of the
		// type.
		AdminAuxilForm aaForm = new AdminAuxilForm();
		aaForm.setPrinType(type);
		aaForm.setPageNo(-1);
		return getPrincipalNameList(aaForm, connCtxt);
	}

	/**
	 * 타입(G:그룹,R:롤,U:user)에 해당하는 목록 가져오기
	 * 
	 * @param aaForm
	 * @param connCtxt
	 * @return
	 * @throws BaseException
	 */
	public List getPrincipalNameList(AdminAuxilForm aaForm, ConnectionContext connCtxt) throws BaseException {
		// Lists principals of the form's prinType, optionally filtered by domain and by short_path
		// and name substrings, ordered by principal_name. For users ("U") the domain filter uses
		// domain_principal membership; for other types it uses the principal's own domain_id. With
		// pageNo -1 the count is skipped and all rows return; otherwise totalSize is set and
		// ROW_NUMBER limits the page.
		logger.info("BEGIN::SecurityDAO.getPrincipalNameList()");

		List spList = new ArrayList();
		PreparedStatement pstmt = null;
		ResultSet rslt = null;
		StringBuffer sb = new StringBuffer();
		boolean isNavi = aaForm.getPageNo() != -1;

		try {
			Connection conn = connCtxt.getConnection();
			int srnum = 0, ernum = 0, idx = 0;

			if (isNavi) {
				if (aaForm.getPageNo() == 0) {
					aaForm.setPageNo(1);
				}
				if (aaForm.getPageSize() == 0) {
					aaForm.setPageSize(5);
				}
				srnum = aaForm.getPageNo() == 1 ? 1 : (aaForm.getPageNo() * aaForm.getPageSize()) - aaForm.getPageSize() + 1;
				ernum = srnum + aaForm.getPageSize() - 1;

				sb.append("SELECT COUNT(a.principal_id)");
				sb.append(" FROM security_principal a");

	            if ("U".equals(aaForm.getPrinType())) {
	                if (aaForm.getDomainId() != -1) {
						sb.append(" JOIN domain_principal b ON b.principal_id=a.principal_id");
                    }
					sb.append(" WHERE a.principal_type=?");
	                if (aaForm.getDomainId() != -1) {
		                sb.append(" AND b.domain_id=?");
                    }
                } else {
					sb.append(" WHERE a.principal_type=?");
	                if (aaForm.getDomainId() != -1) {
		                sb.append(" AND a.domain_id=?");
                    }
                }

				if (!StringUtil.isEmpty(aaForm.getSrchShortPath())) {
					sb.append(" AND a.short_path like '%' || ? || '%' ");
				}
				if (!StringUtil.isEmpty(aaForm.getSrchPrincipalName())) {
					sb.append(" AND a.principal_name like '%' || ? || '%' ");
				}

				pstmt = conn.prepareStatement(sb.toString());
				idx = 0;
				// Both branches produce placeholders in the same order (type, optional domain,
				// optional path, optional name), so this single bind sequence fits either.
				pstmt.setString(++idx, aaForm.getPrinType());
	            if (aaForm.getDomainId() != -1) {
	                pstmt.setLong(++idx, aaForm.getDomainId());
                }
				if (!StringUtil.isEmpty(aaForm.getSrchShortPath())) {
					pstmt.setString(++idx, aaForm.getSrchShortPath());
				}
				if (!StringUtil.isEmpty(aaForm.getSrchPrincipalName())) {
					pstmt.setString(++idx, aaForm.getSrchPrincipalName());
				}
				rslt = pstmt.executeQuery();

				if (rslt.next())
					aaForm.setTotalSize(rslt.getInt(1));

				rslt.close();
				pstmt.close();
			}

			sb.setLength(0);

			if (isNavi) {
				sb.append("SELECT r1.* FROM");
				sb.append(" ( ");
			}
			sb.append("SELECT ROW_NUMBER() OVER (ORDER BY a.principal_name, a.principal_id) rnum, a.principal_id, a.short_path, a.principal_name");
			sb.append(" FROM security_principal a");

            if ("U".equals(aaForm.getPrinType())) {
                if (aaForm.getDomainId() != -1) {
					sb.append(" JOIN domain_principal b ON b.principal_id=a.principal_id");
                }
				sb.append(" WHERE a.principal_type=?");
                if (aaForm.getDomainId() != -1) {
	                sb.append(" AND b.domain_id=?");
                }
            } else {
				sb.append(" WHERE a.principal_type=?");
                if (aaForm.getDomainId() != -1) {
	                sb.append(" AND a.domain_id=?");
                }
            }

			if (!StringUtil.isEmpty(aaForm.getSrchShortPath())) {
				sb.append(" AND a.short_path like '%' || ? || '%' ");
			}
			if (!StringUtil.isEmpty(aaForm.getSrchPrincipalName())) {
				sb.append(" AND a.principal_name like '%' || ? || '%' ");
			}

			// ROW_NUMBER orders by name and then id, so rows with equal names still get a fixed
			// place from page to page.
			sb.append(" ORDER BY a.principal_name");

			if (isNavi) {
				sb.append(" ) r1 WHERE r1.rnum BETWEEN ? AND ?");
			}
			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			pstmt.setString(++idx, aaForm.getPrinType());
            if (aaForm.getDomainId() != -1) {
                pstmt.setLong(++idx, aaForm.getDomainId());
            }
			if (!StringUtil.isEmpty(aaForm.getSrchShortPath())) {
				pstmt.setString(++idx, aaForm.getSrchShortPath());
			}
			if (!StringUtil.isEmpty(aaForm.getSrchPrincipalName())) {
				pstmt.setString(++idx, aaForm.getSrchPrincipalName());
			}

			if (isNavi) {
				pstmt.setInt(++idx, srnum);
				pstmt.setInt(++idx, ernum);
			}
			rslt = pstmt.executeQuery();

			while (rslt.next()) {
				CodebaseVO spVO = new CodebaseVO();
				idx = 0;
				// Each VO holds the requested type as codeId, the principal id as code, short_path
				// as codeName and principal_name as remark.
				spVO.setCodeId(aaForm.getPrinType());
				spVO.setCode(rslt.getString("principal_id"));
				spVO.setCodeName(rslt.getString("short_path"));
				spVO.setRemark(rslt.getString("principal_name"));
				spList.add(spVO);
			}
		} catch (Exception e) {
			logger.error("Error at SecurityDAO.getPrincipalNameList", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(rslt);
			close(pstmt);
		}
		logger.info("END::SecurityDAO.getPrincipalNameList()");
		return spList;
	}

	/**
	 * 사용자의 Group 또는 Role 목록을 알아낸다. type G : 그룹, R : 롤
	 * 
	 */
	public List getOnesPrincipalList(String type, String userId, ConnectionContext connCtxt) throws BaseException {
		// Lists the groups ("G") or roles ("R") that the user with this login id belongs to, as
		// maps with keys "id", "sp" and "nm", ordered by name. The type chooses both the link
		// table added to FROM and the matching join conditions, so the two if-chains must stay
		// aligned.
		logger.info("BEGIN::SecurityDAO.getOnesPrincipalList()");

		List prinList = new ArrayList();
		PreparedStatement pstmt = null;
		ResultSet rslt = null;

		try {
			StringBuffer sb = new StringBuffer();
			sb.append(" SELECT c.principal_id, c.short_path, c.principal_name");
			sb.append(" FROM security_principal a");

			if ("G".equals(type)) {
				sb.append(", security_user_group b");
			} else if ("R".equals(type)) {
				sb.append(", security_user_role b");
			}

			sb.append(", security_principal c");
			sb.append(" WHERE a.principal_type='U' AND a.short_path=?");

			if ("G".equals(type)) {
				sb.append(" AND b.user_id=a.principal_id AND c.principal_id=b.group_id");
			} else if ("R".equals(type)) {
				sb.append(" AND b.user_id=a.principal_id AND c.principal_id=b.role_id");
			}
			sb.append(" ORDER BY c.principal_name");

			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
			pstmt.setString(1, userId);
			rslt = pstmt.executeQuery();

			while (rslt.next()) {
				Map prin = new HashMap();
				prin.put("id", rslt.getString(1));
				prin.put("sp", rslt.getString(2));
				prin.put("nm", rslt.getString(3));
				prinList.add(prin);
			}
		} catch (Exception e) {
			logger.error("Error at SecurityDAO.getOnesPrincipalList", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(rslt);
			close(pstmt);
		}
		logger.info("END::SecurityDAO.getOnesPrincipalList()");
		return prinList;
	}

	/**
	 * 사용자 기본정보 조회
	 * 
	 * @param userId
	 * @param connCtxt
	 * @return
	 */
	public Map getUserEssence(String userId, ConnectionContext connCtxt) throws BaseException {

		// Returns a user's profile fields and credential column_value keyed by column name, with
		// the login id under "user_id". A row must exist in security_principal, userpass and
		// security_credential alike, or the map stays empty.
		PreparedStatement pstmt = null;
		ResultSet result = null;
		Map userInfo = new HashMap();

		try {
			StringBuffer sb = new StringBuffer();
			sb.append("SELECT a.short_path, b.nm_kor, b.nm_eng, b.nm_chr, b.nm_nic, b.mobile_tel, b.mile_tot, b.email_addr, b.user_icon, b.org_cd, c.column_value");
			sb.append(" FROM security_principal a, userpass b, security_credential c");

			// A null userId raises eb.error.parameter.invalid before any statement is prepared,
			// and the first catch passes it on without logging.
			if (userId == null) {
				throw new BaseException("eb.error.parameter.invalid");
			}

			sb.append(" WHERE a.principal_type = 'U' AND a.short_path = ?");
			sb.append("   AND b.user_id = a.short_path");
			sb.append("   AND c.principal_id = a.principal_id");

			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
			pstmt.setString(1, userId);

			result = pstmt.executeQuery();

			int idx = 1;
			if (result.next()) {
				// Columns are read by position in the SELECT order, so the two lists must change
				// together.
				userInfo.put("user_id", result.getString(idx++));
				userInfo.put("nm_kor", result.getString(idx++));
				userInfo.put("nm_eng", result.getString(idx++));
				userInfo.put("nm_chr", result.getString(idx++));
				userInfo.put("nm_nic", result.getString(idx++));
				userInfo.put("mobile_tel", result.getString(idx++));
				userInfo.put("mile_tot", result.getString(idx++));
				userInfo.put("email_addr", result.getString(idx++));
				userInfo.put("user_icon", result.getString(idx++));
				userInfo.put("org_cd", result.getString(idx++));
				userInfo.put("column_value", result.getString(idx++));
			}
		} catch (BaseException be) {
			throw be;
		} catch (Exception e) {
			logger.error("SecurityDAO.getUserEssence()", e);
			BaseException be = new BaseException("mm.error.sql.problem");
			throw be;
		} finally {
			close(pstmt);
			close(result);
		}
		return userInfo;
	}

	/**
	 * 사용자 picker용 사용자 목록 조회
	 * 
	 * @param aaForm : 검색 파라미터들
	 * @param connCtxt
	 * @return
	 * @throws BaseException
	 */
	public List getUserAdminList(AdminAuxilForm aaForm, ConnectionContext connCtxt) throws BaseException {
		// Pages through users for a picker: type 'U' principals joined to userpass, filtered by
		// user id and Korean name substrings and, when domainId is not -1, by domain_principal
		// membership. The default page size here is 10. The inner query orders, the middle one
		// numbers rows with ROWNUM and stops at ernum, and the outer one keeps srnum to ernum.
		logger.info("BEGIN::SecurityDAO.getUserAdminList()");

		PreparedStatement pstmt = null;
		ResultSet result = null;
		List userList = new ArrayList();
		StringBuffer sb = new StringBuffer();

		try {
			int srnum = 0, ernum = 0;

			if (aaForm.getPageNo() == 0)
				aaForm.setPageNo(1);
			if (aaForm.getPageSize() == 0)
				aaForm.setPageSize(10);
			srnum =	aaForm.getPageNo() == 1 ? 1 : (aaForm.getPageNo() * aaForm.getPageSize()) - aaForm.getPageSize() + 1;
			ernum = srnum + aaForm.getPageSize() - 1;

			sb.append("SELECT COUNT(a.principal_id)");
            sb.append(" FROM (security_principal a JOIN userpass b ON b.user_id=a.short_path)");
			if (aaForm.getDomainId() != -1)
				sb.append(" JOIN domain_principal c ON c.principal_id=a.principal_id");
            sb.append(" WHERE a.principal_type='U'");
            if( !ValidateUtil.isEmpty(aaForm.getSrchUserId()) )
				sb.append(" AND b.user_id LIKE '%' || ? || '%'");
            // Without a name search, nm_kor LIKE '%' still applies, and it keeps only rows whose
            // nm_kor is not null, in the count and in the list alike.
            if( !ValidateUtil.isEmpty(aaForm.getSrchNmKor()) )
				sb.append(" AND b.nm_kor LIKE '%' || ? || '%'");
            else
                sb.append(" AND b.nm_kor LIKE '%'");
			// The domain id is written into the SQL text as a number, so it adds no placeholder
			// and the bind sequence ignores it.
			if (aaForm.getDomainId() != -1)
				sb.append(" AND c.domain_id=" + aaForm.getDomainId());

			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
			int idx = 0;
            if( !ValidateUtil.isEmpty(aaForm.getSrchUserId()) )
				pstmt.setString(++idx, aaForm.getSrchUserId());
            if( !ValidateUtil.isEmpty(aaForm.getSrchNmKor()) )
				pstmt.setString(++idx, aaForm.getSrchNmKor());
			result = pstmt.executeQuery();

			if (result.next())
				aaForm.setTotalSize(result.getInt(1));
			result.close();
			pstmt.close();

			String indexStr = "";
			// "NMKOR" sorts by Korean name and "REGDATIM" puts the newest first. Any other value
			// leaves the order to the database, and that order also decides which rows ROWNUM
			// numbers.
			if ("NMKOR".equals(aaForm.getSrchOrder())) {
				indexStr = " ORDER BY nm_kor ASC";
			} else if ("REGDATIM".equals(aaForm.getSrchOrder())) {
				indexStr = " ORDER BY reg_datim DESC";
			}

			sb.setLength(0);

			sb.append("SELECT r1.* FROM ( ");
			sb.append("SELECT ROWNUM rnum, m1.* FROM ( ");
			sb.append("SELECT a.short_path, b.nm_kor");
            sb.append(" FROM (security_principal a JOIN userpass b ON b.user_id=a.short_path)");
			if (aaForm.getDomainId() != -1)
				sb.append(" JOIN domain_principal c ON c.principal_id=a.principal_id");
            sb.append(" WHERE principal_type='U'");
            if( !ValidateUtil.isEmpty(aaForm.getSrchUserId()) )
				sb.append(" AND b.user_id LIKE '%' || ? || '%'");
            if( !ValidateUtil.isEmpty(aaForm.getSrchNmKor()) )
				sb.append(" AND b.nm_kor LIKE '%' || ? || '%'");
            else
                sb.append(" AND b.nm_kor LIKE '%'");
			if (aaForm.getDomainId() != -1)
				sb.append(" AND c.domain_id=" + aaForm.getDomainId());

			sb.append(indexStr);

			sb.append(" ) m1 WHERE ROWNUM <= ?");
			sb.append(" ) r1 WHERE r1.rnum BETWEEN ? AND ?");

			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
			idx = 0;
            if( !ValidateUtil.isEmpty(aaForm.getSrchUserId()) )
				pstmt.setString(++idx, aaForm.getSrchUserId());
            if( !ValidateUtil.isEmpty(aaForm.getSrchNmKor()) )
				pstmt.setString(++idx, aaForm.getSrchNmKor());
			// Bind order: search texts, then ernum for the middle ROWNUM cap, then srnum and ernum
			// for the outer range; page 2 of size 10 binds 20, 11, 20.
			pstmt.setInt(++idx, ernum);
			pstmt.setInt(++idx, srnum);
			pstmt.setInt(++idx, ernum);
			result = pstmt.executeQuery();

			while (result.next()) {
				CodebaseVO codeVO = new CodebaseVO();
				idx = 0;
				// Columns are read by position: rnum as codeId, the login id as code and nm_kor as
				// codeName.
				codeVO.setCodeId(result.getString(++idx));
				codeVO.setCode(result.getString(++idx));
				codeVO.setCodeName(result.getString(++idx));
				userList.add(codeVO);
			}
		} catch (Exception e) {
			logger.error("SecurityDAO.getUserAdminList()", e);
			BaseException be = new BaseException("mm.error.sql.problem");
			throw be;
		} finally {
			close(pstmt);
			close(result);
		}
		logger.info("END::SecurityDAO.getUserAdminList()");
		return userList;
	}

	/**
	 * 설문조사용 사용자 목록 조회
	 * 
	 * @param apForm : 검색 파라미터들
	 * @param connCtxt
	 * @return
	 * @throws BaseException
	 */
	public List getUserAdminList(AdminPollForm apForm, ConnectionContext connCtxt) throws BaseException {
		// Lists users for a poll. With pollPartType "D", only users tied to the board's grade
		// "/PT" + boardId + "/D" qualify. That covers members of that grade, members of groups
		// linked to it or to any role in getRoleInStr's list, and direct holders of those roles.
		// View "rsltX" drops paging and keeps only users with a bltn_poll_rslt row for the board;
		// the count query does not apply that filter.
		logger.info("BEGIN::SecurityDAO.getUserAdminList()");

		PreparedStatement pstmt = null;
		ResultSet result = null;
		ArrayList userList = new ArrayList();
		StringBuffer sb = new StringBuffer();

		try {
			int srnum = 0, ernum = 0;

			if (apForm.getPageNo() == 0)
				apForm.setPageNo(1);
			if (apForm.getPageSize() == 0)
				apForm.setPageSize(10);
			srnum =	apForm.getPageNo() == 1 ? 1 : (apForm.getPageNo() * apForm.getPageSize()) - apForm.getPageSize() + 1;
			ernum = srnum + apForm.getPageSize() - 1;

            // The role id list goes straight into both IN clauses as text, so it must already be a
            // valid comma-separated SQL list; it adds no placeholders.
            String roleInStr = getRoleInStr(apForm.getBoardId(), connCtxt);

            sb.append("SELECT COUNT(short_path)");
            sb.append(" FROM security_principal, userpass");
            sb.append(" WHERE principal_type='U' AND short_path=user_id");
            if ("D".equals(apForm.getPollPartType())) {
                sb.append(" AND principal_id IN");
                sb.append(" ( SELECT user_id FROM security_grade_user");
                sb.append(" WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path='/PT' || ? || '/D')");
                sb.append(" UNION");
                sb.append(" SELECT user_id FROM security_user_group");
                sb.append(" WHERE group_id IN (SELECT group_id FROM security_grade_group");
                sb.append(" WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path='/PT' || ? || '/D'))");
                sb.append(" OR group_id IN (SELECT group_id FROM security_group_role WHERE role_id IN ("+roleInStr+"))");
                sb.append(" UNION");
                sb.append(" SELECT user_id FROM security_user_role");
                sb.append(" WHERE role_id IN ("+roleInStr+") ");
                sb.append("     )");
            }
            // Only null skips a search filter; an empty string still adds LIKE '%' || '' || '%',
            // which matches any non-null value.
            if (apForm.getSrchUserId() !=null)
                sb.append(" AND user_id like '%' || ? || '%'");
            if (apForm.getSrchNmKor() !=null)
                sb.append(" AND nm_kor like '%' || ? || '%'");
            else
                sb.append(" AND nm_kor like '%'");
            // A comparison with a fixed early date, which also drops rows whose reg_datim is null.
            sb.append(" AND reg_datim >= TO_DATE('19000101','YYYYMMDD')");

			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
			int idx = 0;
            if ("D".equals(apForm.getPollPartType())) {
                pstmt.setString(++idx, apForm.getBoardId());
                pstmt.setString(++idx, apForm.getBoardId());
            }
            if (apForm.getSrchUserId() !=null)
                pstmt.setString(++idx, apForm.getSrchUserId());
            if (apForm.getSrchNmKor() !=null)
                pstmt.setString(++idx, apForm.getSrchNmKor());
			result = pstmt.executeQuery();

			if (result.next())
				apForm.setTotalSize(result.getInt(1));
			result.close();
			pstmt.close();

			String indexStr = "";
			if ("NMKOR".equals(apForm.getSrchOrder())) {
				// No ORDER BY is used here; the requested order rests only on these optimizer
				// hints naming userpass indexes, ascending for the name and descending for the
				// registration time.
				indexStr = "/*+ INDEX(userpass userpassi2)*/";
			} else if ("REGDATIM".equals(apForm.getSrchOrder())) {
				indexStr = "/*+ INDEX_DESC(userpass userpassi3)*/";
			}

			sb.setLength(0);

			if (!"rsltX".equals(apForm.getView()))
				sb.append("SELECT r1.* FROM (");

			sb.append(" SELECT "+indexStr);
			sb.append(" ROWNUM rnum, a.short_path, b.nm_kor");
            sb.append(" FROM security_principal a, userpass b");
            sb.append(" WHERE");
            // ROWNUM is capped inside the same WHERE that filters the rows, so the cap counts only
            // rows that pass the other conditions.
            if (!"rsltX".equals(apForm.getView()))
                sb.append(" ROWNUM <= ? AND");
            sb.append(" a.principal_type='U' AND a.short_path=b.user_id");
            if ("D".equals(apForm.getPollPartType())) {
                sb.append(" AND a.principal_id IN");
                sb.append(" ( SELECT user_id FROM security_grade_user");
                sb.append(" WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path='/PT' || ? || '/D')");
                sb.append(" UNION");
                sb.append(" SELECT user_id FROM security_user_group");
                sb.append(" WHERE group_id IN (SELECT group_id FROM security_grade_group");
                sb.append(" WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path='/PT' || ? || '/D'))");
                sb.append(" OR group_id IN (SELECT group_id FROM security_group_role WHERE role_id IN ("+roleInStr+"))");
                sb.append(" UNION");
                sb.append(" SELECT user_id FROM security_user_role");
                sb.append(" WHERE role_id IN ("+roleInStr+") ");
                sb.append("     )");
            }
            if (apForm.getSrchUserId() !=null)
                sb.append(" AND b.user_id like '%' || ? || '%'");
            if (apForm.getSrchNmKor() !=null)
                sb.append(" AND b.nm_kor like '%' || ? || '%'");
            else
                sb.append(" AND b.nm_kor like '%'");
            sb.append("      AND b.reg_datim >= TO_DATE('19000101','YYYYMMDD')");
            if ("rsltX".equals(apForm.getView()))
                sb.append(" AND EXISTS (SELECT poll_seq FROM bltn_poll_rslt s1a WHERE s1a.board_id=? AND s1a.user_id=b.user_id)");

            if (!"rsltX".equals(apForm.getView())) {
                sb.append(" ) r1");
                sb.append(" WHERE r1.rnum BETWEEN ? AND ?");
            }

			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
			idx = 0;
            // Bind order follows the SQL: ernum first (paged views), the board id twice for type
            // "D", the search texts, the board id for the rsltX EXISTS, and finally srnum and
            // ernum for the outer range.
            if (!"rsltX".equals(apForm.getView())) {
                pstmt.setInt(++idx, ernum);
            }
            if ("D".equals(apForm.getPollPartType())) {
                pstmt.setString(++idx, apForm.getBoardId());
                pstmt.setString(++idx, apForm.getBoardId());
            }
            if (apForm.getSrchUserId() !=null)
                pstmt.setString(++idx, apForm.getSrchUserId());
            if (apForm.getSrchNmKor() !=null)
                pstmt.setString(++idx, apForm.getSrchNmKor());
            if ("rsltX".equals(apForm.getView()))
                pstmt.setString(++idx, apForm.getBoardId());
            if (!"rsltX".equals(apForm.getView())) {
                pstmt.setInt(++idx, srnum);
                pstmt.setInt(++idx, ernum);
            }
			result = pstmt.executeQuery();

			int resultSize = 0;
			while (result.next()) {
				++resultSize;
				CodebaseVO codeVO = new CodebaseVO();
				// In the rsltX view rnum counts across the whole unpaged list, starting at 1.
				codeVO.setCodeId(result.getString("rnum"));
				codeVO.setCode(result.getString("short_path"));
				codeVO.setCodeName(result.getString("nm_kor"));
				userList.add(codeVO);
			}
			// resultSize is the number of rows actually returned for this call, which may be
			// smaller than pageSize on the last page.
			apForm.setResultSize(resultSize);
		} catch (Exception e) {
			logger.error("SecurityDAO.getUserAdminList()", e);
			BaseException be = new BaseException("mm.error.sql.problem");
			throw be;
		} finally {
			close(pstmt);
			close(result);
		}
		logger.info("END::SecurityDAO.getUserAdminList()");
		return userList;
	}
 
}
