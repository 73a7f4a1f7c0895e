package com.nortedor.enboard.dao;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.exception.MustLoginException;
import com.nortedor.enboard.form.AdminMileForm;
import com.nortedor.enboard.form.BltnMemoForm;
import com.nortedor.enboard.form.BoardSttForm;
import com.nortedor.enboard.integrate.OutsideLoggerMngr;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;
import com.nortedor.enview.components.dao.DAOFactory;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Shared board DAO operations for memo deletion, post permit/prohibit, memo "bad" reports and
 * action history. Every method runs on the connection held by the given ConnectionContext and
 * turns unexpected errors into BaseException("mm.error.sql.problem").
 */
public abstract class AbstractBoardDAO extends BaseDAO implements BoardDAO {

    private Log logger = LogFactory.getLog(getClass());

    @Override
    public void bltnMemoDel(BltnMemoForm bmForm, BoardVO brdVO, ConnectionContext connCtxt) throws BaseException {

        logger.info("BEGIN::BoardDAO.bltnMemoDel()");

        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        StringBuffer sql = new StringBuffer();

        try {
            con = connCtxt.getConnection();

            sql.append("SELECT COUNT(board_id) FROM ").append(brdVO.getMemoTbl());
            sql.append(" WHERE board_id=? AND bltn_no=?");
            sql.append(" AND memo_seq=? AND user_id=?");

            ps = con.prepareStatement(sql.toString());
            int index = 0;
            ps.setString(++index, brdVO.getBoardRid());
            ps.setString(++index, bmForm.getBltnNo());
            ps.setInt(++index, bmForm.getMemoSeq());
            ps.setString(++index, bmForm.getUserId());
            rs = ps.executeQuery();
            // COUNT always returns one row. A count of 0 means the memo was not written by
            // bmForm's user, so only an admin or this board's sysop may go on to delete it.
            if (rs.next() && rs.getInt(1) == 0) {
                if (!SecurityMngr.getInst().isAdmin(bmForm.getLoginInfo())
                    && !SecurityMngr.getInst().isTheSysop(bmForm.getLoginInfo(), brdVO.getBoardId())) {
                    // 관리자나 게시판관리자가 아닌 경우 게시자와 일치하는지 검사
                    throw new BaseException("eb.error.invalid.right");
                }
            }
            // The statement is closed here because the ps variable is reused. The finally block
            // only closes the last statement assigned to it.
            ps.close();

            sql.setLength(0);
            sql.append("DELETE FROM ").append(brdVO.getMemoTbl());
            sql.append(" WHERE board_id=? AND bltn_no=? AND memo_seq=?");
            ps = con.prepareStatement(sql.toString());
            index = 0;
            ps.setString(++index, brdVO.getBoardRid());
            ps.setString(++index, bmForm.getBltnNo());
            ps.setInt(++index, bmForm.getMemoSeq());
            ps.executeUpdate();
            ps.close();

            sql.setLength(0);
            // This runs after the delete so bltn_memo_cnt drops by one for the removed memo.
            sql.append("UPDATE ").append(brdVO.getBltnTbl());
            sql.append(" SET bltn_memo_cnt = bltn_memo_cnt - 1");
            sql.append(" WHERE board_id=? AND bltn_no=?");

            ps = con.prepareStatement(sql.toString());
            index = 0;
            ps.setString(++index, brdVO.getBoardRid());
            ps.setString(++index, bmForm.getBltnNo());
            ps.executeUpdate();
            ps.close();

            // Mileage is only recorded on boards whose anonymous flag is "N". The code is "EB" +
            // boardId + "MMD", so board "free" gives "EBfreeMMD".
            if ("N".equals(brdVO.getAnonYn())) {
                MileageDAO mileDAO =
                    (MileageDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");
                AdminMileForm amForm = new AdminMileForm();
                amForm.setMileCd(new StringBuilder("EB").append(bmForm.getBoardId()).append("MMD").toString());
                amForm.setLoginInfo(bmForm.getLoginInfo());
                mileDAO.saveMileage(amForm, connCtxt);
            }

            // 행위로그 입력, config에 있는경우,
            if (Enview.getConfiguration().getBoolean("board.action.history")) {
                Map logInfo = new HashMap();
                logInfo.put("actionCd", "14");  // 14: 메모삭제
                // On "Y" boards a fixed identity and IP are logged, so the history row does not
                // point to the real user.
                if ("Y".equals(brdVO.getAnonYn())) {
                    logInfo.put("userId", "Anonym");
                    logInfo.put("userIp", "127.0.0.1");
                }
                else if ("R".equals(brdVO.getAnonYn()) || "P".equals(brdVO.getAnonYn())) {
                    logInfo.put("userId", ValidateUtil.isEmpty(bmForm.getUserId()) ? "Anonym" : bmForm.getUserId());
                    logInfo.put("userIp", bmForm.getUserIp());
                }
                else {
                    logInfo.put("userId", SecurityMngr.getLoginId(bmForm.getLoginInfo()));
                    logInfo.put("userIp", bmForm.getUserIp());
                }
                logInfo.put("boardId", bmForm.getBoardId());
                logInfo.put("bltnNo", bmForm.getBltnNo());
                logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));;
                logInfo.put("loginInfo", bmForm.getLoginInfo());
                logInfo.put("bltnMemoForm", bmForm);
                logInfo.put("connCtxt", connCtxt);
                setActionHist(logInfo);
            }

        }
        catch (BaseException be) {
            logger.warn("BoardDAO.bltnMemoDel()", be);
            throw be;
        }
        catch (Exception e) {
            logger.error("BoardDAO.bltnMemoDel()", e);
            throw new BaseException("mm.error.sql.problem");
        }
        finally {
            close(rs);
            close(ps);
        }

        logger.info("END::BoardDAO.bltnMemoDel()");
    }

    /**
     * 게시물 허가<br/> <br/> 게시물테이블의 bltn_permit_yn("Y", "N")속성 변경
     *
     * @param bsForm
     *            BoardSttForm 게시물 허가/금지 요청
     * @param brdVO
     *            BoardVO 게시판 속성
     * @param connCtxt
     *            ConnectionContext DB 컨넥션 정보
     * @throws BaseException 실패 사유 Exception
     */
    @Override
    public void bltnPermit(BoardSttForm bsForm, BoardVO brdVO, ConnectionContext connCtxt) throws BaseException {
        logger.info("BEGIN::BoardDAO.bltnPermit()");

        Connection con = null;
        PreparedStatement ps = null;
        StringBuffer sql = new StringBuffer();

        try {
            con = connCtxt.getConnection();

            // 게시물
            sql.setLength(0);
            sql.append("UPDATE ").append(brdVO.getBltnTbl());
            // PERMIT sets the flag to 'Y' and PROHIBIT sets it to 'N'. The command is compared
            // case-sensitively.
            if ("PERMIT".equals(bsForm.getCmd())) {
                sql.append(" SET bltn_permit_yn = 'Y'");
            }
            if ("PROHIBIT".equals(bsForm.getCmd())) {
                sql.append(" SET bltn_permit_yn = 'N'");
            }
            sql.append(" WHERE board_id = ? AND bltn_no = ?");

            ps = con.prepareStatement(sql.toString());
            int index = 0;
            ps.setString(++index, brdVO.getBoardRid());
            ps.setString(++index, bsForm.getBltnNo());
            ps.executeUpdate();
            ps.close();
        }
        catch (Exception e) {
            logger.error("BoardDAO.bltnPermit()", e);
            throw new BaseException("mm.error.sql.problem");
        }
        finally {
            close(ps);
        }

        logger.info("END::BoardDAO.bltnPermit()");
    }

    // 명전일 user_ip는 user_ip로 구별하고 가입자는 userId로 구별한다.
    @Override
    public void bltnMemoBadIns(BltnMemoForm bmForm, BoardVO brdVO, ConnectionContext connCtxt) throws MustLoginException,
                                                                                              BaseException {
        logger.info("BEGIN::BoardDAO.bltnMemoBadIns()");

        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        StringBuffer sql = new StringBuffer();
        String dobedUserId = null;

        try {
            // A null user id stops the report. An empty id is allowed and falls back to the IP
            // path below.
            if (bmForm.getUserId() == null) {
                throw new MustLoginException();
            }

            con = connCtxt.getConnection();

            sql.append("SELECT COUNT(*) FROM bltn_memo_bad");
            sql.append(" WHERE board_id = ? ");
            sql.append(" AND bltn_no = ? AND memo_seq = ?");
            if (ValidateUtil.isEmpty(bmForm.getUserId())) {
                sql.append(" AND user_ip = ?");
            }
            else {
                sql.append(" AND user_id = ?");
            }

            ps = con.prepareStatement(sql.toString());
            int index = 0;
            ps.setString(++index, brdVO.getBoardRid());
            ps.setString(++index, bmForm.getBltnNo());
            ps.setInt(++index, bmForm.getMemoSeq());
            // This value must match the column chosen above: the IP when the user id is empty,
            // otherwise the user id.
            ps.setString(++index, ValidateUtil.isEmpty(bmForm.getUserId()) ? bmForm.getUserIp() : bmForm.getUserId());
            rs = ps.executeQuery();
            rs.next();

            // An existing report by the same user id or IP is rejected before anything is written.
            if (rs.getInt(1) > 0) {
                throw new BaseException("eb.error.already.bad");
            }
            ps.close();

            sql.setLength(0);
            // The memo writer is read before the report is inserted so the writer's mileage can be
            // charged. It stays null when the memo row is missing.
            sql.append("SELECT user_id FROM ").append(brdVO.getMemoTbl());
            sql.append(" WHERE board_id = ?");
            sql.append(" AND bltn_no  = ? AND memo_seq = ?");

            ps = con.prepareStatement(sql.toString());
            index = 0;
            ps.setString(++index, brdVO.getBoardRid());
            ps.setString(++index, bmForm.getBltnNo());
            ps.setInt(++index, bmForm.getMemoSeq());
            rs = ps.executeQuery();
            if (rs.next()) {
                dobedUserId = rs.getString(1);
            }

            ps.close();

            sql.setLength(0);
            sql.append("INSERT INTO bltn_memo_bad");
            sql.append("       (board_id, bltn_no, memo_seq, dob_datim, user_id, user_ip)");
            sql.append("VALUES (?,?,?,?,?,?)");

            ps = con.prepareStatement(sql.toString());
            index = 0;
            ps.setString(++index, brdVO.getBoardRid());
            ps.setString(++index, bmForm.getBltnNo());
            ps.setInt(++index, bmForm.getMemoSeq());
            ps.setTimestamp(++index, new Timestamp(System.currentTimeMillis()));
            ps.setString(++index, bmForm.getUserId());
            ps.setString(++index, bmForm.getUserIp());
            ps.executeUpdate();
            ps.close();

            sql.setLength(0);
            sql.append("UPDATE ").append(brdVO.getMemoTbl());
            // NVL treats a null bad_cnt as 0, so the first report stores 1.
            sql.append(" SET bad_cnt = NVL(bad_cnt,0)+1");
            sql.append(" WHERE board_id = ?");
            sql.append(" AND bltn_no  = ? AND memo_seq = ?");

            ps = con.prepareStatement(sql.toString());
            index = 0;
            ps.setString(++index, brdVO.getBoardRid());
            ps.setString(++index, bmForm.getBltnNo());
            ps.setInt(++index, bmForm.getMemoSeq());
            ps.executeUpdate();
            ps.close();

            // 메모 작성자(dobedUserId) 마일리지 저장
            MileageDAO mileDAO =
                (MileageDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");
            AdminMileForm amForm = new AdminMileForm();
            // The writer of the reported memo gets code "EB" + boardId + "MBH". This runs
            // regardless of the board's anonymous flag.
            amForm.setMileCd(new StringBuilder("EB").append(bmForm.getBoardId()).append("MBH").toString());
            amForm.setUserId(dobedUserId);
            mileDAO.saveMileage(amForm, connCtxt);

            // 전달한 사용자 마일리지 저장
            if ("N".equals(brdVO.getAnonYn())) {
                amForm = new AdminMileForm();
                // The reporter gets "EB" + boardId + "MBI", and only on "N" boards.
                amForm.setMileCd(new StringBuilder("EB").append(bmForm.getBoardId()).append("MBI").toString());
                amForm.setLoginInfo(bmForm.getLoginInfo());
                mileDAO.saveMileage(amForm, connCtxt);
            }

            // 행위로그 입력, config에 있는경우,
            if (Enview.getConfiguration().getBoolean("board.action.history")) {
                Map logInfo = new HashMap();
                logInfo.put("actionCd", "15");  // 15: 명전전달
                if ("Y".equals(brdVO.getAnonYn())) {
                    logInfo.put("userId", "Anonym");
                    logInfo.put("userIp", "127.0.0.1");
                }
                else if ("R".equals(brdVO.getAnonYn()) || "P".equals(brdVO.getAnonYn())) {
                    logInfo.put("userId", ValidateUtil.isEmpty(bmForm.getUserId()) ? "Anonym" : bmForm.getUserId());
                    logInfo.put("userIp", bmForm.getUserIp());
                }
                else {
                    logInfo.put("userId", SecurityMngr.getLoginId(bmForm.getLoginInfo()));
                    logInfo.put("userIp", bmForm.getUserIp());
                }
                logInfo.put("boardId", bmForm.getBoardId());
                logInfo.put("bltnNo", bmForm.getBltnNo());
                logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));;
                logInfo.put("loginInfo", bmForm.getLoginInfo());
                logInfo.put("bltnMemoForm", bmForm);
                logInfo.put("connCtxt", connCtxt);
                setActionHist(logInfo);
            }

        }
        catch (MustLoginException mle) {
            throw mle;
        }
        catch (BaseException be) {
            logger.warn("BoardDAO.bltnMemoBadIns()", be);
            throw be;
        }
        catch (Exception e) {
            logger.error("BoardDAO.bltnMemoBadIns()", e);
            throw new BaseException("mm.error.sql.problem");
        }
        finally {
            close(rs);
            close(ps);
        }
        logger.info("END::BoardDAO.bltnMemoBadIns()");
    }

    /**
     * Once bad_cnt reaches the board's threshold, the memo text is replaced with a localized
     * notice plus the current time. With a threshold of 5, a count of 5 or more triggers the
     * replacement; 4 leaves the memo as it is.
     */
    @Override
    public void bltnMemoBadUpd(BltnMemoForm bmForm, BoardVO brdVO, ConnectionContext connCtxt) throws MustLoginException,
                                                                                              BaseException {
        logger.info("BEGIN::BoardDAO.bltnMemoBadUpd()");

        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        StringBuffer sql = new StringBuffer();

        try {
            if (bmForm.getUserId() == null) {
                throw new MustLoginException();
            }

            con = connCtxt.getConnection();

            sql.append("SELECT bad_cnt FROM ").append(brdVO.getMemoTbl());
            sql.append(" WHERE board_id = ?");
            sql.append(" AND bltn_no = ? AND memo_seq = ?");

            ps = con.prepareStatement(sql.toString());
            int index = 0;
            ps.setString(++index, brdVO.getBoardRid());
            ps.setString(++index, bmForm.getBltnNo());
            ps.setInt(++index, bmForm.getMemoSeq());
            rs = ps.executeQuery();
            // No row means the memo no longer exists.
            if (!rs.next()) {
                throw new BaseException("eb.error.bltnNo.already.deleted");
            }

            int badCnt = rs.getInt(1);
            if (badCnt >= brdVO.getBadStdCnt()) {
                ps.close();

                sql.setLength(0);
                sql.append("UPDATE ").append(brdVO.getMemoTbl());
                sql.append("   SET memo_cntt = ?");
                sql.append(" WHERE board_id = ?");
                sql.append(" AND bltn_no = ? AND memo_seq = ?");

                ps = con.prepareStatement(sql.toString());
                index = 0;
                // The stored text is the message followed by " (" + Date.toString() + ")". The
                // original memo content is overwritten.
                ps.setString(++index, new StringBuilder(String.valueOf(bmForm.getMrBundle().getMessage("eb.error.mmb.over"))).append(" (").append(new Date()).append(")").toString());
                ps.setString(++index, brdVO.getBoardRid());
                ps.setString(++index, bmForm.getBltnNo());
                ps.setInt(++index, bmForm.getMemoSeq());
                ps.executeUpdate();
                ps.close();
            }

        }
        catch (MustLoginException mle) {
            throw mle;
        }
        catch (BaseException be) {
            logger.warn("BoardDAO.bltnMemoBadUpd()");
            throw be;
        }
        catch (Exception e) {
            logger.error("BoardDAO.bltnMemoBadUpd()", e);
            throw new BaseException("mm.error.sql.problem");
        }
        finally {
            close(rs);
            close(ps);
        }
        logger.info("END::BoardDAO.bltnMemoBadUpd()");
    }

    /**
     * Writes one action_hist row per bulletin number in logInfo. The caller supplies the
     * connection under "connCtxt" and string values for the other keys.
     */
    @Override
    public void setActionHist(Map logInfo) throws BaseException {
        // 사용자 정의 로깅 메타데이타 관리자를 먼저 호출한다.
        if (OutsideLoggerMngr.getInst() != null) {
            // The outside logger runs before the config check, so it receives every event even
            // when board.action.history is off.
            OutsideLoggerMngr.getInst().setLog(logInfo);
        }

        // 행위이력관리 여부 체크
        if (!(Enview.getConfiguration().getBoolean("board.action.history"))) {
            // With history off, nothing is written to action_hist.
            return;
        }

        logger.info("BEGIN::BoardDAO.setActionHist()");
        Connection con = null;
        PreparedStatement ps = null;
        StringBuffer sql = new StringBuffer();

        try {
            con = ((ConnectionContext)logInfo.get("connCtxt")).getConnection();

            sql.append("INSERT INTO action_hist");
            sql.append("       (seq, domain_id, reg_datim, user_ip, user_id, board_id, bltn_no, action_cd, file_mask)");
            sql.append("VALUES (?,?,?,?,?,?,?,?,?)");
            ps = con.prepareStatement(sql.toString());

            // bltnNo가 ;로 이어져 있으면 자른다.
            StringTokenizer stnz =
                new StringTokenizer((logInfo.get("bltnNo") == null ? "" : (String)logInfo.get("bltnNo")), ";");

            while (stnz.hasMoreTokens()) {
                int index = 0;
                // Each row takes its own key from the ACTION_HIST sequence.
                ps.setLong(++index, getNextKey("ACTION_HIST"));
                // domainId must be a numeric string. A non-numeric value throws, and the exception
                // is reported as an SQL problem.
                ps.setLong(++index, (logInfo.get("domainId") == null ? 0 : Long.parseLong((String)logInfo.get("domainId"))));
                ps.setTimestamp(++index, new Timestamp(System.currentTimeMillis()));
                // Missing values are stored as empty strings rather than NULL.
                ps.setString(++index, (logInfo.get("userIp") == null ? "" : (String)logInfo.get("userIp")));
                ps.setString(++index, (logInfo.get("userId") == null ? "" : (String)logInfo.get("userId")));
                ps.setString(++index, (logInfo.get("boardId") == null ? "" : (String)logInfo.get("boardId")));
                ps.setString(++index, stnz.nextToken());
                ps.setString(++index, (logInfo.get("actionCd") == null ? "" : (String)logInfo.get("actionCd")));
                ps.setString(++index,
                             (logInfo.get("fileMask") == null ? "" : (String)logInfo.get("fileMask")));
                ps.executeUpdate();
            }
        }
        catch (Exception e) {
            logger.error("BoardDAO.setActionHist()", e);
            throw new BaseException("mm.error.sql.problem");
        }
        finally {
            close(ps);
        }

        logger.info("END::BoardDAO.setActionHist()");
    }

}
