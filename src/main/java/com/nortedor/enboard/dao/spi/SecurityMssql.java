/*
 * Reads and writes board security data in SQL Server syntax. It covers principals, grades
 * (principals of type 'g' whose short_path is /<prefix>/<letter>), the mappings of grades to
 * users, groups and roles, and res_type permissions keyed by res_url. Each method takes a
 * connection from the ConnectionContext, builds SQL in a StringBuffer, binds values and maps rows
 * into CodebaseVO lists, a Set or a Map, closing its statements but never the connection. The list
 * methods share one paging scheme read from and written back to the form's pageNo, pageSize and
 * totalSize. setBoardGrade keeps grade letters contiguous by renaming rows, and every failure
 * surfaces as a BaseException.
 */
package com.nortedor.enboard.dao.spi;

import com.nortedor.enboard.dao.AbstractSecurityDAO;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.AdminAuxilForm;
import com.nortedor.enboard.form.AdminPollForm;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.CodebaseVO;
import com.nortedor.enview.components.dao.ConnectionContext;
import com.nortedor.enview.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Relies on helpers inherited from AbstractSecurityDAO: close for result sets and statements,
 * getNextKey for the ids of inserted rows, and getTopGradeId, getDefaultGradeList,
 * getGradeList(String, ...) and getRoleInStr for lookups. Apart from the logger, the methods keep
 * no state between calls.
 */
public class SecurityMssql extends AbstractSecurityDAO {

	/**
	 * Built per instance from the runtime class, so a subclass logs under its own name; every
	 * public method writes BEGIN and END lines at info level around its work.
	 */
	private Log logger = LogFactory.getLog(this.getClass());

	// SQL 문자열 리터럴에 넣을 값의 작은따옴표 이스케이프
	private String escapeSql(String value) {
		// Null passes through unchanged. Any other value has each single quote doubled, so O'Neil
		// becomes O''Neil, which the SQL literal reads back as O'Neil; LIKE wildcards such as %
		// and _ are left as they are.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 로그인한 시업담당자의 게시판ID 리스트를 반환
	 *
	 * @param		userId					시업담당자ID
	 * @param		connCtxt				Connection context
	 * @return		Set
	 */
	public Set getSysopBoardSet(String userId, ConnectionContext connCtxt) throws BaseException {
		if (logger.isInfoEnabled()) logger.info("BEGIN::SecurityDAO.getSysopBoardSet()");

		Connection		conn	= null;
		PreparedStatement pstmt	= null;
		ResultSet		rslt	= null;
		StringBuffer	sb		= new StringBuffer();

		// Holds res_url values, so a board reached through several grades or paths appears once.
		// It stays empty when nothing matches.
		Set boardIdSet = new HashSet();
		try {
			// Stays 0 when no 'U' principal has short_path equal to userId; the second query then
			// runs with 0 as the user's principal id.
			long userPrinId	= 0;

			conn	= connCtxt.getConnection();

			// 사용자의 principal_id 들어옴
			sb.append("SELECT principal_id FROM security_principal WHERE principal_type='U' AND short_path=?");
			// The user id is matched against short_path, which for user principals holds the login
			// id.
			pstmt	= conn.prepareStatement(sb.toString());
			pstmt.setString(1, userId);
			rslt	= pstmt.executeQuery();

			if (rslt.next()) {
				userPrinId	= rslt.getLong("principal_id");
			}
			// Closed here because both variables are reused for the second query; the finally
			// block only closes whatever they point to last.
			rslt.close();
			pstmt.close();


			// 사용자가 속한 그룹과 사용자에게 롤에 대한 사용자체 권한 및 그룹권한(순수그룹간관계, 롤 매핑된 그룹간 관계) 포함
			sb.setLength(0);
			// Returns the res_url of res_type 5 permissions held by 'g' principals whose
			// short_path ends in 'X'. Such a grade counts when it is mapped to the user directly,
			// to a group the user belongs to, or to a role the user holds.
			sb.append("SELECT res_url FROM security_permission");
			sb.append(" WHERE res_type=5");
			sb.append(" AND principal_id");
			// 사용자 자체 권한
			sb.append(" IN ( SELECT g1.grade_id FROM security_grade_user g1 JOIN security_principal s1 ON s1.principal_id=g1.grade_id");
			sb.append(" WHERE g1.user_id = ? AND s1.principal_type='g' AND SUBSTRING(s1.short_path,LEN(s1.short_path),1)='X'");
			//  사용자 <-> 그룹 <-> 그룹간 매핑
			sb.append(" UNION SELECT g2.grade_id FROM security_user_group p2 JOIN security_grade_group g2 ON g2.group_id=p2.group_id JOIN security_principal s2 ON s2.principal_id=g2.grade_id");
			sb.append(" WHERE p2.user_id = ? AND s2.principal_type='g' AND SUBSTRING(s2.short_path,LEN(s2.short_path),1)='X'");
			// 사용자 <-> 롤 <-> 롤에 매핑된 그룹간 매핑
			sb.append(" UNION SELECT g3.grade_id FROM security_user_role p3 JOIN security_grade_role g3 ON g3.role_id=p3.role_id JOIN security_principal s3 ON s3.principal_id=g3.grade_id");
			sb.append(" WHERE p3.user_id = ? AND s3.principal_type='g' AND SUBSTRING(s3.short_path,LEN(s3.short_path),1)='X'");
			sb.append(" )");

			pstmt	= conn.prepareStatement(sb.toString());
			// The same user principal id fills all three placeholders, one for each branch of the
			// UNION.
			pstmt.setLong(1, userPrinId);
			pstmt.setLong(2, userPrinId);
			pstmt.setLong(3, userPrinId);
			rslt	= pstmt.executeQuery();

			// Each row adds one board id; HashSet ignores a second copy of the same id.
			while (rslt.next()) {
				boardIdSet.add(rslt.getString("res_url"));
			}

		} catch(Exception e) {
			// Any failure, including a null connCtxt, is logged with its cause and replaced by a
			// BaseException that carries only the message key.
			logger.error("SecurityDAO.getSysopBoardSet()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			this.close(rslt);
			this.close(pstmt);
		}

		if (logger.isInfoEnabled()) logger.info("END::SecurityDAO.getSysopBoardSet()");
		return boardIdSet;
	}

	/**
	  * 게스트 사용자의 게시판별 사용권한 얻기
	  *
	  * @param		connCtxt			Connection context
	  * @return		Map 					게시판 별 사용권한
	  * @exception  	BaseException
	  */
	public Map getGuestBoardPmsnMap(ConnectionContext connCtxt) throws BaseException {
		if (logger.isInfoEnabled()) logger.info("BEGIN::SecurityMssql.getGuestBoardPmsnMap()");

		Connection		conn	= null;
		PreparedStatement pstmt	= null;
		ResultSet		rslt	= null;
		StringBuffer	sb		= new StringBuffer();
		// Maps board id (res_url) to the decimal string of the OR of every positive action_mask
		// found for it; the values are Strings, not Integers.
		Map pmsnMap				= new HashMap();

		try {
			conn	= connCtxt.getConnection();

			// The first branch takes res_type 5 permissions of 'g' principals whose short_path
			// ends in 'A'. The second takes res_type 50 rows stored against principal_id 0.
			sb.append("SELECT a.res_url, a.action_mask FROM security_permission a LEFT JOIN security_principal b ON a.principal_id=b.principal_id");
			sb.append(" WHERE b.principal_type='g' AND SUBSTRING(b.short_path, LEN(b.short_path),1) = 'A'");
			sb.append(" AND a.res_type = 5 AND a.action_mask > 0");
			// UNION drops identical (res_url, action_mask) pairs, which cannot change the OR that
			// follows.
			sb.append(" UNION ");
			sb.append("SELECT res_url, action_mask FROM security_permission");
			sb.append(" WHERE res_type = 50 AND principal_id = 0 AND action_mask > 0");

			pstmt	= conn.prepareStatement(sb.toString());
			rslt	= pstmt.executeQuery();

			String boardId		= null;
			int actionMask		= 0;
			int existActionMask	= 0;
			// Rows for the same board can come from both branches and from several grades, so they
			// are merged rather than overwritten.
			while (rslt.next()) {
				boardId		= rslt.getString(1);
				actionMask	= rslt.getInt(2);

				if (actionMask > 0) {
					// The stored value is parsed back from its string form, and a missing key
					// counts as 0. Example: masks 3 then 4 for one board give 3 | 4 = 7, stored as
					// "7".
					existActionMask	= Integer.parseInt(pmsnMap.get(boardId) == null ? "0":(String) pmsnMap.get(boardId));
					pmsnMap.put(boardId, String.valueOf(actionMask | existActionMask));
				}
			}

		} catch(Exception e) {
			logger.error("SecurityMssql.getGuestBoardPmsnMap()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			this.close(rslt);
			this.close(pstmt);
		}

		if (logger.isInfoEnabled()) logger.info("END::SecurityMssql.getGuestBoardPmsnMap()");
		return pmsnMap;
	}

	/**
	  * 로그인 사용자의 게시판별 사용권한 얻기
	  *
	  * @param		connCtxt			Connection context
	  * @return		Map 					게시판 별 사용권한
	  * @exception  	BaseException
	  */
	public Map getLoginBoardPmsnMap(ConnectionContext connCtxt) throws BaseException {
		if (logger.isInfoEnabled()) logger.info("BEGIN::SecurityMssql.getLoginBoardPmsnMap()");

		Connection			conn	= null;
		PreparedStatement	pstmt	= null;
		ResultSet			rslt	= null;
		StringBuffer		sb		= new StringBuffer();
		Map					pmsnMap	= new HashMap();

		try {
			conn	= connCtxt.getConnection();

			sb.append("SELECT a.res_url, a.action_mask FROM security_permission a LEFT JOIN security_principal b ON a.principal_id=b.principal_id");
			// Same shape as the guest map, but with grade letter 'B' and res_type 51 for the
			// principal_id 0 rows.
			sb.append(" WHERE b.principal_type='g' AND SUBSTRING(b.short_path, LEN(b.short_path),1) = 'B'");
			sb.append(" AND a.res_type = 5 AND a.action_mask > 0");
			sb.append(" UNION ");
			sb.append("SELECT res_url, action_mask FROM security_permission");
			sb.append(" WHERE res_type = 51 AND principal_id = 0 AND action_mask > 0");

			pstmt	= conn.prepareStatement(sb.toString());
			rslt	= pstmt.executeQuery();

			String boardId		= null;
			int actionMask		= 0;
			int existActionMask	= 0;
			while (rslt.next()) {
				boardId		= rslt.getString(1);
				actionMask	= rslt.getInt(2);

				if (actionMask > 0) {
					// OR is order-independent, so rows 1 then 2, or 2 then 1, both end as "3" for
					// that board.
					existActionMask	= Integer.parseInt(pmsnMap.get(boardId) == null ? "0":(String) pmsnMap.get(boardId));
					pmsnMap.put(boardId, String.valueOf(actionMask | existActionMask));
				}
			}

		} catch(Exception e) {
			logger.error("SecurityMssql.getLoginBoardPmsnMap()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			this.close(rslt);
			this.close(pstmt);
		}

		if (logger.isInfoEnabled()) logger.info("END::SecurityMssql.getLoginBoardPmsnMap()");
		return pmsnMap;
	}

	/**
	 * 인트라넷업무게시판 설치 기본 등급 읽어 오기
	 *
	 * @param			gradePrefix	등급 접두사
	 * @param			connCtxt	Connection Context
	 * @return			gradeList	기본 등급 정보
	 * @exception		BaseException
	 */
	public List getCommonGradeList(String gradePrefix, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::SecurityMssql.getCommonGradeList()");
		Connection		conn	= null;
		PreparedStatement pstmt	= null;
		ResultSet		result	= null;
		StringBuffer	sb		= new StringBuffer();
		List gradeList			= new ArrayList();

		try {
			conn	= connCtxt.getConnection();

			// The grade letter is the last character of short_path. The pattern "/" + gradePrefix
			// + "/%" matches /PT1/A for prefix PT1 but not /PT10/A; any % or _ inside gradePrefix
			// acts as a LIKE wildcard.
			sb.append("SELECT principal_id, SUBSTRING(short_path, LEN(short_path), 1) grade, principal_name, principal_desc, principal_info01");
			sb.append(" FROM security_principal");
			sb.append(" WHERE principal_type='g' AND short_path LIKE ?");
			// Ordering by short_path lists the grades of one prefix in letter order.
			sb.append(" ORDER BY short_path");

			pstmt	= conn.prepareStatement(sb.toString());
			pstmt.setString(1, "/"+gradePrefix+"/%");
			result	= pstmt.executeQuery();

			while (result.next()) {
				CodebaseVO cdVO	= new CodebaseVO();
				// principal_id is read as a string into codeId, and principal_info01 lands in
				// codeTag2.
				cdVO.setCodeId(result.getString("principal_id"));
				cdVO.setCode(result.getString("grade"));
				cdVO.setCodeName(result.getString("principal_name"));
				cdVO.setRemark(result.getString("principal_desc"));
				cdVO.setCodeTag2(result.getString("principal_info01"));
				gradeList.add(cdVO);
			}

		} catch(Exception e) {
			logger.error("SecurityMssql.getCommonGradeList()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			this.close(result);
			this.close(pstmt);
		}

		logger.info("END::SecurityMssql.getCommonGradeList()");
		return gradeList;
	}

	/**
	 * 등급 리스트 반환
	 *
	 * @param		aaForm					MM 의 공통 form
	 * @param		connCtxt				Connection Context
	 * @return		List					등급 리스트
	 * @exception	BaseException
	 */
	public List getGradeList(AdminAuxilForm aaForm, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::SecurityMssql.getGradeList()");
		Connection		conn	= null;
		PreparedStatement pstmt	= null;
		ResultSet		rslt	= null;

		// A pageNo of -1 turns paging off: no count query runs, totalSize is left alone, and every
		// matching grade is returned.
		boolean isNavi	= aaForm.getPageNo() != -1;
		List ownGradeList = new ArrayList();

		try {
			conn	= connCtxt.getConnection();

			int srnum		= 0;
			int ernum		= 0;
			if (isNavi) {
				// Zero page number and size are written back to the form as 1 and 5 before the row
				// range is derived. Page 3 of size 5 gives rows 11 to 15 (3*5-5+1 = 11, 11+5-1 =
				// 15); page 1 is special-cased to 1, which the formula also yields.
				if (aaForm.getPageNo() == 0) {
					aaForm.setPageNo(1);
				}
				if (aaForm.getPageSize() == 0) {
					aaForm.setPageSize(5);
				}

                // 시작 record number
                srnum	= (aaForm.getPageNo() == 1) ? 1:aaForm.getPageNo() * aaForm.getPageSize() - aaForm.getPageSize() + 1;
				// 마지막 record number
                ernum	= srnum + aaForm.getPageSize()-1;

				// get totalCount and set it to aaForm
				pstmt	= conn.prepareStatement("SELECT COUNT(principal_id) FROM security_principal WHERE principal_type='g' AND short_path LIKE ?");
				// Uses the same LIKE pattern as the list query, so totalSize counts exactly the
				// rows that paging walks through.
				pstmt.setString(1, "/"+aaForm.getGradePrefix()+"/%");
				rslt	= pstmt.executeQuery();
				if (rslt.next()) {
					aaForm.setTotalSize(rslt.getInt(1));
				}
				rslt.close();
				pstmt.close();
			}

            // 등급 리스트 얻기
			StringBuffer sb	= new StringBuffer();
			// The paged form wraps the numbered query in a derived table so rnum can be filtered;
			// the unpaged form sends the inner query alone.
			if (isNavi) {
				sb.append("SELECT r1.* FROM");
				sb.append(" ( ");
			}
			// ROW_NUMBER over short_path numbers the grades in letter order, and that rnum is what
			// BETWEEN selects.
			sb.append("SELECT ROW_NUMBER() OVER(ORDER BY short_path) AS rnum, principal_id, SUBSTRING(short_path, LEN(short_path),1) grade, principal_name, principal_desc, principal_info01");
			sb.append(" FROM security_principal");
			sb.append(" WHERE principal_type='g' AND short_path LIKE ?");
			if (isNavi) {
				sb.append(" ) r1 WHERE r1.rnum BETWEEN ? AND ?");
			}

			pstmt	= conn.prepareStatement(sb.toString());

			// Placeholders are counted as they are bound, so the optional range values follow the
			// pattern in the same order the SQL text appends them.
			int idx = 0;
			++idx; pstmt.setString(idx, "/"+aaForm.getGradePrefix()+"/%");
			if (isNavi) {
				++idx; pstmt.setInt(idx, srnum);
				++idx; pstmt.setInt(idx, ernum);
			}

			rslt	= pstmt.executeQuery();
			// Fills the same CodebaseVO fields as getCommonGradeList, so callers can treat both
			// lists alike.
			while (rslt.next()) {
				CodebaseVO cdVO = new CodebaseVO();
				cdVO.setCodeId(rslt.getString("principal_id"));
				cdVO.setCode(rslt.getString("grade"));
				cdVO.setCodeName(rslt.getString("principal_name"));
				cdVO.setRemark(rslt.getString("principal_desc"));
				cdVO.setCodeTag2(rslt.getString("principal_info01"));
				ownGradeList.add(cdVO);
			}

		} catch(Exception e) {
			logger.error("SecurityMssql.getGradeList()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			this.close(rslt);
			this.close(pstmt);
		}

		logger.info("END::SecurityMssql.getGradeList()");
		return ownGradeList;
	}

	/**
	 * 인트라넷업무게시판 설치시 등급 생성
	 *
	 * @param			gradePrefix	등급 접두사
	 * @param			domainId	도메인아이디
	 * @param			langKnd		언어종류
	 * @param			connCtxt	Connection Context
	 * @exception		BaseException
	 */
	public void makeEachGrade(String gradePrefix, long domainId, String langKnd, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::SecurityMssql.makeEachGrade()");
		Connection		conn	= null;
		PreparedStatement pstmt	= null;
		StringBuffer	sb		= new StringBuffer();

		try {
			// The first two characters of gradePrefix key both the top grade id and the default
			// grade list. A prefix shorter than two characters throws
			// StringIndexOutOfBoundsException, which is reported as mm.error.sql.problem.
			conn	= connCtxt.getConnection();

			// 등급간의 상대적인 위계관계를 정의하기위한 위계상부 등급의 아이디 얻기
			long topGradeId	= getTopGradeId(gradePrefix.substring(0, 2), connCtxt);

			// One INSERT ... SELECT without FROM is prepared once and run once per default grade.
			// Each new grade gets the top grade id as parent_id, identical short_path and
			// full_path "/" + gradePrefix + "/" + code, the description GRADE OF 'prefix', and the
			// default's codeTag2 in principal_info01.
			sb.append("INSERT INTO security_principal( principal_id, domain_id, parent_id, principal_type, classname, is_mapping_only, is_enabled, principal_order, short_path, full_path, principal_name, theme, site_name, default_page, auth_method, principal_desc, principal_info01, principal_info02, principal_info03, creation_date, modified_date)");
			sb.append(" SELECT ?, ?, ?, 'g', 'com.nortedor.enview.security.internalGradePrincipalImpl', 0, 1, 0,");
			sb.append(" ?, ?, ?, '', '', '', 0, ?, ?, '', '', GETDATE(), GETDATE()");

			pstmt	= conn.prepareStatement(sb.toString());

			List defaultGradeList	= getDefaultGradeList(gradePrefix.substring(0, 2), langKnd, connCtxt);

			int idx	= 0;

			// Each default grade is inserted by its own executeUpdate. This method neither commits
			// nor rolls back, so rows written before a failure depend on the connection's
			// transaction mode.
			for (Iterator it=defaultGradeList.iterator(); it.hasNext();) {
				CodebaseVO cdVO	= (CodebaseVO) it.next();

				idx = 0;
				// getNextKey is called once per row, so each grade gets its own principal_id.
				++idx; pstmt.setLong(idx, getNextKey("SECURITY_PRINCIPAL"));
				++idx; pstmt.setLong(idx, domainId);
				++idx; pstmt.setLong(idx, topGradeId);
				++idx; pstmt.setString(idx, "/"+gradePrefix+"/"+cdVO.getCode());
				++idx; pstmt.setString(idx, "/"+gradePrefix+"/"+cdVO.getCode());
				++idx; pstmt.setString(idx, cdVO.getCodeName());
				++idx; pstmt.setString(idx, "GRADE OF '"+gradePrefix+"'");
				++idx; pstmt.setString(idx, cdVO.getCodeTag2());
				// With default letters C, D and E and prefix PT1, this inserts /PT1/C, /PT1/D and
				// /PT1/E under the same parent.
				pstmt.executeUpdate();
			}

		} catch(BaseException be) {
			// A BaseException from the inherited lookups is logged and rethrown unchanged, keeping
			// its message key; any other failure becomes mm.error.sql.problem.
			logger.error("SecurityMssql.makeEachGrade()", be);
			throw be;
		} catch(Exception e) {
			logger.error("SecurityMssql.makeEachGrade()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			this.close(pstmt);
		}

		logger.info("END::SecurityMssql.makeEachGrade()");
	}

	/**
	 * 기본 권한 생성
	 *
	 * @param		gradePrefix	등급 접두사
	 * @param		boardId		게시판아이디
	 * @param		langKnd		언어종류
	 * @param		connCtxt	Connection Context
	 * @exception	BaseException
	 */
	public void makeDefaultPermission(String gradePrefix, String boardId, String langKnd, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::SecurityMssql.makeDefaultPermission()");
		Connection			conn	= null;
		PreparedStatement	pstmt	= null, insPstmt	= null;
		ResultSet			result	= null;
		StringBuffer		sb		= new StringBuffer();

		try {
			conn	= connCtxt.getConnection();

			// 기본 권한 생성을 위한 sql문
			sb.setLength(0);
			// The INSERT names no columns, so the values must follow security_permission's column
			// order: new key, grade principal id, board name, board id, 5, action mask, 1, then
			// two timestamps. board_nm comes from the board_lang row for this board and language;
			// if that row is missing nothing is inserted, and each extra matching row adds another
			// permission.
			sb.append("INSERT INTO security_permission");
			sb.append(" SELECT ?, ?, board_nm, ?, 5, ?, 1, GETDATE(), GETDATE() FROM board_lang");
			sb.append(" WHERE board_id=? AND lang_knd=?");

			insPstmt	= conn.prepareStatement(sb.toString());

			// 생성된 등급 리스트 얻기
			List gradeList	= getGradeList(gradePrefix, connCtxt);

			int idx	= 0;

			// Writes one permission row per grade, so grades C, D and E give the board three rows,
			// each with that grade's own mask.
			for (Iterator it=gradeList.iterator(); it.hasNext();) {
				CodebaseVO cdVO	= (CodebaseVO) it.next();

				idx = 0;
				++idx; insPstmt.setLong(idx, getNextKey("SECURITY_PERMISSION"));
				// codeId must parse as a long principal id and codeTag2 as an int mask; a null or
				// non-numeric value ends in mm.error.sql.problem.
				++idx; insPstmt.setLong(idx, Long.parseLong(cdVO.getCodeId()));
				++idx; insPstmt.setString(idx, boardId);
				++idx; insPstmt.setInt(idx, Integer.parseInt(cdVO.getCodeTag2()));
				++idx; insPstmt.setString(idx, boardId);
				++idx; insPstmt.setString(idx, langKnd);

				// Each grade's row is written by its own executeUpdate, with the statement's
				// parameters overwritten on the next pass.
				insPstmt.executeUpdate();
			}

		} catch(BaseException be) {
			logger.error("SecurityMssql.makeDefaultPermission()", be);
			throw be;
		} catch(Exception e) {
			logger.error("SecurityMssql.makeDefaultPermission()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			this.close(result);
			this.close(pstmt);
			this.close(insPstmt);
		}

		logger.info("END::SecurityMssql.makeDefaultPermission()");
	}

	/**
	 * 게시판 등급 설정(Each Security)
	 *
	 * @param		gradePrefix	등급 접두사
	 * @param		cdVO		등급 객체
	 * @param		action		생성/수정/삭제/등급상향/등급하향
	 * @param		connCtxt	Connection Context
	 * @exception	BaseException
	 */
	public void setBoardGrade(String gradePrefix, CodebaseVO cdVO, String action, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::SecurityMssql.setBoardGrade()");
		PreparedStatement pstmt	= null, updPstmt = null;
		ResultSet		result	= null;
		StringBuffer	sb		= new StringBuffer();

		int idx					= 0;

		try {
			Connection conn		= connCtxt.getConnection();

			// action picks the branch; any value other than ins, upd, del, up or down changes
			// nothing and still logs END.
			if ("ins".equals(action)) {
				String gradeStr	= "B";
				char grade		= 'B';

				// 등급 최대값 얻기
				sb.setLength(0);
				// Finds the highest existing letter strictly between B and X under this prefix.
				// MAX over one-character strings follows the column's collation order.
				sb.append("SELECT MAX (SUBSTRING (short_path, LEN (short_path), 1)) FROM security_principal");
				sb.append(" WHERE principal_type = 'g' AND short_path LIKE ?");
				sb.append(" AND SUBSTRING (short_path, LEN (short_path), 1) > 'B'");
				sb.append(" AND SUBSTRING (short_path, LEN (short_path), 1) < 'X'");

				pstmt	= conn.prepareStatement(sb.toString());
				pstmt.setString(1, "/"+gradePrefix+"/%");
				result	= pstmt.executeQuery();

				// With no such grade, MAX returns NULL and the new letter is built from B, so the
				// first created grade is C; with C and D present, the next is E.
				if (result.next() && result.getString(1) != null) {
					gradeStr	= result.getString(1);
				}
				grade	= gradeStr.charAt(0);
				++grade;	// 최대값을 1 증가 하여 등급생성
				result.close();
				pstmt.close();

				sb.setLength(0);
				// domain_id is copied from the existing grades under the prefix through MAX, and
				// principal_info01 is written empty, unlike makeEachGrade, which stores the
				// default's codeTag2.
				sb.append("INSERT INTO security_principal( principal_id, domain_id, parent_id, principal_type, classname, is_mapping_only, is_enabled, principal_order, short_path, full_path, principal_name, theme, site_name, default_page, auth_method, principal_desc, principal_info01, principal_info02, principal_info03, creation_date, modified_date)");
				sb.append(" SELECT ?, (SELECT MAX(domain_id) FROM security_principal WHERE principal_type='g' AND short_path LIKE ?), ?, 'g', 'com.nortedor.enview.security.internalGradePrincipalImpl', 0, 1, 0,");
				sb.append(" ?, ?, ?, '', '', '', 0, ?, '', '', '', GETDATE(), GETDATE()");

				pstmt	= conn.prepareStatement(sb.toString());

				idx = 0;
				++idx; pstmt.setLong(idx, getNextKey("SECURITY_PRINCIPAL"));
				++idx; pstmt.setString(idx, "/"+gradePrefix+"/%");
				// The parent is the same top grade id that makeEachGrade uses, derived from the
				// prefix's first two characters.
				++idx; pstmt.setLong(idx, getTopGradeId(gradePrefix.substring(0, 2), connCtxt));
				++idx; pstmt.setString(idx, "/"+gradePrefix+"/"+grade);
				++idx; pstmt.setString(idx, "/"+gradePrefix+"/"+grade);
				++idx; pstmt.setString(idx, cdVO.getCodeName());
				++idx; pstmt.setString(idx, cdVO.getRemark());

				pstmt.executeUpdate();

			} else if ("upd".equals(action)) {

				// Only name, description and modified date change; the letter in short_path stays.
				// If no row matches /prefix/code, nothing is updated and no error is raised.
				sb.setLength(0);
				sb.append("UPDATE security_principal");
				sb.append(" SET principal_name=?, principal_desc=?, modified_date=?");
				sb.append(" WHERE principal_type='g' AND short_path=?");

				pstmt	= conn.prepareStatement(sb.toString());

				idx = 0;
				++idx; pstmt.setString(idx, cdVO.getCodeName());
				++idx; pstmt.setString(idx, cdVO.getRemark());
				++idx; pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));
				++idx; pstmt.setString(idx, "/"+gradePrefix+"/"+cdVO.getCode());

				pstmt.executeUpdate();

			} else if ("del".equals(action)) {
				int resident		= 0;
				String shortPath	= "/"+gradePrefix+"/"+cdVO.getCode();

				// 그룹/롤/유저가 매핑된 등급은 삭제 불가
				sb.setLength(0);
				// Every branch of the UNION yields the same grade_id, so UNION collapses them and
				// the count is 0 or 1. It only tells whether any group, role or user mapping
				// exists.
				sb.append("SELECT COUNT(grade_id) FROM (");
				sb.append(" SELECT grade_id FROM security_grade_group WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?)");
				sb.append(" UNION");
				sb.append(" SELECT grade_id FROM security_grade_role WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?)");
				sb.append(" UNION");
				sb.append(" SELECT grade_id FROM security_grade_user WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?)");
				sb.append(") r1");

				pstmt	= conn.prepareStatement(sb.toString());
				idx = 0;
				++idx; pstmt.setString(idx, shortPath);
				++idx; pstmt.setString(idx, shortPath);
				++idx; pstmt.setString(idx, shortPath);
				result	= pstmt.executeQuery();

				if (result.next()) {
					resident	= result.getInt(1);
				}
				result.close();
				pstmt.close();

				// A mapped grade is refused before any row is deleted.
				if (resident > 0) {
					throw new BaseException("eb.error.grade.userExist");
				}

				// 등급 삭제
				pstmt	= conn.prepareStatement("DELETE FROM security_principal WHERE principal_type='g' AND short_path=?");
				pstmt.setString(1, shortPath);

				pstmt.executeUpdate();
				pstmt.close();

				// security_permission 로 부터 해당 권한 삭제
				sb.setLength(0);
				sb.append("DELETE FROM security_permission");
				sb.append(" WHERE res_type=5");
				sb.append(" AND principal_id IN (SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?)");

				pstmt	= conn.prepareStatement(sb.toString());
				pstmt.setString(1, shortPath);

				pstmt.executeUpdate();
				pstmt.close();

				// 삭제된 등급보다 위(X 미만)의 등급들의 등급이름을 한단계씩 내림
				updPstmt	= conn.prepareStatement("UPDATE security_principal SET short_path=?, full_path=? WHERE principal_type='g' AND short_path=?");
				// Grades after the deleted one and before X are visited in ascending order, and
				// each is renamed one letter down, so the slot it moves into has just been freed.
				// Deleting D with E and F present turns E into D, then F into E. Both bounds begin
				// with /prefix/, so only paths of this prefix fall between them.
				pstmt	= conn.prepareStatement("SELECT short_path FROM security_principal WHERE principal_type='g' AND short_path > ? AND short_path < ? ORDER BY short_path");
				pstmt.setString(1, shortPath);
				pstmt.setString(2, "/"+gradePrefix+"/X");

				result	= pstmt.executeQuery();
				while (result.next()) {
					String gradeStr	= result.getString(1);
					char grade			= gradeStr.charAt(gradeStr.length()-1);

					// --grade builds the new letter for short_path and full_path, and ++grade
					// restores the original letter to find the row; for prefix P, /P/E becomes
					// /P/D.
					updPstmt.setString(1, "/"+gradePrefix+"/"+ (--grade));
					updPstmt.setString(2, "/"+gradePrefix+"/"+ grade);
					updPstmt.setString(3, "/"+gradePrefix+"/"+ (++grade));
					updPstmt.executeUpdate();
				}

			} else if ("up".equals(action)) {
				// Moving up swaps this grade with the next letter. W is refused because the letter
				// above it is X, and a missing next grade is refused after the lookup.
				char grade			= cdVO.getCode().charAt(0);
				char gradeUp		= grade;

				++gradeUp;

				if (grade == 'W') {
					throw new BaseException("eb.error.cant.up.grade");
				}

				long prinId		= 0;

				// The neighbour is found by its path, and only its principal id is kept for the
				// swap.
				pstmt	= conn.prepareStatement("SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?");
				pstmt.setString(1, "/"+gradePrefix+"/"+gradeUp);
				result	= pstmt.executeQuery();

				if (result.next()) {
					prinId	= result.getLong(1);
				} else {
					throw new BaseException("eb.error.cant.up.grade");
				}
				result.close();
				pstmt.close();

				// Three renames swap the two letters without two rows ever sharing a path. With C
				// moving up, D is parked on a System.currentTimeMillis() string, C is renamed D,
				// and the parked row, found again by its principal id, becomes C.
				sb.setLength(0);
				sb.append("UPDATE security_principal SET short_path=?, full_path=?");
				sb.append(" WHERE principal_id=?");

				pstmt	= conn.prepareStatement(sb.toString());

				idx = 0;
				++idx; pstmt.setString(idx, System.currentTimeMillis()+"");
				++idx; pstmt.setString(idx, System.currentTimeMillis()+"");
				++idx; pstmt.setLong(idx, prinId);

				pstmt.executeUpdate();
				pstmt.close();

				sb.setLength(0);
				sb.append("UPDATE security_principal SET short_path=?, full_path=?");
				sb.append(" WHERE principal_type='g' AND short_path=?");

				pstmt	= conn.prepareStatement(sb.toString());

				idx = 0;
				++idx; pstmt.setString(idx, "/"+gradePrefix+"/"+gradeUp);
				++idx; pstmt.setString(idx, "/"+gradePrefix+"/"+gradeUp);
				++idx; pstmt.setString(idx, "/"+gradePrefix+"/"+grade);

				pstmt.executeUpdate();
				pstmt.close();

				sb.setLength(0);
				sb.append("UPDATE security_principal SET short_path=?, full_path=?");
				sb.append(" WHERE principal_id=?");

				pstmt	= conn.prepareStatement(sb.toString());

				idx = 0;
				++idx; pstmt.setString(idx, "/"+gradePrefix+"/"+grade);
				++idx; pstmt.setString(idx, "/"+gradePrefix+"/"+grade);
				++idx; pstmt.setLong(idx, prinId);

				pstmt.executeUpdate();

			} else if ("down".equals(action)) {
				// Mirror of the up branch: swaps with the previous letter, refuses C, and refuses
				// a missing lower grade.
				char grade			= cdVO.getCode().charAt(0);
				char gradeDown		= grade;

				--gradeDown;

				if (grade == 'C') {
					throw new BaseException("eb.error.cant.down.grade");
				}

				long prinId		= 0;

				pstmt	= conn.prepareStatement("SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?");
				pstmt.setString(1, "/"+gradePrefix+"/"+gradeDown);
				result	= pstmt.executeQuery();

				if (result.next()) {
					prinId	= result.getLong(1);
				} else {
					throw new BaseException("eb.error.cant.down.grade");
				}
				result.close();
				pstmt.close();

				// With E moving down, D is parked on a timestamp string, E becomes D, and the
				// parked row, found by id, becomes E.
				sb.setLength(0);
				sb.append("UPDATE security_principal SET short_path=?, full_path=?");
				sb.append(" WHERE principal_id=?");

				pstmt	= conn.prepareStatement(sb.toString());

				idx = 0;
				++idx; pstmt.setString(idx, System.currentTimeMillis()+"");
				++idx; pstmt.setString(idx, System.currentTimeMillis()+"");
				++idx; pstmt.setLong(idx, prinId);

				pstmt.executeUpdate();
				pstmt.close();

				sb.setLength(0);
				sb.append("UPDATE security_principal SET short_path=?, full_path=?");
				sb.append(" WHERE principal_type='g' AND short_path=?");

				pstmt	= conn.prepareStatement(sb.toString());

				idx = 0;
				++idx; pstmt.setString(idx, "/"+gradePrefix+"/"+gradeDown);
				++idx; pstmt.setString(idx, "/"+gradePrefix+"/"+gradeDown);
				++idx; pstmt.setString(idx, "/"+gradePrefix+"/"+grade);

				pstmt.executeUpdate();
				pstmt.close();

				sb.setLength(0);
				sb.append("UPDATE security_principal SET short_path=?, full_path=?");
				sb.append(" WHERE principal_id=?");

				pstmt	= conn.prepareStatement(sb.toString());

				idx = 0;
				++idx; pstmt.setString(idx, "/"+gradePrefix+"/"+grade);
				++idx; pstmt.setString(idx, "/"+gradePrefix+"/"+grade);
				++idx; pstmt.setLong(idx, prinId);

				pstmt.executeUpdate();
			}

		} catch(BaseException be) {
			// Refusals such as eb.error.grade.userExist or eb.error.cant.up.grade keep their own
			// keys; only other failures become mm.error.sql.problem.
			logger.error("SecurityMssql.setBoardGrade()", be);
			throw be;
		} catch(Exception e) {
			logger.error("SecurityMssql.setBoardGrade", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			this.close(result);
			this.close(updPstmt);
			this.close(pstmt);
		}

		logger.info("END::SecurityMssql.setBoardGrade()");
	}

	/**
	 * 등급과 롤의 매핑에 대한 리스트 얻기
	 *
	 * @param		aaForm	MM 의 공통 폼
	 * @param		connCtxt	Connection Context
	 * @return		List			등급과 롤이 매핑된 롤 리스트
	 */
	public List getGradeRoleList(AdminAuxilForm aaForm, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::SecurityMssql.getGradeRoleList()");
		Connection			conn	= null;
		PreparedStatement	pstmt	= null;
		ResultSet			result	= null;
		StringBuffer		sb		= new StringBuffer();
		List roleList					= new ArrayList();

		int idx = 0;

		int srnum			= 0;
		int ernum			= 0;

		// 페이징 처리
		if (aaForm.getPageNo() == 0) {
			aaForm.setPageNo(1);
		}
		if (aaForm.getPageSize() == 0) {
			aaForm.setPageSize(5);
		}

		// Same row range as getGradeList; page 2 of size 5 gives srnum 6 and ernum 10. Here paging
		// is always on, and pageNo -1 is not treated specially.
		srnum	= (aaForm.getPageNo() == 1) ? 1:aaForm.getPageNo() * aaForm.getPageSize() - aaForm.getPageSize() + 1;
		ernum	= srnum + aaForm.getPageSize()-1;

		try {
			conn	= connCtxt.getConnection();

			// 총 리스트수 얻기
			sb.append("SELECT COUNT(b.principal_id)");
			// view picks the source. existList counts roles already mapped to the selected grade;
			// chooseList counts 'R' principals not yet mapped to it, narrowed by the optional
			// search text. view must be one of the two, or the SQL has no FROM clause.
			if ("existList".equals(aaForm.getView())) {
				sb.append(" FROM security_grade_role a JOIN security_principal b ON a.role_id=b.principal_id");
				sb.append(" WHERE a.grade_id=?");
				if (aaForm.getDomainId() != -1) {
					sb.append(" AND b.domain_id=?");
				}
			}
			if ("chooseList".equals(aaForm.getView())) {
				sb.append(" FROM security_principal b");
				sb.append(" WHERE b.principal_type='R'");
				if (aaForm.getSrchShortPath()!=null && aaForm.getSrchShortPath().length() > 0) {
					// Search text is inlined as a LIKE literal with its quotes doubled, so it
					// matches anywhere in short_path; % and _ typed by the user still act as
					// wildcards.
					sb.append(" AND b.short_path LIKE '%"+escapeSql(aaForm.getSrchShortPath())+"%'");
				}
				if (aaForm.getSrchPrincipalName()!=null && aaForm.getSrchPrincipalName().length() > 0) {
					sb.append(" AND b.principal_name LIKE '%"+escapeSql(aaForm.getSrchPrincipalName())+"%'");
				}
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_grade_role a WHERE a.grade_id=? AND a.role_id=b.principal_id)");
				if (aaForm.getDomainId() != -1) {
					sb.append(" AND b.domain_id=?");
				}
			}

			pstmt	= conn.prepareStatement(sb.toString());
			// In both views the grade id is the first placeholder and the domain id, when not -1,
			// the second, so the append order above must keep that order. selGradeId must parse as
			// a long.
			pstmt.setLong(1, Long.parseLong(aaForm.getSelGradeId()));
			if (aaForm.getDomainId() != -1) {
				pstmt.setLong(2, aaForm.getDomainId());
			}

			result	= pstmt.executeQuery();

			// The count is stored on the form before the list is read, so callers can build page
			// links even when the page itself is empty.
			if (result.next()) {
				aaForm.setTotalSize(result.getInt(1));
			}
			result.close();
			pstmt.close();

			// 리스트 얻기
			sb.setLength(0);
			// TOP(ernum) stops numbering after the last wanted row, and the outer BETWEEN keeps
			// rows srnum to ernum; both numbers are inlined as integers.
			sb.append("SELECT r1.* FROM (");

			sb.append(" SELECT TOP("+ernum+") ROW_NUMBER() OVER(ORDER BY b.short_path) AS rnum, b.principal_id, b.short_path, b.principal_name");
			if ("existList".equals(aaForm.getView())) {
				sb.append(" FROM security_grade_role a JOIN security_principal b");
				sb.append(" ON a.role_id=b.principal_id");
				sb.append(" WHERE a.grade_id=?");
				if (aaForm.getDomainId() != -1) {
					sb.append(" AND b.domain_id=?");
				}
			}
			if ("chooseList".equals(aaForm.getView())) {
				sb.append(" FROM security_principal b");
				sb.append(" WHERE b.principal_type='R'");
				if (aaForm.getSrchShortPath()!=null && aaForm.getSrchShortPath().length() > 0) {
					sb.append(" AND b.short_path LIKE '%"+escapeSql(aaForm.getSrchShortPath())+"%'");
				}
				if (aaForm.getSrchPrincipalName()!=null && aaForm.getSrchPrincipalName().length() > 0) {
					sb.append(" AND b.principal_name LIKE '%"+escapeSql(aaForm.getSrchPrincipalName())+"%'");
				}
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_grade_role a WHERE a.grade_id=? AND a.role_id=b.principal_id)");
				if (aaForm.getDomainId() != -1) {
					sb.append(" AND b.domain_id=?");
				}
			}
			sb.append(" ) r1 WHERE rnum BETWEEN "+srnum+" AND "+ernum);

			pstmt	= conn.prepareStatement(sb.toString());

			pstmt.setLong(1, Long.parseLong(aaForm.getSelGradeId()));
			if (aaForm.getDomainId() != -1) {
				pstmt.setLong(2, aaForm.getDomainId());
			}

			result	= pstmt.executeQuery();

			while (result.next()) {
				CodebaseVO cdVO = new CodebaseVO();

				// idx starts at 1, so the first read is column 2: rnum is skipped, and
				// principal_id, short_path and principal_name fill codeId, code and codeName.
				idx = 1;
				++idx; cdVO.setCodeId(result.getString(idx));
				++idx; cdVO.setCode(result.getString(idx));
				++idx; cdVO.setCodeName(result.getString(idx));

				roleList.add(cdVO);
			}

		} catch(Exception e) {
			logger.error("SecurityMssql.getGradeRoleList", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			this.close(result);
			this.close(pstmt);
		}

		logger.info("END::SecurityMssql.getGradeRoleList()");
		return roleList;
	}

	/**
	 * 등급과 그룹간의 매핑에 대한 리스트 얻기
	 *
	 * @param		aaForm		MM 의 공통 폼
	 * @param		connCtxt	Connection Context
	 * @return		List				등급/그룹간 매핑된 그룹리스트
	 */
	public List getGradeGroupList(AdminAuxilForm aaForm, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::SecurityMssql.getGradeGroupList()");
		Connection				conn	= null;
		PreparedStatement	pstmt	= null;
		ResultSet				result	= null;
		StringBuffer			sb		= new StringBuffer();
		List groupList					= new ArrayList();

		int idx = 0;

		int srnum			= 0;
		int ernum			= 0;
		if (aaForm.getPageNo() == 0) {
			aaForm.setPageNo(1);
		}
		if (aaForm.getPageSize() == 0) {
			aaForm.setPageSize(5);
		}

		srnum	= (aaForm.getPageNo() == 1) ? 1:aaForm.getPageNo() * aaForm.getPageSize() - aaForm.getPageSize() + 1;
		ernum	= srnum + aaForm.getPageSize()-1;

		try {
			// DB 커넥션 얻기
			conn	= connCtxt.getConnection();

			sb.append("SELECT COUNT(b.principal_id)");
			// Same two views as getGradeRoleList, but against security_grade_group and principals
			// of type 'G'; ValidateUtil.isEmpty decides whether each search filter is added.
			if ("existList".equals(aaForm.getView())) {
				sb.append(" FROM security_grade_group a JOIN security_principal b ON a.group_id=b.principal_id");
				sb.append(" WHERE a.grade_id=?");
				if (aaForm.getDomainId() != -1) {
					sb.append(" AND b.domain_id=?");
				}
			}
			if ("chooseList".equals(aaForm.getView())) {
				sb.append(" FROM security_principal b");
				sb.append(" WHERE b.principal_type='G'");
				if (!ValidateUtil.isEmpty(aaForm.getSrchShortPath())) {
					sb.append(" AND b.short_path LIKE '%"+escapeSql(aaForm.getSrchShortPath())+"%'");
				}
				if (!ValidateUtil.isEmpty(aaForm.getSrchPrincipalName())) {
					sb.append(" AND b.principal_name LIKE '%"+escapeSql(aaForm.getSrchPrincipalName())+"%'");
				}
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_grade_group a WHERE a.grade_id=? AND a.group_id=b.principal_id)");
				if (aaForm.getDomainId() != -1) {
					sb.append(" AND b.domain_id=?");
				}
			}

			pstmt	= conn.prepareStatement(sb.toString());
			pstmt.setLong(1, Long.parseLong(aaForm.getSelGradeId()));
			if (aaForm.getDomainId() != -1) {
				pstmt.setLong(2, aaForm.getDomainId());
			}

			result	= pstmt.executeQuery();

			if (result.next()) {
				aaForm.setTotalSize(result.getInt(1));
			}
			result.close();
			pstmt.close();

			sb.setLength(0);
			sb.append("SELECT r1.* FROM (");

			sb.append(" SELECT TOP("+ernum+") ROW_NUMBER() OVER(ORDER BY b.short_path) AS rnum, b.principal_id, b.short_path, b.principal_name");
			if ("existList".equals(aaForm.getView())) {
				sb.append(" FROM security_grade_group a JOIN security_principal b");
				sb.append(" ON a.group_id=b.principal_id");
				sb.append(" WHERE a.grade_id=?");
				if (aaForm.getDomainId() != -1) {
					sb.append(" AND b.domain_id=?");
				}
			}
			if ("chooseList".equals(aaForm.getView())) {
				sb.append(" FROM security_principal b");
				sb.append(" WHERE b.principal_type='G'");
				if (!ValidateUtil.isEmpty(aaForm.getSrchShortPath())) {
					sb.append(" AND b.short_path LIKE '%"+escapeSql(aaForm.getSrchShortPath())+"%'");
				}
				if (!ValidateUtil.isEmpty(aaForm.getSrchPrincipalName())) {
					sb.append(" AND b.principal_name LIKE '%"+escapeSql(aaForm.getSrchPrincipalName())+"%'");
				}
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_grade_group a WHERE a.grade_id=? AND a.group_id=b.principal_id)");
				if (aaForm.getDomainId() != -1) {
					sb.append(" AND b.domain_id=?");
				}
			}
			sb.append(" ) r1 WHERE rnum BETWEEN "+srnum+" AND "+ernum);

			// Logs the full list SQL, including the inlined search text, at info level.
			logger.info(sb.toString());

			pstmt	= conn.prepareStatement(sb.toString());

			pstmt.setLong(1, Long.parseLong(aaForm.getSelGradeId()));
			if (aaForm.getDomainId() != -1) {
				pstmt.setLong(2, aaForm.getDomainId());
			}

			result	= pstmt.executeQuery();

			while (result.next()) {
				CodebaseVO cdVO = new CodebaseVO();

				idx = 1;
				// Same column mapping as the role list, with rnum skipped.
				++idx; cdVO.setCodeId(result.getString(idx));
				++idx; cdVO.setCode(result.getString(idx));
				++idx; cdVO.setCodeName(result.getString(idx));

				groupList.add(cdVO);
			}

		} catch(Exception e) {
			logger.error("SecurityMssql.getGradeGroupList", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			this.close(result);
			this.close(pstmt);
		}

		logger.info("END::SecurityMssql.getGradeGroupList()");
		return groupList;
	}

	/**
	 * 등급/유저 매핑에 대한 리스트 얻기
	 *
	 * @param		aaForm		MM 의 공통 폼
	 * @param		connCtxt	Connection Context
	 * @return		List			등급/유저 매핑에 대한 리스트 얻기
	 */
	public List getGradeUserList(AdminAuxilForm aaForm, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::SecurityMssql.getGradeUserList()");
		Connection			conn	= null;
		PreparedStatement	pstmt	= null;
		ResultSet				result	= null;
		StringBuffer			sb		= new StringBuffer();
		List userList					= new ArrayList();

		int idx = 0;

		int srnum		= 0;
		int ernum		= 0;
		if (aaForm.getPageNo() == 0) {
			aaForm.setPageNo(1);
		}
		if (aaForm.getPageSize() == 0) {
			aaForm.setPageSize(5);
		}

		srnum	= (aaForm.getPageNo() == 1) ? 1:aaForm.getPageNo() * aaForm.getPageSize() - aaForm.getPageSize() + 1;
		ernum	= srnum + aaForm.getPageSize()-1;

		try {
			// DB 커넥션 얻기
			conn	= connCtxt.getConnection();

			sb.append("SELECT COUNT(b.principal_id)");
			if ("existList".equals(aaForm.getView())) {
				// Users are joined to userpass on short_path = user_id, so a user principal
				// without a userpass row is neither counted nor listed.
				sb.append(" FROM ( security_grade_user a JOIN security_principal b ON a.user_id=b.principal_id )");
				sb.append(" JOIN userpass u ON b.short_path=u.user_id");
				sb.append(" WHERE a.grade_id=?");
				if (aaForm.getDomainId() != -1) {
					sb.append(" AND b.domain_id=?");
				}
			}
			if ("chooseList".equals(aaForm.getView())) {
				sb.append(" FROM security_principal b JOIN userpass u ON b.short_path=u.user_id");
				sb.append(" WHERE b.principal_type='U'");
				// The id search filters short_path; the name search filters userpass.nm_kor.
				if (!ValidateUtil.isEmpty(aaForm.getSrchUserId())) {
					sb.append(" AND b.short_path LIKE '%"+escapeSql(aaForm.getSrchUserId())+"%'");
				}
				if (!ValidateUtil.isEmpty(aaForm.getSrchNmKor())) {
					sb.append(" AND u.nm_kor LIKE '%"+escapeSql(aaForm.getSrchNmKor())+"%'");
				}
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_grade_user a WHERE a.grade_id=? AND a.user_id=b.principal_id)");
				if (aaForm.getDomainId() != -1) {
					sb.append(" AND b.domain_id=?");
				}
			}

			logger.info(sb.toString());

			pstmt	= conn.prepareStatement(sb.toString());
			pstmt.setLong(1, Long.parseLong(aaForm.getSelGradeId()));
			if (aaForm.getDomainId() != -1) {
				pstmt.setLong(2, aaForm.getDomainId());
			}

			result	= pstmt.executeQuery();

			// A COUNT query always returns one row, so totalSize is set even when it is 0.
			if (result.next()) {
				aaForm.setTotalSize(result.getInt(1));
			}
			result.close();
			pstmt.close();

			sb.setLength(0);
			sb.append("SELECT r1.* FROM (");

			sb.append(" SELECT TOP("+ernum+") ROW_NUMBER() OVER(ORDER BY b.short_path) AS rnum, b.principal_id, b.short_path, u.nm_kor");
			if ("existList".equals(aaForm.getView())) {
				sb.append(" FROM ( security_grade_user a JOIN security_principal b ON a.user_id=b.principal_id )");
				sb.append(" JOIN userpass u ON b.short_path=u.user_id");
				sb.append(" WHERE a.grade_id=?");
				if (aaForm.getDomainId() != -1) {
					sb.append(" AND b.domain_id=?");
				}
			}
			if ("chooseList".equals(aaForm.getView())) {
				sb.append(" FROM security_principal b JOIN userpass u ON b.short_path=u.user_id");
				sb.append(" WHERE b.principal_type='U'");
				if (!ValidateUtil.isEmpty(aaForm.getSrchUserId())) {
					sb.append(" AND b.short_path LIKE '%"+escapeSql(aaForm.getSrchUserId())+"%'");
				}
				if (!ValidateUtil.isEmpty(aaForm.getSrchNmKor())) {
					sb.append(" AND u.nm_kor LIKE '%"+escapeSql(aaForm.getSrchNmKor())+"%'");
				}
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_grade_user a WHERE a.grade_id=? AND a.user_id=b.principal_id)");
				if (aaForm.getDomainId() != -1) {
					sb.append(" AND b.domain_id=?");
				}
			}
			sb.append(" ) r1 WHERE rnum BETWEEN "+srnum+" AND "+ernum);

			logger.info(sb.toString());

			pstmt	= conn.prepareStatement(sb.toString());

			pstmt.setLong(1, Long.parseLong(aaForm.getSelGradeId()));
			if (aaForm.getDomainId() != -1) {
				pstmt.setLong(2, aaForm.getDomainId());
			}

			result	= pstmt.executeQuery();

			while (result.next()) {
				CodebaseVO cdVO = new CodebaseVO();

				idx = 1;
				// The fourth column here is nm_kor, so codeName holds the user's name rather than
				// principal_name.
				++idx; cdVO.setCodeId(result.getString(idx));
				++idx; cdVO.setCode(result.getString(idx));
				++idx; cdVO.setCodeName(result.getString(idx));

				userList.add(cdVO);
			}

		} catch(Exception e) {
			logger.error("SecurityMssql.getGradeUserList", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			this.close(result);
			this.close(pstmt);
		}

		logger.info("END::SecurityMssql.getGradeUserList()");
		return userList;
	}

	/**
	 * 롤과 게시판아이디의 매핑에 대한 리스트 얻기
	 *
	 * @param		aaForm		MM 의 공통 폼
	 * @param		connCtxt	Connection Context
	 * @return		List			롤과 게시판 매핑된 롤 리스트
	 */
	public List getBoardRoleList(AdminAuxilForm aaForm, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::SecurityDAO.getBoardRoleList()");
		Connection		conn	= null;
		PreparedStatement pstmt	= null;
		ResultSet		result	= null;
		StringBuffer	sb		= new StringBuffer();
		List roleList					= new ArrayList();

		int idx = 0;

		int srnum		= 0;
		int ernum		= 0;
		if (aaForm.getPageNo() == 0) {
			aaForm.setPageNo(1);
		}
		if (aaForm.getPageSize() == 0) {
			aaForm.setPageSize(5);
		}

		srnum	= (aaForm.getPageNo() == 1) ? 1:aaForm.getPageNo() * aaForm.getPageSize() - aaForm.getPageSize() + 1;
		ernum	= srnum + aaForm.getPageSize()-1;

		try {
			// DB 커넥션 얻기
			conn	= connCtxt.getConnection();

			sb.append("SELECT COUNT(b.principal_id)");
			// Mapping to a board means a res_type 5 permission whose res_url is the board id.
			// existList lists roles holding one, chooseList lists roles without one, and in both
			// views the board id is the first placeholder.
			if ("existList".equals(aaForm.getView())) {
				sb.append(" FROM security_permission a JOIN security_principal b ON b.principal_type='R' AND b.principal_id=a.principal_id");
				sb.append(" WHERE a.res_type=5 AND a.res_url=?");
				if (aaForm.getDomainId() != -1) {
					sb.append(" AND b.domain_id=?");
				}
			}
			if ("chooseList".equals(aaForm.getView())) {
				sb.append(" FROM security_principal b");
				sb.append(" WHERE b.principal_type='R'");
				if (aaForm.getSrchShortPath()!=null && aaForm.getSrchShortPath().length() > 0) {
					sb.append(" AND b.short_path LIKE '%"+escapeSql(aaForm.getSrchShortPath())+"%'");
				}
				if (aaForm.getSrchPrincipalName()!=null && aaForm.getSrchPrincipalName().length() > 0) {
					sb.append(" AND b.principal_name LIKE '%"+escapeSql(aaForm.getSrchPrincipalName())+"%'");
				}
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_permission a WHERE a.principal_id=b.principal_id AND a.res_type=5 AND res_url=?)");
				if (aaForm.getDomainId() != -1) {
					sb.append(" AND b.domain_id=?");
				}
			}

			pstmt	= conn.prepareStatement(sb.toString());
			pstmt.setString(1, aaForm.getBoardId());
			if (aaForm.getDomainId() != -1) {
				pstmt.setLong(2, aaForm.getDomainId());
			}

			result	= pstmt.executeQuery();

			if (result.next()) {
				aaForm.setTotalSize(result.getInt(1));
			}
			result.close();
			pstmt.close();

			sb.setLength(0);
			sb.append("SELECT r1.* FROM (");

			sb.append(" SELECT TOP("+ernum+") ROW_NUMBER() OVER(ORDER BY b.short_path) AS rnum, b.principal_id, b.short_path, b.principal_name");
			if ("existList".equals(aaForm.getView())) {
				sb.append(" FROM security_permission a JOIN security_principal b ON b.principal_type='R' AND b.principal_id=a.principal_id");
				sb.append(" WHERE a.res_type=5 AND a.res_url=?");
				if (aaForm.getDomainId() != -1) {
					sb.append(" AND b.domain_id=?");
				}
			}
			if ("chooseList".equals(aaForm.getView())) {
				sb.append(" FROM security_principal b");
				sb.append(" WHERE b.principal_type='R'");
				if (aaForm.getSrchShortPath()!=null && aaForm.getSrchShortPath().length() > 0) {
					sb.append(" AND b.short_path LIKE '%"+escapeSql(aaForm.getSrchShortPath())+"%'");
				}
				if (aaForm.getSrchPrincipalName()!=null && aaForm.getSrchPrincipalName().length() > 0) {
					sb.append(" AND b.principal_name LIKE '%"+escapeSql(aaForm.getSrchPrincipalName())+"%'");
				}
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_permission a WHERE a.principal_id=b.principal_id AND a.res_type=5 AND res_url=?)");
				if (aaForm.getDomainId() != -1) {
					sb.append(" AND b.domain_id=?");
				}
			}
			sb.append(" ) r1 WHERE rnum BETWEEN "+srnum+" AND "+ernum);

			pstmt	= conn.prepareStatement(sb.toString());

			pstmt.setString(1, aaForm.getBoardId());
			if (aaForm.getDomainId() != -1) {
				pstmt.setLong(2, aaForm.getDomainId());
			}

			result	= pstmt.executeQuery();

			while (result.next()) {
				CodebaseVO cdVO = new CodebaseVO();

				idx = 1;
				++idx; cdVO.setCodeId(result.getString(idx));
				++idx; cdVO.setCode(result.getString(idx));
				++idx; cdVO.setCodeName(result.getString(idx));

				roleList.add(cdVO);
			}

		} catch(Exception e) {
			logger.error("SecurityDAO.getBoardRoleList", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			this.close(result);
			this.close(pstmt);
		}

		logger.info("END::SecurityDAO.getBoardRoleList()");
		return roleList;
	}

	/**
	 * 그룹과 게시판아이디의 매핑에 대한 리스트 얻기
	 *
	 * @param		aaForm		MM 의 공통 폼
	 * @param		connCtxt	Connection Context
	 * @return		List			그룹과 게시판 매핑된 그룹 리스트
	 */
	public List getBoardGroupList(AdminAuxilForm aaForm, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::SecurityDAO.getBoardGroupList()");
		Connection		conn	= null;
		PreparedStatement pstmt	= null;
		ResultSet		result	= null;
		StringBuffer	sb		= new StringBuffer();
		List groupList					= new ArrayList();

		int idx = 0;

		int srnum		= 0;
		int ernum		= 0;
		if (aaForm.getPageNo() == 0) {
			aaForm.setPageNo(1);
		}
		if (aaForm.getPageSize() == 0) {
			aaForm.setPageSize(5);
		}

		srnum	= (aaForm.getPageNo() == 1) ? 1:aaForm.getPageNo() * aaForm.getPageSize() - aaForm.getPageSize() + 1;
		ernum	= srnum + aaForm.getPageSize()-1;

		try {
			// DB 커넥션 얻기
			conn	= connCtxt.getConnection();

			sb.append("SELECT COUNT(b.principal_id)");
			// Same as getBoardRoleList, but for principals of type 'G'.
			if ("existList".equals(aaForm.getView())) {
				sb.append(" FROM security_permission a JOIN security_principal b ON b.principal_type='G' AND b.principal_id=a.principal_id");
				sb.append(" WHERE a.res_type=5 AND a.res_url=?");
				if (aaForm.getDomainId() != -1) {
					sb.append(" AND b.domain_id=?");
				}
			}
			if ("chooseList".equals(aaForm.getView())) {
				sb.append(" FROM security_principal b");
				sb.append(" WHERE b.principal_type='G'");
				if (aaForm.getSrchShortPath()!=null && aaForm.getSrchShortPath().length() > 0) {
					sb.append(" AND b.short_path LIKE '%"+escapeSql(aaForm.getSrchShortPath())+"%'");
				}
				if (aaForm.getSrchPrincipalName()!=null && aaForm.getSrchPrincipalName().length() > 0) {
					sb.append(" AND b.principal_name LIKE '%"+escapeSql(aaForm.getSrchPrincipalName())+"%'");
				}
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_permission a WHERE a.principal_id=b.principal_id AND a.res_type=5 AND res_url=?)");
				if (aaForm.getDomainId() != -1) {
					sb.append(" AND b.domain_id=?");
				}
			}

			pstmt	= conn.prepareStatement(sb.toString());
			pstmt.setString(1, aaForm.getBoardId());
			if (aaForm.getDomainId() != -1) {
				pstmt.setLong(2, aaForm.getDomainId());
			}

			result	= pstmt.executeQuery();

			if (result.next()) {
				aaForm.setTotalSize(result.getInt(1));
			}
			result.close();
			pstmt.close();

			sb.setLength(0);
			sb.append("SELECT r1.* FROM (");

			sb.append(" SELECT TOP("+ernum+") ROW_NUMBER() OVER(ORDER BY b.short_path) AS rnum, b.principal_id, b.short_path, b.principal_name");
			if ("existList".equals(aaForm.getView())) {
				sb.append(" FROM security_permission a JOIN security_principal b ON b.principal_type='G' AND b.principal_id=a.principal_id");
				sb.append(" WHERE a.res_type=5 AND a.res_url=?");
				if (aaForm.getDomainId() != -1) {
					sb.append(" AND b.domain_id=?");
				}
			}
			if ("chooseList".equals(aaForm.getView())) {
				sb.append(" FROM security_principal b");
				sb.append(" WHERE b.principal_type='G'");
				if (aaForm.getSrchShortPath()!=null && aaForm.getSrchShortPath().length() > 0) {
					sb.append(" AND b.short_path LIKE '%"+escapeSql(aaForm.getSrchShortPath())+"%'");
				}
				if (aaForm.getSrchPrincipalName()!=null && aaForm.getSrchPrincipalName().length() > 0) {
					sb.append(" AND b.principal_name LIKE '%"+escapeSql(aaForm.getSrchPrincipalName())+"%'");
				}
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_permission a WHERE a.principal_id=b.principal_id AND a.res_type=5 AND res_url=?)");
				if (aaForm.getDomainId() != -1) {
					sb.append(" AND b.domain_id=?");
				}
			}
			sb.append(" ) r1 WHERE rnum BETWEEN "+srnum+" AND "+ernum);

			pstmt	= conn.prepareStatement(sb.toString());

			pstmt.setString(1, aaForm.getBoardId());
			if (aaForm.getDomainId() != -1) {
				pstmt.setLong(2, aaForm.getDomainId());
			}

			result	= pstmt.executeQuery();

			while (result.next()) {
				CodebaseVO cdVO = new CodebaseVO();

				idx = 1;
				++idx; cdVO.setCodeId(result.getString(idx));
				++idx; cdVO.setCode(result.getString(idx));
				++idx; cdVO.setCodeName(result.getString(idx));

				groupList.add(cdVO);
			}

		} catch(Exception e) {
			logger.error("SecurityDAO.getBoardGroupList", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			this.close(result);
			this.close(pstmt);
		}

		logger.info("END::SecurityDAO.getBoardGroupList()");
		return groupList;
	}

	/**
	 * 유저/게시판아이디 매핑에 대한 리스트 얻기
	 *
	 * @param		aaForm		MM 의 공통 폼
	 * @param		connCtxt	Connection Context
	 * @return		List			게시판과 유저간 매핑에 대한 유저 리스트
	 */
	public List getBoardUserList(AdminAuxilForm aaForm, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::SecurityDAO.getBoardUserList()");
		Connection			conn	= null;
		PreparedStatement	pstmt	= null;
		ResultSet				result	= null;
		StringBuffer			sb		= new StringBuffer();
		List userList					= new ArrayList();

		int idx = 0;

		int srnum		= 0;
		int ernum		= 0;
		if (aaForm.getPageNo() == 0) {
			aaForm.setPageNo(1);
		}
		if (aaForm.getPageSize() == 0) {
			aaForm.setPageSize(5);
		}

		srnum	= (aaForm.getPageNo() == 1) ? 1:aaForm.getPageNo() * aaForm.getPageSize() - aaForm.getPageSize() + 1;
		ernum	= srnum + aaForm.getPageSize()-1;

		try {
			conn	= connCtxt.getConnection();

			sb.append("SELECT COUNT(b.principal_id)");
			if ("existList".equals(aaForm.getView())) {
				sb.append(" FROM ((security_permission a");
				sb.append(" JOIN security_principal b ON b.principal_type='U' AND b.principal_id=a.principal_id)");
				sb.append(" JOIN userpass u ON u.user_id=b.short_path)");
				// With a domain filter, domain membership comes from domain_principal rather than
				// security_principal.domain_id. The join is added before WHERE so that c is in
				// scope for c.domain_id.
				if (aaForm.getDomainId() != -1) {
					sb.append(" JOIN domain_principal c ON c.principal_id=b.principal_id");
				}
				sb.append(" WHERE a.res_type=5 AND a.res_url=?");
				if (aaForm.getDomainId() != -1) {
					sb.append(" AND c.domain_id=?");
				}
			}
			if ("chooseList".equals(aaForm.getView())) {
				sb.append(" FROM (security_principal b");
				sb.append(" JOIN userpass u ON b.short_path=u.user_id)");
				if (aaForm.getDomainId() != -1) {
					sb.append(" JOIN domain_principal c ON c.principal_id=b.principal_id");
				}
				sb.append(" WHERE b.principal_type='U'");
				if (!ValidateUtil.isEmpty(aaForm.getSrchUserId())) {
					sb.append(" AND b.short_path LIKE '%"+escapeSql(aaForm.getSrchUserId())+"%'");
				}
				if (!ValidateUtil.isEmpty(aaForm.getSrchNmKor())) {
					sb.append(" AND u.nm_kor LIKE '%"+escapeSql(aaForm.getSrchNmKor())+"%'");
				}
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_permission a WHERE a.principal_id=b.principal_id AND a.res_type=5 AND a.res_url=?)");
				if (aaForm.getDomainId() != -1) {
					sb.append(" AND c.domain_id=?");
				}
			}

			pstmt	= conn.prepareStatement(sb.toString());
			pstmt.setString(1, aaForm.getBoardId());
			if (aaForm.getDomainId() != -1) {
				pstmt.setLong(2, aaForm.getDomainId());
			}

			result	= pstmt.executeQuery();

			if (result.next()) {
				aaForm.setTotalSize(result.getInt(1));
			}
			result.close();
			pstmt.close();

			sb.setLength(0);
			sb.append("SELECT r1.* FROM (");

			sb.append(" SELECT TOP("+ernum+") ROW_NUMBER() OVER(ORDER BY b.short_path) AS rnum, b.principal_id, b.short_path, u.nm_kor");
			if ("existList".equals(aaForm.getView())) {
				sb.append(" FROM ((security_permission a");
				sb.append(" JOIN security_principal b ON b.principal_type='U' AND b.principal_id=a.principal_id)");
				sb.append(" JOIN userpass u ON u.user_id=b.short_path)");
				if (aaForm.getDomainId() != -1) {
					sb.append(" JOIN domain_principal c ON c.principal_id=b.principal_id");
				}
				sb.append(" WHERE a.res_type=5 AND a.res_url=?");
				if (aaForm.getDomainId() != -1) {
					sb.append(" AND c.domain_id=?");
				}
			}
			if ("chooseList".equals(aaForm.getView())) {
				sb.append(" FROM security_principal b JOIN userpass u ON b.short_path=u.user_id");
				if (aaForm.getDomainId() != -1) {
					sb.append(" JOIN domain_principal c ON c.principal_id=b.principal_id");
				}
				sb.append(" WHERE b.principal_type='U'");
				if (!ValidateUtil.isEmpty(aaForm.getSrchUserId())) {
					sb.append(" AND b.short_path LIKE '%"+escapeSql(aaForm.getSrchUserId())+"%'");
				}
				if (!ValidateUtil.isEmpty(aaForm.getSrchNmKor())) {
					sb.append(" AND u.nm_kor LIKE '%"+escapeSql(aaForm.getSrchNmKor())+"%'");
				}
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_permission a WHERE a.principal_id=b.principal_id AND a.res_type=5 AND a.res_url=?)");
				if (aaForm.getDomainId() != -1) {
					sb.append(" AND c.domain_id=?");
				}
			}
			sb.append(" ) r1 WHERE rnum BETWEEN "+srnum+" AND "+ernum);

			pstmt	= conn.prepareStatement(sb.toString());

			pstmt.setString(1, aaForm.getBoardId());
			if (aaForm.getDomainId() != -1) {
				pstmt.setLong(2, aaForm.getDomainId());
			}

			result	= pstmt.executeQuery();

			while (result.next()) {
				CodebaseVO cdVO = new CodebaseVO();

				idx = 1;
				// code holds the user id (short_path) and codeName the userpass name.
				++idx; cdVO.setCodeId(result.getString(idx));
				++idx; cdVO.setCode(result.getString(idx));
				++idx; cdVO.setCodeName(result.getString(idx));

				userList.add(cdVO);
			}

		} catch(Exception e) {
			logger.error("SecurityDAO.getBoardUserList", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			this.close(result);
			this.close(pstmt);
		}

		logger.info("END::SecurityDAO.getBoardUserList()");
		return userList;
	}

	/**
	 * USER-IP로부터 최근 게시글 등록 후 시간 얻기
	 *
	 * @param		boardId		게시판아이디
	 * @param		userId		사용자 ID
	 * @param		userIp		사용자 IP
	 * @param		connCtxt	Connection Context
	 * @return		int			마지막 작업후 지금까지의 시간(초)
	 */
	public int getDurationLastWrite(String boardId, String userId, String userIp, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::SecurityDAO.getDurationLastWrite()");
		Connection		conn	= null;
		PreparedStatement	pstmt	= null;
		ResultSet			result	= null;
		StringBuffer		sb		= new StringBuffer();

		int duration = 0;

		try {
			conn	= connCtxt.getConnection();

			sb.setLength(0);

			// Subtracts the chosen row's seconds since midnight from the current ones: 10:05:30 is
			// 36330 and 10:00:00 is 36000, giving 330. The same-day filter keeps both times on one
			// date.
			sb.append("SELECT TOP(1) ( CONVERT(INT,DATENAME(hh, GETDATE())) * 60 * 60");
			sb.append("       + CONVERT(INT,DATENAME(mi, GETDATE())) * 60");
			sb.append("       + CONVERT(INT,DATENAME(ss, GETDATE())))");
			sb.append("     - ( CONVERT(INT,DATENAME(hh, reg_datim)) * 60 * 60");
			sb.append("       + CONVERT(INT,DATENAME(mi, reg_datim)) * 60");
			sb.append("       + CONVERT(INT,DATENAME(ss, reg_datim)))");

			sb.append("  FROM action_hist");
			// Style 112 renders dates as yyyymmdd, so only history written today qualifies; with
			// no such row the method returns 0.
			sb.append(" WHERE CONVERT(VARCHAR(8),reg_datim,112) = CONVERT(VARCHAR(8),GETDATE(),112)");
			// With a null userId, rows match on IP alone; otherwise they match on either the same
			// IP or the same user id. Only action codes starting with 0 or 1 count, and TOP(1)
			// with reg_datim DESC picks the latest.
			if (userId == null) {
				sb.append(" AND user_ip = ?");
				sb.append(" AND (action_cd LIKE '0%' OR action_cd LIKE '1%')");
				sb.append(" ORDER BY reg_datim DESC");

				pstmt	= conn.prepareStatement(sb.toString());
				pstmt.setString(1, userIp);
			} else {
				sb.append(" AND ( user_ip = ? OR user_id = ? )");
				sb.append(" AND (action_cd LIKE '0%' OR action_cd LIKE '1%')");
				sb.append(" ORDER BY reg_datim DESC");

				pstmt	= conn.prepareStatement(sb.toString());
				pstmt.setString(1, userIp);
				pstmt.setString(2, userId);
			}

			result	= pstmt.executeQuery();

			// getInt reads the computed difference in whole seconds.
			if (result.next()) {
				duration = result.getInt(1);
			}

		} catch(Exception e) {
			logger.error("SecurityDAO.getDurationLastWrite", e);
			BaseException be = new BaseException("mm.error.sql.problem");
			throw be;
		} finally {
			this.close(result);
			this.close(pstmt);
		}

		logger.info("END::SecurityDAO.getDurationLastWrite()");
		return duration;
	}

    /**
     * 해당 Principal Type에 따른 Principal Name 리스트
     *
     * @param	        aaForm	        aaForm
     * @param	        connCtxt	    Connection Context
     * @return	        List            spList
     */
    public List getPrincipalNameList(AdminAuxilForm aaForm, ConnectionContext connCtxt) throws BaseException {
        logger.info("BEGIN::SecurityMssql.getPrincipalNameList()");
        List spList			            = new ArrayList();
        PreparedStatement pstmt	        = null;
        ResultSet rslt		            = null;
        StringBuffer sb		            = new StringBuffer();

        // pageNo -1 returns every match with no count; otherwise the defaults 1 and 5 are written
        // back and totalSize is set.
        boolean isNavi	= (aaForm.getPageNo() == -1 ? false : true);

        try {
            Connection conn = connCtxt.getConnection();
            int srnum		= 0;
            int ernum		= 0;

            int idx = 0;

            if (isNavi) {
                if (aaForm.getPageNo() == 0) {
                    aaForm.setPageNo(1);
                }
                if (aaForm.getPageSize() == 0) {
                    aaForm.setPageSize(5);
                }

                srnum	= (aaForm.getPageNo() == 1) ? 1:aaForm.getPageNo() * aaForm.getPageSize() - aaForm.getPageSize() + 1;
                ernum	= srnum + aaForm.getPageSize()-1;

				sb.append("SELECT COUNT(a.principal_id)");
	    		sb.append(" FROM security_principal a");

				// For prinType U the domain filter goes through domain_principal; for every other
				// type it uses the principal's own domain_id.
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
					// Search text is bound as a parameter and wrapped in % by SQL + concatenation,
					// so % or _ inside it still act as LIKE wildcards.
					sb.append(" AND a.short_path like '%' + ? + '%' ");
				}

				if (!StringUtil.isEmpty(aaForm.getSrchPrincipalName())) {
					sb.append(" AND a.principal_name like '%' + ? + '%' ");
				}

                pstmt = conn.prepareStatement(sb.toString());

				// Binding order mirrors the append order: type, domain (when not -1), short_path
				// text, name text. The list query then adds srnum and ernum.
				idx = 0;
				++idx; pstmt.setString(idx, aaForm.getPrinType());
				if (aaForm.getDomainId() != -1) {
					++idx; pstmt.setLong(idx, aaForm.getDomainId());
				}

				if (!StringUtil.isEmpty(aaForm.getSrchShortPath())) {
					++idx; pstmt.setString(idx, aaForm.getSrchShortPath());
				}
				if (!StringUtil.isEmpty(aaForm.getSrchPrincipalName())) {
					++idx; pstmt.setString(idx, aaForm.getSrchPrincipalName());
				}

				// The count uses the same filters as the list, so totalSize matches the rows that
				// paging covers.
				rslt = pstmt.executeQuery();
				if (rslt.next()) {
					aaForm.setTotalSize(rslt.getInt(1));
				}
                rslt.close();
				pstmt.close();
	    	}

			sb.setLength(0);
			if (isNavi) {
				sb.append("SELECT r1.* FROM");
				sb.append(" ( ");
			}

    		// Rows are numbered by principal_name, so pages follow name order.
    		sb.append("SELECT ROW_NUMBER() OVER(ORDER BY a.principal_name) AS rnum, a.principal_id, a.short_path, a.principal_name");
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
				sb.append(" AND a.short_path like '%' + ? + '%' ");
			}

			if (!StringUtil.isEmpty(aaForm.getSrchPrincipalName())) {
				sb.append(" AND a.principal_name like '%' + ? + '%' ");
			}

			if (isNavi) {
				sb.append(" ) r1 WHERE r1.rnum BETWEEN ? AND ?");
			}

			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());

			idx = 0;
			++idx; pstmt.setString(idx, aaForm.getPrinType());
			if (aaForm.getDomainId() != -1) {
				++idx; pstmt.setLong(idx, aaForm.getDomainId());
			}

			if (!StringUtil.isEmpty(aaForm.getSrchShortPath())) {
				++idx; pstmt.setString(idx, aaForm.getSrchShortPath());
			}

			if (!StringUtil.isEmpty(aaForm.getSrchPrincipalName())) {
				++idx; pstmt.setString(idx, aaForm.getSrchPrincipalName());
			}

			if (isNavi) {
				++idx; pstmt.setInt(idx, srnum);
				++idx; pstmt.setInt(idx, ernum);
			}

            rslt = pstmt.executeQuery();
    		while(rslt.next()) {
    			CodebaseVO spVO	= new CodebaseVO();
    			// codeId repeats the requested type, and principal_id, short_path and
    			// principal_name go to code, codeName and remark; this layout differs from the
    			// grade mapping lists.
    			spVO.setCodeId(aaForm.getPrinType());
    			spVO.setCode(rslt.getString("principal_id"));
    			spVO.setCodeName(rslt.getString("short_path"));
    			spVO.setRemark(rslt.getString("principal_name"));

    			spList.add(spVO);
    		}

        } catch (Exception e) {
            logger.error("Error at SecurityMssql.getPrincipalNameList", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            this.close(rslt);
            this.close(pstmt);
        }
        logger.info("END::SecurityMssql.getPrincipalNameList()");
        return spList;

    }

	/**
	 * 관리자 지정으로 사용할 유저의 리스트 출력
	 *
	 * @param		aaForm		MM 의 공통 폼
	 * @param		connCtxt	Connection Context
	 * @return		List			관리자 지정으로 사용될 사용자 리스트
	 */
	public List getUserAdminList(AdminAuxilForm aaForm, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::SecurityDAO.getUserAdminList()");
		PreparedStatement	pstmt	= null;
		ResultSet			result	= null;
		List userList					= new ArrayList();
		StringBuffer		sb		= new StringBuffer();

		try {
			int srnum	= 0;
			int ernum	= 0;

			// 페이징 처리
			if (aaForm.getPageNo() == 0) {
				aaForm.setPageNo(1);
			}

			// The default page size here is 10, not 5.
			if (aaForm.getPageSize() == 0) {
				aaForm.setPageSize(10);
			}

			// 시작 record number
			srnum	= (aaForm.getPageNo() == 1) ? 1:aaForm.getPageNo() * aaForm.getPageSize() - aaForm.getPageSize() + 1;
			// 마지막 record number
			ernum	= srnum + aaForm.getPageSize()-1;

			// 총 레코드 건수 얻기
			sb.append("SELECT COUNT(a.principal_id)");
			sb.append(" FROM (security_principal a JOIN userpass b ON b.user_id=a.short_path)");
			if (aaForm.getDomainId() != -1) {
				sb.append(" JOIN domain_principal c ON c.principal_id=a.principal_id");
			}
			sb.append(" WHERE a.principal_type='U'");
			if (!ValidateUtil.isEmpty(aaForm.getSrchUserId())) {
				sb.append(" AND b.user_id LIKE '%"+escapeSql(aaForm.getSrchUserId())+"%'");
			}
			// Without a name search, nm_kor LIKE '%' is still added, and under SQL rules it leaves
			// out users whose nm_kor is NULL.
			if (!ValidateUtil.isEmpty(aaForm.getSrchNmKor())) {
				sb.append(" AND b.nm_kor LIKE '%"+escapeSql(aaForm.getSrchNmKor())+"%'");
			} else {
				sb.append(" AND b.nm_kor LIKE '%'");
			}
			if (aaForm.getDomainId() != -1) {
				// The domain id is inlined as a number, so the count query has no placeholders at
				// all.
				sb.append(" AND c.domain_id="+aaForm.getDomainId());
			}

			pstmt	= connCtxt.getConnection().prepareStatement(sb.toString());
			result	= pstmt.executeQuery();

			// The form's totalSize comes from this count, taken before the page query runs.
			if (result.next()) {
				aaForm.setTotalSize(result.getInt(1));
			}
			result.close();
			pstmt.close();

			// 사용자 리스트를 얻기 위한 쿼리
			String indexStr	= " ORDER BY a.short_path";
			// srchOrder chooses the numbering order: NMKOR by name ascending, REGDATIM by
			// reg_datim newest first, and anything else by user id (short_path).
			if ("NMKOR".equals(aaForm.getSrchOrder())) {
				indexStr	= " ORDER BY nm_kor ASC";
			} else if ("REGDATIM".equals(aaForm.getSrchOrder())) {
				indexStr	= " ORDER BY reg_datim DESC";
			}

			sb.setLength(0);
			sb.append("SELECT r1.* FROM ( ");
			// TOP(?) takes ernum and the outer BETWEEN takes srnum and ernum, which is why ernum
			// is bound twice.
			sb.append("SELECT TOP(?) ROW_NUMBER() OVER("+indexStr+") AS rnum, a.short_path, b.nm_kor");
			sb.append(" FROM (security_principal a JOIN userpass b ON b.user_id=a.short_path)");

			if (aaForm.getDomainId() != -1) {
				sb.append(" JOIN domain_principal c ON c.principal_id=a.principal_id");
			}
			sb.append(" WHERE principal_type='U'");

			if (!ValidateUtil.isEmpty(aaForm.getSrchUserId())) {
				sb.append(" AND b.user_id LIKE '%"+escapeSql(aaForm.getSrchUserId())+"%'");
			}
			if (!ValidateUtil.isEmpty(aaForm.getSrchNmKor())) {
				sb.append(" AND b.nm_kor LIKE '%"+escapeSql(aaForm.getSrchNmKor())+"%'");
			} else {
				sb.append(" AND b.nm_kor LIKE '%'");
			}
			if (aaForm.getDomainId() != -1) {
				sb.append(" AND c.domain_id="+aaForm.getDomainId());
			}
			sb.append(" ) r1");
			sb.append(" WHERE r1.rnum BETWEEN ? AND ?");

			logger.info(sb.toString());

			pstmt	= connCtxt.getConnection().prepareStatement(sb.toString());

			int idx = 0;
			++idx; pstmt.setInt(idx, ernum);
			++idx; pstmt.setInt(idx, srnum);
			++idx; pstmt.setInt(idx, ernum);

			result	= pstmt.executeQuery();

			while (result.next()) {
				CodebaseVO codeVO	= new CodebaseVO();

				idx = 0;
				// Columns are rnum, short_path and nm_kor, so codeId holds the row number, code
				// the user id and codeName the name.
				++idx; codeVO.setCodeId(result.getString(idx));
				++idx; codeVO.setCode(result.getString(idx));
				++idx; codeVO.setCodeName(result.getString(idx));

				userList.add(codeVO);
			}

		} catch (Exception e) {
			logger.error("SecurityDAO.getUserAdminList()", e);
			BaseException be = new BaseException("mm.error.sql.problem");
			throw be;
		} finally {
			this.close(pstmt);
			this.close(result);
		}
		logger.info("END::SecurityDAO.getUserAdminList()");

		return userList;
	}

	/**
	 * 유저 리스트 얻기
	 *
	 * [기능]
	 * DB로부터 유저 리스트를 얻는다.
	 *
	 * @param		apForm	Poll Admin Form
	 * @param		connCtxt	Connection context
	 * @return		List	유저 리스트할 출력할 유저 객체 bean Collection(ArrayList ...)
	 * @throws		BaseException
	 */
	public List getUserAdminList(AdminPollForm apForm, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::SecurityDAO.getUserList()");

		PreparedStatement pstmt	= null;
		ResultSet result		= null;
		ArrayList userList		= new ArrayList();
		StringBuffer sb			= new StringBuffer();

		try
		{
			// 페이징 파라미터
			int srnum	= 0;
			int ernum	= 0;

			// 페이징 처리
			if (apForm.getPageNo() == 0) {
				apForm.setPageNo(1);
			}

			if (apForm.getPageSize() == 0) {
				apForm.setPageSize(10);
			}

			// 시작 record number
			srnum	= (apForm.getPageNo() == 1) ? 1:apForm.getPageNo() * apForm.getPageSize() - apForm.getPageSize() + 1;
			// 마지막 record number
			ernum	= srnum + apForm.getPageSize()-1;

			// 게시판에 매핑된 롤 아이디 목록 문자열 얻기
			// (예) 1001, 1002, 1003
			String strRoleBuf = getRoleInStr(apForm.getBoardId(), connCtxt);
			// strRoleBuf is spliced into IN (...) lists, so it must be a comma-separated list of
			// role ids. boardId is escaped and spliced into the grade path /PT<boardId>/D.
			String boardId = escapeSql(apForm.getBoardId());

			// 리스트 총갯수를 얻게 위한 쿼리
			sb.append("SELECT COUNT(short_path)");
			sb.append(" FROM security_principal, userpass");
			sb.append(" WHERE principal_type='U' AND short_path=user_id");
			// 참여 대상 유저: D 등급 및 롤에 매핑된 사용자와 그룹의 사용자
			if ("D".equals(apForm.getPollPartType())) {
				// Poll part type D limits users to those tied to the board's D grade directly,
				// through a group mapped to that grade, through a group holding a role in
				// strRoleBuf, or by holding such a role directly.
				sb.append(" AND principal_id IN");
				sb.append(" ( SELECT user_id FROM security_grade_user");
					sb.append(" WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path='/PT"+boardId+"/D')");
				sb.append(" UNION");
				sb.append(" SELECT user_id FROM security_user_group");
				sb.append(" WHERE group_id IN (SELECT group_id FROM security_grade_group");
					sb.append(" WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path='/PT"+boardId+"/D'))");
				sb.append(" OR group_id IN (SELECT group_id FROM security_group_role WHERE role_id IN ("+strRoleBuf+"))");
				sb.append(" UNION");
				sb.append(" SELECT user_id FROM security_user_role");
				sb.append(" WHERE role_id IN ("+strRoleBuf+") ");
				sb.append("     )");
			}
			// Only null skips the id filter here; an empty string becomes LIKE '%%', which matches
			// every non-null user_id.
			if (apForm.getSrchUserId() != null) {
				sb.append(" AND user_id like '%"+escapeSql(apForm.getSrchUserId())+"%'");
			}
			// As in the other user list, the LIKE '%' fallback leaves out users whose nm_kor is
			// NULL.
			if (apForm.getSrchNmKor() != null) {
				sb.append(" AND nm_kor like '%"+escapeSql(apForm.getSrchNmKor())+"%'");
			} else {
				sb.append(" AND nm_kor like '%'");
			}

			pstmt	= connCtxt.getConnection().prepareStatement(sb.toString());
			result	= pstmt.executeQuery();

			// totalSize is taken from this count, which has no poll-response filter.
			if (result.next()) {
				apForm.setTotalSize(result.getInt(1));
			}
			result.close();
			pstmt.close();

			// 정렬 기준
			String indexStr	= "ORDER BY a.short_path";
			// Sort choices are NMKOR by name, REGDATIM by reg_datim ascending, and otherwise by
			// user id.
			if ("NMKOR".equals(apForm.getSrchOrder())) {
				indexStr	= "ORDER BY b.nm_kor";
			} else if ("REGDATIM".equals(apForm.getSrchOrder())) {
				indexStr	= "ORDER BY b.reg_datim";
			}

			// 폴 결과 조회(rsltX)인 경우 페이징 없이 설문에 응답한 사용자만 얻음
			sb.setLength(0);
			// For view rsltX the query is neither wrapped nor paged and has no placeholders, and
			// it returns every eligible user with a bltn_poll_rslt row for this board. The
			// totalSize counted above does not apply that response filter.
			if (!"rsltX".equals(apForm.getView())) {
				sb.append("SELECT r1.* FROM (");
				sb.append(" SELECT TOP(?) ROW_NUMBER() OVER("+indexStr+")");
			} else {
				sb.append(" SELECT ROW_NUMBER() OVER("+indexStr+")");
			}
			sb.append(" AS rnum, a.short_path, b.nm_kor");
			sb.append(" FROM security_principal a, userpass b");
			sb.append(" WHERE");
			sb.append(" a.principal_type='U' AND a.short_path=b.user_id");

			// 참여 대상 유저: D 등급 및 롤에 매핑된 사용자와 그룹의 사용자
			if ("D".equals(apForm.getPollPartType())) {
				sb.append(" AND principal_id IN");
				sb.append(" ( SELECT user_id FROM security_grade_user");
					sb.append(" WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path='/PT"+boardId+"/D')");
				sb.append(" UNION");
				sb.append(" SELECT user_id FROM security_user_group");
				sb.append(" WHERE group_id IN (SELECT group_id FROM security_grade_group");
					sb.append(" WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path='/PT"+boardId+"/D'))");
				sb.append(" OR group_id IN (SELECT group_id FROM security_group_role WHERE role_id IN ("+strRoleBuf+"))");
				sb.append(" UNION");
				sb.append(" SELECT user_id FROM security_user_role");
				sb.append(" WHERE role_id IN ("+strRoleBuf+") ");
				sb.append("     )");
			}

			if (apForm.getSrchUserId() != null) {
				sb.append(" AND b.user_id like '%"+escapeSql(apForm.getSrchUserId())+"%'");
			}
			if (apForm.getSrchNmKor() != null) {
				sb.append(" AND b.nm_kor like '%"+escapeSql(apForm.getSrchNmKor())+"%'");
			} else {
				sb.append(" AND b.nm_kor like '%'");
			}

			if ("rsltX".equals(apForm.getView())) {
				// Keeps only users who have at least one poll result row on this board, matched by
				// user_id.
				sb.append(" AND EXISTS (SELECT poll_seq FROM bltn_poll_rslt s1a WHERE s1a.board_id='"+boardId+"' AND s1a.user_id=b.user_id)");
			}

			if (!"rsltX".equals(apForm.getView())) {
				sb.append(" ) r1");
				sb.append(" WHERE r1.rnum BETWEEN ? AND ?");
			}

			logger.info(sb.toString());

			pstmt	= connCtxt.getConnection().prepareStatement(sb.toString());

			// Bound only in the paged form, in the order TOP, BETWEEN low bound, BETWEEN high
			// bound.
			if (!"rsltX".equals(apForm.getView())) {
				int idx = 0;
				++idx; pstmt.setInt(idx, ernum);
				++idx; pstmt.setInt(idx, srnum);
				++idx; pstmt.setInt(idx, ernum);
			}

			result	= pstmt.executeQuery();

			// resultSize counts the rows actually returned; a last page of size 10 holding three
			// users gives 3, while totalSize keeps the full count.
			int resultSize	= 0;
			while (result.next()) {
				++resultSize;
				CodebaseVO codeVO	= new CodebaseVO();
				// codeId carries rnum, read by column name as a string.
				codeVO.setCodeId(result.getString("rnum"));
				codeVO.setCode(result.getString("short_path"));
				codeVO.setCodeName(result.getString("nm_kor"));
				userList.add(codeVO);
			}
			// Written back to the form after the loop, so it is set even when no row is returned
			// (0).
			apForm.setResultSize(resultSize);

		} catch (Exception e) {
			logger.error("SecurityDAO.getUserList()", e);
			BaseException be = new BaseException("mm.error.sql.problem");
			throw be;
		} finally {
			this.close(pstmt);
			this.close(result);
		}
		logger.info("END::SecurityDAO.getUserList()");

		return userList;
	}

}
