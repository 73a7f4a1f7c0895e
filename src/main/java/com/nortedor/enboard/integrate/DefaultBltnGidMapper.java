/*
 * Default BltnGidMapper: it takes bltnGid from the SSO user id, or the literal guest when no user
 * is resolved. Poll target counts and user lists are delegated to DAOs looked up through
 * DAOFactory. The column title and value methods return three fixed titles and three empty values,
 * so those extra columns carry no data.
 */
package com.nortedor.enboard.integrate;

import com.nortedor.enboard.dao.BoardDAO;
import com.nortedor.enboard.dao.SecurityDAO;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.AdminPollForm;
import com.nortedor.enview.components.dao.ConnectionContext;
import com.nortedor.enview.components.dao.DAOFactory;
import com.nortedor.enview.security.UserInfo;
import com.nortedor.enview.sso.EnviewSSOManager;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public final class DefaultBltnGidMapper implements BltnGidMapper
{
    /**
     * Example: a request whose SSO user id is user01 yields user01, while a request with no
     * UserInfo yields guest, so all such requests share one bltnGid.
     */
    public String getBltnGid( HttpServletRequest request ) 
    {
        String bltnGid = "";
        
        UserInfo userInfo = EnviewSSOManager.getUserInfo( request );
        
        if (userInfo != null) 
        {
            bltnGid = userInfo.getUserId();
        }
        else
        {
            bltnGid = "guest";
        }            
        
        return bltnGid;
    }
    
    public String getBltnGidSql( HttpServletRequest request )
    {
        String bltnGid = getBltnGid( request );
        // Builds a condition fragment on column t1.bltn_gid with the id in single quotes; for
        // example, guest gives t1.bltn_gid='guest'. The query it is placed in must alias its table
        // as t1.
        String bltnGidSql = "t1.bltn_gid='"+bltnGid+"'";
        
        return bltnGidSql;
    }
    
    public int getPollTrgtCnt( String pollNo, ConnectionContext connCtxt ) 
        throws BaseException
    {        
        // The DAO is looked up by its name string on each call, and the poll number and connection
        // are passed through unchanged.
        BoardDAO boardDAO = (BoardDAO)DAOFactory
                                           .getInst()
                                           .getDAO( "com.nortedor.enboard.dao.spi.Board" );
        return boardDAO.getPollTrgtCnt( pollNo, connCtxt );
    }
    
    public List  getUserAdminList( AdminPollForm poForm_, ConnectionContext connCtxt ) 
        throws BaseException
    {
        List uList = null;
        
        SecurityDAO secDAO = (SecurityDAO)DAOFactory
                                                .getInst()
                                                .getDAO( "com.nortedor.enboard.dao.spi.Security" );
        
        uList = secDAO.getUserAdminList( poForm_, connCtxt );
       
        return uList;
    }
    
    public String[] getPollExelColTitles()
    {        
        String[] colTitles = new String[3];
        colTitles[0] = "비고1";
        colTitles[1] = "비고2";
        colTitles[2] = "비고3";
        return colTitles;
    }
    
    public String[] getPollExelColValues( AdminPollForm poForm_, ConnectionContext connCtxt )
        throws BaseException
    {
        String[] colValues = new String[3];
        colValues[0] = "";
        colValues[1] = "";
        colValues[2] = "";        
        return colValues;
    }
}
