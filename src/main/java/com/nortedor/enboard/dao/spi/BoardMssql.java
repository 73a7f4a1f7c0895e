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
        logger.info("BEGIN::BoardDao.getBoardBase()");
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet result = null;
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
                // The first statement and result set are closed here because both variables are
                // reassigned by the later queries. The finally block closes only whichever pair
                // was assigned last.
                result.close();
                pstmt.close();

                // When board_rid names another board, storage and function settings (own table,
                // type, merge type, flags, file limits, bad-count threshold, extension class) are
                // re-read from that board. The list, read and display settings stay from this
                // board's own row. If the referenced board has no row, the lookup fails as an
                // invalid board id.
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

                // For any merge type other than "A", including null, the child list is built from
                // the boards in this board's category, looked up by boardId rather than by
                // board_rid.
                if (!("A".equals(brdBaseVO.getMergeType()))) {
                    List childList = null;
                    AdminDAO adminDAO = (AdminDAO) DAOFactory.getInst().getDAO(
                            "com.nortedor.enboard.dao.spi.Admin");
                    String cateId = adminDAO.getCateOfBoard(boardId, connCtxt);
                    childList = adminDAO.getCateBoardList(cateId, connCtxt);

                    brdBaseVO.setChildList(getRealChildBoardList(childList, connCtxt));
                }

                // Board type "D" gets the shared mapper instance from BltnGidMapperMngr.getInst().
                if ("D".equals(brdBaseVO.getBoardType())) {
                    brdBaseVO.setBltnGidMapper(BltnGidMapperMngr.getInst());
                }

                // 투표형 게시물 속성 정보 추출
                if ("b".equals(brdBaseVO.getBoardType())) {
                    sb.setLength(0);
                    // This reads the last character of short_path for the principal granted
                    // action_mask 63 on resource type 5 for this board id. The subquery is
                    // compared with "=", so more than one matching permission row makes SQL Server
                    // raise an error, which surfaces as mm.error.sql.problem. With no matching
                    // row, the poll part type is left unset.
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

                brdBaseVO.setVirtualBoardList(this.getVirtualBoardList(
                        brdBaseVO.getBoardId(), connCtxt));
            } else {
                // No row for boardId means the board does not exist.
                throw new BaseException("eb.error.boardId.invalid"); // 존재하지않는 게시판입니다.
            }
        } catch (BaseException be) {
            logger.error("BoardDAO.getBoardBase()", be);
            throw be;
        } catch (Exception e) {
            logger.error("BoardDAO.getBoardBase()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(result);
            close(pstmt);
        }
        // The END log line is written only when no exception was thrown.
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
        logger.info("BEGIN::BoardDAO.getSrchQuery()");
        String srchQuery = "";
        String todayQuery = "";
        String cateQuery = "";

        // srchType is a comma-separated list such as "RegD,Subj,Nick". It is scanned twice: once
        // here for the date, reply and memo filters, and again below for the keyword fields.
        // StringTokenizer throws NullPointerException on a null srchType.
        StringTokenizer stnzz = new StringTokenizer(bsForm.getSrchType(), ",");
        while (stnzz.hasMoreTokens()) {
            String srchType = stnzz.nextToken();
            if ("RegD".equals(srchType)) { // 등록일
                if ((bsForm.getSrchBgnReg() != null)
                        && (bsForm.getSrchEndReg() != null)) {
                    // Style 112 turns reg_datim into an 8-character yyyymmdd string, so the bounds
                    // are compared as text and must use the same format. Both bounds are
                    // inclusive. The filter applies only when both bounds are non-null. Single
                    // quotes are doubled before being embedded.
                    srchQuery += " AND CONVERT(VARCHAR(8),t1.reg_datim,112) >= '"
                            + bsForm.getSrchBgnReg().replace("'", "''") + "'";
                    srchQuery += " AND CONVERT(VARCHAR(8),t1.reg_datim,112) <= '"
                            + bsForm.getSrchEndReg().replace("'", "''") + "'";
                }
            } else if ("Repl".equals(srchType)) { // 답변여부
                if ("Y".equals(bsForm.getSrchReplYn())) {
                    // A row with the same board_id and bltn_gn and a negative bltn_gq counts as an
                    // answer. "Y" keeps posts that have one, "N" keeps posts that have none, and
                    // any other value adds no filter.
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
                if ("Y".equals(bsForm.getSrchMemoYn())) {
                    // A post counts as having memos when the memo table holds any row with its
                    // board_id and bltn_no.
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

        if (!ValidateUtil.isEmpty(bsForm.getSrchKey())) { // 검색어
            StringTokenizer stnz = new StringTokenizer(bsForm.getSrchType(),
                    ","); // 검색할 필드
            String srchType = "";
            // The first matching keyword field opens " AND (" and each later one adds " OR", so
            // the fields are OR-ed together inside a single group. That group is closed once,
            // after the loop.
            boolean isFirst = true;
            while (stnz.hasMoreTokens()) {
                srchType = stnz.nextToken();
                if ("Cntt".equals(srchType)) { // 본문에서 검색
                    srchQuery += (isFirst) ? " AND (" : " OR";
                    srchQuery += " (t6.bltn_cntt LIKE "
                            + escapeLikeValue(bsForm.getSrchKey()) + ")";
                    // todayQuery receives only the keyword conditions. The date, reply and memo
                    // filters go into srchQuery alone.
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
                    // BltnGn is an exact match on the whole key, not a LIKE pattern. Quotes are
                    // doubled before the key is embedded.
                    srchQuery += " t1.bltn_gn = '" + bsForm.getSrchKey().replace("'", "''") + "'";
                    todayQuery += (isFirst) ? " AND (" : " OR";
                    todayQuery += " t1.bltn_gn = '" + bsForm.getSrchKey().replace("'", "''") + "'";
                    isFirst = false;
                }
            }
            srchQuery += ")";
            todayQuery += ")";
        }
        // The numbered keys are independent of srchType. Each non-empty key adds its own condition
        // through srchTypeSql, with its index (1 to 4) and its own type.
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
        // Both strings begin with " AND" when non-empty and are empty when no condition applies,
        // so callers can append them after an existing WHERE clause.
        bsForm.setTodayQuery(todayQuery);
        bsForm.setSrchQuery(srchQuery);
        // The category condition is built from the form separately, in getCateQuery.
        bsForm.setCateQuery(getCateQuery(bsForm));

        logger.info("END::BoardDAO.getSrchQuery()");
        return bsForm;
    }

    /**
     * Accepts an ASCII letter or underscore followed by letters, digits or underscores. For
     * example, "user_col1" passes, while "1col", "a-b" and the empty string fail.
     */
    private static boolean isColumnName(String name) {
        return name.matches("[A-Za-z_][A-Za-z0-9_]*");
    }

    @Override
    protected String ucaseLike(String column, String key) {
        // With ignoreCase set, ucaseSql is applied to both the column and the key. In either
        // branch the key becomes the #key# placeholder wrapped in '%' on both sides, so the match
        // is a substring match.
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
}
