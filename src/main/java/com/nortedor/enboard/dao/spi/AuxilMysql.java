/*
 * Reads administrator statistics from the access, per-board activity and action history tables,
 * returning value objects or lists of them. Each public method takes its connection from the given
 * ConnectionContext, runs one or more prepared queries on it in sequence, and releases only its
 * own statements and result sets, leaving the connection open. Paged methods first store the total
 * row count on the form, then fetch one page with LIMIT and OFFSET. Any failure is logged and
 * rethrown as BaseException with the key mm.error.sql.problem.
 */
package com.nortedor.enboard.dao.spi;

import com.nortedor.enboard.dao.AbstractAuxilDAO;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.AdminAuxilForm;
import com.nortedor.enboard.util.FormatUtil;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.AccHistVO;
import com.nortedor.enboard.vo.ActHistVO;
import com.nortedor.enboard.vo.UserBoradHistVO;
import com.nortedor.enview.components.dao.ConnectionContext;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * DAO Class for Admin Auxiliary<br>
 * 관리자 보조기능을 위한 데이타베이스 Accessor.
 * 
 */
public class AuxilMysql extends AbstractAuxilDAO {
	/**
	 * One logger shared by all instances; it records BEGIN/END markers, errors and, for board
	 * history, the generated SQL.
	 */
	private static Log logger = LogFactory.getLog(AuxilMysql.class);
	
	/**
	 * Fills the given VO with three figures (total rows, rows for today, average rows per distinct
	 * day) and returns that same VO. The three queries run one after another on a single
	 * connection.
	 */
	public AccHistVO getSummary(AccHistVO accessHistVO, ConnectionContext connCtxt) 
	throws BaseException {
		logger.info("BEGIN::AccHistDAO.getSummary()");
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		
		StringBuffer sb = new StringBuffer();
		
		try {
			// The connection belongs to connCtxt; the finally block closes only the result set and
			// statement.
			conn = connCtxt.getConnection();
			
			// 전체 접속수 가져오기
			sb.append("SELECT COUNT(seq)")
			  .append(" FROM access_hist");
			
			pstmt = conn.prepareStatement(sb.toString());
			result = pstmt.executeQuery();
			// COUNT without GROUP BY always yields exactly one row, so next() is called without
			// checking its result.
			result.next();
			accessHistVO.setTotalAccess(result.getInt(1));
			// Each statement is closed before the next one is prepared, because the variable is
			// reused. The finally block closes only the last statement.
			pstmt.close();
			
			// 오늘 접속자수 가져오기
			sb.setLength(0);
			sb.append("SELECT COUNT(seq)")
			  .append(" FROM access_hist")
			  .append(" WHERE access_ymd=?");
			
			pstmt = conn.prepareStatement(sb.toString());
			// Today's date is formatted as yyyyMMdd so it compares as a string with access_ymd.
			pstmt.setString(1, FormatUtil.getDateF("yyyyMMdd"));
			
			result = pstmt.executeQuery();
			result.next();
			accessHistVO.setTodayAccess(result.getInt(1));
			pstmt.close();
			
			// 평균 접속자 가져오기
			sb.setLength(0);
			// The average is total rows divided by the number of distinct days, for example 30
			// rows over 4 days gives 30/4. With an empty table the day count is 0, so the CASE
			// returns 1 and no division by zero occurs.
			sb.append( "SELECT CASE WHEN r.ymd = 0 THEN 1 ELSE r.seq/r.ymd END" )
				.append( "  FROM (SELECT COUNT(seq) seq, COUNT(DISTINCT access_ymd) ymd FROM access_hist) r");
			
			pstmt = conn.prepareStatement(sb.toString());
			result = pstmt.executeQuery();
			result.next();
			// The quotient is read through getInt.
			accessHistVO.setAverageAccess(result.getInt(1));
			pstmt.close();
		} catch(Exception e) {
			logger.error("Error at AccHistDAO.getSummary", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(result);
			close(pstmt);
		}
		
		logger.info("END::AccHistDAO.getSummary()");
		return accessHistVO;
	}
	
	/**
	 * Builds access counts for the fYmd to tYmd range. menu 2 groups by day, menu 3 by the first
	 * six characters (yyyyMM), and menu 4 by the first four (yyyy). Daily and monthly results are
	 * padded with zero-count rows, and the list is passed to calculateGrpLen before it is
	 * returned.
	 */
	public List getTotalAccess(String fYmd, String tYmd, int menu, ConnectionContext connCtxt) 
		throws BaseException {
		logger.info("BEGIN::AccHistDAO.getTotalAccess()");
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		
		ArrayList accList = new ArrayList();
		StringBuffer sb = new StringBuffer();
		
		try {
			// 일 단위 접속수 통계
			if(menu==2) {
				sb.append("SELECT access_ymd, COUNT(seq)")
				  .append(" FROM access_hist")
				  .append(" WHERE access_ymd BETWEEN ? AND ?")
				  .append(" GROUP BY access_ymd")
				  .append(" ORDER BY access_ymd");
			}
			// 월 단위 접속수 통계
			else if(menu==3) {
				sb.append("SELECT SUBSTR(access_ymd, 1, 6), COUNT(seq)")
				  .append(" FROM access_hist")
				  .append(" WHERE access_ymd BETWEEN ? AND ?")
				  .append(" GROUP BY SUBSTR(access_ymd, 1, 6)")
				  .append(" ORDER BY SUBSTR(access_ymd, 1, 6)");
			}
			// 년 단위 접속수 통계
			else if(menu==4) {
				sb.append("SELECT SUBSTR(access_ymd, 1, 4), COUNT(seq)")
				  .append(" FROM access_hist")
				  .append(" WHERE access_ymd BETWEEN ? AND ?")
				  .append(" GROUP BY SUBSTR(access_ymd, 1, 4)")
				  .append(" ORDER BY SUBSTR(access_ymd, 1, 4)");
			}
			
			conn = connCtxt.getConnection();
			pstmt = conn.prepareStatement(sb.toString());
			
			// Both range bounds are bound as strings, so BETWEEN compares access_ymd text and
			// expects the same yyyyMMdd form.
			if(menu>0) {
				pstmt.setString(1, fYmd);
				pstmt.setString(2, tYmd);
			}
			
			result = pstmt.executeQuery();
			// Tracks the largest fetched count for calculateGrpLen. Padded rows have count 0, so
			// they never change it.
			int maxCount = 0;
			AccHistVO accVO = null;
			while(result.next()) {
				accVO = new AccHistVO();
				
				if(menu==2) {
					accVO.setYyyymmdd(result.getInt(1));
				} else if(menu==3) {
					accVO.setYyyymm(result.getInt(1));
				} else if(menu==4) {
					accVO.setYyyy(result.getInt(1));
				}
				accVO.setCount(result.getInt(2));
				
				// Only a strictly larger count replaces the maximum; an empty result leaves it at
				// 0.
				if(accVO.getCount()>maxCount) {
					maxCount = accVO.getCount();
				}
				
				accList.add(accVO);
			}
			
			// 기간내의 모든 날짜에 대한 접속 통계를 만든다.
			// 접속 기록이 없는 날짜의 접속수는 0으로 한다.
			if(menu==2) { // 일단위 통계일때...
				// The day-padding loop takes its year and month from fYmd alone and covers day 1
				// to that month's last day. It relies on the rows being sorted ascending and
				// falling in that month.
				Calendar cld = Calendar.getInstance();
				cld.set(Integer.parseInt(fYmd.substring(0, 4)),
						Integer.parseInt(fYmd.substring(4, 6))-1,
						Integer.parseInt(fYmd.substring(6, 8)));
				int lastDD = cld.getActualMaximum(Calendar.DAY_OF_MONTH);
				for(int i=1; i<=lastDD; i++) {
					int listLen = accList.size();
					// Position i-1 should hold day i. If the row there has a later day, a zero row
					// for day i is inserted in front of it. If the list is shorter than i, the
					// zero row is appended. Example for a 30-day month with rows for days 1 and 3:
					// i=1 matches, i=2 sees day 3 and inserts day 2, i=3 matches, and days 4 to 30
					// are appended, giving 30 entries.
					if(listLen>i-1) {
						String yyyymmdd = ((AccHistVO)accList.get(i-1)).getYyyymmdd()+"";
						int itemNo = Integer.parseInt(yyyymmdd.substring(6, 8));
						if(itemNo>i) {
							AccHistVO tempAcc = new AccHistVO();
							// Days below 10 get a leading "0" so the value keeps eight digits, for
							// example day 5 becomes yyyyMM05 rather than yyyyMM5.
							tempAcc.setYyyymmdd((i<10) ? Integer.parseInt(fYmd.substring(0, 6)+"0"+i) : 
								Integer.parseInt(fYmd.substring(0, 6)+i));
							tempAcc.setCount(0);
							
							accList.add(i-1, tempAcc);
						}
					} else {
						AccHistVO tempAcc = new AccHistVO();
						tempAcc.setYyyymmdd((i<10) ? Integer.parseInt(fYmd.substring(0, 6)+"0"+i) : 
							Integer.parseInt(fYmd.substring(0, 6)+i));
						tempAcc.setCount(0);
						
						accList.add(i-1, tempAcc);
					}
				}
			} else if(menu==3) {  // 기간내의 접속 기록이 없는 달은 빈 데이타를 추가한다.
				// Uses the same insertion scheme as the daily padding, over months 1 to 12 of
				// fYmd's year. A yearly range therefore ends with twelve entries in month order.
				for(int i=1; i<=12; i++) {
					int listLen = accList.size();
					if(listLen>i-1) {
						String yyyymm = ((AccHistVO)accList.get(i-1)).getYyyymm()+"";
						int itemNo = Integer.parseInt(yyyymm.substring(4, 6));
						if(itemNo>i) {
							AccHistVO tempAcc = new AccHistVO();
							// Months below 10 get a leading "0" so the value stays in yyyyMM form.
							tempAcc.setYyyymm((i<10) ? Integer.parseInt(fYmd.substring(0, 4)+"0"+i) : 
								Integer.parseInt(fYmd.substring(0, 4)+i));
							tempAcc.setCount(0);
							
							accList.add(i-1, tempAcc);
						}
					} else {
						AccHistVO tempAcc = new AccHistVO();
						tempAcc.setYyyymm((i<10) ? Integer.parseInt(fYmd.substring(0, 4)+"0"+i) : 
							Integer.parseInt(fYmd.substring(0, 4)+i));
						tempAcc.setCount(0);
						
						accList.add(i-1, tempAcc);
					}
				}
			}
			
			// Runs after padding, so calculateGrpLen receives the complete list together with the
			// maximum count.
			calculateGrpLen(accList, maxCount);
		} catch(Exception e) {
			logger.error("Error at AccHistDAO.getTotalAccess", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(result);
			close(pstmt);
		}
		
		logger.info("END::AccHistDAO.getTotalAccess()");
		return accList;
	}

	/**
	 * Lists per-board write, reply, memo and memo-reply counts. With cmd "user" it lists one
	 * user's boards, with names taken from board_lang in the form's language. With cmd "board" it
	 * lists one board's users, optionally filtered by user ID or Korean name. The total is stored
	 * on the form first, then one page is returned.
	 */
	public List getUserBoardHist(AdminAuxilForm aaForm, ConnectionContext connCtxt)
	throws BaseException {
		logger.info("BEGIN::AuxilDAO.getUserBoardHist()");

		/////////////////////////////////////////////////////////////////
		// DB 핸들 선언
		/////////////////////////////////////////////////////////////////
		PreparedStatement pstmt = null;
		ResultSet result = null;
		List ubhList = new ArrayList();

		StringBuffer sb = new StringBuffer();

		try {
			Connection conn = connCtxt.getConnection();

			// A page number or page size of 0 falls back to page 1 and size 10. The defaults are
			// also written back onto the form.
			if(aaForm.getPageNo()==0) {
				aaForm.setPageNo(1);
			}

			if(aaForm.getPageSize()==0) {
				aaForm.setPageSize(10);
			}

			int limit = aaForm.getPageSize();
			// The offset is the number of rows skipped, for example page 3 with size 10 gives
			// offset 20.
			int offset = (aaForm.getPageNo()-1) * aaForm.getPageSize();

			if("user".equals(aaForm.getCmd())) {
				// 전체 검색 결과 수 가져오기
				sb.append("SELECT COUNT(t1.board_id)")
				  .append(" FROM user_board_hist t1 LEFT OUTER JOIN board t2 ON t2.board_id=t1.board_id")
				  .append(" WHERE t1.user_id=?");

				pstmt = conn.prepareStatement(sb.toString());
				pstmt.setString(1, aaForm.getUserId());
			} else if("board".equals(aaForm.getCmd())) {
				// 전체 검색 결과 수 가져오기
				sb.append("SELECT COUNT(t1.user_id)")
				  .append(" FROM user_board_hist t1 LEFT OUTER JOIN userpass t2 ON t2.user_id=t1.user_id")
				  .append(" WHERE t1.board_id=?");

				// The optional filters are appended here and bound below under the same
				// conditions, so placeholder order matches. Each search value is wrapped in % for
				// a substring match.
				if(!ValidateUtil.isEmpty(aaForm.getSrchUserId())) {
					sb.append(" AND t1.user_id LIKE ?");
				}
				if(!ValidateUtil.isEmpty(aaForm.getSrchNmKor())) {
					sb.append(" AND t2.nm_kor  LIKE ?");
				}

				pstmt = conn.prepareStatement(sb.toString());
				int cntIdx = 0;
				pstmt.setString(++cntIdx, aaForm.getBoardId());
				if(!ValidateUtil.isEmpty(aaForm.getSrchUserId())) {
					pstmt.setString(++cntIdx, "%"+aaForm.getSrchUserId()+"%");
				}
				if(!ValidateUtil.isEmpty(aaForm.getSrchNmKor())) {
					pstmt.setString(++cntIdx, "%"+aaForm.getSrchNmKor()+"%");
				}
			}

			result = pstmt.executeQuery();
			if(result.next()) {
				// If no row is returned, the total size on the form keeps its previous value.
				aaForm.setTotalSize(result.getInt(1));
			}

			result.close();
			pstmt.close();

			// 현재 페이지의 검색 결과를 가져온다.
			sb.setLength(0);
			if("user".equals(aaForm.getCmd())) {
				sb.append("SELECT t1.user_id, t1.board_id, t2.board_nm, t1.wrt_cnt, t1.reply_cnt, t1.memo_cnt, t1.memo_reply_cnt")
				  .append(" FROM user_board_hist t1 LEFT OUTER JOIN board_lang t2 ON t2.board_id=t1.board_id AND t2.lang_knd=?")
				  .append(" WHERE t1.user_id=?")
				  .append(" ORDER BY t1.board_id")
				  .append(" LIMIT ? OFFSET ?");

			} else if("board".equals(aaForm.getCmd())) {
				// Only the fixed values NMKOR and REGDATIM change the sort; any other value sorts
				// by user ID.
				String indexStr = " ORDER BY t1.user_id";
				if("NMKOR".equals(aaForm.getSrchOrder())) {
					indexStr = " ORDER BY nm_kor ASC";
				} else if("REGDATIM".equals(aaForm.getSrchOrder())) {
					indexStr = " ORDER BY reg_datim DESC";
				}
				
				sb.append("SELECT t1.user_id, t2.nm_kor, t1.board_id, t1.wrt_cnt, t1.reply_cnt, t1.memo_cnt, t1.memo_reply_cnt")
				  .append(" FROM user_board_hist t1 LEFT OUTER JOIN userpass t2 ON t2.user_id=t1.user_id")
				  .append(" WHERE t1.board_id=?");

				if(!ValidateUtil.isEmpty(aaForm.getSrchUserId())) {
					sb.append(" AND t1.user_id LIKE ?");
				}
				if(!ValidateUtil.isEmpty(aaForm.getSrchNmKor())) {
					sb.append(" AND t2.nm_kor  LIKE ?");
				}

				sb.append(indexStr)
				  .append(" LIMIT ? OFFSET ?");
			}

			logger.info(sb.toString());
			pstmt = conn.prepareStatement(sb.toString());

			// Parameters are numbered with a running index because the number of optional filters
			// varies. LIMIT and OFFSET are always the last two.
			int idx=0;
			if("user".equals(aaForm.getCmd())) {
				pstmt.setString(++idx, aaForm.getLangKnd());
				pstmt.setString(++idx, aaForm.getUserId());
			} else if("board".equals(aaForm.getCmd())) {
				pstmt.setString(++idx, aaForm.getBoardId());
				if(!ValidateUtil.isEmpty(aaForm.getSrchUserId())) {
					pstmt.setString(++idx, "%"+aaForm.getSrchUserId()+"%");
				}
				if(!ValidateUtil.isEmpty(aaForm.getSrchNmKor())) {
					pstmt.setString(++idx, "%"+aaForm.getSrchNmKor()+"%");
				}
			}
			pstmt.setInt(++idx, limit);
			pstmt.setInt(++idx, offset);

			result = pstmt.executeQuery();

			int rnum = offset;
			while(result.next()) {
				UserBoradHistVO ubhVO = new UserBoradHistVO();

				// Row numbers continue from the offset, so with offset 20 the rows are numbered
				// "21", "22", and so on, as strings.
				ubhVO.setRnum(++offset+"");

				if("user".equals(aaForm.getCmd())) {
					ubhVO.setUserId(result.getString("user_id"));
					ubhVO.setBoardId(result.getString("board_id"));
					ubhVO.setBoardNm(result.getString("board_nm"));
				} else if("board".equals(aaForm.getCmd())) {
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
			logger.error("AuxilDAO.getUserBoardHist()", e);
			BaseException be=new BaseException("mm.error.sql.problem");
			throw be;
		} finally {
			close(pstmt);
			close(result);
		}
		
		logger.info("END::AuxilDAO.getUserBoardHist()");
		return ubhList;
	}

	/**
	 * Pages through one user's actions on one board in seq order. Each action code is joined to
	 * its name in codebase (system PT, code 955) in the form's language.
	 */
	public List getActionHist(AdminAuxilForm aaForm, ConnectionContext connCtxt)
	throws BaseException {
		logger.info("BEGIN::AuxilDAO.getActionHist()");

		/////////////////////////////////////////////////////////////////
		// DB 핸들 선언
		/////////////////////////////////////////////////////////////////
		PreparedStatement pstmt = null;
		ResultSet result = null;
		List actList = new ArrayList();

		StringBuffer sb = new StringBuffer();

		try {
			Connection conn = connCtxt.getConnection();

			// Uses the same page defaults and offset arithmetic as getUserBoardHist.
			if(aaForm.getPageNo()==0) {
				aaForm.setPageNo(1);
			}

			if(aaForm.getPageSize()==0) {
				aaForm.setPageSize(10);
			}

			int limit = aaForm.getPageSize();
			int offset = (aaForm.getPageNo()-1) * aaForm.getPageSize();

			// 전체 검색 결과 수 가져오기
			sb.append("SELECT COUNT(t1.seq)")
			  .append(" FROM action_hist t1")
			  .append(" LEFT OUTER JOIN codebase t2 ON t2.system_code='PT' AND t2.code_id='955' AND t2.code=t1.action_cd AND t2.lang_knd = ?")
			  .append(" WHERE t1.user_id=? AND t1.board_id=?");

			pstmt = conn.prepareStatement(sb.toString());

			// The count query binds language, user and board in the same order as the page query
			// below.
			pstmt.setString(1, aaForm.getLangKnd());
			pstmt.setString(2, aaForm.getUserId());
			pstmt.setString(3, aaForm.getBoardId());

			result = pstmt.executeQuery();
			if(result.next()) {
				aaForm.setTotalSize(result.getInt(1));
			}

			result.close();
			pstmt.close();

			// 현재 페이지의 검색 결과를 가져온다.
			sb.setLength(0);

			sb.append("SELECT t1.seq, t1.reg_datim, t1.user_ip, t1.user_id, t1.board_id, t1.bltn_no, t1.action_cd, t2.code_name")
			  .append(" FROM action_hist t1")
			  .append(" LEFT OUTER JOIN codebase t2 ON t2.system_code='PT' AND t2.code_id='955' AND t2.code=t1.action_cd AND t2.lang_knd = ?")
			  .append(" WHERE t1.user_id=? AND t1.board_id=?")
			  .append(" AND t1.reg_datim=t1.reg_datim")
			  .append(" ORDER BY t1.seq ")
			  .append(" LIMIT ? OFFSET ?");

			pstmt = conn.prepareStatement(sb.toString());

			int idx=0;
			pstmt.setString(++idx, aaForm.getLangKnd());
			pstmt.setString(++idx, aaForm.getUserId());
			pstmt.setString(++idx, aaForm.getBoardId());
			pstmt.setInt(++idx, limit);
			pstmt.setInt(++idx, offset);

			result = pstmt.executeQuery();
			ActHistVO actVO = null;
			while(result.next()) {
				actVO = new ActHistVO();

				actVO.setSeq(result.getLong("seq"));
				// reg_datim is read as a Timestamp, keeping the time of day as well as the date.
				actVO.setRegDatim(result.getTimestamp("reg_datim"));
				actVO.setUserIp(result.getString("user_ip"));
				actVO.setUserIp(result.getString("user_ip"));
				actVO.setUserId(result.getString("user_id"));
				actVO.setBoardId(result.getString("board_id"));
				actVO.setBltnNo(result.getString("bltn_no"));
				actVO.setActionCd(result.getString("action_cd"));
				// code_name comes from the outer join, so it is null when no codebase entry
				// matches in the requested language.
				actVO.setActionNm(result.getString("code_name"));
				
				actList.add(actVO);
			}
		} catch (Exception e) {
			logger.error("AuxilDAO.getActionHist()", e);
			BaseException be=new BaseException("mm.error.sql.problem");
			throw be;
		} finally {
			close(pstmt);
			close(result);
		}
		
		logger.info("END::AuxilDAO.getActionHist()");
		return actList;
	}

}
