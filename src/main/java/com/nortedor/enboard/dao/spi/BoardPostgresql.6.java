package com.nortedor.enboard.dao.spi;
import com.nortedor.enboard.dao.AbstractBoardDAO;
import com.nortedor.enboard.dao.MileageDAO;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.exception.MustLoginException;
import com.nortedor.enboard.form.AdminMileForm;
import com.nortedor.enboard.form.BltnMemoForm;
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
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * PostgreSQL board DAO. Every method runs all its statements on the connection from the given
 * ConnectionContext and never commits, closes or rolls it back, so transaction scope belongs to
 * the caller.
 */
public class BoardPostgresql extends AbstractBoardDAO {

    private Log logger = LogFactory.getLog(this.getClass());

    /**
     * Inserts a memo into a bulletin and updates the memo count, mileage and history.
     */
    @Override
    public void bltnMemoIns(BltnMemoForm bmForm, BoardVO brdVO, ConnectionContext connCtxt)
        throws BaseException {
        logger.info("BEGIN::BoardDAO.bltnMemoIns()");
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet result = null;
        StringBuffer sb = new StringBuffer();

        try {
            conn = connCtxt.getConnection();

            int memoSeq = 0;
            int memoGn = 0;

            // For the "BAD-BLTN" command memoSeq and memoGn stay 0, so the memo row is written
            // with seq 0 and group 0, and the memo count, mileage and history steps below are
            // skipped.
            if (! bmForm.getCmd().equals("BAD-BLTN")) {
                // 1. get memo seq & gn
                sb.setLength(0);
                sb.append("SELECT max(memo_seq), max(memo_gn)");
                sb.append("  FROM " + brdVO.getMemoTbl());
                sb.append(" WHERE board_id = ?");
                sb.append("   AND bltn_no = ?");

                // The max+1 numbering is read and then inserted with no lock, so two concurrent
                // inserts on the same bulletin can compute the same memo_seq.
                pstmt = conn.prepareStatement(sb.toString());
                pstmt.setString(1, brdVO.getBoardRid());
                pstmt.setString(2, bmForm.getBltnNo());
                result = pstmt.executeQuery();
                // An aggregate without GROUP BY always returns exactly one row, so the else branch
                // never runs. For a bulletin with no memos both max() values are NULL, getInt
                // reads them as 0, and the first memo gets seq 1 and gn 1. With a highest seq of 7
                // the new memo gets 8.
                if (result.next()) {
                    memoSeq = result.getInt(1) + 1;
                    memoGn = result.getInt(2) + 1;
                } else {
                    throw new BaseException("eb.error.bltnNo.already.deleted");
                }

                pstmt.close();
            }

            // 2. insert memo record
            sb.setLength(0);
            sb.append("INSERT INTO " + brdVO.getMemoTbl());
            sb.append(
                "       (board_id, bltn_no, memo_seq, memo_gn, memo_gq, memo_lev, user_id, user_nick, user_ip, memo_cntt, bad_cnt, reg_datim, upd_datim)");
            sb.append("VALUES (?,?,?,?,?,?,?,?,?,?,0,?,?)");

            pstmt = conn.prepareStatement(sb.toString());
            int idx = 0;
            pstmt.setString(++idx, brdVO.getBoardRid());
            pstmt.setString(++idx, bmForm.getBltnNo());
            pstmt.setInt(++idx, memoSeq);
            pstmt.setInt(++idx, memoGn);
            // A new memo opens its own group: order 0 within the group, level 1.
            pstmt.setInt(++idx, 0);
            pstmt.setInt(++idx, 1);
            // Anonymous boards ("Y") store a fixed user id and loopback IP in place of the
            // poster's identity. The nickname is still stored as given.
            pstmt.setString(++idx, "Y".equals(brdVO.getAnonYn()) ? "Anonym" : bmForm.getUserId());
            pstmt.setString(++idx, bmForm.getUserNick());
            pstmt.setString(++idx, "Y".equals(brdVO.getAnonYn()) ? "127.0.0.1" : bmForm.getUserIp());
            pstmt.setString(++idx, bmForm.getMemoCntt());
            // reg_datim and upd_datim come from two separate clock reads, so they can differ by a
            // millisecond.
            pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));
            pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));

            pstmt.executeUpdate();

            pstmt.close();

            if (! bmForm.getCmd().equals("BAD-BLTN")) {

                // 1. update bltn_memo_cnt on BLTN table 
                sb.setLength(0);
                sb.append("UPDATE " + brdVO.getBltnTbl());
                // COALESCE makes a NULL count start at 0, so the first memo sets it to 1.
                sb.append("   SET bltn_memo_cnt = COALESCE(bltn_memo_cnt,0) + 1");
                sb.append(" WHERE board_id = ?");
                sb.append("   AND bltn_no = ?");

                pstmt = conn.prepareStatement(sb.toString());
                pstmt.setString(1, brdVO.getBoardRid());
                pstmt.setString(2, bmForm.getBltnNo());
                pstmt.executeUpdate();
                pstmt.close();

                // 2. save mileage
                if ("N".equals(brdVO.getAnonYn())) {
                    MileageDAO mileDAO = (MileageDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");
                    AdminMileForm amForm = new AdminMileForm();
                    // The mileage code is "EB" + boardId + "MMW", so board 12 gives "EB12MMW".
                    amForm.setMileCd("EB" + bmForm.getBoardId() + "MMW");
                    amForm.setLoginInfo(bmForm.getLoginInfo());
                    mileDAO.saveMileage(amForm, connCtxt);
                }

                // 3. set user board hist
                setUserBoardHist(
                    "MEMO",
                    ! ValidateUtil.isEmpty(bmForm.getUserId()) && ! "Y".equals(brdVO.getAnonYn())
                            ? bmForm.getUserId()
                            : "Anonym",
                    bmForm.getBoardId(),
                    connCtxt);

                if (Enview.getConfiguration().getBoolean("board.action.history")) {
                    // 4. set action hist
                    Map logInfo = new HashMap();
                    // Action code "11" marks a memo insert, and "15" marks a memo bad report in
                    // bltnMemoBadIns.
                    logInfo.put("actionCd", "11");
                    logInfo.put("userIp", bmForm.getUserIp());

                    // "Y" hides the identity entirely. "R" and "P" log the form's user id, or
                    // "Anonym" when it is empty. Any other value logs the login id taken from the
                    // session info.
                    if ("Y".equals(brdVO.getAnonYn())) {
                        logInfo.put("userId", "Anonym");
                        logInfo.put("userIp", "127.0.0.1");
                    } else if ("R".equals(brdVO.getAnonYn())
                            || "P".equals(brdVO.getAnonYn())) {
                        logInfo.put(
                            "userId",
                            ValidateUtil.isEmpty(bmForm.getUserId()) ? "Anonym" : bmForm.getUserId());
                        logInfo.put("userIp", bmForm.getUserIp());
                    } else {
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
            // All non-BaseException failures are logged and replaced by a generic SQL error key,
            // so callers never see the underlying SQLException.
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(result);
            close(pstmt);
        }
        logger.info("END::BoardDAO.bltnMemoIns()");
    }

    /**
     * Records a bad-memo report against a memo and updates its bad count, mileage and history.
     */
    @Override
    public void bltnMemoBadIns(BltnMemoForm bmForm, BoardVO brdVO, ConnectionContext connCtxt)
        throws MustLoginException, BaseException {
        logger.info("BEGIN::BoardDAO.bltnMemoBadIns()");
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet result = null;
        StringBuffer sb = new StringBuffer();
        String dobedUserId = null;

        try {
            // Only a null user id forces login. An empty user id passes here and falls through to
            // IP-based duplicate detection below.
            if (bmForm.getUserId() == null)
                throw new MustLoginException();

            conn = connCtxt.getConnection();

            sb.append("SELECT COUNT(*) FROM bltn_memo_bad");
            sb.append(" WHERE board_id = ?");
            sb.append(" AND bltn_no = ? AND memo_seq = ?");
            if (ValidateUtil.isEmpty(bmForm.getUserId())) {
                sb.append(" AND user_ip = ?");
            } else {
                sb.append(" AND user_id = ?");
            }

            pstmt = conn.prepareStatement(sb.toString());
            int idx = 0;
            pstmt.setString(++idx, brdVO.getBoardRid());
            pstmt.setString(++idx, bmForm.getBltnNo());
            pstmt.setInt(++idx, bmForm.getMemoSeq());
            if (ValidateUtil.isEmpty(bmForm.getUserId())) {
                pstmt.setString(++idx, bmForm.getUserIp());
            } else {
                pstmt.setString(++idx, bmForm.getUserId());
            }
            result = pstmt.executeQuery();
            // next() is not checked because COUNT(*) without GROUP BY always yields one row.
            result.next();
            if (result.getInt(1) > 0) {
                throw new BaseException("eb.error.already.bad");
            }
            // The result set from this query is not closed before result is reassigned, and
            // finally closes only the last one.
            pstmt.close();

            // 1. get dobed user information
            sb.setLength(0);
            sb.append("SELECT user_id FROM " + brdVO.getMemoTbl());
            sb.append(" WHERE board_id = ?");
            sb.append(" AND bltn_no  = ? AND memo_seq = ?");

            pstmt = conn.prepareStatement(sb.toString());
            idx = 0;
            pstmt.setString(++idx, brdVO.getBoardRid());
            pstmt.setString(++idx, bmForm.getBltnNo());
            pstmt.setInt(++idx, bmForm.getMemoSeq());

            result = pstmt.executeQuery();

            // If the memo row does not exist, dobedUserId stays null and the report is still
            // recorded. The penalty mileage below is then saved with a null user id.
            if (result.next()) {
                dobedUserId = result.getString(1);
            }

            pstmt.close();

            // 2. save bltn_memo_bad
            sb.setLength(0);
            sb.append("INSERT INTO bltn_memo_bad");
            sb.append("       (board_id, bltn_no, memo_seq, dob_datim, user_id, user_ip)");
            sb.append("VALUES (?,?,?,?,?,?)");

            pstmt = conn.prepareStatement(sb.toString());
            idx = 0;
            pstmt.setString(++idx, brdVO.getBoardRid());
            pstmt.setString(++idx, bmForm.getBltnNo());
            pstmt.setInt(++idx, bmForm.getMemoSeq());
            pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));
            // An empty user id is stored as given together with the IP, which keeps the IP-based
            // duplicate check above effective.
            pstmt.setString(++idx, bmForm.getUserId());
            pstmt.setString(++idx, bmForm.getUserIp());

            pstmt.executeUpdate();

            pstmt.close();

            // 3. update bad_cnt on memo table
            sb.setLength(0);
            sb.append("UPDATE " + brdVO.getMemoTbl());
            sb.append(" SET bad_cnt = COALESCE(bad_cnt,0)+1");
            sb.append(" WHERE board_id = ?");
            sb.append(" AND bltn_no  = ? AND memo_seq = ?");

            pstmt = conn.prepareStatement(sb.toString());
            idx = 0;
            pstmt.setString(++idx, brdVO.getBoardRid());
            pstmt.setString(++idx, bmForm.getBltnNo());
            pstmt.setInt(++idx, bmForm.getMemoSeq());

            pstmt.executeUpdate();

            pstmt.close();

            // 4. save mileage
            MileageDAO mileDAO = (MileageDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");
            AdminMileForm amForm = new AdminMileForm();
            // The "MBH" entry targets the memo's author by explicit user id. The "MBI" entry below
            // credits the reporter through the login info.
            amForm.setMileCd("EB" + bmForm.getBoardId() + "MBH");
            amForm.setUserId(dobedUserId);
            mileDAO.saveMileage(amForm, connCtxt);

            // 5. save mileage for memo bad
            if ("N".equals(brdVO.getAnonYn())) {
                amForm = new AdminMileForm();
                amForm.setMileCd("EB" + bmForm.getBoardId() + "MBI");
                amForm.setLoginInfo(bmForm.getLoginInfo());
                mileDAO.saveMileage(amForm, connCtxt);
            }

            if (Enview.getConfiguration().getBoolean("board.action.history")) {
                // 6. set action hist
                Map logInfo = new HashMap();
                logInfo.put("actionCd", "15");

                // The login id is logged only for a logged-in user on a non-anonymous board.
                // Otherwise both the id and the IP are masked.
                if (SecurityMngr.isLogin(bmForm.getLoginInfo()) && ! "Y".equals(brdVO.getAnonYn())) {
                    logInfo.put("userId", SecurityMngr.getLoginId(bmForm.getLoginInfo()));
                    logInfo.put("userIp", bmForm.getUserIp());
                } else {
                    logInfo.put("userId", "Anonym");
                    logInfo.put("userIp", "127.0.0.1");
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
            throw mle;
        } catch (BaseException be) {
            logger.warn("BoardDAO.bltnMemoBadIns()", be);
            throw be;
        } catch (Exception e) {
            logger.error("BoardDAO.bltnMemoBadIns()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(result);
            close(pstmt);
        }
        logger.info("END::BoardDAO.bltnMemoBadIns()");
    }

}
