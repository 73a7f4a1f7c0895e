package com.nortedor.enboard.dao.spi;
import com.nortedor.enboard.dao.AbstractBoardDAO2;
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
 * MSSQL flavour of the board DAO: memo counters use ISNULL, and memo rows go to the per-board
 * table named by BoardVO.getMemoTbl().
 */
public class BoardMssql extends AbstractBoardDAO2 {

  private Log logger = LogFactory.getLog(getClass());

  @Override
  public void bltnMemoIns(BltnMemoForm bmForm, BoardVO brdVO, ConnectionContext connCtxt) throws BaseException {
    logger.info("BEGIN::BoardDAO.bltnMemoIns()");

    Connection con = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    StringBuffer sql = new StringBuffer();

    try {
      con = connCtxt.getConnection();

      int memoSeq = 0;
      int memoGn  = 0;

      // With cmd "BAD-BLTN" no number lookup runs, so the memo is stored with memo_seq 0 and
      // memo_gn 0, and no memo count, mileage, user history or action history is recorded.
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
        // An aggregate query always returns one row, so the else branch never fires; with no memos
        // yet, max() is NULL, getInt gives 0 and the first memo gets seq 1 and gn 1.
        if(rs.next()) {
          // Numbers come from max()+1 read before the insert, so two inserts on the same bulletin
          // at once can read the same max and produce the same memo_seq.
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
      // A new memo always starts a group: order in group 0, level 1.
      pstmt.setInt   (++idx, 0);
      pstmt.setInt   (++idx, 1);
      // On boards with anonYn "Y" the real user id and IP are never stored; fixed placeholders go
      // in their place.
      pstmt.setString(++idx, "Y".equals(brdVO.getAnonYn()) ? "Anonym" : bmForm.getUserId());
      pstmt.setString(++idx, bmForm.getUserNick());
      pstmt.setString(++idx, "Y".equals(brdVO.getAnonYn()) ? "127.0.0.1" : bmForm.getUserIp());
      pstmt.setString(++idx, bmForm.getMemoCntt());
      pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));
      pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));
      pstmt.executeUpdate();
      pstmt.close();


      // The count update sits on the same connection as the insert, so whether both commit
      // together depends on how the caller handles the connection context.
      if(!bmForm.getCmd().equals("BAD-BLTN")) {
        sql.setLength(0);
        sql.append("UPDATE " + brdVO.getBltnTbl());
        sql.append("   SET bltn_memo_cnt = ISNULL(bltn_memo_cnt,0) + 1");
        sql.append( " WHERE board_id = ?");
        sql.append("   AND bltn_no = ?");

        pstmt = con.prepareStatement(sql.toString());
        pstmt.setString(1, brdVO.getBoardRid());
        pstmt.setString(2, bmForm.getBltnNo());
        pstmt.executeUpdate();
        pstmt.close();

        // Only boards with anonYn "N" earn writing mileage; "Y", "R" and "P" boards earn none.
        if("N".equals(brdVO.getAnonYn())) {
          MileageDAO mileDAO = (MileageDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");
          AdminMileForm amForm = new AdminMileForm();
          amForm.setMileCd("EB" + bmForm.getBoardId() + "MMW");
          amForm.setLoginInfo(bmForm.getLoginInfo());
          mileDAO.saveMileage(amForm, connCtxt);
        }

        // The history key falls back to "Anonym" when the user id is empty or the board is anonYn
        // "Y".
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
    logger.info("BEGIN::BoardDAO.bltnMemoBadIns()");

    Connection con = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    StringBuffer sql = new StringBuffer();
    String dobedUserId = null;

    try {
      // Only a null user id forces login; an empty id passes and the duplicate check below then
      // keys on IP.
      if(bmForm.getUserId() == null)
        throw new MustLoginException();

      con = connCtxt.getConnection();

      sql.append("SELECT COUNT(*) FROM bltn_memo_bad");
      sql.append( " WHERE board_id = ?");
      sql.append(" AND bltn_no = ? AND memo_seq = ?");
      // The duplicate check matches by IP when the user id is empty, otherwise by user id, so one
      // report per user or per IP for each memo.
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
      // COUNT(*) always yields one row, so next() is not checked.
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
      // If the memo is gone, dobedUserId stays null, but the report row and bad_cnt update still
      // run.
      if(rs.next()) dobedUserId = rs.getString(1);
      pstmt.close();

      // The report row is inserted before bad_cnt rises, so the duplicate check above sees it on
      // the next report.
      sql.setLength(0);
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
      AdminMileForm amForm = new AdminMileForm();
      // This penalty mileage goes to the memo author by user id, whatever the board's anonymity
      // setting.
      amForm.setMileCd("EB" + bmForm.getBoardId() + "MBH");
      amForm.setUserId(dobedUserId);
      mileDAO.saveMileage(amForm, connCtxt);

      // 실명 게시판이면 댓글 신고한 사람에게 마일리지 적립
      if("N".equals(brdVO.getAnonYn())) {
        amForm = new AdminMileForm();
        amForm.setMileCd("EB" + bmForm.getBoardId() + "MBI");
        amForm.setLoginInfo(bmForm.getLoginInfo());
        mileDAO.saveMileage(amForm, connCtxt);
      }

      if(Enview.getConfiguration().getBoolean("board.action.history")){
        Map logInfo = new HashMap();
        logInfo.put("actionCd", "15");

        // A reporter who is not logged in, or any report on an anonYn "Y" board, is logged as
        // "Anonym" at a placeholder IP.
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

}
