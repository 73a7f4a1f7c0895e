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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Builds the bulletin list query for PostgreSQL: an inner query numbers filtered rows with
 * ROW_NUMBER() in list order, and the outer query keeps only rows whose number falls between srnum
 * and ernum.
 */
public class BoardPostgresql extends AbstractBoardDAO {
	
	private Log logger = LogFactory.getLog(this.getClass());
	
	public List getBltnListSub(String flag, BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws Exception{
		logger.info("BEGIN::BoardDAO.getBltnListSql()");
		StringBuffer sb = new StringBuffer();
		sb.append("/* BoardPostgresql.getBltnListSub */ ");
		int srnum = 0, ernum = 0;
		try {
			boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");	// 게시물 권한 장착모드
			/* 검색조건 추출 */
			bsForm = getSrchQuery(bsForm, brdVO, secPmsnVO);
			/* 게시판을 In 형태로 변경 */
			String boardIdInStr = null;
			// Merge type "A" leaves boardIdInStr null, which makes the WHERE clause filter on the
			// single #boardId# instead of an IN list.
			if("A".equals(brdVO.getMergeType()) == false) {
				// Admins and sysops get the full child list. Everyone else gets only the boards
				// their permissions allow.
				if(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop()) {
					boardIdInStr = brdVO.getChildListInStr();
				}else{
					boardIdInStr = getListBoardInStr(brdVO, secPmsnVO, connCtxt);
				}
			}
			// An empty allowed list falls back to the board's own id, quoted for use inside IN (
			// ).
			if(boardIdInStr != null && "".equals(boardIdInStr)){
				boardIdInStr = new StringBuilder("'").append(brdVO.getBoardRid()).append("'").toString();
			}

			// The board's configured list count is used unless the form supplies a positive page
			// size.
			int pageScale = brdVO.getListSetCnt();
			if(bsForm.getPageSize() > 0) {
				pageScale = bsForm.getPageSize();	// 페이지 사이즈가 설정에 있으면 해당 값을 사용
			}
			// Page p covers rows (p-1)*pageScale+1 through p*pageScale. For example, page 3 with
			// pageScale 10 gives srnum 21 and ernum 30. Page 1 always starts at 1.
			srnum = (bsForm.getPage() == 1) ? 1 : (bsForm.getPage()*pageScale)-pageScale+1;
			ernum = srnum+pageScale-1;

			// Scope "A" spans every bulletin, up to the form's total count. Scope "P" spans a page
			// range; a bound that is empty or not numeric keeps the current-page value.
			if(ValidateUtil.isEmpty(bsForm.getScopeType()) == false){
				if("A".equals(bsForm.getScopeType())){
					srnum = 1;
					ernum = bsForm.getTotalBltns();
				}else if("P".equals(bsForm.getScopeType())){
					if(ValidateUtil.isEmpty(bsForm.getPageBgn()) == false && ValidateUtil.validateNumber(bsForm.getPageBgn())){
						int pageBgn = Integer.parseInt(bsForm.getPageBgn());
				    	// For example, pageBgn 2 with pageScale 10 gives srnum 11; pageEnd 4 gives
				    	// ernum 40.
				    	srnum = (pageBgn == 1) ? 1 : (pageBgn*pageScale)-pageScale+1;
					}
					if(ValidateUtil.isEmpty(bsForm.getPageEnd()) == false && ValidateUtil.validateNumber(bsForm.getPageEnd())){
						int pageEnd = Integer.parseInt(bsForm.getPageEnd());
						ernum = pageEnd*pageScale;
					}
				}
			}
			// Feed view ignores paging and returns rows from 1 up to the total count.
			if("FEED".equals(bsForm.getView())) {
				srnum = 1;
				ernum = bsForm.getTotalBltns();
			}
	    	/* 읽기 모드면 앞뒤로 한 건씩 범위 확장 */
	    	if(("READ").equals(flag)){
	    		// In READ mode one extra row is added on each side, so the bulletins before and
	    		// after the current one come back with it. srnum is never lowered below 1.
	    		if(srnum > 1) srnum--;
	    		ernum++;
	    	}
	    	String indexStr = "";
	    	// When approval is on and the user can approve, unapproved posts sort first. Otherwise
	    	// the order is by group number then group sequence, newest first.
	    	if("Y".equals(brdVO.getPermitYn()) && secPmsnVO.getAblePermit()){
	    		indexStr = "ORDER BY t1.bltn_permit_yn, t1.bltn_gn DESC, t1.bltn_gq DESC";
	    	}else	indexStr = "ORDER BY t1.bltn_gn DESC, t1.bltn_gq DESC";
	    	/* 쿼리 생성 */
	    	sb.append("SELECT r1.board_id, r1.bltn_no");
	    	// The selected columns must match the inner query's columns, so every flag that adds
	    	// one here also adds it below.
	    	if(("READ").equals(flag)){
	    		sb.append(", r1.del_flag, r1.user_nick, r1.bltn_subj, r1.reg_datim, r1.upd_datim");
	    	}
	    	if("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())){
	    		sb.append(", r1.file_seq");
	    	}
	    	sb.append(" FROM ");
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
			// t4 is joined once here; bltnFileJoinAlready keeps the search-token loop from joining
			// it a second time under the same alias.
			if("E".equals(brdVO.getMergeType()) || "F".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) {
				// 첨부파일 조인 필요시 조인하도록 수정
				bltnFileJoinAlready = true;
				sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getFileTbl()).append(" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no").toString());
			}

			/** 통합검색을 위한 테이블 JOIN */
			if(bsForm.getSrchQuery().length() > 0) {
				// srchType is a comma-separated list of tokens. Only the first "Ext" token joins
				// t7, since repeating the alias would break the SQL.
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
    			// For merge type "H" with a logged-in user, the board list is narrowed further and
    			// only top-level posts (bltn_gq=0) are kept.
    			if(secPmsnVO.getIsLogin() && "H".equals(brdVO.getMergeType())){
        			sb.append(" WHERE t1.board_id");
        			sb.append(new StringBuilder(" IN ( ").append(SecurityMngr.getInst().getToMeBoardListInStr(boardIdInStr, secPmsnVO.getLoginInfo())).append(" )").toString());
        			sb.append(" AND t1.bltn_gq=0");
    			}else if("G".equals(brdVO.getMergeType())){
    				// For merge type "G" without a wall user and without a login, no WHERE is
    				// appended here. The " AND ..." clauses that follow then directly follow the
    				// FROM clause.
    				if(ValidateUtil.isEmpty(bsForm.getWallUserId())){
	    				if(secPmsnVO.getIsLogin()){
	    					sb.append(new StringBuilder(" WHERE t1.board_id IN (").append(boardIdInStr).append(")").toString());
	    					sb.append(" AND t1.user_id=#userId#");
	    				}
    				}else{
    					sb.append(new StringBuilder(" WHERE t1.board_id IN (").append(boardIdInStr).append(")").toString());
    					sb.append(" AND t1.user_id=#wallUserId#");
    				}
    			}else sb.append(new StringBuilder(" WHERE t1.board_id IN (").append(boardIdInStr).append(")").toString());

    			// When notices are off, group numbers at or above 9000000000 are excluded.
    			if("N".equals(brdVO.getNoticeYn())){
    				sb.append(" AND t1.bltn_gn < 9000000000");
    			}
    		}else{ // if(boardIdInStr != null)
    			sb.append(" WHERE t1.board_id=#boardId#");
    		} // if(boardIdInStr != null)
    		/* END. 대상 게시판에 따른 WHERE 조건 */

    		/* 게시판그룹일 경우... */
    		if("D".equals(brdVO.getBoardType())) {
    			// Board type "D" takes its group condition from the form's SQL fragment; otherwise
    			// #bltnGid# is bound to "EB" below.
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
    			sb.append(" AND t1.del_flag = #srchDelFlag# ");
    		}else if(secPmsnVO.getIsLogin()) {
    			// For logged-in users, rows with del_flag 'Y' are hidden.
    			sb.append(" AND ( t1.del_flag != 'Y' OR (t1.del_flag='T' AND t1.user_id=#loginId#))");
    		}else{
    			sb.append(" AND t1.del_flag != 'Y' ");
    		} // if(("Y".equals(brdVO.getDelFlagYn()) == false && "A".equals(brdVO.getMergeType())) || "A".equals(bsForm.getSrchDelFlag())
    		/* 본문 접근권한 추출 */
    		if("Y".equals(brdVO.getAccSetYn()) && secPmsnVO.getIsAdmin() == false && secPmsnVO.getIsSysop() == false && secPmsnVO.getAbleDelete() == false && secPmsnVO.getIsLogin()) {
    			// 관리자, 시삽, 삭제권한 제외 할 경우, 권한설정이 있는 경우에만
    			sb.append(" AND ( t1.user_id=#userId#");
				// Non-owners see a post if one of their principals is granted list access on it,
				// or if the post has no per-post grants at all.
				if(isBltnPrinMode) {
					// 게시물 권한 장착모드 사용시
					String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo());
					// If the user has no principals, the EXISTS branch is left out, because an
					// empty IN ( ) is invalid SQL.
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
				if("Y".equals(bsForm.getFAllYn()) && (ValidateUtil.isEmpty(bsForm.getSrchBgnRegOrg()) == false || ValidateUtil.isEmpty(bsForm.getSrchEndRegOrg()) == false)) {
					// 기간지정 표시용
					boolean beBgn = (ValidateUtil.isEmpty(bsForm.getSrchBgnRegOrg()) == false);
					boolean beEnd = (ValidateUtil.isEmpty(bsForm.getSrchEndRegOrg()) == false);
					boolean existFeed = false;

					// The feed branches are wrapped in " AND ( ... )" only when lastIndexOf("Y") >
					// 0. A "Y" found only at index 0 therefore adds no parentheses.
					if(ValidateUtil.isEmpty(bsForm.getFeed()) == false && bsForm.getFeed().lastIndexOf("Y") > 0){
						sb.append(" AND (");
					}
					if("Y".equals(bsForm.getFRegYn())){
						existFeed = true;
						sb.append(" (");
						if(beBgn)	sb.append(" TO_CHAR(t1.reg_datim,'YYYYMMDD') >= #bgnReg#");
						// The " AND" joining the two date bounds is added only when both bounds
						// are present.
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
						// bltn_gq<0 selects the other rows in the same group as the post.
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
					if("Y".equals(bsForm.getFRegYn())){
						existFeed = true;
						// newTerm is a number of hours written straight into the interval literal.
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
    			// Term flag "A" checks both start and end dates by day, "B" checks only the end
    			// date, and "C" checks the start date to the second. "D" selects posts outside
    			// their period.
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
    			// Logged-in users also see their own unapproved posts.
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
    		// Non-admins do not see posts that carry a memo with memo_seq 0, apart from their own
    		// posts when logged in.
    		if("Y".equals(brdVO.getBltnBadYn()) && secPmsnVO.getIsAdmin() == false && secPmsnVO.getIsSysop() == false){
    			// 관리자/시삽이 아니면 memo_seq 0 메모가 달린 글 제외 (로그인 시 본인 글은 표시)
    			if(secPmsnVO.getIsLogin()){
    				sb.append(" AND ( t1.user_id=#userId#");
    				sb.append(" OR");
	    			sb.append(" \t(");
	    			sb.append(" not exists (select board_id, bltn_no from bltn_memo t9 where t1.board_id = t9.board_id and t1.bltn_no = t9.bltn_no and t9.memo_seq = 0 ) ");
	    			sb.append(" \t)");
	    			sb.append(" )");
	    		}else{
	    			sb.append(" AND ( ");
	    			sb.append(" not exists (select board_id, bltn_no from bltn_memo t9 where t1.board_id = t9.board_id and t1.bltn_no = t9.bltn_no and t9.memo_seq = 0 ) ");
	    			sb.append(" )");
	    		}
    		}

    		/* 쿼리문/게시물분류 검색문 추가 */
    		sb.append(bsForm.getSrchQuery()+bsForm.getCateQuery());

			if("C".equals(brdVO.getMergeType())) {
				// 최신게시물목록에서 추출- 설정한 최신표시 시간에 따라
				sb.append(new StringBuilder(" AND t1.reg_datim >= (CURRENT_TIMESTAMP - (INTERVAL '").append(brdVO.getNewTerm()).append(" HOUR'))").toString());
			}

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

			// This applies only to users without list, delete, admin or sysop rights who hold
			// bunch-list rights: they see only groups whose top-level post they wrote.
			if(secPmsnVO.getIsAdmin() == false && secPmsnVO.getIsSysop() == false && secPmsnVO.getAbleDelete() == false && secPmsnVO.getAbleList() == false && secPmsnVO.getAbleBunchList()) {
				// 개별그룹권한에 의한 본문 권한
				sb.append(new StringBuilder(" AND EXISTS (SELECT 'X' FROM ").append(brdVO.getBltnTbl()).append(" t12" ).toString());
				sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#userId#)");
			}
    		/********** 조건 검색 쿼리 더이상 추가 X **********************/       
    		sb.append(" FETCH FIRST "+ernum+" ROWS ONLY");
    		
    		// #srnum# and #ernum# are filled from paramMap, and so are #userId#, #boardId# and the
    		// other #name# markers. Any marker added to the SQL needs a matching paramMap entry.
    		sb.append(" ) r1 WHERE r1.rnum BETWEEN #srnum# AND #ernum#");
    		
		}catch(Exception e){
			logger.error("BoardDAO.getBltnListSql()()", e);
			// Any failure while building the query is logged and rethrown as a BaseException with
			// a message key.
			throw new BaseException("mm.error.sql.problem");
		}
		// paramMap is filled after the SQL is built, so srnum and ernum carry every adjustment
		// made above.
		Map paramMap = new HashMap();
		paramMap.put("userId", secPmsnVO.getLoginId());
		paramMap.put("wallUserId", bsForm.getWallUserId());
		paramMap.put("boardId", brdVO.getBoardRid());
		paramMap.put("bltnGid", "EB");

		paramMap.put("bgnReg", bsForm.getSrchBgnReg());
		paramMap.put("endReg", bsForm.getSrchEndReg());
		paramMap.put("newTerm", brdVO.getNewTerm());
		paramMap.put("raiseCnt", brdVO.getRaiseCnt());
		paramMap.put("langKnd", bsForm.getLangKnd());

		// Search keys go through escapeLikeCharChange before they are bound.
		paramMap.put("srchKey", escapeLikeCharChange(bsForm.getSrchKey()));
		paramMap.put("srchKey1", escapeLikeCharChange(bsForm.getSrchKey1()));
		paramMap.put("srchKey2", escapeLikeCharChange(bsForm.getSrchKey2()));
		paramMap.put("srchKey3", escapeLikeCharChange(bsForm.getSrchKey3()));
		paramMap.put("srchKey4", escapeLikeCharChange(bsForm.getSrchKey4()));
		paramMap.put("cateId", bsForm.getBltnCateId());
		paramMap.put("srnum", srnum);
		paramMap.put("ernum", ernum);
		System.out.println("sb.toString() >>>> "+sb.toString());

		logger.info(new StringBuilder("list=[[").append(sb.toString()).append("]]").toString());
		logger.info("END::BoardDAO.getBltnListSql()");
		return queryForList(connCtxt, sb.toString(), paramMap);
	}

}
