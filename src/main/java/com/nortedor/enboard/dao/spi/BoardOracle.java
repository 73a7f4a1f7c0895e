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

/**
 * Oracle board data access class.
 */
public class BoardOracle extends AbstractBoardDAO2 {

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

		// The content column is a CLOB, and LIKE cannot be used on it, so DBMS_LOB.INSTR > 0 is
		// used as the contains test. The condition is always aimed at alias t6, whatever colNm
		// says, so the caller's query must join the content table as t6.
		if (colNm.toLowerCase().contains("bltn_cntt")) {
			if (ignoreCase) {
				return new StringBuilder(" (DBMS_LOB.INSTR( UPPER(t6.bltn_cntt), UPPER( #").append(paramNm).append("#)) > 0 )").toString();
			} else {
				return new StringBuilder(" ( DBMS_LOB.INSTR(t6.bltn_cntt, #").append(paramNm).append("#) > 0 )").toString();
			}
		} else {
			if (ignoreCase) {
				// Wrapping the value in '%' on both sides makes this a contains match. The #name#
				// placeholder is bound later, so the search text is never written into the SQL.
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
		// Merge type "A" gets no merge-specific hint. "G" uses the IMINE index and every other
		// non-"A" type uses IDEL. A board with delete flags forces IDEL after that, and IDEF is
		// the fallback when nothing was set. This only works if the form's hint string is empty
		// when the method starts.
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

		// Board type "b" lists are built by getBltnPollList. None of the statements below are used
		// on that path.
		if ("b".equals(brdVO.getBoardType())) {
			return getBltnPollList(bsForm, brdVO, secPmsnVO, userIp, connCtxt);
		} else {
			try {
				conn = connCtxt.getConnection();

				boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");

				//게시물 는 게시물쿼리를 만든다.
				StringBuffer sb = new StringBuffer();

				sb.append("SELECT t1.bltn_gid, t1.bltn_gn, t1.bltn_gq, t1.bltn_lev, t1.del_flag,");
				if ("Y".equals(brdVO.getCateYn())) {
					sb.append(" t1.cate_id, t2.cate_nm,");
				}
				sb.append(" t1.user_id, t1.user_nick, t1.bltn_read_cnt,");
				sb.append(" t1.bltn_reply_cnt, t1.bltn_memo_cnt, t1.bltn_file_cnt, t1.bltn_top_tag, t1.bltn_best_level, t1.bltn_secret_yn,");
				sb.append(" t1.bltn_permit_yn, t1.bet_pnt, t1.bltn_icon, t1.bltn_bgn_ymd, t1.bltn_end_ymd, t1.sub_board_id, t1.bltn_subj, t1.reg_datim, t1.upd_datim,");

				// The same three-part test decides whether t4.bltn_cntt is selected, whether t4 is
				// joined, and whether the content is read. All three copies must stay the same, or
				// the column will be missing at read time.
				if ("Y".equals(brdVO.getListCnttYn()) || !ValidateUtil.isEmpty(bsForm.getScopeType()) ||
						("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn()))) {
					sb.append(" t4.bltn_cntt bltn_cntt,");
				} else {
					// The placeholder alias is bltnCntt, not bltn_cntt. A read of "bltn_cntt" is
					// only valid on the branch above.
					sb.append(" '' bltnCntt,");
				}
				if ("Y".equals(brdVO.getExtUseYn())) {
					List extList = brdVO.getBltnExtnPropList();
					for (Iterator it = extList.iterator(); it.hasNext();) {
						BltnExtnPropVO extVO = (BltnExtnPropVO) it.next();
						if ("Y".equals(extVO.getUseYn())) {
							// Every extension field that is in use is selected from alias t6. This
							// needs the extension table join added further down under the same
							// ExtUseYn test.
							sb.append(new StringBuilder(" t6.").append(extVO.getFldNm()).append(",").toString());
						}
					}
				}

				// 컨텐츠읽기권한
				if ("Y".equals(brdVO.getAccSetYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop()
						&& !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin()) {
					sb.append(" (SELECT 'Y' FROM ").append(brdVO.getBltnTbl()).append(" t11");
					sb.append(" WHERE t11.board_id=t1.board_id AND t11.bltn_no=t1.bltn_no");
					sb.append(" AND ( t11.user_id=#loginId#");
					if (isBltnPrinMode) {
						String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
						// An empty principal list would give "IN ()", so the principal branch is
						// left out and only ownership or no rules apply.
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

					// When the user may read only their own thread, the post also needs a root
					// post (gq=0) in its group written by that user.
					if (!secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead()) {
						sb.append(new StringBuilder(" AND EXISTS (SELECT 'X' FROM ").append(brdVO.getBltnTbl()).append(" t12")
						.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#loginId#)").toString());
					}
					sb.append(" )");
				} else if (!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()
						&& !secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead()) {
					// Without access settings, a thread-only reader still sees pinned posts (top
					// tag not 'N') and threads whose root post they wrote.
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
					sb.append(" (SELECT COUNT(t12.board_id)");
					sb.append(new StringBuilder("  FROM ").append(brdVO.getEvalTbl()).append(" t12").toString());
					// Recommendations are rows with type 'R': eval_pnt 1 counts as up and -1 as
					// down. A logged-in user's own point is selected as well, and a positive value
					// marks the post as recommended.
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
					// The thumbnail string is name^mask^size| for one file, chosen by the bound
					// #fileSeq#. The title-thumbnail branch instead takes the first file whose
					// mask starts with T or A.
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

				boolean useRedFlag = Enview.getConfiguration().getBoolean("board.red.flag.use");
				boolean logAction91 = Enview.getConfiguration().getBoolean("board.action.91.history");
				if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
					// The first time this user read the post (action 91) is selected only when
					// both history settings are on and the user is logged in. The same test guards
					// the read.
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
				// The query fetches one post by board id and post number, and both are bound again
				// for each list row.
				sb.append(" WHERE t1.board_id=#boardId# AND t1.bltn_no=#bltnNo#");

				//rowsql 생성
				String rowSql = sb.toString();
				logger.info(new StringBuilder("rowPstmt=[").append(sb.toString()).append("]").toString());

				//첨부파일 쿼리
				if ("Y".equals(brdVO.getListAtchYn()) || ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getEAtchYn()))) {
					sb.setLength(0);
					sb.append("SELECT board_id, bltn_no, file_seq, file_nm, file_mask, file_size, down_cnt");
					sb.append(new StringBuilder("  FROM ").append(brdVO.getFileTbl()).toString());
					// Files with masks starting with X are left out of the attachment list. Rows
					// are sorted by sequence.
					sb.append(" WHERE board_id =? AND bltn_no =? AND file_mask NOT LIKE 'X%'");
					sb.append(" ORDER BY file_seq");
					atchPstmt = conn.prepareStatement(sb.toString());
				}

				// Single-element arrays because setSrchColor takes lists of keys and types.
				String[] searchKeys = { bsForm.getSrchKey() };
				String[] searchTypes = { bsForm.getSrchType() };
				BulletinVO bltnVO = null;
				BoardVO curBrdVO = null;

				// Row number shown beside each normal post counts down from the total. Example: 95
				// posts, page 3, 10 per page gives 95 - 2*10 = 75 for the first row. A positive
				// page size on the form overrides the board's list size.
				int rowNum = bsForm.getTotalBltns() - ((bsForm.getPage() - 1) * brdVO.getListSetCnt());
				if (bsForm.getPageSize() > 0) {
					rowNum = bsForm.getTotalBltns() - ((bsForm.getPage() - 1) * bsForm.getPageSize());
				}

				logger.info(new StringBuilder("list BEG=[").append(System.currentTimeMillis()).append("]").toString());
				// The list query supplies only board_id, bltn_no and file_seq. Every other column
				// comes from rowSql for each row.
				String listSql = getBltnListSql("LIST", bsForm, brdVO, secPmsnVO, connCtxt).toString();
				Map paramMap = getParamMap(bsForm, brdVO, secPmsnVO, connCtxt);
				pstmt = createPs(connCtxt, listSql, paramMap);
				rslt = pstmt.executeQuery();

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
						// file_seq is read only when the row query's thumbnail subquery binds
						// #fileSeq#. Otherwise the value stays 0 and is still put into paramMap.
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
					// A new row statement is prepared for every list row, because the board id,
					// post number and file sequence are bound by name from paramMap. It is closed
					// only when the row query returns a row. Otherwise the next pass replaces it,
					// and only the last one is closed in finally.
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
							bltnVO.setReadable(true);
						} else {
							bltnVO.setReadable(false);
						}

						// 첨부파일다운 권한
						if ((("Y".equals(brdVO.getAccSetYn()) && !isBltnPrinMode && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()
								&& secPmsnVO.getIsLogin() && "Y".equals(brdVO.getListAtchYn()))
								|| ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getEAtchYn())))) {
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

						String bltnCntt = null;
						// 컨텐츠내용
						if ("Y".equals(brdVO.getListCnttYn()) || !ValidateUtil.isEmpty(bsForm.getScopeType()) ||
								("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn()))) {

							StringBuffer stringbuffer = new StringBuffer();
							char[] charbuffer = new char[1024];
							int read = 0;

							// With the "9i" DB version setting, the CLOB is read through a
							// character stream in 1024-char chunks. Other versions read it
							// directly with getString.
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

							// Empty or null content becomes a single space.
							if (bltnCntt == null || bltnCntt.length() == 0) {
								bltnCntt = " ";
							}

							// The content of a secret post, meaning any flag other than "N", is
							// replaced for users without admin, sysop or delete rights.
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
							BltnExtnVO bltnExtnVO = brdVO.getBltnExtnMapper().getBltnExtnVO();

							List extList = brdVO.getBltnExtnPropList();
							for (Iterator it = extList.iterator(); it.hasNext();) {
								BltnExtnPropVO bltnExtnPropVO = (BltnExtnPropVO) it.next();
								if ("Y".equals(bltnExtnPropVO.getUseYn())) {
									// The setter name is built from the field name, so fld becomes
									// setFld. The parameter class must match the declared setter
									// exactly, or getDeclaredMethod throws and the whole list
									// fails. An unknown data type leaves the class array null,
									// which looks for a setter with no parameters.
									String nmExtnFld = new StringBuilder("set").append(bltnExtnPropVO.getFldNm().substring(0, 1).toUpperCase())
									.append(bltnExtnPropVO.getFldNm().substring(1)).toString(); //name of extension field of setter
									Class[] clazz = null;
									Object[] objec = null;

									if ("S".equals(bltnExtnPropVO.getDataType())) {
										clazz = new Class[] { String.class };
										objec = new Object[] { rowRslt.getString(bltnExtnPropVO.getFldNm()) };
									} else if ("I".equals(bltnExtnPropVO.getDataType())) {
										clazz = new Class[] { Integer.class };
										// getInt, getLong and similar return 0 for SQL NULL, so
										// empty numeric extension fields arrive as 0, not null.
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

							if (secPmsnVO.getIsLogin()) {
								bltnVO.setBltnEvalPnt(rowRslt.getInt("eval_pnt"));
								if (bltnVO.getBltnEvalPnt() > 0) {
									bltnVO.setBltnRcmded("Y");
								}
							}
						}

						// 평가
						if ("Y".equals(brdVO.getEvalYn())) {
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
						if (Enview.getConfiguration().getBoolean("board.admin.bltn.upd")) {
							//관리자 수정 허용 설정시.
							if (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete()) {
								//관리자 모드 접근시에도 실제 게시물의 사용자는 고려해야한다.
								if (ValidateUtil.isEmpty(bltnVO.getUserId())) {
									// For admins, a post without a user id gets the "_is_admin_"
									// marker so edit and delete checks still have a value to
									// compare.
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
							// The attachment statement is prepared once and bound by position in
							// the order board_id, bltn_no.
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

					bltnList.add(bltnVO);
					// The counter drops for every listed row, pinned ones included, although
					// pinned rows show 0 instead of their number.
					rowNum--;
				} //while(rslt.next())

				logger.info(new StringBuilder("list END=[").append(System.currentTimeMillis()).append("]").toString());

			} catch (Exception e) {
				logger.error("BoardDAO.getBltnList()", e);
				// Any failure, including a reflection error on an extension field, is logged and
				// turned into the same generic SQL error.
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

}
