/*
 * PostgreSQL data access for board security: it lists user, role, group and grade principals and
 * maintains the lettered grades stored in security_principal and its link tables. Most list
 * methods run two statements on the connection taken from the ConnectionContext. The first is a
 * COUNT that writes the unpaged total into the form. The second numbers rows with ROW_NUMBER and
 * keeps one page, returning each row as a CodebaseVO. The form is both input and output: page
 * defaults are written back into it along with the totals. On any failure the cause is logged and
 * a BaseException carrying only a message key is thrown; statements and result sets are released
 * through the inherited close helpers.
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
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SecurityPostgresql extends AbstractSecurityDAO {
	/**
	 * Per-instance logger named after the runtime class; every method logs BEGIN and END at info
	 * and the caught exception at error before converting it.
	 */
	private Log logger = LogFactory.getLog(this.getClass());

	@Override
	public List getBoardUserList(AdminAuxilForm aaForm, ConnectionContext connCtxt) throws BaseException {

		// Returns one page of user principals measured against one board's permissions. With view
		// "existList" it lists users that hold a res_type 5 permission whose res_url equals the
		// form's board id. With "chooseList" it lists 'U' principals that hold no such permission,
		// optionally narrowed by user id text, Korean name text and domain. Each VO holds
		// principal_id as codeId, short_path as code and nm_kor as codeName.
		logger.info("BEGIN::SecurityDAO.getBoardUserList()");

		Connection 		conn 	= null;
		PreparedStatement 	pstmt 	= null;
		ResultSet 		result 	= null;

		StringBuffer sb = new StringBuffer();
		List userList = new ArrayList();
		int idx = 0;
		int srnum =	0;
		int ernum = 0;

		// A page number or size of zero means unset; the defaults 1 and 5 are written back into
		// the form so the caller sees the values actually used.
		if (aaForm.getPageNo() == 0){
			aaForm.setPageNo(1);
		}
		if (aaForm.getPageSize() == 0){
			aaForm.setPageSize(5);
		}

		// Computes the 1-based inclusive row window of the page. Example: page 3 of size 5 gives
		// 3*5-5+1 = 11 and an end of 11+5-1 = 15. Page 1 gives rows 1 to 5, the same result the
		// general formula would produce.
		srnum =	(aaForm.getPageNo() == 1)? 1    : (aaForm.getPageNo()* aaForm.getPageSize()) - aaForm.getPageSize() + 1;
		ernum = srnum + aaForm.getPageSize() - 1;

		try {

			// The connection belongs to the context and is not closed here; only statements and
			// result sets are released.
			conn = connCtxt.getConnection();

			// The count uses the same FROM and WHERE as the page query but no row window, so
			// totalSize is the number of matches across all pages.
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
				// A domain id of -1 means no domain filter; any other value adds the
				// domain_principal join here and its placeholder at the end of the WHERE clause.
				if (aaForm.getDomainId() != -1L)
					sb.append(" JOIN domain_principal c ON c.principal_id=b.principal_id");
				sb.append(" WHERE b.principal_type='U'");

				if (! ValidateUtil.isEmpty(aaForm.getSrchUserId())) {
					// The search text is bound as a parameter and wrapped in % by SQL
					// concatenation, so it matches anywhere in the value; any % or _ inside the
					// text still act as LIKE wildcards.
					sb.append(" AND b.short_path LIKE '%' || ? || '%'");
				}
				if (! ValidateUtil.isEmpty(aaForm.getSrchNmKor())) {
					sb.append(" AND u.nm_kor LIKE '%' || ? || '%'");
				}
				// NOT EXISTS keeps only users without a res_type 5 permission for this board, so
				// the list offers only users who can still be added.
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_permission a WHERE a.principal_id=b.principal_id AND a.res_type=5 AND a.res_url=?)");
				if (aaForm.getDomainId() != -1L)
					sb.append(" AND c.domain_id=?");
			}

			pstmt = conn.prepareStatement(sb.toString());
			// Parameters are bound in the order their placeholders appear: user id text, name
			// text, board id, then domain id. Each bind uses the same test as the append above it;
			// if the two drift apart, every later index shifts.
			idx = 0;
			if ("chooseList".equals(aaForm.getView())) {
				if (! ValidateUtil.isEmpty(aaForm.getSrchUserId()))
					pstmt.setString(++idx, aaForm.getSrchUserId());
				if (! ValidateUtil.isEmpty(aaForm.getSrchNmKor()))
					pstmt.setString(++idx, aaForm.getSrchNmKor());
			}
			pstmt.setString(++idx, aaForm.getBoardId());
			if ("chooseList".equals(aaForm.getView()) && aaForm.getDomainId() != -1L) {
				pstmt.setLong(++idx, aaForm.getDomainId());
			}
			result = pstmt.executeQuery();
			if (result.next()) {
				aaForm.setTotalSize(result.getInt(1));
			}
			// These are closed here because both variables are reassigned for the page query, and
			// the finally block only sees the last objects assigned.
			result.close();
			pstmt.close();

			// The page query wraps the same filter in a subquery that ranks rows by short_path,
			// and the outer filter keeps ranks srnum to ernum. Both bounds are ints computed above
			// and are written into the SQL text rather than bound.
			sb.setLength(0);
			sb.append("SELECT r1.* FROM (");
			sb.append(" SELECT ROW_NUMBER() OVER(ORDER BY b.short_path) AS rnum, b.principal_id, b.short_path, u.nm_kor");
			if ("existList".equals(aaForm.getView())) {
				sb.append(" FROM (security_permission a");
				sb.append(" JOIN security_principal b ON b.principal_type='U' AND b.principal_id=a.principal_id)");
				sb.append(" JOIN userpass u ON u.user_id=b.short_path");
				sb.append(" WHERE a.res_type=5 AND a.res_url=?");
			}
			if ("chooseList".equals(aaForm.getView())) {
				sb.append(" FROM security_principal b JOIN userpass u ON b.short_path=u.user_id");
				if (aaForm.getDomainId() != -1L)
					sb.append(" JOIN domain_principal c ON c.principal_id=b.principal_id");
				sb.append(" WHERE b.principal_type='U'");

				if (! ValidateUtil.isEmpty(aaForm.getSrchUserId())) {
					sb.append(" AND b.short_path LIKE '%' || ? || '%'");
				}
				if (! ValidateUtil.isEmpty(aaForm.getSrchNmKor())) {
					sb.append(" AND u.nm_kor LIKE '%' || ? || '%'");
				}
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_permission a WHERE a.principal_id=b.principal_id AND a.res_type=5 AND a.res_url=?)");
				if (aaForm.getDomainId() != -1L)
					sb.append(" AND c.domain_id=?");
			}
			sb.append(" ) r1 WHERE rnum BETWEEN " + srnum + " AND " + ernum);

			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			if ("chooseList".equals(aaForm.getView())) {
				if (! ValidateUtil.isEmpty(aaForm.getSrchUserId()))
					pstmt.setString(++idx, aaForm.getSrchUserId());
				if (! ValidateUtil.isEmpty(aaForm.getSrchNmKor()))
					pstmt.setString(++idx, aaForm.getSrchNmKor());
			}
			pstmt.setString(++idx, aaForm.getBoardId());
			if ("chooseList".equals(aaForm.getView()) && aaForm.getDomainId() != -1L)
				pstmt.setLong(++idx, aaForm.getDomainId());


			result = pstmt.executeQuery();
			while (result.next()) {
				CodebaseVO cdVO = new CodebaseVO();
				// Column 1 is rnum and is skipped: starting at 1 and pre-incrementing reads
				// columns 2, 3 and 4, which are principal_id, short_path and nm_kor.
				idx = 1;
				cdVO.setCodeId(result.getString(++idx));
				cdVO.setCode(result.getString(++idx));
				cdVO.setCodeName(result.getString(++idx));
				userList.add(cdVO);
			}
		}
		catch (Exception e) {
			logger.error("SecurityDAO.getBoardUserList", e);
			// Only the message key reaches the caller; the original exception is passed to the log
			// alone.
			throw new BaseException("mm.error.sql.problem");
		}
		finally {
			close(result);
			close(pstmt);
		}

		logger.info("END::SecurityDAO.getBoardUserList()");
		return userList;
	}

	/**
	 * 권한을 DOMAIN의 LEVEL\ 순서대로 출력한다.
	 * SELECT 주요 COLUMN : PRINCIPAL ID, GRADE(CODE), PRINCIPAL NAME(CODE NAME), REMARK(설명)
	 */
	@Override
	public List getGradeList(AdminAuxilForm aaForm, ConnectionContext connCtxt) throws BaseException {

		// Lists grade principals, type lowercase 'g', whose short_path lies under
		// "/"+gradePrefix+"/", ordered by short_path. Each VO holds principal_id, the grade
		// letter, name, description and principal_info01 (as codeTag2). A page number of -1 turns
		// paging off: the count is skipped, totalSize is left untouched and every matching row is
		// returned.
		logger.info("BEGIN::SecurityDAO.getGradeList()");

		Connection 		conn 	= null;
		PreparedStatement 	pstmt 	= null;
		ResultSet 		rslt 	= null;

		// Only -1 disables paging; 0 still pages and is replaced by the default page 1 below.
		boolean isNavi = (aaForm.getPageNo() != -1);
		List ownGradeList = new ArrayList();

		try {
			conn = connCtxt.getConnection();

			int srnum =	0;
			int ernum = 0;

			if (isNavi) {
				if (aaForm.getPageNo() == 0) {
					aaForm.setPageNo(1);
				}
				if(aaForm.getPageSize() == 0) {
					aaForm.setPageSize(5);
				}
				srnum =	(aaForm.getPageNo() == 1)? 1    : (aaForm.getPageNo()* aaForm.getPageSize()) - aaForm.getPageSize() + 1;
				ernum = srnum + aaForm.getPageSize() - 1;

				pstmt = conn.prepareStatement("SELECT COUNT(principal_id) FROM security_principal WHERE principal_type='g' AND short_path LIKE ?");
				// Example: a prefix of AB gives the pattern "/AB/%", which matches every path
				// below that prefix.
				pstmt.setString(1, "/" + aaForm.getGradePrefix() + "/%");
				rslt = pstmt.executeQuery();
				if (rslt.next()) {
					aaForm.setTotalSize(rslt.getInt(1));
				}
				rslt.close();
				pstmt.close();
			}

			StringBuffer sb = new StringBuffer();

			if (isNavi) {
				sb.append("SELECT r1.* FROM");
				sb.append(" ( ");
			}
			// SUBSTR starting at LENGTH returns the last character, so "/AB/D" yields grade "D".
			// setBoardGrade keeps each grade keyed by that single trailing letter.
			sb.append("SELECT ROW_NUMBER() OVER(ORDER BY short_path) AS rnum, principal_id, SUBSTR(short_path, LENGTH(short_path)) grade, principal_name, principal_desc, principal_info01");
			sb.append(" FROM security_principal");
			sb.append(" WHERE principal_type='g' AND short_path LIKE ?");
			if (isNavi) {
				// Unlike most methods here, the row window is bound as two parameters after the
				// prefix pattern.
				sb.append(" ) r1 WHERE r1.rnum BETWEEN ? AND ?");
			}

			pstmt = conn.prepareStatement(sb.toString());
			int idx = 0;
			pstmt.setString(++idx, "/" + aaForm.getGradePrefix() + "/%");
			if (isNavi) {
				pstmt.setInt(++idx, srnum);
				pstmt.setInt(++idx, ernum);
			}
			rslt = pstmt.executeQuery();
			while (rslt.next()) {
				CodebaseVO cdVO = new CodebaseVO();
				// Columns are read by name, so the rnum column is ignored.
				cdVO.setCodeId(rslt.getString("principal_id"));
				cdVO.setCode(rslt.getString("grade"));
				cdVO.setCodeName(rslt.getString("principal_name"));
				cdVO.setRemark(rslt.getString("principal_desc"));
				cdVO.setCodeTag2(rslt.getString("principal_info01"));
				ownGradeList.add(cdVO);
			}
		}
		catch (Exception e) {
			logger.error("SecurityDAO.getGradeList()", e);

			throw new BaseException("mm.error.sql.problem");
		}
		finally {
			close(rslt);
			close(pstmt);
		}

		logger.info("END::SecurityDAO.getGradeList()");
		return ownGradeList;
	}

	/**
	 * 마지막 접속으로부터 수행시까지의 시간데이터를 조회한다.
	 */
	@Override
	public int getDurationLastWrite(String boardId, String userId, String userIp, ConnectionContext connCtxt) throws BaseException {

		// Returns the whole seconds since the latest action_hist row for this caller whose
		// action_cd starts with 0 or 1. The caller is matched by IP alone, or by IP or user id
		// when a user id is given.
		logger.info("BEGIN::SecurityDAO.getDurationLastWrite()");

		Connection 		conn 	= null;
		PreparedStatement 	pstmt 	= null;
		ResultSet 		result 	= null;

		StringBuffer 		sb 		= new StringBuffer();
		int duration = 0;

		try {
			conn = connCtxt.getConnection();

			sb.setLength(0);
			// The result is whole seconds since the latest matching action, counted across days.
			// Example: 10:00:30 minus 09:59:00 on the same day gives 90.
			sb.append("SELECT CAST(FLOOR(EXTRACT(EPOCH FROM (cur_datim - reg_datim))) AS INTEGER)");
			// An aggregate without GROUP BY always yields exactly one row. When nothing matches,
			// MAX is NULL, so the difference is NULL and getInt returns 0; a caller with no
			// history therefore gets a duration of 0.
			sb.append("  FROM ( SELECT CURRENT_TIMESTAMP cur_datim, MAX(reg_datim) reg_datim FROM action_hist");
			// A null userId leaves one placeholder (the IP); otherwise the filter matches either
			// the IP or the user id and needs two.
			if (userId == null) {
				sb.append(" WHERE user_ip=?");
			}else {
				sb.append(" WHERE (user_ip=? OR user_id=?)");
			}
			sb.append(" AND (action_cd LIKE '0%' OR action_cd LIKE '1%')");
			sb.append(" ) a ");
			if (userId == null) {
				// The number of bound values follows the same null test that chose the WHERE
				// clause.
				pstmt = conn.prepareStatement(sb.toString());
				pstmt.setString(1, userIp);
			}else {
				pstmt = conn.prepareStatement(sb.toString());
				pstmt.setString(1, userIp);
				pstmt.setString(2, userId);
			}
			result = pstmt.executeQuery();
			if (result.next())
				duration = result.getInt(1);
		}
		catch (Exception e) {
			logger.error("SecurityDAO.getDurationLastWrite", e);
			BaseException be = new BaseException("mm.error.sql.problem");
			throw be;
		}
		finally {
			close(result);
			close(pstmt);
		}

		logger.info("END::SecurityDAO.getDurationLastWrite()");
		return duration;
	}

	/**
	 * 권한에 설정된 role 정보를 불러옴
	 */
	@Override
	public List getGradeRoleList(AdminAuxilForm aaForm, ConnectionContext connCtxt)	throws BaseException {

		// Returns one page of role principals (type 'R') relative to the grade whose id is in
		// selGradeId. "existList" gives roles already linked in security_grade_role. "chooseList"
		// gives roles not yet linked, optionally narrowed by path text, name text and domain. Each
		// VO holds principal_id, short_path and principal_name.
		logger.info("BEGIN::SecurityDAO.getGradeRoleList()");

		Connection 		conn 	= null;
		PreparedStatement 	pstmt 	= null;
		ResultSet 		result 	= null;

		StringBuffer sb = new StringBuffer();
		List roleList = new ArrayList();
		int idx = 0;
		int srnum =	0;
		int ernum = 0;

		if (aaForm.getPageNo() == 0){
			aaForm.setPageNo(1);
		}
		if (aaForm.getPageSize() == 0){
			aaForm.setPageSize(5);
		}

		srnum =	(aaForm.getPageNo() == 1)? 1    : (aaForm.getPageNo()* aaForm.getPageSize()) - aaForm.getPageSize() + 1;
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
				// A search field counts as set only when it is non-null and non-empty, and the
				// bind step must apply the same test so that the placeholder positions stay
				// aligned.
				if(aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0) {
					sb.append(" AND b.short_path LIKE '%' || ? || '%'");
				}
				if(aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0) {
					sb.append(" AND b.principal_name LIKE '%' || ? || '%'");
				}
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_grade_role a WHERE a.grade_id=? AND a.role_id=b.principal_id)");
				if (aaForm.getDomainId() != -1L)
					sb.append(" AND b.domain_id=?");
			}

			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			if ("chooseList".equals(aaForm.getView())) {
				if(aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0)
					pstmt.setString(++idx, aaForm.getSrchShortPath());
				if(aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0)
					pstmt.setString(++idx, aaForm.getSrchPrincipalName());
			}
			// selGradeId must hold a decimal long; a null or non-numeric value throws here, and
			// the generic catch turns it into the SQL problem key.
			pstmt.setLong(++idx, Long.parseLong(aaForm.getSelGradeId()));
			if ("chooseList".equals(aaForm.getView()) && aaForm.getDomainId() != -1L)
				pstmt.setLong(++idx, aaForm.getDomainId());
			result = pstmt.executeQuery();
			if (result.next()) {
				aaForm.setTotalSize(result.getInt(1));
			}
			result.close();
			pstmt.close();

			sb.setLength(0);
			sb.append("SELECT r1.* FROM (");
			sb.append(" SELECT ROW_NUMBER() OVER(ORDER BY b.short_path) AS rnum, b.principal_id, b.short_path, b.principal_name");
			if ("existList".equals(aaForm.getView())) {
				sb.append(" FROM security_grade_role a JOIN security_principal b");
				sb.append(" ON a.role_id=b.principal_id");
				sb.append(" WHERE a.grade_id=?");
			}
			if ("chooseList".equals(aaForm.getView())) {
				sb.append(" FROM security_principal b");
				sb.append(" WHERE b.principal_type='R'");

				if (! ValidateUtil.isEmpty(aaForm.getSrchShortPath())) {
					sb.append(" AND b.short_path LIKE '%' || ? || '%'");
				}
				if (! ValidateUtil.isEmpty(aaForm.getSrchPrincipalName())) {
					sb.append(" AND b.principal_name LIKE '%' || ? || '%'");
				}
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_grade_role a WHERE a.grade_id=? AND a.role_id=b.principal_id)");
				if (aaForm.getDomainId() != -1L)
					sb.append(" AND b.domain_id=?");
			}
			sb.append(" ) r1 WHERE rnum BETWEEN " + srnum + " AND " + ernum);

			// Binding order repeats the count query: path text, name text, grade id, then domain
			// id when one is set.
			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			if ("chooseList".equals(aaForm.getView())) {
				if (! ValidateUtil.isEmpty(aaForm.getSrchShortPath()))
					pstmt.setString(++idx, aaForm.getSrchShortPath());
				if (! ValidateUtil.isEmpty(aaForm.getSrchPrincipalName()))
					pstmt.setString(++idx, aaForm.getSrchPrincipalName());
			}
			pstmt.setLong(++idx, Long.parseLong(aaForm.getSelGradeId()));
			if ("chooseList".equals(aaForm.getView()) && aaForm.getDomainId() != -1L)
				pstmt.setLong(++idx, aaForm.getDomainId());

			result = pstmt.executeQuery();
			while (result.next()) {
				CodebaseVO cdVO = new CodebaseVO();
				// Same column layout as the other paged lists: rnum is skipped, then principal_id,
				// short_path and principal_name are read.
				idx = 1;
				cdVO.setCodeId(result.getString(++idx));
				cdVO.setCode(result.getString(++idx));
				cdVO.setCodeName(result.getString(++idx));
				roleList.add(cdVO);
			}
		}
		catch (Exception e) {
			logger.error("SecurityDAO.getGradeRoleList", e);
			throw new BaseException("mm.error.sql.problem");
		}
		finally {
			close(result);
			close(pstmt);
		}

		logger.info("END::SecurityDAO.getGradeRoleList()");
		return roleList;
	}

	/**
	 * 권한에 설정된 그룹 정보를 불러옴
	 */
	@Override
	public List getGradeGroupList(AdminAuxilForm aaForm, ConnectionContext connCtxt) throws BaseException {

		// Same flow as getGradeRoleList, but for group principals (type 'G') linked through
		// security_grade_group. "existList" gives groups tied to the selected grade; "chooseList"
		// gives groups not yet tied to it.
		logger.info("BEGIN::SecurityDAO.getGradeGroupList()");

		Connection			conn    = null;
		PreparedStatement   pstmt   = null;
		ResultSet           result  = null;

		StringBuffer sb = new StringBuffer();
		List groupList = new ArrayList();
		int idx = 0;
		int srnum =	0;
		int ernum = 0;

		if (aaForm.getPageNo() == 0){
			aaForm.setPageNo(1);
		}
		if (aaForm.getPageSize() == 0){
			aaForm.setPageSize(5);
		}

		srnum =	(aaForm.getPageNo() == 1)? 1    : (aaForm.getPageNo()* aaForm.getPageSize()) - aaForm.getPageSize() + 1;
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

				if (! ValidateUtil.isEmpty(aaForm.getSrchShortPath())) {
					sb.append(" AND b.short_path LIKE '%' || ? || '%'");
				}
				if (! ValidateUtil.isEmpty(aaForm.getSrchPrincipalName())) {
					sb.append(" AND b.principal_name LIKE '%' || ? || '%'");
				}
				// NOT EXISTS drops groups already linked to the selected grade, so a group cannot
				// be offered twice.
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_grade_group a WHERE a.grade_id=? AND a.group_id=b.principal_id)");
				if (aaForm.getDomainId() != -1L)
					sb.append(" AND b.domain_id=?");
			}

			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			if ("chooseList".equals(aaForm.getView())) {
				if (! ValidateUtil.isEmpty(aaForm.getSrchShortPath()))
					pstmt.setString(++idx, aaForm.getSrchShortPath());
				if (! ValidateUtil.isEmpty(aaForm.getSrchPrincipalName()))
					pstmt.setString(++idx, aaForm.getSrchPrincipalName());
			}
			// The grade id sits after the optional search placeholders and before the optional
			// domain placeholder, matching the order of the SQL text.
			pstmt.setLong(++idx, Long.parseLong(aaForm.getSelGradeId()));
			if ("chooseList".equals(aaForm.getView()) && aaForm.getDomainId() != -1L)
				pstmt.setLong(++idx, aaForm.getDomainId());
			result = pstmt.executeQuery();
			if (result.next()) {
				aaForm.setTotalSize(result.getInt(1));
			}
			result.close();
			pstmt.close();

			sb.setLength(0);
			sb.append("SELECT r1.* FROM (");
			sb.append(" SELECT ROW_NUMBER() OVER(ORDER BY b.short_path) AS rnum, b.principal_id, b.short_path, b.principal_name");
			if ("existList".equals(aaForm.getView())) {
				sb.append(" FROM security_grade_group a JOIN security_principal b");
				sb.append(" ON a.group_id=b.principal_id");
				sb.append(" WHERE a.grade_id=?");
			}
			if ("chooseList".equals(aaForm.getView())) {
				sb.append(" FROM security_principal b");
				sb.append(" WHERE b.principal_type='G'");

				if (! ValidateUtil.isEmpty(aaForm.getSrchShortPath())) {
					sb.append(" AND b.short_path LIKE '%' || ? || '%'");
				}
				if (! ValidateUtil.isEmpty(aaForm.getSrchPrincipalName())) {
					sb.append(" AND b.principal_name LIKE '%' || ? || '%'");
				}
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_grade_group a WHERE a.grade_id=? AND a.group_id=b.principal_id)");
				if (aaForm.getDomainId() != -1L)
					sb.append(" AND b.domain_id=?");
			}
			sb.append(" ) r1 WHERE rnum BETWEEN " + srnum + " AND " + ernum);

			// The complete paged SQL is logged at info level before it is prepared.
			logger.info(sb.toString());

			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			if ("chooseList".equals(aaForm.getView())) {
				if (! ValidateUtil.isEmpty(aaForm.getSrchShortPath()))
					pstmt.setString(++idx, aaForm.getSrchShortPath());
				if (! ValidateUtil.isEmpty(aaForm.getSrchPrincipalName()))
					pstmt.setString(++idx, aaForm.getSrchPrincipalName());
			}
			pstmt.setLong(++idx, Long.parseLong(aaForm.getSelGradeId()));
			if ("chooseList".equals(aaForm.getView()) && aaForm.getDomainId() != -1L)
				pstmt.setLong(++idx, aaForm.getDomainId());

			result = pstmt.executeQuery();
			while (result.next()) {
				CodebaseVO cdVO = new CodebaseVO();
				idx = 1;
				cdVO.setCodeId(result.getString(++idx));
				cdVO.setCode(result.getString(++idx));
				cdVO.setCodeName(result.getString(++idx));
				groupList.add(cdVO);
			}
		}
		catch (Exception e) {
			logger.error("SecurityDAO.getGradeGroupList", e);
			throw new BaseException("mm.error.sql.problem");
		}
		finally {
			close(result);
			close(pstmt);
		}

		logger.info("END::SecurityDAO.getGradeGroupList()");
		return groupList;
	}

	/**
	 * 권한에 설정된 사용자 정보를 불러옴
	 */
	@Override
	public List getGradeUserList(AdminAuxilForm aaForm, ConnectionContext connCtxt)	throws BaseException {

		// Same flow for user principals linked through security_grade_user. The inner join to
		// userpass on short_path = user_id drops any principal without an account row, in both
		// views, and supplies nm_kor as codeName.
		logger.info("BEGIN::SecurityDAO.getGradeUserList()");

		Connection 		conn 	= null;
		PreparedStatement 	pstmt 	= null;
		ResultSet 		result 	= null;

		StringBuffer sb = new StringBuffer();
		List userList = new ArrayList();
		int idx = 0;
		int srnum =	0;
		int ernum = 0;

		if (aaForm.getPageNo() == 0){
			aaForm.setPageNo(1);
		}
		if (aaForm.getPageSize() == 0){
			aaForm.setPageSize(5);
		}

		srnum =	(aaForm.getPageNo() == 1)? 1    : (aaForm.getPageNo()* aaForm.getPageSize()) - aaForm.getPageSize() + 1;
		ernum = srnum + aaForm.getPageSize() - 1;

		try {
			conn = connCtxt.getConnection();

			sb.append("SELECT COUNT(b.principal_id)");
			if ("existList".equals(aaForm.getView())) {
				// The parentheses only group the first join; the result is the same chain of inner
				// joins.
				sb.append(" FROM ( security_grade_user a JOIN security_principal b ON a.user_id=b.principal_id )");
				sb.append(" JOIN userpass u ON b.short_path=u.user_id");
				sb.append(" WHERE a.grade_id=?");
			}
			if ("chooseList".equals(aaForm.getView())) {
				sb.append(" FROM security_principal b JOIN userpass u ON b.short_path=u.user_id");
				sb.append(" WHERE b.principal_type='U'");

				if (! ValidateUtil.isEmpty(aaForm.getSrchUserId())) {
					sb.append(" AND b.short_path LIKE '%' || ? || '%'");
				}
				if (! ValidateUtil.isEmpty(aaForm.getSrchNmKor())) {
					sb.append(" AND u.nm_kor LIKE '%' || ? || '%'");
				}
				// Excludes users already linked to the selected grade, so "chooseList" shows only
				// users who can still be added.
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_grade_user a WHERE a.grade_id=? AND a.user_id=b.principal_id)");
				if (aaForm.getDomainId() != -1L)
					sb.append(" AND b.domain_id=?");
			}

			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			if ("chooseList".equals(aaForm.getView())) {
				if (! ValidateUtil.isEmpty(aaForm.getSrchUserId()))
					pstmt.setString(++idx, aaForm.getSrchUserId());
				if (! ValidateUtil.isEmpty(aaForm.getSrchNmKor()))
					pstmt.setString(++idx, aaForm.getSrchNmKor());
			}
			pstmt.setLong(++idx, Long.parseLong(aaForm.getSelGradeId()));
			if ("chooseList".equals(aaForm.getView()) && aaForm.getDomainId() != -1L)
				pstmt.setLong(++idx, aaForm.getDomainId());
			result = pstmt.executeQuery();
			if (result.next()) {
				aaForm.setTotalSize(result.getInt(1));
			}
			result.close();
			pstmt.close();

			sb.setLength(0);
			sb.append("SELECT r1.* FROM (");
			sb.append(" SELECT ROW_NUMBER() OVER(ORDER BY b.short_path) AS rnum, b.principal_id, b.short_path, u.nm_kor");
			if ("existList".equals(aaForm.getView())) {
				sb.append(" FROM ( security_grade_user a JOIN security_principal b ON a.user_id=b.principal_id )");
				sb.append(" JOIN userpass u ON b.short_path=u.user_id");
				sb.append(" WHERE a.grade_id=?");
			}
			if ("chooseList".equals(aaForm.getView())) {
				sb.append(" FROM security_principal b JOIN userpass u ON b.short_path=u.user_id");
				sb.append(" WHERE b.principal_type='U'");

				if (! ValidateUtil.isEmpty(aaForm.getSrchUserId())) {
					sb.append(" AND b.short_path LIKE '%' || ? || '%'");
				}
				if (! ValidateUtil.isEmpty(aaForm.getSrchNmKor())) {
					sb.append(" AND u.nm_kor LIKE '%' || ? || '%'");
				}
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_grade_user a WHERE a.grade_id=? AND a.user_id=b.principal_id)");
				if (aaForm.getDomainId() != -1L)
					sb.append(" AND b.domain_id=?");
			}
			sb.append(" ) r1 WHERE rnum BETWEEN " + srnum + " AND " + ernum);

			logger.info(sb.toString());

			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			if ("chooseList".equals(aaForm.getView())) {
				if (! ValidateUtil.isEmpty(aaForm.getSrchUserId()))
					pstmt.setString(++idx, aaForm.getSrchUserId());
				if (! ValidateUtil.isEmpty(aaForm.getSrchNmKor()))
					pstmt.setString(++idx, aaForm.getSrchNmKor());
			}
			pstmt.setLong(++idx, Long.parseLong(aaForm.getSelGradeId()));
			if ("chooseList".equals(aaForm.getView()) && aaForm.getDomainId() != -1L)
				pstmt.setLong(++idx, aaForm.getDomainId());

			result = pstmt.executeQuery();
			while (result.next()) {
				CodebaseVO cdVO = new CodebaseVO();
				idx = 1;
				cdVO.setCodeId(result.getString(++idx));
				cdVO.setCode(result.getString(++idx));
				cdVO.setCodeName(result.getString(++idx));
				userList.add(cdVO);
			}
		}
		catch (Exception e) {
			logger.error("SecurityDAO.getGradeUserList", e);
			throw new BaseException("mm.error.sql.problem");
		}
		finally {
			close(result);
			close(pstmt);
		}

		logger.info("END::SecurityDAO.getGradeUserList()");
		return userList;
	}

	/**
	 * 게시판 담당자에 대한 정보를 조회한다.
	 */
	@Override
	public List getUserAdminList(AdminAuxilForm aaForm,	ConnectionContext connCtxt) throws BaseException {
		// Returns one page of user principals that have a userpass row, optionally filtered by
		// user id text, name text and domain. The default page size here is 10. Unlike the grade
		// lists, codeId receives the row number, with short_path and nm_kor in code and codeName.
		logger.info("BEGIN::SecurityDAO.getUserAdminList()");

		PreparedStatement 		pstmt 	= null;
		ResultSet 			result 	= null;
		List 			userList 		= new ArrayList();
		StringBuffer 		sb 			= new StringBuffer();

		try {
			int srnum =	0;
			int ernum = 0;
			int idx = 0;

			if (aaForm.getPageNo() == 0){
				aaForm.setPageNo(1);
			}
			if (aaForm.getPageSize() == 0){
				aaForm.setPageSize(10);
			}

			srnum =	(aaForm.getPageNo() == 1)? 1    : (aaForm.getPageNo()* aaForm.getPageSize()) - aaForm.getPageSize() + 1;
			ernum = srnum + aaForm.getPageSize() - 1;

			sb.append("SELECT COUNT(a.principal_id)");
			sb.append(" FROM (security_principal a JOIN userpass b ON b.user_id=a.short_path)");
			if (aaForm.getDomainId() != -1L)
				sb.append(" JOIN domain_principal c ON c.principal_id=a.principal_id");

			sb.append(" WHERE a.principal_type='U'");

			if (! ValidateUtil.isEmpty(aaForm.getSrchUserId())) {
				sb.append(" AND b.user_id LIKE '%' || ? || '%'");
			}
			if (! ValidateUtil.isEmpty(aaForm.getSrchNmKor())) {
				sb.append(" AND b.nm_kor LIKE '%' || ? || '%'");
			}
			else {
				// With no name search, LIKE '%' still matches only non-null values, so users whose
				// nm_kor is null are not counted.
				sb.append(" AND b.nm_kor LIKE '%'");
			}
			if (aaForm.getDomainId() != -1L)
				sb.append(" AND c.domain_id=" + aaForm.getDomainId());

			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
			idx = 0;
			if (! ValidateUtil.isEmpty(aaForm.getSrchUserId()))
				pstmt.setString(++idx, aaForm.getSrchUserId());
			if (! ValidateUtil.isEmpty(aaForm.getSrchNmKor()))
				pstmt.setString(++idx, aaForm.getSrchNmKor());
			result = pstmt.executeQuery();
			if (result.next()) {
				aaForm.setTotalSize(result.getInt(1));
			}
			result.close();
			pstmt.close();

			String indexStr = "";
			// "NMKOR" orders by name ascending and "REGDATIM" by reg_datim newest first. Any other
			// value leaves OVER() empty, and SQL then defines no order for the row numbers.
			if ("NMKOR".equals(aaForm.getSrchOrder())) {
				indexStr = " ORDER BY nm_kor ASC";
			}
			else if ("REGDATIM".equals(aaForm.getSrchOrder())) {
				indexStr = " ORDER BY reg_datim DESC";
			}

			sb.setLength(0);
			sb.append("SELECT r1.* FROM ( ");
			sb.append("SELECT ROW_NUMBER() OVER(" + indexStr + ") AS rnum, a.short_path, b.nm_kor");
			sb.append(" FROM (security_principal a JOIN userpass b ON b.user_id=a.short_path)");
			if (aaForm.getDomainId() != -1L)
				sb.append(" JOIN domain_principal c ON c.principal_id=a.principal_id");
			sb.append(" WHERE principal_type='U'");

			if (! ValidateUtil.isEmpty(aaForm.getSrchUserId())) {
				sb.append(" AND b.user_id LIKE '%' || ? || '%'");
			}
			if (! ValidateUtil.isEmpty(aaForm.getSrchNmKor())) {
				sb.append(" AND b.nm_kor LIKE '%' || ? || '%'");
			}
			if (aaForm.getDomainId() != -1L)
				sb.append(" AND c.domain_id=" + aaForm.getDomainId());

			// FETCH FIRST caps the numbered rows at the page end, and the outer BETWEEN, with
			// bound values, drops the rows before the page start. Example: page 2 of size 10
			// fetches 20 rows and keeps rows 11 to 20.
			sb.append(" FETCH FIRST " + ernum + " ROWS ONLY ) r1");
			sb.append(" WHERE r1.rnum BETWEEN ? AND ?");
			logger.info(sb.toString());

			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());

			idx = 0;
			if (! ValidateUtil.isEmpty(aaForm.getSrchUserId()))
				pstmt.setString(++idx, aaForm.getSrchUserId());
			if (! ValidateUtil.isEmpty(aaForm.getSrchNmKor()))
				pstmt.setString(++idx, aaForm.getSrchNmKor());
			pstmt.setInt(++idx, srnum);
			pstmt.setInt(++idx, ernum);

			result = pstmt.executeQuery();

			while (result.next()) {
				CodebaseVO codeVO = new CodebaseVO();

				// Starting at 0 reads columns 1 to 3: rnum, short_path and nm_kor.
				idx = 0;
				codeVO.setCodeId(result.getString(++idx));
				codeVO.setCode(result.getString(++idx));
				codeVO.setCodeName(result.getString(++idx));

				userList.add(codeVO);
			}
		}
		catch (Exception e) {
			logger.error("SecurityDAO.getUserAdminList()", e);

			BaseException be = new BaseException("mm.error.sql.problem");
			throw be;
		}
		finally {
			close(pstmt);
			close(result);
		}

		logger.info("END::SecurityDAO.getUserAdminList()");
		return userList;
	}

	/**
	 * 담당자 선정 사용자 리스트를 조회한다.
	 */
	@Override
	public List getUserAdminList(AdminPollForm apForm, ConnectionContext connCtxt)	throws BaseException {
		// Lists candidate users for a poll on a board, with a default page size of 10. Poll part
		// type "D" restricts the list to users tied to the board's D grade or to its roles. View
		// "rsltX" returns all matching users, unpaged, who have a poll result on the board. The
		// form receives totalSize from the count and resultSize from the rows returned.
		logger.info("BEGIN::SecurityDAO.getUserList()");

		PreparedStatement 		pstmt 		= null;
		ResultSet 			result 		= null;
		ArrayList 			userList 	= new ArrayList();
		StringBuffer 		sb 			= new StringBuffer();

		try {
			int srnum =	0;
			int ernum = 0;

			if (apForm.getPageNo() == 0) {
				apForm.setPageNo(1);
			}
			if (apForm.getPageSize() == 0){
				apForm.setPageSize(10);
			}

			srnum =	(apForm.getPageNo() == 1)? 1    : (apForm.getPageNo()* apForm.getPageSize()) - apForm.getPageSize() + 1;
			ernum = srnum + apForm.getPageSize() - 1;

			// The role list text from getRoleInStr is spliced verbatim into both IN (...) clauses,
			// so it must already be a valid SQL value list.
			String roleInStr = getRoleInStr(apForm.getBoardId(), connCtxt);

			sb.append("SELECT COUNT(short_path)");
			sb.append(" FROM security_principal, userpass");
			sb.append(" WHERE principal_type='U' AND short_path=user_id");
			// With "D", the user ids are the union of three sources. The first is users linked
			// directly to the grade whose path is '/PT' + board id + '/D'; board B1 gives
			// '/PTB1/D'. The second is users in groups linked to that grade or to the listed
			// roles. The third is users holding a listed role directly.
			if ("D".equals(apForm.getPollPartType())) {
				sb.append(" AND principal_id IN");
				sb.append(" ( SELECT user_id FROM security_grade_user");
				sb.append(" WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path='/PT' || ? || '/D')");
				sb.append(" UNION");
				sb.append(" SELECT user_id FROM security_user_group");
				sb.append(" WHERE group_id IN (SELECT group_id FROM security_grade_group");
				sb.append(" WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path='/PT' || ? || '/D'))");
				sb.append(" OR group_id IN (SELECT group_id FROM security_group_role WHERE role_id IN (" + roleInStr + "))");
				sb.append(" UNION");
				sb.append(" SELECT user_id FROM security_user_role");
				sb.append(" WHERE role_id IN (" + roleInStr + ") ");
				sb.append("     )");
			}
			// Only null is tested here: an empty string still adds the condition, and LIKE '%%'
			// then matches every non-null value.
			if (apForm.getSrchUserId() != null) {
				sb.append(" AND user_id like '%' || ? || '%'");
			}
			if (apForm.getSrchNmKor() != null) {
				sb.append(" AND nm_kor like '%' || ? || '%'");
			}
			else {
				sb.append(" AND nm_kor like '%'");
			}

			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
			int idx = 0;
			// The board id is bound twice, once for each of the two grade lookups, and before the
			// search parameters because those lookups come first in the SQL.
			if ("D".equals(apForm.getPollPartType())) {
				pstmt.setString(++idx, apForm.getBoardId());
				pstmt.setString(++idx, apForm.getBoardId());
			}
			if (apForm.getSrchUserId() != null)
				pstmt.setString(++idx, apForm.getSrchUserId());
			if (apForm.getSrchNmKor() != null)
				pstmt.setString(++idx, apForm.getSrchNmKor());
			result = pstmt.executeQuery();
			if (result.next()) {
				apForm.setTotalSize(result.getInt(1));
			}
			result.close();
			pstmt.close();

			// Neither choice names a direction, so both sort ascending; any other value leaves the
			// row numbering order undefined.
			String indexStr = "";
			if ("NMKOR".equals(apForm.getSrchOrder())) {
				indexStr = "ORDER BY nm_kor";
			}
			else if ("REGDATIM".equals(apForm.getSrchOrder())) {
				indexStr = "ORDER BY reg_datim";
			}

			sb.setLength(0);
			// "rsltX" skips the subquery wrapper, and later the FETCH and row window, so every
			// match comes back.
			if (!"rsltX".equals(apForm.getView())) {
				sb.append("SELECT r1.* FROM (");
			}
			sb.append(" SELECT ROW_NUMBER() OVER(" + indexStr + ") AS rnum, a.short_path, b.nm_kor");
			sb.append(" FROM security_principal a, userpass b");
			sb.append(" WHERE a.principal_type='U' AND a.short_path=b.user_id");
			if ("D".equals(apForm.getPollPartType())) {
				sb.append(" AND principal_id IN");
				sb.append(" ( SELECT user_id FROM security_grade_user");
				sb.append(" WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path='/PT' || ? || '/D')");
				sb.append(" UNION");
				sb.append(" SELECT user_id FROM security_user_group");
				sb.append(" WHERE group_id IN (SELECT group_id FROM security_grade_group");
				sb.append(" WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path='/PT' || ? || '/D'))");
				sb.append(" OR group_id IN (SELECT group_id FROM security_group_role WHERE role_id IN (" + roleInStr + "))");
				sb.append(" UNION");
				sb.append(" SELECT user_id FROM security_user_role");
				sb.append(" WHERE role_id IN (" + roleInStr + ") ");
				sb.append("     )");
			}
			if (apForm.getSrchUserId() != null) {
				sb.append(" AND b.user_id like '%' || ? || '%'");
			}
			if (apForm.getSrchNmKor() != null) {
				sb.append(" AND b.nm_kor like '%' || ? || '%'");
			}
			else {
				sb.append(" AND b.nm_kor like '%'");
			}

			if ("rsltX".equals(apForm.getView())) {
				// EXISTS keeps only users with at least one bltn_poll_rslt row for this board.
				sb.append(" AND EXISTS (SELECT poll_seq FROM bltn_poll_rslt s1a WHERE s1a.board_id=? AND s1a.user_id=b.user_id)");
			}

			if (!"rsltX".equals(apForm.getView())) {
				sb.append(" FETCH FIRST " + ernum + " ROWS ONLY ) r1");
				sb.append(" WHERE r1.rnum BETWEEN ? AND ?");
			}

			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
			logger.info(sb.toString());

			idx = 0;
			if ("D".equals(apForm.getPollPartType())) {
				pstmt.setString(++idx, apForm.getBoardId());
				pstmt.setString(++idx, apForm.getBoardId());
			}
			if (apForm.getSrchUserId() != null)
				pstmt.setString(++idx, apForm.getSrchUserId());
			if (apForm.getSrchNmKor() != null)
				pstmt.setString(++idx, apForm.getSrchNmKor());
			// The board id for the EXISTS clause is bound after the search fields, matching its
			// position at the end of the WHERE clause.
			if ("rsltX".equals(apForm.getView()))
				pstmt.setString(++idx, apForm.getBoardId());

			if (!"rsltX".equals(apForm.getView())) {
				pstmt.setInt(++idx, srnum);
				pstmt.setInt(++idx, ernum);
			}

			result = pstmt.executeQuery();

			int resultSize = 0;
			// resultSize counts the rows returned by this call, one page at most when paging or
			// every match for "rsltX", while totalSize holds the count query's result.
			while (result.next()) {
				resultSize++;

				CodebaseVO codeVO = new CodebaseVO();

				// Read by name: codeId receives the row number rather than the principal id.
				codeVO.setCodeId(result.getString("rnum"));
				codeVO.setCode(result.getString("short_path"));
				codeVO.setCodeName(result.getString("nm_kor"));

				userList.add(codeVO);
			}
			apForm.setResultSize(resultSize);
		}
		catch (Exception e) {
			logger.error("SecurityDAO.getUserList()", e);

			BaseException be = new BaseException("mm.error.sql.problem");
			throw be;
		}
		finally {
			close(pstmt);
			close(result);
		}

		logger.info("END::SecurityDAO.getUserList()");
		return userList;
	}

	/**
	 * 게시판 관련된 사용자 권한정보를 등록, 수정, 삭제 한다.
	 * GRADE_ID, CODE, CODE NAME, ACTION, REMARK
	 */
	@Override
	public void setBoardGrade(String gradePrefix, CodebaseVO cdVO, String action, ConnectionContext connCtxt) throws BaseException{
		// Applies one action to a grade of the given prefix. A grade is a 'g' principal whose path
		// is "/"+prefix+"/"+letter. Letters stay contiguous from C upward, with B and X as
		// exclusive bounds. The actions are "ins" (append the next letter), "upd" (rename and
		// describe), "del" (remove, then close the gap), and "up" or "down" (swap with the
		// adjacent letter). Any other action does nothing.
		logger.info("BEGIN::SecurityDAO.setBoardGrade()");

		Connection 			conn 	= null;
		PreparedStatement 	pstmt 	= null;
		PreparedStatement 	updPstmt= null;
		ResultSet 			result 	= null;
		StringBuffer 		sb 		= new StringBuffer();

		int idx =0;
		long domainId = 0;

		try {
			conn = connCtxt.getConnection();

			if ("ins".equals(action)) {
				String gradeStr = "B";
				char grade = 'B';

				sb.setLength(0);
				// Finds the highest existing letter strictly between B and X, together with the
				// largest domain_id among those rows, which the new grade reuses.
				sb.append("SELECT MAX( SUBSTR( short_path, LENGTH( short_path ), 1 )), MAX(domain_id) FROM security_principal");
				sb.append(" WHERE principal_type = 'g' AND short_path LIKE ?");
				sb.append(" AND SUBSTR( short_path, LENGTH( short_path ), 1 ) > 'B'");
				sb.append(" AND SUBSTR( short_path, LENGTH( short_path ), 1 ) < 'X'");

				pstmt = conn.prepareStatement(sb.toString());
				pstmt.setString(1, "/"+gradePrefix+"/%");
				result = pstmt.executeQuery();

				// The aggregate always returns one row. With no grades, MAX gives NULL, so
				// gradeStr becomes null and getLong returns 0 for the domain id.
				if (result.next()) {
					gradeStr = result.getString(1);
					domainId = result.getLong(2);
				}
				// no grade between B and X yet: the first one becomes C
				if (gradeStr == null) {
					gradeStr = "B";
				}
				grade = gradeStr.charAt(0);
				// Incrementing the char yields the next letter: existing C and D give E, and no
				// grades give B+1 = C.
				grade++;

				result.close();
				pstmt.close();
				sb.setLength(0);
				sb.append("INSERT INTO security_principal( principal_id, domain_id, parent_id, principal_type, classname, is_mapping_only, is_enabled, principal_order, short_path, full_path, principal_name, theme, site_name, default_page, auth_method, principal_desc, principal_info01, principal_info02, principal_info03, creation_date, modified_date)");
				// INSERT ... SELECT without a FROM clause inserts exactly one row built from these
				// values.
				sb.append(" SELECT ?, ?, ?, 'g', 'com.nortedor.enview.security.internalGradePrincipalImpl', 0, 1, 0,");
				sb.append(" ?, ?, ?, '', '', '', 0, ?, '', '', '', CURRENT_TIMESTAMP, CURRENT_TIMESTAMP");

				pstmt = conn.prepareStatement(sb.toString());

				idx=0;
				// The new id comes from getNextKey. The parent id comes from getTopGradeId, called
				// with the first two characters of the prefix; a prefix shorter than two
				// characters throws and is reported as the SQL problem key.
				pstmt.setLong(++idx, getNextKey("SECURITY_PRINCIPAL"));
				pstmt.setLong(++idx, domainId);
				pstmt.setLong(++idx, getTopGradeId(gradePrefix.substring(0, 2), connCtxt));
				// short_path and full_path receive the same value, for example "/AB/E".
				pstmt.setString(++idx, "/"+gradePrefix+"/"+grade);
				pstmt.setString(++idx, "/"+gradePrefix+"/"+grade);
				pstmt.setString(++idx, cdVO.getCodeName());
				pstmt.setString(++idx, cdVO.getRemark());

				pstmt.executeUpdate();
			}
			else if ("upd".equals(action)) {
				sb.setLength(0);
				sb.append("UPDATE security_principal");
				sb.append(" SET principal_name=?, principal_desc=?, modified_date=?");
				// The row is found by prefix plus the letter in cdVO's code; if no row matches,
				// the update changes nothing and raises no error.
				sb.append(" WHERE principal_type='g' AND short_path=?");

				pstmt = conn.prepareStatement(sb.toString());

				idx=0;
				pstmt.setString(++idx, cdVO.getCodeName());
				pstmt.setString(++idx, cdVO.getRemark());
				// The modified time comes from the JVM clock here, while the insert branch uses
				// the database's CURRENT_TIMESTAMP.
				pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));
				pstmt.setString(++idx, "/"+gradePrefix+"/"+cdVO.getCode());
				pstmt.executeUpdate();
			}
			else if ("del".equals(action)) {
				int resident = 0;
				String shortPath = "/"+gradePrefix+"/"+cdVO.getCode();

				// 권한을 가지고 있는 유저가 있다면 권한을 삭제할 수 없다
				sb.setLength(0);
				// The UNION gathers this grade's id from the group, role and user link tables, so
				// any single link makes the count at least 1.
				sb.append("SELECT COUNT(grade_id) FROM (");
				sb.append(" SELECT grade_id FROM security_grade_group WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?)");
				sb.append(" UNION");
				sb.append(" SELECT grade_id FROM security_grade_role WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?)");
				sb.append(" UNION");
				sb.append(" SELECT grade_id FROM security_grade_user WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?)");
				sb.append(") A ");

				pstmt = conn.prepareStatement(sb.toString());

				idx=0;
				pstmt.setString(++idx, shortPath);
				pstmt.setString(++idx, shortPath);
				pstmt.setString(++idx, shortPath);

				result = pstmt.executeQuery();

				if (result.next()) {
					resident = result.getInt(1);
				}
				result.close();
				pstmt.close();

				if (resident > 0) {
					// Thrown inside the try block, this is caught by the BaseException clause
					// below and rethrown with its own key intact.
					throw new BaseException("eb.error.grade.userExist");
				}

				pstmt = conn.prepareStatement("DELETE FROM security_principal WHERE principal_type='g' AND short_path=?");
				pstmt.setString(1, shortPath);
				pstmt.executeUpdate();
				pstmt.close();

				sb.setLength(0);
				sb.append("DELETE FROM security_permission");
				sb.append(" WHERE res_type=5");
				sb.append(" AND principal_id IN (SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?)");

				pstmt = conn.prepareStatement(sb.toString());
				pstmt.setString(1, shortPath);
				pstmt.executeUpdate();

				pstmt.close();

				// Prepared once and reused for every grade that shifts down.
				updPstmt = conn.prepareStatement("UPDATE security_principal SET short_path=?, full_path=? WHERE principal_type='g' AND short_path=?");

				// This string range selects the letters above the deleted one and below X, in
				// ascending order.
				pstmt = conn.prepareStatement("SELECT short_path FROM security_principal WHERE principal_type='g' AND short_path > ? AND short_path < ? ORDER BY short_path");
				pstmt.setString(1, shortPath);
				pstmt.setString(2, "/"+gradePrefix+"/X");

				result = pstmt.executeQuery();
				// Each higher grade moves down one letter, lowest first, so each target path has
				// just been vacated. Example: deleting D with E and F present moves E to D, then F
				// to E.
				while (result.next()) {
					String gradeStr = result.getString(1);
					char grade = gradeStr.charAt(gradeStr.length() - 1);

					// --grade gives the lower letter used for both paths, and ++grade restores the
					// original letter for the WHERE clause. Example: F sets "/p/E", "/p/E" where
					// the path is "/p/F".
					updPstmt.setString(1, "/"+gradePrefix+"/"+ (--grade));
					updPstmt.setString(2, "/"+gradePrefix+"/"+ (grade));
					updPstmt.setString(3, "/"+gradePrefix+"/"+ (++grade));

					updPstmt.executeUpdate();
				}
			}
			else if ("up".equals(action)) {
				// Swaps this grade with the next letter in three updates. First the neighbour is
				// parked under a temporary path, then this grade takes the neighbour's letter,
				// then the neighbour, found by its id, takes the old letter. This way no two
				// grades share a path between steps.
				char grade = cdVO.getCode().charAt(0);
				char gradeUp = grade;
				gradeUp++;

				// W is the highest letter and cannot rise. A missing neighbour row also raises the
				// same key below.
				if (grade == 'W') {
					throw new BaseException("eb.error.cant.up.grade");
				}
				long prinId = 0;
				pstmt = conn.prepareStatement("SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?");
				pstmt.setString(1, "/"+gradePrefix+"/" + gradeUp);

				result = pstmt.executeQuery();
				if (result.next()) {
					prinId = result.getLong(1);
				}else {
					throw new BaseException("eb.error.cant.up.grade");
				}
				result.close();
				pstmt.close();

				sb.setLength(0);
				sb.append("UPDATE security_principal SET short_path=?, full_path=?");
				sb.append(" WHERE principal_id=?");

				pstmt = conn.prepareStatement(sb.toString());

				idx=0;
				// The temporary path is the current time in milliseconds as text, which has no
				// "/prefix/" form, so no grade lookup matches it between the steps.
				pstmt.setString(++idx, System.currentTimeMillis() + "");
				pstmt.setString(++idx, System.currentTimeMillis() + "");
				pstmt.setLong(++idx, prinId);

				pstmt.executeUpdate();
				pstmt.close();

				sb.setLength(0);
				sb.append("UPDATE security_principal SET short_path=?, full_path=?");
				sb.append(" WHERE principal_type='g' AND short_path=?");

				pstmt = conn.prepareStatement(sb.toString());

				idx=0;
				// Moves the selected grade into the neighbour's letter; its row is found by its
				// current path.
				pstmt.setString(++idx, "/"+gradePrefix+"/" + gradeUp);
				pstmt.setString(++idx, "/"+gradePrefix+"/" + gradeUp);
				pstmt.setString(++idx, "/"+gradePrefix+"/" + grade);

				pstmt.executeUpdate();
				pstmt.close();

				sb.setLength(0);
				sb.append("UPDATE security_principal SET short_path=?, full_path=?");
				sb.append(" WHERE principal_id=?");

				pstmt = conn.prepareStatement(sb.toString());

				idx=0;
				// The neighbour, found by id since its path is now the temporary value, takes the
				// selected grade's former letter.
				pstmt.setString(++idx, "/"+gradePrefix+"/" + grade);
				pstmt.setString(++idx, "/"+gradePrefix+"/" + grade);
				pstmt.setLong(++idx, prinId);

				pstmt.executeUpdate();
			}
			else if ("down".equals(action)) {
				// The mirror of "up": this grade swaps with the previous letter. C is the lowest
				// grade and cannot go down.
				char grade = cdVO.getCode().charAt(0);
				char gradeDown = grade;
				gradeDown--;

				if (grade == 'C') {
					throw new BaseException("eb.error.cant.down.grade");
				}
				long prinId = 0;
				pstmt = conn.prepareStatement("SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?");
				pstmt.setString(1, "/"+gradePrefix+"/" + gradeDown);

				result = pstmt.executeQuery();
				if (result.next()) {
					prinId = result.getLong(1);
				}
				else {
					throw new BaseException("eb.error.cant.down.grade");
				}
				result.close();
				pstmt.close();

				sb.setLength(0);
				sb.append("UPDATE security_principal SET short_path=?, full_path=?");
				sb.append(" WHERE principal_id=?");

				pstmt = conn.prepareStatement(sb.toString());

				idx=0;
				// Parks the lower neighbour under a millisecond path, for the same reason as in
				// "up".
				pstmt.setString(++idx, System.currentTimeMillis()+"");
				pstmt.setString(++idx, System.currentTimeMillis()+"");
				pstmt.setLong(++idx, prinId);

				pstmt.executeUpdate();
				pstmt.close();

				sb.setLength(0);
				sb.append("UPDATE security_principal SET short_path=?, full_path=?");
				sb.append(" WHERE principal_type='g' AND short_path=?");

				pstmt = conn.prepareStatement(sb.toString());

				idx=0;
				pstmt.setString(++idx, "/"+gradePrefix+"/" + gradeDown);
				pstmt.setString(++idx, "/"+gradePrefix+"/" + gradeDown);
				pstmt.setString(++idx, "/"+gradePrefix+"/" + grade);

				pstmt.executeUpdate();
				pstmt.close();

				sb.setLength(0);
				sb.append("UPDATE security_principal SET short_path=?, full_path=?");
				sb.append(" WHERE principal_id=?");

				pstmt = conn.prepareStatement(sb.toString());

				idx=0;
				pstmt.setString(++idx, "/"+gradePrefix+"/" + grade);
				pstmt.setString(++idx, "/"+gradePrefix+"/" + grade);
				pstmt.setLong(++idx, prinId);

				pstmt.executeUpdate();
			}


		}
		catch (BaseException be) {
			// BaseExceptions raised above keep their specific message keys; every other failure
			// becomes the generic SQL problem key below.
			logger.error("SecurityDAO.setBoardGrade()", be);
			throw be;
		}
		catch (Exception e) {
			logger.error("SecurityDAO.setBoardGrade", e);
			throw new BaseException("mm.error.sql.problem");
		}
		finally {
			// Statements replaced during a branch were closed in place; only the last pstmt,
			// result and the renumbering statement remain for this block.
			close(result);
			close(updPstmt);
			close(pstmt);
		}

		logger.info("END::SecurityDAO.setBoardGrade()");
	}

	/**
	 * 요구사항에 맞는 사용자리스트 검색
	 */
	@Override
	public List getPrincipalNameList(AdminAuxilForm aaForm, ConnectionContext connCtxt) throws BaseException{
		// Lists principals of the type given in prinType, optionally filtered by domain, path text
		// and name text, ordered by name. Each VO holds the type as codeId, principal_id as code,
		// short_path as codeName and principal_name as remark. A page number of -1 returns every
		// row, skips the count and leaves totalSize untouched.
		logger.info("BEGIN::SecurityDAO.getPrincipalNameList()");

		List spList = new ArrayList();
		PreparedStatement pstmt=null;
		ResultSet rslt = null;

		StringBuffer sb = new StringBuffer();
		boolean isNavi = (aaForm.getPageNo() != -1);
		try {
			Connection conn = connCtxt.getConnection();

			int srnum =	0;
			int ernum = 0;
			int idx = 0;

			if (isNavi) {
				if (aaForm.getPageNo() == 0) {
					aaForm.setPageNo(1);
				}
				if (aaForm.getPageSize() == 0) {
					aaForm.setPageSize(5);
				}

				srnum =	(aaForm.getPageNo() == 1)? 1    : (aaForm.getPageNo()* aaForm.getPageSize()) - aaForm.getPageSize() + 1;
				ernum = srnum + aaForm.getPageSize() - 1;


				sb.append("SELECT COUNT(a.principal_id)");
				sb.append(" FROM security_principal a");
				// User principals ('U') find their domain through domain_principal; every other
				// type is filtered on its own domain_id column.
				if ("U".equals(aaForm.getPrinType())) {
					if (aaForm.getDomainId() != -1L)
						sb.append(" JOIN domain_principal b ON b.principal_id=a.principal_id");
					sb.append(" WHERE a.principal_type=?");
					if (aaForm.getDomainId() != -1L)
						sb.append(" AND b.domain_id=?");
				}
				else {
					sb.append(" WHERE a.principal_type=?");
					if (aaForm.getDomainId() != -1L)
						sb.append(" AND a.domain_id=?");
				}

				if (!StringUtil.isEmpty(aaForm.getSrchShortPath())) {
					sb.append(" AND a.short_path like '%' || ? || '%' ");
				}
				if (!StringUtil.isEmpty(aaForm.getSrchPrincipalName())) {
					sb.append(" AND a.principal_name like '%' || ? || '%' ");
				}

				pstmt = conn.prepareStatement(sb.toString());

				idx = 0;
				// Binding order: type, then domain when set, then path text and name text when
				// non-empty, and finally the row window when paging.
				pstmt.setString(++idx, aaForm.getPrinType());
				if (aaForm.getDomainId() != -1L)
					pstmt.setLong(++idx, aaForm.getDomainId());
				if (!StringUtil.isEmpty(aaForm.getSrchShortPath())) {
					pstmt.setString(++idx, aaForm.getSrchShortPath());
				}
				if (!StringUtil.isEmpty(aaForm.getSrchPrincipalName())) {
					pstmt.setString(++idx, aaForm.getSrchPrincipalName());
				}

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

			// Rows are numbered by principal_name, so pages follow name order, and ties take
			// whatever order the database gives.
			sb.append("SELECT ROW_NUMBER() OVER(ORDER BY a.principal_name) AS rnum, a.principal_id, a.short_path, a.principal_name");
			sb.append(" FROM security_principal a");
			if ("U".equals(aaForm.getPrinType())) {
				if (aaForm.getDomainId() != -1L)
					sb.append(" JOIN domain_principal b ON b.principal_id=a.principal_id");
				sb.append(" WHERE a.principal_type=?");
				if (aaForm.getDomainId() != -1L)
					sb.append(" AND b.domain_id=?");
			}
			else {
				sb.append(" WHERE a.principal_type=?");
				if (aaForm.getDomainId() != -1L)
					sb.append(" AND a.domain_id=?");
			}

			if (!StringUtil.isEmpty(aaForm.getSrchShortPath())) {
				sb.append(" AND a.short_path like '%' || ? || '%' ");
			}
			if (!StringUtil.isEmpty(aaForm.getSrchPrincipalName())) {
				sb.append(" AND a.principal_name like '%' || ? || '%' ");
			}

			if (isNavi) {
				sb.append(" ) r1 WHERE r1.rnum BETWEEN ? AND ?");
			}

			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());

			idx = 0;
			pstmt.setString(++idx, aaForm.getPrinType());
			if (aaForm.getDomainId() != -1L)
				pstmt.setLong(++idx, aaForm.getDomainId());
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
				// The type is echoed from the form, not read from the row; every VO in one call
				// carries the same codeId.
				spVO.setCodeId(aaForm.getPrinType());
				spVO.setCode(rslt.getString("principal_id"));
				spVO.setCodeName(rslt.getString("short_path"));
				spVO.setRemark(rslt.getString("principal_name"));

				spList.add(spVO);
			}
		}
		catch (Exception e) {
			logger.error("Error at SecurityDAO.getPrincipalNameList", e);
			throw new BaseException("mm.error.sql.problem");
		}
		finally {
			close(rslt);
			close(pstmt);
		}

		logger.info("END::SecurityDAO.getPrincipalNameList()");
		return spList;
	}

}
