/*
 * Reads access statistics and board activity history from an MSSQL database for the admin
 * auxiliary screens. getSummary fills the given AccHistVO with total, today's and average-per-day
 * access counts from access_hist. getTotalAccess and getHourAccess return grouped counts, pad
 * missing days, months or hours with zero rows, and pass the list and its largest count to the
 * inherited calculateGrpLen. getUserBoardHist and getActionHist first store a total row count on
 * the form, then fetch one page using ROW_NUMBER with TOP and BETWEEN bounds derived from the
 * form's page number and size. Each method wraps any failure in a BaseException with key
 * mm.error.sql.problem and closes its result set and statement in finally.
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
 * MSSQL 보조기능 Database access class
 */
public class AuxilMssql extends AbstractAuxilDAO {

	/**
	 * Logger is named after the runtime class, so a subclass logs under its own name.
	 */
	private Log logger = LogFactory.getLog(this.getClass());
	
	/**
 	 * 접속액션 집계를 조회한다.
  	 * 
  	 * @param accessHistVO : 접속액션 정보를 캡슐화한 객체
 	 * @param connCtxt : 데이타베이스 연결
 	 * @throws BaseException 시스템 내부 오류가 발생한 경우 
 	 */
 	public AccHistVO getSummary(AccHistVO accessHistVO, ConnectionContext connCtxt) throws BaseException {
    logger.info("BEGIN::AccHistMssql.getSummary()");
    Connection conn = null;
  	PreparedStatement pstmt = null;
  	ResultSet result = null;
  	// One buffer is reused for all three queries; setLength(0) clears it before each new statement
  	// is built.
  	StringBuffer sb = new StringBuffer();
  	try {
  	  conn = connCtxt.getConnection();
  	  sb.append("SELECT COUNT(seq) FROM access_hist");	
     	pstmt = conn.prepareStatement(sb.toString());
      result = pstmt.executeQuery();
      // COUNT without GROUP BY yields exactly one row even on an empty table, so next() is not
      // checked here.
      result.next();
     	accessHistVO.setTotalAccess(result.getInt(1));
    	pstmt.close();
     	
     	sb.setLength(0);
     	sb.append("SELECT COUNT(seq) FROM access_hist WHERE access_ymd=?");
      pstmt = conn.prepareStatement(sb.toString());
      // Today's date is formatted as yyyyMMdd, so this count only matches if access_ymd is stored
      // as the same eight-character text.
      pstmt.setString(1, FormatUtil.getDateF("yyyyMMdd"));
      result = pstmt.executeQuery();
      result.next();
      accessHistVO.setTodayAccess(result.getInt(1));
    	pstmt.close();
    	
    	sb.setLength(0);
    	// Average is total rows divided by distinct days, as integer division because both COUNTs
    	// are integers: 250 rows over 3 days gives 83. On an empty table ymd is 0 and the CASE
    	// returns 1 instead of dividing by zero.
    	sb.append("SELECT CASE WHEN r.ymd=0 THEN 1 ELSE r.seq/r.ymd END FROM (SELECT COUNT(seq) seq, COUNT(DISTINCT access_ymd) ymd FROM access_hist) r");
    	pstmt = conn.prepareStatement(sb.toString());
    	result = pstmt.executeQuery();
    	result.next();
    	accessHistVO.setAverageAccess(result.getInt(1));
    	pstmt.close();
    } 
    catch (Exception e) {
    	logger.error("Error at AccHistMssql.getSummary", e);
    	throw new BaseException("mm.error.sql.problem");
    }
  	finally {
  		close(result);
  		close(pstmt);
  	}
    logger.info("END::AccHistMssql.getSummary()");
    return accessHistVO;
 	}

 	/**
 	 * 기간별 접속액션 집계를 조회한다.
 	 * 
 	 * @param fYmd : 검색시작일
 	 * @param tYmd : 검색완료일
 	 * @param menu : 일/월/년 구분
 	 * @param connCtxt : 데이타베이스 연결
 	 * @throws BaseException 시스템 내부 오류가 발생한 경우 
 	 */
 	public List getTotalAccess(String fYmd, String tYmd, int menu, ConnectionContext connCtxt) throws BaseException {
    logger.info("BEGIN::AccHistMssql.getTotalAccess()");
    Connection conn = null;
  	PreparedStatement pstmt = null;
  	ResultSet result = null;
  	ArrayList accList = new ArrayList();
  	StringBuffer sb = new StringBuffer();
  	
  	try {
  		// menu 2 groups by full day, 3 by month (first six characters of access_ymd), 4 by year
  		// (first four); each query orders its groups ascending, which the padding loops below rely
  		// on.
  		if (menu == 2) {
      	sb.append("SELECT access_ymd, COUNT(seq)");
  		  sb.append(" FROM access_hist");
  		  sb.append(" WHERE access_ymd BETWEEN ? AND ?");
  		  sb.append(" GROUP BY access_ymd");
  		  sb.append(" ORDER BY access_ymd");
      }
      else if (menu == 3) {
      	sb.append("SELECT SUBSTRING(access_ymd, 1, 6), COUNT(seq)");
  		  sb.append(" FROM access_hist");
  		  sb.append(" WHERE access_ymd BETWEEN ? AND ?");
  		  sb.append(" GROUP BY SUBSTRING(access_ymd, 1, 6)");
  		  sb.append(" ORDER BY SUBSTRING(access_ymd, 1, 6)");
      }
      else if (menu == 4) {
      	sb.append("SELECT SUBSTRING(access_ymd, 1, 4), COUNT(seq)");
  		  sb.append(" FROM access_hist");
  		  sb.append(" WHERE access_ymd BETWEEN ? AND ?");
  		  sb.append(" GROUP BY SUBSTRING(access_ymd, 1, 4)");
  		  sb.append(" ORDER BY SUBSTRING(access_ymd, 1, 4)");
      } 
  		conn = connCtxt.getConnection();
      pstmt = conn.prepareStatement(sb.toString());
      // Both range bounds are compared as text against access_ymd, so they must use the same
      // yyyyMMdd form.
      if (menu > 0) {
      	pstmt.setString(1, fYmd);
        pstmt.setString(2, tYmd);
      }
      result = pstmt.executeQuery();
      int maxCount = 0;
      AccHistVO accVO = null;
      while (result.next()) {
      	accVO = new AccHistVO();
      	// The grouped key is read with getInt, turning the digit string into a number such as
      	// yyyyMMdd or yyyyMM; the padding loops later turn it back into a string to pull out the
      	// day or month.
      	if (menu == 2) accVO.setYyyymmdd(result.getInt(1));
      	else if (menu == 3) accVO.setYyyymm(result.getInt(1));
      	else if (menu == 4) accVO.setYyyy(result.getInt(1));
      	accVO.setCount(result.getInt(2));
      	// maxCount is the largest real count; padding rows added later have count 0 and never
      	// change it.
      	if (accVO.getCount() > maxCount) maxCount = accVO.getCount(); 
      	accList.add(accVO);
      }
      // Day mode pads one row per day of the month named by fYmd. Calendar months are zero-based,
      // hence the -1, and getActualMaximum returns that month's length, e.g. 29 for a leap-year
      // February.
      if (menu == 2) {
      	Calendar cld = Calendar.getInstance();
      	cld.set(Integer.parseInt(fYmd.substring(0,4)), Integer.parseInt(fYmd.substring(4,6))-1, Integer.parseInt(fYmd.substring(6,8)));
      	int lastDD = cld.getActualMaximum(Calendar.DATE);
      	// Position i-1 should hold day i. If the row found there is for a later day, a zero row
      	// for day i is inserted before it; if the list is too short, one is appended. With rows
      	// for days 1 and 3: i=1 matches, i=2 sees day 3 and inserts day 2 at index 1, i=3 then
      	// finds day 3 at index 2.
      	for (int i = 1; i <= lastDD; i++) {
      		int listLen = accList.size();
      		if (listLen > i-1) {
      			String yyyymmdd = "" + ((AccHistVO)accList.get(i-1)).getYyyymmdd();
      			int itemNo = Integer.parseInt(yyyymmdd.substring(6, 8));
      			if (itemNo > i) {
      				AccHistVO tempAcc = new AccHistVO();
      				// Builds the key from fYmd's year and month plus a two-digit day, so day 7
      				// becomes ...07 and day 12 becomes ...12.
      				tempAcc.setYyyymmdd((i < 10) ? Integer.parseInt(fYmd.substring(0,6) + "0" + i) : Integer.parseInt(fYmd.substring(0,6)+ i));
      				tempAcc.setCount(0);
      				accList.add(i-1, tempAcc);
      			}
      		} else {
      			AccHistVO tempAcc = new AccHistVO();
  					tempAcc.setYyyymmdd((i < 10) ? Integer.parseInt(fYmd.substring(0,6) + "0" + i) : Integer.parseInt(fYmd.substring(0,6)+ i));
  					tempAcc.setCount(0);
  					accList.add(i-1, tempAcc);
      		}
      	}
      }
      else if (menu == 3) {
      	// Month mode applies the same insert-or-append rule to months 1 to 12, reading the month
      	// from characters 4 to 6 of the yyyyMM value and building missing keys from fYmd's year.
      	// Year mode gets no padding.
      	for (int i = 1; i <= 12; i++) {
      		int listLen = accList.size();
      		if (listLen > i-1) {
      			String yyyymm = "" + ((AccHistVO)accList.get(i-1)).getYyyymm();
      			int itemNo = Integer.parseInt(yyyymm.substring(4, 6));
      			if (itemNo > i) {
      				AccHistVO tempAcc = new AccHistVO();
      				tempAcc.setYyyymm((i < 10) ? Integer.parseInt(fYmd.substring(0,4) + "0" + i) : Integer.parseInt(fYmd.substring(0,4)+ i));
      				tempAcc.setCount(0);
      				accList.add(i-1, tempAcc);
      			}
      		} else {
      			AccHistVO tempAcc = new AccHistVO();
  					tempAcc.setYyyymm((i < 10) ? Integer.parseInt(fYmd.substring(0,4) + "0" + i) : Integer.parseInt(fYmd.substring(0,4)+ i));
  					tempAcc.setCount(0);
  					accList.add(i-1, tempAcc);
      		}
        }
      }
      // 접속액션 count 별 비율 데이타 생성
      calculateGrpLen(accList, maxCount);
    }
  	catch (Exception e) {
  		logger.error("Error at AccHistMssql.getTotalAccess", e);
  		throw new BaseException("mm.error.sql.problem");
    }
    finally {
    	close(result);
    	close(pstmt);
    }
  	logger.info("END::AccHistMssql.getTotalAccess()");
  	return accList;
 	}
 	
 	/**
 	 * 기간별 시간대별 접속액션 집계를 조회한다.
 	 * 
 	 * @param fYmd : 검색시작일
 	 * @param tYmd : 검색완료일
 	 * @param connCtxt : 데이타베이스 연결
 	 * @throws BaseException 시스템 내부 오류가 발생한 경우 
 	 */
 	public List getHourAccess(String fYmd, String tYmd, ConnectionContext connCtxt) throws BaseException {
    logger.info("BEGIN::AccHistMssql.getHourAccess()");
    Connection conn = null;
  	PreparedStatement pstmt = null;
  	ResultSet result = null;
  	ArrayList accList = new ArrayList();
  	StringBuffer sb = new StringBuffer();
  	
  	try {
  		// The hour is the first two characters of access_hms and is kept as a string, so it keeps
  		// its leading zero; counts are summed over every day in the range.
  		sb.append("SELECT SUBSTRING(access_hms, 1, 2), COUNT(seq)");
    	sb.append(" FROM access_hist");
    	sb.append(" WHERE access_ymd BETWEEN ? AND ?");
    	sb.append(" GROUP BY SUBSTRING(access_hms, 1, 2)");
    	sb.append(" ORDER BY SUBSTRING(access_hms, 1, 2)");
      conn = connCtxt.getConnection();
      pstmt = conn.prepareStatement(sb.toString());
      pstmt.setString(1, fYmd);
      pstmt.setString(2, tYmd);
      result = pstmt.executeQuery();
      int maxCount = 0;
      AccHistVO accVO = null;
      while (result.next()) {
      	accVO = new AccHistVO();
      	accVO.setItem(result.getString(1));
      	accVO.setCount(result.getInt(2));
      	if (accVO.getCount() > maxCount) maxCount = accVO.getCount(); 
      	accList.add(accVO);
      }
      // Pads to exactly 24 rows where index i holds hour i, using the same rule as the day loop:
      // parseInt("07") is 7, and a zero row is inserted wherever the next real hour is later than
      // i.
      for (int i = 0; i < 24; i++) {
      	int listLen = accList.size();
      	if (listLen > i) {
      		int itemNo = Integer.parseInt(((AccHistVO)accList.get(i)).getItem());
      		if (itemNo > i) {
      			AccHistVO tempAcc = new AccHistVO();
  					// Labels match the two-digit text produced by the SQL SUBSTRING, e.g. 5
  					// becomes "05".
  					tempAcc.setItem((i < 10) ? "0" + i : "" + i);
  					tempAcc.setCount(0);
  					accList.add(i, tempAcc);
      			}
      		} else {
      			AccHistVO tempAcc = new AccHistVO();
          	tempAcc.setItem((i < 10) ? "0" + i : "" + i);
          	tempAcc.setCount(0);
          	accList.add(i,tempAcc);
      		}
      }
      // 접속액션 count 별 비율 데이타 생성
      calculateGrpLen(accList, maxCount);
    }
  	catch (Exception e) {
  		logger.error("Error at AccHistMssql.getHourAccess", e);
  		throw new BaseException("mm.error.sql.problem");
    }
    finally {
    	close(result);
    	close(pstmt);
    }
    logger.info("END::AccHistMssql.getHourAccess()");
    return accList;
 	}
 	
 	/**
   * 사용자별/게시판별 사용자게시판이력을 조회한다.
   * 
   * @param aaForm : 검색 파라미터
   * @param connCtxt : 데이타베이스 연결
   * @throws BaseException 시스템 내부 오류가 발생한 경우 
   */
 	public List getUserBoardHist(AdminAuxilForm aaForm, ConnectionContext connCtxt) throws BaseException {
  	logger.info("BEGIN::AuxilDAO.getUserBoardHist()");
  	
  	PreparedStatement pstmt = null;
  	ResultSet result = null;
  	List ubhList = new ArrayList();
  	StringBuffer sb = new StringBuffer();
  
  	try {
  		Connection conn = connCtxt.getConnection();
  		
  		int srnum = 0;
      int ernum = 0;
      // Zero page number or size falls back to page 1 and size 10; the defaults are written back
      // to the form so the caller sees the values actually used.
      if (aaForm.getPageNo() == 0) aaForm.setPageNo(1);
      if (aaForm.getPageSize() == 0) aaForm.setPageSize(10);
      
      // srnum is (pageNo - 1) * pageSize + 1 and ernum closes the page: page 3 of size 10 gives
      // rows 21 to 30. Page 1 gives 1 by the same formula.
      srnum = (aaForm.getPageNo() == 1) ? 1 : aaForm.getPageNo() * aaForm.getPageSize() - aaForm.getPageSize() + 1;
      ernum = srnum + aaForm.getPageSize() - 1;
      
      // 전체 건수 구하기 : user_id 별 집계
      if ("user".equals(aaForm.getCmd())) {
      	sb.append("SELECT COUNT(t1.board_id)");
        sb.append(" FROM user_board_hist t1 LEFT OUTER JOIN board t2 ON t2.board_id=t1.board_id");
    		sb.append(" WHERE t1.user_id=?");
    		
    		pstmt = conn.prepareStatement(sb.toString());
    		pstmt.setString(1, aaForm.getUserId());
      }
      // 전체 건수 구하기 : board_id 별 집계
      else if ("board".equals(aaForm.getCmd())) {
      	sb.append("SELECT COUNT(t1.user_id)");
        sb.append(" FROM user_board_hist t1 LEFT OUTER JOIN userpass t2 ON t2.user_id=t1.user_id");
  		  sb.append(" WHERE t1.board_id=?");
  		  
  		  // A placeholder is appended only for a non-empty filter, so the bind calls below must
  		  // test the same conditions in the same order to keep parameter indexes aligned.
  		  if (!ValidateUtil.isEmpty(aaForm.getSrchUserId())) {
					sb.append(" AND t1.user_id LIKE ");
					sb.append("?");
				}
  		  if (!ValidateUtil.isEmpty(aaForm.getSrchNmKor())) {
					sb.append(" AND t2.nm_kor  LIKE ");
					sb.append("?");
				}
  		  
        pstmt = conn.prepareStatement(sb.toString());
        int cidx = 0;
        pstmt.setString(++cidx, aaForm.getBoardId());
        // Filters are wrapped in % on both sides, so they match anywhere in the column.
        if (!ValidateUtil.isEmpty(aaForm.getSrchUserId())) pstmt.setString(++cidx, "%" + aaForm.getSrchUserId() + "%");
        if (!ValidateUtil.isEmpty(aaForm.getSrchNmKor())) pstmt.setString(++cidx, "%" + aaForm.getSrchNmKor() + "%");
      }
      result = pstmt.executeQuery();
      // totalSize is the unpaged row count for the same filters, which the caller can use to work
      // out the number of pages.
      if (result.next()) aaForm.setTotalSize(result.getInt(1));
      result.close();
      pstmt.close();

      // 사용자게시판 이력을 조회한다.
      sb.setLength(0);
      if ("user".equals(aaForm.getCmd())) {
      	sb.append("SELECT r1.* FROM ( ");
      	// The inner query numbers rows and TOP stops at ernum, so the database never returns more
      	// rows than the page end; the outer WHERE then keeps only rnum from srnum to ernum. The
      	// board_lang join is limited to the form's language, and being an outer join, a board
      	// without a name in that language still appears with a null board_nm.
      	sb.append("SELECT TOP(?) ROW_NUMBER() OVER(ORDER BY t1.board_id) AS rnum,");
      	sb.append(" t1.user_id, t1.board_id, t2.board_nm, t1.wrt_cnt, t1.reply_cnt, t1.memo_cnt, t1.memo_reply_cnt");
      	sb.append(" FROM user_board_hist t1 LEFT OUTER JOIN board_lang t2 ON t2.board_id=t1.board_id AND t2.lang_knd=?");
      	sb.append(" WHERE t1.user_id=?");
      	sb.append(" ORDER BY rnum ) r1");
      	sb.append(" WHERE r1.rnum BETWEEN ? AND ?");		
      }
      else if ("board".equals(aaForm.getCmd())) {
      	// Sort order comes from srchOrder: NMKOR sorts by name ascending, REGDATIM by reg_datim
      	// descending, anything else by user_id. Only these fixed strings are put into the SQL
      	// text.
      	String indexStr = " ORDER BY t1.user_id";
    		if ("NMKOR".equals(aaForm.getSrchOrder())) indexStr = " ORDER BY nm_kor ASC";
    		else if ("REGDATIM".equals(aaForm.getSrchOrder())) indexStr = " ORDER BY reg_datim DESC";
    		
      	sb.append("SELECT r1.* FROM ( ");
      	sb.append("SELECT TOP(?) ROW_NUMBER() OVER(" + indexStr + ") AS rnum,");
    		sb.append(" t1.user_id, t2.nm_kor, t1.board_id, t1.wrt_cnt, t1.reply_cnt, t1.memo_cnt, t1.memo_reply_cnt");
      	sb.append(" FROM user_board_hist t1 LEFT OUTER JOIN userpass t2 ON t2.user_id=t1.user_id");
  			sb.append(" WHERE t1.board_id=?");
  			
  			if (!ValidateUtil.isEmpty(aaForm.getSrchUserId())) {
  				sb.append(" AND t1.user_id LIKE ");
  				sb.append("?");
  			}
  			if (!ValidateUtil.isEmpty(aaForm.getSrchNmKor())) {
  				sb.append(" AND t2.nm_kor  LIKE ");
  				sb.append("?");
  			}
  			
  			sb.append(" ORDER BY rnum ) r1");
      	sb.append(" WHERE r1.rnum BETWEEN ? AND ?");
      }
      logger.info(sb.toString());
      pstmt = conn.prepareStatement(sb.toString());
      int idx = 0;
      // Bind order must follow the placeholders: TOP first, then the language (user listing), the
      // key and filters, then the BETWEEN bounds.
      pstmt.setInt(++idx, ernum);
      if ("user".equals(aaForm.getCmd())) {
      	pstmt.setString(++idx, aaForm.getLangKnd());
      	pstmt.setString(++idx, aaForm.getUserId());
      }
      else if ("board".equals(aaForm.getCmd())) {
      	pstmt.setString(++idx, aaForm.getBoardId());
      	if (!ValidateUtil.isEmpty(aaForm.getSrchUserId())) pstmt.setString(++idx, "%" + aaForm.getSrchUserId() + "%");
      	if (!ValidateUtil.isEmpty(aaForm.getSrchNmKor())) pstmt.setString(++idx, "%" + aaForm.getSrchNmKor() + "%");
      }
      // These two binds fill the outer BETWEEN, using the same bounds computed for this page.
      pstmt.setInt(++idx, srnum);
      pstmt.setInt(++idx, ernum);
      result = pstmt.executeQuery();
      while (result.next()) {
      	UserBoradHistVO ubhVO = new UserBoradHistVO();
      	ubhVO.setRnum(result.getString("rnum"));
      	
      	// The two queries return different columns, board_nm only for "user" and nm_kor only for
      	// "board", so each column must be read under the matching cmd.
      	if ("user".equals(aaForm.getCmd())) {
      	  ubhVO.setUserId(result.getString("user_id"));
      	  ubhVO.setBoardId(result.getString("board_id"));
      	  ubhVO.setBoardNm(result.getString("board_nm"));
      	}
      	else if ("board".equals(aaForm.getCmd())) {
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
    }
    catch (Exception e) {
    	logger.error("AuxilDAO.getUserBoardHist()", e);
      BaseException be = new BaseException("mm.error.sql.problem");
      throw be;
    }
    finally {
    	close(pstmt);
    	close(result);
    }
  	logger.info("END::AuxilDAO.getUserBoardHist()");
  	return ubhList;
 	}
 	
 	/**
 	 * 게시글 액션이력을 조회한다.
 	 * 
 	 * @param aaForm : 검색 파라미터
 	 * @param connCtxt : 데이타베이스 연결
 	 * @throws BaseException 시스템 내부 오류가 발생한 경우 
 	 */
 	public List getActionHist(AdminAuxilForm aaForm, ConnectionContext connCtxt) throws BaseException {
    logger.info("BEGIN::AuxilDAO.getActionHist()");

    PreparedStatement pstmt = null;
    ResultSet result = null;
    List actList = new ArrayList();
    StringBuffer sb = new StringBuffer();
    
    try {
      Connection conn = connCtxt.getConnection();
    		
      int srnum = 0;
      int ernum = 0;
      // Same page defaults and bounds as getUserBoardHist, written back to the form.
      if (aaForm.getPageNo() == 0) aaForm.setPageNo(1);
      if (aaForm.getPageSize() == 0) aaForm.setPageSize(10);
      
      srnum = (aaForm.getPageNo() == 1) ? 1 : aaForm.getPageNo() * aaForm.getPageSize() - aaForm.getPageSize() + 1;
      ernum = srnum + aaForm.getPageSize() - 1;
      
      sb.append("SELECT COUNT(t1.seq)");
      // The codebase join is limited to a fixed system_code and code_id and to the form's
      // language; the count covers the actions of one user on one board.
      sb.append("  FROM action_hist t1 LEFT OUTER JOIN codebase t2 ON t2.system_code='PT' AND t2.code_id='955' AND t2.code=t1.action_cd AND t2.lang_knd=?");
		  sb.append(" WHERE t1.user_id=? AND t1.board_id=?");
		    
      pstmt = conn.prepareStatement(sb.toString());
      pstmt.setString(1, aaForm.getLangKnd());
      pstmt.setString(2, aaForm.getUserId());
      pstmt.setString(3, aaForm.getBoardId());
      result = pstmt.executeQuery();
      if (result.next()) aaForm.setTotalSize(result.getInt(1));
      result.close();
      pstmt.close();

      sb.setLength(0);
      sb.append("SELECT r1.* FROM ( ");
      // Rows are numbered newest first by seq descending, and the page is cut with the same TOP
      // and BETWEEN scheme as the board history listing.
      sb.append("SELECT TOP(?) ROW_NUMBER() OVER(ORDER BY t1.seq DESC) AS rnum,");
      sb.append(" t1.seq, t1.reg_datim, t1.user_ip, t1.user_id, t1.board_id, t1.bltn_no, t1.action_cd, t2.code_name");
      sb.append(" FROM action_hist t1 LEFT OUTER JOIN codebase t2 ON t2.system_code='PT' AND t2.code_id='955' AND t2.code=t1.action_cd AND t2.lang_knd=?");
      sb.append(" WHERE t1.user_id=? AND t1.board_id=?");
      sb.append(" ORDER BY rnum ) r1 WHERE r1.rnum BETWEEN ? AND ?");
      
      pstmt = conn.prepareStatement(sb.toString());
      int idx = 0;
      // Binds follow placeholder order: TOP bound, language, user, board, then the BETWEEN start
      // and end.
      pstmt.setInt(++idx, ernum);
      pstmt.setString(++idx, aaForm.getLangKnd());
      pstmt.setString(++idx, aaForm.getUserId());
      pstmt.setString(++idx, aaForm.getBoardId());
      pstmt.setInt(++idx, srnum);
      pstmt.setInt(++idx, ernum);
      result = pstmt.executeQuery();
      while (result.next()) {
      	ActHistVO actVO = new ActHistVO();
      	actVO.setSeq(result.getLong("seq"));
      	actVO.setRegDatim(result.getTimestamp("reg_datim"));
      	actVO.setUserIp(result.getString("user_ip"));
      	
      	actVO.setUserIp(result.getString("user_ip"));
      	actVO.setUserId(result.getString("user_id"));
      	actVO.setBoardId(result.getString("board_id"));
      	actVO.setBltnNo(result.getString("bltn_no"));
      	
      	actVO.setActionCd(result.getString("action_cd"));
      	// The action name comes from the outer-joined codebase row and is null when no code
      	// matches in that language.
      	actVO.setActionNm(result.getString("code_name"));
      	actList.add(actVO);
      }
    }
    catch (Exception e) {
    	logger.error("AuxilDAO.getActionHist()", e);
      BaseException be = new BaseException("mm.error.sql.problem");
      throw be;
    }
    finally {
    	close(pstmt);
    	close(result);
    }
    logger.info("END::AuxilDAO.getActionHist()");
    return actList;
	}
}
