/*
 * Reads paged history for one user's boards, one board's users, or one user's actions on one
 * board, writing the total row count onto the AdminAuxilForm and returning one page of value
 * objects. Both methods default the form's page number and size, derive start and end row numbers,
 * run a COUNT query, then clear and reuse one StringBuffer for the page query. Paging relies on
 * ORDERBY_NUM() with a FOR ... BETWEEN clause. getUserBoardHist varies its SQL, binds and mapping
 * by cmd ('user' or 'board').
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

public class AuxilCubrid extends AbstractAuxilDAO{

	private Log logger = LogFactory.getLog(this.getClass());

	/**
	 * <pre>
	 * 사용자,게시판 읽기 이력
	 * - 사용자별(cmd=user) 또는 게시판별(cmd=board)로 SELECT 필드가 달라
	 * - 카운트와 이력 조회를 각각 분기하여 실행함.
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
				// A zero page number or page size counts as unset and becomes 1 or 10; the
				// defaults are written back to the form, so the caller's pager sees them too.
				aaForm.setPageNo(1);
			}
			if (aaForm.getPageSize() == 0) {
				aaForm.setPageSize(10);
			}						
			
			// 페이지의 시작/끝 행 번호 계산
			srnum = (aaForm.getPageNo() == 1 )? 1 : (aaForm.getPageNo()*aaForm.getPageSize()) - aaForm.getPageSize() + 1 ;
			// For page 3 of size 10, srnum is 30 - 10 + 1 = 21 and ernum is 21 + 10 - 1 = 30; page
			// 1 gives rows 1 to 10.
			ernum = srnum + aaForm.getPageSize()-1;
			
			// The count mirrors the page query below: 'user' counts one user's boards, 'board'
			// counts one board's users under the same optional filters.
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
								
				// Each optional LIKE clause appended here needs a bind below under the same
				// condition and in the same order, or placeholders and values fall out of step.
				if(!ValidateUtil.isEmpty(aaForm.getSrchUserId()))
					sb.append(" AND t1.user_id LIKE ?");
				
				if(!ValidateUtil.isEmpty(aaForm.getSrchNmKor()))
					sb.append(" AND t2.nm_kor  LIKE ?");
		
				pstmt = conn.prepareStatement(sb.toString());
				// A running index keeps positions right whichever filters are present: board id is
				// always 1, then the user id filter, then the nm_kor filter.
				int countIdx = 0;
				pstmt.setString(++countIdx, aaForm.getBoardId());
				if(!ValidateUtil.isEmpty(aaForm.getSrchUserId()))
					pstmt.setString(++countIdx, "%"+aaForm.getSrchUserId()+"%");
				if(!ValidateUtil.isEmpty(aaForm.getSrchNmKor()))
					pstmt.setString(++countIdx, "%"+aaForm.getSrchNmKor()+"%");
				
			}
									
			// Any cmd other than 'user' or 'board' leaves pstmt null, so this call throws and the
			// caller receives BaseException.
			result = pstmt.executeQuery();			
			
			if(result.next()) 
				aaForm.setTotalSize(result.getInt(1));
														
			result.close();
			pstmt.close();
			// Clearing the buffer lets the page query reuse it; without this its SQL would be
			// appended to the count SQL.
			sb.setLength(0);
			// ---------------------------------------------
			// END : 페이지 로드  카운트 가져오기    
			// ---------------------------------------------
			
			
			
			// ---------------------------------------------
			// START : 사용자 or 게시판별 이력 데이터 가져오기  
			// ---------------------------------------------			
			
			if ("user".equals(aaForm.getCmd()) ){
				
				// ORDERBY_NUM() numbers rows after ORDER BY, so rnum counts boards in board_id
				// order; the LEFT OUTER JOIN keeps boards with no name in the form's language.
				sb.append("SELECT ORDERBY_NUM() AS rnum, t1.user_id, t1.board_id, t2.board_nm, t1.wrt_cnt, t1.reply_cnt, t1.memo_cnt, t1.memo_reply_cnt");
				sb.append(" FROM user_board_hist t1 LEFT OUTER JOIN board_lang t2 ON t2.board_id=t1.board_id AND t2.lang_knd=?");
																
				sb.append(" WHERE t1.user_id=?");
						
				
				sb.append(" ORDER BY t1.board_id");
				// CUBRID's FOR clause keeps only rows whose ORDERBY_NUM() falls between srnum and
				// ernum, for example 21 to 30.
				sb.append(" FOR ORDERBY_NUM() BETWEEN ? AND ?");				
				
				
			} else if ("board".equals(aaForm.getCmd()) ){
								
				// Sort defaults to user id; srchOrder NMKOR sorts by t2.nm_kor ascending and
				// REGDATIM by t2.reg_datim descending, both taken from the joined userpass row.
				String indexStr = " ORDER BY t1.user_id";
				if("NMKOR".equals(aaForm.getSrchOrder())){
					indexStr = " ORDER BY t2.nm_kor ASC";
				} else if("REGDATIM".equals(aaForm.getSrchOrder())){
					indexStr = " ORDER BY t2.reg_datim DESC";
				}
							
				sb.append("SELECT ORDERBY_NUM() AS rnum, t1.user_id, t2.nm_kor, t1.board_id, t1.wrt_cnt, t1.reply_cnt, t1.memo_cnt, t1.memo_reply_cnt");
				sb.append(" FROM user_board_hist t1 LEFT OUTER JOIN userpass t2 ON t2.user_id=t1.user_id");
												
				sb.append(" WHERE t1.board_id=?");
				
				if(!ValidateUtil.isEmpty(aaForm.getSrchUserId())){
					sb.append(" AND t1.user_id LIKE ?");
				}
				if(!ValidateUtil.isEmpty(aaForm.getSrchNmKor())){
					sb.append(" AND t2.nm_kor  LIKE ?");
				}
				
				sb.append(indexStr);
				sb.append(" FOR ORDERBY_NUM() BETWEEN ? AND ?");				
				
			}
			
			// Placeholders here are the join language (user view only) and filter values followed
			// by srnum and ernum, which are always the last two parameters.
			pstmt = conn.prepareStatement(sb.toString());
			int idx=0;
			if ("user".equals(aaForm.getCmd()) ){
				// Language is bound first because its placeholder sits in the JOIN, ahead of the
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
			// Every exception in the try block, including SQL errors, is logged with its stack
			// trace and turned into BaseException carrying the message key mm.error.sql.problem.
			logger.error("AuxilDAO.getUserBoardHist()", e);
			BaseException be = new BaseException("mm.error.sql.problem");
			throw be;
		} finally {
			// Runs on success and failure, closing whichever statement and result set are current;
			// the count query's ones were closed explicitly before reuse.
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
			// With page 2 and size 20, srnum is 40 - 20 + 1 = 21 and ernum is 40.
			ernum = srnum + aaForm.getPageSize()-1;
			
			sb.append("SELECT COUNT(t1.seq)");
			// The codebase join supplies the action name in the form's language; being LEFT OUTER,
			// it keeps history rows that have no matching code.
			sb.append("  FROM action_hist t1 LEFT OUTER JOIN codebase t2 ON t2.system_code='PT' AND t2.code_id='955' AND t2.code=t1.action_cd AND t2.lang_knd = ?");
			sb.append(" WHERE t1.user_id=? AND t1.board_id=?");
			
			pstmt = conn.prepareStatement(sb.toString());
			// Bind order follows placeholder position: language in the JOIN, then user id, then
			// board id.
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

			sb.append("SELECT ORDERBY_NUM() AS rnum, t1.seq, t1.reg_datim, t1.user_ip, t1.user_id, t1.board_id, t1.bltn_no, t1.action_cd, t2.code_name");
			sb.append(" FROM action_hist t1 LEFT OUTER JOIN codebase t2 ON t2.system_code='PT' AND t2.code_id='955' AND t2.code=t1.action_cd AND t2.lang_knd = ?");
			
			sb.append(" WHERE t1.user_id=? AND t1.board_id=?");			

			// INDEX (reg_datim_index)사용 하라는 것임. 
			sb.append(" AND t1.reg_datim=t1.reg_datim");
			// Newest entries come first, so rnum 1 is the highest seq, and the FOR clause then
			// cuts out rows srnum to ernum.
			sb.append(" ORDER BY t1.seq DESC");
			sb.append(" FOR ORDERBY_NUM() BETWEEN ? AND ?");

			pstmt = conn.prepareStatement(sb.toString());
			int idx=0;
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
