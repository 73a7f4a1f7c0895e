package com.nortedor.enboard.dao.spi;
import com.nortedor.enboard.dao.AbstractBoardDAO2;
import com.nortedor.enboard.dao.AdminDAO;
import com.nortedor.enboard.dao.MileageDAO;
import com.nortedor.enboard.dao.SecurityDAO;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.AdminMileForm;
import com.nortedor.enboard.form.BulletinForm;
import com.nortedor.enboard.integrate.MailSender;
import com.nortedor.enboard.integrate.SmsSender;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.FormatUtil;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BltnExtnPropVO;
import com.nortedor.enboard.vo.BltnFileVO;
import com.nortedor.enboard.vo.BltnPollVO;
import com.nortedor.enboard.vo.BoardSnntVO;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;
import com.nortedor.enview.components.dao.DAOFactory;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Oracle-specific board DAO. It uses NVL, empty_clob() and SELECT ... FOR UPDATE.
 */
public class BoardOracle extends AbstractBoardDAO2 {

    private Log logger	= LogFactory.getLog(this.getClass());

    /**
     * Writes a reply to the bulletin named by bltnForm.getBltnNo(). The steps, in order, are:
     * shift the group, insert the row, content, extension fields, access rights, files, polls,
     * icon, parent reply count, mileage, history and notification. All of it runs on the caller's
     * connection, so commit and rollback are left to the caller.
     */
    @Override
	public void bltnReply(BulletinForm bltnForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt)
		throws BaseException {

        this.logger.info("BEGIN::BoardDAO.bltnReply()");
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet result = null;
        StringBuffer sb = new StringBuffer();

        try {
            conn = connCtxt.getConnection();

            String bltnGid = null;
            long bltnGn = 0L;
            int bltnGq = 0;
            int bltnLev = 0;
            // The new bulletin number is "1" followed by the current epoch milliseconds, so a
            // clock value of 1234 gives "11234". Two replies created in the same millisecond get
            // the same number.
            String maxNo = new StringBuilder("1").append(System.currentTimeMillis()).toString();
            String bltnUserId = "";
            String bltnSecretYn 	="N";

            sb.append("SELECT bltn_gid, bltn_gn, bltn_gq, bltn_lev, user_id, bltn_secret_yn");
            sb.append(new StringBuilder("  FROM ").append(brdVO.getBltnTbl()).toString());
            sb.append(new StringBuilder(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'").toString());
            sb.append("   AND bltn_no = ?");

            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1, bltnForm.getBltnNo());
            result = pstmt.executeQuery();

            int idx = 0;
            // All work happens only when the parent bulletin exists. If bltn_no matches no row,
            // the method inserts nothing and returns without an error.
            if (result.next())
            {
                idx++;
                bltnGid = result.getString(idx);
                idx++;
                bltnGn = result.getLong(idx);
                idx++;
                bltnGq = result.getInt(idx);
                idx++;
                bltnLev = result.getInt(idx);
                idx++;
                bltnUserId = result.getString(idx);
                idx++;
                bltnSecretYn = result.getString(idx);

                result.close();
                pstmt.close();


                sb.setLength(0);
                sb.append(new StringBuilder("UPDATE ").append(brdVO.getBltnTbl()).toString());
                // This makes room for the reply inside the parent's group. Every row in the group
                // ranked below the parent (bltn_gq smaller than the parent's) moves down by one.
                // The reply then takes the freed slot at parent gq - 1. For example, with a parent
                // at gq 5, rows at 4, 3 and so on become 3, 2 and so on, and the reply is written
                // at gq 4.
                sb.append("   SET bltn_gq = bltn_gq - 1");
                sb.append(new StringBuilder(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'").toString());
                sb.append(new StringBuilder("   AND bltn_gn = ").append(bltnGn).toString());
                sb.append(new StringBuilder("   AND bltn_gq < ").append(bltnGq).toString());

                pstmt = conn.prepareStatement(sb.toString());
                pstmt.executeUpdate();
                pstmt.close();

                // The reply sits one gq below its parent and one level deeper. These values must
                // match the gap opened by the UPDATE above.
                bltnGq --;
                bltnLev ++;


                sb.setLength(0);
                sb.append(new StringBuilder("INSERT INTO ").append(brdVO.getBltnTbl()).toString());
                sb.append(" (board_id, bltn_no, bltn_gid, bltn_gn, bltn_gq, bltn_lev, del_flag, cate_id, user_id, user_pass,");
                sb.append(" user_nick, user_ip, bltn_read_cnt, bltn_reply_cnt, bltn_memo_cnt, bltn_file_cnt, bltn_top_tag, bltn_best_level, bltn_secret_yn, bltn_permit_yn,");
                sb.append(" bet_pnt, bltn_icon, bltn_bgn_ymd, bltn_end_ymd, sub_board_id, bltn_subj, reg_datim, upd_datim)");
                // The bind order below must follow this column list exactly. That is 24
                // placeholders; del_flag, the three counters, bltn_best_level and bltn_icon are
                // literals here. Every branch below advances idx exactly once, so the positions
                // stay fixed.
                sb.append("VALUES (?,?,?,?,?,?,'N',?,?,?,   ?,?,0,0,0,?,?,'0',?,?,   ?,'A',?,?,?,?,?,?)");

                pstmt = conn.prepareStatement(sb.toString());

                idx = 0;
                idx++;
                pstmt.setString(idx, brdVO.getBoardRid());
                idx++;
                pstmt.setString(idx, maxNo);
                idx++;
                pstmt.setString(idx, bltnGid);
                // Top tags "Y" and "T" add fixed offsets to the group number stored for the reply.
                // Any other tag keeps the parent's bltn_gn.
                if   ("Y".equals(bltnForm.getBltnTopTag())) {
                    idx++;
                    pstmt.setLong(idx, bltnGn + 9000000000L);
                }
                else if("T".equals(bltnForm.getBltnTopTag())) {
                    idx++;
                    pstmt.setLong(idx, bltnGn + 9900000000L);
                }
                else {
                    idx++;
                    pstmt.setLong(idx, bltnGn);
                }
                idx++;
                pstmt.setInt(idx, bltnGq);
                idx++;
                pstmt.setInt(idx, bltnLev);
                idx++;
                pstmt.setString(idx, bltnForm.getCateId());
                idx++;
                // On anonymous boards the user id and IP are replaced by fixed values. This keeps
                // the author out of the stored row.
                pstmt.setString(idx, "Y".equals(brdVO.getAnonYn()) ? "Anonym" : bltnForm.getUserId());
                idx++;
                pstmt.setString(idx, bltnForm.getUserPass());
                idx++;
                pstmt.setString(idx, bltnForm.getUserNick());
                idx++;
                pstmt.setString(idx, "Y".equals(brdVO.getAnonYn()) ? "127.0.0.1" : bltnForm.getUserIp());
                idx++;
                pstmt.setInt(idx, bltnForm.getFileCnt());
                idx++;
                pstmt.setString(idx, bltnForm.getBltnTopTag());

                idx++;
                pstmt.setString(idx, bltnForm.getBltnSecretYn());
                // On a board that requires approval, the reply is approved only if the writer
                // holds permit rights and did not ask for "N". Without permit rights the reply
                // always waits for approval. Boards that do not require approval store "Y".
                if ("Y".equals(brdVO.getPermitYn())) {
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
                        pstmt.setString(idx, "N");
                    }
                }
                else {
                    idx++;
                    pstmt.setString(idx, "Y");
                }
                idx++;
                pstmt.setInt(idx, bltnForm.getBetPnt());
                // A start or end date is parsed only when at least four characters are given. Null
                // or shorter input stores SQL NULL.
                if (bltnForm.getBltnBgnYmd() != null && bltnForm.getBltnBgnYmd().length() >= 4) {
                    idx++;
                    pstmt.setDate(idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnBgnYmd()).getTime()));
                }
                else {
                    idx++;
                    pstmt.setNull(idx, java.sql.Types.DATE);
                }
                if (bltnForm.getBltnEndYmd() != null && bltnForm.getBltnEndYmd().length() >= 4) {
                    idx++;
                    pstmt.setDate(idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnEndYmd()).getTime()));
                }
                else {
                    idx++;
                    pstmt.setNull(idx, java.sql.Types.DATE);
                }
                idx++;
                pstmt.setString(idx, bltnForm.getSubBoardId());
                idx++;
                pstmt.setString(idx, bltnForm.getBltnSubj());

                idx++;
                pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));
                idx++;
                pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));

                pstmt.executeUpdate();
                pstmt.close();


                // In CLOB mode the content row is first created with empty_clob(). It is then
                // re-read with FOR UPDATE so writeClob can stream the text into the locked
                // locator. The insert must come before the select, or there is no row to lock.
                if ("true".equals(Enview.getConfiguration().getString("board.ora.clob.mode"))) {
                    sb.setLength(0);
                    sb.append(new StringBuilder("INSERT INTO ").append(brdVO.getCnttTbl()).toString());
                    sb.append(" ( board_id, bltn_no, bltn_cntt) VALUES (?,?,empty_clob())");

                    pstmt = conn.prepareStatement(sb.toString());
                    pstmt.setString(1, brdVO.getBoardRid());
                    pstmt.setString(2, maxNo);
                    pstmt.executeUpdate();

                    pstmt.close();


                    sb.setLength(0);
                    sb.append(new StringBuilder("SELECT bltn_cntt FROM ").append(brdVO.getCnttTbl()).toString());
                    sb.append(" WHERE board_id = ? AND bltn_no = ? FOR UPDATE");

                    pstmt = conn.prepareStatement(sb.toString());
                    pstmt.setString(1, brdVO.getBoardRid());
                    pstmt.setString(2, maxNo);
                    result = pstmt.executeQuery();

                    // If the locked row is not found, the content stays an empty CLOB.
                    if (result.next()) {
                        writeClob(result.getClob(1), bltnForm.getBltnCntt());
                    }
                    pstmt.close();
                    result.close();
                }
                else {
                    sb.setLength(0);
                    sb.append(new StringBuilder("INSERT INTO ").append(brdVO.getCnttTbl()).toString());
                    sb.append(" ( board_id, bltn_no, bltn_cntt) VALUES (?,?,?)");

                    pstmt = conn.prepareStatement(sb.toString());
                    pstmt.setString(1, brdVO.getBoardRid());
                    pstmt.setString(2, maxNo);
                    pstmt.setString(3, bltnForm.getBltnCntt());
                    pstmt.executeUpdate();
                    pstmt.close();
                }

                if ("Y".equals(brdVO.getExtUseYn())) {
                    sb.setLength(0);
                    // The extension table gets one column per property whose useYn is "Y". The
                    // bind loop below walks the same list in the same order, so columns and
                    // placeholders line up.
                    sb.append(new StringBuilder("INSERT INTO ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" ( board_id, bltn_no").toString());
                    String arg = "?,?";
                    List extList = brdVO.getBltnExtnPropList();
                    Iterator it = extList.iterator();
                    while (it.hasNext()) {
                        BltnExtnPropVO bepVP = (BltnExtnPropVO) it.next();
                        if ("Y".equals(bepVP.getUseYn())) {
                            sb.append(new StringBuilder(", ").append(bepVP.getFldNm()).toString());
                            arg = new StringBuilder(String.valueOf(arg)).append(",?").toString();
                        }
                    }
                    sb.append(new StringBuilder(") VALUES (").append(arg).append(")").toString());

                    pstmt = conn.prepareStatement(sb.toString());

                    idx = 0;
                    idx++; pstmt.setString(idx, brdVO.getBoardRid());
                    idx++; pstmt.setString(idx, maxNo);
                    it = extList.iterator();
                    while (it.hasNext()) {
                        BltnExtnPropVO bepVO = (BltnExtnPropVO) it.next();
                        // Each value is read from the request parameter named after the field and
                        // converted by data type. A missing or non-numeric parameter for "I", "L",
                        // "F" or "O" throws. That exception ends up as mm.error.sql.problem.
                        if ("Y".equals(bepVO.getUseYn())) {
                            idx++;
                            if      ("S".equals(bepVO.getDataType())) pstmt.setString(idx, bltnForm.getRequest().getParameter(bepVO.getFldNm()));
                            else if ("I".equals(bepVO.getDataType())) pstmt.setInt(idx,    Integer.parseInt(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            else if ("L".equals(bepVO.getDataType())) pstmt.setLong(idx,   Long.parseLong(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            else if ("F".equals(bepVO.getDataType())) pstmt.setFloat(idx,  Float.parseFloat(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            else if ("O".equals(bepVO.getDataType())) pstmt.setDouble(idx, Double.parseDouble(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            else if ("D".equals(bepVO.getDataType())) pstmt.setDate(idx,   new java.sql.Date(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()));
                            else if ("T".equals(bepVO.getDataType())) pstmt.setTime(idx,   FormatUtil.string2Time(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            else if ("P".equals(bepVO.getDataType())) pstmt.setTimestamp(idx,   new java.sql.Timestamp(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()));
                        }
                    }
                    pstmt.executeUpdate();
                    pstmt.close();
                }

                // Access rights are stored either per principal type (grade "g", group "G", role
                // "R") for LIST and READ, or as a single access-info value. Which one is used
                // depends on board.bltn.prin.mode.
                if ("Y".equals(brdVO.getAccSetYn())) {
                    boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
                    if (isBltnPrinMode) {
                        this.setBltnPrin(brdVO.getBoardRid(), maxNo, "g", bltnForm.getAbleListGrade(),  "LIST", connCtxt);
                        this.setBltnPrin(brdVO.getBoardRid(), maxNo, "G", bltnForm.getAbleListGroup(),  "LIST", connCtxt);
                        this.setBltnPrin(brdVO.getBoardRid(), maxNo, "R", bltnForm.getAbleListRole(),   "LIST", connCtxt);
                        this.setBltnPrin(brdVO.getBoardRid(), maxNo, "g", bltnForm.getAbleReadGrade(),  "READ", connCtxt);
                        this.setBltnPrin(brdVO.getBoardRid(), maxNo, "G", bltnForm.getAbleReadGroup(),  "READ", connCtxt);
                        this.setBltnPrin(brdVO.getBoardRid(), maxNo, "R", bltnForm.getAbleReadRole(),   "READ", connCtxt);
                    }
                    else {
                        this.setBltnAuth(brdVO.getBoardRid(), maxNo, bltnForm.getAccSetInfo(), connCtxt);
                    }
                }


                // The icon code ends up as "A" with nothing attached, "B" with a file list, "C"
                // with a poll list, and "D" for a secret reply. Later checks override earlier
                // ones, so "D" wins over the others. A non-null but empty list still changes the
                // icon.
                String bltnIcon = "A";
                ArrayList fileList = bltnForm.getFileList();
                if   (fileList != null) {
                    sb.setLength(0);
                    sb.append(new StringBuilder("INSERT INTO ").append(brdVO.getFileTbl()).toString());
                    sb.append("       (board_id, bltn_no, file_seq, atch_type, file_nm, file_mask, file_size, down_cnt, atch_datim)");
                    sb.append("VALUES (?,?,?,?,?,?,?,0,?)");
                    pstmt = conn.prepareStatement(sb.toString());

                    for (int i=0; i < fileList.size(); i++) {
                        idx = 0;
                        BltnFileVO bltnFileVO = (BltnFileVO) fileList.get(i);
                        if (bltnFileVO != null) {

                            // The extension after the last dot of the original name must match,
                            // ignoring case, the extension after the configured separator in the
                            // stored mask. Otherwise the whole reply fails with
                            // eb.error.upload.atch.file. If there is no dot, lastIndexOf gives -1
                            // and the whole name is compared.
                            String nmExtn = bltnFileVO.getFileName().substring(bltnFileVO.getFileName().lastIndexOf(".")+1);
                            if (nmExtn != null && nmExtn.length() > 0)
                            {
                                String maskExtn=bltnFileVO.getFileMask().substring(bltnFileVO.getFileMask().lastIndexOf(Enview.getConfiguration().getString("board.extn.seperator"))+1);
                                if (!nmExtn.toUpperCase().equals(maskExtn.toUpperCase()))
                                    throw new BaseException("eb.error.upload.atch.file");
                            }
                            idx++; pstmt.setString(idx, brdVO.getBoardRid());
                            idx++; pstmt.setString(idx, maxNo);
                            idx++; pstmt.setInt(idx, i+1);

                            // Masks starting with "T" are inline images. They are recorded as type
                            // "I" only when the content still references the mask, and otherwise
                            // skipped. file_seq keeps the list position i+1, so skipped or null
                            // entries leave gaps in the numbering.
                            if (bltnFileVO.getFileMask().startsWith("T")) {
                                if (bltnForm.getBltnCntt().indexOf(bltnFileVO.getFileMask()) == -1) {
                                    continue;
                                }
                                idx++; pstmt.setString(idx, "I");

                            }
                            else {
                                idx++; pstmt.setString(idx, "A");
                            }

                            idx++; pstmt.setString(idx, bltnFileVO.getFileName());
                            idx++; pstmt.setString(idx, bltnFileVO.getFileMask());
                            idx++; pstmt.setLong(idx, bltnFileVO.getFileSize());
                            idx++; pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));

                            pstmt.executeUpdate();
                        }
                    }
                    pstmt.close();
                    bltnIcon = "B";
                }

                ArrayList pollList = bltnForm.getPollList();
                if   (pollList != null) {
                    sb.setLength(0);
                    sb.append("INSERT INTO bltn_poll");
                    sb.append("       (board_id, bltn_no, poll_seq, poll_kind, poll_pnt, file_mask, poll_cntt, upd_user_id, upd_datim)");
                    sb.append("VALUES (?,?,?,'A',0,?,?,?,?)");
                    pstmt = conn.prepareStatement(sb.toString());

                    for (int i=0; i < pollList.size(); i++) {
                        idx = 0;
                        BltnPollVO bltnPollVO = (BltnPollVO) pollList.get(i);
                        if (bltnPollVO != null) {
                            idx++; pstmt.setString(idx, brdVO.getBoardRid());
                            idx++; pstmt.setString(idx, maxNo);
                            idx++; pstmt.setInt(idx, i+1);
                            idx++; pstmt.setString(idx, bltnPollVO.getFileMask());
                            idx++; pstmt.setString(idx, bltnPollVO.getPollCntt());
                            idx++; pstmt.setString(idx, bltnForm.getUserId());
                            idx++; pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));

                            pstmt.executeUpdate();
                        }
                    }
                    pstmt.close();
                    bltnIcon = "C";
                }

                if ("Y".equals(bltnForm.getBltnSecretYn())) {
                    bltnIcon = "D";
                }
                // The INSERT already wrote "A", so an update is needed only when the icon changed.
                if (!"A".equals(bltnIcon)) {
                    sb.setLength(0);
                    sb.append(new StringBuilder("UPDATE ").append(brdVO.getBltnTbl()).toString());
                    sb.append(" SET bltn_icon = ?");
                    sb.append(new StringBuilder(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'").toString());
                    sb.append(" AND bltn_no = ?");

                    pstmt = conn.prepareStatement(sb.toString());
                    pstmt.setString(1, bltnIcon);
                    pstmt.setString(2, maxNo);
                    pstmt.executeUpdate();
                    pstmt.close();
                }



                sb.setLength(0);
                // The reply counter belongs to the parent bulletin, keyed by the form's bltn_no,
                // not the new number. NVL treats a missing count as 0.
                sb.append(new StringBuilder("UPDATE ").append(brdVO.getBltnTbl()).append(" SET bltn_reply_cnt = NVL(bltn_reply_cnt,0) + 1").toString());
                sb.append(" WHERE board_id = ? AND bltn_no = ?");
                idx = 0;
                pstmt = conn.prepareStatement(sb.toString());
                idx++; pstmt.setString(idx, brdVO.getBoardRid());
                idx++; pstmt.setString(idx, bltnForm.getBltnNo());
                pstmt.executeUpdate();

                // Mileage is credited only on non-anonymous boards. If the board allows optional
                // anonymity, it is credited only when the writer did not choose it.
                if ("N".equals(brdVO.getAnonYn()) && ("N".equals(brdVO.getAbleAnonYn()) || ("Y".equals(brdVO.getAbleAnonYn()) && "N".equals(bltnForm.getAnonFlag())))) {
                    MileageDAO mileDAO = (MileageDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");
                    AdminMileForm amForm = new AdminMileForm();
                    amForm.setMileCd(new StringBuilder("EB").append(bltnForm.getBoardId()).append("REP").toString());
                    amForm.setLoginInfo(bltnForm.getLoginInfo());
                    mileDAO.saveMileage(amForm, connCtxt);
                }

                // History is kept under the user id, or "Anonym" when the id is empty or the board
                // is anonymous.
                setUserBoardHist("REPLY", (!ValidateUtil.isEmpty(bltnForm.getUserId()) && !"Y".equals(brdVO.getAnonYn())) ? bltnForm.getUserId() : "Anonym", bltnForm.getBoardId(), connCtxt);

                if (Enview.getConfiguration().getBoolean("board.action.history")) {

                    Map logInfo = new HashMap();
                    logInfo.put("actionCd", "03");
                    // In the action log, anonymity hides both id and IP. Boards with anonYn "R" or
                    // "P" log the form's user id. All other boards log the login id from the
                    // session info.
                    if ( ("Y".equals(brdVO.getAnonYn())) || ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag())) ) {
                        logInfo.put("userId", "Anonym");
                        logInfo.put("userIp", "127.0.0.1");
                    }
                    else {
                        if ("R".equals(brdVO.getAnonYn()) || "P".equals(brdVO.getAnonYn())) {
                            logInfo.put("userId", (ValidateUtil.isEmpty(bltnForm.getUserId()))? "Anonym" : bltnForm.getUserId());
                            logInfo.put("userIp", bltnForm.getUserIp());
                        }
                        else {
                            logInfo.put("userId", SecurityMngr.getLoginId(bltnForm.getLoginInfo()));
                            logInfo.put("userIp", bltnForm.getUserIp());
                        }
                    }
                    logInfo.put("boardId", bltnForm.getBoardId());
                    logInfo.put("bltnNo", maxNo);
                    logInfo.put("domainId", String.valueOf(brdVO.getDomainId()) );
                    logInfo.put("loginInfo", bltnForm.getLoginInfo());
                    logInfo.put("connCtxt", connCtxt);

                    this.setActionHist(logInfo);
                }

                // The parent author is notified by mail ("E") or SMS ("S") per the board setting.
                // Any failure here, including a parent without user_id, is only logged. It does
                // not undo or fail the reply.
                if ("Y".equals(brdVO.getSnntYn())) {

                    try {
                        Map userInfo = null;
                        if (ValidateUtil.isEmpty(bltnUserId)) {
                            throw new Exception("Questing bulletin's UserId(BULLETIN.USER_ID) is not provided...");
                        }
                        SecurityDAO secDAO = (SecurityDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Security");
                        userInfo = secDAO.getUserEssence(bltnUserId, connCtxt);

                        AdminDAO adminDAO = (AdminDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Admin");
                        BoardSnntVO snntVO = adminDAO.getBoardSnnt('U',brdVO.getBoardId(), connCtxt);

                        if ("E".equals(snntVO.getSnntKind())) {
                            MailSender.getInst().sendBltnReplySnnt(snntVO, userInfo, connCtxt);
                        }
                        if ("S".equals(snntVO.getSnntKind())) {
                            SmsSender smsSender = new SmsSender();
                            smsSender.send(snntVO, userInfo);
                        }
                    } catch (Exception e) {
                        log.error(e.getMessage(), e);
                    }
                }
            }
        }
        catch  (BaseException be) {
            logger.error("BoardDAO.boardReply()", be);
            throw be;
        }
        catch(Exception e){
            logger.error("BoardDAO.boardReply()", e);
            throw new BaseException("mm.error.sql.problem");
        }
        finally {
            close(result);
            close(pstmt);
        }

        logger.info("END::BoardDAO.bltnReply()");
    }

}
