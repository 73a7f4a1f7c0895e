package com.nortedor.enboard.dao.spi;
import com.nortedor.enboard.dao.AbstractBoardDAO;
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
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BoardPostgresql extends AbstractBoardDAO {
    private Log logger = LogFactory.getLog(getClass());

    @Override
    public void bltnReply (BulletinForm bltnForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException {
        logger.info("BEGIN::BoardDAO.bltnReply()");

        Connection         conn    = null;
        PreparedStatement  pstmt   = null;
        ResultSet          result  = null;
        StringBuffer       sb      = new StringBuffer();

        try {
            conn = connCtxt.getConnection();

            String bltnGid        = null;              //  0:그룹아이디
            long   bltnGn         = 0;              //  1:그룹번호
            int    bltnGq         = 0;              //  2:그룹시퀀스
            int    bltnLev        = 0;              //  3:게시글레벨
            String maxNo          = new StringBuilder("1").append(System.currentTimeMillis()).toString();
            String bltnUserId     = "";             //  5:게시글작성자 아이디
            String bltnSecretYn   = "N";            //  6:비밀글여부 (답변이 아닌 원본글의 비밀글 여부)

            //---------------------------------------------------------------------------------//
            // Query 원본 글정보                                                               //
            //---------------------------------------------------------------------------------//
            sb.append("SELECT bltn_gid, bltn_gn, bltn_gq, bltn_lev, user_id, bltn_secret_yn");
            sb.append(       new StringBuilder("  FROM ").append(brdVO.getBltnTbl()).toString());
            sb.append(" WHERE board_id = ?");
            sb.append("   AND bltn_no = ?");
            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1,brdVO.getBoardRid());
            pstmt.setString(2,bltnForm.getBltnNo());

            result = pstmt.executeQuery();

            int idx = 0;
            if (result.next()) {
                idx++;  bltnGid        = result.getString (idx);
                idx++;  bltnGn         = result.getLong   (idx);
                idx++;  bltnGq         = result.getInt    (idx);
                idx++;  bltnLev        = result.getInt    (idx);
                idx++;  bltnUserId     = result.getString (idx);
                idx++;  bltnSecretYn   = result.getString (idx);

                result.close();  pstmt.close();  sb.setLength(0);
                //---------------------------------------------------------------------------------//
                // Update 원본글의 답변 순서 Shift...                                              //
                //---------------------------------------------------------------------------------//
                sb.append(new StringBuilder("UPDATE ").append(brdVO.getBltnTbl()).toString());
                sb.append("   SET bltn_gq = bltn_gq - 1");
                sb.append(" WHERE board_id = ? ");
                sb.append("   AND bltn_gn = ? ");
                sb.append("   AND bltn_gq < ? " );
                pstmt = conn.prepareStatement(sb.toString());
                pstmt.setString(1, brdVO.getBoardRid() );
                pstmt.setLong  (2, bltnGn );
                pstmt.setInt   (3, bltnGq );
                pstmt.executeUpdate();
                pstmt.close();
                bltnGq--;  bltnLev++;  sb.setLength(0);
                //---------------------------------------------------------------------------------//
                // Insert 게시글 정보...                                                           //
                //---------------------------------------------------------------------------------//
                sb.append(new StringBuilder("INSERT INTO ").append(brdVO.getBltnTbl()).toString());
                sb.append(" (board_id, bltn_no, bltn_gid, bltn_gn, bltn_gq, bltn_lev, del_flag, cate_id, user_id, user_pass,");
                sb.append(" user_nick, user_ip, bltn_read_cnt, bltn_reply_cnt, bltn_memo_cnt, bltn_file_cnt, bltn_top_tag, bltn_best_level, bltn_secret_yn, bltn_permit_yn,");
                sb.append(" bet_pnt, bltn_icon, bltn_bgn_ymd, bltn_end_ymd, sub_board_id, bltn_subj, reg_datim, upd_datim)");
                sb.append("VALUES (?,?,?,?,?,?,'N',?,?,?,   ?,?,0,0,0,?,?,'0',?,?,   ?,'A',?,?,?,?,?,?)");
                pstmt = conn.prepareStatement(sb.toString());

                idx = 0;
                idx++;  pstmt.setString(idx, brdVO.getBoardRid() );
                idx++;  pstmt.setString(idx, maxNo );
                idx++;  pstmt.setString(idx, bltnGid );

                if ("Y".equals(bltnForm.getBltnTopTag())) {
                    idx++; pstmt.setLong(idx, bltnGn + 9000000000L);
                } else if ("T".equals(bltnForm.getBltnTopTag())) {
                    idx++; pstmt.setLong(idx, bltnGn + 9900000000L);
                } else {
                    idx++; pstmt.setLong(idx, bltnGn);
                }

                idx++;  pstmt.setInt   (idx, bltnGq );
                idx++;  pstmt.setInt   (idx, bltnLev );
                idx++;  pstmt.setString(idx, bltnForm.getCateId() );

                //--------------------------------------------------------------------------//
                // Get the Anonymous information or General                                 //
                //--------------------------------------------------------------------------//
                if ("Y".equals(brdVO.getAnonYn())) {
                    idx++; pstmt.setString(idx, "Anonym");
                } else if ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag())) {
                    idx++; pstmt.setString(idx, "Anonym");
                } else {
                    idx++; pstmt.setString(idx, bltnForm.getUserId() );
                }

                idx++;  pstmt.setString(idx, bltnForm.getUserPass() );
                idx++;  pstmt.setString(idx, bltnForm.getUserNick() );

                if ("Y".equals(brdVO.getAnonYn())) {
                    idx++; pstmt.setString(idx, "127.0.0.1");
                } else if ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag())) {
                    idx++; pstmt.setString(idx, "127.0.0.1");
                } else {
                    idx++; pstmt.setString(idx, bltnForm.getUserIp() );
                }

                idx++;  pstmt.setInt   (idx, bltnForm.getFileCnt() );
                idx++;  pstmt.setString(idx, bltnForm.getBltnTopTag() );
                idx++;  pstmt.setString(idx, bltnForm.getBltnSecretYn() );

                //---------------------------------------------------------------------------------//
                // Check Executor's Able Permit or N                                               //
                //---------------------------------------------------------------------------------//
                if ("Y".equals(brdVO.getPermitYn())) {
                    if (secPmsnVO.getAblePermit()) {
                        if ("N".equals(bltnForm.getBltnPermitYn())) {
                            idx++;  pstmt.setString(idx, "N");
                        } else {
                            idx++;  pstmt.setString(idx, "Y");
                        }
                    } else {
                        idx++;  pstmt.setString(idx, "N");
                    }
                } else {
                    idx++;  pstmt.setString(idx, "Y");
                }

                idx++;  pstmt.setInt(idx, bltnForm.getBetPnt() );

                if (bltnForm.getBltnBgnYmd()!=null && bltnForm.getBltnBgnYmd().length()>=4) {
                    idx++;  pstmt.setDate(idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnBgnYmd()).getTime()) );
                } else {
                    idx++;  pstmt.setNull(idx, java.sql.Types.DATE);
                }

                if (bltnForm.getBltnEndYmd()!=null && bltnForm.getBltnEndYmd().length()>=4) {
                    idx++;  pstmt.setDate(idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnEndYmd()).getTime()) );
                } else {
                    idx++;  pstmt.setNull(idx, java.sql.Types.DATE);
                }

                idx++;  pstmt.setString   (idx, bltnForm.getSubBoardId() );   // 부게시판 추가
                idx++;  pstmt.setString   (idx, bltnForm.getBltnSubj() );
                idx++;  pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));     // 등록일시
                idx++;  pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));     // 변경일시
                pstmt.executeUpdate();  pstmt.close();  sb.setLength(0);

                //---------------------------------------------------------------------------------//
                // Insert 게시글 내용...                                                           //
                //---------------------------------------------------------------------------------//
                sb.append(new StringBuilder("INSERT INTO ").append(brdVO.getCnttTbl()).toString());
                sb.append(" ( board_id, bltn_no, bltn_cntt") ;
                sb.append(") VALUES (?,?,?)");

                pstmt = conn.prepareStatement(sb.toString());
                pstmt.setString(1, brdVO.getBoardRid() );
                pstmt.setString(2, maxNo );
                pstmt.setString(3, bltnForm.getBltnCntt() );
                pstmt.executeUpdate();  pstmt.close();

                //---------------------------------------------------------------------------------//
                // Check if extended properties..                                                  //
                //---------------------------------------------------------------------------------//
                if ("Y".equals(brdVO.getExtUseYn())) {
                    sb.setLength(0);
                    sb.append(new StringBuilder("INSERT INTO ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).toString());
                    sb.append(       " ( board_id, bltn_no" );

                    String arg = "?,?";
                    List   extList = brdVO.getBltnExtnPropList();
                    Iterator it = extList.iterator();

                    while (it.hasNext()) {
                        BltnExtnPropVO bepVP = (BltnExtnPropVO)it.next();
                        if ("Y".equals(bepVP.getUseYn())) {
                            sb.append(new StringBuilder(", ").append(bepVP.getFldNm()).toString());
                            arg = new StringBuilder(String.valueOf(arg)).append(",?").toString();
                        }
                    }

                    sb.append(new StringBuilder(") VALUES (").append(arg).append(")").toString());
                    pstmt = conn.prepareStatement(sb.toString());

                    //-----------------------------------------------------------------//
                    // Set The Original Values In The PreparedStatement                //
                    //-----------------------------------------------------------------//
                    idx = 0;
                    idx++;  pstmt.setString(idx, brdVO.getBoardRid() );
                    idx++;  pstmt.setString(idx, maxNo);

                    it = extList.iterator();
                    String fType;
                    while (it.hasNext()) {
                        BltnExtnPropVO bepVO = (BltnExtnPropVO)it.next();
                        if ("Y".equals(bepVO.getUseYn())) {
                            idx++;  fType = bepVO.getDataType();

                            if ("S".equals(fType)) {
                                pstmt.setString(idx, bltnForm.getRequest().getParameter(bepVO.getFldNm()));
                            } else if ("I".equals(fType)) {
                                pstmt.setInt(   idx, Integer.parseInt(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            } else if ("L".equals(fType)) {
                                pstmt.setLong(  idx, Long.parseLong(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            } else if ("F".equals(fType)) {
                                pstmt.setFloat( idx, Float.parseFloat(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            } else if ("O".equals(fType)) {
                                pstmt.setDouble(idx, Double.parseDouble(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            } else if ("D".equals(fType)) {
                                pstmt.setDate(  idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()));
                            } else if ("T".equals(fType)) {
                                pstmt.setTime(  idx, FormatUtil.string2Time(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            } else if ("P".equals(fType)) {
                                pstmt.setTimestamp(idx, new Timestamp(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()));
                            }
                        }
                    }
                    pstmt.executeUpdate();
                    pstmt.close();
                }

                //---------------------------------------------------------------------------------//
                // Check the Access Setting..                                                      //
                //---------------------------------------------------------------------------------//
                if ("Y".equals(brdVO.getAccSetYn())) {
                    boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
                    if (isBltnPrinMode) {
                        setBltnPrin( brdVO.getBoardRid(), maxNo, "g", bltnForm.getAbleListGrade(), "LIST", connCtxt);
                        setBltnPrin( brdVO.getBoardRid(), maxNo, "G", bltnForm.getAbleListGroup(), "LIST", connCtxt);
                        setBltnPrin( brdVO.getBoardRid(), maxNo, "R", bltnForm.getAbleListRole(),  "LIST", connCtxt);
                        //---------------------------------------------------------------------------------//
                        setBltnPrin( brdVO.getBoardRid(), maxNo, "g", bltnForm.getAbleReadGrade(), "READ", connCtxt);
                        setBltnPrin( brdVO.getBoardRid(), maxNo, "G", bltnForm.getAbleReadGroup(), "READ", connCtxt);
                        setBltnPrin( brdVO.getBoardRid(), maxNo, "R", bltnForm.getAbleReadRole(),  "READ", connCtxt);
                    } else {
                        setBltnAuth( brdVO.getBoardRid(), maxNo, bltnForm.getAccSetInfo(), connCtxt);
                    }
                }

                //---------------------------------------------------------------------------------//
                // File Information Save                                                           //
                //---------------------------------------------------------------------------------//
                String bltnIcon = "A";
                ArrayList fileList = bltnForm.getFileList();
                if (fileList != null) {
                    sb.setLength(0);
                    //-------------------------------------------------------------------------//
                    //   board_id, bltn_no, file_seq, atch_type, file_nm, file_mask, file_size //
                    //                                                                         //
                    //   A:일반첨부, I:본문삽입 첨부                                           //
                    //-------------------------------------------------------------------------//
                    sb.append(new StringBuilder("INSERT INTO ").append(brdVO.getFileTbl()).toString());
                    sb.append("       (board_id, bltn_no, file_seq, atch_type, file_nm, file_mask, file_size, down_cnt, atch_datim)");
                    sb.append("VALUES (?,?,?,?,?,?,?,0,?)");

                    pstmt = conn.prepareStatement(sb.toString());

                    for (int i=0; i<fileList.size(); i++) {
                        idx = 0;
                        BltnFileVO bltnFileVO = (BltnFileVO)fileList.get(i);
                        if (bltnFileVO != null) {
                            String nmExtn = bltnFileVO.getFileName().substring(bltnFileVO.getFileName().lastIndexOf(".")+1);
                            if (nmExtn != null && nmExtn.length() > 0) {
                                String maskExtn = bltnFileVO.getFileMask().substring(
                                        bltnFileVO.getFileMask().lastIndexOf(Enview.getConfiguration().getString("board.extn.seperator"))+1);
                                if (!nmExtn.toUpperCase().equals(maskExtn.toUpperCase())) {
                                    throw new BaseException("eb.error.upload.atch.file");
                                }
                            }

                            idx++;  pstmt.setString(idx, brdVO.getBoardRid() );
                            //---------------------------------------------------------------------------------//
                            idx++;  pstmt.setString(idx, maxNo );
                            idx++;  pstmt.setInt   (idx, i + 1);

                            //---------------------------------------------------------------------------------//
                            // Inline file: saved only when the content refers to it                           //
                            //---------------------------------------------------------------------------------//
                            if (bltnFileVO.getFileMask().startsWith("T")) {
                                if (bltnForm.getBltnCntt().indexOf(bltnFileVO.getFileMask()) == -1) {
                                    continue;
                                } else {
                                    idx++;  pstmt.setString(idx, "I");
                                }
                            } else {
                                idx++;  pstmt.setString(idx, "A");
                            }

                            //---------------------------------------------------------------------------------//
                            idx++;  pstmt.setString(idx, bltnFileVO.getFileName() );
                            idx++;  pstmt.setString(idx, bltnFileVO.getFileMask() );
                            idx++;  pstmt.setLong  (idx, bltnFileVO.getFileSize() );
                            idx++;  pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));
                            pstmt.executeUpdate();
                        }
                    }
                    pstmt.close();
                    bltnIcon = "B";                // Mark icon as the file
                }

                //---------------------------------------------------------------------------------//
                // Poll Information Save                                                           //
                //---------------------------------------------------------------------------------//
                ArrayList pollList = bltnForm.getPollList();
                if (pollList != null) {
                    sb.setLength(0);
                    sb.append("INSERT INTO bltn_poll");
                    sb.append("       (board_id, bltn_no, poll_seq, poll_kind, poll_pnt, file_mask, poll_cntt, upd_user_id, upd_datim)");
                    sb.append("VALUES (?,?,?,'A',0,?,?,?,?)");
                    pstmt = conn.prepareStatement(sb.toString());

                    for (int i=0; i<pollList.size(); i++) {
                        idx = 0;
                        BltnPollVO bltnPollVO = (BltnPollVO)pollList.get(i);
                        if (bltnPollVO != null) {
                            idx++;  pstmt.setString   (idx, brdVO.getBoardRid());
                            idx++;  pstmt.setString   (idx, maxNo);
                            idx++;  pstmt.setInt      (idx, i+1);
                            idx++;  pstmt.setString   (idx, bltnPollVO.getFileMask());
                            idx++;  pstmt.setString   (idx, bltnPollVO.getPollCntt());
                            idx++;  pstmt.setString   (idx, bltnForm.getUserId());
                            idx++;  pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));
                            pstmt.executeUpdate();
                        }
                    }
                    pstmt.close();
                    bltnIcon = "C";                // Mark icon as the Poll
                }

                //---------------------------------------------------------------------------------//
                // If the secret mark post.. I'll only see the icon as the secret..                //
                //---------------------------------------------------------------------------------//
                if ("Y".equals(bltnForm.getBltnSecretYn())) {
                    bltnIcon = "D";
                }

                //---------------------------------------------------------------------------------//
                // Bulletin Icon Updates as the File...                                            //
                //---------------------------------------------------------------------------------//
                if (!"A".equals(bltnIcon)) {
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

                //---------------------------------------------------------------------------------//
                // Update Original Topic...                                                        //
                //---------------------------------------------------------------------------------//
                sb.setLength(0);
                sb.append(new StringBuilder("UPDATE ").append(brdVO.getBltnTbl()).append(" SET bltn_reply_cnt = COALESCE(bltn_reply_cnt,0) + 1").toString());
                sb.append(" WHERE board_id = ? AND bltn_no = ? ");
                idx = 0;  pstmt = conn.prepareStatement(sb.toString());
                idx++;  pstmt.setString(idx, brdVO.getBoardRid());
                idx++;  pstmt.setString(idx, bltnForm.getBltnNo());
                pstmt.executeUpdate();

                //--------------------------------------------------------------------------//
                // Update user's mileage infomation.                                        //
                // In case of the anonymous bulletin, no update                             //
                //--------------------------------------------------------------------------//
                if ("N".equals(brdVO.getAnonYn())) {
                    if ("N".equals(brdVO.getAbleAnonYn()) || ("Y".equals(brdVO.getAbleAnonYn()) && "N".equals(bltnForm.getAnonFlag()))) {
                        MileageDAO mileDAO = (MileageDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");

                        AdminMileForm amForm = new AdminMileForm();
                        amForm.setMileCd(new StringBuilder("EB").append(bltnForm.getBoardId()).append("REP").toString()); // REPLY BOARD
                        amForm.setLoginInfo(bltnForm.getLoginInfo());
                        mileDAO.saveMileage(amForm, connCtxt);                           // INSERT Mileage
                    }
                }

                //---------------------------------------------------------------------------------//
                // Update  [ user_board_hist ] for the creating my bulletin                        //
                //---------------------------------------------------------------------------------//
                setUserBoardHist("REPLY", (ValidateUtil.isEmpty(bltnForm.getUserId()) || "Y".equals(brdVO.getAnonYn())) ? "Anonym" : bltnForm.getUserId(), bltnForm.getBoardId(), connCtxt);

                //---------------------------------------------------------------------------------//
                // Update action history                                                           //
                //---------------------------------------------------------------------------------//
                if (Enview.getConfiguration().getBoolean("board.action.history")) {              // Got the option
                    Map logInfo = new HashMap();
                    logInfo.put("actionCd", "03");
                    if ("Y".equals(brdVO.getAnonYn())) {
                        logInfo.put("userId", "Anonym");
                        logInfo.put("userIp", "127.0.0.1");
                    } else {
                        if ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag())) {
                            logInfo.put("userId", "Anonym");
                            logInfo.put("userIp", "127.0.0.1");
                        } else {
                            if ("R".equals(brdVO.getAnonYn()) || "P".equals(brdVO.getAnonYn())) {
                                logInfo.put("userId", ValidateUtil.isEmpty(bltnForm.getUserId()) ? "Anonym" : bltnForm.getUserId());
                                logInfo.put("userIp", bltnForm.getUserIp());
                            } else {
                                logInfo.put("userId", SecurityMngr.getLoginId(bltnForm.getLoginInfo()));
                                logInfo.put("userIp", bltnForm.getUserIp());
                            }
                        }
                    }
                    logInfo.put("boardId",  bltnForm.getBoardId());
                    logInfo.put("bltnNo",   maxNo);
                    logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
                    logInfo.put("loginInfo", bltnForm.getLoginInfo());
                    logInfo.put("connCtxt",  connCtxt);
                    setActionHist(logInfo);
                }

                //---------------------------------------------------------------------------------//
                // Check the option Sending Notice as sms or Email...                              //
                //---------------------------------------------------------------------------------//
                if ("Y".equals(brdVO.getSnntYn())) {
                    try {
                        Map userInfo = null;                   // Prepare Loading User's Information
                        if (ValidateUtil.isEmpty(bltnUserId)) {
                            throw new Exception("Questing bulletin's UserId(BULLETIN.USER_ID) is not provided...");
                        } else {
                            SecurityDAO secDAO = (SecurityDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Security");
                            userInfo = secDAO.getUserEssence(bltnUserId, connCtxt);
                        }

                        //---------------------------------------------------------------------------------//
                        // Load Notice Information...                                                      //
                        //---------------------------------------------------------------------------------//
                        AdminDAO adminDAO = (AdminDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Admin");
                        BoardSnntVO snntVO = adminDAO.getBoardSnnt('U', brdVO.getBoardId(), connCtxt);

                        if ("E".equals(snntVO.getSnntKind())) {              // Email
                            MailSender.getInst().sendBltnReplySnnt(snntVO, userInfo, connCtxt);
                        }
                        if ("S".equals(snntVO.getSnntKind())) {              // SMS
                            SmsSender smsSender = new SmsSender();
                            smsSender.send(snntVO, userInfo);
                        }
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e );
                    }
                }
            }
        } catch (BaseException be) {
            logger.error("BoardDAO.boardReply()", be);
            throw be;
        } catch (Exception e) {
            logger.error("BoardDAO.boardReply()",e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(result);
            close(pstmt);
        }

        logger.info("END::BoardDAO.bltnReply()");
    }
}
