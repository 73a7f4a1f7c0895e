/*
 * Quartz job that drains the mail queue on one connection context. It reads the queued entries
 * through AdminDAO, commits, then hands each entry to MailSender.send. Each entry ends in its own
 * transaction: a delivered mail is deleted with cmd del, and a failed one is updated with cmd upd
 * and the exception message as failReason. Errors outside the per-mail loop, including an empty
 * queue, are swallowed, and an opened connection is released in finally.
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
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/*******************************************************************
 * 메일 큐에 저장되어 있는 메일을 전송한다
 * 
 ******************************************************************/
public class QuartzJobMailSend implements Job
{
    private Log        logger = LogFactory.getLog( this.getClass() );

    public QuartzJobMailSend()
    {
        // nothing
    }

    /**
     * @see org.quartz.Job#execute(org.quartz.JobExecutionContext)
     */
    public void execute( JobExecutionContext jec ) throws JobExecutionException
    {

        if (logger.isInfoEnabled())
        {
            logger.info( "BEGIN::QuartzJobMailSend.execute()" );
        }

        ConnectionContext connCtxt = null;
        
        List mailList = null;

        try
        {
            connCtxt = new ConnectionContextForRdbms( true );
            
            // 1. 디비에 저장되어 있는 메일을 가져온다.
            AdminDAO adminDAO = (AdminDAO)DAOFactory.getInst().getDAO( "com.nortedor.enboard.dao.spi.Admin" );
            
            try
            {
                // The read is committed before any mail is sent, so each later commit covers only
                // one mail. A failed read is rolled back and ends the run through the outer catch.
                mailList = adminDAO.getQueueMailList( connCtxt );
                connCtxt.commit();
            }
            catch ( Exception e )
            {
                connCtxt.rollback();
                throw e;
            }
            
            // 전송할 메일이 존재하는지 확인
            if ( mailList.size() == 0 )
            {
                if ( this.logger.isInfoEnabled() )
                    this.logger.info( "END::QuartzJobMailSend.execute()::Mail to send is not exist." );
                
                // A bare Exception is thrown to skip the send loop; the outer catch ignores it,
                // and finally still releases the connection.
                throw new Exception();
            }

            /*  2. 메일전송
                가져온 메일을 보낸다.
                전송후 결과에 따라 전송결과, 이유 업데이트
                성공이면 디비에서 삭제            
            */
            
            Iterator it = mailList.iterator();
            // Mail 내용을 읽기
            while( it.hasNext() )
            {
                ParamMap paramMap = (ParamMap) it.next();
                
                try
                {
                    // send this mail
                    MailSender.getInst().send( paramMap );
                    
                    // delete from the queue at the success
                    paramMap.putString( "cmd", "del" );
                    // Deletion is committed per mail, so mails already sent stay removed even if a
                    // later one fails.
                    adminDAO.setQueueMail( paramMap, connCtxt );
                    connCtxt.commit();
                    
                }                
                catch ( Exception e )
                {
                    // Rollback discards the failed delete so the update below starts a fresh
                    // transaction. If recording the failure also fails, that too is rolled back
                    // and the entry is left as it was.
                    connCtxt.rollback();
                    //     update reason and result into database at the not success
                    
                    // 기존 트랜젝션은 모두 취소되었으므로, 실패 여부를 업데이트 해준다... 
                    try
                    {
                        paramMap.putString( "cmd", "upd" );
                        // failReason is e.getMessage(), which is null for exceptions created
                        // without a message.
                        paramMap.putString( "failReason", e.getMessage() );
                        adminDAO.setQueueMail( paramMap, connCtxt );
                        connCtxt.commit();
                        
                    }
                    catch( Exception e2 )
                    {
                        connCtxt.rollback();
                    }
                }
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            // Runs on every path out of the try block, including the swallowed errors above.
            if (connCtxt != null) connCtxt.release();
        }
        
        if (logger.isInfoEnabled())
        {
            logger.info( "END::QuartzJobMailSend.execute()" );
        }
    }
}
