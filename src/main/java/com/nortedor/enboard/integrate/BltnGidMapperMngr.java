/*
 * Loads the BltnGidMapper class named by board.bltnGidMapper.class into a static field, or
 * DefaultBltnGidMapper when that setting is empty. Each getInst call runs the constructor again
 * under the class lock, which rereads configuration and replaces the shared instance. A failed
 * load is only logged, so the previous instance, or null, stays in place and is returned.
 */
package com.nortedor.enboard.integrate;

import com.nortedor.enview.Enview;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BltnGidMapperMngr
{
    private static BltnGidMapper m_singleton = null;
    private final Log log = LogFactory.getLog( getClass() );
    
    public BltnGidMapperMngr()
    {
        String classNm = Enview.getConfiguration().getString( "board.bltnGidMapper.class" );
        
        if ( classNm == null || classNm.length() == 0 )
            classNm = "com.nortedor.enboard.integrate.DefaultBltnGidMapper";
        
        try
        {
            m_singleton = (BltnGidMapper) Class.forName( classNm ).newInstance();
        }
        catch (Exception e)
        {
            log.error( e.getMessage(), e );
        }
    }
    
    public static BltnGidMapper getInst()
    {
        synchronized ( BltnGidMapperMngr.class )
        {
            new BltnGidMapperMngr();
        }
        
        return m_singleton;
    }
}
