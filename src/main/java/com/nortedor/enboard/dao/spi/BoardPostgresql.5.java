package com.nortedor.enboard.dao.spi;

import com.nortedor.enboard.dao.AbstractBoardDAO;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.BoardSttForm;
import com.nortedor.enboard.integrate.BltnExtnVO;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BltnAuthVO;
import com.nortedor.enboard.vo.BltnCateVO;
import com.nortedor.enboard.vo.BltnExtnPropVO;
import com.nortedor.enboard.vo.BltnFileVO;
import com.nortedor.enboard.vo.BltnMemoVO;
import com.nortedor.enboard.vo.BltnPollVO;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.BulletinVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enhancer.util.StringUtil;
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
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BoardPostgresql extends AbstractBoardDAO {
    private Log logger = LogFactory.getLog(this.getClass());

    /**
     * Loads the bulletins for the ';'-separated bulletin numbers of the form, together with
     * their replies, memos, files, evaluations, polls and the previous/next bulletin links.
     */
    @Override
    public List getBulletins(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException {
        this.logger.info("BEGIN::BoardDAO.getBulletins()");
        boolean memoHas = true;
        boolean fileHas = true;
        boolean replyHas = "Y".equals(brdVO.getReadReplyYn()) || "Y".equals(brdVO.getReadReplyCnttYn());
        boolean rcmdHas = "Y".equals(brdVO.getRcmdYn());
        boolean evalHas = "Y".equals(brdVO.getEvalYn());
        boolean pollHas = "B".equals(brdVO.getBoardType());
        boolean bestHas = "C".equals(brdVO.getBoardType());
        boolean accSet = "Y".equals(brdVO.getAccSetYn()) && ("MODIFY".equals(bsForm.getCmd()) || "READ".equals(bsForm.getCmd()));
        boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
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
        ArrayList bltnList = new ArrayList();
        ArrayList bltnPNList = new ArrayList();

        try {
            conn = connCtxt.getConnection();
            boolean isExist = false;
            StringBuffer sb = new StringBuffer();
            StringTokenizer stz = new StringTokenizer(bltnNo, ";");
            int countToken = stz.countTokens();
            if (countToken > 0) {
                sb.append("/* BoardPostgresql.getBulletins-readBltns */ ");
                sb.append("SELECT t1.board_id, t1.bltn_no, t1.bltn_gid, t1.bltn_gn, t1.bltn_gq, t1.bltn_lev, t1.cate_id, t1.user_id, t1.user_pass, t1.user_nick,");
                sb.append(" t1.user_ip, t1.bltn_read_cnt, t1.bltn_reply_cnt, t1.bltn_memo_cnt, t1.bltn_file_cnt, t1.bltn_top_tag, t1.bltn_best_level,");
                sb.append(" t1.bltn_secret_yn, t1.bltn_permit_yn, t1.bet_pnt, t1.bltn_icon, t1.bltn_bgn_ymd, t1.bltn_end_ymd, t1.sub_board_id,");
                if ("Y".equals(brdVO.getBltnBadYn())) {
                    sb.append(" t7.memo_cntt bad_bltn_cntt, ");
                }

                if ("Y".equals(brdVO.getExtUseYn())) {
                    List extList = brdVO.getBltnExtnPropList();
                    Iterator it = extList.iterator();

                    while(it.hasNext()) {
                        BltnExtnPropVO extVO = (BltnExtnPropVO)it.next();
                        if ("Y".equals(extVO.getUseYn())) {
                            sb.append(new StringBuilder(" t6.").append(extVO.getFldNm()).append(",").toString());
                        }
                    }
                }

                if (!"Y".equals(brdVO.getAccSetYn()) || secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete() || !secPmsnVO.getIsLogin()) {
                    if (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete() || secPmsnVO.getAbleRead() || !secPmsnVO.getAbleBunchRead()) {
                        sb.append(" 'Y'");
                    } else {
                        sb.append(new StringBuilder(" CASE WHEN t1.bltn_top_tag <> 'N' OR (SELECT 'Y' FROM ").append(brdVO.getBltnTbl()).append(" t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=? )").append(" = 'Y' THEN 'Y' ELSE 'N' END ").toString());
                    }
                } else {
                    sb.append(new StringBuilder(" (SELECT 'Y' FROM ").append(brdVO.getBltnTbl()).append(" t11").toString());
                    sb.append(" WHERE t11.board_id=t1.board_id AND t11.bltn_no=t1.bltn_no");
                    sb.append(" AND ( t11.user_id=?");
                    String prinInStr;
                    if (isBltnPrinMode) {
                        prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo());
                        if (prinInStr.length() > 0) {
                            sb.append(" OR");
                            sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_prin t5");
                            sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
                            sb.append(new StringBuilder(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.able_read = 'Y')").toString());
                            sb.append(" )");
                        }

                        sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_prin t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
                    } else {
                        prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
                        if (prinInStr.length() > 0) {
                            sb.append(" OR");
                            sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_auth t5");
                            sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
                            sb.append(new StringBuilder(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.bltn_read = 'Y')").toString());
                            sb.append(" )");
                        }

                        sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_auth t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
                    }

                    sb.append(" )");
                    if (!secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead()) {
                        sb.append(new StringBuilder(" AND EXISTS (SELECT 'X' FROM ").append(brdVO.getBltnTbl()).append(" t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=? )").toString());
                    }

                    sb.append(" )");
                }

                sb.append(" able_read,");
                boolean useRedFlag = Enview.getConfiguration().getBoolean("board.red.flag.use");
                boolean logAction91 = Enview.getConfiguration().getBoolean("board.action.91.history");
                if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
                    sb.append(" (SELECT reg_datim FROM action_hist t7 WHERE t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no AND action_cd='91' AND t7.user_id= ? ORDER BY reg_datim FETCH FIRST 1 ROWS ONLY)");
                    sb.append(" first_read_datim,");
                }

                sb.append(" bltn_subj, t2.bltn_cntt, t1.reg_datim, t1.upd_datim");
                sb.append(new StringBuilder("  FROM ").append(brdVO.getBltnTbl()).append(" t1 JOIN ").append(brdVO.getCnttTbl()).append(" t2 ON t2.board_id=t1.board_id AND t2.bltn_no=t1.bltn_no").toString());
                if ("Y".equals(brdVO.getExtUseYn())) {
                    sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no").toString());
                }

                if ("Y".equals(brdVO.getBltnBadYn())) {
                    sb.append(" LEFT OUTER JOIN bltn_memo t7 ON t1.board_id = t7.board_id and t1.bltn_no = t7.bltn_no and t7.memo_seq = 0 ");
                }

                sb.append(" WHERE t1.board_id = ? AND t1.bltn_no = ?  AND t1.del_flag !='Y'");
                bltnPstmt = conn.prepareStatement(sb.toString());
                idx = 0;
                sb.setLength(0);
                sb.append("/* BoardPostgresql.getBulletins-readMemo */ ");
                sb.append("SELECT board_id, bltn_no, memo_seq, memo_gn, memo_gq, memo_lev, user_id, user_nick, user_ip, memo_cntt, bad_cnt, reg_datim");
                sb.append(new StringBuilder("  FROM ").append(brdVO.getMemoTbl()).toString());
                sb.append(" WHERE board_id = ? AND bltn_no = ?");
                sb.append(" AND memo_gn > 0 ");
                sb.append(" ORDER BY memo_gn, memo_gq DESC");
                memoPstmt = conn.prepareStatement(sb.toString());
                sb.setLength(0);
                sb.append("/* BoardPostgresql.getBulletins-readFile */ ");
                sb.append("SELECT board_id, bltn_no, file_seq, atch_type, file_nm, file_mask, file_size, down_cnt");
                sb.append(new StringBuilder("  FROM ").append(brdVO.getFileTbl()).toString());
                sb.append(" WHERE board_id = ?");
                sb.append("   AND bltn_no = ?");
                sb.append("   AND file_mask NOT LIKE 'X%'");
                sb.append(" ORDER BY file_seq");
                filePstmt = conn.prepareStatement(sb.toString());
                sb.setLength(0);
                sb.append("/* BoardPostgresql.getBulletins-incReadCnt */ ");
                sb.append(new StringBuilder("UPDATE ").append(brdVO.getBltnTbl()).toString());
                sb.append("   SET bltn_read_cnt = bltn_read_cnt + 1");
                sb.append(" WHERE board_id = ?");
                sb.append("   AND bltn_no = ?");
                redCntPstmt = conn.prepareStatement(sb.toString());
                if (accSet && secPmsnVO.getIsLogin()) {
                    if (isBltnPrinMode) {
                        sb.setLength(0);
                        sb.append("/* BoardPostgresql.getBulletins.accSet */ ");
                        sb.append("SELECT b.principal_type, b.principal_id, a.able_list, a.able_read");
                        sb.append(" FROM bltn_prin a, security_principal b");
                        sb.append(" WHERE a.board_id = ? AND a.bltn_no = ?");
                        sb.append(" AND b.principal_id = a.prin_id");
                        accSetPstmt = conn.prepareStatement(sb.toString());
                    } else {
                        sb.setLength(0);
                        sb.append("/* BoardPostgresql.getBulletins-accSet */ ");
                        sb.append("SELECT a.prin_id, a.bltn_list, a.bltn_read, a.file_down, a.bltn_reply, a.memo_write, a.memo_reply, b.principal_type, b.short_path, b.principal_name");
                        sb.append(" FROM bltn_auth a JOIN security_principal b ON b.principal_id=a.prin_id");
                        sb.append(" WHERE a.board_id=? AND a.bltn_no=?");
                        accSetPstmt = conn.prepareStatement(sb.toString());
                    }
                }

                if (replyHas) {
                    sb.setLength(0);
                    sb.append("/* BoardPostgresql.getBulletins-bltnGn */ ");
                    sb.append("SELECT bltn_gn");
                    sb.append(new StringBuilder("  FROM ").append(brdVO.getBltnTbl()).toString());
                    sb.append(" WHERE board_id = ?");
                    sb.append(" AND bltn_no = ?");
                    bltnGnPstmt = conn.prepareStatement(sb.toString());
                    sb.setLength(0);
                    sb.append("/* BoardPostgresql.getBulletins-replys */ ");
                    sb.append("SELECT t1.board_id, t1.bltn_no, bltn_gn, bltn_gq, bltn_lev, del_flag, cate_id, bltn_icon, user_id, user_nick,");
                    sb.append(" bltn_read_cnt, bltn_reply_cnt, bltn_memo_cnt, bltn_file_cnt, bltn_best_level, bltn_secret_yn,");
                    if ("Y".equals(brdVO.getExtUseYn())) {
                        List extList = brdVO.getBltnExtnPropList();
                        Iterator it = extList.iterator();

                        while(it.hasNext()) {
                            BltnExtnPropVO extVO = (BltnExtnPropVO)it.next();
                            if ("Y".equals(extVO.getUseYn())) {
                                sb.append(new StringBuilder(" t6.").append(extVO.getFldNm()).append(",").toString());
                            }
                        }
                    }

                    sb.append(" bltn_subj,");
                    if ("Y".equals(brdVO.getReadReplyCnttYn())) {
                        sb.append(" t2.bltn_cntt,");
                    }

                    if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
                        sb.append(" (SELECT reg_datim FROM action_hist t7 WHERE t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no AND action_cd='91' AND t7.user_id=? ORDER BY reg_datim FETCH FIRST 1 ROWS ONLY)");
                        sb.append(" first_read_datim,");
                    }

                    sb.append(" t1.reg_datim");
                    sb.append(new StringBuilder("  FROM ").append(brdVO.getBltnTbl()).append(" t1").toString());
                    if ("Y".equals(brdVO.getReadReplyCnttYn())) {
                        sb.append(new StringBuilder(" JOIN ").append(brdVO.getCnttTbl()).append(" t2 ON t2.board_id=t1.board_id AND t2.bltn_no=t1.bltn_no").toString());
                    }

                    if ("Y".equals(brdVO.getExtUseYn())) {
                        sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no").toString());
                    }

                    sb.append(" WHERE t1.board_id = ?");
                    sb.append(" AND bltn_gn = ?");
                    if ("Y".equals(brdVO.getDelFlagYn())) {
                        sb.append(" AND t1.del_flag != 'Y'");
                    }

                    if ("Y".equals(brdVO.getPermitYn()) && !secPmsnVO.getAblePermit()) {
                        sb.append(" AND (t1.bltn_permit_yn = 'Y'");
                        if (!secPmsnVO.getIsLogin()) {
                            sb.append(" OR (t1.bltn_permit_yn='N' AND t1.user_id=?)");
                        }

                        sb.append(")");
                    }

                    sb.append(" ORDER BY bltn_best_level DESC, bltn_gq DESC");
                    replyPstmt = conn.prepareStatement(sb.toString());
                }

                if (rcmdHas) {
                    sb.setLength(0);
                    sb.append("/* BoardPostgresql.getBulletins-rcmdUp */ ");
                    sb.append("SELECT COUNT(board_id)");
                    sb.append(new StringBuilder("  FROM ").append(brdVO.getEvalTbl()).toString());
                    sb.append(" WHERE board_id=? AND bltn_no=? AND eval_type='R' AND eval_pnt=1");
                    rcmdUpPstmt = conn.prepareStatement(sb.toString());
                    sb.setLength(0);
                    sb.append("/* BoardPostgresql.getBulletins-rcmdDown */ ");
                    sb.append("SELECT COUNT(board_id)");
                    sb.append(new StringBuilder("  FROM ").append(brdVO.getEvalTbl()).toString());
                    sb.append(" WHERE board_id=? AND bltn_no=? AND eval_type='R' AND eval_pnt=-1");
                    rcmdDnPstmt = conn.prepareStatement(sb.toString());
                    if (secPmsnVO.getIsLogin()) {
                        sb.setLength(0);
                        sb.append("/* BoardPostgresql.getBulletins-rcmded */ ");
                        sb.append(new StringBuilder("SELECT eval_pnt FROM ").append(brdVO.getEvalTbl()).toString());
                        sb.append(" WHERE board_id=? AND bltn_no=? AND eval_type='R' AND eval_user_id=?");
                        rcmdedPstmt = conn.prepareStatement(sb.toString());
                    }
                }

                if (evalHas) {
                    sb.setLength(0);
                    sb.append("/* BoardPostgresql.getBulletins-eval */ ");
                    sb.append("SELECT COUNT(board_id), SUM(eval_pnt)");
                    sb.append(new StringBuilder("  FROM ").append(brdVO.getEvalTbl()).toString());
                    sb.append(" WHERE board_id=? AND bltn_no=? AND eval_type='E'");
                    evalPstmt = conn.prepareStatement(sb.toString());
                    if (secPmsnVO.getIsLogin()) {
                        sb.setLength(0);
                        sb.append("/* BoardPostgresql.getBulletins-evaled */ ");
                        sb.append(new StringBuilder("SELECT eval_pnt FROM ").append(brdVO.getEvalTbl()).toString());
                        sb.append(" WHERE board_id=? AND bltn_no=? AND eval_type='E' AND eval_user_id=?");
                        evaledPstmt = conn.prepareStatement(sb.toString());
                    }
                }

                sb.setLength(0);
                sb.append("/* BoardPostgresql.getBulletins-secret */ ");
                sb.append("SELECT user_id, bltn_secret_yn");
                sb.append(new StringBuilder("  FROM ").append(brdVO.getBltnTbl()).toString());
                sb.append(" WHERE board_id=? AND bltn_gn=? AND bltn_gq=0");
                secretPstmt = conn.prepareStatement(sb.toString());
                if (pollHas) {
                    sb.setLength(0);
                    sb.append("/* BoardPostgresql.getBulletins-poll */ ");
                    sb.append("SELECT a.board_id, a.bltn_no, a.poll_seq, a.poll_cntt, a.file_mask, COUNT(b.poll_seq)");
                    sb.append("  FROM bltn_poll a");
                    sb.append(" LEFT OUTER JOIN bltn_poll_rslt b ON a.board_id = b.board_id AND a.bltn_no = b.bltn_no AND a.poll_seq = b.poll_seq");
                    sb.append(" WHERE a.board_id = ? AND a.bltn_no = ?");
                    sb.append(" GROUP BY a.board_id, a.bltn_no, a.poll_seq, a.poll_cntt, a.file_mask");
                    sb.append(" ORDER BY a.poll_seq");
                    pollPstmt = conn.prepareStatement(sb.toString());
                }

                if (bestHas) {
                    sb.setLength(0);
                    sb.append("/* BoardPostgresql.getBulletins-best */ ");
                    sb.append("SELECT user_id");
                    sb.append(new StringBuilder("  FROM ").append(brdVO.getBltnTbl()).toString());
                    sb.append(" WHERE board_id = ?");
                    sb.append("   AND bltn_gn = ?");
                    sb.append("   AND bltn_gq = 0");
                    bestPstmt = conn.prepareStatement(sb.toString());
                }

                while(stz.hasMoreTokens()) {
                    idx = 0;
                    if ("Y".equals(brdVO.getAccSetYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin()) {
                        ++idx;
                        bltnPstmt.setString(idx, secPmsnVO.getLoginId());
                        if (!secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead()) {
                            ++idx;
                            bltnPstmt.setString(idx, secPmsnVO.getLoginId());
                        }

                        sb.append(" )");
                    } else if (!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() && !secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead()) {
                        ++idx;
                        bltnPstmt.setString(idx, secPmsnVO.getLoginId());
                    }

                    if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
                        ++idx;
                        bltnPstmt.setString(idx, secPmsnVO.getLoginId());
                    }

                    ++idx;
                    bltnPstmt.setString(idx, boardId);
                    ++idx;
                    bltnPstmt.setString(idx, stz.nextToken());
                    bltnRslt = bltnPstmt.executeQuery();
                    idx = 0;
                    if (bltnRslt.next()) {
                        isExist = true;
                        BulletinVO bltnVO = new BulletinVO();
                        bltnVO.setMRBun(bsForm.getMRBun());
                        bltnVO.setNewTerm(brdVO.getNewTerm());
                        ++idx;
                        bltnVO.setBoardId(bltnRslt.getString(idx));
                        ++idx;
                        bltnVO.setBltnNo(bltnRslt.getString(idx));
                        ++idx;
                        bltnVO.setBltnGid(bltnRslt.getString(idx));
                        ++idx;
                        bltnVO.setBltnGn(bltnRslt.getLong(idx));
                        ++idx;
                        bltnVO.setBltnGq(bltnRslt.getInt(idx));
                        ++idx;
                        bltnVO.setBltnLev(bltnRslt.getInt(idx));
                        ++idx;
                        bltnVO.setCateId(bltnRslt.getString(idx));
                        this.setCateNm(brdVO, bltnVO);
                        ++idx;
                        bltnVO.setUserId(bltnRslt.getString(idx));
                        ++idx;
                        bltnVO.setUserPass(bltnRslt.getString(idx));
                        ++idx;
                        bltnVO.setUserNick(bltnRslt.getString(idx));
                        ++idx;
                        bltnVO.setUserIp(bltnRslt.getString(idx));
                        ++idx;
                        bltnVO.setBltnReadCnt(bltnRslt.getInt(idx));
                        ++idx;
                        bltnVO.setBltnReplyCnt(bltnRslt.getInt(idx));
                        ++idx;
                        bltnVO.setBltnMemoCnt(bltnRslt.getInt(idx));
                        ++idx;
                        bltnVO.setBltnFileCnt(bltnRslt.getInt(idx));
                        ++idx;
                        bltnVO.setBltnTopTag(bltnRslt.getString(idx));
                        ++idx;
                        bltnVO.setBltnBestLevel(bltnRslt.getString(idx));
                        ++idx;
                        bltnVO.setBltnSecretYn(bltnRslt.getString(idx));
                        ++idx;
                        bltnVO.setBltnPermitYn(bltnRslt.getString(idx));
                        ++idx;
                        bltnVO.setBetPnt(bltnRslt.getInt(idx));
                        ++idx;
                        bltnVO.setBltnIcon(bltnRslt.getString(idx));
                        ++idx;
                        bltnVO.setBltnBgnYmd(bltnRslt.getDate(idx));
                        ++idx;
                        bltnVO.setBltnEndYmd(bltnRslt.getDate(idx));
                        ++idx;
                        bltnVO.setSubBoardId(bltnRslt.getString(idx));
                        if ("Y".equals(brdVO.getBltnBadYn())) {
                            ++idx;
                            bltnVO.setBadBltnCntt(bltnRslt.getString(idx));
                        }

                        if ("Y".equals(brdVO.getExtUseYn())) {
                            BltnExtnVO bltnExtnVO = brdVO.getBltnExtnMapper().getBltnExtnVO();
                            List extList = brdVO.getBltnExtnPropList();
                            Iterator it = extList.iterator();

                            while(it.hasNext()) {
                                BltnExtnPropVO bepVO = (BltnExtnPropVO)it.next();
                                if ("Y".equals(bepVO.getUseYn())) {
                                    ++idx;
                                    String nmExtnFld = new StringBuilder("set").append(bepVO.getFldNm().substring(0, 1).toUpperCase()).append(bepVO.getFldNm().substring(1)).toString();
                                    Class[] clazz = null;
                                    Object[] objec = null;
                                    if ("S".equals(bepVO.getDataType())) {
                                        clazz = new Class[]{String.class};
                                        objec = new Object[]{bltnRslt.getString(idx)};
                                    } else if ("I".equals(bepVO.getDataType())) {
                                        clazz = new Class[]{Integer.class};
                                        objec = new Object[]{bltnRslt.getInt(idx)};
                                    } else if ("L".equals(bepVO.getDataType())) {
                                        clazz = new Class[]{Long.class};
                                        objec = new Object[]{bltnRslt.getLong(idx)};
                                    } else if ("F".equals(bepVO.getDataType())) {
                                        clazz = new Class[]{Float.class};
                                        objec = new Object[]{bltnRslt.getFloat(idx)};
                                    } else if ("O".equals(bepVO.getDataType())) {
                                        clazz = new Class[]{Double.class};
                                        objec = new Object[]{bltnRslt.getDouble(idx)};
                                    } else if ("D".equals(bepVO.getDataType())) {
                                        clazz = new Class[]{Date.class};
                                        objec = new Object[]{bltnRslt.getDate(idx)};
                                    } else if ("T".equals(bepVO.getDataType())) {
                                        clazz = new Class[]{Time.class};
                                        objec = new Object[]{bltnRslt.getTime(idx)};
                                    } else if ("P".equals(bepVO.getDataType())) {
                                        clazz = new Class[]{Timestamp.class};
                                        objec = new Object[]{bltnRslt.getTimestamp(idx)};
                                    }

                                    bltnExtnVO.getClass().getDeclaredMethod(nmExtnFld, clazz).invoke(bltnExtnVO, objec);
                                }
                            }

                            bltnVO.setBltnExtnVO(bltnExtnVO);
                        }

                        ++idx;
                        if ("Y".equals(bltnRslt.getString(idx))) {
                            bltnVO.setReadable(true);
                        } else {
                            bltnVO.setReadable(false);
                        }

                        if (!bltnVO.getReadable()) {
                            throw new BaseException("eb.error.invalid.right");
                        }

                        if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
                            ++idx;
                            bltnVO.setFirstReadDatim(bltnRslt.getTimestamp(idx));
                        }

                        ++idx;
                        bltnVO.setBltnSubj(bltnRslt.getString(idx));
                        ++idx;
                        bltnVO.setBltnCntt(bltnRslt.getString(idx), true);
                        ++idx;
                        bltnVO.setRegDatim(bltnRslt.getTimestamp(idx));
                        ++idx;
                        bltnVO.setUpdDatim(bltnRslt.getTimestamp(idx));
                        bltnVO.setSrchColor(srchKeys, null, srchTypes);
                        bltnVO.setEditableUserId(secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "");
                        if (Enview.getConfiguration().getBoolean("board.admin.bltn.upd") && (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete())) {
                            if (ValidateUtil.isEmpty(bltnVO.getUserId())) {
                                bltnVO.setEditableUserId("_is_admin_");
                            } else {
                                bltnVO.setEditableUserId(bltnVO.getUserId());
                            }
                        }

                        bltnVO.setDeletableUserId(!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() ? (secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "") : (ValidateUtil.isEmpty(bltnVO.getUserId()) ? "_is_admin_" : bltnVO.getUserId()));
                        bltnVO.setCmd(bsForm.getCmd());
                        if ("MODIFY".equals(bsForm.getCmd()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()) {
                            if (bltnVO.getUserPass() != null) {
                                if (!bltnVO.getUserPass().equals(bsForm.getUserPass())) {
                                    throw new BaseException("eb.error.invalid.pass");
                                }
                            } else {
                                if (ValidateUtil.isEmpty(bltnVO.getUserId())) {
                                    throw new BaseException("eb.error.invalid.right");
                                }

                                if (!secPmsnVO.getIsLogin() || !bltnVO.getUserId().equals(secPmsnVO.getLoginId())) {
                                    throw new BaseException("eb.error.invalid.right");
                                }
                            }
                        }

                        if ("Y".equals(bltnVO.getBltnSecretYn())) {
                            boolean isReadable = true;
                            secretPstmt.setString(1, bltnVO.getBoardId());
                            secretPstmt.setLong(2, bltnVO.getBltnGn());
                            memoRslt = secretPstmt.executeQuery();
                            if (memoRslt.next()) {
                                if ("Y".equals(memoRslt.getString(2)) && (!secPmsnVO.getIsLogin() || !secPmsnVO.getLoginId().equals(memoRslt.getString(1)))) {
                                    isReadable = false;
                                }
                            } else {
                                isReadable = false;
                            }

                            if (!isReadable && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()) {
                                throw new BaseException("eb.error.secret");
                            }

                            memoRslt.close();
                        }

                        if (accSet && secPmsnVO.getIsLogin()) {
                            accSetPstmt.setString(1, bltnVO.getBoardId());
                            accSetPstmt.setString(2, bltnVO.getBltnNo());
                            accSetRslt = accSetPstmt.executeQuery();
                            if (isBltnPrinMode) {
                                String prinType = null;
                                String prinId = null;
                                String ableList = null;
                                String ableRead = null;
                                String lg = "";
                                String lG = "";
                                String lR = "";
                                String rg = "";
                                String rG = "";
                                String rR = "";

                                while(accSetRslt.next()) {
                                    idx = 0;
                                    ++idx;
                                    prinType = accSetRslt.getString(idx);
                                    ++idx;
                                    prinId = accSetRslt.getString(idx);
                                    ++idx;
                                    ableList = accSetRslt.getString(idx);
                                    ++idx;
                                    ableRead = accSetRslt.getString(idx);
                                    if ("g".equals(prinType)) {
                                        if ("Y".equals(ableList)) {
                                            lg = new StringBuilder(String.valueOf(lg)).append(prinId).append(",").toString();
                                        }

                                        if ("Y".equals(ableRead)) {
                                            rg = new StringBuilder(String.valueOf(rg)).append(prinId).append(",").toString();
                                        }
                                    } else if ("G".equals(prinType)) {
                                        if ("Y".equals(ableList)) {
                                            lG = new StringBuilder(String.valueOf(lG)).append(prinId).append(",").toString();
                                        }

                                        if ("Y".equals(ableRead)) {
                                            rG = new StringBuilder(String.valueOf(rG)).append(prinId).append(",").toString();
                                        }
                                    } else if ("R".equals(prinType)) {
                                        if ("Y".equals(ableList)) {
                                            lR = new StringBuilder(String.valueOf(lR)).append(prinId).append(",").toString();
                                        }

                                        if ("Y".equals(ableRead)) {
                                            rR = new StringBuilder(String.valueOf(rR)).append(prinId).append(",").toString();
                                        }
                                    }
                                }

                                if (lg.length() > 0) {
                                    lg = lg.substring(0, lg.length() - 1);
                                }

                                if (lG.length() > 0) {
                                    lG = lG.substring(0, lG.length() - 1);
                                }

                                if (lR.length() > 0) {
                                    lR = lR.substring(0, lR.length() - 1);
                                }

                                if (rg.length() > 0) {
                                    rg = rg.substring(0, rg.length() - 1);
                                }

                                if (rG.length() > 0) {
                                    rG = rG.substring(0, rG.length() - 1);
                                }

                                if (rR.length() > 0) {
                                    rR = rR.substring(0, rR.length() - 1);
                                }

                                bltnVO.setAbleListGrade(lg);
                                bltnVO.setAbleListGroup(lG);
                                bltnVO.setAbleListRole(lR);
                                bltnVO.setAbleReadGrade(rg);
                                bltnVO.setAbleReadGroup(rG);
                                bltnVO.setAbleReadRole(rR);
                            } else {
                                BltnAuthVO baVO = null;
                                ArrayList baList = new ArrayList();
                                String accSetInfo = "";
                                String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
                                boolean fileDownable = true;

                                while(accSetRslt.next()) {
                                    baVO = new BltnAuthVO();
                                    baVO.setBoardId(boardId);
                                    baVO.setBltnNo(bltnVO.getBltnNo());
                                    idx = 0;
                                    ++idx;
                                    baVO.setPrinId(accSetRslt.getLong(idx));
                                    ++idx;
                                    baVO.setBltnList(accSetRslt.getString(idx));
                                    ++idx;
                                    baVO.setBltnRead(accSetRslt.getString(idx));
                                    ++idx;
                                    baVO.setFileDown(accSetRslt.getString(idx));
                                    ++idx;
                                    baVO.setBltnReply(accSetRslt.getString(idx));
                                    ++idx;
                                    baVO.setMemoWrite(accSetRslt.getString(idx));
                                    ++idx;
                                    baVO.setMemoReply(accSetRslt.getString(idx));
                                    ++idx;
                                    baVO.setPrinType(accSetRslt.getString(idx));
                                    ++idx;
                                    baVO.setShortPath(accSetRslt.getString(idx));
                                    ++idx;
                                    baVO.setPrinNm(accSetRslt.getString(idx));
                                    baList.add(baVO);
                                    accSetInfo = new StringBuilder(String.valueOf(accSetInfo)).append(baVO.getPrinId()).append("=").append(baVO.getBltnList()).append(baVO.getBltnRead()).append(baVO.getFileDown()).append(baVO.getBltnReply()).append(baVO.getMemoWrite()).append(baVO.getMemoReply()).append(",").toString();
                                    fileDownable = false;
                                    if (prinInStr.indexOf(String.valueOf(baVO.getPrinId())) > -1 && "Y".equals(baVO.getFileDown())) {
                                        fileDownable = true;
                                    }
                                }

                                if (!ValidateUtil.isEmpty(accSetInfo)) {
                                    bltnVO.setBltnAuthList(baList);
                                    bltnVO.setAccSetInfo(accSetInfo.substring(0, accSetInfo.length() - 1));
                                    bltnVO.setPrinInStr(prinInStr);
                                    bltnVO.setFileDownable(fileDownable);
                                }
                            }

                            accSetRslt.close();
                        }

                        if (memoHas) {
                            memoPstmt.setString(1, bltnVO.getBoardId());
                            memoPstmt.setString(2, bltnVO.getBltnNo());
                            memoRslt = memoPstmt.executeQuery();
                            idx = 0;
                            BltnMemoVO bltnMemoVO = null;
                            ArrayList memoList = new ArrayList();

                            while(memoRslt.next()) {
                                bltnMemoVO = new BltnMemoVO();
                                bltnMemoVO.setMRBun(bsForm.getMRBun());
                                ++idx;
                                bltnMemoVO.setBoardId(memoRslt.getString(idx));
                                ++idx;
                                bltnMemoVO.setBltnNo(memoRslt.getString(idx));
                                ++idx;
                                bltnMemoVO.setMemoSeq(memoRslt.getInt(idx));
                                ++idx;
                                bltnMemoVO.setMemoGn(memoRslt.getInt(idx));
                                ++idx;
                                bltnMemoVO.setMemoGq(memoRslt.getInt(idx));
                                ++idx;
                                bltnMemoVO.setMemoLev(memoRslt.getInt(idx));
                                ++idx;
                                bltnMemoVO.setUserId(memoRslt.getString(idx));
                                ++idx;
                                bltnMemoVO.setUserNick(memoRslt.getString(idx));
                                ++idx;
                                bltnMemoVO.setUserIp(memoRslt.getString(idx));
                                ++idx;
                                bltnMemoVO.setMemoCntt(memoRslt.getString(idx));
                                ++idx;
                                bltnMemoVO.setBadCnt(memoRslt.getInt(idx));
                                ++idx;
                                bltnMemoVO.setRegDatim(memoRslt.getTimestamp(idx));
                                bltnMemoVO.setNewTerm(brdVO.getNewTerm());
                                bltnMemoVO.setEditableUserId(secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "");
                                if (Enview.getConfiguration().getBoolean("board.admin.bltn.upd") && (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete())) {
                                    if (ValidateUtil.isEmpty(bltnMemoVO.getUserId())) {
                                        bltnMemoVO.setEditableUserId("_is_admin_");
                                    } else {
                                        bltnMemoVO.setEditableUserId(bltnMemoVO.getUserId());
                                    }
                                }

                                bltnMemoVO.setDeletableUserId(!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() ? (secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "") : (ValidateUtil.isEmpty(bltnMemoVO.getUserId()) ? "_is_admin_" : bltnMemoVO.getUserId()));
                                bltnMemoVO.setSrchColor(srchKeys, null, srchTypes);
                                memoList.add(bltnMemoVO);
                                idx = 0;
                            }

                            memoRslt.close();
                            bltnVO.setMemoList(memoList);
                        }

                        if (fileHas) {
                            filePstmt.setString(1, bltnVO.getBoardId());
                            filePstmt.setString(2, bltnVO.getBltnNo());
                            fileRslt = filePstmt.executeQuery();
                            idx = 0;
                            BltnFileVO bltnFileVO = null;
                            ArrayList fileList = new ArrayList();
                            long fileTotalSize = 0L;

                            while(fileRslt.next()) {
                                bltnFileVO = new BltnFileVO();
                                ++idx;
                                bltnFileVO.setBoardId(fileRslt.getString(idx));
                                ++idx;
                                bltnFileVO.setBltnNo(fileRslt.getString(idx));
                                ++idx;
                                bltnFileVO.setFileSeq(fileRslt.getInt(idx));
                                ++idx;
                                bltnFileVO.setAtchType(fileRslt.getString(idx));
                                ++idx;
                                bltnFileVO.setFileName(fileRslt.getString(idx));
                                ++idx;
                                bltnFileVO.setFileMask(fileRslt.getString(idx));
                                ++idx;
                                bltnFileVO.setFileSize(fileRslt.getLong(idx));
                                ++idx;
                                bltnFileVO.setDownCnt(fileRslt.getLong(idx));
                                bltnFileVO.setBoardSkin(brdVO.getBoardSkin());
                                bltnFileVO.setSrchColor(srchKeys, null, srchTypes);
                                fileList.add(bltnFileVO);
                                fileTotalSize += bltnFileVO.getFileSize();
                                idx = 0;
                            }

                            bltnVO.setTotFileSize(fileTotalSize);
                            bltnVO.setFileList(fileList);
                            fileRslt.close();
                        }

                        if (replyHas) {
                            bltnGnPstmt.setString(1, bltnVO.getBoardId());
                            bltnGnPstmt.setString(2, bltnVO.getBltnNo());
                            bltnGnRslt = bltnGnPstmt.executeQuery();
                            long bltnGn = 0L;
                            if (!bltnGnRslt.next()) {
                                throw new BaseException("eb.error.bltnNo.already.deleted");
                            }

                            bltnGn = bltnGnRslt.getLong(1);
                            // the first-read subquery parameter precedes the WHERE parameters
                            int replyIdx = 0;
                            if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
                                ++replyIdx;
                                replyPstmt.setString(replyIdx, secPmsnVO.getLoginId());
                            }

                            replyPstmt.setString(replyIdx + 1, boardId);
                            replyPstmt.setLong(replyIdx + 2, bltnGn);
                            if ("Y".equals(brdVO.getPermitYn()) && !secPmsnVO.getAblePermit() && !secPmsnVO.getIsLogin()) {
                                replyPstmt.setString(replyIdx + 3, secPmsnVO.getLoginId());
                            }

                            replyRslt = replyPstmt.executeQuery();
                            BulletinVO replyBltnVO = null;
                            ArrayList replyList = new ArrayList();

                            while(replyRslt.next()) {
                                replyBltnVO = new BulletinVO();
                                replyBltnVO.setNewTerm(brdVO.getNewTerm());
                                idx = 0;
                                ++idx;
                                replyBltnVO.setBoardId(replyRslt.getString(idx));
                                ++idx;
                                replyBltnVO.setBltnNo(replyRslt.getString(idx));
                                ++idx;
                                replyBltnVO.setBltnGn(replyRslt.getLong(idx));
                                ++idx;
                                replyBltnVO.setBltnGq(replyRslt.getInt(idx));
                                ++idx;
                                replyBltnVO.setBltnLev(replyRslt.getInt(idx));
                                ++idx;
                                replyBltnVO.setDelFlag(replyRslt.getString(idx));
                                ++idx;
                                replyBltnVO.setCateId(replyRslt.getString(idx));
                                if (!ValidateUtil.isEmpty(replyBltnVO.getCateId())) {
                                    replyBltnVO.setCateNm(((BltnCateVO)brdVO.getBltnCateMap().get(replyBltnVO.getCateId())).getBltnCateNm());
                                }

                                ++idx;
                                replyBltnVO.setBltnIcon(replyRslt.getString(idx));
                                ++idx;
                                replyBltnVO.setUserId(replyRslt.getString(idx));
                                ++idx;
                                replyBltnVO.setUserNick(replyRslt.getString(idx));
                                ++idx;
                                replyBltnVO.setBltnReadCnt(replyRslt.getInt(idx));
                                ++idx;
                                replyBltnVO.setBltnReplyCnt(replyRslt.getInt(idx));
                                ++idx;
                                replyBltnVO.setBltnMemoCnt(replyRslt.getInt(idx));
                                ++idx;
                                replyBltnVO.setBltnFileCnt(replyRslt.getInt(idx));
                                ++idx;
                                replyBltnVO.setBltnBestLevel(replyRslt.getString(idx));
                                ++idx;
                                replyBltnVO.setBltnSecretYn(replyRslt.getString(idx));
                                if ("Y".equals(brdVO.getExtUseYn())) {
                                    BltnExtnVO bltnExtnVO = brdVO.getBltnExtnMapper().getBltnExtnVO();
                                    List extList = brdVO.getBltnExtnPropList();
                                    Iterator it = extList.iterator();

                                    while(it.hasNext()) {
                                        BltnExtnPropVO bepVP = (BltnExtnPropVO)it.next();
                                        if ("Y".equals(bepVP.getUseYn())) {
                                            ++idx;
                                            String nmExtnFld = new StringBuilder("set").append(bepVP.getFldNm().substring(0, 1).toUpperCase()).append(bepVP.getFldNm().substring(1)).toString();
                                            Class[] clazz = null;
                                            Object[] objec = null;
                                            if ("S".equals(bepVP.getDataType())) {
                                                clazz = new Class[]{String.class};
                                                objec = new Object[]{replyRslt.getString(idx)};
                                            } else if ("I".equals(bepVP.getDataType())) {
                                                clazz = new Class[]{Integer.class};
                                                objec = new Object[]{replyRslt.getInt(idx)};
                                            } else if ("L".equals(bepVP.getDataType())) {
                                                clazz = new Class[]{Long.class};
                                                objec = new Object[]{replyRslt.getLong(idx)};
                                            } else if ("F".equals(bepVP.getDataType())) {
                                                clazz = new Class[]{Float.class};
                                                objec = new Object[]{replyRslt.getFloat(idx)};
                                            } else if ("O".equals(bepVP.getDataType())) {
                                                clazz = new Class[]{Double.class};
                                                objec = new Object[]{replyRslt.getDouble(idx)};
                                            } else if ("D".equals(bepVP.getDataType())) {
                                                clazz = new Class[]{Date.class};
                                                objec = new Object[]{replyRslt.getDate(idx)};
                                            } else if ("T".equals(bepVP.getDataType())) {
                                                clazz = new Class[]{Time.class};
                                                objec = new Object[]{replyRslt.getTime(idx)};
                                            } else if ("P".equals(bepVP.getDataType())) {
                                                clazz = new Class[]{Timestamp.class};
                                                objec = new Object[]{replyRslt.getTimestamp(idx)};
                                            }

                                            bltnExtnVO.getClass().getDeclaredMethod(nmExtnFld, clazz).invoke(bltnExtnVO, objec);
                                        }
                                    }

                                    replyBltnVO.setBltnExtnVO(bltnExtnVO);
                                }

                                ++idx;
                                replyBltnVO.setBltnSubj(replyRslt.getString(idx), brdVO.getSubjSize());
                                if ("Y".equals(brdVO.getReadReplyCnttYn())) {
                                    ++idx;
                                    replyBltnVO.setBltnCntt(replyRslt.getString(idx), true);
                                    filePstmt.setString(1, replyBltnVO.getBoardId());
                                    filePstmt.setString(2, replyBltnVO.getBltnNo());
                                    fileRslt = filePstmt.executeQuery();
                                    int idx2 = 0;
                                    BltnFileVO replyBltnFileVO = null;
                                    ArrayList replyFileList = new ArrayList();
                                    long fileTotalSize2 = 0L;

                                    while(fileRslt.next()) {
                                        replyBltnFileVO = new BltnFileVO();
                                        ++idx2;
                                        replyBltnFileVO.setBoardId(fileRslt.getString(idx2));
                                        ++idx2;
                                        replyBltnFileVO.setBltnNo(fileRslt.getString(idx2));
                                        ++idx2;
                                        replyBltnFileVO.setFileSeq(fileRslt.getInt(idx2));
                                        ++idx2;
                                        replyBltnFileVO.setAtchType(fileRslt.getString(idx2));
                                        ++idx2;
                                        replyBltnFileVO.setFileName(fileRslt.getString(idx2));
                                        ++idx2;
                                        replyBltnFileVO.setFileMask(fileRslt.getString(idx2));
                                        ++idx2;
                                        replyBltnFileVO.setFileSize(fileRslt.getLong(idx2));
                                        ++idx2;
                                        replyBltnFileVO.setDownCnt(fileRslt.getLong(idx2));
                                        replyBltnFileVO.setBoardSkin(brdVO.getBoardSkin());
                                        replyBltnFileVO.setSrchColor(srchKeys, null, srchTypes);
                                        replyFileList.add(replyBltnFileVO);
                                        fileTotalSize2 += replyBltnFileVO.getFileSize();
                                        idx2 = 0;
                                    }

                                    replyBltnVO.setTotFileSize(fileTotalSize2);
                                    replyBltnVO.setFileList(replyFileList);
                                    fileRslt.close();
                                }

                                replyBltnVO.setEditableUserId(secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "");
                                if (Enview.getConfiguration().getBoolean("board.admin.bltn.upd") && (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete())) {
                                    if (ValidateUtil.isEmpty(replyBltnVO.getUserId())) {
                                        replyBltnVO.setEditableUserId("_is_admin_");
                                    } else {
                                        replyBltnVO.setEditableUserId(replyBltnVO.getUserId());
                                    }
                                }

                                replyBltnVO.setDeletableUserId(!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() ? (secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "") : (ValidateUtil.isEmpty(replyBltnVO.getUserId()) ? "_is_admin_" : replyBltnVO.getUserId()));
                                if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
                                    ++idx;
                                    replyBltnVO.setFirstReadDatim(replyRslt.getTimestamp(idx));
                                }

                                ++idx;
                                replyBltnVO.setRegDatim(replyRslt.getTimestamp(idx));
                                replyBltnVO.setSelected(bltnVO.getBltnNo().equals(replyBltnVO.getBltnNo()));
                                replyList.add(replyBltnVO);
                            }

                            bltnGnRslt.close();
                            replyRslt.close();
                            bltnVO.setReplyList(replyList);
                        }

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
                            if (rcmdRslt.next()) {
                                bltnVO.setBltnRcmdDnCnt(rcmdRslt.getInt(1));
                            }

                            rcmdRslt.close();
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

                        if (evalHas) {
                            evalPstmt.setString(1, bltnVO.getBoardId());
                            evalPstmt.setString(2, bltnVO.getBltnNo());
                            evalRslt = evalPstmt.executeQuery();
                            if (evalRslt.next()) {
                                bltnVO.setBltnEvalCnt(evalRslt.getInt(1));
                                bltnVO.setBltnEvalSum(evalRslt.getInt(2));
                                if (bltnVO.getBltnEvalCnt() > 0) {
                                    bltnVO.setBltnEvalAvg(bltnVO.getBltnEvalSum() / bltnVO.getBltnEvalCnt());
                                } else {
                                    bltnVO.setBltnEvalAvg(0);
                                }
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

                        if (pollHas) {
                            pollPstmt.setString(1, bltnVO.getBoardId());
                            pollPstmt.setString(2, bltnVO.getBltnNo());
                            pollRslt = pollPstmt.executeQuery();
                            idx = 0;
                            BltnPollVO bltnPollVO = null;
                            ArrayList pollList = new ArrayList();
                            int sum = 0;

                            while(pollRslt.next()) {
                                bltnPollVO = new BltnPollVO();
                                ++idx;
                                bltnPollVO.setBoardId(pollRslt.getString(idx));
                                ++idx;
                                bltnPollVO.setBltnNo(pollRslt.getString(idx));
                                ++idx;
                                bltnPollVO.setPollSeq(pollRslt.getInt(idx));
                                ++idx;
                                bltnPollVO.setPollCntt(pollRslt.getString(idx));
                                ++idx;
                                bltnPollVO.setFileMask(pollRslt.getString(idx));
                                ++idx;
                                bltnPollVO.setPollHit(pollRslt.getInt(idx));
                                pollList.add(bltnPollVO);
                                idx = 0;
                                sum += bltnPollVO.getPollHit();
                            }

                            pollRslt.close();
                            bltnVO.setPollHitSum(sum);
                            BltnPollVO bltnPollTMP = null;

                            for(int i = 0; i < pollList.size(); ++i) {
                                bltnPollTMP = (BltnPollVO)pollList.get(i);
                                bltnPollTMP.setPollRate((int)((float)bltnPollTMP.getPollHit() / sum * 100.0F));
                                float cnttWidRate = 0.5F;
                                float grpWidRate = 0.5F;
                                if ("Y".equals(brdVO.getPollImgYn())) {
                                    cnttWidRate = 0.4F;
                                    grpWidRate = 0.3F;
                                }

                                bltnPollTMP.setPollCnttSize((int)(Float.parseFloat(brdVO.getBoardWidth()) * cnttWidRate - 50.0F));
                                bltnPollTMP.setPollGraphSize((int)((Float.parseFloat(brdVO.getBoardWidth()) * grpWidRate - 80.0F) / 100.0F * bltnPollTMP.getPollRate()));
                                pollList.set(i, bltnPollTMP);
                            }

                            bltnVO.setPollList(pollList);
                        }

                        if (bestHas) {
                            bestPstmt.setString(1, bltnVO.getBoardId());
                            bestPstmt.setLong(2, bltnVO.getBltnGn());
                            bestRslt = bestPstmt.executeQuery();
                            if (bestRslt.next()) {
                                bltnVO.setBestableUserId(bestRslt.getString(1));
                            }

                            bestRslt.close();
                        }

                        this.log.debug("=========================================");
                        this.log.debug(new StringBuilder("useRedFlag=").append(useRedFlag).append(", logAction91=").append(logAction91).append(", isLogin=").append(secPmsnVO.getIsLogin()).append(", lastReadDatim=").append(bltnVO.getFirstReadDatim()).toString());
                        boolean skipCount = false;
                        if (useRedFlag && logAction91 && secPmsnVO.getIsLogin() && bltnVO.getFirstReadDatim() != null) {
                            skipCount = true;
                        }

                        this.log.debug(new StringBuilder("==> skipCount=").append(skipCount).toString());
                        this.log.debug("=========================================");
                        if (!bltnVO.getUserId().equals(secPmsnVO.getLoginId()) && !secPmsnVO.getIsAdmin() && !skipCount) {
                            this.addReadCnt(bsForm, brdVO, secPmsnVO, bltnVO, connCtxt);
                        }

                        BoardVO pnBrdVO = null;
                        if (StringUtil.isEmpty(bsForm.getCmpBrdId())) {
                            pnBrdVO = brdVO;
                        } else {
                            pnBrdVO = this.getCacheMgr().getBoard(bsForm.getCmpBrdId(), bsForm.getLangKnd(), connCtxt);
                        }

                        bltnPNList = (ArrayList)this.getBltnPNList(bsForm, pnBrdVO, secPmsnVO, connCtxt);
                        boolean isPageChange = false;

                        int i;
                        BulletinVO pnVO;
                        for(i = 0; i < bltnPNList.size(); ++i) {
                            pnVO = (BulletinVO)bltnPNList.get(i);
                            if (bltnVO.getBoardId().equals(pnVO.getBoardId()) && bltnVO.getBltnNo().equals(pnVO.getBltnNo())) {
                                if (i > 0) {
                                    pnVO = (BulletinVO)bltnPNList.get(i - 1);
                                    this.logger.info(new StringBuilder("bltnNo=[").append(pnVO.getBltnNo()).append("],delFlag=[").append(pnVO.getDelFlag()).append("]").toString());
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
                                } else if (bsForm.getPage() != 1) {
                                    bsForm.setPage(bsForm.getPage() - 1);
                                    isPageChange = true;
                                }

                                if (i < bltnPNList.size() - 1) {
                                    pnVO = (BulletinVO)bltnPNList.get(i + 1);
                                    this.logger.info(new StringBuilder("bltnNo=[").append(pnVO.getBltnNo()).append("],delFlag=[").append(pnVO.getDelFlag()).append("]").toString());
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
                                    int pageScale = brdVO.getListSetCnt();
                                    if (bsForm.getPageSize() > 0) {
                                        pageScale = bsForm.getPageSize();
                                    }

                                    if (bltnPNList.size() == pageScale + 2) {
                                        bsForm.setPage(bsForm.getPage() + 1);
                                        isPageChange = true;
                                    } else if (bltnPNList.size() == pageScale + 1 && bsForm.getPage() == 1) {
                                        bsForm.setPage(bsForm.getPage() + 1);
                                        isPageChange = true;
                                    }
                                }
                            }
                        }

                        if (isPageChange) {
                            bltnPNList = (ArrayList)this.getBltnPNList(bsForm, pnBrdVO, secPmsnVO, connCtxt);
                            i = 0;

                            while(i < bltnPNList.size()) {
                                pnVO = (BulletinVO)bltnPNList.get(i);
                                if (bltnVO.getBoardId().equals(pnVO.getBoardId()) && bltnVO.getBltnNo().equals(pnVO.getBltnNo())) {
                                    if (i > 0) {
                                        pnVO = (BulletinVO)bltnPNList.get(i - 1);
                                        this.logger.info(new StringBuilder("bltnNo=[").append(pnVO.getBltnNo()).append("],delFlag=[").append(pnVO.getDelFlag()).append("]").toString());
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

                                    if (i < bltnPNList.size() - 1) {
                                        pnVO = (BulletinVO)bltnPNList.get(i + 1);
                                        this.logger.info(new StringBuilder("bltnNo=[").append(pnVO.getBltnNo()).append("],delFlag=[").append(pnVO.getDelFlag()).append("]").toString());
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

                                ++i;
                            }
                        }

                        bltnList.add(bltnVO);
                    }

                    bltnRslt.close();
                }
            }

            if (!isExist) {
                throw new BaseException("eb.error.bltnNo.already.deleted");
            }
        } catch (BaseException be) {
            this.logger.warn("BoardDAO.getBulletins()", be);
            throw be;
        } catch (Exception e) {
            this.logger.error("BoardDAO.getBulletins()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            this.close(bltnRslt);
            this.close(memoRslt);
            this.close(fileRslt);
            this.close(bltnGnRslt);
            this.close(replyRslt);
            this.close(rcmdRslt);
            this.close(evalRslt);
            this.close(pollRslt);
            this.close(bestRslt);
            this.close(accSetRslt);
            this.close(bltnPstmt);
            this.close(memoPstmt);
            this.close(filePstmt);
            this.close(redCntPstmt);
            this.close(bltnGnPstmt);
            this.close(replyPstmt);
            this.close(rcmdUpPstmt);
            this.close(rcmdDnPstmt);
            this.close(rcmdedPstmt);
            this.close(evalPstmt);
            this.close(evaledPstmt);
            this.close(secretPstmt);
            this.close(pollPstmt);
            this.close(bestPstmt);
            this.close(accSetPstmt);
        }

        this.logger.info("END::BoardDAO.getBulletins()");
        return bltnList;
    }

}
