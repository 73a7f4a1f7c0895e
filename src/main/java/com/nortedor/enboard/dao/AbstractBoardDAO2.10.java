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

public abstract class AbstractBoardDAO2 extends BaseDAO implements BoardDAO
{
    private Log logger = LogFactory.getLog( this.getClass());

// ------------------------------------------------------------------------
//		게시물관련 DAO method
// ------------------------------------------------------------------------

    /**
     * 게시물을 저장하는 method
     */
    @Override
    public void bltnIns( BulletinForm bltnForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt)
        throws BaseException
    {
        logger.info("BEGIN::BoardDAO.bltnIns()");

        Connection      conn            = null;
        PreparedStatement pstmt            = null;
        Statement       stmt            = null;
        ResultSet       result          = null;

        boolean         isChkNoticeLimit= true;

        //게시물번호.
        String maxNo;
        long maxGn;

        StringBuffer sb                 = new StringBuffer();
        int idx = 0;

        try {
            conn = connCtxt.getConnection();

            //Notice일경우 최대등록건수를 Check
            if( bltnForm.getBltnTopTag().equals("Y") || bltnForm.getBltnTopTag().equals("T"))
            {
                isChkNoticeLimit = isChkNoticeLimit( brdVO, connCtxt);
            }

            if ( isChkNoticeLimit == false) {
                throw new BaseException("eb.error.notice.limit"
                            , new String[]{ Integer.toString( Enview.getConfiguration().getInt("board.notice.max",0) )});
            }


            maxGn = getMaxGn( brdVO.getBltnTbl());

            maxNo = (new StringBuilder("1")).append(System.currentTimeMillis()).toString();

            sb.setLength(0);
            sb.append("INSERT INTO ");
            sb.append( brdVO.getBltnTbl());
            sb.append("( board_id, bltn_no, bltn_gid, bltn_gn, bltn_gq, bltn_lev, del_flag, cate_id, user_id, user_pass,");
            sb.append(" user_nick, user_ip, bltn_read_cnt, bltn_reply_cnt, bltn_memo_cnt, bltn_file_cnt, bltn_top_tag, bltn_best_level, bltn_secret_yn, bltn_permit_yn,");
            sb.append(" bet_pnt, bltn_icon, bltn_bgn_ymd, bltn_end_ymd, sub_board_id, bltn_subj, reg_datim, upd_datim )");
            sb.append("VALUES ( ?,?,?,?,0,1,'N',?,?,?,    ?,?,0,0,0,?,?,'0',?,?,    ?,'A',?,?,?,?,?,? )");

            idx = 0;
            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString	( ++idx , brdVO.getBoardRid());											//board_id
            pstmt.setString	( ++idx , maxNo);											//bltn_no
            pstmt.setString	( ++idx , bltnForm.getBltnGid());											//bltn_gid
            if ( "Y".equals(bltnForm.getBltnTopTag())) {   //bltn_gn
                pstmt.setLong ( ++idx , maxGn+9000000000L);
            } else if ( "T".equals(bltnForm.getBltnTopTag())) {
                pstmt.setLong ( ++idx , maxGn+9900000000L);
            } else {
                pstmt.setLong ( ++idx , maxGn);
            }
            pstmt.setString	( ++idx , bltnForm.getCateId());											//cate_id
            if ( "Y".equals(brdVO.getAnonYn()) || ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag()))) {              //user_id
                pstmt.setString( ++idx  , "");
            } else {
                pstmt.setString( ++idx  , bltnForm.getUserId());
            }
            pstmt.setString	( ++idx , bltnForm.getUserPass());											//user_pass
            pstmt.setString	( ++idx , bltnForm.getUserNick());											//user_nick
            if ( "Y".equals(brdVO.getAnonYn()) || ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag()))) {          //user_ip
                pstmt.setString( ++idx  , "127.0.0.1");
            } else {
                pstmt.setString( ++idx  , bltnForm.getUserIp());
            }
            pstmt.setInt	( ++idx , bltnForm.getFileCnt());										//bltn_file_cnt
            pstmt.setString	( ++idx , bltnForm.getBltnTopTag());										//bltn_top_tag
            pstmt.setString	( ++idx , bltnForm.getBltnSecretYn());										//bltn_secret_yn

            //bltn_permit_yn
            if ( "Y".equals(brdVO.getPermitYn()) ) {
                if ( secPmsnVO.getAblePermit()) {
                    if ( "N".equals( bltnForm.getBltnPermitYn())) {
                        pstmt.setString	( ++idx , "N");
                    } else {
                        pstmt.setString	( ++idx , "Y");
                    }
                }else {
                    pstmt.setString	( ++idx , "N");
                }
            } else {
                pstmt.setString	( ++idx , "Y");
            }
            pstmt.setInt	( ++idx , bltnForm.getBetPnt());											 //bet_pnt
            if ( bltnForm.getBltnBgnYmd() != null && bltnForm.getBltnBgnYmd().length() >=4) {
                pstmt.setTimestamp	( ++idx , new Timestamp(FormatUtil.string2Date(bltnForm.getBltnBgnYmd()).getTime()));        //bltn_bgn_ymd
            } else {
                pstmt.setNull(++idx,Types.DATE);
            }
            if ( bltnForm.getBltnEndYmd() != null && bltnForm.getBltnEndYmd().length() >=4) {
                pstmt.setDate ( ++idx , new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnEndYmd()).getTime()));            //bltn_end_ymd
            } else {
                pstmt.setNull(++idx,Types.DATE);
            }
            pstmt.setString	( ++idx , bltnForm.getSubBoardId());    // sub_board_id
            pstmt.setString	( ++idx , bltnForm.getBltnSubj());											//bltn_subj
            pstmt.setTimestamp( ++idx , new Timestamp(System.currentTimeMillis()) );	//reg_datim
            pstmt.setTimestamp( ++idx , new Timestamp(System.currentTimeMillis()) );	//upd_datim
            pstmt.executeUpdate();
            pstmt.close();

            //게시물내용을 저장한다.
            sb.setLength(0);
            sb.append("INSERT INTO ");
            sb.append( brdVO.getCnttTbl());
            sb.append(" ( board_id, bltn_no, bltn_cntt) VALUES (?,?,?)");

            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1, brdVO.getBoardRid());
            pstmt.setString(2, maxNo);
            pstmt.setString(3, bltnForm.getBltnCntt());
            pstmt.executeUpdate();
            pstmt.close();

            if ( "Y".equals( brdVO.getExtUseYn())) {
                //확장속성값을 저장한다.
                sb.setLength(0);
                sb.append("INSERT INTO ").append( brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" ( board_id, bltn_no");

                String arg = "?,?";
                List extList = brdVO.getBltnExtnPropList();
                BltnExtnPropVO bepVP;
                for ( Iterator it = extList.iterator(); it.hasNext();  ) {
                    bepVP = (BltnExtnPropVO)it.next();
                    if ( "Y".equals( bepVP.getUseYn())) {
                        sb.append(", ").append( bepVP.getFldNm());
                        arg += ",?";
                    }
                }
                sb.append(") VALUES (").append(arg).append(")");

                pstmt = conn.prepareStatement(sb.toString());
                idx = 0;
                pstmt.setString(++idx, brdVO.getBoardRid());
                pstmt.setString(++idx, maxNo);
                BltnExtnPropVO bepVO;
                for ( Iterator it = extList.iterator(); it.hasNext();  ) {
                    bepVO = (BltnExtnPropVO)it.next();
                    if ( "Y".equals( bepVO.getUseYn())) {
                        if ( "S".equals(bepVO.getDataType()) ) {
                            pstmt.setString(++idx, bltnForm.getRequest().getParameter( bepVO.getFldNm()));
                        } else if ( "I".equals(bepVO.getDataType()) ) {
                            pstmt.setInt(++idx, Integer.parseInt(bltnForm.getRequest().getParameter( bepVO.getFldNm())));
                        } else if ( "L".equals(bepVO.getDataType()) ) {
                            pstmt.setLong(++idx, Long.parseLong(bltnForm.getRequest().getParameter( bepVO.getFldNm())));
                        } else if ( "F".equals(bepVO.getDataType()) ) {
                            pstmt.setFloat(++idx, Float.parseFloat(bltnForm.getRequest().getParameter( bepVO.getFldNm())));
                        } else if ( "O".equals(bepVO.getDataType()) ) {
                            pstmt.setDouble	(++idx, Double.parseDouble(bltnForm.getRequest().getParameter( bepVO.getFldNm())));
                        } else if ( "D".equals(bepVO.getDataType()) ) {
                            pstmt.setDate(	++idx, new java.sql.Date(FormatUtil.string2Date( bltnForm.getRequest().getParameter( bepVO.getFldNm())).getTime()));
                        } else if ( "T".equals(bepVO.getDataType()) ) {
                            pstmt.setTime(++idx, FormatUtil.string2Time( bltnForm.getRequest().getParameter( bepVO.getFldNm())));
                        } else if ( "P".equals(bepVO.getDataType()) ) {
                            pstmt.setTimestamp(++idx, new Timestamp(FormatUtil.string2Date( bltnForm.getRequest().getParameter( bepVO.getFldNm())).getTime()));
                        } else {
                            ++idx;
                        }
                    }
                }
                pstmt.executeUpdate();
                pstmt.close();
            }

            if ( "Y".equals( brdVO.getAccSetYn())) {

                boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
                if ( isBltnPrinMode ) {
                    setBltnPrin( brdVO.getBoardRid(), maxNo, "g", bltnForm.getAbleListGrade(), "LIST", connCtxt);
                    setBltnPrin( brdVO.getBoardRid(), maxNo, "G", bltnForm.getAbleListGroup(), "LIST", connCtxt);
                    setBltnPrin( brdVO.getBoardRid(), maxNo, "R", bltnForm.getAbleListRole(), "LIST", connCtxt);
                    setBltnPrin( brdVO.getBoardRid(), maxNo, "g", bltnForm.getAbleReadGrade(), "READ", connCtxt);
                    setBltnPrin( brdVO.getBoardRid(), maxNo, "G", bltnForm.getAbleReadGroup(), "READ", connCtxt);
                    setBltnPrin( brdVO.getBoardRid(), maxNo, "R", bltnForm.getAbleReadRole(), "READ", connCtxt);
                } else {
                    setBltnAuth( brdVO.getBoardRid(), maxNo, bltnForm.getAccSetInfo(), connCtxt);
                }
            }

            String bltnIcon = "A";
            BltnFileVO bltnFileVO;
            String nmExtn;
            String maskExtn;
            ArrayList fileList = bltnForm.getFileList();
            if ( fileList != null) {
                sb.setLength(0);
                sb.append("INSERT INTO ").append( brdVO.getFileTbl());
                sb.append("       (board_id, bltn_no, file_seq, atch_type, file_nm, file_mask, file_size, down_cnt, atch_datim)");
                sb.append("VALUES (?,?,?,?,?,?,?,0,?)");

                pstmt = conn.prepareStatement(sb.toString());
                for ( int i=0; i<fileList.size(); i++) {
                    idx =0;
                    bltnFileVO = (BltnFileVO)fileList.get(i);
                    if ( bltnFileVO != null) {

                        nmExtn = bltnFileVO.getFileName().substring( bltnFileVO.getFileName().lastIndexOf(".")+1);
                        if ( nmExtn != null && nmExtn.length() > 0) {
                            maskExtn = bltnFileVO.getFileMask().substring( bltnFileVO.getFileMask().lastIndexOf( Enview.getConfiguration().getString("board.extn.seperator")) +1);
                            if ( !(nmExtn.toUpperCase()).equals( maskExtn.toUpperCase())) {
                                throw new BaseException("eb.error.upload.atch.file");
                            }
                        }

                        pstmt.setString	( ++idx, brdVO.getBoardRid());										//board_id
                        pstmt.setString	( ++idx, maxNo);														//bltn_no
                        pstmt.setInt	( ++idx, i+1);														//file_seq
                        //Mask의 첫자리가 T로 시작하면 Image를 본문에 Insert 하기 때문에..
                        if ( bltnFileVO.getFileMask().startsWith("T")) {

                            if ( bltnForm.getBltnCntt().indexOf(bltnFileVO.getFileMask()) == -1) {
                                continue;
                            }
                            pstmt.setString	( ++idx, "I");													//atch_type
                        } else {
                            pstmt.setString	( ++idx, "A");													//atch_type
                        }
                        pstmt.setString	( ++idx, bltnFileVO.getFileName());									//file_nm
                        pstmt.setString	( ++idx, bltnFileVO.getFileMask());									//file_mask
                        pstmt.setLong	( ++idx, bltnFileVO.getFileSize());									//file_size
                        //down_cnt
                        pstmt.setTimestamp( ++idx, new Timestamp(System.currentTimeMillis()) );		//atch_datim
                        pstmt.executeUpdate();
                    }
                }
                pstmt.close();
                bltnIcon = "B";
            }



            BltnPollVO bltnPollVO;
            ArrayList pollList = bltnForm.getPollList();
            if ( pollList != null) {
                sb.setLength(0);
                sb.append("INSERT INTO bltn_poll");
                sb.append("       (board_id, bltn_no, poll_seq, poll_kind, poll_pnt, file_mask, poll_cntt, upd_user_id, upd_datim)");
                sb.append("VALUES (?,?,?,'A',0,?,?,?,?)");

                pstmt = conn.prepareStatement(sb.toString());
                for ( int i=0; i<pollList.size(); i++) {
                    idx =0;
                    bltnPollVO = (BltnPollVO)pollList.get(i);
                    if ( bltnPollVO != null) {
                        pstmt.setString	( ++idx, brdVO.getBoardRid());										//board_id
                        pstmt.setString	( ++idx, maxNo);														//bltn_no
                        pstmt.setInt	( ++idx, i+1);														//poll_seq
                        pstmt.setString	( ++idx, bltnPollVO.getFileMask());									//file_mask
                        pstmt.setString	( ++idx, bltnPollVO.getPollCntt());									//poll_cntt
                        pstmt.setString	( ++idx, bltnForm.getUserId());										//upd_user_id
                        pstmt.setTimestamp( ++idx, new Timestamp(System.currentTimeMillis()) );			//upd_datim
                        pstmt.executeUpdate();
                    }
                }
                pstmt.close();
                bltnIcon = "C";
            }

            if ( "Y".equals( bltnForm.getBltnSecretYn()))	{
                bltnIcon = "D";
            }

            if ( !"A".equals(bltnIcon)) {
                sb.setLength(0);
                sb.append("UPDATE ").append( brdVO.getBltnTbl()).append(" SET bltn_icon = ?");
                sb.append(" WHERE board_id = ? AND bltn_no = ?");

                pstmt = conn.prepareStatement(sb.toString());
                pstmt.setString (1, bltnIcon);
                pstmt.setString (2, brdVO.getBoardRid());
                pstmt.setString (3, maxNo);
                pstmt.executeUpdate();
                pstmt.close();
            }

            if ( "N".equals( brdVO.getAnonYn()) && ("N".equals( brdVO.getAbleAnonYn()) || ("Y".equals( brdVO.getAbleAnonYn()) && "N".equals(bltnForm.getAnonFlag())))) {
                AdminMileForm amForm;
                MileageDAO mileDAO = (MileageDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");

                amForm = new AdminMileForm();
                amForm.setMileCd((new StringBuilder("EB")).append( bltnForm.getBoardId()).append("WRT").toString());
                amForm.setLoginInfo(bltnForm.getLoginInfo());
                mileDAO.saveMileage(amForm, connCtxt);

                if ( "C".equals(brdVO.getBoardType()) && bltnForm.getBetPnt()>0  && bltnForm.getUserId() != null) {
                    amForm = new AdminMileForm();
                    amForm.setMileCd( "EB_KBEG");
                    amForm.setMilePnt(bltnForm.getBetPnt());
                    amForm.setLoginInfo(bltnForm.getLoginInfo());
                    mileDAO.saveMileage(amForm, connCtxt);
                }
            } // end if

            setUserBoardHist("WRITE", (ValidateUtil.isEmpty(bltnForm.getUserId()) || "Y".equals(brdVO.getAnonYn())) ? "Anonym":bltnForm.getUserId(), bltnForm.getBoardId(), connCtxt);

            if ( Enview.getConfiguration().getBoolean("board.action.history") ) {
                Map logInfo = new HashMap();
                logInfo.put("actionCd", "01");
                if ( "Y".equals(brdVO.getAnonYn()) || ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag()))) {
                    logInfo.put("userId", "Anonym");
                    logInfo.put("userIp", "127.0.0.1");
                } else if ( "R".equals(brdVO.getAnonYn()) || "P".equals(brdVO.getAnonYn())) {
                    logInfo.put("userId", ValidateUtil.isEmpty(bltnForm.getUserId())? "Anonym":bltnForm.getUserId());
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

                setActionHist(logInfo);     //게시판 액션이력 Saving
            }
        }
        catch (BaseException be) {
            logger.error( "BoardDAO.bltnIns()" , be );
            throw be;
        }
        catch (Exception e) {
            logger.error( "BoardDAO.bltnIns()" , e );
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
