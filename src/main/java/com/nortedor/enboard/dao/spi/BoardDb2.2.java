package com.nortedor.enboard.dao.spi;

import com.nortedor.enboard.dao.AbstractBoardDAO2;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.BoardSttForm;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enhancer.util.StringUtil;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * DB2 dialect of the board-list query builder. It relies on ROW_NUMBER() OVER, FETCH FIRST n ROWS
 * ONLY, CURRENT TIMESTAMP - n HOUR and WITH UR.
 */
public class BoardDb2 extends AbstractBoardDAO2 {

    private Log logger = LogFactory.getLog(this.getClass());


    /**
     * BoardDAO 처리 관련 method
     * getBltnListSql 혹은 관련 쿼리 작성 필요 메소드
     */
    @Override
    public String getBltnListSql( String flag, BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt ) throws BaseException {
        // Returns SQL text with #name# placeholders left for the caller to bind. As a side effect
        // it writes startRow and endRow into bsForm, and #startRow#/#endRow# at the end of the
        // query refer to those values.
        logger.info("BEGIN::BoardDAO.getBltnListSql()");
        StringBuffer sb = new StringBuffer();
        sb.append("/* BoardDb2.getBltnListSub */ ");

        int srnum = 0; // 시작 행번호
        int ernum = 0; // 끝 행번호

        boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
        // 전체 조회 조건 설정
        bsForm = getSrchQuery(bsForm, brdVO, secPmsnVO);

        // 조회 대상 게시판 IN 조건 설정
        String boardIdInStr = null;

        // For merge type A, boardIdInStr stays null, so the query falls back to the single
        // #boardId# filter further down.
        if (!"A".equals(brdVO.getMergeType())) { // 전체묶기의 경우에는 모든 게시판을 조회해야 한다.
            if (!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop()) {
                boardIdInStr = getListBoardInStr(brdVO, secPmsnVO, connCtxt);
            } else {
                boardIdInStr = brdVO.getChildListInStr();
            }
        }

        // An empty list, as opposed to null, falls back to this board's own id. It is quoted so it
        // still fits inside IN ( ).
        if (boardIdInStr != null && "".equals(boardIdInStr)) {
            boardIdInStr = new StringBuilder("'").append(brdVO.getBoardRid()).append("'").toString();
        }

        int pageScale = brdVO.getListSetCnt(); // 한 페이지에 보일 글수
        if (bsForm.getPageSize() > 0) {
            pageScale = bsForm.getPageSize();
        }

        // 시작쪽 행번호 조회
        srnum = ((bsForm.getPage() == 1) ? 1 : ((bsForm.getPage()) * (pageScale) - pageScale + 1));

        // 끝 행번호 조회
        ernum = srnum + pageScale - 1;

        // 조회 범위타입 선택 (A-전체, P-페이지 구간)
        if (!ValidateUtil.isEmpty(bsForm.getScopeType())) {
            if ("A".equals(bsForm.getScopeType())) {
                // Scope A takes every row up to totalBltns, so the total must already be set on
                // the form.
                srnum = 1;
                ernum = bsForm.getTotalBltns();

            } else if ("P".equals(bsForm.getScopeType())) {

                if (!ValidateUtil.isEmpty(bsForm.getPageBgn()) && ValidateUtil.validateNumber(bsForm.getPageBgn())) {
                    int pageBgn = Integer.parseInt(bsForm.getPageBgn());
                    // Scope P spans whole pages. Example: pageBgn 2, pageEnd 4, scale 10 gives
                    // rows 11..40. A missing or non-numeric bound keeps the page-based value
                    // computed above.
                    srnum = ((pageBgn == 1) ? 1 : (pageBgn * pageScale - pageScale + 1));
                }

                if (!ValidateUtil.isEmpty(bsForm.getPageEnd()) && ValidateUtil.validateNumber(bsForm.getPageEnd())) {
                    int pageEnd = Integer.parseInt(bsForm.getPageEnd());
                    ernum = pageEnd * pageScale;
                }
            }
        }

        if ("FEED".equals(bsForm.getView())) {
            srnum = 1;
            ernum = bsForm.getTotalBltns();
        }

        // READ widens the window by one row on each side. Example: 11..20 becomes 10..21. Row 1
        // has nothing before it, so srnum stays at 1.
        if ("READ".equals(flag)) {
            if (srnum > 1) {
                srnum -= 1;
            }

            ernum += 1;
        }

        bsForm.setStartRow(srnum);
        bsForm.setEndRow(ernum);

        String indexStr = "";
        // BLTN_PERMIT_YN 설정으로 인하여 인덱스 처리 필요
        if("Y".equals(brdVO.getPermitYn()) && secPmsnVO.getAblePermit()) {
            indexStr = "ORDER BY t1.bltn_permit_yn, t1.bltn_gn DESC, t1.bltn_gq DESC";
        } else {
            indexStr = "ORDER BY t1.bltn_gn DESC, t1.bltn_gq DESC";
        }
        // The outer r1 columns must match the inner t1/t4 columns. The READ and file_seq
        // conditions here and below have to change together.
        sb.append("SELECT r1.board_id, r1.bltn_no"); // 최대인덱스시 single row fetch 처리

        if ("READ".equals(flag)) {
            sb.append(", r1.del_flag, r1.user_nick, r1.bltn_subj, r1.reg_datim, r1.upd_datim");
        }

        if ("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) {
            sb.append(", r1.file_seq");
        }
        sb.append(" FROM ");
        sb.append(new StringBuilder("( SELECT ROW_NUMBER() OVER(").append(indexStr).append(") AS rnum, t1.board_id, t1.bltn_no").toString()); // 최대인덱스시 single row fetch 처리

        if ("READ".equals(flag)) {
            sb.append(", t1.del_flag, t1.user_nick, t1.bltn_subj, t1.reg_datim, t1.upd_datim");
        }

        if ("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) {
            // t4.file_seq needs the t4 join below. That join fires on the same E/listImage
            // condition, plus F.
            sb.append(", t4.file_seq");
        }

        sb.append(new StringBuilder(" FROM ").append(brdVO.getBltnTbl()).append(" t1").toString());

        //애초 온 조건에 있는지 확인(SRCH_TYPE - A, AC)[내용의 경우는 제외]
        boolean bltnFileJoinAlready = false;
        if ("E".equals(brdVO.getMergeType()) || "F".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) {
            bltnFileJoinAlready = true;
            sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getFileTbl()).append(" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no").toString());
        }

        // The search text appended near the end may reference t4, t6 and t7, so they are joined
        // only when a search is present. Atch skips the join if t4 already exists, and Ext joins
        // t7 once however many Ext tokens appear; a second alias of the same name would fail.
        if (bsForm.getSrchQuery().length() > 0) {
            StringTokenizer stnz = new StringTokenizer(bsForm.getSrchType(), ",");
            boolean isExtFirst = true;

            while (stnz.hasMoreTokens()) {
                String token = stnz.nextToken();

                if ("Atch".equals(token) && !bltnFileJoinAlready) {
                    sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getFileTbl()).append(" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no").toString());
                }

                if ("Cntt".equals(token)) {
                    sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getCnttTbl()).append(" t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no").toString());
                }

                if (token.startsWith("Ext") && isExtFirst) {
                    isExtFirst = false;
                    sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" t7 ON t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no").toString());
                }
            }
        }

        if (boardIdInStr != null) {

            // Logged-in users on merge type H get the list narrowed by getToMeBoardListInStr, and
            // only original posts (bltn_gq 0).
            if (secPmsnVO.getIsLogin() && "H".equals(brdVO.getMergeType())) {
                sb.append(" WHERE t1.board_id");
                sb.append(new StringBuilder(" IN ( ").append(SecurityMngr.getInst().getToMeBoardListInStr(boardIdInStr, secPmsnVO.getLoginInfo())).append(" )").toString());
                sb.append(" AND t1.bltn_gq=0");
            } else if ("G".equals(brdVO.getMergeType())) {
                if (ValidateUtil.isEmpty(bsForm.getWallUserId())) {
                    if (secPmsnVO.getIsLogin()) {
                        // Without a wall user, a logged-in user sees only their own posts.
                        sb.append(new StringBuilder(" WHERE t1.board_id IN (").append(boardIdInStr).append(")").toString());
                        sb.append(" AND t1.user_id=#loginId#");
                    }
                } else {
                    // With a wall user, only that user's posts are listed.
                    sb.append(new StringBuilder(" WHERE t1.board_id IN (").append(boardIdInStr).append(")").toString());
                    sb.append(" AND t1.user_id=#wallUserId#");
                }
            } else {
                sb.append(new StringBuilder(" WHERE t1.board_id IN (").append(boardIdInStr).append(")").toString());
            }

            if ("N".equals(brdVO.getNoticeYn())) { // 공지 표시가 아닌 경우에는 공지글을 제외한다.
                sb.append(" AND t1.bltn_gn < 9000000000");
            }
        } else {
            sb.append(" WHERE t1.board_id=#boardId#");
        }

        if ("D".equals(brdVO.getBoardType())) {
            // The bltn_gid fragment from the form is placed after AND, so it must be a bare
            // condition.
            sb.append(new StringBuilder(" AND ").append(bsForm.getBltnGidSql()).toString());
        } else {
            sb.append(" AND t1.bltn_gid = 'EB'");
        }

        if ("Y".equals(brdVO.getListOrgYn())) {
            sb.append(" AND t1.bltn_gq = 0"); //원글만 조회
        }

        if ("Y".equals(brdVO.getDelFlagYn()) || !"A".equals(brdVO.getMergeType())) {
            // "A" applies no deletion filter. Admins and sysops with a non-empty flag get an exact
            // match; everyone else has rows flagged Y excluded.
            if (!"A".equals(bsForm.getSrchDelFlag())) {
                if (!StringUtil.isEmpty(bsForm.getSrchDelFlag()) && (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop())) {
                    sb.append(" AND t1.del_flag = #srchDelFlag# ");
                } else {
                    if (secPmsnVO.getIsLogin()) {
                        sb.append(" AND ( t1.del_flag != 'Y' OR (t1.del_flag='T' AND t1.user_id=#loginId#))");
                    } else {
                        sb.append(" AND t1.del_flag != 'Y' ");
                    }
                }
            }
        }

        if ("Y".equals(brdVO.getAccSetYn())) {
            // For non-privileged logged-in users, a row stays visible when it is their own post,
            // when one of their principals has list rights on it, or when it has no permission
            // rows at all. Anonymous users get no clause here.
            if (!(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete())) {
                if (secPmsnVO.getIsLogin()) {
                    sb.append(" AND ( t1.user_id=#loginId#");

                    if (isBltnPrinMode) {
                        String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo());
                        // The EXISTS branch is added only for a non-empty principal list, since an
                        // empty IN () is not valid SQL.
                        if (prinInStr.length() > 0) {
                            sb.append(" OR");
                            sb.append(" (");
                            sb.append(" EXISTS ( SELECT board_id FROM bltn_prin t5");
                            sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
                            sb.append(new StringBuilder(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.able_list = 'Y'").toString());
                            sb.append(" )");
                            sb.append(" )");
                        }
                        // 일단 모두 볼 수 있도록
                        sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_prin t8 WHERE t8.board_id=t1.board_id AND t8.bltn_no=t1.bltn_no ))");
                    } else {

                        String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
                        if (prinInStr.length() > 0) {
                            sb.append(" OR");
                            sb.append(" (");
                            sb.append(" EXISTS ( SELECT board_id FROM bltn_auth t5");
                            sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
                            sb.append(new StringBuilder(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.bltn_list = 'Y'").toString());
                            sb.append(" )");
                            sb.append(" )");
                        }

                        // 일단 모두 볼 수 있도록
                        sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_auth t8 WHERE t8.board_id=t1.board_id AND t8.bltn_no=t1.bltn_no ))");
                    }

                    // Closes the parenthesis opened with the user_id test.
                    sb.append(" )");
                }
            }
        }

        if ("FEED".equals(bsForm.getView())) {
            //fResisterDate / fUpdateDate
            if ("Y".equals(bsForm.getFAllYn()) && (!ValidateUtil.isEmpty(bsForm.getSrchBgnRegOrg()) || !ValidateUtil.isEmpty(bsForm.getSrchEndRegOrg()))) {
                boolean beBgn = (!ValidateUtil.isEmpty(bsForm.getSrchBgnRegOrg()));
                boolean beEnd = (!ValidateUtil.isEmpty(bsForm.getSrchEndRegOrg()));
                boolean existFeed = false;

                // The opening here and the closing further down use the same test, so they must
                // stay identical for the parentheses to balance around the OR-joined feed
                // conditions.
                if (!ValidateUtil.isEmpty(bsForm.getFeed()) && (bsForm.getFeed().lastIndexOf("Y") > 0)) {
                    sb.append(" AND (");
                }

                if ("Y".equals(bsForm.getFRegYn())) {
                    existFeed = true;
                    sb.append(" (");

                    if (beBgn) {
                        // Dates are compared as YYYYMMDD strings, so #bgnReg# and #endReg# must be
                        // 8-digit values in that form for the comparison to order correctly.
                        sb.append(" TO_CHAR(t1.reg_datim,'YYYYMMDD') >= #bgnReg#");
                    }

                    if (beEnd) {
                        // AND is inserted only when a lower bound was written. Example: both
                        // bounds give ( reg >= bgn AND reg <= end ).
                        sb.append(new StringBuilder((beBgn) ? " AND" : "").append(" TO_CHAR(t1.reg_datim,'YYYYMMDD') <= #endReg#").toString());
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
                        sb.append(new StringBuilder((beBgn) ? " AND" : "").append(" TO_CHAR(t1.upd_datim,'YYYYMMDD') <= #endReg#").toString());
                    }

                    sb.append(" )");
                }

                if ("Y".equals(bsForm.getFReplyYn())) {
                    if (existFeed) {
                        sb.append(" OR");
                    }
                    existFeed = true;

                    sb.append(new StringBuilder(" (EXISTS (SELECT t9.board_id FROM ").append(brdVO.getBltnTbl()).append(" t9").toString());
                    // Replies share the original's bltn_gn and have a negative bltn_gq; originals
                    // use bltn_gq 0.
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

                    sb.append(new StringBuilder(" (EXISTS (SELECT t10.board_id FROM ").append(brdVO.getMemoTbl()).append(" t10").toString());
                    sb.append(" WHERE t10.board_id=t1.board_id AND t10.bltn_no=t1.bltn_no");

                    if (beBgn) {
                        sb.append(" AND TO_CHAR(t10.upd_datim,'YYYYMMDD') >= #bgnReg#");
                    }
                    if (beEnd) {
                        sb.append(" AND TO_CHAR(t10.upd_datim,'YYYYMMDD') <= #endReg#");
                    }
                    sb.append(" ))");
                }

                if (!ValidateUtil.isEmpty(bsForm.getFeed()) && (bsForm.getFeed().lastIndexOf("Y") > 0)) {
                    sb.append(" )");
                }

            } else if ("N".equals(bsForm.getFAllYn())) {
                boolean existFeed = false;

                if (!ValidateUtil.isEmpty(bsForm.getFeed()) && (bsForm.getFeed().lastIndexOf("Y") > 0)) {
                    sb.append(" AND (");
                }

                if ("Y".equals(bsForm.getFRegYn())) {
                    existFeed = true;
                    // #newTerm# is a number of hours subtracted from the current timestamp.
                    // Example: 24 means posts from the last day.
                    sb.append(" t1.reg_datim >= (CURRENT TIMESTAMP - #newTerm# HOUR) ");
                }

                if ("Y".equals(bsForm.getFUpdYn())) {
                    if (existFeed) {
                        sb.append(" OR");
                    }
                    existFeed = true;
                    sb.append(" t1.upd_datim >= (CURRENT TIMESTAMP - #newTerm# HOUR) ");
                }

                if ("Y".equals(bsForm.getFReplyYn())) {
                    if (existFeed) {
                        sb.append(" OR");
                    }
                    existFeed = true;

                    sb.append(new StringBuilder(" EXISTS (SELECT t9.board_id FROM ").append(brdVO.getBltnTbl()).append(" t9").toString());
                    sb.append(" WHERE t9.board_id=t1.board_id AND t9.bltn_gn=t1.bltn_gn AND t9.bltn_gq<0 AND t9.upd_datim >=" + " (CURRENT TIMESTAMP - #newTerm# HOUR))");
                }

                if ("Y".equals(bsForm.getFMemoYn())) {
                    if (existFeed) {
                        sb.append(" OR");
                    }
                    existFeed = true;

                    sb.append(new StringBuilder(" EXISTS (SELECT t10.board_id FROM ").append(brdVO.getMemoTbl()).append(" t10").toString());
                    sb.append(" WHERE t10.board_id=t1.board_id AND t10.bltn_no=t1.bltn_no AND t10.upd_datim >= (CURRENT TIMESTAMP - #newTerm# HOUR))");
                }

                if (!ValidateUtil.isEmpty(bsForm.getFeed()) && (bsForm.getFeed().lastIndexOf("Y") > 0)) {
                    sb.append(" )");
                }
            }
        }

        //post_term_yn 상단공지 시작/종료 기간이 있을경우 체크.
        if ("Y".equals(brdVO.getNoticeYn()) && "Y".equals(brdVO.getTermYn())) {
            if (!(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete())) {
                // Non-privileged users see untagged posts, or top-tagged (Y/T) posts within their
                // start/end dates. A null date counts as open-ended.
                sb.append(" AND (t1.bltn_top_tag = 'N'");
                sb.append(" OR ((t1.bltn_top_tag = 'Y' OR t1.bltn_top_tag = 'T')");
                sb.append(" AND (t1.bltn_bgn_ymd is null OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDD') <= TO_CHAR(CURRENT TIMESTAMP, 'YYYYMMDD'))");
                sb.append(" AND (t1.bltn_end_ymd is null OR TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') >= TO_CHAR(CURRENT TIMESTAMP, 'YYYYMMDD'))");
                sb.append(")");
                sb.append(")");
            }
        }

        //post_term_yn 기간이 있을경우 체크.
        if ("Y".equals(brdVO.getTermYn())) {
            if (!(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete())) {

                String itsMyBltn = "";
                if (secPmsnVO.getIsLogin()) {
                    // Inserted into each period test so that logged-in authors always see their
                    // own posts regardless of dates.
                    itsMyBltn = " OR t1.user_id=#loginId# ";
                }

                // A checks both start and end dates, B only the end date, C the start date to the
                // second, and D keeps rows whose start is after today or whose end is before
                // today.
                if ("A".equals(brdVO.getTermFlag())) {

                    sb.append(new StringBuilder(" AND ( t1.bltn_bgn_ymd is null ").append(itsMyBltn).append(" OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDD') <= TO_CHAR(SYSDATE, 'YYYYMMDD'))").toString());
                    sb.append(new StringBuilder(" AND ( t1.bltn_end_ymd is null ").append(itsMyBltn).append(" OR TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') >= TO_CHAR(SYSDATE, 'YYYYMMDD'))").toString());

                } else if ("B".equals(brdVO.getTermFlag())) {
                    sb.append(new StringBuilder(" AND ( t1.bltn_end_ymd is null ").append(itsMyBltn).append(" OR TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') >= TO_CHAR(sysdate, 'YYYYMMDD'))").toString());
                } else if ("C".equals(brdVO.getTermFlag())) {
                    sb.append(new StringBuilder(" AND ( t1.bltn_bgn_ymd is null ").append(itsMyBltn).append(" OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDDHH24MISS') <= TO_CHAR(sysdate, 'YYYYMMDDHH24MISS'))").toString());
                } else if ("D".equals(brdVO.getTermFlag())) {
                    sb.append(new StringBuilder(" AND ( t1.bltn_bgn_ymd is null ").append(itsMyBltn).append(" OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDD') > TO_CHAR(sysdate, 'YYYYMMDD')").toString());
                    sb.append(new StringBuilder(" OR t1.bltn_end_ymd is null ").append(itsMyBltn).append(" OR TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') < TO_CHAR(sysdate, 'YYYYMMDD')").toString());
                    sb.append(" )");
                }
            }
        }

        //permit_yn 관련
        if ("Y".equals(brdVO.getPermitYn())) {
            if (!secPmsnVO.getAblePermit()) {
                // Unapproved posts are visible only to their own logged-in author.
                sb.append(" AND ( t1.bltn_permit_yn='Y'");
                if (secPmsnVO.getIsLogin()) {
                    sb.append(" OR (t1.bltn_permit_yn='N' AND t1.user_id=#loginId#)");
                }
                sb.append(")");
            }
        }

        //ONLY_REPL_YN
        if ("Y".equals(bsForm.getOnlyReplYn())) {
            // Y keeps posts that have at least one reply in the same group; N keeps posts that
            // have none.
            sb.append(new StringBuilder(" AND EXISTS (SELECT t2.board_id FROM ").append(brdVO.getBltnTbl()).append(" t2").toString());
            sb.append(" WHERE t2.board_id=t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)");
        }

        if ("N".equals(bsForm.getOnlyReplYn())) {
            sb.append(new StringBuilder(" AND NOT EXISTS (SELECT t2.board_id FROM ").append(brdVO.getBltnTbl()).append(" t2").toString());
            sb.append(" WHERE t2.board_id= t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)");
        }

        //ONLY_MEMO_YN
        if ("Y".equals(bsForm.getOnlyMemoYn())) {
            sb.append(new StringBuilder(" AND EXISTS (SELECT t3.board_id FROM ").append(brdVO.getMemoTbl()).append(" t3").toString());
            sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
        }

        if ("N".equals(bsForm.getOnlyMemoYn())) {
            sb.append(new StringBuilder(" AND NOT EXISTS (SELECT t3.board_id FROM ").append(brdVO.getMemoTbl()).append(" t3").toString());
            sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
        }

        //bltn_bad_yn 이 Y이면서 ADMIN,SYSOP권한이 아닌경우는 memo_seq 0 코맨트가 달려있는 글은 보여주지 않게한다.(본인 글 제외)
        if ("Y".equals(brdVO.getBltnBadYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop()) {
            // Posts carrying a memo with memo_seq 0 are hidden, except from their logged-in
            // author.
            if (secPmsnVO.getIsLogin()) {
                sb.append(" AND ( t1.user_id=#loginId#");
                sb.append(" OR");
                sb.append(" \t(");
                sb.append(" not exists (select board_id, bltn_no from bltn_memo t9 where t1.board_id = t9.board_id and t1.bltn_no = t9.bltn_no and t9.memo_seq = 0 ) ");
                sb.append(" \t)");
                sb.append(" )");
            } else {
                sb.append(" AND ( ");
                sb.append(" not exists (select board_id, bltn_no from bltn_memo t9 where t1.board_id = t9.board_id and t1.bltn_no = t9.bltn_no and t9.memo_seq = 0 ) ");
                sb.append(" )");
            }
        }

        // 전체 조회 조건,카테고리 조회조건 설정
        sb.append(new StringBuilder(String.valueOf(bsForm.getSrchQuery())).append(bsForm.getCateQuery()).toString());

        // 최대인덱스시 single row fetch 처리(ROW_NUMBER() OVER() FETCH FIRST 처리 )
        // 개별날짜 설정_시작
        if ("C".equals(brdVO.getMergeType())) {
            sb.append(" AND t1.reg_datim >= (CURRENT TIMESTAMP - #newTerm# HOUR)");
        }

        if ("D".equals(brdVO.getMergeType())) {
            sb.append(" AND t1.bltn_read_cnt >= #raiseCnt#");
        }

        if ("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) {
            // Filtering on t4 here drops rows without a matching attachment, so the outer join
            // behaves like an inner join.
            sb.append(" AND t4.atch_type = 'I'");
        }

        if ("F".equals(brdVO.getMergeType())) {
            sb.append(" AND t4.atch_type = 'M'");
        }

        // 묶음목록 권한만 있는 경우 본인이 쓴 원글의 글만 조회
        if (!(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete())) {
            // Users with only bunch-list rights see just the threads whose original post (bltn_gq
            // 0) they wrote themselves.
            if (secPmsnVO.getAbleList() != true && secPmsnVO.getAbleBunchList() == true) {
                sb.append(new StringBuilder(" AND EXISTS (SELECT 'X' FROM ").append(brdVO.getBltnTbl()).append(" t12").toString());
                sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#loginId#)");
            }
        }

        // Caps the inner numbered set at ernum rows so the outer BETWEEN only has to trim the
        // front. Example: page 3, pageScale 10 gives FETCH FIRST 30 and keeps rnum 21..30.
        sb.append(new StringBuilder(" FETCH FIRST ").append(ernum).append(" ROWS ONLY").toString());
        sb.append(" ) r1 WHERE r1.rnum BETWEEN #startRow# AND #endRow#");
        // DB2 uncommitted-read isolation: the list does not wait on row locks, so it can include
        // rows from transactions that are not yet committed.
        sb.append(" WITH UR"); // 최대인덱스시 single row fetch 처리

        logger.info(new StringBuilder("list=[[").append(sb.toString()).append("]]").toString());
        logger.info("END::BoardDAO.getBltnListSql()");

        return sb.toString();
    }

}
