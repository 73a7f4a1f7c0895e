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

public abstract class AbstractBoardDAO2 extends BaseDAO implements BoardDAO {

    private Log logger = LogFactory.getLog(getClass());

    protected String nvlSql = "NVL";

	@Override
	public void bltnMemoDel(BltnMemoForm bmForm, BoardVO brdVO, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::BoardDAO.bltnMemoDel()");
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		try {
			//1.권한 체크
			conn = connCtxt.getConnection();
			sb.append("SELECT COUNT(board_id) FROM " + brdVO.getMemoTbl());
			sb.append(" WHERE board_id=? AND bltn_no=?");
			sb.append(" AND memo_seq=? AND user_id=?");
			pstmt = conn.prepareStatement(sb.toString());
			int idx = 0;
			pstmt.setString(++idx, brdVO.getBoardRid());
			pstmt.setString(++idx, bmForm.getBltnNo());
            pstmt.setInt(++idx, bmForm.getMemoSeq());
			pstmt.setString(++idx, bmForm.getUserId());
			result = pstmt.executeQuery();
			if (result.next() && result.getInt(1) == 0 && !SecurityMngr.getInst().isAdmin(bmForm.getLoginInfo()) && !SecurityMngr.getInst().isTheSysop(bmForm.getLoginInfo(), brdVO.getBoardId())) {
				throw new BaseException("eb.error.invalid.right");
			}
			pstmt.close();

			// 2. 삭제
			sb.setLength(0);
			sb.append("DELETE FROM "+brdVO.getMemoTbl());
			sb.append(" WHERE board_id=? AND bltn_no=? AND memo_seq=?");
			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			pstmt.setString(++idx, brdVO.getBoardRid());
			pstmt.setString(++idx, bmForm.getBltnNo());
			pstmt.setInt(++idx, bmForm.getMemoSeq());
			pstmt.executeUpdate();
			pstmt.close();

			// 3. 메모 count 감소
			sb.setLength(0);
			sb.append("UPDATE " + brdVO.getBltnTbl());
			sb.append(" SET bltn_memo_cnt = bltn_memo_cnt - 1");
			sb.append(" WHERE board_id=? AND bltn_no=?");
			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			pstmt.setString(++idx, brdVO.getBoardRid());
			pstmt.setString(++idx, bmForm.getBltnNo());
			pstmt.executeUpdate();
			pstmt.close();

			if ("N".equals(brdVO.getAnonYn())) {
				// 마일리지 처리
				MileageDAO mileDAO = (MileageDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");
				AdminMileForm amForm = new AdminMileForm();
				amForm.setMileCd("EB"+bmForm.getBoardId()+"MMD");
				amForm.setLoginInfo(bmForm.getLoginInfo());
				mileDAO.saveMileage(amForm, connCtxt);
			}

			// Action history에  추가
			if (Enview.getConfiguration().getBoolean("board.action.history")) {
				Map logInfo = new HashMap();
				logInfo.put("actionCd", "14");
				if ("Y".equals(brdVO.getAnonYn())) {
					logInfo.put("userId", "Anonym");
					logInfo.put("userIp", "127.0.0.1");
				} else if ("R".equals(brdVO.getAnonYn()) || "P".equals(brdVO.getAnonYn())) {
					logInfo.put("userId", (ValidateUtil.isEmpty(bmForm.getUserId())) ? "Anonym" : bmForm.getUserId());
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
		} catch (BaseException be) {
			logger.warn("BoardDAO.bltnMemoDel()", be);
			throw be;
		} catch (Exception e) {
			logger.error("BoardDAO.bltnMemoDel()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(result);
			close(pstmt);
		}
		logger.info("END::BoardDAO.bltnMemoDel()");
	}

	/***********************************************************************
	 * void method bltnPermit(BoardSttForm bsForm, BoardVO brdVO,
	 * ConnectionContext connCtxt) throws BaseException
	 * 게시물 보호를 설정한다.
	 * <pre>
	 * </pre>
	 *
	 * @return void
	 * @param  bsForm  BoardSttForm - bsForm
	 * @param  brdVO BoardVO - brdVO
	 * @param  connCtxt ConnectionContext - connCtxt
	 * @exception  BaseException
	 * @see com.nortedor.enboard.dao.BoardDAO#bltnPermit(BoardSttForm
	 * bsForm, BoardVO brdVO, ConnectionContext connCtxt)
	 ***********************************************************************/
	@Override
	public void bltnPermit(BoardSttForm bsForm, BoardVO brdVO, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::BoardDAO.bltnPermit()");
		Connection conn = null;
		PreparedStatement pstmt = null;
		StringBuffer sb = new StringBuffer();
		try{
			conn = connCtxt.getConnection();
			sb.setLength(0);
			sb.append("UPDATE " + brdVO.getBltnTbl());
			if ("PERMIT".equals(bsForm.getCmd())) {
				sb.append(" SET bltn_permit_yn = 'Y'");
			}
			if ("PROHIBIT".equals(bsForm.getCmd())) {
			     sb.append(" SET bltn_permit_yn = 'N'");
			}
			sb.append(" WHERE board_id = ? AND bltn_no = ?");
			pstmt = conn.prepareStatement(sb.toString());
			int idx = 0;
			pstmt.setString(++idx, brdVO.getBoardRid());
			pstmt.setString(++idx, bsForm.getBltnNo());
			pstmt.executeUpdate();
			pstmt.close();
		} catch (Exception e) {
			logger.error("BoardDAO.bltnPermit()", e);
			throw new BaseException("mm.error.sql.problem");
		}finally{
			close(pstmt);
		}
		logger.info("END::BoardDAO.bltnPermit()");
	}

	/***********************************************************************
	 * void method bltnMemoBadIns(BltnMemoForm bmForm, BoardVO brdVO,
	 * ConnectionContext connCtxt) throws MustLoginException, BaseException
	 * 메모를 차단하도록 한다.
	 * <pre>
	 * </pre>
	 *
	 * @return void
	 * @param  bmForm  BltnMemoForm - bmForm
	 * @param  brdVO BoardVO - brdVO
	 * @param  connCtxt ConnectionContext - connCtxt
	 * @exception  MustLoginException
	 * @exception  BaseException
	 * @see com.nortedor.enboard.dao.BoardDAO#bltnMemoBadIns(BltnMemoForm
	 * bmForm, BoardVO brdVO, ConnectionContext connCtxt)
	 ***********************************************************************/
    @Override
    public void bltnMemoBadIns(BltnMemoForm bmForm, BoardVO brdVO, ConnectionContext connCtxt) throws MustLoginException, BaseException {
         logger.info( "BEGIN::BoardDAO.bltnMemoBadIns()" );
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet result = null;
        StringBuffer sb = new StringBuffer();
        String dobedUserId = null;
        try {
             if( bmForm.getUserId() == null ) throw new MustLoginException();
             conn   = connCtxt.getConnection();
             // 이미 차단한 메모인지 검사
             sb.append("SELECT COUNT(*) FROM bltn_memo_bad");
             sb.append(" WHERE board_id = '").append( brdVO.getBoardRid() ).append("'");
             sb.append(" AND bltn_no = ? AND memo_seq = ?");
             if( ValidateUtil.isEmpty( bmForm.getUserId() ) ) {
                 sb.append(" AND user_ip = ?");
             } else {
                 sb.append(" AND user_id = ?");
             }
             pstmt = conn.prepareStatement( sb.toString() );
             int idx = 0;
             pstmt.setString( ++idx, bmForm.getBltnNo() );
             pstmt.setInt( ++idx, bmForm.getMemoSeq() );
             pstmt.setString( ++idx, ValidateUtil.isEmpty( bmForm.getUserId() ) ? bmForm.getUserIp() : bmForm.getUserId() );
             result = pstmt.executeQuery();
             result.next();
             if( result.getInt( 1 ) > 0 ) throw new BaseException("eb.error.already.bad");
             pstmt.close();
             // 해당 메모를 쓴 회원 아이디 반환
             sb.setLength( 0 );
             sb.append("SELECT user_id FROM ").append( brdVO.getMemoTbl() );
             sb.append(" WHERE board_id = '").append( brdVO.getBoardRid() ).append("'");
             sb.append(" AND bltn_no  = ? AND memo_seq = ?");
             pstmt = conn.prepareStatement( sb.toString() );
             idx = 0;
             pstmt.setString( ++idx, bmForm.getBltnNo() );
             pstmt.setInt( ++idx, bmForm.getMemoSeq() );
             result = pstmt.executeQuery();
             if( result.next() ) {
                 dobedUserId = result.getString(1);
            }
             pstmt.close();

             // 차단 내역 기록
             sb.setLength( 0 );
             sb.append("INSERT INTO bltn_memo_bad");
             sb.append("       (board_id, bltn_no, memo_seq, dob_datim, user_id, user_ip)");
             sb.append("VALUES (?,?,?,?,?,?)");
             pstmt = conn.prepareStatement( sb.toString() );
             idx = 0;
             pstmt.setString( ++idx, brdVO.getBoardRid() );
             pstmt.setString( ++idx, bmForm.getBltnNo() );
             pstmt.setInt( ++idx, bmForm.getMemoSeq() );
             pstmt.setTimestamp( ++idx, new java.sql.Timestamp( System.currentTimeMillis() ) );
             pstmt.setString( ++idx, bmForm.getUserId() );
             pstmt.setString( ++idx,bmForm.getUserIp() );
             pstmt.executeUpdate();
             pstmt.close();

             // 해당 메모에 차단 회원수 증가
             sb.setLength( 0 );
             sb.append("UPDATE ").append( brdVO.getMemoTbl() );
             sb.append(" SET bad_cnt = ").append( nvlSql ).append("(bad_cnt,0)+1");
             sb.append(" WHERE board_id = '").append( brdVO.getBoardRid() ).append("'");
             sb.append(" AND bltn_no  = ? AND memo_seq = ?");
             pstmt = conn.prepareStatement( sb.toString() );
             idx = 0;
             pstmt.setString( ++idx, bmForm.getBltnNo() );
             pstmt.setInt( ++idx, bmForm.getMemoSeq() );
             pstmt.executeUpdate();
             pstmt.close();

             // 차단당한 회원 마일리지 처리
             MileageDAO mileDAO = ( MileageDAO )DAOFactory.getInst().getDAO( "com.nortedor.enboard.dao.spi.Mileage" );
             AdminMileForm amForm = new AdminMileForm();
             amForm.setMileCd("EB"+ bmForm.getBoardId() + "MBH");
             amForm.setUserId( dobedUserId );
             mileDAO.saveMileage( amForm, connCtxt );

             // 차단 한 회원 마일리지 처리
             if ("N".equals(brdVO.getAnonYn())) {
		         amForm = new AdminMileForm();
		         amForm.setMileCd("EB"+ bmForm.getBoardId() + "MBI");
		         amForm.setLoginInfo( bmForm.getLoginInfo() );
                 mileDAO.saveMileage( amForm, connCtxt );
             }

             // Action history에  추가
             if (Enview.getConfiguration().getBoolean("board.action.history")) {
                 Map logInfo = new HashMap();
                 logInfo.put("actionCd", "15");
                 if (SecurityMngr.isLogin(bmForm.getLoginInfo()) && !"Y".equals(brdVO.getAnonYn())) {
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

         } catch( MustLoginException mle) {
             throw mle;
         } catch( BaseException be ) {
             logger.warn( "BoardDAO.bltnMemoBadIns()", be );
             throw be;
         } catch( Exception e ) {
             logger.error( "BoardDAO.bltnMemoBadIns()", e );
             throw new BaseException( "mm.error.sql.problem" );
         } finally {
             close( result );
             close( pstmt );
         }

         logger.info( "END::BoardDAO.bltnMemoBadIns()" );
      }

	/***********************************************************************
	 * void method bltnMemoBadUpd(BltnMemoForm bmForm, BoardVO brdVO,
	 * ConnectionContext connCtxt) throws MustLoginException, BaseException
	 * 차단 기준 수에 이른 메모의 내용을 차단 알림으로 바꾼다.
	 * <pre>
	 * </pre>
	 *
	 * @return void
	 * @param  bmForm  BltnMemoForm - bmForm
	 * @param  brdVO BoardVO - brdVO
	 * @param  connCtxt ConnectionContext - connCtxt
	 * @exception  MustLoginException
	 * @exception  BaseException
	 * @see com.nortedor.enboard.dao.BoardDAO#bltnMemoBadUpd(BltnMemoForm
	 * bmForm, BoardVO brdVO, ConnectionContext connCtxt)
	 ***********************************************************************/
    @Override
    public void bltnMemoBadUpd(BltnMemoForm bmForm, BoardVO brdVO, ConnectionContext connCtxt) throws MustLoginException, BaseException {
         logger.info( "BEGIN::BoardDAO.bltnMemoBadUpd()" );
         Connection conn = null;
         PreparedStatement pstmt = null;
         ResultSet result = null;
         StringBuffer sb = new StringBuffer();
         try {
             if( bmForm.getUserId() == null ) throw new MustLoginException();
             conn   = connCtxt.getConnection();
             // 해당 메모의 차단 여부를 판단한 다음 차단된 메모면 차단됬음을 알리는 내용을 넣는다.
             // 현재 차단된 메모의 내용을 알림으로 변경한다.
             sb.append("SELECT bad_cnt FROM ").append( brdVO.getMemoTbl() );
             sb.append(" WHERE board_id = '").append( brdVO.getBoardRid() ).append("'");
             sb.append(" AND bltn_no = ? AND memo_seq = ?");
             pstmt = conn.prepareStatement( sb.toString() );
             int idx = 0;
             pstmt.setString( ++idx, bmForm.getBltnNo() );
             pstmt.setInt( ++idx, bmForm.getMemoSeq() );
             result = pstmt.executeQuery();
             if( !result.next() ) throw new BaseException("eb.error.bltnNo.already.deleted");
             int badStdCnt = result.getInt(1);
             if( badStdCnt >= brdVO.getBadStdCnt() ) {
                 pstmt.close();
                 sb.setLength( 0 );
                 sb.append("UPDATE ").append( brdVO.getMemoTbl() );
                 sb.append("   SET memo_cntt = ?");
                 sb.append(" WHERE board_id = '").append( brdVO.getBoardRid() ).append("'");
                 sb.append(" AND bltn_no = ? AND memo_seq = ?");
                 pstmt = conn.prepareStatement( sb.toString() );
                 idx = 0;
                 pstmt.setString( ++idx, bmForm.getMrBundle().getMessage("eb.error.mmb.over") + " (" + new Date() + ")");
                 pstmt.setString( ++idx, bmForm.getBltnNo());
                 pstmt.setInt( ++idx, bmForm.getMemoSeq());
                 pstmt.executeUpdate();
                 pstmt.close();
             }
         } catch( MustLoginException mle ) {
             throw mle;
         } catch( BaseException be ) {
             logger.warn( "BoardDAO.bltnMemoBadUpd()" );
             throw be;
         } catch( Exception e ) {
             logger.error( "BoardDAO.bltnMemoBadUpd()", e );
             throw new BaseException( "mm.error.sql.problem" );
         } finally {
             close( result );
             close( pstmt );
         }

         logger.info( "END::BoardDAO.bltnMemoBadUpd()" );
      }

	/***********************************************************************
	 * void method setActionHist(Map logInfo) throws BaseException
	 * 로그기록
	 * <pre>
	 * </pre>
	 *
	 * @return void
	 * @param  logInfo  Map - logInfo
	 * @exception  BaseException
	 * @see com.nortedor.enboard.dao.BoardDAO#setActionHist(Map
	 * logInfo)
	 ***********************************************************************/
	@Override
	public void setActionHist(Map logInfo) throws BaseException {
		if (OutsideLoggerMngr.getInst() != null) {
			OutsideLoggerMngr.getInst().setLog(logInfo);
		}

		if (!Enview.getConfiguration().getBoolean("board.action.history")) return;

		logger.info("BEGIN::BoardDAO.setActionHist()");
		Connection conn = null;
		PreparedStatement pstmt = null;
		StringBuffer sb = new StringBuffer();
		try{
			conn = ((ConnectionContext)logInfo.get("connCtxt")).getConnection();
			//action_hist
			sb.append("INSERT INTO action_hist");
			sb.append("       (seq, domain_id, reg_datim, user_ip, user_id, board_id, bltn_no, action_cd, file_mask)");
			sb.append("VALUES (?,?,?,?,?,?,?,?,?)");
			pstmt = conn.prepareStatement(sb.toString());

			StringTokenizer stnz = new StringTokenizer(((logInfo.get("bltnNo") == null) ? "" : (String)logInfo.get("bltnNo")), ";");
			while (stnz.hasMoreTokens()) {
   				int idx = 0;
   				pstmt.setLong(++idx, getNextKey("ACTION_HIST"));
   				pstmt.setLong(++idx, (logInfo.get("domainId") == null) ? 0L : Long.parseLong((String)logInfo.get("domainId")));
   				pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));
			pstmt.setString(++idx, (logInfo.get("userIp") == null) ? "" : (String)logInfo.get("userIp"));
			pstmt.setString(++idx, (logInfo.get("userId") == null) ? "" : (String)logInfo.get("userId"));
			pstmt.setString(++idx, (logInfo.get("boardId") == null) ? "" : (String)logInfo.get("boardId"));
   			pstmt.setString(++idx, stnz.nextToken());
			pstmt.setString(++idx, (logInfo.get("actionCd") == null) ? "" : (String)logInfo.get("actionCd"));
			pstmt.setString(++idx, (logInfo.get("fileMask") == null) ? "" : (String)logInfo.get("fileMask"));
			pstmt.executeUpdate();
   		}
	} catch (Exception e) {
			logger.error("BoardDAO.setActionHist()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(pstmt);
		}
		logger.info("END::BoardDAO.setActionHist()");
	}

	/***********************************************************************
	 * void method setUserBoardHist(String mode, String userId, String
	 * boardId, ConnectionContext connCtxt) throws BaseException
	 * 사용자 게시판별 활동내역 기록한다.
	 * <pre>
	 * </pre>
	 *
	 * @return void
	 * @param  mode  String - mode
	 * @param  userId  String - userId
	 * @param  boardId  String - boardId
	 * @param  connCtxt ConnectionContext - connCtxt
	 * @exception  BaseException
	 * @see com.nortedor.enboard.dao.BoardDAO#setUserBoardHist(String
	 * mode, String userId, String boardId, ConnectionContext
	 * connCtxt)
	 ***********************************************************************/
    @Override
    public void setUserBoardHist(String mode, String userId, String boardId, ConnectionContext connCtxt) throws BaseException {
        logger.info("BEGIN::BoardDAO.setUserBoardHist()");
        if (!Enview.getConfiguration().getBoolean("board.action.history")) return;
        if (userId == null) return;

        String insQuery = "INSERT INTO user_board_hist (user_id, board_id, wrt_cnt, reply_cnt, memo_cnt, memo_reply_cnt)";
        String selQuery = "SELECT COUNT(*) FROM user_board_hist WHERE user_id=? AND board_id=?";
        String updQuery = "";

        if ("WRITE".equals(mode)) {
            insQuery += " VALUES (?,?,1,0,0,0)";
            updQuery = "UPDATE user_board_hist SET wrt_cnt=wrt_cnt+1 WHERE user_id=? AND board_id=?";
        } else if ("REPLY".equals(mode)) {
             insQuery += " VALUES (?,?,0,1,0,0)";
             updQuery = "UPDATE user_board_hist SET reply_cnt=reply_cnt+1 WHERE user_id=? AND board_id=?";
        } else if ("MEMO".equals(mode)) {
             insQuery += " VALUES (?,?,0,0,1,0)";
             updQuery = "UPDATE user_board_hist SET memo_cnt=memo_cnt+1 WHERE user_id=? AND board_id=?";
        } else if ("MEMO_REPLY".equals(mode)) {
             insQuery += " VALUES (?,?,0,0,0,1)";
             updQuery = "UPDATE user_board_hist SET memo_reply_cnt=memo_reply_cnt+1 WHERE user_id=? AND board_id=?";
        }

        Connection conn = null;
        PreparedStatement pstmt = null;
		ResultSet rslt = null;

        try {
             conn = connCtxt.getConnection();

             int idx = 0;
             pstmt = conn.prepareStatement(selQuery);
             pstmt.setString(++idx, userId);
             pstmt.setString(++idx, boardId);
             rslt = pstmt.executeQuery();
             rslt.next();
             int cnt = rslt.getInt(1);
             pstmt.close();

            if (cnt == 0) {
                idx = 0;
                logger.info("insQuery=[" + insQuery + "]");
                pstmt = conn.prepareStatement(insQuery);
        	    pstmt.setString(++idx, userId);
	            pstmt.setString(++idx, boardId);
	            pstmt.executeUpdate();
        	    pstmt.close();
            } else {
                idx = 0;
                pstmt = conn.prepareStatement(updQuery);
        	    pstmt.setString(++idx, userId);
	            pstmt.setString(++idx, boardId);
	            pstmt.executeUpdate();
        	    pstmt.close();
            }
         } catch (Exception e) {
             logger.error("BoardDAO.setUserBoardHist()", e);
             throw new BaseException("mm.error.sql.problem");
         } finally {
        	 close(rslt);
        	 close(pstmt);
         }
        logger.info("END::BoardDAO.setUserBoardHist()");
    }


}
