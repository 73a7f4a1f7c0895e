/*
 * Reads paged history for one user's boards, one board's users, or one user's actions on one
 * board, writing the total row count onto the AdminAuxilForm and returning one page of value
 * objects. Both methods default the form's page number and size, derive start and end row numbers,
 * run a COUNT query, then clear and reuse one StringBuffer for the page query. Paging numbers rows
 * with ROW_NUMBER() OVER in a subquery capped by FETCH FIRST, and an outer WHERE keeps the
 * requested range. Exceptions are logged and rethrown as BaseException.
 */
package com.nortedor.enboard.dao.spi;

import com.nortedor.enboard.dao.AbstractAuxilDAO;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.AdminAuxilForm;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.ActHistVO;
import com.nortedor.enboard.vo.UserBoradHistVO;
import com.nortedor.enview.components.dao.ConnectionContext;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AuxilDb2 extends AbstractAuxilDAO{

	private Log logger = LogFactory.getLog(this.getClass());

	/**
	 * <pre>
	 * 사용자,게시판 읽기 이력
	 * </pre>
	 */
	public List getUserBoardHist(AdminAuxilForm aaForm, ConnectionContext connCtxt) throws BaseException {

		logger.info("BEGIN::AuxilDAO.getUserBoardHist()");

		PreparedStatement pstmt = null;
		ResultSet result 	= null;

		List ubhList 		= new ArrayList();
		StringBuffer sb 	= new StringBuffer();

		try{
			Connection conn = connCtxt.getConnection();

			int srnum = 0;
			int ernum = 0;
			
			// ----------------------------------------
			// START : 페이지 로드  카운트 가져오기 START
			// ----------------------------------------			
			if (aaForm.getPageNo() == 0) {
				// Zero page number or size counts as unset and becomes 1 or 10, and the defaults
				// stay on the form for the caller's pager.
				aaForm.setPageNo(1);
			}
			if (aaForm.getPageSize() == 0) {
				aaForm.setPageSize(10);
			}						
			
			// 페이지의 시작/끝 행 번호 계산
			srnum = (aaForm.getPageNo() == 1 )? 1 : (aaForm.getPageNo()*aaForm.getPageSize()) - aaForm.getPageSize() + 1 ;
			// For page 3 of size 10, srnum is 30 - 10 + 1 = 21 and ernum is 30; page 1 always
			// starts at row 1.
			ernum = srnum + aaForm.getPageSize()-1;
			
			// The count uses the same cmd split and filters as the page query, so totalSize
			// matches the rows being paged.
			if ("user".equals(aaForm.getCmd()) ){
				
				sb.append("SELECT COUNT(t1.board_id)");
				sb.append(" FROM user_board_hist t1 LEFT OUTER JOIN board t2 ON t2.board_id=t1.board_id");
				sb.append(" WHERE t1.user_id=?");
				pstmt = conn.prepareStatement(sb.toString());
				pstmt.setString(1, aaForm.getUserId());
				
				
			} else if ("board".equals(aaForm.getCmd()) ){
							
				sb.append("SELECT COUNT(t1.user_id)");
				sb.append(" FROM user_board_hist t1 LEFT OUTER JOIN userpass t2 ON t2.user_id=t1.user_id");
				sb.append(" WHERE t1.board_id=?");
								
				// Every optional LIKE appended here needs a matching bind below under the same
				// condition, in the same order.
				if(!ValidateUtil.isEmpty(aaForm.getSrchUserId()))
					sb.append(" AND t1.user_id LIKE ?");
				
				if(!ValidateUtil.isEmpty(aaForm.getSrchNmKor()))
					sb.append(" AND t2.nm_kor  LIKE ?");
		
				pstmt = conn.prepareStatement(sb.toString());
				// Board id always takes position 1; the user id and nm_kor filters take the next
				// positions only when present.
				int countIdx = 0;
				pstmt.setString(++countIdx, aaForm.getBoardId());
				if(!ValidateUtil.isEmpty(aaForm.getSrchUserId()))
					pstmt.setString(++countIdx, "%"+aaForm.getSrchUserId()+"%");
				if(!ValidateUtil.isEmpty(aaForm.getSrchNmKor()))
					pstmt.setString(++countIdx, "%"+aaForm.getSrchNmKor()+"%");
				
			}
									
			// Any cmd other than 'user' or 'board' leaves pstmt null, so this call throws and
			// surfaces as BaseException.
			result = pstmt.executeQuery();			
			
			if(result.next()) 
				aaForm.setTotalSize(result.getInt(1));
														
			result.close();
			pstmt.close();
			// Resetting the buffer lets the page query reuse it instead of being appended to the
			// count SQL.
			sb.setLength(0);
			// ---------------------------------------------
			// END : 페이지 로드  카운트 가져오기    
			// ---------------------------------------------
			
			
			
			// ---------------------------------------------
			// START : 사용자 or 게시판별 이력 데이터 가져오기  
			// ---------------------------------------------			
			
			if ("user".equals(aaForm.getCmd()) ){
				
				// The inner query numbers rows with ROW_NUMBER() by board_id and keeps only the
				// first ernum of them; the outer WHERE then keeps rnum from srnum to ernum.
				sb.append("SELECT r1.* FROM ( ");
				sb.append("SELECT ROW_NUMBER() OVER(ORDER BY t1.board_id) AS rnum,");
				sb.append(" t1.user_id, t1.board_id, t2.board_nm, t1.wrt_cnt, t1.reply_cnt, t1.memo_cnt, t1.memo_reply_cnt");
				sb.append(" FROM user_board_hist t1 LEFT OUTER JOIN board_lang t2 ON t2.board_id=t1.board_id AND t2.lang_knd=?");
																
				sb.append(" WHERE t1.user_id=?");
				
				// ernum is an int computed above, so it is concatenated as a literal; page 3 of
				// size 10 fetches 30 numbered rows and the outer filter keeps 21 to 30.
				sb.append(" ORDER BY rnum FETCH FIRST "+ernum+" ROWS ONLY ) r1");				
				sb.append(" WHERE r1.rnum BETWEEN ? AND ?");
				
				
			} else if ("board".equals(aaForm.getCmd()) ){
				
				// 정렬 조건(NMKOR, REGDATIM)에는 테이블 별칭 없이 필드명만 사용
				String indexStr = " ORDER BY t1.user_id";
				// The chosen sort goes inside OVER(...), so it decides which rows receive which
				// rnum; the default is user id.
				if("NMKOR".equals(aaForm.getSrchOrder())){
					indexStr = " ORDER BY nm_kor ASC";
				} else if("REGDATIM".equals(aaForm.getSrchOrder())){
					indexStr = " ORDER BY reg_datim DESC";
				}
				
				sb.append("SELECT r1.* FROM ( ");
				sb.append("SELECT ROW_NUMBER() OVER("+indexStr+") AS rnum,");
				sb.append(" t1.user_id, t2.nm_kor, t1.board_id, t1.wrt_cnt, t1.reply_cnt, t1.memo_cnt, t1.memo_reply_cnt");
				sb.append(" FROM user_board_hist t1 LEFT OUTER JOIN userpass t2 ON t2.user_id=t1.user_id");
												
				sb.append(" WHERE t1.board_id=?");
				
				if(!ValidateUtil.isEmpty(aaForm.getSrchUserId())){
					sb.append(" AND t1.user_id LIKE ?");
				}
				if(!ValidateUtil.isEmpty(aaForm.getSrchNmKor())){
					sb.append(" AND t2.nm_kor  LIKE ?");
				}
				
				// Inside the subquery, ORDER BY rnum fixes which numbered rows FETCH FIRST keeps
				// before the outer BETWEEN filter applies.
				sb.append(" ORDER BY rnum FETCH FIRST "+ernum+" ROWS ONLY ) r1");				
				sb.append(" WHERE r1.rnum BETWEEN ? AND ?");
				
			}

			// Logs the SQL text at info; bound values are placeholders and do not appear in it.
			logger.info(sb.toString());
			
			pstmt = conn.prepareStatement(sb.toString());
			int idx=0;
			if ("user".equals(aaForm.getCmd()) ){
				// Language is bound first because its placeholder is in the JOIN, ahead of the
				// WHERE user id.
				pstmt.setString(++idx, aaForm.getLangKnd());
				pstmt.setString(++idx, aaForm.getUserId());
			} else if ("board".equals(aaForm.getCmd()) ){
				pstmt.setString(++idx, aaForm.getBoardId());
				if(!ValidateUtil.isEmpty(aaForm.getSrchUserId())){
					pstmt.setString(++idx, "%"+aaForm.getSrchUserId()+"%");
				}
				if(!ValidateUtil.isEmpty(aaForm.getSrchNmKor())){
					pstmt.setString(++idx, "%"+aaForm.getSrchNmKor()+"%");
				}
			}
			pstmt.setInt(++idx, srnum);
			pstmt.setInt(++idx, ernum);
			result = pstmt.executeQuery();

			UserBoradHistVO ubhVO;
			while (result.next()) {

				ubhVO = new UserBoradHistVO();

				ubhVO.setRnum(result.getString("rnum"));
				
				// Only columns selected for the current cmd are read: board_nm exists only in the
				// 'user' query and nm_kor only in the 'board' query.
				if ("user".equals(aaForm.getCmd()) ){
					ubhVO.setUserId(result.getString("user_id"));
					ubhVO.setBoardId(result.getString("board_id"));
					ubhVO.setBoardNm(result.getString("board_nm"));
				} else if ("board".equals(aaForm.getCmd()) ){
					ubhVO.setUserId(result.getString("user_id"));
					ubhVO.setNmKor(result.getString("nm_kor"));
					ubhVO.setBoardId(result.getString("board_id"));
				}
								
				ubhVO.setWrtCnt(result.getInt("wrt_cnt"));
				ubhVO.setReplyCnt(result.getInt("reply_cnt"));
				ubhVO.setMemoCnt(result.getInt("memo_cnt"));
				ubhVO.setMemoReplyCnt(result.getInt("memo_reply_cnt"));
								
				ubhList.add(ubhVO);
			}					
			
		} catch (Exception e) {
			// Every exception in the try block is logged with its stack trace and replaced by
			// BaseException with the message key mm.error.sql.problem.
			logger.error("AuxilDAO.getUserBoardHist()", e);
			BaseException be = new BaseException("mm.error.sql.problem");
			throw be;
		} finally {
			// Runs on both success and failure, closing the page query's statement and result set;
			// the count query's ones were closed before reuse.
			close(pstmt);
			close(result);
		}

		logger.info("END::AuxilDAO.getUserBoardHist()");

		return ubhList;
		
	}
	
	/**
	 * <pre>
	 * 사용자 이력/자동삭제 이력 읽기 
	 * <pre>
	 * @param aaForm
	 * @param connCtxt
	 * @return
	 * @throws BaseException
	 */
	public List getActionHist ( AdminAuxilForm aaForm, ConnectionContext connCtxt ) throws BaseException {
		
		logger.info("BEGIN::AuxilDAO.getActionHist()");

		PreparedStatement pstmt = null;
		ResultSet result 	= null;

		List actList 		= new ArrayList();
		StringBuffer sb 	= new StringBuffer();

		try{
			Connection conn = connCtxt.getConnection();
			
			int srnum = 0;
			int ernum = 0;

			// ----------------------------------------
			// START : 페이지 로드  카운트 가져오기 START
			// ----------------------------------------			
			if (aaForm.getPageNo() == 0) {
				aaForm.setPageNo(1);
			}
			if (aaForm.getPageSize() == 0) {
				aaForm.setPageSize(10);
			}						
			
			// 페이지의 시작/끝 행 번호 계산
			srnum = (aaForm.getPageNo() == 1 )? 1 : (aaForm.getPageNo()*aaForm.getPageSize()) - aaForm.getPageSize() + 1 ;
			// With page 2 and size 20, srnum is 21 and ernum is 40.
			ernum = srnum + aaForm.getPageSize()-1;
			
			sb.append("SELECT COUNT(t1.seq)");
			// The LEFT OUTER codebase join keeps history rows without a matching code, so they are
			// still counted.
			sb.append("  FROM action_hist t1 LEFT OUTER JOIN codebase t2 ON t2.system_code='PT' AND t2.code_id='955' AND t2.code=t1.action_cd AND t2.lang_knd = ?");
			sb.append(" WHERE t1.user_id=? AND t1.board_id=?");
			
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, aaForm.getLangKnd());
			pstmt.setString(2, aaForm.getUserId());
			pstmt.setString(3, aaForm.getBoardId());
			result = pstmt.executeQuery();			
					
			if(result.next()) 
				aaForm.setTotalSize(result.getInt(1));
														
			result.close();
			pstmt.close();
			sb.setLength(0);
			// ---------------------------------------------
			// END : 페이지 로드  카운트 가져오기    
			// ---------------------------------------------


			// ---------------------------------------------
			// START : 페이지 이력 가져오기   
			// ---------------------------------------------			

			sb.append("SELECT r1.* FROM ( ");
			// Rows are numbered newest first by seq, so rnum 1 is the highest seq.
			sb.append("SELECT ROW_NUMBER() OVER(ORDER BY t1.seq DESC) AS rnum,");
			sb.append(" t1.seq, t1.reg_datim, t1.user_ip, t1.user_id, t1.board_id, t1.bltn_no, t1.action_cd, t2.code_name");
			sb.append(" FROM action_hist t1 LEFT OUTER JOIN codebase t2 ON t2.system_code='PT' AND t2.code_id='955' AND t2.code=t1.action_cd AND t2.lang_knd=?");
			sb.append(" WHERE t1.user_id=? AND t1.board_id=?");
			// For page 2 of size 20 this fetches the first 40 numbered rows, and the outer filter
			// keeps 21 to 40.
			sb.append(" ORDER BY rnum FETCH FIRST "+ernum+" ROWS ONLY ) r1");				
			sb.append(" WHERE r1.rnum BETWEEN ? AND ?");

			logger.info(sb.toString());

			pstmt = conn.prepareStatement(sb.toString());
			int idx=0;
			// Bind order follows placeholder position: JOIN language, user id, board id, then
			// srnum and ernum.
			pstmt.setString(++idx, aaForm.getLangKnd());
			pstmt.setString(++idx, aaForm.getUserId());
			pstmt.setString(++idx, aaForm.getBoardId());
			pstmt.setInt(++idx, srnum);
			pstmt.setInt(++idx, ernum);
			result = pstmt.executeQuery();

			ActHistVO actVO;
			while (result.next()) {

				actVO = new ActHistVO();
				
				actVO.setSeq(result.getLong("seq"));
				actVO.setRegDatim(result.getTimestamp("reg_datim"));
				actVO.setUserIp(result.getString("user_ip"));
				actVO.setUserIp(result.getString("user_ip"));
				actVO.setUserId(result.getString("user_id"));
				actVO.setBoardId(result.getString("board_id"));
				actVO.setBltnNo(result.getString("bltn_no"));
				actVO.setActionCd(result.getString("action_cd"));
				// code_name is null when no codebase row matches the action code in the requested
				// language.
				actVO.setActionNm(result.getString("code_name"));
				
				actList.add(actVO);
			}					
			
		} catch (Exception e) {
			logger.error("AuxilDAO.getActionHist()", e);
			BaseException be = new BaseException("mm.error.sql.problem");
			throw be;
		} finally {
			close(pstmt);
			close(result);
		}

		logger.info("END::AuxilDAO.getActionHist()");

		return actList;
		
	}	
}
