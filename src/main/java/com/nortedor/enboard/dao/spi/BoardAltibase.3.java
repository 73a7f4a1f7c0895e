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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BoardAltibase extends AbstractBoardDAO2 {
	private Log logger = LogFactory.getLog(getClass());

	@Override
	public void bltnIns(BulletinForm bltnForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt)
		throws BaseException {
		logger.info("BEGIN::BoardDAO.bltnIns()");   

		Connection	conn	= null;
		PreparedStatement pstmt	= null;
		Statement   stmt    = null;
		ResultSet rs = null;
		boolean isChkNoticeLimit = true;
		StringBuffer sb = new StringBuffer();
		
		try {
			conn = connCtxt.getConnection();
			
			if (bltnForm.getBltnTopTag().equals("Y") || bltnForm.getBltnTopTag().equals("T")) {
				isChkNoticeLimit = isChkNoticeLimit(brdVO, connCtxt);
			}
			if (!isChkNoticeLimit)
				throw new BaseException("eb.error.notice.limit", 
					new String[] {Integer.toString(Enview.getConfiguration().getInt("board.notice.max", 0))});
				
			// ==================================
			//		Get Max Group Number
			// ==================================
			long maxGn = getMaxGn(brdVO.getBltnTbl());
			
			// ==================================
			//		Make the Bulletin Number
			// ==================================
			String maxNo = "1"+String.valueOf(System.currentTimeMillis());

			// ==================================
			//		Write the New Bulletin
			// ==================================
			sb.setLength(0);
			sb.append("INSERT INTO "+ brdVO.getBltnTbl());
			sb.append("( board_id, bltn_no, bltn_gid, bltn_gn, bltn_gq, bltn_lev, del_flag, cate_id, user_id, user_pass,");
			sb.append(" user_nick, user_ip, bltn_read_cnt, bltn_reply_cnt, bltn_memo_cnt, bltn_file_cnt, bltn_top_tag, bltn_best_level, bltn_secret_yn, bltn_permit_yn,");
			sb.append(" bet_pnt, bltn_icon, bltn_bgn_ymd, bltn_end_ymd, sub_board_id, bltn_subj, reg_datim, upd_datim )");
			sb.append("VALUES ( ?,?,?,?,0,1,'N',?,?,?,    ?,?,0,0,0,?,?,'0',?,?,    ?,'A',?,?,?,?,?,? )");
			int idx = 0;
			pstmt = conn.prepareStatement(sb.toString());
			
			idx++; pstmt.setString(idx, brdVO.getBoardRid());				// board_id
			idx++; pstmt.setString(idx, maxNo);								// bltn_no
			idx++; pstmt.setString(idx, bltnForm.getBltnGid());				// bltn_gid
			if ("Y".equals(bltnForm.getBltnTopTag())) {
				idx++; pstmt.setLong(idx, maxGn + 9000000000L);				// common notice
			} else if ("T".equals(bltnForm.getBltnTopTag())) {
				idx++; pstmt.setLong(idx, maxGn + 9900000000L);				// top notice
			} else {
				idx++; pstmt.setLong(idx, maxGn);
			} 								// bltn_gn
			idx++; pstmt.setString(idx, bltnForm.getCateId());				// cate_id
			idx++; pstmt.setString(idx, "Y".equals(brdVO.getAnonYn())?"Anonym":bltnForm.getUserId());		// user_id
			idx++; pstmt.setString(idx, bltnForm.getUserPass());			// user_pass
			idx++; pstmt.setString(idx, bltnForm.getUserNick());			// user_nick
			idx++; pstmt.setString(idx, "Y".equals(brdVO.getAnonYn())?"127.0.0.1":bltnForm.getUserIp());	// user_ip
			
			idx++; pstmt.setInt(idx, bltnForm.getFileCnt());				// bltn_file_cnt
			idx++; pstmt.setString(idx, bltnForm.getBltnTopTag());			// bltn_top_tag
			idx++; pstmt.setString(idx, bltnForm.getBltnSecretYn());		// bltn_secret_yn
			
			if ("Y".equals(brdVO.getPermitYn())) {
				if (secPmsnVO.getAblePermit()) {
					if ("N".equals(bltnForm.getBltnPermitYn())) {
						idx++; pstmt.setString(idx, "N");
					} else {
						idx++; pstmt.setString(idx, "Y");
					}
				} else {
					idx++; pstmt.setString(idx, "N");
				}
			} else {
				idx++; pstmt.setString(idx, "Y");
			}
			
			idx++; pstmt.setInt(idx, bltnForm.getBetPnt());					// bet_pnt
			
			if (bltnForm.getBltnBgnYmd() != null && bltnForm.getBltnBgnYmd().length() >= 4) {
				idx++; pstmt.setTimestamp(idx, new java.sql.Timestamp(FormatUtil.string2Date(bltnForm.getBltnBgnYmd()).getTime()));
			} else {
				idx++; pstmt.setNull(idx, java.sql.Types.DATE);
			}
			if (bltnForm.getBltnEndYmd() != null && bltnForm.getBltnEndYmd().length() >= 4) {
				idx++; pstmt.setDate(idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnEndYmd()).getTime()));
			} else {
				idx++; pstmt.setNull(idx, java.sql.Types.DATE);
			}
			idx++; pstmt.setString(idx, bltnForm.getSubBoardId());			// sub_board_id
			idx++; pstmt.setString(idx, bltnForm.getBltnSubj());			// bltn_subj
			idx++; pstmt.setTimestamp(idx, new java.sql.Timestamp(System.currentTimeMillis()));	// reg_datim
			idx++; pstmt.setTimestamp(idx, new java.sql.Timestamp(System.currentTimeMillis()));	// upd_datim
				
			pstmt.executeUpdate();
			pstmt.close();

			// ---------------------------------
			//		Write Content
			// ---------------------------------
			if ("true".equals(Enview.getConfiguration().getString("board.ora.clob.mode"))) {
				sb.setLength(0);
				sb.append("INSERT INTO "+ brdVO.getCnttTbl());
				sb.append(" ( board_id, bltn_no, bltn_cntt) VALUES (?,?,empty_clob())");

				pstmt = conn.prepareStatement(sb.toString());
				pstmt.setString(1, brdVO.getBoardRid());
				pstmt.setString(2, maxNo);
				pstmt.executeUpdate();
				pstmt.close();

				sb.setLength(0);
				sb.append("SELECT bltn_cntt FROM "+ brdVO.getCnttTbl());
				sb.append(" WHERE board_id = ? AND bltn_no = ? FOR UPDATE");

				pstmt	= conn.prepareStatement(sb.toString());
				pstmt.setString(1, brdVO.getBoardRid());
				pstmt.setString(2, maxNo);
				rs		= pstmt.executeQuery();
				if ( rs.next() ) {
					writeClob(rs.getClob(1), bltnForm.getBltnCntt());
				}
				pstmt.close();
				rs.close();
			} else {
				sb.setLength(0);
				sb.append("INSERT INTO "+ brdVO.getCnttTbl());
				sb.append(" ( board_id, bltn_no, bltn_cntt) VALUES (?,?,?)");

				pstmt = conn.prepareStatement(sb.toString());
				pstmt.setString(1, brdVO.getBoardRid());
				pstmt.setString(2, maxNo);
				pstmt.setString(3, bltnForm.getBltnCntt());
				pstmt.executeUpdate();
				pstmt.close();
			}

			// ---------------------------------
			//		Write Extended Properties
			// ---------------------------------
			if ("Y".equals(brdVO.getExtUseYn())) {
				sb.setLength(0);
				sb.append("INSERT INTO "+ brdVO.getBltnExtnMapper().getBltnExtnTblNm()+" ( board_id, bltn_no");
				
				String arg = "?,?";
				List extList = brdVO.getBltnExtnPropList();
				for (Iterator it = extList.iterator(); it.hasNext();) {
					BltnExtnPropVO bepVP = (BltnExtnPropVO)it.next();
					if ("Y".equals(bepVP.getUseYn())) {
						sb.append(", "+bepVP.getFldNm());
						arg += ",?";
					}
			    }
				sb.append(") VALUES ("+arg+")");
				pstmt = conn.prepareStatement(sb.toString());
				
				idx = 0;
				idx++; pstmt.setString(idx, brdVO.getBoardRid());				// board_id
				idx++; pstmt.setString(idx, maxNo);								// bltn_no
				for (Iterator it = extList.iterator(); it.hasNext();) {
					BltnExtnPropVO bepVO = (BltnExtnPropVO)it.next();
					if ("Y".equals(bepVO.getUseYn())) {
						idx++; 
						if ("S".equals(bepVO.getDataType())) {
							pstmt.setString(idx, bltnForm.getRequest().getParameter(bepVO.getFldNm()));
						} else if ("I".equals(bepVO.getDataType())) {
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
							pstmt.setTimestamp(idx, new java.sql.Timestamp(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()));
						}
					}
			    }
				pstmt.executeUpdate();
				pstmt.close();
			}
			
			// -----------------------------------
			//		Set Access Permissions
			// -----------------------------------
			if ("Y".equals(brdVO.getAccSetYn())) {
				boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
				if (isBltnPrinMode) {
					// List Permit
					setBltnPrin(brdVO.getBoardRid(), maxNo, "g", bltnForm.getAbleListGrade(), "LIST", connCtxt);
					setBltnPrin(brdVO.getBoardRid(), maxNo, "G", bltnForm.getAbleListGroup(), "LIST", connCtxt);
					setBltnPrin(brdVO.getBoardRid(), maxNo, "R", bltnForm.getAbleListRole(),  "LIST", connCtxt);

					// Read Permit
					setBltnPrin(brdVO.getBoardRid(), maxNo, "g", bltnForm.getAbleReadGrade(), "READ", connCtxt);
					setBltnPrin(brdVO.getBoardRid(), maxNo, "G", bltnForm.getAbleReadGroup(), "READ", connCtxt);
					setBltnPrin(brdVO.getBoardRid(), maxNo, "R", bltnForm.getAbleReadRole(),  "READ", connCtxt);
				} else {
					setBltnAuth(brdVO.getBoardRid(), maxNo, bltnForm.getAccSetInfo(), connCtxt);
				}
			}

			// -----------------------------------
			//		Write the Attach Files
			// -----------------------------------
			String bltnIcon = "A";
			ArrayList fileList = bltnForm.getFileList();
			if (fileList != null) {
				sb.setLength(0);
				sb.append("INSERT INTO "+ brdVO.getFileTbl());
				sb.append("       (board_id, bltn_no, file_seq, atch_type, file_nm, file_mask, file_size, down_cnt, atch_datim)");
				sb.append("VALUES (?,?,?,?,?,?,?,0,?)");
				pstmt = conn.prepareStatement(sb.toString());

				for (int i=0; i < fileList.size(); i++) {
					idx = 0;
					BltnFileVO bltnFileVO = (BltnFileVO)fileList.get(i);
					if (bltnFileVO != null) {
						// The extension of the file name must match the extension of the stored file mask.
						String nmExtn = bltnFileVO.getFileName().substring(bltnFileVO.getFileName().lastIndexOf(".") + 1);
						if (nmExtn != null && nmExtn.length() > 0) {
							String maskExtn = bltnFileVO.getFileMask().substring(
								bltnFileVO.getFileMask().lastIndexOf(Enview.getConfiguration().getString("board.extn.seperator")) + 1);
							if (!nmExtn.toUpperCase().equals(maskExtn.toUpperCase()))
								throw new BaseException("eb.error.upload.atch.file");
						}
						
						idx++; pstmt.setString(idx, brdVO.getBoardRid());
						idx++; pstmt.setString(idx, maxNo);
						idx++; pstmt.setInt(idx, i+1);
						if (bltnFileVO.getFileMask().startsWith("T")) {
							if (bltnForm.getBltnCntt().indexOf(bltnFileVO.getFileMask()) == -1) {
								continue;
							} else {
								idx++; pstmt.setString(idx, "I");
							}
						} else {
							idx++; pstmt.setString(idx, "A");
						}
						idx++; pstmt.setString(idx, bltnFileVO.getFileName());
						idx++; pstmt.setString(idx, bltnFileVO.getFileMask());
						idx++; pstmt.setLong(idx, bltnFileVO.getFileSize());
						idx++; pstmt.setTimestamp(idx, new java.sql.Timestamp(System.currentTimeMillis()));
						pstmt.executeUpdate();
					}
				}
				pstmt.close();

				bltnIcon = "B";
			}
			
			// -----------------------------------
			//		Write Poll Items
			// -----------------------------------
			ArrayList pollList = bltnForm.getPollList();
			if (pollList != null) {
				sb.setLength(0);
				sb.append("INSERT INTO bltn_poll");
				sb.append("       (board_id, bltn_no, poll_seq, poll_kind, poll_pnt, file_mask, poll_cntt, upd_user_id, upd_datim)");
				sb.append("VALUES (?,?,?,'A',0,?,?,?,?)");
				pstmt = conn.prepareStatement(sb.toString());
	
				for (int i=0; i < pollList.size(); i++) {
					idx = 0;
					BltnPollVO bltnPollVO = (BltnPollVO)pollList.get(i);
					if (bltnPollVO != null) {
						idx++; pstmt.setString(idx, brdVO.getBoardRid());
						idx++; pstmt.setString(idx, maxNo);
						idx++; pstmt.setInt(idx, i+1);
						idx++; pstmt.setString(idx, bltnPollVO.getFileMask());
						idx++; pstmt.setString(idx, bltnPollVO.getPollCntt());
						idx++; pstmt.setString(idx, bltnForm.getUserId());
						idx++; pstmt.setTimestamp(idx, new java.sql.Timestamp(System.currentTimeMillis()));
						pstmt.executeUpdate();
					}
				}
				pstmt.close();
				bltnIcon = "C";
			}
			
			// -----------------------------------
			//		Secret Mark
			// -----------------------------------
			if ("Y".equals(bltnForm.getBltnSecretYn()))
				bltnIcon = "D";

			// -----------------------------------
			//		Update bltn_icon
			// -----------------------------------
			if (!"A".equals(bltnIcon)) {
				sb.setLength(0);
				sb.append("UPDATE "+ brdVO.getBltnTbl()+" SET bltn_icon = ?");
				sb.append(" WHERE board_id = ? AND bltn_no = ?");
				pstmt = conn.prepareStatement(sb.toString());

				pstmt.setString(1, bltnIcon);
				pstmt.setString(2, brdVO.getBoardRid());
				pstmt.setString(3, maxNo);
				pstmt.executeUpdate();
				pstmt.close();
			}
			
			// -----------------------------------
			//		Write of Mile Article
			// -----------------------------------
			if ("N".equals(brdVO.getAnonYn()) && 
				("N".equals(brdVO.getAbleAnonYn()) || 
				 ("Y".equals(brdVO.getAbleAnonYn()) && "N".equals(bltnForm.getAnonFlag())))
			) {
				MileageDAO mileDAO = (MileageDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");
								
				// article writing Mileage
				AdminMileForm amForm = new AdminMileForm();
				amForm.setMileCd("EB"+bltnForm.getBoardId()+"WRT");
				amForm.setLoginInfo(bltnForm.getLoginInfo());
				mileDAO.saveMileage(amForm, connCtxt);
				
				if ("C".equals(brdVO.getBoardType()) && bltnForm.getBetPnt() > 0 && bltnForm.getUserId() != null) {
					// Bet point for questionaire articles
					amForm = new AdminMileForm();
					amForm.setMileCd("EB_KBEG");
					amForm.setMilePnt(bltnForm.getBetPnt());
					amForm.setLoginInfo(bltnForm.getLoginInfo());
					mileDAO.saveMileage(amForm, connCtxt);
				}
			}
			
			// -----------------------------------
			//		Write user bulletin history
			// -----------------------------------
			setUserBoardHist("WRITE", (ValidateUtil.isEmpty(bltnForm.getUserId()) || "Y".equals(brdVO.getAnonYn()))?"Anonym":bltnForm.getUserId(), bltnForm.getBoardId(), connCtxt);

			// -----------------------------------
			//		Write bulletin history
			// -----------------------------------
			if (Enview.getConfiguration().getBoolean("board.action.history")) {
				Map logInfo = new HashMap();
				logInfo.put("actionCd", "01");
				
				if ("Y".equals(brdVO.getAnonYn()) || ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag()))) {
					// Anonymity is imposed or anonymity is specified and selected.
					logInfo.put("userId", "Anonym");
					logInfo.put("userIp", "127.0.0.1");
				} else if ("R".equals(brdVO.getAnonYn()) || "P".equals(brdVO.getAnonYn())) {
					// hide the ID
					logInfo.put("userId", ValidateUtil.isEmpty(bltnForm.getUserId())?"Anonym":bltnForm.getUserId());
					logInfo.put("userIp", bltnForm.getUserIp());
				} else {
					// general board constraints
					logInfo.put("userId", SecurityMngr.getLoginId(bltnForm.getLoginInfo()));
					logInfo.put("userIp", bltnForm.getUserIp());
				}
				logInfo.put("boardId", bltnForm.getBoardId());
				logInfo.put("bltnNo", String.valueOf(maxNo));
				logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
				logInfo.put("loginInfo", bltnForm.getLoginInfo());
				logInfo.put("connCtxt", connCtxt);
				setActionHist(logInfo);
			}
		} catch (BaseException be) {
			logger.error("BoardDAO.bltnIns()", be);
			throw be;
		} catch (Exception e) {
			logger.error("BoardDAO.bltnIns()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(rs);
			close(stmt);
			close(pstmt);
		}

		logger.info("END::BoardDAO.bltnIns()");
	}

}
