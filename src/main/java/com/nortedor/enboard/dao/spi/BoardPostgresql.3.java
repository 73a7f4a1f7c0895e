package com.nortedor.enboard.dao.spi;
import com.nortedor.enboard.dao.AbstractBoardDAO;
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

public class BoardPostgresql extends AbstractBoardDAO {

	// Builds the SELECT for a single bulletin row, with columns and read/download checks depending on board settings and user rights.
	public String getBltnRowtSql(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO, String userIp) throws BaseException {
		boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
		
		StringBuffer sb = new StringBuffer();
		sb.append("/* BoardPostgresql.getBltnRow */ ");
		sb.append("SELECT t1.bltn_gid, t1.bltn_gn, t1.bltn_gq, t1.bltn_lev, t1.del_flag,");
		if ("Y".equals(brdVO.getCateYn())){
			sb.append(" t1.cate_id, t2.cate_nm,");
		}
		sb.append(" t1.user_id, t1.user_nick, t1.bltn_read_cnt,");
		sb.append(" t1.bltn_reply_cnt, t1.bltn_memo_cnt, t1.bltn_file_cnt, t1.bltn_top_tag, t1.bltn_best_level, t1.bltn_secret_yn,");
		sb.append(" t1.bltn_permit_yn, t1.bet_pnt, t1.bltn_icon, t1.bltn_bgn_ymd, t1.bltn_end_ymd, t1.sub_board_id, t1.bltn_subj, t1.reg_datim, t1.upd_datim,");
		// Content is fetched only when the board lists content, a scope search is set, or a feed
		// asks for it; this test must stay the exact negation of the t4 join condition further
		// down, or the query refers to a missing alias.
		if (!"Y".equals(brdVO.getListCnttYn()) && ValidateUtil.isEmpty(bsForm.getScopeType()) && !("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn()))){
			// The empty-content column keeps the select list shape the same whether or not the t4
			// join is present.
			sb.append(" '' bltnCntt,");	// 내용 없음.
		} else {
			sb.append(" t4.bltn_cntt bltn_cntt,");
		}
		if ("Y".equals(brdVO.getExtUseYn())){
			List extList = brdVO.getBltnExtnPropList();
			for(Iterator it = extList.iterator();it.hasNext();) {
				BltnExtnPropVO extVO = (BltnExtnPropVO)it.next();
				if( "Y".equals(extVO.getUseYn())){
					sb.append(" t6." + extVO.getFldNm() + ",");
				}
			}
		}
		// The per-bulletin read check applies only to a logged-in user without admin, sysop or
		// delete rights on a board with access settings; everyone else gets the plain branch
		// below.
		if ("Y".equals(brdVO.getAccSetYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop()
				&& !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin()){
			// 관리자, sysop이거나 delete 권한이 있으면 무조건 읽기 가능.
			String prinInStr;
			// Yields 'Y' when the row passes the check and NULL otherwise, so callers see
			// able_read as 'Y' or NULL here rather than 'N'.
			sb.append(" (SELECT 'Y' FROM " + brdVO.getBltnTbl() + " t11"); 
			sb.append(" WHERE t11.board_id=t1.board_id AND t11.bltn_no=t1.bltn_no");
			sb.append(" AND ( t11.user_id=#userId#");
			if(isBltnPrinMode) {	// 권한관리 방법 : 별도관리 방식
				prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo());
				// With no principals the IN list would be empty and invalid SQL, so that clause is
				// left out and only the owner and no-rules tests remain.
				if(prinInStr.length()>0) {
					sb.append(" OR");
					sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_prin t5");
					sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
					sb.append(" AND t5.prin_id IN (" + prinInStr + ") AND t5.able_read = 'Y')");
					sb.append(" )");
				}
				// A bulletin with no rows in bltn_prin is readable by anyone reaching this point.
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
				// A bulletin with no rows in bltn_auth is readable by anyone reaching this point.
				sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_auth t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
			}
			sb.append(" )");
			// Users with only bunch-read rights must also own the top post (bltn_gq=0) of the same
			// group.
			if (!secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead()){
				sb.append(" AND EXISTS (SELECT 'X' FROM " + brdVO.getBltnTbl() + " t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#userId#)");
			}
			sb.append(" )");
		}else{
			if (!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() && !secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead()){
				// quotes in the login id are doubled so it stays inside the SQL literal
				String loginId = secPmsnVO.getLoginId();
				String safeLoginId = loginId == null ? null : loginId.replace("'", "''");
				// Pinned bulletins (top tag other than 'N') stay readable; otherwise reading needs
				// the user to own the group's top post.
				sb.append(" CASE WHEN t1.bltn_top_tag <> 'N' OR (SELECT 'Y' FROM " + brdVO.getBltnTbl() + " t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id='" + safeLoginId + "' ) = 'Y' THEN 'Y' ELSE 'N' END ");
			}else{
				sb.append(" 'Y'");
			}
		}sb.append(" able_read,");
		// The download check is built for the access-settings case outside prin mode, or for a
		// feed that asks for attachments; it always reads bltn_auth, even when prin mode is on for
		// a feed.
		if(("Y".equals(brdVO.getAccSetYn()) && !isBltnPrinMode && !secPmsnVO.getIsAdmin() &&!secPmsnVO.getIsSysop()
			&& !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin() && "Y".equals(brdVO.getListAtchYn())) || ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getEAtchYn()))) {
			sb.append(" (SELECT 'Y' FROM " + brdVO.getBltnTbl() + " t111"); 
			sb.append(" WHERE t111.board_id=t1.board_id AND t111.bltn_no=t1.bltn_no");
			sb.append(" AND ( t111.user_id=#userId#");
			String prinInStr;
			boolean isGrdAuth = "Y".equals(brdVO.getGrdAuthYn());
			prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(),isGrdAuth);
			
			// As above, the principal clause is skipped when the IN list would be empty.
			if(prinInStr.length()>0) {
				sb.append(" OR");
				sb.append(" ( EXISTS ( SELECT t55.board_id FROM bltn_auth t55");
				sb.append(" WHERE t55.board_id=t1.board_id AND t55.bltn_no=t1.bltn_no");
				sb.append(" AND t55.prin_id IN (" + prinInStr + ") AND t55.file_down = 'Y')");
				sb.append(" )");
			}
			sb.append(" OR ( NOT EXISTS ( SELECT t551.board_id FROM bltn_auth t551 WHERE t551.board_id=t1.board_id AND t551.bltn_no=t1.bltn_no ))");
			sb.append(" )");
			sb.append(" )");
		} else sb.append(" ''");sb.append(" file_down,");
		if ("Y".equals(brdVO.getRcmdYn())){
			sb.append(" (SELECT COUNT(t12.board_id)");
			sb.append("  FROM " + brdVO.getEvalTbl() + " t12");
			sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_no=t1.bltn_no AND t12.eval_type='R' AND t12.eval_pnt=1)");
			sb.append(" rcmd_up_cnt,");
			sb.append(" (SELECT COUNT(t13.board_id)");
			sb.append("  FROM " + brdVO.getEvalTbl() + " t13");
			sb.append(" WHERE t13.board_id=t1.board_id AND t13.bltn_no=t1.bltn_no AND t13.eval_type='R' AND t13.eval_pnt=-1)");
			sb.append(" rcmd_dn_cnt,");
			// The user's own vote is only selected when logged in, so the column exists only then.
			if ( secPmsnVO.getIsLogin()){
				sb.append(" (SELECT t14.eval_pnt FROM " + brdVO.getEvalTbl() + " t14");
				sb.append(" WHERE t14.board_id=t1.board_id AND t14.bltn_no=t1.bltn_no AND t14.eval_type='R' AND t14.eval_user_id=#userId#)");
				sb.append(" eval_pnt,");
			}
		}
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
		if (("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn()))){
			// Each file is packed as name^mask^size| for the caller to split.
			sb.append(" (SELECT t3.file_nm||'^'||t3.file_mask||'^'||t3.file_size||'|'");
			sb.append(" FROM " + brdVO.getFileTbl() + " t3");
			sb.append(" WHERE t3.board_id=t1.board_id AND t3.bltn_no=t1.bltn_no AND t3.file_seq=#fileSeq#");
			sb.append(" ORDER BY t3.board_id, t3.bltn_no, t3.file_seq)");
		}else {
			if ("Y".equals(brdVO.getTtlThumbYn())) {
				sb.append("  (SELECT t3.file_nm||'^'||t3.file_mask||'^'||t3.file_size||'|'");
				sb.append(" FROM " + brdVO.getFileTbl() + " t3");
				sb.append(" WHERE t3.board_id=t1.board_id AND t3.bltn_no=t1.bltn_no AND ( t3.file_mask like 'T%' OR t3.file_mask like 'A%')");
				// Only the first thumbnail-type file (mask starting with T or A) by sequence is
				// taken for the title image.
				sb.append(" ORDER BY t3.board_id, t3.bltn_no, t3.file_seq FETCH FIRST 1 ROWS ONLY)");
			}else sb.append(" ' '");
		}sb.append(" file_info");
		boolean useRedFlag = Enview.getConfiguration().getBoolean("board.red.flag.use");
		boolean logAction91 = Enview.getConfiguration().getBoolean("board.action.91.history");
		// The first-read time needs both settings and a login, since it is looked up by the user's
		// id in action_hist.
		if(useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
			// The earliest action 91 entry marks when this user first read the bulletin.
			sb.append(", (SELECT reg_datim FROM action_hist t7 WHERE t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no AND action_cd='91' AND t7.user_id= #userId# ORDER BY reg_datim FETCH FIRST 1 ROWS ONLY)");
			sb.append(" first_read_datim");
		}

		sb.append(" FROM "+brdVO.getBltnTbl() + " t1");
		if ("Y".equals(brdVO.getCateYn())){
			sb.append(" LEFT OUTER JOIN bltn_cate_lang t2 ON t2.board_id=t1.board_id AND t2.cate_id=t1.cate_id AND lang_knd=#langKnd#");
		}
		// Must match the content-column condition above, otherwise bltn_cntt would name t4 without
		// a join.
		if ("Y".equals(brdVO.getListCnttYn()) ||!ValidateUtil.isEmpty(bsForm.getScopeType()) || ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn()))){
			// 내용조회
			sb.append(" JOIN "+ brdVO.getCnttTbl() + " t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no");
		}
		// Joined outer so bulletins without extension rows still return, with NULL extension
		// fields.
		if ("Y".equals(brdVO.getExtUseYn())){
			sb.append(" LEFT OUTER JOIN " + brdVO.getBltnExtnMapper().getBltnExtnTblNm() + " t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no");
		}
		sb.append(" WHERE t1.board_id=#boardId# AND t1.bltn_no=#bltnNo#");
		
		return sb.toString();
	}

}
