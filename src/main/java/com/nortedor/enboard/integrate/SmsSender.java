/*
 * Places one SMS send request for a board notice. It first requires the notice's data source and
 * JDBC driver settings to be "EB_DEFAULT", then runs the notice's quota SQL, then its insert SQL
 * with the user's mobile number. Both statements run on one connection and are committed together
 * at the end. Any failure rolls back and is rethrown to the caller, and the statement and
 * connection are released in finally.
 */
package com.nortedor.enboard.integrate;

import com.nortedor.enboard.vo.BoardSnntVO;
import com.nortedor.enview.components.dao.ConnectionContext;
import com.nortedor.enview.components.dao.ConnectionContextForRdbms;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Map;

public class SmsSender {
    
    /**
     * SMS 발송 요청 
     * @param snntVO 게시판 공지 템플릿
     * @param userInfo 대상자 사용자정보
     * @throws Exception
     */
    public void send(BoardSnntVO snntVO, Map userInfo) throws Exception {
        
        ConnectionContext connCtxt = null;
        
        PreparedStatement pstmt = null;
        
        try {
            
            // ------------------------------------------------------------------------
            // 데이터 소스, JDBC 드라이버에 대한 SMS 발송 가능성 체크
            // ------------------------------------------------------------------------
            if (!"EB_DEFAULT".equals(snntVO.getSmsDatasource())) {
                
                Exception e = new Exception("BOARD_TELL.SMS_DATASOURCE 값이 'EB_DEFAULT'가 아닙니다.");
                throw e;
            }
            
            connCtxt = new ConnectionContextForRdbms(true);
            
            // Checked after the connection is opened, so a failure here still goes through the
            // catch and finally to roll back and release it.
            if (!"EB_DEFAULT".equals(snntVO.getSmsJdbcDriver())) {
                
                Exception e = new Exception("BOARD_TELL.SMS_JDBC_DRIVER 값이 'EB_DEFAULT'가 아닙니다.");
                throw e;
            }
            
            // ------------------------------------------------------------------------
            // SMS 가능 사용자인지 체크 
            // ------------------------------------------------------------------------
            if (snntVO.getSmsCntSql() == null || snntVO.getSmsCntSql().length() == 0) {
                
                Exception e = new Exception("SMS 잔여건수 체크 SQL(BOARD_TELL.SMS_CNT_SQL) 값이 입력되어 있지 않습니다.");
                 
                throw e;
            }
            
            pstmt = connCtxt.getConnection().prepareStatement(snntVO.getSmsCntSql());
            
            // The quota SQL is run as an update; a result of 0 affected rows means no sends remain
            // and stops before the insert.
            int cntResult = pstmt.executeUpdate();
            
            if (cntResult == 0) {
                
                Exception e = new Exception("SMS 발송 가능 건수가 남아있지 않습니다.");
                
                throw e;
            }
            
            // ------------------------------------------------------------------------
            // SMS 발송 요청 
            // ------------------------------------------------------------------------
            if (snntVO.getSmsInsSql() == null || snntVO.getSmsInsSql().length() == 0) {
                
                Exception e = new Exception("SMS 발송요청 생성 SQL(BOARD_TELL.SMS_INS_SQL) 값이 입력되어 있지 않습니다.");
                 
                throw e;
            }
            
            // SMS 발송요청 VO 정보 세팅 ------------------------------------------------------
            
            String mobileTel = (String) userInfo.get("mobile_tel");
            if (mobileTel != null) {
                // Hyphens are stripped, so "010-1234-5678" becomes "01012345678"; a value made
                // only of hyphens ends up empty and is rejected below.
                mobileTel = mobileTel.replaceAll("-", "");
            }
            
            if (mobileTel == null || mobileTel.length() == 0) {
                
                Exception e = new Exception("사용자의 이동전화번호(USERPASS.MOBILE_TEL)가 입력되어 있지 않습니다.");
                throw e;
            }

            // 잔여건수 체크에 사용한 statement 를 닫고 새로 준비한다.
            pstmt.close();
            // The insert SQL is given one parameter, the cleaned mobile number, and no other user
            // field is bound.
            pstmt = connCtxt.getConnection().prepareStatement(snntVO.getSmsInsSql());
            
            pstmt.setString(1, mobileTel);
            
            int insertResult = pstmt.executeUpdate();
            
            if (insertResult == 0) {
                
                Exception e = new Exception("SMS 발송 요청 생성에 실패하였습니다.");
                throw e;
            }
            
            // Commits the quota update and the insert together; when a later step fails, the
            // rollback in the catch undoes the quota update as well.
            connCtxt.commit();
            
        } catch (Exception e) {
            
            if (connCtxt != null) connCtxt.rollback();
            
            throw e;
            
        } finally {
            
            if (pstmt != null) {
                
                // Closes whichever statement was prepared last; a close failure is ignored so it
                // cannot replace the exception being rethrown.
                try { pstmt.close(); } catch (SQLException e) { /* do nothing */ }
            }
            
            if (connCtxt != null) connCtxt.release();
        }
        
    }

}
