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

/**
 * SQL Server board DAO. Table names come from the BoardVO, so one class serves every board's
 * tables.
 */
public class BoardMssql extends AbstractBoardDAO2 {
	private Log logger = LogFactory.getLog(getClass());

	/**
	 * 게시물 등록
	 */
	@Override
	public void bltnIns(BulletinForm bltnForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException {
		// Inserts a post across the common, content, extension, access, attachment and poll
		// tables, then sets the icon, mileage and history. It uses the caller's connection and
		// never commits or rolls back.
		logger.info("BEGIN::BoardDAO.bltnIns()");

    	Connection conn = null;
		PreparedStatement pstmt = null;
		Statement stmt = null;
		ResultSet result = null;
		boolean isChkNoticeLimit = true;
    	StringBuffer sb = new StringBuffer();
		try {
			conn = connCtxt.getConnection();
			/* 공지사항게시물 등록제한 건수 초과 체크 */
			if ( bltnForm.getBltnTopTag().equals("Y") || bltnForm.getBltnTopTag().equals("T") ) {
				// The notice-count limit applies only to top-tag posts ('Y' or 'T'). Other posts
				// keep isChkNoticeLimit = true.
				isChkNoticeLimit = isChkNoticeLimit(brdVO, connCtxt);
			}
			if ( !isChkNoticeLimit ) {
				// The message argument is the configured board.notice.max, which shows as 0 when
				// the key is absent.
				throw new BaseException(
						"eb.error.notice.limit" ,
						new String[] {Integer.toString(Enview.getConfiguration().getInt("board.notice.max",0))}
				);
			}
			
			long maxGn = getMaxGn(brdVO.getBltnTbl());

			// The post number is "1" followed by the current milliseconds. For example,
			// 1700000000000 becomes "11700000000000". The same value is used as bltn_no in every
			// table below.
			String maxNo = new StringBuilder().append("1").append(System.currentTimeMillis()).toString();	// maxNo = 게시물번호
			/* 게시물공통 TABLE SQL문 */
			sb.setLength(0);
			sb.append(new StringBuilder().append("INSERT INTO ").append(brdVO.getBltnTbl()).toString());
			sb.append( "( board_id, bltn_no, bltn_gid, bltn_gn, bltn_gq, bltn_lev, del_flag, cate_id, user_id, user_pass," );
			sb.append( " user_nick, user_ip, bltn_read_cnt, bltn_reply_cnt, bltn_memo_cnt, bltn_file_cnt, bltn_top_tag, bltn_best_level, bltn_secret_yn, bltn_permit_yn," );
			sb.append( " bet_pnt, bltn_icon, bltn_bgn_ymd, bltn_end_ymd, sub_board_id, bltn_subj, reg_datim, upd_datim )" );
			// The literals fix bltn_gq=0, bltn_lev=1, del_flag='N', the read, reply and memo
			// counts at 0, bltn_best_level='0' and bltn_icon='A'. The setter order below must
			// match the remaining '?' columns exactly.
			sb.append("VALUES ( ?,?,?,?,0,1,'N',?,?,?,    ?,?,0,0,0,?,?,'0',?,?,    ?,'A',?,?,?,?,?,? )" );


			int idx = 0;
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(++idx, brdVO.getBoardRid());
			pstmt.setString(++idx, maxNo); // maxNo == bltnNo
			pstmt.setString(++idx, bltnForm.getBltnGid());
			if("Y".equals(bltnForm.getBltnTopTag())) {
				// Top-tag posts get a large offset on the group number. With maxGn=120, 'Y' stores
				// 9000000120 and 'T' stores 9900000120, so 'T' is always larger than 'Y' and both
				// are larger than a normal post's maxGn.
				pstmt.setLong(++idx, maxGn + 9000000000l );
			} else if("T".equals(bltnForm.getBltnTopTag())) {
				pstmt.setLong(++idx, maxGn + 9900000000l );
			} else {
				pstmt.setLong(++idx, maxGn );
			}
			pstmt.setString(++idx, bltnForm.getCateId());
			/* 익명 게시판일때 아이디를 넣지 않음. */
			if( "Y".equals(brdVO.getAnonYn())
				|| 
				("Y".equals(brdVO.getAbleAnonYn())&&"Y".equals(bltnForm.getAnonFlag()))
				){
				// Anonymous boards, or boards that allow anonymity when the writer chose it, store
				// an empty user id.
				pstmt.setString(++idx, "");
			}else {
				pstmt.setString(++idx, bltnForm.getUserId());
			}
			pstmt.setString(++idx, bltnForm.getUserPass());
			pstmt.setString(++idx, bltnForm.getUserNick());
			
			/* 익명 게시판일때 IP를 넣지 않음. */
			if( "Y".equals(brdVO.getAnonYn())
			|| 
			("Y".equals(brdVO.getAbleAnonYn())&&"Y".equals(bltnForm.getAnonFlag()))
			){
				// The same anonymity rule replaces the real address with a fixed loopback IP.
				pstmt.setString(++idx, "127.0.0.1");
			}else {
				pstmt.setString(++idx, bltnForm.getUserIp());
			}
			pstmt.setInt(++idx, bltnForm.getFileCnt());
			pstmt.setString(++idx, bltnForm.getBltnTopTag());
			pstmt.setString(++idx, bltnForm.getBltnSecretYn());
			// On a board needing approval, a post is approved only if the writer holds the permit
			// right and did not ask for 'N'. Boards without approval always store 'Y'.
			if("Y".equals(brdVO.getPermitYn())) {
				if( secPmsnVO.getAblePermit() ) {
					if("N".equals(bltnForm.getBltnPermitYn())) {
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
			pstmt.setInt(++idx, bltnForm.getBetPnt());
			// Begin and end dates are parsed only when at least 4 characters are given. Otherwise
			// the columns are set to NULL.
			if(bltnForm.getBltnBgnYmd() != null &&bltnForm.getBltnBgnYmd().length() >= 4) {
				pstmt.setTimestamp(++idx, new java.sql.Timestamp(FormatUtil.string2Date(bltnForm.getBltnBgnYmd()).getTime()) );
			} else {
				pstmt.setNull(++idx, Types.DATE );
			}
			if(bltnForm.getBltnEndYmd() != null && bltnForm.getBltnEndYmd().length() >= 4) {
				pstmt.setDate(++idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnEndYmd()).getTime()) );
			} else {
				pstmt.setNull(++idx, Types.DATE );
			}
			pstmt.setString(++idx,bltnForm.getSubBoardId());
			pstmt.setString(++idx,bltnForm.getBltnSubj());
			pstmt.setTimestamp(++idx, new java.sql.Timestamp(System.currentTimeMillis()));
			pstmt.setTimestamp(++idx, new java.sql.Timestamp(System.currentTimeMillis()));
			pstmt.executeUpdate();
            
			/* Prepared Statement를 닫는다. */
			pstmt.close();

			/* 게시글내용 TABLE SQL문 */
			sb.setLength(0);
			sb.append(new StringBuilder().append("INSERT INTO ").append(brdVO.getCnttTbl()).toString());
			sb.append( " ( board_id, bltn_no, bltn_cntt) VALUES (?,?,?)" );
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, brdVO.getBoardRid());
			pstmt.setString(2, maxNo); // maxNo == bltnNo
			pstmt.setString(3, bltnForm.getBltnCntt());

			pstmt.executeUpdate();
	            
			/* Prepared Statement를 닫는다. */
			pstmt.close();
			
			/* 게시글 확장정보 INSERT */
			if("Y".equals(brdVO.getExtUseYn())) {
				
				sb.setLength(0);
				sb.append(new StringBuilder().append("INSERT INTO ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" ( board_id, bltn_no").toString());
	            String arg = "?,?";
				
				List extList = brdVO.getBltnExtnPropList();
				
	            // Only properties with useYn 'Y' add a column and a '?'. The binding loop below
	            // must apply the same filter in the same list order, or the parameters shift.
	            for (Iterator it = extList.iterator(); it.hasNext(); ) {

	            	BltnExtnPropVO bepVP = (BltnExtnPropVO) it.next();
	            	
					if ("Y".equals(bepVP.getUseYn())) {
						sb.append(new StringBuilder().append(", ").append(bepVP.getFldNm()).toString());
				        arg = new StringBuilder().append(arg).append(",?").toString();
					} 
	            }

	            sb.append(new StringBuilder().append(") VALUES (").append(arg).append(")").toString());			
				pstmt = conn.prepareStatement(sb.toString());
				
	            int j = 0;
	            pstmt.setString(++j, brdVO.getBoardRid());
	            pstmt.setString(++j, maxNo);
	           
	            for (Iterator it = extList.iterator(); it.hasNext(); ) {
	            	
	            	BltnExtnPropVO bepVO = (BltnExtnPropVO) it.next();
	            	
					if ("Y".equals(bepVO.getUseYn())) {
						// j advances for every used property, even one with an unknown data type.
						// That placeholder is then left unbound.
						j++;
						
						if ( "S".equals(bepVO.getDataType()) ){
							pstmt.setString(j, bltnForm.getRequest().getParameter(bepVO.getFldNm()));
						} else if ( "I".equals(bepVO.getDataType()) ){
							// Numeric and date types parse the raw request parameter. A missing or
							// malformed value throws, and the general catch reports it as
							// mm.error.sql.problem.
							pstmt.setInt(j, Integer.parseInt(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
						} else if ( "L".equals(bepVO.getDataType()) ) {
							pstmt.setLong(j, Long.parseLong(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
						} else if ( "F".equals(bepVO.getDataType()) ) {
							pstmt.setFloat(j, Float.parseFloat(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
						} else if ( "O".equals(bepVO.getDataType()) ) {
							pstmt.setDouble(j, Double.parseDouble(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
						} else if ( "D".equals(bepVO.getDataType()) ) {
							pstmt.setDate(j, new java.sql.Date(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()));
						} else if ( "T".equals(bepVO.getDataType()) ) {
							pstmt.setTime(j, FormatUtil.string2Time(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
						} else if ( "P".equals(bepVO.getDataType()) ) {
							pstmt.setTimestamp(j, new java.sql.Timestamp(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()));
						} 
						
					} 
	            }
				
				pstmt.executeUpdate();
				
				/* Prepared Statement를 닫는다. */
				pstmt.close();
	            
	            
			}
			/* 접근자 INSERT */
			if("Y".equals(brdVO.getAccSetYn())) {

				boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");

				if(isBltnPrinMode) {
					setBltnPrin(brdVO.getBoardRid(),maxNo,"g",bltnForm.getAbleListGrade(),"LIST",connCtxt);
					setBltnPrin(brdVO.getBoardRid(),maxNo,"G",bltnForm.getAbleListGroup(),"LIST",connCtxt);
					setBltnPrin(brdVO.getBoardRid(),maxNo,"R",bltnForm.getAbleListRole(),"LIST",connCtxt);
					setBltnPrin(brdVO.getBoardRid(),maxNo,"g",bltnForm.getAbleReadGrade(),"READ",connCtxt);
					setBltnPrin(brdVO.getBoardRid(),maxNo,"G",bltnForm.getAbleReadGroup(),"READ",connCtxt);
					setBltnPrin(brdVO.getBoardRid(),maxNo,"R",bltnForm.getAbleReadRole(),"READ",connCtxt);
				} else {
					setBltnAuth(brdVO.getBoardRid(),maxNo,bltnForm.getAccSetInfo(),connCtxt);
				}
			}
			/* 첨부파일 INSERT */
			String bltnIcon = "A";
			// A null file list skips attachments entirely. A non-null list, even an empty one,
			// still sets the icon to 'B'.
			ArrayList fileList = bltnForm.getFileList();
			if(fileList != null) {
				sb.setLength(0);
				sb.append(new StringBuilder().append("INSERT INTO ").append(brdVO.getFileTbl()).toString());
				sb.append( "       (board_id, bltn_no, file_seq, atch_type, file_nm, file_mask, file_size, down_cnt, atch_datim)" );
				sb.append("VALUES (?,?,?,?,?,?,?,0,?)" );
				pstmt = conn.prepareStatement(sb.toString());
				for(int i = 0; i < fileList.size(); i++) {
					idx = 0;
					BltnFileVO bltnFileVO = (BltnFileVO) fileList.get(i);
					if(bltnFileVO != null) {
						// 첨부파일에서 실 파일명과 실제 파일의 확장자명이 다르면 에러
						String nmExtn = bltnFileVO.getFileName().substring( bltnFileVO.getFileName().lastIndexOf(".") + 1 );
						if ( nmExtn!=null && nmExtn.length()>0 ) {
							String maskExtn = bltnFileVO.getFileMask().substring( bltnFileVO.getFileMask().lastIndexOf(Enview.getConfiguration().getString("board.extn.seperator")) + 1 );
							if ( !nmExtn.toUpperCase().equals(maskExtn.toUpperCase()) ) {
								throw new BaseException("eb.error.upload.atch.file");
							}
						}
						pstmt.setString(++idx, brdVO.getBoardRid());
						pstmt.setString(++idx, maxNo); // maxNo == bltnNo
						// file_seq is the list position plus one. Entries that are null or skipped
						// leave gaps in the sequence.
						pstmt.setInt(++idx, i + 1);
						// Masks starting with "T" are inline images, stored as type 'I' only when
						// the content still contains the mask. Otherwise they are skipped.
						if(bltnFileVO.getFileMask().startsWith("T")) {
							if(bltnForm.getBltnCntt().indexOf(bltnFileVO.getFileMask()) == -1) {
								continue;
							}
							pstmt.setString(++idx, "I");
						} else {
							pstmt.setString(++idx, "A");
						}
						pstmt.setString(++idx, bltnFileVO.getFileName());
						pstmt.setString(++idx, bltnFileVO.getFileMask());
						pstmt.setLong(++idx, bltnFileVO.getFileSize());
						pstmt.setTimestamp(++idx, new java.sql.Timestamp(System.currentTimeMillis()));
						pstmt.executeUpdate();
					}
				}
				/* Prepared Statement를 닫는다. */
				pstmt.close();
				bltnIcon = "B";
			}
			ArrayList pollList = bltnForm.getPollList();
			if(pollList != null) {
				sb.setLength(0);
				// The poll table name is fixed, unlike the per-board tables above.
				sb.append( "INSERT INTO bltn_poll" );
				sb.append( "       (board_id, bltn_no, poll_seq, poll_kind, poll_pnt, file_mask, poll_cntt, upd_user_id, upd_datim)" );
				sb.append("VALUES (?,?,?,'A',0,?,?,?,?)" );
				pstmt = conn.prepareStatement(sb.toString());
				for(int i = 0; i < pollList.size(); i++) {
					idx = 0;
					BltnPollVO bltnPollVO = (BltnPollVO) pollList.get(i);
					if(bltnPollVO != null) {
						pstmt.setString(++idx, brdVO.getBoardRid());
						pstmt.setString(++idx, maxNo); // maxNo == bltnNo
						pstmt.setInt(++idx, i + 1);
						pstmt.setString(++idx, bltnPollVO.getFileMask());
						pstmt.setString(++idx, bltnPollVO.getPollCntt());
						pstmt.setString(++idx, bltnForm.getUserId());
						pstmt.setTimestamp(++idx, new java.sql.Timestamp(System.currentTimeMillis()));
						pstmt.executeUpdate();
					}
				}
				/* Prepared Statement를 닫는다. */
				pstmt.close();
				// Icon precedence follows the order of assignment: secret 'D' over poll 'C' over
				// file 'B' over plain 'A'.
				bltnIcon = "C";
			}
			if("Y".equals(bltnForm.getBltnSecretYn())) {
				bltnIcon = "D";
			}
			// The insert already wrote 'A', so the update runs only when the icon changed.
			if(!"A".equals(bltnIcon)) {
				sb.setLength(0);
				sb.append(new StringBuilder().append("UPDATE ").append(brdVO.getBltnTbl()).append(" SET bltn_icon = ?").toString());
				sb.append( " WHERE board_id = ? AND bltn_no = ?" );
				pstmt = conn.prepareStatement(sb.toString());
				pstmt.setString(1, bltnIcon);
				pstmt.setString(2, brdVO.getBoardRid());
				pstmt.setString(3, maxNo); // maxNo == bltnNo
				pstmt.executeUpdate();
				/* Prepared Statement를 닫는다. */
				pstmt.close();
			}
			/* 익명 게시판이 아닐때만 마일리지 설정 */
			if ("N".equals(brdVO.getAnonYn()) 
				&&
				("N".equals(brdVO.getAbleAnonYn())
				||
				"Y".equals(brdVO.getAbleAnonYn())&&"N".equals(bltnForm.getAnonFlag()))
			){
				/* 게시물저장 마일리지 부여 */
				MileageDAO mileDAO = (MileageDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");
				// Mileage is granted only on named posts, meaning anonymity is 'N' and the writer
				// did not opt into anonymity. The code is "EB" + board id + "WRT".
				AdminMileForm amForm = new AdminMileForm();
				amForm.setMileCd(new StringBuilder().append("EB").append(bltnForm.getBoardId()).append("WRT").toString());
				amForm.setLoginInfo(bltnForm.getLoginInfo());
				mileDAO.saveMileage(amForm, connCtxt) ;

				/* 베팅게시판인 경우 마일리지 차감 */
				if( "C".equals(brdVO.getBoardType()) &&
					bltnForm.getBetPnt() > 0 &&
					bltnForm.getUserId() != null
				) {
					// On betting boards ('C'), a second entry under EB_KBEG records the bet points
					// when a bet was made by a known user.
					amForm = new AdminMileForm();
					amForm.setMileCd("EB_KBEG");
					amForm.setMilePnt(bltnForm.getBetPnt());
					amForm.setLoginInfo(bltnForm.getLoginInfo());
					mileDAO.saveMileage(amForm, connCtxt);
				}
			}
			/* 사용자게시판이력 이력남기기 */
			setUserBoardHist("WRITE", ( !ValidateUtil.isEmpty(bltnForm.getUserId()) && !"Y".equals(brdVO.getAnonYn()) ) ? bltnForm.getUserId() : "Anonym", bltnForm.getBoardId(), connCtxt);
			// 작업이력 저장
			if(Enview.getConfiguration().getBoolean("board.action.history")) {
				// With board.action.history on, the log records "Anonym" and the loopback IP for
				// anonymous posts. Under 'R' or 'P' it records the form user id, falling back to
				// "Anonym". Otherwise it records the login id.
				Map logInfo = new HashMap();
				logInfo.put("actionCd", "01");
				if ( "Y".equals(brdVO.getAnonYn())
					|| 
					("Y".equals(brdVO.getAbleAnonYn())&&"Y".equals(bltnForm.getAnonFlag()))
					){
					logInfo.put("userId", "Anonym");
					logInfo.put("userIp", "127.0.0.1");
				}else if("R".equals(brdVO.getAnonYn()) || "P".equals(brdVO.getAnonYn())) {
					logInfo.put("userId", ValidateUtil.isEmpty(bltnForm.getUserId()) ? "Anonym" : bltnForm.getUserId());
					logInfo.put("userIp", bltnForm.getUserIp());
				} else {
					logInfo.put("userId", SecurityMngr.getLoginId(bltnForm.getLoginInfo()));
					logInfo.put("userIp", bltnForm.getUserIp());
				}
				logInfo.put("boardId", bltnForm.getBoardId());
				logInfo.put("bltnNo", String.valueOf(maxNo));
				logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
				logInfo.put("loginInfo", bltnForm.getLoginInfo());
				logInfo.put("connCtxt",connCtxt);

				/* 게시판작업이력 이력남기기 */
				setActionHist(logInfo);
			}
		}  catch( BaseException e ) {
			// 업무 오류는 메시지 키를 유지한 채 그대로 전달한다.
			logger.error("BoardDAO.bltnIns()",e);
			throw e;
		}  catch( Exception e ) {
			logger.error("BoardDAO.bltnIns()",e);
			// Any non-business failure, including parse errors, reaches the caller only as
			// mm.error.sql.problem. The cause is only logged.
			throw new BaseException( "mm.error.sql.problem" );
		} finally {
			/**********************************************************************
			* DB 자원을 닫는다.
			**********************************************************************/
			close(result);
			// Closing is attempted for stmt and result too, although this method never assigns
			// them.
			close(stmt);
			// pstmt holds whichever statement was prepared last. Earlier ones were closed in the
			// normal flow.
			close(pstmt);
		}
		logger.info("END::BoardDAO.bltnIns()");
	}
}
