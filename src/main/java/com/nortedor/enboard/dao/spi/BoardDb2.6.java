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
 * DB2 variant of the board DAO. Its SQL uses VALUE(), DB2's form of COALESCE.
 */
public class BoardDb2
extends AbstractBoardDAO2
{
    private Log logger =
              LogFactory.getLog(getClass());

    /*---------------------*
     * bltn memo           *
     *---------------------*/
    @Override
    public void bltnMemoIns
    (
      BltnMemoForm bmForm
    , BoardVO      brdVO
    , ConnectionContext connCtxt
    )
    throws BaseException
    {
        logger.info("BEGIN::BoardDAO.bltnMemoIns()");

        //--------------------------------------------
        // variable

        Connection         conn    = null; // 연결객체
        PreparedStatement  pstmt   = null; // 질의객체
        ResultSet          result  = null; // SELECT결과셋
        StringBuffer       sb      = new StringBuffer(); // 질의문작성용

        try {
            //------------------------------------------------
            // 기본값 설정
            conn = connCtxt.getConnection(); // DB연결객체

            int memoSeq = 0; // 메모순번
            int memoGn  = 0; // 메모그룹

            //-----------------------------------------
            // SELECT 메모그룹
            //-----------------------------------------
            if (!bmForm.getCmd().equals("BAD-BLTN")) {
                sb.setLength(0);
                sb.append("SELECT max(memo_seq), max(memo_gn)");
                sb.append("  FROM " + brdVO.getMemoTbl());
                sb.append(" WHERE board_id = ?");
                sb.append("   AND bltn_no = ?");

                pstmt = conn.prepareStatement(sb.toString());
                pstmt.setString(1, brdVO.getBoardRid());
                pstmt.setString(2, bmForm.getBltnNo());

                result = pstmt.executeQuery();
        
                // 새글작성 혹은 답글에 대한 그룹번호 부여
                if (result.next()) {
                    // max() over no matching rows still returns one row holding NULL, and getInt
                    // reads NULL as 0. So the first memo gets seq 1 and group 1. If the existing
                    // max is 4, the next memo gets 5.
                    memoSeq = result.getInt(1) + 1;
                    memoGn  = result.getInt(2) + 1;
                } else {
                    // 결과가 없다면 이미 삭제된 게시물인 경우
                    // 에러처리
                    throw new BaseException("eb.error.bltnNo.already.deleted");
                }
        
                // Close before pstmt is reassigned. The finally block only closes the statement
                // pstmt holds last.
                pstmt.close();
            }

            //-----------------------------------------
            // INSERT 메모
            //-----------------------------------------
            // 1. 질의문 수행
            sb.setLength(0);
            sb.append("INSERT INTO " + brdVO.getMemoTbl());
            sb.append("       (board_id, bltn_no, memo_seq, memo_gn, memo_gq, memo_lev, user_id, user_nick, user_ip, memo_cntt, bad_cnt, reg_datim, upd_datim)");
            sb.append("VALUES (?,?,?,?,?,?,?,?,?,?,0,?,?)");

            pstmt = conn.prepareStatement(sb.toString());
            
            // 2. parameter 설정
            int idx=0;
            pstmt.setString(++idx, brdVO.getBoardRid()); // 게시판아이디
            pstmt.setString(++idx, bmForm.getBltnNo()); // 게시물번호
            pstmt.setInt(++idx, memoSeq ); // 메모일련번호
            pstmt.setInt(++idx, memoGn  ); // 메모그룹(일련번호)
            // Each new memo opens its own group: order 0 within the group, level 1.
            pstmt.setInt(++idx, 0       ); // 그룹내순서
            pstmt.setInt(++idx, 1); // 메모레벨
            // On boards with anonYn "Y", a fixed id and IP are stored instead of the writer's own.
            pstmt.setString(++idx, "Y".equals(brdVO.getAnonYn()) ? "Anonym" : bmForm.getUserId()); // 사용자아이디
            pstmt.setString(++idx, bmForm.getUserNick()); // 사용자닉네임
            pstmt.setString(++idx, "Y".equals(brdVO.getAnonYn()) ? "127.0.0.1" : bmForm.getUserIp()); // 사용자IP
            pstmt.setString(++idx, bmForm.getMemoCntt()); // 메모내용
            pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis())); // 작성일시
            pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis())); // 수정일시

            // 3. 질의 실행
            pstmt.executeUpdate();

            pstmt.close();

            //-------------------------------------------
            // UPDATE 게시판정보
            //-------------------------------------------
            if (!bmForm.getCmd().equals("BAD-BLTN")) {
                sb.setLength(0);
                sb.append("UPDATE " + brdVO.getBltnTbl());
                // VALUE turns a NULL count into 0, so the first memo sets the count to 1.
                sb.append("   SET bltn_memo_cnt = VALUE(bltn_memo_cnt,0) + 1");
                sb.append(" WHERE board_id = ?");
                sb.append("   AND bltn_no = ?");
          
                pstmt = conn.prepareStatement(sb.toString());
                pstmt.setString(1, brdVO.getBoardRid());
                pstmt.setString(2, bmForm.getBltnNo());
          
                pstmt.executeUpdate();

                pstmt.close();

                //-------------------------------------------
                // 메모작성자 마일리지 부여
                //-------------------------------------------
                if ("N".equals(brdVO.getAnonYn())) {
                    MileageDAO mileDAO = (MileageDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");

                    AdminMileForm amForm = new AdminMileForm();
                    // Mileage code is "EB" + boardId + "MMW". For board "free" this is
                    // "EBfreeMMW".
                    amForm.setMileCd("EB" + bmForm.getBoardId() + "MMW");
                    amForm.setLoginInfo(bmForm.getLoginInfo());

                    mileDAO.saveMileage(amForm, connCtxt);
                }

                //-------------------------------------------
                // 사용자별 게시판 관계 설정
                //-------------------------------------------
                setUserBoardHist
                (
                  "MEMO"
                , !ValidateUtil.isEmpty(bmForm.getUserId()) && !"Y".equals(brdVO.getAnonYn())? bmForm.getUserId():"Anonym"
                , bmForm.getBoardId()
                , connCtxt
                );

                //-------------------------------------------
                // Action History 저장
                //-------------------------------------------
                if (Enview.getConfiguration().getBoolean("board.action.history")) {
                    Map logInfo = new HashMap();
                    logInfo.put("actionCd", "11");
                    // 익명게시판
                    if ("Y".equals(brdVO.getAnonYn())) {
                        logInfo.put("userId", "Anonym");
                        logInfo.put("userIp", "127.0.0.1");
                    // 로그인유무와 상관없이 글작성시 사용자정보 필요
                    } else if("R".equals(brdVO.getAnonYn()) || "P".equals(brdVO.getAnonYn())) {
                        logInfo.put("userId", ValidateUtil.isEmpty(bmForm.getUserId())? "Anonym":bmForm.getUserId());
                        logInfo.put("userIp", bmForm.getUserIp());
                    // 로그인한 사용자
                    } else {
                        logInfo.put("userId", SecurityMngr.getLoginId(bmForm.getLoginInfo()));
                        logInfo.put("userIp", bmForm.getUserIp());
                    }
                    logInfo.put("boardId", bmForm.getBoardId());
                    logInfo.put("bltnNo", bmForm.getBltnNo());
                    logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
                    logInfo.put("loginInfo", bmForm.getLoginInfo());
            
                    // extra data
                    logInfo.put("bltnMemoForm", bmForm);
                    // The connection context is passed along so the history write uses the same
                    // connection as the inserts above.
                    logInfo.put("connCtxt", connCtxt);
                    setActionHist(logInfo);
                }
            }

        // for BaseException
        } catch (BaseException be) {
            // BaseException is rethrown unchanged to keep its message key. Any other exception is
            // logged and replaced by the generic SQL error key, so its cause reaches only the log.
            logger.warn("BoardDAO.bltnMemoIns()", be);
            throw be;

        // for system exception
        } catch (Exception e) {
            logger.error("BoardDAO.bltnMemoIns()", e);
            throw new BaseException("mm.error.sql.problem");
    
        } finally {
            // Only the last result set and statement are still open here. Earlier ones were closed
            // inline.
            close(result);
            close(pstmt );
        }

        logger.info("END::BoardDAO.bltnMemoIns()");
    }


    /**
     * <pre>
     *
     * BoardDAO.bltnMemoBadIns()
     * 설명 : 게시물메모신고 등록
     * bmForm
     * boardId  : 게시판아이디
     * bltnNo   : 게시물번호
     * memoSeq  : 메모일련번호
     * userId   : 신고자아이디
     * userIp   : 신고자IP
     *
     * </pre>
     */
    @Override
    public void bltnMemoBadIns
    (
      BltnMemoForm bmForm
    , BoardVO      brdVO
    , ConnectionContext connCtxt
    )
    throws  MustLoginException
    ,       BaseException
    {
        logger.info("BEGIN::BoardDAO.bltnMemoBadIns()");

        //--------------------------------------------
        // variable

        Connection         conn        = null; // 연결객체
        PreparedStatement  pstmt       = null; // 질의객체
        ResultSet          result      = null; // SELECT결과셋
        StringBuffer       sb          = new StringBuffer(); // 질의문작성용
        // Stays null when the reported memo is not found. The "MBH" mileage is then saved with a
        // null user id.
        String             dobedUserId = null; // 신고게시자아이디

        try {
            //--------------------------------------------
            // 기본값 설정 및 손질
            //--------------------------------------------
            // 1. MUST LOGIN
            if (bmForm.getUserId() == null) { throw new MustLoginException(); }

            conn     = connCtxt.getConnection(); // DB연결객체

            //-----------------------------------------
            // SELECT 신고내용
            //-----------------------------------------
            // 1. 질의문 수행
            sb.append("SELECT COUNT(*) FROM bltn_memo_bad");
            sb.append(" WHERE board_id = ?");
            sb.append(" AND bltn_no = ? AND memo_seq = ?");
            // One report per memo per reporter: matched by user id, or by IP when the id is empty.
            // The IP branch at 277 must stay in step with this one, or the bind count will not
            // match the placeholders.
            if (ValidateUtil.isEmpty(bmForm.getUserId())) {
                sb.append(" AND user_ip = ?");
            } else {
                sb.append(" AND user_id = ?");
            }

            pstmt = conn.prepareStatement(sb.toString());
            
            // 2. parameter 설정
            int idx=0;
            pstmt.setString(++idx, brdVO.getBoardRid()); // 게시판아이디
            pstmt.setString(++idx, bmForm.getBltnNo()); // 게시물번호
            pstmt.setInt(++idx, bmForm.getMemoSeq() ); // 메모일련번호
            if (ValidateUtil.isEmpty(bmForm.getUserId())) {
                pstmt.setString(++idx, bmForm.getUserIp());
            } else {
                pstmt.setString(++idx, bmForm.getUserId());
            }

            // 3. 질의 실행
            result = pstmt.executeQuery();

            // 4. 결과셋 처리
            result.next();
            // COUNT(*) always returns exactly one row, so the unchecked next() above cannot land
            // past the end.
            if (result.getInt(1) > 0) {
                throw new BaseException("eb.error.already.bad");
            }

            pstmt.close();

            //-----------------------------------------
            // SELECT 신고대상메모작성자
            //-----------------------------------------
            // 1. 질의문 수행
            sb.setLength(0);
            sb.append("SELECT user_id FROM " + brdVO.getMemoTbl());
            sb.append(" WHERE board_id = ?");
            sb.append(" AND bltn_no  = ? AND memo_seq = ?");

            pstmt = conn.prepareStatement(sb.toString());
            
            // 2. parameter 설정
            idx=0;
            pstmt.setString(++idx, brdVO.getBoardRid()); // 게시판아이디
            pstmt.setString(++idx, bmForm.getBltnNo()); // 게시물번호
            pstmt.setInt(++idx, bmForm.getMemoSeq() ); // 메모일련번호

            // 3. 질의 실행
            result = pstmt.executeQuery();

            // 4. 결과셋 처리
            if (result.next()) {
                // Author of the reported memo, looked up before the report is inserted. It is used
                // for the reported-user mileage below.
                dobedUserId = result.getString(1);
            }

            pstmt.close();

            //-----------------------------------------
            // INSERT 메모BAD
            //-----------------------------------------
            // 1. 질의문 수행
            sb.setLength(0);
            sb.append("INSERT INTO bltn_memo_bad");
            sb.append("       (board_id, bltn_no, memo_seq, dob_datim, user_id, user_ip)");
            sb.append("VALUES (?,?,?,?,?,?)");

            pstmt = conn.prepareStatement(sb.toString());
            
            // 2. parameter 설정
            idx=0;
            pstmt.setString(++idx, brdVO.getBoardRid()); // 게시판아이디
            pstmt.setString(++idx, bmForm.getBltnNo()); // 게시물번호
            pstmt.setInt(++idx, bmForm.getMemoSeq()); // 메모일련번호
            pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis())); // 신고일시
            pstmt.setString(++idx, bmForm.getUserId()   ); // 신고자아이디
            pstmt.setString(++idx, bmForm.getUserIp()   ); // 신고자IP

            // 3. 질의 실행
            pstmt.executeUpdate();

            pstmt.close();

            //-----------------------------------------
            // UPDATE 메모
            //-----------------------------------------
            // 1. 질의문 수행
            sb.setLength(0);
            sb.append("UPDATE " + brdVO.getMemoTbl());
            // VALUE treats a NULL bad count as 0, so the first report sets it to 1.
            sb.append(" SET bad_cnt = VALUE(bad_cnt,0)+1");
            sb.append(" WHERE board_id = ?");
            sb.append(" AND bltn_no  = ? AND memo_seq = ?");

            pstmt = conn.prepareStatement(sb.toString());
            
            // 2. parameter 설정
            idx=0;
            pstmt.setString(++idx, brdVO.getBoardRid()); // 게시판아이디
            pstmt.setString(++idx, bmForm.getBltnNo()); // 게시물번호
            pstmt.setInt(++idx, bmForm.getMemoSeq() ); // 메모일련번호

            // 3. 질의 실행
            pstmt.executeUpdate();

            pstmt.close();

            //-----------------------------------------
            // 마일리지 부여
            //-----------------------------------------
            // 1. 신고당한사람에게 부여
            MileageDAO mileDAO = (MileageDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");

            AdminMileForm amForm = new AdminMileForm();
            // "MBH" goes to the reported author on every board type. The reporter's "MBI" below is
            // granted only on "N" boards.
            amForm.setMileCd("EB" + bmForm.getBoardId() + "MBH");
            amForm.setUserId(dobedUserId);

            mileDAO.saveMileage(amForm, connCtxt);

            // 2. 신고자에게 부여
            if ("N".equals(brdVO.getAnonYn())) {
                amForm = new AdminMileForm();
                amForm.setMileCd("EB" + bmForm.getBoardId() + "MBI");
                amForm.setLoginInfo(bmForm.getLoginInfo());

                mileDAO.saveMileage(amForm, connCtxt);
            }

            //-------------------------------------------
            // Action History 저장
            //-------------------------------------------
            if (Enview.getConfiguration().getBoolean("board.action.history")) {
                Map logInfo = new HashMap();
                logInfo.put("actionCd", "15");
                // 로그인한 사용자
                if (SecurityMngr.isLogin(bmForm.getLoginInfo()) && !"Y".equals(brdVO.getAnonYn())) {
                    logInfo.put("userId", SecurityMngr.getLoginId(bmForm.getLoginInfo()));
                    logInfo.put("userIp", bmForm.getUserIp());
                // 비회원 또는 익명게시판
                } else {
                    logInfo.put("userId", "Anonym");
                    logInfo.put("userIp", "127.0.0.1");
                }
                logInfo.put("boardId", bmForm.getBoardId());
                logInfo.put("bltnNo", bmForm.getBltnNo());
                logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
                logInfo.put("loginInfo", bmForm.getLoginInfo());
                // extra data
                logInfo.put("bltnMemoForm", bmForm);
                logInfo.put("connCtxt", connCtxt);
                setActionHist(logInfo);
            }

        // for MustLoginException
        } catch (MustLoginException mle) {
            // MustLoginException is rethrown as-is without logging. It is caught ahead of the
            // broader handlers below so it is not wrapped or logged as a warning.
            throw mle;

        // for BaseException
        } catch (BaseException be) {
            logger.warn("BoardDAO.bltnMemoBadIns()", be);
            throw be;

        // for system exception
        } catch (Exception e) {
            logger.error("BoardDAO.bltnMemoBadIns()", e);
            throw new BaseException("mm.error.sql.problem");
    
        } finally {
            //--------------------------------------------
            // finally
            //--------------------------------------------
            close(result);
            close(pstmt );
        }

        logger.info("END::BoardDAO.bltnMemoBadIns()");
    }


}
