package com.nortedor.enboard.dao;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.AdminMileForm;
import com.nortedor.enboard.form.BltnPollForm;
import com.nortedor.enboard.form.BoardSttForm;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.CodebaseVO;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;
import com.nortedor.enview.components.dao.DAOFactory;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

abstract public class AbstractBoardDAO extends BaseDAO implements BoardDAO {
    private Log logger = LogFactory.getLog(getClass());

    
    /**
     * Removes a bulletin and its dependent rows in child-first order: poll results before polls,
     * then recommendations, memos, files, permissions, the extension row, content, and the
     * bulletin row last. Every statement uses the connection from the context and commits nothing
     * itself, so atomicity depends on the caller's transaction.
     */
    @Override
    public void deleteBulletin(BoardVO brdVO, String bltnNo,
            ConnectionContext connCtxt) throws BaseException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rslt = null;
        StringBuffer sb = new StringBuffer();
        try {
            conn = connCtxt.getConnection();

            // 투표결과 삭제
            sb.append("DELETE FROM bltn_poll_rslt");
            sb.append(" WHERE board_id = ?");
            sb.append("   AND bltn_no = ?");

            pstmt = conn.prepareStatement(sb.toString());

            pstmt.setString(1, brdVO.getBoardRid());
            pstmt.setString(2, bltnNo);

            pstmt.executeUpdate();
            pstmt.close();
            sb.setLength(0);

            // 투표 삭제
            sb.append("DELETE FROM bltn_poll");
            sb.append(" WHERE board_id = ?");
            sb.append("   AND bltn_no = ?");

            pstmt = conn.prepareStatement(sb.toString());

            pstmt.setString(1, brdVO.getBoardRid());
            pstmt.setString(2, bltnNo);

            pstmt.executeUpdate();
            pstmt.close();
            sb.setLength(0);

            // 추천 이력 삭제 
            sb.append("DELETE FROM bltn_memo_bad");
            sb.append(" WHERE board_id = ?");
            sb.append("   AND bltn_no = ?");

            pstmt = conn.prepareStatement(sb.toString());

            pstmt.setString(1, brdVO.getBoardRid());
            pstmt.setString(2, bltnNo);

            pstmt.executeUpdate();
            pstmt.close();
            sb.setLength(0);

            // 덧글 삭제
            sb.append("DELETE FROM ").append(brdVO.getMemoTbl());
            sb.append(" WHERE board_id = ?");
            sb.append("   AND bltn_no = ?");

            pstmt = conn.prepareStatement(sb.toString());

            pstmt.setString(1, brdVO.getBoardRid());
            pstmt.setString(2, bltnNo);

            pstmt.executeUpdate();
            pstmt.close();
            sb.setLength(0);

            // 첨부파일 삭제
            sb.append("DELETE FROM ").append(brdVO.getFileTbl());
            sb.append(" WHERE board_id = ?");
            sb.append("   AND bltn_no = ?");

            pstmt = conn.prepareStatement(sb.toString());

            pstmt.setString(1, brdVO.getBoardRid());
            pstmt.setString(2, bltnNo);

            pstmt.executeUpdate();
            pstmt.close();
            sb.setLength(0);

            // The permission rows live in bltn_prin or bltn_auth depending on this configuration
            // flag, so the delete has to target the table currently in use.
            if(Enview.getConfiguration().getBoolean("board.bltn.prin.mode")){
                sb.append("DELETE FROM bltn_prin");
            }
            else{
                sb.append("DELETE FROM bltn_auth");
            }
            sb.append(" WHERE board_id = ?");
            sb.append(" AND bltn_no = ?");

            pstmt = conn.prepareStatement(sb.toString());

            pstmt.setString(1, brdVO.getBoardRid());
            pstmt.setString(2, bltnNo);

            pstmt.executeUpdate();
            pstmt.close();

            // 게시물 확장 테이블 삭제
            if ("Y".equals(brdVO.getExtUseYn())) {
                sb.setLength(0);
                sb.append("DELETE FROM ").append(brdVO.getBltnExtnMapper()
                        .getBltnExtnTblNm());
                sb.append(" WHERE board_id = ?");
                sb.append("   AND bltn_no = ?");

                pstmt = conn.prepareStatement(sb.toString());

                pstmt.setString(1, brdVO.getBoardRid());
                pstmt.setString(2, bltnNo);

                pstmt.executeUpdate();
                pstmt.close();
            }

            // 내용 삭제
            sb.setLength(0);
            sb.append("DELETE FROM ").append(brdVO.getCnttTbl());
            sb.append(" WHERE board_id = ?");
            sb.append("   AND bltn_no = ?");

            pstmt = conn.prepareStatement(sb.toString());

            pstmt.setString(1, brdVO.getBoardRid());
            pstmt.setString(2, bltnNo);

            pstmt.executeUpdate();
            pstmt.close();

            // 게시글 삭제
            sb.setLength(0);
            sb.append("DELETE FROM ").append(brdVO.getBltnTbl());
            sb.append(" WHERE board_id = ?");
            sb.append("   AND bltn_no = ?");

            pstmt = conn.prepareStatement(sb.toString());

            pstmt.setString(1, brdVO.getBoardRid());
            pstmt.setString(2, bltnNo);

            pstmt.executeUpdate();
            pstmt.close();

        } catch(Exception e) {
            logger.error("BoardDAO.deleteBulletin()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(rslt);
            close(pstmt);
        }
    }

    /**
     * Soft delete: only del_flag changes, and the related rows stay in place, unlike
     * deleteBulletin.
     */
    @Override
    public void markBltnDelFlag(BoardVO brdVO, String bltnNo, String delFlag,
            ConnectionContext connCtxt) throws BaseException {
        PreparedStatement pstmt = null;
        StringBuffer sb = new StringBuffer();
        try {
            // 해당 글의 삭제 표시를 변경한다.
            sb.append("UPDATE ").append(brdVO.getBltnTbl())
                    .append(" SET del_flag=?");
            sb.append(" WHERE board_id=? AND bltn_no=?");
            pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
            pstmt.setString(1, delFlag);
            pstmt.setString(2, brdVO.getBoardRid());
            pstmt.setString(3, bltnNo);
            pstmt.executeUpdate();
        } catch(Exception e) {
            logger.error("BoardDAO.markBltnDelFlag()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(pstmt);
        }
    }

    
    @Override
    public void reduceReplyCnt(BoardVO brdVO, long bltnGn,
            int bltnGq, int bltnLev, ConnectionContext connCtxt)
            throws BaseException {
        PreparedStatement pstmt = null;
        StringBuffer sb = new StringBuffer();
        try {
            // 상위글의 답글 수를 하나 줄인다.
            sb.append("UPDATE ").append(brdVO.getBltnTbl())
                    .append(" SET bltn_reply_cnt = bltn_reply_cnt - 1");
            sb.append(" WHERE board_id=? AND bltn_gn=?");
            // The decrement touches only the row whose bltn_gq equals the subquery result; if no
            // row qualifies, the subquery yields NULL and nothing is updated.
            sb.append(" AND bltn_gq=(SELECT min(bltn_gq) FROM ")
                    .append(brdVO.getBltnTbl());
            sb.append(" WHERE board_id=? ");
            sb.append("AND bltn_gn=? AND bltn_gq>? AND bltn_lev=?)");

            pstmt = connCtxt.getConnection().prepareStatement(sb.toString());

            int idx = 0;
            pstmt.setString(++idx, brdVO.getBoardRid());
            pstmt.setLong(++idx, bltnGn);
            pstmt.setString(++idx, brdVO.getBoardRid());
            pstmt.setLong(++idx, bltnGn);
            pstmt.setInt(++idx, bltnGq);
            // The parent of a reply sits one level up, in the same thread (bltn_gn), at the
            // nearest bltn_gq above this reply's position; min(bltn_gq) over rows with bltn_gq
            // greater than the given value picks that row. E.g. a level-2 reply at gq 5 decrements
            // the first level-1 row with gq > 5.
            pstmt.setInt(++idx, bltnLev - 1);

            pstmt.executeUpdate();
            pstmt.close();

        } catch(Exception e) {
            logger.error("BoardDAO.getChildMemoCnt()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(pstmt);
        }
    }


    /**
     * Pages through user principals, optionally filtered by id, Korean name and domain. When a
     * board id is given, users who already have a bltn_auth row for the bulletin are left out. The
     * count query and the list query must add the same conditions in the same order, because the
     * parameters are bound by position in both.
     */
    @Override
    public List getNotAuthUserList(BoardSttForm bsForm,
            ConnectionContext connCtxt) throws BaseException {
        logger.info("BEGIN::SecurityDAO.getNotAuthUserList()");
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet result = null;
        StringBuffer sb = new StringBuffer();
        List userList = new ArrayList();

        int idx = 0;

        int srnum = 0; // 시작 레코드
        int ernum = 0; // 끝 레코드

        // 현재페이지 지정
        if(bsForm.getPageNo() == 0) {
            bsForm.setPageNo(1);
        }

        // 페이지에 표시될 기사수 지정
        if(bsForm.getPageSize() == 0) {
            bsForm.setPageSize(10);
        }

        // 시작,끝 레코드 지정
        srnum = (bsForm.getPageNo() == 1)
                ? 1
                : ((bsForm.getPageNo() * bsForm.getPageSize())
                        - bsForm.getPageSize() + 1);
        ernum = srnum + bsForm.getPageSize() - 1;

        boolean isModify = !ValidateUtil.isEmpty(bsForm.getBoardId());

        try {
            conn = connCtxt.getConnection();

            // Total Record Count
            sb.append("SELECT COUNT(b.principal_id)");
            sb.append(" FROM (security_principal b JOIN userpass u ON b.short_path=u.user_id)");
            // A domain id of -1 means no domain filter; the join and its condition are added only
            // otherwise.
            if(bsForm.getDomainId() != -1) {
                sb.append(" JOIN domain_principal c ON c.principal_id=b.principal_id");
            }
            sb.append(" WHERE b.principal_type='U'");
            if(!ValidateUtil.isEmpty(bsForm.getSrchUserId())) {
                sb.append(" AND b.short_path LIKE ?");
            }

            if(!ValidateUtil.isEmpty(bsForm.getSrchNmKor())) {
                sb.append(" AND u.nm_kor LIKE ?");
            }

            if(isModify) {
                sb.append(" AND NOT EXISTS (SELECT 'x' FROM bltn_auth a WHERE a.board_id=? AND a.bltn_no=? AND a.prin_id=b.principal_id)");
            }

            if(bsForm.getDomainId() != -1) {
                sb.append(" AND c.domain_id=?");
            }

            pstmt = conn.prepareStatement(sb.toString());

            idx = 0;
            if(!ValidateUtil.isEmpty(bsForm.getSrchUserId())) {
                pstmt.setString(++idx, "%" + bsForm.getSrchUserId() + "%");
            }

            if(!ValidateUtil.isEmpty(bsForm.getSrchNmKor())) {
                pstmt.setString(++idx, "%" + bsForm.getSrchNmKor() + "%");
            }

            if(isModify) {
                pstmt.setString(++idx, bsForm.getBoardId());
                pstmt.setString(++idx, bsForm.getBltnNo());
            }

            if(bsForm.getDomainId() != -1) {
                pstmt.setLong(++idx, bsForm.getDomainId());
            }

            result = pstmt.executeQuery();

            if(result.next()) {
                bsForm.setTotalSize(result.getInt(1));
            }

            // Total Page 구함
            int remain = bsForm.getTotalSize() % bsForm.getPageSize();
            bsForm.setTotalPage((remain == 0)
                    ? (bsForm.getTotalSize() / bsForm.getPageSize())
                    : (bsForm.getTotalSize() / bsForm.getPageSize() + 1));

            result.close();
            pstmt.close();

            // List 정보 가져옴

            sb.setLength(0);

            // ROWNUM is assigned inside the inner query, and the range filter is applied in the
            // outer query, so BETWEEN works for pages after the first. srnum and ernum are ints
            // computed here, so they are appended directly.
            sb.append("SELECT r1.* FROM (");
            sb.append(" SELECT ROWNUM rnum, b.principal_id, b.short_path, u.nm_kor");
            sb.append(" FROM (security_principal b JOIN userpass u ON b.short_path=u.user_id)");
            if(bsForm.getDomainId() != -1) {
                sb.append(" JOIN domain_principal c ON c.principal_id=b.principal_id");
            }
            sb.append(" WHERE b.principal_type='U'");

            if(!ValidateUtil.isEmpty(bsForm.getSrchUserId())) {
                sb.append(" AND b.short_path LIKE ?");
            }

            if(!ValidateUtil.isEmpty(bsForm.getSrchNmKor())) {
                sb.append(" AND u.nm_kor LIKE ?");
            }

            if(isModify) {
                sb.append(" AND NOT EXISTS (SELECT 'x' FROM bltn_auth a WHERE a.board_id=? AND a.bltn_no=? AND a.prin_id=b.principal_id)");
            }

            if(bsForm.getDomainId() != -1) {
                sb.append(" AND c.domain_id=?");
            }

            sb.append(" ORDER BY b.short_path");
            sb.append(" ) r1 WHERE rnum BETWEEN ").append(srnum).append(" AND ")
                    .append(ernum);

            pstmt = conn.prepareStatement(sb.toString());

            idx = 0;
            if(!ValidateUtil.isEmpty(bsForm.getSrchUserId())) {
                pstmt.setString(++idx, "%" + bsForm.getSrchUserId() + "%");
            }

            if(!ValidateUtil.isEmpty(bsForm.getSrchNmKor())) {
                pstmt.setString(++idx, "%" + bsForm.getSrchNmKor() + "%");
            }

            if(isModify) {
                pstmt.setString(++idx, bsForm.getBoardId());
                pstmt.setString(++idx, bsForm.getBltnNo());
            }

            if(bsForm.getDomainId() != -1) {
                pstmt.setLong(++idx, bsForm.getDomainId());
            }

            result = pstmt.executeQuery();

            while(result.next()) {
                CodebaseVO cdVO = new CodebaseVO();

                // Column 1 is rnum, so reading starts from column 2.
                idx = 1;
                cdVO.setCodeId(result.getString(++idx)); // 사용자순번
                cdVO.setCode(result.getString(++idx)); // 사용자id
                cdVO.setCodeName(result.getString(++idx)); // 사용자명
                userList.add(cdVO);
            }

        } catch(Exception e) {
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
     * Lists the board ids whose board_rid equals the given id. The result is empty when nothing
     * matches.
     */
    @Override
    public List getVirtualBoardList(String boardId, ConnectionContext connCtxt)
            throws BaseException {
        if(logger.isInfoEnabled()) logger.info("BEGIN::BoardDAO.getVirtualBoardList()");

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rslt = null;

        ArrayList boardList = new ArrayList();

        try {
            conn = connCtxt.getConnection();

            pstmt = conn.prepareStatement("SELECT board_id FROM board WHERE board_rid=?");
            pstmt.setString(1, boardId);
            rslt = pstmt.executeQuery();
            while(rslt.next()) {
                boardList.add(rslt.getString(1));
            }
        } catch(Exception e) {
            logger.error("BoardDAO.getVirtualBoardList()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(rslt);
            close(pstmt);
        }
        if(logger.isInfoEnabled()) logger.info("END::BoardDAO.getVirtualBoardList()");
        return boardList;
    }


    /**
     * Records one vote per bulletin per voter. A logged-in user is identified by user id; an
     * anonymous voter only by IP, so several anonymous users behind the same address count as one.
     */
    @Override
    public void bltnPollRsltIns(BltnPollForm bpForm, BoardVO brdVO,
            ConnectionContext connCtxt) throws BaseException {
        logger.info("BEGIN::BoardDAO.bltnPollRsltIns()");

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet result = null;
        StringBuffer sb = new StringBuffer();
        try{
            conn = connCtxt.getConnection();

            // 투표 기록이 있는지 확인
            sb.append("SELECT COUNT(*) FROM bltn_poll_rslt");
            sb.append(" WHERE board_id = ?");
            sb.append(" AND bltn_no = ?");

            if(ValidateUtil.isEmpty(bpForm.getUserId())){
                sb.append(" AND user_ip = ?");
            }
            else{
                sb.append(" AND user_id = ?");
            }

            pstmt = conn.prepareStatement(sb.toString());

            int idx = 0;
            pstmt.setString(++idx, brdVO.getBoardRid());
            pstmt.setString(++idx, bpForm.getBltnNo());
            if(ValidateUtil.isEmpty(bpForm.getUserId())){
                pstmt.setString(++idx, bpForm.getUserIp());
            }
            else{
                pstmt.setString(++idx, bpForm.getUserId());
            }

            result = pstmt.executeQuery();
            // COUNT(*) always returns one row, so next() is not checked.
            result.next();
            if(result.getInt(1) > 0){
                // Thrown before anything is inserted; it passes through the BaseException catch
                // below unchanged, so the caller sees this specific error rather than the generic
                // SQL one.
                throw new BaseException("eb.error.already.polled");
            }

            pstmt.close();
            sb.setLength(0);

            sb.append("INSERT INTO bltn_poll_rslt");
            sb.append("       (board_id, bltn_no, poll_seq, poll_datim, user_id, user_ip)");
            sb.append("VALUES (?,?,?,?,?,?)");

            pstmt = conn.prepareStatement(sb.toString());
            idx = 0;
            pstmt.setString(++idx, brdVO.getBoardRid());
            pstmt.setString(++idx, bpForm.getBltnNo());
            pstmt.setInt(++idx, bpForm.getPollSeq());
            pstmt.setTimestamp(++idx ,new Timestamp(System.currentTimeMillis()));
            // Both user id and IP are stored whatever the duplicate check used, so the id may be
            // empty for anonymous votes.
            pstmt.setString(++idx, bpForm.getUserId());
            pstmt.setString(++idx, bpForm.getUserIp());

            pstmt.executeUpdate();
            pstmt.close();

            // 마일리지와 연동
            if("N".equals(brdVO.getAnonYn())) { // 익명게시는 마일리지 발생 없음
                MileageDAO mileDAO = (MileageDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");
                AdminMileForm amForm = new AdminMileForm();

                amForm.setMileCd(new StringBuilder().append("EB")
                        .append(bpForm.getBoardId()).append("POL").toString());
                amForm.setLoginInfo(bpForm.getLoginInfo());

                mileDAO.saveMileage(amForm, connCtxt);
            }

            // The history entry uses action code 31 and records "Anonym" unless the voter is
            // logged in and the board is not anonymous. It is written through the same connection
            // context as the vote.
            if(Enview.getConfiguration().getBoolean("board.action.history")) {
                Map logInfo = new HashMap();
                logInfo.put("actionCd", "31");
                logInfo.put("userIp", bpForm.getUserIp());
                if(SecurityMngr.isLogin(bpForm.getLoginInfo()) && !("Y".equals(brdVO.getAnonYn()))){
                    logInfo.put("userId", SecurityMngr.getLoginId(bpForm.getLoginInfo()));
                }
                else{
                    logInfo.put("userId", "Anonym");
                }

                logInfo.put("boardId", bpForm.getBoardId());
                logInfo.put("bltnNo", bpForm.getBltnNo());
                logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
                logInfo.put("loginInfo", bpForm.getLoginInfo());
                logInfo.put("connCtxt", connCtxt);
                setActionHist(logInfo);
            }
        } catch (BaseException be) {
            throw be;
        } catch(Exception e) {
            logger.error("BoardDAO.bltnPollRsltIns()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(result);
            close(pstmt);
        }
        logger.info("END::BoardDAO.bltnPollRsltIns()");
    }

}
