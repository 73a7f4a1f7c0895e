/*
 * Builds and runs the PostgreSQL statements behind a bulletin board: counting new and total
 * bulletins for paging, fetching one page of bulletin keys and then each row's display columns,
 * reading whole bulletins with memos, files, replies, evaluations, polls and previous/next links,
 * and writing memos, bad-memo reports, replies and edits. getBoardStatus and getBltnListSub both
 * begin with getSrchQuery, which leaves the search, today and category SQL fragments on the shared
 * BoardSttForm that they then append. Listing, reading and navigation all go through
 * getBltnListSub, so their filters and page bounds agree. Read queries carry #name# markers
 * matched to keys of a parameter map handed to inherited query helpers, while writes bind
 * positional JDBC parameters on the context's connection.
 */
package com.nortedor.enboard.dao.spi;

import com.nortedor.enboard.dao.AbstractBoardDAO;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.BoardSttForm;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enview.util.StringUtil;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import com.nortedor.enboard.cache.CacheMngr;
import com.nortedor.enboard.dao.AdminDAO;
import com.nortedor.enboard.dao.MileageDAO;
import com.nortedor.enboard.dao.SecurityDAO;
import com.nortedor.enboard.exception.MustLoginException;
import com.nortedor.enboard.form.AdminMileForm;
import com.nortedor.enboard.form.BltnMemoForm;
import com.nortedor.enboard.form.BltnPollForm;
import com.nortedor.enboard.form.BulletinForm;
import com.nortedor.enboard.integrate.BltnExtnVO;
import com.nortedor.enboard.integrate.MailSender;
import com.nortedor.enboard.integrate.SmsSender;
import com.nortedor.enboard.util.FormatUtil;
import com.nortedor.enboard.util.ResultMap;
import com.nortedor.enboard.vo.BltnAuthVO;
import com.nortedor.enboard.vo.BltnCateVO;
import com.nortedor.enboard.vo.BltnExtnPropVO;
import com.nortedor.enboard.vo.BltnFileVO;
import com.nortedor.enboard.vo.BltnMemoVO;
import com.nortedor.enboard.vo.BltnPollVO;
import com.nortedor.enboard.vo.BoardSnntVO;
import com.nortedor.enboard.vo.BulletinVO;
import com.nortedor.enboard.vo.CodebaseVO;
import com.nortedor.enview.components.dao.DAOFactory;
import java.io.Reader;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Board DAO for PostgreSQL. Most table names come from the BoardVO (bulletin, content, memo, file,
 * evaluation and extension tables), so one instance serves every board, while tables such as
 * bltn_auth, bltn_prin, bltn_poll, bltn_memo_bad, security_principal and action_hist are named
 * directly. Wherever alias t1 appears it is the bulletin table, and the fragments from
 * getSrchQuery expect t4 for files, t6 for content and t7 for the extension table, so any query
 * that appends them must join under exactly those aliases.
 */
public class BoardPostgresql extends AbstractBoardDAO {

	/**
	 * Logger keyed by the runtime class, so an instance of a subclass logs under the subclass name
	 * rather than this one.
	 */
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

		// Rows per page: the board's configured list count unless the form carries a positive page
		// size. This value divides the totals further down, so a zero here raises an
		// ArithmeticException, which the catch at the end turns into the generic SQL-problem
		// error.
		int pageScale = brdVO.getListSetCnt();
		if (bsForm.getPageSize() > 0) {
			pageScale = bsForm.getPageSize();
		}

		try {
			// Has to run before any SQL is built: it stores the todayQuery, srchQuery and
			// cateQuery fragments on the form, which the two count queries append later, and it
			// hands back the same form instance.
			bsForm = getSrchQuery(bsForm, brdVO, secPmsnVO);
			Map paramMap = new HashMap();
			StringBuffer sb = new StringBuffer();

			conn = connCtxt.getConnection();

			boolean bBltnPrinMode = false;
			// Configuration switch that decides which per-bulletin grant table the access clauses
			// consult: bltn_prin with its able_list column when true, bltn_auth with its bltn_list
			// column otherwise.
			bBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");

			String boardIdInStr = null;

			// 병합 유형이 A가 아니면 조회할 게시판 목록을 IN 절 문자열로 구한다.
			if (!"A".equals(brdVO.getMergeType())) {
				// Administrators and sysops count across every child board of the merged board;
				// other users only across the child boards on which getListBoardInStr finds a list
				// permission for them.
				if (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop()) {
					boardIdInStr = brdVO.getChildListInStr();
				} else {
					boardIdInStr = getListBoardInStr(brdVO, secPmsnVO, connCtxt);
				}
			}

			// An empty string means the permission query matched no board. Falling back to the
			// board's own quoted id keeps the IN list valid SQL; for example a board rid of brd1
			// becomes 'brd1'. A null string, left when the merge type is A, instead selects the
			// single-board WHERE further down.
			if (boardIdInStr != null && "".equals(boardIdInStr)) {
				boardIdInStr = "'" + brdVO.getBoardRid() + "'";
			}

			// The leading SQL comment names the statement, so the new count and the total count
			// can be told apart in database logs.
			sb.append("/* BoardPostgresql.getBoardStatus - new count */ ");
			sb.append("SELECT COUNT(t1.board_id)");
			// The bulletin table name comes from the board configuration and is joined as t1, the
			// alias every later fragment, including the ones from getSrchQuery, refers to.
			sb.append("  FROM " + brdVO.getBltnTbl() + " t1");

			boolean bltnFileJoinAlready = false;
			// Merge types E and F and boards that show list images join the file table as t4 up
			// front, because the attachment-type filters near the end of the query read
			// t4.atch_type. The flag keeps the search-join loop from adding t4 a second time,
			// which would repeat the alias.
			if ("E".equals(brdVO.getMergeType()) || "F".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) {
				bltnFileJoinAlready = true;
				sb.append(" LEFT OUTER JOIN " + brdVO.getFileTbl() + " t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no");
			}


			// Search joins are added only when todayQuery is non-empty, since only its LIKE
			// conditions reference t4, t6 or t7. The tokens come from the comma-separated search
			// type; for example "Subj,Cntt" joins only the content table, as t6.
			if (bsForm.getTodayQuery().length() > 0) {
				StringTokenizer stnz = new StringTokenizer(bsForm.getSrchType(), ",");
				boolean bExtFirst = true;
				while (stnz.hasMoreTokens()) {
					String srch_type = stnz.nextToken();
					// Atch searches match file names on t4; the join is skipped when the merge or
					// image setting already added it above.
					if ("Atch".equals(srch_type) && bltnFileJoinAlready == false) {
						sb.append(" LEFT OUTER JOIN " + brdVO.getFileTbl() + " t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no");
					}
					// Cntt searches match t6.bltn_cntt, so the content table is joined only when
					// content is searched.
					if ("Cntt".equals(srch_type)) {
						sb.append(" LEFT OUTER JOIN " + brdVO.getCnttTbl() + " t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no");
					}
					// Every Ext search type reads a column of the one extension table, so only the
					// first Ext token adds the t7 join; "ExtA,ExtB" joins it once.
					if (srch_type.startsWith("Ext") && bExtFirst) {
						bExtFirst = false;
						sb.append(" LEFT OUTER JOIN " + brdVO.getBltnExtnMapper().getBltnExtnTblNm() + " t7 ON t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no");
					}
				}
			}

			// A non-null IN list means a merged board (any merge type other than A), whose count
			// spans several child boards.
			if (boardIdInStr != null) {
				// Merge type H for a logged-in viewer: SecurityMngr.getToMeBoardListInStr narrows
				// the candidate boards further, and only thread originals (bltn_gq = 0) count,
				// since replies carry negative sequence numbers.
				if (secPmsnVO.getIsLogin() && "H".equals(brdVO.getMergeType())) {
					sb.append(" WHERE t1.board_id");
					sb.append(" IN ( " + SecurityMngr.getInst().getToMeBoardListInStr(boardIdInStr, secPmsnVO.getLoginInfo()) + " )");
					sb.append(" AND t1.bltn_gq=0");
				} else if ("G".equals(brdVO.getMergeType())) {
					//내글 보기
					if (ValidateUtil.isEmpty(bsForm.getWallUserId())) {
						// On merge type G with no wall user and no login, only the board WHERE is
						// appended, which the following " AND ..." clauses depend on.
						sb.append(" WHERE t1.board_id IN (" + boardIdInStr + ")");
						// Without a wall user, a logged-in viewer counts only the bulletins they
						// wrote; an anonymous viewer gets no user restriction at this point.
						if (secPmsnVO.getIsLogin()) {
							sb.append(" AND t1.user_id=#userId#");
						}
					} else {
						// With a wall user set, only that user's bulletins count, whoever is
						// viewing.
						sb.append(" WHERE t1.board_id IN (" + boardIdInStr + ")");
						sb.append(" AND t1.user_id=#wallUserId#");
					}
				} else {
					sb.append(" WHERE t1.board_id IN (" + boardIdInStr + ")");
				}

				// bltnReply stores notice replies with their group number raised by 9000000000
				// ('Y') or 9900000000 ('T'), so this bound keeps only bulletins below the smaller
				// offset when the board hides notices.
				if ("N".equals(brdVO.getNoticeYn())) {
					sb.append(" AND t1.bltn_gn < 9000000000");
				}
			} else {
				// Merge type A counts a single board, bound through #boardId# from the board's
				// rid.
				sb.append(" WHERE t1.board_id=#boardId#");
			}

			// Board type D supplies its own group-id condition from the form; every other board
			// fixes bltn_gid to the "EB" value bound as #bltnGid#.
			if ("D".equals(brdVO.getBoardType())) {
				sb.append(" AND " + bsForm.getBltnGidSql());
			} else {
				sb.append(" AND t1.bltn_gid = #bltnGid#");
			}

			// Counts only thread originals. bltnReply gives each reply a sequence one below its
			// parent's and originals sit at 0, so replies written that way all have a negative
			// bltn_gq.
			if ("Y".equals(brdVO.getListOrgYn())) {
				sb.append(" AND t1.bltn_gq = 0");
			}

			// Deletion filter, applied on boards that keep a deletion flag and on every merged
			// board, and skipped when the search asks for all flags ("A"). Administrators and
			// sysops who picked a flag see exactly that flag; in the other cases rows whose
			// del_flag is 'Y' are hidden.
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
				// Per-bulletin access control for logged-in viewers without administrator, sysop
				// or delete rights: a bulletin counts when they wrote it, when one of their
				// principals holds a list grant on it, or when it has no grant rows at all.
				// Anonymous viewers get no clause here.
				if (secPmsnVO.getIsLogin()) {
					sb.append(" AND ( t1.user_id=#userId#");
					if (bBltnPrinMode) {
						// The viewer's principal ids as an SQL IN list. When it is empty the grant
						// branch is left out, and only authorship or the absence of any grant rows
						// admits a bulletin.
						String myPrinListInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo());
						if (myPrinListInStr.length() > 0) {
							sb.append(" OR");
							sb.append(" (");
							// Grant branch for the principal table: a row for this bulletin that
							// names one of the viewer's principals with able_list 'Y'.
							sb.append(" EXISTS ( SELECT board_id FROM bltn_prin t5");
							sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
							sb.append(" AND t5.prin_id IN (" + myPrinListInStr + ") AND t5.able_list = 'Y'");
							sb.append(" )");
							sb.append(" )");
						}
						// Bulletins without any principal rows stay visible, so access settings
						// only restrict bulletins that were given explicit grants.
						sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_prin t8 WHERE t8.board_id=t1.board_id"
								+ " AND t8.bltn_no=t1.bltn_no ))");
					} else {
						// The second argument asks SecurityMngr to include grade principals when
						// the board enables grade authorization.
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
					// Closes the group opened with the authorship test, so the ORs inside cannot
					// leak into the surrounding ANDs.
					sb.append(" )");
				}
			}

			//feed
			if ("FEED".equals(bsForm.getView()) && "N".equals(bsForm.getFAllYn())) {

				// FEED view limited to new items: a bulletin counts when any enabled feed source
				// (registration, update, reply, memo) happened within the board's newTerm hours,
				// and the sources are ORed together.
				boolean existFeed = false;
				// The ' AND (' opener and its matching ')' further down are written only when the
				// feed string has a 'Y' after its first character: "YNYN" gives lastIndexOf 2 and
				// wraps the group, while "YNNN" gives 0 and does not.
				if (!ValidateUtil.isEmpty(bsForm.getFeed())
						&& bsForm.getFeed().lastIndexOf("Y") > 0) {
					sb.append(" AND (");
				}

				if ("Y".equals(bsForm.getFRegYn())) {
					// existFeed records that a predicate has already been written, so each later
					// source is preceded by OR.
					existFeed = true;
					// The interval text is built from newTerm; a newTerm of 24 gives INTERVAL '24
					// HOUR', which keeps rows registered within the last 24 hours.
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
					// A reply is a row of the same board and thread (bltn_gn) with a negative
					// bltn_gq; its update time counts as feed activity of the original.
					sb.append(" EXISTS (SELECT t9.board_id FROM " + brdVO.getBltnTbl() + " t9");
					sb.append(" WHERE t9.board_id=t1.board_id AND t9.bltn_gn=t1.bltn_gn AND t9.bltn_gq<0");
					sb.append(" AND t9.upd_datim >= (CURRENT_TIMESTAMP - (INTERVAL '" + brdVO.getNewTerm() + " HOUR'))) ");
				}

				if ("Y".equals(bsForm.getFMemoYn())) {
					if (existFeed) {
						sb.append(" OR");
					}

					existFeed = true;
					// Memo activity: any memo on this bulletin whose update time lies within the
					// window.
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

			// The new count appends todayQuery, which holds only the keyword conditions of
			// srchKey, srchKey1 and srchKey2; the period, reply and memo filters and the srchKey3
			// and srchKey4 conditions live only in srchQuery, used by the total count.
			sb.append(bsForm.getTodayQuery() + bsForm.getCateQuery());

			//사전허가 yn
			if ("Y".equals(brdVO.getPermitYn())) {
				//사전허가(PermitAble) 권한이 없으면
				if (!secPmsnVO.getAblePermit()) {
					// On boards needing approval, viewers without the permit right see approved
					// bulletins, plus their own pending ones when logged in.
					sb.append(" AND ( t1.bltn_permit_yn='Y'");
					if (secPmsnVO.getIsLogin()) {
						sb.append(" OR (t1.bltn_permit_yn='N' AND t1.user_id=#userId#)");
					}
					sb.append(")");
				}
			}

			//답글포함
			if ("Y".equals(bsForm.getOnlyReplYn())) {
				// Keeps only bulletins whose thread has at least one reply, that is a row of the
				// same group with a negative bltn_gq.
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
				// Keeps only bulletins that have at least one memo row in the board's memo table.
				sb.append(" AND EXISTS (SELECT t3.board_id FROM " + brdVO.getMemoTbl() + " t3");
				sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
			}

			//쪽지미포함
			if ("N".equals(bsForm.getOnlyMemoYn())) {
				sb.append(" AND NOT EXISTS (SELECT t3.board_id FROM " + brdVO.getMemoTbl() + " t3");
				sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
			}

			// Merge type D counts popular bulletins: a read count at or above the board's
			// raiseCnt, bound as #raiseCnt#.
			if ("D".equals(brdVO.getMergeType())) {
				sb.append(" AND t1.bltn_read_cnt >= #raiseCnt#");
			}

			// Image lists keep bulletins whose joined t4 row is an attachment of type 'I'; the
			// condition on t4 drops bulletins without such a file despite the outer join.
			if ("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) {
				sb.append(" AND t4.atch_type = 'I'");
			}

			// Merge type F keeps bulletins that have an attachment of type 'M'.
			if ("F".equals(brdVO.getMergeType())) {
				sb.append(" AND t4.atch_type = 'M'");
			}

			//본인글만 보기
			if (!secPmsnVO.getIsAdmin()
					&& !secPmsnVO.getIsSysop()
					&& !secPmsnVO.getAbleDelete()
					&& !secPmsnVO.getAbleList()
					&& secPmsnVO.getAbleBunchList()) {
				// Viewers whose only list right is the bunch list see a bulletin only when they
				// wrote the original (bltn_gq = 0) of its thread.
				sb.append(" AND EXISTS (SELECT 'X' FROM " + brdVO.getBltnTbl() + " t12 WHERE t12.board_id=t1.board_id"
						+ " AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#userId#)");
			}

			// param
			paramMap.put("userId", secPmsnVO.getLoginId());
			// One parameter map serves both counts; keys not named in a statement are simply not
			// referenced. userId and loginId both carry the viewer's login id.
			paramMap.put("loginId", secPmsnVO.getLoginId());
			paramMap.put("srchDelFlag", bsForm.getSrchDelFlag());
			paramMap.put("wallUserId", bsForm.getWallUserId());
			paramMap.put("boardId", brdVO.getBoardRid());
			// Fixed group id matched by #bltnGid# on every board type except D.
			paramMap.put("bltnGid", "EB");
			paramMap.put("bgnReg", bsForm.getSrchBgnReg());
			paramMap.put("endReg", bsForm.getSrchEndReg());
			paramMap.put("newTerm", brdVO.getNewTerm());
			paramMap.put("raiseCnt", brdVO.getRaiseCnt());
			// Search keys pass through escapeLikeCharChange before binding, to pair with the
			// ESCAPE '`' clause that every LIKE fragment from getSrchQuery declares.
			paramMap.put("srchKey", escapeLikeCharChange(bsForm.getSrchKey()));
			paramMap.put("srchKey1", escapeLikeCharChange(bsForm.getSrchKey1()));
			paramMap.put("srchKey2", escapeLikeCharChange(bsForm.getSrchKey2()));
			paramMap.put("srchKey3", escapeLikeCharChange(bsForm.getSrchKey3()));
			paramMap.put("srchKey4", escapeLikeCharChange(bsForm.getSrchKey4()));
			// Referenced only when cateQuery was added, which happens when the category id is
			// anything other than "-1".
			paramMap.put("cateId", bsForm.getBltnCateId());

			// Count of new bulletins, stored on the form whichever path follows.
			int newBltns = queryForInt(connCtxt, sb.toString(), paramMap);
			bsForm.setNewBltns(newBltns);

			// 새 글 건수를 전체 건수로 사용하고 바로 반환한다.
			if ("C".equals(brdVO.getMergeType()) || ("FEED".equals(bsForm.getView()) && "N".equals(bsForm.getFAllYn()))) {
				// For merge type C (latest bulletins) and the new-only feed, the new count is the
				// whole list, so the second query is skipped. Pages round up: 23 rows at 10 per
				// page leave remain 3 and give 3 pages, 20 rows give 2 pages, 0 rows give 0.
				totalRecs = bsForm.getNewBltns();
				remain = totalRecs % pageScale;
				totalPage = remain == 0 ? totalRecs / pageScale : (totalRecs / pageScale) + 1;

				bsForm.setTotalBltns(totalRecs);
				bsForm.setTotalPage(totalPage);
				// cmpBrdId records which board the counts were made for; getBulletins later uses
				// it to choose the board for the previous/next list.
				bsForm.setCmpBrdId(brdVO.getBoardId());

				return bsForm;
			}

			// The total count is rebuilt from scratch with the same joins and scoping, but it
			// appends srchQuery, drops the newTerm window outside the feed, and adds the
			// posting-period filter.
			sb.setLength(0);
			sb.append("/* BoardPostgresql.getBoardStatus - total count */ ");
			sb.append("SELECT COUNT(t1.board_id)");
			sb.append(" FROM " + brdVO.getBltnTbl() + " t1");

			bltnFileJoinAlready = false;
			if ("E".equals(brdVO.getMergeType()) || "F".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) {
				bltnFileJoinAlready = true;
				sb.append(" LEFT OUTER JOIN " + brdVO.getFileTbl() + " t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no");
			}

			// Search joins here follow srchQuery; only its keyword conditions need t4, t6 or t7,
			// so the joins match those of the new count for the same search types.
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

			// Same board scoping as the new count, so new and total figures cover the same boards.
			if (boardIdInStr != null) {
				if (secPmsnVO.getIsLogin() && "H".equals(brdVO.getMergeType())) {
					sb.append(" WHERE t1.board_id");
					sb.append(" IN ( " + SecurityMngr.getInst().getToMeBoardListInStr(boardIdInStr, secPmsnVO.getLoginInfo()) + " )");
					sb.append(" AND t1.bltn_gq=0");
				} else if ("G".equals(brdVO.getMergeType())) {
					//내글 보기
					if (ValidateUtil.isEmpty(bsForm.getWallUserId())) {
						sb.append(" WHERE t1.board_id IN (" + boardIdInStr + ")");
						if (secPmsnVO.getIsLogin()) {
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

			// Same deletion rule as in the new count: exact flag for administrators and sysops who
			// chose one, 'Y' rows hidden otherwise, nothing when the search flag is "A".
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
				// Same access-control clause as in the new count, built from the viewer's
				// principals.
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

				// All-items feed with a date range: each enabled source must fall between the
				// YYYYMMDD bounds. Presence is tested on the original begin/end fields, while the
				// bound values come from srchBgnReg and srchEndReg through #bgnReg# and #endReg#.
				boolean beBgn = !ValidateUtil.isEmpty(bsForm.getSrchBgnRegOrg());
				boolean beEnd = !ValidateUtil.isEmpty(bsForm.getSrchEndRegOrg());
				boolean existFeed = false;
				if (!ValidateUtil.isEmpty(bsForm.getFeed())
						&& bsForm.getFeed().lastIndexOf("Y") > 0) {
					// Wrapped in ' AND (' under the same feed-string test as the new-only feed.
					sb.append(" AND (");
				}

				if ("Y".equals(bsForm.getFRegYn())) {
					existFeed = true;
					sb.append(" (");
					if (beBgn) {
						// Dates are compared as fixed-width YYYYMMDD digit strings, which order
						// the same way as the dates themselves.
						sb.append(" TO_CHAR(t1.reg_datim,'YYYYMMDD') >= #bgnReg#");
					}
					if (beEnd) {
						// The ' AND' joiner is written only after a begin bound; with an end bound
						// alone the group reads ' ( TO_CHAR(t1.reg_datim,'YYYYMMDD') <= #endReg#
						// )'.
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
					// Reply activity inside the range: a reply row of the same thread whose update
					// date lies within the bounds.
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
					// Memo activity inside the range, tested on each memo's update date.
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

				// For a logged-in viewer, authorship overrides the posting period, so writers
				// still see their own expired or not yet started bulletins.
				String itsMyBltn = secPmsnVO.getIsLogin() ? " OR t1.user_id=#userId# " : "";

				// Posting period for viewers without administrator, sysop or delete rights. Flag A
				// keeps bulletins whose begin day has come and whose end day has not passed; flag
				// B checks only the end day. A missing date passes its test.
				if ("A".equals(brdVO.getTermFlag())) {
					sb.append(" AND ( t1.bltn_bgn_ymd is null " + itsMyBltn + " OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDD') <= TO_CHAR(CURRENT_TIMESTAMP, 'YYYYMMDD'))");
					sb.append(" AND ( t1.bltn_end_ymd is null " + itsMyBltn + " OR TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') >= TO_CHAR(CURRENT_TIMESTAMP, 'YYYYMMDD'))");
				} else if ("B".equals(brdVO.getTermFlag())) {
					sb.append(" AND ( t1.bltn_end_ymd is null " + itsMyBltn + " OR TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') >= TO_CHAR(CURRENT_TIMESTAMP, 'YYYYMMDD'))");
				} else if ("C".equals(brdVO.getTermFlag())) {
					// Flag C compares the begin date to the second, so a bulletin scheduled for
					// later today stays hidden until that moment.
					sb.append(" AND ( t1.bltn_bgn_ymd is null " + itsMyBltn + " OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDDHH24MISS') <= TO_CHAR(CURRENT_TIMESTAMP, 'YYYYMMDDHH24MISS'))");
				} else if ("D".equals(brdVO.getTermFlag())) {
					// Flag D keeps the opposite set: bulletins whose begin day is still ahead or
					// whose end day has passed, plus those with a missing date.
					sb.append(" AND ( t1.bltn_bgn_ymd is null " + itsMyBltn + " OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDD') > TO_CHAR(CURRENT_TIMESTAMP, 'YYYYMMDD')");
					sb.append(" OR t1.bltn_end_ymd is null " + itsMyBltn + " OR TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') < TO_CHAR(CURRENT_TIMESTAMP, 'YYYYMMDD')");
					sb.append(" )");
				}
			}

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

			// Unlike the new count, the total appends srchQuery, so every search condition on the
			// form applies here.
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

			// Total count and page count, rounded up as in the shortcut above; for example 41 rows
			// at 20 per page leave remain 1 and give 3 pages.
			totalRecs = queryForInt(connCtxt, sb.toString(), paramMap);
			remain = totalRecs % pageScale;
			totalPage = remain == 0 ? totalRecs / pageScale : (totalRecs / pageScale) + 1;

			bsForm.setTotalBltns(totalRecs);
			bsForm.setTotalPage(totalPage);
			bsForm.setCmpBrdId(brdVO.getBoardId());

		} catch (Exception e) {
			// Any failure, from building the SQL, the permission lookups or the query helpers, is
			// logged with its cause and replaced by the generic SQL-problem message key.
			logger.error("BoardDAO.getBoardStatus", e);
			throw new BaseException("mm.error.sql.problem");
		}

		logger.info("END::BoardDAO.getBoardStatus()");
		return bsForm;
	}

	
	
	/**
	 * Builds and runs the paged key query shared by the list and the read view. It returns one row
	 * map per bulletin in list order with board_id and bltn_no, plus file_seq for image lists;
	 * with flag "READ" it also returns deletion flag, nick, subject and dates and widens the range
	 * by one row on each side for the previous/next links. Its filters follow getBoardStatus's
	 * total count, with a few list-only additions such as the notice period and the
	 * reported-bulletin filter.
	 */
	public List getBltnListSub(String flag, BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws Exception{
		logger.info("BEGIN::BoardDAO.getBltnListSql()");
		StringBuffer sb = new StringBuffer();
		sb.append("/* BoardPostgresql.getBltnListSub */ ");
		int srnum = 0, ernum = 0;
		try {
			// Same switch as in getBoardStatus: bltn_prin with able_list when true, bltn_auth with
			// bltn_list otherwise.
			boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");	// 게시물 권한 장착모드
			/* 검색조건 추출 */
			bsForm = getSrchQuery(bsForm, brdVO, secPmsnVO);
			/* 게시판을 In 형태로 변경 */
			String boardIdInStr = null;
			// Merged boards are listed across child boards, with the same administrator/permission
			// split and empty-list fallback as in getBoardStatus.
			if("A".equals(brdVO.getMergeType()) == false) {
				if(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop()) {
					boardIdInStr = brdVO.getChildListInStr();
				}else{
					boardIdInStr = getListBoardInStr(brdVO, secPmsnVO, connCtxt);
				}
			}
			if(boardIdInStr != null && "".equals(boardIdInStr)){
				boardIdInStr = new StringBuilder("'").append(brdVO.getBoardRid()).append("'").toString();
			}

			// Rows per page: the board setting unless the form has a positive page size, exactly
			// as in getBoardStatus so page numbers agree.
			int pageScale = brdVO.getListSetCnt();
			if(bsForm.getPageSize() > 0) {
				pageScale = bsForm.getPageSize();	// 페이지 사이즈가 설정에 있으면 해당 값을 사용
			}
			// Row range of the requested page: page 3 at 10 per page gives rows 21 to 30, page 1
			// gives rows 1 to 10.
			srnum = (bsForm.getPage() == 1) ? 1 : (bsForm.getPage()*pageScale)-pageScale+1;
			ernum = srnum+pageScale-1;

			// A scope type overrides the page: "A" covers rows 1 through totalBltns, which
			// getBoardStatus must already have stored on the form, and "P" covers a span of pages.
			if(ValidateUtil.isEmpty(bsForm.getScopeType()) == false){
				if("A".equals(bsForm.getScopeType())){
					srnum = 1;
					ernum = bsForm.getTotalBltns();
				}else if("P".equals(bsForm.getScopeType())){
					// For "P", a numeric begin page moves the start: page 2 at 10 per page starts
					// at row 11. An empty or non-numeric value keeps the current page's start.
					if(ValidateUtil.isEmpty(bsForm.getPageBgn()) == false && ValidateUtil.validateNumber(bsForm.getPageBgn())){
						int pageBgn = Integer.parseInt(bsForm.getPageBgn());
				    	srnum = (pageBgn == 1) ? 1 : (pageBgn*pageScale)-pageScale+1;
					}
					if(ValidateUtil.isEmpty(bsForm.getPageEnd()) == false && ValidateUtil.validateNumber(bsForm.getPageEnd())){
						int pageEnd = Integer.parseInt(bsForm.getPageEnd());
						// A numeric end page sets the last row to the end of that page: end page 4
						// at 10 per page gives 40, so begin 2 and end 4 select rows 11 to 40.
						ernum = pageEnd*pageScale;
					}
				}
			}
			// The feed view takes every counted row, from 1 to totalBltns, whatever the page.
			if("FEED".equals(bsForm.getView())) {
				srnum = 1;
				ernum = bsForm.getTotalBltns();
			}
	    	/* 읽기 모드면 앞뒤로 한 건씩 범위 확장 */
	    	if(("READ").equals(flag)){
	    		// Widening for the previous/next links: rows 21 to 30 become 20 to 31, while page
	    		// 1 cannot start below row 1 and becomes 1 to 11. getBulletins relies on these
	    		// list sizes, pageScale + 2 or pageScale + 1 on page 1, to detect page edges.
	    		if(srnum > 1) srnum--;
	    		ernum++;
	    	}
	    	String indexStr = "";
	    	// With approval in use and a viewer allowed to approve, pending bulletins come first,
	    	// since 'N' sorts before 'Y'.
	    	if("Y".equals(brdVO.getPermitYn()) && secPmsnVO.getAblePermit()){
	    		// Newest threads first by group number, which also puts rows whose group number
	    		// carries a notice offset (see bltnReply) at the top; inside a thread the original
	    		// (gq 0) precedes its replies, whose sequence numbers are negative.
	    		indexStr = "ORDER BY t1.bltn_permit_yn, t1.bltn_gn DESC, t1.bltn_gq DESC";
	    	}else	indexStr = "ORDER BY t1.bltn_gn DESC, t1.bltn_gq DESC";
	    	/* 쿼리 생성 */
	    	sb.append("SELECT r1.board_id, r1.bltn_no");
	    	// READ adds the columns that getBltnPNList copies into its navigation entries; each
	    	// must be selected in both the outer query and the inner subquery.
	    	if(("READ").equals(flag)){
	    		sb.append(", r1.del_flag, r1.user_nick, r1.bltn_subj, r1.reg_datim, r1.upd_datim");
	    	}
	    	// Image lists also return the file_seq of the joined t4 row, which getBltnList binds
	    	// as #fileSeq# to fetch that file's packed info.
	    	if("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())){
	    		sb.append(", r1.file_seq");
	    	}
	    	sb.append(" FROM ");
	    	// The row number is assigned over the filtered inner rows in the chosen order, and the
	    	// outer query keeps rnum between srnum and ernum.
	    	sb.append(new StringBuilder("( SELECT ROW_NUMBER() OVER(").append(indexStr).append(") AS rnum, t1.board_id, t1.bltn_no").toString());
			if(("READ").equals(flag)){
				sb.append(", t1.del_flag, t1.user_nick, t1.bltn_subj, t1.reg_datim, t1.upd_datim");
			} // if(("READ").equals(flag))
			if("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) {
				sb.append(", t4.file_seq");
			} // if("E".equals(brdVO.getMergeType()))

    		/****** FROM ******/
			sb.append(new StringBuilder(" FROM ").append(brdVO.getBltnTbl()).append(" t1").toString());

			boolean bltnFileJoinAlready = false;
			// t4 is joined up front for merge types E and F and for image lists, and the flag
			// stops the search loop from joining it again.
			if("E".equals(brdVO.getMergeType()) || "F".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) {
				// 첨부파일 조인 필요시 조인하도록 수정
				bltnFileJoinAlready = true;
				sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getFileTbl()).append(" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no").toString());
			}

			/** 통합검색을 위한 테이블 JOIN */
			if(bsForm.getSrchQuery().length() > 0) {
				// Search joins are driven by srchQuery here, matching the total count rather than
				// the new count.
				StringTokenizer stnz = new StringTokenizer(bsForm.getSrchType(), ",");
				boolean isExtFirst = true;
				while(stnz.hasMoreTokens()){
					String token = stnz.nextToken();
					if("Atch".equals(token) && bltnFileJoinAlready == false) {
						// 첨부파일 조인 필요시 조인하도록 수정
						sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getFileTbl()).append(" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no").toString());
					}
					if("Cntt".equals(token)) {
						sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getCnttTbl()).append(" t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no").toString());
					}
					if(token.startsWith("Ext") && isExtFirst) {
						isExtFirst = false;
						sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" t7 ON t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no").toString());
					}
				}
			}

			/* 대상 게시판에 따른 WHERE 조건 */
    		if(boardIdInStr != null){
    			// Board scoping mirrors getBoardStatus: H narrows to the viewer's boards and
    			// thread originals, G limits to the viewer's or the wall user's bulletins.
    			if(secPmsnVO.getIsLogin() && "H".equals(brdVO.getMergeType())){
        			sb.append(" WHERE t1.board_id");
        			sb.append(new StringBuilder(" IN ( ").append(SecurityMngr.getInst().getToMeBoardListInStr(boardIdInStr, secPmsnVO.getLoginInfo())).append(" )").toString());
        			sb.append(" AND t1.bltn_gq=0");
    			}else if("G".equals(brdVO.getMergeType())){
    				// For merge type "G" without a wall user and without a login, only the board
    				// WHERE is appended here; the " AND ..." clauses that follow build on it.
    				if(ValidateUtil.isEmpty(bsForm.getWallUserId())){
	    				// The board IN list is appended first so the user conditions can follow
	    				// with AND.
	    				sb.append(new StringBuilder(" WHERE t1.board_id IN (").append(boardIdInStr).append(")").toString());
	    				if(secPmsnVO.getIsLogin()){
	    					sb.append(" AND t1.user_id=#userId#");
	    				}
    				}else{
    					sb.append(new StringBuilder(" WHERE t1.board_id IN (").append(boardIdInStr).append(")").toString());
    					sb.append(" AND t1.user_id=#wallUserId#");
    				}
    			}else sb.append(new StringBuilder(" WHERE t1.board_id IN (").append(boardIdInStr).append(")").toString());

    			// Hides rows whose group number carries a notice offset, on boards whose notice
    			// setting is "N".
    			if("N".equals(brdVO.getNoticeYn())){
    				sb.append(" AND t1.bltn_gn < 9000000000");
    			}
    		}else{ // if(boardIdInStr != null)
    			// Single board, used for merge type A.
    			sb.append(" WHERE t1.board_id=#boardId#");
    		} // if(boardIdInStr != null)
    		/* END. 대상 게시판에 따른 WHERE 조건 */

    		/* 게시판그룹일 경우... */
    		if("D".equals(brdVO.getBoardType())) {
    			// Board type D takes its group-id condition from the form; every other board
    			// matches group id "EB".
    			sb.append(new StringBuilder(" AND ").append(bsForm.getBltnGidSql()).toString());	// 전사게시의 경우 그룹아이디 변경
    		}else{
    			sb.append(" AND t1.bltn_gid = #bltnGid#");
    		} // if("D".equals(brdVO.getBoardType()))

    		/* 부모글만 가져오기 */
    		if("Y".equals(brdVO.getListOrgYn())) {
    			sb.append(" AND t1.bltn_gq = 0");
    		}
    		/* 삭제 여부 검색 + 삭제글 여부 설정 */
    		if(("Y".equals(brdVO.getDelFlagYn()) == false && "A".equals(brdVO.getMergeType())) || "A".equals(bsForm.getSrchDelFlag())) {
    			// SKIP
    		}else if(StringUtil.isEmpty(bsForm.getSrchDelFlag()) == false && (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop())) {
    			// This if/else chain yields the same deletion filter as the nested checks in
    			// getBoardStatus: skipped for non-flag single boards or the "A" search flag, the
    			// chosen flag for administrators and sysops, otherwise rows flagged 'Y' hidden.
    			sb.append(" AND t1.del_flag = #srchDelFlag# ");
    		}else if(secPmsnVO.getIsLogin()) {
    			sb.append(" AND ( t1.del_flag != 'Y' OR (t1.del_flag='T' AND t1.user_id=#loginId#))");
    		}else{
    			sb.append(" AND t1.del_flag != 'Y' ");
    		} // if(("Y".equals(brdVO.getDelFlagYn()) == false && "A".equals(brdVO.getMergeType())) || "A".equals(bsForm.getSrchDelFlag())
    		/* 본문 접근권한 추출 */
    		if("Y".equals(brdVO.getAccSetYn()) && secPmsnVO.getIsAdmin() == false && secPmsnVO.getIsSysop() == false && secPmsnVO.getAbleDelete() == false && secPmsnVO.getIsLogin()) {
    			// 관리자, 시삽, 삭제권한 제외 할 경우, 권한설정이 있는 경우에만
    			sb.append(" AND ( t1.user_id=#userId#");
				// Unlike the counts, this block is entered only for logged-in viewers, which comes
				// to the same clause, since the counts add nothing for anonymous viewers either.
				if(isBltnPrinMode) {
					// 게시물 권한 장착모드 사용시
					String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo());
					if(prinInStr.length() > 0) {
						sb.append(" OR");
    					sb.append(" (");
    					sb.append(" EXISTS ( SELECT board_id FROM bltn_prin t5");
    					sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
    					sb.append(new StringBuilder(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.able_list = 'Y'").toString());
    					sb.append(" )");
						sb.append(" )");
					}
					sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_prin t8 WHERE t8.board_id=t1.board_id AND t8.bltn_no=t1.bltn_no ))");
				} else {
					String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
					if(prinInStr.length() > 0) {
						sb.append(" OR");
    					sb.append(" (");
    					sb.append(" EXISTS ( SELECT board_id FROM bltn_auth t5");
    					sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
    					sb.append(new StringBuilder(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.bltn_list = 'Y'").toString());
    					sb.append(" )");
						sb.append(" )");
					}
					sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_auth t8 WHERE t8.board_id=t1.board_id AND t8.bltn_no=t1.bltn_no ))");
				}
				sb.append(" )");
			}

    		/* 피드설정 시 추출 */
			if("FEED".equals(bsForm.getView())) {
				// Feed view: a date range on the all-items feed, or the newTerm window on the
				// new-only feed. An all-items feed without dates adds no feed clause at all.
				if("Y".equals(bsForm.getFAllYn()) && (ValidateUtil.isEmpty(bsForm.getSrchBgnRegOrg()) == false || ValidateUtil.isEmpty(bsForm.getSrchEndRegOrg()) == false)) {
					// 기간지정 표시용
					boolean beBgn = (ValidateUtil.isEmpty(bsForm.getSrchBgnRegOrg()) == false);
					boolean beEnd = (ValidateUtil.isEmpty(bsForm.getSrchEndRegOrg()) == false);
					boolean existFeed = false;

					// Same feed-string test as in getBoardStatus decides whether the sources are
					// wrapped in ' AND ( ... )'.
					if(ValidateUtil.isEmpty(bsForm.getFeed()) == false && bsForm.getFeed().lastIndexOf("Y") > 0){
						sb.append(" AND (");
					}
					// Registration date within the optional begin and end bounds, grouped in its
					// own parentheses.
					if("Y".equals(bsForm.getFRegYn())){
						existFeed = true;
						sb.append(" (");
						if(beBgn)	sb.append(" TO_CHAR(t1.reg_datim,'YYYYMMDD') >= #bgnReg#");
						if(beEnd)	 sb.append((beBgn ? " AND" : "")+" TO_CHAR(t1.reg_datim,'YYYYMMDD') <= #endReg#");
						sb.append(" )");
					}
					if("Y".equals(bsForm.getFUpdYn())){
						if(existFeed){
							sb.append(" OR");
						}
						existFeed = true;
						sb.append(" (");
						if(beBgn)	sb.append(" TO_CHAR(t1.upd_datim,'YYYYMMDD') >= #bgnReg#");
						if(beEnd)	sb.append((beBgn ? " AND" : "")+" TO_CHAR(t1.upd_datim,'YYYYMMDD') <= #endReg#");
						sb.append(" )");
					}
					if("Y".equals(bsForm.getFReplyYn())){
						if(existFeed){
							sb.append(" OR");
						}
						existFeed = true;
						sb.append(new StringBuilder(" (EXISTS (SELECT t9.board_id FROM ").append(brdVO.getBltnTbl()).append(" t9").toString());
						sb.append(" WHERE t9.board_id=t1.board_id AND t9.bltn_gn=t1.bltn_gn AND t9.bltn_gq<0");
						if(beBgn)	sb.append(" AND TO_CHAR(t9.upd_datim,'YYYYMMDD') >= #bgnReg#");
						if(beEnd)	sb.append(" AND TO_CHAR(t9.upd_datim,'YYYYMMDD') <= #endReg#");
						sb.append(" ))");
					}
					if("Y".equals(bsForm.getFMemoYn())){
						if(existFeed){
							sb.append(" OR");
						}
						existFeed = true;
						sb.append(new StringBuilder(" (EXISTS (SELECT t10.board_id FROM ").append(brdVO.getMemoTbl()).append(" t10").toString());
						sb.append(" WHERE t10.board_id=t1.board_id AND t10.bltn_no=t1.bltn_no");
						if(beBgn)	sb.append(" AND TO_CHAR(t10.upd_datim,'YYYYMMDD') >= #bgnReg#");
						if(beEnd)	sb.append(" AND TO_CHAR(t10.upd_datim,'YYYYMMDD') <= #endReg#");
						sb.append(" ))");
					}

					if(ValidateUtil.isEmpty(bsForm.getFeed()) == false && bsForm.getFeed().lastIndexOf("Y") > 0){
						sb.append(" )");
					}
				}else if("N".equals(bsForm.getFAllYn())) {
					// 최신표시 시간 기준
					boolean existFeed = false;

					if(ValidateUtil.isEmpty(bsForm.getFeed()) == false && bsForm.getFeed().lastIndexOf("Y") > 0){
						sb.append(" AND (");
					}
					// Same newTerm predicates as the new count in getBoardStatus, so the feed
					// lists exactly the rows it counted.
					if("Y".equals(bsForm.getFRegYn())){
						existFeed = true;
						sb.append(new StringBuilder(" t1.reg_datim >= (CURRENT_TIMESTAMP - (INTERVAL '").append(brdVO.getNewTerm()).append(" HOUR')) ").toString());
					}
					if("Y".equals(bsForm.getFUpdYn())){
						if(existFeed){
							sb.append(" OR");
						}
						existFeed = true;
						sb.append(new StringBuilder(" t1.upd_datim >= (CURRENT_TIMESTAMP - (INTERVAL '").append(brdVO.getNewTerm()).append(" HOUR')) ").toString());
					}
					if("Y".equals(bsForm.getFReplyYn())){
						if(existFeed){
							sb.append(" OR");
						}
						existFeed = true;
						sb.append(new StringBuilder(" EXISTS (SELECT t9.board_id FROM ").append(brdVO.getBltnTbl()).append(" t9").toString());
						sb.append(new StringBuilder(" WHERE t9.board_id=t1.board_id AND t9.bltn_gn=t1.bltn_gn AND t9.bltn_gq<0 AND t9.upd_datim >= (CURRENT_TIMESTAMP - (INTERVAL '").append(brdVO.getNewTerm()).append(" HOUR')))").toString());
					}
					if("Y".equals(bsForm.getFMemoYn())){
						if(existFeed){
							sb.append(" OR");
						}
						existFeed = true;
						sb.append(new StringBuilder(" EXISTS (SELECT t10.board_id FROM ").append(brdVO.getMemoTbl()).append(" t10").toString());
						sb.append(new StringBuilder(" WHERE t10.board_id=t1.board_id AND t10.bltn_no=t1.bltn_no AND t10.upd_datim >= (CURRENT_TIMESTAMP - (INTERVAL '").append(brdVO.getNewTerm()).append(" HOUR')))").toString());
					}

					if(ValidateUtil.isEmpty(bsForm.getFeed()) == false && bsForm.getFeed().lastIndexOf("Y") > 0){
						sb.append(" )");
					}
				}
			}

			/* 공지글 게시기간 적용 */
    		if("Y".equals(brdVO.getNoticeYn()) && "Y".equals(brdVO.getTermYn()) && (secPmsnVO.getIsAdmin() == false && secPmsnVO.getIsSysop() == false && secPmsnVO.getAbleDelete() == false)) {
    			// 공지사항 & 게시기간적용인 경우, 관리자, 시삽, 삭제권한 제외
    			sb.append(" AND (t1.bltn_top_tag = 'N'");
    			// Top tags 'Y' and 'T' mark notices, which must lie within their begin and end
    			// days; ordinary bulletins (tag 'N') pass this clause untouched.
    			sb.append(" OR ((t1.bltn_top_tag = 'Y' OR t1.bltn_top_tag = 'T')");
    			sb.append(" AND (t1.bltn_bgn_ymd is null OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDD') <= TO_CHAR(CURRENT_TIMESTAMP, 'YYYYMMDD'))");
    			sb.append(" AND (t1.bltn_end_ymd is null OR TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') >= TO_CHAR(CURRENT_TIMESTAMP, 'YYYYMMDD'))");
    			sb.append(")");
    			sb.append(")");
    		}
    		/* 게시기간 적용 */
    		if("Y".equals(brdVO.getTermYn()) && (secPmsnVO.getIsAdmin() == false && secPmsnVO.getIsSysop() == false && secPmsnVO.getAbleDelete() == false)) {
    			// 게시기간적용시 & 관리자, 시삽, 삭제권한 제외 할 경우
				String itsMyBltn = (secPmsnVO.getIsLogin() ? " OR t1.user_id=#userId# " : "");
    			// Posting period by term flag, as in the total count: A between begin and end day,
    			// B not yet ended, C started to the second, D outside the window; logged-in
    			// authors keep seeing their own bulletins.
    			if("A".equals(brdVO.getTermFlag())) {
        			sb.append(" AND ( t1.bltn_bgn_ymd is null "+itsMyBltn+" OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDD') <= TO_CHAR(CURRENT_TIMESTAMP, 'YYYYMMDD'))");
        			sb.append(" AND ( t1.bltn_end_ymd is null "+itsMyBltn+" OR  TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') >= TO_CHAR(CURRENT_TIMESTAMP, 'YYYYMMDD'))");
        		}else if("B".equals(brdVO.getTermFlag())) {
        			sb.append(" AND ( t1.bltn_end_ymd is null "+itsMyBltn+" OR TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') >= TO_CHAR(CURRENT_TIMESTAMP, 'YYYYMMDD'))");
        		}else if("C".equals(brdVO.getTermFlag())) {
        			sb.append(" AND ( t1.bltn_bgn_ymd is null "+itsMyBltn+" OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDDHH24MISS') <= TO_CHAR(CURRENT_TIMESTAMP, 'YYYYMMDDHH24MISS'))");
        		}else if("D".equals(brdVO.getTermFlag())) {
        			sb.append(" AND ( t1.bltn_bgn_ymd is null "+itsMyBltn+" OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDD') > TO_CHAR(CURRENT_TIMESTAMP, 'YYYYMMDD')");
        			sb.append(" OR t1.bltn_end_ymd is null "+itsMyBltn+" OR TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') < TO_CHAR(CURRENT_TIMESTAMP, 'YYYYMMDD')");
        			sb.append(" )");
        		}
    		}

    		/* 게시물 승인 적용 + 승인전 */
    		if("Y".equals(brdVO.getPermitYn()) && secPmsnVO.getAblePermit() == false) {
    			// 승인완료, 로그인 시 본인게시물 포함
    			sb.append(" AND ( t1.bltn_permit_yn='Y'");
    			// A logged-in viewer's own pending bulletins remain listed while awaiting
    			// approval.
    			if(secPmsnVO.getIsLogin()) {
    				sb.append(" OR (t1.bltn_permit_yn='N' AND t1.user_id=#userId#)");
    			}
    			sb.append(")");
    		}

    		/* Only-Reply글 + No-Reply + BullBadThumbs Y */
    		if("Y".equals(bsForm.getOnlyReplYn())){
    			sb.append(new StringBuilder(" AND EXISTS (SELECT t2.board_id FROM ").append(brdVO.getBltnTbl()).append(" t2").toString());
    			sb.append(" WHERE t2.board_id=t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)");
    		}
    		if("N".equals(bsForm.getOnlyReplYn())){
    			sb.append(new StringBuilder(" AND NOT EXISTS (SELECT t2.board_id FROM ").append(brdVO.getBltnTbl()).append(" t2").toString());
    			sb.append(" WHERE t2.board_id= t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)");
    		}
    		if("Y".equals(bsForm.getOnlyMemoYn())){
    			sb.append(new StringBuilder(" AND EXISTS (SELECT t3.board_id FROM ").append(brdVO.getMemoTbl()).append(" t3").toString());
    			sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
    		}
    		if("N".equals(bsForm.getOnlyMemoYn())){
    			sb.append(new StringBuilder(" AND NOT EXISTS (SELECT t3.board_id FROM ").append(brdVO.getMemoTbl()).append(" t3").toString());
    			sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
    		}
    		// A memo with memo_seq 0 marks a bulletin as reported; bltnMemoIns, for the BAD-BLTN
    		// command, inserts a memo with sequence 0 into the board's memo table. Administrators
    		// and sysops still see reported bulletins.
    		if("Y".equals(brdVO.getBltnBadYn()) && secPmsnVO.getIsAdmin() == false && secPmsnVO.getIsSysop() == false){
    			// 관리자/시삽이 아니면 memo_seq 0 메모가 달린 글 제외 (로그인 시 본인 글은 표시)
    			if(secPmsnVO.getIsLogin()){
    				// Logged-in authors keep seeing their own reported bulletins.
    				sb.append(" AND ( t1.user_id=#userId#");
    				sb.append(" OR");
	    			sb.append(" \t(");
	    			sb.append(" not exists (select board_id, bltn_no from bltn_memo t9 where t1.board_id = t9.board_id and t1.bltn_no = t9.bltn_no and t9.memo_seq = 0 ) ");
	    			sb.append(" \t)");
	    			sb.append(" )");
	    		}else{
	    			// Anonymous viewers never see a bulletin that has a sequence-0 memo in
	    			// bltn_memo.
	    			sb.append(" AND ( ");
	    			sb.append(" not exists (select board_id, bltn_no from bltn_memo t9 where t1.board_id = t9.board_id and t1.bltn_no = t9.bltn_no and t9.memo_seq = 0 ) ");
	    			sb.append(" )");
	    		}
    		}

    		/* 쿼리문/게시물분류 검색문 추가 */
    		sb.append(bsForm.getSrchQuery()+bsForm.getCateQuery());

			// Merge type C lists only bulletins registered within newTerm hours, the same set
			// getBoardStatus counted as new for C.
			if("C".equals(brdVO.getMergeType())) {
				// 최신게시물목록에서 추출- 설정한 최신표시 시간에 따라
				sb.append(new StringBuilder(" AND t1.reg_datim >= (CURRENT_TIMESTAMP - (INTERVAL '").append(brdVO.getNewTerm()).append(" HOUR'))").toString());
			}

			// Merge type D keeps bulletins read at least raiseCnt times, bound as #raiseCnt#.
			if("D".equals(brdVO.getMergeType())) {
				// 조회된 게시물 목록에서 추출 - 최소조회수로
				sb.append(" AND t1.bltn_read_cnt >= #raiseCnt#");
			}

			if("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) {
				// 첨부파일中 이미지글 목록에서 추출
				sb.append(" AND t4.atch_type = 'I'");
			}

			if("F".equals(brdVO.getMergeType())) {
				// 첨부파일中 멀티미디어 목록에서 추출
				sb.append(" AND t4.atch_type = 'M'");
			}

			// Bunch-list-only viewers see only threads whose original they wrote, as in the
			// counts.
			if(secPmsnVO.getIsAdmin() == false && secPmsnVO.getIsSysop() == false && secPmsnVO.getAbleDelete() == false && secPmsnVO.getAbleList() == false && secPmsnVO.getAbleBunchList()) {
				// 개별그룹권한에 의한 본문 권한
				sb.append(new StringBuilder(" AND EXISTS (SELECT 'X' FROM ").append(brdVO.getBltnTbl()).append(" t12" ).toString());
				sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#userId#)");
			}
    		/********** 조건 검색 쿼리 더이상 추가 X **********************/       
    		sb.append(" FETCH FIRST "+ernum+" ROWS ONLY");
    		
    		// The outer query keeps row numbers srnum through ernum; both values are bound from
    		// the parameter map below.
    		sb.append(" ) r1 WHERE r1.rnum BETWEEN #srnum# AND #ernum#");
    		
		}catch(Exception e){
			// Only the SQL building sits inside this try; the query runs after it, so its
			// exceptions leave the method as thrown, which the throws Exception clause permits.
			logger.error("BoardDAO.getBltnListSql()()", e);
			throw new BaseException("mm.error.sql.problem");
		}
		// Same parameter names as getBoardStatus, plus langKnd and the two row bounds computed
		// above.
		Map paramMap = new HashMap();
		paramMap.put("userId", secPmsnVO.getLoginId());
		paramMap.put("loginId", secPmsnVO.getLoginId());
		paramMap.put("srchDelFlag", bsForm.getSrchDelFlag());
		paramMap.put("wallUserId", bsForm.getWallUserId());
		paramMap.put("boardId", brdVO.getBoardRid());
		paramMap.put("bltnGid", "EB");

		paramMap.put("bgnReg", bsForm.getSrchBgnReg());
		paramMap.put("endReg", bsForm.getSrchEndReg());
		paramMap.put("newTerm", brdVO.getNewTerm());
		paramMap.put("raiseCnt", brdVO.getRaiseCnt());
		paramMap.put("langKnd", bsForm.getLangKnd());

		paramMap.put("srchKey", escapeLikeCharChange(bsForm.getSrchKey()));
		paramMap.put("srchKey1", escapeLikeCharChange(bsForm.getSrchKey1()));
		paramMap.put("srchKey2", escapeLikeCharChange(bsForm.getSrchKey2()));
		paramMap.put("srchKey3", escapeLikeCharChange(bsForm.getSrchKey3()));
		paramMap.put("srchKey4", escapeLikeCharChange(bsForm.getSrchKey4()));
		paramMap.put("cateId", bsForm.getBltnCateId());
		paramMap.put("srnum", srnum);
		paramMap.put("ernum", ernum);
		System.out.println("sb.toString() >>>> "+sb.toString());

		// The complete SQL text is logged at info level on every call.
		logger.info(new StringBuilder("list=[[").append(sb.toString()).append("]]").toString());
		logger.info("END::BoardDAO.getBltnListSql()");
		// The helper returns one map per row; getBltnList and getBltnPNList cast each to
		// ResultMap.
		return queryForList(connCtxt, sb.toString(), paramMap);
	}


	// Builds the SELECT for a single bulletin row, with columns and read/download checks depending on board settings and user rights.
	public String getBltnRowtSql(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO, String userIp) throws BaseException {
		// Chooses bltn_prin (able_read) or bltn_auth (bltn_read) for the per-bulletin read check,
		// as in the list filters.
		boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
		
		StringBuffer sb = new StringBuffer();
		sb.append("/* BoardPostgresql.getBltnRow */ ");
		sb.append("SELECT t1.bltn_gid, t1.bltn_gn, t1.bltn_gq, t1.bltn_lev, t1.del_flag,");
		// Category id and name come from bltn_cate_lang joined as t2 for the form's language, a
		// join added in the FROM part under the same board setting.
		if ("Y".equals(brdVO.getCateYn())){
			sb.append(" t1.cate_id, t2.cate_nm,");
		}
		sb.append(" t1.user_id, t1.user_nick, t1.bltn_read_cnt,");
		sb.append(" t1.bltn_reply_cnt, t1.bltn_memo_cnt, t1.bltn_file_cnt, t1.bltn_top_tag, t1.bltn_best_level, t1.bltn_secret_yn,");
		sb.append(" t1.bltn_permit_yn, t1.bet_pnt, t1.bltn_icon, t1.bltn_bgn_ymd, t1.bltn_end_ymd, t1.sub_board_id, t1.bltn_subj, t1.reg_datim, t1.upd_datim,");
		// Content is selected only for boards showing content in the list, scoped searches, or
		// feeds asking for content; otherwise an empty string literal is selected. getBltnList
		// reads bltn_cntt only under the same condition, so the literal's different alias is not
		// read.
		if (!"Y".equals(brdVO.getListCnttYn()) && ValidateUtil.isEmpty(bsForm.getScopeType()) && !("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn()))){
			sb.append(" '' bltnCntt,");	// 내용 없음.
		} else {
			sb.append(" t4.bltn_cntt bltn_cntt,");
		}
		// One t6 column per extension property in use, in the property list's order; t6 is the
		// extension table joined below, and getBltnList reads each column back by its field name.
		if ("Y".equals(brdVO.getExtUseYn())){
			List extList = brdVO.getBltnExtnPropList();
			for(Iterator it = extList.iterator();it.hasNext();) {
				BltnExtnPropVO extVO = (BltnExtnPropVO)it.next();
				if( "Y".equals(extVO.getUseYn())){
					sb.append(" t6." + extVO.getFldNm() + ",");
				}
			}
		}
		// able_read for access-controlled boards and restricted logged-in viewers: a scalar
		// subquery on the same row yields 'Y' when the viewer wrote it, holds a read grant through
		// one of their principals, or the bulletin has no grant rows; otherwise it yields NULL,
		// which getBltnList treats as not readable.
		if ("Y".equals(brdVO.getAccSetYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop()
				&& !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin()){
			// 관리자, sysop이거나 delete 권한이 있으면 무조건 읽기 가능.
			String prinInStr;
			// t11 is the same bulletin row, so the subquery only tests conditions on it rather
			// than looking anything else up.
			sb.append(" (SELECT 'Y' FROM " + brdVO.getBltnTbl() + " t11"); 
			sb.append(" WHERE t11.board_id=t1.board_id AND t11.bltn_no=t1.bltn_no");
			sb.append(" AND ( t11.user_id=#userId#");
			if(isBltnPrinMode) {	// 권한관리 방법 : 별도관리 방식
				prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo());
				if(prinInStr.length()>0) {
					sb.append(" OR");
					sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_prin t5");
					sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
					sb.append(" AND t5.prin_id IN (" + prinInStr + ") AND t5.able_read = 'Y')");
					sb.append(" )");
				}
				sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_prin t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
			}else {	// 권한관리 방법 : AccessInfo 방식
				boolean isGrdAuth = "Y".equals(brdVO.getGrdAuthYn());
				prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(),isGrdAuth);
				
				if(prinInStr.length()>0) {
					sb.append(" OR");
					sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_auth t5");
					sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
					sb.append(" AND t5.prin_id IN (" + prinInStr + ") AND t5.bltn_read = 'Y')");
					sb.append(" )");
				}
				sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_auth t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
			}
			sb.append(" )");
			// Viewers with only the bunch read right must additionally be the author of the
			// thread's original.
			if (!secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead()){
				sb.append(" AND EXISTS (SELECT 'X' FROM " + brdVO.getBltnTbl() + " t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#userId#)");
			}
			sb.append(" )");
		}else{
			// Outside that case, bunch-read-only viewers may read notices (any top tag other than
			// 'N') and threads they started; every other viewer gets a constant 'Y'.
			if (!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() && !secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead()){
				// quotes in the login id are doubled so it stays inside the SQL literal
				String loginId = secPmsnVO.getLoginId();
				String safeLoginId = loginId == null ? null : loginId.replace("'", "''");
				sb.append(" CASE WHEN t1.bltn_top_tag <> 'N' OR (SELECT 'Y' FROM " + brdVO.getBltnTbl() + " t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id='" + safeLoginId + "' ) = 'Y' THEN 'Y' ELSE 'N' END ");
			}else{
				sb.append(" 'Y'");
			}
		}sb.append(" able_read,");
		// file_down is computed only in bltn_auth mode for restricted logged-in viewers on boards
		// listing attachments, or for feeds showing attachments; the rule is own bulletin, a
		// file_down grant, or no grant rows. getBltnList applies the same condition before reading
		// it.
		if(("Y".equals(brdVO.getAccSetYn()) && !isBltnPrinMode && !secPmsnVO.getIsAdmin() &&!secPmsnVO.getIsSysop()
			&& !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin() && "Y".equals(brdVO.getListAtchYn())) || ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getEAtchYn()))) {
			sb.append(" (SELECT 'Y' FROM " + brdVO.getBltnTbl() + " t111"); 
			sb.append(" WHERE t111.board_id=t1.board_id AND t111.bltn_no=t1.bltn_no");
			sb.append(" AND ( t111.user_id=#userId#");
			String prinInStr;
			boolean isGrdAuth = "Y".equals(brdVO.getGrdAuthYn());
			prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(),isGrdAuth);
			
			if(prinInStr.length()>0) {
				sb.append(" OR");
				sb.append(" ( EXISTS ( SELECT t55.board_id FROM bltn_auth t55");
				sb.append(" WHERE t55.board_id=t1.board_id AND t55.bltn_no=t1.bltn_no");
				sb.append(" AND t55.prin_id IN (" + prinInStr + ") AND t55.file_down = 'Y')");
				sb.append(" )");
			}
			// Bulletins without any bltn_auth rows allow downloads to every viewer who reaches
			// this clause.
			sb.append(" OR ( NOT EXISTS ( SELECT t551.board_id FROM bltn_auth t551 WHERE t551.board_id=t1.board_id AND t551.bltn_no=t1.bltn_no ))");
			sb.append(" )");
			sb.append(" )");
		} else sb.append(" ''");sb.append(" file_down,");
		// Recommendation counts from the evaluation table for eval_type 'R': eval_pnt 1 counts as
		// up, -1 as down.
		if ("Y".equals(brdVO.getRcmdYn())){
			sb.append(" (SELECT COUNT(t12.board_id)");
			sb.append("  FROM " + brdVO.getEvalTbl() + " t12");
			sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_no=t1.bltn_no AND t12.eval_type='R' AND t12.eval_pnt=1)");
			sb.append(" rcmd_up_cnt,");
			sb.append(" (SELECT COUNT(t13.board_id)");
			sb.append("  FROM " + brdVO.getEvalTbl() + " t13");
			sb.append(" WHERE t13.board_id=t1.board_id AND t13.bltn_no=t1.bltn_no AND t13.eval_type='R' AND t13.eval_pnt=-1)");
			sb.append(" rcmd_dn_cnt,");
			// The viewer's own recommendation value, which getBltnList reads to mark the bulletin
			// as recommended when it is positive.
			if ( secPmsnVO.getIsLogin()){
				sb.append(" (SELECT t14.eval_pnt FROM " + brdVO.getEvalTbl() + " t14");
				sb.append(" WHERE t14.board_id=t1.board_id AND t14.bltn_no=t1.bltn_no AND t14.eval_type='R' AND t14.eval_user_id=#userId#)");
				sb.append(" eval_pnt,");
			}
		}
		// Evaluation statistics over eval_type 'E' rows: count, sum and average of eval_pnt.
		if ("Y".equals(brdVO.getEvalYn())){
			sb.append(" (SELECT COUNT(t12.board_id)");
			sb.append("  FROM " + brdVO.getEvalTbl() + " t12");
			sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_no=t1.bltn_no AND t12.eval_type='E')");
			sb.append(" eval_cnt,");
			sb.append(" (SELECT SUM(eval_pnt)");
			sb.append("  FROM " + brdVO.getEvalTbl() + " t12");
			sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_no=t1.bltn_no AND t12.eval_type='E')");
			sb.append(" eval_sum,");
			sb.append(" (SELECT AVG(eval_pnt)");
			sb.append("  FROM " + brdVO.getEvalTbl() + " t12");
			sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_no=t1.bltn_no AND t12.eval_type='E')");
			sb.append(" eval_avg,");
		}
		// file_info packs one file as name^mask^size followed by '|'. For image lists it is the
		// file whose sequence the key query returned, bound as #fileSeq#.
		if (("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn()))){
			sb.append(" (SELECT t3.file_nm||'^'||t3.file_mask||'^'||t3.file_size||'|'");
			sb.append(" FROM " + brdVO.getFileTbl() + " t3");
			sb.append(" WHERE t3.board_id=t1.board_id AND t3.bltn_no=t1.bltn_no AND t3.file_seq=#fileSeq#");
			sb.append(" ORDER BY t3.board_id, t3.bltn_no, t3.file_seq)");
		}else {
			// Title thumbnails take the first file, by sequence, whose mask begins with T or A;
			// other boards get a single space.
			if ("Y".equals(brdVO.getTtlThumbYn())) {
				sb.append("  (SELECT t3.file_nm||'^'||t3.file_mask||'^'||t3.file_size||'|'");
				sb.append(" FROM " + brdVO.getFileTbl() + " t3");
				sb.append(" WHERE t3.board_id=t1.board_id AND t3.bltn_no=t1.bltn_no AND ( t3.file_mask like 'T%' OR t3.file_mask like 'A%')");
				sb.append(" ORDER BY t3.board_id, t3.bltn_no, t3.file_seq FETCH FIRST 1 ROWS ONLY)");
			}else sb.append(" ' '");
		}sb.append(" file_info");
		// With the red-flag and action-history options on, a logged-in viewer's earliest
		// action_hist row with code '91' for this bulletin is returned as first_read_datim.
		boolean useRedFlag = Enview.getConfiguration().getBoolean("board.red.flag.use");
		boolean logAction91 = Enview.getConfiguration().getBoolean("board.action.91.history");
		if(useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
			sb.append(", (SELECT reg_datim FROM action_hist t7 WHERE t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no AND action_cd='91' AND t7.user_id= #userId# ORDER BY reg_datim FETCH FIRST 1 ROWS ONLY)");
			sb.append(" first_read_datim");
		}

		// One bulletin row; every subquery above correlates with this t1.
		sb.append(" FROM "+brdVO.getBltnTbl() + " t1");
		if ("Y".equals(brdVO.getCateYn())){
			sb.append(" LEFT OUTER JOIN bltn_cate_lang t2 ON t2.board_id=t1.board_id AND t2.cate_id=t1.cate_id AND lang_knd=#langKnd#");
		}
		// The content table is inner-joined, so a bulletin without a content row returns nothing,
		// and getBltnList then keeps only the ids and board names for it.
		if ("Y".equals(brdVO.getListCnttYn()) ||!ValidateUtil.isEmpty(bsForm.getScopeType()) || ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn()))){
			// 내용조회
			sb.append(" JOIN "+ brdVO.getCnttTbl() + " t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no");
		}
		// Extension values are left-joined, so bulletins without an extension row still come back
		// with NULL fields.
		if ("Y".equals(brdVO.getExtUseYn())){
			sb.append(" LEFT OUTER JOIN " + brdVO.getBltnExtnMapper().getBltnExtnTblNm() + " t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no");
		}
		// #boardId# and #bltnNo# are rebound for each listed bulletin, so the same SQL text serves
		// the whole page.
		sb.append(" WHERE t1.board_id=#boardId# AND t1.bltn_no=#bltnNo#");
		
		return sb.toString();
	}


	/** log */

	@Override
	public List getBltnList(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO, String userIp, ConnectionContext connCtxt) throws BaseException{

		// Lists one page of bulletins in two steps: getBltnListSub returns the ordered keys, then
		// the single row query from getBltnRowtSql runs once per key to fill a BulletinVO, with an
		// extra attachment query per row when files are listed. Row numbers depend on the
		// totalBltns that getBoardStatus stored on the same form.
		logger.info("BEGIN::BoardDAO.getBltnList()");

		Connection conn = null;
		ArrayList bltnList = new ArrayList();
		// Configuration switches read once per call; they must match those read in getBltnRowtSql
		// so the columns read below exist.
		boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
		boolean useRedFlag = Enview.getConfiguration().getBoolean("board.red.flag.use");
		boolean logAction91 = Enview.getConfiguration().getBoolean("board.action.91.history");

		// Board type "b" is handed entirely to getBltnPollList.
		if("b".equals(brdVO.getBoardType())){
			return getBltnPollList(bsForm, brdVO, secPmsnVO, userIp, connCtxt);
		}

		try{
			conn = connCtxt.getConnection();

			Map paramMap = new HashMap();
			String fileAtchSql = null;
			String srchKey[] = new String[1];
			String srchType[] = null;

			// This map is reused for every row and for the attachment query; boardId, bltnNo and
			// fileSeq are overwritten per row before each query.
			paramMap.put("userId", secPmsnVO.getLoginId());
			paramMap.put("wallUserId", bsForm.getWallUserId());
			paramMap.put("boardId", brdVO.getBoardRid());
			paramMap.put("bltnGid", "EB");
			paramMap.put("bgnReg", bsForm.getSrchBgnReg());
			paramMap.put("endReg", bsForm.getSrchEndReg());
			paramMap.put("newTerm", brdVO.getNewTerm());
			paramMap.put("raiseCnt", brdVO.getRaiseCnt());
			paramMap.put("langKnd", bsForm.getLangKnd());


			//파일첨부
			 fileAtchSql = new StringBuilder()
			.append("SELECT board_id, bltn_no, file_seq, file_nm, file_mask, file_size, down_cnt ")
			.append(" FROM ").append(brdVO.getFileTbl())
			.append(" WHERE board_id = #boardId# AND bltn_no = #bltnNo# AND file_mask NOT LIKE 'X%'")
			.append(" ORDER BY file_seq")
			.toString();

			// One-element key and type arrays feed setSrchColor for search-term highlighting.
			srchKey[0] = bsForm.getSrchKey();
			srchType = new String[1];
			srchType[0] = bsForm.getSrchType();

			BulletinVO bltnVO = null;

			//row number counted down from the newest bulletin of the page
			int bltnRow = bsForm.getTotalBltns() - ((bsForm.getPage() - 1) * brdVO.getListSetCnt());
			// Row numbers count down from the newest bulletin of the page: 95 bulletins on page 2
			// at 10 per page start at 85. The form's page size wins over the board setting, as in
			// the key query.
			if(bsForm.getPageSize() > 0){
				bltnRow = bsForm.getTotalBltns() - ((bsForm.getPage() - 1) * bsForm.getPageSize());
			}

			logger.info("list BEG=[" + System.currentTimeMillis() + "]");
			// Ordered keys for the page; flag "LIST" keeps the page range exact, without the READ
			// widening.
			List list = getBltnListSub("LIST", bsForm, brdVO, secPmsnVO, connCtxt);
			// Board metadata cache, used to name the child board of each row when several boards
			// are merged.
			CacheMngr ebCacheMngr = (CacheMngr)getCacheMngr("EB");
			int idx = 0;
			int fileSeq = 0;

			// Built once per call, since its columns and access subqueries depend only on board,
			// form and viewer, not on the row.
			String bltnRowSql = getBltnRowtSql(bsForm, brdVO, secPmsnVO, userIp);

			if ( list != null ) {
				for(int i = 0; i < list.size(); i++){
					ResultMap rslt = (ResultMap)list.get(i);
					bltnVO = new BulletinVO();
					bltnVO.setMRBun(bsForm.getMRBun());
					bltnVO.setNewTerm(brdVO.getNewTerm());

					bltnVO.setBoardId(rslt.getString("board_id"));
					bltnVO.setBltnNo(rslt.getString("bltn_no"));
					// Image lists carry the file sequence chosen by the key query into the row
					// query's #fileSeq#.
					if("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())){
						fileSeq = rslt.getInt("file_seq");
						paramMap.put("fileSeq", fileSeq);
					}

					// Name and title of the row's own board, which differ from brdVO's on merged
					// boards.
					BoardVO curBrdVO = ebCacheMngr.getBoard(bltnVO.getBoardId(), bsForm.getLangKnd());

					bltnVO.setBoardNm(curBrdVO.getBoardNm());
					bltnVO.setBoardTtl(curBrdVO.getBoardTtl());

					paramMap.put("boardId", bltnVO.getBoardId());
					paramMap.put("bltnNo", bltnVO.getBltnNo());
					// A null result leaves the VO with ids and board names only; it is still added
					// to the list.
					ResultMap rowRslt = (ResultMap)queryForMap(connCtxt, bltnRowSql, paramMap);

					if(rowRslt != null){
						// Notices get row number 0, ordinary bulletins the running number, which
						// still decreases for every listed row.
						bltnVO.setBoardRow("N".equals(rowRslt.getString("bltn_top_tag"))?bltnRow:0);
						bltnVO.setBltnTopTag(rowRslt.getString("bltn_top_tag"));

						bltnVO.setBltnGid(rowRslt.getString("bltn_gid"));
						bltnVO.setBltnGn(rowRslt.getLong("bltn_gn"));
						bltnVO.setBltnGq(rowRslt.getInt("bltn_gq"));
						bltnVO.setBltnLev(rowRslt.getInt("bltn_lev"));
						bltnVO.setDelFlag(rowRslt.getString("del_flag"));
						bltnVO.setBltnIcon(rowRslt.getString("bltn_icon"));

						if("Y".equals(brdVO.getCateYn())){
							bltnVO.setCateId(rowRslt.getString("cate_id"));
							bltnVO.setCateNm(rowRslt.getString("cate_nm"));
						}
		 				bltnVO.setUserId(rowRslt.getString("user_id"));

		 				// The nick is set together with the board's nick size, and only when the
		 				// column is not null.
		 				if(rowRslt.getString("user_nick") != null) bltnVO.setUserNick(rowRslt.getString("user_nick"), brdVO.getNickSize());

						// able_read 'Y' means readable; the NULL of a failed access subquery and
						// the 'N' of the bunch-read CASE both mean not readable.
						if("Y".equals(rowRslt.getString("able_read"))){
							bltnVO.setReadable(true);
						}else{
							bltnVO.setReadable(false);
						}

						// Mirrors the SQL condition for the file_down column (&& binds tighter
						// than ||); when the column was not computed, files count as downloadable.
						if("Y".equals(brdVO.getAccSetYn()) && !isBltnPrinMode && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin() && "Y".equals(brdVO.getListAtchYn())
						|| "FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getEAtchYn())){
							if("Y".equals(rowRslt.getString("file_down"))){
								bltnVO.setFileDownable(true);
							}else{
								bltnVO.setFileDownable(false);
							}
						}else{
							bltnVO.setFileDownable(true);
						}

						// The subject is set together with the board's subject size.
						bltnVO.setBltnSubj(rowRslt.getString("bltn_subj"), brdVO.getSubjSize());

						//content is filled in only for list-content, scoped search or feed views
						String bltnCntt = null;
						// Same condition under which getBltnRowtSql selected the bltn_cntt column.
						if("Y".equals(brdVO.getListCnttYn()) || !ValidateUtil.isEmpty(bsForm.getScopeType()) || "FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn())){
							bltnCntt = rowRslt.getString("bltn_cntt");

							// Null or empty content becomes a single space.
							if(bltnCntt == null || bltnCntt.length() == 0){
								bltnCntt = " ";
							}
							// Secret bulletins show a fixed text instead of their content unless
							// the viewer is administrator or sysop or holds delete rights.
							if("N".equals(rowRslt.getString("bltn_secret_yn"))
							|| secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete()){
								bltnVO.setBltnCntt(bltnCntt, true);
							}else{
								bltnVO.setBltnCntt("Secret Article..", true);
							}
						}

						bltnVO.setBltnReadCnt(rowRslt.getInt("bltn_read_cnt"));
						bltnVO.setBltnMemoCnt(rowRslt.getInt("bltn_memo_cnt"));
						bltnVO.setBltnReplyCnt(rowRslt.getInt("bltn_reply_cnt"));
						bltnVO.setBltnFileCnt(rowRslt.getInt("bltn_file_cnt"));
						bltnVO.setBltnBestLevel(rowRslt.getString("bltn_best_level"));
						bltnVO.setBltnSecretYn(rowRslt.getString("bltn_secret_yn"));
						bltnVO.setBltnPermitYn(rowRslt.getString("bltn_permit_yn"));

						bltnVO.setBetPnt(rowRslt.getInt("bet_pnt"));
						bltnVO.setBltnBgnYmd(rowRslt.getTimestamp("bltn_bgn_ymd"));
						bltnVO.setBltnEndYmd(rowRslt.getDate("bltn_end_ymd"));

						// 확장필드인 경우
						if ( "Y".equals( brdVO.getExtUseYn() ) )
						{
							// Extension fields are copied onto the board's extension VO through
							// reflection, one setter call per property in use.
							BltnExtnVO bltnExtnVO = brdVO.getBltnExtnMapper().getBltnExtnVO();

							List extList = brdVO.getBltnExtnPropList();
							Iterator it =extList.iterator();
							while(it.hasNext())
							{
								BltnExtnPropVO bltnExtnPropVO =(BltnExtnPropVO)it.next();

								if ( "Y".equals( bltnExtnPropVO.getUseYn() ) )
								{
									//reflection을 이용, table field별로 areticle값을 세팅한다.
									String nmExtnFld = "set" + bltnExtnPropVO.getFldNm().substring( 0, 1 ).toUpperCase() + bltnExtnPropVO.getFldNm().substring( 1 );

									Class[] clazz = null;
									Object[] objec = null;
									if("S".equals(bltnExtnPropVO.getDataType()))
									{
										clazz =  new Class[]{ String.class };
										objec =  new Object[]{ rowRslt.getString( bltnExtnPropVO.getFldNm() ) };
									}
									else if("I".equals(bltnExtnPropVO.getDataType()))
									{
										clazz =  new Class[]{ Integer.class };
										objec =  new Object[]{ rowRslt.getInt( bltnExtnPropVO.getFldNm() ).intValue() };
									}
									else if("L".equals(bltnExtnPropVO.getDataType()))
									{
										clazz =  new Class[]{ Long.class };
										objec =  new Object[]{ rowRslt.getLong( bltnExtnPropVO.getFldNm() ).longValue() };
									}
									else if("F".equals(bltnExtnPropVO.getDataType()))
									{
										clazz =  new Class[]{ Float.class };
										objec =  new Object[]{ rowRslt.getFloat( bltnExtnPropVO.getFldNm() ).floatValue() };
									}
									else if("O".equals(bltnExtnPropVO.getDataType()))
									{
										clazz =  new Class[]{ Double.class };
										objec =  new Object[]{ rowRslt.getDouble( bltnExtnPropVO.getFldNm() ).doubleValue() };
									}
									else if("D".equals(bltnExtnPropVO.getDataType()))
									{
										clazz =  new Class[]{ Date.class };
										objec =  new Object[]{ rowRslt.getDate( bltnExtnPropVO.getFldNm() ) };
									}
									else if("T".equals(bltnExtnPropVO.getDataType()))
									{
										clazz =  new Class[]{ Time.class };
										objec =  new Object[]{ rowRslt.getTime( bltnExtnPropVO.getFldNm() ) };
									}
									else if("P".equals(bltnExtnPropVO.getDataType()))
									{
										clazz =  new Class[]{ Timestamp.class };
										objec =  new Object[]{ rowRslt.getTimestamp( bltnExtnPropVO.getFldNm() ) };
									}

									// getDeclaredMethod finds only methods declared on the VO's
									// own class with exactly these parameter types, so each setter
									// must be declared there with the boxed type listed above;
									// otherwise NoSuchMethodException ends the listing with the
									// generic error.
									bltnExtnVO.getClass().getDeclaredMethod( nmExtnFld, clazz ).invoke( bltnExtnVO, objec );
								}
							}

							bltnVO.setBltnExtnVO( bltnExtnVO );
						}

						// 추천기능을 사용하는 경우
						if("Y".equals(brdVO.getRcmdYn())){
							// Up and down recommendation counts come from the row query's count
							// subqueries.
							bltnVO.setBltnRcmdUpCnt(rowRslt.getInt("rcmd_up_cnt"));
							bltnVO.setBltnRcmdDnCnt(rowRslt.getInt("rcmd_dn_cnt"));

							// A positive own recommendation value marks the bulletin as
							// recommended by the viewer.
							if(secPmsnVO.getIsLogin()){
								bltnVO.setBltnEvalPnt(rowRslt.getInt("eval_pnt"));
								if(bltnVO.getBltnEvalPnt() > 0){
									bltnVO.setBltnRcmded("Y");
								}
							}
						}

						// 평가기능을 사용하는 경우
						if("Y".equals(brdVO.getEvalYn())){
							// Evaluation count, sum and average are all read with getInt.
							bltnVO.setBltnEvalCnt(rowRslt.getInt("eval_cnt"));
							bltnVO.setBltnEvalSum(rowRslt.getInt("eval_sum"));
							bltnVO.setBltnEvalAvg(rowRslt.getInt("eval_avg"));
						}

						bltnVO.setRegDatim(rowRslt.getTimestamp("reg_datim"));
						bltnVO.setUpdDatim(rowRslt.getTimestamp("upd_datim"));

						// Packed file text from the row query, or a single space when no thumbnail
						// applies.
						bltnVO.setFileInfo(rowRslt.getString("file_info"));
						if(useRedFlag && logAction91 && secPmsnVO.getIsLogin()){
							bltnVO.setFirstReadDatim(rowRslt.getTimestamp("first_read_datim"));
						}

						// Selected when the form's bulletin number string contains this number
						// anywhere as a substring; for example "1001;1002" selects 1001 and 1002.
						bltnVO.setSelected(bsForm.getBltnNo() != null && (bsForm.getBltnNo().indexOf(bltnVO.getBltnNo()) > -1));
						bltnVO.setSrchColor(srchKey, null, srchType, true);
						bltnVO.setThumbSize(brdVO.getThumbSize());


						//for editable and deletable
						bltnVO.setEditableUserId(secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "");
						// With the admin-update option, administrators, sysops and delete-right
						// holders may edit any bulletin: the editable id becomes the author's id,
						// or "_is_admin_" when the bulletin has no author.
						if(Enview.getConfiguration().getBoolean("board.admin.bltn.upd") && (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete())){
							if(ValidateUtil.isEmpty(bltnVO.getUserId())){
								bltnVO.setEditableUserId("_is_admin_");
							}else{
								bltnVO.setEditableUserId(bltnVO.getUserId());
							}
						}
						// Deletable id: privileged viewers get the author's id (or "_is_admin_"),
						// others their own login id, or an empty string when anonymous.
						bltnVO.setDeletableUserId(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete() ?
												  ((ValidateUtil.isEmpty(bltnVO.getUserId())) ? "_is_admin_" : bltnVO.getUserId()) : (secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : ""));

						//게시물 목록에서 바로 파일 리스트가 보이는 옵션인 경우
						if("Y".equals(brdVO.getListAtchYn()) || "FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getEAtchYn())){
							// Attachments are loaded per row only for boards listing files or
							// feeds showing attachments.
							BltnFileVO bltnFileVO = null;
							ArrayList fileList = new ArrayList();
							long fileTotalSize = 0;
							List<ResultMap> rslts;
							// The attachment query skips masks starting with 'X' and orders by
							// file_seq. The result keys are read below by their snake_case
							// column names.
							rslts = queryForList(connCtxt, fileAtchSql, paramMap);

							// Each file's size is added to the bulletin total; files of 1000 and
							// 2500 bytes give 3500.
							if(rslts != null){
								for(ResultMap atchRslt : rslts){
									idx = 0;

									bltnFileVO = new BltnFileVO();
									bltnFileVO.setBoardId(atchRslt.getString("board_id"));
									bltnFileVO.setBltnNo(atchRslt.getString("bltn_no"));
									bltnFileVO.setFileSeq(atchRslt.getInt("file_seq"));
									bltnFileVO.setFileName(atchRslt.getString("file_nm"));
									bltnFileVO.setFileMask(atchRslt.getString("file_mask"));
									bltnFileVO.setFileSize(atchRslt.getLong("file_size"));
									bltnFileVO.setDownCnt(atchRslt.getLong("down_cnt"));
									bltnFileVO.setBoardSkin(brdVO.getBoardSkin());

									fileTotalSize += bltnFileVO.getFileSize();

									fileList.add(bltnFileVO);
								}
							}
							bltnVO.setTotFileSize(fileTotalSize);
							bltnVO.setFileList(fileList);
						}

					}

					// The VO is added even without row data, and bltnRow decreases for every key,
					// notices included.
					bltnList.add(bltnVO);
					bltnRow--;
				}
			}
			logger.info("list END=[" + System.currentTimeMillis() + "]");
		}catch(Exception e){
			logger.error("BoardDAO.getBltnList()", e);
			// Every failure becomes the generic SQL-problem key after logging.
			throw new BaseException("mm.error.sql.problem");
		}

		logger.info("END::BoardDAO.getBltnList()");

		return bltnList;
	}


    /**
     * Loads the bulletins for the ';'-separated bulletin numbers of the form, together with
     * their replies, memos, files, evaluations, polls and the previous/next bulletin links.
     */
    @Override
    public List getBulletins(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException {
        this.logger.info("BEGIN::BoardDAO.getBulletins()");
        // Memos and files are loaded for every bulletin; the other sections depend on board
        // settings: replies when the board shows replies or reply content, recommendations and
        // evaluations when enabled, polls for board type "B", and the original's author for type
        // "C".
        boolean memoHas = true;
        boolean fileHas = true;
        boolean replyHas = "Y".equals(brdVO.getReadReplyYn()) || "Y".equals(brdVO.getReadReplyCnttYn());
        boolean rcmdHas = "Y".equals(brdVO.getRcmdYn());
        boolean evalHas = "Y".equals(brdVO.getEvalYn());
        boolean pollHas = "B".equals(brdVO.getBoardType());
        boolean bestHas = "C".equals(brdVO.getBoardType());
        // Access settings are loaded only for access-controlled boards and only when the command
        // is MODIFY or READ.
        boolean accSet = "Y".equals(brdVO.getAccSetYn()) && ("MODIFY".equals(bsForm.getCmd()) || "READ".equals(bsForm.getCmd()));
        boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
        String boardId = brdVO.getBoardRid();
        String bltnNo = bsForm.getBltnNo();
        int idx = 0;
        String[] srchKeys = null;
        String[] srchTypes = null;
        srchKeys = new String[1];
        srchKeys[0] = bsForm.getSrchKey();
        srchTypes = new String[1];
        srchTypes[0] = bsForm.getSrchType();
        Connection conn = null;
        PreparedStatement bltnPstmt = null;
        PreparedStatement memoPstmt = null;
        PreparedStatement filePstmt = null;
        PreparedStatement redCntPstmt = null;
        PreparedStatement bltnGnPstmt = null;
        PreparedStatement replyPstmt = null;
        PreparedStatement rcmdUpPstmt = null;
        PreparedStatement rcmdDnPstmt = null;
        PreparedStatement rcmdedPstmt = null;
        PreparedStatement evalPstmt = null;
        PreparedStatement evaledPstmt = null;
        PreparedStatement secretPstmt = null;
        PreparedStatement pollPstmt = null;
        PreparedStatement bestPstmt = null;
        PreparedStatement accSetPstmt = null;
        ResultSet bltnRslt = null;
        ResultSet memoRslt = null;
        ResultSet fileRslt = null;
        ResultSet bltnGnRslt = null;
        ResultSet replyRslt = null;
        ResultSet rcmdRslt = null;
        ResultSet evalRslt = null;
        ResultSet pollRslt = null;
        ResultSet bestRslt = null;
        ResultSet accSetRslt = null;
        ArrayList bltnList = new ArrayList();
        ArrayList bltnPNList = new ArrayList();

        try {
            conn = connCtxt.getConnection();
            boolean isExist = false;
            StringBuffer sb = new StringBuffer();
            // Bulletin numbers are separated by ';'. An empty string gives no tokens, so nothing
            // is read and the already-deleted error is raised at the end.
            StringTokenizer stz = new StringTokenizer(bltnNo, ";");
            int countToken = stz.countTokens();
            if (countToken > 0) {
                sb.append("/* BoardPostgresql.getBulletins-readBltns */ ");
                sb.append("SELECT t1.board_id, t1.bltn_no, t1.bltn_gid, t1.bltn_gn, t1.bltn_gq, t1.bltn_lev, t1.cate_id, t1.user_id, t1.user_pass, t1.user_nick,");
                sb.append(" t1.user_ip, t1.bltn_read_cnt, t1.bltn_reply_cnt, t1.bltn_memo_cnt, t1.bltn_file_cnt, t1.bltn_top_tag, t1.bltn_best_level,");
                sb.append(" t1.bltn_secret_yn, t1.bltn_permit_yn, t1.bet_pnt, t1.bltn_icon, t1.bltn_bgn_ymd, t1.bltn_end_ymd, t1.sub_board_id,");
                // The reported-bulletin text is the content of the sequence-0 memo, joined as t7
                // below.
                if ("Y".equals(brdVO.getBltnBadYn())) {
                    sb.append(" t7.memo_cntt bad_bltn_cntt, ");
                }

                if ("Y".equals(brdVO.getExtUseYn())) {
                    List extList = brdVO.getBltnExtnPropList();
                    Iterator it = extList.iterator();

                    while(it.hasNext()) {
                        BltnExtnPropVO extVO = (BltnExtnPropVO)it.next();
                        if ("Y".equals(extVO.getUseYn())) {
                            sb.append(new StringBuilder(" t6.").append(extVO.getFldNm()).append(",").toString());
                        }
                    }
                }

                // The able_read expression follows the rules of getBltnRowtSql but uses ? markers,
                // so the login id has to be bound once per marker, in SELECT order, before
                // board_id and bltn_no.
                if (!"Y".equals(brdVO.getAccSetYn()) || secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete() || !secPmsnVO.getIsLogin()) {
                    if (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete() || secPmsnVO.getAbleRead() || !secPmsnVO.getAbleBunchRead()) {
                        sb.append(" 'Y'");
                    } else {
                        // Bunch-read-only viewers: readable for notices or threads they started;
                        // the single ? takes the login id.
                        sb.append(new StringBuilder(" CASE WHEN t1.bltn_top_tag <> 'N' OR (SELECT 'Y' FROM ").append(brdVO.getBltnTbl()).append(" t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=? )").append(" = 'Y' THEN 'Y' ELSE 'N' END ").toString());
                    }
                } else {
                    // Access-controlled board and restricted logged-in viewer: own bulletin, a
                    // read grant, or no grant rows; the ? takes the login id.
                    sb.append(new StringBuilder(" (SELECT 'Y' FROM ").append(brdVO.getBltnTbl()).append(" t11").toString());
                    sb.append(" WHERE t11.board_id=t1.board_id AND t11.bltn_no=t1.bltn_no");
                    sb.append(" AND ( t11.user_id=?");
                    String prinInStr;
                    if (isBltnPrinMode) {
                        prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo());
                        if (prinInStr.length() > 0) {
                            sb.append(" OR");
                            sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_prin t5");
                            sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
                            sb.append(new StringBuilder(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.able_read = 'Y')").toString());
                            sb.append(" )");
                        }

                        sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_prin t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
                    } else {
                        prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
                        if (prinInStr.length() > 0) {
                            sb.append(" OR");
                            sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_auth t5");
                            sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
                            sb.append(new StringBuilder(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.bltn_read = 'Y')").toString());
                            sb.append(" )");
                        }

                        sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_auth t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
                    }

                    sb.append(" )");
                    if (!secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead()) {
                        // Bunch-read-only viewers must also have written the thread's original,
                        // adding a second login-id marker.
                        sb.append(new StringBuilder(" AND EXISTS (SELECT 'X' FROM ").append(brdVO.getBltnTbl()).append(" t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=? )").toString());
                    }

                    sb.append(" )");
                }

                sb.append(" able_read,");
                boolean useRedFlag = Enview.getConfiguration().getBoolean("board.red.flag.use");
                boolean logAction91 = Enview.getConfiguration().getBoolean("board.action.91.history");
                // First-read timestamp subquery, adding one more login-id marker after those of
                // able_read.
                if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
                    sb.append(" (SELECT reg_datim FROM action_hist t7 WHERE t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no AND action_cd='91' AND t7.user_id= ? ORDER BY reg_datim FETCH FIRST 1 ROWS ONLY)");
                    sb.append(" first_read_datim,");
                }

                // t2 is the content table, inner-joined, so a bulletin without a content row is
                // not found.
                sb.append(" bltn_subj, t2.bltn_cntt, t1.reg_datim, t1.upd_datim");
                sb.append(new StringBuilder("  FROM ").append(brdVO.getBltnTbl()).append(" t1 JOIN ").append(brdVO.getCnttTbl()).append(" t2 ON t2.board_id=t1.board_id AND t2.bltn_no=t1.bltn_no").toString());
                if ("Y".equals(brdVO.getExtUseYn())) {
                    sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no").toString());
                }

                if ("Y".equals(brdVO.getBltnBadYn())) {
                    sb.append(" LEFT OUTER JOIN bltn_memo t7 ON t1.board_id = t7.board_id and t1.bltn_no = t7.bltn_no and t7.memo_seq = 0 ");
                }

                // Deleted bulletins (flag 'Y') are not read; a token without a matching row is
                // skipped.
                sb.append(" WHERE t1.board_id = ? AND t1.bltn_no = ?  AND t1.del_flag !='Y'");
                bltnPstmt = conn.prepareStatement(sb.toString());
                idx = 0;
                sb.setLength(0);
                sb.append("/* BoardPostgresql.getBulletins-readMemo */ ");
                sb.append("SELECT board_id, bltn_no, memo_seq, memo_gn, memo_gq, memo_lev, user_id, user_nick, user_ip, memo_cntt, bad_cnt, reg_datim");
                sb.append(new StringBuilder("  FROM ").append(brdVO.getMemoTbl()).toString());
                sb.append(" WHERE board_id = ? AND bltn_no = ?");
                // memo_gn > 0 leaves out the sequence-0 report memo written by bltnMemoIns, whose
                // group is also 0.
                sb.append(" AND memo_gn > 0 ");
                sb.append(" ORDER BY memo_gn, memo_gq DESC");
                memoPstmt = conn.prepareStatement(sb.toString());
                sb.setLength(0);
                sb.append("/* BoardPostgresql.getBulletins-readFile */ ");
                sb.append("SELECT board_id, bltn_no, file_seq, atch_type, file_nm, file_mask, file_size, down_cnt");
                sb.append(new StringBuilder("  FROM ").append(brdVO.getFileTbl()).toString());
                sb.append(" WHERE board_id = ?");
                sb.append("   AND bltn_no = ?");
                // Files whose mask starts with X are left out, as in the list's attachment query.
                sb.append("   AND file_mask NOT LIKE 'X%'");
                sb.append(" ORDER BY file_seq");
                filePstmt = conn.prepareStatement(sb.toString());
                sb.setLength(0);
                sb.append("/* BoardPostgresql.getBulletins-incReadCnt */ ");
                sb.append(new StringBuilder("UPDATE ").append(brdVO.getBltnTbl()).toString());
                sb.append("   SET bltn_read_cnt = bltn_read_cnt + 1");
                sb.append(" WHERE board_id = ?");
                sb.append("   AND bltn_no = ?");
                redCntPstmt = conn.prepareStatement(sb.toString());
                // Access settings query: principal type and list/read flags from bltn_prin, or the
                // six grant flags with principal details from bltn_auth, depending on the mode.
                if (accSet && secPmsnVO.getIsLogin()) {
                    if (isBltnPrinMode) {
                        sb.setLength(0);
                        sb.append("/* BoardPostgresql.getBulletins.accSet */ ");
                        sb.append("SELECT b.principal_type, b.principal_id, a.able_list, a.able_read");
                        sb.append(" FROM bltn_prin a, security_principal b");
                        sb.append(" WHERE a.board_id = ? AND a.bltn_no = ?");
                        sb.append(" AND b.principal_id = a.prin_id");
                        accSetPstmt = conn.prepareStatement(sb.toString());
                    } else {
                        sb.setLength(0);
                        sb.append("/* BoardPostgresql.getBulletins-accSet */ ");
                        sb.append("SELECT a.prin_id, a.bltn_list, a.bltn_read, a.file_down, a.bltn_reply, a.memo_write, a.memo_reply, b.principal_type, b.short_path, b.principal_name");
                        sb.append(" FROM bltn_auth a JOIN security_principal b ON b.principal_id=a.prin_id");
                        sb.append(" WHERE a.board_id=? AND a.bltn_no=?");
                        accSetPstmt = conn.prepareStatement(sb.toString());
                    }
                }

                // Replies are read by thread: first the bulletin's group number, then every row of
                // that group in the same board.
                if (replyHas) {
                    sb.setLength(0);
                    sb.append("/* BoardPostgresql.getBulletins-bltnGn */ ");
                    sb.append("SELECT bltn_gn");
                    sb.append(new StringBuilder("  FROM ").append(brdVO.getBltnTbl()).toString());
                    sb.append(" WHERE board_id = ?");
                    sb.append(" AND bltn_no = ?");
                    bltnGnPstmt = conn.prepareStatement(sb.toString());
                    sb.setLength(0);
                    sb.append("/* BoardPostgresql.getBulletins-replys */ ");
                    sb.append("SELECT t1.board_id, t1.bltn_no, bltn_gn, bltn_gq, bltn_lev, del_flag, cate_id, bltn_icon, user_id, user_nick,");
                    sb.append(" bltn_read_cnt, bltn_reply_cnt, bltn_memo_cnt, bltn_file_cnt, bltn_best_level, bltn_secret_yn,");
                    if ("Y".equals(brdVO.getExtUseYn())) {
                        List extList = brdVO.getBltnExtnPropList();
                        Iterator it = extList.iterator();

                        while(it.hasNext()) {
                            BltnExtnPropVO extVO = (BltnExtnPropVO)it.next();
                            if ("Y".equals(extVO.getUseYn())) {
                                sb.append(new StringBuilder(" t6.").append(extVO.getFldNm()).append(",").toString());
                            }
                        }
                    }

                    sb.append(" bltn_subj,");
                    // Reply content is selected, and the content table inner-joined, only when the
                    // board shows reply content.
                    if ("Y".equals(brdVO.getReadReplyCnttYn())) {
                        sb.append(" t2.bltn_cntt,");
                    }

                    if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
                        sb.append(" (SELECT reg_datim FROM action_hist t7 WHERE t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no AND action_cd='91' AND t7.user_id=? ORDER BY reg_datim FETCH FIRST 1 ROWS ONLY)");
                        sb.append(" first_read_datim,");
                    }

                    sb.append(" t1.reg_datim");
                    sb.append(new StringBuilder("  FROM ").append(brdVO.getBltnTbl()).append(" t1").toString());
                    if ("Y".equals(brdVO.getReadReplyCnttYn())) {
                        sb.append(new StringBuilder(" JOIN ").append(brdVO.getCnttTbl()).append(" t2 ON t2.board_id=t1.board_id AND t2.bltn_no=t1.bltn_no").toString());
                    }

                    if ("Y".equals(brdVO.getExtUseYn())) {
                        sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no").toString());
                    }

                    sb.append(" WHERE t1.board_id = ?");
                    sb.append(" AND bltn_gn = ?");
                    // Deleted replies are hidden only on boards that keep a deletion flag.
                    if ("Y".equals(brdVO.getDelFlagYn())) {
                        sb.append(" AND t1.del_flag != 'Y'");
                    }

                    // Viewers without approval rights see approved replies and, when logged in,
                    // their own pending ones; that adds the last marker.
                    if ("Y".equals(brdVO.getPermitYn()) && !secPmsnVO.getAblePermit()) {
                        sb.append(" AND (t1.bltn_permit_yn = 'Y'");
                        if (secPmsnVO.getIsLogin()) {
                            sb.append(" OR (t1.bltn_permit_yn='N' AND t1.user_id=?)");
                        }

                        sb.append(")");
                    }

                    // Best-rated replies first, then thread order.
                    sb.append(" ORDER BY bltn_best_level DESC, bltn_gq DESC");
                    replyPstmt = conn.prepareStatement(sb.toString());
                }

                if (rcmdHas) {
                    sb.setLength(0);
                    sb.append("/* BoardPostgresql.getBulletins-rcmdUp */ ");
                    sb.append("SELECT COUNT(board_id)");
                    sb.append(new StringBuilder("  FROM ").append(brdVO.getEvalTbl()).toString());
                    sb.append(" WHERE board_id=? AND bltn_no=? AND eval_type='R' AND eval_pnt=1");
                    rcmdUpPstmt = conn.prepareStatement(sb.toString());
                    sb.setLength(0);
                    sb.append("/* BoardPostgresql.getBulletins-rcmdDown */ ");
                    sb.append("SELECT COUNT(board_id)");
                    sb.append(new StringBuilder("  FROM ").append(brdVO.getEvalTbl()).toString());
                    sb.append(" WHERE board_id=? AND bltn_no=? AND eval_type='R' AND eval_pnt=-1");
                    rcmdDnPstmt = conn.prepareStatement(sb.toString());
                    if (secPmsnVO.getIsLogin()) {
                        sb.setLength(0);
                        sb.append("/* BoardPostgresql.getBulletins-rcmded */ ");
                        sb.append(new StringBuilder("SELECT eval_pnt FROM ").append(brdVO.getEvalTbl()).toString());
                        sb.append(" WHERE board_id=? AND bltn_no=? AND eval_type='R' AND eval_user_id=?");
                        rcmdedPstmt = conn.prepareStatement(sb.toString());
                    }
                }

                if (evalHas) {
                    sb.setLength(0);
                    sb.append("/* BoardPostgresql.getBulletins-eval */ ");
                    sb.append("SELECT COUNT(board_id), SUM(eval_pnt)");
                    sb.append(new StringBuilder("  FROM ").append(brdVO.getEvalTbl()).toString());
                    sb.append(" WHERE board_id=? AND bltn_no=? AND eval_type='E'");
                    evalPstmt = conn.prepareStatement(sb.toString());
                    if (secPmsnVO.getIsLogin()) {
                        sb.setLength(0);
                        sb.append("/* BoardPostgresql.getBulletins-evaled */ ");
                        sb.append(new StringBuilder("SELECT eval_pnt FROM ").append(brdVO.getEvalTbl()).toString());
                        sb.append(" WHERE board_id=? AND bltn_no=? AND eval_type='E' AND eval_user_id=?");
                        evaledPstmt = conn.prepareStatement(sb.toString());
                    }
                }

                sb.setLength(0);
                sb.append("/* BoardPostgresql.getBulletins-secret */ ");
                sb.append("SELECT user_id, bltn_secret_yn");
                sb.append(new StringBuilder("  FROM ").append(brdVO.getBltnTbl()).toString());
                // The secret check reads the thread original (bltn_gq 0), so the original's
                // secrecy and author decide for every bulletin of the thread.
                sb.append(" WHERE board_id=? AND bltn_gn=? AND bltn_gq=0");
                secretPstmt = conn.prepareStatement(sb.toString());
                if (pollHas) {
                    sb.setLength(0);
                    sb.append("/* BoardPostgresql.getBulletins-poll */ ");
                    // Vote counts per option: the left join keeps options without votes, and
                    // COUNT(b.poll_seq) gives 0 for them.
                    sb.append("SELECT a.board_id, a.bltn_no, a.poll_seq, a.poll_cntt, a.file_mask, COUNT(b.poll_seq)");
                    sb.append("  FROM bltn_poll a");
                    sb.append(" LEFT OUTER JOIN bltn_poll_rslt b ON a.board_id = b.board_id AND a.bltn_no = b.bltn_no AND a.poll_seq = b.poll_seq");
                    sb.append(" WHERE a.board_id = ? AND a.bltn_no = ?");
                    sb.append(" GROUP BY a.board_id, a.bltn_no, a.poll_seq, a.poll_cntt, a.file_mask");
                    sb.append(" ORDER BY a.poll_seq");
                    pollPstmt = conn.prepareStatement(sb.toString());
                }

                // For board type "C", the author of the thread original is stored as the bestable
                // user id.
                if (bestHas) {
                    sb.setLength(0);
                    sb.append("/* BoardPostgresql.getBulletins-best */ ");
                    sb.append("SELECT user_id");
                    sb.append(new StringBuilder("  FROM ").append(brdVO.getBltnTbl()).toString());
                    sb.append(" WHERE board_id = ?");
                    sb.append("   AND bltn_gn = ?");
                    sb.append("   AND bltn_gq = 0");
                    bestPstmt = conn.prepareStatement(sb.toString());
                }

                // One pass per bulletin number; every statement prepared above is reused with new
                // parameters each time.
                while(stz.hasMoreTokens()) {
                    idx = 0;
                    // Binding must follow the markers written into the SELECT: login id for the
                    // access subquery, again for the bunch-read test, then first-read, then board
                    // id and bulletin number. With access setting, bunch read and red flag all on:
                    // 1 login, 2 login, 3 login, 4 board, 5 number.
                    if ("Y".equals(brdVO.getAccSetYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin()) {
                        ++idx;
                        bltnPstmt.setString(idx, secPmsnVO.getLoginId());
                        if (!secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead()) {
                            ++idx;
                            bltnPstmt.setString(idx, secPmsnVO.getLoginId());
                        }

                        sb.append(" )");
                    } else if (!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() && !secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead()) {
                        ++idx;
                        bltnPstmt.setString(idx, secPmsnVO.getLoginId());
                    }

                    if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
                        ++idx;
                        bltnPstmt.setString(idx, secPmsnVO.getLoginId());
                    }

                    ++idx;
                    bltnPstmt.setString(idx, boardId);
                    ++idx;
                    bltnPstmt.setString(idx, stz.nextToken());
                    bltnRslt = bltnPstmt.executeQuery();
                    idx = 0;
                    // Only the first row is used, since board id and number identify one bulletin.
                    if (bltnRslt.next()) {
                        isExist = true;
                        BulletinVO bltnVO = new BulletinVO();
                        bltnVO.setMRBun(bsForm.getMRBun());
                        bltnVO.setNewTerm(brdVO.getNewTerm());
                        ++idx;
                        bltnVO.setBoardId(bltnRslt.getString(idx));
                        ++idx;
                        bltnVO.setBltnNo(bltnRslt.getString(idx));
                        ++idx;
                        bltnVO.setBltnGid(bltnRslt.getString(idx));
                        ++idx;
                        bltnVO.setBltnGn(bltnRslt.getLong(idx));
                        ++idx;
                        bltnVO.setBltnGq(bltnRslt.getInt(idx));
                        ++idx;
                        bltnVO.setBltnLev(bltnRslt.getInt(idx));
                        ++idx;
                        bltnVO.setCateId(bltnRslt.getString(idx));
                        // The category name is filled from the board's category data by the
                        // inherited setCateNm.
                        this.setCateNm(brdVO, bltnVO);
                        ++idx;
                        bltnVO.setUserId(bltnRslt.getString(idx));
                        ++idx;
                        bltnVO.setUserPass(bltnRslt.getString(idx));
                        ++idx;
                        bltnVO.setUserNick(bltnRslt.getString(idx));
                        ++idx;
                        bltnVO.setUserIp(bltnRslt.getString(idx));
                        ++idx;
                        bltnVO.setBltnReadCnt(bltnRslt.getInt(idx));
                        ++idx;
                        bltnVO.setBltnReplyCnt(bltnRslt.getInt(idx));
                        ++idx;
                        bltnVO.setBltnMemoCnt(bltnRslt.getInt(idx));
                        ++idx;
                        bltnVO.setBltnFileCnt(bltnRslt.getInt(idx));
                        ++idx;
                        bltnVO.setBltnTopTag(bltnRslt.getString(idx));
                        ++idx;
                        bltnVO.setBltnBestLevel(bltnRslt.getString(idx));
                        ++idx;
                        bltnVO.setBltnSecretYn(bltnRslt.getString(idx));
                        ++idx;
                        bltnVO.setBltnPermitYn(bltnRslt.getString(idx));
                        ++idx;
                        bltnVO.setBetPnt(bltnRslt.getInt(idx));
                        ++idx;
                        bltnVO.setBltnIcon(bltnRslt.getString(idx));
                        ++idx;
                        bltnVO.setBltnBgnYmd(bltnRslt.getDate(idx));
                        ++idx;
                        bltnVO.setBltnEndYmd(bltnRslt.getDate(idx));
                        ++idx;
                        bltnVO.setSubBoardId(bltnRslt.getString(idx));
                        // Columns are read by position, so optional columns must be read in the
                        // order they were selected: bad content, extension fields, able_read,
                        // first read, then subject, content and dates.
                        if ("Y".equals(brdVO.getBltnBadYn())) {
                            ++idx;
                            bltnVO.setBadBltnCntt(bltnRslt.getString(idx));
                        }

                        if ("Y".equals(brdVO.getExtUseYn())) {
                            BltnExtnVO bltnExtnVO = brdVO.getBltnExtnMapper().getBltnExtnVO();
                            List extList = brdVO.getBltnExtnPropList();
                            Iterator it = extList.iterator();

                            while(it.hasNext()) {
                                BltnExtnPropVO bepVO = (BltnExtnPropVO)it.next();
                                if ("Y".equals(bepVO.getUseYn())) {
                                    ++idx;
                                    String nmExtnFld = new StringBuilder("set").append(bepVO.getFldNm().substring(0, 1).toUpperCase()).append(bepVO.getFldNm().substring(1)).toString();
                                    Class[] clazz = null;
                                    Object[] objec = null;
                                    if ("S".equals(bepVO.getDataType())) {
                                        clazz = new Class[]{String.class};
                                        objec = new Object[]{bltnRslt.getString(idx)};
                                    } else if ("I".equals(bepVO.getDataType())) {
                                        clazz = new Class[]{Integer.class};
                                        objec = new Object[]{bltnRslt.getInt(idx)};
                                    } else if ("L".equals(bepVO.getDataType())) {
                                        clazz = new Class[]{Long.class};
                                        objec = new Object[]{bltnRslt.getLong(idx)};
                                    } else if ("F".equals(bepVO.getDataType())) {
                                        clazz = new Class[]{Float.class};
                                        objec = new Object[]{bltnRslt.getFloat(idx)};
                                    } else if ("O".equals(bepVO.getDataType())) {
                                        clazz = new Class[]{Double.class};
                                        objec = new Object[]{bltnRslt.getDouble(idx)};
                                    } else if ("D".equals(bepVO.getDataType())) {
                                        clazz = new Class[]{Date.class};
                                        objec = new Object[]{bltnRslt.getDate(idx)};
                                    } else if ("T".equals(bepVO.getDataType())) {
                                        clazz = new Class[]{Time.class};
                                        objec = new Object[]{bltnRslt.getTime(idx)};
                                    } else if ("P".equals(bepVO.getDataType())) {
                                        clazz = new Class[]{Timestamp.class};
                                        objec = new Object[]{bltnRslt.getTimestamp(idx)};
                                    }

                                    // Same reflective copy as in getBltnList, reading by column
                                    // index instead of by name.
                                    bltnExtnVO.getClass().getDeclaredMethod(nmExtnFld, clazz).invoke(bltnExtnVO, objec);
                                }
                            }

                            bltnVO.setBltnExtnVO(bltnExtnVO);
                        }

                        ++idx;
                        if ("Y".equals(bltnRslt.getString(idx))) {
                            bltnVO.setReadable(true);
                        } else {
                            bltnVO.setReadable(false);
                        }

                        // An unreadable bulletin aborts the whole call with the invalid-right
                        // error, even when other requested numbers are readable.
                        if (!bltnVO.getReadable()) {
                            throw new BaseException("eb.error.invalid.right");
                        }

                        if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
                            ++idx;
                            bltnVO.setFirstReadDatim(bltnRslt.getTimestamp(idx));
                        }

                        ++idx;
                        bltnVO.setBltnSubj(bltnRslt.getString(idx));
                        ++idx;
                        bltnVO.setBltnCntt(bltnRslt.getString(idx), true);
                        ++idx;
                        bltnVO.setRegDatim(bltnRslt.getTimestamp(idx));
                        ++idx;
                        bltnVO.setUpdDatim(bltnRslt.getTimestamp(idx));
                        bltnVO.setSrchColor(srchKeys, null, srchTypes);
                        bltnVO.setEditableUserId(secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "");
                        if (Enview.getConfiguration().getBoolean("board.admin.bltn.upd") && (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete())) {
                            if (ValidateUtil.isEmpty(bltnVO.getUserId())) {
                                bltnVO.setEditableUserId("_is_admin_");
                            } else {
                                bltnVO.setEditableUserId(bltnVO.getUserId());
                            }
                        }

                        bltnVO.setDeletableUserId(!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() ? (secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "") : (ValidateUtil.isEmpty(bltnVO.getUserId()) ? "_is_admin_" : bltnVO.getUserId()));
                        bltnVO.setCmd(bsForm.getCmd());
                        // Editing check for non-privileged users: a stored password must equal the
                        // one on the form; a bulletin without a password must have an author, and
                        // that author must be the logged-in viewer.
                        if ("MODIFY".equals(bsForm.getCmd()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()) {
                            if (bltnVO.getUserPass() != null) {
                                if (!bltnVO.getUserPass().equals(bsForm.getUserPass())) {
                                    throw new BaseException("eb.error.invalid.pass");
                                }
                            } else {
                                if (ValidateUtil.isEmpty(bltnVO.getUserId())) {
                                    throw new BaseException("eb.error.invalid.right");
                                }

                                if (!secPmsnVO.getIsLogin() || !bltnVO.getUserId().equals(secPmsnVO.getLoginId())) {
                                    throw new BaseException("eb.error.invalid.right");
                                }
                            }
                        }

                        // Secret bulletins: unreadable when the thread original is secret and the
                        // viewer is not logged in or did not write it, or when the original is
                        // missing; privileged viewers pass regardless.
                        if ("Y".equals(bltnVO.getBltnSecretYn())) {
                            boolean isReadable = true;
                            secretPstmt.setString(1, bltnVO.getBoardId());
                            secretPstmt.setLong(2, bltnVO.getBltnGn());
                            memoRslt = secretPstmt.executeQuery();
                            if (memoRslt.next()) {
                                if ("Y".equals(memoRslt.getString(2)) && (!secPmsnVO.getIsLogin() || !secPmsnVO.getLoginId().equals(memoRslt.getString(1)))) {
                                    isReadable = false;
                                }
                            } else {
                                isReadable = false;
                            }

                            if (!isReadable && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()) {
                                throw new BaseException("eb.error.secret");
                            }

                            memoRslt.close();
                        }

                        // Access settings of this bulletin, loaded for editing or reading.
                        if (accSet && secPmsnVO.getIsLogin()) {
                            accSetPstmt.setString(1, bltnVO.getBoardId());
                            accSetPstmt.setString(2, bltnVO.getBltnNo());
                            accSetRslt = accSetPstmt.executeQuery();
                            // Principal mode: ids are collected into six comma lists by principal
                            // type ('g' grade, 'G' group, 'R' role, as bltnReply stores them) and
                            // by list or read right. Rows (g,5,Y,N) and (g,7,Y,Y) give list grades
                            // "5,7" and read grades "7".
                            if (isBltnPrinMode) {
                                String prinType = null;
                                String prinId = null;
                                String ableList = null;
                                String ableRead = null;
                                String lg = "";
                                String lG = "";
                                String lR = "";
                                String rg = "";
                                String rG = "";
                                String rR = "";

                                while(accSetRslt.next()) {
                                    idx = 0;
                                    ++idx;
                                    prinType = accSetRslt.getString(idx);
                                    ++idx;
                                    prinId = accSetRslt.getString(idx);
                                    ++idx;
                                    ableList = accSetRslt.getString(idx);
                                    ++idx;
                                    ableRead = accSetRslt.getString(idx);
                                    if ("g".equals(prinType)) {
                                        if ("Y".equals(ableList)) {
                                            lg = new StringBuilder(String.valueOf(lg)).append(prinId).append(",").toString();
                                        }

                                        if ("Y".equals(ableRead)) {
                                            rg = new StringBuilder(String.valueOf(rg)).append(prinId).append(",").toString();
                                        }
                                    } else if ("G".equals(prinType)) {
                                        if ("Y".equals(ableList)) {
                                            lG = new StringBuilder(String.valueOf(lG)).append(prinId).append(",").toString();
                                        }

                                        if ("Y".equals(ableRead)) {
                                            rG = new StringBuilder(String.valueOf(rG)).append(prinId).append(",").toString();
                                        }
                                    } else if ("R".equals(prinType)) {
                                        if ("Y".equals(ableList)) {
                                            lR = new StringBuilder(String.valueOf(lR)).append(prinId).append(",").toString();
                                        }

                                        if ("Y".equals(ableRead)) {
                                            rR = new StringBuilder(String.valueOf(rR)).append(prinId).append(",").toString();
                                        }
                                    }
                                }

                                // Drops the comma appended after the last id.
                                if (lg.length() > 0) {
                                    lg = lg.substring(0, lg.length() - 1);
                                }

                                if (lG.length() > 0) {
                                    lG = lG.substring(0, lG.length() - 1);
                                }

                                if (lR.length() > 0) {
                                    lR = lR.substring(0, lR.length() - 1);
                                }

                                if (rg.length() > 0) {
                                    rg = rg.substring(0, rg.length() - 1);
                                }

                                if (rG.length() > 0) {
                                    rG = rG.substring(0, rG.length() - 1);
                                }

                                if (rR.length() > 0) {
                                    rR = rR.substring(0, rR.length() - 1);
                                }

                                bltnVO.setAbleListGrade(lg);
                                bltnVO.setAbleListGroup(lG);
                                bltnVO.setAbleListRole(lR);
                                bltnVO.setAbleReadGrade(rg);
                                bltnVO.setAbleReadGroup(rG);
                                bltnVO.setAbleReadRole(rR);
                            } else {
                                BltnAuthVO baVO = null;
                                ArrayList baList = new ArrayList();
                                String accSetInfo = "";
                                // Grant mode: the viewer's principal list is kept on the VO and
                                // used to decide whether any of their grants allows file download.
                                String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
                                boolean fileDownable = false;

                                while(accSetRslt.next()) {
                                    baVO = new BltnAuthVO();
                                    baVO.setBoardId(boardId);
                                    baVO.setBltnNo(bltnVO.getBltnNo());
                                    idx = 0;
                                    ++idx;
                                    baVO.setPrinId(accSetRslt.getLong(idx));
                                    ++idx;
                                    baVO.setBltnList(accSetRslt.getString(idx));
                                    ++idx;
                                    baVO.setBltnRead(accSetRslt.getString(idx));
                                    ++idx;
                                    baVO.setFileDown(accSetRslt.getString(idx));
                                    ++idx;
                                    baVO.setBltnReply(accSetRslt.getString(idx));
                                    ++idx;
                                    baVO.setMemoWrite(accSetRslt.getString(idx));
                                    ++idx;
                                    baVO.setMemoReply(accSetRslt.getString(idx));
                                    ++idx;
                                    baVO.setPrinType(accSetRslt.getString(idx));
                                    ++idx;
                                    baVO.setShortPath(accSetRslt.getString(idx));
                                    ++idx;
                                    baVO.setPrinNm(accSetRslt.getString(idx));
                                    baList.add(baVO);
                                    // accSetInfo concatenates the id, '=' and the six flags per
                                    // row; id 42 with flags Y,Y,N,N,Y,N adds "42=YYNNYN,", and the
                                    // trailing comma is cut below.
                                    accSetInfo = new StringBuilder(String.valueOf(accSetInfo)).append(baVO.getPrinId()).append("=").append(baVO.getBltnList()).append(baVO.getBltnRead()).append(baVO.getFileDown()).append(baVO.getBltnReply()).append(baVO.getMemoWrite()).append(baVO.getMemoReply()).append(",").toString();
                                    // Looks for ", id," inside the viewer's list wrapped as ",
                                    // list,"; a match on a row with a file_down grant makes the
                                    // files downloadable.
                                    if ((", " + prinInStr + ",").indexOf(", " + baVO.getPrinId() + ",") > -1 && "Y".equals(baVO.getFileDown())) {
                                        fileDownable = true;
                                    }
                                }

                                // Grant data is set only when at least one grant row exists;
                                // otherwise the VO keeps its defaults.
                                if (!ValidateUtil.isEmpty(accSetInfo)) {
                                    bltnVO.setBltnAuthList(baList);
                                    bltnVO.setAccSetInfo(accSetInfo.substring(0, accSetInfo.length() - 1));
                                    bltnVO.setPrinInStr(prinInStr);
                                    bltnVO.setFileDownable(fileDownable);
                                }
                            }

                            accSetRslt.close();
                        }

                        if (memoHas) {
                            // Memos are listed by group, newest sequence first within a group;
                            // edit and delete ids follow the same rules as for bulletins.
                            memoPstmt.setString(1, bltnVO.getBoardId());
                            memoPstmt.setString(2, bltnVO.getBltnNo());
                            memoRslt = memoPstmt.executeQuery();
                            idx = 0;
                            BltnMemoVO bltnMemoVO = null;
                            ArrayList memoList = new ArrayList();

                            while(memoRslt.next()) {
                                bltnMemoVO = new BltnMemoVO();
                                bltnMemoVO.setMRBun(bsForm.getMRBun());
                                ++idx;
                                bltnMemoVO.setBoardId(memoRslt.getString(idx));
                                ++idx;
                                bltnMemoVO.setBltnNo(memoRslt.getString(idx));
                                ++idx;
                                bltnMemoVO.setMemoSeq(memoRslt.getInt(idx));
                                ++idx;
                                bltnMemoVO.setMemoGn(memoRslt.getInt(idx));
                                ++idx;
                                bltnMemoVO.setMemoGq(memoRslt.getInt(idx));
                                ++idx;
                                bltnMemoVO.setMemoLev(memoRslt.getInt(idx));
                                ++idx;
                                bltnMemoVO.setUserId(memoRslt.getString(idx));
                                ++idx;
                                bltnMemoVO.setUserNick(memoRslt.getString(idx));
                                ++idx;
                                bltnMemoVO.setUserIp(memoRslt.getString(idx));
                                ++idx;
                                bltnMemoVO.setMemoCntt(memoRslt.getString(idx));
                                ++idx;
                                bltnMemoVO.setBadCnt(memoRslt.getInt(idx));
                                ++idx;
                                bltnMemoVO.setRegDatim(memoRslt.getTimestamp(idx));
                                bltnMemoVO.setNewTerm(brdVO.getNewTerm());
                                bltnMemoVO.setEditableUserId(secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "");
                                if (Enview.getConfiguration().getBoolean("board.admin.bltn.upd") && (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete())) {
                                    if (ValidateUtil.isEmpty(bltnMemoVO.getUserId())) {
                                        bltnMemoVO.setEditableUserId("_is_admin_");
                                    } else {
                                        bltnMemoVO.setEditableUserId(bltnMemoVO.getUserId());
                                    }
                                }

                                bltnMemoVO.setDeletableUserId(!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() ? (secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "") : (ValidateUtil.isEmpty(bltnMemoVO.getUserId()) ? "_is_admin_" : bltnMemoVO.getUserId()));
                                bltnMemoVO.setSrchColor(srchKeys, null, srchTypes);
                                memoList.add(bltnMemoVO);
                                idx = 0;
                            }

                            memoRslt.close();
                            bltnVO.setMemoList(memoList);
                        }

                        if (fileHas) {
                            // Attachments of the bulletin, with their sizes added into the total.
                            filePstmt.setString(1, bltnVO.getBoardId());
                            filePstmt.setString(2, bltnVO.getBltnNo());
                            fileRslt = filePstmt.executeQuery();
                            idx = 0;
                            BltnFileVO bltnFileVO = null;
                            ArrayList fileList = new ArrayList();
                            long fileTotalSize = 0L;

                            while(fileRslt.next()) {
                                bltnFileVO = new BltnFileVO();
                                ++idx;
                                bltnFileVO.setBoardId(fileRslt.getString(idx));
                                ++idx;
                                bltnFileVO.setBltnNo(fileRslt.getString(idx));
                                ++idx;
                                bltnFileVO.setFileSeq(fileRslt.getInt(idx));
                                ++idx;
                                bltnFileVO.setAtchType(fileRslt.getString(idx));
                                ++idx;
                                bltnFileVO.setFileName(fileRslt.getString(idx));
                                ++idx;
                                bltnFileVO.setFileMask(fileRslt.getString(idx));
                                ++idx;
                                bltnFileVO.setFileSize(fileRslt.getLong(idx));
                                ++idx;
                                bltnFileVO.setDownCnt(fileRslt.getLong(idx));
                                bltnFileVO.setBoardSkin(brdVO.getBoardSkin());
                                bltnFileVO.setSrchColor(srchKeys, null, srchTypes);
                                fileList.add(bltnFileVO);
                                fileTotalSize += bltnFileVO.getFileSize();
                                idx = 0;
                            }

                            bltnVO.setTotFileSize(fileTotalSize);
                            bltnVO.setFileList(fileList);
                            fileRslt.close();
                        }

                        // The group number is read again from the table; a missing row means the
                        // bulletin is gone and raises the already-deleted error.
                        if (replyHas) {
                            bltnGnPstmt.setString(1, bltnVO.getBoardId());
                            bltnGnPstmt.setString(2, bltnVO.getBltnNo());
                            bltnGnRslt = bltnGnPstmt.executeQuery();
                            long bltnGn = 0L;
                            if (!bltnGnRslt.next()) {
                                throw new BaseException("eb.error.bltnNo.already.deleted");
                            }

                            bltnGn = bltnGnRslt.getLong(1);
                            // the first-read subquery parameter precedes the WHERE parameters
                            int replyIdx = 0;
                            // When the first-read column is selected, its marker precedes the
                            // WHERE markers and shifts board id, group number and the approval
                            // login id by one: with it, 1 login, 2 board, 3 group, 4 login.
                            if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
                                ++replyIdx;
                                replyPstmt.setString(replyIdx, secPmsnVO.getLoginId());
                            }

                            replyPstmt.setString(replyIdx + 1, boardId);
                            replyPstmt.setLong(replyIdx + 2, bltnGn);
                            if ("Y".equals(brdVO.getPermitYn()) && !secPmsnVO.getAblePermit() && secPmsnVO.getIsLogin()) {
                                replyPstmt.setString(replyIdx + 3, secPmsnVO.getLoginId());
                            }

                            replyRslt = replyPstmt.executeQuery();
                            BulletinVO replyBltnVO = null;
                            ArrayList replyList = new ArrayList();

                            while(replyRslt.next()) {
                                replyBltnVO = new BulletinVO();
                                replyBltnVO.setNewTerm(brdVO.getNewTerm());
                                idx = 0;
                                ++idx;
                                replyBltnVO.setBoardId(replyRslt.getString(idx));
                                ++idx;
                                replyBltnVO.setBltnNo(replyRslt.getString(idx));
                                ++idx;
                                replyBltnVO.setBltnGn(replyRslt.getLong(idx));
                                ++idx;
                                replyBltnVO.setBltnGq(replyRslt.getInt(idx));
                                ++idx;
                                replyBltnVO.setBltnLev(replyRslt.getInt(idx));
                                ++idx;
                                replyBltnVO.setDelFlag(replyRslt.getString(idx));
                                ++idx;
                                replyBltnVO.setCateId(replyRslt.getString(idx));
                                // Category name from the board's category map, left unset when the
                                // map lacks the id.
                                if (!ValidateUtil.isEmpty(replyBltnVO.getCateId()) && brdVO.getBltnCateMap() != null && brdVO.getBltnCateMap().get(replyBltnVO.getCateId()) != null) {
                                    replyBltnVO.setCateNm(((BltnCateVO)brdVO.getBltnCateMap().get(replyBltnVO.getCateId())).getBltnCateNm());
                                }

                                ++idx;
                                replyBltnVO.setBltnIcon(replyRslt.getString(idx));
                                ++idx;
                                replyBltnVO.setUserId(replyRslt.getString(idx));
                                ++idx;
                                replyBltnVO.setUserNick(replyRslt.getString(idx));
                                ++idx;
                                replyBltnVO.setBltnReadCnt(replyRslt.getInt(idx));
                                ++idx;
                                replyBltnVO.setBltnReplyCnt(replyRslt.getInt(idx));
                                ++idx;
                                replyBltnVO.setBltnMemoCnt(replyRslt.getInt(idx));
                                ++idx;
                                replyBltnVO.setBltnFileCnt(replyRslt.getInt(idx));
                                ++idx;
                                replyBltnVO.setBltnBestLevel(replyRslt.getString(idx));
                                ++idx;
                                replyBltnVO.setBltnSecretYn(replyRslt.getString(idx));
                                // Extension fields are selected before bltn_subj in the reply
                                // SELECT, so they are read here, before the subject.
                                if ("Y".equals(brdVO.getExtUseYn())) {
                                    BltnExtnVO bltnExtnVO = brdVO.getBltnExtnMapper().getBltnExtnVO();
                                    List extList = brdVO.getBltnExtnPropList();
                                    Iterator it = extList.iterator();

                                    while(it.hasNext()) {
                                        BltnExtnPropVO bepVP = (BltnExtnPropVO)it.next();
                                        if ("Y".equals(bepVP.getUseYn())) {
                                            ++idx;
                                            String nmExtnFld = new StringBuilder("set").append(bepVP.getFldNm().substring(0, 1).toUpperCase()).append(bepVP.getFldNm().substring(1)).toString();
                                            Class[] clazz = null;
                                            Object[] objec = null;
                                            if ("S".equals(bepVP.getDataType())) {
                                                clazz = new Class[]{String.class};
                                                objec = new Object[]{replyRslt.getString(idx)};
                                            } else if ("I".equals(bepVP.getDataType())) {
                                                clazz = new Class[]{Integer.class};
                                                objec = new Object[]{replyRslt.getInt(idx)};
                                            } else if ("L".equals(bepVP.getDataType())) {
                                                clazz = new Class[]{Long.class};
                                                objec = new Object[]{replyRslt.getLong(idx)};
                                            } else if ("F".equals(bepVP.getDataType())) {
                                                clazz = new Class[]{Float.class};
                                                objec = new Object[]{replyRslt.getFloat(idx)};
                                            } else if ("O".equals(bepVP.getDataType())) {
                                                clazz = new Class[]{Double.class};
                                                objec = new Object[]{replyRslt.getDouble(idx)};
                                            } else if ("D".equals(bepVP.getDataType())) {
                                                clazz = new Class[]{Date.class};
                                                objec = new Object[]{replyRslt.getDate(idx)};
                                            } else if ("T".equals(bepVP.getDataType())) {
                                                clazz = new Class[]{Time.class};
                                                objec = new Object[]{replyRslt.getTime(idx)};
                                            } else if ("P".equals(bepVP.getDataType())) {
                                                clazz = new Class[]{Timestamp.class};
                                                objec = new Object[]{replyRslt.getTimestamp(idx)};
                                            }

                                            bltnExtnVO.getClass().getDeclaredMethod(nmExtnFld, clazz).invoke(bltnExtnVO, objec);
                                        }
                                    }

                                    replyBltnVO.setBltnExtnVO(bltnExtnVO);
                                }

                                ++idx;
                                replyBltnVO.setBltnSubj(replyRslt.getString(idx), brdVO.getSubjSize());
                                // Reply content and attachments are loaded only when the board
                                // shows reply content; filePstmt is reused, which works because
                                // the bulletin's own file result was already read and closed.
                                if ("Y".equals(brdVO.getReadReplyCnttYn())) {
                                    ++idx;
                                    replyBltnVO.setBltnCntt(replyRslt.getString(idx), true);
                                    filePstmt.setString(1, replyBltnVO.getBoardId());
                                    filePstmt.setString(2, replyBltnVO.getBltnNo());
                                    fileRslt = filePstmt.executeQuery();
                                    int idx2 = 0;
                                    BltnFileVO replyBltnFileVO = null;
                                    ArrayList replyFileList = new ArrayList();
                                    long fileTotalSize2 = 0L;

                                    while(fileRslt.next()) {
                                        replyBltnFileVO = new BltnFileVO();
                                        ++idx2;
                                        replyBltnFileVO.setBoardId(fileRslt.getString(idx2));
                                        ++idx2;
                                        replyBltnFileVO.setBltnNo(fileRslt.getString(idx2));
                                        ++idx2;
                                        replyBltnFileVO.setFileSeq(fileRslt.getInt(idx2));
                                        ++idx2;
                                        replyBltnFileVO.setAtchType(fileRslt.getString(idx2));
                                        ++idx2;
                                        replyBltnFileVO.setFileName(fileRslt.getString(idx2));
                                        ++idx2;
                                        replyBltnFileVO.setFileMask(fileRslt.getString(idx2));
                                        ++idx2;
                                        replyBltnFileVO.setFileSize(fileRslt.getLong(idx2));
                                        ++idx2;
                                        replyBltnFileVO.setDownCnt(fileRslt.getLong(idx2));
                                        replyBltnFileVO.setBoardSkin(brdVO.getBoardSkin());
                                        replyBltnFileVO.setSrchColor(srchKeys, null, srchTypes);
                                        replyFileList.add(replyBltnFileVO);
                                        fileTotalSize2 += replyBltnFileVO.getFileSize();
                                        idx2 = 0;
                                    }

                                    replyBltnVO.setTotFileSize(fileTotalSize2);
                                    replyBltnVO.setFileList(replyFileList);
                                    fileRslt.close();
                                }

                                replyBltnVO.setEditableUserId(secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "");
                                if (Enview.getConfiguration().getBoolean("board.admin.bltn.upd") && (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete())) {
                                    if (ValidateUtil.isEmpty(replyBltnVO.getUserId())) {
                                        replyBltnVO.setEditableUserId("_is_admin_");
                                    } else {
                                        replyBltnVO.setEditableUserId(replyBltnVO.getUserId());
                                    }
                                }

                                replyBltnVO.setDeletableUserId(!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() ? (secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "") : (ValidateUtil.isEmpty(replyBltnVO.getUserId()) ? "_is_admin_" : replyBltnVO.getUserId()));
                                // first_read_datim is read after the content column because the
                                // reply SELECT lists it there.
                                if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
                                    ++idx;
                                    replyBltnVO.setFirstReadDatim(replyRslt.getTimestamp(idx));
                                }

                                ++idx;
                                replyBltnVO.setRegDatim(replyRslt.getTimestamp(idx));
                                // The bulletin being read is also a row of its own group and is
                                // marked as selected.
                                replyBltnVO.setSelected(bltnVO.getBltnNo().equals(replyBltnVO.getBltnNo()));
                                replyList.add(replyBltnVO);
                            }

                            bltnGnRslt.close();
                            replyRslt.close();
                            bltnVO.setReplyList(replyList);
                        }

                        if (rcmdHas) {
                            rcmdUpPstmt.setString(1, bltnVO.getBoardId());
                            rcmdUpPstmt.setString(2, bltnVO.getBltnNo());
                            rcmdRslt = rcmdUpPstmt.executeQuery();
                            if (rcmdRslt.next()) {
                                bltnVO.setBltnRcmdUpCnt(rcmdRslt.getInt(1));
                            }

                            rcmdRslt.close();
                            rcmdDnPstmt.setString(1, bltnVO.getBoardId());
                            rcmdDnPstmt.setString(2, bltnVO.getBltnNo());
                            rcmdRslt = rcmdDnPstmt.executeQuery();
                            if (rcmdRslt.next()) {
                                bltnVO.setBltnRcmdDnCnt(rcmdRslt.getInt(1));
                            }

                            rcmdRslt.close();
                            if (secPmsnVO.getIsLogin()) {
                                rcmdedPstmt.setString(1, bltnVO.getBoardId());
                                rcmdedPstmt.setString(2, bltnVO.getBltnNo());
                                rcmdedPstmt.setString(3, secPmsnVO.getLoginId());
                                rcmdRslt = rcmdedPstmt.executeQuery();
                                // Any own recommendation row marks the bulletin as recommended and
                                // stores its value.
                                if (rcmdRslt.next()) {
                                    bltnVO.setBltnRcmded("Y");
                                    bltnVO.setBltnEvalPnt(rcmdRslt.getInt(1));
                                }

                                rcmdRslt.close();
                            }
                        }

                        if (evalHas) {
                            evalPstmt.setString(1, bltnVO.getBoardId());
                            evalPstmt.setString(2, bltnVO.getBltnNo());
                            evalRslt = evalPstmt.executeQuery();
                            if (evalRslt.next()) {
                                bltnVO.setBltnEvalCnt(evalRslt.getInt(1));
                                bltnVO.setBltnEvalSum(evalRslt.getInt(2));
                                if (bltnVO.getBltnEvalCnt() > 0) {
                                    // Average as sum divided by count; with no evaluations it is
                                    // set to 0.
                                    bltnVO.setBltnEvalAvg(bltnVO.getBltnEvalSum() / bltnVO.getBltnEvalCnt());
                                } else {
                                    bltnVO.setBltnEvalAvg(0);
                                }
                            }

                            evalRslt.close();
                            if (secPmsnVO.getIsLogin()) {
                                evaledPstmt.setString(1, bltnVO.getBoardId());
                                evaledPstmt.setString(2, bltnVO.getBltnNo());
                                evaledPstmt.setString(3, secPmsnVO.getLoginId());
                                evalRslt = evaledPstmt.executeQuery();
                                if (evalRslt.next()) {
                                    bltnVO.setBltnEvaled("Y");
                                    bltnVO.setBltnEvalPnt(evalRslt.getInt(1));
                                }

                                evalRslt.close();
                            }
                        }

                        if (pollHas) {
                            pollPstmt.setString(1, bltnVO.getBoardId());
                            pollPstmt.setString(2, bltnVO.getBltnNo());
                            pollRslt = pollPstmt.executeQuery();
                            idx = 0;
                            BltnPollVO bltnPollVO = null;
                            ArrayList pollList = new ArrayList();
                            int sum = 0;

                            while(pollRslt.next()) {
                                bltnPollVO = new BltnPollVO();
                                ++idx;
                                bltnPollVO.setBoardId(pollRslt.getString(idx));
                                ++idx;
                                bltnPollVO.setBltnNo(pollRslt.getString(idx));
                                ++idx;
                                bltnPollVO.setPollSeq(pollRslt.getInt(idx));
                                ++idx;
                                bltnPollVO.setPollCntt(pollRslt.getString(idx));
                                ++idx;
                                bltnPollVO.setFileMask(pollRslt.getString(idx));
                                ++idx;
                                bltnPollVO.setPollHit(pollRslt.getInt(idx));
                                pollList.add(bltnPollVO);
                                idx = 0;
                                sum += bltnPollVO.getPollHit();
                            }

                            pollRslt.close();
                            bltnVO.setPollHitSum(sum);
                            BltnPollVO bltnPollTMP = null;

                            for(int i = 0; i < pollList.size(); ++i) {
                                bltnPollTMP = (BltnPollVO)pollList.get(i);
                                // Vote percentage, truncated: 3 of 8 votes gives 37. With no votes
                                // at all the float division gives NaN, which casts to 0.
                                bltnPollTMP.setPollRate((int)((float)bltnPollTMP.getPollHit() / sum * 100.0F));
                                // Shares of the board width; polls with images leave room for the
                                // image.
                                float cnttWidRate = 0.5F;
                                float grpWidRate = 0.5F;
                                if ("Y".equals(brdVO.getPollImgYn())) {
                                    cnttWidRate = 0.4F;
                                    grpWidRate = 0.3F;
                                }

                                // Sizes from the board width: at 700 without images the content
                                // width is 700*0.5-50 = 300 and a 37% bar is (350-80)/100*37 =
                                // 99.9, cast to 99. A non-numeric board width throws and ends in
                                // the generic error.
                                bltnPollTMP.setPollCnttSize((int)(Float.parseFloat(brdVO.getBoardWidth()) * cnttWidRate - 50.0F));
                                bltnPollTMP.setPollGraphSize((int)((Float.parseFloat(brdVO.getBoardWidth()) * grpWidRate - 80.0F) / 100.0F * bltnPollTMP.getPollRate()));
                                pollList.set(i, bltnPollTMP);
                            }

                            bltnVO.setPollList(pollList);
                        }

                        // Stores the author of the thread original as the bestable user id.
                        if (bestHas) {
                            bestPstmt.setString(1, bltnVO.getBoardId());
                            bestPstmt.setLong(2, bltnVO.getBltnGn());
                            bestRslt = bestPstmt.executeQuery();
                            if (bestRslt.next()) {
                                bltnVO.setBestableUserId(bestRslt.getString(1));
                            }

                            bestRslt.close();
                        }

                        this.log.debug("=========================================");
                        this.log.debug(new StringBuilder("useRedFlag=").append(useRedFlag).append(", logAction91=").append(logAction91).append(", isLogin=").append(secPmsnVO.getIsLogin()).append(", lastReadDatim=").append(bltnVO.getFirstReadDatim()).toString());
                        boolean skipCount = false;
                        // With first-read tracking on, a viewer with a recorded first read does
                        // not raise the read count again.
                        if (useRedFlag && logAction91 && secPmsnVO.getIsLogin() && bltnVO.getFirstReadDatim() != null) {
                            skipCount = true;
                        }

                        this.log.debug(new StringBuilder("==> skipCount=").append(skipCount).toString());
                        this.log.debug("=========================================");
                        // The read count rises through addReadCnt only for other users' bulletins
                        // and for viewers who are not administrators.
                        if (!bltnVO.getUserId().equals(secPmsnVO.getLoginId()) && !secPmsnVO.getIsAdmin() && !skipCount) {
                            this.addReadCnt(bsForm, brdVO, secPmsnVO, bltnVO, connCtxt);
                        }

                        // Navigation uses the board recorded in cmpBrdId by getBoardStatus,
                        // falling back to the current board.
                        BoardVO pnBrdVO = null;
                        if (StringUtil.isEmpty(bsForm.getCmpBrdId())) {
                            pnBrdVO = brdVO;
                        } else {
                            pnBrdVO = this.getCacheMgr().getBoard(bsForm.getCmpBrdId(), bsForm.getLangKnd(), connCtxt);
                        }

                        // getBltnPNList runs the key query with flag "READ", so the list holds the
                        // current page plus one bulletin on each side where available, in list
                        // order.
                        bltnPNList = (ArrayList)this.getBltnPNList(bsForm, pnBrdVO, secPmsnVO, connCtxt);
                        boolean isPageChange = false;

                        int i;
                        BulletinVO pnVO;
                        for(i = 0; i < bltnPNList.size(); ++i) {
                            pnVO = (BulletinVO)bltnPNList.get(i);
                            // The list runs newest thread first, so the entry before the current
                            // one is the next (newer) bulletin and the entry after it the previous
                            // (older) one.
                            if (bltnVO.getBoardId().equals(pnVO.getBoardId()) && bltnVO.getBltnNo().equals(pnVO.getBltnNo())) {
                                if (i > 0) {
                                    pnVO = (BulletinVO)bltnPNList.get(i - 1);
                                    this.logger.info(new StringBuilder("bltnNo=[").append(pnVO.getBltnNo()).append("],delFlag=[").append(pnVO.getDelFlag()).append("]").toString());
                                    // Entries flagged "y" yield only a marker board id and their
                                    // number, without nick, subject or dates.
                                    if ("y".equals(pnVO.getDelFlag())) {
                                        bltnVO.setNextBoardId("del_flag_y");
                                        bltnVO.setNextBltnNo(pnVO.getBltnNo());
                                    } else {
                                        bltnVO.setNextBoardId(pnVO.getBoardId());
                                        bltnVO.setNextBltnNo(pnVO.getBltnNo());
                                        bltnVO.setNextUserNick(pnVO.getUserNick());
                                        bltnVO.setNextBltnSubj(pnVO.getBltnOrgSubj(), brdVO.getSubjSize());
                                        bltnVO.setNextRegDatim(pnVO.getRegDatim());
                                        bltnVO.setNextUpdDatim(pnVO.getUpdDatim());
                                    }
                                } else if (bsForm.getPage() != 1) {
                                    bsForm.setPage(bsForm.getPage() - 1);
                                    isPageChange = true;
                                }

                                if (i < bltnPNList.size() - 1) {
                                    pnVO = (BulletinVO)bltnPNList.get(i + 1);
                                    this.logger.info(new StringBuilder("bltnNo=[").append(pnVO.getBltnNo()).append("],delFlag=[").append(pnVO.getDelFlag()).append("]").toString());
                                    if ("y".equals(pnVO.getDelFlag())) {
                                        bltnVO.setPrevBoardId("del_flag_y");
                                        bltnVO.setPrevBltnNo(pnVO.getBltnNo());
                                    } else {
                                        bltnVO.setPrevBoardId(pnVO.getBoardId());
                                        bltnVO.setPrevBltnNo(pnVO.getBltnNo());
                                        bltnVO.setPrevUserNick(pnVO.getUserNick());
                                        bltnVO.setPrevBltnSubj(pnVO.getBltnOrgSubj(), brdVO.getSubjSize());
                                        bltnVO.setPrevRegDatim(pnVO.getRegDatim());
                                        bltnVO.setPrevUpdDatim(pnVO.getUpdDatim());
                                    }
                                } else {
                                    // The current bulletin is last: when the list holds a full
                                    // page plus both neighbours (pageScale + 2, or pageScale + 1
                                    // on page 1, which has no earlier row), its older neighbour
                                    // lies on the next page, so advance. Page 2 at 10 per page
                                    // reads rows 10 to 21, twelve entries.
                                    int pageScale = brdVO.getListSetCnt();
                                    if (bsForm.getPageSize() > 0) {
                                        pageScale = bsForm.getPageSize();
                                    }

                                    if (bltnPNList.size() == pageScale + 2) {
                                        bsForm.setPage(bsForm.getPage() + 1);
                                        isPageChange = true;
                                    } else if (bltnPNList.size() == pageScale + 1 && bsForm.getPage() == 1) {
                                        bsForm.setPage(bsForm.getPage() + 1);
                                        isPageChange = true;
                                    }
                                }
                            }
                        }

                        // After a page change the list is read again for the new page; the changed
                        // page stays on the form for the caller.
                        if (isPageChange) {
                            bltnPNList = (ArrayList)this.getBltnPNList(bsForm, pnBrdVO, secPmsnVO, connCtxt);
                            i = 0;

                            while(i < bltnPNList.size()) {
                                pnVO = (BulletinVO)bltnPNList.get(i);
                                if (bltnVO.getBoardId().equals(pnVO.getBoardId()) && bltnVO.getBltnNo().equals(pnVO.getBltnNo())) {
                                    if (i > 0) {
                                        pnVO = (BulletinVO)bltnPNList.get(i - 1);
                                        this.logger.info(new StringBuilder("bltnNo=[").append(pnVO.getBltnNo()).append("],delFlag=[").append(pnVO.getDelFlag()).append("]").toString());
                                        if ("y".equals(pnVO.getDelFlag())) {
                                            bltnVO.setNextBoardId("del_flag_y");
                                            bltnVO.setNextBltnNo(pnVO.getBltnNo());
                                        } else {
                                            bltnVO.setNextBoardId(pnVO.getBoardId());
                                            bltnVO.setNextBltnNo(pnVO.getBltnNo());
                                            bltnVO.setNextUserNick(pnVO.getUserNick());
                                            bltnVO.setNextBltnSubj(pnVO.getBltnOrgSubj(), brdVO.getSubjSize());
                                            bltnVO.setNextRegDatim(pnVO.getRegDatim());
                                            bltnVO.setNextUpdDatim(pnVO.getUpdDatim());
                                        }
                                    }

                                    if (i < bltnPNList.size() - 1) {
                                        pnVO = (BulletinVO)bltnPNList.get(i + 1);
                                        this.logger.info(new StringBuilder("bltnNo=[").append(pnVO.getBltnNo()).append("],delFlag=[").append(pnVO.getDelFlag()).append("]").toString());
                                        if ("y".equals(pnVO.getDelFlag())) {
                                            bltnVO.setPrevBoardId("del_flag_y");
                                            bltnVO.setPrevBltnNo(pnVO.getBltnNo());
                                        } else {
                                            bltnVO.setPrevBoardId(pnVO.getBoardId());
                                            bltnVO.setPrevBltnNo(pnVO.getBltnNo());
                                            bltnVO.setPrevUserNick(pnVO.getUserNick());
                                            bltnVO.setPrevBltnSubj(pnVO.getBltnOrgSubj(), brdVO.getSubjSize());
                                            bltnVO.setPrevRegDatim(pnVO.getRegDatim());
                                            bltnVO.setPrevUpdDatim(pnVO.getUpdDatim());
                                        }
                                    }
                                }

                                ++i;
                            }
                        }

                        bltnList.add(bltnVO);
                    }

                    bltnRslt.close();
                }
            }

            // No token matched a readable row.
            if (!isExist) {
                throw new BaseException("eb.error.bltnNo.already.deleted");
            }
        } catch (BaseException be) {
            // Business errors such as invalid right, wrong password or secret are rethrown
            // unchanged after a warning.
            this.logger.warn("BoardDAO.getBulletins()", be);
            throw be;
        } catch (Exception e) {
            this.logger.error("BoardDAO.getBulletins()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            // Every statement and result set is passed to the inherited close helper, including
            // those never created for this board.
            this.close(bltnRslt);
            this.close(memoRslt);
            this.close(fileRslt);
            this.close(bltnGnRslt);
            this.close(replyRslt);
            this.close(rcmdRslt);
            this.close(evalRslt);
            this.close(pollRslt);
            this.close(bestRslt);
            this.close(accSetRslt);
            this.close(bltnPstmt);
            this.close(memoPstmt);
            this.close(filePstmt);
            this.close(redCntPstmt);
            this.close(bltnGnPstmt);
            this.close(replyPstmt);
            this.close(rcmdUpPstmt);
            this.close(rcmdDnPstmt);
            this.close(rcmdedPstmt);
            this.close(evalPstmt);
            this.close(evaledPstmt);
            this.close(secretPstmt);
            this.close(pollPstmt);
            this.close(bestPstmt);
            this.close(accSetPstmt);
        }

        this.logger.info("END::BoardDAO.getBulletins()");
        return bltnList;
    }



    /**
     * Inserts a memo into a bulletin and updates the memo count, mileage and history.
     */
    @Override
    public void bltnMemoIns(BltnMemoForm bmForm, BoardVO brdVO, ConnectionContext connCtxt)
        throws BaseException {
        logger.info("BEGIN::BoardDAO.bltnMemoIns()");
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet result = null;
        StringBuffer sb = new StringBuffer();

        try {
            conn = connCtxt.getConnection();

            int memoSeq = 0;
            int memoGn = 0;

            // The BAD-BLTN command skips numbering, so its memo is written with memo_seq and
            // memo_gn 0: the sequence-0 memo the reported-bulletin filter and the report join look
            // for, and a group that the memo list leaves out.
            if (! bmForm.getCmd().equals("BAD-BLTN")) {
                // 1. get memo seq & gn
                sb.setLength(0);
                sb.append("SELECT max(memo_seq), max(memo_gn)");
                sb.append("  FROM " + brdVO.getMemoTbl());
                sb.append(" WHERE board_id = ?");
                sb.append("   AND bltn_no = ?");

                pstmt = conn.prepareStatement(sb.toString());
                pstmt.setString(1, brdVO.getBoardRid());
                pstmt.setString(2, bmForm.getBltnNo());
                result = pstmt.executeQuery();
                // An aggregate without GROUP BY returns one row; with no memos MAX is NULL, getInt
                // reads 0, and numbering starts at 1.
                if (result.next()) {
                    memoSeq = result.getInt(1) + 1;
                    memoGn = result.getInt(2) + 1;
                } else {
                    throw new BaseException("eb.error.bltnNo.already.deleted");
                }

                pstmt.close();
            }

            // 2. insert memo record
            sb.setLength(0);
            sb.append("INSERT INTO " + brdVO.getMemoTbl());
            sb.append(
                "       (board_id, bltn_no, memo_seq, memo_gn, memo_gq, memo_lev, user_id, user_nick, user_ip, memo_cntt, bad_cnt, reg_datim, upd_datim)");
            sb.append("VALUES (?,?,?,?,?,?,?,?,?,?,0,?,?)");

            pstmt = conn.prepareStatement(sb.toString());
            int idx = 0;
            pstmt.setString(++idx, brdVO.getBoardRid());
            pstmt.setString(++idx, bmForm.getBltnNo());
            pstmt.setInt(++idx, memoSeq);
            pstmt.setInt(++idx, memoGn);
            // New memos start their own group with in-group sequence 0 and level 1.
            pstmt.setInt(++idx, 0);
            pstmt.setInt(++idx, 1);
            // Anonymous boards store the fixed user "Anonym" and the loopback address instead of
            // the writer's id and IP.
            pstmt.setString(++idx, "Y".equals(brdVO.getAnonYn()) ? "Anonym" : bmForm.getUserId());
            pstmt.setString(++idx, bmForm.getUserNick());
            pstmt.setString(++idx, "Y".equals(brdVO.getAnonYn()) ? "127.0.0.1" : bmForm.getUserIp());
            pstmt.setString(++idx, bmForm.getMemoCntt());
            // Registration and update times are both set to the current time.
            pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));
            pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));

            pstmt.executeUpdate();

            pstmt.close();

            // Memo count, mileage and history are recorded only for ordinary memos, not for
            // reports.
            if (! bmForm.getCmd().equals("BAD-BLTN")) {

                // 1. update bltn_memo_cnt on BLTN table 
                sb.setLength(0);
                sb.append("UPDATE " + brdVO.getBltnTbl());
                // COALESCE lets a NULL memo count start from 0.
                sb.append("   SET bltn_memo_cnt = COALESCE(bltn_memo_cnt,0) + 1");
                sb.append(" WHERE board_id = ?");
                sb.append("   AND bltn_no = ?");

                pstmt = conn.prepareStatement(sb.toString());
                pstmt.setString(1, brdVO.getBoardRid());
                pstmt.setString(2, bmForm.getBltnNo());
                pstmt.executeUpdate();
                pstmt.close();

                // 2. save mileage
                if ("N".equals(brdVO.getAnonYn())) {
                    MileageDAO mileDAO = (MileageDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");
                    AdminMileForm amForm = new AdminMileForm();
                    // Mileage code built from "EB", the board id and a fixed suffix.
                    amForm.setMileCd("EB" + bmForm.getBoardId() + "MMW");
                    amForm.setLoginInfo(bmForm.getLoginInfo());
                    mileDAO.saveMileage(amForm, connCtxt);
                }

                // 3. set user board hist
                setUserBoardHist(
                    "MEMO",
                    ! ValidateUtil.isEmpty(bmForm.getUserId()) && ! "Y".equals(brdVO.getAnonYn())
                            ? bmForm.getUserId()
                            : "Anonym",
                    bmForm.getBoardId(),
                    connCtxt);

                if (Enview.getConfiguration().getBoolean("board.action.history")) {
                    // 4. set action hist
                    Map logInfo = new HashMap();
                    logInfo.put("actionCd", "11");
                    logInfo.put("userIp", bmForm.getUserIp());

                    // History user: "Anonym" at the loopback address on fully anonymous boards,
                    // the form's user id (or "Anonym" when empty) on "R" and "P" boards, otherwise
                    // the login id from the session.
                    if ("Y".equals(brdVO.getAnonYn())) {
                        logInfo.put("userId", "Anonym");
                        logInfo.put("userIp", "127.0.0.1");
                    } else if ("R".equals(brdVO.getAnonYn())
                            || "P".equals(brdVO.getAnonYn())) {
                        logInfo.put(
                            "userId",
                            ValidateUtil.isEmpty(bmForm.getUserId()) ? "Anonym" : bmForm.getUserId());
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
                    // setActionHist receives the form and the connection context in the map along
                    // with the ids.
                    setActionHist(logInfo);
                }
            }
        } catch (BaseException be) {
            // Business errors are rethrown after a warning; any other failure becomes the generic
            // SQL error.
            logger.warn("BoardDAO.bltnMemoIns()", be);
            throw be;
        } catch (Exception e) {
            logger.error("BoardDAO.bltnMemoIns()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(result);
            close(pstmt);
        }
        logger.info("END::BoardDAO.bltnMemoIns()");
    }

    /**
     * Records a bad-memo report against a memo and updates its bad count, mileage and history.
     */
    @Override
    public void bltnMemoBadIns(BltnMemoForm bmForm, BoardVO brdVO, ConnectionContext connCtxt)
        throws MustLoginException, BaseException {
        logger.info("BEGIN::BoardDAO.bltnMemoBadIns()");
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet result = null;
        StringBuffer sb = new StringBuffer();
        String dobedUserId = null;

        try {
            // A null user id requires login; an empty but non-null one falls through to the
            // IP-based duplicate check.
            if (bmForm.getUserId() == null)
                throw new MustLoginException();

            conn = connCtxt.getConnection();

            sb.append("SELECT COUNT(*) FROM bltn_memo_bad");
            sb.append(" WHERE board_id = ?");
            sb.append(" AND bltn_no = ? AND memo_seq = ?");
            // Duplicate reports are detected per memo by user id, or by IP when the user id is
            // empty.
            if (ValidateUtil.isEmpty(bmForm.getUserId())) {
                sb.append(" AND user_ip = ?");
            } else {
                sb.append(" AND user_id = ?");
            }

            pstmt = conn.prepareStatement(sb.toString());
            int idx = 0;
            pstmt.setString(++idx, brdVO.getBoardRid());
            pstmt.setString(++idx, bmForm.getBltnNo());
            pstmt.setInt(++idx, bmForm.getMemoSeq());
            if (ValidateUtil.isEmpty(bmForm.getUserId())) {
                pstmt.setString(++idx, bmForm.getUserIp());
            } else {
                pstmt.setString(++idx, bmForm.getUserId());
            }
            result = pstmt.executeQuery();
            result.next();
            // A second report from the same user or IP is refused before anything is written.
            if (result.getInt(1) > 0) {
                throw new BaseException("eb.error.already.bad");
            }
            pstmt.close();

            // 1. get dobed user information
            sb.setLength(0);
            // The memo's author, whose id goes on the first mileage entry; it stays null when the
            // memo row is missing.
            sb.append("SELECT user_id FROM " + brdVO.getMemoTbl());
            sb.append(" WHERE board_id = ?");
            sb.append(" AND bltn_no  = ? AND memo_seq = ?");

            pstmt = conn.prepareStatement(sb.toString());
            idx = 0;
            pstmt.setString(++idx, brdVO.getBoardRid());
            pstmt.setString(++idx, bmForm.getBltnNo());
            pstmt.setInt(++idx, bmForm.getMemoSeq());

            result = pstmt.executeQuery();

            if (result.next()) {
                dobedUserId = result.getString(1);
            }

            pstmt.close();

            // 2. save bltn_memo_bad
            sb.setLength(0);
            // The report row records the memo, the time, and the reporter's user id and IP.
            sb.append("INSERT INTO bltn_memo_bad");
            sb.append("       (board_id, bltn_no, memo_seq, dob_datim, user_id, user_ip)");
            sb.append("VALUES (?,?,?,?,?,?)");

            pstmt = conn.prepareStatement(sb.toString());
            idx = 0;
            pstmt.setString(++idx, brdVO.getBoardRid());
            pstmt.setString(++idx, bmForm.getBltnNo());
            pstmt.setInt(++idx, bmForm.getMemoSeq());
            pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));
            pstmt.setString(++idx, bmForm.getUserId());
            pstmt.setString(++idx, bmForm.getUserIp());

            pstmt.executeUpdate();

            pstmt.close();

            // 3. update bad_cnt on memo table
            sb.setLength(0);
            sb.append("UPDATE " + brdVO.getMemoTbl());
            // The bad count increments from 0 when it is NULL.
            sb.append(" SET bad_cnt = COALESCE(bad_cnt,0)+1");
            sb.append(" WHERE board_id = ?");
            sb.append(" AND bltn_no  = ? AND memo_seq = ?");

            pstmt = conn.prepareStatement(sb.toString());
            idx = 0;
            pstmt.setString(++idx, brdVO.getBoardRid());
            pstmt.setString(++idx, bmForm.getBltnNo());
            pstmt.setInt(++idx, bmForm.getMemoSeq());

            pstmt.executeUpdate();

            pstmt.close();

            // 4. save mileage
            MileageDAO mileDAO = (MileageDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");
            // Mileage entry for the reported memo's author, identified by user id rather than
            // login info.
            AdminMileForm amForm = new AdminMileForm();
            amForm.setMileCd("EB" + bmForm.getBoardId() + "MBH");
            amForm.setUserId(dobedUserId);
            mileDAO.saveMileage(amForm, connCtxt);

            // 5. save mileage for memo bad
            if ("N".equals(brdVO.getAnonYn())) {
                // On non-anonymous boards the reporter gets a second entry with its own code,
                // identified by login info.
                amForm = new AdminMileForm();
                amForm.setMileCd("EB" + bmForm.getBoardId() + "MBI");
                amForm.setLoginInfo(bmForm.getLoginInfo());
                mileDAO.saveMileage(amForm, connCtxt);
            }

            if (Enview.getConfiguration().getBoolean("board.action.history")) {
                // 6. set action hist
                Map logInfo = new HashMap();
                logInfo.put("actionCd", "15");

                // History user is the login id for logged-in users on non-anonymous boards;
                // everyone else is recorded as "Anonym" at the loopback address.
                if (SecurityMngr.isLogin(bmForm.getLoginInfo()) && ! "Y".equals(brdVO.getAnonYn())) {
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

        } catch (MustLoginException mle) {
            // The login requirement is rethrown as is, without logging.
            throw mle;
        } catch (BaseException be) {
            logger.warn("BoardDAO.bltnMemoBadIns()", be);
            throw be;
        } catch (Exception e) {
            logger.error("BoardDAO.bltnMemoBadIns()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(result);
            close(pstmt);
        }
        logger.info("END::BoardDAO.bltnMemoBadIns()");
    }


    /**
     * Writes a reply to the bulletin bltnForm.getBltnNo(): shifts the thread so the reply sits
     * right below its parent, inserts bulletin, content, extension, access, file and poll rows,
     * fixes the icon, raises the parent's reply count, and records mileage and history, optionally
     * notifying the parent's author. When the parent is missing nothing is written.
     */
    @Override
    public void bltnReply (BulletinForm bltnForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException {
        logger.info("BEGIN::BoardDAO.bltnReply()");

        Connection         conn    = null;
        PreparedStatement  pstmt   = null;
        ResultSet          result  = null;
        StringBuffer       sb      = new StringBuffer();

        try {
            conn = connCtxt.getConnection();

            String bltnGid        = null;              //  0:그룹아이디
            long   bltnGn         = 0;              //  1:그룹번호
            int    bltnGq         = 0;              //  2:그룹시퀀스
            int    bltnLev        = 0;              //  3:게시글레벨
            // New bulletin number: "1" followed by the current time in milliseconds; 123456 ms
            // would give "1123456".
            String maxNo          = new StringBuilder("1").append(System.currentTimeMillis()).toString();
            String bltnUserId     = "";             //  5:게시글작성자 아이디
            String bltnSecretYn   = "N";            //  6:비밀글여부 (답변이 아닌 원본글의 비밀글 여부)

            //---------------------------------------------------------------------------------//
            // Query 원본 글정보                                                               //
            //---------------------------------------------------------------------------------//
            sb.append("SELECT bltn_gid, bltn_gn, bltn_gq, bltn_lev, user_id, bltn_secret_yn");
            sb.append(       new StringBuilder("  FROM ").append(brdVO.getBltnTbl()).toString());
            sb.append(" WHERE board_id = ?");
            sb.append("   AND bltn_no = ?");
            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1,brdVO.getBoardRid());
            pstmt.setString(2,bltnForm.getBltnNo());

            result = pstmt.executeQuery();

            int idx = 0;
            // Columns are read in SELECT order: group id, group number, sequence, level, author,
            // secrecy.
            if (result.next()) {
                idx++;  bltnGid        = result.getString (idx);
                idx++;  bltnGn         = result.getLong   (idx);
                idx++;  bltnGq         = result.getInt    (idx);
                idx++;  bltnLev        = result.getInt    (idx);
                idx++;  bltnUserId     = result.getString (idx);
                idx++;  bltnSecretYn   = result.getString (idx);

                // Each statement is closed before the next one is prepared, so the single pstmt
                // variable can be reused throughout.
                result.close();  pstmt.close();  sb.setLength(0);
                //---------------------------------------------------------------------------------//
                // Update 원본글의 답변 순서 Shift...                                              //
                //---------------------------------------------------------------------------------//
                sb.append(new StringBuilder("UPDATE ").append(brdVO.getBltnTbl()).toString());
                // Opens the slot below the parent: every row of the thread with a lower sequence
                // moves down one. In a thread 0, -1 (A), -2 (reply to A), -3 (B), replying to A
                // moves -2 and -3 to -3 and -4, and the new reply takes -2, right after A.
                sb.append("   SET bltn_gq = bltn_gq - 1");
                sb.append(" WHERE board_id = ? ");
                sb.append("   AND bltn_gn = ? ");
                sb.append("   AND bltn_gq < ? " );
                pstmt = conn.prepareStatement(sb.toString());
                pstmt.setString(1, brdVO.getBoardRid() );
                pstmt.setLong  (2, bltnGn );
                pstmt.setInt   (3, bltnGq );
                pstmt.executeUpdate();
                pstmt.close();
                // The reply takes the parent's sequence minus one and a level one deeper.
                bltnGq--;  bltnLev++;  sb.setLength(0);
                //---------------------------------------------------------------------------------//
                // Insert 게시글 정보...                                                           //
                //---------------------------------------------------------------------------------//
                sb.append(new StringBuilder("INSERT INTO ").append(brdVO.getBltnTbl()).toString());
                sb.append(" (board_id, bltn_no, bltn_gid, bltn_gn, bltn_gq, bltn_lev, del_flag, cate_id, user_id, user_pass,");
                sb.append(" user_nick, user_ip, bltn_read_cnt, bltn_reply_cnt, bltn_memo_cnt, bltn_file_cnt, bltn_top_tag, bltn_best_level, bltn_secret_yn, bltn_permit_yn,");
                sb.append(" bet_pnt, bltn_icon, bltn_bgn_ymd, bltn_end_ymd, sub_board_id, bltn_subj, reg_datim, upd_datim)");
                // Literals fill del_flag 'N', read/reply/memo counts 0, best level '0' and icon
                // 'A'; the icon is updated later when files, polls or secrecy apply.
                sb.append("VALUES (?,?,?,?,?,?,'N',?,?,?,   ?,?,0,0,0,?,?,'0',?,?,   ?,'A',?,?,?,?,?,?)");
                pstmt = conn.prepareStatement(sb.toString());

                idx = 0;
                idx++;  pstmt.setString(idx, brdVO.getBoardRid() );
                idx++;  pstmt.setString(idx, maxNo );
                idx++;  pstmt.setString(idx, bltnGid );

                // Notice replies raise the group number by 9000000000 ('Y') or 9900000000 ('T'),
                // which sorts them above ordinary threads and puts them outside the notice-hiding
                // bound of the lists.
                if ("Y".equals(bltnForm.getBltnTopTag())) {
                    idx++; pstmt.setLong(idx, bltnGn + 9000000000L);
                } else if ("T".equals(bltnForm.getBltnTopTag())) {
                    idx++; pstmt.setLong(idx, bltnGn + 9900000000L);
                } else {
                    idx++; pstmt.setLong(idx, bltnGn);
                }

                idx++;  pstmt.setInt   (idx, bltnGq );
                idx++;  pstmt.setInt   (idx, bltnLev );
                idx++;  pstmt.setString(idx, bltnForm.getCateId() );

                //--------------------------------------------------------------------------//
                // Get the Anonymous information or General                                 //
                //--------------------------------------------------------------------------//
                if ("Y".equals(brdVO.getAnonYn())) {
                    // Fully anonymous boards, and boards allowing anonymous posts when the writer
                    // asked for it, store "Anonym"; the IP is replaced in the same cases below.
                    idx++; pstmt.setString(idx, "Anonym");
                } else if ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag())) {
                    idx++; pstmt.setString(idx, "Anonym");
                } else {
                    idx++; pstmt.setString(idx, bltnForm.getUserId() );
                }

                idx++;  pstmt.setString(idx, bltnForm.getUserPass() );
                idx++;  pstmt.setString(idx, bltnForm.getUserNick() );

                if ("Y".equals(brdVO.getAnonYn())) {
                    idx++; pstmt.setString(idx, "127.0.0.1");
                } else if ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag())) {
                    idx++; pstmt.setString(idx, "127.0.0.1");
                } else {
                    idx++; pstmt.setString(idx, bltnForm.getUserIp() );
                }

                // The file count comes from the form, not from the file rows inserted later.
                idx++;  pstmt.setInt   (idx, bltnForm.getFileCnt() );
                idx++;  pstmt.setString(idx, bltnForm.getBltnTopTag() );
                idx++;  pstmt.setString(idx, bltnForm.getBltnSecretYn() );

                //---------------------------------------------------------------------------------//
                // Check Executor's Able Permit or N                                               //
                //---------------------------------------------------------------------------------//
                if ("Y".equals(brdVO.getPermitYn())) {
                    // On approval boards only writers with the permit right publish directly, and
                    // they may still choose 'N'; other writers start as 'N'. Boards without
                    // approval publish as 'Y'.
                    if (secPmsnVO.getAblePermit()) {
                        if ("N".equals(bltnForm.getBltnPermitYn())) {
                            idx++;  pstmt.setString(idx, "N");
                        } else {
                            idx++;  pstmt.setString(idx, "Y");
                        }
                    } else {
                        idx++;  pstmt.setString(idx, "N");
                    }
                } else {
                    idx++;  pstmt.setString(idx, "Y");
                }

                idx++;  pstmt.setInt(idx, bltnForm.getBetPnt() );

                // Period dates are parsed only when at least four characters are given; otherwise
                // the column is NULL.
                if (bltnForm.getBltnBgnYmd()!=null && bltnForm.getBltnBgnYmd().length()>=4) {
                    idx++;  pstmt.setDate(idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnBgnYmd()).getTime()) );
                } else {
                    idx++;  pstmt.setNull(idx, java.sql.Types.DATE);
                }

                if (bltnForm.getBltnEndYmd()!=null && bltnForm.getBltnEndYmd().length()>=4) {
                    idx++;  pstmt.setDate(idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnEndYmd()).getTime()) );
                } else {
                    idx++;  pstmt.setNull(idx, java.sql.Types.DATE);
                }

                idx++;  pstmt.setString   (idx, bltnForm.getSubBoardId() );   // 부게시판 추가
                idx++;  pstmt.setString   (idx, bltnForm.getBltnSubj() );
                idx++;  pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));     // 등록일시
                idx++;  pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));     // 변경일시
                pstmt.executeUpdate();  pstmt.close();  sb.setLength(0);

                //---------------------------------------------------------------------------------//
                // Insert 게시글 내용...                                                           //
                //---------------------------------------------------------------------------------//
                sb.append(new StringBuilder("INSERT INTO ").append(brdVO.getCnttTbl()).toString());
                sb.append(" ( board_id, bltn_no, bltn_cntt") ;
                sb.append(") VALUES (?,?,?)");

                pstmt = conn.prepareStatement(sb.toString());
                pstmt.setString(1, brdVO.getBoardRid() );
                pstmt.setString(2, maxNo );
                pstmt.setString(3, bltnForm.getBltnCntt() );
                pstmt.executeUpdate();  pstmt.close();

                //---------------------------------------------------------------------------------//
                // Check if extended properties..                                                  //
                //---------------------------------------------------------------------------------//
                if ("Y".equals(brdVO.getExtUseYn())) {
                    // Extension row: one column and one marker per property in use; two properties
                    // give VALUES (?,?,?,?).
                    sb.setLength(0);
                    sb.append(new StringBuilder("INSERT INTO ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).toString());
                    sb.append(       " ( board_id, bltn_no" );

                    String arg = "?,?";
                    List   extList = brdVO.getBltnExtnPropList();
                    Iterator it = extList.iterator();

                    while (it.hasNext()) {
                        BltnExtnPropVO bepVP = (BltnExtnPropVO)it.next();
                        if ("Y".equals(bepVP.getUseYn())) {
                            sb.append(new StringBuilder(", ").append(bepVP.getFldNm()).toString());
                            arg = new StringBuilder(String.valueOf(arg)).append(",?").toString();
                        }
                    }

                    sb.append(new StringBuilder(") VALUES (").append(arg).append(")").toString());
                    pstmt = conn.prepareStatement(sb.toString());

                    //-----------------------------------------------------------------//
                    // Set The Original Values In The PreparedStatement                //
                    //-----------------------------------------------------------------//
                    idx = 0;
                    idx++;  pstmt.setString(idx, brdVO.getBoardRid() );
                    idx++;  pstmt.setString(idx, maxNo);

                    // Values come from request parameters named after each field and are parsed by
                    // data type; a missing or non-numeric number raises an exception that ends in
                    // the generic error.
                    it = extList.iterator();
                    String fType;
                    while (it.hasNext()) {
                        BltnExtnPropVO bepVO = (BltnExtnPropVO)it.next();
                        if ("Y".equals(bepVO.getUseYn())) {
                            idx++;  fType = bepVO.getDataType();

                            if ("S".equals(fType)) {
                                pstmt.setString(idx, bltnForm.getRequest().getParameter(bepVO.getFldNm()));
                            } else if ("I".equals(fType)) {
                                pstmt.setInt(   idx, Integer.parseInt(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            } else if ("L".equals(fType)) {
                                pstmt.setLong(  idx, Long.parseLong(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            } else if ("F".equals(fType)) {
                                pstmt.setFloat( idx, Float.parseFloat(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            } else if ("O".equals(fType)) {
                                pstmt.setDouble(idx, Double.parseDouble(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            } else if ("D".equals(fType)) {
                                pstmt.setDate(  idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()));
                            } else if ("T".equals(fType)) {
                                pstmt.setTime(  idx, FormatUtil.string2Time(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            } else if ("P".equals(fType)) {
                                pstmt.setTimestamp(idx, new Timestamp(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()));
                            }
                        }
                    }
                    pstmt.executeUpdate();
                    pstmt.close();
                }

                //---------------------------------------------------------------------------------//
                // Check the Access Setting..                                                      //
                //---------------------------------------------------------------------------------//
                if ("Y".equals(brdVO.getAccSetYn())) {
                    // Access grants for the new bulletin, stored per principal type and right in
                    // principal mode, or from the packed access string otherwise.
                    boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
                    if (isBltnPrinMode) {
                        setBltnPrin( brdVO.getBoardRid(), maxNo, "g", bltnForm.getAbleListGrade(), "LIST", connCtxt);
                        setBltnPrin( brdVO.getBoardRid(), maxNo, "G", bltnForm.getAbleListGroup(), "LIST", connCtxt);
                        setBltnPrin( brdVO.getBoardRid(), maxNo, "R", bltnForm.getAbleListRole(),  "LIST", connCtxt);
                        //---------------------------------------------------------------------------------//
                        setBltnPrin( brdVO.getBoardRid(), maxNo, "g", bltnForm.getAbleReadGrade(), "READ", connCtxt);
                        setBltnPrin( brdVO.getBoardRid(), maxNo, "G", bltnForm.getAbleReadGroup(), "READ", connCtxt);
                        setBltnPrin( brdVO.getBoardRid(), maxNo, "R", bltnForm.getAbleReadRole(),  "READ", connCtxt);
                    } else {
                        setBltnAuth( brdVO.getBoardRid(), maxNo, bltnForm.getAccSetInfo(), connCtxt);
                    }
                }

                //---------------------------------------------------------------------------------//
                // File Information Save                                                           //
                //---------------------------------------------------------------------------------//
                String bltnIcon = "A";
                // Files are stored under the new bulletin number; a non-null list marks the icon
                // as file even when it is empty or every entry is skipped.
                ArrayList fileList = bltnForm.getFileList();
                if (fileList != null) {
                    sb.setLength(0);
                    //-------------------------------------------------------------------------//
                    //   board_id, bltn_no, file_seq, atch_type, file_nm, file_mask, file_size //
                    //                                                                         //
                    //   A:일반첨부, I:본문삽입 첨부                                           //
                    //-------------------------------------------------------------------------//
                    sb.append(new StringBuilder("INSERT INTO ").append(brdVO.getFileTbl()).toString());
                    sb.append("       (board_id, bltn_no, file_seq, atch_type, file_nm, file_mask, file_size, down_cnt, atch_datim)");
                    sb.append("VALUES (?,?,?,?,?,?,?,0,?)");

                    pstmt = conn.prepareStatement(sb.toString());

                    for (int i=0; i<fileList.size(); i++) {
                        idx = 0;
                        BltnFileVO bltnFileVO = (BltnFileVO)fileList.get(i);
                        if (bltnFileVO != null) {
                            // The file name's extension must equal, ignoring case, the part of the
                            // stored mask after the configured separator; a name without a dot
                            // uses the whole name. a.JPG with a mask ending in jpg passes.
                            String nmExtn = bltnFileVO.getFileName().substring(bltnFileVO.getFileName().lastIndexOf(".")+1);
                            if (nmExtn != null && nmExtn.length() > 0) {
                                String maskExtn = bltnFileVO.getFileMask().substring(
                                        bltnFileVO.getFileMask().lastIndexOf(Enview.getConfiguration().getString("board.extn.seperator"))+1);
                                if (!nmExtn.toUpperCase().equals(maskExtn.toUpperCase())) {
                                    throw new BaseException("eb.error.upload.atch.file");
                                }
                            }

                            idx++;  pstmt.setString(idx, brdVO.getBoardRid() );
                            //---------------------------------------------------------------------------------//
                            idx++;  pstmt.setString(idx, maxNo );
                            // The sequence is the list position plus one, so skipped entries leave
                            // gaps.
                            idx++;  pstmt.setInt   (idx, i + 1);

                            //---------------------------------------------------------------------------------//
                            // Inline file: saved only when the content refers to it                           //
                            //---------------------------------------------------------------------------------//
                            if (bltnFileVO.getFileMask().startsWith("T")) {
                                // Masks starting with T are stored, as type 'I', only when the
                                // content contains the mask text; all others are stored as
                                // ordinary attachments 'A'.
                                if (bltnForm.getBltnCntt().indexOf(bltnFileVO.getFileMask()) == -1) {
                                    continue;
                                } else {
                                    idx++;  pstmt.setString(idx, "I");
                                }
                            } else {
                                idx++;  pstmt.setString(idx, "A");
                            }

                            //---------------------------------------------------------------------------------//
                            idx++;  pstmt.setString(idx, bltnFileVO.getFileName() );
                            idx++;  pstmt.setString(idx, bltnFileVO.getFileMask() );
                            idx++;  pstmt.setLong  (idx, bltnFileVO.getFileSize() );
                            idx++;  pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));
                            pstmt.executeUpdate();
                        }
                    }
                    pstmt.close();
                    bltnIcon = "B";                // Mark icon as the file
                }

                //---------------------------------------------------------------------------------//
                // Poll Information Save                                                           //
                //---------------------------------------------------------------------------------//
                ArrayList pollList = bltnForm.getPollList();
                // Poll options take their sequence from list position; any poll list marks the
                // icon as poll.
                if (pollList != null) {
                    sb.setLength(0);
                    sb.append("INSERT INTO bltn_poll");
                    sb.append("       (board_id, bltn_no, poll_seq, poll_kind, poll_pnt, file_mask, poll_cntt, upd_user_id, upd_datim)");
                    sb.append("VALUES (?,?,?,'A',0,?,?,?,?)");
                    pstmt = conn.prepareStatement(sb.toString());

                    for (int i=0; i<pollList.size(); i++) {
                        idx = 0;
                        BltnPollVO bltnPollVO = (BltnPollVO)pollList.get(i);
                        if (bltnPollVO != null) {
                            idx++;  pstmt.setString   (idx, brdVO.getBoardRid());
                            idx++;  pstmt.setString   (idx, maxNo);
                            idx++;  pstmt.setInt      (idx, i+1);
                            idx++;  pstmt.setString   (idx, bltnPollVO.getFileMask());
                            idx++;  pstmt.setString   (idx, bltnPollVO.getPollCntt());
                            idx++;  pstmt.setString   (idx, bltnForm.getUserId());
                            idx++;  pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));
                            pstmt.executeUpdate();
                        }
                    }
                    pstmt.close();
                    bltnIcon = "C";                // Mark icon as the Poll
                }

                //---------------------------------------------------------------------------------//
                // If the secret mark post.. I'll only see the icon as the secret..                //
                //---------------------------------------------------------------------------------//
                if ("Y".equals(bltnForm.getBltnSecretYn())) {
                    // Secrecy wins over file and poll icons, so the final precedence is D, C, B,
                    // then the default A.
                    bltnIcon = "D";
                }

                //---------------------------------------------------------------------------------//
                // Bulletin Icon Updates as the File...                                            //
                //---------------------------------------------------------------------------------//
                if (!"A".equals(bltnIcon)) {
                    // The icon is rewritten only when it differs from the 'A' inserted above.
                    sb.setLength(0);
                    sb.append(new StringBuilder("UPDATE ").append(brdVO.getBltnTbl()).toString());
                    sb.append(" SET bltn_icon = ?");
                    sb.append(" WHERE board_id = ?");
                    sb.append(" AND bltn_no = ?");
                    pstmt = conn.prepareStatement(sb.toString());
                    pstmt.setString(1, bltnIcon);
                    pstmt.setString(2, brdVO.getBoardRid());
                    pstmt.setString(3, maxNo);
                    pstmt.executeUpdate();
                    pstmt.close();
                }

                //---------------------------------------------------------------------------------//
                // Update Original Topic...                                                        //
                //---------------------------------------------------------------------------------//
                sb.setLength(0);
                // The parent's reply count, incremented from 0 when NULL.
                sb.append(new StringBuilder("UPDATE ").append(brdVO.getBltnTbl()).append(" SET bltn_reply_cnt = COALESCE(bltn_reply_cnt,0) + 1").toString());
                sb.append(" WHERE board_id = ? AND bltn_no = ? ");
                idx = 0;  pstmt = conn.prepareStatement(sb.toString());
                idx++;  pstmt.setString(idx, brdVO.getBoardRid());
                idx++;  pstmt.setString(idx, bltnForm.getBltnNo());
                pstmt.executeUpdate();

                //--------------------------------------------------------------------------//
                // Update user's mileage infomation.                                        //
                // In case of the anonymous bulletin, no update                             //
                //--------------------------------------------------------------------------//
                if ("N".equals(brdVO.getAnonYn())) {
                    // Mileage only on non-anonymous boards, and only when the writer did not post
                    // anonymously.
                    if ("N".equals(brdVO.getAbleAnonYn()) || ("Y".equals(brdVO.getAbleAnonYn()) && "N".equals(bltnForm.getAnonFlag()))) {
                        MileageDAO mileDAO = (MileageDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");

                        AdminMileForm amForm = new AdminMileForm();
                        amForm.setMileCd(new StringBuilder("EB").append(bltnForm.getBoardId()).append("REP").toString()); // REPLY BOARD
                        amForm.setLoginInfo(bltnForm.getLoginInfo());
                        mileDAO.saveMileage(amForm, connCtxt);                           // INSERT Mileage
                    }
                }

                //---------------------------------------------------------------------------------//
                // Update  [ user_board_hist ] for the creating my bulletin                        //
                //---------------------------------------------------------------------------------//
                setUserBoardHist("REPLY", (ValidateUtil.isEmpty(bltnForm.getUserId()) || "Y".equals(brdVO.getAnonYn())) ? "Anonym" : bltnForm.getUserId(), bltnForm.getBoardId(), connCtxt);

                //---------------------------------------------------------------------------------//
                // Update action history                                                           //
                //---------------------------------------------------------------------------------//
                if (Enview.getConfiguration().getBoolean("board.action.history")) {              // Got the option
                    // The history user follows the anonymity rules of the insert, with "R" and "P"
                    // boards recording the form's user id.
                    Map logInfo = new HashMap();
                    logInfo.put("actionCd", "03");
                    if ("Y".equals(brdVO.getAnonYn())) {
                        logInfo.put("userId", "Anonym");
                        logInfo.put("userIp", "127.0.0.1");
                    } else {
                        if ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag())) {
                            logInfo.put("userId", "Anonym");
                            logInfo.put("userIp", "127.0.0.1");
                        } else {
                            if ("R".equals(brdVO.getAnonYn()) || "P".equals(brdVO.getAnonYn())) {
                                logInfo.put("userId", ValidateUtil.isEmpty(bltnForm.getUserId()) ? "Anonym" : bltnForm.getUserId());
                                logInfo.put("userIp", bltnForm.getUserIp());
                            } else {
                                logInfo.put("userId", SecurityMngr.getLoginId(bltnForm.getLoginInfo()));
                                logInfo.put("userIp", bltnForm.getUserIp());
                            }
                        }
                    }
                    logInfo.put("boardId",  bltnForm.getBoardId());
                    logInfo.put("bltnNo",   maxNo);
                    logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
                    logInfo.put("loginInfo", bltnForm.getLoginInfo());
                    logInfo.put("connCtxt",  connCtxt);
                    setActionHist(logInfo);
                }

                //---------------------------------------------------------------------------------//
                // Check the option Sending Notice as sms or Email...                              //
                //---------------------------------------------------------------------------------//
                if ("Y".equals(brdVO.getSnntYn())) {
                    // Reply notification to the parent's author; any failure here is logged and
                    // swallowed, so the reply itself stands.
                    try {
                        Map userInfo = null;                   // Prepare Loading User's Information
                        // Without a parent author there is no one to notify; the exception thrown
                        // here is caught just below.
                        if (ValidateUtil.isEmpty(bltnUserId)) {
                            throw new Exception("Questing bulletin's UserId(BULLETIN.USER_ID) is not provided...");
                        } else {
                            SecurityDAO secDAO = (SecurityDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Security");
                            userInfo = secDAO.getUserEssence(bltnUserId, connCtxt);
                        }

                        //---------------------------------------------------------------------------------//
                        // Load Notice Information...                                                      //
                        //---------------------------------------------------------------------------------//
                        AdminDAO adminDAO = (AdminDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Admin");
                        // Notification kind 'E' sends mail and 'S' sends SMS; any other kind sends
                        // nothing.
                        BoardSnntVO snntVO = adminDAO.getBoardSnnt('U', brdVO.getBoardId(), connCtxt);

                        if ("E".equals(snntVO.getSnntKind())) {              // Email
                            MailSender.getInst().sendBltnReplySnnt(snntVO, userInfo, connCtxt);
                        }
                        if ("S".equals(snntVO.getSnntKind())) {              // SMS
                            SmsSender smsSender = new SmsSender();
                            smsSender.send(snntVO, userInfo);
                        }
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e );
                    }
                }
            }
        } catch (BaseException be) {
            logger.error("BoardDAO.boardReply()", be);
            throw be;
        } catch (Exception e) {
            logger.error("BoardDAO.boardReply()",e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(result);
            close(pstmt);
        }

        logger.info("END::BoardDAO.bltnReply()");
    }

    /**
     * Updates an existing bulletin after checking the stored author or password, then rewrites
     * content, extension fields and access grants, and, when the bulletin row was actually
     * updated, files, poll options, icon and history.
     */
    @Override
	public void bltnUpd(BulletinForm bltnForm, BoardVO brdVO,
			SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException {
		
		logger.info("BEGIN::BoardDAO.bltnUpd()");
		
		Connection		conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;

		int updCnt = 0;
		StringBuffer sb = new StringBuffer();

		try {
            conn = connCtxt.getConnection();
            sb.append("SELECT bltn_gn, user_id, user_pass");
            sb.append("  FROM " + brdVO.getBltnTbl());
            sb.append(" WHERE board_id = ? ");
            sb.append("   AND bltn_no = ?");
            pstmt = conn.prepareStatement(sb.toString());
            int idx = 0;
            pstmt.setString(++idx, brdVO.getBoardRid());
            pstmt.setString(++idx, bltnForm.getBltnNo());
            result = pstmt.executeQuery();
            long bltnGn = 0;
            String userId = null;
            String userPass = null;

            // A missing bulletin raises the already-deleted error before anything is written.
            if (!result.next()) {
				throw new BaseException("eb.error.bltnNo.already.deleted");
            } else {
				bltnGn = result.getLong(1);
				userId = result.getString(2);
				userPass = result.getString(3);
            }
            result.close();
			result.close();
			pstmt.close();

            // Stays true unless the notice check below runs and reports the limit reached.
            boolean isChkNoticeLimit = true;
            
            // checkBltnUpdatable receives the stored author and password to decide whether the
            // viewer may edit.
            checkBltnUpdatable(bltnForm, secPmsnVO,
                    userId, userPass);
            
            // The notice limit is checked only for bulletins below this group number
            if (bltnGn < 9000000000L) {
                    // Only a bulletin that is not yet a notice and is being made one ('Y' or 'T')
                    // is checked against the notice limit; the message argument is the configured
                    // maximum, 0 when unset.
                    if (bltnForm.getBltnTopTag().equals("Y") 
                                    || bltnForm.getBltnTopTag().equals("T")) {
                            isChkNoticeLimit = isChkNoticeLimit(brdVO, connCtxt);
                    }
                    if (!isChkNoticeLimit) {
                            throw new BaseException("eb.error.notice.limit", 
                                    new String[] {Integer.toString(
                                            Enview.getConfiguration().getInt(
                                                    "board.notice.max", 0))});
                    }
            }
            sb.setLength(0);
            sb.append("UPDATE " + brdVO.getBltnTbl());
            sb.append(" SET cate_id=?, bltn_file_cnt=?, bltn_top_tag=?, bltn_secret_yn=?, bltn_bgn_ymd=?, bltn_end_ymd=?,");
            sb.append(" bltn_subj=?, upd_datim=?");
            sb.append(" WHERE board_id = ? ");
            sb.append("   AND bltn_no = ?");
            pstmt = conn.prepareStatement(sb.toString());
            idx = 0;
            pstmt.setString(++idx, bltnForm.getCateId());
            pstmt.setInt(++idx, bltnForm.getFileCnt());
            pstmt.setString(++idx, bltnForm.getBltnTopTag());
			pstmt.setString(++idx, bltnForm.getBltnSecretYn());
			
			if( bltnForm.getBltnBgnYmd() != null && bltnForm.getBltnBgnYmd().length() >= 4){
       			// The begin date is bound as a Timestamp and the end date as a Date; both need at
       			// least four characters, otherwise NULL.
       			pstmt.setTimestamp(++idx, new Timestamp(FormatUtil.string2Date(bltnForm.getBltnBgnYmd()).getTime()));
			}else{
				pstmt.setNull(++idx, Types.DATE);
			}
			
			if( bltnForm.getBltnEndYmd() != null && bltnForm.getBltnEndYmd().length() >= 4 ){
			  pstmt.setDate(++idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnEndYmd()).getTime()));
			}else{
			  pstmt.setNull(++idx, Types.DATE);
			}

            pstmt.setString(++idx, bltnForm.getBltnSubj());
            pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));
            pstmt.setString(++idx, brdVO.getBoardRid());
            pstmt.setString(++idx, bltnForm.getBltnNo());
            // Number of bulletin rows changed; zero skips the file, poll, icon and history steps
            // below.
            updCnt = pstmt.executeUpdate();
            pstmt.close();

            sb.setLength(0);
            sb.append("UPDATE " + brdVO.getCnttTbl());
            sb.append(" SET bltn_cntt=?");
            sb.append(" WHERE board_id = ? AND bltn_no = ?");
            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1, bltnForm.getBltnCntt());
            pstmt.setString(2, brdVO.getBoardRid());
            pstmt.setString(3, bltnForm.getBltnNo());
            pstmt.executeUpdate();
            pstmt.close();
            
			// bltnGnUpd receives the stored group number read at the start together with the form.
			bltnGnUpd(bltnGn, bltnForm, brdVO, secPmsnVO, connCtxt);
            
			/** Update the extension fields that are in use **/
            if ("Y".equals(brdVO.getExtUseYn())) {
                 
                // SET list of the extension fields in use: "a=?, b=?, " is trimmed by two
                // characters to "a=?, b=?". With no field in use the update is skipped.
                String args = "";
                List extList = brdVO.getBltnExtnPropList();
                for (Iterator it = extList.iterator(); it.hasNext(); ) {
                    BltnExtnPropVO bepVP = (BltnExtnPropVO) it.next();

                    if ("Y".equals(bepVP.getUseYn())) {
                        args += bepVP.getFldNm() + "=?, ";
                    }
                }
                
                if (!"".equals(args)) {
                    args = args.substring(0, args.length() - 2);

                    sb.setLength(0);
                    sb.append("UPDATE "
                            + brdVO.getBltnExtnMapper().getBltnExtnTblNm());
                    sb.append(" SET " + args);
                    sb.append(" WHERE board_id=? AND bltn_no=?");

                    pstmt = conn.prepareStatement(sb.toString());

                    idx = 0;

                    // Values are bound in the same property order as the SET list, followed by
                    // board id and number.
                    for (Iterator it = extList.iterator(); it.hasNext(); ) {
                        BltnExtnPropVO bepVO = (BltnExtnPropVO) it.next();

                        if ("Y".equals(bepVO.getUseYn())) {
                            idx++;
                            
                            if ("S".equals(bepVO.getDataType())) {
                            	pstmt.setString(idx, bltnForm.getRequest().getParameter(bepVO.getFldNm()));
                            } else if ("I".equals(bepVO.getDataType())) {
                            	pstmt.setInt(idx, Integer.parseInt(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            } else if ("L".equals(bepVO.getDataType())) {
                            	pstmt.setLong(idx, Long.parseLong(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            } else if ("F".equals(bepVO.getDataType())) {
                            	pstmt.setFloat(idx, Float.parseFloat(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            } else if ("O".equals(bepVO.getDataType())) {
                            	pstmt.setDouble(idx, Double.parseDouble(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            } else if ("D".equals(bepVO.getDataType())) {
                            	pstmt.setDate(idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()));
                            } else if ("T".equals(bepVO.getDataType())) {
                            	pstmt.setTime(idx, FormatUtil.string2Time(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            } else if ("P".equals(bepVO.getDataType())) {
                            	pstmt.setTimestamp(idx, new Timestamp(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()));
                            }
                        }
                    }

                    pstmt.setString(++idx, brdVO.getBoardRid());
                    pstmt.setString(++idx, bltnForm.getBltnNo());
                    pstmt.executeUpdate();
                    pstmt.close();
                }
            }

			/** Access settings of the bulletin **/
			if ("Y".equals(brdVO.getAccSetYn())) {
	                // Access grants are rewritten the same way as in bltnReply.
	                boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
	                if (isBltnPrinMode) {
		                setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), 
		                        "g", bltnForm.getAbleListGrade(), "LIST", connCtxt);
		                setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), 
		                        "G", bltnForm.getAbleListGroup(), "LIST", connCtxt);
		                setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), 
		                        "R", bltnForm.getAbleListRole(), "LIST", connCtxt);
		                setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), 
		                        "g", bltnForm.getAbleReadGrade(), "READ", connCtxt);
		                setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), 
		                        "G", bltnForm.getAbleReadGroup(), "READ", connCtxt);
		                setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), 
		                        "R", bltnForm.getAbleReadRole(), "READ", connCtxt);
	                } else {
		                setBltnAuth(brdVO.getBoardRid(), bltnForm.getBltnNo(),
		                        bltnForm.getAccSetInfo(), connCtxt);
	                }
			}

			String bltnIcon = "A";
			if (updCnt > 0) {
			    // bltnUpdFile stores the file changes and returns the icon the files imply.
			    bltnIcon = bltnUpdFile(bltnForm, brdVO, connCtxt);

			    sb.setLength(0);
			    // Poll options are replaced wholesale: every existing row of the bulletin is
			    // deleted, then the form's list is inserted with fresh sequences.
			    sb.append("DELETE FROM bltn_poll");
			    sb.append(" WHERE board_id = ? ");
			    sb.append("   AND bltn_no = ?");
			    pstmt = conn.prepareStatement(sb.toString());
			    pstmt.setString(1, brdVO.getBoardRid());
			    pstmt.setString(2, bltnForm.getBltnNo());
			    pstmt.executeUpdate();
			    pstmt.close();
			    
			    ArrayList pollList = bltnForm.getPollList();
			    if (pollList != null) {
				    	sb.setLength(0);
				        sb.append("INSERT INTO bltn_poll");
				        sb.append("       (board_id, bltn_no, poll_seq, poll_kind, poll_pnt, file_mask, poll_cntt, upd_user_id, upd_datim)");
				        sb.append("VALUES (?,?,?,'A',0,?,?,?,?)");
				        pstmt = conn.prepareStatement(sb.toString());
				        for (int i = 0; i < pollList.size(); i++) {
				            idx = 0;
				            BltnPollVO bltnPollVO = (BltnPollVO)pollList.get(i);
				            if (bltnPollVO != null) {
				                pstmt.setString(++idx, brdVO.getBoardRid());
				                pstmt.setString(++idx, bltnForm.getBltnNo());
				                pstmt.setInt(++idx, (i+1));
				                pstmt.setString(++idx, bltnPollVO.getFileMask());
				                pstmt.setString(++idx, bltnPollVO.getPollCntt());
				                pstmt.setString(++idx, bltnForm.getUserId());
				                pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));
				                pstmt.executeUpdate();
				            }
				        }
				        pstmt.close();
				        // Any poll list, even an empty one, sets icon C; secrecy below overrides
				        // it.
				        bltnIcon = "C";
			    }
			    
		        if ("Y".equals(bltnForm.getBltnSecretYn())) {
		            bltnIcon = "D";
		        }
		        
		        sb.setLength(0);
		        // Unlike bltnReply, the icon is written even when it is 'A', so removing files or
		        // polls resets it.
		        sb.append("UPDATE " + brdVO.getBltnTbl());
		        sb.append("   SET bltn_icon = ?");
		        sb.append(" WHERE board_id = ? ");
		        sb.append("   AND bltn_no = ?");
		        pstmt = conn.prepareStatement(sb.toString());
		        pstmt.setString(1, bltnIcon);
		        pstmt.setString(2, brdVO.getBoardRid());
		        pstmt.setString(3, bltnForm.getBltnNo());
		        pstmt.executeUpdate();
		        pstmt.close();
	            
	            /**
	             * Action history
	             */
	            if (Enview.getConfiguration().getBoolean("board.action.history")) {
	                Map logInfo = new HashMap();
	                
	                logInfo.put("actionCd", "02");
            		logInfo.put("userIp", bltnForm.getUserIp());
	                
	                if ("Y".equals(brdVO.getAnonYn()) 
	                    || ("Y".equals(brdVO.getAbleAnonYn()) 
	                    && "Y".equals(bltnForm.getAnonFlag()))) {
	                    // Anonymous boards, and anonymous posts on boards allowing them, are
	                    // recorded as "Anonym" at the loopback address.
	                    logInfo.put("userId", "Anonym");
	                    logInfo.put("userIp", "127.0.0.1");
	                } else if ("R".equals(brdVO.getAnonYn())
			            || "P".equals(brdVO.getAnonYn())) {
		        		logInfo.put("userId", ValidateUtil.isEmpty(bltnForm.getUserId())?"Anonym":bltnForm.getUserId());
		                logInfo.put("userIp", bltnForm.getUserIp());
		        	} else {
	                    logInfo.put("userId", 
	                            SecurityMngr.getLoginId(bltnForm.getLoginInfo()));
	                    logInfo.put("userIp", bltnForm.getUserIp());
	                }
	                logInfo.put("boardId", bltnForm.getBoardId());
	                logInfo.put("bltnNo", bltnForm.getBltnNo());
	                logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
	                logInfo.put("loginInfo", bltnForm.getLoginInfo());
	                logInfo.put("connCtxt", connCtxt);
	                
	                setActionHist(logInfo);
	            }

			}

		} catch (BaseException be) {
		    logger.error("BoardDAO.bltnUpd()", be);
		    throw be;
		} catch (Exception e) {
		    logger.error("BoardDAO.bltnUpd()", e);
		    throw new BaseException("mm.error.sql.problem");
		} finally {
		    close(result);
		    close(pstmt);
		}
		
		logger.info("END::BoardDAO.bltnUpd()");
	}


    /**
     * Pages through user principals for choosing grant recipients: when the form names a board,
     * users already holding a bltn_auth row on that bulletin are left out, and a domain id other
     * than -1 limits users to that domain. A count query sets total size and pages, then the page
     * query returns principal id, user id and name.
     */
    @Override
    public List getNotAuthUserList(BoardSttForm bsForm, ConnectionContext connCtxt) throws BaseException
    {
        logger.info("BEGIN::SecurityDAO.getNotAuthUserList()");
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet result = null;
        StringBuffer sb = new StringBuffer();
        List userList = new ArrayList();
        int idx = 0;
        int srnum = 0, ernum = 0 ;
        // Defaults are page 1 and 10 per page; page 3 then covers rows 21 to 30.
        if(bsForm.getPageNo() == 0) bsForm.setPageNo(1);
        if(bsForm.getPageSize() == 0) bsForm.setPageSize(10);
        srnum = bsForm.getPageNo()==1?1:(bsForm.getPageNo()*bsForm.getPageSize())-bsForm.getPageSize()+1;     
        ernum = srnum + bsForm.getPageSize() -1 ;
        // A board id on the form means an existing bulletin is being edited, so its current
        // grantees are excluded.
        boolean isModify = !ValidateUtil.isEmpty(bsForm.getBoardId());

        try {
            conn = connCtxt.getConnection();
            // select count(*)
            sb.append("SELECT COUNT(b.principal_id)");
            sb.append(" FROM (security_principal b JOIN userpass u ON b.short_path=u.user_id)");
            if(bsForm.getDomainId() != -1) {
                sb.append(" JOIN domain_principal c ON c.principal_id=b.principal_id");
            }
            sb.append(" WHERE b.principal_type='U'");
            if(!ValidateUtil.isEmpty(bsForm.getSrchUserId())) {
                sb.append(" AND b.short_path LIKE ?");
            }
            if(!ValidateUtil.isEmpty(bsForm.getSrchNmKor())) {
                sb.append(" AND u.nm_kor LIKE ?");
            }
            if(isModify) {
                sb.append(" AND NOT EXISTS (SELECT 'x' FROM bltn_auth a WHERE a.board_id=? AND a.bltn_no=? AND a.prin_id=b.principal_id)");
            }
            if(bsForm.getDomainId() != -1) {
                sb.append(" AND c.domain_id=?");
            }
            // Markers are bound in the order the conditions were appended; the page query repeats
            // that order and adds the two row bounds.
            pstmt = conn.prepareStatement(sb.toString());
            idx = 0;          
            if(!ValidateUtil.isEmpty(bsForm.getSrchUserId())) {
                // Search values match anywhere: abc becomes %abc%.
                pstmt.setString(++idx, new StringBuilder("%").append(bsForm.getSrchUserId()).append("%").toString());
            }
            if(!ValidateUtil.isEmpty(bsForm.getSrchNmKor())) {
                pstmt.setString(++idx, new StringBuilder("%").append(bsForm.getSrchNmKor()).append("%").toString());
            }
            if(isModify) {
                pstmt.setString(++idx, bsForm.getBoardId());
                pstmt.setString(++idx, bsForm.getBltnNo());
            }
            if(bsForm.getDomainId() != -1) {
                pstmt.setLong(++idx, bsForm.getDomainId());
            }
            result = pstmt.executeQuery();
            if(result.next()) {
                bsForm.setTotalSize(result.getInt(1));
            }
            // Pages round up: 45 users at 10 per page give 5 pages.
            int remain = (bsForm.getTotalSize() % bsForm.getPageSize());
            bsForm.setTotalPage(remain == 0 ? 
                    bsForm.getTotalSize()/bsForm.getPageSize() : 
                        (bsForm.getTotalSize()/bsForm.getPageSize()) + 1);
            result.close();
            pstmt.close();

            sb.setLength(0);
            sb.append("SELECT r1.* FROM (");
            // Users are numbered in user-id order before the page is cut.
            sb.append(" SELECT ROW_NUMBER() OVER(ORDER BY b.short_path) AS rnum, b.principal_id, b.short_path, u.nm_kor");
            sb.append(" FROM (security_principal b JOIN userpass u ON b.short_path=u.user_id)");
            if(bsForm.getDomainId() != -1) {
                sb.append(" JOIN domain_principal c ON c.principal_id=b.principal_id");
            }
            sb.append(" WHERE b.principal_type='U'");
            if(!ValidateUtil.isEmpty(bsForm.getSrchUserId())) {
                sb.append(" AND b.short_path LIKE ? ");
            }
            if(!ValidateUtil.isEmpty(bsForm.getSrchNmKor())) {
                sb.append(" AND u.nm_kor LIKE ? ");
            }
            if(isModify) {
                sb.append(" AND NOT EXISTS (SELECT 'x' FROM bltn_auth a WHERE a.board_id=? AND a.bltn_no=? AND a.prin_id=b.principal_id)");
            }
            if(bsForm.getDomainId() != -1) {
                sb.append(" AND c.domain_id=?");
            }
            sb.append(" ) r1 WHERE rnum BETWEEN ? AND ? ");
            pstmt = conn.prepareStatement(sb.toString());  
            idx = 0;
            if(!ValidateUtil.isEmpty(bsForm.getSrchUserId())) {
                pstmt.setString(++idx, new StringBuilder("%").append(bsForm.getSrchUserId()).append("%").toString());
            }
            if(!ValidateUtil.isEmpty(bsForm.getSrchNmKor())) {
                pstmt.setString(++idx, new StringBuilder("%").append(bsForm.getSrchNmKor()).append("%").toString());
            }
            if(isModify) {
                pstmt.setString(++idx, bsForm.getBoardId());
                pstmt.setString(++idx, bsForm.getBltnNo());
            }
            if(bsForm.getDomainId() != -1) {
                pstmt.setLong(++idx, bsForm.getDomainId());
            }
            pstmt.setInt(++idx, srnum);
            pstmt.setInt(++idx, ernum);
            result = pstmt.executeQuery();
            while(result.next()) {
                CodebaseVO cdVO = new CodebaseVO();
                // Starting at 1 makes the reads take columns 2 to 4, skipping rnum: principal id
                // to codeId, user id to code, name to codeName.
                idx = 1;
                cdVO.setCodeId(result.getString(++idx));
                cdVO.setCode(result.getString(++idx));
                cdVO.setCodeName(result.getString(++idx));
                userList.add(cdVO);
            }
        } catch(Exception e) {
            logger.error("SecurityDAO.getNotAuthUserList",e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(result);
            close(pstmt);
        }
        logger.info("END::SecurityDAO.getNotAuthUserList()");
        return userList;
    }


    /**
     * Lists one page of a board's bulletins with their content and per-option vote counts, rates
     * and weighted point totals.
     */
    @Override
    public List getPollTotalResult(String boardId, int page, int listSetSize, ConnectionContext connCtxt) throws BaseException {
        logger.info("BEGIN::BoardDAO.getPollTotalResult()");
        Connection conn = null;
        PreparedStatement pstmt = null;
        PreparedStatement cPstmt = null;
        PreparedStatement pPstmt = null;
        ResultSet rslt = null;
        ResultSet cRslt = null;
        ResultSet pRslt = null;
        int idx = 0;
        int srnum = 0;  int ernum = 0;
        List pollQList = new ArrayList();
        List pollAList = new ArrayList();
        StringBuffer sb = new StringBuffer();
        try {
            conn = connCtxt.getConnection();
            // Row range: page 2 with 5 per page gives rows 6 to 10; with a list size of 0 the
            // range is rows 1 to 10 whatever the page.
            srnum = page<=1 ? 1 : (page*listSetSize)-listSetSize+1;
            ernum = srnum + (listSetSize>0 ? listSetSize : 10) - 1;
            sb.setLength(0);
            sb.append("SELECT r1.* ");
            sb.append("FROM ( "); 
            // Rows are numbered by descending bltn_gq; the subject is returned under the name
            // file_mask and stored with setFileMask.
            sb.append("\tSELECT ROW_NUMBER() OVER(ORDER BY bltn_gq DESC) AS rnum, board_id, bltn_no, bltn_gq, bltn_subj file_mask ");
            sb.append("\tFROM BULLETIN ");
            sb.append("\tWHERE board_id = ? ");
            // ernum is written into the SQL text, while the row bounds below are bound as
            // parameters.
            sb.append(" FETCH FIRST ").append(ernum).append(" ROWS ONLY");
            sb.append(") r1 ");
            sb.append("WHERE r1.rnum BETWEEN ? AND ? ");
            pstmt = conn.prepareStatement(sb.toString()); 
            // Content comes from the bltn_cntt table by name, not from a per-board table.
            cPstmt =  conn.prepareStatement("SELECT bltn_cntt FROM bltn_cntt WHERE board_id=? AND bltn_no=?");
            sb.setLength(0);
            sb.append("SELECT a.poll_seq, a.poll_kind, a.poll_pnt, a.file_mask, a.poll_cntt, COUNT(b.poll_seq)");
            sb.append("  FROM bltn_poll a LEFT OUTER JOIN bltn_poll_rslt b ON b.board_id=a.board_id AND b.bltn_no=a.bltn_no AND b.poll_seq=a.poll_seq");
            sb.append(" WHERE a.board_id = ? AND a.bltn_no = ?");
            sb.append(" GROUP BY a.poll_seq, a.poll_kind, a.poll_pnt, a.file_mask, a.poll_cntt");
            sb.append(" ORDER BY a.poll_seq");    
            pPstmt = conn.prepareStatement(sb.toString());                                             

            idx = 0;
            pstmt.setString(++idx,boardId);
            pstmt.setInt(++idx,srnum);
            pstmt.setInt(++idx,ernum);
            rslt = pstmt.executeQuery();
            while(rslt.next()) {
                BulletinVO bltnVO = new BulletinVO();
                bltnVO.setBoardId(rslt.getString("board_id"));
                bltnVO.setBltnNo(rslt.getString("bltn_no"));
                // The sign is flipped, so negative sequences read as positive numbers.
                bltnVO.setBltnGq(rslt.getInt("bltn_gq")*-1);
                bltnVO.setFileMask(rslt.getString("file_mask"));

                cPstmt.setString(1, boardId);
                cPstmt.setString(2, bltnVO.getBltnNo());
                cRslt = cPstmt.executeQuery();
                if(cRslt.next()) {
                    // When the configured database version is "9i", content is read as a character
                    // stream in 1024-character chunks; otherwise as a plain string.
                    if("9i".equals(Enview.getConfiguration().getString("enview.db.version"))) {
                        StringBuffer stringbuffer = new StringBuffer();
                        char characterbuffer[] = new char[1024];
                        int i = 0;
                        Reader reader = null;
                        try{
                            reader = cRslt.getCharacterStream("bltn_cntt");
                            for(; (i = reader.read(characterbuffer, 0, 1024)) != -1;) {
                                stringbuffer.append(characterbuffer, 0, i);
                            }
                            bltnVO.setBltnCntt(stringbuffer.toString());
                        }catch(Exception exception){
                            throw exception;
                        }finally{
                            if(reader != null) reader.close();
                        }  
                    } else {
                        bltnVO.setBltnCntt(cRslt.getString("bltn_cntt"));
                    }
                }

                pPstmt.setString(1, bltnVO.getBoardId());
                pPstmt.setString(2, bltnVO.getBltnNo());
                pRslt = pPstmt.executeQuery();
                // A fresh option list for each bulletin.
                pollAList = new ArrayList();                       
                int rnum = 0;
                int sum = 0;
                int pntSum = 0;
                while(pRslt.next()) {
                    idx = 0;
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
                    // pntSum weights each option's points by its votes: options worth 1 and 5
                    // points with 2 and 3 votes give 17.
                    pntSum += bltnPollVO.getPollPnt() * bltnPollVO.getPollHit();
                }
                pRslt.close();

                for(int i = 0; i < pollAList.size(); i++) {
                    BltnPollVO bpVO = (BltnPollVO)pollAList.get(i);
                    // Rate as a truncated percentage, 0 when nobody voted (the NaN casts to 0);
                    // the bar is twice the rate, so 0 to 200.
                    bpVO.setPollRate((int)((float)bpVO.getPollHit()/sum*100));
                    bpVO.setPollGraphSize(2*bpVO.getPollRate());
                }
                bltnVO.setPollList((ArrayList)pollAList);
                bltnVO.setPollHitSum(sum);
                bltnVO.setPollPntSum(pntSum);
                pollQList.add(bltnVO);

            }
        } catch(Exception e) {
            logger.error("BoardDAO.getPollTotalResult()",e);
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
     * Pages through the free-text answers given for one poll option; each row becomes a CodebaseVO
     * with its row number as code and the answer as name.
     */
    @Override
    public List getPollInsResult(BltnPollForm bpForm, ConnectionContext connCtxt) throws BaseException {
        logger.info("BEGIN::BoardDAO.getPollInsResult()");
        PreparedStatement pstmt = null;
        ResultSet result = null;
        List pollInsRList = new ArrayList();
        StringBuffer sb = new StringBuffer();
        try {
            int idx = 0, srnum = 0, ernum = 0;
            // Same range rule as getPollTotalResult: page 1 starts at row 1, and a list size of 0
            // gives rows 1 to 10.
            srnum = bpForm.getPage()<=1 ? 1 : (bpForm.getPage()*bpForm.getListSetSize())-bpForm.getListSetSize()+1;
            ernum = srnum + (bpForm.getListSetSize()>0 ? bpForm.getListSetSize() : 10) - 1;
            sb.append("SELECT r1.* FROM ");
            // ROW_NUMBER without ORDER BY numbers the rows in whatever order the database returns
            // them.
            sb.append(" ( SELECT ROW_NUMBER() OVER() AS rnum, poll_reply");
            sb.append(" FROM bltn_poll_rslt");
            sb.append(" WHERE board_id=? AND bltn_no=? AND poll_seq=? AND (poll_reply IS NOT NULL OR LENGTH(TRIM(poll_reply))>0)");
            sb.append(" FETCH FIRST ").append(ernum).append(" ROWS ONLY) r1");
            sb.append(" WHERE r1.rnum BETWEEN ? AND ?");
            logger.info(sb.toString());
            pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
            idx = 0;
            pstmt.setString(++idx,bpForm.getBoardId());
            pstmt.setString(++idx,bpForm.getBltnNo());
            pstmt.setInt(++idx,bpForm.getPollSeq());
            pstmt.setInt(++idx,srnum);
            pstmt.setInt(++idx,ernum);
            result = pstmt.executeQuery();
            CodebaseVO cdVO = null;
            while(result.next()) {
                cdVO = new CodebaseVO(); 
                cdVO.setCode(result.getString("rnum"));  
                cdVO.setCodeName(result.getString("poll_reply"));
                pollInsRList.add(cdVO);
            }
        } catch(Exception e){
            logger.error("BoardDAO.getPollInsResult()",e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(pstmt);
            close(result);
        }
        logger.info("END::BoardDAO.getPollInsResult()");
        return pollInsRList;
    }



	/**
	 * 사용자가 조회할 수 있는 게시판의 IN 문자열
	 * @return String
	 * @throws BaseException
	 */
	@Override
	@SuppressWarnings("unchecked")
    public String getListBoardInStr(BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException {

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rslt = null;
		StringBuffer sb = new StringBuffer();
		// With no matching board the result is the empty string, which callers replace with the
		// board's own quoted id.
		String boardIdInStr = "";

		try {
			List rslts = null;

			if ( secPmsnVO.getIsLogin() ) {
				// 권한에 부여된 사용자 그룹 및 역할 범위를 모두 포함하는 쿼리
				long prinId = Long.parseLong((String)secPmsnVO.getLoginInfo().get("principalId"));
				sb.setLength(0);
				sb.append("/* BoardPostgresql.getListBoardInStr - Login */ ");
				sb.append("SELECT b.board_rid FROM security_permission a");
				sb.append("  JOIN board b ON b.board_rid=a.res_url");
				// Permissions of resource types 5, 50 and 51 on the board's child boards.
				sb.append(" WHERE a.res_type IN (5, 50, 51)");
				sb.append(new StringBuilder(" AND a.res_url IN (").append(brdVO.getChildListInStr()).append(")").toString());
				// The permission's principal may be the user, principal 0, any group, role or
				// grade of the user (directly or through groups and roles), or a grade principal
				// whose short path ends with 'B'.
				sb.append(" AND (a.principal_id=#prinId# OR a.principal_id=0 OR a.principal_id IN (");
				sb.append(" SELECT group_id FROM security_user_group WHERE user_id=#prinId#");
				sb.append(" UNION SELECT role_id FROM security_user_role WHERE user_id=#prinId#");
				sb.append(" UNION SELECT grade_id FROM security_grade_user WHERE user_id=#prinId#");
				sb.append(" UNION SELECT grade_id FROM security_grade_group WHERE group_id IN (SELECT group_id FROM security_user_group WHERE user_id=#prinId#)");
				sb.append(" UNION SELECT grade_id FROM security_grade_role WHERE role_id IN (SELECT role_id FROM security_user_role WHERE user_id=#prinId#)");
				sb.append(" )");
				sb.append(" OR a.principal_id IN (");
				sb.append(" SELECT principal_id FROM security_principal WHERE principal_type='g' AND SUBSTR(short_path,LENGTH(short_path),1) = 'B'");
				sb.append(" )");
				sb.append(" )");
				// Only permissions whose action mask has the bit value 2 set.
				sb.append(" AND BITAND( a.action_mask, 2) = 2");
				// Inactive boards and boards of type F are left out; GROUP BY removes duplicates
				// when several permissions match one board.
				sb.append(" AND b.board_active='Y' AND b.board_type!='F'");
				sb.append(" GROUP BY b.board_rid");
				Map paramMap = new HashMap();
				paramMap.put("prinId", prinId);
				rslts = this.queryForObjectList(connCtxt, sb.toString(), paramMap);

			} else {
				// 로그인 전에 사용할 수 있는 쿼리
				sb.append("/* BoardPostgresql.getListBoardInStr - Before Login */ ");
				sb.append("SELECT b.board_rid FROM security_permission a");
				sb.append(" JOIN board b ON b.board_rid=a.res_url");
				// Before login only resource type 50 with principal 0 or a 'B' grade principal
				// qualifies.
				sb.append(" WHERE a.res_type=50");
				sb.append(new StringBuilder(" AND a.res_url IN (").append(brdVO.getChildListInStr()).append(")").toString());
				sb.append(" AND ( a.principal_id=0");
				sb.append(" OR a.principal_id IN (");
				sb.append(" SELECT principal_id FROM security_principal WHERE principal_type='g' AND SUBSTR(short_path,LENGTH(short_path),1) = 'B'");
				sb.append(" )");
				sb.append(" )");
				sb.append(" AND BITAND( a.action_mask, 2) = 2");
				sb.append(" AND b.board_active='Y' AND b.board_type!='F'");
				sb.append(" GROUP BY b.board_rid");
				// The pre-login query binds no parameters.
				rslts = this.queryForObjectList(connCtxt, sb.toString(), null);
			}

			if ( rslts != null && rslts.size() > 0 ) {
				for (int i=0; i < rslts.size(); i++) {
					// Each board rid is quoted and joined with commas: rids a and b give 'a','b'.
					boardIdInStr += (i > 0 ? ",'" : "'") + rslts.get(i) + "'";
				}
			}

		} catch ( Exception ex ) {
			logger.error("BoardDAO.getListBoardInStr()", ex);
			// 데이터베이스 처리 오류입니다.
			throw new BaseException("mm.error.sql.problem");
		}

		return boardIdInStr;
	}

    //-----------------------------------------------------------------------------
    // 일반 POSTGRESQL 쿼리 시작
    //-----------------------------------------------------------------------------
	/**
	 * 게시글 이전/다음 목록 조회
	 * @return List
	 * @throws BaseException
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getBltnPNList(BoardSttForm brdSttForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException {
		this.logger.info("BEGIN::BoardDAO.getBltnPNList()");

		ArrayList bltnPNList = new ArrayList();
		
		try {
			// Uses the widened READ range of getBltnListSub and copies each row's navigation
			// columns into a BulletinVO.
			List rslts = this.getBltnListSub("READ", brdSttForm, brdVO, secPmsnVO, connCtxt);
			ResultMap rslt = null;
			
			for ( int i=0; i < rslts.size(); i++ ) {
				rslt = (ResultMap)rslts.get(i);
				BulletinVO pnVO = new BulletinVO();
				pnVO.setBoardId(rslt.getString("board_id"));
				pnVO.setBltnNo(rslt.getString("bltn_no"));
				pnVO.setDelFlag(rslt.getString("del_flag"));
				pnVO.setUserNick(rslt.getString("user_nick"));
				pnVO.setBltnSubj(rslt.getString("bltn_subj"));
				pnVO.setRegDatim(rslt.getTimestamp("reg_datim"));
				pnVO.setUpdDatim(rslt.getTimestamp("upd_datim"));
				bltnPNList.add(pnVO);
			}

		} catch ( Exception ex ) {
			this.logger.error("BoardDAO.getBltnPNList()", ex);
			// 데이터베이스 처리 오류입니다.
			throw new BaseException("mm.error.sql.problem");

		}

		this.logger.info("END::BoardDAO.getBltnPNList()");
		
		return bltnPNList;
	}

	/**
	 * Translates the form's search settings into three SQL fragments stored back on the form:
	 * srchQuery for the total count and lists, todayQuery for the new count, cateQuery for the
	 * category. The fragments reference t1, t4, t6 and t7 and #srchKey#-style markers, so callers
	 * must join those aliases and bind the keys.
	 */
	@Override
	public BoardSttForm getSrchQuery(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO) throws BaseException{
        this.logger.info("BEGIN::BoardDAO.getSrchQuery()");

        String    srchQuery = "";
        String    todayQuery = "";
        String    cateQuery = "";
        // First pass: period, reply and memo filters, which go into srchQuery only.
        StringTokenizer stnzz = new StringTokenizer(bsForm.getSrchType(), ",");
        while ( stnzz.hasMoreTokens() ) {
            String srchType = stnzz.nextToken();

            /*   기간   */
            if ("RegD".equals(srchType)) {
                // The period filter needs both dates; with either missing it is skipped.
                if ( bsForm.getSrchBgnReg() != null  && bsForm.getSrchEndReg() != null ) {
                    srchQuery += " AND TO_CHAR(t1.reg_datim,'YYYYMMDD') >= #bgnReg#";
                    srchQuery += " AND TO_CHAR(t1.reg_datim,'YYYYMMDD') <= #endReg#";
                }
            }
            /*   답글   */
            else if ("Repl".equals(srchType)) {
                if ("Y".equals( bsForm.getSrchReplYn())) {
                    srchQuery += " AND EXISTS (SELECT t2.board_id FROM " + brdVO.getBltnTbl() + " t2" ;
                    srchQuery += " WHERE t2.board_id=t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)";
                }
                if ("N".equals( bsForm.getSrchReplYn() )  ) {
                    srchQuery += " AND NOT EXISTS (SELECT t2.board_id FROM " + brdVO.getBltnTbl() + " t2";
                    srchQuery += " WHERE t2.board_id= t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)";
                }
            }
            /*   메모   */
            else if ("Memo".equals(srchType)) {
                if ("Y".equals( bsForm.getSrchMemoYn() )) {
                    srchQuery += " AND EXISTS (SELECT t3.board_id FROM " + brdVO.getMemoTbl() + " t3" ;
                    srchQuery += " WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)";
                }
                if ("N".equals( bsForm.getSrchMemoYn() ) ) {
                    srchQuery += " AND NOT EXISTS (SELECT t3.board_id FROM " + brdVO.getMemoTbl() + " t3" ;
                    srchQuery += " WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)";
                }
            }
        }

        /*   검색어   */
        if(!ValidateUtil.isEmpty(bsForm.getSrchKey())){
            // Second pass: keyword conditions ORed into one group opened by the first matching
            // type; "Subj,Nick" gives AND ( subject LIKE ... OR nick LIKE ... ).
            StringTokenizer  stnz = new StringTokenizer(bsForm.getSrchType(), ",");
            boolean isFirst = true;
            while ( stnz.hasMoreTokens() ) {
                String srchType = stnz.nextToken();
                if ("Cntt".equals( srchType )) {
                    srchQuery += ((isFirst)? " AND (" : " OR") + " (t6.bltn_cntt LIKE '%' || #srchKey# || '%' ESCAPE '`' )";
                    todayQuery += ((isFirst)? " AND (" : " OR") + " (t6.bltn_cntt LIKE '%' || #srchKey# || '%' ESCAPE '`' )";
                    isFirst = false;
                }
                else if ("Atch".equals(srchType)) {
                    srchQuery += ((isFirst)? " AND (" : " OR") + " (t4.file_nm LIKE '%' || #srchKey# || '%' ESCAPE '`' )";
                    todayQuery += ((isFirst)? " AND (" : " OR") + " (t4.file_nm LIKE '%' || #srchKey# || '%' ESCAPE '`' )";
                    isFirst = false;
                }
                else if (srchType.startsWith("Ext")) {
                    // 앞의 "Ext" 3문자를 뺀 나머지를 t7 칼럼명으로 사용 (식별자 문자만 허용)
                    String extCol = srchType.substring(3).replaceAll("[^A-Za-z0-9_]", "");
                    // The rest of the token after Ext becomes the t7 column, keeping only letters,
                    // digits and underscores: ExtFld_1 becomes Fld_1.
                    srchQuery += ((isFirst)? " AND (" : " OR") + " (t7." + extCol + " LIKE '%' || #srchKey# || '%' ESCAPE '`' )";
                    todayQuery += ((isFirst)? " AND (" : " OR") + " (t7." + extCol + " LIKE '%' || #srchKey# || '%' ESCAPE '`' )";
                    isFirst = false;
                }
                else if ("Subj".equals( srchType )) {
                    srchQuery += ((isFirst)? " AND (" : " OR") + " t1.bltn_subj LIKE '%' || #srchKey# || '%' ESCAPE '`' ";
                    todayQuery += ((isFirst)? " AND (" : " OR") + " t1.bltn_subj LIKE '%' || #srchKey# || '%' ESCAPE '`' ";
                    isFirst = false;
                }
                else if ("Nick".equals( srchType ) ) {
                    srchQuery += ((isFirst)? " AND (" : " OR") + " t1.user_nick LIKE '%' || #srchKey# || '%' ESCAPE '`' ";
                    todayQuery += ((isFirst)? " AND (" : " OR") + " t1.user_nick LIKE '%' || #srchKey# || '%' ESCAPE '`' ";
                    isFirst = false;
                }
                else if ("BltnGn".equals(srchType)) {
                    // Group numbers match by suffix: the pattern has no trailing %, so key 123
                    // matches 45123.
                    srchQuery += ((isFirst)? " AND (" : " OR") + " t1.bltn_gn LIKE '%' || #srchKey# ESCAPE '`' ";
                    todayQuery += ((isFirst)? " AND (" : " OR") + " t1.bltn_gn LIKE '%' || #srchKey# ESCAPE '`' ";
                    isFirst = false;
                }
            }
            // This closes the group opened by the first matched keyword type, if any.
            if (!isFirst) {
                // Closes the group opened by the first matched keyword type.
                srchQuery += ")";
                todayQuery += ")";
            }
        }
        // Keys 1 and 2 go into both fragments, keys 3 and 4 only into srchQuery; each binds its
        // own #srchKeyN# marker.
        if(!ValidateUtil.isEmpty(bsForm.getSrchKey1())){
            srchQuery += srchTypeSql(bsForm.getSrchType1(), "srchKey1", bsForm.getSrchKey1());
            todayQuery += srchTypeSql(bsForm.getSrchType1(), "srchKey1", bsForm.getSrchKey1());
        }
        if(!ValidateUtil.isEmpty(bsForm.getSrchKey2())){
            srchQuery += srchTypeSql(bsForm.getSrchType2(), "srchKey2", bsForm.getSrchKey2());
            todayQuery += srchTypeSql(bsForm.getSrchType2(), "srchKey2", bsForm.getSrchKey2());
        }
        if(!ValidateUtil.isEmpty(bsForm.getSrchKey3())){
            srchQuery += srchTypeSql(bsForm.getSrchType3(), "srchKey3", bsForm.getSrchKey3());
        }
        if(!ValidateUtil.isEmpty(bsForm.getSrchKey4())){
            srchQuery += srchTypeSql(bsForm.getSrchType4(), "srchKey4", bsForm.getSrchKey4());
        }
        // Any category id other than the string "-1", null included, adds the category filter.
        if(!"-1".equals(bsForm.getBltnCateId())){
            cateQuery = " AND t1.cate_id = #cateId# ";
        }

        bsForm.setTodayQuery(todayQuery);
        bsForm.setSrchQuery(srchQuery);
        bsForm.setCateQuery(cateQuery);

        this.logger.info("END::BoardDAO.getSrchQuery()");
        return bsForm;
    }

    /**
     * Builds one AND condition for an extra search key; the marker name is the key name passed in,
     * so each call binds its own parameter. Unknown types return an empty string.
     */
    protected String srchTypeSql(String srchType, String key, String srchKey){
        if ("Cntt".equals( srchType )) {
            return " AND t6.bltn_cntt LIKE '%' || #" + key + "# || '%' ESCAPE '`' ";
        }
        else if ("Atch".equals(srchType)) {
            return " AND t4.file_nm LIKE '%' || #" + key + "# || '%' ESCAPE '`' ";
        }
        // 앞의 "Ext" 3문자를 뺀 나머지를 t7 칼럼명으로 사용 (식별자 문자만 허용)
        else if (srchType.startsWith("Ext")){
            // The extension column name is the type after Ext, limited to identifier characters.
            return " AND t7." + srchType.substring(3).replaceAll("[^A-Za-z0-9_]", "") + " Like  '%' || #" + key + "# || '%' ESCAPE '`' ";
        }
        else if ("Subj".equals(srchType)) {
            return " AND t1.bltn_subj LIKE '%' || #" + key + "# || '%' ESCAPE '`' ";
        }
        else if ("Nick".equals( srchType )) {
            return " AND t1.user_nick LIKE '%' || #" + key + "# || '%' ESCAPE '`' ";
        }
        else if ("BltnGn".equals( srchType )) {
            // Suffix match on the group number, as in the main keyword group.
            return " AND t1.bltn_gn LIKE '%' || #" + key + "#  ESCAPE '`' ";
        }
        return "";
    }
    //-----------------------------------------------------------------------------
    // 일반 POSTGRESQL 쿼리 끝
    //-----------------------------------------------------------------------------
}
