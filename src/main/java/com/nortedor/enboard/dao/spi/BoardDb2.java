/*
 * Implements the board data access for DB2 by building SQL text and running it against the
 * connection held in a ConnectionContext. List pages take two steps: getBltnListSql builds a
 * windowed query that returns only the board and bulletin ids for the requested row range, and
 * getBltnList then runs the per-row detail query from getBltnRowtSql once for each id. Those
 * queries use #name# tokens filled from a parameter map. getBulletins opens one or more bulletins
 * in full through JDBC prepared statements, loading memos, files, replies, votes and polls, and
 * uses getBltnPNList to find the neighbouring posts. The remaining methods insert memos, memo
 * reports and replies, update a bulletin, and page through users and poll results. The only state
 * the class keeps is its logger, and getBltnListSql writes the row range and search condition onto
 * the form before the parameter map is read from that form.
 */
package com.nortedor.enboard.dao.spi;

import com.nortedor.enboard.dao.AbstractBoardDAO2;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import com.nortedor.enboard.cache.CacheMngr;
import com.nortedor.enboard.dao.AdminDAO;
import com.nortedor.enboard.dao.MileageDAO;
import com.nortedor.enboard.dao.SecurityDAO;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.exception.MustLoginException;
import com.nortedor.enboard.form.AdminMileForm;
import com.nortedor.enboard.form.BltnMemoForm;
import com.nortedor.enboard.form.BltnPollForm;
import com.nortedor.enboard.form.BoardSttForm;
import com.nortedor.enboard.form.BulletinForm;
import com.nortedor.enboard.integrate.BltnExtnVO;
import com.nortedor.enboard.integrate.MailSender;
import com.nortedor.enboard.integrate.SmsSender;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.FormatUtil;
import com.nortedor.enboard.util.ResultMap;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BltnAuthVO;
import com.nortedor.enboard.vo.BltnCateVO;
import com.nortedor.enboard.vo.BltnExtnPropVO;
import com.nortedor.enboard.vo.BltnFileVO;
import com.nortedor.enboard.vo.BltnMemoVO;
import com.nortedor.enboard.vo.BltnPollVO;
import com.nortedor.enboard.vo.BoardSnntVO;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.BulletinVO;
import com.nortedor.enboard.vo.CodebaseVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enview.util.StringUtil;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;
import com.nortedor.enview.components.dao.DAOFactory;
import java.io.Reader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Helpers such as queryForList, queryForMap, getParamMap, getSrchQuery, close, setActionHist,
 * setUserBoardHist, setBltnPrin and setBltnAuth are called here without being declared in this
 * class, so they are inherited through AbstractBoardDAO2.
 */
public class BoardDb2 extends AbstractBoardDAO2{
	/**
	 * The logger is named after the runtime class, so a subclass logs under its own name.
	 * getBulletins also writes debug lines through `log`, which is a different inherited field.
	 */
	private Log logger = LogFactory.getLog(this.getClass());




    /**
     * BoardDAO 처리 관련 method
     * getBltnListSql 혹은 관련 쿼리 작성 필요 메소드
     */
    @Override
    public String getBltnListSql( String flag, BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt ) throws BaseException {
        // Returns SQL text, not results. The inner query numbers the matching rows with
        // ROW_NUMBER() in thread order and stops after ernum rows. The outer query keeps rows
        // #startRow# to #endRow#. With flag "READ", each row also carries delete flag, nick,
        // subject and dates, which getBltnPNList needs for previous/next links. Any other flag
        // returns only board_id and bltn_no (plus file_seq for image lists), and getBltnList
        // fetches the details later.
        logger.info("BEGIN::BoardDAO.getBltnListSql()");
        StringBuffer sb = new StringBuffer();
        // The leading SQL comment labels the statement, so the logged text and database monitors
        // can show which method produced it.
        sb.append("/* BoardDb2.getBltnListSub */ ");

        int srnum = 0; // 시작 행번호
        int ernum = 0; // 끝 행번호

        // This configuration switch decides whether per-bulletin access rules are read from
        // bltn_prin (able_list/able_read columns) or from bltn_auth (bltn_list/bltn_read columns).
        // The same switch is read again in getBltnRowtSql, getBulletins, bltnReply and bltnUpd, so
        // every path follows one model.
        boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
        // 전체 조회 조건 설정
        bsForm = getSrchQuery(bsForm, brdVO, secPmsnVO);

        // 조회 대상 게시판 IN 조건 설정
        String boardIdInStr = null;

        // For merge type "A", boardIdInStr stays null and the WHERE clause further down falls back
        // to the single-board condition t1.board_id=#boardId#. Every other merge type builds a
        // quoted IN list of board ids.
        if (!"A".equals(brdVO.getMergeType())) { // 전체묶기의 경우에는 모든 게시판을 조회해야 한다.
            // Users who are neither admin nor sysop get their IN list from getListBoardInStr,
            // which receives their permissions. Admins and sysops use the board's full child list
            // without that filter.
            if (!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop()) {
                boardIdInStr = getListBoardInStr(brdVO, secPmsnVO, connCtxt);
            } else {
                // getChildListInStr is used as an SQL IN list as it stands, so it must already
                // hold quoted, comma-separated ids.
                boardIdInStr = brdVO.getChildListInStr();
            }
        }

        // A non-null but empty IN list would produce "IN ()", which is not valid SQL. The list is
        // therefore replaced by the board's own quoted id. For example, boardRid B01 becomes
        // 'B01'. A null list is left alone so that the single-board branch applies.
        if (boardIdInStr != null && "".equals(boardIdInStr)) {
            boardIdInStr = new StringBuilder("'").append(brdVO.getBoardRid()).append("'").toString();
        }

        // The page size is the board's list count unless the form asks for a positive page size. A
        // form pageSize of 0 or less keeps the board setting.
        int pageScale = brdVO.getListSetCnt(); // 한 페이지에 보일 글수
        // Page 1 always starts at row 1. Other pages start at page*scale-scale+1 and end scale-1
        // rows later. For example, page 3 with scale 10 gives rows 21 to 30.
        if (bsForm.getPageSize() > 0) {
            pageScale = bsForm.getPageSize();
        }

        // 시작쪽 행번호 조회
        srnum = ((bsForm.getPage() == 1) ? 1 : ((bsForm.getPage()) * (pageScale) - pageScale + 1));

        // 끝 행번호 조회
        ernum = srnum + pageScale - 1;

        // 조회 범위타입 선택 (A-전체, P-페이지 구간)
        if (!ValidateUtil.isEmpty(bsForm.getScopeType())) {
            // Scope "A" exports every bulletin: rows run from 1 up to the total count already
            // stored on the form. Any other non-empty scope other than "P" keeps the page bounds
            // computed above.
            if ("A".equals(bsForm.getScopeType())) {
                srnum = 1;
                ernum = bsForm.getTotalBltns();

            } else if ("P".equals(bsForm.getScopeType())) {

                // Scope "P" covers a range of pages. For example, pageBgn 2 and pageEnd 4 with
                // scale 10 give rows 11 to 40. A blank or non-numeric bound is ignored, and the
                // current page's bound on that side is kept.
                if (!ValidateUtil.isEmpty(bsForm.getPageBgn()) && ValidateUtil.validateNumber(bsForm.getPageBgn())) {
                    int pageBgn = Integer.parseInt(bsForm.getPageBgn());
                    srnum = ((pageBgn == 1) ? 1 : (pageBgn * pageScale - pageScale + 1));
                }

                if (!ValidateUtil.isEmpty(bsForm.getPageEnd()) && ValidateUtil.validateNumber(bsForm.getPageEnd())) {
                    int pageEnd = Integer.parseInt(bsForm.getPageEnd());
                    ernum = pageEnd * pageScale;
                }
            }
        }

        // Feed output ignores paging and asks for all rows up to the form's total count. This also
        // overrides any scope range chosen above.
        if ("FEED".equals(bsForm.getView())) {
            srnum = 1;
            ernum = bsForm.getTotalBltns();
        }

        // For READ, the window grows by one row on each side, so the posts just before and after
        // the current page are present. getBulletins uses them for previous/next links across page
        // edges. For example, rows 21..30 become 20..31, and page 1 becomes 1..11 because row 0
        // does not exist.
        if ("READ".equals(flag)) {
            if (srnum > 1) {
                srnum -= 1;
            }

            ernum += 1;
        }

        // The final bounds are stored on the form because the SQL refers to them only as
        // #startRow# and #endRow#. The values are read back from the form when the parameter map
        // is built, so the SQL must be built first.
        bsForm.setStartRow(srnum);
        bsForm.setEndRow(ernum);

        String indexStr = "";
        // BLTN_PERMIT_YN 설정으로 인하여 인덱스 처리 필요
        if("Y".equals(brdVO.getPermitYn()) && secPmsnVO.getAblePermit()) {
            // When post approval is on and the user may approve, bltn_permit_yn is sorted
            // ascending first, so 'N' (unapproved) rows come before 'Y' rows. Within that, newest
            // threads come first (bltn_gn DESC), and within a thread rows sort by bltn_gq DESC, so
            // the original (gq 0) comes before its replies (negative gq).
            indexStr = "ORDER BY t1.bltn_permit_yn, t1.bltn_gn DESC, t1.bltn_gq DESC";
        } else {
            indexStr = "ORDER BY t1.bltn_gn DESC, t1.bltn_gq DESC";
        }
        // The outer select list has to name exactly the columns that the inner select exposes
        // through r1. Each optional column is therefore added under the same condition in both
        // places.
        sb.append("SELECT r1.board_id, r1.bltn_no"); // 최대인덱스시 single row fetch 처리

        // The extra columns are the ones getBltnPNList reads by name for prev/next display.
        if ("READ".equals(flag)) {
            sb.append(", r1.del_flag, r1.user_nick, r1.bltn_subj, r1.reg_datim, r1.upd_datim");
        }

        // file_seq comes from the attachment join t4. It is selected only for merge type E or
        // image lists, which are the same cases where the join is certain to exist.
        if ("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) {
            sb.append(", r1.file_seq");
        }
        sb.append(" FROM ");
        // ROW_NUMBER() is computed over the same ORDER BY used for display, so rnum matches the
        // visible position in the list.
        sb.append(new StringBuilder("( SELECT ROW_NUMBER() OVER(").append(indexStr).append(") AS rnum, t1.board_id, t1.bltn_no").toString()); // 최대인덱스시 single row fetch 처리

        if ("READ".equals(flag)) {
            sb.append(", t1.del_flag, t1.user_nick, t1.bltn_subj, t1.reg_datim, t1.upd_datim");
        }

        if ("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) {
            sb.append(", t4.file_seq");
        }

        // Table names come from the board settings and are concatenated into the SQL rather than
        // bound, since table names cannot be bound parameters.
        sb.append(new StringBuilder(" FROM ").append(brdVO.getBltnTbl()).append(" t1").toString());

        //애초 온 조건에 있는지 확인(SRCH_TYPE - A, AC)[내용의 경우는 제외]
        boolean bltnFileJoinAlready = false;
        // The attachment table is joined once under alias t4 for E, F or image lists. The flag
        // stops the search branch below from adding a second t4 join, which would repeat the
        // alias.
        if ("E".equals(brdVO.getMergeType()) || "F".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) {
            bltnFileJoinAlready = true;
            sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getFileTbl()).append(" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no").toString());
        }

        // getSrchQuery has already turned the form's search into a SQL fragment. A non-empty
        // fragment means the tables it refers to must be joined. srchType is a comma-separated
        // list. For example, "Subj,Cntt" adds only the content join t6.
        if (bsForm.getSrchQuery().length() > 0) {
            StringTokenizer stnz = new StringTokenizer(bsForm.getSrchType(), ",");
            boolean isExtFirst = true;

            while (stnz.hasMoreTokens()) {
                String token = stnz.nextToken();

                // An "Atch" search needs t4. The join is added only when the list settings did not
                // add it already.
                if ("Atch".equals(token) && !bltnFileJoinAlready) {
                    sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getFileTbl()).append(" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no").toString());
                }

                // A content search ("Cntt") reads bltn_cntt through alias t6 in the content table.
                if ("Cntt".equals(token)) {
                    sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getCnttTbl()).append(" t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no").toString());
                }

                // Every token starting with "Ext" targets the same extension table, so only the
                // first one adds the t7 join. Later Ext tokens reuse it.
                if (token.startsWith("Ext") && isExtFirst) {
                    isExtFirst = false;
                    sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" t7 ON t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no").toString());
                }
            }
        }

        // Multi-board lists filter by the IN list. Otherwise the single #boardId# parameter is
        // used.
        if (boardIdInStr != null) {

            // Merge type "H" shows logged-in users only the boards from the IN list that
            // SecurityMngr considers addressed to them, and only original posts (gq 0).
            if (secPmsnVO.getIsLogin() && "H".equals(brdVO.getMergeType())) {
                sb.append(" WHERE t1.board_id");
                sb.append(new StringBuilder(" IN ( ").append(SecurityMngr.getInst().getToMeBoardListInStr(boardIdInStr, secPmsnVO.getLoginInfo())).append(" )").toString());
                sb.append(" AND t1.bltn_gq=0");
            } else if ("G".equals(brdVO.getMergeType())) {
                if (ValidateUtil.isEmpty(bsForm.getWallUserId())) {
                    sb.append(new StringBuilder(" WHERE t1.board_id IN (").append(boardIdInStr).append(")").toString());
                    if (secPmsnVO.getIsLogin()) {
                        sb.append(" AND t1.user_id=#loginId#");
                    }
                } else {
                    sb.append(new StringBuilder(" WHERE t1.board_id IN (").append(boardIdInStr).append(")").toString());
                    sb.append(" AND t1.user_id=#wallUserId#");
                }
            } else {
                sb.append(new StringBuilder(" WHERE t1.board_id IN (").append(boardIdInStr).append(")").toString());
            }

            // Notice threads are stored with bltn_gn raised by 9000000000 or more (see bltnReply),
            // so keeping bltn_gn below that value drops notices from merged lists when notice
            // display is off.
            if ("N".equals(brdVO.getNoticeYn())) { // 공지 표시가 아닌 경우에는 공지글을 제외한다.
                sb.append(" AND t1.bltn_gn < 9000000000");
            }
        } else {
            // Single-board case: the board id is bound through #boardId#, not inlined like the IN
            // list.
            sb.append(" WHERE t1.board_id=#boardId#");
        }

        // Board type "D" takes its group-id condition from the form. All other boards are
        // restricted to bltn_gid 'EB'.
        if ("D".equals(brdVO.getBoardType())) {
            sb.append(new StringBuilder(" AND ").append(bsForm.getBltnGidSql()).toString());
        } else {
            sb.append(" AND t1.bltn_gid = 'EB'");
        }

        // With listOrgYn Y, only original posts (bltn_gq 0) are listed and replies are hidden.
        if ("Y".equals(brdVO.getListOrgYn())) {
            sb.append(" AND t1.bltn_gq = 0"); //원글만 조회
        }

        // The delete-flag filter applies when the board uses delete flags or when the list is not
        // a merge-all ("A") list. A search flag of "A" on the form turns the filter off entirely.
        if ("Y".equals(brdVO.getDelFlagYn()) || !"A".equals(brdVO.getMergeType())) {
            if (!"A".equals(bsForm.getSrchDelFlag())) {
                // An admin or sysop who chooses a specific delete flag gets only rows with that
                // flag. For example, "Y" lists only deleted posts.
                if (!StringUtil.isEmpty(bsForm.getSrchDelFlag()) && (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop())) {
                    sb.append(" AND t1.del_flag = #srchDelFlag# ");
                } else {
                    // Everyone else gets rows whose flag is not 'Y'. Logged-in users get an extra
                    // OR term that refers to their own 'T' rows through #loginId#.
                    if (secPmsnVO.getIsLogin()) {
                        sb.append(" AND ( t1.del_flag != 'Y' OR (t1.del_flag='T' AND t1.user_id=#loginId#))");
                    } else {
                        sb.append(" AND t1.del_flag != 'Y' ");
                    }
                }
            }
        }

        // Boards with per-post access settings restrict non-privileged logged-in users to three
        // kinds of post. Those are posts they wrote, posts that grant list rights to one of their
        // principals, and posts with no access rows at all. No clause is added for anonymous users
        // here.
        if ("Y".equals(brdVO.getAccSetYn())) {
            if (!(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete())) {
                if (secPmsnVO.getIsLogin()) {
                    sb.append(" AND ( t1.user_id=#loginId#");

                    // In principal mode the list right is bltn_prin.able_list. Otherwise it is
                    // bltn_auth.bltn_list, and the principal list is built with the board's
                    // grade-auth flag.
                    if (isBltnPrinMode) {
                        String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo());
                        // An empty principal list skips the EXISTS branch, so no empty IN ()
                        // reaches the SQL. The "no access rows" branch is still added.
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

                    sb.append(" )");
                }
            }
        }

        // Feed view adds change-based filters. With fAllYn Y and at least one date bound, posts
        // are matched by registration date, update date, reply update date or memo update date.
        // The alternatives are joined with OR. Dates are compared as YYYYMMDD strings against
        // #bgnReg#/#endReg#.
        if ("FEED".equals(bsForm.getView())) {
            //fResisterDate / fUpdateDate
            if ("Y".equals(bsForm.getFAllYn()) && (!ValidateUtil.isEmpty(bsForm.getSrchBgnRegOrg()) || !ValidateUtil.isEmpty(bsForm.getSrchEndRegOrg()))) {
                // Each bound is optional. When only the end date is given, the " AND" joiner
                // before the end condition is left out.
                boolean beBgn = (!ValidateUtil.isEmpty(bsForm.getSrchBgnRegOrg()));
                boolean beEnd = (!ValidateUtil.isEmpty(bsForm.getSrchEndRegOrg()));
                boolean existFeed = false;

                // The opening " AND (" and the closing ")" further down use the same test on the
                // feed string. Any change to one must be made to the other, or the parentheses
                // stop balancing.
                if (!ValidateUtil.isEmpty(bsForm.getFeed()) && (bsForm.getFeed().lastIndexOf("Y") > 0)) {
                    sb.append(" AND (");
                }

                // Each part opens its own bracket group. existFeed tracks whether an OR is needed
                // before the next part.
                if ("Y".equals(bsForm.getFRegYn())) {
                    existFeed = true;
                    sb.append(" (");

                    if (beBgn) {
                        sb.append(" TO_CHAR(t1.reg_datim,'YYYYMMDD') >= #bgnReg#");
                    }

                    if (beEnd) {
                        sb.append(new StringBuilder((beBgn) ? " AND" : "").append(" TO_CHAR(t1.reg_datim,'YYYYMMDD') <= #endReg#").toString());
                    }

                    sb.append(" )");
                }

                // The update-date part uses the same #bgnReg#/#endReg# bounds, applied to
                // upd_datim.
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

                // Replies are rows in the same board with the same bltn_gn and a negative bltn_gq.
                // A post matches when any of its replies was updated within the range.
                if ("Y".equals(bsForm.getFReplyYn())) {
                    if (existFeed) {
                        sb.append(" OR");
                    }
                    existFeed = true;

                    // The reply subquery reads the bulletin table again under alias t9, which is
                    // tied to t1 by board and thread number.
                    sb.append(new StringBuilder(" (EXISTS (SELECT t9.board_id FROM ").append(brdVO.getBltnTbl()).append(" t9").toString());
                    sb.append(" WHERE t9.board_id=t1.board_id AND t9.bltn_gn=t1.bltn_gn AND t9.bltn_gq<0");

                    if (beBgn) {
                        sb.append(" AND TO_CHAR(t9.upd_datim,'YYYYMMDD') >= #bgnReg#");
                    }
                    if (beEnd) {
                        sb.append(" AND TO_CHAR(t9.upd_datim,'YYYYMMDD') <= #endReg#");
                    }
                    sb.append(" ))");

                }

                // Memos are matched per bulletin (board_id and bltn_no) in the memo table, by
                // their update time.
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

                // Closing bracket that pairs with the " AND (" opened under the same test.
                if (!ValidateUtil.isEmpty(bsForm.getFeed()) && (bsForm.getFeed().lastIndexOf("Y") > 0)) {
                    sb.append(" )");
                }

            } else if ("N".equals(bsForm.getFAllYn())) {
                // fAllYn "N" uses a sliding window instead of dates. DB2's CURRENT TIMESTAMP - n
                // HOUR keeps changes from the last #newTerm# hours.
                boolean existFeed = false;

                // Same opening/closing bracket pairing as the dated branch.
                if (!ValidateUtil.isEmpty(bsForm.getFeed()) && (bsForm.getFeed().lastIndexOf("Y") > 0)) {
                    sb.append(" AND (");
                }

                // Each feed switch adds one condition. existFeed makes sure only the second and
                // later conditions get a leading OR.
                if ("Y".equals(bsForm.getFRegYn())) {
                    existFeed = true;
                    sb.append(" t1.reg_datim >= (CURRENT TIMESTAMP - #newTerm# HOUR) ");
                }

                if ("Y".equals(bsForm.getFUpdYn())) {
                    if (existFeed) {
                        sb.append(" OR");
                    }
                    existFeed = true;
                    sb.append(" t1.upd_datim >= (CURRENT TIMESTAMP - #newTerm# HOUR) ");
                }

                // Reply activity here means any reply row in the thread (gq<0) updated inside the
                // window.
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

                // Closes the group opened under the same test.
                if (!ValidateUtil.isEmpty(bsForm.getFeed()) && (bsForm.getFeed().lastIndexOf("Y") > 0)) {
                    sb.append(" )");
                }
            }
        }

        //post_term_yn 상단공지 시작/종료 기간이 있을경우 체크.
        if ("Y".equals(brdVO.getNoticeYn()) && "Y".equals(brdVO.getTermYn())) {
            // For non-privileged users on boards with notice periods, top notices ('Y' or 'T') are
            // shown only between their begin and end dates. A missing date counts as open.
            // Ordinary posts (top tag 'N') are not affected.
            if (!(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete())) {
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
            // Period rules apply only to users without admin, sysop or delete rights. The author
            // always sees their own post through itsMyBltn.
            if (!(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete())) {

                // When the user is not logged in, itsMyBltn stays empty, so no #loginId# token
                // appears in these conditions.
                String itsMyBltn = "";
                if (secPmsnVO.getIsLogin()) {
                    itsMyBltn = " OR t1.user_id=#loginId# ";
                }

                // Term flag A checks both ends by calendar day. B checks only the end date. C
                // checks only the begin time, down to the second. D appends begin-in-the-future OR
                // end-in-the-past, which are the posts outside their window.
                if ("A".equals(brdVO.getTermFlag())) {

                    sb.append(new StringBuilder(" AND ( t1.bltn_bgn_ymd is null ").append(itsMyBltn).append(" OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDD') <= TO_CHAR(SYSDATE, 'YYYYMMDD'))").toString());
                    sb.append(new StringBuilder(" AND ( t1.bltn_end_ymd is null ").append(itsMyBltn).append(" OR TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') >= TO_CHAR(SYSDATE, 'YYYYMMDD'))").toString());

                } else if ("B".equals(brdVO.getTermFlag())) {
                    // Flag B ignores the begin date, so scheduled posts appear at once and
                    // disappear after their end day.
                    sb.append(new StringBuilder(" AND ( t1.bltn_end_ymd is null ").append(itsMyBltn).append(" OR TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') >= TO_CHAR(sysdate, 'YYYYMMDD'))").toString());
                } else if ("C".equals(brdVO.getTermFlag())) {
                    // Flag C compares the full YYYYMMDDHH24MISS string, so a post becomes visible
                    // at its exact begin time rather than at the start of that day.
                    sb.append(new StringBuilder(" AND ( t1.bltn_bgn_ymd is null ").append(itsMyBltn).append(" OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDDHH24MISS') <= TO_CHAR(sysdate, 'YYYYMMDDHH24MISS'))").toString());
                } else if ("D".equals(brdVO.getTermFlag())) {
                    // Flag D wraps its OR terms in one bracket group closed by the " )" appended
                    // just after.
                    sb.append(new StringBuilder(" AND ( t1.bltn_bgn_ymd is null ").append(itsMyBltn).append(" OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDD') > TO_CHAR(sysdate, 'YYYYMMDD')").toString());
                    sb.append(new StringBuilder(" OR t1.bltn_end_ymd is null ").append(itsMyBltn).append(" OR TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') < TO_CHAR(sysdate, 'YYYYMMDD')").toString());
                    sb.append(" )");
                }
            }
        }

        //permit_yn 관련
        if ("Y".equals(brdVO.getPermitYn())) {
            // When approval is on and the user cannot approve, only approved posts are listed,
            // plus the logged-in user's own unapproved posts.
            if (!secPmsnVO.getAblePermit()) {
                sb.append(" AND ( t1.bltn_permit_yn='Y'");
                if (secPmsnVO.getIsLogin()) {
                    sb.append(" OR (t1.bltn_permit_yn='N' AND t1.user_id=#loginId#)");
                }
                sb.append(")");
            }
        }

        //ONLY_REPL_YN
        if ("Y".equals(bsForm.getOnlyReplYn())) {
            // onlyReplYn "Y" keeps threads that have at least one reply row (negative gq in the
            // same group). "N" keeps threads with none. Any other value adds no condition.
            sb.append(new StringBuilder(" AND EXISTS (SELECT t2.board_id FROM ").append(brdVO.getBltnTbl()).append(" t2").toString());
            sb.append(" WHERE t2.board_id=t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)");
        }

        // This mirrors the "Y" case with NOT EXISTS.
        if ("N".equals(bsForm.getOnlyReplYn())) {
            sb.append(new StringBuilder(" AND NOT EXISTS (SELECT t2.board_id FROM ").append(brdVO.getBltnTbl()).append(" t2").toString());
            sb.append(" WHERE t2.board_id= t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)");
        }

        //ONLY_MEMO_YN
        if ("Y".equals(bsForm.getOnlyMemoYn())) {
            // onlyMemoYn works the same way against the memo table, matching by board and bulletin
            // number.
            sb.append(new StringBuilder(" AND EXISTS (SELECT t3.board_id FROM ").append(brdVO.getMemoTbl()).append(" t3").toString());
            sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
        }

        if ("N".equals(bsForm.getOnlyMemoYn())) {
            sb.append(new StringBuilder(" AND NOT EXISTS (SELECT t3.board_id FROM ").append(brdVO.getMemoTbl()).append(" t3").toString());
            sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
        }

        //bltn_bad_yn 이 Y이면서 ADMIN,SYSOP권한이 아닌경우는 memo_seq 0 코맨트가 달려있는 글은 보여주지 않게한다.(본인 글 제외)
        if ("Y".equals(brdVO.getBltnBadYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop()) {
            // memo_seq 0 is the row that bltnMemoIns writes for the "BAD-BLTN" command, because
            // memoSeq stays 0 on that path. A post carrying such a row is hidden from
            // non-privileged users unless they wrote it.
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
            // Merge type "C" lists posts registered within the last #newTerm# hours.
            sb.append(" AND t1.reg_datim >= (CURRENT TIMESTAMP - #newTerm# HOUR)");
        }

        if ("D".equals(brdVO.getMergeType())) {
            // Merge type "D" lists posts read at least #raiseCnt# times.
            sb.append(" AND t1.bltn_read_cnt >= #raiseCnt#");
        }

        if ("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) {
            // Image lists keep only attachments of type 'I' from the t4 join. A post with several
            // images can therefore appear once per image row, and each row carries its own
            // file_seq.
            sb.append(" AND t4.atch_type = 'I'");
        }

        if ("F".equals(brdVO.getMergeType())) {
            // Merge type "F" keeps attachment rows of type 'M' from the same t4 join.
            sb.append(" AND t4.atch_type = 'M'");
        }

        // 묶음목록 권한만 있는 경우 본인이 쓴 원글의 글만 조회
        if (!(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete())) {
            // A user with only the bunch-list right (no full list right) sees only threads whose
            // original post (gq 0) they wrote themselves.
            if (secPmsnVO.getAbleList() != true && secPmsnVO.getAbleBunchList() == true) {
                sb.append(new StringBuilder(" AND EXISTS (SELECT 'X' FROM ").append(brdVO.getBltnTbl()).append(" t12").toString());
                sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#loginId#)");
            }
        }

        // FETCH FIRST ernum ROWS stops the inner query once the last needed row is reached. Rows
        // after #endRow# are never read.
        sb.append(new StringBuilder(" FETCH FIRST ").append(ernum).append(" ROWS ONLY").toString());
        // The outer BETWEEN cuts the fetched prefix down to the page. For example, rows 21..30 are
        // kept from the first 30.
        sb.append(" ) r1 WHERE r1.rnum BETWEEN #startRow# AND #endRow#");
        // WITH UR runs the query at DB2's uncommitted-read isolation, so it does not wait on row
        // locks.
        sb.append(" WITH UR"); // 최대인덱스시 single row fetch 처리

        // The full SQL text is logged at info level on every call.
        logger.info(new StringBuilder("list=[[").append(sb.toString()).append("]]").toString());
        logger.info("END::BoardDAO.getBltnListSql()");

        return sb.toString();
    }

	/**
	 * Builds the detail query for one bulletin, keyed by #boardId# and #bltnNo#. getBltnList
	 * builds it once per list and runs it once per row with a changing parameter map. Besides the
	 * stored columns, it returns computed values: able_read, file_down, vote counts, evaluation
	 * aggregates, a packed file_info string and, optionally, first_read_datim.
	 */
	public String getBltnRowtSql(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO, String userIp) throws BaseException {
		// 게시글별 권한주체(bltn_prin) 사용 여부
		boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
		// 행정보 획득
		StringBuffer sb = new StringBuffer();
		// Label that identifies the statement in logs.
		sb.append("/* BoardDb2.getBltnRow */ ");
		// Each select fragment ends with a comma, because able_read, file_down and file_info are
		// always appended after the optional columns. file_info is the last column and needs no
		// trailing comma.
		sb.append("SELECT t1.bltn_gid, t1.bltn_gn, t1.bltn_gq, t1.bltn_lev, t1.del_flag,");
		// Category columns come from the bltn_cate_lang join that is added further down under the
		// same test. The two must stay in step.
		if ( "Y".equals(brdVO.getCateYn()) ) {
			sb.append(" t1.cate_id, t2.cate_nm,");
		}
		// getBltnList reads these columns by name, so their aliases must match the strings used
		// there.
		sb.append(" t1.user_id, t1.user_nick, t1.bltn_read_cnt,");
		sb.append(" t1.bltn_reply_cnt, t1.bltn_memo_cnt, t1.bltn_file_cnt, t1.bltn_top_tag, t1.bltn_best_level, t1.bltn_secret_yn,");
		sb.append(" t1.bltn_permit_yn, t1.bet_pnt, t1.bltn_icon, t1.bltn_bgn_ymd, t1.bltn_end_ymd, t1.sub_board_id, t1.bltn_subj, t1.reg_datim, t1.upd_datim,");
		// The content column is real only in the three cases that also add the content JOIN below.
		// Otherwise an empty literal keeps the column name bltn_cntt present.
		if ( "Y".equals(brdVO.getListCnttYn()) || !ValidateUtil.isEmpty(bsForm.getScopeType()) ||
			 ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn())) ) {
			sb.append(" t4.bltn_cntt bltn_cntt,");
		} else {
			sb.append(" '' bltn_cntt,");
		}
		// Extension fields are selected from alias t6 by their configured names. getBltnList reads
		// them back by the same names.
		if ( "Y".equals(brdVO.getExtUseYn()) ) {
			List extList = brdVO.getBltnExtnPropList();
			for (java.util.Iterator it = extList.iterator(); it.hasNext();) {
				BltnExtnPropVO extVO = (BltnExtnPropVO) it.next();
				if ( "Y".equals(extVO.getUseYn()) ) {
					sb.append(" t6.").append(extVO.getFldNm()).append(",");
				}
			}
		}
		// 접근설정 게시판에서 관리권한이 없는 로그인 사용자인 경우
		if ( "Y".equals(brdVO.getAccSetYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin() ) {
			// read_yn 쿼리
			sb.append(" (SELECT 'Y' FROM ").append(brdVO.getBltnTbl()).append(" t11");
			// The scalar subquery returns 'Y' when the user wrote the post, when one of the user's
			// principals has the read right, or when the post has no access rows. Otherwise it
			// returns NULL, and getBltnList then marks the post unreadable.
			sb.append(" WHERE t11.board_id=t1.board_id AND t11.bltn_no=t1.bltn_no");
			sb.append(" AND ( t11.user_id=#loginId#");
			// Principal mode checks bltn_prin.able_read. Otherwise bltn_auth.bltn_read is checked
			// using the grade-aware principal list.
			if ( isBltnPrinMode == true ) {
				String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo());
				if ( prinInStr.length() > 0 ) {
					sb.append(" OR");
					sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_prin t5");
					sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
					sb.append(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.able_read = 'Y')");
					sb.append(" )");
				}
				sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_prin t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
			} else {
				// The second argument asks SecurityMngr to take grades into account when the board
				// sets grdAuthYn to "Y".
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
			sb.append(" )");
			// A user with only the bunch-read right also needs the thread's original post (gq 0)
			// to be their own.
			if ( !secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead() ) {
				sb.append(" AND EXISTS (SELECT 'X' FROM ").append(brdVO.getBltnTbl()).append(" t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#loginId#)");
			}
			// Closes the scalar subquery that is aliased as able_read below.
			sb.append(" )");
		}
		// 읽기 권한 없이 자신의 글타래만 읽을 수 있는 경우
		else if ( !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() && !secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead() ) {
			// 상단고정 글이거나 본인이 원글을 쓴 글타래만 읽기 가능
			sb.append(" CASE WHEN t1.bltn_top_tag <> 'N' OR (SELECT 'Y' FROM ");
			// Users with only bunch-read rights can read notices (any top tag other than 'N') and
			// threads whose original they wrote. Everything else gives 'N'.
			sb.append(brdVO.getBltnTbl()).append(" t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#loginId# ) = 'Y' THEN 'Y' ELSE 'N' END ");
		}
		// 그 외에는 모두 읽기 가능하도록 'Y' 설정
		else {
			// Admins, sysops, users with delete rights, users with full read rights and users
			// without rights can all read here. Boards with access settings still apply their own
			// check above for logged-in users.
			sb.append(" 'Y'");
		}
		// This alias names whichever of the three expressions was appended just before.
		sb.append(" able_read,");
		// The file_down subquery is added only when getBltnList will act on it. getBltnList
		// repeats this condition exactly, so both must change together.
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
			// Returns 'Y' when the user wrote the post, when one of the user's principals has
			// file_down 'Y' in bltn_auth, or when the post has no bltn_auth rows.
			sb.append(" WHERE t111.board_id=t1.board_id AND t111.bltn_no=t1.bltn_no");
			sb.append(" AND ( t111.user_id=#loginId#");
			// This branch always uses bltn_auth, whatever the principal mode, because the
			// condition above excludes principal mode except for FEED views.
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
			// An empty literal keeps the column present. getBltnList then treats the post as
			// downloadable without reading it.
			sb.append(" ''");		
		}
		sb.append(" file_down,");
		// Recommendations are rows in the evaluation table with eval_type 'R'. eval_pnt 1 counts
		// as up and -1 as down. For a logged-in user, the user's own vote is also returned as
		// eval_pnt.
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
			// eval_pnt is selected only when logged in, because #loginId# has no value otherwise.
			// getBltnList reads it under the same test.
			if ( secPmsnVO.getIsLogin() ) {
				// 로그인이 되었다면
				sb.append(" (SELECT t14.eval_pnt FROM ").append(brdVO.getEvalTbl()).append(" t14");
				sb.append(" WHERE t14.board_id=t1.board_id AND t14.bltn_no=t1.bltn_no AND t14.eval_type='R' AND t14.eval_user_id=#loginId#)");
				sb.append(" eval_pnt,");
			}
		}
		// Evaluation ('E') returns count, sum and average as separate scalar subqueries over the
		// same rows.
		if ( "Y".equals(brdVO.getEvalYn()) ) {
			// 평가 정보
			sb.append(" (SELECT COUNT(t12.board_id)");
			sb.append("  FROM ").append(brdVO.getEvalTbl()).append(" t12");
			sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_no=t1.bltn_no AND t12.eval_type='E')");
			sb.append(" eval_cnt,");
			sb.append(" (SELECT SUM(eval_pnt)");
			sb.append("  FROM ").append(brdVO.getEvalTbl()).append(" t12");
			sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_no=t1.bltn_no AND t12.eval_type='E')");
			sb.append(" eval_sum,");
			sb.append(" (SELECT AVG(eval_pnt)");
			sb.append("  FROM ").append(brdVO.getEvalTbl()).append(" t12");
			sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_no=t1.bltn_no AND t12.eval_type='E')");
			sb.append(" eval_avg,");
		}
		// Packs the attachment chosen by #fileSeq# as name^mask^size followed by '|'. For example,
		// a.jpg with mask T1 and size 2048 gives "a.jpg^T1^2048|". getBltnList puts fileSeq into
		// the map for each row before running this query.
		if ( "E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn()) ) {
			// 지정한 순번(fileSeq)의 첨부파일 정보를 조합한다.
			sb.append(" (SELECT t3.file_nm||'^'||t3.file_mask||'^'||t3.file_size||'|'");
			sb.append(" FROM ").append(brdVO.getFileTbl()).append(" t3");
			sb.append(" WHERE t3.board_id=t1.board_id AND t3.bltn_no=t1.bltn_no AND t3.file_seq=#fileSeq#");
			sb.append(" ORDER BY t3.board_id, t3.bltn_no, t3.file_seq)");
		} else {
			// Title thumbnails take the lowest-numbered file whose mask starts with T or A. FETCH
			// FIRST 1 limits the subquery to one row.
			if ( "Y".equals(brdVO.getTtlThumbYn()) ) {
				// 타이틀 이미지나 첨부 이미지 중 먼저 등록된 파일 하나의 정보를 가져온다.
				sb.append("  (SELECT t3.file_nm||'^'||t3.file_mask||'^'||t3.file_size||'|'");
				sb.append(" FROM ").append(brdVO.getFileTbl()).append(" t3");
				sb.append(" WHERE t3.board_id=t1.board_id AND t3.bltn_no=t1.bltn_no AND ( t3.file_mask like 'T%' OR t3.file_mask like 'A%')");
				sb.append(" ORDER BY t3.board_id, t3.bltn_no, t3.file_seq FETCH FIRST 1 ROWS ONLY)");
			} else {
				// A single-space literal keeps file_info present when no thumbnail is wanted.
				sb.append(" ' '");
			}
		}
		// file_info is the last guaranteed column, so it takes no trailing comma. The optional
		// first-read column adds its own leading comma.
		sb.append(" file_info");
		// Both switches must be on and the user logged in. The earliest action '91' history row
		// for the user gives the time the user first opened the post.
		boolean useRedFlag = Enview.getConfiguration().getBoolean("board.red.flag.use");
		boolean logAction91 = Enview.getConfiguration().getBoolean("board.action.91.history");
		if ( useRedFlag == true && logAction91 == true && secPmsnVO.getIsLogin() ) {
			sb.append(", (SELECT reg_datim FROM action_hist t7 WHERE t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no AND action_cd='91' AND t7.user_id=#userId# ORDER BY reg_datim FETCH FIRST 1 ROWS ONLY)");
			sb.append(" first_read_datim");
		}
		// t1 is the bulletin table of the board; every join below is keyed to t1.board_id and
		// t1.bltn_no.
		sb.append(" FROM ").append(brdVO.getBltnTbl()).append(" t1");
		// A LEFT OUTER JOIN keeps posts without a category. lang_knd picks the category name in
		// the #langKnd# language.
		if ( "Y".equals(brdVO.getCateYn()) ) {
			// 카테고리 사용하는 경우, 카테고리 정보 조인
			sb.append(" LEFT OUTER JOIN bltn_cate_lang t2 ON t2.board_id=t1.board_id AND t2.cate_id=t1.cate_id AND lang_knd=#langKnd#");
		}
		// This is an inner JOIN, so a post with no content row would drop out of the result in
		// these cases.
		if ( "Y".equals(brdVO.getListCnttYn()) || !ValidateUtil.isEmpty(bsForm.getScopeType()) ||
		     ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn())) ) {
			// 게시글 내용을 함께 출력할 경우
			sb.append(" JOIN ").append(brdVO.getCnttTbl()).append(" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no");
		}
		// The extension table is outer-joined, so a post without an extension row still returns
		// with null extension fields.
		if ( "Y".equals(brdVO.getExtUseYn()) ) {
			// 추가정보 조인
			sb.append(" LEFT OUTER JOIN ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no");
		}
		// Exactly one bulletin per call: getBltnList sets boardId and bltnNo in the shared map
		// before each run.
		sb.append(" WHERE t1.board_id=#boardId# AND t1.bltn_no=#bltnNo#");
		sb.append(" WITH UR");
		return sb.toString();
	}



	/**
	 * Returns the list of bulletins satisfying the given conditions.
	 * @param bsForm BoardSttForm
	 * @param brdVO BoardVO
	 * @param secPmsnVO SecPmsnVO
	 * @param userIp User's IP address
	 * @param connCtxt ConnectionContext
	 * @return returns List
	 * @throws BaseException error
	 */
	@Override
	public List getBltnList(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO, String userIp, ConnectionContext connCtxt) throws BaseException {

		// Board type "b" goes to getBltnPollList. For other boards, the list SQL first returns the
		// ids on the page. Then, for each id, the detail SQL fills a BulletinVO, and the
		// attachment query may run when the board or feed asks for file lists. Any failure other
		// than the early redirect is logged and turned into BaseException "mm.error.sql.problem".
		logger.info("BEGIN::BoardDAO.getBltnList()");

		List bltnList = new ArrayList();
		// These three switches are read once per call and reused for every row.
		boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
		boolean useRedFlag = Enview.getConfiguration().getBoolean("board.red.flag.use");	//시스템에서 기사별 최초열람 사용 유무
		boolean logAction91 = Enview.getConfiguration().getBoolean("board.action.91.history");	//기사별 최초열람 사용시 로그누적할지 유무

		// Lowercase "b" is compared exactly. getBulletins tests uppercase "B" for poll boards, and
		// the two are separate values.
		if( "b".equals(brdVO.getBoardType()) ) {
			return getBltnPollList(bsForm, brdVO, secPmsnVO, userIp, connCtxt);
		}

		try {

			// The attachment query reads #boardId# and #bltnNo# from the same map that the detail
			// query uses, so it always sees the current row's keys. Masks beginning with 'X' are
			// left out.
			StringBuilder fileAtchSql = new StringBuilder();
			fileAtchSql.append("SELECT board_id, bltn_no, file_seq, file_nm, file_mask, file_size, down_cnt ");
			fileAtchSql.append(" FROM ").append(brdVO.getFileTbl());
			fileAtchSql.append(" WHERE board_id = #boardId# AND bltn_no = #bltnNo# AND file_mask NOT LIKE 'X%'");
			fileAtchSql.append(" ORDER BY file_seq");

			// One-element arrays hold the form's search key and types for search highlighting
			// through setSrchColor.
			String [] searchKeys = new String[1];
			searchKeys[0] = bsForm.getSrchKey();

			String [] searchTypes = new String [1];
			searchTypes[0] = bsForm.getSrchType();

			BulletinVO bltnVO  = null;

			// boardRow is the display number of the first row, counting down. For example, 95
			// total posts on page 2 with 10 per page start at 85. The counter drops by one for
			// every row, including notices, which display 0.
			int boardRow = bsForm.getTotalBltns() - (bsForm.getPage()-1) * brdVO.getListSetCnt();
			// A positive form page size overrides the board's list count, exactly as in
			// getBltnListSql, so the numbering matches the rows returned.
			if ( bsForm.getPageSize() > 0 ) {
				boardRow = bsForm.getTotalBltns() - (bsForm.getPage()-1) * bsForm.getPageSize();
			}
			logger.info("list BEG=["+System.currentTimeMillis()+"]");

			// getBltnListSql must run before getParamMap, because it writes startRow, endRow and
			// the rebuilt search condition onto bsForm, and the map is then read from that form.
			String listSql = getBltnListSql("LIST", bsForm, brdVO, secPmsnVO, connCtxt).toString();
			Map paramMap = getParamMap(bsForm, brdVO, secPmsnVO, connCtxt);
			// The list query returns ids only. Everything else comes from the per-row detail
			// query.
			List list = queryForList(connCtxt, listSql, paramMap);
			ResultMap rslt;

			// Merged lists can hold posts from several boards, so each row's board name and title
			// are looked up in the "EB" cache by that row's own board id.
			CacheMngr ebCacheMngr = (CacheMngr)getCacheMngr("EB");
			BoardVO curBrdVO;

			int idx = 0;			//parameter index
			int fileSeq = 0;
			// Built once and reused: only the bound values in paramMap change from row to row.
			String bltnRowSql = getBltnRowtSql(bsForm, brdVO, secPmsnVO, userIp);
			
			if (list != null) {
				for (int i=0; i<list.size(); i++) {
					rslt = (ResultMap)list.get(i);

					bltnVO = new BulletinVO();
					bltnVO.setMRBun(bsForm.getMRBun());
					bltnVO.setNewTerm(brdVO.getNewTerm());

					bltnVO.setBoardId(rslt.getString("board_id"));
					bltnVO.setBltnNo(rslt.getString("bltn_no"));

					//병합형태가 E이거나 목록 이미지를 사용하는 경우 fileSeq도 파라미터로 넘긴다.
					if ( "E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn()) ) {
						// The file_seq from the list row picks which attachment file_info
						// describes, through #fileSeq# in the detail query.
						fileSeq = rslt.getInt("file_seq");
						paramMap.put("fileSeq", fileSeq);
					}

					//get board title
					curBrdVO = ebCacheMngr.getBoard(bltnVO.getBoardId(), bsForm.getLangKnd());
					// Board name and title come from the cached board of the row, in the form's
					// language.
					bltnVO.setBoardNm(curBrdVO.getBoardNm());
					bltnVO.setBoardTtl(curBrdVO.getBoardTtl());

					// paramMap is shared and changed in place. After this point it holds the
					// current row's keys for both the detail and the attachment query.
					paramMap.put("boardId", bltnVO.getBoardId());
					paramMap.put("bltnNo", bltnVO.getBltnNo());

					// A null result leaves the VO with only its ids and board names, and the VO is
					// still added to the list below.
					ResultMap rowRslt = (ResultMap)queryForMap(connCtxt, bltnRowSql, paramMap);

					if (rowRslt != null) {
						// Notice posts (any top tag other than 'N') display row number 0 instead
						// of a count.
						bltnVO.setBoardRow("N".equals(rowRslt.getString("bltn_top_tag")) ? boardRow : 0);
						bltnVO.setBltnTopTag( rowRslt.getString("bltn_top_tag") );
						bltnVO.setBltnGid( rowRslt.getString("bltn_gid") );
						bltnVO.setBltnGn( rowRslt.getLong("bltn_gn") );
						bltnVO.setBltnGq( rowRslt.getInt("bltn_gq") );
						bltnVO.setBltnLev( rowRslt.getInt("bltn_lev") );
						bltnVO.setDelFlag( rowRslt.getString("del_flag") );

						bltnVO.setBltnIcon( rowRslt.getString("bltn_icon") );
						if ( "Y".equals(brdVO.getCateYn()) ) {
							bltnVO.setCateId( rowRslt.getString("cate_id") );
							bltnVO.setCateNm( rowRslt.getString("cate_nm") );
						}
						bltnVO.setUserId( rowRslt.getString("user_id") );
						// The nick is set only when present, trimmed by the board's nick size
						// setting.
						if (rowRslt.getString("user_nick") != null) {
							bltnVO.setUserNick( rowRslt.getString("user_nick"),brdVO.getNickSize());
						}				
						/*
						 * 게시판 등록시 읽기 권한을 부여하게 되면 해당 권한에 따르게 된다
						 */
						if ("Y".equals(rowRslt.getString("able_read"))) bltnVO.setReadable(true);
						else bltnVO.setReadable(false);


						// 첨부권한여부
						/*
						 * 게시판 설정에서 "첨부파일 권한 사용"이 "Y"이고 목록 첨부표시를 사용하면
						 * 로그인한 일반 사용자는 게시물별 다운로드 권한(file_down)을 따른다.
						 * 관리자, 시삽, 삭제권한자에게는 첨부파일 권한을 적용하지 않는다.
						 */	
						
						if(("Y".equals(brdVO.getAccSetYn()))  && !isBltnPrinMode && !secPmsnVO.getIsAdmin() 
								&& !secPmsnVO.getIsSysop() &&  !secPmsnVO.getAbleDelete()
								&& secPmsnVO.getIsLogin() && "Y".equals(brdVO.getListAtchYn())|| ( "FEED".equals(bsForm.getView())  && "Y".equals(bsForm.getEAtchYn()) ))
						{
							// The condition above repeats the one in getBltnRowtSql that adds the
							// file_down column. Only then is the column trusted. In every other
							// case downloads are allowed.
							if(  "Y".equals(rowRslt.getString("file_down")) ) {
								bltnVO.setFileDownable(true);									
							}
							else {
								bltnVO.setFileDownable(false);
							}
						}
						else {
							// No per-post download restriction applies, so the post is marked
							// downloadable.
							bltnVO.setFileDownable(true);									
						}

						// The subject is stored together with the board's subject size, which the
						// setter uses for display.
						bltnVO.setBltnSubj(rowRslt.getString("bltn_subj"), brdVO.getSubjSize());

						//목록에 내용을 표시하는 경우 내용을 설정한다.
						String bltnCntt = null;
						// This content test matches the one in getBltnRowtSql that joins the
						// content table, so bltn_cntt holds real text only in these cases.
						if ("Y".equals(brdVO.getListCnttYn()) || !ValidateUtil.isEmpty(bsForm.getScopeType()) || ( "FEED".equals(bsForm.getView())  && "Y".equals(bsForm.getECnttYn()) )) {
							bltnCntt = rowRslt.getString("bltn_cntt");
							// Null or empty content becomes a single space.
							if (bltnCntt == null || bltnCntt.length() == 0) bltnCntt = " ";
							// Unless bltn_secret_yn is exactly "N", users without admin, sysop or
							// delete rights see the literal text "Secret Article.." instead of the
							// content. A null flag therefore also hides the content.
							if (!"N".equals(rowRslt.getString("bltn_secret_yn")) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()) {
								bltnVO.setBltnCntt("Secret Article..", true);
							}
							else {
								bltnVO.setBltnCntt(bltnCntt, true);
							}
						}
						// Counters and flags below are read by column name, so the order here does
						// not matter.
						bltnVO.setBltnReadCnt( rowRslt.getInt("bltn_read_cnt") );
						bltnVO.setBltnMemoCnt( rowRslt.getInt("bltn_memo_cnt") );
						bltnVO.setBltnReplyCnt( rowRslt.getInt("bltn_reply_cnt") );
						bltnVO.setBltnFileCnt( rowRslt.getInt("bltn_file_cnt") );
						bltnVO.setBltnBestLevel( rowRslt.getString("bltn_best_level") );
						bltnVO.setBltnSecretYn( rowRslt.getString("bltn_secret_yn") );
						bltnVO.setBltnPermitYn( rowRslt.getString("bltn_permit_yn") );
						bltnVO.setBetPnt( rowRslt.getInt("bet_pnt") );
						// bltn_bgn_ymd is read as a timestamp but bltn_end_ymd as a date, matching
						// how bltnUpd writes them.
						bltnVO.setBltnBgnYmd( rowRslt.getTimestamp("bltn_bgn_ymd") );
						bltnVO.setBltnEndYmd( rowRslt.getDate("bltn_end_ymd") );
						
						// Extension values are copied into the mapper's extension object by
						// reflection. The setter name is built from the field name. For example,
						// "extTel" gives "setExtTel".
						if ("Y".equals(brdVO.getExtUseYn())) {
							BltnExtnVO bltnExtnVO = brdVO.getBltnExtnMapper().getBltnExtnVO();
							List extList = brdVO.getBltnExtnPropList();
							BltnExtnPropVO bltnExtnPropVO;
							Iterator it = extList.iterator();
							while(it.hasNext()) {
								bltnExtnPropVO = (BltnExtnPropVO)it.next();
								if ("Y".equals(bltnExtnPropVO.getUseYn())) {
									// Only the first letter is upper-cased, so field names must
									// follow bean naming for the setter to be found.
									String nmExtnFld = new StringBuilder().append("set").append(bltnExtnPropVO.getFldNm().substring(0, 1).toUpperCase())
											.append(bltnExtnPropVO.getFldNm().substring(1)).toString();
									Class[] clazz = null;
									Object[] objec = null;
									if ("S".equals(bltnExtnPropVO.getDataType())) {
										clazz = new Class[]{String.class}; objec = new Object[]{rowRslt.getString(bltnExtnPropVO.getFldNm())};
									} else if ("I".equals(bltnExtnPropVO.getDataType())) {
										clazz = new Class[]{Integer.class}; objec = new Object[]{rowRslt.getInt(bltnExtnPropVO.getFldNm()).intValue()};
									} else if ("L".equals(bltnExtnPropVO.getDataType())) {
										clazz = new Class[]{Long.class}; objec = new Object[]{rowRslt.getLong(bltnExtnPropVO.getFldNm()).longValue()};
									} else if ("F".equals(bltnExtnPropVO.getDataType())) {
										clazz = new Class[]{Float.class}; objec = new Object[]{rowRslt.getFloat(bltnExtnPropVO.getFldNm()).floatValue()};
									} else if ("O".equals(bltnExtnPropVO.getDataType())) {
										clazz = new Class[]{Double.class}; objec = new Object[]{rowRslt.getDouble(bltnExtnPropVO.getFldNm()).doubleValue()};
									} else if ("D".equals(bltnExtnPropVO.getDataType())) {
										clazz = new Class[]{Date.class}; objec = new Object[]{rowRslt.getDate(bltnExtnPropVO.getFldNm())};
									} else if ("T".equals(bltnExtnPropVO.getDataType())) {
										clazz = new Class[]{Time.class}; objec = new Object[]{rowRslt.getTime(bltnExtnPropVO.getFldNm())};
									} else if ("P".equals(bltnExtnPropVO.getDataType())) {
										clazz = new Class[]{Timestamp.class}; objec = new Object[]{rowRslt.getTimestamp(bltnExtnPropVO.getFldNm())};
									}
									// getDeclaredMethod finds only methods declared on the runtime
									// class itself, not inherited ones. A missing setter throws,
									// and the whole list call fails with "mm.error.sql.problem".
									bltnExtnVO.getClass().getDeclaredMethod(nmExtnFld, clazz).invoke(bltnExtnVO, objec);
								}
							}
							// The filled extension object is attached to this row's VO.
							bltnVO.setBltnExtnVO(bltnExtnVO);
						}
						// Recommendation counts exist only when the detail SQL added them under
						// the same rcmdYn test.
						if ( "Y".equals(brdVO.getRcmdYn()) ) {
							bltnVO.setBltnRcmdUpCnt( rowRslt.getInt("rcmd_up_cnt") );
							bltnVO.setBltnRcmdDnCnt( rowRslt.getInt("rcmd_dn_cnt") );
							//로그인해야 추천한게 보이도록...
							if ( secPmsnVO.getIsLogin() ) {
								bltnVO.setBltnEvalPnt( rowRslt.getInt("eval_pnt") );
								// A positive own vote (eval_pnt 1) marks the post as recommended
								// by this user. A down-vote leaves the flag unset.
								if (bltnVO.getBltnEvalPnt() > 0) {
									bltnVO.setBltnRcmded("Y");
								}
							}
						}
						// eval_avg is read as an int, so a fractional database average is narrowed
						// by the result map's getInt.
						if ("Y".equals(brdVO.getEvalYn())) {
							bltnVO.setBltnEvalCnt(rowRslt.getInt("eval_cnt"));
							bltnVO.setBltnEvalSum(rowRslt.getInt("eval_sum"));
							bltnVO.setBltnEvalAvg(rowRslt.getInt("eval_avg"));
						}
						// file_info is the packed string from the detail SQL, or a single space,
						// or null when no file matched #fileSeq#.
						bltnVO.setRegDatim( rowRslt.getTimestamp("reg_datim") );
						bltnVO.setUpdDatim( rowRslt.getTimestamp("upd_datim") );
						bltnVO.setFileInfo( rowRslt.getString("file_info"));
						
						//기사별 최초열람 여부가 true일 경우만 처리한다.
						if (useRedFlag && logAction91 && secPmsnVO.getIsLogin())
							bltnVO.setFirstReadDatim(rowRslt.getTimestamp("first_read_datim"));

						// Selected is true when the form's bltnNo string contains this post number
						// anywhere in it.
						bltnVO.setSelected(bsForm.getBltnNo() != null && bsForm.getBltnNo().indexOf(bltnVO.getBltnNo()) > -1);
						//searchKeys, searchCols, searchTypes, isList
						bltnVO.setSrchColor(searchKeys, null, searchTypes, true);
						bltnVO.setThumbSize(brdVO.getThumbSize());

						//설정에 따라 관리자, 시삽, 삭제권한자는 다른 사용자의 게시글도 수정할 수 있다.
						bltnVO.setEditableUserId(secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "");
						// With "board.admin.bltn.upd" on, admins, sysops and users with delete
						// rights get the author's id as the editable id. A post with no author
						// gets the literal "_is_admin_".
						if ( Enview.getConfiguration().getBoolean("board.admin.bltn.upd")
								&& (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete()) ) {
							if ( ValidateUtil.isEmpty(bltnVO.getUserId()) ) {
								bltnVO.setEditableUserId("_is_admin_");
							}
							else {
								bltnVO.setEditableUserId(bltnVO.getUserId());
							}
						}

						// Deletable id follows the same idea without the config switch. Ordinary
						// users get their own login id, or "" when anonymous. Privileged users get
						// the author id, or "_is_admin_" when the author is empty.
						bltnVO.setDeletableUserId( (!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete())
								? (secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "") :
									(ValidateUtil.isEmpty(bltnVO.getUserId()) ? "_is_admin_" : bltnVO.getUserId()) );

						//목록에서 내용 보기형태의 경우 파일 리스트 표시처리
						if ( "Y".equals(brdVO.getListAtchYn()) || ( "FEED".equals(bsForm.getView())  && "Y".equals(bsForm.getEAtchYn()) ) ) {
							// Attachment lists are built per row for boards that show attachments
							// in the list and for feeds that ask for them. A total byte size is
							// added up along the way.
							BltnFileVO bltnFileVO = null;
							List fileList = new ArrayList();
							long fileTotalSize = 0L;

							//첨부목록을 가져와야하는 부분
							List<ResultMap> rslts = queryForList(connCtxt, fileAtchSql.toString(), paramMap);
							// A null result leaves an empty list and a total size of 0.
							if (rslts != null) {
								for (ResultMap atchRslt : rslts) {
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
									// The total is the sum of every non-'X' attachment's size for
									// this post.
									fileTotalSize += bltnFileVO.getFileSize();
									fileList.add(bltnFileVO);
								}
							}
							// Both the total and the list are set even when no attachment exists.
							bltnVO.setTotFileSize(fileTotalSize);
							bltnVO.setFileList(fileList);
						}
					}

					// The VO is added whether or not the detail query returned a row.
					bltnList.add(bltnVO);
					// The counter drops for every row, including notices shown as 0, so later
					// ordinary rows keep their place in the count.
					boardRow--;
				}
			}
			logger.info("list END=["+System.currentTimeMillis()+"]");

		} catch (Exception e) {
			// The cause is logged with its stack trace. Callers only see the message key
			// "mm.error.sql.problem".
			logger.error("BoardDAO.getBltnList()", e);
			throw new BaseException("mm.error.sql.problem");
		}

		logger.info("END::BoardDAO.getBltnList()");

		return bltnList;
	}



    /**
     * Opens one or more bulletins for reading or modifying. bsForm.getBltnNo may list several
     * numbers separated by ';', for example "101;102". Every statement is prepared once, and then
     * each number is bound and read in turn. For each found post, the method checks read rights,
     * modify password and secrecy, then loads access settings, memos, files, replies, votes,
     * evaluations, poll items and the thread author. It counts the read and works out
     * previous/next links. If no number matches a live post, it throws
     * "eb.error.bltnNo.already.deleted".
     */
    @Override
    public List getBulletins(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException {

        logger.info("BEGIN::BoardDAO.getBulletins()");

        // Memos and files are always loaded. Replies load only when the board shows replies or
        // reply content. Polls load for board type "B" and best-thread authors for type "C".
        boolean memoHas = true;
        boolean fileHas = true;        
        boolean replyHas = ("Y".equals(brdVO.getReadReplyYn()) || "Y".equals(brdVO.getReadReplyCnttYn()));
        boolean rcmdHas = ("Y".equals(brdVO.getRcmdYn()));        
        boolean evalHas = ("Y".equals(brdVO.getEvalYn()));
        boolean pollHas = ("B".equals(brdVO.getBoardType()));
        boolean bestHas = ("C".equals(brdVO.getBoardType()));
        
        // Access-setting details are loaded only for MODIFY and READ commands on boards with
        // per-post access, and further down only for logged-in users.
        boolean accSet = ("Y".equals(brdVO.getAccSetYn()) && ("MODIFY".equals(bsForm.getCmd()) || "READ".equals(bsForm.getCmd())));
        boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
        
        // The board id bound into the main and reply queries comes from the board, not from the
        // form. Memo, file and vote queries use the id read back from the post row instead.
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
        
        // bltnList collects one VO per found number. bltnPNList is replaced every time prev/next
        // is worked out.
        ArrayList bltnList = new ArrayList();
        ArrayList bltnPNList = new ArrayList();

        try {
            // The connection belongs to the caller's context and is not closed here. Only
            // statements and result sets are closed in finally.
            conn = connCtxt.getConnection();
            boolean isExist = false;

            StringBuffer sb = new StringBuffer();
            // An empty bltnNo gives zero tokens, skips everything, and ends in the "already
            // deleted" error because isExist stays false.
            StringTokenizer stz = new StringTokenizer(bltnNo, ";");
            int countToken = stz.countTokens();
            if (countToken > 0) {
                sb.append("/* BoardDb2.getBulletins-readBltns */ ");
                // Columns are read back by position. There are 24 fixed columns. After them, in
                // order, come the optional bad-report text, the used extension fields, able_read,
                // the optional first-read time, subject, content, registered and updated time. Any
                // change here must be made in the same order in the reading code.
                sb.append("SELECT t1.board_id, t1.bltn_no, t1.bltn_gid, t1.bltn_gn, t1.bltn_gq, t1.bltn_lev, t1.cate_id, t1.user_id, t1.user_pass, t1.user_nick,");
                sb.append(" t1.user_ip, t1.bltn_read_cnt, t1.bltn_reply_cnt, t1.bltn_memo_cnt, t1.bltn_file_cnt, t1.bltn_top_tag, t1.bltn_best_level,");
                sb.append(" t1.bltn_secret_yn, t1.bltn_permit_yn, t1.bet_pnt, t1.bltn_icon,");
                sb.append(" t1.bltn_bgn_ymd, t1.bltn_end_ymd, t1.sub_board_id,");
                // bad_bltn_cntt is the memo text of the memo_seq 0 report row, joined as t7
                // further down.
                if ("Y".equals(brdVO.getBltnBadYn()))
                    sb.append(" t7.memo_cntt bad_bltn_cntt, ");                    
                // Extension fields are selected from t6 in property-list order. The reading loop
                // walks the same list in the same order.
                if ("Y".equals(brdVO.getExtUseYn())) {
                    List extList = brdVO.getBltnExtnPropList();                    
                    Iterator it = extList.iterator();

                    while (it.hasNext()) {
                        BltnExtnPropVO extVO =(BltnExtnPropVO) it.next();
                        if ("Y".equals(extVO.getUseYn())) {
                            sb.append(" t6."+extVO.getFldNm() + ",");
                        }
                    }
                }                
                
                // For non-privileged logged-in users on access-set boards, able_read is computed
                // as in getBltnRowtSql but with JDBC '?' markers. That adds one bound login id, or
                // two when the bunch-read condition below also applies.
                if ("Y".equals(brdVO.getAccSetYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin()) {                    
                    sb.append(" (SELECT 'Y' FROM "+brdVO.getBltnTbl()+" t11");
                    sb.append(" WHERE t11.board_id=t1.board_id AND t11.bltn_no=t1.bltn_no");
                    
                    // The first '?' in the statement text. The binding loop sets it first.
                    sb.append(" AND ( t11.user_id=? ");
                    // The principal list is inlined into the SQL, so it never needs binding.
                    if (isBltnPrinMode) {                                
                        String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo());
                        if (prinInStr.length() > 0) {                
                            sb.append(" OR");
                            sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_prin t5");
                            sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
                            sb.append(" AND t5.prin_id IN ("+prinInStr+") AND t5.able_read = 'Y')");
                            sb.append(" )");                
                        }                        
                        sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_prin t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
                    } else {                        
                        String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(), ("Y".equals(brdVO.getGrdAuthYn()) ? true : false));
                        if (prinInStr.length() > 0) {                
                            sb.append(" OR");
                            sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_auth t5");
                            sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
                            sb.append(" AND t5.prin_id IN ("+prinInStr+") AND t5.bltn_read = 'Y')");
                            sb.append(" )");                
                        }                        
                        sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_auth t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
                    } 
                    sb.append(" )");
                    // Second login-id marker, present only under the same test that binds a second
                    // value in the loop.
                    if (!secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead()) 
                        sb.append(" AND EXISTS (SELECT 'X' FROM "+brdVO.getBltnTbl()+" t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=? )");
                    sb.append(" )");                
                } else if (!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() 
                                  && !secPmsnVO.getAbleDelete() 
                                  && !secPmsnVO.getAbleRead() 
                                  && secPmsnVO.getAbleBunchRead()) { 
                    // Bunch-read users without full read rights get a CASE that needs one login-id
                    // binding. Notices (top tag not 'N') stay readable.
                    sb.append(" CASE WHEN t1.bltn_top_tag <> 'N' OR (SELECT 'Y' FROM "+brdVO.getBltnTbl()+" t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=? ) = 'Y' THEN 'Y' ELSE 'N' END ");                    
                } else {
                    // No user-dependent condition applies, so able_read is the constant 'Y' and
                    // needs no binding.
                    sb.append(" 'Y'");       
                }
                // able_read is read right after the extension columns by position, so nothing may
                // be added between them.
                sb.append(" able_read,");
                                
                // 알읽음 정책(X)
                boolean useRedFlag = Enview.getConfiguration().getBoolean("board.red.flag.use");
                boolean logAction91 = Enview.getConfiguration().getBoolean("board.action.91.history");
                
                // This subquery sits before the WHERE clause in the SQL text, so its '?' is bound
                // after the able_read login ids and before board_id and bltn_no.
                if(useRedFlag && logAction91 && secPmsnVO.getIsLogin())
                	sb.append(" (SELECT reg_datim FROM action_hist t7 WHERE t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no AND action_cd='91' AND t7.user_id= ? ORDER BY reg_datim FETCH FIRST 1 ROWS ONLY)").append(" first_read_datim,");
                
                // Content comes from an inner JOIN, so a post with no content row is not found and
                // counts as deleted.
                sb.append(" bltn_subj, t2.bltn_cntt, t1.reg_datim, t1.upd_datim");
                // Content is aliased t2 here, unlike the list SQL where content is t6.
                sb.append("  FROM "+brdVO.getBltnTbl()+" t1 JOIN "+brdVO.getCnttTbl()+" t2"
                		+ " ON t2.board_id=t1.board_id AND t2.bltn_no=t1.bltn_no");
                if ("Y".equals(brdVO.getExtUseYn())) {
                    sb.append(" LEFT OUTER JOIN "+brdVO.getBltnExtnMapper().getBltnExtnTblNm()+" t6"
                    		+ " ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no");
                }	   
                // The report-row join also uses alias t7. It appears only in FROM, while the
                // first-read subquery uses its own inner t7.
                if ("Y".equals(brdVO.getBltnBadYn())) 
                    sb.append(" LEFT OUTER JOIN bltn_memo t7 ON t1.board_id = t7.board_id and t1.bltn_no = t7.bltn_no and t7.memo_seq = 0 ");
                // The last two markers are always board id and bulletin number.
                sb.append(" WHERE t1.board_id = ? AND t1.bltn_no = ? "); 
                // Posts flagged 'Y' are never returned here, so opening a deleted post ends as
                // "not found".
                sb.append(" AND t1.del_flag !='Y'");
                sb.append(" WITH UR");
                // Prepared once and re-bound for each token in the loop below.
                bltnPstmt = conn.prepareStatement(sb.toString());
                idx = 0;   
                
                // read memo
                if (memoHas) {
                    
                    // The StringBuffer is cleared and reused for each statement. Every statement
                    // has already been prepared from its text before the buffer is reset.
                    sb.setLength(0);
                    sb.append("/* BoardDb2.getBulletins-readMemo */ ");
                    sb.append("SELECT board_id, bltn_no, memo_seq, memo_gn, memo_gq, memo_lev, user_id, user_nick, user_ip, memo_cntt, bad_cnt, reg_datim");
                    sb.append("  FROM "+brdVO.getMemoTbl());
                    sb.append(" WHERE board_id = ? AND bltn_no = ?");
                    // memo_gn > 0 leaves out the report row written by bltnMemoIns for "BAD-BLTN",
                    // which has memo_gn 0. Report text reaches the VO only through bad_bltn_cntt.
                    sb.append(" AND memo_gn > 0 ");
                    sb.append(" ORDER BY memo_gn, memo_gq DESC");
                    
                    memoPstmt = conn.prepareStatement(sb.toString());                    
                }
                
                // read file
                if (fileHas) {
                    sb.setLength(0);
                    sb.append("/* BoardDb2.getBulletins-readFile */ ");
                    sb.append("SELECT board_id, bltn_no, file_seq, atch_type, file_nm, file_mask, file_size, down_cnt");
                    sb.append("  FROM "+brdVO.getFileTbl());
                    sb.append(" WHERE board_id = ?");
                    sb.append("   AND bltn_no = ?");
                    // Same 'X' mask exclusion as the list attachment query. Files read here also
                    // carry atch_type.
                    sb.append("   AND file_mask NOT LIKE 'X%'");
                    sb.append(" ORDER BY file_seq");
                    
                    filePstmt = conn.prepareStatement(sb.toString());
                }
                
                // increase readcnt      
                sb.setLength(0);
                sb.append("/* BoardDb2.getBulletins-incReadCnt */ ");
                sb.append("UPDATE "+brdVO.getBltnTbl());
                sb.append("   SET bltn_read_cnt = bltn_read_cnt + 1");
                sb.append(" WHERE board_id = ?");
                sb.append("   AND bltn_no = ?");                    
                redCntPstmt = conn.prepareStatement(sb.toString());                                
                
                // The two variants return different column sets, and the reading code below
                // branches on the same principal-mode flag.
                if (accSet && secPmsnVO.getIsLogin()) {
                    if (isBltnPrinMode) {
                        sb.setLength(0);
                        sb.append("/* BoardDb2.getBulletins.accSet */ ");
                        // Principal mode returns principal type, id and the list/read flags for
                        // each bltn_prin row of the post.
                        sb.append("SELECT b.principal_type, b.principal_id, a.able_list, a.able_read");
                        sb.append(" FROM bltn_prin a, security_principal b");
                        sb.append(" WHERE a.board_id = ? AND a.bltn_no = ?");
                        sb.append(" AND b.principal_id = a.prin_id");
                        
                        accSetPstmt = conn.prepareStatement(sb.toString());
                    } else { 
                        sb.setLength(0);
                        sb.append("/* BoardDb2.getBulletins-accSet */ ");
                        // Auth mode returns all six right flags with the principal's type, short
                        // path and name for each bltn_auth row.
                        sb.append("SELECT a.prin_id, a.bltn_list, a.bltn_read, a.file_down, a.bltn_reply, a.memo_write, a.memo_reply, b.principal_type, b.short_path, b.principal_name");
                        sb.append(" FROM bltn_auth a JOIN security_principal b ON b.principal_id=a.prin_id");
                        sb.append(" WHERE a.board_id=? AND a.bltn_no=?");
                        
                        accSetPstmt = conn.prepareStatement(sb.toString());
                    }
                }
                
                // read bltn_gn
                if (replyHas) {
                    sb.setLength(0);
                    sb.append("/* BoardDb2.getBulletins-bltnGn */ ");
                    // Looks up the thread number of the post again before the replies are loaded.
                    sb.append("SELECT bltn_gn");
                    sb.append("  FROM "+brdVO.getBltnTbl());
                    sb.append(" WHERE board_id = ?");
                    sb.append(" AND bltn_no = ?");
                    sb.append(" WITH UR");
                    bltnGnPstmt = conn.prepareStatement(sb.toString());   
                    
                    sb.setLength(0);
                    sb.append("/* BoardDb2.getBulletins-replys */ ");
                    // The reply query returns every row of the thread, including the original (gq
                    // 0), ordered by best level and then by position in the thread.
                    sb.append("SELECT t1.board_id, t1.bltn_no, bltn_gn, bltn_gq, bltn_lev, del_flag, cate_id, bltn_icon, user_id, user_nick,");
                    sb.append(" bltn_read_cnt, bltn_reply_cnt, bltn_memo_cnt, bltn_file_cnt, bltn_best_level, bltn_secret_yn,");
                    if ("Y".equals(brdVO.getExtUseYn())) {
                        List extList = brdVO.getBltnExtnPropList();                    
                        Iterator it = extList.iterator();

                        while (it.hasNext()) {
                            BltnExtnPropVO extVO =(BltnExtnPropVO) it.next();                            
                            if ("Y".equals(extVO.getUseYn()))
                                sb.append(" t6."+extVO.getFldNm() + ",");
                        }
                    }                                        
                    // Reply columns are read by position: 16 fixed columns, extension fields,
                    // subject, optional content, optional first-read time, then reg_datim.
                    sb.append(" bltn_subj,");
                    // Reply content and its JOIN are added under the same readReplyCnttYn test.
                    if ("Y".equals(brdVO.getReadReplyCnttYn()))
                        sb.append(" t2.bltn_cntt,");
                    
                    // 알읽음 정책(X)
                    if(useRedFlag && logAction91 && secPmsnVO.getIsLogin())
                    	sb.append(" (SELECT reg_datim FROM action_hist t7 WHERE t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no AND action_cd='91' AND t7.user_id=? ORDER BY reg_datim FETCH FIRST 1 ROWS ONLY)").append(" first_read_datim,");
                    
                    sb.append(" t1.reg_datim");
                    sb.append("  FROM "+brdVO.getBltnTbl() + " t1" );                    
                    // Inner JOIN: replies without a content row drop out when reply content is
                    // shown.
                    if ("Y".equals(brdVO.getReadReplyCnttYn()))
                        sb.append(" JOIN "+brdVO.getCnttTbl() + " t2 ON t2.board_id=t1.board_id AND t2.bltn_no=t1.bltn_no");                    
                    if ("Y".equals(brdVO.getExtUseYn())) {
                        sb.append(" LEFT OUTER JOIN "+brdVO.getBltnExtnMapper().getBltnExtnTblNm() + " t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no");
                    }
                    sb.append(" WHERE t1.board_id = ?");
                    sb.append(" AND bltn_gn = ?");
                    // Deleted replies are hidden only on boards that use delete flags.
                    if ("Y".equals(brdVO.getDelFlagYn()))
                        sb.append(" AND t1.del_flag != 'Y'");
                    // This adds an extra placeholder only when the user is logged in. The
                    // reply bind step tests the same two conditions and binds one more value in
                    // that case.
                    if ("Y".equals(brdVO.getPermitYn()) && !secPmsnVO.getAblePermit()) {
                        sb.append(" AND (t1.bltn_permit_yn = 'Y'");                        
                        if (secPmsnVO.getIsLogin()) sb.append(" OR (t1.bltn_permit_yn='N' AND t1.user_id=?)");
                        sb.append(")");
                    }                    
                    // Higher best levels come first. Within a level, rows keep thread order with
                    // the original before its replies.
                    sb.append(" ORDER BY bltn_best_level DESC, bltn_gq DESC");
                    sb.append(" WITH UR");
                    replyPstmt = conn.prepareStatement(sb.toString());
                }
                
                
                // Up and down counts use separate statements. The user's own vote is looked up
                // only for logged-in users, because it needs their id.
                if (rcmdHas) {
                    sb.setLength(0);
                    sb.append("/* BoardDb2.getBulletins-rcmdUp */ ");
                    sb.append("SELECT COUNT(board_id)");
                    sb.append("  FROM "+brdVO.getEvalTbl());
                    sb.append(" WHERE board_id=? AND bltn_no=? AND eval_type='R' AND eval_pnt=1");
                    rcmdUpPstmt = conn.prepareStatement(sb.toString());
                    
                    sb.setLength(0);
                    sb.append("/* BoardDb2.getBulletins-rcmdDown */ ");
                    sb.append("SELECT COUNT(board_id)");
                    sb.append("  FROM "+brdVO.getEvalTbl());
                    sb.append(" WHERE board_id=? AND bltn_no=? AND eval_type='R' AND eval_pnt=-1");
                    rcmdDnPstmt = conn.prepareStatement(sb.toString());    
                    
                    // rcmdedPstmt stays null for anonymous users, and its use below sits under the
                    // same login test.
                    if (secPmsnVO.getIsLogin()) {
                        sb.setLength(0);
                        sb.append("/* BoardDb2.getBulletins-rcmded */ ");
                        sb.append("SELECT eval_pnt FROM "+brdVO.getEvalTbl());
                        sb.append(" WHERE board_id=? AND bltn_no=? AND eval_type='R' AND eval_user_id=?");
                        rcmdedPstmt = conn.prepareStatement(sb.toString());
                    }                
                }
                
                // Count and sum are fetched together. The average is worked out in Java further
                // down.
                if(evalHas) {
                    sb.setLength(0);
                    sb.append("/* BoardDb2.getBulletins-eval */ ");
                    // With no rows, SUM is NULL and JDBC getInt returns 0 for it.
                    sb.append("SELECT COUNT(board_id), SUM(eval_pnt)");
                    sb.append("  FROM "+brdVO.getEvalTbl());                  
                    sb.append(" WHERE board_id=? AND bltn_no=? AND eval_type='E'");
                    evalPstmt = conn.prepareStatement(sb.toString());

                    if (secPmsnVO.getIsLogin()) {
                        sb.setLength(0);
                        sb.append("/* BoardDb2.getBulletins-evaled */ ");
                        sb.append("SELECT eval_pnt FROM "+brdVO.getEvalTbl());
                        sb.append(" WHERE board_id=? AND bltn_no=? AND eval_type='E' AND eval_user_id=?");
                        evaledPstmt = conn.prepareStatement(sb.toString());
                    }
                }
                
                // Secrecy is decided by the thread's original post (gq 0), so a secret thread's
                // replies can be read by the original's author.
                sb.setLength(0);
                sb.append("/* BoardDb2.getBulletins-secret */ ");
                sb.append("SELECT user_id, bltn_secret_yn");
                sb.append("  FROM "+brdVO.getBltnTbl());
                // Bound by thread number, not post number.
                sb.append(" WHERE board_id=? AND bltn_gn=? AND bltn_gq=0");
                sb.append(" WITH UR");                
                secretPstmt = conn.prepareStatement(sb.toString());                
                
               
                // The LEFT JOIN keeps items that have no votes, and COUNT(b.poll_seq) gives 0 for
                // them.
                if (pollHas) {
                    sb.setLength(0);
                    sb.append("/* BoardDb2.getBulletins-poll */ ");
                    // The sixth column is the vote count, read into pollHit.
                    sb.append("SELECT a.board_id, a.bltn_no, a.poll_seq, a.poll_cntt, a.file_mask, COUNT(b.poll_seq)");
                    sb.append("  FROM bltn_poll a");
                    sb.append(" LEFT OUTER JOIN bltn_poll_rslt b ON a.board_id = b.board_id AND a.bltn_no = b.bltn_no AND a.poll_seq = b.poll_seq");
                    sb.append(" WHERE a.board_id = ? AND a.bltn_no = ?");
                    sb.append(" GROUP BY a.board_id, a.bltn_no, a.poll_seq, a.poll_cntt, a.file_mask");
                    sb.append(" ORDER BY a.poll_seq");
                    
                    pollPstmt = conn.prepareStatement(sb.toString());
                }
                
                // Best-thread boards record the author of the thread's original post as the user
                // allowed to pick the best reply.
                if (bestHas) {
                    sb.setLength(0);
                    sb.append("/* BoardDb2.getBulletins-best */ ");
                    sb.append("SELECT user_id");
                    sb.append("  FROM "+brdVO.getBltnTbl());
                    sb.append(" WHERE board_id = ?");
                    sb.append("   AND bltn_gn = ?");
                    sb.append("   AND bltn_gq = 0");
                    sb.append(" WITH UR");
                    
                    bestPstmt = conn.prepareStatement(sb.toString());
                }
                
                // Each token is one bulletin number. The same statements are re-bound on every
                // pass.
                while (stz.hasMoreTokens()) {                                
                    idx = 0;
                                        
                    // Binding has to follow the order of '?' markers in the text: the able_read
                    // login ids, then the first-read id, then board id and number. These tests
                    // repeat the ones used when the SQL was built.
                    if ("Y".equals(brdVO.getAccSetYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin()) {                        
                        bltnPstmt.setString(++idx, secPmsnVO.getLoginId());
                        if (!secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead())
                            bltnPstmt.setString(++idx, secPmsnVO.getLoginId());
                    } else if (!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() 
                                     && !secPmsnVO.getAbleDelete() 
                                     && !secPmsnVO.getAbleRead() 
                                     && secPmsnVO.getAbleBunchRead()) {                        
                        bltnPstmt.setString(++idx, secPmsnVO.getLoginId());                        
                    }
                    
                    // First-read marker, bound under the same three conditions that added it.
                    if(useRedFlag && logAction91 && secPmsnVO.getIsLogin())
                    	bltnPstmt.setString(++idx, secPmsnVO.getLoginId());
                    	
                    // The board id comes from brdVO and the number from the token.
                    bltnPstmt.setString(++idx, boardId);
                    bltnPstmt.setString(++idx, stz.nextToken());

                    // The previous result set of the statement is replaced here, and the bottom of
                    // the loop closes this one.
                    bltnRslt = bltnPstmt.executeQuery();
                    idx = 0;
                    
                    // At most one row is expected. A missing row (deleted or unknown number) skips
                    // the token silently.
                    if (bltnRslt.next()) {                        
                        isExist = true;

                        BulletinVO bltnVO = new BulletinVO();

                        bltnVO.setMRBun(bsForm.getMRBun());
                        bltnVO.setNewTerm(brdVO.getNewTerm());
                        //  1
                        bltnVO.setBoardId(bltnRslt.getString(++idx));
                        //  2
                        bltnVO.setBltnNo(bltnRslt.getString(++idx));
                        //  3
                        bltnVO.setBltnGid(bltnRslt.getString(++idx));
                        //  4 
                        bltnVO.setBltnGn(bltnRslt.getLong(++idx));
                        //  5 
                        bltnVO.setBltnGq(bltnRslt.getInt(++idx));
                        //  6 
                        bltnVO.setBltnLev(bltnRslt.getInt(++idx));
                        //  7 
                        bltnVO.setCateId(bltnRslt.getString(++idx));
                        // setCateNm fills the category name from the board's category data, using
                        // the id just read.
                        setCateNm(brdVO, bltnVO);                       
                        //  8
                        bltnVO.setUserId(bltnRslt.getString(++idx));                    
                        //  9
                        bltnVO.setUserPass(bltnRslt.getString(++idx));
                        // 10
                        bltnVO.setUserNick(bltnRslt.getString(++idx));
                        // 11
                        bltnVO.setUserIp(bltnRslt.getString(++idx));
                        // 12
                        bltnVO.setBltnReadCnt(bltnRslt.getInt(++idx));
                        // 13
                        bltnVO.setBltnReplyCnt(bltnRslt.getInt(++idx));
                        // 14
                        bltnVO.setBltnMemoCnt(bltnRslt.getInt(++idx));
                        // 15
                        bltnVO.setBltnFileCnt(bltnRslt.getInt(++idx));
                        // 16
                        bltnVO.setBltnTopTag(bltnRslt.getString(++idx));
                        // 17
                        bltnVO.setBltnBestLevel(bltnRslt.getString(++idx));
                        // 18 
                        bltnVO.setBltnSecretYn(bltnRslt.getString(++idx));
                        // 19
                        bltnVO.setBltnPermitYn(bltnRslt.getString(++idx));
                        // 20
                        bltnVO.setBetPnt(bltnRslt.getInt(++idx));
                        // 21
                        bltnVO.setBltnIcon(bltnRslt.getString(++idx));
                        // 22
                        bltnVO.setBltnBgnYmd(bltnRslt.getDate(++idx));
                        // 23
                        bltnVO.setBltnEndYmd(bltnRslt.getDate(++idx));
                        // 24
                        bltnVO.setSubBoardId(bltnRslt.getString(++idx));
                        
                        // Read only when the column was selected, so positions stay aligned with
                        // the SQL.
                        if ("Y".equals(brdVO.getBltnBadYn())) {
                            bltnVO.setBadBltnCntt(bltnRslt.getString(++idx));
                        }
                        // A single index walks the extension columns in property order, starting
                        // right after the fixed columns.
                        if ("Y".equals(brdVO.getExtUseYn())) {
                            BltnExtnVO bltnExtnVO = brdVO.getBltnExtnMapper().getBltnExtnVO();
                            List extList = brdVO.getBltnExtnPropList();                    
                            Iterator it = extList.iterator();

                            while (it.hasNext()) {
                                BltnExtnPropVO bepVO =(BltnExtnPropVO) it.next();                            
                                if ("Y".equals(bepVO.getUseYn())) {
                                    // The index is advanced before each read, so it points at the
                                    // extension column just reached.
                                    idx++;
                                    String nmExtnFld = "set"+bepVO.getFldNm().substring(0,1).toUpperCase() +
                                                                                    bepVO.getFldNm().substring(1);
                                    Class[] clazz = null;
                                    Object[] objec= null;

                                    if ("S".equals(bepVO.getDataType())) {
                                        clazz = new Class[] {String.class};
                                        objec = new Object[] {bltnRslt.getString(idx)};
                                    } else  if ("I".equals(bepVO.getDataType())) {
                                        clazz = new Class[] {Integer.class};
                                        objec = new Object[] {bltnRslt.getInt(idx)};
                                    } else  if ("L".equals(bepVO.getDataType())) {
                                        clazz = new Class[] {Long.class};
                                        objec = new Object[] {bltnRslt.getLong(idx)};
                                    } else  if ("F".equals(bepVO.getDataType())) {
                                        clazz = new Class[] {Float.class};
                                        objec = new Object[] {bltnRslt.getFloat(idx)};
                                    } else  if ("O".equals(bepVO.getDataType())) {
                                        clazz = new Class[] {Double.class};
                                        objec = new Object[] {bltnRslt.getDouble(idx)};
                                    } else  if ("D".equals(bepVO.getDataType())) {
                                        clazz = new Class[] {Date.class};
                                        objec = new Object[] {bltnRslt.getDate(idx)};
                                    } else  if ("T".equals(bepVO.getDataType())) {
                                        clazz = new Class[] {Time.class};
                                        objec = new Object[] {bltnRslt.getTime(idx)};
                                    } else  if ("P".equals(bepVO.getDataType())) {
                                        clazz = new Class[] {Timestamp.class};
                                        objec = new Object[] {bltnRslt.getTimestamp(idx)};
                                    }

                                    // Same reflection rule as in getBltnList: the setter parameter
                                    // must be the exact wrapper or date class.
                                    bltnExtnVO.getClass().getDeclaredMethod(nmExtnFld, clazz).invoke(bltnExtnVO, objec);
                                }
                            }
                            bltnVO.setBltnExtnVO(bltnExtnVO);
                        }                        
                        // able_read follows immediately after the last extension column.
                        idx++;
                        if ("Y".equals(bltnRslt.getString(idx))) 
                            bltnVO.setReadable(true);                            
                        else bltnVO.setReadable(false);
                       
                        // An unreadable post throws at once, which stops processing of any
                        // remaining numbers in the list.
                        if (!bltnVO.getReadable()) throw new BaseException("eb.error.invalid.right");
                        
                        // The first-read time is read only when it was selected, which keeps the
                        // later positions correct.
                        if(useRedFlag && logAction91 && secPmsnVO.getIsLogin())
                        	bltnVO.setFirstReadDatim(bltnRslt.getTimestamp(++idx));
                        
                        // Subject, content, registered and updated time are the last four columns,
                        // in that order.
                        bltnVO.setBltnSubj(bltnRslt.getString(++idx));                                                                  
                        bltnVO.setBltnCntt(bltnRslt.getString(++idx), true);                        
                        bltnVO.setRegDatim(bltnRslt.getTimestamp(++idx));
                        bltnVO.setUpdDatim(bltnRslt.getTimestamp(++idx));
                        
                        // Search highlighting without the list flag, so detail output is marked.
                        bltnVO.setSrchColor(srchKeys, null, srchTypes);
                        // Editable and deletable ids follow the same rules as in getBltnList.
                        bltnVO.setEditableUserId(secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "");
                        if (Enview.getConfiguration().getBoolean("board.admin.bltn.upd")
                                  && (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop()
                                         || secPmsnVO.getAbleDelete())) {
                            if (ValidateUtil.isEmpty(bltnVO.getUserId())) {
                                bltnVO.setEditableUserId("_is_admin_");
                            } else bltnVO.setEditableUserId(bltnVO.getUserId()); 
                        }                        
                        // Non-privileged users get their own id (or "" when anonymous). Privileged
                        // users get the author id, or "_is_admin_" for authorless posts.
                        bltnVO.setDeletableUserId(!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() ? (secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "") : (ValidateUtil.isEmpty(bltnVO.getUserId()) ? "_is_admin_" : bltnVO.getUserId()));
                        // The command is copied onto the VO, so views can tell READ from MODIFY.
                        bltnVO.setCmd(bsForm.getCmd());
                        
                        // For MODIFY by a user without admin, sysop or delete rights, a post with
                        // a stored password needs the same password on the form. A post without a
                        // password needs the logged-in user to be its author.
                        if ("MODIFY".equals(bsForm.getCmd()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()) {                            
                            // A password row takes precedence: a logged-in author still has to
                            // supply the password when one is stored.
                            if (bltnVO.getUserPass() != null) {                                
                                if (!bltnVO.getUserPass().equals(bsForm.getUserPass()))
                                    throw new BaseException("eb.error.invalid.pass");                                    
                            } else {    
                                // A post with neither password nor author cannot be changed by
                                // ordinary users.
                                if (ValidateUtil.isEmpty(bltnVO.getUserId()))
                                    throw new BaseException("eb.error.invalid.right");                                 
                                if (!secPmsnVO.getIsLogin() || !bltnVO.getUserId().equals(secPmsnVO.getLoginId())) {
                                    throw new BaseException("eb.error.invalid.right");
                                }                                            
                            }
                        }
                        
                        // Only posts marked exactly "Y" get the secrecy check. The check reads the
                        // thread's original post.
                        if ("Y".equals(bltnVO.getBltnSecretYn())) {                        
                            boolean isReadable = true;
                            
                            // The thread number read above selects the original post.
                            secretPstmt.setString(1, bltnVO.getBoardId());
                            secretPstmt.setLong(2, bltnVO.getBltnGn());
                            memoRslt = secretPstmt.executeQuery();
                            
                            // A secret original can be read only by its logged-in author. A
                            // missing original makes the post unreadable. Admins, sysops and users
                            // with delete rights are let through below.
                            if (memoRslt.next()) {
                                if ("Y".equals(memoRslt.getString(2))) {
                                    if (!secPmsnVO.getIsLogin() || !secPmsnVO.getLoginId().equals(memoRslt.getString(1)))  isReadable = false;
                                }                                
                            } else isReadable = false;
                            
                            // Privileged users are checked last, so isReadable may be false for
                            // them without error.
                            if (!isReadable && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete())
                                throw new BaseException("eb.error.secret");
                            
                            // memoRslt is closed here because the memo query below reuses the same
                            // variable.
                            memoRslt.close();    
                        }                                                                        
                        
                        // Access settings are attached for display only. The read check has
                        // already passed.
                        if (accSet && secPmsnVO.getIsLogin()) {
                            accSetPstmt.setString(1, bltnVO.getBoardId());
                            accSetPstmt.setString(2, bltnVO.getBltnNo());
                            accSetRslt = accSetPstmt.executeQuery();
                            
                            if (isBltnPrinMode) {
                                // Principal ids are grouped by type ('g' grade, 'G' group, 'R'
                                // role) and by right. For example, rows (g,3,list Y,read N) and
                                // (g,5,Y,Y) give list grades "3,5" and read grades "5".
                                String prinType=null, prinId=null, ableList=null, ableRead=null; 
                                String lg="", lG="", lR="", rg="", rG="", rR="";
                                
                                // Each principal is added to every list for which its flag is 'Y'.
                                while (accSetRslt.next()) {
                                    idx=0;
                                    prinType = accSetRslt.getString(++idx);
                                    prinId = accSetRslt.getString(++idx);
                                    ableList = accSetRslt.getString(++idx);
                                    ableRead = accSetRslt.getString(++idx);
                                    if ("g".equals(prinType)) {
                                        if ("Y".equals(ableList)) lg+=prinId+",";
                                        if ("Y".equals(ableRead)) rg+=prinId+",";
                                    } else if ("G".equals(prinType)) {
                                        if ("Y".equals(ableList)) lG+=prinId+",";
                                        if ("Y".equals(ableRead)) rG+=prinId+",";
                                    } else if ("R".equals(prinType)) {
                                        if ("Y".equals(ableList)) lR+=prinId+",";
                                        if ("Y".equals(ableRead)) rR+=prinId+",";
                                    }                                    
                                }                                
                                // The trailing comma is removed from each list that is not empty.
                                if (lg.length()>0) lg = lg.substring(0, lg.length()-1);
                                if (lG.length()>0) lG = lG.substring(0, lG.length()-1);
                                if (lR.length()>0) lR = lR.substring(0, lR.length()-1);
                                if (rg.length()>0) rg = rg.substring(0, rg.length()-1);
                                if (rG.length()>0) rG = rG.substring(0, rG.length()-1);
                                if (rR.length()>0) rR = rR.substring(0, rR.length()-1);
                                bltnVO.setAbleListGrade(lg);
                                bltnVO.setAbleListGroup(lG);
                                bltnVO.setAbleListRole(lR);
                                bltnVO.setAbleReadGrade(rg);
                                bltnVO.setAbleReadGroup(rG);
                                bltnVO.setAbleReadRole(rR);
                            } else {
                                // Auth mode keeps each bltn_auth row as a BltnAuthVO and a packed
                                // summary such as "1001=YYNNYN", one entry for each principal.
                                BltnAuthVO baVO = null;
                                ArrayList bAList = new ArrayList();
                                String accSetInfo = "";
                                
                                // The current user's principal list decides below whether the user
                                // may download files.
                                String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(), ("Y".equals(brdVO.getGrdAuthYn()) ? true : false));                        
                                boolean fileDownable = false;
                                
                                while (accSetRslt.next()) {
                                    baVO = new BltnAuthVO();
                                    baVO.setBoardId(boardId);
                                    baVO.setBltnNo(bltnVO.getBltnNo());
                                    idx=0;
                                    baVO.setPrinId(accSetRslt.getLong(++idx));
                                    baVO.setBltnList(accSetRslt.getString(++idx));
                                    baVO.setBltnRead(accSetRslt.getString(++idx));
                                    baVO.setFileDown(accSetRslt.getString(++idx));
                                    baVO.setBltnReply(accSetRslt.getString(++idx));
                                    baVO.setMemoWrite(accSetRslt.getString(++idx));
                                    baVO.setMemoReply(accSetRslt.getString(++idx));
                                    baVO.setPrinType(accSetRslt.getString(++idx));
                                    baVO.setShortPath(accSetRslt.getString(++idx));
                                    baVO.setPrinNm(accSetRslt.getString(++idx));
                                    bAList.add(baVO);
                                    
                                    // Each entry holds the principal id followed by its six flags
                                    // in the order list, read, file down, reply, memo write, memo
                                    // reply, with a comma after it.
                                    accSetInfo += baVO.getPrinId() + "=" + baVO.getBltnList() + baVO.getBltnRead() + baVO.getFileDown() + baVO.getBltnReply() + baVO.getMemoWrite() + baVO.getMemoReply() + ",";
                                    
                                    // Both ends of the list are padded with ", " and "," so the
                                    // first and last ids are found the same way as ids in the
                                    // middle.
                                    if ((", " + prinInStr + ",").indexOf(", " + baVO.getPrinId() + ",") > -1) {
                                        if ("Y".equals(baVO.getFileDown())) 
                                            fileDownable=true;
                                    }                            
                                }                        
                                
                                // The auth details and the download flag are set only when the
                                // post has at least one bltn_auth row. Otherwise the VO keeps its
                                // defaults.
                                if (!ValidateUtil.isEmpty(accSetInfo)) {
                                    bltnVO.setBltnAuthList(bAList);
                                    bltnVO.setAccSetInfo(accSetInfo.substring(0, accSetInfo.length()-1));
                                    bltnVO.setPrinInStr(prinInStr);
                                    bltnVO.setFileDownable(fileDownable);
                                }
                            }                    
                            accSetRslt.close();
                        }
                        // Memos are read by position in the order of the memo SELECT. idx is reset
                        // after each row.
                        if (memoHas) {                            
                            // look for memo
                            memoPstmt.setString(1, bltnVO.getBoardId());
                            memoPstmt.setString(2, bltnVO.getBltnNo());
                            // Rows come ordered by group and then by position within the group,
                            // descending.
                            memoRslt = memoPstmt.executeQuery();
                            idx=0;
                            
                            BltnMemoVO bltnMemoVO = null;
                            ArrayList memoList =new ArrayList();
                            
                            // One BltnMemoVO per memo, carrying the form's MRBun value.
                            while (memoRslt.next()) {
                                bltnMemoVO = new BltnMemoVO();
                                bltnMemoVO.setMRBun(bsForm.getMRBun());
                                // 1
                                bltnMemoVO.setBoardId(memoRslt.getString(++idx));
                                // 2
                                bltnMemoVO.setBltnNo(memoRslt.getString(++idx));
                                // 3
                                bltnMemoVO.setMemoSeq(memoRslt.getInt(++idx));
                                // 4
                                bltnMemoVO.setMemoGn(memoRslt.getInt(++idx));
                                // 5
                                bltnMemoVO.setMemoGq(memoRslt.getInt(++idx));
                                // 6
                                bltnMemoVO.setMemoLev(memoRslt.getInt(++idx));
                                // 7
                                bltnMemoVO.setUserId(memoRslt.getString(++idx));
                                // 8
                                bltnMemoVO.setUserNick(memoRslt.getString(++idx));
                                // 9
                                bltnMemoVO.setUserIp(memoRslt.getString(++idx));
                                // 10
                                bltnMemoVO.setMemoCntt(memoRslt.getString(++idx));
                                // 11
                                bltnMemoVO.setBadCnt(memoRslt.getInt(++idx));
                                // 12
                                bltnMemoVO.setRegDatim(memoRslt.getTimestamp(++idx));
                                                                
                                // Memo edit and delete ids follow the same rules as the
                                // bulletin's.
                                bltnMemoVO.setNewTerm(brdVO.getNewTerm());
                                bltnMemoVO.setEditableUserId(secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "");
                                if (Enview.getConfiguration().getBoolean("board.admin.bltn.upd")
                                          && (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop()
                                                 || secPmsnVO.getAbleDelete())) {
                                    if (ValidateUtil.isEmpty(bltnMemoVO.getUserId())) {
                                        bltnMemoVO.setEditableUserId("_is_admin_");
                                    } else bltnMemoVO.setEditableUserId(bltnMemoVO.getUserId()); 
                                }                        
                                // Privileged users get the memo author's id, or "_is_admin_" when
                                // the memo has no author.
                                bltnMemoVO.setDeletableUserId(!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() ? (secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "") : (ValidateUtil.isEmpty(bltnMemoVO.getUserId()) ? "_is_admin_" : bltnMemoVO.getUserId()));
                                bltnMemoVO.setSrchColor(srchKeys, null, srchTypes);                                
                                memoList.add(bltnMemoVO);

                                // The index is reset so the next row reads from column 1 again.
                                idx=0; 
                            }                    
                            memoRslt.close();                    
                            bltnVO.setMemoList(memoList);
                        }                
                        
                        // The file list and total size are filled even when the post has no files,
                        // leaving an empty list and 0.
                        if (fileHas) {
                            filePstmt.setString(1, bltnVO.getBoardId());
                            filePstmt.setString(2, bltnVO.getBltnNo());
                            fileRslt = filePstmt.executeQuery();
                            idx = 0;
                            
                            BltnFileVO bltnFileVO = null;
                            ArrayList fileList =new ArrayList();
                            // The running total adds up file_size over the post's non-'X'
                            // attachments.
                            long fileTotalSize =0;
                            
                            while (fileRslt.next()) {
                                bltnFileVO = new BltnFileVO();                                                                
                                // 1
                                bltnFileVO.setBoardId(fileRslt.getString(++idx));
                                // 2
                                bltnFileVO.setBltnNo(fileRslt.getString(++idx));
                                // 3
                                bltnFileVO.setFileSeq(fileRslt.getInt(++idx));
                                // 4
                                bltnFileVO.setAtchType(fileRslt.getString(++idx));
                                // 5
                                bltnFileVO.setFileName(fileRslt.getString(++idx));
                                // 6
                                bltnFileVO.setFileMask(fileRslt.getString(++idx));
                                // 7
                                bltnFileVO.setFileSize(fileRslt.getLong(++idx));
                                // 8
                                bltnFileVO.setDownCnt(fileRslt.getLong(++idx));

                                bltnFileVO.setBoardSkin(brdVO.getBoardSkin());
                                bltnFileVO.setSrchColor(srchKeys, null, srchTypes);
                                fileList.add(bltnFileVO);                                
                                // The size is added after the VO is already in the list, so the
                                // total covers every row read.
                                fileTotalSize += bltnFileVO.getFileSize();

                                idx = 0; 
                            } 
                            bltnVO.setTotFileSize(fileTotalSize);
                            bltnVO.setFileList(fileList);
                            fileRslt.close();    
                        }                
                        
                        // The thread number is read again from the table. A missing row means the
                        // post disappeared in between, and the method throws.
                        if (replyHas) {
                            bltnGnPstmt.setString(1, bltnVO.getBoardId());
                            bltnGnPstmt.setString(2, bltnVO.getBltnNo());
                            bltnGnRslt = bltnGnPstmt.executeQuery();
                            long bltnGn =0;
                            
                            // Only the first row is used. bltn_no identifies one post.
                            if (bltnGnRslt.next()) {
                                bltnGn = bltnGnRslt.getLong(1);                                
                            } else {
                                throw new BaseException("eb.error.bltnNo.already.deleted"); 
                            }
                            
                            /* look for reply */
                            int index = 1;
                            
                            if(useRedFlag && logAction91 && secPmsnVO.getIsLogin())
                            	replyPstmt.setString(index++, secPmsnVO.getLoginId());
                            
                            // Binding order: first-read id when present, then board id, thread
                            // number and, when approval applies and the user is logged in, the
                            // login id.
                            replyPstmt.setString(index++, boardId);
                            replyPstmt.setLong(index++, bltnGn);
                            // The existing comment above the SQL explains this extra binding.
                            if ("Y".equals(brdVO.getPermitYn()) && !secPmsnVO.getAblePermit()) {
                                if (secPmsnVO.getIsLogin()) {
                                    replyPstmt.setString(index++, secPmsnVO.getLoginId());
                                }
                            }                            
                            replyRslt = replyPstmt.executeQuery();
                            
                            BulletinVO replyBltnVO = null;
                            ArrayList replyList = new ArrayList();
                            
                            // Each row is one post of the thread, the original included.
                            while (replyRslt.next()) {
                                replyBltnVO = new BulletinVO();

                                replyBltnVO.setNewTerm(brdVO.getNewTerm());
                                // 1
                                idx=0;
                                replyBltnVO.setBoardId(replyRslt.getString(++idx));
                                // 2
                                replyBltnVO.setBltnNo(replyRslt.getString(++idx));
                                // 3
                                replyBltnVO.setBltnGn(replyRslt.getLong(++idx));
                                // 4
                                replyBltnVO.setBltnGq(replyRslt.getInt(++idx));
                                // 5
                                replyBltnVO.setBltnLev(replyRslt.getInt(++idx));
                                // 6
                                replyBltnVO.setDelFlag(replyRslt.getString(++idx));
                                // 7
                                replyBltnVO.setCateId(replyRslt.getString(++idx));
                                // A category name is set only when the reply has a category id
                                // that exists in the board's category map.
                                if (!ValidateUtil.isEmpty(replyBltnVO.getCateId()) && brdVO.getBltnCateMap() != null && brdVO.getBltnCateMap().get(replyBltnVO.getCateId()) != null) {
                                    replyBltnVO.setCateNm(((BltnCateVO)brdVO.getBltnCateMap().get(replyBltnVO.getCateId())).getBltnCateNm());
                                }
                                // 8
                                replyBltnVO.setBltnIcon(replyRslt.getString(++idx));
                                // 9
                                replyBltnVO.setUserId(replyRslt.getString(++idx));
                                // 10
                                replyBltnVO.setUserNick(replyRslt.getString(++idx));
                                // 11
                                replyBltnVO.setBltnReadCnt(replyRslt.getInt(++idx));
                                // 12
                                replyBltnVO.setBltnReplyCnt(replyRslt.getInt(++idx));
                                // 13
                                replyBltnVO.setBltnMemoCnt(replyRslt.getInt(++idx));
                                // 14
                                replyBltnVO.setBltnFileCnt(replyRslt.getInt(++idx));
                                // 15
                                replyBltnVO.setBltnBestLevel(replyRslt.getString(++idx));
                                // 16
                                replyBltnVO.setBltnSecretYn(replyRslt.getString(++idx));
                                
                                if ("Y".equals(brdVO.getExtUseYn())) {
                                    BltnExtnVO bltnExtnVO = brdVO.getBltnExtnMapper().getBltnExtnVO();
                                    List extList = brdVO.getBltnExtnPropList();                    
                                    Iterator it = extList.iterator();

                                    while (it.hasNext()) {
                                        BltnExtnPropVO bepVP =(BltnExtnPropVO) it.next();
                                        if ("Y".equals(bepVP.getUseYn())) {
                                            idx++;
                                            String nmExtnFld = "set"+bepVP.getFldNm().substring(0,1).toUpperCase() +
                                                                                                            bepVP.getFldNm().substring(1);
                                            Class[] clazz = null;
                                            Object[] objec= null;

                                            if ("S".equals(bepVP.getDataType())) {
                                                clazz = new Class[] {String.class};
                                                objec = new Object[] {replyRslt.getString(idx)};
                                            } else  if ("I".equals(bepVP.getDataType())) {
                                                clazz = new Class[] {Integer.class};
                                                objec = new Object[] {replyRslt.getInt(idx)};
                                            } else  if ("L".equals(bepVP.getDataType())) {
                                                clazz = new Class[] {Long.class};
                                                objec = new Object[] {replyRslt.getLong(idx)};
                                            } else  if ("F".equals(bepVP.getDataType())) {
                                                clazz = new Class[] {Float.class};
                                                objec = new Object[] {replyRslt.getFloat(idx)};
                                            } else  if ("O".equals(bepVP.getDataType())) {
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
                
                                // The subject follows the extension columns, stored with the
                                // board's subject size.
                                idx++;
                                replyBltnVO.setBltnSubj(replyRslt.getString(idx), brdVO.getSubjSize());
                                
                                // When reply content is shown, each reply also gets its own file
                                // list. filePstmt is reused with new bindings for every reply,
                                // after the main post's file result set has already been closed.
                                if ("Y".equals(brdVO.getReadReplyCnttYn())) {
                                    idx++;
                                    replyBltnVO.setBltnCntt(replyRslt.getString(idx), true);
                                    
                                    // Reply files are keyed by the reply's own board id and
                                    // number.
                                    filePstmt.setString(1, replyBltnVO.getBoardId());
                                    filePstmt.setString(2, replyBltnVO.getBltnNo());
                                    fileRslt = filePstmt.executeQuery();
                                    int idx2 = 0;
                                    
                                    BltnFileVO replyBltnFileVO = null;
                                    ArrayList replyFileList = new ArrayList();
                                    long fileTotalSize = 0;
                                    
                                    while (fileRslt.next()) {
                                        replyBltnFileVO = new BltnFileVO();   
                                        // 1
                                        idx2++;
                                        replyBltnFileVO.setBoardId(fileRslt.getString(idx2));
                                        // 2
                                        idx2++;
                                        replyBltnFileVO.setBltnNo(fileRslt.getString(idx2));
                                        // 3
                                        idx2++;
                                        replyBltnFileVO.setFileSeq(fileRslt.getInt(idx2));
                                        // 4
                                        idx2++;
                                        replyBltnFileVO.setAtchType(fileRslt.getString(idx2));
                                        // 5
                                        idx2++;
                                        replyBltnFileVO.setFileName(fileRslt.getString(idx2));
                                        // 6
                                        idx2++;
                                        replyBltnFileVO.setFileMask(fileRslt.getString(idx2));
                                        // 7
                                        idx2++;
                                        replyBltnFileVO.setFileSize(fileRslt.getLong(idx2));
                                        // 8
                                        idx2++;
                                        replyBltnFileVO.setDownCnt(fileRslt.getLong(idx2));

                                        replyBltnFileVO.setBoardSkin(brdVO.getBoardSkin());
                                        replyBltnFileVO.setSrchColor(srchKeys, null, srchTypes);
                                        replyFileList.add(replyBltnFileVO);                                        
                                        fileTotalSize += replyBltnFileVO.getFileSize();

                                        idx2 = 0; 
                                    } 
                                    replyBltnVO.setTotFileSize(fileTotalSize);
                                    replyBltnVO.setFileList(replyFileList);
                                    fileRslt.close();    
                                }                                
                                replyBltnVO.setEditableUserId(secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "");
                                if (Enview.getConfiguration().getBoolean("board.admin.bltn.upd")
                                          && (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop()
                                                 || secPmsnVO.getAbleDelete())) {
                                    if (ValidateUtil.isEmpty(replyBltnVO.getUserId())) {
                                        replyBltnVO.setEditableUserId("_is_admin_");
                                    } else replyBltnVO.setEditableUserId(replyBltnVO.getUserId()); 
                                }                        
                                replyBltnVO.setDeletableUserId(!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() ? (secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "") : (ValidateUtil.isEmpty(replyBltnVO.getUserId()) ? "_is_admin_" : replyBltnVO.getUserId()));
                                
                                // 읽은시간 정보(X)
            					if(useRedFlag && logAction91 && secPmsnVO.getIsLogin())
            						replyBltnVO.setFirstReadDatim(replyRslt.getTimestamp(++idx));				
                                
                                // reg_datim is always the last column, after the optional
                                // first-read time.
                                replyBltnVO.setRegDatim(replyRslt.getTimestamp(++idx));
                                // The reply list includes the open post itself, since it shares
                                // the thread number, and that row is marked selected.
                                replyBltnVO.setSelected(bltnVO.getBltnNo().equals(replyBltnVO.getBltnNo()));
                                replyList.add(replyBltnVO);                                                                
                            }
                            
                            // The replies are attached after both result sets are closed.
                            bltnGnRslt.close();
                            replyRslt.close();
                            bltnVO.setReplyList(replyList);
                        }                
                        
                        // Up and down counts come from separate statements whose single-row
                        // results are read and closed in turn.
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
                            
                            if (rcmdRslt.next()) 
                                bltnVO.setBltnRcmdDnCnt(rcmdRslt.getInt(1));                                                                                                
                            
                            rcmdRslt.close();                            
                            
                            // The user's own vote row marks the post as recommended and keeps the
                            // vote value (1 or -1).
                            if (secPmsnVO.getIsLogin()) {                                
                                rcmdedPstmt.setString(1, bltnVO.getBoardId());
                                rcmdedPstmt.setString(2, bltnVO.getBltnNo());
                                rcmdedPstmt.setString(3, secPmsnVO.getLoginId());
                                rcmdRslt = rcmdedPstmt.executeQuery();
                                
                                if (rcmdRslt.next()) {
                                    bltnVO.setBltnRcmded("Y");
                                    bltnVO.setBltnEvalPnt(rcmdRslt.getInt(1));
                                }
                                rcmdRslt.close();                                                            
                            }
                        }
                        
                        // The average uses integer division in Java. For example, 3 votes summing
                        // to 10 give 3. A count of 0 gives 0 instead of dividing.
                        if(evalHas) {                        
                            evalPstmt.setString(1, bltnVO.getBoardId());
                            evalPstmt.setString(2, bltnVO.getBltnNo());
                            evalRslt = evalPstmt.executeQuery();
                            
                            if (evalRslt.next()) {                                
                                bltnVO.setBltnEvalCnt(evalRslt.getInt(1));
                                bltnVO.setBltnEvalSum(evalRslt.getInt(2));
                                // The guard stops a division by zero when no evaluations exist.
                                if (bltnVO.getBltnEvalCnt() > 0) {
                                    bltnVO.setBltnEvalAvg(bltnVO.getBltnEvalSum() / bltnVO.getBltnEvalCnt());
                                } else bltnVO.setBltnEvalAvg(0);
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
                        
                        // Poll items are read by position. The sixth column is the vote count for
                        // the item.
                        if (pollHas) {
                            // look for poll 
                            pollPstmt.setString(1, bltnVO.getBoardId());
                            pollPstmt.setString(2, bltnVO.getBltnNo());
                            pollRslt = pollPstmt.executeQuery();
                            idx=0;
                            
                            BltnPollVO bltnPollVO = null;
                            ArrayList pollList =new ArrayList();                            
                            // sum is the total number of votes over all items. The percentages
                            // below are worked out from it.
                            int sum = 0;
                            
                            while (pollRslt.next()) {
                                bltnPollVO = new BltnPollVO();
                                // 1
                                bltnPollVO.setBoardId(pollRslt.getString(++idx));
                                // 2
                                bltnPollVO.setBltnNo(pollRslt.getString(++idx));
                                // 3
                                bltnPollVO.setPollSeq(pollRslt.getInt(++idx));
                                // 4
                                bltnPollVO.setPollCntt(pollRslt.getString(++idx));
                                // 5
                                bltnPollVO.setFileMask(pollRslt.getString(++idx));
                                // 6
                                bltnPollVO.setPollHit(pollRslt.getInt(++idx));
                                
                                pollList.add(bltnPollVO);                                
                                idx = 0;                                
                                
                                // Each item's votes are added to the poll total.
                                sum += bltnPollVO.getPollHit();                                                                  
                            }                                                                                                                    
                            
                            pollRslt.close();                    
                            
                            // The total is stored before the per-item rates are worked out.
                            bltnVO.setPollHitSum(sum);
                            BltnPollVO bltnPollTMP = null;
                            
                            for (int i=0; i<pollList.size(); i++) {
                                bltnPollTMP = (BltnPollVO) pollList.get(i);
                                // The rate is the item's share truncated to a whole percent. For
                                // example, 3 of 8 votes gives 37. With no votes, 0f/0f is NaN and
                                // the int cast yields 0.
                                bltnPollTMP.setPollRate((int)(((float)bltnPollTMP.getPollHit()/(float)sum)*100));
                                
                                // Width ratios: content and graph each get half the board width,
                                // or 40% and 30% when the poll shows images.
                                float cnttWidRate = 0.5f;
                                float grpWidRate = 0.5f;
                                
                                if ("Y".equals(brdVO.getPollImgYn())) {
                                    cnttWidRate = 0.4f;
                                    grpWidRate = 0.3f;
                                }
                                
                                // Content width is the board width times the ratio, minus 50. For
                                // example, width "600" gives 250, or 190 with images. boardWidth
                                // must parse as a float.
                                bltnPollTMP.setPollCnttSize((int)(Float.parseFloat(brdVO.getBoardWidth()) * cnttWidRate - 50));
                                // Graph length is (width×ratio−80)/100×rate. For example, width
                                // 600 and rate 37 give (300−80)/100×37 = 81.4, which becomes 81.
                                bltnPollTMP.setPollGraphSize((int)(((Float.parseFloat(brdVO.getBoardWidth()) * grpWidRate)-80)/100*bltnPollTMP.getPollRate()));
                                pollList.set(i, bltnPollTMP);
                            }                            
                            bltnVO.setPollList(pollList);
                        }                
                        
                        // The thread's original author is stored as the user who may choose the
                        // best reply.
                        if (bestHas) {
                            bestPstmt.setString(1, bltnVO.getBoardId());
                            bestPstmt.setLong(2, bltnVO.getBltnGn());
                            bestRslt = bestPstmt.executeQuery();
                            
                            if (bestRslt.next()) {
                                bltnVO.setBestableUserId(bestRslt.getString(1));
                            }                    
                            bestRslt.close();                        
                        }
                        
                        // Debug output goes through the inherited `log` field, not through logger.
                        log.debug("=========================================");
                        log.debug("useRedFlag=" + useRedFlag+", logAction91=" + logAction91 + ", isLogin=" + secPmsnVO.getIsLogin()+", lastReadDatim=" + bltnVO.getFirstReadDatim());
                        // A stored first-read time means the user has opened the post before. The
                        // read count is then skipped, so repeat visits are not counted.
                        boolean skipCount = false;
                        if(useRedFlag && logAction91 && secPmsnVO.getIsLogin() && bltnVO.getFirstReadDatim() != null) {
                        	  skipCount = true;
                        }

                        log.debug("==> skipCount="+skipCount);
                        log.debug("=========================================");
						
                        // addReadCnt runs unless the reader is the author, an admin, or a repeat
                        // reader. bltnVO.getUserId() must not be null here.
                        if (!bltnVO.getUserId().equals(secPmsnVO.getLoginId()) && !secPmsnVO.getIsAdmin() && !skipCount) {                                                                    
                            addReadCnt(bsForm, brdVO, secPmsnVO, bltnVO, connCtxt);
                        }
                        
                        // Previous/next links come from the form's comparison board when one is
                        // given, looked up through the cache. Otherwise they come from the current
                        // board.
                        BoardVO pnBrdVO = null;
                        if (StringUtil.isEmpty(bsForm.getCmpBrdId())) {
                            pnBrdVO = brdVO;
                        } else {
                            // The comparison board is fetched in the form's language through the
                            // cache manager.
                            pnBrdVO = getCacheMgr().getBoard(bsForm.getCmpBrdId(), bsForm.getLangKnd(), connCtxt);
                        }
                    	
                        // getBltnPNList runs the list SQL with the READ flag on the form's current
                        // page, which also returns one post just outside the page on each side.
                        bltnPNList = (ArrayList)getBltnPNList(bsForm, pnBrdVO, secPmsnVO, connCtxt);
                        boolean isPageChange = false;
                        
                        // The open post is found by board and number in the neighbour list. Its
                        // neighbours are at positions i-1 and i+1.
                        for (int i=0; i<bltnPNList.size(); i++) {
                            BulletinVO pnVO = (BulletinVO)bltnPNList.get(i);
                            // The list is newest-first, so the row above (i-1) is stored through
                            // the next* setters and the row below (i+1) through the prev* setters.
                            if (bltnVO.getBoardId().equals(pnVO.getBoardId()) && bltnVO.getBltnNo().equals(pnVO.getBltnNo())) { 
                                // 이전
                                if (i > 0) {                                                
                                    pnVO = (BulletinVO) bltnPNList.get(i-1);
                                    logger.info("bltnNo=["+pnVO.getBltnNo()+"],delFlag=["+pnVO.getDelFlag()+"]");
                                    // A neighbour whose delete flag is lowercase "y" gets the
                                    // board id literal "del_flag_y" and keeps its number. Its
                                    // nick, subject and dates are left empty.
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
                                    // The open post is first in the list, so its newer neighbour
                                    // is on the previous page. The page is lowered by one for a
                                    // second lookup. Page 1 has no previous page and stays as it
                                    // is.
                                    if (bsForm.getPage() != 1)  {
                                        bsForm.setPage(bsForm.getPage() - 1);
                                        isPageChange = true;
                                    }
                                }

                                // 다음                                
                                if (i < (bltnPNList.size()-1)) {                                
                                    // Same handling for the older neighbour, stored as prev.
                                    pnVO = (BulletinVO) bltnPNList.get(i+1);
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
                                    // The open post is last in the list, so the older neighbour
                                    // may be on the next page. That is checked from the list size.
                                    int pageScale = brdVO.getListSetCnt();
                                    if (bsForm.getPageSize() > 0) pageScale = bsForm.getPageSize();       
                                    // A size of pageScale+2 means the window was widened on both
                                    // sides (page above 1). For example, scale 10 on page 2
                                    // returns rows 10 to 21, which is 12 rows, so the page goes up
                                    // by one.
                                    if (bltnPNList.size() == pageScale + 2) {
                                        bsForm.setPage(bsForm.getPage() + 1);                                                                            
                                        isPageChange = true;        
                                    } else if (bltnPNList.size() == pageScale + 1 && bsForm.getPage() == 1) {
                                        // Page 1 is widened only at the end and returns
                                        // pageScale+1 rows, so that size on page 1 also moves to
                                        // page 2.
                                        bsForm.setPage(bsForm.getPage() + 1);                                                                            
                                        isPageChange = true;        
                                    }
                                }                            
                            }                    
                        }
                        
                        // After a page change, the neighbours are looked up again on the new page.
                        // This fills the side that was missing. The changed page number stays on
                        // bsForm and is visible to the caller.
                        if (isPageChange) {                            
                            // The second pass only sets links it finds. Links set in the first
                            // pass stay when the new page has no row on that side.
                            bltnPNList = (ArrayList)getBltnPNList(bsForm, pnBrdVO, secPmsnVO, connCtxt);                                                        
                            
                            for (int i=0; i<bltnPNList.size(); i++) {
                                BulletinVO pnVO = (BulletinVO)bltnPNList.get(i);
                                
                                if (bltnVO.getBoardId().equals(pnVO.getBoardId()) && bltnVO.getBltnNo().equals(pnVO.getBltnNo())) { 
                                    // 이전
                                    if (i > 0) {                                                
                                        pnVO = (BulletinVO) bltnPNList.get(i-1);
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

                                    // 다음                                
                                    if (i < (bltnPNList.size()-1)) {                                
                                        pnVO = (BulletinVO) bltnPNList.get(i+1);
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
                        // Posts that throw above (unreadable, bad password, secret) never reach
                        // the list. The exception ends the whole call.
                        bltnList.add(bltnVO);
                    }                            
                    // Each token's main result set is closed before the next token is bound.
                    bltnRslt.close();                    
                }                
            }

            // isExist is set only when a row was found, so a list of deleted numbers ends here.
            if (!isExist) {
                throw new BaseException("eb.error.bltnNo.already.deleted");
            }
        } catch (BaseException be) {
            // Business errors keep their own message key and are logged as warnings.
            logger.warn("BoardDAO.getBulletins()", be);

            throw be;
        } catch (Exception e) {
            // Any other exception, including reflection and SQL errors, becomes
            // "mm.error.sql.problem".
            logger.error("BoardDAO.getBulletins()", e);

            throw new BaseException("mm.error.sql.problem");
        } finally {            
            // close is called on every handle. Handles that were never opened are still null here,
            // and result sets first closed inside the loop are passed again.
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

            // All prepared statements are closed in finally, whether or not each was prepared.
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


    /*---------------------*
     * bltn memo           *
     *---------------------*/
    @Override
    public void bltnMemoIns
    (
      BltnMemoForm bmForm
    , BoardVO      brdVO
    , ConnectionContext connCtxt
    )
    throws BaseException
    {
        // Adds a memo to a bulletin. For the "BAD-BLTN" command it adds the report row instead:
        // memo_seq and memo_gn stay 0, and no counters, mileage or history are touched. Ordinary
        // memos take the next sequence and group numbers and raise the post's memo count. They
        // then award mileage on real-name boards, record user-board history and, when enabled, an
        // action-history entry.
        logger.info("BEGIN::BoardDAO.bltnMemoIns()");

        //--------------------------------------------
        // variable

        Connection         conn    = null; // 연결객체
        // One statement variable is reused for every step. Each step closes it before preparing
        // the next.
        PreparedStatement  pstmt   = null; // 질의객체
        ResultSet          result  = null; // SELECT결과셋
        StringBuffer       sb      = new StringBuffer(); // 질의문작성용

        try {
            //------------------------------------------------
            // 기본값 설정
            conn = connCtxt.getConnection(); // DB연결객체

            // Both stay 0 for report rows. That value is what getBltnListSql and getBulletins test
            // to recognise the report row.
            int memoSeq = 0; // 메모순번
            int memoGn  = 0; // 메모그룹

            //-----------------------------------------
            // SELECT 메모그룹
            //-----------------------------------------
            if (!bmForm.getCmd().equals("BAD-BLTN")) {
                // MAX over a bulletin with no memos returns one row with NULL values. getInt turns
                // them into 0, so the first memo gets sequence 1 and group 1. If the largest are 4
                // and 3, the new memo gets 5 and 4.
                sb.setLength(0);
                sb.append("SELECT max(memo_seq), max(memo_gn)");
                sb.append("  FROM " + brdVO.getMemoTbl());
                sb.append(" WHERE board_id = ?");
                sb.append("   AND bltn_no = ?");

                pstmt = conn.prepareStatement(sb.toString());
                pstmt.setString(1, brdVO.getBoardRid());
                pstmt.setString(2, bmForm.getBltnNo());

                result = pstmt.executeQuery();
        
                // 새글작성 혹은 답글에 대한 그룹번호 부여
                if (result.next()) {
                    // Every new memo starts its own group. Group and sequence both move up by one.
                    memoSeq = result.getInt(1) + 1;
                    memoGn  = result.getInt(2) + 1;
                } else {
                    // 결과가 없다면 이미 삭제된 게시물인 경우
                    // 에러처리
                    throw new BaseException("eb.error.bltnNo.already.deleted");
                }
        
                // The statement is closed before the INSERT reuses the variable.
                pstmt.close();
            }

            //-----------------------------------------
            // INSERT 메모
            //-----------------------------------------
            // 1. 질의문 수행
            sb.setLength(0);
            // bad_cnt starts at the literal 0. memo_gq is bound 0 and memo_lev 1, so a new memo is
            // top level.
            sb.append("INSERT INTO " + brdVO.getMemoTbl());
            sb.append("       (board_id, bltn_no, memo_seq, memo_gn, memo_gq, memo_lev, user_id, user_nick, user_ip, memo_cntt, bad_cnt, reg_datim, upd_datim)");
            // Twelve markers: ten values, then the two timestamps. Binding order follows the
            // column list.
            sb.append("VALUES (?,?,?,?,?,?,?,?,?,?,0,?,?)");

            pstmt = conn.prepareStatement(sb.toString());
            
            // 2. parameter 설정
            int idx=0;
            // Board id comes from brdVO and the bulletin number from the form.
            pstmt.setString(++idx, brdVO.getBoardRid()); // 게시판아이디
            pstmt.setString(++idx, bmForm.getBltnNo()); // 게시물번호
            pstmt.setInt(++idx, memoSeq ); // 메모일련번호
            pstmt.setInt(++idx, memoGn  ); // 메모그룹(일련번호)
            pstmt.setInt(++idx, 0       ); // 그룹내순서
            // Memo level 1 is bound for every insert made here.
            pstmt.setInt(++idx, 1); // 메모레벨
            pstmt.setString(++idx, "Y".equals(brdVO.getAnonYn()) ? "Anonym" : bmForm.getUserId()); // 사용자아이디
            pstmt.setString(++idx, bmForm.getUserNick()); // 사용자닉네임
            // Same anonymous replacement for the IP column.
            pstmt.setString(++idx, "Y".equals(brdVO.getAnonYn()) ? "127.0.0.1" : bmForm.getUserIp()); // 사용자IP
            pstmt.setString(++idx, bmForm.getMemoCntt()); // 메모내용
            // Registered and updated time both get the current time.
            pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis())); // 작성일시
            pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis())); // 수정일시

            // 3. 질의 실행
            pstmt.executeUpdate();

            // Closed before the memo-count update reuses the variable.
            pstmt.close();

            //-------------------------------------------
            // UPDATE 게시판정보
            //-------------------------------------------
            if (!bmForm.getCmd().equals("BAD-BLTN")) {
                // The count update, mileage, history and action log below apply to ordinary memos
                // only.
                sb.setLength(0);
                sb.append("UPDATE " + brdVO.getBltnTbl());
                // VALUE(x,0) is DB2's null-to-default function, so a NULL count becomes 1 instead
                // of staying NULL.
                sb.append("   SET bltn_memo_cnt = VALUE(bltn_memo_cnt,0) + 1");
                sb.append(" WHERE board_id = ?");
                sb.append("   AND bltn_no = ?");
          
                pstmt = conn.prepareStatement(sb.toString());
                pstmt.setString(1, brdVO.getBoardRid());
                pstmt.setString(2, bmForm.getBltnNo());
          
                pstmt.executeUpdate();

                pstmt.close();

                //-------------------------------------------
                // 메모작성자 마일리지 부여
                //-------------------------------------------
                if ("N".equals(brdVO.getAnonYn())) {
                    // Mileage goes only to real-name boards ("N"). The code "EB" + board id +
                    // "MMW" names the memo-write rule. For example, board 12 gives "EB12MMW".
                    MileageDAO mileDAO = (MileageDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");

                    AdminMileForm amForm = new AdminMileForm();
                    // The form's login info identifies who receives the mileage.
                    amForm.setMileCd("EB" + bmForm.getBoardId() + "MMW");
                    amForm.setLoginInfo(bmForm.getLoginInfo());

                    mileDAO.saveMileage(amForm, connCtxt);
                }

                //-------------------------------------------
                // 사용자별 게시판 관계 설정
                //-------------------------------------------
                setUserBoardHist
                (
                  "MEMO"
                , !ValidateUtil.isEmpty(bmForm.getUserId()) && !"Y".equals(brdVO.getAnonYn())? bmForm.getUserId():"Anonym"
                , bmForm.getBoardId()
                , connCtxt
                );

                //-------------------------------------------
                // Action History 저장
                //-------------------------------------------
                if (Enview.getConfiguration().getBoolean("board.action.history")) {
                    // Action code "11" marks memo writing in the history.
                    Map logInfo = new HashMap();
                    // Anonymous boards log the same literal id and IP used in the insert.
                    logInfo.put("actionCd", "11");
                    // 익명게시판
                    if ("Y".equals(brdVO.getAnonYn())) {
                        // Anonymous board: logged as "Anonym" at 127.0.0.1.
                        logInfo.put("userId", "Anonym");
                        logInfo.put("userIp", "127.0.0.1");
                    // 로그인유무와 상관없이 글작성시 사용자정보 필요
                    } else if("R".equals(brdVO.getAnonYn()) || "P".equals(brdVO.getAnonYn())) {
                        // Boards with anonYn "R" or "P" log the form's user id, or "Anonym" when
                        // it is empty, with the real IP.
                        logInfo.put("userId", ValidateUtil.isEmpty(bmForm.getUserId())? "Anonym":bmForm.getUserId());
                        logInfo.put("userIp", bmForm.getUserIp());
                    // 로그인한 사용자
                    } else {
                        // Other boards take the id from the login info rather than from the form.
                        logInfo.put("userId", SecurityMngr.getLoginId(bmForm.getLoginInfo()));
                        logInfo.put("userIp", bmForm.getUserIp());
                    }
                    // Board id and bulletin number come from the form.
                    logInfo.put("boardId", bmForm.getBoardId());
                    logInfo.put("bltnNo", bmForm.getBltnNo());
                    logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
                    logInfo.put("loginInfo", bmForm.getLoginInfo());
            
                    // extra data
                    logInfo.put("bltnMemoForm", bmForm);
                    logInfo.put("connCtxt", connCtxt);
                    // The connection context is passed in the map, so the history write uses the
                    // same connection.
                    setActionHist(logInfo);
                }
            }

        // for BaseException
        } catch (BaseException be) {
            // Business errors (for example the deleted-post key) are logged as warnings and
            // rethrown unchanged.
            logger.warn("BoardDAO.bltnMemoIns()", be);
            throw be;

        // for system exception
        } catch (Exception e) {
            // Anything else is reported as "mm.error.sql.problem".
            logger.error("BoardDAO.bltnMemoIns()", e);
            throw new BaseException("mm.error.sql.problem");
    
        } finally {
            close(result);
            close(pstmt );
        }

        logger.info("END::BoardDAO.bltnMemoIns()");
    }


    /**
     * <pre>
     *
     * BoardDAO.bltnMemoBadIns()
     * 설명 : 게시물메모신고 등록
     * bmForm
     * boardId  : 게시판아이디
     * bltnNo   : 게시물번호
     * memoSeq  : 메모일련번호
     * userId   : 신고자아이디
     * userIp   : 신고자IP
     *
     * </pre>
     */
    @Override
    public void bltnMemoBadIns
    (
      BltnMemoForm bmForm
    , BoardVO      brdVO
    , ConnectionContext connCtxt
    )
    throws  MustLoginException
    ,       BaseException
    {
        // Records one report ("bad") against a memo. A null user id raises MustLoginException. A
        // user, or IP when the user id is empty, can report a memo only once. A new report stores
        // the report row and raises the memo's bad_cnt. It awards report mileage to the memo
        // author and, on real-name boards, to the reporter, and writes action "15" when history is
        // enabled.
        logger.info("BEGIN::BoardDAO.bltnMemoBadIns()");

        //--------------------------------------------
        // variable

        Connection         conn        = null; // 연결객체
        PreparedStatement  pstmt       = null; // 질의객체
        ResultSet          result      = null; // SELECT결과셋
        StringBuffer       sb          = new StringBuffer(); // 질의문작성용
        // The memo author, filled from the memo row. It stays null when the memo is not found.
        String             dobedUserId = null; // 신고게시자아이디

        try {
            //--------------------------------------------
            // 기본값 설정 및 손질
            //--------------------------------------------
            // 1. MUST LOGIN
            if (bmForm.getUserId() == null) { throw new MustLoginException(); }

            // The login check runs before the connection is taken.
            conn     = connCtxt.getConnection(); // DB연결객체

            //-----------------------------------------
            // SELECT 신고내용
            //-----------------------------------------
            // 1. 질의문 수행
            sb.append("SELECT COUNT(*) FROM bltn_memo_bad");
            sb.append(" WHERE board_id = ?");
            sb.append(" AND bltn_no = ? AND memo_seq = ?");
            // A non-null but empty user id falls back to matching on the reporter's IP.
            if (ValidateUtil.isEmpty(bmForm.getUserId())) {
                sb.append(" AND user_ip = ?");
            } else {
                sb.append(" AND user_id = ?");
            }

            pstmt = conn.prepareStatement(sb.toString());
            
            // 2. parameter 설정
            int idx=0;
            pstmt.setString(++idx, brdVO.getBoardRid()); // 게시판아이디
            pstmt.setString(++idx, bmForm.getBltnNo()); // 게시물번호
            pstmt.setInt(++idx, bmForm.getMemoSeq() ); // 메모일련번호
            // The binding uses the same empty test as the SQL text, so the fourth marker is always
            // set.
            if (ValidateUtil.isEmpty(bmForm.getUserId())) {
                pstmt.setString(++idx, bmForm.getUserIp());
            } else {
                pstmt.setString(++idx, bmForm.getUserId());
            }

            // 3. 질의 실행
            result = pstmt.executeQuery();

            // 4. 결과셋 처리
            result.next();
            // COUNT always returns one row, so next() is not checked. Any earlier report from this
            // user or IP raises "eb.error.already.bad".
            if (result.getInt(1) > 0) {
                throw new BaseException("eb.error.already.bad");
            }

            // Closed before the author lookup reuses the variable.
            pstmt.close();

            //-----------------------------------------
            // SELECT 신고대상메모작성자
            //-----------------------------------------
            // 1. 질의문 수행
            sb.setLength(0);
            // The memo author receives the "reported" mileage below.
            sb.append("SELECT user_id FROM " + brdVO.getMemoTbl());
            sb.append(" WHERE board_id = ?");
            sb.append(" AND bltn_no  = ? AND memo_seq = ?");

            pstmt = conn.prepareStatement(sb.toString());
            
            // 2. parameter 설정
            idx=0;
            pstmt.setString(++idx, brdVO.getBoardRid()); // 게시판아이디
            pstmt.setString(++idx, bmForm.getBltnNo()); // 게시물번호
            pstmt.setInt(++idx, bmForm.getMemoSeq() ); // 메모일련번호

            // 3. 질의 실행
            result = pstmt.executeQuery();

            // 4. 결과셋 처리
            if (result.next()) {
                // Only the first row is read. Board, bulletin and sequence identify one memo.
                dobedUserId = result.getString(1);
            }

            pstmt.close();

            //-----------------------------------------
            // INSERT 메모BAD
            //-----------------------------------------
            // 1. 질의문 수행
            sb.setLength(0);
            // The report row keeps reporter id and IP with the report time.
            sb.append("INSERT INTO bltn_memo_bad");
            sb.append("       (board_id, bltn_no, memo_seq, dob_datim, user_id, user_ip)");
            sb.append("VALUES (?,?,?,?,?,?)");

            pstmt = conn.prepareStatement(sb.toString());
            
            // 2. parameter 설정
            idx=0;
            pstmt.setString(++idx, brdVO.getBoardRid()); // 게시판아이디
            pstmt.setString(++idx, bmForm.getBltnNo()); // 게시물번호
            pstmt.setInt(++idx, bmForm.getMemoSeq()); // 메모일련번호
            // Report time is the current time.
            pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis())); // 신고일시
            pstmt.setString(++idx, bmForm.getUserId()   ); // 신고자아이디
            pstmt.setString(++idx, bmForm.getUserIp()   ); // 신고자IP

            // 3. 질의 실행
            pstmt.executeUpdate();

            pstmt.close();

            //-----------------------------------------
            // UPDATE 메모
            //-----------------------------------------
            // 1. 질의문 수행
            sb.setLength(0);
            sb.append("UPDATE " + brdVO.getMemoTbl());
            // VALUE(bad_cnt,0)+1 turns a NULL counter into 1.
            sb.append(" SET bad_cnt = VALUE(bad_cnt,0)+1");
            sb.append(" WHERE board_id = ?");
            sb.append(" AND bltn_no  = ? AND memo_seq = ?");

            pstmt = conn.prepareStatement(sb.toString());
            
            // 2. parameter 설정
            idx=0;
            pstmt.setString(++idx, brdVO.getBoardRid()); // 게시판아이디
            pstmt.setString(++idx, bmForm.getBltnNo()); // 게시물번호
            pstmt.setInt(++idx, bmForm.getMemoSeq() ); // 메모일련번호

            // 3. 질의 실행
            pstmt.executeUpdate();

            pstmt.close();

            //-----------------------------------------
            // 마일리지 부여
            //-----------------------------------------
            // 1. 신고당한사람에게 부여
            MileageDAO mileDAO = (MileageDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");

            // "EB" + board id + "MBH" is the mileage rule for the reported author. For example,
            // board 7 gives "EB7MBH".
            AdminMileForm amForm = new AdminMileForm();
            // The board id in the code comes from the form, while the SQL above used brdVO's board
            // id.
            amForm.setMileCd("EB" + bmForm.getBoardId() + "MBH");
            // The author is named by user id here, not by login info, and may be null when the
            // memo was not found.
            amForm.setUserId(dobedUserId);

            mileDAO.saveMileage(amForm, connCtxt);

            // 2. 신고자에게 부여
            if ("N".equals(brdVO.getAnonYn())) {
                // The reporter gets "EB" + board id + "MBI" mileage only on real-name boards.
                amForm = new AdminMileForm();
                // A new form object is used, so the author's user id set earlier does not carry
                // over.
                amForm.setMileCd("EB" + bmForm.getBoardId() + "MBI");
                amForm.setLoginInfo(bmForm.getLoginInfo());

                mileDAO.saveMileage(amForm, connCtxt);
            }

            //-------------------------------------------
            // Action History 저장
            //-------------------------------------------
            if (Enview.getConfiguration().getBoolean("board.action.history")) {
                Map logInfo = new HashMap();
                // Action code "15" marks memo reporting.
                logInfo.put("actionCd", "15");
                // 로그인한 사용자
                if (SecurityMngr.isLogin(bmForm.getLoginInfo()) && !"Y".equals(brdVO.getAnonYn())) {
                    // A logged-in reporter on a board that is not anonymous is logged with their
                    // own id and IP.
                    logInfo.put("userId", SecurityMngr.getLoginId(bmForm.getLoginInfo()));
                    logInfo.put("userIp", bmForm.getUserIp());
                // 비회원 또는 익명게시판
                } else {
                    // Everyone else is logged as "Anonym" from 127.0.0.1.
                    logInfo.put("userId", "Anonym");
                    logInfo.put("userIp", "127.0.0.1");
                }
                logInfo.put("boardId", bmForm.getBoardId());
                logInfo.put("bltnNo", bmForm.getBltnNo());
                logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
                logInfo.put("loginInfo", bmForm.getLoginInfo());
                // extra data
                logInfo.put("bltnMemoForm", bmForm);
                logInfo.put("connCtxt", connCtxt);
                setActionHist(logInfo);
            }

        // for MustLoginException
        } catch (MustLoginException mle) {
            // Caught first so it reaches the caller unchanged and without a warning log.
            throw mle;

        // for BaseException
        } catch (BaseException be) {
            // Duplicate-report and other business errors are logged and rethrown.
            logger.warn("BoardDAO.bltnMemoBadIns()", be);
            throw be;

        // for system exception
        } catch (Exception e) {
            // Other failures become "mm.error.sql.problem".
            logger.error("BoardDAO.bltnMemoBadIns()", e);
            throw new BaseException("mm.error.sql.problem");
    
        } finally {
            //--------------------------------------------
            // finally
            //--------------------------------------------
            close(result);
            close(pstmt );
        }

        logger.info("END::BoardDAO.bltnMemoBadIns()");
    }

	/** Logger */



	/**
	 * 답변글저장
	 */
	@Override
	public void bltnReply(BulletinForm bltnForm,
						  BoardVO brdVO,
						  SecPmsnVO secPmsnVO,
						  ConnectionContext connCtxt)  throws BaseException{
		// Writes a reply under the bulletin named on the form. When that parent is not found,
		// nothing is written and the method returns normally. The reply takes the parent's thread
		// number and is placed right below the parent. The method then stores content, extension
		// fields, access rules, files and poll items, sets the icon, raises the parent's reply
		// count, awards mileage, records history and may notify the parent's author.
		logger.info("BEGIN::BoardDAO.bltnReply()");
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		try {
			conn = connCtxt.getConnection();
			
			// These values come from the parent row. The reply's own position is derived from
			// them.
			String bltnGid = null;
			long bltnGn = 0;
			int bltnGq = 0;
			int bltnLev = 0;

			// The new bulletin number is "1" followed by the current millisecond count. For
			// example, 123456 ms gives "1123456". The same value keys every row written for this
			// reply.
			String maxNo = new StringBuilder("1").append(System.currentTimeMillis()).toString();
			String bltnUserId = "";
			// Read from the parent but not used when writing the reply.
			String bltnSecretYn = "N";
			// 게시글 그룹정보 획득
			sb.append("SELECT bltn_gid, bltn_gn, bltn_gq, bltn_lev, user_id, bltn_secret_yn");
			sb.append(new StringBuilder("  FROM ").append(brdVO.getBltnTbl()).toString());
			sb.append(" WHERE board_id = ?");
			sb.append("   AND bltn_no = ?");
			// Reads group id, thread number, position, level, author and secrecy of the parent.
			pstmt = conn.prepareStatement(sb.toString());

			pstmt.setString(1, brdVO.getBoardRid());
			pstmt.setString(2, bltnForm.getBltnNo());
			result = pstmt.executeQuery();
			int idx = 0;
			// The whole insert sequence runs inside this test.
			if (result.next()) {
				idx++;
				bltnGid = result.getString(idx);
				idx++;
				bltnGn =  result.getLong(idx);
				idx++;
				bltnGq = result.getInt(idx);
				idx++;
				bltnLev = result.getInt(idx);
				idx++;
				bltnUserId  = result.getString(idx);
				idx++;
				bltnSecretYn  = result.getString(idx);
				// Closed before the position update reuses the variable.
				result.close();
				pstmt.close();

				// 원게시글 그룹내 답변위치 재계산
				sb.setLength(0);
				// Rows below the parent (gq lower than the parent's) move down by one. This frees
				// gq−1 for the new reply. For example, a parent at 0 with replies at −1 and −2
				// moves those to −2 and −3, and the reply takes −1.
				sb.append(new StringBuilder("UPDATE ").append(brdVO.getBltnTbl()).toString());
				// Thread order is bltn_gq DESC, so gq−1 sorts directly after the parent.
				sb.append("   SET bltn_gq = bltn_gq - 1");
				sb.append(" WHERE board_id = ? ");
				sb.append("   AND bltn_gn = ? ");
				sb.append("   AND bltn_gq < ? ");
				pstmt = conn.prepareStatement(sb.toString());
				pstmt.setString(1, brdVO.getBoardRid());
				pstmt.setLong(2, bltnGn);
				pstmt.setInt(3, bltnGq);

				pstmt.executeUpdate();
				pstmt.close();

				// The reply is one level deeper than its parent.
				bltnGq = bltnGq - 1;
				bltnLev = bltnLev + 1;

				sb.setLength(0);
				// The INSERT literals set del_flag 'N', read, reply and memo counts 0, best level
				// '0' and icon 'A'. The icon may be changed below.
				sb.append (new StringBuilder("INSERT INTO ").append(brdVO.getBltnTbl()).toString());
				sb.append (" (board_id, bltn_no, bltn_gid, bltn_gn, bltn_gq, bltn_lev, del_flag, cate_id, user_id, user_pass,");
				sb.append (" user_nick, user_ip, bltn_read_cnt, bltn_reply_cnt, bltn_memo_cnt, bltn_file_cnt, bltn_top_tag, bltn_best_level, bltn_secret_yn, bltn_permit_yn,");
				sb.append (" bet_pnt, bltn_icon, bltn_bgn_ymd, bltn_end_ymd, sub_board_id, bltn_subj, reg_datim, upd_datim)");
				// Twenty-two markers, bound in column order by the idx counter below.
				sb.append ("VALUES (?,?,?,?,?,?,'N',?,?,?,   ?,?,0,0,0,?,?,'0',?,?,   ?,'A',?,?,?,?,?,?)");

				pstmt = conn.prepareStatement(sb.toString());
				idx=0;
				idx++;
				pstmt.setString(idx, brdVO.getBoardRid());
				idx++;
				pstmt.setString(idx, maxNo);
				idx++;
				pstmt.setString(idx, bltnGid);
				// A notice reply gets the thread number plus 9000000000 and an urgent notice reply
				// plus 9900000000. For example, thread 123 becomes 9000000123. getBltnListSql uses
				// the 9000000000 line to drop notices.
				if ("Y".equals(bltnForm.getBltnTopTag())) {
					idx++;
					// 공지글은 답변글 작성시에도 상위에 위치하게 한다.
					pstmt.setLong(idx, bltnGn + 9000000000L);
				}
				else if ("T".equals(bltnForm.getBltnTopTag())) {
					// Top tag "T" uses the larger offset.
					idx++;
					// 긴급공지글은 답변글 작성시에도 상위에 위치하게 한다.
					pstmt.setLong(idx, bltnGn + 9900000000L);
				}
				else {
					// Ordinary replies keep the parent's thread number.
					idx++;
					pstmt.setLong(idx, bltnGn);
				}
				idx++;
				pstmt.setInt(idx, bltnGq);
				idx++;
				pstmt.setInt(idx, bltnLev);
				idx++;
				// The category comes from the form, not from the parent.
				pstmt.setString(idx, bltnForm.getCateId());
				// 익명게시판이거나 익명으로 등록하는 경우 사용자식별자 값을 대치한다.
				if ("Y".equals(brdVO.getAnonYn())
					|| ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag()))) {
					// Anonymous boards, and anonymous posting on boards that allow it, store an
					// empty user id.
					idx++;
					pstmt.setString(idx, "");
				}
				else {
					idx++;
					pstmt.setString(idx, bltnForm.getUserId());
				}
				idx++;
				// The password is stored as it arrives on the form.
				pstmt.setString(idx, bltnForm.getUserPass());
				idx++;
				pstmt.setString(idx, bltnForm.getUserNick());
				// 익명게시판이거나 익명으로 등록하는 경우 사용자IP  값을 대치한다.
				if ("Y".equals(brdVO.getAnonYn())
					|| ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag()))) {
					// The same anonymous cases store the IP literal 127.0.0.1.
					idx++;
					pstmt.setString(idx, "127.0.0.1");
				}
				else {
					idx++;
					pstmt.setString(idx, bltnForm.getUserIp());
				}
				idx++;
				// File count comes from the form. It is not counted from the file list stored
				// below.
				pstmt.setInt(idx, bltnForm.getFileCnt());
				idx++;
				// Top tag and secrecy flag come straight from the form.
				pstmt.setString(idx, bltnForm.getBltnTopTag());
				idx++;
				pstmt.setString(idx, bltnForm.getBltnSecretYn());
				
				// 게시물별        게시승인 설정이 되어 있는 경우, 승인여부를 사용자가 변경할 수 있는 권한이 있는 경우만 유효화한다.
				//                 권한이 없는 경우에는 초기상태로 설정된다.
				if ("Y".equals(brdVO.getPermitYn())) {
					// With approval on, only users who may approve can set the value. They get "N"
					// only when they asked for "N", and "Y" otherwise.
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
						// Users without approval rights always start unapproved.
						pstmt.setString(idx, "N"); // 승인권한이 없는 사용자가 등록하는 경우 Default 미승인상태(bltnPermitYn="N")
					}
				}
				else 	{
					idx++;
					// Boards without approval mark every reply approved.
					pstmt.setString(idx, "Y"); // 게시승인이 적용되지 않는 경우 Default 승인상태(bltnPermitYn="Y")
				}
				idx++;
				// bet_pnt is followed by the literal icon 'A' in the SQL, so the next marker is
				// the begin date.
				pstmt.setInt(idx, bltnForm.getBetPnt());
				// A date string shorter than 4 characters, or null, is stored as NULL. Longer
				// strings are parsed by FormatUtil.string2Date.
				if (bltnForm.getBltnBgnYmd() != null && bltnForm.getBltnBgnYmd().length()>=4) {
					idx++;
					pstmt.setDate(idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnBgnYmd()).getTime()));
				}
				else {
					idx++;
					pstmt.setNull (idx, java.sql.Types.DATE);
				}
				// The end date uses the same rule.
				if (bltnForm.getBltnEndYmd() != null && bltnForm.getBltnEndYmd().length()>=4) {
					idx++;
					pstmt.setDate(idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnEndYmd()).getTime()));
				}
				else {
					idx++;
					pstmt.setNull (idx, java.sql.Types.DATE);
				}
				// 하위 게시판번호 저장
				idx++;
				// Sub-board id, subject and two timestamps finish the bindings.
				pstmt.setString(idx, bltnForm.getSubBoardId());
				idx++;
				pstmt.setString(idx, bltnForm.getBltnSubj());
				idx++;
				// Registered and updated time are both set to the current time.
				pstmt.setTimestamp(idx, new java.sql.Timestamp (System.currentTimeMillis()));
				idx++;
				pstmt.setTimestamp(idx, new java.sql.Timestamp (System.currentTimeMillis()));
				pstmt.executeUpdate();
				pstmt.close();
	
				sb.setLength(0);
				// Content is stored under the new number in the content table.
				sb.append(new StringBuilder("INSERT INTO ").append(brdVO.getCnttTbl()).toString());
				sb.append(" ( board_id, bltn_no, bltn_cntt) VALUES (?,?,?)");
	
				pstmt = conn.prepareStatement(sb.toString());
				pstmt.setString(1, brdVO.getBoardRid());
				pstmt.setString(2, maxNo);
				pstmt.setString(3, bltnForm.getBltnCntt());
	
				pstmt.executeUpdate();
				pstmt.close();
	
				// 확장속성사용 시 확장속성 테이블에 별도 등록
				if ("Y".equals(brdVO.getExtUseYn())) {
					// Column names and '?' markers are added in the same pass over the used
					// properties, so they stay in step. The values are taken from request
					// parameters named after each field.
					sb.setLength(0);
					sb.append(
						new StringBuilder("INSERT INTO ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" ( board_id, bltn_no").toString());
					// Two markers for board id and number. One more is added for each used field.
					String arg = "?,?";
					
					List extList = brdVO.getBltnExtnPropList();
					for (Iterator it = extList.iterator(); it.hasNext(); )	{
						BltnExtnPropVO bepVP = (BltnExtnPropVO)it.next();
						if ("Y".equals(bepVP.getUseYn())) {
							sb.append(new StringBuilder(", ").append(bepVP.getFldNm()).toString());
							arg += ",?";
						}
					}
					// For example, two used fields f1 and f2 give "( board_id, bltn_no, f1, f2)
					// VALUES (?,?,?,?)".
					sb.append(new StringBuilder(") VALUES (").append(arg).append(")").toString());
					pstmt = conn.prepareStatement(sb.toString());
					idx=0;
					idx++;
					pstmt.setString(idx, brdVO.getBoardRid());
					idx++;
					pstmt.setString(idx, maxNo);

					// The second pass walks the same list with the same filter, so each value
					// lands on its own marker.
					for (Iterator it = extList.iterator(); it.hasNext(); ) { 
						BltnExtnPropVO bepVO = (BltnExtnPropVO)it.next();
						if ("Y".equals(bepVO.getUseYn())) {
							idx++;
							if ("S".equals(bepVO.getDataType())) {
								// String fields are stored as given. A missing parameter is bound
								// as null.
								pstmt.setString(idx, bltnForm.getRequest().getParameter(bepVO.getFldNm()));
							}
							else if ("I".equals(bepVO.getDataType())) {
								// Numeric types are parsed from the request. A missing or
								// non-numeric value throws, and the reply fails with
								// "mm.error.sql.problem".
								pstmt.setInt(idx, Integer.parseInt(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
							}
							else if ("L".equals(bepVO.getDataType())) {
								pstmt.setLong(idx, Long.parseLong(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
							}
							else if ("F".equals(bepVO.getDataType())) {
								pstmt.setFloat(idx, Float.parseFloat(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
							}
							else if ("O".equals(bepVO.getDataType())) {
								pstmt.setDouble(idx, Double.parseDouble(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
							}
							else if ("D".equals(bepVO.getDataType())) {
								// Dates go through FormatUtil.string2Date, times through
								// string2Time.
								pstmt.setDate(idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()));
							}
							else if ("T".equals(bepVO.getDataType())) {
								pstmt.setTime(idx, FormatUtil.string2Time(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
							}
							else if ("P".equals(bepVO.getDataType())) {
								pstmt.setTimestamp(idx, new Timestamp((FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm()))).getTime()));
							}
						}
					}
					pstmt.executeUpdate();
					pstmt.close();
				}
	
				// 게시물에 대한 접근권한 등록
				if ("Y".equals(brdVO.getAccSetYn())) {
					// Access rules for the new reply are written per principal type and right in
					// principal mode. Otherwise they are written from the packed access string.
					boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
					if (isBltnPrinMode) {
						// 목록 권한 요소 (등급, 그룹, 역할) 
						setBltnPrin(brdVO.getBoardRid(), maxNo, "g", bltnForm.getAbleListGrade(), "LIST", connCtxt);
						setBltnPrin(brdVO.getBoardRid(), maxNo, "G", bltnForm.getAbleListGroup(), "LIST", connCtxt);
						setBltnPrin(brdVO.getBoardRid(), maxNo, "R", bltnForm.getAbleListRole(), "LIST", connCtxt);
						// 조회 권한 요소 (등급, 그룹, 역할) 
						setBltnPrin(brdVO.getBoardRid(), maxNo, "g", bltnForm.getAbleReadGrade(), "READ", connCtxt);
						setBltnPrin(brdVO.getBoardRid(), maxNo, "G", bltnForm.getAbleReadGroup(), "READ", connCtxt);
						setBltnPrin(brdVO.getBoardRid(), maxNo, "R", bltnForm.getAbleReadRole(), "READ", connCtxt);
					}
					else {
						// The form's accSetInfo string is handed to setBltnAuth unchanged.
						setBltnAuth(brdVO.getBoardRid(), maxNo, bltnForm.getAccSetInfo(), connCtxt);
					}
				}
	
				//게시물에 대한 첨부파일 등록(파일업로드)
				String bltnIcon = "A"; // 글아이콘 (default) 
				// bltnIcon ranks the features found: files set "B", polls "C", secrecy "D". The
				// last assignment wins.
				ArrayList fileList = bltnForm.getFileList();
				// A non-null file list sets icon "B" even when it is empty.
				if (fileList != null) {
					sb.setLength(0);
					sb.append(new StringBuilder("INSERT INTO ").append(brdVO.getFileTbl()).toString());
					sb.append("       (board_id, bltn_no, file_seq, atch_type, file_nm, file_mask, file_size, down_cnt, atch_datim)");
					sb.append("VALUES (?,?,?,?,?,?,?,0,?)");
					pstmt = conn.prepareStatement(sb.toString());
	
					// file_seq is the position in the form's list plus one. Skipped entries leave
					// a gap in the numbering.
					for (int i=0; i<fileList.size(); i++) {
						idx=0;
						BltnFileVO bltnFileVO = (BltnFileVO)fileList.get(i);
						// Null entries are skipped without any insert.
						if (bltnFileVO != null){
							/* 원본 파일확장자와 저장 파일명(mask)의 확장자가 다를 경우 오류 처리 */
							String nmExtn = bltnFileVO.getFileName().substring(bltnFileVO.getFileName().lastIndexOf(".")+1);
							// The original file's extension must match the part of the stored mask
							// after the last configured separator, ignoring case. For example,
							// "report.pdf" needs a mask ending in "pdf". A mismatch fails the
							// reply with "eb.error.upload.atch.file".
							if (nmExtn!=null && nmExtn.length()>0) {
								// The separator comes from the "board.extn.seperator"
								// configuration value.
								String maskExtn = bltnFileVO.getFileMask().substring(
										bltnFileVO.getFileMask().lastIndexOf(Enview.getConfiguration().getString("board.extn.seperator"))+1);
								// Comparing both sides upper-cased makes "PDF" and "pdf" match.
								if (!nmExtn.toUpperCase().equals(maskExtn.toUpperCase())) {
									throw new BaseException("eb.error.upload.atch.file");
								}
							}

							idx++;
							pstmt.setString (idx, brdVO.getBoardRid());
							idx++;
							pstmt.setString (idx, maxNo);
							idx++;
							// Only these first three markers are bound before the type decision
							// below.
							pstmt.setInt (idx, i+1);

							// Masks starting with 'T' are inline images. They are stored as type
							// 'I' only when the content refers to the mask. Unreferenced ones are
							// skipped, and the next entry rebinds every marker.
							if (bltnFileVO.getFileMask().startsWith("T"))	{							
								// The test is a plain substring search for the mask in the content
								// text.
								if (bltnForm.getBltnCntt().indexOf (bltnFileVO.getFileMask()) != -1)	{
									idx++;
									pstmt.setString (idx, "I");
								}
								else {
									// continue skips the insert for this entry, so the unused 'T'
									// upload is not stored.
									continue;
								}
							}
							else {
								idx++;
								pstmt.setString (idx, "A");
							}
							idx++;
							pstmt.setString (idx, bltnFileVO.getFileName());
							idx++;
							pstmt.setString (idx, bltnFileVO.getFileMask());
							idx++;
							pstmt.setLong (idx, bltnFileVO.getFileSize());
							idx++;
							// atch_datim is the current time. down_cnt starts at the literal 0.
							pstmt.setTimestamp(idx, new Timestamp (System.currentTimeMillis ()));
	
							pstmt.executeUpdate();
						}
					}
					// The statement is closed once, after the last file.
					pstmt.close();
					// Set after the loop, so skipped or null entries do not change it.
					bltnIcon = "B";   // 파일첨부 게시글 설정
				}
	
				//게시물에 대한 투표항목 등록 
				ArrayList pollList = bltnForm.getPollList();
				// Poll items are numbered by list position plus one. Kind 'A' and point 0 are SQL
				// literals.
				if (pollList != null) {
					sb.setLength(0);
					sb.append("INSERT INTO bltn_poll"); 
					sb.append("       (board_id, bltn_no, poll_seq, poll_kind, poll_pnt, file_mask, poll_cntt, upd_user_id, upd_datim)");
					// Seven markers: board, number, sequence, mask, content, updating user, time.
					sb.append("VALUES (?,?,?,'A',0,?,?,?,?)");

					pstmt = conn.prepareStatement(sb.toString());

					for (int i=0; i<pollList.size(); i++) {
						idx=0;
						BltnPollVO bltnPollVO = (BltnPollVO)pollList.get(i);
						if (bltnPollVO != null) {
							idx++;
							pstmt.setString   (idx, brdVO.getBoardRid());
							idx++;
							pstmt.setString   (idx, maxNo);
							idx++;
							// The sequence follows the list index, so null entries leave gaps.
							pstmt.setInt      (idx, i+1);
							idx++;
							pstmt.setString   (idx, bltnPollVO.getFileMask());
							idx++;
							pstmt.setString   (idx, bltnPollVO.getPollCntt());
							idx++;
							pstmt.setString	  (idx, bltnForm.getUserId());
							idx++;
							pstmt.setTimestamp(idx, new Timestamp (System.currentTimeMillis ()));

							pstmt.executeUpdate ();
						}
					}
					pstmt.close ();
					// Polls override the file icon.
					bltnIcon = "C";   // 투표항목 설정
				}
	
				// Secrecy overrides any other icon.
				if ("Y".equals(bltnForm.getBltnSecretYn())) {
					bltnIcon = "D";   // 비밀글설정
				}
	
				// 등록되는 게시물의 아이콘이 기본값이 아닌 경우에 한하여 업데이트
				if (!"A".equals(bltnIcon)) {
					// Only a changed icon is written. A plain reply keeps the 'A' from the INSERT.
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
				
				// 등록한 (원)게시물의 답변수 1증가
				sb.setLength(0);
				// The parent's reply count goes up by one. VALUE() turns a NULL count into 1.
				sb.append(new StringBuilder("UPDATE ").append(brdVO.getBltnTbl()).append(" SET bltn_reply_cnt = VALUE(bltn_reply_cnt,0) + 1").toString());
				sb.append(" WHERE board_id = ? AND bltn_no = ?");
				idx=0;
				pstmt = conn.prepareStatement(sb.toString());
				idx++;
				pstmt.setString(idx, brdVO.getBoardRid());
				idx++;
				pstmt.setString(idx, bltnForm.getBltnNo());
				pstmt.executeUpdate();
				
				// 실명제로 운영되는 경우 답변글 마일리지 부여
				if ("N".equals(brdVO.getAnonYn()) 
					&& ("N".equals(brdVO.getAbleAnonYn()) 
					|| ("Y".equals(brdVO.getAbleAnonYn()) && "N".equals(bltnForm.getAnonFlag())))) {
					// Mileage goes only when the board is real-name ("N") and the reply is not
					// posted anonymously. The rule code is "EB" + board id + "REP".
					MileageDAO mileDAO = (MileageDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");
					AdminMileForm amForm = new AdminMileForm();
					// For example, board 5 gives the code "EB5REP".
					amForm.setMileCd(new StringBuilder("EB")
									.append(bltnForm.getBoardId())
									.append("REP")
									.toString());
					amForm.setLoginInfo(bltnForm.getLoginInfo());
					mileDAO.saveMileage(amForm, connCtxt);
				}
				
				// 등록자이력 등록;
				setUserBoardHist("REPLY", !ValidateUtil.isEmpty(bltnForm.getUserId())
													 && !"Y".equals(brdVO.getAnonYn()) ? bltnForm.getUserId() : "Anonym", bltnForm.getBoardId(), connCtxt);
				// 게시판활동로그 기록(게시판관련 사용자 활동) 
				// -  환경설정에서 관련기능이 활성화된 경우에만 동작
				if (Enview.getConfiguration().getBoolean("board.action.history")) {
					// Action "03" marks a reply and is logged against the new reply's number.
					Map logInfo = new HashMap();
					// The anonymous cases match those used for the user-id and IP columns of the
					// insert.
					logInfo.put("actionCd", "03");  
					if ("Y".equals(brdVO.getAnonYn()) 
							|| ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag()))) {
						logInfo.put("userId", "Anonym");
						logInfo.put("userIp", "127.0.0.1");
					}
					else {
						// Boards "R" and "P" log the form's user id, or "Anonym" when it is empty.
						if ("R".equals(brdVO.getAnonYn())
								|| "P".equals(brdVO.getAnonYn())) {
							logInfo.put("userId", ValidateUtil.isEmpty(bltnForm.getUserId()) ? "Anonym": bltnForm.getUserId());
							logInfo.put("userIp", bltnForm.getUserIp());
						}
						else {
							logInfo.put("userId", SecurityMngr.getLoginId(bltnForm.getLoginInfo()));
							logInfo.put("userIp", bltnForm.getUserIp());
						}
					}
					logInfo.put("boardId", bltnForm.getBoardId());
					// The history entry points at the new reply, not at the parent.
					logInfo.put("bltnNo", maxNo);
					logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
					logInfo.put("loginInfo", bltnForm.getLoginInfo());
					logInfo.put("connCtxt", connCtxt);
					setActionHist(logInfo);
				}
				
				// 답변글 관련 알림기능 지원의 경우 알림을 설정된 방식으로 보냄
				if ("Y".equals(brdVO.getSnntYn())) {
					// Notification errors are caught and logged, so the reply itself stays
					// written.
					try {
						Map userInfo = null;
						// Without a parent author there is no one to notify. The exception goes
						// straight to the catch below.
						if (ValidateUtil.isEmpty(bltnUserId)) {
							throw new Exception("Questing bulletin's UserId(BULLETIN.USER_ID) is not provided...");
						}
						SecurityDAO secDAO = (SecurityDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Security");
						userInfo = secDAO.getUserEssence(bltnUserId, connCtxt);
						AdminDAO adminDAO = (AdminDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Admin");
						// The notification setting of kind 'U' for the board decides the delivery
						// channel.
						BoardSnntVO snntVO = adminDAO.getBoardSnnt('U', brdVO.getBoardId(), connCtxt);
						// 알림형식이 메일인 경우 
						if ("E".equals(snntVO.getSnntKind())) {
							// Kind "E" sends mail through MailSender, using the parent author's
							// details.
							MailSender.getInst().sendBltnReplySnnt(snntVO, userInfo, connCtxt);
						}
						// 알림형식이 SMS Gate Way 연동인 경우 
						if ("S".equals(snntVO.getSnntKind())) {
							// Kind "S" sends through a new SmsSender.
							SmsSender smsSender = new SmsSender() ;
							smsSender.send(snntVO, userInfo);
						}
					}
					catch (Exception e) {
						// 알림과정에 오류가 발생하여도 전체기능이 영향을 받지 않도록 로그만 남김
						logger.error(e.getMessage(), e);
					}
				}
			}
			
		}
		catch (BaseException be) {
			// The log labels say boardReply, but they come from bltnReply.
			logger.error("BoardDAO.boardReply()", be);
			throw be;
		}
		catch (Exception e) {
			// Other failures become "mm.error.sql.problem".
			logger.error("BoardDAO.boardReply()", e);
			throw new BaseException("mm.error.sql.problem");
		}
		finally {
			close (result);
			close (pstmt);
		}

		logger.info("END::BoardDAO.bltnReply()");
	}



    /**
     * Updates a bulletin in several steps. It reads the stored thread number, author and password,
     * runs checkBltnUpdatable, and applies the notice limit when a normal post becomes a notice.
     * It then rewrites the main fields and content, lets bltnGnUpd adjust the thread number,
     * updates extension fields and access rules, and, when the main UPDATE touched a row, rewrites
     * files, polls and icon and logs action "02".
     */
    @Override
    public void bltnUpd(BulletinForm bltnForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException {

        logger.info("BEGIN::BoardDAO.bltnUpd()");

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet result = null;

        // The thread number before the update. It decides whether the notice limit applies and is
        // passed to bltnGnUpd.
        long bltnGn = 0;
        String userId = null;
        String userPass = null;
        // Starts true, so the limit error is raised only when the check below actually runs and
        // fails.
        boolean isChkNoticeLimit = true;

        StringBuffer sb = new StringBuffer();

        try {

            conn = connCtxt.getConnection();

            // A missing row means the post is gone, and the method throws before checking rights.
            sb.append("SELECT bltn_gn, user_id, user_pass");
            sb.append(  "  FROM " + brdVO.getBltnTbl());
            sb.append( " WHERE board_id = ? ");
            sb.append(  "   AND bltn_no   = ?");

            pstmt = conn.prepareStatement(sb.toString());

            int idx = 0;
            pstmt.setString(++idx, brdVO.getBoardRid());
            pstmt.setString(++idx, bltnForm.getBltnNo());
            result = pstmt.executeQuery();

            // Exactly one row is expected for board and number.
            if(result.next()) {
                bltnGn  = result.getLong(1);
                userId  = result.getString(2);
                userPass = result.getString(3);
            } else {
                // Thrown inside the try, so it is logged by the BaseException handler and
                // rethrown.
                throw new BaseException("eb.error.bltnNo.already.deleted");
            }
            result.close();
            result.close();
            pstmt.close();

            // 글수정 권한인지 체크
            checkBltnUpdatable(bltnForm, secPmsnVO, userId, userPass);

            // BLTN_GN의 값이 9,000,000,000 미만인 경우에만 공지글 제한 수를 체크 한다.
            if(bltnGn < 9000000000L) {
				// Only posts whose thread number is below 9000000000 (not already notices) that
				// are being marked "Y" or "T" are checked against the notice limit.
				if(bltnForm.getBltnTopTag().equals("Y")
						|| bltnForm.getBltnTopTag().equals("T") ) {
					// 공지글 등록 제한수 체크
					isChkNoticeLimit = isChkNoticeLimit(brdVO, connCtxt);
				}
				// The error message gets the configured maximum, "board.notice.max" with default
				// 0, as its argument.
				if(isChkNoticeLimit == false) {
					// '공지글 등록 제한수 체크' 조건이 false 인 경우 에러
					throw new BaseException("eb.error.notice.limit",
							new String[] {String.valueOf(Enview.getConfiguration().getInt("board.notice.max", 0))} );
				}
			}

            // The main UPDATE rewrites category, file count, top tag, secrecy, dates, subject and
            // update time. Author, counters and thread position are not changed here.
            sb.setLength(0);
            sb.append("UPDATE " +  brdVO.getBltnTbl());
            // Eight SET markers, then board id and number.
            sb.append(   " SET cate_id=?, bltn_file_cnt=?, bltn_top_tag=?, bltn_secret_yn=?, bltn_bgn_ymd=?, bltn_end_ymd=?," );
            sb.append(       " bltn_subj=?, upd_datim=?");
            sb.append(" WHERE board_id = ? ");
            sb.append(  " AND bltn_no   = ?");

            pstmt = conn.prepareStatement(sb.toString());

            idx = 0;
            pstmt.setString(++idx, bltnForm.getCateId());
            pstmt.setInt(++idx, bltnForm.getFileCnt());
            pstmt.setString(++idx, bltnForm.getBltnTopTag());
            pstmt.setString(++idx, bltnForm.getBltnSecretYn());
            // The begin date is bound as a timestamp and the end date as a date. Strings shorter
            // than 4 characters store NULL.
            if(bltnForm.getBltnBgnYmd() != null && bltnForm.getBltnBgnYmd().length() >= 4)
                pstmt.setTimestamp(++idx, new java.sql.Timestamp(FormatUtil.string2Date(bltnForm.getBltnBgnYmd()).getTime()));
            else
                pstmt.setNull(++idx, Types.DATE);
            // Same length rule for the end date.
            if(bltnForm.getBltnEndYmd() != null && bltnForm.getBltnEndYmd().length() >= 4)
                pstmt.setDate  (++idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnEndYmd()).getTime()));
            else
                pstmt.setNull(++idx, Types.DATE);
            pstmt.setString(++idx, bltnForm.getBltnSubj());
            // upd_datim is set to the current time.
            pstmt.setTimestamp(++idx, new java.sql.Timestamp(System.currentTimeMillis()));

            pstmt.setString(++idx, brdVO.getBoardRid());
            pstmt.setString(++idx, bltnForm.getBltnNo());

            // The row count decides below whether files, polls and icon are rewritten.
            int updCnt = pstmt.executeUpdate();
            pstmt.close();

            sb.setLength(0);
            // Content is updated separately in the content table.
            sb.append("UPDATE " +  brdVO.getCnttTbl());
            sb.append(  " SET bltn_cntt=?");
            sb.append(" WHERE board_id = ? AND bltn_no   = ?");

            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1, bltnForm.getBltnCntt());
            pstmt.setString(2, brdVO.getBoardRid());
            pstmt.setString(3, bltnForm.getBltnNo());

            pstmt.executeUpdate();
            pstmt.close();

            // BLTN_GN 값 수정
            bltnGnUpd(bltnGn, bltnForm, brdVO, secPmsnVO, connCtxt);

            // 게시글 확장 속성을 업데이트 한다.
            if("Y".equals(brdVO.getExtUseYn()) ){

                // Builds "f1=?, f2=?" from the used extension fields. The last two characters (",
                // ") are cut off.
                String args = "";
                List extList = brdVO.getBltnExtnPropList();
                Iterator it = extList.iterator();
                while(it.hasNext()){
                    BltnExtnPropVO bepVP = (BltnExtnPropVO)it.next();
                    // Only fields marked "Y" take part, in property-list order.
                    if("Y".equals(bepVP.getUseYn()) ){
                        args = args + bepVP.getFldNm() + "=?" + ", ";
                    }
                }
                // With no used fields, no extension UPDATE runs.
                if(!"".equals(args)){
                    // For example, "a=?, b=?, " becomes "a=?, b=?".
                    args = args.substring(0,args.length()-2);
                    sb.setLength(0);
                    sb.append("UPDATE " + brdVO.getBltnExtnMapper().getBltnExtnTblNm());
                    sb.append(" SET " + args);
                    sb.append(" WHERE board_id=? AND bltn_no=?");

                    pstmt = conn.prepareStatement(sb.toString());
                    // Values are bound in the same order as the SET list, then board id and number
                    // follow.
                    idx = 0;
                    it = extList.iterator();
                    while(it.hasNext()){
                        BltnExtnPropVO bepVO = (BltnExtnPropVO)it.next();
                        if("Y".equals(bepVO.getUseYn())){
                            ++idx;
                            if("S".equals(bepVO.getDataType())){
                                pstmt.setString(idx,bltnForm.getRequest().getParameter(bepVO.getFldNm()));
                            }else if("I".equals(bepVO.getDataType())){
                                pstmt.setInt(idx,Integer.parseInt(bltnForm.getRequest().getParameter(bepVO.getFldNm())) );
                            }else if("L".equals(bepVO.getDataType())){
                                pstmt.setLong(idx,Long.parseLong(bltnForm.getRequest().getParameter(bepVO.getFldNm())) );
                            }else if("F".equals(bepVO.getDataType())){
                                pstmt.setFloat(idx,Float.parseFloat(bltnForm.getRequest().getParameter(bepVO.getFldNm())) );
                            }else if("O".equals(bepVO.getDataType())){
                                pstmt.setDouble(idx,Double.parseDouble(bltnForm.getRequest().getParameter(bepVO.getFldNm())) );
                            }else if("D".equals(bepVO.getDataType())){
                                pstmt.setDate(idx,new java.sql.Date(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()));
                            }else if("T".equals(bepVO.getDataType())){
                                pstmt.setTime(idx,FormatUtil.string2Time(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            }else if("P".equals(bepVO.getDataType())){
                                pstmt.setTimestamp(idx,new java.sql.Timestamp(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()));
                            }
                        }
                    }
                    // The WHERE markers come after all SET values.
                    pstmt.setString(++idx, brdVO.getBoardRid());
                    pstmt.setString(++idx, bltnForm.getBltnNo());

                    pstmt.executeUpdate();
                    pstmt.close();
                    // END::게시글 확장 속성을 업데이트 한다.
                }
            }

            // 게시글 출력 - 읽기 권한 추가 수정 메소드
            if("Y".equals(brdVO.getAccSetYn()) ){
                // Access rules are written again in the board's current mode, with the same calls
                // as in bltnReply.
                boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");

                if (isBltnPrinMode) {
                    // 목록읽기 권한 추가
                    setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "g", bltnForm.getAbleListGrade(), "LIST", connCtxt);
                    setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "G", bltnForm.getAbleListGroup(), "LIST", connCtxt);
                    setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "R", bltnForm.getAbleListRole(), "LIST", connCtxt);

                    // 전체읽기 권한 추가
                    setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "g", bltnForm.getAbleReadGrade(), "READ", connCtxt);
                    setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "G", bltnForm.getAbleReadGroup(), "READ", connCtxt);
                    setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "R", bltnForm.getAbleReadRole(), "READ", connCtxt);

                } else {
                    // Auth mode passes the packed access string on unchanged.
                    setBltnAuth(brdVO.getBoardRid(), bltnForm.getBltnNo(), bltnForm.getAccSetInfo(), connCtxt);
                }
            }

            // 게시물 아이콘 정보 DB에 저장
            String bltnIcon = "A";

            // Files, polls, icon and history are handled only when the main UPDATE changed a row.
            if (updCnt > 0) // 수정여부
            {
                // bltnUpdFile handles the attachments and returns the starting icon, which polls
                // and secrecy below may override.
                bltnIcon = bltnUpdFile(bltnForm, brdVO, connCtxt);

                // 투표기능 설정
                sb.setLength(0);
                // Poll items are replaced: all existing items are deleted and the form's list is
                // inserted again. Vote rows in bltn_poll_rslt are not touched here.
                sb.append("DELETE FROM bltn_poll");
                sb.append(" WHERE board_id = ? ");
                sb.append(  "   AND bltn_no   = ?");

                pstmt = conn.prepareStatement(sb.toString());

                idx = 0;
                pstmt.setString(++idx, brdVO.getBoardRid());
                pstmt.setString(++idx, bltnForm.getBltnNo());
                pstmt.executeUpdate();

                pstmt.close();

                // A null poll list leaves the post with no poll items.
                ArrayList pollList = bltnForm.getPollList();
                if (pollList != null) {
                    sb.setLength(0);
                    sb.append("INSERT INTO bltn_poll");
                    sb.append(       " (board_id, bltn_no, poll_seq, poll_kind, poll_pnt, file_mask, poll_cntt, upd_user_id, upd_datim)");
                    sb.append("VALUES (?,?,?,'A',0,?,?,?,?)");

                    pstmt = conn.prepareStatement(sb.toString());
                    for (int i=0;i<pollList.size();i++) {
                        idx = 0;
                        BltnPollVO bltnPollVO = (BltnPollVO) pollList.get(i);
                        if (bltnPollVO != null) {
                            pstmt.setString(++idx, brdVO.getBoardRid());
                            pstmt.setString(++idx, bltnForm.getBltnNo());
                            // Sequence numbers follow list position, as in bltnReply.
                            pstmt.setInt(++idx, i+1);
                            pstmt.setString(++idx, bltnPollVO.getFileMask());
                            pstmt.setString(++idx, bltnPollVO.getPollCntt());
                            pstmt.setString(++idx, bltnForm.getUserId());
                            pstmt.setTimestamp(++idx, new java.sql.Timestamp(System.currentTimeMillis()));
                            pstmt.executeUpdate();
                        }
                    }
                    pstmt.close();

                    // Polls override the icon returned for files.
                    bltnIcon = "C";
                }

                // Secrecy overrides every other icon.
                if ("Y".equals(bltnForm.getBltnSecretYn())) {
                    bltnIcon = "D";
                }

                // Unlike bltnReply, the icon is always written, including "A".
                sb.setLength(0);
                sb.append("UPDATE " + brdVO.getBltnTbl());
                sb.append("   SET bltn_icon = ?");
                sb.append(" WHERE board_id = ? ");
                sb.append(  "   AND bltn_no   = ?");

                pstmt = conn.prepareStatement(sb.toString());

                idx = 0;
                pstmt.setString(++idx, bltnIcon);
                pstmt.setString(++idx, brdVO.getBoardRid());
                pstmt.setString(++idx, bltnForm.getBltnNo());
                pstmt.executeUpdate();

                pstmt.close();

                // Action "02" marks an update. The anonymous rules match bltnReply.
                if (Enview.getConfiguration().getBoolean("board.action.history")) {
                    Map logInfo = new HashMap();
                    logInfo.put("actionCd", "02");

                    // 익명사용자로 처리되는 경우를 처리하기 위함 !!!
                    if ("Y".equals(brdVO.getAnonYn()) ||
                            ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag()))) {
                        logInfo.put("userId", "Anonym");
                        logInfo.put("userIp", "127.0.0.1");
                    } else if ("R".equals(brdVO.getAnonYn()) || "P".equals(brdVO.getAnonYn())) {
                        logInfo.put("userId", ValidateUtil.isEmpty(bltnForm.getUserId()) ? "Anonym" : bltnForm.getUserId());
                        logInfo.put("userIp", bltnForm.getUserIp());
                    } else {
                        logInfo.put("userId", SecurityMngr.getLoginId(bltnForm.getLoginInfo()));
                        logInfo.put("userIp", bltnForm.getUserIp());
                    }

                    // The entry is keyed by the form's board id and number.
                    logInfo.put("boardId", bltnForm.getBoardId());
                    logInfo.put("bltnNo", bltnForm.getBltnNo());
                    logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
                    logInfo.put("loginInfo", bltnForm.getLoginInfo());
                    logInfo.put("connCtxt", connCtxt);
                    setActionHist(logInfo);
                }
            }
        } catch(BaseException be) {
            // Rights, deleted-post and notice-limit errors are logged at error level and rethrown.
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
   * SecurityDAO - 권한부여되지 않은 사용자 목록
   */
  @Override
  public List getNotAuthUserList(BoardSttForm bsForm, ConnectionContext connCtxt) throws BaseException {

    // Pages through users (principal type 'U') joined to userpass, optionally filtered by id or
    // Korean-name substring and by domain. When a board id is given, users who already have a
    // bltn_auth row on that bulletin are left out. A COUNT query first sets the total size and
    // page count on the form. The same filters then return one page of users as CodebaseVO
    // entries.
    logger.info("BEGIN::SecurityDAO.getNotAuthUserList()");

    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet result = null;
    StringBuffer sb = new StringBuffer();
    List userList = new ArrayList();

    int idx = 0;
    int srnum = 0;
    int ernum = 0;

    // 페이지정보 초기값 지정
    if (bsForm.getPageNo() == 0) bsForm.setPageNo(1);
    // A page number of 0 becomes 1 and a page size of 0 becomes 10, and both are written back to
    // the form.
    if (bsForm.getPageSize() == 0) bsForm.setPageSize(10);

    // 시작/종료번호
    srnum = bsForm.getPageNo() == 1 ? 1 : bsForm.getPageNo() * bsForm.getPageSize() - bsForm.getPageSize() + 1;
    // For example, page 3 with size 10 gives rows 21 to 30.
    ernum = srnum + bsForm.getPageSize() - 1;

    // A board id on the form means an existing bulletin is being edited, so users already granted
    // on it are left out.
    boolean isModify = !ValidateUtil.isEmpty(bsForm.getBoardId());

    try {
      conn = connCtxt.getConnection();

      // Both queries append the same filters in the same order, and the bindings follow that
      // order.
      sb.append("SELECT COUNT(b.principal_id)");
      sb.append(" FROM (security_principal b JOIN userpass u ON b.short_path=u.user_id)");
      // Domain id -1 means no domain filter and no join.
      if( bsForm.getDomainId()!=-1L ) sb.append(" JOIN domain_principal c ON c.principal_id=b.principal_id");      
      sb.append(" WHERE b.principal_type='U'");
      
      if (!ValidateUtil.isEmpty(bsForm.getSrchUserId())) 
        sb.append(" AND b.short_path LIKE ? ");
      if (!ValidateUtil.isEmpty(bsForm.getSrchNmKor())) 
        sb.append(" AND u.nm_kor LIKE ? ");
      // The NOT EXISTS check is tied to the board and bulletin bound below.
      if (isModify) sb.append(" AND NOT EXISTS (SELECT 'x' FROM bltn_auth a WHERE a.board_id=? AND a.bltn_no=? AND a.prin_id=b.principal_id)");
      // The domain marker comes last among the filters.
      if( bsForm.getDomainId()!=-1L ) sb.append(" AND c.domain_id=?");      

      pstmt = conn.prepareStatement(sb.toString());

      // 파라미터 순서
      idx = 0;

      // LIKE values are wrapped as %text%. For example, "kim" matches any id containing kim.
      if (!ValidateUtil.isEmpty(bsForm.getSrchUserId())) { 
        idx++; 
        pstmt.setString(idx, new StringBuilder("%").append(bsForm.getSrchUserId()).append("%").toString());
      }
      if (!ValidateUtil.isEmpty(bsForm.getSrchNmKor())) { 
        idx++; 
        pstmt.setString(idx, new StringBuilder("%").append(bsForm.getSrchNmKor()).append("%").toString());
      }

      // Board id and bulletin number are bound only in edit mode, which keeps marker positions
      // aligned.
      if (isModify) {
        idx++; 
        pstmt.setString(idx, bsForm.getBoardId());
        idx++; 
        pstmt.setString(idx, bsForm.getBltnNo());
      }

      // Bound only when the domain join was added.
      if( bsForm.getDomainId()!=-1L ) {
        idx++; 
        pstmt.setLong(idx, bsForm.getDomainId());
      }

      // 카운트 실행
      result = pstmt.executeQuery();
      // When the count query returns no row, the form's total stays as it was.
      if (result.next()) bsForm.setTotalSize(result.getInt(1));

      // 전체 페이지수
      int remain = (bsForm.getTotalSize()) % bsForm.getPageSize();
      // Page count rounds up. For example, 25 users at 10 per page give 3 pages, and 20 give 2.
      bsForm.setTotalPage(remain == 0 ? bsForm.getTotalSize() / bsForm.getPageSize() : bsForm.getTotalSize() / bsForm.getPageSize() + 1);

      result.close();
      pstmt.close();
      sb.setLength(0);

      // The page query repeats the count query's filters and numbers the rows by short_path.
      sb.append("SELECT r1.* FROM (");
      sb.append(" SELECT ROW_NUMBER() OVER(ORDER BY b.short_path) AS rnum, b.principal_id, b.short_path, u.nm_kor");
      sb.append(" FROM (security_principal b JOIN userpass u ON b.short_path=u.user_id)");
      if( bsForm.getDomainId()!=-1L ) sb.append(" JOIN domain_principal c ON c.principal_id=b.principal_id");      
      sb.append(" WHERE b.principal_type='U'");
      if (!ValidateUtil.isEmpty(bsForm.getSrchUserId())) sb.append(" AND b.short_path LIKE ? ");
      if (!ValidateUtil.isEmpty(bsForm.getSrchNmKor())) sb.append(" AND u.nm_kor LIKE ? ");
      if (isModify) sb.append(" AND NOT EXISTS (SELECT 'x' FROM bltn_auth a WHERE a.board_id=? AND a.bltn_no=? AND a.prin_id=b.principal_id)");
      if( bsForm.getDomainId()!=-1L ) sb.append(" AND c.domain_id=?");      

      // Two more markers for the row range, bound after the filters.
      sb.append(" ) r1 WHERE rnum BETWEEN ? AND ? ");

      pstmt = conn.prepareStatement(sb.toString());

      // 파라미터 순서
      idx = 0;

      if (!ValidateUtil.isEmpty(bsForm.getSrchUserId())) { 
        idx++; 
        pstmt.setString(idx, new StringBuilder("%").append(bsForm.getSrchUserId()).append("%").toString());
      }
      if (!ValidateUtil.isEmpty(bsForm.getSrchNmKor())) { 
        idx++; 
        pstmt.setString(idx, new StringBuilder("%").append(bsForm.getSrchNmKor()).append("%").toString());
      }

      if (isModify) {
        idx++;
        pstmt.setString(idx, bsForm.getBoardId());
        idx++;
        pstmt.setString(idx, bsForm.getBltnNo());
      }

      if( bsForm.getDomainId()!=-1L ) {
        idx++; 
        pstmt.setLong(idx, bsForm.getDomainId());
      }

      // Row bounds are bound last, matching their place at the end of the text.
      idx++; 
      pstmt.setInt(idx, srnum);
      idx++; 
      pstmt.setInt(idx, ernum);

      result = pstmt.executeQuery();
      while (result.next()) {
        CodebaseVO cdVO = new CodebaseVO();
        // Starting idx at 1 means reading begins at column 2, skipping rnum. principal_id goes to
        // codeId, short_path to code and nm_kor to codeName.
        idx = 1;
        idx++; cdVO.setCodeId(result.getString(idx));
        idx++; cdVO.setCode(result.getString(idx));
        idx++; cdVO.setCodeName(result.getString(idx));
        userList.add(cdVO);
      }
    } catch (Exception e) {
      logger.error("SecurityDAO.getNotAuthUserList", e);
      throw new BaseException("mm.error.sql.problem");
    } finally {
      close(result);
      close(pstmt);
    }

    logger.info("END::SecurityDAO.getNotAuthUserList()");
    return userList;
  }

  /**
   * Returns one page of the given board's bulletins from table BULLETIN, ordered by bltn_gq DESC.
   * For each bulletin it loads the content and all poll items, with vote counts, percentages,
   * total votes and a point total. Three statements are prepared once and re-bound for each
   * bulletin.
   */
  @Override
  public List getPollTotalResult(String boardId, int page, int listSetSize, ConnectionContext connCtxt) throws BaseException{

    logger.info("BEGIN::BoardDAO.getPollTotalResult()");

    // 영역선언
    Connection conn = null;
    PreparedStatement pstmt = null;
    PreparedStatement cPstmt = null;
    PreparedStatement pPstmt = null;

    ResultSet rslt = null;
    ResultSet cRslt = null;
    ResultSet pRslt = null;

    int srnum = 0;
    int ernum = 0;

    List pollQList = new ArrayList();
    List pollAList = new ArrayList();
    StringBuffer sb = new StringBuffer();

    try {
      // 컨넥션 얻기
      conn = connCtxt.getConnection();

      // 시작/종료번호
      srnum = page <= 1 ? 1 : page * listSetSize - listSetSize + 1;
      // A listSetSize of 0 or less becomes 10 for the end row. For example, page 2 with size 5
      // gives rows 6 to 10.
      ernum = srnum + (listSetSize <= 0 ? 10 : listSetSize) - 1;

      sb.setLength(0);
      sb.append("SELECT r1.* ");
      sb.append("FROM ( ");
      // bltn_subj has no comma before file_mask, so the subject comes back under the column name
      // file_mask.
      sb.append("	SELECT ROW_NUMBER() OVER(ORDER BY bltn_gq DESC) AS rnum, board_id, bltn_no, bltn_gq, bltn_subj file_mask ");
      sb.append("	FROM BULLETIN ");
      sb.append("	WHERE board_id = ? ");
      // ernum is inlined as a literal, while the BETWEEN bounds are bound.
      sb.append(new StringBuilder(" FETCH FIRST ").append(ernum).append(" ROWS ONLY").toString());
      sb.append(") r1 ");
      sb.append("WHERE r1.rnum BETWEEN ? AND ? ");

      // The board id and row bounds are the three markers, bound just before execution.
      pstmt = conn.prepareStatement(sb.toString());

      // 게시글내용
      cPstmt = conn.prepareStatement("SELECT bltn_cntt FROM bltn_cntt WHERE board_id=? AND bltn_no=?");

      // 설문내용
      sb.setLength(0);
      // Items are grouped with their vote rows, so an item with no votes counts 0.
      sb.append("SELECT a.poll_seq, a.poll_kind, a.poll_pnt, a.file_mask, a.poll_cntt, COUNT(b.poll_seq)");
      sb.append("  FROM bltn_poll a LEFT OUTER JOIN bltn_poll_rslt b ON b.board_id=a.board_id AND b.bltn_no=a.bltn_no AND b.poll_seq=a.poll_seq");
      sb.append(" WHERE a.board_id = ? AND a.bltn_no = ?");
      sb.append(" GROUP BY a.poll_seq, a.poll_kind, a.poll_pnt, a.file_mask, a.poll_cntt");
      sb.append(" ORDER BY a.poll_seq");

      pPstmt = conn.prepareStatement(sb.toString());

      // The same ernum is used in FETCH FIRST and in the upper bound.
      pstmt.setString(1, boardId);
      pstmt.setInt(2, srnum);
      pstmt.setInt(3, ernum);

      rslt = pstmt.executeQuery();

      while(rslt.next()){
        BulletinVO bltnVO = new BulletinVO();
        bltnVO.setBoardId(rslt.getString("board_id"));
        bltnVO.setBltnNo(rslt.getString("bltn_no"));
        // bltn_gq is stored negated, so a reply at −3 becomes 3.
        bltnVO.setBltnGq(rslt.getInt("bltn_gq") * -1);
        // The value read as file_mask is the aliased subject.
        bltnVO.setFileMask(rslt.getString("file_mask"));

        // 게시글내용
        cPstmt.setString(1, boardId);
        cPstmt.setString(2, bltnVO.getBltnNo());
        cRslt = cPstmt.executeQuery();
        // A bulletin without a content row keeps no content.
        if (cRslt.next()) {
          // Oracle 9i 버젼은 문자 스트림으로 읽음
          if ( "9i".equals(Enview.getConfiguration().getString("enview.db.version")) ) {
            // When "enview.db.version" is "9i", the content is read as a character stream in
            // 1024-character chunks. Otherwise it is read with getString.
            StringBuffer stringbuffer = new StringBuffer();
            char[] charbuffer = new char[1024];
            int read = 0;
            Reader reader = null;
            try {
              reader = cRslt.getCharacterStream("bltn_cntt");
              // read() returns −1 at the end. Each chunk adds only the characters actually read.
              while((read = reader.read(charbuffer, 0, 1024)) != -1) {
                stringbuffer.append(charbuffer, 0, read);
              }
              bltnVO.setBltnCntt(stringbuffer.toString());
            } catch (Exception e) {
              throw e;
            } finally {
              if (reader != null) reader.close();
            }
          } else {
            // Plain string read for every other database version setting.
            bltnVO.setBltnCntt(cRslt.getString("bltn_cntt"));
          }
        }

        // 설문항목 리스트
        pPstmt.setString(1, bltnVO.getBoardId());
        // Items are keyed by the bulletin's own board id and number.
        pPstmt.setString(2, bltnVO.getBltnNo());
        pRslt = pPstmt.executeQuery();

        // A new list per bulletin, so items do not mix across bulletins.
        pollAList = new ArrayList();
        int idx = 0;
        int rnum = 0;
        int sum  = 0;
        int pntSum = 0;

        // 설문항목 내용
        while(pRslt.next()){
          // Columns are read by position in the order of the poll SELECT.
          idx = 0;
          BltnPollVO bltnPollVO = new BltnPollVO();

          // rnum is the 1-based position of the item in the result.
          rnum++;
          bltnPollVO.setRnum(rnum);
          idx++; bltnPollVO.setPollSeq(pRslt.getInt(idx));
          idx++; bltnPollVO.setPollKind(pRslt.getString(idx));
          idx++; bltnPollVO.setPollPnt(pRslt.getInt(idx));
          idx++; bltnPollVO.setFileMask(pRslt.getString(idx));
          idx++; bltnPollVO.setPollCntt(pRslt.getString(idx));
          idx++; bltnPollVO.setPollHit(pRslt.getInt(idx));

          pollAList.add(bltnPollVO);

          // Total votes, used for the percentages below.
          sum += bltnPollVO.getPollHit();
          // The point total weighs each item's points by its votes. For example, 5 points × 2
          // votes plus 3 points × 4 votes gives 22.
          pntSum += (bltnPollVO.getPollPnt() * bltnPollVO.getPollHit());
        }

        pRslt.close();
        for( int i=0; i<pollAList.size(); i++ ){
          BltnPollVO bpVO = (BltnPollVO)pollAList.get(i);
          // Percentages are truncated. 0 votes overall gives 0 through the NaN-to-int cast.
          bpVO.setPollRate((int)(((float)bpVO.getPollHit()/(float)sum)*100));
          // Graph length is twice the percentage. For example, 37% gives 74.
          bpVO.setPollGraphSize(2*bpVO.getPollRate());
        }

        // The cast holds because pollAList is always created as an ArrayList.
        bltnVO.setPollList((ArrayList)pollAList);
        bltnVO.setPollHitSum(sum);
        bltnVO.setPollPntSum(pntSum);

        pollQList.add(bltnVO);
      }
    } catch (Exception e) {
      logger.error("BoardDAO.getPollTotalResult()", e);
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
   * BoardDAO - 설문 주관식 응답 목록
   * @param bpForm
   * @return List
   * @throws BaseException
   */
  @Override
  public List getPollInsResult(BltnPollForm bpForm, ConnectionContext connCtxt) throws BaseException {
    // Pages through the free-text answers for one poll item. Each answer is returned with its row
    // number in code and its text in codeName.
    logger.info("BEGIN::BoardDAO.getPollInsResult()");

    PreparedStatement pstmt  = null;
    ResultSet result  = null;
    List pollInsRList = new ArrayList();
    StringBuffer sb = new StringBuffer();

    try {
      int srnum = 0;
      int ernum = 0;

      srnum = bpForm.getPage() <= 1 ? 1 : bpForm.getPage() * bpForm.getListSetSize() - bpForm.getListSetSize() + 1;
      // A page size of 0 or less becomes 10 for the end row. For example, page 1 with size 10
      // gives rows 1 to 10.
      ernum = srnum + (bpForm.getListSetSize() <= 0 ? 10 : bpForm.getListSetSize()) - 1;

      sb.append("SELECT r1.* FROM ");
      // OVER() has no ORDER BY, so the numbering follows whatever order DB2 returns the rows in.
      sb.append(" ( SELECT ROW_NUMBER() OVER() AS rnum, poll_reply");
      sb.append(" FROM bltn_poll_rslt");
      // Rows whose poll_reply is not null are kept.
      sb.append(" WHERE board_id=? AND bltn_no=? AND poll_seq=? AND (poll_reply IS NOT NULL OR LENGTH(TRIM(poll_reply))>0)");
      // The end row is inlined in FETCH FIRST and also bound in BETWEEN.
      sb.append(new StringBuilder(" FETCH FIRST ").append(ernum).append(" ROWS ONLY) r1").toString());
      sb.append(" WHERE r1.rnum BETWEEN ? AND ?");
           
      logger.info(sb.toString());

      pstmt = connCtxt.getConnection().prepareStatement(sb.toString());

      int idx = 0;
      idx++; pstmt.setString(idx, bpForm.getBoardId());
      idx++; pstmt.setString(idx, bpForm.getBltnNo());
      idx++; pstmt.setInt(idx, bpForm.getPollSeq());
      // The row bounds follow board, bulletin and item in marker order.
      idx++; pstmt.setInt(idx, srnum);
      idx++; pstmt.setInt(idx, ernum);

      result  = pstmt.executeQuery();

      CodebaseVO cdVO = null;
      while (result.next()){
        cdVO = new CodebaseVO();
        // The row number is read as text into code.
        cdVO.setCode(result.getString("rnum"));
        cdVO.setCodeName(result.getString("poll_reply"));        
        pollInsRList.add(cdVO);
      }
    } catch (Exception e){
      logger.error("BoardDAO.getPollInsResult()", e);
      throw new BaseException("mm.error.sql.problem");
    } finally {
      close(result);
      close(pstmt);
    }

    logger.info("END::BoardDAO.getPollInsResult()");

    return pollInsRList;
  }

  /**
   * Runs the list SQL in "READ" mode, which adds nick, subject, dates and delete flag and widens
   * the page by one row on each side. Each row is returned as a small BulletinVO. getBulletins
   * looks up the open post in this list and takes its neighbours as previous/next links.
   */
  @Override
  public List getBltnPNList(BoardSttForm brdSttForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException {

    logger.info("BEGIN::BoardDAO.getBltnPNList()");

    ArrayList bltnPNList = new ArrayList();

    try {
      // 게시글 목록 조회 sql
      String listSql = getBltnListSql("READ", brdSttForm, brdVO, secPmsnVO, connCtxt).toString();

      // 기 작성된 게시글 목록 조회
      List rslts = queryForList(connCtxt, listSql, getParamMap(brdSttForm, brdVO, secPmsnVO, connCtxt));

      ResultMap rslt = null;
      // The rows keep the list order, newest thread first.
      for(int i=0; i<rslts.size(); i++) {
        rslt = (ResultMap)rslts.get(i);
        BulletinVO pnVO = new BulletinVO();
        // board_id and bltn_no identify the row. getBulletins matches on both.
        pnVO.setBoardId(rslt.getString("board_id"));
        pnVO.setBltnNo(rslt.getString("bltn_no"));
        pnVO.setDelFlag(rslt.getString("del_flag"));
        pnVO.setUserNick(rslt.getString("user_nick"));
        // The one-argument subject setter is used here. getBulletins reads it back through
        // getBltnOrgSubj when it fills the link text.
        pnVO.setBltnSubj(rslt.getString("bltn_subj"));
        pnVO.setRegDatim(rslt.getTimestamp("reg_datim"));
        pnVO.setUpdDatim(rslt.getTimestamp("upd_datim"));
        bltnPNList.add(pnVO);
      }
    } catch(Exception e) {
      logger.error("BoardDAO.getBltnPNList()", e);
      throw new BaseException("mm.error.sql.problem");
    }

    logger.info("END::BoardDAO.getBltnPNList()");

    return bltnPNList;
  }
}
