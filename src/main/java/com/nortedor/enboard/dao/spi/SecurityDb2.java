/*
 * Reads and maintains grade principals: rows of security_principal with principal_type 'g' whose
 * short_path has the form '/prefix/L'. It also lists the roles, groups and users linked to a
 * grade, a board or a domain, using DB2 SQL such as SYSIBM.SYSDUMMY1, CURRENT TIMESTAMP and FETCH
 * FIRST. The last letter of a grade's short_path is its rank: an insert takes the highest letter
 * plus one, a delete shifts every higher letter down by one, and moving up or down swaps a grade
 * with its neighbour. The list methods share one path: fill page defaults on the form, run a COUNT
 * query that stores totalSize on the form, then (when paging applies) run a ROW_NUMBER query
 * inside an outer range filter and map each row to a CodebaseVO. Each method takes its Connection
 * from the ConnectionContext and neither commits nor closes it; failures inside the try blocks are
 * logged and surface as a BaseException.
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
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * DB2 implementation of AbstractSecurityDAO; getNextKey, getTopGradeId, getDefaultGradeList,
 * getRoleInStr and close are called here without being declared in this class, so they come from
 * the superclass.
 */
public class SecurityDb2 extends AbstractSecurityDAO {

	/**
	 * One logger per instance, named after the runtime class, so a subclass logs under its own
	 * name.
	 */
	private Log logger = LogFactory.getLog(this.getClass());

	/**
	 * Lists the grades under aaForm's grade prefix, ordered by short_path, as CodebaseVOs. When
	 * paging is on, it first stores the total grade count on the form and then returns only the
	 * rows of the requested page; when pageNo is -1 it returns every matching grade and leaves
	 * totalSize untouched.
	 */
	public List getGradeList(AdminAuxilForm aaForm,
			ConnectionContext connCtxt) throws BaseException
	{
		logger.info("BEGIN::SecurityDAO.getGradeList()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rslt = null;
		
	    // A pageNo of -1 is the caller's signal to skip both the count query and the row-range
	    // filter; any other value, including 0, turns paging on.
	    boolean isNavi = aaForm.getPageNo() != -1; // 페이지 네비게이션
            
		List ownGradeList = new ArrayList();

		try {
			conn = connCtxt.getConnection();
			
			int srnum = 0; // 페이지 시작 번호
			int ernum = 0; // 페이지 종료 번호
			
			if (isNavi) {
				
			// Zero means "not set": page 1 and a page size of 5 are written back to the form so
			// the caller sees the values actually used.
			if (aaForm.getPageNo() == 0) aaForm.setPageNo(1);
			if (aaForm.getPageSize() == 0) aaForm.setPageSize(5);

			// Rows are numbered from 1, so page 3 with a page size of 5 gives srnum = 3*5 - 5 + 1
			// = 11 and ernum = 11 + 5 - 1 = 15; page 1 short-circuits to 1, the same value the
			// formula would give.
			srnum = (aaForm.getPageNo() == 1) ?
					1 : aaForm.getPageNo() * aaForm.getPageSize() - aaForm.getPageSize() + 1;
			ernum = srnum + aaForm.getPageSize() - 1;

			// 현재 관리자의 최상위 등급하위의 등급 개수 확인
			pstmt = conn.prepareStatement("SELECT COUNT(principal_id) FROM security_principal" +
					" WHERE principal_type='g' AND short_path LIKE ?");
			// The trailing slash keeps prefix 'P1' from also matching a path such as '/P10/C';
			// only paths one level under '/P1/' are counted.
			pstmt.setString(1, "/" + aaForm.getGradePrefix() + "/%");
			rslt = pstmt.executeQuery();
			if (rslt.next())
				aaForm.setTotalSize(rslt.getInt(1));

			// 페이지 사이즈 설정 위한 resource 해지
			rslt.close();
			// The count statement is closed here because pstmt is reassigned below, and the
			// finally block only closes the last statement held in the variable.
			pstmt.close();
	    	
			}
			
			// The outer SELECT r1.* wrapper exists only when paging, because the rnum filter must
			// be applied after ROW_NUMBER has numbered the whole ordered set.
			StringBuffer sb = new StringBuffer();
			if (isNavi) {
			sb.append("SELECT r1.* FROM");
			sb.append(" ( ");
			}
			// SUBSTR from position LENGTH(short_path) returns the last character, so '/P1/D'
			// yields grade 'D'; that letter becomes the CodebaseVO code used by setBoardGrade.
			sb.append("SELECT ROW_NUMBER() OVER(ORDER BY short_path) AS rnum, " +
					"principal_id, SUBSTR(short_path, LENGTH(short_path)) grade, " +
					"principal_name, principal_desc, principal_info01");
			sb.append(" FROM security_principal");
			sb.append(" WHERE principal_type='g' AND short_path LIKE ?");
			
			if (isNavi) {
			sb.append(" ) r1 WHERE r1.rnum BETWEEN ? AND ?");
			}
			
			pstmt = conn.prepareStatement(sb.toString());
			
			int idx = 0;
			// Placeholders are bound in the order they were appended: the prefix pattern always,
			// then the two range bounds only when the wrapper was added, so the count of set calls
			// matches the count of '?' in both forms.
			pstmt.setString(++idx, "/" + aaForm.getGradePrefix() + "/%");
			
			if (isNavi) {
			pstmt.setInt(++idx, srnum);
			pstmt.setInt(++idx, ernum);
			}

			rslt = pstmt.executeQuery();

			// Columns are read by name, so the extra rnum column produced by the wrapper is simply
			// ignored; principal_info01 travels in codeTag2 and principal_desc in remark.
			while (rslt.next()) {
				CodebaseVO cdVO = new CodebaseVO();
				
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

			// The SQL exception is logged with its cause and replaced by a message-key exception,
			// so callers only ever see the key.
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
	 * Creates the standard set of grades for a new prefix, one principal row per entry of
	 * getDefaultGradeList, all parented to the top grade of the first two prefix characters and
	 * placed in the given domain. If the default list is empty, nothing is inserted.
	 */
	public void makeEachGrade(String gradePrefix, long domainId,
			String langKnd, ConnectionContext connCtxt) throws BaseException
	{
		logger.info("BEGIN::SecurityDAO.makeEachGrade()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		
		StringBuffer sb = new StringBuffer();

		try {
			conn = connCtxt.getConnection();
			
			// The first two characters of the prefix select the top grade and the default list; a
			// prefix shorter than two characters throws inside the try and surfaces as
			// mm.error.sql.problem.
			long topGradeId = getTopGradeId(gradePrefix
					.substring(0, 2), connCtxt);

			// 기본 등급항목 추가
			sb.append("INSERT INTO security_principal ( principal_id," +
					" domain_id, parent_id, principal_type, classname, is_mapping_only," +
					" is_enabled, principal_order, short_path, full_path," +
					" principal_name, theme, site_name, default_page, auth_method," +
					" principal_desc, principal_info01, principal_info02," +
					" principal_info03, creation_date, modified_date)");
			// INSERT ... SELECT from SYSIBM.SYSDUMMY1 produces exactly one row, letting literal
			// columns and CURRENT TIMESTAMP sit beside the bound values in a single statement.
			sb.append(" SELECT ?, ?, ?, 'g', 'com.nortedor.enview.security.internalGradePrincipalImpl'," +
					" 0, 1, 0,");
			sb.append(" ?, ?, ?, '', '', '', 0, ?," +
					" ?, '', '', CURRENT TIMESTAMP, CURRENT TIMESTAMP");
			sb.append(" FROM SYSIBM.SYSDUMMY1");
			
			pstmt = conn.prepareStatement(sb.toString());

			// getDefaultGradeList is given the same two-character key plus the language code; each
			// returned CodebaseVO supplies a grade letter (code), a name (codeName) and a value
			// for principal_info01 (codeTag2).
			List defaultGradeList = getDefaultGradeList(gradePrefix
					.substring(0, 2), langKnd, connCtxt);
			int idx = 0;
			// One prepared statement is reused for every default grade; idx is reset to 0 each
			// pass so binding restarts at the first placeholder.
			for (Iterator it = defaultGradeList.iterator(); it.hasNext();) {
				CodebaseVO cdVO = (CodebaseVO) it.next();
				
				idx = 0;
				// Each inserted row draws a fresh key for SECURITY_PRINCIPAL, so the rows of one
				// call get distinct principal_ids.
				pstmt.setLong(++idx, getNextKey("SECURITY_PRINCIPAL"));
				pstmt.setLong(++idx, domainId);
				pstmt.setLong(++idx, topGradeId);
				// short_path and full_path receive the same value: for prefix 'P1A' and code 'C'
				// both become '/P1A/C'.
				pstmt.setString(++idx, "/" + gradePrefix + "/" + cdVO.getCode());
				pstmt.setString(++idx, "/" + gradePrefix + "/" + cdVO.getCode());
				pstmt.setString(++idx, cdVO.getCodeName());
				// The description records the owning prefix, for example GRADE OF 'P1A'.
				pstmt.setString(++idx, "GRADE OF '" + gradePrefix + "'");
				pstmt.setString(++idx, cdVO.getCodeTag2());
				
				pstmt.executeUpdate();
			}
		}
		catch (BaseException be) {
			logger.error("SecurityDAO.makeEachGrade()", be);

			// A BaseException raised by the helper calls is rethrown as is, so its own message key
			// reaches the caller instead of the generic SQL one.
			throw be;
		}
		catch (Exception e) {
			logger.error("SecurityDAO.makeEachGrade()", e);

			throw new BaseException("mm.error.sql.problem");
		}
		finally {
    			close(pstmt);
		}

		logger.info("END::SecurityDAO.makeEachGrade()");
	}
	


	/**
	 * Applies one grade change under gradePrefix according to action: "ins" adds a grade, "upd"
	 * renames one, "del" removes one, and "up" or "down" swaps it with its neighbour. Any other
	 * action value does nothing. The grade is identified by the letter in cdVO.getCode() for every
	 * action except "ins", which picks its own letter.
	 */
	public void setBoardGrade(String gradePrefix, CodebaseVO cdVO,
			String action, ConnectionContext connCtxt) throws BaseException
	{
		logger.info("BEGIN::SecurityDAO.setBoardGrade()");

		PreparedStatement pstmt = null;
		PreparedStatement updPstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		int idx = 0;
		
		try {
			Connection conn = connCtxt.getConnection();

			// The new grade takes the letter after the highest existing letter strictly between
			// 'B' and 'X'.
			if ("ins".equals(action)) {
				
				// 'B' is the starting point when no grade exists yet, so the first inserted grade
				// becomes 'C'.
				String gradeStr = "B";
				char grade = 'B'; // default

				// 현재 최대 등급을 판별하여 최대 등급 +1 추가하기 위해
				sb.setLength(0);
				// MAX over the last character of each path under the prefix; because the filter
				// keeps only letters above 'B' and below 'X', letters outside that band never
				// influence the next letter.
				sb.append("SELECT MAX( SUBSTR( short_path, LENGTH( short_path ), 1 )) FROM security_principal" +
						" WHERE principal_type = 'g' AND short_path LIKE ?");
				sb.append(" AND SUBSTR( short_path, LENGTH( short_path ), 1 ) > 'B'");
				sb.append(" AND SUBSTR( short_path, LENGTH( short_path ), 1 ) < 'X'");
				
				pstmt = conn.prepareStatement(sb.toString());
				pstmt.setString(1, "/" + gradePrefix + "/%");
				
				result = pstmt.executeQuery();
				if (result.next() && result.getString(1) != null) {
					gradeStr = result.getString(1);
				}
				// The letter is incremented as a char: existing grades C and D give a MAX of 'D',
				// which becomes 'E', so the new path is '/prefix/E'. A NULL MAX (no grades) keeps
				// the 'B' default and yields 'C'.
				grade = gradeStr.charAt(0);
				grade++;
				
				// resource 해지
				result.close();
				pstmt.close();
				
				// 현재 최대 등급에서 +1 추가
				sb.setLength(0);
				sb.append("INSERT INTO security_principal( principal_id," +
						" domain_id, parent_id, principal_type, classname, is_mapping_only," +
						" is_enabled, principal_order, short_path, full_path," +
						" principal_name, theme, site_name, default_page, auth_method," +
						" principal_desc, principal_info01, principal_info02," +
						" principal_info03, creation_date, modified_date)");
				// The domain_id is copied from the top grade's own row through a scalar subquery,
				// so the new grade always lands in the top grade's domain; the same id is then
				// bound again as parent_id.
				sb.append(" SELECT ?, (SELECT domain_id FROM security_principal WHERE principal_id=?), ?, 'g', 'com.nortedor.enview.security.internalGradePrincipalImpl'," +
						" 0, 1, 0,");
				sb.append(" ?, ?, ?, '', '', '', 0, ?," +
						" '', '', '', CURRENT TIMESTAMP, CURRENT TIMESTAMP");
				sb.append(" FROM SYSIBM.SYSDUMMY1");

				pstmt = conn.prepareStatement(sb.toString());
				
				idx = 0;
				// Parameter order must match the placeholders: id, parent (once for the domain
				// lookup, once for parent_id), short_path, full_path, name, desc.
				pstmt.setLong(++idx, getNextKey("SECURITY_PRINCIPAL"));
				// getTopGradeId runs after the first placeholder is bound, which does not matter
				// because binding order is fixed by idx, not by when each value is computed.
				long topGradeId = getTopGradeId(gradePrefix
						.substring(0, 2), connCtxt);
				pstmt.setLong(++idx, topGradeId);
				pstmt.setLong(++idx, topGradeId);
				pstmt.setString(++idx, "/" + gradePrefix + "/" + grade);
				pstmt.setString(++idx, "/" + gradePrefix + "/" + grade);
				pstmt.setString(++idx, cdVO.getCodeName());
				// cdVO's remark becomes principal_desc; unlike makeEachGrade, principal_info01 is
				// written as an empty string here.
				pstmt.setString(++idx, cdVO.getRemark());
				pstmt.executeUpdate();
			}



			else if ("upd".equals(action)) {

				// Renames and re-describes an existing grade located by its full short_path; the
				// letter, and therefore the rank, is not changed.
				sb.setLength(0);
				sb.append("UPDATE security_principal");
				sb.append(" SET principal_name=?, principal_desc=?, modified_date=?");
				sb.append(" WHERE principal_type='g' AND short_path=?");

				pstmt = conn.prepareStatement(sb.toString());
				idx = 0;
				pstmt.setString(++idx, cdVO.getCodeName());
				pstmt.setString(++idx, cdVO.getRemark());
				// modified_date comes from the application clock rather than CURRENT TIMESTAMP, so
				// it reflects the server JVM's time.
				pstmt.setTimestamp(++idx, new Timestamp(System
						.currentTimeMillis()));
				// cdVO.getCode() is the single grade letter, so code 'D' under prefix 'P1' targets
				// '/P1/D'; if no row matches, the update changes nothing and no error is raised.
				pstmt.setString(++idx, "/" + gradePrefix + "/" + cdVO.getCode());
				pstmt.executeUpdate();
			}



			else if ("del".equals(action)) {

				// Deletion only proceeds when no group, role or user is linked to the grade;
				// otherwise it stops with eb.error.grade.userExist before anything is removed.
				int resident = 0;
				String shortPath = "/" + gradePrefix + "/" + cdVO.getCode();
				
				// 구성원 존재 여부 판별
				sb.setLength(0);
				// The three membership tables are combined with UNION, which removes duplicates;
				// since every branch returns the same grade_id, the count is 1 when any link
				// exists and 0 when none does.
				sb.append("SELECT COUNT(grade_id) FROM (");
				sb.append(" SELECT grade_id FROM security_grade_group WHERE grade_id=" +
						"(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?)");
				sb.append(" UNION");
				sb.append(" SELECT grade_id FROM security_grade_role WHERE grade_id=" +
						"(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?)");
				sb.append(" UNION");
				sb.append(" SELECT grade_id FROM security_grade_user WHERE grade_id=" +
						"(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?)");
				sb.append(")");
				
				pstmt = conn.prepareStatement(sb.toString());
				idx = 0;
				// The same path is bound three times, once for each subquery that resolves it to a
				// principal_id.
				pstmt.setString(++idx, shortPath);
				pstmt.setString(++idx, shortPath);
				pstmt.setString(++idx, shortPath);
				result = pstmt.executeQuery();
				if (result.next()) {
					resident = result.getInt(1);
				}
				
				// resource 해지
				result.close();
				pstmt.close();
				
				// Throwing here happens before any DELETE, so a grade in use is left untouched.
				if (resident > 0) { throw new BaseException("eb.error.grade.userExist"); } // 구성원 존재
				
				// 해당 등급항목 삭제 security_Permission에서
				sb.setLength(0);
				// Permission rows of res_type 5 held by this grade are deleted before the
				// principal itself, while the subquery can still find the grade's principal_id by
				// its path.
				sb.append("DELETE FROM security_permission");
				sb.append(" WHERE res_type=5");
				sb.append(" AND principal_id IN (SELECT principal_id FROM security_principal" +
						" WHERE principal_type='g' AND short_path=?)");
				
				pstmt = conn.prepareStatement(sb.toString());
				pstmt.setString(1, shortPath);
				pstmt.executeUpdate();
				
				// resource 반납
				pstmt.close();
				
				// 해당 등급항목 삭제 security_Principal에서
				pstmt = conn.prepareStatement("DELETE FROM security_principal" +
						" WHERE principal_type='g' AND short_path=?");
				// After this delete the deleted letter is free, which lets the next higher grade
				// move into it.
				pstmt.setString(1, shortPath);
				pstmt.executeUpdate();
				
				// resource 반납
				pstmt.close();
				
				// 해당 등급보다 큰 등급들 하나씩 하향조정 
				updPstmt = conn.prepareStatement("UPDATE security_principal" +
						" SET short_path=?, full_path=?" +
						" WHERE principal_type='g' AND short_path=?");
				
				// Selects the grades above the deleted one and below the 'X' ceiling, in ascending
				// order; ascending order matters because each rename moves into the slot the
				// previous step just freed.
				pstmt = conn.prepareStatement("SELECT short_path FROM security_principal" +
						" WHERE principal_type='g' AND short_path > ? AND short_path < ?" +
						" ORDER BY short_path");
				pstmt.setString(1, shortPath);
				// String comparison on paths of equal prefix compares the last letter, so deleting
				// '/P1/D' selects '/P1/E', '/P1/F' and so on up to, but not including, '/P1/X'.
				pstmt.setString(2, "/" + gradePrefix + "/X");
				
				result = pstmt.executeQuery();
				// Each higher grade moves down one letter: after deleting D, E becomes D, then F
				// becomes E, so the letters stay without gaps.
				while (result.next()) {
					String gradeStr = result.getString(1);
					char grade = gradeStr
						.charAt(gradeStr.length() - 1);
					
					// --grade turns the read letter, for example 'E', into 'D' for the new
					// short_path and full_path, and ++grade restores 'E' for the WHERE clause, so
					// parameter 3 matches the row just read.
					updPstmt.setString(1, "/" + gradePrefix
							+ "/" + (--grade));
					updPstmt.setString(2, "/" + gradePrefix
							+ "/" + grade);
					updPstmt.setString(3, "/" + gradePrefix
							+ "/" + (++grade));
					updPstmt.executeUpdate();
				}
			}



			else if ("up".equals(action)) {

				// Moving up swaps this grade with the one a letter higher: for 'D', the neighbour
				// '/prefix/E' is looked up and the two exchange paths.
				char grade = cdVO.getCode().charAt(0);
				char gradeUp = grade;
				gradeUp++;

				// 'W' is the highest letter an insert can produce, because inserts only consider
				// letters below 'X', so a 'W' grade has no neighbour above it.
				if (grade == 'W') { throw new BaseException("eb.error.cant.up.grade"); } // 더 이상 상향조정할 수 없는 등급        

				long prinId = 0;
				pstmt = conn.prepareStatement("SELECT principal_id FROM security_principal" +
						" WHERE principal_type='g' AND short_path=?");
				// If no grade holds the next letter, there is nothing to swap with and the same
				// eb.error.cant.up.grade error is raised.
				pstmt.setString(1, "/" + gradePrefix + "/" + gradeUp);
				result = pstmt.executeQuery();
				if (result.next()) {
					prinId = result.getLong(1);
				} else {
					throw new BaseException("eb.error.cant.up.grade"); // 더 이상 상향조정할 수 없는 등급
				}
				
				// resource 해지
				result.close();
				pstmt.close();
				
				sb.setLength(0);
				sb.append("UPDATE security_principal SET short_path=?, full_path=?");
				sb.append(" WHERE principal_id=?");
				
				// 상향조정할 등급의 short_path 일시 합당
				pstmt = conn.prepareStatement(sb.toString());
				idx = 0;
				// The neighbour is first parked on a temporary path made from the current time in
				// milliseconds, so at no moment do two grade rows share the target path during the
				// three-step swap.
				pstmt.setString(++idx, System.currentTimeMillis() + "");
				pstmt.setString(++idx, System.currentTimeMillis() + "");
				pstmt.setLong(++idx, prinId);
				pstmt.executeUpdate();
				
				// resource 해지
				pstmt.close();
				
				sb.setLength(0);
				sb.append("UPDATE security_principal SET short_path=?, full_path=?");
				sb.append(" WHERE principal_type='g' AND short_path=?");

				// 해당 등급의 short_path +1 로 합당
				pstmt = conn.prepareStatement(sb.toString());
				idx = 0;
				// With the neighbour parked, this grade is renamed from its own letter to the next
				// one, located by its current short_path.
				pstmt.setString(++idx, "/" + gradePrefix + "/" + gradeUp);
				pstmt.setString(++idx, "/" + gradePrefix + "/" + gradeUp);
				pstmt.setString(++idx, "/" + gradePrefix + "/" + grade);
				pstmt.executeUpdate();
				
				// resource 해지
				pstmt.close();
				
				sb.setLength(0);
				sb.append("UPDATE security_principal SET short_path=?, full_path=?");
				sb.append(" WHERE principal_id=?");
				
				// 상위 등급의 short_path -1 로 합당
				pstmt = conn.prepareStatement(sb.toString());
				idx = 0;
				// The neighbour, found by its saved principal_id rather than its temporary path,
				// takes the letter this grade gave up, completing the swap.
				pstmt.setString(++idx, "/" + gradePrefix + "/" + grade);
				pstmt.setString(++idx, "/" + gradePrefix + "/" + grade);
				pstmt.setLong(++idx, prinId);
				pstmt.executeUpdate();
			}



			else if ("down".equals(action)) {

				// Moving down mirrors moving up: for 'E', the neighbour '/prefix/D' is looked up
				// and the two exchange paths.
				char grade = cdVO.getCode().charAt(0);
				char gradeDown = grade;
				gradeDown--;

				// 'C' is the lowest letter an insert produces, because inserts only consider
				// letters above 'B', so a 'C' grade has no neighbour below it.
				if (grade == 'C') { throw new BaseException("eb.error.cant.down.grade"); } // 더 이상 하향조정할 수 없는 등급    

				long prinId = 0;
				pstmt = conn.prepareStatement("SELECT principal_id FROM security_principal" +
						" WHERE principal_type='g' AND short_path=?");
				pstmt.setString(1, "/" + gradePrefix + "/" + gradeDown);
				result = pstmt.executeQuery();
				if (result.next()) {
					prinId = result.getLong(1);
				} else {
					throw new BaseException("eb.error.cant.down.grade"); // 더 이상 하향조정할 수 없는 등급
				}
				
				// resource 해지
				result.close();
				pstmt.close();
				
				sb.setLength(0);
				sb.append("UPDATE security_principal SET short_path=?, full_path=?");
				sb.append(" WHERE principal_id=?");
				
				// 하향조정할 등급의 short_path 일시 합당
				pstmt = conn.prepareStatement(sb.toString());
				idx = 0;
				// As in the upward swap, the lower neighbour is parked on a time-based path so no
				// two grade rows share a path in between.
				pstmt.setString(++idx, System.currentTimeMillis() + "");
				pstmt.setString(++idx, System.currentTimeMillis() + "");
				pstmt.setLong(++idx, prinId);
				pstmt.executeUpdate();
				
				// resource 해지
				pstmt.close();
				
				sb.setLength(0);
				sb.append("UPDATE security_principal SET short_path=?, full_path=?");
				sb.append(" WHERE principal_type='g' AND short_path=?");
				
				// 해당 등급의 short_path -1 로 합당
				pstmt = conn.prepareStatement(sb.toString());
				idx = 0;
				// This grade takes the lower letter, located by its current path.
				pstmt.setString(++idx, "/" + gradePrefix + "/" + gradeDown);
				pstmt.setString(++idx, "/" + gradePrefix + "/" + gradeDown);
				pstmt.setString(++idx, "/" + gradePrefix + "/" + grade);
				pstmt.executeUpdate();
				
				// resource 해지
				pstmt.close();
				
				sb.setLength(0);
				sb.append("UPDATE security_principal SET short_path=?, full_path=?");
				sb.append(" WHERE principal_id=?");

				// 하위 등급의 short_path +1 로 합당
				pstmt = conn.prepareStatement(sb.toString());
				idx = 0;
				// The parked neighbour, located by principal_id, receives this grade's former
				// letter.
				pstmt.setString(++idx, "/" + gradePrefix + "/" + grade);
				pstmt.setString(++idx, "/" + gradePrefix + "/" + grade);
				pstmt.setLong(++idx, prinId);
				pstmt.executeUpdate();
			}
		}
		catch (BaseException be) {
			logger.error("SecurityDAO.setBoardGrade()", be);

			throw be;
		}
		catch (Exception e) {
			logger.error("SecurityDAO.setBoardGrade", e);

			throw new BaseException("mm.error.sql.problem");
		}
		finally {
    		close(result);
    		close(updPstmt);
    		close(pstmt);
		}

		logger.info("END::SecurityDAO.setBoardGrade()");
	}



	/**
	 * Lists roles for the grade whose id is in selGradeId, one page at a time. View "existList"
	 * returns roles already linked to the grade; view "chooseList" returns roles not yet linked,
	 * optionally filtered by path, name and domain. The total for the chosen view is written to
	 * totalSize first.
	 */
	public List getGradeRoleList(AdminAuxilForm aaForm,
			ConnectionContext connCtxt) throws BaseException
	{
		logger.info("BEGIN::SecurityDAO.getGradeRoleList()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		List roleList = new ArrayList();
		int idx = 0;
	
		int srnum = 0; // 페이지 시작 번호
		int ernum = 0; // 페이지 종료 번호

		// Paging defaults are set before the try block, so they are written to the form even if
		// the connection cannot be obtained.
		if (aaForm.getPageNo() == 0) aaForm.setPageNo(1);
		if (aaForm.getPageSize() == 0) aaForm.setPageSize(5);

		srnum = (aaForm.getPageNo() == 1) ?
				1 : aaForm.getPageNo() * aaForm.getPageSize() - aaForm.getPageSize() + 1;
		ernum = srnum + aaForm.getPageSize() - 1;
		try {
			conn = connCtxt.getConnection();
			
			// The COUNT clause is shared and only its FROM and WHERE differ by view, so the count
			// always matches the rows the page query would number.
			sb.append("SELECT COUNT(b.principal_id)");
			
			// 현재 등급에 할당된 역할 개수 파악
			if ("existList".equals(aaForm.getView())) {
				sb.append(" FROM security_grade_role a JOIN security_principal b ON a.role_id=b.principal_id");
				sb.append(" WHERE a.grade_id=?");
			}
			
			// NOT EXISTS excludes roles already linked to the grade, which makes this the
			// candidate list for adding roles.
			if ("chooseList".equals(aaForm.getView())) {
				sb.append(" FROM security_principal b");
				sb.append(" WHERE b.principal_type='R'");
				
				// These optional filters must use the same emptiness test as the binding code
				// below; if they disagreed for the same value, the number of placeholders and
				// bound values would differ.
				if (aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0)
					sb.append(" AND b.short_path LIKE ?");
				if (aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0)
					sb.append(" AND b.principal_name LIKE ?");
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_grade_role a" +
						" WHERE a.grade_id=? AND a.role_id=b.principal_id)");
				// A domainId of -1 means no domain restriction; any other value adds a filter on
				// the role's own domain_id.
				if (aaForm.getDomainId() != -1)
					sb.append(" AND b.domain_id=?");
			}
			
			// 해당 등급정보 확인
			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			if ("chooseList".equals(aaForm.getView())) {
				if (aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0)
					pstmt.setString(++idx, "%" + aaForm.getSrchShortPath() + "%");
				if (aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0)
					pstmt.setString(++idx, "%" + aaForm.getSrchPrincipalName() + "%");
			}
			// The grade id is bound between the optional search terms and the optional domain,
			// matching the order in which the view's SQL appended them; a non-numeric selGradeId
			// fails here and surfaces as mm.error.sql.problem.
			pstmt.setLong(++idx, Long.parseLong(aaForm.getSelGradeId()));
			if ("chooseList".equals(aaForm.getView())
					&& aaForm.getDomainId() != -1) {
				pstmt.setLong(++idx, aaForm.getDomainId());
			}

			result = pstmt.executeQuery();
			
			if (result.next()) {
				aaForm.setTotalSize(result.getInt(1));
			}
			
			// 페이지 사이즈 설정 위한 resource 해지
			result.close();
			pstmt.close();
			
			sb.setLength(0);
			// The page query repeats the count query's FROM and WHERE inside a ROW_NUMBER window
			// ordered by short_path, then keeps rows srnum through ernum.
			sb.append("SELECT r1.* FROM (");
			sb.append(" SELECT ROW_NUMBER() OVER(ORDER BY b.short_path) AS rnum," +
					" b.principal_id, b.short_path, b.principal_name");
			if ("existList".equals(aaForm.getView())) {
				sb.append(" FROM security_grade_role a JOIN security_principal b");
				sb.append(" ON a.role_id=b.principal_id");
				sb.append(" WHERE a.grade_id=?");
			}
			if ("chooseList".equals(aaForm.getView())) {
				sb.append(" FROM security_principal b");
				sb.append(" WHERE b.principal_type='R'");
				if (!ValidateUtil.isEmpty(aaForm.getSrchShortPath()))
					sb.append(" AND b.short_path LIKE ?");
				if (!ValidateUtil.isEmpty(aaForm.getSrchPrincipalName()))
					sb.append(" AND b.principal_name LIKE ?");
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_grade_role a" +
						" WHERE a.grade_id=? AND a.role_id=b.principal_id)");
				if (aaForm.getDomainId() != -1)
					sb.append(" AND b.domain_id=?");
			}
			sb.append(" ) r1");
			
			// The row range is written into the SQL text as integers computed above, so only the
			// search terms, grade id and domain are bound.
			sb.append(" WHERE rnum BETWEEN " + srnum + " AND " + ernum);
			
			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			if ("chooseList".equals(aaForm.getView())) {
				if (!ValidateUtil.isEmpty(aaForm.getSrchShortPath()))
					pstmt.setString(++idx, "%" + aaForm.getSrchShortPath() + "%");
				if (!ValidateUtil.isEmpty(aaForm.getSrchPrincipalName()))
					pstmt.setString(++idx, "%" + aaForm.getSrchPrincipalName() + "%");
			}
			pstmt.setLong(++idx, Long.parseLong(aaForm.getSelGradeId()));

			if ("chooseList".equals(aaForm.getView())
					&& aaForm.getDomainId() != -1) {
				pstmt.setLong(++idx, aaForm.getDomainId());
			}
			
			result = pstmt.executeQuery();

			while (result.next()) {
				CodebaseVO cdVO = new CodebaseVO();

				// idx starts at 1 so the first ++idx reads column 2, skipping rnum: columns 2 to 4
				// are principal_id, short_path and principal_name.
				idx = 1;
				cdVO.setCodeId(result.getString(++idx));
				cdVO.setCode(result.getString(++idx));// short_path
				cdVO.setCodeName(result.getString(++idx)); // principal_name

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
	 * Same flow as getGradeRoleList, applied to security_grade_group and to principals of type
	 * 'G'; lists groups linked to the grade or, for "chooseList", groups not yet linked.
	 */
	public List getGradeGroupList(AdminAuxilForm aaForm,
			ConnectionContext connCtxt) throws BaseException
	{
		logger.info("BEGIN::SecurityDAO.getGradeGroupList()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		List groupList = new ArrayList();
		int idx = 0;
		
		int srnum = 0; // 페이지 시작 번호
		int ernum = 0; // 페이지 종료 번호

		if (aaForm.getPageNo() == 0) aaForm.setPageNo(1);
		if (aaForm.getPageSize() == 0) aaForm.setPageSize(5);

		srnum = (aaForm.getPageNo() == 1) ?
				1 : aaForm.getPageNo() * aaForm.getPageSize() - aaForm.getPageSize() + 1;
		ernum = srnum + aaForm.getPageSize() - 1;
		try {
			conn = connCtxt.getConnection();
			
			sb.append("SELECT COUNT(b.principal_id)");
			
			// 현재 등급에 할당된 그룹 개수 파악
			if ("existList".equals(aaForm.getView())) {
				sb.append(" FROM security_grade_group a JOIN security_principal b ON a.group_id=b.principal_id");
				sb.append(" WHERE a.grade_id=?");
			}
			
			if ("chooseList".equals(aaForm.getView())) {
				sb.append(" FROM security_principal b");
				// Uppercase 'G' is the group type, distinct from lowercase 'g' used for grades;
				// the comparison is on the exact stored character.
				sb.append(" WHERE b.principal_type='G'");
				
				if (!ValidateUtil.isEmpty(aaForm.getSrchShortPath()))
					sb.append(" AND b.short_path LIKE ?");
				if (!ValidateUtil.isEmpty(aaForm.getSrchPrincipalName()))
					sb.append(" AND b.principal_name LIKE ?");
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_grade_group a" +
						" WHERE a.grade_id=? AND a.group_id=b.principal_id)");
				if (aaForm.getDomainId() != -1)
					sb.append(" AND b.domain_id=?");
			}
			
			// 해당 등급정보 확인
			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			if ("chooseList".equals(aaForm.getView())) {
				if (!ValidateUtil.isEmpty(aaForm.getSrchShortPath()))
					pstmt.setString(++idx, "%" + aaForm.getSrchShortPath() + "%");
				if (!ValidateUtil.isEmpty(aaForm.getSrchPrincipalName()))
					pstmt.setString(++idx, "%" + aaForm.getSrchPrincipalName() + "%");
			}
			pstmt.setLong(++idx, Long.parseLong(aaForm.getSelGradeId()));
			if ("chooseList".equals(aaForm.getView())
					&& aaForm.getDomainId() != -1) {
				pstmt.setLong(++idx, aaForm.getDomainId());
			}

			result = pstmt.executeQuery();
			
			if (result.next()) {
				aaForm.setTotalSize(result.getInt(1));
			}
			
			// 페이지 사이즈 설정 위한 resource 해지
			result.close();
			pstmt.close();
			
			sb.setLength(0);
			sb.append("SELECT r1.* FROM (");
			sb.append(" SELECT ROW_NUMBER() OVER(ORDER BY b.short_path) AS rnum," +
					" b.principal_id, b.short_path, b.principal_name");
			if ("existList".equals(aaForm.getView())) {
				sb.append(" FROM security_grade_group a JOIN security_principal b");
				sb.append(" ON a.group_id=b.principal_id");
				sb.append(" WHERE a.grade_id=?");
			}
			if ("chooseList".equals(aaForm.getView())) {
				sb.append(" FROM security_principal b");
				sb.append(" WHERE b.principal_type='G'");
				if (!ValidateUtil.isEmpty(aaForm.getSrchShortPath()))
					sb.append(" AND b.short_path LIKE ?");
				if (!ValidateUtil.isEmpty(aaForm.getSrchPrincipalName()))
					sb.append(" AND b.principal_name LIKE ?");
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_grade_group a" +
						" WHERE a.grade_id=? AND a.group_id=b.principal_id)");
				if (aaForm.getDomainId() != -1)
					sb.append(" AND b.domain_id=?");
			}
			sb.append(" ) r1");
			
			sb.append(" WHERE rnum BETWEEN " + srnum + " AND " + ernum);
			// The assembled page query is logged at info level before it is prepared.
			logger.info(sb.toString());
			
			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			if ("chooseList".equals(aaForm.getView())) {
				if (!ValidateUtil.isEmpty(aaForm.getSrchShortPath()))
					pstmt.setString(++idx, "%" + aaForm.getSrchShortPath() + "%");
				if (!ValidateUtil.isEmpty(aaForm.getSrchPrincipalName()))
					pstmt.setString(++idx, "%" + aaForm.getSrchPrincipalName() + "%");
			}
			pstmt.setLong(++idx, Long.parseLong(aaForm.getSelGradeId()));
			if ("chooseList".equals(aaForm.getView())
					&& aaForm.getDomainId() != -1) {
				pstmt.setLong(++idx, aaForm.getDomainId());
			}

			result = pstmt.executeQuery();

			while (result.next()) {
				CodebaseVO cdVO = new CodebaseVO();

				idx = 1;
				cdVO.setCodeId(result.getString(++idx));
				cdVO.setCode(result.getString(++idx));// short_path
				cdVO.setCodeName(result.getString(++idx)); // principal_name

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
	 * Same flow as the grade role and group lists, for users: each user principal is joined to
	 * userpass on short_path = user_id, so only users with a userpass row appear.
	 */
	public List getGradeUserList(AdminAuxilForm aaForm,
			ConnectionContext connCtxt) throws BaseException
	{
		logger.info("BEGIN::SecurityDAO.getGradeUserList()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		List userList = new ArrayList();
		int idx = 0;
	
		int srnum = 0; // 페이지 시작 번호
		int ernum = 0; // 페이지 종료 번호

		if (aaForm.getPageNo() == 0) aaForm.setPageNo(1);
		if (aaForm.getPageSize() == 0) aaForm.setPageSize(5);

		srnum = (aaForm.getPageNo() == 1) ?
				1 : aaForm.getPageNo() * aaForm.getPageSize() - aaForm.getPageSize() + 1;
		ernum = srnum + aaForm.getPageSize() - 1;
		try {
			conn = connCtxt.getConnection();
			
			sb.append("SELECT COUNT(b.principal_id)");
			
			// 현재 등급에 할당된 사용자 개수 파악
			if ("existList".equals(aaForm.getView())) {
				// The join to userpass both restricts the list to users with a userpass row and
				// supplies nm_kor for display.
				sb.append(" FROM ( security_grade_user a JOIN security_principal b ON a.user_id=b.principal_id )");
				sb.append(" JOIN userpass u ON b.short_path=u.user_id");
				sb.append(" WHERE a.grade_id=?");
			}
			
			if ("chooseList".equals(aaForm.getView())) {
				sb.append(" FROM security_principal b JOIN userpass u ON b.short_path=u.user_id");
				sb.append(" WHERE b.principal_type='U'");
				
				// Search by user id matches against the principal's short_path, which the join
				// makes equal to userpass.user_id.
				if (!ValidateUtil.isEmpty(aaForm.getSrchUserId()))
					sb.append(" AND b.short_path LIKE ?");
				if (!ValidateUtil.isEmpty(aaForm.getSrchNmKor()))
					sb.append(" AND u.nm_kor LIKE ?");
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_grade_user a" +
						" WHERE a.grade_id=? AND a.user_id=b.principal_id)");
				if (aaForm.getDomainId() != -1)
					sb.append(" AND b.domain_id=?");
			}
			
			// 해당 등급정보 확인
			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			if ("chooseList".equals(aaForm.getView())) {
				if (!ValidateUtil.isEmpty(aaForm.getSrchUserId()))
					pstmt.setString(++idx, "%" + aaForm.getSrchUserId() + "%");
				if (!ValidateUtil.isEmpty(aaForm.getSrchNmKor()))
					pstmt.setString(++idx, "%" + aaForm.getSrchNmKor() + "%");
			}
			pstmt.setLong(++idx, Long.parseLong(aaForm.getSelGradeId()));
			if ("chooseList".equals(aaForm.getView())
					&& aaForm.getDomainId() != -1) {
				pstmt.setLong(++idx, aaForm.getDomainId());
			}

			result = pstmt.executeQuery();
			
			if (result.next()) {
				aaForm.setTotalSize(result.getInt(1));
			}
			
			// 페이지 사이즈 설정 위한 resource 해지
			result.close();
			pstmt.close();
			
			sb.setLength(0);
			sb.append("SELECT r1.* FROM (");
			// The page query returns nm_kor instead of principal_name, so users are shown by their
			// name from userpass.
			sb.append(" SELECT ROW_NUMBER() OVER(ORDER BY b.short_path) AS rnum," +
					" b.principal_id, b.short_path, u.nm_kor");
			if ("existList".equals(aaForm.getView())) {
				sb.append(" FROM ( security_grade_user a JOIN security_principal b ON a.user_id=b.principal_id )");
				sb.append(" JOIN userpass u ON b.short_path=u.user_id");
				sb.append(" WHERE a.grade_id=?");
			}
			if ("chooseList".equals(aaForm.getView())) {
				sb.append(" FROM security_principal b JOIN userpass u ON b.short_path=u.user_id");
				sb.append(" WHERE b.principal_type='U'");
				if (!ValidateUtil.isEmpty(aaForm.getSrchUserId()))
					sb.append(" AND b.short_path LIKE ?");
				if (!ValidateUtil.isEmpty(aaForm.getSrchNmKor()))
					sb.append(" AND u.nm_kor LIKE ?");
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_grade_user a" +
						" WHERE a.grade_id=? AND a.user_id=b.principal_id)");
				if (aaForm.getDomainId() != -1)
					sb.append(" AND b.domain_id=?");
			}
			sb.append(" ) r1");
			
			sb.append(" WHERE rnum BETWEEN " + srnum + " AND " + ernum);
			logger.info(sb.toString());
			
			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			if ("chooseList".equals(aaForm.getView())) {
				if (!ValidateUtil.isEmpty(aaForm.getSrchUserId()))
					pstmt.setString(++idx, "%" + aaForm.getSrchUserId() + "%");
				if (!ValidateUtil.isEmpty(aaForm.getSrchNmKor()))
					pstmt.setString(++idx, "%" + aaForm.getSrchNmKor() + "%");
			}
			pstmt.setLong(++idx, Long.parseLong(aaForm.getSelGradeId()));
			if ("chooseList".equals(aaForm.getView())
					&& aaForm.getDomainId() != -1) {
				pstmt.setLong(++idx, aaForm.getDomainId());
			}

			result = pstmt.executeQuery();

			while (result.next()) {
				CodebaseVO cdVO = new CodebaseVO();

				// Columns 2 to 4 are principal_id, short_path (the user id) and nm_kor, which
				// becomes codeName.
				idx = 1;
				cdVO.setCodeId(result.getString(++idx));
				cdVO.setCode(result.getString(++idx)); // user_id
				cdVO.setCodeName(result.getString(++idx)); // user_name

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
	 * Lists roles for a board: permission rows of res_type 5 whose res_url equals the board id tie
	 * a principal to the board. "existList" returns roles holding such a row, "chooseList" returns
	 * roles without one, with optional path, name and domain filters.
	 */
	public List getBoardRoleList(AdminAuxilForm aaForm,
			ConnectionContext connCtxt) throws BaseException
	{
		logger.info("BEGIN::SecurityDAO.getBoardRoleList()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		List roleList = new ArrayList();
		int idx = 0;
	
		int srnum = 0; // 페이지 시작 번호
		int ernum = 0; // 페이지 종료 번호

		if (aaForm.getPageNo() == 0) aaForm.setPageNo(1);
		if (aaForm.getPageSize() == 0) aaForm.setPageSize(5);

		srnum = (aaForm.getPageNo() == 1) ?
				1 : aaForm.getPageNo() * aaForm.getPageSize() - aaForm.getPageSize() + 1;
		ernum = srnum + aaForm.getPageSize() - 1;
		try {
			conn = connCtxt.getConnection();
			
			sb.append("SELECT COUNT(b.principal_id)");
			
			// 현재 게시판에 할당된 역할의 개수 파악
			if ("existList".equals(aaForm.getView())) {
				// The principal type is checked on b, the principal table, here and in the row query.
				sb.append(" FROM security_permission a JOIN security_principal b ON b.principal_type='R' AND b.principal_id=a.principal_id");
				// The board id is compared as a string against res_url, and only permissions of
				// res_type 5 are considered.
				sb.append(" WHERE a.res_type=5 AND a.res_url=?");
			}
			
			if ("chooseList".equals(aaForm.getView())) {
				sb.append(" FROM security_principal b");
				sb.append(" WHERE b.principal_type='R'");
				
				if (aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0)
					sb.append(" AND b.short_path LIKE ?");
				if (aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0)
					sb.append(" AND b.principal_name LIKE ?");
				// The unqualified res_url here resolves to alias a, the only table in the
				// subquery, so candidates are checked against this board's permissions only.
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_permission a" +
						" WHERE a.principal_id=b.principal_id AND a.res_type=5 AND res_url=?)");
				if (aaForm.getDomainId() != -1)
					sb.append(" AND b.domain_id=?");
			}
			
			// 해당 게시판정보 확인
			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			if ("chooseList".equals(aaForm.getView())) {
				if (aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0)
					pstmt.setString(++idx, "%" + aaForm.getSrchShortPath() + "%");
				if (aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0)
					pstmt.setString(++idx, "%" + aaForm.getSrchPrincipalName() + "%");
			}
			// The board id is bound after the optional search terms and before the optional
			// domain, mirroring the SQL order in both views.
			pstmt.setString(++idx, aaForm.getBoardId());
			if ("chooseList".equals(aaForm.getView())
					&& aaForm.getDomainId() != -1) {
				pstmt.setLong(++idx, aaForm.getDomainId());
			}

			result = pstmt.executeQuery();
			
			if (result.next()) {
				aaForm.setTotalSize(result.getInt(1));
			}
			
			// 페이지 사이즈 설정 위한 resource 해지
			result.close();
			pstmt.close();
			
			sb.setLength(0);
			sb.append("SELECT r1.* FROM (");
			sb.append(" SELECT ROW_NUMBER() OVER(ORDER BY b.short_path) AS rnum," +
					" b.principal_id, b.short_path, b.principal_name");
			if ("existList".equals(aaForm.getView())) {
				sb.append(" FROM security_permission a JOIN security_principal b ON b.principal_type='R' AND b.principal_id=a.principal_id");
				sb.append(" WHERE a.res_type=5 AND a.res_url=?");
			}
			if ("chooseList".equals(aaForm.getView())) {
				sb.append(" FROM security_principal b");
				sb.append(" WHERE b.principal_type='R'");
				if (aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0)
					sb.append(" AND b.short_path LIKE ?");
				if (aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0)
					sb.append(" AND b.principal_name LIKE ?");
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_permission a" +
						" WHERE a.principal_id=b.principal_id AND a.res_type=5 AND res_url=?)");
				if (aaForm.getDomainId() != -1)
					sb.append(" AND b.domain_id=?");
			}
			sb.append(" ) r1");
			
			// The range is inlined as integers, as in the grade lists.
			sb.append(" WHERE rnum BETWEEN " + srnum + " AND " + ernum);
			
			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			if ("chooseList".equals(aaForm.getView())) {
				if (aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0)
					pstmt.setString(++idx, "%" + aaForm.getSrchShortPath() + "%");
				if (aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0)
					pstmt.setString(++idx, "%" + aaForm.getSrchPrincipalName() + "%");
			}
			pstmt.setString(++idx, aaForm.getBoardId());

			if ("chooseList".equals(aaForm.getView())
					&& aaForm.getDomainId() != -1) {
				pstmt.setLong(++idx, aaForm.getDomainId());
			}
			
			result = pstmt.executeQuery();

			while (result.next()) {
				CodebaseVO cdVO = new CodebaseVO();

				idx = 1;
				// idx starts at 1 to skip rnum, so columns 2 to 4 map to codeId, code and
				// codeName.
				cdVO.setCodeId(result.getString(++idx));
				cdVO.setCode(result.getString(++idx));// short_path
				cdVO.setCodeName(result.getString(++idx)); // principal_name

				roleList.add(cdVO);
			}
		}
		catch (Exception e) {
			logger.error("SecurityDAO.getBoardRoleList", e);

			throw new BaseException("mm.error.sql.problem");
		}
		finally {
    		close(result);
			close(pstmt);
		}

		logger.info("END::SecurityDAO.getBoardRoleList()");

		return roleList;
	}



	/**
	 * The same pattern as getBoardRoleList, applied to groups. In this method the 'G' type check
	 * is placed on b.principal_type in both queries.
	 */
	public List getBoardGroupList(AdminAuxilForm aaForm,
			ConnectionContext connCtxt) throws BaseException
	{
		logger.info("BEGIN::SecurityDAO.getBoardGroupList()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		List groupList = new ArrayList();
		int idx = 0;
	
		int srnum = 0; // 페이지 시작 번호
		int ernum = 0; // 페이지 종료 번호

		if (aaForm.getPageNo() == 0) aaForm.setPageNo(1);
		if (aaForm.getPageSize() == 0) aaForm.setPageSize(5);

		srnum = (aaForm.getPageNo() == 1) ?
				1 : aaForm.getPageNo() * aaForm.getPageSize() - aaForm.getPageSize() + 1;
		ernum = srnum + aaForm.getPageSize() - 1;
		try {
			conn = connCtxt.getConnection();
			
			sb.append("SELECT COUNT(b.principal_id)");
			
			// 현재 게시판에 할당된 그룹의 개수 파악
			if ("existList".equals(aaForm.getView())) {
				// The group type is checked in the join condition, so permission rows held by
				// other principal types never join.
				sb.append(" FROM security_permission a JOIN security_principal b ON b.principal_type='G' AND b.principal_id=a.principal_id");
				sb.append(" WHERE a.res_type=5 AND a.res_url=?");
			}
			
			if ("chooseList".equals(aaForm.getView())) {
				sb.append(" FROM security_principal b");
				sb.append(" WHERE b.principal_type='G'");
				
				if (aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0)
					sb.append(" AND b.short_path LIKE ?");
				if (aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0)
					sb.append(" AND b.principal_name LIKE ?");
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_permission a" +
						" WHERE a.principal_id=b.principal_id AND a.res_type=5 AND res_url=?)");
				if (aaForm.getDomainId() != -1)
					sb.append(" AND b.domain_id=?");
			}
			
			// 해당 게시판정보 확인
			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			if ("chooseList".equals(aaForm.getView())) {
				if (aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0)
					pstmt.setString(++idx, "%" + aaForm.getSrchShortPath() + "%");
				if (aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0)
					pstmt.setString(++idx, "%" + aaForm.getSrchPrincipalName() + "%");
			}
			pstmt.setString(++idx, aaForm.getBoardId());
			if ("chooseList".equals(aaForm.getView())
					&& aaForm.getDomainId() != -1) {
				pstmt.setLong(++idx, aaForm.getDomainId());
			}

			result = pstmt.executeQuery();
			
			if (result.next()) {
				aaForm.setTotalSize(result.getInt(1));
			}
			
			// 페이지 사이즈 설정 위한 resource 해지
			result.close();
			pstmt.close();
			
			sb.setLength(0);
			sb.append("SELECT r1.* FROM (");
			sb.append(" SELECT ROW_NUMBER() OVER(ORDER BY b.short_path) AS rnum," +
					" b.principal_id, b.short_path, b.principal_name");
			if ("existList".equals(aaForm.getView())) {
				sb.append(" FROM security_permission a JOIN security_principal b ON b.principal_type='G' AND b.principal_id=a.principal_id");
				sb.append(" WHERE a.res_type=5 AND a.res_url=?");
			}
			if ("chooseList".equals(aaForm.getView())) {
				sb.append(" FROM security_principal b");
				sb.append(" WHERE b.principal_type='G'");
				if (aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0)
					sb.append(" AND b.short_path LIKE ?");
				if (aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0)
					sb.append(" AND b.principal_name LIKE ?");
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_permission a" +
						" WHERE a.principal_id=b.principal_id AND a.res_type=5 AND res_url=?)");
				if (aaForm.getDomainId() != -1)
					sb.append(" AND b.domain_id=?");
			}
			sb.append(" ) r1");
			
			sb.append(" WHERE rnum BETWEEN " + srnum + " AND " + ernum);
			
			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			if ("chooseList".equals(aaForm.getView())) {
				if (aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0)
					pstmt.setString(++idx, "%" + aaForm.getSrchShortPath() + "%");
				if (aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0)
					pstmt.setString(++idx, "%" + aaForm.getSrchPrincipalName() + "%");
			}
			pstmt.setString(++idx, aaForm.getBoardId());

			if ("chooseList".equals(aaForm.getView())
					&& aaForm.getDomainId() != -1) {
				pstmt.setLong(++idx, aaForm.getDomainId());
			}
			
			result = pstmt.executeQuery();

			while (result.next()) {
				CodebaseVO cdVO = new CodebaseVO();

				idx = 1;
				cdVO.setCodeId(result.getString(++idx));
				cdVO.setCode(result.getString(++idx));// short_path
				cdVO.setCodeName(result.getString(++idx)); // principal_name

				groupList.add(cdVO);
			}
		}
		catch (Exception e) {
			logger.error("SecurityDAO.getBoardGroupList", e);

			throw new BaseException("mm.error.sql.problem");
		}
		finally {
    		close(result);
			close(pstmt);
		}

		logger.info("END::SecurityDAO.getBoardGroupList()");

		return groupList;
	}



	/**
	 * Lists users for a board, using the same res_type 5 permission link as the board role and
	 * group lists; the display name comes from userpass.nm_kor.
	 */
	public List getBoardUserList(AdminAuxilForm aaForm,
			ConnectionContext connCtxt) throws BaseException
	{
		logger.info("BEGIN::SecurityDAO.getBoardUserList()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		List userList = new ArrayList();
		int idx = 0;
	
		int srnum = 0; // 페이지 시작 번호
		int ernum = 0; // 페이지 종료 번호

		if (aaForm.getPageNo() == 0) aaForm.setPageNo(1);
		if (aaForm.getPageSize() == 0) aaForm.setPageSize(5);

		srnum = (aaForm.getPageNo() == 1) ?
				1 : aaForm.getPageNo() * aaForm.getPageSize() - aaForm.getPageSize() + 1;
		ernum = srnum + aaForm.getPageSize() - 1;
		try {
			conn = connCtxt.getConnection();
			
			sb.append("SELECT COUNT(b.principal_id)");
			
			// 현재 게시판에 할당된 사용자 개수 파악
			if ("existList".equals(aaForm.getView())) {
				sb.append(" FROM (security_permission a");
				sb.append(" JOIN security_principal b ON b.principal_type='U' AND b.principal_id=a.principal_id)");
				sb.append(" JOIN userpass u ON u.user_id=b.short_path");
				sb.append(" WHERE a.res_type=5 AND a.res_url=?");
			}
			
			if ("chooseList".equals(aaForm.getView())) {
				// For users the domain filter goes through domain_principal rather than a column
				// of security_principal; the extra join is added only when a domain is given.
				sb.append(" FROM (security_principal b");
				sb.append(" JOIN userpass u ON b.short_path=u.user_id)");
				if (aaForm.getDomainId() != -1)
					sb.append(" JOIN domain_principal c ON c.principal_id=b.principal_id");
				sb.append(" WHERE b.principal_type='U'");
				if (!ValidateUtil.isEmpty(aaForm.getSrchUserId()))
					sb.append(" AND b.short_path LIKE ?");
				if (!ValidateUtil.isEmpty(aaForm.getSrchNmKor()))
					sb.append(" AND u.nm_kor LIKE ?");
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_permission a" +
						" WHERE a.principal_id=b.principal_id AND a.res_type=5 AND a.res_url=?)");
				// c only exists when the domain join above was added; both are controlled by the
				// same domainId != -1 test.
				if (aaForm.getDomainId() != -1)
					sb.append(" AND c.domain_id=?");
			}
			
			// 해당 게시판정보 확인
			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			if ("chooseList".equals(aaForm.getView())) {
				if (!ValidateUtil.isEmpty(aaForm.getSrchUserId()))
					pstmt.setString(++idx, "%" + aaForm.getSrchUserId() + "%");
				if (!ValidateUtil.isEmpty(aaForm.getSrchNmKor()))
					pstmt.setString(++idx, "%" + aaForm.getSrchNmKor() + "%");
			}
			// Binding order: search id, search name, board id, then domain, matching the order of
			// the placeholders in both views.
			pstmt.setString(++idx, aaForm.getBoardId());
			if ("chooseList".equals(aaForm.getView())
					&& aaForm.getDomainId() != -1) {
				pstmt.setLong(++idx, aaForm.getDomainId());
			}

			result = pstmt.executeQuery();
			
			if (result.next()) {
				aaForm.setTotalSize(result.getInt(1));
			}
			
			// 페이지 사이즈 설정 위한 resource 해지
			result.close();
			pstmt.close();
			
			sb.setLength(0);
			sb.append("SELECT r1.* FROM (");
			sb.append(" SELECT ROW_NUMBER() OVER(ORDER BY b.short_path) AS rnum," +
					" b.principal_id, b.short_path, u.nm_kor");
			if ("existList".equals(aaForm.getView())) {
				sb.append(" FROM (security_permission a");
				sb.append(" JOIN security_principal b ON b.principal_type='U' AND b.principal_id=a.principal_id)");
				sb.append(" JOIN userpass u ON u.user_id=b.short_path");
				sb.append(" WHERE a.res_type=5 AND a.res_url=?");
			}
			if ("chooseList".equals(aaForm.getView())) {
				// The page query omits the parentheses of the count query, but the joins and
				// filters are the same, so counts and pages describe the same set.
				sb.append(" FROM security_principal b JOIN userpass u ON b.short_path=u.user_id");
				if (aaForm.getDomainId() != -1)
					sb.append(" JOIN domain_principal c ON c.principal_id=b.principal_id");
				sb.append(" WHERE b.principal_type='U'");
				if (!ValidateUtil.isEmpty(aaForm.getSrchUserId()))
					sb.append(" AND b.short_path LIKE ?");
				if (!ValidateUtil.isEmpty(aaForm.getSrchNmKor()))
					sb.append(" AND u.nm_kor LIKE ?");
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM security_permission a" +
						" WHERE a.principal_id=b.principal_id AND a.res_type=5 AND a.res_url=?)");
				if (aaForm.getDomainId() != -1)
					sb.append(" AND c.domain_id=?");
			}
			sb.append(" ) r1");
			
			sb.append(" WHERE rnum BETWEEN " + srnum + " AND " + ernum);
			
			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			if ("chooseList".equals(aaForm.getView())) {
				if (!ValidateUtil.isEmpty(aaForm.getSrchUserId()))
					pstmt.setString(++idx, "%" + aaForm.getSrchUserId() + "%");
				if (!ValidateUtil.isEmpty(aaForm.getSrchNmKor()))
					pstmt.setString(++idx, "%" + aaForm.getSrchNmKor() + "%");
			}
			pstmt.setString(++idx, aaForm.getBoardId());

			if ("chooseList".equals(aaForm.getView())
					&& aaForm.getDomainId() != -1) {
				pstmt.setLong(++idx, aaForm.getDomainId());
			}
			
			result = pstmt.executeQuery();

			while (result.next()) {
				CodebaseVO cdVO = new CodebaseVO();

				idx = 1;
				cdVO.setCodeId(result.getString(++idx));
				// Columns 2 to 4 are principal_id, short_path as the user id, and nm_kor as the
				// user name.
				cdVO.setCode(result.getString(++idx)); // user_id
				cdVO.setCodeName(result.getString(++idx)); // user_name

				userList.add(cdVO);
			}
		}
		catch (Exception e) {
			logger.error("SecurityDAO.getBoardUserList", e);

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
	 * 
	 * @param 역할,그룹,사용자의 short_path or principal_name으로 원하는 것만 가져오게 함
	 * @return ArrayList <-- CodebaseVO
	 * @throws BaseException
	 */
	public List getPrincipalNameList(AdminAuxilForm aaForm,
			ConnectionContext connCtxt) throws BaseException {

		// Lists principals of the type in prinType, ordered by principal_name. It optionally
		// filters by domain and by substrings of short_path and principal_name. With pageNo -1 it
		// returns every match and skips the count.
		logger.info("BEGIN::SecurityDAO.getPrincipalNameList()");

    	List spList = new ArrayList();

        PreparedStatement pstmt = null; 
        ResultSet rslt = null;

        StringBuffer sb = new StringBuffer();

	    // As in getGradeList, -1 disables both the count and the row range; any other value pages
	    // the result.
	    boolean isNavi = aaForm.getPageNo() != -1; // 페이지 네비게이션

	    try {
            Connection conn = connCtxt.getConnection();

            int srnum = 0; // 페이지 시작 번호
            int ernum = 0; // 페이지 종료 번호
            
            int idx = 0;
            
            if (isNavi) {
            if (aaForm.getPageNo() == 0) aaForm.setPageNo(1);
            if (aaForm.getPageSize() == 0) aaForm.setPageSize(5);

            srnum = aaForm.getPageNo() == 1 ?
                    1 : aaForm.getPageNo() * aaForm.getPageSize() - aaForm.getPageSize() + 1;
            ernum = srnum + aaForm.getPageSize() - 1;

            // 현재 principal_id의 principal 총 개수 파악
            sb.append("SELECT COUNT(a.principal_id)");
            sb.append(" FROM security_principal a");
            
            // User principals are scoped to a domain through domain_principal; every other type
            // uses its own domain_id column.
            if ("U".equals(aaForm.getPrinType())) {
	            if (aaForm.getDomainId() != -1)
	            	sb.append(" JOIN domain_principal b ON b.principal_id=a.principal_id");
                
	            sb.append(" WHERE a.principal_type=?");
	            if (aaForm.getDomainId() != -1)
	            	sb.append(" AND b.domain_id=?");
            } else {
	            sb.append(" WHERE a.principal_type=?");
	            if (aaForm.getDomainId() != -1)
	            	sb.append(" AND a.domain_id=?");
            }
            
            // The wildcards are concatenated in SQL, so the raw search text is bound as is, unlike
            // the other list methods that wrap it in '%' in Java.
            if (!StringUtil.isEmpty(aaForm.getSrchShortPath()))
            	sb.append(" AND a.short_path like '%' || ? || '%' ");
            
            if (!StringUtil.isEmpty(aaForm.getSrchPrincipalName()))
            	sb.append(" AND a.principal_name like '%' || ? || '%' ");

            pstmt = conn.prepareStatement(sb.toString());
            
            idx = 0;
            // The type is always the first placeholder, followed by the domain, the path and the
            // name when present; the same order is used for both queries.
            pstmt.setString(++idx, aaForm.getPrinType());
            if (aaForm.getDomainId() != -1)
                pstmt.setLong(++idx, aaForm.getDomainId());
            if (!StringUtil.isEmpty(aaForm.getSrchShortPath()))
            	pstmt.setString(++idx, aaForm.getSrchShortPath());
            if (!StringUtil.isEmpty(aaForm.getSrchPrincipalName()))
            	pstmt.setString(++idx, aaForm.getSrchPrincipalName());
            	
            rslt = pstmt.executeQuery();

            if (rslt.next())
                aaForm.setTotalSize(rslt.getInt(1));

            // 페이지 사이즈 설정 위한 resource 해지
            rslt.close();
            pstmt.close();
            
            }

            sb.setLength(0);

            if (isNavi) {
            sb.append("SELECT r1.* FROM");
            sb.append(" ( ");
            }
            sb.append("SELECT ROW_NUMBER() OVER(ORDER BY a.principal_name) AS rnum," +
                    " a.principal_id, a.short_path, a.principal_name");
            sb.append(" FROM security_principal a");
            
            if ("U".equals(aaForm.getPrinType())) {
	            if (aaForm.getDomainId() != -1)
	            	sb.append(" JOIN domain_principal b ON b.principal_id=a.principal_id");
	            
	            sb.append(" WHERE a.principal_type=?");
	            if (aaForm.getDomainId() != -1)
	            	sb.append(" AND b.domain_id=?");
            } else {
	            sb.append(" WHERE a.principal_type=?");
	            if (aaForm.getDomainId() != -1)
	            	sb.append(" AND a.domain_id=?");
            }
            
            if (!StringUtil.isEmpty(aaForm.getSrchShortPath()))
            	sb.append(" AND a.short_path like '%' || ? || '%' ");
            
            if (!StringUtil.isEmpty(aaForm.getSrchPrincipalName()))
            	sb.append(" AND a.principal_name like '%' || ? || '%' ");
            
            if (isNavi) {
            sb.append(" ) r1 WHERE r1.rnum BETWEEN ? AND ?");
            }

            // The connection is fetched from the context again rather than reusing conn; the
            // statement is closed in finally like the others.
            pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
            
            idx = 0;
            pstmt.setString(++idx, aaForm.getPrinType());
            if (aaForm.getDomainId() != -1)
                pstmt.setLong(++idx, aaForm.getDomainId());
            if (!StringUtil.isEmpty(aaForm.getSrchShortPath()))
            	pstmt.setString(++idx, aaForm.getSrchShortPath());
            if (!StringUtil.isEmpty(aaForm.getSrchPrincipalName()))
            	pstmt.setString(++idx, aaForm.getSrchPrincipalName());
            
            if (isNavi) {
            pstmt.setInt(++idx, srnum);
            pstmt.setInt(++idx, ernum);
            }

            rslt = pstmt.executeQuery();

            while (rslt.next()) {
                CodebaseVO spVO = new CodebaseVO();

                // The mapping differs from the other lists: codeId holds the requested type, code
                // the principal_id, codeName the short_path and remark the principal_name.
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

	/**
	 * 회원관리자가 가입자 리스트를 얻는다
	 * @param aaForm - AdminAuxilForm 
	 * @throws BaseException
	 */
	public List getUserAdminList(AdminAuxilForm aaForm,
			ConnectionContext connCtxt) throws BaseException
	{
		// Lists user ids and names for the user management screen, one page at a time, optionally
		// filtered by user id, name and domain and ordered by name or registration time.
		logger.info("BEGIN::SecurityDAO.getUserAdminList()");

		PreparedStatement pstmt = null;
		ResultSet result = null;
		List userList = new ArrayList();
		StringBuffer sb = new StringBuffer();

		try {
			int srnum = 0; // 페이지 시작 번호
			int ernum = 0; // 페이지 종료 번호

			if (aaForm.getPageNo() == 0) aaForm.setPageNo(1);
			// The default page size here is 10, twice the grade and board lists' default of 5.
			if (aaForm.getPageSize() == 0) aaForm.setPageSize(10);

			srnum = (aaForm.getPageNo() == 1) ?
					1 : aaForm.getPageNo() * aaForm.getPageSize() - aaForm.getPageSize() + 1;
			ernum = srnum + aaForm.getPageSize() - 1;

			sb.append("SELECT COUNT(a.principal_id)");
			sb.append(" FROM (security_principal a JOIN userpass b ON b.user_id=a.short_path)");
			if (aaForm.getDomainId() != -1)
				sb.append(" JOIN domain_principal c ON c.principal_id=a.principal_id");
			sb.append(" WHERE a.principal_type='U'");
            if (!ValidateUtil.isEmpty(aaForm.getSrchUserId()))
                sb.append(" AND b.user_id LIKE ?");
            // Without a name search the count still requires nm_kor LIKE '%', which a NULL nm_kor
            // does not satisfy.
            if (!ValidateUtil.isEmpty(aaForm.getSrchNmKor()))
                sb.append(" AND b.nm_kor LIKE ?");
            else
                sb.append(" AND b.nm_kor LIKE '%'");
			// The domain id is a long written into the SQL text rather than bound, so the binding
			// code below only handles the two search terms.
			if (aaForm.getDomainId() != -1)
				sb.append(" AND c.domain_id=" + aaForm.getDomainId());

			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());

			int idx = 0;
			if (!ValidateUtil.isEmpty(aaForm.getSrchUserId()))
				pstmt.setString(++idx, "%" + aaForm.getSrchUserId() + "%");
			if (!ValidateUtil.isEmpty(aaForm.getSrchNmKor()))
				pstmt.setString(++idx, "%" + aaForm.getSrchNmKor() + "%");

			result = pstmt.executeQuery();

			if (result.next())
				aaForm.setTotalSize(result.getInt(1));

			// 페이지 사이즈 설정 위한 resource 해지
			result.close();
			pstmt.close();

			String indexStr = "";

			// "NMKOR" orders by name ascending and "REGDATIM" by registration time descending; any
			// other value leaves the window unordered.
			if ("NMKOR".equals(aaForm.getSrchOrder()))
				indexStr = " ORDER BY nm_kor ASC";
			else if ("REGDATIM".equals(aaForm.getSrchOrder()))
				indexStr = " ORDER BY reg_datim DESC";
			
			sb.setLength(0);
			sb.append("SELECT r1.* FROM ( ");
			// With no order selected, indexStr is empty and the window becomes OVER(), so row
			// numbers follow whatever order the database returns.
			sb.append("SELECT ROW_NUMBER() OVER(" + indexStr + ") AS rnum," +
					" a.short_path, b.nm_kor");
			sb.append(" FROM (security_principal a JOIN userpass b ON b.user_id=a.short_path)");
			if (aaForm.getDomainId() != -1)
				sb.append(" JOIN domain_principal c ON c.principal_id=a.principal_id");
			sb.append(" WHERE principal_type='U'");
			if (!ValidateUtil.isEmpty(aaForm.getSrchUserId()))
				sb.append(" AND b.user_id LIKE ?");
			if (!ValidateUtil.isEmpty(aaForm.getSrchNmKor()))
				sb.append(" AND b.nm_kor LIKE ?");
			if (aaForm.getDomainId() != -1)
				sb.append(" AND c.domain_id=" + aaForm.getDomainId());
			// FETCH FIRST ernum rows caps the inner query at the last row of the requested page;
			// page 2 with size 10 fetches 20 rows and then keeps numbers 11 to 20.
			sb.append(" FETCH FIRST " + ernum + " ROWS ONLY ) r1");
			sb.append(" WHERE r1.rnum BETWEEN ? AND ?");

			logger.info(sb.toString());
			
			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());

			idx = 0;
			if (!ValidateUtil.isEmpty(aaForm.getSrchUserId()))
				pstmt.setString(++idx, "%" + aaForm.getSrchUserId() + "%");
			if (!ValidateUtil.isEmpty(aaForm.getSrchNmKor()))
				pstmt.setString(++idx, "%" + aaForm.getSrchNmKor() + "%");
			// The row range is bound after the search terms because its placeholders are the last
			// ones in the text.
			pstmt.setInt(++idx, srnum);
			pstmt.setInt(++idx, ernum);

			result = pstmt.executeQuery();

			while (result.next()) {
				CodebaseVO codeVO = new CodebaseVO();
				
				// Here idx starts at 0 because rnum is wanted: codeId receives the row number,
				// code the short_path (user id) and codeName the nm_kor.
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
	 * 조사 참여자 리스트를 얻는다
	 * @param apForm - AdminPollForm 
	 * @return List <-- CodebaseVO
	 * @throws BaseException
	 */
	public List getUserAdminList(AdminPollForm apForm,
			ConnectionContext connCtxt) throws BaseException {

		// Lists users eligible for a poll on the board in apForm, one page at a time, and records
		// how many rows were returned. Part type "D" restricts eligibility through the board's
		// grade, groups and roles. View "rsltX" returns every eligible user who has a row in
		// bltn_poll_rslt for the board, without paging.
		logger.info("BEGIN::SecurityDAO.getUserList()");
		PreparedStatement pstmt = null;
		ResultSet result = null;
		ArrayList userList = new ArrayList();
		StringBuffer sb = new StringBuffer();

    	try {
    		int srnum = 0; // 페이지 시작 번호
            int ernum = 0; // 페이지 종료 번호
            
            if (apForm.getPageNo() == 0) apForm.setPageNo(1);
            if (apForm.getPageSize() == 0) apForm.setPageSize(10);

            srnum = (apForm.getPageNo() == 1) ?
                    1 : apForm.getPageNo() * apForm.getPageSize() - apForm.getPageSize() + 1;
            ernum = srnum + apForm.getPageSize() - 1;

            // 게시판에 걸려있는 역할 추출
    		String roleInStr = getRoleInStr(apForm.getBoardId(), connCtxt);

    		sb.append("SELECT COUNT(short_path)");
    		sb.append(" FROM security_principal, userpass");
    		sb.append(" WHERE principal_type='U' AND short_path=user_id");
    		// A user is eligible for type "D" when any one of these holds: linked directly to the
    		// board's grade, a member of a group linked to that grade, a member of a group holding
    		// one of the board roles, or holding one of the roles directly.
    		if ("D".equals(apForm.getPollPartType())) {
    		sb.append(" AND principal_id IN");
    		sb.append(" ( SELECT user_id FROM security_grade_user");
    		sb.append(" WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?)");
    		sb.append(" UNION");
    		sb.append(" SELECT user_id FROM security_user_group");
    		sb.append(" WHERE group_id IN (SELECT group_id FROM security_grade_group");
    		sb.append(" WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?))");
    		sb.append(" OR group_id IN (SELECT group_id FROM security_group_role WHERE role_id IN (" + roleInStr + "))");
    		sb.append(" UNION");
    		sb.append(" SELECT user_id FROM security_user_role");
    		sb.append(" WHERE role_id IN (" + roleInStr + ") ");
    		sb.append("     )");
    		}
    		// Only null skips the user id filter; an empty string produces the pattern '%%', which
    		// matches every user id.
    		if (apForm.getSrchUserId() != null)
    			sb.append(" AND user_id like ?");
    		
    		if (apForm.getSrchNmKor() != null)
    			sb.append(" AND nm_kor like ?");
    		else
    			sb.append(" AND nm_kor like '%'");

			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());

			int idx = 0;
			if ("D".equals(apForm.getPollPartType())) {
				// The board's grade path is '/PT' plus the board id plus '/D', bound once for each
				// grade subquery.
				pstmt.setString(++idx, "/PT" + apForm.getBoardId() + "/D");
				pstmt.setString(++idx, "/PT" + apForm.getBoardId() + "/D");
			}
			if (apForm.getSrchUserId() != null)
				pstmt.setString(++idx, "%" + apForm.getSrchUserId() + "%");
			if (apForm.getSrchNmKor() != null)
				pstmt.setString(++idx, "%" + apForm.getSrchNmKor() + "%");

			result = pstmt.executeQuery();

			if (result.next())
				apForm.setTotalSize(result.getInt(1));

			result.close();
			pstmt.close();

			// Unlike the AdminAuxilForm version, both orders here are ascending, and any other
			// value leaves the window unordered.
			String indexStr = "";

			if ("NMKOR".equals(apForm.getSrchOrder()))
				indexStr = "ORDER BY nm_kor";
			else if ("REGDATIM".equals(apForm.getSrchOrder()))
				indexStr = "ORDER BY reg_datim";

			sb.setLength(0);
			// For "rsltX" the paging wrapper is left out, so all respondents are returned in one
			// list.
			if (!"rsltX".equals(apForm.getView()))
				sb.append("SELECT r1.* FROM (");
			sb.append(" SELECT ROW_NUMBER() OVER(" + indexStr + ") AS rnum," +
					" a.short_path, b.nm_kor");
			sb.append(" FROM security_principal a, userpass b");
			sb.append(" WHERE a.principal_type='U' AND a.short_path=b.user_id");
    		if ("D".equals(apForm.getPollPartType())) {
    		sb.append(" AND principal_id IN");
    		sb.append(" ( SELECT user_id FROM security_grade_user");
    		sb.append(" WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?)");
    		sb.append(" UNION");
    		sb.append(" SELECT user_id FROM security_user_group");
    		sb.append(" WHERE group_id IN (SELECT group_id FROM security_grade_group");
    		sb.append(" WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?))");
    		sb.append(" OR group_id IN (SELECT group_id FROM security_group_role WHERE role_id IN (" + roleInStr + "))");
    		sb.append(" UNION");
    		sb.append(" SELECT user_id FROM security_user_role");
    		sb.append(" WHERE role_id IN (" + roleInStr + ") ");
    		sb.append("     )");
    		}
    		if (apForm.getSrchUserId() != null)
    			sb.append(" AND b.user_id like ?");

    		if (apForm.getSrchNmKor() != null)
    			sb.append(" AND b.nm_kor like ?");
    		else
    			sb.append(" AND b.nm_kor like '%'");

    		// 응답자만 필터링을 걸 경우
    		if ("rsltX".equals(apForm.getView())) {
    			// Only users with a poll result row for this board pass, which turns the list into
    			// the board's respondents.
    			sb.append(" AND EXISTS (SELECT poll_seq FROM bltn_poll_rslt s1a" +
    					" WHERE s1a.board_id=? AND s1a.user_id=b.user_id)");
    		}

    		if (!"rsltX".equals(apForm.getView())) {
    		sb.append(" FETCH FIRST " + ernum + " ROWS ONLY ) r1");
    		sb.append(" WHERE r1.rnum BETWEEN ? AND ?");
    		}
			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
			logger.info(sb.toString());

			idx = 0;
			if ("D".equals(apForm.getPollPartType())) {
				pstmt.setString(++idx, "/PT" + apForm.getBoardId() + "/D");
				pstmt.setString(++idx, "/PT" + apForm.getBoardId() + "/D");
			}
			if (apForm.getSrchUserId() != null)
				pstmt.setString(++idx, "%" + apForm.getSrchUserId() + "%");
			if (apForm.getSrchNmKor() != null)
				pstmt.setString(++idx, "%" + apForm.getSrchNmKor() + "%");
			// The board id for the respondent filter is bound after the search terms, matching
			// where the EXISTS clause sits in the text.
			if ("rsltX".equals(apForm.getView()))
				pstmt.setString(++idx, apForm.getBoardId());

			if (!"rsltX".equals(apForm.getView())) {
			pstmt.setInt(++idx, srnum);
			pstmt.setInt(++idx, ernum);
			}

			result = pstmt.executeQuery();
			// totalSize above counts every eligible user without the respondent filter, while
			// resultSize counts the rows this query actually returned.
			int resultSize = 0; // 조사 관련 설문지 작성 유무에 따라 Sequence가 바뀜

			while (result.next()) {
				resultSize++;
    			CodebaseVO codeVO = new CodebaseVO();
    			// codeId holds the row number from the window, read by column name, so it is the
    			// position in the chosen order.
    			codeVO.setCodeId(result.getString("rnum"));
    			codeVO.setCode(result.getString("short_path"));
    			codeVO.setCodeName(result.getString("nm_kor"));
    			userList.add(codeVO);
			}
			apForm.setResultSize(resultSize);
    	}
    	catch(Exception e)
    	{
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

}
