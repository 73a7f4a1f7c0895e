/*
 * Reads and writes bulletin-board data on SQL Server through JDBC, building most statement text
 * from board settings (BoardVO), the search form (BoardSttForm) and the caller's rights
 * (SecPmsnVO). getSrchQuery stores WHERE fragments on the form; getBoardStatus appends them to two
 * COUNT queries and getBltnListSql to a ROW_NUMBER paging query, whose ids getBltnList then
 * expands with one detail query per row. getBulletins loads whole posts with memos, files,
 * replies, ratings, polls and neighbour links, while bltnIns, bltnReply, bltnUpd and the memo
 * methods write rows and then add mileage and history. Statements and result sets are closed in
 * each method; the connection is left open.
 */
package com.nortedor.enboard.dao.spi;

import com.nortedor.enboard.dao.AbstractBoardDAO2;
import com.nortedor.enboard.dao.AdminDAO;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.BoardSttForm;
import com.nortedor.enboard.integrate.BltnGidMapperMngr;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BoardBaseVO;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enview.components.dao.ConnectionContext;
import com.nortedor.enview.components.dao.DAOFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import com.nortedor.enboard.cache.CacheMngr;
import com.nortedor.enboard.dao.MileageDAO;
import com.nortedor.enboard.dao.SecurityDAO;
import com.nortedor.enboard.exception.MustLoginException;
import com.nortedor.enboard.form.AdminMileForm;
import com.nortedor.enboard.form.BltnMemoForm;
import com.nortedor.enboard.form.BltnPollForm;
import com.nortedor.enboard.form.BulletinForm;
import com.nortedor.enboard.integrate.BltnExtnVO;
import com.nortedor.enboard.integrate.MailSender;
import com.nortedor.enboard.integrate.SmsSender;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.FormatUtil;
import com.nortedor.enboard.vo.BltnAuthVO;
import com.nortedor.enboard.vo.BltnCateVO;
import com.nortedor.enboard.vo.BltnExtnPropVO;
import com.nortedor.enboard.vo.BltnFileVO;
import com.nortedor.enboard.vo.BltnMemoVO;
import com.nortedor.enboard.vo.BltnPollVO;
import com.nortedor.enboard.vo.BoardSnntVO;
import com.nortedor.enboard.vo.BulletinVO;
import com.nortedor.enboard.vo.CodebaseVO;
import com.nortedor.enview.Enview;
import com.nortedor.enview.util.StringUtil;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Board DAO for SQL Server.
 */
public class BoardMssql extends AbstractBoardDAO2 {

    /** The logger. */
    private Log logger = LogFactory.getLog(this.getClass());

    /**
     * 게시판 설정 정보를 DB로부터 읽어와 반환
     *
     * @param boardId the board id
     * @param connCtxt the conn ctxt
     * @return the board base vo
     * @throws BaseException the base exception
     */
    @Override
    public BoardBaseVO getBoardBase(String boardId, ConnectionContext connCtxt)
            throws BaseException {
        // Loads the board row for boardId into a new BoardBaseVO and returns it. A missing row
        // raises eb.error.boardId.invalid, which the first catch rethrows unchanged, while any
        // other exception is logged and replaced by mm.error.sql.problem. The VO is returned only
        // after every follow-up lookup (rid board, child list, poll type, virtual boards) has
        // succeeded, so a failure in any of them fails the whole call instead of returning a
        // partly filled board.
        logger.info("BEGIN::BoardDao.getBoardBase()");
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet result = null;
        // One buffer serves all the queries of this method; each later query starts with
        // setLength(0) so text from the previous statement cannot leak into the next one.
        StringBuffer sb = new StringBuffer();
        BoardBaseVO brdBaseVO = null;
        try {
            conn = connCtxt.getConnection();
            sb.append("SELECT board_rid, board_active, board_sys, owntbl_yn, owntbl_fix, board_type, merge_type, func_yns, buga_yns, list_yns,");
            sb.append(" read_yns, srch_yns, ttl_yns, ttl_lens, term_flag, board_skin, raise_color, raise_cnt, new_term, max_file_cnt, max_file_size, max_file_down,");
            sb.append(" list_set_cnt, bad_std_cnt, mini_trgt_win, mini_trgt_url, extn_class_nm, board_width, top_html, bottom_html, board_bg_pic, board_bg_color,");
            sb.append(" upd_user_id, upd_datim");
            sb.append(" FROM board WHERE board_id=?");
            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1, boardId);
            result = pstmt.executeQuery();
            // Only the first row is read, since board_id is the only filter. getInt and getLong
            // return 0 for NULL columns, so an unset raise_cnt, new_term or file limit arrives in
            // the VO as 0 rather than as a missing value.
            if (result.next()) {
                brdBaseVO = new BoardBaseVO();
                brdBaseVO.setBoardId(boardId);
                brdBaseVO.setBoardRid(result.getString("board_rid"));
                brdBaseVO.setBoardActive(result.getString("board_active"));
                brdBaseVO.setBoardSys(result.getString("board_sys"));
                brdBaseVO.setOwntblYn(result.getString("owntbl_yn"));
                brdBaseVO.setOwntblFix(result.getString("owntbl_fix"));
                brdBaseVO.setBoardType(result.getString("board_type"));
                brdBaseVO.setMergeType(result.getString("merge_type"));
                brdBaseVO.setFuncYns(result.getString("func_yns"));
                brdBaseVO.setBugaYns(result.getString("buga_yns"));
                brdBaseVO.setListYns(result.getString("list_yns"));
                brdBaseVO.setReadYns(result.getString("read_yns"));
                brdBaseVO.setSrchYns(result.getString("srch_yns"));
                brdBaseVO.setTtlYns(result.getString("ttl_yns"));
                brdBaseVO.setTtlLens(result.getString("ttl_lens"));
                brdBaseVO.setTermFlag(result.getString("term_flag"));
                brdBaseVO.setBoardSkin(result.getString("board_skin"));
                brdBaseVO.setRaiseColor(result.getString("raise_color"));
                brdBaseVO.setRaiseCnt(result.getInt("raise_cnt"));
                brdBaseVO.setNewTerm(result.getInt("new_term"));
                brdBaseVO.setMaxFileCnt(result.getInt("max_file_cnt"));
                brdBaseVO.setMaxFileSize(result.getLong("max_file_size"));
                brdBaseVO.setMaxFileDown(result.getInt("max_file_down"));
                brdBaseVO.setListSetCnt(result.getInt("list_set_cnt"));
                brdBaseVO.setBadStdCnt(result.getInt("bad_std_cnt"));
                brdBaseVO.setMiniTrgtWin(result.getString("mini_trgt_win"));
                brdBaseVO.setMiniTrgtUrl(result.getString("mini_trgt_url"));
                brdBaseVO.setExtnClassNm(result.getString("extn_class_nm"));
                brdBaseVO.setBoardWidth(result.getInt("board_width"));
                brdBaseVO.setTopHtml(result.getString("top_html"));
                brdBaseVO.setBottomHtml(result.getString("bottom_html"));
                brdBaseVO.setBoardBgPic(result.getString("board_bg_pic"));
                brdBaseVO.setBoardBgColor(result.getString("board_bg_color"));
                brdBaseVO.setUpdUserId(result.getString("upd_user_id"));
                brdBaseVO.setUpdDatim(result.getTimestamp("upd_datim"));
                // The first result set and statement are closed here because both variables are
                // reassigned by the queries below, and the finally block only closes whatever they
                // hold at the end.
                result.close();
                pstmt.close();

                // When board_rid names a different board, the structural settings (own-table
                // flags, board and merge type, function and extra flags, file limits, bad-report
                // threshold, extension class) are reloaded from that board and replace the values
                // just read; names, skin, colors, list counts and HTML stay those of the requested
                // board. A board_rid that has no row of its own raises eb.error.boardId.invalid.
                if (!(brdBaseVO.getBoardId()).equals(brdBaseVO.getBoardRid())) {
                    sb.setLength(0);
                    sb.append("SELECT owntbl_yn, owntbl_fix, board_type, merge_type, func_yns, buga_yns, max_file_cnt, max_file_size, max_file_down, bad_std_cnt, extn_class_nm");
                    sb.append(" FROM board WHERE board_id=?");
                    pstmt = conn.prepareStatement(sb.toString());
                    pstmt.setString(1, brdBaseVO.getBoardRid());
                    result = pstmt.executeQuery();
                    if (result.next()) {
                        brdBaseVO.setOwntblYn(result.getString("owntbl_yn"));
                        brdBaseVO.setOwntblFix(result.getString("owntbl_fix"));
                        brdBaseVO.setBoardType(result.getString("board_type"));
                        brdBaseVO.setMergeType(result.getString("merge_type"));
                        brdBaseVO.setFuncYns(result.getString("func_yns"));
                        brdBaseVO.setBugaYns(result.getString("buga_yns"));
                        brdBaseVO.setMaxFileCnt(result.getInt("max_file_cnt"));
                        brdBaseVO.setMaxFileSize(result.getLong("max_file_size"));
                        brdBaseVO.setMaxFileDown(result.getInt("max_file_down"));
                        brdBaseVO.setBadStdCnt(result.getInt("bad_std_cnt"));
                        brdBaseVO.setExtnClassNm(result.getString("extn_class_nm"));
                    } else {
                        throw new BaseException("eb.error.boardId.invalid");
                    }
                }

                // Every merge type except "A" gets a child board list: AdminDAO finds the category
                // holding this board, lists all boards of that category, and getRealChildBoardList
                // reduces that list before it is stored. The lookup uses the requested boardId,
                // not board_rid.
                if (!("A".equals(brdBaseVO.getMergeType()))) {
                    List childList = null;
                    AdminDAO adminDAO = (AdminDAO) DAOFactory.getInst().getDAO(
                            "com.nortedor.enboard.dao.spi.Admin");
                    String cateId = adminDAO.getCateOfBoard(boardId, connCtxt);
                    childList = adminDAO.getCateBoardList(cateId, connCtxt);

                    brdBaseVO.setChildList(getRealChildBoardList(childList, connCtxt));
                }

                // Board type "D" carries the shared BltnGidMapperMngr instance; getBoardStatus and
                // getBltnListSql read a bltn_gid condition from the form for this type instead of
                // the fixed 'EB'.
                if ("D".equals(brdBaseVO.getBoardType())) {
                    brdBaseVO.setBltnGidMapper(BltnGidMapperMngr.getInst());
                }

                // 투표형 게시물 속성 정보 추출
                if ("b".equals(brdBaseVO.getBoardType())) {
                    // For board type "b" the last character of the short_path of the principal
                    // that holds this board's permission row with res_type 5 and action_mask 63
                    // becomes pollPartType; getPollTrgtCnt reads the same character. The inner
                    // SELECT is compared with "=", so SQL Server raises an error when more than
                    // one permission row matches, which ends here as mm.error.sql.problem; no
                    // match leaves pollPartType unset.
                    sb.setLength(0);
                    sb.append("SELECT SUBSTRING(short_path,LEN(short_path),1) FROM security_principal WHERE principal_id=");
                    sb.append(" ( SELECT principal_id FROM security_permission");
                    sb.append(" WHERE res_type=5 AND res_url=? AND action_mask=63 )");
                    pstmt = conn.prepareStatement(sb.toString());
                    pstmt.setString(1, brdBaseVO.getBoardId());
                    result = pstmt.executeQuery();
                    if (result.next()) {
                        brdBaseVO.setPollPartType(result.getString(1));
                    }
                }

                // The virtual board list is read last, keyed by the requested board id, after all
                // other fields are settled.
                brdBaseVO.setVirtualBoardList(this.getVirtualBoardList(
                        brdBaseVO.getBoardId(), connCtxt));
            } else {
                throw new BaseException("eb.error.boardId.invalid"); // 존재하지않는 게시판입니다.
            }
        } catch (BaseException be) {
            logger.error("BoardDAO.getBoardBase()", be);
            throw be;
        } catch (Exception e) {
            logger.error("BoardDAO.getBoardBase()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            // Only the statement and result set held at this point are closed here; the first pair
            // was closed inline before the variables were reused.
            close(result);
            close(pstmt);
        }
        logger.info("END::BoardDAO.getBoardBase()");
        return brdBaseVO;
    }

    /**
     * 리스트 검색 SQL Query 작성
     *
     * @param bsForm
     * @param brdVO
     * @param secPmsnVO
     */
    @Override
    public BoardSttForm getSrchQuery(BoardSttForm bsForm, BoardVO brdVO,
            SecPmsnVO secPmsnVO) throws BaseException {
        // Builds the three search fragments and stores them on the form; no database access
        // happens here. getBoardStatus and getBltnListSql call it first and then append srchQuery,
        // todayQuery and cateQuery, so all three must be non-null strings afterwards, which the
        // empty-string starting values guarantee for the first two.
        logger.info("BEGIN::BoardDAO.getSrchQuery()");
        // srchQuery collects every filter for the full count and the list, todayQuery collects
        // only the keyword group used by the recent-post count, and cateQuery comes from
        // getCateQuery at the end.
        String srchQuery = "";
        String todayQuery = "";
        String cateQuery = "";

        // First pass over the comma-separated srchType handles the non-keyword filters. For
        // srchType "RegD,Subj" this pass adds the date range and ignores "Subj", which the keyword
        // pass below picks up; these filters go only into srchQuery.
        StringTokenizer stnzz = new StringTokenizer(bsForm.getSrchType(), ",");
        while (stnzz.hasMoreTokens()) {
            String srchType = stnzz.nextToken();
            if ("RegD".equals(srchType)) { // 등록일
                if ((bsForm.getSrchBgnReg() != null)
                        && (bsForm.getSrchEndReg() != null)) {
                    // CONVERT with style 112 renders reg_datim as yyyymmdd text, so the bounds are
                    // compared as eight-character strings; single quotes in the form values are
                    // doubled before they are placed inside the literal. The range is added only
                    // when both bounds are non-null, never with one side alone.
                    srchQuery += " AND CONVERT(VARCHAR(8),t1.reg_datim,112) >= '"
                            + bsForm.getSrchBgnReg().replace("'", "''") + "'";
                    srchQuery += " AND CONVERT(VARCHAR(8),t1.reg_datim,112) <= '"
                            + bsForm.getSrchEndReg().replace("'", "''") + "'";
                }
            } else if ("Repl".equals(srchType)) { // 답변여부
                // A reply is detected as another row of the same board and bltn_gn with bltn_gq
                // below zero, which is how bltnReply numbers replies under their original. "Y"
                // requires such a row, "N" forbids it, and any other value adds nothing.
                if ("Y".equals(bsForm.getSrchReplYn())) {
                    srchQuery += " AND EXISTS (SELECT t2.board_id FROM "
                            + brdVO.getBltnTbl() + " t2";
                    srchQuery += " WHERE t2.board_id=t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)";
                }
                if ("N".equals(bsForm.getSrchReplYn())) {
                    srchQuery += " AND NOT EXISTS (SELECT t2.board_id FROM "
                            + brdVO.getBltnTbl() + " t2";
                    srchQuery += " WHERE t2.board_id= t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)";
                }
            } else if ("Memo".equals(srchType)) {
                // The memo filter works the same way against the board's memo table, matching on
                // board_id and bltn_no: "Y" needs at least one memo row, "N" none, anything else
                // adds nothing.
                if ("Y".equals(bsForm.getSrchMemoYn())) {
                    srchQuery += " AND EXISTS (SELECT t3.board_id FROM "
                            + brdVO.getMemoTbl() + " t3";
                    srchQuery += " WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)";
                }
                if ("N".equals(bsForm.getSrchMemoYn())) {
                    srchQuery += " AND NOT EXISTS (SELECT t3.board_id FROM "
                            + brdVO.getMemoTbl() + " t3";
                    srchQuery += " WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)";
                }
            }
        }

        // The keyword pass reads srchType again and ORs one condition per recognised field into a
        // single group. For srchType "Subj,Nick" and key abc the result is " AND ( t1.bltn_subj
        // LIKE x OR t1.user_nick LIKE x)", where x is whatever escapeLikeValue returns for abc.
        // The same text is mirrored into todayQuery so the recent count filters like the list.
        if (!ValidateUtil.isEmpty(bsForm.getSrchKey())) { // 검색어
            StringTokenizer stnz = new StringTokenizer(bsForm.getSrchType(),
                    ","); // 검색할 필드
            String srchType = "";
            boolean isFirst = true;
            while (stnz.hasMoreTokens()) {
                srchType = stnz.nextToken();
                if ("Cntt".equals(srchType)) { // 본문에서 검색
                    srchQuery += (isFirst) ? " AND (" : " OR";
                    srchQuery += " (t6.bltn_cntt LIKE "
                            + escapeLikeValue(bsForm.getSrchKey()) + ")";
                    todayQuery += (isFirst) ? " AND (" : " OR";
                    todayQuery += " (t6.bltn_cntt LIKE "
                            + escapeLikeValue(bsForm.getSrchKey()) + ")";
                    isFirst = false;
                } else if ("Atch".equals(srchType)) { // 첨부파일에서 검색
                    srchQuery += (isFirst) ? " AND (" : " OR";
                    srchQuery += " (t4.file_nm LIKE "
                            + escapeLikeValue(bsForm.getSrchKey()) + ")";
                    todayQuery += (isFirst) ? " AND (" : " OR";
                    todayQuery += " (t4.file_nm LIKE "
                            + escapeLikeValue(bsForm.getSrchKey()) + ")";
                    isFirst = false;
                } else if (srchType.startsWith("Ext")
                        && isColumnName(srchType.substring(3))) { // 확장필드에서 검색
                    // An "Ext" token names a column of the extension table, alias t7; the text
                    // after "Ext" is written into SQL only when isColumnName accepts it, so
                    // "ExtFld_2" gives t7.Fld_2 while "Ext2x" adds nothing and leaves isFirst
                    // unchanged.
                    srchQuery += (isFirst) ? " AND (" : " OR";
                    srchQuery += " (t7." + srchType.substring(3)
                            + " LIKE "
                            + escapeLikeValue(bsForm.getSrchKey()) + ")";
                    todayQuery += (isFirst) ? " AND (" : " OR";
                    todayQuery += " (t7." + srchType.substring(3)
                            + " LIKE "
                            + escapeLikeValue(bsForm.getSrchKey()) + ")";
                    isFirst = false;
                } else if ("Subj".equals(srchType)) { // 제목에서 검색
                    srchQuery += (isFirst) ? " AND (" : " OR";
                    srchQuery += " t1.bltn_subj LIKE "
                            + escapeLikeValue(bsForm.getSrchKey());
                    todayQuery += (isFirst) ? " AND (" : " OR";
                    todayQuery += " t1.bltn_subj LIKE "
                            + escapeLikeValue(bsForm.getSrchKey());
                    isFirst = false;
                } else if ("Nick".equals(srchType)) { // 작성자에서 검색
                    srchQuery += (isFirst) ? " AND (" : " OR";
                    srchQuery += " t1.user_nick LIKE "
                            + escapeLikeValue(bsForm.getSrchKey());
                    todayQuery += (isFirst) ? " AND (" : " OR";
                    todayQuery += " t1.user_nick LIKE "
                            + escapeLikeValue(bsForm.getSrchKey());
                    isFirst = false;
                } else if ("BltnGn".equals(srchType)) { // 글순번으로 검색
                    srchQuery += (isFirst) ? " AND (" : " OR";
                    srchQuery += " t1.bltn_gn = '" + bsForm.getSrchKey().replace("'", "''") + "'";
                    todayQuery += (isFirst) ? " AND (" : " OR";
                    todayQuery += " t1.bltn_gn = '" + bsForm.getSrchKey().replace("'", "''") + "'";
                    isFirst = false;
                }
            }
            // The group is closed only when at least one field matched. srchType "RegD,Memo" with
            // a key adds no keyword text at all, so no unbalanced " AND (" is left behind.
            if (!isFirst) {
                srchQuery += ")";
                todayQuery += ")";
            }
        }
        // The four numbered keyword pairs go through srchTypeSql and reach only srchQuery, so the
        // recent count in getBoardStatus ignores them while the full count and the list apply
        // them.
        if (!ValidateUtil.isEmpty(bsForm.getSrchKey1())) { // 검색어 1
            srchQuery += srchTypeSql(1, bsForm.getSrchType1(),
                    bsForm.getSrchKey1());
        }
        if (!ValidateUtil.isEmpty(bsForm.getSrchKey2())) { // 검색어2
            srchQuery += srchTypeSql(2, bsForm.getSrchType2(),
                    bsForm.getSrchKey2());
        }
        if (!ValidateUtil.isEmpty(bsForm.getSrchKey3())) { // 검색어3
            srchQuery += srchTypeSql(3, bsForm.getSrchType3(),
                    bsForm.getSrchKey3());
        }
        if (!ValidateUtil.isEmpty(bsForm.getSrchKey4())) { // 검색어4
            srchQuery += srchTypeSql(4, bsForm.getSrchType4(),
                    bsForm.getSrchKey4());
        }
        // All three fragments are written back onto the same form object that is returned, so
        // callers may keep using their own reference.
        bsForm.setTodayQuery(todayQuery);
        bsForm.setSrchQuery(srchQuery);
        bsForm.setCateQuery(getCateQuery(bsForm));

        logger.info("END::BoardDAO.getSrchQuery()");
        return bsForm;
    }

    /**
     * Whole-string match: a letter or underscore followed by letters, digits or underscores.
     * "Fld_2" passes; "2x", "a-b" and the empty string fail, so only plain identifiers are written
     * as column names.
     */
    private static boolean isColumnName(String name) {
        return name.matches("[A-Za-z_][A-Za-z0-9_]*");
    }

    @Override
    protected String ucaseLike(String column, String key) {
        // With ignoreCase set, column and key are both wrapped in the function named by ucaseSql
        // and the key is framed by '%' through CONCAT. With ucaseSql set to UPPER, column
        // t1.bltn_subj and key srchKey give " ( UPPER( t1.bltn_subj) LIKE CONCAT( '%' , UPPER(
        // #srchKey#) , '%') )". The key is written as a name between # marks, not as a bound
        // parameter or a quoted value.
        if (ignoreCase)
            return new StringBuilder(" ( ").append(ucaseSql).append("( ")
                    .append(column).append(") LIKE CONCAT( '%' , ")
                    .append(ucaseSql).append("( #").append(key)
                    .append("#) , '%') )").toString();
        else
            return new StringBuilder("(").append(column).append(
                    " LIKE CONCAT( '%' ,  #").append(key).append("# ,  '%' ))")
                    .toString();
    }


	/** The logger. */
	
	@Override
	public BoardSttForm getBoardStatus( BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt ) throws BaseException {
		// Fills the list-page counts on the form: newBltns, totalBltns, totalPage and cmpBrdId.
		// Two COUNT statements are built with nearly the same filters: the first uses todayQuery
		// and a reg_datim window, the second srchQuery plus feed dates and posting terms. Merge
		// type "C", or a feed view not read in full, stops after the first count and uses it as
		// the total.
		logger.info( "BEGIN::BoardDAO.getBoardStatus()");
		Connection conn = null;
		PreparedStatement pstmt1 = null;
		PreparedStatement pstmt2 = null;
		ResultSet		result1 = null;
		ResultSet		result2 = null;
		int totalPage, totalRecs, remain;
		totalPage = totalRecs = remain = 0;
		// pageScale is the board's list count unless the form gives a positive page size;
		// getBltnListSql and getBltnList apply the same rule, so page numbers agree between this
		// count and the list.
		int pageScale = brdVO.getListSetCnt();
		if (bsForm.getPageSize()>0) pageScale = bsForm.getPageSize();
		// Values for "?" markers, added at the moment their marker is appended so list order
		// equals marker order; bindParams binds them in that order.
		List<String> params = new ArrayList<String>();
		String boardIdInStr = null; 
		try{
			// getSrchQuery runs first so todayQuery, srchQuery and cateQuery are filled before
			// they are appended below.
			bsForm = getSrchQuery(bsForm, brdVO, secPmsnVO);
			conn = connCtxt.getConnection();
			// This configuration flag selects which per-bulletin rights table the access filter
			// reads: bltn_prin with able_list, or bltn_auth with bltn_list.
			boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
			// boardIdInStr stays null for merge type "A", which later becomes a single board_id =
			// board_rid condition. Administrators and sysops get the whole child list; other users
			// get only the child boards getListBoardInStr finds for them.
			if( !"A".equals( brdVO.getMergeType() )){
				if ( secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() ){ 
					boardIdInStr = brdVO.getChildListInStr(); // 하위 게시판 보는 것은 모든 게시판 (board_mlev 참고)
				}else{	// 사용자별로 게시판 리스트를 가져온다
					boardIdInStr = getListBoardInStr(brdVO, secPmsnVO, connCtxt);
				}
			}
			// An empty list from getListBoardInStr would produce "IN ()", which SQL Server
			// rejects, so the quoted board_rid is used instead; the count then still runs and
			// reports the root board.
			if (boardIdInStr!=null && "".equals(boardIdInStr)){ // 나와 연관된 게시판이 없어도 어쨌든 NodeData는 있어야 하므로(깨짐 방지) ROOT 를 보여준다.
				boardIdInStr = new StringBuilder("'").append(brdVO.getBoardRid()).append("'").toString();
			}
	    	StringBuffer sb = new StringBuffer();
	    	// First statement: the recent-post count that becomes newBltns.
	    	sb.append( "SELECT COUNT(t1.board_id)" );
	    	sb.append( new StringBuilder("  FROM ").append( brdVO.getBltnTbl() ).append( " t1" ).toString() );
	    	boolean bltnFileJoinAlready = false;
	    	// The file table is joined up front for merge types "E" and "F" and for image lists,
	    	// because the atch_type filters appended later need alias t4; the flag keeps an "Atch"
	    	// search from joining t4 a second time.
	    	if( "E".equals( brdVO.getMergeType() )||"F".equals( brdVO.getMergeType() )  //E:사진 모아보기, F:동영상 모아보기
	    			||"Y".equals( brdVO.getListImageYn() )  //Y:목록에서 이미지 보기
	    			){
				bltnFileJoinAlready = true;
		    	sb.append( new StringBuilder(" LEFT OUTER JOIN ").append( brdVO.getFileTbl() ).append( " t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no" ).toString() );
	    	}
			// Search joins are added only when todayQuery has text. "Cntt" joins the content table
			// as t6; any number of "Ext" tokens join the extension table once as t7, since every
			// Ext condition reads the same alias.
			if( bsForm.getTodayQuery().length() > 0 ){
		    	StringTokenizer stnz = new StringTokenizer( bsForm.getSrchType(), ",");
		    	boolean isExtFirst = true;
				while( stnz.hasMoreTokens() ) {
					String token = stnz.nextToken();
					if( "Atch".equals( token ) && !bltnFileJoinAlready ){
				    	sb.append( new StringBuilder(" LEFT OUTER JOIN ").append( brdVO.getFileTbl() ).append( " t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no" ).toString() );
					}
					if( "Cntt".equals( token )){
				    	sb.append( new StringBuilder(" LEFT OUTER JOIN ").append( brdVO.getCnttTbl() ).append( " t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no" ).toString() );
					}
					if( token.startsWith( "Ext") && isExtFirst ){
						isExtFirst = false;
				    	sb.append( new StringBuilder(" LEFT OUTER JOIN ").append( brdVO.getBltnExtnMapper().getBltnExtnTblNm() ).append( " t7 ON t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no" ).toString() );
					}
				}
	    	}
			if (boardIdInStr!=null) {
		    	// Merge type "H" with a logged-in user restricts to the boards SecurityMngr
		    	// returns for this user out of boardIdInStr and to rows with bltn_gq 0.
		    	if( secPmsnVO.getIsLogin() && "H".equals( brdVO.getMergeType() )){   // 나에게 쓴 글들
					sb.append( " WHERE t1.board_id");
					sb.append( new StringBuilder(" IN ( ").append( SecurityMngr.getInst().getToMeBoardListInStr( boardIdInStr, secPmsnVO.getLoginInfo() )).append(" )").toString() );
					sb.append( " AND t1.bltn_gq=0" );
		    	}else if( "G".equals( brdVO.getMergeType() )){  // 게시판명/유저명선택
					// Merge type "G": without a wall user a logged-in caller sees only rows with
					// their own user_id; with a wall user that id is bound through params as the
					// first "?".
					if( ValidateUtil.isEmpty(bsForm.getWallUserId()) ){
						sb.append( new StringBuilder(" WHERE t1.board_id IN (").append( boardIdInStr ).append(")").toString() );
			    		if( secPmsnVO.getIsLogin() ){ // 나의 게시물
							sb.append( new StringBuilder(" AND t1.user_id='").append( secPmsnVO.getLoginId() ).append("'").toString() );
			    		}
					}else{
						sb.append( new StringBuilder(" WHERE t1.board_id IN (").append( boardIdInStr ).append(")").toString() );
						sb.append( " AND t1.user_id=?" );
						params.add( bsForm.getWallUserId() );
					}
				}else{  // 일반
					sb.append( new StringBuilder(" WHERE t1.board_id IN (").append( boardIdInStr ).append(")").toString() );
				}
		    	// Notice rows are stored with bltn_gn raised by 9000000000 or 9900000000 (see
		    	// bltnIns), so "bltn_gn < 9000000000" drops them when the board does not show
		    	// notices.
		    	if( "N".equals( brdVO.getNoticeYn() ) ){
					sb.append( " AND t1.bltn_gn < 9000000000" );
		    	}
			}else{
				sb.append( new StringBuilder(" WHERE t1.board_id='").append( brdVO.getBoardRid() ).append("'").toString() );
			}
	    	// Board type "D" takes its bltn_gid condition ready-made from the form; every other
	    	// board counts only rows whose bltn_gid is 'EB'.
	    	if( "D".equals( brdVO.getBoardType() )){
				sb.append( new StringBuilder(" AND ").append( bsForm.getBltnGidSql()).toString() );
	    	}else{
				sb.append( " AND t1.bltn_gid = 'EB'" );
	    	}
	    	if( "Y".equals( brdVO.getListOrgYn() )){ // 원본글만 가져오기?
				sb.append( " AND t1.bltn_gq = 0" );
	    	}
			//=== 삭제게시글 포함 검색조건. 
           	if(( "Y".equals( brdVO.getDelFlagYn() )||!"A".equals( brdVO.getMergeType())) // view type = 삭제글 모아보기, 휴지통에 쓰이는 게시판타입
		                    && !"A".equals( bsForm.getSrchDelFlag() ) ){
       	    	// The deletion filter applies when the board shows deleted posts or its merge type
       	    	// is not "A", unless the form asks for "A". Administrators and sysops naming a
       	    	// del_flag get exactly that value; other logged-in users get rows whose del_flag
       	    	// is not 'Y', with the #loginId# marker replaced just before prepare; visitors get
       	    	// rows whose del_flag is not 'Y'.
       	    	if( !StringUtil.isEmpty( bsForm.getSrchDelFlag() ) && ( secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() ) ){
          				sb.append( " AND t1.del_flag = '" + escapeLiteral( bsForm.getSrchDelFlag() ) + "' " );
					}else{
    					if( secPmsnVO.getIsLogin() ){
    						sb.append(" AND ( t1.del_flag != 'Y' OR (t1.del_flag='T' AND t1.user_id=#loginId#))");      // 삭제안된글 || 임시저장글(나의 글일 경우)
    					}else{
        					sb.append( " AND t1.del_flag != 'Y' " );
    					}
 					}
    		}
			//=== 열람권한이 있는 사람만 글을 볼 수 있도록 한다. (관리자또는 시스옵은 열람권한을 체크하지 않음)
           	if( "Y".equals( brdVO.getAccSetYn() ) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin() ){
        		// On boards with per-bulletin rights, a logged-in user without admin, sysop or
        		// delete rights sees a row when they wrote it, when a rights row for one of their
        		// principals allows listing, or when the bulletin has no rights rows at all. An
        		// empty principal list drops the middle branch. The parenthesis opened here is
        		// closed after the branches.
        		sb.append( new StringBuilder(" AND ( t1.user_id='").append(secPmsnVO.getLoginId()).append("'").toString()); // 나의 작성글이거나
        		if( isBltnPrinMode ){                                       		// 열람(prin)모드   
        			String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo());
        			if( prinInStr.length() > 0 ){     // 내가 열람그룹(prin)에 포함되어 있거나
        	 			sb.append(" OR");
        				sb.append(" (");
        				sb.append(" EXISTS ( SELECT board_id FROM bltn_prin t5");
        				sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
        				sb.append(new StringBuilder(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.able_list = 'Y'").toString());
        				sb.append(" )");
        				sb.append(" )");
        			}
        			sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_prin t8 WHERE t8.board_id=t1.board_id AND t8.bltn_no=t1.bltn_no ))");  // 열람권한설정이 없는경우 (모두보기가 가능)         			
        		}else{                                 						// 열람권한 모드
        			String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()) );
        			if( prinInStr.length() > 0 ){     // 내가 열람그룹(auth)에 포함되어 있거나
        	 			sb.append(" OR");
        				sb.append(" (");
        				sb.append(" EXISTS ( SELECT board_id FROM bltn_auth t5");
        				sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
        				sb.append(new StringBuilder(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.bltn_list = 'Y'").toString());
        				sb.append(" )");
        				sb.append(" )");
        			}
    				sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_auth t8 WHERE t8.board_id=t1.board_id AND t8.bltn_no=t1.bltn_no ))");   // 열람권한설정이 없는경우 (모두보기가 가능)         				
        		}
        		sb.append(" )");
        	}
			//=== 순환 출력시(Feed) count '전체'로 읽지 않을때 (등록/수정/답글/메모 에 따라 순환한다.)
			if("FEED".equals( bsForm.getView() ) && "N".equals( bsForm.getFAllYn() )){
				// In a feed count that is not read in full, each chosen activity (registration,
				// update, reply, memo) adds one OR branch limited to the last newTerm hours;
				// newTerm 24 gives DATEADD(hh,-24,GETDATE()). existFeed decides whether " OR"
				// precedes a branch. The enclosing " AND ( ... )" is written only when the feed
				// string has a 'Y' after its first character.
				boolean existFeed = false;
				if( !ValidateUtil.isEmpty(bsForm.getFeed()) && bsForm.getFeed().lastIndexOf("Y")>0 ){
					sb.append(" AND (");
				}
				if( "Y".equals(bsForm.getFRegYn()) ){
					existFeed = true;
					sb.append(new StringBuilder(" t1.reg_datim >= DATEADD(hh,-").append(brdVO.getNewTerm()).append(",GETDATE()) ").toString());
				}
				if( "Y".equals(bsForm.getFUpdYn()) ){
					if(existFeed)sb.append(" OR");
					existFeed = true;
					sb.append(new StringBuilder(" t1.upd_datim >= DATEADD(hh,-").append(brdVO.getNewTerm()).append(",GETDATE()) ").toString());
				}
				if( "Y".equals(bsForm.getFReplyYn()) ){
					if(existFeed)sb.append(" OR");
					existFeed = true;
					sb.append(new StringBuilder(" EXISTS (SELECT t9.board_id FROM ").append( brdVO.getBltnTbl() ).append(" t9").toString());
					sb.append(new StringBuilder(" WHERE t9.board_id=t1.board_id AND t9.bltn_gn=t1.bltn_gn AND t9.bltn_gq<0 AND t9.upd_datim >= DATEADD(hh,-").append(brdVO.getNewTerm()).append(",GETDATE())) ").toString());
				}
				if( "Y".equals(bsForm.getFMemoYn()) ){
					if(existFeed)sb.append(" OR");
					existFeed = true;
					sb.append(new StringBuilder(" EXISTS (SELECT t10.board_id FROM ").append( brdVO.getMemoTbl() ).append(" t10").toString());
					sb.append(new StringBuilder(" WHERE t10.board_id=t1.board_id AND t10.bltn_no=t1.bltn_no AND t10.upd_datim >= DATEADD(hh,-").append(brdVO.getNewTerm()).append(",GETDATE())) ").toString());
				}
				if( !ValidateUtil.isEmpty(bsForm.getFeed()) && bsForm.getFeed().lastIndexOf("Y")>0 ){
					sb.append(" )");
				}
			}else{
				// Outside that feed case the first statement counts rows registered within the
				// last newTerm hours; this is the recent count stored as newBltns.
				sb.append(new StringBuilder(" AND t1.reg_datim >= DATEADD(hh,-").append(brdVO.getNewTerm()).append(",GETDATE()) ").toString());
			}
			// The keyword group from getSrchQuery and the category fragment follow the fixed
			// filters.
			sb.append( new StringBuilder(bsForm.getTodayQuery()).append(bsForm.getCateQuery()).toString() );

		 	// On boards needing approval, users who cannot approve see approved rows and, when
		 	// logged in, also their own unapproved rows.
		 	if ( "Y".equals( brdVO.getPermitYn()) && !secPmsnVO.getAblePermit() ){ // 게시승인여부
				sb.append(" AND ( t1.bltn_permit_yn='Y'");
				if ( secPmsnVO.getIsLogin() ){
					sb.append(new StringBuilder(" OR (t1.bltn_permit_yn='N' AND t1.user_id='").append(secPmsnVO.getLoginId()).append("')").toString());
				}
				sb.append(")");
			}
	    	// onlyReplYn and onlyMemoYn use the same reply and memo existence tests as
	    	// getSrchQuery; values other than "Y" and "N" add nothing.
	    	if( "Y".equals( bsForm.getOnlyReplYn() )){
				sb.append(new StringBuilder(" AND EXISTS (SELECT t2.board_id FROM ").append( brdVO.getBltnTbl() ).append(" t2").toString());
				sb.append(" WHERE t2.board_id= t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)");
	    	}
	    	if( "N".equals( bsForm.getOnlyReplYn() )){
				sb.append(new StringBuilder(" AND NOT EXISTS (SELECT t2.board_id FROM ").append( brdVO.getBltnTbl() ).append(" t2").toString());
				sb.append(" WHERE t2.board_id= t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)");
	    	}
	    	if( "Y".equals( bsForm.getOnlyMemoYn() )){
				sb.append(new StringBuilder(" AND EXISTS (SELECT t3.board_id FROM ").append( brdVO.getMemoTbl() ).append(" t3").toString());
				sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
	    	}
	    	if( "N".equals( bsForm.getOnlyMemoYn() )){
				sb.append(new StringBuilder(" AND NOT EXISTS (SELECT t3.board_id FROM ").append( brdVO.getMemoTbl() ).append(" t3").toString());
				sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
	    	}			
	    	// Merge type "D" counts only rows read at least raiseCnt times; "E" and image lists
	    	// need an attachment with atch_type 'I', "F" one with 'M', both through the t4 join
	    	// added at the top.
	    	if("D".equals( brdVO.getMergeType() )){ // 자료실(히트이상 글)
				sb.append( new StringBuilder(" AND t1.bltn_read_cnt >= ").append( brdVO.getRaiseCnt() ).toString() );
	    	}
	    	if( "E".equals( brdVO.getMergeType() )||"Y".equals( brdVO.getListImageYn() ) ){ // 이미지 첨부 있는것만 보기
				sb.append( " AND t4.atch_type = 'I'" );
	    	}
	    	if( "F".equals( brdVO.getMergeType() )){ // 동영상 첨부 있는것만 보기
				sb.append( " AND t4.atch_type = 'M'" );
	    	}
			// Users whose only listing right is the bunch right see a group's rows only when they
			// wrote that group's bltn_gq 0 row.
			if ( !( secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete() || secPmsnVO.getAbleList()) && secPmsnVO.getAbleBunchList()){
				// 일괄글쓰기 권한만 있는 경우(List를 읽을 권한이 없으면), 본인이 작성한 원글(bltn_gq=0)이 있는 글만 출력
				sb.append( new StringBuilder(" AND EXISTS (SELECT 'X' FROM ").append( brdVO.getBltnTbl() ).append(" t12").toString() );
				sb.append( " WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id='").append( secPmsnVO.getLoginId() ).append("')");
			}	  	    			

			logger.info( new StringBuilder("today=[[").append( sb.toString()).append("]]").toString() );
			// The #loginId# marker is swapped for the escaped, quoted login ID before preparing.
			// The swap changes only text, so the number and order of "?" markers that bindParams
			// fills stay as built.
			pstmt1 = conn.prepareStatement( sb.toString().replace( "#loginId#", new StringBuilder("'").append( escapeLiteral( secPmsnVO.getLoginId() ) ).append("'").toString() ) );
			bindParams( pstmt1, params );
			// 최신글 가져오기
			if( "C".equals( brdVO.getMergeType() )||("FEED".equals( bsForm.getView() ) && "N".equals( bsForm.getFAllYn() ))){  //게시판종합쿼리에서 카운트읽기 or 순환출력(Feed)에서 count '전체'로 읽지 않을때..
				logger.info( new StringBuilder("new BEG=[").append(System.currentTimeMillis()).append("]").toString() );
				result1 = pstmt1.executeQuery();
				result1.next();
				bsForm.setNewBltns( result1.getInt(1) );
				logger.info( new StringBuilder("new END=[").append(System.currentTimeMillis()).append("]").toString() );
				totalRecs = bsForm.getNewBltns();
				remain = totalRecs % pageScale;
				totalPage = (remain==0)? totalRecs/pageScale : totalRecs/pageScale+1;
				bsForm.setTotalBltns( totalRecs );
				bsForm.setTotalPage( totalPage );
    			bsForm.setCmpBrdId( brdVO.getBoardId() );
				return bsForm;
			}	
			// The second statement reuses the buffer and the params list; clearing both first
			// keeps values bound for the first statement out of the second. Its joins and filters
			// follow the first statement but use srchQuery, feed date bounds and the posting-term
			// filter, with no recent window.
			sb.setLength(0);
			params.clear();
	    	sb.append( "SELECT COUNT(t1.board_id)" );
	    	sb.append( new StringBuilder(" FROM ").append( brdVO.getBltnTbl() ).append( " t1" ).toString() );
			bltnFileJoinAlready = false;
	    	if( "E".equals( brdVO.getMergeType() )||"F".equals( brdVO.getMergeType() )  //E:사진 모아보기, F:동영상 모아보기
	    			||"Y".equals( brdVO.getListImageYn() )  //Y:목록에서 이미지 보기
	    			){
				bltnFileJoinAlready = true;
		    	sb.append( new StringBuilder(" LEFT OUTER JOIN ").append( brdVO.getFileTbl() ).append( " t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no" ).toString() );
	    	}
			if( bsForm.getSrchQuery().length() > 0 ){
		    	StringTokenizer stnz = new StringTokenizer( bsForm.getSrchType(), ",");
		    	boolean isExtFirst = true;
				while( stnz.hasMoreTokens() ) {
					String token = stnz.nextToken();
					if( "Atch".equals( token ) && !bltnFileJoinAlready ){
				    	sb.append( new StringBuilder(" LEFT OUTER JOIN ").append( brdVO.getFileTbl() ).append( " t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no" ).toString() );
					}
					if( "Cntt".equals( token )){
				    	sb.append( new StringBuilder(" LEFT OUTER JOIN ").append( brdVO.getCnttTbl() ).append( " t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no" ).toString() );
					}
					if( token.startsWith( "Ext") && isExtFirst ){
						isExtFirst = false;
				    	sb.append( new StringBuilder(" LEFT OUTER JOIN ").append( brdVO.getBltnExtnMapper().getBltnExtnTblNm() ).append( " t7 ON t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no" ).toString() );
					}
				}
	    	}
			if (boardIdInStr!=null) {
		    	if( secPmsnVO.getIsLogin() && "H".equals( brdVO.getMergeType() )){   // 나에게 쓴 글들
					sb.append( " WHERE t1.board_id");
					sb.append( new StringBuilder(" IN ( ").append( SecurityMngr.getInst().getToMeBoardListInStr( boardIdInStr, secPmsnVO.getLoginInfo() )).append(" )").toString() );
					sb.append( " AND t1.bltn_gq=0" );
		    	}else if( "G".equals( brdVO.getMergeType() )){  // 게시판명/유저명 검색
					if( ValidateUtil.isEmpty(bsForm.getWallUserId()) ){
						sb.append( new StringBuilder(" WHERE t1.board_id IN (").append( boardIdInStr ).append(")").toString() );
			    		if( secPmsnVO.getIsLogin() ){ // 나의 게시물
							sb.append( new StringBuilder(" AND t1.user_id='").append( secPmsnVO.getLoginId() ).append("'").toString() );
			    		}
					}else{
						sb.append( new StringBuilder(" WHERE t1.board_id IN (").append( boardIdInStr ).append(")").toString() );
						sb.append( " AND t1.user_id=?" );
						params.add( bsForm.getWallUserId() );
					}
				}else{  // 일반
					sb.append( new StringBuilder(" WHERE t1.board_id IN (").append( boardIdInStr ).append(")").toString() );
				}
		    	if( "N".equals( brdVO.getNoticeYn() ) ){
					sb.append( " AND t1.bltn_gn < 9000000000" );
		    	}
			}else{
				sb.append( new StringBuilder(" WHERE t1.board_id='").append( brdVO.getBoardRid() ).append("'").toString() );
			}
	    	if( "D".equals( brdVO.getBoardType() )){
				sb.append( new StringBuilder(" AND ").append( bsForm.getBltnGidSql()).toString() );
	    	}else{
				sb.append( " AND t1.bltn_gid = 'EB'" );
	    	}
	    	if( "Y".equals( brdVO.getListOrgYn() )){ // 원본글만 가져오기?
				sb.append( " AND t1.bltn_gq = 0" );
	    	}
			//=== 삭제게시글 포함 검색조건. 
           	if(( "Y".equals( brdVO.getDelFlagYn() )||!"A".equals( brdVO.getMergeType())) // view type = 삭제글 모아보기, 휴지통에 쓰이는 게시판타입
		                    && !"A".equals( bsForm.getSrchDelFlag() ) ){
       	    	if( !StringUtil.isEmpty( bsForm.getSrchDelFlag() ) && ( secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() ) ){
          				sb.append( " AND t1.del_flag = '" + escapeLiteral( bsForm.getSrchDelFlag() ) + "' " );
					}else{
    					if( secPmsnVO.getIsLogin() ){
    						sb.append(" AND ( t1.del_flag != 'Y' OR (t1.del_flag='T' AND t1.user_id=#loginId#))");      // 삭제안된글 || 임시저장글(나의 글일 경우)
    					}else{
        					sb.append( " AND t1.del_flag != 'Y' " );
    					}
 					}
    		}
			//=== 열람권한이 있는 사람만 글을 볼 수 있도록 한다. (관리자또는 시스옵은 열람권한을 체크하지 않음)
           	if( "Y".equals( brdVO.getAccSetYn() ) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin() ){
        		sb.append( new StringBuilder(" AND ( t1.user_id='").append(secPmsnVO.getLoginId()).append("'").toString()); // 나의 작성글이거나
        		if( isBltnPrinMode ){                                       		// 열람(prin)모드   
        			String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo());
        			if( prinInStr.length() > 0 ){     // 내가 열람그룹(prin)에 포함되어 있거나
        	 			sb.append(" OR");
        				sb.append(" (");
        				sb.append(" EXISTS ( SELECT board_id FROM bltn_prin t5");
        				sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
        				sb.append(new StringBuilder(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.able_list = 'Y'").toString());
        				sb.append(" )");
        				sb.append(" )");
        			}
        			sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_prin t8 WHERE t8.board_id=t1.board_id AND t8.bltn_no=t1.bltn_no ))");  // 열람권한설정이 없는경우 (모두보기가 가능)         			
        		}else{                                 						// 열람권한 모드
        			String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()) );
        			if( prinInStr.length() > 0 ){     // 내가 열람그룹(auth)에 포함되어 있거나
        	 			sb.append(" OR");
        				sb.append(" (");
        				sb.append(" EXISTS ( SELECT board_id FROM bltn_auth t5");
        				sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
        				sb.append(new StringBuilder(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.bltn_list = 'Y'").toString());
        				sb.append(" )");
        				sb.append(" )");
        			}
    				sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_auth t8 WHERE t8.board_id=t1.board_id AND t8.bltn_no=t1.bltn_no ))");   // 열람권한설정이 없는경우 (모두보기가 가능)         				
        		}
        		sb.append(" )");
        	}
			//=== 순환 출력시(Feed) count '전체'로 읽을때 (등록/수정/답글/메모 일자 설정 가능) 
			if("FEED".equals( bsForm.getView() ) && "Y".equals( bsForm.getFAllYn() )){
				// In a feed read in full with a date bound, each chosen activity adds a branch
				// comparing the yyyymmdd text of its date column with "?" markers. Whether a bound
				// exists is decided from getSrchBgnRegOrg and getSrchEndRegOrg, while the bound
				// values come from getSrchBgnReg and getSrchEndReg; each marker adds its value to
				// params as it is written, keeping bind order aligned.
				if(!ValidateUtil.isEmpty( bsForm.getSrchBgnRegOrg() ) || !ValidateUtil.isEmpty( bsForm.getSrchEndRegOrg() )){
					boolean beBgn = !ValidateUtil.isEmpty( bsForm.getSrchBgnRegOrg() );
					boolean beEnd = !ValidateUtil.isEmpty( bsForm.getSrchEndRegOrg() );
					boolean existFeed = false;
					if( !ValidateUtil.isEmpty(bsForm.getFeed()) && bsForm.getFeed().lastIndexOf("Y")>0 ){
						sb.append(" AND (");
					}
					if( "Y".equals(bsForm.getFRegYn()) ){
						existFeed = true;
						sb.append(" (");
						if( beBgn ){
							sb.append(" CONVERT(VARCHAR(8),t1.reg_datim,112) >= ?");
							params.add( bsForm.getSrchBgnReg() );
						}
						if( beEnd ){
							sb.append(new StringBuilder(beBgn?" AND":"").append(" CONVERT(VARCHAR(8),t1.reg_datim,112) <= ?").toString() );
							params.add( bsForm.getSrchEndReg() );
						}
						sb.append(" )");
					}
					if( "Y".equals(bsForm.getFUpdYn()) ){
						if(existFeed)sb.append(" OR");
						existFeed = true;
						sb.append(" (");
						if( beBgn ){
							sb.append(" CONVERT(VARCHAR(8),t1.upd_datim,112) >= ?");
							params.add( bsForm.getSrchBgnReg() );
						}
						if( beEnd ){
							sb.append(new StringBuilder(beBgn?" AND":"").append(" CONVERT(VARCHAR(8),t1.upd_datim,112) <= ?").toString() );
							params.add( bsForm.getSrchEndReg() );
						}
						sb.append(" )");
					}
					if( "Y".equals(bsForm.getFReplyYn()) ){
						if(existFeed)sb.append(" OR");
						existFeed = true;
						sb.append(new StringBuilder(" (EXISTS (SELECT t9.board_id FROM ").append( brdVO.getBltnTbl() ).append(" t9").toString());
						sb.append(" WHERE t9.board_id=t1.board_id AND t9.bltn_gn=t1.bltn_gn AND t9.bltn_gq<0");
						if( beBgn ){
							sb.append(" AND CONVERT(VARCHAR(8),t9.upd_datim,112) >= ?");
							params.add( bsForm.getSrchBgnReg() );
						}
						if( beEnd ){
							sb.append(" AND CONVERT(VARCHAR(8),t9.upd_datim,112) <= ?");
							params.add( bsForm.getSrchEndReg() );
						}
						sb.append(" )");
					}
					if( "Y".equals(bsForm.getFMemoYn()) ){
						if(existFeed)sb.append(" OR");
						existFeed = true;
						sb.append(new StringBuilder(" (EXISTS (SELECT t10.board_id FROM ").append( brdVO.getMemoTbl() ).append(" t10").toString());
						sb.append(" WHERE t10.board_id=t1.board_id AND t10.bltn_no=t1.bltn_no");
						if( beBgn ){
							sb.append(" AND CONVERT(VARCHAR(8),t10.upd_datim,112) >= ?");
							params.add( bsForm.getSrchBgnReg() );
						}
						if( beEnd ){
							sb.append(" AND CONVERT(VARCHAR(8),t10.upd_datim,112) <= ?");
							params.add( bsForm.getSrchEndReg() );
						}
						sb.append(" )");
					}
					if( !ValidateUtil.isEmpty(bsForm.getFeed()) && bsForm.getFeed().lastIndexOf("Y")>0 ){
						sb.append(" )");
					}
				}
			}

			//=== 게시기간에 따른 글 필터링 (관리자또는 시스옵은 열람권한을 체크하지 않음)
			if( "Y".equals( brdVO.getTermYn() ) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() ){
				// The posting-term filter skips administrators, sysops and delete-right holders.
				// termFlag "A" keeps rows whose begin date is not after today and whose end date
				// is not before today, "B" checks only the end, "C" only the begin, and "D" keeps
				// rows outside that window. A NULL date passes its test, and itsMyBltn lets a
				// logged-in author's own rows through.
				String itsMyBltn = secPmsnVO.getIsLogin()? new StringBuilder(" OR t1.user_id='").append(secPmsnVO.getLoginId()).append("' ").toString() : "";
				if ( "A".equals( brdVO.getTermFlag() ) ){ 
					sb.append(new StringBuilder(" AND ( t1.bltn_bgn_ymd is NULL ").append(itsMyBltn).append(" OR CONVERT(VARCHAR(8),t1.bltn_bgn_ymd,112) <= CONVERT(VARCHAR(8),GETDATE(),112))").toString());
					sb.append(new StringBuilder(" AND ( t1.bltn_end_ymd is NULL ").append(itsMyBltn).append(" OR CONVERT(VARCHAR(8),t1.bltn_end_ymd,112) >= CONVERT(VARCHAR(8),GETDATE(),112))").toString());
				}else if ( "B".equals( brdVO.getTermFlag() ) ){
					sb.append(new StringBuilder(" AND ( t1.bltn_end_ymd is NULL ").append(itsMyBltn).append(" OR CONVERT(VARCHAR(8),t1.bltn_end_ymd,112) >= CONVERT(VARCHAR(8),GETDATE(),112))").toString());
				}else if ( "C".equals( brdVO.getTermFlag() ) ){
					sb.append(new StringBuilder(" AND ( t1.bltn_bgn_ymd is NULL ").append(itsMyBltn).append(" OR CONVERT(VARCHAR(14),t1.bltn_bgn_ymd,112) <= CONVERT(VARCHAR(14),GETDATE(),112))").toString());
				}else if ( "D".equals( brdVO.getTermFlag() ) ){
					sb.append(new StringBuilder(" AND ( t1.bltn_bgn_ymd is NULL ").append(itsMyBltn).append(" OR CONVERT(VARCHAR(8),t1.bltn_bgn_ymd,112) > CONVERT(VARCHAR(8),GETDATE(),112)").toString());
					sb.append(new StringBuilder(" OR t1.bltn_end_ymd is NULL ").append(itsMyBltn).append(" OR CONVERT(VARCHAR(8),t1.bltn_end_ymd,112) < CONVERT(VARCHAR(8),GETDATE(),112)").toString());
					sb.append(" )");
				}
			}
		 	if ( "Y".equals( brdVO.getPermitYn()) && !secPmsnVO.getAblePermit() ){ // 게시승인여부
				sb.append(" AND ( t1.bltn_permit_yn='Y'");
				if ( secPmsnVO.getIsLogin() ){
					sb.append(new StringBuilder(" OR (t1.bltn_permit_yn='N' AND t1.user_id='").append(secPmsnVO.getLoginId()).append("')").toString());
				}
				sb.append(")");
			}
	    	if( "Y".equals( bsForm.getOnlyReplYn() )){
				sb.append(new StringBuilder(" AND EXISTS (SELECT t2.board_id FROM ").append( brdVO.getBltnTbl() ).append(" t2").toString());
				sb.append(" WHERE t2.board_id=t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)");
	    	}
	    	if( "N".equals( bsForm.getOnlyReplYn() )){
				sb.append(new StringBuilder(" AND NOT EXISTS (SELECT t2.board_id FROM ").append( brdVO.getBltnTbl() ).append(" t2").toString());
				sb.append(" WHERE t2.board_id= t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)");
	    	}
	    	if( "Y".equals( bsForm.getOnlyMemoYn() )){
				sb.append(new StringBuilder(" AND EXISTS (SELECT t3.board_id FROM ").append( brdVO.getMemoTbl() ).append(" t3").toString());
				sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
	    	}
	    	if( "N".equals( bsForm.getOnlyMemoYn() )){
				sb.append(new StringBuilder(" AND NOT EXISTS (SELECT t3.board_id FROM ").append( brdVO.getMemoTbl() ).append(" t3").toString());
				sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
	    	}			
			// The full search fragment and the category fragment join the second count here, after
			// the approval and reply/memo filters.
			sb.append( new StringBuilder(bsForm.getSrchQuery()).append(bsForm.getCateQuery()).toString() );
	    	if("D".equals( brdVO.getMergeType() )){ // 자료실(히트이상 글)
				sb.append( new StringBuilder(" AND t1.bltn_read_cnt >= ").append( brdVO.getRaiseCnt() ).toString() );
	    	}
	    	if( "E".equals( brdVO.getMergeType() )||"Y".equals( brdVO.getListImageYn() ) ){ // 이미지 첨부 있는것만 보기
				sb.append( " AND t4.atch_type = 'I'" );
	    	}
	    	if( "F".equals( brdVO.getMergeType() )){ // 동영상 첨부 있는것만 보기
				sb.append( " AND t4.atch_type = 'M'" );
	    	}
			if ( !( secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete() || secPmsnVO.getAbleList()) && secPmsnVO.getAbleBunchList()){
				// 일괄글쓰기 권한만 있는 경우(List를 읽을 권한이 없으면), 본인이 작성한 원글(bltn_gq=0)이 있는 글만 출력
				sb.append( new StringBuilder(" AND EXISTS (SELECT 'X' FROM ").append( brdVO.getBltnTbl() ).append(" t12").toString() );
				sb.append( " WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id='").append( secPmsnVO.getLoginId() ).append("')");
			}	  	    			
			pstmt2 = conn.prepareStatement( sb.toString().replace( "#loginId#", new StringBuilder("'").append( escapeLiteral( secPmsnVO.getLoginId() ) ).append("'").toString() ) );
			bindParams( pstmt2, params );
			logger.info( new StringBuilder("today BEG=[").append(System.currentTimeMillis()).append("]").toString() );
			// pstmt1, prepared earlier, runs only now on this path, giving newBltns; pstmt2
			// follows with the full count that drives paging.
			result1 = pstmt1.executeQuery();
			result1.next();
			bsForm.setNewBltns( result1.getInt(1) );
			logger.info( new StringBuilder("today END=[").append(System.currentTimeMillis()).append("]").toString() );
			logger.info( new StringBuilder("count BEG=[").append(System.currentTimeMillis()).append("]").toString() );
			result2 = pstmt2.executeQuery();
			result2.next();
			totalRecs = result2.getInt(1);
			logger.info( new StringBuilder("count END=[").append(System.currentTimeMillis()).append("]").toString() );
			// Zero rows give zero pages; 41 rows at pageScale 20 give remain 1 and 3 pages. A
			// pageScale of 0 makes the modulo throw ArithmeticException, which the catch reports
			// as mm.error.sql.problem.
			remain = totalRecs % pageScale;
			totalPage = (remain==0)? totalRecs/pageScale : totalRecs/pageScale+1;
			bsForm.setTotalBltns( totalRecs );
			bsForm.setTotalPage( totalPage );
			bsForm.setCmpBrdId( brdVO.getBoardId() );
		} catch (Exception e) {
			logger.error( "BoardDAO.getBoardStatus", e );
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(result1);
			close(result2);
			close(pstmt1);
			close(pstmt2);
		}
		logger.info( "END::BoardDAO.getBoardStatus()");
		return bsForm;
	}

	/**
	 * Binds every value as a string, list index i at position i+1, so the list order must equal
	 * the order of "?" markers in the prepared text; an empty list binds nothing.
	 */
	private void bindParams( PreparedStatement pstmt, List<String> params ) throws SQLException {
		for (int i = 0; i < params.size(); i++) {
			pstmt.setString( i + 1, params.get(i) );
		}
	}


	/** 공통 로그 관리 유틸리티 */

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
			
			// Logged-in users first resolve their principal id from the user-type principal whose
			// short_path equals the login ID.
			if(secPmsnVO.getIsLogin()) {

				// prinId stays 0 when no such principal exists; the query below then matches only
				// principal 0 rows and the group-type principal rows, as for a user with no
				// memberships.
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
				sb.setLength(0);

				// A child board qualifies when one of its permission rows (res_type 5, 50 or 51,
				// res_url in the child list) belongs to this user, to principal 0, to any group,
				// role or grade the user holds directly or through a group or role, or to a 'g'
				// principal whose short_path ends in 'B'. prinId is a long, so it is written as
				// plain digits.
				sb.append("SELECT b.board_rid FROM security_permission a");
				sb.append("  JOIN board b ON b.board_rid=a.res_url");
				sb.append(" WHERE a.res_type IN (5, 50, 51)");
				sb.append(" AND a.res_url IN (");
				sb.append(brdVO.getChildListInStr());
				sb.append(")");
				sb.append(" AND (a.principal_id="+prinId +" OR a.principal_id=0 OR a.principal_id IN (");
				sb.append(" SELECT group_id FROM security_user_group WHERE user_id="+prinId);
				sb.append(" UNION SELECT role_id FROM security_user_role WHERE user_id="+prinId);
				sb.append(" UNION SELECT grade_id FROM security_grade_user WHERE user_id="+prinId);
				sb.append(" UNION SELECT grade_id FROM security_grade_group WHERE group_id IN (SELECT group_id FROM security_user_group WHERE user_id="+prinId+")");
				sb.append(" UNION SELECT grade_id FROM security_grade_role WHERE role_id IN (SELECT role_id FROM security_user_role WHERE user_id="+prinId+")");
				sb.append(" )");
				sb.append(" OR a.principal_id IN (");
				sb.append(" SELECT principal_id FROM security_principal WHERE principal_type='g' AND SUBSTRING(short_path,LEN(short_path),1) = 'B'");
				sb.append(" )");		
				sb.append(" )");	
				// CONVERT to INT followed by "& 2" tests the bit with value 2: a mask of 6 passes,
				// 5 does not. The board must also be active and of a type other than 'F'.
				sb.append(" AND (CONVERT(INT,a.action_mask) & 2) = 2");
				sb.append(" AND b.board_active='Y' AND b.board_type!='F'");
				
				pstmt = conn.prepareStatement(sb.toString());
				rslt = pstmt.executeQuery();
				
				// Each board_rid is appended with a leading comma and quoted; a board granted by
				// several matching rows appears several times, since the query has no DISTINCT.
				while(rslt.next()) {
					boardIdInStr += "," + quoteLiteral(rslt.getString(1));
				}
				
				// Dropping the first character removes the leading comma: ",'b1','b2'" becomes
				// "'b1','b2'". No rows leave the empty string.
				if(boardIdInStr.length() > 0) {
					boardIdInStr = boardIdInStr.substring(1);
				}
				
			} else {

				// Visitors get only boards with a res_type 50 permission row held by principal 0
				// or by a 'g' principal whose short_path ends in 'A', under the same bit, active
				// and type tests.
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

			// The empty string means no readable child board; getBoardStatus and getBltnListSql
			// replace it with the quoted board_rid.
			return boardIdInStr;
		} catch (Exception e) {
			this.logger.error("BoardDAO.getListBoardInStr()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			this.close(rslt);
			this.close(pstmt);
		}
	}

	/**
	 * Wraps a value in single quotes and doubles any quote inside, so ab'c becomes 'ab''c'. A null
	 * value yields the text 'null', which SQL reads as a string literal, not as NULL.
	 */
	private static String quoteLiteral(String value) {
		if (value == null) {
			return "'null'";
		}
		return "'" + value.replace("'", "''") + "'";
	}

/**
 * MS SQL 용 질의문을 작성하기 위한 class
 * 
 */

    /**
     * 설명 : 글 목록 sql 질의문자열 return
     * 
     */
    @Override
    public String getBltnListSql(String flag, BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO,
            ConnectionContext connCtxt) throws BaseException {

        // Returns the paging query text for the list: an inner SELECT numbers matching rows with
        // ROW_NUMBER under TOP(ernum), and an outer SELECT keeps rnum between srnum and ernum.
        // Only board_id and bltn_no come back, plus display fields for flag "READ" and file_seq
        // for image lists; getBltnList prepares the text and fetches details per row. Any
        // exception while building becomes mm.error.sql.problem.
        logger.info("BEGIN::BoardDAO.getBltnListSql()");

        StringBuffer sb = new StringBuffer();
        try {

            boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");

            // Fills the form's search fragments used further down.
            bsForm = getSrchQuery(bsForm, brdVO, secPmsnVO);

            String boardIdInStr = null;
            // Same board-list rule as getBoardStatus: null for merge type "A", the whole child
            // list for administrators and sysops, otherwise getListBoardInStr, with an empty
            // result replaced by the quoted board_rid.
            if (!"A".equals(brdVO.getMergeType())) {
                if (!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop())
                    boardIdInStr = getListBoardInStr(brdVO, secPmsnVO, connCtxt);
                else
                    boardIdInStr = brdVO.getChildListInStr();
            }

            if (boardIdInStr != null && "".equals(boardIdInStr))
                boardIdInStr = quoteLiteral(brdVO.getBoardRid());

            int srnum = 0;
            int ernum = 0;
            // pageScale follows the same rule as the count. Page 1 always starts at row 1; page 3
            // with pageScale 10 gives srnum 3*10-10+1 = 21 and ernum 30.
            int pageScale = brdVO.getListSetCnt();
            if (bsForm.getPageSize() > 0)
                pageScale = bsForm.getPageSize();

            srnum = bsForm.getPage() == 1 ? 1 : (bsForm.getPage() * pageScale) - pageScale + 1;
            ernum = srnum + pageScale - 1;

            // Scope "A" takes rows 1 to totalBltns, so getBoardStatus must already have put the
            // total on the form. Scope "P" reads numeric page bounds: pageBgn 2 and pageEnd 4 with
            // pageScale 10 give rows 11 to 40; a bound that is empty or not numeric keeps the
            // value computed above.
            if (!ValidateUtil.isEmpty(bsForm.getScopeType())) {
                if ("A".equals(bsForm.getScopeType())) {
                    srnum = 1;
                    ernum = bsForm.getTotalBltns();
                } else if ("P".equals(bsForm.getScopeType())) {
                    if (!ValidateUtil.isEmpty(bsForm.getPageBgn()) && ValidateUtil.validateNumber(bsForm.getPageBgn())) {
                        int pageBgn = Integer.parseInt(bsForm.getPageBgn());
                        srnum = pageBgn == 1 ? 1 : pageBgn*pageScale -pageScale +1;
                    }

                    if (!ValidateUtil.isEmpty(bsForm.getPageEnd()) && ValidateUtil.validateNumber(bsForm.getPageEnd())) {
                        int pageEnd = Integer.parseInt(bsForm.getPageEnd());
                        ernum = pageEnd*pageScale;
                    }
                }
            }

            // feed의 경우에는 전체 리스트를 조회
            if("FEED".equals(bsForm.getView()) ) {
                // A feed view always reads rows 1 to totalBltns, overriding any scope, which again
                // needs the total from getBoardStatus.
                srnum = 1;
                ernum = bsForm.getTotalBltns();
            }

            // Flag "READ" widens the window by one row on each side, except below row 1: page 1
            // with pageScale 10 reads rows 1 to 11, page 2 reads 10 to 21. A READ window therefore
            // holds pageScale+2 rows, or pageScale+1 on page 1, the sizes getBulletins tests
            // before moving to the next page.
            if("READ".equals(flag)) {
                if(srnum > 1) srnum--;
                ernum++;
            }

            // Approvers on approval boards see 'N' rows before 'Y' rows, since the permit flag
            // sorts first in ascending order; everyone then gets bltn_gn descending and bltn_gq
            // descending, which puts raised notice groups first and each reply under the row it
            // answers, as bltnReply numbers them.
            String indexStr = "";
            if ("Y".equals(brdVO.getPermitYn()) && secPmsnVO.getAblePermit())
                indexStr = "ORDER BY t1.bltn_permit_yn, t1.bltn_gn DESC, t1.bltn_gq DESC";
            else
                indexStr = "ORDER BY t1.bltn_gn DESC, t1.bltn_gq DESC";
            
            // ### 질의문 select list
            sb.append("SELECT r1.board_id, r1.bltn_no");
            // The outer select may name only columns the inner select provides; both lists add the
            // READ columns and file_seq under the same conditions, so they must change together.
            if("READ".equals(flag))
                sb.append(", r1.del_flag, r1.user_nick, r1.bltn_subj, r1.reg_datim, r1.upd_datim");

            // 첨부파일이미지 merge 또는 섬네일인 경우
            if("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn()))
                sb.append(", r1.file_seq");

            sb.append(" FROM ");
            // TOP(ernum) lets SQL Server stop once ernum rows are numbered; the outer BETWEEN then
            // drops the rows before srnum.
            sb.append("( SELECT TOP(" + ernum + ") ROW_NUMBER() OVER(" + indexStr + ") AS rnum, t1.board_id, t1.bltn_no");

            if("READ".equals(flag))
                sb.append(", t1.del_flag, t1.user_nick, t1.bltn_subj, t1.reg_datim, t1.upd_datim");

            // 첨부파일이미지 merge 또는 섬네일인 경우
            if("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn()))
                sb.append(", t4.file_seq");
            
            // ### 질의문 from list. table, alias base : t1
            sb.append(" FROM " + brdVO.getBltnTbl() + " t1");
            
            // ### join table where
            boolean bltnFileJoinAlready = false;
            // The file table is joined for merge types "E" and "F" and image lists because their
            // atch_type filters and file_seq need alias t4; the flag keeps an "Atch" search from
            // joining it again.
            if ("E".equals(brdVO.getMergeType()) || "F".equals(brdVO.getMergeType())
                    || "Y".equals(brdVO.getListImageYn())) {
                bltnFileJoinAlready = true;
                sb.append(" LEFT OUTER JOIN " + brdVO.getFileTbl() + " t4");
                sb.append(" ON t4.board_id=t1.board_id");
                sb.append(" AND t4.bltn_no=t1.bltn_no");
            }
            
            // ### search join table where
            if (bsForm.getSrchQuery().length() > 0 || !StringUtil.isEmpty(bsForm.getSortColumn())) {
                
                // The search type, the four numbered types and the sort column are joined into one
                // comma list for getKeys, so a join is added for a field used by any of them or by
                // sorting; a null part is written as "null", which matches none of the key tests.
                String srchType = new StringBuilder(String.valueOf(bsForm.getSrchType())).append(",").append(bsForm.getSrchType1())
                        .append(",").append(bsForm.getSrchType2()).append(",").append(bsForm.getSrchType3())
                        .append(",").append(bsForm.getSrchType4()).append(",").append(bsForm.getSortColumn()).toString();

                String[] keys = getKeys(srchType);

                for (int i = 0; i < keys.length; i++) {
                    if ("Atch".equals(keys[i]) && !bltnFileJoinAlready) {
                        sb.append(" LEFT OUTER JOIN " + brdVO.getFileTbl() + " t4");
                        sb.append(" ON t4.board_id=t1.board_id");
                        sb.append(" AND t4.bltn_no=t1.bltn_no");
                    }

                    if ("Cntt".equals(keys[i])) {
                        sb.append(" LEFT OUTER JOIN " + brdVO.getCnttTbl() + " t6");
                        sb.append(" ON t6.board_id=t1.board_id");
                        sb.append(" AND t6.bltn_no=t1.bltn_no");
                    }

                    if (keys[i].startsWith("Ext")) {
                        sb.append(" LEFT OUTER JOIN " + brdVO.getBltnExtnMapper().getBltnExtnTblNm() + " t7");
                        sb.append(" ON t7.board_id=t1.board_id");
                        sb.append(" AND t7.bltn_no=t1.bltn_no");
                    }
                }
            }

            // ### board_id where
            if (boardIdInStr != null) {
                // H 유형 병합인 경우 조건이 다르다.
                if (secPmsnVO.getIsLogin() && "H".equals(brdVO.getMergeType())) {
                    // Merge type "H" with a logged-in user: only the boards SecurityMngr returns
                    // for this user and only rows with bltn_gq 0.
                    sb.append(" WHERE t1.board_id");
                    sb.append(new StringBuilder(" IN ( ")
                            .append(SecurityMngr.getInst().getToMeBoardListInStr(boardIdInStr, secPmsnVO.getLoginInfo()))
                            .append(" )").toString());
                    sb.append(" AND t1.bltn_gq=0");
                } // Wall 게시 인 경우는 사용자별 조건이다. 
                else if ("G".equals(brdVO.getMergeType())) {
                    // Wall boards: without a wall user a logged-in viewer gets only their own
                    // rows; with one, that user id is escaped into the literal.
                    if (ValidateUtil.isEmpty(bsForm.getWallUserId())) {
                        sb.append(" WHERE t1.board_id IN (" + boardIdInStr + ")");
                        if (secPmsnVO.getIsLogin()) {
                            sb.append(" AND t1.user_id='" + secPmsnVO.getLoginId() + "'");
                        }
                    } else {
                        sb.append(" WHERE t1.board_id IN (" + boardIdInStr + ")");
                        sb.append(" AND t1.user_id='" + escapeLiteral(bsForm.getWallUserId()) + "'");
                    }
                } else {
                    sb.append(" WHERE t1.board_id IN (" + boardIdInStr + ")");
                }

                // Notice groups carry bltn_gn raised past 9000000000, so this bound hides them
                // when the board does not show notices.
                if ("N".equals(brdVO.getNoticeYn()))
                    sb.append(" AND t1.bltn_gn < 9000000000");
            } else {
                // Merge type "A" lists only the board's own board_rid.
                sb.append(" WHERE t1.board_id='" + brdVO.getBoardRid() + "'");
            }
            
            // ### bltn_gid
            if ("D".equals(brdVO.getBoardType()))
                sb.append(" AND ").append(bsForm.getBltnGidSql());
            else
                sb.append(" AND t1.bltn_gid = 'EB'");

            if ("Y".equals(brdVO.getListOrgYn()))
                sb.append(" AND t1.bltn_gq = 0");

            // Same deletion rule as getBoardStatus, except the login ID is written directly as an
            // escaped literal instead of through a marker.
            if (("Y".equals(brdVO.getDelFlagYn()) || !"A".equals(brdVO.getMergeType())) 
                    && !"A".equals(bsForm.getSrchDelFlag())) {
                if (!StringUtil.isEmpty(bsForm.getSrchDelFlag())
                        && (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop())) {
                    sb.append(" AND t1.del_flag = '" + escapeLiteral(bsForm.getSrchDelFlag()) + "' ");
                } else if (secPmsnVO.getIsLogin())
                    sb.append(" AND ( t1.del_flag != 'Y' OR (t1.del_flag='T' AND t1.user_id='" + escapeLiteral(secPmsnVO.getLoginId()) + "'))");
                else
                    sb.append(" AND t1.del_flag != 'Y' ");
            }

            // ### access setting
            if ("Y".equals(brdVO.getAccSetYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop()
                    && !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin()) {

                // Per-bulletin access filter identical to getBoardStatus: own rows, rows whose
                // rights entries let one of the user's principals list them, or rows with no
                // rights entries at all; the parenthesis opened here closes after those branches.
                sb.append(" AND ( t1.user_id='" + secPmsnVO.getLoginId() + "'");

                if (isBltnPrinMode) {

                    String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo());
                    if(prinInStr.length() > 0){
                        sb.append(" OR");
                        sb.append(" (");
                        sb.append(" EXISTS ( SELECT board_id FROM bltn_prin t5");
                        sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
                        sb.append(" AND t5.prin_id IN (" + prinInStr + ") AND t5.able_list = 'Y'");
                        sb.append(" )");
                        sb.append(" )");
                    }
                    sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_prin t8 WHERE t8.board_id=t1.board_id AND t8.bltn_no=t1.bltn_no ))");
                } else {

                    String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(),
                            "Y".equals(brdVO.getGrdAuthYn()));
                    if(prinInStr.length() > 0){
                        sb.append(" OR");
                        sb.append(" (");
                        sb.append(" EXISTS ( SELECT board_id FROM bltn_auth t5");
                        sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
                        sb.append(" AND t5.prin_id IN (" + prinInStr + ") AND t5.bltn_list = 'Y'");
                        sb.append(" )");
                        sb.append(" )");
                    }
                    sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_auth t8 WHERE t8.board_id=t1.board_id AND t8.bltn_no=t1.bltn_no ))");
                }
                sb.append(" )");
            }
            
            // ### Feed인 경우 필터링
            if ("FEED".equals(bsForm.getView())) {

                // A feed read in full with a date bound adds one branch per chosen activity
                // comparing yyyymmdd text with quoted literals passed through escapeLiteral.
                // Presence is tested on the *RegOrg values while the literals come from
                // getSrchBgnReg and getSrchEndReg.
                if ("Y".equals(bsForm.getFAllYn()) && (!ValidateUtil.isEmpty(bsForm.getSrchBgnRegOrg()) 
                        || !ValidateUtil.isEmpty(bsForm.getSrchEndRegOrg()))) {
                    
                    boolean beBgn = !ValidateUtil.isEmpty(bsForm.getSrchBgnRegOrg()) ;
                    boolean beEnd = !ValidateUtil.isEmpty(bsForm.getSrchEndRegOrg()) ;
                    boolean existFeed = false;
                    
                    if (!ValidateUtil.isEmpty(bsForm.getFeed()) && bsForm.getFeed().lastIndexOf("Y") > 0)
                        sb.append(" AND (");

                    if ("Y".equals(bsForm.getFRegYn())) {
                        existFeed = true;
                        sb.append(" (");
                        if(beBgn)
                            sb.append(" CONVERT(VARCHAR(8),t1.reg_datim,112) >= '" + escapeLiteral(bsForm.getSrchBgnReg()) + "'");
                        if(beEnd)
                            sb.append((beBgn ? " AND":"") + " CONVERT(VARCHAR(8),t1.reg_datim,112) <= '" + escapeLiteral(bsForm.getSrchEndReg()) + "'");
                        sb.append(" )");
                    }

                    if ("Y".equals(bsForm.getFUpdYn())) {
                        if(existFeed)
                            sb.append(" OR");
                        existFeed = true;
                        sb.append(" (");
                        if(beBgn)
                            sb.append(" CONVERT(VARCHAR(8),t1.upd_datim,112) >= '" + escapeLiteral(bsForm.getSrchBgnReg()) + "'");
                        if(beEnd)
                            sb.append((beBgn ? " AND":"") + " CONVERT(VARCHAR(8),t1.upd_datim,112) <= '" + escapeLiteral(bsForm.getSrchEndReg()) + "'");
                        sb.append(" )");
                    }

                    if ("Y".equals(bsForm.getFReplyYn())) {
                        if(existFeed)
                            sb.append(" OR");
                        existFeed = true;
                        sb.append(" (EXISTS (SELECT t9.board_id FROM " + brdVO.getBltnTbl() + " t9");
                        sb.append(" WHERE t9.board_id=t1.board_id AND t9.bltn_gn=t1.bltn_gn AND t9.bltn_gq<0");
                        if(beBgn)
                            sb.append(" AND CONVERT(VARCHAR(8),t9.upd_datim,112) >= '" + escapeLiteral(bsForm.getSrchBgnReg()) + "'");
                        if(beEnd)
                            sb.append(" AND CONVERT(VARCHAR(8),t9.upd_datim,112) <= '" + escapeLiteral(bsForm.getSrchEndReg()) + "'");
                        sb.append(" )");
                    }

                    if ("Y".equals(bsForm.getFMemoYn())) {
                        if(existFeed)
                            sb.append(" OR");
                        existFeed = true;
                        sb.append(" (EXISTS (SELECT t10.board_id FROM " + brdVO.getMemoTbl() + " t10");
                        sb.append(" WHERE t10.board_id=t1.board_id AND t10.bltn_no=t1.bltn_no");
                        if(beBgn)
                            sb.append(" AND CONVERT(VARCHAR(8),t10.upd_datim,112) >= '" + escapeLiteral(bsForm.getSrchBgnReg()) + "'");
                        if(beEnd)
                            sb.append(" AND CONVERT(VARCHAR(8),t10.upd_datim,112) <= '" + escapeLiteral(bsForm.getSrchEndReg()) + "'");
                        sb.append(" )");
                    }

                    if (!ValidateUtil.isEmpty(bsForm.getFeed()) && bsForm.getFeed().lastIndexOf("Y") > 0)
                        sb.append(" )");
                } else if("N".equals(bsForm.getFAllYn())){

                    // Feed with fAllYn "N" uses the same newTerm-hour windows as the recent count
                    // in getBoardStatus, so the list matches that count; any other fAllYn value
                    // adds no feed filter.
                    boolean existFeed = false;

                    if (!ValidateUtil.isEmpty(bsForm.getFeed()) && bsForm.getFeed().lastIndexOf("Y") > 0)
                        sb.append(" AND (");

                    if ("Y".equals(bsForm.getFRegYn())) {
                        existFeed = true;
                        sb.append(" t1.reg_datim >= DATEADD(hh,-" + brdVO.getNewTerm() + ",GETDATE()) ");
                    }

                    if ("Y".equals(bsForm.getFUpdYn())) {
                        if (existFeed)
                            sb.append(" OR");
                        existFeed = true;
                        sb.append(" t1.upd_datim >= DATEADD(hh,-" + brdVO.getNewTerm() + ",GETDATE()) ");
                    }

                    if ("Y".equals(bsForm.getFReplyYn())) {
                        if (existFeed)
                            sb.append(" OR");
                        existFeed = true;
                        sb.append(" EXISTS (SELECT t9.board_id FROM " + brdVO.getBltnTbl() + " t9");
                        sb.append(" WHERE t9.board_id=t1.board_id AND t9.bltn_gn=t1.bltn_gn AND t9.bltn_gq<0 AND t9.upd_datim >= DATEADD(hh,-"
                                    + brdVO.getNewTerm() + ",GETDATE()))");
                    }

                    if ("Y".equals(bsForm.getFMemoYn())) {
                        if (existFeed)
                            sb.append(" OR");
                        existFeed = true;
                        sb.append(" EXISTS (SELECT t10.board_id FROM " + brdVO.getMemoTbl() + " t10");
                        sb.append(" WHERE t10.board_id=t1.board_id AND t10.bltn_no=t1.bltn_no AND t10.upd_datim >= DATEADD(hh,-"
                                        + brdVO.getNewTerm() + ",GETDATE()))");
                    }

                    if (!ValidateUtil.isEmpty(bsForm.getFeed()) && bsForm.getFeed().lastIndexOf("Y") > 0)
                        sb.append(" )");
                }
            }

            // ### 공지 기간 조건
            if ("Y".equals(brdVO.getNoticeYn()) && "Y".equals(brdVO.getTermYn()) && !secPmsnVO.getIsAdmin()
                    && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()) {
                // On boards that show notices and use posting terms, non-privileged viewers see
                // rows with bltn_top_tag 'N' freely and 'Y' or 'T' rows only while today lies
                // within their begin and end dates; a NULL date leaves that side open.
                sb.append(" AND (t1.bltn_top_tag = 'N'");
                sb.append(" OR ((t1.bltn_top_tag = 'Y' OR t1.bltn_top_tag = 'T')");
                sb.append(
                        " AND (t1.bltn_bgn_ymd is NULL OR CONVERT(VARCHAR(8),t1.bltn_bgn_ymd,112) <= CONVERT(VARCHAR(8),GETDATE(),112))");
                sb.append(
                        " AND (t1.bltn_end_ymd is NULL OR CONVERT(VARCHAR(8),t1.bltn_end_ymd,112) >= CONVERT(VARCHAR(8),GETDATE(),112))");
                sb.append(")");
                sb.append(")");
            }

            // Posting-term filter, identical to the second count in getBoardStatus, so list rows
            // and totals agree.
            if ("Y".equals(brdVO.getTermYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop()
                    && !secPmsnVO.getAbleDelete()) {

                // For login ID u1 this is " OR t1.user_id='u1' ", placed inside each term test so
                // an author keeps seeing their own rows; visitors get the empty string.
                String itsMyBltn = secPmsnVO.getIsLogin() ? " OR t1.user_id='" + secPmsnVO.getLoginId() + "' " : "";

                if ("A".equals(brdVO.getTermFlag())) {
                    sb.append(" AND ( t1.bltn_bgn_ymd is NULL " + itsMyBltn
                            + " OR CONVERT(VARCHAR(8),t1.bltn_bgn_ymd,112) <= CONVERT(VARCHAR(8),GETDATE(),112))");
                    sb.append(" AND ( t1.bltn_end_ymd is NULL " + itsMyBltn
                            + " OR CONVERT(VARCHAR(8),t1.bltn_end_ymd,112) >= CONVERT(VARCHAR(8),GETDATE(),112))");
                } else if ("B".equals(brdVO.getTermFlag())) {
                    sb.append(" AND ( t1.bltn_end_ymd is NULL " + itsMyBltn
                            + " OR CONVERT(VARCHAR(8),t1.bltn_end_ymd,112) >= CONVERT(VARCHAR(8),GETDATE(),112))");
                } else if ("C".equals(brdVO.getTermFlag())) {
                    sb.append(" AND ( t1.bltn_bgn_ymd is NULL " + itsMyBltn
                            + " OR CONVERT(VARCHAR(14),t1.bltn_bgn_ymd,112) <= CONVERT(VARCHAR(14),GETDATE(),112))");
                } else if ("D".equals(brdVO.getTermFlag())) {
                    sb.append(" AND ( t1.bltn_bgn_ymd is NULL " + itsMyBltn
                            + " OR CONVERT(VARCHAR(8),t1.bltn_bgn_ymd,112) > CONVERT(VARCHAR(8),GETDATE(),112)");
                    sb.append(" OR t1.bltn_end_ymd is NULL " + itsMyBltn
                            + " OR CONVERT(VARCHAR(8),t1.bltn_end_ymd,112) < CONVERT(VARCHAR(8),GETDATE(),112)");
                    sb.append(" )");
                }
            }
            
            // On approval boards, users who cannot approve see approved rows and, when logged in,
            // their own unapproved ones.
            if ("Y".equals(brdVO.getPermitYn()) && !secPmsnVO.getAblePermit()) {
                sb.append(" AND ( t1.bltn_permit_yn='Y'");
                if (secPmsnVO.getIsLogin())
                    sb.append(" OR (t1.bltn_permit_yn='N' AND t1.user_id='" + secPmsnVO.getLoginId() + "')");
                sb.append(")");
            }

            // Reply and memo existence filters, the same tests as in getSrchQuery and
            // getBoardStatus.
            if ("Y".equals(bsForm.getOnlyReplYn())) {
                sb.append(" AND EXISTS (SELECT t2.board_id FROM " + brdVO.getBltnTbl() + " t2");
                sb.append(" WHERE t2.board_id=t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0");
                sb.append(")");
            }

            if ("N".equals(bsForm.getOnlyReplYn())) {
                sb.append(" AND NOT EXISTS (SELECT t2.board_id FROM " + brdVO.getBltnTbl() + " t2");
                sb.append(" WHERE t2.board_id= t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0");
                sb.append(")");
            }

            if ("Y".equals(bsForm.getOnlyMemoYn())) {
                sb.append(" AND EXISTS (SELECT t3.board_id FROM " + brdVO.getMemoTbl() + " t3");
                sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no");
                sb.append(")");
            }

            if ("N".equals(bsForm.getOnlyMemoYn())) {
                sb.append(" AND NOT EXISTS (SELECT t3.board_id FROM " + brdVO.getMemoTbl() + " t3");
                sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no");
                sb.append(")");
            }

            //관리자가 아니면 자신의 글이거나 memo_seq 0 인 메모가 없는 글만 출력
            if ("Y".equals(brdVO.getBltnBadYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop()) {

                // On boards with bad-post reports, non-administrators lose rows that have a
                // bltn_memo row with memo_seq 0, the row bltnMemoIns writes for command
                // "BAD-BLTN"; logged-in authors still see their own such rows.
                if (secPmsnVO.getIsLogin()) {
                    sb.append(" AND ( t1.user_id='" + secPmsnVO.getLoginId() + "'");
                    sb.append(" OR");
                    sb.append(" \t(");
                    sb.append(" not exists (select board_id, bltn_no from bltn_memo t9 where t1.board_id = t9.board_id and t1.bltn_no = t9.bltn_no and t9.memo_seq = 0 ) ");
                    sb.append(" \t)");
                    sb.append(" )");
                }
                else {
                    sb.append(" AND ( ");
                    sb.append(" not exists (select board_id, bltn_no from bltn_memo t9 where t1.board_id = t9.board_id and t1.bltn_no = t9.bltn_no and t9.memo_seq = 0 ) ");
                    sb.append(" )");
                }
            }

            // The full search fragment and category fragment come after the fixed filters, as in
            // the second count of getBoardStatus.
            sb.append(bsForm.getSrchQuery() + bsForm.getCateQuery());

            // Merge type "C" lists only rows registered within the last newTerm hours, matching
            // the count that getBoardStatus returns early for that type.
            if ("C".equals(brdVO.getMergeType()))
                sb.append(" AND t1.reg_datim >= DATEADD(hh,-" + brdVO.getNewTerm() + ",GETDATE())");

            // Merge type "D" lists rows read at least raiseCnt times; "E", image lists and "F"
            // need the t4 attachment type used in the count.
            if ("D".equals(brdVO.getMergeType()))
                sb.append(" AND t1.bltn_read_cnt >= " + brdVO.getRaiseCnt());

            if ("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn()))
                sb.append(" AND t4.atch_type = 'I'");

            if ("F".equals(brdVO.getMergeType()))
                sb.append(" AND t4.atch_type = 'M'");

            // Users with only the bunch listing right see groups whose bltn_gq 0 row they wrote.
            if (!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()
                    && !secPmsnVO.getAbleList() && secPmsnVO.getAbleBunchList())
                sb.append(" AND EXISTS (SELECT 'X' FROM " + brdVO.getBltnTbl()
                        + " t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id='"
                        + secPmsnVO.getLoginId() + "')");
            
            // ### rownum
            sb.append(" ) r1 WHERE r1.rnum BETWEEN " + srnum + " AND " + ernum);

        } catch (Exception e) {
            // Errors are logged with the cause and reported as mm.error.sql.problem; the generated
            // text is logged only when building succeeds.
            logger.error("BoardDAO.getBltnListSql()()", e);
            throw new BaseException("mm.error.sql.problem");
        }

        logger.info("list=[["+ sb.toString() +"]]");
        logger.info("END::BoardDAO.getBltnListSql()");

        return sb.toString();
    }

    /**
     * Doubles single quotes for use inside a SQL literal; null stays null, and string
     * concatenation then writes it as the four letters null between the quotes.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

	
	/**
	 * Get List Info.
	 */
	@Override
	public List getBltnList(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO, String userIp, ConnectionContext connCtxt)
			throws BaseException {

		// Returns one BulletinVO per row of the page chosen by getBltnListSql: the paging query
		// supplies board_id and bltn_no, and for each row a detail statement, plus an attachment
		// statement when needed, fills the VO. Poll boards (type "b") are handed to
		// getBltnPollList before anything is prepared. getBoardStatus must run first, since
		// totalBltns drives the row numbers.
		logger.info("BEGIN::BoardDAO.getBltnList()");
		
		Connection	conn = null;

		PreparedStatement pstmt = null ;
		PreparedStatement rowPstmt = null ;
		PreparedStatement atchPstmt = null ;

		PreparedStatement	pollPstmt = null;
		PreparedStatement	pollRsltPstmt = null;

		ResultSet	rslt = null ;
		ResultSet	rowRslt = null ;
		ResultSet	atchRslt = null ;
		
		ResultSet	pollRslt = null;
		ResultSet	pollRsltRslt = null;

		ArrayList bltnList = new ArrayList();

		BulletinVO bltnVO = null;
		BltnFileVO		bltnFileVO;
		BltnExtnVO bltnExtnVO = null;

		/**
		 * 10. 설   명 : 글몫록 조회 시 조회되는 열의 조건을 결정
		 */
		int idx = 0;
		StringBuffer sb = null ;

		// 특정 게시물 열벌 생성시 사용 변수
		int                 fileSeq = 0;

		// This return happens outside the try, so no statement of this method exists yet when the
		// poll list is produced.
		if ("b".equals(brdVO.getBoardType()))
			return getBltnPollList(bsForm, brdVO, secPmsnVO, userIp, connCtxt);

		try {
			conn = connCtxt.getConnection();

			boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");

			// SQL 문자열 리터럴에 넣기 위해 작은따옴표를 이스케이프한 로그인 ID
			String loginIdSql = String.valueOf(secPmsnVO.getLoginId()).replace("'", "''");

			// Flag "LIST" gives the plain page window, without the extra neighbour rows of "READ".
			pstmt = conn.prepareStatement(
						this.getBltnListSql("LIST", bsForm, brdVO, secPmsnVO
											, connCtxt).toString());

			/**
			 * 해당 게시물 열벌 정보 조회하기
			 */
			sb = new StringBuffer();
			// The detail statement selects one bulletin through the two "?" markers at the end of
			// its WHERE clause; a "?" in the select list (file_seq for image lists) comes before
			// them, which fixes the bind order used in the loop.
			sb.append("SELECT t1.bltn_gid, t1.bltn_gn, t1.bltn_gq, t1.bltn_lev, t1.del_flag,");
			if ("Y".equals(brdVO.getCateYn())) {
				sb.append(" t1.cate_id, t2.cate_nm,");
			}

			sb.append(" t1.user_id, t1.user_nick, t1.bltn_read_cnt,")
				.append(" t1.bltn_reply_cnt, t1.bltn_memo_cnt, t1.bltn_file_cnt, t1.bltn_top_tag, t1.bltn_best_level, t1.bltn_secret_yn,")
				.append(" t1.bltn_permit_yn, t1.bet_pnt, t1.bltn_icon, t1.bltn_bgn_ymd, t1.bltn_end_ymd, t1.sub_board_id, t1.bltn_subj, t1.reg_datim, t1.upd_datim,");

			if ("Y".equals(brdVO.getListCnttYn())
				|| !ValidateUtil.isEmpty(bsForm.getScopeType())
				|| "FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn())) {
				// The content table is joined as t4 only when content is shown in the list, a
				// scope is set, or a feed wants content; otherwise an empty placeholder column is
				// selected, and the loop reads bltn_cntt only under the same condition.
				sb.append(" t4.bltn_cntt bltn_cntt,");
			} else {
				sb.append(" '' bltnCntt,");
			}
			// 확장 필드 부분 추가
			if ("Y".equals(brdVO.getExtUseYn())) {
				// Only extension fields marked "Y" are selected, in list order and each followed
				// by a comma; the reflection code below walks the same list with the same test, so
				// names and values line up.
				List extList = brdVO.getBltnExtnPropList();
				for (Iterator it = extList.iterator(); it.hasNext();) {
					BltnExtnPropVO extVO = (BltnExtnPropVO) it.next();
					// 사용하는 필드만 가져옴.
					if ("Y".equals(extVO.getUseYn())) {
						sb.append(" t6.").append(extVO.getFldNm()).append(",");
					}
				}
			}

			// able_read is computed in SQL. With per-bulletin rights a subquery yields 'Y' when
			// the user wrote the row, when a rights row of theirs allows reading, or when no
			// rights rows exist, and NULL otherwise, which the loop treats as unreadable. A user
			// with only the bunch-read right additionally needs to have written the group's
			// bltn_gq 0 row.
			if ("Y".equals(brdVO.getAccSetYn())
				&& !secPmsnVO.getIsAdmin()
				&& !secPmsnVO.getIsSysop()
				&& !secPmsnVO.getAbleDelete()
				&& secPmsnVO.getIsLogin()) {

				String	prinInStr = "";

				sb.append(" (SELECT 'Y' FROM ").append(brdVO.getBltnTbl()).append(" t11");
				sb.append(" WHERE t11.board_id=t1.board_id AND t11.bltn_no=t1.bltn_no");
				sb.append(" AND ( t11.user_id='").append(loginIdSql).append("'");

				if (isBltnPrinMode) {
					prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo());
					if (prinInStr.length() > 0) {
						sb.append(" OR");
						sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_prin t5");
						sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
						sb.append(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.able_read = 'Y')");
						sb.append(" )");
					}
					sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_prin t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
				} else {
					prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
					if (prinInStr.length() > 0) {
						sb.append(" OR");
						sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_auth t5");
						sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
						sb.append(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.bltn_read = 'Y')");
						sb.append(" )");
					}
					sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_auth t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
				}
				sb.append(" )");

				if (!secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead()) {
					sb.append(" AND EXISTS (SELECT 'X' FROM ").append(brdVO.getBltnTbl());
					sb.append(" t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id='").append(loginIdSql).append("')");
				}

				sb.append(" )");

			} else {
				// Outside that case administrators, sysops and holders of delete or read rights
				// get 'Y'; a bunch-read-only user gets 'Y' for notices or for groups whose bltn_gq
				// 0 row they wrote and 'N' otherwise; everyone else also gets 'Y'.
				if (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete() || secPmsnVO.getAbleRead()) {
					sb.append(" 'Y'");
				} else if (secPmsnVO.getAbleBunchRead()) {
					sb.append(" CASE WHEN t1.bltn_top_tag <> 'N' OR (SELECT 'Y' FROM ").append(brdVO.getBltnTbl());
					sb.append(" t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id='").append(loginIdSql).append("' ) = 'Y' THEN 'Y' ELSE 'N' END ");
				} else {
					sb.append(" 'Y'");
				}
			}
			sb.append(" able_read,");

			// file_down is computed only for per-bulletin rights in bltn_auth mode with
			// attachments in the list, or for a feed that shows attachments; it is 'Y' for the
			// author, for a rights row of the user with file_down 'Y', or when no rights rows
			// exist. Otherwise an empty string is selected and the loop allows downloads.
			if (("Y".equals(brdVO.getAccSetYn())
					&& !isBltnPrinMode
					&& !secPmsnVO.getIsAdmin()
					&& !secPmsnVO.getIsSysop()
					&& !secPmsnVO.getAbleDelete()
					&& secPmsnVO.getIsLogin()
					&& "Y".equals(brdVO.getListAtchYn()))
					|| "FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getEAtchYn())) {

				String	prinInStr = "";

				sb.append(" (SELECT 'Y' FROM ").append(brdVO.getBltnTbl()).append(" t111");
				sb.append(" WHERE t111.board_id=t1.board_id AND t111.bltn_no=t1.bltn_no");
				sb.append(" AND ( t111.user_id='").append(loginIdSql).append("'");

				prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
				if (prinInStr.length() > 0) {
					sb.append(" OR");
					sb.append(" ( EXISTS ( SELECT t55.board_id FROM bltn_auth t55");
					sb.append(" WHERE t55.board_id=t1.board_id AND t55.bltn_no=t1.bltn_no");
					sb.append(" AND t55.prin_id IN (").append(prinInStr).append(") AND t55.file_down = 'Y')");
					sb.append(" )");
				}
				sb.append(" OR ( NOT EXISTS ( SELECT t551.board_id FROM bltn_auth t551 WHERE t551.board_id=t1.board_id AND t551.bltn_no=t1.bltn_no ))");
				sb.append(" )");

				sb.append(" )");
			} else {
				sb.append(" ''");
			}
			sb.append(" file_down,");

			// Recommendation counts come from eval_type 'R' rows with eval_pnt 1 and -1; logged-in
			// users also get their own eval_pnt, which getInt reads as 0 when they have not rated.
			if ("Y".equals(brdVO.getRcmdYn())) {
				sb.append(" (SELECT COUNT(t12.board_id)");
				sb.append("  FROM ").append(brdVO.getEvalTbl())
					.append(" t12");
				sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_no=t1.bltn_no AND t12.eval_type='R' AND t12.eval_pnt=1)");
				sb.append(" rcmd_up_cnt,");
				sb.append(" (SELECT COUNT(t13.board_id)");
				sb.append("  FROM ").append(brdVO.getEvalTbl())
					.append(" t13");
				sb.append(" WHERE t13.board_id=t1.board_id AND t13.bltn_no=t1.bltn_no AND t13.eval_type='R' AND t13.eval_pnt=-1)");
				sb.append(" rcmd_dn_cnt,");

				if (secPmsnVO.getIsLogin()) {
					sb.append(" (SELECT t14.eval_pnt FROM ").append(brdVO.getEvalTbl()).append(" t14");
					sb.append(" WHERE t14.board_id=t1.board_id AND t14.bltn_no=t1.bltn_no AND t14.eval_type='R' AND t14.eval_user_id='").append(loginIdSql).append("')");
					sb.append(" eval_pnt,");
				}
			}
			// Rating count, sum and average come from eval_type 'E' rows; the loop reads all three
			// with getInt.
			if ("Y".equals(brdVO.getEvalYn())) {
				sb.append(" (SELECT COUNT(t12.board_id)");
				sb.append("  FROM ").append(brdVO.getEvalTbl())
					.append(" t12");
				sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_no=t1.bltn_no AND t12.eval_type='E')");
				sb.append(" eval_cnt,");
				sb.append(" (SELECT SUM(eval_pnt)");
				sb.append("  FROM ").append(brdVO.getEvalTbl())
					.append(" t12");
				sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_no=t1.bltn_no AND t12.eval_type='E')");
				sb.append(" eval_sum,");
				sb.append(" (SELECT AVG(eval_pnt)");
				sb.append("  FROM ").append(brdVO.getEvalTbl())
					.append(" t12");
				sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_no=t1.bltn_no AND t12.eval_type='E')");
				sb.append(" eval_avg,");
			}
			// file_info is one text value "name^mask^size|" for a single file. Title thumbnails
			// take the first file by file_seq whose mask starts with 'T' or 'A'; image merges and
			// image lists take the file whose file_seq equals the value from the paging row, bound
			// as the first "?".
			if (!"E".equals(brdVO.getMergeType()) && !"Y".equals(brdVO.getListImageYn())) {
				if ("Y".equals(brdVO.getTtlThumbYn())) {
					sb.append(" (SELECT TOP(1) t3.file_nm+'^'+t3.file_mask+'^'+CONVERT(VARCHAR(12),t3.file_size)+'|'");
					sb.append(" FROM ").append(brdVO.getFileTbl()).append(" t3");
					sb.append(" WHERE t3.board_id=t1.board_id AND t3.bltn_no=t1.bltn_no AND ( t3.file_mask like 'T%' OR t3.file_mask like 'A%')");
					sb.append(" ORDER BY t3.board_id, t3.bltn_no, t3.file_seq)");
				} else {
					sb.append(" ' '");
				}
			} else {
				sb.append(" (SELECT TOP(1) t3.file_nm+'^'+t3.file_mask+'^'+CONVERT(VARCHAR(12),t3.file_size)+'|'");
				sb.append(" FROM ").append(brdVO.getFileTbl()).append(" t3");
				sb.append(" WHERE t3.board_id=t1.board_id AND t3.bltn_no=t1.bltn_no AND t3.file_seq=?");
				sb.append(" ORDER BY t3.board_id, t3.bltn_no, t3.file_seq)");
			}
			sb.append(" file_info");

			// first_read_datim is the earliest action_hist row with action_cd '91' for this user
			// and bulletin, selected only when both configuration flags are on and the user is
			// logged in; the loop reads it under the same condition.
			boolean useRedFlag = Enview.getConfiguration().getBoolean("board.red.flag.use");
			boolean logAction91 = Enview.getConfiguration().getBoolean("board.action.91.history");
			if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
				sb.append(", (SELECT TOP(1) reg_datim FROM action_hist t7 WHERE t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no AND action_cd='91' AND t7.user_id='").append(loginIdSql).append("' ORDER BY reg_datim)");
				sb.append(" first_read_datim");
			}

			sb.append(" FROM ").append(brdVO.getBltnTbl()).append(" t1");
			if ("Y".equals(brdVO.getCateYn())) {
				// Category names are joined in the form's language; the language code is escaped
				// into the literal.
				sb.append(" LEFT OUTER JOIN bltn_cate_lang t2 ON t2.board_id=t1.board_id AND t2.cate_id=t1.cate_id AND lang_knd='").append(escapeLiteral(bsForm.getLangKnd())).append("'");
			}
			if ("Y".equals(brdVO.getListCnttYn())
				|| !ValidateUtil.isEmpty(bsForm.getScopeType())
				|| "FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn())) {
				// This join is inner, so a bulletin without a content row returns no detail row,
				// and the loop then adds a VO holding only its ids and board names.
				sb.append(" JOIN ").append(brdVO.getCnttTbl()).append(" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no");
			}
			// 확장 필드 부분 추가
			if ("Y".equals(brdVO.getExtUseYn())) {
				sb.append(" LEFT OUTER JOIN ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no");
			}
			sb.append(" WHERE t1.board_id=?")
				.append(" AND t1.bltn_no=?");

			rowPstmt = conn.prepareStatement(sb.toString());
			logger.info("rowPstmt=[" + sb.toString() + "]");

			// 첨부화일 조회 쿼리 생성 및 생성
			if ("Y".equals(brdVO.getListAtchYn())
				|| "FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getEAtchYn())) {
				// The attachment statement exists only when lists show attachments or a feed wants
				// them; the loop checks the same condition before using atchPstmt.
				sb.setLength(0);
				sb.append("SELECT board_id, bltn_no, file_seq, file_nm, file_mask, file_size, down_cnt");
				sb.append("  FROM ").append(brdVO.getFileTbl());
				sb.append(" WHERE board_id = ? AND bltn_no = ? AND file_mask NOT LIKE 'X%'");
				sb.append(" ORDER BY file_seq");

				atchPstmt = conn.prepareStatement(sb.toString());
			}

			// One-element arrays because setSrchColor takes arrays of keys and types.
			String[] searchKeys = new String[1];
			searchKeys[0] = bsForm.getSrchKey() ;

			String[] searchTypes = new String[1];
			searchTypes[0] = bsForm.getSrchType() ;

			bltnVO = null ;

			// Row numbers count down from the total: 45 bulletins, page 2 and listSetCnt 10 give
			// 35 for the first row and 26 for the tenth. A positive page size from the form
			// replaces listSetCnt.
			int rowNum = bsForm.getTotalBltns() - ((bsForm.getPage() -1) * brdVO.getListSetCnt());
			if (bsForm.getPageSize() > 0) {
			        rowNum = bsForm.getTotalBltns() - ((bsForm.getPage() -1) * bsForm.getPageSize());
			}
			logger.info("list BEG=[" + System.currentTimeMillis() + "]");
			rslt = pstmt.executeQuery();
			// Board names come from the "EB" cache per row, because merged lists hold rows from
			// several boards.
			CacheMngr ebCacheMngr = (CacheMngr) this.getCacheMngr("EB");
			while( rslt.next() ) {
				/**
				 * 3.2 설   명 : BulletinVO 인스턴스 생성및 정보 설정
				 */
				bltnVO = new BulletinVO() ;

				bltnVO.setMRBun(bsForm.getMRBun());
				bltnVO.setNewTerm(brdVO.getNewTerm());

				/**
				 * 3.1 설   명 : board_id, bltn_no 정보 유지
				 */
				bltnVO.setBoardId(rslt.getString("board_id"));
				bltnVO.setBltnNo(rslt.getString("bltn_no")) ;
				/**
				 * 3.2 설   명 : 캐시의 현재 게시판 정보로 게시판명, 제목을 설정한다.
				 */
				if ("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) {
				                // file_seq exists in the paging result only for image merges and
				                // image lists, so it is read only then.
				                fileSeq = rslt.getInt("file_seq");
				}

				BoardVO 			curBrdVO = ebCacheMngr.getBoard(bltnVO.getBoardId(), bsForm.getLangKnd());
				bltnVO.setBoardNm(curBrdVO.getBoardNm());
				bltnVO.setBoardTtl(curBrdVO.getBoardTtl());

				/**
				 * 3.3 설   명 : 해당 게시물 열벌 정보 조회하기
				 */
				idx = 0;
				// For image lists the file_seq marker is bound at position 1 and board_id and
				// bltn_no at 2 and 3; otherwise they take positions 1 and 2.
				if ("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) {
					idx++;
					rowPstmt.setInt(idx, fileSeq);
				}
				idx++;
				rowPstmt.setString(idx, bltnVO.getBoardId());
				idx++;
				rowPstmt.setString(idx, bltnVO.getBltnNo());

				rowRslt = rowPstmt.executeQuery();
				if (rowRslt.next()) {
					// 설   명 : row 설정
					bltnVO.setBoardRow("N".equals(rowRslt.getString("bltn_top_tag")) ? rowNum : 0);
					bltnVO.setBltnTopTag(rowRslt.getString("bltn_top_tag"));
					bltnVO.setBltnGid(rowRslt.getString("bltn_gid"));
					bltnVO.setBltnGn(rowRslt.getLong("bltn_gn"));
					bltnVO.setBltnGq(rowRslt.getInt("bltn_gq"));
					bltnVO.setBltnLev(rowRslt.getInt("bltn_lev"));
					bltnVO.setDelFlag(rowRslt.getString("del_flag"));
					bltnVO.setBltnIcon(rowRslt.getString("bltn_icon"));

					if ("Y".equals(brdVO.getCateYn())) {
						bltnVO.setCateId(rowRslt.getString("cate_id"));
						bltnVO.setCateNm(rowRslt.getString("cate_nm"));
					}

					bltnVO.setUserId(rowRslt.getString("user_id"));

					if (rowRslt.getString("user_nick") != null)
						bltnVO.setUserNick(rowRslt.getString("user_nick"), brdVO.getNickSize());

					// Anything other than 'Y', including NULL from the rights subquery, marks the
					// row unreadable.
					if ("Y".equals(rowRslt.getString("able_read")))
						bltnVO.setReadable(true);
					else
						bltnVO.setReadable(false);

					// Same condition that selected the file_down column; when it was not selected,
					// downloads are allowed.
					if (("Y".equals(brdVO.getAccSetYn())
							&& !isBltnPrinMode
							&& !secPmsnVO.getIsAdmin()
							&& !secPmsnVO.getIsSysop()
							&& !secPmsnVO.getAbleDelete()
							&& secPmsnVO.getIsLogin()
							&& "Y".equals(brdVO.getListAtchYn()))
							|| "FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getEAtchYn())) {
						if ("Y".equals(rowRslt.getString("file_down")))
							bltnVO.setFileDownable(true);
						else
							bltnVO.setFileDownable(false);
						
					} else {
						bltnVO.setFileDownable(true);
					}

					bltnVO.setBltnSubj(rowRslt.getString("bltn_subj"), brdVO.getSubjSize());

					String bltnCntt = null;
					if ("Y".equals(brdVO.getListCnttYn())
						|| !ValidateUtil.isEmpty(bsForm.getScopeType())
						|| "FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn())) {
						/**
						 * 3.5 설   명 : 해당 글의 본문내용 설정
						 */
						bltnCntt = rowRslt.getString("bltn_cntt");
						// Empty content becomes a single space, so setBltnCntt always receives
						// text.
						if (ValidateUtil.isEmpty(bltnCntt)) {
							bltnCntt = " ";
						}
						// A bltn_secret_yn other than 'N', NULL included, replaces the content
						// with "Secret Article.." for users without admin, sysop or delete rights.
						if (!"N".equals(rowRslt.getString("bltn_secret_yn")) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()) {
							bltnVO.setBltnCntt("Secret Article..", true);
						} else {
							bltnVO.setBltnCntt(bltnCntt, true);
						}
					}

					/**
					 * 3.6 설   명 : 조회수, 메모건수, 답변건수,..., 목록에서 보여질정보 설정
					 */
					bltnVO.setBltnReadCnt( rowRslt.getInt("bltn_read_cnt") );
					bltnVO.setBltnMemoCnt( rowRslt.getInt("bltn_memo_cnt") );
					bltnVO.setBltnReplyCnt( rowRslt.getInt("bltn_reply_cnt"));
					bltnVO.setBltnFileCnt(rowRslt.getInt("bltn_file_cnt"));
					bltnVO.setBltnBestLevel(rowRslt.getString("bltn_best_level"));
					bltnVO.setBltnSecretYn(rowRslt.getString("bltn_secret_yn"));
					bltnVO.setBltnPermitYn(rowRslt.getString("bltn_permit_yn"));
					bltnVO.setBetPnt(rowRslt.getInt("bet_pnt"));
					bltnVO.setBltnBgnYmd( rowRslt.getTimestamp("bltn_bgn_ymd") );
					bltnVO.setBltnEndYmd( rowRslt.getDate("bltn_end_ymd") );
					
					// 확장 필드 값 설정
					if ("Y".equals(brdVO.getExtUseYn())) {
						// Extension values go through reflection: field name memo1 gives setter
						// "setMemo1", and the data-type code picks the parameter class (S String,
						// I Integer, L Long, F Float, O Double, D Date, T Time, P Timestamp).
						// getDeclaredMethod matches the exact class and looks only at the VO's own
						// class, so the setter must be declared there with the wrapper type. A
						// fresh VO comes from the mapper for every row.
						bltnExtnVO = brdVO.getBltnExtnMapper().getBltnExtnVO();
						// 확장 필드에 값 설정
						BltnExtnPropVO bltnExtnPropVO = null;
						Class clazz[] = null;
						Object objec[] = null;
						String nmExtnFld = null;
						for (Iterator it = brdVO.getBltnExtnPropList()
								.iterator(); it.hasNext();) {
							bltnExtnPropVO = (BltnExtnPropVO) it.next();
							// 사용 필드만
							if ("Y".equals(bltnExtnPropVO.getUseYn())) {
								nmExtnFld = (new StringBuilder())
										.append("set")
										.append(bltnExtnPropVO.getFldNm()
												.substring(0, 1)
												.toUpperCase())
										.append(bltnExtnPropVO.getFldNm().substring(1)).toString();
								clazz = null;
								objec = null;
								if ("S".equals(bltnExtnPropVO
										.getDataType())) {
									clazz = (new Class[] { String.class });
									objec = (new Object[] { rowRslt.getString(bltnExtnPropVO
											.getFldNm()) });
								} else if ("I".equals(bltnExtnPropVO
										.getDataType())) {
									clazz = (new Class[] { Integer.class });
									objec = (new Object[] { rowRslt.getInt(bltnExtnPropVO
											.getFldNm()) });
								} else if ("L".equals(bltnExtnPropVO
										.getDataType())) {
									clazz = (new Class[] { Long.class });
									objec = (new Object[] { rowRslt.getLong(bltnExtnPropVO
											.getFldNm()) });
								} else if ("F".equals(bltnExtnPropVO
										.getDataType())) {
									clazz = (new Class[] { Float.class });
									objec = (new Object[] { rowRslt.getFloat(bltnExtnPropVO
											.getFldNm()) });
								} else if ("O".equals(bltnExtnPropVO
										.getDataType())) {
									clazz = (new Class[] { Double.class });
									objec = (new Object[] { rowRslt.getDouble(bltnExtnPropVO
											.getFldNm()) });
								} else if ("D".equals(bltnExtnPropVO
										.getDataType())) {
									clazz = (new Class[] { Date.class });
									objec = (new Object[] { rowRslt.getDate(bltnExtnPropVO
											.getFldNm()) });
								} else if ("T".equals(bltnExtnPropVO
										.getDataType())) {
									clazz = (new Class[] { Time.class });
									objec = (new Object[] { rowRslt.getTime(bltnExtnPropVO
											.getFldNm()) });
								} else if ("P".equals(bltnExtnPropVO
										.getDataType())) {
									clazz = (new Class[] { Timestamp.class });
									objec = (new Object[] { rowRslt
											.getTimestamp(bltnExtnPropVO
													.getFldNm()) });
								}
								// 확장 필드 조회해서 등록
								bltnExtnVO
										.getClass()
										.getDeclaredMethod(
												nmExtnFld,
												clazz)
										.invoke(bltnExtnVO,
												objec);
							}
						}
						bltnVO.setBltnExtnVO(bltnExtnVO);
					}

					if ("Y".equals(brdVO.getRcmdYn()))	{
						bltnVO.setBltnRcmdUpCnt( rowRslt.getInt("rcmd_up_cnt") );
						bltnVO.setBltnRcmdDnCnt( rowRslt.getInt("rcmd_dn_cnt") );
						if (secPmsnVO.getIsLogin()) {
							bltnVO.setBltnEvalPnt( rowRslt.getInt("eval_pnt") );
							// A positive own eval_pnt marks the row as recommended by the viewer.
							if (bltnVO.getBltnEvalPnt() >0) {
								bltnVO.setBltnRcmded("Y");
							}
						}
					}
					if ("Y".equals(brdVO.getEvalYn()))	{
						bltnVO.setBltnEvalCnt( rowRslt.getInt("eval_cnt") );
						bltnVO.setBltnEvalSum( rowRslt.getInt("eval_sum") );
						bltnVO.setBltnEvalAvg( rowRslt.getInt("eval_avg") );
					}

					bltnVO.setRegDatim (rowRslt.getTimestamp("reg_datim") );
					bltnVO.setUpdDatim(rowRslt.getTimestamp("upd_datim") );
					bltnVO.setFileInfo(rowRslt.getString("file_info"));
					if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
						bltnVO.setFirstReadDatim(rowRslt.getTimestamp("first_read_datim"));
					}

					// The row is selected when its bltn_no occurs anywhere in the form's bltn_no
					// text.
					bltnVO.setSelected( ( bsForm.getBltnNo() != null && bsForm.getBltnNo().indexOf(bltnVO.getBltnNo()) > -1) );
					bltnVO.setSrchColor(searchKeys, null, searchTypes, true);

					bltnVO.setThumbSize( brdVO.getThumbSize() );
					bltnVO.setEditableUserId(secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "");
					// When "board.admin.bltn.upd" is on, administrators, sysops and delete-right
					// holders may edit under the author's id; "_is_admin_" stands in when the row
					// has no user_id.
					if(Enview.getConfiguration().getBoolean("board.admin.bltn.upd")) {
						if(secPmsnVO.getIsAdmin() ||secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete() ) {
							if(ValidateUtil.isEmpty(bltnVO.getUserId()))
								bltnVO.setEditableUserId("_is_admin_");
							else
								bltnVO.setEditableUserId(bltnVO.getUserId());
						}
					}
					// Deletion follows the same rule without the configuration check: privileged
					// users get the author id or "_is_admin_", others their own login ID, or ""
					// when not logged in.
					bltnVO.setDeletableUserId(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete() ?
							ValidateUtil.isEmpty(bltnVO.getUserId()) ? "_is_admin_" : bltnVO.getUserId()
							: (secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "")
							);

					// 첨부화일 조회
					if ("Y".equals(brdVO.getListAtchYn()) || "FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getEAtchYn())) {
						// Attachments come in file_seq order without masks starting with 'X';
						// their sizes are summed into totFileSize.
						atchPstmt.setString(1, bltnVO.getBoardId());
						atchPstmt.setString(2, bltnVO.getBltnNo());

						atchRslt = atchPstmt.executeQuery();

						bltnFileVO = null;

						ArrayList fileList = new ArrayList();
						long fileTotalSize = 0;

						while (atchRslt.next()) {
							idx = 0;
							bltnFileVO = new BltnFileVO();
							// 계시물ID, 계시물번호, 화일순번
							idx++;
							bltnFileVO.setBoardId(atchRslt.getString(idx));
							idx++;
							bltnFileVO.setBltnNo(atchRslt.getString(idx));
							idx++;
							bltnFileVO.setFileSeq(atchRslt.getInt(idx));
							// 화일명, 마스크, 크기, 다운건수
							idx++;
							bltnFileVO.setFileName(atchRslt.getString(idx));
							idx++;
							bltnFileVO.setFileMask(atchRslt.getString(idx));
							idx++;
							bltnFileVO.setFileSize(atchRslt.getLong(idx));
							idx++;
							bltnFileVO.setDownCnt(atchRslt.getLong(idx));
							bltnFileVO.setBoardSkin(brdVO.getBoardSkin());

							fileTotalSize += bltnFileVO.getFileSize();

							fileList.add(bltnFileVO);
						}

						bltnVO.setTotFileSize(fileTotalSize);
						bltnVO.setFileList(fileList);
					
						atchRslt.close();
					}
					// The detail result set is closed for every row; the last one is closed again
					// in finally.
					rowRslt.close();
				} //end if
				// The VO is added whether or not a detail row was found, so the list has one entry
				// per paging row.
				bltnList.add(bltnVO);
				rowNum--;
			}//end while
			logger.info("list END=[" + System.currentTimeMillis() + "]");
		} catch (Exception e) {
			logger.error("BoardDAO.getBltnList()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {

			close(rslt);
			close(rowRslt);
			close(atchRslt);
			close(pollRslt);
			close(pollRsltRslt);

			close(pstmt);
			close(rowPstmt);
			close(atchPstmt);
			close(pollPstmt);
			close(pollRsltPstmt);
		}
		logger.info("END::BoardDAO.getBltnList()");

		return bltnList;
	}

	

	/** 
	 * Method : getBulletins
	 * 목적 : 게시물 내용 조회
	 * 상세설명 : 세미콜론으로 구분된 게시물번호별로 게시물 내용과 비고, 첨부파일, 답글, 추천, 평가, 설문, 권한정보를 조회
	 * @param bsForm BoardSttForm
	 * @param brdVO BoardVO
	 * @param secPmsnVO SecPmsnVO
	 * @param connCtxt ConnectionContext
	 * @return List
	 * @throws BaseException
	 */
	@Override
	public List getBulletins(
		BoardSttForm    bsForm,
	    BoardVO         brdVO,
		SecPmsnVO       secPmsnVO,
		ConnectionContext connCtxt
	) throws BaseException {
		// Loads each bulletin named in the form's semicolon-separated bltn_no for reading or
		// editing. Statements for the main row, memos, files, rights, replies, ratings, the secret
		// check, polls and best selection are prepared once and reused for every number. Each
		// found bulletin also gets its read count raised through addReadCnt and its neighbours
		// from getBltnPNList. Numbers without a row are skipped, but the call throws when none is
		// found or when any found one is unreadable.
		this.logger.info("BEGIN::BoardDAO.getBulletins()");
		
		/*===================================================================================
		 * 필요 변수정의 ...
		 *-----------------------------------------------------------------------------------*/
		boolean        memoHas     = true;									// 비고사용여부
		// Memos and files are always loaded; the remaining flags follow board settings.
		boolean        fileHas     = true;									// 첨부파일사용여부
		// Replies are loaded when either the reply list or reply content is enabled.
		boolean        replyHas    = "Y".equals(brdVO.getReadReplyYn())||"Y".equals(brdVO.getReadReplyCnttYn());	// 답글사용여부
		boolean        rcmdHas     = "Y".equals(brdVO.getRcmdYn());		// 추천사용여부
		boolean        evalHas     = "Y".equals(brdVO.getEvalYn());		// 평가사용여부
		boolean        pollHas     = "B".equals(brdVO.getBoardType());	// 설문조사여부
		boolean        bestHas     = "C".equals(brdVO.getBoardType());	// 베스트선정 사용여부
		// Current rights rows are read only for commands "MODIFY" and "READ" on boards with
		// per-bulletin rights.
		boolean        accSet      = "Y".equals(brdVO.getAccSetYn())		// 권한설정사용여부
		                             && ( "MODIFY".equals(bsForm.getCmd())					// 게시물의 권한변경팝업인경우에는 현재 권한정보를 가져온다.
		    	                       || "READ".equals(bsForm.getCmd()) );	
		
		boolean        isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
		
		                                                                    //----- 게시물읽기 화면의 포커스 기능 지원 -----
		                                                                    // 게시물번호를 세미콜론 분리하여 중복번호 따로 출력하지 않도록
		                                                                    // StringTokenizer 적용하여 처리함.
		String         boardId     = brdVO.getBoardRid();
		// Every query below is keyed by board_rid rather than the requested board id.
		String         bltnNo      = bsForm.getBltnNo();             				// 검색 파라미터
		int            idx         = 0;
		String[]       srchKeys    = null;
		String[]       srchTypes   = null;
		
		srchKeys  = new String[1];
		srchKeys[0] = bsForm.getSrchKey();
		srchTypes = new String[1];
		srchTypes[0] = bsForm.getSrchType();

		Connection           conn         = null;
		PreparedStatement    bltnPstmt    = null;
		PreparedStatement    memoPstmt    = null;
		PreparedStatement    filePstmt    = null;
		PreparedStatement    redCntPstmt  = null;
		PreparedStatement    bltnGnPstmt  = null;
		PreparedStatement    replyPstmt   = null;
		PreparedStatement    rcmdUpPstmt  = null;
		PreparedStatement    rcmdDnPstmt  = null;
		PreparedStatement    rcmdedPstmt  = null;
		PreparedStatement    evalPstmt    = null;
		PreparedStatement    evaledPstmt  = null;
		PreparedStatement    secretPstmt  = null;
		PreparedStatement    pollPstmt    = null;
		PreparedStatement    bestPstmt    = null;
		PreparedStatement    accSetPstmt  = null;
		
		ResultSet            bltnRslt     = null;
		ResultSet            memoRslt     = null;
		ResultSet            fileRslt     = null;
		ResultSet            bltnGnRslt   = null;
		ResultSet            replyRslt    = null;
		ResultSet            rcmdRslt     = null;
		ResultSet            evalRslt     = null;
		ResultSet            pollRslt     = null;
		ResultSet            bestRslt     = null;
		ResultSet            accSetRslt   = null;
		
		ArrayList            bltnList   = new ArrayList();
		ArrayList            bltnPNList   = new ArrayList();
		
		try {
			//----------------------------------------------------------------------
			// 데이터베이스 연결 및 쿼리문 준비
			//----------------------------------------------------------------------
			conn = connCtxt.getConnection();

			boolean isExist = false;
			StringBuffer    sb  = new StringBuffer();
			ArrayList       bltnParams = new ArrayList();
			// Each token is one bltn_no; StringTokenizer skips empty pieces, so "100;;200" yields
			// two numbers and an empty or all-semicolon value yields none.
			StringTokenizer stz = new StringTokenizer(bltnNo, ";");
			int countToken = stz.countTokens();
			
			// With no tokens nothing is prepared and isExist stays false, so the method ends with
			// eb.error.bltnNo.already.deleted.
			if(countToken > 0){
				//--------------------------------------------------------------
				// 게시물 주 내용 검색 (bltn_tbl, bltn_cntt + extension field)
				//--------------------------------------------------------------
				sb.append( "SELECT t1.board_id, t1.bltn_no, bltn_gid, bltn_gn, bltn_gq, bltn_lev, cate_id, user_id, user_pass, user_nick," );
				sb.append( " user_ip, bltn_read_cnt, bltn_reply_cnt, bltn_memo_cnt, bltn_file_cnt, bltn_top_tag, bltn_best_level," );
				sb.append( " bltn_secret_yn, bltn_permit_yn, bet_pnt, bltn_icon, bltn_bgn_ymd, bltn_end_ymd, sub_board_id," );
				if ("Y".equals(brdVO.getBltnBadYn())) {
					sb.append( " t7.memo_cntt bad_bltn_cntt, ");
				}
				if ("Y".equals(brdVO.getExtUseYn())) {
					List extList = brdVO.getBltnExtnPropList();
					BltnExtnPropVO extVO = null;
					for (Iterator it = extList.iterator(); it.hasNext(); ) {
						extVO = (BltnExtnPropVO)it.next();
						if ("Y".equals(extVO.getUseYn())) {
							sb.append( new StringBuilder(" t6.").append(extVO.getFldNm()).append(",").toString() );
						}
					}
				}
				// 읽기가능여부 검색
				if ("Y".equals(brdVO.getAccSetYn()) && !(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete()) && secPmsnVO.getIsLogin()) {
					// able_read mirrors getBltnList, but login IDs go into bltnParams in the order
					// their "?" markers appear, ahead of the WHERE values.
					sb.append( new StringBuilder(" (SELECT 'Y' FROM ").append(brdVO.getBltnTbl()).append(" t11").toString() );
					sb.append( " WHERE t11.board_id=t1.board_id AND t11.bltn_no=t1.bltn_no" );
					sb.append( " AND ( t11.user_id=?" );
					bltnParams.add(secPmsnVO.getLoginId());
					if (isBltnPrinMode) {
						String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo());
						if (prinInStr.length() > 0) {
							sb.append( " OR" );
							sb.append( " ( EXISTS ( SELECT t5.board_id FROM bltn_prin t5" );
							sb.append( " WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no" );
							sb.append( new StringBuilder(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.able_read = 'Y')" ).toString() );
							sb.append( " )" );
						}
						sb.append( " OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_prin t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))" );
					} else {
						String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
						if (prinInStr.length() > 0) {
							sb.append( " OR" );
							sb.append( " ( EXISTS ( SELECT t5.board_id FROM bltn_auth t5" );
							sb.append( " WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no" );
							sb.append( new StringBuilder( " AND t5.prin_id IN (").append(prinInStr).append(") AND t5.bltn_read = 'Y')" ).toString() );
							sb.append( " )" );
						}
						sb.append( " OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_auth t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))" );
					}
					sb.append( " )" );
					// 묶음읽기권한 체크
					if (!secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead()) {
						sb.append( new StringBuilder(" AND EXISTS (SELECT 'X' FROM ").append(brdVO.getBltnTbl()).append(" t12").toString() );
						sb.append( " WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=?)" );
						bltnParams.add(secPmsnVO.getLoginId());
					}
					sb.append( " )" );
				} else if (!(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete()) && !secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead()) {
					// Bunch-read-only users get 'Y' for notices or for groups whose bltn_gq 0 row
					// they wrote.
					sb.append( new StringBuilder(" CASE WHEN t1.bltn_top_tag <> 'N' OR (SELECT 'Y' FROM ").append(brdVO.getBltnTbl()).toString() );
					sb.append( " t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=? ) = 'Y' THEN 'Y' ELSE 'N' END " );
					bltnParams.add(secPmsnVO.getLoginId());
				} else {
					sb.append( " 'Y'" );
				}
				sb.append( " able_read," );
				boolean	useRedFlag		= Enview.getConfiguration().getBoolean("board.red.flag.use");     // red_tag 사용시 true로 설정
				boolean	logAction91		= Enview.getConfiguration().getBoolean("board.action.91.history");  // 읽기실적 사용시 true로 설정(옵션) 
				if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
					sb.append(              " (SELECT TOP(1) reg_datim FROM action_hist t7 WHERE t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no AND action_cd='91' AND t7.user_id=? ORDER BY reg_datim)" );
					bltnParams.add(secPmsnVO.getLoginId());
					sb.append( " first_read_datim,");
				}
				sb.append( " bltn_subj, t2.bltn_cntt, t1.reg_datim, t1.upd_datim" );
				sb.append( new StringBuilder("  FROM ").append(brdVO.getBltnTbl()).append(" t1 JOIN ").append(brdVO.getCnttTbl()).append(" t2 ON t2.board_id=t1.board_id AND t2.bltn_no=t1.bltn_no" ).toString() );
				if ("Y".equals(brdVO.getExtUseYn())) {
					sb.append( new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no").toString() );
				}
				if ("Y".equals(brdVO.getBltnBadYn())) {
					sb.append( " LEFT OUTER JOIN bltn_memo t7 ON t1.board_id = t7.board_id and t1.bltn_no = t7.bltn_no and t7.memo_seq = 0 ");
				}
				// board_rid is added after the select-list values; the token itself is bound last
				// inside the loop.
				sb.append( " WHERE t1.board_id = ? AND t1.bltn_no = ? " ); // DEL_FLAG = Y 이면 '삭제된 글입니다.'
				bltnParams.add(boardId);
				// Rows with del_flag 'Y' are excluded, so a deleted number reads as absent and is
				// skipped.
				sb.append( " AND t1.del_flag !='Y'");
				bltnPstmt  = conn.prepareStatement(sb.toString());
				sb.setLength(0);
				
				//--------------------------------------------------------------
				// 비고정보 검색 (bltn_memo)
				//--------------------------------------------------------------
				if (memoHas) {
					// memo_gn > 0 leaves out the memo_seq 0 row written for "BAD-BLTN", which has
					// memo_gn 0. Memos come newest group first.
					sb.append( "SELECT board_id, bltn_no, memo_seq, memo_gn, memo_gq, memo_lev, user_id, user_nick, user_ip, memo_cntt, bad_cnt, reg_datim" );
					sb.append( new StringBuilder( "  FROM ").append(brdVO.getMemoTbl()).toString() );
					sb.append( " WHERE board_id=? AND bltn_no=?" );
					sb.append( " AND memo_gn > 0 " );
					sb.append( " ORDER BY memo_gn DESC, memo_gq DESC" );
					memoPstmt = conn.prepareStatement(sb.toString());
					sb.setLength(0);
				}
				
				//--------------------------------------------------------------
				// 파일정보 검색 (bltn_file)
				//--------------------------------------------------------------
				if (fileHas) {
					// Same attachment query as getBltnList with atch_type added; it is reused for
					// reply attachments.
					sb.append( "SELECT board_id, bltn_no, file_seq, atch_type, file_nm, file_mask, file_size, down_cnt" );
					sb.append( new StringBuilder( "  FROM ").append(brdVO.getFileTbl()).toString() );
					sb.append( " WHERE board_id = ?" );
					sb.append( "   AND bltn_no = ?" );
					sb.append( "   AND file_mask NOT LIKE 'X%'" );
					sb.append( " ORDER BY file_seq" );
					filePstmt  = conn.prepareStatement(sb.toString());
					sb.setLength(0);
				}
				
				//--------------------------------------------------------------
				// 조회수 증가 
				//--------------------------------------------------------------
				sb.append( new StringBuilder( "UPDATE ").append(brdVO.getBltnTbl()).toString() );
				sb.append( "   SET bltn_read_cnt = bltn_read_cnt + 1" );
				sb.append( " WHERE board_id = ?" );
				sb.append( "   AND bltn_no = ?" );
				redCntPstmt  = conn.prepareStatement(sb.toString());
				
				//--------------------------------------------------------------
				// 게시물 권한설정정보 추출
				//--------------------------------------------------------------
				if (accSet && secPmsnVO.getIsLogin()) {
					// In prin mode rights rows come with principal type and list/read flags;
					// otherwise bltn_auth rows come with all six flags and principal names.
					if (isBltnPrinMode) {
						sb.setLength(0);
						sb.append( "SELECT b.principal_type, b.principal_id, a.able_list, a.able_read" );
						sb.append( " FROM bltn_prin a, security_principal b" );
						sb.append( " WHERE a.board_id = ? AND a.bltn_no = ?" );
						sb.append( " AND b.principal_id = a.prin_id" );
						accSetPstmt = conn.prepareStatement(sb.toString());
					} else {
						sb.setLength(0);
						sb.append( "SELECT a.prin_id, a.bltn_list, a.bltn_read, a.file_down, a.bltn_reply, a.memo_write, a.memo_reply, b.principal_type, b.short_path, b.principal_name" );
						sb.append( " FROM bltn_auth a JOIN security_principal b ON b.principal_id=a.prin_id" );
						sb.append( " WHERE a.board_id=? AND a.bltn_no=?" );
						accSetPstmt = conn.prepareStatement(sb.toString());
					}
				}
				//--------------------------------------------------------------
				// 게시물 그룹번호 검색 (bltn_tbl)
				//--------------------------------------------------------------				
				if (replyHas) {
					// The group number is read from the table again so replies can be listed by
					// bltn_gn.
					sb.setLength(0);
					sb.append( "SELECT bltn_gn" );
					sb.append( new StringBuilder( "  FROM ").append(brdVO.getBltnTbl()).toString() );
					sb.append( " WHERE board_id = ?" );
					sb.append( " AND bltn_no = ?" );
					bltnGnPstmt  = conn.prepareStatement(sb.toString());
					
					//--------------------------------------------------------------
					// 답글리스트 검색
					//--------------------------------------------------------------
					sb.setLength(0);
					// Reply column order: fixed columns, used extension fields, subject, optional
					// content, optional first_read_datim, reg_datim; the reply reading block
					// follows this order. The group includes its original row (bltn_gq 0), so the
					// list holds the whole thread.
					sb.append( "SELECT t1.board_id, t1.bltn_no, bltn_gn, bltn_gq, bltn_lev, del_flag, cate_id, bltn_icon, user_id, user_nick," );
					sb.append( " bltn_read_cnt, bltn_reply_cnt, bltn_memo_cnt, bltn_file_cnt, bltn_best_level, bltn_secret_yn," );
					if ("Y".equals(brdVO.getExtUseYn())) {
						List extList = brdVO.getBltnExtnPropList();
						BltnExtnPropVO extVO = null;
						for (Iterator it = extList.iterator(); it.hasNext(); ) {
							extVO = (BltnExtnPropVO)it.next();
							if ("Y".equals(extVO.getUseYn())) {
								sb.append( new StringBuilder(" t6.").append(extVO.getFldNm()).append(",").toString() );
							}
						}
					}
					sb.append( " bltn_subj," );
					if ("Y".equals(brdVO.getReadReplyCnttYn())) {
						sb.append( " t2.bltn_cntt," );
					}
					if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
						sb.append( " (SELECT TOP(1) reg_datim FROM action_hist t7 WHERE t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no AND action_cd='91' AND t7.user_id=? ORDER BY reg_datim) first_read_datim," );
					}
					sb.append( " t1.reg_datim" );
					sb.append( new StringBuilder( "  FROM ").append(brdVO.getBltnTbl()).append(" t1").toString() );
					if ("Y".equals(brdVO.getReadReplyCnttYn())) {
						sb.append( new StringBuilder(" JOIN ").append(brdVO.getCnttTbl()).append(" t2 ON t2.board_id=t1.board_id AND t2.bltn_no=t1.bltn_no" ).toString() );
					}
					if ("Y".equals(brdVO.getExtUseYn())) {
						sb.append( new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no").toString() );
					}
					sb.append( " WHERE t1.board_id=?" );
					sb.append( " AND bltn_gn=?" );
					// Deleted replies are left out only when the board's del-flag setting is 'Y'.
					if ("Y".equals(brdVO.getDelFlagYn())) {
						sb.append( " AND t1.del_flag != 'Y'" );
					}
					// Non-approvers on approval boards see approved replies and, when logged in,
					// their own unapproved ones; the extra "?" is bound last.
					if ("Y".equals(brdVO.getPermitYn()) && !secPmsnVO.getAblePermit()) {
						sb.append( " AND (t1.bltn_permit_yn='Y'" );
						if (secPmsnVO.getIsLogin()) {
							sb.append( " OR (t1.bltn_permit_yn='N' AND t1.user_id=?)" );
						}
						sb.append( ")" );
					}
					// Best-selected replies come first, then bltn_gq descending, the thread order
					// bltnReply produces.
					sb.append( " ORDER BY bltn_best_level DESC, bltn_gq DESC" );
					replyPstmt = conn.prepareStatement(sb.toString());
				}
				
					/* 추천 사용시 하기 */
				//--------------------------------------------------------------
				// 추천정보 검색
				//--------------------------------------------------------------
				if (rcmdHas) {
					//--------------------------------------------------------------
					// 추천수 검색
					//--------------------------------------------------------------
					sb.setLength(0);
					// Up and down counts and the viewer's own recommendation use separate
					// statements.
					sb.append( "SELECT COUNT(board_id)" );
					sb.append( new StringBuilder( "  FROM ").append(brdVO.getEvalTbl()).toString() );
					sb.append( " WHERE board_id=? AND bltn_no=? AND eval_type='R' AND eval_pnt=1" );
					rcmdUpPstmt  = conn.prepareStatement(sb.toString());
					
					//--------------------------------------------------------------
					// 비추천수 검색
					//--------------------------------------------------------------
					sb.setLength(0);
					sb.append( "SELECT COUNT(board_id)" );
					sb.append( new StringBuilder( "  FROM ").append(brdVO.getEvalTbl()).toString() );
					sb.append( " WHERE board_id=? AND bltn_no=? AND eval_type='R' AND eval_pnt=-1" );
					rcmdDnPstmt  = conn.prepareStatement(sb.toString());
					
					//--------------------------------------------------------------
					// 추천기록 검색
					//--------------------------------------------------------------
					if (secPmsnVO.getIsLogin()) {
						sb.setLength(0);
						sb.append( new StringBuilder( "SELECT eval_pnt FROM ").append(brdVO.getEvalTbl()).toString() );
						sb.append( " WHERE board_id=? AND bltn_no=? AND eval_type='R' AND eval_user_id=?" );
						rcmdedPstmt  = conn.prepareStatement(sb.toString());
					}
				}
					/* 평가 사용시 하기 */
				//--------------------------------------------------------------
				// 평가정보 검색
				//--------------------------------------------------------------
				if (evalHas) {
					//--------------------------------------------------------------
					// 평가합계 검색
					//--------------------------------------------------------------
					sb.setLength(0);
					// COUNT and SUM of eval_type 'E' rows; the average is computed in Java.
					sb.append( "SELECT COUNT(board_id), SUM(eval_pnt)" );
					sb.append( new StringBuilder( "  FROM ").append(brdVO.getEvalTbl()).toString() );
					sb.append( " WHERE board_id=? AND bltn_no=? AND eval_type='E'" );
					evalPstmt  = conn.prepareStatement(sb.toString());
					
					//--------------------------------------------------------------
					// 평가기록 검색
					//--------------------------------------------------------------
					if (secPmsnVO.getIsLogin()) {
						sb.setLength(0);
						sb.append( new StringBuilder( "SELECT eval_pnt FROM ").append(brdVO.getEvalTbl()).toString() );
						sb.append( " WHERE board_id=? AND bltn_no=? AND eval_type='E' AND eval_user_id=?" );
						evaledPstmt  = conn.prepareStatement(sb.toString());
					}
				}
				
				// --------------------------------------------------------------
				// 비밀글 검색 (bltn_tbl)
				// --------------------------------------------------------------
				sb.setLength(0);
				// The secret check reads the group's original row (bltn_gq 0), so a reply is
				// judged by its original's author and secret flag.
				sb.append( "SELECT user_id, bltn_secret_yn" );
				sb.append( new StringBuilder( "  FROM ").append(brdVO.getBltnTbl()).toString() );
				sb.append( " WHERE board_id=? AND bltn_gn=? AND bltn_gq=0" );
				secretPstmt = conn.prepareStatement(sb.toString());
				
				//--------------------------------------------------------------
				// 설문조사정보 검색
				//--------------------------------------------------------------
				if (pollHas) {
					sb.setLength(0);
					// LEFT OUTER JOIN with COUNT(b.poll_seq) gives each poll item its number of
					// results, 0 for items nobody chose.
					sb.append( "SELECT a.board_id, a.bltn_no, a.poll_seq, a.poll_cntt, a.file_mask, count(b.poll_seq)" );
					sb.append( "  FROM bltn_poll a LEFT OUTER JOIN bltn_poll_rslt b ON b.board_id=a.board_id AND b.bltn_no=a.bltn_no AND b.poll_seq=a.poll_seq" );
					sb.append( " WHERE a.board_id=? AND a.bltn_no=?" );
					sb.append( " GROUP BY a.board_id, a.bltn_no, a.poll_seq, a.poll_cntt, a.file_mask" );
					sb.append( " ORDER BY a.poll_seq" );
					pollPstmt  = conn.prepareStatement(sb.toString());
				}
				
				//--------------------------------------------------------------
				// 베스트선정정보 검색
				//--------------------------------------------------------------
				if (bestHas) {
					// The best-selection owner is the author of the group's original row.
					sb.setLength(0);
					sb.append( "SELECT user_id" );
					sb.append( new StringBuilder( "  FROM ").append(brdVO.getBltnTbl()).toString() );
					sb.append( " WHERE board_id = ?" );
					sb.append( "   AND bltn_gn = ?" );
					sb.append( "   AND bltn_gq = 0" );
					bestPstmt  = conn.prepareStatement(sb.toString());
				}
					
					// One pass per bltn_no; the prepared statements above are reused with new
					// values each time.
					while (stz.hasMoreTokens()) {
						
						// Parameters are rebound for every token: bltnParams first in collected
						// order, then the token.
						int pIdx = 0;
						for (Iterator pit = bltnParams.iterator(); pit.hasNext(); ) {
							bltnPstmt.setString(++pIdx, (String)pit.next());
						}
						bltnPstmt.setString(++pIdx, stz.nextToken());
						bltnRslt     = bltnPstmt.executeQuery();	
						idx = 0;
	
						// 게시물내용이 있는 경우
						if (bltnRslt.next()) {
							// Only found rows set isExist; unknown numbers fall through silently.
							isExist = true;
							BulletinVO  bltnVO = new BulletinVO();
							bltnVO.setNewTerm(brdVO.getNewTerm());
							idx++; bltnVO.setBoardId(bltnRslt.getString(idx));
							idx++; bltnVO.setBltnNo(bltnRslt.getString(idx));
							idx++; bltnVO.setBltnGid(bltnRslt.getString(idx));
							idx++; bltnVO.setBltnGn(bltnRslt.getLong(idx));
							idx++; bltnVO.setBltnGq(bltnRslt.getInt(idx));
							idx++; bltnVO.setBltnLev(bltnRslt.getInt(idx));
							idx++; bltnVO.setCateId(bltnRslt.getString(idx));
							// The category name is resolved right after cate_id is read.
							this.setCateNm(brdVO, bltnVO);
							idx++; bltnVO.setUserId(bltnRslt.getString(idx));
							idx++; bltnVO.setUserPass(bltnRslt.getString(idx));
							idx++; bltnVO.setUserNick(bltnRslt.getString(idx));
							idx++; bltnVO.setUserIp(bltnRslt.getString(idx));
							idx++; bltnVO.setBltnReadCnt(bltnRslt.getInt(idx));
							idx++; bltnVO.setBltnReplyCnt(bltnRslt.getInt(idx));
							idx++; bltnVO.setBltnMemoCnt(bltnRslt.getInt(idx));
							idx++; bltnVO.setBltnFileCnt(bltnRslt.getInt(idx));
							idx++; bltnVO.setBltnTopTag(bltnRslt.getString(idx));
							idx++; bltnVO.setBltnBestLevel(bltnRslt.getString(idx));
							idx++; bltnVO.setBltnSecretYn(bltnRslt.getString(idx));
							idx++; bltnVO.setBltnPermitYn(bltnRslt.getString(idx));
							idx++; bltnVO.setBetPnt(bltnRslt.getInt(idx));
							idx++; bltnVO.setBltnIcon(bltnRslt.getString(idx));
							idx++; bltnVO.setBltnBgnYmd(bltnRslt.getDate(idx));
							idx++; bltnVO.setBltnEndYmd(bltnRslt.getDate(idx));
							idx++; bltnVO.setSubBoardId(bltnRslt.getString(idx));
							if ("Y".equals(brdVO.getBltnBadYn())) {
								idx++; bltnVO.setBadBltnCntt(bltnRslt.getString(idx));
							}
							
							if ("Y".equals(brdVO.getExtUseYn())) {
								BltnExtnVO bltnExtnVO = brdVO.getBltnExtnMapper().getBltnExtnVO();
								List extList = brdVO.getBltnExtnPropList();
								BltnExtnPropVO bepVO = null;
								for (Iterator it = extList.iterator(); it.hasNext(); ) {
									bepVO = (BltnExtnPropVO)it.next();
									if ("Y".equals(bepVO.getUseYn())) {
										idx++;
										String nmExtnFld = new StringBuilder("set").append(bepVO.getFldNm().substring(0, 1).toUpperCase()).append(bepVO.getFldNm().substring(1)).toString();
										Class[] clazz = null;
										Object[] objec = null;
										if ("S".equals(bepVO.getDataType())) {
											clazz = new Class[] { String.class };
											objec = new Object[] { (Object)bltnRslt.getString(idx) };
										} else if ("I".equals(bepVO.getDataType())) {
											clazz = new Class[] { Integer.class };
											objec = new Object[] { (Object)bltnRslt.getInt(idx) };
										} else if ("L".equals(bepVO.getDataType())) {
											clazz = new Class[] { Long.class };
											objec = new Object[] { (Object)bltnRslt.getLong(idx) };
										} else if ("F".equals(bepVO.getDataType())) {
											clazz = new Class[] { Float.class };
											objec = new Object[] { (Object)bltnRslt.getFloat(idx) };
										} else if ("O".equals(bepVO.getDataType())) {
											clazz = new Class[] { Double.class };
											objec = new Object[] { (Object)bltnRslt.getDouble(idx) };
										} else if ("D".equals(bepVO.getDataType())) {
											clazz = new Class[] { Date.class };
											objec = new Object[] { (Object)bltnRslt.getDate(idx) };
										} else if ("T".equals(bepVO.getDataType())) {
											clazz = new Class[] { Time.class };
											objec = new Object[] { (Object)bltnRslt.getTime(idx) };
										} else if ("P".equals(bepVO.getDataType())) {
											clazz = new Class[] { Timestamp.class };
											objec = new Object[] { (Object)bltnRslt.getTimestamp(idx) };
										}
										// 확장필드 setter를 이름으로 찾아 호출
										bltnExtnVO.getClass().getDeclaredMethod(nmExtnFld, clazz).invoke(bltnExtnVO, objec);
									}
								}
								bltnVO.setBltnExtnVO(bltnExtnVO);
							}
	
							// 읽기권한 확인
							idx++; if ("Y".equals(bltnRslt.getString(idx))) bltnVO.setReadable(true);
							else bltnVO.setReadable(false);
							
							// An unreadable bulletin aborts the whole call with
							// eb.error.invalid.right, even when earlier numbers were readable.
							if(bltnVO.getReadable() == false)
								throw new BaseException("eb.error.invalid.right");
							// 조회실적기능(옵션) 처리
							if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
								idx++; bltnVO.setFirstReadDatim(bltnRslt.getTimestamp(idx));
							}
	
							idx++; bltnVO.setBltnSubj(bltnRslt.getString(idx));
							idx++; bltnVO.setBltnCntt(bltnRslt.getString(idx), true);
							idx++; bltnVO.setRegDatim(bltnRslt.getTimestamp(idx));
							idx++; bltnVO.setUpdDatim(bltnRslt.getTimestamp(idx));
	
							bltnVO.setSrchColor(srchKeys, null, srchTypes);
							bltnVO.setEditableUserId(secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "");
							if ( Enview.getConfiguration().getBoolean("board.admin.bltn.upd") &&
									(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete()) ) {
								if (ValidateUtil.isEmpty(bltnVO.getUserId()))
									bltnVO.setEditableUserId("_is_admin_");
								else
									bltnVO.setEditableUserId(bltnVO.getUserId());
							}
							bltnVO.setDeletableUserId(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete() ? 
									                (ValidateUtil.isEmpty(bltnVO.getUserId()) ? "_is_admin_" : bltnVO.getUserId()) :
									                (secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : ""));
							bltnVO.setCmd(bsForm.getCmd());
							
							// 수정모드인 경우 관리자거나 시옵이 아닌 경우에는 비밀번호 일치 여부 판독.
							if ("MODIFY".equals(bsForm.getCmd()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()) {
								// For "MODIFY" without admin, sysop or delete rights: a stored
								// password must equal the form's password; without one, the
								// bulletin must have a user_id equal to the logged-in user's ID,
								// otherwise eb.error.invalid.right.
								if (bltnVO.getUserPass() != null) {
									if (!bltnVO.getUserPass().equals(bsForm.getUserPass())) {
										throw new BaseException("eb.error.invalid.pass");
									}
								} else {
									if (ValidateUtil.isEmpty(bltnVO.getUserId())) {
										throw new BaseException("eb.error.invalid.right");
									} else if (!secPmsnVO.getIsLogin() || !bltnVO.getUserId().equals(secPmsnVO.getLoginId())) {
										throw new BaseException("eb.error.invalid.right");
									}
								}
							}
							
							// 게시물이 비밀글인 경우 로그온 사용자가 관리자거나 시옵이 아닌 경우에는 게시물 작성자여부 판독.
							if ("Y".equals(bltnVO.getBltnSecretYn())) {
								// A secret bulletin is readable when its group's original row is
								// not secret or was written by the logged-in user; a missing
								// original counts as unreadable. Administrators, sysops and
								// delete-right holders pass regardless, otherwise eb.error.secret
								// is raised.
								boolean isReadable = true;
								secretPstmt.setString(1, boardId);
								secretPstmt.setLong(2, bltnVO.getBltnGn());
								memoRslt = secretPstmt.executeQuery();
								if (memoRslt.next()) {
									if ("Y".equals(memoRslt.getString(2))
										&& (!secPmsnVO.getIsLogin() || !secPmsnVO.getLoginId().equals(memoRslt.getString(1)))) {
										isReadable = false;
									}
								} else {
									isReadable = false;
								}
								if (!isReadable && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()) {
									throw new BaseException("eb.error.secret");
								}
								// memoRslt is borrowed for the secret check and closed here so the
								// memo query below starts fresh.
								memoRslt.close();
							}
							
							// 로그온 사용자인 경우 읽기권한 설정인 경우에는 게시물의 현재 권한 리스트를 추출한다.
							if (accSet && secPmsnVO.getIsLogin()) {
								{
									// Rights rows are keyed by board_rid and the bulletin's own
									// number.
									accSetPstmt.setString(1, boardId);
									accSetPstmt.setString(2, bltnVO.getBltnNo());
									accSetRslt = accSetPstmt.executeQuery();
	
									// Principal ids are collected by type into comma lists: rows
									// (g,5,Y,N) and (g,7,Y,Y) give listing grades "5,7" and
									// reading grades "7". Types other than 'g', 'G' and 'R' are
									// ignored; trailing commas are trimmed below.
									if (isBltnPrinMode) {
										String prinType = null;
										String prinId = null;
										String ableList = null;
										String ableRead = null;
										String lg = "";
										String lG = "";
										String lR = "";
										String rg = "";
										String rG = "";
										String rR = "";
										while (accSetRslt.next()) {
											idx = 0;
											idx++; prinType = accSetRslt.getString(idx);
											idx++; prinId   = accSetRslt.getString(idx);
											idx++; ableList = accSetRslt.getString(idx);
											idx++; ableRead = accSetRslt.getString(idx);
											if ("g".equals(prinType)) {
												if ("Y".equals(ableList)) lg += new StringBuilder().append(prinId).append(",").toString();
												if ("Y".equals(ableRead)) rg += new StringBuilder().append(prinId).append(",").toString();
											} else if ("G".equals(prinType)) {
												if ("Y".equals(ableList)) lG += new StringBuilder().append(prinId).append(",").toString();
												if ("Y".equals(ableRead)) rG += new StringBuilder().append(prinId).append(",").toString();
											} else if ("R".equals(prinType)) {
												if ("Y".equals(ableList)) lR += new StringBuilder().append(prinId).append(",").toString();
												if ("Y".equals(ableRead)) rR += new StringBuilder().append(prinId).append(",").toString();
											}
										}
										if (lg.length() > 0) lg = lg.substring(0, lg.length() - 1);
										if (lG.length() > 0) lG = lG.substring(0, lG.length() - 1);
										if (lR.length() > 0) lR = lR.substring(0, lR.length() - 1);
										if (rg.length() > 0) rg = rg.substring(0, rg.length() - 1);
										if (rG.length() > 0) rG = rG.substring(0, rG.length() - 1);
										if (rR.length() > 0) rR = rR.substring(0, rR.length() - 1);
										bltnVO.setAbleListGrade(lg);
										bltnVO.setAbleListGroup(lG);
										bltnVO.setAbleListRole (lR);
										bltnVO.setAbleReadGrade(rg);
										bltnVO.setAbleReadGroup(rG);
										bltnVO.setAbleReadRole (rR);
									} else {
										// Each row becomes a BltnAuthVO and adds "prinId=flags,"
										// to accSetInfo with the six flags concatenated: principal
										// 12 with Y,Y,N,Y,Y,N gives "12=YYNYYN,". fileDownable
										// turns true when a row with file_down 'Y' has a prin_id
										// found in the user's principal list. With no rows nothing
										// is set on the VO.
										BltnAuthVO baVO   = null;
										ArrayList  baList = new ArrayList();
										String     accSetInfo = "";
										String     prinInStr  = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
										boolean    fileDownable = false;
										while (accSetRslt.next()) {
											baVO = new BltnAuthVO();
											baVO.setBoardId(boardId);
											baVO.setBltnNo(bltnVO.getBltnNo());
											idx = 0; baVO.setPrinId    (accSetRslt.getLong(++idx));
											idx++;   baVO.setBltnList  (accSetRslt.getString(idx));
											idx++;   baVO.setBltnRead  (accSetRslt.getString(idx));
											idx++;   baVO.setFileDown  (accSetRslt.getString(idx));
											idx++;   baVO.setBltnReply (accSetRslt.getString(idx));
											idx++;   baVO.setMemoWrite (accSetRslt.getString(idx));
											idx++;   baVO.setMemoReply (accSetRslt.getString(idx));
											idx++;   baVO.setPrinType  (accSetRslt.getString(idx));
											idx++;   baVO.setShortPath (accSetRslt.getString(idx));
											idx++;   baVO.setPrinNm    (accSetRslt.getString(idx));
											baList.add(baVO);
											// 권한정보를 "권한ID=권한플래그," 형식으로 누적
											accSetInfo += new StringBuilder( String.valueOf(baVO.getPrinId()) ).append("=")
											                   .append( baVO.getBltnList() )
											                   .append( baVO.getBltnRead() )
											                   .append( baVO.getFileDown() )
											                   .append( baVO.getBltnReply() )
											                   .append( baVO.getMemoWrite() )
											                   .append( baVO.getMemoReply() ).append(",").toString();
											// 파일다운로드 가능여부값 가져오기
											if ((", " + prinInStr + ",").indexOf(", " + baVO.getPrinId() + ",") > -1 && "Y".equals(baVO.getFileDown())) {
												fileDownable = true;
											}
										}
										if (!ValidateUtil.isEmpty(accSetInfo)) {
											bltnVO.setBltnAuthList(baList);
											bltnVO.setAccSetInfo(accSetInfo.substring(0, accSetInfo.length() - 1));
											bltnVO.setPrinInStr(prinInStr);
											bltnVO.setFileDownable(fileDownable);
										}
									}
									accSetRslt.close();
								}
							}
							
							// 비고리스트 출력
							if (memoHas) {
								// Each memo gets the same editable and deletable user ids as a
								// bulletin, and search highlighting.
								memoPstmt.setString(1, boardId);
								memoPstmt.setString(2, bltnVO.getBltnNo());
								memoRslt     = memoPstmt.executeQuery();
								idx = 0;
								
								BltnMemoVO   bltnMemoVO   = null;
								ArrayList    memoList     = new ArrayList();
								
								while (memoRslt.next()) {
									bltnMemoVO = new BltnMemoVO();
									idx++; bltnMemoVO.setBoardId  (memoRslt.getString(idx));
									idx++; bltnMemoVO.setBltnNo   (memoRslt.getString(idx));
									idx++; bltnMemoVO.setMemoSeq  (memoRslt.getInt   (idx));
									idx++; bltnMemoVO.setMemoGn   (memoRslt.getInt   (idx));
									idx++; bltnMemoVO.setMemoGq   (memoRslt.getInt   (idx));
									idx++; bltnMemoVO.setMemoLev  (memoRslt.getInt   (idx));
									idx++; bltnMemoVO.setUserId   (memoRslt.getString(idx));
									idx++; bltnMemoVO.setUserNick (memoRslt.getString(idx));
									idx++; bltnMemoVO.setUserIp   (memoRslt.getString(idx));
									idx++; bltnMemoVO.setMemoCntt (memoRslt.getString(idx));
									idx++; bltnMemoVO.setBadCnt   (memoRslt.getInt   (idx));
									idx++; bltnMemoVO.setRegDatim (memoRslt.getTimestamp(idx));
									bltnMemoVO.setNewTerm(brdVO.getNewTerm());
									bltnMemoVO.setEditableUserId (secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "");
									if ( Enview.getConfiguration().getBoolean("board.admin.bltn.upd") &&
											(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete()) ) {
										if (ValidateUtil.isEmpty(bltnMemoVO.getUserId()))
											bltnMemoVO.setEditableUserId("_is_admin_");
										else
											bltnMemoVO.setEditableUserId(bltnMemoVO.getUserId());
									}
									bltnMemoVO.setDeletableUserId(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete() ? 
															(ValidateUtil.isEmpty(bltnMemoVO.getUserId()) ? "_is_admin_" : bltnMemoVO.getUserId()) :
															(secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : ""));
	
									// 검색어 색깔 표시
									bltnMemoVO.setSrchColor(srchKeys, null, srchTypes);
									
									memoList.add(bltnMemoVO);
									idx = 0;
								}
								memoRslt.close();
								bltnVO.setMemoList(memoList);
							}
	
							
							// 첨부파일 리스트 출력
							if (fileHas) {
								// Attachments are listed in file_seq order and their sizes summed;
								// idx is reset per row because the reads are positional.
								filePstmt.setString(1, boardId);
								filePstmt.setString(2, bltnVO.getBltnNo());
								fileRslt     = filePstmt.executeQuery();
								idx = 0;
								
								BltnFileVO   bltnFileVO    = null;
								ArrayList    fileList      = new ArrayList();
								long         fileTotalSize = 0;
								
								while (fileRslt.next()) {
									bltnFileVO  = new BltnFileVO();
									idx++; bltnFileVO.setBoardId  (fileRslt.getString(idx));
									idx++; bltnFileVO.setBltnNo   (fileRslt.getString(idx));
									idx++; bltnFileVO.setFileSeq  (fileRslt.getInt   (idx));
									idx++; bltnFileVO.setAtchType (fileRslt.getString(idx));
									idx++; bltnFileVO.setFileName (fileRslt.getString(idx));
									idx++; bltnFileVO.setFileMask (fileRslt.getString(idx));
									idx++; bltnFileVO.setFileSize (fileRslt.getLong  (idx));
									idx++; bltnFileVO.setDownCnt  (fileRslt.getLong(idx));
									bltnFileVO.setBoardSkin(brdVO.getBoardSkin());
									// 검색어 색깔 표시
									bltnFileVO.setSrchColor(srchKeys, null, srchTypes);
									fileList.add(bltnFileVO);
									
									fileTotalSize += bltnFileVO.getFileSize();
									idx = 0;
								}
								bltnVO.setTotFileSize(fileTotalSize);
								bltnVO.setFileList(fileList);
								fileRslt.close();
							}
	
							
							// 답글리스트 출력 (계단형식)
							if (replyHas) {
								//------------------------------------------------------------------
								// 게시물의 그룹번호 조회
								//------------------------------------------------------------------
								bltnGnPstmt.setString(1, boardId);
								// The group number comes from the table, not from the row read
								// above.
								bltnGnPstmt.setString(2, bltnVO.getBltnNo());
								bltnGnRslt  = bltnGnPstmt.executeQuery();
								
								long bltnGn = 0;
								if (bltnGnRslt.next()) {
									bltnGn = bltnGnRslt.getLong(1);
								} else {
									// A bulletin that vanished since the main read raises
									// eb.error.bltnNo.already.deleted.
									throw new BaseException("eb.error.bltnNo.already.deleted");
								}
								
								// Bind order follows the reply text: optional login ID for
								// first_read_datim, board_rid, bltn_gn, then the login ID for the
								// approval condition when present.
								int rIdx = 0;
								if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
									replyPstmt.setString(++rIdx, secPmsnVO.getLoginId());
								}
								replyPstmt.setString(++rIdx, boardId);
								replyPstmt.setLong(++rIdx, bltnGn);
								if ("Y".equals(brdVO.getPermitYn()) && !secPmsnVO.getAblePermit() && secPmsnVO.getIsLogin()) {
									replyPstmt.setString(++rIdx, secPmsnVO.getLoginId());
								}
								replyRslt    = replyPstmt.executeQuery();
								
								BulletinVO      replyBltnVO    = null;
								ArrayList       replyList      = new ArrayList();
								
								while (replyRslt.next()) {
									replyBltnVO = new BulletinVO();
									replyBltnVO.setNewTerm(brdVO.getNewTerm());
									idx = 0; replyBltnVO.setBoardId     (replyRslt.getString(++idx));
									idx++;   replyBltnVO.setBltnNo      (replyRslt.getString(idx));
									idx++;   replyBltnVO.setBltnGn      (replyRslt.getLong  (idx));
									idx++;   replyBltnVO.setBltnGq      (replyRslt.getInt   (idx));
									idx++;   replyBltnVO.setBltnLev     (replyRslt.getInt   (idx));
									idx++;   replyBltnVO.setDelFlag     (replyRslt.getString(idx));
									idx++;   replyBltnVO.setCateId      (replyRslt.getString(idx));
									// The category name comes from the board's category map rather
									// than a query.
									if (!ValidateUtil.isEmpty(replyBltnVO.getCateId()) && brdVO.getBltnCateMap() != null && brdVO.getBltnCateMap().get(replyBltnVO.getCateId()) != null)
										replyBltnVO.setCateNm(((BltnCateVO) brdVO.getBltnCateMap().get(replyBltnVO.getCateId())).getBltnCateNm());
									idx++;   replyBltnVO.setBltnIcon    (replyRslt.getString(idx));
									idx++;   replyBltnVO.setUserId      (replyRslt.getString(idx));
									idx++;   replyBltnVO.setUserNick    (replyRslt.getString(idx));
									idx++;   replyBltnVO.setBltnReadCnt (replyRslt.getInt   (idx));
									idx++;   replyBltnVO.setBltnReplyCnt(replyRslt.getInt   (idx));
									idx++;   replyBltnVO.setBltnMemoCnt (replyRslt.getInt   (idx));
									idx++;   replyBltnVO.setBltnFileCnt (replyRslt.getInt   (idx));
									idx++;   replyBltnVO.setBltnBestLevel(replyRslt.getString(idx));
									idx++;   replyBltnVO.setBltnSecretYn(replyRslt.getString(idx));
									
									if ("Y".equals(brdVO.getExtUseYn())) {
										BltnExtnVO bltnExtnVO = brdVO.getBltnExtnMapper().getBltnExtnVO();
										List extList = brdVO.getBltnExtnPropList();
										BltnExtnPropVO bepVP = null;
										for (Iterator it = extList.iterator(); it.hasNext(); ) {
											bepVP = (BltnExtnPropVO)it.next();
											if ("Y".equals(bepVP.getUseYn())) {
												idx++;
												String nmExtnFld = new StringBuilder("set").append(bepVP.getFldNm().substring(0, 1).toUpperCase()).append(bepVP.getFldNm().substring(1)).toString();
												Class[] clazz = null;
												Object[] objec = null;
												if ("S".equals(bepVP.getDataType())) {
													clazz = new Class[] { String.class };
													objec = new Object[] { (Object)replyRslt.getString(idx) };
												} else if ("I".equals(bepVP.getDataType())) {
													clazz = new Class[] { Integer.class };
													objec = new Object[] { (Object)replyRslt.getInt(idx) };
												} else if ("L".equals(bepVP.getDataType())) {
													clazz = new Class[] { Long.class };
													objec = new Object[] { (Object)replyRslt.getLong(idx) };
												} else if ("F".equals(bepVP.getDataType())) {
													clazz = new Class[] { Float.class };
													objec = new Object[] { (Object)replyRslt.getFloat(idx) };
												} else if ("O".equals(bepVP.getDataType())) {
													clazz = new Class[] { Double.class };
													objec = new Object[] { (Object)replyRslt.getDouble(idx) };
												} else if ("D".equals(bepVP.getDataType())) {
													clazz = new Class[] { Date.class };
													objec = new Object[] { (Object)replyRslt.getDate(idx) };
												} else if ("T".equals(bepVP.getDataType())) {
													clazz = new Class[] { Time.class };
													objec = new Object[] { (Object)replyRslt.getTime(idx) };
												} else if ("P".equals(bepVP.getDataType())) {
													clazz = new Class[] { Timestamp.class };
													objec = new Object[] { (Object)replyRslt.getTimestamp(idx) };
												}
												bltnExtnVO.getClass().getDeclaredMethod(nmExtnFld, clazz).invoke(bltnExtnVO, objec);
											}
										}
										replyBltnVO.setBltnExtnVO(bltnExtnVO);
									}
	
									idx++;   replyBltnVO.setBltnSubj(replyRslt.getString(idx), brdVO.getSubjSize());
									// With reply content enabled each reply also gets its
									// attachments through the shared file statement; fileRslt is
									// reassigned and closed per reply.
									if ("Y".equals(brdVO.getReadReplyCnttYn())) {
										// 계단식답변출력 - 답변내용, 첨부파일 출력
										idx++; replyBltnVO.setBltnCntt(replyRslt.getString(idx), true);
										filePstmt.setString(1, boardId);
										filePstmt.setString(2, replyBltnVO.getBltnNo());
										fileRslt     = filePstmt.executeQuery();
										int idx2 = 0;
										
										BltnFileVO   replyBltnFileVO = null;
										ArrayList    replyFileList    = new ArrayList();
										long         fileTotalSize2 = 0;
										
										while (fileRslt.next()) {
											replyBltnFileVO  = new BltnFileVO();
											idx2++; replyBltnFileVO.setBoardId  (fileRslt.getString(idx2));
											idx2++; replyBltnFileVO.setBltnNo   (fileRslt.getString(idx2));
											idx2++; replyBltnFileVO.setFileSeq  (fileRslt.getInt   (idx2));
											idx2++; replyBltnFileVO.setAtchType (fileRslt.getString(idx2));
											idx2++; replyBltnFileVO.setFileName (fileRslt.getString(idx2));
											idx2++; replyBltnFileVO.setFileMask (fileRslt.getString(idx2));
											idx2++; replyBltnFileVO.setFileSize (fileRslt.getLong  (idx2));
											idx2++; replyBltnFileVO.setDownCnt  (fileRslt.getLong(idx2));
											replyBltnFileVO.setBoardSkin(brdVO.getBoardSkin());
											// 검색어 색깔 표시
											replyBltnFileVO.setSrchColor(srchKeys, null, srchTypes);
											replyFileList.add(replyBltnFileVO);
											
											fileTotalSize2 += replyBltnFileVO.getFileSize();
											idx2 = 0;
										}
										replyBltnVO.setTotFileSize(fileTotalSize2);
										replyBltnVO.setFileList(replyFileList);
										fileRslt.close();
									}
									replyBltnVO.setEditableUserId(secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "");
									if ( Enview.getConfiguration().getBoolean("board.admin.bltn.upd") &&
											(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete()) ) {
										if (ValidateUtil.isEmpty(replyBltnVO.getUserId()))
											replyBltnVO.setEditableUserId("_is_admin_");
										else
											replyBltnVO.setEditableUserId(replyBltnVO.getUserId());
									}
									replyBltnVO.setDeletableUserId(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete() ? 
																			(ValidateUtil.isEmpty(replyBltnVO.getUserId()) ? "_is_admin_" : replyBltnVO.getUserId()) :
																			(secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : ""));
									
									// 조회실적기능(옵션) 처리
									if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
										idx++; replyBltnVO.setFirstReadDatim(replyRslt.getTimestamp(idx));
									}
									idx++;   replyBltnVO.setRegDatim(replyRslt.getTimestamp(idx));
									// The reply list includes the requested bulletin itself, which
									// is marked selected.
									replyBltnVO.setSelected(bltnVO.getBltnNo().equals(replyBltnVO.getBltnNo()));
									replyList.add(replyBltnVO);
								}
								bltnGnRslt.close();
								replyRslt.close();
								bltnVO.setReplyList(replyList);
							}			
							
							
								/* 추천 사용시 하기 */
							// 추천정보 검색 
							if (rcmdHas) {
								// Up, down and own recommendation are read in turn, each result
								// closed before the next.
								rcmdUpPstmt.setString(1, boardId);
								rcmdUpPstmt.setString(2, bltnVO.getBltnNo());
								rcmdRslt     = rcmdUpPstmt.executeQuery();
								if (rcmdRslt.next()) {
									bltnVO.setBltnRcmdUpCnt(rcmdRslt.getInt(1));
								}
								rcmdRslt.close();
								
								rcmdDnPstmt.setString(1, boardId);
								rcmdDnPstmt.setString(2, bltnVO.getBltnNo());
								rcmdRslt     = rcmdDnPstmt.executeQuery();
								if (rcmdRslt.next()) {
									bltnVO.setBltnRcmdDnCnt(rcmdRslt.getInt(1));
								}
								rcmdRslt.close();
								
								if (secPmsnVO.getIsLogin()) {
									rcmdedPstmt.setString(1, boardId);
									rcmdedPstmt.setString(2, bltnVO.getBltnNo());
									rcmdedPstmt.setString(3, secPmsnVO.getLoginId());
									rcmdRslt     = rcmdedPstmt.executeQuery();
									if (rcmdRslt.next()) {
										bltnVO.setBltnRcmded("Y");
										bltnVO.setBltnEvalPnt(rcmdRslt.getInt(1));
									} 
									rcmdRslt.close();
								}
								
							}

								/* 평가 사용시 하기 */
							// 평가정보 검색
							if (evalHas) {
								evalPstmt.setString(1, boardId);
								evalPstmt.setString(2, bltnVO.getBltnNo());
								evalRslt     = evalPstmt.executeQuery();
								// Integer division: a sum of 7 over 2 ratings gives average 3; no
								// ratings give 0.
								if (evalRslt.next()) {
									bltnVO.setBltnEvalCnt(evalRslt.getInt(1));
									bltnVO.setBltnEvalSum(evalRslt.getInt(2));
									if (bltnVO.getBltnEvalCnt() > 0)
										bltnVO.setBltnEvalAvg(bltnVO.getBltnEvalSum() / bltnVO.getBltnEvalCnt());
									else
										bltnVO.setBltnEvalAvg(0);
								}
								evalRslt.close();
								
								if (secPmsnVO.getIsLogin()) {
									evaledPstmt.setString(1, boardId);
									evaledPstmt.setString(2, bltnVO.getBltnNo());
									evaledPstmt.setString(3, secPmsnVO.getLoginId());
									evalRslt     = evaledPstmt.executeQuery();
									if (evalRslt.next()) {
										bltnVO.setBltnEvaled("Y");
										bltnVO.setBltnEvalPnt(evalRslt.getInt(1));
									} 
									evalRslt.close();
								}
								
							}
								
							// 설문조사정보 검색
							if (pollHas) {
								// Poll items come with their result counts; sum collects all hits
								// for the rates.
								pollPstmt.setString(1, boardId);
								pollPstmt.setString(2, bltnVO.getBltnNo());
								pollRslt     = pollPstmt.executeQuery();
								idx = 0;
								
								BltnPollVO  bltnPollVO = null;
								ArrayList   pollList   = new ArrayList();
								
								int         sum        = 0;
								while (pollRslt.next()) {
									bltnPollVO = new BltnPollVO();
									idx++; bltnPollVO.setBoardId (pollRslt.getString(idx));
									idx++; bltnPollVO.setBltnNo  (pollRslt.getString(idx));
									idx++; bltnPollVO.setPollSeq (pollRslt.getInt   (idx));
									idx++; bltnPollVO.setPollCntt(pollRslt.getString(idx));
									idx++; bltnPollVO.setFileMask(pollRslt.getString(idx));
									idx++; bltnPollVO.setPollHit (pollRslt.getInt   (idx));
									pollList.add(bltnPollVO);
									idx = 0;
									sum += bltnPollVO.getPollHit();
								}
								pollRslt.close();
								bltnVO.setPollHitSum(sum);
								
								BltnPollVO  bltnPollTMP;
								for (int i = 0; i < pollList.size(); i++) {
									bltnPollTMP = (BltnPollVO)pollList.get(i);
									// Rates truncate: 3 of 12 votes give 25. With no votes 0/0 is
									// NaN, and the int cast turns it into 0.
									bltnPollTMP.setPollRate((int)( ( (float)bltnPollTMP.getPollHit()/(float)sum ) * 100.0f ));
									
									float cnttWidRate = 0.5f;
									float grpWidRate  = 0.5f;
									if ("Y".equals(brdVO.getPollImgYn())) {
										cnttWidRate = 0.4f;
										grpWidRate  = 0.3f;
									}
									// Sizes come from the board width text: width 600 gives item
									// width 600*0.5-50 = 250 and bar (600*0.5-80)/100*rate, so 55
									// at 25 percent; with poll images the factors are 0.4 and 0.3,
									// giving 190 and 25. A non-numeric width throws
									// NumberFormatException.
									bltnPollTMP.setPollCnttSize((int)(Float.parseFloat(brdVO.getBoardWidth()) * cnttWidRate - 50.0f));														
									bltnPollTMP.setPollGraphSize((int)((Float.parseFloat(brdVO.getBoardWidth()) * grpWidRate  - 80.0f) / 100.0f * (float)bltnPollTMP.getPollRate()));
									pollList.set(i, bltnPollTMP);
								}
								bltnVO.setPollList(pollList);
							}
							
							// 베스트선정정보 검색
							if (bestHas) {
								// The group's original author is stored as the user allowed to
								// pick the best reply.
								bestPstmt.setString(1, boardId);
								bestPstmt.setLong(2, bltnVO.getBltnGn());
								bestRslt     = bestPstmt.executeQuery();
								if (bestRslt.next()) {
									bltnVO.setBestableUserId(bestRslt.getString(1));
								}
								bestRslt.close();
							}
	
							log.debug("=========================================");
							log.debug(new StringBuilder().append("useRedFlag=").append(useRedFlag).append(", logAction91=").append(logAction91).append(", isLogin=").append(secPmsnVO.getIsLogin()).append(", lastReadDatim=").append(bltnVO.getFirstReadDatim()).toString());
	
							// skipCount is true when a first read is already logged for this user,
							// so rereading does not raise the count; authors and administrators
							// are also skipped before addReadCnt.
							boolean skipCount = false;								
							if (useRedFlag && logAction91 && secPmsnVO.getIsLogin() && bltnVO.getFirstReadDatim() != null)
								skipCount = true;
							
							log.debug(new StringBuilder("==> skipCount=").append(skipCount).toString());
							log.debug("=========================================");
							
							// 조회수 증가
							if ( !bltnVO.getUserId().equals(secPmsnVO.getLoginId())
							      && !secPmsnVO.getIsAdmin() // 관리자무시
							      && !skipCount // 실적기능으로 읽은 글이면 무시
							)
								addReadCnt(bsForm, brdVO, secPmsnVO, bltnVO, connCtxt);
							
							//게시물번호 위치 조정 처리 (이전글/다음글)
							//----------------------------------------------------------
							bltnPNList =(ArrayList) getBltnPNList(bsForm, brdVO, secPmsnVO, connCtxt);
							// The current bulletin is located in the neighbour list: entry i-1
							// fills the Next fields and entry i+1 the Prev fields. A neighbour
							// with delFlag "y" gives only its number and the marker board id
							// "del_flag_y".
							boolean isPageChange = false;
							
							for (int i=0; i<bltnPNList.size(); i++) {
								BulletinVO pnVO = (BulletinVO)bltnPNList.get(i); 
									
								if(bltnVO.getBoardId().equals(pnVO.getBoardId()) && bltnVO.getBltnNo().equals(pnVO.getBltnNo())){
									
									if(i > 0){
										pnVO = (BulletinVO)bltnPNList.get(i-1);
										logger.info("bltnNo=["+pnVO.getBltnNo()+"],delFlag=["+pnVO.getDelFlag()+"]");
										if("y".equals(pnVO.getDelFlag())){
											bltnVO.setNextBoardId("del_flag_y");
											bltnVO.setNextBltnNo(pnVO.getBltnNo());
										}else{
											bltnVO.setNextBoardId(pnVO.getBoardId());
											bltnVO.setNextBltnNo(pnVO.getBltnNo());
											bltnVO.setNextUserNick(pnVO.getUserNick());
											bltnVO.setNextBltnSubj(pnVO.getBltnOrgSubj(), brdVO.getSubjSize());
											bltnVO.setNextRegDatim(pnVO.getRegDatim());
											bltnVO.setNextUpdDatim(pnVO.getUpdDatim());
										}
									}else{
										// At the start of the list on a page after the first, the
										// page moves back by one and the list is reread. The
										// form's page changes for the caller as well.
										if(bsForm.getPage() != 1){
											bsForm.setPage(bsForm.getPage() - 1);
											isPageChange = true;
										}
									}
									
									if(i<bltnPNList.size()-1){
										pnVO = (BulletinVO)bltnPNList.get(i+1);
										logger.info("bltnNo=["+pnVO.getBltnNo()+"],delFlag=["+pnVO.getDelFlag()+"]");
										if("y".equals(pnVO.getDelFlag())){
											bltnVO.setPrevBoardId("del_flag_y");
											bltnVO.setPrevBltnNo(pnVO.getBltnNo());
										}else{
											bltnVO.setPrevBoardId(pnVO.getBoardId());
											bltnVO.setPrevBltnNo(pnVO.getBltnNo());
											bltnVO.setPrevUserNick(pnVO.getUserNick());
											bltnVO.setPrevBltnSubj(pnVO.getBltnOrgSubj(), brdVO.getSubjSize());
											bltnVO.setPrevRegDatim(pnVO.getRegDatim());
											bltnVO.setPrevUpdDatim(pnVO.getUpdDatim());
										}
									}else{
										
										// At the end of the list the page moves forward only when
										// the list is full: pageScale+2 rows, or pageScale+1 on
										// page 1.
										int pageScale = brdVO.getListSetCnt();
										
										// 페이지 크기가 지정된 경우
										if(bsForm.getPageSize() > 0){
											pageScale = bsForm.getPageSize();
										}
										
										if(bltnPNList.size() == pageScale+2){
											bsForm.setPage(bsForm.getPage() + 1);
											isPageChange = true;
										}else if(bltnPNList.size() == pageScale + 1 && bsForm.getPage() == 1){
											bsForm.setPage(bsForm.getPage() + 1);
											isPageChange = true;
										}
									}
								}
							}
							
							// After a page change the list is read once more and neighbours are
							// filled from it; no second page change is attempted.
							if(isPageChange){//페이징이 변경된 경우
								
								//변경된 페이지상태에서 다시한번 이전글 다음글 추출로직 수행
								bltnPNList = (ArrayList)getBltnPNList(bsForm,brdVO, secPmsnVO, connCtxt);
								
								for (int i=0; i<bltnPNList.size(); i++) {
									BulletinVO pnVO = (BulletinVO)bltnPNList.get(i); 
									
									if(bltnVO.getBoardId().equals(pnVO.getBoardId()) && bltnVO.getBltnNo().equals(pnVO.getBltnNo())){
										
										if(i > 0){
											pnVO = (BulletinVO)bltnPNList.get(i-1);
											logger.info("bltnNo=["+pnVO.getBltnNo()+"],delFlag=["+pnVO.getDelFlag()+"]");
											if("y".equals(pnVO.getDelFlag())){
												bltnVO.setNextBoardId("del_flag_y");
												bltnVO.setNextBltnNo(pnVO.getBltnNo());
											}else{
												bltnVO.setNextBoardId(pnVO.getBoardId());
												bltnVO.setNextBltnNo(pnVO.getBltnNo());
												bltnVO.setNextUserNick(pnVO.getUserNick());
												bltnVO.setNextBltnSubj(pnVO.getBltnOrgSubj(), brdVO.getSubjSize());
												bltnVO.setNextRegDatim(pnVO.getRegDatim());
												bltnVO.setNextUpdDatim(pnVO.getUpdDatim());
											}
										}
										
										if(i<bltnPNList.size()-1){
											pnVO = (BulletinVO)bltnPNList.get(i+1);
											logger.info("bltnNo=["+pnVO.getBltnNo()+"],delFlag=["+pnVO.getDelFlag()+"]");
											if("y".equals(pnVO.getDelFlag())){
												bltnVO.setPrevBoardId("del_flag_y");
												bltnVO.setPrevBltnNo(pnVO.getBltnNo());
											}else{
												bltnVO.setPrevBoardId(pnVO.getBoardId());
												bltnVO.setPrevBltnNo(pnVO.getBltnNo());
												bltnVO.setPrevUserNick(pnVO.getUserNick());
												bltnVO.setPrevBltnSubj(pnVO.getBltnOrgSubj(), brdVO.getSubjSize());
												bltnVO.setPrevRegDatim(pnVO.getRegDatim());
												bltnVO.setPrevUpdDatim(pnVO.getUpdDatim());
											}
										}
									}
								}
							}
							//--------------------------------------------------------------
							
							
							// BulletinVO를 담고 있는 List에 추가
							bltnList.add(bltnVO);
							
						}
					// Closed per token so the next execution starts with a fresh result set.
					bltnRslt.close();
				}
			}

			// Thrown when no token matched a non-deleted bulletin.
			if(!isExist) throw new BaseException("eb.error.bltnNo.already.deleted");
			
		} catch (BaseException  be) {
			// BaseException keeps its message key; other exceptions are logged with their cause
			// and become mm.error.sql.problem.
			this.logger.warn("BoardDAO.getBulletins()");
			throw be;
		} catch (Exception e) {
			this.logger.error("BoardDAO.getBulletins()", e);
			throw new BaseException ("mm.error.sql.problem");
		} finally {	
			//-----------------------------------------------------------------------
			// 필요한 리소스 해제
			//-----------------------------------------------------------------------
			close( bltnRslt    );
			close( memoRslt    );
			close( fileRslt    );
			close( bltnGnRslt  );
			close( replyRslt   );
			close( rcmdRslt    );
			close( evalRslt    );
			close( pollRslt    );
			close( bestRslt    );
			close( accSetRslt  );
			
			close( bltnPstmt   );
			close( memoPstmt   );
			close( filePstmt   );
			close( redCntPstmt );
			close( bltnGnPstmt );
			close( replyPstmt  );
			close( rcmdUpPstmt );
			close( rcmdDnPstmt );
			close( rcmdedPstmt );
			close( evalPstmt   );
			close( evaledPstmt );
			close( secretPstmt );
			close( pollPstmt   );
			close( bestPstmt   );
			close( accSetPstmt );
		}	

		
		this.logger.info("END::BoardDAO.getBulletins()");
		return bltnList;
	}



  @Override
  public void bltnMemoIns(BltnMemoForm bmForm, BoardVO brdVO, ConnectionContext connCtxt) throws BaseException {
    // Adds one memo row to the board's memo table. Ordinary memos get the next memo_seq and
    // memo_gn, raise the bulletin's memo count, and write mileage and history; command "BAD-BLTN"
    // only inserts the row, with memo_seq and memo_gn 0, which getBulletins joins as the
    // bad-report text and the list filter checks.
    logger.info("BEGIN::BoardDAO.bltnMemoIns()");

    Connection con = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    StringBuffer sql = new StringBuffer();

    try {
      con = connCtxt.getConnection();

      int memoSeq = 0;
      int memoGn  = 0;

      // The command is compared by calling equals on it, so a null command throws and is reported
      // as mm.error.sql.problem.
      if(!bmForm.getCmd().equals("BAD-BLTN")) {
        sql.setLength(0);
        sql.append("SELECT max(memo_seq), max(memo_gn)");
        sql.append("  FROM " + brdVO.getMemoTbl());
        sql.append( " WHERE board_id = ?");
        sql.append("   AND bltn_no = ?");

        pstmt = con.prepareStatement(sql.toString());
        pstmt.setString(1, brdVO.getBoardRid());
        pstmt.setString(2, bmForm.getBltnNo());
        rs = pstmt.executeQuery();
        if(rs.next()) {
          // MAX without GROUP BY returns one row even when no memo exists, and getInt reads NULL
          // as 0, so the first memo gets seq 1 and gn 1.
          memoSeq = rs.getInt(1) + 1;
          memoGn  = rs.getInt(2) + 1;
        }
        else
          throw new BaseException("eb.error.bltnNo.already.deleted");
        pstmt.close();
      }

      sql.setLength(0);
      sql.append("INSERT INTO " + brdVO.getMemoTbl());
      sql.append("       (board_id, bltn_no, memo_seq, memo_gn, memo_gq, memo_lev, user_id, user_nick, user_ip, memo_cntt, bad_cnt, reg_datim, upd_datim)");
      sql.append("VALUES (?,?,?,?,?,?,?,?,?,?,0,?,?)");
      pstmt = con.prepareStatement(sql.toString());

      int idx = 0;
      pstmt.setString(++idx, brdVO.getBoardRid());
      pstmt.setString(++idx, bmForm.getBltnNo());
      pstmt.setInt   (++idx, memoSeq);
      pstmt.setInt   (++idx, memoGn);
      // New memos are top level, memo_gq 0 and memo_lev 1; bad_cnt starts at 0 in the SQL.
      pstmt.setInt   (++idx, 0);
      pstmt.setInt   (++idx, 1);
      pstmt.setString(++idx, "Y".equals(brdVO.getAnonYn()) ? "Anonym" : bmForm.getUserId());
      pstmt.setString(++idx, bmForm.getUserNick());
      pstmt.setString(++idx, "Y".equals(brdVO.getAnonYn()) ? "127.0.0.1" : bmForm.getUserIp());
      pstmt.setString(++idx, bmForm.getMemoCntt());
      pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));
      pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));
      pstmt.executeUpdate();
      pstmt.close();


      // Counts, mileage and history apply only to ordinary memos.
      if(!bmForm.getCmd().equals("BAD-BLTN")) {
        sql.setLength(0);
        sql.append("UPDATE " + brdVO.getBltnTbl());
        // ISNULL treats a NULL count as 0 before adding one.
        sql.append("   SET bltn_memo_cnt = ISNULL(bltn_memo_cnt,0) + 1");
        sql.append( " WHERE board_id = ?");
        sql.append("   AND bltn_no = ?");

        pstmt = con.prepareStatement(sql.toString());
        pstmt.setString(1, brdVO.getBoardRid());
        pstmt.setString(2, bmForm.getBltnNo());
        pstmt.executeUpdate();
        pstmt.close();

        // Mileage code "EB"+boardId+"MMW" is granted only on boards with anonYn "N".
        if("N".equals(brdVO.getAnonYn())) {
          MileageDAO mileDAO = (MileageDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");
          AdminMileForm amForm = new AdminMileForm();
          amForm.setMileCd("EB" + bmForm.getBoardId() + "MMW");
          amForm.setLoginInfo(bmForm.getLoginInfo());
          mileDAO.saveMileage(amForm, connCtxt);
        }

        // The memo activity is recorded under the form's user id, or "Anonym" when that is empty
        // or the board is anonymous.
        setUserBoardHist("MEMO",
            (!ValidateUtil.isEmpty(bmForm.getUserId()) && !"Y".equals(brdVO.getAnonYn())) ? bmForm.getUserId() : "Anonym",
            bmForm.getBoardId(), connCtxt);

        if(Enview.getConfiguration().getBoolean("board.action.history")){
          Map logInfo = new HashMap();
          logInfo.put("actionCd", "11");
          if("Y".equals(brdVO.getAnonYn())) {
            logInfo.put("userId", "Anonym");
            logInfo.put("userIp", "127.0.0.1");
          }
          else if("R".equals(brdVO.getAnonYn()) || "P".equals(brdVO.getAnonYn())) {
            logInfo.put("userId", ValidateUtil.isEmpty(bmForm.getUserId()) ? "Anonym" : bmForm.getUserId());
            logInfo.put("userIp", bmForm.getUserIp());
          }
          else {
            logInfo.put("userId", SecurityMngr.getLoginId(bmForm.getLoginInfo()));
            logInfo.put("userIp", bmForm.getUserIp());
          }
          logInfo.put("boardId", bmForm.getBoardId());
          logInfo.put("bltnNo", bmForm.getBltnNo());
          logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
          logInfo.put("loginInfo", bmForm.getLoginInfo());
          logInfo.put("bltnMemoForm", bmForm);
          logInfo.put("connCtxt", connCtxt);
          setActionHist(logInfo);
        }
      }

    } catch (BaseException be) {
      logger.warn("BoardDAO.bltnMemoIns()", be);
      throw be;
    } catch (Exception e) {
      logger.error("BoardDAO.bltnMemoIns()", e);
      throw new BaseException("mm.error.sql.problem");
    } finally {
      close(rs);
      close(pstmt);
    }
    logger.info("END::BoardDAO.bltnMemoIns()");
  }

  /**
   * 댓글신고를 등록한다.
   *
   * @param   bmForm
   * @param   brdVO
   * @param   connCtxt    ConnectionContext 객체
   * @exception BaseException
   */
  @Override
  public void bltnMemoBadIns(BltnMemoForm bmForm, BoardVO brdVO, ConnectionContext connCtxt)
                             throws MustLoginException, BaseException {
    // Records one report against a memo: refuses a repeat by the same user (or IP when the user id
    // is empty), inserts a bltn_memo_bad row, raises the memo's bad_cnt, and writes mileage for
    // the memo's author and, on boards with anonYn "N", for the reporter.
    logger.info("BEGIN::BoardDAO.bltnMemoBadIns()");

    Connection con = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    StringBuffer sql = new StringBuffer();
    String dobedUserId = null;

    try {
      // A null user id raises MustLoginException; an empty one passes and the duplicate check then
      // uses the IP.
      if(bmForm.getUserId() == null)
        throw new MustLoginException();

      con = connCtxt.getConnection();

      sql.append("SELECT COUNT(*) FROM bltn_memo_bad");
      sql.append( " WHERE board_id = ?");
      sql.append(" AND bltn_no = ? AND memo_seq = ?");
      // Repeat detection keys on the user id, or on the IP when the id is empty; the bound value
      // follows the same choice.
      if(ValidateUtil.isEmpty(bmForm.getUserId()))
        sql.append(" AND user_ip = ?");
      else
        sql.append(" AND user_id = ?");

      pstmt = con.prepareStatement(sql.toString());
      int idx = 0;
      pstmt.setString(++idx, brdVO.getBoardRid());
      pstmt.setString(++idx, bmForm.getBltnNo());
      pstmt.setInt   (++idx, bmForm.getMemoSeq());
      pstmt.setString(++idx, ValidateUtil.isEmpty(bmForm.getUserId()) ? bmForm.getUserIp() : bmForm.getUserId());
      rs = pstmt.executeQuery();
      // COUNT returns exactly one row; any earlier report ends with eb.error.already.bad.
      rs.next();
      if(rs.getInt(1) > 0)
        throw new BaseException("eb.error.already.bad");
      pstmt.close();

      sql.setLength(0);
      sql.append("SELECT user_id FROM " + brdVO.getMemoTbl());
      sql.append( " WHERE board_id = ?");
      sql.append(" AND bltn_no  = ? AND memo_seq = ?");
      pstmt = con.prepareStatement(sql.toString());
      idx = 0;
      pstmt.setString(++idx, brdVO.getBoardRid());
      pstmt.setString(++idx, bmForm.getBltnNo());
      pstmt.setInt   (++idx, bmForm.getMemoSeq());
      rs = pstmt.executeQuery();
      // The memo author is read for the mileage below; when the memo is missing the id stays null
      // and the report is still stored.
      if(rs.next()) dobedUserId = rs.getString(1);
      pstmt.close();

      sql.setLength(0);
      // The report row carries the time plus both user id and IP.
      sql.append("INSERT INTO bltn_memo_bad");
      sql.append("       (board_id, bltn_no, memo_seq, dob_datim, user_id, user_ip)");
      sql.append("VALUES (?,?,?,?,?,?)");

      pstmt = con.prepareStatement(sql.toString());
      idx = 0;
      pstmt.setString(++idx, brdVO.getBoardRid());
      pstmt.setString(++idx, bmForm.getBltnNo());
      pstmt.setInt   (++idx, bmForm.getMemoSeq());
      pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));
      pstmt.setString(++idx, bmForm.getUserId());
      pstmt.setString(++idx, bmForm.getUserIp());
      pstmt.executeUpdate();
      pstmt.close();

      sql.setLength(0);
      sql.append("UPDATE " + brdVO.getMemoTbl());
      // ISNULL treats a NULL bad_cnt as 0 before adding one.
      sql.append(" SET bad_cnt = ISNULL(bad_cnt,0)+1");
      sql.append(" WHERE board_id = ?");
      sql.append(" AND bltn_no  = ? AND memo_seq = ?");
      pstmt = con.prepareStatement(sql.toString());
      idx = 0;
      pstmt.setString(++idx, brdVO.getBoardRid());
      pstmt.setString(++idx, bmForm.getBltnNo());
      pstmt.setInt   (++idx, bmForm.getMemoSeq());
      pstmt.executeUpdate();
      pstmt.close();

      // 신고당한 댓글 작성자에게 마일리지 적용
      MileageDAO mileDAO = (MileageDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");
      // Mileage "MBH" goes to the reported memo's author by user id.
      AdminMileForm amForm = new AdminMileForm();
      amForm.setMileCd("EB" + bmForm.getBoardId() + "MBH");
      amForm.setUserId(dobedUserId);
      mileDAO.saveMileage(amForm, connCtxt);

      // 실명 게시판이면 댓글 신고한 사람에게 마일리지 적립
      if("N".equals(brdVO.getAnonYn())) {
        // Mileage "MBI" goes to the reporter through their login info.
        amForm = new AdminMileForm();
        amForm.setMileCd("EB" + bmForm.getBoardId() + "MBI");
        amForm.setLoginInfo(bmForm.getLoginInfo());
        mileDAO.saveMileage(amForm, connCtxt);
      }

      if(Enview.getConfiguration().getBoolean("board.action.history")){
        Map logInfo = new HashMap();
        logInfo.put("actionCd", "15");

        if(!SecurityMngr.isLogin(bmForm.getLoginInfo()) || "Y".equals(brdVO.getAnonYn())) {
          logInfo.put("userId", "Anonym");
          logInfo.put("userIp", "127.0.0.1");
        }
        else {
          logInfo.put("userId", SecurityMngr.getLoginId(bmForm.getLoginInfo()));
          logInfo.put("userIp", bmForm.getUserIp());
        }

        logInfo.put("boardId", bmForm.getBoardId());
        logInfo.put("bltnNo", bmForm.getBltnNo());
        logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
        logInfo.put("loginInfo", bmForm.getLoginInfo());
        logInfo.put("bltnMemoForm", bmForm);
        logInfo.put("connCtxt", connCtxt);
        setActionHist(logInfo);
      }
    } catch (MustLoginException mle) {
      // MustLoginException is caught first so it passes on without a log entry.
      throw mle;
    } catch (BaseException be) {
      logger.warn("BoardDAO.bltnMemoBadIns()", be);
      throw be;
    } catch (Exception e) {
      logger.error("BoardDAO.bltnMemoBadIns()", e);
      throw new BaseException("mm.error.sql.problem");
    } finally {
      close(rs);
      close(pstmt);
    }
    logger.info("END::BoardDAO.bltnMemoBadIns()");
  }


	/**
	 * 게시물 등록
	 */
	@Override
	public void bltnIns(BulletinForm bltnForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException {
		// Inserts a new original bulletin: main row, content row, used extension fields, rights,
		// attachments and poll items, then fixes the icon and writes mileage, user history and
		// action history. The bulletin number comes from the clock and the group number from
		// getMaxGn plus any notice offset.
		logger.info("BEGIN::BoardDAO.bltnIns()");

    	Connection conn = null;
		PreparedStatement pstmt = null;
		Statement stmt = null;
		ResultSet result = null;
		// Stays true unless the post is a notice and the limit check fails.
		boolean isChkNoticeLimit = true;
    	StringBuffer sb = new StringBuffer();
		try {
			conn = connCtxt.getConnection();
			/* 공지사항게시물 등록제한 건수 초과 체크 */
			if ( bltnForm.getBltnTopTag().equals("Y") || bltnForm.getBltnTopTag().equals("T") ) {
				// Only top tags "Y" and "T" are checked; the tag is compared with equals, so a
				// null tag throws and is reported as mm.error.sql.problem.
				isChkNoticeLimit = isChkNoticeLimit(brdVO, connCtxt);
			}
			// The error carries the configured board.notice.max, 0 when unset, as its argument.
			if ( !isChkNoticeLimit ) {
				throw new BaseException(
						"eb.error.notice.limit" ,
						new String[] {Integer.toString(Enview.getConfiguration().getInt("board.notice.max",0))}
				);
			}
			
			// Group number for the new thread; notice offsets are added when binding.
			long maxGn = getMaxGn(brdVO.getBltnTbl());

			// bltn_no is "1" followed by currentTimeMillis: a clock value of 12345 gives "112345".
			// The same value keys every row written below.
			String maxNo = new StringBuilder().append("1").append(System.currentTimeMillis()).toString();	// maxNo = 게시물번호
			/* 게시물공통 TABLE SQL문 */
			sb.setLength(0);
			// Placeholder order: board_id, bltn_no, bltn_gid, bltn_gn, cate_id, user_id,
			// user_pass, user_nick, user_ip, bltn_file_cnt, bltn_top_tag, bltn_secret_yn,
			// bltn_permit_yn, bet_pnt, bltn_bgn_ymd, bltn_end_ymd, sub_board_id, bltn_subj,
			// reg_datim, upd_datim; gq 0, lev 1, del_flag 'N', zero counts, best level '0' and
			// icon 'A' are literals.
			sb.append(new StringBuilder().append("INSERT INTO ").append(brdVO.getBltnTbl()).toString());
			sb.append( "( board_id, bltn_no, bltn_gid, bltn_gn, bltn_gq, bltn_lev, del_flag, cate_id, user_id, user_pass," );
			sb.append( " user_nick, user_ip, bltn_read_cnt, bltn_reply_cnt, bltn_memo_cnt, bltn_file_cnt, bltn_top_tag, bltn_best_level, bltn_secret_yn, bltn_permit_yn," );
			sb.append( " bet_pnt, bltn_icon, bltn_bgn_ymd, bltn_end_ymd, sub_board_id, bltn_subj, reg_datim, upd_datim )" );
			sb.append("VALUES ( ?,?,?,?,0,1,'N',?,?,?,    ?,?,0,0,0,?,?,'0',?,?,    ?,'A',?,?,?,?,?,? )" );


			int idx = 0;
			pstmt = conn.prepareStatement(sb.toString());
			// Each setter advances idx, so the branches below must bind exactly one value each to
			// keep later positions right.
			pstmt.setString(++idx, brdVO.getBoardRid());
			pstmt.setString(++idx, maxNo); // maxNo == bltnNo
			pstmt.setString(++idx, bltnForm.getBltnGid());
			// Top tag "Y" adds 9000000000 to the group number and "T" 9900000000, placing notices
			// above ordinary rows in gn-descending lists; with getMaxGn at 57 a "T" notice gets
			// 9900000057.
			if("Y".equals(bltnForm.getBltnTopTag())) {
				pstmt.setLong(++idx, maxGn + 9000000000l );
			} else if("T".equals(bltnForm.getBltnTopTag())) {
				pstmt.setLong(++idx, maxGn + 9900000000l );
			} else {
				pstmt.setLong(++idx, maxGn );
			}
			pstmt.setString(++idx, bltnForm.getCateId());
			/* 익명 게시판일때 아이디를 넣지 않음. */
			if( "Y".equals(brdVO.getAnonYn())
				|| 
				("Y".equals(brdVO.getAbleAnonYn())&&"Y".equals(bltnForm.getAnonFlag()))
				){
				// Anonymous posts (board anonYn "Y", or anonymity allowed and chosen) store an
				// empty user id and, below, 127.0.0.1.
				pstmt.setString(++idx, "");
			}else {
				pstmt.setString(++idx, bltnForm.getUserId());
			}
			pstmt.setString(++idx, bltnForm.getUserPass());
			pstmt.setString(++idx, bltnForm.getUserNick());
			
			/* 익명 게시판일때 IP를 넣지 않음. */
			if( "Y".equals(brdVO.getAnonYn())
			|| 
			("Y".equals(brdVO.getAbleAnonYn())&&"Y".equals(bltnForm.getAnonFlag()))
			){
				pstmt.setString(++idx, "127.0.0.1");
			}else {
				pstmt.setString(++idx, bltnForm.getUserIp());
			}
			pstmt.setInt(++idx, bltnForm.getFileCnt());
			pstmt.setString(++idx, bltnForm.getBltnTopTag());
			pstmt.setString(++idx, bltnForm.getBltnSecretYn());
			// On approval boards only approvers can publish directly, storing 'N' only when the
			// form asks for it; others always store 'N'. Boards without approval store 'Y'.
			if("Y".equals(brdVO.getPermitYn())) {
				if( secPmsnVO.getAblePermit() ) {
					if("N".equals(bltnForm.getBltnPermitYn())) {
						pstmt.setString(++idx, "N");
					} else {
						pstmt.setString(++idx, "Y");
					}
				} else {
					pstmt.setString(++idx, "N");
				}
			} else {
				pstmt.setString(++idx, "Y");
			}
			pstmt.setInt(++idx, bltnForm.getBetPnt());
			// A date text that is null or shorter than four characters stores NULL; the begin date
			// is stored as a Timestamp, the end date as a Date.
			if(bltnForm.getBltnBgnYmd() != null &&bltnForm.getBltnBgnYmd().length() >= 4) {
				pstmt.setTimestamp(++idx, new java.sql.Timestamp(FormatUtil.string2Date(bltnForm.getBltnBgnYmd()).getTime()) );
			} else {
				pstmt.setNull(++idx, Types.DATE );
			}
			if(bltnForm.getBltnEndYmd() != null && bltnForm.getBltnEndYmd().length() >= 4) {
				pstmt.setDate(++idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnEndYmd()).getTime()) );
			} else {
				pstmt.setNull(++idx, Types.DATE );
			}
			pstmt.setString(++idx,bltnForm.getSubBoardId());
			pstmt.setString(++idx,bltnForm.getBltnSubj());
			pstmt.setTimestamp(++idx, new java.sql.Timestamp(System.currentTimeMillis()));
			pstmt.setTimestamp(++idx, new java.sql.Timestamp(System.currentTimeMillis()));
			pstmt.executeUpdate();
            
			/* Prepared Statement를 닫는다. */
			pstmt.close();

			/* 게시글내용 TABLE SQL문 */
			sb.setLength(0);
			sb.append(new StringBuilder().append("INSERT INTO ").append(brdVO.getCnttTbl()).toString());
			sb.append( " ( board_id, bltn_no, bltn_cntt) VALUES (?,?,?)" );
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, brdVO.getBoardRid());
			pstmt.setString(2, maxNo); // maxNo == bltnNo
			pstmt.setString(3, bltnForm.getBltnCntt());

			pstmt.executeUpdate();
	            
			/* Prepared Statement를 닫는다. */
			pstmt.close();
			
			/* 게시글 확장정보 INSERT */
			if("Y".equals(brdVO.getExtUseYn())) {
				
				// Extension insert: "?,?" plus one "?" per used field, so two used fields give
				// VALUES (?,?,?,?). Values are parsed from the request parameter named like the
				// field; a missing or non-numeric number parameter throws and the post fails with
				// mm.error.sql.problem.
				sb.setLength(0);
				sb.append(new StringBuilder().append("INSERT INTO ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" ( board_id, bltn_no").toString());
	            String arg = "?,?";
				
				List extList = brdVO.getBltnExtnPropList();
				
	            for (Iterator it = extList.iterator(); it.hasNext(); ) {

	            	BltnExtnPropVO bepVP = (BltnExtnPropVO) it.next();
	            	
					if ("Y".equals(bepVP.getUseYn())) {
						sb.append(new StringBuilder().append(", ").append(bepVP.getFldNm()).toString());
				        arg = new StringBuilder().append(arg).append(",?").toString();
					} 
	            }

	            sb.append(new StringBuilder().append(") VALUES (").append(arg).append(")").toString());			
				pstmt = conn.prepareStatement(sb.toString());
				
	            // j continues after board_rid and bltn_no and rises only for used fields, matching
	            // the column list built above.
	            int j = 0;
	            pstmt.setString(++j, brdVO.getBoardRid());
	            pstmt.setString(++j, maxNo);
	           
	            for (Iterator it = extList.iterator(); it.hasNext(); ) {
	            	
	            	BltnExtnPropVO bepVO = (BltnExtnPropVO) it.next();
	            	
					if ("Y".equals(bepVO.getUseYn())) {
						j++;
						
						if ( "S".equals(bepVO.getDataType()) ){
							pstmt.setString(j, bltnForm.getRequest().getParameter(bepVO.getFldNm()));
						} else if ( "I".equals(bepVO.getDataType()) ){
							pstmt.setInt(j, Integer.parseInt(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
						} else if ( "L".equals(bepVO.getDataType()) ) {
							pstmt.setLong(j, Long.parseLong(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
						} else if ( "F".equals(bepVO.getDataType()) ) {
							pstmt.setFloat(j, Float.parseFloat(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
						} else if ( "O".equals(bepVO.getDataType()) ) {
							pstmt.setDouble(j, Double.parseDouble(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
						} else if ( "D".equals(bepVO.getDataType()) ) {
							pstmt.setDate(j, new java.sql.Date(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()));
						} else if ( "T".equals(bepVO.getDataType()) ) {
							pstmt.setTime(j, FormatUtil.string2Time(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
						} else if ( "P".equals(bepVO.getDataType()) ) {
							pstmt.setTimestamp(j, new java.sql.Timestamp(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()));
						} 
						
					} 
	            }
				
				pstmt.executeUpdate();
				
				/* Prepared Statement를 닫는다. */
				pstmt.close();
	            
	            
			}
			/* 접근자 INSERT */
			if("Y".equals(brdVO.getAccSetYn())) {

				// Prin mode writes six setBltnPrin calls, listing and reading for types g, G and
				// R; otherwise the form's accSetInfo goes to setBltnAuth.
				boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");

				if(isBltnPrinMode) {
					setBltnPrin(brdVO.getBoardRid(),maxNo,"g",bltnForm.getAbleListGrade(),"LIST",connCtxt);
					setBltnPrin(brdVO.getBoardRid(),maxNo,"G",bltnForm.getAbleListGroup(),"LIST",connCtxt);
					setBltnPrin(brdVO.getBoardRid(),maxNo,"R",bltnForm.getAbleListRole(),"LIST",connCtxt);
					setBltnPrin(brdVO.getBoardRid(),maxNo,"g",bltnForm.getAbleReadGrade(),"READ",connCtxt);
					setBltnPrin(brdVO.getBoardRid(),maxNo,"G",bltnForm.getAbleReadGroup(),"READ",connCtxt);
					setBltnPrin(brdVO.getBoardRid(),maxNo,"R",bltnForm.getAbleReadRole(),"READ",connCtxt);
				} else {
					setBltnAuth(brdVO.getBoardRid(),maxNo,bltnForm.getAccSetInfo(),connCtxt);
				}
			}
			/* 첨부파일 INSERT */
			String bltnIcon = "A";
			// Icon rule: "A" by default, "B" when a file list is present (even an empty one), "C"
			// when a poll list is present, "D" for secret posts; later rules win, so a secret post
			// with files gets "D".
			ArrayList fileList = bltnForm.getFileList();
			if(fileList != null) {
				sb.setLength(0);
				sb.append(new StringBuilder().append("INSERT INTO ").append(brdVO.getFileTbl()).toString());
				sb.append( "       (board_id, bltn_no, file_seq, atch_type, file_nm, file_mask, file_size, down_cnt, atch_datim)" );
				sb.append("VALUES (?,?,?,?,?,?,?,0,?)" );
				pstmt = conn.prepareStatement(sb.toString());
				for(int i = 0; i < fileList.size(); i++) {
					idx = 0;
					BltnFileVO bltnFileVO = (BltnFileVO) fileList.get(i);
					if(bltnFileVO != null) {
						// 첨부파일에서 실 파일명과 실제 파일의 확장자명이 다르면 에러
						String nmExtn = bltnFileVO.getFileName().substring( bltnFileVO.getFileName().lastIndexOf(".") + 1 );
						// The extension after the last dot of the file name must equal, ignoring
						// case, the text after the last configured separator in the stored mask; a
						// mismatch throws eb.error.upload.atch.file.
						if ( nmExtn!=null && nmExtn.length()>0 ) {
							String maskExtn = bltnFileVO.getFileMask().substring( bltnFileVO.getFileMask().lastIndexOf(Enview.getConfiguration().getString("board.extn.seperator")) + 1 );
							if ( !nmExtn.toUpperCase().equals(maskExtn.toUpperCase()) ) {
								throw new BaseException("eb.error.upload.atch.file");
							}
						}
						pstmt.setString(++idx, brdVO.getBoardRid());
						pstmt.setString(++idx, maxNo); // maxNo == bltnNo
						pstmt.setInt(++idx, i + 1);
						// Masks starting with 'T' are stored as atch_type 'I' only if the content
						// still contains the mask; otherwise the item is skipped and its file_seq,
						// the list position plus one, stays unused.
						if(bltnFileVO.getFileMask().startsWith("T")) {
							if(bltnForm.getBltnCntt().indexOf(bltnFileVO.getFileMask()) == -1) {
								continue;
							}
							pstmt.setString(++idx, "I");
						} else {
							pstmt.setString(++idx, "A");
						}
						pstmt.setString(++idx, bltnFileVO.getFileName());
						pstmt.setString(++idx, bltnFileVO.getFileMask());
						pstmt.setLong(++idx, bltnFileVO.getFileSize());
						pstmt.setTimestamp(++idx, new java.sql.Timestamp(System.currentTimeMillis()));
						pstmt.executeUpdate();
					}
				}
				/* Prepared Statement를 닫는다. */
				pstmt.close();
				bltnIcon = "B";
			}
			// Poll items get poll_seq from their list position plus one; null entries leave their
			// number unused.
			ArrayList pollList = bltnForm.getPollList();
			if(pollList != null) {
				sb.setLength(0);
				sb.append( "INSERT INTO bltn_poll" );
				sb.append( "       (board_id, bltn_no, poll_seq, poll_kind, poll_pnt, file_mask, poll_cntt, upd_user_id, upd_datim)" );
				sb.append("VALUES (?,?,?,'A',0,?,?,?,?)" );
				pstmt = conn.prepareStatement(sb.toString());
				for(int i = 0; i < pollList.size(); i++) {
					idx = 0;
					BltnPollVO bltnPollVO = (BltnPollVO) pollList.get(i);
					if(bltnPollVO != null) {
						pstmt.setString(++idx, brdVO.getBoardRid());
						pstmt.setString(++idx, maxNo); // maxNo == bltnNo
						pstmt.setInt(++idx, i + 1);
						pstmt.setString(++idx, bltnPollVO.getFileMask());
						pstmt.setString(++idx, bltnPollVO.getPollCntt());
						pstmt.setString(++idx, bltnForm.getUserId());
						pstmt.setTimestamp(++idx, new java.sql.Timestamp(System.currentTimeMillis()));
						pstmt.executeUpdate();
					}
				}
				/* Prepared Statement를 닫는다. */
				pstmt.close();
				bltnIcon = "C";
			}
			// A secret post overrides whatever icon files or polls chose.
			if("Y".equals(bltnForm.getBltnSecretYn())) {
				bltnIcon = "D";
			}
			// The row was inserted with icon 'A', so an update is needed only when the icon
			// changed.
			if(!"A".equals(bltnIcon)) {
				sb.setLength(0);
				sb.append(new StringBuilder().append("UPDATE ").append(brdVO.getBltnTbl()).append(" SET bltn_icon = ?").toString());
				sb.append( " WHERE board_id = ? AND bltn_no = ?" );
				pstmt = conn.prepareStatement(sb.toString());
				pstmt.setString(1, bltnIcon);
				pstmt.setString(2, brdVO.getBoardRid());
				pstmt.setString(3, maxNo); // maxNo == bltnNo
				pstmt.executeUpdate();
				/* Prepared Statement를 닫는다. */
				pstmt.close();
			}
			/* 익명 게시판이 아닐때만 마일리지 설정 */
			if ("N".equals(brdVO.getAnonYn()) 
				&&
				("N".equals(brdVO.getAbleAnonYn())
				||
				"Y".equals(brdVO.getAbleAnonYn())&&"N".equals(bltnForm.getAnonFlag()))
			){
				/* 게시물저장 마일리지 부여 */
				MileageDAO mileDAO = (MileageDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");
				// Mileage only for named posts: board anonYn "N" and anonymity either not allowed
				// or not chosen. Betting boards (type "C") also charge "EB_KBEG" for the bet
				// points when a bet and a user id exist.
				AdminMileForm amForm = new AdminMileForm();
				amForm.setMileCd(new StringBuilder().append("EB").append(bltnForm.getBoardId()).append("WRT").toString());
				amForm.setLoginInfo(bltnForm.getLoginInfo());
				mileDAO.saveMileage(amForm, connCtxt) ;

				/* 베팅게시판인 경우 마일리지 차감 */
				if( "C".equals(brdVO.getBoardType()) &&
					bltnForm.getBetPnt() > 0 &&
					bltnForm.getUserId() != null
				) {
					amForm = new AdminMileForm();
					amForm.setMileCd("EB_KBEG");
					amForm.setMilePnt(bltnForm.getBetPnt());
					amForm.setLoginInfo(bltnForm.getLoginInfo());
					mileDAO.saveMileage(amForm, connCtxt);
				}
			}
			/* 사용자게시판이력 이력남기기 */
			setUserBoardHist("WRITE", ( !ValidateUtil.isEmpty(bltnForm.getUserId()) && !"Y".equals(brdVO.getAnonYn()) ) ? bltnForm.getUserId() : "Anonym", bltnForm.getBoardId(), connCtxt);
			// 작업이력 저장
			if(Enview.getConfiguration().getBoolean("board.action.history")) {
				// Action 01 history uses the same anonymity rules as the insert, with the new
				// bulletin number.
				Map logInfo = new HashMap();
				logInfo.put("actionCd", "01");
				if ( "Y".equals(brdVO.getAnonYn())
					|| 
					("Y".equals(brdVO.getAbleAnonYn())&&"Y".equals(bltnForm.getAnonFlag()))
					){
					logInfo.put("userId", "Anonym");
					logInfo.put("userIp", "127.0.0.1");
				}else if("R".equals(brdVO.getAnonYn()) || "P".equals(brdVO.getAnonYn())) {
					logInfo.put("userId", ValidateUtil.isEmpty(bltnForm.getUserId()) ? "Anonym" : bltnForm.getUserId());
					logInfo.put("userIp", bltnForm.getUserIp());
				} else {
					logInfo.put("userId", SecurityMngr.getLoginId(bltnForm.getLoginInfo()));
					logInfo.put("userIp", bltnForm.getUserIp());
				}
				logInfo.put("boardId", bltnForm.getBoardId());
				logInfo.put("bltnNo", String.valueOf(maxNo));
				logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
				logInfo.put("loginInfo", bltnForm.getLoginInfo());
				logInfo.put("connCtxt",connCtxt);

				/* 게시판작업이력 이력남기기 */
				setActionHist(logInfo);
			}
		}  catch( BaseException e ) {
			// 업무 오류는 메시지 키를 유지한 채 그대로 전달한다.
			logger.error("BoardDAO.bltnIns()",e);
			// BaseException is rethrown with its message key intact.
			throw e;
		}  catch( Exception e ) {
			logger.error("BoardDAO.bltnIns()",e);
			throw new BaseException( "mm.error.sql.problem" );
		} finally {
			/**********************************************************************
			* DB 자원을 닫는다.
			**********************************************************************/
			close(result);
			close(stmt);
			close(pstmt);
		}
		logger.info("END::BoardDAO.bltnIns()");
	}

/**
 * MS SQL Server implementation of the board DAO.
 */

    @Override
    public void bltnReply(BulletinForm bltnForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException {

		// Inserts a reply under the bulletin named by the form's bltn_no: reads the parent's group
		// values, shifts later rows of the group down, inserts the reply right below its parent,
		// repeats bltnIns's content, extension, rights, file, poll and icon steps, raises the
		// parent's reply count and may notify the parent's author. A missing parent means nothing
		// is written and the method returns normally.
		logger.info("BEGIN::BoardDAO.bltnReply()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();

		try {
			conn = connCtxt.getConnection();
			int idx;

			// 원 게시물의 그룹순서, gq를 가져와서.
			String bltnGid = null;
			long bltnGn = 0;
			int bltnGq = 0;
			int bltnLev = 0;
			// Same clock-based numbering as bltnIns.
			String maxNo = new StringBuilder().append("1").append(System.currentTimeMillis()).toString();
			String bltnUserId = "";
			String bltnSecretYn = "N";
			sb.append("SELECT bltn_gid, bltn_gn, bltn_gq, bltn_lev, user_id, bltn_secret_yn");
			sb.append(new StringBuilder().append("  FROM ").append(brdVO.getBltnTbl()).toString());
			// board_rid is written into the literal; bltn_no is bound.
			sb.append(new StringBuilder().append(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'").toString());
			sb.append("   AND bltn_no = ?");

			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, bltnForm.getBltnNo());
			result = pstmt.executeQuery();

			idx = 0;
			// All writes happen inside this branch; without a parent row the method falls through
			// to its end.
			if (result.next()) {
				bltnGid = result.getString(++idx);
				bltnGn = result.getLong(++idx);
				bltnGq = result.getInt(++idx);
				bltnLev = result.getInt(++idx);
				bltnUserId = result.getString(++idx);
				bltnSecretYn = result.getString(++idx);
				result.close();
				pstmt.close();

				// update the gq to be the offset of the on-going group
				sb.setLength(0);
				// Rows of the group with bltn_gq below the parent's move down one so the reply can
				// take the parent's gq minus one. Parent at 0 with a reply at -1: the old reply
				// goes to -2, the new one takes -1 and sits directly under the parent in
				// gq-descending order.
				sb.append(new StringBuilder().append("UPDATE ").append(brdVO.getBltnTbl()).toString());
				sb.append("   SET bltn_gq = bltn_gq - 1");
				sb.append(new StringBuilder().append(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'").toString());
				sb.append(new StringBuilder().append("   AND bltn_gn = ").append(bltnGn).toString());
				sb.append(new StringBuilder().append("   AND bltn_gq < ").append(bltnGq).toString());
				pstmt = conn.prepareStatement(sb.toString());
				pstmt.executeUpdate();
				pstmt.close();
				// The new reply is one level deeper than its parent.
				bltnGq--;
				bltnLev++;

				// 게시물 저장
				sb.setLength(0);
				// Same column list and literals as bltnIns, except gq and lev are bound from the
				// parent.
				sb.append(new StringBuilder().append("INSERT INTO ").append(brdVO.getBltnTbl()).toString());
				sb.append(" (board_id, bltn_no, bltn_gid, bltn_gn, bltn_gq, bltn_lev, del_flag, cate_id, user_id, user_pass,");
				sb.append(" user_nick, user_ip, bltn_read_cnt, bltn_reply_cnt, bltn_memo_cnt, bltn_file_cnt, bltn_top_tag, bltn_best_level, bltn_secret_yn, bltn_permit_yn,");
				sb.append(" bet_pnt, bltn_icon, bltn_bgn_ymd, bltn_end_ymd, sub_board_id, bltn_subj, reg_datim, upd_datim)");
				sb.append("VALUES (?,?,?,?,?,?,'N',?,?,?,");
				sb.append("        ?,?,0,0,0,?,?,'0',?,?,");
				sb.append("        ?,'A',?,?,?,?,?,?)");

				pstmt = conn.prepareStatement(sb.toString());
				idx = 0;

				pstmt.setString(++idx, brdVO.getBoardRid());
				pstmt.setString(++idx, maxNo);
				pstmt.setString(++idx, bltnGid);
				// A top tag applies the same offsets as bltnIns to the parent's group number.
				if ("Y".equals(bltnForm.getBltnTopTag())) {
					pstmt.setLong(++idx, bltnGn + 9000000000L);
				}
				else if ("T".equals(bltnForm.getBltnTopTag())) {
					pstmt.setLong(++idx, bltnGn + 9900000000L);
				}
				else {
					pstmt.setLong(++idx, bltnGn);
				}

				pstmt.setInt(++idx, bltnGq);
				pstmt.setInt(++idx, bltnLev);
				pstmt.setString(++idx, bltnForm.getCateId());
				/*
				 * setUserId is the userId if board is not either anonym or 'able
				 * anonym- and selected for anonym in the view
				 */
				if ("Y".equals(brdVO.getAnonYn()) || ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag()))) {
					pstmt.setString(++idx, "");
				}
				else {
					pstmt.setString(++idx, bltnForm.getUserId());
				}
				pstmt.setString(++idx, bltnForm.getUserPass());
				pstmt.setString(++idx, bltnForm.getUserNick());
				/*
				 * if anonym - setting 127.0.0.1 otherwise userIp
				 */
				if ("Y".equals(brdVO.getAnonYn()) || ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag()))) {
					pstmt.setString(++idx, "127.0.0.1");
				}
				else {
					pstmt.setString(++idx, bltnForm.getUserIp());
				}
				pstmt.setInt(++idx, bltnForm.getFileCnt());
				pstmt.setString(++idx, bltnForm.getBltnTopTag());
				pstmt.setString(++idx, bltnForm.getBltnSecretYn());
				if ("Y".equals(brdVO.getPermitYn())) {
					if (secPmsnVO.getAblePermit()) {
						if ("N".equals(bltnForm.getBltnPermitYn())) {
							pstmt.setString(++idx, "N");
						}
						else {
							pstmt.setString(++idx, "Y");
						}
					}
					else {
						pstmt.setString(++idx, "N");
					}
				}
				else {
					pstmt.setString(++idx, "Y");
				}
				pstmt.setInt(++idx, bltnForm.getBetPnt());
				// Unlike bltnIns, both dates are stored as Date here.
				if (bltnForm.getBltnBgnYmd() != null && bltnForm.getBltnBgnYmd().length() >= 4) {
					pstmt.setDate(++idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnBgnYmd()).getTime()));
				}
				else {
					pstmt.setNull(++idx, java.sql.Types.DATE);
				}
				if (bltnForm.getBltnEndYmd() != null && bltnForm.getBltnEndYmd().length() >= 4) {
					pstmt.setDate(++idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnEndYmd()).getTime()));
				}
				else {
					pstmt.setNull(++idx, java.sql.Types.DATE);
				}
				pstmt.setString(++idx, bltnForm.getSubBoardId());
				pstmt.setString(++idx, bltnForm.getBltnSubj());
				pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));
				pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));
				pstmt.executeUpdate();
				pstmt.close();

				/*************************************
	             * - Insert Contents
	             *************************************/
				sb.setLength(0);
				sb.append(new StringBuilder().append("INSERT INTO ").append(brdVO.getCnttTbl()).toString());
				sb.append(" ( board_id, bltn_no, bltn_cntt) VALUES (?,?,?)");
				pstmt = conn.prepareStatement(sb.toString());
				pstmt.setString(1, brdVO.getBoardRid());
				pstmt.setString(2, maxNo);
				pstmt.setString(3, bltnForm.getBltnCntt());
				pstmt.executeUpdate();
				pstmt.close();

				/*************************************
	             * - Insert Extension property
	             *************************************/
				// check if ExtUseYn
				if ("Y".equals(brdVO.getExtUseYn())) {
					// Extension columns and values follow the used fields in list order, with
					// parsing from request parameters as in bltnIns.
					sb.setLength(0);
					sb.append(new StringBuilder().append("INSERT INTO ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" ( board_id, bltn_no").toString());
					String arg = "?,?";
					Iterator it;
					BltnExtnPropVO bepVP;
					List extList = brdVO.getBltnExtnPropList();
					for (it = extList.iterator(); it.hasNext();) {
						bepVP = (BltnExtnPropVO)it.next();
						if ("Y".equals(bepVP.getUseYn())) {
							sb.append(new StringBuilder().append(", ").append(bepVP.getFldNm()).toString());
							arg = new StringBuilder().append(arg).append(",?").toString();
						}
					}
					sb.append(new StringBuilder().append(") VALUES (").append(arg).append(")").toString());
					pstmt = conn.prepareStatement(sb.toString());
					idx = 0;
					pstmt.setString(++idx, brdVO.getBoardRid());
					pstmt.setString(++idx, maxNo);

					for (it = extList.iterator(); it.hasNext();) {
						BltnExtnPropVO bepVO = (BltnExtnPropVO)it.next();
						if ("Y".equals(bepVO.getUseYn())) {
							idx++;
							if ("S".equals(bepVO.getDataType())) {
								pstmt.setString(idx, bltnForm.getRequest().getParameter(bepVO.getFldNm()));
							}
							else if ("I".equals(bepVO.getDataType())) {
								pstmt.setInt(idx, Integer.parseInt(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
							}
							else if ("L".equals(bepVO.getDataType())) {
								pstmt.setLong(idx, Long.parseLong(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
							}
							else if ("F".equals(bepVO.getDataType())) {
								pstmt.setFloat(idx, Float.parseFloat(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
							}
							else if ("O".equals(bepVO.getDataType())) {
								pstmt.setDouble(idx, Double.parseDouble(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
							}
							else if ("D".equals(bepVO.getDataType())) {
								pstmt.setDate(idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()));
							}
							else if ("T".equals(bepVO.getDataType())) {
								pstmt.setTime(idx, FormatUtil.string2Time(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
							}
							else if ("P".equals(bepVO.getDataType())) {
								pstmt.setTimestamp(idx, new Timestamp(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm()))
								                                                 .getTime()));
							}
						}
					}
					pstmt.executeUpdate();
					pstmt.close();
				}

				/*************************************
				 * - Insert access right
				 *************************************/
				/*
				 * board.bltn.prin.mode selects rights per grade, group and role; otherwise the access set info is stored
				 */
				if ("Y".equals(brdVO.getAccSetYn())) {
					// Rights are written through setBltnPrin or setBltnAuth exactly as for a new
					// bulletin.
					boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
					if (isBltnPrinMode) {
						setBltnPrin(brdVO.getBoardRid(), maxNo, "g", bltnForm.getAbleListGrade(), "LIST", connCtxt);
						setBltnPrin(brdVO.getBoardRid(), maxNo, "G", bltnForm.getAbleListGroup(), "LIST", connCtxt);
						setBltnPrin(brdVO.getBoardRid(), maxNo, "R", bltnForm.getAbleListRole(), "LIST", connCtxt);
						setBltnPrin(brdVO.getBoardRid(), maxNo, "g", bltnForm.getAbleReadGrade(), "READ", connCtxt);
						setBltnPrin(brdVO.getBoardRid(), maxNo, "G", bltnForm.getAbleReadGroup(), "READ", connCtxt);
						setBltnPrin(brdVO.getBoardRid(), maxNo, "R", bltnForm.getAbleReadRole(), "READ", connCtxt);
					}
					else {
						setBltnAuth(brdVO.getBoardRid(), maxNo, bltnForm.getAccSetInfo(), connCtxt);
					}
				}

				/*************************************
	             * - Insert attached files, the icon becomes 'B'
	             *************************************/
				String bltnIcon = "A";
				// Attachment and icon rules match bltnIns: 'T' masks only when the content
				// contains them, extension names must match.
				ArrayList fileList = bltnForm.getFileList();
				if (fileList != null) {
					sb.setLength(0);
					sb.append(new StringBuilder().append("INSERT INTO ").append(brdVO.getFileTbl()).toString());
					sb.append("       (board_id, bltn_no, file_seq, atch_type, file_nm, file_mask, file_size, down_cnt, atch_datim)");
					sb.append("VALUES (?,?,?,?,?,?,?,0,?)");
					pstmt = conn.prepareStatement(sb.toString());

					for (int i = 0; i < fileList.size(); i++) {
						idx = 0;
						BltnFileVO bltnFileVO = (BltnFileVO)fileList.get(i);
						if (bltnFileVO != null) {
							/*
							 * 입력된 파일이름과 Mask한 파일이름 확장자 일치하는지 검사. 파일명에 확장자 지정안한경우는 Skip
							 */
							String nmExtn = bltnFileVO.getFileName().substring(bltnFileVO.getFileName().lastIndexOf(".") + 1);

							if (nmExtn != null && nmExtn.length() > 0) {
								String maskExtn = bltnFileVO.getFileMask().substring(bltnFileVO.getFileMask().lastIndexOf(Enview.getConfiguration().getString("board.extn.seperator")) + 1);
								if (!nmExtn.toUpperCase().equals(maskExtn.toUpperCase())) {
									throw new BaseException("eb.error.upload.atch.file");
								}
							}
							pstmt.setString(++idx, brdVO.getBoardRid());
							pstmt.setString(++idx, maxNo);
							pstmt.setInt(++idx, (i + 1));
							if (bltnFileVO.getFileMask().startsWith("T")) {
								if (bltnForm.getBltnCntt().indexOf(bltnFileVO.getFileMask()) != -1) {
									pstmt.setString(++idx, "I");
								}
								else {
									continue;
								}
							}
							else {
								pstmt.setString(++idx, "A"); // It's a general attached file
							}
							pstmt.setString(++idx, bltnFileVO.getFileName());
							pstmt.setString(++idx, bltnFileVO.getFileMask());
							pstmt.setLong(++idx, bltnFileVO.getFileSize());
							pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));
							pstmt.executeUpdate();
						}
					}
					pstmt.close();
					bltnIcon = "B";
				}
				// poll
				ArrayList pollList = bltnForm.getPollList();
				if (pollList != null) {
					sb.setLength(0);
					sb.append("INSERT INTO bltn_poll");
					sb.append("       (board_id, bltn_no, poll_seq, poll_kind, poll_pnt, file_mask, poll_cntt, upd_user_id, upd_datim)");
					sb.append("VALUES (?,?,?,'A',0,?,?,?,?)");
					pstmt = conn.prepareStatement(sb.toString());
					for (int i = 0; i < pollList.size(); i++) {
						idx = 0;
						BltnPollVO bltnPollVO = (BltnPollVO)pollList.get(i);
						if (bltnPollVO != null) {
							pstmt.setString(++idx, brdVO.getBoardRid());
							pstmt.setString(++idx, maxNo);
							pstmt.setInt(++idx, (i + 1));
							pstmt.setString(++idx, bltnPollVO.getFileMask());
							pstmt.setString(++idx, bltnPollVO.getPollCntt());
							pstmt.setString(++idx, bltnForm.getUserId());
							pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));

							pstmt.executeUpdate();
						}
					}
					pstmt.close();
					bltnIcon = "C";
				}

				// secret bulletin icon is 'D'
				if ("Y".equals(bltnForm.getBltnSecretYn())) {
					bltnIcon = "D";
				}

				if (!"A".equals(bltnIcon)) {
					sb.setLength(0);
					sb.append(new StringBuilder().append("UPDATE ").append(brdVO.getBltnTbl()).toString());
					sb.append(" SET bltn_icon = ?");
					sb.append(new StringBuilder().append(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'").toString());
					sb.append(" AND bltn_no = ?");
					pstmt = conn.prepareStatement(sb.toString());
					pstmt.setString(1, bltnIcon);
					pstmt.setString(2, maxNo);
					pstmt.executeUpdate();
					pstmt.close();
				}

				// increase the reply count of the parent bulletin
				sb.setLength(0);
				// ISNULL treats a NULL reply count on the parent as 0.
				sb.append(new StringBuilder().append("UPDATE ").append(brdVO.getBltnTbl()).append(" SET bltn_reply_cnt = ISNULL(bltn_reply_cnt,0)+1").toString());
				sb.append(" WHERE board_id = ? AND bltn_no = ?");
				idx = 0;
				pstmt = conn.prepareStatement(sb.toString());
				pstmt.setString(++idx, brdVO.getBoardRid());
				pstmt.setString(++idx, bltnForm.getBltnNo());

				pstmt.executeUpdate();
				/**
				 * Give mileage with the registration - Give mileage when there is no AnonYN and no AbleAnonYn
				 */
				if ("N".equals(brdVO.getAnonYn()) && ("N".equals(brdVO.getAbleAnonYn()) || ("Y".equals(brdVO.getAbleAnonYn()) && "N".equals(bltnForm.getAnonFlag())))) {
					// Mileage "EB"+boardId+"REP" only for named replies, under the same rule as
					// bltnIns.
					MileageDAO mileDAO = (MileageDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");

					AdminMileForm amForm = new AdminMileForm();
					amForm.setMileCd(new StringBuilder().append("EB").append(bltnForm.getBoardId()).append("REP").toString());
					amForm.setLoginInfo(bltnForm.getLoginInfo());
					mileDAO.saveMileage(amForm, connCtxt);
				}

				// insert User Activity History for REPLY
				setUserBoardHist("REPLY", (!ValidateUtil.isEmpty(bltnForm.getUserId()) && !"Y".equals(brdVO.getAnonYn())) ? bltnForm.getUserId() : "Anonym",
				        bltnForm.getBoardId(), connCtxt);

				// Action 03 history with the reply's number.
				if (Enview.getConfiguration().getBoolean("board.action.history")) {
					Map logInfo = new HashMap();
					logInfo.put("actionCd", "03");
					if ("Y".equals(brdVO.getAnonYn()) || ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag()))) {
						logInfo.put("userId", "Anonym");
						logInfo.put("userIp", "127.0.0.1");
					}
					else if ("R".equals(brdVO.getAnonYn()) || "P".equals(brdVO.getAnonYn())) {
						logInfo.put("userId", ValidateUtil.isEmpty(bltnForm.getUserId()) ? "Anonym" : bltnForm.getUserId());
						logInfo.put("userIp", bltnForm.getUserIp());
					}
					else {
						logInfo.put("userId", SecurityMngr.getLoginId(bltnForm.getLoginInfo()));
						logInfo.put("userIp", bltnForm.getUserIp());
					}
					logInfo.put("boardId", bltnForm.getBoardId());
					logInfo.put("bltnNo", maxNo);
					logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
					logInfo.put("loginInfo", bltnForm.getLoginInfo());
					logInfo.put("connCtxt", connCtxt);
					setActionHist(logInfo);
				}

				/*************************************
				 * Function for sending snnt mail/SMS here
				 *************************************/
				if ("Y".equals(brdVO.getSnntYn())) {
					// On boards with snntYn "Y" the parent author's data and the board's notice
					// setting of kind 'U' choose mail ("E") or SMS ("S"). Any failure, including a
					// parent without user id, is only logged, so the reply stays saved.
					try {
						Map userInfo = null;
						if (ValidateUtil.isEmpty(bltnUserId)) {
							throw new Exception("Questing bulletin's UserId(BULLETIN.USER_ID) is not provided...");

						}
						SecurityDAO secDAO = (SecurityDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Security");
						userInfo = secDAO.getUserEssence(bltnUserId, connCtxt);

						AdminDAO adminDAO = (AdminDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Admin");
						BoardSnntVO snntVO = adminDAO.getBoardSnnt('U', brdVO.getBoardId(), connCtxt);

						if ("E".equals(snntVO.getSnntKind())) {
							// Send Email
							MailSender.getInst().sendBltnReplySnnt(snntVO, userInfo, connCtxt);
						}
						if ("S".equals(snntVO.getSnntKind())) {
							// send SMS
							SmsSender smsSender = new SmsSender();
							smsSender.send(snntVO, userInfo);
						}

					}
					catch (Exception e) {
						log.error(e.getMessage(), e);
					}
				}
				/**********************************
				 * End of Snnt Mail/SMS Code
				 **********************************/
			}
		}
		catch (Exception e) {
			// Every exception, including BaseException from the attachment check, is reported as
			// mm.error.sql.problem.
			logger.error("BoardDAO.boardReply()", e);
			throw new BaseException("mm.error.sql.problem");
		}
		finally {
			close(result);
			close(pstmt);
		}
		logger.info("END::BoardDAO.bltnReply()");
	}

	
	
	/**
	 * <pre>
	 * Updates a bulletin: its row, content, extension fields, access settings,
	 * attachments and polls, and writes an action history entry when enabled.
	 * </pre>
	 *
	 * @param  bltnForm  	The submitted bulletin form
	 * @param  brdVO     	The board the bulletin belongs to
	 * @param  secPmsnVO 	The permissions of the current user
	 * @param  connCtxt  	The connection context
	 * @throws BaseException the exception raised
	 */					
	@Override
	public void bltnUpd( BulletinForm bltnForm, 
						 BoardVO brdVO, 
						 SecPmsnVO secPmsnVO, 
						 ConnectionContext connCtxt) throws BaseException {

		// Updates a bulletin in this order: read and check, notice limit, main row, bltnGnUpd,
		// content, extension fields, rights; attachments, polls, icon and history follow only when
		// the main UPDATE changed a row.
		logger.info( "BEGIN::BoardDAO.bltnUpd()" );
		
		String bltnIcon = "";

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		int updCnt = 0;
		int idx = 0;
		boolean isChkNoticeLimit = true;

		StringBuffer sb   = new StringBuffer();

		try{
			conn = connCtxt.getConnection();
			
			// Read the current group number and author to check whether the bulletin may be updated
			sb.append( "SELECT bltn_gn, user_id, user_pass" );
			// Current group number, user and password feed checkBltnUpdatable.
			sb.append( "  FROM " + brdVO.getBltnTbl() );
			sb.append( " WHERE board_id = ?" );
			sb.append( "   AND bltn_no = ?" );
			
			pstmt = conn.prepareStatement( sb.toString() );
			
			idx = 0;
			++idx;
			pstmt.setString( idx, brdVO.getBoardRid() );
			++idx;
			pstmt.setString( idx, bltnForm.getBltnNo() );
			
			result = pstmt.executeQuery();
			
			long bltnGn = 0L;
			String userId = null;
			String userPass = null;
			
			// A missing row raises eb.error.bltnNo.already.deleted before anything is written.
			if( !result.next() )
			{
				throw new BaseException("eb.error.bltnNo.already.deleted");
			}
			
			bltnGn = result.getLong(1);
			userId = result.getString(2);
			userPass = result.getString(3);
			
			result.close();
			result.close();
			pstmt.close();
			
			// checkBltnUpdatable decides on the stored user and password before any write.
			checkBltnUpdatable( bltnForm, secPmsnVO, userId, userPass );
			
			// 공지글 게시한도 체크 (group numbers from 9000000000 on are not checked)
			if( bltnGn < 9000000000L && (bltnForm.getBltnTopTag().equals("Y") || bltnForm.getBltnTopTag().equals("T")) )
			{
				// The limit is checked only when an ordinary bulletin (bltn_gn below 9000000000)
				// is made a notice; an existing notice is not counted again.
				isChkNoticeLimit = isChkNoticeLimit( brdVO, connCtxt );
			}
			else
			{
				isChkNoticeLimit = true;
			}
			
			// Everything else runs only inside this branch; a failed limit check goes to the else
			// with eb.error.notice.limit.
			if( isChkNoticeLimit )
			{				
				
				// table update		
				sb.setLength(0);
		
				// Approval flag, counts and user columns are not touched by the update.
				sb.append( "UPDATE "+brdVO.getBltnTbl() );
				sb.append( " SET cate_id=?, bltn_file_cnt=?, bltn_top_tag=?, bltn_secret_yn=?, bltn_bgn_ymd=?, bltn_end_ymd=?," );
				sb.append( " bltn_subj=?, upd_datim=?" );
				sb.append( " WHERE board_id = ?");
				sb.append( "   AND bltn_no = ?" );
		
				pstmt = conn.prepareStatement( sb.toString() );
				
				{
					idx = 0;
					
					++idx;
					pstmt.setString( idx, bltnForm.getCateId());

					++idx;
					pstmt.setInt( idx, bltnForm.getFileCnt() );
					
					++idx;
					pstmt.setString( idx, bltnForm.getBltnTopTag());
					
					++idx;
					pstmt.setString( idx, bltnForm.getBltnSecretYn());
							
					// Date texts that are null or shorter than four characters store NULL, as in
					// bltnIns.
					if (bltnForm.getBltnBgnYmd() == null || bltnForm.getBltnBgnYmd().length()<4 )
					{
						++idx;
						pstmt.setNull( idx, Types.DATE );
					}
					else
					{
						++idx;
						// Try to parse date directly
						pstmt.setTimestamp( idx, new Timestamp(FormatUtil.string2Date(bltnForm.getBltnBgnYmd()).getTime()) );
					}
							
					if (bltnForm.getBltnEndYmd() == null || bltnForm.getBltnEndYmd().length()<4 )
					{
						++idx;
						pstmt.setNull( idx, Types.DATE );
					}
					else
					{
						++idx;
						// Try to parse date directly
						pstmt.setDate( idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnEndYmd()).getTime()) );
					}						
		        
					++idx;
					pstmt.setString( idx, bltnForm.getBltnSubj() );
		
					++idx;
					pstmt.setTimestamp( idx, new Timestamp(System.currentTimeMillis()) );
		
					++idx;
					pstmt.setString( idx, brdVO.getBoardRid() );
		
					++idx;
					pstmt.setString( idx, bltnForm.getBltnNo() );
				}
				// updCnt decides below whether files, polls and the icon are rewritten.
				updCnt = pstmt.executeUpdate();

				pstmt.close();
					
				// bltnGnUpd receives the group number read before the update.
				bltnGnUpd( bltnGn, bltnForm, brdVO, secPmsnVO, connCtxt );
				
				sb.setLength(0);
				sb.append( "UPDATE "+brdVO.getCnttTbl() );
				sb.append( " SET bltn_cntt=?");
				sb.append( " WHERE board_id = ? AND bltn_no = ?" );
				
				pstmt = conn.prepareStatement( sb.toString() );
				
				pstmt.setString( 1, bltnForm.getBltnCntt() );
				pstmt.setString( 2, brdVO.getBoardRid() );		
				pstmt.setString( 3, bltnForm.getBltnNo() );
		        
				pstmt.executeUpdate();
		        
				pstmt.close();
				
				// 확장 속성 수정
				if("Y".equals(brdVO.getExtUseYn())){
					// SET list for used fields: "fa=?, fb=?, " is trimmed by two characters to
					// "fa=?, fb=?"; with no used fields no statement runs. Values follow in the
					// same order, then board_rid and bltn_no.
					String args = "";
					List extList = brdVO.getBltnExtnPropList();
					for (Iterator it = extList.iterator(); it.hasNext(); ) {
						BltnExtnPropVO bepVP = (BltnExtnPropVO) it.next();
						if ("Y".equals(bepVP.getUseYn())) {
							args = args + bepVP.getFldNm() + "=?, ";
						}
					}
					if (!"".equals(args)) {
						args = args.substring(0, args.length() - 2);
						
						sb.setLength(0);
						sb.append("UPDATE " + brdVO.getBltnExtnMapper().getBltnExtnTblNm());
						sb.append(" SET " + args);
						sb.append(" WHERE board_id=? AND bltn_no=?");
						
						pstmt = conn.prepareStatement( sb.toString() );
						
						idx = 0;
						for (Iterator it = extList.iterator(); it.hasNext(); ) {
							BltnExtnPropVO bepVO = (BltnExtnPropVO) it.next();
							if ("Y".equals(bepVO.getUseYn())) {
								++idx;
								if ("S".equals(bepVO.getDataType()) ) {
									pstmt.setString(idx, bltnForm.getRequest().getParameter(bepVO.getFldNm()));
								} else if ("I".equals(bepVO.getDataType())) {
									pstmt.setInt(idx, Integer.parseInt(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
								} else if ("L".equals(bepVO.getDataType())) {
									pstmt.setLong(idx, Long.parseLong(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
								} else if ("F".equals(bepVO.getDataType())) {
									pstmt.setFloat(idx, Float.parseFloat(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
								} else if ("O".equals(bepVO.getDataType())) {
									pstmt.setDouble(idx, Double.parseDouble(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
								} else if ("D".equals(bepVO.getDataType())) {
									pstmt.setDate(idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime())
									);
								} else if ("T".equals(bepVO.getDataType())) {
									pstmt.setTime(idx, FormatUtil.string2Time(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
								} else if ("P".equals(bepVO.getDataType())) {
									pstmt.setTimestamp(idx, new java.sql.Timestamp(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()));
								}
							}
						}
						
						++idx;
						pstmt.setString(idx, brdVO.getBoardRid());
						
						++idx;
						pstmt.setString(idx, bltnForm.getBltnNo());
						
						pstmt.executeUpdate();
						pstmt.close();
					
					}
				}
				
				// 접근 설정에 대한 DB업데이트 및 권한 정보 제어
				if( "Y".equals(brdVO.getAccSetYn()) )
				{	
					// 지정글 단위 권한 모드 체크
					boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
					// Rights are rewritten through setBltnPrin or setBltnAuth for the existing
					// number.
					if(isBltnPrinMode)
					{
						// 목록 보기
						setBltnPrin( brdVO.getBoardRid(), bltnForm.getBltnNo(), "g", bltnForm.getAbleListGrade(), "LIST", connCtxt );
						setBltnPrin( brdVO.getBoardRid(), bltnForm.getBltnNo(), "G", bltnForm.getAbleListGroup(), "LIST", connCtxt );
						setBltnPrin( brdVO.getBoardRid(), bltnForm.getBltnNo(), "R", bltnForm.getAbleListRole(), "LIST", connCtxt );
						
						// 읽기
						setBltnPrin( brdVO.getBoardRid(), bltnForm.getBltnNo(), "g", bltnForm.getAbleReadGrade(), "READ", connCtxt );
						setBltnPrin( brdVO.getBoardRid(), bltnForm.getBltnNo(), "G", bltnForm.getAbleReadGroup(), "READ", connCtxt );
						setBltnPrin( brdVO.getBoardRid(), bltnForm.getBltnNo(), "R", bltnForm.getAbleReadRole(), "READ", connCtxt );	
					}else{
						setBltnAuth( brdVO.getBoardRid(), bltnForm.getBltnNo(), bltnForm.getAccSetInfo(), connCtxt );
					}
				}
		
				// Default icon when no later step picks another.
				bltnIcon = "A" ;
		
				// Files, polls, icon and history are handled only when the main UPDATE matched a
				// row.
				if( updCnt > 0 )
				{
					// bltnUpdFile handles the attachments and returns the icon to start from.
					bltnIcon = bltnUpdFile(bltnForm, brdVO, connCtxt);
		
					// Poll items are replaced as a whole: all are deleted, then the form's list is
					// inserted; no list leaves none.
					sb.setLength(0);
					sb.append("DELETE FROM bltn_poll");
					sb.append(" WHERE board_id = ?");
					sb.append("   AND bltn_no = ?");
					pstmt = conn.prepareStatement(sb.toString());
					pstmt.setString(1, brdVO.getBoardRid() );
					pstmt.setString(2, bltnForm.getBltnNo() );
		            
					pstmt.executeUpdate();
					pstmt.close();
		
					// poll_seq is the list position plus one; a present list sets icon "C".
					ArrayList pollList = bltnForm.getPollList();
					if( pollList != null)
					{
						sb.setLength(0);
						sb.append("INSERT INTO bltn_poll");
						sb.append("       (board_id, bltn_no, poll_seq, poll_kind, poll_pnt, file_mask, poll_cntt, upd_user_id, upd_datim)");
						sb.append("VALUES (?,?,?,'A',0,?,?,?,?)");
								
						pstmt = conn.prepareStatement( sb.toString());
								
						for(int i=0;i < pollList.size(); i++)
						{
							idx = 0;
							BltnPollVO bltnPollVO = (BltnPollVO)pollList.get(i);
									
							if( bltnPollVO != null)
							{
								++idx;
								pstmt.setString( idx, brdVO.getBoardRid() );
										
								++idx;
								pstmt.setString( idx, bltnForm.getBltnNo() );
								++idx;
								pstmt.setInt( idx, i+1 );
							
								++idx;
								pstmt.setString( idx, bltnPollVO.getFileMask() );
								++idx;
								pstmt.setString( idx, bltnPollVO.getPollCntt() );
								++idx;
								pstmt.setString( idx, bltnForm.getUserId() );
										
								++idx;
								pstmt.setTimestamp( idx, new Timestamp(System.currentTimeMillis()) );
								
								pstmt.executeUpdate();
							}
						}
						pstmt.close();
	
						bltnIcon = "C" ;
					}
							
					if( "Y".equals(bltnForm.getBltnSecretYn()) )
						bltnIcon = "D" ;
		
	
					// Here the icon is written even when it stays "A".
					sb.setLength(0);
	
					sb.append( "UPDATE " + brdVO.getBltnTbl() );
					sb.append( "   SET bltn_icon = ?" );
					sb.append( " WHERE board_id = ?");
					sb.append( "   AND bltn_no = ?" );
			        
					pstmt = conn.prepareStatement( sb.toString() );
			        
					pstmt.setString( 1, bltnIcon );
					pstmt.setString( 2, brdVO.getBoardRid() );
					pstmt.setString( 3, bltnForm.getBltnNo() );
			        
					pstmt.executeUpdate();
			        
					pstmt.close();
					
					// Action 02 history with the same anonymity rules as insertion.
					boolean isActionHist = Enview.getConfiguration().getBoolean("board.action.history");
					if( isActionHist )
					{
						Map logInfo = new HashMap();  
						
						logInfo.put( "actionCd", "02");
						if("Y".equals(brdVO.getAnonYn()) || ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag())) )
						{
							logInfo.put( "userId", "Anonym");
							logInfo.put( "userIp", "127.0.0.1");
						}
						else if ("R".equals(brdVO.getAnonYn()) || "P".equals(brdVO.getAnonYn()))
						{
							logInfo.put( "userId", ValidateUtil.isEmpty(bltnForm.getUserId())?"Anonym":bltnForm.getUserId() );
							logInfo.put( "userIp", bltnForm.getUserIp() );
						}
						else
						{
							logInfo.put("userId", SecurityMngr.getLoginId(bltnForm.getLoginInfo()));
							logInfo.put( "userIp", bltnForm.getUserIp() );
						}
						
						logInfo.put( "boardId", bltnForm.getBoardId());
						logInfo.put( "bltnNo", bltnForm.getBltnNo());
						logInfo.put( "domainId", String.valueOf(brdVO.getDomainId()));
						logInfo.put( "loginInfo", bltnForm.getLoginInfo());
						
						logInfo.put( "connCtxt", connCtxt );
						
						setActionHist(logInfo);
					}
				}
			}
			else
			{
				// The error carries the configured board.notice.max, 0 when unset.
				throw new BaseException("eb.error.notice.limit", new String[]{ Integer.toString(Enview.getConfiguration().getInt("board.notice.max", 0)) });
			}
		}catch( BaseException be ){
			// BaseException passes on unchanged without a log entry.
			throw be;
		}catch( Exception e ){
			logger.error( "BoardDAO.bltnUpd()", e );
			throw new BaseException("mm.error.sql.problem");
		}finally{
			close( result );
			close( pstmt );	
		}

		logger.info( "END::BoardDAO.bltnUpd()" );
	}


	/**
	 * 권한이 부여되지 않은 사용자 목록을 반환한다.
	 * @param bsForm 게시판 정보
	 * @return 사용자 목록
	 * @throws BaseException 조회 오류
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getNotAuthUserList(BoardSttForm bsForm, ConnectionContext connCtxt) throws BaseException {
		// Returns one page of user principals joined to userpass, filtered by optional id and name
		// patterns, by domain, and for an existing bulletin by the absence of a bltn_auth row for
		// that principal. Each entry is a CodebaseVO with codeId principal_id, code short_path and
		// codeName nm_kor; totalSize and totalPage are set on the form.
		logger.info("BEGIN::SecurityDAO.getNotAuthUserList()");
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		List userList = new ArrayList();
		int idx = 0;
		// 시작 레코드번호 and 끝 레코드번호
		int srnum = 0, ernum = 0;

		// Missing page number and size default to 1 and 10 and are written back; page 3 at size 10
		// then covers rows 21 to 30.
		if (bsForm.getPageNo() == 0) {
			bsForm.setPageNo(1);
		}
		if (bsForm.getPageSize() == 0) {
			bsForm.setPageSize(10);
		}
		// 시작 레코드번호를 구한다.
		srnum = (bsForm.getPageNo() == 1) ? 1 : (bsForm.getPageNo() * bsForm
				.getPageSize() - bsForm.getPageSize()) + 1;
		// 종료 레코드번호를 구한다.
		ernum = srnum + bsForm.getPageSize() - 1;

		// A board id on the form means rights are being edited for an existing bulletin, so
		// principals it already lists are excluded.
		boolean isModify = !ValidateUtil.isEmpty(bsForm.getBoardId());

		try {
			conn = connCtxt.getConnection();
			// 전체 레코드 수를 구하기 위한 query
			sb.append("SELECT COUNT(b.principal_id)");
			// Count query with the same joins and filters as the page query below.
			sb.append(" FROM (security_principal b JOIN userpass u ON b.short_path=u.user_id)");
			// A domainId of -1 means no domain filter; both the join and the condition depend on
			// it.
			if (bsForm.getDomainId() != -1) {
				sb.append(" JOIN domain_principal c ON c.principal_id=b.principal_id");
			}
			sb.append(" WHERE b.principal_type='U'");
			if (!ValidateUtil.isEmpty(bsForm.getSrchUserId())) {
				sb.append(" AND b.short_path LIKE ?");
			}
			if (!ValidateUtil.isEmpty(bsForm.getSrchNmKor())) {
				sb.append(" AND u.nm_kor LIKE ?");
			}
			if (isModify) {
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM bltn_auth a WHERE a.board_id=? AND a.bltn_no=? AND a.prin_id=b.principal_id)");
			}
			if (bsForm.getDomainId() != -1) {
				sb.append(" AND c.domain_id=?");
			}

			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			// Bind order mirrors the conditions; both patterns get '%' on each side for a contains
			// match.
			if (!ValidateUtil.isEmpty(bsForm.getSrchUserId())) {
				pstmt.setString(++idx, "%" + bsForm.getSrchUserId() + "%");
			}
			if (!ValidateUtil.isEmpty(bsForm.getSrchNmKor())) {
				pstmt.setString(++idx, "%" + bsForm.getSrchNmKor() + "%");
			}
			if (isModify) {
				pstmt.setString(++idx, bsForm.getBoardId());
				pstmt.setString(++idx, bsForm.getBltnNo());
			}
			if (bsForm.getDomainId() != -1) {
				pstmt.setLong(++idx, bsForm.getDomainId());
			}
			result = pstmt.executeQuery();
			if (result.next()) {
				bsForm.setTotalSize(result.getInt(1));
			}
			// 21 users at page size 10 give remain 1 and 3 pages.
			int remain = bsForm.getTotalSize() % bsForm.getPageSize();
			bsForm.setTotalPage((remain == 0) ? (bsForm.getTotalSize() / bsForm.getPageSize())
							: ((bsForm.getTotalSize() / bsForm.getPageSize()) + 1));

			result.close();
			pstmt.close();

			// 레코드를 구하기 위한 query
			sb.setLength(0);
			// Paging as in getBltnListSql: TOP(ernum) with ROW_NUMBER by short_path, outer BETWEEN
			// srnum and ernum.
			sb.append("SELECT r1.* FROM (");
			sb.append(" SELECT TOP("+ernum+") ROW_NUMBER() OVER(ORDER BY b.short_path) AS rnum, b.principal_id, b.short_path, u.nm_kor");
			sb.append(" FROM (security_principal b JOIN userpass u ON b.short_path=u.user_id)");
			if (bsForm.getDomainId() != -1) {
				sb.append(" JOIN domain_principal c ON c.principal_id=b.principal_id");
			}
			sb.append(" WHERE b.principal_type='U'");
			if (!ValidateUtil.isEmpty(bsForm.getSrchUserId())) {
				sb.append(" AND b.short_path LIKE ?");
			}
			if (!ValidateUtil.isEmpty(bsForm.getSrchNmKor())) {
				sb.append(" AND u.nm_kor LIKE ?");
			}
			if (isModify) {
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM bltn_auth a WHERE a.board_id=? AND a.bltn_no=? AND a.prin_id=b.principal_id)");
			}
			if (bsForm.getDomainId() != -1) {
				sb.append(" AND c.domain_id=?");
			}
			// The page bounds are ints, written as digits.
			sb.append(" ) r1 WHERE rnum BETWEEN "+srnum+" AND "+ernum+"");
			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			if (!ValidateUtil.isEmpty(bsForm.getSrchUserId())) {
				pstmt.setString(++idx, "%" + bsForm.getSrchUserId() + "%");
			}
			if (!ValidateUtil.isEmpty(bsForm.getSrchNmKor())) {
				pstmt.setString(++idx, "%" + bsForm.getSrchNmKor() + "%");
			}
			if (isModify) {
				pstmt.setString(++idx, bsForm.getBoardId());
				pstmt.setString(++idx, bsForm.getBltnNo());
			}
			if (bsForm.getDomainId() != -1) {
				pstmt.setLong(++idx, bsForm.getDomainId());
			}
			result = pstmt.executeQuery();
			while (result.next()) {
				CodebaseVO cdVO = new CodebaseVO();
				// idx starts at 1 so the first read is column 2, skipping rnum.
				idx = 1;
				cdVO.setCodeId(result.getString(++idx));
				cdVO.setCode(result.getString(++idx));
				cdVO.setCodeName(result.getString(++idx));
				userList.add(cdVO);
			}
		} catch (Exception e) {
			logger.error("SecurityDAO.getNotAuthUserList", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(result);
			close(pstmt);
		}
		logger.info("END::SecurityDAO.getNotAuthUserList()");
		return userList;
	}

	/**
	 * 설문조사 대상 건수를 반환한다.
	 * @param boardId 게시판 ID
	 * @return 설문조사 대상 건수
	 * @throws BaseException 조회 오류
	 */
	@Override
	public int getPollTrgtCnt(String boardId, ConnectionContext connCtxt)
			throws BaseException {
		// Counts users targeted by the board's poll, chosen by the last character of short_path of
		// the principal holding the res_type 5 / action_mask 63 permission, the same character
		// getBoardBase stores as pollPartType.
		logger.info("BEGIN::BoardDAO.getPollTrgtCnt()");
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rslt = null;
		String grade = null;
		int trgtCnt = 0;
		StringBuffer sb = new StringBuffer();

		try {
			conn = connCtxt.getConnection();
			// Same lookup as in getBoardBase; no match leaves grade null and the count 0.
			sb.append("SELECT SUBSTRING(short_path,LEN(short_path),1) FROM security_principal WHERE principal_id=");
			sb.append(" ( SELECT principal_id FROM security_permission");
			sb.append(" WHERE res_type=5 AND res_url=? AND action_mask=63 )");
			
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, boardId);
			rslt = pstmt.executeQuery();
			if (rslt.next())
				grade = rslt.getString(1);

			// 건수를 구한다.
			close(rslt);
			// Closed before the variables are reused by the count query.
			close(pstmt);
			// "A" gives 0, "B" counts enabled user principals, "D" counts users through grades,
			// groups and roles; any other value leaves 0.
			if ("A".equals(grade)) {
				trgtCnt = 0; // 등급 A인 경우 대상 건수를 구하지 않는다.
			} else if ("B".equals(grade)) {
				pstmt = conn
						.prepareStatement("SELECT COUNT(principal_id) FROM security_principal WHERE principal_type='U' AND is_enabled=1");
				rslt = pstmt.executeQuery();
				if (rslt.next()) {
					trgtCnt = rslt.getInt(1);
				}
			} else if ("D".equals(grade)) {
				// UNION removes duplicates, so a user reached through several grades, groups or
				// roles counts once.
				String roleInStr = getRoleInStr(boardId, connCtxt);
				sb.setLength(0);
				sb.append("SELECT COUNT(user_id) FROM ( ")
				  .append("SELECT user_id FROM security_grade_user WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?)")
				  .append(" UNION ")
				  .append("SELECT user_id FROM security_user_group")
				  .append(" WHERE group_id IN ( SELECT group_id FROM security_grade_group")
				  .append(" WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?)")
				  .append(" )")
				  .append(" OR group_id IN (SELECT group_id FROM security_group_role WHERE role_id IN (").append(roleInStr).append("))")
				  .append(" UNION ")
                  .append("SELECT user_id FROM security_user_role")
                  .append(" WHERE role_id IN (").append(roleInStr).append(") ")
                  .append(") t");

				pstmt = conn.prepareStatement(sb.toString());
				// Both markers take short_path "/PT"+boardId+"/D": board b1 gives "/PTb1/D".
				pstmt.setString(1, new StringBuilder().append("/PT").append(boardId).append("/D").toString());
				pstmt.setString(2, new StringBuilder().append("/PT").append(boardId).append("/D").toString());
				rslt = pstmt.executeQuery();
				if (rslt.next()) {
					trgtCnt += rslt.getInt(1);
				}
			}
		} catch (Exception e) {
			logger.error("BoardDAO.getPollTrgtCnt()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(rslt);
			close(pstmt);
		}

		logger.info("END::BoardDAO.getPollTrgtCnt()");
		return trgtCnt;
	}

	/**
	 * 게시판에 대한 설문조사 결과를 가져온다.
	 * @param boardId 게시판 ID
	 * @return 설문조사 결과
	 * @throws BaseException 조회 오류 
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getPollTotalResult(String boardId, ConnectionContext connCtxt)
			throws BaseException {
		// Returns one BulletinVO per bulletin of the board in the bulletin table, each with its
		// content and poll items carrying hit counts, rates, graph sizes and point sums.
		logger.info("BEGIN::BoardDAO.getPollToralResult()");
		Connection conn = null;
		PreparedStatement pstmt = null, cPstmt = null, pPstmt = null;
		ResultSet rslt = null, cRslt = null, pRslt = null;
		List pollQList = new ArrayList(), pollAList = new ArrayList();
		StringBuffer sb = new StringBuffer();

		try {
			conn = connCtxt.getConnection();
			// 게시글 조회 정의
			pstmt = conn.prepareStatement("SELECT board_id, bltn_no, bltn_gq, bltn_subj file_mask FROM bulletin WHERE board_id=? ORDER BY bltn_gq DESC");
			// 게시글 내용 조회 정의
			cPstmt = conn.prepareStatement("SELECT bltn_cntt FROM bltn_cntt WHERE board_id=? AND bltn_no=?");
			// 설문조사 답변 내용 조회 정의
			sb.setLength(0);
			// Poll items with result counts, grouped per item; items without results count 0.
			sb.append("SELECT a.poll_seq, a.poll_kind, a.poll_pnt, a.file_mask, a.poll_cntt, COUNT(b.poll_seq)");
			sb.append("  FROM bltn_poll a LEFT OUTER JOIN bltn_poll_rslt b ON b.board_id=a.board_id AND b.bltn_no=a.bltn_no AND b.poll_seq=a.poll_seq");
			sb.append(" WHERE a.board_id = ? AND a.bltn_no = ?"); 
			sb.append(" GROUP BY a.poll_seq, a.poll_kind, a.poll_pnt, a.file_mask, a.poll_cntt");
			sb.append(" ORDER BY a.poll_seq");
			pPstmt = conn.prepareStatement(sb.toString());

			// Bulletins are read in bltn_gq descending order.
			pstmt.setString(1, boardId);
			rslt = pstmt.executeQuery(); // 게시글 조회
			while (rslt.next()) {
				BulletinVO bltnVO = new BulletinVO();
				// gq는 부호를 반대로 저장한다.
				bltnVO.setBoardId(rslt.getString("board_id"));
				bltnVO.setBltnNo(rslt.getString("bltn_no"));
				// bltn_gq is stored with its sign flipped: -3 becomes 3.
				bltnVO.setBltnGq(rslt.getInt("bltn_gq") * -1);
				bltnVO.setFileMask(rslt.getString("file_mask"));

				cPstmt.setString(1, boardId);
				cPstmt.setString(2, bltnVO.getBltnNo());
				cRslt = cPstmt.executeQuery(); // 게시글 내용 조회
				if (cRslt.next()) {
					bltnVO.setBltnCntt(cRslt.getString("bltn_cntt"));
				}

				pPstmt.setString(1, bltnVO.getBoardId());
				pPstmt.setString(2, bltnVO.getBltnNo());
				pRslt = pPstmt.executeQuery(); // 설문조사 답변 내용 조회
				// A fresh item list per bulletin, so earlier bulletins keep their own lists.
				pollAList = new ArrayList();
				int rnum = 0;
				int sum = 0, pntSum = 0;
				while (pRslt.next()) {
					int idx = 0;
					BltnPollVO bltnPollVO = new BltnPollVO();
					bltnPollVO.setRnum(++rnum);
					bltnPollVO.setPollSeq(pRslt.getInt(++idx));
					bltnPollVO.setPollKind(pRslt.getString(++idx));
					bltnPollVO.setPollPnt(pRslt.getInt(++idx));
					bltnPollVO.setFileMask(pRslt.getString(++idx)); 
					
					bltnPollVO.setPollCntt(pRslt.getString(++idx));
					bltnPollVO.setPollHit(pRslt.getInt(++idx));
					pollAList.add(bltnPollVO);
					sum += bltnPollVO.getPollHit();
					// pntSum weighs each item's points by its hits: 5 points with 2 hits and 3
					// points with 1 hit give 13.
					pntSum += (bltnPollVO.getPollPnt() * bltnPollVO.getPollHit());
				}
				pRslt.close();
				// 설문응답에 대한 퍼센트와 그래픽 크기를 계산한다.
				// p1 : pollCnt = 100 : x ==> x = pollCnt * 100 / base
				// p2 : y = pollRate * 2
				for (int i = 0; i < pollAList.size(); i++) {
					BltnPollVO bpVO = (BltnPollVO) pollAList.get(i);
					// Rate truncates hits over the bulletin's total, and the graph is twice the
					// rate: 1 of 4 gives 25 and 50. With no hits 0/0 is NaN and the cast gives 0.
					bpVO.setPollRate((int) ((float) bpVO.getPollHit() / sum * 100));
					bpVO.setPollGraphSize(2 * bpVO.getPollRate());
				}
				bltnVO.setPollList((ArrayList) pollAList);
				bltnVO.setPollHitSum(sum);
				bltnVO.setPollPntSum(pntSum);
				pollQList.add(bltnVO);
			}
		} catch (Exception e) {
			logger.error("BoardDAO.getPollTotalResult()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(rslt);
			close(cRslt);
			close(pRslt);
			close(pstmt);
			close(cPstmt);
			close(pPstmt);
		}
		logger.info("END::BoardDAO.getPollTotalResult()");
		return pollQList;
	}

	/**
	 * 설문조사 주관식 페이징 처리를 위한 목록 조건
	 * @param bpForm 설문조사 VO 조회 정보
	 * @return bpForm 설문조사 정보(페이징 포함)
	 * @throws BaseException 조회 오류
	 */
	@Override
	public BltnPollForm getPollInsResultCtl(BltnPollForm bpForm, ConnectionContext connCtxt) throws BaseException {
		// Counts the text replies for one poll item and sets totalRecs, a default page of 1 and
		// totalPage for paging through getPollInsResult.
		logger.info("BEGIN::BoardDAO.getPollInsResultCtl()");
		PreparedStatement pstmt = null;
		ResultSet result = null;
		int totalRecs = 0, totalPage = 0, remain = 0;

		try {
			// 목록 표시를 위해 전체 건수를 조사한다.
			StringBuffer sb = new StringBuffer();
			// A row counts when its poll_reply is not NULL for the given board, bulletin and poll
			// item.
			sb.append("SELECT COUNT(board_id) FROM bltn_poll_rslt");
			sb.append(" WHERE board_id=? AND bltn_no=? AND poll_seq=? AND (poll_reply IS NOT NULL OR LEN(LTRIM(RTRIM(poll_reply)))>0)");
			// 레코드 수를 구하기 위한 query
			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
			pstmt.setString(1, bpForm.getBoardId());
			pstmt.setString(2, bpForm.getBltnNo());
			pstmt.setInt(3, bpForm.getPollSeq());
			result = pstmt.executeQuery();
			// 전체 레코드 수를 구한다.
			if (result.next()) {
				totalRecs = result.getInt(1);
			}

			// 전체 페이지 수를 구한다.
			// 페이지 수를 7로 가정할 경우 7 으로 나누어 나머지가 0이면 몫을 사용하고, 0이 아니면 몫에 +1을 계산한다.
			remain = totalRecs % bpForm.getListSetSize();
			// 15 replies at list size 7 give remain 1 and 3 pages; a list size of 0 throws
			// ArithmeticException, reported as mm.error.sql.problem.
			totalPage = (remain == 0) ? 
					(totalRecs / bpForm.getListSetSize()) : ((totalRecs / bpForm.getListSetSize()) + 1);
			bpForm.setTotalRecs(totalRecs);
			// A page of 0 becomes 1 before returning.
			if (bpForm.getPage() == 0)
				bpForm.setPage(1);
			bpForm.setTotalPage(totalPage);
		} catch (Exception e) {
			logger.error("BoardDAO.getPollInsResultCtl()", e);
			BaseException be = new BaseException("mm.error.sql.problem");
			throw be;
		} finally {
			close(pstmt);
			close(result);
		}
		logger.info("END::BoardDAO.getPollInsResultCtl()");
		return bpForm;
	}

	/**
	 * 설문조사 주관식 페이징 처리를 위한 목록 출력
	 * @param bpForm 설문조사 조회 정보
	 * @return 설문조사 주관식 추출 목록
	 * @throws BaseException 조회 오류
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getPollInsResult(BltnPollForm bpForm, ConnectionContext connCtxt) throws BaseException {
		// Returns one page of reply texts for a poll item, oldest first by poll_datim, as
		// CodebaseVOs with the row number as code.
		logger.info("BEGIN::BoardDAO.getPollInsResult()");
		PreparedStatement pstmt = null;
		ResultSet result = null;
		List pollInsRList = new ArrayList();
		StringBuffer sb = new StringBuffer();

		try {
			// 시작 레코드번호 and 끝 레코드번호
			int srnum = 0, ernum = 0;
			// 시작 레코드번호를 구한다.
			srnum = (bpForm.getPage() <= 1) ? 1: ((bpForm.getPage() * bpForm.getListSetSize()) - bpForm.getListSetSize() + 1);
			// 종료 레코드번호를 구한다.
			ernum = srnum + ((bpForm.getListSetSize() <= 0)
					? 10 : bpForm.getListSetSize()) - 1;
			// 레코드를 구하기 위한 query
			sb.append("SELECT r1.* FROM ")
			  .append(" ( SELECT TOP(?) ROW_NUMBER() OVER(ORDER BY poll_datim) AS rnum, poll_reply")
			  .append(" FROM bltn_poll_rslt")
			  .append(" WHERE board_id=? AND bltn_no=? AND poll_seq=? AND (poll_reply IS NOT NULL OR LEN(LTRIM(RTRIM(poll_reply)))>0)) r1")
			  .append(" WHERE r1.rnum BETWEEN ? AND ?");
			logger.info(sb.toString());
			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
			int idx = 0;
			// TOP(?) is bound to ernum first, then the three filter values, then the BETWEEN
			// bounds, matching marker order. Page 3 at list size 7 gives rows 15 to 21; a page of
			// 1 or less starts at row 1, and a list size of 0 or less spans 10 rows.
			pstmt.setInt(++idx, ernum);
			pstmt.setString(++idx, bpForm.getBoardId());
			pstmt.setString(++idx, bpForm.getBltnNo());
			pstmt.setInt(++idx, bpForm.getPollSeq());
			pstmt.setInt(++idx, srnum);
			pstmt.setInt(++idx, ernum);
			result = pstmt.executeQuery();
			// 레코드 수령루프(결과셋으로부터 결과를 얻기위해)
			CodebaseVO cdVO = null;
			while (result.next()) {
				cdVO = new CodebaseVO();
				// code holds the row number and codeName the reply text.
				cdVO.setCode(result.getString("rnum"));
				cdVO.setCodeName(result.getString("poll_reply"));
				pollInsRList.add(cdVO);
			}
		} catch (Exception e) {
			logger.error("BoardDAO.getPollInsResult()", e);
			BaseException be = new BaseException("mm.error.sql.problem");
			throw be;
		} finally {
			close(pstmt);
			close(result);
		}
		logger.info("END::BoardDAO.getPollInsResult()");
		return pollInsRList;
	}
}
