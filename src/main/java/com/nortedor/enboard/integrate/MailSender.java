/*
 * Handles board mail in two stages. sendBltnReplySnnt only queues a message, built from a
 * BoardSnntVO and login data, through AdminDAO. send delivers one entry over authenticated SMTP
 * with STARTTLS, reading the frAddr, toAddr, mailSubj and mailCntt keys that sendBltnReplySnnt
 * writes. QuartzJobMailSend feeds send the entries read from the queue. One shared instance comes
 * from getInst, and the class keeps no per-message state.
 */
package com.nortedor.enboard.integrate;

import com.nortedor.enboard.dao.AdminDAO;
import com.nortedor.enboard.vo.BoardSnntVO;
import com.nortedor.enboard.vo.ParamMap;
import com.nortedor.enview.Enview;
import com.nortedor.enview.administration.PortalConfiguration;
import com.nortedor.enview.components.dao.ConnectionContext;
import com.nortedor.enview.components.dao.DAOFactory;
import com.nortedor.enview.util.StringUtil;

import java.util.Map;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MailSender
{
    private final Log logger = LogFactory.getLog( this.getClass() );

    private static MailSender singleton;
    
    /**
     * Lazily creates the shared instance under the class lock, so concurrent first calls get one
     * object.
     */
    public static MailSender getInst()
    {
        synchronized (MailSender.class)
        {
            if (singleton == null)
                singleton = new MailSender();
        }

        return singleton;
    }
    
    /**
     * Combines the snnt's server, account and sender settings with the recipient from loginInfo's
     * email_addr entry. Nothing is sent or committed here: AdminDAO.queueingMail only stores the
     * entry on the given connection, so the caller decides when to commit.
     */
    public void sendBltnReplySnnt( BoardSnntVO snntVO, Map loginInfo, ConnectionContext connCtxt )
        throws Exception
    {
        ParamMap paramMap = new ParamMap();
                                
        paramMap.putString( "mailSmtpHost",           snntVO.getEmailSvrAddr() );
        paramMap.putString( "mailHostUser",           snntVO.getEmailUser() );
        paramMap.putString( "mailHostPass",           snntVO.getEmailPass() );
        paramMap.putString( "frAddr",                      snntVO.getEmailSenderId() );        
        paramMap.putString( "toAddr",                       (String)loginInfo.get( "email_addr" ) );
        paramMap.putString( "mailSubj",                snntVO.getEmailSubj() );
        String contents = snntVO.getEmailCntt();
        // Replaces every @username placeholder with loginInfo's nm_kor value; for example, Dear
        // @username with nm_kor Reader becomes Dear Reader. A null email body fails here before
        // anything is queued.
        contents = contents.replaceAll( "\\@username", (String)loginInfo.get("nm_kor")); // 이름
        paramMap.putString( "mailCntt",                contents );
                            
        // 메일 큐에 넣는다...
        AdminDAO adminDAO = (AdminDAO)DAOFactory
            .getInst()
            .getDAO( "com.nortedor.enboard.dao.spi.Admin" );
        
        adminDAO.queueingMail( paramMap, connCtxt );
    }    
    
    /**
     * Decrypts mailHostPass using user@host, built from mailHostUser and mailSmtpHost, as the key.
     * When decrypt returns null, the stored value is left as it was.
     */
    public void decryptPass( ParamMap paramMap ) throws Exception
    {
        // 암호화되어 있는 비밀번호를 푼다.
        String decryptedPass = StringUtil.decrypt (
                paramMap.getString( "mailHostPass" ),
                paramMap.getString( "mailHostUser" ) + "@" + paramMap.getString( "mailSmtpHost" ) );               

        if (decryptedPass != null) {
            paramMap.put( "mailHostPass", decryptedPass );
        }
    }
    
    public void send( final ParamMap paramMap ) throws Exception
    {
        try
        {
            PortalConfiguration conf = Enview.getConfiguration();
            
            String mailHost    = conf.getString( "mail.smtp.host" );
            String mailPort    = conf.getString( "mail.smtp.port", "587" );
            
            final String mailUser    = conf.getString( "mail.smtp.user" );
            
            String tempPass = conf.getString( "mail.smtp.pass" );
            // The configured password is tried as ciphertext keyed by the setting name; a null
            // result means the value is used as written.
            String decPass = StringUtil.decrypt (tempPass, "mail.smtp.pass");
            if (decPass != null) {
                tempPass = decPass;
            }
            
            final String mailPass = tempPass;
            
            // Only host and user are checked; the password may still be null at this point.
            if (mailHost == null || mailUser == null)
            {
                throw new Exception( "Mail Server not found. set mail.smtp.host, mail.smtp.user, mail.smtp.pass"  );
            }
            
            // SMTP properties
            Properties props = new Properties();
           
            props.put( "mail.transport.protocol", "smtp" );
            props.put( "mail.smtp.host", mailHost );
            props.put( "mail.smtp.port", mailPort );
            props.put( "mail.smtp.starttls.enable", "true" );
            props.put( "mail.smtp.auth", "true" );
            
            logger.info( "props=" + props );
            
            // 암호화되어 있는 비밀번호를 푼다.
            decryptPass( paramMap );
            
            // Get session
            Session session = Session.getInstance( props, new Authenticator()
            {
                // The authenticator answers with the portal-wide user and password captured above,
                // so every message is sent as that account, whatever mailHostUser the ParamMap
                // carries.
                protected PasswordAuthentication getPasswordAuthentication()
                {
                    return new PasswordAuthentication( mailUser , mailPass );
                }
            } );
            
            // Define message
            MimeMessage message = new MimeMessage( session );
            
            // InternetAddress parses frAddr and toAddr; a malformed address throws before anything
            // is sent.
            InternetAddress from = new InternetAddress( paramMap.getString( "frAddr" ) );
            message.setFrom( from );
            
            InternetAddress to = new InternetAddress( paramMap.getString( "toAddr" ) );
            
            message.addRecipient( Message.RecipientType.TO, to );
            
            // Set Subject: header field
            message.setSubject( paramMap.getString( "mailSubj" ), "UTF-8" );
            
            // 본문
            MimeMultipart multipart = new MimeMultipart("related");
        
            // first part  (the html)
            BodyPart messageBodyPart = new MimeBodyPart();
            // The body is one UTF-8 text/html part inside a related multipart, so plain-text
            // content is also delivered as HTML.
            messageBodyPart.setContent( paramMap.getString( "mailCntt" ), "text/html;charset=UTF-8" );
            multipart.addBodyPart( messageBodyPart );
            
            message.setContent( multipart );
            
            // Send message
            Transport.send( message );
        } catch (Exception e)
        {
            // Every failure is logged and rethrown unchanged, so QuartzJobMailSend receives the
            // exception and stores its message as the fail reason.
            logger.error( e.getMessage(), e );
            throw e; 
        }
    }
}
