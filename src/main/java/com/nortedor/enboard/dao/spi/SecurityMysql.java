/*
 * Reads security principals (grades, roles, groups and users) from MySQL tables and returns them
 * as lists of CodebaseVO for admin screens. Most list methods follow the same path. They default
 * the form's page number and size, run a COUNT query and store the result as the form's total
 * size, then run a SELECT with the same filters plus LIMIT/OFFSET and copy each row into a
 * CodebaseVO. The form is both input and output, so callers read the paging fields and total size
 * back from it after the call. In two methods a page number of -1 turns paging and counting off,
 * and every failure is logged and rethrown as BaseException.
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
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Supplies the MySQL SQL for AbstractSecurityDAO; close(...) and getRoleInStr(...) are called
 * unqualified and come from the inherited class, not from this one.
 */
public class SecurityMysql extends AbstractSecurityDAO {

    /**
     * Logger named after the runtime class; it records BEGIN/END trace lines and the original
     * exception before that exception is replaced by BaseException.
     */
    private Log logger = LogFactory.getLog(getClass());

    // 권한 Group List
	@Override
	public List getGradeList(AdminAuxilForm aaForm, ConnectionContext connCtxt)
		throws BaseException {

		// Lists grade principals (principal_type 'g') whose short_path lies under
		// "/<gradePrefix>/", ordered by short_path. Each VO gets principal_id as codeId, the last
		// character of short_path as code, the name as codeName, the description as remark and
		// principal_info01 as codeTag2.
		logger.info("BEGIN::SecurityDAO.getGradeList()");
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rslt = null;
		// Only a page number of -1 switches paging off, and then all matches are returned and
		// totalSize is left alone; 0 still means paging and is turned into page 1 below.
		boolean isNavi = aaForm.getPageNo() == -1 ? false : true;
		List ownGradeList = new ArrayList();
		try{
			conn = connCtxt.getConnection();

			int srnum = 0, ernum = 0;
			// limit and offset are bound to the statement only when isNavi is true; otherwise
			// these initial values never reach the SQL.
			int limit = 5;
			int offset = 0;
			if(isNavi) {
				// 보여줄 Page No
				if (aaForm.getPageNo() == 0)
				    aaForm.setPageNo(1);
                // Page 당 보여줄 size
                if (aaForm.getPageSize() == 0)
                    aaForm.setPageSize(5);

    			srnum = aaForm.getPageNo() == 1 ? 1 : (aaForm.getPageNo() * aaForm.getPageSize()) - aaForm.getPageSize() + 1;
    			ernum = srnum + aaForm.getPageSize() - 1;

    			limit = aaForm.getPageSize();
                // offset is the number of rows skipped: page 3 with page size 5 gives offset
                // (3-1)*5 = 10 and limit 5, so rows 11 to 15 come back.
                offset = (aaForm.getPageNo()-1) * aaForm.getPageSize();

                // check total count
				pstmt = conn.prepareStatement("SELECT COUNT(principal_id) FROM security_principal WHERE principal_type='g' AND short_path LIKE ?");
                // The pattern is "/" + prefix + "/%": prefix "A" gives "/A/%", which matches
                // "/A/1" and also deeper paths such as "/A/1/2". A null prefix is appended as the
                // text "null".
                pstmt.setString(1, new StringBuilder("/").append(aaForm.getGradePrefix()).append("/%").toString());
				rslt = pstmt.executeQuery();
				if(rslt.next())
					aaForm.setTotalSize(rslt.getInt(1));

				// Both are closed here because the same variables are reassigned for the list
				// query, and the finally block only closes whatever they hold at the end.
				rslt.close();
				pstmt.close();
            }

			StringBuffer sb = new StringBuffer();
			// SUBSTR(short_path, LENGTH(short_path)) returns only the final character, so "/A/3"
			// yields "3" and "/A/12" yields "2".
			sb.append("SELECT principal_id, SUBSTR(short_path, LENGTH(short_path)) grade, principal_name, principal_desc, principal_info01");
			sb.append(" FROM security_principal");
			sb.append(" WHERE principal_type='g' AND short_path LIKE ? ORDER BY short_path");
			if(isNavi) {
			    sb.append(" LIMIT ? OFFSET ?");
			}

			pstmt = conn.prepareStatement(sb.toString());

			// Placeholders are filled in the order they appear in the SQL: the path pattern first,
			// then LIMIT, then OFFSET when paging.
			int idx = 0;
			pstmt.setString(++idx, new StringBuilder("/").append(aaForm.getGradePrefix()).append("/%").toString());
			if(isNavi) {
			    pstmt.setInt(++idx, limit);
			    pstmt.setInt(++idx, offset);
			}

			rslt = pstmt.executeQuery();
			while(rslt.next()){
				CodebaseVO cdVO = new CodebaseVO();

				cdVO.setCodeId(rslt.getString("principal_id"));
				cdVO.setCode(rslt.getString("grade"));
				cdVO.setCodeName(rslt.getString("principal_name"));
				cdVO.setRemark(rslt.getString("principal_desc"));
				cdVO.setCodeTag2(rslt.getString("principal_info01"));
				ownGradeList.add(cdVO);
			}

		}catch(Exception e){
			// Any exception, whether SQL or otherwise, is logged with its stack trace and replaced
			// by a BaseException carrying only "mm.error.sql.problem". The cause survives only in
			// the log.
			logger.error("SecurityDAO.getGradeList()",e);
			throw new BaseException("mm.error.sql.problem");
		}finally{
			// Only the result set and statement are closed here; the connection obtained from
			// connCtxt is not closed by this method.
			close(rslt);
			close(pstmt);
		}
		logger.info("END::SecurityDAO.getGradeList()");
		return ownGradeList;
	}

	// 권한 Role List
	@Override
	public List getGradeRoleList(AdminAuxilForm aaForm, ConnectionContext connCtxt)
		throws BaseException {

		// Lists role principals (type 'R') relative to the grade whose id is selGradeId. The view
		// "existList" returns roles already linked to the grade through security_grade_role. The
		// view "chooseList" returns roles not yet linked, optionally narrowed by short_path and
		// name substrings and by domain. The result is always paged and totalSize is always set.
		logger.info("BEGIN::SecurityDAO.getGradeRoleList()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		List roleList = new ArrayList();
		int idx = 0;

		// 보여줄 Page No
		if(aaForm.getPageNo() == 0)
		    aaForm.setPageNo(1);
		// Page 당 보여줄 size
		if(aaForm.getPageSize() == 0)
		    aaForm.setPageSize(5);

		int limit = aaForm.getPageSize();
		int offset = (aaForm.getPageNo()-1) * aaForm.getPageSize();

		try {
		    conn = connCtxt.getConnection();

			sb.append("SELECT COUNT(b.principal_id)");
			// The view must be "existList" or "chooseList". Any other value leaves the query
			// without a FROM clause, so execution fails and the caller receives BaseException.
			if ( "existList".equals(aaForm.getView()) ) {
				sb.append(" FROM security_grade_role a JOIN security_principal b ON a.role_id=b.principal_id");
				sb.append(" WHERE a.grade_id=?");
			}

			if ( "chooseList".equals(aaForm.getView()) ) {
				sb.append(" FROM security_principal b");
				sb.append(" WHERE b.principal_type='R'");
				// A search term is applied only when it is non-null and non-empty. It is wrapped
				// as %term% in SQL, so "adm" matches any short_path containing "adm", and a % or _
				// typed inside the term also acts as a wildcard.
				if(aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0)
				    sb.append(" AND b.short_path LIKE CONCAT('%', ?, '%')");
				if(aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0)
				    sb.append(" AND b.principal_name LIKE CONCAT('%', ?, '%')");
				// NOT EXISTS removes roles already linked to this grade, so a role listed under
				// existList is not offered again under chooseList.
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_grade_role a WHERE a.grade_id=? AND a.role_id=b.principal_id)");
				// A domain id of -1 means no domain filter; any other value restricts the list to
				// principals whose own domain_id matches.
				if(aaForm.getDomainId() != -1)
				    sb.append(" AND b.domain_id=?");
            }

			// The bind sequence must mirror the append sequence above: short-path term, name term,
			// grade id, then domain id. Reordering either side shifts every later index.
			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			if ( "chooseList".equals(aaForm.getView()) ) {
				if(aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0)
				    pstmt.setString(++idx, aaForm.getSrchShortPath());
				if(aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0)
				    pstmt.setString(++idx, aaForm.getSrchPrincipalName());
			}
			// The grade id fills a placeholder in both views. Long.parseLong throws
			// NumberFormatException for a null or non-numeric selGradeId, and the catch below
			// turns that into BaseException.
			pstmt.setLong(++idx, Long.parseLong(aaForm.getSelGradeId()));
			if ( "chooseList".equals(aaForm.getView()) && aaForm.getDomainId() != -1)
			    pstmt.setLong(++idx, aaForm.getDomainId());
			result = pstmt.executeQuery();
			if(result.next())
				aaForm.setTotalSize(result.getInt(1));
			result.close();pstmt.close();

			// The list query rebuilds the same FROM and WHERE as the count, so the rows paged here
			// agree with the totalSize just stored. A filter change has to be made in both copies
			// and in both bind blocks.
			sb.setLength(0);
			sb.append("      SELECT b.principal_id, b.short_path, b.principal_name");
			if ( "existList".equals(aaForm.getView()) ) {
				sb.append(" FROM security_grade_role a JOIN security_principal b ON a.role_id=b.principal_id");
				sb.append(" WHERE a.grade_id=?");
			}
			if ( "chooseList".equals(aaForm.getView()) ) {
				sb.append(" FROM security_principal b");
				sb.append(" WHERE b.principal_type='R'");
				if(aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0)
				    sb.append(" AND b.short_path LIKE CONCAT('%', ?, '%')");
				if(aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0)
				    sb.append(" AND b.principal_name LIKE CONCAT('%', ?, '%')");
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_grade_role a WHERE a.grade_id=? AND a.role_id=b.principal_id)");
				if(aaForm.getDomainId() != -1)
				    sb.append(" AND b.domain_id=?");
            }
			sb.append(" ORDER BY b.short_path");
            // LIMIT and OFFSET are always the last two placeholders, so they are bound after every
            // filter value.
            sb.append(" LIMIT ? OFFSET ?");

			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			if ( "chooseList".equals(aaForm.getView()) ) {
				if(aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0)
				    pstmt.setString(++idx, aaForm.getSrchShortPath());
				if(aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0)
				    pstmt.setString(++idx, aaForm.getSrchPrincipalName());
			}
			pstmt.setLong(++idx, Long.parseLong(aaForm.getSelGradeId()));
			if ( "chooseList".equals(aaForm.getView()) && aaForm.getDomainId() != -1)
		        pstmt.setLong(++idx, aaForm.getDomainId());
			pstmt.setInt(++idx, limit);
			pstmt.setInt(++idx, offset);

			result = pstmt.executeQuery();
			while (result.next()){
				CodebaseVO cdVO = new CodebaseVO();
				// idx is reused as a 1-based column index: principal_id goes to codeId, short_path
				// to code and principal_name to codeName.
				idx = 0;
				cdVO.setCodeId(result.getString(++idx));
				cdVO.setCode(result.getString(++idx));
				cdVO.setCodeName(result.getString(++idx));
				roleList.add(cdVO);
			}

		} catch(Exception e) {
			logger.error("SecurityDAO.getGradeRoleList",e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(result);
			close(pstmt);
		}
		logger.info("END::SecurityDAO.getGradeRoleList()");
		return roleList;
	}

	// 권한 그룹 List
	@Override
	public List getGradeGroupList(AdminAuxilForm aaForm, ConnectionContext connCtxt)
		throws BaseException {

		// Same count-then-page flow as the role list, but for group principals (type 'G') linked
		// through security_grade_group. Here ValidateUtil.isEmpty decides whether each search term
		// is applied.
		logger.info("BEGIN::SecurityDAO.getGradeGroupList()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		List groupList = new ArrayList();
		int idx = 0;

		// 보여줄 Page No
		if(aaForm.getPageNo() == 0)
		    aaForm.setPageNo(1);
		// Page 당 보여줄 size
		if(aaForm.getPageSize() == 0)
		    aaForm.setPageSize(5);

		int limit = aaForm.getPageSize();
		int offset = (aaForm.getPageNo()-1) * aaForm.getPageSize();

		try {
		    conn = connCtxt.getConnection();

			sb.append("SELECT COUNT(b.principal_id)");
			if ( "existList".equals(aaForm.getView()) ) {
				// existList joins the link table to the principals, so only groups linked to the
				// bound grade id are counted.
				sb.append(" FROM security_grade_group a JOIN security_principal b ON a.group_id=b.principal_id");
				sb.append(" WHERE a.grade_id=?");
			}

			if ( "chooseList".equals(aaForm.getView()) ) {
				sb.append(" FROM security_principal b");
				sb.append(" WHERE b.principal_type='G'");
				if( !ValidateUtil.isEmpty(aaForm.getSrchShortPath()) )
				        sb.append(" AND b.short_path LIKE CONCAT('%', ?, '%')");
				if( !ValidateUtil.isEmpty(aaForm.getSrchPrincipalName()) )
				        sb.append(" AND b.principal_name LIKE CONCAT('%', ?, '%')");
				// Groups already linked to this grade are excluded, so chooseList offers only
				// groups that are not yet linked.
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_grade_group a WHERE a.grade_id=? AND a.group_id=b.principal_id)");
				if (aaForm.getDomainId() != -1 )
				        sb.append(" AND b.domain_id=?");
			}

			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			if ( "chooseList".equals(aaForm.getView()) ) {
				if( !ValidateUtil.isEmpty(aaForm.getSrchShortPath()) )
				        pstmt.setString(++idx, aaForm.getSrchShortPath());
				if( !ValidateUtil.isEmpty(aaForm.getSrchPrincipalName()) )
				        pstmt.setString(++idx, aaForm.getSrchPrincipalName());
			}
			// The grade id sits after the search terms and before the domain id, matching where
			// its placeholder falls in both views.
			pstmt.setLong(++idx, Long.parseLong(aaForm.getSelGradeId()));
			if ( "chooseList".equals(aaForm.getView()) && aaForm.getDomainId() != -1 )
			        pstmt.setLong(++idx, aaForm.getDomainId());
			result = pstmt.executeQuery();

			if(result.next())
				aaForm.setTotalSize(result.getInt(1));
			result.close();pstmt.close();

			sb.setLength(0);
			// Mirrors the count query's FROM and WHERE exactly, adding ordering by short_path and
			// paging.
			sb.append(" SELECT b.principal_id, b.short_path, b.principal_name");
			if ( "existList".equals(aaForm.getView()) ) {
				sb.append(" FROM security_grade_group a JOIN security_principal b");
				sb.append(" ON a.group_id=b.principal_id");
				sb.append(" WHERE a.grade_id=?");
			}
			if ( "chooseList".equals(aaForm.getView()) ) {
				sb.append(" FROM security_principal b");
				sb.append(" WHERE b.principal_type='G'");
				if( !ValidateUtil.isEmpty(aaForm.getSrchShortPath()) )
				        sb.append(" AND b.short_path LIKE CONCAT('%', ?, '%')");
				if( !ValidateUtil.isEmpty(aaForm.getSrchPrincipalName()) )
				        sb.append(" AND b.principal_name LIKE CONCAT('%', ?, '%')");
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_grade_group a WHERE a.grade_id=? AND a.group_id=b.principal_id)");
				if (aaForm.getDomainId() != -1 )
				        sb.append(" AND b.domain_id=?");
			}
			sb.append(" ORDER BY b.short_path");
            sb.append(" LIMIT ? OFFSET ?");

			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			if ( "chooseList".equals(aaForm.getView()) ) {
				if( !ValidateUtil.isEmpty(aaForm.getSrchShortPath()) )
				        pstmt.setString(++idx, aaForm.getSrchShortPath());
				if( !ValidateUtil.isEmpty(aaForm.getSrchPrincipalName()) )
				        pstmt.setString(++idx, aaForm.getSrchPrincipalName());
			}
			pstmt.setLong(++idx, Long.parseLong(aaForm.getSelGradeId()));
			if (  "chooseList".equals(aaForm.getView()) && aaForm.getDomainId() != -1 )
			        pstmt.setLong(++idx, aaForm.getDomainId());
            pstmt.setInt(++idx, limit);
            pstmt.setInt(++idx, offset);

			result = pstmt.executeQuery();
			while (result.next()){
				CodebaseVO cdVO = new CodebaseVO();
				idx = 0;
				// Columns are read by position, matching the three selected columns: id,
				// short_path, principal_name.
				cdVO.setCodeId(result.getString(++idx));
				cdVO.setCode(result.getString(++idx));
				cdVO.setCodeName(result.getString(++idx));
				groupList.add(cdVO);
			}

		} catch(Exception e) {
			logger.error("SecurityDAO.getGradeGroupList",e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(result);
			close(pstmt);
		}
		logger.info("END::SecurityDAO.getGradeGroupList()");
		return groupList;
	}


	// 권한 관련 사용자 List
	@Override
	public List getGradeUserList(AdminAuxilForm aaForm,
			ConnectionContext connCtxt)
			throws BaseException {

		// Same flow for user principals (type 'U') linked through security_grade_user. Each
		// principal is joined to userpass on short_path = user_id, so a principal without a
		// userpass row is neither counted nor listed, and the display name comes from nm_kor.
		logger.info("BEGIN::SecurityDAO.getGradeUserList()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		List userList = new ArrayList();
		int idx = 0;

		// 보여줄 Page No
		if(aaForm.getPageNo() == 0)
		    aaForm.setPageNo(1);
		// Page 당 보여줄 size
		if(aaForm.getPageSize() == 0)
		    aaForm.setPageSize(5);

		int limit = aaForm.getPageSize();
		int offset = (aaForm.getPageNo()-1) * aaForm.getPageSize();

		try {
		    conn = connCtxt.getConnection();
			sb.append("SELECT COUNT(b.principal_id)");
			if ( "existList".equals(aaForm.getView()) ) {
				// The parentheses only group the first join; the result is the same as a plain
				// chain of inner joins.
				sb.append(" FROM ( security_grade_user a JOIN security_principal b ON a.user_id=b.principal_id )");
				sb.append(" JOIN userpass u ON b.short_path=u.user_id");
				sb.append(" WHERE a.grade_id=?");
			}

			if ( "chooseList".equals(aaForm.getView()) ) {
				sb.append(" FROM security_principal b JOIN userpass u ON b.short_path=u.user_id");
				sb.append(" WHERE b.principal_type='U'");
				// The user-id term is matched against short_path, which holds the user id, and the
				// name term is matched against userpass.nm_kor.
				if( !ValidateUtil.isEmpty(aaForm.getSrchUserId()) )
				        sb.append(" AND b.short_path LIKE CONCAT('%', ?, '%')");
				if( !ValidateUtil.isEmpty(aaForm.getSrchNmKor()) )
				        sb.append(" AND u.nm_kor LIKE CONCAT('%', ?, '%')");
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_grade_user a WHERE a.grade_id=? AND a.user_id=b.principal_id)");
				if (aaForm.getDomainId() != -1 )
				        sb.append(" AND b.domain_id=?");
			}

			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			if ( "chooseList".equals(aaForm.getView()) ) {
				if( !ValidateUtil.isEmpty(aaForm.getSrchUserId()) )
				        pstmt.setString(++idx, aaForm.getSrchUserId());
				if( !ValidateUtil.isEmpty(aaForm.getSrchNmKor()) )
				        pstmt.setString(++idx, aaForm.getSrchNmKor());
			}
			// In both views the grade id is bound after the optional search terms, because its
			// placeholder follows them in the SQL.
			pstmt.setLong(++idx, Long.parseLong(aaForm.getSelGradeId()));
			if ( "chooseList".equals(aaForm.getView()) && aaForm.getDomainId() != -1 )
			        pstmt.setLong(++idx, aaForm.getDomainId());
			result = pstmt.executeQuery();

			if(result.next())
				aaForm.setTotalSize(result.getInt(1));
			result.close();pstmt.close();

			sb.setLength(0);
			// The third column is nm_kor rather than principal_name, so codeName holds the user's
			// name from userpass.
			sb.append(" SELECT b.principal_id, b.short_path, u.nm_kor");
			if ( "existList".equals(aaForm.getView()) ) {
				sb.append(" FROM ( security_grade_user a JOIN security_principal b ON a.user_id=b.principal_id )");
				sb.append(" JOIN userpass u ON b.short_path=u.user_id");
				sb.append(" WHERE a.grade_id=?");
			}

			if ( "chooseList".equals(aaForm.getView()) ) {
				sb.append(" FROM security_principal b JOIN userpass u ON b.short_path=u.user_id");
				sb.append(" WHERE b.principal_type='U'");
				if( !ValidateUtil.isEmpty(aaForm.getSrchUserId()) )
				        sb.append(" AND b.short_path LIKE CONCAT('%', ?, '%')");
				if( !ValidateUtil.isEmpty(aaForm.getSrchNmKor()) )
				        sb.append(" AND u.nm_kor LIKE CONCAT('%', ?, '%')");
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_grade_user a WHERE a.grade_id=? AND a.user_id=b.principal_id)");
				if (aaForm.getDomainId() != -1 )
				        sb.append(" AND b.domain_id=?");
			}
			sb.append(" ORDER BY b.short_path");
			sb.append(" LIMIT ? OFFSET ?");

			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			if ( "chooseList".equals(aaForm.getView()) ) {
				if( !ValidateUtil.isEmpty(aaForm.getSrchUserId()) )
				        pstmt.setString(++idx, aaForm.getSrchUserId());
				if( !ValidateUtil.isEmpty(aaForm.getSrchNmKor()) )
				        pstmt.setString(++idx, aaForm.getSrchNmKor());
			}
			pstmt.setLong(++idx, Long.parseLong(aaForm.getSelGradeId()));
			if ("chooseList".equals(aaForm.getView()) && aaForm.getDomainId() != -1 )
			        pstmt.setLong(++idx, aaForm.getDomainId());
            pstmt.setInt(++idx, limit);
            pstmt.setInt(++idx, offset);

			result = pstmt.executeQuery();
			while (result.next()){
				CodebaseVO cdVO = new CodebaseVO();
				idx = 0;
				// Same positional mapping: principal_id, short_path, nm_kor.
				cdVO.setCodeId(result.getString(++idx));
				cdVO.setCode(result.getString(++idx));
				cdVO.setCodeName(result.getString(++idx));
				userList.add(cdVO);
			}

		} catch(Exception e) {
			logger.error("SecurityDAO.getGradeUserList",e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(result);
			close(pstmt);
		}
		logger.info("END::SecurityDAO.getGradeUserList()");
		return userList;
	}

	// 권한 Role List 게시판
	@Override
	public List getBoardRoleList(AdminAuxilForm aaForm, ConnectionContext connCtxt)
		throws BaseException {

		// Lists roles by their permission on a board, where a permission is a security_permission
		// row with res_type 5 and res_url equal to boardId. existList returns roles holding such a
		// row; chooseList returns type-'R' roles without one, filtered as in the grade lists. Each
		// VO also carries a description in codeName2.
		logger.info("BEGIN::SecurityDAO.getBoardRoleList()");
		// The board id and domain id are logged before any SQL runs, which helps when the count
		// comes back as zero.
		logger.info(new StringBuilder("aaForm.getBoardId()=[").append(aaForm.getBoardId()).append("]").toString());
        logger.info(new StringBuilder("aaForm.getDomainId()=[").append(aaForm.getDomainId()).append("]").toString());

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		List roleList = new ArrayList();
		int idx = 0;

		// 보여줄 Page No
		if(aaForm.getPageNo() == 0)
		    aaForm.setPageNo(1);
		// Page 당 보여줄 size
		if(aaForm.getPageSize() == 0)
		    aaForm.setPageSize(5);

		int limit = aaForm.getPageSize();
		int offset = (aaForm.getPageNo()-1) * aaForm.getPageSize();

		try {
		    conn = connCtxt.getConnection();

			sb.append("SELECT COUNT(b.principal_id)");
			if ( "existList".equals(aaForm.getView()) ) {
				// The principal type is tested in the join condition, so permission rows belonging
				// to other principal types are dropped before counting.
				sb.append(" FROM security_permission a JOIN security_principal b ON b.principal_type='R' AND b.principal_id=a.principal_id");
				sb.append(" WHERE a.res_type=5 AND a.res_url=?");
			}
			if ( "chooseList".equals(aaForm.getView()) ) {
				sb.append(" FROM security_principal b");
				sb.append(" WHERE b.principal_type='R'");
				if(aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0)
				    sb.append(" AND b.short_path LIKE CONCAT('%', ?, '%')");
				if(aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0)
				    sb.append(" AND b.principal_name LIKE CONCAT('%', ?, '%')");
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_permission a WHERE a.principal_id=b.principal_id AND a.res_type=5 AND res_url=?)");
				if(aaForm.getDomainId() != -1)
				    sb.append(" AND b.domain_id=?");
            }

			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			if ( "chooseList".equals(aaForm.getView()) ) {
				if(aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0)
				    pstmt.setString(++idx, aaForm.getSrchShortPath());
				if(aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0)
				    pstmt.setString(++idx, aaForm.getSrchPrincipalName());
			}
			// The board id is bound as a string into res_url, in the same slot the grade lists use
			// for the grade id: after the search terms and before the domain id.
			pstmt.setString(++idx, aaForm.getBoardId());
			if ( "chooseList".equals(aaForm.getView()) && aaForm.getDomainId() != -1)
			    pstmt.setLong(++idx, aaForm.getDomainId());
			result = pstmt.executeQuery();
			if(result.next())
				aaForm.setTotalSize(result.getInt(1));
			result.close();pstmt.close();

	       sb.setLength(0);
            // IFNULL falls back to principal_name when principal_desc is null, so codeName2 is
            // never null for a row that has a name.
            sb.append(" SELECT b.principal_id, b.short_path, b.principal_name, IFNULL( b.principal_desc, b.principal_name) principal_desc");
            if ( "existList".equals(aaForm.getView()) ) {
                sb.append(" FROM security_permission a JOIN security_principal b ON b.principal_type='R' AND b.principal_id=a.principal_id");
                sb.append(" WHERE a.res_type=5 AND a.res_url=?");
            }
            if ( "chooseList".equals(aaForm.getView()) ) {
                sb.append(" FROM security_principal b");
                sb.append(" WHERE b.principal_type='R'");
                if(aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0)
                    sb.append(" AND b.short_path LIKE CONCAT('%', ?, '%')");
                if(aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0)
                    sb.append(" AND b.principal_name LIKE CONCAT('%', ?, '%')");
                sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_permission a WHERE a.principal_id=b.principal_id AND a.res_type=5 AND res_url=?)");
                if(aaForm.getDomainId() != -1)
                    sb.append(" AND b.domain_id=?");
            }
            sb.append(" ORDER BY b.short_path");
            sb.append(" LIMIT ? OFFSET ?");
            
			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			if ( "chooseList".equals(aaForm.getView()) ) {
				if(aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0)
				    pstmt.setString(++idx, aaForm.getSrchShortPath());
				if(aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0)
				    pstmt.setString(++idx, aaForm.getSrchPrincipalName());
			}
			pstmt.setString(++idx, aaForm.getBoardId());
			if ( "chooseList".equals(aaForm.getView()) && aaForm.getDomainId() != -1)
                pstmt.setLong(++idx, aaForm.getDomainId());
            pstmt.setInt(++idx, limit);
            pstmt.setInt(++idx, offset);

			result = pstmt.executeQuery();
			while (result.next()){
				CodebaseVO cdVO = new CodebaseVO();
				idx = 0;
				cdVO.setCodeId(result.getString(++idx));
				cdVO.setCode(result.getString(++idx));
				cdVO.setCodeName(result.getString(++idx));
				// The fourth column is the description-or-name value built by IFNULL above.
				cdVO.setCodeName2(result.getString(++idx));
				roleList.add(cdVO);
			}

		} catch(Exception e) {
			logger.error("SecurityDAO.getBoardRoleList",e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(result);
			close(pstmt);
		}
		logger.info("END::SecurityDAO.getBoardRoleList()");
		return roleList;
	}

	// 권한 그룹 List 게시판
	@Override
	public List getBoardGroupList(AdminAuxilForm aaForm,
			ConnectionContext connCtxt)
			throws BaseException {

		// Same board-permission lookup as the role version, but for group principals (type 'G'),
		// and without the description column.
		logger.info("BEGIN::SecurityDAO.getBoardGroupList()");
		logger.info(new StringBuilder("aaForm.getBoardId()=[").append(aaForm.getBoardId()).append("]").toString());
        logger.info(new StringBuilder("aaForm.getDomainId()=[").append(aaForm.getDomainId()).append("]").toString());

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		List groupList = new ArrayList();
		int idx = 0;

		// 보여줄 Page No
		if(aaForm.getPageNo() == 0)
		    aaForm.setPageNo(1);
		// Page 당 보여줄 size
		if(aaForm.getPageSize() == 0)
		    aaForm.setPageSize(5);

		int limit = aaForm.getPageSize();
		int offset = (aaForm.getPageNo()-1) * aaForm.getPageSize();
		try {
		    conn = connCtxt.getConnection();

			sb.append("SELECT COUNT(b.principal_id)");
			if ( "existList".equals(aaForm.getView()) ) {
				sb.append(" FROM security_permission a JOIN security_principal b ON b.principal_type='G' AND b.principal_id=a.principal_id");
				sb.append(" WHERE a.res_type=5 AND a.res_url=?");
			}
			if ( "chooseList".equals(aaForm.getView()) ) {
				sb.append(" FROM security_principal b");
				sb.append(" WHERE b.principal_type='G'");
				if(aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0)
				    sb.append(" AND b.short_path LIKE CONCAT('%', ?, '%')");
				if(aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0)
				    sb.append(" AND b.principal_name LIKE CONCAT('%', ?, '%')");
				// Groups that already hold a res_type 5 permission on this board are excluded, so
				// chooseList shows only groups that can still be added.
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_permission a WHERE a.principal_id=b.principal_id AND a.res_type=5 AND a.res_url=?)");
				if (aaForm.getDomainId() != -1 )
				    sb.append(" AND b.domain_id=?");
            }

			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			if ( "chooseList".equals(aaForm.getView()) ) {
				if(aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0)
				    pstmt.setString(++idx, aaForm.getSrchShortPath());
				if(aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0)
				    pstmt.setString(++idx, aaForm.getSrchPrincipalName());
			}
			// Bind order follows the SQL: search terms, board id inside NOT EXISTS, then the
			// optional domain id.
			pstmt.setString(++idx, aaForm.getBoardId());
			if ( "chooseList".equals(aaForm.getView()) && aaForm.getDomainId() != -1 )
			    pstmt.setLong(++idx, aaForm.getDomainId());
			result = pstmt.executeQuery();

			if(result.next())
				aaForm.setTotalSize(result.getInt(1));
			result.close();pstmt.close();

            sb.setLength(0);
            sb.append(" SELECT b.principal_id, b.short_path, b.principal_name");
            if ( "existList".equals(aaForm.getView()) ) {
                sb.append(" FROM security_permission a JOIN security_principal b ON b.principal_type='G' AND b.principal_id=a.principal_id");
                sb.append(" WHERE a.res_type=5 AND a.res_url=?");
            }
            if ( "chooseList".equals(aaForm.getView()) ) {
                sb.append(" FROM security_principal b");
                sb.append(" WHERE b.principal_type='G'");
                if(aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0)
                    sb.append(" AND b.short_path LIKE CONCAT('%', ?, '%')");
                if(aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0)
                    sb.append(" AND b.principal_name LIKE CONCAT('%', ?, '%')");
                sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_permission a WHERE a.principal_id=b.principal_id AND a.res_type=5 AND a.res_url=?)");
                if (aaForm.getDomainId() != -1 )
                    sb.append(" AND b.domain_id=?");
            }
            sb.append(" ORDER BY b.short_path");
            sb.append(" LIMIT ? OFFSET ?");

            pstmt = conn.prepareStatement(sb.toString());
            idx = 0;
            if ( "chooseList".equals(aaForm.getView()) ) {
                if(aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0)
                    pstmt.setString(++idx, aaForm.getSrchShortPath());
                if(aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0)
                    pstmt.setString(++idx, aaForm.getSrchPrincipalName());
            }
            // The list query binds the same values as the count, plus limit and offset at the end.
            pstmt.setString(++idx, aaForm.getBoardId());
            if ( "chooseList".equals(aaForm.getView()) && aaForm.getDomainId() != -1 )
                pstmt.setLong(++idx, aaForm.getDomainId());
            pstmt.setInt(++idx, limit);
            pstmt.setInt(++idx, offset);

			result = pstmt.executeQuery();
			while (result.next()){
				CodebaseVO cdVO = new CodebaseVO();
				idx = 0;
				cdVO.setCodeId(result.getString(++idx));
				cdVO.setCode(result.getString(++idx));
				cdVO.setCodeName(result.getString(++idx));
				groupList.add(cdVO);
			}

		} catch(Exception e) {
			logger.error("SecurityDAO.getBoardGroupList",e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(result);
			close(pstmt);
		}
		logger.info("END::SecurityDAO.getBoardGroupList()");
		return groupList;
	}


	// 권한 관련 사용자 List
	// 게시판관리 부분입니다...
	@Override
	public List getBoardUserList(AdminAuxilForm aaForm,
			ConnectionContext connCtxt)
			throws BaseException {

		// Board-permission lookup for user principals, joined to userpass so the name comes from
		// nm_kor. Unlike the grade user list, the domain filter here goes through domain_principal
		// instead of a domain_id column on security_principal.
		logger.info("BEGIN::SecurityDAO.getBoardUserList()");
		logger.info(new StringBuilder("aaForm.getBoardId()=[").append(aaForm.getBoardId()).append("]").toString());
        logger.info(new StringBuilder("aaForm.getDomainId()=[").append(aaForm.getDomainId()).append("]").toString());

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		List userList = new ArrayList();
		int idx = 0;

		// 보여줄 Page No
		if(aaForm.getPageNo() == 0)
		    aaForm.setPageNo(1);
		// Page 당 보여줄 size
		if(aaForm.getPageSize() == 0)
		    aaForm.setPageSize(5);

		int limit = aaForm.getPageSize();
		int offset = (aaForm.getPageNo()-1) * aaForm.getPageSize();

		try{
		    conn = connCtxt.getConnection();
			sb.append("SELECT COUNT(b.principal_id)");
			if ( "existList".equals(aaForm.getView()) ) {
				sb.append(" FROM (security_permission a");
				sb.append(" JOIN security_principal b ON b.principal_type='U' AND b.principal_id=a.principal_id)");
				sb.append(" JOIN userpass u ON u.user_id=b.short_path");
				sb.append(" WHERE a.res_type=5 AND a.res_url=?");
			}
			if ( "chooseList".equals(aaForm.getView()) ) {
				sb.append(" FROM (security_principal b");
				sb.append(" JOIN userpass u ON b.short_path=u.user_id)");
				// The domain_principal join is added only when a domain is given. The c.domain_id
				// condition below uses the same test, so the alias c never appears without its
				// join.
				if(aaForm.getDomainId() != -1)
					sb.append(" JOIN domain_principal c ON c.principal_id=b.principal_id");
				sb.append(" WHERE b.principal_type='U'");
				if( !ValidateUtil.isEmpty(aaForm.getSrchUserId()) )
				    sb.append(" AND b.short_path LIKE CONCAT('%', ?, '%')");
				if( !ValidateUtil.isEmpty(aaForm.getSrchNmKor()) )
				    sb.append(" AND u.nm_kor LIKE CONCAT('%', ?, '%')");
				// Users already holding a res_type 5 permission on this board are excluded from
				// chooseList.
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_permission a WHERE a.principal_id=b.principal_id AND a.res_type=5 AND a.res_url=?)");
				if(aaForm.getDomainId() != -1)
		                sb.append(" AND c.domain_id=?");
			}

			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			if ( "chooseList".equals(aaForm.getView()) ) {
				if( !ValidateUtil.isEmpty(aaForm.getSrchUserId()) )
				    pstmt.setString(++idx, aaForm.getSrchUserId());
				if( !ValidateUtil.isEmpty(aaForm.getSrchNmKor()) )
				    pstmt.setString(++idx, aaForm.getSrchNmKor());
			}
			// The board id comes after the optional search terms and before the domain id, the
			// same order in which their placeholders are appended.
			pstmt.setString(++idx, aaForm.getBoardId());
			if ( "chooseList".equals(aaForm.getView()) && aaForm.getDomainId() != -1 )
			    pstmt.setLong(++idx, aaForm.getDomainId());
			result = pstmt.executeQuery();

			if(result.next())
				aaForm.setTotalSize(result.getInt(1));
			result.close();pstmt.close();

			sb.setLength(0);
			sb.append(" SELECT b.principal_id, b.short_path, u.nm_kor");
			if ( "existList".equals(aaForm.getView()) ) {
				sb.append(" FROM (security_permission a");
				sb.append(" JOIN security_principal b ON b.principal_type='U' AND b.principal_id=a.principal_id)");
				sb.append(" JOIN userpass u ON u.user_id=b.short_path");
				sb.append(" WHERE a.res_type=5 AND a.res_url=?");
			}
			if ( "chooseList".equals(aaForm.getView()) ) {
				sb.append(" FROM (security_principal b");
				sb.append(" JOIN userpass u ON b.short_path=u.user_id)");
				if(aaForm.getDomainId() != -1)
					sb.append(" JOIN domain_principal c ON c.principal_id=b.principal_id");
				sb.append(" WHERE b.principal_type='U'");
				if( !ValidateUtil.isEmpty(aaForm.getSrchUserId()) )
				    sb.append(" AND b.short_path LIKE CONCAT('%', ?, '%')");
				if( !ValidateUtil.isEmpty(aaForm.getSrchNmKor()) )
				    sb.append(" AND u.nm_kor LIKE CONCAT('%', ?, '%')");
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_permission a WHERE a.principal_id=b.principal_id AND a.res_type=5 AND a.res_url=?)");
				if(aaForm.getDomainId() != -1)
		                sb.append(" AND c.domain_id=?");
			}
			sb.append(" ORDER BY b.short_path");
            sb.append(" LIMIT ? OFFSET ?");

			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			if ( "chooseList".equals(aaForm.getView()) ) {
				if( !ValidateUtil.isEmpty(aaForm.getSrchUserId()) )
				    pstmt.setString(++idx, aaForm.getSrchUserId());
				if( !ValidateUtil.isEmpty(aaForm.getSrchNmKor()) )
				    pstmt.setString(++idx, aaForm.getSrchNmKor());
			}
			pstmt.setString(++idx, aaForm.getBoardId());
			if ( "chooseList".equals(aaForm.getView()) && aaForm.getDomainId() != -1 )
	            pstmt.setLong(++idx, aaForm.getDomainId());
            pstmt.setInt(++idx, limit);
            pstmt.setInt(++idx, offset);

			result = pstmt.executeQuery();
			while (result.next()){
				CodebaseVO cdVO = new CodebaseVO();
				idx = 0;
				// Columns are mapped by position: principal_id, short_path, nm_kor.
				cdVO.setCodeId(result.getString(++idx));
				cdVO.setCode(result.getString(++idx));
				cdVO.setCodeName(result.getString(++idx));
				userList.add(cdVO);
			}

		} catch(Exception e) {
			logger.error("SecurityDAO.getBoardUserList",e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(result);
			close(pstmt);
		}
		logger.info("END::SecurityDAO.getBoardUserList()");
		return userList;
	}

	// 권한, 그룹, 사용자 List
	@Override
	public List getPrincipalNameList(AdminAuxilForm aaForm, ConnectionContext connCtxt)
            throws BaseException {
        // Lists principals of the type given by prinType, optionally narrowed by domain and by
        // short_path and name substrings, and sorted by principal_name. Each VO gets prinType as
        // codeId, principal_id as code, short_path as codeName and principal_name as remark. A
        // page number of -1 skips both the count and LIMIT.
        logger.info("BEGIN::SecurityDAO.getPrincipalNameList()");

        List spList = new ArrayList();
        PreparedStatement pstmt = null;
        ResultSet rslt = null;
        StringBuffer sb = new StringBuffer();
        // isNavi is fixed here from the raw page number, so the defaulting below cannot change it.
        boolean isNavi = aaForm.getPageNo() == -1 ? false : true;

        try {

            Connection conn = connCtxt.getConnection();

            int idx = 0;

            // Only 0 is replaced; -1 stays as it is, and then limit and offset are computed but
            // not bound.
            if(aaForm.getPageNo() == 0)
                aaForm.setPageNo(1);
            // Page 당 보여줄 size
            if(aaForm.getPageSize() == 0)
                aaForm.setPageSize(5);

            int limit = aaForm.getPageSize();
            int offset = (aaForm.getPageNo()-1) * aaForm.getPageSize();
            // check total count
            if(isNavi) {

                sb.append("SELECT COUNT(a.principal_id)");
                sb.append(" FROM security_principal a");    //grade, group, user
                // For users ("U") domain membership is read from domain_principal; every other
                // type filters on security_principal's own domain_id.
                if("U".equals(aaForm.getPrinType())){       // User는 domain_principal 로 Domain 을 Join
                    if(aaForm.getDomainId() != -1)
                        sb.append(" JOIN domain_principal b ON b.principal_id=a.principal_id");
                    sb.append(" WHERE a.principal_type=?");
                    if(aaForm.getDomainId() != -1)
                        sb.append(" AND b.domain_id=?");
                } else {
                    sb.append(" WHERE a.principal_type=?");
                    if(aaForm.getDomainId() != -1)
                        sb.append(" AND a.domain_id=?");
                }
                // StringUtil.isEmpty decides whether each substring filter is appended, and the
                // same test guards its binding below.
                if(!StringUtil.isEmpty(aaForm.getSrchShortPath()))
                    sb.append(" AND a.short_path like CONCAT('%', ?, '%') ");
                if(!StringUtil.isEmpty(aaForm.getSrchPrincipalName()))
                    sb.append(" AND a.principal_name like CONCAT('%', ?, '%') ");

                pstmt = conn.prepareStatement(sb.toString());
                idx = 0;
                // Bind order is type, domain id, short-path term, name term. The domain clause is
                // appended before the search clauses in both branches, so one bind sequence fits
                // either branch.
                pstmt.setString(++idx, aaForm.getPrinType());
                if(aaForm.getDomainId() != -1)
                    pstmt.setLong(++idx, aaForm.getDomainId());
                if(!StringUtil.isEmpty(aaForm.getSrchShortPath()))
                    pstmt.setString(++idx, aaForm.getSrchShortPath());
                if(!StringUtil.isEmpty(aaForm.getSrchPrincipalName()))
                    pstmt.setString(++idx, aaForm.getSrchPrincipalName());
                rslt = pstmt.executeQuery();
                if(rslt.next())
                    aaForm.setTotalSize(rslt.getInt(1));
                rslt.close();
                pstmt.close();
            }

            sb.setLength(0);
            sb.append("SELECT a.principal_id, a.short_path, a.principal_name");
            sb.append(" FROM security_principal a");    //grade, group, user
            if("U".equals(aaForm.getPrinType())){       // User는 domain_principal 로 Domain 을 Join
                if(aaForm.getDomainId() != -1)
                    sb.append(" JOIN domain_principal b ON b.principal_id=a.principal_id");
                sb.append(" WHERE a.principal_type=?");
                if(aaForm.getDomainId() != -1)
                    sb.append(" AND b.domain_id=?");
            } else {
                sb.append(" WHERE a.principal_type=?");
                if(aaForm.getDomainId() != -1)
                    sb.append(" AND a.domain_id=?");
            }
            if(!StringUtil.isEmpty(aaForm.getSrchShortPath()))
                sb.append(" AND a.short_path like CONCAT('%', ?, '%') ");
            if(!StringUtil.isEmpty(aaForm.getSrchPrincipalName()))
                sb.append(" AND a.principal_name like CONCAT('%', ?, '%') ");
            // Rows are ordered by principal_name, unlike the other lists, which order by
            // short_path.
            sb.append(" ORDER BY a.principal_name");
            if(isNavi) {
                sb.append(" LIMIT ? OFFSET ?");
            }

            pstmt = conn.prepareStatement(sb.toString());

            idx = 0;
            pstmt.setString(++idx, aaForm.getPrinType());
            if(aaForm.getDomainId() != -1)
                pstmt.setLong(++idx, aaForm.getDomainId());
            if(!StringUtil.isEmpty(aaForm.getSrchShortPath()))
                pstmt.setString(++idx, aaForm.getSrchShortPath());
            if(!StringUtil.isEmpty(aaForm.getSrchPrincipalName()))
                pstmt.setString(++idx, aaForm.getSrchPrincipalName());
            if(isNavi) {
                pstmt.setInt(++idx, limit);
                pstmt.setInt(++idx, offset);
            }

            rslt = pstmt.executeQuery();
            while(rslt.next()) {
                CodebaseVO spVO = new CodebaseVO();
                // codeId is not read from the database; it repeats the requested principal type
                // for every row.
                spVO.setCodeId(aaForm.getPrinType());
                spVO.setCode(rslt.getString("principal_id"));
                spVO.setCodeName(rslt.getString("short_path"));
                spVO.setRemark(rslt.getString("principal_name"));
                spList.add(spVO);
            }

        }catch(Exception e) {
            logger.error("Error at SecurityDAO.getPrincipalNameList", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(rslt);
            close(pstmt);
        }

        logger.info("END::SecurityDAO.getPrincipalNameList()");
        return spList;
    }

	@Override
	public List getUserAdminList(AdminAuxilForm aaForm,
			ConnectionContext connCtxt)
			throws BaseException {
		// Pages through user principals joined to userpass, filtered by user-id and nm_kor
		// substrings and optionally by domain through domain_principal. It returns short_path as
		// code and nm_kor as codeName, and codeId is left unset. The default page size here is 10.
		logger.info("BEGIN::SecurityDAO.getUserAdminList()");

		PreparedStatement pstmt = null;
		ResultSet result = null;
		List userList = new ArrayList();
		StringBuffer sb = new StringBuffer();
		try {
			// check total count

			// 보여줄 Page No
			if(aaForm.getPageNo() == 0)
			    aaForm.setPageNo(1);
			// Page 당 보여줄 size
			if(aaForm.getPageSize() == 0)
			    aaForm.setPageSize(10);
			int limit = aaForm.getPageSize();
			int offset = (aaForm.getPageNo()-1) * aaForm.getPageSize();

			sb.append("SELECT COUNT(a.principal_id)");
			sb.append(" FROM (security_principal a JOIN userpass b ON b.user_id=a.short_path)");
			if(aaForm.getDomainId() != -1)
			    sb.append(" JOIN domain_principal c ON c.principal_id=a.principal_id");
			sb.append(" WHERE a.principal_type='U'");
			if( !ValidateUtil.isEmpty(aaForm.getSrchUserId()) )
				sb.append(" AND b.user_id LIKE CONCAT('%', ?, '%')");
			// Without a name term the query still adds nm_kor LIKE '%', which excludes users whose
			// nm_kor is NULL from both the count and the list.
			if( !ValidateUtil.isEmpty(aaForm.getSrchNmKor()) )
				sb.append(" AND b.nm_kor LIKE CONCAT('%', ?, '%')");
			else sb.append(" AND b.nm_kor LIKE '%'");
			// The domain id is written into the SQL text as a number, so it has no placeholder,
			// and the bind list below holds only the search terms.
			if(aaForm.getDomainId() != -1)
			    sb.append(new StringBuilder(" AND c.domain_id=").append(aaForm.getDomainId()).toString());

			// A connection is requested from connCtxt for each statement rather than kept in a
			// local variable.
			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
			int idx = 0;
			if( !ValidateUtil.isEmpty(aaForm.getSrchUserId()) )
				pstmt.setString(++idx, aaForm.getSrchUserId());
			if( !ValidateUtil.isEmpty(aaForm.getSrchNmKor()) )
				pstmt.setString(++idx, aaForm.getSrchNmKor());
			result = pstmt.executeQuery();
			if(result.next())
				aaForm.setTotalSize(result.getInt(1));
			result.close();pstmt.close();

			// NMKOR sorts by name ascending, REGDATIM by registration time newest first, and any
			// other value by short_path.
			String indexStr = " ORDER BY a.short_path";
			if("NMKOR".equals(aaForm.getSrchOrder()))	indexStr = " ORDER BY nm_kor ASC";
			else if("REGDATIM".equals(aaForm.getSrchOrder()))	indexStr = " ORDER BY reg_datim DESC";

			sb.setLength(0);
			sb.append("SELECT a.short_path, b.nm_kor");
			sb.append(" FROM security_principal a ");
			sb.append(" JOIN userpass b ON b.user_id=a.short_path");
            if(aaForm.getDomainId() != -1)
                sb.append(" JOIN domain_principal c ON c.principal_id=a.principal_id");
			// The filters here repeat the count query's filters, so the page agrees with the
			// stored totalSize.
			sb.append(" WHERE principal_type='U'");
			if( !ValidateUtil.isEmpty(aaForm.getSrchUserId()) )
				sb.append(" AND b.user_id LIKE CONCAT('%', ?, '%')");
			if( !ValidateUtil.isEmpty(aaForm.getSrchNmKor()) ){
				sb.append(" AND b.nm_kor LIKE CONCAT('%', ?, '%')");
			}else{
                sb.append(" AND b.nm_kor LIKE '%'");
            }
			if(aaForm.getDomainId() != -1)
			    sb.append(new StringBuilder(" AND c.domain_id=").append(aaForm.getDomainId()).toString());
			sb.append(indexStr);
            sb.append(" LIMIT ? OFFSET ?");

			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());

			idx = 0;
			if( !ValidateUtil.isEmpty(aaForm.getSrchUserId()) )
				pstmt.setString(++idx, aaForm.getSrchUserId());
			if( !ValidateUtil.isEmpty(aaForm.getSrchNmKor()) )
				pstmt.setString(++idx, aaForm.getSrchNmKor());
            // limit and offset follow the optional search terms, matching the trailing LIMIT ?
            // OFFSET ?.
            pstmt.setInt(++idx, limit);
            pstmt.setInt(++idx, offset);

			result = pstmt.executeQuery();
			while (result.next()){
				CodebaseVO codeVO = new CodebaseVO();
				idx = 0;
				codeVO.setCode(result.getString(++idx));
				codeVO.setCodeName(result.getString(++idx));
				userList.add(codeVO);
			}
		} catch(Exception e) {
			logger.error("SecurityDAO.getUserAdminList()",e);
			BaseException be =  new BaseException("mm.error.sql.problem");
			throw be;
		} finally {
			close(pstmt);
			close(result);
		}
		logger.info("END::SecurityDAO.getUserAdminList()");
		return userList;
	}
	// 권한 관련 사용자 List 게시판
	@Override
	public List getUserAdminList(AdminPollForm apForm,
			ConnectionContext connCtxt)
			throws BaseException {
		// Overload for poll forms: lists users matching optional user-id and name terms,
		// optionally restricted to users linked to a board's grade or roles. Each row gets a
		// running row number. totalSize holds the match count and resultSize holds the number of
		// rows returned.
		logger.info("BEGIN::SecurityDAO.getUserAdminList()");

		PreparedStatement pstmt = null;
		ResultSet result = null;
		ArrayList userList = new ArrayList();
		StringBuffer sb = new StringBuffer();
		try {

			// 보여줄 Page No
			if(apForm.getPageNo() == 0)
			    apForm.setPageNo(1);
			// Page 당 보여줄 size
			if(apForm.getPageSize() == 0)
			    apForm.setPageSize(10);
			int limit = apForm.getPageSize();
			int offset = (apForm.getPageNo()-1) * apForm.getPageSize();

			// The role list comes back as SQL text and is placed inside IN (...) unbound, so it
			// must already be a comma-separated list of values.
			String roleInStr = getRoleInStr(apForm.getBoardId(), connCtxt);
			// gradePath is "/PT" + boardId + "/D"; boardId "7" gives "/PT7/D", the short_path used
			// below to look up the grade principal.
			String gradePath = new StringBuilder("/PT").append(apForm.getBoardId()).append("/D").toString();

			sb.append("SELECT COUNT(short_path)");
			sb.append(" FROM security_principal, userpass");
			sb.append(" WHERE principal_type='U' AND short_path=user_id");
			// With poll part type "D", a user qualifies in any of these ways: assigned to that
			// grade; a member of a group assigned to the grade; a member of a group holding one of
			// the listed roles; or holding one of those roles directly. UNION removes duplicate
			// user ids.
			if("D".equals(apForm.getPollPartType())){
				sb.append(" AND principal_id IN");
				sb.append(" ( SELECT user_id FROM security_grade_user");
				sb.append(" WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?)");
				sb.append(" UNION");
				sb.append(" SELECT user_id FROM security_user_group");
				sb.append(" WHERE group_id IN (SELECT group_id FROM security_grade_group");
				sb.append(" WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?))");
				sb.append(" OR group_id IN (SELECT group_id FROM security_group_role WHERE role_id IN (").append(roleInStr).append("))");
				sb.append(" UNION");
				sb.append(" SELECT user_id FROM security_user_role");
				sb.append(new StringBuilder(" WHERE role_id IN (").append(roleInStr).append(") ").toString());
				sb.append("     )");
			}
			// Only null disables a search term here, so an empty term still adds the clause; LIKE
			// '%%' then matches any non-null value.
			if(apForm.getSrchUserId() != null)
				sb.append(" AND user_id like CONCAT('%', ?, '%')");
			if(apForm.getSrchNmKor() != null)
				sb.append(" AND nm_kor like CONCAT('%', ?, '%')");
            else
                sb.append(" AND nm_kor like '%'");
			// Comparing reg_datim with a 1900-01-01 date excludes users whose reg_datim is NULL.
			sb.append(" AND reg_datim >= STR_TO_DATE('19000101','%Y%m%d')");

			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
			int idx = 0;
			if("D".equals(apForm.getPollPartType())){
				// gradePath is bound twice because the grade lookup subquery appears twice in the
				// "D" clause.
				pstmt.setString(++idx, gradePath);
				pstmt.setString(++idx, gradePath);
			}
			if(apForm.getSrchUserId() != null)
				pstmt.setString(++idx, apForm.getSrchUserId());
			if(apForm.getSrchNmKor() != null)
				pstmt.setString(++idx, apForm.getSrchNmKor());
			result = pstmt.executeQuery();
			if(result.next())
				apForm.setTotalSize(result.getInt(1));
			result.close();pstmt.close();

			String indexStr = "";
			if("NMKOR".equals(apForm.getSrchOrder()))	indexStr = "/*+ INDEX(userpass userpassi2)*/";
			else if("REGDATIM".equals(apForm.getSrchOrder()))	indexStr = "/*+ INDEX_DESC(userpass userpassi3)*/";

			sb.setLength(0);
			sb.append(" SELECT a.short_path, b.nm_kor");
			sb.append(" FROM security_principal a, userpass b");
			sb.append(" WHERE");
			sb.append(" a.principal_type='U' AND a.short_path=b.user_id");
			if("D".equals(apForm.getPollPartType())){
				sb.append(" AND a.principal_id IN");
				sb.append(" ( SELECT user_id FROM security_grade_user");
				sb.append(" WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?)");
				sb.append(" UNION");
				sb.append(" SELECT user_id FROM security_user_group");
				sb.append(" WHERE group_id IN (SELECT group_id FROM security_grade_group");
				sb.append(" WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?))");
				sb.append(" OR group_id IN (SELECT group_id FROM security_group_role WHERE role_id IN (").append(roleInStr).append("))");
				sb.append(" UNION");
				sb.append(" SELECT user_id FROM security_user_role");
				sb.append(new StringBuilder(" WHERE role_id IN (").append(roleInStr).append(") ").toString());
				sb.append("     )");
			}
			if(apForm.getSrchUserId() != null)
				sb.append(" AND b.user_id like CONCAT('%', ?, '%')");
			if(apForm.getSrchNmKor() != null)
			{
				sb.append(" AND b.nm_kor like CONCAT('%', ?, '%')");
			}
            else
                sb.append(" AND b.nm_kor like '%'");

            sb.append("      AND b.reg_datim >= STR_TO_DATE('19000101','%Y%m%d')");
            // For the "rsltX" view, only users with a bltn_poll_rslt row for this board are kept,
            // and LIMIT is not added, so every such user is returned.
            if("rsltX".equals(apForm.getView()))
				sb.append(" AND EXISTS (SELECT poll_seq FROM bltn_poll_rslt s1a WHERE s1a.board_id=? AND s1a.user_id=b.user_id)");


            // Sorting is appended only for NMKOR and REGDATIM; any other value leaves row order to
            // the database.
            if("NMKOR".equals(apForm.getSrchOrder()))	sb.append("ORDER BY nm_kor");
			else if("REGDATIM".equals(apForm.getSrchOrder()))	sb.append("ORDER BY reg_datim");
            if(!"rsltX".equals(apForm.getView()))
            sb.append(" LIMIT ? OFFSET ?");

			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
            idx = 0;
            // The grade paths are bound first, before the searches.
            if("D".equals(apForm.getPollPartType())) {
                pstmt.setString(++idx, gradePath);
                pstmt.setString(++idx, gradePath);
            }
            if(apForm.getSrchUserId() != null)
                pstmt.setString(++idx, apForm.getSrchUserId());
            if(apForm.getSrchNmKor() != null)
                pstmt.setString(++idx, apForm.getSrchNmKor());
            // The board id is bound after the search terms because the EXISTS clause is appended
            // after them.
            if("rsltX".equals(apForm.getView()))
                pstmt.setString(++idx, apForm.getBoardId());
            if(!"rsltX".equals(apForm.getView())) {
                pstmt.setInt(++idx, limit);
                pstmt.setInt(++idx, offset);
            }

			result = pstmt.executeQuery();

			// rnum starts at offset so numbering continues across pages: page 2 with page size 10
			// numbers its rows 11 to 20.
			int resultSize = 0, rnum = offset;
			while (result.next()){
				resultSize++;
				CodebaseVO codeVO = new CodebaseVO();
				codeVO.setCodeId(String.valueOf(++rnum));
				codeVO.setCode(result.getString("short_path"));
				codeVO.setCodeName(result.getString("nm_kor"));
				userList.add(codeVO);
			}
			// resultSize is the number of rows on this page, kept separately from totalSize, which
			// comes from the count query.
			apForm.setResultSize(resultSize);
		} catch(Exception e) {
			logger.error("SecurityDAO.getUserAdminList()",e);
			BaseException be =  new BaseException("mm.error.sql.problem");
			throw be;
		} finally {
			// Statement and result set are released whether the method returns normally or throws
			// BaseException.
			close(pstmt);
			close(result);
		}
		logger.info("END::SecurityDAO.getUserAdminList()");
		return userList;
	}
}
