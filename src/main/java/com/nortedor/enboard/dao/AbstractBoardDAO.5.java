package com.nortedor.enboard.dao;

import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.BoardSttForm;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enhancer.util.StringUtil;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractBoardDAO extends BaseDAO implements BoardDAO {

    private Log logger = LogFactory.getLog(this.getClass());

    @Override
    public String getBltnListSql(String flag, BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException
    {
        logger.info("BEGIN::BoardDAO.getBltnListSql()");
        StringBuffer sb = new StringBuffer();
        try {
            boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");

            bsForm = this.getSrchQuery(bsForm, brdVO, secPmsnVO);

            String boardIdInStr = null;

            if (! "A".equals(brdVO.getMergeType())) {
                if (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop()) {
                    boardIdInStr = brdVO.getChildListInStr();
                } else {
                    boardIdInStr = this.getListBoardInStr(brdVO, secPmsnVO, connCtxt);
                }

                if ("G".equals(brdVO.getMergeType()))
                    bsForm.setCntIdxStr(new StringBuilder("/*+ INDEX(t1 ")
                            .append(brdVO.getBltnTbl())
                            .append("IMINE)*/").toString());
                else
                    bsForm.setCntIdxStr(new StringBuilder("/*+ INDEX(t1 ")
                            .append(brdVO.getBltnTbl())
                            .append("IDEL)*/").toString());
            }

            if ("Y".equals(brdVO.getDelFlagYn()))
                bsForm.setCntIdxStr(new StringBuilder("/*+ INDEX(t1 ")
                        .append(brdVO.getBltnTbl())
                        .append("IDEL)*/").toString());
            // make boardIdInStr
            if (boardIdInStr != null && "".equals(boardIdInStr))
                boardIdInStr = (new StringBuilder("'")).append(brdVO.getBoardRid()).append("'")
                                                       .toString();

            // calc srnum/ernum
            int srnum = 0;
            int ernum = 0;
            int pageScale = brdVO.getListSetCnt();

            if (bsForm.getPageSize() > 0)
                pageScale = bsForm.getPageSize();

            srnum = (bsForm.getPage() == 1) ? 1 : (bsForm.getPage() * pageScale
                    - pageScale + 1);
            ernum = srnum + pageScale - 1;

            if (!ValidateUtil.isEmpty(bsForm.getScopeType())) {
                if ("A".equals(bsForm.getScopeType())) {
                    srnum = 1;
                    ernum = bsForm.getTotalBltns();
                } else if ("P".equals(bsForm.getScopeType())) {
                    if (!ValidateUtil.isEmpty(bsForm.getPageBgn())
                            && ValidateUtil.validateNumber(bsForm.getPageBgn())) {
                        int pageBgn = Integer.parseInt(bsForm.getPageBgn());
                        srnum = (pageBgn == 1) ? 1 : (
                                pageBgn * pageScale - pageScale + 1);
                    }

                    if (!ValidateUtil.isEmpty(bsForm.getPageEnd())
                            && ValidateUtil.validateNumber(bsForm.getPageEnd())) {
                        int pageEnd = Integer.parseInt(bsForm.getPageEnd());
                        ernum = pageEnd * pageScale;
                    }
                }
            }

            if ("FEED".equals(bsForm.getView())) {
                srnum = 1;
                ernum = bsForm.getTotalBltns();
            }

            if ("READ".equals(flag)) {
                if (srnum > 1)
                    srnum--;
                ernum++;
            }

            /*****************************************************************************************************
            * select relative expressions
            *****************************************************************************************************/
            String indexStr = "";

            indexStr = (new StringBuilder("/*+ INDEX(t1 ")).append(brdVO.getBltnTbl()).append("IDEF)*/").toString();

            if (bsForm.getCntIdxStr() != null && bsForm.getCntIdxStr().length() > 0)
                indexStr = bsForm.getCntIdxStr();

            sb.append("SELECT r1.board_id, r1.bltn_no");

            if ("READ".equals(flag)) {
                sb.append(", r1.del_flag, r1.user_nick, r1.bltn_subj, r1.reg_datim, r1.upd_datim");
            }

            if ("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) {
                sb.append(", r1.file_seq");
            }

            sb.append(" FROM ");
            sb.append("( SELECT rownum rnum, m1.board_id, m1.bltn_no");

            if ("READ".equals(flag)) {
                sb.append(", m1.del_flag, m1.user_nick, m1.bltn_subj, m1.reg_datim, m1.upd_datim");
            }

            if ("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) {
                sb.append(", m1.file_seq");
            }

            sb.append(" FROM ");
            sb.append(new StringBuilder("( SELECT ").append(indexStr).append(" t1.board_id, t1.bltn_no").toString());

            if ("READ".equals(flag)) {
                sb.append(", t1.del_flag, t1.user_nick, t1.bltn_subj, t1.reg_datim, t1.upd_datim");
            }

            if ("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) {
                sb.append(", t4.file_seq");
            }

            sb.append(new StringBuilder(" FROM ").append(brdVO.getBltnTbl()).append(" t1").toString());

            boolean bltnFileJoinAlready = false;

            if ("E".equals(brdVO.getMergeType()) || "F".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) {
                bltnFileJoinAlready = true;
                sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getFileTbl()).append(" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no").toString());
            }

            if (bsForm.getSrchQuery().length() > 0  ||
                    !StringUtil.isEmpty(bsForm.getSortColumn())) {

                String srchType = new StringBuilder()
                        .append(bsForm.getSrchType())
                        .append(",")
                        .append(bsForm.getSrchType1())
                        .append(",")
                        .append(bsForm.getSrchType2())
                        .append(",")
                        .append(bsForm.getSrchType3())
                        .append(",")
                        .append(bsForm.getSrchType4())
                        .append(",")
                        .append(bsForm.getSortColumn()).toString();
                String[] keys = this.getKeys(srchType);

                for (int i = 0; i < keys.length; i++) {
                    if ("Atch".equals(keys[i]) && ! bltnFileJoinAlready)
                        sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getFileTbl()).append(" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no").toString());
                    if ("Cntt".equals(keys[i]))
                        sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getCnttTbl()).append(" t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no").toString());
                    if (keys[i].startsWith("Ext"))
                        sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" t7 ON t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no").toString());
                }
            }

            if (boardIdInStr != null) {
                if (secPmsnVO.getIsLogin() && "H".equals(brdVO.getMergeType())) {
                    sb.append(" WHERE t1.board_id");
                    sb.append(new StringBuilder(" IN ( ").append(SecurityMngr.getInst().getToMeBoardListInStr(boardIdInStr, secPmsnVO.getLoginInfo())).append(" )").toString());
                    sb.append(" AND t1.bltn_gq=0");
                } else if ("G".equals(brdVO.getMergeType())) {
                    if (ValidateUtil.isEmpty(bsForm.getWallUserId())) {
                        if (secPmsnVO.getIsLogin()) {
                            sb.append(new StringBuilder(" WHERE t1.board_id IN (").append(boardIdInStr).append(")").toString());
                            sb.append(" AND t1.user_id=#loginId#");
                        }
                    } else {
                        sb.append(new StringBuilder(" WHERE t1.board_id IN (").append(boardIdInStr).append(")").toString());
                        sb.append(new StringBuilder(" AND t1.user_id='").append(String.valueOf(bsForm.getWallUserId()).replace("'", "''")).append("'").toString());
                    }
                } else {
                    sb.append(new StringBuilder(" WHERE t1.board_id IN (").append(boardIdInStr).append(")").toString());
                }

                if ("N".equals(brdVO.getNoticeYn()))
                    sb.append(" AND t1.bltn_gn < 9000000000");
            } else {
                sb.append(" WHERE t1.board_id=#boardId#");
            } // END-IF

            if ("D".equals(brdVO.getBoardType())) {
                sb.append(new StringBuilder(" AND ").append(bsForm.getBltnGidSql()).toString());
            } else {
                sb.append(" AND t1.bltn_gid = 'EB'");
            }

            // Only Source
            if ("Y".equals(brdVO.getListOrgYn())) {
                sb.append(" AND t1.bltn_gq = 0");
            }

            if ("Y".equals(brdVO.getDelFlagYn()) || !"A".equals(brdVO.getMergeType())) {
                if (!"A".equals(bsForm.getSrchDelFlag())) {
                    if (!StringUtil.isEmpty(bsForm.getSrchDelFlag()) && (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop())) {
                        sb.append(new StringBuilder(" AND t1.del_flag = '").append(String.valueOf(bsForm.getSrchDelFlag()).replace("'", "''")).append("' ").toString());
                    } else {
                        if (secPmsnVO.getIsLogin())
                            sb.append(new StringBuilder(" AND ( t1.del_flag != 'Y' OR (t1.del_flag='T' AND t1.user_id='").append(secPmsnVO.getLoginId())
                                                         .append("'))")
                                   .toString());
                        else
                            sb.append(" AND t1.del_flag != 'Y' ");
                    }
                } // END OF srch_del_flag
            } // END OF srch_del_flag valid
            if ("Y".equals(brdVO.getAccSetYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin()) {
                sb.append(new StringBuilder(" AND ( t1.user_id='").append(secPmsnVO.getLoginId())
                                                        .append("'").toString());
                if (isBltnPrinMode) {
                    String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo());

                    if (prinInStr.length() > 0) {
                        sb.append(" OR");
                        sb.append(" (");
                        sb.append(" EXISTS ( SELECT board_id FROM bltn_prin t5");
                        sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
                        sb.append(new StringBuilder().append(" AND t5.prin_id IN (")
                                                               .append(prinInStr)
                                                               .append(") AND t5.able_list = 'Y'")
                                                               .toString());
                        sb.append(" )");
                        sb.append(" )");
                    }
                    sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_prin t8 WHERE t8.board_id=t1.board_id AND t8.bltn_no=t1.bltn_no ))");
                }
                else {
                    String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));

                    if (prinInStr.length() > 0) {
                        sb.append(" OR");
                        sb.append(" (");
                        sb.append(" EXISTS ( SELECT board_id FROM bltn_auth t5");
                        sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
                        sb.append(new StringBuilder().append(" AND t5.prin_id IN (")
                                                               .append(prinInStr)
                                                               .append(") AND t5.bltn_list = 'Y'")
                                .toString());
                        sb.append(" )");
                        sb.append(" )");
                    }
                    sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_auth t8 WHERE t8.board_id=t1.board_id AND t8.bltn_no=t1.bltn_no ))");
                }
                sb.append(" )");
            } // END OF account_yn Y

            /***************************************************************************************************************
            * FEED SETTING
            ***************************************************************************************************************/
            if ("FEED".equals(bsForm.getView())) {
                if ("Y".equals(bsForm.getFAllYn()) && (!ValidateUtil.isEmpty(bsForm.getSrchBgnRegOrg()) || !ValidateUtil.isEmpty(bsForm.getSrchEndRegOrg()))) {
                    boolean beBgn = !ValidateUtil.isEmpty(bsForm.getSrchBgnRegOrg());
                    boolean beEnd = !ValidateUtil.isEmpty(bsForm.getSrchEndRegOrg());
                    boolean existFeed = false;

                    if (!ValidateUtil.isEmpty(bsForm.getFeed()) && bsForm.getFeed().lastIndexOf("Y") > 0) {
                        sb.append(" AND (");
                    }

                    if ("Y".equals(bsForm.getFRegYn())) {
                        existFeed = true;

                        sb.append(" (");

                        if (beBgn) {
                            sb.append(new StringBuilder(" TO_CHAR(t1.reg_datim,'YYYYMMDD') >= '").append(String.valueOf(bsForm.getSrchBgnReg()).replace("'", "''")).append("'").toString());
                        }

                        if (beEnd) {
                            sb.append(new StringBuilder(String.valueOf(beBgn ? " AND" : "")).append(" TO_CHAR(t1.reg_datim,'YYYYMMDD') <= '")
                                                                                                              .append(String.valueOf(bsForm.getSrchEndReg()).replace("'", "''"))
                                                                                                              .append("'")
                                                                                                              .toString());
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
                            sb.append(new StringBuilder(" TO_CHAR(t1.upd_datim,'YYYYMMDD') >= '").append(String.valueOf(bsForm.getSrchBgnReg()).replace("'", "''")).append("'").toString());
                        }

                        if (beEnd) {
                            sb.append(new StringBuilder(String.valueOf(beBgn ? " AND" : "")).append(" TO_CHAR(t1.upd_datim,'YYYYMMDD') <= '")
                                                                                                              .append(String.valueOf(bsForm.getSrchEndReg()).replace("'", "''"))
                                                                                                              .append("'")
                                    .toString());
                        }
                        sb.append(" )");
                    }

                    if ("Y".equals(bsForm.getFReplyYn())) {
                        if (existFeed) {
                            sb.append(" OR");
                        }

                        existFeed = true;

                        sb.append(new StringBuilder(" (EXISTS (SELECT t9.board_id FROM ").append(brdVO.getBltnTbl())
                                                                                                       .append(" t9")
                                                                                                       .toString());
                        sb.append(" WHERE t9.board_id=t1.board_id AND t9.bltn_gn=t1.bltn_gn AND t9.bltn_gq<0");

                        if (beBgn) {
                            sb.append(new StringBuilder(" AND TO_CHAR(t9.upd_datim,'YYYYMMDD') >= '").append(String.valueOf(bsForm.getSrchBgnReg()).replace("'", "''")).append("'")
                                                                                                                      .toString());
                        }

                        if (beEnd) {
                            sb.append(new StringBuilder(" AND TO_CHAR(t9.upd_datim,'YYYYMMDD') <= '").append(String.valueOf(bsForm.getSrchEndReg()).replace("'", "''")).append("'").toString());
                        }
                        // closes both the subquery and the group opened before EXISTS
                        sb.append(" ))");
                    }

                    if ("Y".equals(bsForm.getFMemoYn())) {
                        if (existFeed)
                            sb.append(" OR");

                        existFeed = true;

                        sb.append(new StringBuilder(" (EXISTS (SELECT t10.board_id FROM ").append(brdVO.getMemoTbl())
                                                                                                       .append(" t10")
                                .toString());
                        sb.append(" WHERE t10.board_id=t1.board_id AND t10.bltn_no=t1.bltn_no");

                        if (beBgn) {
                            sb.append(new StringBuilder(" AND TO_CHAR(t10.upd_datim,'YYYYMMDD') >= '").append(String.valueOf(bsForm.getSrchBgnReg()).replace("'", "''")).append("'").toString());
                        }

                        if (beEnd) {
                            sb.append(new StringBuilder(" AND TO_CHAR(t10.upd_datim,'YYYYMMDD') <= '").append(String.valueOf(bsForm.getSrchEndReg()).replace("'", "''")).append("'").toString());                                                                                  }

                        // closes both the subquery and the group opened before EXISTS
                        sb.append(" ))");
                    }

                    if (!ValidateUtil.isEmpty(bsForm.getFeed()) && bsForm.getFeed().lastIndexOf("Y") > 0)
                        sb.append(" )");
                } else if ("N".equals(bsForm.getFAllYn())) {
                    boolean existFeed = false;

                    if (!ValidateUtil.isEmpty(bsForm.getFeed()) && bsForm.getFeed().lastIndexOf("Y") > 0) {
                        sb.append(" AND (");
                    }

                    if ("Y".equals(bsForm.getFRegYn())) {
                        existFeed = true;

                        sb.append(new StringBuilder(" t1.reg_datim >= (SYSDATE-").append(brdVO.getNewTerm()).append("/24) ").toString());
                    }

                    if ("Y".equals(bsForm.getFUpdYn())) {
                        if (existFeed)
                            sb.append(" OR");

                        existFeed = true;

                        sb.append(new StringBuilder(" t1.upd_datim >= (SYSDATE-").append(brdVO.getNewTerm()).append("/24) ").toString());
                    }

                    if ("Y".equals(bsForm.getFReplyYn())) {
                        if (existFeed)
                            sb.append(" OR");

                        existFeed = true;

                        sb.append(new StringBuilder(" EXISTS (SELECT t9.board_id FROM ").append(brdVO.getBltnTbl())
                            .append(" t9")
                            .toString());
                        sb.append(new StringBuilder(" WHERE t9.board_id=t1.board_id AND t9.bltn_gn=t1.bltn_gn AND t9.bltn_gq<0 AND t9.upd_datim >= (SYSDATE-").append(brdVO.getNewTerm()).append("/24))").toString());
                    }

                    if ("Y".equals(bsForm.getFMemoYn())) {
                        if (existFeed)
                            sb.append(" OR");

                        existFeed = true;

                        sb.append(new StringBuilder(" EXISTS (SELECT t10.board_id FROM ").append(brdVO.getMemoTbl())
                                .append(" t10")
                                .toString());
                        sb.append(new StringBuilder(" WHERE t10.board_id=t1.board_id AND t10.bltn_no=t1.bltn_no AND t10.upd_datim >= (SYSDATE-").append(brdVO.getNewTerm()).append("/24))").toString());
                    }

                    if (!ValidateUtil.isEmpty(bsForm.getFeed()) && bsForm.getFeed().lastIndexOf("Y") > 0) {
                        sb.append(" )");
                    }
                }
            } // END OF FEED

            // START OF notice_yn(Y) NOT ADMIN
            if ("Y".equals(brdVO.getNoticeYn()) && "Y".equals(brdVO.getTermYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()) {
                sb.append(" AND (t1.bltn_top_tag = 'N'");
                sb.append(" OR ((t1.bltn_top_tag = 'Y' OR t1.bltn_top_tag = 'T')");
                sb.append(" AND (t1.bltn_bgn_ymd is null OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDD') <= TO_CHAR(sysdate, 'YYYYMMDD'))");
                sb.append(" AND (t1.bltn_end_ymd is null OR TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') >= TO_CHAR(sysdate, 'YYYYMMDD'))");
                sb.append(")");
                sb.append(")");
            }

            if ("Y".equals(brdVO.getTermYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()) {
                String itsMyBltn = secPmsnVO.getIsLogin() ? new StringBuilder(" OR t1.user_id='").append(secPmsnVO.getLoginId()).append("' ").toString() : "";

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

            // Permit
            if ("Y".equals(brdVO.getPermitYn()) && !secPmsnVO.getAblePermit()) {
                sb.append(" AND ( t1.bltn_permit_yn='Y'");                                    // NO REQUEST or PERMIT(BOARD)
                if (secPmsnVO.getIsLogin())
                    sb.append(new StringBuilder(" OR (t1.bltn_permit_yn='N' AND t1.user_id='").append(secPmsnVO.getLoginId()).append("')").toString());  // REQUEST(BOARD)
                sb.append(")");
            }

            if ("Y".equals(bsForm.getOnlyReplYn())) {
                sb.append(new StringBuilder(" AND EXISTS (SELECT t2.board_id FROM ").append(brdVO.getBltnTbl()).append(" t2").toString());
                sb.append(" WHERE t2.board_id=t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)");
            }

            if ("N".equals(bsForm.getOnlyReplYn())) {
                sb.append(new StringBuilder(" AND NOT EXISTS (SELECT t2.board_id FROM ").append(brdVO.getBltnTbl()).append(" t2").toString());
                sb.append(" WHERE t2.board_id= t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)");
            }

            if ("Y".equals(bsForm.getOnlyMemoYn())) {
                sb.append(new StringBuilder(" AND EXISTS (SELECT t3.board_id FROM ").append(brdVO.getMemoTbl()).append(" t3").toString());
                sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
            }

            if ("N".equals(bsForm.getOnlyMemoYn())) {
                sb.append(new StringBuilder(" AND NOT EXISTS (SELECT t3.board_id FROM ").append(brdVO.getMemoTbl()).append(" t3").toString());
                sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
            }

            if ("Y".equals(brdVO.getBltnBadYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop()) {
                if (secPmsnVO.getIsLogin()) {
                    sb.append(new StringBuilder(" AND ( t1.user_id='").append(secPmsnVO.getLoginId()).append("'").toString());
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

            sb.append(new StringBuilder(String.valueOf(bsForm.getSrchQuery())).append(bsForm.getCateQuery()).toString());

            if ("C".equals(brdVO.getMergeType())) {
                sb.append(new StringBuilder(" AND t1.reg_datim >= SYSDATE-").append(brdVO.getNewTerm())
                               .append("/24")
                               .toString());
            }

            if ("D".equals(brdVO.getMergeType())) {
                sb.append(new StringBuilder(" AND t1.bltn_read_cnt >= ").append(brdVO.getRaiseCnt()).toString());
            }

            if ("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn()))
                sb.append(" AND t4.atch_type = 'I'");

            if ("F".equals(brdVO.getMergeType()))
                sb.append(" AND t4.atch_type = 'M'");

            // Bunch list only: notices, or threads whose original posting is the user's own
            if (!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() && !secPmsnVO.getAbleList() && secPmsnVO.getAbleBunchList()) {
                sb.append(" AND ( t1.bltn_top_tag <> 'N' ");
                sb.append(new StringBuilder(" \t\tOR EXISTS (SELECT 'X' FROM ").append(brdVO.getBltnTbl())
                        .append(" t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id='")
                        .append(secPmsnVO.getLoginId())
                        .append("')")
                        .toString());
                sb.append(" )");
            }


            /***************************************************************************************************************
            * ORDER BY SETTING
            ***************************************************************************************************************/
            if (!StringUtil.isEmpty(bsForm.getSortColumn()))
                sb.append(this.getOrderBySql(bsForm.getSortColumn(), bsForm.getSortMethod()));
            else {
                if ("Y".equals(brdVO.getPermitYn()) && secPmsnVO.getAblePermit())
                    sb.append(" ORDER BY t1.bltn_permit_yn, t1.bltn_gn DESC, t1.bltn_gq DESC");
                else
                    sb.append(" ORDER BY t1.bltn_gn DESC, t1.bltn_gq DESC");
            }

            sb.append(new StringBuilder(" ) m1 WHERE rownum <= ").append(ernum).toString());
            sb.append(new StringBuilder(" ) r1 WHERE r1.rnum BETWEEN ").append(srnum).append(" AND ").append(ernum)
                                     .toString());
        } catch (Exception e) {
            logger.error("BoardDAO.getBltnListSql()()", e);
            throw new BaseException("mm.error.sql.problem");
        };

        logger.info("END::BoardDAO.getBltnListSql()");
        return sb.toString();
    }
}
