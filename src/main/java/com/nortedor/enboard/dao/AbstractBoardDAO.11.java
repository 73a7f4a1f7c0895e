package com.nortedor.enboard.dao;

import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.AdminMileForm;
import com.nortedor.enboard.form.BltnBestForm;
import com.nortedor.enboard.form.BltnEvalForm;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;
import com.nortedor.enview.components.dao.DAOFactory;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractBoardDAO extends BaseDAO implements BoardDAO {

	private Log logger = LogFactory.getLog(this.getClass());
	
	/**
	 * 사용자별 각 게시판에 대한 활동 정보를 설정함.
	 * @param mode 	활동 유형
	 * @param userId	사용자 ID
	 * @param boardId	게시판 ID
	 * @param connCtxt
	 * @throws BaseException
	 */
	@Override
	public void setUserBoardHist(String mode, String userId, String boardId, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::BoardDAO.setUserBoardHist()");
		
		// When action history is disabled in configuration, nothing is counted.
		if(!Enview.getConfiguration().getBoolean("board.action.history")) {
			return;
		}
		
		// Anonymous callers have no row to count against, so they are skipped.
		if(userId == null) {
			return;
		}
		
		String insQuery = "INSERT INTO user_board_hist (user_id, board_id, wrt_cnt, reply_cnt, memo_cnt, memo_reply_cnt)";
		String selQuery = "SELECT COUNT(*) FROM user_board_hist WHERE user_id=? AND board_id=?";
		
		String updQuery = "";
		
		// 활동 유형
		if("WRITE".equals(mode)) {
			insQuery += " VALUES (?,?,1,0,0,0)";
			updQuery = "UPDATE user_board_hist SET wrt_cnt=wrt_cnt+1 WHERE user_id=? AND board_id=?";
			
		} else if("REPLY".equals(mode)) {
			insQuery += " VALUES (?,?,0,1,0,0)";
			updQuery = "UPDATE user_board_hist SET reply_cnt=reply_cnt+1 WHERE user_id=? AND board_id=?";
			
		} else if("MEMO".equals(mode)) {
			insQuery += " VALUES (?,?,0,0,1,0)";
			updQuery = "UPDATE user_board_hist SET memo_cnt=memo_cnt+1 WHERE user_id=? AND board_id=?";
			
		}else if("MEMO_REPLY".equals(mode)) {
			insQuery += " VALUES (?,?,0,0,0,1)";
			updQuery = "UPDATE user_board_hist SET memo_reply_cnt=memo_reply_cnt+1 WHERE user_id=? AND board_id=?";
			
		}
				
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rslt = null;
		
		try {
			
			conn = connCtxt.getConnection();
			int idx = 0;
			int cnt = 0;
			
			pstmt = conn.prepareStatement(selQuery);
			pstmt.setString(++idx, userId);
			pstmt.setString(++idx, boardId);
			
			rslt = pstmt.executeQuery();
			// COUNT(*) always returns one row, so next() is not checked.
			rslt.next();
			cnt = rslt.getInt(1);
			pstmt.close();
			
			// Read-then-write is not atomic; two concurrent first actions may both see 0 and both
			// insert.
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
	
	/**
	 * 게시물에 대해 추천/비추천/평가를 저장함.<p>
	 * 추천/반대/점수 평가를 저장함.<br>
	 * 사용자 당 한번만 평가할 수 있도록 처리함.<br>
	 * 해당 테이블에 입력할 때 사용되는 필드는 다음과 같음.<br>
	 * [평가유형(E/R), 평가사용자명, 평가IP, 평가일시, 평가점수(추천/반대도 -1/+1 부여)]<p>
	 * 평가자 ID가 있으면 ID 단위로, 없으면 IP 단위로 중복평가 할 수 없음에 유의함.<p>
	 * 정상적으로 실행되면 ACTION_HISTORY를 기록하도록 하고, 익명게시판이면 마일리지가 부여되지 않음.
	 * @param beForm
	 * @param brdVO
	 * @param connCtxt
	 * @throws BaseException
	 */
	@Override
	public void bltnEvalIns(BltnEvalForm beForm, BoardVO brdVO, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::BoardDAO.bltnEvalIns()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();

		try {
			conn = connCtxt.getConnection();

			//평가자 정보가 기 등록되지 않았는지 확인
			sb.append("SELECT COUNT(board_id) FROM ").append(brdVO.getEvalTbl());
			sb.append(" WHERE board_id = ? AND bltn_no = ?");
			// Score evaluations ("E") and up/down votes ("R") are checked separately, so one user
			// may give both to the same post.
			sb.append(" AND eval_type = '").append("MULTI".equals(beForm.getCmd()) ? "E" : "R").append("'");
			
			String evalUserKey;
			// Without a user id, duplicates are judged by IP, so anonymous users behind one
			// address share a single vote.
			if(ValidateUtil.isEmpty(beForm.getEvalUserId())) {
				sb.append(" AND eval_user_ip = ?");
				evalUserKey = beForm.getEvalUserIp();
			} else {
				sb.append(" AND eval_user_id = ?");
				evalUserKey = beForm.getEvalUserId();
			}
			
			pstmt = conn.prepareStatement(sb.toString());
			
			int idx = 0;
			pstmt.setString(++idx, brdVO.getBoardRid());
			pstmt.setString(++idx, beForm.getBltnNo());
			pstmt.setString(++idx, evalUserKey);

			result = pstmt.executeQuery();
			result.next();
			
			// Duplicate evaluation is reported as a BaseException and passed through unchanged by
			// the first catch block.
			if(result.getInt(1) > 0) {
				throw new BaseException("eb.error.already.rcmded");
			}
			pstmt.close();
			
			sb.setLength(0);
			sb.append("INSERT INTO ").append(brdVO.getEvalTbl());
			sb.append("       (board_id, bltn_no, eval_datim, eval_user_id, eval_user_ip, eval_type, eval_pnt)");
			sb.append("VALUES (?,?,?,?,?,?,?)");

			pstmt = conn.prepareStatement(sb.toString());
			
			idx = 0;
			pstmt.setString(++idx, brdVO.getBoardRid());
			pstmt.setString(++idx, beForm.getBltnNo());
			pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));
			pstmt.setString(++idx, beForm.getEvalUserId());
			pstmt.setString(++idx, beForm.getEvalUserIp());
			if("MULTI".equals(beForm.getCmd())) {
				pstmt.setString(++idx, "E");
				// In MULTI mode the score must parse as an int; otherwise the wrapped exception
				// becomes a generic SQL error.
				pstmt.setInt(++idx, Integer.parseInt(beForm.getEvalPnt()));
			} else {
				pstmt.setString(++idx, "R");
				// Any command other than "UP" counts as a down vote with -1.
				pstmt.setInt(++idx, ("UP".equals(beForm.getCmd()) ? 1 : -1));
			}
			
			pstmt.executeUpdate();

			pstmt.close();
			
			// 평가자 마일리지 처리
			MileageDAO mileDAO = (MileageDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");
			
			// Only an explicit "N" grants mileage; a null or other anonymous flag skips it.
			if("N".equals(brdVO.getAnonYn())){		// 비익명게시판일 경우
				//평가자 마일리지 저장
				AdminMileForm amForm = new AdminMileForm();
				amForm.setMileCd("EB" + beForm.getBoardId() + ("MULTI".equals(beForm.getCmd()) ? "EVL" : "RCM"));
				amForm.setLoginInfo(beForm.getLoginInfo());
				mileDAO.saveMileage(amForm, connCtxt);
			}
			// 게시물 활동로그 처리
			if(Enview.getConfiguration().getBoolean("board.action.history")) {
				Map logInfo = new HashMap();
				logInfo.put("actionCd", "MULTI".equals(beForm.getCmd()) ? "24" : "21");
				//익명 동호회인 경우 IP는 로컬 IP Address로...
				if("Y".equals(brdVO.getAnonYn())) {
					logInfo.put("userIp", "127.0.0.1");
				}
				else {
					logInfo.put("userIp", beForm.getEvalUserIp());
				}
				//익명 동호회인 경우 사용자 ID는 항상 Anonym으로...
				if(!SecurityMngr.isLogin(beForm.getLoginInfo()) || "Y".equals(brdVO.getAnonYn())) {
					logInfo.put("userId", "Anonym");
				}
				else {
					logInfo.put("userId",  SecurityMngr.getLoginId(beForm.getLoginInfo()));
				}
				logInfo.put("boardId", beForm.getBoardId());					// String
				logInfo.put("bltnNo", beForm.getBltnNo());					// String
				logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));	// String
				logInfo.put("loginInfo", beForm.getLoginInfo());							// Map
				logInfo.put("connCtxt", connCtxt);							// ConnectionContext
				setActionHist(logInfo);
			}
			
		} catch (BaseException be){
			logger.warn("BoardDAO.bltnEvalIns()");
			throw be;
		} catch (Exception e) {
			logger.error("BoardDAO.bltnEvalIns()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(result);
			close(pstmt);
		}
		logger.info("END::BoardDAO.bltnEvalIns()");
	}
	
	/**
	 * 해당 게시글을 우수글로 등록함.
	 * @param bbForm
	 * @param brdVO
	 * @param connCtxt
	 * @throws BaseException
	 */
	@Override
	public void bltnBestIns(BltnBestForm bbForm, BoardVO brdVO, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::BoardDAO.bltnBestIns()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();

		String bestLevel = bbForm.getBltnBestLevel();
		// The level must be a key in the board's limit map with a numeric value, or this throws
		// before any query runs.
		int bestLimit = Integer.parseInt((String)brdVO.getBestLimitMap().get(bestLevel));

		try {
			conn = connCtxt.getConnection();

			// 게시물의 우수글 등급이 이미 등록되었는지 확인을 위한 조회함.
			sb.setLength(0);
			sb.append("SELECT bltn_best_level FROM ").append(brdVO.getBltnTbl());
			sb.append(" WHERE board_id = ? AND bltn_no = ?");

			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, brdVO.getBoardRid());
			pstmt.setString(2, bbForm.getBltnNo());

			result = pstmt.executeQuery();
			if(result.next()) {
				String alreadySetLevel = result.getString(1);
				// Any stored level other than "0" counts as already set, so a post is given a
				// level at most once.
				if(!"0".equals(alreadySetLevel)) {
					throw new BaseException("eb.error.already.bestSet", new Object[] { alreadySetLevel });
				}
			}
			pstmt.close();

			// 원글인지 답글인지를 조회함.
			sb.setLength(0);
			sb.append("SELECT bltn_gn, bltn_gq, user_id FROM ").append(brdVO.getBltnTbl());
			sb.append(" WHERE board_id = ? AND bltn_no = ?");

			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, brdVO.getBoardRid());
			pstmt.setString(2, bbForm.getBltnNo());

			result = pstmt.executeQuery();
			if(!result.next()) {
				throw new BaseException("eb.error.bltnNo.already.deleted");
			}
			long bltnGn = result.getLong(1);
			int bltnGq = result.getInt(2);
			String bestedId = result.getString(3);

			pstmt.close();

			// Only replies can be marked best; a group's first post has bltn_gq 0 and is rejected.
			if(bltnGq == 0) {
				// 답글이 아닌 본글인 경우.
				throw new BaseException("eb.error.grade.invalid");
			}

			// 그룹번호(GN)를 활용한 본글의 UserID 조회.
			sb.setLength(0);
			sb.append("SELECT user_id, bet_pnt FROM ").append(brdVO.getBltnTbl());
			sb.append(" WHERE board_id = ?");
			sb.append("   AND bltn_gn = ? AND bltn_gq = 0");

			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, brdVO.getBoardRid());
			pstmt.setLong(2, bltnGn);

			result = pstmt.executeQuery();
			// No row with bltn_gq 0 means the first post of the group was removed after this reply
			// was read.
			if(!result.next()) {
				// 해당 그룹번호가 존재하지 않음 -> 답글을 처리하는 사이에 본글삭제가 완료된 케이스.
				throw new BaseException("eb.error.grade.invalid");
			}
			String bestableId = result.getString(1);
			int betPnt = result.getInt(2);
			pstmt.close();

			Map loginInfo = bbForm.getLoginInfo();
			// A null user id always fails; otherwise only an admin or the author of the group's
			// first post may mark a reply.
			if(bbForm.getUserId() == null || (!SecurityMngr.getInst().isAdmin(loginInfo) && !bbForm.getUserId().equals(bestableId))) {
				// 우수글등록자와 본글등록자가 일치하지 않는 경우.
				throw new BaseException("eb.error.grade.invalid");
			}

			// 같은 그룹에서 해당 등급으로 지정된 게시물 수가 제한에 이르렀는지 확인하기 위하여 조회함.
			sb.setLength(0);
			sb.append("SELECT COUNT(*) FROM ").append(brdVO.getBltnTbl());
			sb.append(" WHERE board_id = ?");
			sb.append("   AND bltn_gn = ? AND bltn_best_level = '").append(bestLevel).append("'");

			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, brdVO.getBoardRid());
			pstmt.setLong(2, bltnGn);

			result = pstmt.executeQuery();
			result.next();
			// A negative limit still caps the count by its absolute value; e.g. -2 and 2 both
			// allow two posts per level in a group. The sign only decides whether betting points
			// are paid out below.
			if(result.getInt(1) >= (bestLimit < 0 ? bestLimit * -1 : bestLimit)) {
				throw new BaseException("eb.error.already.bestLimit", new Object[] { bestLevel });
			}
			pstmt.close();

			sb.setLength(0);
			sb.append("UPDATE ").append(brdVO.getBltnTbl());
			sb.append("   SET bltn_best_level = '").append(bestLevel).append("'");
			sb.append(" WHERE board_id = ? AND bltn_no = ?");

			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, brdVO.getBoardRid());
			pstmt.setString(2, bbForm.getBltnNo());

			pstmt.executeUpdate();

			pstmt.close();

			//지정자 마일리지 처리
			MileageDAO mileDAO = (MileageDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");

			AdminMileForm amForm = new AdminMileForm();
			amForm.setMileCd("EB" + bbForm.getBoardId() + "BTI");
			amForm.setLoginInfo(bbForm.getLoginInfo());

			mileDAO.saveMileage(amForm, connCtxt);

			// 베팅 포인트가 있고 등급 제한값이 음수인 경우 우수글 작성자에게 베팅 포인트를 마일리지로 부여함.
			if(bestedId != null && betPnt > 0 && bestLimit < 0) {
				amForm = new AdminMileForm();
				amForm.setMileCd("EB_BEST");
				amForm.setMilePnt(betPnt);
				amForm.setUserId(bestedId);

				mileDAO.saveMileage(amForm, connCtxt);
			}

			if(bestedId != null) {
				// 게시물에 대한 등급을 처리한 경우 그에 상응하는 마일리지를 계산한다.
				amForm = new AdminMileForm();
				amForm.setMileCd("EB" + bbForm.getBoardId() + "BT" + bestLevel);
				amForm.setUserId(bestedId);

				mileDAO.saveMileage(amForm, connCtxt);
			}

			// 게시물 활동로그 처리
			if(Enview.getConfiguration().getBoolean("board.action.history")) {
				Map logInfo = new HashMap();
				logInfo.put("actionCd", "41");
				//익명 동호회인 경우 IP는 로컬 IP Address로...
				if("Y".equals(brdVO.getAnonYn())) {
					logInfo.put("userIp", "127.0.0.1");
				}
				else {
					logInfo.put("userIp", bbForm.getUserIp());
				}
				//익명 동호회인 경우 사용자 ID는 항상 Anonym으로...
				if(!SecurityMngr.isLogin(bbForm.getLoginInfo()) || "Y".equals(brdVO.getAnonYn())) {
					logInfo.put("userId", "Anonym");
				}
				else {
					logInfo.put("userId",  SecurityMngr.getLoginId(bbForm.getLoginInfo()));
				}
				logInfo.put("boardId", bbForm.getBoardId());					// String
				logInfo.put("bltnNo", bbForm.getBltnNo());					// String
				logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));	// String
				logInfo.put("loginInfo", bbForm.getLoginInfo());							// Map
				logInfo.put("connCtxt", connCtxt);							// ConnectionContext
				setActionHist(logInfo);
			}

		} catch (BaseException be){
			logger.warn("BoardDAO.bltnBestIns()");
			throw be;
		} catch (Exception e) {
			logger.error("BoardDAO.bltnBestIns()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(result);
			close(pstmt);
		}
		logger.info("END::BoardDAO.bltnBestIns()");
	}

	/* (non-Javadoc)
	 * @see com.nortedor.enboard.dao.BoardDAO#isChkNoticeLimit(com.nortedor.enboard.vo.BoardVO, com.nortedor.enview.components.dao.ConnectionContext)
	 */
	@Override
	public boolean isChkNoticeLimit(BoardVO brdVO, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::BoardDao.isChkNoticeLimit()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();

		int curBoardNoticeCnt = 0;

		try {
			int noticeMaxCnt = Enview.getConfiguration().getInt("board.notice.max", 0);

			//-- 전체 Notice 게시 최대값 조회
			if (noticeMaxCnt > 0) {
				conn = connCtxt.getConnection();

				sb.append(" SELECT count(*) ");
				sb.append(" FROM "+brdVO.getBltnTbl()+" ");
				sb.append(" WHERE board_id = ? ");
				// Notice posts are identified by group numbers of 9000000000 and above.
				sb.append("   AND bltn_gn >= 9000000000");
				sb.append("   AND del_flag != 'Y' ");

				pstmt = conn.prepareStatement(sb.toString());
				// This binds getBoardId, while the other queries in this class bind getBoardRid.
				pstmt.setString(1, brdVO.getBoardId());

				result = pstmt.executeQuery();
				if (result.next()) {
					curBoardNoticeCnt = result.getInt(1);
				}

				// Returning false means the board already holds the maximum number of undeleted
				// notices.
				if (curBoardNoticeCnt >= noticeMaxCnt) {		// 전체 Notice 게시물 중 지정된 수 이상의 게시물이 존재하면 해당에러 처리.
					return false;
				}
			}
		} catch (SQLException e) {
			logger.error("BoardDAO.isChkNoticeLimit()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(result);
			close(pstmt);
		}
		logger.info("END::BoardDAO.isChkNoticeLimit()");
		return true;
	}
}
