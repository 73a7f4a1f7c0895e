package com.nortedor.enboard.dao.spi;

import com.nortedor.enboard.dao.AbstractBoardDAO;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.BltnPollForm;
import com.nortedor.enboard.form.BoardSttForm;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BltnPollVO;
import com.nortedor.enboard.vo.BulletinVO;
import com.nortedor.enboard.vo.CodebaseVO;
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

public class BoardPostgresql extends AbstractBoardDAO {
    private Log logger = LogFactory.getLog(getClass());

    @Override
    public List getNotAuthUserList(BoardSttForm bsForm, ConnectionContext connCtxt) throws BaseException
    {
        logger.info("BEGIN::SecurityDAO.getNotAuthUserList()");
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet result = null;
        StringBuffer sb = new StringBuffer();
        List userList = new ArrayList();
        int idx = 0;
        int srnum = 0, ernum = 0 ;
        // Defaults keep the later division by page size away from zero. An unset page becomes page
        // 1 of 10 rows.
        if(bsForm.getPageNo() == 0) bsForm.setPageNo(1);
        if(bsForm.getPageSize() == 0) bsForm.setPageSize(10);
        // This is the 1-based inclusive row range for the requested page. For example, page 3 with
        // size 10 gives rows 21 to 30. Page 1 is special-cased but yields the same 1 as the
        // formula.
        srnum = bsForm.getPageNo()==1?1:(bsForm.getPageNo()*bsForm.getPageSize())-bsForm.getPageSize()+1;     
        ernum = srnum + bsForm.getPageSize() -1 ;
        // A non-empty board id switches on the NOT EXISTS filter. That filter drops users who
        // already hold a bltn_auth row for this bulletin.
        boolean isModify = !ValidateUtil.isEmpty(bsForm.getBoardId());

        try {
            conn = connCtxt.getConnection();
            // select count(*)
            sb.append("SELECT COUNT(b.principal_id)");
            sb.append(" FROM (security_principal b JOIN userpass u ON b.short_path=u.user_id)");
            // The domain join and its filter apply only when the domain id is not -1. -1 means all
            // domains.
            if(bsForm.getDomainId() != -1) {
                sb.append(" JOIN domain_principal c ON c.principal_id=b.principal_id");
            }
            sb.append(" WHERE b.principal_type='U'");
            if(!ValidateUtil.isEmpty(bsForm.getSrchUserId())) {
                sb.append(" AND b.short_path LIKE ?");
            }
            if(!ValidateUtil.isEmpty(bsForm.getSrchNmKor())) {
                sb.append(" AND u.nm_kor LIKE ?");
            }
            if(isModify) {
                sb.append(" AND NOT EXISTS (SELECT 'x' FROM bltn_auth a WHERE a.board_id=? AND a.bltn_no=? AND a.prin_id=b.principal_id)");
            }
            if(bsForm.getDomainId() != -1) {
                sb.append(" AND c.domain_id=?");
            }
            pstmt = conn.prepareStatement(sb.toString());
            // Binding order must match the order the optional clauses were appended above. Each
            // placeholder exists only when its condition held, so every condition here must mirror
            // the one used to build the SQL.
            idx = 0;          
            if(!ValidateUtil.isEmpty(bsForm.getSrchUserId())) {
                pstmt.setString(++idx, new StringBuilder("%").append(bsForm.getSrchUserId()).append("%").toString());
            }
            if(!ValidateUtil.isEmpty(bsForm.getSrchNmKor())) {
                pstmt.setString(++idx, new StringBuilder("%").append(bsForm.getSrchNmKor()).append("%").toString());
            }
            if(isModify) {
                pstmt.setString(++idx, bsForm.getBoardId());
                pstmt.setString(++idx, bsForm.getBltnNo());
            }
            if(bsForm.getDomainId() != -1) {
                pstmt.setLong(++idx, bsForm.getDomainId());
            }
            result = pstmt.executeQuery();
            if(result.next()) {
                bsForm.setTotalSize(result.getInt(1));
            }
            // Total pages round up. For example, 25 rows with size 10 leaves remain 5, giving 3
            // pages.
            int remain = (bsForm.getTotalSize() % bsForm.getPageSize());
            bsForm.setTotalPage(remain == 0 ? 
                    bsForm.getTotalSize()/bsForm.getPageSize() : 
                        (bsForm.getTotalSize()/bsForm.getPageSize()) + 1);
            result.close();
            pstmt.close();

            // The page query repeats the count query's joins and filters exactly. This keeps
            // totalSize and totalPage consistent with the rows returned.
            sb.setLength(0);
            sb.append("SELECT r1.* FROM (");
            sb.append(" SELECT ROW_NUMBER() OVER(ORDER BY b.short_path) AS rnum, b.principal_id, b.short_path, u.nm_kor");
            sb.append(" FROM (security_principal b JOIN userpass u ON b.short_path=u.user_id)");
            if(bsForm.getDomainId() != -1) {
                sb.append(" JOIN domain_principal c ON c.principal_id=b.principal_id");
            }
            sb.append(" WHERE b.principal_type='U'");
            if(!ValidateUtil.isEmpty(bsForm.getSrchUserId())) {
                sb.append(" AND b.short_path LIKE ? ");
            }
            if(!ValidateUtil.isEmpty(bsForm.getSrchNmKor())) {
                sb.append(" AND u.nm_kor LIKE ? ");
            }
            if(isModify) {
                sb.append(" AND NOT EXISTS (SELECT 'x' FROM bltn_auth a WHERE a.board_id=? AND a.bltn_no=? AND a.prin_id=b.principal_id)");
            }
            if(bsForm.getDomainId() != -1) {
                sb.append(" AND c.domain_id=?");
            }
            sb.append(" ) r1 WHERE rnum BETWEEN ? AND ? ");
            pstmt = conn.prepareStatement(sb.toString());  
            idx = 0;
            if(!ValidateUtil.isEmpty(bsForm.getSrchUserId())) {
                pstmt.setString(++idx, new StringBuilder("%").append(bsForm.getSrchUserId()).append("%").toString());
            }
            if(!ValidateUtil.isEmpty(bsForm.getSrchNmKor())) {
                pstmt.setString(++idx, new StringBuilder("%").append(bsForm.getSrchNmKor()).append("%").toString());
            }
            if(isModify) {
                pstmt.setString(++idx, bsForm.getBoardId());
                pstmt.setString(++idx, bsForm.getBltnNo());
            }
            if(bsForm.getDomainId() != -1) {
                pstmt.setLong(++idx, bsForm.getDomainId());
            }
            // The row range is bound last because the BETWEEN placeholders come after all filter
            // placeholders in the SQL.
            pstmt.setInt(++idx, srnum);
            pstmt.setInt(++idx, ernum);
            result = pstmt.executeQuery();
            while(result.next()) {
                CodebaseVO cdVO = new CodebaseVO();
                // Starting at 1 makes the first ++idx read column 2, so the rnum column is
                // skipped. The fields come from principal_id, short_path and nm_kor, in that
                // order.
                idx = 1;
                cdVO.setCodeId(result.getString(++idx));
                cdVO.setCode(result.getString(++idx));
                cdVO.setCodeName(result.getString(++idx));
                userList.add(cdVO);
            }
        } catch(Exception e) {
            // The original exception is only logged. Callers receive a BaseException carrying the
            // message key.
            logger.error("SecurityDAO.getNotAuthUserList",e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            // Only the result set and statement are closed here. The connection comes from
            // connCtxt and is left open.
            close(result);
            close(pstmt);
        }
        logger.info("END::SecurityDAO.getNotAuthUserList()");
        return userList;
    }


    @Override
    public List getPollTotalResult(String boardId, int page, int listSetSize, ConnectionContext connCtxt) throws BaseException {
        logger.info("BEGIN::BoardDAO.getPollTotalResult()");
        Connection conn = null;
        PreparedStatement pstmt = null;
        PreparedStatement cPstmt = null;
        PreparedStatement pPstmt = null;
        ResultSet rslt = null;
        ResultSet cRslt = null;
        ResultSet pRslt = null;
        int idx = 0;
        int srnum = 0;  int ernum = 0;
        List pollQList = new ArrayList();
        List pollAList = new ArrayList();
        StringBuffer sb = new StringBuffer();
        try {
            conn = connCtxt.getConnection();
            // This is the same 1-based inclusive paging. A page at or below 1 starts at row 1. A
            // non-positive list size falls back to 10 rows for the end bound.
            srnum = page<=1 ? 1 : (page*listSetSize)-listSetSize+1;
            ernum = srnum + (listSetSize>0 ? listSetSize : 10) - 1;
            sb.setLength(0);
            sb.append("SELECT r1.* ");
            sb.append("FROM ( "); 
            // bltn_subj is aliased as file_mask. The file_mask read below is therefore the subject
            // column.
            sb.append("\tSELECT ROW_NUMBER() OVER(ORDER BY bltn_gq DESC) AS rnum, board_id, bltn_no, bltn_gq, bltn_subj file_mask ");
            sb.append("\tFROM BULLETIN ");
            sb.append("\tWHERE board_id = ? ");
            // ernum is an int and is appended directly into the SQL text, not bound. The inner
            // select returns at most ernum rows before the rnum range is applied.
            sb.append(" FETCH FIRST ").append(ernum).append(" ROWS ONLY");
            sb.append(") r1 ");
            sb.append("WHERE r1.rnum BETWEEN ? AND ? ");
            pstmt = conn.prepareStatement(sb.toString()); 
            // The content and poll statements are prepared once and re-bound for each bulletin in
            // the loop, rather than being prepared per row.
            cPstmt =  conn.prepareStatement("SELECT bltn_cntt FROM bltn_cntt WHERE board_id=? AND bltn_no=?");
            sb.setLength(0);
            sb.append("SELECT a.poll_seq, a.poll_kind, a.poll_pnt, a.file_mask, a.poll_cntt, COUNT(b.poll_seq)");
            // The left outer join keeps options with no results. COUNT(b.poll_seq) then gives them
            // 0 hits.
            sb.append("  FROM bltn_poll a LEFT OUTER JOIN bltn_poll_rslt b ON b.board_id=a.board_id AND b.bltn_no=a.bltn_no AND b.poll_seq=a.poll_seq");
            sb.append(" WHERE a.board_id = ? AND a.bltn_no = ?");
            sb.append(" GROUP BY a.poll_seq, a.poll_kind, a.poll_pnt, a.file_mask, a.poll_cntt");
            sb.append(" ORDER BY a.poll_seq");    
            pPstmt = conn.prepareStatement(sb.toString());                                             

            idx = 0;
            pstmt.setString(++idx,boardId);
            pstmt.setInt(++idx,srnum);
            pstmt.setInt(++idx,ernum);
            rslt = pstmt.executeQuery();
            while(rslt.next()) {
                BulletinVO bltnVO = new BulletinVO();
                bltnVO.setBoardId(rslt.getString("board_id"));
                bltnVO.setBltnNo(rslt.getString("bltn_no"));
                // The sign of bltn_gq is inverted on the way into the value object.
                bltnVO.setBltnGq(rslt.getInt("bltn_gq")*-1);
                bltnVO.setFileMask(rslt.getString("file_mask"));

                // Content is looked up by the method's boardId, while the poll query below uses
                // the board id read from the row. Both come from the same WHERE board_id filter.
                cPstmt.setString(1, boardId);
                cPstmt.setString(2, bltnVO.getBltnNo());
                cRslt = cPstmt.executeQuery();
                if(cRslt.next()) {
                    // With this configuration value the content column is read as a character
                    // stream in 1024-char chunks instead of getString. Any other value uses the
                    // plain getString path.
                    if("9i".equals(Enview.getConfiguration().getString("enview.db.version"))) {
                        StringBuffer stringbuffer = new StringBuffer();
                        char characterbuffer[] = new char[1024];
                        int i = 0;
                        Reader reader = null;
                        try{
                            reader = cRslt.getCharacterStream("bltn_cntt");
                            for(; (i = reader.read(characterbuffer, 0, 1024)) != -1;) {
                                stringbuffer.append(characterbuffer, 0, i);
                            }
                            bltnVO.setBltnCntt(stringbuffer.toString());
                        }catch(Exception exception){
                            throw exception;
                        }finally{
                            // The reader is closed even when reading fails. The exception is
                            // rethrown and ends up wrapped by the outer catch.
                            if(reader != null) reader.close();
                        }  
                    } else {
                        bltnVO.setBltnCntt(cRslt.getString("bltn_cntt"));
                    }
                }

                pPstmt.setString(1, bltnVO.getBoardId());
                pPstmt.setString(2, bltnVO.getBltnNo());
                pRslt = pPstmt.executeQuery();
                // A fresh list per bulletin ensures each BulletinVO holds only its own options.
                pollAList = new ArrayList();                       
                int rnum = 0;
                int sum = 0;
                int pntSum = 0;
                while(pRslt.next()) {
                    idx = 0;
                    BltnPollVO bltnPollVO = new BltnPollVO();
                    // rnum is the 1-based position of the option in poll_seq order, not a database
                    // column.
                    bltnPollVO.setRnum(++rnum);
                    bltnPollVO.setPollSeq(pRslt.getInt(++idx));
                    bltnPollVO.setPollKind(pRslt.getString(++idx));
                    bltnPollVO.setPollPnt(pRslt.getInt(++idx));
                    bltnPollVO.setFileMask(pRslt.getString(++idx));
                    bltnPollVO.setPollCntt(pRslt.getString(++idx));
                    bltnPollVO.setPollHit(pRslt.getInt(++idx));
                    pollAList.add(bltnPollVO);

                    sum += bltnPollVO.getPollHit();
                    // The point sum is weighted by hits. Options worth 5 and 3 points with 2 and 1
                    // hits give 13.
                    pntSum += bltnPollVO.getPollPnt() * bltnPollVO.getPollHit();
                }
                pRslt.close();

                for(int i = 0; i < pollAList.size(); i++) {
                    BltnPollVO bpVO = (BltnPollVO)pollAList.get(i);
                    // Rates are truncated percentages of this bulletin's total hits. For example,
                    // 1 hit out of 3 gives 33 and a graph size of 66. When no option has hits, sum
                    // is 0 and 0f/0 is NaN, which casts to 0.
                    bpVO.setPollRate((int)((float)bpVO.getPollHit()/sum*100));
                    bpVO.setPollGraphSize(2*bpVO.getPollRate());
                }
                bltnVO.setPollList((ArrayList)pollAList);
                bltnVO.setPollHitSum(sum);
                bltnVO.setPollPntSum(pntSum);
                pollQList.add(bltnVO);

            }
        } catch(Exception e) {
            logger.error("BoardDAO.getPollTotalResult()",e);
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


    @Override
    public List getPollInsResult(BltnPollForm bpForm, ConnectionContext connCtxt) throws BaseException {
        logger.info("BEGIN::BoardDAO.getPollInsResult()");
        PreparedStatement pstmt = null;
        ResultSet result = null;
        List pollInsRList = new ArrayList();
        StringBuffer sb = new StringBuffer();
        try {
            int idx = 0, srnum = 0, ernum = 0;
            // Paging follows the same rule as the other methods. For example, page 2 with list
            // size 5 gives rows 6 to 10.
            srnum = bpForm.getPage()<=1 ? 1 : (bpForm.getPage()*bpForm.getListSetSize())-bpForm.getListSetSize()+1;
            ernum = srnum + (bpForm.getListSetSize()>0 ? bpForm.getListSetSize() : 10) - 1;
            sb.append("SELECT r1.* FROM ");
            sb.append(" ( SELECT ROW_NUMBER() OVER() AS rnum, poll_reply");
            sb.append(" FROM bltn_poll_rslt");
            sb.append(" WHERE board_id=? AND bltn_no=? AND poll_seq=? AND (poll_reply IS NOT NULL OR LENGTH(TRIM(poll_reply))>0)");
            // ernum is concatenated into the SQL. Only the board, bulletin, poll and range values
            // are bound, in that order.
            sb.append(" FETCH FIRST ").append(ernum).append(" ROWS ONLY) r1");
            sb.append(" WHERE r1.rnum BETWEEN ? AND ?");
            logger.info(sb.toString());
            pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
            idx = 0;
            pstmt.setString(++idx,bpForm.getBoardId());
            pstmt.setString(++idx,bpForm.getBltnNo());
            pstmt.setInt(++idx,bpForm.getPollSeq());
            pstmt.setInt(++idx,srnum);
            pstmt.setInt(++idx,ernum);
            result = pstmt.executeQuery();
            CodebaseVO cdVO = null;
            while(result.next()) {
                cdVO = new CodebaseVO(); 
                // Code holds the row number as text, and codeName holds the reply.
                cdVO.setCode(result.getString("rnum"));  
                cdVO.setCodeName(result.getString("poll_reply"));
                pollInsRList.add(cdVO);
            }
        } catch(Exception e){
            logger.error("BoardDAO.getPollInsResult()",e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(pstmt);
            close(result);
        }
        logger.info("END::BoardDAO.getPollInsResult()");
        return pollInsRList;
    }

}
