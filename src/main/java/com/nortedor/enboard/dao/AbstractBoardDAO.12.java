package com.nortedor.enboard.dao;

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

public abstract class AbstractBoardDAO 
							extends BaseDAO 
							implements BoardDAO {

    /**
     * logger 를 가져온다.
     */
    private Log logger = LogFactory.getLog(this.getClass());


    /**
     * 해당게시판에 게시물을 등록한다.
     * @param bltnForm BulletinForm
     * @param brdVO BoardVO
     * @param secPmsnVO SecPmsnVO
     * @param connCtxt ConnectionContext
     * @throws BaseException
     */
    @Override
    public void bltnIns( BulletinForm bltnForm, BoardVO brdVO, SecPmsnVO secPmsnVO,
                         ConnectionContext connCtxt) throws BaseException {
    
        logger.info("BEGIN::BoardDAO.bltnIns()");
        Connection conn = null;
        PreparedStatement pstmt = null;
        Statement stmt = null;
        ResultSet result = null;
        boolean isChkNoticeLimit = true;

        StringBuffer sb = new StringBuffer();

        try {
            // 12. bulletin(게시물)
            // 12.1 get connection
            conn = connCtxt.getConnection();

            // 12.2 check if top bulletin exceeds a certain limit
            if (bltnForm.getBltnTopTag().equals("Y") || bltnForm.getBltnTopTag().equals("T")) {
                isChkNoticeLimit = isChkNoticeLimit(brdVO, connCtxt);
            }
            if (!isChkNoticeLimit) {
                throw new BaseException(
                        "eb.error.notice.limit"
                         , new String[]{Integer.toString(Enview.getConfiguration().getInt("board.notice.max", 0))} );
            }
        
            // 12.3 get max group number
            long maxGn = getMaxGn( brdVO.getBltnTbl());
        
            // 12.4 insert bulletin
            String maxNo = "1" + System.currentTimeMillis();
            sb.setLength(0);
            sb.append( "INSERT INTO " + brdVO.getBltnTbl() );
            sb.append( "( board_id, bltn_no, bltn_gid, bltn_gn, bltn_gq, bltn_lev, del_flag, cate_id, user_id, user_pass,");
            sb.append( " user_nick, user_ip, bltn_read_cnt, bltn_reply_cnt, bltn_memo_cnt, bltn_file_cnt, bltn_top_tag, bltn_best_level, bltn_secret_yn, bltn_permit_yn,");
            sb.append( " bet_pnt, bltn_icon, bltn_bgn_ymd, bltn_end_ymd, sub_board_id, bltn_subj, reg_datim, upd_datim )");
            sb.append( "VALUES ( ?,?,?,?,0,1,'N',?,?,?,    ?,?,0,0,0,?,?,'0',?,?,    ?,'A',?,?,?,?,?,? )");
            int idx = 0;
            pstmt = conn.prepareStatement( sb.toString());
            pstmt.setString( ++idx, brdVO.getBoardRid() );
            pstmt.setString( ++idx, maxNo );
            pstmt.setString( ++idx, bltnForm.getBltnGid() );
        
            // 공지글(Y)
            if ( "Y".equals(bltnForm.getBltnTopTag()) ) {
                pstmt.setLong( ++idx, maxGn + 9000000000L );
            // 공지글(T)
            } else if ( "T".equals(bltnForm.getBltnTopTag()) ) {
                pstmt.setLong( ++idx, maxGn + 9900000000L );
            // 일반글
            } else {
                pstmt.setLong( ++idx, maxGn );
            }
        
            pstmt.setString( ++idx, bltnForm.getCateId() );

            if ( "Y".equals( brdVO.getAnonYn()) ||
            ( "Y".equals( brdVO.getAbleAnonYn()) &&
            "Y".equals(bltnForm.getAnonFlag())) ) {
                pstmt.setString( ++idx, "Anonym" );// user_id
            } else {
                pstmt.setString( ++idx, bltnForm.getUserId() );
            }
            pstmt.setString( ++idx, bltnForm.getUserPass() );
            pstmt.setString( ++idx, bltnForm.getUserNick() );
        
            if ( "Y".equals( brdVO.getAnonYn()) ||
            ( "Y".equals( brdVO.getAbleAnonYn()) &&
            "Y".equals(bltnForm.getAnonFlag())) ) { 
                pstmt.setString( ++idx, "127.0.0.1" );// IP 
            } else {
                pstmt.setString( ++idx, bltnForm.getUserIp() );
            }
        
            pstmt.setInt( ++idx, bltnForm.getFileCnt() );
            pstmt.setString( ++idx, bltnForm.getBltnTopTag() );
            pstmt.setString( ++idx, bltnForm.getBltnSecretYn() );
            if ( "Y".equals(brdVO.getPermitYn()) ) {
                if (secPmsnVO.getAblePermit()) {
                    if ("N".equals(bltnForm.getBltnPermitYn())) {
                        pstmt.setString( ++idx, "N" );
                    } else {
                        pstmt.setString( ++idx, "Y" );
                    }
                } else {
                    pstmt.setString( ++idx, "N" );
                }
            } else {
                pstmt.setString( ++idx, "Y" );
            }
            pstmt.setInt( ++idx, bltnForm.getBetPnt() );
            if( bltnForm.getBltnBgnYmd() != null && bltnForm.getBltnBgnYmd().length() >= 4) {
                pstmt.setTimestamp(++idx, new Timestamp( FormatUtil.string2Date(bltnForm.getBltnBgnYmd()).getTime() ));
            } else {
                pstmt.setNull( ++idx, Types.DATE );
            }
            if( bltnForm.getBltnEndYmd() != null && bltnForm.getBltnEndYmd().length() >= 4 ) {
                pstmt.setDate( ++idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnEndYmd()).getTime()) );
            } else {
                pstmt.setNull( ++idx, Types.DATE);
            }
            pstmt.setString( ++idx, bltnForm.getSubBoardId() );
            pstmt.setString( ++idx, bltnForm.getBltnSubj() );
            pstmt.setTimestamp( ++idx, new Timestamp( System.currentTimeMillis() ) );
            pstmt.setTimestamp( ++idx, new Timestamp( System.currentTimeMillis() ) );
            pstmt.executeUpdate();
            pstmt.close();

            sb.setLength(0);
            // 13. bulletin content
            sb.append( "INSERT INTO " + brdVO.getCnttTbl() );
            sb.append( " ( board_id, bltn_no, bltn_cntt) VALUES (?,?,?)");
            pstmt = conn.prepareStatement( sb.toString() );
            pstmt.setString( 1, brdVO.getBoardRid() );
            pstmt.setString( 2, maxNo );
            pstmt.setString( 3, bltnForm.getBltnCntt() );
            pstmt.executeUpdate();
            pstmt.close();
        
            // 13.2.1 Bulletin Extension Property
            if ("Y".equals(brdVO.getExtUseYn())) {
                sb.setLength(0);
                sb.append( "INSERT INTO " + brdVO.getBltnExtnMapper().getBltnExtnTblNm() );
                sb.append( " ( board_id, bltn_no" );
                String arg = "?,?";
                List extList = brdVO.getBltnExtnPropList();
                for (Iterator it = extList.iterator(); it.hasNext();) {
                    BltnExtnPropVO bepVP = (BltnExtnPropVO)it.next();
                    if ("Y".equals(bepVP.getUseYn())) {
                        sb.append(", " + bepVP.getFldNm());
                        arg += ",?";
                    }
                }
                sb.append(") VALUES (" + arg + ")");

                pstmt = conn.prepareStatement( sb.toString() );
                idx = 0;
                pstmt.setString(++idx, brdVO.getBoardRid() );
                pstmt.setString(++idx, maxNo );
                // Insert Parameter Setting
                for (Iterator it = extList.iterator(); it.hasNext();) {
                    BltnExtnPropVO bepVO = (BltnExtnPropVO)it.next();
                    if ("Y".equals(bepVO.getUseYn())) {
                        idx++;
                        if ("S".equals(bepVO.getDataType())) {
                            pstmt.setString( idx, bltnForm.getRequest().getParameter(bepVO.getFldNm()) );
                        } else if ("I".equals(bepVO.getDataType())) {
                            pstmt.setInt( idx, Integer.parseInt(bltnForm.getRequest().getParameter(bepVO.getFldNm())) );
                        } else if ("L".equals(bepVO.getDataType())) {
                            pstmt.setLong( idx, Long.parseLong(bltnForm.getRequest().getParameter(bepVO.getFldNm())) );
                        } else if ("F".equals(bepVO.getDataType())) {
                            pstmt.setFloat( idx, Float.parseFloat(bltnForm.getRequest().getParameter(bepVO.getFldNm())) );
                        } else if ("O".equals(bepVO.getDataType())) {
                            pstmt.setDouble( idx, Double.parseDouble(bltnForm.getRequest().getParameter(bepVO.getFldNm())) );
                        } else if ("D".equals(bepVO.getDataType())) {
                            pstmt.setDate( idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()) );
                        } else if ("T".equals(bepVO.getDataType())) {
                            pstmt.setTime( idx, FormatUtil.string2Time(bltnForm.getRequest().getParameter(bepVO.getFldNm())) );
                        } else if ("P".equals(bepVO.getDataType())) {
                            pstmt.setTimestamp( idx, new Timestamp( FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime() ) );
                        }
                    }//if
                }// for
                pstmt.executeUpdate();
                pstmt.close();
            }//if bulletin extension property
        
            // 16. 게시물별 접속권한 구분 삽입
            if ( "Y".equals(brdVO.getAccSetYn()) ) {
                boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");if ( isBltnPrinMode ) {   
                    setBltnPrin( brdVO.getBoardRid(), maxNo, "g", bltnForm.getAbleListGrade(), "LIST", connCtxt );
                    setBltnPrin( brdVO.getBoardRid(), maxNo, "G", bltnForm.getAbleListGroup(), "LIST", connCtxt );
                    setBltnPrin( brdVO.getBoardRid(), maxNo, "R", bltnForm.getAbleListRole(), "LIST", connCtxt );
                    setBltnPrin( brdVO.getBoardRid(), maxNo, "g", bltnForm.getAbleReadGrade(), "READ", connCtxt );
                    setBltnPrin( brdVO.getBoardRid(), maxNo, "G", bltnForm.getAbleReadGroup(), "READ", connCtxt );
                    setBltnPrin( brdVO.getBoardRid(), maxNo, "R", bltnForm.getAbleReadRole(), "READ", connCtxt );
                } else {    
                    setBltnAuth( brdVO.getBoardRid(), maxNo, bltnForm.getAccSetInfo(), connCtxt );
                }
            }
        
            String bltnIcon = "A";// 기본글
            // 14. bulletin file
            ArrayList fileList = bltnForm.getFileList();
            if ( fileList != null ) { 
                sb.setLength(0);
                sb.append( "INSERT INTO " + brdVO.getFileTbl() );
                sb.append( "       (board_id, bltn_no, file_seq, atch_type, file_nm, file_mask, file_size, down_cnt, atch_datim)" );
                sb.append( "VALUES (?,?,?,?,?,?,?,0,?)" );
                pstmt = conn.prepareStatement( sb.toString() );

                for( int i=0; i<fileList.size(); i++ ) {
                    idx = 0;
                    BltnFileVO bltnFileVO = (BltnFileVO) fileList.get(i);
                    if ( bltnFileVO != null ) {
                        String nmExtn = bltnFileVO.getFileName().substring(bltnFileVO.getFileName().lastIndexOf(".")+1);
                        if (nmExtn != null && nmExtn.length() > 0) {
                            String maskExtn = bltnFileVO.getFileMask().substring(bltnFileVO.getFileMask().lastIndexOf(Enview.getConfiguration().getString("board.extn.seperator")) + 1);
                            if(!nmExtn.toUpperCase().equals(maskExtn.toUpperCase())) {
                                throw new BaseException( "eb.error.upload.atch.file" );
                            }
                        }
                        pstmt.setString( ++idx, brdVO.getBoardRid() );
                        pstmt.setString( ++idx, maxNo );
                        pstmt.setInt( ++idx, i+1 );
                        // 본문에 위치한 첨부파일
                        if ( bltnFileVO.getFileMask().startsWith("T") ) {
                            if ( bltnForm.getBltnCntt().indexOf( bltnFileVO.getFileMask() ) == -1 ) continue;
                            pstmt.setString( ++idx, "I" );
                        // 일반적인 첨부파일
                        } else {
                            pstmt.setString( ++idx, "A" );
                        }
                        pstmt.setString( ++idx, bltnFileVO.getFileName() );
                        pstmt.setString( ++idx, bltnFileVO.getFileMask() );
                        pstmt.setLong( ++idx, bltnFileVO.getFileSize() );
                        pstmt.setTimestamp(++idx, new Timestamp( System.currentTimeMillis()) );
                        pstmt.executeUpdate();
                    }
                }
                pstmt.close();
                bltnIcon = "B";// 첨부
            }
        
            // 17. bulletin poll
            ArrayList pollList = bltnForm.getPollList();
            if ( pollList != null ) {
                sb.setLength(0);
                sb.append( "INSERT INTO " + "bltn_poll" );
                sb.append( "       (board_id, bltn_no, poll_seq, poll_kind, poll_pnt, file_mask, poll_cntt, upd_user_id, upd_datim)" );
                sb.append( "VALUES (?,?,?,'A',0,?,?,?,?)" );
                pstmt = conn.prepareStatement( sb.toString() );
                
                for( int i=0; i<pollList.size(); i++ ) {
                    idx = 0;
                    BltnPollVO bltnPollVO = (BltnPollVO) pollList.get(i);
                    if( bltnPollVO != null ) {
                        pstmt.setString( ++idx, brdVO.getBoardRid() );
                        pstmt.setString( ++idx, maxNo );
                        pstmt.setInt( ++idx, i+1 );
                        pstmt.setString( ++idx, bltnPollVO.getFileMask() );
                        pstmt.setString( ++idx, bltnPollVO.getPollCntt() );
                        pstmt.setString( ++idx, bltnForm.getUserId() );
                        pstmt.setTimestamp( ++idx, new Timestamp( System.currentTimeMillis() ) );
                        pstmt.executeUpdate();
                    }
                }
                pstmt.close();
                bltnIcon = "C";// poll
            }
        
            // 18. 잠긴글
            if ("Y".equals(bltnForm.getBltnSecretYn())) {
                bltnIcon = "D";// 잠긴글
            }
            
            // 12.7 Bulletin icon change
            if (!"A".equals(bltnIcon)) {
                sb.setLength(0);
                sb.append( "UPDATE " + brdVO.getBltnTbl() + " SET bltn_icon = ?" );
                sb.append( " WHERE board_id = ? AND bltn_no = ?" );
                pstmt = conn.prepareStatement( sb.toString() );
                pstmt.setString( 1, bltnIcon );
                pstmt.setString( 2, brdVO.getBoardRid() );
                pstmt.setString( 3, maxNo );
                pstmt.executeUpdate();
                pstmt.close();
            }

            // 19. 마일리지 update
            if ( "N".equals(brdVO.getAnonYn()) && (
                    "N".equals(brdVO.getAbleAnonYn()) || ( 
                            "Y".equals(brdVO.getAbleAnonYn()) && "N".equals(bltnForm.getAnonFlag()) ) 
            ) 
            ) {
                MileageDAO mileDAO = (MileageDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");
                AdminMileForm amForm = new AdminMileForm();
                amForm.setMileCd("EB" + bltnForm.getBoardId() + "WRT");
                amForm.setLoginInfo(bltnForm.getLoginInfo() );
                mileDAO.saveMileage( amForm, connCtxt );
                
                // 게시판 유형 C 에서 건 포인트(betPnt) 마일리지 처리
                if ( "C".equals(brdVO.getBoardType()) )  {
                	if ( bltnForm.getBetPnt() > 0 && bltnForm.getUserId() != null ) {
                		amForm = new AdminMileForm();
                		amForm.setMileCd("EB_KBEG");
                		amForm.setMilePnt(bltnForm.getBetPnt());
                		amForm.setLoginInfo(bltnForm.getLoginInfo() );
                		mileDAO.saveMileage( amForm, connCtxt );
                	}
                }
            }
            
            // 20. 게시판 History 기록
            setUserBoardHist( "WRITE", ValidateUtil.isEmpty(bltnForm.getUserId()) || "Y".equals(brdVO.getAnonYn()) ?"Anonym":bltnForm.getUserId(), bltnForm.getBoardId(), connCtxt );
            
           
            // Action History
            if (Enview.getConfiguration().getBoolean("board.action.history") == true) {
                Map logInfo = new HashMap();
                logInfo.put("actionCd", "01");
        
                if ("Y".equals(brdVO.getAnonYn()) || (
                        "Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag()) ) ) {
                    logInfo.put("userId", "Anonym");
                    logInfo.put("userIp", "127.0.0.1");
                } else if ("R".equals(brdVO.getAnonYn())
                					|| "P".equals(brdVO.getAnonYn())) {
                    logInfo.put("userId", ValidateUtil.isEmpty(bltnForm.getUserId())?"Anonym":bltnForm.getUserId());
                    logInfo.put("userIp", bltnForm.getUserIp());
                } else {
                    logInfo.put("userId", SecurityMngr.getLoginId(bltnForm.getLoginInfo()));
                    logInfo.put("userIp", bltnForm.getUserIp());
                }
        
                logInfo.put("boardId", bltnForm.getBoardId());
                logInfo.put("bltnNo", String.valueOf(maxNo));
                logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
                logInfo.put("loginInfo", bltnForm.getLoginInfo());
        
                logInfo.put("connCtxt", connCtxt);
                this.setActionHist(logInfo);
            }
        
        } catch (BaseException be) {
            logger.error("BoardDAO.bltnIns()", be);
            throw be;
        } catch (Exception e) {
            logger.error("BoardDAO.bltnIns()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            this.close(result);
            this.close(stmt);
            this.close(pstmt);
        }
        logger.info("END::BoardDAO.bltnIns()");
    }

}
