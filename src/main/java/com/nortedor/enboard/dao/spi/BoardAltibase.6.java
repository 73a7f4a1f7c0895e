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

public class BoardAltibase extends AbstractBoardDAO2
	{
	/*
	 * 	게시글 row를 조회한다. 
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public String getBltnRowSql(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException
		{
		boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
		boolean useRedFlag = Enview.getConfiguration().getBoolean("board.red.flag.use");
		boolean logAction91 = Enview.getConfiguration().getBoolean("board.action.91.history");
		StringBuffer sb = new StringBuffer();

		sb.append("SELECT t1.board_id, t1.bltn_no, t1.bltn_gid, t1.bltn_gn, t1.bltn_gq, t1.bltn_lev, t1.cate_id, t1.user_id, t1.user_pass, t1.user_nick,");
		sb.append(" t1.user_ip, t1.bltn_read_cnt, t1.bltn_reply_cnt, t1.bltn_memo_cnt, t1.bltn_file_cnt, t1.bltn_top_tag, t1.bltn_best_level,");
		sb.append(" t1.bltn_secret_yn, t1.bltn_permit_yn, t1.bet_pnt, t1.bltn_icon, t1.bltn_bgn_ymd, t1.bltn_end_ymd, t1.sub_board_id,");

		// 게시판 설정의 bltnBadYn 이 Y 인 경우
		if ("Y".equals(brdVO.getBltnBadYn())) {
			// bltn_memo 테이블의 memo_cntt 컬럼을 bad_bltn_cntt 로 조회한다.
			sb.append(" t7.memo_cntt bad_bltn_cntt, ");
		}
		// 확장필드를 사용하는 경우
		if ("Y".equals(brdVO.getExtUseYn())) {
			List extList = brdVO.getBltnExtnPropList();
			for(Iterator it = extList.iterator(); it.hasNext();) {
				BltnExtnPropVO extVO = (BltnExtnPropVO) it.next();
				if ("Y".equals(extVO.getUseYn())) {
					// Each used extension field is read from the t6 alias, which is joined below
					// only under the same ExtUseYn condition; both checks must stay in step.
					sb.append(new StringBuilder().append(" t6.").append(extVO.getFldNm()).append(",").toString());
					}
				}
			}
		// 게시글 개별보안
		if (("Y".equals(brdVO.getAccSetYn()))
			&& (!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin()))
			{
			// Correlated subquery yields 'Y' or null as able_read; the opening parenthesis here is
			// closed by the append after the bunch-read check, so both appends must stay paired.
			sb.append(new StringBuilder().append(" (SELECT 'Y' FROM ")
										 .append(brdVO.getBltnTbl())
										 .append(" t11")
										 .toString());
			sb.append(" WHERE t11.board_id=t1.board_id AND t11.bltn_no=t1.bltn_no");
			sb.append(" AND ( t11.user_id=#loginId#");
			if (isBltnPrinMode)
				{
				// 게시글 개별보안 : bltn_prin 테이블 기준
				String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), ("Y".equals(brdVO.getGrdAuthYn())));
				// An empty principal list skips the IN clause entirely, since "IN ()" is not valid
				// SQL; then only ownership or the no-rows rule can grant read.
				if (prinInStr.length() > 0)
					{
					sb.append(" OR");
					sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_prin t5");
					sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
					sb.append(new StringBuilder().append(" AND t5.prin_id IN (")
												 .append(prinInStr)
												 .append(") AND t5.able_read = 'Y')")
												 .toString());
					sb.append(" )");
					}
				// A post with no rows in bltn_prin counts as readable, so per-post security only
				// narrows access once principals are registered for that post.
				sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_prin t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
				}
			else
				{
				// 게시글 개별보안 : bltn_auth 테이블 기준
				String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), ("Y".equals(brdVO.getGrdAuthYn())));
				if (prinInStr.length() > 0)
					{
					sb.append(" OR");
					sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_auth t5");
					sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
					sb.append(new StringBuilder().append(" AND t5.prin_id IN (")
												 .append(prinInStr)
												 .append(") AND t5.bltn_read = 'Y')")
												 .toString());
					sb.append(" )");
					}
				// Same rule as the bltn_prin branch: no bltn_auth rows for the post means
				// readable.
				sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_auth t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
				}
			sb.append(" )");
			// 읽기 권한 없이 묶음 읽기만 가능한 경우 원글 작성자인지 확인
			if (!secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead()) 
				{
				// With bunch read but no plain read, the subquery also requires the login user to
				// own the group's root post, ANDed with the ownership and principal checks.
				sb.append(new StringBuilder().append(" AND EXISTS (SELECT 'X' FROM ")
											 .append(brdVO.getBltnTbl())
											 .append(" t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#loginId#)")
											 .toString());
					}
			
			sb.append(" )");
			}
		// 일반글의 답글만 볼 수 있는 경우 처리 - 공지글은 항상 읽기 가능 - start
		else if (!secPmsnVO.getIsAdmin()							
				&& !secPmsnVO.getIsSysop()							
				&& !secPmsnVO.getAbleDelete()						
				&& !secPmsnVO.getAbleRead() 
				&&  secPmsnVO.getAbleBunchRead())					
			{														
			// Notices (bltn_top_tag other than 'N') are always readable; other posts are readable
			// only when the group's root post (bltn_gq=0, same bltn_gn) was written by the login
			// user, so the column is 'Y' or 'N'.
			sb.append(new StringBuilder().append(" CASE WHEN t1.bltn_top_tag <> 'N' OR (SELECT 'Y' FROM ")	/* 공지글은 체크하지 않음 */
										 .append(brdVO.getBltnTbl())	
										 .append(" t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#loginId# ) = 'Y' THEN 'Y' ELSE 'N' END ")
										 .toString());
			}														
		// 일반글의 답글만 볼 수 있는 경우 처리 - 공지글은 항상 읽기 가능 - end
		else
			{
			sb.append(" 'Y'");
			}
		sb.append(" able_read,");

		// 첫 열람시간 조회 - start
		/* 첫 열람시간을 사용하지 않으면 조회하지 않는다 */
		if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
			 // Runs only for logged-in users because it filters on #loginId#; ROWNUM=1 keeps the
			 // scalar subquery to a single row.
			 sb.append(" (SELECT /*+ INDEX(t7 ACTION_HISTI4*/ t7.reg_datim FROM action_hist t7");
		     sb.append(" WHERE t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no AND t7.action_cd='91' AND t7.user_id=#loginId# AND ROWNUM=1)");
			 sb.append(" first_read_datim,");
		}
		// 첫 열람시간 조회 - end
		
		sb.append(" bltn_subj, t2.bltn_cntt, t1.reg_datim, t1.upd_datim");
		
		sb.append(new StringBuilder().append("  FROM ")
									.append(brdVO.getBltnTbl())
									.append(" t1 JOIN ")
									.append(brdVO.getCnttTbl())
									.append(" t2 ON t2.board_id=t1.board_id AND t2.bltn_no=t1.bltn_no")
									.toString());

		if ("Y".equals(brdVO.getExtUseYn())) {
			/* 확장필드 사용시 확장 테이블 조인 */
			sb.append(new StringBuilder().append(" LEFT OUTER JOIN ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm())
										    .append(" t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no").toString());
		}
		// memo_seq = 0 limits the outer join to one memo row so the post is not duplicated; a post
		// without it yields null bad_bltn_cntt.
		if ("Y".equals(brdVO.getBltnBadYn())) {
			// bltn_memo 테이블에서 memo_seq 가 0 인 메모를 조인한다.
			sb.append(" LEFT OUTER JOIN bltn_memo t7 ON t1.board_id = t7.board_id and t1.bltn_no = t7.bltn_no and t7.memo_seq = 0 ");
		}	

		// #...# are bound parameters filled by the caller; deleted posts are excluded.
		sb.append(" WHERE t1.board_id = #boardId# AND t1.bltn_no = #bltnNo#  AND t1.del_flag !='Y'");
		return sb.toString();
		}
	}
