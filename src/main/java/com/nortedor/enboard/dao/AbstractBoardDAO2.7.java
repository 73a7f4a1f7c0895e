package com.nortedor.enboard.dao;

import com.nortedor.enboard.exception.BaseException;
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

public abstract class AbstractBoardDAO2 extends BaseDAO implements BoardDAO {

  private Log logger = LogFactory.getLog(this.getClass());

  protected String nvlSql = "NVL"; 

  /**
   * <p>bltnMemoIns - 게시판 댓글 신규 작성</p>
   * <p><code>BltnMemo</code> 에 대한 <code>Insert</code> SQL 문을 실행한다.</p>
   * @param bmForm BltnMemoForm 파라미터로 입력받은 form 정보
   * @throws BaseException
   */
  public void bltnMemoIns(BltnMemoForm bmForm, BoardVO brdVO, ConnectionContext connCtxt) throws BaseException {
    logger.info("BEGIN::BoardDAO.bltnMemoIns()");

    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet result = null;
    StringBuffer sb = new StringBuffer();


    try{
      conn = connCtxt.getConnection();
      // 1-1. 동일 bltnNo에 memo_seq가 중복 될 수 있으므로 이를 완전히 처리 하기 위해서는 동시에 2개의 query가 병행 되지 않도록 많은 변경이 필요하다고 보게 된다.
      int memoSeq = 0;
      int memoGn = 0;

      // 2. 게재 글번호 확정(memoSeq/memoGn)
      if(!bmForm.getCmd().equals("BAD-BLTN")) {
        sb.setLength(0);
        // max() over no rows still returns one row holding NULL, and getInt maps NULL to 0, so the
        // first comment on a post gets memo_seq 1 and memo_gn 1; the else branch does not fire for
        // a post with no comments.
        sb.append("SELECT max(memo_seq), max(memo_gn)") ;
        sb.append("  FROM "+brdVO.getMemoTbl() );
        sb.append(" WHERE board_id = ? ");
        sb.append("   AND bltn_no = ?");

        pstmt = conn.prepareStatement(sb.toString());
        pstmt.setString(1, brdVO.getBoardRid());
        pstmt.setString(2, bmForm.getBltnNo());
        result = pstmt.executeQuery();
        if (result.next()) {
          // Two inserts running at the same time can read the same max and write the same
          // memo_seq, as the note above says; this step gives no lock.
          memoSeq = result.getInt(1) + 1;
          memoGn = result.getInt(2) + 1;
        } else throw new BaseException("eb.error.bltnNo.already.deleted");

        pstmt.close();
      }

      // 3. 게재 글 INSERT
      sb.setLength(0);
      sb.append("INSERT INTO " + brdVO.getMemoTbl() );
      sb.append("       (board_id, bltn_no, memo_seq, memo_gn, memo_gq, memo_lev, user_id, user_nick, user_ip, memo_cntt, bad_cnt, reg_datim, upd_datim)");
      sb.append("VALUES (?,?,?,?,?,?,?,?,?,?,0,?,?)");

      pstmt = conn.prepareStatement(sb.toString());
      int idx = 0;
      ++idx; pstmt.setString (idx, brdVO.getBoardRid());
      ++idx; pstmt.setString (idx, bmForm.getBltnNo());
      ++idx; pstmt.setInt    (idx, memoSeq);
      ++idx; pstmt.setInt    (idx, memoGn);
      // A new top-level comment starts its own group as its root: order 0 and level 1.
      ++idx; pstmt.setInt    (idx, 0);
      ++idx; pstmt.setInt    (idx, 1);
      // On an anonymous board ("Y") the stored user id and IP are fixed values, so later checks
      // against user_id here cannot tell writers apart.
      ++idx; pstmt.setString (idx, ("Y".equals(brdVO.getAnonYn()) ? "Anonym" : bmForm.getUserId()));
      ++idx; pstmt.setString (idx, bmForm.getUserNick());
      ++idx; pstmt.setString (idx, ("Y".equals(brdVO.getAnonYn()) ? "127.0.0.1" : bmForm.getUserIp()));
      ++idx; pstmt.setString (idx, bmForm.getMemoCntt());
      ++idx; pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));
      ++idx; pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));

      pstmt.executeUpdate();

      pstmt.close();

      if(!bmForm.getCmd().equals("BAD-BLTN")) {
        sb.setLength(0);
        sb.append("UPDATE "+brdVO.getBltnTbl()   );
        // The NVL-style function named in nvlSql keeps a NULL count from turning the sum into
        // NULL; the reply path adds 1 without it.
        sb.append("   SET bltn_memo_cnt = " + nvlSql + "(bltn_memo_cnt,0) + 1");
        sb.append(" WHERE board_id = ?");
        sb.append("   AND bltn_no = ?");

        update(connCtxt, sb.toString(), new Object[] {brdVO.getBoardRid(), bmForm.getBltnNo()});

        // Mileage runs only for "N"; "Y", "R", "P" or any other value skip it.
        if("N".equals(brdVO.getAnonYn())) {

          sb.setLength(0);
          // 이 게시글에 대한 사용자의 첫 댓글이면 댓글 작성 마일리지를 적립한다.
          sb.append("SELECT count(*) FROM  ").append(brdVO.getMemoTbl());
          sb.append("      WHERE board_id = ? AND bltn_no=? AND user_id=?");
          // The count includes the row just inserted, so 1 means this is the user's first comment
          // on the post and the MMW mileage is given once per post.
          int myMemoCount = queryForInt(connCtxt, sb.toString(), new Object[] {brdVO.getBoardRid(), bmForm.getBltnNo(), bmForm.getUserId()});
          if(myMemoCount == 1) {     	
            MileageDAO mileDAO = (MileageDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");

            AdminMileForm amForm = new AdminMileForm();
            amForm.setMileCd("EB" + bmForm.getBoardId() + "MMW");
            amForm.setSttsCd1(bmForm.getBltnNo());
            amForm.setLoginInfo(bmForm.getLoginInfo());
            mileDAO.saveMileage(amForm, connCtxt);
          }

          sb.setLength(0);

          sb.append("SELECT bltn_memo_cnt FROM  ").append(brdVO.getBltnTbl());
          sb.append(" WHERE board_id = ? ");
          sb.append("   AND bltn_no = ?");

          int memoCount = queryForInt(connCtxt, sb.toString(), new Object[]{brdVO.getBoardRid(), bmForm.getBltnNo()});


          // Once the post reaches mileage.pmm.count comments (default 10), its author gets PMM
          // mileage; the mileage table check by code, user and post keeps that to one award per
          // post however many more comments arrive.
          int pmmCount = Enview.getConfiguration().getInt("mileage.pmm.count", 10);
          if(memoCount >= pmmCount) {
            // This lookup filters by bltn_no only, not board_id.
            String bltnUserId = queryForString(connCtxt, "SELECT user_id FROM "+brdVO.getBltnTbl()+" WHERE bltn_no=?", new String[] {bmForm.getBltnNo()});
            AdminMileForm amForm = new AdminMileForm();
            amForm.setMileCd("EB" + bmForm.getBoardId() + "PMM");
            amForm.setLoginInfo(bmForm.getLoginInfo());
            sb.setLength(0);
            sb.append("SELECT count(*) FROM  mileage ");
            sb.append("      WHERE mile_cd = ? AND user_id=?   AND stts_cd1=?");
            int mileCount = queryForInt(connCtxt, sb.toString(), new Object[] {amForm.getMileCd(), bltnUserId, bmForm.getBltnNo()});
            if(mileCount == 0) {
              // Login info is cleared so the award goes to the post's author set below, not to the
              // commenter.
              amForm.setLoginInfo(null);
              amForm.setUserId(bltnUserId);
              amForm.setSttsCd1(bmForm.getBltnNo());

              MileageDAO mileDAO = (MileageDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");
              mileDAO.saveMileage(amForm, connCtxt);
            }
          }
        }

        // Anonymous boards and empty user ids are both recorded as "Anonym".
        setUserBoardHist("MEMO", (ValidateUtil.isEmpty(bmForm.getUserId()) || "Y".equals(brdVO.getAnonYn()) ? "Anonym" : bmForm.getUserId()), bmForm.getBoardId(), connCtxt);

        if(Enview.getConfiguration().getBoolean("board.action.history")) {
          Map logInfo = new HashMap();
          logInfo.put("actionCd", "11");

          // "Y" hides the user entirely, "R" and "P" keep the IP and fall back to "Anonym" for an
          // empty id, and any other value records the login id.
          if(("Y".equals(brdVO.getAnonYn()))) {
            logInfo.put("userId", "Anonym");
            logInfo.put("userIp", "127.0.0.1");
          } else if("R".equals(brdVO.getAnonYn()) || "P".equals(brdVO.getAnonYn())) {
            logInfo.put("userId", ValidateUtil.isEmpty(bmForm.getUserId()) ? "Anonym" : bmForm.getUserId());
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

          // The shared connection goes with the log data so the history row is written in the same
          // transaction context.
          logInfo.put("connCtxt", connCtxt);
          setActionHist(logInfo);
        }
      }
    }catch(BaseException be) {
      logger.warn("BoardDAO.bltnMemoIns()", be);
      // BaseException passes through unchanged; any other failure is logged and replaced by the
      // generic SQL error key.
      throw be;
    }catch(Exception e) {
      logger.error("BoardDAO.bltnMemoIns()",e);
      throw new BaseException("mm.error.sql.problem");
    }finally{
      close(result);
      close(pstmt);
    }

    logger.info("END::BoardDAO.bltnMemoIns()");
  }

  /**
   * <p><code>bltnMemoReply</code> - 게시판 댓글 답글 작성</p>
   * <p><code>BltnMemo</code> 에 대한 <code>Insert</code> SQL 문을 실행한다.</p>
   *
   * @param bmForm BltnMemoForm 파라미터로 입력받은 form 정보
   * @throws BaseException
   */
  public void bltnMemoReply(BltnMemoForm bmForm, BoardVO brdVO, ConnectionContext connCtxt) throws BaseException {
    logger.info("BEGIN::BoardDAO.bltnMemoReply()");

    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet result = null;
    StringBuffer sb = new StringBuffer();


    try{
      conn = connCtxt.getConnection();
      int memoSeq = 0;
      sb.setLength(0);
      // The new reply's memo_seq is the post's max + 1, with the same race between concurrent
      // writers as a new comment.
      sb.append("SELECT max(memo_seq) FROM " + brdVO.getMemoTbl());
      sb.append(" WHERE board_id=? AND bltn_no=?");
      pstmt = conn.prepareStatement(sb.toString());
      pstmt.setString(1, brdVO.getBoardRid());
      pstmt.setString(2, bmForm.getBltnNo());
      result = pstmt.executeQuery();
      if (result.next()) {
        memoSeq = result.getInt(1) + 1;
      } else throw new BaseException("eb.error.bltnNo.already.deleted");
      pstmt.close();

      // 2. 댓글 기존 정보 가져오기
      int memoGn = 0,
              memoGq = 0,
              memoLev = 0;
      sb.setLength(0);
      sb.append("SELECT memo_gn, memo_gq, memo_lev FROM " + brdVO.getMemoTbl());
      sb.append(" WHERE board_id=? AND bltn_no=? AND memo_seq=?");

      pstmt = conn.prepareStatement(sb.toString());
      pstmt.setString(1, brdVO.getBoardRid());
      pstmt.setString(2, bmForm.getBltnNo());
      // memoSeq in the form names the parent comment; its group, order and level place the reply.
      pstmt.setInt(3, bmForm.getMemoSeq());
      result = pstmt.executeQuery();

      int idx = 0;
      if(result.next()) {
        ++idx; memoGn = result.getInt(idx);
        ++idx; memoGq = result.getInt(idx);
        ++idx; memoLev = result.getInt(idx);

        result.close();
        pstmt.close();

        // 답글이 부모 댓글 바로 뒤에 오도록 같은 그룹 안의 순서를 조정한다.
        sb.setLength(0);
        // Replies sort by descending memo_gq inside a group: the root comment has gq 0 and each
        // reply lies below its parent. Every row with gq under the parent's shifts down one to
        // free the slot at parent gq - 1. Example: parent at gq -1, siblings at -2 and -3; they
        // move to -3 and -4, and the reply takes -2.
        sb.append("UPDATE " + brdVO.getMemoTbl());
        sb.append("   SET memo_gq = memo_gq - 1");
        sb.append(" WHERE board_id = ?");
        sb.append("   AND memo_gn = ? ");
        sb.append("   AND memo_gq <  ? ");

        // The shift is limited to board_id and memo_gn, not bltn_no.
        update(connCtxt, sb.toString(), new Object[]{brdVO.getBoardRid(), memoGn, memoGq});

        // The reply takes the slot freed by the shift above, one level deeper than its parent;
        // with no matching parent row nothing is inserted, counted or logged.
        memoGq--;
        memoLev++;


        sb.setLength(0);
        sb.append("INSERT INTO " + brdVO.getMemoTbl());
        sb.append("       (board_id, bltn_no, memo_seq, memo_gn, memo_gq, memo_lev, user_id, user_nick, user_ip, memo_cntt, bad_cnt, reg_datim, upd_datim)");
        sb.append("VALUES (?,?,?,?,?,?,?,?,?,?,0,?,?)");

        pstmt = conn.prepareStatement(sb.toString());

        idx = 0;
        ++idx; pstmt.setString(idx, brdVO.getBoardRid());
        ++idx; pstmt.setString(idx, bmForm.getBltnNo());
        ++idx; pstmt.setInt(idx, memoSeq);
        ++idx; pstmt.setInt(idx, memoGn);
        ++idx; pstmt.setInt(idx, memoGq);
        ++idx; pstmt.setInt(idx, memoLev);
        ++idx; pstmt.setString(idx,("Y".equals(brdVO.getAnonYn()) ? "Anonym" : bmForm.getUserId()));
        ++idx; pstmt.setString(idx, bmForm.getUserNick());
        ++idx; pstmt.setString(idx, ("Y".equals(brdVO.getAnonYn()) ? "127.0.0.1" : bmForm.getUserIp()));
        ++idx; pstmt.setString(idx, bmForm.getMemoCntt());
        ++idx; pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));
        ++idx; pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));


        pstmt.executeUpdate();

        pstmt.close();


        sb.setLength(0);
        sb.append("UPDATE " + brdVO.getBltnTbl());
        sb.append("   SET bltn_memo_cnt = bltn_memo_cnt + 1");
        sb.append(" WHERE board_id = ?");
        sb.append("   AND bltn_no = ?");
        pstmt = conn.prepareStatement(sb.toString());
        pstmt.setString(1, brdVO.getBoardRid());
        pstmt.setString(2, bmForm.getBltnNo());
        pstmt.executeUpdate();
        pstmt.close();

        if("N".equals(brdVO.getAnonYn())) {
          MileageDAO mileDAO = (MileageDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");

          AdminMileForm amForm = new AdminMileForm();
          // A reply earns MMR mileage on every reply, with no first-reply check as new comments
          // have.
          amForm.setMileCd("EB" + bmForm.getBoardId() + "MMR");
          amForm.setLoginInfo(bmForm.getLoginInfo());
          mileDAO.saveMileage(amForm, connCtxt);
        }

        setUserBoardHist("MEMO_REPLY", (ValidateUtil.isEmpty(bmForm.getUserId()) || "Y".equals(brdVO.getAnonYn()) ? "Anonym" : bmForm.getUserId()), bmForm.getBoardId(), connCtxt);

        if(Enview.getConfiguration().getBoolean("board.action.history")) {
          Map logInfo = new HashMap();
          // Action code 13 marks a reply, 11 a new comment and 12 an edit.
          logInfo.put("actionCd", "13");

          if(("Y".equals(brdVO.getAnonYn()))) {
            logInfo.put("userId", "Anonym");
            logInfo.put("userIp", "127.0.0.1");
          } else if("R".equals(brdVO.getAnonYn()) || "P".equals(brdVO.getAnonYn())) {
            logInfo.put("userId", ValidateUtil.isEmpty(bmForm.getUserId()) ? "Anonym" : bmForm.getUserId());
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


    }catch(BaseException be) {
      logger.warn("BoardDAO.bltnMemoReply()",be);
      throw be;
    }catch(Exception e) {
      logger.error("BoardDAO.bltnMemoReply()",e);
      throw new BaseException("mm.error.sql.problem");
    }finally{
      close(result);
      close(pstmt);
    }

    logger.info("END::BoardDAO.bltnMemoReply()");
  }

  /**
   * <p><code>bltnMemoUpd</code> - 게시판 댓글 수정</p>
   * <p><code>BltnMemo</code> 에 대한 <code>Update</code> SQL 문을 실행한다.</p>
   *
   * @param bmForm BltnMemoForm 파라미터로 입력받은 form 정보
   */
  public void bltnMemoUpd(BltnMemoForm bmForm, BoardVO brdVO, ConnectionContext connCtxt) throws BaseException {
    logger.info("BEGIN::BoardDAO.bltnMemoUpd()");

    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet result = null;
    StringBuffer sb = new StringBuffer();

    try{
      conn = connCtxt.getConnection();
      int idx = 0;


      sb.setLength(0);
      sb.append("UPDATE " + brdVO.getMemoTbl());
      // The password, IP and content are all overwritten from the form, so a missing value there
      // becomes NULL in the row.
      sb.append(" SET user_pass=?, user_ip=?, memo_cntt=?, upd_datim=?");
      sb.append(" WHERE board_id = ?");
      sb.append("   AND bltn_no = ? AND memo_seq = ?");
      pstmt = conn.prepareStatement(sb.toString());

      idx = 0;
      ++idx; pstmt.setString(idx, bmForm.getUserPass());
      ++idx; pstmt.setString(idx, bmForm.getUserIp());
      ++idx; pstmt.setString(idx, bmForm.getMemoCntt());
      ++idx; pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));
      ++idx; pstmt.setString(idx, brdVO.getBoardRid());
      ++idx; pstmt.setString(idx, bmForm.getBltnNo());
      ++idx; pstmt.setInt(idx, bmForm.getMemoSeq());

      int updCnt = pstmt.executeUpdate();
      pstmt.close();

      // Report rows are cleared only when a row was really updated, and not for the "BAD-BLTN"
      // command, which keeps its reports.
      if(updCnt > 0 && !bmForm.getCmd().equals("BAD-BLTN")) {
        // 2. 신고 정보 삭제
        sb.setLength(0);
        sb.append("DELETE FROM bltn_memo_bad");
        sb.append(" WHERE board_id=?");
        sb.append(" AND bltn_no = ? AND memo_seq = ?");
        pstmt = conn.prepareStatement(sb.toString());

        idx = 0;
        ++idx; pstmt.setString(idx, brdVO.getBoardRid());
        ++idx; pstmt.setString(idx, bmForm.getBltnNo());
        ++idx; pstmt.setInt(idx, bmForm.getMemoSeq());
        pstmt.executeUpdate();
        pstmt.close();


        if(Enview.getConfiguration().getBoolean("board.action.history")) {
          Map logInfo = new HashMap();
          logInfo.put("actionCd", "12");
          if(("Y".equals(brdVO.getAnonYn()))) {
            logInfo.put("userId", "Anonym");
            logInfo.put("userIp", "127.0.0.1");
          } else if("R".equals(brdVO.getAnonYn()) || "P".equals(brdVO.getAnonYn())) {
            logInfo.put("userId", ValidateUtil.isEmpty(bmForm.getUserId()) ? "Anonym" : bmForm.getUserId());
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
    }catch(BaseException be){
      // This warn does not attach the exception, unlike the other two methods.
      logger.warn("BoardDAO.bltnMemoUpd()");
      throw be;
    }catch(Exception e) {
      logger.error("BoardDAO.bltnMemoUpd()",e);
      throw new BaseException("mm.error.sql.problem");
    }finally{
      close(result);
      close(pstmt);
    }
    logger.info("END::BoardDAO.bltnMemoUpd()");
  }
}
