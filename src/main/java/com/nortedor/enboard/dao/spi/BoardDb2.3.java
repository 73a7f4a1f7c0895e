package com.nortedor.enboard.dao.spi;
import com.nortedor.enboard.dao.AbstractBoardDAO2;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.BoardSttForm;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BltnExtnPropVO;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enview.Enview;
import java.util.Iterator;
import java.util.List;

public class BoardDb2 extends AbstractBoardDAO2
{
	/**
	 * Returns SQL for one post row; the #name# placeholders are bound by the caller.
	 */
	public String getBltnRowtSql(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO, String userIp) throws BaseException {
		// 게시글별 권한주체(bltn_prin) 사용 여부
		boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
		// 행정보 획득
		StringBuffer sb = new StringBuffer();
		sb.append("/* BoardDb2.getBltnRow */ ");
		sb.append("SELECT t1.bltn_gid, t1.bltn_gn, t1.bltn_gq, t1.bltn_lev, t1.del_flag,");
		if ( "Y".equals(brdVO.getCateYn()) ) {
			sb.append(" t1.cate_id, t2.cate_nm,");
		}
		sb.append(" t1.user_id, t1.user_nick, t1.bltn_read_cnt,");
		sb.append(" t1.bltn_reply_cnt, t1.bltn_memo_cnt, t1.bltn_file_cnt, t1.bltn_top_tag, t1.bltn_best_level, t1.bltn_secret_yn,");
		sb.append(" t1.bltn_permit_yn, t1.bet_pnt, t1.bltn_icon, t1.bltn_bgn_ymd, t1.bltn_end_ymd, t1.sub_board_id, t1.bltn_subj, t1.reg_datim, t1.upd_datim,");
		if ( "Y".equals(brdVO.getListCnttYn()) || !ValidateUtil.isEmpty(bsForm.getScopeType()) ||
			 ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn())) ) {
			sb.append(" t4.bltn_cntt bltn_cntt,");
		} else {
			sb.append(" '' bltn_cntt,");
		}
		if ( "Y".equals(brdVO.getExtUseYn()) ) {
			List extList = brdVO.getBltnExtnPropList();
			for (java.util.Iterator it = extList.iterator(); it.hasNext();) {
				BltnExtnPropVO extVO = (BltnExtnPropVO) it.next();
				if ( "Y".equals(extVO.getUseYn()) ) {
					// Every select item up to file_info ends with a comma; file_info is the only
					// one without.
					sb.append(" t6.").append(extVO.getFldNm()).append(",");
				}
			}
		}
		// 접근설정 게시판에서 관리권한이 없는 로그인 사용자인 경우
		if ( "Y".equals(brdVO.getAccSetYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin() ) {
			// read_yn 쿼리
			sb.append(" (SELECT 'Y' FROM ").append(brdVO.getBltnTbl()).append(" t11");
			sb.append(" WHERE t11.board_id=t1.board_id AND t11.bltn_no=t1.bltn_no");
			sb.append(" AND ( t11.user_id=#loginId#");
			if ( isBltnPrinMode == true ) {
				String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo());
				// The OR branch is added only when the principal list is non-empty, because an
				// empty IN () is invalid SQL.
				if ( prinInStr.length() > 0 ) {
					sb.append(" OR");
					sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_prin t5");
					sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
					sb.append(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.able_read = 'Y')");
					sb.append(" )");
				}
				// A post with no bltn_prin rows at all counts as readable by any logged-in user.
				sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_prin t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
			} else {
				String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
				if ( prinInStr.length() > 0 ) {
					sb.append(" OR");
					sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_auth t5");
					sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
					sb.append(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.bltn_read = 'Y')");
					sb.append(" )");
				}
				sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_auth t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
			}
			// Closes the group opened after t11.user_id; the next line closes the scalar subquery.
			sb.append(" )");
			if ( !secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead() ) {
				sb.append(" AND EXISTS (SELECT 'X' FROM ").append(brdVO.getBltnTbl()).append(" t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#loginId#)");
			}
			// The subquery yields 'Y' on a match and NULL when no row matches, so able_read is
			// never 'N' in this branch.
			sb.append(" )");
		}
		// 읽기 권한 없이 자신의 글타래만 읽을 수 있는 경우
		else if ( !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() && !secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead() ) {
			// 상단고정 글이거나 본인이 원글을 쓴 글타래만 읽기 가능
			sb.append(" CASE WHEN t1.bltn_top_tag <> 'N' OR (SELECT 'Y' FROM ");
			sb.append(brdVO.getBltnTbl()).append(" t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#loginId# ) = 'Y' THEN 'Y' ELSE 'N' END ");
		}
		// 그 외에는 모두 읽기 가능하도록 'Y' 설정
		else {
			sb.append(" 'Y'");
		}
		sb.append(" able_read,");
		// file_down is computed only in bltn_auth mode or for a FEED view that asks for
		// attachments; otherwise it is ''.
		if ( 
			( "Y".equals(brdVO.getAccSetYn()) 
				&& !isBltnPrinMode
				&& !secPmsnVO.getIsAdmin()
				&& !secPmsnVO.getIsSysop()
				&& !secPmsnVO.getAbleDelete()
				&& secPmsnVO.getIsLogin()
				&& "Y".equals(brdVO.getListAtchYn())
			) 
			||
			( "FEED".equals(bsForm.getView())
				&& "Y".equals(bsForm.getEAtchYn())
			)
			
		) {
			// file_down_yn 쿼리
			sb.append(" (SELECT 'Y' FROM ").append(brdVO.getBltnTbl()).append(" t111");
			sb.append(" WHERE t111.board_id=t1.board_id AND t111.bltn_no=t1.bltn_no");
			sb.append(" AND ( t111.user_id=#loginId#");
			String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
			if ( prinInStr.length() > 0 ) {
				sb.append(" OR");
				sb.append(" ( EXISTS ( SELECT t55.board_id FROM bltn_auth t55");
				sb.append(" WHERE t55.board_id=t1.board_id AND t55.bltn_no=t1.bltn_no");
				sb.append(" AND t55.prin_id IN (").append(prinInStr).append(") AND t55.file_down = 'Y')");
				sb.append(" )");
			}
			sb.append(" OR ( NOT EXISTS ( SELECT t551.board_id FROM bltn_auth t551 WHERE t551.board_id=t1.board_id AND t551.bltn_no=t1.bltn_no ))");
			sb.append(" )");
			sb.append(" )");
		} else {
			sb.append(" ''");		
		}
		sb.append(" file_down,");
		if ( "Y".equals(brdVO.getRcmdYn()) ) {
			// 추천 정보 쿼리
			sb.append(" (SELECT COUNT(t12.board_id)");
			sb.append("  FROM ").append(brdVO.getEvalTbl()).append(" t12");
			sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_no=t1.bltn_no AND t12.eval_type='R' AND t12.eval_pnt=1)");
			sb.append(" rcmd_up_cnt,");
			sb.append(" (SELECT COUNT(t13.board_id)");
			sb.append("  FROM ").append(brdVO.getEvalTbl()).append(" t13");
			sb.append(" WHERE t13.board_id=t1.board_id AND t13.bltn_no=t1.bltn_no AND t13.eval_type='R' AND t13.eval_pnt=-1)");
			sb.append(" rcmd_dn_cnt,");
			if ( secPmsnVO.getIsLogin() ) {
				// 로그인이 되었다면
				sb.append(" (SELECT t14.eval_pnt FROM ").append(brdVO.getEvalTbl()).append(" t14");
				// eval_pnt appears only for logged-in users, so row consumers must allow it to be
				// absent.
				sb.append(" WHERE t14.board_id=t1.board_id AND t14.bltn_no=t1.bltn_no AND t14.eval_type='R' AND t14.eval_user_id=#loginId#)");
				sb.append(" eval_pnt,");
			}
		}
		if ( "Y".equals(brdVO.getEvalYn()) ) {
			// 평가 정보
			sb.append(" (SELECT COUNT(t12.board_id)");
			sb.append("  FROM ").append(brdVO.getEvalTbl()).append(" t12");
			sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_no=t1.bltn_no AND t12.eval_type='E')");
			sb.append(" eval_cnt,");
			// SUM and AVG are NULL when a post has no evaluations, while COUNT is 0.
			sb.append(" (SELECT SUM(eval_pnt)");
			sb.append("  FROM ").append(brdVO.getEvalTbl()).append(" t12");
			sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_no=t1.bltn_no AND t12.eval_type='E')");
			sb.append(" eval_sum,");
			sb.append(" (SELECT AVG(eval_pnt)");
			sb.append("  FROM ").append(brdVO.getEvalTbl()).append(" t12");
			sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_no=t1.bltn_no AND t12.eval_type='E')");
			sb.append(" eval_avg,");
		}
		if ( "E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn()) ) {
			// 지정한 순번(fileSeq)의 첨부파일 정보를 조합한다.
			sb.append(" (SELECT t3.file_nm||'^'||t3.file_mask||'^'||t3.file_size||'|'");
			sb.append(" FROM ").append(brdVO.getFileTbl()).append(" t3");
			// Relies on file_seq matching at most one row per post, since this is a scalar
			// subquery.
			sb.append(" WHERE t3.board_id=t1.board_id AND t3.bltn_no=t1.bltn_no AND t3.file_seq=#fileSeq#");
			sb.append(" ORDER BY t3.board_id, t3.bltn_no, t3.file_seq)");
		} else {
			if ( "Y".equals(brdVO.getTtlThumbYn()) ) {
				// 타이틀 이미지나 첨부 이미지 중 먼저 등록된 파일 하나의 정보를 가져온다.
				sb.append("  (SELECT t3.file_nm||'^'||t3.file_mask||'^'||t3.file_size||'|'");
				sb.append(" FROM ").append(brdVO.getFileTbl()).append(" t3");
				sb.append(" WHERE t3.board_id=t1.board_id AND t3.bltn_no=t1.bltn_no AND ( t3.file_mask like 'T%' OR t3.file_mask like 'A%')");
				// FETCH FIRST 1 ROWS keeps the scalar subquery single-valued; the lowest file_seq
				// wins.
				sb.append(" ORDER BY t3.board_id, t3.bltn_no, t3.file_seq FETCH FIRST 1 ROWS ONLY)");
			} else {
				// ' ' keeps file_info present so the result shape is stable.
				sb.append(" ' '");
			}
		}
		sb.append(" file_info");
		boolean useRedFlag = Enview.getConfiguration().getBoolean("board.red.flag.use");
		boolean logAction91 = Enview.getConfiguration().getBoolean("board.action.91.history");
		if ( useRedFlag == true && logAction91 == true && secPmsnVO.getIsLogin() ) {
			// Takes the earliest action 91 record; note that this binds #userId#, not #loginId#.
			sb.append(", (SELECT reg_datim FROM action_hist t7 WHERE t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no AND action_cd='91' AND t7.user_id=#userId# ORDER BY reg_datim FETCH FIRST 1 ROWS ONLY)");
			sb.append(" first_read_datim");
		}
		sb.append(" FROM ").append(brdVO.getBltnTbl()).append(" t1");
		if ( "Y".equals(brdVO.getCateYn()) ) {
			// 카테고리 사용하는 경우, 카테고리 정보 조인
			sb.append(" LEFT OUTER JOIN bltn_cate_lang t2 ON t2.board_id=t1.board_id AND t2.cate_id=t1.cate_id AND lang_knd=#langKnd#");
		}
		// This condition must stay identical to the one that selects t4.bltn_cntt above; otherwise
		// the column refers to an unjoined alias or the join goes unused. The inner JOIN drops the
		// post entirely when it has no content row.
		if ( "Y".equals(brdVO.getListCnttYn()) || !ValidateUtil.isEmpty(bsForm.getScopeType()) ||
		     ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn())) ) {
			// 게시글 내용을 함께 출력할 경우
			sb.append(" JOIN ").append(brdVO.getCnttTbl()).append(" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no");
		}
		if ( "Y".equals(brdVO.getExtUseYn()) ) {
			// 추가정보 조인
			sb.append(" LEFT OUTER JOIN ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no");
		}
		sb.append(" WHERE t1.board_id=#boardId# AND t1.bltn_no=#bltnNo#");
		// WITH UR is DB2 uncommitted read, so the row may reflect uncommitted changes.
		sb.append(" WITH UR");
		return sb.toString();
	}
}
