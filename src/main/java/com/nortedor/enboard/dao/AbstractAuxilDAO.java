/*
 * Records each board visit as a row in access_hist, then reads that table back as summary counts
 * and as per-day, per-month, per-year, per-hour and per-weekday series for admin graphs; it also
 * pages through user-by-board activity and one user's action history. Each method takes its
 * Connection from the passed ConnectionContext and closes only its own statements and result sets.
 * Query failures become BaseException with the key mm.error.sql.problem, except in insert, which
 * only logs. The series methods hand their lists to calculateGrpLen, which sets each row's bar
 * length relative to the largest count. The paged methods store the total size in the form first
 * and then read one page.
 */
package com.nortedor.enboard.dao;

import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.AdminAuxilForm;
import com.nortedor.enboard.util.FormatUtil;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.AccHistVO;
import com.nortedor.enboard.vo.ActHistVO;
import com.nortedor.enboard.vo.UserBoradHistVO;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 각종 통계자료를 처리한다.
 */
public class AbstractAuxilDAO extends BaseDAO implements AuxilDAO {
	/**
	 * @필드설명: Log 필드
	 * @변수타입  &nbsp;: Log
	 */
	private static Log logger = LogFactory.getLog(AuxilDAO.class);

	/**
	 * 접속시 접속자의 ip, 리퍼러, 브라우저, OS 등을 기록한다.
	 * @param ip 접속자 ip 정보(String)
	 * @param referer 연결되는 URL 정보(String)
	 * @param browser 접속자의 브라우저 종류(String)
	 * @param os 접속자의 운영체제 종류(String)
	 * @param connCtxt 커넥션 정보(ConnectionContext)
	 * @return void
	 */
	@Override
	public void insert(
		String ip,
		String referer,
		String browser,
		String os,
		ConnectionContext connCtxt ) throws BaseException {
		logger.info( "BEGIN::AccHistDAO.insert()" );
		Connection conn = null;
		PreparedStatement pstmt = null;
		StringBuffer sb = new StringBuffer();
		int idx;
		try {
			sb.append( "INSERT INTO access_hist" );
			sb.append( " (seq, access_ymd, access_hms, access_day, access_ip, access_referer, access_browser, access_os)" );
			sb.append( "VALUES (?,?,?,?,?,?,?,?)" );
			// The connection belongs to connCtxt and is not closed here; only the statement is
			// closed in finally.
			conn = connCtxt.getConnection();
			pstmt = conn.prepareStatement( sb.toString() );
			idx = 0;
			// One Calendar instant feeds the date, time and weekday columns, so the three always
			// describe the same moment.
			Calendar cld = Calendar.getInstance();
			// seq is drawn from getNextKey under the ACCESS_HIST key.
			pstmt.setLong( ++idx, getNextKey( "ACCESS_HIST" ) ); //SEQ
			SimpleDateFormat yyyymmdd = new SimpleDateFormat( "yyyyMMdd" );
			SimpleDateFormat hh24miss = new SimpleDateFormat( "HHmmss" );
			pstmt.setString( ++idx, yyyymmdd.format( new Date( cld.getTimeInMillis() ) ) ); //ACCESS_YMD
			pstmt.setString( ++idx, hh24miss.format( new Date( cld.getTimeInMillis() ) ) ); //ACCESS_HMS
			// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; getDayofWeekAccess
			// groups by this stored number.
			pstmt.setInt( ++idx, cld.get( Calendar.DAY_OF_WEEK ) ); //ACCESS_DAY
			pstmt.setString( ++idx, ip ); //ACCESS_IP
			pstmt.setString( ++idx, referer ); //ACCESS_REFERER
			pstmt.setString( ++idx, browser ); //ACCESS_BROWSER
			pstmt.setString( ++idx, os ); //ACCESS_OS

			pstmt.executeUpdate();
		} catch ( Exception e ) {
			// Failures are only logged and not rethrown, so the caller carries on without knowing
			// whether the row was written.
			logger.error( "Error at AccHistDAO.insert", e );
		} finally {
			close( pstmt );
		}
		logger.info( "END::AccHistDAO.insert()" );
	}

	/**
	 * 전체 접속자수, 오늘 접속자수, 일자별 평균 접속정보를 반환한다.
	 * (전체 접속자수 : 게시판의 누적 접속자수를 가져온다. 
	 * 			 	   게시판 접속시마다 접속자의 정보를 DB에 기록하고 있으므로
	 * 				   access_hist테이블에서 접속 수를 가져오면 된다.)
	 * 
	 * @param accessHistVO 게시판 접속자 정보(AccHistVO)
	 * @param connCtxt 커넥션 정보(ConnectionContext)
	 * @return 게시판 접속자 정보(AccHistVO)
	 */
	@Override
	public AccHistVO getSummary(AccHistVO accessHistVO, ConnectionContext connCtxt) throws BaseException {
		logger.info( "BEGIN::AccHistDAO.getSummary()" );
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		try {
			conn = connCtxt.getConnection();
			sb.append( "SELECT COUNT(seq) FROM access_hist" );
			pstmt = conn.prepareStatement( sb.toString() );
			result = pstmt.executeQuery();
			// An aggregate COUNT with no GROUP BY always returns exactly one row, so the unchecked
			// next() calls in this method land on it.
			result.next();
			accessHistVO.setTotalAccess( result.getInt( 1 ) );
			// Closing each statement before preparing the next also closes its result set under
			// JDBC rules; the last result and statement are closed in finally.
			pstmt.close();

			sb.setLength( 0 );
			sb.append( "SELECT COUNT(seq) FROM access_hist" );
			sb.append( " WHERE access_ymd=?" );
			pstmt = conn.prepareStatement( sb.toString() );
			// Today's date is compared as a yyyyMMdd string, the same form that insert writes into
			// access_ymd.
			pstmt.setString( 1, FormatUtil.getDateF( "yyyyMMdd" ) );
			result = pstmt.executeQuery();
			result.next();
			accessHistVO.setTodayAccess( result.getInt( 1 ) );
			pstmt.close();

			sb.setLength( 0 );
			// The average is total rows divided by the number of distinct days, and DECODE returns
			// 1 when there are no days, so nothing is divided by zero. For example, 50 rows over 4
			// days gives 12.5, which is then read with getInt.
			sb.append(
				"SELECT DECODE(r.ymd, 0, 1, r.seq/r.ymd) " +
				"FROM (SELECT COUNT(seq) seq, COUNT(DISTINCT access_ymd) ymd FROM access_hist) r" );
			pstmt = conn.prepareStatement( sb.toString() );
			result = pstmt.executeQuery();
			result.next();
			accessHistVO.setAverageAccess( result.getInt( 1 ) );
			pstmt.close();
		} catch ( Exception e ) {
			logger.error( "Error at AccHistDAO.getSummary", e );
			// A failure in any of the three queries drops the partly filled VO and reaches the
			// caller as BaseException.
			throw new BaseException( "mm.error.sql.problem" );
		} finally {
			close( result );
			close( pstmt );
		}
		logger.info( "END::AccHistDAO.getSummary()" );

		return accessHistVO;
	}

	/**
	 * 일/월/년 별 접속수의 날짜(일,월,년)와 접속자수 정보를 반환한다.
	 * @param fYmd 조회 시작일자(yyyyMMdd)
	 * @param tYmd 조회 종료일자(yyyyMMdd)
	 * @param menu 조회 구분(2:일, 3:월, 4:년)
	 * @param connCtxt 커넥션 정보(ConnectionContext)
	 * @return List
	 */
	@Override
	public List getTotalAccess(String fYmd, String tYmd, int menu, ConnectionContext connCtxt)
		throws BaseException {
		logger.info( "BEGIN::AccHistDAO.getTotalAccess()" );
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		ArrayList accList = new ArrayList();
		StringBuffer sb = new StringBuffer();
		try {
			// menu picks the grouping: 2 groups by the whole yyyyMMdd, 3 by its first six
			// characters (year and month), 4 by its first four (year). Each query sorts ascending,
			// and the padding loops below rely on that order.
			if ( menu == 2 ) {
				sb.append( "SELECT access_ymd, COUNT(seq)" );
				sb.append( " FROM access_hist" );
				sb.append( " WHERE access_ymd BETWEEN ? AND ?" );
				sb.append( " GROUP BY access_ymd" );
				sb.append( " ORDER BY access_ymd" );
			} else if ( menu == 3 ) {
				sb.append( "SELECT SUBSTR(access_ymd, 1, 6), COUNT(seq)" );
				sb.append( " FROM access_hist" );
				sb.append( " WHERE access_ymd BETWEEN ? AND ?" );
				sb.append( " GROUP BY SUBSTR(access_ymd, 1, 6)" );
				sb.append( " ORDER BY SUBSTR(access_ymd, 1, 6)" );
			} else if ( menu == 4 ) {
				sb.append( "SELECT SUBSTR(access_ymd, 1, 4), COUNT(seq)" );
				sb.append( " FROM access_hist" );
				sb.append( " WHERE access_ymd BETWEEN ? AND ?" );
				sb.append( " GROUP BY SUBSTR(access_ymd, 1, 4)" );
				sb.append( " ORDER BY SUBSTR(access_ymd, 1, 4)" );
			}

			conn = connCtxt.getConnection();
			pstmt = conn.prepareStatement( sb.toString() );
			if ( menu > 0 ) {
				// Both ends of the BETWEEN range are inclusive yyyyMMdd strings.
				pstmt.setString( 1, fYmd );
				pstmt.setString( 2, tYmd );
			}
			result = pstmt.executeQuery();
			int maxCount = 0;
			AccHistVO accVO = null;
			while ( result.next() ) {
				accVO = new AccHistVO();
				if ( menu == 2 ) {
					// The grouped key is a digit string read as int, so it keeps the yyyyMMdd,
					// yyyyMM or yyyy digits.
					accVO.setYyyymmdd( result.getInt( 1 ) ); //	yyyymmdd
				} else if ( menu == 3 ) {
					accVO.setYyyymm( result.getInt( 1 ) ); //	yyyymm
				} else if ( menu == 4 ) {
					accVO.setYyyy( result.getInt( 1 ) ); //  yyyy
				}
				accVO.setCount( result.getInt( 2 ) );
				// maxCount is taken before padding; padded rows have count 0, so it stays the true
				// maximum.
				if ( accVO.getCount() > maxCount ) maxCount = accVO.getCount();
				accList.add( accVO );
			}
			//일자와 월의 경우 데이터가 존재하지 않는 날짜는 접속수 0으로 채운다
			if ( menu == 2 ) {
				// Padding is keyed to fYmd's month: its actual length (28 to 31) sets how many day
				// slots the list ends up with, and each inserted key is fYmd's yyyyMM plus a
				// two-digit day.
				Calendar cld = Calendar.getInstance();
				cld.set(
					Integer.parseInt( fYmd.substring( 0, 4 ) ),
					Integer.parseInt( fYmd.substring( 4, 6 ) ) - 1,
					Integer.parseInt( fYmd.substring( 6, 8 ) ) );
				int lastDD = cld.getActualMaximum( Calendar.DAY_OF_MONTH );
				// After step i, index i-1 holds day i. If the row at that index is a later day, a
				// zero row for day i is inserted before it; if the list is shorter, a zero row is
				// appended. Example: rows for days 3 and 5 become days 1, 2, 3, 4, 5 after five
				// steps, and later days are appended as zero rows.
				for ( int i = 1; i <= lastDD; i++ ) {
					int listLen = accList.size();
					if ( listLen > i - 1 ) {
						String yyyymmdd = ( ( AccHistVO ) accList.get( i - 1 )).getYyyymmdd() + "";
						int itemNo = Integer.parseInt( yyyymmdd.substring( 6, 8 ) );
						if ( itemNo > i ) {
							AccHistVO tempAcc = new AccHistVO();
							// Days below 10 get a leading zero so the key keeps eight digits.
							tempAcc.setYyyymmdd( i < 10 ? Integer.parseInt( fYmd.substring( 0, 6 ) + "0" + i ) : Integer.parseInt(fYmd.substring( 0, 6 ) + i ) );
							tempAcc.setCount( 0 );
							accList.add( i - 1, tempAcc );
						}
					} else {
						AccHistVO tempAcc = new AccHistVO();
						tempAcc.setYyyymmdd( i < 10 ? Integer.parseInt( fYmd.substring( 0, 6 ) + "0" + i ) : Integer.parseInt( fYmd.substring(0, 6) + i ) );
						tempAcc.setCount( 0 );
						accList.add( i - 1, tempAcc );
					}
				}
			} else if ( menu == 3 ) {
				// The same walk runs over months 1 to 12, keyed by fYmd's year, so index i-1 ends
				// up holding month i.
				for ( int i = 1; i <= 12; i++ ) {
					int listLen = accList.size();
					if ( listLen > i - 1 ) {
						String yyyymm = ( ( AccHistVO ) accList.get( i - 1 )).getYyyymm() + "";
						int itemNo = Integer.parseInt( yyyymm.substring( 4, 6 ) );
						if ( itemNo > i ) {
							AccHistVO tempAcc = new AccHistVO();
							tempAcc.setYyyymm( i < 10 ? Integer.parseInt( fYmd.substring( 0, 4 ) + "0" + i )  : Integer.parseInt( fYmd.substring(0,4) + i ));
							tempAcc.setCount( 0 );
							accList.add( i - 1, tempAcc );
						}
					} else {
						AccHistVO tempAcc = new AccHistVO();
						tempAcc.setYyyymm( i < 10 ? Integer.parseInt( fYmd.substring( 0, 4 ) + "0" + i)  : Integer.parseInt( fYmd.substring( 0, 4 ) + i ));
						tempAcc.setCount( 0 );
						accList.add( i - 1, tempAcc );
					}
				}
			}

			calculateGrpLen( accList, maxCount );
		} catch ( Exception e ) {
			logger.error( "Error at AccHistDAO.getTotalAccess", e );
			throw new BaseException( "mm.error.sql.problem" );
		} finally {
			close( result );
			close( pstmt );
		}
		logger.info( "END::AccHistDAO.getTotalAccess()" );

		return accList;
	}

	/**
	 * 시간대별 접속통계를 반환한다.
	 * @param fYmd 조회 시작일자(yyyyMMdd)
	 * @param tYmd 조회 종료일자(yyyyMMdd)
	 * @param connCtxt 커넥션 정보(ConnectionContext)
	 * @return List
	 */
	@Override
	public List getHourAccess(String fYmd, String tYmd, ConnectionContext connCtxt)
		throws BaseException {
		logger.info( "BEGIN::AccHistDAO.getHourAccess()" );
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		ArrayList accList = new ArrayList();
		StringBuffer sb = new StringBuffer();
		try {
			// Groups by the first two characters of access_hms, the hour as 00 to 23, over the
			// inclusive date range.
			sb.append( "SELECT SUBSTR(access_hms, 1, 2), COUNT(seq)" );
			sb.append( " FROM access_hist" );
			sb.append( " WHERE access_ymd BETWEEN ? AND ?" );
			sb.append( " GROUP BY SUBSTR(access_hms, 1, 2)" );
			sb.append( " ORDER BY SUBSTR(access_hms, 1, 2)" );

			conn = connCtxt.getConnection();
			pstmt = conn.prepareStatement( sb.toString() );
			pstmt.setString( 1, fYmd );
			pstmt.setString( 2, tYmd );
			result = pstmt.executeQuery();
			int maxCount = 0;
			AccHistVO accVO = null;
			while ( result.next() ) {
				accVO = new AccHistVO();
				accVO.setItem( result.getString( 1 ) ); //access_hms
				accVO.setCount( result.getInt( 2 ) ); //access_count
				if ( accVO.getCount() > maxCount ) maxCount = accVO.getCount();
				accList.add( accVO );
			}

			// This uses the same zero-padding walk as getTotalAccess, over hours 0 to 23 at index
			// i. The item is the two-digit hour string, parsed to an int for the comparison.
			for ( int i = 0; i < 24; i++ ) {
				int listLen = accList.size();
				if ( listLen > i ) {
					int itemNo = Integer.parseInt( ( ( AccHistVO )accList.get( i ) ).getItem() );
					if ( itemNo > i ) {
						AccHistVO tempAcc = new AccHistVO();
						// Zero rows keep the two-digit form so they match the strings read from
						// the query.
						tempAcc.setItem( i < 10 ? "0" + i : String.valueOf( i ) );
						tempAcc.setCount( 0 );
						accList.add( i, tempAcc );
					}
				} else {
					AccHistVO tempAcc = new AccHistVO();
					tempAcc.setItem( i < 10 ? "0" + i : String.valueOf( i ) );
					tempAcc.setCount( 0 );
					accList.add( i, tempAcc );
				}
			}

			calculateGrpLen( accList, maxCount );
		} catch ( Exception e ) {
			logger.error( "Error at AccHistDAO.getHourAccess", e );
			throw new BaseException( "mm.error.sql.problem" );
		} finally {
			close( result );
			close( pstmt );
		}
		logger.info( "END::AccHistDAO.getHourAccess()" );

		return accList;
	}

	/**
	 * 요일별 접속통계를 반환한다.
	 * @param connCtxt 커넥션 정보(ConnectionContext)
	 * @return List
	 */
	@Override
	public List getDayofWeekAccess(ConnectionContext connCtxt) throws BaseException {
		logger.info( "BEGIN::AccHistDAO.getDayofWeekAccess()" );
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		ArrayList accList = new ArrayList();
		StringBuffer sb = new StringBuffer();
		try {
			// Counts every row in access_hist with no date filter. Weekdays with no rows are
			// absent from the list, because this method does no padding.
			sb.append( "SELECT access_day, COUNT(seq) FROM access_hist" );
			sb.append( " GROUP BY access_day" );
			sb.append( " ORDER BY access_day" );

			conn = connCtxt.getConnection();
			pstmt = conn.prepareStatement( sb.toString() );
			result = pstmt.executeQuery();
			int maxCount = 0;
			AccHistVO accVO = null;
			while ( result.next() ) {
				accVO = new AccHistVO();
				accVO.setDayofweek( result.getInt( 1 ) ); //access_day
				accVO.setCount( result.getInt( 2 ) ); //access_count
				if ( accVO.getCount() > maxCount ) maxCount = accVO.getCount();
				accList.add( accVO );
			}

			calculateGrpLen( accList, maxCount );
		} catch ( Exception e ) {
			logger.error( "Error at AccHistDAO.getDayofWeekAccess", e );
			throw new BaseException( "mm.error.sql.problem" );
		} finally {
			close( result );
			close( pstmt );
		}
		logger.info( "END::AccHistDAO.getDayofWeekAccess()" );

		return accList;
	}

	/**
	 * 접속통계 그래프의 길이를 계산한다.
	 * @param accList 접속통계 목록
	 * @param maxCount 최대 접속수
	 * @return void
	 */
	protected void calculateGrpLen(ArrayList accList, float maxCount) {
		float maxGrpLen = 0;
		try {
			// The bar length for the largest count comes from board.admin.graph.length; a missing
			// or non-numeric value falls back to 460.
			maxGrpLen = Integer.parseInt( Enview.getConfiguration().getString( "board.admin.graph.length" ) );
		} catch ( Exception e ) {
			logger.debug( "Property 'board.admin.graph.length'이 정상적으로 설정돼있지 않아 디폴트값을 사용합니다." );
			maxGrpLen = 460;
		}

		// unitLen is the length per visit. Example: length 460 and maxCount 230 give 2, so a count
		// of 115 gets 230 and the maximum gets 460. With maxCount 0 every count is 0, so unitLen
		// stays at maxGrpLen and every length is 0.
		float unitLen = maxGrpLen;
		if ( maxCount != 0 ) unitLen = maxGrpLen / maxCount;

		AccHistVO tempAcc;
		Iterator it = accList.iterator();
		while ( it.hasNext() ) {
			tempAcc = ( AccHistVO ) it.next();
			// The product is cut to int, so a small count next to a large maximum can get length
			// 0.
			tempAcc.setGrpLen( (int)( tempAcc.getCount() * unitLen ) );
		}
	}

	/**
	 * 사용자/게시판 이용현황 조회
	 * @param aaForm 조회 조건(AdminAuxilForm)
	 * @param connCtxt 커넥션 정보(ConnectionContext)
	 * @return List
	 */
	@Override
	public List getUserBoardHist(AdminAuxilForm aaForm, ConnectionContext connCtxt) throws BaseException {
		logger.info( "BEGIN::AuxilDAO.getUserBoardHist()" );
		PreparedStatement pstmt = null;
		ResultSet result = null;
		List ubhList = new ArrayList();
		StringBuffer sb = new StringBuffer();
		int idx;
		try {
			Connection conn = connCtxt.getConnection();
			int srnum = 0;
			int ernum = 0;

			//PageInfo 처리
			if ( aaForm.getPageNo() == 0 ) aaForm.setPageNo( 1 );
			// A zero page number or size is written back to the form as 1 or 10, so the caller
			// sees the values actually used.
			if ( aaForm.getPageSize() == 0 ) aaForm.setPageSize( 10 );
			// srnum and ernum are the 1-based inclusive row range of the page: page 3 with size 10
			// gives 21 to 30. The page-1 branch yields 1, the same result as the formula.
			srnum = aaForm.getPageNo() == 1 ? 1 : aaForm.getPageNo() * aaForm.getPageSize() - aaForm.getPageSize() + 1;
			ernum = srnum + aaForm.getPageSize() - 1;

			// The count query and the page query apply the same filters, so totalSize matches the
			// rows paged through. cmd 'user' counts one user's boards; 'board' counts one board's
			// users, optionally narrowed by substring matches on user id and Korean name.
			if ( "user".equals( aaForm.getCmd() ) ) {
				sb.append( "SELECT COUNT(t1.board_id)" );
				sb.append( " FROM user_board_hist t1 LEFT OUTER JOIN board t2 ON t2.board_id=t1.board_id" );
				sb.append( " WHERE t1.user_id=?" );

				pstmt = conn.prepareStatement( sb.toString() );
				pstmt.setString( 1, aaForm.getUserId() );
			} else if ( "board".equals( aaForm.getCmd() ) ) {
				sb.append( "SELECT COUNT(t1.user_id)" );
				sb.append( " FROM user_board_hist t1 LEFT OUTER JOIN userpass t2 ON t2.user_id=t1.user_id" );
				sb.append( " WHERE t1.board_id=?" );
				if ( !ValidateUtil.isEmpty( aaForm.getSrchUserId() ) ) {
					sb.append( " AND t1.user_id LIKE ?" );
				}
				if ( !ValidateUtil.isEmpty( aaForm.getSrchNmKor() ) ) {
					sb.append( " AND t2.nm_kor  LIKE ?" );
				}

				pstmt = conn.prepareStatement( sb.toString() );
				idx = 0;
				// Placeholders are bound in the order they were appended, and the optional ones
				// only when their condition was added above.
				pstmt.setString( ++idx, aaForm.getBoardId() );
				if ( !ValidateUtil.isEmpty( aaForm.getSrchUserId() ) ) {
					pstmt.setString( ++idx, "%" + aaForm.getSrchUserId() + "%" );
				}
				if ( !ValidateUtil.isEmpty( aaForm.getSrchNmKor() ) ) {
					pstmt.setString( ++idx, "%" + aaForm.getSrchNmKor() + "%" );
				}
			}
			result = pstmt.executeQuery();
			// With no row, totalSize keeps whatever value the form already held.
			if ( result.next() ) aaForm.setTotalSize( result.getInt( 1 ) );
			result.close();
			pstmt.close();

			//데이터 조회
			sb.setLength( 0 );
			if ( "user".equals( aaForm.getCmd() ) ) {
				// Paging is done in three levels: the inner query sorts, the middle level numbers
				// rows with ROWNUM and stops at ernum, and the outer level keeps rnum from srnum
				// to ernum.
				sb.append( "SELECT r1.* FROM ( " );
				sb.append( "SELECT ROWNUM rnum, m1.* FROM ( " );
				sb.append( "SELECT t1.user_id, t1.board_id, t2.board_nm, t1.wrt_cnt, t1.reply_cnt, t1.memo_cnt, t1.memo_reply_cnt" );
				sb.append( " FROM user_board_hist t1 LEFT OUTER JOIN board_lang t2 ON t2.board_id=t1.board_id AND t2.lang_knd=?" );
				sb.append( " WHERE t1.user_id=?" );
				sb.append( " ORDER BY t1.board_id" );
				sb.append( " ) m1 WHERE ROWNUM <= ? " );
				sb.append( " ) r1 WHERE r1.rnum BETWEEN ? AND ?" );
			} else if ( "board".equals( aaForm.getCmd() ) ) {
				// Rows are sorted by user id unless NMKOR asks for Korean name ascending or
				// REGDATIM asks for reg_datim descending.
				String indexStr = " ORDER BY t1.user_id";
				if ( "NMKOR".equals( aaForm.getSrchOrder() ) ) {
					indexStr = " ORDER BY nm_kor ASC";
				} else if ( "REGDATIM".equals( aaForm.getSrchOrder() ) ) {
					indexStr = " ORDER BY reg_datim DESC";
				}

				sb.append( "SELECT r1.* FROM ( " );
				sb.append( "SELECT ROWNUM rnum, m1.* FROM ( " );
				sb.append( "SELECT t1.user_id, t2.nm_kor, t1.board_id, t1.wrt_cnt, t1.reply_cnt, t1.memo_cnt, t1.memo_reply_cnt" );
				sb.append( " FROM user_board_hist t1 LEFT OUTER JOIN userpass t2 ON t2.user_id=t1.user_id" );
				sb.append( " WHERE t1.board_id=?" );
				if ( !ValidateUtil.isEmpty( aaForm.getSrchUserId() ) ) {
					sb.append( " AND t1.user_id LIKE ?" );
				}
				if ( !ValidateUtil.isEmpty( aaForm.getSrchNmKor() ) ) {
					sb.append( " AND t2.nm_kor  LIKE ?" );
				}
				sb.append( indexStr );
				sb.append( " ) m1 WHERE ROWNUM <= ?" );
				sb.append( " ) r1 WHERE r1.rnum BETWEEN ? AND ?" );
			}
			logger.info( sb.toString() );
			pstmt = conn.prepareStatement( sb.toString() );
			idx = 0;
			if ( "user".equals( aaForm.getCmd() ) ) {
				// The language code picks which board_lang row supplies board_nm; through the
				// outer join, a board without one still appears, with a null name.
				pstmt.setString( ++idx, aaForm.getLangKnd() );
				pstmt.setString( ++idx, aaForm.getUserId() );
			} else if ( "board".equals( aaForm.getCmd() ) ) {
				pstmt.setString( ++idx, aaForm.getBoardId() );
				if ( !ValidateUtil.isEmpty( aaForm.getSrchUserId() ) ) {
					pstmt.setString( ++idx, "%" + aaForm.getSrchUserId() + "%" );
				}
				if ( !ValidateUtil.isEmpty( aaForm.getSrchNmKor() ) ) {
					pstmt.setString( ++idx, "%" + aaForm.getSrchNmKor() + "%" );
				}
			}
			// The three paging values follow the filters in placeholder order: the ROWNUM bound
			// first, then the lower and upper rnum limits.
			pstmt.setInt( ++idx, ernum );
			pstmt.setInt( ++idx, srnum );
			pstmt.setInt( ++idx, ernum );

			result = pstmt.executeQuery();

			UserBoradHistVO ubhVO;
			while ( result.next() ) {
				ubhVO = new UserBoradHistVO();
				ubhVO.setRnum( result.getString( "rnum" ) );
				// Only the columns selected for the current cmd are read, because the two queries
				// return different name columns.
				if ( "user".equals( aaForm.getCmd() ) ) {
					ubhVO.setUserId( result.getString( "user_id" ) );
					ubhVO.setBoardId( result.getString( "board_id" ) );
					ubhVO.setBoardNm( result.getString( "board_nm" ) );
				} else if ( "board".equals( aaForm.getCmd() ) ) {
					ubhVO.setUserId( result.getString( "user_id" ) );
					ubhVO.setNmKor( result.getString( "nm_kor" ) );
					ubhVO.setBoardId( result.getString( "board_id" ) );
				}
				ubhVO.setWrtCnt( result.getInt( "wrt_cnt" ) );
				ubhVO.setReplyCnt( result.getInt( "reply_cnt" ) );
				ubhVO.setMemoCnt( result.getInt( "memo_cnt" ) );
				ubhVO.setMemoReplyCnt( result.getInt( "memo_reply_cnt" ) );

				ubhList.add( ubhVO );
			}
		} catch ( Exception e ) {
			logger.error( "AuxilDAO.getUserBoardHist()", e );
			BaseException be = new BaseException( "mm.error.sql.problem" );
			throw be;
		} finally {
			close( pstmt );
			close( result );
		}
		logger.info( "END::AuxilDAO.getUserBoardHist()" );
		return ubhList;
	}

	/**
	 * 사용자가 하나의 게시판에 대하여 기록한 내역을 반환한다.
	 * @param aaForm 조회 조건(AdminAuxilForm)
	 * @param connCtxt 커넥션 정보(ConnectionContext)
	 * @return List
	 */
	@Override
	public List getActionHist(AdminAuxilForm aaForm, ConnectionContext connCtxt) throws BaseException {
		logger.info( "BEGIN::AuxilDAO.getActionHist()" );
		PreparedStatement pstmt = null;
		ResultSet result = null;
		List actList = new ArrayList();
		StringBuffer sb = new StringBuffer();
		int idx;
		try {
			Connection conn = connCtxt.getConnection();
			int srnum = 0;
			int ernum = 0;

			//PageInfo 처리
			if ( aaForm.getPageNo() == 0 ) aaForm.setPageNo( 1 );
			// Page defaults and row range are worked out as in getUserBoardHist.
			if ( aaForm.getPageSize() == 0 ) aaForm.setPageSize( 10 );
			srnum = aaForm.getPageNo() == 1 ? 1 : aaForm.getPageNo() * aaForm.getPageSize() - aaForm.getPageSize() + 1;
			ernum = srnum + aaForm.getPageSize() - 1;

			// Counts one user's actions on one board. The outer join to codebase cannot drop rows,
			// so the count equals the number of matching action_hist rows.
			sb.append( "SELECT COUNT(t1.seq)" );
			sb.append( "  FROM action_hist t1 LEFT OUTER JOIN codebase t2 ON t2.system_code='PT' AND t2.code_id='955' AND t2.code=t1.action_cd AND t2.lang_knd = ?" );
			sb.append( " WHERE t1.user_id=? AND t1.board_id=?" );

			pstmt = conn.prepareStatement( sb.toString() );
			pstmt.setString( 1, aaForm.getLangKnd() );
			pstmt.setString( 2, aaForm.getUserId() );
			pstmt.setString( 3, aaForm.getBoardId() );
			result = pstmt.executeQuery();
			if ( result.next() ) aaForm.setTotalSize( result.getInt( 1 ) );
			result.close();
			pstmt.close();

			//데이터 조회
			sb.setLength( 0 );
			sb.append( "SELECT r1.* FROM ( " );
			// The INDEX_DESC hint asks Oracle to read action_histp1 in descending order, so ROWNUM
			// numbers rows in that order without a sort. Rows past ernum are cut inside the
			// subquery, and the outer level keeps srnum to ernum.
			sb.append( "SELECT /*+ INDEX_DESC(t1, action_histp1) */" );
			sb.append( " ROWNUM rnum, t1.seq, t1.reg_datim, t1.user_ip, t1.user_id, t1.board_id, t1.bltn_no, t1.action_cd, t2.code_name" );
			sb.append( " FROM action_hist t1 LEFT OUTER JOIN codebase t2 ON t2.system_code='PT' AND t2.code_id='955' AND t2.code=t1.action_cd AND t2.lang_knd = ?" );
			sb.append( " WHERE ROWNUM <= ? " );
			sb.append( " AND t1.user_id=? AND t1.board_id=?" );
			sb.append( " AND t1.reg_datim=t1.reg_datim" );
			sb.append( " ) r1 WHERE r1.rnum BETWEEN ? AND ?" );

			pstmt = conn.prepareStatement( sb.toString() );
			idx = 0;
			// Binds follow placeholder order: language, ROWNUM bound, user, board, then the rnum
			// range.
			pstmt.setString( ++idx, aaForm.getLangKnd() );
			pstmt.setInt( ++idx, ernum );
			pstmt.setString( ++idx, aaForm.getUserId() );
			pstmt.setString( ++idx, aaForm.getBoardId() );
			pstmt.setInt( ++idx, srnum );
			pstmt.setInt( ++idx, ernum );

			result = pstmt.executeQuery();

			ActHistVO actVO;
			while ( result.next() ) {
				actVO = new ActHistVO();

				actVO.setSeq( result.getLong( "seq" ) );
				actVO.setRegDatim( result.getTimestamp( "reg_datim" ) );
				actVO.setUserIp( result.getString( "user_ip" ) );
				actVO.setUserIp( result.getString( "user_ip" ) );
				actVO.setUserId( result.getString( "user_id" ) );
				actVO.setBoardId( result.getString( "board_id" ) );
				actVO.setBltnNo( result.getString( "bltn_no" ) );
				actVO.setActionCd( result.getString( "action_cd" ) );
				// code_name is the action's label from codebase entry 955 of system PT in the
				// requested language, or null when no such entry exists.
				actVO.setActionNm( result.getString( "code_name" ) );
				actList.add( actVO );
			}
		} catch ( Exception e ) {
			logger.error( "AuxilDAO.getActionHist()", e );
			BaseException be = new BaseException( "mm.error.sql.problem" );
			throw be;
		} finally {
			close( pstmt );
			close( result );
		}
		logger.info( "END::AuxilDAO.getActionHist()" );
		return actList;
	}
}
