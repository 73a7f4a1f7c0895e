package com.nortedor.enboard.dao.spi;

import com.nortedor.enboard.dao.AbstractBoardDAO2;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.BoardSttForm;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;
import com.nortedor.enview.util.StringUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * MS SQL 용 질의문을 작성하기 위한 class
 * 
 */
public class BoardMssql extends AbstractBoardDAO2 {
    private Log logger = LogFactory.getLog(getClass());

    /**
     * 설명 : 글 목록 sql 질의문자열 return
     * 
     */
    @Override
    public String getBltnListSql(String flag, BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO,
            ConnectionContext connCtxt) throws BaseException {

        logger.info("BEGIN::BoardDAO.getBltnListSql()");

        StringBuffer sb = new StringBuffer();
        try {

            boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");

            bsForm = getSrchQuery(bsForm, brdVO, secPmsnVO);

            String boardIdInStr = null;
            if (!"A".equals(brdVO.getMergeType())) {
                if (!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop())
                    boardIdInStr = getListBoardInStr(brdVO, secPmsnVO, connCtxt);
                else
                    boardIdInStr = brdVO.getChildListInStr();
            }

            if (boardIdInStr != null && "".equals(boardIdInStr))
                boardIdInStr = brdVO.getBoardRid();

            int srnum = 0;
            int ernum = 0;
            int pageScale = brdVO.getListSetCnt();
            if (bsForm.getPageSize() > 0)
                pageScale = bsForm.getPageSize();

            srnum = bsForm.getPage() == 1 ? 1 : (bsForm.getPage() * pageScale) - pageScale + 1;
            ernum = srnum + pageScale - 1;

            if (!ValidateUtil.isEmpty(bsForm.getScopeType())) {
                if ("A".equals(bsForm.getScopeType())) {
                    srnum = 1;
                    ernum = bsForm.getTotalBltns();
                } else if ("P".equals(bsForm.getScopeType())) {
                    if (!ValidateUtil.isEmpty(bsForm.getPageBgn()) && ValidateUtil.validateNumber(bsForm.getPageBgn())) {
                        int pageBgn = Integer.parseInt(bsForm.getPageBgn());
                        srnum = pageBgn == 1 ? 1 : pageBgn*pageScale -pageScale +1;
                    }

                    if (!ValidateUtil.isEmpty(bsForm.getPageEnd()) && ValidateUtil.validateNumber(bsForm.getPageEnd())) {
                        int pageEnd = Integer.parseInt(bsForm.getPageEnd());
                        ernum = pageEnd*pageScale;
                    }
                }
            }

            // feed의 경우에는 전체 리스트를 조회
            if("FEED".equals(bsForm.getView()) ) {
                srnum = 1;
                ernum = bsForm.getTotalBltns();
            }

            if("READ".equals(flag)) {
                if(srnum > 1) srnum--;
                ernum++;
            }

            String indexStr = "";
            if ("Y".equals(brdVO.getPermitYn()) && secPmsnVO.getAblePermit())
                indexStr = "ORDER BY t1.bltn_permit_yn, t1.bltn_gn DESC, t1.bltn_gq DESC";
            else
                indexStr = "ORDER BY t1.bltn_gn DESC, t1.bltn_gq DESC";
            
            // ### 질의문 select list
            sb.append("SELECT r1.board_id, r1.bltn_no");
            if("READ".equals(flag))
                sb.append(", r1.del_flag, r1.user_nick, r1.bltn_subj, r1.reg_datim, r1.upd_datim");

            // 첨부파일이미지 merge 또는 섬네일인 경우
            if("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn()))
                sb.append(", r1.file_seq");

            sb.append(" FROM ");
            sb.append("( SELECT TOP(" + ernum + ") ROW_NUMBER() OVER(" + indexStr + ") AS rnum, t1.board_id, t1.bltn_no");

            if("READ".equals(flag))
                sb.append(", t1.del_flag, t1.user_nick, t1.bltn_subj, t1.reg_datim, t1.upd_datim");

            // 첨부파일이미지 merge 또는 섬네일인 경우
            if("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn()))
                sb.append(", t4.file_seq");
            
            // ### 질의문 from list. table, alias base : t1
            sb.append(" FROM " + brdVO.getBltnTbl() + " t1");
            
            // ### join table where
            boolean bltnFileJoinAlready = false;
            if ("E".equals(brdVO.getMergeType()) || "F".equals(brdVO.getMergeType())
                    || "Y".equals(brdVO.getListImageYn())) {
                bltnFileJoinAlready = true;
                sb.append(" LEFT OUTER JOIN " + brdVO.getFileTbl() + " t4");
                sb.append(" ON t4.board_id=t1.board_id");
                sb.append(" AND t4.bltn_no=t1.bltn_no");
            }
            
            // ### search join table where
            if (bsForm.getSrchQuery().length() > 0 || !StringUtil.isEmpty(bsForm.getSortColumn())) {
                
                String srchType = new StringBuilder(String.valueOf(bsForm.getSrchType())).append(",").append(bsForm.getSrchType1())
                        .append(",").append(bsForm.getSrchType2()).append(",").append(bsForm.getSrchType3())
                        .append(",").append(bsForm.getSrchType4()).append(",").append(bsForm.getSortColumn()).toString();

                String[] keys = getKeys(srchType);

                for (int i = 0; i < keys.length; i++) {
                    if ("Atch".equals(keys[i]) && !bltnFileJoinAlready) {
                        sb.append(" LEFT OUTER JOIN " + brdVO.getFileTbl() + " t4");
                        sb.append(" ON t4.board_id=t1.board_id");
                        sb.append(" AND t4.bltn_no=t1.bltn_no");
                    }

                    if ("Cntt".equals(keys[i])) {
                        sb.append(" LEFT OUTER JOIN " + brdVO.getCnttTbl() + " t6");
                        sb.append(" ON t6.board_id=t1.board_id");
                        sb.append(" AND t6.bltn_no=t1.bltn_no");
                    }

                    if (keys[i].startsWith("Ext")) {
                        sb.append(" LEFT OUTER JOIN " + brdVO.getBltnExtnMapper().getBltnExtnTblNm() + " t7");
                        sb.append(" ON t7.board_id=t1.board_id");
                        sb.append(" AND t7.bltn_no=t1.bltn_no");
                    }
                }
            }

            // ### board_id where
            if (boardIdInStr != null) {
                // H 유형 병합인 경우 조건이 다르다.
                if (secPmsnVO.getIsLogin() && "H".equals(brdVO.getMergeType())) {
                    sb.append(" WHERE t1.board_id");
                    sb.append(new StringBuilder(" IN ( ")
                            .append(SecurityMngr.getInst().getToMeBoardListInStr(boardIdInStr, secPmsnVO.getLoginInfo()))
                            .append(" )").toString());
                    sb.append(" AND t1.bltn_gq=0");
                } // Wall 게시 인 경우는 사용자별 조건이다. 
                else if ("G".equals(brdVO.getMergeType())) {
                    if (ValidateUtil.isEmpty(bsForm.getWallUserId())) {
                        if (secPmsnVO.getIsLogin()) {
                            sb.append(" WHERE t1.board_id IN (" + boardIdInStr + ")");
                            sb.append(" AND t1.user_id='" + secPmsnVO.getLoginId() + "'");
                        }
                    } else {
                        sb.append(" WHERE t1.board_id IN (" + boardIdInStr + ")");
                        sb.append(" AND t1.user_id='" + escapeLiteral(bsForm.getWallUserId()) + "'");
                    }
                } else {
                    sb.append(" WHERE t1.board_id IN (" + boardIdInStr + ")");
                }

                if ("N".equals(brdVO.getNoticeYn()))
                    sb.append(" AND t1.bltn_gn < 9000000000");
            } else {
                sb.append(" WHERE t1.board_id='" + brdVO.getBoardRid() + "'");
            }
            
            // ### bltn_gid
            if ("D".equals(brdVO.getBoardType()))
                sb.append(" AND ").append(bsForm.getBltnGidSql());
            else
                sb.append(" AND t1.bltn_gid = 'EB'");

            if ("Y".equals(brdVO.getListOrgYn()))
                sb.append(" AND t1.bltn_gq = 0");

            if (("Y".equals(brdVO.getDelFlagYn()) || !"A".equals(brdVO.getMergeType())) 
                    && !"A".equals(bsForm.getSrchDelFlag())) {
                if (!StringUtil.isEmpty(bsForm.getSrchDelFlag())
                        && (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop())) {
                    sb.append(" AND t1.del_flag = #srchDelFlag# ");
                } else if (secPmsnVO.getIsLogin())
                    sb.append(" AND ( t1.del_flag != 'Y' OR (t1.del_flag='T' AND t1.user_id=#loginId#))");
                else
                    sb.append(" AND t1.del_flag != 'Y' ");
            }

            // ### access setting
            if ("Y".equals(brdVO.getAccSetYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop()
                    && !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin()) {

                sb.append(" AND ( t1.user_id='" + secPmsnVO.getLoginId() + "'");

                if (isBltnPrinMode) {

                    String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo());
                    if(prinInStr.length() > 0){
                        sb.append(" OR");
                        sb.append(" (");
                        sb.append(" EXISTS ( SELECT board_id FROM bltn_prin t5");
                        sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
                        sb.append(" AND t5.prin_id IN (" + prinInStr + ") AND t5.able_list = 'Y'");
                        sb.append(" )");
                        sb.append(" )");
                    }
                    sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_prin t8 WHERE t8.board_id=t1.board_id AND t8.bltn_no=t1.bltn_no ))");
                } else {

                    String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(),
                            "Y".equals(brdVO.getGrdAuthYn()));
                    if(prinInStr.length() > 0){
                        sb.append(" OR");
                        sb.append(" (");
                        sb.append(" EXISTS ( SELECT board_id FROM bltn_auth t5");
                        sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
                        sb.append(" AND t5.prin_id IN (" + prinInStr + ") AND t5.bltn_list = 'Y'");
                        sb.append(" )");
                        sb.append(" )");
                    }
                    sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_auth t8 WHERE t8.board_id=t1.board_id AND t8.bltn_no=t1.bltn_no ))");
                }
                sb.append(" )");
            }
            
            // ### Feed인 경우 필터링
            if ("FEED".equals(bsForm.getView())) {

                if ("Y".equals(bsForm.getFAllYn()) && (!ValidateUtil.isEmpty(bsForm.getSrchBgnRegOrg()) 
                        || !ValidateUtil.isEmpty(bsForm.getSrchEndRegOrg()))) {
                    
                    boolean beBgn = !ValidateUtil.isEmpty(bsForm.getSrchBgnRegOrg()) ;
                    boolean beEnd = !ValidateUtil.isEmpty(bsForm.getSrchEndRegOrg()) ;
                    boolean existFeed = false;
                    
                    if (!ValidateUtil.isEmpty(bsForm.getFeed()) && bsForm.getFeed().lastIndexOf("Y") > 0)
                        sb.append(" AND (");

                    if ("Y".equals(bsForm.getFRegYn())) {
                        existFeed = true;
                        sb.append(" (");
                        if(beBgn)
                            sb.append(" CONVERT(VARCHAR(8),t1.reg_datim,112) >= '" + escapeLiteral(bsForm.getSrchBgnReg()) + "'");
                        if(beEnd)
                            sb.append((beBgn ? " AND":"") + " CONVERT(VARCHAR(8),t1.reg_datim,112) <= '" + escapeLiteral(bsForm.getSrchEndReg()) + "'");
                        sb.append(" )");
                    }

                    if ("Y".equals(bsForm.getFUpdYn())) {
                        if(existFeed)
                            sb.append(" OR");
                        existFeed = true;
                        sb.append(" (");
                        if(beBgn)
                            sb.append(" CONVERT(VARCHAR(8),t1.upd_datim,112) >= '" + escapeLiteral(bsForm.getSrchBgnReg()) + "'");
                        if(beEnd)
                            sb.append((beBgn ? " AND":"") + " CONVERT(VARCHAR(8),t1.upd_datim,112) <= '" + escapeLiteral(bsForm.getSrchEndReg()) + "'");
                        sb.append(" )");
                    }

                    if ("Y".equals(bsForm.getFReplyYn())) {
                        if(existFeed)
                            sb.append(" OR");
                        existFeed = true;
                        sb.append(" (EXISTS (SELECT t9.board_id FROM " + brdVO.getBltnTbl() + " t9");
                        sb.append(" WHERE t9.board_id=t1.board_id AND t9.bltn_gn=t1.bltn_gn AND t9.bltn_gq<0");
                        if(beBgn)
                            sb.append(" AND CONVERT(VARCHAR(8),t9.upd_datim,112) >= '" + escapeLiteral(bsForm.getSrchBgnReg()) + "'");
                        if(beEnd)
                            sb.append(" AND CONVERT(VARCHAR(8),t9.upd_datim,112) <= '" + escapeLiteral(bsForm.getSrchEndReg()) + "'");
                        sb.append(" )");
                    }

                    if ("Y".equals(bsForm.getFMemoYn())) {
                        if(existFeed)
                            sb.append(" OR");
                        existFeed = true;
                        sb.append(" (EXISTS (SELECT t10.board_id FROM " + brdVO.getMemoTbl() + " t10");
                        sb.append(" WHERE t10.board_id=t1.board_id AND t10.bltn_no=t1.bltn_no");
                        if(beBgn)
                            sb.append(" AND CONVERT(VARCHAR(8),t10.upd_datim,112) >= '" + escapeLiteral(bsForm.getSrchBgnReg()) + "'");
                        if(beEnd)
                            sb.append(" AND CONVERT(VARCHAR(8),t10.upd_datim,112) <= '" + escapeLiteral(bsForm.getSrchEndReg()) + "'");
                        sb.append(" )");
                    }

                    if (!ValidateUtil.isEmpty(bsForm.getFeed()) && bsForm.getFeed().lastIndexOf("Y") > 0)
                        sb.append(" )");
                } else if("N".equals(bsForm.getFAllYn())){

                    boolean existFeed = false;

                    if (!ValidateUtil.isEmpty(bsForm.getFeed()) && bsForm.getFeed().lastIndexOf("Y") > 0)
                        sb.append(" AND (");

                    if ("Y".equals(bsForm.getFRegYn())) {
                        existFeed = true;
                        sb.append(" t1.reg_datim >= DATEADD(hh,-" + brdVO.getNewTerm() + ",GETDATE()) ");
                    }

                    if ("Y".equals(bsForm.getFUpdYn())) {
                        if (existFeed)
                            sb.append(" OR");
                        existFeed = true;
                        sb.append(" t1.upd_datim >= DATEADD(hh,-" + brdVO.getNewTerm() + ",GETDATE()) ");
                    }

                    if ("Y".equals(bsForm.getFReplyYn())) {
                        if (existFeed)
                            sb.append(" OR");
                        existFeed = true;
                        sb.append(" EXISTS (SELECT t9.board_id FROM " + brdVO.getBltnTbl() + " t9");
                        sb.append(" WHERE t9.board_id=t1.board_id AND t9.bltn_gn=t1.bltn_gn AND t9.bltn_gq<0 AND t9.upd_datim >= DATEADD(hh,-"
                                    + brdVO.getNewTerm() + ",GETDATE()))");
                    }

                    if ("Y".equals(bsForm.getFMemoYn())) {
                        if (existFeed)
                            sb.append(" OR");
                        existFeed = true;
                        sb.append(" EXISTS (SELECT t10.board_id FROM " + brdVO.getMemoTbl() + " t10");
                        sb.append(" WHERE t10.board_id=t1.board_id AND t10.bltn_no=t1.bltn_no AND t10.upd_datim >= DATEADD(hh,-"
                                        + brdVO.getNewTerm() + ",GETDATE()))");
                    }

                    if (!ValidateUtil.isEmpty(bsForm.getFeed()) && bsForm.getFeed().lastIndexOf("Y") > 0)
                        sb.append(" )");
                }
            }

            // ### 공지 기간 조건
            if ("Y".equals(brdVO.getNoticeYn()) && "Y".equals(brdVO.getTermYn()) && !secPmsnVO.getIsAdmin()
                    && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()) {
                sb.append(" AND (t1.bltn_top_tag = 'N'");
                sb.append(" OR ((t1.bltn_top_tag = 'Y' OR t1.bltn_top_tag = 'T')");
                sb.append(
                        " AND (t1.bltn_bgn_ymd is NULL OR CONVERT(VARCHAR(8),t1.bltn_bgn_ymd,112) <= CONVERT(VARCHAR(8),GETDATE(),112))");
                sb.append(
                        " AND (t1.bltn_end_ymd is NULL OR CONVERT(VARCHAR(8),t1.bltn_end_ymd,112) >= CONVERT(VARCHAR(8),GETDATE(),112))");
                sb.append(")");
                sb.append(")");
            }

            if ("Y".equals(brdVO.getTermYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop()
                    && !secPmsnVO.getAbleDelete()) {

                String itsMyBltn = secPmsnVO.getIsLogin() ? " OR t1.user_id='" + secPmsnVO.getLoginId() + "' " : "";

                if ("A".equals(brdVO.getTermFlag())) {
                    sb.append(" AND ( t1.bltn_bgn_ymd is NULL " + itsMyBltn
                            + " OR CONVERT(VARCHAR(8),t1.bltn_bgn_ymd,112) <= CONVERT(VARCHAR(8),GETDATE(),112))");
                    sb.append(" AND ( t1.bltn_end_ymd is NULL " + itsMyBltn
                            + " OR CONVERT(VARCHAR(8),t1.bltn_end_ymd,112) >= CONVERT(VARCHAR(8),GETDATE(),112))");
                } else if ("B".equals(brdVO.getTermFlag())) {
                    sb.append(" AND ( t1.bltn_end_ymd is NULL " + itsMyBltn
                            + " OR CONVERT(VARCHAR(8),t1.bltn_end_ymd,112) >= CONVERT(VARCHAR(8),GETDATE(),112))");
                } else if ("C".equals(brdVO.getTermFlag())) {
                    sb.append(" AND ( t1.bltn_bgn_ymd is NULL " + itsMyBltn
                            + " OR CONVERT(VARCHAR(14),t1.bltn_bgn_ymd,112) <= CONVERT(VARCHAR(14),GETDATE(),112))");
                } else if ("D".equals(brdVO.getTermFlag())) {
                    sb.append(" AND ( t1.bltn_bgn_ymd is NULL " + itsMyBltn
                            + " OR CONVERT(VARCHAR(8),t1.bltn_bgn_ymd,112) > CONVERT(VARCHAR(8),GETDATE(),112)");
                    sb.append(" OR t1.bltn_end_ymd is NULL " + itsMyBltn
                            + " OR CONVERT(VARCHAR(8),t1.bltn_end_ymd,112) < CONVERT(VARCHAR(8),GETDATE(),112)");
                    sb.append(" )");
                }
            }
            
            if ("Y".equals(brdVO.getPermitYn()) && !secPmsnVO.getAblePermit()) {
                sb.append(" AND ( t1.bltn_permit_yn='Y'");
                if (secPmsnVO.getIsLogin())
                    sb.append(" OR (t1.bltn_permit_yn='N' AND t1.user_id='" + secPmsnVO.getLoginId() + "')");
                sb.append(")");
            }

            if ("Y".equals(bsForm.getOnlyReplYn())) {
                sb.append(" AND EXISTS (SELECT t2.board_id FROM " + brdVO.getBltnTbl() + " t2");
                sb.append(" WHERE t2.board_id=t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0");
                sb.append(")");
            }

            if ("N".equals(bsForm.getOnlyReplYn())) {
                sb.append(" AND NOT EXISTS (SELECT t2.board_id FROM " + brdVO.getBltnTbl() + " t2");
                sb.append(" WHERE t2.board_id= t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0");
                sb.append(")");
            }

            if ("Y".equals(bsForm.getOnlyMemoYn())) {
                sb.append(" AND EXISTS (SELECT t3.board_id FROM " + brdVO.getMemoTbl() + " t3");
                sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no");
                sb.append(")");
            }

            if ("N".equals(bsForm.getOnlyMemoYn())) {
                sb.append(" AND NOT EXISTS (SELECT t3.board_id FROM " + brdVO.getMemoTbl() + " t3");
                sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no");
                sb.append(")");
            }

            //관리자가 아니면 자신의 글이거나 memo_seq 0 인 메모가 없는 글만 출력
            if ("Y".equals(brdVO.getBltnBadYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop()) {

                if (secPmsnVO.getIsLogin()) {
                    sb.append(" AND ( t1.user_id='" + secPmsnVO.getLoginId() + "'");
                    sb.append(" OR");
                    sb.append(" \t(");
                    sb.append(" not exists (select board_id, bltn_no from bltn_memo t9 where t1.board_id = t9.board_id and t1.bltn_no = t9.bltn_no and t9.memo_seq = 0 ) ");
                    sb.append(" \t)");
                    sb.append(" )");
                }
                else {
                    sb.append(" AND ( ");
                    sb.append(" not exists (select board_id, bltn_no from bltn_memo t9 where t1.board_id = t9.board_id and t1.bltn_no = t9.bltn_no and t9.memo_seq = 0 ) ");
                    sb.append(" )");
                }
            }

            sb.append(bsForm.getSrchQuery() + bsForm.getCateQuery());

            if ("C".equals(brdVO.getMergeType()))
                sb.append(" AND t1.reg_datim >= DATEADD(hh,-" + brdVO.getNewTerm() + ",GETDATE())");

            if ("D".equals(brdVO.getMergeType()))
                sb.append(" AND t1.bltn_read_cnt >= " + brdVO.getRaiseCnt());

            if ("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn()))
                sb.append(" AND t4.atch_type = 'I'");

            if ("F".equals(brdVO.getMergeType()))
                sb.append(" AND t4.atch_type = 'M'");

            if (!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()
                    && !secPmsnVO.getAbleList() && secPmsnVO.getAbleBunchList())
                sb.append(" AND EXISTS (SELECT 'X' FROM " + brdVO.getBltnTbl()
                        + " t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id='"
                        + secPmsnVO.getLoginId() + "')");
            
            // ### rownum
            sb.append(" ) r1 WHERE r1.rnum BETWEEN " + srnum + " AND " + ernum);

        } catch (Exception e) {
            logger.error("BoardDAO.getBltnListSql()()", e);
            throw new BaseException("mm.error.sql.problem");
        }

        logger.info("list=[["+ sb.toString() +"]]");
        logger.info("END::BoardDAO.getBltnListSql()");

        return sb.toString();
    }

    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }
    

}
