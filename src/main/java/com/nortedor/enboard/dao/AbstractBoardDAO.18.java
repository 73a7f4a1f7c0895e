package com.nortedor.enboard.dao;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.vo.BltnPollVO;
import com.nortedor.enboard.vo.BulletinVO;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;

import java.io.Reader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractBoardDAO extends BaseDAO implements BoardDAO {

	/** 로그 출력용 인스턴스 */
	private Log logger = LogFactory.getLog(this.getClass());
	
    /**
     * 설문조사 대상자 수를 반환한다.
     * 
     * @param boardId <code>String</code> - 게시판ID
     * @return <code>int</code> - 설문조사 대상자 수
     * @exception <code>BaseException</code>
     */
	public int getPollTrgtCnt(String boardId, ConnectionContext connCtxt) throws BaseException {

		logger.info("BEGIN::BoardDAO.getPollTrgtCnt()");
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rslt = null;
		
	    String grade = null;
	    int trgtCnt = 0;
		StringBuffer sb = new StringBuffer();

		try {
			conn = connCtxt.getConnection();
		    
		    // Takes the last character of the short_path of the principal that holds mask 63 on
		    // this board. That single character selects which count branch runs below.
		    sb.append("SELECT SUBSTR(short_path,LENGTH(short_path)) FROM security_principal WHERE principal_id=");
		    sb.append(" ( SELECT principal_id FROM security_permission");
		    sb.append(" WHERE res_type=5 AND res_url=? AND action_mask=63 )");		    
		    pstmt = conn.prepareStatement(sb.toString());
		    pstmt.setString(1, boardId);
		    rslt = pstmt.executeQuery();
		    // With no matching permission row, grade stays null and none of the branches match, so
		    // the method returns 0.
		    if (rslt.next()) {
		        grade = rslt.getString(1);
		    }
		    // The first statement and result are closed here because the same variables are reused
		    // for the count query. The finally block only sees the last ones.
		    close(rslt);
		    close(pstmt);

		    if ("A".equals(grade)) {
		        trgtCnt = 0;
		    } else if ("B".equals(grade)) {
		        sb.setLength(0);
				sb.append(" SELECT COUNT(a.principal_id) ");
				sb.append(" FROM security_principal  a ");
				sb.append(" JOIN domain_principal b ON a.principal_id = b.principal_id ");
				sb.append(" WHERE a.principal_type='U' AND a.is_enabled=1 ");
				sb.append(" AND b.domain_id=?");
				pstmt = conn.prepareStatement(sb.toString());
				// The domain id is parsed as an int. A non-numeric id fails here and surfaces as
				// BaseException.
				pstmt.setInt(1, Integer.parseInt(Enview.getUserDomain().getDomainId()));
				rslt = pstmt.executeQuery();
				if (rslt.next()) {
				    trgtCnt = rslt.getInt(1);
				}
		    } else if ("D".equals(grade)) {
		        // roleInStr is inserted into the SQL text unbound, at two places in the statement
		        // below.
		        String roleInStr = getRoleInStr(boardId, connCtxt);
				sb.setLength(0);
				// UNION removes duplicates, so a user reached through several grades, groups or
				// roles is counted once.
				sb.append("SELECT COUNT(user_id) FROM ( ");
				sb.append("SELECT user_id FROM security_grade_user WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?)");
				sb.append(" UNION ");
				sb.append("SELECT user_id FROM security_user_group");
				sb.append(" WHERE group_id IN ( SELECT group_id FROM security_grade_group");
				sb.append(" WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?)");
				sb.append(" )");
				sb.append(" OR group_id IN (SELECT group_id FROM security_group_role WHERE role_id IN (").append(roleInStr).append(")");
				sb.append(" UNION ");
				sb.append("SELECT user_id FROM security_user_role");
		        sb.append(" WHERE role_id IN (").append(roleInStr).append(") ");
		        sb.append(")) a");
		        pstmt = conn.prepareStatement(sb.toString());
		        // Both short_path parameters take the same value built from boardId, "/PT" +
		        // boardId + "/D".
		        pstmt.setString(1, new StringBuilder("/PT").append(boardId).append("/D").toString());
		        pstmt.setString(2, new StringBuilder("/PT").append(boardId).append("/D").toString());
		        rslt = pstmt.executeQuery();
		        if (rslt.next()) {
		            trgtCnt += rslt.getInt(1);
		        }
		    }
		} catch(Exception e) {
			logger.error("BoardDAO.getPollTrgtCnt()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(rslt);
			close(pstmt);
		}
		
		logger.info("END::BoardDAO.getPollTrgtCnt()");
		
		return trgtCnt;
	}

    /**
     * 설문조사 글 목록 수를 반환한다.
     *
     * @param boardId [String]게시판ID
     * @return [int]전체게시물수
     * @exception [BaseException]
     */
	public int getPollTotalResultCtl(String boardId, ConnectionContext connCtxt) throws BaseException {
		
		logger.info("BEGIN::BoardDAO.getPollTotalResultCtl()");
		
		PreparedStatement pstmt = null;
		ResultSet result = null;
		int totalRecs = 0;

		try {
			StringBuffer sb = new StringBuffer();

			sb.append("SELECT COUNT(*) FROM bulletin");
			sb.append(" WHERE board_id=? ");

			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
		    pstmt.setString(1, boardId);

			result = pstmt.executeQuery();

			if (result.next()) {
		        totalRecs = result.getInt(1);
			}
		} catch(Exception e) {
			logger.error("BoardDAO.getPollTotalResultCtl()", e);
			throw new BaseException("mm.error.sql.problem");

		} finally {
			close(pstmt);
			close(result);
		}
		
		logger.info("END::BoardDAO.getPollTotalResultCtl()");
		
		return totalRecs;
	}

    /**
     * 설문조사 글 목록을 반환한다.
     *
     * @param boardId [String]게시판ID
     * @param page [int]page
     * @param listSetSize [int]리스트에 보여줄 최대 게시물수
     * @return [ArrayList] BulletinVO
     * @exception BaseException
     */
	public List getPollTotalResult(String boardId, int page, int listSetSize, ConnectionContext connCtxt) throws BaseException {
		
		logger.info("BEGIN::BoardDAO.getPollTotalResult()");

		Connection conn = null;
		PreparedStatement pstmt = null, cPstmt = null, pPstmt = null;
		ResultSet rslt = null, cRslt = null, pRslt = null;

		int srnum = 0, ernum = 0;
		
		List pollQList = new ArrayList();
		List pollAList = new ArrayList();

		StringBuffer sb = new StringBuffer();

		try {		
			conn = connCtxt.getConnection();
			
			// Row range for the requested page, 1-based and inclusive. For example, page 3 with
			// listSetSize 10 gives srnum 21 and ernum 30. Any page of 1 or less starts at row 1.
			srnum = (page <= 1 ? 1 : page * listSetSize - listSetSize + 1);
			// A listSetSize of zero or less falls back to 10 rows for the end bound only. srnum
			// above still uses the raw value.
			ernum = srnum + (listSetSize <= 0 ? 10 : listSetSize) - 1;
		
			sb.setLength(0);
			sb.append("SELECT r1.* ");
			sb.append("FROM ( ");
			// As in the unpaged query, file_mask is an alias of bltn_subj.
			sb.append("	SELECT rownum rnum, board_id, bltn_no, bltn_gq, bltn_subj file_mask ");
	        sb.append("	FROM BULLETIN ");
			sb.append("	WHERE board_id = ? ");
			// ernum is appended into the SQL text as well as bound below. The inner query then
			// returns no more than ernum rows before the outer BETWEEN trims them to the page.
			sb.append("	AND rownum <= ").append(ernum);
			sb.append("	ORDER BY bltn_gq DESC ");
			sb.append(") r1 ");
	        sb.append("WHERE r1.rnum BETWEEN ? AND ? ");			
			pstmt = conn.prepareStatement(sb.toString());
			
		    // These statements are prepared once and re-executed for every bulletin row, with only
		    // their parameters changing.
		    cPstmt = conn.prepareStatement("SELECT bltn_cntt FROM bltn_cntt WHERE board_id=? AND bltn_no=?");
			
			sb.setLength(0);
		    // The LEFT OUTER JOIN keeps options that have no result rows. COUNT(b.poll_seq) then
		    // gives 0 for them instead of dropping the option.
		    sb.append("SELECT a.poll_seq, a.poll_kind, a.poll_pnt, a.file_mask, a.poll_cntt, COUNT(b.poll_seq)");
		    sb.append("  FROM bltn_poll a LEFT OUTER JOIN bltn_poll_rslt b ON b.board_id=a.board_id AND b.bltn_no=a.bltn_no AND b.poll_seq=a.poll_seq");
		    sb.append(" WHERE a.board_id = ? AND a.bltn_no = ?");
		    sb.append(" GROUP BY a.poll_seq, a.poll_kind, a.poll_pnt, a.file_mask, a.poll_cntt");
		    sb.append(" ORDER BY a.poll_seq");
		    pPstmt = conn.prepareStatement(sb.toString());
			
		    pstmt.setString(1, boardId);
	        pstmt.setInt(2, srnum);
	        pstmt.setInt(3, ernum);
		    rslt = pstmt.executeQuery();
		    
		    while (rslt.next()) {
				BulletinVO bltnVO = new BulletinVO();

		        bltnVO.setBoardId(rslt.getString("board_id"));
		        bltnVO.setBltnNo(rslt.getString("bltn_no"));
		        // bltn_gq is stored with the opposite sign, so it is negated here before it
		        // reaches the VO.
		        bltnVO.setBltnGq(rslt.getInt("bltn_gq")*(-1));
		        bltnVO.setFileMask(rslt.getString("file_mask"));
		        
			    cPstmt.setString(1, boardId);
			    cPstmt.setString(2, bltnVO.getBltnNo());			    
		        cRslt = cPstmt.executeQuery();

		        if(cRslt.next()) {
					// With the configured DB version "9i", the content column is read as a
					// character stream in 1024-char chunks. Other versions read it directly as a
					// string.
					if("9i".equals(Enview.getConfiguration().getString("enview.db.version"))) {
						StringBuffer strbuf = new StringBuffer();
						char[] cbuf = new char[1024];
						int cnt = 0;
						Reader reader = null;
	
						try {
							reader = cRslt.getCharacterStream("bltn_cntt");
							while((cnt = reader.read(cbuf, 0, 1024)) != -1) {
	                            strbuf.append(cbuf, 0, cnt);
							}
							bltnVO.setBltnCntt(strbuf.toString());
						} catch(Exception e) {
							// Any read failure is rethrown after the finally block closes the
							// reader. The outer catch then turns it into BaseException.
							throw e;
						} finally {
							if ( reader != null ) {
								reader.close();
							}
						}
					} else {
						bltnVO.setBltnCntt(cRslt.getString("bltn_cntt"));
					}
				}
		        
		        pPstmt.setString(1, bltnVO.getBoardId());
		        pPstmt.setString(2, bltnVO.getBltnNo());
		        pRslt = pPstmt.executeQuery();

		        // A fresh list is made per bulletin, because the previous list has already been
		        // handed to the earlier BulletinVO.
		        pollAList = new ArrayList();
		        int rnum = 0;
		        int sum = 0;
		        int pntSum = 0;
		        while(pRslt.next()) {
		        	// idx walks the SELECT columns in order: poll_seq, poll_kind, poll_pnt,
		        	// file_mask, poll_cntt and the vote count. Reordering the SELECT list means
		        	// reordering these reads.
		        	int idx = 0;
		            BltnPollVO bltnPollVO = new BltnPollVO();
		            
		            // rnum numbers the options 1, 2, 3 ... in poll_seq order within one bulletin.
		            rnum++;
		            bltnPollVO.setRnum(rnum);
		            
		            idx++;
		            bltnPollVO.setPollSeq(pRslt.getInt(idx));
		            
		            idx++;
		            bltnPollVO.setPollKind(pRslt.getString(idx));
		        	
		            idx++;
		            bltnPollVO.setPollPnt(pRslt.getInt(idx));
		        	
		            idx++;
		            bltnPollVO.setFileMask(pRslt.getString(idx));
		        	
		            idx++;
		            bltnPollVO.setPollCntt(pRslt.getString(idx));
		        	
		            idx++;
		            bltnPollVO.setPollHit(pRslt.getInt(idx));
		            pollAList.add(bltnPollVO);
		            sum += bltnPollVO.getPollHit();
		            // The point sum weights each option's points by its votes. For example, 5
		            // points × 2 votes plus 3 points × 4 votes gives 22.
		            pntSum += (bltnPollVO.getPollPnt() * bltnPollVO.getPollHit());
		        }
		        pRslt.close();
		        
		        for(int i = 0; i < pollAList.size(); i++) {
		            BltnPollVO bpVO = (BltnPollVO)pollAList.get(i);
		            // Each option's rate is its share of the bulletin's total votes as a whole
		            // percent, truncated rather than rounded: 3 votes out of 8 gives 37.5, stored
		            // as 37. When no option has any vote, sum is 0 and 0f/0f is NaN, which the int
		            // cast turns into 0, so every rate is 0 rather than an exception.
		            bpVO.setPollRate((int)((float)bpVO.getPollHit() / (float)sum * 100));
		            // The graph size is twice the rate, so it runs from 0 to 200. A rate of 37
		            // gives a bar size of 74.
		            bpVO.setPollGraphSize(2 * bpVO.getPollRate());
		        }
		        bltnVO.setPollList( (ArrayList) pollAList);
		        bltnVO.setPollHitSum(sum);
		        bltnVO.setPollPntSum(pntSum);
		        
				pollQList.add(bltnVO);
		    }
		} catch(Exception e) {
			logger.error("BoardDAO.getPollTotalResult()", e);
			throw new BaseException("mm.error.sql.problem");
			
		} finally {
			close(rslt);
			close(cRslt);
			close(pRslt);
			close(pstmt);
			close(cPstmt);
			close(pPstmt);
		}
		
		logger.info("END::BoardDAO.getPollTotalResult()");
		
		return pollQList;
	}

    /**
     * 설문조사 결과를 가져온다.
     *
     * @param boardId [String]게시판ID
     * @return [ArrayList] BulletinVO
     * @exception BaseException
     */
	public List getPollTotalResult(String boardId, ConnectionContext connCtxt) throws BaseException {
		
		logger.info("BEGIN::BoardDAO.getPollToralResult()");
		
		Connection conn = null;
		PreparedStatement pstmt = null, cPstmt = null, pPstmt = null;
		ResultSet rslt = null, cRslt = null, pRslt = null;
		
		List pollQList = new ArrayList();
		List pollAList = new ArrayList();

		StringBuffer sb = new StringBuffer();

		try {		
			conn = connCtxt.getConnection();
			
			// file_mask here is the alias of bltn_subj, so the VO's file mask holds the bulletin
			// subject.
			pstmt = conn.prepareStatement("SELECT board_id, bltn_no, bltn_gq, bltn_subj file_mask FROM bulletin WHERE board_id=? ORDER BY bltn_gq DESC");			
		    cPstmt = conn.prepareStatement("SELECT bltn_cntt FROM bltn_cntt WHERE board_id=? AND bltn_no=?");
			
			sb.setLength(0);
		    sb.append("SELECT a.poll_seq, a.poll_kind, a.poll_pnt, a.file_mask, a.poll_cntt, COUNT(b.poll_seq)");
		    sb.append("  FROM bltn_poll a LEFT OUTER JOIN bltn_poll_rslt b ON b.board_id=a.board_id AND b.bltn_no=a.bltn_no AND b.poll_seq=a.poll_seq");
		    sb.append(" WHERE a.board_id = ? AND a.bltn_no = ?");
		    sb.append(" GROUP BY a.poll_seq, a.poll_kind, a.poll_pnt, a.file_mask, a.poll_cntt");
		    sb.append(" ORDER BY a.poll_seq");
		    pPstmt = conn.prepareStatement(sb.toString());
			
		    pstmt.setString(1, boardId);
		    rslt = pstmt.executeQuery();
		    
		    while (rslt.next()) {
				BulletinVO bltnVO = new BulletinVO();

		        bltnVO.setBoardId(rslt.getString("board_id"));
		        bltnVO.setBltnNo(rslt.getString("bltn_no"));
		        bltnVO.setBltnGq(rslt.getInt("bltn_gq")*(-1));
		        bltnVO.setFileMask(rslt.getString("file_mask"));
		        
			    cPstmt.setString(1, boardId);
			    cPstmt.setString(2, bltnVO.getBltnNo());			    
		        cRslt = cPstmt.executeQuery();

		        if(cRslt.next()) {
					if("9i".equals(Enview.getConfiguration().getString("enview.db.version"))) {
						StringBuffer strbuf = new StringBuffer();
						char[] cbuf = new char[1024];
						int cnt = 0;
						Reader reader = null;
	
						try {
							reader = cRslt.getCharacterStream("bltn_cntt");
							while((cnt = reader.read(cbuf, 0, 1024)) != -1) {
	                            strbuf.append(cbuf, 0, cnt);
							}
							bltnVO.setBltnCntt(strbuf.toString());
						} catch(Exception e) {
							throw e;
						} finally {
							if ( reader != null ) {
								reader.close();
							}
						}
					} else {
						bltnVO.setBltnCntt(cRslt.getString("bltn_cntt"));
					}
				}
		        
		        pPstmt.setString(1, bltnVO.getBoardId());
		        pPstmt.setString(2, bltnVO.getBltnNo());
		        pRslt = pPstmt.executeQuery();

		        pollAList = new ArrayList();
		        int rnum = 0;
		        int sum = 0;
		        int pntSum = 0;
		        while(pRslt.next()) {
		        	int idx = 0;

		        	BltnPollVO bltnPollVO = new BltnPollVO();
		            
		            rnum++;
		            bltnPollVO.setRnum(rnum);
		            
		            idx++;
		            bltnPollVO.setPollSeq(pRslt.getInt(idx));
		            
		            idx++;
		            bltnPollVO.setPollKind(pRslt.getString(idx));
		        	
		            idx++;
		            bltnPollVO.setPollPnt(pRslt.getInt(idx));
		        	
		            idx++;
		            bltnPollVO.setFileMask(pRslt.getString(idx));
		        	
		            idx++;
		            bltnPollVO.setPollCntt(pRslt.getString(idx));
		        	
		            idx++;
		            bltnPollVO.setPollHit(pRslt.getInt(idx));
		            pollAList.add(bltnPollVO);
		            sum += bltnPollVO.getPollHit();
		            pntSum += (bltnPollVO.getPollPnt() * bltnPollVO.getPollHit());
		        }
		        pRslt.close();
		        
		        for(int i = 0; i < pollAList.size(); i++) {
		            BltnPollVO bpVO = (BltnPollVO)pollAList.get(i);
		            bpVO.setPollRate((int)((float)bpVO.getPollHit() / (float)sum * 100));
		            bpVO.setPollGraphSize(2 * bpVO.getPollRate());
		        }
		        bltnVO.setPollList( (ArrayList) pollAList);
		        bltnVO.setPollHitSum(sum);
		        bltnVO.setPollPntSum(pntSum);
		        
				pollQList.add(bltnVO);
		    }
		} catch(Exception e) {
			logger.error("BoardDAO.getPollTotalResult()", e);
			throw new BaseException("mm.error.sql.problem");
			
		} finally {
			close(rslt);
			close(cRslt);
			close(pRslt);
			close(pstmt);
			close(cPstmt);
			close(pPstmt);
		}
		
		logger.info("END::BoardDAO.getPollTotalResult()");
		
		return pollQList;
	}
}
