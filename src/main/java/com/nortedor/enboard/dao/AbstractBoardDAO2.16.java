package com.nortedor.enboard.dao;

import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.AdminMileForm;
import com.nortedor.enboard.form.BltnPollForm;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BltnCateVO;
import com.nortedor.enboard.vo.BltnPollVO;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.BulletinVO;
import com.nortedor.enboard.vo.CodebaseVO;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;
import com.nortedor.enview.components.dao.DAOFactory;

import java.io.Reader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractBoardDAO2 extends BaseDAO implements BoardDAO {

    private Log logger = LogFactory.getLog(this.getClass());

    /**
     * <pre>
     * 게시글 변수(리스트수), 직원이 전체투표결과 콘트롤에 의해 다중(설문) 결과를 조회한다.
     * 전체  설문투표 결과를 조회하기위해 리스트에 표시되는 건수만큼 데이터를 가져온다.
     * @param boardId    게시판 아이디
     * @param page 검색 페이지
     * @param listSetSize 검색 리스트 세트 사이즈
     * @param connCtxt  데이타 베이스 커넥션 값 
     * @return List 게시글정보목록 
     * @exception BaseException 공통 예외 핸들러
     * </pre>   
     * 
     */
    @Override
    public List getPollTotalResult(String boardId, int page, int listSetSize, ConnectionContext connCtxt)
        throws BaseException {
        logger.info("BEGIN::BoardDAO.getPollTotalResult()");
        Connection conn = null;
        PreparedStatement pstmt = null;
        PreparedStatement cPstmt = null;
        PreparedStatement pPstmt = null;
        ResultSet rslt = null;
        ResultSet cRslt = null;
        ResultSet pRslt = null;
        
        // 검색 시작 번호 변수 선언
        int srnum = 0;
        int ernum = 0;
        List pollQList = new ArrayList();
        List pollAList = new ArrayList();
        StringBuffer sb = new StringBuffer();
        try {
            conn = connCtxt.getConnection();
            
            // 검색 시작 번호 계산
            srnum = (page <= 1) ? 1 : (page * listSetSize - listSetSize + 1);
            // 검색 마지막 번호 변수선언
            ernum = srnum + ((listSetSize <= 0) ? 10 : listSetSize) - 1;
            
            sb.setLength(0);
            sb.append("SELECT r1.* ");
            sb.append("FROM ( ");
            // bltn_subj is aliased as file_mask, and that column is what feeds setFileMask below.
            sb.append("\tSELECT rownum rnum, board_id, bltn_no, bltn_gq, bltn_subj file_mask ");
            sb.append("\tFROM BULLETIN ");
            sb.append("\tWHERE board_id = ? ");
            // ernum is an int computed here, so concatenating it does not inject text. rownum is
            // assigned before ORDER BY, so this window is taken over rows in scan order, not over
            // the sorted bltn_gq order.
            sb.append("\tAND rownum <= " + ernum);
            sb.append("\tORDER BY bltn_gq DESC ");
            sb.append(") r1 ");
            sb.append("WHERE r1.rnum BETWEEN ? AND ? ");
            pstmt = conn.prepareStatement(sb.toString());
            
            cPstmt = conn.prepareStatement("SELECT bltn_cntt FROM bltn_cntt WHERE board_id=? AND bltn_no=?");
            
            sb.setLength(0);
            sb.append("SELECT a.poll_seq, a.poll_kind, a.poll_pnt, a.file_mask, a.poll_cntt, COUNT(b.poll_seq)");
            // The LEFT OUTER JOIN keeps options with no votes, so their count is 0 and they still
            // appear in the list.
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
                // bltn_gq is stored negated and sorted DESC, so it is flipped back to a positive
                // display number. The same positive value names the request parameters "poll"+gq
                // and "pollReply"+gq on insert.
                bltnVO.setBltnGq(rslt.getInt("bltn_gq") * -1);
                bltnVO.setFileMask(rslt.getString("file_mask"));
                
                cPstmt.setString(1, boardId);
                cPstmt.setString(2, bltnVO.getBltnNo());
                cRslt = cPstmt.executeQuery();
                if (cRslt.next()) {
                    // On the "9i" setting the content column is read as a character stream in 1 KB
                    // chunks. On other settings it is read with getString.
                    if ("9i".equals(Enview.getConfiguration().getString("enview.db.version"))) {
                        StringBuffer stringbuffer = new StringBuffer();
                        char[] charbuffer = new char[1024];
                        int read = 0;
                        Reader reader = null;
                        try {
                           reader = cRslt.getCharacterStream("bltn_cntt");
                           while((read = reader.read(charbuffer, 0, 1024)) != -1) {
                                stringbuffer.append(charbuffer, 0, read);
                           }   
                           bltnVO.setBltnCntt(stringbuffer.toString());
                        }
                        catch (Exception e) {
                          // Rethrowing here lets the finally block close the reader before the
                          // outer catch wraps the error.
                          throw e;
                        }
                        finally {
                           if (reader != null ) reader.close();
                        }   
                    }
                    else {
                        bltnVO.setBltnCntt(cRslt.getString("bltn_cntt"));
                    }
                }
                
                pPstmt.setString(1, bltnVO.getBoardId());
                pPstmt.setString(2, bltnVO.getBltnNo());
                pRslt = pPstmt.executeQuery();
                // A fresh list is created per bulletin because each BulletinVO keeps its own list
                // reference through setPollList.
                pollAList = new ArrayList();
                int rnum = 0;
                int sum = 0, pntSum = 0;
                while (pRslt.next()) {
                    int idx = 0;
                    BltnPollVO bltnPollVO = new BltnPollVO();
                    rnum++;
                    bltnPollVO.setRnum( rnum );
                    // The column indexes follow the SELECT order: poll_seq, poll_kind, poll_pnt,
                    // file_mask, poll_cntt, count.
                    bltnPollVO.setPollSeq(pRslt.getInt(++idx));
                    bltnPollVO.setPollKind(pRslt.getString(++idx));
                    bltnPollVO.setPollPnt(pRslt.getInt(++idx));
                    bltnPollVO.setFileMask(pRslt.getString(++idx));
                    bltnPollVO.setPollCntt(pRslt.getString(++idx));
                    bltnPollVO.setPollHit(pRslt.getInt(++idx));
                    
                    pollAList.add(bltnPollVO);
                    sum += bltnPollVO.getPollHit();
                    // Weighted score: the points of each option times the votes it got, summed
                    // over all options of one bulletin.
                    pntSum += bltnPollVO.getPollPnt() * bltnPollVO.getPollHit();
                }
                pRslt.close();
                
                for (int i=0; i<pollAList.size(); i++) {
                    BltnPollVO bpVO = (BltnPollVO)pollAList.get(i);
                    // When no bulletin has any recorded answer, sum stays 0 and the float division
                    // gives NaN (or Infinity), which the int cast turns into 0, so every rate
                    // becomes 0 instead of throwing. Rates are truncated, so they can add up to
                    // less than 100; for example, hits 1, 1 and 1 give 33 each.
                    bpVO.setPollRate((int) ((float) bpVO.getPollHit() / sum * 100));
                    // The bar width is twice the percentage, so 100% gives 200 and 33% gives 66.
                    bpVO.setPollGraphSize(2 * bpVO.getPollRate());
                }
                bltnVO.setPollList((ArrayList) pollAList);
                bltnVO.setPollHitSum(sum);
                bltnVO.setPollPntSum(pntSum);
                pollQList.add(bltnVO);
            }
        } catch (Exception e) {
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
     * <pre>
     * 게시글 아이디, 직원이 전체투표결과 콘트롤에 의해 다중(설문) 결과를 조회한다.
     * @param boardId    게시판 아이디
     * @param connCtxt  데이타 베이스 커넥션 값 
     * @return List 게시글정보목록 
     * @exception BaseException 공통 예외 핸들러
     * </pre> 
     *  
     */
    @Override
    public List getPollTotalResult(String boardId, ConnectionContext connCtxt)
        throws BaseException {
        logger.info("BEGIN::BoardDAO.getPollToralResult()");
        Connection conn = null;
        PreparedStatement pstmt = null;
        PreparedStatement cPstmt = null;
        PreparedStatement pPstmt = null;
        ResultSet rslt = null;
        ResultSet cRslt = null;
        ResultSet pRslt = null;
        List pollQList = new ArrayList();
        List pollAList = new ArrayList();
        StringBuffer sb = new StringBuffer();
                
        try {
            conn = connCtxt.getConnection();
            
            // This variant has no paging and returns every bulletin of the board, in the same
            // order and shape as the paged overload.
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
                bltnVO.setBltnGq(rslt.getInt("bltn_gq") * -1);
                bltnVO.setFileMask(rslt.getString("file_mask"));
                
                cPstmt.setString(1, boardId);
                cPstmt.setString(2, bltnVO.getBltnNo());
                cRslt = cPstmt.executeQuery();
                if (cRslt.next()) {
                    if ("9i".equals(Enview.getConfiguration().getString("enview.db.version"))) {
                        StringBuffer stringbuffer = new StringBuffer();
                        char[] charbuffer = new char[1024];
                        int read = 0;
                        Reader reader = null;
                        try {
                           reader = cRslt.getCharacterStream("bltn_cntt");
                           while((read = reader.read(charbuffer, 0, 1024)) != -1) {
                                stringbuffer.append(charbuffer, 0, read);
                           }   
                           bltnVO.setBltnCntt(stringbuffer.toString());
                        }
                        catch (Exception e) {
                          throw e;
                        }
                        finally {
                           if (reader != null ) reader.close();
                        }   
                    }
                    else {
                        bltnVO.setBltnCntt(cRslt.getString("bltn_cntt"));
                    }
                }
                
                pPstmt.setString(1, bltnVO.getBoardId());
                pPstmt.setString(2, bltnVO.getBltnNo());
                pRslt = pPstmt.executeQuery();
                pollAList = new ArrayList();
                int rnum = 0;
                int sum = 0, pntSum = 0;
                while (pRslt.next()) {
                    int idx = 0;
                    BltnPollVO bltnPollVO = new BltnPollVO();
                    rnum++;
                    bltnPollVO.setRnum( rnum );
                    bltnPollVO.setPollSeq(pRslt.getInt(++idx));
                    bltnPollVO.setPollKind(pRslt.getString(++idx));
                    bltnPollVO.setPollPnt(pRslt.getInt(++idx));
                    bltnPollVO.setFileMask(pRslt.getString(++idx));
                    bltnPollVO.setPollCntt(pRslt.getString(++idx));
                    bltnPollVO.setPollHit(pRslt.getInt(++idx));
                    
                    pollAList.add(bltnPollVO);
                    sum += bltnPollVO.getPollHit();
                    pntSum += bltnPollVO.getPollPnt() * bltnPollVO.getPollHit();
                }
                pRslt.close();
                
                for (int i=0; i<pollAList.size(); i++) {
                    BltnPollVO bpVO = (BltnPollVO)pollAList.get(i);
                    bpVO.setPollRate((int) ((float) bpVO.getPollHit() / sum * 100));
                    bpVO.setPollGraphSize(2 * bpVO.getPollRate());
                }
                bltnVO.setPollList((ArrayList) pollAList);
                bltnVO.setPollHitSum(sum);
                bltnVO.setPollPntSum(pntSum);
                pollQList.add(bltnVO);
            }
        } catch (Exception e) {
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
     * <pre>
     * 다중 투표설문 입력폼을  등록한다.
     * @param bpForm  투표설문 정보 
     * @param brdVO  게시판 정보 
     * @param request  요청 정보 
     * @param connCtxt  데이타 베이스 커넥션 값 
     * @return void 
     * @exception BaseException 공통 예외 핸들러
     * </pre>
     */
    @Override
    public void bltnPollMultiRsltIns(BltnPollForm bpForm, BoardVO brdVO, HttpServletRequest request, ConnectionContext connCtxt)
        throws BaseException {
        logger.info("BEGIN::BoardDAO.bltnPollMultiRsltIns()");
        Connection conn = null;
        PreparedStatement pstmt = null;
        PreparedStatement delPstmt = null;
        PreparedStatement insPstmt = null;
        ResultSet rslt = null;
        StringBuffer sb = new StringBuffer();
        boolean alreadyPolled = false;
        try {
            conn = connCtxt.getConnection();
            
            sb.setLength(0);
            sb.append("DELETE FROM bltn_poll_rslt");           
            sb.append(" WHERE board_id=? ");
            sb.append(" AND user_id=?");
            delPstmt = conn.prepareStatement(sb.toString());
            
            sb.setLength(0);
            sb.append("INSERT INTO bltn_poll_rslt");           
            sb.append(" (board_id, bltn_no, poll_seq, poll_datim, user_id, user_ip, poll_reply)");
            sb.append(" VALUES (?,?,?,?,?,?,?)");
            insPstmt = conn.prepareStatement(sb.toString());
            
            // 로그인한 경우 이전 결과를 삭제한다.
            if (!ValidateUtil.isEmpty(bpForm.getUserId())) {
                delPstmt.setString(1, bpForm.getBoardId());
                delPstmt.setString(2, bpForm.getUserId());
                delPstmt.executeUpdate();
            }
            
            sb.setLength(0);
            sb.append("SELECT bltn_no, bltn_gq FROM bulletin WHERE board_id=? ORDER BY bltn_gq DESC");
            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1, bpForm.getBoardId());
            rslt = pstmt.executeQuery();
            while (rslt.next()) {
                String bltnNo = rslt.getString("bltn_no");
                int bltnGq = rslt.getInt("bltn_gq") * -1;
                
                // The parameter name is built from the positive question number, for example
                // "poll3" for a stored bltn_gq of -3. It must match the name used by the result
                // queries, which flip the sign the same way.
                String[] pollSeq = request.getParameterValues("poll" + bltnGq);
                // An unanswered question is still recorded as poll_seq 0, so every bulletin of the
                // board gets at least one row per submission.
                if (pollSeq == null) pollSeq = new String[] {"0"};
                for (int i = 0; i < pollSeq.length; i++) {
                    int idx = 0;
                    insPstmt.setString(++idx, brdVO.getBoardId());
                    insPstmt.setString(++idx, bltnNo);
                    // A non-numeric value throws NumberFormatException, which the catch below
                    // turns into BaseException after the earlier delete and inserts have already
                    // run on this connection.
                    insPstmt.setInt(++idx, Integer.parseInt(pollSeq[i]));
                    insPstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));
                    insPstmt.setString(++idx, bpForm.getUserId());
                    insPstmt.setString(++idx, bpForm.getUserIp());
                    insPstmt.setString(++idx, request.getParameter("pollReply" + bltnGq));
                    insPstmt.executeUpdate();                
                }
            }
            
            // 마일리지 등록
            if (!alreadyPolled && !ValidateUtil.isEmpty(bpForm.getUserId())) {
                // 마일리지 부여
                MileageDAO mileDAO = 
                    (MileageDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");
                AdminMileForm amForm = new AdminMileForm();
                // The mileage code is the board id wrapped as "EB" + boardId + "MPL"; for board
                // "B01" it is "EBB01MPL".
                amForm.setMileCd("EB" + bpForm.getBoardId() + "MPL");
                amForm.setLoginInfo(bpForm.getLoginInfo());
                mileDAO.saveMileage(amForm, connCtxt);
            }
      
            // 게시판행위로그 
            if (Enview.getConfiguration().getBoolean("board.action.history")) {
                Map logInfo = new HashMap();
                logInfo.put("actionCd", "31");
                logInfo.put("userIp", bpForm.getUserIp());
                if (SecurityMngr.isLogin(bpForm.getLoginInfo())
                     && !"Y".equals(brdVO.getAnonYn())) {
                    logInfo.put("userId", SecurityMngr.getLoginId(bpForm.getLoginInfo()));
                    logInfo.put("userIp", bpForm.getUserIp());
                }
                else {
                    logInfo.put("userId", "Anonym");
                    // For anonymous boards or guests, both id and IP are masked before logging,
                    // overwriting the real IP put above.
                    logInfo.put("userIp", "127.0.0.1");
                }
                
                logInfo.put("boardId", bpForm.getBoardId());
                logInfo.put("bltnNo", bpForm.getBltnNo());
                logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
                logInfo.put("loginInfo", bpForm.getLoginInfo());
                logInfo.put("bltnPollForm", bpForm);
                logInfo.put("connCtxt", connCtxt);
                setActionHist(logInfo);
            }
        } catch (Exception e) {
            logger.error("BoardDAO.bltnPollMultiRsltIns()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(rslt);
            close(pstmt);
            close(insPstmt);
            close(delPstmt);
        }
        logger.info("End::BoardDAO.bltnPollMultiRsltIns()");
    }

    /**
     * <pre>
     * 주관식에 대한 결과를 계산하기 위한 컨트롤 페이지 정보를 조회한다.
     * @param bpForm  투표설문 정보 
     * @param connCtxt  데이타 베이스 커넥션 값 
     * @return BltnPollForm 설문폼 정보 
     * @exception BaseException 공통 예외 핸들러
     * </pre>
     */
    @Override
    public BltnPollForm getPollInsResultCtl( BltnPollForm bpForm,
                                                      ConnectionContext connCtxt) throws BaseException {
        logger.info("BEGIN::BoardDAO.getPollInsResultCtl()");
        PreparedStatement pstmt = null;
        ResultSet result = null;
        int totalRecs = 0;
        int totalPage = 0;
        int remain = 0;
        try{
            StringBuffer sb = new StringBuffer();
            sb.append("SELECT COUNT(board_id) FROM bltn_poll_rslt");           
            sb.append(" WHERE board_id=? AND bltn_no=? AND poll_seq=?");    
            // Counts the rows with a reply. This condition must stay identical to the one in
            // getPollInsResult so that the page totals match the listed rows.
            sb.append(" AND (poll_reply IS NOT NULL OR LENGTH(TRIM(poll_reply))>0)");
    
            pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
            pstmt.setString(1, bpForm.getBoardId());
            pstmt.setString(2, bpForm.getBltnNo());
            pstmt.setInt(3, bpForm.getPollSeq());
   
            result = pstmt.executeQuery();
            if (result.next()) totalRecs = result.getInt(1);
                
            // listSetSize must be non-zero, or the ArithmeticException is wrapped as
            // BaseException. Ceiling division: 25 records at 10 per page give 3 pages, and 0
            // records give 0 pages.
            remain = totalRecs % bpForm.getListSetSize();
            totalPage = (remain == 0) ? (totalRecs / bpForm.getListSetSize()) :
                    (totalRecs / bpForm.getListSetSize()) + 1;
            // 구해낸 토탈 페이지 값을 검색폼 bean에 설정한다.
            bpForm.setTotalRecs(totalRecs);
            // A page of 0 is normalised to 1 so the reply query starts at row 1.
            if (bpForm.getPage() == 0)
                bpForm.setPage(1);            
            bpForm.setTotalPage(totalPage);
  
        } catch (Exception e) {
            logger.error("BoardDAO.getPollInsResultCtl()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(pstmt);    
            // The statement is closed before its result set; both are closed even when the query
            // fails.
            close(result);
        }
        logger.info("END::BoardDAO.getPollInsResultCtl()");    
        return bpForm;
    }

    /**
     * <pre>
     * 설문에 대한 주관식 계산을 할 수 있는 주관적 결과 및 항목을 조회한다.
     * @param bpForm  투표설문 정보 
     * @param connCtxt  데이타 베이스 커넥션 값 
     * @return List 주관식 결과(CodebaseVO) 목록 
     * @exception BaseException 공통 예외 핸들러
     * </pre>
     */
    @Override
    public List getPollInsResult( BltnPollForm bpForm, ConnectionContext connCtxt ) throws BaseException {
        logger.info("BEGIN::BoardDAO.getPollInsResult()");
        PreparedStatement pstmt = null;
        ResultSet result = null;
        List pollInsRList = new ArrayList();   
        StringBuffer sb = new StringBuffer();
        try {
            // 세팅된 검색 시작 번호 변수에 검색어 리스트 세트 값을 구해주는 로직
            int srnum = 0;
            int ernum = 0;
            srnum=(bpForm.getPage()<=1)?1:(bpForm.getPage()*bpForm.getListSetSize()-bpForm.getListSetSize()+1);
            ernum=srnum+((bpForm.getListSetSize()<=0)?10:bpForm.getListSetSize())-1;
            
            sb.append("SELECT r1.* FROM ");
            sb.append(" ( SELECT rownum rnum, poll_reply");
            sb.append(" FROM bltn_poll_rslt");           
            // The row limit is bound first because its placeholder comes first in the SQL text.
            // The bind order below must follow the placeholder order.
            sb.append(" WHERE rownum <= ?");
            sb.append(" AND board_id=? AND bltn_no=? AND poll_seq=?");
            sb.append(" AND (poll_reply IS NOT NULL OR LENGTH(TRIM(poll_reply))>0)) r1");
            sb.append(" WHERE r1.rnum BETWEEN ? AND ?");
            logger.info(sb.toString());
            pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
            
            int idx = 0; 
            pstmt.setInt(++idx, ernum);
            pstmt.setString(++idx, bpForm.getBoardId());
            pstmt.setString(++idx, bpForm.getBltnNo());
            pstmt.setInt(++idx, bpForm.getPollSeq());
            pstmt.setInt(++idx, srnum);            
            pstmt.setInt(++idx, ernum);
            
            result = pstmt.executeQuery();
            CodebaseVO cdVO = null;
            while (result.next()){
                cdVO = new CodebaseVO();
                // The code holds the row number within the filtered set, not poll_seq.
                cdVO.setCode(result.getString("rnum"));
                cdVO.setCodeName(result.getString("poll_reply"));
                
                pollInsRList.add(cdVO);
            }
        } catch (Exception e) {
            logger.error("BoardDAO.getPollInsResult()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(pstmt);
            close(result);
        }
        logger.info("END::BoardDAO.getPollInsResult()");
        return pollInsRList;
    }
    
    protected void setCateNm(BoardVO brdVO, BulletinVO bltnVO) {
        // Does nothing when the bulletin has no category or the board has no category map. An
        // unknown category id also leaves cateNm unchanged.
        if (ValidateUtil.isEmpty(bltnVO.getCateId()) || brdVO.getBltnCateMap() == null) {
            return;
        }
        
        BltnCateVO bltnCateVO = (BltnCateVO) brdVO.getBltnCateMap().get(bltnVO.getCateId());
        if (bltnCateVO != null) {
            bltnVO.setCateNm(bltnCateVO.getBltnCateNm());
        }
    }
}
