package com.nortedor.enboard.dao.spi;

import com.nortedor.enboard.dao.AbstractBoardDAO;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.BoardSttForm;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enhancer.util.StringUtil;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This is the PostgreSQL board DAO. SQL is built by string concatenation with #name# placeholders
 * that queryForInt binds from a map.
 */
public class BoardPostgresql extends AbstractBoardDAO {

	private Log logger = LogFactory.getLog(getClass());

	/**
	 * Retrieves the status information (new and total article counts) for a board.
	 * <p/>
	 * <b>Query Strategy:</b>
	 * First executes a new-articles-only count query.
	 * If the merge type is 'C' or the FEED view is active without the "all" option,
	 * the new article count is used as the total and the method returns immediately.
	 * Otherwise, builds a second query with the search conditions to count the total articles,
	 * then calculates pagination values (total pages, etc.).
	 *
	 * @param bsForm  The board status form containing search criteria and pagination settings.
	 * @param brdVO   The board value object containing board configuration.
	 * @param secPmsnVO The security permission value object for access control filtering.
	 * @param connCtxt The enview connection context.
	 * @return BoardSttForm The populated form with calculated board status statistics.
	 * @throws BaseException If a database error occurs.
	 */
	@Override
	public BoardSttForm getBoardStatus(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::BoardDAO.getBoardStatus()");

		Connection conn = null;
		int totalPage = 0;
		int totalRecs = 0;
		int remain = 0;

		// The form's page size overrides the board's configured list size only when it is
		// positive; zero or negative keeps the board setting.
		int pageScale = brdVO.getListSetCnt();
		if (bsForm.getPageSize() > 0) {
			pageScale = bsForm.getPageSize();
		}

		try {
			// Fills the form's search, today and category SQL fragments, which are appended
			// verbatim further down, so it must run before either query is built.
			bsForm = getSrchQuery(bsForm, brdVO, secPmsnVO);
			Map paramMap = new HashMap();
			StringBuffer sb = new StringBuffer();

			conn = connCtxt.getConnection();

			boolean bBltnPrinMode = false;
			bBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");

			String boardIdInStr = null;

			// 병합 유형이 A가 아니면 조회할 게시판 목록을 IN 절 문자열로 구한다.
			if (!"A".equals(brdVO.getMergeType())) {
				if (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop()) {
					boardIdInStr = brdVO.getChildListInStr();
				} else {
					boardIdInStr = getListBoardInStr(brdVO, secPmsnVO, connCtxt);
				}
			}

			// An empty IN list would be invalid SQL, so when no visible board is found the query
			// falls back to this board's own rid, quoted as a string literal.
			if (boardIdInStr != null && "".equals(boardIdInStr)) {
				boardIdInStr = "'" + brdVO.getBoardRid() + "'";
			}

			sb.append("/* BoardPostgresql.getBoardStatus - new count */ ");
			sb.append("SELECT COUNT(t1.board_id)");
			sb.append("  FROM " + brdVO.getBltnTbl() + " t1");

			// Tracks whether t4 is already joined, so an "Atch" search does not add a second join
			// with the same alias.
			boolean bltnFileJoinAlready = false;
			if ("E".equals(brdVO.getMergeType()) || "F".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) {
				bltnFileJoinAlready = true;
				sb.append(" LEFT OUTER JOIN " + brdVO.getFileTbl() + " t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no");
			}


			// The search joins are added only when the today-query fragment is non-empty, because
			// that fragment is what refers to t4, t6 and t7.
			if (bsForm.getTodayQuery().length() > 0) {
				StringTokenizer stnz = new StringTokenizer(bsForm.getSrchType(), ",");
				boolean bExtFirst = true;
				while (stnz.hasMoreTokens()) {
					String srch_type = stnz.nextToken();
					if ("Atch".equals(srch_type) && bltnFileJoinAlready == false) {
						sb.append(" LEFT OUTER JOIN " + brdVO.getFileTbl() + " t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no");
					}
					if ("Cntt".equals(srch_type)) {
						sb.append(" LEFT OUTER JOIN " + brdVO.getCnttTbl() + " t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no");
					}
					// Every Ext* search type reads from the same extension table, so it is joined
					// once under alias t7 no matter how many Ext types are listed.
					if (srch_type.startsWith("Ext") && bExtFirst) {
						bExtFirst = false;
						sb.append(" LEFT OUTER JOIN " + brdVO.getBltnExtnMapper().getBltnExtnTblNm() + " t7 ON t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no");
					}
				}
			}

			// A null boardIdInStr means merge type A: only this single board is counted, by
			// #boardId#. Any other merge type counts across the IN list.
			if (boardIdInStr != null) {
				// For logged-in users on merge type H, the board list is narrowed by SecurityMngr
				// to the boards addressed to this user, and only originals (bltn_gq=0) are
				// counted.
				if (secPmsnVO.getIsLogin() && "H".equals(brdVO.getMergeType())) {
					sb.append(" WHERE t1.board_id");
					sb.append(" IN ( " + SecurityMngr.getInst().getToMeBoardListInStr(boardIdInStr, secPmsnVO.getLoginInfo()) + " )");
					sb.append(" AND t1.bltn_gq=0");
				} else if ("G".equals(brdVO.getMergeType())) {
					//내글 보기
					if (ValidateUtil.isEmpty(bsForm.getWallUserId())) {
						// On merge type G with no wall user and no login, no WHERE is appended,
						// and the following " AND ..." clauses depend on one being there.
						if (secPmsnVO.getIsLogin()) {
							sb.append(" WHERE t1.board_id IN (" + boardIdInStr + ")");
							sb.append(" AND t1.user_id=#userId#");
						}
					} else {
						sb.append(" WHERE t1.board_id IN (" + boardIdInStr + ")");
						sb.append(" AND t1.user_id=#wallUserId#");
					}
				} else {
					sb.append(" WHERE t1.board_id IN (" + boardIdInStr + ")");
				}

				// Posts whose bltn_gn is 9000000000 or higher are left out when the board's notice
				// flag is N.
				if ("N".equals(brdVO.getNoticeYn())) {
					sb.append(" AND t1.bltn_gn < 9000000000");
				}
			} else {
				sb.append(" WHERE t1.board_id=#boardId#");
			}

			// Type D boards take their bltn_gid condition from the form's SQL fragment; every
			// other type is fixed to the "EB" value bound below.
			if ("D".equals(brdVO.getBoardType())) {
				sb.append(" AND " + bsForm.getBltnGidSql());
			} else {
				sb.append(" AND t1.bltn_gid = #bltnGid#");
			}

			if ("Y".equals(brdVO.getListOrgYn())) {
				sb.append(" AND t1.bltn_gq = 0");
			}

			// The deletion filter applies when the board uses delete flags or when several boards
			// are merged. A srchDelFlag of "A" turns it off, and only admins and sysops may filter
			// on an explicit flag value.
			if (("Y".equals(brdVO.getDelFlagYn()) || !"A".equals(brdVO.getMergeType()))) {
				if (!"A".equals(bsForm.getSrchDelFlag())) {
					if (!StringUtil.isEmpty(bsForm.getSrchDelFlag())
							&& (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop())) {
						sb.append(" AND t1.del_flag = #srchDelFlag# ");
					} else if (secPmsnVO.getIsLogin()) {
						sb.append(" AND ( t1.del_flag != 'Y' OR (t1.del_flag='T' AND t1.user_id=#loginId#))");
					} else {
						sb.append(" AND t1.del_flag != 'Y' ");
					}
				}
			}

			//접근관리
			if ("Y".equals(brdVO.getAccSetYn())
					&& !secPmsnVO.getIsAdmin()
					&& !secPmsnVO.getIsSysop()
					&& !secPmsnVO.getAbleDelete()) {
				if (secPmsnVO.getIsLogin()) {
					sb.append(" AND ( t1.user_id=#userId#");
					// The configuration flag decides which grant table is read: bltn_prin with
					// able_list, or bltn_auth with bltn_list, where the principal list may also
					// include grade principals.
					if (bBltnPrinMode) {
						String myPrinListInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo());
						// The principal EXISTS is added only when the user has principals, which
						// keeps an empty IN () out of the SQL.
						if (myPrinListInStr.length() > 0) {
							sb.append(" OR");
							sb.append(" (");
							sb.append(" EXISTS ( SELECT board_id FROM bltn_prin t5");
							sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
							sb.append(" AND t5.prin_id IN (" + myPrinListInStr + ") AND t5.able_list = 'Y'");
							sb.append(" )");
							sb.append(" )");
						}
						sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_prin t8 WHERE t8.board_id=t1.board_id"
								+ " AND t8.bltn_no=t1.bltn_no ))");
					} else {
						String myPrinListInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
						if (myPrinListInStr.length() > 0) {
							sb.append(" OR");
							sb.append(" (");
							sb.append(" EXISTS ( SELECT board_id FROM bltn_auth t5");
							sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
							sb.append(" AND t5.prin_id IN (" + myPrinListInStr + ") AND t5.bltn_list = 'Y'");
							sb.append(" )");
							sb.append(" )");
						}
						sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_auth t8 WHERE t8.board_id=t1.board_id"
								+ " AND t8.bltn_no=t1.bltn_no ))");
					}
					sb.append(" )");
				}
			}

			//feed
			if ("FEED".equals(bsForm.getView()) && "N".equals(bsForm.getFAllYn())) {

				boolean existFeed = false;
				// The OR group is wrapped in parentheses only when the feed string has a Y after
				// its first character. The "AND (" here and the closing " )" at 242 use the same
				// test, so they always come in pairs.
				if (!ValidateUtil.isEmpty(bsForm.getFeed())
						&& bsForm.getFeed().lastIndexOf("Y") > 0) {
					sb.append(" AND (");
				}

				// Each feed option adds one OR term, and existFeed keeps the first term from
				// starting with OR. All terms use the board's newTerm in hours, so a newTerm of 24
				// means changed within the last day.
				if ("Y".equals(bsForm.getFRegYn())) {
					existFeed = true;
					sb.append(" t1.reg_datim >= (CURRENT_TIMESTAMP - (INTERVAL '" + brdVO.getNewTerm() + " HOUR')) ");
				}

				if ("Y".equals(bsForm.getFUpdYn())) {
					if (existFeed) {
						sb.append(" OR");
					}
					existFeed = true;
					sb.append(" t1.upd_datim >= (CURRENT_TIMESTAMP - (INTERVAL '" + brdVO.getNewTerm() + " HOUR')) ");
				}

				if ("Y".equals(bsForm.getFReplyYn())) {
					if (existFeed) {
						sb.append(" OR");
					}
					existFeed = true;
					sb.append(" EXISTS (SELECT t9.board_id FROM " + brdVO.getBltnTbl() + " t9");
					sb.append(" WHERE t9.board_id=t1.board_id AND t9.bltn_gn=t1.bltn_gn AND t9.bltn_gq<0");
					sb.append(" AND t9.upd_datim >= (CURRENT_TIMESTAMP - (INTERVAL '" + brdVO.getNewTerm() + " HOUR'))) ");
				}

				if ("Y".equals(bsForm.getFMemoYn())) {
					if (existFeed) {
						sb.append(" OR");
					}

					existFeed = true;
					sb.append(" EXISTS (SELECT t10.board_id FROM " + brdVO.getMemoTbl() + " t10");
					sb.append(" WHERE t10.board_id=t1.board_id AND t10.bltn_no=t1.bltn_no");
					sb.append(" AND t10.upd_datim >= (CURRENT_TIMESTAMP - (INTERVAL '" + brdVO.getNewTerm() + " HOUR'))) ");
				}

				if (!ValidateUtil.isEmpty(bsForm.getFeed())
						&& bsForm.getFeed().lastIndexOf("Y") > 0) {
					sb.append(" )");
				}
			} else {
				// 등록 시간에 기본 Term을 적용한다.
				sb.append(" AND t1.reg_datim >= (CURRENT_TIMESTAMP - (INTERVAL '" + brdVO.getNewTerm() + " HOUR')) ");
			}

			// The form's fragments go in after all the fixed conditions and must start with AND
			// themselves.
			sb.append(bsForm.getTodayQuery() + bsForm.getCateQuery());

			//사전허가 yn
			if ("Y".equals(brdVO.getPermitYn())) {
				//사전허가(PermitAble) 권한이 없으면
				if (!secPmsnVO.getAblePermit()) {
					sb.append(" AND ( t1.bltn_permit_yn='Y'");
					if (secPmsnVO.getIsLogin()) {
						sb.append(" OR (t1.bltn_permit_yn='N' AND t1.user_id=#userId#)");
					}
					sb.append(")");
				}
			}

			//답글포함
			if ("Y".equals(bsForm.getOnlyReplYn())) {
				sb.append(" AND EXISTS (SELECT t2.board_id FROM " + brdVO.getBltnTbl() + " t2");
				sb.append(" WHERE t2.board_id= t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)");
			}

			//답글미포함
			if ("N".equals(bsForm.getOnlyReplYn())) {
				sb.append(" AND NOT EXISTS (SELECT t2.board_id FROM " + brdVO.getBltnTbl() + " t2");
				sb.append(" WHERE t2.board_id= t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)");
			}

			//쪽지포함
			if ("Y".equals(bsForm.getOnlyMemoYn())) {
				sb.append(" AND EXISTS (SELECT t3.board_id FROM " + brdVO.getMemoTbl() + " t3");
				sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
			}

			//쪽지미포함
			if ("N".equals(bsForm.getOnlyMemoYn())) {
				sb.append(" AND NOT EXISTS (SELECT t3.board_id FROM " + brdVO.getMemoTbl() + " t3");
				sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
			}

			if ("D".equals(brdVO.getMergeType())) {
				sb.append(" AND t1.bltn_read_cnt >= #raiseCnt#");
			}

			// This joins t4 through a LEFT OUTER JOIN and then requires atch_type to be 'I', so
			// only posts with an image attachment count. Posts with several matching attachments
			// are counted once for each.
			if ("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) {
				sb.append(" AND t4.atch_type = 'I'");
			}

			if ("F".equals(brdVO.getMergeType())) {
				sb.append(" AND t4.atch_type = 'M'");
			}

			//본인글만 보기
			if (!secPmsnVO.getIsAdmin()
					&& !secPmsnVO.getIsSysop()
					&& !secPmsnVO.getAbleDelete()
					&& !secPmsnVO.getAbleList()
					&& secPmsnVO.getAbleBunchList()) {
				sb.append(" AND EXISTS (SELECT 'X' FROM " + brdVO.getBltnTbl() + " t12 WHERE t12.board_id=t1.board_id"
						+ " AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#userId#)");
			}

			// param
			paramMap.put("userId", secPmsnVO.getLoginId());
			paramMap.put("wallUserId", bsForm.getWallUserId());
			paramMap.put("boardId", brdVO.getBoardRid());
			paramMap.put("bltnGid", "EB");
			paramMap.put("bgnReg", bsForm.getSrchBgnReg());
			paramMap.put("endReg", bsForm.getSrchEndReg());
			paramMap.put("newTerm", brdVO.getNewTerm());
			paramMap.put("raiseCnt", brdVO.getRaiseCnt());
			paramMap.put("srchKey", escapeLikeCharChange(bsForm.getSrchKey()));
			paramMap.put("srchKey1", escapeLikeCharChange(bsForm.getSrchKey1()));
			paramMap.put("srchKey2", escapeLikeCharChange(bsForm.getSrchKey2()));
			paramMap.put("srchKey3", escapeLikeCharChange(bsForm.getSrchKey3()));
			paramMap.put("srchKey4", escapeLikeCharChange(bsForm.getSrchKey4()));
			paramMap.put("cateId", bsForm.getBltnCateId());

			int newBltns = queryForInt(connCtxt, sb.toString(), paramMap);
			bsForm.setNewBltns(newBltns);

			// 새 글 건수를 전체 건수로 사용하고 바로 반환한다.
			if ("C".equals(brdVO.getMergeType()) || ("FEED".equals(bsForm.getView()) && "N".equals(bsForm.getFAllYn()))) {
				totalRecs = bsForm.getNewBltns();
				// Page count rounds up: 23 posts at 10 per page gives remain 3 and totalPage 3; 20
				// posts gives remain 0 and totalPage 2. A pageScale of 0 would throw
				// ArithmeticException here, which the catch turns into a BaseException.
				remain = totalRecs % pageScale;
				totalPage = remain == 0 ? totalRecs / pageScale : (totalRecs / pageScale) + 1;

				bsForm.setTotalBltns(totalRecs);
				bsForm.setTotalPage(totalPage);
				bsForm.setCmpBrdId(brdVO.getBoardId());

				return bsForm;
			}

			// The buffer is reused: the total query is rebuilt from scratch on the same base, but
			// with the search fragment in place of the today fragment and with no newTerm limit.
			sb.setLength(0);
			sb.append("/* BoardPostgresql.getBoardStatus - total count */ ");
			sb.append("SELECT COUNT(t1.board_id)");
			sb.append(" FROM " + brdVO.getBltnTbl() + " t1");

			bltnFileJoinAlready = false;
			if ("E".equals(brdVO.getMergeType()) || "F".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) {
				bltnFileJoinAlready = true;
				sb.append(" LEFT OUTER JOIN " + brdVO.getFileTbl() + " t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no");
			}

			if (bsForm.getSrchQuery().length() > 0) {
				StringTokenizer stnz = new StringTokenizer(bsForm.getSrchType(), ",");
				boolean bExtFirst = true;
				while (stnz.hasMoreTokens()) {
					String srch_type = stnz.nextToken();
					if ("Atch".equals(srch_type) && bltnFileJoinAlready == false) {
						sb.append(" LEFT OUTER JOIN " + brdVO.getFileTbl() + " t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no");
					}
					if ("Cntt".equals(srch_type)) {
						sb.append(" LEFT OUTER JOIN " + brdVO.getCnttTbl() + " t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no");
					}
					if (srch_type.startsWith("Ext") && bExtFirst) {
						bExtFirst = false;
						sb.append(" LEFT OUTER JOIN " + brdVO.getBltnExtnMapper().getBltnExtnTblNm() + " t7 ON t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no");
					}
				}
			}

			if (boardIdInStr != null) {
				if (secPmsnVO.getIsLogin() && "H".equals(brdVO.getMergeType())) {
					sb.append(" WHERE t1.board_id");
					sb.append(" IN ( " + SecurityMngr.getInst().getToMeBoardListInStr(boardIdInStr, secPmsnVO.getLoginInfo()) + " )");
					sb.append(" AND t1.bltn_gq=0");
				} else if ("G".equals(brdVO.getMergeType())) {
					//내글 보기
					if (ValidateUtil.isEmpty(bsForm.getWallUserId())) {
						if (secPmsnVO.getIsLogin()) {
							sb.append(" WHERE t1.board_id IN (" + boardIdInStr + ")");
							sb.append(" AND t1.user_id=#userId#");
						}
					} else {
						sb.append(" WHERE t1.board_id IN (" + boardIdInStr + ")");
						sb.append(" AND t1.user_id=#wallUserId#");
					}
				} else {
					sb.append(" WHERE t1.board_id IN (" + boardIdInStr + ")");
				}

				if ("N".equals(brdVO.getNoticeYn())) {
					sb.append(" AND t1.bltn_gn < 9000000000");
				}
			} else {
				sb.append(" WHERE t1.board_id=#boardId#");
			}

			if ("D".equals(brdVO.getBoardType())) {
				sb.append(" AND " + bsForm.getBltnGidSql());
			} else {
				sb.append(" AND t1.bltn_gid = #bltnGid#");
			}

			if ("Y".equals(brdVO.getListOrgYn())) {
				sb.append(" AND t1.bltn_gq = 0");
			}

			if (("Y".equals(brdVO.getDelFlagYn()) || !"A".equals(brdVO.getMergeType()))) {
				if (!"A".equals(bsForm.getSrchDelFlag())) {
					if (!StringUtil.isEmpty(bsForm.getSrchDelFlag())
							&& (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop())) {
						sb.append(" AND t1.del_flag = #srchDelFlag# ");
					} else if (secPmsnVO.getIsLogin()) {
						sb.append(" AND ( t1.del_flag != 'Y' OR (t1.del_flag='T' AND t1.user_id=#loginId#))");
					} else {
						sb.append(" AND t1.del_flag != 'Y' ");
					}
				}
			}

			//접근관리(상태건수 구하기)
			if ("Y".equals(brdVO.getAccSetYn())
					&& !secPmsnVO.getIsAdmin()
					&& !secPmsnVO.getIsSysop()
					&& !secPmsnVO.getAbleDelete()
					) {
				if (secPmsnVO.getIsLogin()) {
					sb.append(" AND ( t1.user_id=#userId#");
					if (bBltnPrinMode) {
						String myPrinListInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo());
						if (myPrinListInStr.length() > 0) {
							sb.append(" OR");
							sb.append(" (");
							sb.append(" EXISTS ( SELECT board_id FROM bltn_prin t5");
							sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
							sb.append(" AND t5.prin_id IN (" + myPrinListInStr + ") AND t5.able_list = 'Y'");
							sb.append(" )");
							sb.append(" )");
						}
						sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_prin t8 WHERE t8.board_id=t1.board_id"
								+ " AND t8.bltn_no=t1.bltn_no ))");
					} else {
						String myPrinListInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
						if (myPrinListInStr.length() > 0) {
							sb.append(" OR");
							sb.append(" (");
							sb.append(" EXISTS ( SELECT board_id FROM bltn_auth t5");
							sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
							sb.append(" AND t5.prin_id IN (" + myPrinListInStr + ") AND t5.bltn_list = 'Y'");
							sb.append(" )");
							sb.append(" )");
						}
						sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_auth t8 WHERE t8.board_id=t1.board_id"
								+ " AND t8.bltn_no=t1.bltn_no ))");
					}
					sb.append(" )");
				}
			}

			// feed new filter
			if ("FEED".equals(bsForm.getView())
					&& "Y".equals(bsForm.getFAllYn())
					                    && (!ValidateUtil.isEmpty(bsForm.getSrchBgnRegOrg()) || !ValidateUtil.isEmpty(bsForm.getSrchEndRegOrg()))
					) {

				boolean beBgn = !ValidateUtil.isEmpty(bsForm.getSrchBgnRegOrg());
				boolean beEnd = !ValidateUtil.isEmpty(bsForm.getSrchEndRegOrg());
				boolean existFeed = false;
				if (!ValidateUtil.isEmpty(bsForm.getFeed())
						&& bsForm.getFeed().lastIndexOf("Y") > 0) {
					sb.append(" AND (");
				}

				if ("Y".equals(bsForm.getFRegYn())) {
					existFeed = true;
					sb.append(" (");
					if (beBgn) {
						sb.append(" TO_CHAR(t1.reg_datim,'YYYYMMDD') >= #bgnReg#");
					}
					if (beEnd) {
						sb.append((beBgn ? " AND" : "") + " TO_CHAR(t1.reg_datim,'YYYYMMDD') <= #endReg#");
					}
					sb.append(" )");
				}

				if ("Y".equals(bsForm.getFUpdYn())) {
					if (existFeed) {
						sb.append(" OR");
					}
					existFeed = true;
					sb.append(" (");
					if (beBgn) {
						sb.append(" TO_CHAR(t1.upd_datim,'YYYYMMDD') >= #bgnReg#");
					}
					if (beEnd) {
						sb.append((beBgn ? " AND" : "") + " TO_CHAR(t1.upd_datim,'YYYYMMDD') <= #endReg#");
					}
					sb.append(" )");
				}

				if ("Y".equals(bsForm.getFReplyYn())) {
					if (existFeed) {
						sb.append(" OR");
					}
					existFeed = true;
					sb.append(" (EXISTS (SELECT t9.board_id FROM " + brdVO.getBltnTbl() + " t9");
					sb.append(" WHERE t9.board_id=t1.board_id AND t9.bltn_gn=t1.bltn_gn AND t9.bltn_gq<0");

					if (beBgn) {
						sb.append(" AND TO_CHAR(t9.upd_datim,'YYYYMMDD') >= #bgnReg#");
					}
					if (beEnd) {
						sb.append(" AND TO_CHAR(t9.upd_datim,'YYYYMMDD') <= #endReg#");
					}
					sb.append(" ))");
				}

				if ("Y".equals(bsForm.getFMemoYn())) {
					if (existFeed) {
						sb.append(" OR");
					}

					existFeed = true;
					sb.append(" (EXISTS (SELECT t10.board_id FROM " + brdVO.getMemoTbl() + " t10");
					sb.append(" WHERE t10.board_id=t1.board_id AND t10.bltn_no=t1.bltn_no");

					if (beBgn) {
						sb.append(" AND TO_CHAR(t10.upd_datim,'YYYYMMDD') >= #bgnReg#");
					}
					if (beEnd) {
						sb.append(" AND TO_CHAR(t10.upd_datim,'YYYYMMDD') <= #endReg#");
					}
					sb.append(" ))");
				}

				if (!ValidateUtil.isEmpty(bsForm.getFeed())
						&& bsForm.getFeed().lastIndexOf("Y") > 0) {
					sb.append(" )");
				}
			}

			// 게시물 게시기간
			if ("Y".equals(brdVO.getTermYn())
					&& !secPmsnVO.getIsAdmin()
					&& !secPmsnVO.getIsSysop()
					&& !secPmsnVO.getAbleDelete()) {

				String itsMyBltn = secPmsnVO.getIsLogin() ? " OR t1.user_id=#userId# " : "";

				if ("A".equals(brdVO.getTermFlag())) {
					sb.append(" AND ( t1.bltn_bgn_ymd is null " + itsMyBltn + " OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDD') <= TO_CHAR(SYSDATE, 'YYYYMMDD'))");
					sb.append(" AND ( t1.bltn_end_ymd is null " + itsMyBltn + " OR TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') >= TO_CHAR(SYSDATE, 'YYYYMMDD'))");
				} else if ("B".equals(brdVO.getTermFlag())) {
					sb.append(" AND ( t1.bltn_end_ymd is null " + itsMyBltn + " OR TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') >= TO_CHAR(sysdate, 'YYYYMMDD'))");
				} else if ("C".equals(brdVO.getTermFlag())) {
					sb.append(" AND ( t1.bltn_bgn_ymd is null " + itsMyBltn + " OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDDHH24MISS') <= TO_CHAR(sysdate, 'YYYYMMDDHH24MISS'))");
				} else if ("D".equals(brdVO.getTermFlag())) {
					sb.append(" AND ( t1.bltn_bgn_ymd is null " + itsMyBltn + " OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDD') > TO_CHAR(sysdate, 'YYYYMMDD')");
					sb.append(" OR t1.bltn_end_ymd is null " + itsMyBltn + " OR TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') < TO_CHAR(sysdate, 'YYYYMMDD')");
					sb.append(" )");
				}
			}

			// This block repeats the period test using CURRENT_TIMESTAMP. Both blocks run whenever
			// the condition holds.
			if ("Y".equals(brdVO.getTermYn())
					&& !secPmsnVO.getIsAdmin()
					&& !secPmsnVO.getIsSysop()
					&& !secPmsnVO.getAbleDelete()) {

				String itsMyBltn = secPmsnVO.getIsLogin() ? " OR t1.user_id=#userId# " : "";

				if ("A".equals(brdVO.getTermFlag())) {
					sb.append(" AND ( t1.bltn_bgn_ymd is null " + itsMyBltn + " OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDD') <= TO_CHAR(CURRENT_TIMESTAMP, 'YYYYMMDD'))");
					sb.append(" AND ( t1.bltn_end_ymd is null " + itsMyBltn + " OR  TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') >= TO_CHAR(CURRENT_TIMESTAMP, 'YYYYMMDD'))");
				} else if ("B".equals(brdVO.getTermFlag())) {
					sb.append(" AND ( t1.bltn_end_ymd is null " + itsMyBltn + " OR TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') >= TO_CHAR(CURRENT_TIMESTAMP, 'YYYYMMDD'))");
				} else if ("C".equals(brdVO.getTermFlag())) {
					sb.append(" AND ( t1.bltn_bgn_ymd is null " + itsMyBltn + " OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDDHH24MISS') <= TO_CHAR(CURRENT_TIMESTAMP, 'YYYYMMDDHH24MISS'))");
				} else if ("D".equals(brdVO.getTermFlag())) {
					sb.append(" AND ( t1.bltn_bgn_ymd is null " + itsMyBltn + " OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDD') > TO_CHAR(CURRENT_TIMESTAMP, 'YYYYMMDD')");
					sb.append(" OR t1.bltn_end_ymd is null " + itsMyBltn + " OR TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') < TO_CHAR(CURRENT_TIMESTAMP, 'YYYYMMDD')");
					sb.append(" )");
				}
			}

			//사전허가 yn
			if ("Y".equals(brdVO.getPermitYn())) {
				//사전허가(PermitAble) 권한이 없으면
				if (!secPmsnVO.getAblePermit()) {
					sb.append(" AND ( t1.bltn_permit_yn='Y'");
					if (secPmsnVO.getIsLogin()) {
						sb.append(" OR (t1.bltn_permit_yn='N' AND t1.user_id=#userId#)");
					}
					sb.append(")");
				}
			}

			//답글포함
			if ("Y".equals(bsForm.getOnlyReplYn())) {
				sb.append(" AND EXISTS (SELECT t2.board_id FROM " + brdVO.getBltnTbl() + " t2");
				sb.append(" WHERE t2.board_id=t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)");
			}

			//답글미포함
			if ("N".equals(bsForm.getOnlyReplYn())) {
				sb.append(" AND NOT EXISTS (SELECT t2.board_id FROM " + brdVO.getBltnTbl() + " t2");
				sb.append(" WHERE t2.board_id= t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)");
			}

			//쪽지포함
			if ("Y".equals(bsForm.getOnlyMemoYn())) {
				sb.append(" AND EXISTS (SELECT t3.board_id FROM " + brdVO.getMemoTbl() + " t3");
				sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
			}

			//쪽지미포함
			if ("N".equals(bsForm.getOnlyMemoYn())) {
				sb.append(" AND NOT EXISTS (SELECT t3.board_id FROM " + brdVO.getMemoTbl() + " t3");
				sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
			}

			sb.append(bsForm.getSrchQuery() + bsForm.getCateQuery());

			if ("D".equals(brdVO.getMergeType())) {
				sb.append(" AND t1.bltn_read_cnt >= #raiseCnt#");
			}

			if ("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) {
				sb.append(" AND t4.atch_type = 'I'");
			}

			if ("F".equals(brdVO.getMergeType())) {
				sb.append(" AND t4.atch_type = 'M'");
			}

			//본인글만 보기
			if (!secPmsnVO.getIsAdmin()
					&& !secPmsnVO.getIsSysop()
					&& !secPmsnVO.getAbleDelete()
					&& !secPmsnVO.getAbleList()
					&& secPmsnVO.getAbleBunchList()) {
				sb.append(" AND EXISTS (SELECT 'X' FROM " + brdVO.getBltnTbl() + " t12 WHERE t12.board_id=t1.board_id"
						+ " AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#userId#)");
			}

			// The total count uses the same pageScale rounding as the new-count shortcut above.
			totalRecs = queryForInt(connCtxt, sb.toString(), paramMap);
			remain = totalRecs % pageScale;
			totalPage = remain == 0 ? totalRecs / pageScale : (totalRecs / pageScale) + 1;

			bsForm.setTotalBltns(totalRecs);
			bsForm.setTotalPage(totalPage);
			bsForm.setCmpBrdId(brdVO.getBoardId());

		} catch (Exception e) {
			logger.error("BoardDAO.getBoardStatus", e);
			throw new BaseException("mm.error.sql.problem");
		}

		logger.info("END::BoardDAO.getBoardStatus()");
		return bsForm;
	}

}
