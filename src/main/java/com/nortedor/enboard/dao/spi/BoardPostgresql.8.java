package com.nortedor.enboard.dao.spi;
import com.nortedor.enboard.dao.AbstractBoardDAO;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.BulletinForm;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.FormatUtil;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BltnExtnPropVO;
import com.nortedor.enboard.vo.BltnPollVO;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;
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

/**
 * PostgreSQL flavour of the board DAO; table names come from the board settings, while values are
 * bound as parameters.
 */
public class BoardPostgresql extends AbstractBoardDAO {
    private Log logger = LogFactory.getLog(getClass());
    /**
     * Updates a bulletin row, its content row, group data, extension fields, access settings and,
     * when the bulletin row changed, files, polls, icon and action history, all on the caller's
     * connection.
     */
    @Override
	public void bltnUpd(BulletinForm bltnForm, BoardVO brdVO,
			SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException {
		
		logger.info("BEGIN::BoardDAO.bltnUpd()");
		
		Connection		conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;

		int updCnt = 0;
		StringBuffer sb = new StringBuffer();

		try {
            conn = connCtxt.getConnection();
            sb.append("SELECT bltn_gn, user_id, user_pass");
            sb.append("  FROM " + brdVO.getBltnTbl());
            sb.append(" WHERE board_id = ? ");
            sb.append("   AND bltn_no = ?");
            pstmt = conn.prepareStatement(sb.toString());
            int idx = 0;
            pstmt.setString(++idx, brdVO.getBoardRid());
            pstmt.setString(++idx, bltnForm.getBltnNo());
            result = pstmt.executeQuery();
            long bltnGn = 0;
            String userId = null;
            String userPass = null;

            // No matching row means the bulletin is gone, so nothing is updated.
            if (!result.next()) {
				throw new BaseException("eb.error.bltnNo.already.deleted");
            } else {
				bltnGn = result.getLong(1);
				userId = result.getString(2);
				userPass = result.getString(3);
            }
            result.close();
			result.close();
			pstmt.close();

            boolean isChkNoticeLimit = true;
            
            // Runs after the stored owner and password are read, so the permission check compares
            // against the saved values rather than the form.
            checkBltnUpdatable(bltnForm, secPmsnVO,
                    userId, userPass);
            
            // The notice limit is checked only for bulletins below this group number
            if (bltnGn < 9000000000L) {
                    if (bltnForm.getBltnTopTag().equals("Y") 
                                    || bltnForm.getBltnTopTag().equals("T")) {
                            // Only a bulletin being marked as notice ("Y" or "T") counts against
                            // the notice limit; any other tag skips the check.
                            isChkNoticeLimit = isChkNoticeLimit(brdVO, connCtxt);
                    }
                    if (!isChkNoticeLimit) {
                            // The message argument is the configured maximum, reported as 0 when
                            // "board.notice.max" is not set.
                            throw new BaseException("eb.error.notice.limit", 
                                    new String[] {Integer.toString(
                                            Enview.getConfiguration().getInt(
                                                    "board.notice.max", 0))});
                    }
            }
            sb.setLength(0);
            sb.append("UPDATE " + brdVO.getBltnTbl());
            sb.append(" SET cate_id=?, bltn_file_cnt=?, bltn_top_tag=?, bltn_secret_yn=?, bltn_bgn_ymd=?, bltn_end_ymd=?,");
            sb.append(" bltn_subj=?, upd_datim=?");
            sb.append(" WHERE board_id = ? ");
            sb.append("   AND bltn_no = ?");
            pstmt = conn.prepareStatement(sb.toString());
            idx = 0;
            pstmt.setString(++idx, bltnForm.getCateId());
            pstmt.setInt(++idx, bltnForm.getFileCnt());
            pstmt.setString(++idx, bltnForm.getBltnTopTag());
			pstmt.setString(++idx, bltnForm.getBltnSecretYn());
			
			// Fewer than 4 characters is treated as no date and stored as NULL.
			if( bltnForm.getBltnBgnYmd() != null && bltnForm.getBltnBgnYmd().length() >= 4){
       			pstmt.setTimestamp(++idx, new Timestamp(FormatUtil.string2Date(bltnForm.getBltnBgnYmd()).getTime()));
			}else{
				pstmt.setNull(++idx, Types.DATE);
			}
			
			if( bltnForm.getBltnEndYmd() != null && bltnForm.getBltnEndYmd().length() >= 4 ){
			  pstmt.setDate(++idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnEndYmd()).getTime()));
			}else{
			  pstmt.setNull(++idx, Types.DATE);
			}

            pstmt.setString(++idx, bltnForm.getBltnSubj());
            pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));
            pstmt.setString(++idx, brdVO.getBoardRid());
            pstmt.setString(++idx, bltnForm.getBltnNo());
            // updCnt decides below whether files, polls and the icon are refreshed; 0 means no row
            // matched.
            updCnt = pstmt.executeUpdate();
            pstmt.close();

            sb.setLength(0);
            sb.append("UPDATE " + brdVO.getCnttTbl());
            sb.append(" SET bltn_cntt=?");
            sb.append(" WHERE board_id = ? AND bltn_no = ?");
            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1, bltnForm.getBltnCntt());
            pstmt.setString(2, brdVO.getBoardRid());
            pstmt.setString(3, bltnForm.getBltnNo());
            // The content row update count is not checked.
            pstmt.executeUpdate();
            pstmt.close();
            
			// Called with the group number read before the update, not a value from the form.
			bltnGnUpd(bltnGn, bltnForm, brdVO, secPmsnVO, connCtxt);
            
			/** Update the extension fields that are in use **/
            if ("Y".equals(brdVO.getExtUseYn())) {
                 
                // Builds "fld1=?, fld2=?" from the in-use extension properties; the trailing ", "
                // is cut off below, so an empty result means no column is in use and the UPDATE is
                // skipped.
                String args = "";
                List extList = brdVO.getBltnExtnPropList();
                for (Iterator it = extList.iterator(); it.hasNext(); ) {
                    BltnExtnPropVO bepVP = (BltnExtnPropVO) it.next();

                    if ("Y".equals(bepVP.getUseYn())) {
                        args += bepVP.getFldNm() + "=?, ";
                    }
                }
                
                if (!"".equals(args)) {
                    args = args.substring(0, args.length() - 2);

                    sb.setLength(0);
                    sb.append("UPDATE "
                            + brdVO.getBltnExtnMapper().getBltnExtnTblNm());
                    sb.append(" SET " + args);
                    sb.append(" WHERE board_id=? AND bltn_no=?");

                    pstmt = conn.prepareStatement(sb.toString());

                    idx = 0;

                    // Must walk the list in the same order and with the same "Y" filter as the
                    // loop that built the SET clause, or the parameter positions no longer match
                    // their columns.
                    for (Iterator it = extList.iterator(); it.hasNext(); ) {
                        BltnExtnPropVO bepVO = (BltnExtnPropVO) it.next();

                        if ("Y".equals(bepVO.getUseYn())) {
                            // A data type outside S/I/L/F/O/D/T/P still takes a placeholder in the
                            // SET clause but leaves it unbound here, so executing the statement
                            // fails.
                            idx++;
                            
                            if ("S".equals(bepVO.getDataType())) {
                            	pstmt.setString(idx, bltnForm.getRequest().getParameter(bepVO.getFldNm()));
                            } else if ("I".equals(bepVO.getDataType())) {
                            	// A missing or non-numeric request parameter throws here and ends
                            	// up as the generic SQL problem error.
                            	pstmt.setInt(idx, Integer.parseInt(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            } else if ("L".equals(bepVO.getDataType())) {
                            	pstmt.setLong(idx, Long.parseLong(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            } else if ("F".equals(bepVO.getDataType())) {
                            	pstmt.setFloat(idx, Float.parseFloat(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            } else if ("O".equals(bepVO.getDataType())) {
                            	pstmt.setDouble(idx, Double.parseDouble(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            } else if ("D".equals(bepVO.getDataType())) {
                            	pstmt.setDate(idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()));
                            } else if ("T".equals(bepVO.getDataType())) {
                            	pstmt.setTime(idx, FormatUtil.string2Time(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            } else if ("P".equals(bepVO.getDataType())) {
                            	pstmt.setTimestamp(idx, new Timestamp(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()));
                            }
                        }
                    }

                    // The key placeholders follow the extension columns, so idx continues from the
                    // last in-use field.
                    pstmt.setString(++idx, brdVO.getBoardRid());
                    pstmt.setString(++idx, bltnForm.getBltnNo());
                    pstmt.executeUpdate();
                    pstmt.close();
                }
            }

			/** Access settings of the bulletin **/
			if ("Y".equals(brdVO.getAccSetYn())) {
	                // Prin mode writes list and read rights separately for grade ("g"), group
	                // ("G") and role ("R"); otherwise one combined access setting is stored.
	                boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
	                if (isBltnPrinMode) {
		                setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), 
		                        "g", bltnForm.getAbleListGrade(), "LIST", connCtxt);
		                setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), 
		                        "G", bltnForm.getAbleListGroup(), "LIST", connCtxt);
		                setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), 
		                        "R", bltnForm.getAbleListRole(), "LIST", connCtxt);
		                setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), 
		                        "g", bltnForm.getAbleReadGrade(), "READ", connCtxt);
		                setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), 
		                        "G", bltnForm.getAbleReadGroup(), "READ", connCtxt);
		                setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), 
		                        "R", bltnForm.getAbleReadRole(), "READ", connCtxt);
	                } else {
		                setBltnAuth(brdVO.getBoardRid(), bltnForm.getBltnNo(),
		                        bltnForm.getAccSetInfo(), connCtxt);
	                }
			}

			// Icon priority: "D" for a secret bulletin beats "C" for one with a poll, which beats
			// the value returned by the file update, with "A" as the starting value.
			String bltnIcon = "A";
			if (updCnt > 0) {
			    bltnIcon = bltnUpdFile(bltnForm, brdVO, connCtxt);

			    sb.setLength(0);
			    // Existing poll items are deleted first and the form's list is inserted in their
			    // place, so the form must carry the full poll.
			    sb.append("DELETE FROM bltn_poll");
			    sb.append(" WHERE board_id = ? ");
			    sb.append("   AND bltn_no = ?");
			    pstmt = conn.prepareStatement(sb.toString());
			    pstmt.setString(1, brdVO.getBoardRid());
			    pstmt.setString(2, bltnForm.getBltnNo());
			    pstmt.executeUpdate();
			    pstmt.close();
			    
			    ArrayList pollList = bltnForm.getPollList();
			    if (pollList != null) {
				    	sb.setLength(0);
				        sb.append("INSERT INTO bltn_poll");
				        sb.append("       (board_id, bltn_no, poll_seq, poll_kind, poll_pnt, file_mask, poll_cntt, upd_user_id, upd_datim)");
				        sb.append("VALUES (?,?,?,'A',0,?,?,?,?)");
				        pstmt = conn.prepareStatement(sb.toString());
				        for (int i = 0; i < pollList.size(); i++) {
				            idx = 0;
				            BltnPollVO bltnPollVO = (BltnPollVO)pollList.get(i);
				            if (bltnPollVO != null) {
				                pstmt.setString(++idx, brdVO.getBoardRid());
				                pstmt.setString(++idx, bltnForm.getBltnNo());
				                // poll_seq is the list position starting at 1; null entries are
				                // skipped but still use up a number, e.g. [a, null, b] gives seq 1
				                // and 3.
				                pstmt.setInt(++idx, (i+1));
				                pstmt.setString(++idx, bltnPollVO.getFileMask());
				                pstmt.setString(++idx, bltnPollVO.getPollCntt());
				                pstmt.setString(++idx, bltnForm.getUserId());
				                pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));
				                pstmt.executeUpdate();
				            }
				        }
				        pstmt.close();
				        // Any non-null poll list sets "C", even an empty one.
				        bltnIcon = "C";
			    }
			    
		        if ("Y".equals(bltnForm.getBltnSecretYn())) {
		            bltnIcon = "D";
		        }
		        
		        sb.setLength(0);
		        sb.append("UPDATE " + brdVO.getBltnTbl());
		        sb.append("   SET bltn_icon = ?");
		        sb.append(" WHERE board_id = ? ");
		        sb.append("   AND bltn_no = ?");
		        pstmt = conn.prepareStatement(sb.toString());
		        pstmt.setString(1, bltnIcon);
		        pstmt.setString(2, brdVO.getBoardRid());
		        pstmt.setString(3, bltnForm.getBltnNo());
		        pstmt.executeUpdate();
		        pstmt.close();
	            
	            /**
	             * Action history
	             */
	            if (Enview.getConfiguration().getBoolean("board.action.history")) {
	                Map logInfo = new HashMap();
	                
	                logInfo.put("actionCd", "02");
            		logInfo.put("userIp", bltnForm.getUserIp());
	                
	                if ("Y".equals(brdVO.getAnonYn()) 
	                    || ("Y".equals(brdVO.getAbleAnonYn()) 
	                    && "Y".equals(bltnForm.getAnonFlag()))) {
	                    // Anonymous posts are logged with a fixed user and loopback address, so
	                    // the real poster is not recorded.
	                    logInfo.put("userId", "Anonym");
	                    logInfo.put("userIp", "127.0.0.1");
	                } else if ("R".equals(brdVO.getAnonYn())
			            || "P".equals(brdVO.getAnonYn())) {
		        		// For "R" and "P" boards the form's user id is logged, or "Anonym" when it
		        		// is empty.
		        		logInfo.put("userId", ValidateUtil.isEmpty(bltnForm.getUserId())?"Anonym":bltnForm.getUserId());
		                logInfo.put("userIp", bltnForm.getUserIp());
		        	} else {
	                    logInfo.put("userId", 
	                            SecurityMngr.getLoginId(bltnForm.getLoginInfo()));
	                    logInfo.put("userIp", bltnForm.getUserIp());
	                }
	                logInfo.put("boardId", bltnForm.getBoardId());
	                logInfo.put("bltnNo", bltnForm.getBltnNo());
	                logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
	                logInfo.put("loginInfo", bltnForm.getLoginInfo());
	                logInfo.put("connCtxt", connCtxt);
	                
	                setActionHist(logInfo);
	            }

			}

		} catch (BaseException be) {
		    logger.error("BoardDAO.bltnUpd()", be);
		    // BaseExceptions pass through unchanged so their message keys reach the caller;
		    // anything else becomes the generic SQL problem error.
		    throw be;
		} catch (Exception e) {
		    logger.error("BoardDAO.bltnUpd()", e);
		    throw new BaseException("mm.error.sql.problem");
		} finally {
		    // Only the last statement and result set are closed here; the connection belongs to
		    // connCtxt and is left open.
		    close(result);
		    close(pstmt);
		}
		
		logger.info("END::BoardDAO.bltnUpd()");
	}
}
