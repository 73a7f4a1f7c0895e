/*
 * Sends the mails waiting in a queue. It reads the queued entries through the admin DAO on one
 * connection and sends each one with MailSender. A sent entry is deleted; a failed entry is
 * updated with the failure message so a later run can retry it. Each entry is committed on its
 * own, and every exception ends the run quietly.
 */
package com.nortedor.enboard.integrate;

import com.nortedor.enboard.dao.AdminDAO;
import com.nortedor.enboard.vo.ParamMap;
import com.nortedor.enview.components.dao.ConnectionContext;
import com.nortedor.enview.components.dao.ConnectionContextForRdbms;
import com.nortedor.enview.components.dao.DAOFactory;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;

public class SchedulerSavior implements InitializingBean {
    private Log logger = LogFactory.getLog(getClass());

    public void sendMail() {
        if (logger.isInfoEnabled()) { logger.info("BEGIN::SchedulerSavior.sendMail()"); }
        
        ConnectionContext connCtxt = null;
        List mailList = null;
        
        try {

            connCtxt = new ConnectionContextForRdbms(true);
    
            AdminDAO adminDAO = (AdminDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Admin");
            
            try {
                // Reading the queue is committed or rolled back before any mail is sent; a read
                // failure is rethrown to the outer catch, which ends the run.
                mailList = adminDAO.getQueueMailList(connCtxt);
                connCtxt.commit();
            } catch (Exception e) {
                connCtxt.rollback();
                throw e;
            }
        
            // 발송할 mail이 없는 경우 예외 처리. 로그 작성하고 종료. ----------------------
            if (mailList.size() == 0) {
                
                if (logger.isInfoEnabled()) {
                    logger.info("END::QuartzJobMailSend.execute()::Mail to send is not exist.");
                }
                
                // Throwing here is how an empty queue skips the send loop: the outer catch
                // swallows it, the connection is still released and the END line below is still
                // logged.
                throw new Exception();
            }
        
            Iterator it = mailList.iterator();
        
            while (it.hasNext()) {
                
                ParamMap paramMap = (ParamMap) it.next();
                
                try {
                    
                    MailSender.getInst().send(paramMap);
                    
                    paramMap.putString("cmd", "del");
                    // The same ParamMap carries the mail fields and the "cmd" value that selects
                    // the DAO operation: "del" after a successful send, "upd" after a failure.
                    adminDAO.setQueueMail(paramMap, connCtxt);
                    connCtxt.commit();
                        
                } catch (Exception e) {
                    
                    // Undoes whatever the failed step left uncommitted before the failure record
                    // is written.
                    connCtxt.rollback();
                    
                    // 전송 실패는 실패 사유를 큐 테이블에 기록해 놓고, 다시 실행이 가능하도록 한다. --------
                    try {
                        
                        paramMap.putString("cmd", "upd");
                        paramMap.putString("failReason", e.getMessage());
                        adminDAO.setQueueMail(paramMap, connCtxt);
                        connCtxt.commit();
                    } catch (Exception ee) {
                        // If recording the failure also fails, the entry stays as it was and the
                        // loop goes on to the next mail.
                        connCtxt.rollback();
                    }
                }
            }
        } catch (Exception e) {
            
            // do nothing 
            
        } finally {
            
            if (connCtxt != null) connCtxt.release();
        }

        if (logger.isInfoEnabled()) { logger.info("END::SchedulerSavior.sendMail()"); }
    }

    public void afterPropertiesSet() throws Exception {

    }

}
