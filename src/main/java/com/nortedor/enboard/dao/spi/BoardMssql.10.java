package com.nortedor.enboard.dao.spi;

import com.nortedor.enboard.dao.AbstractBoardDAO2;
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
 * Board DAO whose SQL takes the table names from the BoardVO at call time and binds only key and
 * field values as parameters.
 */
public class BoardMssql extends AbstractBoardDAO2{
	
	private Log logger = LogFactory.getLog( this.getClass());
	
	/**
	 * <pre>
	 * Updates a bulletin: its row, content, extension fields, access settings,
	 * attachments and polls, and writes an action history entry when enabled.
	 * </pre>
	 *
	 * @param  bltnForm  	The submitted bulletin form
	 * @param  brdVO     	The board the bulletin belongs to
	 * @param  secPmsnVO 	The permissions of the current user
	 * @param  connCtxt  	The connection context
	 * @throws BaseException the exception raised
	 */					
	@Override
	public void bltnUpd( BulletinForm bltnForm, 
						 BoardVO brdVO, 
						 SecPmsnVO secPmsnVO, 
						 ConnectionContext connCtxt) throws BaseException {

		logger.info( "BEGIN::BoardDAO.bltnUpd()" );
		
		String bltnIcon = "";

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		int updCnt = 0;
		int idx = 0;
		boolean isChkNoticeLimit = true;

		StringBuffer sb   = new StringBuffer();

		try{
			conn = connCtxt.getConnection();
			
			// Read the current group number and author to check whether the bulletin may be updated
			sb.append( "SELECT bltn_gn, user_id, user_pass" );
			// The table name comes from the board settings, so each board can use its own bulletin
			// table. Only board_id and bltn_no are bound.
			sb.append( "  FROM " + brdVO.getBltnTbl() );
			sb.append( " WHERE board_id = ?" );
			sb.append( "   AND bltn_no = ?" );
			
			pstmt = conn.prepareStatement( sb.toString() );
			
			idx = 0;
			++idx;
			pstmt.setString( idx, brdVO.getBoardRid() );
			++idx;
			pstmt.setString( idx, bltnForm.getBltnNo() );
			
			result = pstmt.executeQuery();
			
			long bltnGn = 0L;
			String userId = null;
			String userPass = null;
			
			// No row means the bulletin was removed after the form was loaded, so the method stops
			// before any write.
			if( !result.next() )
			{
				throw new BaseException("eb.error.bltnNo.already.deleted");
			}
			
			bltnGn = result.getLong(1);
			userId = result.getString(2);
			userPass = result.getString(3);
			
			result.close();
			result.close();
			pstmt.close();
			
			// This check runs before any write, so a refused update leaves every table as it was.
			checkBltnUpdatable( bltnForm, secPmsnVO, userId, userPass );
			
			// 공지글 게시한도 체크 (group numbers from 9000000000 on are not checked)
			if( bltnGn < 9000000000L && (bltnForm.getBltnTopTag().equals("Y") || bltnForm.getBltnTopTag().equals("T")) )
			{
				isChkNoticeLimit = isChkNoticeLimit( brdVO, connCtxt );
			}
			else
			{
				isChkNoticeLimit = true;
			}
			
			// This is false only when the notice limit check ran and failed. The else branch then
			// throws with board.notice.max, or 0 when that setting is absent.
			if( isChkNoticeLimit )
			{				
				
				// table update		
				sb.setLength(0);
		
				sb.append( "UPDATE "+brdVO.getBltnTbl() );
				sb.append( " SET cate_id=?, bltn_file_cnt=?, bltn_top_tag=?, bltn_secret_yn=?, bltn_bgn_ymd=?, bltn_end_ymd=?," );
				sb.append( " bltn_subj=?, upd_datim=?" );
				sb.append( " WHERE board_id = ?");
				sb.append( "   AND bltn_no = ?" );
		
				pstmt = conn.prepareStatement( sb.toString() );
				
				{
					// Placeholder order must follow the SET list and then the WHERE clause:
					// cate_id through upd_datim, then board_id and bltn_no, ten in all.
					idx = 0;
					
					++idx;
					pstmt.setString( idx, bltnForm.getCateId());

					++idx;
					pstmt.setInt( idx, bltnForm.getFileCnt() );
					
					++idx;
					pstmt.setString( idx, bltnForm.getBltnTopTag());
					
					++idx;
					pstmt.setString( idx, bltnForm.getBltnSecretYn());
							
					// A start date that is null or shorter than four characters, including an
					// empty one, is stored as NULL and never parsed.
					if (bltnForm.getBltnBgnYmd() == null || bltnForm.getBltnBgnYmd().length()<4 )
					{
						++idx;
						pstmt.setNull( idx, Types.DATE );
					}
					else
					{
						++idx;
						// Try to parse date directly
						pstmt.setTimestamp( idx, new Timestamp(FormatUtil.string2Date(bltnForm.getBltnBgnYmd()).getTime()) );
					}
							
					if (bltnForm.getBltnEndYmd() == null || bltnForm.getBltnEndYmd().length()<4 )
					{
						++idx;
						pstmt.setNull( idx, Types.DATE );
					}
					else
					{
						++idx;
						// Try to parse date directly
						pstmt.setDate( idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnEndYmd()).getTime()) );
					}						
		        
					++idx;
					pstmt.setString( idx, bltnForm.getBltnSubj() );
		
					++idx;
					pstmt.setTimestamp( idx, new Timestamp(System.currentTimeMillis()) );
		
					++idx;
					pstmt.setString( idx, brdVO.getBoardRid() );
		
					++idx;
					pstmt.setString( idx, bltnForm.getBltnNo() );
				}
				// updCnt decides whether the attachment, poll, icon and history steps run. Zero
				// means no row matched.
				updCnt = pstmt.executeUpdate();

				pstmt.close();
					
				// The group update gets the group number read before this method changed the row.
				bltnGnUpd( bltnGn, bltnForm, brdVO, secPmsnVO, connCtxt );
				
				sb.setLength(0);
				sb.append( "UPDATE "+brdVO.getCnttTbl() );
				sb.append( " SET bltn_cntt=?");
				sb.append( " WHERE board_id = ? AND bltn_no = ?" );
				
				pstmt = conn.prepareStatement( sb.toString() );
				
				pstmt.setString( 1, bltnForm.getBltnCntt() );
				pstmt.setString( 2, brdVO.getBoardRid() );		
				pstmt.setString( 3, bltnForm.getBltnNo() );
		        
				pstmt.executeUpdate();
		        
				pstmt.close();
				
				// 확장 속성 수정
				if("Y".equals(brdVO.getExtUseYn())){
					String args = "";
					List extList = brdVO.getBltnExtnPropList();
					for (Iterator it = extList.iterator(); it.hasNext(); ) {
						BltnExtnPropVO bepVP = (BltnExtnPropVO) it.next();
						if ("Y".equals(bepVP.getUseYn())) {
							// Each used field adds "name=?, ". For example, fields a and b give
							// "a=?, b=?" once the trailing ", " is cut below.
							args = args + bepVP.getFldNm() + "=?, ";
						}
					}
					// When no field is in use, no extension update is issued.
					if (!"".equals(args)) {
						args = args.substring(0, args.length() - 2);
						
						sb.setLength(0);
						sb.append("UPDATE " + brdVO.getBltnExtnMapper().getBltnExtnTblNm());
						sb.append(" SET " + args);
						sb.append(" WHERE board_id=? AND bltn_no=?");
						
						pstmt = conn.prepareStatement( sb.toString() );
						
						// This second pass must walk the same list, in the same order, with the
						// same useYn filter, so each value lands on its own placeholder. A missing
						// or non-numeric parameter for a numeric type throws, and the generic
						// catch turns that into mm.error.sql.problem.
						idx = 0;
						for (Iterator it = extList.iterator(); it.hasNext(); ) {
							BltnExtnPropVO bepVO = (BltnExtnPropVO) it.next();
							if ("Y".equals(bepVO.getUseYn())) {
								++idx;
								if ("S".equals(bepVO.getDataType()) ) {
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
									pstmt.setDate(idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime())
									);
								} else if ("T".equals(bepVO.getDataType())) {
									pstmt.setTime(idx, FormatUtil.string2Time(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
								} else if ("P".equals(bepVO.getDataType())) {
									pstmt.setTimestamp(idx, new java.sql.Timestamp(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()));
								}
							}
						}
						
						++idx;
						pstmt.setString(idx, brdVO.getBoardRid());
						
						++idx;
						pstmt.setString(idx, bltnForm.getBltnNo());
						
						pstmt.executeUpdate();
						pstmt.close();
					
					}
				}
				
				// 접근 설정에 대한 DB업데이트 및 권한 정보 제어
				if( "Y".equals(brdVO.getAccSetYn()) )
				{	
					// 지정글 단위 권한 모드 체크
					boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
					// In per-bulletin mode, grade (g), group (G) and role (R) entries are written
					// separately for LIST and READ. Otherwise the single combined access string is
					// stored.
					if(isBltnPrinMode)
					{
						// 목록 보기
						setBltnPrin( brdVO.getBoardRid(), bltnForm.getBltnNo(), "g", bltnForm.getAbleListGrade(), "LIST", connCtxt );
						setBltnPrin( brdVO.getBoardRid(), bltnForm.getBltnNo(), "G", bltnForm.getAbleListGroup(), "LIST", connCtxt );
						setBltnPrin( brdVO.getBoardRid(), bltnForm.getBltnNo(), "R", bltnForm.getAbleListRole(), "LIST", connCtxt );
						
						// 읽기
						setBltnPrin( brdVO.getBoardRid(), bltnForm.getBltnNo(), "g", bltnForm.getAbleReadGrade(), "READ", connCtxt );
						setBltnPrin( brdVO.getBoardRid(), bltnForm.getBltnNo(), "G", bltnForm.getAbleReadGroup(), "READ", connCtxt );
						setBltnPrin( brdVO.getBoardRid(), bltnForm.getBltnNo(), "R", bltnForm.getAbleReadRole(), "READ", connCtxt );	
					}else{
						setBltnAuth( brdVO.getBoardRid(), bltnForm.getBltnNo(), bltnForm.getAccSetInfo(), connCtxt );
					}
				}
		
				// Icon precedence, lowest to highest: "A", then the result of the file step, then
				// "C" when a poll list is given, then "D" for secret bulletins. The icon is
				// written only when updCnt > 0.
				bltnIcon = "A" ;
		
				if( updCnt > 0 )
				{
					bltnIcon = bltnUpdFile(bltnForm, brdVO, connCtxt);
		
					// Polls are replaced as a whole by deleting them and inserting them again. A
					// null poll list leaves the bulletin with no polls.
					sb.setLength(0);
					sb.append("DELETE FROM bltn_poll");
					sb.append(" WHERE board_id = ?");
					sb.append("   AND bltn_no = ?");
					pstmt = conn.prepareStatement(sb.toString());
					pstmt.setString(1, brdVO.getBoardRid() );
					pstmt.setString(2, bltnForm.getBltnNo() );
		            
					pstmt.executeUpdate();
					pstmt.close();
		
					ArrayList pollList = bltnForm.getPollList();
					if( pollList != null)
					{
						sb.setLength(0);
						sb.append("INSERT INTO bltn_poll");
						sb.append("       (board_id, bltn_no, poll_seq, poll_kind, poll_pnt, file_mask, poll_cntt, upd_user_id, upd_datim)");
						sb.append("VALUES (?,?,?,'A',0,?,?,?,?)");
								
						pstmt = conn.prepareStatement( sb.toString());
								
						for(int i=0;i < pollList.size(); i++)
						{
							idx = 0;
							BltnPollVO bltnPollVO = (BltnPollVO)pollList.get(i);
									
							if( bltnPollVO != null)
							{
								++idx;
								pstmt.setString( idx, brdVO.getBoardRid() );
										
								++idx;
								pstmt.setString( idx, bltnForm.getBltnNo() );
								++idx;
								// poll_seq follows the position in the list, so null entries leave
								// gaps, e.g. a null second entry gives sequences 1 and 3.
								pstmt.setInt( idx, i+1 );
							
								++idx;
								pstmt.setString( idx, bltnPollVO.getFileMask() );
								++idx;
								pstmt.setString( idx, bltnPollVO.getPollCntt() );
								++idx;
								pstmt.setString( idx, bltnForm.getUserId() );
										
								++idx;
								pstmt.setTimestamp( idx, new Timestamp(System.currentTimeMillis()) );
								
								pstmt.executeUpdate();
							}
						}
						pstmt.close();
	
						bltnIcon = "C" ;
					}
							
					if( "Y".equals(bltnForm.getBltnSecretYn()) )
						bltnIcon = "D" ;
		
	
					sb.setLength(0);
	
					sb.append( "UPDATE " + brdVO.getBltnTbl() );
					sb.append( "   SET bltn_icon = ?" );
					sb.append( " WHERE board_id = ?");
					sb.append( "   AND bltn_no = ?" );
			        
					pstmt = conn.prepareStatement( sb.toString() );
			        
					pstmt.setString( 1, bltnIcon );
					pstmt.setString( 2, brdVO.getBoardRid() );
					pstmt.setString( 3, bltnForm.getBltnNo() );
			        
					pstmt.executeUpdate();
			        
					pstmt.close();
					
					boolean isActionHist = Enview.getConfiguration().getBoolean("board.action.history");
					if( isActionHist )
					{
						Map logInfo = new HashMap();  
						
						logInfo.put( "actionCd", "02");
						// On anonymous boards, or when an allowed anonymous post is flagged, a
						// fixed id and the loopback address are logged instead of the poster's
						// details.
						if("Y".equals(brdVO.getAnonYn()) || ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag())) )
						{
							logInfo.put( "userId", "Anonym");
							logInfo.put( "userIp", "127.0.0.1");
						}
						else if ("R".equals(brdVO.getAnonYn()) || "P".equals(brdVO.getAnonYn()))
						{
							// In modes R and P an empty user id is logged as "Anonym".
							logInfo.put( "userId", ValidateUtil.isEmpty(bltnForm.getUserId())?"Anonym":bltnForm.getUserId() );
							logInfo.put( "userIp", bltnForm.getUserIp() );
						}
						else
						{
							logInfo.put("userId", SecurityMngr.getLoginId(bltnForm.getLoginInfo()));
							logInfo.put( "userIp", bltnForm.getUserIp() );
						}
						
						logInfo.put( "boardId", bltnForm.getBoardId());
						logInfo.put( "bltnNo", bltnForm.getBltnNo());
						logInfo.put( "domainId", String.valueOf(brdVO.getDomainId()));
						logInfo.put( "loginInfo", bltnForm.getLoginInfo());
						
						logInfo.put( "connCtxt", connCtxt );
						
						setActionHist(logInfo);
					}
				}
			}
			else
			{
				throw new BaseException("eb.error.notice.limit", new String[]{ Integer.toString(Enview.getConfiguration().getInt("board.notice.max", 0)) });
			}
		}catch( BaseException be ){
			throw be;
		}catch( Exception e ){
			logger.error( "BoardDAO.bltnUpd()", e );
			throw new BaseException("mm.error.sql.problem");
		}finally{
			// These closes cover exits by exception, when the statement or result set may still be
			// open.
			close( result );
			close( pstmt );	
		}

		logger.info( "END::BoardDAO.bltnUpd()" );
	}
		
}
