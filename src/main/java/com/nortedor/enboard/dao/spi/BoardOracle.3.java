package com.nortedor.enboard.dao.spi;
import com.nortedor.enboard.dao.AbstractBoardDAO2;
import com.nortedor.enboard.dao.MileageDAO;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.AdminMileForm;
import com.nortedor.enboard.form.BulletinForm;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.FormatUtil;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BltnExtnPropVO;
import com.nortedor.enboard.vo.BltnFileVO;
import com.nortedor.enboard.vo.BltnPollVO;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;
import com.nortedor.enview.components.dao.DAOFactory;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BoardOracle extends AbstractBoardDAO2 {   

    private Log logger = LogFactory.getLog(this.getClass());

    // 게시글 등록
    @Override
    public void bltnIns(BulletinForm bltnForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException {
        logger.info("BEGIN::BoardDAO.bltnIns()");

        Connection conn = null;
        PreparedStatement pstmt = null;
        Statement stmt = null;
        ResultSet result = null;
        boolean isChkNoticeLimit = true;
        StringBuffer sb = new StringBuffer();

        try {
            conn = connCtxt.getConnection();

            if (bltnForm.getBltnTopTag().equals("Y") || bltnForm.getBltnTopTag().equals("T")) {
                isChkNoticeLimit = isChkNoticeLimit(brdVO, connCtxt);
            }

            if (!isChkNoticeLimit) {
                throw new BaseException("eb.error.notice.limit", new String[] { Integer.toString(Enview.getConfiguration().getInt("board.notice.max", 0)) });
            } else {

                long maxGn = getMaxGn(brdVO.getBltnTbl());
                String maxNo = new StringBuilder().append("1").append(System.currentTimeMillis()).toString();                    

                sb.setLength(0);

                sb.append(new StringBuilder().append("INSERT INTO ").append(brdVO.getBltnTbl()).toString());
                sb.append("( board_id, bltn_no, bltn_gid, bltn_gn, bltn_gq, bltn_lev, del_flag, cate_id, user_id, user_pass," );
                sb.append(" user_nick, user_ip, bltn_read_cnt, bltn_reply_cnt, bltn_memo_cnt, bltn_file_cnt, bltn_top_tag, bltn_best_level, bltn_secret_yn, bltn_permit_yn," );
                sb.append(" bet_pnt, bltn_icon, bltn_bgn_ymd, bltn_end_ymd, sub_board_id, bltn_subj, reg_datim, upd_datim )" );
                sb.append("VALUES ( ?,?,?,?,0,1,'N',?,?,?,    ?,?,0,0,0,?,?,'0',?,?,    ?,'A',?,?,?,?,?,? )");

                int idx = 0;

                pstmt = conn.prepareStatement(sb.toString());
                idx++; pstmt.setString(idx, brdVO.getBoardRid());
                idx++; pstmt.setString(idx, maxNo);
                idx++; pstmt.setString(idx, bltnForm.getBltnGid());

                if("Y".equals(bltnForm.getBltnTopTag())) {
                    idx++; pstmt.setLong(idx, maxGn + 9000000000L);    
                }
                else if("T".equals(bltnForm.getBltnTopTag())) {
                    idx++; pstmt.setLong(idx, maxGn + 9900000000L); 
                }
                else {
                    idx++; pstmt.setLong(idx, maxGn);                
                }

                idx++; pstmt.setString(idx, bltnForm.getCateId() );
                idx++; pstmt.setString(idx, "Y".equals(brdVO.getAnonYn()) ? "Anonym" : bltnForm.getUserId());
                idx++; pstmt.setString(idx, bltnForm.getUserPass());
                idx++; pstmt.setString(idx, bltnForm.getUserNick());                
                idx++; pstmt.setString(idx, "Y".equals(brdVO.getAnonYn()) ? "127.0.0.1" : bltnForm.getUserIp() );
                idx++; pstmt.setInt(idx, bltnForm.getFileCnt());
                idx++; pstmt.setString(idx, bltnForm.getBltnTopTag());
                idx++; pstmt.setString(idx, bltnForm.getBltnSecretYn());

                if ("Y".equals(brdVO.getPermitYn())) {
                    if (secPmsnVO.getAblePermit()) {
                        if ("N".equals(bltnForm.getBltnPermitYn())) {
                            idx++; pstmt.setString(idx, "N");
                        } 
                        else {
                            idx++; pstmt.setString(idx, "Y");
                        }
                    } 
                    else {
                        idx++; pstmt.setString(idx, "N");
                    }
                } 
                else {
                    idx++; pstmt.setString(idx, "Y");
                }

                idx++; pstmt.setInt(idx, bltnForm.getBetPnt());
                if (bltnForm.getBltnBgnYmd() != null && bltnForm.getBltnBgnYmd().length() >= 4) {
                    idx++; pstmt.setTimestamp(idx, new Timestamp(FormatUtil.string2Date(bltnForm.getBltnBgnYmd()).getTime()));
                } 
                else {
                    idx++; pstmt.setNull(idx, Types.DATE);
                }

                if (bltnForm.getBltnEndYmd() != null && bltnForm.getBltnEndYmd().length() >= 4) {
                    idx++; pstmt.setDate(idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnEndYmd()).getTime()));
                } 
                else {
                    idx++; pstmt.setNull(idx, Types.DATE);
                }

                idx++; pstmt.setString(idx, bltnForm.getSubBoardId());
                idx++; pstmt.setString(idx, bltnForm.getBltnSubj() );
                idx++; pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));
                idx++; pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()) );
                pstmt.executeUpdate();
                pstmt.close();

                if("true".equals(Enview.getConfiguration().getString("board.ora.clob.mode"))) {       // oracle에서 clob사용시

                    sb.setLength(0);
                    sb.append(new StringBuilder().append("INSERT INTO ").append(brdVO.getCnttTbl()).toString());
                    sb.append(" ( board_id, bltn_no, bltn_cntt) VALUES (?,?,empty_clob())");
                    pstmt = conn.prepareStatement(sb.toString());
                    pstmt.setString(1,brdVO.getBoardRid());
                    pstmt.setString(2,maxNo);
                    pstmt.executeUpdate();
                    pstmt.close();

                    sb.setLength(0);
                    sb.append(new StringBuilder().append("SELECT bltn_cntt FROM ").append(brdVO.getCnttTbl()).toString());
                    sb.append(" WHERE board_id = ? AND bltn_no = ? FOR UPDATE");
                    pstmt = conn.prepareStatement(sb.toString());
                    pstmt.setString(1,brdVO.getBoardRid());
                    pstmt.setString(2,maxNo);
                    result = pstmt.executeQuery();

                    if(result.next()) {
                        writeClob(result.getClob(1),bltnForm.getBltnCntt());
                    }
                    pstmt.close();
                    result.close();
                }
                else {                                                                // oracle에서 clob미사용시

                    sb.setLength(0);
                    sb.append(new StringBuilder().append("INSERT INTO ").append(brdVO.getCnttTbl()).toString());
                    sb.append(" ( board_id, bltn_no, bltn_cntt) VALUES (?,?,?)");
                    pstmt = conn.prepareStatement(sb.toString());
                    pstmt.setString(1,brdVO.getBoardRid());
                    pstmt.setString(2,maxNo);
                    pstmt.setString(3,bltnForm.getBltnCntt());
                    pstmt.executeUpdate();
                    pstmt.close();
                }

                if("Y".equals(brdVO.getExtUseYn())) {
                    sb.setLength(0);
                    sb.append(new StringBuilder().append("INSERT INTO ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" ( board_id, bltn_no").toString());

                    String arg = "?,?";
                    List extList = brdVO.getBltnExtnPropList();
                    for(Iterator it = extList.iterator(); it.hasNext();)
                    {
                        BltnExtnPropVO bepVP = (BltnExtnPropVO)it.next();
                        if("Y".equals(bepVP.getUseYn())) {
                            sb.append(new StringBuilder().append(", ").append(bepVP.getFldNm()).toString());
                            arg = new StringBuilder().append(arg).append(",?").toString();
                        }
                    }

                    sb.append(new StringBuilder().append(") VALUES (").append(arg).append(")").toString());
                    pstmt = conn.prepareStatement(sb.toString());

                    idx = 0;
                    idx++; pstmt.setString(idx, brdVO.getBoardRid());
                    idx++; pstmt.setString(idx, maxNo);

                    for(Iterator it = extList.iterator(); it.hasNext();)
                    {
                        BltnExtnPropVO bepVO = (BltnExtnPropVO)it.next();
                        if("Y".equals(bepVO.getUseYn())) {
                            idx++;
                            if("S".equals(bepVO.getDataType())) {
                                pstmt.setString(idx, bltnForm.getRequest().getParameter(bepVO.getFldNm()));
                            }
                            else if("I".equals(bepVO.getDataType())) {
                                pstmt.setInt(idx, Integer.parseInt(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            }
                            else if("L".equals(bepVO.getDataType())) {
                                pstmt.setLong(idx, Long.parseLong(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            }
                            else if("F".equals(bepVO.getDataType())) {
                                pstmt.setFloat(idx, Float.parseFloat(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            }
                            else if("O".equals(bepVO.getDataType())) {
                                pstmt.setDouble(idx, Double.parseDouble(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            }
                            else if("D".equals(bepVO.getDataType())) {
                                pstmt.setDate(idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()));
                            }
                            else if("T".equals(bepVO.getDataType())) {
                                pstmt.setTime(idx, FormatUtil.string2Time(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            }
                            else if("P".equals(bepVO.getDataType())) {
                                pstmt.setTimestamp(idx, new Timestamp(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()));
                            }
                        }
                    }

                    pstmt.executeUpdate();
                    pstmt.close();
                }

                // 접근권한설정 - 데이터 입력
                if ("Y".equals(brdVO.getAccSetYn())) {
                    boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
                    if (isBltnPrinMode) { // 글목록/글읽기 설정
                        setBltnPrin(brdVO.getBoardRid(), maxNo, "g", bltnForm.getAbleListGrade(), "LIST", connCtxt);
                        setBltnPrin(brdVO.getBoardRid(), maxNo, "G", bltnForm.getAbleListGroup(), "LIST", connCtxt);
                        setBltnPrin(brdVO.getBoardRid(), maxNo, "R", bltnForm.getAbleListRole(), "LIST", connCtxt);
                        setBltnPrin(brdVO.getBoardRid(), maxNo, "g", bltnForm.getAbleReadGrade(), "READ", connCtxt);
                        setBltnPrin(brdVO.getBoardRid(), maxNo, "G", bltnForm.getAbleReadGroup(), "READ", connCtxt);
                        setBltnPrin(brdVO.getBoardRid(), maxNo, "R", bltnForm.getAbleReadRole(), "READ", connCtxt);
                    } 
                    else {
                        setBltnAuth(brdVO.getBoardRid(), maxNo, bltnForm.getAccSetInfo(), connCtxt);
                    }
                }

                // 첨부파일 처리 
                String bltnIcon = "A";

                ArrayList fileList = bltnForm.getFileList();
                if (fileList != null) {
                    sb.setLength(0);
                    sb.append(new StringBuilder().append("INSERT INTO ").append(brdVO.getFileTbl()).toString());
                    sb.append("       (board_id, bltn_no, file_seq, atch_type, file_nm, file_mask, file_size, down_cnt, atch_datim)");
                    sb.append("VALUES (?,?,?,?,?,?,?,0,?)");

                    pstmt = conn.prepareStatement(sb.toString());

                    for (int i=0; i<fileList.size(); i++) {
                        idx = 0;
                        BltnFileVO bltnFileVO = (BltnFileVO) fileList.get(i);

                        if (bltnFileVO != null) {
                            String nmExtn = bltnFileVO.getFileName().substring(bltnFileVO.getFileName().lastIndexOf(".")+1);
                            if (nmExtn != null && nmExtn.length() > 0) {
                                String maskExtn = bltnFileVO.getFileMask().substring(bltnFileVO.getFileMask().lastIndexOf(Enview.getConfiguration().getString("board.extn.seperator"))+1);
                                if (! nmExtn.toUpperCase().equals(maskExtn.toUpperCase())) {
                                    throw new BaseException("eb.error.upload.atch.file");
                                }
                            }

                            idx++; pstmt.setString(idx, brdVO.getBoardRid());
                            idx++; pstmt.setString(idx, maxNo);
                            idx++; pstmt.setInt(idx, i + 1);

                            if (bltnFileVO.getFileMask().startsWith("T")) { // 임시파일(T)은 본문에 포함된 경우에만 이미지(I)로 등록
                                if(bltnForm.getBltnCntt().indexOf(bltnFileVO.getFileMask()) != -1) {
                                    idx++; pstmt.setString(idx, "I");
                                }
                                else {
                                    continue;
                                }
                            } 
                            else {
                                idx++; pstmt.setString(idx, "A");
                            }

                            idx++; pstmt.setString(idx, bltnFileVO.getFileName() );
                            idx++; pstmt.setString(idx, bltnFileVO.getFileMask() );
                            idx++; pstmt.setLong(idx, bltnFileVO.getFileSize());
                            idx++; pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));
                            pstmt.executeUpdate();
                        }
                    }
                    pstmt.close();
                    bltnIcon = "B";
                }

                // 설문조사 처리 
                ArrayList pollList = bltnForm.getPollList();
                if (pollList != null) {
                    sb.setLength(0);
                    sb.append("INSERT INTO bltn_poll");
                    sb.append("       (board_id, bltn_no, poll_seq, poll_kind, poll_pnt, file_mask, poll_cntt, upd_user_id, upd_datim)");
                    sb.append("VALUES (?,?,?,'A',0,?,?,?,?)");

                    pstmt = conn.prepareStatement(sb.toString());

                    for (int i = 0; i < pollList.size(); i++) {
                        idx = 0;
                        BltnPollVO bltnPollVO = (BltnPollVO) pollList.get(i);

                        if (bltnPollVO != null) {
                            idx++; pstmt.setString(idx, brdVO.getBoardRid());
                            idx++; pstmt.setString(idx, maxNo);
                            idx++; pstmt.setInt(idx, i + 1);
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

                if (!"A".equals(bltnIcon)) {
                    sb.setLength(0);
                    sb.append(new StringBuilder().append("UPDATE ").append(brdVO.getBltnTbl()).append(" SET bltn_icon = ?").toString());
                    sb.append(" WHERE board_id = ? AND bltn_no = ?");

                    pstmt = conn.prepareStatement(sb.toString());
                    pstmt.setString(1, bltnIcon);
                    pstmt.setString(2, brdVO.getBoardRid());
                    pstmt.setString(3, maxNo);
                    pstmt.executeUpdate();
                    pstmt.close();
                }

                // 마일리지 지급 
                if (("N".equals(brdVO.getAnonYn())) && 
                    ("N".equals(brdVO.getAbleAnonYn()) || ("Y".equals(brdVO.getAbleAnonYn())) && ("N".equals(bltnForm.getAnonFlag())))) {
                    MileageDAO mileDAO = (MileageDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");
                    AdminMileForm amForm = new AdminMileForm();

                    amForm.setMileCd(new StringBuilder().append("EB").append(bltnForm.getBoardId()).append("WRT").toString());
                    amForm.setLoginInfo(bltnForm.getLoginInfo());

                    mileDAO.saveMileage(amForm, connCtxt);

                    // 현상금형 게시판의 경우에만 해당
                    if (("C".equals(brdVO.getBoardType())) && ((bltnForm.getBetPnt() > 0) && (bltnForm.getUserId() != null))) {
                        amForm = new AdminMileForm();

                        amForm.setMileCd("EB_KBEG");
                        amForm.setMilePnt(bltnForm.getBetPnt());
                        amForm.setLoginInfo(bltnForm.getLoginInfo());

                        mileDAO.saveMileage(amForm, connCtxt);
                    }
                }

                // 개인별 게시현황정보 처리 
                setUserBoardHist("WRITE", !ValidateUtil.isEmpty(bltnForm.getUserId()) && !"Y".equals(brdVO.getAnonYn()) ? bltnForm.getUserId() : "Anonym", bltnForm.getBoardId(), connCtxt);

                if (Enview.getConfiguration().getBoolean("board.action.history")) {
                    Map logInfo = new HashMap();

                    logInfo.put("actionCd", "01");

                    if ("Y".equals(brdVO.getAnonYn()) || ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag()))) {
                        logInfo.put("userId", "Anonym");
                        logInfo.put("userIp", "127.0.0.1");
                    } 
                    else {
                        if (("R".equals(brdVO.getAnonYn())) || ("P".equals(brdVO.getAnonYn()))) {
                            logInfo.put("userId", ValidateUtil.isEmpty(bltnForm.getUserId()) ? "Anonym" : bltnForm.getUserId());
                            logInfo.put("userIp", bltnForm.getUserIp());
                        } 
                        else {
                            logInfo.put("userId", SecurityMngr.getLoginId(bltnForm.getLoginInfo()));
                            logInfo.put("userIp", bltnForm.getUserIp());
                        }
                    }

                    logInfo.put("boardId", bltnForm.getBoardId());
                    logInfo.put("bltnNo", String.valueOf(maxNo));
                    logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
                    logInfo.put("loginInfo", bltnForm.getLoginInfo());
                    logInfo.put("connCtxt", connCtxt);

                    setActionHist(logInfo);
                }
            }
        }
        catch (BaseException be) {
            logger.error("BoardDAO.bltnIns()", be);
            throw be;
        }
        catch (Exception e) {
            logger.error("BoardDAO.bltnIns()", e);
            throw new BaseException("mm.error.sql.problem");
        } 
        finally {
            close(result);
            close(stmt);
            close(pstmt);
        }

        logger.info("END::BoardDAO.bltnIns()");
    }    

}
