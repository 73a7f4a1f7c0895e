/*
 * Reads and writes bulletin board posts in an Oracle database. SQL is assembled from the table
 * names and Y/N flags on a BoardVO and from runtime configuration keys. Listing runs a page query
 * and then one detail query per listed post. Reading takes its SQL from getBltnRowSql and adds
 * follow-up queries for memos, files, replies, votes and polls, filling BulletinVO objects.
 * Insert, reply and update write the bulletin row first, then the content row (as a CLOB when
 * board.ora.clob.mode is "true"), then extension, access, file and poll rows, and last the icon,
 * mileage and action history. Every statement runs on the caller's ConnectionContext, and these
 * methods never call commit or rollback themselves.
 */
package com.nortedor.enboard.dao.spi;

import com.nortedor.enboard.cache.CacheMngr;
import com.nortedor.enboard.dao.AbstractBoardDAO2;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.BoardSttForm;
import com.nortedor.enboard.integrate.BltnExtnVO;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BltnExtnPropVO;
import com.nortedor.enboard.vo.BltnFileVO;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.BulletinVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;
import com.nortedor.enview.util.StringUtil;

import java.io.Reader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import com.nortedor.enboard.dao.AdminDAO;
import com.nortedor.enboard.dao.MileageDAO;
import com.nortedor.enboard.dao.SecurityDAO;
import com.nortedor.enboard.form.AdminMileForm;
import com.nortedor.enboard.form.BulletinForm;
import com.nortedor.enboard.integrate.MailSender;
import com.nortedor.enboard.integrate.SmsSender;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.FormatUtil;
import com.nortedor.enboard.vo.BltnAuthVO;
import com.nortedor.enboard.vo.BltnCateVO;
import com.nortedor.enboard.vo.BltnMemoVO;
import com.nortedor.enboard.vo.BltnPollVO;
import com.nortedor.enboard.vo.BoardSnntVO;
import com.nortedor.enview.components.dao.DAOFactory;
import java.sql.Statement;
import java.sql.Types;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * Oracle board data access class.
 */
public class BoardOracle extends AbstractBoardDAO2 {

	/**
	 * Built from getClass() instead of a fixed class, so messages are filed under the runtime
	 * class name. It is separate from the inherited log field, which getBulletins and bltnReply
	 * also write to.
	 */
	private Log logger = LogFactory.getLog(getClass());

	/**
	 * Builds the LIKE condition for a column; the content column is searched with DBMS_LOB.INSTR.
	 *
	 * @param colNm
	 *          column name
	 * @param paramNm
	 *          bind parameter name
	 * @return SQL condition
	 */
	protected String ucaseLike(String colNm, String paramNm) {

		// Any column name containing bltn_cntt, in any letter case, takes this branch. The
		// condition it returns always names t6.bltn_cntt, whatever alias colNm carried, so a query
		// using it must expose the content column under alias t6. DBMS_LOB.INSTR returns the
		// 1-based position of the search text, so '> 0' means the text occurs somewhere in the
		// content.
		if (colNm.toLowerCase().contains("bltn_cntt")) {
			if (ignoreCase) {
				return new StringBuilder(" (DBMS_LOB.INSTR( UPPER(t6.bltn_cntt), UPPER( #").append(paramNm).append("#)) > 0 )").toString();
			} else {
				return new StringBuilder(" ( DBMS_LOB.INSTR(t6.bltn_cntt, #").append(paramNm).append("#) > 0 )").toString();
			}
		} else {
			if (ignoreCase) {
				// ignoreCase and ucaseSql are inherited. ucaseSql wraps both the column and the
				// bound value. In the plain branch below, colNm t1.bltn_subj with paramNm srchKey
				// yields (t1.bltn_subj LIKE '%' || #srchKey# || '%'), a contains-match on the
				// value bound for srchKey.
				return new StringBuilder(" ( ").append(ucaseSql).append("( ").append(colNm).append(") LIKE '%' || ")
				.append(ucaseSql).append("( #").append(paramNm).append("#) || '%' )").toString();
			} else {
				return new StringBuilder("(").append(colNm).append(" LIKE '%' || #").append(paramNm).append("# || '%')").toString();
			}
		}
	}

	/**
	 * Sets the index hint used by the count query.
	 *
	 * @param bsForm
	 *          board form
	 * @param brdVO
	 *          board
	 * @param secPmsnVO
	 *          permissions
	 * @throws BaseException
	 *           BaseException
	 */
	protected void setCntIdxStr(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO) throws BaseException {
		if (!"A".equals(brdVO.getMergeType())) {
			if ("G".equals(brdVO.getMergeType())) {
				bsForm.setCntIdxStr(new StringBuilder("/*+ INDEX(t1 ").append(brdVO.getBltnTbl()).append("IMINE)*/").toString());
			} else {
				bsForm.setCntIdxStr(new StringBuilder("/*+ INDEX(t1 ").append(brdVO.getBltnTbl()).append("IDEL)*/").toString());
			}
		}
		if ("Y".equals(brdVO.getDelFlagYn())) {
			bsForm.setCntIdxStr(new StringBuilder("/*+ INDEX(t1 ").append(brdVO.getBltnTbl()).append("IDEL)*/").toString());
		}
		// This tests the form's current value. For merge type A without delete flags, a hint
		// already on the form before the call is kept instead of being replaced by IDEF.
		if (StringUtil.isEmpty(bsForm.getCntIdxStr())) {
			bsForm.setCntIdxStr(new StringBuilder("/*+ INDEX(t1 ").append(brdVO.getBltnTbl()).append("IDEF)*/").toString());
		}
	}

	/**
	 * Reads the bulletin list; each listed bulletin's details are loaded with a separate row query.
	 *
	 * @param bsForm
	 *          board form
	 * @param brdVO
	 *          board
	 * @param secPmsnVO
	 *          permissions
	 * @param userIp
	 *          user IP
	 * @param connCtxt
	 *          connection context
	 * @return List of bulletins
	 * @throws BaseException
	 *           BaseException
	 */
	public List getBltnList(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO, String userIp, ConnectionContext connCtxt)
			throws BaseException {
		// Works in two stages. From each row of the list query only board_id, bltn_no and, for
		// image lists, file_seq are read. A detail query built here is then run once per listed
		// post to fetch the displayed columns, plus an optional attachment query.
		logger.info("BEGIN::BoardDAO.getBltnList()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		PreparedStatement rowPstmt = null;
		PreparedStatement atchPstmt = null;
		PreparedStatement pollPstmt = null;
		PreparedStatement pollRsltPstmt = null;
		ResultSet rslt = null;
		ResultSet rowRslt = null;
		ResultSet atchRslt = null;
		ResultSet pollRslt = null;
		ResultSet pollRsltRslt = null;
		ArrayList bltnList = new ArrayList();

		// Lowercase b sends the request to getBltnPollList and skips everything below.
		// getBulletins tests uppercase B for its poll data, so the two codes are distinct.
		if ("b".equals(brdVO.getBoardType())) {
			return getBltnPollList(bsForm, brdVO, secPmsnVO, userIp, connCtxt);
		} else {
			try {
				conn = connCtxt.getConnection();

				// When true, board.bltn.prin.mode makes the read check consult
				// bltn_prin.able_read; when false it consults bltn_auth.bltn_read. The download
				// column below always uses bltn_auth. It is computed outside prin mode, or for a
				// FEED view that asks for attachments.
				boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");

				//게시물 는 게시물쿼리를 만든다.
				StringBuffer sb = new StringBuffer();

				// The detail query selects one post by #boardId# and #bltnNo#. Those markers, and
				// #fileSeq#, #loginId# and #langKnd# where present, are resolved from paramMap
				// when createPs prepares it inside the loop. Column aliases matter because the
				// loop reads every value back by name.
				sb.append("SELECT t1.bltn_gid, t1.bltn_gn, t1.bltn_gq, t1.bltn_lev, t1.del_flag,");
				if ("Y".equals(brdVO.getCateYn())) {
					sb.append(" t1.cate_id, t2.cate_nm,");
				}
				sb.append(" t1.user_id, t1.user_nick, t1.bltn_read_cnt,");
				sb.append(" t1.bltn_reply_cnt, t1.bltn_memo_cnt, t1.bltn_file_cnt, t1.bltn_top_tag, t1.bltn_best_level, t1.bltn_secret_yn,");
				sb.append(" t1.bltn_permit_yn, t1.bet_pnt, t1.bltn_icon, t1.bltn_bgn_ymd, t1.bltn_end_ymd, t1.sub_board_id, t1.bltn_subj, t1.reg_datim, t1.upd_datim,");

				// This three-part test is repeated for the join to the content table and for
				// reading bltn_cntt below. It is true when content is shown in lists, a search
				// scope is set, or a FEED view asks for content. All three copies must stay
				// identical. Otherwise t4 is selected without being joined, or the reader asks for
				// a column that is only aliased bltnCntt.
				if ("Y".equals(brdVO.getListCnttYn()) || !ValidateUtil.isEmpty(bsForm.getScopeType()) ||
						("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn()))) {
					sb.append(" t4.bltn_cntt bltn_cntt,");
				} else {
					sb.append(" '' bltnCntt,");
				}
				// Only extension properties with useYn Y get a t6 column. The same filter is used
				// when values are copied into the extension object. The LEFT OUTER JOIN to the
				// extension table is added under the same ExtUseYn flag.
				if ("Y".equals(brdVO.getExtUseYn())) {
					List extList = brdVO.getBltnExtnPropList();
					for (Iterator it = extList.iterator(); it.hasNext();) {
						BltnExtnPropVO extVO = (BltnExtnPropVO) it.next();
						if ("Y".equals(extVO.getUseYn())) {
							sb.append(new StringBuilder(" t6.").append(extVO.getFldNm()).append(",").toString());
						}
					}
				}

				// 컨텐츠읽기권한
				if ("Y".equals(brdVO.getAccSetYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop()
						&& !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin()) {
					// This scalar subquery applies to a logged-in non-manager on a board with
					// per-post access. It returns 'Y' when the user wrote the post, when one of
					// the user's principals has read right, or when the post has no permission
					// rows at all. In every other case no row comes back, the column is NULL, and
					// the post is marked unreadable.
					sb.append(" (SELECT 'Y' FROM ").append(brdVO.getBltnTbl()).append(" t11");
					sb.append(" WHERE t11.board_id=t1.board_id AND t11.bltn_no=t1.bltn_no");
					sb.append(" AND ( t11.user_id=#loginId#");
					if (isBltnPrinMode) {
						// An empty principal string leaves out the EXISTS clause, because an empty
						// IN () list is not valid SQL. Read is then granted only by authorship or
						// by the absence of rules.
						String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
						if (prinInStr.length() > 0) {
							sb.append(" OR");
							sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_prin t5");
							sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
							sb.append(new StringBuilder(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.able_read = 'Y')").toString());
							sb.append(" )");
						}
						// 권한 정보 없는 게시물은 모두 보기 가능
						sb.append(
								" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_prin t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
					} else {
						String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
						if (prinInStr.length() > 0) {
							sb.append(" OR");
							sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_auth t5");
							sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
							sb.append(new StringBuilder(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.bltn_read = 'Y')").toString());
							sb.append(" )");
						}
						// 권한 정보 없는 게시물은 모두 보기 가능
						sb.append(
								" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_auth t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
					}
					sb.append(" )");

					// Users without plain read right but with bunch read also need the thread's
					// root post (bltn_gq 0 in the same bltn_gn) to be their own. They therefore
					// see only threads they started.
					if (!secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead()) {
						sb.append(new StringBuilder(" AND EXISTS (SELECT 'X' FROM ").append(brdVO.getBltnTbl()).append(" t12")
						.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#loginId#)").toString());
					}
					sb.append(" )");
				} else if (!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()
						&& !secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead()) {
					// With no per-post access, a non-manager who has only bunch read gets 'Y' for
					// notices (bltn_top_tag other than N) and for posts in threads whose root they
					// wrote, and 'N' otherwise. Every remaining case simply selects 'Y'.
					sb.append(" CASE WHEN t1.bltn_top_tag <> 'N' OR (SELECT 'Y' FROM ").append(brdVO.getBltnTbl()).append(" t12")
					.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#loginId# ) = 'Y' THEN 'Y' ELSE 'N' END ");
				} else {
					//모든 게시물 열람 가능.
					sb.append(" 'Y'");
				}
				sb.append(" able_read,");

				// 첨부파일다운로드권한
				if (("Y".equals(brdVO.getAccSetYn()) && !isBltnPrinMode && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop()
						&& !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin() && "Y".equals(brdVO.getListAtchYn()))
						|| ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getEAtchYn()))) {

					// The download right mirrors the read check but always uses
					// bltn_auth.file_down. The same compound condition is tested again when
					// file_down is read. Posts for which the condition is false get the constant
					// '' and are treated as downloadable.
					sb.append(" (SELECT 'Y' FROM ").append(brdVO.getBltnTbl()).append(" t111");
					sb.append(" WHERE t111.board_id=t1.board_id AND t111.bltn_no=t1.bltn_no");
					sb.append(" AND ( t111.user_id=#loginId#");
					String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
					if (prinInStr.length() > 0) {
						sb.append(" OR");
						sb.append(" ( EXISTS ( SELECT t55.board_id FROM bltn_auth t55");
						sb.append(" WHERE t55.board_id=t1.board_id AND t55.bltn_no=t1.bltn_no");
						sb.append(new StringBuilder(" AND t55.prin_id IN (").append(prinInStr).append(") AND t55.file_down = 'Y')").toString());
						sb.append(" )");
					}
					// 권한 정보 없는 게시물은 모두 다운로드 가능
					sb.append(
							" OR ( NOT EXISTS ( SELECT t551.board_id FROM bltn_auth t551 WHERE t551.board_id=t1.board_id AND t551.bltn_no=t1.bltn_no ))");
					sb.append(" )");
					sb.append(" )");
				} else {
					sb.append(" ''");
				}
				sb.append(" file_down,");

				// 추천수, 평가
				if ("Y".equals(brdVO.getRcmdYn())) {
					// Up votes are eval_type R rows with eval_pnt 1, and down votes have eval_pnt
					// -1. eval_pnt is selected only for a logged-in user. The reader checks the
					// same login flag before fetching it, because otherwise the named column would
					// be missing.
					sb.append(" (SELECT COUNT(t12.board_id)");
					sb.append(new StringBuilder("  FROM ").append(brdVO.getEvalTbl()).append(" t12").toString());
					sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_no=t1.bltn_no AND t12.eval_type='R' AND t12.eval_pnt=1)");
					sb.append(" rcmd_up_cnt,");
					sb.append(" (SELECT COUNT(t13.board_id)");
					sb.append(new StringBuilder("  FROM ").append(brdVO.getEvalTbl()).append(" t13").toString());
					sb.append(" WHERE t13.board_id=t1.board_id AND t13.bltn_no=t1.bltn_no AND t13.eval_type='R' AND t13.eval_pnt=-1)");
					sb.append(" rcmd_dn_cnt,");
					if (secPmsnVO.getIsLogin()) {
						sb.append(new StringBuilder(" (SELECT t14.eval_pnt FROM ").append(brdVO.getEvalTbl()).append(" t14").toString());
						sb.append(" WHERE t14.board_id=t1.board_id AND t14.bltn_no=t1.bltn_no AND t14.eval_type='R' AND t14.eval_user_id=#loginId#)");
						sb.append(" eval_pnt,");
					}
				}
				// Star ratings are eval_type E rows. Count, sum and average are three separate
				// correlated subqueries on the evaluation table named by the board.
				if ("Y".equals(brdVO.getEvalYn())) {
					sb.append(" (SELECT COUNT(t12.board_id)");
					sb.append(new StringBuilder("  FROM ").append(brdVO.getEvalTbl()).append(" t12").toString());
					sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_no=t1.bltn_no AND t12.eval_type='E')");
					sb.append(" eval_cnt,");
					sb.append(" (SELECT SUM(eval_pnt)");
					sb.append(new StringBuilder("  FROM ").append(brdVO.getEvalTbl()).append(" t12").toString());
					sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_no=t1.bltn_no AND t12.eval_type='E')");
					sb.append(" eval_sum,");
					sb.append(" (SELECT AVG(eval_pnt)");
					sb.append(new StringBuilder("  FROM ").append(brdVO.getEvalTbl()).append(" t12").toString());
					sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_no=t1.bltn_no AND t12.eval_type='E')");
					sb.append(" eval_avg,");
				}

				// 대표 섬네일
				if ("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) {
					// file_info is packed as name^mask^size| for one file. For merge type E or
					// image lists, it is the file whose file_seq came from the list query.
					// Otherwise, with title thumbnails on, ROWNUM=1 takes one file whose mask
					// starts with T or A. With neither option the column is a single space.
					sb.append(new StringBuilder(" (SELECT /*+ INDEX(t3 ").append(brdVO.getFileTbl()).append("p1)*/ t3.file_nm||'^'||t3.file_mask||'^'||t3.file_size||'|'").toString());
					sb.append(new StringBuilder(" FROM ").append(brdVO.getFileTbl()).append(" t3").toString());
					sb.append(" WHERE t3.board_id=t1.board_id AND t3.bltn_no=t1.bltn_no AND t3.file_seq=#fileSeq#)");
				} else {
					if ("Y".equals(brdVO.getTtlThumbYn())) {
						sb.append(new StringBuilder("  (SELECT /*+ INDEX(t3 ").append(brdVO.getFileTbl()).append("p1)*/ t3.file_nm||'^'||t3.file_mask||'^'||t3.file_size||'|'").toString());
						sb.append(new StringBuilder(" FROM ").append(brdVO.getFileTbl()).append(" t3").toString());
						sb.append(" WHERE t3.board_id=t1.board_id AND t3.bltn_no=t1.bltn_no AND ( t3.file_mask like 'T%' OR t3.file_mask like 'A%') AND rownum=1)");
					} else {
						sb.append(" ' '");
					}
				}
				sb.append(" file_info");

				// The first-read column exists only when both keys are on and the user is logged
				// in. The reader repeats exactly this condition before asking for
				// first_read_datim.
				boolean useRedFlag = Enview.getConfiguration().getBoolean("board.red.flag.use");
				boolean logAction91 = Enview.getConfiguration().getBoolean("board.action.91.history");
				if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
					sb.append(", (SELECT /*+ INDEX(t7 ACTION_HISTI4*/ t7.reg_datim FROM action_hist t7");
					sb.append(" WHERE t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no AND t7.action_cd='91' AND t7.user_id=#loginId# AND ROWNUM=1)");
					sb.append(" first_read_datim");
				}

				sb.append(new StringBuilder(" FROM ").append(brdVO.getBltnTbl()).append(" t1").toString());
				if ("Y".equals(brdVO.getCateYn())) {
					sb.append(" LEFT OUTER JOIN bltn_cate_lang t2 ON t2.board_id=t1.board_id AND t2.cate_id=t1.cate_id AND lang_knd=#langKnd#");
				}

				if ("Y".equals(brdVO.getListCnttYn()) || !ValidateUtil.isEmpty(bsForm.getScopeType()) ||
						("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn()))) {
					sb.append(new StringBuilder(" JOIN ").append(brdVO.getCnttTbl()).append(" t4").toString());
					sb.append(" ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no");
				}

				if ("Y".equals(brdVO.getExtUseYn())) {
					sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" t6").toString());
					sb.append(" ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no");
				}
				sb.append(" WHERE t1.board_id=#boardId# AND t1.bltn_no=#bltnNo#");

				//rowsql 생성
				String rowSql = sb.toString();
				logger.info(new StringBuilder("rowPstmt=[").append(sb.toString()).append("]").toString());

				//첨부파일 쿼리
				if ("Y".equals(brdVO.getListAtchYn()) || ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getEAtchYn()))) {
					// This query uses plain ? placeholders, so it is prepared once on the raw
					// connection and rebound for every post. Files whose mask starts with X are
					// left out.
					sb.setLength(0);
					sb.append("SELECT board_id, bltn_no, file_seq, file_nm, file_mask, file_size, down_cnt");
					sb.append(new StringBuilder("  FROM ").append(brdVO.getFileTbl()).toString());
					sb.append(" WHERE board_id =? AND bltn_no =? AND file_mask NOT LIKE 'X%'");
					sb.append(" ORDER BY file_seq");
					atchPstmt = conn.prepareStatement(sb.toString());
				}

				String[] searchKeys = { bsForm.getSrchKey() };
				String[] searchTypes = { bsForm.getSrchType() };
				BulletinVO bltnVO = null;
				BoardVO curBrdVO = null;

				// rowNum is the display number of the first row on the page, counting down from
				// the total. With 57 posts, page 3 and 10 rows per page, it starts at 57 - 20 =
				// 37. A positive form page size replaces the board's listSetCnt in the same
				// formula.
				int rowNum = bsForm.getTotalBltns() - ((bsForm.getPage() - 1) * brdVO.getListSetCnt());
				if (bsForm.getPageSize() > 0) {
					rowNum = bsForm.getTotalBltns() - ((bsForm.getPage() - 1) * bsForm.getPageSize());
				}

				logger.info(new StringBuilder("list BEG=[").append(System.currentTimeMillis()).append("]").toString());
				// getBltnListSql in LIST mode produces the page query. The paramMap from
				// getParamMap is shared with the detail query and gets boardId, bltnNo and fileSeq
				// written into it for each row. This method never puts loginId or langKnd, so
				// those markers rely on the map as getParamMap returns it.
				String listSql = getBltnListSql("LIST", bsForm, brdVO, secPmsnVO, connCtxt).toString();
				Map paramMap = getParamMap(bsForm, brdVO, secPmsnVO, connCtxt);
				pstmt = createPs(connCtxt, listSql, paramMap);
				rslt = pstmt.executeQuery();

				// Each row's board name and title come from this EB cache, looked up by the row's
				// own board_id and the form language. That board may differ from brdVO.
				CacheMngr ebCacheMngr = (CacheMngr) getCacheMngr("EB");

				int idx = 0;
				int fileSeq = 0;
				while (rslt.next()) {
					//Initialize
					bltnVO = new BulletinVO();

					// 현재페이지
					bltnVO.setMRBun(bsForm.getMRBun());
					// 새글 지정 일수
					bltnVO.setNewTerm(brdVO.getNewTerm());

					// Base
					// 게시판ID
					bltnVO.setBoardId(rslt.getString("board_id"));
					// 게시물번호
					bltnVO.setBltnNo(rslt.getString("bltn_no"));

					//섬네일
					if ("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) {
						// fileSeq keeps the previous row's value when this option is off. It is
						// only used by the file_info branch that references #fileSeq#.
						fileSeq = rslt.getInt("file_seq");
					}

					// List 추출시 사용
					curBrdVO = ebCacheMngr.getBoard(bltnVO.getBoardId(), bsForm.getLangKnd());
					// 게시판명
					bltnVO.setBoardNm(curBrdVO.getBoardNm());
					bltnVO.setBoardTtl(curBrdVO.getBoardTtl());

					paramMap.put("boardId", bltnVO.getBoardId());
					paramMap.put("bltnNo", bltnVO.getBltnNo());
					paramMap.put("fileSeq", fileSeq);
					// A fresh statement is prepared for each listed post from the shared rowSql
					// text. It is closed at the end of the found-row branch.
					rowPstmt = createPs(connCtxt, rowSql, paramMap);
					rowRslt = rowPstmt.executeQuery();

					//추출 게시물이 있는 경우
					if (rowRslt.next()) {
						// 현재 게시물 번호
						bltnVO.setBoardRow("N".equals(rowRslt.getString("bltn_top_tag")) ? rowNum : 0);

						// 말머리
						bltnVO.setBltnTopTag(rowRslt.getString("bltn_top_tag"));

						// 게시물순서값그룹
						bltnVO.setBltnGid(rowRslt.getString("bltn_gid"));
						// 게시물그룹번호
						bltnVO.setBltnGn(rowRslt.getLong("bltn_gn"));
						// 그룹내순서번호
						bltnVO.setBltnGq(rowRslt.getInt("bltn_gq"));
						// 게시물레벨
						bltnVO.setBltnLev(rowRslt.getInt("bltn_lev"));

						// 게시물삭제구분여부
						bltnVO.setDelFlag(rowRslt.getString("del_flag"));
						// 게시물아이콘명
						bltnVO.setBltnIcon(rowRslt.getString("bltn_icon"));

						// 카테고리사용여부
						if ("Y".equals(brdVO.getCateYn())) {
							bltnVO.setCateId(rowRslt.getString("cate_id"));
							bltnVO.setCateNm(rowRslt.getString("cate_nm"));
						}

						// 사용자ID
						bltnVO.setUserId(rowRslt.getString("user_id"));
						// 사용자닉네임
						if (rowRslt.getString("user_nick") != null) {
							bltnVO.setUserNick(rowRslt.getString("user_nick"), brdVO.getNickSize());
						}

						// 컨텐츠열람권한
						if ("Y".equals(rowRslt.getString("able_read"))) {
							// able_read holds 'Y', 'N' or NULL. Anything but 'Y', including the
							// NULL from the access subquery, makes the post unreadable. The flag
							// only goes on the VO; the post is still added to the list.
							bltnVO.setReadable(true);
						} else {
							bltnVO.setReadable(false);
						}

						// 첨부파일다운 권한
						if ((("Y".equals(brdVO.getAccSetYn()) && !isBltnPrinMode && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()
								&& secPmsnVO.getIsLogin() && "Y".equals(brdVO.getListAtchYn()))
								|| ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getEAtchYn())))) {
							// Checked only when the query selected the real file_down subquery.
							// Under any other condition the constant '' was selected, and the post
							// is marked downloadable without reading it.
							if ("Y".equals(rowRslt.getString("file_down"))) {
								bltnVO.setFileDownable(true);
							} else {
								bltnVO.setFileDownable(false);
							}
						} else {
							bltnVO.setFileDownable(true);
						}

						// 게시물제목
						bltnVO.setBltnSubj(rowRslt.getString("bltn_subj"), brdVO.getSubjSize());

						// bltnCntt stays null when content is not listed, and setBltnCntt is then
						// never called for this row.
						String bltnCntt = null;
						// 컨텐츠내용
						if ("Y".equals(brdVO.getListCnttYn()) || !ValidateUtil.isEmpty(bsForm.getScopeType()) ||
								("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn()))) {

							StringBuffer stringbuffer = new StringBuffer();
							char[] charbuffer = new char[1024];
							int read = 0;

							// With enview.db.version 9i, the content is streamed through a Reader
							// in 1024-character chunks; other versions read it with getString. In
							// both cases a null or empty result is turned into one space just
							// below.
							if ("9i".equals(Enview.getConfiguration().getString("enview.db.version"))) {
								Reader reader = null;
								try {
									reader = rowRslt.getCharacterStream("bltn_cntt");
									if (reader != null) {
										while ((read = reader.read(charbuffer, 0, 1024)) != -1) {
											stringbuffer.append(charbuffer, 0, read);
										}
									}
									bltnCntt = stringbuffer.toString();
								} catch (Exception e) {
									throw e;
								} finally {
									if (reader != null) {
										reader.close();
									}
								}
							} else {
								bltnCntt = rowRslt.getString("bltn_cntt");
							}

							if (bltnCntt == null || bltnCntt.length() == 0) {
								bltnCntt = " ";
							}

							// Any bltn_secret_yn other than N, including NULL, counts as secret
							// here. Managers (admin, sysop or delete right) still see the real
							// text. Everyone else gets the fixed text Secret Article..
							if (!("N".equals(rowRslt.getString("bltn_secret_yn"))) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()) {
								bltnVO.setBltnCntt("Secret Article..", true);
							} else {
								bltnVO.setBltnCntt(bltnCntt, true);
							}
						}

						// 조회수
						bltnVO.setBltnReadCnt(rowRslt.getInt("bltn_read_cnt"));
						// 댓글수
						bltnVO.setBltnMemoCnt(rowRslt.getInt("bltn_memo_cnt"));
						// 답글수
						bltnVO.setBltnReplyCnt(rowRslt.getInt("bltn_reply_cnt"));
						// 첨부파일개수
						bltnVO.setBltnFileCnt(rowRslt.getInt("bltn_file_cnt"));

						// 게시물 추천레벨
						bltnVO.setBltnBestLevel(rowRslt.getString("bltn_best_level"));
						// 비밀글여부
						bltnVO.setBltnSecretYn(rowRslt.getString("bltn_secret_yn"));
						// 관리자허가여부
						bltnVO.setBltnPermitYn(rowRslt.getString("bltn_permit_yn"));

						// 베팅포인트
						bltnVO.setBetPnt(rowRslt.getInt("bet_pnt"));

						// 시작일
						bltnVO.setBltnBgnYmd(rowRslt.getTimestamp("bltn_bgn_ymd"));
						// 종료일
						bltnVO.setBltnEndYmd(rowRslt.getDate("bltn_end_ymd"));

						// 확장필드 사용 여부
						if ("Y".equals(brdVO.getExtUseYn())) {
							// Extension values are copied into the board's extension object by
							// reflection. Properties are walked in list order, unused ones are
							// skipped, and each value is read by column name to match the t6
							// columns selected above.
							BltnExtnVO bltnExtnVO = brdVO.getBltnExtnMapper().getBltnExtnVO();

							List extList = brdVO.getBltnExtnPropList();
							for (Iterator it = extList.iterator(); it.hasNext();) {
								BltnExtnPropVO bltnExtnPropVO = (BltnExtnPropVO) it.next();
								if ("Y".equals(bltnExtnPropVO.getUseYn())) {
									// The setter name is set plus the field name with its first
									// letter upper-cased, so field extDate1 gives setExtDate1.
									String nmExtnFld = new StringBuilder("set").append(bltnExtnPropVO.getFldNm().substring(0, 1).toUpperCase())
									.append(bltnExtnPropVO.getFldNm().substring(1)).toString(); //name of extension field of setter
									Class[] clazz = null;
									Object[] objec = null;

									// Type codes map to parameter types: S String, I Integer, L
									// Long, F Float, O Double, D java.util.Date, T Time, P
									// Timestamp. For the numeric codes a SQL NULL arrives as 0,
									// because the JDBC number getters return 0 for NULL. S, D, T
									// and P pass null through.
									if ("S".equals(bltnExtnPropVO.getDataType())) {
										clazz = new Class[] { String.class };
										objec = new Object[] { rowRslt.getString(bltnExtnPropVO.getFldNm()) };
									} else if ("I".equals(bltnExtnPropVO.getDataType())) {
										clazz = new Class[] { Integer.class };
										objec = new Object[] { Integer.valueOf(rowRslt.getInt(bltnExtnPropVO.getFldNm())) };
									} else if ("L".equals(bltnExtnPropVO.getDataType())) {
										clazz = new Class[] { Long.class };
										objec = new Object[] { Long.valueOf(rowRslt.getLong(bltnExtnPropVO.getFldNm())) };
									} else if ("F".equals(bltnExtnPropVO.getDataType())) {
										clazz = new Class[] { Float.class };
										objec = new Object[] { Float.valueOf(rowRslt.getFloat(bltnExtnPropVO.getFldNm())) };
									} else if ("O".equals(bltnExtnPropVO.getDataType())) {
										clazz = new Class[] { Double.class };
										objec = new Object[] { Double.valueOf(rowRslt.getDouble(bltnExtnPropVO.getFldNm())) };
									} else if ("D".equals(bltnExtnPropVO.getDataType())) {
										clazz = new Class[] { Date.class };
										objec = new Object[] { rowRslt.getDate(bltnExtnPropVO.getFldNm()) };
									} else if ("T".equals(bltnExtnPropVO.getDataType())) {
										clazz = new Class[] { Time.class };
										objec = new Object[] { rowRslt.getTime(bltnExtnPropVO.getFldNm()) };
									} else if ("P".equals(bltnExtnPropVO.getDataType())) {
										clazz = new Class[] { Timestamp.class };
										objec = new Object[] { rowRslt.getTimestamp(bltnExtnPropVO.getFldNm()) };
									}
									// getDeclaredMethod needs a setter declared on the object's
									// own class with exactly the wrapper type chosen above. A
									// setter taking a primitive such as int, or one that is only
									// inherited, raises NoSuchMethodException. That ends the whole
									// list with mm.error.sql.problem.
									bltnExtnVO.getClass().getDeclaredMethod(nmExtnFld, clazz).invoke(bltnExtnVO, objec);
								}
							}

							// Set Extension Form field
							bltnVO.setBltnExtnVO(bltnExtnVO);
						}

						// 추천수.
						if ("Y".equals(brdVO.getRcmdYn())) {
							bltnVO.setBltnRcmdUpCnt(rowRslt.getInt("rcmd_up_cnt"));
							bltnVO.setBltnRcmdDnCnt(rowRslt.getInt("rcmd_dn_cnt"));

							// The user's own vote is read only for logged-in users. Only a
							// positive value marks the post as recommended, so a down vote (-1) or
							// no vote (NULL read as 0) leaves the flag unset. getBulletins instead
							// sets the flag whenever a vote row exists.
							if (secPmsnVO.getIsLogin()) {
								bltnVO.setBltnEvalPnt(rowRslt.getInt("eval_pnt"));
								if (bltnVO.getBltnEvalPnt() > 0) {
									bltnVO.setBltnRcmded("Y");
								}
							}
						}

						// 평가
						if ("Y".equals(brdVO.getEvalYn())) {
							// eval_avg is read as an int from the AVG subquery. With no ratings,
							// COUNT gives 0 and SUM and AVG give NULL, which the getters turn into
							// 0.
							bltnVO.setBltnEvalCnt(rowRslt.getInt("eval_cnt"));
							bltnVO.setBltnEvalSum(rowRslt.getInt("eval_sum"));
							bltnVO.setBltnEvalAvg(rowRslt.getInt("eval_avg"));
						}

						// 작성일시
						bltnVO.setRegDatim(rowRslt.getTimestamp("reg_datim"));
						// 변경일시
						bltnVO.setUpdDatim(rowRslt.getTimestamp("upd_datim"));

						// 섬네일, 아이콘
						bltnVO.setFileInfo(rowRslt.getString("file_info"));

						// 최초 읽은일시(빨간색플래그)
						if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
							// Read only under the same three flags that added first_read_datim to
							// the select; asking for it otherwise would fail on a missing column.
							bltnVO.setFirstReadDatim(rowRslt.getTimestamp("first_read_datim"));
						}

						// 선택 여부
						bltnVO.setSelected((bsForm.getBltnNo() != null && bsForm.getBltnNo().indexOf(bltnVO.getBltnNo()) > -1));

						// 검색색상
						bltnVO.setSrchColor(searchKeys, null, searchTypes, true); // 검색어 리스트 색깔로 표시

						// Thumb Size
						bltnVO.setThumbSize(brdVO.getThumbSize());

						//수정권한
						//수정권한이 없더라고 로그인 된 상태이면 editableVO 변수에는 자기 자신의 아이디를 넣는다.
						bltnVO.setEditableUserId(secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "");
						// editableUserId defaults to the login id, or an empty string for guests.
						// With board.admin.bltn.upd on, a manager instead gets the post's author
						// id, or the marker _is_admin_ when the post has none. deletableUserId,
						// set next, applies the manager rule without that switch and otherwise
						// falls back to the login id or an empty string.
						if (Enview.getConfiguration().getBoolean("board.admin.bltn.upd")) {
							//관리자 수정 허용 설정시.
							if (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete()) {
								//관리자 모드 접근시에도 실제 게시물의 사용자는 고려해야한다.
								if (ValidateUtil.isEmpty(bltnVO.getUserId())) {
									bltnVO.setEditableUserId("_is_admin_");
								} else {
									bltnVO.setEditableUserId(bltnVO.getUserId());
								}
							}
						}
						//삭제권한
						bltnVO.setDeletableUserId(
								(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete()) ? ((ValidateUtil.isEmpty(bltnVO.getUserId())) ? "_is_admin_"
										: bltnVO.getUserId())
								: secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "");

						paramMap.put("boardId", bltnVO.getBoardId());
						paramMap.put("bltnNo", bltnVO.getBltnNo());
						// 첨부파일 목록
						if ("Y".equals(brdVO.getListAtchYn()) || ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getEAtchYn()))) {
							// Binds the two ? of the statement prepared before the loop. It is run
							// once per post and its result is closed right after.
							atchPstmt.setString(1, bltnVO.getBoardId());
							atchPstmt.setString(2, bltnVO.getBltnNo());
							atchRslt = atchPstmt.executeQuery();

							BltnFileVO bltnFileVO = null;
							ArrayList fileList = new ArrayList();
							long fileTotalSize = 0;
							while (atchRslt.next()) {
								//Init
								idx = 0;
								bltnFileVO = new BltnFileVO();
								//Base
								bltnFileVO.setBoardId(atchRslt.getString(++idx));
								bltnFileVO.setBltnNo(atchRslt.getString(++idx));
								bltnFileVO.setFileSeq(atchRslt.getInt(++idx));
								bltnFileVO.setFileName(atchRslt.getString(++idx));
								bltnFileVO.setFileMask(atchRslt.getString(++idx));
								bltnFileVO.setFileSize(atchRslt.getLong(++idx));
								bltnFileVO.setDownCnt(atchRslt.getLong(++idx));
								bltnFileVO.setBoardSkin(brdVO.getBoardSkin());
								// The total is the plain sum of file_size over the files without
								// an X mask, and stays 0 when a post has none.
								fileTotalSize += bltnFileVO.getFileSize();
								//List
								fileList.add(bltnFileVO);
							}
							bltnVO.setTotFileSize(fileTotalSize);
							bltnVO.setFileList(fileList);
							atchRslt.close();
						}

						close(rowRslt);
						close(rowPstmt);
					}

					// Added even when the detail query found nothing. In that case the VO carries
					// only board id, post number, board name and title, MRBun and newTerm.
					bltnList.add(bltnVO);
					// Decremented for every list row, including notices shown as 0 and rows
					// without detail, so each following row's number drops by one.
					rowNum--;
				} //while(rslt.next())

				logger.info(new StringBuilder("list END=[").append(System.currentTimeMillis()).append("]").toString());

			} catch (Exception e) {
				// Any failure, including reflection and cache errors, is logged and replaced by a
				// BaseException with key mm.error.sql.problem. Only the key is passed to the new
				// exception.
				logger.error("BoardDAO.getBltnList()", e);
				throw new BaseException("mm.error.sql.problem");
			} finally {
				// always close resources
				close(rslt);
				close(rowRslt);
				close(atchRslt);
				close(pollRslt);
				close(pollRsltRslt);
				close(pstmt);
				close(rowPstmt);
				close(atchPstmt);
				close(pollPstmt);
				close(pollRsltPstmt);
			}

		}

		logger.info("END::BoardDAO.getBltnList()");
		return bltnList;
	}



 	/**
 	 * Loads the bulletins given in bsForm.getBltnNo() (separated by ';') together with their
 	 * replies, memos, files, evaluations, polls and previous/next navigation data.
 	 */
 	@Override
 	public List getBulletins(
 		BoardSttForm bsForm
 		, BoardVO brdVO
 		, SecPmsnVO secPmsnVO
 		, ConnectionContext connCtxt
 	) throws BaseException {

 		// Each requested post goes through the same steps. Its row is fetched with getBltnRowSql,
 		// and the read, modify and secret rules are enforced by throwing BaseException. Then
 		// access data, memos, files, replies, votes, ratings, poll results and the best-answer
 		// author are attached. Finally the read count is raised and the previous and next posts
 		// are found. Statements are prepared once before the loop and rebound for each number.
 		logger.info("BEGIN::BoardDAO.getBulletins()");

 		// Memos and files are always loaded. Replies load when either reply option is on, polls
 		// for board type uppercase B, and the root author lookup for board type C.
 		boolean memoHas = true;
 		boolean fileHas = true;
 		boolean replyHas = ("Y".equals(brdVO.getReadReplyYn()) || "Y".equals(brdVO.getReadReplyCnttYn()));
 		boolean rcmdHas = "Y".equals(brdVO.getRcmdYn());
 		boolean evalHas = "Y".equals(brdVO.getEvalYn());
 		boolean pollHas = "B".equals(brdVO.getBoardType());
 		boolean bestHas = "C".equals(brdVO.getBoardType());
 		// Per-post access data is fetched only for MODIFY and READ commands on boards with access
 		// settings, and below only for logged-in users.
 		boolean accSet = ("Y".equals(brdVO.getAccSetYn()) && ("MODIFY".equals(bsForm.getCmd()) || "READ".equals(bsForm.getCmd())));
 		boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
 		boolean useRedFlag = Enview.getConfiguration().getBoolean("board.red.flag.use");
 		boolean logAction91 = Enview.getConfiguration().getBoolean("board.action.91.history");

 		// The board id comes from the board's RID, not from the form. It is bound into every
 		// follow-up statement.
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
 			// The form may carry several numbers separated by semicolons; 101;102 gives two posts.
 			// StringTokenizer drops empty pieces, so 101;;102 also gives two. With no pieces the
 			// loop never runs and the method ends with eb.error.bltnNo.already.deleted.
 			StringTokenizer stz = new StringTokenizer(bltnNo, ";");

 			int countToken = stz.countTokens();
 			if (countToken > 0) {

 				// The row SQL carries #name# markers. createKeyList reads them from the same text,
 				// so that executeQuery can bind values from map by name in the order they appear.
 				String bltnSql = getBltnRowSql(bsForm, brdVO, secPmsnVO, connCtxt);
 				bltnPstmt = createPs(connCtxt, bltnSql);
 				List bltnKeyList = createKeyList(bltnSql);

 				sb.setLength(0);
 				// Memos with memo_gn 0 or less are left out. The rest come highest group first
 				// and, within a group, by descending memo_gq.
 				sb.append("SELECT board_id, bltn_no, memo_seq, memo_gn, memo_gq, memo_lev, user_id, user_nick, user_ip, memo_cntt, bad_cnt, reg_datim");
 				sb.append("  FROM " + brdVO.getMemoTbl());
 				sb.append(" WHERE board_id = ? AND bltn_no = ?");
 				sb.append(" AND memo_gn > 0 ");
 				sb.append(" ORDER BY memo_gn DESC, memo_gq DESC");
 				memoPstmt = conn.prepareStatement(sb.toString());

 				sb.setLength(0);
 				sb.append("SELECT board_id, bltn_no, file_seq, atch_type, file_nm, file_mask, file_size, down_cnt");
 				sb.append("  FROM " + brdVO.getFileTbl());
 				sb.append(" WHERE board_id = ?");
 				sb.append("   AND bltn_no = ?");
 				sb.append("   AND file_mask NOT LIKE 'X%'");
 				sb.append(" ORDER BY file_seq");
 				filePstmt = conn.prepareStatement(sb.toString());

 				sb.setLength(0);
 				sb.append("UPDATE " + brdVO.getBltnTbl());
 				sb.append("   SET bltn_read_cnt = bltn_read_cnt + 1");
 				sb.append(" WHERE board_id = ?");
 				sb.append("   AND bltn_no = ?");
 				redCntPstmt = conn.prepareStatement(sb.toString());

 				// Prin mode reads principal type, id, and the list and read flags from bltn_prin.
 				// Auth mode reads six right flags plus the principal's type, path and name from
 				// bltn_auth. Column positions chosen here are read back by index further down.
 				if (accSet && secPmsnVO.getIsLogin()) {

 					if (isBltnPrinMode) { 

 						sb.setLength(0);
 						sb.append("SELECT b.principal_type, b.principal_id, a.able_list, a.able_read");
 						sb.append(" FROM bltn_prin a, security_principal b");
 						sb.append(" WHERE a.board_id = ? AND a.bltn_no = ?");
 						sb.append(" AND b.principal_id = a.prin_id");
 						accSetPstmt = conn.prepareStatement(sb.toString());

 					} else { 

 						sb.setLength(0);
 						sb.append("SELECT a.prin_id, a.bltn_list, a.bltn_read, a.file_down, a.bltn_reply, a.memo_write, a.memo_reply, b.principal_type, b.short_path, b.principal_name");
 						sb.append(" FROM bltn_auth a JOIN security_principal b ON b.principal_id=a.prin_id");
 						sb.append(" WHERE a.board_id=? AND a.bltn_no=?");
 						accSetPstmt = conn.prepareStatement(sb.toString());

 					} 

 				}


 				if (replyHas) {

 					sb.setLength(0);
 					sb.append("SELECT bltn_gn");
 					sb.append("  FROM " + brdVO.getBltnTbl());
 					sb.append(" WHERE board_id = ?");
 					sb.append(" AND bltn_no = ?");
 					bltnGnPstmt = conn.prepareStatement(sb.toString());

 					sb.setLength(0);
 					// The reply loop reads these columns by position. The order is the fixed
 					// columns, then the used extension fields, the subject, the content when reply
 					// content is shown, the first-read time when the red-flag options apply, and
 					// reg_datim. A change here must be matched in the loop.
 					sb.append("SELECT t1.board_id, t1.bltn_no, bltn_gn, bltn_gq, bltn_lev, del_flag, cate_id, bltn_icon, user_id, user_nick,");
 					sb.append(" bltn_read_cnt, bltn_reply_cnt, bltn_memo_cnt, bltn_file_cnt, bltn_best_level, bltn_secret_yn,");
 					if ("Y".equals(brdVO.getExtUseYn())) {
 						List extList = brdVO.getBltnExtnPropList();
 						Iterator it = extList.iterator();
 						BltnExtnPropVO extVO = null;
 						while(it.hasNext()) {
 							extVO = (BltnExtnPropVO)it.next();
 							if ("Y".equals(extVO.getUseYn())) {
 								sb.append(" t6." + extVO.getFldNm() + ",");
 							}
 						}
 					}
 					sb.append(" bltn_subj,");
 					if ("Y".equals(brdVO.getReadReplyCnttYn())) {
 						sb.append(" t2.bltn_cntt,");
 					}
 					// This subquery sits in the select list, so its ? is the statement's first
 					// placeholder. That is why the login id is bound before board id and group
 					// number.
 					if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
 						sb.append(" (SELECT /*+ INDEX(t7 ACTION_HISTI4*/ t7.reg_datim FROM action_hist t7");
 						sb.append(" WHERE t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no AND t7.action_cd='91' AND t7.user_id=? AND ROWNUM=1)");
 						sb.append(" first_read_datim,");
 					}
 					sb.append(" t1.reg_datim");
 					sb.append("  FROM " + brdVO.getBltnTbl() + " t1");
 					if ("Y".equals(brdVO.getReadReplyCnttYn())) {
 						sb.append(" JOIN " + brdVO.getCnttTbl() + " t2 ON t2.board_id=t1.board_id AND t2.bltn_no=t1.bltn_no");
 					}
 					if ("Y".equals(brdVO.getExtUseYn())) {
 						sb.append(" LEFT OUTER JOIN " + brdVO.getBltnExtnMapper().getBltnExtnTblNm() + " t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no");
 					}
 					sb.append(" WHERE t1.board_id = ?");
 					sb.append(" AND bltn_gn = ?");
 					if ("Y".equals(brdVO.getDelFlagYn())) {
 						sb.append(" AND t1.del_flag != 'Y'");
 					}
 					// On boards needing approval, replies not yet approved are hidden from users
 					// without permit right, except a logged-in user's own. This adds one more
 					// placeholder at the end, bound with the login id.
 					if ("Y".equals(brdVO.getPermitYn()) && !secPmsnVO.getAblePermit()) {
 						sb.append(" AND (t1.bltn_permit_yn = 'Y'");
 						if (secPmsnVO.getIsLogin()) {
 							sb.append(" OR (t1.bltn_permit_yn='N' AND t1.user_id=?)");
 						}
 						sb.append(")");
 					}
 					// Root posts have bltn_gq 0 and replies are given negative values by
 					// bltnReply. Descending bltn_gq therefore lists the root first and then the
 					// replies in thread order, within each best level.
 					sb.append(" ORDER BY bltn_best_level DESC, bltn_gq DESC");
 					replyPstmt = conn.prepareStatement(sb.toString());

 				} // end if (replyHas)

 				// The vote counts are separate statements here rather than subqueries. The
 				// statement for the user's own vote binds the login id and exists only for
 				// logged-in users, matching the check where it is run.
 				if (rcmdHas) {

 					sb.setLength(0);
 					sb.append("SELECT COUNT(board_id)");
 					sb.append("  FROM " + brdVO.getEvalTbl());
 					sb.append(" WHERE board_id=? AND bltn_no=? AND eval_type='R' AND eval_pnt=1");
 					rcmdUpPstmt = conn.prepareStatement(sb.toString());

 					sb.setLength(0);
 					sb.append("SELECT COUNT(board_id)");
 					sb.append("  FROM " + brdVO.getEvalTbl());
 					sb.append(" WHERE board_id=? AND bltn_no=? AND eval_type='R' AND eval_pnt=-1");
 					rcmdDnPstmt = conn.prepareStatement(sb.toString());

 					if (secPmsnVO.getIsLogin()) {

 						sb.setLength(0);
 						sb.append("SELECT eval_pnt FROM " + brdVO.getEvalTbl());
 						sb.append(" WHERE board_id=? AND bltn_no=? AND eval_type='R' AND eval_user_id=?");
 						rcmdedPstmt = conn.prepareStatement(sb.toString());

 					}

 				} // end if (rcmdHas)

 				// Count and sum come back in one row. The average is computed in Java from them.
 				if (evalHas) {

 					sb.setLength(0);
 					sb.append("SELECT COUNT(board_id), SUM(eval_pnt)");
 					sb.append("  FROM " + brdVO.getEvalTbl());
 					sb.append(" WHERE board_id=? AND bltn_no=? AND eval_type='E'");
 					evalPstmt = conn.prepareStatement(sb.toString());

 					if (secPmsnVO.getIsLogin()) {

 						sb.setLength(0);
 						sb.append("SELECT eval_pnt FROM " + brdVO.getEvalTbl());
 						sb.append(" WHERE board_id=? AND bltn_no=? AND eval_type='E' AND eval_user_id=?");
 						evaledPstmt = conn.prepareStatement(sb.toString());

 					}

 				} // end if (evalHas)

 				// Fetches the author and secret flag of the thread root, which is the row with
 				// bltn_gq 0 in the given group.
 				sb.setLength(0);
 				sb.append("SELECT user_id, bltn_secret_yn");
 				sb.append("  FROM " + brdVO.getBltnTbl());
 				sb.append(" WHERE board_id=? AND bltn_gn=? AND bltn_gq=0");
 				secretPstmt = conn.prepareStatement(sb.toString());


 				if (pollHas) {

 					sb.setLength(0);
 					// The Oracle (+) outer join keeps poll options that have no result rows.
 					// COUNT(b.poll_seq) counts only matched rows, so an option nobody chose shows
 					// 0 hits.
 					sb.append("SELECT a.board_id, a.bltn_no, a.poll_seq, a.poll_cntt, a.file_mask, COUNT(b.poll_seq)");
 					sb.append("  FROM " + "bltn_poll a, bltn_poll_rslt b");
 					sb.append(" WHERE a.board_id = ? AND a.bltn_no = ?");
 					sb.append("   AND a.board_id = b.board_id(+) AND a.bltn_no = b.bltn_no(+)");
 					sb.append("   AND a.poll_seq = b.poll_seq(+)");
 					sb.append(" GROUP BY a.board_id, a.bltn_no, a.poll_seq, a.poll_cntt, a.file_mask");
 					sb.append(" ORDER BY a.poll_seq");
 					pollPstmt = conn.prepareStatement(sb.toString());

 				} // end if (pollHas)


 				// Looks up the thread root's author. The value is stored as bestableUserId further
 				// down.
 				if (bestHas) {

 					sb.setLength(0);
 					sb.append("SELECT user_id");
 					sb.append("  FROM " + brdVO.getBltnTbl());
 					sb.append(" WHERE board_id = ?");
 					sb.append("   AND bltn_gn = ?");
 					sb.append("   AND bltn_gq = 0");
 					bestPstmt = conn.prepareStatement(sb.toString());

 				}


 				// Reused for every number: boardId and loginId stay fixed, and bltnNo is replaced
 				// each time round.
 				Map map = getParamMap(bsForm, brdVO, secPmsnVO, connCtxt);
 				map.put("loginId", secPmsnVO.getLoginId());
 				map.put("boardId", boardId);

 				while (stz.hasMoreTokens()) {

 					map.put("bltnNo", stz.nextToken());

 					bltnRslt = executeQuery(bltnPstmt, bltnKeyList, map);

 					idx = 0;

 					// Columns are read by position in the order getBltnRowSql selects them. First
 					// come 24 fixed columns up to sub_board_id, then bad_bltn_cntt in bad-post
 					// mode, the used extension fields, and able_read. Then the first-read time
 					// when the red-flag options apply, the subject, content, reg_datim and
 					// upd_datim. Any column added to that SQL must be mirrored here at the same
 					// position.
 					if (bltnRslt.next()) {

 						isExist = true;

 						BulletinVO bltnVO = new BulletinVO();
 						
 						bltnVO.setNewTerm(brdVO.getNewTerm());
 						
 						idx++;
 						bltnVO.setBoardId(bltnRslt.getString(idx));

 						idx++;
 						bltnVO.setBltnNo(bltnRslt.getString(idx));

 						idx++;
 						bltnVO.setBltnGid(bltnRslt.getString(idx));

 						idx++;
 						bltnVO.setBltnGn(bltnRslt.getLong(idx));
 						idx++;

 						bltnVO.setBltnGq(bltnRslt.getInt(idx));

 						idx++;
 						bltnVO.setBltnLev(bltnRslt.getInt(idx));

 						idx++;
 						bltnVO.setCateId(bltnRslt.getString(idx));
 						setCateNm(brdVO, bltnVO);

 						idx++;
 						bltnVO.setUserId(bltnRslt.getString(idx));

 						idx++;
 						// The stored password is kept on the VO so the MODIFY check below can
 						// compare it with the password entered in the form.
 						bltnVO.setUserPass(bltnRslt.getString(idx));

 						idx++;
 						bltnVO.setUserNick(bltnRslt.getString(idx));

 						idx++;
 						bltnVO.setUserIp(bltnRslt.getString(idx));

 						idx++;
 						bltnVO.setBltnReadCnt(bltnRslt.getInt(idx));

 						idx++;
 						bltnVO.setBltnReplyCnt(bltnRslt.getInt(idx));

 						idx++;
 						bltnVO.setBltnMemoCnt(bltnRslt.getInt(idx));
 						
 						idx++;
 						bltnVO.setBltnFileCnt(bltnRslt.getInt(idx));

 						idx++;
 						bltnVO.setBltnTopTag(bltnRslt.getString(idx));

 						idx++;
 						bltnVO.setBltnBestLevel(bltnRslt.getString(idx));

 						idx++;
 						bltnVO.setBltnSecretYn(bltnRslt.getString(idx));

 						idx++;
 						bltnVO.setBltnPermitYn(bltnRslt.getString(idx));

 						idx++;
 						bltnVO.setBetPnt(bltnRslt.getInt(idx));

 						idx++;
 						bltnVO.setBltnIcon(bltnRslt.getString(idx));

 						idx++;
 						bltnVO.setBltnBgnYmd(bltnRslt.getTimestamp(idx));

 						idx++;
 						bltnVO.setBltnEndYmd(bltnRslt.getDate(idx));

 						idx++;
 						bltnVO.setSubBoardId(bltnRslt.getString(idx));

 						if ("Y".equals(brdVO.getBltnBadYn())) {

 							idx++;
 							bltnVO.setBadBltnCntt(bltnRslt.getString(idx));

 						}


 						// Extension values are read by position, one column per used property in
 						// list order. They sit directly after the optional bad-post column and use
 						// the same setter reflection as the list view.
 						if ("Y".equals(brdVO.getExtUseYn())) {

 							BltnExtnVO bltnExtnVO = brdVO.getBltnExtnMapper().getBltnExtnVO();
 							List extList = brdVO.getBltnExtnPropList();
 							BltnExtnPropVO bepVO = null;
 							Iterator it = extList.iterator();
 							while(it.hasNext()) {

 								bepVO = (BltnExtnPropVO)it.next();
 								if ("Y".equals(bepVO.getUseYn())) {
 									idx++;

 									String nmExtnFld = "set" + bepVO.getFldNm().substring(0, 1).toUpperCase() + bepVO.getFldNm().substring(1);
 									Class[] clazz = null;
 									Object[] objec = null;
 									if ("S".equals(bepVO.getDataType())) {
 										clazz = new Class[] {String.class};
 										objec = new Object[] {bltnRslt.getString(idx)};
 									} else if ("I".equals(bepVO.getDataType())) {
 										clazz = new Class[] {Integer.class};
 										objec = new Object[] {bltnRslt.getInt(idx)};
 									} else if ("L".equals(bepVO.getDataType())) {
 										clazz = new Class[] {Long.class};
 										objec = new Object[] {bltnRslt.getLong(idx)};
 									} else if ("F".equals(bepVO.getDataType())) {
 										clazz = new Class[] {Float.class};
 										objec = new Object[] {bltnRslt.getFloat(idx)};
 									} else if ("O".equals(bepVO.getDataType())) {
 										clazz = new Class[] {Double.class};
 										objec = new Object[] {bltnRslt.getDouble(idx)};
 									} else if ("D".equals(bepVO.getDataType())) {
 										clazz = new Class[] {Date.class};
 										objec = new Object[] {bltnRslt.getDate(idx)};
 									} else if ("T".equals(bepVO.getDataType())) {
 										clazz = new Class[] {Time.class};
 										objec = new Object[] {bltnRslt.getTime(idx)};
 									} else if ("P".equals(bepVO.getDataType())) {
 										clazz = new Class[] {Timestamp.class};
 										objec = new Object[] {bltnRslt.getTimestamp(idx)};
 									}

 									bltnExtnVO.getClass().getDeclaredMethod(nmExtnFld, clazz).invoke(bltnExtnVO, objec);

 								}
 							}

 							bltnVO.setBltnExtnVO(bltnExtnVO);

 						}

 						idx++;
 						if ("Y".equals(bltnRslt.getString(idx))) {

 							bltnVO.setReadable(true);

 						} else {

 							bltnVO.setReadable(false);

 						}

 						// A post whose able_read is not Y stops the whole call with
 						// eb.error.invalid.right, even when other numbers were also requested.
 						if (!bltnVO.getReadable()) {

 							throw new BaseException("eb.error.invalid.right");

 						}

 						if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
 							idx++;
 							bltnVO.setFirstReadDatim(bltnRslt.getTimestamp(idx));
 						}

 						idx++;
 						bltnVO.setBltnSubj(bltnRslt.getString(idx));

 						// The version is read once here, so the reply loop below reuses the same
 						// 9i decision for reply content.
 						String dbVersion = Enview.getConfiguration().getString("enview.db.version");
 						if ("9i".equals(dbVersion)) {

 							StringBuffer strBuf = new StringBuffer();
 							char[] charBuf = new char[1024];
 							int red = 0;

 							Reader reader = null;
 							try {

 								idx++;
 								reader = bltnRslt.getCharacterStream(idx);

 								if (reader != null) {
 									while ((red = reader.read(charBuf, 0, 1024)) != -1) {
 										strBuf.append(charBuf, 0, red);
 									}
 								}

 								bltnVO.setBltnCntt(strBuf.toString(), true);

 							} catch (Exception e) {

 								throw e;

 							} finally {
 								if (reader != null) {
 									reader.close();
 								}
 							}

 						} else {

 							idx++;
 							bltnVO.setBltnCntt(bltnRslt.getString(idx), true);

 						}

 						idx++;
 						bltnVO.setRegDatim(bltnRslt.getTimestamp(idx));

 						idx++;
 						bltnVO.setUpdDatim(bltnRslt.getTimestamp(idx));

 						bltnVO.setSrchColor(srchKeys, null, srchTypes);

 	 					// Uses the same ownership markers as the list view. Here the admin
 	 					// override needs both the board.admin.bltn.upd switch and a manager right
 	 					// in one condition. Memos and replies repeat this pattern.
 	 					bltnVO.setEditableUserId(secPmsnVO.getIsLogin()?secPmsnVO.getLoginId():"");
 	 					// board.admin.bltn.upd=true 일 경우 관리자 권한종류에 따라 수정/삭제 처리
 	 					if (Enview.getConfiguration().getBoolean("board.admin.bltn.upd") && (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete())) {

 	 						if (ValidateUtil.isEmpty(bltnVO.getUserId())) {
 	 							bltnVO.setEditableUserId("_is_admin_");
 	 						} else {
 	 							bltnVO.setEditableUserId(bltnVO.getUserId());
 	 						}

 	 					}
 	 	 				bltnVO.setDeletableUserId((!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete())?(secPmsnVO.getIsLogin()?secPmsnVO.getLoginId():""):(ValidateUtil.isEmpty(bltnVO.getUserId())?"_is_admin_":bltnVO.getUserId()));

 						bltnVO.setCmd(bsForm.getCmd());

 						// Only non-managers are checked when modifying. A post with a stored
 						// password must match the form password exactly, and a post without one
 						// must belong to the logged-in user. A post with neither password nor
 						// author fails with eb.error.invalid.right.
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

 						// Only secret posts go through this check, and it looks at the thread root
 						// rather than the post itself. If the root is secret and the viewer is not
 						// its author, or the root row is missing, non-managers get
 						// eb.error.secret. A secret reply under a root marked N stays readable.
 						if ("Y".equals(bltnVO.getBltnSecretYn())) {

 							boolean isReadable = true;

 							secretPstmt.setString(1, boardId);
 							secretPstmt.setLong(2, bltnVO.getBltnGn());

 							memoRslt = secretPstmt.executeQuery();

 							if (memoRslt.next()) {

 								if ("Y".equals(memoRslt.getString(2))) {

 									if (!secPmsnVO.getIsLogin() || !secPmsnVO.getLoginId().equals(memoRslt.getString(1))) {

 										isReadable = false;

 									}

 								}

 							} else {

 								isReadable = false;

 							}

 							if (!isReadable && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()) {

 				 				throw new BaseException("eb.error.secret");

 							}

 				 			memoRslt.close();

 						}


 						if (accSet && secPmsnVO.getIsLogin()) {

 							accSetPstmt.setString(1, boardId);
 							accSetPstmt.setString(2, bltnVO.getBltnNo());
 							accSetRslt = accSetPstmt.executeQuery();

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

 								while (accSetRslt.next()) {

 									idx = 0;

 									idx++;
 									prinType = accSetRslt.getString(idx);

 									idx++;
 									prinId = accSetRslt.getString(idx);

 									idx++;
 									ableList = accSetRslt.getString(idx);

 									idx++;
 									ableRead = accSetRslt.getString(idx);

 									// Principal types g, G and R are kept apart. Each builds one
 									// id string for list right and one for read right, and rows of
 									// any other type are ignored.
 									if ("g".equals(prinType)) {

 										if ("Y".equals(ableList)) {
 											lg += prinId + ",";
 										}

 										if ("Y".equals(ableRead)) {
 											rg += prinId + ",";
 										}

 									} else if ("G".equals(prinType)) {

 										if ("Y".equals(ableList)) {
 											lG += prinId + ",";
 										}

 										if ("Y".equals(ableRead)) {
 											rG += prinId + ",";
 										}

 									} else if ("R".equals(prinType)) {

 										if ("Y".equals(ableList)) {
 											lR += prinId + ",";
 										}

 										if ("Y".equals(ableRead)) {
 											rR += prinId + ",";
 										}

 									}

 								} // end while (accSetRslt.next())

 								// Trailing commas are trimmed. Rows g 5 (list Y, read N) and g 7
 								// (list Y, read Y) therefore end as lg = 5,7 and rg = 7.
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

 								// 글 단위 접근권한

 								BltnAuthVO baVO = null;
 								ArrayList baList = new ArrayList();

 								String accSetInfo = "";
 								// The principal string comes from the SecurityMngr singleton and,
 								// when the board's grade-auth flag is Y, includes grades as
 								// requested by the second argument.
 								String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
 								boolean fileDownable = false;

 								while (accSetRslt.next()) {

 									baVO = new BltnAuthVO();
 									baVO.setBoardId(boardId);
 									baVO.setBltnNo(bltnVO.getBltnNo());

 									idx = 0;

 									idx++;
 									baVO.setPrinId(accSetRslt.getLong(idx));

 									idx++;
 									baVO.setBltnList(accSetRslt.getString(idx));

 									idx++;
 									baVO.setBltnRead(accSetRslt.getString(idx));

 									idx++;
 									baVO.setFileDown(accSetRslt.getString(idx));

 									idx++;
 									baVO.setBltnReply(accSetRslt.getString(idx));

 									idx++;
 									baVO.setMemoWrite(accSetRslt.getString(idx));

 									idx++;
 									baVO.setMemoReply(accSetRslt.getString(idx));

 									idx++;
 									baVO.setPrinType(accSetRslt.getString(idx));

 									idx++;
 									baVO.setShortPath(accSetRslt.getString(idx));

 									idx++;
 									baVO.setPrinNm(accSetRslt.getString(idx));

 									baList.add(baVO);

 									// Each permission row is encoded as prinId=, then six flags in
 									// fixed order (list, read, file down, reply, memo write, memo
 									// reply), then a comma. A principal 42 with Y, Y, N, Y, N, N
 									// becomes 42=YYNYNN,.
 									accSetInfo += baVO.getPrinId() + "=" + baVO.getBltnList() + baVO.getBltnRead() + baVO.getFileDown() + baVO.getBltnReply() + baVO.getMemoWrite() + baVO.getMemoReply() + ",";

 									// Both sides are wrapped with separators before the search.
 									// Every id matches only when prinInStr separates ids with a
 									// comma and a space: for 11, 42 the wrapped text , 11, 42,
 									// contains , 42,.
 									if ((", " + prinInStr + ",").indexOf(", " + baVO.getPrinId() + ",") > -1 && "Y".equals(baVO.getFileDown())) {
 										fileDownable = true;
 									}

 								} // end while (accSetRslt.next())

 								// When the post has no permission rows nothing is set, so the auth
 								// list, accSetInfo, prinInStr and download flag keep the new VO's
 								// starting values.
 								if (!ValidateUtil.isEmpty(accSetInfo)) {

 									bltnVO.setBltnAuthList(baList);
 									bltnVO.setAccSetInfo(accSetInfo.substring(0, accSetInfo.length() - 1));
 									bltnVO.setPrinInStr(prinInStr);
 									bltnVO.setFileDownable(fileDownable);

 								}

 							} 

 							accSetRslt.close();

 						} // end if (accSet && secPmsnVO.getIsLogin())


 						// Memos are loaded for every post. Each one gets the same editable and
 						// deletable markers as the post and is highlighted with the search terms.
 						if (memoHas) {

 							memoPstmt.setString(1, boardId);
 							memoPstmt.setString(2, bltnVO.getBltnNo());
 							memoRslt = memoPstmt.executeQuery();

 							idx = 0;

 							BltnMemoVO bltnMemoVO = null;
 							ArrayList memoList = new ArrayList();

 							while (memoRslt.next()) {

 								bltnMemoVO = new BltnMemoVO();

 								idx++;
 								bltnMemoVO.setBoardId(memoRslt.getString(idx));

 								idx++;
 								bltnMemoVO.setBltnNo(memoRslt.getString(idx));

 								idx++;
 								bltnMemoVO.setMemoSeq(memoRslt.getInt(idx));

 								idx++;
 								bltnMemoVO.setMemoGn(memoRslt.getInt(idx));

 								idx++;
 								bltnMemoVO.setMemoGq(memoRslt.getInt(idx));

 								idx++;
 								bltnMemoVO.setMemoLev(memoRslt.getInt(idx));

 								idx++;
 								bltnMemoVO.setUserId(memoRslt.getString(idx));

 								idx++;
 								bltnMemoVO.setUserNick(memoRslt.getString(idx));

 								idx++;
 								bltnMemoVO.setUserIp(memoRslt.getString(idx));

 								idx++;
 								bltnMemoVO.setMemoCntt(memoRslt.getString(idx));

 								idx++;
 								bltnMemoVO.setBadCnt(memoRslt.getInt(idx));

 								idx++;
 								bltnMemoVO.setRegDatim(memoRslt.getTimestamp(idx));

 								bltnMemoVO.setNewTerm(brdVO.getNewTerm());
 								
 	 		 					// Memo ownership markers follow the same switch and manager rule
 	 		 					// as the post itself.
 	 		 					bltnMemoVO.setEditableUserId(secPmsnVO.getIsLogin()?secPmsnVO.getLoginId():"");
 	 		 					// board.admin.bltn.upd=true 일 경우 관리자 권한종류에 따라 수정/삭제 처리
 	 		 					if (Enview.getConfiguration().getBoolean("board.admin.bltn.upd") && (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete())) {

 	 		 						if (ValidateUtil.isEmpty(bltnMemoVO.getUserId())) {
 	 		 							bltnMemoVO.setEditableUserId("_is_admin_");
 	 		 						} else {
 	 		 							bltnMemoVO.setEditableUserId(bltnMemoVO.getUserId());
 	 		 						}

 	 		 					}
 	 		 	 				bltnMemoVO.setDeletableUserId((!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete())?(secPmsnVO.getIsLogin()?secPmsnVO.getLoginId():""):(ValidateUtil.isEmpty(bltnMemoVO.getUserId())?"_is_admin_":bltnMemoVO.getUserId()));

 								bltnMemoVO.setSrchColor(srchKeys, null, srchTypes);

 								memoList.add(bltnMemoVO);

 								idx = 0;

 							}

 							memoRslt.close();

 							bltnVO.setMemoList(memoList);

 						} // end if (memoHas)


 						// File rows here include atch_type, so their column order differs from the
 						// list view's attachment query. The total size is summed the same way.
 						if (fileHas) {

 							filePstmt.setString(1, boardId);
 							filePstmt.setString(2, bltnVO.getBltnNo());
 							fileRslt = filePstmt.executeQuery();

 							idx = 0;

 							BltnFileVO bltnFileVO = null;
 							ArrayList fileList = new ArrayList();

 							long fileTotalSize = 0l;

 							while (fileRslt.next()) {

 								bltnFileVO = new BltnFileVO();

 								idx++;
 								bltnFileVO.setBoardId(fileRslt.getString(idx));

 								idx++;
 								bltnFileVO.setBltnNo(fileRslt.getString(idx));

 								idx++;
 								bltnFileVO.setFileSeq(fileRslt.getInt(idx));

 								idx++;
 								bltnFileVO.setAtchType(fileRslt.getString(idx));

 								idx++;
 								bltnFileVO.setFileName(fileRslt.getString(idx));

 								idx++;
 								bltnFileVO.setFileMask(fileRslt.getString(idx));

 								idx++;
 								bltnFileVO.setFileSize(fileRslt.getLong(idx));

 								idx++;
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

 						} // end if (fileHas)


 						if (replyHas) {

 							bltnGnPstmt.setString(1, boardId);
 							bltnGnPstmt.setString(2, bltnVO.getBltnNo());

 							bltnGnRslt = bltnGnPstmt.executeQuery();

 							long bltnGn = 0L;

 							// The group number is looked up again by board and post number. If the
 							// row is gone, eb.error.bltnNo.already.deleted aborts the whole call.
 							if (bltnGnRslt.next()) {

 								bltnGn = bltnGnRslt.getLong(1);

 							} else {

 								throw new BaseException("eb.error.bltnNo.already.deleted");

 							}

 							// parameters follow the placeholders in the order the reply query was built
 							int replyParamIdx = 0;
 							if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
 								replyPstmt.setString(++replyParamIdx, secPmsnVO.getLoginId());
 							}
 							replyPstmt.setString(++replyParamIdx, boardId);
 							replyPstmt.setLong(++replyParamIdx, bltnGn);
 							if ("Y".equals(brdVO.getPermitYn()) && !secPmsnVO.getAblePermit() && secPmsnVO.getIsLogin()) {
 								replyPstmt.setString(++replyParamIdx, secPmsnVO.getLoginId());
 							}

 							replyRslt = replyPstmt.executeQuery();

 							BulletinVO replyBltnVO = null;
 							ArrayList replyList = new ArrayList();

 							// Each row of the group, root included, becomes a BulletinVO in the
 							// reply list. idx is reset per row because columns are read by
 							// position.
 							while (replyRslt.next()) {

 								replyBltnVO = new BulletinVO();
 								
 								replyBltnVO.setNewTerm(brdVO.getNewTerm());
 								
 								idx = 0;

 								idx++;
 								replyBltnVO.setBoardId(replyRslt.getString(idx));

 								idx++;
 								replyBltnVO.setBltnNo(replyRslt.getString(idx));

 								idx++;
 								replyBltnVO.setBltnGn(replyRslt.getLong(idx));

 								idx++;
 								replyBltnVO.setBltnGq(replyRslt.getInt(idx));

 								idx++;
 								replyBltnVO.setBltnLev(replyRslt.getInt(idx));

 								idx++;
 								replyBltnVO.setDelFlag(replyRslt.getString(idx));

 								idx++;
 								// The category name comes from the board's in-memory category map,
 								// not from a join. It stays unset when the id is empty or missing
 								// from the map.
 								replyBltnVO.setCateId(replyRslt.getString(idx));
 								if (!ValidateUtil.isEmpty(replyBltnVO.getCateId()) && brdVO.getBltnCateMap() != null && brdVO.getBltnCateMap().get(replyBltnVO.getCateId()) != null) {
 									replyBltnVO.setCateNm(((BltnCateVO)brdVO.getBltnCateMap().get(replyBltnVO.getCateId())).getBltnCateNm());
 								}

 								idx++;
 								replyBltnVO.setBltnIcon(replyRslt.getString(idx));

 								idx++;
 								replyBltnVO.setUserId(replyRslt.getString(idx));

 								idx++;
 								replyBltnVO.setUserNick(replyRslt.getString(idx));

 								idx++;
 								replyBltnVO.setBltnReadCnt(replyRslt.getInt(idx));

 								idx++;
 								replyBltnVO.setBltnReplyCnt(replyRslt.getInt(idx));

 								idx++;
 								replyBltnVO.setBltnMemoCnt(replyRslt.getInt(idx));

 								idx++;
 								replyBltnVO.setBltnFileCnt(replyRslt.getInt(idx));

 								idx++;
 								replyBltnVO.setBltnBestLevel(replyRslt.getString(idx));

 								idx++;
 								replyBltnVO.setBltnSecretYn(replyRslt.getString(idx));

 								if ("Y".equals(brdVO.getExtUseYn())) {

 	 								BltnExtnVO bltnExtnVO = brdVO.getBltnExtnMapper().getBltnExtnVO();
 									List extList = brdVO.getBltnExtnPropList();
 									BltnExtnPropVO bepVP = null;
 									Iterator it = extList.iterator();
 									while(it.hasNext()) {

 										bepVP = (BltnExtnPropVO)it.next();
 										if ("Y".equals(bepVP.getUseYn())) {

 											idx++;

 		 									String nmExtnFld = "set" + bepVP.getFldNm().substring(0, 1).toUpperCase() + bepVP.getFldNm().substring(1);
 		 									Class[] clazz = null;
 		 									Object[] objec = null;
 		 									if ("S".equals(bepVP.getDataType())) {
 		 										clazz = new Class[] {String.class};
 		 										objec = new Object[] {replyRslt.getString(idx)};
 		 									} else if ("I".equals(bepVP.getDataType())) {
 		 										clazz = new Class[] {Integer.class};
 		 										objec = new Object[] {replyRslt.getInt(idx)};
 		 									} else if ("L".equals(bepVP.getDataType())) {
 		 										clazz = new Class[] {Long.class};
 		 										objec = new Object[] {replyRslt.getLong(idx)};
 		 									} else if ("F".equals(bepVP.getDataType())) {
 		 										clazz = new Class[] {Float.class};
 		 										objec = new Object[] {replyRslt.getFloat(idx)};
 		 									} else if ("O".equals(bepVP.getDataType())) {
 		 										clazz = new Class[] {Double.class};
 		 										objec = new Object[] {replyRslt.getDouble(idx)};
 		 									} else if ("D".equals(bepVP.getDataType())) {
 		 										clazz = new Class[] {Date.class};
 		 										objec = new Object[] {replyRslt.getDate(idx)};
 		 									} else if ("T".equals(bepVP.getDataType())) {
 		 										clazz = new Class[] {Time.class};
 		 										objec = new Object[] {replyRslt.getTime(idx)};
 		 									} else if ("P".equals(bepVP.getDataType())) {
 		 										clazz = new Class[] {Timestamp.class};
 		 										objec = new Object[] {replyRslt.getTimestamp(idx)};
 		 									}

 		 									bltnExtnVO.getClass().getDeclaredMethod(nmExtnFld, clazz).invoke(bltnExtnVO, objec);

 										}
 									}

 									replyBltnVO.setBltnExtnVO(bltnExtnVO);

 								}

 								idx++;
 								replyBltnVO.setBltnSubj(replyRslt.getString(idx), brdVO.getSubjSize());


 								if ("Y".equals(brdVO.getReadReplyCnttYn())) {

 									if ("9i".equals(dbVersion)) {

 										StringBuffer strBuf = new StringBuffer();
 										char[] charBuf = new char[1024];
 										int red = 0;

 										Reader reader = null;
 										try {

 											idx++;
 											reader = replyRslt.getCharacterStream(idx);

 											if (reader != null) {
 												while ((red = reader.read(charBuf, 0, 1024)) != -1) {
 													strBuf.append(charBuf, 0, red);
 												}
 											}

 											replyBltnVO.setBltnCntt(strBuf.toString(), true);

 										} catch (Exception e) {

 											throw e;

 										} finally {
 											if (reader != null) {
 												reader.close();
 											}
 										}

 									} else {

 										idx++;
 										replyBltnVO.setBltnCntt(replyRslt.getString(idx), true);

 									}

 									// When reply content is shown, each reply's files are loaded
 									// with the same file statement used for the main post,
 									// rebinding its two parameters. fileRslt is reassigned after
 									// the main post's result was already closed.
 									filePstmt.setString(1, boardId);
 									filePstmt.setString(2, replyBltnVO.getBltnNo());
 									fileRslt = filePstmt.executeQuery();

 									int idx2 = 0;

 									BltnFileVO replyBltnFileVO = null;
 									ArrayList replyFileList = new ArrayList();

 									long fileTotalSize2 = 0l;

 									while (fileRslt.next()) {

 										replyBltnFileVO = new BltnFileVO();

 										idx2++;
 										replyBltnFileVO.setBoardId(fileRslt.getString(idx2));

 										idx2++;
 										replyBltnFileVO.setBltnNo(fileRslt.getString(idx2));

 										idx2++;
 										replyBltnFileVO.setFileSeq(fileRslt.getInt(idx2));

 										idx2++;
 										replyBltnFileVO.setAtchType(fileRslt.getString(idx2));

 										idx2++;
 										replyBltnFileVO.setFileName(fileRslt.getString(idx2));

 										idx2++;
 										replyBltnFileVO.setFileMask(fileRslt.getString(idx2));

 										idx2++;
 										replyBltnFileVO.setFileSize(fileRslt.getLong(idx2));

 										idx2++;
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

 								} // end if ("Y".equals(brdVO.getReadReplyCnttYn()))

 								replyBltnVO.setEditableUserId(secPmsnVO.getIsLogin()?secPmsnVO.getLoginId():"");
 	 		 					// board.admin.bltn.upd=true 일 경우 관리자 권한종류에 따라 수정/삭제 처리
 	 		 					if (Enview.getConfiguration().getBoolean("board.admin.bltn.upd") && (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete())) {

 	 		 						if (ValidateUtil.isEmpty(replyBltnVO.getUserId())) {
 	 		 							replyBltnVO.setEditableUserId("_is_admin_");
 	 		 						} else {
 	 		 							replyBltnVO.setEditableUserId(replyBltnVO.getUserId());
 	 		 						}

 	 		 					}
 	 		 	 				replyBltnVO.setDeletableUserId((!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete())?(secPmsnVO.getIsLogin()?secPmsnVO.getLoginId():""):(ValidateUtil.isEmpty(replyBltnVO.getUserId())?"_is_admin_":replyBltnVO.getUserId()));

 	 		 	 				// first_read_datim sits after the subject and content in the reply
 	 		 	 				// select, so it is read here, once the content has been consumed.
 	 		 	 				if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
	 		 	 					idx++;
	 		 						replyBltnVO.setFirstReadDatim(replyRslt.getTimestamp(idx));
 	 		 	 				}

 	 		 	 				idx++;
 								replyBltnVO.setRegDatim(replyRslt.getTimestamp(idx));

 								// Marks which entry of the thread is the post being read, by exact
 								// comparison of numbers.
 								replyBltnVO.setSelected(bltnVO.getBltnNo().equals(replyBltnVO.getBltnNo()));

 								replyList.add(replyBltnVO);

 							}

 							bltnGnRslt.close();

 							replyRslt.close();

 							bltnVO.setReplyList(replyList);

 						} // end if (replyHas)


 						if (rcmdHas) {

 							rcmdUpPstmt.setString(1, boardId);
 							rcmdUpPstmt.setString(2, bltnVO.getBltnNo());
 							rcmdRslt = rcmdUpPstmt.executeQuery();

 							if (rcmdRslt.next()) {
 								bltnVO.setBltnRcmdUpCnt(rcmdRslt.getInt(1));
 							}

 							rcmdRslt.close();

 							rcmdDnPstmt.setString(1, boardId);
 							rcmdDnPstmt.setString(2, bltnVO.getBltnNo());
 							rcmdRslt = rcmdDnPstmt.executeQuery();

 							if (rcmdRslt.next()) {
 								bltnVO.setBltnRcmdDnCnt(rcmdRslt.getInt(1));
 							}

 							rcmdRslt.close();

 							if (secPmsnVO.getIsLogin()) {
 								rcmdedPstmt.setString(1, boardId);
 								rcmdedPstmt.setString(2, bltnVO.getBltnNo());
 								rcmdedPstmt.setString(3, secPmsnVO.getLoginId());
 								rcmdRslt = rcmdedPstmt.executeQuery();

 								// Any vote row marks the viewer as having recommended, whether its
 								// point is 1 or -1. The point itself is kept for display.
 								if (rcmdRslt.next()) {
 									bltnVO.setBltnRcmded("Y");
 									bltnVO.setBltnEvalPnt(rcmdRslt.getInt(1));
 								}

 								rcmdRslt.close();
 							}

 						} // end if (rcmdHas)


 						if (evalHas) {

 							evalPstmt.setString(1, boardId);
 							evalPstmt.setString(2, bltnVO.getBltnNo());
 							evalRslt = evalPstmt.executeQuery();

 							if (evalRslt.next()) {

 								bltnVO.setBltnEvalCnt(evalRslt.getInt(1));
 								bltnVO.setBltnEvalSum(evalRslt.getInt(2));

 								if (bltnVO.getBltnEvalCnt() > 0) {

 									// This is integer division: a sum of 14 over 3 ratings gives
 									// 4. With no ratings the average is set to 0 instead of
 									// dividing by zero.
 									bltnVO.setBltnEvalAvg(bltnVO.getBltnEvalSum()/bltnVO.getBltnEvalCnt());

 								} else {

 									bltnVO.setBltnEvalAvg(0);

 								}

 							}

 							evalRslt.close();

 							if (secPmsnVO.getIsLogin()) {
 								evaledPstmt.setString(1, boardId);
 								evaledPstmt.setString(2, bltnVO.getBltnNo());
 								evaledPstmt.setString(3, secPmsnVO.getLoginId());
 								evalRslt = evaledPstmt.executeQuery();
 								if (evalRslt.next()) {
 									bltnVO.setBltnEvaled("Y");
 									bltnVO.setBltnEvalPnt(evalRslt.getInt(1));
 								}
 								evalRslt.close();
 							}

 						} // end if (evalHas)


 						if (pollHas) {

 							pollPstmt.setString(1, boardId);
 							pollPstmt.setString(2, bltnVO.getBltnNo());
 							pollRslt = pollPstmt.executeQuery();

 							idx = 0;

 							BltnPollVO bltnPollVO = null;
 							ArrayList pollList = new ArrayList();

 							int sum = 0;
 							while (pollRslt.next()) {

 								bltnPollVO = new BltnPollVO();

 								idx++;
 								bltnPollVO.setBoardId(pollRslt.getString(idx));

 								idx++;
 								bltnPollVO.setBltnNo(pollRslt.getString(idx));

 								idx++;
 								bltnPollVO.setPollSeq(pollRslt.getInt(idx));

 								idx++;
 								bltnPollVO.setPollCntt(pollRslt.getString(idx));

 								idx++;
 								bltnPollVO.setFileMask(pollRslt.getString(idx));

 								idx++;
 								bltnPollVO.setPollHit(pollRslt.getInt(idx));

 								pollList.add(bltnPollVO);

 								idx = 0;

 								sum += bltnPollVO.getPollHit();

 							}

 							pollRslt.close();

 							bltnVO.setPollHitSum(sum);

 							BltnPollVO bltnPollTMP = null;
 							for (int i = 0; i < pollList.size(); i++) {

 								bltnPollTMP = (BltnPollVO)pollList.get(i);
 								// The rate is the truncated share of all votes. Three of seven
 								// gives 42.857, stored as 42. With no votes, sum is 0 and 0f/0f is
 								// NaN; casting NaN to int gives 0, so every option shows 0.
 								bltnPollTMP.setPollRate((int)((((float)bltnPollTMP.getPollHit())/((float)sum))*100f));
 								float cnttWidRate = 0.5f;
 								float grpWidRate = 0.5f;
 								if ("Y".equals(brdVO.getPollImgYn())) {
 									cnttWidRate = 0.4f;
 									grpWidRate = 0.3f;
 								}
 								// Widths come from the board width string, which must parse as a
 								// float. For width 600 without images, the text width is
 								// 600*0.5-50 = 250. The bar is (600*0.5-80)/100*rate, so rate 42
 								// gives 92.4, truncated to 92. With images the factors become 0.4
 								// and 0.3.
 								bltnPollTMP.setPollCnttSize(Float.valueOf(Float.parseFloat(brdVO.getBoardWidth())*cnttWidRate - 50f).intValue());
 								bltnPollTMP.setPollGraphSize(Float.valueOf((Float.parseFloat(brdVO.getBoardWidth())*grpWidRate - 80f)/100f*bltnPollTMP.getPollRate()).intValue());
 								pollList.set(i, bltnPollTMP);

 							}

 							bltnVO.setPollList(pollList);

 						} // end if (pollHas)


 						if (bestHas) {

 							bestPstmt.setString(1, boardId);
 							bestPstmt.setLong(2, bltnVO.getBltnGn());
 							bestRslt = bestPstmt.executeQuery();

 							if (bestRslt.next()) {

 								// Stores the thread root's author as bestableUserId, and leaves it
 								// unset when the root row is missing.
 								bltnVO.setBestableUserId(bestRslt.getString(1));

 							}

 							bestRslt.close();

 						}

						// A logged-in reader who already has a first-read record (action 91, with
						// both red-flag options on) does not add another view.
						boolean skipCount = false;
						if (useRedFlag && logAction91 && secPmsnVO.getIsLogin() && bltnVO.getFirstReadDatim() != null) {
							skipCount = true;
						}
						log.debug("=========================================");
						log.debug("useRedFlag="+useRedFlag+", logAction91="+logAction91+", isLogin="+secPmsnVO.getIsLogin()+", lastReadDatim="+bltnVO.getFirstReadDatim());
						log.debug("==> skipCount="+skipCount);
						log.debug("=========================================");

 						// 작성자 본인이나 관리자가 아니고 이미 읽은 기록이 없으면 조회수 증가
 						if (!bltnVO.getUserId().equals(secPmsnVO.getLoginId())
 							&& !secPmsnVO.getIsAdmin()
 							&& !skipCount
 						) {
											
 							// The count rises only when the reader is not the author, is not an
 							// admin, and was not skipped above. Sysops and holders of delete right
 							// still add views.
 							addReadCnt(bsForm, brdVO, secPmsnVO, bltnVO, connCtxt);
 						} 

 						// Neighbours are taken from the board named by cmpBrdId when the form has
 						// one, otherwise from the current board.
 						BoardVO pnBrdVO = null;
 						if (StringUtil.isEmpty(bsForm.getCmpBrdId())) {
 							pnBrdVO = brdVO;
 						} else {
 							pnBrdVO = getCacheMgr().getBoard(bsForm.getCmpBrdId(), bsForm.getLangKnd(), connCtxt);
 						}

 						// The entry just before the current post in this list becomes next, and
 						// the entry after it becomes previous. A neighbour whose delFlag is
 						// lowercase y yields only its number, with del_flag_y in place of the
 						// board id.
 						bltnPNList = (ArrayList)getBltnPNList(bsForm, pnBrdVO, secPmsnVO, connCtxt);
 						boolean isPageChange = false;
 						for (int i = 0; i < bltnPNList.size(); i++) {

 							BulletinVO pnVO = (BulletinVO)bltnPNList.get(i);

 							if (bltnVO.getBoardId().equals(pnVO.getBoardId()) && bltnVO.getBltnNo().equals(pnVO.getBltnNo())) {

 								if (i > 0) {
 									pnVO = (BulletinVO)bltnPNList.get(i - 1);
 									logger.info("bltnNo=["+pnVO.getBltnNo()+"],delFlag=["+pnVO.getDelFlag()+"]");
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
 								} else {
 									// When the current post is first in the list and the page is
 									// not 1, the form's page goes back by one and the neighbour
 									// list is reloaded below. The changed page stays on bsForm for
 									// the caller.
 									if (bsForm.getPage() != 1) {
 										bsForm.setPage(bsForm.getPage() - 1);
 										isPageChange = true;
 									}
 								}

 								if (i < bltnPNList.size() - 1) {
 									pnVO = (BulletinVO)bltnPNList.get(i + 1);
 									logger.info("bltnNo=["+pnVO.getBltnNo()+"],delFlag=["+pnVO.getDelFlag()+"]");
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
 									// When the current post is last, the page moves forward if the
 									// list holds the page size plus two entries, or plus one on
 									// page 1. With 10 rows per page that means 12 entries, or 11
 									// on the first page.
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

 						// The second pass repeats the neighbour search on the reloaded list but
 						// never changes the page again. Fields set in the first pass are
 						// overwritten only when a neighbour is found.
 						if (isPageChange) {

 							bltnPNList = (ArrayList)getBltnPNList(bsForm, pnBrdVO, secPmsnVO, connCtxt);

 							for (int i = 0; i < bltnPNList.size(); i++) {

 								BulletinVO pnVO = (BulletinVO)bltnPNList.get(i);

 								if (bltnVO.getBoardId().equals(pnVO.getBoardId()) && bltnVO.getBltnNo().equals(pnVO.getBltnNo())) {

 									if (i > 0) {

 										pnVO = (BulletinVO)bltnPNList.get(i - 1);
 										logger.info("bltnNo=["+pnVO.getBltnNo()+"],delFlag=["+pnVO.getDelFlag()+"]");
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
 										logger.info("bltnNo=["+pnVO.getBltnNo()+"],delFlag=["+pnVO.getDelFlag()+"]");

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

 							}

 						}

 						bltnList.add(bltnVO);

 					} // end if (bltnRslt.next())

 					bltnRslt.close();

 				} // end while

 			}

 			// Also reached when every requested number was missing or the number string held no
 			// pieces.
 			if (!isExist) {
 				throw new BaseException("eb.error.bltnNo.already.deleted");
 			}

 		} catch (BaseException be) {

 			// BaseExceptions from the permission, password and secret checks pass through
 			// unchanged, so the caller sees their own keys. Anything else becomes
 			// mm.error.sql.problem.
 			logger.warn("BoardDAO.getBulletins()", be);

 			throw be;

 		} catch(Exception e) {

 			logger.error("BoardDAO.getBulletins()", e);

 			throw new BaseException("mm.error.sql.problem");

 		} finally {

 			close(bltnRslt);
 			close(memoRslt);
 			close(fileRslt);
 			close(bltnGnRslt);
 			close(replyRslt);
 			close(rcmdRslt);
 			close(evalRslt);
 			close(pollRslt);
 			close(bestRslt);
 			close(accSetRslt);

 			close(bltnPstmt);
 			close(memoPstmt);
 			close(filePstmt);
 			close(redCntPstmt);
 			close(bltnGnPstmt);
 			close(replyPstmt);
 			close(rcmdUpPstmt);
 			close(rcmdDnPstmt);
 			close(rcmdedPstmt);
 			close(evalPstmt);
 			close(evaledPstmt);
 			close(secretPstmt);
 			close(pollPstmt);
 			close(bestPstmt);
 			close(accSetPstmt);

 		}

 		logger.info("END::BoardDAO.getBulletins()");

 		return bltnList;

 	}



    // 게시글 등록
    @Override
    public void bltnIns(BulletinForm bltnForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException {
        // Writes a new thread root in this order: bulletin row, content row, optional extension
        // and access rows, attachments and poll options. It then sets the icon, awards mileage and
        // records history. Every step runs on the same connection from connCtxt.
        logger.info("BEGIN::BoardDAO.bltnIns()");

        Connection conn = null;
        PreparedStatement pstmt = null;
        Statement stmt = null;
        ResultSet result = null;
        boolean isChkNoticeLimit = true;
        StringBuffer sb = new StringBuffer();

        try {
            conn = connCtxt.getConnection();

            // Only top tags Y and T are counted against the notice limit. When the limit is hit,
            // the board.notice.max value is passed as the message argument.
            if (bltnForm.getBltnTopTag().equals("Y") || bltnForm.getBltnTopTag().equals("T")) {
                isChkNoticeLimit = isChkNoticeLimit(brdVO, connCtxt);
            }

            if (!isChkNoticeLimit) {
                throw new BaseException("eb.error.notice.limit", new String[] { Integer.toString(Enview.getConfiguration().getInt("board.notice.max", 0)) });
            } else {

                // maxGn becomes the new thread's group number. The post number is the text 1
                // followed by the current time in milliseconds, so a time of 1234567890123 gives
                // 11234567890123. That number keys every child row written below.
                long maxGn = getMaxGn(brdVO.getBltnTbl());
                String maxNo = new StringBuilder().append("1").append(System.currentTimeMillis()).toString();                    

                sb.setLength(0);

                sb.append(new StringBuilder().append("INSERT INTO ").append(brdVO.getBltnTbl()).toString());
                sb.append("( board_id, bltn_no, bltn_gid, bltn_gn, bltn_gq, bltn_lev, del_flag, cate_id, user_id, user_pass," );
                sb.append(" user_nick, user_ip, bltn_read_cnt, bltn_reply_cnt, bltn_memo_cnt, bltn_file_cnt, bltn_top_tag, bltn_best_level, bltn_secret_yn, bltn_permit_yn," );
                sb.append(" bet_pnt, bltn_icon, bltn_bgn_ymd, bltn_end_ymd, sub_board_id, bltn_subj, reg_datim, upd_datim )" );
                // The template fixes several values: bltn_gq 0 and bltn_lev 1 for a thread root,
                // del_flag N, read, reply and memo counts 0, best level '0' and icon A. The other
                // 20 placeholders are bound in column order below, so a new column needs one bind
                // at the matching position.
                sb.append("VALUES ( ?,?,?,?,0,1,'N',?,?,?,    ?,?,0,0,0,?,?,'0',?,?,    ?,'A',?,?,?,?,?,? )");

                int idx = 0;

                pstmt = conn.prepareStatement(sb.toString());
                idx++; pstmt.setString(idx, brdVO.getBoardRid());
                idx++; pstmt.setString(idx, maxNo);
                idx++; pstmt.setString(idx, bltnForm.getBltnGid());

                // Notices are pushed above ordinary groups. With maxGn 1500, top tag Y stores
                // 9000001500 and T stores 9900001500. bltnUpd treats any group at or above
                // 9000000000 as beyond its regrouping.
                if("Y".equals(bltnForm.getBltnTopTag())) {
                    idx++; pstmt.setLong(idx, maxGn + 9000000000L);    
                }
                else if("T".equals(bltnForm.getBltnTopTag())) {
                    idx++; pstmt.setLong(idx, maxGn + 9900000000L); 
                }
                else {
                    idx++; pstmt.setLong(idx, maxGn);                
                }

                idx++; pstmt.setString(idx, bltnForm.getCateId() );
                idx++; pstmt.setString(idx, "Y".equals(brdVO.getAnonYn()) ? "Anonym" : bltnForm.getUserId());
                idx++; pstmt.setString(idx, bltnForm.getUserPass());
                idx++; pstmt.setString(idx, bltnForm.getUserNick());                
                idx++; pstmt.setString(idx, "Y".equals(brdVO.getAnonYn()) ? "127.0.0.1" : bltnForm.getUserIp() );
                idx++; pstmt.setInt(idx, bltnForm.getFileCnt());
                idx++; pstmt.setString(idx, bltnForm.getBltnTopTag());
                idx++; pstmt.setString(idx, bltnForm.getBltnSecretYn());

                // On boards needing approval, only a user with permit right publishes directly,
                // and even then an explicit N from the form is kept. Everyone else is stored as N,
                // and boards without approval always store Y.
                if ("Y".equals(brdVO.getPermitYn())) {
                    if (secPmsnVO.getAblePermit()) {
                        if ("N".equals(bltnForm.getBltnPermitYn())) {
                            idx++; pstmt.setString(idx, "N");
                        } 
                        else {
                            idx++; pstmt.setString(idx, "Y");
                        }
                    } 
                    else {
                        idx++; pstmt.setString(idx, "N");
                    }
                } 
                else {
                    idx++; pstmt.setString(idx, "Y");
                }

                idx++; pstmt.setInt(idx, bltnForm.getBetPnt());
                // Dates missing or shorter than 4 characters are stored as NULL; longer ones are
                // parsed by FormatUtil.string2Date. The start date is bound as a Timestamp and the
                // end date as a java.sql.Date.
                if (bltnForm.getBltnBgnYmd() != null && bltnForm.getBltnBgnYmd().length() >= 4) {
                    idx++; pstmt.setTimestamp(idx, new Timestamp(FormatUtil.string2Date(bltnForm.getBltnBgnYmd()).getTime()));
                } 
                else {
                    idx++; pstmt.setNull(idx, Types.DATE);
                }

                if (bltnForm.getBltnEndYmd() != null && bltnForm.getBltnEndYmd().length() >= 4) {
                    idx++; pstmt.setDate(idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnEndYmd()).getTime()));
                } 
                else {
                    idx++; pstmt.setNull(idx, Types.DATE);
                }

                idx++; pstmt.setString(idx, bltnForm.getSubBoardId());
                idx++; pstmt.setString(idx, bltnForm.getBltnSubj() );
                idx++; pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));
                idx++; pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()) );
                pstmt.executeUpdate();
                pstmt.close();

                // When board.ora.clob.mode is the string true, the content row is created with
                // empty_clob(). It is then re-selected FOR UPDATE so writeClob can fill the locked
                // locator. Otherwise the text is bound directly with setString.
                if("true".equals(Enview.getConfiguration().getString("board.ora.clob.mode"))) {       // oracle에서 clob사용시

                    sb.setLength(0);
                    sb.append(new StringBuilder().append("INSERT INTO ").append(brdVO.getCnttTbl()).toString());
                    sb.append(" ( board_id, bltn_no, bltn_cntt) VALUES (?,?,empty_clob())");
                    pstmt = conn.prepareStatement(sb.toString());
                    pstmt.setString(1,brdVO.getBoardRid());
                    pstmt.setString(2,maxNo);
                    pstmt.executeUpdate();
                    pstmt.close();

                    sb.setLength(0);
                    sb.append(new StringBuilder().append("SELECT bltn_cntt FROM ").append(brdVO.getCnttTbl()).toString());
                    sb.append(" WHERE board_id = ? AND bltn_no = ? FOR UPDATE");
                    pstmt = conn.prepareStatement(sb.toString());
                    pstmt.setString(1,brdVO.getBoardRid());
                    pstmt.setString(2,maxNo);
                    result = pstmt.executeQuery();

                    if(result.next()) {
                        writeClob(result.getClob(1),bltnForm.getBltnCntt());
                    }
                    pstmt.close();
                    result.close();
                }
                else {                                                                // oracle에서 clob미사용시

                    sb.setLength(0);
                    sb.append(new StringBuilder().append("INSERT INTO ").append(brdVO.getCnttTbl()).toString());
                    sb.append(" ( board_id, bltn_no, bltn_cntt) VALUES (?,?,?)");
                    pstmt = conn.prepareStatement(sb.toString());
                    pstmt.setString(1,brdVO.getBoardRid());
                    pstmt.setString(2,maxNo);
                    pstmt.setString(3,bltnForm.getBltnCntt());
                    pstmt.executeUpdate();
                    pstmt.close();
                }

                // Column names and ? markers are appended in one loop over the used extension
                // properties, and the second loop binds values in the same order. Both loops must
                // apply the same useYn filter. With used fields extA (S) and extB (I), the SQL
                // becomes INSERT INTO <table> ( board_id, bltn_no, extA, extB) VALUES (?,?,?,?).
                if("Y".equals(brdVO.getExtUseYn())) {
                    sb.setLength(0);
                    sb.append(new StringBuilder().append("INSERT INTO ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" ( board_id, bltn_no").toString());

                    String arg = "?,?";
                    List extList = brdVO.getBltnExtnPropList();
                    for(Iterator it = extList.iterator(); it.hasNext();)
                    {
                        BltnExtnPropVO bepVP = (BltnExtnPropVO)it.next();
                        if("Y".equals(bepVP.getUseYn())) {
                            sb.append(new StringBuilder().append(", ").append(bepVP.getFldNm()).toString());
                            arg = new StringBuilder().append(arg).append(",?").toString();
                        }
                    }

                    sb.append(new StringBuilder().append(") VALUES (").append(arg).append(")").toString());
                    pstmt = conn.prepareStatement(sb.toString());

                    idx = 0;
                    idx++; pstmt.setString(idx, brdVO.getBoardRid());
                    idx++; pstmt.setString(idx, maxNo);

                    // Values come straight from request parameters named after each field. Numeric
                    // and date codes parse that text, so a missing or malformed parameter throws
                    // and the call ends with mm.error.sql.problem.
                    for(Iterator it = extList.iterator(); it.hasNext();)
                    {
                        BltnExtnPropVO bepVO = (BltnExtnPropVO)it.next();
                        if("Y".equals(bepVO.getUseYn())) {
                            idx++;
                            if("S".equals(bepVO.getDataType())) {
                                pstmt.setString(idx, bltnForm.getRequest().getParameter(bepVO.getFldNm()));
                            }
                            else if("I".equals(bepVO.getDataType())) {
                                pstmt.setInt(idx, Integer.parseInt(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            }
                            else if("L".equals(bepVO.getDataType())) {
                                pstmt.setLong(idx, Long.parseLong(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            }
                            else if("F".equals(bepVO.getDataType())) {
                                pstmt.setFloat(idx, Float.parseFloat(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            }
                            else if("O".equals(bepVO.getDataType())) {
                                pstmt.setDouble(idx, Double.parseDouble(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            }
                            else if("D".equals(bepVO.getDataType())) {
                                pstmt.setDate(idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()));
                            }
                            else if("T".equals(bepVO.getDataType())) {
                                pstmt.setTime(idx, FormatUtil.string2Time(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            }
                            else if("P".equals(bepVO.getDataType())) {
                                pstmt.setTimestamp(idx, new Timestamp(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()));
                            }
                        }
                    }

                    pstmt.executeUpdate();
                    pstmt.close();
                }

                // 접근권한설정 - 데이터 입력
                if ("Y".equals(brdVO.getAccSetYn())) {
                    // Prin mode stores list and read principals for types g, G and R with six
                    // setBltnPrin calls. Otherwise the whole encoded accSetInfo string goes to
                    // setBltnAuth.
                    boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
                    if (isBltnPrinMode) { // 글목록/글읽기 설정
                        setBltnPrin(brdVO.getBoardRid(), maxNo, "g", bltnForm.getAbleListGrade(), "LIST", connCtxt);
                        setBltnPrin(brdVO.getBoardRid(), maxNo, "G", bltnForm.getAbleListGroup(), "LIST", connCtxt);
                        setBltnPrin(brdVO.getBoardRid(), maxNo, "R", bltnForm.getAbleListRole(), "LIST", connCtxt);
                        setBltnPrin(brdVO.getBoardRid(), maxNo, "g", bltnForm.getAbleReadGrade(), "READ", connCtxt);
                        setBltnPrin(brdVO.getBoardRid(), maxNo, "G", bltnForm.getAbleReadGroup(), "READ", connCtxt);
                        setBltnPrin(brdVO.getBoardRid(), maxNo, "R", bltnForm.getAbleReadRole(), "READ", connCtxt);
                    } 
                    else {
                        setBltnAuth(brdVO.getBoardRid(), maxNo, bltnForm.getAccSetInfo(), connCtxt);
                    }
                }

                // 첨부파일 처리 
                String bltnIcon = "A";

                // The icon starts at A and is overridden in order. It becomes B when a file list
                // exists (even an empty one), C when a poll list exists, and D when the post is
                // secret, so a secret post with files ends as D. Only a final value other than A
                // is written back.
                ArrayList fileList = bltnForm.getFileList();
                if (fileList != null) {
                    sb.setLength(0);
                    sb.append(new StringBuilder().append("INSERT INTO ").append(brdVO.getFileTbl()).toString());
                    sb.append("       (board_id, bltn_no, file_seq, atch_type, file_nm, file_mask, file_size, down_cnt, atch_datim)");
                    sb.append("VALUES (?,?,?,?,?,?,?,0,?)");

                    pstmt = conn.prepareStatement(sb.toString());

                    for (int i=0; i<fileList.size(); i++) {
                        idx = 0;
                        BltnFileVO bltnFileVO = (BltnFileVO) fileList.get(i);

                        if (bltnFileVO != null) {
                            // The file name's extension must equal the mask's text after the
                            // configured separator, ignoring case; report.PDF with a mask ending
                            // in pdf passes. A name without a dot yields the whole name as its
                            // extension. A name ending in a dot yields an empty string, which
                            // skips the check.
                            String nmExtn = bltnFileVO.getFileName().substring(bltnFileVO.getFileName().lastIndexOf(".")+1);
                            if (nmExtn != null && nmExtn.length() > 0) {
                                String maskExtn = bltnFileVO.getFileMask().substring(bltnFileVO.getFileMask().lastIndexOf(Enview.getConfiguration().getString("board.extn.seperator"))+1);
                                if (! nmExtn.toUpperCase().equals(maskExtn.toUpperCase())) {
                                    throw new BaseException("eb.error.upload.atch.file");
                                }
                            }

                            idx++; pstmt.setString(idx, brdVO.getBoardRid());
                            idx++; pstmt.setString(idx, maxNo);
                            // file_seq is the list position plus 1, so skipped entries leave gaps.
                            // If entry 1 is an unused temporary image, the next file is stored
                            // with file_seq 2.
                            idx++; pstmt.setInt(idx, i + 1);

                            // Whether the mask is in the content is decided by a substring search
                            // of the content text. When continue skips the insert, three
                            // parameters are already bound; the next entry rebinds every
                            // parameter.
                            if (bltnFileVO.getFileMask().startsWith("T")) { // 임시파일(T)은 본문에 포함된 경우에만 이미지(I)로 등록
                                if(bltnForm.getBltnCntt().indexOf(bltnFileVO.getFileMask()) != -1) {
                                    idx++; pstmt.setString(idx, "I");
                                }
                                else {
                                    continue;
                                }
                            } 
                            else {
                                idx++; pstmt.setString(idx, "A");
                            }

                            idx++; pstmt.setString(idx, bltnFileVO.getFileName() );
                            idx++; pstmt.setString(idx, bltnFileVO.getFileMask() );
                            idx++; pstmt.setLong(idx, bltnFileVO.getFileSize());
                            idx++; pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));
                            pstmt.executeUpdate();
                        }
                    }
                    pstmt.close();
                    bltnIcon = "B";
                }

                // 설문조사 처리 
                ArrayList pollList = bltnForm.getPollList();
                if (pollList != null) {
                    sb.setLength(0);
                    sb.append("INSERT INTO bltn_poll");
                    sb.append("       (board_id, bltn_no, poll_seq, poll_kind, poll_pnt, file_mask, poll_cntt, upd_user_id, upd_datim)");
                    sb.append("VALUES (?,?,?,'A',0,?,?,?,?)");

                    pstmt = conn.prepareStatement(sb.toString());

                    // poll_seq is the list position plus 1, and null entries are skipped but still
                    // use up a number. poll_kind A and poll_pnt 0 are fixed in the template.
                    for (int i = 0; i < pollList.size(); i++) {
                        idx = 0;
                        BltnPollVO bltnPollVO = (BltnPollVO) pollList.get(i);

                        if (bltnPollVO != null) {
                            idx++; pstmt.setString(idx, brdVO.getBoardRid());
                            idx++; pstmt.setString(idx, maxNo);
                            idx++; pstmt.setInt(idx, i + 1);
                            idx++; pstmt.setString(idx, bltnPollVO.getFileMask());
                            idx++; pstmt.setString(idx, bltnPollVO.getPollCntt());
                            idx++; pstmt.setString(idx, bltnForm.getUserId());
                            idx++; pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));
                            pstmt.executeUpdate();
                        }
                    }
                    pstmt.close();
                    bltnIcon = "C";
                }

                if ("Y".equals(bltnForm.getBltnSecretYn())) {
                    bltnIcon = "D";
                }

                if (!"A".equals(bltnIcon)) {
                    sb.setLength(0);
                    sb.append(new StringBuilder().append("UPDATE ").append(brdVO.getBltnTbl()).append(" SET bltn_icon = ?").toString());
                    sb.append(" WHERE board_id = ? AND bltn_no = ?");

                    pstmt = conn.prepareStatement(sb.toString());
                    pstmt.setString(1, bltnIcon);
                    pstmt.setString(2, brdVO.getBoardRid());
                    pstmt.setString(3, maxNo);
                    pstmt.executeUpdate();
                    pstmt.close();
                }

                // 마일리지 지급 
                if (("N".equals(brdVO.getAnonYn())) && 
                    ("N".equals(brdVO.getAbleAnonYn()) || ("Y".equals(brdVO.getAbleAnonYn())) && ("N".equals(bltnForm.getAnonFlag())))) {
                    // Mileage is given only on boards whose anonYn is N. On boards that allow
                    // optional anonymity, it is given only when the writer did not choose it. The
                    // code is EB, the board id and WRT, so board 17 gives EB17WRT.
                    MileageDAO mileDAO = (MileageDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");
                    AdminMileForm amForm = new AdminMileForm();

                    amForm.setMileCd(new StringBuilder().append("EB").append(bltnForm.getBoardId()).append("WRT").toString());
                    amForm.setLoginInfo(bltnForm.getLoginInfo());

                    mileDAO.saveMileage(amForm, connCtxt);

                    // 현상금형 게시판의 경우에만 해당
                    if (("C".equals(brdVO.getBoardType())) && ((bltnForm.getBetPnt() > 0) && (bltnForm.getUserId() != null))) {
                        // Board type C records a second entry, EB_KBEG, carrying the bet points
                        // when the bet is positive and the form has a user id.
                        amForm = new AdminMileForm();

                        amForm.setMileCd("EB_KBEG");
                        amForm.setMilePnt(bltnForm.getBetPnt());
                        amForm.setLoginInfo(bltnForm.getLoginInfo());

                        mileDAO.saveMileage(amForm, connCtxt);
                    }
                }

                // 개인별 게시현황정보 처리 
                setUserBoardHist("WRITE", !ValidateUtil.isEmpty(bltnForm.getUserId()) && !"Y".equals(brdVO.getAnonYn()) ? bltnForm.getUserId() : "Anonym", bltnForm.getBoardId(), connCtxt);

                if (Enview.getConfiguration().getBoolean("board.action.history")) {
                    Map logInfo = new HashMap();

                    logInfo.put("actionCd", "01");

                    if ("Y".equals(brdVO.getAnonYn()) || ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag()))) {
                        logInfo.put("userId", "Anonym");
                        logInfo.put("userIp", "127.0.0.1");
                    } 
                    else {
                        if (("R".equals(brdVO.getAnonYn())) || ("P".equals(brdVO.getAnonYn()))) {
                            logInfo.put("userId", ValidateUtil.isEmpty(bltnForm.getUserId()) ? "Anonym" : bltnForm.getUserId());
                            logInfo.put("userIp", bltnForm.getUserIp());
                        } 
                        else {
                            logInfo.put("userId", SecurityMngr.getLoginId(bltnForm.getLoginInfo()));
                            logInfo.put("userIp", bltnForm.getUserIp());
                        }
                    }

                    logInfo.put("boardId", bltnForm.getBoardId());
                    logInfo.put("bltnNo", String.valueOf(maxNo));
                    logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
                    logInfo.put("loginInfo", bltnForm.getLoginInfo());
                    logInfo.put("connCtxt", connCtxt);

                    setActionHist(logInfo);
                }
            }
        }
        catch (BaseException be) {
            // BaseException keys such as the notice limit or the upload mismatch reach the caller
            // unchanged. Other errors become mm.error.sql.problem.
            logger.error("BoardDAO.bltnIns()", be);
            throw be;
        }
        catch (Exception e) {
            logger.error("BoardDAO.bltnIns()", e);
            throw new BaseException("mm.error.sql.problem");
        } 
        finally {
            close(result);
            close(stmt);
            close(pstmt);
        }

        logger.info("END::BoardDAO.bltnIns()");
    }    



    /**
     * Inserts a reply under the post numbered bltnForm.getBltnNo(). It copies the parent's thread
     * id and group and opens a slot just below the parent. It then writes content, extension,
     * access, file and poll rows as bltnIns does, and raises the parent's reply count. Last it
     * awards mileage, logs action 03 and may notify the parent's author. When the parent row is
     * not found, nothing is written and the method returns normally.
     */
    @Override
	public void bltnReply(BulletinForm bltnForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt)
		throws BaseException {

        this.logger.info("BEGIN::BoardDAO.bltnReply()");
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet result = null;
        StringBuffer sb = new StringBuffer();

        try {
            conn = connCtxt.getConnection();

            String bltnGid = null;
            long bltnGn = 0L;
            int bltnGq = 0;
            int bltnLev = 0;
            String maxNo = new StringBuilder("1").append(System.currentTimeMillis()).toString();
            String bltnUserId = "";
            String bltnSecretYn 	="N";

            // Reads six parent columns by position: thread id, group, order in group, level,
            // author and secret flag.
            sb.append("SELECT bltn_gid, bltn_gn, bltn_gq, bltn_lev, user_id, bltn_secret_yn");
            sb.append(new StringBuilder("  FROM ").append(brdVO.getBltnTbl()).toString());
            sb.append(new StringBuilder(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'").toString());
            sb.append("   AND bltn_no = ?");

            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1, bltnForm.getBltnNo());
            result = pstmt.executeQuery();

            int idx = 0;
            if (result.next())
            {
                idx++;
                bltnGid = result.getString(idx);
                idx++;
                bltnGn = result.getLong(idx);
                idx++;
                bltnGq = result.getInt(idx);
                idx++;
                bltnLev = result.getInt(idx);
                idx++;
                bltnUserId = result.getString(idx);
                idx++;
                bltnSecretYn = result.getString(idx);

                result.close();
                pstmt.close();


                sb.setLength(0);
                sb.append(new StringBuilder("UPDATE ").append(brdVO.getBltnTbl()).toString());
                // This makes room for the reply. Every row in the parent's group that sorts after
                // the parent (smaller bltn_gq) moves down by one, and the reply takes the parent's
                // gq minus 1, one level deeper. Example: root at 0 with a reply at -1. Replying to
                // the root shifts that reply to -2 and puts the new one at -1, directly after the
                // root.
                sb.append("   SET bltn_gq = bltn_gq - 1");
                sb.append(new StringBuilder(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'").toString());
                sb.append(new StringBuilder("   AND bltn_gn = ").append(bltnGn).toString());
                sb.append(new StringBuilder("   AND bltn_gq < ").append(bltnGq).toString());

                pstmt = conn.prepareStatement(sb.toString());
                pstmt.executeUpdate();
                pstmt.close();

                bltnGq --;
                bltnLev ++;


                sb.setLength(0);
                sb.append(new StringBuilder("INSERT INTO ").append(brdVO.getBltnTbl()).toString());
                sb.append(" (board_id, bltn_no, bltn_gid, bltn_gn, bltn_gq, bltn_lev, del_flag, cate_id, user_id, user_pass,");
                sb.append(" user_nick, user_ip, bltn_read_cnt, bltn_reply_cnt, bltn_memo_cnt, bltn_file_cnt, bltn_top_tag, bltn_best_level, bltn_secret_yn, bltn_permit_yn,");
                sb.append(" bet_pnt, bltn_icon, bltn_bgn_ymd, bltn_end_ymd, sub_board_id, bltn_subj, reg_datim, upd_datim)");
                sb.append("VALUES (?,?,?,?,?,?,'N',?,?,?,   ?,?,0,0,0,?,?,'0',?,?,   ?,'A',?,?,?,?,?,?)");

                pstmt = conn.prepareStatement(sb.toString());

                idx = 0;
                idx++;
                pstmt.setString(idx, brdVO.getBoardRid());
                idx++;
                pstmt.setString(idx, maxNo);
                idx++;
                pstmt.setString(idx, bltnGid);
                // A Y or T top tag adds the same offsets as bltnIns to the parent's group. Such a
                // reply is stored in group bltnGn plus 9000000000 or 9900000000, apart from the
                // parent's group.
                if   ("Y".equals(bltnForm.getBltnTopTag())) {
                    idx++;
                    pstmt.setLong(idx, bltnGn + 9000000000L);
                }
                else if("T".equals(bltnForm.getBltnTopTag())) {
                    idx++;
                    pstmt.setLong(idx, bltnGn + 9900000000L);
                }
                else {
                    idx++;
                    pstmt.setLong(idx, bltnGn);
                }
                idx++;
                pstmt.setInt(idx, bltnGq);
                idx++;
                pstmt.setInt(idx, bltnLev);
                idx++;
                pstmt.setString(idx, bltnForm.getCateId());
                idx++;
                pstmt.setString(idx, "Y".equals(brdVO.getAnonYn()) ? "Anonym" : bltnForm.getUserId());
                idx++;
                pstmt.setString(idx, bltnForm.getUserPass());
                idx++;
                pstmt.setString(idx, bltnForm.getUserNick());
                idx++;
                pstmt.setString(idx, "Y".equals(brdVO.getAnonYn()) ? "127.0.0.1" : bltnForm.getUserIp());
                idx++;
                pstmt.setInt(idx, bltnForm.getFileCnt());
                idx++;
                pstmt.setString(idx, bltnForm.getBltnTopTag());

                idx++;
                pstmt.setString(idx, bltnForm.getBltnSecretYn());
                if ("Y".equals(brdVO.getPermitYn())) {
                    if (secPmsnVO.getAblePermit()) {
                        if ("N".equals(bltnForm.getBltnPermitYn())) {
                            idx++;
                            pstmt.setString(idx, "N");
                        }
                        else {
                            idx++;
                            pstmt.setString(idx, "Y");
                        }
                    }
                    else {
                        idx++;
                        pstmt.setString(idx, "N");
                    }
                }
                else {
                    idx++;
                    pstmt.setString(idx, "Y");
                }
                idx++;
                pstmt.setInt(idx, bltnForm.getBetPnt());
                // Unlike bltnIns, the start date here is bound with setDate.
                if (bltnForm.getBltnBgnYmd() != null && bltnForm.getBltnBgnYmd().length() >= 4) {
                    idx++;
                    pstmt.setDate(idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnBgnYmd()).getTime()));
                }
                else {
                    idx++;
                    pstmt.setNull(idx, java.sql.Types.DATE);
                }
                if (bltnForm.getBltnEndYmd() != null && bltnForm.getBltnEndYmd().length() >= 4) {
                    idx++;
                    pstmt.setDate(idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnEndYmd()).getTime()));
                }
                else {
                    idx++;
                    pstmt.setNull(idx, java.sql.Types.DATE);
                }
                idx++;
                pstmt.setString(idx, bltnForm.getSubBoardId());
                idx++;
                pstmt.setString(idx, bltnForm.getBltnSubj());

                idx++;
                pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));
                idx++;
                pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));

                pstmt.executeUpdate();
                pstmt.close();


                // Content storage follows the same CLOB-mode switch as bltnIns: an empty_clob()
                // insert, a FOR UPDATE select, then writeClob.
                if ("true".equals(Enview.getConfiguration().getString("board.ora.clob.mode"))) {
                    sb.setLength(0);
                    sb.append(new StringBuilder("INSERT INTO ").append(brdVO.getCnttTbl()).toString());
                    sb.append(" ( board_id, bltn_no, bltn_cntt) VALUES (?,?,empty_clob())");

                    pstmt = conn.prepareStatement(sb.toString());
                    pstmt.setString(1, brdVO.getBoardRid());
                    pstmt.setString(2, maxNo);
                    pstmt.executeUpdate();

                    pstmt.close();


                    sb.setLength(0);
                    sb.append(new StringBuilder("SELECT bltn_cntt FROM ").append(brdVO.getCnttTbl()).toString());
                    sb.append(" WHERE board_id = ? AND bltn_no = ? FOR UPDATE");

                    pstmt = conn.prepareStatement(sb.toString());
                    pstmt.setString(1, brdVO.getBoardRid());
                    pstmt.setString(2, maxNo);
                    result = pstmt.executeQuery();

                    if (result.next()) {
                        writeClob(result.getClob(1), bltnForm.getBltnCntt());
                    }
                    pstmt.close();
                    result.close();
                }
                else {
                    sb.setLength(0);
                    sb.append(new StringBuilder("INSERT INTO ").append(brdVO.getCnttTbl()).toString());
                    sb.append(" ( board_id, bltn_no, bltn_cntt) VALUES (?,?,?)");

                    pstmt = conn.prepareStatement(sb.toString());
                    pstmt.setString(1, brdVO.getBoardRid());
                    pstmt.setString(2, maxNo);
                    pstmt.setString(3, bltnForm.getBltnCntt());
                    pstmt.executeUpdate();
                    pstmt.close();
                }

                if ("Y".equals(brdVO.getExtUseYn())) {
                    sb.setLength(0);
                    sb.append(new StringBuilder("INSERT INTO ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" ( board_id, bltn_no").toString());
                    String arg = "?,?";
                    List extList = brdVO.getBltnExtnPropList();
                    Iterator it = extList.iterator();
                    while (it.hasNext()) {
                        BltnExtnPropVO bepVP = (BltnExtnPropVO) it.next();
                        if ("Y".equals(bepVP.getUseYn())) {
                            sb.append(new StringBuilder(", ").append(bepVP.getFldNm()).toString());
                            arg = new StringBuilder(String.valueOf(arg)).append(",?").toString();
                        }
                    }
                    sb.append(new StringBuilder(") VALUES (").append(arg).append(")").toString());

                    pstmt = conn.prepareStatement(sb.toString());

                    idx = 0;
                    idx++; pstmt.setString(idx, brdVO.getBoardRid());
                    idx++; pstmt.setString(idx, maxNo);
                    it = extList.iterator();
                    while (it.hasNext()) {
                        BltnExtnPropVO bepVO = (BltnExtnPropVO) it.next();
                        if ("Y".equals(bepVO.getUseYn())) {
                            idx++;
                            if      ("S".equals(bepVO.getDataType())) pstmt.setString(idx, bltnForm.getRequest().getParameter(bepVO.getFldNm()));
                            else if ("I".equals(bepVO.getDataType())) pstmt.setInt(idx,    Integer.parseInt(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            else if ("L".equals(bepVO.getDataType())) pstmt.setLong(idx,   Long.parseLong(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            else if ("F".equals(bepVO.getDataType())) pstmt.setFloat(idx,  Float.parseFloat(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            else if ("O".equals(bepVO.getDataType())) pstmt.setDouble(idx, Double.parseDouble(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            else if ("D".equals(bepVO.getDataType())) pstmt.setDate(idx,   new java.sql.Date(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()));
                            else if ("T".equals(bepVO.getDataType())) pstmt.setTime(idx,   FormatUtil.string2Time(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            else if ("P".equals(bepVO.getDataType())) pstmt.setTimestamp(idx,   new java.sql.Timestamp(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()));
                        }
                    }
                    pstmt.executeUpdate();
                    pstmt.close();
                }

                if ("Y".equals(brdVO.getAccSetYn())) {
                    boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
                    if (isBltnPrinMode) {
                        this.setBltnPrin(brdVO.getBoardRid(), maxNo, "g", bltnForm.getAbleListGrade(),  "LIST", connCtxt);
                        this.setBltnPrin(brdVO.getBoardRid(), maxNo, "G", bltnForm.getAbleListGroup(),  "LIST", connCtxt);
                        this.setBltnPrin(brdVO.getBoardRid(), maxNo, "R", bltnForm.getAbleListRole(),   "LIST", connCtxt);
                        this.setBltnPrin(brdVO.getBoardRid(), maxNo, "g", bltnForm.getAbleReadGrade(),  "READ", connCtxt);
                        this.setBltnPrin(brdVO.getBoardRid(), maxNo, "G", bltnForm.getAbleReadGroup(),  "READ", connCtxt);
                        this.setBltnPrin(brdVO.getBoardRid(), maxNo, "R", bltnForm.getAbleReadRole(),   "READ", connCtxt);
                    }
                    else {
                        this.setBltnAuth(brdVO.getBoardRid(), maxNo, bltnForm.getAccSetInfo(), connCtxt);
                    }
                }


                String bltnIcon = "A";
                ArrayList fileList = bltnForm.getFileList();
                if   (fileList != null) {
                    sb.setLength(0);
                    sb.append(new StringBuilder("INSERT INTO ").append(brdVO.getFileTbl()).toString());
                    sb.append("       (board_id, bltn_no, file_seq, atch_type, file_nm, file_mask, file_size, down_cnt, atch_datim)");
                    sb.append("VALUES (?,?,?,?,?,?,?,0,?)");
                    pstmt = conn.prepareStatement(sb.toString());

                    for (int i=0; i < fileList.size(); i++) {
                        idx = 0;
                        BltnFileVO bltnFileVO = (BltnFileVO) fileList.get(i);
                        if (bltnFileVO != null) {

                            // Same extension check as bltnIns. A mismatch between the name's
                            // extension and the mask's suffix stops the reply with
                            // eb.error.upload.atch.file.
                            String nmExtn = bltnFileVO.getFileName().substring(bltnFileVO.getFileName().lastIndexOf(".")+1);
                            if (nmExtn != null && nmExtn.length() > 0)
                            {
                                String maskExtn=bltnFileVO.getFileMask().substring(bltnFileVO.getFileMask().lastIndexOf(Enview.getConfiguration().getString("board.extn.seperator"))+1);
                                if (!nmExtn.toUpperCase().equals(maskExtn.toUpperCase()))
                                    throw new BaseException("eb.error.upload.atch.file");
                            }
                            idx++; pstmt.setString(idx, brdVO.getBoardRid());
                            idx++; pstmt.setString(idx, maxNo);
                            idx++; pstmt.setInt(idx, i+1);

                            if (bltnFileVO.getFileMask().startsWith("T")) {
                                if (bltnForm.getBltnCntt().indexOf(bltnFileVO.getFileMask()) == -1) {
                                    continue;
                                }
                                idx++; pstmt.setString(idx, "I");

                            }
                            else {
                                idx++; pstmt.setString(idx, "A");
                            }

                            idx++; pstmt.setString(idx, bltnFileVO.getFileName());
                            idx++; pstmt.setString(idx, bltnFileVO.getFileMask());
                            idx++; pstmt.setLong(idx, bltnFileVO.getFileSize());
                            idx++; pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));

                            pstmt.executeUpdate();
                        }
                    }
                    pstmt.close();
                    bltnIcon = "B";
                }

                ArrayList pollList = bltnForm.getPollList();
                if   (pollList != null) {
                    sb.setLength(0);
                    sb.append("INSERT INTO bltn_poll");
                    sb.append("       (board_id, bltn_no, poll_seq, poll_kind, poll_pnt, file_mask, poll_cntt, upd_user_id, upd_datim)");
                    sb.append("VALUES (?,?,?,'A',0,?,?,?,?)");
                    pstmt = conn.prepareStatement(sb.toString());

                    for (int i=0; i < pollList.size(); i++) {
                        idx = 0;
                        BltnPollVO bltnPollVO = (BltnPollVO) pollList.get(i);
                        if (bltnPollVO != null) {
                            idx++; pstmt.setString(idx, brdVO.getBoardRid());
                            idx++; pstmt.setString(idx, maxNo);
                            idx++; pstmt.setInt(idx, i+1);
                            idx++; pstmt.setString(idx, bltnPollVO.getFileMask());
                            idx++; pstmt.setString(idx, bltnPollVO.getPollCntt());
                            idx++; pstmt.setString(idx, bltnForm.getUserId());
                            idx++; pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));

                            pstmt.executeUpdate();
                        }
                    }
                    pstmt.close();
                    bltnIcon = "C";
                }

                if ("Y".equals(bltnForm.getBltnSecretYn())) {
                    bltnIcon = "D";
                }
                // The icon is written only when it is not A, using the same B, C, D order as
                // bltnIns.
                if (!"A".equals(bltnIcon)) {
                    sb.setLength(0);
                    sb.append(new StringBuilder("UPDATE ").append(brdVO.getBltnTbl()).toString());
                    sb.append(" SET bltn_icon = ?");
                    sb.append(new StringBuilder(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'").toString());
                    sb.append(" AND bltn_no = ?");

                    pstmt = conn.prepareStatement(sb.toString());
                    pstmt.setString(1, bltnIcon);
                    pstmt.setString(2, maxNo);
                    pstmt.executeUpdate();
                    pstmt.close();
                }



                // NVL treats a NULL reply count on the parent as 0 before adding one.
                sb.setLength(0);
                sb.append(new StringBuilder("UPDATE ").append(brdVO.getBltnTbl()).append(" SET bltn_reply_cnt = NVL(bltn_reply_cnt,0) + 1").toString());
                sb.append(" WHERE board_id = ? AND bltn_no = ?");
                idx = 0;
                pstmt = conn.prepareStatement(sb.toString());
                idx++; pstmt.setString(idx, brdVO.getBoardRid());
                idx++; pstmt.setString(idx, bltnForm.getBltnNo());
                pstmt.executeUpdate();

                // The mileage rule is the same as for new posts, with the code suffix REP instead
                // of WRT.
                if ("N".equals(brdVO.getAnonYn()) && ("N".equals(brdVO.getAbleAnonYn()) || ("Y".equals(brdVO.getAbleAnonYn()) && "N".equals(bltnForm.getAnonFlag())))) {
                    MileageDAO mileDAO = (MileageDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");
                    AdminMileForm amForm = new AdminMileForm();
                    amForm.setMileCd(new StringBuilder("EB").append(bltnForm.getBoardId()).append("REP").toString());
                    amForm.setLoginInfo(bltnForm.getLoginInfo());
                    mileDAO.saveMileage(amForm, connCtxt);
                }

                setUserBoardHist("REPLY", (!ValidateUtil.isEmpty(bltnForm.getUserId()) && !"Y".equals(brdVO.getAnonYn())) ? bltnForm.getUserId() : "Anonym", bltnForm.getBoardId(), connCtxt);

                if (Enview.getConfiguration().getBoolean("board.action.history")) {

                    Map logInfo = new HashMap();
                    logInfo.put("actionCd", "03");
                    if ( ("Y".equals(brdVO.getAnonYn())) || ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag())) ) {
                        logInfo.put("userId", "Anonym");
                        logInfo.put("userIp", "127.0.0.1");
                    }
                    else {
                        if ("R".equals(brdVO.getAnonYn()) || "P".equals(brdVO.getAnonYn())) {
                            logInfo.put("userId", (ValidateUtil.isEmpty(bltnForm.getUserId()))? "Anonym" : bltnForm.getUserId());
                            logInfo.put("userIp", bltnForm.getUserIp());
                        }
                        else {
                            logInfo.put("userId", SecurityMngr.getLoginId(bltnForm.getLoginInfo()));
                            logInfo.put("userIp", bltnForm.getUserIp());
                        }
                    }
                    logInfo.put("boardId", bltnForm.getBoardId());
                    logInfo.put("bltnNo", maxNo);
                    logInfo.put("domainId", String.valueOf(brdVO.getDomainId()) );
                    logInfo.put("loginInfo", bltnForm.getLoginInfo());
                    logInfo.put("connCtxt", connCtxt);

                    this.setActionHist(logInfo);
                }

                // The board's U notification settings choose e-mail (kind E) or SMS (kind S) to
                // the parent's author. Any failure, including a parent with no user id, is logged
                // and swallowed, so it does not fail the reply call.
                if ("Y".equals(brdVO.getSnntYn())) {

                    try {
                        Map userInfo = null;
                        if (ValidateUtil.isEmpty(bltnUserId)) {
                            throw new Exception("Questing bulletin's UserId(BULLETIN.USER_ID) is not provided...");
                        }
                        SecurityDAO secDAO = (SecurityDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Security");
                        userInfo = secDAO.getUserEssence(bltnUserId, connCtxt);

                        AdminDAO adminDAO = (AdminDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Admin");
                        BoardSnntVO snntVO = adminDAO.getBoardSnnt('U',brdVO.getBoardId(), connCtxt);

                        if ("E".equals(snntVO.getSnntKind())) {
                            MailSender.getInst().sendBltnReplySnnt(snntVO, userInfo, connCtxt);
                        }
                        if ("S".equals(snntVO.getSnntKind())) {
                            SmsSender smsSender = new SmsSender();
                            smsSender.send(snntVO, userInfo);
                        }
                    } catch (Exception e) {
                        log.error(e.getMessage(), e);
                    }
                }
            }
        }
        catch  (BaseException be) {
            logger.error("BoardDAO.boardReply()", be);
            throw be;
        }
        catch(Exception e){
            logger.error("BoardDAO.boardReply()", e);
            throw new BaseException("mm.error.sql.problem");
        }
        finally {
            close(result);
            close(pstmt);
        }

        logger.info("END::BoardDAO.bltnReply()");
    }



	/**
	 * Updates an existing post in place. It loads the post's group and credentials, lets
	 * checkBltnUpdatable decide whether the caller may edit, and may move the thread to a new
	 * group. It then rewrites the main columns and content, then the extension and access rows.
	 * Files, polls, icon and history follow only when the main update matched a row.
	 */
	@Override
	public void bltnUpd(BulletinForm bltnForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::BoardDAO.bltnUpd()");
		
		Connection conn                   = null  ;
		PreparedStatement pstmt           = null  ;
		ResultSet result                  = null  ;
		boolean isChkNoticeLimit 		  = true     ;

		StringBuffer sb = new StringBuffer();

		try {
			conn = connCtxt.getConnection();
			// A missing row ends the call with eb.error.bltnNo.already.deleted before anything is
			// changed.
			sb.append("SELECT bltn_gn, user_id, user_pass");
			sb.append("  FROM ").append(brdVO.getBltnTbl());
			sb.append(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'");
			sb.append("   AND bltn_no = ?");
			pstmt = conn.prepareStatement(sb.toString());

            int idx = 0  ;

            idx++;
            pstmt.setString(idx, bltnForm.getBltnNo());
            result = pstmt.executeQuery();

            long bltnGn = 0  ;
            String userId = null  ;
            String userPass = null  ;

            if (result.next()) {
                bltnGn   = result.getLong(1);
                userId   = result.getString(2);
                userPass = result.getString(3);
            } else {
            	throw new BaseException("eb.error.bltnNo.already.deleted");
            }
            result.close();

            result.close();
            pstmt.close();

			// checkBltnUpdatable receives the stored author and password. Any exception it throws
			// stops the update before the first write.
			checkBltnUpdatable(bltnForm, secPmsnVO, userId, userPass);

			// 글수정시 글번호 새로운 번호 부여하기
            if (bltnGn < 9000000000L) {
				// Only ordinary groups (below 9000000000) check the notice limit when the edit
				// sets top tag Y or T.
				if (bltnForm.getBltnTopTag().equals("Y") || bltnForm.getBltnTopTag().equals("T")) {
					isChkNoticeLimit = isChkNoticeLimit(brdVO, connCtxt) ;
				}
				if(!isChkNoticeLimit){
					throw new BaseException("eb.error.notice.limit", new String[] { Integer.toString(Enview.getConfiguration().getInt("board.notice.max", 0))}); //공지글 등록 제한 오류

				}else{
					// With board.bltn.update.newgn on, every row of this board sharing the old group number is
					// moved to a fresh one from getMaxGn, so the edited thread sorts as new.
					// Groups at or above 9000000000 skip this block and the notice check entirely.
					if (Enview.getConfiguration().getBoolean("board.bltn.update.newgn", false)) {
						// Every row of this board carrying the old group number, root and replies
						// alike, moves to newGn. Group 1500 becomes 2300 if getMaxGn returns 2300.
						long newGn =  getMaxGn(brdVO.getBltnTbl());
						String sql = "UPDATE "+brdVO.getBltnTbl()+" SET BLTN_GN=? WHERE BLTN_GN=? AND BOARD_ID=?";
						update(connCtxt,sql,new Object[]{Long.valueOf(newGn),Long.valueOf(bltnGn),brdVO.getBoardRid()});
					}
				}
            }

			sb.setLength(0);
			sb.append("UPDATE ").append(brdVO.getBltnTbl());
			// Only these eight columns change. Author, password, permit flag, bet points and
			// counters keep their stored values. The WHERE values are bound after the eight SET
			// values.
			sb.append(" SET cate_id=?, bltn_file_cnt=?, bltn_top_tag=?, bltn_secret_yn=?, bltn_bgn_ymd=?, bltn_end_ymd=?,");
			sb.append(" bltn_subj=?, upd_datim=?");
			sb.append(" WHERE board_id = ? ");
			sb.append("   AND bltn_no = ?");
			pstmt = conn.prepareStatement(sb.toString());

			idx = 0;
			idx++;pstmt.setString(idx, bltnForm.getCateId());
			idx++;pstmt.setInt(idx,  bltnForm.getFileCnt());
			idx++;pstmt.setString(idx,  bltnForm.getBltnTopTag());
			idx++;pstmt.setString(idx,  bltnForm.getBltnSecretYn());


			if (bltnForm.getBltnBgnYmd() != null && bltnForm.getBltnBgnYmd().length() >= 4) {
				idx++;pstmt.setTimestamp(idx,  new Timestamp(FormatUtil.string2Date(bltnForm.getBltnBgnYmd()).getTime()));
			} else {
				idx++;pstmt.setNull(idx,  Types.DATE);
			}
			
			if (bltnForm.getBltnEndYmd() == null || bltnForm.getBltnEndYmd().length() < 4) {
				idx++;pstmt.setNull(idx,  Types.DATE);
			} else {
				idx++;pstmt.setDate(idx,  new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnEndYmd()).getTime()));
			}

			idx++;pstmt.setString(idx,  bltnForm.getBltnSubj());
			idx++;pstmt.setTimestamp(idx,  new Timestamp(System.currentTimeMillis()));

			idx++;pstmt.setString(idx,  brdVO.getBoardRid());
			idx++;pstmt.setString(idx,  bltnForm.getBltnNo());

			// updCnt gates the file, poll, icon and history steps. Content, extension and access
			// steps run regardless of it.
			int updCnt = pstmt.executeUpdate();
			pstmt.close();

			// bltnGnUpd is passed the group number read at the start of the method.
			bltnGnUpd(bltnGn, bltnForm, brdVO, secPmsnVO, connCtxt);
			
			//내용을 수정한다.
			if ("true".equals(Enview.getConfiguration().getString("board.ora.clob.mode"))) {
				// The stored CLOB is first reset to empty_clob(), then locked and re-selected FOR
				// UPDATE, so writeClob writes into a fresh value.
				sb.setLength(0);
				sb.append("UPDATE ").append(brdVO.getCnttTbl());
				sb.append(" SET bltn_cntt=empty_clob()");
				sb.append(" WHERE board_id = ? AND bltn_no = ?");
				pstmt = conn.prepareStatement(sb.toString());
				pstmt.setString(1, brdVO.getBoardRid());
				pstmt.setString(2,  bltnForm.getBltnNo());
				pstmt.executeUpdate();
				pstmt.close();

				sb.setLength(0);
				sb.append("SELECT bltn_cntt FROM ").append(brdVO.getCnttTbl());
				sb.append(" WHERE board_id = ? AND bltn_no = ? FOR UPDATE");
				pstmt = conn.prepareStatement(sb.toString());
				pstmt.setString(1, brdVO.getBoardRid());
				pstmt.setString(2,  bltnForm.getBltnNo());
				result = pstmt.executeQuery();
				if (result.next()) {
					writeClob(result.getClob(1), bltnForm.getBltnCntt());
				}
				result.close();
				pstmt.close();
			} else {
				sb.setLength(0);
				sb.append("UPDATE ").append(brdVO.getCnttTbl());
				sb.append(" SET bltn_cntt=?");
				sb.append(" WHERE board_id = ? AND bltn_no = ?");

				pstmt = conn.prepareStatement(sb.toString());

				pstmt.setString(1,  bltnForm.getBltnCntt());
				pstmt.setString(2, brdVO.getBoardRid());
				pstmt.setString(3,  bltnForm.getBltnNo());

				pstmt.executeUpdate();
				pstmt.close();
			}

			// 확장컬럼 저장
			if ("Y".equals(brdVO.getExtUseYn())) {
				// Builds a SET list such as extA=?, extB=? and cuts the last two characters, the
				// comma and space. With no used fields, the extension update is skipped entirely.
				String args = "";
				List extList = brdVO.getBltnExtnPropList();
				//prepareStatement에 들어갈 파라미터 작성
				for (Iterator it = extList.iterator(); it.hasNext();) {
					BltnExtnPropVO bepVP = (BltnExtnPropVO) it.next();
					if ("Y".equals(bepVP.getUseYn())) {
						args += bepVP.getFldNm() + "=?, ";
					}
				}
				if (!"".equals(args)) {
					args = args.substring(0, args.length() - 2);
					sb.setLength(0);
					sb.append("UPDATE ").append((brdVO.getBltnExtnMapper()).getBltnExtnTblNm());
					sb.append(" SET " + args);
					sb.append(" WHERE board_id=? AND bltn_no=?");
					pstmt = conn.prepareStatement(sb.toString());
					//prepareStatement에 들어갈 값 대입
					idx = 0  ;
					for (Iterator it = extList.iterator(); it.hasNext();) {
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
								pstmt.setTimestamp(idx, new java.sql.Timestamp(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()));
							}

						}
					}
					// The two WHERE values follow all extension values, so their indexes depend on
					// how many fields are in use.
					idx++;pstmt.setString(idx, brdVO.getBoardRid());
					idx++;pstmt.setString(idx, bltnForm.getBltnNo());
					//Update 수행
					pstmt.executeUpdate();
					pstmt.close();
				}
			}

			// Access rows are rewritten with the same prin or auth choice as on insert, keyed by
			// the existing post number.
			if ("Y".equals(brdVO.getAccSetYn())) {
				boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode") ;
				//bltn 권한셋팅모드
				if (isBltnPrinMode) {
					setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "g", bltnForm.getAbleListGrade(), "LIST", connCtxt);
					setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "G", bltnForm.getAbleListGroup(), "LIST", connCtxt);
					setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "R", bltnForm.getAbleListRole(), "LIST", connCtxt);
					setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "g", bltnForm.getAbleReadGrade(), "READ", connCtxt);
					setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "G", bltnForm.getAbleReadGroup(), "READ", connCtxt);
					setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "R", bltnForm.getAbleReadRole(), "READ", connCtxt);
				} else {
					setBltnAuth(brdVO.getBoardRid(), bltnForm.getBltnNo(), bltnForm.getAccSetInfo(), connCtxt);
				}
			}

			String bltnIcon = "A"  ;

			// 글이 수정된 경우 파일 처리
			if (updCnt > 0) {
				// bltnUpdFile handles the attachments and returns the icon that the poll and
				// secret rules below start from.
				bltnIcon = bltnUpdFile(bltnForm, brdVO, connCtxt);


				// 투표 입력
				sb.setLength(0);
				// All existing poll options of the post are deleted first, and the form's list is
				// then inserted in full. A form without a poll list therefore leaves the post with
				// none.
				sb.append("DELETE FROM bltn_poll");
				sb.append(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'");
				sb.append("   AND bltn_no = ?");
				pstmt = conn.prepareStatement(sb.toString());
				pstmt.setString(1,  bltnForm.getBltnNo());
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
						idx = 0  ;
						BltnPollVO bltnPollVO = (BltnPollVO) pollList.get(i);

						if (bltnPollVO != null) {
							idx++;pstmt.setString(idx, brdVO.getBoardRid());
							idx++;pstmt.setString(idx, bltnForm.getBltnNo());
							idx++;pstmt.setInt(idx, i + 1);

							idx++;pstmt.setString(idx, bltnPollVO.getFileMask());
							idx++;pstmt.setString(idx, bltnPollVO.getPollCntt());

							idx++;pstmt.setString(idx, bltnForm.getUserId());
							idx++;pstmt.setTimestamp(idx,  new Timestamp(System.currentTimeMillis()));

							pstmt.executeUpdate();
						}
					}

					pstmt.close();
					bltnIcon = "C";
				}

				if ("Y".equals(bltnForm.getBltnSecretYn())) {
					bltnIcon = "D";
				}

				// 아이콘 변경
				sb.setLength(0);
				// Unlike insert and reply, the icon is written even when it stays A.
				sb.append("UPDATE ").append(brdVO.getBltnTbl());
				sb.append("   SET bltn_icon = ?");
				sb.append(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'");
				sb.append("   AND bltn_no = ?");
				pstmt = conn.prepareStatement(sb.toString());
				pstmt.setString(1, bltnIcon);
				pstmt.setString(2, bltnForm.getBltnNo());
				pstmt.executeUpdate();
				pstmt.close();

				//-----------------------------------------
				// 액션 로그 쌓기
				//-----------------------------------------
				if (Enview.getConfiguration().getBoolean("board.action.history")) {
					Map logInfo = new HashMap() ;
					// Action code 02 marks an edit. User attribution follows the same anonymous,
					// R/P and login-id rules as insert and reply.
					logInfo.put("actionCd", "02");
					// 작성자 익명 여부
					if ("Y".equals(brdVO.getAnonYn()) || ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag()))) {
						logInfo.put("userId", "Anonym");
						logInfo.put("userIp", "127.0.0.1");
					} else if ("R".equals(brdVO.getAnonYn()) || "P".equals(brdVO.getAnonYn())) {
						logInfo.put("userId", (ValidateUtil.isEmpty(bltnForm.getUserId()) == true) ? "Anonym" : bltnForm.getUserId());
						logInfo.put("userIp", bltnForm.getUserIp());
					} else {
						logInfo.put("userId", SecurityMngr.getLoginId(bltnForm.getLoginInfo()));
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
	 * Builds the Oracle SQL text for selecting a single bulletin row, including the read-permission
	 * conditions, optional extension columns and optional bad-bulletin join.
	 */
	@Override
	public String getBltnRowSql(BoardSttForm bsForm, final BoardVO brdVO, final SecPmsnVO secPmsnVO, final ConnectionContext connCtxt) throws BaseException {

        // Returns SQL text with #boardId#, #bltnNo# and #loginId# markers instead of bound values;
        // getBulletins turns the markers into parameters. getBulletins also reads the select list
        // back by position, so any change here must be mirrored there.
        final boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
        final boolean useRedFlag = Enview.getConfiguration().getBoolean("board.red.flag.use");
        final boolean logAction91 = Enview.getConfiguration().getBoolean("board.action.91.history");

        final StringBuffer sb = new StringBuffer();
        sb.append("SELECT");
        sb.append(" t1.board_id, t1.bltn_no, t1.bltn_gid, t1.bltn_gn, t1.bltn_gq, t1.bltn_lev, t1.cate_id, t1.user_id, t1.user_pass, t1.user_nick,");
        sb.append(" t1.user_ip, t1.bltn_read_cnt, t1.bltn_reply_cnt, t1.bltn_memo_cnt, t1.bltn_file_cnt, t1.bltn_top_tag, t1.bltn_best_level,");
        sb.append(" t1.bltn_secret_yn, t1.bltn_permit_yn, t1.bet_pnt, t1.bltn_icon, t1.bltn_bgn_ymd, t1.bltn_end_ymd, t1.sub_board_id,");

        // bad_bltn_cntt is the memo_cntt of memo 0 from bltn_memo, joined only in bad-post mode.
        // Its position directly after sub_board_id is relied on when reading.
        if ("Y".equals(brdVO.getBltnBadYn())) {
            sb.append(" t7.memo_cntt bad_bltn_cntt, ");
        }

		// 게시물확장정보Field를 Select값으로 처리한다.
        if ("Y".equals(brdVO.getExtUseYn())) {
        	// Used extension fields follow in list order, which is the order getBulletins walks
        	// when reading them back.
        	List extList = brdVO.getBltnExtnPropList();
			for (Iterator it = extList.iterator(); it.hasNext();) {
				final BltnExtnPropVO extVO = (BltnExtnPropVO)it.next();
            	if ("Y".equals(extVO.getUseYn()))
                    sb.append(" t6." + extVO.getFldNm() + ",");
            }
        }

        // 관리권한이 아닐경우 읽기 권한에 따라서 게시물을 추출한다.
        if ("Y".equals(brdVO.getAccSetYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()
				&& secPmsnVO.getIsLogin()) {
        	// 접근설정 사용이며 관리자/운영자또는 삭제권한이 아닌 경우
            sb.append(" (SELECT 'Y' FROM " + brdVO.getBltnTbl() + " t11");
            // The read check matches the list view's able_read subquery. It gives 'Y' for the
            // author, for a granted principal, or for a post without permission rows, and NULL
            // otherwise.
            sb.append(" WHERE t11.board_id=t1.board_id AND t11.bltn_no=t1.bltn_no");
            sb.append(" AND ( t11.user_id=#loginId#");  	// 게시자가 본인인 경우

            if (isBltnPrinMode) {
                String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));

				if (prinInStr.length() > 0) {
	                sb.append(" OR");
          	        sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_prin t5");
                	sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
	                sb.append(" AND t5.prin_id IN (" + prinInStr+") AND t5.able_read = 'Y')");  // 읽기권한
	                sb.append(" )");
				}
                sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_prin t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");		// 접근 대상을 지정하지 않은 경우
            } else {
                String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));

                if (prinInStr.length() > 0) {
	                sb.append(" OR");
          	        sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_auth t5");
                	sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
	                sb.append(" AND t5.prin_id IN (" + prinInStr+") AND t5.bltn_read = 'Y')");
	                sb.append(" )");
				}
                sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_auth t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");		// 접근 대상을 지정하지 않은 경우
            }
            sb.append(" )");

            if (!secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead()) {
                sb.append(" AND EXISTS (SELECT 'X' FROM ");
                sb.append(brdVO.getBltnTbl() + " t12");
                sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#loginId#)");
            }

            sb.append(" )");
        } else if (!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() && !secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead()) {
            // Bunch-read users get 'Y' only for notices and for posts in threads they started.
            // Because getBulletins throws on any other value, such a user cannot open other posts.
            sb.append(" CASE WHEN t1.bltn_top_tag <> 'N' OR (SELECT 'Y' FROM " + brdVO.getBltnTbl() + " t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#loginId# ) = 'Y' THEN 'Y' ELSE 'N' END ");
        } else {
            sb.append(" 'Y'");
        }

        sb.append(" able_read,");

        // 최초읽은날짜 추출
        if (useRedFlag && logAction91 && secPmsnVO.getIsLogin())
        			sb.append(" (SELECT /*+ INDEX(t7 ACTION_HISTI4*/ t7.reg_datim FROM action_hist t7 WHERE t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no AND t7.action_cd='91' AND t7.user_id=#loginId# AND ROWNUM=1) first_read_datim,");
        // t2.bltn_cntt comes from the content table through an inner JOIN. A post without a
        // content row returns no row and is treated as not found.
        sb.append(" bltn_subj, t2.bltn_cntt, t1.reg_datim, t1.upd_datim");

        sb.append("  FROM " + brdVO.getBltnTbl() + " t1 JOIN " + brdVO.getCnttTbl() + " t2 ON t2.board_id=t1.board_id AND t2.bltn_no=t1.bltn_no");

        // 게시판확장필드를 사용한다면 Join으로 처리한다.
        if ("Y".equals(brdVO.getExtUseYn())) {
            sb.append(" LEFT OUTER JOIN " + brdVO.getBltnExtnMapper().getBltnExtnTblNm() + " t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no");
        }

         // 불량게시물
        if ("Y".equals(brdVO.getBltnBadYn())) {
            sb.append(" LEFT OUTER JOIN bltn_memo t7 ON t1.board_id = t7.board_id and t1.bltn_no = t7.bltn_no and t7.memo_seq = 0 ");
        }
        // Posts flagged deleted (del_flag Y) are excluded here, unlike in the list view's detail
        // query. Opening one directly returns no row; if no other requested number matches, the
        // call ends with eb.error.bltnNo.already.deleted.
        sb.append(" WHERE t1.board_id = #boardId# AND t1.bltn_no = #bltnNo#  AND t1.del_flag !='Y'");
        return sb.toString();
	}
}
