/*
 * Reads paged admin history from PostgreSQL: per-user or per-board posting counts, and the action
 * log of one user on one board. Each method first runs a COUNT with the same filters and stores
 * the result as the form's total size. It then runs a ROW_NUMBER window query and keeps only rows
 * srnum..ernum, mapping each to a value object. The form is both input and output: page defaults
 * and totalSize are written back to it. For board history, cmd "user" or "board" chooses the query
 * shape.
 */
package com.nortedor.enboard.dao.spi;

import com.nortedor.enboard.dao.AbstractAuxilDAO;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.AdminAuxilForm;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.ActHistVO;
import com.nortedor.enboard.vo.UserBoradHistVO;
import com.nortedor.enview.components.dao.ConnectionContext;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AuxilPostgresql extends AbstractAuxilDAO {
    private Log logger = LogFactory.getLog(this.getClass());

    /**
     * With cmd "user", lists the boards a user has history on, with board names in the form's
     * language. With cmd "board", lists one board's users, optionally filtered by user id and
     * Korean name substrings. Returns only the current page.
     */
    public List getUserBoardHist(AdminAuxilForm aaForm, ConnectionContext connCtxt) throws BaseException {
        logger.info("BEGIN::AuxilDAO.getUserBoardHist()");
        PreparedStatement   pstmt   = null;
        ResultSet           result  = null;

        List            ubhList  = new ArrayList();
        StringBuffer    sb      = new StringBuffer();

        try {

            Connection conn     = connCtxt.getConnection();

            int srnum = 0, ernum = 0, idx = 0;

            // A zero page number or size is replaced and written back to the form, so callers see
            // the defaults after the call.
            if(aaForm.getPageNo() == 0) aaForm.setPageNo(1);
            if(aaForm.getPageSize() == 0) aaForm.setPageSize(10);

            // Row bounds are 1-based and inclusive: page 3 of size 10 gives srnum 21 and ernum 30,
            // and page 1 gives 1..10, which the general formula would also yield.
            srnum = ((aaForm.getPageNo()==1) ? 1 : ((aaForm.getPageNo()*aaForm.getPageSize())-aaForm.getPageSize()+1));
            ernum = srnum + aaForm.getPageSize()-1;

            // The count uses the same filters as the page query, so totalSize matches the rows
            // that paging walks through.
            if("user".equals(aaForm.getCmd())) {
                sb.append("SELECT COUNT(t1.board_id)");
                sb.append(" FROM user_board_hist t1 LEFT OUTER JOIN board t2 ON t2.board_id=t1.board_id");
                sb.append(" WHERE t1.user_id=?");

                pstmt = conn.prepareStatement(sb.toString());
                pstmt.setString(1, aaForm.getUserId());
            } else if("board".equals(aaForm.getCmd())) {
                sb.append("SELECT COUNT(t1.user_id)");
                sb.append(" FROM user_board_hist t1 LEFT OUTER JOIN userpass t2 ON t2.user_id=t1.user_id");
                sb.append(" WHERE t1.board_id=?");
                // Each optional filter adds a placeholder only when its value is non-empty. The
                // binds below must test the same conditions in the same order, or parameter
                // positions shift.
                if(!ValidateUtil.isEmpty(aaForm.getSrchUserId()))
                    sb.append(" AND t1.user_id LIKE ?");
                if(!ValidateUtil.isEmpty(aaForm.getSrchNmKor()))
                    sb.append(" AND t2.nm_kor  LIKE ?");

                pstmt = conn.prepareStatement(sb.toString());
                int cntIdx = 0;
                pstmt.setString(++cntIdx, aaForm.getBoardId());
                if(!ValidateUtil.isEmpty(aaForm.getSrchUserId()))
                    pstmt.setString(++cntIdx, "%" + aaForm.getSrchUserId() + "%");
                if(!ValidateUtil.isEmpty(aaForm.getSrchNmKor()))
                    pstmt.setString(++cntIdx, "%" + aaForm.getSrchNmKor() + "%");
            }

            result = pstmt.executeQuery();
            // If no row comes back, totalSize keeps whatever value the form already had.
            if(result.next()) {
                aaForm.setTotalSize(result.getInt(1));
            }

            // Closing the count statement and clearing the buffer lets the same variables carry
            // the page query.
            result.close(); pstmt.close(); sb.setLength(0);

            if("user".equals(aaForm.getCmd())) {
                sb.append("SELECT r1.* FROM ( ");
                sb.append("SELECT ROW_NUMBER() OVER(ORDER BY t1.board_id) AS rnum,");
                sb.append(" t1.user_id, t1.board_id, t2.board_nm, t1.wrt_cnt, t1.reply_cnt, t1.memo_cnt, t1.memo_reply_cnt");
                sb.append(" FROM user_board_hist t1 LEFT OUTER JOIN board_lang t2 ON t2.board_id=t1.board_id AND t2.lang_knd=?");
                sb.append(" WHERE t1.user_id=?");
                // ernum is inlined as an integer literal in FETCH FIRST, capping the inner rows.
                // The outer BETWEEN then drops the rows before srnum.
                sb.append(" ORDER BY rnum FETCH FIRST " + ernum + " ROWS ONLY ) r1");
                sb.append(" WHERE r1.rnum BETWEEN ? AND ?");
            } else if("board".equals(aaForm.getCmd())) {
                // srchOrder picks the numbering order: NMKOR sorts by Korean name ascending,
                // REGDATIM puts the newest first, and anything else sorts by user id.
                String indexStr = " ORDER BY t1.user_id";
                if("NMKOR".equals(aaForm.getSrchOrder()))
                    indexStr = " ORDER BY nm_kor ASC";
                else if("REGDATIM".equals(aaForm.getSrchOrder()))
                    indexStr = " ORDER BY reg_datim DESC";
                sb.append("SELECT r1.* FROM ( ");
                sb.append("SELECT ROW_NUMBER() OVER("+ indexStr +") AS rnum,");
                sb.append(" t1.user_id, t2.nm_kor, t1.board_id, t1.wrt_cnt, t1.reply_cnt, t1.memo_cnt, t1.memo_reply_cnt");
                sb.append(" FROM user_board_hist t1 LEFT OUTER JOIN userpass t2 ON t2.user_id=t1.user_id");
                sb.append(" WHERE t1.board_id=?");
                if(!ValidateUtil.isEmpty(aaForm.getSrchUserId()))
                    sb.append(" AND t1.user_id LIKE ?");
                if(!ValidateUtil.isEmpty(aaForm.getSrchNmKor()))
                    sb.append(" AND t2.nm_kor  LIKE ?");
                sb.append(" ORDER BY rnum FETCH FIRST " + ernum + " ROWS ONLY ) r1");
                sb.append(" WHERE r1.rnum BETWEEN ? AND ?");
            }

            logger.info(sb.toString());
            pstmt = conn.prepareStatement(sb.toString());
            // Binds follow placeholder order: filter values first, then the two row bounds last to
            // match the trailing BETWEEN.
            if("user".equals(aaForm.getCmd())) {
                pstmt.setString(++idx, aaForm.getLangKnd());
                pstmt.setString(++idx, aaForm.getUserId());
            } else if("board".equals(aaForm.getCmd())) {
                pstmt.setString(++idx, aaForm.getBoardId());
                if(!ValidateUtil.isEmpty(aaForm.getSrchUserId()))
                    pstmt.setString(++idx, "%" + aaForm.getSrchUserId() + "%");
                if(!ValidateUtil.isEmpty(aaForm.getSrchNmKor()))
                    pstmt.setString(++idx, "%" + aaForm.getSrchNmKor() + "%");
            }
            pstmt.setInt(++idx, srnum);
            pstmt.setInt(++idx, ernum);

            result = pstmt.executeQuery();

            while(result.next()) {
                UserBoradHistVO ubhVO = new UserBoradHistVO();

                ubhVO.setRnum(result.getString("rnum"));
                // The columns read depend on cmd because each query selects a different set:
                // board_nm exists only for "user" and nm_kor only for "board".
                if("user".equals(aaForm.getCmd())) {
                    ubhVO.setUserId(result.getString("user_id"));
                    ubhVO.setBoardId(result.getString("board_id"));
                    ubhVO.setBoardNm(result.getString("board_nm"));
                } else if("board".equals(aaForm.getCmd())) {
                    ubhVO.setUserId(result.getString("user_id"));
                    ubhVO.setNmKor(result.getString("nm_kor"));
                    ubhVO.setBoardId(result.getString("board_id"));
                }
                ubhVO.setWrtCnt(result.getInt("wrt_cnt"));
                ubhVO.setReplyCnt(result.getInt("reply_cnt"));
                ubhVO.setMemoCnt(result.getInt("memo_cnt"));
                ubhVO.setMemoReplyCnt(result.getInt("memo_reply_cnt"));

                ubhList.add(ubhVO);
            }
        } catch(Exception e) {
            // Any failure, SQL or otherwise, is logged with its stack trace and rethrown as a
            // BaseException built from only the message key.
            logger.error("AuxilDAO.getUserBoardHist()", e);
            BaseException be = new BaseException("mm.error.sql.problem");
            throw be;
        } finally {
            // Releases the last statement and result set through the inherited close helpers, on
            // both success and failure.
            close(pstmt);
            close(result);
        }

        logger.info("END::AuxilDAO.getUserBoardHist()");
        return ubhList;
    }

    /**
     * Pages through one user's action history on one board, highest seq first. Each action code is
     * named from the code table entry for system PT and code id 955 in the form's language.
     */
    public List getActionHist(AdminAuxilForm aaForm, ConnectionContext connCtxt) throws BaseException {
        logger.info("BEGIN::AuxilDAO.getActionHist()");
        PreparedStatement   pstmt   = null;
        ResultSet           result  = null;

        List            actList = new ArrayList();
        StringBuffer    sb      = new StringBuffer();

        try {

            Connection conn     = connCtxt.getConnection();

            int srnum = 0, ernum = 0, idx = 0;

            if(aaForm.getPageNo() == 0) aaForm.setPageNo(1);
            if(aaForm.getPageSize() == 0) aaForm.setPageSize(10);

            srnum = ((aaForm.getPageNo()==1) ? 1 : ((aaForm.getPageNo()*aaForm.getPageSize())-aaForm.getPageSize()+1));
            ernum = srnum + aaForm.getPageSize()-1;

            sb.append("SELECT COUNT(t1.seq)");
            // Placeholders in order: language, user id, board id, the same three that open the
            // page query.
            sb.append("  FROM action_hist t1 LEFT OUTER JOIN codebase t2 ON t2.system_code='PT' AND t2.code_id='955' AND t2.code=t1.action_cd AND t2.lang_knd = ?");
            sb.append(" WHERE t1.user_id=? AND t1.board_id=?");

            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1, aaForm.getLangKnd());
            pstmt.setString(2, aaForm.getUserId());
            pstmt.setString(3, aaForm.getBoardId());

            result = pstmt.executeQuery();
            if(result.next()) {
                aaForm.setTotalSize(result.getInt(1));
            }

            result.close(); pstmt.close(); sb.setLength(0);

            sb.append("SELECT r1.* FROM ( ");
            // Numbering by seq descending puts the highest seq at rnum 1, so page 1 shows the
            // latest actions.
            sb.append("SELECT ROW_NUMBER() OVER(ORDER BY t1.seq DESC) AS rnum,");
            sb.append(" t1.seq, t1.reg_datim, t1.user_ip, t1.user_id, t1.board_id, t1.bltn_no, t1.action_cd, t2.code_name");
            sb.append(" FROM action_hist t1 LEFT OUTER JOIN codebase t2 ON t2.system_code='PT' AND t2.code_id='955' AND t2.code=t1.action_cd AND t2.lang_knd=?");
            sb.append(" WHERE t1.user_id=? AND t1.board_id=?");
            sb.append(" ORDER BY rnum FETCH FIRST " + ernum + " ROWS ONLY ) r1");
            sb.append(" WHERE r1.rnum BETWEEN ? AND ?");

            logger.info(sb.toString());
            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(++idx, aaForm.getLangKnd());
            pstmt.setString(++idx, aaForm.getUserId());
            pstmt.setString(++idx, aaForm.getBoardId());
            pstmt.setInt(++idx, srnum);
            // srnum and ernum are computed from the form's page number and size exactly as in
            // getUserBoardHist.
            pstmt.setInt(++idx, ernum);

            result = pstmt.executeQuery();

            while(result.next()) {
                ActHistVO actVO = new ActHistVO();

                actVO.setSeq(result.getLong("seq"));
                actVO.setRegDatim(result.getTimestamp("reg_datim"));
                actVO.setUserIp(result.getString("user_ip"));
                actVO.setUserIp(result.getString("user_ip"));
                actVO.setUserId(result.getString("user_id"));
                actVO.setBoardId(result.getString("board_id"));
                actVO.setBltnNo(result.getString("bltn_no"));
                actVO.setActionCd(result.getString("action_cd"));
                actVO.setActionNm(result.getString("code_name"));

                actList.add(actVO);
            }
        } catch(Exception e) {
            logger.error("AuxilDAO.getActionHist()", e);
            BaseException be = new BaseException("mm.error.sql.problem");
            throw be;
        } finally {
            close(pstmt);
            close(result);
        }

        logger.info("END::AuxilDAO.getActionHist()");
        return actList;
    }

}
