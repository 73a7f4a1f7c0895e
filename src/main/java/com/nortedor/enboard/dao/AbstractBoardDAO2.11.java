package com.nortedor.enboard.dao;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enview.components.dao.ConnectionContext;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Board DAO that keeps the per-bulletin principal tables bltn_prin and bltn_auth in step with
 * lists of principal ids. All SQL runs on the connection from the passed ConnectionContext, and
 * this class never commits.
 */
public abstract class AbstractBoardDAO2 extends BaseDAO implements BoardDAO {
    private Log logger = LogFactory.getLog (this.getClass());

    /**
     * Makes the ids in prinIdStr the full set of prinType principals that hold the mode's flag on
     * this bulletin. Each listed id gets able_list='Y', plus able_read='Y' when mode is READ.
     * Other prinType rows lose the mode's flag, or are deleted when their other flag is not 'Y'. A
     * bad id fails the parse, and any failure is rethrown as BaseException.
     */
    @Override
    public void setBltnPrin(
            String boardId,
            String bltnNo,
            String prinType,
            String prinIdStr,
            String mode,
            ConnectionContext connCtxt) throws BaseException
    {
        logger.info("BEGIN::BoardDAO.setBltnPrin()");
        
        Connection      conn        = null;

        PreparedStatement   selPstmt    = null;
        PreparedStatement   delPstmt    = null;
        PreparedStatement   updYPstmt   = null;
        PreparedStatement   updNPstmt   = null;
        PreparedStatement   insPstmt    = null;
        
        ResultSet       result      = null;

        StringBuffer    sb          = new StringBuffer();

        try {

            conn = connCtxt.getConnection();
            
            selPstmt    = conn.prepareStatement("SELECT able_list, able_read FROM bltn_prin WHERE board_id=? AND bltn_no=? and prin_id=?");
            
            // The columns set here depend on mode. LIST sets only able_list, while READ also sets
            // able_read, because being able to read a bulletin implies being able to list it.
            updYPstmt   = conn.prepareStatement(
                                                new StringBuilder()
                                                    .append("UPDATE bltn_prin SET able_list='Y'")
                                                    .append("READ".equals(mode)     ? ", able_read='Y'"     : "")
                                                    .append(" WHERE board_id=? AND bltn_no=? AND prin_id=?")
                                                    .toString()
                                            );
            
            // A new row is always listable, and it is readable only in READ mode.
            insPstmt    = conn.prepareStatement(
                                                new StringBuilder()
                                                    .append("INSERT INTO bltn_prin (board_id, bltn_no, prin_id, able_list, able_read) VALUES (?,?,?,'Y',")
                                                    .append("READ".equals(mode)     ? "'Y'"                 : "'N'")
                                                    .append(")")
                                                    .toString()
                                            );
            
            // Clears only the flag that matches mode, so the other flag survives on this row.
            updNPstmt   = conn.prepareStatement(
                                                new StringBuilder()
                                                    .append("UPDATE bltn_prin SET ")
                                                    .append("LIST".equals(mode)     ? "able_list='N'"       : "")
                                                    .append("READ".equals(mode)     ? "able_read='N'"       : "")
                                                    .append(" WHERE board_id=? AND bltn_no=? AND prin_id=?")
                                                    .toString()
                                            );
            
            delPstmt    = conn.prepareStatement("DELETE FROM bltn_prin WHERE board_id=? AND bltn_no=? AND prin_id=?");
            
            // The id list is comma separated, and blank entries are skipped. For "101,,102" the
            // ids are 101 and 102. An empty prinIdStr yields no ids, so the second pass clears
            // every prinType principal.
            String[]    prinIds = prinIdStr.split(",");
            List<Long>  prinIdList = new ArrayList<Long>();
            
            for (int i=0; i<prinIds.length; i++) 
            {
                if (!ValidateUtil.isEmpty(prinIds[i]))
                {
                    // The ids are collected so the second pass can exclude them. The upsert must
                    // run first, so that rows it creates are not then cleared.
                    prinIdList.add(Long.valueOf(Long.parseLong(prinIds[i])));
                    selPstmt.setString(1, boardId);
                    selPstmt.setString(2, bltnNo);
                    selPstmt.setLong(3, Long.parseLong(prinIds[i]));        
                    result = selPstmt.executeQuery();
                    
                    if (result.next()) 
                    {
                        updYPstmt.setString(1, boardId);    // WHERE
                        updYPstmt.setString(2, bltnNo);
                        updYPstmt.setLong(3, Long.parseLong(prinIds[i]));
                        updYPstmt.executeUpdate();
                    }
                    else {
                        insPstmt.setString(1, boardId);
                        insPstmt.setString(2, bltnNo);
                        insPstmt.setLong(3, Long.parseLong(prinIds[i]));
                        insPstmt.executeUpdate();
                    }
                    
                    // The result is closed on each pass because selPstmt is run again for the next
                    // id.
                    result.close();

                }
            }
            
            // The first select is closed here because selPstmt is reassigned below, and the
            // finally block only closes the latest statement.
            close(result);
            close(selPstmt);
            
            sb.append("SELECT t1.prin_id, t1.able_list, t1.able_read");
            sb.append(" FROM bltn_prin t1 JOIN security_principal t2 ON t2.principal_id=t1.prin_id");
            
            sb.append(" WHERE t1.board_id=? AND t1.bltn_no=? ");
            // Adds one placeholder per collected id. For ids 101 and 102 the clause is "NOT IN
            // (?,?)".
            if (!ValidateUtil.isEmpty(prinIdStr) && !prinIdList.isEmpty()) {
                sb.append("AND t1.prin_id NOT IN (");
                for (int i=0; i<prinIdList.size(); i++) {
                    sb.append(i == 0 ? "?" : ",?");
                }
                sb.append(")");
            }
            sb.append(" AND t2.principal_type=?");
            
            selPstmt = conn.prepareStatement(sb.toString());
            
            // The bind order must follow the SQL order: board, bulletin, each excluded id, then
            // principal type.
            int pIdx = 0;
            selPstmt.setString(++pIdx, boardId);
            selPstmt.setString(++pIdx, bltnNo);
            if (!ValidateUtil.isEmpty(prinIdStr)) {
                for (int i=0; i<prinIdList.size(); i++) {
                    selPstmt.setLong(++pIdx, prinIdList.get(i).longValue());
                }
            }
            selPstmt.setString(++pIdx, prinType);
            
            result = selPstmt.executeQuery();
            
            while (result.next()) {
                
                // In LIST mode, a principal who can still read keeps its row with only able_list
                // cleared. Otherwise the row is deleted.
                if ("LIST".equals(mode)) {
                
                    if ("Y".equals(result.getString("able_read"))) {
                        updNPstmt.setString(1, boardId);
                        updNPstmt.setString(2, bltnNo);
                        updNPstmt.setLong(3, result.getLong("prin_id"));
                        updNPstmt.executeUpdate();
                    }
                    else {//N
                        delPstmt.setString(1, boardId);
                        delPstmt.setString(2, bltnNo);
                        delPstmt.setLong(3, result.getLong("prin_id"));
                        delPstmt.executeUpdate();
                    }
                }
                else if ("READ".equals(mode)) {

                    if ("Y".equals(result.getString("able_list"))) {
                        updNPstmt.setString(1, boardId);
                        updNPstmt.setString(2, bltnNo);
                        updNPstmt.setLong(3, result.getLong("prin_id"));
                        updNPstmt.executeUpdate();
                    }
                    else {//N
                        delPstmt.setString(1, boardId);
                        delPstmt.setString(2, bltnNo);
                        delPstmt.setLong(3, result.getLong("prin_id"));
                        delPstmt.executeUpdate();
                    }
                }
                
                
            }
            
            result.close();
        }
        catch(Exception e) {   
            logger.error("BoardDAO.setBltnPrin()", e);
            
            throw new BaseException("mm.error.sql.problem");
        }
        finally {
            close(result);
            close(selPstmt);
            close(updYPstmt);
            close(updNPstmt);
            close(insPstmt);
            close(delPstmt);
        }

        logger.info("END::BoardDAO.setBltnPrin()");
    }

    /**
     * Upserts one bltn_auth row per principal from accSetInfo, given as entries like
     * "101=YYNNYN;102=NNNNNN". Afterwards, every row of the bulletin whose six flags are all 'N'
     * is deleted, including rows not named in this call.
     */
    public void setBltnAuth(String boardId, 
            String bltnNo,
            String accSetInfo,
            ConnectionContext connCtxt) throws BaseException 
    {
        logger.info("BEGIN::BoardDAO.setBltnAuth()");
        
        Connection      conn        = null;
        PreparedStatement   selPstmt    = null;
        PreparedStatement   updPstmt    = null;
        PreparedStatement   insPstmt    = null;
        PreparedStatement   delPstmt    = null;

        ResultSet       result      = null;
        
        try {
            conn = connCtxt.getConnection();
            
            selPstmt = conn.prepareStatement("SELECT prin_id FROM bltn_auth WHERE board_id=? AND bltn_no=? and prin_id=?");
            updPstmt = conn.prepareStatement("UPDATE bltn_auth SET bltn_list=?, bltn_read=?, file_down=?, bltn_reply=?, memo_write=?, memo_reply=? WHERE board_id=? AND bltn_no=? AND prin_id=?");
            insPstmt = conn.prepareStatement("INSERT INTO bltn_auth (board_id, bltn_no, prin_id, bltn_list, bltn_read, file_down, bltn_reply, memo_write, memo_reply) VALUES (?,?,?,?,?,?,?,?,?)");
            delPstmt = conn.prepareStatement("DELETE FROM bltn_auth WHERE board_id=? AND bltn_no=? AND bltn_list='N' AND bltn_read='N' AND file_down='N' AND bltn_reply='N' AND memo_write='N' AND memo_reply='N'");
            
            int idx = 0;
            // Each non-blank entry is split at its first '='. An entry with no '=' makes indexOf
            // return -1, so substring throws, and the error surfaces as BaseException.
            String[]  baInfos = accSetInfo.split(";");
            
            for (int i=0; i<baInfos.length; i++) 
            {
                if (!ValidateUtil.isEmpty(baInfos[i])) {
                    String  prinId  = baInfos[i].substring(0, baInfos[i].indexOf("="));
                    String  accSet  = baInfos[i].substring(baInfos[i].indexOf("=") + 1);
                    
                    idx = 0;
                    selPstmt.setString(++idx, boardId);
                    selPstmt.setString(++idx, bltnNo);
                    selPstmt.setLong(++idx, Long.parseLong(prinId));
                    
                    result = selPstmt.executeQuery();
                    
                    // The six flag characters map in order to list, read, file_down, reply,
                    // memo_write and memo_reply. Parameter idx picks character idx-1, and the
                    // sixth takes the rest of the string. So "YYNNYN" gives Y,Y,N,N,Y,N. An accSet
                    // shorter than six characters throws.
                    if (result.next()) {
                        idx = 0;
                        updPstmt.setString(++idx, accSet.substring(0, idx));
                        updPstmt.setString(++idx, accSet.substring(idx-1, idx));
                        updPstmt.setString(++idx, accSet.substring(idx-1, idx));
                        updPstmt.setString(++idx, accSet.substring(idx-1, idx));
                        updPstmt.setString(++idx, accSet.substring(idx-1, idx));
                        updPstmt.setString(++idx, accSet.substring(idx-1));
                        
                        // The WHERE keys follow the six flags, as parameters 7 to 9.
                        updPstmt.setString(++idx, boardId);
                        updPstmt.setString(++idx, bltnNo);
                        updPstmt.setLong(++idx, Long.parseLong(prinId));
                        updPstmt.executeUpdate();
                    }
                    else {

                        // Here the three keys come first, so the flags sit at parameters 4 to 9,
                        // and idx-4 gives the character offset. For example, idx 5 reads
                        // substring(1,2).
                        idx = 0;
                        insPstmt.setString(++idx, boardId);
                        insPstmt.setString(++idx, bltnNo);
                        insPstmt.setLong(++idx, Long.parseLong(prinId));

                        insPstmt.setString(++idx, accSet.substring(0, idx-3));
                        insPstmt.setString(++idx, accSet.substring(idx-4, idx-3));
                        insPstmt.setString(++idx, accSet.substring(idx-4, idx-3));
                        insPstmt.setString(++idx, accSet.substring(idx-4, idx-3));
                        insPstmt.setString(++idx, accSet.substring(idx-4, idx-3));
                        insPstmt.setString(++idx, accSet.substring(idx-4));
                        insPstmt.executeUpdate();
                    }
                    
                    result.close();
                }
            }

            
            // This runs after the loop so that rows the loop just set to all 'N' are removed too.
            idx = 0;
            delPstmt.setString(++idx, boardId);
            delPstmt.setString(++idx, bltnNo);
            delPstmt.executeUpdate();

        }
        catch(Exception e) {
            logger.error("BoardDAO.setBltnAuth()" , e);
            
            throw new BaseException("mm.error.sql.problem");
        }
        finally {
            close(result);
            close(selPstmt);
            close(updPstmt);
            close(insPstmt);
            close(delPstmt);
        }

        logger.info("END::BoardDAO.setBltnAuth()");
    }
}
