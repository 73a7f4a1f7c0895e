package com.nortedor.enboard.dao;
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
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractBoardDAO extends BaseDAO implements BoardDAO {

	/** _logger 객체 */
	private Log logger = LogFactory.getLog(this.getClass());
	/**
	 * 게시물에 대한 답글을 등록한다.
	 * 
	 * @param bltnForm
	 *            답글 작성 폼
	 * @param brdVO
	 *            게시판 정보 VO
	 * @throws BaseException
	 */
	@Override
	public void bltnReply(BulletinForm bltnForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException
    {
        logger.info("BEGIN::BoardDAO.bltnReply()");
        Connection   conn       = null;
        PreparedStatement pstmt = null;
        ResultSet         result = null;
        StringBuffer    sb = new StringBuffer();
        try
        {   
            conn = connCtxt.getConnection();

            //정렬그룹ID, 정렬그룹순번, 정렬그룹순서, 정렬그룹레벨, 사용자ID
            String  bltnGid = null;
            long    bltnGn     = 0;
            int     bltnGq     = 0;
            int     bltnLev    = 0;
            String  maxNo      = "1"+System.currentTimeMillis();
            String  bltnUserId = "";
            String  bltnSecretYn = "N";

            //원글의 정렬 정보와 작성자를 조회한다.
            sb.append("SELECT bltn_gid, bltn_gn, bltn_gq, bltn_lev, user_id, bltn_secret_yn");
            sb.append("  FROM "+brdVO.getBltnTbl());
            sb.append(" WHERE board_id = ?");
            sb.append("   AND bltn_no = ?");
            pstmt = conn.prepareStatement(sb.toString());

            int idx = 0;
            pstmt.setString(++idx, brdVO.getBoardRid());
            pstmt.setString(++idx, bltnForm.getBltnNo());
            
            result = pstmt.executeQuery();
            idx = 0;
            if(result.next())
            {
                bltnGid = result.getString(++idx);
                bltnGn     = result.getLong(++idx);
                bltnGq     = result.getInt(++idx);
                bltnLev    = result.getInt(++idx);
                bltnUserId = result.getString(++idx);
                bltnSecretYn = result.getString(++idx);
                
                result.close();
                pstmt.close();

                sb.setLength(0);
                sb.append("UPDATE "+brdVO.getBltnTbl());
                sb.append("   SET bltn_gq = bltn_gq - 1");
                sb.append(" WHERE board_id = ?");
                sb.append("   AND bltn_gn = ?");
                sb.append("   AND bltn_gq < ?");
                update(connCtxt, sb.toString(), new Object[]{brdVO.getBoardRid(), Long.valueOf(bltnGn), Integer.valueOf(bltnGq)});

                //답글일 경우에는 기본게시물 순서에서 하나 빼주고, 레벨을 추가
                bltnGq  = bltnGq  - 1;
                bltnLev = bltnLev + 1;
                
                sb.setLength(0);
                sb.append("INSERT INTO "+brdVO.getBltnTbl());
                sb.append(" (board_id, bltn_no, bltn_gid, bltn_gn, bltn_gq, bltn_lev, del_flag, cate_id, user_id, user_pass,");
                sb.append(" user_nick, user_ip, bltn_read_cnt, bltn_reply_cnt, bltn_memo_cnt, bltn_file_cnt, bltn_top_tag, bltn_best_level, bltn_secret_yn, bltn_permit_yn,");
                sb.append(" bet_pnt, bltn_icon, bltn_bgn_ymd, bltn_end_ymd, sub_board_id, bltn_subj, reg_datim, upd_datim)");
                sb.append("VALUES (?,?,?,?,?,?,'N',?,?,?,   ?,?,0,0,0,?,?,'0',?,?,   ?,'A',?,?,?,?,?,?)");

                pstmt = conn.prepareStatement(sb.toString());

                idx = 0;
                pstmt.setString(++idx, brdVO.getBoardRid());    //board_id
                pstmt.setString(++idx, maxNo);                //bltn_no
                pstmt.setString(++idx, bltnGid);
                if("Y".equals(bltnForm.getBltnTopTag()))        //공지의 경우는 공지에 모이게 한다.
                    pstmt.setLong(++idx, bltnGn+9000000000l);
                else if("T".equals(bltnForm.getBltnTopTag()))   //TopMost 의 경우는 TopMost에 모이게 한다.
                    pstmt.setLong(++idx, bltnGn+9900000000l);
                else
                    pstmt.setLong(++idx, bltnGn);
                pstmt.setInt(++idx, bltnGq);
                pstmt.setInt(++idx, bltnLev);
                pstmt.setString(++idx,bltnForm.getCateId());
                if("Y".equals(brdVO.getAnonYn()) || ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag())))
                    pstmt.setString(++idx, "Anonym");
                else
                    pstmt.setString(++idx, bltnForm.getUserId());
                pstmt.setString(++idx, bltnForm.getUserPass());
                pstmt.setString(++idx, bltnForm.getUserNick());
                if("Y".equals(brdVO.getAnonYn()) || ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag())))
                    pstmt.setString(++idx, "127.0.0.1");
                else
                    pstmt.setString(++idx, bltnForm.getUserIp());               
                pstmt.setInt(++idx, bltnForm.getFileCnt());
                pstmt.setString(++idx, bltnForm.getBltnTopTag());
                pstmt.setString(++idx, bltnForm.getBltnSecretYn());
            	if ("Y".equals(brdVO.getPermitYn())) {
					if (secPmsnVO.getAblePermit()) {
						if ("N".equals(bltnForm.getBltnPermitYn())) {
							pstmt.setString(++idx, "N");
						} else {
							pstmt.setString(++idx, "Y");
						}
					} else {
						pstmt.setString(++idx, "N");
					}
				} else {
					pstmt.setString(++idx, "Y");
				}
			    pstmt.setInt(++idx,bltnForm.getBetPnt());

			    if(bltnForm.getBltnBgnYmd() != null && bltnForm.getBltnBgnYmd().length() >= 4)
			    	pstmt.setDate(++idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnBgnYmd()).getTime()));
				else
					pstmt.setNull(++idx, Types.DATE);
			    if(bltnForm.getBltnEndYmd() != null && bltnForm.getBltnEndYmd().length() >= 4)
			    	pstmt.setDate(++idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnEndYmd()).getTime()));
				else
					pstmt.setNull(++idx, Types.DATE);
			    pstmt.setString(++idx, bltnForm.getSubBoardId());
			    pstmt.setString(++idx, bltnForm.getBltnSubj());

               pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));// REG_DATIM
               pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis())); // UPD_DATIM
                
                pstmt.executeUpdate();
                pstmt.close();                

                sb.setLength(0);
                sb.append("INSERT INTO ").append(brdVO.getCnttTbl());
                sb.append(" ( board_id, bltn_no, bltn_cntt) VALUES (?,?,?)");
                pstmt = conn.prepareStatement(sb.toString());
                pstmt.setString(1, brdVO.getBoardRid());
                pstmt.setString(2, maxNo);
                pstmt.setString(3, bltnForm.getBltnCntt());
                pstmt.executeUpdate();
                pstmt.close();

                if("Y".equals(brdVO.getExtUseYn()))
                {
                    List     extList=null;
                    sb.setLength(0);
                    sb.append("INSERT INTO ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm());
                    sb.append(" ( board_id, bltn_no");
                    String arg = "?,?";
                    extList = brdVO.getBltnExtnPropList();
                    BltnExtnPropVO bepVP = null;
                    for(Iterator it = extList.iterator();it.hasNext();)
                    {
                        bepVP = (BltnExtnPropVO)it.next();
                        if("Y".equals(bepVP.getUseYn()))
                        {
                            sb.append(", ").append(bepVP.getFldNm());
                            arg += ",?";
                        }
                    }
                    sb.append(") VALUES (").append(arg).append(")");
                    pstmt = conn.prepareStatement(sb.toString());
                    idx = 0;
                    pstmt.setString(++idx, brdVO.getBoardRid());
                    pstmt.setString(++idx, maxNo);
                    for(Iterator it=extList.iterator();it.hasNext();)
                    {
                        BltnExtnPropVO bepVO = (BltnExtnPropVO)it.next();
                        if("Y".equals(bepVO.getUseYn()))
                        {
                            ++idx;
                            if("S".equals(bepVO.getDataType()))
                            {
                                pstmt.setString(idx, bltnForm.getRequest().getParameter(bepVO.getFldNm()));
                            }else if("I".equals(bepVO.getDataType())){
                                pstmt.setInt(idx, Integer.parseInt((String)bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            }else if("L".equals(bepVO.getDataType())){
                                pstmt.setLong(idx, Long.parseLong((String)bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            }else if("F".equals(bepVO.getDataType())){
                                pstmt.setFloat(idx, Float.parseFloat((String)bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            }else if("O".equals(bepVO.getDataType())){
                                pstmt.setDouble(idx, Double.parseDouble((String)bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            }else if("D".equals(bepVO.getDataType())){
                                pstmt.setDate(idx, new java.sql.Date((FormatUtil.string2Date((String)bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime())));
                            }else if("T".equals(bepVO.getDataType())){
                                pstmt.setTime(idx, FormatUtil.string2Time((String)bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            }else if("P".equals(bepVO.getDataType())){
                                pstmt.setTimestamp(idx, new Timestamp(FormatUtil.string2Date((String)bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()));
                            }
                        }
                    }
                    pstmt.executeUpdate();
                    pstmt.close();
                }

                if("Y".equals(brdVO.getAccSetYn()))
                {
                    boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
                    if(isBltnPrinMode)
                    {
                        setBltnPrin(brdVO.getBoardRid(), maxNo, "g", bltnForm.getAbleListGrade()  , "LIST", connCtxt);
                        setBltnPrin(brdVO.getBoardRid(), maxNo, "G", bltnForm.getAbleListGroup() , "LIST", connCtxt);
                        setBltnPrin(brdVO.getBoardRid(), maxNo, "R", bltnForm.getAbleListRole()  , "LIST", connCtxt);

                        setBltnPrin(brdVO.getBoardRid(), maxNo, "g", bltnForm.getAbleReadGrade(), "READ", connCtxt);
                        setBltnPrin(brdVO.getBoardRid(), maxNo, "G", bltnForm.getAbleReadGroup(), "READ", connCtxt);
                        setBltnPrin(brdVO.getBoardRid(), maxNo, "R", bltnForm.getAbleReadRole() , "READ", connCtxt);
                    }else{
                        setBltnAuth(brdVO.getBoardRid(), maxNo, bltnForm.getAccSetInfo(), connCtxt);
                    }
                }

                //기본 Icon을 A(없음)로 설정한다.
                String  bltnIcon = "A";
                
                //첨부파일 정보 저장
                ArrayList fileList = bltnForm.getFileList();
                if(fileList != null)
                {                    
                    sb.setLength(0);
                    sb.append("INSERT INTO ").append(brdVO.getFileTbl());
                    sb.append("       (board_id, bltn_no, file_seq, atch_type, file_nm, file_mask, file_size, down_cnt, atch_datim)");
                    sb.append("VALUES (?,?,?,?,?,?,?,0,?)");
                    pstmt = conn.prepareStatement(sb.toString());
                    for(int i=0;i<fileList.size();i++)
                    {
                        idx = 0;
                        BltnFileVO bltnFileVO = (BltnFileVO) fileList.get(i);
                        if(bltnFileVO != null)
                        {
                            String nmExtn = bltnFileVO.getFileName().substring(bltnFileVO.getFileName().lastIndexOf(".")+1);
                            if (nmExtn != null && nmExtn.length() > 0 && (!(nmExtn.toUpperCase().equals(bltnFileVO.getFileMask().substring(bltnFileVO.getFileMask().lastIndexOf(Enview.getConfiguration().getString("board.extn.seperator"))+1)).toUpperCase()))){
                                throw new BaseException("eb.error.upload.atch.file");
                            }                            
                            pstmt.setString(++idx, brdVO.getBoardRid());
                            pstmt.setString(++idx, maxNo);
                            pstmt.setInt(++idx, i+1);
                            if(bltnFileVO.getFileMask().startsWith("T"))
                            {
                                if(bltnForm.getBltnCntt().indexOf(bltnFileVO.getFileMask()) == -1)
                                    continue;
                                else
                                    pstmt.setString(++idx, (String)"I");
                            }else{
                                pstmt.setString(++idx, (String)"A");
                            }
                            pstmt.setString(++idx, bltnFileVO.getFileName());
                            pstmt.setString(++idx, bltnFileVO.getFileMask());
                            pstmt.setLong(++idx, bltnFileVO.getFileSize());                            
                            pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));
                            pstmt.executeUpdate();
                        }
                    }
                    pstmt.close();
                    bltnIcon = "B";
                }

                ArrayList pollList = bltnForm.getPollList();
                if(pollList != null)
                {
                    sb.setLength(0);
                    sb.append("INSERT INTO bltn_poll");
                    sb.append("       (board_id, bltn_no, poll_seq, poll_kind, poll_pnt, file_mask, poll_cntt, upd_user_id, upd_datim)");
                    sb.append("VALUES (?,?,?,'A',0,?,?,?,?)");
                    pstmt = conn.prepareStatement(sb.toString());
                    for(int i=0;i<pollList.size();i++)
                    {
                        idx = 0;
                        BltnPollVO bltnPollVO = (BltnPollVO) pollList.get(i);
                        if(bltnPollVO != null)
                        {                            
                            pstmt.setString(++idx, brdVO.getBoardRid());
                            pstmt.setString(++idx, maxNo);
                            pstmt.setInt(++idx, i+1);
                            pstmt.setString(++idx, bltnPollVO.getFileMask());
                            pstmt.setString(++idx, bltnPollVO.getPollCntt());
                            pstmt.setString(++idx, bltnForm.getUserId());
                            pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));
                            pstmt.executeUpdate();
                        }
                    }
                    pstmt.close();
                    bltnIcon = "C";
                }
                
                if("Y".equals(bltnForm.getBltnSecretYn())){
                    bltnIcon = "D";
                }
                
                if(!("A".equals(bltnIcon)))
                {
                    sb.setLength(0);
                    sb.append("UPDATE "+brdVO.getBltnTbl());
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

                //원글의 답글수를 하나 추가.
                sb.setLength(0);
                sb.append("UPDATE "+brdVO.getBltnTbl()+" SET bltn_reply_cnt = NVL(bltn_reply_cnt,0) + 1");              
                sb.append(" WHERE board_id = ? AND bltn_no = ?");                     
                idx = 0;
                pstmt = conn.prepareStatement(sb.toString());
                pstmt.setString(++idx, brdVO.getBoardRid());
                pstmt.setString(++idx, bltnForm.getBltnNo());
                pstmt.executeUpdate();

                if("N".equals(brdVO.getAnonYn()) && ("N".equals(brdVO.getAbleAnonYn()) || ("Y".equals(brdVO.getAbleAnonYn()) && "N".equals(bltnForm.getAnonFlag()))))
                {
                    //Mileage를 부여한다.
                    MileageDAO mileDAO = (MileageDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");
                    AdminMileForm amForm = new AdminMileForm();
                    amForm.setMileCd("EB"+bltnForm.getBoardId()+"REP");
                    amForm.setLoginInfo(bltnForm.getLoginInfo());
                    mileDAO.saveMileage(amForm, connCtxt);
                }

                //게시판참여기록을 추가한다.
                setUserBoardHist("REPLY",
                                 ((ValidateUtil.isEmpty(bltnForm.getUserId())||"Y".equals(brdVO.getAnonYn()))?"Anonym":bltnForm.getUserId()),
                                 bltnForm.getBoardId(),
                                 connCtxt);
				if (Enview.getConfiguration().getBoolean("board.action.history")) 
				{
					Map logInfo = new HashMap();
                    logInfo.put("actionCd", "03");
					if ("Y".equals(brdVO.getAnonYn()) || ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag())))
					{
						logInfo.put("userId", "Anonym");
						logInfo.put("userIp", "127.0.0.1");
                    } else if ("R".equals(brdVO.getAnonYn()) || "P".equals(brdVO.getAnonYn())) {
                        logInfo.put("userId", ValidateUtil.isEmpty(bltnForm.getUserId())?"Anonym":bltnForm.getUserId());
                        logInfo.put("userIp", bltnForm.getUserIp());
					} else {
						logInfo.put("userId", SecurityMngr.getLoginId(bltnForm
								.getLoginInfo()));
						logInfo.put("userIp", bltnForm.getUserIp());
					}
				    logInfo.put("boardId", bltnForm.getBoardId());
                    logInfo.put("bltnNo", maxNo);
                    logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
                    logInfo.put("loginInfo", bltnForm.getLoginInfo());
				    logInfo.put("connCtxt", connCtxt);
				    setActionHist(logInfo);
				}

                //게시판 알림이 필요한지를 검토
                if("Y".equals(brdVO.getSnntYn()))
                {
                    try{
                        BoardSnntVO snntVO;
                        Map userInfo = null;
                        
                        if(ValidateUtil.isEmpty(bltnUserId))
                            throw new Exception("Questing bulletin's UserId(BULLETIN.USER_ID) is not provided...");
            
                        SecurityDAO secDAO = (SecurityDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Security");
                        userInfo = secDAO.getUserEssence(bltnUserId, connCtxt);
                        
                        AdminDAO adminDAO = (AdminDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Admin");
                        snntVO = adminDAO.getBoardSnnt('U', brdVO.getBoardId(), connCtxt);

                        if("E".equals(snntVO.getSnntKind()))
                            MailSender.getInst().sendBltnReplySnnt(snntVO, userInfo, connCtxt);
                        if("S".equals(snntVO.getSnntKind()))
                        {
                            SmsSender smsSender = new SmsSender();
                            smsSender.send(snntVO, userInfo);
                        }
                    }catch(Exception e){
                        logger.error(e.getMessage(), e);
                    } // end try
                } // end if    
            }
            result.close();
        } catch (BaseException be) {
            logger.error("BoardDAO.boardReply()", be);
            throw be;
        } catch (Exception e) {
            logger.error("BoardDAO.boardReply()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(result);
            close(pstmt);
        }
        logger.info("END::BoardDAO.bltnReply()");
    }

}
