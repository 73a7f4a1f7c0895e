package com.nortedor.enboard.dao.spi;

import com.nortedor.enboard.dao.AbstractBoardDAO2;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.BoardSttForm;
import com.nortedor.enboard.vo.BltnExtnPropVO;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;
import java.util.Iterator;
import java.util.List;

public class BoardOracle  extends AbstractBoardDAO2 {

	/**
	 * Builds the Oracle SQL text for selecting a single bulletin row, including the read-permission
	 * conditions, optional extension columns and optional bad-bulletin join.
	 */
	@Override
	public String getBltnRowSql(BoardSttForm bsForm, final BoardVO brdVO, final SecPmsnVO secPmsnVO, final ConnectionContext connCtxt) throws BaseException {

        // Chooses whether per-bulletin targets come from bltn_prin (true) or bltn_auth (false).
        final boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
        final boolean useRedFlag = Enview.getConfiguration().getBoolean("board.red.flag.use");
        final boolean logAction91 = Enview.getConfiguration().getBoolean("board.action.91.history");

        final StringBuffer sb = new StringBuffer();
        sb.append("SELECT");
        sb.append(" t1.board_id, t1.bltn_no, t1.bltn_gid, t1.bltn_gn, t1.bltn_gq, t1.bltn_lev, t1.cate_id, t1.user_id, t1.user_pass, t1.user_nick,");
        sb.append(" t1.user_ip, t1.bltn_read_cnt, t1.bltn_reply_cnt, t1.bltn_memo_cnt, t1.bltn_file_cnt, t1.bltn_top_tag, t1.bltn_best_level,");
        sb.append(" t1.bltn_secret_yn, t1.bltn_permit_yn, t1.bet_pnt, t1.bltn_icon, t1.bltn_bgn_ymd, t1.bltn_end_ymd, t1.sub_board_id,");

        // Selects t7, so it must match the bltn_memo join added below under the same flag;
        // memo_seq 0 picks the first memo.
        if ("Y".equals(brdVO.getBltnBadYn())) {
            sb.append(" t7.memo_cntt bad_bltn_cntt, ");
        }

		// 게시물확장정보Field를 Select값으로 처리한다.
        if ("Y".equals(brdVO.getExtUseYn())) {
        	List extList = brdVO.getBltnExtnPropList();
			for (Iterator it = extList.iterator(); it.hasNext();) {
				final BltnExtnPropVO extVO = (BltnExtnPropVO)it.next();
            	// Field names are concatenated into the SQL, so each one must be a real column of
            	// the extension table joined as t6.
            	if ("Y".equals(extVO.getUseYn()))
                    sb.append(" t6." + extVO.getFldNm() + ",");
            }
        }

        // 관리권한이 아닐경우 읽기 권한에 따라서 게시물을 추출한다.
        if ("Y".equals(brdVO.getAccSetYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()
				&& secPmsnVO.getIsLogin()) {
        	// 접근설정 사용이며 관리자/운영자또는 삭제권한이 아닌 경우
            sb.append(" (SELECT 'Y' FROM " + brdVO.getBltnTbl() + " t11");
            sb.append(" WHERE t11.board_id=t1.board_id AND t11.bltn_no=t1.bltn_no");
            sb.append(" AND ( t11.user_id=#loginId#");  	// 게시자가 본인인 경우

            if (isBltnPrinMode) {
                String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));

				// An empty principal list adds no IN clause, since "IN ()" is not valid SQL; only
				// the author and unrestricted-post checks then apply.
				if (prinInStr.length() > 0) {
	                sb.append(" OR");
          	        sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_prin t5");
                	sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
	                sb.append(" AND t5.prin_id IN (" + prinInStr+") AND t5.able_read = 'Y')");  // 읽기권한
	                sb.append(" )");
				}
                // Rows with no bltn_prin entries stay readable, so a post without named targets is
                // open to every logged-in user.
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

            // Users with bunch-read but no plain read must also have written the root post
            // (bltn_gq=0) of the same group.
            if (!secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead()) {
                sb.append(" AND EXISTS (SELECT 'X' FROM ");
                sb.append(brdVO.getBltnTbl() + " t12");
                sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#loginId#)");
            }

            // Closes the scalar subquery opened at the access check; the result is 'Y' when a
            // match exists, NULL otherwise.
            sb.append(" )");
        } else if (!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() && !secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead()) {
            // The CASE yields 'Y' for pinned rows (top tag other than 'N') or when the login user
            // wrote the group's root post (bltn_gq=0); otherwise 'N'.
            sb.append(" CASE WHEN t1.bltn_top_tag <> 'N' OR (SELECT 'Y' FROM " + brdVO.getBltnTbl() + " t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#loginId# ) = 'Y' THEN 'Y' ELSE 'N' END ");
        } else {
            sb.append(" 'Y'");
        }

        // Every branch above produces the able_read value, so this alias must follow all of them.
        sb.append(" able_read,");

        // 최초읽은날짜 추출
        if (useRedFlag && logAction91 && secPmsnVO.getIsLogin())
        			sb.append(" (SELECT /*+ INDEX(t7 ACTION_HISTI4*/ t7.reg_datim FROM action_hist t7 WHERE t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no AND t7.action_cd='91' AND t7.user_id=#loginId# AND ROWNUM=1) first_read_datim,");
        sb.append(" bltn_subj, t2.bltn_cntt, t1.reg_datim, t1.upd_datim");

        sb.append("  FROM " + brdVO.getBltnTbl() + " t1 JOIN " + brdVO.getCnttTbl() + " t2 ON t2.board_id=t1.board_id AND t2.bltn_no=t1.bltn_no");

        // 게시판확장필드를 사용한다면 Join으로 처리한다.
        if ("Y".equals(brdVO.getExtUseYn())) {
            // LEFT OUTER JOIN keeps bulletins that have no extension row; their extension columns
            // come back NULL.
            sb.append(" LEFT OUTER JOIN " + brdVO.getBltnExtnMapper().getBltnExtnTblNm() + " t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no");
        }

         // 불량게시물
        if ("Y".equals(brdVO.getBltnBadYn())) {
            sb.append(" LEFT OUTER JOIN bltn_memo t7 ON t1.board_id = t7.board_id and t1.bltn_no = t7.bltn_no and t7.memo_seq = 0 ");
        }
        // del_flag is compared with !=, so a NULL del_flag also excludes the row in Oracle.
        sb.append(" WHERE t1.board_id = #boardId# AND t1.bltn_no = #bltnNo#  AND t1.del_flag !='Y'");
        return sb.toString();
	}

}
