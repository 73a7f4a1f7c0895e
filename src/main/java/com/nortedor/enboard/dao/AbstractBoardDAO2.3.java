package com.nortedor.enboard.dao;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.BoardSttForm;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enhancer.util.StringUtil;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractBoardDAO2 extends BaseDAO implements BoardDAO {
	private Log logger = LogFactory.getLog(getClass());

	@SuppressWarnings("unchecked")
	public String[] getBoardIdArray(BoardVO brdVO, SecPmsnVO secPmsnVO,
			ConnectionContext connCtxt) throws BaseException {

		// A board with no child list is treated as having no children, so the result falls back to
		// the board itself.
		List childList = brdVO.getChildList();
		if (childList == null) {
			childList = new ArrayList();
		}

		List boardList = new ArrayList();
		if (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop()) {
			// admin and sysop see every child board
			boardList.addAll(childList);
		} else {
			Map boardPmsnMap = null;
			if (secPmsnVO.getIsLogin()) {
				log.debug("get user psmn");
				boardPmsnMap = (Map) secPmsnVO.getLoginInfo().get(
						SecurityMngr.KEY_BOARD_PMSN_MAP);
				if (boardPmsnMap == null) {
					log.debug("user psmn is null. loading...");
					SecurityMngr.getInst().getBoardActionMasks(brdVO,
							secPmsnVO.getLoginInfo());
					boardPmsnMap = (Map) secPmsnVO.getLoginInfo().get(
							SecurityMngr.KEY_BOARD_PMSN_MAP);
				}
				// These puts write into the map held in the login info, so the cached guest and
				// login permissions stay in that map for later calls. Where a board id appears in
				// both, the later putAll wins.
				boardPmsnMap.putAll(getCacheMgr().getGuestBoardPmsn());
				boardPmsnMap.putAll(getCacheMgr().getLoginBoardPmsn());
			} else {
				log.debug("get guest psmn");
				boardPmsnMap = getCacheMgr().getGuestBoardPmsn();
			}
			log.debug("psmn map=" + boardPmsnMap);
			for (int i = 0; i < childList.size(); i++) {
				String boardId = (String) childList.get(i);
				// A board is kept only when its action mask is present, non-empty and not "0".
				// Boards missing from the map are dropped.
				String am = (String) boardPmsnMap.get(boardId);
				if (am != null && am.length() > 0 && !"0".equals(am)) {
					boardList.add(boardId);
				}
			}
		}

		// The result is never empty. With no readable child, the board's own id is returned as the
		// only entry.
		if (boardList.size() == 0) {
			boardList.add(brdVO.getBoardRid());
		}

		return (String[]) boardList.toArray(new String[0]);
	}

	/**
	 * Hook that runs before the list SQL is built. Whatever it leaves in the form's count-index
	 * string is placed right after the inner SELECT keyword.
	 */
	protected void setCntIdxStr(BoardSttForm bsForm, BoardVO brdVO,
			SecPmsnVO secPmsnVO) throws BaseException {
		// nothing. override if you need.
	}

	@Override
	public String getBltnListSql(String flag, BoardSttForm bsForm,
			BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt)
			throws BaseException {
		logger.info("BEGIN::BoardDAO.getBltnListSql()");

		StringBuffer sb = new StringBuffer();

		try {
			boolean isBltnPrinMode = Enview.getConfiguration().getBoolean(
					"board.bltn.prin.mode");

			// The search query is built first because its text decides which extra tables are
			// joined below and is appended to the WHERE clause later.
			bsForm = getSrchQuery(bsForm, brdVO, secPmsnVO);

			// This stays null for merge type "A", which switches the filter to a single board
			// bound as #boardId#.
			String boardIdInStr = null;
			if (!"A".equals(brdVO.getMergeType())) {
				if (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop()) {
					boardIdInStr = brdVO.getChildListInStr();
				} else {
					boardIdInStr = getListBoardInStr(brdVO, secPmsnVO, connCtxt);
				}
			}

			setCntIdxStr(bsForm, brdVO, secPmsnVO);

			// no readable board left: fall back to the board itself
			if (boardIdInStr != null && "".equals(boardIdInStr)) {
				boardIdInStr = "'" + brdVO.getBoardRid() + "'";
			}

			// row range of the requested page
			int srnum = 0;
			int ernum = 0;
			int pageScale = brdVO.getListSetCnt();
			if (bsForm.getPageSize() > 0) {
				pageScale = bsForm.getPageSize();
			}

			// Rows of a 1-based page: page 3 with 10 per page gives rows 21 to 30. Page 1 always
			// starts at row 1.
			srnum = bsForm.getPage() == 1 ? 1 : bsForm.getPage() * pageScale
					- pageScale + 1;
			ernum = srnum + pageScale - 1;

			if (!ValidateUtil.isEmpty(bsForm.getScopeType())) {
				if ("A".equals(bsForm.getScopeType())) {
					// whole list
					srnum = 1;
					ernum = bsForm.getTotalBltns();
				} else if ("P".equals(bsForm.getScopeType())) {
					// from page bgn to page end

					// begin page setting
					if (!ValidateUtil.isEmpty(bsForm.getPageBgn())
							&& ValidateUtil.validateNumber(bsForm.getPageBgn())) {
						int pageBgn = Integer.parseInt(bsForm.getPageBgn());
						// With pages "2" to "4" and 10 per page the range is rows 11 to 40. A
						// blank or non-numeric bound keeps the value from the current page.
						srnum = pageBgn == 1 ? 1 : pageBgn * pageScale
								- pageScale + 1;
					}

					// end page setting
					if (!ValidateUtil.isEmpty(bsForm.getPageEnd())
							&& ValidateUtil.validateNumber(bsForm.getPageEnd())) {
						int pageEnd = Integer.parseInt(bsForm.getPageEnd());
						ernum = pageEnd * pageScale;
					}
				}
			}

			if ("FEED".equals(bsForm.getView())) {
				// in feed view the range covers all bulletins
				srnum = 1;
				ernum = bsForm.getTotalBltns();
			}
			// The range is widened by one row on each side so the rows before and after are also
			// returned. The start never drops below row 1.
			if ("READ".equals(flag)) {
				// also fetch the neighbours of the current range
				if (srnum > 1) {
					srnum--;
				}
				ernum++;
			}
			bsForm.setStartRow(srnum);
			bsForm.setEndRow(ernum);

			String indexStr = "";
			if (bsForm.getCntIdxStr() != null && bsForm.getCntIdxStr().length() > 0) {
				indexStr = bsForm.getCntIdxStr();
			}

			// The three nested SELECT lists have to stay in step. A column added to the inner list
			// must also be added to m1 and r1, under the same flag and merge-type conditions.
			sb.append("SELECT r1.board_id, r1.bltn_no");
			if ("READ".equals(flag)) {
				sb.append(", r1.del_flag, r1.user_nick, r1.bltn_subj, r1.reg_datim, r1.upd_datim");
			}
			if ("E".equals(brdVO.getMergeType())
					|| "Y".equals(brdVO.getListImageYn())) {
				sb.append(", r1.file_seq");
			}
			sb.append(" FROM ");
			sb.append("( SELECT rownum rnum, m1.board_id, m1.bltn_no");
			if ("READ".equals(flag)) {
				sb.append(", m1.del_flag, m1.user_nick, m1.bltn_subj, m1.reg_datim, m1.upd_datim");
			}
			if ("E".equals(brdVO.getMergeType())
					|| "Y".equals(brdVO.getListImageYn())) {
				sb.append(", m1.file_seq");
			}
			sb.append(" FROM ");
			sb.append("( SELECT ").append(indexStr).append(" t1.board_id, t1.bltn_no");
			if ("READ".equals(flag)) {
				sb.append(", t1.del_flag, t1.user_nick, t1.bltn_subj, t1.reg_datim, t1.upd_datim");
			}
			if ("E".equals(brdVO.getMergeType())
					|| "Y".equals(brdVO.getListImageYn())) {
				sb.append(", t4.file_seq");
			}

			sb.append(" FROM ").append(brdVO.getBltnTbl()).append(" t1");

			// Alias t4 is used by only one join. This flag stops the "Atch" search key from
			// joining the file table a second time.
			boolean bltnFileJoinAlready = false;
			if ("E".equals(brdVO.getMergeType())
					|| "F".equals(brdVO.getMergeType())
					|| "Y".equals(brdVO.getListImageYn())) {
				// left outer join
				bltnFileJoinAlready = true;

				sb.append(" LEFT OUTER JOIN ").append(brdVO.getFileTbl())
						.append(" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no");
			}
			if (bsForm.getSrchQuery().length() > 0
					|| !StringUtil.isEmpty(bsForm.getSortColumn())) {
				// tables needed by the search and sort criteria
				String srchType = bsForm.getSrchType() + ","
						+ bsForm.getSrchType1() + "," + bsForm.getSrchType2()
						+ "," + bsForm.getSrchType3() + "," + bsForm.getSrchType4()
						+ "," + bsForm.getSortColumn();
				// The keys come from all search types plus the sort column, so a sort on an
				// attachment, content or extension column also brings in its join.
				String[] keys = getKeys(srchType);

				for (int i = 0; i < keys.length; i++) {
					if ("Atch".equals(keys[i])) {
						// left outer join
						if (!bltnFileJoinAlready) {
							sb.append(" LEFT OUTER JOIN ").append(
									brdVO.getFileTbl()).append(
									" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no");
						}
					}
					if ("Cntt".equals(keys[i])) {
						// left outer join
						sb.append(" LEFT OUTER JOIN ").append(
								brdVO.getCnttTbl()).append(
								" t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no");
					}
					if (keys[i].startsWith("Ext")) {
						// left outer join
						sb.append(" LEFT OUTER JOIN ").append(
								brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(
								" t7 ON t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no");
					}
				}
			}

			// Every condition appended after this point begins with AND, so each branch here has
			// to open the WHERE clause.
			if (boardIdInStr != null) {
				if (secPmsnVO.getIsLogin() && "H".equals(brdVO.getMergeType())) {
					sb.append(" WHERE t1.board_id");
					sb.append(" IN ( ").append(boardIdInStr).append(" )");
					sb.append(" AND t1.bltn_gq=0");
				} else if ("G".equals(brdVO.getMergeType())) {
					if (ValidateUtil.isEmpty(bsForm.getWallUserId())) {
						if (secPmsnVO.getIsLogin()) {
							sb.append(" WHERE t1.board_id IN (").append(boardIdInStr).append(")");
							// The #name# markers are bound by name when the statement runs, so the
							// caller has to supply loginId, wallUserId, boardId, startRow and
							// endRow as used.
							sb.append(" AND t1.user_id=#loginId#");
						}
					} else {
						sb.append(" WHERE t1.board_id IN (").append(boardIdInStr).append(")");
						sb.append(" AND t1.user_id=#wallUserId#");
					}

				} else {
					sb.append(" WHERE t1.board_id IN (").append(boardIdInStr).append(")");
				}
				if ("N".equals(brdVO.getNoticeYn())) {
					sb.append(" AND t1.bltn_gn < 9000000000");
				}
			} else {
				sb.append(" WHERE t1.board_id=#boardId#");
			}

			if ("D".equals(brdVO.getBoardType())) {
				sb.append(" AND ").append(bsForm.getBltnGidSql());
			} else {
				sb.append(" AND t1.bltn_gid = 'EB'");
			}

			if ("Y".equals(brdVO.getListOrgYn())) {
				sb.append(" AND t1.bltn_gq = 0");
			}

			if (("Y".equals(brdVO.getDelFlagYn())
					|| !"A".equals(brdVO.getMergeType()))
					&& !"A".equals(bsForm.getSrchDelFlag())) {
				if (!StringUtil.isEmpty(bsForm.getSrchDelFlag())
						&& (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop())) {
					sb.append(" AND t1.del_flag = #srchDelFlag# ");
				} else if (secPmsnVO.getIsLogin()) {
					sb.append(" AND ( t1.del_flag != 'Y' OR (t1.del_flag='T' AND t1.user_id=#loginId#))");
				} else {
					sb.append(" AND t1.del_flag != 'Y' ");
				}
			}

			if ("Y".equals(brdVO.getAccSetYn())
					&& (!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete())) {
				if (secPmsnVO.getIsLogin()) {
					sb.append(" AND ( t1.user_id=#loginId#");
					if (isBltnPrinMode) {
						String prinInStr = getMyPrinListInStr(
								secPmsnVO.getLoginInfo(),
								"Y".equals(brdVO.getGrdAuthYn()));
						if (prinInStr.length() > 0) {
							sb.append(" OR");
							sb.append(" (");
							sb.append(" EXISTS ( SELECT board_id FROM bltn_prin t5");
							sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
							sb.append(" AND t5.prin_id IN (").append(prinInStr).append(
									") AND t5.able_list = 'Y'");
							sb.append(" )");
							sb.append(" )");
						}
						// Bulletins with no principal rows at all stay visible. Bulletins that
						// have rows are visible only to their writer or to a listed principal.
						sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_prin t8 WHERE t8.board_id=t1.board_id AND t8.bltn_no=t1.bltn_no ))");
					} else {
						String prinInStr = getMyPrinListInStr(
								secPmsnVO.getLoginInfo(),
								"Y".equals(brdVO.getGrdAuthYn()));
						if (prinInStr.length() > 0) {
							sb.append(" OR");
							sb.append(" (");
							sb.append(" EXISTS ( SELECT board_id FROM bltn_auth t5");
							sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
							sb.append(" AND t5.prin_id IN (").append(prinInStr).append(
									") AND t5.bltn_list = 'Y'");
							sb.append(" )");
							sb.append(" )");
						}
						sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_auth t8 WHERE t8.board_id=t1.board_id AND t8.bltn_no=t1.bltn_no ))");
					}
					// Closes the parenthesis opened with the writer check, so the OR branches stay
					// inside a single AND.
					sb.append(" )");
				}
			}

			if ("FEED".equals(bsForm.getView())) {
				// view가 FEED이면 피드뷰 활성
				if ("Y".equals(bsForm.getFAllYn())
						&& (!ValidateUtil.isEmpty(bsForm.getSrchBgnRegOrg()) || !ValidateUtil.isEmpty(bsForm.getSrchEndRegOrg()))) {
					boolean beBgn = !ValidateUtil.isEmpty(bsForm.getSrchBgnRegOrg());
					boolean beEnd = !ValidateUtil.isEmpty(bsForm.getSrchEndRegOrg());
					boolean existFeed = false;
					// The opening " AND (" and the closing " )" use the same test, so the
					// parentheses always balance. The test is true only when a "Y" appears after
					// the first character of the feed string.
					if (!ValidateUtil.isEmpty(bsForm.getFeed())
							&& bsForm.getFeed().lastIndexOf("Y") > 0) {
						sb.append(" AND (");
					}
					if ("Y".equals(bsForm.getFRegYn())) {
						existFeed = true;
						sb.append(" (");
						if (beBgn) {
							sb.append(" TO_CHAR(t1.reg_datim,'YYYYMMDD') >= #srchBgnReg#");
						}
						if (beEnd) {
							sb.append(beBgn ? " AND" : "").append(
									" TO_CHAR(t1.reg_datim,'YYYYMMDD') <= #srchEndReg#");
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
							sb.append(" TO_CHAR(t1.upd_datim,'YYYYMMDD') >= #srchBgnReg#");
						}
						if (beEnd) {
							sb.append(beBgn ? " AND" : "").append(
									" TO_CHAR(t1.upd_datim,'YYYYMMDD') <= #srchEndReg#");
						}
						sb.append(" )");
					}
					if ("Y".equals(bsForm.getFReplyYn())) {
						if (existFeed) {
							sb.append(" OR");
						}
						existFeed = true;
						sb.append(" (EXISTS (SELECT t9.board_id FROM ").append(
								brdVO.getBltnTbl()).append(" t9");
						sb.append(" WHERE t9.board_id=t1.board_id AND t9.bltn_gn=t1.bltn_gn AND t9.bltn_gq<0");
						if (beBgn) {
							sb.append(" AND TO_CHAR(t9.upd_datim,'YYYYMMDD') >= #srchBgnReg#");
						}
						if (beEnd) {
							sb.append(" AND TO_CHAR(t9.upd_datim,'YYYYMMDD') <= #srchEndReg#");
						}
						sb.append(" ))");
					}
					if ("Y".equals(bsForm.getFMemoYn())) {
						if (existFeed) {
							sb.append(" OR");
						}
						existFeed = true;
						sb.append(" (EXISTS (SELECT t10.board_id FROM ").append(
								brdVO.getMemoTbl()).append(" t10");
						sb.append(" WHERE t10.board_id=t1.board_id AND t10.bltn_no=t1.bltn_no");
						if (beBgn) {
							sb.append(" AND TO_CHAR(t10.upd_datim,'YYYYMMDD') >= #srchBgnReg#");
						}
						if (beEnd) {
							sb.append(" AND TO_CHAR(t10.upd_datim,'YYYYMMDD') <= #srchEndReg#");
						}
						sb.append(" ))");
					}
					if (!ValidateUtil.isEmpty(bsForm.getFeed())
							&& bsForm.getFeed().lastIndexOf("Y") > 0) {
						sb.append(" )");
					}

				} else if ("N".equals(bsForm.getFAllYn())) {
					// feed limited to the new term

					boolean existFeed = false;
					if (!ValidateUtil.isEmpty(bsForm.getFeed())
							&& bsForm.getFeed().lastIndexOf("Y") > 0) {
						sb.append(" AND (");
					}
					if ("Y".equals(bsForm.getFRegYn())) {
						existFeed = true;
						// newTerm is in hours. Dividing by 24 turns it into days for Oracle date
						// arithmetic, so 48 gives SYSDATE-2.
						sb.append(" t1.reg_datim >= (SYSDATE-").append(brdVO.getNewTerm()).append(
								"/24) ");
					}
					if ("Y".equals(bsForm.getFUpdYn())) {
						if (existFeed) {
							sb.append(" OR");
						}
						existFeed = true;
						sb.append(" t1.upd_datim >= (SYSDATE-").append(brdVO.getNewTerm()).append(
								"/24) ");
					}
					if ("Y".equals(bsForm.getFReplyYn())) {
						if (existFeed) {
							sb.append(" OR");
						}
						existFeed = true;
						sb.append(" EXISTS (SELECT t9.board_id FROM ").append(
								brdVO.getBltnTbl()).append(" t9");
						sb
								.append(" WHERE t9.board_id=t1.board_id AND t9.bltn_gn=t1.bltn_gn AND t9.bltn_gq<0")
								.append(" AND t9.upd_datim >= (SYSDATE-").append(
										brdVO.getNewTerm()).append("/24)").append(")");
					}
					if ("Y".equals(bsForm.getFMemoYn())) {
						if (existFeed) {
							sb.append(" OR");
						}
						existFeed = true;
						sb.append(" EXISTS (SELECT t10.board_id FROM ").append(
								brdVO.getMemoTbl()).append(" t10");
						sb.append(" WHERE t10.board_id=t1.board_id AND t10.bltn_no=t1.bltn_no")
								.append(" AND t10.upd_datim >= (SYSDATE-").append(
										brdVO.getNewTerm()).append("/24)").append(")");
					}
					if (!ValidateUtil.isEmpty(bsForm.getFeed())
							&& bsForm.getFeed().lastIndexOf("Y") > 0) {
						sb.append(" )");
					}

				}
			}

			if ("Y".equals(brdVO.getNoticeYn())
					&& ("Y".equals(brdVO.getTermYn())
							&& !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete())) {
				// notice period
				sb.append(" AND (t1.bltn_top_tag = 'N'");
				sb.append(" OR ((t1.bltn_top_tag = 'Y' OR t1.bltn_top_tag = 'T')");
				sb
						.append(" AND (t1.bltn_bgn_ymd is null OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDD') <= TO_CHAR(sysdate, 'YYYYMMDD'))");
				sb.append(" AND (t1.bltn_end_ymd is null OR TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') >= TO_CHAR(sysdate, 'YYYYMMDD'))");
				sb.append(")");
				sb.append(")");
			}

			if ("Y".equals(brdVO.getTermYn())
					&& (!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete())) {
				// the writer always sees own bulletins
				final String ItsMyBltn = !secPmsnVO.getIsLogin() ? ""
						: " OR t1.user_id=#loginId# ";
				if ("A".equals(brdVO.getTermFlag())) {
					// bulletin period
					sb.append(" AND ( t1.bltn_bgn_ymd is null ").append(ItsMyBltn).append(
							" OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDD') <= TO_CHAR(SYSDATE, 'YYYYMMDD'))");
					sb.append(" AND ( t1.bltn_end_ymd is null ").append(ItsMyBltn).append(
							" OR TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') >= TO_CHAR(SYSDATE, 'YYYYMMDD'))");
				} else if ("B".equals(brdVO.getTermFlag())) {
					sb.append(" AND ( t1.bltn_end_ymd is null ").append(ItsMyBltn).append(
							" OR TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') >= TO_CHAR(sysdate, 'YYYYMMDD'))");
				} else if ("C".equals(brdVO.getTermFlag())) {
					// Flag "C" compares down to the second. The other flags compare whole days.
					sb.append(" AND ( t1.bltn_bgn_ymd is null ").append(ItsMyBltn).append(
							" OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDDHH24MISS') <= TO_CHAR(sysdate, 'YYYYMMDDHH24MISS'))");
				} else if ("D".equals(brdVO.getTermFlag())) {
					sb.append(" AND ( t1.bltn_bgn_ymd is null ").append(ItsMyBltn).append(
							" OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDD') > TO_CHAR(sysdate, 'YYYYMMDD')");
					sb.append(" OR t1.bltn_end_ymd is null ").append(ItsMyBltn).append(
							" OR TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') < TO_CHAR(sysdate, 'YYYYMMDD')");
					sb.append(" )");
				}
			}

			if ("Y".equals(brdVO.getPermitYn()) && !secPmsnVO.getAblePermit()) {
				sb.append(" AND ( t1.bltn_permit_yn='Y'");
				if (secPmsnVO.getIsLogin()) {
					sb.append(" OR (t1.bltn_permit_yn='N' AND t1.user_id=#loginId#)");
				}
				sb.append(")");
			}

			if ("Y".equals(bsForm.getOnlyReplYn())) {
				// only bulletins with replies
				sb.append(" AND EXISTS (SELECT t2.board_id FROM ").append(brdVO.getBltnTbl()).append(
						" t2");
				sb
						.append(" WHERE t2.board_id=t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)");
			}
			if ("N".equals(bsForm.getOnlyReplYn())) {
				// 답변이 없는 조건 추가
				sb.append(" AND NOT EXISTS (SELECT t2.board_id FROM ").append(brdVO.getBltnTbl())
						.append(" t2");
				sb
						.append(" WHERE t2.board_id= t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)");
			}

			if ("Y".equals(bsForm.getOnlyMemoYn())) {
				sb.append(" AND EXISTS (SELECT t3.board_id FROM ").append(brdVO.getMemoTbl()).append(
						" t3");
				sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
			}
			if ("N".equals(bsForm.getOnlyMemoYn())) {

				sb.append(" AND NOT EXISTS (SELECT t3.board_id FROM ").append(brdVO.getMemoTbl())
						.append(" t3");
				sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
			}

			if ("Y".equals(brdVO.getBltnBadYn())
					&& (!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop())) {
				if (secPmsnVO.getIsLogin()) {
					sb.append(" AND ( t1.user_id=#loginId#");
					sb.append(" OR");
					sb.append(" \t(");
					sb
							.append(" not exists (select board_id, bltn_no from bltn_memo t9 where t1.board_id = t9.board_id and t1.bltn_no = t9.bltn_no and t9.memo_seq = 0 ) ");
					sb.append(" \t)");
					sb.append(" )");
				} else {
					sb.append(" AND ( ");
					sb
							.append(" not exists (select board_id, bltn_no from bltn_memo t9 where t1.board_id = t9.board_id and t1.bltn_no = t9.bltn_no and t9.memo_seq = 0 ) ");
					sb.append(" )");
				}
			}

			// The search and category fragments are appended as plain text and are expected to
			// start with AND.
			sb.append(bsForm.getSrchQuery()).append(bsForm.getCateQuery());

			if ("C".equals(brdVO.getMergeType())) {
				// merge type
				sb.append(" AND t1.reg_datim >= SYSDATE-").append(brdVO.getNewTerm()).append(
						"/24");
			}
			if ("D".equals(brdVO.getMergeType())) {
				sb.append(" AND t1.bltn_read_cnt >= ").append(brdVO.getRaiseCnt());
			}

			if ("E".equals(brdVO.getMergeType())
					|| "Y".equals(brdVO.getListImageYn())) {
				// Because this filter is in the WHERE clause, it also drops rows where the outer
				// join found no file. Only bulletins with a matching attachment type remain.
				sb.append(" AND t4.atch_type = 'I'");
			}
			if ("F".equals(brdVO.getMergeType())) {
				sb.append(" AND t4.atch_type = 'M'");
			}

			// This applies to users who may list in bunches but not list in general. They see
			// top-tagged bulletins and threads whose original bulletin (bltn_gq=0) they wrote.
			if (((!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop()
						&& !secPmsnVO.getAbleDelete() && !secPmsnVO.getAbleList()) && secPmsnVO.getAbleBunchList())) {
				sb.append(" AND ( t1.bltn_top_tag <> 'N' ");
				sb
						.append(" \t\tOR EXISTS (SELECT 'X' FROM ").append(brdVO.getBltnTbl())
						.append(
								" t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#loginId#)");
				sb.append(" )");
			}

			// order by
			if (!StringUtil.isEmpty(bsForm.getSortColumn())) {
				sb.append(getOrderBySql(bsForm.getSortColumn(),
						bsForm.getSortMethod()));
			} else if ("Y".equals(brdVO.getPermitYn())
					&& secPmsnVO.getAblePermit()) {
				// Permitters see unpermitted bulletins grouped first, because 'N' sorts before
				// 'Y'.
				sb.append(" ORDER BY t1.bltn_permit_yn, t1.bltn_gn DESC, t1.bltn_gq DESC");
			} else {
				sb.append(" ORDER BY t1.bltn_gn DESC, t1.bltn_gq DESC");
			}

			// ORDER BY has to stay inside m1. Oracle assigns rownum before the outer filter, so
			// paging counts rows in sorted order only when the rows are numbered after sorting.
			sb.append(" ) m1 WHERE rownum <= #endRow#");
			sb.append(" ) r1 WHERE r1.rnum BETWEEN #startRow# AND #endRow# ");
		} catch (Exception e) {
			logger.error("BoardDAO.getBltnListSql()()", e);
			throw new BaseException("mm.error.sql.problem");
		}
		logger.info("END::BoardDAO.getBltnListSql()");

		return sb.toString();
	}

}
