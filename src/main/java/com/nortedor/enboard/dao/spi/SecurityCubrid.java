/*
 * Reads and writes board-security data in a CUBRID database: board grades, the roles, groups and
 * users linked to grades or boards, per-board permissions, the time since a last write, and user
 * pick lists. A grade is a security_principal row with principal_type 'g' whose short_path is "/"
 * + prefix + "/" + one letter, and most grade methods read or rewrite that trailing letter. Every
 * method takes its connection from the ConnectionContext and closes only the statements and result
 * sets it opens. Failures become a BaseException, mostly with key mm.error.sql.problem. The paged
 * list methods first run a COUNT into the form's totalSize, then run the same filters with a
 * CUBRID FOR ORDERBY_NUM() or ROWNUM window to fetch one page of CodebaseVO rows.
 * makeDefaultPermission inserts one permission per grade found under a prefix, so it inserts
 * nothing until grades such as those made by makeEachGrade exist.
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
 * CUBRID-specific subclass of AbstractSecurityDAO. It calls the inherited close, getNextKey,
 * getTopGradeId, getDefaultGradeList, getGradeList(String, ...) and getRoleInStr helpers and
 * supplies the SQL text for this database.
 */
public class SecurityCubrid extends AbstractSecurityDAO {
    /**
     * The logger is named after the runtime class. Each method logs BEGIN and END at info level
     * and logs the cause at error level before it rethrows.
     */
    private Log logger = LogFactory.getLog(getClass());
        
    /**
     * 등급목록 조회
     * 주어진 AdminAuxilForm의 gradePrefix를 포함하고 있는 등급의 목록을 구한다.
     * 등급id / 등급명 / 등급설명 / 기본권한 등의 List를 return한다.
     * @param aaForm
     * @param connCtxt
     * @return
     * @throws BaseException
     */ 
    @Override
    public List getGradeList( AdminAuxilForm aaForm, ConnectionContext connCtxt ) throws BaseException{
        logger.info( "BEGIN::SecurityDAO.getGradeList()" );
        
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rslt = null;
        int idx = 0;
        // A pageNo of -1 turns paging off: no count query runs, totalSize is left untouched and
        // the select returns every matching grade. Any other value, including 0, means paging is
        // on.
        boolean isNavi = (aaForm.getPageNo() != -1 );
        int srnum = 0;
        int ernum = 0;
        List ownGradeList = new ArrayList();
        try {
            conn = connCtxt.getConnection();
            
            if ( isNavi ){
                // A zero page number or size falls back to page 1 with 5 rows. The defaults are
                // written back into the form, so the caller sees the values that were used.
                if ( aaForm.getPageNo() == 0 ) aaForm.setPageNo( 1 );
                if ( aaForm.getPageSize() == 0 ) aaForm.setPageSize( 5 );
                // The window is 1-based and inclusive. Page 3 of size 5 gives srnum 3*5 - 5 + 1 =
                // 11 and ernum 11 + 5 - 1 = 15. Page 1 is special-cased, but the general formula
                // would also give 1.
                srnum = ( aaForm.getPageNo() == 1) ? 1 : ( ( aaForm.getPageNo() * aaForm.getPageSize() - aaForm.getPageSize() ) + 1 );
                ernum = srnum + aaForm.getPageSize() - 1;
                
                pstmt = conn.prepareStatement( 
                        "SELECT COUNT(principal_id) FROM security_principal WHERE principal_type='g' AND short_path LIKE ?" );
                // The pattern keeps only paths inside the prefix's folder. Prefix PT12 gives
                // /PT12/%, which matches /PT12/C but not /PT120/C, because the slash right after
                // the prefix must be present.
                pstmt.setString( 1, "/" + aaForm.getGradePrefix() + "/%" );
                rslt = pstmt.executeQuery();
                if ( rslt.next() ) aaForm.setTotalSize( rslt.getInt( 1 ) );
                // The count statement and result set are closed here because pstmt and rslt are
                // reassigned below, and finally closes only the last objects assigned to them.
                rslt.close();
                pstmt.close();
            }
            
            final StringBuffer sb = new StringBuffer();
            // SUBSTR starting at position LENGTH(short_path) takes only the last character, so
            // /PT12/C yields grade C. This works only while grade codes are a single letter.
            sb.append( "SELECT principal_id, SUBSTR(short_path, LENGTH(short_path)) grade, principal_name, principal_desc, principal_info01" );
            sb.append( " FROM security_principal" );
            sb.append( " WHERE principal_type='g' AND short_path LIKE ?" );
            // ORDER BY short_path with FOR ORDERBY_NUM() BETWEEN keeps rows srnum..ernum of the
            // sorted result, which is CUBRID's form of a page window. Grades therefore come back
            // in letter order.
            if ( isNavi )
                sb.append( " ORDER BY short_path FOR ORDERBY_NUM() BETWEEN ? AND ?" );
            
            pstmt = conn.prepareStatement( sb.toString() );
            // Parameter indexes follow the placeholder order: the LIKE pattern first, then the two
            // window bounds, which exist only when paging.
            idx = 0;
            pstmt.setString( ++idx, "/" + aaForm.getGradePrefix() + "/%" );
            if ( isNavi ) {
                pstmt.setInt(  ++idx, srnum );
                pstmt.setInt(  ++idx, ernum );
            }
            rslt = pstmt.executeQuery();
            while( rslt.next() ){
                CodebaseVO cdVO = new CodebaseVO();
                // Each row maps to CodebaseVO as follows: codeId gets the principal id, code the
                // grade letter, codeName the name, remark the description and codeTag2
                // principal_info01.
                cdVO.setCodeId( rslt.getString( "principal_id" ) );
                cdVO.setCode( rslt.getString( "grade" ) );
                cdVO.setCodeName( rslt.getString( "principal_name" ) );
                cdVO.setRemark( rslt.getString( "principal_desc" ) );
                cdVO.setCodeTag2( rslt.getString( "principal_info01" ) ); // 기본권한
                ownGradeList.add( cdVO );
            }
        } catch ( Exception e ){
            logger.error( "SecurityDAO.getGradeList()", e );
            throw new BaseException( "mm.error.sql.problem" );
        } finally {
            // Only the statement and result set are closed. The connection belongs to the
            // ConnectionContext and stays open for later calls.
            this.close( rslt );
            this.close( pstmt );
        }

        logger.info( "END::SecurityDAO.getGradeList()" );
        
        return ownGradeList;
    }
    
    
    /**
     * 각 등급 생성
     * gradePrefix 앞 2글자로 구한 기본 등급 목록을 이용해
     * security_principal에 gradePrefix 아래의 등급을 생성한다.
     * @param gradePrefix
     * @param domainId
     * @param langKnd
     * @throws BaseException
     */ 
    @Override    
    public void makeEachGrade( String gradePrefix, long domainId, String langKnd, ConnectionContext connCtxt ) throws BaseException{

        logger.info( "BEGIN::SecurityDAO.makeEachGrade()" );
        Connection conn = null;
        PreparedStatement pstmt = null;
        final StringBuffer sb = new StringBuffer();

        try {
            conn = connCtxt.getConnection();
            // Every new grade's parent is the top grade found for the first two characters of the
            // prefix, for example PT for PT12. A prefix shorter than two characters makes
            // substring throw, which ends as mm.error.sql.problem.
            long topGradeId = this.getTopGradeId( gradePrefix.substring( 0, 2 ), connCtxt );
            
            sb.append( "INSERT INTO security_principal(" );
            sb.append( " principal_id, domain_id, parent_id, principal_type" );
            sb.append( ", classname, is_mapping_only, is_enabled, principal_order" );
            sb.append( ", short_path, full_path, principal_name, theme" );
            sb.append( ", site_name, default_page, auth_method, principal_desc" );
            sb.append( ", principal_info01, principal_info02, principal_info03, creation_date, modified_date)" );
            // The INSERT ... SELECT has no FROM clause, so each execution inserts exactly one row
            // built from the bound values and literals. The type 'g', the class name, the mapping,
            // enabled and order flags, the empty theme and site fields and auth_method 0 are the
            // same for every grade.
            sb.append( " SELECT ?, ?, ?, 'g', 'com.nortedor.enview.security.internalGradePrincipalImpl', 0, 1, 0," );
            sb.append( " ?, ?, ?, '', '', '', 0, ?, ?, '', '', SYS_DATETIME, SYS_DATETIME" ); 
            
            pstmt = conn.prepareStatement( sb.toString() );
            int idx = 0;

            // The default grade list is looked up by the same two-character key plus the language.
            // Each entry supplies the letter, the name and the principal_info01 value for one new
            // grade.
            List defaultGradeList = getDefaultGradeList( gradePrefix.substring( 0, 2 ), langKnd, connCtxt );
            
            // The statement is prepared once and executed again for each entry. An empty default
            // list inserts nothing and the method still returns normally.
            for ( Iterator iter = defaultGradeList.iterator();  iter.hasNext(); )
            {
                CodebaseVO cdVO = ( CodebaseVO ) iter.next();
                
                idx = 0;
                // A new key is drawn for every row, so each generated grade gets its own
                // principal_id.
                pstmt.setLong(   ++idx, this.getNextKey( "SECURITY_PRINCIPAL" ) );
                pstmt.setLong(   ++idx, domainId );        // domain_id
                pstmt.setLong(   ++idx, topGradeId );      // parent_id
                // short_path and full_path get the same value. Prefix PT12 with default code C
                // gives /PT12/C, the form that getGradeList and setBoardGrade read by its last
                // character.
                pstmt.setString( ++idx, "/" + gradePrefix + "/" + cdVO.getCode() );          // short_path
                pstmt.setString( ++idx, "/" + gradePrefix + "/" + cdVO.getCode() );          // full_path
                pstmt.setString( ++idx, cdVO.getCodeName() );          // principal_name
                // All generated grades share the description GRADE OF 'prefix'. Only the names and
                // principal_info01 differ between them.
                pstmt.setString( ++idx, "GRADE OF '" + gradePrefix + "'" );      // principal_desc
                pstmt.setString( ++idx, cdVO.getCodeTag2( ) );         // principal_info01 : 기본권한
                pstmt.executeUpdate();
            }
        } catch ( BaseException be ){
            logger.error( "SecurityDAO.makeEachGrade()", be );
            throw be;
        } catch ( Exception e) {
            logger.error( "SecurityDAO.makeEachGrade()", e );
            throw new BaseException( "mm.error.sql.problem" );
        } finally {
            this.close( pstmt );
        }
        
        logger.info( "END::SecurityDAO.makeEachGrade()" );
        
    }
    

    /**
     * gradePrefix에 해당하는 각 등급의 기본권한으로 게시판에 대한 권한을 생성한다.
     * @param gradePrefix
     * @param boardId
     * @param langKnd
     * @param connCtxt
     * @throws BaseException
     */
    public void makeDefaultPermission( String gradePrefix, String boardId, String langKnd, ConnectionContext connCtxt ) throws BaseException{

        logger.info( "BEGIN::SecurityDAO.makeDefaultPermission()" );
        
        Connection conn = null;
        PreparedStatement pstmt = null;
        PreparedStatement insPstmt = null;
        ResultSet result = null;
        final StringBuffer sb = new StringBuffer();
        
        try {
            conn = connCtxt.getConnection();

            sb.setLength( 0 );
            // The INSERT has no column list, so the nine selected values fill
            // security_permission's columns by table position. Adding or reordering columns in
            // that table changes where each value lands.
            sb.append( "INSERT INTO security_permission" );
            // The values come from the board_lang row for the board and language, in this order:
            // new key, grade principal id, that row's board_nm, the board id, the literal 5, the
            // grade's default permission, the literal 1 and two timestamps. If no board_lang row
            // matches, the SELECT is empty and that grade silently gets no permission.
            sb.append( " SELECT ?, ?, board_nm, ?, 5, ?, 1, SYS_DATETIME, SYS_DATETIME FROM board_lang" );
            sb.append( " WHERE board_id=? AND lang_knd=?" );
            insPstmt = conn.prepareStatement( sb.toString() );
            
            // One permission row is inserted for each grade found under the prefix. An empty list
            // inserts nothing.
            List gradeList = getGradeList(  gradePrefix, connCtxt );

            int idx = 0;
            for( Iterator iter = gradeList.iterator(); iter.hasNext(); ){
                CodebaseVO cdVO = ( CodebaseVO ) iter.next();
                
                idx = 0;
                insPstmt.setLong(   ++idx, this.getNextKey( "SECURITY_PERMISSION" ) );
                // The grade id and its default permission are both parsed from strings. A null or
                // non-numeric value raises NumberFormatException, reported as
                // mm.error.sql.problem, after the rows for earlier grades were already inserted.
                insPstmt.setLong(   ++idx, Long.parseLong( cdVO.getCodeId() ) );               // principal_id
                // boardId is bound twice: once as a selected value stored in the permission, and
                // once in the WHERE clause to pick the board_lang row.
                insPstmt.setString( ++idx, boardId );                                       // res_url
                insPstmt.setInt(    ++idx, Integer.parseInt( cdVO.getCodeTag2( ) ) );    // 기본권한
                insPstmt.setString( ++idx, boardId );                                       // board_id
                insPstmt.setString( ++idx, langKnd );                                       // lang_knd
                insPstmt.executeUpdate();
            }
        } catch ( BaseException be ){
            logger.error( "SecurityDAO.makeDefaultPermission()", be );
            throw be;
        } catch ( Exception e) {
            logger.error( "SecurityDAO.makeDefaultPermission()", e );
            throw new BaseException( "mm.error.sql.problem" );
        } finally {
            this.close( result );
            this.close( pstmt );
            this.close( insPstmt );
        }
        
        logger.info( "END::SecurityDAO.makeDefaultPermission()" );
    }    
    
    /**
     * 등급생성, 수정, 삭제
     * 
     * 
     * @param cdVO
     * @param action
     * @param connCtxt
     * @throws BaseException
     */ 
    @Override
    public void setBoardGrade( String gradePrefix, CodebaseVO cdVO, String action, ConnectionContext connCtxt ) throws BaseException{

        logger.info( "BEGIN::SecurityDAO.setBoardGrade()" );
        
        Connection conn = null;
        PreparedStatement pstmt = null;
        PreparedStatement updPstmt = null;
        ResultSet result = null;
        final StringBuffer sb = new StringBuffer();
        int idx = 0;        

        try {
            conn = connCtxt.getConnection();
            
            // The action string chooses one of ins, upd, del, up or down. Any other value,
            // including null, matches no branch, and the method returns without touching the
            // database.
            if ( "ins".equals( action ) ) {         // 신규 Grade Insert
                String gradeStr = "B";
                char grade = 'B';
                
                sb.setLength( 0 );
                // This query finds the highest grade letter already used under the prefix,
                // counting only letters strictly between B and X. The new grade is one past that
                // letter: with C and D present the max is D and the new grade is E; with none
                // present the B default gives C.
                sb.append( "SELECT MAX( SUBSTR( short_path, LENGTH( short_path ), 1 )) FROM security_principal" );
                sb.append( " WHERE principal_type = 'g' AND short_path LIKE ?" );
                sb.append( " AND SUBSTR( short_path, LENGTH( short_path ), 1 ) > 'B'");
                sb.append( " AND SUBSTR( short_path, LENGTH( short_path ), 1 ) < 'X'");
                pstmt = conn.prepareStatement( sb.toString() );
                pstmt.setString( 1, "/" + gradePrefix + "/%" );
                result = pstmt.executeQuery();
                // An aggregate always returns one row. When no grades match, the value is SQL NULL
                // rather than no row, so the B default is kept when that value is NULL.
                if ( result.next() && result.getString( 1 ) != null ) gradeStr = result.getString( 1 );
                grade = gradeStr.charAt( 0 );
                // Incrementing the char moves to the next letter in character order. A max of W
                // therefore produces X.
                ++grade;   // 새로 생성되는 등급
                // The lookup objects are closed before pstmt and result are reused for the insert.
                result.close();
                pstmt.close();
                
                sb.setLength( 0 );
                sb.append( "INSERT INTO security_principal(" );
                sb.append( " principal_id, domain_id, parent_id, principal_type" );
                sb.append( ", classname, is_mapping_only, is_enabled, principal_order" );
                sb.append( ", short_path, full_path, principal_name, theme" );
                sb.append( ", site_name, default_page, auth_method, principal_desc" );
                sb.append( ", principal_info01, principal_info02, principal_info03, creation_date, modified_date)" );
                // domain_id is not passed in. A subquery copies the largest domain_id among the
                // prefix's existing grades, so it is NULL when the prefix has no grades yet.
                sb.append( " SELECT ?, (SELECT MAX(domain_id) FROM security_principal WHERE principal_type='g' AND short_path LIKE ?), ?, 'g', 'com.nortedor.enview.security.internalGradePrincipalImpl', 0, 1, 0," );
                // A grade created here stores an empty principal_info01, whereas makeEachGrade
                // fills that column from the default grade list.
                sb.append( " ?, ?, ?, '', '', '', 0, ?, '', '', '', SYS_DATETIME, SYS_DATETIME" ); 
                pstmt = conn.prepareStatement( sb.toString() );
                idx = 0;

                idx = 0;
                // There are seven placeholders, in order: new key, the LIKE pattern for the domain
                // subquery, parent id, the two paths, the name and the remark.
                pstmt.setLong(   ++idx, this.getNextKey( "SECURITY_PRINCIPAL" ) );
                pstmt.setString( ++idx, "/" + gradePrefix + "/%" );  // domain_id of the prefix's grades
                // The parent id is found the same way as in makeEachGrade, from the first two
                // characters of the prefix.
                pstmt.setLong(   ++idx, getTopGradeId( gradePrefix.substring( 0, 2 ), connCtxt ) );      // parent_id
                pstmt.setString( ++idx, "/" + gradePrefix + "/" + grade ); // short_path
                pstmt.setString( ++idx, "/" + gradePrefix + "/" + grade ); // full_path
                pstmt.setString( ++idx, cdVO.getCodeName() );          // principal_name
                pstmt.setString( ++idx, cdVO.getRemark() );      // principal_desc
                pstmt.executeUpdate();
            } else if ( "upd".equals( action ) ) {  // Grade Update - 등급명과 등급설명만 UPDATE
                sb.setLength( 0 );
                sb.append( "UPDATE security_principal" );
                // upd changes only the name, the description and the modified date; the path, and
                // so the letter, stays the same. A code that matches no grade updates zero rows
                // and raises no error. The date here comes from the application server's clock,
                // whereas the inserts use the database's SYS_DATETIME.
                sb.append( " SET principal_name=?, principal_desc=?, modified_date=?" );
                sb.append( " WHERE principal_type='g' AND short_path=?" );
                pstmt = conn.prepareStatement( sb.toString() );
                idx = 0;
                
                pstmt.setString(    ++idx, cdVO.getCodeName() );
                pstmt.setString(    ++idx, cdVO.getRemark() );
                pstmt.setTimestamp( ++idx, new Timestamp( System.currentTimeMillis() ) );
                pstmt.setString(    ++idx, "/" + gradePrefix + "/" + cdVO.getCode() );
                pstmt.executeUpdate();
            } else if ( "del".equals( action ) ){   // Grade Deletion
                int resident = 0;
                // shortPath identifies the grade to delete, for example /PT12/D for prefix PT12
                // and code D.
                String shortPath = ( "/" + gradePrefix + "/" + cdVO.getCode() );
                
                sb.setLength( 0 );
                // This query counts whether the grade still has any group, role or user link.
                // Every branch selects the same grade_id and UNION removes duplicates, so the
                // count is 1 if any link exists and 0 otherwise. An unknown path gives a NULL id,
                // which matches nothing.
                sb.append( "SELECT COUNT(r1.grade_id) FROM (" );
                sb.append( " SELECT grade_id FROM security_grade_group WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?)" );
                sb.append( " UNION" );
                sb.append( " SELECT grade_id FROM security_grade_role WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?)" );
                sb.append( " UNION" );
                sb.append( " SELECT grade_id FROM security_grade_user WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?)" );
                sb.append( ") AS r1" );
                
                pstmt = conn.prepareStatement( sb.toString() );
                idx = 0;
                pstmt.setString( ++idx, shortPath );
                pstmt.setString( ++idx, shortPath );
                pstmt.setString( ++idx, shortPath );
                result = pstmt.executeQuery();
                
                if ( result.next() ) resident = result.getInt( 1 );
                result.close();
                pstmt.close();
                // A grade with any link is refused with eb.error.grade.userExist before anything
                // is deleted. That exception passes through the BaseException catch with its key
                // unchanged.
                if ( resident > 0 ) {
                    throw new BaseException( "eb.error.grade.userExist" );
                }

                // 등급 principal을 지우기 전에 해당 등급의 권한부터 삭제
                sb.setLength( 0 );
                sb.append( "DELETE FROM security_permission" );
                sb.append( " WHERE res_type=5" );
                sb.append( " AND principal_id IN (SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?)" );
                pstmt = conn.prepareStatement( sb.toString() );
                pstmt.setString( 1, shortPath );
                pstmt.executeUpdate();
                pstmt.close();

                // Removing the principal leaves a gap in the letter sequence, which the loop below
                // closes.
                pstmt = conn.prepareStatement( "DELETE FROM security_principal WHERE principal_type='g' AND short_path=?" );
                pstmt.setString( 1, shortPath );
                pstmt.executeUpdate();
                pstmt.close();

                // updPstmt is prepared once and reused for every shifted grade. finally closes it
                // along with pstmt.
                updPstmt = conn.prepareStatement( "UPDATE security_principal SET short_path=?, full_path=? WHERE principal_type='g' AND short_path=?" );
                // String comparison selects paths above the deleted one and below /prefix/X. Only
                // letters after the deleted grade, up to W, are shifted; B, X and any lower
                // letters keep their paths.
                pstmt = conn.prepareStatement( "SELECT short_path FROM security_principal WHERE principal_type='g' AND short_path > ? AND short_path < ? ORDER BY short_path" );
                pstmt.setString( 1, shortPath );
                pstmt.setString( 2, "/" + gradePrefix + "/X" );
                result = pstmt.executeQuery();

                while ( result.next() ) {
                    String gradeStr = result.getString( 1 );
                    char grade = gradeStr.charAt( gradeStr.length() - 1 );
                    // Each grade above the deleted one moves down one letter to close the gap. For
                    // example, deleting /P/D when /P/E and /P/F exist renames E to D and then F to
                    // E; the ORDER BY returns them in ascending order, so each target
                    // path is free by the time it is written.
                    updPstmt.setString( 1, "/" + gradePrefix + "/" + ( --grade ) );
                    // The char arithmetic works in place. --grade turns E into D for both new
                    // paths, then ++grade restores E for the WHERE clause, so grade ends the step
                    // with the letter it started with.
                    updPstmt.setString( 2, "/" + gradePrefix + "/" + ( grade ) );
                    updPstmt.setString( 3, "/" + gradePrefix + "/" + ( ++grade ) );
                    updPstmt.executeUpdate();
                }
            } else if ( "up".equals( action ) ){    // Grade Upgrade
                // up swaps the grade with the one a letter above it; code C swaps with D. Only the
                // first character of the code is used.
                char grade = cdVO.getCode().charAt(0);
                char gradeUp = grade;
                gradeUp++;
                // W is refused here. A grade whose next letter has no row is refused with the same
                // key below, so the top existing grade cannot move up.
                if ( grade == 'W'  ){
                    throw new BaseException( "eb.error.cant.up.grade" );
                }
                long prinId = 0L;
                
                // This finds the principal that currently holds the next letter. Its id is kept so
                // that it can be moved later without matching on its path.
                pstmt = conn.prepareStatement( "SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?" );
                pstmt.setString( 1, "/" + gradePrefix + "/" + gradeUp );
                result = pstmt.executeQuery();
                if ( result.next() ) prinId = result.getLong( 1 );
                else {
                    throw new BaseException( "eb.error.cant.up.grade" );
                }
                result.close();
                pstmt.close();

                sb.setLength( 0 );
                sb.append( "UPDATE security_principal SET short_path=?, full_path=?" );
                sb.append( " WHERE principal_id=?" );
                pstmt = conn.prepareStatement( sb.toString() );
                idx = 0;
                
                // The swap takes three updates. First the upper grade is parked on a path made
                // from the current time in milliseconds, so the two rows never hold the same path
                // at once. Then the lower grade takes the upper path, matched by its old path.
                // Last, the parked row is moved by id to the lower path. For C moving up: D is
                // parked, C becomes D, and the old D becomes C.
                pstmt.setString( ++idx, System.currentTimeMillis() + "" );
                pstmt.setString( ++idx, System.currentTimeMillis() + "" );
                pstmt.setLong(   ++idx, prinId );
                pstmt.executeUpdate();
                pstmt.close();

                sb.setLength( 0 );
                sb.append( "UPDATE security_principal SET short_path=?, full_path=?" );
                sb.append( " WHERE principal_type='g' AND short_path=?" );
                pstmt = conn.prepareStatement( sb.toString() );
                idx = 0;
                pstmt.setString( ++idx, "/" + gradePrefix + "/" + gradeUp );
                pstmt.setString( ++idx, "/" + gradePrefix + "/" + gradeUp );
                // This step matches the lower grade by its current path, which is still free of
                // conflicts because the upper grade is parked.
                pstmt.setString( ++idx, "/" + gradePrefix + "/" + grade );
                pstmt.executeUpdate();
                pstmt.close();

                sb.setLength( 0 );
                sb.append( "UPDATE security_principal SET short_path=?, full_path=?" );
                sb.append( " WHERE principal_id=?" );
                pstmt = conn.prepareStatement( sb.toString() );
                idx = 0;
                pstmt.setString( ++idx, "/" + gradePrefix + "/" + grade );
                pstmt.setString( ++idx, "/" + gradePrefix + "/" + grade );
                pstmt.setLong(   ++idx, prinId );
                pstmt.executeUpdate();
            } else if ( "down".equals( action ) ){    // Grade Downgrade
                // down mirrors up using the letter below: D moving down swaps with C. C is the
                // lowest grade that may move down, and C is also the first letter ins creates.
                char grade = cdVO.getCode().charAt(0);
                char gradeDown = grade;
                gradeDown--;
                if ( grade == 'C'  ){
                    throw new BaseException( "eb.error.cant.down.grade" );
                }
                long prinId = 0L;

                pstmt = conn.prepareStatement( "SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?" );
                pstmt.setString( 1, "/" + gradePrefix + "/" + gradeDown );
                result = pstmt.executeQuery();
                // If no grade exists one letter below, the move is refused with
                // eb.error.cant.down.grade.
                if ( result.next() ) prinId = result.getLong( 1 );
                else {
                    throw new BaseException( "eb.error.cant.down.grade" );
                }
                result.close();
                pstmt.close();

                sb.setLength( 0 );
                sb.append( "UPDATE security_principal SET short_path=?, full_path=?" );
                sb.append( " WHERE principal_id=?" );
                pstmt = conn.prepareStatement( sb.toString() );
                idx = 0;
                
                // This is the same three-step swap as in up, except that the lower grade is parked
                // first and ends up at the original letter.
                pstmt.setString( ++idx, System.currentTimeMillis() + "" );
                pstmt.setString( ++idx, System.currentTimeMillis() + "" );
                pstmt.setLong(   ++idx, prinId );
                pstmt.executeUpdate();
                pstmt.close();

                sb.setLength( 0 );
                sb.append( "UPDATE security_principal SET short_path=?, full_path=?" );
                sb.append( " WHERE principal_type='g' AND short_path=?" );
                pstmt = conn.prepareStatement( sb.toString() );
                idx = 0;
                pstmt.setString( ++idx, "/" + gradePrefix + "/" + gradeDown );
                pstmt.setString( ++idx, "/" + gradePrefix + "/" + gradeDown );
                pstmt.setString( ++idx, "/" + gradePrefix + "/" + grade );
                pstmt.executeUpdate();
                pstmt.close();

                sb.setLength( 0 );
                sb.append( "UPDATE security_principal SET short_path=?, full_path=?" );
                sb.append( " WHERE principal_id=?" );
                pstmt = conn.prepareStatement( sb.toString() );
                idx = 0;
                pstmt.setString( ++idx, "/" + gradePrefix + "/" + grade );
                pstmt.setString( ++idx, "/" + gradePrefix + "/" + grade );
                pstmt.setLong(   ++idx, prinId );
                pstmt.executeUpdate();
            }
            
        } catch ( BaseException be ){
            logger.error( "SecurityDAO.setBoardGrade()", be );
            throw be;
        } catch ( Exception e ){
            logger.error( "SecurityDAO.setBoardGrade", e );
            throw new BaseException( "mm.error.sql.problem" );
        } finally {
            this.close( result );
            this.close( updPstmt );
            this.close( pstmt );
        }
        
        logger.info( "END::SecurityDAO.setBoardGrade()" );
    }


    /**
     * 게시판등급에 해당하는 ROLE 조회
     * 
     * 
     * @param aaForm
     * @param connCtxt
     * @return
     * @throws BaseException
     */ 
    @Override
    public List getGradeRoleList( AdminAuxilForm aaForm, ConnectionContext connCtxt ) throws BaseException{

        logger.info( "BEGIN::SecurityDAO.getGradeRoleList()" );
        
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet result = null;
        final StringBuffer sb = new StringBuffer();
        List roleList = new ArrayList();
        int idx = 0;
        int srnum = 0;
        int ernum = 0;
        
        // Unlike getGradeList, there is no -1 switch here. This method always pages, with page 1
        // and size 5 as defaults that are written back into the form.
        if ( aaForm.getPageNo() == 0 ) aaForm.setPageNo( 1 );
        if ( aaForm.getPageSize() == 0 ) aaForm.setPageSize( 5 );
        srnum = ( aaForm.getPageNo() == 1 ) ? 1 : ( ( aaForm.getPageNo() * aaForm.getPageSize() - aaForm.getPageSize() ) + 1 );
        ernum = srnum + aaForm.getPageSize() - 1;
        
        try {
            conn = connCtxt.getConnection();

            // The view must be existList or chooseList, because FROM and WHERE are built only for
            // those two values. existList returns roles linked to the selected grade. chooseList
            // returns type R principals not yet linked to it, optionally filtered by path, name
            // and domain.
            sb.append( "SELECT COUNT(b.principal_id)" );
            if ( "existList".equals( aaForm.getView() ) ) {
                sb.append( " FROM security_grade_role a JOIN security_principal b ON a.role_id=b.principal_id" );
                sb.append( " WHERE a.grade_id=?" );
            }
            if ( "chooseList".equals( aaForm.getView() ) ) {
                sb.append( " FROM security_principal b" );
                sb.append( " WHERE b.principal_type='R'" );
                // A search filter is added only for non-null, non-empty text. The bound text is
                // wrapped in % on both sides, so it matches as a substring.
                if ( aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0 ) {
                    sb.append( " AND b.short_path LIKE ?" );
                }
                if ( aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0 ) {
                    sb.append( " AND b.principal_name LIKE ?" );
                }
                // The NOT EXISTS clause leaves out roles already tied to the grade, so the chooser
                // offers only links that do not yet exist.
                sb.append( " AND NOT EXISTS (SELECT 'x' FROM security_grade_role a WHERE a.grade_id=? AND a.role_id=b.principal_id)" );
                if ( aaForm.getDomainId() != -1 ) {
                    sb.append( " AND b.domain_id=?" );
                }
            }
            
            pstmt = conn.prepareStatement( sb.toString() );
            // The binds must follow the placeholder order built above: the optional path and name
            // patterns, then the grade id, then the optional domain. In existList the grade id is
            // the only parameter.
            idx = 0;
            if ( "chooseList".equals( aaForm.getView() ) ) {
                if ( aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0 ) pstmt.setString( ++idx, "%" + aaForm.getSrchShortPath() + "%" );
                if ( aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0 ) pstmt.setString( ++idx, "%" + aaForm.getSrchPrincipalName() + "%" );
            }
            // selGradeId is parsed as a long. Null or non-numeric text ends as
            // mm.error.sql.problem.
            pstmt.setLong( ++idx, Long.parseLong( aaForm.getSelGradeId() ) );
            if ( "chooseList".equals( aaForm.getView() ) && aaForm.getDomainId() != -1 ) pstmt.setLong( ++idx, aaForm.getDomainId() );
            result = pstmt.executeQuery();
            // totalSize holds the full match count, so the caller can compute the page count from
            // it and pageSize.
            if ( result.next() ) aaForm.setTotalSize( result.getInt( 1 ) );
            result.close();
            pstmt.close();
            
            sb.setLength( 0 );
            sb.append( "SELECT b.principal_id, b.short_path, b.principal_name" );
            if ( "existList".equals( aaForm.getView() ) ) {
                sb.append( " FROM security_grade_role a JOIN security_principal b ON a.role_id=b.principal_id" );
                sb.append( " WHERE a.grade_id=?" );
            }
            if ( "chooseList".equals( aaForm.getView() ) ) {
                sb.append( " FROM security_principal b" );
                sb.append( " WHERE b.principal_type='R'" );
                if ( aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0 ) {
                    sb.append( " AND b.short_path LIKE ?" );
                }
                if ( aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0 ) {
                    sb.append( " AND b.principal_name LIKE ?" );
                }
                sb.append( " AND NOT EXISTS (SELECT 'x' FROM security_grade_role a WHERE a.grade_id=? AND a.role_id=b.principal_id)" );
                if ( aaForm.getDomainId() != -1 ) {
                    sb.append( " AND b.domain_id=?" );
                }
            }
            // Here the page bounds are written into the SQL text as numbers instead of being
            // bound, so the parameter list is identical to that of the count query. Rows are
            // ordered by the role's short path.
            sb.append( " ORDER BY b.short_path FOR ORDERBY_NUM() BETWEEN " + srnum + " AND " + ernum );
            pstmt = conn.prepareStatement( sb.toString() );
            idx = 0;
            if ( "chooseList".equals( aaForm.getView() ) ) {
                if ( aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0 ) pstmt.setString( ++idx, "%" + aaForm.getSrchShortPath() + "%" );
                if ( aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0 ) pstmt.setString( ++idx, "%" + aaForm.getSrchPrincipalName() + "%" );
            }
            pstmt.setLong( ++idx, Long.parseLong( aaForm.getSelGradeId() ) );
            if ( "chooseList".equals( aaForm.getView() ) && aaForm.getDomainId() != -1 ) pstmt.setLong( ++idx, aaForm.getDomainId() );
            result = pstmt.executeQuery();

            while( result.next() ){
                CodebaseVO cdVO = new CodebaseVO();
                
                idx = 0;
                // Columns are read by position: the principal id goes into codeId, the short path
                // into code and the name into codeName.
                cdVO.setCodeId( result.getString( ++idx ) );
                cdVO.setCode( result.getString( ++idx ) );
                cdVO.setCodeName( result.getString( ++idx ) );
                roleList.add( cdVO );
            }
        } catch ( Exception e ){
            logger.error( "SecurityDAO.getGradeRoleList", e );
            throw new BaseException( "mm.error.sql.problem" );
        } finally {
            this.close( result );
            this.close( pstmt );
        }

        logger.info( "END::SecurityDAO.getGradeRoleList()" );
        
        return roleList;
    }


    /**
     * 게시판등급에 해당하는 그룹 조회
     * 
     * 
     * @param aaForm
     * @param connCtxt
     * @return
     * @throws BaseException
     */ 
    @Override
    public List getGradeGroupList( AdminAuxilForm aaForm, ConnectionContext connCtxt ) throws BaseException{

        logger.info( "BEGIN::SecurityDAO.getGradeGroupList()" );
        
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet result = null;
        final StringBuffer sb = new StringBuffer();
        List groupList = new ArrayList();
        int idx = 0;
        int srnum = 0;
        int ernum = 0;
        
        // The paging defaults and the window are computed the same way as in getGradeRoleList.
        if ( aaForm.getPageNo() == 0 ) aaForm.setPageNo( 1 );
        if ( aaForm.getPageSize() == 0 ) aaForm.setPageSize( 5 );
        srnum = ( aaForm.getPageNo() == 1 ) ? 1 : ( ( aaForm.getPageNo() * aaForm.getPageSize() - aaForm.getPageSize() ) + 1 );
        ernum = srnum + aaForm.getPageSize() - 1;
        
        try {
            conn = connCtxt.getConnection();

            // This uses the same two views as getGradeRoleList, but over group principals of type
            // G and the security_grade_group link table.
            sb.append( "SELECT COUNT(b.principal_id)" );
            if ( "existList".equals( aaForm.getView() ) ) {
                sb.append( " FROM security_grade_group a JOIN security_principal b ON a.group_id=b.principal_id" );
                sb.append( " WHERE a.grade_id=?" );
            }
            if ( "chooseList".equals( aaForm.getView() ) ) {
                sb.append( " FROM security_principal b" );
                sb.append( " WHERE b.principal_type='G'" );
                // Emptiness is tested with ValidateUtil.isEmpty. The same test must guard both the
                // clause and its bind, or the parameter indexes would shift.
                if (!ValidateUtil.isEmpty( aaForm.getSrchShortPath() ) ) {
                    sb.append( " AND b.short_path LIKE ?" );
                }
                if (!ValidateUtil.isEmpty( aaForm.getSrchPrincipalName() ) ) {
                    sb.append( " AND b.principal_name LIKE ?" );
                }
                // Groups already tied to the selected grade are left out of chooseList.
                sb.append( " AND NOT EXISTS (SELECT 'x' FROM security_grade_group a WHERE a.grade_id=? AND a.group_id=b.principal_id)" );
                if ( aaForm.getDomainId() != -1 ) {
                    sb.append( " AND b.domain_id=?" );
                }
            }
            
            pstmt = conn.prepareStatement( sb.toString() );
            idx = 0;
            if ( "chooseList".equals( aaForm.getView() ) ) {
                if (!ValidateUtil.isEmpty( aaForm.getSrchShortPath() ) ) pstmt.setString( ++idx, "%" + aaForm.getSrchShortPath() + "%" );
                if (!ValidateUtil.isEmpty( aaForm.getSrchPrincipalName() ) ) pstmt.setString( ++idx, "%" + aaForm.getSrchPrincipalName() + "%" );
            }
            pstmt.setLong( ++idx, Long.parseLong( aaForm.getSelGradeId() ) );
            if ( "chooseList".equals( aaForm.getView() ) && aaForm.getDomainId() != -1 ) pstmt.setLong( ++idx, aaForm.getDomainId() );
            result = pstmt.executeQuery();
            if ( result.next() ) aaForm.setTotalSize( result.getInt( 1 ) );
            result.close();
            pstmt.close();
            
            sb.setLength( 0 );
            sb.append( "SELECT b.principal_id, b.short_path, b.principal_name" );
            if ( "existList".equals( aaForm.getView() ) ) {
                sb.append( " FROM security_grade_group a JOIN security_principal b ON a.group_id=b.principal_id" );
                sb.append( " WHERE a.grade_id=?" );
            }
            if ( "chooseList".equals( aaForm.getView() ) ) {
                sb.append( " FROM security_principal b" );
                sb.append( " WHERE b.principal_type='G'" );
                if (!ValidateUtil.isEmpty( aaForm.getSrchShortPath() ) ) {
                    sb.append( " AND b.short_path LIKE ?" );
                }
                if (!ValidateUtil.isEmpty( aaForm.getSrchPrincipalName() ) ) {
                    sb.append( " AND b.principal_name LIKE ?" );
                }
                sb.append( " AND NOT EXISTS (SELECT 'x' FROM security_grade_group a WHERE a.grade_id=? AND a.group_id=b.principal_id)" );
                if ( aaForm.getDomainId() != -1 ) {
                    sb.append( " AND b.domain_id=?" );
                }
            }
            sb.append( " ORDER BY b.short_path FOR ORDERBY_NUM() BETWEEN " + srnum + " AND " + ernum );
            // The full page SQL is written to the info log before it runs.
            logger.info( sb.toString() );
            pstmt = conn.prepareStatement( sb.toString() );
            idx = 0;
            if ( "chooseList".equals( aaForm.getView() ) ) {
                if (!ValidateUtil.isEmpty( aaForm.getSrchShortPath() ) ) pstmt.setString( ++idx, "%" + aaForm.getSrchShortPath() + "%" );
                if (!ValidateUtil.isEmpty( aaForm.getSrchPrincipalName() ) ) pstmt.setString( ++idx, "%" + aaForm.getSrchPrincipalName() + "%" );
            }
            // The grade id is bound after the optional patterns and before the optional domain,
            // the same order as in the count query.
            pstmt.setLong( ++idx, Long.parseLong( aaForm.getSelGradeId() ) );
            if ( "chooseList".equals( aaForm.getView() ) && aaForm.getDomainId() != -1 ) pstmt.setLong( ++idx, aaForm.getDomainId() );
            result = pstmt.executeQuery();
            
            while( result.next() ){
                CodebaseVO cdVO = new CodebaseVO();
                
                idx = 0;
                cdVO.setCodeId( result.getString( ++idx ) );
                cdVO.setCode( result.getString( ++idx ) );
                cdVO.setCodeName( result.getString( ++idx ) );
                groupList.add( cdVO );
            }
        } catch ( Exception e ){
            logger.error( "SecurityDAO.getGradeGroupList", e );
            throw new BaseException( "mm.error.sql.problem" );
        } finally {
            this.close( result );
            this.close( pstmt );
        }

        logger.info( "END::SecurityDAO.getGradeGroupList()" );
        
        return groupList;
    }    

    /**
     * 게시판등급에 해당하는 사용자 조회
     * @param aaForm
     * @param connCtxt
     * @return
     * @throws BaseException
     */ 
    @Override
    public List getGradeUserList( AdminAuxilForm aaForm, ConnectionContext connCtxt ) throws BaseException{

        logger.info( "BEGIN::SecurityDAO.getGradeUserList()" );
        
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet result = null;
        final StringBuffer sb = new StringBuffer();
        List userList = new ArrayList();
        int idx = 0;
        int srnum = 0;
        int ernum = 0;
        
        if ( aaForm.getPageNo() == 0 ) aaForm.setPageNo( 1 );
        if ( aaForm.getPageSize() == 0 ) aaForm.setPageSize( 5 );
        srnum = ( aaForm.getPageNo() == 1 ) ? 1 : ( ( aaForm.getPageNo() * aaForm.getPageSize() - aaForm.getPageSize() ) + 1 );
        ernum = srnum + aaForm.getPageSize() - 1;
        
        try {
            conn = connCtxt.getConnection();

            // Users are type U principals joined to userpass on short_path = user_id. A user
            // principal without a userpass row is neither counted nor listed.
            sb.append( "SELECT COUNT(b.principal_id)" );
            if ( "existList".equals( aaForm.getView() ) ) {
                sb.append( " FROM security_grade_user a JOIN security_principal b ON a.user_id=b.principal_id" );
                sb.append( " JOIN userpass u ON b.short_path=u.user_id" );
                sb.append( " WHERE a.grade_id=?" );
            }
            if ( "chooseList".equals( aaForm.getView() ) ) {
                sb.append( " FROM security_principal b JOIN userpass u ON b.short_path=u.user_id" );
                sb.append( " WHERE b.principal_type='U'" );
                // The user id filter is matched against the principal's short path, and the name
                // filter against userpass.nm_kor.
                if (!ValidateUtil.isEmpty( aaForm.getSrchUserId() ) ){
                    sb.append( " AND b.short_path LIKE ?" );
                }
                if (!ValidateUtil.isEmpty( aaForm.getSrchNmKor() ) ) {
                    sb.append( " AND u.nm_kor LIKE ?" );
                }
                // Users already linked to the grade are left out, so chooseList offers only users
                // who can still be added.
                sb.append( " AND NOT EXISTS (SELECT 'x' FROM security_grade_user a WHERE a.grade_id=? AND a.user_id=b.principal_id)" );
                if ( aaForm.getDomainId() != -1 ) {
                    sb.append( " AND b.domain_id=?" );
                }
            }
            pstmt = conn.prepareStatement( sb.toString() );
            idx = 0;
            if ( "chooseList".equals( aaForm.getView() ) ) {
                if (!ValidateUtil.isEmpty( aaForm.getSrchUserId() ) ) pstmt.setString( ++idx, "%" + aaForm.getSrchUserId() + "%" );
                if (!ValidateUtil.isEmpty( aaForm.getSrchNmKor() ) ) pstmt.setString( ++idx, "%" + aaForm.getSrchNmKor() + "%" );
            }
            pstmt.setLong( ++idx, Long.parseLong( aaForm.getSelGradeId() ) );
            if ( "chooseList".equals( aaForm.getView() ) && aaForm.getDomainId() != -1 ) pstmt.setLong( ++idx, aaForm.getDomainId() );
            result = pstmt.executeQuery();
            if ( result.next() ) aaForm.setTotalSize( result.getInt( 1 ) );
            result.close();
            pstmt.close();
            
            sb.setLength( 0 );
            // The third column is the userpass name, not principal_name, so codeName holds nm_kor
            // for users.
            sb.append( "SELECT b.principal_id, b.short_path, u.nm_kor" );
            if ( "existList".equals( aaForm.getView() ) ) {
                sb.append( " FROM security_grade_user a JOIN security_principal b ON a.user_id=b.principal_id" );
                sb.append( " JOIN userpass u ON b.short_path=u.user_id" );
                sb.append( " WHERE a.grade_id=?" );
            }
            if ( "chooseList".equals( aaForm.getView() ) ) {
                sb.append( " FROM security_principal b JOIN userpass u ON b.short_path=u.user_id" );
                sb.append( " WHERE b.principal_type='U'" );
                if (!ValidateUtil.isEmpty( aaForm.getSrchUserId() ) ){
                    sb.append( " AND b.short_path LIKE ?" );
                }
                if (!ValidateUtil.isEmpty( aaForm.getSrchNmKor() ) ) {
                    sb.append( " AND u.nm_kor LIKE ?" );
                }
                sb.append( " AND NOT EXISTS (SELECT 'x' FROM security_grade_user a WHERE a.grade_id=? AND a.user_id=b.principal_id)" );
                if ( aaForm.getDomainId() != -1 ) {
                    sb.append( " AND b.domain_id=?" );
                }
            }
            sb.append( " ORDER BY b.short_path FOR ORDERBY_NUM() BETWEEN " + srnum + " AND " + ernum );
            pstmt = conn.prepareStatement( sb.toString() );
            idx = 0;
            if ( "chooseList".equals( aaForm.getView() ) ) {
                if (!ValidateUtil.isEmpty( aaForm.getSrchUserId() ) ) pstmt.setString( ++idx, "%" + aaForm.getSrchUserId() + "%" );
                if (!ValidateUtil.isEmpty( aaForm.getSrchNmKor() ) ) pstmt.setString( ++idx, "%" + aaForm.getSrchNmKor() + "%" );
            }
            // The binding order matches the count query: the optional id and name patterns, then
            // the grade id, then the optional domain.
            pstmt.setLong( ++idx, Long.parseLong( aaForm.getSelGradeId() ) );
            if ( "chooseList".equals( aaForm.getView() ) && aaForm.getDomainId() != -1 ) pstmt.setLong( ++idx, aaForm.getDomainId() );
            result = pstmt.executeQuery();
            
            while( result.next() ){
                CodebaseVO cdVO = new CodebaseVO();
                idx = 0;
                cdVO.setCodeId(   result.getString( ++idx ) );
                cdVO.setCode(     result.getString( ++idx ) );
                cdVO.setCodeName( result.getString( ++idx ) );
                userList.add( cdVO );
            }
        } catch ( Exception e ){
            logger.error( "SecurityDAO.getGradeUserList", e );
            throw new BaseException( "mm.error.sql.problem" );
        } finally {
            this.close( result );
            this.close( pstmt );
        }

        logger.info( "END::SecurityDAO.getGradeUserList()" );
        
        return userList;
    }    

    
    /**
     * 게시판에 해당하는 ROLE 조회
     * 
     * 
     * @param aaForm
     * @param connCtxt
     * @return
     * @throws BaseException
     */ 
    @Override
    public List getBoardRoleList( AdminAuxilForm aaForm, ConnectionContext connCtxt ) throws BaseException{

        logger.info( "BEGIN::SecurityDAO.getBoardRoleList()" );
        
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet result = null;
        final StringBuffer sb = new StringBuffer();
        List roleList = new ArrayList();
        int idx = 0;
        int srnum = 0;
        int ernum = 0;
        
        if ( aaForm.getPageNo() == 0 ) aaForm.setPageNo( 1 );
        if ( aaForm.getPageSize() == 0 ) aaForm.setPageSize( 5 );
        srnum = ( aaForm.getPageNo() == 1 ) ? 1 : ( ( aaForm.getPageNo() * aaForm.getPageSize() - aaForm.getPageSize() ) + 1 );
        ernum = srnum + aaForm.getPageSize() - 1;
        
        try {
            conn = connCtxt.getConnection();

            // For boards, a link is a permission row rather than a link-table row. existList finds
            // role principals that hold a res_type 5 permission whose res_url equals the board id;
            // chooseList finds roles without such a permission.
            sb.append( "SELECT COUNT(b.principal_id)" );
            if ( "existList".equals( aaForm.getView() ) ) {
                sb.append( " FROM security_permission a JOIN security_principal b ON b.principal_type='R' AND b.principal_id=a.principal_id" );
                sb.append( " WHERE a.res_type=5 AND a.res_url=?" );
            }
            if ( "chooseList".equals( aaForm.getView() ) ) {
                sb.append( " FROM security_principal b" );
                sb.append( " WHERE b.principal_type='R'" );
                if ( aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0 ) {
                    sb.append( " AND b.short_path LIKE ?" );
                }
                if ( aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0 ) {
                    sb.append( " AND b.principal_name LIKE ?" );
                }
                // Inside the subquery, the unqualified res_url resolves to permission table a, the
                // same column that existList compares with the board id.
                sb.append( " AND NOT EXISTS (SELECT 'x' FROM security_permission a WHERE a.principal_id=b.principal_id AND a.res_type=5 AND res_url=?)" );
                if ( aaForm.getDomainId() != -1 ) {
                    sb.append( " AND b.domain_id=?" );
                }
            }
            
            // The count SQL is also printed to standard output.
            System.out.println(sb.toString());
            pstmt = conn.prepareStatement( sb.toString() );
            idx = 0;
            if ( "chooseList".equals( aaForm.getView() ) ) {
                if ( aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0 ) pstmt.setString( ++idx, "%" + aaForm.getSrchShortPath() + "%" );
                if ( aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0 ) pstmt.setString( ++idx, "%" + aaForm.getSrchPrincipalName() + "%" );
            }
            // The board id is bound, as a string, at the position where the grade variants bind
            // the grade id.
            pstmt.setString( ++idx, aaForm.getBoardId() );
            if ( "chooseList".equals( aaForm.getView() ) && aaForm.getDomainId() != -1 ) pstmt.setLong( ++idx, aaForm.getDomainId() );
            result = pstmt.executeQuery();
            if ( result.next() ) aaForm.setTotalSize( result.getInt( 1 ) );
            result.close();
            pstmt.close();
            
            sb.setLength( 0 );
            sb.append( " SELECT b.principal_id, b.short_path, b.principal_name" );
            if ( "existList".equals( aaForm.getView() ) ) {
                sb.append( " FROM security_permission a JOIN security_principal b ON b.principal_type='R' AND b.principal_id=a.principal_id" );
                sb.append( " WHERE a.res_type=5 AND a.res_url=?" );
            }
            if ( "chooseList".equals( aaForm.getView() ) ) {
                sb.append( " FROM security_principal b" );
                sb.append( " WHERE b.principal_type='R'" );
                if ( aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0 ) {
                    sb.append( " AND b.short_path LIKE ?" );
                }
                if ( aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0 ) {
                    sb.append( " AND b.principal_name LIKE ?" );
                }
                sb.append( " AND NOT EXISTS (SELECT 'x' FROM security_permission a WHERE a.principal_id=b.principal_id AND a.res_type=5 AND res_url=?)" );
                if ( aaForm.getDomainId() != -1 ) {
                    sb.append( " AND b.domain_id=?" );
                }
            }
            // The page window is written into the SQL as numbers, ordered by short path, the same
            // as in the grade list methods.
            sb.append( " ORDER BY b.short_path FOR ORDERBY_NUM() BETWEEN " + srnum + " AND " + ernum );
            pstmt = conn.prepareStatement( sb.toString() );
            idx = 0;
            if ( "chooseList".equals( aaForm.getView() ) ) {
                if ( aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0 ) pstmt.setString( ++idx, "%" + aaForm.getSrchShortPath() + "%" );
                if ( aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0 ) pstmt.setString( ++idx, "%" + aaForm.getSrchPrincipalName() + "%" );
            }
            pstmt.setString( ++idx, aaForm.getBoardId() );
            if ( "chooseList".equals( aaForm.getView() ) && aaForm.getDomainId() != -1 ) pstmt.setLong( ++idx, aaForm.getDomainId() );
            result = pstmt.executeQuery();

            while( result.next() ){
                CodebaseVO cdVO = new CodebaseVO();
                idx = 0;
                cdVO.setCodeId(   result.getString( ++idx ) );
                cdVO.setCode(     result.getString( ++idx ) );
                cdVO.setCodeName( result.getString( ++idx ) );
                roleList.add( cdVO );
            }
        } catch ( Exception e ){
            logger.error( "SecurityDAO.getBoardRoleList", e );
            throw new BaseException( "mm.error.sql.problem" );
        } finally {
            this.close( result );
            this.close( pstmt );
        }

        logger.info( "END::SecurityDAO.getBoardRoleList()" );
        
        return roleList;
    }


    /**
     * 게시판에 해당하는 그룹 조회
     * 
     * 
     * @param aaForm
     * @param connCtxt
     * @return
     * @throws BaseException
     */ 
    @Override
    public List getBoardGroupList( AdminAuxilForm aaForm, ConnectionContext connCtxt ) throws BaseException{

        logger.info( "BEGIN::SecurityDAO.getBoardGroupList()" );
        
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet result = null;
        final StringBuffer sb = new StringBuffer();
        List groupList = new ArrayList();
        int idx = 0;
        int srnum = 0;
        int ernum = 0;
        
        if ( aaForm.getPageNo() == 0 ) aaForm.setPageNo( 1 );
        if ( aaForm.getPageSize() == 0 ) aaForm.setPageSize( 5 );
        srnum = ( aaForm.getPageNo() == 1 ) ? 1 : ( ( aaForm.getPageNo() * aaForm.getPageSize() - aaForm.getPageSize() ) + 1 );
        ernum = srnum + aaForm.getPageSize() - 1;
        
        try {
            conn = connCtxt.getConnection();

            // This mirrors getBoardRoleList, using group principals of type G.
            sb.append( "SELECT COUNT(b.principal_id)" );
            if ( "existList".equals( aaForm.getView() ) ) {
                // This join filters on b.principal_type, like the role and user variants.
                sb.append( " FROM security_permission a JOIN security_principal b ON b.principal_type='G' AND b.principal_id=a.principal_id" );
                sb.append( " WHERE a.res_type=5 AND a.res_url=?" );
            }
            if ( "chooseList".equals( aaForm.getView() ) ) {
                sb.append( " FROM security_principal b" );
                sb.append( " WHERE b.principal_type='G'" );
                if ( aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0 ) {
                    sb.append( " AND b.short_path LIKE ?" );
                }
                if ( aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0 ) {
                    sb.append( " AND b.principal_name LIKE ?" );
                }
                sb.append( " AND NOT EXISTS (SELECT 'x' FROM security_permission a WHERE a.principal_id=b.principal_id AND a.res_type=5 AND res_url=?)" );
                if ( aaForm.getDomainId() != -1 ) {
                    sb.append( " AND b.domain_id=?" );
                }
            }
            
            pstmt = conn.prepareStatement( sb.toString() );
            idx = 0;
            if ( "chooseList".equals( aaForm.getView() ) ) {
                if ( aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0 ) pstmt.setString( ++idx, "%" + aaForm.getSrchShortPath() + "%" );
                if ( aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0 ) pstmt.setString( ++idx, "%" + aaForm.getSrchPrincipalName() + "%" );
            }
            // The board id sits between the optional search patterns and the optional domain id,
            // matching the clause order.
            pstmt.setString( ++idx, aaForm.getBoardId() );
            if ( "chooseList".equals( aaForm.getView() ) && aaForm.getDomainId() != -1 ) pstmt.setLong( ++idx, aaForm.getDomainId() );
            result = pstmt.executeQuery();
            if ( result.next() ) aaForm.setTotalSize( result.getInt( 1 ) );
            result.close();
            pstmt.close();
            
            sb.setLength( 0 );
            sb.append( " SELECT b.principal_id, b.short_path, b.principal_name" );
            if ( "existList".equals( aaForm.getView() ) ) {
                sb.append( " FROM security_permission a JOIN security_principal b ON b.principal_type='G' AND b.principal_id=a.principal_id" );
                sb.append( " WHERE a.res_type=5 AND a.res_url=?" );
            }
            if ( "chooseList".equals( aaForm.getView() ) ) {
                sb.append( " FROM security_principal b" );
                sb.append( " WHERE b.principal_type='G'" );
                if ( aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0 ) {
                    sb.append( " AND b.short_path LIKE ?" );
                }
                if ( aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0 ) {
                    sb.append( " AND b.principal_name LIKE ?" );
                }
                sb.append( " AND NOT EXISTS (SELECT 'x' FROM security_permission a WHERE a.principal_id=b.principal_id AND a.res_type=5 AND res_url=?)" );
                if ( aaForm.getDomainId() != -1 ) {
                    sb.append( " AND b.domain_id=?" );
                }
            }
            // Rows are ordered by the group's short path before the window keeps srnum..ernum.
            sb.append( " ORDER BY b.short_path FOR ORDERBY_NUM() BETWEEN " + srnum + " AND " + ernum );
            pstmt = conn.prepareStatement( sb.toString() );
            idx = 0;
            if ( "chooseList".equals( aaForm.getView() ) ) {
                if ( aaForm.getSrchShortPath() != null && aaForm.getSrchShortPath().length() > 0 ) pstmt.setString( ++idx, "%" + aaForm.getSrchShortPath() + "%" );
                if ( aaForm.getSrchPrincipalName() != null && aaForm.getSrchPrincipalName().length() > 0 ) pstmt.setString( ++idx, "%" + aaForm.getSrchPrincipalName() + "%" );
            }
            pstmt.setString( ++idx, aaForm.getBoardId() );
            if ( "chooseList".equals( aaForm.getView() ) && aaForm.getDomainId() != -1 ) pstmt.setLong( ++idx, aaForm.getDomainId() );
            result = pstmt.executeQuery();

            while( result.next() ){
                CodebaseVO cdVO = new CodebaseVO();
                idx = 0;
                cdVO.setCodeId(   result.getString( ++idx ) );
                cdVO.setCode(     result.getString( ++idx ) );
                cdVO.setCodeName( result.getString( ++idx ) );
                groupList.add( cdVO );
            }
        } catch ( Exception e ){
            logger.error( "SecurityDAO.getBoardGroupList", e );
            throw new BaseException( "mm.error.sql.problem" );
        } finally {
            this.close( result );
            this.close( pstmt );
        }

        logger.info( "END::SecurityDAO.getBoardGroupList()" );
        
        return groupList;
    }
    

    /**
     * 게시판에 해당하는 사용자 조회
     * 
     * 
     * @param aaForm
     * @param connCtxt
     * @return
     * @throws BaseException
     */ 
    @Override
    public List getBoardUserList( AdminAuxilForm aaForm, ConnectionContext connCtxt ) throws BaseException{

        logger.info( "BEGIN::SecurityDAO.getBoardUserList()" );
        
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet result = null;
        final StringBuffer sb = new StringBuffer();
        List userList = new ArrayList();
        int idx = 0;
        int srnum = 0;
        int ernum = 0;
        
        if ( aaForm.getPageNo() == 0 ) aaForm.setPageNo( 1 );
        if ( aaForm.getPageSize() == 0 ) aaForm.setPageSize( 5 );
        srnum = ( aaForm.getPageNo() == 1 ) ? 1 : ( ( aaForm.getPageNo() * aaForm.getPageSize() - aaForm.getPageSize() ) + 1 );
        ernum = srnum + aaForm.getPageSize() - 1;
        
        try {
            conn = connCtxt.getConnection();

            sb.append( "SELECT COUNT(b.principal_id)" );
            // existList also joins userpass, so a user holding the permission but lacking a
            // userpass row is neither counted nor shown.
            if ( "existList".equals( aaForm.getView() ) ) {
                sb.append( " FROM security_permission a" );
                sb.append( " JOIN security_principal b ON b.principal_type='U' AND b.principal_id=a.principal_id" );
                sb.append( " JOIN userpass u ON u.user_id=b.short_path" );
                sb.append( " WHERE a.res_type=5 AND a.res_url=?" );
            }
            if ( "chooseList".equals( aaForm.getView() ) ) {
                sb.append( " FROM security_principal b" );
                sb.append( " JOIN userpass u ON b.short_path=u.user_id" );
                // In chooseList the domain filter goes through domain_principal rather than the
                // principal's own domain_id. The join is added only when a domain is given;
                // otherwise users in every domain appear.
                if ( aaForm.getDomainId() != -1 ) {
                    sb.append( " JOIN domain_principal c ON c.principal_id=b.principal_id" );
                }
                sb.append( " WHERE b.principal_type='U'" );
                if (!ValidateUtil.isEmpty( aaForm.getSrchUserId() ) ){
                    sb.append( " AND b.short_path LIKE ?" );
                }
                if (!ValidateUtil.isEmpty( aaForm.getSrchNmKor() ) ){
                    sb.append( " AND u.nm_kor LIKE ?" );
                }
                sb.append( " AND NOT EXISTS (SELECT 'x' FROM security_permission a WHERE a.principal_id=b.principal_id AND a.res_type=5 AND a.res_url=?)" );
                if ( aaForm.getDomainId() != -1 ) {
                    sb.append( " AND c.domain_id=?" );
                }
            }
            pstmt = conn.prepareStatement( sb.toString() );
            idx = 0;
            if ( "chooseList".equals( aaForm.getView() ) ) {
                if (!ValidateUtil.isEmpty( aaForm.getSrchUserId() ) ) pstmt.setString( ++idx, "%" + aaForm.getSrchUserId() + "%" );
                if (!ValidateUtil.isEmpty( aaForm.getSrchNmKor() ) ) pstmt.setString( ++idx, "%" + aaForm.getSrchNmKor() + "%" );
            }
            // The board id is bound after the optional id and name patterns, and the domain id
            // comes last when present.
            pstmt.setString( ++idx, aaForm.getBoardId() );
            if ( "chooseList".equals( aaForm.getView() ) && aaForm.getDomainId() != -1 ) pstmt.setLong( ++idx, aaForm.getDomainId() );
            result = pstmt.executeQuery();
            if ( result.next() ) aaForm.setTotalSize( result.getInt( 1 ) );
            result.close();
            pstmt.close();
            
            sb.setLength( 0 );
            // The user's name comes from userpass.nm_kor, which is stored into codeName.
            sb.append( " SELECT b.principal_id, b.short_path, u.nm_kor" );
            if ( "existList".equals( aaForm.getView() ) ) {
                sb.append( " FROM security_permission a" );
                sb.append( " JOIN security_principal b ON b.principal_type='U' AND b.principal_id=a.principal_id" );
                sb.append( " JOIN userpass u ON u.user_id=b.short_path" );
                sb.append( " WHERE a.res_type=5 AND a.res_url=?" );
            }
            if ( "chooseList".equals( aaForm.getView() ) ) {
                sb.append( " FROM security_principal b JOIN userpass u ON b.short_path=u.user_id" );
                if ( aaForm.getDomainId() != -1 ) {
                    sb.append( " JOIN domain_principal c ON c.principal_id=b.principal_id" );
                }
                sb.append( " WHERE b.principal_type='U'" );
                if (!ValidateUtil.isEmpty( aaForm.getSrchUserId() ) ){
                    sb.append( " AND b.short_path LIKE ?" );
                }
                if (!ValidateUtil.isEmpty( aaForm.getSrchNmKor() ) ){
                    sb.append( " AND u.nm_kor LIKE ?" );
                }
                sb.append( " AND NOT EXISTS (SELECT 'x' FROM security_permission a WHERE a.principal_id=b.principal_id AND a.res_type=5 AND a.res_url=?)" );
                if ( aaForm.getDomainId() != -1 ) {
                    sb.append( " AND c.domain_id=?" );
                }
            }
            sb.append( " ORDER BY b.short_path FOR ORDERBY_NUM() BETWEEN " + srnum + " AND " + ernum );
            pstmt = conn.prepareStatement( sb.toString() );
            idx = 0;
            if ( "chooseList".equals( aaForm.getView() ) ) {
                if (!ValidateUtil.isEmpty( aaForm.getSrchUserId() ) ) pstmt.setString( ++idx, "%" + aaForm.getSrchUserId() + "%" );
                if (!ValidateUtil.isEmpty( aaForm.getSrchNmKor() ) ) pstmt.setString( ++idx, "%" + aaForm.getSrchNmKor() + "%" );
            }
            pstmt.setString( ++idx, aaForm.getBoardId() );
            if ( "chooseList".equals( aaForm.getView() ) && aaForm.getDomainId() != -1 ) pstmt.setLong( ++idx, aaForm.getDomainId() );
            result = pstmt.executeQuery();

            while( result.next() ){
                CodebaseVO cdVO = new CodebaseVO();
                idx = 0;
                cdVO.setCodeId(   result.getString( ++idx ) );
                cdVO.setCode(     result.getString( ++idx ) );
                cdVO.setCodeName( result.getString( ++idx ) );
                userList.add( cdVO );
            }
        } catch ( Exception e ){
            logger.error( "SecurityDAO.getBoardUserList", e );
            throw new BaseException( "mm.error.sql.problem" );
        } finally {
            this.close( result );
            this.close( pstmt );
        }

        logger.info( "END::SecurityDAO.getBoardUserList()" );
        
        return userList;
    }



    /**
     * 가장 최근의 글을 쓴 이후의 시간을 계산
     * 
     * 
     * @param userId
     * @param connCtxt
     * @return
     * @throws BaseException
     */ 
    @Override
    public int getDurationLastWrite( String boardId, String userId, String userIp, ConnectionContext connCtxt ) throws BaseException{

        logger.info( "BEGIN::SecurityDAO.getDurationLastWrite()" );
        
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet result = null;
        final StringBuffer sb = new StringBuffer();
        // duration stays 0 if no row comes back.
        int duration = 0;
        
        try {
            conn = connCtxt.getConnection();

            sb.setLength( 0 );
            // The gap in seconds is the whole-day difference plus the time-of-day difference. For
            // example, a last write at 10:00:00 checked at 10:00:30 gives 30, and a write late on
            // one day checked early the next gives the real positive gap.
            sb.append( "SELECT DATEDIFF(cur_datim, reg_datim) * 24 * 60 * 60 + ( TO_NUMBER(TO_CHAR(cur_datim,'hh24')) * 60 * 60" );
            sb.append( "       + TO_NUMBER(TO_CHAR(cur_datim,'mi')) * 60" );
            sb.append( "       + TO_NUMBER(TO_CHAR(cur_datim,'ss')))" );
            sb.append( "     - ( TO_NUMBER(TO_CHAR(reg_datim,'hh24')) * 60 * 60" );
            sb.append( "       + TO_NUMBER(TO_CHAR(reg_datim,'mi')) * 60" );
            sb.append( "       + TO_NUMBER(TO_CHAR(reg_datim,'ss')))" );
            // The inner query reduces action_hist to one row: the current time and the latest
            // reg_datim among rows whose action_cd starts with 0 or 1. With no such rows, MAX
            // gives NULL, the whole expression is NULL, and getInt returns 0 for SQL NULL, so no
            // history reads as 0 seconds.
            sb.append( "  FROM ( SELECT SYS_DATETIME cur_datim, MAX(reg_datim) reg_datim FROM action_hist");
            // A null userId matches rows by IP alone. Otherwise a row matches when either the IP
            // or the user id matches, so a recent write from the same address counts even under
            // another account.
            if ( userId == null ){
                sb.append( " WHERE user_ip = ?" );
            } else {
                sb.append( " WHERE ( user_ip = ? OR user_id = ? )");
            }
            sb.append( " AND (action_cd LIKE '0%' OR action_cd LIKE '1%')" );
            sb.append( " ) s1");

            // The bind count must match the branch: one parameter for the IP-only filter, two for
            // IP plus user id.
            if ( userId == null ) {
                pstmt = conn.prepareStatement( sb.toString() );
                int idx = 0;
                pstmt.setString( ++idx, userIp );
            } else {
                pstmt = conn.prepareStatement( sb.toString() );
                int idx = 0;
                pstmt.setString( ++idx, userIp );
                pstmt.setString( ++idx, userId );
            } 
            
            result = pstmt.executeQuery();
            if ( result.next() ) duration = result.getInt( 1 );
        } catch ( Exception e ) {
            logger.error( "SecurityDAO.getDurationLastWrite", e );
            BaseException be = new BaseException( "mm.error.sql.problem" );
            throw be;
        } finally {
            this.close( result );
            this.close( pstmt );
        }

        logger.info( "END::SecurityDAO.getDurationLastWrite()" );
        
        return duration;
    }
    
    
    /**
     * 인자로 이름, 유형이 들어와서 필터링된 Principal list를 제공
     * 도메인KEY가 필터인 경우 -1값이 들어오면 필터 없음으로 인식한다.
     * aaForm.getSrchShortPath()     : 해당 컬럼의 키워드를 포함하는 principal만 발췌 ( 비어 있는 경우 필터 없음으로 인식 )
     * aaForm.getSrchPrincipalName() : 해당 컬럼의 키워드를 포함하는 principal만 발췌 ( 비어 있는 경우 필터 없음으로 인식 )
     * aaForm.getPrinType() : 해당 유형의 principal을 필터링
     * aaForm.getDomainId() : 해당 도메인으로 필터, -1인 경우 필터 없음으로 인식함
     * 
     * 
     * @param aaForm
     * @param connCtxt
     * @return
     * @throws BaseException
     */ 
    @Override
    public List getPrincipalNameList( AdminAuxilForm aaForm, ConnectionContext connCtxt ) throws BaseException{
        logger.info( "BEGIN::SecurityDAO.getPrincipalNameList()" );
        List spList = new ArrayList();
        PreparedStatement pstmt = null;
        ResultSet rslt = null;
        final StringBuffer sb = new StringBuffer();
        // As in getGradeList, a pageNo of -1 turns off both paging and the count query.
        boolean isNavi = ( aaForm.getPageNo() != -1 );

        try {
            final Connection conn = connCtxt.getConnection();
            
            int srnum = 0;
            int ernum = 0;
            int idx = 0;
            if ( isNavi ){
                if ( aaForm.getPageNo() == 0 ) aaForm.setPageNo( 1 );
                if ( aaForm.getPageSize() == 0 ) aaForm.setPageSize( 5 );
                // Page 2 of size 5 gives the window 6..10. The defaults are page 1 and size 5.
                srnum = ( aaForm.getPageNo() == 1 ) ? 1 : aaForm.getPageNo() * aaForm.getPageSize() - aaForm.getPageSize() + 1;
                ernum = srnum + aaForm.getPageSize() - 1;
                
                sb.append( "SELECT COUNT(a.principal_id)" );
                sb.append( " FROM security_principal a" );
                // For users (type U), the domain filter goes through domain_principal. For every
                // other type it uses the principal's own domain_id column.
                if ( "U".equals( aaForm.getPrinType() ) ) {
                    if ( aaForm.getDomainId() != -1 ) {
                        sb.append( " JOIN domain_principal b ON b.principal_id=a.principal_id" );
                    }
                    sb.append( " WHERE a.principal_type=?" );
                    if ( aaForm.getDomainId() != -1 ) {
                        sb.append( " AND b.domain_id=?" );
                    }
                }else {
                    sb.append( " WHERE a.principal_type=?" );
                    if ( aaForm.getDomainId() != -1 ) {
                        sb.append( " AND a.domain_id=?" );
                    }
                }
                // These filters build the pattern in SQL by concatenating % around the bound text,
                // so the search text is bound without % added in Java.
                if (! StringUtil.isEmpty( aaForm.getSrchShortPath() ) ) sb.append( " AND a.short_path like '%' || ? || '%' " );
                if (! StringUtil.isEmpty( aaForm.getSrchPrincipalName() ) ) sb.append( " AND a.principal_name like '%' || ? || '%' " );
                pstmt = conn.prepareStatement( sb.toString() );
                idx = 0;
                // The bind order is type, optional domain, optional path text, then optional name
                // text. Both queries must keep this order because their clauses are built in the
                // same order.
                pstmt.setString( ++idx, aaForm.getPrinType() );
                if ( aaForm.getDomainId() != -1 ) pstmt.setLong( ++idx, aaForm.getDomainId() );
                if (! StringUtil.isEmpty( aaForm.getSrchShortPath() ) ) pstmt.setString( ++idx, aaForm.getSrchShortPath() );
                if (! StringUtil.isEmpty( aaForm.getSrchPrincipalName() ) ) pstmt.setString( ++idx, aaForm.getSrchPrincipalName() );
                rslt = pstmt.executeQuery();
                if ( rslt.next() ) aaForm.setTotalSize( rslt.getInt( 1 ) );
                rslt.close();
                pstmt.close();
            }
            sb.setLength( 0 );
            
            sb.append( "SELECT ROWNUM rnum, a.principal_id, a.short_path, a.principal_name" );
            sb.append( " FROM security_principal a" );
            if ( "U".equals( aaForm.getPrinType() ) ) {
                if ( aaForm.getDomainId() != -1 ) {
                    sb.append( " JOIN domain_principal b ON b.principal_id=a.principal_id" );
                }
                sb.append( " WHERE a.principal_type=?" );
                if ( aaForm.getDomainId() != -1 ) {
                    sb.append( " AND b.domain_id=?" );
                }
            }else {
                sb.append( " WHERE a.principal_type=?" );
                if ( aaForm.getDomainId() != -1 ) {
                    sb.append( " AND a.domain_id=?" );
                }
            }
            if (! StringUtil.isEmpty( aaForm.getSrchShortPath() ) ) sb.append( " AND a.short_path like '%' || ? || '%' " );
            if (! StringUtil.isEmpty( aaForm.getSrchPrincipalName() ) ) sb.append( " AND a.principal_name like '%' || ? || '%' " );
            // Paged results are sorted by principal_name, while the other list methods sort by
            // short_path.
            if ( isNavi ) sb.append( " ORDER BY principal_name FOR ORDERBY_NUM() BETWEEN ? AND ?" );
            pstmt = connCtxt.getConnection().prepareStatement( sb.toString() );

            idx = 0;
            pstmt.setString( ++idx, aaForm.getPrinType() );
            if ( aaForm.getDomainId() != -1 ) pstmt.setLong( ++idx, aaForm.getDomainId() );
            if (! StringUtil.isEmpty( aaForm.getSrchShortPath() ) ) pstmt.setString( ++idx, aaForm.getSrchShortPath() );
            if (! StringUtil.isEmpty( aaForm.getSrchPrincipalName() ) ) pstmt.setString( ++idx, aaForm.getSrchPrincipalName() );
            if ( isNavi ) {
                // The window bounds are the last two parameters and are bound only when paging.
                pstmt.setInt( ++idx, srnum );
                pstmt.setInt( ++idx, ernum );
            }
            rslt = pstmt.executeQuery();

            while( rslt.next() ){
                CodebaseVO spVO = new CodebaseVO();
                // This result uses a different layout from the other lists: codeId carries the
                // requested principal type, code the principal id, codeName the short path and
                // remark the name.
                spVO.setCodeId( aaForm.getPrinType() );
                spVO.setCode(       rslt.getString( "principal_id" ) );
                spVO.setCodeName(   rslt.getString( "short_path" ) );
                spVO.setRemark(     rslt.getString( "principal_name" ) );
                spList.add( spVO );
            }
        } catch ( Exception e ) {
            logger.error( "Error at SecurityDAO.getPrincipalNameList", e );
            throw new BaseException( "mm.error.sql.problem" );
        } finally {
            this.close( rslt );
            this.close( pstmt );
        }
        logger.info( "END::SecurityDAO.getPrincipalNameList()" );	
        return spList;
    }	


    /**
     * 전서버 사용자 목록 옵션 ( 그룹, 역할과 연계하지 않음 )
     * 
     * 
     * @param aaForm
     * @param connCtxt
     * @return
     * @throws BaseException
     */ 
    @Override
    public List getUserAdminList( AdminAuxilForm aaForm, ConnectionContext connCtxt ) throws BaseException{
        logger.info( "BEGIN::SecurityDAO.getUserAdminList()" );
        PreparedStatement pstmt = null;
        ResultSet result = null;
        List userList = new ArrayList();
        final StringBuffer sb = new StringBuffer();
        
        try {
            // Page Navigation을 위한 카운트 발췌쿼리
            int srnum = 0;
            int ernum = 0;
            if ( aaForm.getPageNo() == 0 ) aaForm.setPageNo( 1 );
            // This list defaults to 10 rows per page instead of 5.
            if ( aaForm.getPageSize() == 0 ) aaForm.setPageSize( 10 );
            srnum = ( aaForm.getPageNo() == 1 ) ? 1 : ( ( aaForm.getPageNo() * aaForm.getPageSize() - aaForm.getPageSize() ) + 1 );
            ernum = srnum + aaForm.getPageSize() - 1;
            
            sb.append( "SELECT COUNT(a.principal_id)" );
            // Users are type U principals joined to userpass on user_id = short_path. When a
            // domain is given, domain_principal limits them to that domain.
            sb.append( " FROM (security_principal a JOIN userpass b ON b.user_id=a.short_path)" );
            if ( aaForm.getDomainId() != -1 ) {
                sb.append( " JOIN domain_principal c ON c.principal_id=a.principal_id" );
            }
            sb.append( " WHERE a.principal_type='U'" );
            if ( !ValidateUtil.isEmpty( aaForm.getSrchUserId() ) ) {
                sb.append( " AND b.user_id LIKE ?" );
            }
            if ( !ValidateUtil.isEmpty( aaForm.getSrchNmKor() ) ) {
                sb.append( " AND b.nm_kor LIKE ?" );
            } else {
                // Without a name filter, the clause nm_kor LIKE '%' is still added. Because LIKE
                // never matches NULL, this leaves out rows whose nm_kor is NULL, in both the count
                // and the page query.
                sb.append( " AND b.nm_kor LIKE '%'" );
            }
            if ( aaForm.getDomainId() != -1 ) {
                // The domain id is appended as a number literal, so only the search patterns and
                // the window are bound parameters.
                sb.append( " AND c.domain_id=" + aaForm.getDomainId() );
            }

            pstmt = connCtxt.getConnection().prepareStatement( sb.toString() );
            int idx = 0;
            if ( !ValidateUtil.isEmpty( aaForm.getSrchUserId() ) ) pstmt.setString( ++idx, "%" + aaForm.getSrchUserId() + "%" );
            if ( !ValidateUtil.isEmpty( aaForm.getSrchNmKor() ) ) pstmt.setString( ++idx, "%" + aaForm.getSrchNmKor() + "%" );
            result = pstmt.executeQuery();
            if ( result.next() ) aaForm.setTotalSize( result.getInt( 1 ) );
            result.close();
            pstmt.close();
            
            // 사용자 순서, 정렬 설정
            String indexStr = "";
            // NMKOR sorts by name in ascending order and REGDATIM by reg_datim newest first. Any
            // other value gives no ordering, and the ROWNUM form below is used instead.
            if ( "NMKOR".equals( aaForm.getSrchOrder() ) ) {
                indexStr = " ORDER BY nm_kor ASC";
            } else if ( "REGDATIM".equals( aaForm.getSrchOrder() ) ) {
                indexStr = " ORDER BY reg_datim DESC";
            }

            // 쿼리 초기화
            sb.setLength( 0 );
            if ( ValidateUtil.isEmpty( indexStr ) ) {
                // 순서가 들어오지 않는 경우 ROWNUM을 이용하는 CUBRID 고유방식
                sb.append( "SELECT ROWNUM AS rnum, a.short_path, b.nm_kor" );
            } else {
                // 순서가 들어오는 경우 별도로 처리
                sb.append( "SELECT ORDERBY_NUM() AS rnum, a.short_path, b.nm_kor" );
            }
            // rnum is the first column and is copied into codeId. With ROWNUM it is the row's
            // number in the unsorted scan; with ORDERBY_NUM() it is the row's position after
            // sorting.
            sb.append( " FROM (security_principal a JOIN userpass b ON b.user_id=a.short_path)" );
            if ( aaForm.getDomainId() != -1 ) {
                sb.append( " JOIN domain_principal c ON c.principal_id=a.principal_id" );
            }
            sb.append( " WHERE principal_type='U'" );
            if ( !ValidateUtil.isEmpty( aaForm.getSrchUserId() ) ) {
                sb.append( " AND b.user_id LIKE ?" );
            }
            if ( !ValidateUtil.isEmpty( aaForm.getSrchNmKor() ) ){
                sb.append( " AND b.nm_kor LIKE ?" );
            } else {
                sb.append( " AND b.nm_kor LIKE '%'" );
            }
            if ( aaForm.getDomainId() != -1 ) {
                sb.append( " AND c.domain_id=" + aaForm.getDomainId() );
            }

            // 정렬순서 적용
            if ( ValidateUtil.isEmpty( indexStr ) ) {
                // 순서가 들어오지 않는 경우 ROWNUM에 의한 필터링을 추가 ( '순서 + FOR ORDERBY' 대신 삽입함 )
                sb.append( " AND ROWNUM BETWEEN ? AND ?" );
            } else {
                // 순서가 들어오는 경우에는 별도로 처리
                sb.append( indexStr + " FOR ORDERBY_NUM() BETWEEN ? AND ?" );
            }

            pstmt = connCtxt.getConnection().prepareStatement( sb.toString() );
            idx = 0;
            if ( !ValidateUtil.isEmpty( aaForm.getSrchUserId() ) ) pstmt.setString( ++idx, "%" + aaForm.getSrchUserId() + "%" );
            if ( !ValidateUtil.isEmpty( aaForm.getSrchNmKor() ) ) pstmt.setString( ++idx, "%" + aaForm.getSrchNmKor() + "%" );
            // The window bounds always follow the optional patterns and are bound in both
            // branches, because both forms end with BETWEEN ? AND ?.
            pstmt.setInt(  ++idx, srnum );
            pstmt.setInt(  ++idx, ernum );
            result = pstmt.executeQuery();
            while( result.next() ){
                final CodebaseVO codeVO = new CodebaseVO();
                idx = 0;
                // Columns are read by position: rnum goes into codeId, the user id into code and
                // the name into codeName.
                codeVO.setCodeId( result.getString( ++idx ) );
                codeVO.setCode( result.getString( ++idx ) );
                codeVO.setCodeName( result.getString( ++idx ) );
                userList.add( codeVO );
            }
        } catch ( Exception e ) {
            logger.error( "SecurityDAO.getUserAdminList()", e );
            BaseException be = new BaseException( "mm.error.sql.problem" );
            throw be;
        } finally {
            this.close( pstmt );
            this.close( result );
        }

        logger.info( "END::SecurityDAO.getUserAdminList()" );
        
        return userList;
        
    }

    /**
     * 설문, 투표결과보기 목록조회를 위한 사용자리스트
     * 주어진 설문조사 게시판에 대한 권한자의 목록을 조회한다.
     *
     * @param apForm 설문조사 관련 폼요소
     * @return CodebaseVO 목록
     * @throws BaseException
     */
    @Override
    public List getUserAdminList( AdminPollForm apForm, ConnectionContext connCtxt ) throws BaseException {
        logger.info( "BEGIN::SecurityDAO.getUserList()" );

        PreparedStatement pstmt = null;
        ResultSet result = null;
        ArrayList userList = new ArrayList();
        final StringBuffer sb = new StringBuffer();

        try {
            // Page Navigation을 위한 카운트 발췌쿼리
            int srnum = 0;
            int ernum = 0;
            int idx = 0;
            if ( apForm.getPageNo() == 0 ) apForm.setPageNo( 1 );
            // Like the AdminAuxilForm variant, this defaults to 10 rows per page and writes the
            // defaults back into the form.
            if ( apForm.getPageSize() == 0 ) apForm.setPageSize( 10 );
            srnum = ( apForm.getPageNo() == 1 ) ? 1 : ( ( apForm.getPageNo() * apForm.getPageSize() - apForm.getPageSize() ) + 1 );
            ernum = srnum + apForm.getPageSize() - 1;

            // The board's role list is fetched up front and pasted into the SQL text as the
            // contents of IN (...). It is used only when pollPartType is D, twice in each query.
            String roleInStr = this.getRoleInStr( apForm.getBoardId(), connCtxt );

            sb.append( "SELECT COUNT(short_path)" );
            sb.append( " FROM security_principal, userpass" );
            sb.append( " WHERE principal_type='U' AND short_path=user_id" );
            // 참조자(D) 등급, 그룹, 역할에 속한 사용자로 제한
            if ( "D".equals( apForm.getPollPartType() ) ){
                // Eligible users are the union of four sets: users placed directly in the board's
                // D grade, users in a group tied to that grade, users in a group tied to one of
                // the board's roles, and users who hold one of those roles directly.
                sb.append( " AND principal_id IN" );
                sb.append( " ( SELECT user_id FROM security_grade_user" );
                sb.append( " WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?)" );
                sb.append( " UNION" );
                sb.append( " SELECT user_id FROM security_user_group" );
                sb.append( " WHERE group_id IN (SELECT group_id FROM security_grade_group" );
                sb.append( " WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?))" );
                sb.append( " OR group_id IN (SELECT group_id FROM security_group_role WHERE role_id IN (" + roleInStr + "))" );
                sb.append( " UNION" );
                sb.append( " SELECT user_id FROM security_user_role" );
                sb.append( " WHERE role_id IN (" + roleInStr + ") )" );
            }

            // Only null turns these filters off. An empty string still adds the clause and binds
            // %%, which matches any non-null value.
            if ( apForm.getSrchUserId() != null )
                sb.append( " AND user_id like ?" );

            if ( apForm.getSrchNmKor() != null )
                sb.append( " AND nm_kor like ?" );
            else
                sb.append( " AND nm_kor like '%'" );

            pstmt = connCtxt.getConnection().prepareStatement( sb.toString() );
            idx = 0;
            if ( "D".equals( apForm.getPollPartType() ) ){
                // The D grade path is built from the board id, for example board 12 gives /PT12/D.
                // It is bound twice, once for each grade subquery.
                pstmt.setString( ++idx, "/PT" + apForm.getBoardId() + "/D" );
                pstmt.setString( ++idx, "/PT" + apForm.getBoardId() + "/D" );
            }
            if ( apForm.getSrchUserId() != null ) pstmt.setString( ++idx, "%" + apForm.getSrchUserId() + "%" );
            if ( apForm.getSrchNmKor() != null ) pstmt.setString( ++idx, "%" + apForm.getSrchNmKor() + "%" );
            result = pstmt.executeQuery();
            if ( result.next() ) apForm.setTotalSize( result.getInt( 1 ) );
            result.close();
            pstmt.close();

            // 사용자 순서, 정렬 설정
            String indexStr = "";
            // Both sort keys are ascending here, unlike the AdminAuxilForm variant, which sorts
            // registration date newest first.
            if ( "NMKOR".equals( apForm.getSrchOrder() ) ) {
                indexStr = " ORDER BY nm_kor";
            } else if ( "REGDATIM".equals( apForm.getSrchOrder() ) ) {
                indexStr = " ORDER BY reg_datim";
            }

            // 쿼리 초기화
            sb.setLength( 0 );
            if ( ValidateUtil.isEmpty( indexStr ) ) {
                // 순서가 들어오지 않는 경우 ROWNUM을 이용하는 CUBRID 고유방식
                sb.append( "SELECT ROWNUM AS rnum, a.short_path, b.nm_kor" );
            } else {
                // 순서가 들어오는 경우 별도로 처리
                sb.append( "SELECT ORDERBY_NUM() AS rnum, a.short_path, b.nm_kor" );
            }
            sb.append( " FROM security_principal a, userpass b" );
            sb.append( " WHERE a.principal_type='U' AND a.short_path=b.user_id" );
            // 참조자(D) 등급, 그룹, 역할에 속한 사용자로 제한
            if ( "D".equals( apForm.getPollPartType() ) ){
                sb.append( " AND a.principal_id IN" );
                sb.append( " ( SELECT user_id FROM security_grade_user" );
                sb.append( " WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?)" );
                sb.append( " UNION" );
                sb.append( " SELECT user_id FROM security_user_group" );
                sb.append( " WHERE group_id IN (SELECT group_id FROM security_grade_group" );
                sb.append( " WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?))" );
                sb.append( " OR group_id IN (SELECT group_id FROM security_group_role WHERE role_id IN (" + roleInStr + "))" );
                sb.append( " UNION" );
                sb.append( " SELECT user_id FROM security_user_role" );
                sb.append( " WHERE role_id IN (" + roleInStr + ") )" );
            }

            if ( apForm.getSrchUserId() != null )
                sb.append( " AND b.user_id like ?" );

            if ( apForm.getSrchNmKor() != null )
                sb.append( " AND b.nm_kor like ?" );
            else
                sb.append( " AND b.nm_kor like '%'" );

            // rsltX keeps only users who have at least one row in bltn_poll_rslt for this board
            // and skips paging, so every matching user is returned. The count query above does not
            // apply this filter.
            if ( "rsltX".equals( apForm.getView() ) )
                sb.append( " AND EXISTS (SELECT poll_seq FROM bltn_poll_rslt s1a WHERE s1a.board_id=? AND s1a.user_id=b.user_id)" );

            // 정렬순서 적용
            if ( !"rsltX".equals( apForm.getView() ) ) {
                if ( ValidateUtil.isEmpty( indexStr ) ) {
                    // 순서가 들어오지 않는 경우 ROWNUM에 의한 필터링을 추가 ( '순서 + FOR ORDERBY' 대신 삽입함 )
                    sb.append( " AND ROWNUM BETWEEN ? AND ?" );
                } else {
                    // 순서가 들어오는 경우에는 별도로 처리
                    sb.append( indexStr + " FOR ORDERBY_NUM() BETWEEN ? AND ?" );
                }
            }

            pstmt = connCtxt.getConnection().prepareStatement( sb.toString() );
            logger.info( sb.toString() );
            idx = 0;
            if ( "D".equals( apForm.getPollPartType() ) ){
                pstmt.setString( ++idx, "/PT" + apForm.getBoardId() + "/D" );
                pstmt.setString( ++idx, "/PT" + apForm.getBoardId() + "/D" );
            }
            if ( apForm.getSrchUserId() != null ) pstmt.setString( ++idx, "%" + apForm.getSrchUserId() + "%" );
            if ( apForm.getSrchNmKor() != null ) pstmt.setString( ++idx, "%" + apForm.getSrchNmKor() + "%" );
            // The board id is bound after the search patterns, following the clause order. The
            // window bounds are bound only when paging applies.
            if ( "rsltX".equals( apForm.getView() ) ) pstmt.setString( ++idx, apForm.getBoardId() );
            if ( !"rsltX".equals( apForm.getView() ) ){
                pstmt.setInt(  ++idx, srnum );
                pstmt.setInt(  ++idx, ernum );
            }
            result = pstmt.executeQuery();
            // resultSize records how many rows this call actually returned. It differs from
            // totalSize whenever a page is partial or rsltX filters out rows.
            int resultSize = 0;
            while( result.next() ){
                ++resultSize;
                final CodebaseVO codeVO = new CodebaseVO();
                // Columns are read by name: rnum goes into codeId, the user id into code and the
                // name into codeName.
                codeVO.setCodeId(   result.getString( "rnum" ) );
                codeVO.setCode(     result.getString( "short_path" ) );
                codeVO.setCodeName( result.getString( "nm_kor" ) );
                userList.add( codeVO );
            }
            apForm.setResultSize( resultSize );
        } catch( Exception e ) {
            logger.error( "SecurityDAO.getUserList()", e );
            BaseException be = new BaseException( "mm.error.sql.problem" );
            throw be;
        } finally {
            // The statement is closed before its result set; both are closed whichever of them was
            // opened last.
            this.close( pstmt );
            this.close( result );
        }
        logger.info( "END::SecurityDAO.getUserList()" );
        return userList;
    }
}
