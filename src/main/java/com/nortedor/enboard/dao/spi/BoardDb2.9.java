package com.nortedor.enboard.dao.spi;

import com.nortedor.enboard.dao.AbstractBoardDAO2;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.BltnPollForm;
import com.nortedor.enboard.form.BoardSttForm;
import com.nortedor.enboard.util.ResultMap;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BltnPollVO;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.BulletinVO;
import com.nortedor.enboard.vo.CodebaseVO;
import com.nortedor.enboard.vo.SecPmsnVO;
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

/**
 * Paged queries in this class number rows with ROW_NUMBER() OVER and cap inner rows with FETCH
 * FIRST n ROWS ONLY, then keep the rows whose rnum falls in the requested window.
 */
public class BoardDb2 extends AbstractBoardDAO2 {

  private Log logger = LogFactory.getLog(getClass());

  /**
   * SecurityDAO - 권한부여되지 않은 사용자 목록
   */
  @Override
  public List getNotAuthUserList(BoardSttForm bsForm, ConnectionContext connCtxt) throws BaseException {

    logger.info("BEGIN::SecurityDAO.getNotAuthUserList()");

    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet result = null;
    StringBuffer sb = new StringBuffer();
    List userList = new ArrayList();

    int idx = 0;
    int srnum = 0;
    int ernum = 0;

    // 페이지정보 초기값 지정
    if (bsForm.getPageNo() == 0) bsForm.setPageNo(1);
    // Zero page number or size falls back to page 1 of 10. The defaults are written back into the
    // form for the caller.
    if (bsForm.getPageSize() == 0) bsForm.setPageSize(10);

    // 시작/종료번호
    srnum = bsForm.getPageNo() == 1 ? 1 : bsForm.getPageNo() * bsForm.getPageSize() - bsForm.getPageSize() + 1;
    ernum = srnum + bsForm.getPageSize() - 1;

    // When a board id is given, principals already listed in bltn_auth for this board and bulletin
    // are left out of both the count and the page.
    boolean isModify = !ValidateUtil.isEmpty(bsForm.getBoardId());

    try {
      conn = connCtxt.getConnection();

      sb.append("SELECT COUNT(b.principal_id)");
      sb.append(" FROM (security_principal b JOIN userpass u ON b.short_path=u.user_id)");
      // A domainId of -1 means no domain filter. The join here and the condition at line 73 are
      // added together, so both must test the same value.
      if( bsForm.getDomainId()!=-1L ) sb.append(" JOIN domain_principal c ON c.principal_id=b.principal_id");      
      sb.append(" WHERE b.principal_type='U'");
      
      if (!ValidateUtil.isEmpty(bsForm.getSrchUserId())) 
        sb.append(" AND b.short_path LIKE ? ");
      if (!ValidateUtil.isEmpty(bsForm.getSrchNmKor())) 
        sb.append(" AND u.nm_kor LIKE ? ");
      if (isModify) sb.append(" AND NOT EXISTS (SELECT 'x' FROM bltn_auth a WHERE a.board_id=? AND a.bltn_no=? AND a.prin_id=b.principal_id)");
      if( bsForm.getDomainId()!=-1L ) sb.append(" AND c.domain_id=?");      

      pstmt = conn.prepareStatement(sb.toString());

      // 파라미터 순서
      idx = 0;

      // Values must be bound in the same order the placeholders were appended: user id, name,
      // board and bulletin, then domain. A skipped filter must also skip its idx++.
      if (!ValidateUtil.isEmpty(bsForm.getSrchUserId())) { 
        idx++; 
        pstmt.setString(idx, new StringBuilder("%").append(bsForm.getSrchUserId()).append("%").toString());
      }
      if (!ValidateUtil.isEmpty(bsForm.getSrchNmKor())) { 
        idx++; 
        pstmt.setString(idx, new StringBuilder("%").append(bsForm.getSrchNmKor()).append("%").toString());
      }

      if (isModify) {
        idx++; 
        pstmt.setString(idx, bsForm.getBoardId());
        idx++; 
        pstmt.setString(idx, bsForm.getBltnNo());
      }

      if( bsForm.getDomainId()!=-1L ) {
        idx++; 
        pstmt.setLong(idx, bsForm.getDomainId());
      }

      // 카운트 실행
      result = pstmt.executeQuery();
      if (result.next()) bsForm.setTotalSize(result.getInt(1));

      // 전체 페이지수
      int remain = (bsForm.getTotalSize()) % bsForm.getPageSize();
      bsForm.setTotalPage(remain == 0 ? bsForm.getTotalSize() / bsForm.getPageSize() : bsForm.getTotalSize() / bsForm.getPageSize() + 1);

      // The first statement is closed here because the variable is reused. The finally block only
      // sees the last one.
      result.close();
      pstmt.close();
      sb.setLength(0);

      // The page query repeats every filter of the count query, so that rnum runs over the same
      // set that was counted.
      sb.append("SELECT r1.* FROM (");
      sb.append(" SELECT ROW_NUMBER() OVER(ORDER BY b.short_path) AS rnum, b.principal_id, b.short_path, u.nm_kor");
      sb.append(" FROM (security_principal b JOIN userpass u ON b.short_path=u.user_id)");
      if( bsForm.getDomainId()!=-1L ) sb.append(" JOIN domain_principal c ON c.principal_id=b.principal_id");      
      sb.append(" WHERE b.principal_type='U'");
      if (!ValidateUtil.isEmpty(bsForm.getSrchUserId())) sb.append(" AND b.short_path LIKE ? ");
      if (!ValidateUtil.isEmpty(bsForm.getSrchNmKor())) sb.append(" AND u.nm_kor LIKE ? ");
      if (isModify) sb.append(" AND NOT EXISTS (SELECT 'x' FROM bltn_auth a WHERE a.board_id=? AND a.bltn_no=? AND a.prin_id=b.principal_id)");
      if( bsForm.getDomainId()!=-1L ) sb.append(" AND c.domain_id=?");      

      sb.append(" ) r1 WHERE rnum BETWEEN ? AND ? ");

      pstmt = conn.prepareStatement(sb.toString());

      // 파라미터 순서
      idx = 0;

      if (!ValidateUtil.isEmpty(bsForm.getSrchUserId())) { 
        idx++; 
        pstmt.setString(idx, new StringBuilder("%").append(bsForm.getSrchUserId()).append("%").toString());
      }
      if (!ValidateUtil.isEmpty(bsForm.getSrchNmKor())) { 
        idx++; 
        pstmt.setString(idx, new StringBuilder("%").append(bsForm.getSrchNmKor()).append("%").toString());
      }

      if (isModify) {
        idx++;
        pstmt.setString(idx, bsForm.getBoardId());
        idx++;
        pstmt.setString(idx, bsForm.getBltnNo());
      }

      if( bsForm.getDomainId()!=-1L ) {
        idx++; 
        pstmt.setLong(idx, bsForm.getDomainId());
      }

      idx++; 
      pstmt.setInt(idx, srnum);
      idx++; 
      pstmt.setInt(idx, ernum);

      result = pstmt.executeQuery();
      while (result.next()) {
        CodebaseVO cdVO = new CodebaseVO();
        // Starting at 1 makes the first read column 2, which skips rnum. codeId gets principal_id,
        // code gets short_path and codeName gets nm_kor.
        idx = 1;
        idx++; cdVO.setCodeId(result.getString(idx));
        idx++; cdVO.setCode(result.getString(idx));
        idx++; cdVO.setCodeName(result.getString(idx));
        userList.add(cdVO);
      }
    } catch (Exception e) {
      // Any failure becomes a BaseException with a message key. The cause is only logged.
      logger.error("SecurityDAO.getNotAuthUserList", e);
      throw new BaseException("mm.error.sql.problem");
    } finally {
      // The connection belongs to connCtxt and stays open. Only the result set and statement are
      // closed.
      close(result);
      close(pstmt);
    }

    logger.info("END::SecurityDAO.getNotAuthUserList()");
    return userList;
  }

  @Override
  public List getPollTotalResult(String boardId, int page, int listSetSize, ConnectionContext connCtxt) throws BaseException{

    logger.info("BEGIN::BoardDAO.getPollTotalResult()");

    // 영역선언
    Connection conn = null;
    PreparedStatement pstmt = null;
    PreparedStatement cPstmt = null;
    PreparedStatement pPstmt = null;

    ResultSet rslt = null;
    ResultSet cRslt = null;
    ResultSet pRslt = null;

    int srnum = 0;
    int ernum = 0;

    List pollQList = new ArrayList();
    List pollAList = new ArrayList();
    StringBuffer sb = new StringBuffer();

    try {
      // 컨넥션 얻기
      conn = connCtxt.getConnection();

      // 시작/종료번호
      srnum = page <= 1 ? 1 : page * listSetSize - listSetSize + 1;
      // A non-positive listSetSize widens the window to 10 rows. The start row is still computed
      // from the raw listSetSize.
      ernum = srnum + (listSetSize <= 0 ? 10 : listSetSize) - 1;

      sb.setLength(0);
      sb.append("SELECT r1.* ");
      sb.append("FROM ( ");
      sb.append("	SELECT ROW_NUMBER() OVER(ORDER BY bltn_gq DESC) AS rnum, board_id, bltn_no, bltn_gq, bltn_subj file_mask ");
      sb.append("	FROM BULLETIN ");
      sb.append("	WHERE board_id = ? ");
      // ernum is a local int, so it is written into the SQL text. Rows past the end of the window
      // are never needed.
      sb.append(new StringBuilder(" FETCH FIRST ").append(ernum).append(" ROWS ONLY").toString());
      sb.append(") r1 ");
      sb.append("WHERE r1.rnum BETWEEN ? AND ? ");

      pstmt = conn.prepareStatement(sb.toString());

      // 게시글내용
      cPstmt = conn.prepareStatement("SELECT bltn_cntt FROM bltn_cntt WHERE board_id=? AND bltn_no=?");

      // 설문내용
      sb.setLength(0);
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

      while(rslt.next()){
        BulletinVO bltnVO = new BulletinVO();
        bltnVO.setBoardId(rslt.getString("board_id"));
        bltnVO.setBltnNo(rslt.getString("bltn_no"));
        // The stored group value is negated before it is kept. For example, -5 becomes 5.
        bltnVO.setBltnGq(rslt.getInt("bltn_gq") * -1);
        bltnVO.setFileMask(rslt.getString("file_mask"));

        // 게시글내용
        cPstmt.setString(1, boardId);
        cPstmt.setString(2, bltnVO.getBltnNo());
        cRslt = cPstmt.executeQuery();
        if (cRslt.next()) {
          // Oracle 9i 버젼은 문자 스트림으로 읽음
          if ( "9i".equals(Enview.getConfiguration().getString("enview.db.version")) ) {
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
            } catch (Exception e) {
              throw e;
            } finally {
              if (reader != null) reader.close();
            }
          } else {
            bltnVO.setBltnCntt(cRslt.getString("bltn_cntt"));
          }
        }

        // 설문항목 리스트
        pPstmt.setString(1, bltnVO.getBoardId());
        pPstmt.setString(2, bltnVO.getBltnNo());
        pRslt = pPstmt.executeQuery();

        // A fresh list for each bulletin keeps poll items from carrying over between bulletins.
        pollAList = new ArrayList();
        int idx = 0;
        int rnum = 0;
        int sum  = 0;
        int pntSum = 0;

        // 설문항목 내용
        while(pRslt.next()){
          idx = 0;
          BltnPollVO bltnPollVO = new BltnPollVO();

          rnum++;
          bltnPollVO.setRnum(rnum);
          idx++; bltnPollVO.setPollSeq(pRslt.getInt(idx));
          idx++; bltnPollVO.setPollKind(pRslt.getString(idx));
          idx++; bltnPollVO.setPollPnt(pRslt.getInt(idx));
          idx++; bltnPollVO.setFileMask(pRslt.getString(idx));
          idx++; bltnPollVO.setPollCntt(pRslt.getString(idx));
          idx++; bltnPollVO.setPollHit(pRslt.getInt(idx));

          pollAList.add(bltnPollVO);

          // sum counts all hits. pntSum weights each item's points by its hits, so 5 points with 3
          // hits adds 15.
          sum += bltnPollVO.getPollHit();
          pntSum += (bltnPollVO.getPollPnt() * bltnPollVO.getPollHit());
        }

        pRslt.close();
        for( int i=0; i<pollAList.size(); i++ ){
          BltnPollVO bpVO = (BltnPollVO)pollAList.get(i);
          // The rate is a truncated integer percent, so 1 hit of 3 gives 33. With no hits, 0/0 is
          // NaN, which casts to 0.
          bpVO.setPollRate((int)(((float)bpVO.getPollHit()/(float)sum)*100));
          // The bar size is twice the rate, from 0 to 200.
          bpVO.setPollGraphSize(2*bpVO.getPollRate());
        }

        bltnVO.setPollList((ArrayList)pollAList);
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
   * BoardDAO - 설문 주관식 응답 목록
   * @param bpForm
   * @return List
   * @throws BaseException
   */
  @Override
  public List getPollInsResult(BltnPollForm bpForm, ConnectionContext connCtxt) throws BaseException {
    logger.info("BEGIN::BoardDAO.getPollInsResult()");

    PreparedStatement pstmt  = null;
    ResultSet result  = null;
    List pollInsRList = new ArrayList();
    StringBuffer sb = new StringBuffer();

    try {
      int srnum = 0;
      int ernum = 0;

      srnum = bpForm.getPage() <= 1 ? 1 : bpForm.getPage() * bpForm.getListSetSize() - bpForm.getListSetSize() + 1;
      // This uses the same window rule as getPollTotalResult: page 2 with 10 per page covers rows
      // 11 to 20.
      ernum = srnum + (bpForm.getListSetSize() <= 0 ? 10 : bpForm.getListSetSize()) - 1;

      sb.append("SELECT r1.* FROM ");
      sb.append(" ( SELECT ROW_NUMBER() OVER() AS rnum, poll_reply");
      sb.append(" FROM bltn_poll_rslt");
      sb.append(" WHERE board_id=? AND bltn_no=? AND poll_seq=? AND (poll_reply IS NOT NULL OR LENGTH(TRIM(poll_reply))>0)");
      sb.append(new StringBuilder(" FETCH FIRST ").append(ernum).append(" ROWS ONLY) r1").toString());
      sb.append(" WHERE r1.rnum BETWEEN ? AND ?");
           
      logger.info(sb.toString());

      pstmt = connCtxt.getConnection().prepareStatement(sb.toString());

      int idx = 0;
      idx++; pstmt.setString(idx, bpForm.getBoardId());
      idx++; pstmt.setString(idx, bpForm.getBltnNo());
      idx++; pstmt.setInt(idx, bpForm.getPollSeq());
      idx++; pstmt.setInt(idx, srnum);
      idx++; pstmt.setInt(idx, ernum);

      result  = pstmt.executeQuery();

      CodebaseVO cdVO = null;
      while (result.next()){
        cdVO = new CodebaseVO();
        // The row number within the result becomes the code of each reply.
        cdVO.setCode(result.getString("rnum"));
        cdVO.setCodeName(result.getString("poll_reply"));        
        pollInsRList.add(cdVO);
      }
    } catch (Exception e){
      logger.error("BoardDAO.getPollInsResult()", e);
      throw new BaseException("mm.error.sql.problem");
    } finally {
      close(result);
      close(pstmt);
    }

    logger.info("END::BoardDAO.getPollInsResult()");

    return pollInsRList;
  }

  @Override
  public List getBltnPNList(BoardSttForm brdSttForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException {

    logger.info("BEGIN::BoardDAO.getBltnPNList()");

    ArrayList bltnPNList = new ArrayList();

    try {
      // 게시글 목록 조회 sql
      String listSql = getBltnListSql("READ", brdSttForm, brdVO, secPmsnVO, connCtxt).toString();

      // 기 작성된 게시글 목록 조회
      List rslts = queryForList(connCtxt, listSql, getParamMap(brdSttForm, brdVO, secPmsnVO, connCtxt));

      ResultMap rslt = null;
      // Only the columns needed for the list are copied into each BulletinVO.
      for(int i=0; i<rslts.size(); i++) {
        rslt = (ResultMap)rslts.get(i);
        BulletinVO pnVO = new BulletinVO();
        pnVO.setBoardId(rslt.getString("board_id"));
        pnVO.setBltnNo(rslt.getString("bltn_no"));
        pnVO.setDelFlag(rslt.getString("del_flag"));
        pnVO.setUserNick(rslt.getString("user_nick"));
        pnVO.setBltnSubj(rslt.getString("bltn_subj"));
        pnVO.setRegDatim(rslt.getTimestamp("reg_datim"));
        pnVO.setUpdDatim(rslt.getTimestamp("upd_datim"));
        bltnPNList.add(pnVO);
      }
    } catch(Exception e) {
      logger.error("BoardDAO.getBltnPNList()", e);
      throw new BaseException("mm.error.sql.problem");
    }

    logger.info("END::BoardDAO.getBltnPNList()");

    return bltnPNList;
  }
}
