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

public abstract class AbstractBoardDAO2 extends BaseDAO implements BoardDAO {

	/** 로깅을 위한 객체 */
	private Log logger = LogFactory.getLog(this.getClass());


	/**
	 * Records one evaluation (MULTI, type E) or recommendation (type R) per post and user, awards
	 * mileage and logs the action, all on the caller's connection.
	 */
	public void bltnEvalIns(BltnEvalForm beForm, BoardVO brdVO, ConnectionContext connCtxt) throws BaseException {

		logger.info("BEGIN::BoardDAO.bltnEvalIns()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		int idx = 0;

		try {

			conn = connCtxt.getConnection();

			sb.append("SELECT COUNT(board_id) FROM " + brdVO.getEvalTbl());
			sb.append(" WHERE board_id = '" + brdVO.getBoardRid() + "' AND bltn_no = ?");
			sb.append(" AND eval_type = '" + ("MULTI".equals(beForm.getCmd()) ? "E" : "R") + "'");
			if (ValidateUtil.isEmpty(beForm.getEvalUserId()))
				sb.append(" AND eval_user_ip = ?");
			else
				sb.append(" AND eval_user_id = ?");

			pstmt = conn.prepareStatement(sb.toString());

			pstmt.setString(++idx, beForm.getBltnNo()); // 게시물번호
			// The bound value must match the column chosen above: the IP when no user id is given,
			// otherwise the user id.
			pstmt.setString(++idx, ValidateUtil.isEmpty(beForm.getEvalUserId()) ? beForm.getEvalUserIp() : beForm.getEvalUserId());

			result = pstmt.executeQuery();
			// COUNT always returns exactly one row, so next() is not checked.
			result.next();
			// The duplicate check is per post, per user (or per IP) and per type, so the same user
			// may both recommend and evaluate one post once each.
			if (result.getInt(1) > 0) // 회원은 아이디, 비회원은 아이피
				throw new BaseException("eb.error.already.rcmded"); // 이미 추천(평가)하셨습니다.
			pstmt.close();

			sb.setLength(0);
			sb.append("INSERT INTO " + brdVO.getEvalTbl());
			sb.append("       (board_id, bltn_no, eval_datim, eval_user_id, eval_user_ip, eval_type, eval_pnt)");
			sb.append("VALUES (?,?,?,?,?,?,?)");

			pstmt = conn.prepareStatement(sb.toString());

			idx = 0;
			pstmt.setString(++idx, brdVO.getBoardRid()); // 게시판아이디
			pstmt.setString(++idx, beForm.getBltnNo());  // 게시물번호
			pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis())); // 평가(추천)날짜
			pstmt.setString(++idx, beForm.getEvalUserId()); // 평가(추천)자ID
			pstmt.setString(++idx, beForm.getEvalUserIp()); // 평가(추천)자IP
			if ("MULTI".equals(beForm.getCmd())) {
				pstmt.setString(++idx, "E"); // 평가 타입
				// MULTI requires evalPnt to be a whole number; anything else throws
				// NumberFormatException, which surfaces as the generic SQL error.
				pstmt.setInt(++idx, Integer.parseInt(beForm.getEvalPnt())); // 평가점수
			} else {
				pstmt.setString(++idx, "R"); // 추천 타입
				// Any command other than MULTI or UP counts as a down vote with -1.
				pstmt.setInt(++idx, "UP".equals(beForm.getCmd()) ? 1 : -1); // 추천 점수
			}

			pstmt.executeUpdate();
			pstmt.close();

			// The evaluator earns mileage only on boards whose anonYn is exactly "N"; any other
			// value skips it.
			MileageDAO mileDAO = (MileageDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");
			// 익명 게시판이 아닌 경우에만 마일리지 적립
			if ("N".equals(brdVO.getAnonYn())) {
				AdminMileForm amForm = new AdminMileForm();
				amForm.setMileCd("EB" + beForm.getBoardId() + ("MULTI".equals(beForm.getCmd()) ? "EVL" : "RCM"));
				amForm.setLoginInfo(beForm.getLoginInfo());
				mileDAO.saveMileage(amForm, connCtxt);
			}

			// 게시판 활동 기록
			if (Enview.getConfiguration().getBoolean("board.action.history")) {

				Map logInfo = new HashMap();

				logInfo.put("actionCd", "MULTI".equals(beForm.getCmd()) ? "24" : "21");

				// Anonymous boards, or users who are not logged in, are logged under a fixed
				// placeholder id and loopback IP so the real actor is not recorded.
				if (SecurityMngr.isLogin(beForm.getLoginInfo()) && !"Y".equals(brdVO.getAnonYn())) {
					logInfo.put("userId", SecurityMngr.getLoginId(beForm.getLoginInfo()));
					logInfo.put("userIp", beForm.getEvalUserIp());
				} else {
					logInfo.put("userId", "Anonym");
					logInfo.put("userIp", "127.0.0.1");
				}

				logInfo.put("boardId", beForm.getBoardId());
				logInfo.put("bltnNo",  beForm.getBltnNo());
				logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
				logInfo.put("loginInfo", beForm.getLoginInfo());
				logInfo.put("connCtxt", connCtxt);

				setActionHist(logInfo);
			}
		} catch (BaseException be) {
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
	 * Marks a post with a best level after checking that it has none yet, is not a group's
	 * original (gq 0), and that the caller is an admin or the original's author, then awards
	 * mileage.
	 */
	public void bltnBestIns(BltnBestForm bbForm, BoardVO brdVO, ConnectionContext connCtxt) throws BaseException {

		logger.info("BEGIN::BoardDAO.bltnBestIns()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		String bltnNo = null;
		String bestLevel = bbForm.getBltnBestLevel();
		// The limit for the requested level is read before the try block, so a missing map entry
		// or a non-numeric value fails here and escapes the catch that turns errors into
		// "mm.error.sql.problem".
		int bestLimit = Integer.parseInt((String)brdVO.getBestLimitMap().get(bestLevel));

		try {
			conn = connCtxt.getConnection();

			bltnNo = bbForm.getBltnNo();

			sb.setLength(0);
			sb.append("SELECT bltn_best_level FROM " + brdVO.getBltnTbl());
			sb.append(" WHERE board_id = '" + brdVO.getBoardRid() + "' AND bltn_no = ?");
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, bltnNo);
			result = pstmt.executeQuery();
			if (result.next()) {
				String alreadySetLevel = result.getString(1);
				// Level "0" means not yet best; any other stored value blocks a second assignment.
				if (!"0".equals(alreadySetLevel)) throw new BaseException("eb.error.already.bestSet", new Object[]{alreadySetLevel}); // 이미 베스트(상태) 등록이 되어 있는 컨텐츠입니다.
			}
			pstmt.close();

			// 게시물의 그룹No. 와 등급를  가져온다.
			sb.setLength(0);
			sb.append("SELECT bltn_gn, bltn_gq, user_id FROM " + brdVO.getBltnTbl());
			sb.append(" WHERE board_id = '" + brdVO.getBoardRid() + "' AND bltn_no = ?");
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, bltnNo);
			result = pstmt.executeQuery();
			if (!result.next()) {
				throw new BaseException("eb.error.bltnNo.already.deleted"); // 삭제된 게시물 번호입니다
			}
			long bltnGn = result.getLong(1);
			int bltnGq = result.getInt(2);
			String bestedId = result.getString(3);
			pstmt.close();
			// Only posts with gq other than 0 are eligible, so the original post itself can never
			// be marked best.
			if(bltnGq == 0) {
				throw new BaseException("eb.error.grade.invalid"); // 코멘트는 베스트로 지정할 수 없습니다.
			}

			// 게시물의 그룹No. 를  가진 게시물의 등급 0번 게시물의 User Id, bet_pnt 를 갖고 온다.
			sb.setLength(0);
			sb.append("SELECT user_id, bet_pnt FROM " + brdVO.getBltnTbl());
			sb.append(" WHERE board_id = '" + brdVO.getBoardRid() + "'");
			sb.append("   AND bltn_gn = ? AND bltn_gq = 0");
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setLong(1, bltnGn);
			result = pstmt.executeQuery();
			if (!result.next()) {
				throw new BaseException("eb.error.grade.invalid"); // 원글이 없는 게시물 그룹에서는 베스트로 등록할 수 없다.
			}
			String bestableId = result.getString(1); // 베스트 가능자 ID
			int betPnt = result.getInt(2); // 베스트 포인트
			pstmt.close();

			Map loginInfo = bbForm.getLoginInfo(); // 세션 및 요청에서의 사용자 검색 정보 맵
			// A missing user id is rejected even for admins.
			if (bbForm.getUserId() == null || (!SecurityMngr.getInst().isAdmin(loginInfo) && !bbForm.getUserId().equals(bestableId))) {
				throw new BaseException("eb.error.grade.invalid"); // 관리자나 원글 작성자가 아닌데 베스트등급으로 처리 요청됨
			}
			sb.setLength(0);
			sb.append("SELECT COUNT(*) FROM " + brdVO.getBltnTbl());
			sb.append(" WHERE board_id = '" + brdVO.getBoardRid() + "'");
			sb.append("   AND bltn_gn = ? AND bltn_best_level = ?");
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setLong(1, bltnGn);
			pstmt.setString(2, bestLevel);
			result = pstmt.executeQuery();
			result.next();

			// A negative best limit still caps the count by its absolute value; the sign only
			// switches on the bet_pnt payout below. Example: -3 and 3 both allow three posts per
			// level in a group.
			if(result.getInt(1) >= (bestLimit < 0 ? bestLimit * -1 : bestLimit))
				throw new BaseException("eb.error.already.bestLimit", new Object[]{bestLevel});

			pstmt.close();

			sb.setLength(0);
			sb.append("UPDATE " + brdVO.getBltnTbl());
			sb.append("   SET bltn_best_level = ?");
			sb.append(" WHERE board_id = '" + brdVO.getBoardRid() + "' AND bltn_no = ?");
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, bestLevel);
			pstmt.setString(2, bltnNo);
			pstmt.executeUpdate();
			pstmt.close();

			MileageDAO mileDAO = (MileageDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");
			AdminMileForm amForm = new AdminMileForm();
			amForm.setMileCd("EB" + bbForm.getBoardId() +"BTI");
			amForm.setLoginInfo(bbForm.getLoginInfo());
			// The requester earns mileage for marking best before the marked post's author is
			// paid.
			mileDAO.saveMileage(amForm, connCtxt);

			// 베스트 제한값이 음수로 설정된 경우 베스트로 선정된 글의 작성자에게 원글의 bet_pnt 만큼 적립
			if (bestedId != null && betPnt > 0 && bestLimit < 0) {
				amForm = new AdminMileForm();
				amForm.setMileCd("EB_BEST");
				amForm.setMilePnt(betPnt);
				amForm.setUserId(bestedId);
				mileDAO.saveMileage(amForm, connCtxt);
			}

			if(bestedId != null) {
				amForm = new AdminMileForm();
				amForm.setMileCd("EB" + bbForm.getBoardId() +"BT" + bestLevel); // 등록된 bestlevel에 의해 적립할 포인트
				amForm.setUserId(bestedId);       // 베스트 등록 사용자에게 적립.
				mileDAO.saveMileage(amForm, connCtxt);
			}

			// 게시판 활동 기록
			if (Enview.getConfiguration().getBoolean("board.action.history")) {

				Map logInfo = new HashMap();

				logInfo.put("actionCd", "41");
				logInfo.put("userIp", bbForm.getUserIp());

				if (SecurityMngr.isLogin(bbForm.getLoginInfo()) && !"Y".equals(brdVO.getAnonYn())) {
					logInfo.put("userId", SecurityMngr.getLoginId(bbForm.getLoginInfo()));
					logInfo.put("userIp", bbForm.getUserIp());
				} else {
					logInfo.put("userId", "Anonym");
					logInfo.put("userIp", "127.0.0.1");
				}

				logInfo.put("boardId", bbForm.getBoardId());
				logInfo.put("bltnNo", bltnNo);
				logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
				logInfo.put("loginInfo", bbForm.getLoginInfo());
				logInfo.put("connCtxt", connCtxt);

				setActionHist(logInfo);
			}
		} catch (BaseException be) {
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

	/**
	 * Returns false only when a positive board.notice.max is configured and this board already has
	 * at least that many undeleted notices; otherwise true.
	 */
	public boolean isChkNoticeLimit(BoardVO brdVO, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::BoardDao.isChkNoticeLimit()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		int curBoardNoticeCnt = 0;

		try {
			// board.notice.max 값이 설정되어 있지 않은 경우 건수 제한을 체크하지 않는다.
			int noticeMaxCnt = Enview.getConfiguration().getInt("board.notice.max", 0);
			if (noticeMaxCnt > 0) {

				conn = connCtxt.getConnection();

				sb.append(" SELECT count(*) ");
				sb.append(" FROM " + brdVO.getBltnTbl() + " ");
				sb.append(" WHERE board_id = ? ");
				// Notices are told apart by a group number at or above this threshold.
				sb.append("   AND bltn_gn >= 9000000000");
				sb.append("   AND del_flag != 'Y' ");

				pstmt = conn.prepareStatement(sb.toString());
				pstmt.setString(1, brdVO.getBoardId());

				result = pstmt.executeQuery();
				if(result.next()) {
					curBoardNoticeCnt = result.getInt(1);
				}

				// 공지글 등록 건수가 Limit 이상이면 더 등록할 수 없다.
				if(curBoardNoticeCnt >= noticeMaxCnt) return false;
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
