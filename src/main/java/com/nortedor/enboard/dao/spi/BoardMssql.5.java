package com.nortedor.enboard.dao.spi;

import com.nortedor.enboard.cache.CacheMngr;
import com.nortedor.enboard.dao.AbstractBoardDAO2;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.BoardSttForm;
import com.nortedor.enboard.integrate.BltnExtnVO;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BltnExtnPropVO;
import com.nortedor.enboard.vo.BltnFileVO;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.BulletinVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BoardMssql extends AbstractBoardDAO2 {
	private Log logger = LogFactory.getLog(this.getClass());
	
	/**
	 * Get List Info.
	 */
	@Override
	public List getBltnList(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO, String userIp, ConnectionContext connCtxt)
			throws BaseException {

		logger.info("BEGIN::BoardDAO.getBltnList()");
		
		Connection	conn = null;

		PreparedStatement pstmt = null ;
		PreparedStatement rowPstmt = null ;
		PreparedStatement atchPstmt = null ;

		PreparedStatement	pollPstmt = null;
		PreparedStatement	pollRsltPstmt = null;

		ResultSet	rslt = null ;
		ResultSet	rowRslt = null ;
		ResultSet	atchRslt = null ;
		
		ResultSet	pollRslt = null;
		ResultSet	pollRsltRslt = null;

		ArrayList bltnList = new ArrayList();

		BulletinVO bltnVO = null;
		BltnFileVO		bltnFileVO;
		BltnExtnVO bltnExtnVO = null;

		/**
		 * 10. 설   명 : 글몫록 조회 시 조회되는 열의 조건을 결정
		 */
		int idx = 0;
		StringBuffer sb = null ;

		// 특정 게시물 열벌 생성시 사용 변수
		int                 fileSeq = 0;

		// Boards of type "b" are listed by getBltnPollList, so none of the queries below run for
		// them.
		if ("b".equals(brdVO.getBoardType()))
			return getBltnPollList(bsForm, brdVO, secPmsnVO, userIp, connCtxt);

		try {
			conn = connCtxt.getConnection();

			boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");

			// SQL 문자열 리터럴에 넣기 위해 작은따옴표를 이스케이프한 로그인 ID
			String loginIdSql = String.valueOf(secPmsnVO.getLoginId()).replace("'", "''");

			// The main query returns only the keys (and file_seq when needed) of the page's posts.
			// Each post's details are then fetched one at a time with rowPstmt.
			pstmt = conn.prepareStatement(
						this.getBltnListSql("LIST", bsForm, brdVO, secPmsnVO
											, connCtxt).toString());

			/**
			 * 해당 게시물 열벌 정보 조회하기
			 */
			sb = new StringBuffer();
			sb.append("SELECT t1.bltn_gid, t1.bltn_gn, t1.bltn_gq, t1.bltn_lev, t1.del_flag,");
			if ("Y".equals(brdVO.getCateYn())) {
				sb.append(" t1.cate_id, t2.cate_nm,");
			}

			sb.append(" t1.user_id, t1.user_nick, t1.bltn_read_cnt,")
				.append(" t1.bltn_reply_cnt, t1.bltn_memo_cnt, t1.bltn_file_cnt, t1.bltn_top_tag, t1.bltn_best_level, t1.bltn_secret_yn,")
				.append(" t1.bltn_permit_yn, t1.bet_pnt, t1.bltn_icon, t1.bltn_bgn_ymd, t1.bltn_end_ymd, t1.sub_board_id, t1.bltn_subj, t1.reg_datim, t1.upd_datim,");

			if ("Y".equals(brdVO.getListCnttYn())
				|| !ValidateUtil.isEmpty(bsForm.getScopeType())
				|| "FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn())) {
				sb.append(" t4.bltn_cntt bltn_cntt,");
			} else {
				// Only the bltn_cntt alias is ever read back, and only under the same three-part
				// condition that joins t4. Keep those conditions identical.
				sb.append(" '' bltnCntt,");
			}
			// 확장 필드 부분 추가
			if ("Y".equals(brdVO.getExtUseYn())) {
				List extList = brdVO.getBltnExtnPropList();
				for (Iterator it = extList.iterator(); it.hasNext();) {
					BltnExtnPropVO extVO = (BltnExtnPropVO) it.next();
					// 사용하는 필드만 가져옴.
					if ("Y".equals(extVO.getUseYn())) {
						sb.append(" t6.").append(extVO.getFldNm()).append(",");
					}
				}
			}

			if ("Y".equals(brdVO.getAccSetYn())
				&& !secPmsnVO.getIsAdmin()
				&& !secPmsnVO.getIsSysop()
				&& !secPmsnVO.getAbleDelete()
				&& secPmsnVO.getIsLogin()) {

				String	prinInStr = "";

				// The subquery yields 'Y' only when the user wrote the post, holds a granted
				// principal, or the post has no access rows. Otherwise it yields NULL, which the
				// loop below treats as not readable.
				sb.append(" (SELECT 'Y' FROM ").append(brdVO.getBltnTbl()).append(" t11");
				sb.append(" WHERE t11.board_id=t1.board_id AND t11.bltn_no=t1.bltn_no");
				sb.append(" AND ( t11.user_id='").append(loginIdSql).append("'");

				if (isBltnPrinMode) {
					prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo());
					if (prinInStr.length() > 0) {
						sb.append(" OR");
						sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_prin t5");
						sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
						sb.append(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.able_read = 'Y')");
						sb.append(" )");
					}
					// A post with no bltn_prin rows at all counts as readable. The principal rows
					// only restrict posts that have them.
					sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_prin t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
				} else {
					prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
					if (prinInStr.length() > 0) {
						sb.append(" OR");
						sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_auth t5");
						sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
						sb.append(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.bltn_read = 'Y')");
						sb.append(" )");
					}
					// In the same way, a post with no bltn_auth rows is readable by any logged-in
					// user who reaches this branch.
					sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_auth t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
				}
				sb.append(" )");

				// With bunch read only, the user must also have written the root post (bltn_gq=0)
				// of the post's group.
				if (!secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead()) {
					sb.append(" AND EXISTS (SELECT 'X' FROM ").append(brdVO.getBltnTbl());
					sb.append(" t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id='").append(loginIdSql).append("')");
				}

				sb.append(" )");

			} else {
				// Users with admin, sysop, delete or read rights see every row as readable. The
				// final else also yields 'Y', so only the bunch-read case can produce 'N'.
				if (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete() || secPmsnVO.getAbleRead()) {
					sb.append(" 'Y'");
				} else if (secPmsnVO.getAbleBunchRead()) {
					// Top-tagged posts are always readable here. Other posts are readable only
					// when the user wrote the group's root post.
					sb.append(" CASE WHEN t1.bltn_top_tag <> 'N' OR (SELECT 'Y' FROM ").append(brdVO.getBltnTbl());
					sb.append(" t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id='").append(loginIdSql).append("' ) = 'Y' THEN 'Y' ELSE 'N' END ");
				} else {
					sb.append(" 'Y'");
				}
			}
			sb.append(" able_read,");

			// This condition must match the one that reads file_down further down. If they differ,
			// the column is read when it was never selected, or a selected value is ignored.
			if (("Y".equals(brdVO.getAccSetYn())
					&& !isBltnPrinMode
					&& !secPmsnVO.getIsAdmin()
					&& !secPmsnVO.getIsSysop()
					&& !secPmsnVO.getAbleDelete()
					&& secPmsnVO.getIsLogin()
					&& "Y".equals(brdVO.getListAtchYn()))
					|| "FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getEAtchYn())) {

				String	prinInStr = "";

				sb.append(" (SELECT 'Y' FROM ").append(brdVO.getBltnTbl()).append(" t111");
				sb.append(" WHERE t111.board_id=t1.board_id AND t111.bltn_no=t1.bltn_no");
				sb.append(" AND ( t111.user_id='").append(loginIdSql).append("'");

				prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
				if (prinInStr.length() > 0) {
					sb.append(" OR");
					sb.append(" ( EXISTS ( SELECT t55.board_id FROM bltn_auth t55");
					sb.append(" WHERE t55.board_id=t1.board_id AND t55.bltn_no=t1.bltn_no");
					sb.append(" AND t55.prin_id IN (").append(prinInStr).append(") AND t55.file_down = 'Y')");
					sb.append(" )");
				}
				// A post with no bltn_auth rows allows file download to any user who reaches this
				// branch.
				sb.append(" OR ( NOT EXISTS ( SELECT t551.board_id FROM bltn_auth t551 WHERE t551.board_id=t1.board_id AND t551.bltn_no=t1.bltn_no ))");
				sb.append(" )");

				sb.append(" )");
			} else {
				sb.append(" ''");
			}
			sb.append(" file_down,");

			if ("Y".equals(brdVO.getRcmdYn())) {
				sb.append(" (SELECT COUNT(t12.board_id)");
				sb.append("  FROM ").append(brdVO.getEvalTbl())
					.append(" t12");
				sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_no=t1.bltn_no AND t12.eval_type='R' AND t12.eval_pnt=1)");
				sb.append(" rcmd_up_cnt,");
				sb.append(" (SELECT COUNT(t13.board_id)");
				sb.append("  FROM ").append(brdVO.getEvalTbl())
					.append(" t13");
				sb.append(" WHERE t13.board_id=t1.board_id AND t13.bltn_no=t1.bltn_no AND t13.eval_type='R' AND t13.eval_pnt=-1)");
				sb.append(" rcmd_dn_cnt,");

				if (secPmsnVO.getIsLogin()) {
					sb.append(" (SELECT t14.eval_pnt FROM ").append(brdVO.getEvalTbl()).append(" t14");
					sb.append(" WHERE t14.board_id=t1.board_id AND t14.bltn_no=t1.bltn_no AND t14.eval_type='R' AND t14.eval_user_id='").append(loginIdSql).append("')");
					sb.append(" eval_pnt,");
				}
			}
			if ("Y".equals(brdVO.getEvalYn())) {
				sb.append(" (SELECT COUNT(t12.board_id)");
				sb.append("  FROM ").append(brdVO.getEvalTbl())
					.append(" t12");
				sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_no=t1.bltn_no AND t12.eval_type='E')");
				sb.append(" eval_cnt,");
				sb.append(" (SELECT SUM(eval_pnt)");
				sb.append("  FROM ").append(brdVO.getEvalTbl())
					.append(" t12");
				sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_no=t1.bltn_no AND t12.eval_type='E')");
				sb.append(" eval_sum,");
				sb.append(" (SELECT AVG(eval_pnt)");
				sb.append("  FROM ").append(brdVO.getEvalTbl())
					.append(" t12");
				sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_no=t1.bltn_no AND t12.eval_type='E')");
				sb.append(" eval_avg,");
			}
			if (!"E".equals(brdVO.getMergeType()) && !"Y".equals(brdVO.getListImageYn())) {
				if ("Y".equals(brdVO.getTtlThumbYn())) {
					// file_info has the form name^mask^size| and describes the first file by
					// file_seq whose mask starts with T or A. For example, a.jpg, mask T1, 2048
					// bytes gives "a.jpg^T1^2048|". When nothing matches, the value is NULL.
					sb.append(" (SELECT TOP(1) t3.file_nm+'^'+t3.file_mask+'^'+CONVERT(VARCHAR(12),t3.file_size)+'|'");
					sb.append(" FROM ").append(brdVO.getFileTbl()).append(" t3");
					sb.append(" WHERE t3.board_id=t1.board_id AND t3.bltn_no=t1.bltn_no AND ( t3.file_mask like 'T%' OR t3.file_mask like 'A%')");
					sb.append(" ORDER BY t3.board_id, t3.bltn_no, t3.file_seq)");
				} else {
					// A single space keeps the file_info column present even when thumbnails are
					// off.
					sb.append(" ' '");
				}
			} else {
				sb.append(" (SELECT TOP(1) t3.file_nm+'^'+t3.file_mask+'^'+CONVERT(VARCHAR(12),t3.file_size)+'|'");
				sb.append(" FROM ").append(brdVO.getFileTbl()).append(" t3");
				sb.append(" WHERE t3.board_id=t1.board_id AND t3.bltn_no=t1.bltn_no AND t3.file_seq=?");
				sb.append(" ORDER BY t3.board_id, t3.bltn_no, t3.file_seq)");
			}
			sb.append(" file_info");

			boolean useRedFlag = Enview.getConfiguration().getBoolean("board.red.flag.use");
			boolean logAction91 = Enview.getConfiguration().getBoolean("board.action.91.history");
			if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
				sb.append(", (SELECT TOP(1) reg_datim FROM action_hist t7 WHERE t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no AND action_cd='91' AND t7.user_id=#loginId# ORDER BY reg_datim)");
				sb.append(" first_read_datim");
			}

			sb.append(" FROM ").append(brdVO.getBltnTbl()).append(" t1");
			if ("Y".equals(brdVO.getCateYn())) {
				sb.append(" LEFT OUTER JOIN bltn_cate_lang t2 ON t2.board_id=t1.board_id AND t2.cate_id=t1.cate_id AND lang_knd=#langKnd#");
			}
			if ("Y".equals(brdVO.getListCnttYn())
				|| !ValidateUtil.isEmpty(bsForm.getScopeType())
				|| "FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn())) {
				sb.append(" JOIN ").append(brdVO.getCnttTbl()).append(" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no");
			}
			// 확장 필드 부분 추가
			if ("Y".equals(brdVO.getExtUseYn())) {
				sb.append(" LEFT OUTER JOIN ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no");
			}
			sb.append(" WHERE t1.board_id=?")
				.append(" AND t1.bltn_no=?");

			rowPstmt = conn.prepareStatement(sb.toString());
			logger.info("rowPstmt=[" + sb.toString() + "]");

			// 첨부화일 조회 쿼리 생성 및 생성
			if ("Y".equals(brdVO.getListAtchYn())
				|| "FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getEAtchYn())) {
				sb.setLength(0);
				sb.append("SELECT board_id, bltn_no, file_seq, file_nm, file_mask, file_size, down_cnt");
				sb.append("  FROM ").append(brdVO.getFileTbl());
				sb.append(" WHERE board_id = ? AND bltn_no = ? AND file_mask NOT LIKE 'X%'");
				sb.append(" ORDER BY file_seq");

				atchPstmt = conn.prepareStatement(sb.toString());
			}

			String[] searchKeys = new String[1];
			searchKeys[0] = bsForm.getSrchKey() ;

			String[] searchTypes = new String[1];
			searchTypes[0] = bsForm.getSrchType() ;

			bltnVO = null ;

			// This is the display number of the first row on the page, counting down. For example,
			// with 95 posts, page 3 and 10 rows per page it is 95 - 2*10 = 75. A positive page
			// size from the form overrides the board's own list count.
			int rowNum = bsForm.getTotalBltns() - ((bsForm.getPage() -1) * brdVO.getListSetCnt());
			if (bsForm.getPageSize() > 0) {
			        rowNum = bsForm.getTotalBltns() - ((bsForm.getPage() -1) * bsForm.getPageSize());
			}
			logger.info("list BEG=[" + System.currentTimeMillis() + "]");
			rslt = pstmt.executeQuery();
			CacheMngr ebCacheMngr = (CacheMngr) this.getCacheMngr("EB");
			while( rslt.next() ) {
				/**
				 * 3.2 설   명 : BulletinVO 인스턴스 생성및 정보 설정
				 */
				bltnVO = new BulletinVO() ;

				bltnVO.setMRBun(bsForm.getMRBun());
				bltnVO.setNewTerm(brdVO.getNewTerm());

				/**
				 * 3.1 설   명 : board_id, bltn_no 정보 유지
				 */
				bltnVO.setBoardId(rslt.getString("board_id"));
				bltnVO.setBltnNo(rslt.getString("bltn_no")) ;
				/**
				 * 3.2 설   명 : 캐시의 현재 게시판 정보로 게시판명, 제목을 설정한다.
				 */
				if ("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) {
				                // file_seq comes from the main list query. It only feeds the
				                // file_info subquery, which selects one specific file per post
				                // when the merge type is "E" or list images are on.
				                fileSeq = rslt.getInt("file_seq");
				}

				BoardVO 			curBrdVO = ebCacheMngr.getBoard(bltnVO.getBoardId(), bsForm.getLangKnd());
				bltnVO.setBoardNm(curBrdVO.getBoardNm());
				bltnVO.setBoardTtl(curBrdVO.getBoardTtl());

				/**
				 * 3.3 설   명 : 해당 게시물 열벌 정보 조회하기
				 */
				idx = 0;
				// The file_seq placeholder sits in the select list, ahead of the WHERE clause, so
				// it must be bound first. This test must stay the exact inverse of the one that
				// built the file_info subquery; otherwise the placeholder count and the bound
				// values stop matching.
				if ("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) {
					idx++;
					rowPstmt.setInt(idx, fileSeq);
				}
				idx++;
				rowPstmt.setString(idx, bltnVO.getBoardId());
				idx++;
				rowPstmt.setString(idx, bltnVO.getBltnNo());

				rowRslt = rowPstmt.executeQuery();
				// If the post's row is missing, the post is still added to the list, carrying only
				// its IDs, board name and title.
				if (rowRslt.next()) {
					// 설   명 : row 설정
					bltnVO.setBoardRow("N".equals(rowRslt.getString("bltn_top_tag")) ? rowNum : 0);
					bltnVO.setBltnTopTag(rowRslt.getString("bltn_top_tag"));
					bltnVO.setBltnGid(rowRslt.getString("bltn_gid"));
					bltnVO.setBltnGn(rowRslt.getLong("bltn_gn"));
					bltnVO.setBltnGq(rowRslt.getInt("bltn_gq"));
					bltnVO.setBltnLev(rowRslt.getInt("bltn_lev"));
					bltnVO.setDelFlag(rowRslt.getString("del_flag"));
					bltnVO.setBltnIcon(rowRslt.getString("bltn_icon"));

					if ("Y".equals(brdVO.getCateYn())) {
						bltnVO.setCateId(rowRslt.getString("cate_id"));
						bltnVO.setCateNm(rowRslt.getString("cate_nm"));
					}

					bltnVO.setUserId(rowRslt.getString("user_id"));

					if (rowRslt.getString("user_nick") != null)
						bltnVO.setUserNick(rowRslt.getString("user_nick"), brdVO.getNickSize());

					if ("Y".equals(rowRslt.getString("able_read")))
						bltnVO.setReadable(true);
					else
						bltnVO.setReadable(false);

					if (("Y".equals(brdVO.getAccSetYn())
							&& !isBltnPrinMode
							&& !secPmsnVO.getIsAdmin()
							&& !secPmsnVO.getIsSysop()
							&& !secPmsnVO.getAbleDelete()
							&& secPmsnVO.getIsLogin()
							&& "Y".equals(brdVO.getListAtchYn()))
							|| "FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getEAtchYn())) {
						if ("Y".equals(rowRslt.getString("file_down")))
							bltnVO.setFileDownable(true);
						else
							bltnVO.setFileDownable(false);
						
					} else {
						bltnVO.setFileDownable(true);
					}

					bltnVO.setBltnSubj(rowRslt.getString("bltn_subj"), brdVO.getSubjSize());

					String bltnCntt = null;
					if ("Y".equals(brdVO.getListCnttYn())
						|| !ValidateUtil.isEmpty(bsForm.getScopeType())
						|| "FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn())) {
						/**
						 * 3.5 설   명 : 해당 글의 본문내용 설정
						 */
						bltnCntt = rowRslt.getString("bltn_cntt");
						// Empty content is replaced by a single space before it is stored.
						if (ValidateUtil.isEmpty(bltnCntt)) {
							bltnCntt = " ";
						}
						// Any value other than "N", including NULL, marks the post as secret. Its
						// content is then masked for everyone except admin, sysop and users with
						// delete rights.
						if (!"N".equals(rowRslt.getString("bltn_secret_yn")) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()) {
							bltnVO.setBltnCntt("Secret Article..", true);
						} else {
							bltnVO.setBltnCntt(bltnCntt, true);
						}
					}

					/**
					 * 3.6 설   명 : 조회수, 메모건수, 답변건수,..., 목록에서 보여질정보 설정
					 */
					bltnVO.setBltnReadCnt( rowRslt.getInt("bltn_read_cnt") );
					bltnVO.setBltnMemoCnt( rowRslt.getInt("bltn_memo_cnt") );
					bltnVO.setBltnReplyCnt( rowRslt.getInt("bltn_reply_cnt"));
					bltnVO.setBltnFileCnt(rowRslt.getInt("bltn_file_cnt"));
					bltnVO.setBltnBestLevel(rowRslt.getString("bltn_best_level"));
					bltnVO.setBltnSecretYn(rowRslt.getString("bltn_secret_yn"));
					bltnVO.setBltnPermitYn(rowRslt.getString("bltn_permit_yn"));
					bltnVO.setBetPnt(rowRslt.getInt("bet_pnt"));
					bltnVO.setBltnBgnYmd( rowRslt.getTimestamp("bltn_bgn_ymd") );
					bltnVO.setBltnEndYmd( rowRslt.getDate("bltn_end_ymd") );
					
					// 확장 필드 값 설정
					if ("Y".equals(brdVO.getExtUseYn())) {
						// The mapper supplies the value object that this post's extension fields
						// are written into. The object is then attached to the post below.
						bltnExtnVO = brdVO.getBltnExtnMapper().getBltnExtnVO();
						// 확장 필드에 값 설정
						BltnExtnPropVO bltnExtnPropVO = null;
						Class clazz[] = null;
						Object objec[] = null;
						String nmExtnFld = null;
						for (Iterator it = brdVO.getBltnExtnPropList()
								.iterator(); it.hasNext();) {
							bltnExtnPropVO = (BltnExtnPropVO) it.next();
							// 사용 필드만
							if ("Y".equals(bltnExtnPropVO.getUseYn())) {
								// The setter name is built from the field name by upper-casing its
								// first letter. For example, field "addr1" gives "setAddr1".
								nmExtnFld = (new StringBuilder())
										.append("set")
										.append(bltnExtnPropVO.getFldNm()
												.substring(0, 1)
												.toUpperCase())
										.append(bltnExtnPropVO.getFldNm().substring(1)).toString();
								clazz = null;
								objec = null;
								// getDeclaredMethod matches parameter types exactly, so the value
								// object must declare its setter with the boxed or
								// java.sql/java.util type listed here, such as Integer rather than
								// int.
								if ("S".equals(bltnExtnPropVO
										.getDataType())) {
									clazz = (new Class[] { String.class });
									objec = (new Object[] { rowRslt.getString(bltnExtnPropVO
											.getFldNm()) });
								} else if ("I".equals(bltnExtnPropVO
										.getDataType())) {
									clazz = (new Class[] { Integer.class });
									objec = (new Object[] { rowRslt.getInt(bltnExtnPropVO
											.getFldNm()) });
								} else if ("L".equals(bltnExtnPropVO
										.getDataType())) {
									clazz = (new Class[] { Long.class });
									objec = (new Object[] { rowRslt.getLong(bltnExtnPropVO
											.getFldNm()) });
								} else if ("F".equals(bltnExtnPropVO
										.getDataType())) {
									clazz = (new Class[] { Float.class });
									objec = (new Object[] { rowRslt.getFloat(bltnExtnPropVO
											.getFldNm()) });
								} else if ("O".equals(bltnExtnPropVO
										.getDataType())) {
									clazz = (new Class[] { Double.class });
									objec = (new Object[] { rowRslt.getDouble(bltnExtnPropVO
											.getFldNm()) });
								} else if ("D".equals(bltnExtnPropVO
										.getDataType())) {
									clazz = (new Class[] { Date.class });
									objec = (new Object[] { rowRslt.getDate(bltnExtnPropVO
											.getFldNm()) });
								} else if ("T".equals(bltnExtnPropVO
										.getDataType())) {
									clazz = (new Class[] { Time.class });
									objec = (new Object[] { rowRslt.getTime(bltnExtnPropVO
											.getFldNm()) });
								} else if ("P".equals(bltnExtnPropVO
										.getDataType())) {
									clazz = (new Class[] { Timestamp.class });
									objec = (new Object[] { rowRslt
											.getTimestamp(bltnExtnPropVO
													.getFldNm()) });
								}
								// 확장 필드 조회해서 등록
								bltnExtnVO
										.getClass()
										.getDeclaredMethod(
												nmExtnFld,
												clazz)
										.invoke(bltnExtnVO,
												objec);
							}
						}
						bltnVO.setBltnExtnVO(bltnExtnVO);
					}

					if ("Y".equals(brdVO.getRcmdYn()))	{
						bltnVO.setBltnRcmdUpCnt( rowRslt.getInt("rcmd_up_cnt") );
						bltnVO.setBltnRcmdDnCnt( rowRslt.getInt("rcmd_dn_cnt") );
						if (secPmsnVO.getIsLogin()) {
							bltnVO.setBltnEvalPnt( rowRslt.getInt("eval_pnt") );
							// A missing eval_pnt reads as 0 through getInt, so only a positive
							// recommendation marks the post as recommended.
							if (bltnVO.getBltnEvalPnt() >0) {
								bltnVO.setBltnRcmded("Y");
							}
						}
					}
					if ("Y".equals(brdVO.getEvalYn()))	{
						bltnVO.setBltnEvalCnt( rowRslt.getInt("eval_cnt") );
						bltnVO.setBltnEvalSum( rowRslt.getInt("eval_sum") );
						// The average is read as an int, so any fractional part is lost.
						bltnVO.setBltnEvalAvg( rowRslt.getInt("eval_avg") );
					}

					bltnVO.setRegDatim (rowRslt.getTimestamp("reg_datim") );
					bltnVO.setUpdDatim(rowRslt.getTimestamp("upd_datim") );
					bltnVO.setFileInfo(rowRslt.getString("file_info"));
					if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
						bltnVO.setFirstReadDatim(rowRslt.getTimestamp("first_read_datim"));
					}

					// This is a substring test on the form's bltn_no text. For example, post "5"
					// is found in "15,16".
					bltnVO.setSelected( ( bsForm.getBltnNo() != null && bsForm.getBltnNo().indexOf(bltnVO.getBltnNo()) > -1) );
					bltnVO.setSrchColor(searchKeys, null, searchTypes, true);

					bltnVO.setThumbSize( brdVO.getThumbSize() );
					bltnVO.setEditableUserId(secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "");
					// With this setting on, privileged users get the author's ID as the editable
					// ID, or "_is_admin_" when the post has no author. Everyone else gets their
					// own login ID, or "" when not logged in.
					if(Enview.getConfiguration().getBoolean("board.admin.bltn.upd")) {
						if(secPmsnVO.getIsAdmin() ||secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete() ) {
							if(ValidateUtil.isEmpty(bltnVO.getUserId()))
								bltnVO.setEditableUserId("_is_admin_");
							else
								bltnVO.setEditableUserId(bltnVO.getUserId());
						}
					}
					// Deletable-ID rule: privileged users get the author's ID, or "_is_admin_"
					// when the post has no author. Other users get their own login ID when logged
					// in, else "".
					bltnVO.setDeletableUserId(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete() ?
							ValidateUtil.isEmpty(bltnVO.getUserId()) ? "_is_admin_" : bltnVO.getUserId()
							: (secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "")
							);

					// 첨부화일 조회
					if ("Y".equals(brdVO.getListAtchYn()) || "FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getEAtchYn())) {
						// atchPstmt is prepared only under this same condition. If the two
						// conditions diverge, this line fails on a null statement.
						atchPstmt.setString(1, bltnVO.getBoardId());
						atchPstmt.setString(2, bltnVO.getBltnNo());

						atchRslt = atchPstmt.executeQuery();

						bltnFileVO = null;

						ArrayList fileList = new ArrayList();
						long fileTotalSize = 0;

						while (atchRslt.next()) {
							idx = 0;
							bltnFileVO = new BltnFileVO();
							// 계시물ID, 계시물번호, 화일순번
							idx++;
							bltnFileVO.setBoardId(atchRslt.getString(idx));
							idx++;
							bltnFileVO.setBltnNo(atchRslt.getString(idx));
							idx++;
							bltnFileVO.setFileSeq(atchRslt.getInt(idx));
							// 화일명, 마스크, 크기, 다운건수
							idx++;
							bltnFileVO.setFileName(atchRslt.getString(idx));
							idx++;
							bltnFileVO.setFileMask(atchRslt.getString(idx));
							idx++;
							bltnFileVO.setFileSize(atchRslt.getLong(idx));
							idx++;
							bltnFileVO.setDownCnt(atchRslt.getLong(idx));
							bltnFileVO.setBoardSkin(brdVO.getBoardSkin());

							// The total is the sum of all listed attachment sizes; files whose
							// mask starts with X are left out by the query.
							fileTotalSize += bltnFileVO.getFileSize();

							fileList.add(bltnFileVO);
						}

						bltnVO.setTotFileSize(fileTotalSize);
						bltnVO.setFileList(fileList);
					
						// The attachment result is closed on each pass because atchRslt is reused
						// for the next post. The finally block only closes the last one.
						atchRslt.close();
					}
					rowRslt.close();
				} //end if
				bltnList.add(bltnVO);
				// rowNum drops for every fetched row, including top-tagged rows that are shown as
				// 0 and rows whose detail query found nothing.
				rowNum--;
			}//end while
			logger.info("list END=[" + System.currentTimeMillis() + "]");
		} catch (Exception e) {
			logger.error("BoardDAO.getBltnList()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {

			// All results and statements are closed here whether or not the method succeeded. The
			// poll handles are never opened in this method and stay null.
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
		logger.info("END::BoardDAO.getBltnList()");

		return bltnList;
	}
}
