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

@SuppressWarnings("unchecked")
public abstract class AbstractBoardDAO2 extends BaseDAO implements BoardDAO {

	private Log logger = LogFactory.getLog(this.getClass());

	/**
	 * <p>
	 * 게시글의 삭제 플래그 설정
	 * </p>
	 */
	@Override
	public void markBltnDelFlag(BoardVO brdVO, String bltnNo, String delFlag, ConnectionContext connCtxt) throws BaseException {
		PreparedStatement pstmt = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("UPDATE " + brdVO.getBltnTbl() + " SET del_flag=?");
			sb.append(" WHERE board_id=? AND bltn_no=?");
			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
			pstmt.setString(1, delFlag);
			pstmt.setString(2, brdVO.getBoardRid());
			pstmt.setString(3, bltnNo);
			pstmt.executeUpdate();
		} catch (Exception e) {
			logger.error("BoardDAO.markBltnDelFlag()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(pstmt);
		}
	}

	/**
	 * <p>
	 * 상위 글의 답글 수를 1 감소.
	 * </p>
	 */
	@Override
	public void reduceReplyCnt(BoardVO brdVO, long bltnGn, int bltnGq, int bltnLev, ConnectionContext connCtxt) throws BaseException {
		PreparedStatement pstmt = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("UPDATE " + brdVO.getBltnTbl() + " SET bltn_reply_cnt = bltn_reply_cnt - 1");
			sb.append(" WHERE board_id=? AND bltn_gn=?");
			// Targets only the nearest ancestor: the first row in the same group (bltn_gn) after
			// this post's position whose level is one less. That is the smallest bltn_gq greater
			// than bltnGq at level bltnLev - 1. If no such row exists, the subquery yields NULL
			// and no row is updated.
			sb.append(" AND bltn_gq=(SELECT min(bltn_gq) FROM " + brdVO.getBltnTbl()
					+ " WHERE board_id=? AND bltn_gn=? AND bltn_gq>? AND bltn_lev=?)");
			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());

			// Parameter order must follow the placeholders: board and group for the outer WHERE,
			// then board, group, position and parent level for the subquery.
			int idx = 0;

			idx++;
			pstmt.setString(idx, brdVO.getBoardRid());

			idx++;
			pstmt.setLong(idx, bltnGn);

			idx++;
			pstmt.setString(idx, brdVO.getBoardRid());

			idx++;
			pstmt.setLong(idx, bltnGn);

			idx++;
			pstmt.setInt(idx, bltnGq);

			idx++;
			// The parent sits one level above the reply being removed.
			pstmt.setInt(idx, (bltnLev - 1));

			pstmt.executeUpdate();
			pstmt.close();
		} catch (Exception e) {
			logger.error("BoardDAO.getChildMemoCnt()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(pstmt);
		}

	}

	/**
	 * 게시판별 권한 설정을 위해서 사용자 검색
	 */
	@Override
	public List getNotAuthUserList(BoardSttForm bsForm, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::SecurityDAO.getNotAuthUserList()");
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		List userList = new ArrayList();
		int idx = 0;
		int srnum = 0;
		int ernum = 0;

		if (bsForm.getPageNo() == 0)
			bsForm.setPageNo(1);

		if (bsForm.getPageSize() == 0)
			bsForm.setPageSize(10);

		// Row window for the requested page, 1-based and inclusive. Example: pageNo 3, pageSize 10
		// gives srnum 21 and ernum 30. A page number of 0 has already been changed to 1 above, so
		// page 1 always starts at row 1.
		srnum = bsForm.getPageNo() == 1 ? 1 : bsForm.getPageNo() * bsForm.getPageSize() - bsForm.getPageSize() + 1;
		ernum = srnum + bsForm.getPageSize() - 1;

		boolean isModify = !ValidateUtil.isEmpty(bsForm.getBoardId());

		try {
			conn = connCtxt.getConnection();
			// -- 사용자 수.
			sb.append("SELECT COUNT(b.principal_id)");
			sb.append(" FROM (security_principal b JOIN userpass u ON b.short_path=u.user_id)");
			// A domain id of -1 means no domain filter. In that case the domain_principal join and
			// its bound parameter are both left out.
			if (bsForm.getDomainId() != -1)
				sb.append(" JOIN domain_principal c ON c.principal_id=b.principal_id");
			sb.append(" WHERE b.principal_type='U'");

			// ID 검색
			if (!ValidateUtil.isEmpty(bsForm.getSrchUserId()))
				sb.append(" AND b.short_path LIKE ?");
			// 이름 검색
			if (!ValidateUtil.isEmpty(bsForm.getSrchNmKor()))
				sb.append(" AND u.nm_kor LIKE ?");
			// When a board id is given, users who already hold a bltn_auth row for that board and
			// bulletin are excluded.
			if (isModify)
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM bltn_auth a WHERE a.board_id=? AND a.bltn_no=? AND a.prin_id=b.principal_id)");

			if (bsForm.getDomainId() != -1)
				sb.append(" AND c.domain_id=?");

			// Placeholders are appended conditionally, so the bind order below must mirror the
			// append order exactly: user id, name, board/bulletin pair, then domain. Reordering
			// either block breaks binding.
			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			if (!ValidateUtil.isEmpty(bsForm.getSrchUserId())) {
				idx++;
				pstmt.setString(idx, "%" + bsForm.getSrchUserId() + "%");
			}
			if (!ValidateUtil.isEmpty(bsForm.getSrchNmKor())) {
				idx++;
				pstmt.setString(idx, "%" + bsForm.getSrchNmKor() + "%");
			}
			if (isModify) {
				idx++;
				pstmt.setString(idx, bsForm.getBoardId());

				idx++;
				pstmt.setString(idx, bsForm.getBltnNo());
			}

			if (bsForm.getDomainId() != -1) {
				idx++;
				pstmt.setLong(idx, bsForm.getDomainId());
			}

			result = pstmt.executeQuery();
			if (result.next()) {
				bsForm.setTotalSize(result.getInt(1));
			}
			// Total pages is a ceiling division. Example: 25 users at page size 10 gives remainder
			// 5, so 3 pages. Zero users gives 0 pages.
			int remain = bsForm.getTotalSize() % bsForm.getPageSize();
			bsForm.setTotalPage((remain == 0) ? (bsForm.getTotalSize() / bsForm.getPageSize()) : (bsForm.getTotalSize() / bsForm.getPageSize()) + 1);

			result.close();
			pstmt.close();

			// --- 사용자 리스트 찾기.
			sb.setLength(0);
			// ROWNUM is assigned inside the inner query, and the window is applied in the outer
			// query. Filtering ROWNUM with BETWEEN directly would return nothing for pages after
			// the first.
			sb.append("SELECT r1.* FROM (");
			sb.append(" SELECT ROWNUM rnum, b.principal_id, b.short_path, u.nm_kor");
			sb.append(" FROM (security_principal b JOIN userpass u ON b.short_path=u.user_id)");
			if (bsForm.getDomainId() != -1)
				sb.append(" JOIN domain_principal c ON c.principal_id=b.principal_id");
			sb.append(" WHERE b.principal_type='U'");

			// ID 검색
			if (!ValidateUtil.isEmpty(bsForm.getSrchUserId()))
				sb.append(" AND b.short_path LIKE ?");
			// 이름 검색
			if (!ValidateUtil.isEmpty(bsForm.getSrchNmKor()))
				sb.append(" AND u.nm_kor LIKE ?");

			if (isModify)
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM bltn_auth a WHERE a.board_id=? AND a.bltn_no=? AND a.prin_id=b.principal_id)");

			if (bsForm.getDomainId() != -1)
				sb.append(" AND c.domain_id=?");

			sb.append(" ORDER BY b.short_path");

			// srnum and ernum are ints computed here, not user text, so they are concatenated into
			// the SQL rather than bound.
			sb.append(" ) r1 WHERE rnum BETWEEN " + srnum + " AND " + ernum);
			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;

			if (!ValidateUtil.isEmpty(bsForm.getSrchUserId())) {
				idx++;
				pstmt.setString(idx, "%" + bsForm.getSrchUserId() + "%");
			}
			if (!ValidateUtil.isEmpty(bsForm.getSrchNmKor())) {
				idx++;
				pstmt.setString(idx, "%" + bsForm.getSrchNmKor() + "%");
			}
			if (isModify) {
				idx++;
				pstmt.setString(idx, bsForm.getBoardId());

				idx++;
				pstmt.setString(idx, bsForm.getBltnNo());
			}
			if (bsForm.getDomainId() != -1) {
				idx++;
				pstmt.setLong(idx, bsForm.getDomainId());
			}

			result = pstmt.executeQuery();
			while (result.next()) {
				CodebaseVO cdVO = new CodebaseVO();
				// Column 1 is rnum and is skipped. Columns 2 to 4 are principal_id, short_path and
				// nm_kor, mapped to code id, code and code name.
				idx = 1;
				idx++;
				cdVO.setCodeId(result.getString(idx));
				idx++;
				cdVO.setCode(result.getString(idx));
				idx++;
				cdVO.setCodeName(result.getString(idx));
				userList.add(cdVO);
			}

		} catch (Exception e) {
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
	 * <p>
	 * 가상 게시판 리스트 리턴
	 * </p>
	 */
	@Override
	public List getVirtualBoardList(String boardId, ConnectionContext connCtxt) throws BaseException {
		if (logger.isInfoEnabled())
			logger.info("BEGIN::BoardDAO.getVirtualBoardList()");
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rslt = null;
		ArrayList boardList = new ArrayList();
		try {
			conn = connCtxt.getConnection();
			// Returns every board whose board_rid is the given id, meaning the boards that share
			// this one's real bulletin storage.
			pstmt = conn.prepareStatement("SELECT board_id FROM board WHERE board_rid=?");
			pstmt.setString(1, boardId);
			rslt = pstmt.executeQuery();
			while (rslt.next()) {
				boardList.add(rslt.getString(1));
			}
		} catch (Exception e) {
			logger.error("BoardDAO.getVirtualBoardList()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(rslt);
			close(pstmt);
		}
		if (logger.isInfoEnabled())
			logger.info("END::BoardDAO.getVirtualBoardList()");
		return boardList;
	}

	/**
	 * <p>
	 * 투표 결과 등록 (1명 마다)
	 * </p>
	 */
	@Override
	public void bltnPollRsltIns(BltnPollForm bpForm, BoardVO brdVO, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::BoardDAO.bltnPollRsltIns()");
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		try {
			conn = connCtxt.getConnection();
			// 이미 투표했는지 체크 함.
			sb.append("SELECT COUNT(*) FROM bltn_poll_rslt");
			sb.append(" WHERE board_id = ?");
			sb.append(" AND bltn_no = ?");
			// Anonymous voters, with no user id, are checked for duplicates by IP address.
			// Logged-in voters are checked by user id. The same rule picks the bound value below.
			if (ValidateUtil.isEmpty(bpForm.getUserId())) {
				sb.append(" AND user_ip = ?");
			} else {
				sb.append(" AND user_id = ?");
			}
			pstmt = conn.prepareStatement(sb.toString());

			int idx = 0;
			idx++;
			pstmt.setString(idx, brdVO.getBoardRid());
			idx++;
			pstmt.setString(idx, bpForm.getBltnNo());
			idx++;
			if (ValidateUtil.isEmpty(bpForm.getUserId())) {
				pstmt.setString(idx, bpForm.getUserIp());
			} else {
				pstmt.setString(idx, bpForm.getUserId());
			}
			result = pstmt.executeQuery();
			// COUNT(*) always returns one row, so next() is not checked.
			result.next();
			if (result.getInt(1) > 0) {
				// Thrown inside the try block but rethrown unchanged by the BaseException catch,
				// so the caller sees the already-polled error rather than a generic SQL error.
				throw new BaseException("eb.error.already.polled");
			}
			pstmt.close();

			// 투표하는 곳...
			sb.setLength(0);
			sb.append("INSERT INTO bltn_poll_rslt");
			sb.append("       (board_id, bltn_no, poll_seq, poll_datim, user_id, user_ip)");
			sb.append("VALUES (?,?,?,?,?,?)");

			pstmt = conn.prepareStatement(sb.toString());

			idx = 0;

			idx++;
			pstmt.setString(idx, brdVO.getBoardRid());

			idx++;
			pstmt.setString(idx, bpForm.getBltnNo());

			idx++;
			pstmt.setInt(idx, bpForm.getPollSeq());

			idx++;
			pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));

			idx++;
			pstmt.setString(idx, bpForm.getUserId());
			idx++;
			pstmt.setString(idx, bpForm.getUserIp());

			pstmt.executeUpdate();
			pstmt.close();

			// Mileage is only awarded on boards with anonymity set to "N".
			if ("N".equals(brdVO.getAnonYn())) {
				MileageDAO mileDAO = (MileageDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");
				AdminMileForm amForm = new AdminMileForm();
				amForm.setMileCd("EB" + bpForm.getBoardId() + "POL");
				amForm.setLoginInfo(bpForm.getLoginInfo());
				mileDAO.saveMileage(amForm, connCtxt);
			}

			if (Enview.getConfiguration().getBoolean("board.action.history")) {
				// ----------------------------------------------------------------
				// action history
				// ----------------------------------------------------------------
				Map logInfo = new HashMap();
				logInfo.put("actionCd", "31");
				logInfo.put("userIp", bpForm.getUserIp());

				// For anonymous boards or users who are not logged in, the history records a fixed
				// placeholder identity and loopback IP instead of the real user.
				if (SecurityMngr.isLogin(bpForm.getLoginInfo()) && !"Y".equals(brdVO.getAnonYn())) {
					logInfo.put("userId", SecurityMngr.getLoginId(bpForm.getLoginInfo()));
					logInfo.put("userIp", bpForm.getUserIp());
				} else {
					logInfo.put("userId", "Anonym");
					logInfo.put("userIp", "127.0.0.1");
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
		} catch (Exception e) {
			logger.error("BoardDAO.bltnPollRsltIns()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(result);
			close(pstmt);
		}
		logger.info("END::BoardDAO.bltnPollRsltIns()");
	}

	/**
	 * <p>
	 * 투표 대상 인원 구하기
	 * </p>
	 */
	@Override
	public int getPollTrgtCnt(String boardId, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::BoardDAO.getPollTrgtCnt()");
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rslt = null;
		String grade = null;
		int trgtCnt = 0;
		StringBuffer sb = new StringBuffer();
		try {
			conn = connCtxt.getConnection();
			// 게시판 ID으로 관리자 권한 체크 A, B, C, D
			sb.append("SELECT SUBSTR(short_path,LENGTH(short_path)) FROM security_principal WHERE principal_id=");
			sb.append(" ( SELECT principal_id FROM security_permission");
			sb.append(" WHERE res_type=5 AND res_url=? AND action_mask=63 )");
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, boardId);
			rslt = pstmt.executeQuery();
			if (rslt.next()) {
				grade = rslt.getString(1);
			}
			close(rslt);
			close(pstmt);

			// C 권한은 무시.
			if ("A".equals(grade)) {
				trgtCnt = 0;
			} else if ("B".equals(grade)) {
				sb.setLength(0);
				sb.append(" SELECT COUNT(a.principal_id) ");
				sb.append(" FROM security_principal  a ");
				sb.append(" JOIN domain_principal b ON a.principal_id = b.principal_id ");
				sb.append(" WHERE a.principal_type='U' AND a.is_enabled=1 ");
				sb.append(" AND b.domain_id=?");
				pstmt = conn.prepareStatement(sb.toString());
				// Counts enabled users in the current user's domain, not the board's domain. The
				// domain id string must parse as an int, or the call fails with the generic SQL
				// error.
				pstmt.setInt(1, Integer.parseInt(Enview.getUserDomain().getDomainId()));
				rslt = pstmt.executeQuery();
				if (rslt.next()) {
					trgtCnt = rslt.getInt(1);
				}
			} else if ("D".equals(grade)) {
				// roleInStr is spliced into the IN lists as raw SQL text. Both occurrences use the
				// same string, and an empty value would make the SQL invalid.
				String roleInStr = getRoleInStr(boardId, connCtxt);

				sb.setLength(0);
				// UNION removes duplicates, so a user reached through grade, group and role paths
				// is counted once.
				sb.append("SELECT COUNT(user_id) FROM ( ");
				sb.append("SELECT user_id FROM security_grade_user WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?)");
				sb.append(" UNION ");
				sb.append("SELECT user_id FROM security_user_group");
				sb.append(" WHERE group_id IN ( SELECT group_id FROM security_grade_group");
				sb.append(" WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?)");
				sb.append(" )");
				sb.append(" OR group_id IN (SELECT group_id FROM security_group_role WHERE role_id IN (" + roleInStr + ")");
				sb.append(" UNION ");
				sb.append("SELECT user_id FROM security_user_role");
				sb.append(" WHERE role_id IN (" + roleInStr + ") ");
				sb.append(")) a");

				pstmt = conn.prepareStatement(sb.toString());
				// Both grade subqueries look up the same "/PT<boardId>/D" grade principal.
				pstmt.setString(1, "/PT" + boardId + "/D");
				pstmt.setString(2, "/PT" + boardId + "/D");
				rslt = pstmt.executeQuery();
				if (rslt.next()) {
					trgtCnt += rslt.getInt(1);
				}
			}

		} catch (Exception e) {
			logger.error("BoardDAO.getPollTrgtCnt()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(rslt);
			close(pstmt);
		}
		logger.info("END::BoardDAO.getPollTrgtCnt()");
		return trgtCnt;
	}

	/**
	 * <p>
	 * 통계 보여주는 ... 총계 : 글의 개수
	 * </p>
	 */
	@Override
	public int getPollTotalResultCtl(String boardId, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::BoardDAO.getPollTotalResultCtl()");
		PreparedStatement pstmt = null;
		ResultSet result = null;
		int totalRecs = 0;
		try {
			StringBuffer sb = new StringBuffer();
			// Counts all rows in the bulletin table for this board. It does not read poll results.
			sb.append("SELECT COUNT(*) FROM bulletin");
			sb.append(" WHERE board_id=? ");

			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
			pstmt.setString(1, boardId);

			result = pstmt.executeQuery();
			if (result.next()) {
				totalRecs = result.getInt(1);
			}
		} catch (Exception e) {
			logger.error("BoardDAO.getPollTotalResultCtl()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(pstmt);
			close(result);
		}
		logger.info("END::BoardDAO.getPollTotalResultCtl()");
		return totalRecs;
	}

}
