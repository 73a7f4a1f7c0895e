package com.nortedor.enboard.dao.spi;
import com.nortedor.enboard.dao.AbstractBoardDAO2;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.BltnPollForm;
import com.nortedor.enboard.form.BoardSttForm;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BltnPollVO;
import com.nortedor.enboard.vo.BulletinVO;
import com.nortedor.enboard.vo.CodebaseVO;
import com.nortedor.enview.components.dao.ConnectionContext;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BoardMssql extends AbstractBoardDAO2 {
	private Log logger = LogFactory.getLog(this.getClass());

	/**
	 * 권한이 부여되지 않은 사용자 목록을 반환한다.
	 * @param bsForm 게시판 정보
	 * @return 사용자 목록
	 * @throws BaseException 조회 오류
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getNotAuthUserList(BoardSttForm bsForm, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::SecurityDAO.getNotAuthUserList()");
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		List userList = new ArrayList();
		int idx = 0;
		// 시작 레코드번호 and 끝 레코드번호
		int srnum = 0, ernum = 0;

		if (bsForm.getPageNo() == 0) {
			bsForm.setPageNo(1);
		}
		if (bsForm.getPageSize() == 0) {
			bsForm.setPageSize(10);
		}
		// 시작 레코드번호를 구한다.
		srnum = (bsForm.getPageNo() == 1) ? 1 : (bsForm.getPageNo() * bsForm
				.getPageSize() - bsForm.getPageSize()) + 1;
		// 종료 레코드번호를 구한다.
		ernum = srnum + bsForm.getPageSize() - 1;

		// A nonempty boardId switches on the NOT EXISTS filter. That filter excludes users who
		// already hold a bltn_auth row for this board and bulletin.
		boolean isModify = !ValidateUtil.isEmpty(bsForm.getBoardId());

		try {
			conn = connCtxt.getConnection();
			// 전체 레코드 수를 구하기 위한 query
			sb.append("SELECT COUNT(b.principal_id)");
			sb.append(" FROM (security_principal b JOIN userpass u ON b.short_path=u.user_id)");
			if (bsForm.getDomainId() != -1) {
				sb.append(" JOIN domain_principal c ON c.principal_id=b.principal_id");
			}
			sb.append(" WHERE b.principal_type='U'");
			if (!ValidateUtil.isEmpty(bsForm.getSrchUserId())) {
				sb.append(" AND b.short_path LIKE ?");
			}
			if (!ValidateUtil.isEmpty(bsForm.getSrchNmKor())) {
				sb.append(" AND u.nm_kor LIKE ?");
			}
			if (isModify) {
				// The two queries must append the same optional filters in the same order, because
				// the binding blocks below assign ? positions with ++idx in that order. Adding a
				// filter to one query and not the other, or reordering, shifts every later
				// parameter.
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM bltn_auth a WHERE a.board_id=? AND a.bltn_no=? AND a.prin_id=b.principal_id)");
			}
			if (bsForm.getDomainId() != -1) {
				sb.append(" AND c.domain_id=?");
			}

			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			if (!ValidateUtil.isEmpty(bsForm.getSrchUserId())) {
				pstmt.setString(++idx, "%" + bsForm.getSrchUserId() + "%");
			}
			if (!ValidateUtil.isEmpty(bsForm.getSrchNmKor())) {
				pstmt.setString(++idx, "%" + bsForm.getSrchNmKor() + "%");
			}
			if (isModify) {
				pstmt.setString(++idx, bsForm.getBoardId());
				pstmt.setString(++idx, bsForm.getBltnNo());
			}
			if (bsForm.getDomainId() != -1) {
				pstmt.setLong(++idx, bsForm.getDomainId());
			}
			result = pstmt.executeQuery();
			if (result.next()) {
				bsForm.setTotalSize(result.getInt(1));
			}
			// Ceiling division for the page count. Example: 25 users with page size 10 gives
			// remain 5, so 3 pages. pageSize was already forced to nonzero above, so the modulo
			// cannot divide by zero.
			int remain = bsForm.getTotalSize() % bsForm.getPageSize();
			bsForm.setTotalPage((remain == 0) ? (bsForm.getTotalSize() / bsForm.getPageSize())
							: ((bsForm.getTotalSize() / bsForm.getPageSize()) + 1));

			result.close();
			pstmt.close();

			// 레코드를 구하기 위한 query
			sb.setLength(0);
			sb.append("SELECT r1.* FROM (");
			// TOP(ernum) caps the inner query at the last row of the page and the outer BETWEEN
			// keeps srnum..ernum. Both are built from ints computed here, not from form text.
			// Example: page 3, size 10 gives TOP(30) and rows 21 to 30.
			sb.append(" SELECT TOP("+ernum+") ROW_NUMBER() OVER(ORDER BY b.short_path) AS rnum, b.principal_id, b.short_path, u.nm_kor");
			sb.append(" FROM (security_principal b JOIN userpass u ON b.short_path=u.user_id)");
			if (bsForm.getDomainId() != -1) {
				sb.append(" JOIN domain_principal c ON c.principal_id=b.principal_id");
			}
			sb.append(" WHERE b.principal_type='U'");
			if (!ValidateUtil.isEmpty(bsForm.getSrchUserId())) {
				sb.append(" AND b.short_path LIKE ?");
			}
			if (!ValidateUtil.isEmpty(bsForm.getSrchNmKor())) {
				sb.append(" AND u.nm_kor LIKE ?");
			}
			if (isModify) {
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM bltn_auth a WHERE a.board_id=? AND a.bltn_no=? AND a.prin_id=b.principal_id)");
			}
			if (bsForm.getDomainId() != -1) {
				sb.append(" AND c.domain_id=?");
			}
			sb.append(" ) r1 WHERE rnum BETWEEN "+srnum+" AND "+ernum+"");
			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			if (!ValidateUtil.isEmpty(bsForm.getSrchUserId())) {
				pstmt.setString(++idx, "%" + bsForm.getSrchUserId() + "%");
			}
			if (!ValidateUtil.isEmpty(bsForm.getSrchNmKor())) {
				pstmt.setString(++idx, "%" + bsForm.getSrchNmKor() + "%");
			}
			if (isModify) {
				pstmt.setString(++idx, bsForm.getBoardId());
				pstmt.setString(++idx, bsForm.getBltnNo());
			}
			if (bsForm.getDomainId() != -1) {
				pstmt.setLong(++idx, bsForm.getDomainId());
			}
			result = pstmt.executeQuery();
			while (result.next()) {
				CodebaseVO cdVO = new CodebaseVO();
				// The index starts at 1 so that the first ++idx reads column 2, skipping rnum. The
				// columns map as principal_id to codeId, short_path to code and nm_kor to
				// codeName.
				idx = 1;
				cdVO.setCodeId(result.getString(++idx));
				cdVO.setCode(result.getString(++idx));
				cdVO.setCodeName(result.getString(++idx));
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
	 * 설문조사 대상 건수를 반환한다.
	 * @param boardId 게시판 ID
	 * @return 설문조사 대상 건수
	 * @throws BaseException 조회 오류
	 */
	@Override
	public int getPollTrgtCnt(String boardId, ConnectionContext connCtxt)
			throws BaseException {
		logger.info("BEGIN::BoardDAO.getPollTrgtCnt()");
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rslt = null;
		String grade = null;
		int trgtCnt = 0;
		StringBuffer sb = new StringBuffer();

		try {
			conn = connCtxt.getConnection();
			// The last character of the principal's short_path is read as a grade letter, and it
			// decides how targets are counted below. The subquery uses "=", so the database raises
			// an error, surfaced as BaseException, if more than one permission row matches.
			sb.append("SELECT SUBSTRING(short_path,LEN(short_path),1) FROM security_principal WHERE principal_id=");
			sb.append(" ( SELECT principal_id FROM security_permission");
			sb.append(" WHERE res_type=5 AND res_url=? AND action_mask=63 )");
			
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, boardId);
			rslt = pstmt.executeQuery();
			if (rslt.next())
				grade = rslt.getString(1);

			// 건수를 구한다.
			close(rslt);
			close(pstmt);
			// Grade A returns 0. Grade B counts every enabled user. Grade D counts the distinct
			// users reached through the board's grade, groups or roles. Any other letter, or no
			// row, also returns 0.
			if ("A".equals(grade)) {
				trgtCnt = 0; // 등급 A인 경우 대상 건수를 구하지 않는다.
			} else if ("B".equals(grade)) {
				pstmt = conn
						.prepareStatement("SELECT COUNT(principal_id) FROM security_principal WHERE principal_type='U' AND is_enabled=1");
				rslt = pstmt.executeQuery();
				if (rslt.next()) {
					trgtCnt = rslt.getInt(1);
				}
			} else if ("D".equals(grade)) {
				String roleInStr = getRoleInStr(boardId, connCtxt);
				sb.setLength(0);
				sb.append("SELECT COUNT(user_id) FROM ( ")
				  .append("SELECT user_id FROM security_grade_user WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?)")
				  .append(" UNION ")
				  .append("SELECT user_id FROM security_user_group")
				  .append(" WHERE group_id IN ( SELECT group_id FROM security_grade_group")
				  .append(" WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?)")
				  .append(" )")
				  .append(" OR group_id IN (SELECT group_id FROM security_group_role WHERE role_id IN (").append(roleInStr).append(")")
				  .append(" UNION ")
                  .append("SELECT user_id FROM security_user_role")
                  .append(" WHERE role_id IN (").append(roleInStr).append(") ")
                  .append("))");

				pstmt = conn.prepareStatement(sb.toString());
				// The same grade path, /PT + boardId + /D, binds both grade subqueries. roleInStr
				// is concatenated straight into the SQL rather than bound.
				pstmt.setString(1, new StringBuilder().append("/PT").append(boardId).append("/D").toString());
				pstmt.setString(2, new StringBuilder().append("/PT").append(boardId).append("/D").toString());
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
	 * 게시판에 대한 설문조사 결과를 가져온다.
	 * @param boardId 게시판 ID
	 * @return 설문조사 결과
	 * @throws BaseException 조회 오류 
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getPollTotalResult(String boardId, ConnectionContext connCtxt)
			throws BaseException {
		logger.info("BEGIN::BoardDAO.getPollToralResult()");
		Connection conn = null;
		PreparedStatement pstmt = null, cPstmt = null, pPstmt = null;
		ResultSet rslt = null, cRslt = null, pRslt = null;
		List pollQList = new ArrayList(), pollAList = new ArrayList();
		StringBuffer sb = new StringBuffer();

		try {
			conn = connCtxt.getConnection();
			// 게시글 조회 정의
			pstmt = conn.prepareStatement("SELECT board_id, bltn_no, bltn_gq, bltn_subj file_mask FROM bulletin WHERE board_id=? ORDER BY bltn_gq DESC");
			// 게시글 내용 조회 정의
			cPstmt = conn.prepareStatement("SELECT bltn_cntt FROM bltn_cntt WHERE board_id=? AND bltn_no=?");
			// 설문조사 답변 내용 조회 정의
			sb.setLength(0);
			sb.append("SELECT a.poll_seq, a.poll_kind, a.poll_pnt, a.file_mask, a.poll_cntt, COUNT(b.poll_seq)");
			// The LEFT OUTER JOIN keeps choices with no answers. COUNT(b.poll_seq) then gives 0
			// for them rather than dropping the row.
			sb.append("  FROM bltn_poll a LEFT OUTER JOIN bltn_poll_rslt b ON b.board_id=a.board_id AND b.bltn_no=a.bltn_no AND b.poll_seq=a.poll_seq");
			sb.append(" WHERE a.board_id = ? AND a.bltn_no = ?"); 
			sb.append(" GROUP BY a.poll_seq, a.poll_kind, a.poll_pnt, a.file_mask, a.poll_cntt");
			sb.append(" ORDER BY a.poll_seq");
			pPstmt = conn.prepareStatement(sb.toString());

			pstmt.setString(1, boardId);
			rslt = pstmt.executeQuery(); // 게시글 조회
			while (rslt.next()) {
				BulletinVO bltnVO = new BulletinVO();
				// gq는 부호를 반대로 저장한다.
				bltnVO.setBoardId(rslt.getString("board_id"));
				bltnVO.setBltnNo(rslt.getString("bltn_no"));
				// The sign flip undoes the negated storage of bltn_gq, so the VO gets the positive
				// value. ORDER BY bltn_gq DESC runs on the stored value.
				bltnVO.setBltnGq(rslt.getInt("bltn_gq") * -1);
				bltnVO.setFileMask(rslt.getString("file_mask"));

				cPstmt.setString(1, boardId);
				cPstmt.setString(2, bltnVO.getBltnNo());
				cRslt = cPstmt.executeQuery(); // 게시글 내용 조회
				if (cRslt.next()) {
					bltnVO.setBltnCntt(cRslt.getString("bltn_cntt"));
				}

				pPstmt.setString(1, bltnVO.getBoardId());
				pPstmt.setString(2, bltnVO.getBltnNo());
				pRslt = pPstmt.executeQuery(); // 설문조사 답변 내용 조회
				// A fresh list is made per bulletin because each BulletinVO keeps its own list
				// through setPollList. Reusing one list would share answers across bulletins.
				pollAList = new ArrayList();
				int rnum = 0;
				int sum = 0, pntSum = 0;
				while (pRslt.next()) {
					int idx = 0;
					BltnPollVO bltnPollVO = new BltnPollVO();
					bltnPollVO.setRnum(++rnum);
					bltnPollVO.setPollSeq(pRslt.getInt(++idx));
					bltnPollVO.setPollKind(pRslt.getString(++idx));
					bltnPollVO.setPollPnt(pRslt.getInt(++idx));
					bltnPollVO.setFileMask(pRslt.getString(++idx)); 
					
					bltnPollVO.setPollCntt(pRslt.getString(++idx));
					bltnPollVO.setPollHit(pRslt.getInt(++idx));
					pollAList.add(bltnPollVO);
					sum += bltnPollVO.getPollHit();
					// The point total weights each choice's points by its hit count. Example: 4
					// points times 5 hits adds 20.
					pntSum += (bltnPollVO.getPollPnt() * bltnPollVO.getPollHit());
				}
				// Each result set is closed inside the loop before the statement is re-executed.
				// The finally block closes only the last cRslt and pRslt.
				pRslt.close();
				// 설문응답에 대한 퍼센트와 그래픽 크기를 계산한다.
				// p1 : pollCnt = 100 : x ==> x = pollCnt * 100 / base
				// p2 : y = pollRate * 2
				for (int i = 0; i < pollAList.size(); i++) {
					BltnPollVO bpVO = (BltnPollVO) pollAList.get(i);
					// This is float division, so when sum is 0 the result is NaN and the int cast
					// yields 0 rather than throwing. Example: 3 of 8 hits gives 37 after
					// truncation, and a graph size of 74.
					bpVO.setPollRate((int) ((float) bpVO.getPollHit() / sum * 100));
					bpVO.setPollGraphSize(2 * bpVO.getPollRate());
				}
				bltnVO.setPollList((ArrayList) pollAList);
				bltnVO.setPollHitSum(sum);
				bltnVO.setPollPntSum(pntSum);
				pollQList.add(bltnVO);
			}
		} catch (Exception e) {
			logger.error("BoardDAO.getPollTotalResult()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(rslt);
			close(cRslt);
			close(pRslt);
			close(pstmt);
			close(cPstmt);
			close(pPstmt);
		}
		logger.info("END::BoardDAO.getPollTotalResult()");
		return pollQList;
	}

	/**
	 * 설문조사 주관식 페이징 처리를 위한 목록 조건
	 * @param bpForm 설문조사 VO 조회 정보
	 * @return bpForm 설문조사 정보(페이징 포함)
	 * @throws BaseException 조회 오류
	 */
	@Override
	public BltnPollForm getPollInsResultCtl(BltnPollForm bpForm, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::BoardDAO.getPollInsResultCtl()");
		PreparedStatement pstmt = null;
		ResultSet result = null;
		int totalRecs = 0, totalPage = 0, remain = 0;

		try {
			// 목록 표시를 위해 전체 건수를 조사한다.
			StringBuffer sb = new StringBuffer();
			sb.append("SELECT COUNT(board_id) FROM bltn_poll_rslt");
			// This condition must stay identical to the one in getPollInsResult, so that the page
			// count matches the rows that list returns.
			sb.append(" WHERE board_id=? AND bltn_no=? AND poll_seq=? AND (poll_reply IS NOT NULL OR LEN(LTRIM(RTRIM(poll_reply)))>0)");
			// 레코드 수를 구하기 위한 query
			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
			pstmt.setString(1, bpForm.getBoardId());
			pstmt.setString(2, bpForm.getBltnNo());
			pstmt.setInt(3, bpForm.getPollSeq());
			result = pstmt.executeQuery();
			// 전체 레코드 수를 구한다.
			if (result.next()) {
				totalRecs = result.getInt(1);
			}

			// 전체 페이지 수를 구한다.
			// 페이지 수를 7로 가정할 경우 7 으로 나누어 나머지가 0이면 몫을 사용하고, 0이 아니면 몫에 +1을 계산한다.
			remain = totalRecs % bpForm.getListSetSize();
			// Ceiling division. Example: 15 replies with a set size of 7 gives 3 pages.
			totalPage = (remain == 0) ? 
					(totalRecs / bpForm.getListSetSize()) : ((totalRecs / bpForm.getListSetSize()) + 1);
			bpForm.setTotalRecs(totalRecs);
			if (bpForm.getPage() == 0)
				bpForm.setPage(1);
			bpForm.setTotalPage(totalPage);
		} catch (Exception e) {
			logger.error("BoardDAO.getPollInsResultCtl()", e);
			BaseException be = new BaseException("mm.error.sql.problem");
			throw be;
		} finally {
			close(pstmt);
			close(result);
		}
		logger.info("END::BoardDAO.getPollInsResultCtl()");
		return bpForm;
	}

	/**
	 * 설문조사 주관식 페이징 처리를 위한 목록 출력
	 * @param bpForm 설문조사 조회 정보
	 * @return 설문조사 주관식 추출 목록
	 * @throws BaseException 조회 오류
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getPollInsResult(BltnPollForm bpForm, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::BoardDAO.getPollInsResult()");
		PreparedStatement pstmt = null;
		ResultSet result = null;
		List pollInsRList = new ArrayList();
		StringBuffer sb = new StringBuffer();

		try {
			// 시작 레코드번호 and 끝 레코드번호
			int srnum = 0, ernum = 0;
			// 시작 레코드번호를 구한다.
			srnum = (bpForm.getPage() <= 1) ? 1: ((bpForm.getPage() * bpForm.getListSetSize()) - bpForm.getListSetSize() + 1);
			// 종료 레코드번호를 구한다.
			ernum = srnum + ((bpForm.getListSetSize() <= 0)
					? 10 : bpForm.getListSetSize()) - 1;
			// 레코드를 구하기 위한 query
			sb.append("SELECT r1.* FROM ")
			  .append(" ( SELECT TOP(?) ROW_NUMBER() OVER(ORDER BY poll_datim) AS rnum, poll_reply")
			  .append(" FROM bltn_poll_rslt")
			  .append(" WHERE board_id=? AND bltn_no=? AND poll_seq=? AND (poll_reply IS NOT NULL OR LEN(LTRIM(RTRIM(poll_reply)))>0)) r1")
			  .append(" WHERE r1.rnum BETWEEN ? AND ?");
			logger.info(sb.toString());
			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
			int idx = 0;
			// The bind order is TOP first, then board, bulletin and choice, then the BETWEEN
			// bounds, following the ? order in the SQL.
			pstmt.setInt(++idx, ernum);
			pstmt.setString(++idx, bpForm.getBoardId());
			pstmt.setString(++idx, bpForm.getBltnNo());
			pstmt.setInt(++idx, bpForm.getPollSeq());
			pstmt.setInt(++idx, srnum);
			pstmt.setInt(++idx, ernum);
			result = pstmt.executeQuery();
			// 레코드 수령루프(결과셋으로부터 결과를 얻기위해)
			CodebaseVO cdVO = null;
			while (result.next()) {
				cdVO = new CodebaseVO();
				cdVO.setCode(result.getString("rnum"));
				cdVO.setCodeName(result.getString("poll_reply"));
				pollInsRList.add(cdVO);
			}
		} catch (Exception e) {
			logger.error("BoardDAO.getPollInsResult()", e);
			BaseException be = new BaseException("mm.error.sql.problem");
			throw be;
		} finally {
			close(pstmt);
			close(result);
		}
		logger.info("END::BoardDAO.getPollInsResult()");
		return pollInsRList;
	}

}
